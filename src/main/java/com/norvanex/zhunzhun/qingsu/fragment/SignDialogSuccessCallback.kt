/*
 * Builds the sign dialog from a successful response and stores it in the shared
 * TalkFragment.signDialog slot. Its day taps go to SignDialogSuccessClickItemListener. The dialog
 * is shown first and then given the response data together with needSetBottomButton.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog

class SignDialogSuccessCallback(private val data: Any?, private val activity: Activity, private val needSetBottomButton: Boolean,
                                private val fragment: Fragment, private val hadFragment: Boolean) : OnActivityEnable {
    override fun callback() {
        // The cast throws if data is null or of any other type.
        val bean = data as GetAccumulativeSigninResultBean
        // Dismissing the previous dialog before replacing it keeps it from staying on screen with
        // nothing left holding it.
        TalkFragment.signDialog?.dismiss()
        TalkFragment.signDialog =
            SevenAccumulativeSignDialog(
                activity, R.style.TrasnsparentBgDialog
            )
        TalkFragment.signDialog!!.setOnClickItemListener(
            SignDialogSuccessClickItemListener(
                fragment, activity, hadFragment
            )
        )
        // The !! calls depend on the assignment just above having filled the slot.
        TalkFragment.signDialog!!.show()
        TalkFragment.signDialog!!.setData(bean.data, needSetBottomButton)
    }
}
