/*
 * Callback for the agreement update: on success it stores true under the current user's
 * "_QUERY_AGREE" key, and it ignores failure and expired login.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

internal class UpdateAgreementCallback(private val activity: Activity?) : RetrofitHttpCallback {
    override fun onSuccess(obj: Any?) {
        SPUtils.putBoolean(activity, Global.USER_ID + "_QUERY_AGREE", true)
    }

    override fun onFail() {}
    override fun onLoginExpired() {}
}
