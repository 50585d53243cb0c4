/*
 * Handles the create-order reply. It stores the serialized pay parameters under the order id in
 * SPUtils, then continues with couponPaid or freeCouponPay depending on
 * talkActivity.resource_type. Failure and login expiry dismiss the loading dialog and show a
 * toast.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

class PayWithCouponsCallBack(private val activity: Activity,
                             private val talkActivity: EmotionTalkActivity,
                             private val dataBean: PayInfoBeanResp.DataBean): HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        activity.runOnUiThread {

            // This is an unchecked cast, so any other data type throws ClassCastException.
            val createOrderRespBean = data as CreateOrderRespBean

            val payParamsMap: String = GsonBuilder().disableHtmlEscaping().create().toJson(createOrderRespBean.data.pay_params)
            SPUtils.putString(activity, createOrderRespBean.data.order_id, payParamsMap)
            // resource_type 9 goes to couponPaid with the whole response, and any other value goes
            // to freeCouponPay with only the order id.
            if (talkActivity.resource_type == 9) talkActivity.couponPaid(activity, createOrderRespBean, dataBean)
            else talkActivity.freeCouponPay(
                activity,
                createOrderRespBean.data.order_id,
                dataBean
            )
        }
    }

    override fun onFail() {
        talkActivity.runOnUiThread{
            talkActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(talkActivity, "咨询失败，请重试~")
        }

    }

    override fun onLoginExpired() {
        talkActivity.runOnUiThread {
            talkActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
        }
    }

}
