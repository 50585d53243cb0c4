/*
 * Runs a checkout screen for a discounted new-user package. It loads the package list for the
 * launch item type, draws one selectable card per package, and asks the server for the new-user
 * coupon to show claim counts, a countdown and a price. Prices move through the code in fen
 * (hundredths of a yuan), held in gross and payNum, while hadCoupon, selectResourceId and
 * newUserCouponId record which coupon, if any, applies to the selected card. Paying needs a login:
 * the user's coupons are then matched by coupon_id, and a missing or unusable coupon sets a
 * per-user preference flag and closes the page instead of paying. A successful payment writes a
 * per-user flag, sends a local broadcast and replaces the task with the main screen plus the order
 * detail screen.
 */
package com.norvanex.zhunzhun.function.newUser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.TaskStackBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.newUser.bean.NewUserCouponInfoBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

import java.text.DecimalFormat

import org.json.JSONException
import org.json.JSONObject

import kotlin.jvm.JvmStatic

/**
 * 新人优惠券支付页
 *
 *  - 选项卡片由 itemList 构建，默认选中第一个
 *  - 优惠信息（getNewUserCouponInfo）未登录/已登录均请求
 *  - 支付需登录：verifyCoupon（getUserKindsResource）+ startPayment
 *  - 支付成功广播：ACTION_NEW_USER_PAY_SUCCESS
 *  - 优惠券缺失 / 不可用 → SP 标记降级，下次走老塔罗支付
 */
class NewUserCouponPayActivity : BaseActivity() {

    /**
     * The runtime simple class name, passed as the page identifier to the order-creation and
     * pay-click analytics calls.
     */
    private val TAG: String = this.javaClass.simpleName

    /**
     * 获取TAG
     */
    fun getTAG():String{
        return TAG
    }

    /**
     * Formats yuan amounts with at most two decimals and no trailing zeros. For example, 2900 fen
     * / 100 gives "29" and 2990 / 100 gives "29.9".
     */
    val df = DecimalFormat("#.##")

    override fun getContentView(): Int {
        return R.layout.activity_new_user_coupon_pay
    }

    /**
     * The fields below describe the selected card and are rewritten together by
     * updateSelectedItem. item_id is null when the package id is not numeric, which makes
     * buildItemInfo return null and both coupon requests fail at once.
     */
    private var item_id: Int? = null
    private var voice_num: Int? = null
    /**
     * The package list price in fen. It is the payNum used when no coupon applies and the base for
     * the saved amount.
     */
    var gross: Double? = null
    /**
     * The amount actually charged, in fen. It is set to the coupon discount_price when one applies
     * and otherwise equals gross; startPayment divides it by 100.
     */
    var payNum: Double? = null
    private var original_gross: Double? = null
    private var selectedIndex = 0
    /**
     * Holds either "WECHATAPP" or "ALIAPP". It is sent as the order's payment_method and mapped to
     * the analytics pay channel name.
     */
    private var paymentMethod = "WECHATAPP"  // 默认微信
    private var cardStr: String? = null
    private var questionDes: String? = null
    // 新用户优惠券 coupon_id，用于匹配用户优惠券列表判定本单是否有可用券
    private var newUserCouponId: String? = null
    // 优惠信息接口返回：用于判断本单是否有可用优惠，确定实付金额（hadCoupon=false 时按原价）
    private var hadCoupon = false
    /**
     * The resource_id of the matched user coupon. It is attached to the order only while hadCoupon
     * is true, and it is cleared whenever the card changes or no coupon matches.
     */
    private var selectResourceId: Int? = null
    // 商品类型，默认 1，由启动参数传入
    private var itemType = 1
    // 未登录点击支付时置位，登录完成后在 onResume 重新触发 doPay
    private var pendingPayAfterLogin = false
    /**
     * Packages for itemType; positions in this list are the card indices that selectedIndex refers
     * to.
     */
    private var itemList = ArrayList<PayItemListBean.DataBean.ItemsBean>()
    /**
     * Only one countdown runs at a time: startCountdown cancels the previous timer before
     * replacing it, and onDestroy cancels the last one.
     */
    var countDownTimer: CountDownTimer? = null

    companion object {
        /** 支付成功广播 Action */
        const val ACTION_NEW_USER_PAY_SUCCESS = "com.norvanex.zhunzhun.NEW_USER_PAY_SUCCESS"
        /** 降级标记 SP key 前缀（与 userId 拼接）*/
        private const val SP_KEY_FALLBACK_OLD_PAY = "new_user_coupon_fallback_old_pay_"
        /**
         * Intent extra keys that initData reads back; launch and initData must use the same keys.
         */
        private const val EXTRA_ITEM_TYPE = "EXTRA_ITEM_TYPE"
        private const val EXTRA_CARD_STR = "EXTRA_CARD_STR"
        private const val EXTRA_QUESTION_DES = "EXTRA_QUESTION_DES"

        /**
         * Starts the page. cardStr and questionDes are passed through unchanged into the order.
         */
        fun launch(
            context: Context,
            itemType: Int,
            cardStr: String? = null,
            questionDes: String? = null
        ) {
            val intent = Intent(context, NewUserCouponPayActivity::class.java).apply {
                putExtra(EXTRA_ITEM_TYPE, itemType)
                putExtra(EXTRA_CARD_STR, cardStr)
                putExtra(EXTRA_QUESTION_DES, questionDes)
            }
            context.startActivity(intent)
        }

        /**
         * 是否需要回退老塔罗支付（按用户保存在 SP）
         */
        @JvmStatic
        var shouldFallbackToOldPay: Boolean
            get() = SPUtils.getBoolean(
                Global.getContext(),
                SP_KEY_FALLBACK_OLD_PAY + Global.USER_ID,
                false
            )
            set(value) {
                // The key is the prefix plus Global.USER_ID at call time. Each user therefore has
                // an independent flag, and reads for a user without a stored flag default to
                // false.
                SPUtils.putBoolean(
                    Global.getContext(),
                    SP_KEY_FALLBACK_OLD_PAY + Global.USER_ID,
                    value
                )
            }
    }

    /**
     * Reads the launch extras before loadItemList, because the package list is filtered by
     * itemType and card_str and question_des go into the order.
     */
    override fun initData() {
        // 将请求参数保存
        cardStr = intent.getStringExtra(EXTRA_CARD_STR)
        questionDes = intent.getStringExtra(EXTRA_QUESTION_DES)
        itemType = intent.getIntExtra(EXTRA_ITEM_TYPE, 1)
        loadItemList()
    }

    /**
     * The activity itself is the click listener for the back button, both payment rows and the pay
     * button. onClick tells them apart by comparing the clicked view with findViewById results.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go_pay).setOnClickListener(this)

        // Banner 副标题关键词高亮
        val bannerText = "下单立减  限时补贴"
        val spannable = SpannableString(bannerText)
        val highlight1 = "立减"
        val highlight2 = "限时"
        // Colors every occurrence of the keyword. After each match the search resumes just past
        // it, so the loop ends when indexOf returns -1.
        fun highlightKeyword(keyword: String) {
            var index = bannerText.indexOf(keyword, 0)
            while (index >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(0xFFBF5BEB.toInt()),
                    index,
                    index + keyword.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index = bannerText.indexOf(keyword, index + keyword.length)
            }
        }
        highlightKeyword(highlight1)
        highlightKeyword(highlight2)
        findViewById<TextView>(R.id.tv_banner_subtitle).text = spannable
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Clicks are acted on only when Global.isFastClick(500) returns false, but the analytics
        // click tracking below runs for every click.
        if (!Global.isFastClick(500)) {
            when (v) {
                findViewById<ImageView>(R.id.btn_back) -> finish()
                findViewById<LinearLayout>(R.id.ll_wechat) -> {
                    paymentMethod = "WECHATAPP"
                    updatePaymentMethodUI()
                }
                findViewById<LinearLayout>(R.id.ll_alipay) -> {
                    paymentMethod = "ALIAPP"
                    updatePaymentMethodUI()
                }
                // The create-order event is logged before doPay, so it fires even when the user is
                // sent to login first.
                findViewById<TextView>(R.id.tv_go_pay) -> {
                    SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_newuser_tarot")
                    doPay()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 设置选项卡信息
     */
    private fun initItemView() {
        // With an empty list nothing is selected, no cards are drawn and no coupon info is
        // requested; only the toast appears.
        if (itemList.isEmpty()) {
            ToastUtils.showShort("获取套餐列表失败")
            return
        }
        // The first package is selected before the cards are built so that buildOptionCards
        // highlights it. It is also selected before the coupon request so that buildItemInfo has
        // an item_id and gross.
        selectedIndex = 0
        updateSelectedItem(0)
        buildOptionCards()
        getNewUserCouponInfoData()
    }

    /** 本地商品列表为空时由 APP 统一拉取商品列表后回调，拉到后更新 UI */
    private fun loadItemList() {
        // Uses the cached list when it already holds packages for itemType. Otherwise it requests
        // the app-wide list and filters the cache again in onSuccess.
        val itemInfo = SplashActivity.getPayInfoItemListWithoutFast(SplashActivity.payItemListBean, itemType)
        if (itemInfo.isEmpty()) {
            SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener{
                override fun onSuccess(payItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                    itemList = SplashActivity.getPayInfoItemListWithoutFast(SplashActivity.payItemListBean, itemType)

                    // UI work from the request callback is posted through safeRunOnUiThread before
                    // any view is touched.
                    safeRunOnUiThread(this@NewUserCouponPayActivity){
                        initItemView()
                    }

                }

                // On failure itemList keeps its current content, which is initially empty, so
                // initItemView shows the failure toast.
                override fun onFailed(payItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                    safeRunOnUiThread(this@NewUserCouponPayActivity){
                        initItemView()
                    }
                }

            })
        }else{
            itemList = itemInfo
            initItemView()
        }
    }

    /**
     * 根据 itemList 构建选项卡片
     */
    private fun buildOptionCards() {
        val optionsLayout = findViewById<LinearLayout>(R.id.ll_options)
        // Cards are rebuilt from scratch on every selection change. This reapplies the selected
        // styling and recreates each click listener with its captured index.
        optionsLayout.removeAllViews()

        itemList.forEachIndexed { index, item ->
            val optionView = LayoutInflater.from(this).inflate(R.layout.item_new_user_coupon_option, optionsLayout, false)
            val tvCount = optionView.findViewById<TextView>(R.id.tv_expert_count)
            val tvPrice = optionView.findViewById<TextView>(R.id.tv_expert_price)

            tvCount.setText(item.voice_num.toString())
            // 接口 gross 单位是「分」，列表价 2900 → ¥29；34900 → ¥349
            tvPrice.setText("¥${df.format(item.gross.toDouble()/100.0)}")

            optionView.setOnClickListener {
                // Tapping the card that is already selected only records the click and keeps the
                // current price and coupon state.
                if (index == selectedIndex) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // The coupon state belongs to the previous package, so it is cleared before the
                // new selection and its price are computed.
                hadCoupon = false
                selectResourceId = null
                updateSelectedItem(index)
                buildOptionCards()
                // 切换商品后重新拉取优惠信息：已登录走 getUserKindsResource，
                // 未登录走 getNewUserCouponInfo（纯展示）
                if (Global.isLogin(this)) {
                    fetchUserKindsResourceAndUpdateCoupon()
                } else {
                    getNewUserCouponInfoData()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }

            updateOptionCardState(optionView, index == selectedIndex)
            optionsLayout.addView(optionView)
        }
    }

    private fun updateSelectedItem(index: Int) {
        // Out-of-range indices are ignored and leave all fields as they were. payNum is reset to
        // the list price, so any coupon price must be applied again afterwards.
        val item = itemList.getOrNull(index) ?: return
        selectedIndex = index
        item_id = item.id.toIntOrNull()
        payNum = item.gross.toDouble()
        gross = item.gross.toDouble()
        original_gross = item.original_gross.toDouble()
        voice_num = item.voice_num
    }

    private fun updateOptionCardState(optionView: View, select: Boolean) {
        optionView.setBackgroundResource(
            if (select) R.drawable.shape_new_user_option_selected
            else R.drawable.shape_new_user_option_normal
        )
        val countColor = if (select) 0xFFFFFFFF.toInt() else 0xCCFFFFFF.toInt()
        val priceColor = if (select) 0xFFBB88FF.toInt() else 0xFFCCCCCC.toInt()
        optionView.findViewById<TextView>(R.id.tv_expert_count).setTextColor(countColor)
        optionView.findViewById<TextView>(R.id.tv_expert_price).setTextColor(priceColor)
    }

    private fun updatePaymentMethodUI() {
        // Only the icons change here; onClick has already set paymentMethod.
        if (paymentMethod == "WECHATAPP") {
            findViewById<ImageView>(R.id.iv_wechat_select).setImageResource(R.drawable.zf_selected)
            findViewById<ImageView>(R.id.iv_alipay_select).setImageResource(R.drawable.zf_select)
        } else {
            findViewById<ImageView>(R.id.iv_wechat_select).setImageResource(R.drawable.zf_select)
            findViewById<ImageView>(R.id.iv_alipay_select).setImageResource(R.drawable.zf_selected)
        }
    }

    /**
     * 点击支付：未登录先跳转登录，已登录校验优惠券后下单
     */
    private fun doPay() {
        // The pending flag stays set until a resume finds the user logged in. Leaving login
        // without logging in therefore keeps the payment pending.
        if (!Global.isLogin(this)) {
            // 标记未登录态，登录完成时由 onResume 自动触发 verifyCoupon + startPayment
            pendingPayAfterLogin = true
            // 登录入口来源标识
            val loginBean = LoginParamsBean().apply { login_source = "new_user_coupon_pay" }
            LoginActivity.launch(this, Gson().toJson(loginBean))
            return
        }
        verifyCouponAfterLogin()
    }

    /**
     * verifyCoupon（已登录）+ startPayment：
     *  - coupon_id 命中且可用（status=1）→ hadCoupon=true，按 discount_price 下单；
     *  - couponId 缺失 / 未命中 / 不可用 → 回退老塔罗支付；
     *  - 接口异常 → 按当前价格下单。
     */
    private fun verifyCouponAfterLogin() {
        // Without an item_id neither coupon request can be built, so payment goes ahead at the
        // current payNum with no coupon check.
        if (item_id == null) {
            startPayment()
            return
        }
        // newUserCouponId comes from a successful getNewUserCouponInfoData response. If that
        // request failed or returned no resource, this path ends in fallback and the page closes.
        val couponId = newUserCouponId
        if (couponId.isNullOrEmpty()) {
            // 优惠券字段缺失：异常情况直接兜底老塔罗
            fallbackToOldPayment()
            return
        }
        fetchUserKindsResource(object : UserResourceCallback {
            override fun onFail() {
                // 接口异常：按当前价格支付
                safeRunOnUiThread(this@NewUserCouponPayActivity) {
                    startPayment()
                }
            }

            override fun onSuccess(dataList: kotlin.collections.List<*>?) {
                safeRunOnUiThread(this@NewUserCouponPayActivity) {
                    // Only DataBean entries are considered, and the first with an equal coupon_id
                    // wins. A null list, no match, or any available_status other than 1 lands in
                    // the fallback branch.
                    val hit = dataList?.asSequence()
                        ?.mapNotNull { it as? GetUserKindsResourceBean.DataBean }
                        ?.firstOrNull { it.coupon_id == couponId }
                    if (hit?.available_status == 1) {
                        hadCoupon = true
                        selectResourceId = hit.resource_id
                        // If the matched coupon has no discount_price, payNum keeps its current
                        // value.
                        hit.discount_price?.let { dp -> payNum = dp.toDouble() }
                    } else {
                        fallbackToOldPayment()
                        return@safeRunOnUiThread
                    }
                    // Reached only with a matched, available coupon; the other branch has already
                    // closed the page.
                    startPayment()
                }
            }
        })
    }

    /**
     * 标记降级（下次进详情走老支付）并关闭页面
     */
    fun fallbackToOldPayment() {
        // The flag is stored for the current user and the page closes without creating an order.
        // This class writes the flag but never reads it.
        shouldFallbackToOldPay = true
        finish()
    }

    /** 获取用户优惠券列表回调 */
    interface UserResourceCallback {
        /**
         * dataList is the raw response list, or null when the response is not a list; implementers
         * filter the element types themselves.
         */
        fun onSuccess(dataList: kotlin.collections.List<*>?)
        fun onFail()
    }

    /** 优惠信息（无需登录、未登录/已登录均调用）回调 */
    interface CouponInfoCallback {
        /**
         * dataBean is null when the response held no package or no resource.
         */
        fun onSuccess(dataBean: GetUserKindsResourceBean.DataBean?)
        fun onFail()
    }

    /** 优惠券接口入参 coupon_kind_list */
    private fun buildCouponKindList(): Array<String?> {
        // The same coupon kinds are sent to both the coupon-info request and the user-resource
        // request.
        return arrayOf("QUESTION", "CASH", "REPORT")
    }

    /**
     * 构造 item_info：当前选中套餐的 item_id + item_type + origin_price（gross）。
     * item_id 为空时返回 null。
     */
    private fun buildItemInfo(): JSONObject? {
        // Returns null before any request is built, and both fetch methods report that as onFail.
        // origin_price is the list price in fen, for example 2900 for ¥29.
        val itemIdLocal = item_id ?: return null
        val itemInfo = JSONObject()
        try {
            itemInfo.put("item_id", itemIdLocal.toString())
            itemInfo.put("item_type", itemType.toString())
            itemInfo.put("origin_price", gross)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return itemInfo
    }

    /**
     * getNewUserCouponInfo：已登录/未登录统一调用，入参 coupon_kind_list + item_info，
     * 回调首个商品的首个优惠资源。
     */
    private fun fetchNewUserCouponInfo(callback: CouponInfoCallback) {
        val itemInfo = buildItemInfo()
        if (itemInfo == null) {
            callback.onFail()
            return
        }
        RetrofitUtils.getNewUserCouponInfoRequest(
            buildCouponKindList(),
            0,
            itemInfo,
            null,
            object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?) {
                    // data 类型为 List<NewUserCouponInfoBean.ItemBean>
                    val couponList = data as? kotlin.collections.List<*>
                    // Only the first package's first resource is used. An empty or non-list
                    // response yields onSuccess(null) rather than onFail.
                    val firstItem = couponList?.firstOrNull() as? NewUserCouponInfoBean.ItemBean
                    val firstResource = firstItem?.resource_list?.firstOrNull()
                    callback.onSuccess(firstResource)
                }

                override fun onFail() {
                    callback.onFail()
                }

                // An expired login is reported as an ordinary failure.
                override fun onLoginExpired() {
                    callback.onFail()
                }
            }
        )
    }

    /** [getUserKindsResource] 已登录后调用，返回用户优惠券列表 */
    private fun fetchUserKindsResource(callback: UserResourceCallback) {
        val itemInfo = buildItemInfo()
        if (itemInfo == null) {
            callback.onFail()
            return
        }
        HttpUtils.getUserKindsResourceRequest(buildCouponKindList(), 0, itemInfo, null,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // A response that is not a MutableList is passed on as null, which both
                    // callers treat as no match.
                    callback.onSuccess(data as? MutableList<*>)
                }

                override fun onFail() {
                    callback.onFail()
                }

                override fun onLoginExpired() {
                    callback.onFail()
                }
            })
    }

    /**
     * 已登录时优惠券匹配逻辑：
     *  - coupon_id 命中且可用（status=1） → hadCoupon=true，用 discount_price 作为 payNum
     *  - 无 couponId / 未命中 / 不可用 → 静默降级为原价，hadCoupon=false
     *  - 接口异常 → 按当前 payNum 刷新价格展示
     */
    fun fetchUserKindsResourceAndUpdateCoupon() {
        val targetCouponId = newUserCouponId
        // Without a target coupon the logged-in price falls back to the list price, and no request
        // is sent.
        if (targetCouponId.isNullOrEmpty()) {
            // 异常情况：无 couponId 可匹配，静默降级为原价
            hadCoupon = false
            selectResourceId = null
            payNum = gross
            updatePrice()
            return
        }
        fetchUserKindsResource(object : UserResourceCallback {
            override fun onFail() {
                // 接口异常：保持当前价格
                safeRunOnUiThread(this@NewUserCouponPayActivity) {
                    // On failure payNum is left unchanged, so the price shown is whatever the last
                    // selection or match set.
                    updatePrice()
                }
            }

            override fun onSuccess(dataList: kotlin.collections.List<*>?) {
                safeRunOnUiThread(this@NewUserCouponPayActivity) {
                    // 按 coupon_id 精确定位
                    val hit = dataList?.asSequence()
                        ?.mapNotNull { it as? GetUserKindsResourceBean.DataBean }
                        ?.firstOrNull { it.coupon_id == targetCouponId }
                    if (hit?.available_status == 1) {
                        hadCoupon = true
                        selectResourceId = hit.resource_id
                        // If a matched coupon has no discount_price, the list price is shown while
                        // hadCoupon stays true. updatePrice then hides the saved label because
                        // saved is 0.
                        payNum = hit.discount_price?.toDouble() ?: gross
                        updatePrice()
                        return@safeRunOnUiThread
                    }
                    // 不匹配 / 不可用 → 静默降级为原价
                    hadCoupon = false
                    selectResourceId = null
                    payNum = gross
                    updatePrice()
                }
            }
        })
    }

    /**
     * 优惠券数量统计 + 最高优惠文案更新，[getNewUserCouponInfoData] 成功后调用。
     *
     * - tv_total_count   : "已有N位新用户领取"（received_user_count）
     * - tv_remain_count  : "还剩N份"（remaining_count）
     * - pb_progress      : 进度 = received / (received + remaining)
     * - tv_max_discount_amount: discount_info 非空时展示，
     *   字号按长度压缩（>=4 位 → 36sp；=3 位 → 45sp；否则 66sp）。
     */
    @SuppressLint("SetTextI18n")
    fun updateCouponStats(receivedCount: Int, remainingCount: Int, discountInfo: String) {
        findViewById<TextView>(R.id.tv_total_count).text = "已有${receivedCount}位新用户领取"
        findViewById<TextView>(R.id.tv_remain_count).text = "还剩${remainingCount}份"
        // Progress is an integer percent of claimed over total. For example, 30 claimed and 70
        // remaining gives 30*100/100 = 30. A zero total shows 0 instead of dividing by zero.
        val totalCount = receivedCount + remainingCount
        val pb = findViewById<ProgressBar>(R.id.pb_progress)
        if (totalCount > 0) {
            val percent = (receivedCount * 100 / totalCount).coerceIn(0, 100)
            pb.progress = percent
        } else {
            pb.progress = 0
        }
        val info = discountInfo
        // An empty discountInfo leaves the previous text and size untouched. For example, "99"
        // gets 66sp, "199" gets 45sp and "1999" gets 36sp.
        if (info.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_max_discount_amount).text = info
            // 字号按长度压缩：>=4 位 36sp，=3 位 45sp，<3 位 66sp
            val textSize = when {
                info.length >= 4 -> 36f
                info.length == 3 -> 45f
                else -> 66f
            }
            findViewById<TextView>(R.id.tv_max_discount_amount).textSize = textSize
        }
    }

    /**
     * 获取新用户专属优惠信息：
     *  - 更新领取统计；可用且有截止时间时展示限时倒计时，否则隐藏。
     *  - 已登录：通过 [fetchUserKindsResourceAndUpdateCoupon] 匹配用户优惠券确定价格；
     *  - 未登录：可用且有 discount_price 时按 discount_price 预览，否则展示原价。
     */
    private fun getNewUserCouponInfoData() {
        fetchNewUserCouponInfo(object : CouponInfoCallback {
            override fun onFail() {
                // 接口异常静默降级，已登录时仍拉取用户优惠券
                if (Global.isLogin(this@NewUserCouponPayActivity)) {
                    safeRunOnUiThread(this@NewUserCouponPayActivity) {
                        fetchUserKindsResourceAndUpdateCoupon()
                    }
                } else {
                    safeRunOnUiThread(this@NewUserCouponPayActivity) {
                        updatePrice()
                    }
                }
            }

            override fun onSuccess(dataBean: GetUserKindsResourceBean.DataBean?) {
                // Stored before posting to the UI so that later coupon matching, including
                // verifyCouponAfterLogin, uses this coupon_id. A null dataBean clears it.
                newUserCouponId = dataBean?.coupon_id
                safeRunOnUiThread(this@NewUserCouponPayActivity) {
                    // 优惠券数量统计 + 标题文案
                    updateCouponStats(
                        receivedCount = dataBean?.received_user_count ?: 0,
                        remainingCount = dataBean?.remaining_count ?: 0,
                        discountInfo = dataBean?.discount_info ?: ""
                    )

                    // end_time is read as seconds, since startCountdown multiplies it by 1000. A
                    // missing value becomes 0 and hides the countdown.
                    val endTime = dataBean?.end_time ?: 0L
                    val availableStatus = dataBean?.available_status
                    // 限时倒计时展示条件：dataBean 可用（available_status == 1）且 endTime > 0
                    if (dataBean != null && availableStatus == 1 && endTime > 0) {
                        // 限时优惠金额 = gross - discount_price（分转元）
                        val limitDiscountPrice = dataBean.discount_price?.toDouble() ?: 0.0
                        // Worked example: gross 2900 and discount_price 900 leave 2000 fen,
                        // formatted as "20" for the countdown prefix. With no discount_price the
                        // whole list price is used.
                        val totalSaved = (gross ?: 0.0) - limitDiscountPrice
                        val tvPriceHint = df.format(totalSaved/100)
                        // 显示限时优惠信息
                        findViewById<LinearLayout>(R.id.ll_countdown).visibility = View.VISIBLE
                        startCountdown(endTime , tvPriceHint)
                    } else {
                        // 确保隐藏文案
                        if (countDownTimer != null) {
                            // Stops the ticks so that a still-running timer does not overwrite the
                            // cleared text below.
                            countDownTimer!!.cancel()
                        }
                        findViewById<TextView>(R.id.tv_countdown).text = ""
                        findViewById<LinearLayout>(R.id.ll_countdown).visibility = View.GONE
                    }

                    // 价格更新：
                    //  - 已登录 → 拉取用户优惠券匹配；
                    //  - 未登录 → 可用（status==1）且 discount_price != null 时 hadCoupon=true，payNum=discount_price；
                    //    否则 hadCoupon=false，展示原价。
                    if (Global.isLogin(this@NewUserCouponPayActivity)) {
                        // When the user is logged in, the price comes only from the user's own
                        // coupon list, not from this response's discount_price.
                        fetchUserKindsResourceAndUpdateCoupon()
                    } else {
                        val discountPriceVal = dataBean?.discount_price
                        // Preview for a user who is not logged in: available_status 1 with
                        // discount_price 900 shows 9 and, against gross 2900, a saved ¥20.
                        if (dataBean?.available_status == 1 && discountPriceVal != null) {
                            hadCoupon = true
                            // No resource id is kept for the preview price. Paying goes through
                            // coupon matching after login, which sets it.
                            selectResourceId = null
                            payNum = discountPriceVal.toDouble()
                        } else {
                            hadCoupon = false
                            selectResourceId = null
                            payNum = gross
                        }
                        updatePrice()
                    }
                }
            }
        })
    }

    /** 更新底部实付价格；有可用优惠时显示已优惠金额 */
    @SuppressLint("SetTextI18n")
    fun updatePrice() {
        // payNum 以「分」为单位
        val price = payNum ?: return
        findViewById<TextView>(R.id.tv_pay_price).text = df.format(price / 100.0)

        // saved is the list price minus the charged price. For example, 2900 - 900 = 2000 fen is
        // shown as ¥20. With gross null it is 0 and the label is hidden.
        val saved = (gross ?: price) - price
        if (hadCoupon && saved > 0) {
            findViewById<TextView>(R.id.tv_discount_saved).text = "已优惠 ¥${df.format(saved / 100.0)}"
            findViewById<TextView>(R.id.tv_discount_saved).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_discount_saved).visibility = View.GONE
        }
    }

    /**
     * 下单支付：有可用优惠时把 [selectResourceId] 作为 resource_id 放入 params。
     */
    fun startPayment() {
        // itemIdLocal holds payNum in fen, and without it no order is made. pay_num below converts
        // it to yuan, for example 900 becomes 9.0.
        val itemIdLocal = payNum ?: run {
            ToastUtils.showShort("请选择套餐")
            return
        }
        val paramsObj = JSONObject()
        // resource_id is attached only when a coupon matched; otherwise params stays an empty
        // object.
        if (hadCoupon) {
            try { selectResourceId?.let { paramsObj.put("resource_id", it) } } catch (e: JSONException) { e.printStackTrace() }
        }
        val createOrderBean = PayPopwinBean.CreateOrderBean().apply {
            item_id = this@NewUserCouponPayActivity.item_id
            pay_num = itemIdLocal / 100.0
            payment_method = paymentMethod
            card_str = this@NewUserCouponPayActivity.cardStr
            question_des = this@NewUserCouponPayActivity.questionDes
            params = paramsObj
        }
        val payPopwinBean = PayPopwinBean().apply {
            this.item_type = itemType
            // When item_id is null the map gets the literal "TAROT".
            hashMap = hashMapOf("item_id" to (createOrderBean.item_id ?: "TAROT").toString())
            this.createOrderBean = createOrderBean
        }
        // 埋点：支付点击
        val ssPayBean = PayPopwinBean.SSPayClickBean().apply {
            zz_item_gross = createOrderBean.pay_num
            zz_item_id = item_id?.toString()
            zz_item_type = itemType
            zz_voice_num = voice_num
        }
        // Pay-click analytics fire before Payment.startPay, whatever the outcome of the payment.
        SensorsDataAnalysis.User_PayClick(
            SensorsDataManager.getPageName(TAG),
            if (paymentMethod == "WECHATAPP") "weChatPay" else "AliPay",
            Gson().toJson(ssPayBean)
        )
        Payment.startPay(this, payPopwinBean, object : Payment.PayCallBack {
            // On success the per-user paid flag is written and the local broadcast is sent
            // immediately; only the navigation waits.
            override fun onPaySuccess(orderID: String?) {
                // 支付成功：写标记 + 广播
                SPUtils.putBoolean(this@NewUserCouponPayActivity, "IS_NEW_USER_PAY_SUCCESS_${Global.USER_ID}", true)
                LocalBroadcastManager.getInstance(this@NewUserCouponPayActivity)
                    .sendBroadcast(Intent(ACTION_NEW_USER_PAY_SUCCESS))
                // 延迟 500ms 关闭页面并跳转订单详情
                safeRunOnUiThread(this@NewUserCouponPayActivity) {
                    // After 500 ms this page finishes and a fresh task is started. MainActivity
                    // sits at the bottom and ConsultDetailActivity for orderID is on top, because
                    // the first intent clears the existing task.
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                        val intent = Intent(this@NewUserCouponPayActivity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        val secondIntent = Intent(this@NewUserCouponPayActivity, ConsultDetailActivity::class.java)
                        secondIntent.putExtra("order_id", orderID)
                        secondIntent.putExtra("from", 1)
                        TaskStackBuilder.create(this@NewUserCouponPayActivity)
                            .addNextIntent(intent)
                            .addNextIntent(secondIntent)
                            .startActivities()
                    }, 500)
                }
            }

            // Failure, cancel, back, dismiss and login expiry all leave the page open with its
            // current state, so the user can pay again.
            override fun onPayFail() { }
            override fun onPayCancel() { }
            override fun onBack() { }
            override fun onDismiss() { }
            override fun onLoginExpired() { }
        })
    }

    /**
     * Shows a countdown in tv_countdown to endTimeSeconds, an epoch time in seconds compared with
     * System.currentTimeMillis. The text refreshes every 100 ms.
     */
    @SuppressLint("SetTextI18n")
    fun startCountdown(endTimeSeconds: Long, discountHint: String = "") {
        // 先取消之前的定时器
        countDownTimer?.cancel()

        // 计算剩余毫秒数
        val currentMillis = System.currentTimeMillis()
        val endTimeMillis = endTimeSeconds * 1000
        // An end time at or before now shows the expired text at once and starts no timer. Any
        // previous timer has already been cancelled above.
        val remainingMillis = endTimeMillis - currentMillis
        
        // 如果已经过期，显示过期文案
        if (remainingMillis <= 0) {
            findViewById<TextView>(R.id.tv_countdown).text = "优惠已过期"
            return
        }
        
        // 倒计时文案前缀：有限时卖点（discountHint 非空）→ "限时-XX元  "，否则 "限时优惠  "
        val limitedPrefix =
            if (discountHint.isNotEmpty()) "限时-${discountHint}元  "
            else "限时优惠  "

        // 创建新的倒计时器
        countDownTimer = object : CountDownTimer(remainingMillis, 100) {
            // Splits the remaining time. For example, 3,723,450 ms gives 1 h, 2 min, 3 s and 4
            // tenths, shown as "01:02:03.4". 83,200 ms has no hours and shows "01:23.2".
            override fun onTick(millisUntilFinished: Long) {
                // 计算时分秒毫秒
                val hours = millisUntilFinished / (1000 * 60 * 60)
                val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
                val seconds = (millisUntilFinished % (1000 * 60)) / 1000
                val milliseconds = (millisUntilFinished % 1000) / 100
                
                // 格式化时间显示
                val timeText = if (hours > 0) {
                    String.format("%02d:%02d:%02d.%d", hours, minutes, seconds, milliseconds)
                } else {
                    String.format("%02d:%02d.%d", minutes, seconds, milliseconds)
                }
                
                findViewById<TextView>(R.id.tv_countdown).text = "${limitedPrefix}${timeText}后失效"
            }
            
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_countdown).text = "优惠已过期"
            }
        }.start()
    }

    /**
     * Cancelling stops further onTick and onFinish calls that would write to this page's views
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // 登录完成后自动继续支付（doPay 未登录入口在此收口）
        if (pendingPayAfterLogin && Global.isLogin(this)) {
            // The flag is cleared before doPay so that a later resume cannot start a second
            // payment; doPay now goes straight to coupon verification.
            pendingPayAfterLogin = false
            doPay()
        }
    }

}
