/*
 * Callback that copies a chat resource bean's free_minute into the freeTime value shared through
 * DirectVoiceChatActivity.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean

internal object OnEventFreeMinuteCallback : (ChatResourceBean.DataBean) -> Unit {
    override fun invoke(it: ChatResourceBean.DataBean) {
        DirectVoiceChatActivity.freeTime = it.free_minute
    }
}
