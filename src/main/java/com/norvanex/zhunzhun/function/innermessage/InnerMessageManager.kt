/*
 * Queues in-app messages and shows them one at a time as a dialog, with a cap on how many can be
 * shown per minute. addMessage appends to sendMessageList, and checkAndSend drops expired entries,
 * then refuses while a dialog is up or while maxMessageSize messages were shown in the last
 * MAX_MESSAGE_TIME. Otherwise it moves the head into hasSendMessageList and shows it through an
 * A/B test callback. A coroutine on managerScope dismisses each dialog after DIALOG_SHOW_TIME and
 * checks the queue again. startInnerMessageShow must run before anything is shown;
 * stopInnerMessageShow, also triggered on the activity's ON_STOP, cancels the jobs and drops all
 * references.
 */
package com.norvanex.zhunzhun.function.innermessage

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.bean.BaseConfigResponse
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.InnerMessageDialogFragment
import com.norvanex.zhunzhun.events.RefreshHomeSlideEvent
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.function.config.BaseConfigHolder
import com.norvanex.zhunzhun.im.model.NewAnswerOrderBean
import com.norvanex.zhunzhun.im.model.NewMsgNoticeBean
import com.norvanex.zhunzhun.utils.Global
import com.valderia.core.utils.LogUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.EventBus

object InnerMessageManager {

    /**
     * Milliseconds a dialog stays up before startDialogTimeOutFlow dismisses it.
     */
    private const val DIALOG_SHOW_TIME: Long = 5000

    /**
     * Window in ms during which a shown message still counts toward maxMessageSize, as measured by
     * overOneMinute.
     */
    private const val MAX_MESSAGE_TIME: Long = 60000

    /**
     * Pause in ms after an automatic dismiss before the queue is checked again.
     */
    private const val DIALOG_SHOW_SPACE_TIME: Long = 500

    /**
     * Sentinel from overOneMinute meaning the window has passed; a real remaining time is never
     * negative, so it cannot be mistaken for one.
     */
    private const val MESSAGE_OVER_TIME: Long = -1L

    internal val TAG: String? = InnerMessageManager::class.simpleName

    /**
     * Pending messages in arrival order; sendMessageToDialog always takes the head.
     */
    internal val sendMessageList: ArrayList<InnerMessageBean<Any>> = ArrayList()

    /**
     * Messages already handed to showInnerMessage; entries older than MAX_MESSAGE_TIME are pruned,
     * and the remaining size is the rate-limit count.
     */
    internal val hasSendMessageList: ArrayList<InnerMessageBean<Any>> = ArrayList()

    /**
     * 内部消息最大存活时间（毫秒）
     */
    private var maxMessageLiveTime: Long = 60 * 5 * 1000

    /**
     * 队列最大消息数
     */
    private var maxMessageSize = 3

    /**
     * Created in startInnerMessageShow on the Main dispatcher with a SupervisorJob, so a failing
     * timer job does not cancel its sibling.
     */
    private var managerScope: CoroutineScope? = null

    /**
     * While true, checkAndSend returns at once; the timer in startMaxMessageCheckFlow clears it.
     */
    internal val sendingByTimer = AtomicBoolean(false)

    /**
     * Set before the dialog exists and cleared only by dismissInnerMessage, so checkAndSend holds
     * further messages back for the whole display period.
     */
    private val dialogShowing = AtomicBoolean(false)

    private var dialogTimeOutJob: Job? = null

    private var maxMessageCheckJob: Job? = null

    /**
     * Weak references keep this singleton from holding the activity, fragment manager or dialog
     * after they are gone.
     */
    private var activityWeakReference: WeakReference<FragmentActivity>? = null

    private var fragmentManagerWeakReference: WeakReference<FragmentManager>? = null

    private var currentDialogFragmentWeakReference: WeakReference<InnerMessageDialogFragment>? = null

    /**
     * Gate for checkAndSend, toggled by startInnerMessageShow and stopInnerMessageShow.
     */
    private var startShow = false

    private var observer: InnerMessageLifecycleObserver? = null

    /**
     * Server flag from initBaseConfig; showInnerMessage uses it together with the notification
     * permission.
     */
    internal var isAppPushOpened = true

    /**
     * 如果当前显示，则dismiss
     */
    fun dismissInnerMessage() {
        LogUtil.d(TAG, "dismissInnerMessage")

        // Cleared before the visibility check, so the queue unblocks even when the dialog is
        // already gone.
        dialogShowing.set(false)

        if (this.dialogFragmentVisible()) {

            // dismissAllowingStateLoss lets this run after the activity has saved its state
            // without throwing.
            currentDialogFragmentWeakReference?.get()?.dismissAllowingStateLoss()

        }
    }

    /**
     * Synchronized on the object; the checks run in a fixed order: started, no timer hold, queue
     * non-empty, expiry pruning, no dialog, rate limit.
     */
    @Synchronized
    internal fun checkAndSend() {

        LogUtil.d(TAG, "checkAndSend")

        if (!startShow) {

            LogUtil.d(TAG, "!startShow")

            return

        }

        if (this.sendingByTimer.get()) {

            LogUtil.d(TAG, "sendingByTimer")

            return

        }

        val iterator = sendMessageList.iterator()

        if (this.sendMessageList.isEmpty()) {

            LogUtil.d(TAG, "sendMessageList.isEmpty()")

            return

        }

        //启动判定：当前sendMessageQueue中所有消息是否存活小于5分钟，移除存活大于5分钟的
        while (iterator.hasNext()) {
            val next = iterator.next()
            val timeStamp = next.timeStamp
            // abs() means a timestamp in the future also counts; with the default 300000 ms, a
            // message 310000 ms old is dropped.
            if (overFiveMinute(timeStamp, System.currentTimeMillis())) {

                LogUtil.d(TAG, "overFiveMinute:key=$timeStamp;value=${next.data}")

                //移除存活超过5分钟的消息
                iterator.remove()
            }
        }

        if (sendMessageList.isEmpty()) {

            LogUtil.d(TAG, "sendMessageList.isEmpty() after remove overFiveMinute")

            return

        }

        // Checked after pruning, so expired entries are discarded even while a dialog is open.
        if (this.dialogShowing.get()) {

            LogUtil.d(TAG, "dialogShowing")

            return

        }

        if (!hasSendMessageList.isEmpty()) {

            val hasSendIterator = hasSendMessageList.iterator()

            while (hasSendIterator.hasNext()) {
                val next = hasSendIterator.next()
                val timeStamp = next.timeStamp
                LogUtil.d(TAG, "hasSendMessageMap.iterator.next():key=$timeStamp;value=${next.data}")
                // A message sent 70000 ms ago gives diff 70000 > 60000, so MESSAGE_OVER_TIME is
                // returned and it is removed; one sent 20000 ms ago returns 40000 and stays.
                if (MESSAGE_OVER_TIME == overOneMinute(timeStamp, System.currentTimeMillis())) {
                    hasSendIterator.remove()
                }
            }

            // With maxMessageSize 3 and three messages shown in the last minute, the whole pending
            // queue is discarded rather than deferred.
            if (hasSendMessageList.size >= this.maxMessageSize) {

                LogUtil.d(
                    TAG,
                    "hasSendMessageSizeOverMax: hasSendMessageMap.size=${hasSendMessageList.size}" +
                        "; sendingByTimer.get()=${sendingByTimer.get()}"
                )

                this.sendMessageList.clear()

                return

            }

        }

        this.sendMessageToDialog()

    }

    /**
     * True only if the fragment reference is alive, the activity is neither finishing nor
     * destroyed, and the fragment is visible with its dialog showing.
     */
    private fun dialogFragmentVisible(): Boolean {

        val currentDialogFragment = currentDialogFragmentWeakReference?.get() ?: return false

        val activity = activityWeakReference?.get()

        if (null == activity || activity.isFinishing || activity.isDestroyed) return false

        return (currentDialogFragment.isVisible
            && null != currentDialogFragment.dialog
            && currentDialogFragment.dialog!!.isShowing)
    }

    /**
     * Not the negation of dialogFragmentVisible: it returns false when the activity is gone, which
     * blocks showing, and true when no fragment reference exists.
     */
    private fun dialogFragmentInvisible(): Boolean {

        val currentDialogFragment = currentDialogFragmentWeakReference?.get()

        val activity = activityWeakReference?.get()

        if (null == activity || activity.isFinishing || activity.isDestroyed) return false

        if (null != currentDialogFragment) {
            if (currentDialogFragment.isVisible) return false
            if (null != currentDialogFragment.dialog
                && currentDialogFragment.dialog!!.isShowing
            ) return false
        }

        return true
    }

    /**
     * Compares against the configurable maxMessageLiveTime, not a fixed five minutes.
     */
    private fun overFiveMinute(timeStamp1: Long, timeStamp2: Long): Boolean {

        val diff = abs(timeStamp1 - timeStamp2)

        LogUtil.d(TAG, "overOneMinute: timeStamp1=$timeStamp1, timeStamp2=$timeStamp2, diff=$diff")

        return diff > maxMessageLiveTime

    }

    /**
     * Returns the milliseconds left in the MAX_MESSAGE_TIME window, or MESSAGE_OVER_TIME once it
     * has passed.
     */
    private fun overOneMinute(timeStamp1: Long, timeStamp2: Long): Long {

        val diff = abs(timeStamp1 - timeStamp2)

        LogUtil.d(TAG, "overOneMinute: timeStamp1=$timeStamp1, timeStamp2=$timeStamp2, diff=$diff")

        return if (diff <= MAX_MESSAGE_TIME) {
            MAX_MESSAGE_TIME - diff
        } else {
            MESSAGE_OVER_TIME
        }

    }

    private fun sendMessageToDialog() {

        if (this.dialogFragmentInvisible()) {

            LogUtil.d(TAG, "sendMessageToDialog")

            val iterator = this.sendMessageList.iterator()

            // checkAndSend has already checked that the list is non-empty. The message moves to
            // hasSendMessageList before display, so it counts toward the limit even if the
            // callback shows nothing.
            val next = iterator.next()

            iterator.remove()

            this.hasSendMessageList.add(next)

            LogUtil.d(TAG, "sendMessageList.size==" + this.sendMessageList.size)
            LogUtil.d(TAG, "hasSendMessageMap.size==" + this.hasSendMessageList.size)

            this.showInnerMessage(next)

        }
    }

    @Synchronized
    private fun showInnerMessage(innerMessageBean: InnerMessageBean<Any>) {

        // Display depends on the A/B group: onDefaultGroup does nothing, so the message is
        // consumed without being shown.
        ThinkingABTestManager.setInnerMessageDialogShowTypeListener(object : ThinkingABTestManager.ABTestCallback{
            override fun onDefaultGroup() {

            }

            override fun onTestGroup() {
                LogUtil.d(TAG, "showInnerMessage")

                // Shows when in-app push is on but notification permission is missing, or whenever
                // in-app push is off; if push is on and permission is granted, nothing is shown.
                if (isAppPushOpened && !MainActivity.checkNotificationPermission()) {

                    startShowInnerMessage(innerMessageBean)

                } else if (!isAppPushOpened) {

                    startShowInnerMessage(innerMessageBean)
                }
            }

        })

    }

    private fun startDialogTimeOutFlow() {

        LogUtil.d(TAG, "startDialogTimeOutFlow")

        // Only one dismiss timer exists; a new display restarts the 5000 ms count.
        dialogTimeOutJob?.cancel()

        // Stays null when stopInnerMessageShow has cleared the scope. flowOn moves only the delay
        // to IO; collect runs on Main.
        dialogTimeOutJob = managerScope?.launch {
            flow {
                delay(DIALOG_SHOW_TIME)
                emit(1)
            }.flowOn(Dispatchers.IO)
                .collect {
                    dismissInnerMessage()
                    ThreadUtils.runOnUiThreadDelayed({

                        LogUtil.d(TAG, "sendMessageList.size==" + sendMessageList.size)
                        LogUtil.d(TAG, "hasSendMessageMap.size==" + hasSendMessageList.size)

                        // Checks again only if messages are pending, after the 500 ms gap.
                        if (!sendMessageList.isEmpty()) {
                            checkAndSend()
                        }

                    }, DIALOG_SHOW_SPACE_TIME)
                }

        }

    }

    /**
     * 启动消息最大数队列时间
     */
    private fun startMaxMessageCheckFlow(diffTime: Long) {

        // After diffTime ms, clears sendingByTimer and reruns checkAndSend on the UI thread; a
        // pending earlier timer is cancelled first.
        LogUtil.d(TAG, "startMaxMessageCheckFlow:diffTime=$diffTime")

        maxMessageCheckJob?.cancel()

        maxMessageCheckJob = managerScope?.launch {
            flow {
                delay(diffTime)
                emit(1)
            }.flowOn(Dispatchers.IO)
                .collect {
                    ThreadUtils.runOnUiThread {
                        sendingByTimer.set(false)
                        checkAndSend()
                    }
                }

        }
    }

    internal fun startShowInnerMessage(innerMessageBean: InnerMessageBean<Any>) {

        // Set even when no dialog will be shown, so the queue stays blocked until the timeout's
        // dismiss clears the flag.
        dialogShowing.set(true)

        if (this.dialogFragmentInvisible()) {

            // A previous fragment that is still added is removed first, so two message dialogs do
            // not stack.
            currentDialogFragmentWeakReference?.let { weak ->
                weak.get()?.let { fragment ->
                    if (fragment.isAdded) {
                        fragmentManagerWeakReference?.let { fmWeak ->
                            fmWeak.get()?.let { fm ->
                                fm.beginTransaction()
                                    .remove(fragment)
                                    .commitAllowingStateLoss()
                            }
                        }
                    }
                }
            }

            //show dialog

            val dialogFragment = InnerMessageDialogFragment()

            // Only a weak reference is kept; the dialog's lifetime belongs to the fragment
            // manager.
            currentDialogFragmentWeakReference = WeakReference(dialogFragment)

            dialogFragment.showMessageDialog(
                fragmentManagerWeakReference?.get(),
                TAG,
                innerMessageBean
            )

        }

        // Runs whether or not a dialog was shown, so dialogShowing is reset at most about 5000 ms
        // later.
        startDialogTimeOutFlow()

    }

    fun addMessage(innerMessageBean: InnerMessageBean<Any>) {

        // Appends, then tries to send at once; while stopped, the message waits until
        // startInnerMessageShow calls checkAndSend.
        this.sendMessageList.add(innerMessageBean)

        LogUtil.d(TAG, "InnerMessageManager-innerMessageBean: $innerMessageBean")
        LogUtil.d(TAG, "sendMessageList.size=" + this.sendMessageList.size)

        checkAndSend()

    }

    fun clearAllAnswerOrderMessage() {

        // Affects only pending messages; already-shown ones still count toward the limit.
        val iterator = this.sendMessageList.iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            if (InnerMessageType.ANSWER_RESULT == next.type) {
                iterator.remove()
            }
        }

    }

    fun clearAnswerOrderMessageById(orderId: String) {

        val iterator = this.sendMessageList.iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            // Each ANSWER_RESULT entry is cast to NewAnswerOrderBean, and only the first match is
            // removed.
            if (InnerMessageType.ANSWER_RESULT == next.type
                && orderId == (next.data as NewAnswerOrderBean).orderId
            ) {
                iterator.remove()
                break
            }
        }

    }

    fun clearExpertMessageById(expertId: String) {

        val iterator = this.sendMessageList.iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()
            // Unlike clearAnswerOrderMessageById, this keeps iterating and removes every match for
            // the expert.
            if (InnerMessageType.TALENT_CHAT == next.type
                && expertId == (next.data as NewMsgNoticeBean).expertId
            ) {
                iterator.remove()
            }
        }

    }

    fun clearMessage() {

        // Clearing hasSendMessageList also resets the per-minute rate limit.
        this.sendMessageList.clear()
        this.hasSendMessageList.clear()

    }

    fun setMaxMessageLiveTime(minutes: Long) {
        // Converts minutes to ms: 5 gives 300000.
        maxMessageLiveTime = minutes * 60 * 1000
    }

    fun setMaxMessageSize(maxMessageSize: Int) {
        // The limit is checked only when hasSendMessageList is non-empty, so even 0 lets the first
        // message through.
        this.maxMessageSize = maxMessageSize
    }

    fun startInnerMessageShow(
        activity: FragmentActivity,
        fragmentManager: FragmentManager
    ) {

        LogUtil.d(TAG, "startInnerMessageShow")

        // Order matters: the scope and references must exist before checkAndSend, which may show a
        // dialog and start the timeout.
        startShow = true
        this.activityWeakReference = WeakReference(activity)
        this.fragmentManagerWeakReference = WeakReference(fragmentManager)
        activityWeakReference?.get()?.let {
            observer = InnerMessageLifecycleObserver()
            it.lifecycle.addObserver(observer!!)
        }

        // An existing scope is reused.
        if (null == managerScope) {

            managerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        }

        checkAndSend()

    }

    fun stopInnerMessageShow() {

        LogUtil.d(TAG, "stopInnerMessageShow")

        // Pending messages are kept, so they can be shown after the next startInnerMessageShow.
        startShow = false

        this.dialogTimeOutJob?.cancel()

        this.dialogTimeOutJob = null

        this.maxMessageCheckJob?.cancel()

        this.maxMessageCheckJob = null

        this.managerScope?.cancel()

        this.managerScope = null

        dismissInnerMessage()

        // The observer is removed while the activity reference can still be read, before that
        // reference is cleared.
        observer?.let { activityWeakReference?.get()?.lifecycle?.removeObserver(it) }
        observer = null
        activityWeakReference?.clear()
        activityWeakReference = null

        fragmentManagerWeakReference?.clear()
        fragmentManagerWeakReference = null
        currentDialogFragmentWeakReference?.clear()
        currentDialogFragmentWeakReference = null
    }

    fun initBaseConfig() {
        RetrofitUtils.getBaseConfig(object : RetrofitHttpCallback {
            override fun onSuccess(response: Any?) {

                try {

                    // Any exception, including a failed cast, is swallowed, leaving earlier values
                    // in place.
                    val baseConfigBean = response as BaseConfigResponse.BaseConfigBean

                    // Destructured in order: live time in minutes, then the maximum message count.
                    val (liveMinutes, maxSize) = baseConfigBean.inside_msg_pop_config
                    setMaxMessageLiveTime(liveMinutes.toLong())
                    setMaxMessageSize(maxSize)
                    // A missing platform config keeps in-app push treated as on.
                    isAppPushOpened = baseConfigBean.platform_general_config_v1?.in_app_push_opened ?: true

                    // DS SlideJumpConfig
                    baseConfigBean.platform_general_config_v1?.slide_jump_config?.let { conf ->
                        Global.IS_OPEN_SLIDE_JUMP = conf.open
                        // Converts seconds from config to milliseconds.
                        Global.HOVER_DURATION = conf.hover_duration * 1000L
                        Global.SLIDE_JUMP_POSITION = conf.jump_position
                        EventBus.getDefault().post(RefreshHomeSlideEvent())
                    }

                    // DS DefaultHomeTabPosition
                    Global.DEFAULT_HOME_TAB_POSITION =
                        baseConfigBean.default_consult_filter_config?.default_consult_list_filter ?: 0

                    val attributionRules = baseConfigBean.risk_mode_switch_config?.attribution_rules ?: emptyList()
                    BaseConfigHolder.attributionRules = attributionRules

                    // The Global set is emptied every time, but refreshRisk runs only when new
                    // rules arrived.
                    val targetSet = Global.attributionRules
                    targetSet.clear()
                    if (attributionRules.isNotEmpty()) {
                        targetSet.addAll(attributionRules)
                        Global.refreshRisk(false)
                    }
                } catch (e: Exception) {
                }

            }

            override fun onFail() {
            }

            override fun onLoginExpired() {

            }
        })
    }

    /**
     * ON_STOP of the registered activity stops the whole manager; startInnerMessageShow must be
     * called again to resume.
     */
    class InnerMessageLifecycleObserver : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            stopInnerMessageShow()
        }

    }

}
