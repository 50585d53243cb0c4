/*
 * When the astrolabe request reports login expired, this does the same as the failure callback: it
 * shows the content and renders with a null response.
 */
package com.norvanex.zhunzhun.function.pay

import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R

internal class GetSingleAstrolabeDataOnLoginExpired(private val activity: ManualAnswerPayActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        activity.showAstroView(null, 0)
    }
}
