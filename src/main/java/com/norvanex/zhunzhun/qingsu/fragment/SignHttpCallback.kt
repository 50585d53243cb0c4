/*
 * Receives the result of a sign request for the given date and dispatches each outcome through
 * Global.whenActivityEnable with the same fragment, activity and hadFragment. Success goes to
 * SignSuccessCallback along with the date and needSetBottomButton. Login expiry goes to
 * SignLoginExpiredCallback, and failure goes to SignFailCallback.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class SignHttpCallback(
    private val fragment: Fragment,
    private val activity: Activity,
    private val hadFragment: Boolean,
    private val date: String,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        // Exceptions thrown while dispatching are swallowed, as in the other two handlers.
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SignSuccessCallback(data, activity, date, needSetBottomButton, fragment, hadFragment)
            )
        } catch (e: Exception) {
        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, SignLoginExpiredCallback(activity))
        } catch (e: Exception) {
        }
    }

    override fun onFail() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, SignFailCallback(activity))
        } catch (e: Exception) {
        }
    }
}
