/*
 * HTTP callback that binds chart data to one astrolabe view held directly. On success it passes
 * the response cast to GetAstrolabeDataBeanResp; on login expiry and failure it passes null, each
 * time through adapter.setAstrolabeData with the stored type.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.HttpUtils

class PeerAstrollabeSingleCallback(
    private val realAstrolabeView: RealAstrolabeView,
    private val item: MessageBean,
    private val adapter:ChatActivityMessageAdapter,
    private val type:Int
) : HttpUtils.HttpCallback {
    override fun onSuccess(response: Any?) {
        // The tag check turns the callback into a no-op once the view is rebound to a message with
        // a different hashCode.
        if (realAstrolabeView.tag == item.hashCode()) {
            adapter.setAstrolabeData(
                realAstrolabeView,
                response as GetAstrolabeDataBeanResp,
                type
            )
        }
    }

    override fun onLoginExpired() {
        if (realAstrolabeView.tag == item.hashCode()) {
            adapter.setAstrolabeData(realAstrolabeView, null, type)
        }
    }

    override fun onFail() {
        if (realAstrolabeView.tag == item.hashCode()) {
            adapter.setAstrolabeData(realAstrolabeView, null, type)
        }
    }
}
