/*
 * Login-expired callback for joining a voice room; invoking it does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

/**
 * @Description :申请加入语音聊天房，由于登陆过期的回调
 */
object UserChannelOnLoginExpiredAction : () -> Unit {
    override fun invoke() {
    }
}
