package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * Chart request callback for the astrolabe answer rows. Subclasses get the chart data typed;
 * failure and expired login both hand them null, so the row falls back to its empty chart.
 * type is the chart type the row draws with (0 for a single chart).
 */
abstract class PeerAstrolabeCallback(val type: Int) : HttpUtils.HttpCallback {

    abstract fun onSuccess(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?)

    override fun onSuccess(o: Any?) {
        onSuccess(o as? GetAstrolabeDataBeanResp)
    }

    override fun onFail() {
        onSuccess(null as GetAstrolabeDataBeanResp?)
    }

    override fun onLoginExpired() {
        onSuccess(null as GetAstrolabeDataBeanResp?)
    }
}
