/*
 * Runs a follow-up consultation: it draws one card for an existing order, then starts payment for
 * a follow-up order on that card. Callers enter through the companion's checkSsdABTest. It either
 * opens this page through launch or shows a suggested-card popup in its place. launch passes most
 * values as intent extras but hands over the answer list through a companion field, and initView
 * copies everything into companion state. A card is then fetched and revealed through a timer
 * delay and two flip animations, or reused from ConsultDetailActivity; only after that does the
 * ask button reach gotoPay. selectTalentDialog and askTalentCreateOrder form a second ordering
 * path where the user picks several experts and payment opens with parameters returned by the
 * server.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import org.greenrobot.eventbus.EventBus

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.SelectTalentRecyclerViewAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.SelectTalentListBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.abtest.reask.ReaskSuggestCardsPopupWin
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopupWin
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * Registered as the click listener of the draw, back and ask views in initView, so all three taps
 * are handled in onClick.
 */
class AskTalentPuzzleActivity : BaseActivity() {

    /**
     * Gate for the ask button. It becomes true only after a card is ready: when flipCard shows a
     * non-empty description, or when the reuse branch of getReAskCards loads a stored card. It is
     * reset to false on redraw and on fetch failure.
     */
    var isCanClickCreateOrder = false
    /**
     * Assigned in both branches of getReAskCards before isCanClickCreateOrder can become true.
     * gotoPay is only reached behind that gate, so it reads an initialised value.
     */
    lateinit var card_str: String
    /**
     * Flip-back animation loaded at the end of initView. flipCard dereferences it with !!. The
     * network path reaches flipCard only after the timer delay, so by then it is loaded.
     */
    var animation: Animation? = null
    /**
     * A single timer schedules every reveal task. onDestroy cancels it and sets it to null, so
     * later schedule calls through ?. do nothing.
     */
    private var timer: Timer? = Timer()
    /**
     * Delay in milliseconds between hiding the draw and card texts and starting the flip, here 1.5
     * seconds.
     */
    val SHOW_DELAY = 1500L
    /**
     * Holds the card from the most recent successful getReAskCards response and is replaced on
     * each redraw.
     */
    var askBean = AskCardsBeanByOrderId.DataBean.CardInfoBean()
    /**
     * Inflated by selectTalentDialog. showPayBtn reads it, so showPayBtn may only run after that
     * dialog has been built.
     */
    lateinit var dialogView: View

    //选择达人数据
    lateinit var talentBean: SelectTalentListBean.DataBean
    var talentBeanList = arrayListOf<SelectTalentListBean.DataBean>()
    /**
     * Set by getTalentBean from ConsultDetailActivity.answer_type: 0 gives 1, 1 gives 3, 2 gives
     * 5. Any other value leaves the previous count.
     */
    var answer_size: Int = 0
    /**
     * Recreated each time selectTalentDialog builds the expert grid.
     */
    var adapter: SelectTalentRecyclerViewAdapter? = null
    var isH5NewUserStatus = false

    //选择达人识别码
    companion object {
        /**
         * Exposed as a static field for Java callers. It also serves as the page name in the
         * create-order click event.
         */
        @JvmField
        val TAG = AskTalentPuzzleActivity::class.java.simpleName

        /**
         * Extra key written by launch and read by initView. The two must use the same key names.
         */
        var CARD_STR_INFO_KEY = "CARD_STR_INFO_KEY"

        var EXPERT_ID_KEY = "EXPERT_ID_KEY"

        var FATHER_ORDER_ID_KEY = "FATHER_ORDER_ID_KEY"

        var IS_RE_ASK_CARDS = "IS_RE_ASK_CARDS"

        var QUESTION_DES = "QUESTION_DES"

        var ITEM_TYPE_KEY = "ITEM_TYPE_KEY"

        var IS_CHAT_CHANNEL_KEY = "IS_CHAT_CHANNEL_KEY"

        var ITEM_GROUP_KEY = "ITEM_GROUP_KEY"

        /**
         * Companion state lives on the class rather than the instance. Opening a second instance
         * overwrites the values the first one read.
         */
        lateinit var select_expert_id: String
        /**
         * True means getReAskCards requests a new card from the server. False means it reuses the
         * card stored by ConsultDetailActivity.
         */
        var isReAskCards = true
        /**
         * Not passed through the intent. launch stores the list here and initView reads it back,
         * so it holds whatever list was given to the latest launch call.
         */
        var answerBeanList: List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean> = ArrayList()
        lateinit var card_str_info: String
        lateinit var question_des: String
        /**
         * Default 4 matches the default used by getIntExtra in initView.
         */
        var item_type: Int = 4
        var isChatChannel = false
        var item_group = 0
        lateinit var father_order_id: String

        //根据AB测试结果，进入重问页或弹出建议牌组件
        fun checkSsdABTest(
            activity: Activity,
            view: View,
            data: List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean>,
            card_str_info: String,
            expert_id: String,
            father_order_id: String,
            isReAskCards: Boolean,
            question_des: String,
            item_type : Int,
            isChatChannel: Boolean = false,
            item_group : Int = 0
        ) {
            // The callback receives the experiment variant name. "reaskExperiment_1" shows the
            // suggestion popup instead of this page. "reaskExperiment_0" and any other value open
            // the page.
            SensorsABTestingManager.AskTalentABTest {
                when (it) {
                    "reaskExperiment_0" -> {
                        // Positional arguments are reordered on purpose: launch declares
                        // item_group before isChatChannel, while this method declares them the
                        // other way round.
                        launch(
                            activity, data, card_str_info, expert_id, father_order_id, isReAskCards, question_des, item_type, item_group, isChatChannel
                        )
                    }
                    "reaskExperiment_1" -> {
                        // This path does not pass the answer list, so answerBeanList is not
                        // updated when the popup is shown.
                        ReaskSuggestCardsPopupWin.showPop(
                            activity,
                            view,
                            card_str_info,
                            expert_id,
                            father_order_id,
                            isReAskCards,
                            question_des,
                            item_type,
                            isChatChannel,
                            item_group
                        )
                    }
                    else -> {
                        // Fallback for unknown variants, identical to the "reaskExperiment_0"
                        // branch.
                        launch(
                            activity,
                            data,
                            card_str_info,
                            expert_id,
                            father_order_id,
                            isReAskCards,
                            question_des,
                            item_type,
                            item_group,
                            isChatChannel
                        )
                    }
                }
            }
        }

        //该方法应该只能被 checkSsdABTest 方法调用
        fun launch(
            context: Context,
            data: List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean>,
            card_str_info: String,
            expert_id: String,
            father_order_id: String,
            isReAskCards: Boolean,
            question_des: String,
            item_type : Int,
            item_group : Int? = 0,
            isChatChannel: Boolean = false
        ) {
            val intent = Intent(context, AskTalentPuzzleActivity::class.java)
            intent.putExtra(CARD_STR_INFO_KEY, card_str_info)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(FATHER_ORDER_ID_KEY, father_order_id)
            intent.putExtra(IS_RE_ASK_CARDS, isReAskCards)
            intent.putExtra(QUESTION_DES, question_des)
            intent.putExtra(ITEM_TYPE_KEY, item_type)
            intent.putExtra(IS_CHAT_CHANNEL_KEY, isChatChannel)
            // The expert id is written a second time under the analytics manager's key, next to
            // EXPERT_ID_KEY.
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            intent.putExtra(ITEM_GROUP_KEY,item_group)
            // Set before startActivity, because initView reads the answers from this companion
            // field rather than from the intent.
            answerBeanList = data
            context.startActivity(intent)
        }

        @SuppressLint("SetTextI18n")
        fun showSuggestCardDialog(context: Context, card_str: String, card_desc: String, card_text: String) {
            val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_suggest_card, null)
            val dialog = AlertDialog.Builder(context)
                .setView(inflate)
                .create()
            val tv_card_meaning = inflate.findViewById<TextView>(R.id.tv_card_meaning)
            val tv_card_info = inflate.findViewById<TextView>(R.id.tv_card_info)
            val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
            // The card image is loaded by card name. Both placeholder and error use pai_shibai, so
            // loading and failure look the same.
            Glide.with(context)
                .load("https://res.example/tarot/tarot-app/images/card/${card_str}.jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(inflate.findViewById<ImageView>(R.id.iv_pai))
            tv_card_info.text = card_desc
            tv_card_meaning.text = "牌面释义：\n$card_text"
            // On close, the timed event is ended and a PageView is logged whose page name is the
            // stored referrer and whose referrer is the current page name. The dialog is then
            // dismissed and the click is auto-tracked.
            iv_close.setOnClickListener { v ->
                SensorsDataAnalysis.trackTimerEnd()
                try {
                    val obj = JSONObject()
                    obj.put("zz_page_name", SensorsDataManager.getPageReferrer())
                    obj.put("zz_referrer", SensorsDataManager.getPageName())
                    SensorsDataAnalysis.pageViewTrack("PageView", obj)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // When the dialog appears, the running timed event is ended and a page view named
            // "SuggestCardDialog" is logged.
            SensorsDataAnalysis.trackTimerEnd()
            SensorsDataAnalysis.pageViewTrack("SuggestCardDialog", SensorsDataManager.getReferrer())

            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // here, after the dialog is already shown.
            AskQuestionsActivity.setCustomAttribute(dialog, context as Activity)
        }
    }

    private fun registerEventBus() {
        // Guarded by isRegistered because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        // Guarded so that unregistering a subscriber that is not registered is skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_ask_talent_puzzle
    }

    override fun initView(savedInstanceState: Bundle?) {
        // getStringExtra returns null for a missing extra, and Kotlin's toString on null gives
        // "null". The lateinit fields therefore always get a value.
        card_str_info = intent.getStringExtra(CARD_STR_INFO_KEY).toString()
        select_expert_id = intent.getStringExtra(EXPERT_ID_KEY).toString()
        father_order_id = intent.getStringExtra(FATHER_ORDER_ID_KEY).toString()
        // Defaults to true, so a missing extra makes the page fetch a new card.
        isReAskCards = intent.getBooleanExtra(IS_RE_ASK_CARDS,true)
        question_des = intent.getStringExtra(QUESTION_DES).toString()
        isChatChannel = intent.getBooleanExtra(IS_CHAT_CHANNEL_KEY, false)
        item_type = intent.getIntExtra(ITEM_TYPE_KEY, 4)
        item_group = intent.getIntExtra(ITEM_GROUP_KEY, 0)

        // Key is per user id. The flag is written true the first time this user opens the page and
        // is not read again in this method.
        val isEnterPageKey = "IS_ENTER_PAGE_${Global.USER_ID}"
        val isEnterPage = SPUtils.getBoolean(this, isEnterPageKey, false)
        if (!isEnterPage) {
            SPUtils.putBoolean(this, isEnterPageKey, true)
        }
        // The returned list is discarded here. The only effect of this call is updating
        // answer_size.
        getTalentBean(select_expert_id, answerBeanList)

        // Runs before the animation is loaded below. Only the network branch uses the animation,
        // and it does so after SHOW_DELAY.
        getReAskCards(card_str_info, isReAskCards)
        findViewById<TextView>(R.id.tv_draw).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_ask_ques).setOnClickListener(this)
        //问题描述
        findViewById<TextView>(R.id.tv_question).text = question_des
        //动画
        animation = AnimationUtils.loadAnimation(this, R.anim.flip_back_anim)
    }


    //点击反馈
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // When Global.isFastClick reports a repeated tap within its 800 window, the click is only
        // tracked and no action runs.
        if (Global.isFastClick(800)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.btn_ask_ques -> {
                // Ordering is blocked until a card is ready. Otherwise the user gets a toast
                // asking them to finish drawing first.
                if (isCanClickCreateOrder) {
                    try {
                        SensorsDataAnalysis.ButtonClick_CreateOrder(
                            TAG, "button_consult_reask"
                        )
                        val layout = findViewById<LinearLayout>(R.id.ll_container)
                        // ll_container is the anchor view for the payment popup.
                        gotoPay(this, layout)

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } else {
                    AbScreenUtils.showToast(this, "请确定抽牌成功后下单追问")
                }
            }
            R.id.tv_draw -> {
                // Ordering is disabled until the new card is revealed. Setting the shared flag
                // forces a server draw even when the page opened in reuse mode.
                isCanClickCreateOrder = false
                //点击抽牌，重新请求抽牌
                isReAskCards = true
                getReAskCards(card_str_info, isReAskCards)


            }
        }
        // Each handled click is auto-tracked once, after the action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //去支付
    fun gotoPay(activity: Activity, view: View) {

        val map = hashMapOf<String, String>()
        // "ZHUI_WEN" is the item id in the payment map. askTalentCreateOrder uses the same value.
        map["item_id"] = "ZHUI_WEN"
        val payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type = item_type
        payPopwinBean.is_show_tip = false
        payPopwinBean.hashMap = map
        payPopwinBean.item_group = item_group
        val createOrderBean = PayPopwinBean.CreateOrderBean()
        // This is the card shown on screen; it is guaranteed set because gotoPay runs only after
        // isCanClickCreateOrder is true.
        createOrderBean.card_str = card_str
        // The order is created with an empty question description, even though the page holds
        // question_des.
        createOrderBean.question_des = ""
        val jsonObject = JSONObject()
        // The expert id and parent order id travel in the params JSON of the create-order bean,
        // not as separate fields.
        jsonObject.put("expert_id_str", select_expert_id)
        jsonObject.put("father_order_id", father_order_id)
        createOrderBean.params = jsonObject
        payPopwinBean.setCreateOrderBean(createOrderBean)
        // Payment.startPay handles order creation and payment and reports back through the
        // callbacks below.
        Payment.startPay(activity, view, payPopwinBean, object : Payment.PayCallBack {
            override fun onDismiss() {
                // onResume is called directly when the payment popup closes.
                onResume()
                // Coupon consume state 0 shows a coupon dialog, and a successful claim restarts
                // gotoPay. State 1 shows a guide dialog, and confirming restarts gotoPay. Any
                // other state does nothing.
                if (H5NewUserDialogManager.cash_coupon_consume_state == 0) {
                    H5NewUserDialogManager.showCouponDialog(activity, "reask_1", "cancel_payment", object : H5NewUserDialogManager.Companion.GetCouponCallback {
                        override fun onFail() {}

                        override fun onSuccess(vararg args: Any?) {
                            val layout = findViewById<LinearLayout>(R.id.ll_container)
                            gotoPay(this@AskTalentPuzzleActivity, layout)
                        }
                    })
                } else if (H5NewUserDialogManager.cash_coupon_consume_state == 1) {
                    H5NewUserDialogManager.showGuideDialog(activity, "reask_1", "cancel_payment", object : CouponDialogUtils.Companion.DialogClickCallback {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            val layout = findViewById<LinearLayout>(R.id.ll_container)
                            gotoPay(this@AskTalentPuzzleActivity, layout)
                        }
                    })
                }
            }

            // Payment success runs on the UI thread. It posts AnyEvent(1410) only for the chat
            // channel, refreshes the new-user state, then closes the page.
            override fun onPaySuccess(orderId: String?) {
                activity.runOnUiThread {
                    if (isChatChannel) {
                        EventBus.getDefault().post(AnyEvent(1410))
                    }
                    //下单成功返回刷新h5新用户状态
                    H5NewUserDialogManager.getH5NewUserStateData(this@AskTalentPuzzleActivity)

                    activity.finish()
                }
            }

            override fun onPayCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
            }

            // A payment failure posts an empty block and leaves the page unchanged. onBack below
            // also does nothing.
            override fun onPayFail() {
                activity.runOnUiThread {
                }

            }

            override fun onBack() {
            }

            // Expired login clears stored user data and opens the login dialog, on the UI thread.
            override fun onLoginExpired() {
                activity.apply {
                    runOnUiThread {
                        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                        Global.clearUserData(activity)
                        Global.goToLoginDialog(activity)
                    }
                }

            }
        })
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * The timer is cancelled before super so no queued reveal posts UI work to a destroyed
     * activity.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }


    override fun onBackPressed() {
        // An open payment popup is closed first, and that back press goes no further.
        if (PayPopupWin.instance != null && PayPopupWin.instance!!.isShowing) {
            PayPopupWin.instance!!.dismiss()
            return
        }
        //退出前弹出优惠券弹框，领取成功则重新去支付
        H5NewUserDialogManager.showCouponDialog(this, "reask_1", "page_finish", object : H5NewUserDialogManager.Companion.GetCouponCallback {
            override fun onFail() {
                finish()
            }

            override fun onSuccess(vararg args: Any?) {
                val handler = Handler()
                // After 200 ms, payment is retried if a card is ready; otherwise the draw-first
                // toast is shown.
                handler.postDelayed(
                    {
                        if (isCanClickCreateOrder) {
                            val layout = findViewById<LinearLayout>(R.id.ll_container)
                            gotoPay(this@AskTalentPuzzleActivity, layout)
                        } else {
                            AbScreenUtils.showToast(this@AskTalentPuzzleActivity, "请确定抽牌成功后下单追问")
                        }
                    }, 200)
            }
        })
    }

    //追问抽牌：isReAskCards 为true时请求接口抽牌，否则使用已有的牌
    @SuppressLint("SetTextI18n")
    fun getReAskCards(card_str_info: String, isReAskCards: Boolean) {
        if (isReAskCards) {
            // The server draws a card from card_str_info. Callbacks may arrive off the main
            // thread, so UI work is wrapped in runOnUiThread.
            HttpUtils.getReAskCards(card_str_info, object : HttpUtils.HttpCallback {
                override fun onSuccess(any: Any?) {

                    runOnUiThread {
                        // The response is cast directly. Any other type throws ClassCastException
                        // inside the UI-thread block.
                        askBean = any as AskCardsBeanByOrderId.DataBean.CardInfoBean
                        // A null card_str becomes the text "null" here.
                        card_str = askBean.card_str.toString()
                        //延时后再翻牌加载图片
                        showFlipCardAnim(askBean.card_str, askBean.card_des)
                    }

                }

                override fun onFail() {
                    runOnUiThread {
                        // On failure an empty card is flipped. Its empty description means
                        // flipCard never sets isCanClickCreateOrder to true.
                        showFlipCardAnim("", "")
                        isCanClickCreateOrder = false
                    }

                }

                override fun onLoginExpired() {
                    // Only the gate is reset. No UI changes, and this runs on whatever thread
                    // delivers the callback.
                    isCanClickCreateOrder = false
                }
            })
        } else {
            // Reuse mode takes the card bean that ConsultDetailActivity stored.
            val cardsDataBeanByOrderId = ConsultDetailActivity.askCardsDataBeanByOrderId
            if (cardsDataBeanByOrderId.card_str == null) {
                AbScreenUtils.showToast(this, "抽牌出现错误，请点击重新抽牌")
                // A missing card sets the shared flag, so later reads request a fresh card. The
                // gate is not enabled.
                AskTalentPuzzleActivity.isReAskCards = true
                return
            }
            card_str = cardsDataBeanByOrderId.card_str.toString()
            Glide.with(this@AskTalentPuzzleActivity)
                .load("https://res.example/tarot/tarot-app/images/card/" + cardsDataBeanByOrderId.card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(findViewById<View>(R.id.iv_pai_flip) as ImageView)
            findViewById<TextView>(R.id.tv_card_text).text = cardsDataBeanByOrderId.card_des
            // Reuse mode hides the draw button and enables ordering right away, without any
            // animation.
            findViewById<TextView>(R.id.tv_draw).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_card_text).visibility = View.VISIBLE
            isCanClickCreateOrder = true
        }
    }

    /**
     * Hides the draw button and card text, then schedules flipCard on the timer thread after
     * SHOW_DELAY and hops back to the UI thread to run it.
     */
    fun showFlipCardAnim(card_str: String?, card_des: String?) {
        findViewById<TextView>(R.id.tv_draw).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_card_text).visibility = View.INVISIBLE
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    flipCard(card_str, card_des)
                }
            }
        }
        // After onDestroy the timer is null, so nothing is scheduled.
        timer?.schedule(task, SHOW_DELAY)
    }

    //开牌
    @SuppressLint("UseCompatLoadingForDrawables")
    fun flipCard(card_str: String?, card_des: String?) {
        // The same Animation object is reused, so each call replaces its listener. Only the latest
        // card is applied when the animation ends.
        animation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // When the back flip ends, the face image loads, the flip-front animation starts on
            // the same view, and both draw and text become visible again.
            override fun onAnimationEnd(animation: Animation) {
                val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.flip_font_anim)
                Glide.with(this@AskTalentPuzzleActivity)
                    .load("https://res.example/tarot/tarot-app/images/card/$card_str.jpg")
                    .placeholder(R.drawable.pai_shibai)
                    .error(R.drawable.pai_shibai)
                    .into(findViewById<View>(R.id.iv_pai_flip) as ImageView)
                findViewById<TextView>(R.id.tv_card_text).text = card_des
                findViewById<ImageView>(R.id.iv_pai_flip).startAnimation(animation)
                findViewById<TextView>(R.id.tv_draw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_card_text).visibility = View.VISIBLE
                // An empty or null description keeps ordering disabled, so a failed draw cannot be
                // ordered.
                if (!TextUtils.isEmpty(card_des)) {
                    isCanClickCreateOrder = true
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Starts the back flip. The listener above continues the sequence when it ends.
        findViewById<ImageView>(R.id.iv_pai_flip).startAnimation(animation)
    }

    //创建订单成功后选择达人弹框
    @SuppressLint("SetTextI18n")
    fun selectTalentDialog(activity: Activity, card_str: String, father_order_id: String, data: Any?) {
        try {
            // Starts at one expert. The chat-channel path and the first pay tap use this value
            // until a grid tap recounts it.
            var selectNum = 1 //选择的达人数
            var itemBean = PayItemListBean.DataBean.ItemsBean()
            val payItemListBean = SplashActivity.payItemListBean
            if (payItemListBean != null) {
                // The default item from SplashActivity's price list is used. It is replaced only
                // when that list is loaded.
                itemBean = SplashActivity.getPayInfoItem(payItemListBean, item_type, 1)
            }
            // gross is divided by 100 for the price, e.g. gross 3000 gives 30.0. A parse failure
            // or null is caught below.
            var itemId = itemBean.id.toInt()
            var payNum = itemBean.gross.toDouble() / 100

            // The chat channel skips the dialog and orders straight away for the single
            // select_expert_id.
            if (isChatChannel) {
                val layout = findViewById<LinearLayout>(R.id.ll_container)
                askTalentCreateOrder(this, layout, itemId, payNum * selectNum, card_str, select_expert_id, father_order_id)
                return
            }
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_talent, null)
            val dialog = AlertDialog.Builder(activity)
                .setView(dialogView)
                .create()
            // Unchecked cast: data must be an ArrayList of expert beans, or the catch below
            // handles the failure.
            var dataList = data as ArrayList<SelectTalentListBean.DataBean>
            //显示选择达人弹框， 点击关闭弹框
            dialogView.findViewById<ImageView>(R.id.iv_close_select).setOnClickListener {
                dialog.dismiss()
                // Closing the dialog clears the caller's list as well, since dataList is the same
                // object.
                dataList.clear()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            }
            //选择达人列表
            val recycleView_select = dialogView.findViewById<View>(R.id.recycleView_select) as RecyclerView

            // Initial text reflects the entries getTalentBean preselected by matching
            // select_expert_id.
            var chosenStr = seleceTalentName(dataList)
            var expertIdStr = seleceTalentPayId(dataList)
            dialogView.findViewById<TextView>(R.id.tv_chosen).text = "已选择：$chosenStr" + "为你继续解答"
            dialogView.findViewById<TextView>(R.id.tv_deep_price).text = "深度追问价格：$payNum" + "元一位达人深度解释"
            adapter = SelectTalentRecyclerViewAdapter(dataList)
            // Experts are shown three per row in a vertical staggered grid.
            recycleView_select.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            recycleView_select.adapter = adapter
            adapter!!.setOnItemClickListener { adapter, view, position ->
                //选中需要追问的达人，npc不可选
                if (!dataList[position].is_npc!!) dataList[position].is_select = !dataList[position].is_select!!
                adapter.notifyDataSetChanged()
                //已选择提示框  计算已选个数
                selectNum = seleceTalentNum(dataList)
                expertIdStr = seleceTalentPayId(dataList)
                chosenStr = seleceTalentName(dataList)
                showPayBtn(dataList)
                dialogView.findViewById<TextView>(R.id.tv_chosen).text = "已选择：$chosenStr" + "为你继续解答"
            }
            // Sets the initial button state before any tap.
            showPayBtn(dataList)
            dialogView.findViewById<Button>(R.id.btn_pay_select).setOnClickListener {//支付按钮被启用
                dialog.dismiss()
                val layout = dialogView.findViewById<LinearLayout>(R.id.dialogview_content)
                // The dialog is dismissed first. dialogview_content is the anchor for the payment
                // popup, together with the comma-joined expert ids.
                askTalentCreateOrder(this, layout, itemId, selectNum * payNum, card_str, expertIdStr, father_order_id)

            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            dialog.show()

            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        } catch (e: Exception) {
            ToastUtils.showInCenter(activity, "网络异常，请检查网络后重试！")
            SplashActivity.getAppPayItemListData()
        }
    }

    fun showPayBtn(dataList: ArrayList<SelectTalentListBean.DataBean>) {

        // An empty id string means nothing is selected. The disabled button then replaces the pay
        // button and the chosen-text line is hidden.
        if (TextUtils.isEmpty(seleceTalentPayId(dataList))) {
            dialogView.findViewById<Button>(R.id.btn_pay_select).visibility = View.GONE
            dialogView.findViewById<Button>(R.id.btn_pay_un_select).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_chosen).visibility = View.GONE
        } else {
            dialogView.findViewById<Button>(R.id.btn_pay_select).visibility = View.VISIBLE
            dialogView.findViewById<Button>(R.id.btn_pay_un_select).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.tv_chosen).visibility = View.VISIBLE
        }
    }

    //拼接选择达人的名字
    fun seleceTalentName(dataList: List<SelectTalentListBean.DataBean>): String {
        val strBuffer = StringBuffer()
        val seleceTalentList = ArrayList<SelectTalentListBean.DataBean>()
        for (i in 0 until dataList.size) {
            if (dataList[i].is_select!!) {
                strBuffer.append(dataList[i].expert_nickname)
                strBuffer.append(",")
            }
        }
        var chosenName = ""
        if (strBuffer.isNotEmpty()) {
            chosenName = strBuffer.substring(0, strBuffer.length - 1)
        }
        return chosenName
    }

    //已选择多少达人
    fun seleceTalentNum(dataList: List<SelectTalentListBean.DataBean>): Int {
        val seleceTalentList = ArrayList<SelectTalentListBean.DataBean>()
        for (i in 0 until dataList.size) {
            if (dataList[i].is_select!!) {
                seleceTalentList.add(dataList[i])
            }
        }
        return seleceTalentList.size
    }

    //拼接选择的达人id
    fun seleceTalentPayId(dataList: List<SelectTalentListBean.DataBean>): String {
        val strBuffer = StringBuffer()
        for (i in 0 until dataList.size) {
            if (dataList[i].is_select!!) {
                strBuffer.append(dataList[i].expert_id)
                strBuffer.append(",")
            }
        }
        var expertIdStr = ""
        if (strBuffer.isNotEmpty()) {
            expertIdStr = strBuffer.substring(0, strBuffer.length - 1)
        }
        return expertIdStr
    }

    //设置选择达人列表
    fun getTalentBean(select_expert_id: String, answerVoiceInfoBeanList: List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean>): ArrayList<SelectTalentListBean.DataBean> {
        when (ConsultDetailActivity.answer_type) {
            0 -> answer_size = 1
            1 -> answer_size = 3
            2 -> answer_size = 5
        }

        val seleceTalentList = arrayListOf<SelectTalentListBean.DataBean>()
        for (i in 0 until answerVoiceInfoBeanList.size) {
            val resBean = answerVoiceInfoBeanList[i]
            val dataBean = SelectTalentListBean.DataBean()
            dataBean.expert_avatar = resBean.expert_avatar
            dataBean.expert_id = resBean.expert_id
            dataBean.expert_nickname = resBean.expert_nickname
            dataBean.is_select = select_expert_id == dataBean.expert_id
            dataBean.is_npc = false
            if (resBean.reask_status == 1) {
                seleceTalentList.add(dataBean)
            }
        }
        for (i in 1..ConsultDetailActivity.confirm_remain) {
            val dataBean = SelectTalentListBean.DataBean()
            dataBean.is_npc = true
            dataBean.is_select = select_expert_id == dataBean.expert_id
            dataBean.expert_nickname = "来的路上"
            seleceTalentList.add(dataBean)
        }
        return seleceTalentList
    }

    /**
     * Price is the count times 1.0 when Global.isTest is set, otherwise times 30.0, e.g. 2 gives
     * 60.0.
     */
    private fun getPayNum(select_item_num: Int): Double {
        return select_item_num * if (Global.isTest) 1.toDouble() else 30.toDouble()
    }

    override fun initData() {
        // Fetches the new-user coupon state that gotoPay and onBackPressed read through
        // H5NewUserDialogManager.
        H5NewUserDialogManager.getH5NewUserStateData(this)
    }


    //选择达人创建订单
    fun askTalentCreateOrder(activity: Activity?, view: View, itemId: Int, payNum: Double, card_str: String, expert_id_str: String, father_order_id: String) {
        // Creates the order on the server with the item id, card, comma-joined expert ids and
        // parent order id. On success, payment opens with the parameters the server returned.
        HttpUtils.askTalentCreateOrder(this, itemId, card_str, expert_id_str, father_order_id, object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(any: Any?) {
                val map = hashMapOf<String, String>()
                map["item_id"] = "ZHUI_WEN"
                // With a null activity the success result is dropped and no payment dialog opens.
                if (activity != null) {
                    activity.runOnUiThread {
                        val payHistoryOrderBean = any as PayHistoryOrderBean

                        //存储后台返回的支付参数
                        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
                        val json: String = gson.toJson((payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params)
                        // Payment parameters are stored in preferences under the order id as the
                        // key.
                        SPUtils.putString(activity, (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).order_id, json)
                        Pay.openPayDialog(activity,
                            view,
                            true,
                            map,
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).order_id,
                            payNum,
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getPackageX(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getTimestamp(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getPrepayid(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getSign(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getAppid(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getNoncestr(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getPartnerid(),
                            (payHistoryOrderBean.data as PayHistoryOrderBean.DataBean).pay_params.getForm(), object : Pay.PayCallBack {
                                override fun onPaySuccess() {
                                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                                    if (isChatChannel) {
                                        EventBus.getDefault().post(AnyEvent(1410))
                                    }
                                    activity.finish()

                                }

                                override fun onPayCancel() {
                                    if (DirectPayPopupWindow.instance.isShowing) {
                                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                    }
                                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                                }

                                override fun onPayFail() {
                                    if (DirectPayPopupWindow.instance.isShowing) {
                                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                    }
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                                }

                                // Closing payment reopens the selection dialog with a freshly
                                // built list, so earlier picks reset to the preselected expert.
                                // The chat channel skips this.
                                override fun onBack() {
                                    //不可是chat
                                    if (isChatChannel) return
                                    selectTalentDialog(activity, card_str, father_order_id, getTalentBean(select_expert_id, answerBeanList))
                                }

                                override fun onLoginExpired() {
                                    activity.runOnUiThread {
                                        if (DirectPayPopupWindow.instance.isShowing) {
                                            DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                        }
                                        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                                        Global.clearUserData(activity)
                                        Global.goToLoginDialog(activity)
                                    }
                                }
                            })
                    }

                }

            }

            override fun onFail(code: Int, msg: String?) {
                // 1031 shows the balance-not-enough string, and VOICE_CHATTING_CANT_RESUME shows
                // its own string. Any other code shows the server message.
                when (code) {
                    1031 -> {
                        AbScreenUtils.showToast(activity, activity?.getString(R.string.BALANCE_NOT_ENOUGH) ?: null)
                    }
                    RetrofitUtils.VOICE_CHATTING_CANT_RESUME -> {
                        AbScreenUtils.showToast(activity, activity?.getString(R.string.VOICE_CHATTING_CANT_RESUME) ?: null)
                    }
                    else -> {
                        AbScreenUtils.showToast(activity, "支付失败:$msg")
                    }
                }
            }

            // The no-argument failure and login-expired callbacks show nothing.
            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }


}
