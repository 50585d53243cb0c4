/*
 * Runs a screen for topping up a star-coin wallet: it shows the wallet's balances, takes an amount
 * from a free-entry field or one of six preset tiles, and pays through WeChat or Alipay. A payment
 * goes through three steps. recharge() asks the server to create an order, paySelect() hands the
 * returned parameters to the chosen payment SDK, and checkOrder() asks the server for the final
 * order state and reports it. The typed amount is kept in etRechargeString by a TextWatcher, which
 * the pay buttons read. Balances are fetched again on every onResume. Two rule lists (frozen and
 * time-limited coins) are loaded once in onCreate and shown later in a dialog.
 */
package com.norvanex.zhunzhun.vip.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.StarCoinDetailsActivity
import com.norvanex.zhunzhun.adapter.BalanceListDialogAdapter
import com.norvanex.zhunzhun.alipay.AliPayManager
import com.norvanex.zhunzhun.bean.GetResourceDetailsResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.WalletBalanceBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.databinding.ActivityNewRechargeStarCoinBinding
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.CashierInputFilter
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.vip.customview.MyBalanceCommonDialog
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity

import java.math.BigDecimal
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

class NewRechargeStarCoinActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Inflated with DataBindingUtil in onCreate; every view access below goes through this
     * binding, so nothing may touch it before setContentView runs.
     */
    lateinit var binding: ActivityNewRechargeStarCoinBinding

    /**
     * Mirror of the amount field, written on every text change, including text set by
     * selectRechargeType. Null until the first change, which is why both pay buttons test it with
     * TextUtils.isEmpty before using it.
     */
    private var etRechargeString: String? = null
    /**
     * Product id sent with every walletRecharge request; filled once by setItemId during onCreate.
     */
    private var item_id: String? = null
    /**
     * Order id of the most recent order created by recharge().
     */
    private var order_id: String? = null
    /**
     * Read from the launch intent; when true, a payment the server confirms as successful finishes
     * this activity.
     */
    var needClose = false

    /**
     * Rows for the frozen-coin dialog (type 0), replaced by the server response. They stay empty
     * if the request fails or has not returned yet.
     */
    var freezeList = ArrayList<GetResourceDetailsResp.DataBean>()
    /**
     * Rows for the time-limited-coin dialog (type 1), filled the same way from resource type 1.
     */
    var timeLimitList = ArrayList<GetResourceDetailsResp.DataBean>()
    /**
     * Adapter most recently built by setRecyclerViewList.
     */
    var balanceListAdapter: BalanceListDialogAdapter? = null

    /**
     * Single hint dialog, created on first use and reused by showHintDialog, then dismissed in
     * onDestroy.
     */
    var hintDialog : MyBalanceCommonDialog ?= null

    /**
     * Setup order: bind the layout, wire the title bar, read needClose, then attach listeners, the
     * input filter, the product id and the keyboard focus. Only after that does it start the two
     * rule-list requests. Balances are loaded in onResume, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_new_recharge_star_coin)

        StatusBarUtils.setImmersiveStatusBar(this)

        TitleBar.back(this)
        // Defaults to false, so a plain launch stays open after a successful top-up.
        needClose = intent.getBooleanExtra("needClose", false)

        binding.titleBar.rightTx.setTextColor(Color.parseColor("#ffffff"))
        // The title bar's right text opens the coin-detail page for a logged-in user and the login
        // page otherwise.
        binding.titleBar.rightTx.setOnClickListener {
            if (Global.isLogin(this)) {
                StarCoinDetailsActivity.launch(this)
            } else {
                LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            }
        }
        setViewsOnClick()
        coinInputLimit()
        setItemId()
        etRechargeSetOnClickListener()
        getFreezeList_2()
        getTimeLimitList_2()
    }

    //获取冻结星币参数配置
    fun getFreezeList_2() {
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            return
        }
        HttpUtils.getResourceDetails(2, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // The cast assumes HttpUtils passes an ArrayList of DataBean for this request. On
                // failure nothing is assigned, so the dialog later shows no rows.
                freezeList = data as ArrayList<GetResourceDetailsResp.DataBean>
            }

            // Hops to the UI thread before the toast and the activity launch, because the callback
            // thread is not assumed to be the main one.
            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(
                        this@NewRechargeStarCoinActivity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }

            override fun onFail() {

            }
        })
    }

    //限时星币参数配置
    fun getTimeLimitList_2() {
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            return
        }
        HttpUtils.getResourceDetails(1, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                timeLimitList = data as ArrayList<GetResourceDetailsResp.DataBean>
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(
                        this@NewRechargeStarCoinActivity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }

            override fun onFail() {

            }
        })
    }

    /**
     * Takes the product id from the pay-item list held by SplashActivity, choosing the entry that
     * getPayInfoItem returns for arguments 3 and 0.
     */
    private fun setItemId() {
        val _list = SplashActivity.payItemListBean
        val payInfoItem = SplashActivity.getPayInfoItem(_list, 3, 0)
        item_id = payInfoItem.id
    }

    /**
     * Gives the amount field focus and asks for the soft keyboard to stay visible, so the user can
     * type straight away. Also attaches the watcher that keeps etRechargeString in step with the
     * field.
     */
    private fun etRechargeSetOnClickListener() {
        getFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        binding.etRecharge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit and after each setText from a preset tile, so the pay buttons
            // always see the field's current text.
            override fun afterTextChanged(s: Editable) {
                etRechargeString = s.toString()
            }
        })
    }

    /**
     * Both focusable flags must be set before requestFocus, or the request is ignored for a view
     * that cannot take focus in touch mode.
     */
    private fun getFocus() {
        Log.i("RechargeStarCoin", "getFocus")
        binding.etRecharge.setFocusable(true)
        binding.etRecharge.setFocusableInTouchMode(true)
        binding.etRecharge.requestFocus()
    }

    //金额输入过滤
    private fun coinInputLimit() {
        // Replaces any filters already on the field with CashierInputFilter alone, which screens
        // each edit before it reaches the text.
        val filters =
            arrayOf<InputFilter>(CashierInputFilter())
        binding.etRecharge.filters = filters
    }

    /**
     * All the tiles, the hint icons, the input and the pay buttons route to onClick below, which
     * tells them apart by view id.
     */
    private fun setViewsOnClick() {
        binding.ivFreezebalanceAsk.setOnClickListener(this)
        binding.ivSigninbalanceAsk.setOnClickListener(this)
        binding.ivActivitybalanceAsk.setOnClickListener(this)
        binding.etRecharge.setOnClickListener(this)
        binding.ivLianmaiHint.setOnClickListener(this)

        binding.rlRechargeTopLeft.setOnClickListener(this)
        binding.rlRechargeTopCenter.setOnClickListener(this)
        binding.rlRechargeTopRight.setOnClickListener(this)
        binding.rlRechargeBottomLeft.setOnClickListener(this)
        binding.rlRechargeBottomCenter.setOnClickListener(this)
        binding.rlRechargeBottomRight.setOnClickListener(this)
        binding.rlRechargeBottomRight.setOnClickListener(this)

        binding.btnWeChatPay.setOnClickListener(this)
        binding.btnAliPay.setOnClickListener(this)
    }

    /**
     * A click that Global.isFastClick(500) flags is dropped whole. Otherwise hint icons open
     * dialogs, tiles 0 to 5 and the input select an amount mode, and the two pay buttons check
     * their preconditions and start recharge().
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) {
        } else {
            when (v?.id) {
                R.id.iv_lianmai_hint -> {
                    // Title "可用余额" (available balance) with text from getSpecificBalanceHint,
                    // shown in the shared hint dialog.
                    showHintDialog("可用余额", getSpecificBalanceHint())
                }
                R.id.iv_freezebalance_ask -> {
                    // Type 0 makes the dialog list freezeList; type 1 below lists timeLimitList.
                    showBalanceListDialog("冻结星币", "冻结星币指的是您暂时无法使用的星币", 0)
                }
                R.id.iv_signinbalance_ask -> {
                    showBalanceListDialog("限时星币", "限时星币指的是有时间使用限制的星币", 1)
                }
                R.id.iv_activitybalance_ask -> showHintDialog(
                    "活动星币",
                    getActivitySignHint()
                )

                R.id.et_recharge -> {
                    Log.i(TAG, "---dispatchTouchEvent---点击了输入框---onClick---")
                    // Tapping the field shows the cursor again (dispatchTouchEvent hides it) and
                    // selects mode 6. Mode 6 clears every tile highlight but keeps the text
                    // already typed.
                    binding.etRecharge.setCursorVisible(true)
                    selectRechargeType(6)
                }
                R.id.rl_recharge_topLeft -> {
                    selectRechargeType(0)
                }
                R.id.rl_recharge_topCenter -> {
                    selectRechargeType(1)
                }
                R.id.rl_recharge_topRight -> {
                    selectRechargeType(2)
                }
                R.id.rl_recharge_bottomLeft -> {
                    selectRechargeType(3)
                }
                R.id.rl_recharge_bottomCenter -> {
                    selectRechargeType(4)
                }
                R.id.rl_recharge_bottomRight -> {
                    selectRechargeType(5)
                }

                R.id.btn_weChatPay -> {
                    Log.i(TAG, "微信支付")
                    // These return statements leave onClick, so an empty amount or adolescent mode
                    // stops the payment before the loading view appears.
                    if (TextUtils.isEmpty(etRechargeString)) {
                        AbScreenUtils.showToast(this, "请输入充值金额或者选择推荐充值金额")
                        return
                    }
                    // A stored adolescent-mode flag blocks payments and shows a tip dialog
                    // instead.
                    if (SPUtils.getBoolean(this, "IS_IN_ADOLESCENT_MODEL", false)) {
                        CustomDialogManager.showAdolescentModelTipDialog(this)
                        return
                    }
                    // The loading view stays up until recharge fails, login expires, or checkOrder
                    // runs after the payment SDK answers.
                    binding.multipleStatusView.showLoading()
                    // WECHATAPP selects the WeChat branch in paySelect; the non-null assertion is
                    // covered by the isEmpty check above.
                    recharge("WECHATAPP", etRechargeString!!)
                }

                R.id.btn_aliPay -> {
                    Log.i(TAG, "支付宝支付")
                    if (TextUtils.isEmpty(etRechargeString)) {
                        AbScreenUtils.showToast(this, "请输入充值金额或者选择推荐充值金额")
                        return
                    }
                    if (SPUtils.getBoolean(this, "IS_IN_ADOLESCENT_MODEL", false)) {
                        CustomDialogManager.showAdolescentModelTipDialog(this)
                        return
                    }
                    binding.multipleStatusView.showLoading()
                    // ALIAPP selects the Alipay branch in paySelect.
                    recharge("ALIAPP", etRechargeString!!)
                }
            }
        }
    }

    //各类星币使用规则详情弹窗（包括冻结星币、限时星币）
    fun showBalanceListDialog(title: String, content: String, type: Int) {
        val view: View =
            LayoutInflater.from(this@NewRechargeStarCoinActivity).inflate(R.layout.dialog_balance_list, null)
        val builder = AlertDialog.Builder(this@NewRechargeStarCoinActivity)
            .setView(view)
        val dialog = builder.create()
        val btnKnow = view.findViewById<TextView>(R.id.tv_sure)
        val titleTv: TextView = view.findViewById(R.id.tv_times_dialog_title)
        val specificHint = view.findViewById<TextView>(R.id.tv_balance_detail_hint)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_balance_list)
        titleTv.setText(title)
        specificHint.setText(content)
        btnKnow.setOnClickListener { dialog.dismiss() }
        when (type) {
            0 -> {
                setRecyclerViewList(freezeList, recyclerView)
            }
            1 -> {
                setRecyclerViewList(timeLimitList, recyclerView)
            }
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Runs after show(), so it acts on a dialog already on screen.
        AskQuestionsActivity.setCustomAttribute(dialog, this)
    }

    //设置适配器数据
    private fun setRecyclerViewList(
        freezeList: ArrayList<GetResourceDetailsResp.DataBean>,
        recyclerView: RecyclerView
    ) {
        // The parameter holds whichever list the caller passes, frozen or time-limited. An empty
        // list leaves the RecyclerView's visibility and adapter as they were. Three or more rows
        // fix its height at 278dp so the list scrolls; with one or two, the layout's own height is
        // kept.
        if (freezeList.size > 0) {
            recyclerView.setVisibility(View.VISIBLE)
            val layoutParams = recyclerView.getLayoutParams()
            //设置列表的高度
            if (freezeList.size >= 3) {
                layoutParams.height = DimensionUtils.dip2px(this, 278f)
            }
            balanceListAdapter = BalanceListDialogAdapter(freezeList)
            recyclerView.setLayoutManager(LinearLayoutManager(this))
            recyclerView.setAdapter(balanceListAdapter)
        }
    }

    /**
     * Colours characters 29 to 32 of the text, the word "限时星币" (time-limited coins), red
     * (#FF544E). The span end 33 is exclusive.
     */
    private fun getSpecificBalanceHint(): SpannableString {
        val specificBalanceHint =
            "指的是你现在可以直接消费的星币，当你使用星币支付时优先使用限时星币进行支付"
        val specificHint = SpannableString(specificBalanceHint)
        val redSpan1 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan2 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan3 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan4 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        specificHint.setSpan(redSpan1, 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return specificHint
    }

    /**
     * Colours three ranges red: 4 to 9 "超级VIP", 27 to 31 "冻结星币", and 48 to 54 "暂时不能使用", the last
     * ending at the text's length of 54. Ends are exclusive.
     */
    private fun getSpecificFreezeHint(): SpannableString {
        val freezeHint =
            "您充值的超级VIP费用每月会以星币形式返还到星币钱包，冻结星币是指充值超级VIP后未返还的部分，暂时不能使用"
        val specificHint = SpannableString(freezeHint)
        val redSpan1 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan2 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan3 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        specificHint.setSpan(redSpan1, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        specificHint.setSpan(redSpan2, 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        specificHint.setSpan(redSpan3, 48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return specificHint
    }

    /**
     * Colours four ranges red: 0 to 4 "签到星币", 25 to 28 "一个月", 35 to 40 "24:00" and 57 to 61 "签到星币"
     * (exclusive ends). Changing the text means recounting these offsets, or the colour lands on
     * the wrong characters.
     */
    private fun getSpecificSignHint(): SpannableString {
        val signHint =
            "签到星币指的是通过每月签到获取的星币奖励，有效期为一个月，每月最后一天24:00清零。当你使用星币支付时，优先使用签到星币进行支付"
        val specificHint = SpannableString(signHint)
        val redSpan1 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan2 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan3 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan4 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        specificHint.setSpan(redSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        specificHint.setSpan(redSpan2, 25, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        specificHint.setSpan(redSpan3, 35, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        specificHint.setSpan(redSpan4, 57, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return specificHint
    }

    /**
     * Colours the opening "活动星币" (0 to 4) and everything from offset 36 to the end,
     * "暂时未返回部分，暂时不能使用。", red. The end uses length so it follows the string.
     */
    private fun getActivitySignHint(): SpannableString {
        val signHint =
            "活动星币是指活动福利赠送金额会以星币的形式返回到星币钱包，这部分活动星币暂时未返回部分，暂时不能使用。"
        val specificHint = SpannableString(signHint)
        val redSpan1 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan2 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan3 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        val redSpan4 = ForegroundColorSpan(Color.parseColor("#FF544E"))
        specificHint.setSpan(redSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        specificHint.setSpan(redSpan2, 36, specificHint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return specificHint
    }

    /**
     * @param payment_method:微信支付：WECHATAPP，支付宝支付：ALIAPP
     * @param payment_amount:充值的星币金额
     */
    private fun recharge(payment_method: String, payment_amount: String) {
        // Shifts the decimal point two places: "12.5" becomes 1250 and "30" becomes 3000. toLong
        // drops any digits left after the shift.
        val payNum = BigDecimal(payment_amount).movePointRight(2).toLong()
        Log.i(TAG, "recharge-----payNum:$payNum")

        HttpUtils.walletRecharge(this, item_id, payment_method, payNum,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any) {
                    runOnUiThread {
                        Log.i(TAG, "recharge")
                        // The cast assumes walletRecharge delivers a PayHistoryOrderBean. The
                        // WeChat fields and the Alipay form all come from the same pay_params
                        // object.
                        val bean: PayHistoryOrderBean = data as PayHistoryOrderBean
                        val paramsBean: PayHistoryOrderBean.DataBean.PayParamsBean =
                            bean.data.pay_params
                        order_id = bean.data.order_id
                        paySelect(
                            this@NewRechargeStarCoinActivity,
                            payment_method,
                            bean.data.order_id,
                            paramsBean.packageX,
                            paramsBean.timestamp,
                            paramsBean.prepayid,
                            paramsBean.sign,
                            paramsBean.appid,
                            paramsBean.noncestr,
                            paramsBean.partnerid,
                            paramsBean.form
                        )
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        binding.multipleStatusView.showContent()
                        AbScreenUtils.showToast(this@NewRechargeStarCoinActivity, "登录过期，请重新登录")
                        // Clears the stored user data before showing the login dialog, so the
                        // session is treated as logged out.
                        Global.clearUserData(this@NewRechargeStarCoinActivity)
                        Global.goToLoginDialog(this@NewRechargeStarCoinActivity)
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        binding.multipleStatusView.showContent()
                        AbScreenUtils.showToast(
                            this@NewRechargeStarCoinActivity,
                            "充值失败，请检查网络"
                        )
                    }
                }
            })
    }

    /**
     * Starts the SDK for pay_type. WECHATAPP uses the WeChat fields through HttpUtils.getPayReq;
     * ALIAPP passes only form to AliPayManager. Each SDK result becomes a local status code, 1001
     * for success, 1002 for cancel and 1003 for failure, which is handed to checkOrder. Any other
     * pay_type does nothing.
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
        form: String?
    ) {
        if (pay_type == "WECHATAPP") {
            HttpUtils.getPayReq(activity, packageX, timestamp, prepayid, sign, appid, noncestr, partnerid, object :
                WXPayEntryActivity.WXPayEntryCallBack {
                override fun onWXPaySuccess() {
                    // The client result is not final: checkOrder asks the server, and 1001 is only
                    // used if that check ends in onUnknownError.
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
            AliPayManager.pay(activity, form, object : AliPayManager.AliPayCallBack {
                override fun onSuccess(code: String, data: Any) {
                    // Alipay's success and cancel callbacks are moved to the UI thread before
                    // checkOrder; the fail callback below calls it directly.
                    activity.runOnUiThread {
                        Logger.d("------ALIPAY------onSuccess" + data)
                        checkOrder(activity, order_id, "ALIAPP", 1001)
                    }
                }

                override fun onCancel(code: String) {
                    activity.runOnUiThread {
                        Logger.d("------ALIPAY------onCancel" + code)
                        checkOrder(activity, order_id, "ALIAPP", 1002)
                    }
                }

                override fun onFail(code: String) {
                    Logger.d("------ALIPAY------onFail" + code)
                    checkOrder(activity, order_id, "ALIAPP", 1003)
                }
            })
        }
    }

    /**
     * Removes the loading view, then asks the server for the order state. The server's answer
     * decides the message; payStatus is used only when the server reports onUnknownError. For
     * example, a WeChat success (1001) that the server reports as unpaid shows "充值取消" (top-up
     * cancelled).
     */
    fun checkOrder(activity: Activity, order_id: String, type: String, payStatus: Int) {
        binding.multipleStatusView.showContent()
        HttpUtils.checkOrder(order_id, type, object : HttpUtils.CheckOrderCallback {
            override fun onNotFound() {
                activity.runOnUiThread {
                    Logger.d("------checkOrder------onNotFound")
                    Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess() {
                activity.runOnUiThread {
                    Logger.d("------checkOrder------onSuccess")
                    Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show()
                    //通知星币充值成功
                    EventBus.getDefault().post(AnyEvent(1066))
                    if (needClose) {
                        activity.finish()
                    }
                }
            }

            override fun onUnpaid() {
                activity.runOnUiThread {
                    Logger.d("------checkOrder------onUnpaid")
                    Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onUnknownError() {
                Logger.d("------checkOrder------onUnknownError")
                activity.runOnUiThread {
                    // Falls back to the client SDK's result. This path shows a toast only, so it
                    // posts no 1066 event and never finishes the activity, even for 1001.
                    when (payStatus) {
                        1001 -> {
                            Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show()
                        }
                        1002 -> {
                            Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show()
                        }
                        1003 -> {
                            Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * On ACTION_DOWN, a touch outside the focused EditText hides the keyboard and the input's
     * cursor, and the event then goes on to the normal Activity dispatch. Other actions are given
     * to the window first and fall back to onTouchEvent, the same order the base Activity uses.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // === compares the two Int values by identity, which for these action constants gives the
        // same result as ==.
        if (ev.getAction() === MotionEvent.ACTION_DOWN) {
            val v: View? = this.currentFocus
            if (isShouldHideInput(v, ev) as Boolean) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
                binding.etRecharge.setCursorVisible(false)
                Log.i(TAG, "---dispatchTouchEvent---需要隐藏软键盘---")
            }
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * True only when the focused view is an EditText and the touch lies strictly outside its
     * window rectangle. For a field at left 40, top 200, 600 wide and 100 tall, a touch at (40,
     * 250) is on the edge and counts as outside. A null or non-EditText focus returns false, so
     * the keyboard is left alone.
     */
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop[0]
            val top: Int = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            // The box comes from getLocationInWindow and the view's size, and is compared with the
            // event's x and y as the activity receives them.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略
        return false
    }

    /**
     * Cases 0 to 5 highlight exactly one of the six tiles and write its preset amount into the
     * field: 30, 50, 100, 200, 500 or 1000. Because setText fires the TextWatcher, the choice
     * reaches etRechargeString. Case 6 resets all six tiles to unselected and leaves the text
     * alone. Any other value changes nothing.
     */
    private fun selectRechargeType(selectCase: Int) {
        when (selectCase) {
            0 -> {
                Log.i("RechargeStarCoin", "左上充值框")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.etRecharge.setText("30")
            }
            1 -> {
                Log.i("RechargeStarCoin", "中上充值框")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.etRecharge.setText("50")
            }
            2 -> {
                Log.i("RechargeStarCoin", "右上充值框")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.etRecharge.setText("100")
            }
            3 -> {
                Log.i("RechargeStarCoin", "右左充值框")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.etRecharge.setText("200")
            }
            4 -> {
                Log.i("RechargeStarCoin", "中下充值框")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.etRecharge.setText("500")
            }
            5 -> {
                Log.i("RechargeStarCoin", "右下边充值框")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
                binding.etRecharge.setText("1000")
            }
            6 -> {
                Log.i("RechargeStarCoin", "默认状态")
                binding.rlRechargeTopLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeTopRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
                binding.rlRechargeBottomRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
            }
        }
    }

    /**
     * Dismisses the shared dialog if it is open, builds it on first use, then shows it and sets
     * the title and content. Repeated taps reuse one instance instead of stacking dialogs.
     */
    fun showHintDialog(title: String, content: SpannableString) {
        hintDialog?.dismiss()
        if (hintDialog == null){
            hintDialog = MyBalanceCommonDialog(this, R.style.TrasnsparentBgDialog)
        }
        hintDialog?.show()
        hintDialog?.setTitle(title)
        hintDialog?.setContent(content)
    }

    /**
     * Balances are reloaded each time the screen returns to the front, for example after the
     * payment app or the detail page closes.
     */
    override fun onResume() {
        super.onResume()
        queryWalletBalance()
    }

    //从后台查询钱包余额
    fun queryWalletBalance() {
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(this, "登录信息过期，请重新登录!")
            return
        }
        HttpUtils.queryNewWalletBalance(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                Global.whenActivityEnable(null, this@NewRechargeStarCoinActivity, false, object : OnActivityEnable {
                    @SuppressLint("SetTextI18n")
                    override fun callback() {
                        setBalanceInfo(data as WalletBalanceBean.DataBean)
                    }
                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, this@NewRechargeStarCoinActivity, false, object : OnActivityEnable {
                    @SuppressLint("SetTextI18n")
                    override fun callback() {
                        AbScreenUtils.showToast(this@NewRechargeStarCoinActivity, "登录过期，请重新登录！")
                        setBalanceInfo(null)
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(null, this@NewRechargeStarCoinActivity, false, object : OnActivityEnable {
                    @SuppressLint("SetTextI18n")
                    override fun callback() {
                        AbScreenUtils.showToast(
                            this@NewRechargeStarCoinActivity,
                            "网络异常，请检查网络后重试！"
                        )
                        setBalanceInfo(null)
                    }
                })
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun setBalanceInfo(data: WalletBalanceBean.DataBean?) {
        if (data != null) {
            val format: DecimalFormat = DecimalFormat("0.00")
            binding.tvBalance.setText(format.format(data.total / 100.0))
            binding.tvCanuseBalance.setText(format.format(data.balance / 100.0))
            binding.tvFreezeBalance.setText(format.format(data.total_frozen_coin / 100.0))
            binding.tvSigninBalance.setText(format.format(data.time_limited_coin / 100.0))
            binding.tvActivityBalance.setText(format.format(data.activity_coin / 100.0))
        } else {
            binding.tvBalance.setText("0.00")
            binding.tvCanuseBalance.setText("0.00")
            binding.tvFreezeBalance.setText("0.00")
            binding.tvSigninBalance.setText("0.00")
            binding.tvActivityBalance.setText("0.00")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the shared hint dialog when the activity is destroyed, so it is not left
        // showing for an activity that is gone.
        hintDialog?.dismiss()
    }

    companion object {
        var TAG: String = "NewRechargeStarCoinActivity"

        /**
         * 前往我的余额钱包
         */
        fun launch(context: Context, needClose: Boolean = false) {
            val intent = Intent(context, NewRechargeStarCoinActivity::class.java)
            intent.putExtra("needClose", needClose)
            context.startActivity(intent)
        }
    }

}
