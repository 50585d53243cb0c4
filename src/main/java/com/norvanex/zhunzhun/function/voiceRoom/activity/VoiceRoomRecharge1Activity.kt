/*
 * Top-up screen for a voice room. It shows the balance and the amount still needed, loads the
 * recharge items for item_group from the SplashActivity cache (or requests them), and lists them
 * in a grid. For the selected item it asks the server for a usable CASH coupon and adjusts the
 * discount row and the pay buttons. It then starts a WeChat or Alipay order through Payment. The
 * selected item (selectPosition, item_id, gross, original_gross) and the coupon state
 * (hadUseCoupons, selectResourceId, price_limit, coupon_amount) are written by the coupon query
 * and the coupon popup, and read by updateRechargePrice and gotoPay.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomPayPriceListAdapter
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.pay.SelectCouponPopupWin
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import kotlinx.android.synthetic.main.activity_voice_room_recharge.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat
import org.json.JSONException
import org.json.JSONObject

class VoiceRoomRecharge1Activity : BaseActivity() {

    companion object {
        val TAG = VoiceRoomRecharge1Activity::class.java.simpleName

        /**
         * Amounts are passed as integer cents and divided by 100 only for display. A balance of -1
         * makes setPageData fetch the balance from VoiceRoomManager instead. With a null context
         * no activity is started.
         */
        fun launch(context: Context?, expert_id: String, balance: Int, chatPrice: Int, requireAmount: Int) {
            val intent = Intent(context, VoiceRoomRecharge1Activity::class.java)
            intent.putExtra("expert_id", expert_id)
            intent.putExtra("balance", balance)
            intent.putExtra("chat_price", chatPrice)
            intent.putExtra("require_amount", requireAmount)
            context?.startActivity(intent)
        }
    }

    /**
     * -1 is the "not supplied" marker that setPageData checks before fetching the balance
     * remotely.
     */
    var balance = -1
    var chat_price: Int = 0
    /**
     * Both values go unchanged into the coupon query, the pay popup bean and the item-group
     * lookup, so changing one changes which items and coupons apply.
     */
    var item_type = 3
    var item_group = 3000
    /**
     * Refilled from the cache by initRechargeRv. While it is empty, gotoPay reloads items instead
     * of paying.
     */
    val payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>? = ArrayList()
    var priceListAdapter: VoiceRoomPayPriceListAdapter? = null
    /**
     * Index into payInfoItemList, clamped whenever the list is rebuilt so getOrNull lookups hit a
     * real item when one exists.
     */
    var selectPosition = 0

    var expert_id = ""
    var require_amount = 0

    //优惠券支付
    var hadUseCoupons = false
    /**
     * Held in the same units as gross: updateRechargePrice compares gross with price_limit
     * directly and divides coupon_amount by 100 for display.
     */
    var coupon_amount: Double? = null
    var price_limit: Double? = null

    /**
     * Empty when no coupon applies. gotoPay sends it as an Int resource_id only while the discount
     * row is visible.
     */
    var selectResourceId = ""
    var item_id: String? = null
    var payNum: Double? = null // 这个才是减免金额
    var gross: Double? = 0.0 // 这个是最终支付金额
    var original_gross: Double? = 0.0
    var coupon_kind_list = arrayOf("CASH")
    /**
     * Keeps repeated pay taps from stacking item-list requests while one is still running.
     */
    private var rechargeItemsLoading = false

    override fun getContentView(): Int = R.layout.activity_voice_room_recharge

    /**
     * Rebuilds the list from the cached group. On an empty group it returns before touching the
     * adapter. selectPosition is clamped, so 5 with three items becomes 2. The coupon query for
     * that item is fired before the adapter is attached; its result arrives later through
     * runOnUiThread.
     */
    private fun initRechargeRv() {
        payInfoItemList?.clear()
        payInfoItemList?.addAll(SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group))
        "initRechargeRv: $payInfoItemList"
        if (payInfoItemList.isNullOrEmpty()) return
        selectPosition = selectPosition.coerceIn(0, payInfoItemList.lastIndex)

        getUserKindsResourceData()
        priceListAdapter = VoiceRoomPayPriceListAdapter(payInfoItemList)
        // Three columns, vertical scrolling.
        rv_recharge!!.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_recharge!!.adapter = priceListAdapter
        // Each tap selects the new item and re-runs the coupon query, whose response replaces the
        // previous coupon state and price display.
        priceListAdapter?.setOnItemClickListener { adapter, _, position ->
            "onItemClick: $position"
            selectPosition = position
            priceListAdapter?.setSelectedItem(selectPosition)

            getUserKindsResourceData()
        }
    }

    /**
     * A cache hit builds the list right away. Otherwise it requests the list, and both success and
     * failure re-read the shared cache rather than using the callback arguments. Nothing happens
     * while a request is pending or the activity is closing.
     */
    private fun loadRechargeItems() {
        if (rechargeItemsLoading || isFinishing || isDestroyed) return
        val itemGroups = SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group)
        if (itemGroups.isNotEmpty()) {
            initRechargeRv()
            return
        }
        // Set before the request, and cleared in finishLoading on every outcome.
        rechargeItemsLoading = true
        SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener {
            override fun onSuccess(list: java.util.ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                finishLoading()
            }

            override fun onFailed(error: java.util.ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                finishLoading()
            }

            private fun finishLoading() {
                rechargeItemsLoading = false
                // The flag is cleared first so a later retry can run even when the screen is gone
                // and the UI update is skipped.
                if (isFinishing || isDestroyed) return
                val loadedGroups = SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group)
                if (loadedGroups.isEmpty()) {
                    // The retry path is a tap on a pay row: gotoPay sees an empty list and calls
                    // loadRechargeItems again.
                    ToastUtils.showShort("充值品项加载失败，请点击支付方式重试")
                } else {
                    initRechargeRv()
                }
            }
        })
    }

    /**
     * Reads the selected item, stores its id and prices, and sends item_id, item_type (as text)
     * and origin_price with coupon_kind_list to the coupon query. It returns silently when
     * selectPosition has no item.
     */
    fun getUserKindsResourceData() {
        val bean = payInfoItemList?.getOrNull(selectPosition) ?: return
        "-----item_id-----" + bean.id.toInt() +
                "-----item_type-----" + item_type +
                "-----gross-----" + bean.gross

        item_id = bean.id

        val params = JSONObject()
        // Stored before the request so that selectCoupon and updateRechargePrice use this item's
        // prices even if the request fails.
        original_gross = bean.original_gross.toDouble()
        gross = bean.gross.toDouble()

        try {
            params.put("item_id", item_id)
            params.put("item_type", item_type.toString())
            params.put("origin_price", original_gross)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpUtils.getUserKindsResourceRequest(
            coupon_kind_list, 0, params, null,
            object : HttpUtils.HttpCallback {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        // Only the first returned coupon is considered, and it is applied only
                        // when available_status is 1; any other result clears the coupon state.
                        val resourceListBean = data as MutableList<GetUserKindsResourceBean.DataBean>
                        if (resourceListBean.isNotEmpty() && resourceListBean.size > 0) {
                            if (resourceListBean[0].available_status == 1) {
                                //优惠券可用，直接设置
                                hadUseCoupons = true
                                selectResourceId = resourceListBean[0].resource_id.toString() + ""

                                findViewById<View>(R.id.layout_payment_method)
                                    .findViewById<View>(R.id.layout_discount_select)
                                    .findViewById<TextView>(R.id.coupon_name)
                                    .setText(resourceListBean[0].coupon_name)

                                findViewById<View>(R.id.layout_payment_method)
                                    .findViewById<View>(R.id.layout_discount_select)
                                    .findViewById<TextView>(R.id.coupon_price)
                                    .text = resourceListBean[0].discount_info
                                payNum = resourceListBean[0].discount_price?.toDouble()!!//原价-支付价=优惠价
                                price_limit = resourceListBean[0].price_limit
                                coupon_amount = resourceListBean[0].coupon_amount
                            } else {
                                hadUseCoupons = false
                                selectResourceId = ""
                            }
                        } else {
                            //没有可用的优惠券
                            hadUseCoupons = false
                            selectResourceId = ""
                        }

                        // Runs for every response, so the discount row and the pay buttons always
                        // reflect the coupon state just set.
                        updateRechargePrice()
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {

                    }
                }

                // The coupon fields are not reset on failure, so the display uses whatever coupon
                // state the last successful response left.
                override fun onFail() {
                    runOnUiThread {
                        updateRechargePrice()
                    }
                }
            })
    }

    /**
     * Builds a PayPopwinBean for the selected item and the given payment_method, then starts
     * payment. With no items loaded it triggers loadRechargeItems instead. The order carries the
     * item id and its gross as integers, and the coupon only when the discount row is shown.
     */
    fun gotoPay(payment_method: String) {
        if (payInfoItemList.isNullOrEmpty()) {
            loadRechargeItems()
            return
        }
        try {
            val hashMap = HashMap<String, String>()
            hashMap["item_id"] = "VOICE_ROOM_RECHARGE"

            val payPopwinBean = PayPopwinBean()
            val bean = payInfoItemList?.getOrNull(selectPosition) ?: return
            payPopwinBean.item_type = item_type
            payPopwinBean.item_group = item_group
            payPopwinBean.hashMap = hashMap
            payPopwinBean.isShowCoupon = false

            val createOrderBean = PayPopwinBean.CreateOrderBean()
            createOrderBean.card_str = ""
            createOrderBean.question_des = ""
            createOrderBean.payment_method = payment_method
            createOrderBean.item_id = bean.id?.toInt()
            createOrderBean.item_val = bean.gross?.toInt()

            // The discount row is visible only when a coupon was applied and gross reached
            // price_limit, so this gate decides whether a coupon is spent.
            val selectedHadUseCoupons = if (findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).visibility == View.VISIBLE) {
                selectResourceId
            } else {
                null
            }
            val params = JSONObject()
            selectedHadUseCoupons?.let {
                params.put("resource_id", it.toInt())
            }

            // The params and startPay run inside this coroutine, after gotoPay has returned. The
            // surrounding try/catch therefore covers only the steps before launch.
            CoroutineScope(Dispatchers.Main).launch {
                val ssdFirstRechargeTestSuspend = NewRechargeStarCoinActivity.ssdFirstRechargeTestSuspend()
                // When the first-recharge check returns false, the order params also carry
                // is_first_recharge_test = 1.
                if (!ssdFirstRechargeTestSuspend) {
                    payPopwinBean.item_type?.equals(3)?.let {
                        params.put("is_first_recharge_test", 1)
                    }
                }

            createOrderBean.params = params
            payPopwinBean.setCreateOrderBean(createOrderBean)

            "-----PayPopwinBean-----$payPopwinBean"
            "-----CreateOrderBean-----$createOrderBean"
            // Only success posts AnyEvent(1066) and closes the screen. Failure, cancel, login
            // expiry and dismiss only hide the loading dialog and leave the user on this page.
            Payment.startPay(this@VoiceRoomRecharge1Activity, payPopwinBean, object : Payment.PayCallBack {
                override fun onPaySuccess(orderNumber: String?) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        DialogUtils.dismissLoadingDialog()
                        TAG
                        EventBus.getDefault().post(AnyEvent(1066))
                        finish()
                    }
                }

                override fun onPayFail() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        DialogUtils.dismissLoadingDialog()
                    }
                }

                override fun onPayCancel() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        DialogUtils.dismissLoadingDialog()
                    }
                }

                override fun onLoginExpired() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        DialogUtils.dismissLoadingDialog()
                    }
                }

                override fun onBack() {
                }

                override fun onDismiss() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        DialogUtils.dismissLoadingDialog()
                    }
                }
            }, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Click handlers are registered before the item list loads, so a pay tap during loading goes
     * through gotoPay's empty-list path.
     */
    override fun initView(savedInstanceState: Bundle?) {
        iv_vr_close.setOnClickListener(this)
        view.setOnClickListener(this)

        findViewById<View>(R.id.layout_payment_method)
            .findViewById<RelativeLayout>(R.id.rl_we_chat_pay).setOnClickListener(this)
        findViewById<View>(R.id.layout_payment_method)
            .findViewById<RelativeLayout>(R.id.rl_ali_pay).setOnClickListener(this)
        findViewById<View>(R.id.layout_payment_method)
            .findViewById<TextView>(R.id.vr_recharge_tips).setOnClickListener(this)
        findViewById<View>(R.id.layout_payment_method)
            .findViewById<LinearLayout>(R.id.ll_select_couple).setOnClickListener(this)

        loadRechargeItems()
    }

    /**
     * The extras use the same defaults that launch's absent values imply. A missing expert_id
     * becomes the text "null" through toString().
     */
    override fun initData() {
        balance = intent.getIntExtra("balance", -1)
        chat_price = intent.getIntExtra("chat_price", 0)
        expert_id = intent.getStringExtra("expert_id").toString()
        require_amount = intent.getIntExtra("require_amount", 0)

        setPageData()
    }

    /**
     * The close icon and the view R.id.view both close the screen. The two pay rows map to the
     * WECHATAPP and ALIAPP method codes.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_vr_close,
            R.id.view -> finish()
            R.id.rl_we_chat_pay -> {
                gotoPay("WECHATAPP")
            }
            R.id.rl_ali_pay -> {
                gotoPay("ALIAPP")
            }
            R.id.ll_select_couple -> {
                selectCoupon()
            }
        }
    }

    /**
     * Runs on every return to the screen. Before the items load, priceListAdapter is null and the
     * first-recharge result is dropped.
     */
    override fun onResume() {
        super.onResume()
        SensorsDataAnalysis.PageView_PaymentTrack(TAG, SensorsDataManager.getReferrer())
        FirstRechargeManager.getUserRechargeData {
            priceListAdapter?.setFirstRecharge(it)
        }
    }

    /**
     * Does nothing until getUserKindsResourceData has set item_id for a selected item. A coupon
     * picked in the popup overwrites the same fields as the automatic choice and then recalculates
     * the price.
     */
    fun selectCoupon() {
        if (item_id.isNullOrBlank()) return
        SelectCouponPopupWin.showPop(
            this,
            rl_content,
            coupon_kind_list,
            item_id!!.toInt(),
            item_type,
            gross,
            original_gross,
            object : SelectCouponPopupWin.OnClickListener {
                override fun clickWhichCouple(data: GetUserKindsResourceBean.DataBean) {
                    //选择优惠券后更新
                    runOnUiThread {
                        hadUseCoupons = true
                        selectResourceId = "" + data.resource_id

                        findViewById<View>(R.id.layout_payment_method)
                            .findViewById<View>(R.id.layout_discount_select)
                            .findViewById<TextView>(R.id.coupon_name)
                            .text = data.coupon_name

                        findViewById<View>(R.id.layout_payment_method)
                            .findViewById<View>(R.id.layout_discount_select)
                            .findViewById<TextView>(R.id.coupon_price)
                            .text = data.discount_info

                        payNum = data.discount_price?.toDouble()!!
                        price_limit = data.price_limit
                        coupon_amount = data.coupon_amount
                        updateRechargePrice()
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Cents become yuan with at most two decimals: 1250 shows "12.5" and 1000 shows "10". A
     * require_amount of zero or less hides both the label and the value.
     */
    fun setPageData() {
        if (balance != -1) { // 如果传了要显示的余额，就直接显示
            tv_balance.text = DecimalFormat("#.##").format(balance / 100.0)
        } else {
            VoiceRoomManager.getChatResource(this, expert_id) {
                tv_balance.text = DecimalFormat("#.##").format(it.balance / 100.0)
            }
        }
        if (require_amount <= 0) {
            gone(tv_need_pay)
            gone(tv_need)
        } else {
            visible(tv_need_pay)
            visible(tv_need)
            tv_need_pay.text = DecimalFormat("#.##").format((require_amount) / 100.0)
        }
        setRechargeTip()
    }

    /**
     * Colors the tip text from character 7 to the end and makes that part clickable; the text must
     * be at least 7 characters or setSpan throws. A tap on that part opens the recharge service
     * page.
     */
    fun setRechargeTip() {
        val vr_recharge_tips = findViewById<View>(R.id.layout_payment_method).findViewById<TextView>(R.id.vr_recharge_tips)
        val string = SpannableString(vr_recharge_tips.text.toString())
        string.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.zi06)),
            7, string.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ContextCompat.getColor(this@VoiceRoomRecharge1Activity, R.color.zi06))
            }

            override fun onClick(widget: View) {
                QuestionnaireActivity.start(this@VoiceRoomRecharge1Activity, Global.RECHARGE_SERVICE_URL)
            }
        }, 7, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the span only
        // changes color.
        vr_recharge_tips.movementMethod = LinkMovementMethod.getInstance()
        vr_recharge_tips.text = string
    }

    /**
     * With no coupon it hides the discount row and returns, leaving the pay rows as they were.
     * With a coupon, the discount row shows when gross is at least price_limit. The payable price
     * is gross/100 minus coupon_amount/100, formatted to two decimals: gross 3000 and coupon 500
     * give "25.00". A zero price ("0.00", for example gross 500 and coupon 500) swaps the WeChat
     * and Alipay rows for ll_pay_other.
     */
    fun updateRechargePrice() {
        if (!hadUseCoupons) {
            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).setVisibility(View.GONE)
            return
        }

        "updateRechargePrice: hadUseCoupons：$hadUseCoupons"
        // Relies on hadUseCoupons being true only after a coupon response or popup choice has also
        // set price_limit.
        val payPrice = gross!!
        "payPrice：$payPrice"
        "price_limit：${price_limit!!}"
        if (payPrice >= price_limit!!) {
            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).setVisibility(View.VISIBLE)
        } else {
            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).setVisibility(View.GONE)
        }

        // This subtraction happens even when gross is below price_limit and the discount row is
        // hidden.
        val offeredNumber = coupon_amount?.let { it.div(100) } ?: 0.0
        val price = NumberUtils.format(payPrice.div(100) - offeredNumber, 2)
        if (price.equals(0) || price == "0" || price == "0.00") {
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_we_chat_pay).setVisibility(View.GONE)
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_ali_pay).setVisibility(View.GONE)
            findViewById<View>(R.id.layout_payment_method).findViewById<LinearLayout>(R.id.ll_pay_other).setVisibility(View.VISIBLE)
        } else {
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_we_chat_pay).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_ali_pay).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.layout_payment_method).findViewById<LinearLayout>(R.id.ll_pay_other).setVisibility(View.GONE)
        }

        // Shows the currency sign followed by the raw Double, so a 500 coupon_amount displays as
        // "￥5.0".
        findViewById<View>(R.id.layout_payment_method)
            .findViewById<View>(R.id.layout_discount_select)
            .findViewById<TextView>(R.id.tv_offered)
            .text = "\uffe5" + offeredNumber

        findViewById<View>(R.id.layout_payment_method)
            .findViewById<View>(R.id.layout_discount_select)
            .findViewById<TextView>(R.id.pay_price)
            .text = price
        "payPrice：$price"
    }

}
