/*
 * Drives a chat-history search screen for one expert, backed by a local Room message store and the
 * event bus. On setup, the latest stored message is loaded on a worker thread and posted as a
 * sticky event. The handler then fetches newer records from the server and posts them back for
 * insertion into the store. Typing in the search box runs a text-only query on a worker thread,
 * and results come back through the same sticky-event handler to refresh the list. Screen state
 * lives in companion fields that other screens can reach, so a new launch resets them.
 */
package com.norvanex.zhunzhun.search.searchMessage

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

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.model.HistoryChatMessageListBean
import com.norvanex.zhunzhun.im.model.ReportMessage
import com.norvanex.zhunzhun.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.room.db.MessageDataBase
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global

import kotlinx.android.synthetic.main.activity_message_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageSearchActivity : BaseActivity(), View.OnClickListener {
    override fun getContentView(): Int {
        return R.layout.activity_message_search
    }

    override fun initData() {
        getIntentInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        iv_back.setOnClickListener(this)
        btn_search.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)

        initMultipleStatusView()
        initChatRecyclerView()
        showSoftInputFromWindow()
        queryMessageData()
    }

    /**
     * Fills the companion fields from the launch extras and then starts loading the last stored
     * message. The search text is reset to null because companion values outlive the previous
     * instance of this screen.
     */
    private fun getIntentInfo() {
        instance = this
        etSearchStr = null
        expert_id = intent.getStringExtra("expert_id")
        expert_avatar = intent.getStringExtra("expert_avatar")
        expert_name = intent.getStringExtra("expert_name")
        getLastMessage()
    }

    /**
     * Clicks are dropped when Global.isFastClick(500) reports true. Cancel closes the screens
     * stacked above ChatActivity; the false argument keeps ChatActivity itself open.
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) {
            return
        }
        if (v === iv_back) {
            onBackPressed()
        } else if (v === btn_search) {
            searchText()
        } else if (v === btn_cancel) {
            ActivityUtils.finishToActivity(ChatActivity::class.java, false)
        }
    }

    /**
     * These fields are static, so they are shared across instances and visible to other classes.
     * The three codes tag MessageEvent payloads and pick a branch in onEvent.
     */
    companion object {
        val TAG = MessageSearchActivity::class.java.simpleName
        var instance: MessageSearchActivity? = null

        var etSearchStr: String? = null
        var expert_id: String? = ""
        var expert_avatar: String? = ""
        var expert_name: String? = ""

        const val GET_LOFFLINE_MESSAGE = 1101
        val UPDATE_MESSAGE_LIST_INFO = 1102
        const val INSERT_CHAT_INFO_LIST = 1104

        /**
         * Passes the expert fields as extras that getIntentInfo reads back.
         * overridePendingTransition(0, 0) turns off the open animation.
         */
        fun launch(activity: Activity, expert_id: String, expert_avatar: String, expert_name: String) {
            val intent = Intent(activity, MessageSearchActivity::class.java)
            intent.putExtra("expert_id", expert_id)
            intent.putExtra("expert_avatar", expert_avatar)
            intent.putExtra("expert_name", expert_name)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }


    private fun initMultipleStatusView() {
        multiple_status_view.setOnRetryClickListener { v ->
            if (Global.isFastClick(500)) return@setOnRetryClickListener
            when (v.id) {
                R.id.no_network_retry_view -> LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            }
        }
    }

    private fun initChatRecyclerView() {
        messageAdapter = MessageSearchAdapter(messageList, 1)
        chat_recyclerView.layoutManager = LinearLayoutManager(this)
        chat_recyclerView.adapter = messageAdapter
        // Before opening the tapped result, this finishes any live ChatActivity so the new one,
        // launched with the result's message_id, is the only chat screen.
        messageAdapter?.setOnItemClickListener { _, _, position ->
            if (Global.isFastClick(500)) return@setOnItemClickListener
            var messageInfo = messageList[position]
            Log.d(TAG, "单击了 :" + messageInfo)
            if (Global.isActivityEnable(ChatActivity.instance)) {
                ChatActivity.instance?.finish()
            }
            com.norvanex.zhunzhun.im.activity.ChatActivity.launch(this, expert_id, expert_avatar, 2, messageInfo.message_id)
        }
    }

    var messageList: MutableList<ReportMessage> = ArrayList()
    var messageAdapter: MessageSearchAdapter? = null


    /**
     * Focuses the search box and shows the keyboard. It also wires two search triggers: the send,
     * done or enter key, and every text change.
     */
    fun showSoftInputFromWindow() {
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        et_search.requestFocus()
        KeyboardUtils.showSoftInput()
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action
            ) {
                searchText()
                KeyboardUtils.hideSoftInput(window)
            }
            // Returning false lets the default editor-action handling still run after the search.
            false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Each edit stores the whole text in etSearchStr before searching. The query and the
            // stale-result check in queryMessageContentData both compare against this field.
            override fun afterTextChanged(s: Editable) {
                etSearchStr = s.toString()
                Log.i(TAG, "搜索文字：" + etSearchStr)
                searchText()
            }
        })
    }


    /**
     * Only ACTION_DOWN is checked, so the keyboard hides once per touch. The event is still passed
     * to super, so tapped views keep working.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(currentFocus, ev)) {
                KeyboardUtils.hideSoftInput(window)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 焦点在输入框且触摸点落在输入框之外时返回 true，供 dispatchTouchEvent 隐藏软键盘
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // For example, a box at left 0, top 100, 500 wide and 80 high gives right 500 and bottom
        // 180. A touch at y 300 is outside, so the method returns true. The comparisons are
        // strict, so a touch exactly on an edge also counts as outside.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + (v as EditText).height
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun searchText() {
        Log.d(TAG, "searchText")
        // An empty or null search text does not query the store. Instead it posts an empty list,
        // which clears the results through the normal update path.
        if (TextUtils.isEmpty(etSearchStr)) {
            clearData()
            return
        }
        queryMessageContentData(etSearchStr.toString())
    }

    fun clearData() {
        // Serialised as an empty JSON array, so onEvent parses it to an empty list and hides the
        // result title.
        var messages: List<ReportMessage> = ArrayList()
        EventBus.getDefault().postSticky(MessageEvent(UPDATE_MESSAGE_LIST_INFO, Gson().toJson(messages)))
    }

    fun insertMessageList(messageList: List<ReportMessage>) {
        // The insert runs on a plain thread because Room rejects queries on the main thread by
        // default. A null DAO skips the insert.
        Thread(Runnable {
            val messageDao = MessageDataBase.getInstance(this).messageDao()
            if (messageDao != null) {
                messageDao.insertInfoList(messageList)
            }
        }).start()
    }

    fun queryMessageData() {
        Thread(Runnable {
            val messageDao = MessageDataBase.getInstance(this).messageDao()
            var messages: List<ReportMessage>? = null
            if (messageDao != null) {
                messages = messageDao.getMessage(Global.USER_ID.toInt(), expert_id!!.toInt())
            }
            Log.d(TAG, "-----queryMessageData-----messages-----" + messages)
            Log.d(TAG, "-----queryMessageData-----messages.size-----" + messages?.size)
        }).start()
    }

    /**
     * Needs Global.USER_ID and expert_id to be numeric text, or toInt throws on the worker thread.
     * The event is sticky, so onEvent still receives it if the bus registration happens after the
     * post. Nothing is posted when the store has no message for this pair.
     */
    fun getLastMessage() {
        Thread(Runnable {
            val messageDao = MessageDataBase.getInstance(this).messageDao()
            var messages: ReportMessage? = null
            if (messageDao != null) {
                messages = messageDao.getLastMessage(Global.USER_ID.toInt(), expert_id!!.toInt())
            }
            Log.d(TAG, "-----getLastMessage-----" + messages)
            if (messages != null) {
                EventBus.getDefault().postSticky(MessageEvent(GET_LOFFLINE_MESSAGE, Gson().toJson(messages)))
            }
        }).start()
    }


    fun queryMessageContentData(searchStr: String) {
        Log.d(TAG, "-----queryMessageContentData-----搜索内容-----" + searchStr)
        Thread(Runnable {
            // Only plain-text messages are searched.
            val contentTypes = intArrayOf(Message.TYPE_TEXT)

            val messageDao = MessageDataBase.getInstance(this).messageDao()
            var messages: List<ReportMessage>? = null
            Log.d(TAG, "-----queryMessageContentData-----USER_ID-----" + Global.USER_ID.toInt() + "-----expert_id-----" + expert_id?.toInt())
                if (messageDao != null) {
                    messages = messageDao.queryMessageContentbyUser(searchStr, contentTypes, Global.USER_ID.toInt(), expert_id!!.toInt(), 0)
                }
                Log.d(TAG, "-----queryMessageContentData-----messages-----" + messages)
                Log.d(TAG, "-----queryMessageContentData-----messages.size-----" + messages?.size)
                // Results are sent as JSON through the event bus from the main thread, and only
                // while searchStr is still the current text.
                runOnUiThread {
                    if (searchStr == etSearchStr) {
                        EventBus.getDefault().postSticky(MessageEvent(UPDATE_MESSAGE_LIST_INFO, Gson().toJson(messages)))
                    }
                }
        }).start()
    }

    val TAG: String = MessageSearchActivity::class.java.getSimpleName()

    /**
     * Sticky delivery lets events posted before registration reach this handler. Each branch
     * removes its event after handling, so a later registration does not process it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public fun onEvent(event: MessageEvent) {
        runOnUiThread(Runnable {
            if (event.code == UPDATE_MESSAGE_LIST_INFO) {
                Log.d(TAG, "-----UPDATE_MESSAGE_LIST_INFO-----")
                // The JSON is parsed as a List type, and Gson produces an ArrayList for it, which
                // updateMessageList expects.
                var value = Gson().fromJson<ArrayList<ReportMessage>>(event.contentStr, object : TypeToken<List<ReportMessage>>() {}.type)
                updateMessageList(value)
                EventBus.getDefault().removeStickyEvent(event)
            } else if (event.code == GET_LOFFLINE_MESSAGE) {
                var messageInfo = Global.gson.fromJson(event.contentStr, ReportMessage::class.java)

                Log.d(TAG, "-----GET_LAST_MESSAGE-----" + messageInfo)

                // The stored latest message_id is sent to the server so it returns the records
                // that follow it.
                getOfflineImRecord(messageInfo.message_id)
                EventBus.getDefault().removeStickyEvent(event)
            } else if (event.code == INSERT_CHAT_INFO_LIST) {
                var messageInfoList = Gson().fromJson<ArrayList<ReportMessage>>(event.contentStr, object : TypeToken<List<ReportMessage>>() {}.type)

                Log.d(TAG, "-----INSERT_CHAT_INFO_LIST-----" + messageInfoList)
                insertMessageList(messageInfoList)
                EventBus.getDefault().removeStickyEvent(event)
            }
        })
    }

    /**
     * showContent runs first, and the empty view is shown only while a search text exists, so
     * clearing the box leaves an empty list with no empty-state page. With 3 results the title
     * reads "3条相关的聊天记录".
     */
    fun updateMessageList(dataList: ArrayList<ReportMessage>) {
        Log.d(TAG, "-----updateMessageList-----")
        multiple_status_view.showContent()
        // The adapter holds this same list object, so the list is cleared and refilled in place
        // rather than replaced.
        messageList.clear()
        if (!dataList.isEmpty()) {
            tv_chat_title.visibility = View.VISIBLE
            tv_chat_title.text = dataList.size.toString() + "条相关的聊天记录"
        } else {
            tv_chat_title.visibility = View.GONE
            if (!TextUtils.isEmpty(etSearchStr)) {
                multiple_status_view.showEmpty()
            }
        }
        messageList.addAll(dataList)

        messageAdapter?.notifyDataSetChanged()

    }

    /**
     * When the server returns a non-empty list, it is posted as a sticky INSERT_CHAT_INFO_LIST
     * event, and onEvent stores it through insertMessageList.
     */
    private fun getOfflineImRecord(latest_msg_id: Long) {
        Log.i(TAG, "getOfflineImRecord")
        var msg_id: Long = 0
        RetrofitUtils.getOfflineImRecordV1(this, expert_id.toString(), latest_msg_id, object : RetrofitHttpCallback {

            override fun onSuccess(data: Any?) {
                var bean = data as HistoryChatMessageListBean
                Log.d(TAG, "getOfflineImRecord.size" + bean.data.size)
                if (bean.data.size != 0) {
                    msg_id = bean!!.data[0].message_id
                    EventBus.getDefault().postSticky(MessageEvent(INSERT_CHAT_INFO_LIST, Gson().toJson(bean!!.data)))
                }
                for (i in 0 until bean!!.data.size) {
                    var messageInfo = bean!!.data[i]
                }
            }

            override fun onFail() {

            }

            // Runs on the UI thread because it clears user data and shows a toast.
            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@MessageSearchActivity)
                    AbScreenUtils.showToast(this@MessageSearchActivity, "登录过期，请重新登录！")
                }
            }
        })
    }

    /**
     * The isRegistered checks make both methods idempotent; EventBus throws if the same subscriber
     * registers twice.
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
     * Hides the keyboard and suppresses the close animation on every finish path, including the
     * cancel and back paths.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
        KeyboardUtils.hideSoftInput(window)
    }

    /**
     * instance is cleared only if it still points here, so destroying an older screen does not
     * wipe a newer one's reference.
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

    /**
     * After closing, this reopens the chat screen for the same expert if Global.isActivityEnable
     * reports the current ChatActivity instance as not usable.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (!Global.isActivityEnable(com.norvanex.zhunzhun.im.activity.ChatActivity.instance)) {
            com.norvanex.zhunzhun.im.activity.ChatActivity.launch(this, expert_id, expert_avatar)
        }
    }
}
