/*
 * Shows the mic queue for one voice room and lets the current user join, cancel or hang up from a
 * single button. launch passes the room as a JSON string; initData parses it, fills the analytics
 * payload and posts a request event for the queue list. The reply comes back through onEvent as
 * EVENT_MIC_QUEUE_LIST_RESULT. updateMicQueueList then refills dataList in place, which the
 * adapter shares, and derives mic_status from the current user's row. updateMicQueueStatus sets
 * the button label from mic_status, and checkMicQueueState uses the same value to pick the action
 * on tap. EventBus registration happens in initData and is undone in onDestroy.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.visible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomQueueActivity : BaseActivity() {

    companion object {
        val TAG: String = VoiceRoomQueueActivity::class.java.simpleName
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var CHANNEL_KEY = "CHANNEL_KEY"
        /**
         * The only extra key that launch writes and initData reads.
         */
        var VOICE_ROOM_INFO_STR_KEY = "VOICE_ROOM_INFO_STR_KEY"

        /**
         * When context is null the start is skipped. The enter animation is applied only when the
         * context is an Activity.
         */
        fun launch(
            context: Context?,
            voiceRoomInfoStr: String,
        ) {
            val intent = Intent(context, VoiceRoomQueueActivity::class.java)
            intent.putExtra(VOICE_ROOM_INFO_STR_KEY, voiceRoomInfoStr)
            context?.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(
                R.anim.activity_enter_anim,
                0)
        }

    }

    var adapter: VoiceRoomQueueAdapter? = null

    /**
     * Parsed in initData, and null when the extra is missing or holds JSON null.
     */
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var dataList = ArrayList<VCQueueBean.DataBean>()
    /**
     * Kotlin's toString on a null receiver yields "null", so this field and channel hold the text
     * "null" when the room or its field is absent.
     */
    var expert_id: String = ""
    var channel: String = ""

    /**
     * -2 means the queue is empty and -1 means the user has no row. Values 0 to 3 come from the
     * user's own row. Both the button label and the click action read this value.
     */
    var mic_status = -1

    /**
     * Filled in initData. Its chat status is refreshed on every button tap before the event is
     * reported.
     */
    var ssdInfo = SsdReportVoiceRoomInfo()

    /**
     * Reports the current status first, then acts on it. -2 and -1 reopen the select screen with
     * the room re-serialized. 0, 1 and 3 cancel the queue on this channel and close, and 2 hangs
     * up and closes. Any other value only produces the analytics report.
     */
    fun checkMicQueueState() {
        ssdInfo.zz_user_chat_status = mic_status
        SensorsDataAnalysis.ButtonClick_Liveroom(
            TAG,
            "button_chat_line_status",
            ssdInfo)
        when (mic_status) {
            // 未连麦
            -2, -1 -> {
                val voiceRoomInfoStr = Gson().toJson(voiceRoomInfo)
                VoiceRoomSelectActivity.launch(this, voiceRoomInfoStr)
            }
            // 连麦排队
            0 -> {
                VoiceRoomManager.cancelMicQueue(channel)
                finish()
            }
            // 被呼叫中
            1 -> {
                VoiceRoomManager.cancelMicQueue(channel)
                finish()
            }
            // 连麦通话中
            2 -> {
                VoiceRoomManager.hangUpVoice()
                finish()
            }
            3 -> {
                VoiceRoomManager.cancelMicQueue(channel)
                finish()
            }
        }
    }

    /**
     * Every close path, including event-driven ones, goes through here, so the exit animation
     * always plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_out_anim)
    }

    override fun getContentView(): Int = R.layout.activity_vocie_room_queue

    override fun initData() {
        // Registering before the list request is posted lets the reply reach onEvent.
        registerEventBus()

        val strInfo = intent.getStringExtra(VOICE_ROOM_INFO_STR_KEY)
        voiceRoomInfo = Gson().fromJson(strInfo, VoiceRoomInfoBean.DataBean::class.java)
        expert_id = voiceRoomInfo?.expert_id.toString()
        channel = voiceRoomInfo?.channel.toString()

        ssdInfo.zz_chat_id = voiceRoomInfo?.channel
        ssdInfo.zz_expert_id = voiceRoomInfo?.expert_id
        ssdInfo.zz_room_name = voiceRoomInfo?.title
        ssdInfo.zz_live_type = voiceRoomInfo?.live_type
        // Fixed position value for this screen's analytics.
        ssdInfo.zz_position = 2

        // The answer arrives as EVENT_MIC_QUEUE_LIST_RESULT and is handled by updateMicQueueList.
        EventBus.getDefault().post(AnyEvent("EVENT_QUERY_MIC_QUEUE_LIST_REQUEST"))
    }

    fun initRecyclerView() {
        // The adapter keeps this same dataList instance. updateMicQueueList therefore mutates it
        // in place and does not reassign it, otherwise the list would stop refreshing.
        adapter = VoiceRoomQueueAdapter(dataList)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_queue).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_queue).adapter = adapter
        // Assistant rows and rows that MicQueueRules blocks are ignored. Any other row shows its
        // nickname, and a null nickname appears as "null".
        adapter?.setOnItemChildClickListener { adapter, _, position ->
            val dataBean = adapter.getItem(position) as VCQueueBean.DataBean
            if (MicQueueRules.isAssistant(dataBean.participant_type,
                    dataBean.user_id)
            ) return@setOnItemChildClickListener

            // 判断是否可被点击 (不可点击的列表位置不做响应)
            if (MicQueueRules.blockClick(dataBean.participant_type, dataBean.clickable)) {
                return@setOnItemChildClickListener
            }
            ToastUtils.showShort(dataBean.nickname.toString())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both targets are dispatched to onClick, which matches them by view.
        findViewById<View>(R.id.view).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_queue).setOnClickListener(this)
        // Shows the count at bind time. updateMicQueueStatus rewrites it once data arrives.
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_vc_list, dataList.size)
        initRecyclerView()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v) {
            findViewById<View>(R.id.view) -> {
                finish()

            }
            findViewById<TextView>(R.id.tv_add_queue) -> {
                checkMicQueueState()
            }
        }
        // Runs after any click, matched or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v) // 神策点击事件的统计
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnyEvent) {
        // Only content "2" closes the screen for the queue enter/exit events, and "0" and "1" are
        // accepted without action.
        when (event.key) {
            "EVENT_EXIT_MIC_QUEUE",
            "EVENT_ENTER_MIC_QUEUE",
            -> {
                when (event.content) {
                    "0" -> {
                    }
                    "1" -> {
                    }
                    "2" ->
                        finish()
                }
                // 移除已处理的粘性事件
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_CANCEL_CALL" -> {
            }
            "EVENT_MIC_QUEUE_LIST_RESULT" -> {
                // The template turns null content into the text "null". updateMicQueueList rejects
                // that because it does not start with "{".
                updateMicQueueList("${event.content}")
            }
            "EVENT_LOGIN_EXPIRED_VOICE_ROOM" -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not only on first display.
        SensorsDataAnalysis.PopDrawerView(this, ssdInfo)
    }


    fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateMicQueueList(dataStr: String?) {
        val queueData: VCQueueBean
        if(dataStr == null) return
        if (dataStr.trim().startsWith("{")) {
            queueData = Gson().fromJson(dataStr, VCQueueBean::class.java)
        } else {
            return
        }
        dataList.clear()
        dataList.addAll(queueData.data)
        // The base status depends only on whether the list is empty. The loop below may override
        // it with the user's own status. For example, with two rows where the user's row has
        // mic_status 0, the value goes from -1 to 0 and the label becomes "取消排麦".
        if (dataList.isNullOrEmpty()) {
            findViewById<View>(R.id.empty_view).visible()
            findViewById<LinearLayout>(R.id.ll_content).invisible()
            mic_status = -2
        } else {
            findViewById<View>(R.id.empty_view).invisible()
            findViewById<LinearLayout>(R.id.ll_content).visible()
            mic_status = -1
        }

        adapter?.notifyDataSetChanged()

        // There is no break, so if the user appears more than once the last row with a non-null
        // status wins. A null status keeps -1.
        for (queue in dataList) {
            // 当前用户自己的排麦状态
            if (queue.user_id == Global.USER_ID) {
                if (queue.mic_status != null) {
                    mic_status = queue.mic_status!!
                }
            }
        }
        updateMicQueueStatus()
    }

    /**
     * -2 and -1 get different labels but the same click action. The else branch gives unknown
     * values the same label as -1.
     */
    fun updateMicQueueStatus() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_vc_list, dataList.size)
        when (mic_status) {
            -2 -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "立即连麦"
            }
            -1 -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "立即排麦"
            }
            // 连麦排队
            0 -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "取消排麦" // 取消等待排队(cancelMicQueue)
            }
            // 被呼叫中
            1 -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "取消呼叫" // 取消等待呼叫(cancelMicQueue)
            }
            // 连麦通话中
            2 -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "挂断连麦"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "接通中（点击挂断）"
            }
            else -> {
                findViewById<TextView>(R.id.tv_add_queue).text = "立即排麦"
            }
        }
    }
}
