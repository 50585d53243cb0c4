/*
 * Takes new-user state data and schedules a GetNewUserStateUiUpdate for it through the activity's
 * safeRunOnUiThread.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

class GetNewUserStateCallback(
    private val activity: Activity?,
    private val fragment: NewConstellationFragmentC
) : (NewUserInfoBean.Data) -> Unit? {

    /**
     * When the activity is null, nothing is scheduled and null is returned; otherwise the result
     * of safeRunOnUiThread is returned.
     */
    override fun invoke(data: NewUserInfoBean.Data): Unit? {
        return activity?.safeRunOnUiThread(GetNewUserStateUiUpdate(activity, data, fragment))
    }
}
