/*
 * Runs when the login expires during flash recognition. It cancels the shared animation and
 * switches recognition off, but unlike SpeedFlashFailAction it shows no message.
 */
package com.norvanex.zhunzhun.im.activity

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class SpeedFlashLoginExpiredAction(private val valueAnimator: Ref.ObjectRef<ValueAnimator>,private val activity: ChatActivity):()->Unit{
    override fun invoke() {
        valueAnimator?.element?.cancel()
                        //关闭闪电识别功能
                        activity.setFlashRecognizer(false)

    }

}
