/*
 * Function object that returns true only for chat entries whose peer_id equals the helper-notify
 * string.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.im.model.ChatMessageListBean

internal object HelperNotifyPredicate : (ChatMessageListBean.DataBean) -> Boolean {
    override fun invoke(item: ChatMessageListBean.DataBean): Boolean {
        return item.peer_id.equals("ZHUNZHUN_HELPER_NOTIFY")
    }
}
