/*
 * Shows a searchable list of experts: on open it wires the buttons, the status view and the list
 * adapter, focuses the search field, logs the locally stored experts and loads recommended experts
 * from the server. Every search action or text edit refetches that list, keeps only experts whose
 * name contains the typed text, and refills the shared expertList that the adapter draws. Row
 * clicks check login first, then record an analytics event and open the expert detail or start
 * voice chat; without login they open the login screen. Room work runs on plain background threads
 * and reports through MessageEvent codes that onEvent handles.
 */
package com.norvanex.zhunzhun.function.search.searchExpert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.dependencies.room.db.ExpertDataBase
import com.norvanex.zhunzhun.dependencies.room.entity.ExpertListData
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_search_expert.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchExpertActivity : BaseActivity() {
    /**
     * Serves as the log tag, the analytics source name and the login channel.
     */
    val TAG = SearchExpertActivity::class.java.simpleName

    var expertAdapter: RecommendTalentAdapter? = null
    /**
     * The adapter holds this same list object, so it is only cleared and refilled in place. Click
     * handlers index it by adapter position.
     */
    var expertList: MutableList<RecommendTalentListBean.DataBean> = mutableListOf()
    /**
     * Holds the latest text from the search field and is set in afterTextChanged. It stays null
     * until the first edit, so the first load shows the unfiltered list.
     */
    var etSearchStr: String? = null

    override fun getContentView(): Int {
        return R.layout.activity_search_expert
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_search).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        initMultipleStatusView()
        initRecyclerView()
        showSoftInputFromWindow()
        queryExpertData()
    }

    override fun initData() {
        getAllRecommendTalentListData()
    }

    private fun initRecyclerView() {
        expertAdapter = RecommendTalentAdapter(expertList)
        expert_recyclerView.layoutManager = LinearLayoutManager(this)
        expert_recyclerView.adapter = expertAdapter
        // Analytics gets a 1-based rank, so the third row reports 3. A null online_status is
        // passed as 0 and reported as "status_offline".
        expertAdapter?.setOnItemClickListener { _, _, position ->
            if (!Global.isFastClick(500L)) {
                val item = expertList[position]//获取列表数据
                //跳转到专家详情页面
                Log.d(TAG, "单击了 :$item")
                Log.d(TAG, "单击了position :$position")
                if (Global.isLogin(this)) {
                    SensorsDataAnalysis.Search_ResultClick(
                        TAG,
                        "expert_home",
                        position + 1,
                        item.expert_id ?: "",
                        getExpertStatus(item.online_status ?: 0)
                    )
                    ExpertDetailActivity.launch(this, item.expert_id, item.expert_avatar, 1, 0)
                } else {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                    val loginParamsBean = LoginParamsBean()
                    loginParamsBean.channel = TAG
                    LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                }
            }
        }
        // Only views registered here reach the child click listener below, so the voice button
        // needs this call.
        expertAdapter?.addChildClickViewIds(R.id.btn_connect_voice)
        // Unlike the row click, this path shows no toast before opening login. It tags the login
        // with login_source rather than channel.
        expertAdapter?.setOnItemChildClickListener { _, view, position ->
            Log.d(TAG, "单击了 :$position")
            val item = expertList[position]//获取列表数据
            if (!Global.isFastClick(500L)) {
                when (view.id) {
                    R.id.btn_connect_voice -> {
                        //语音连通
                        if (Global.isLogin(this)) {
                            SensorsDataAnalysis.Search_ResultClick(
                                TAG,
                                "chat_voice",
                                position + 1,
                                item.expert_id ?: "",
                                getExpertStatus(item.online_status ?: 0)
                            )
                            SensorsDataAnalysis.ButtonClick_Expert(
                                TAG,
                                "button_voice_chat",
                                item.expert_id.toString()
                            )
                            //语音连通
                            VoiceChatManager.expertVoiceProcess(this, item.expert_id, item.expert_avatar, 1)
                        } else {
                            val loginParamsBean = LoginParamsBean()
                            loginParamsBean.login_source = "expert_list_voice"
                            LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                        }
                    }
                }
            }
        }
    }

    private fun initMultipleStatusView() {
        // Only the no-network retry view triggers a reload; other retry ids are ignored.
        multiple_status_view.setOnRetryClickListener { v ->
            if (Global.isFastClick(500L)) return@setOnRetryClickListener
            when (v.id) {
                R.id.no_network_retry_view -> {
                    getAllRecommendTalentListData()
                }
            }
        }
    }

    fun getAllRecommendTalentListData() {
        multiple_status_view.showLoading()
        // Page size 10000 at page 1 asks for the whole list in one request, which is why the name
        // filter can run on the client.
        HttpUtils.getRecommendTalentList(
            false,
            10000,
            1,
            0,
            "",
            null,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(t: Any?) {
                    runOnUiThread {
                        val activity = this@SearchExpertActivity
                        val recommendTalentDataBean = t as RecommendTalentListBean.RecommendTalentDataBean
                        val recommendTalentList = recommendTalentDataBean.expert_list
                        Log.d(TAG, "getAllRecommendTalentList：$recommendTalentList")
                        //对数据进行搜索过滤
                        if (!TextUtils.isEmpty(activity.etSearchStr) && !activity.etSearchStr.equals("")) {
                            activity.updateExpertList(recommendTalentList.filter { it.expert_name?.contains(activity.etSearchStr!!) ?: false }.toMutableList())
                        } else {
                            activity.updateExpertList(recommendTalentList)
                        }
                    }
                }

                // Both failure paths end on the no-network view, so its retry button can refetch.
                override fun onFail() {
                    runOnUiThread {
                        multiple_status_view.showNoNetwork()
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                        multiple_status_view.showNoNetwork()
                    }
                }
            })
    }

    /**
     * If dataList is empty, showEmpty runs after showContent and the later call decides what is
     * shown. The list is then refilled and the whole adapter is redrawn.
     */
    fun updateExpertList(dataList: List<RecommendTalentListBean.DataBean>) {
        multiple_status_view.showContent()
        expertList.clear()
        if (dataList.isEmpty()) {
            multiple_status_view.showEmpty()
        }
        expertList.addAll(dataList)
        expertAdapter?.notifyDataSetChanged()
    }

    /**
     * Room rejects queries on the main thread by default, so the insert runs on a new thread.
     * Nothing reports back when it finishes.
     */
    fun insertExpertList(expertList: List<ExpertListData>) {
        Thread {
            ExpertDataBase.getInstance(this).expertListDao()?.insertInfoList(expertList)
        }.start()
    }

    /**
     * Posts an empty JSON array under UPDATE_EXPERT_LIST_INFO, which onEvent receives.
     */
    fun clearData() {
        val expertList = ArrayList<ExpertListData>()
        EventBus.getDefault().post(MessageEvent(UPDATE_EXPERT_LIST_INFO, Gson().toJson(expertList)))
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The comparisons are strict, so a touch exactly on an edge also counts as outside.
     * For example, with a field at left 20 and width 300, a touch at x 400 hides the keyboard.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v !is EditText) return false
        val leftTop = intArrayOf(0, 0)
        //获取输入框当前的location位置
        v.getLocationInWindow(leftTop)
        val left = leftTop[0]
        val top = leftTop[1]
        val bottom = top + v.height
        val right = left + v.width
        return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
    }

    companion object {
        /**
         * Both opening and, through finish, closing use no transition animation.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, SearchExpertActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }

        /**
         * Event codes for MessageEvent; onEvent branches on them.
         */
        const val INSERT_EXPERT_INFO_LIST = 1201
        const val UPDATE_EXPERT_LIST_INFO = 1202
        var instance: SearchExpertActivity? = null
    }

    /**
     * Hides the keyboard after the closing transition has been turned off.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)//关闭过渡动画
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(this.window)
    }

    /**
     * Views are matched by identity against fresh findViewById results, and all buttons share one
     * debounce check.
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(500L)) {
            return
        }
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<TextView>(R.id.btn_search) -> {
                searchText()
            }
            findViewById<TextView>(R.id.btn_cancel) -> {
                finish()
            }
        }
    }

    /**
     * Searching always refetches from the server instead of filtering the last result, so each
     * text edit sends a request.
     */
    private fun searchText() {
        getAllRecommendTalentListData()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(this.window)
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is checked first.
     */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Because it is sticky, events posted before registration are delivered when the activity
     * registers. Each branch removes its sticky event so it is not delivered again on a later
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MessageEvent) {
        when (event.code) {
            INSERT_EXPERT_INFO_LIST -> {
                // Gson builds a List type as an ArrayList, which the cast relies on. The parsed
                // rows are then written to Room off the main thread.
                val messageList = Gson().fromJson<List<ExpertListData>>(
                    event.contentStr,
                    object : TypeToken<List<ExpertListData>>() {}.type
                ) as ArrayList<ExpertListData>
                Log.d(TAG, "-----INSERT_CHAT_INFO_LIST-----$messageList")
                insertExpertList(messageList)
                EventBus.getDefault().removeStickyEvent(event)
            }
            UPDATE_EXPERT_LIST_INFO -> {
                val expertListData = Gson().fromJson<List<ExpertListData>>(
                    event.contentStr,
                    object : TypeToken<List<ExpertListData>>() {}.type
                ) as ArrayList<ExpertListData>
                EventBus.getDefault().removeStickyEvent(event)
            }
        }
    }

    fun showSoftInputFromWindow() {
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        et_search.requestFocus()
        // Runs the search on Send, Done, or an Enter key-down. Returning false lets the IME finish
        // its own handling of the action.
        et_search.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action
            ) {
                searchText()
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(this.window)
            }
            false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each change, including clearing the field, stores the text and reloads. An empty
            // field shows the full list again.
            override fun afterTextChanged(s: Editable?) {
                etSearchStr = s.toString()
                Log.d(TAG, "搜索文字：$etSearchStr")
                searchText()
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only touch-down events are checked. Every event is still passed on to super, so the
        // touched view gets it as usual.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideInput(view, ev)) {
                KeyboardUtils.hideSoftInput(window)//关闭软键
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun queryExpertData() {
        // Reads all stored experts on a background thread and only logs the count and contents.
        Thread {
            val expertListData = ExpertDataBase.getInstance(this).expertListDao()?.getAllExpertList()

            Log.d(TAG, "-----queryExpertData-----expertList-----$expertListData")
            Log.d(TAG, "-----queryExpertData-----expertList.size-----${expertListData?.size}")

        }.start()
    }

    /**
     * 按名称查询专家数据并发送更新事件
     */
    fun queryMessageContentData(searchStr: String) {
        Log.d(TAG, "-----queryMessageContentData-----搜索内容-----$searchStr")
        // The name query runs off the main thread, and its result is posted as JSON under
        // UPDATE_EXPERT_LIST_INFO. The post is not sticky, so it reaches onEvent only while the
        // activity is registered.
        Thread {
            val searchType = Message.TYPE_TEXT
            val expertListData =
                ExpertDataBase.getInstance(this).expertListDao()?.queryAllByName(searchStr)
            Log.d(TAG, "-----queryMessageContentData-----expertListData-----$expertListData")
            Log.d(TAG, "-----queryMessageContentData-----expertListData.size-----${expertListData?.size}")
            EventBus.getDefault().post(
                MessageEvent (
                    UPDATE_EXPERT_LIST_INFO,
                    Gson().toJson(expertListData)
                )
            )
        }.start()
    }

    /**
     * Maps 0 to offline, 1 to online and 2 to in-call; any other value maps to online. Callers
     * pass 0 for a missing status.
     */
    fun getExpertStatus(online_status: Int): String {
        return if (TextUtils.isEmpty(online_status.toString()))
            "status_online"
        else
            when (online_status) {
                0 -> {
                    //离线
                    "status_offline"
                }
                1 -> {
                    //在线
                    "status_online"
                }
                2 -> {
                    //通话中
                    "status_chat"
                }
                else -> {
                    //在线
                    "status_online"
                }
            }
    }
}
