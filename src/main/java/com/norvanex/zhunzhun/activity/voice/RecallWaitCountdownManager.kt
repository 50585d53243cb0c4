/*
 * Keeps one process-wide 60-second countdown, measured from a timestamp the caller supplies and
 * ticking once a second on the main looper. start records the ids and timestamp, fires a tick at
 * once and schedules countdownRunnable. Each run recomputes the remaining time from the wall clock
 * instead of decrementing a counter, so late posts do not add drift. At zero, onTimeout closes the
 * wait dialog, asks the server to leave the voice chat with status 2 when a vcId is present, calls
 * the finish listener and resets all state. Both stop and onTimeout drop the listeners.
 */
package com.norvanex.zhunzhun.activity.voice

import android.os.Handler
import android.os.Looper

import com.norvanex.zhunzhun.dialog.RecallInnerMessageDialogFragment
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.valderia.core.utils.LogUtil

/**
 * 撤回连麦后等待状态的 60 秒全局倒计时管理器。
 *
 * <p>由 App 侧统一维护剩余时间，
 * 通过 {@code @JvmStatic} 注解供 Java 侧调用。</p>
 *
 * <ul>
 *   <li>{@link #start(long, String, String)} - 开始倒计时，传入 vcId / expertId</li>
 *   <li>{@link #stop()} - 停止倒计时并清空状态</li>
 *   <li>{@link #getRemainingSeconds()} - 获取剩余秒数</li>
 *   <li>{@link #formatRemainingTime()} - 获取格式化的 MM:SS 字符串</li>
 *   <li>{@link #setOnTickListener(Function1)} - 每秒 tick 回调</li>
 *   <li>{@link #setOnFinishListener(Function0)} - 超时到达回调</li>
 * </ul>
 *
 * <p>超时后自动触发 stopVoiceChat(status=2) + 关闭等待弹窗。</p>
 */
object RecallWaitCountdownManager {

    private const val TAG = "RecallWaitCountdown"

    private const val TOTAL_SECONDS = 60L

    /**
     * Bound to the main looper, so ticks and both listeners run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A value of 0 means no countdown is active, and getRemainingSeconds then returns 0.
     */
    private var startTimestamp = 0L
    private var isRunning = false
    private var currentVcId: String? = null
    private var currentExpertId: String? = null

    private var onTickListener: ((Long) -> Unit)? = null
    private var onFinishListener: (() -> Unit)? = null

    /**
     * 开始 60 秒倒计时。
     *
     * @param recallTimestamp 倒计时起点时间戳（毫秒）
     * @param vcId 当前语音聊天 vc_id
     * @param expertId 当前咨询师 ID
     */
    @JvmStatic
    fun start(recallTimestamp: Long, vcId: String?, expertId: String?) {
        if (isRunning) {
            LogUtil.d(TAG, "already running, stop first")
            // stop also clears the listeners. If a countdown is already running, listeners set
            // before this call are lost and must be set again after start.
            stop()
        }
        startTimestamp = recallTimestamp
        currentVcId = vcId
        currentExpertId = expertId
        isRunning = true
        LogUtil.d(TAG, "start countdown, timestamp=$recallTimestamp, vcId=$vcId, expertId=$expertId")

        // Example: a recallTimestamp 70 s in the past gives 0, which times out at once with no
        // tick.
        val remaining = getRemainingSeconds()
        if (remaining <= 0) {
            onTimeout()
            return
        }

        onTickListener?.invoke(remaining)
        // The first tick is delivered right away, and the runnable takes over one second later.
        handler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * 停止倒计时并清空全部状态。
     */
    @JvmStatic
    fun stop() {
        LogUtil.d(TAG, "stop countdown")
        isRunning = false
        handler.removeCallbacks(countdownRunnable)
        startTimestamp = 0L
        currentVcId = null
        currentExpertId = null
        onTickListener = null
        onFinishListener = null
    }

    /**
     * 获取剩余秒数（最小值为 0）。
     */
    @JvmStatic
    fun getRemainingSeconds(): Long {
        if (startTimestamp <= 0) return 0L
        // Integer division truncates: 1.9 s elapsed counts as 1, giving 59. A timestamp in the
        // future makes elapsed negative, and the result is only bounded below.
        val elapsed = (System.currentTimeMillis() - startTimestamp) / 1000
        return (TOTAL_SECONDS - elapsed).coerceAtLeast(0L)
    }

    /**
     * 获取格式化的倒计时文本（MM:SS）。
     *
     * @return 格式化后的时间字符串，如 "01:00" / "00:30" / "00:05"
     */
    @JvmStatic
    fun formatRemainingTime(): String {
        val remaining = getRemainingSeconds()
        // Example: 60 formats as "01:00" and 5 formats as "00:05".
        val minutes = remaining / 60
        val seconds = remaining % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * 判断倒计时是否在运行。
     */
    @JvmStatic
    fun isRunning(): Boolean = isRunning

    /**
     * 设置每秒 tick 回调。
     */
    @JvmStatic
    fun setOnTickListener(listener: ((Long) -> Unit)?) {
        onTickListener = listener
    }

    /**
     * 设置超时回调。
     */
    @JvmStatic
    fun setOnFinishListener(listener: (() -> Unit)?) {
        onFinishListener = listener
    }

    /**
     * Reposts itself every second until the remaining time reaches 0 or stop removes it.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            val remaining = getRemainingSeconds()
            LogUtil.d(TAG, "countdown tick: remaining=$remaining")

            if (remaining <= 0) {
                onTimeout()
            } else {
                onTickListener?.invoke(remaining)
                handler.postDelayed(this, 1000)
            }
        }
    }

    private fun onTimeout() {
        LogUtil.d(TAG, "countdown timeout, vcId=$currentVcId, expertId=$currentExpertId")
        // Marked stopped and unscheduled first, so no further tick can fire during the teardown
        // below.
        isRunning = false
        handler.removeCallbacks(countdownRunnable)

        RecallInnerMessageDialogFragment.dismissDialog()

        // The leave request is sent only for a non-blank vcId. It uses the global channel name, an
        // empty expert id if none was set, and status 2. Failure is ignored.
        currentVcId?.let { vcId ->
            if (!vcId.isBlank()) {
                KryonetHttpUtils.requestLeaveVoiceChat(
                    Global.AGORA_CHANNEL_NAME,
                    currentExpertId ?: "",
                    2,
                    object : HttpUtils.HttpCallback {
                        override fun onFail() {}
                        override fun onSuccess(data: Any?) {
                            LogUtil.d(TAG, "stopVoiceChat success")
                        }
                        override fun onLoginExpired() {}
                    }
                )
            }
        }

        // The listener runs while isRunning() already reports false, before the fields are
        // cleared.
        onFinishListener?.invoke()

        startTimestamp = 0L
        currentVcId = null
        currentExpertId = null
        onTickListener = null
        onFinishListener = null
    }
}
