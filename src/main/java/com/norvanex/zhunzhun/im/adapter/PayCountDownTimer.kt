/*
 * CountDownTimer with a 1000 ms interval that forwards each tick and the finish to the adapter's
 * CountDownListener; nothing runs until start() is called.
 */
package com.norvanex.zhunzhun.im.adapter

import android.os.CountDownTimer

class PayCountDownTimer(
    millisInFuture: Long,
    private val countDownListener:ChatActivityMessageAdapter.CountDownListener
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {//每秒回调一次方法
        countDownListener.onTick(millisUntilFinished)
    }

    override fun onFinish() { //倒计时完成之后回调此方法
        countDownListener.onFinish()
    }
}
