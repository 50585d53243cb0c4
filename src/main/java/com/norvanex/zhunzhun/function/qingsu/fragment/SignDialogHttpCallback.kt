/*
 * Receives the result of a sign-status request and turns each outcome into UI work on
 * TalkFragment's sign dialog. Every handler passes its work to Global.whenActivityEnable along
 * with the held fragment, activity and hadFragment flag. On success it builds a new
 * SevenAccumulativeSignDialog, stores it in TalkFragment.signDialog and routes the dialog's item
 * taps to TalkFragment.pageClick.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils

class SignDialogHttpCallback(private val fragment: Fragment?, private val activity: Activity?, private val hadFragment: Boolean, private val needSetBottomButton: Boolean) : HttpUtils.HttpCallback{
    override fun onFail() {
        // Any exception thrown during this call is caught and discarded, so it never propagates
        // back to the caller of onFail.
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
                override fun callback() {
                    ToastUtils.show(activity, "网络异常，请检查网络后重试！")
                }

            })
        } catch (e: Exception) {

        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
                override fun callback() {
                    // Opens LoginActivity with a default LoginParamsBean serialized by Gson, then
                    // shows the expiry toast; unlike SigninHttpCallback, no user data is cleared
                    // here.
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    ToastUtils.show(activity, "登录过期，请重新登录！")
                }

            })
        } catch (e: Exception) {

        }
    }

    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
                override fun callback() {
                    val bean = data as GetAccumulativeSigninResultBean
                    // The dialog held in TalkFragment.signDialog is dismissed before being
                    // replaced, so the field never loses track of an open dialog.
                    TalkFragment.signDialog?.dismiss()
                    val dialog = SevenAccumulativeSignDialog(activity!!, R.style.TrasnsparentBgDialog)
                    TalkFragment.signDialog = dialog
                    // Taps that Global.isFastClick(800) flags are ignored. All other taps go to
                    // TalkFragment.pageClick with the same fragment, activity and flag this
                    // callback holds.
                    dialog.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener{
                        override fun clickItem(position: Int, itemData: GetAccumulativeSigninResultBean.Data?) {
                            if (!Global.isFastClick(800)) {
                                TalkFragment.pageClick(position, itemData, fragment, activity, hadFragment)
                            }
                        }

                    }
                    dialog.show()
                    // The data is filled in only after show(), and needSetBottomButton is passed
                    // through unchanged.
                    dialog.setData(bean.data, needSetBottomButton)
                }
            })
        } catch (e: Exception) {

        }
    }
}
