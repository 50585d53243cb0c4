/*
 * Interprets a sign-in response for one date. Only code 0 without the already-signed message
 * counts as a new sign-in: it rewires the shared sign dialog's listener, records the sign-in,
 * refreshes the dialog, offers any coin reward and, for NewConstellationFragmentA, may post a
 * sticky refresh event. Every other outcome only shows a toast chosen by code.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global

//  签到请求成功回调
internal class SigninSuccessCallback(
    private val data: Any?,
    private val activity: Activity?,
    private val date: String,
    private val needSetBottomButton: Boolean,
    private val fragment: Fragment,
    private val hadFragment: Boolean
) : OnActivityEnable {
    override fun callback() {
        val bean = data as GetAccumulativeSigninResultBean
        // Code 0 with msg "signed or reward before" falls to the next branch, while code 1602
        // reaches the insufficient-days toast.
        if (bean.state.code == 0 && bean.state.msg != "signed or reward before") {
            // Taps on the held dialog now go to SigninClickListener. If no dialog is held, these
            // null-safe calls do nothing.
            NewHomeFragment.signDialog?.onClickItemListener =
                SigninClickListener(fragment, activity, hadFragment)

            Global.setIsSignin(activity, true, date)
            // 是否需要设置底部按钮
            NewHomeFragment.signDialog?.setData(bean.data, needSetBottomButton)

            if (bean.data.coins != 0) {
                // 领取了奖励金币时弹出奖励弹框
                NewHomeFragment.showRewardDialog(bean.data.coins, fragment, activity, hadFragment)
            }

            if (fragment is NewConstellationFragmentA) {
                // 签到日期与当前选择的日期（或今天）一致时通知刷新为已签到页面
                if (date == (if (Global.isOpenDateSelect) NewHomeFragment.checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"))) {
                    // postSticky keeps the event for subscribers that register later.
                    EventBus.getDefault().postSticky(UpdateToSignedPageEvent())
                }
            }
        } else if (bean.state.code == 0 && bean.state.msg == "signed or reward before") {
            // code为0代表请求成功，但是不一定代表签到成功（比如已经领取过奖励）
            AbScreenUtils.showToast(activity, "已签到或者已领取奖励，请退出重试！")
        } else if (bean.state.code == 1603) {
            AbScreenUtils.showToast(activity, "签到失败，暂不能签到以后的日期！")
        } else if (bean.state.code == 1602) {
            AbScreenUtils.showToast(activity, "领取奖励失败，累计签到天数不足！")
        } else {
            // Any other code, including non-zero codes besides 1602 and 1603, ends here.
            AbScreenUtils.showToast(activity, "签到失败，请稍后重试！")
        }
    }
}
