/*
 * Hands window insets on to RelativeLayout with the left, top and right system window insets set
 * to zero and only the bottom one kept. As a result, only a bottom inset pads this layout. Two
 * code paths build that result depending on the SDK level.
 */
package com.norvanex.zhunzhun.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Insets
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi

//分版本处理
class CustomRelativeLayout: RelativeLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * The NewApi lint is suppressed because the Builder and Insets calls run only behind the Q
     * check below.
     */
    @SuppressLint("NewApi")
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        //只保留底部的系统窗口Insets
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // From Q on, a new WindowInsets is built from the given one with replaced system
            // window insets. This branch needs non-null insets, since insets!! throws otherwise.
            return super.onApplyWindowInsets(
                    WindowInsets.Builder(insets!!).setSystemWindowInsets(
                            Insets.of(0, 0, 0, insets.systemWindowInsetBottom)).build())
        }else {
            // Below Q, a copy with the same zeroing is made; a null insets passes on as null
            // through the safe call.
            return  super.onApplyWindowInsets(insets?.replaceSystemWindowInsets(
                    0, 0, 0, insets?.systemWindowInsetBottom ?: 0));

        }
    }

}
