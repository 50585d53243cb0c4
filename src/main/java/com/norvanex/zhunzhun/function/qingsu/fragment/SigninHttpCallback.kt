package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * Like SignDialogHttpCallback, but also passes the signed date on to SigninSuccessCallback.
 */
class SigninHttpCallback(
        private val fragment: Fragment,
        private val activity: Activity,
        private val hadFragment: Boolean,
        private val date: String,
        private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SigninSuccessCallback(
                    data,
                    activity,
                    date,
                    needSetBottomButton,
                    fragment,
                    hadFragment
                )
            )
        }catch (e: Exception) {

        }
    }

    /**
     * Login expiry here clears user data rather than opening login.
     */
    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SigninLoginExpiredCallback(activity)
            )
        }catch (e: Exception) {

        }
    }

    override fun onFail() {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SigninFailCallback(activity)
            )
        }catch (e: Exception) {

        }
    }
}
