/*
 * Runs a wallet top-up screen. The user picks a preset amount or types one, sees any coupon
 * discount, and pays through the WeChat or Alipay app flow. Preset amounts come from a cached or
 * freshly loaded item list; applying them marks the screen ready, which unlocks the pay buttons,
 * the coupon picker and coupon lookups. Each change to the amount text is stored in
 * etRechargeString, matched against the presets and sent to a coupon lookup whose result feeds
 * updateRechargePrice. A pay tap creates an order with walletRecharge, passes the returned
 * parameters to paySelect for the chosen app, and confirms the outcome with checkOrder.
 */
package com.norvanex.zhunzhun.function.vip.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.StarCoinDetailsActivity
import com.norvanex.zhunzhun.adapter.BalanceListDialogAdapter
import com.norvanex.zhunzhun.adapter.RechargePayPriceListAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetResourceDetailsResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.WalletBalanceBean
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.databinding.ActivityNewRechargeStarCoinBinding
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.customview.MyBalanceCommonDialog
import com.norvanex.zhunzhun.pay.SelectCouponPopupWin
import com.norvanex.zhunzhun.pay.alipay.AliPayManager
import com.norvanex.zhunzhun.utils.CashierInputFilter
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.SoftKeyboardUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * Amounts use two units. The amount text and etRechargeString are in yuan, while preset gross,
 * price_limit, coupon_amount and original_gross are in cents, so values are multiplied or divided
 * by 100 when they pass between the two.
 */
class NewRechargeStarCoinActivity : BaseActivity() {


    /**
     * Coupon face value in cents from the last coupon lookup or pick; updateRechargePrice divides
     * it by 100 before subtracting it from the amount.
     */
    var coupon_amount: Double? = null
    lateinit var binding: ActivityNewRechargeStarCoinBinding

    /**
     * Amount last typed or selected, as yuan text; becomes "0" when the field is cleared and is
     * read by the pay buttons, the coupon lookup and the price update.
     */
    private var etRechargeString: String? = null
    var priceListAdapter: RechargePayPriceListAdapter? = null
    /**
     * Discount price copied from the applied coupon.
     */
    var payNum: Double? = null

    /**
     * Minimum order in cents for the applied coupon; the discount block shows only when the yuan
     * amount reaches price_limit / 100.
     */
    var price_limit: Double? = null
    /**
     * Frozen coin entries, replaced as a whole by loadFreezeList and listed by the type 0 balance
     * dialog.
     */
    var freezeList: ArrayList<GetResourceDetailsResp.DataBean> = arrayListOf()
    /**
     * Time-limited coin entries, replaced by loadTimeLimitList and listed by the type 1 balance
     * dialog.
     */
    var timeLimitList: ArrayList<GetResourceDetailsResp.DataBean> = arrayListOf()
    /**
     * Read from the launch intent extra of the same name.
     */
    var needClose = false
    /**
     * True only between a successful applyRechargeItems and the next loadRechargeItems. While
     * false, the pay buttons and coupon selector are disabled and coupon lookups return early.
     */
    private var rechargeItemsReady = false
    /**
     * Backing list of the price grid adapter; it is cleared and refilled in place so the adapter
     * keeps the same list instance.
     */
    val payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>? = ArrayList()
    /**
     * Whether a usable coupon is applied; when false, updateRechargePrice hides the discount
     * block, so recharge sends no resource id.
     */
    var hadUseCoupons = false
    /**
     * Index into payInfoItemList of the selected preset; starts at 1 and is replaced by the
     * default position when items load.
     */
    var selectPosition = 1
    var balanceListAdapter: BalanceListDialogAdapter? = null
    /**
     * Order id of the last created order.
     */
    private var order_id: String? = null
    /**
     * Keeps loadRechargeItems to one item-list request at a time.
     */
    private var rechargeItemsLoading = false

    //余额说明弹窗
    var hintDialog: MyBalanceCommonDialog? = null

    /**
     * Last first-recharge flag passed to setUserRechargeUI.
     */
    var is_first_recharge = false

    //充值传入的item id
    private var item_id: String? = null

    /**
     * Item type and group pick the recharge item out of the item list; the type is also sent with
     * coupon lookups.
     */
    var item_type = 3
    var item_group = 3000
    /**
     * Resource id of the applied coupon as text, or empty when none; recharge parses it to Int.
     */
    var selectResourceId = ""

    //使用优惠券必传的下面三个参数
    var coupon_kind_list = arrayOf("CASH")
    /**
     * Passed to the coupon popup together with original_gross.
     */
    var gross: Double? = 0.0
    /**
     * Entered amount in cents, set by getUserKindsResourceData (for example "6.5" gives 650.0) and
     * sent as origin_price and to the coupon popup.
     */
    var original_gross: Double? = 0.0;

    override fun getContentView(): Int {
        return R.layout.activity_new_recharge_star_coin
    }

    /**
     * binding is created here, so every later step that touches it must follow. The text watcher
     * is installed before initRechargeRv because applying the presets fills the field, and the
     * watcher is what starts the first coupon lookup.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_recharge_star_coin)
        TitleBar.back(this)
        needClose = intent.getBooleanExtra("needClose", false)
        binding.titleBar.rightTx.setTextColor(Color.parseColor("#ffffff"))
        // The title bar's right text opens coin details for a logged-in user and the login screen
        // with default parameters otherwise.
        binding.titleBar.rightTx.setOnClickListener {
            if (Global.isLogin(this)) {
                StarCoinDetailsActivity.launch(this)
            } else {
                LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            }
        }
        checkeRgularFirstRechargeUI()
        setFont()
        setViewsOnClick()
        coinInputLimit()
        etRechargeSetOnClickListener()
        initRechargeRv()
        // First-recharge state arrives by callback and reaches the grid only when the A/B test
        // allows it (see setUserRechargeUI).
        FirstRechargeManager.getUserRechargeData {
            setUserRechargeUI(it)
        }
        loadFreezeList()
        loadTimeLimitList()
    }

    //压制数字输入，只能输入数字
    private fun coinInputLimit() {
        val filter: InputFilter = CashierInputFilter()
        binding.etRecharge.filters = arrayOf<InputFilter>(filter)
    }

    private fun etRechargeSetOnClickListener() {
        // Requests the soft keyboard together with the window; onResume hides it again.
        this@NewRechargeStarCoinActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        binding.etRecharge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Runs on every edit, including setText from selectRechargeData, so choosing a preset
            // also triggers a match and a coupon lookup. An emptied field is stored as "0" without
            // matching, and the lookup then queries a zero amount.
            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    etRechargeString = "0"
                } else {
                    etRechargeString = editable.toString()
                    matchSelectPosition()
                }
                getUserKindsResourceData()
            }
        })
        binding.etRecharge.imeOptions = EditorInfo.IME_ACTION_DONE
        // Returning false leaves every editor action to TextView's default handling.
        binding.etRecharge.setOnEditorActionListener { _, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_DONE
                && null != event && KeyEvent.KEYCODE_ENTER == event.keyCode
            ) {
                event.action
            }
            false
        }
    }

    /**
     * Each registered view routes to onClick, which drops rapid repeat taps.
     */
    private fun setViewsOnClick() {
        binding.ivFreezebalanceAsk.setOnClickListener(this)
        binding.ivSigninbalanceAsk.setOnClickListener(this)
        binding.ivActivitybalanceAsk.setOnClickListener(this)
        binding.etRecharge.setOnClickListener(this)
        binding.ivLianmaiHint.setOnClickListener(this)

        binding.btnWeChatPay.setOnClickListener(this)
        binding.btnAliPay.setOnClickListener(this)
        binding.rlBalance.setOnClickListener(this)
        findViewById<View>(R.id.layout_discount_select).findViewById<LinearLayout>(R.id.ll_select_couple)
            .setOnClickListener(this)
        binding.ivBanner.setOnClickListener(this)

        // The span offsets are character indices into the text taken from the layout. Changing
        // that text means changing these offsets, and an end past its length makes setSpan throw.
        val spannableString = SpannableString(binding.tvPayTips.text.toString()) // 获取原始 TextView 的文本内容
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.zi03)), 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置后面部分的字体颜色
        // updateDrawState sets only the color and does not call super, so the link is drawn
        // colored and without the default underline.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                QuestionnaireActivity.start(this@NewRechargeStarCoinActivity, Global.RECHARGE_SERVICE_URL)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@NewRechargeStarCoinActivity, R.color.zi03) // 设置点击事件文本颜色
            }
        }, 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        binding.tvPayTips.movementMethod = LinkMovementMethod.getInstance() // 使 ClickableSpan 可点击
        binding.tvPayTips.setText(spannableString) // 设置修改后的文本内容
    }

    override fun initData() {}

    /**
     * On a down event the keyboard is hidden when SoftKeyboardUtils says the touch falls outside
     * the focused input, and normal dispatch follows. Other events go to the window first and fall
     * back to onTouchEvent, the same order the base Activity uses.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (SoftKeyboardUtils.isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(window)
            }
            super.dispatchTouchEvent(ev)
        } else {
            if (window.superDispatchTouchEvent(ev)) {
                true
            } else onTouchEvent(ev)
        }
    }

    /**
     * Needs a logged-in user. Each callback runs its block through Global.whenActivityEnable with
     * this activity: success passes the balance data to setBalanceInfo, and failure only restores
     * the content view.
     */
    fun queryWalletBalance() {
        if (!Global.isLogin(Global.getContext())) {
            ToastUtils.showShort("登录信息过期，请重新登录!")
            return
        }
        HttpUtils.queryNewWalletBalance(object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                Global.whenActivityEnable(null, this@NewRechargeStarCoinActivity, false) {
                    setBalanceInfo((response as WalletBalanceBean).data)
                }
            }

            override fun onFail() {
                Global.whenActivityEnable(null, this@NewRechargeStarCoinActivity, false) {
                    binding.multipleStatusView.showContent()
                }
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, this@NewRechargeStarCoinActivity, false) {
                    ToastUtils.showShort("登录信息过期，请重新登录!")
                }
            }
        })
    }

    /**
     * Requires applied presets and an item id, then turns the yuan text into integer cents with
     * BigDecimal: "6.5" becomes 650 and "0" is rejected. toLong drops any digits past the second
     * decimal. Any exception, such as a non-numeric amount or resource id, is only printed and no
     * request is sent.
     */
    private fun recharge(pay_type: String, total_fee: String) {
        if (!rechargeItemsReady || item_id.isNullOrBlank()) {
            ToastUtils.showShort("充值信息尚未加载，请重试")
            return
        }
        try {
            val totalFeeCents = BigDecimal(total_fee).movePointRight(2).toLong()
            if (totalFeeCents == 0L) {
                ToastUtils.showShort("充值金额不能为0")
                return
            }
            val payNum = totalFeeCents

            // The discount block is visible only when a coupon is applied and the amount reaches
            // its price limit.
            val resourceId = // 有选择优惠券时才填充勿动
                if (findViewById<View>(R.id.layout_discount_select).visibility == View.VISIBLE) selectResourceId else null

            val jsonObject = JSONObject()
            resourceId?.let {
                jsonObject.put("resource_id", it.toInt())
            }
            // Loading stays on until a callback restores the content view; on the success path
            // that happens in checkOrder.
            binding.multipleStatusView.showLoading()
            HttpUtils.walletRecharge(this, item_id, pay_type, payNum, jsonObject,
                object : HttpUtils.HttpCallbackNew {
                    override fun onSuccess(response: Any?) {
                        runOnUiThread {
                            response as PayHistoryOrderBean
                            val rechargeResp = response.data as PayHistoryOrderBean.DataBean
                            val payParams = rechargeResp.pay_params
                            // The order id is kept, and the payment parameters from the response
                            // go to paySelect for the selected app.
                            order_id = rechargeResp.order_id
                            paySelect(
                                this@NewRechargeStarCoinActivity,
                                pay_type,
                                rechargeResp.order_id,
                                payParams.packageX,
                                payParams.timestamp,
                                payParams.prepayid,
                                payParams.sign,
                                payParams.appid,
                                payParams.noncestr,
                                payParams.partnerid,
                                payParams.form
                            )
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        // Known codes map to their own string resources; any other code shows the
                        // server message.
                        when (code) {
                            1963 -> {
                                ToastUtils.showShort(getString(R.string.VOICE_CHATTING_CANT_RESUME))
                            }

                            1031 -> {
                                ToastUtils.showShort(getString(R.string.BALANCE_NOT_ENOUGH))
                            }

                            1406 -> {
                                ToastUtils.showShort(getString(R.string.limited_consume))
                            }

                            else -> {
                                ToastUtils.showShort("充值失败:$msg")
                            }
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            binding.multipleStatusView.showContent()
                            ToastUtils.showShort("充值失败，请检查网络!")
                        }
                    }

                    // Stored user data is cleared before the login dialog is shown.
                    override fun onLoginExpired() {
                        runOnUiThread {
                            binding.multipleStatusView.showContent()
                            ToastUtils.showShort("登录信息过期，请重新登录!")
                            Global.clearUserData(this@NewRechargeStarCoinActivity)
                            Global.goToLoginDialog(this@NewRechargeStarCoinActivity)
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * WECHATAPP builds the WeChat pay request from the server parameters and checks the order on
     * every outcome, passing 1001 for success, 1003 for failure and 1002 for cancel. ALIAPP starts
     * Alipay with url, which carries the response's form field, and checks the order only on
     * success; failure and cancel do nothing here. Any other pay type does nothing.
     */
    fun paySelect(
        activity: Activity,
        pay_type: String,
        order_id: String,
        packageX: String?,
        timestamp: String?,
        prepayid: String?,
        sign: String?,
        appid: String?,
        noncestr: String?,
        partnerid: String?,
        url: String?
    ) {
        if (pay_type == "WECHATAPP") {
            HttpUtils.getPayReq(
                activity,
                packageX,
                timestamp,
                prepayid,
                sign,
                appid,
                noncestr,
                partnerid,
                object : WXPayEntryActivity.WXPayEntryCallBack {
                    override fun onWXPaySuccess() {
                        checkOrder(activity, order_id, "WECHATAPP", 1001)
                        Logger.d("Constants.EVENT_PAY_SUCC:1001")
                    }

                    override fun onWXPayFail() {
                        checkOrder(activity, order_id, "WECHATAPP", 1003)
                        Logger.d("Constants.EVENT_PAY_FAIL:1003")
                    }

                    override fun onWXPayCancel() {
                        checkOrder(activity, order_id, "WECHATAPP", 1002)
                        Logger.d("Constants.EVENT_PAY_CANCEL:1002")
                    }
                })
        } else if (pay_type == "ALIAPP") {
            AliPayManager.pay(activity, url, object : AliPayManager.AliPayCallBack {
                override fun onSuccess(orderId: String?, result: Any?) {
                    checkOrder(activity, order_id, "ALIAPP", 1001)
                }

                override fun onFail(orderId: String?) {}
                override fun onCancel(orderId: String?) {}
            })
        }
    }

    /**
     * Confirms the order with the server (CheckOrderCallback). On success it refreshes the balance
     * and the first-recharge state, because both can change after a paid recharge.
     */
    fun checkOrder(activity: Activity, order_id: String, pay_type: String, result: Int) {
        // Ends the loading state started in recharge before the server check runs.
        binding.multipleStatusView.showContent()
        HttpUtils.checkOrder(order_id, pay_type, CheckOrderCallback(activity, this, result))
    }

    // 活动星币
    private fun getActivitySignHint(): SpannableString {
        val descVip = "活动星币是指活动福利赠送金额会以星币的形式返回到星币钱包，这部分活动星币暂时未返回部分，暂时不能使用。"
        val descVipStr = SpannableString(descVip)
        val forgrop: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        val forgrop2: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        val forgrop6: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        val forgrop7: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        descVipStr.setSpan(forgrop, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descVipStr.setSpan(forgrop2, 36, descVipStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return descVipStr
    }

    // 冻结星币提示
    private fun getSpecificFreezeHint(): SpannableString {

        val descVip =
            "您充值的超级VIP费用每月会以星币形式返还到星币钱包，冻结星币是指充值超级VIP后未返还的部分，暂时不能使用"

        val descVipStr = SpannableString(descVip)
        val forgrop: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        val forgrop2: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        val forgrop3: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        descVipStr.setSpan(forgrop, 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descVipStr.setSpan(forgrop2, 27, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descVipStr.setSpan(forgrop3, 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return descVipStr
    }

    // 具体余额提示
    private fun getSpecificBalanceHint(): SpannableString {

        val descVip = "指的是你现在可以直接消费的星币，当你使用星币支付时优先使用限时星币进行支付"
        val descVipStr = SpannableString(descVip)
        val forgrop: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        val forgrop2: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        val forgrop6: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        val forgrop7: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))
        descVipStr.setSpan(forgrop, 29, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return descVipStr
    }

    // 签到星币提示
    private fun getSpecificSignHint(): SpannableString {

        val descVip =
            "签到星币指的是通过每月签到获取的星币奖励，有效期为一个月，每月最后一天24:00清零。当你使用星币支付时，优先使用签到星币进行支付"
        val descVipStr = SpannableString(descVip)
        val forgrop: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        val forgrop2: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        val forgrop3: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        val forgrop4: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#FF544E"))

        descVipStr.setSpan(forgrop, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descVipStr.setSpan(forgrop2, 25, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descVipStr.setSpan(forgrop3, 35, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        descVipStr.setSpan(forgrop4, 57, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return descVipStr
    }

    // 展示提示协议框
    fun showHintDialog(title: String, desc: SpannableString) {
        hintDialog?.dismiss()
        if (hintDialog == null) {
            hintDialog = MyBalanceCommonDialog(this, R.style.TrasnsparentBgDialog)
        }
        hintDialog?.show()
        hintDialog?.setTitle(title)
        hintDialog?.setContent(desc)
    }

    /**
     * A click that Global.isFastClick(500) reports as fast is ignored entirely. Both pay buttons
     * need an amount and refuse to pay while the stored adolescent-mode flag is set.
     */
    override fun onClick(v: View?) {
        if (!Global.isFastClick(500)) {
            when (v?.id) {
                R.id.et_recharge -> {}
                R.id.iv_freezebalance_ask -> showBalanceListDialog(
                    "冻结星币",
                    "冻结星币指的是您暂时无法使用的星币",
                    0
                )

                R.id.iv_activitybalance_ask -> showHintDialog("活动星币", getActivitySignHint())
                R.id.iv_signinbalance_ask -> showBalanceListDialog(
                    "限时星币",
                    "限时星币指的是有时间使用限制的星币",
                    1
                )

                R.id.iv_lianmai_hint -> showHintDialog("可用余额", getSpecificBalanceHint())

                R.id.btn_aliPay -> {
                    //支付宝支付
                    if (TextUtils.isEmpty(etRechargeString)) {
                        ToastUtils.showShort("请输入充值金额或者选择推荐充值金额")
                        return
                    }
                    if (SPUtils.getBoolean(
                            this,
                            "IS_IN_ADOLESCENT_MODEL",
                            false
                        )
                    ) {
                        //未成年模式
                        CustomDialogManager.showAdolescentModelTipDialog(this)
                        return
                    }
                    recharge("ALIAPP", etRechargeString!!)
                }

                R.id.btn_wechat_pay -> {//微信支付
                    if (TextUtils.isEmpty(etRechargeString)) {
                        ToastUtils.showShort("请输入充值金额或者选择推荐充值金额")
                        return
                    }
                    if (SPUtils.getBoolean(
                            this,
                            "IS_IN_ADOLESCENT_MODEL",
                            false
                        )
                    ) {
                        //未成年模式
                        CustomDialogManager.showAdolescentModelTipDialog(this)
                        return
                    }
                    recharge("WECHATAPP", etRechargeString!!)
                }

                R.id.ll_select_couple -> {
                    selectCoupon()
                }

                R.id.tv_pay_tips -> {
                    QuestionnaireActivity.start(this, Global.RECHARGE_SERVICE_URL)
                }

                // Logs the banner click under this screen's tag, then opens the first-recharge
                // page.
                R.id.iv_banner -> {
                    SensorsDataAnalysis.BannerClick(
                        TAG,
                        0,
                        ActivityConfigManager.REGULAR_FIRST_RECHARGE_PKEY,
                        "",
                        "banner_recharge"
                    )
                    FirstRechargeManager.jumpFirstRecharge(this)
                }
            }
        }
    }

    /**
     * Refreshes the balance on every return to the screen, so a balance changed by a payment shows
     * without reopening it.
     */
    override fun onResume() {
        super.onResume()
        KeyboardUtils.hideSoftInput(window)
        //更新余额数据
        queryWalletBalance()
        H5NewUserDialogManager.getH5NewUserStateData(this)
    }

    override fun onBackPressed() {
        // While cash_coupon_consume_state is 1, back opens a guide dialog instead of leaving, and
        // only its cancel action closes the screen.
        if(H5NewUserDialogManager.cash_coupon_consume_state == 1){
            H5NewUserDialogManager.showGuideDialog(this,H5NewUserDialogManager.sceneType,"page_finish",object: CouponDialogUtils.Companion.DialogClickCallback{
                override fun onCancel() {
                    finish()
                }

                override fun onConfirm() {
                    ToastUtils.showShort("已经领取过优惠券，请选择对应金额继续支付~")
                }
            })
        }else{
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here keeps the dialog's window from leaking if it is still showing.
        hintDialog?.dismiss()
    }

    /**
     * Items cached in SplashActivity.payItemListBean are tried first; a network load runs only
     * when they cannot be applied. Tapping a preset stores its position and fills the input
     * through selectRechargeData.
     */
    private fun initRechargeRv() {
        priceListAdapter = RechargePayPriceListAdapter(payInfoItemList)
        // Presets are laid out three per row.
        findViewById<RecyclerView>(R.id.rv_recharge)!!.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_recharge)!!.adapter = priceListAdapter
        priceListAdapter?.setOnItemClickListener { adapter, view, position ->
            selectPosition = position
            selectRechargeData()
         }

        // The error view's retry reloads the item list.
        binding.multipleStatusView.setOnRetryClickListener { loadRechargeItems() }
        if (!applyRechargeItems(SplashActivity.payItemListBean)) {
            loadRechargeItems()
        }
    }

    /**
     * Returns false when the screen is closing or RechargeItems.from yields null for this item
     * type and group, leaving the caller to load or show an error. An amount the user already
     * typed is kept, matched against the new presets and sent for a coupon lookup; otherwise the
     * default preset is selected, and its setText starts the lookup through the watcher.
     */
    private fun applyRechargeItems(payItemListBean: ArrayList<PayItemListBean.DataBean.ItemsBean>?): Boolean {
        if (isFinishing || isDestroyed) return false

        val items = RechargeItems.from(payItemListBean, item_type, item_group) ?: return false
        item_id = items.itemId
        payInfoItemList?.clear()
        payInfoItemList?.addAll(items.amounts)
        priceListAdapter?.notifyDataSetChanged()
        // Readiness is set before the selection so that lookups triggered by the text change are
        // not skipped.
        setRechargeItemsReady(true)
        binding.multipleStatusView.showContent()

        if (binding.etRecharge.text?.isNotEmpty() == true) {
            matchSelectPosition()
            getUserKindsResourceData()
        } else {
            selectPosition = items.getDefaultPosition()
            selectRechargeData()
        }
        return true
    }

    /**
     * Both success and failure can carry a list, so both go through finishLoading. A null or
     * unusable list shows the error view, whose retry calls this method again.
     */
    private fun loadRechargeItems() {
        if (rechargeItemsLoading || isFinishing || isDestroyed) return

        rechargeItemsLoading = true
        // Paying is disabled while the list is being replaced.
        setRechargeItemsReady(false)
        binding.multipleStatusView.showLoading()
        SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener {
            override fun onSuccess(payItemListBean: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                finishLoading(payItemListBean)
            }

            override fun onFailed(payItemListBean: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                finishLoading(payItemListBean)
            }

            private fun finishLoading(payItemListBean: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                // The flag is cleared before the lifecycle check so that a later call is not
                // blocked.
                rechargeItemsLoading = false
                if (isFinishing || isDestroyed) return
                if (!applyRechargeItems(payItemListBean)) {
                    binding.multipleStatusView.showError()
                }
            }
        })
    }

    /**
     * Keeps the flag and the enabled state of both pay buttons and the coupon selector in step.
     */
    private fun setRechargeItemsReady(ready: Boolean) {
        rechargeItemsReady = ready
        binding.btnWeChatPay.isEnabled = ready
        binding.btnAliPay.isEnabled = ready
        findViewById<View>(R.id.layout_discount_select).findViewById<LinearLayout>(R.id.ll_select_couple)
            .isEnabled = ready
    }

    // 输入金额与某个充值档位一致时选中该档位
    fun matchSelectPosition() {
        if (payInfoItemList.isNullOrEmpty()) return
        for (i in 0 until payInfoItemList.size) {
            // gross!! throws if a preset has no gross.
            val itemGross = payInfoItemList[i].gross!!
            if (etRechargeString == DecimalFormat("#.##").format(itemGross.toDouble() / 100)) {
                selectPosition = i
                priceListAdapter?.setSelectedItem(i)
                break
            }
            priceListAdapter?.clearSelectItem()
        }
    }

    //显示余额列表弹窗
    fun showBalanceListDialog(title: String, desc: String, type: Int) {
        AlertDialog.Builder(this).apply {
            val v = LayoutInflater.from(this@NewRechargeStarCoinActivity)
                .inflate(R.layout.dialog_balance_list, null)
            val builder = this.setView(v)
            val dialog = builder.create()
            val tv_close = v.findViewById<TextView>(R.id.tv_close)
            val tv_title = v.findViewById<TextView>(R.id.tv_title)
            val tv_content = v.findViewById<TextView>(R.id.tv_content)
            val rv = v.findViewById<RecyclerView>(R.id.rv)
            tv_title.text = title
            tv_content.text = desc
            tv_close.setOnClickListener {
                dialog.dismiss()
            }
            when (type) {
                0 -> {
                    setRecyclerViewList(freezeList, rv)

                }

                1 -> {
                    setRecyclerViewList(timeLimitList, rv)
                }
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, this@NewRechargeStarCoinActivity)
        }
    }

    private fun setRecyclerViewList(
        dataList: ArrayList<GetResourceDetailsResp.DataBean>,
        recyclerView: RecyclerView
    ) {
        // An empty list leaves the list view as the layout defines it. Three or more entries fix
        // its height at 278 dp, and a new adapter is built on every open.
        if (dataList.size > 0) {
            recyclerView.visibility = View.VISIBLE
            val layoutParam = recyclerView.layoutParams
            if (dataList.size >= 3) layoutParam.height = DimensionUtils.dip2px(this, 278f)
            balanceListAdapter = BalanceListDialogAdapter(dataList)
            recyclerView.layoutManager = LinearLayoutManager(this@NewRechargeStarCoinActivity)
            recyclerView.adapter = balanceListAdapter
        }
    }

    /**
     * An out-of-range position returns without changes. The preset gross in cents becomes yuan
     * text, for example 3000 gives "30". setText then fires the watcher, which matches the same
     * preset and requests coupons, and the cursor is moved to the end. A gross that cannot be
     * parsed throws inside the try, and the current input is kept.
     */
    fun selectRechargeData() {
        val bean = payInfoItemList?.getOrNull(selectPosition) ?: return
        try {
            priceListAdapter?.setSelectedItem(selectPosition)

            etRechargeString = DecimalFormat("#.##").format(bean.gross.toDouble() / 100)
            binding.etRecharge.setText(etRechargeString)
            binding.etRecharge.setSelection(binding.etRecharge.text.length)

        } catch (e: Exception) {
            // 档位金额无法解析时保持当前输入
        }
    }

    //更新充值页面UI
    fun setUserRechargeUI(isFirstRechargeCoupon: Boolean) {
        val isFirstRecharge = isFirstRechargeCoupon
        is_first_recharge = isFirstRecharge
        CoroutineScope(Dispatchers.Main).launch {
            if (ssdFirstRechargeTestSuspend()) {
                //设置首充状态
                priceListAdapter?.setFirstRecharge(isFirstRecharge)
            }
        }
    }

    private fun setFont() {
        // Loading a typeface from assets throws if the font file is missing.
        binding.tvBalance.typeface = Typeface.createFromAsset(this.assets, "fonts/BebasNeue-Regular.ttf")
    }

    /**
     * Fetches resource details of kind 2 and replaces freezeList, so a dialog opened before the
     * response shows the earlier list. Without a login it shows the login screen instead, and a
     * failure leaves the list unchanged.
     */
    fun loadFreezeList() {
        if (!Global.isLogin(Global.getContext())) {
            ToastUtils.showShort("登录信息过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            return
        }
        HttpUtils.getResourceDetails(2, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                this@NewRechargeStarCoinActivity.freezeList =
                    response as ArrayList<GetResourceDetailsResp.DataBean>
            }


            override fun onFail() {
            }

            override fun onLoginExpired() {
                this@NewRechargeStarCoinActivity.runOnUiThread {
                    ToastUtils.showShort("登录信息过期，请重新登录!")
                    LoginActivity.launch(
                        this@NewRechargeStarCoinActivity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
        })
    }

    /**
     * Same as loadFreezeList, but fetches kind 1 into timeLimitList.
     */
    fun loadTimeLimitList() {
        if (!Global.isLogin(Global.getContext())) {
            ToastUtils.showShort("登录信息过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            return
        }
        HttpUtils.getResourceDetails(1, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                this@NewRechargeStarCoinActivity.timeLimitList =
                    response as ArrayList<GetResourceDetailsResp.DataBean>
            }


            override fun onFail() {
            }

            override fun onLoginExpired() {
                this@NewRechargeStarCoinActivity.runOnUiThread {
                    ToastUtils.showShort("登录信息过期，请重新登录!")
                    LoginActivity.launch(
                        this@NewRechargeStarCoinActivity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
        })
    }

    /**
     * Does nothing until presets are applied or when the amount is not a number. It sends the
     * item, the type and the amount in cents, so "30" gives origin_price 3000.0. If the first
     * returned coupon has available_status 1, it becomes the applied coupon and its limit, value
     * and id are stored; otherwise any applied coupon is dropped. Both outcomes and a failed
     * request end in updateRechargePrice, which after a failure uses the earlier coupon state.
     */
    fun getUserKindsResourceData() {
        if (!rechargeItemsReady) return
        val payPrice = etRechargeString?.toDoubleOrNull() ?: return
        val jsonObject = JSONObject()
        original_gross = payPrice * 100
        try {
            jsonObject.put("item_id",item_id)
            jsonObject.put("item_type", item_type.toString())
            jsonObject.put("origin_price", original_gross)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.getUserKindsResourceRequest(
            coupon_kind_list,
            0,
            jsonObject,
            null,
            object : HttpUtils.HttpCallback {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Any?) {
                    this@NewRechargeStarCoinActivity.runOnUiThread {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        // Only the first entry of the response is considered.
                        val data = response as MutableList<GetUserKindsResourceBean.DataBean>
                        val canUse = data.getOrNull(0)?.available_status
                        if (canUse != null && canUse == 1) {
                            hadUseCoupons = true
                            selectResourceId = "${data[0].resource_id}"
                            val discountLayout = findViewById<View>(R.id.layout_discount_select)
                            discountLayout.findViewById<TextView>(R.id.coupon_name).text = data[0].coupon_name
                            discountLayout.findViewById<TextView>(R.id.coupon_price).text =
                                data[0].discount_info
                            payNum = data[0].discount_price?.toDouble()

                            price_limit = data[0].price_limit
                            coupon_amount = data[0].coupon_amount
                        } else {
                            hadUseCoupons = false
                            selectResourceId = ""
                        }
                        updateRechargePrice()
                    }
                }

                override fun onFail() {
                    this@NewRechargeStarCoinActivity.runOnUiThread {
                        updateRechargePrice()
                    }
                }

                override fun onLoginExpired() {
                    this@NewRechargeStarCoinActivity.runOnUiThread {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    }
                }
            })
    }

    /**
     * item_id is non-null here because rechargeItemsReady is set only after applyRechargeItems
     * stores it; toInt throws if it is not numeric. A coupon picked in the popup replaces the
     * applied one in the same way a lookup result does, and the price is recalculated.
     */
    fun selectCoupon() {
        if (!rechargeItemsReady) return
        if (coupon_kind_list.isNotEmpty()) {
            SelectCouponPopupWin.showPop(
                this@NewRechargeStarCoinActivity,
                findViewById<RelativeLayout>(R.id.rl_content),
                coupon_kind_list,
                item_id?.toInt()!!,
                item_type,
                gross,
                original_gross,
                object : SelectCouponPopupWin.OnClickListener {
                    override fun clickWhichCouple(dataBeanBean: GetUserKindsResourceBean.DataBean) {
                        this@NewRechargeStarCoinActivity.runOnUiThread {
                            hadUseCoupons = true

                            selectResourceId = "${dataBeanBean.resource_id}"

                            val discountLayout = findViewById<View>(R.id.layout_discount_select)
                            discountLayout.findViewById<TextView>(R.id.coupon_name).text = dataBeanBean.coupon_name
                            discountLayout.findViewById<TextView>(R.id.coupon_price).text =
                                dataBeanBean.discount_info
                            payNum = dataBeanBean.discount_price?.toDouble()

                            price_limit = dataBeanBean.price_limit
                            coupon_amount = dataBeanBean.coupon_amount
                            updateRechargePrice()
                        }
                    }

                    override fun onFinish() {
                    }

                })
        }
    }

    // 计算使用优惠券后的价格
    fun updateRechargePrice() {
        if (TextUtils.isEmpty(etRechargeString)) return
        if (!hadUseCoupons) {
            findViewById<View>(R.id.layout_discount_select).visibility = View.GONE
            return
        }
        val payPrice = etRechargeString!!.toDouble()

        // price_limit is stored together with hadUseCoupons, which was checked above.
        if (payPrice >= price_limit!! / 100) {
            findViewById<View>(R.id.layout_discount_select).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layout_discount_select).visibility = View.GONE
        }
        var couponAmount = 0.0
        coupon_amount?.let {
            couponAmount = it / 100
        }
        val payPriceText = NumberUtils.format(payPrice - couponAmount, 2)
        if (payPriceText == "0") {
            //优惠后金额为0时显示另一种支付方式
            findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
        }
        val discountLayout = findViewById<View>(R.id.layout_discount_select)
        // Prints the Double as it is, for example "￥5.0".
        discountLayout.findViewById<TextView>(R.id.tv_offered).text = "￥$couponAmount"
        discountLayout.findViewById<TextView>(R.id.pay_price).text = payPriceText
    }

    companion object {
        var TAG: String = NewRechargeStarCoinActivity::class.java.simpleName
        /**
         * needClose is read back from the intent in initView.
         */
        fun launch(
            context: Context,
            needClose: Boolean = false
        ) {
            context.startActivity(Intent(context, NewRechargeStarCoinActivity::class.java).apply {
                putExtra("needClose", needClose)
            })
        }

        // 以挂起方式获取首充AB实验结果
        suspend fun ssdFirstRechargeTestSuspend(): Boolean = suspendCancellableCoroutine { continuation ->
            SensorsABTestingManager.FirstRechargeTest { result ->
                continuation.resume(result == true)
            }
        }
    }

    fun setBalanceInfo(walletBalanceBean: WalletBalanceBean.DataBean?) {
        // The callback may arrive off the main thread, so the texts are set on the UI thread.
        safeRunOnUiThread(SetBalanceInfoCallback(walletBalanceBean, this))
    }

    /**
     * Reloads the activity config and then re-checks the banner. The first-recharge state is read
     * again only when the A/B test resolves true.
     */
    fun rechargeSuccessUpdateData() {
        // 更新常规首充ui显示
        ActivityConfigManager.instance.getZCCActivityConfig(object : ActivityConfigManager.getZCCActivityConfigCallBack {
            override fun onResult() {
                checkeRgularFirstRechargeUI()
            }
        })
        CoroutineScope(Dispatchers.Main).launch {
            if (ssdFirstRechargeTestSuspend()) { // 普通首充标记
                FirstRechargeManager.getUserRechargeData {
                    setUserRechargeUI(it)
                }
            }
        }
    }

    /**
     * The banner shows only when the A/B test resolves true and the regular first-recharge config
     * has open filter conditions; missing config hides it. The coroutine runs on the main thread,
     * so views can be changed once the suspend call returns.
     */
    fun checkeRgularFirstRechargeUI() {
        // 添加/移除banner
        CoroutineScope(Dispatchers.Main).launch {
            if (ssdFirstRechargeTestSuspend()) {
                findViewById<ImageView>(R.id.iv_banner).visible()
            }else{
                findViewById<ImageView>(R.id.iv_banner).gone()
                return@launch
            }
            val filterConditions = ActivityConfigManager.instance.regularFirstRechargeData?.floatPosition?.filter_conditions
            if(filterConditions==null || !filterConditions.is_open) { // 未开启时隐藏
                findViewById<ImageView>(R.id.iv_banner).gone()
            }
        }
    }
}
