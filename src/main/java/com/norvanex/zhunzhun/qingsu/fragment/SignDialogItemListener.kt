/*
 * Forwards taps in the seven-day accumulated sign dialog to AskFragment.pageClick for one
 * AskFragment, passing its activity and hadFragment true. It skips taps for which
 * Global.isFastClick(800) returns true.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog

class SignDialogItemListener(private val askFragment: AskFragment) : SevenAccumulativeSignDialog.OnClickItemListener {

    override fun clickItem(index: Int, signinData: GetAccumulativeSigninResultBean.Data) {
        if (!Global.isFastClick(800)) {
            AskFragment.pageClick(index, signinData, askFragment, askFragment.activity, true)
        }
    }
}
