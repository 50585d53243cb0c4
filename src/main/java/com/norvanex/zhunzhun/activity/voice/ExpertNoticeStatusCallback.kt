/*
 * Reacts to the reply of an expert-notice request. State code 0 shows a confirmation toast and,
 * only when the host screen is a ChatActivity, posts a sticky AnyEvent(1409) on the default
 * EventBus so that subscribers registering later still receive it. Code
 * RetrofitUtils.RESPONSE_BEFORE shows a different toast. Failure and login expiry are ignored.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.bean.ExpertNoticeStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils

class ExpertNoticeStatusCallback(private val activity: Activity) : RetrofitHttpCallback {
    override fun onSuccess(o: Any?) {
        val bean = o as ExpertNoticeStatusBean
        if (bean.state.code == 0) {
            AbScreenUtils.showToast(activity, "已发送上线邀请，老师上线后将通知您")
            if (activity is ChatActivity) {
                EventBus.getDefault().postSticky(AnyEvent(1409))
            }
        } else if (bean.state.code == RetrofitUtils.RESPONSE_BEFORE) {
            AbScreenUtils.showToast(activity, "您已提醒过老师，请晚点再试哦")
        }
    }

    override fun onFail() {}
    override fun onLoginExpired() {}
}
