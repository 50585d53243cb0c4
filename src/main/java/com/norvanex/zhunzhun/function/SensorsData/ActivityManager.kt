/*
 * Launches activities through two overloads and, when the launching context is itself an Activity,
 * first records that caller's class name in a shared static field that other code can read.
 */
package com.norvanex.zhunzhun.function.SensorsData

import android.app.Activity
import android.content.Context
import android.content.Intent

class ActivityManager {
    companion object {
        // 用于存储上一个Activity
        var previousClassName: String? = null
            private set

        fun startActivity(context: Context, c: Class<*>?) {
            val intent = Intent(context, c)
            // A non-Activity context, such as the application, leaves the earlier recorded name
            // unchanged.
            if (context is Activity) {
                previousClassName = context.javaClass.name
            }
            context.startActivity(intent)
        }

        fun startActivity(context: Context, intent: Intent) {
            if (context is Activity) {
                previousClassName = context.javaClass.name
            }
            context.startActivity(intent)
        }
    }
}
