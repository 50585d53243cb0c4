/*
 * Asks the system activity service for up to two running tasks and returns the class name of the
 * second task's top activity, or null when fewer than two tasks are returned.
 */
package com.norvanex.zhunzhun.function.SensorsData

import android.content.Context

class ActivityUtils {
    companion object {

        /**
         * 返回当前页面的前一个页面名称。
         * @param context Context
         * @return 上一个页面的名称
         */
        fun getPreviousClassName(context: Context): String? {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            // Index 0 is the task in front and index 1 is the one behind it, so a limit of 2 is
            // all this method needs.
            val tasks = activityManager.getRunningTasks(2)  // 获取最近的两个任务

            return if (tasks.size >= 2) {
                val previousActivity = tasks[1].topActivity  // 获取前一个Activity
                previousActivity!!.className  // 返回前一个Activity的类名
            } else {
                null  // 如果没有足够的历史记录，返回null

            }
        }
    }

}
