/*
 * Runs once an activity is available and reacts to the accumulative sign-in result. Only when
 * isSignin() returns 0 does it store true under the shared key and swap TalkFragment's static sign
 * dialog for a fresh SevenAccumulativeSignDialog. It then routes clicks to SignClickItemListener,
 * shows the dialog and fills it with the bean data.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog
import kotlin.jvm.internal.Ref

class SignDialogCallback(private val data: Any,
     private val fragment: TalkFragment,
     private val key: Ref.ObjectRef<String>) : OnActivityEnable {

    override fun callback() {
        // The cast throws ClassCastException if data is not a GetAccumulativeSigninResultBean.
        var bean = data as GetAccumulativeSigninResultBean
        if (bean.data.isSignin() == 0) {
            SPUtils.putBoolean(
                fragment.activity,
                key.element,
                true
            )
            // The previous dialog is dismissed before the static field is overwritten, so no
            // earlier instance stays on screen.
            TalkFragment.signDialog?.dismiss()
            TalkFragment.signDialog = SevenAccumulativeSignDialog(
                fragment.activity!!,
                R.style.TrasnsparentBgDialog
            )
            TalkFragment.signDialog!!.setOnClickItemListener(SignClickItemListener(fragment))
            TalkFragment.signDialog!!.show()
            // setData is called after show() on the same instance.
            TalkFragment.signDialog!!.setData(bean.data, true)
        }
    }

}
