package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.bean.MessageBean

/**
 * Fills the single-chart astrolabe answer row. The view is tagged with the item's hashCode before
 * the request; a view rebound to another message meanwhile is left alone. Failure and expired
 * login reset the chart to empty.
 */
class AstrolabeSingleInfoCallback(
    private val realAstrolabeView: RealAstrolabeView,
    private val item: MessageBean,
    private val adapter: ChatActivityMessageAdapter
) : PeerAstrolabeCallback(0) {

    override fun onSuccess(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?) {
        if (realAstrolabeView.tag == item.hashCode()) {
            adapter.setAstrolabeData(realAstrolabeView, astrolabeDataBeanResp, type)
        }
    }
}
