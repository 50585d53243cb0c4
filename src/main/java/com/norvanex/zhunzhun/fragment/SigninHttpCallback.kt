/*
 * Receives the result of the sign-in request for one date and routes each outcome through
 * Global.whenActivityEnable to an OnActivityEnable callback: a network toast on failure, logout
 * and dialog dismissal on expiry, and result handling on success. The date and needSetBottomButton
 * are used only on the success path.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * 签到请求回调
 */
internal class SigninHttpCallback(
    private val fragment: Fragment,
    private val activity: Activity?,
    private val hadFragment: Boolean,
    private val date: String,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {

    override fun onFail() {
        // Exceptions raised while dispatching are caught and dropped.
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, SigninFailCallback(activity))
        } catch (e: Exception) {
        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(
                fragment, activity, hadFragment, SigninLoginExpiredCallback(activity)
            )
        } catch (e: Exception) {
        }
    }

    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SigninSuccessCallback(data, activity, date, needSetBottomButton, fragment, hadFragment)
            )
        } catch (e: Exception) {
        }
    }
}
