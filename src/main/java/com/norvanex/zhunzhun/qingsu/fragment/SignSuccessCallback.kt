/*
 * Applies the server's answer to a sign or reward request. When the request is a fresh success, it
 * rebinds the open sign dialog's taps, records the date and refreshes the dialog. It then shows
 * the reward dialog if coins were granted and may post a sticky UpdateToSignedPageEvent. Every
 * other answer only shows a toast chosen by code and message.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentA
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import org.greenrobot.eventbus.EventBus

class SignSuccessCallback(
    private val data: Any?, private val activity: Activity, private val date: String, private val needSetBottomButton: Boolean,
    private val fragment: Fragment, private val hadFragment: Boolean
) : OnActivityEnable {
    override fun callback() {
        val bean = data as GetAccumulativeSigninResultBean

        // Code 0 counts as a fresh success only when msg differs from the exact text "signed or
        // reward before"; code 0 with that text falls to the next branch.
        if (bean.state.code == 0 && bean.state.msg != "signed or reward before") {
            TalkFragment.signDialog?.setOnClickItemListener(SignSuccessClickItemListener(fragment, activity, hadFragment))

            //设置最近一次签到日期
            Global.setIsSignin(activity, true, date)
            // If signDialog is null, the listener and setData calls are skipped, but the date is
            // still stored and the reward dialog can still appear.
            TalkFragment.signDialog?.setData(bean.data, needSetBottomButton)
            //领取了签到奖励，显示奖励弹窗
            if (bean.data.coins != 0) {
                TalkFragment.showRewardDialog(bean.data.coins, fragment, activity, hadFragment)
            }
            //通知更新为已签到页面
            if (fragment is NewConstellationFragmentA) {
                // The comparison uses TalkFragment.checkDate while Global.isOpenDateSelect is set,
                // and otherwise today's date as yyyy-MM-dd. A date held in another format never
                // matches, so no event is posted.
                val currentTime =
                    if (Global.isOpenDateSelect) TalkFragment.checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")
                if (date == currentTime) {
                    val updateEvent = UpdateToSignedPageEvent()
                    // postSticky keeps the event on the default EventBus, so a subscriber that
                    // registers later still receives it.
                    EventBus.getDefault().postSticky(updateEvent)
                }
            }
        } else if (bean.state.code == 0 && bean.state.msg == "signed or reward before") {
            AbScreenUtils.showToast(activity, "已签到或者已领取奖励，请退出重试！")
        } else if (bean.state.code == 1603) {
            AbScreenUtils.showToast(activity, "签到失败，暂不能签到以后的日期！")
        } else if (bean.state.code == 1602) {
            AbScreenUtils.showToast(activity, "领取奖励失败，累计签到天数不足！")
        } else {
            AbScreenUtils.showToast(activity, "签到失败，请稍后重试！")
        }
    }
}
