/*
 * Builds and shows a new seven-day sign-in dialog from a successful response and stores it in
 * NewHomeFragment.signDialog, where other callbacks reach it.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog

// 签到弹窗请求成功回调
internal class SignDialogSuccessCallback(
    private val data: Any?,
    private val activity: Activity?,
    private val needSetBottomButton: Boolean,
    private val fragment: Fragment,
    private val hadFragment: Boolean
) : OnActivityEnable {
    override fun callback() {
        val bean = data as GetAccumulativeSigninResultBean
        // Any dialog already held is dismissed before the static field is replaced.
        NewHomeFragment.signDialog?.dismiss()
        // activity must be non-null here, or the !! throws.
        NewHomeFragment.signDialog = SevenAccumulativeSignDialog(activity!!, R.style.TrasnsparentBgDialog)
        NewHomeFragment.signDialog!!.onClickItemListener =
            SignDialogClickListener(fragment, activity, hadFragment)

        NewHomeFragment.signDialog!!.show()
        NewHomeFragment.signDialog!!.setData(bean.data, needSetBottomButton)
    }
}
