/*
 * Handles the reply to a request asking an expert to come online. The reply is read as an
 * AppointTimeBean, and its state code picks a toast; on success it also triggers an IM status
 * query for the same expert. A null bean or a null state matches neither branch and does nothing.
 * Failures are ignored, and an expired login sends the user to the login screen on the UI thread.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.AppointTimeBean
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class AddExpertNoticeCallback(private val activity: Activity, private val expertId: String) :
    HttpUtils.HttpCallback {
    override fun onSuccess(o: Any?) {
        val bean = o as AppointTimeBean?
        val onlineBean = bean != null && bean.state != null && bean.state!!.code == 0
        // Code 1506 gets a different toast and no further call; any other code is ignored.
        val beforeBean = bean != null && bean.state != null && bean.state!!.code == 1506
        if (onlineBean) {
            AbScreenUtils.showToast(activity, "已发送上线邀请，老师上线后将通知您")
            ChatActivity.queryExpertStatusIM(
                activity,
                expertId,
                "",
                "",
                ChatActivity.OFFLINE_CHAT_REMIND,
                Message.TYPE_SYSTEM
            )
        } else if (beforeBean) {
            AbScreenUtils.showToast(activity, "您已提醒过老师，请晚点再试哦")
        }
    }

    override fun onFail() {}
    override fun onLoginExpired() {
        activity.runOnUiThread {
            AbScreenUtils.showToast(
                Global.getContext(),
                "登录过期，请重新登录!"
            )
            LoginActivity.launch(
                activity,
                com.google.gson.Gson().toJson(LoginParamsBean())
            )
        }
    }
}
