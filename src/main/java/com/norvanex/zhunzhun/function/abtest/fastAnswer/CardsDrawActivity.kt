/*
 * Shows a card-drawing animation screen and, once its Lottie animation ends, passes the question
 * and card data it was started with to ManualAnswerPayActivity and closes itself. Callers start it
 * through launch(), which stores both strings in the intent under the companion keys that onCreate
 * reads back. Taps released on the right-hand fifth of the window are consumed, and new intents
 * are forwarded to the two analytics helpers.
 */
package com.norvanex.zhunzhun.function.abtest.fastAnswer

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.pay.ManualAnswerPayActivity
import com.norvanex.zhunzhun.utils.StatusBarUtils

class CardsDrawActivity : Activity() {
    private var question: String = ""
    private var cardsInfo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.setImmersiveStatusBar(this)
        setContentView(R.layout.dialog_draw_cards)
        // Calling toString() on a missing extra gives the literal text "null" rather than a Kotlin
        // null, so both fields always hold a string.
        question = intent.getStringExtra(KEY_QUESTION).toString()
        cardsInfo = intent.getStringExtra(KEY_CARDS_INFO).toString()
        val lottieAnimView = findViewById<LottieAnimationView>(R.id.lottie_view)
        lottieAnimView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            // Only the end event moves on, since cancel and repeat do nothing, and finish()
            // removes this screen so Back does not return to the animation.
            override fun onAnimationEnd(animation: Animator?) {
                ManualAnswerPayActivity.launch(this@CardsDrawActivity, question, cardsInfo, 1)
                finish()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            val x: Float = event.x
            val y: Float = event.y
            // Swallow taps on the right-hand 20% of the screen
            if (x > window.decorView.width * 0.8f) {
                // Example: with a 1080 px wide decor view the cutoff is 864 px, so a release at x
                // = 900 returns true without reaching the superclass.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val KEY_QUESTION = "KEY_QUESTION"
        private const val KEY_CARDS_INFO = "KEY_CARDS_INFO"

        fun launch(context: Context, question: String, cardsInfo: String) {
            val i = Intent(context, CardsDrawActivity::class.java)
            i.putExtra(KEY_QUESTION, question)
            i.putExtra(KEY_CARDS_INFO, cardsInfo)
            context.startActivity(i)
        }
    }

    @SensorsDataInstrumented
    override fun onNewIntent(intent: Intent?) {
        // The TA helper sees the intent before super and the Sensors helper after it, mirroring
        // onCreate, where the TA call also comes first.
        TAPushTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
    }
}
