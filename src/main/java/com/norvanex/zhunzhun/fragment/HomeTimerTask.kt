/*
 * Each run posts an empty block onto the main thread.
 */
package com.norvanex.zhunzhun.fragment

import com.blankj.utilcode.util.ViewUtils
import java.util.TimerTask

class HomeTimerTask : TimerTask() {
    override fun run() {
        ViewUtils.runOnUiThread {
        }
    }
}
