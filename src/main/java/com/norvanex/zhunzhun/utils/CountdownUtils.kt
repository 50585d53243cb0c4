/*
 * Wraps Android's CountDownTimer so a caller passes a CountdownListener instead of subclassing.
 * MyCountDownTimer forwards each tick and the finish to that listener.
 */
package com.norvanex.zhunzhun.utils

import android.os.CountDownTimer

class CountdownUtils {
    companion object {
        interface CountdownListener {
            fun onTick(millisUntilFinished: Long)
            fun onFinish()
        }

        class MyCountDownTimer(
            millisInFuture: Long,
            countDownInterval: Long,
            private val listener: CountdownListener
        ) : CountDownTimer(millisInFuture, countDownInterval) {

            fun startCountDown() {
                start()
            }

            /**
             * After cancel() no further ticks arrive and onFinish is not called.
             */
            fun stopCountDown() {
                cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                listener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener.onFinish()
            }

        }
    }
}
