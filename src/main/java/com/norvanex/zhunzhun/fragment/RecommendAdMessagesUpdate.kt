/*
 * Replaces the recommended ad list with the response's visible entries. A null or mistyped
 * response just empties it, and the display is redrawn only if entries remain.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.bean.GetRecommendAdMessageResp

internal fun AdvisoryMessageFragment.updateRecommendAdMessages(data: Any?) {
    isLoadRecommendAdFail = false
    //处理响应数据
    val resp = data as? GetRecommendAdMessageResp.DataBean
    recommendAdMessages.clear()
    resp?.recommendList?.forEach {
        if (it.visible == 1) {
            recommendAdMessages.add(it)
        }
    }
    if (recommendAdMessages.isNotEmpty()) {
        handleData()
    }
}
