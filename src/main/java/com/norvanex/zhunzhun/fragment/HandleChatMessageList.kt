/*
 * Merges a fetched chat list page into the fragment, but only if the same user is still logged in.
 * It recounts pinned entries, posts them as sticky JSON, prepends them to dataList, then refreshes
 * the cache, display and count.
 */
package com.norvanex.zhunzhun.fragment

import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.utils.Global

/**
 * 获取消息列表成功后，处理数据
 */
internal fun AdvisoryMessageFragment.handleChatMessageList(queryUserId: String, data: Any?) {
        if (Global.isLogin(context) && Global.getLoginUserId() == queryUserId) {
            val resp = data as ChatMessageListBean
            // Reset before counting, and only entries with is_top exactly 1 add to it. For
            // example, flags 1, 0, null, 1 give 2.
            AdvisoryMessageFragment.is_top_num = 0
            for (data in resp.data) {
                if (data.is_top != null && data.is_top == 1) {
                    AdvisoryMessageFragment.is_top_num += data.is_top!!
                }
            }

            EventBus.getDefault().postSticky(MessageEvent(AdvisoryMessageFragment.UPDATE_USER_INFO_TO_MESSAGE, Gson().toJson(resp.data)))

            dataList.addAll(0, resp.data)
            AdvisoryMessageFragment.cacheTeenImOfficialPeers(dataList)
            val logMessage = "handleData onSuccess: dataList.size = ${dataList.size}"
            handleData()
            AdvisoryMessageFragment.updateMessageNum(dataList)
        }
}
