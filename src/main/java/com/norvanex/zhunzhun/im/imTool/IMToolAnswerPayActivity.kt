/*
 * Shows a pay page for a custom question answered with a tarot spread, an astrolabe chart or a
 * dice roll, then creates the order. initView reads the intent extras and parses the card JSON by
 * tool_type, then setDataUI inflates the matching ViewStub; for tarot and dice it schedules a
 * screenshot that is written to app storage and uploaded through OssUploadManager.
 * initRecyclerView takes the first package from SplashActivity's cached item list and starts a
 * coupon lookup, while payment-method taps and coupon replies rewrite payNum and payment_method.
 * Tapping tv_pay takes a screenshot first when custom_image_path is still empty, then gotoPay
 * builds a PayPopwinBean for Payment.startPay. A static instance lets the delayed companion
 * captureScreenshot reach the live activity, and couponRequestVersion together with item_id drops
 * stale coupon replies.
 */
package com.norvanex.zhunzhun.im.imTool

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.dependencies.OSS.OssUploadManager
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestDataBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.pay.ManualPersonPayItemNewAdapter
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.NewSelectCouponPopupWin
import com.norvanex.zhunzhun.pay.PayPopupWin
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ScreenShotUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotMatrixView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap

/**
 * Pay screen state lives in the mutable fields below. Prices are held in fen (hundredths of a
 * yuan) and divided by 100 only for display and for the order.
 */
class IMToolAnswerPayActivity : BaseActivity() {
    /**
     * Id of the selected package, taken from the first package by default or from a tapped item.
     * It stays 0 if the package list never loads.
     */
    var item_id = 0
    /**
     * Voice count of the selected package; it is only sent with the analytics pay-click event.
     */
    var voice_num = 3
    var gross: Double? = null
    /**
     * Set only when a package is tapped, never for the default first package.
     */
    var original_gross: Double? = null
    /**
     * Group key passed to SplashActivity to look up both item_type and the list of packages.
     */
    private var item_group: Int = 33000
    /**
     * Default item type; initView overwrites it from SplashActivity before any coupon or order
     * request uses it.
     */
    private var item_type: Int = 37
    /**
     * Chooses the ViewStub, title, custom_ask_type, order item_id tag and screenshot file prefix;
     * an unknown value falls through most of the when blocks.
     */
    var tool_type = "tarot" // 卡片类型：tarot、astro、dice
    var isShowDialog = false
    var expert_id: String = ""
    /**
     * Amount actually charged, in fen. It starts from custom_ask_price and is replaced by a
     * coupon's discount_price; for example 1990 shows as 19.9.
     */
    var payNum = 0.0  //支付传的金额，单位：分
    /**
     * Sent to the order as custom_ask_type: tarot maps to 1, dice to 2 and astro to 3, and any
     * other tool_type keeps 1.
     */
    private var custom_ask_type: Int = 1 //1-塔罗、2-骰子、3-星盘
    /**
     * Uploaded image path sent with the order; while it is empty, the pay button takes a
     * screenshot before paying.
     */
    var custom_image_path: String = ""  //图片OSS路径
    /**
     * True only while a valid coupon is applied; gotoPay adds resource_id to the order only when
     * this flag is set and selectResourceId is non-null.
     */
    private var hadUseCoupons = false
    var balance // 星币余额/学币余额
            : Long = 0
    /**
     * Incremented for each coupon request so that replies to older requests can be recognised and
     * dropped.
     */
    private var couponRequestVersion = 0
    var zz_button_name: String = "weChatPay"  // 神策 button名称
    var pageName = IMToolAnswerPayActivity::class.java.simpleName //神策 页面
    var referrer: String = ""
    /**
     * Method sent with the order: WECHATAPP, ALIAPP, WALLET or COUPON.
     */
    var payment_method: String = "WECHATAPP" //支付方式，WECHATAPP-微信;ALIAPP-支付宝
    /**
     * Last method the user picked by hand. It is never set to COUPON, so leaving a zero-price
     * coupon can restore the earlier choice.
     */
    var prePaymentMethod: String = "WECHATAPP" //上一次的支付方式: 用于优惠券支付取消恢复UI
    var selectResourceId: Int? = null  //选择的优惠券id
    /**
     * View that gets captured for the uploaded image; it is set only for tarot and dice.
     */
    var captureView: View? = null
    var fileSavePath: String? = null
    var fileOssPath: String? = null
    /**
     * Coupon kinds sent to both the coupon query and the coupon picker popup.
     */
    var coupon_kind_list: Array<String> = arrayOf("QUESTION", "CASH", "REPORT") //优惠券种类集合
    /**
     * Base price in fen from the intent. payNum falls back to it whenever no coupon applies,
     * whatever the selected package's gross is.
     */
    private var custom_ask_price: Long = 0
    val cardInfos = ArrayList<PayInfoBeanResp.DataBean.CardInfoBean>()
    private val diceInfos = ArrayList<AstrologicalDiceInfoBean.DataBean>()
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    var question: String = ""
    /**
     * Card identifiers joined with '#', for example "3#15#27" for dice. It is sent to the order as
     * card_str.
     */
    var cardStr: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_im_tooll_answer_pay
    }

    override fun initData() {
        queryWalletBalance()
    }

    /**
     * Registration happens before the post so that this activity also receives its own
     * AnyEvent(2). That event triggers queryWalletBalance only if 2 equals UPDATE_WALLET_BALANCE.
     * instance has to be set before any delayed captureScreenshot runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        EventBus.getDefault().post(AnyEvent(2))
        instance = this
        // 解析从上一个页面带过来的数据
        tool_type = intent.getStringExtra(TOOL_TYPE) ?: "tarot"
        // A missing extra becomes the literal string "null" through toString(), which
        // couponExpertId filters out; question receives the same treatment.
        expert_id = intent.getStringExtra(EXPERT_ID).toString()
        question = intent.getStringExtra(QUESTION_KEY).toString()
        custom_ask_price = intent.getLongExtra(CUSTOM_ASK_PRICE, 0)
        // Uses the cached SplashActivity list as it stands at this moment, even when that list is
        // still empty and is fetched further below.
        item_type = SplashActivity.getPayInfoItemType(SplashActivity.payItemListBean, item_group)
        Log.d(TAG, "initView: item_type = $item_type")
        // The page name becomes, for example, "IMToolAnswerPayActivity-tarot" and is also shown as
        // the activity title.
        pageName += "-$tool_type"
        Log.d(TAG, "initView: pageName = $pageName")
        title = pageName
        // 根据塔罗类型值判断自定义提问类型
        when (tool_type) {
            "tarot" -> {
                custom_ask_type = 1
            }
            "astro" -> {
                custom_ask_type = 3
            }
            "dice" -> {
                custom_ask_type = 2
            }
        }
        val cardString = intent.getStringExtra(QUESTION_CARD_INFOS)
        if (!cardString.isNullOrEmpty()) {
            Log.d(TAG, "initView: cardString = $cardString")
            try {
                when (tool_type) {
                    "tarot" -> {
                        //初始化标题 A/B
                        var ab_tarot_type: String = "定制塔罗"
                        // ab_tarot_type is read right after this call, so the experiment title
                        // shows only if the callback runs before that read. Otherwise the default
                        // title stays.
                        SensorsABTestingManager.TarotTextExtraTest{
                            val gson: Gson = Gson()
                            val testData = gson.fromJson(it.toString(), SensorsABTestDataBean.TarotTextExtraData::class.java)
                            val tarot_type = testData.quick_title
                            ab_tarot_type  = "定制$tarot_type"
                        }
                        //修改支付页面标题
                        findViewById<TextView>(R.id.tv_title).text = ab_tarot_type
                        // An empty list leaves cardInfos unchanged; a malformed string throws and
                        // is caught below, leaving the lists empty.
                        val cardInfoBeans: List<PayInfoBeanResp.DataBean.CardInfoBean> = Global.gson.fromJson(
                            cardString,
                            object : TypeToken<List<PayInfoBeanResp.DataBean.CardInfoBean?>?>() {}.type
                        )
                        if (cardInfoBeans.isNotEmpty()) {
                            cardInfos.clear()
                            cardInfos.addAll(cardInfoBeans)
                        }
                    }

                    "astro" -> {
                        findViewById<TextView>(R.id.tv_title).text = "定制星盘"
                        // On a parse failure astrolabeDrawInfoReq keeps its default instance,
                        // whose fields are then sent to the chart request.
                        astrolabeDrawInfoReq = Global.gson.fromJson(
                            cardString,
                            AstrolabeDrawInfoReq::class.java
                        )
                    }

                    "dice" -> {
                        findViewById<TextView>(R.id.tv_title).text = "定制骰子"
                        val diceInfoBeans: List<AstrologicalDiceInfoBean.DataBean> =
                            Global.gson.fromJson(
                                cardString,
                                object : TypeToken<List<AstrologicalDiceInfoBean.DataBean?>?>() {}.type
                            )
                        if (diceInfoBeans.isNotEmpty()) {
                            diceInfos.clear()
                            diceInfos.addAll(diceInfoBeans)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Must run after parsing, because it reads cardInfos, diceInfos and astrolabeDrawInfoReq.
        setDataUI()

        //初始化点击监听事件
        findViewById<View>(R.id.ll_ali_pay).setOnClickListener(this)
        findViewById<View>(R.id.ll_wechat).setOnClickListener(this)
        findViewById<View>(R.id.ll_wallet_pay).setOnClickListener(this)
        findViewById<View>(R.id.rl_couple).setOnClickListener(this)
        findViewById<View>(R.id.empty_coupon).setOnClickListener(this)
        findViewById<View>(R.id.tv_recharge).setOnClickListener(this)
        findViewById<View>(R.id.ll_select_couple).setOnClickListener(this)

        findViewById<View>(R.id.tv_pay).setOnClickListener(this)
        findViewById<View>(R.id.wechat_select).setOnClickListener(this)
        findViewById<View>(R.id.alipay_select).setOnClickListener(this)
        findViewById<View>(R.id.star_coin_select).setOnClickListener(this)
        findViewById<View>(R.id.iv_pay_back).setOnClickListener(this)


        // With no cached packages the list is fetched first and initRecyclerView runs on success.
        // On failure only a toast is shown, so item_id stays 0 and no coupon lookup starts.
        if (SplashActivity.payItemListBean.isEmpty()) {
            //获取替换后的 套餐列表
            SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener{
                override fun onSuccess(itemsBeanList: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                    initRecyclerView()
                }

                override fun onFailed(itemsBeanList: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                    ToastUtils.show(this@IMToolAnswerPayActivity,"获取支付列表请求失败")
                }
            })
        } else {
            initRecyclerView()
        }
    }

    /**
     * Lays out the package list, applies the first package as the default, wires tap handling and
     * starts the first coupon lookup. A RuntimeException anywhere is only logged and leaves the
     * screen partly set up.
     */
    private fun initRecyclerView() {
        try {

            val payInfoItemList =
                SplashActivity.getPayInfoItemGroups(
                    SplashActivity.payItemListBean,
                    item_group
                )
            if (payInfoItemList.isEmpty()) {
                ToastUtils.show(this, "获取支付列表失败")
                return
            }
            Log.d(TAG,"-----payInfoItemList-----$payInfoItemList")
            // More than three packages use the regular layout manager. Exactly one hides the list,
            // since there is nothing to choose, and two or three use a grid with one column per
            // package.
            if (payInfoItemList.size > 3) {
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    SVIPItemFragment.getRegularLayoutManager(this)
            } else {
                if (payInfoItemList.size == 1) {
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                        SVIPItemFragment.getGridLayoutManager(this,if (payInfoItemList.size > 0) payInfoItemList.size else 1)
                }
            }
            //设置默认套餐价格
            if (payInfoItemList.isNotEmpty()) {
                Log.d(TAG,"-----payInfoItemList-----$payInfoItemList")
                // The first package is the default, and adapter.setSelectedItem(0) below keeps the
                // highlight in step with it.
                item_id = payInfoItemList[0].id.toInt()
                voice_num = payInfoItemList[0].voice_num
                gross = payInfoItemList[0].gross.toDouble()
                // The shown price comes from custom_ask_price, not from the package gross; for
                // example 2990 fen displays as "29.9".
                resetPayNumToCustomAskPrice()

                //初始化支付金额
                findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
            }

            val adapter =
                ManualPersonPayItemNewAdapter(payInfoItemList, this)
            adapter.setOnClickItemListener(object : ManualPersonPayItemNewAdapter.OnClickItemListener {
                // Switching package resets the price and the payment-method UI before refetching
                // coupons, because coupon eligibility depends on item_id.
                override fun on_click(i: Int, item: PayItemListBean.DataBean.ItemsBean) {
                    item_id = item.id.toInt()
                    voice_num = item.voice_num
                    gross = item.gross.toDouble()
                    original_gross = item.original_gross.toDouble()
                    resetPayNumToCustomAskPrice()
                    adapter.setSelectedItem(i)
                    restorePrePaymentMethodUI()
                    // This call clears the old coupon at once and applies the first coupon of the
                    // new reply only if that reply is still current.
                    getUserKindsResourceData()
                }
            })
            //设置默认选中
            adapter.setSelectedItem(0)
            findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
            //获取优惠券
            getUserKindsResourceData()
        }catch (e:RuntimeException){
            e.printStackTrace()
        }
    }

    /**
     * Routes every registered click; the payment-method branches keep the three selector icons,
     * the unit label and payment_method in step.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.iv_pay_back) {
            finish()
        } else if (id == R.id.ll_select_couple) {
            //优惠券选择弹窗
            Log.d(
                PayPopupWin.TAG,
                "优惠券选择：" + "coupon_kind_list：" + coupon_kind_list.contentToString()
            )
            // Opens the coupon picker for the current item and price. The chosen coupon is applied
            // on the main thread through selectCouponUpdateUI.
            NewSelectCouponPopupWin.showPop(
                this,
                findViewById<View>(R.id.rl_content) as RelativeLayout,
                coupon_kind_list,
                item_id,
                item_type,
                custom_ask_price.toDouble(),
                null,
                object : NewSelectCouponPopupWin.OnClickListener {
                    override fun clickWhichCouple(bean: GetUserKindsResourceBean.DataBean) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            selectCouponUpdateUI(bean)
                        }
                    }

                    override fun onFinish() {}
                }, couponExpertId()
            )
        } else if (id == R.id.empty_coupon) {
            AbScreenUtils.showToast(this, "暂无可使用优惠券~")
        } else if (id == R.id.tv_recharge) {
            NewRechargeStarCoinActivity.launch(this, false)
        } else if (id == R.id.ll_wechat || id == R.id.wechat_select) { // 选择微信支付
            findViewById<TextView>(R.id.tv_unit1).visible() // 人民币
            findViewById<ImageView>(R.id.iv_xb).gone()
            findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
            findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_purple_selected)
            findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
            zz_button_name = "weChatPay"
            prePaymentMethod = "WECHATAPP"
            payment_method = "WECHATAPP"
        } else if (id == R.id.ll_ali_pay || id == R.id.alipay_select) {
            findViewById<TextView>(R.id.tv_unit1).visible()
            findViewById<ImageView>(R.id.iv_xb).gone()
            findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_purple_selected)
            findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
            findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
            zz_button_name = "AliPay"
            payment_method = "ALIAPP"
            prePaymentMethod = "ALIAPP"
        } else if (id == R.id.ll_wallet_pay || id == R.id.star_coin_select) { // 选择学币支付
            findViewById<ImageView>(R.id.iv_xb).visible()
            findViewById<TextView>(R.id.tv_unit1).gone()
            findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
            findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
            findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_purple_selected)
            zz_button_name = "walletPay"
            payment_method = "WALLET"
            prePaymentMethod = "WALLET"
        } else if (id == 2131297604) { // 优惠券支付
            findViewById<TextView>(R.id.tv_unit1).visible()
            findViewById<ImageView>(R.id.iv_xb).gone()
            findViewById<ImageView>(R.id.couple_select).setImageResource(R.drawable.zf_purple_selected)
            zz_button_name = "couponPay"
            payment_method = "COUPON"
        } else if (id == R.id.tv_pay) {
            // Ignores taps that come within 500 ms of the previous one. The loading dialog opened
            // here is closed by the capture failure path or by the payment callbacks.
            if (!Global.isFastClick(500)) { // 防抖动
                DialogUtils.showLoadingDialog(this)
                // Without an uploaded image, the order waits for a screenshot. A capture or upload
                // failure stops here with a toast, and success continues to gotoPay.
                if (custom_image_path.isEmpty()) {
                    captureScreenshot(object : CaptureViewCallBack{
                        override fun onFail() {
                            DialogUtils.dismissLoadingDialog()
                            ToastUtils.show(this@IMToolAnswerPayActivity, "网络异常，请重新下单")
                        }

                        override fun onSuccess() {
                            gotoPay()
                        }

                    })
                } else {
                    gotoPay()
                }
            }
        }
    }

    // 注册Eventbus
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The static reference is cleared only if it still points at this activity, so a newer
        // instance opened meanwhile is kept.
        if (instance === this) instance = null
    }


    // -----------------------------EventBus接收-----------------------------------------------------------------------
    @Subscribe
    fun onEventMainThread(anyEvent: AnyEvent) {
        when (anyEvent.state) {
            VoiceChatActivity.BalanceTimeHandler.UPDATE_WALLET_BALANCE -> queryWalletBalance()
        }
    }


    // -----------------------------方法--------------------------------------------------------------------------------
    private fun queryWalletBalance() {
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(data: Any?) {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Written on the main thread so that UI code reading balance sees a consistent
                    // value.
                    balance = data.toString().toLongOrNull() ?: 0L
                }
            }

            override fun onFail() {}

            override fun onFail(code: Int, msg: String?) {}

            override fun onLoginExpired() {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Referrer and page view are refreshed on every resume, including the return from recharge
        // or payment screens.
        referrer = SensorsDataManager.getReferrer()
        SensorsDataAnalysis.PageView_PaymentTrack(pageName, referrer, null)
    }

    /**
     * Fetches coupons for the current item and base price and auto-applies the first one. The UI
     * is reset to "no coupon" straight away, so a coupon for a previous package never stays on
     * screen while the request runs.
     */
    private fun getUserKindsResourceData() {
        Log.d(TAG, "-----item_id-----$item_id-----item_type-----$item_type-----gross-----$gross")
        Log.d(TAG, "-----coupon_kind_list-----" + Arrays.toString(coupon_kind_list))
        // Snapshot of version and item_id that the callbacks compare later. For example, taps on
        // package A (version 1) and then B (version 2) cause a late reply for version 1 to be
        // ignored.
        val version = ++couponRequestVersion
        val requestItemId = item_id
        resetToNoCouponUI()
        val params = JSONObject()
        try {
            params.put("item_id", requestItemId.toString())
            params.put("item_type", item_type.toString())
            // The origin price is custom_ask_price in fen, not the package gross.
            params.put("origin_price", custom_ask_price)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpUtils.getUserKindsResourceRequest(
            coupon_kind_list, 0, params, null, couponExpertId(),
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // 只处理最新一次请求的结果
                        if (isCurrentCouponRequest(version, requestItemId)) {
                            // Any reply that is not a GetUserKindsResourceBean, or that has an
                            // empty list, leaves the already reset no-coupon UI in place.
                            val couponList = (data as? GetUserKindsResourceBean)?.data
                            if (!couponList.isNullOrEmpty()) {
                                selectCouponUpdateUI(couponList[0])
                            }
                        }
                    }
                }

                override fun onFail() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (isCurrentCouponRequest(version, requestItemId)) {
                            resetToNoCouponUI()
                        }
                    }
                }

                override fun onLoginExpired() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (isCurrentCouponRequest(version, requestItemId)) {
                            resetToNoCouponUI()
                        }
                    }
                }
            })
    }

    /**
     * A reply counts as current only if no newer request started and the selected package has not
     * changed since it was sent.
     */
    fun isCurrentCouponRequest(requestVersion: Int, requestItemId: Int): Boolean {
        return requestVersion == couponRequestVersion && requestItemId == item_id
    }

    /**
     * Returns the trimmed expert id, or null for blank input or any casing of "null"; for example
     * " 42 " becomes "42" and "NULL" becomes null.
     */
    private fun couponExpertId(): String? {
        return expert_id.trim().takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
    }

    /**
     * Applies a coupon: a null or negative discount_price falls back to the no-coupon state, and
     * otherwise payNum becomes discount_price in fen. For example 990 shows "9.9", and 0 switches
     * the page to coupon-only payment.
     */
    fun selectCouponUpdateUI(mCoupon: GetUserKindsResourceBean.DataBean) {
        val discountPrice = mCoupon.discount_price?.takeIf { it >= 0 } ?: run {
            //选中的优惠券无效或没有优惠券
            resetToNoCouponUI()
            return
        }

        //改变支付交易价格
        hadUseCoupons = true
        selectResourceId = mCoupon.resource_id

        findViewById<RelativeLayout>(R.id.rl_couple).visible()
        findViewById<LinearLayout>(R.id.ll_select_couple).visible()
        findViewById<TextView>(R.id.empty_coupon).invisible()

        //更新优惠券UI
        findViewById<TextView>(R.id.coupon_name).text = mCoupon.coupon_name
        findViewById<TextView>(R.id.coupon_price).text = mCoupon.discount_info

        //修改支付价格
        payNum = discountPrice.toDouble()
        findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()

        // wallet_pay_allowed 0 hides wallet payment and 1 shows it; null or any other value leaves
        // the current visibility unchanged.
        if (mCoupon.wallet_pay_allowed == 0) {
            findViewById<LinearLayout>(R.id.ll_wallet_pay).gone()
        } else if (mCoupon.wallet_pay_allowed == 1) {
            findViewById<LinearLayout>(R.id.ll_wallet_pay).visible()
        }

        // A free coupon hides the normal payment methods and pays with COUPON. prePaymentMethod
        // stays untouched, so removing the coupon brings the user's method back.
        if (discountPrice == 0) {
            //优惠券金额为0，选中优惠券支付
            findViewById<LinearLayout>(R.id.ll_normal_pay).gone()
            findViewById<LinearLayout>(R.id.ll_pay_other).visible()
            zz_button_name = "couponPay"
            payment_method = "COUPON"
        } else {
            //优惠券金额不为0
            findViewById<LinearLayout>(R.id.ll_normal_pay).visible()
            findViewById<LinearLayout>(R.id.ll_pay_other).gone()
            // When the wallet is not allowed and the last choice was WALLET, WeChat is shown and
            // sent instead. prePaymentMethod still holds WALLET for when the coupon is removed.
            restorePrePaymentMethodUI(mCoupon.wallet_pay_allowed == null || mCoupon.wallet_pay_allowed != 0)
        }
    }

    /**
     * Clears the coupon selection, shows the empty-coupon label, re-enables the normal and wallet
     * methods, restores the last manual method and resets the price to custom_ask_price.
     */
    fun resetToNoCouponUI() {
        hadUseCoupons = false
        selectResourceId = null

        findViewById<RelativeLayout>(R.id.rl_couple).visible()
        findViewById<LinearLayout>(R.id.ll_select_couple).invisible()
        findViewById<TextView>(R.id.empty_coupon).visible()
        findViewById<LinearLayout>(R.id.ll_normal_pay).visible()
        findViewById<LinearLayout>(R.id.ll_pay_other).gone()
        findViewById<LinearLayout>(R.id.ll_wallet_pay).visible()

        restorePrePaymentMethodUI()

        //修改支付价格
        resetPayNumToCustomAskPrice()

        findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
    }

    private fun resetPayNumToCustomAskPrice() {
        payNum = custom_ask_price.toDouble()
    }

    /**
     * Redraws the selectors for prePaymentMethod without changing it. walletAllowed false maps a
     * WALLET choice to WECHATAPP, and prePaymentMethod is only ever set to the three handled
     * values.
     */
    private fun restorePrePaymentMethodUI(walletAllowed: Boolean = true) {
        when (if (prePaymentMethod == "WALLET" && !walletAllowed) "WECHATAPP" else prePaymentMethod) {
            "WALLET" -> {
                findViewById<ImageView>(R.id.iv_xb).visible()
                findViewById<TextView>(R.id.tv_unit1).gone()
                findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_purple_selected)
                zz_button_name = "walletPay"
                payment_method = "WALLET"
            }

            "WECHATAPP" -> {
                findViewById<TextView>(R.id.tv_unit1).visible() // 人民币
                findViewById<ImageView>(R.id.iv_xb).gone()
                findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_purple_selected)
                findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
                zz_button_name = "weChatPay"
                payment_method = "WECHATAPP"
            }

            "ALIAPP" -> {
                findViewById<TextView>(R.id.tv_unit1).visible()
                findViewById<ImageView>(R.id.iv_xb).gone()
                findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_purple_selected)
                findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
                zz_button_name = "AliPay"
                payment_method = "ALIAPP"
            }
        }
    }

    /**
     * Builds the order and hands it to Payment. hashMap tags the tool kind, createOrderBean
     * carries the yuan amount, cards, question and method, and params adds the expert, ask type,
     * image and coupon.
     */
    private fun gotoPay() {
        val hashMap = HashMap<String, String?>()
        when (tool_type) {
            "tarot" -> hashMap["item_id"] = "TAROT"
            "astro" -> hashMap["item_id"] = "ASTRO"
            "dice" -> hashMap["item_id"] = "DICE"
        }
        Log.d(TAG, "gotoPay: item_type = $item_type")
        val popwinBean = PayPopwinBean()
        popwinBean.item_type = item_type
        popwinBean.set_show_tip(false)
        popwinBean.setHashMap(hashMap)
        var params = JSONObject()
        val createOrderBean = PayPopwinBean.CreateOrderBean()
        createOrderBean.item_id = item_id
        // Converts fen to yuan, for example 1990 becomes 19.9.
        createOrderBean.pay_num = payNum / 100.0
        createOrderBean.card_str = cardStr
        createOrderBean.question_des = question
        createOrderBean.payment_method = payment_method
        popwinBean.createOrderBean = createOrderBean
        //定制塔罗传参
        params.put("custom_ask_expert", expert_id)
        params.put("custom_ask_type", custom_ask_type)
        params.put("custom_image_path", custom_image_path)
        val popBean = popwinBean.createOrderBean
        // If the new CreateOrderBean already holds params, they replace the object built above,
        // and resource_id is then added to that one.
        if (popBean != null) {
            val bean = popBean.params
            if (bean != null) {
                params = bean
            }
        }
        //使用优惠券时：优惠券id
        if (hadUseCoupons && selectResourceId != null) {
            params.put("resource_id", selectResourceId)
        }
        popwinBean.createOrderBean?.params = params

        // 添加支付点击事件
        val payClickBean = PayPopwinBean.SSPayClickBean()
        payClickBean.zz_item_gross = popwinBean.createOrderBean?.pay_num
        payClickBean.zz_item_id = popwinBean.createOrderBean?.item_id.toString()
        payClickBean.zz_item_type = popwinBean.item_type
        payClickBean.zz_voice_num = voice_num
        Log.d(TAG, "pageName: " + SensorsDataManager.getPageName(pageName))
        Log.d(TAG, "zz_button_name: $zz_button_name")
        // The pay-click analytics event is sent before the payment flow starts, so it is recorded
        // even if the payment is cancelled.
        SensorsDataAnalysis.User_PayClick(
            SensorsDataManager.getPageName(pageName), zz_button_name, Gson().toJson(payClickBean)
        )
        // Every ending except onBack closes the loading dialog on the main thread, and only
        // success also finishes the page.
        Payment.startPay(this, popwinBean, object : Payment.PayCallBack {
            override fun onPaySuccess(data: String?) {
                lifecycleScope.launch(Dispatchers.Main) {
                    DialogUtils.dismissLoadingDialog()
                    finish()
                }
            }

            override fun onPayCancel() {
                lifecycleScope.launch(Dispatchers.Main) {
                    DialogUtils.dismissLoadingDialog()
                }
            }

            override fun onPayFail() {
                lifecycleScope.launch(Dispatchers.Main) {
                    DialogUtils.dismissLoadingDialog()
                }
            }

            override fun onBack() {}
            override fun onLoginExpired() {
                lifecycleScope.launch(Dispatchers.Main) {
                    DialogUtils.dismissLoadingDialog()
                }
            }

            override fun onDismiss() {
                lifecycleScope.launch(Dispatchers.Main) {
                    DialogUtils.dismissLoadingDialog()
                }
            }
        }, false)
    }

    /**
     * Loads a tarot card image built from card_str, showing the same drawable while loading and on
     * error, with the caller's request options applied.
     */
    private fun loadCardImg(
        cardInfoBean: PayInfoBeanResp.DataBean.CardInfoBean,
        tarotCenterCardRequestOptions: RequestOptions,
        card: ImageView
    ) {
        val imgUrl: String = "https://assets.example/tarot/tarot-app/images/card/" + cardInfoBean.card_str + ".jpg"
        Glide.with(this).load(imgUrl).placeholder(R.drawable.pai_shibai)
            .error(R.drawable.pai_shibai).apply(
                tarotCenterCardRequestOptions
            ).into(card)
    }

    /**
     * Inflates the stub for tool_type, fills it and sets the question text. Tarot captures the
     * card matrix, dice captures the dice row after layout, and astro only requests chart data
     * with no captureView.
     */
    private fun setDataUI() {
        when (tool_type) {
            "tarot" -> {
                findViewById<ViewStub>(R.id.viewstub_tarot).inflate()
                // Reads the first three cards, so the tarot branch expects at least three entries
                // whenever the list is non-empty.
                if (cardInfos.isNotEmpty()) {
                    val questionBean = QuestionBean()
                    questionBean.leftTxt = cardInfos[0].card_des
                    questionBean.leftImg =
                        "https://assets.example/tarot/tarot-app/images/card/" + cardInfos[0].card_str + ".jpg"
                    questionBean.middleTxt = cardInfos[1].card_des
                    questionBean.middleImg =
                        "https://assets.example/tarot/tarot-app/images/card/" + cardInfos[1].card_str + ".jpg"
                    questionBean.rightTxt = cardInfos[2].card_des
                    questionBean.rightImg =
                        "https://assets.example/tarot/tarot-app/images/card/" + cardInfos[2].card_str + ".jpg"
                    val card_info: MutableList<IndentDetailResponseBean.DataBean.CardInfoBean?> =
                        ArrayList()
                    for (item in cardInfos) {
                        val cardInfo = IndentDetailResponseBean.DataBean.CardInfoBean()
                        cardInfo.card_des = item.card_des
                        cardInfo.card_str = item.card_str
                        card_info.add(cardInfo)
                    }
                    questionBean.card_info = card_info
                    findViewById<TarotMatrixView>(R.id.tarot_matrix_view)?.setData(questionBean.card_info)
                    // Joins the three card identifiers in left, middle, right order for the
                    // order's card_str.
                    cardStr =
                        cardInfos[0].card_str + "#" + cardInfos[1].card_str + "#" + cardInfos[2].card_str
                    captureView = findViewById<TarotMatrixView>(R.id.tarot_matrix_view)
                    // A capture with no callback uses the 1500 ms delay and uploads ahead of the
                    // pay tap.
                    captureScreenshot()
                }
            }
            "astro" -> {
                Log.d(TAG, "setDataUI: gson = $astrolabeDrawInfoReq")
                val stub =
                    findViewById<ViewStub>(R.id.viewstub_astrolabe).inflate()
                val tv_astro_info = stub.findViewById<TextView>(R.id.tv_astro_info)
                val name = String.format(
                    getString(R.string.detail_astro_name_single),
                    astrolabeDrawInfoReq.name
                )
                tv_astro_info.text = name
                // The chart fills in asynchronously, and no screenshot is taken for astro.
                getSingleAstrolabeData()
            }
            "dice" -> {
                val dice =
                    findViewById<ViewStub>(R.id.viewstub_dice).inflate()
                if (diceInfos.isEmpty()) {
                    // An empty dice list returns here, which also skips setting the question text
                    // at the end of this method.
                    return
                } else {
                    // One random offset in [0, 12) is shared by all three dice, so the values fall
                    // in 1–12, 13–24 and 25–36. For example 4.7 gives 5, 17 and 29.
                    val nextInt = Math.random() * 12
                    val leftCard: Int = (1 + nextInt).toInt()
                    val middleCard: Int = (13 + nextInt).toInt()
                    val rightCard: Int = (25 + nextInt).toInt()
                    cardStr = "$leftCard#$middleCard#$rightCard"
                    // Each entry fills a slot only when its card_type (1 left, 2 middle, 3 right)
                    // matches and its card_str equals the drawn number.
                    for (item in diceInfos) {
                        when (item.card_type) {
                            1 -> if (item.card_str == leftCard.toString()) {
                                val iv_leftImg = dice.findViewById<ImageView>(R.id.iv_leftImg)
                                val tv_leftTxt = dice.findViewById<TextView>(R.id.tv_leftTxt)
                                setDiceData(item, iv_leftImg, tv_leftTxt)
                            }

                            2 -> if (item.card_str == middleCard.toString()) {
                                val iv_middleImg = dice.findViewById<ImageView>(R.id.iv_middleImg)
                                val tv_middleTxt = dice.findViewById<TextView>(R.id.tv_middleTxt)
                                setDiceData(item, iv_middleImg, tv_middleTxt)
                            }

                            3 -> if (item.card_str == rightCard.toString()) {
                                val iv_rightImg = dice.findViewById<ImageView>(R.id.iv_rightImg)
                                val tv_rightTxt = dice.findViewById<TextView>(R.id.tv_rightTxt)
                                setDiceData(item, iv_rightImg, tv_rightTxt)
                            }
                        }
                    }
                    captureView = dice
                    // 布局完成后再截图
                    dice.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            dice.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            captureScreenshot()
                        }
                    })
                }
            }
        }

        findViewById<TextView>(R.id.tv_question).text = question
    }

    /**
     * Loads the dice image named by card_str into iv and sets its description on tv.
     */
    private fun setDiceData(
        diceInfoBean: AstrologicalDiceInfoBean.DataBean,
        iv: ImageView,
        tv: TextView
    ) {
        val imgUrl: String = "https://assets.example/tarot/tarot-app/images/dice/" + diceInfoBean.card_str + ".png"
        Glide.with(this).load(imgUrl).placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai).into(
                iv
            )
        tv.text = diceInfoBean.card_des
    }

    /**
     * Shows the loading state, then requests chart data for the parsed birth details. Success
     * shows the content and draws the chart; failure or an expired login shows the error state.
     */
    private fun getSingleAstrolabeData() {
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        HttpUtils.getSingleDrawInfo(
            this@IMToolAnswerPayActivity,
            astrolabeDrawInfoReq.birthday,
            astrolabeDrawInfoReq.birth_area,
            astrolabeDrawInfoReq.name,
            astrolabeDrawInfoReq.sex,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    safeRunOnUiThread(this@IMToolAnswerPayActivity) {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        // A reply of another type casts to null, which makes showAstroView draw
                        // the bundled sample chart.
                        showAstroView(obj as? GetAstrolabeDataBeanResp, 0)
                    }
                }

                override fun onFail() {
                    safeRunOnUiThread(this@IMToolAnswerPayActivity) {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
                    }
                }

                override fun onLoginExpired() {
                    safeRunOnUiThread(this@IMToolAnswerPayActivity) {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
                    }
                }
            })
    }

    /**
     * Sorts planet_data by its natural order before drawing; null input falls back to the bundled
     * astrolabe_data.json with isImageSaved 0.
     */
    fun showAstroView(getAstrolabeDataBeanResp: GetAstrolabeDataBeanResp?, isImageSaved: Int) {
        if (getAstrolabeDataBeanResp != null) {
            java.util.Collections.sort(getAstrolabeDataBeanResp.data.planet_data)
            for (data in getAstrolabeDataBeanResp.data.planet_data) {
                Log.d(
                    AstrolabeSingleActivity.TAG,
                    "---排序后的行星数据---key---" + data.key
                )
            }

            findViewById<RealAstrolabeView>(R.id.realAstrolabeView).setData(
                getAstrolabeDataBeanResp.data,
                isImageSaved
            )
        } else {
            // 没有数据时使用本地星盘数据
            val json = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            val baseResponse = Gson().fromJson(
                json,
                GetAstrolabeDataBeanResp::class.java
            )
            java.util.Collections.sort(baseResponse.data.planet_data)
            for (data in baseResponse.data.planet_data) {
                Log.d(
                    AstrolabeSingleActivity.TAG,
                    "---排序后的行星数据---key---" + data.key
                )
            }

            findViewById<RealAstrolabeView>(R.id.realAstrolabeView).setData(
                baseResponse.data,
                0
            )
        }
    }

    /**
     * Captures captureView for tarot or dice and reports failure when it was never set. Any other
     * type shows a toast and reports success, so payment can go on without an image.
     */
    fun captureViewStubByToolType(back: CaptureViewCallBack? = null) {
        if ("tarot" == tool_type) {
            val fileName =
                "im_tool_tarot_" + Date().time + ".png"
            val view = this.captureView
            if (view != null) captureViewStub(view, fileName, back) else back?.onFail()
        } else if ("dice" == tool_type) {
            val fileName =
                "im_tool_dice_" + Date().time + ".png"
            val view = this.captureView
            if (view != null) captureViewStub(view, fileName, back) else back?.onFail()
        } else {
            ToastUtils.show(this, "不支持的tool_type: $tool_type")
            back?.onSuccess()
        }
    }

    /**
     * The bitmap is taken on the calling thread, and file writing runs on IO before the upload
     * continues on the main thread. A null bitmap or any write error reports onFail on the main
     * thread.
     */
    private fun captureViewStub(view: View, fileName: String, back: CaptureViewCallBack? = null) {
        val bitmap = ScreenShotUtils.captureView(view)
        if (bitmap != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val externalFilesDir =
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    val absolutePath = externalFilesDir!!.absolutePath
                    val path = File(absolutePath, "/Tarot_Android/")
                    if (!path.exists()) {
                        path.mkdir()
                    }
                    // The stored name becomes, for example, "im_tool_tarot_100.png_105.png", while
                    // the shorter fileName is used as the upload object name.
                    val savePath = fileName + "_" + System.currentTimeMillis() + ".png"
                    val file = File(path, savePath)
                    val outputStream = FileOutputStream(file)
                    // The PNG format ignores the quality value of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                    outputStream.flush()
                    outputStream.close()
                    lifecycleScope.launch(Dispatchers.Main) {
                        fileSavePath = file.absolutePath
                        uploadImageToOss(fileName, file.absolutePath, back)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    lifecycleScope.launch(Dispatchers.Main){
                        back?.onFail()
                    }
                }
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main){
                back?.onFail()
            }
        }
    }

    /**
     * Hands the object name and local file to OssUploadManager; the listener receives the file
     * path, this activity and the callback.
     */
    fun uploadImageToOss(fileOSSPath: String, filePath: String, back: CaptureViewCallBack? = null) {
        OssUploadManager.uploadFileToOSS(
            this,
            fileOSSPath,
            filePath,
            CaptureImageUploadListener(filePath, this, back)
        )
    }

    /**
     * Result of a capture and upload; onSuccess lets the pay button continue to gotoPay.
     */
    interface CaptureViewCallBack {
        fun onFail()
        fun onSuccess()
    }

    /**
     * Returns false from BaseActivity's page-view hook; page views for this screen are reported in
     * onResume.
     */
    override fun isPvEvent(): Boolean {
        return false
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        private val TAG = IMToolAnswerPayActivity::class.java.simpleName
        /**
         * Reference to the open pay page, used by the delayed captureScreenshot; initView sets it
         * and onDestroy clears it.
         */
        private var instance: IMToolAnswerPayActivity? = null

        private const val QUESTION_KEY = "QUESTION_KEY"
        private const val QUESTION_CARD_INFOS = "QUESTION_CARD_INFOS"
        private const val CUSTOM_ASK_PRICE = "CUSTOM_ASK_PRICE"
        private const val TOOL_TYPE = "TOOL_TYPE"
        private const val EXPERT_ID = "EXPERT_ID"
        private const val ITEM_GROUP = "ITEM_GROUP"

        fun getInstance():IMToolAnswerPayActivity?{
            return instance
        }

        fun setInstance(targetInstance:IMToolAnswerPayActivity?){
            instance = targetInstance
        }

        /**
         * Opens the pay page. cardInfo is the JSON parsed for tool_type, and custom_ask_price is
         * in fen.
         */
        fun launch(
            context: Context,
            question: String,
            cardInfo: String,
            custom_ask_price: Long,
            tool_type: String,
            expert_id: String
        ) {
            val intent = Intent(context, IMToolAnswerPayActivity::class.java)
            intent.putExtra(QUESTION_KEY, question)
            intent.putExtra(QUESTION_CARD_INFOS, cardInfo)
            intent.putExtra(CUSTOM_ASK_PRICE, custom_ask_price)
            intent.putExtra(TOOL_TYPE, tool_type)
            intent.putExtra(EXPERT_ID, expert_id)
            context.startActivity(intent)
        }

        /**
         * Looks up the activity only when the delay ends, so a page destroyed in the meantime is
         * only logged. The delay is 1000 ms with a callback and 1500 ms without one.
         */
        fun captureScreenshot(back: CaptureViewCallBack? = null) {
            ThreadUtils.runOnUiThreadDelayed({
                val activity = getInstance()
                if (activity != null){
                    activity.captureViewStubByToolType(back)
                }else{
                    Log.i(TAG,"instance is null")
                }
            },if (back != null) 1000L else 1500L)
        }
    }
}
