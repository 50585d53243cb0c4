/*
 * Shows a recharge screen that reads the balance, chat price and required amount from launch
 * extras and loads pay items of group 3000. It lists those items in a three-column grid and, on
 * each selection, fetches the user's coupons for that item, applying the first available one. It
 * then works out which discount and payment rows to show. Tapping a payment row builds a
 * PayPopwinBean and starts Payment after a suspend first-recharge check. Selection state
 * (selectPosition, item_id, gross, hadUseCoupons, selectResourceId, price_limit, coupon_amount) is
 * shared by the network callbacks, the coupon popup and updateRechargePrice, so
 * getUserKindsResourceData must fill item_id and gross before a coupon can be chosen.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import org.greenrobot.eventbus.EventBus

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
import com.norvanex.zhunzhun.widget.CustomFontTextView

import java.text.DecimalFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class VoiceRoomRechargeActivity : BaseActivity() {
    companion object {
        val TAG = VoiceRoomRechargeActivity::class.java.simpleName
        /**
         * A null context starts nothing; the extra keys used here must match the ones initData
         * reads, and a balance of -1 makes setPageData fetch the balance instead.
         */
        fun launch(context: Context?, expert_id: String, balance: Int, chatPrice: Int, requireAmount: Int) {
            context?.startActivity(Intent(context, VoiceRoomRechargeActivity::class.java).apply {
                putExtra("expert_id", expert_id)
                putExtra("balance", balance)
                putExtra("chat_price", chatPrice)
                putExtra("require_amount", requireAmount)
            })
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_voice_room_recharge
    }

    /**
     * Amounts are held in hundredths and divided by 100 for display; -1 is the sentinel that
     * triggers the server lookup in setPageData.
     */
    var balance: Int = -1
    var chat_price: Int = 0
    /**
     * Zero or negative hides the required-amount row in setPageData.
     */
    var require_amount: Int = 0
    /**
     * Index into payInfoItemList; initRechargeRv clamps it and the grid's click listener
     * overwrites it.
     */
    var selectPosition: Int = 0
    /**
     * Stops a second load from starting while a request started by loadRechargeItems is still
     * pending.
     */
    private var rechargeItemsLoading = false
    /**
     * Sent as a string in the coupon query and set on the PayPopwinBean; item_group selects which
     * group of SplashActivity pay items is shown.
     */
    var item_type: Int = 3
    var item_group: Int = 3000
    /**
     * Cleared and refilled in place, so the adapter built from it sees the same list instance.
     */
    val payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>? = ArrayList()
    var expert_id: String = ""
    var priceListAdapter: VoiceRoomPayPriceListAdapter? = null //套餐适配器
    /**
     * Set from the selected item in getUserKindsResourceData; selectCoupon does nothing while it
     * is blank.
     */
    var item_id: String? = null
    var hadUseCoupons = false// 是否使用代金券
    var payNum: Double? = null//优惠后的支付金额
    var price_limit: Double? = null //代金券到过限制的金额
    var coupon_amount: Double? = null // 代金券金额
    /**
     * Empty when no coupon applies; gotoPay converts it with toInt only while the discount panel
     * is visible.
     */
    var selectResourceId = ""
    /**
     * Copied from the selected item in hundredths; gross is compared with price_limit and drives
     * the paid amount.
     */
    var gross: Double? = 0.0
    var original_gross: Double? = 0.0
    /**
     * Passed both to the coupon list request and to the coupon popup, so both offer the same
     * kinds.
     */
    var coupon_kind_list: Array<String> = arrayOf("CASH")

    override fun initData() {
        balance = intent.getIntExtra("balance", -1)
        chat_price = intent.getIntExtra("chat_price", 0)
        expert_id = intent.getStringExtra("expert_id").toString()
        require_amount = intent.getIntExtra("require_amount", 0)
        // Must run after the fields above are assigned, because setPageData reads balance and
        // require_amount.
        setPageData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The close icon and the view with id view share one branch in onClick, both finishing the
        // screen.
        findViewById<ImageView>(R.id.iv_vr_close).setOnClickListener(this)
        findViewById<View>(R.id.view).setOnClickListener(this)
        findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_we_chat_pay).setOnClickListener(this)
        findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_ali_pay).setOnClickListener(this)
        // Taps on the tip's link are handled by the ClickableSpan that setRechargeTip installs.
        findViewById<View>(R.id.layout_payment_method).findViewById<TextView>(R.id.vr_recharge_tips).setOnClickListener(this)
        findViewById<View>(R.id.layout_payment_method).findViewById<LinearLayout>(R.id.ll_select_couple).setOnClickListener(this)
        // Items may already be cached, in which case the grid is built right away; otherwise it is
        // built when the request returns.
        loadRechargeItems()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_vr_close, R.id.view -> {
                finish()
            }
            R.id.ll_select_couple -> selectCoupon()              //选择代金券
            R.id.rl_we_chat_pay -> gotoPay("WECHATAPP")     //微信支付
            R.id.rl_ali_pay -> gotoPay("ALIAPP")       //支付宝支付
        }
    }

    /**
     * Runs on every resume; before the items have loaded priceListAdapter is null, so the
     * first-recharge result is dropped.
     */
    override fun onResume() {
        super.onResume()
        SensorsDataAnalysis.PageView_PaymentTrack(TAG, SensorsDataManager.getReferrer())
        FirstRechargeManager.getUserRechargeData { isFirstRechargeTest ->
            priceListAdapter?.setFirstRecharge(isFirstRechargeTest)
        }
    }

    /**
     * Refills the list from the cached group, returns early when it is empty, clamps the
     * selection, starts the coupon lookup and builds a fresh adapter on each call.
     */
    private fun initRechargeRv() {
        this.payInfoItemList?.clear()
        this.payInfoItemList?.addAll(SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group))
        if (this.payInfoItemList == null || this@VoiceRoomRechargeActivity.payInfoItemList.isEmpty()) return
        // Example: a stored position of 5 with three items becomes 2, so getOrNull in later calls
        // finds an item.
        selectPosition = selectPosition.coerceIn(0, this.payInfoItemList.lastIndex)
        // The lookup is asynchronous; its callback later calls updateRechargePrice on the UI
        // thread.
        getUserKindsResourceData()
        priceListAdapter = VoiceRoomPayPriceListAdapter(this@VoiceRoomRechargeActivity.payInfoItemList)
        findViewById<RecyclerView>(R.id.rv_recharge).apply {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            adapter = priceListAdapter
        }
        // Each tap moves the selection, highlights it and refetches coupons, which replaces the
        // applied coupon with the new item's first available one.
        priceListAdapter?.setOnItemClickListener { adapter, view, position ->
            selectPosition = position
            priceListAdapter?.setSelectedItem(position)
            getUserKindsResourceData()
        }
    }

    fun setPageData() {
        if (balance != -1) {
            // Example: a balance of 1250 shows as "12.5" and 1200 as "12", since "#.##" drops
            // trailing zeros.
            findViewById<CustomFontTextView>(R.id.tv_balance).text = DecimalFormat("#.##").format(balance / 100.0)
        } else {
            // The lambda fills the balance once the chat resource arrives.
            VoiceRoomManager.getChatResource(this, expert_id) {
                findViewById<CustomFontTextView>(R.id.tv_balance).text = DecimalFormat("#.##").format(it.balance / 100.0)
            }
        }
        if (require_amount <= 0) {
            findViewById<CustomFontTextView>(R.id.tv_need_pay).gone()
            findViewById<TextView>(R.id.tv_need).gone()
        } else {
            findViewById<CustomFontTextView>(R.id.tv_need_pay).visible()
            findViewById<TextView>(R.id.tv_need).visible()
            findViewById<CustomFontTextView>(R.id.tv_need_pay).text = DecimalFormat("#.##").format(require_amount / 100.0)
        }
        // The tip text must be at least 7 characters long, or setSpan in setRechargeTip throws.
        setRechargeTip()
    }

    /**
     * Returns without work while a load is pending or the screen is closing; a non-empty cached
     * group skips the request.
     */
    private fun loadRechargeItems() {
        if (rechargeItemsLoading || isFinishing || isDestroyed) return
        if (SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group).isNotEmpty()) {
            initRechargeRv()
            return
        }

        rechargeItemsLoading = true
        // Success and failure are handled alike: both re-read the cached group, so the outcome
        // depends only on what that data now holds.
        SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener {
            override fun onSuccess(payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                finishLoading()
            }

            override fun onFailed(payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                finishLoading()
            }

            private fun finishLoading() {
                rechargeItemsLoading = false
                // The screen may have closed while the request ran, so no view is touched then.
                if (isFinishing || isDestroyed) return
                if (SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group).isEmpty()) {
                    // gotoPay calls loadRechargeItems again when the list is still empty, which is
                    // the retry this message points to.
                    ToastUtils.showShort("充值品项加载失败，请点击支付方式重试")
                } else {
                    initRechargeRv()
                }
            }
        })
    }

    /**
     * Opens the popup anchored on rl_content with the item's numeric id, type and prices; a picked
     * coupon is stored the same way as the auto-applied one, and the prices are recalculated.
     */
    fun selectCoupon() {
        if (item_id.isNullOrBlank()) return
        SelectCouponPopupWin.showPop(this, findViewById<ConstraintLayout>(R.id.rl_content), coupon_kind_list, item_id?.toInt()!!, item_type, gross, original_gross, object : SelectCouponPopupWin.OnClickListener {
            override fun onFinish() {
            }

            override fun clickWhichCouple(bean: GetUserKindsResourceBean.DataBean) {
                // The coupon state and views are changed on the UI thread, and updateRechargePrice
                // runs after the new price_limit and coupon_amount are stored.
                runOnUiThread {
                    hadUseCoupons = true
                    selectResourceId = bean.resource_id.toString()
                    findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).findViewById<TextView>(R.id.coupon_name).text = bean.coupon_name
                    findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).findViewById<TextView>(R.id.coupon_price).text = bean.discount_info
                    payNum = bean.discount_price?.toDouble()!!
                    price_limit = bean.price_limit
                    coupon_amount = bean.coupon_amount
                    updateRechargePrice()
                }
            }
        })
    }

    /**
     * Copies the selected item's id and prices, then asks for the user's coupons of the listed
     * kinds priced against original_gross.
     */
    fun getUserKindsResourceData() {
        // When selectPosition has no item, nothing is requested and the previous coupon state
        // stays.
        payInfoItemList?.getOrNull(selectPosition)?.let {
            item_id = it.id
            original_gross = it.original_gross.toDouble()
            gross = it.gross.toDouble()
            val params = JSONObject()
            try {
                params.put("item_id", item_id)
                params.put("item_type", item_type.toString())
                params.put("origin_price", original_gross)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // On success, only the first entry is examined: with available_status 1 it is applied,
            // otherwise the coupon is cleared; either way updateRechargePrice follows.
            HttpUtils.getUserKindsResourceRequest(coupon_kind_list, 0, params, null, object : HttpUtils.HttpCallback {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(dataBeanList: Any?) {
                    runOnUiThread {
                        val dataList = dataBeanList as MutableList<GetUserKindsResourceBean.DataBean>
                        if (dataList.isNotEmpty() && dataList.size > 0 && dataList[0].available_status == 1) {
                            hadUseCoupons = true
                            selectResourceId = dataList[0].resource_id.toString()
                            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).findViewById<TextView>(R.id.coupon_name).text = dataList[0].coupon_name
                            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).findViewById<TextView>(R.id.coupon_price).text = dataList[0].discount_info
                            payNum = dataList[0].discount_price?.toDouble()!!
                            price_limit = dataList[0].price_limit
                            coupon_amount = dataList[0].coupon_amount
                        } else {
                            hadUseCoupons = false
                            selectResourceId = ""
                        }
                        updateRechargePrice()
                    }
                }

                // On failure the prices are recalculated with whatever coupon fields were stored
                // before.
                override fun onFail() {
                    runOnUiThread { updateRechargePrice() }
                }

                override fun onLoginExpired() {
                    runOnUiThread { }
                }
            })
        }
    }

    /**
     * Colours the tip from character index 7 to the end and makes that range open
     * QuestionnaireActivity with Global.RECHARGE_SERVICE_URL.
     */
    fun setRechargeTip() {
        val sp = SpannableString(findViewById<View>(R.id.layout_payment_method).findViewById<TextView>(R.id.vr_recharge_tips).text.toString())
        sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.zi06)), 7, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                QuestionnaireActivity.start(this@VoiceRoomRechargeActivity, Global.RECHARGE_SERVICE_URL)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Not calling super keeps ClickableSpan's default underline and link colour from
                // being applied.
                ds.color = ContextCompat.getColor(this@VoiceRoomRechargeActivity, R.color.zi06)
            }
        }, 7, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
        findViewById<View>(R.id.layout_payment_method).findViewById<TextView>(R.id.vr_recharge_tips).movementMethod = LinkMovementMethod.getInstance()
        findViewById<View>(R.id.layout_payment_method).findViewById<TextView>(R.id.vr_recharge_tips).text = sp
    }

    /**
     * Builds the order for the selected item and the chosen payment method string, then hands it
     * to Payment inside a main-thread coroutine.
     */
    fun gotoPay(payment_method: String) {
        // With no items loaded, tapping a payment row becomes a retry of the item load.
        if (payInfoItemList.isNullOrEmpty()) {
            loadRechargeItems()
            return
        }
        try {
            val sensorsDataParams = HashMap<String, String>()
            sensorsDataParams["item_id"] = "VOICE_ROOM_RECHARGE"
            val payPopwinBean = PayPopwinBean()
            payInfoItemList?.getOrNull(selectPosition)?.let {
                payPopwinBean.item_type = item_type
                payPopwinBean.item_group = item_group
                payPopwinBean.hashMap = sensorsDataParams
                // The payment popup is told not to offer its own coupon choice; any coupon goes
                // through params.
                payPopwinBean.isShowCoupon = false
                val createOrderBean = PayPopwinBean.CreateOrderBean()
                createOrderBean.card_str = ""
                createOrderBean.question_des = ""
                createOrderBean.payment_method = payment_method
                // The item's id and gross are converted to Int as the order's item id and value.
                createOrderBean.item_id = it.id?.toInt()
                createOrderBean.item_val = it.gross?.toInt()
                // A coupon is sent only while the discount panel is shown, which
                // updateRechargePrice does when a coupon is applied and gross reaches price_limit.
                val resourceId = if (findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).visibility == View.VISIBLE) {
                    selectResourceId
                } else {
                    null
                }
                val params = JSONObject()
                // A non-numeric id throws NumberFormatException here, caught below, so no payment
                // starts.
                resourceId?.let { params.put("resource_id", it.toInt()) }
                // This coroutine runs on the main dispatcher and calls startPay below only after the
                // suspend check returns, so the flag is in params before the order is built.
                CoroutineScope(Dispatchers.Main).launch {
                    var isFirstRechargeTest: Boolean = false
                    isFirstRechargeTest = NewRechargeStarCoinActivity.ssdFirstRechargeTestSuspend()
                    if (!isFirstRechargeTest) {
                        // the comparison result is not used: any non-null item type gets the flag
                        payPopwinBean.item_type?.equals(3)?.let {
                            params.put("is_first_recharge_test", 1)
                        }
                    }
                createOrderBean.params = params
                payPopwinBean.createOrderBean = createOrderBean
                Payment.startPay(this@VoiceRoomRechargeActivity, payPopwinBean, object : Payment.PayCallBack {
                    override fun onPaySuccess(payResult: String?) {
                        // AnyEvent(1066) is handed to EventBus.getDefault().post before the screen finishes.
                        lifecycleScope.launch(Dispatchers.Main) {
                            DialogUtils.dismissLoadingDialog()
                            EventBus.getDefault().post(AnyEvent(1066))
                            finish()
                        }
                    }

                    // Failure, cancel, dismissal and login expiry only close the loading dialog
                    // and leave the screen open.
                    override fun onPayFail() {
                        lifecycleScope.launch(Dispatchers.Main) { DialogUtils.dismissLoadingDialog() }
                    }

                    override fun onPayCancel() {
                        lifecycleScope.launch(Dispatchers.Main) { DialogUtils.dismissLoadingDialog() }
                    }

                    // Back from the payment flow needs no handling here.
                    override fun onBack() {}
                    override fun onDismiss() {
                        lifecycleScope.launch(Dispatchers.Main) { DialogUtils.dismissLoadingDialog() }
                    }

                    override fun onLoginExpired() {
                        lifecycleScope.launch(Dispatchers.Main) { DialogUtils.dismissLoadingDialog() }
                    }
                }, false)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without a coupon, the discount panel is hidden and the payment rows keep their previous
     * visibility.
     */
    fun updateRechargePrice() {
        if (!hadUseCoupons) {
            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).visibility = View.GONE
            return
        }
        val payPrice = gross
        // Example: gross 3000 with price_limit 2000 shows the panel; gross 1500 hides it, and
        // gotoPay then sends no resource_id.
        if (payPrice!! >= price_limit!!) {
            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).visibility = View.GONE
        }
        // coupon_amount is in hundredths like gross; for example, 500 becomes a discount of 5.0,
        // and a null amount counts as 0.0.
        val discountAmount = coupon_amount?.div(100) ?: 0.0
        // Example: gross 3000 and discount 5.0 give 30.0 − 5.0, formatted to two decimal places as
        // the payable amount.
        val payPrice1 = NumberUtils.format(payPrice / 100 - discountAmount, 2)

        // When the price after discount rounds to zero at two places, the WeChat and Alipay rows
        // are hidden and ll_pay_other is shown instead.
        if (Math.round((payPrice / 100 - discountAmount) * 100) == 0L) {
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_we_chat_pay).visibility = View.GONE
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_ali_pay).visibility = View.GONE
            findViewById<View>(R.id.layout_payment_method).findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_we_chat_pay).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_payment_method).findViewById<RelativeLayout>(R.id.rl_ali_pay).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_payment_method).findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
        }
        // Shows the discount in yuan with a currency sign, for example "￥5.0".
        findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).findViewById<TextView>(R.id.tv_offered).text = "￥$discountAmount"
        findViewById<View>(R.id.layout_payment_method).findViewById<View>(R.id.layout_discount_select).findViewById<TextView>(R.id.pay_price).text = payPrice1
    }

}
