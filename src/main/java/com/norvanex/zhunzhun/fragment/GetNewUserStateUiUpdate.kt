/*
 * Applies the new-user state to the constellation fragment's header. State 0 shows the animated
 * daily-sign entry and hides the static daily icon, the new-user icon and its tip. State 1 shows
 * the static daily icon and the new-user icon, and shows the tip unless the user has closed it.
 * Both states create a new exposure trace id, store it on the fragment and report the daily-sign
 * entry exposure with that same id. Any other state leaves the views alone, but
 * hideMediumRiskViews runs after the switch in every case. Each branch reads fragment.view with
 * !!, so this must run while the fragment still has a view.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC.Companion.TAG
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

class GetNewUserStateUiUpdate(
    private val activity: Activity,
    private val data: NewUserInfoBean.Data,
    private val fragment: NewConstellationFragmentC
) : () -> Unit {

    override fun invoke() {
        // The closed flag is stored per user, so USER_ID 42 reads the key iv_new_user_tips_42. A
        // missing key counts as not closed, so the tip is shown.
        val isCloseTips = SPUtils.getBoolean(activity, "iv_new_user_tips_" + Global.USER_ID, false)
        TAG
        StringBuilder().append("getNewUserStateData: ").append(data.state)
        when (data.state) {
            0 -> {
                fragment.view!!.findViewById<ImageView>(R.id.iv_new_user).gone()
                fragment.view!!.findViewById<ImageView>(R.id.iv_new_user_tips).gone()
                fragment.view!!.findViewById<ImageView>(R.id.iv_daily).gone()
                fragment.view!!.findViewById<LottieAnimationView>(R.id.iv_daily_lottie).visible()
                fragment.homeDailySignTraceId = ExposeManager.getInstance().getUUID()
                ExposeInfoReport.uploadVajraPositionEntryExpose("home_daily_sign", fragment.homeDailySignTraceId)
            }
            1 -> {
                TAG
                StringBuilder().append("getNewUserStateData isCloseTips: ").append(isCloseTips)
                fragment.view!!.findViewById<ImageView>(R.id.iv_new_user).visible()
                fragment.view!!.findViewById<ImageView>(R.id.iv_daily).visible()
                fragment.view!!.findViewById<LottieAnimationView>(R.id.iv_daily_lottie).gone()
                fragment.homeDailySignTraceId = ExposeManager.getInstance().getUUID()
                ExposeInfoReport.uploadVajraPositionEntryExpose("home_daily_sign", fragment.homeDailySignTraceId)
                if (isCloseTips) {
                    fragment.view!!.findViewById<ImageView>(R.id.iv_new_user_tips).gone()
                } else {
                    fragment.view!!.findViewById<ImageView>(R.id.iv_new_user_tips).visible()
                }
            }
        }
        fragment.hideMediumRiskViews()
    }
}
