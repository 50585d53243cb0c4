/*
 * Shows the fixed network-error toast on the held activity when run as an OnActivityEnable
 * callback; it reads no response data.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.ToastUtils

class SignDialogFailCallback(private val activity: Activity) : OnActivityEnable {
    override fun callback() {
        ToastUtils.show(activity, "网络异常，请检查网络后重试！")
    }
}
