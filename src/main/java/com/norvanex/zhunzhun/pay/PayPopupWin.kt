/*
 * Shows a full-screen bottom payment sheet where the user picks a pay item, a payment method and
 * possibly a coupon, then hands an order back to a listener. Construction records analytics
 * context, seeds item id and prices from createOrderBean, then fills the item list from cached
 * lists, from the activity-config cache or from the network. After the list is built, coupon
 * requests may re-select the item and rewrite payNum. All prices are held as numbers that are
 * divided by 100 for display and for the order. The companion holds the listener, the anchor view,
 * the live instance and hadUseCoupons, so showPop must set them before construction; dismiss and
 * several click paths dereference the listener with !!.
 */
package com.norvanex.zhunzhun.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.ActivityItemListBean
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceV2Bean
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import java.text.DecimalFormat
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The popup is its own click listener for every control. The mutable fields below describe the
 * item and price currently selected, and most methods read or rewrite them in place.
 */
@Suppress("PLATFORM", "DEPRECATION")
class PayPopupWin(
    var activity: Activity?,
    var payPopwinBean: PayPopwinBean,
) : PopupWindow(activity), View.OnClickListener {
    /**
     * Inflated once in init; every later lookup and update goes through this root view.
     */
    var view: View

    /**
     * Copied from createOrderBean in initViews and passed unchanged to both coupon requests and to
     * the coupon picker.
     */
    var coupon_kind_list: Array<String>? = arrayOf()
    /**
     * Resource id of the applied coupon; selectPayment writes it into the order params only while
     * hadUseCoupons is true.
     */
    var selectResourceId: Int? = null
    /**
     * Id of the selected pay item; it starts as createOrderBean.item_id, filters the activity item
     * lists, and picks the position kept when the list is rebuilt.
     */
    var item_id: Int? = null
    /**
     * gross is the undiscounted price of the selected item, original_gross its list price and
     * payNum the amount charged; updatePrice dereferences gross and payNum with !!, so both must
     * be set first.
     */
    var gross: Double? = null
    var original_gross: Double? = null
    var payNum: Double? = null
    var offeredNum: Double? = null
    var voice_num: Int? = null
    var adapter: PayItemNewAdapter? = null
    /**
     * Positive voice count the tarot list is currently filtered to, or null;
     * refreshPayItemListByAssignVoiceNum compares against it to skip needless rebuilds.
     */
    private var currentAssignVoiceNum: Int? = null
    /**
     * Every copied item from the last successful initRecyclerView; the voice-count filters always
     * start from this full list, not from what the adapter shows.
     */
    private val originPayInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean> = arrayListOf()
    /**
     * paymentMethod is what goto_pay submits and may become COUPON; prePaymentMethod remembers
     * only WECHATAPP, ALIAPP or WALLET, so clearing a coupon restores the user's last real choice.
     */
    var paymentMethod: String = "WECHATAPP"
    var prePaymentMethod: String = "WECHATAPP"
    /**
     * Button label sent with the pay-click event; setSelectPaymentUI and the coupon-only paths
     * keep it in step with paymentMethod.
     */
    var zz_button_name: String = "weChatPay"
    /**
     * Analytics context captured once in init and reused by the PageView, pay-click and dismiss
     * reports.
     */
    var pageName: String = ""
    var referrer: String = ""
    var pageEvent: String = "PageView"
    var expertId: String = ""

    init {
        // Inflated without a parent, so the layout takes its size from the MATCH_PARENT width and
        // height set in initViews.
        view = LayoutInflater.from(activity).inflate(R.layout.new_popupwin_pay, null)
        // Set here and cleared in dismiss; showing a second popup overwrites the first reference.
        instance = this
        // For H5 the current page name gets a "_payment" suffix unless it already contains one,
        // e.g. "home" becomes "home_payment"; otherwise TAG plus item_type, e.g. item_type 5 gives
        // "PayPopupWin5".
        pageName = if (payPopwinBean.payPopupSource == "PAY_POPUP_H5_TYPE") {
            val pageName = SensorsDataManager.getPageName()
            if (pageName.contains("_payment")) {
                pageName
            } else {
                "${pageName}_payment"
            }
        } else {
            TAG + payPopwinBean.item_type
        }
        // The analytics timer is ended here except for item types 1, 23, 19 and 16 and for the H5
        // source.
        if (payPopwinBean.item_type != 1 &&
            payPopwinBean.item_type != 23
            && payPopwinBean.item_type != 19 &&
            payPopwinBean.item_type != 16 &&
            payPopwinBean.payPopupSource != "PAY_POPUP_H5_TYPE"
        ) {
            SensorsDataAnalysis.trackTimerEnd()
        }
        referrer = SensorsDataManager.getReferrer()
        val pge = SensorsDataManager.getPageEvent()
        // An empty stored page event falls back to "PageView", which dismissTrack later reports.
        pageEvent =
            if (pge.isEmpty()) "PageView" else pge
        expertId = SensorsDataManager.getPageExpertId()

        // initViews reports pageName and referrer, so it has to run after they are assigned above.
        initViews()
        contentView = view
    }

    @Suppress("DEPRECATION")
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // The window fills the screen; the translucent black background shows over the area above
        // the content panel.
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
        animationStyle = R.style.popupwin_anim

        // Any ACTION_UP above the top of ll_content closes the sheet and calls onBack. For
        // example, with the panel top at 800 px, a tap at y = 300 dismisses it; the listener
        // returns true, so the root view consumes every touch.
        view.setOnTouchListener { v, event ->
            val height = view.findViewById<LinearLayout>(R.id.ll_content).top
            val y = event.y.toInt()

            if (event.action == MotionEvent.ACTION_UP && y < height) {
                dismiss()
                onClickPayMethodListener!!.onBack()
            }
            true
        }
        // Every clickable control routes to onClick, which dispatches on the view id.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_wallet_pay).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_pay_other).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener(this)
        view.findViewById<TextView>(R.id.empty_coupon).setOnClickListener(this)

        view.findViewById<ImageView>(R.id.wechat_select).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.alipay_select).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.star_coin_select).setOnClickListener(this)

        view.findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        view.findViewById<TextView>(R.id.goto_pay).setOnClickListener(this)
        // The three price TextViews get the same asset font; each call builds its own Typeface
        // from the activity's assets.
        view.findViewById<TextView>(R.id.tv_original_gross)
            .setTypeface(
                Typeface.createFromAsset(
                    activity?.assets,
                    "fonts/NeueHansKendrick-Medium.ttf"
                )
            )
        view.findViewById<TextView>(R.id.tv_coupon_price)
            .setTypeface(
                Typeface.createFromAsset(
                    activity?.assets,
                    "fonts/NeueHansKendrick-Medium.ttf"
                )
            )
        view.findViewById<TextView>(R.id.tv_original_unit)
            .setTypeface(
                Typeface.createFromAsset(
                    activity?.assets,
                    "fonts/NeueHansKendrick-Medium.ttf"
                )
            )
        // An empty title falls back to the default prompt asking the user to choose a payment
        // method.
        view.findViewById<TextView>(R.id.tv_title).text = payPopwinBean.title.ifEmpty { "请选择支付方式" }

        // The wallet row is visible only when is_need_wallet equals 0; null or any other value
        // hides it. clearCouponInfo applies the same rule.
        if (payPopwinBean.is_need_wallet?.equals(0) != true) {
            view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.VISIBLE
        }
        // With no createOrderBean, both the coupon kinds and the question text stay null.
        coupon_kind_list = payPopwinBean.createOrderBean?.coupon_kind_list
        view.findViewById<TextView>(R.id.tv_question).text =
            payPopwinBean.createOrderBean?.question_des

        // The H5 report also carries activity_key from the bean's hashMap.
        if (payPopwinBean.payPopupSource == "PAY_POPUP_H5_TYPE") {
            //PageView路径追踪
            SensorsDataAnalysis.PageView_PaymentTrackH5(
                pageName,
                referrer,
                payPopwinBean.hashMap?.get("activity_key")
            )
        } else {
            //PageView路径追踪
            SensorsDataAnalysis.PageView_PaymentTrack(
                pageName,
                referrer
            )
        }

        // initIfDirect must come before initData: it seeds item_id, which the activity lists
        // filter by, and the prices that updatePrice needs.
        initIfDirect()

        initData()

        // This runs after initIfDirect, so when isShowCoupon is true the coupon block is shown
        // again even for sources that hid it there.
        if (payPopwinBean.isShowCoupon) {
            view.findViewById<LinearLayout>(R.id.ll_coupon_content).visible()
        } else {
            view.findViewById<LinearLayout>(R.id.ll_coupon_content).gone()
        }
        // The balance arrives asynchronously and is written on the UI thread; on any failure the
        // text keeps its layout value.
        queryWalletBalance()
    }

    private fun queryWalletBalance() {
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            override fun onFail() {}
            override fun onFail(code: Int, message: String?) {}
            override fun onLoginExpired() {}
            override fun onSuccess(obj: Any?) {
               activity?.safeRunOnUiThread {
                   // Whatever object the callback returns is shown via toString; null shows as
                   // empty text.
                   view.findViewById<TextView>(R.id.tv_wallet_balance).text = obj?.toString().orEmpty()
               }
            }
        })
    }

    private fun initIfDirect() {
        // Each source decides whether the question text, its divider and the coupon block are
        // shown; any other source shows the question and divider.
        when (payPopwinBean.payPopupSource) {
            "PAY_POPUP_NORMAL_TYPE",
            "PAY_POPUP_ORDER_ACCELERATE_TYPE" -> {
                view.findViewById<TextView>(R.id.tv_question).gone()
                view.findViewById<View>(R.id.v_divider).gone()
            }

            "PAY_POPUP_CHAT_PACKAGE_TYPE" -> {
                view.findViewById<LinearLayout>(R.id.ll_coupon_content).gone()
                view.findViewById<TextView>(R.id.tv_question).gone()
                view.findViewById<View>(R.id.v_divider).gone()
            }

            "PAY_POPUP_CHAT_REWARD" -> {
                view.findViewById<LinearLayout>(R.id.ll_coupon_content).gone()
                view.findViewById<TextView>(R.id.tv_question).gone()
                view.findViewById<View>(R.id.v_divider).gone()
            }

            "PAY_POPUP_CHAT_CUSTOM_SERVICE_TYPE" -> {
                view.findViewById<LinearLayout>(R.id.ll_coupon_content).gone()
            }

            else -> {
                view.findViewById<TextView>(R.id.tv_question).visible()
                view.findViewById<View>(R.id.v_divider).visible()
            }
        }
        // Visibility depends on the source and item_type, so it is recomputed here before any list
        // exists.
        applyPayItemListVisibility()
        // Until a list is bound, gross, original_gross and payNum all equal
        // createOrderBean.pay_num; with no bean they stay null.
        item_id = payPopwinBean.createOrderBean?.item_id
        payPopwinBean.createOrderBean?.let {
            payNum = it.pay_num
            gross = it.pay_num
            original_gross = it.pay_num
        }
    }

    private fun initData() {
        val itemIndo = ArrayList<PayItemListBean.DataBean.ItemsBean>()
        // Sources other than those listed and H5 build no list at all and keep the prices from
        // initIfDirect.
        when (payPopwinBean.payPopupSource) {
            "PAY_POPUP_NORMAL_TYPE", "PAY_POPUP_NORMAL_ACTIVITY_TYPE",
            "PAY_POPUP_CHAT_PACKAGE_TYPE", "PAY_POPUP_CHAT_REWARD",
            "PAY_POPUP_CHAT_CUSTOM_SERVICE_TYPE", "PAY_POPUP_ORDER_ACCELERATE_TYPE" -> {
                // The cached list is tried first; if it is empty, SplashActivity fetches it and
                // the callback receives this list and this popup.
                itemIndo.addAll(getAppItemInfoList())
                if (itemIndo.isEmpty()) {
                    SplashActivity.getAppPayItemListData(PayPopupWinInitDataCallback(itemIndo, this))
                } else {
                    initRecyclerView(itemIndo)
                }
            }

            "PAY_POPUP_H5_TYPE" -> {
                // H5 without item_type always goes to the activity items; with item_type it tries
                // the cache first and falls back to them.
                if (payPopwinBean.item_type == null) {
                    getActivityItemInfoList()
                } else {
                    itemIndo.addAll(getAppItemInfoList())
                    if (itemIndo.isNotEmpty()) {
                        initRecyclerView(itemIndo)
                    } else {
                        getActivityItemInfoList()
                    }
                }
            }

        }
    }

    /**
     * isActivity uses the bean's own items, a nonzero item_group uses the group lookup, and
     * otherwise item_type is read with !!. A non-activity bean with item_group 0 and a null
     * item_type therefore throws.
     */
    fun getAppItemInfoList(): ArrayList<PayItemListBean.DataBean.ItemsBean> {
        return if (payPopwinBean.isActivity) {
            payPopwinBean.activityItemsBean
        } else {
            if (payPopwinBean.item_group != 0) {
                SplashActivity.getPayInfoItemGroups(
                    SplashActivity.payItemListBean,
                    payPopwinBean.item_group
                )
            } else {
                SplashActivity.getPayInfoItemListWithoutFast(
                    SplashActivity.payItemListBean,
                    payPopwinBean.item_type!!
                )
            }
        }
    }

    /**
     * 获取活动payList
     */
    private fun getActivityItemInfoList() {
        // On a cache hit, only entries whose id equals item_id as a string are kept. With a null
        // or unmatched item_id the list is empty, and initRecyclerView toasts a failure.
        if (ActivityConfigManager.instance
                .activityItemsBeanList.isNotEmpty()
        ) {
            val payItem = ArrayList<PayItemListBean.DataBean.ItemsBean>()
            ActivityConfigManager.instance.activityItemsBeanList.forEach { item ->
                if (item.id == item_id?.toString()) {
                    payItem.add(
                        PayItemListBean.DataBean.ItemsBean().apply {
                            id = item.id
                            provider_id = item.provider_id
                            name = item.name
                            item_type = item.item_type
                            voice_num = item.voice_num
                            gross = item.gross
                            currency = item.currency
                            original_gross = item.original_gross
                            item_group = item.item_group
                        }
                    )
                }
            }
            initRecyclerView(payItem)
        } else {
            // With no activity keys cached, the config is fetched first and then the items;
            // otherwise the items are fetched directly.
            if (ActivityConfigManager.instance.activityKeys.isEmpty()) {
                getActivityConfig()
            } else {
                getActivityItems()
            }
        }
    }

    private fun getPayItemListByAssignVoiceNum(assignVoiceNum: String?): ArrayList<PayItemListBean.DataBean.ItemsBean> {
        // Filtering applies only to tarot voice payments with a stored list; in any other case an
        // empty result tells callers to keep the list as it is.
        if (!isTarotVoicePay() || originPayInfoItemList.isEmpty()) {
            return arrayListOf()
        }
        // A trimmed positive count keeps the items with that voice_num: "3" keeps items with
        // voice_num 3. "0", "" or "abc" return the whole stored list. The result is a new list
        // holding the same item objects.
        val voiceCount = assignVoiceNum?.trim()?.toIntOrNull()
        return if (voiceCount != null && voiceCount > 0) {
            ArrayList(originPayInfoItemList.filter { it.voice_num == voiceCount })
        } else {
            ArrayList(originPayInfoItemList)
        }
    }

    fun initRecyclerView(payItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>) {

        // Items are copied so that coupon fields written later land on these copies and not on the
        // cached beans.
        val data = ArrayList(payItemList.map { item -> copyPayItemForPopup(item) })
        // In direct mode only the item whose id equals createOrderBean.item_id survives: item_id
        // 12 keeps id "12". A null bean compares against "null".
        if (payPopwinBean.isShowDirect) {
            data.removeAll {
                it.id != payPopwinBean.createOrderBean?.item_id.toString()
            }
        }
        // On an empty result the previous list and prices stay in place; activity!! throws if the
        // activity is null.
        if (data.isEmpty()) {
            AbScreenUtils.showToast(activity!!, "获取支付列表失败!")
            return
        }
        // This becomes the source for all later voice-count filtering.
        originPayInfoItemList.clear()
        originPayInfoItemList.addAll(data)

        //默认未使用优惠券
        hadUseCoupons = false
        //选中的优惠券resourceId
        selectResourceId = null

        // The default position is 1, unless the list has a single item or a new user has a
        // labelled item; see getSelectPosition.
        setupPayItemRecyclerView(data, getSelectPosition(data))

        //未获取到item_type时，使用选中商品的item_type
        if (payPopwinBean.item_type == null && payPopwinBean.isShowCoupon) {
            // getUserKindsResourceData returns early without item_type, so a missing one is taken
            // from the selected item.
            payPopwinBean.item_type = data[adapter?.selectedPosition ?: 0].item_type
        }

        //优惠券
        if (payPopwinBean.isShowCoupon) {
            if (data.isNotEmpty()) {
                //该商品是否有可用优惠券
                getUserKindsResourceDataV2(data)
            } else {
                getUserKindsResourceData()
            }

        }
    }

    fun getItemData(): ArrayList<PayItemListBean.DataBean.ItemsBean> {
        // Like getAppItemInfoList, but item_group is ignored and the list comes from
        // getPayInfoItemList; item_type is read with !!.
        if (payPopwinBean.isActivity) {
            return payPopwinBean.activityItemsBean
        }
        val payInfoItemList = SplashActivity.getPayInfoItemList(
            SplashActivity.payItemListBean,
            payPopwinBean.item_type!!
        )
        return payInfoItemList
    }

    /**
     *  判断是否有可用优惠券
     *  item_id
     *  item_type
     *  origin_price
     */
    fun getUserKindsResourceData() {
        //缺少参数不请求优惠券接口使用优惠
        val item_type = payPopwinBean.item_type ?: return
        // The body carries item_id and item_type as strings plus origin_price. For item_type 27
        // the price is createOrderBean.pay_price instead of gross.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("item_id", item_id.toString())
            jsonObject.put("item_type", item_type.toString())
            var mGross = gross
            if (item_type == 27) {
                mGross = payPopwinBean.createOrderBean?.pay_price
            }
            jsonObject.put("origin_price", mGross)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.getUserKindsResourceRequest(
            coupon_kind_list,
            0,
            jsonObject,
            payPopwinBean.resource_req_data,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    // A first entry with available_status 1 may narrow the tarot list to its voice
                    // count and then applies; anything else removes the coupon state.
                    activity?.runOnUiThread {
                        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        val resp = obj as MutableList<GetUserKindsResourceBean.DataBean>
                        if (resp.isNotEmpty() && resp.size > 0 && resp[0].available_status == 1) {
                            refreshPayItemListByAssignVoiceNum(resp[0].assign_voice_num)
                            applyCouponInfo(resp[0])
                        } else {
                            clearCouponInfo()
                        }
                    }
                }

                // On a failure or an expired login the loading view is hidden and the price falls
                // back to the item price through clearCouponInfo.
                override fun onFail() {
                    activity?.runOnUiThread {
                        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        clearCouponInfo()
                    }
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread {
                        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        clearCouponInfo()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun getUserKindsResourceDataV2(payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>) {
        // It returns only when item_type is null and the list is empty as well; otherwise one JSON
        // object is sent per item.
        if (payPopwinBean.item_type == null && payInfoItemList.isEmpty()) return

        val jsonArray = JSONArray()
        for (itemBean in payInfoItemList) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("item_id", itemBean.id)
                // The bean's item_type, when set, is sent for every item in place of the item's
                // own type.
                jsonObject.put("item_type", (payPopwinBean.item_type ?: itemBean.item_type).toString())

                var mGross = itemBean.gross.toDouble()
                if (payPopwinBean.item_type == 27) {
                    mGross = payPopwinBean.createOrderBean?.pay_price ?: mGross
                }
                // origin_price is truncated to a whole number, e.g. 990.6 is sent as 990.
                jsonObject.put("origin_price", mGross.toLong())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            jsonArray.put(jsonObject)
        }

        // Unlike the single-item request, this one carries no resource_req_data.
        HttpUtils.getUserKindsResourceRequestWithItemList(
            coupon_kind_list,
            0,
            jsonArray,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    activity?.runOnUiThread {
                        try {
                            // A non-list or empty response falls back to the single-item request
                            // for the current item_id.
                            val results = if (obj is ArrayList<*>) {
                                obj as ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>
                            } else {
                                null
                            }
                            if (results.isNullOrEmpty()) {
                                getUserKindsResourceData()
                                return@runOnUiThread
                            }
                            // Stale discounts are wiped first, so items missing from this response
                            // show no coupon.
                            clearPayItemCouponCache(payInfoItemList)
                            var displayPayItemList = payInfoItemList
                            // For each result, the first resource with available_status 1, in
                            // server order, becomes that item's cached coupon. A null
                            // discount_price is stored as "0" and a null wallet flag as 1.
                            results.forEach { result ->
                                val matchedItem = displayPayItemList.find { it.id == result.item_id }
                                if (matchedItem != null && result.resource_list.isNotEmpty()) {
                                    val bestCoupon = result.resource_list.firstOrNull {
                                        it.available_status == 1
                                    }
                                    if (bestCoupon != null) {
                                        matchedItem.isHasCouponDiscount = true
                                        matchedItem.discountGross = (bestCoupon.discount_price ?: 0).toString()
                                        matchedItem.bestCouponName = bestCoupon.coupon_name.orEmpty()
                                        matchedItem.bestDiscountInfo = bestCoupon.discount_info
                                        matchedItem.bestResourceId = bestCoupon.resource_id
                                        matchedItem.bestWalletPayAllowed = bestCoupon.wallet_pay_allowed ?: 1
                                        matchedItem.bestPriceType = bestCoupon.price_type ?: -1
                                        matchedItem.bestAssignVoiceNum = bestCoupon.assign_voice_num
                                    }
                                }
                            }
                            // The item named in the first result is preferred for selection, and
                            // its coupon's voice count can narrow a tarot list. The filtered items
                            // are the same objects, so they carry the cached coupon fields.
                            val serverFirstItemId = results.first().item_id
                            val assignedItem = displayPayItemList.find { it.id == serverFirstItemId }
                            val tarotFilteredPayList = getPayItemListByAssignVoiceNum(assignedItem?.bestAssignVoiceNum)
                            if (tarotFilteredPayList.isNotEmpty()) {
                                displayPayItemList = tarotFilteredPayList
                            }
                            // Kept so that a later coupon pick with the same count and list skips
                            // rebuilding.
                            currentAssignVoiceNum = assignedItem
                                ?.bestAssignVoiceNum
                                ?.trim()
                                ?.toIntOrNull()
                                ?.takeIf { it > 0 }
                            // The index of the server's first item is used, otherwise
                            // getSelectPosition. For list [A, B, C], a server first of B gives 1;
                            // an unknown id gives 1, or a new user's labelled item.
                            val selectPosition = getSelectPositionByDiscount(displayPayItemList, serverFirstItemId)
                            val selectedItem = displayPayItemList[selectPosition]
                            item_id = selectedItem.id.toInt()
                            payNum = selectedItem.gross.toDouble()
                            gross = selectedItem.gross.toDouble()
                            original_gross = selectedItem.original_gross.toDouble()
                            voice_num = selectedItem.voice_num
                            // With isUseCreateData, all three prices come from
                            // createOrderBean.pay_price instead of from the item.
                            if (payPopwinBean.isUseCreateData) {
                                payNum = payPopwinBean.createOrderBean?.pay_price
                                original_gross = payPopwinBean.createOrderBean?.pay_price
                                gross = payPopwinBean.createOrderBean?.pay_price
                            }
                            if (payPopwinBean.item_type == null) {
                                payPopwinBean.item_type = selectedItem.item_type
                            }

                            // Rebinds the selection and prices, then rebuilds the list; the coupon
                            // handling below overrides payNum afterwards.
                            setupPayItemRecyclerView(displayPayItemList, selectPosition)

                            if (selectedItem.isHasCouponDiscount) {
                                hadUseCoupons = true
                                selectResourceId = selectedItem.bestResourceId
                                view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
                                view.findViewById<TextView>(R.id.empty_coupon).visibility = View.GONE
                                view.findViewById<TextView>(R.id.tv_coupon_name).text = selectedItem.bestCouponName
                                view.findViewById<TextView>(R.id.tv_coupon_price).text = selectedItem.bestDiscountInfo

                                // The charged amount becomes the cached discounted price, while
                                // gross keeps the item price shown as the original.
                                payNum = selectedItem.discountGross.toDouble()
                                updatePrice()

                                if (selectedItem.bestWalletPayAllowed == 0) {
                                    view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.GONE
                                } else {
                                    view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.VISIBLE
                                }

                                // A discounted price of "0" hides the normal payment rows and
                                // switches to coupon-only payment; "500" keeps them.
                                if ((selectedItem.discountGross.toIntOrNull() ?: 0) == 0) {
                                    view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.GONE
                                    view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.VISIBLE
                                    zz_button_name = "couponPay"
                                    paymentMethod = "COUPON"
                                } else {
                                    view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
                                    view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
                                }
                            } else {
                                clearCouponInfo()
                            }
                            adapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            getUserKindsResourceData()
                        }
                    }
                }

                override fun onFail() {
                    activity?.runOnUiThread {
                        getUserKindsResourceData()
                    }
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread {
                        getUserKindsResourceData()
                    }
                }
            }
        )
    }

    private fun applyCouponInfo(couponData: GetUserKindsResourceBean.DataBean) {
        // A coupon without discount_price removes the coupon state instead and returns.
        val discountPrice = couponData.discount_price ?: return clearCouponInfo()
        hadUseCoupons = true
        selectResourceId = couponData.resource_id
        view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.empty_coupon).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_coupon_name).text = couponData.coupon_name
        view.findViewById<TextView>(R.id.tv_coupon_price).text = couponData.discount_info
        // A coupon without a discount price was already cleared above.
        payNum = discountPrice.toDouble()
        updatePrice()
        // A flag of 0 hides the wallet row and 1 shows it; null or any other value leaves it as it
        // was.
        if (couponData.wallet_pay_allowed?.equals(0) == true) {
            view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.GONE
        } else if (couponData.wallet_pay_allowed?.equals(1) == true) {
            view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility = View.VISIBLE
        }
        // A discount price of 0 makes the order coupon-only. Any other price resets the method to
        // WECHATAPP and shows the normal rows.
        if (couponData.discount_price?.equals(0) == true) {
            view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.VISIBLE
            zz_button_name = "couponPay"
            paymentMethod = "COUPON"
        } else {
            setSelectPaymentUI("WECHATAPP")
            view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
        }
    }

    /**
     * Returns to the state without a coupon: the wallet row follows is_need_wallet, the method
     * comes back from prePaymentMethod, and payNum returns to pay_price or gross.
     */
    private fun clearCouponInfo() {
        hadUseCoupons = false
        selectResourceId = null
        // INVISIBLE rather than GONE keeps the coupon row's space in the layout.
        view.findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.empty_coupon).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_normal_pay).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_pay_other).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_wallet_pay).visibility =
            if (payPopwinBean.is_need_wallet == 0) View.VISIBLE else View.GONE
        setSelectPaymentUI(prePaymentMethod)
        payNum = if (payPopwinBean.isUseCreateData) {
            payPopwinBean.createOrderBean?.pay_price
        } else {
            gross
        }
        updatePrice()
    }

    private fun bindSelectedPayItem(payItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>, selectedItem: Int) {
        // The index must be in range and the id and prices must parse as numbers, otherwise this
        // throws.
        item_id = payItemList[selectedItem].id.toInt()
        payNum = payItemList[selectedItem].gross.toDouble()
        gross = payItemList[selectedItem].gross.toDouble()
        original_gross = payItemList[selectedItem].original_gross.toDouble()
        voice_num = payItemList[selectedItem].voice_num
        if (payPopwinBean.isUseCreateData) {
            payNum = payPopwinBean.createOrderBean?.pay_price
            original_gross = payPopwinBean.createOrderBean?.pay_price
            gross = payPopwinBean.createOrderBean?.pay_price
        }
    }

    /**
     * Resets use the sentinel values -1 for ids and price type, 1 for wallet allowed and empty
     * strings for text.
     */
    private fun clearPayItemCouponCache(payItemList: List<PayItemListBean.DataBean.ItemsBean>) {
        payItemList.forEach { item ->
            item.isHasCouponDiscount = false
            item.discountGross = "0"
            item.bestCouponName = ""
            item.bestDiscountInfo = ""
            item.bestResourceId = -1
            item.bestWalletPayAllowed = 1
            item.bestPriceType = -1
            item.bestAssignVoiceNum = ""
        }
    }

    private fun copyPayItemForPopup(item: PayItemListBean.DataBean.ItemsBean): PayItemListBean.DataBean.ItemsBean {
        // The cached coupon fields are not copied, so every copy starts without a discount.
        return PayItemListBean.DataBean.ItemsBean().apply {
            id = item.id
            provider_id = item.provider_id
            name = item.name
            item_type = item.item_type
            gross = item.gross
            original_gross = item.original_gross
            currency = item.currency
            voice_num = item.voice_num
            isHadCoupons = item.isHadCoupons
            resource_type = item.resource_type
            resource_id = item.resource_id
            resource_name = item.resource_name
            item_label = item.item_label
            activity_key = item.activity_key
            item_group = item.item_group
        }
    }

    private fun setupPayItemRecyclerView(payItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>, selectedItem: Int) {
        // Selection and prices are bound before the visibility check, so the price shows even when
        // the list is hidden.
        bindSelectedPayItem(payItemList, selectedItem)
        updatePrice()

        if (!shouldShowPayItemList()) {
            applyPayItemListVisibility()
            return
        }

        // More than three items use the regular layout manager; up to three use a grid whose span
        // equals the item count.
        updatePayItemRecyclerViewPadding(payItemList.size)
        if (payItemList.size > 3) {
            view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = SVIPItemFragment.getRegularLayoutManager(activity!!)
        } else {
            view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                SVIPItemFragment.getGridLayoutManager(activity!!, payItemList.size)
        }
        adapter = PayItemNewAdapter(
            payItemList,
            activity!!
        ).apply {
            // Lists of one or two items are centred by the adapter as well as by the padding.
            setCenterFewItems(payItemList.size <= 2)
        }
        adapter?.setSelectedItem(selectedItem)
        adapter?.setOnClickItemListener(object : PayItemNewAdapter.OnClickItemListener {
            // A click charges the item's cached discounted price if it has one, otherwise gross.
            // With coupons enabled, a fresh single-item coupon request follows, which may replace
            // payNum again.
            override fun on_click(position: Int, vipItem: PayItemListBean.DataBean.ItemsBean) {
                try {
                    item_id = vipItem.id.toInt()
                    payNum = if (vipItem.isHasCouponDiscount) {
                        vipItem.discountGross.toDouble()
                    } else {
                        vipItem.gross.toDouble()
                    }
                    gross = vipItem.gross.toDouble()
                    original_gross = vipItem.original_gross.toDouble()
                    voice_num = vipItem.voice_num
                    adapter?.setSelectedPayNum(payNum)
                    adapter?.setSelectPosition(position)
                    updatePrice()
                    // Restores the last real method, undoing a COUPON method left by a zero-price
                    // coupon on the previous item.
                    setSelectPaymentUI(prePaymentMethod)

                    if (payPopwinBean.isShowCoupon) {
                        // 获取新的优惠券
                        getUserKindsResourceData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        applyPayItemListVisibility()
    }

    private fun refreshPayItemListByAssignVoiceNum(assignVoiceNum: String?) {
        // The list is rebuilt only for tarot payments, and only when the filtered ids differ from
        // the adapter's or the voice count changed. When the adapter is null, the ids always
        // differ.
        if (!isTarotVoicePay() || originPayInfoItemList.isEmpty()) return
        val assignedVoiceNum = assignVoiceNum?.trim()?.toIntOrNull()?.takeIf { it > 0 }
        val targetPayItemList = getPayItemListByAssignVoiceNum(assignVoiceNum)
        if (targetPayItemList.isEmpty()) return

        val currentPayItemList = adapter?.data ?: emptyList()
        val isSameSource = currentPayItemList.size == targetPayItemList.size &&
            currentPayItemList.map { it.id } == targetPayItemList.map { it.id }
        if (currentAssignVoiceNum == assignedVoiceNum && isSameSource) return

        currentAssignVoiceNum = assignedVoiceNum
        val selectedItemId = item_id?.toString()
        // The current item stays selected if it survives the filter, otherwise position 0. For
        // [A(voice 1), B(voice 3)] with "3", the list becomes [B] and A's selection moves to 0.
        val selectedPosition = targetPayItemList.indexOfFirst { it.id == selectedItemId }
        setupPayItemRecyclerView(targetPayItemList, if (selectedPosition >= 0) selectedPosition else 0)
    }

    private fun shouldShowPayItemList(): Boolean {
        // The list shows only for the normal source and only when item_type is not a report type.
        if (payPopwinBean.payPopupSource != "PAY_POPUP_NORMAL_TYPE") return false
        return !isReportItemType(payPopwinBean.item_type)
    }

    /**
     * 支付套餐不能和报告支付放一块展示
     */
    private fun isReportItemType(itemType: Int?): Boolean {
        return itemType == ItemTypeConstants.PSYCHOLOGY_TEST_TYPE ||
            itemType == ItemTypeConstants.ASTROLABE_TEST_TYPE ||
            itemType == ItemTypeConstants.FLASH_TEST_TYPE ||
            itemType == ItemTypeConstants.ASTRO_LUCK_MONTH_TYPE
    }

    private fun applyPayItemListVisibility() {
        view.findViewById<RecyclerView>(R.id.recyclerview).visibility =
            if (shouldShowPayItemList()) View.VISIBLE else View.GONE
    }

    /**
     * 占满3个+2个/2个--->短的列表需要居中
     * 占满3个+1个/1个--->短的列表需要居中
     */
    private fun updatePayItemRecyclerViewPadding(itemCount: Int) {
        // The padding is a third of the screen width minus 12 dp. At 1080 px and density 3 that is
        // (1080 - 36) / 3 = 348: one item gets 348 px on each side, two get 174, three or more get
        // 0.
        val page = activity ?: return
        val paddingH = DimensionUtils.dip2px(page, 12f)
        val widthPixels = page.resources.displayMetrics.widthPixels
        val availableWidth = (widthPixels - paddingH) / 3
        val padding = when (itemCount) {
            1 -> availableWidth
            2 -> availableWidth / 2
            else -> 0
        }
        // Items may scroll into the padding instead of being clipped at it.
        view.findViewById<RecyclerView>(R.id.recyclerview).clipToPadding = false
        view.findViewById<RecyclerView>(R.id.recyclerview).setPadding(
            padding,
            0,
            padding,
            0
        )
    }

    /**
     * clickWhichPay receives the whole PayPopwinBean with the new order bean, onBack a user close,
     * and onFinish every dismiss.
     */
    interface OnClickPayMethodListener {
        fun clickWhichPay(createOrderBean: Any)

        //返回
        fun onBack()

        //弹窗销毁
        fun onFinish()
    }

    /**
     * onFinish fires before the window closes; the close paths call onBack after dismiss, so
     * onFinish always precedes onBack. A null listener throws here.
     */
    override fun dismiss() {
        instance = null
        dismissTrack()
        onClickPayMethodListener!!.onFinish()
        super.dismiss()
    }

    /**
     * selectPayment shows the loading view; hideLoading lets the caller restore the content after
     * the order outcome.
     */
    fun hideLoading() {
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
    }

    fun showLoading() {
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
    }

    override fun onClick(v: View) {
        // A click within 500 ms of the previous one is dropped, for every control.
        if (Global.isFastClick(500)) return
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
                onClickPayMethodListener!!.onBack()
            }

            R.id.wechat_select, R.id.ll_wechat -> setSelectPaymentUI("WECHATAPP")

            R.id.alipay_select, R.id.ll_ali_pay -> setSelectPaymentUI("ALIAPP")

            R.id.ll_wallet_pay, R.id.star_coin_select -> setSelectPaymentUI("WALLET")

            R.id.tv_recharge -> {
                activity?.apply {
                    NewRechargeStarCoinActivity.launch(this, false)
                }
            }

            R.id.empty_coupon -> AbScreenUtils.showToast(activity, "暂无可使用优惠券~")

            R.id.ll_coupon -> {
                // The picker is anchored on the static mView; a chosen coupon may narrow the tarot
                // list and is then applied like a server result.
                SelectCouponPopupWin.showPop(
                    activity,
                    mView,
                    coupon_kind_list,
                    object : SelectCouponPopupWin.OnClickListener {
                        override fun onFinish() {}

                        override fun clickWhichCouple(response: GetUserKindsResourceBean.DataBean) {
                            activity?.runOnUiThread {
                                refreshPayItemListByAssignVoiceNum(response.assign_voice_num)
                                applyCouponInfo(response)
                            }
                        }
                    })
            }

            // Only the method and label change here; no selection icon is updated.
            R.id.ll_pay_other -> {
                zz_button_name = "couponPay"
                paymentMethod = "COUPON"
            }

            // Submits whatever paymentMethod is current, including COUPON.
            R.id.goto_pay -> selectPayment(paymentMethod)
        }
    }

    fun selectPayment(payment_method: String) {
        try {
            // Nothing happens without a listener. pay_num is payNum divided by 100, e.g. 990
            // becomes 9.9; a null payNum throws, is caught below, and no order is sent.
            onClickPayMethodListener?.run {
                val bean = PayPopwinBean.CreateOrderBean()
                bean.item_id = item_id
                bean.pay_num = payNum!! / 100
                bean.payment_method = payment_method
                bean.card_str = payPopwinBean.createOrderBean?.card_str
                bean.question_des = payPopwinBean.createOrderBean?.question_des

                // The previous bean's params object is reused, so resource_id is added or removed
                // on that same object; removal stops an earlier coupon from carrying over.
                val params = payPopwinBean.createOrderBean?.params ?: JSONObject()
                if (hadUseCoupons) {
                    try {
                        selectResourceId?.let {
                            params.put("resource_id", it)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    params.remove("resource_id")
                }

                bean.params = params

                // The old order bean is replaced, so later reads of createOrderBean see these
                // values.
                payPopwinBean.createOrderBean = bean

                // The event reports the divided price and the current item and voice count.
                var payClickBean = PayPopwinBean.SSPayClickBean().apply {
                    zz_item_gross = bean.pay_num
                    zz_item_id = item_id.toString()
                    zz_item_type = payPopwinBean.item_type
                    zz_voice_num = voice_num
                }
                val payPageName = SensorsDataManager.getPageName(pageName)
                SensorsDataAnalysis.User_PayClick(payPageName, zz_button_name, Gson().toJson(payClickBean))
                clickWhichPay(payPopwinBean)
                view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    @SuppressLint("SetTextI18n")
    fun updatePrice() {
        // Both values are divided by 100 and shown with up to two decimals: gross 1990 and payNum
        // 990 show "19.9" and "9.9", and 1000 shows "10".
        view.findViewById<TextView>(R.id.tv_original_gross).text =
            DecimalFormat("#.##").format(gross!! / 100)
        view.findViewById<TextView>(R.id.tv_pay_price).text =
            DecimalFormat("#.##").format(payNum!! / 100)
        adapter?.setSelectedPayNum(payNum)
        adapter?.notifyDataSetChanged()
    }

    private fun setSelectPaymentUI(payment_type: String) {
        // Each method sets paymentMethod and prePaymentMethod together. WALLET swaps the
        // currency-unit text for the coin icons, and an unknown value changes nothing.
        when (payment_type) {
            "WECHATAPP" -> {
                zz_button_name = "weChatPay"
                paymentMethod = "WECHATAPP"
                prePaymentMethod = "WECHATAPP"
                view.findViewById<ImageView>(R.id.alipay_select)
                    .setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.wechat_select)
                    .setImageResource(R.drawable.zf_selected)
                view.findViewById<ImageView>(R.id.star_coin_select)
                    .setImageResource(R.drawable.zf_select)
                view.findViewById<TextView>(R.id.tv_pay_unit).visible()
                view.findViewById<ImageView>(R.id.iv_xb_unit).gone()
                view.findViewById<ImageView>(R.id.iv_original_xb).gone()
                view.findViewById<TextView>(R.id.tv_original_unit).visible()
            }

            "ALIAPP" -> {
                zz_button_name = "AliPay"
                paymentMethod = "ALIAPP"
                prePaymentMethod = "ALIAPP"
                view.findViewById<ImageView>(R.id.alipay_select)
                    .setImageResource(R.drawable.zf_selected)
                view.findViewById<ImageView>(R.id.wechat_select)
                    .setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.star_coin_select)
                    .setImageResource(R.drawable.zf_select)
                view.findViewById<TextView>(R.id.tv_pay_unit).visible()
                view.findViewById<ImageView>(R.id.iv_xb_unit).gone()
                view.findViewById<ImageView>(R.id.iv_original_xb).gone()
                view.findViewById<TextView>(R.id.tv_original_unit).visible()
            }

            "WALLET" -> {
                zz_button_name = "walletPay"
                paymentMethod = "WALLET"
                view.findViewById<ImageView>(R.id.alipay_select)
                    .setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.wechat_select)
                    .setImageResource(R.drawable.zf_select)
                view.findViewById<ImageView>(R.id.star_coin_select)
                    .setImageResource(R.drawable.zf_selected)
                view.findViewById<TextView>(R.id.tv_pay_unit).gone()
                view.findViewById<ImageView>(R.id.iv_xb_unit).visible()
                view.findViewById<ImageView>(R.id.iv_original_xb).visible()
                view.findViewById<TextView>(R.id.tv_original_unit).gone()
                prePaymentMethod = "WALLET"
            }
        }
    }

    private fun getActivityConfig() {
        // The cached activity keys are replaced with the response's pkeys; an empty set toasts a
        // failure, otherwise the items are fetched.
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback {
            override fun onSuccess(obj: Any?) {
                val beanResp = obj as GetZCCActivityConfigBeanResp
                ActivityConfigManager.instance.activityKeys.clear()
                beanResp.data.forEach {
                    ActivityConfigManager.instance.activityKeys.add(it.pkey)
                }
                if (ActivityConfigManager.instance.activityKeys.isEmpty()) {
                    AbScreenUtils.showToast(activity, "获取支付列表失败!")
                } else {
                    getActivityItems()
                }
            }

            override fun onFail() {
                AbScreenUtils.showToast(activity, "获取支付列表失败!")
            }

            override fun onLoginExpired() {
                AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            }
        })
    }

    private fun getActivityItems() {
        RetrofitUtils.getActivityItemList(object : RetrofitHttpCallback {
            // The cache is replaced only by a non-empty response, which is filtered by item_id
            // like the cache path. An empty response shows nothing and raises no toast.
            override fun onSuccess(obj: Any?) {
                val activityItemListBean = obj as ActivityItemListBean
                val activityItemList = activityItemListBean.data.items
                if (activityItemList != null && activityItemList.isNotEmpty()) {
                    ActivityConfigManager.instance.activityItemsBeanList.clear()
                    ActivityConfigManager.instance.activityItemsBeanList.addAll(
                        activityItemList
                    )
                    val payItem = ArrayList<PayItemListBean.DataBean.ItemsBean>()
                    activityItemListBean.data.items?.forEach { item ->
                        if (item.id == item_id?.toString()) {
                            payItem.add(
                                PayItemListBean.DataBean.ItemsBean().apply {
                                    id = item.id
                                    provider_id = item.provider_id
                                    name = item.name
                                    item_type = item.item_type
                                    voice_num = item.voice_num
                                    gross = item.gross
                                    currency = item.currency
                                    original_gross = item.original_gross
                                    item_group = item.item_group
                                }
                            )
                        }
                    }
                    initRecyclerView(payItem)
                }
            }

            override fun onFail() {

                AbScreenUtils.showToast(activity, "获取支付列表失败!")
            }

            override fun onLoginExpired() {
                AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            }
        })
    }

    private fun isTarotVoicePay(): Boolean {
        // Voice-count filtering of the list applies only to this item type.
        return payPopwinBean.item_type == ItemTypeConstants.TAROT_VOICE_TYPE
    }

    /**
     * Static state shared by every instance: the listener, the anchor view reused by the coupon
     * picker, the live popup and the coupon flag read at order time.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var mView: View? = null
        var onClickPayMethodListener: OnClickPayMethodListener? = null
        var TAG: String = PayPopupWin::class.java.simpleName
        var hadUseCoupons = false

        /**
         * A single item gives 0. Otherwise the default applies, unless isNewUser is 1; then it is
         * the index of the last item with item_label 1. Labels [0, 0, 1] give 2 for a new user and
         * 1 otherwise; an empty list yields the default.
         */
        fun getSelectPosition(
            payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>,
            defaultPosition: Int = 1
        ) = if (payInfoItemList.size == 1) 0
        else {
            var selectedItem = defaultPosition
            if (Global.isNewUser == 1) {
                for (item in payInfoItemList) {
                    if (item.item_label == 1) {
                        selectedItem = payInfoItemList.indexOf(item)
                    }
                }
            }
            selectedItem
        }

        fun getSelectPositionByDiscount(
            payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>,
            serverFirstItemId: String
        ): Int {
            // The server's preferred item wins when present; otherwise the normal default rules
            // apply.
            val index = payInfoItemList.indexOfFirst { it.id == serverFirstItemId }
            return if (index < 0) getSelectPosition(payInfoItemList) else index
        }

        /**
         * @param view 设置位于底部
         * @param payPopwinBean0 需要支付的商品数据
         */
        fun showPop(
            activity: Activity?,
            view: View?,
            payPopwinBean0: PayPopwinBean,
            onClickCallBack: OnClickPayMethodListener
        ) {
            // The listener and anchor are stored before construction because init and later clicks
            // read them statically; activity!! throws on null.
            onClickPayMethodListener = onClickCallBack
            mView = view
            PayPopupWin(activity!!, payPopwinBean0).apply {
                // The window resizes with the soft keyboard and is pinned to the bottom of the
                // anchor's window.
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                showAtLocation(
                    view,
                    Gravity.BOTTOM,
                    0,
                    0
                )
            }
        }

        /**
         * Set in init and cleared in dismiss. The JvmName keeps the generated getter from clashing
         * with the explicit getInstance below.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceValue")
        var instance: PayPopupWin? = null
        fun getInstance(): PayPopupWin? = instance
    }

    fun dismissTrack() {
        // Hides any loading view and ends the analytics timer, then reports a page view back to
        // the referrer. The names are swapped: zz_page_name is the referrer and zz_referrer is
        // this popup.
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        //PageEvent路径追踪
        SensorsDataAnalysis.trackTimerEnd()
        val jsonObject = JSONObject().apply {
            put("zz_page_name", referrer) // 上级页面
            put("zz_referrer", SensorsDataManager.getPageName(pageName)) // 当前页面
        }
        // The expert id is added only when one was recorded at construction.
        if (expertId.isNotEmpty()) {
            jsonObject.put("zz_expert_id", expertId) // 专家
        }
        // item_type为4或H5充值页不需要上报pageView
        if (payPopwinBean.item_type != 4 && payPopwinBean.payPopupSource != "PAY_POPUP_H5_TYPE") {
            SensorsDataAnalysis.pageViewTrack(pageEvent.ifEmpty {
                "PageView"
            }, jsonObject)
        }
    }
}
