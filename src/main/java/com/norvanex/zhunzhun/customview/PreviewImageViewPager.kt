/*
 * ViewPager subclass that reports no interception whenever the base touch-interception logic
 * throws.
 */
package com.norvanex.zhunzhun.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class PreviewImageViewPager : ViewPager {
    constructor(context: Context) : super(context) {}

    // Exceptions thrown by the base class while intercepting touches are swallowed.
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            // Returning false means the pager does not take over this gesture, so the event goes
            // on to its children.
            false
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

}
