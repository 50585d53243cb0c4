/*
 * Receives the result of the request that loads the seven-day sign-in dialog and hands each
 * outcome to an OnActivityEnable callback through Global.whenActivityEnable: a toast on failure,
 * clearing of user data on login expiry, and creation of the dialog on success. The four
 * constructor values are passed through unchanged.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

internal class SignDialogHttpCallback(
    private val fragment: Fragment,
    private val activity: Activity?,
    private val hadFragment: Boolean,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    override fun onFail() {
        // Exceptions raised while dispatching are caught and discarded, so they never propagate
        // out of these callback methods.
        try {
            Global.whenActivityEnable(
                fragment, activity, hadFragment, SignDialogFailCallback(activity)
            )
        } catch (e: Exception) {
        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(
                fragment, activity, hadFragment, SignDialogLoginExpiredCallback(activity)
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
                SignDialogSuccessCallback(
                    data, activity, needSetBottomButton, fragment, hadFragment
                )
            )
        } catch (e: Exception) {
        }
    }
}
