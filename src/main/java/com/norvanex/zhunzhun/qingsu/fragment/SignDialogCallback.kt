/*
 * Handles the reply to a request for accumulated sign-in data and shows it in a new
 * SevenAccumulativeSignDialog stored in AskFragment.signDialog. On success the reply is shown in
 * that dialog. On an expired login the user is sent to LoginActivity, and on failure a
 * network-error toast appears. Each outcome runs inside Global.whenActivityEnable, and any
 * exception escaping that call is caught and ignored.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog

class SignDialogCallback(
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val hadFragment: Boolean,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {

    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override fun callback() {
					// Requires data to be a GetAccumulativeSigninResultBean, because the cast
					// throws on any other type.
					val bean = data as GetAccumulativeSigninResultBean
					// Any dialog already held is dismissed before the shared field is replaced, so
					// only the newest instance stays referenced.
					AskFragment.signDialog?.dismiss()
					AskFragment.signDialog = SevenAccumulativeSignDialog(activity!!, R.style.TrasnsparentBgDialog)
					AskFragment.signDialog!!.setOnClickItemListener(object : SevenAccumulativeSignDialog.OnClickItemListener {
						override fun clickItem(index: Int, signinData: GetAccumulativeSigninResultBean.Data) {
                            // Taps for which Global.isFastClick(800) returns true are dropped
                            // before reaching AskFragment.pageClick.
                            if (!Global.isFastClick(800)) {
                                AskFragment.pageClick(index, signinData, fragment, activity, hadFragment)
                            }
						}
					})
					AskFragment.signDialog!!.show()
					// setData is called only after show(), and needSetBottomButton is passed
					// through unchanged.
					AskFragment.signDialog!!.setData(bean.data, needSetBottomButton)
                }
            })
        } catch (e: Exception) {}
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override fun callback() {
					ToastUtils.show(activity, "登录过期，请重新登录！")
					// LoginActivity receives a default LoginParamsBean serialized to JSON with
					// Gson.
					LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            })
        } catch (e: Exception) {}
    }

    override fun onFail() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override fun callback() {
					ToastUtils.show(activity, "网络异常，请检查网络后重试！")
                }
            })
        } catch (e: Exception) {}
    }
}
