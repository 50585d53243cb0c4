/*
 * Runs as a no-argument callback when the single-astrolabe request fails, returning the activity's
 * screen to its content state.
 */
package com.norvanex.zhunzhun.im.imTool

import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R

/**
 * getSingleAstrolabeData request failed.
 * Restores content state via MultipleStatusView.showContent() + showAstroView(null, 0).
 */
class SingleAstrolabeFailAction(
    private val activity: IMToolAnswerPayActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        // Null stands in for the missing response; 0 matches the argument the success action
        // passes.
        activity.showAstroView(null, 0)
    }
}
