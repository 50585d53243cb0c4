/*
 * Tracks a voice-room user's balance through shared companion state: a 120-second countdown, a
 * reminder sound player and one polling subscription. balanceNotEnough starts the countdown and
 * the sound, then shows a dialog whose confirm path fetches chat prices and opens the recharge
 * screen. If the countdown is not cancelled through balanceEnough or cancel2ShortBalanceTimer, it
 * posts a sticky END_VOICE_ROOM event when it ends. Separately, queryRemainTimeLoop polls the
 * remaining talk time and hangs up once it reaches zero. closeTimeLoop must be called to stop that
 * polling when it is no longer wanted.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import com.norvanex.zhunzhun.activity.voice.VoiceDialogManager
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRechargeActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.RemainTimeBean
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.HttpUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable

class VoiceRoomBalanceManager {
    companion object {
        /**
         * Holds at most one reminder player: playReminder replaces it, and it is cleared when
         * playback completes or is stopped.
         */
        var mReminderPlayer: MediaPlayer? = null
        val TAG: String = VoiceRoomBalanceManager::class.java.simpleName
        /**
         * The first remaining-time query runs 3 s after queryRemainTimeLoop starts, then every 30
         * s, so queries run at 3 s, 33 s, 63 s and so on.
         */
        private const val INIT_DELAY = 3L //开始时间（s）
        private const val PERIOD = 30L //间隔时间（s）
        /**
         * Non-null only while a polling loop exists; closeTimeLoop disposes it and sets it back to
         * null.
         */
        private var mDisposable: Disposable? = null

        /**
         * 2分钟余额不足的倒计时
         */
        private var twoShortBalanceTimer: CountDownTimer? = object : CountDownTimer(120*1000, 1000) {
            // One timer instance is shared by all callers; ticks are ignored and only onFinish
            // acts, 120000 ms after start unless cancelled.
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Posted sticky, so EventBus keeps the event and also delivers it to subscribers
                // that register after the countdown ended.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(AnyEvent(BalanceEvent.END_VOICE_ROOM))
            }
        }
        /**
         * Releases any earlier player first, so a new reminder replaces rather than overlaps the
         * old one; any exception, such as a missing balance.mp3 asset, is printed and swallowed.
         */
        private fun playReminder(context: Context){
            mReminderPlayer?.release()
            mReminderPlayer = MediaPlayer()
            val assets: AssetManager = context.assets
            try {
                val fileD: AssetFileDescriptor = assets.openFd("balance.mp3")
                mReminderPlayer?.reset()
                // use closes the asset descriptor as soon as setDataSource returns; MediaPlayer
                // allows the descriptor to be closed at that point.
                fileD.use {
                    mReminderPlayer?.setDataSource(
                        fileD.fileDescriptor,
                        fileD.startOffset,
                        fileD.length
                    )
                }

                mReminderPlayer?.prepare()
                mReminderPlayer?.start()
                // The player releases itself on completion; the identity check stops an older
                // player's callback from clearing a newer player created by a later playReminder.
                mReminderPlayer?.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
                    mp.release()
                    if (mReminderPlayer === mp) mReminderPlayer = null

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        private fun stopPlayReminder(){
            mReminderPlayer?.stop()
            if (mReminderPlayer != null) {
                mReminderPlayer?.release()
                mReminderPlayer = null
            }
        }
        /**
         * Event keys wrapped in AnyEvent; within this class only END_VOICE_ROOM is posted.
         */
        object BalanceEvent {
            const val EVENT_BALANCE_NOT_ENOUGH = "EVENT_BALANCE_NOT_ENOUGH"
            const val EVENT_BALANCE_ENOUGH = "EVENT_BALANCE_ENOUGH"
            const val END_VOICE_ROOM = "END_VOICE_ROOM"
        }
        /**
         * Reports the balance as a Long, and -1 for either failure path; on login expiry the
         * callback is never invoked.
         */
        @Deprecated("")
        fun queryWalletBalance(callback: (Long) -> Unit) {
            // 获取余额
            HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
                override fun onSuccess(data: Any?) {
                    val money = data as Long
                    callback(money)
                }

                override fun onFail() {
                    callback(-1)
                }

                override fun onFail(code: Int, msg: String?) {
                    callback(-1)
                }

                override fun onLoginExpired() {

                }
            })
        }
        /**
         * 展示余额不足的弹窗
         */
        fun balanceNotEnough(
            activity: Activity,
            expert_id: String,
            chat_price: Int,
            voice_type: String,
        ) {
            // The countdown and sound start before the dialog appears, so the 2 minutes run
            // whatever the user does in the dialog.
            start2ShortBalanceTimer(activity)
            VoiceDialogManager.showBalanceNotEnoughDialog(
                activity,
                chat_price,
                object : DialogUtils.Companion.DialogClickCallback {
                    override fun onConfirm() {
                        SensorsDataAnalysis.PopWindowClick("PopWindowClick_Liveroom", "pop_balance_not_enough", "confirm")
                        // Chooses the required amount by voice_type: "1" takes require_amount_2
                        // and any other value takes require_amount_1, e.g. "2" gives
                        // require_amount_1.
                        VoiceRoomManager.getChatResource(activity, expert_id) {
                            val requireAmount = if (voice_type == "1") {
                                it.require_amount_2
                            } else {
                                it.require_amount_1
                            }
                            VoiceRoomRechargeActivity.launch(
                                activity,
                                expert_id,
                                -1,
                                chat_price,
                                requireAmount
                            )
                        }
                    }
                    override fun directlyClose() {
                    }

                    override fun onCancel() {
                        SensorsDataAnalysis.PopWindowClick("PopWindowClick_Liveroom", "pop_balance_not_enough", "close")
                    }
                })
        }
        /**
         * Does nothing when there is no loop or it is already disposed; otherwise it disposes the
         * loop and clears the handle so a new loop can start.
         */
        fun closeTimeLoop(){
            if (mDisposable == null  || mDisposable!!.isDisposed) return
            mDisposable!!.dispose()
            mDisposable =null
        }

        /**
         * 每30秒查询一次语音剩余时间
         * 剩余时间耗尽时挂断语音并关闭循环
         */
        fun  queryRemainTimeLoop(channel: String, vc_id: String, callback: (() -> Unit)? = null) {
            // Stops any earlier loop first, so at most one polling subscription is held in
            // mDisposable.
            closeTimeLoop()
            mDisposable =
                Observable.interval(INIT_DELAY, PERIOD, TimeUnit.SECONDS) //延迟3s后每30s执行一次
                    .map { aLong -> aLong + 1 }
                    .subscribeOn(Schedulers.io()) //在I/O线程中执行
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //在主线程中执行
                    .subscribe {
                        // Each tick sends a request, and the reply arrives later; a null or
                        // non-positive balance_time, e.g. 0, hangs up, stops the loop and then
                        // invokes the callback.
                        queryRemainTime(channel,vc_id){ count->
                            val balance_time = count
                            if (balance_time == null || balance_time <= 0) {
                                VoiceRoomManager.hangUpVoice()
                                closeTimeLoop()
                                callback?.invoke()
                            }
                        }
                    }
        }

        fun start2ShortBalanceTimer(context: Context){
            twoShortBalanceTimer?.start()
            playReminder(context)
        }
        /**
         * Cancels only the countdown; a reminder sound that is already playing continues.
         */
        fun balanceEnough(){
            cancel2ShortBalanceTimer()
        }
        fun cancel2ShortBalanceTimer(){
            twoShortBalanceTimer?.cancel()
        }
        /**
         * 查询语音剩余时间
         */
        fun queryRemainTime(channel: String,vc_id: String, callback: ((Int?) -> Unit)? = null) {
            // On success it passes balance_time, possibly null, to the callback; on failure or
            // login expiry the callback is not invoked, so the loop just waits for its next tick.
            RetrofitUtils.queryRemainTimeRequest(
                channel ,
                vc_id ,
                httpCallback = object : RetrofitHttpCallback {
                    override fun onLoginExpired() {
                    }

                    override fun onSuccess(data: Any?) {
                        val remainTime = data as RemainTimeBean.Data
                        callback?.invoke(remainTime.balance_time)
                    }

                    override fun onFail() {
                    }

                })
        }

    }

}
