/*
 * When the progress animation ends, hides rootPai and cancels rotateAnimator; start, cancel and
 * repeat events are ignored.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.animation.Animator
import android.view.View

class ProgressAnimatorListener(private val talkActivity: EmotionTalkActivity): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The !! throws if dataBinding is null when the animation ends.
        talkActivity.dataBinding!!.rootPai.visibility = View.GONE
        if (talkActivity.rotateAnimator != null) talkActivity.rotateAnimator!!.cancel()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
