package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.view.View

/**
 * Finishing or destroyed activities skip the action. The check runs once at call time, not when
 * the posted action actually runs.
 */
fun Activity.safeRunOnUiThread(action: () -> Unit) {
    if (!this.isFinishing && !this.isDestroyed) {
        this.runOnUiThread {
            action()
        }
    }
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
        && (!activity.isDestroyed || !activity.isFinishing)) {
        activity.safeRunOnUiThread(callback)
    }
}
