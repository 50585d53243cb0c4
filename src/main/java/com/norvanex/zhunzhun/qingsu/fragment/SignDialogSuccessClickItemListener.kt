/*
 * Forwards a day tap from the dialog built by SignDialogSuccessCallback to TalkFragment.pageClick,
 * together with the fragment, activity and hadFragment it was built with.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog

class SignDialogSuccessClickItemListener(
    private val fragment: Fragment,
    private val activity: Activity,
    private val hadFragment: Boolean
) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(index: Int, signinData: GetAccumulativeSigninResultBean.Data) {
        // Taps for which Global.isFastClick(800) returns true are ignored.
        if (!Global.isFastClick(800)) {
            TalkFragment.pageClick(index, signinData, fragment, activity, hadFragment)
        }
    }
}
