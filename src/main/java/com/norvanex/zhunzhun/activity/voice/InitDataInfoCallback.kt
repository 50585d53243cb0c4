/*
 * Stores the fetched chat info in the activity's shared companion field, then refreshes the chat
 * and user info views.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean

/** 初始化接口返回的数据填充信息 */
internal class InitDataInfoCallback(
        private val bean: ImChatInfoDataBean.DataBean,
        private val activity: VoiceChatActivity
) : () -> Unit {

        override fun invoke() {
                // Assigned before the two setters run, so any read of infoBean inside them sees
                // this bean.
                VoiceChatActivity.infoBean = bean
                activity.setVoiceChatInfo()
                activity.setUserInfo()
        }
}
