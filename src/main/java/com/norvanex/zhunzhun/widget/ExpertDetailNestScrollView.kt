/*
 * A NestedScrollView that records whether a finger is currently down and when the last press
 * began, for callers to read. Scrolling itself is left entirely to the superclass.
 */
package com.norvanex.zhunzhun.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class ExpertDetailNestScrollView : NestedScrollView {

    var isTouchDown: Boolean = false
        private set
    var touchDownTime: Long = 0L
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Only exact action values match, so secondary-pointer events change nothing, and a null
        // event matches no branch.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // This is wall-clock time in milliseconds, so any comparison with it needs
                // System.currentTimeMillis as well.
                touchDownTime = System.currentTimeMillis()
                isTouchDown = true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isTouchDown = false
            }
        }
        return super.onTouchEvent(ev)
    }
}
