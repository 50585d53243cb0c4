/*
 * Success callback for the V2 per-item coupon lookup. Each resource entry's first available coupon
 * is copied onto its matching pay item. The pay item that matches the first resource entry then
 * becomes the selection: its id, voice_num and gross go to the activity, and its coupon is applied
 * or the no-coupon layout is shown. A null or empty list, or any exception, hands over to the
 * non-V2 resource request.
 */
package com.norvanex.zhunzhun.function.pay

import android.widget.LinearLayout
import android.widget.TextView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceV2Bean
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.visible

internal class GetUserKindsResourceDataV2OnSuccess(
    private val data: Any?,
    private val activity: ManualAnswerPayActivity,
    private val payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>,
) {
    suspend operator fun invoke() {
        try {
            // The safe cast gives null for any other type, which the next check treats as empty.
            val resourceList = data as? ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>
            if (resourceList.isNullOrEmpty()) {
                activity.getUserKindsResourceData()
                return
            }

            // Attach the first available coupon of each item to its matching pay item
            resourceList.forEach { itemRes ->
                val matchItem = payInfoItemList.find { it.id == itemRes.item_id }
                // Resource entries whose item_id matches no pay item are skipped.
                if (matchItem != null) {
                    if (itemRes.resource_list.isNotEmpty()) {
                        // The first coupon with available_status 1 wins, not necessarily the
                        // biggest discount.
                        val availableCoupon = itemRes.resource_list.find { it.available_status == 1 }
                        if (availableCoupon != null) {
                            matchItem.isHasCouponDiscount = true
                            // Missing fields get defaults: discount "0", an empty name, wallet pay
                            // 1 and price type -1.
                            matchItem.discountGross = availableCoupon.discount_price?.toString() ?: "0"
                            matchItem.bestCouponName = availableCoupon.coupon_name ?: ""
                            matchItem.bestDiscountInfo = availableCoupon.discount_info
                            matchItem.bestResourceId = availableCoupon.resource_id
                            matchItem.bestWalletPayAllowed = availableCoupon.wallet_pay_allowed ?: 1
                            matchItem.bestPriceType = availableCoupon.price_type ?: -1
                        }
                    }
                }
            }

            // The selection follows the first resource entry even when it had no coupon. If its
            // item_id is not in payInfoItemList, index 0 is used, and an empty pay list throws
            // into the catch.
            val firstItemId = resourceList[0].item_id
            var targetIdx = payInfoItemList.indexOfFirst { it.id == firstItemId }
            if (targetIdx < 0) targetIdx = 0

            val targetItem = payInfoItemList[targetIdx]
            activity.item_id = targetItem.id.toInt()
            activity.voice_num = targetItem.voice_num
            // payNum and gross both start from the item's full gross.
            activity.payNum = targetItem.gross.toDouble()
            activity.gross = targetItem.gross.toDouble()

            if (targetItem.isHasCouponDiscount) {
                // The stored best-coupon fields are rebuilt into the older bean, so the same
                // selectCouponUpdateUI path as the non-V2 handler applies.
                val couponBean = GetUserKindsResourceBean.DataBean().apply {
                    resource_id = targetItem.bestResourceId
                    coupon_name = targetItem.bestCouponName
                    discount_info = targetItem.bestDiscountInfo
                    // discountGross was stored as text, and text that is not an integer, such as
                    // "12.5", becomes 0 here.
                    discount_price = targetItem.discountGross.toIntOrNull() ?: 0
                    wallet_pay_allowed = targetItem.bestWalletPayAllowed
                }
                activity.selectCouponUpdateUI(couponBean)
            } else {
                // This is the same no-coupon layout as the non-V2 handler, so a payNum of 990.0
                // shows "9.9".
                activity.hadUseCoupons = false
                activity.findViewById<LinearLayout>(R.id.ll_select_couple).invisible()
                activity.findViewById<TextView>(R.id.empty_coupon).visible()
                activity.findViewById<LinearLayout>(R.id.ll_normal_pay).visible()
                activity.findViewById<LinearLayout>(R.id.ll_pay_other).gone()
                activity.findViewById<TextView>(R.id.tv_price).text = "${activity.payNum / 100}"
                activity.payAdapter?.selectedPayNum = activity.payNum
            }
            // This runs on both branches and passes the index chosen above.
            activity.payAdapter?.setSelectedItem(targetIdx)
        } catch (e: Exception) {
            // Any exception while matching or updating the UI hands over to the non-V2 request.
            activity.getUserKindsResourceData()
        }
    }
}
