/*
 * A timer task that, on each run, posts a Runnable to the main thread through
 * ViewUtils.runOnUiThread.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.blankj.utilcode.util.ViewUtils

import java.util.TimerTask

class AskFragmentTimerTask : TimerTask() {
    override fun run() {
        ViewUtils.runOnUiThread(Runnable {
        })
    }
}
