/*
 * Opens the seven-day accumulative sign-in dialog from the result bean passed in as data. The
 * dialog is kept in the static TalkFragment.signDialog, so any older one is dismissed before it is
 * replaced, and taps on its items go to TalkFragment.pageClick.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class CheckSignDialogCallback(private val data: Any?, private val talkFragment: TalkFragment, private val key: String):
    OnActivityEnable {
    override fun callback() {
        // data must be a GetAccumulativeSigninResultBean; any other value, null included, makes
        // this cast throw.
        val bean = data as GetAccumulativeSigninResultBean
        // Nothing happens unless isSignin is 0. Only then is true stored under key and the
        // dialog opened.
        if (bean.data.isSignin == 0) {
            SPUtils.putBoolean(talkFragment.activity, key, true)
            TalkFragment.signDialog?.dismiss()
            // Requires talkFragment to still have an activity, otherwise the !! throws.
            val dialog = SevenAccumulativeSignDialog(talkFragment.activity!!, R.style.TrasnsparentBgDialog)
            TalkFragment.signDialog = dialog
            dialog.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener{
                override fun clickItem(position: Int, bean: GetAccumulativeSigninResultBean.Data?) {
                    // Taps that Global.isFastClick(800) flags are ignored.
                    if (!Global.isFastClick(800)) {
                        TalkFragment.pageClick(position, bean, talkFragment, talkFragment.activity, true)
                    }
                }

            }
            dialog.show()
            dialog.setData(bean.data, true)
        }
    }

}
