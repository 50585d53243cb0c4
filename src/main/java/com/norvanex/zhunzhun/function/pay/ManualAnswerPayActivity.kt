/*
 * Runs the paid manual-answer checkout for one reading, either tarot cards, dice or a single birth
 * chart, chosen by the item group passed in the launch intent. initView parses the intent extras
 * and builds the reading preview, then loads the group's price items into the list, which fetches
 * coupons. Item clicks, coupon choices and payment-method clicks all write the shared fields
 * payNum, item_id, payment_method, hadUseCoupons and selectResourceId, and gotoPay reads them to
 * build the order. Wallet balance is fetched at start and again when a matching EventBus event
 * arrives, and a successful payment closes the page.
 */
package com.norvanex.zhunzhun.function.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.NewSelectCouponPopupWin
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.invisible
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotMatrixView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.Collections

/**
 * 人工问答支付页面
 */
class ManualAnswerPayActivity : BaseActivity() {
    /**
     * Set true by selectCouponUpdateUI and reset by a per-item coupon query that returns nothing;
     * gotoPay sends selectResourceId only while this is true.
     */
    var hadUseCoupons = false
    var payAdapter: ManualPersonPayItemNewAdapter? = null
    /**
     * Price of the selected item before any coupon, in the same hundredths unit as payNum; it is
     * sent as origin_price in the per-item coupon query and given to the coupon popup.
     */
    var gross: Double? = null
    var original_gross: Double? = null//原价
    /**
     * Amount due in hundredths: first the item's gross, then replaced by a coupon's
     * discount_price. It is shown divided by 100, so 990.0 shows as "9.9", and gotoPay sends it
     * divided by 100 as pay_num.
     */
    var payNum = 0.0 //支付金额
    var item_id = 0
    /**
     * Wallet balance in hundredths, as returned by queryWalletBalance; it is compared with payNum
     * without conversion.
     */
    var balance: Long = 0 //星币
    /**
     * resource_id of the coupon last applied by selectCouponUpdateUI; null until one is applied or
     * after a per-item query returns no coupon.
     */
    var selectResourceId: Int? = null //选中的优惠券id
    /**
     * Button label sent with the pay-click analytics event; it changes together with
     * payment_method.
     */
    var zz_button_name = "weChatPay" //支付方式
    var pageName = ManualAnswerPayActivity::class.java.simpleName
    var referrer = ""
    /**
     * Method code put into the order; can also be COUPON, which none of the three method buttons
     * sets.
     */
    var payment_method = "WECHATAPP"
    /**
     * Last method chosen from WeChat, Alipay or wallet. The COUPON paths never write it, so an
     * item click or a non-free coupon uses it to put back the real method.
     */
    var prePaymentMethod = "WECHATAPP" //记录上一次的支付方式
    /**
     * Three card ids joined with "#", built in setDataUI for tarot and dice and sent as card_str;
     * stays empty for the chart group or when no cards were passed.
     */
    var cardStr = "" //卡牌str 数字
    /**
     * Copied from the selected price item and sent only in the pay-click analytics event.
     */
    var voice_num = 3 // 解答次数
    /**
     * Replaced in initView by the intent extra; 29 is used only when the extra is missing.
     * setDataUI, gotoPay and initRecyclerView branch on it.
     */
    var item_group: Int = 29 //人工问答SKU分组号
    /**
     * Looked up from the cached pay item list for item_group in initView and sent with both coupon
     * queries and the order.
     */
    private var item_type: Int = 0 //人工问答子商品类型
    /**
     * Becomes true once the first-recharge dialog has been shown from the back key, so a second
     * back press leaves at once.
     */
    var isShowDialog = false //是否弹出了 首冲弹窗
    /**
     * Coupon kinds requested by both coupon queries and offered in the coupon popup.
     */
    var coupon_kind_list = arrayOf(
        "QUESTION",
        "CASH",
        "REPORT"
    )

    override fun getContentView(): Int {
        return R.layout.activity_manual_answer_pay
    }

    /**
     * Filled from the intent JSON only for group 1001; setDataUI reads its first three entries.
     */
    val cardInfos = ArrayList<PayInfoBeanResp.DataBean.CardInfoBean>() //塔罗问答 卡牌列表

    /**
     * Filled from the intent JSON only for group 2001; setDataUI matches entries by card_type and
     * card_str.
     */
    private val diceInfos = ArrayList<AstrologicalDiceInfoBean.DataBean>() //骰子问答 卡牌列表
    var question = "" //问题描述

    /**
     * Runs the first wallet balance request; its result only changes the wallet row text and the
     * visibility of the other-pay area.
     */
    override fun initData() {
        queryWalletBalance()
    }

    /**
     * 初始化UI
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Registering first lets a wallet refresh event reach this page even while the pay list is
        // still loading; instance is cleared again in onDestroy.
        registerEventBus()
        instance = this
        findViewById<TitleBar>(R.id.title_bar).backImage.setOnClickListener { v: View? ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
        // toString on a missing extra gives the text "null", not an empty string, and that text is
        // later shown as the question.
        question = intent.getStringExtra(QUESTION_KEY).toString()
        // item_group must be read before the next lines, because the item type lookup and the
        // analytics page name both depend on it.
        item_group = intent.getIntExtra(ITEM_GROUP, 29)
        item_type = SplashActivity.getPayInfoItemType(SplashActivity.payItemListBean, item_group)
        // The page name gets the group number appended, so group 1001 gives
        // "ManualAnswerPayActivity1001", and it is used as both the window title and the analytics
        // page name.
        pageName += item_group.toString()//埋点名称拼接id
        title = pageName
        val cardString = intent.getStringExtra(
            QUESTION_CARD_INFOS
        )
        // The extra holds JSON whose shape depends on the group: a card list for 1001, a dice list
        // for 2001, and one chart request object for 7001. Any other group ignores it.
        if (cardString != null && cardString.isNotEmpty()) {
            try {
                when (item_group) {
                    1001 -> {
                        val list: List<PayInfoBeanResp.DataBean.CardInfoBean> = Global.gson.fromJson(
                            cardString,
                            object : TypeToken<List<PayInfoBeanResp.DataBean.CardInfoBean?>?>() {}.type
                        )
                        if (list.isNotEmpty()) {
                            cardInfos.clear()
                            cardInfos.addAll(list)
                        }
                    }
                    2001 -> {
                        val list: List<AstrologicalDiceInfoBean.DataBean> = Global.gson.fromJson(
                            cardString,
                            object : TypeToken<List<AstrologicalDiceInfoBean.DataBean?>?>() {}.type
                        )
                        if (list.isNotEmpty()) {
                            diceInfos.clear()
                            diceInfos.addAll(list)
                        }
                    }
                    7001 -> {
                        astrolabeDrawInfoReq = Global.gson.fromJson(cardString, AstrolabeDrawInfoReq::class.java)
                    }
                }
            } catch (e: Exception) {
                // A malformed JSON string is only logged, so the lists stay empty and the chart
                // request keeps its default object; setDataUI then shows the question without
                // cards or dice.
                e.printStackTrace()
            }
        }

        // Must run after parsing, since it reads cardInfos, diceInfos and astrolabeDrawInfoReq to
        // build the preview.
        setDataUI()
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wallet_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_couple).setOnClickListener(this)
        findViewById<TextView>(R.id.empty_coupon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_select_couple).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        //支付方式
        findViewById<ImageView>(R.id.wechat_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.alipay_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.star_coin_select).setOnClickListener(this)
        // The price list comes from a shared cache in SplashActivity. When that cache is empty it
        // is fetched first and the list is built only on success; on failure a toast is shown and
        // no price list or coupon query follows.
        if (SplashActivity.payItemListBean.isEmpty()) {
            SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener {
                override fun onSuccess(payInfoBeans: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                    initRecyclerView()
                }

                override fun onFailed(payInfoBeans: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
                    ToastUtils.show(this@ManualAnswerPayActivity, "获取支付列表请求失败")
                }
            })
        } else {
            initRecyclerView()
        }
    }

    /**
     * The first back press asks FirstRechargeManager to show its dialog. If the callback reports
     * false (no dialog), the page closes. If it reports true, the page stays open and isShowDialog
     * makes the next back press close it directly.
     */
    override fun onBackPressed() {
        if (isShowDialog) {
            super.onBackPressed()
            return
        }

        FirstRechargeManager.showFirstRechargeDialog(this) {
            if (!it) {
                super.onBackPressed()
            } else {
                isShowDialog = true
            }
        }
    }


    override fun isPvEvent(): Boolean {
        return false
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Clicks within 500 ms of the previous one are ignored, but the analytics tracking call
        // below still runs for every click.
        if (!Global.isFastClick(500L)) {
            when (v?.id) {
                // The three method buttons update the same state: the price unit or coin icon, the
                // three selection images, the analytics label and both method fields. The three
                // list-item click branches in initRecyclerView repeat the same updates.
                R.id.ll_wechat, R.id.wechat_select -> {
                    findViewById<TextView>(R.id.tv_unit1).visible()
                    findViewById<ImageView>(R.id.iv_xb).gone()
                    findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                    findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_purple_selected)
                    findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
                    zz_button_name = "weChatPay"
                    prePaymentMethod = "WECHATAPP"
                    payment_method = "WECHATAPP"
                }
                R.id.ll_ali_pay, R.id.alipay_select -> {
                    findViewById<TextView>(R.id.tv_unit1).visible()
                    findViewById<ImageView>(R.id.iv_xb).gone()
                    findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_purple_selected)
                    findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                    findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
                    zz_button_name = "AliPay"
                    payment_method = "ALIAPP"
                    prePaymentMethod = "ALIAPP"
                }
                R.id.ll_wallet_pay, R.id.star_coin_select -> {
                    findViewById<ImageView>(R.id.iv_xb).visible()
                    findViewById<TextView>(R.id.tv_unit1).gone()
                    findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                    findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                    findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_purple_selected)
                    zz_button_name = "walletPay"
                    payment_method = "WALLET"
                    prePaymentMethod = "WALLET"
                }
                // Selecting the coupon row switches to COUPON but keeps prePaymentMethod, so the
                // last real method can be put back later.
                R.id.rl_couple -> {
                    findViewById<TextView>(R.id.tv_unit1).visible()
                    findViewById<ImageView>(R.id.iv_xb).gone()
                    findViewById<ImageView>(R.id.couple_select).setImageResource(R.drawable.zf_purple_selected)
                    zz_button_name = "couponPay"
                    payment_method = "COUPON"
                }
                // The popup gets the current item and price; a coupon picked there is applied on
                // the main thread through the same selectCouponUpdateUI used for the auto-selected
                // coupon.
                R.id.ll_select_couple -> {
                    NewSelectCouponPopupWin.showPop(
                        this,
                        findViewById<ConstraintLayout>(R.id.cl_content),
                        coupon_kind_list,
                        item_id,
                        item_type,
                        gross,
                        null,
                        object : NewSelectCouponPopupWin.OnClickListener {
                            override fun onFinish() {
                            }

                            override fun clickWhichCouple(bean: GetUserKindsResourceBean.DataBean) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    selectCouponUpdateUI(bean)
                                }
                            }
                        })
                }
                // The loading dialog is shown here before the order is built; gotoPay itself does
                // not open it.
                R.id.tv_pay -> {
                    DialogUtils.showLoadingDialog(this)
                    gotoPay()
                }
                R.id.empty_coupon -> AbScreenUtils.showToast(this, "暂无可使用优惠券~")
                R.id.tv_recharge -> {
                    NewRechargeStarCoinActivity.launch(this, false)
                }

            }
        }
        // Only the Sensors tracker is called here; the title bar's back listener also calls the
        // ThinkingData tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        // Posted before super.onDestroy so other subscribers learn this page is closing; the event
        // state value is not interpreted here.
        EventBus.getDefault().post(AnyEvent(2))
        super.onDestroy()
        // The check avoids unregistering twice, and clearing instance stops the static field from
        // holding a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        instance = null
    }

    /**
     * Only the one event state checked below triggers a new balance query; every other AnyEvent is
     * ignored.
     */
    @Subscribe
    fun onEventMainThread(anyEvent: AnyEvent) {
        //收到此事件时刷新钱包余额
        if (anyEvent.state == 1066) {
            queryWalletBalance()
        }
    }

    /**
     * The referrer is read again on each resume, so coming back from the recharge page records a
     * fresh page view with the current referrer.
     */
    override fun onResume() {
        super.onResume()
        referrer = SensorsDataManager.getReferrer()
        SensorsDataAnalysis.PageView_PaymentTrack(pageName, referrer, null)
    }

    /**
     * 星象人工问答单个命盘，获取命盘中十二星座和行星的数据
     */
    var astrolabeDrawInfoReq: AstrolabeDrawInfoReq = AstrolabeDrawInfoReq()

    /**
     * 获取单个问答命盘数据的网络请求
     * 一定要选星象-星象单个问答，才会发起此请求
     */
    private fun getSingleAstrolabeData() {
        // The status view shows loading until one of the callbacks below switches it back to
        // content; a login-expired reply only shows its dialog.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        // Uses the birth data parsed from the intent; the HTTP callbacks can arrive off the main
        // thread, so each one switches back to the UI thread.
        HttpUtils.getSingleDrawInfo(
            this, astrolabeDrawInfoReq?.birthday, astrolabeDrawInfoReq?.birth_area,
            astrolabeDrawInfoReq?.name, astrolabeDrawInfoReq!!.sex,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    safeRunOnUiThread {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        // A reply with a null data field counts as a failure, just like a network
                        // error.
                        if (obj is GetAstrolabeDataBeanResp && obj.data != null) {
                            showAstroView(obj, 0)
                        } else {
                            ToastUtils.show(this@ManualAnswerPayActivity, "获取单个命盘失败")
                        }
                    }
                }

                override fun onFail() {
                    safeRunOnUiThread {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        ToastUtils.show(this@ManualAnswerPayActivity, "获取单个命盘失败")
                    }
                }

                override fun onLoginExpired() {
                    safeRunOnUiThread {
                        DialogUtils.showLoginExpiredDialog(this@ManualAnswerPayActivity)
                    }
                }
            })
    }

    /**
     * 获取优惠券
     */
    fun getUserKindsResourceData() {
        // Per-item coupon query for the selected item only, called after each list item click.
        val params = JSONObject()
        try {
            params.put("item_id", item_id.toString())
            params.put("item_type", item_type.toString())
            // origin_price is the item's gross in hundredths, as a Double; a JSONException is only
            // logged, and the request is still sent.
            params.put("origin_price", gross)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The callback runs on an unknown thread, so UI work is moved to the main thread through
        // lifecycleScope.
        HttpUtils.getUserKindsResourceRequest(
            coupon_kind_list, 0, params, null,
            object : HttpUtils.HttpCallback {

                override fun onSuccess(obj: Any?) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The first coupon returned is applied automatically, which replaces
                        // payNum with that coupon's discount_price.
                        if (obj is GetUserKindsResourceBean && !obj.data.isNullOrEmpty()) {
                            selectCouponUpdateUI(obj.data!![0]!!)
                        } else {
                            // With no coupon for the new item, the coupon state is cleared so
                            // gotoPay sends no resource_id, and the item's own price is shown
                            // again.
                            hadUseCoupons = false
                            selectResourceId = null
                            findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
                            payAdapter?.setSelectedPayNum(payNum)
                            payAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }
            })
    }

    /**
     * 获取优惠券 支持V2
     */
    private fun getUserKindsResourceDataV2(payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>) {
        // Batch coupon query sent once when the list is built; it lists every item in the group
        // with its own id and gross, so the server can pick one coupon across all of them.
        val body = JSONArray()
        payInfoItemList.forEachIndexed { _, it ->
            val item = JSONObject().apply {
                try {
                    put("item_id", it.id)
                    put("item_type", item_type.toString())
                    // gross is sent as a Long here, while the per-item query sends a Double.
                    put("origin_price", it.gross.toLong())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            body.put(item)
        }
        // Unlike the per-item query, neither an empty reply nor a failure resets hadUseCoupons or
        // selectResourceId here; on every path the price text shows the current payNum.
        HttpUtils.getUserKindsResourceRequestWithItemList(
            coupon_kind_list, 0, body,
            object : HttpUtils.HttpCallback {

                override fun onSuccess(obj: Any?) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The first coupon returned is applied even though the list item selected
                        // by default is index 0.
                        if (obj is GetUserKindsResourceBean && !obj.data.isNullOrEmpty()) {
                            selectCouponUpdateUI(obj.data!![0]!!)
                        } else {
                            findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
                            payAdapter?.setSelectedPayNum(payNum)
                            payAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                // On failure or an expired login only the base price text is restored; no coupon
                // UI changes.
                override fun onFail() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
                    }
                }

                override fun onLoginExpired() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
                    }
                }
            })
    }

    /**
     * 钱包支付 钱包余额获取
     */
    private fun queryWalletBalance() {
        // Called at start and on the refresh event; failures and an expired login leave the
        // previous balance in place.
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {

            override fun onSuccess(response: Any?) {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (response is QueryWalletBalanceRespBean) {
                        // The balance keeps the hundredths unit of the server reply.
                        balance = response.data!!.money
                        if (payment_method.equals("WALLET", ignoreCase = true)) {
                            // The comparison is made in cents, so no fraction is dropped.
                            // Example: balance 250 and payNum 250 give 0, which takes this branch.
                            if (balance - payNum >= 0) {
                                //钱包+优惠券满足条件
                                findViewById<LinearLayout>(R.id.ll_pay_other).gone()
                                // Long division drops the remainder, so a balance of 250 shows as
                                // "2".
                                findViewById<TextView>(R.id.tv_deposit_content).text = (balance / 100).toString()
                            } else {
                                //钱包优惠券不满足条件
                                findViewById<LinearLayout>(R.id.ll_pay_other).gone()
                            }
                        } else {
                            // With a method other than wallet the other-pay area is shown along
                            // with the balance text.
                            findViewById<LinearLayout>(R.id.ll_pay_other).visible()
                            findViewById<TextView>(R.id.tv_deposit_content).text = (balance / 100).toString()
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {

            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * 点击支付
     */
    private fun gotoPay() {
        // The readable reading type goes into the map passed to the payment request; other groups
        // send an empty map.
        val map = HashMap<String, String>()
        when (item_group) {
            1001 -> {
                map["item_id"] = "TAROT"
            }

            7001 -> {
                map["item_id"] = "ASTRO"
            }

            2001 -> {
                map["item_id"] = "DICE"
            }
        }
        // The order bean takes the item, the amount in whole units, the card ids, the question and
        // the method from the shared fields, all as they are at the moment of the click.
        val payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type = item_type
        payPopwinBean.set_show_tip(false)
        payPopwinBean.setHashMap(map)
        // Starts as an empty object and is replaced by the bean's own params if it has any, so
        // resource_id is added on top of existing order parameters.
        var params = JSONObject()
        val createOrderBean = PayPopwinBean.CreateOrderBean()

        createOrderBean.item_id = item_id
        // payNum is in hundredths, so 990.0 is sent as 9.9.
        createOrderBean.pay_num = payNum / 100
        createOrderBean.card_str = cardStr
        createOrderBean.question_des = question
        createOrderBean.payment_method = payment_method
        payPopwinBean.createOrderBean = createOrderBean
        payPopwinBean.createOrderBean?.params?.let {
            params = it
        }
        // resource_id is attached only while a coupon is applied. The id sent is whichever coupon
        // was applied last for the selected item.
        if (hadUseCoupons) {
            selectResourceId?.let {
                params.put("resource_id", it)
            }
        }
        payPopwinBean.createOrderBean?.params = params

        val sdkEventBean = PayPopwinBean.SSPayClickBean()
        // The analytics event repeats the order's amount, item id and type and adds voice_num,
        // serialized as JSON under the current button label.
        sdkEventBean.zz_item_gross = payPopwinBean.createOrderBean?.pay_num
        sdkEventBean.zz_item_id = payPopwinBean.createOrderBean?.item_id.toString()
        sdkEventBean.zz_item_type = payPopwinBean.item_type
        sdkEventBean.zz_voice_num = voice_num

        SensorsDataAnalysis.User_PayClick(
            SensorsDataManager.getPageName(this.pageName),
            zz_button_name,
            Gson().toJson(sdkEventBean)
        )
        // Of these callbacks only onPaySuccess does something: it closes this page on the main
        // thread. Cancel, failure, dismiss and login-expired keep the page open with its state
        // unchanged.
        Payment.startPay(this, payPopwinBean, object : Payment.PayCallBack {
            override fun onDismiss() {
                lifecycleScope.launch(Dispatchers.Main) {
                }
            }

            override fun onPayCancel() {
                lifecycleScope.launch(Dispatchers.Main) { //取消支付
                }
            }

            override fun onPaySuccess(resource_id: String?) {
                lifecycleScope.launch(Dispatchers.Main) {
                    finish()
                }
            }

            override fun onLoginExpired() {
                lifecycleScope.launch(Dispatchers.Main) {
                }
            }

            override fun onPayFail() {
                lifecycleScope.launch(Dispatchers.Main) {
                }
            }

            override fun onBack() {}
        }, false)
    }

    /**
     * 显示星象盘
     * resp为空时显示本地默认命盘
     */
    fun showAstroView(resp: GetAstrolabeDataBeanResp?, i: Int) {
        // Sorting is in place on the planet list before it is handed to the chart view, which
        // draws with index i.
        if (resp != null) {
            Collections.sort(resp.data.planet_data)
            findViewById<RealAstrolabeView>(R.id.realAstrolabeView).setData(
                resp.data,
                i
            )
        } else {
            // With no reply, a bundled asset JSON is parsed and drawn with index 0, so a chart
            // still shows when no server data is given.
            val json = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            val localData = Gson().fromJson(
                json,
                GetAstrolabeDataBeanResp::class.java
            )
            Collections.sort(localData.data.planet_data)
            findViewById<RealAstrolabeView>(R.id.realAstrolabeView).setData(
                localData.data,
                0
            )
        }
    }

    /**
     * The guard stops a second register call from throwing when the page is set up again.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        // A RuntimeException anywhere in list setup is only logged, leaving the page without
        // prices.
        try {
            val payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean> =
                SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, item_group)
            // An empty group for item_group stops setup before any coupon query, and item_id stays
            // 0.
            if (payInfoItemList.isEmpty()) {
                ToastUtils.show(this@ManualAnswerPayActivity, "获取支付列表失败")
                return
            }
            // More than three items use the regular layout manager; up to three use a grid with
            // one column per item, for example three items give three columns.
            if (payInfoItemList.size > 3) {
                findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    SVIPItemFragment.getRegularLayoutManager(this)
            } else {
                findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    SVIPItemFragment.getGridLayoutManager(this, if (payInfoItemList.size > 0) payInfoItemList.size else 1)
            }
            // The first item is the default selection, so its id, count and price fill the shared
            // fields before any click; original_gross is set only on click.
            item_id = payInfoItemList[0].id.toInt()
            voice_num = payInfoItemList[0].voice_num
            payNum = payInfoItemList[0].gross.toDouble()
            gross = payInfoItemList[0].gross.toDouble()
            findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
            val adapter = ManualPersonPayItemNewAdapter(payInfoItemList, this)
            payAdapter = adapter
            // An item click refreshes the shared fields and price, then re-applies the last real
            // payment method, which also clears a COUPON choice, and finally runs a per-item
            // coupon query.
            adapter.setOnClickItemListener(object : ManualPersonPayItemNewAdapter.OnClickItemListener {
                override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
                    item_id = item.id.toInt()
                    voice_num = item.voice_num
                    payNum = item.gross.toDouble()
                    gross = item.gross.toDouble()
                    // Only set here, so it stays null until the user taps an item.
                    original_gross = item.original_gross.toDouble()

                    // The adapter gets both the position and the new amount so its rows can show
                    // the selection and price.
                    adapter.setSelectPosition(position)
                    adapter.setSelectedPayNum(payNum)
                    findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
                    // prePaymentMethod only ever holds one of the three handled codes, since the
                    // click handlers set only those.
                    when (prePaymentMethod) {
                        "WECHATAPP" -> {
                            findViewById<TextView>(R.id.tv_unit1).visible()
                            findViewById<ImageView>(R.id.iv_xb).gone()
                            findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                            findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_purple_selected)
                            findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_select)
                            zz_button_name = "weChatPay"
                            prePaymentMethod = "WECHATAPP"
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
                            prePaymentMethod = "ALIAPP"
                        }
                        "WALLET" -> {
                            findViewById<ImageView>(R.id.iv_xb).visible()
                            findViewById<TextView>(R.id.tv_unit1).gone()
                            findViewById<ImageView>(R.id.alipay_select).setImageResource(R.drawable.zf_select)
                            findViewById<ImageView>(R.id.wechat_select).setImageResource(R.drawable.zf_select)
                            findViewById<ImageView>(R.id.star_coin_select).setImageResource(R.drawable.zf_purple_selected)
                            zz_button_name = "walletPay"
                            payment_method = "WALLET"
                            prePaymentMethod = "WALLET"
                        }
                        else -> {

                        }
                    }
                    // The coupon reply may replace payNum again, so the price set above is shown
                    // only until it returns.
                    getUserKindsResourceData()
                }
            })
            // Selection is set before the adapter is attached so the first row shows as selected
            // on first draw.
            adapter.setSelectedItem(0)
            findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
            // The list is non-empty past the check above, so setup always takes the batch query.
            if(payInfoItemList.isNotEmpty()){
                getUserKindsResourceDataV2(payInfoItemList)

            }else{
                getUserKindsResourceData()
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * 处理UI上关于优惠券流程的展示
     */
    fun selectCouponUpdateUI(data: GetUserKindsResourceBean.DataBean) {
        // Called by both coupon queries and the coupon popup; after it, gotoPay adds this coupon's
        // resource_id.
        hadUseCoupons = true
        selectResourceId = data.resource_id
        findViewById<RelativeLayout>(R.id.rl_couple).visible()
        findViewById<LinearLayout>(R.id.ll_select_couple).visible()
        findViewById<TextView>(R.id.empty_coupon).invisible()
        findViewById<TextView>(R.id.coupon_name).text = data.coupon_name
        findViewById<TextView>(R.id.coupon_price).text = data.discount_info
        // discount_price is the amount still due in hundredths and becomes payNum; a null value
        // throws at the next step.
        val dis = data.discount_price?.toDouble()
        payNum = dis!!
        findViewById<TextView>(R.id.tv_price).text = (payNum / 100).toString()
        payAdapter?.setSelectedPayNum(payNum)
        payAdapter?.notifyDataSetChanged()
        // Wallet pay is shown for 1 and hidden for 0; any other value leaves the row as it was.
        when (data.wallet_pay_allowed) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_wallet_pay).visible()
            }
            0 -> {
                findViewById<LinearLayout>(R.id.ll_wallet_pay).gone()
            }
            else -> {}
        }
        // A discount price of 0 means the coupon covers the whole price: the normal methods are
        // hidden and the order is sent as COUPON.
        when (data.discount_price) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_normal_pay).gone()
                findViewById<LinearLayout>(R.id.ll_pay_other).visible()
                zz_button_name = "couponPay"
                payment_method = "COUPON"
            }
            else -> {
                // For a partly discounted price, a COUPON method left over from a free coupon is
                // replaced by the last real method.
                if (payment_method == "COUPON") payment_method = prePaymentMethod
                findViewById<LinearLayout>(R.id.ll_normal_pay).visible()
                findViewById<LinearLayout>(R.id.ll_pay_other).gone()
            }
        }
    }

    private fun loadCardImg(
        cardInfo: PayInfoBeanResp.DataBean.CardInfoBean,
        options: RequestOptions, ivRes: ImageView
    ) {
        // The card image URL is built from card_str, and the pai_shibai image is shown while
        // loading and on error; options adds the caller's styling.
        Glide.with(this)
            .load("https://res.example/tarot/tarot-app/images/card/${cardInfo.card_str}.jpg")
            .placeholder(R.drawable.pai_shibai)
            .error(R.drawable.pai_shibai)
            .apply(options)
            .into(ivRes)
    }

    /**
     * Inflates the preview stub that matches the group and fills it; the question text is set at
     * the end for every group.
     */
    private fun setDataUI() {
        when (item_group) {
            1001 -> {
                findViewById<ViewStub>(R.id.viewstub_tarot).inflate()
                // With cards present, the first three become the left, middle and right slots of
                // the question bean, and every card is copied into the matrix view.
                if (cardInfos.isNotEmpty()) {
                    val questionBean = QuestionBean()
                    questionBean.leftTxt = cardInfos[0].card_des
                    questionBean.leftImg = "https://res.example/tarot/tarot-app/images/card/" +
                            "${cardInfos[0].card_str}.jpg"
                    questionBean.middleTxt = cardInfos[1].card_des
                    questionBean.middleImg = "https://res.example/tarot/tarot-app/images/card/" +
                            "${cardInfos[1].card_str}.jpg"
                    questionBean.rightTxt = cardInfos[2].card_des
                    questionBean.rightImg = "https://res.example/tarot/tarot-app/images/card/" +
                            "${cardInfos[2].card_str}.jpg"
                    val cardInfoBeans = ArrayList<IndentDetailResponseBean.DataBean.CardInfoBean>()
                    cardInfos.forEach {
                        val cardInfoBean = IndentDetailResponseBean.DataBean.CardInfoBean()
                        cardInfoBean.card_des = it.card_des
                        cardInfoBean.card_str = it.card_str
                        cardInfoBeans.add(cardInfoBean)
                    }
                    questionBean.card_info = cardInfoBeans

                    val tarotMatrixView = findViewById<TarotMatrixView>(R.id.tarot_matrix_view)
                    tarotMatrixView?.setData(questionBean.card_info)

                    // Three cards with card_str "3", "15" and "40" give "3#15#40".
                    cardStr = cardInfos[0].card_str + "#" +
                            cardInfos[1].card_str + "#" + cardInfos[2].card_str
                }
            }
            7001 -> {
                // The inflated chart view supplies the name label, then the chart data is
                // requested from the server.
                val noInflatedView = findViewById<ViewStub>(R.id.viewstub_astrolabe).inflate()
                if (astrolabeDrawInfoReq == null) return
                val tvAstroInfo = noInflatedView.findViewById<TextView>(R.id.tv_astro_info)
                tvAstroInfo.text = String.format(
                    getString(R.string.detail_astro_name_single),
                    astrolabeDrawInfoReq.name
                )
                // Runs only here, so the server chart request is made only for the chart group.
                getSingleAstrolabeData()
            }
            2001 -> {
                val inflatedDiceView: View = findViewById<ViewStub>(R.id.viewstub_dice).inflate()
                // With no dice data the question is set directly, since the return skips the
                // shared line at the end.
                if (diceInfos.isEmpty()) {
                    findViewById<TextView>(R.id.tv_question).text = question
                    return
                }
                // result lies in [0, 12), so the three numbers fall in 1–12, 13–24 and 25–36; a
                // draw of 4.7 gives 5, 17 and 29, and cardStr "5#17#29".
                val result = Math.random() * 12 //截取骰子卡片名前缀，如果0-12，+1，则是1-13
                val leftNum = (result + 1).toInt()
                val middleNum = (result + 13).toInt()
                val rightNum = (result + 25).toInt()
                cardStr = "$leftNum#$middleNum#$rightNum"
                // Each die type fills its own slot only when its card_str equals the number drawn
                // for that slot; a slot with no match stays empty.
                diceInfos.forEach {
                    when (it.card_type) {
                        1 -> {
                            if (it.card_str == leftNum.toString()) {
                                setDiceData(
                                    it,
                                    inflatedDiceView.findViewById<ImageView>(R.id.iv_leftImg),
                                    inflatedDiceView.findViewById<TextView>(R.id.tv_leftTxt)
                                )
                            }
                        }
                        2 -> {
                            if (it.card_str == middleNum.toString()) {
                                setDiceData(
                                    it,
                                    inflatedDiceView.findViewById<ImageView>(R.id.iv_middleImg),
                                    inflatedDiceView.findViewById<TextView>(R.id.tv_middleTxt)
                                )
                            }
                        }
                        3 -> {
                            if (it.card_str == rightNum.toString()) {
                                setDiceData(
                                    it,
                                    inflatedDiceView.findViewById<ImageView>(R.id.iv_rightImg),
                                    inflatedDiceView.findViewById<TextView>(R.id.tv_rightTxt)
                                )
                            }
                        }
                    }
                }
            }
        }
        // Runs for tarot and chart groups; the dice branches that return early set the question
        // themselves.
        findViewById<TextView>(R.id.tv_question).text = question
    }

    private fun setDiceData(
        diceInfo: AstrologicalDiceInfoBean.DataBean,
        ivRes: ImageView,
        tvRes: TextView
    ) {
        // The dice image URL uses card_str with weijiazai as placeholder and error image, and the
        // description text is set at the same time.
        Glide.with(this)
            .load("https://res.example/tarot/tarot-app/images/dice/${diceInfo.card_str}.png")
            .placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai)
            .into(ivRes)
        tvRes.text = diceInfo.card_des
    }

    companion object {
        private const val TAG = "ManualAnswerPayActivity"
        private const val QUESTION_KEY = "QUESTION_KEY"
        private const val QUESTION_CARD_INFOS = "QUESTION_CARD_INFOS"
        private const val ITEM_GROUP = "ITEM_GROUP"
        /**
         * Starts the page with the question, the group-specific JSON string and the item group;
         * every extra is read back in initView.
         */
        fun launch(context: Context, question: String, cardInfo: String, itemGroup: Int) {
            val intent = Intent(context, ManualAnswerPayActivity::class.java)
            intent.putExtra(QUESTION_KEY, question)
            intent.putExtra(QUESTION_CARD_INFOS, cardInfo)
            intent.putExtra(ITEM_GROUP, itemGroup)
            context.startActivity(intent)
        }

        /**
         * Set in initView and cleared in onDestroy, so it is non-null only while a page instance
         * is alive.
         */
        var instance: ManualAnswerPayActivity? = null

    }
}
