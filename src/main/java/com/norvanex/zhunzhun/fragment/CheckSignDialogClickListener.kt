/*
 * Routes taps in the seven-day sign-in dialog to NewHomeFragment.pageClick, always passing the
 * held home fragment, its activity and true for hadFragment.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global

internal class CheckSignDialogClickListener(
    private val newHomeFragment: NewHomeFragment
) : SevenAccumulativeSignDialog.OnClickItemListener {
    /**
     * 首页签到弹窗的点击事件回调
     */
    override fun clickItem(index: Int, data: GetAccumulativeSigninResultBean.Data?) {
        // When Global.isFastClick(800) reports a fast click, the tap is dropped before any
        // navigation.
        if (Global.isFastClick(800)) return
        NewHomeFragment.pageClick(
            index, data, newHomeFragment, newHomeFragment.activity, true
        )
    }
}
