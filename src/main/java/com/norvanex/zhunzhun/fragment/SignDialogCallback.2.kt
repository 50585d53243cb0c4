/*
 * Handles the HTTP response for loading sign-in data and turns it into UI work. Each handler hands
 * its work to Global.whenActivityEnable with the stored fragment, activity and hadFragment. The
 * actual toast, login launch or dialog rebuild happens inside the OnActivityEnable callback it
 * passes. A failure shows a network toast, and an expired login shows a toast and opens
 * LoginActivity. Success replaces the dialog shared in NewHomeFragmentA.signDialog and fills it
 * with the response data.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * activity is nullable here, and the success and login paths pass it on or force-unwrap it without
 * checking.
 */
class SignDialogCallback(
    private val fragment: Fragment,
    private val activity: Activity?,
    private val hadFragment: Boolean,

    //自动弹出和获取数据才显示初始状态下面的翻牌按钮
    //手动签到就最初不显示
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    override
    fun onFail() {
        try {

            // The try only covers exceptions thrown while this call is being made.
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override
                fun callback() {
                    ToastUtils.showShort("网络异常，请检查网络后重试！")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override
    fun onLoginExpired() {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                object : OnActivityEnable {
                    override
                    fun callback() {
                        ToastUtils.showShort("登录过期，请重新登录！")
                        // Sends a default LoginParamsBean serialized with Gson as the launch
                        // parameter.
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override
    fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override
                fun callback() {
                    // The cast is inside the try only if whenActivityEnable runs the callback
                    // synchronously.
                    val bean = data as GetAccumulativeSigninResultBean
                    // The dialog is recreated on every success, and the previous one is dismissed
                    // first, so only one is shown.
                    NewHomeFragmentA.signDialog?.dismiss()
                    NewHomeFragmentA.signDialog =
                        SevenAccumulativeSignDialog(activity!!, R.style.TrasnsparentBgDialog)
                    // A Kotlin SAM lambda, and the labelled return ends only this click, not the
                    // callback.
                    NewHomeFragmentA.signDialog!!.setOnClickItemListener { position, signinData ->
                        if (Global.isFastClick(800)) {
                            return@setOnClickItemListener
                        }
                        // The handler reuses this callback's fragment, activity and hadFragment,
                        // so pageClick sees the same context as the request.
                        NewHomeFragmentA.pageClick(position, signinData, fragment, activity, hadFragment)
                    }

                    NewHomeFragmentA.signDialog!!.show()

                    // setData runs after show(), with the flag from the constructor: true for
                    // automatic pop-ups and data fetches, false for manual sign-in.
                    NewHomeFragmentA.signDialog!!.setData(bean.data, needSetBottomButton)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
