/*
 * Asks the server whether the logged-in user has a given expert blocked, and reports the answer, a
 * failure or an expired login through BlockCallback.
 */
package com.norvanex.zhunzhun.customview

import android.app.Activity

import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class CustomRequest {
    companion object {
       fun getFollowInfoRequest(activity: Activity, expert_id: String, callback: BlockCallback) {
           // Without a login no request is sent: user data is cleared and onLoginExpired is
           // reported at once.
           if (Global.isLogin(activity)) {
               HttpUtils.getFollowInfo(activity, expert_id, 0, object: HttpUtils.HttpCallback {
                   override fun onLoginExpired() {
                       Global.clearUserData(activity)
                       callback.onLoginExpired()
                   }

                   override fun onSuccess(o: Any?) {
                       val data = o as GetFollowInfoBeanResp
                       // Only attention_status 2 gives isBlock(true), and any other status, such
                       // as 1, gives false. A null or differently typed result throws at the cast
                       // above.
                       val result = data.data.attention_status == 2
                       callback.isBlock(result)
                   }

                   override fun onFail() {
                       callback.onFail()
                   }
               })
           }else {
               Global.clearUserData(activity)
               callback.onLoginExpired()
           }

       }
        interface BlockCallback {
            fun isBlock(result: Boolean)
            fun onFail()
            fun onLoginExpired()
        }
    }
}
