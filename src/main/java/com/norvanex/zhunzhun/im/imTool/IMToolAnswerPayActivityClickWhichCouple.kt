/*
 * Handles a coupon tap by handing it to the activity's selection and UI refresh.
 */
package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean

fun IMToolAnswerPayActivity.clickWhichCouple(coupon: GetUserKindsResourceBean.DataBean) {
    selectCouponUpdateUI(coupon) // 选中一个刷新ui
}
