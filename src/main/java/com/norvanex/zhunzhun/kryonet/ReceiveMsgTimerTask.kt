/*
 * Counts timer ticks in KryonetManager.identifyTime, one per scheduled run.
 */
package com.norvanex.zhunzhun.kryonet

import java.util.TimerTask

// 每次执行时累加身份验证计时
class ReceiveMsgTimerTask : TimerTask(){
    override fun run() {
        KryonetManager.identifyTime += 1
    }
}
