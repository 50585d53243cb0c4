/*
 * Applies a sign-in response to AskFragment's sign dialog, choosing its path from state.code and
 * state.msg. On a new sign-in it installs SigninClickItemListener, records the sign-in for date
 * and refreshes the dialog. It also shows a reward dialog when coins is nonzero and posts a sticky
 * UpdateToSignedPageEvent when the date matches. Every other code only shows a toast.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentA
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global

class SigninSuccessCallback(
        private val data: Any?,
        private val activity: Activity,
        private val date: String,
        private val needSetBottomButton: Boolean,
        private val fragment: Fragment,
        private val hadFragment: Boolean
) : OnActivityEnable {
    override fun callback() {
        val bean = data as GetAccumulativeSigninResultBean
        // Code 0 with the message "signed or reward before" skips this branch and falls to the
        // already-done toast.
        if (bean.state.code == 0 && bean.state.msg != "signed or reward before") {
            AskFragment.signDialog?.onClickItemListener = SigninClickItemListener(
                    fragment,
                    activity,
                    hadFragment
            )
            Global.setIsSignin(activity, true, date)
            AskFragment.signDialog?.setData(bean.data, needSetBottomButton)
            if (bean.data.coins != 0) {
                AskFragment.showRewardDialog(bean.data.coins, fragment, activity, hadFragment)
            }
            //更新星座页面的签到按钮状态
            if (fragment is NewConstellationFragmentA) {
                // The compared date is AskFragment.checkDate while Global.isOpenDateSelect is
                // true, otherwise today formatted as yyyy-MM-dd. A sign-in for any other date
                // posts no event, so the page's button state is not updated.
                val checkDateStr = if (Global.isOpenDateSelect) AskFragment.checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")
                if (date == checkDateStr) {
                    EventBus.getDefault().postSticky(UpdateToSignedPageEvent())
                }
            }
        } else if (bean.state.code == 0 && bean.state.msg == "signed or reward before") {
            AbScreenUtils.showToast(activity, "已签到或者已领取奖励，请退出重试！")
        } else if (bean.state.code == 1603) {
            AbScreenUtils.showToast(activity, "签到失败，暂不能签到以后的日期！")
        } else if (bean.state.code == 1602) {
            AbScreenUtils.showToast(activity, "领取奖励失败，累计签到天数不足！")
        } else {
            // Every code other than 0, 1602 and 1603 gets this generic failure toast.
            AbScreenUtils.showToast(activity, "签到失败，请稍后重试！")
        }
    }
}
