/*
 * Function object that returns true only for chat entries whose peer_id equals the activity-helper
 * string.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.im.model.ChatMessageListBean

internal object ActivityHelperPredicate : (ChatMessageListBean.DataBean) -> Boolean {
    override fun invoke(item: ChatMessageListBean.DataBean): Boolean {
        return item.peer_id.equals("ACTIVITY_HELPER_TYPE")
    }
}
