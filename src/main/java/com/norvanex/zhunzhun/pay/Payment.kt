/*
 * Runs an in-app purchase from start to finish. It checks a stored adolescent-mode flag, login and
 * a per-user agreement, asks the server to create an order, then pays by coupon, WeChat, Alipay or
 * wallet. The result goes back through PayCallBack and a matching RefreshUI method. Everything
 * lives in the companion object: the current activity, callback, popup bean and order id. startPay
 * or paySelect set these, and the asynchronous network and payment SDK callbacks read them later,
 * so only one payment is tracked at a time and a new call replaces the previous one's fields.
 * WeChat and Alipay results go through checkOrder, which asks the server for the order state
 * before deciding success, cancel or fail.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.AgreementStatusBeanResp
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.OnlineServiceDialog
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.pay.alipay.AliPayManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity
import java.text.DecimalFormat
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no instance members; callers use the companion functions directly, e.g.
 * Payment.startPay(...).
 */
class Payment {
    companion object {
        /**
         * Assigned from payPopwinBean.hashMap in both startPay overloads; reading it before either
         * has run throws UninitializedPropertyAccessException.
         */
        lateinit var dataBean: HashMap<String, String>

        val TAG: String = Payment::class.java.simpleName
        /**
         * The last activity passed to startPay or paySelect; toasts, dialogs and every
         * runOnUiThread in the asynchronous callbacks go through it, and it stays referenced here
         * until the next payment replaces it.
         */
        private var activity: Activity? = null
        /**
         * Set by dellWithCreateOrderData from the create-order response before any payment channel
         * starts, so walletPay, checkOrder and the success callbacks all refer to the most
         * recently created order.
         */
        private var order_id: String? = null
        /**
         * Besides driving the popup, it supplies the fallback payment_method when the create-order
         * response leaves that field empty.
         */
        var payPopwinBean: PayPopwinBean? = null
        /**
         * Receives the outcome of the current payment; paySelect uses it as a non-null default, so
         * calling paySelect without a callback before any startPay throws.
         */
        private var payCallBack: PayCallBack? = null
        private var payNum: Double? = null

        /**
         * Popup variant: shows PayPopupWin anchored to view and waits for the user to pick a
         * method. The picked bean's createOrderBean then goes to paySelect, possibly after an
         * agreement check. When the user is not logged in, only LoginActivity is launched, with an
         * empty LoginParamsBean as JSON, and no callback fires.
         */
        fun startPay(
            activity: Activity,
            view: View,
            payPopwinBean: PayPopwinBean,
            callBack: PayCallBack
        ) {
            // With the adolescent-mode flag set, only the tip dialog is shown; nothing is stored
            // and PayCallBack is never called.
            if (SPUtils.getBoolean(activity, "IS_IN_ADOLESCENT_MODEL", false)) {
                CustomDialogManager.showAdolescentModelTipDialog(activity)
            } else {
                if (Global.isLogin(activity)) {
                    this.payCallBack = callBack
                    this.activity = activity
                    this.payPopwinBean = payPopwinBean
                    // The bean must carry a non-null hashMap, otherwise this throws before the
                    // popup appears.
                    dataBean = payPopwinBean.hashMap!!

                    //  弹出支付popupWindow
                    PayPopupWin.showPop(activity, view, payPopwinBean, object : PayPopupWin.OnClickPayMethodListener {
                        override fun clickWhichPay(data: Any) {
                            // The item type comes from the bean given to startPay, while the order
                            // data comes from the object the popup hands back, which must be a
                            // PayPopwinBean for the cast to succeed. Types 10 and 11 never trigger
                            // the agreement check.
                            if (payPopwinBean.item_type == 11 || payPopwinBean.item_type == 10) {
                                (data as PayPopwinBean).createOrderBean?.let {
                                    paySelect(it)
                                }
                            } else {
                                // The flag key includes Global.USER_ID, so each user is asked at
                                // most until one server query reports a non-zero agreement status;
                                // after that this branch skips the query.
                                if (SPUtils.getBoolean(activity, Global.USER_ID + "_QUERY_AGREE", false)) {
                                    (data as PayPopwinBean).createOrderBean?.let {
                                        paySelect(it)
                                    }
                                } else {
                                    RetrofitUtils.queryAgreementStatus(activity, object : RetrofitHttpCallback {
                                        override fun onSuccess(data1: Any?) {
                                            val agreementStatusBeanResp = data1 as AgreementStatusBeanResp
                                            // Status 0 means the dialog must be accepted first.
                                            // The popup's loading is hidden so the dialog can be
                                            // used, and accepting shows it again before ordering.
                                            // Accepting does not store the flag, so the same user
                                            // is queried again on the next payment.
                                            if (agreementStatusBeanResp.data.agreement_status == 0) {
                                                PayPopupWin.getInstance()?.hideLoading()
                                                OnlineServiceDialog().apply {
                                                    setListener(object : OnlineServiceDialog.OnlineServiceClickListener {
                                                        override fun clickAgree() {
                                                            PayPopupWin.getInstance()?.showLoading()
                                                            (data as PayPopwinBean).createOrderBean?.let {
                                                                paySelect(it)
                                                            }
                                                        }

                                                        override fun clickCancel() {
                                                            PayPopupWin.getInstance()?.hideLoading()
                                                        }
                                                    })
                                                    // The activity must be an AppCompatActivity to reach
                                                    // supportFragmentManager; any other Activity throws
                                                    // ClassCastException here.
                                                    show((activity as AppCompatActivity).supportFragmentManager, OnlineServiceDialog::class.java.simpleName)
                                                }
                                            } else {
                                                // Caching the flag here is what lets later payments
                                                // for this user go straight to paySelect.
                                                SPUtils.putBoolean(activity, Global.USER_ID + "_QUERY_AGREE", true)
                                                (data as PayPopwinBean).createOrderBean?.let {
                                                    paySelect(it)
                                                }
                                            }
                                        }

                                        // Only the popup's loading is cleared and a retry toast
                                        // shown; PayCallBack is not told, so the popup stays open
                                        // for another attempt.
                                        override fun onFail() {
                                            PayPopupWin.getInstance()?.hideLoading()
                                            AbScreenUtils.showToast(activity, "服务异常，需要重试")
                                        }

                                        // User data is cleared through the global context, but the
                                        // popup stays and PayCallBack receives nothing.
                                        override fun onLoginExpired() {
                                            PayPopupWin.getInstance()?.hideLoading()
                                            Global.clearUserData(Global.getContext())
                                            AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                                        }
                                    })
                                }
                            }
                        }

                        // For order types that AnswerDetailsManager checks locally, backing out
                        // shows the first-recharge dialog. In medium-risk mode the early return
                        // skips that dialog and also skips payCallBack.onBack().
                        override fun onBack() {
                            payPopwinBean.item_type?.let {
                                if (AnswerDetailsManager.checkIsOrderTypeLocal(it)) {
                                    if (ServiceConfigManager.isMediumRiskEffective()) {
                                        // 中微调模式下不弹首充弹窗
                                        return
                                    }
                                    FirstRechargeManager.showFirstRechargeDialog(activity)
                                }
                            }
                            payCallBack?.onBack()
                        }

                        // The popup finishing is reported to the caller as onDismiss.
                        override fun onFinish() {
                            payCallBack?.onDismiss()
                        }
                    })

                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }

        /**
         * Runs on the UI thread in every caller here. It refreshes service config, closes the
         * popup, hides the loading dialog and sets a per-user "IS_NEW_USER_PAY_SUCCESS_" flag.
         */
        fun onPaySuccessRefreshUI() {
            ServiceConfigManager.fetchServiceConfig(true)
            PayPopupWin.getInstance()?.dismiss()
            AbScreenUtils.showToast(activity, "支付成功")
            DialogUtils.dismissLoadingDialog()
            SPUtils.putBoolean(activity, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, true)
        }

        /**
         * A retCode of -1 (the default) or any unlisted code gets the generic toast; 1963 and 1031
         * show the text of their string resources instead.
         */
        fun onPayFailRefreshUI(retCode: Int = -1) {
            when (retCode) {
                1963 -> {
                    AbScreenUtils.showToast(
                        activity,
                        activity?.getString(R.string.VOICE_CHATTING_CANT_RESUME)
                    )
                }

                1031 -> {
                    AbScreenUtils.showToast(
                        activity,
                        activity?.getString(R.string.BALANCE_NOT_ENOUGH)
                    )
                }

                else -> {
                    AbScreenUtils.showToast(activity, "支付失败")
                }
            }
            // Switching the popup's MultipleStatusView back to content removes its loading state
            // so the user can choose again; when the popup is gone nothing is touched.
            if (PayPopupWin.getInstance()?.isShowing == true) {
                PayPopupWin.getInstance()?.contentView?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
            }
            DialogUtils.dismissLoadingDialog()
        }

        /**
         * Unlike success, the popup is left open with its content restored, so the user can retry.
         */
        fun onPayCancelRefreshUI() {
            AbScreenUtils.showToast(activity, "支付取消")
            if (PayPopupWin.getInstance()?.isShowing == true) {
                PayPopupWin.getInstance()?.contentView?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
            }
            DialogUtils.dismissLoadingDialog()
        }

        /**
         * After the toast and UI reset, user data is wiped and the login dialog shown; the order
         * of these calls is the order the user sees them.
         */
        fun onLoginExpiredRefreshUI() {
            AbScreenUtils.showToast(activity, "登录已过期，请重新登录")
            if (PayPopupWin.getInstance()?.isShowing == true) {
                PayPopupWin.getInstance()?.contentView?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
            }
            DialogUtils.dismissLoadingDialog()
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
        }

        /**
         * Routes a chosen order by payment_method. WALLET first checks the balance; every other
         * method, including COUPON, goes straight to order creation. It overwrites the stored
         * activity and callback, so other screens can call it directly with their own. isCheck
         * picks the dialog or the toast-and-recharge path when the balance is short.
         */
        fun paySelect(
            createOrderBean: PayPopwinBean.CreateOrderBean,
            activity: Activity? = this.activity,
            callBack: PayCallBack = payCallBack!!,
            isCheck : Boolean = true
        ) {
            this.activity = activity
            this.payCallBack = callBack
            when (createOrderBean.payment_method) {
                "WALLET" -> {
                    queryWalletBalance(this.activity, createOrderBean, isCheck)
                }

                else -> {
                    dellWithCreateOrderData(createOrderBean)
                }
            }
        }

        /**
         * Popup-less variant with the same gating and agreement steps. It starts ordering
         * immediately from payPopwinBean.createOrderBean and uses DialogUtils' loading dialog
         * rather than the popup's. isShowBalanceInsufficientDialog is passed on as paySelect's
         * isCheck.
         */
        fun startPay(
            activity: Activity,
            payPopwinBean: PayPopwinBean,
            callBack: PayCallBack,
            isShowBalanceInsufficientDialog : Boolean = true,
        ) {
            if (SPUtils.getBoolean(activity, "IS_IN_ADOLESCENT_MODEL", false)) {
                CustomDialogManager.showAdolescentModelTipDialog(activity)
            } else {
                if (Global.isLogin(activity)) {
                    this.payCallBack = callBack
                    this.activity = activity
                    this.payPopwinBean = payPopwinBean
                    dataBean = payPopwinBean.hashMap!!
                    if (payPopwinBean.item_type == 11 || payPopwinBean.item_type == 10) {
                        payPopwinBean.createOrderBean?.let {
                            paySelect(it, isCheck = isShowBalanceInsufficientDialog)
                        }
                    } else {
                        if (SPUtils.getBoolean(activity, Global.USER_ID + "_QUERY_AGREE", false)) {
                            payPopwinBean.createOrderBean?.let {
                                paySelect(it, isCheck = isShowBalanceInsufficientDialog)
                            }
                        } else {
                            RetrofitUtils.queryAgreementStatus(activity, object :
                                RetrofitHttpCallback {
                                override fun onSuccess(data: Any?) {
                                    val agreementStatusBeanResp = data as AgreementStatusBeanResp
                                    // Same rule as the popup path: status 0 needs the dialog,
                                    // anything else caches the per-user flag and continues.
                                    if (agreementStatusBeanResp.data.agreement_status == 0) {
                                        PayPopupWin.getInstance()?.hideLoading()
                                        val onlineServiceDialog = OnlineServiceDialog()
                                        onlineServiceDialog.apply {
                                            setListener(object :
                                                OnlineServiceDialog.OnlineServiceClickListener {
                                                override fun clickAgree() {
                                                    payPopwinBean.createOrderBean?.let {
                                                        paySelect(
                                                            it,
                                                                isCheck = isShowBalanceInsufficientDialog
                                                        )
                                                    }

                                                }

                                                // Declining only dismisses the loading dialog;
                                                // PayCallBack is not notified.
                                                override fun clickCancel() {
                                                    DialogUtils.dismissLoadingDialog()
                                                }

                                            })
                                            show(
                                                (activity as AppCompatActivity).supportFragmentManager,
                                                OnlineServiceDialog::class.java.simpleName
                                            )
                                        }
                                    } else {
                                        SPUtils.putBoolean(
                                            activity,
                                            Global.USER_ID + "_QUERY_AGREE",
                                            true
                                        )
                                        payPopwinBean.createOrderBean?.let {
                                            paySelect(it, isCheck = isShowBalanceInsufficientDialog)
                                        }
                                    }
                                }


                                // A failed agreement query ends the attempt with a toast; no
                                // PayCallBack method is called.
                                override fun onFail() {
                                    DialogUtils.dismissLoadingDialog()
                                    AbScreenUtils.showToast(activity, "服务异常，需要重试")
                                }

                                override fun onLoginExpired() {
                                    Global.clearUserData(Global.getContext())
                                    DialogUtils.dismissLoadingDialog()
                                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                                }
                            })
                        }
                    }


                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }

        /**
         * Fetches the wallet balance and creates the order only when it covers the price. The
         * balance is compared with pay_num times 100. For example, pay_num 12.5 needs a balance of
         * at least 1250, so a balance of 1200 goes to the insufficient branch.
         */
        private fun queryWalletBalance(
            activity: Activity?,
            bean: PayPopwinBean.CreateOrderBean,
            isShowBalanceInsufficientDialog: Boolean = true
        ) {
            HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
                // The server's code is passed on so onPayFailRefreshUI can show the specific toast
                // for 1963 or 1031.
                override fun onFail(code: Int, mes: String?) {
                    payCallBack?.onPayFail()
                    onPayFailRefreshUI(code)
                }

                override fun onFail() {
                    if (activity != null) {
                        activity.runOnUiThread {
                            payCallBack?.onPayFail()
                            onPayFailRefreshUI()
                        }
                    }
                }

                override fun onLoginExpired() {
                    if (activity != null) {
                        activity.runOnUiThread {
                            payCallBack?.onLoginExpired()
                            onLoginExpiredRefreshUI()
                        }
                    }
                }

                override fun onSuccess(data: Any?) {
                    if (activity != null) {
                        activity.runOnUiThread {
                            // The success payload must be a Long; any other type makes this cast
                            // throw on the UI thread.
                            val balance = data as Long
                            if (balance >= bean.pay_num!! * 100) {
                                dellWithCreateOrderData(bean)
                            } else {
                                // A short balance never calls PayCallBack; it either opens the
                                // dialog or shows a toast, opens NewRechargeStarCoinActivity and
                                // hides the loading dialog.
                                if (isShowBalanceInsufficientDialog){
                                    showBalanceInsufficientDialog(
                                        activity,
                                        bean.pay_num!!,
                                        balance
                                    )
                                }else{
                                    AbScreenUtils.showToast(activity, "余额不足，请先充值")
                                    NewRechargeStarCoinActivity.launch(activity, true)
                                    DialogUtils.dismissLoadingDialog()
                                }
                            }
                        }
                    }
                }
            })
        }

        /**
         * Shows the amounts with pattern "#.##", which drops trailing zeros. For example, payNum
         * 12.5 shows "12.5", and walletBalance 1200 becomes 12.0 and shows "12". The activity must
         * be non-null.
         */
        fun showBalanceInsufficientDialog(activity: Activity?, payNum: Double, walletBalance: Long) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_wallet_insufficient, null)
            val alertDialog = AlertDialog.Builder(activity!!).setView(dialogView).create()
            val df = DecimalFormat("#.##")

            val btnGoToRecharge = dialogView.findViewById<Button>(R.id.btn_go_to_recharge)
            val tvPayNum = dialogView.findViewById<TextView>(R.id.tv_pay_num)
            val tvWalletBalance = dialogView.findViewById<TextView>(R.id.tv_wallet_balance)
            tvPayNum.text = df.format(payNum)
            tvWalletBalance.text = "钱包余额不足 (剩余¥${df.format(walletBalance / 100.0)})"
            val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close_recharge_dialog)


            // Recharging records a Sensors click, opens the recharge screen, closes this dialog
            // and the loading dialog, and restores the popup's content so the user can pay after
            // topping up.
            btnGoToRecharge.setOnClickListener {
                SensorsDataAnalysis.ButtonClick_Recharge(activity,"button_recharge",)
                NewRechargeStarCoinActivity.launch(activity, true)
                DialogUtils.dismissLoadingDialog()
                alertDialog.dismiss()
                if (PayPopupWin.getInstance() != null && PayPopupWin.getInstance()!!.isShowing) {
                    PayPopupWin.getInstance()!!.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                }
            }

            // Closing does the same UI cleanup without the recharge screen; PayCallBack is still
            // not notified.
            ivClose.setOnClickListener {
                alertDialog.dismiss()
                DialogUtils.dismissLoadingDialog()
                if (PayPopupWin.getInstance() != null && PayPopupWin.getInstance()!!.isShowing) {
                    PayPopupWin.getInstance()!!.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                }
            }

            // Back presses and outside taps are blocked, so the close icon and the recharge button
            // are the only ways out.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            //神策设置全埋点属性
            AskQuestionsActivity.setCustomAttribute(alertDialog, activity)
        }

        /**
         * Shows a non-cancelable confirm/cancel dialog; each of the two buttons only dismisses it.
         */
        fun showSecondSureDialog(activity: Activity?, dataBean: PayInfoBeanResp.DataBean) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_second_sure, null)
            val alertDialog = AlertDialog.Builder(activity!!).setView(dialogView).create()
            val btnGoToRecharge = dialogView.findViewById<Button>(R.id.btn_sure)
            val ivClose = dialogView.findViewById<Button>(R.id.btn_cancel)

            btnGoToRecharge.setOnClickListener {
                alertDialog.dismiss()
                dataBean.toString()
            }

            ivClose.setOnClickListener {
                alertDialog.dismiss()
            }


            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()

            //神策设置全埋点属性
            AskQuestionsActivity.setCustomAttribute(alertDialog, activity)
        }

        /**
         * Creates the order, then picks the payment channel. The response's payment_method is only
         * checked for emptiness. When it is empty, the method comes from the stored payPopwinBean
         * instead of createOrderBean. For example, a WALLET bean with an empty response field and
         * a stored ALIAPP bean goes to Alipay. A method outside the four cases fires no callback.
         */
        fun dellWithCreateOrderData(createOrderBean: PayPopwinBean.CreateOrderBean) {
            createOrderRequest(createOrderBean, object : CreateOrderCallBack {
                override fun onCreateOrderSuccess(data: Any) {

                    val orderRespBean = data as CreateOrderRespBean
                    val pay_params = orderRespBean.data.pay_params
                    var payMethod: String? = createOrderBean.payment_method
                    if (TextUtils.isEmpty(orderRespBean.data.payment_method)) {
                        payMethod = payPopwinBean?.createOrderBean?.payment_method
                    }
                    // Stored before dispatch because walletPay, checkOrder and the success
                    // callbacks all read order_id.
                    order_id = orderRespBean.data.order_id
                    when (payMethod) {
                        "COUPON" -> {
                            // A coupon order counts as paid only when payment_status is 11
                            // (PAYMENT_STATUS_PAID); any other status ends without a callback or
                            // UI reset.
                            if (orderRespBean.data.payment_status == 11) {
                                payCallBack?.onPaySuccess(order_id)
                                onPaySuccessRefreshUI()
                                //正常支付成功要请求订单信息, 且三方无回调,直接上报,防止掉单
                                //coupon方式无需三方回调 需要再次上报
                                HttpUtils.getPaySuccessOrderInfoAndReport(order_id)
                            }
                        }

                        "WECHATAPP" -> {
                            weChatPay(activity, pay_params)
                        }

                        "ALIAPP" -> {
                            // Alipay receives only the form string from pay_params as its order
                            // info.
                            AliPay(activity, pay_params.form)
                        }
                        "WALLET" -> {
                            walletPay(activity,order_id)
                        }
                    }
                }

                // Skipped entirely when no activity is stored. Otherwise a create-order toast is
                // shown, then onPayFailRefreshUI adds its own failure toast.
                override fun onCreateOrderFail() {
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            AbScreenUtils.showToast(activity, "创建订单失败，请重试~")
                            payCallBack?.onPayFail()
                            onPayFailRefreshUI()
                        }
                    }
                }

                override fun onLoginExpired() {
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            payCallBack?.onLoginExpired()
                            onLoginExpiredRefreshUI()
                        }
                    }

                }
            })
        }

        /**
         * Builds the create-order JSON and posts it. payment_method is always sent as
         * "CONCURRENTAPP"; the real channel is chosen later on the client. A JSONException is only
         * printed, and the request still goes out with whatever fields were already added.
         */
        fun createOrderRequest(
            createOrderBean: PayPopwinBean.CreateOrderBean,
            createOrderCallBack: CreateOrderCallBack
        ) {
            var object1: JSONObject = JSONObject()
            try {
                object1.put("item_id", createOrderBean.item_id)
                object1.put("card_str", createOrderBean.card_str)
                object1.put("payment_method", "CONCURRENTAPP")
                object1.put("order_platform", "app-android")
                object1.put("android_id", DeviceUtils.getAndroidId(TarotApplication.application.applicationContext))
                object1.put("question_des", createOrderBean.question_des)
                object1.put("user_id", Global.USER_ID)
                // createOrderBean.params is changed in place: an empty object is created if
                // missing, and report_params is written into it. Repeated calls on the same bean
                // overwrite that key.
                if (createOrderBean.params == null) {
                    createOrderBean.params = JSONObject()
                }
                createOrderBean.params?.put("report_params", ExposeManager.getInstance().getReportParams())
                object1.put("params", createOrderBean.params)
                createOrderBean.item_val?.let {
                    it.toInt()
                    object1.put("item_val", createOrderBean.item_val)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            HttpUtils.createOrderCustom(object1, object : HttpUtils.HttpCallbackNew {
                override fun onFail() {
                    createOrderCallBack.onCreateOrderFail()
                }

                override fun onLoginExpired() {
                    createOrderCallBack.onLoginExpired()
                }

                // The code-specific toast is shown first, then onCreateOrderFail follows, which
                // adds the failure toasts from dellWithCreateOrderData.
                override fun onFail(code: Int, mes: String?) {
                    when (code) {

                        1031 -> {//余额不足
                            AbScreenUtils.showToast(activity, activity?.getString(R.string.BALANCE_NOT_ENOUGH))
                        }


                        // Uses the application context, so this toast appears even when no
                        // activity is stored.
                        1406 -> {//该商品只能购买一次
                            AbScreenUtils.showToast(
                                TarotApplication.application.applicationContext,
                                TarotApplication.application.getString(R.string.limited_consume)
                            )
                        }

                        1021 -> {//加速次数不足

                            AbScreenUtils.showToast(
                                activity,
                                activity?.getString(R.string.ORDER_ACCELERATE_UNAVAILABLE)
                            )
                        }
                        1963 -> {

                            AbScreenUtils.showToast(
                                activity,
                                activity?.getString(R.string.VOICE_CHATTING_CANT_RESUME)
                            )
                        }

                        else -> {
                            AbScreenUtils.showToast(activity, "创建订单失败:$mes")
                        }
                    }
                    createOrderCallBack.onCreateOrderFail()
                }

                // Runs only through the stored activity; if it is null, onCreateOrderSuccess is
                // never called.
                override fun onSuccess(data: Any?) {
                    activity?.runOnUiThread {
                        val orderRespBean = data as CreateOrderRespBean
                        val gsonBuilder = GsonBuilder()
                        gsonBuilder.disableHtmlEscaping()
                        val gson = gsonBuilder.create()
                        val payParams = gson.toJson(orderRespBean.data.pay_params)
                        val parentOrder = gson.toJson(orderRespBean)
                        // The serialized pay params are saved under the order id as key, one entry
                        // per created order.
                        SPUtils.putString(
                            activity,
                            orderRespBean.data.order_id,
                            payParams
                        )
                        createOrderCallBack.onCreateOrderSuccess(data)
                    }

                }
            })
        }

        /**
         * The WxPayResumeGuard is armed before the WeChat request is sent; whenever it invokes its
         * block, the order is checked with status 1002. Every SDK callback notifies the guard
         * first and then checks the order with its own status.
         */
        fun weChatPay(activity: Activity?, pay_params: CreateOrderRespBean.DataBean.PayParamsBean) {
            WxPayResumeGuard.startWaiting(activity) {
                checkOrder("WECHATAPP", 1002)  // checked as a cancel
            }
            HttpUtils.getWeChatPayReq(
                activity,
                pay_params,
                object : WXPayEntryActivity.WXPayEntryCallBack {
                    override fun onWXPayFail() {
                        WxPayResumeGuard.onCallbackReceived()
                        checkOrder("WECHATAPP", 1003)
                    }

                    override fun onWXPaySuccess() {
                        WxPayResumeGuard.onCallbackReceived()
                        checkOrder("WECHATAPP", 1001)
                    }

                    override fun onWXPayCancel() {
                        WxPayResumeGuard.onCallbackReceived()
                        checkOrder("WECHATAPP", 1002)
                    }
                })
        }

        /**
         * Success and cancel are posted to the UI thread while failure calls checkOrder directly;
         * checkOrder posts its own UI work through the stored activity either way.
         */
        fun AliPay(activity: Activity?, orderInfo: String) {
            AliPayManager.pay(activity, orderInfo, object : AliPayManager.AliPayCallBack {
                override fun onSuccess(code: String, data: Any) {
                    activity?.runOnUiThread {
                        checkOrder("ALIAPP", 1001)
                    }
                }

                override fun onFail(code: String) {
                    checkOrder("ALIAPP", 1003)
                }

                override fun onCancel(code: String) {
                    activity?.runOnUiThread {
                        checkOrder("ALIAPP", 1002)
                    }
                }

            })
        }

        /**
         * Asks the server to pay order_id from the wallet. Success is reported to the caller only
         * with a non-null activity, but the order-info report is sent regardless.
         */
        fun walletPay(activity: Activity?, order_id: String?) {
            HttpUtils.walletPay(order_id, object : HttpUtils.HttpCallbackNew {
                // Passes the server code on, so 1963 and 1031 get their specific toasts.
                override fun onFail(code: Int, msg: String?) {
                    payCallBack?.onPayFail()
                    onPayFailRefreshUI(code)
                }

                override fun onSuccess(data: Any?) {
                    if (activity != null) {
                        activity.runOnUiThread {
                            payCallBack?.onPaySuccess(order_id)
                            onPaySuccessRefreshUI()
                        }
                    }
                    //正常支付成功要请求订单信息, 且三方无回调,直接上报,防止掉单
                    HttpUtils.getPaySuccessOrderInfoAndReport(order_id)
                }


                override fun onFail() {
                    if (activity != null) {
                        activity.runOnUiThread {
                            payCallBack?.onPayFail()
                            onPayFailRefreshUI()
                        }
                    }
                }

                override fun onLoginExpired() {
                    if (activity != null) {
                        activity.runOnUiThread {
                            payCallBack?.onLoginExpired()
                            onLoginExpiredRefreshUI()
                        }
                    }
                }

            })
        }

        // payStatus: 1001 success, 1002 cancel, 1003 fail; used when the order state is unknown
        private fun checkOrder(payChannel: String, payStatus: Int) {
            // The server's answer overrides the channel result. Paid means success and unpaid
            // means cancel, whatever payStatus is, and not found means failure. Only
            // onUnknownError falls back to payStatus. For example, an Alipay success (1001) with a
            // failing check is still treated as success. Both activity and payCallBack must be set
            // when these callbacks run.
            HttpUtils.checkOrder(order_id, payChannel, object : HttpUtils.CheckOrderCallback {
                override fun onSuccess() {
                    activity!!.runOnUiThread {
                        payCallBack!!.onPaySuccess(order_id)
                        onPaySuccessRefreshUI()
                    }
                }

                override fun onUnpaid() {
                    activity!!.runOnUiThread {
                        payCallBack?.onPayCancel()
                        onPayCancelRefreshUI()
                    }
                }

                override fun onUnknownError() {
                    activity!!.runOnUiThread {
                        // A payStatus outside 1001, 1002 and 1003 matches no branch, so no
                        // callback fires and the UI is left as it is.
                        when (payStatus) {
                            1001 -> {
                                payCallBack!!.onPaySuccess(order_id)
                                onPaySuccessRefreshUI()
                            }

                            1002 -> {
                                payCallBack!!.onPayCancel()
                                onPayCancelRefreshUI()
                            }

                            1003 -> {
                                payCallBack!!.onPayFail()
                                onPayFailRefreshUI()
                            }

                        }
                    }
                }

                override fun onNotFound() {
                    activity!!.runOnUiThread {
                        payCallBack!!.onPayFail()
                        onPayFailRefreshUI()
                    }
                }
            })
        }
    }

    /**
     * Links createOrderRequest to dellWithCreateOrderData; onCreateOrderSuccess receives the
     * CreateOrderRespBean as Any, and it arrives on the UI thread.
     */
    interface CreateOrderCallBack {
        fun onCreateOrderSuccess(data: Any)
        fun onCreateOrderFail()
        fun onLoginExpired()
    }

    /**
     * The caller's view of one payment. onBack and onDismiss come only from the popup variant of
     * startPay, and onPaySuccess may receive a null order id.
     */
    interface PayCallBack {
        fun onPaySuccess(orderId: String?)
        fun onPayCancel()

        fun onLoginExpired()

        fun onPayFail()

        fun onBack()
        fun onDismiss()
    }

    /**
     * PAYMENT_STATUS_PAID is the same value that dellWithCreateOrderData compares for coupon
     * orders.
     */
    object paymentStatus {
        const val PAYMENT_STATUS_PAID = 11
        const val PAYMENT_STATUS_REFUND = 22

        const val PAYMENT_STATUS_INIT = 1  // 未支付
        const val PAYMENT_STATUS_PENDING = 2  // 支付未知
    }

}
