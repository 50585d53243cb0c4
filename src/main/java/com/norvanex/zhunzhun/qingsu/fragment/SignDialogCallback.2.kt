/*
 * Shows the seven-day accumulative sign-in dialog when the sign-in result reports isSignin as 0.
 * One dialog lives in AskFragment's shared signDialog field, so any earlier one is dismissed
 * before a new one replaces it, and item clicks go back to the fragment.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.content.Context
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog
import kotlin.jvm.internal.Ref

class SignDialogCallback : OnActivityEnable {

    private var data: Any
    private var fragment: AskFragment
    private var key: Ref.ObjectRef<String>

    constructor(data: Any, fragment: AskFragment, key: Ref.ObjectRef<String>) {
        this.data = data
        this.fragment = fragment
        this.key = key
    }

    override fun callback() {
        val result = data as GetAccumulativeSigninResultBean
        // A null data throws here; any isSignin other than 0 does nothing.
        if (result.data!!.isSignin == 0) {
            // The preference named by the shared key cell is set to true before the dialog
            // appears.
            SPUtils.putBoolean(fragment.activity as Context?, key.element, true)
            if (AskFragment.signDialog != null) {
                AskFragment.signDialog!!.dismiss()
            }
            AskFragment.signDialog = SevenAccumulativeSignDialog(
                fragment.activity!! as Context, R.style.TrasnsparentBgDialog)
            AskFragment.signDialog!!.setOnClickItemListener(SignDialogItemListener(fragment))
            AskFragment.signDialog!!.show()
            AskFragment.signDialog!!.setData(result.data, true)
        }
    }
}
