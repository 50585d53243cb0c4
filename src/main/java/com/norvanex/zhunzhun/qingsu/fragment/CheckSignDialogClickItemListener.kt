/*
 * Forwards a tap on a day of the seven-day accumulative sign dialog to TalkFragment.pageClick,
 * passing the held TalkFragment, its current activity (null if detached) and true as the last
 * flag.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog

class CheckSignDialogClickItemListener(private val talkFragment: TalkFragment) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(index: Int, signinData: GetAccumulativeSigninResultBean.Data) {
        // pageClick runs only when Global.isFastClick(800) returns false.
        if (!Global.isFastClick(800)) {
            TalkFragment.pageClick(index, signinData, talkFragment, talkFragment.activity, true)
        }
    }
}
