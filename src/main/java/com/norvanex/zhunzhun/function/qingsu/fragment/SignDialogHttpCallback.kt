package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * Each HTTP outcome is handed to Global.whenActivityEnable with its own callback; exceptions on
 * that path are caught and dropped.
 */
class SignDialogHttpCallback(
    private val fragment: Fragment,
    private val activity: Activity,
    private val hadFragment: Boolean,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    /**
     * The same fragment, activity and hadFragment go on, so the new dialog routes its clicks the
     * same way.
     */
    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SignDialogSuccessCallback(
                    data,
                    activity,
                    needSetBottomButton,
                    fragment,
                    hadFragment
                )
            )
        }catch (e: Exception) {

        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                SignDialogLoginExpiredCallback(activity)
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
                SignDialogFailCallback(activity)
            )
        }catch (e: Exception) {

        }
    }
}
