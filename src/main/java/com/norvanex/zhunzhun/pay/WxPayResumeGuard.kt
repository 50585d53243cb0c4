package com.norvanex.zhunzhun.pay

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.norvanex.zhunzhun.utils.Constants
import java.lang.ref.WeakReference

/**
 * Watches one WeChat pay attempt so its order is still checked when WeChat never answers.
 *
 * A payer calls startWaiting before the pay request. The answer normally arrives through
 * WXPayEntryActivity: a WXPayEntryActivity.WXPayEntryCallBack hears it and calls
 * onCallbackReceived, which ends the wait; with no such callback the entry activity hands the
 * answer here (onPayResp) and the waiting Callback gets it. If the paying activity comes back to
 * the foreground after leaving for WeChat and, a moment later, no answer has come, the Callback
 * gets NO_CALLBACK, which is checked like a cancel. cancel ends the wait without any result.
 * One attempt is watched at a time; a new startWaiting replaces the old one.
 */
object WxPayResumeGuard {

    /** How long after the return to the app an answer from WeChat may still arrive. */
    private const val RESUME_GRACE_MS = 1500L

    /** The outcome handed to Callback; state is the client-side code the order check takes. */
    enum class Result(val state: Int) {
        SUCCESS(Constants.EVENT_PAY_SUCC),
        CANCEL(Constants.EVENT_PAY_CANCEL),
        FAIL(Constants.EVENT_PAY_FAIL),

        /** Back in the app without any answer from WeChat: checked as a cancel. */
        NO_CALLBACK(Constants.EVENT_PAY_CANCEL)
    }

    interface Callback {
        fun onResult(result: Result, msg: String?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var waiting: Callback? = null
    private var watched: WeakReference<Activity>? = null
    private var lifecycle: Application.ActivityLifecycleCallbacks? = null
    private var app: Application? = null
    private var leftForWeChat = false

    private val resumeCheck = Runnable {
        deliver(Result.NO_CALLBACK, "no answer from WeChat")
    }

    fun startWaiting(activity: Activity?, callback: Callback) {
        stop()
        waiting = callback
        activity ?: return
        watched = WeakReference(activity)
        leftForWeChat = false
        val watcher = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(a: Activity) {
                if (a === watched?.get()) {
                    leftForWeChat = true
                    handler.removeCallbacks(resumeCheck)
                }
            }

            override fun onActivityResumed(a: Activity) {
                if (a === watched?.get() && leftForWeChat) {
                    handler.removeCallbacks(resumeCheck)
                    handler.postDelayed(resumeCheck, RESUME_GRACE_MS)
                }
            }

            override fun onActivityDestroyed(a: Activity) {
                // The payer is gone: nobody is left to show a result.
                if (a === watched?.get()) {
                    stop()
                }
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        }
        lifecycle = watcher
        app = activity.application
        app?.registerActivityLifecycleCallbacks(watcher)
    }

    /** As above, for a payer that only needs to act when it comes back without an answer. */
    fun startWaiting(activity: Activity?, onNoCallback: () -> Unit) {
        startWaiting(activity, object : Callback {
            override fun onResult(result: Result, msg: String?) {
                onNoCallback()
            }
        })
    }

    /** A WXPayEntryCallBack got WeChat's answer and handles it: the wait ends. */
    fun onCallbackReceived() {
        stop()
    }

    /**
     * WeChat's answer (BaseResp.errCode) as WXPayEntryActivity received it. Goes to the waiting
     * Callback, if a wait is still open.
     */
    fun onPayResp(errCode: Int, errStr: String?) {
        val result = when (errCode) {
            0 -> Result.SUCCESS
            -2 -> Result.CANCEL
            else -> Result.FAIL
        }
        deliver(result, errStr)
    }

    /** Ends the wait of the given activity (any wait when null) with no result. */
    fun cancel(activity: Activity?) {
        val current = watched?.get()
        if (activity == null || current == null || current === activity) {
            stop()
        }
    }

    private fun deliver(result: Result, msg: String?) {
        val callback = waiting ?: return
        stop()
        callback.onResult(result, msg)
    }

    private fun stop() {
        handler.removeCallbacks(resumeCheck)
        lifecycle?.let { app?.unregisterActivityLifecycleCallbacks(it) }
        lifecycle = null
        app = null
        watched = null
        waiting = null
        leftForWeChat = false
    }
}
