package com.norvanex.zhunzhun.im.floatingwindow

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.norvanex.zhunzhun.R

/**
 * The voice-call bubble VoiceFloatingService keeps over other apps while a call runs in the
 * background: the floating-window layout in an overlay window at the right edge of the screen,
 * draggable. show() adds it once (nothing is shown without the overlay permission), dismiss()
 * removes it; a long press is handled by the listener the service sets.
 */
class VoiceFloatingView(context: Context) : FrameLayout(context) {

    private val floatingWindowHelper = FloatingWindowHelper(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_floating_window, this, true)
    }

    fun show() {
        if (floatingWindowHelper.contains(this)) {
            return
        }
        if (!FloatingWindowHelper.canDrawOverlays(context, false)) {
            return
        }
        val screenWidth = resources.displayMetrics.widthPixels
        // Right edge, 350 px down, the place IMFloatingService uses for its bubble.
        floatingWindowHelper.addView(this, screenWidth - width, 350, true)
    }

    fun dismiss() {
        floatingWindowHelper.clear()
    }
}
