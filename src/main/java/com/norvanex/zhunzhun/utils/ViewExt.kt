/*
 * Kotlin extension helpers: posting work to the UI thread only while an activity is neither
 * finishing nor destroyed, and switching view visibility for one view or several at a time.
 */
package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.view.View

/**
 * The activity is checked when this is called, not when a queued action later runs.
 */
fun Activity.safeRunOnUiThread(action: () -> Unit) {
    if (!this.isFinishing && !this.isDestroyed) {
        this.runOnUiThread {
            action()
        }
    }
}

/** The same as activity.safeRunOnUiThread(action), for callers that pass the activity first. */
@JvmName("safeRunOnUiThreadFor")
fun safeRunOnUiThread(activity: Activity, action: () -> Unit) {
    activity.safeRunOnUiThread(action)
}

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}

inline fun View.visible() {
    visibility = View.VISIBLE
}

fun checkAvailableOnUIThread(activity: Activity?, callback: () -> Unit) {
    if ((activity != null)
        && !activity.isDestroyed && !activity.isFinishing) {
        activity.safeRunOnUiThread(callback)
    }
}

fun visible(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

fun gone(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}
