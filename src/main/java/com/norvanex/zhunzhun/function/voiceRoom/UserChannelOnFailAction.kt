/*
 * Wraps an optional failure callback; invoking it does nothing if null.
 */
package com.norvanex.zhunzhun.function.voiceRoom

/**
 * @Description :申请加入语音聊天房，失败的回调
 */
class UserChannelOnFailAction(val onFail: (()->Unit)?) : () -> Unit {
    override fun invoke() {
        onFail?.invoke()
    }

}
