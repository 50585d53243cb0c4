/*
 * Handles the result of sending a chat message. A review status of 1 stamps the message with the
 * returned id and passes it to the success callback, and any other status shows a
 * content-violation toast. An unrecognised response is ignored, a failure shows a retry toast, and
 * an expired login opens LoginActivity.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimReviewStatusBean

class SendCimMessageCallback(
    private val message: CimHistoryRecordResp.DataBean,
    private val onSuccessCallback: (CimHistoryRecordResp.DataBean) -> Unit,
    private val activity: Activity?
) : RetrofitHttpCallback {

    override fun onSuccess(bean: Any?) {
        val dataBean = (bean as? CimReviewStatusBean)?.data ?: return

        if (dataBean.review_status == 1) {
            // The id is written into the caller's own message object, so the caller's reference
            // changes as well.
            message.message_id = dataBean.id
            onSuccessCallback.invoke(message)
        } else {
            ToastUtils.showShort("你的发言内容有违规，请重新输入")
        }
    }

    override fun onFail() {
        ToastUtils.showShort("发送消息失败，请稍后重试")
    }

    override fun onLoginExpired() {
        ToastUtils.showShort("登录过期，请重新登录2222")
        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean().apply {
            isFinish = true
        }))
    }

}
