/*
 * Triggers the screenshot capture after the view's next layout pass, unregistering itself first so
 * it fires only once.
 */
package com.norvanex.zhunzhun.im.imTool

import android.view.View
import android.view.ViewTreeObserver

class CaptureAfterLayoutListener(val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        IMToolAnswerPayActivity.captureScreenshot()
    }

}
