/*
 * Handles the reply to a sign-in or reward request for one date and updates the shared
 * AskFragment.signDialog to match. An accepted reply rewires the dialog's tap listener, stores the
 * sign-in for date, and refreshes the dialog. It may also open the reward dialog and post a sticky
 * signed-page event. A rejected reply maps its state code to a toast. Each branch runs inside
 * Global.whenActivityEnable, and escaping exceptions are caught and ignored.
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
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog
import org.greenrobot.eventbus.EventBus

class SigninCallback(
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val hadFragment: Boolean,
    private val date: String,
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {

    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override fun callback() {
                    val bean = data as GetAccumulativeSigninResultBean
                    // Only code 0 with a message other than the exact text "signed or reward
                    // before" counts as a new sign-in. Code 0 with that text falls through to the
                    // already-signed toast below.
                    if (bean.state.code == 0 && bean.state.msg != "signed or reward before") {
                        // The listener is set again so that dialog taps use this callback's
                        // fragment, activity and hadFragment.
                        AskFragment.signDialog?.setOnClickItemListener(object : SevenAccumulativeSignDialog.OnClickItemListener {
                            override fun clickItem(index: Int, signinData: GetAccumulativeSigninResultBean.Data) {
                                if (!Global.isFastClick(800)) {
                                    AskFragment.pageClick(index, signinData, fragment, activity, hadFragment)
                                }
                            }
                        })
                        // 设置签到数据
                        Global.setIsSignin(activity, true, date)
                        AskFragment.signDialog?.setData(bean.data, needSetBottomButton)
                        // With coins 0 no reward dialog opens. With, say, 5 coins
                        // AskFragment.showRewardDialog receives 5.
                        if (bean.data.coins != 0) AskFragment.showRewardDialog(bean.data.coins, fragment, activity, hadFragment)
                        if (fragment is NewConstellationFragmentA) {
                            // When date selection is open, AskFragment.checkDate stands in for
                            // today. Otherwise the current date formatted yyyy-MM-dd is used. The
                            // sticky UpdateToSignedPageEvent is posted only when that string
                            // equals date.
                            val today = if (Global.isOpenDateSelect) AskFragment.checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")
                            if (date == today) {
                                EventBus.getDefault().postSticky(UpdateToSignedPageEvent())
                            }
                        }
                    } else {
                        if (bean.state.code == 0 && bean.state.msg == "signed or reward before") {
                            AbScreenUtils.showToast(activity, "已签到或者已领取奖励，请退出重试！")
                        } else if (bean.state.code == 1603) {
                            AbScreenUtils.showToast(activity, "签到失败，暂不能签到以后的日期！")
                        } else if (bean.state.code == 1602) {
                            AbScreenUtils.showToast(activity, "领取奖励失败，累计签到天数不足！")
                        } else AbScreenUtils.showToast(activity, "签到失败，请稍后重试！")
                    }
                }
            })
        } catch (e: Exception) {}
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override fun callback() {
                    // User data is cleared and the sign dialog closed, but unlike
                    // SignDialogCallback no login screen is launched.
                    Global.clearUserData(activity)
                    ToastUtils.show(activity, "登录过期，请重新登录！")
                    AskFragment.signDialog?.dismiss()
                }
            })
        } catch (e: Exception) {}
    }

    override fun onFail() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override fun callback() {
                    ToastUtils.show(activity, "网络异常，请检查网络后重试！")
                }
            })
        } catch (e: Exception) {}
    }
}
