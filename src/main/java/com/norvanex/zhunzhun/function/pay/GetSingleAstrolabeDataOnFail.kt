/*
 * On failure of the astrolabe request, shows the status view's content and has the activity render
 * the astrolabe with no response.
 */
package com.norvanex.zhunzhun.function.pay

import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R

internal class GetSingleAstrolabeDataOnFail(private val activity: ManualAnswerPayActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        activity.showAstroView(null, 0)
    }
}
