package com.norvanex.zhunzhun.utils

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Tells screens whether a touch should close the soft keyboard.
 */
class SoftKeyboardUtils {
    companion object {
        /**
         * True when the focused view is an EditText and the touch lies outside its bounds on
         * screen, so the keyboard may be hidden. False for any other focused view or none.
         */
        @JvmStatic
        fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
            if (v !is EditText) {
                return false
            }
            val location = IntArray(2)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + v.width
            val bottom = top + v.height
            val x = event.x
            val y = event.y
            return !(x > left && x < right && y > top && y < bottom)
        }
    }
}
