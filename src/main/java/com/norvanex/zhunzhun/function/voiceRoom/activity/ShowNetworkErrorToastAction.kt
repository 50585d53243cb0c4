/*
 * Shows a short toast with a fixed network error message.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils

internal object ShowNetworkErrorToastAction : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("网络异常，请检查网络！")
    }
}
