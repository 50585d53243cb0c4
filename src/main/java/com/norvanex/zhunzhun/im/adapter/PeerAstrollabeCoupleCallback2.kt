/*
 * HTTP callback that fills an astrolabe view with chart data through adapter.setAstrolabeData. It
 * passes the response on success and null on login expiry or failure. Because the view is held in
 * a Ref.ObjectRef, each reply uses whatever element the ref holds at that moment.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlin.jvm.internal.Ref

class PeerAstrollabeCoupleCallback2(
    private val realAstrolabeView: Ref.ObjectRef<RealAstrolabeView>,
    private val item: MessageBean,
    private val adapter: ChatActivityMessageAdapter,
    private val type: Int
) : HttpUtils.HttpCallback {
    override fun onSuccess(response: Any?) {
        // The view's tag must equal the item's hashCode, so a view that has been rebound to
        // another message is left untouched.
        if (realAstrolabeView.element.tag == item.hashCode()) {
            adapter.setAstrolabeData(
                realAstrolabeView.element,
                response as GetAstrolabeDataBeanResp,
                type
            )
        }
    }

    override fun onLoginExpired() {
        if (realAstrolabeView.element.tag == item.hashCode()) {
            adapter.setAstrolabeData(realAstrolabeView.element, null, type)
        }
    }

    override fun onFail() {
        if (realAstrolabeView.element.tag == item.hashCode()) {
            adapter.setAstrolabeData(realAstrolabeView.element, null, type)
        }
    }
}
