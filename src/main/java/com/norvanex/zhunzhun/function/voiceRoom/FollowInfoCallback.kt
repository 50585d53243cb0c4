/*
 * Handles the response of a follow-expert HTTP request. On success it serializes the response as
 * GetFollowInfoBeanResp JSON into a sticky event and then runs the optional callback. On failure
 * it shows a toast, and login expiry is ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.HttpUtils

internal class FollowInfoCallback (
        val callback: (() -> Unit)?
) : HttpUtils.HttpCallback {

    override fun onSuccess(response: Any?) {
        // The cast throws for a null response or one of another type, and then no event is posted.
        val resp = response as GetFollowInfoBeanResp
        EventBus.getDefault().postSticky(AnyEvent("EVENT_FOLLOW_EXPERT_RESULT", Gson().toJson(resp)))
        callback?.invoke()
    }

    override fun onFail() {
        ToastUtils.showShort("关注失败，请稍后重试")
    }

    override fun onLoginExpired() {
    }
}
