/*
 * Callback that, when the sign-in result reports isSignin equal to 0, stores true under the given
 * preference key and swaps the fragment's shared static sign dialog for a new one showing that
 * data; otherwise it does nothing.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.SPUtils
import kotlin.jvm.internal.Ref

class SignDialogCallback(
    private val data: Any,
    private val fragment: NewHomeFragment,
    private val key: Ref.ObjectRef<String>
) : OnActivityEnable {
    override fun callback() {
        // The cast throws if data is not this bean type.
        val bean = data as GetAccumulativeSigninResultBean
        if (bean.data.isSignin == 0) {
            SPUtils.putBoolean(fragment.activity, key.element, true)
            // Any earlier dialog held in the static slot is dismissed first, so only the new one
            // stays on screen.
            NewHomeFragment.signDialog?.dismiss()
            NewHomeFragment.signDialog = SevenAccumulativeSignDialog(
                fragment.activity!!,
                R.style.TrasnsparentBgDialog
            )
            NewHomeFragment.signDialog!!.onClickItemListener = CheckSignDialogClickListener(fragment)
            NewHomeFragment.signDialog!!.show()
            NewHomeFragment.signDialog!!.setData(bean.data, true)
        }
    }
}
