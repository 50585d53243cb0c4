/*
 * Receives the result of the request whose data fills a new sign dialog, and turns each outcome
 * into an OnActivityEnable callback for Global.whenActivityEnable. It passes along the same
 * fragment, activity and hadFragment each time. Success goes to SignDialogSuccessCallback, which
 * also gets needSetBottomButton. Login expiry goes to SignDialogLoginExpiredCallback, and failure
 * goes to SignDialogFailCallback.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class SignDialogHttpCallback(
    private val fragment: Fragment,
    private val activity: Activity,
    private val hadFragment: Boolean,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        // Any exception thrown while dispatching is caught and dropped here, and the same holds in
        // the other two handlers.
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SignDialogSuccessCallback(data, activity, needSetBottomButton, fragment, hadFragment)
            )
        } catch (e: Exception) {
        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, SignDialogLoginExpiredCallback(activity))
        } catch (e: Exception) {
        }
    }

    override fun onFail() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, SignDialogFailCallback(activity))
        } catch (e: Exception) {
        }
    }
}
