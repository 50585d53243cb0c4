/*
 * Forwards a tap on an item of the seven-day sign dialog to AskFragment.pageClick, unless
 * Global.isFastClick(800) flags it. It passes the held fragment, the fragment's current activity
 * and a fixed true for the last argument.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global

class CheckSignDialogClickItemListener(private val askFragment: AskFragment) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(position: Int, data: GetAccumulativeSigninResultBean.Data?) {
        if (!Global.isFastClick(800)) {
            AskFragment.pageClick(
                    position,
                    data,
                    askFragment,
                    askFragment.activity,
                    true
            )
        }
    }
}
