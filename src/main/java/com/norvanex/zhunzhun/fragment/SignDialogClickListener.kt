/*
 * Forwards taps in the seven-day sign-in dialog to NewHomeFragment.pageClick with the fragment,
 * nullable activity and hadFragment flag given at construction; unlike
 * CheckSignDialogClickListener, the caller chooses all three.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global

/**
 * 签到弹窗点击事件回调
 */
internal class SignDialogClickListener(
    private val fragment: Fragment,
    private val activity: Activity?,
    private val hadFragment: Boolean
) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(index: Int, data: GetAccumulativeSigninResultBean.Data?) {
        // Fast repeated taps are dropped.
        if (Global.isFastClick(800)) return
        NewHomeFragment.pageClick(index, data, fragment, activity, hadFragment)
    }
}
