/*
 * Opens the seven-day accumulative sign-in dialog once the caller's check shows the user has not
 * signed in yet. It first stores a true flag under key.element, then replaces the dialog instance
 * shared through NewHomeFragmentA.signDialog. Item clicks go to NewHomeFragmentA.pageClick.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import kotlin.jvm.internal.Ref

class CheckSignDialogCallback(
    private val data: Any?,
    private val homeFragment: NewHomeFragmentA,
    private val key: Ref.ObjectRef<String>
) : OnActivityEnable {
    override
    fun callback() {
        // A null or differently typed data makes this cast throw, and nothing in this method
        // catches it.
        val bean = data as GetAccumulativeSigninResultBean

        if (bean.data.isSignin == 0) {
            // key is a Ref, so whatever string the caller has put into element by callback time is
            // used as the preference key.
            SPUtils.putBoolean(homeFragment.activity, key.element, true)

            // Dismissing the old instance before reassigning keeps two sign-in dialogs from
            // stacking.
            NewHomeFragmentA.signDialog?.dismiss()
            // Throws if the fragment is no longer attached to an activity.
            NewHomeFragmentA.signDialog = SevenAccumulativeSignDialog(homeFragment.activity!!, R.style.TrasnsparentBgDialog)
            NewHomeFragmentA.signDialog!!.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener { override fun clickItem(position: Int, signinData: GetAccumulativeSigninResultBean.Data?) {
                if (Global.isFastClick(800)) {
                    return
                }
                NewHomeFragmentA.pageClick(position, signinData, homeFragment, homeFragment.activity, true)
            } }

            NewHomeFragmentA.signDialog!!.show()
            // Passing true matches the constructor note in SignDialogCallback: automatic pop-ups
            // show the bottom button.
            NewHomeFragmentA.signDialog!!.setData(bean.data, true)
        }
    }
}
