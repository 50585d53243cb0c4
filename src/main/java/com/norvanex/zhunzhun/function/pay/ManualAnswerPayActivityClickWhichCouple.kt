/*
 * Forwards a coupon chosen on the pay screen straight to selectCouponUpdateUI, adding no logic of
 * its own.
 */
package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean

 internal fun ManualAnswerPayActivity.clickWhichCouple(couponBean: GetUserKindsResourceBean.DataBean) {
     selectCouponUpdateUI(couponBean)
 }
