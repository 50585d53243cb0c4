/*
 * Success callback for the coupon resource list. If the first entry is available, the activity
 * applies it as the selected coupon. Otherwise the coupon is dropped and the full price is shown.
 */
package com.norvanex.zhunzhun.function.pay

import android.widget.LinearLayout
import android.widget.TextView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.visible

internal class GetUserKindsResourceDataOnSuccess(private val data: Any?, private val activity: ManualAnswerPayActivity) {
    suspend operator fun invoke() {
        val resp = data as MutableList<GetUserKindsResourceBean.DataBean>
        // Only the first entry is checked, and an empty list takes the no-coupon branch.
        if (resp.isNotEmpty() && resp[0].available_status == 1) {
            activity.selectCouponUpdateUI(resp[0])
        } else {
            activity. hadUseCoupons = false
            activity.findViewById<LinearLayout>(R.id.ll_select_couple).invisible()
            activity.findViewById<TextView>(R.id.empty_coupon).visible()
            activity.findViewById<LinearLayout>(R.id.ll_normal_pay).visible()
            activity.findViewById<LinearLayout>(R.id.ll_pay_other).gone()
            // The price text is payNum divided by 100, so a payNum of 1990.0 shows "19.9".
            activity.findViewById<TextView>(R.id.tv_price).text = "${activity.payNum / 100}"
            // The adapter gets the undiscounted amount and is redrawn to match.
            activity.payAdapter?.selectedPayNum = activity.payNum
            activity.payAdapter?.notifyDataSetChanged()
        }
    }
}
