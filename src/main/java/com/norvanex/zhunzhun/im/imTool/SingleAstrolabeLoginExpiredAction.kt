/*
 * Runs as a no-argument callback when the single-astrolabe request reports an expired login,
 * handling it exactly like a plain failure.
 */
package com.norvanex.zhunzhun.im.imTool

import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R

/**
 * getSingleAstrolabeData login expired.
 * Restores content state via MultipleStatusView.showContent() + showAstroView(null, 0).
 */
class SingleAstrolabeLoginExpiredAction(
    private val activity: IMToolAnswerPayActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        // Null means there is no astrolabe response to draw.
        activity.showAstroView(null, 0)
    }
}
