/*
 * Handles the response to a sign-in or reward request for TalkFragment's sign dialog. Each handler
 * runs its work through Global.whenActivityEnable with the held fragment, activity and
 * hadFragment, and discards any exception thrown during that call. On success, the state code and
 * message choose the path. A new sign-in rewires the dialog's taps, records the sign-in for date,
 * refreshes the dialog, may show a reward dialog and may post a sticky event; every other outcome
 * only shows a toast.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentA
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils

class SigninHttpCallback(
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val hadFragment: Boolean,
    private val date: String?,
    private val needSetBottomButton: Boolean
): HttpUtils.HttpCallback {
    override fun onFail() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
                override fun callback() {
                    ToastUtils.show(activity, "网络异常，请检查网络后重试！")
                }

            })
        } catch (e: Exception) {

        }
    }

    override fun onLoginExpired() {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
                override fun callback() {
                    // On expiry it clears stored user data, shows the toast and closes the sign
                    // dialog, but does not open LoginActivity as SignDialogHttpCallback does.
                    Global.clearUserData(activity)
                    ToastUtils.show(activity, "登录过期，请重新登录！")
                    TalkFragment.signDialog?.dismiss()
                }

            })
        } catch (e: Exception) {

        }
    }

    override fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable{
                override fun callback() {
                    val bean = data as GetAccumulativeSigninResultBean
                    // Code 0 counts as a new sign-in only when msg differs from "signed or reward
                    // before"; code 0 with that exact message means the sign-in or reward was
                    // already done.
                    if (bean.state.code == 0 && bean.state.msg != "signed or reward before") {
                        TalkFragment.signDialog?.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener{
                            override fun clickItem(position: Int, itemData: GetAccumulativeSigninResultBean.Data?) {
                                if (!Global.isFastClick(800)) {
                                    TalkFragment.pageClick(position, itemData, fragment, activity, hadFragment)
                                }
                            }

                        }
                        // Records the sign-in for date through Global.setIsSignin before the
                        // dialog is refreshed with the returned data.
                        Global.setIsSignin(activity, true, date)
                        TalkFragment.signDialog?.setData(bean.data, needSetBottomButton)
                        // With coins equal to 0 no reward dialog appears; any other value,
                        // including a negative one, is passed on to TalkFragment.showRewardDialog.
                        if (bean.data.coins != 0) {
                            TalkFragment.showRewardDialog(bean.data.coins, fragment, activity, hadFragment)
                        }
                        // The sticky UpdateToSignedPageEvent is posted only when the fragment is a
                        // NewConstellationFragmentA and date equals the compared date. The
                        // compared date is TalkFragment.checkDate when Global.isOpenDateSelect is
                        // true, otherwise today formatted as yyyy-MM-dd. A sign-in for any other
                        // day posts nothing.
                        if (fragment is NewConstellationFragmentA && date == if(Global.isOpenDateSelect) TalkFragment.checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")) {
                            //发送事件通知页面更新签到状态
                            EventBus.getDefault().postSticky(UpdateToSignedPageEvent())
                        }
                    } else if (bean.state.code == 0 && bean.state.msg == "signed or reward before") {
                        AbScreenUtils.showToast(activity, "已签到或者已领取奖励，请退出重试！")
                    } else if (bean.state.code == 1603) {
                        AbScreenUtils.showToast(activity, "签到失败，暂不能签到以后的日期！")
                    } else if (bean.state.code == 1602) {
                        AbScreenUtils.showToast(activity, "领取奖励失败，累计签到天数不足！")
                    } else {
                        // Any other code, including every nonzero code besides 1602 and 1603, ends
                        // here with the generic failure toast.
                        AbScreenUtils.showToast(activity, "签到失败，请稍后重试！")
                    }
                }
            })
        } catch (e: Exception) {

        }
    }
}
