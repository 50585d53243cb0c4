/*
 * Shows a toast on the activity when fetching a new RTC token fails.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.utils.AbScreenUtils

class TokenRenewFailedAction(private val activity: DirectVoiceChatActivity) : () -> Unit {
    override fun invoke() {
        AbScreenUtils.showToast(activity, "获取rtc新的Token失败")
    }
}
