/*
 * Runs when flash speech recognition fails. It cancels the animation held in the shared Ref,
 * switches recognition off on ChatActivity and shows a failure message in tvSpeed.
 */
package com.norvanex.zhunzhun.im.activity

import android.animation.ValueAnimator
import android.widget.TextView
import kotlin.jvm.internal.Ref

/*
 * 闪电触发录音失败回调
 * */
class SpeedFlashFailAction(private val valueAnimator: Ref.ObjectRef<ValueAnimator>,private val activity: ChatActivity,private val tvSpeed:TextView):()->Unit{
    override fun invoke() {

        valueAnimator?.element?.cancel()
                        //关闭闪电识别功能
                        activity.setFlashRecognizer(false)
                        tvSpeed.text = "语音转换失败!"
    }

}
