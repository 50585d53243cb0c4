/*
 * Handles the user's choice in the direct-pay popup. The listener moves to the UI thread and hands
 * its stored order fields to handlePayClick, which records a pay-click analytics event and then
 * starts payment through Pay.paySelect. The event payload is an SSPayClickBean serialized with
 * Gson. It is filled from the selected price and, for a fixed set of item kinds, from extra keys
 * in dataBean. Closing the popup dismisses the shared Pay.directPayPopupWindow and reports onBack.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.google.gson.Gson
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import java.io.IOException

/**
 * Only ALIAPP, WECHATAPP and WALLET do anything; any other payMethod sends no event and starts no
 * payment. The three branches differ only in the analytics channel label and the method string
 * passed to paySelect.
 */
private fun handlePayClick(
    payNum: Double?,
    payMethod: String,
    dataBean: HashMap<String, String>,
    activity: Activity,
    orderId: String?,
    packageX: String?,
    timestamp: String?,
    prepayid: String?,
    sign: String?,
    appid: String?,
    noncestr: String?,
    partnerid: String?,
    form: String?
) {
    // zz_voice_num defaults to 1 and is replaced only when dataBean has a parsable pay_voice_num.
    val click = PayPopwinBean.SSPayClickBean()
    click.zz_item_gross = payNum
    click.zz_voice_num = 1
    when (payMethod) {
        "ALIAPP" -> {
            // Extra fields are copied only for item_id REPORT, FAST_TEST, ACTIVITY, ASTRO_MONTH or
            // TAROT_APPEND. For any other or missing item_id, the event carries just the gross and
            // voice count 1.
            when (dataBean["item_id"]) {
                "REPORT",
                "FAST_TEST",
                "ACTIVITY",
                "ASTRO_MONTH",
                "TAROT_APPEND" -> try {
                    // A bad number stops the copy midway and the click is still sent. For example,
                    // pay_item_type "abc" keeps zz_item_id but leaves zz_activity_key0 and
                    // zz_voice_num as they were.
                    click.zz_item_id = dataBean["pay_item_id"]
                    dataBean["pay_item_type"]?.let { 
                        click.zz_item_type = it.toInt()
                    }
                    click.zz_activity_key0 = dataBean["pay_activity_key"]
                    dataBean["pay_voice_num"]?.let { 
                        click.zz_voice_num = it.toInt()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            // The analytics event is sent before paySelect, so it is recorded even if starting the
            // payment throws.
            SensorsDataAnalysis.User_PayClick(
                SensorsDataManager.getPageName(),
                "AliPay",
                Gson().toJson(click)
            )
            // The order fields pass through unchanged; handlePayClick reads none of them itself.
            Pay.paySelect(
                activity, "ALIAPP", orderId, payNum, packageX, timestamp, prepayid, sign, appid, noncestr, partnerid, form
            )
        }
        "WECHATAPP" -> {
            when (dataBean["item_id"]) {
                "REPORT",
                "FAST_TEST",
                "ACTIVITY",
                "ASTRO_MONTH",
                "TAROT_APPEND" -> try {
                    click.zz_item_id = dataBean["pay_item_id"]
                    dataBean["pay_item_type"]?.let { 
                        click.zz_item_type = it.toInt()
                    }
                    click.zz_activity_key0 = dataBean["pay_activity_key"]
                    dataBean["pay_voice_num"]?.let { 
                        click.zz_voice_num = it.toInt()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            SensorsDataAnalysis.User_PayClick(
                SensorsDataManager.getPageName(),
                "weChatPay",
                Gson().toJson(click)
            )
            Pay.paySelect(
                activity, "WECHATAPP", orderId, payNum, packageX, timestamp, prepayid, sign, appid, noncestr, partnerid, form
            )
        }
        "WALLET" -> {
            when (dataBean["item_id"]) {
                "REPORT",
                "FAST_TEST",
                "ACTIVITY",
                "ASTRO_MONTH",
                "TAROT_APPEND" -> try {
                    click.zz_item_id = dataBean["pay_item_id"]
                    dataBean["pay_item_type"]?.let { 
                        click.zz_item_type = it.toInt()
                    }
                    click.zz_activity_key0 = dataBean["pay_activity_key"]
                    dataBean["pay_voice_num"]?.let { 
                        click.zz_voice_num = it.toInt()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            SensorsDataAnalysis.User_PayClick(
                SensorsDataManager.getPageName(),
                "walletPay",
                Gson().toJson(click)
            )
            Pay.paySelect(
                activity, "WALLET", orderId, payNum, packageX, timestamp, prepayid, sign, appid, noncestr, partnerid, form
            )
        }
    }
}

class OpenPayDialogClickListener(
    private val activity: Activity?,
    private val payNum: Double?,
    private val dataBean: HashMap<String, String>,
    private val orderId: String?,
    private val packageX: String?,
    private val timestamp: String?,
    private val prepayid: String?,
    private val sign: String?,
    private val appid: String?,
    private val noncestr: String?,
    private val partnerid: String?,
    private val form: String?,
    private val payCallBack: Pay.PayCallBack?
) : DirectPayPopupWindow.OnClickPayMethodListener {

    /**
     * When activity is null, nothing is posted and the click is dropped.
     */
    override fun clickWhichPay(payMethod: String) {
        activity?.runOnUiThread {
            handlePayClick(
                payNum,
                payMethod,
                dataBean,
                activity,
                orderId,
                packageX,
                timestamp,
                prepayid,
                sign,
                appid,
                noncestr,
                partnerid,
                form
            )
        }
    }

    /**
     * Unlike clickWhichPay, this is not posted to the UI thread. payCallBack must be non-null or
     * !! throws after the popup is dismissed.
     */
    override fun onFinish() {
        Pay.directPayPopupWindow?.dismiss()
        payCallBack!!.onBack()
    }
}
