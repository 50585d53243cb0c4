/*
 * Searches the text messages stored locally for one conversation with an expert and lists the
 * matches, and also loads server history into that local store. Each step sends its result back to
 * this same screen as a sticky EventBus event, which onEvent handles on the main thread and then
 * removes. Typing leads to searchText, then a background database query, then updateMessageList;
 * opening the screen leads to getLastMessage, then getOfflineImRecord, then insertMessageList. The
 * expert id, the current search text and the live instance sit in the companion object, so every
 * instance and the worker threads share them. Picking a result reopens ChatActivity at that
 * message.
 */
package com.norvanex.zhunzhun.function.search.searchMessage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dependencies.room.db.MessageDataBase
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.model.HistoryChatMessageListBean
import com.norvanex.zhunzhun.im.model.ReportMessage
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global

import java.util.ArrayList

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

//消息搜索
class MessageSearchActivity : BaseActivity() {

    val TAG: String = MessageSearchActivity::class.java.simpleName

    override fun getContentView(): Int {
        return R.layout.activity_message_search
    }

    /**
     * Registers for events first so that sticky results posted by later steps reach onEvent; the
     * search box gets focus and the keyboard before any typing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_search).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        initMultipleStatusView()
        initChatRecyclerView()
        showSoftInputFromWindow()//显示软件盘
        queryMessageData()//查询聊天记录
    }

    /**
     * Copies the intent extras into the companion fields that the database queries read, then
     * starts the last-message lookup.
     */
    override fun initData() {
        getIntentInfo()
    }

    /**
     * Taps within 500 ms of the previous one are ignored; the tapped view is then matched against
     * each button by identity.
     */
    override fun onClick(view: View?) {
        if (Global.isFastClick(500)) return//防抖
        when (view) {
            findViewById<ImageView>(R.id.iv_back) -> {
                onBackPressed()
            }
            findViewById<TextView>(R.id.btn_search) -> {
                searchText()
            }
            // Closes the screens above ChatActivity in the stack and keeps ChatActivity itself
            // open.
            findViewById<TextView>(R.id.btn_cancel) -> {
                //返回聊天页面
                ActivityUtils.finishToActivity(ChatActivity::class.java, false)
            }
            else -> {
            }
        }
    }

    /**
     * The adapter holds this same list object, so updateMessageList changes it in place and only
     * notifies the adapter instead of replacing the list.
     */
    var messageList: MutableList<ReportMessage> = arrayListOf()
    var messageAdapter: MessageSearchAdapter? = null//消息适配器
    //初始化聊天页面
    private fun initChatRecyclerView() {
        messageAdapter = MessageSearchAdapter(messageList, 1)
        findViewById<RecyclerView>(R.id.chat_recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MessageSearchActivity)
            adapter = messageAdapter
        }

        // Any ChatActivity still alive is closed first, so the relaunch, which passes 2 and the
        // chosen message id, is the only chat screen; this screen then finishes.
        messageAdapter?.setOnItemClickListener { _, view, position ->
            if (Global.isFastClick(500)) return@setOnItemClickListener//防抖
            val target: ReportMessage = this@MessageSearchActivity.messageList[position]
            if (Global.isActivityEnable(ChatActivity.instance)){
                ChatActivity.instance?.finish()//关闭聊天页面
            }
            ChatActivity.launch(this, expert_id, expert_avatar,2,target.message_id)
            finish()
        }
    }

    //获取历史消息
    @Throws(JSONException::class)
    private fun getOfflineImRecord(message_id: Long) {
        var lastMessageId: Long? = null
        // Asks the server for records of this expert keyed by message_id. A non-empty answer is
        // reposted as an INSERT_CHAT_INFO_LIST sticky event, which this screen turns into a
        // database insert; an empty answer or a failure changes nothing.
        RetrofitUtils.getOfflineImRecordV1(this, expert_id.toString(), message_id, object : RetrofitHttpCallback {
            override fun onSuccess(t: Any?) {
                t as HistoryChatMessageListBean
                if (t.data.size != 0) {
                    lastMessageId = t.data.first().message_id
                    //插入消息列表
                    EventBus.getDefault().postSticky(MessageEvent(INSERT_CHAT_INFO_LIST, Gson().toJson(t.data)))//发送粘滞事件 插入消息到本地
                }
                for (index in 0 until t.data.size) {
                    val message: ReportMessage = t.data[index]
                }
            }

            override fun onFail() {}

            // Both steps go through runOnUiThread, so the toast is shown from the main thread
            // whatever thread calls back.
            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@MessageSearchActivity)
                    AbScreenUtils.showToast(this@MessageSearchActivity, "登录过期，请重新登录！")
                }
            }
        })
    }

    /**
     * Because the subscription is sticky and in MAIN mode, an event posted from a worker thread is
     * delivered on the main thread. An event posted before registration is still delivered once
     * this screen registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEvent(event: MessageEvent) {
        when (event.code) {
            //消息搜索
            UPDATE_MESSAGE_LIST_INFO -> {
                val messages: ArrayList<ReportMessage> = Gson().fromJson(event.contentStr, object : TypeToken<List<ReportMessage>>() {}.type)//聊天记录
                updateMessageList(messages)
                // Removing each handled sticky event keeps it from being delivered again to a
                // later registration, such as the next search screen.
                EventBus.getDefault().removeStickyEvent(event)//最后移除此事件
            }

            // The last stored message arrives as JSON; its message_id becomes the key for the
            // server history request.
            GET_LOFFLINE_MESSAGE -> {
               val messsage: ReportMessage = Global.gson.fromJson(event.contentStr, ReportMessage::class.java)
                //如果获取到消息 则拉取历史消息
                getOfflineImRecord(messsage.message_id)
                EventBus.getDefault().removeStickyEvent(event)//最后移除此事件
            }
            //插入消息
            INSERT_CHAT_INFO_LIST -> {
                val reportList: ArrayList<ReportMessage> = Gson().fromJson(event.contentStr, object : TypeToken<List<ReportMessage>>() {}.type)//聊天记录
                insertMessageList(reportList)//接收到聊天记录 插入至本地数据库
                EventBus.getDefault().removeStickyEvent(event)//最后移除此事件
            }
            else -> {
            }
        }
    }

    /**
     * The check prevents a second registration, which EventBus rejects with an exception.
     */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    //从本地数据库拉取历史记录
    fun queryMessageData() {
        thread(start = true) {
            val localMessageList: List<ReportMessage>? = MessageDataBase.getInstance(this).messageDao()?.getMessage(Global.USER_ID.toInt(), expert_id!!.toInt())
        }
    }

    //从本地数据库搜索消息记录  searchStr:查询内容
    fun queryMessageContentData(searchStr: String) {
        // Only TYPE_TEXT messages for the current user and expert are searched, starting at 0. For
        // example, typing "ab" quickly fires queries for "a" and "ab". If the "a" query finishes
        // after the box already reads "ab", the check below drops its result, so a slow older
        // query cannot overwrite newer results.
        thread(start = true) {
            val queryTypes = intArrayOf(Message.TYPE_TEXT)//搜索条件
            val msisdnDb: MessageDataBase = MessageDataBase.getInstance(this)//获取数据库
            val messages: List<ReportMessage>? = msisdnDb.messageDao()?.queryMessageContentbyUser(searchStr, queryTypes, Global.USER_ID.toInt(), expert_id!!.toInt(), 0)
            // Posted on the UI thread, and only while searchStr is still the current text.
            runOnUiThread {
                if (searchStr == etSearchStr) {
                    EventBus.getDefault().postSticky(MessageEvent(UPDATE_MESSAGE_LIST_INFO, Gson().toJson(messages)))
                }
            }
        }
    }

    //更新消息列表
    fun updateMessageList(dataList: ArrayList<ReportMessage>) {
        // Showing content first leaves any empty view, and then the list contents are swapped.
        // With 3 matches the title reads "3条相关的聊天记录". With none, the title hides and the empty
        // view appears only if the box holds text, so clearing the box shows a blank list instead
        // of the no-results view.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        messageList.clear()
        if (dataList.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_chat_title).apply {
                visibility = View.VISIBLE
                text = "${dataList.size}条相关的聊天记录"
            }
        } else {
            findViewById<TextView>(R.id.tv_chat_title).visibility = View.GONE
            //為空 提示搜索不到相關記錄
            if(!etSearchStr.isNullOrEmpty()){
                findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
            }
        }
        messageList.addAll(dataList)
        messageAdapter?.notifyDataSetChanged()//列表刷新
    }

    //获取历史记录末尾index
    fun getLastMessage(){
        // Nothing is posted when the conversation has no stored message, so the server history
        // request is skipped.
        thread(start = true) {
            var messsage = MessageDataBase.getInstance(this).messageDao()?.getLastMessage(Global.USER_ID.toInt(), expert_id!!.toInt())
            if(messsage != null){
                EventBus.getDefault().postSticky(MessageEvent(GET_LOFFLINE_MESSAGE, Gson().toJson(messsage)))
            }
        }
    }

    //添加到消息到数据库
    fun insertMessageList(messageList: List<ReportMessage>) {
        // Runs off the main thread. The parameter shadows the messageList field, so the list on
        // screen is not touched.
        thread(start = true) {
            val db: MessageDataBase = MessageDataBase.getInstance(this)//获取数据库
            db.messageDao()?.insertInfoList(messageList)//聊天记录批量插入数据库
        }
    }

    /**
     * Only ACTION_DOWN is checked, so the keyboard hides once per touch; the event is always
     * passed on so the touched view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && isShouldHideInput(currentFocus, ev)) {
            KeyboardUtils.hideSoftInput(window)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside its rectangle
     * in window coordinates. For example, a box at (20,100) sized 300x50 spans x 20–320 and y
     * 100–150, so a touch at (400,120) gives true and one at (50,120) gives false. The strict
     * comparisons count a touch exactly on an edge as outside, and any other focused view gives
     * false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * These fields are static, so they outlive the activity and are shared by every instance and
     * by the worker threads that read expert_id and etSearchStr.
     */
    companion object {
        const val GET_LOFFLINE_MESSAGE = 1101//获取历史消息
        val UPDATE_MESSAGE_LIST_INFO = 1102//更新消息列表 样式
        const val INSERT_CHAT_INFO_LIST = 1104//添加消息到数据库 样式
        val TAG: String = MessageSearchActivity::class.java.simpleName
        var instance: MessageSearchActivity? = null
        var expert_id: String? = ""
        var expert_avatar: String? = ""
        var expert_name: String? = ""

        /**
         * Holds the latest text from the search box; searchText reads it, and a query result is
         * shown only while it still equals the text that was queried.
         */
        var etSearchStr: String? = null


        /**
         * The expert id is stored under two keys: EXPERT_ID_KEY for getIntentInfo and the key from
         * SensorsDataManager. The zero transition ids turn off the opening animation.
         */
        fun launch(activity: Activity, expert_id: String, expert_avatar: String, expert_name: String) {
            activity.startActivity(Intent(activity, MessageSearchActivity::class.java).apply {
                this.putExtra(EXPERT_ID_KEY, expert_id)
                this.putExtra("expert_avatar", expert_avatar)
                this.putExtra("expert_name", expert_name)
                this.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            })
            activity.overridePendingTransition(0, 0)
        }

        var EXPERT_ID_KEY: String = "EXPERT_ID_KEY"
    }

    /**
     * Because etSearchStr is static, resetting it keeps text from an earlier search screen out of
     * this one.
     */
    private fun getIntentInfo() {
        instance = this@MessageSearchActivity
        etSearchStr = null
        expert_id = intent.getStringExtra(EXPERT_ID_KEY)
        expert_avatar = intent.getStringExtra("expert_avatar")
        expert_name = intent.getStringExtra("expert_name")
        //获取末尾息
        getLastMessage()
    }

    /**
     * After the 500 ms debounce, only the retry view with id no_network_retry_view reacts, opening
     * the login screen with a default LoginParamsBean as JSON; other retry clicks do nothing.
     */
    private fun initMultipleStatusView() {
        findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener {
            if (!Global.isFastClick(500)) when (it.id) {
                R.id.no_network_retry_view -> {
                    LoginActivity.launch(this, com.google.gson.Gson().toJson(LoginParamsBean()))
                }
                else -> {
                }
            }
        }

    }

    /**
     * Focuses the search box and shows the keyboard, then wires both search triggers: the editor
     * action and every text change.
     */
    fun showSoftInputFromWindow() {
        findViewById<EditText>(R.id.et_search).isFocusable = true
        findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_search).requestFocus()
        KeyboardUtils.showSoftInput()
        //监听搜索按钮触发的事件
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { view, actionId, event ->
            if (actionId == 4 || actionId == 6 || event?.keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.action) {
                //搜索相关消息
                searchText()
                //关闭键盘
                KeyboardUtils.hideSoftInput(window)
            }
            // Returning false lets the default handling continue after the search runs.
            false
        }
        //监听搜索文字输入
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            // Every edit, including deleting all the text, updates etSearchStr and searches at
            // once, so results follow typing without pressing the search button.
            override fun afterTextChanged(s: Editable) {
                etSearchStr = s.toString()
                searchText()
            }

            override fun beforeTextChanged(s: CharSequence, end: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Empty text posts an empty result list instead of querying, which clears the list and hides
     * the title.
     */
    private fun searchText() {
        if (TextUtils.isEmpty(etSearchStr)) {
            //清除搜索记录
            clearData()
            return
        }
        //搜索记录
        queryMessageContentData(etSearchStr.toString())
    }
    //清除搜索的内容
    fun clearData() {
        EventBus.getDefault().postSticky(MessageEvent(UPDATE_MESSAGE_LIST_INFO, Gson().toJson(arrayListOf<ReportMessage>())))
    }

    /**
     * The zero transition ids turn off the closing animation.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, 0)
        KeyboardUtils.hideSoftInput(window)
    }

    /**
     * super finishes this screen; if no usable ChatActivity remains, a new one is launched so that
     * going back returns to the chat.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!Global.isActivityEnable(ChatActivity.instance)) {
            ChatActivity.launch(this, expert_id, expert_avatar)//打开聊天页面
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Clears instance only if it still points here, so destroying an older screen does not drop a
     * newer one that has already replaced it.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        if (instance == this) {
            instance = null
        }
        messageList.clear()
        KeyboardUtils.hideSoftInput(window)
    }
}
