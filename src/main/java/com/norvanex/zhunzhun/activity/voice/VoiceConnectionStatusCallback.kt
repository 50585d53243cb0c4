/*
 * Updates the voice-call screen of a VoiceChatActivity to match one of six numeric call states by
 * switching panel visibility, starting or cancelling the activity's timers, and setting hint
 * texts. The static VoiceChatActivity.mBalanceRecharge flag is shared with the activity: status 4
 * sets it, while statuses 2 and 5 clear it. Status 6 attaches the activity to the global
 * RecallWaitCountdownManager and shows the remaining recall wait time right away.
 */
package com.norvanex.zhunzhun.activity.voice

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

/**
 * Holds everything callback() needs: the call state code (1 to 6), whether to cancel the
 * short-balance timer first, and, for status 5 only, whether the weak network is on the local
 * side.
 */
class VoiceConnectionStatusCallback(
    private val isCancelTimer: Boolean,
    private val activity: VoiceChatActivity,
    private val status: Int,
    private val isMyself: Boolean
) : OnActivityEnable {
    override fun callback() {
        // The short-balance timer is cancelled before the state branch, whatever the status is.
        if (isCancelTimer) {
            activity.cancel2ShortBalanceTimer()
        }
        // Any status outside 1 to 6 matches no branch, so apart from the optional timer cancel
        // nothing changes.
        when (status) {
            //连接中
            1 -> {
                activity.findViewById<LinearLayout>(R.id.ll_function)?.visible()
                activity.findViewById<ConstraintLayout>(R.id.ll_unAnswer)?.gone()
                activity.findViewById<View>(R.id.layout_voice_chat_loading)
                    .setVisibility(View.VISIBLE)
                // INVISIBLE rather than GONE keeps the mute and speaker buttons' space, so the
                // layout does not shift when they reappear on connect.
                activity.findViewById<LinearLayout>(R.id.ll_mute).visibility = View.INVISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                    View.INVISIBLE
                activity.findViewById<View>(R.id.layout_voice_chat_network_error).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_network_weak).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_talking).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_voice_time).visibility = View.GONE
                // Starts the connect wait timer only after the connecting views are shown; status
                // 3 cancels it.
                activity.startConnectWaitTimer()
            }
            //已连接
            2 -> {
                activity.findViewById<LinearLayout>(R.id.ll_function)?.visible()
                activity.findViewById<ConstraintLayout>(R.id.ll_unAnswer)?.gone()
                // Once connected, the ringtone stops and the dismiss button appears.
                activity.stopPlayRington()
                activity.findViewById<ImageView>(R.id.iv_dismiss).visibility = View.VISIBLE
                activity.findViewById<View>(R.id.layout_voice_chat_loading)
                    .setVisibility(View.GONE)
                activity.findViewById<LinearLayout>(R.id.ll_mute).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                    View.VISIBLE
                activity.findViewById<View>(R.id.layout_voice_chat_talking).visibility = View.VISIBLE
                activity.findViewById<View>(R.id.layout_voice_chat_network_error).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_network_weak).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_voice_time).visibility = View.VISIBLE
                // Posts the sufficient-balance UI event and clears the recharge flag, undoing any
                // low-balance state from status 4.
                EventBus.getDefault().post(AnyEvent(VoiceChatActivity.BalanceTimeHandler.WALLET_SUFFICIENT_BALANCE_UPDATE_UI))
                VoiceChatActivity.mBalanceRecharge = false
            }
            //断开连接
            3 -> {
                // On disconnect, the network error layout replaces the loading, low-balance and
                // weak-network layouts. The talking layout and the function bar are left as they
                // were.
                activity.findViewById<View>(R.id.layout_voice_chat_loading)
                    .setVisibility(View.GONE)
                activity.findViewById<LinearLayout>(R.id.ll_mute).visibility = View.INVISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                    View.INVISIBLE
                activity.findViewById<View>(R.id.layout_voice_chat_network_error)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.layout_voice_chat_less).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_network_weak).visibility =
                    View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_voice_time).visibility = View.GONE
                // Cancels the connect wait timer that status 1 started.
                activity.cancelConnectWaitTimer()
            }
            //余额不足
            4 -> {
                activity.findViewById<View>(R.id.layout_voice_chat_loading)
                    .setVisibility(View.GONE)
                activity.findViewById<LinearLayout>(R.id.ll_mute).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_speakerphone).visibility =
                    View.VISIBLE
                activity.findViewById<View>(R.id.layout_voice_chat_network_error).visibility = View.GONE
                activity.findViewById<View>(R.id.layout_voice_chat_less)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.layout_voice_chat_network_weak).visibility = View.GONE
                // Marks the call as needing a recharge; statuses 2 and 5 reset this flag to false.
                VoiceChatActivity.mBalanceRecharge = true
            }
            //网络不佳
            5 -> {
                // isMyself chooses whether the weak-network hint blames the local network or the
                // other party's. No other layout is hidden here.
                if (isMyself) {
                    activity.findViewById<View>(R.id.layout_voice_chat_network_weak)
                        .findViewById<TextView>(R.id.tv_hint).text = "当前通话，你的网络不佳"
                } else {
                    activity.findViewById<View>(R.id.layout_voice_chat_network_weak)
                        .findViewById<TextView>(R.id.tv_hint).text = "当前通话，对方的网络不佳"
                }
                activity.findViewById<View>(R.id.layout_voice_chat_network_weak).visibility = View.VISIBLE
                VoiceChatActivity.mBalanceRecharge = false
            }
            //召回接听中倒计时
            6 -> {
                // The recall-waiting state replaces the in-call function bar with the unanswered
                // panel and shows the loading layout.
                activity.findViewById<LinearLayout>(R.id.ll_function).gone()
                activity.findViewById<ConstraintLayout>(R.id.ll_unAnswer).visible()
                activity.findViewById<View>(R.id.layout_voice_chat_loading)
                    .setVisibility(View.VISIBLE)

                val mRecall = activity.recallVoiceChatBean
                // The free-chat tips are filled only when recall data exists. The second tip
                // appears only when freeSeconds is above 0.
                if (mRecall != null) {
                    activity.findViewById<TextView>(R.id.tv_free_second_tips)?.text =
                        "接听后免费沟通${mRecall.freeSeconds}s"
                    activity.findViewById<TextView>(R.id.tv_recall_free_chat_tips)?.visibility =
                        if (mRecall.freeSeconds > 0) View.VISIBLE else View.GONE
                }

                // 开始/接管召回接听全局倒计时
                RecallWaitCountdownManager.setOnTickListener(ConnectionTipCountdownCallback(activity))
                // Replaces both listeners each time, so ticks and the timeout report to this
                // activity even if the countdown began earlier.
                RecallWaitCountdownManager.setOnFinishListener(
                    ConnectionTimeoutCallback(
                        activity
                    )
                )
                // A countdown that is already running is taken over rather than restarted, so
                // re-entering status 6 keeps its remaining time.
                if (!RecallWaitCountdownManager.isRunning()) {
                    val wantedMs = System.currentTimeMillis()
                    RecallWaitCountdownManager.start(
                        wantedMs,
                        activity.recallVoiceChatBean?.vcId,
                        activity.recallVoiceChatBean?.expertId
                    )
                }

                // 加入管理后立即刷新UI
                val remain = RecallWaitCountdownManager.getRemainingSeconds()
                // The text updates only while time remains. For example, remain 125 gives 125/60 =
                // 2 and 125%60 = 5, shown as 02:05.
                if (remain > 0) {
                    val min = remain / 60
                    val sec = remain % 60
                    activity.findViewById<View>(R.id.layout_voice_chat_loading)?.findViewById<TextView>(R.id.tv_voice_chat_tip)?.text = String.format("等待接听剩余  %02d:%02d", min, sec)
                }
            }
        }
    }
}
