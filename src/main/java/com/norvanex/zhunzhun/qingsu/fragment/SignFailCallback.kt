/*
 * Shows the network-error toast, asking the user to check the network and retry.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.ToastUtils

class SignFailCallback(private val activity: Activity) : OnActivityEnable {
    override fun callback() {
        ToastUtils.show(activity, "网络异常，请检查网络后重试！")
    }
}
