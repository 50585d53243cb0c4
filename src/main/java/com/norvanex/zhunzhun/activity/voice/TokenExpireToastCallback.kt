/*
 * Shows a toast saying that fetching a new RTC token failed; no retry or other state change
 * happens here.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.utils.AbScreenUtils

/** Token过期弹Toast回调 */
internal class TokenExpireToastCallback(
        private val activity: VoiceChatActivity
) : () -> Unit {

        override fun invoke() {
                AbScreenUtils.showToast(activity, "获取rtc新的Token失败")
        }
}
