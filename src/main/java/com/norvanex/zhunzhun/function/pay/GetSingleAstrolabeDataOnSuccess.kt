/*
 * On success, casts the result to the astrolabe response and copies its user_str into both cardStr
 * and the draw request. It then renders the astrolabe view with that response.
 */
package com.norvanex.zhunzhun.function.pay

import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp

internal class GetSingleAstrolabeDataOnSuccess(private val activity: ManualAnswerPayActivity, private val data: Any?) : () -> Unit {
    override fun invoke() {
        activity.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        val resp = data as GetAstrolabeDataBeanResp
        // The string template turns a null user_str into the text "null", not an empty string.
        activity. cardStr = "${resp.data.user_str}"
        activity. astrolabeDrawInfoReq.user_str = "${resp.data.user_str}"
        activity. showAstroView(resp, 0)
    }
}
