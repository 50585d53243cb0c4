/*
 * Handles taps in the sign-in dialog after a sign-in request has succeeded, forwarding them to
 * NewHomeFragment.pageClick with the same fragment, activity and hadFragment that
 * SigninSuccessCallback received.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global

/**
 * 签到成功后签到弹窗的点击事件回调
 */
internal class SigninClickListener(
    private val fragment: Fragment,
    private val activity: Activity?,
    private val hadFragment: Boolean
) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(index: Int, data: GetAccumulativeSigninResultBean.Data?) {
        // 防止连续点击
        if (Global.isFastClick(800)) return
        NewHomeFragment.pageClick(index, data, fragment, activity, hadFragment)
    }
}
