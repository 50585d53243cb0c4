/*
 * Processes the server's answer to a sign-in request for one date and updates the shared dialog in
 * place. It does not create a new dialog. Work is again deferred through
 * Global.whenActivityEnable. A code-0 result is accepted unless its msg is "signed or reward
 * before". On acceptance it reinstalls the click handler and records the signed state for date. It
 * then refreshes the dialog, may show a reward dialog and may post a sticky page event. Every
 * other result maps to a toast. An expired login clears stored user data and closes the dialog.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * Unlike SignDialogCallback, activity is non-null here, and date is the day the request signed,
 * not necessarily today.
 */
class SigninCallback(
    private val fragment: Fragment,
    private val activity: Activity,
    private val hadFragment: Boolean,
    private val date: String,

    //自动弹出和获取数据才显示初始状态下面的翻牌按钮
    //手动签到就最初不显示
    private val needSetBottomButton: Boolean
) : HttpUtils.HttpCallback {
    override
    fun onFail() {
        try {

            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override
                fun callback() {
                    ToastUtils.showShort("网络异常，请检查网络后重试！")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override
    fun onLoginExpired() {
        try {
            Global.whenActivityEnable(
                fragment,
                activity,
                hadFragment,
                object : OnActivityEnable {
                    override
                    fun callback() {

                        // User data is cleared before the toast and dismissal, and no login screen
                        // is opened from this path.
                        Global.clearUserData(activity)

                        ToastUtils.showShort("登录过期，请重新登录！")
                        // The safe call does nothing when no dialog is currently held.
                        NewHomeFragmentA.signDialog?.dismiss()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override
    fun onSuccess(data: Any?) {
        try {
            Global.whenActivityEnable(fragment, activity, hadFragment, object : OnActivityEnable {
                override
                fun callback() {
                    val bean = data as GetAccumulativeSigninResultBean
                    // The branch order matters. Code 0 is split on msg first, then the specific
                    // codes, then a generic failure. For example, code 0 with msg "signed or
                    // reward before" only shows a toast and changes no state.
                    if (bean.state.code == 0 && bean.state.msg != "signed or reward before") {
                        // With signDialog null, the listener and setData are skipped, but the
                        // signed state and reward dialog still go ahead.
                        NewHomeFragmentA.signDialog?.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener { override fun clickItem(position: Int, signinData: GetAccumulativeSigninResultBean.Data?) {
                            if (Global.isFastClick(800)) {
                                return
                            }
                            NewHomeFragmentA.pageClick(position, signinData, fragment, activity, hadFragment)
                        } }
                        // Marks date as signed, which may be a past day chosen by the user rather
                        // than today.
                        Global.setIsSignin(activity, true, date)

                        NewHomeFragmentA.signDialog?.setData(bean.data, needSetBottomButton)

                        // A coins value of 0 skips the reward dialog, and any other value, even
                        // negative, shows it.
                        if (bean.data.coins != 0) {
                            NewHomeFragmentA.showRewardDialog(bean.data.coins, fragment, activity, hadFragment)
                        }
                        // The page event is only considered when the request came from
                        // NewConstellationFragmentA.
                        if (fragment is NewConstellationFragmentA) {
                            var currentSelectTime = ""
                            // The compared date is NewHomeFragmentA.checkDate when date selection
                            // is on. Otherwise it is today formatted yyyy-MM-dd. So with selection
                            // off, signing yesterday's date fails the comparison below.
                            currentSelectTime = if (Global.isOpenDateSelect) {
                                NewHomeFragmentA.checkDate
                            } else {
                                DateUtils.getCurrentTime("yyyy-MM-dd")
                            }
                            // UpdateToSignedPageEvent is passed to EventBus.getDefault().postSticky() only when the signed
                            // date equals the date being shown.
                            if (date == currentSelectTime) {
                                // A sticky post stays in EventBus, so a subscriber that registers
                                // after this still receives the event.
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
                        AbScreenUtils.showToast(activity, "签到失败，请稍后重试！")
                    }
                }
            })

        } catch (e: Exception) {
            // Only exceptions raised while calling whenActivityEnable itself are printed here.
            e.printStackTrace()
        }
    }
}
