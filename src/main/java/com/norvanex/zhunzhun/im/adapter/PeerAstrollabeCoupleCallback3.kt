/*
 * HTTP callback for an astrolabe chart request whose view sits in a Ref.ObjectRef. Each outcome
 * calls adapter.setAstrolabeData with the ref's current element and the stored type: the parsed
 * response on success, null otherwise.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlin.jvm.internal.Ref

class PeerAstrollabeCoupleCallback3(
    private val realAstrolabeView: Ref.ObjectRef<RealAstrolabeView>,
    private val item: MessageBean,
    private val adapter: ChatActivityMessageAdapter,
    private val type: Int
) : HttpUtils.HttpCallback {
    override fun onSuccess(response: Any?) {
        // Only a view whose tag still equals item.hashCode() is updated. A response that is not a
        // GetAstrolabeDataBeanResp makes the cast throw.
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
