/*
 * Builds and shows a fresh seven-day sign dialog from a GetAccumulativeSigninResultBean and stores
 * it in AskFragment.signDialog. Its taps go to a SignDialogClickItemListener built with the same
 * fragment, activity and hadFragment. Unlike CheckSignDialogSuccessCallback, it shows the dialog
 * whatever isSignin holds and records nothing in preferences.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog

class SignDialogSuccessCallback(
        private val data: Any?,
        private val activity: Activity,
        private val needSetBottomButton: Boolean,
        private val fragment: Fragment,
        private val hadFragment: Boolean
) : OnActivityEnable {
    override fun callback() {
        val bean = data as GetAccumulativeSigninResultBean
        // Dismissing first keeps an earlier dialog from staying open once the static field points
        // at the new one.
        AskFragment.signDialog?.dismiss()
        AskFragment.signDialog = SevenAccumulativeSignDialog(activity, R.style.TrasnsparentBgDialog)
        AskFragment.signDialog!!.onClickItemListener = SignDialogClickItemListener(
                fragment,
                activity,
                hadFragment
        )
        AskFragment.signDialog!!.show()
        AskFragment.signDialog!!.setData(bean.data, needSetBottomButton)
    }
}
