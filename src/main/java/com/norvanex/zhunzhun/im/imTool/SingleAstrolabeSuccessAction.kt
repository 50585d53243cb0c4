package com.norvanex.zhunzhun.im.imTool

import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp

/**
 * getSingleAstrolabeData request succeeded.
 * Casts `dataObj` to GetAstrolabeDataBeanResp, stores `data.user_str` as cardStr and in
 * astrolabeDrawInfoReq, then calls showAstroView(resp, 0).
 */
class SingleAstrolabeSuccessAction(
    private val activity: IMToolAnswerPayActivity,
    private val dataObj: Any?
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        // Hard cast: null throws NullPointerException, and any other type throws
        // ClassCastException.
        val resp = dataObj as GetAstrolabeDataBeanResp
        // cardStr and the draw request get the same user_str before showAstroView runs.
        activity.cardStr = resp.data.user_str.toString()
        activity.astrolabeDrawInfoReq.user_str = resp.data.user_str.toString()
        activity.showAstroView(resp, 0)
    }
}
