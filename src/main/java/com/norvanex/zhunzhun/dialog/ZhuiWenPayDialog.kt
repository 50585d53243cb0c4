/*
 * A full-screen dialog for paying for a question tied to one card. It shows the card image, the
 * question text, the price, the wallet balance and any coupon, lets the user pick a payment
 * method, then builds an order and passes it to Payment. onCreate inflates the layout into view
 * before initData runs, because initData sets the amounts and then calls updatePrice,
 * queryWalletBalance and getUserKindsResourceData, which all write into that view; initViews runs
 * after it and binds the click listeners. Amounts in payNum, gross and original_gross are in
 * hundredths, so every display and the order divide by 100. Clicks only change payment_method and
 * zz_button_name until goto_pay calls selectPayment, which builds the order and calls gotoPay.
 */
package com.norvanex.zhunzhun.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.AgreementStatusBeanResp
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.pay.PayPopupWin
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.pay.SelectCouponPopupWin
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat

/**
 * The constructor arguments are copied into the mutable fields in init; payCallBack receives
 * Payment's results and onDismiss when the back button closes the dialog.
 */
class ZhuiWenPayDialog(activity: Activity,
                       askBean: AskCardsBeanByOrderId.DataBean.CardInfoBean,
                       payPopwinBean: PayPopwinBean,
                       callBack: Payment.PayCallBack)
    : Dialog(activity, R.style.TrasnsparentNoBackDimBgDialog), View.OnClickListener {
    /**
     * The simple class name, also used as pageName in analytics events.
     */
    var TAG = ZhuiWenPayDialog::class.java.simpleName
    private var askBean: AskCardsBeanByOrderId.DataBean.CardInfoBean = AskCardsBeanByOrderId.DataBean.CardInfoBean()
    private var cardStr = ""
    var item_id: Int? = null
    var payPopwinBean = PayPopwinBean()
    /**
     * Price of the chosen item in hundredths; updatePrice shows it as the crossed-out price and
     * coupon queries send it as origin_price.
     */
    var gross: Double? = null
    var original_gross: Double? = null
    private lateinit var view: View
    var voice_num: Int? = null
    /**
     * Coupon kinds passed to the coupon query; null when createOrderBean is null.
     */
    var coupon_kind_list: Array<String>? = arrayOf()
    /**
     * Analytics label and order method change together on each method click; the defaults match
     * the row preselected in initViews.
     */
    var zz_button_name: String = "AliPay"
    var pageName = TAG
    var referrer: String = SensorsDataManager.getReferrer()
    var payment_method: String = "ALIAPP"
    /**
     * Amount to charge in hundredths: the item gross at first, replaced by a coupon's
     * discount_price when one is applied; a value of exactly 0.0 is what lets the coupon row
     * become the payment method.
     */
    var payNum: Double? = null
    @JvmField
    var activity: Activity
    /**
     * When true, selectPayment adds selectResourceId as resource_id to the order params.
     */
    var hadUseCoupons: Boolean = false
    var selectResourceId: Int? = null
    var payBean: PayPopwinBean = PayPopwinBean()
    /**
     * Wallet balance in hundredths, filled asynchronously by queryWalletBalance.
     */
    private var balance: Long = 0
    @JvmField
    var payCallBack: Payment.PayCallBack? = null

    init {
        this.activity = activity
        this.askBean = askBean
        cardStr = askBean.card_str.toString()
        this.payPopwinBean = payPopwinBean
        this.payCallBack = callBack
        // The coupon kinds come from the order bean the caller passed in.
        coupon_kind_list = payPopwinBean.createOrderBean?.coupon_kind_list
    }

    /**
     * Binds the static content and the click listeners; onCreate calls it after initData, so the
     * price and coupon text may already be set.
     */
    private fun initViews() {
        Glide.with(activity)
                .load("https://cdn.example/tarot/tarot-app/images/card/" + askBean.card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(view.findViewById<View>(R.id.iv_kapai) as ImageView)
        view.findViewById<TextView>(R.id.tv_kapai).setText(askBean.card_des)
        view.findViewById<TextView>(R.id.tv_content).setText(payPopwinBean?.createOrderBean?.question_des.toString())
        // 默认！！
        view.findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_selected)
        view.findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
        view.findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // Dialog.findViewById and view.findViewById reach the same views here, because onCreate
        // sets view as the content view.
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_wallet_pay).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener(this)
        view.findViewById<TextView>(R.id.empty_coupon).setOnClickListener(this)
        findViewById<TextView>(R.id.goto_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        // 支付方式
        SensorsDataAnalysis.PageView_PaymentTrack(pageName, referrer)
    }


    /**
     * The tracking event is sent before the window is torn down, so every close path, including
     * the back button, records it.
     */
    override fun dismiss() {
        dismissTrack()
        super.dismiss()
    }

    /**
     * Ends the page timer and sends a PageView in which this page is the referrer and the saved
     * referrer is the page name; item types 16 and 4 send no PageView.
     */
    fun dismissTrack() {
        SensorsDataAnalysis.trackTimerEnd()
        val `object` = JSONObject()
        `object`.put("zz_page_name", referrer)
        `object`.put("zz_referrer", SensorsDataManager.getPageName(pageName))
        if (payPopwinBean.item_type != 16 && payPopwinBean.item_type != 4) {
            SensorsDataAnalysis.pageViewTrack("PageView", `object`)
        }
    }

    /** 更新优惠券  */
    fun getUserKindsResourceData() {
        // Builds the coupon query body from item_id, item_type and the origin price; item_type 27
        // takes the origin price from createOrderBean.pay_price instead of gross.
        val `object` = JSONObject()
        try {
            `object`.put("item_id", item_id.toString())
            `object`.put("item_type", payPopwinBean.item_type.toString())
            var originPrice: Double? = gross
            if (payPopwinBean.item_type != null && payPopwinBean.item_type == 27)
                originPrice = payPopwinBean.createOrderBean?.pay_price
            `object`.put("origin_price", originPrice)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The loading dialog shown here is dismissed in each of the three callbacks below.
        DialogUtils.showLoadingDialog(activity)
        HttpUtils.getUserKindsResourceRequest(coupon_kind_list, 0, `object`, null, object : HttpUtils.HttpCallback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(obj: Any?) {
                // The HTTP callback may arrive off the main thread, so all view changes are posted
                // with runOnUiThread.
                activity.runOnUiThread {
                    kotlin.run {
                        DialogUtils.dismissLoadingDialog()
                        val resp = obj as MutableList<GetUserKindsResourceBean.DataBean>
                        // Only the first returned coupon is considered, and it is applied
                        // automatically only when its available_status is 1 and it has a discount_price.
                        if (!(resp.isNullOrEmpty()) && resp.size > 0 && resp[0].available_status == 1 && resp[0].discount_price != null) {
                            hadUseCoupons = true
                            selectResourceId = resp[0].resource_id
                            view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.empty_coupon).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_coupon_name).text = resp[0].coupon_name
                            view.findViewById<TextView>(R.id.tv_coupon_price).text = resp[0].discount_info
                            // Example: a discount_price of 0 makes payNum 0.0, updatePrice shows
                            // "0" and the branch below swaps ll_normal_pay for ll_pay_other.
                            payNum = resp[0].discount_price?.toDouble()!!
                            updatePrice()
                            // Values of wallet_pay_allowed other than 0 or 1 leave the wallet row
                            // as it was.
                            if (resp[0].wallet_pay_allowed == 0) {
                                view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.GONE
                            } else if (resp[0].wallet_pay_allowed == 1) {
                                view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.VISIBLE
                            }
                            if (resp[0].discount_price == 0) {
                                view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.VISIBLE
                            } else {
                                view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
                                view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
                            }
                        } else {
                            // The static PayPopupWin.hadUseCoupons is cleared here, not this
                            // dialog's own hadUseCoupons.
                            PayPopupWin.hadUseCoupons = false
                            // INVISIBLE rather than GONE keeps the coupon row's space in the
                            // layout.
                            view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.INVISIBLE
                            view.findViewById<TextView>(R.id.empty_coupon).visibility = View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onFail() {
                activity.runOnUiThread { DialogUtils.dismissLoadingDialog() }
            }

            override fun onLoginExpired() {
                activity.runOnUiThread { DialogUtils.dismissLoadingDialog() }
            }
        })
    }

    /**
     * Hands the order to Payment.paySelect, either directly for item types 10 and 11, or only
     * after confirming the user's agreement status. The confirmed status is cached per user under
     * USER_ID + "_QUERY_AGREE", so the network check runs until a non-zero status is stored. A
     * null createOrderBean skips the payment call on every path.
     */
    fun gotoPay(payPopupWinData: PayPopwinBean) {
        if (payPopwinBean.item_type != null && payPopwinBean.item_type == 11 ||
                payPopwinBean.item_type != null && payPopwinBean.item_type == 10) {
            payPopupWinData.createOrderBean?.let { Payment.paySelect(it, activity, payCallBack!!) }
        } else {
            // The cached flag skips the agreement query for this user.
            if (SPUtils.getBoolean(activity, Global.USER_ID + "_QUERY_AGREE", false)) {
                payPopupWinData.createOrderBean?.let { Payment.paySelect(it, activity, payCallBack!!) }
            } else {
                RetrofitUtils.queryAgreementStatus(activity, object : RetrofitHttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        val resp: AgreementStatusBeanResp = `object` as AgreementStatusBeanResp
                        // A status of 0 opens OnlineServiceDialog, and payment then waits for
                        // clickAgree; clickCancel only removes the loading dialog.
                        if (resp.data.agreement_status == 0) {
                            val onlineServiceDialog = OnlineServiceDialog()
                            onlineServiceDialog.setListener(object : OnlineServiceDialog.OnlineServiceClickListener {
                                override fun clickAgree() {
                                    DialogUtils.dismissLoadingDialog()
                                    payPopupWinData.createOrderBean?.let { Payment.paySelect(it, activity, payCallBack!!) }
                                }

                                override fun clickCancel() {
                                    DialogUtils.dismissLoadingDialog()
                                }
                            })
                            // Showing the fragment dialog requires the host activity to be an
                            // AppCompatActivity.
                            onlineServiceDialog.show((activity as AppCompatActivity).supportFragmentManager,
                                    OnlineServiceDialog::class.java.simpleName)
                        } else {
                            // Any non-zero status is stored so later payments skip this query.
                            SPUtils.putBoolean(activity, Global.USER_ID + "_QUERY_AGREE", true)
                            payPopupWinData.createOrderBean?.let { Payment.paySelect(it, activity, payCallBack!!) }
                        }
                    }

                    override fun onFail() {
                        DialogUtils.dismissLoadingDialog()
                        AbScreenUtils.showToast(activity, "服务异常，需要重试")
                    }

                    override fun onLoginExpired() {
                        DialogUtils.dismissLoadingDialog()
                        // Login expiry clears the stored user data before telling the user to log
                        // in again.
                        Global.clearUserData(Global.getContext())
                        AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                    }
                })
            }
        }
    }

    /**
     * Chooses the list of payable items, selects one and derives the amounts. The list comes from
     * activityItemsBean when isActivity is set, otherwise from the item group when item_group is
     * non-zero, otherwise from the list for item_type without group 1003. An empty list shows a
     * toast and returns before any amount is set. Otherwise it refreshes the price, the balance
     * and the coupon in that order.
     */
    fun initData() {
        val payInfoItemList = if (payPopwinBean.isActivity)
            payPopwinBean.activityItemsBean else if (payPopwinBean.item_group != 0)
            SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, payPopwinBean.item_group)
        else {
            val payInfoItemListTemp = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean,
                    payPopwinBean.item_type!!)!!
            val tempList = ArrayList<PayItemListBean.DataBean.ItemsBean>()
            for (item in payInfoItemListTemp) {
                // Items in group 1003 are left out of the per-type list.
                if (item!!.item_group != 1003) {
                    tempList.add(item)
                }
            }
            ArrayList(tempList)
        }
        if (payInfoItemList.isEmpty()) {
            AbScreenUtils.showToast(activity, "获取支付列表失败!")
            return
        }
        // PayPopupWin decides which index of the list is preselected.
        val payPosition = PayPopupWin.getSelectPosition(payInfoItemList)

        //切换支付宝默认
        // 支付按钮
        zz_button_name = "AliPay"

        // 支付项目
        item_id = payInfoItemList[payPosition].id.toInt()
        payNum = payInfoItemList[payPosition].gross.toDouble()
        gross = payInfoItemList[payPosition].gross.toDouble()
        original_gross = payInfoItemList[payPosition].original_gross.toDouble()
        voice_num = payInfoItemList[payPosition].voice_num

        // With isUseCreateData, all three amounts come from the order's pay_price; e.g. an item
        // gross of 1990 and a pay_price of 990 set payNum, gross and original_gross to 990, shown
        // as "9.9" and "￥9.9".
        if (payPopwinBean.isUseCreateData) {
            payNum = payPopwinBean.createOrderBean?.pay_price
            original_gross = payPopwinBean.createOrderBean?.pay_price
            gross = payPopwinBean.createOrderBean?.pay_price
        }
        // The amounts must be set before updatePrice, which reads payNum and gross with !!.
        updatePrice()
        queryWalletBalance()
        getUserKindsResourceData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 关闭按钮
            R.id.iv_back -> {
                dismiss()
                // dismiss sends the tracking event first; then the caller is told that the dialog
                // closed without paying.
                payCallBack?.onDismiss()
            }

            // 支付宝支付
            R.id.ll_ali_pay -> {
                view.findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_selected)
                view.findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)

                zz_button_name = "AliPay"
                payment_method = "ALIAPP"
            }
            // 微信支付
            R.id.ll_wechat -> {
                view.findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_selected)
                view.findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)

                zz_button_name = "weChatPay"
                payment_method = "WECHATAPP"
            }
            // 钱包支付
            R.id.ll_wallet_pay -> {
                view.findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_selected)

                zz_button_name = "walletPay"
                payment_method = "WALLET"
            }
            // 前往充值
            R.id.tv_recharge -> {
                NewRechargeStarCoinActivity.launch(activity, false)
            }
            // 优惠券
            R.id.ll_coupon -> {
                // The coupon row only becomes the payment method when the coupon covers the whole
                // price, i.e. payNum is exactly 0.0.
                if (payNum != 0.0) return
                view.findViewById<ImageView>(R.id.couple_select).setImageResource(R.drawable.zf_selected)

                zz_button_name = "couponPay"
                payment_method = "COUPON"
            }
            R.id.empty_coupon -> {
                AbScreenUtils.showToast(activity, "暂无可使用优惠券~")
            }
            // 选择优惠券
            2131297490 -> {
                val data = PayPopwinBean.CreateOrderBean()
                SelectCouponPopupWin.showPop(activity, view.findViewById<FrameLayout>(R.id.ll_container), data.coupon_kind_list,
                        item_id!!, payPopwinBean.item_type!!, gross, original_gross, object : SelectCouponPopupWin.OnClickListener {
                    override fun clickWhichCouple(bean: GetUserKindsResourceBean.DataBean) {
                        // A picked coupon without a discount_price is ignored and leaves the
                        // current state unchanged.
                        val discountPrice = bean.discount_price ?: return
                        // Shadows the dialog's inflated view inside the anonymous listener, where
                        // a plain reference to view would not reach the dialog field.
                        val view = this@ZhuiWenPayDialog.view
                        hadUseCoupons = true
                        selectResourceId = bean.resource_id
                        view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_coupon_name).text = bean.coupon_name
                        view.findViewById<TextView>(R.id.tv_coupon_price).text = bean.discount_info
                        payNum = discountPrice.toDouble()
                        updatePrice()
                        if (bean.wallet_pay_allowed == 0) {
                            view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.GONE
                        } else if (bean.wallet_pay_allowed == 1) {
                            view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.VISIBLE
                        }
                        if (bean.discount_price == 0) {
                            view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.GONE
                            view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.VISIBLE
                        } else {
                            view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
                        }
                    }
                    override fun onFinish() {
                    }
                })
            }
            // 立即开始占卜
            R.id.goto_pay -> {
                // Clicks within 1000 ms of the last one are dropped, so one tap cannot create two
                // orders.
                if (Global.isFastClick(1000)) return
                // 支付
                selectPayment()
            }
        }
    }

    /**
     * view must be assigned before initData, because updatePrice and the async callbacks write
     * into it. The window is stretched to full screen, and cancelling is turned off, so the back
     * key and outside touches do not close it; only iv_back does.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_zhuiwen_pay, null, false)
        view = v
        setContentView(v)
        val dialogWindow = this.window
        val lp: WindowManager.LayoutParams = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initData()
        initViews()
    }

    /**
     * 支付的类型
     */
    fun selectPayment() {
        try {
            DialogUtils.showLoadingDialog(activity)
            val bean = PayPopwinBean.CreateOrderBean()
            bean.item_id = item_id
            // The order amount is in whole units; e.g. a payNum of 990 sends a pay_num of 9.9.
            bean.pay_num = payNum!! / 100
            bean.payment_method = payment_method
            bean.card_str = payPopwinBean.createOrderBean?.card_str
            bean.question_des = payPopwinBean.createOrderBean?.question_des
            var jsonObject = JSONObject()
            if (payPopwinBean.createOrderBean != null) {
                if (payPopwinBean.createOrderBean!!.params != null)
                    // This reuses the caller's params object itself, so the resource_id put below
                    // is also added to that object.
                    jsonObject = payPopwinBean.createOrderBean!!.params!!
            }
            if (hadUseCoupons == true) {
                try {
                    selectResourceId?.let { jsonObject.put("resource_id", it) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            bean.params = jsonObject
            // Replacing createOrderBean means a later call reads params from this bean, which
            // keeps any resource_id already added.
            payPopwinBean.createOrderBean = bean
            val sSPayClickBean = PayPopwinBean.SSPayClickBean()

            sSPayClickBean.zz_item_gross = bean.pay_num
            sSPayClickBean.zz_item_id = item_id.toString()
            sSPayClickBean.zz_item_type = payPopwinBean.item_type
            sSPayClickBean.zz_voice_num = voice_num
            // 埋点
            SensorsDataAnalysis.User_PayClick(SensorsDataManager.getPageName(pageName),
                    zz_button_name, Gson().toJson(sSPayClickBean))
            gotoPay(payPopwinBean)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            DialogUtils.dismissLoadingDialog()
        }
    }

    /** 更新金额  */
    @SuppressLint("SetTextI18n")
    fun updatePrice() {
        view.findViewById<TextView>(R.id.tv_pay_price) // 星币消耗
                .setText(DecimalFormat("#.##").format(payNum!! / 100))
        view.findViewById<TextView>(R.id.tv_original_gross).setText("￥" + DecimalFormat("#.##").format(gross!! / 100))
    }

    /**
     * 查询余额
     */
    private fun queryWalletBalance() {
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(obj: Any?) {
                activity.runOnUiThread {
                    kotlin.run {
                        balance = obj as Long
                        val df = DecimalFormat("#.##")
                        view.findViewById<TextView>(R.id.tv_balance).text = "(余额" + df.format(balance.toDouble() / 100) + ")"
                    }
                }
            }

            override fun onFail() {
            }

            override fun onFail(code: Int, msg: String?) {
            }

            override fun onLoginExpired() {
            }
        })
    }
}
