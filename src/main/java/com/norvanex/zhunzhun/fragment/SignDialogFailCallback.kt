/*
 * Network-error toast for a failed sign-in dialog request, run by SignDialogHttpCallback.onFail
 * through Global.whenActivityEnable.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.ToastUtils

/**
 * 签到弹窗请求失败回调
 */
internal class SignDialogFailCallback(private val activity: Activity?) : OnActivityEnable {
    override fun callback() {
        ToastUtils.show(activity, "网络异常，请检查网络后重试！")
    }
}
