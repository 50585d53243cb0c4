/*
 * Drives in-app payments. It shows a payment-method popup for an existing order and sends the
 * chosen method to a WeChat or Alipay SDK flow or to a wallet-balance check. It then confirms the
 * outcome by querying the order on the server before reporting to a PayCallBack. A second entry,
 * showBalanceRechargeDialog, lets the user pick a top-up item priced as a multiple of chat_price,
 * creates a recharge order through recharge, and pays it through the same paySelect dispatch.
 * Shared state lives in the companion object: openPayDialog must run first so that order_id and
 * payCallBack are set for the WeChat guard callback and for onEvent, which turns EventBus AnyEvent
 * states into checkOrder calls.
 */
package com.norvanex.zhunzhun.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.BaseRespBean
import com.norvanex.zhunzhun.bean.H5NewUserItemsBeanResp
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.RechargeBeanResp
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.alipay.AliPayManager
import com.norvanex.zhunzhun.pay.bean.VoiceRechargeItemAdapter
import com.norvanex.zhunzhun.pay.bean.VoiceRechargeItemBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.JsonCallback
import com.norvanex.zhunzhun.utils.SPUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/*
 * 支付
 */
class Pay {

    /**
     * Callbacks through which results reach the caller. Both checkOrder overloads pick
     * onPaySuccess, onPayCancel or onPayFail from the state code they are given, the first
     * overload also calls onBack when its request finishes, and the recharge dialog's close icon
     * calls onBack.
     */
    interface PayCallBack {
        fun onBack()
        fun onPaySuccess()

        fun onPayFail()

        fun onPayCancel()

        fun onLoginExpired()
    }

    /**
     * Every field here is process-wide. Each openPayDialog call overwrites them, so onEvent and
     * the first paySelect overload only ever see the latest order and callback.
     */
    companion object {
        /**
         * The order being paid through the popup; onEvent reads it when a pay event arrives.
         */
        private var order_id : String? = null
        private var payNum: Double? = null
        /**
         * Holds the single open payment popup; openPayDialog dismisses the previous one before
         * replacing it.
         */
        var directPayPopupWindow: DirectPayPopupWindow? = null
        /**
         * Read by the WeChat path of the first paySelect overload and by onEvent. It stays null
         * until openPayDialog assigns it, and the nullable checkOrder overload then skips every
         * callback.
         */
        internal var payCallBack: PayCallBack? = null
        var activity: Activity? = null
        /**
         * Reading this before openPayDialog has assigned it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var dataBean: HashMap<String, String>
        /**
         * Creates a recharge order on the server for the chosen item and then pays it. The
         * discounted amount is used when discount_gross is non-zero, and only then are
         * activity_key and expert_id_str attached. For example, original_gross 150 with
         * discount_gross 120 charges 120 with both keys, while discount_gross 0 charges 150 with
         * an empty attach object.
         */
        private fun recharge(
            activity: Activity,
            payType: String,
            bean: VoiceRechargeItemBean,
            back: PayCallBack
        ) {
            //购买下单
            val attachParams = JSONObject()
            var id = bean.id
            var payment_amount = bean.original_gross
            if (bean.discount_gross != 0) {
                payment_amount = bean.discount_gross
                attachParams.put("activity_key", bean.activity_key)
                attachParams.put("expert_id_str", bean.expert_id)
            }
            // Login is checked after the amount is chosen but before anything is shown or sent;
            // with no user id the login dialog appears and no request is made.
            if (Global.USER_ID.isEmpty()) {
                //去登录
                Global.goToLoginDialog(activity)
                return
            }
            // An item whose amount comes out as 0 or negative, such as a default
            // VoiceRechargeItemBean, stops here with a toast.
            if (payment_amount <= 0) {
                AbScreenUtils.showToast(activity, "请选择充值项")
                return
            }
            //去充值（付款）
            DialogUtils.showLoadingDialog(activity)
            HttpUtils.walletRecharge(
                activity,
                id,
                payType,
                payment_amount,
                attachParams,
                object : JsonCallback<BaseRespBean<RechargeBeanResp.DataBean>?>() {
                    // A null body or null data returns silently once the loading dialog is closed.
                    // Otherwise trade_no becomes the order id, with null turned into an empty
                    // string, and the WeChat fields and pay_info go to the paySelect overload that
                    // reports to back.
                    override fun onSuccess(response: Response<BaseRespBean<RechargeBeanResp.DataBean>?>?) {
                        DialogUtils.dismissLoadingDialog()
                        val result = response?.body()?.data ?: return
                        //支付
                        paySelect(
                            activity,
                            payType,
                            result.trade_no.orEmpty(),
                            result.orderinfo?.appay?.packageX,
                            result.orderinfo?.appay?.timestamp,
                            result.orderinfo?.appay?.prepayid,
                            result.orderinfo?.appay?.sign,
                            result.orderinfo?.appay?.appid,
                            result.orderinfo?.appay?.noncestr,
                            result.orderinfo?.appay?.partnerid,
                            result.orderinfo?.pay_info,
                            back
                        )

                    }

                    // Dismissing again in onFinish also closes the loading dialog on error
                    // responses, where onSuccess never runs.
                    override fun onFinish() {
                        super.onFinish()
                        DialogUtils.dismissLoadingDialog()
                    }
                }
            )
        }

        /**
         * Entry point for paying an existing order. In adolescent mode it returns early with a tip
         * dialog; otherwise it saves the order and callback in the companion fields and shows a
         * fresh DirectPayPopupWindow, whose method choice calls paySelect with the arguments given
         * here. Only the first pay_params value is used and handed to the popup, "0" is used when
         * none are supplied, and a null first value throws at the non-null assertion.
         */
        fun openPayDialog(
            activity: Activity?,
            view: View,
            isShowTips: Boolean,
            dataBean: HashMap<String, String>,
            order_id: String?,
            payNum: Double?,
            packageX: String?,
            timestamp: String?,
            prepayid: String?,
            sign: String?,
            appid: String?,
            noncestr: String?,
            partnerid: String?,
            form: String?,
            payCallBack: PayCallBack,
            vararg pay_params: String?
        ) {
            //检查是否处于未成年人模式
            val isAdolescentMode =
                SPUtils.getBoolean(activity, "IS_IN_ADOLESCENT_MODEL", false)
            // The flag is read from shared preferences with false as the default, so a missing key
            // allows payment.
            if (isAdolescentMode) {
                CustomDialogManager.showAdolescentModelTipDialog(activity)
                return
            }

            // These must be stored before the popup opens, because the WeChat result callback in
            // paySelect and onEvent read payCallBack and order_id from here rather than from
            // parameters.
            Pay.order_id = order_id
            Pay.activity = activity
            Pay.payNum = payNum
            Pay.payCallBack = payCallBack
            Pay.dataBean = dataBean
            // The local pay_params shadows the vararg parameter of the same name.
            @Suppress("NAME_SHADOWING")
            val pay_params = if (pay_params.isNotEmpty()) pay_params[0]!! else "0"
            // Dismissing the old popup first keeps a single popup on screen and in
            // directPayPopupWindow.
            directPayPopupWindow?.dismiss()
            directPayPopupWindow = DirectPayPopupWindow(activity, isShowTips, pay_params)
            directPayPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            directPayPopupWindow?.setOnClickPayMethodListener(object :
                DirectPayPopupWindow.OnClickPayMethodListener {

                // Any other value, including null, is ignored and the popup stays as it is.
                override fun clickWhichPay(payMethod: String?) {
                    when (payMethod) {
                        "WECHATAPP" -> onWeixin()
                        "ALIAPP" -> onZhiFuBao()
                        "WALLET" -> onBalancePay()
                    }
                }

                override fun onFinish() {}

                // Each handler passes the values captured from this openPayDialog call, not the
                // companion fields, and the handlers differ only in the pay type string.
                fun onWeixin() {
                    //支付
                    paySelect(
                        activity,
                        "WECHATAPP",
                        order_id,
                        payNum,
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

                fun onZhiFuBao() {
                    paySelect(
                        activity,
                        "ALIAPP",
                        order_id,
                        payNum,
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

                fun onBalancePay() {
                    paySelect(
                        activity,
                        "WALLET",
                        order_id,
                        payNum,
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

            })
            directPayPopupWindow?.showAtLocation(view, 129, 0, 0)
        }

        /**
         * 支付方式选择处理
         */
        fun paySelect(
            activity: Activity?,
            pay_type: String,
            order_id: String?,
            payNum: Double?,
            packageX: String?,
            timestamp: String?,
            prepayid: String?,
            sign: String?,
            appid: String?,
            noncestr: String?,
            partnerid: String?,
            form: String?
        ) {
            // Dispatches on pay_type, and an unknown type does nothing. This overload reports
            // through the companion payCallBack, so openPayDialog must have set it. The WALLET
            // branch needs a non-null payNum, or the non-null assertion throws.
            when (pay_type) {
                "WECHATAPP" -> {

                    // The guard callback is registered before getPayReq starts the WeChat request.
                    // The result.state it later reports goes to checkOrder, which maps 1001 to
                    // success, 1002 to cancel and any other value to failure.
                    WxPayResumeGuard.startWaiting(activity, object : WxPayResumeGuard.Callback {
                        override fun onResult(result: WxPayResumeGuard.Result, msg: String?) {
                            checkOrder(order_id, "WECHATAPP", result.state, payCallBack)
                        }

                    })
                    HttpUtils.getPayReq(activity,
                        packageX,
                        timestamp,
                        prepayid,
                        sign,
                        appid,
                        noncestr,
                        partnerid,
                        PaySelectWxCallback(order_id))
                }

                "ALIAPP" -> {

                    // Alipay success and cancel are both confirmed with the server through
                    // checkOrder, as states 1001 and 1002. Errors and connection errors only show
                    // a toast, so payCallBack hears nothing in those cases.
                    AliPayManager.pay(
                        activity,
                        form,
                        object : AliPayManager.AliPayListener {

                            /*
                             * 阿里支付成功或失败的回调
                             */
                            override fun onPaySuccess(statusMsg: String?) {
                                checkOrder(order_id, "ALIAPP", 1001, payCallBack)
                            }

                            override fun onPayCancel() {
                                checkOrder(order_id, "ALIAPP", 1002, payCallBack)
                            }

                            override fun onPayError() {
                                AbScreenUtils.showToast(activity, "支付失败")
                            }

                            override fun onPayConnectError(errorCode: String?, statusMsg: String?) {
                                AbScreenUtils.showToast(activity, "支付请求连接异常")
                            }
                        })


                }

                "WALLET" -> {
                    //余额支付
                    queryWalletBalance(activity, payNum!!, order_id)
                }

                else -> {}
            }
        }

        /**
         * 支付方式选择处理，结果回调给 payCallBack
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
            form: String?,
            payCallBack: PayCallBack
        ) {
            // Same dispatch for orders created by recharge, but results go to the payCallBack
            // argument through the checkOrder overload that takes an activity. Only WECHATAPP and
            // ALIAPP are handled, so WALLET or any other type does nothing.
            if (pay_type == "WECHATAPP") {
                WxPayResumeGuard.startWaiting(activity, object : WxPayResumeGuard.Callback {
                    override fun onResult(result: WxPayResumeGuard.Result, msg: String?) {
                        checkOrder(activity, order_id, "WECHATAPP", result.state, payCallBack)
                    }
                })
                HttpUtils.getPayReq(activity,
                    packageX,
                    timestamp,
                    prepayid,
                    sign,
                    appid,
                    noncestr,
                    partnerid,
                    PaySelectWxPayCallback(activity, order_id, payCallBack))
            } else if (pay_type == "ALIAPP") {
                // As in the other overload, only success (1001) and cancel (1002) reach
                // checkOrder; failures end with a toast and no callback.
                AliPayManager.pay(
                    activity,
                    form,
                    object : AliPayManager.AliPayListener {
                        override fun onPaySuccess(statusMsg: String?) {
                            checkOrder(activity, order_id, "ALIAPP", 1001, payCallBack)
                        }

                        override fun onPayCancel() {
                            checkOrder(activity, order_id, "ALIAPP", 1002, payCallBack)
                        }

                        override fun onPayError() {
                            AbScreenUtils.showToast(activity, "支付失败")
                        }

                        override fun onPayConnectError(errorCode: String?, statusMsg: String?) {
                            AbScreenUtils.showToast(activity, "支付请求连接异常")
                        }
                    })
            }
        }

        /**
         * 查询余额信息
         */
        private fun queryWalletBalance(activity: Activity?, pay_nums: Double, order_id: String?) {
            // Decides between paying from balance and topping up. The available funds are balance
            // minus balance_lock, each counted as 0.0 when null. With balance 100 and balance_lock
            // 30, the available 70 is short for a pay_nums of 80 and opens the recharge path,
            // while a pay_nums of 50 leads to the confirmation dialog.
            HttpUtils.queryWalletBalance(
                object : JsonCallback<BaseRespBean<PayInfoBeanResp.DataBean>?>() {
                    override fun onSuccess(response: Response<BaseRespBean<PayInfoBeanResp.DataBean>?>?) {
                        val code = response?.body()?.code
                        val msg = response?.body()?.msg

                        // Any code other than 200 shows the server message as a toast; a 200 with
                        // no data returns without feedback.
                        if (code == 200) {
                            //成功拿到数据，判断是否够钱支付
                            val result = response.body()?.data ?: return

                            val all_balance = (result.balance?.toDouble() ?: 0.0) -
                                    (result.balance_lock?.toDouble() ?: 0.0)

                            //余额不足，充值
                            if (all_balance < pay_nums) {
                                // pay_nums is truncated to Long here, so 49.9 becomes 49.
                                showBalanceInsufficientDialog(activity, all_balance, pay_nums.toLong())
                                return
                            }
                            //去支付弹窗
                            showSecondSureDialog(activity, result)

                        } else {
                            AbScreenUtils.showToast(activity, msg)
                        }
                    }

                }
            )

        }

        fun showBalanceInsufficientDialog(
            activity: Activity?,
            balance: Double,
            cash_price: Long
        ) {
            showBalanceInsufficientDialog(activity)
        }

        //去充值弹窗
        fun showBalanceInsufficientDialog(activity: Activity?) {
            // activity must be non-null, because the launch call asserts it.
            // DirectPayPopupWindow.multipleStatusView is a shared static view, and showContent
            // returns it from whatever status it showed to its content.
            AbScreenUtils.showToast(activity, "余额不足，请先充值")
            NewRechargeStarCoinActivity.launch(activity!!, true)
            DirectPayPopupWindow.multipleStatusView?.showContent()
        }

        // 余额不足弹窗的“去充值”按钮
        private fun onInsufficientRechargeClick(activity: Activity, balanceInsufficientDialog: AlertDialog) {
            // Records an analytics event for the recharge button before opening the top-up screen,
            // then closes the dialog and resets the popup status view, as the cancel path does.
            SensorsDataAnalysis.ButtonClick_Recharge(activity, "button_recharge")
            NewRechargeStarCoinActivity.launch(activity, true)
            balanceInsufficientDialog.dismiss()
            DirectPayPopupWindow.multipleStatusView?.showContent()
        }

        // 余额不足弹窗的取消按钮
        private fun onInsufficientCancelClick(balanceInsufficientDialog: AlertDialog) {
            balanceInsufficientDialog.dismiss()
            DirectPayPopupWindow.multipleStatusView?.showContent()
        }

        fun showSecondSureDialog(
            activity: Activity?,
            dataBean: PayInfoBeanResp.DataBean
        ) {

            // Confirmation dialog shown once the balance covers the amount. Both buttons only
            // dismiss it, and because back presses and outside touches are disabled, those buttons
            // are the only way to close it. activity must be non-null for the builder.
            val dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_second_sure,
                null
            )
            val secondSureDialog =
                AlertDialog.Builder(activity!!).setView(dialogView).create()

            dialogView.findViewById<Button>(R.id.be_sure).setOnClickListener {
                secondSureDialog.dismiss()
            }


            dialogView.findViewById<Button>(R.id.no_sure).setOnClickListener {
                secondSureDialog.dismiss()
            }

            secondSureDialog.setCancelable(false)
            secondSureDialog.setCanceledOnTouchOutside(false)
            secondSureDialog.show()
            AskQuestionsActivity.setCustomAttribute(
                secondSureDialog,
                activity
            )
        }

        //余额直接支付
        fun walletPay(
            activity: Activity,
            order_id: String?
        ) {
            // Pays the order from balance. On success it posts AnyEvent(1001), which Pay.onEvent,
            // while an instance is subscribed, turns into a checkOrder call reported as success
            // with pay type WECHATAPP. A failure only shows a toast.
            HttpUtils.walletPay(
                order_id,
                object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        AbScreenUtils.showToast(activity, "支付成功")

                        EventBus.getDefault().post(AnyEvent(1001))
                    }

                    override fun onError(response: Response<String?>?) {
                        super.onError(response)
                        AbScreenUtils.showToast(activity, "支付失败")
                    }
                }

            )

        }

        /***
         * 余额充值弹窗，选择充值品项后通过微信或支付宝充值
         */
        @SuppressLint("SetTextI18n")
        fun showBalanceRechargeDialog(
            activity: Activity,
            expert_id: String,
            chat_price: Int,
            payCallBack: PayCallBack
        ):AlertDialog? {
            // Builds a top-up dialog whose items load asynchronously. It returns the shown dialog,
            // or null in adolescent mode or when building throws IllegalArgumentException. The
            // local variables below hold the dialog's state: itemBean is the item that will be
            // paid, rechargeItemsLoading blocks overlapping loads, and rechargeItemsReady decides
            // whether a pay button pays or reloads.
            try {
                //检查是否处于未成年人模式
                val isAdolescentMode =
                    SPUtils.getBoolean(activity, "IS_IN_ADOLESCENT_MODEL", false)
                // Adolescent mode ends here with a tip dialog and null, before anything is
                // inflated.
                if (isAdolescentMode) {
                    CustomDialogManager.showAdolescentModelTipDialog(activity)
                    return null
                }

                val dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_balance_recharge,
                    null
                )
                val balanceRechargeDialog =
                    AlertDialog.Builder(activity).setView(dialogView).create()

                val voiceRechargeItemAdapter: VoiceRechargeItemAdapter
                // Replaced by the list from getVoiceRechargeItem once loading starts.
                var voiceReacherItem: MutableList<VoiceRechargeItemBean> = ArrayList()
                // Holds default values until an item is loaded or tapped; paying it as is would
                // stop at the amount check in recharge.
                var itemBean = VoiceRechargeItemBean()
                var rechargeItemsLoading = false
                var rechargeItemsReady = false
                // The layout's original tip text, kept so it can be restored after a loading or
                // retry message has replaced it.
                val rechargeTip = dialogView.findViewById<TextView>(R.id.tv_zhushi).text


                // 设置RecyclerView的布局管理器和适配器
                dialogView.findViewById<RecyclerView>(R.id.rv_recharge).layoutManager =
                    SVIPItemFragment.getStaggeredGridLayoutManager(activity, 3)
                voiceRechargeItemAdapter =
                    VoiceRechargeItemAdapter(voiceReacherItem, activity)
                dialogView.findViewById<RecyclerView>(R.id.rv_recharge).adapter =
                    voiceRechargeItemAdapter

                // A tap sets both the item to pay and the highlighted position, and the load
                // callback later reuses that position as the preferred index.
                voiceRechargeItemAdapter.setOnItemClickListener { adapter, view, position ->
                    itemBean = adapter.data[position] as VoiceRechargeItemBean
                    voiceRechargeItemAdapter.selectedItem = position
                }

                /***
                 * 加载充值品项，加载期间禁用支付按钮；加载失败时点击提示文字可重试
                 */
                fun loadRechargeItems() {
                    // Failure state. The tip text becomes a retry prompt and the pay buttons are
                    // enabled again, but rechargeItemsReady stays false, so tapping a button or
                    // the tip starts another load instead of paying.
                    fun showRetry() {
                        rechargeItemsLoading = false
                        dialogView.findViewById<TextView>(R.id.tv_zhushi).text = "充值品项加载失败，点击此处重试"
                        dialogView.findViewById<RelativeLayout>(R.id.btn_we_chat_pay).isEnabled = true
                        dialogView.findViewById<RelativeLayout>(R.id.btn_ali_pay).isEnabled = true
                    }

                    // Runs once pay item data may be available. It rechecks that the activity is
                    // alive and the dialog is still visible, and that the pay item id from
                    // SplashActivity exists; it falls back to the retry state when the id is still
                    // null or blank.
                    fun showItems() {
                        if (activity.isFinishing || activity.isDestroyed || !balanceRechargeDialog.isShowing) {
                            rechargeItemsLoading = false
                            return
                        }
                        val id = SplashActivity.getPayInfoItem(
                            SplashActivity.payItemListBean, 3, 0
                        ).id
                        if (id == null || id.isBlank()) {
                            showRetry()
                            return
                        }
                        // getVoiceRechargeItem returns its three base items at once, and
                        // setNewInstance below shows them immediately. The callback fires after
                        // the recommendation request finishes, installs the same list, possibly
                        // with discounts filled in, and marks the items ready.
                        voiceReacherItem = getVoiceRechargeItem(activity, expert_id, chat_price,
                            object : GetInfoCallBack {
                                override fun onSuccess(vararg any: Any) {
                                    rechargeItemsLoading = false
                                    // The loading flag is cleared before this check, so a later
                                    // load is not blocked even if the dialog has closed.
                                    if (activity.isFinishing || activity.isDestroyed || !balanceRechargeDialog.isShowing) {
                                        return
                                    }
                                    @Suppress("UNCHECKED_CAST")
                                    voiceReacherItem = any[0] as MutableList<VoiceRechargeItemBean>

                                    if (voiceReacherItem.isEmpty()) {
                                        showRetry()
                                        return
                                    }
                                    // Keeps the user's choice when it is valid: with three items,
                                    // selectedPosition 5 picks index 2 and -1 picks index 0.
                                    // coerceIn needs a non-empty list, which the empty check above
                                    // ensures.
                                    val rechargeItemIndex =
                                        voiceRechargeItemAdapter.selectedPosition.coerceIn(
                                            0,
                                            voiceReacherItem.lastIndex
                                        )
                                    itemBean = voiceReacherItem[rechargeItemIndex]
                                    voiceRechargeItemAdapter.setNewInstance(voiceReacherItem)
                                    rechargeItemsReady = true
                                    dialogView.findViewById<TextView>(R.id.tv_zhushi).text = rechargeTip
                                    dialogView.findViewById<RelativeLayout>(R.id.btn_we_chat_pay).isEnabled =
                                        true
                                    dialogView.findViewById<RelativeLayout>(R.id.btn_ali_pay).isEnabled =
                                        true
                                }

                            })
                        voiceRechargeItemAdapter.setNewInstance(voiceReacherItem)
                    }

                    // Prevents a second load while one is running and any load into a closed
                    // dialog. For the same reason, loadRechargeItems can only do work after
                    // show().
                    if (rechargeItemsLoading || activity.isFinishing || activity.isDestroyed || !balanceRechargeDialog.isShowing) {
                        return
                    }
                    // The buttons stay disabled until the items are ready or the retry state
                    // enables them again.
                    rechargeItemsLoading = true
                    rechargeItemsReady = false
                    dialogView.findViewById<RelativeLayout>(R.id.btn_we_chat_pay).isEnabled = false
                    dialogView.findViewById<RelativeLayout>(R.id.btn_ali_pay).isEnabled = false
                    val id =
                        SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0).id
                    // A cached pay item id goes straight to showItems. Otherwise the pay item list
                    // is requested first, and both success and failure go to showItems, which
                    // chooses between showing items and retry.
                    if (id != null && !id.isBlank()) {
                        showItems()
                    } else {
                        dialogView.findViewById<TextView>(R.id.tv_zhushi).text = "正在加载充值品项…"
                        SplashActivity.getAppPayItemListData(object :
                            SplashActivity.OnAppItemListRequestListener {
                            override fun onSuccess(listData: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                                showItems()
                            }

                            override fun onFailed(listData: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                                showItems()
                            }
                        })
                    }
                }

                // The tip text also serves as the retry control, but only until the items are
                // ready.
                dialogView.findViewById<TextView>(R.id.tv_zhushi).setOnClickListener {
                    if (!rechargeItemsReady) {
                        loadRechargeItems()
                    }
                }


                val closeView = dialogView.findViewById<ImageView>(R.id.iv_close)
                // The dialog is dismissed only while the activity is alive, but onBack is called
                // in every case.
                closeView.setOnClickListener {
                    if (ActivityUtils.isActivityAlive(activity)) {
                        balanceRechargeDialog.dismiss()
                    }
                    payCallBack.onBack()
                }

                // Before the items are ready, a tap reloads instead of paying; once they are
                // ready, it creates a recharge order for the selected item and pays by WeChat.
                dialogView.findViewById<RelativeLayout>(R.id.btn_we_chat_pay).setOnClickListener {
                    //充值并支付订单
                    if (rechargeItemsReady) {
                        recharge(activity, "WECHATAPP", itemBean, payCallBack)
                    } else {
                        loadRechargeItems()
                    }

                }



                // Same as the WeChat button, but the recharge order is paid through Alipay.
                dialogView.findViewById<RelativeLayout>(R.id.btn_ali_pay).setOnClickListener {
                    //充值并支付订单
                    if (rechargeItemsReady) {
                        recharge(activity, "ALIAPP", itemBean, payCallBack)
                    } else {
                        loadRechargeItems()
                    }
                }


                // Back presses and outside touches cannot close the dialog, which leaves the close
                // icon as the way out.
                balanceRechargeDialog.setCancelable(false)
                balanceRechargeDialog.setCanceledOnTouchOutside(false)

                // Analytics page view for this payment screen, sent with the current referrer.
                SensorsDataAnalysis.PageView_PaymentTrack(
                    "VoiceChatRechargePayment",
                    SensorsDataManager.getReferrer()
                )

                balanceRechargeDialog.show()
                AskQuestionsActivity.setCustomAttribute(
                    balanceRechargeDialog,
                    activity
                )
                // Must follow show(), because loadRechargeItems does nothing while the dialog is
                // not showing.
                loadRechargeItems()
                return balanceRechargeDialog
            } catch (e: IllegalArgumentException) {

                // Only IllegalArgumentException is caught here, and the method then returns null.
                e.printStackTrace()
            }
            return null
        }

        /***
         * 获取充值品项
         */
        fun getVoiceRechargeItem(
            activity: Activity,
            expert_id: String,
            chat_price: Int, callBack: GetInfoCallBack
        ): MutableList<VoiceRechargeItemBean> {
            // Builds three top-up items for 5, 15 and 30 units of chat_price (with chat_price 20,
            // that is 100, 300 and 600) using the pay item id from SplashActivity. It returns that
            // list at once and fills discounts into the same objects when the recommendation
            // response arrives. The loading dialog is shown here and closed in onFinish.
            DialogUtils.showLoadingDialog(activity)
            val voiceItemList: ArrayList<VoiceRechargeItemBean> = ArrayList()
            val id =
                SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0).id

            var item1 = VoiceRechargeItemBean(expert_id, id, "5", (5 * chat_price), 0)
            var item2 = VoiceRechargeItemBean(expert_id, id, "15", (15 * chat_price), 0)
            var item3 = VoiceRechargeItemBean(expert_id, id, "30", (30 * chat_price), 0)
            voiceItemList.add(item1)
            voiceItemList.add(item2)
            voiceItemList.add(item3)

            //获取语音充值推荐
            H5NewUserDialogManager.getH5NewUserItemList(activity,
                "voice_chat_2",
                object : JsonCallback<BaseRespBean<H5NewUserItemsBeanResp.ListData>?>() {
                    override fun onSuccess(response: Response<BaseRespBean<H5NewUserItemsBeanResp.ListData>?>?) {
                        val result: BaseRespBean<H5NewUserItemsBeanResp.ListData>? = response?.body()
                        // Only the first entry of the returned list is used; a null body, data or
                        // list leaves the base items unchanged.
                        val bean = result?.data?.list?.get(0) ?: return
                        val beanItem = bean.act_items
                        // Each recommended item is matched to the base items by equal
                        // original_gross. A match takes the item's key as activity_key, takes its
                        // discount_gross, and takes activity_id in place of the pay item id, so
                        // recharge then charges the discounted amount and attaches the activity
                        // fields. discount_gross must be non-null on a match, or the assertion
                        // throws.
                        beanItem?.forEach {
                            voiceItemList.forEachIndexed { _, getItem ->
                                if (it.original_gross == getItem.original_gross) {
                                    getItem.activity_key = it.key
                                    getItem.discount_gross = it.discount_gross!!.toInt()
                                    getItem.id = bean.activity_id
                                }
                            }
                        }
                    }

                    // onFinish runs after success or error, so callBack always receives the list,
                    // with or without discounts.
                    override fun onFinish() {
                        super.onFinish()
                        DialogUtils.dismissLoadingDialog()
                        callBack.onSuccess(voiceItemList)

                    }
                }
            )
            return voiceItemList
        }

        /**
         * 查询支付结果
         */
        internal fun checkOrder(
            order_id: String?,
            pay_type: String,
            state: Int,
            payCallBack: PayCallBack?
        ) {
            // Confirms the order with the server, but the reported outcome comes from the state
            // passed in, not from the response: 1001 gives onPaySuccess, 1002 onPayCancel and any
            // other value onPayFail. A request error reports onPayFail. onFinish then calls onBack
            // after either path, and a null callback skips all of these.
            HttpUtils.checkOrder(
                order_id,
                pay_type,
                object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        when (state) {
                            1001 -> payCallBack?.onPaySuccess()
                            1002 -> payCallBack?.onPayCancel()
                            else -> payCallBack?.onPayFail()
                        }
                    }

                    override fun onError(response: Response<String?>?) {
                        super.onError(response)

                        payCallBack?.onPayFail()
                    }

                    override fun onFinish() {
                        payCallBack?.onBack()
                    }
                })

        }

        /**
         * 查询支付结果回调
         */
        internal fun checkOrder(
            activity: Activity,
            order_id: String?,
            pay_type: String,
            state: Int,
            payCallBack: PayCallBack
        ) {
            // Same state mapping for the recharge path, with a non-null callback. A request error
            // also shows a failure toast, and unlike the other overload, this one never calls
            // onBack.
            HttpUtils.checkOrder(
                order_id,
                pay_type,
                object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        when (state) {
                            1001 -> payCallBack.onPaySuccess()
                            1002 -> payCallBack.onPayCancel()
                            else -> payCallBack.onPayFail()
                        }
                    }

                    override fun onError(response: Response<String?>?) {
                        super.onError(response)
                        AbScreenUtils.showToast(activity, "支付失败")
                        payCallBack.onPayFail()
                    }
                },
            )

        }

        /**
         * getVoiceRechargeItem passes its item list as the only argument, and
         * showBalanceRechargeDialog casts any[0] back to MutableList<VoiceRechargeItemBean>.
         */
        interface GetInfoCallBack {
            fun onSuccess(vararg any: Any)
        }


    }

    /**
     * EventBus subscriber on a Pay instance that forwards states 1001, 1002 and 1003 to
     * checkOrder. It uses the order stored by openPayDialog and the companion payCallBack, always
     * with pay type WECHATAPP, and ignores every other state. It only receives events while an
     * instance is registered with EventBus.
     */
    @Subscribe
    fun onEvent(anyEvent: AnyEvent) {
        when (anyEvent.state) {
            1001 -> {
                checkOrder(order_id, "WECHATAPP", 1001, payCallBack)
                Logger.d("Constants.EVENT_PAY_SUCC:1001")
            }

            1002 -> {
                checkOrder(order_id, "WECHATAPP", 1002, payCallBack)
                Logger.d("Constants.EVENT_PAY_CANCEL:1002")
            }

            1003 -> {
                checkOrder(order_id, "WECHATAPP", 1003, payCallBack)
                Logger.d("Constants.EVENT_PAY_FAIL:1003")
            }

            else -> {}
        }
    }
}
