/*
 * Reacts to a sign-status result by showing the seven-day sign dialog only when the bean's
 * isSignin is 0. When it does, it first records through SPUtils, under key.a, that the dialog was
 * shown. It then replaces whatever dialog AskFragment.signDialog holds and sends the new dialog's
 * item taps to CheckSignDialogClickItemListener.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.SPUtils
import l3.k1_2

class CheckSignDialogSuccessCallback(
        private val data: Any?,
        private val askFragment: AskFragment,
        private val key: k1_2.h_2<String>
) : OnActivityEnable {
    override fun callback() {
        // data must be a GetAccumulativeSigninResultBean; a null or any other type makes this cast
        // throw.
        val bean = data as GetAccumulativeSigninResultBean
        if (bean.data.isSignin == 0) {
            //记录显示过
            SPUtils.putBoolean(askFragment.activity, key.a, true)
            // The old dialog is dismissed before the static field is overwritten; otherwise it
            // would stay on screen with nothing left to close it.
            AskFragment.signDialog?.dismiss()
            AskFragment.signDialog = SevenAccumulativeSignDialog(askFragment.activity!!, R.style.TrasnsparentBgDialog)
            AskFragment.signDialog!!.onClickItemListener = CheckSignDialogClickItemListener(askFragment)
            AskFragment.signDialog!!.show()
            AskFragment.signDialog!!.setData(bean.data, true)
        }
    }
}
