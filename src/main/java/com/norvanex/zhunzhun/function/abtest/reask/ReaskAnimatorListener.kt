package com.norvanex.zhunzhun.function.abtest.reask

import android.animation.Animator

/**
 * An Animator.AnimatorListener whose callbacks all do nothing unless overridden, so the re-ask
 * card animations override only the one they need (onAnimationEnd).
 */
interface ReaskAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {}

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
