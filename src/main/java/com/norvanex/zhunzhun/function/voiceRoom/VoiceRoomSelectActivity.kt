/*
 * Shows a pop-up screen for joining an expert's voice-room mic queue. The user picks the normal or
 * private chat type, and the screen shows that type's per-minute price, the balance, and the
 * remaining or free chat minutes. It then either enqueues the user or opens recharge. The room
 * JSON, chat type and enter type come in through the intent from launch. voiceChatType, chat_price
 * and balance are shared fields: tab clicks change the type and price, and every chat-resource
 * response refreshes the balance and labels. Its EventBus subscription, added in initView and
 * removed in onDestroy, lets other screens close it.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRechargeActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomSelectActivity : BaseActivity() {

    companion object {
        /**
         * Passed as the page name in the ButtonClick_Liveroom analytics calls.
         */
        val TAG = VoiceRoomSelectActivity::class.java.simpleName
        var VOICE_ROOM_INFO_STR_KEY = "VOICE_ROOM_INFO_STR_KEY"
        var VOICE_CHAT_TYPE_KEY = "VOICE_CHAT_TYPE_KEY"
        var ENTER_TYPE_KEY = "ENTER_TYPE_KEY"
        /**
         * voiceRoomInfoStr must be a Gson-serialised VoiceRoomInfoBean.DataBean. With a null
         * context the intent is built but nothing is started.
         */
        fun launch(context: Context?, voiceRoomInfoStr: String, voiceChatType: String = "2", enterType: Int = 0) {
            val intent = Intent(context, VoiceRoomSelectActivity::class.java)
            intent.putExtra(VOICE_ROOM_INFO_STR_KEY, voiceRoomInfoStr)
            intent.putExtra(VOICE_CHAT_TYPE_KEY, voiceChatType)
            intent.putExtra(ENTER_TYPE_KEY, enterType)
            context?.startActivity(intent)
        }
    }

    /**
     * Null when the JSON extra is missing, because Gson returns null for null input. Every later
     * read goes through safe calls or !!.
     */
    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    /**
     * Only "2" and "1" have meaning. The value picks the price, can_chat and require_amount
     * fields.
     */
    var voiceChatType = "2"

    /**
     * Only ever set to false, on the insufficient-balance path, before it is reported.
     */
    var zz_is_success: Boolean = false

    var ssdInfo = SsdReportVoiceRoomInfo()

    /**
     * Kept in the unit the display divides by 100, from the latest resource response. It is
     * forwarded unchanged to the recharge screen.
     */
    var balance: Int = 0                     // 账户余额
    /**
     * -1 by default. initData sets -2 when a live VoiceRoomActivity reports micNum 0, and
     * updatePageUI then shows the connect label instead of the queue label.
     */
    var mic_status: Int = -1
    var zz_fail_reason: String = ""
    /**
     * Stays null when voiceChatType is neither "1" nor "2". Both recharge launches apply !! to it.
     */
    var chat_price : Int? = null

    /**
     * Read from the intent with default 0 and passed on to enterMicQueue.
     */
    var enter_type = 0

    override fun getContentView(): Int {
        return R.layout.activity_voice_room_select
    }

    override fun initData() {
        val voiceRoomInfoStr = intent.getStringExtra(VOICE_ROOM_INFO_STR_KEY)
        voiceRoomInfo = Gson().fromJson<VoiceRoomInfoBean.DataBean>(
            voiceRoomInfoStr,
            VoiceRoomInfoBean.DataBean::class.java
        )
        // toString turns a missing extra into the text "null", which matches neither tab, so no
        // price is chosen.
        voiceChatType = intent.getStringExtra(VOICE_CHAT_TYPE_KEY).toString()
        enter_type = intent.getIntExtra(ENTER_TYPE_KEY,0)
        // Checked only when the room activity is alive, so mic_status stays -1 otherwise.
        if (ActivityUtils.isActivityAlive(VoiceRoomActivity.instance)) {
            mic_status = when (VoiceRoomActivity.instance?.micNum == 0) {
                true -> -2
                else -> -1
            }
        }

        // Filled once here. A later tab switch changes voiceChatType but not zz_vc_type in this
        // record.
        ssdInfo.apply {
            zz_chat_id      = voiceRoomInfo?.channel
            zz_expert_id    = voiceRoomInfo?.expert_id
            zz_room_name    = voiceRoomInfo?.title
            zz_live_type    = voiceRoomInfo?.live_type
            zz_vc_type      = voiceChatType
            zz_position     = 3
            zz_user_chat_status     = mic_status
        }

        // 2：普通连麦；1：私密连麦
        if (voiceChatType == "2") {
            chat_price = voiceRoomInfo?.chat_price_1
        } else if (voiceChatType == "1") {
            chat_price = voiceRoomInfo?.chat_price_2
        }

        // The first fetch of balance, remaining time and free minutes for the expert, applied
        // through updatePageUI.
        VoiceRoomManager.getChatResource(this, voiceRoomInfo?.expert_id.toString()) {
            updatePageUI(it)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration is guarded and paired with unregisterEventBus in onDestroy.
        registerEventBus() // 注册event事件监听
        findViewById<View>(R.id.view).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_queue).setOnClickListener(this)
        findViewById<View>(R.id.select_tab).findViewById<LinearLayout>(R.id.ll_select_normal).setOnClickListener(this)
        findViewById<View>(R.id.select_tab).findViewById<LinearLayout>(R.id.ll_select_private).setOnClickListener(this)
        findViewById<View>(R.id.layout_vr_payment).findViewById<TextView>(R.id.go_to_recharge).setOnClickListener(this)

        setVoiceSelectData()
    }

    fun setVoiceSelectData() {
        selectTab()
    }

    /**
     * Colours the active tab title with hei01 and the other with zi01, and shows that tab's
     * underline. It also shows the price and tip text and updates chat_price. A chat_price_1 of
     * 150 displays as "1.5".
     */
    fun selectTab() {
        try {
            if (voiceChatType == "2") {
                findViewById<View>(R.id.select_tab).findViewById<TextView>(R.id.tv_left_title).setTextColor(
                    resources.getColor(R.color.hei01))
                findViewById<View>(R.id.select_tab).findViewById<TextView>(R.id.tv_right_title).setTextColor(
                    resources.getColor(R.color.zi01))
                visible(findViewById<View>(R.id.select_tab).findViewById(R.id.vr_tab_left))
                gone(findViewById<View>(R.id.select_tab).findViewById(R.id.vr_tab_right))

                findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv1).text = "普通连麦每分钟自动扣除"
                // A null price makes !! throw. The catch below logs it, and the rest of the
                // branch, chat_price included, is skipped.
                findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv_vr_price).text = (voiceRoomInfo?.chat_price_1 !!/ 100.0).toString()
                chat_price = voiceRoomInfo?.chat_price_1

                findViewById<TextView>(R.id.tv_tips_desc).text = getString(R.string.vr_must_normal)
            } else if (voiceChatType == "1") {
                findViewById<View>(R.id.select_tab).findViewById<TextView>(R.id.tv_right_title).setTextColor(
                    resources.getColor(R.color.hei01))
                findViewById<View>(R.id.select_tab).findViewById<TextView>(R.id.tv_left_title).setTextColor(
                    resources.getColor(R.color.zi01))
                gone(findViewById<View>(R.id.select_tab).findViewById(R.id.vr_tab_left))
                visible(findViewById<View>(R.id.select_tab).findViewById(R.id.vr_tab_right))

                findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv1).text = "私密连麦每分钟自动扣除"
                findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv_vr_price).text = (voiceRoomInfo?.chat_price_2 !!/ 100.0).toString()
                chat_price = voiceRoomInfo?.chat_price_2

                findViewById<TextView>(R.id.tv_tips_desc).text = getString(R.string.vr_must)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加入队列
     */
    fun enterVoiceRoomQueue() {
        // The reporter is taken before the fetch, so the success and failure reports share the
        // same object.
        val requestChatReporter = captureRequestChatReporter(voiceRoomInfo?.channel)

        SensorsDataAnalysis.ButtonClick_Liveroom(VoiceRoomSelectActivity.TAG, "button_chat_line_status", ssdInfo)
        // Fetches fresh so the can_chat decision does not rely on the balance cached at open time.
        VoiceRoomManager.getChatResource(this, voiceRoomInfo?.expert_id.toString()) {
            updatePageUI(it)
            // Private ("1") reads the index-2 flag, and any other type reads index 1.
            val can_chat = if (voiceChatType == "1") it.can_chat_2 else it.can_chat_1
            if (can_chat) {
                voiceRoomInfo?.let { info ->
                    VoiceRoomManager.enterMicQueue(info.expert_id.toString(), info.channel.toString(),enter_type, voiceChatType, info.room_atmosphere?.live_session_id,requestChatReporter) {
                        // The screen closes only from the enterMicQueue callback.
                        finish()
                    }
                }
            } else {
                // Records the failure for analytics, shows a toast, and then sends the user to
                // recharge with the amount the server requires.
                zz_is_success = false
                zz_fail_reason = "balance is not enough"
                SensorsDataAnalysis.User_RequestChat(voiceRoomInfo?.expert_id.toString(), zz_is_success, zz_fail_reason, null,
                    null, null, voiceRoomInfo?.room_atmosphere?.live_session_id, null,requestChatReporter)

                ToastUtils.showLong("余额不足5分钟，请充值后连麦~")

                // Chosen with the same type-to-index rule as can_chat above.
                val require_amount = if (voiceChatType == "1") it.require_amount_2 else it.require_amount_1
                VoiceRoomRechargeActivity.launch(
                    this@VoiceRoomSelectActivity,
                    voiceRoomInfo?.expert_id.toString(),
                    balance,
                    chat_price!!,
                    require_amount
                )
            }
        }
    }

    /**
     * Called after every resource fetch. It caches the balance and rewrites the balance,
     * remaining-time and free-minute views and the join button label.
     */
    fun updatePageUI(data: ChatResourceBean.DataBean) {
        balance = data.balance
        // account_balance
        findViewById<View>(R.id.layout_vr_payment).findViewById<TextView>(R.id.tv_vr_balance).text =
            getString(R.string.voice_room_balance, (data.balance / 100.0).toString())

        // A remaining time of 0 hides the label, but its text is still set below.
        if (data.remain_chat_time == 0) {
            gone(findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv_remain_time))
        } else {
            visible(findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv_remain_time))
        }
        // 剩余可聊天时长
        findViewById<View>(R.id.layout_vr_price).findViewById<TextView>(R.id.tv_remain_time).text = getString(R.string.vr_payment, data.remain_chat_time)

        // 不足5分钟时，不显示免费倒数条
        findViewById<View>(R.id.layout_vr_price).findViewById<RelativeLayout>(R.id.rl_private).findViewById<TextView>(R.id.tv_free_time).text = getString(R.string.vr_select_free_time, data.free_minute)
        // With free_minute 4 the free row is hidden and the button label depends on mic_status.
        // With 5 or more the free row shows with the free-queue label.
        if (data.free_minute < 5) {
            gone(findViewById<View>(R.id.layout_vr_price).findViewById<RelativeLayout>(R.id.rl_private))
            if (mic_status == -2) {
                findViewById<TextView>(R.id.tv_add_queue).text = getString(R.string.str_vc_add_connect)
            } else {
                findViewById<TextView>(R.id.tv_add_queue).text = getString(R.string.str_vc_add_queue)
            }
        } else {
            visible(findViewById<View>(R.id.layout_vr_price).findViewById<RelativeLayout>(R.id.rl_private))
            findViewById<TextView>(R.id.tv_add_queue).text = getString(R.string.str_vc_add_queue_free)
        }
    }

    override fun onClick(v: View?) {
        // Each click is matched by identity against views looked up again on every call.
        if (v == findViewById<View>(R.id.view)) {                                                       // 操作栏外获取事件，终止操作
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_add_queue)) {                                    // 加入队列
            enterVoiceRoomQueue()
        } else if (v == findViewById<View>(R.id.layout_vr_payment).findViewById<TextView>(R.id.go_to_recharge)) {   // 充值
            // The try covers the analytics call and the fetch request, then opens recharge using
            // the fresh require_amount.
            try {
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_vr_recharge", ssdInfo)
                VoiceRoomManager.getChatResource(this, voiceRoomInfo?.expert_id.toString()) {
                    val require_amount = if (voiceChatType == "1") it.require_amount_2 else it.require_amount_1

                    VoiceRoomRechargeActivity.launch(
                        this@VoiceRoomSelectActivity,
                        voiceRoomInfo?.expert_id.toString(),
                        balance,
                        chat_price!!,
                        require_amount
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (v == findViewById<View>(R.id.select_tab).findViewById<LinearLayout>(R.id.ll_select_normal)) {
            // Switching tabs re-renders only the price and labels. The resource data is not
            // fetched again.
            voiceChatType = "2"
            selectTab()
        } else if (v == findViewById<View>(R.id.select_tab).findViewById<LinearLayout>(R.id.ll_select_private)) {
            voiceChatType = "1"
            selectTab()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Runs on the main thread. Only the two keys below are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnyEvent) {
        when (event.key) {
            "EVENT_ENTER_MIC_QUEUE" -> {
                // Only content "0" closes the screen, and "1" and "2" are accepted with no action.
                when (event.content) {
                    "0" -> {
                        finish()
                    }
                    "1" -> {
                    }
                    "2" -> {
                    }
                }

                // 移除已处理的粘性事件
                EventBus.getDefault().removeStickyEvent(event)
            }
            "EVENT_LOGIN_EXPIRED_VOICE_ROOM" -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the drawer view each time the screen resumes, using the current ssdInfo.
        SensorsDataAnalysis.PopDrawerView(this, ssdInfo)
    }

    /**
     * The isRegistered check keeps a repeated call from registering twice.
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
}
