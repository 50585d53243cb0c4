/*
 * Each timer firing posts an empty block to the UI thread through ViewUtils.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.blankj.utilcode.util.ViewUtils

import java.util.TimerTask

class TalkFragmentStartTimerTask() : TimerTask() {
    override fun run() {
        ViewUtils.runOnUiThread {
        }
    }
}
