/*
 * Forwards taps on items of the seven-day sign dialog to AskFragment.pageClick with the fragment,
 * activity and hadFragment it was built with. SigninSuccessCallback installs it on the dialog
 * after a successful sign-in.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global

class SigninClickItemListener(
        private val fragment: Fragment,
        private val activity: Activity,
        private val hadFragment: Boolean
) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(position: Int, data: GetAccumulativeSigninResultBean.Data?) {
        // Taps that Global.isFastClick(800) flags are ignored.
        if (!Global.isFastClick(800)) {
            AskFragment.pageClick(
                    position,
                    data,
                    fragment,
                    activity,
                    hadFragment
            )
        }
    }
}
