/*
 * Shows a searchable list of experts, fed by a server fetch and a local Room cache. initData
 * fetches the recommend list, and on success posts two sticky MessageEvents: one shows the list
 * and the other stores it. Each change to the search text runs a name query on one background
 * thread, and its result is posted as an update event too. All of these events arrive in onEvent
 * on the main thread. There it decodes the JSON payload, then either refills expertList, the list
 * the adapter draws, or saves the rows to the cache, and then drops the sticky event.
 */
package com.norvanex.zhunzhun.search.searchExpert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.room.db.ExpertDataBase
import com.norvanex.zhunzhun.room.entity.ExpertListData
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.Executors

class SearchExpertActivity : BaseActivity(), View.OnClickListener {
    val TAG = SearchExpertActivity::class.java.simpleName

    var etSearchStr: String? = null

    var expertAdapter: RecommendTalentAdapter? = null

    var expertList = mutableListOf<ExpertListData>()

    /**
     * One thread runs the searches one at a time in the order they were typed, so their update
     * events are posted in that order and the last keystroke's result is shown last.
     */
    private val searchExecutor = Executors.newSingleThreadExecutor()

    companion object {
        var instance: SearchExpertActivity? = null
        fun launch(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    SearchExpertActivity::class.java
                )
            )
            activity.overridePendingTransition(0, 0)
        }

        // These are the codes carried in MessageEvent.code. INSERT saves a JSON list to the
        // database, and UPDATE replaces the shown list.
        const val INSERT_EXPERT_INFO_LIST: Int = 1201
        const val UPDATE_EXPERT_LIST_INFO: Int = 1202

    }

    override fun getContentView(): Int {
        return R.layout.activity_search_expert
    }

    override fun initView(savedInstanceState: Bundle?) {
        // When this activity registers, EventBus delivers any sticky MessageEvent it still holds,
        // so a result posted while no subscriber was registered reaches onEvent at this point.
        registerEventBus()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_search).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        initMultipleStatusView()
        initRecyclerView()
        showSoftInputFromWindow()
        // This only reads the cached rows and writes them to the log. The visible list comes from
        // the fetch and from searches.
        queryExpertData()
    }

    override fun initData() {
        getAllRecommendTalentListData()
    }

    override fun onClick(v: View?) {
        if (!Global.isFastClick(500)) {
            // The clicked view is compared by identity with each freshly looked-up view.
            when (v) {
                findViewById<ImageView>(R.id.iv_back) -> finish()
                findViewById<TextView>(R.id.btn_search) -> {
                    searchText()
                }
                findViewById<TextView>(R.id.btn_cancel) -> {
                    finish()
                }
            }
        }
    }

    private fun initMultipleStatusView() {
        findViewById<MultipleStatusView>(R.id.multiple_status_view)
            .setOnRetryClickListener { view ->
                if (!Global.isFastClick(500)) {
                    // Only the no-network retry view fetches the list again; other retry views do
                    // nothing.
                    if (view.id == R.id.no_network_retry_view) {
                        getAllRecommendTalentListData()
                    }

                }
            }
    }

    private fun initRecyclerView() {
        // The adapter is built over expertList itself, so later updates change this list in place
        // instead of assigning a new one.
        expertAdapter = RecommendTalentAdapter(expertList)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.expert_recyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.expert_recyclerView).adapter =
            expertAdapter
        expertAdapter?.setOnItemClickListener { _adapter, _view, _position ->
            if (!Global.isFastClick(500)) {
                // _position indexes expertList directly, which matches the adapter rows because
                // both use the same list.
                val expert = expertList.get(_position)
                Log.d(TAG, "单击了 :" + expert)
                if (Global.isLogin(this)) {
                    ExpertDetailActivity.launch(
                        this,
                        expert.expert_id,
                        expert.expert_avatar,
                        1,
                        0
                    )
                } else {
                    // Without a login, a row click only shows a toast, while the voice button
                    // below opens the login screen instead.
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                }
            }
        }

        expertAdapter?.addChildClickViewIds(R.id.btn_connect_voice)
        expertAdapter?.setOnItemChildClickListener { _adapter, _view, _position ->
            Log.d(TAG, "单击了 :" + _position)
            val expert = expertList.get(_position)
            if (!Global.isFastClick(500)) {
                when (_view.id) {
                    R.id.btn_connect_voice -> {
                        Log.d(TAG, "连麦点击")
                        if (Global.isLogin(this)) {
                            expert.let {
                                var talentChatPrice =
                                    if (expert.chat_price != 0) expert.chat_price else 600
                                ExpertDetailActivity.getTalentChatStatusOpen(
                                    this, expert.expert_id, expert.expert_avatar,
                                    expert.expert_name, talentChatPrice.toDouble(),
                                    1
                                )
                            }
                        } else {
                            // The JSON of this bean, with its login source set, is the only data
                            // passed to LoginActivity.
                            val loginParamsBean = LoginParamsBean(
                            )
                            loginParamsBean.setLogin_source("expert_list_voice")
                            LoginActivity.launch(
                                this, Gson().toJson(loginParamsBean)
                            )
                        }
                    }
                }
            }
        }

    }


    fun showSoftInputFromWindow() {
        findViewById<EditText>(R.id.et_search).setFocusable(true)
        findViewById<EditText>(R.id.et_search).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.et_search).requestFocus()
        // Send, Done, or a hardware Enter key-down each start a search. Returning false leaves the
        // action unconsumed, so the editor's default handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)
            ) {
                searchText()
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(window)
                return@setOnEditorActionListener false
            }
            false
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // etSearchStr is written only here, so the search button and the IME action reuse
                // the last typed text. Every change queues one query, including deleting the text
                // down to empty.
                etSearchStr = s.toString()
                Log.i(TAG, "搜索文字：" + etSearchStr)
                searchText()
            }

        })
    }

    /**
     * A tap anywhere outside the focused EditText hides the keyboard. The event is always passed
     * on to super, so the tap still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev))
            //隐藏软键盘
                KeyboardUtils.hideSoftInput(window)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The comparisons are strict, so a tap on the edge counts as outside. For example, a field at
     * left 40, top 100, 200 wide and 50 high gives right 240 and bottom 150, so a tap at (250,
     * 120) returns true and one at (100, 120) returns false. A focused view that is not an
     * EditText, or no focus at all, returns false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            //获取 EditText 底部
            val bottom = top + v.getHeight()
            //获取 EditText 右部
            val right = left + v.getWidth()

            //点击位置在 EditText 的内容框外则返回 true,反之,返回 false
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 按输入内容搜索达人
     */
    private fun searchText() {
        Log.d(TAG, "searchText")
        // If nothing has been typed yet, the null text becomes an empty query.
        queryMessageContentData(etSearchStr ?: "")
    }

    /**
     * Posts an empty list as an update event, which onEvent turns into the empty-state view.
     */
    fun clearData() {
        val expertListData = mutableListOf<ExpertListData>()
        EventBus.getDefault()
            .postSticky(
                MessageEvent(
                    UPDATE_EXPERT_LIST_INFO,
                    Gson().toJson(expertListData)
                )
            )
    }

    fun insertExpertList(expertList: List<ExpertListData>) {
        // Each call starts its own thread, and with a null DAO the list is not stored.
        Thread(Runnable {
            val dao = ExpertDataBase.getInstance(this).expertListDao()
            if (dao != null) dao.insertInfoList(expertList)
        }).start()
    }

    /**
     * 查询历史存储数据
     */
    fun queryExpertData() {
        Thread(Runnable {
            val dao = ExpertDataBase.getInstance(this).expertListDao()
            val expertList: List<ExpertListData>? =
                if (dao != null) dao.getAllExpertList() else null
            Log.d(TAG, "-----queryExpertData-----expertList-----" + expertList)
            Log.d(TAG, "-----queryExpertData-----expertList.size-----" + expertList?.size)
        }).start()
    }

    fun queryMessageContentData(searchStr: String) {
        Log.d(TAG, "-----queryMessageContentData-----搜索内容-----" + searchStr)
        // The query and the JSON encoding run off the main thread. The result reaches the UI only
        // through the sticky UPDATE event that onEvent handles.
        searchExecutor.execute(Runnable {
            val message_text = Message.TYPE_TEXT
            val dao = ExpertDataBase.getInstance(this).expertListDao()
            val expertListData: List<ExpertListData>? =
                if (dao != null) dao.queryAllByName(
                    searchStr
                ) else null
            Log.d(TAG, "-----queryMessageContentData-----expertListData-----" + expertListData)
            Log.d(
                TAG,
                "-----queryMessageContentData-----expertListData.size-----" + expertListData?.size
            )
            EventBus.getDefault()
                .postSticky(
                    MessageEvent(
                        UPDATE_EXPERT_LIST_INFO,
                        Gson().toJson(expertListData)
                    )
                )
        })
    }

    /**
     * Because the subscription is sticky, a MessageEvent posted while no instance is registered is
     * held by EventBus and delivered on the next registration. Removing each event after it is
     * handled keeps it from replaying to a later instance. EventBus keeps only the newest sticky
     * event per class, so removeStickyEvent drops an event only if no newer one has replaced it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MessageEvent) {
        when (event.code) {
            INSERT_EXPERT_INFO_LIST -> {
                val expertListData = Gson().fromJson<ArrayList<ExpertListData>>(
                    event.contentStr,
                    object : TypeToken<List<ExpertListData>>() {}.type
                )
                Log.d(TAG, "-----INSERT_CHAT_INFO_LIST-----" + expertListData)
                // The database write happens on the new thread that insertExpertList starts, not
                // on the main thread.
                insertExpertList(expertListData)
                EventBus.getDefault().removeStickyEvent(event)
            }
            UPDATE_EXPERT_LIST_INFO -> {
                Log.d(TAG, "-----UPDATE_MESSAGE_LIST_INFO-----")
                val expertListData = Gson().fromJson<ArrayList<ExpertListData>>(
                    event.contentStr,
                    object : TypeToken<List<ExpertListData>>() {}.type
                )
                updateExpertList(expertListData)
                EventBus.getDefault().removeStickyEvent(event)
            }
        }

    }


    /***
     * 更新
     */
    fun updateExpertList(dataList: ArrayList<ExpertListData>) {
        Log.d(TAG, "-----updateExpertList-----")
        // showContent runs first, and showEmpty overrides it when the result is empty. An empty
        // list therefore ends in the empty view, and a non-empty one shows the rows.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        // The list is cleared and refilled in place because the adapter holds this same object,
        // and notifyDataSetChanged then redraws every row.
        expertList.clear()
        if (dataList.isEmpty()) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        }
        expertList.addAll(dataList)
        expertAdapter?.notifyDataSetChanged()
    }


    fun getAllRecommendTalentListData() {
        // The loading view covers the wait until a callback replaces it. Success replaces it with
        // the list through the update event. Failure or an expired login replaces it with the
        // no-network view, whose retry button calls this method again.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        HttpUtils.getRecommendTalentList(
            false,
            10000,
            1,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        // The unchecked cast expects HttpUtils to deliver an ArrayList of
                        // ExpertListData. The list is posted twice: UPDATE shows it, and INSERT
                        // stores it in the cache that name searches read.
                        val resultData = data as ArrayList<ExpertListData>
                        Log.d(TAG, "getAllRecommendTalentList：" + resultData)
                        EventBus.getDefault()
                            .postSticky(
                                MessageEvent(
                                    UPDATE_EXPERT_LIST_INFO,
                                    Gson().toJson(resultData)
                                )
                            )
                        EventBus.getDefault().postSticky(
                            MessageEvent(
                                INSERT_EXPERT_INFO_LIST,
                                Gson().toJson(resultData)
                            )
                        )
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        // The status view is changed on the UI thread, as every view change must
                        // be.
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
                    }
                }
            })
    }

    fun registerEventBus() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun finish() {
        super.finish()
        // A zero transition matches launch, so the screen opens and closes without animation.
        overridePendingTransition(0, 0)
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(window)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching this destroyed instance. shutdown lets searches
        // already queued finish but refuses new ones, so a search that finishes later leaves its
        // sticky event for the next registration.
        unregisterEventBus()
        searchExecutor.shutdown()
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(window)
    }
}
