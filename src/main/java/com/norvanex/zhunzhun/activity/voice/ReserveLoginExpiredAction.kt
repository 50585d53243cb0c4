/*
 * Run as a no-argument function when a reservation call reports an expired login. It closes the
 * loading dialog, shows a toast, then opens LoginActivity with a LoginParamsBean that has isFinish
 * set, serialized by Gson.
 */
package com.norvanex.zhunzhun.activity.voice

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.DialogUtils

internal class ReserveLoginExpiredAction(private val activity: ExpertDetailActivity) : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
        ToastUtils.showShort("登录过期，请重新登录")
        LoginParamsBean().apply {
            isFinish = true
        }.also {
            LoginActivity.launch(activity, Gson().toJson(it))
        }
    }
}
