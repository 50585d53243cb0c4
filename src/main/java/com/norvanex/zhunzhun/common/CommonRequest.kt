/*
 * Sends changed user fields to the server through HttpUtils.updateUser from a static helper that
 * needs no instance.
 */
package com.norvanex.zhunzhun.common

import android.content.Context
import com.norvanex.zhunzhun.utils.HttpUtils
import org.json.JSONObject

class CommonRequest {

    companion object {

        fun updateUserInfo(context : Context, modifyDataObject: JSONObject) {
            // The callback acts on none of the three outcomes, so the caller gets no signal of
            // success, expired login or failure.
            HttpUtils.updateUser(context, modifyDataObject,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onLoginExpired() {
                    }

                    override fun onFail() {
                    }
                }
            )

        }
    }


}
