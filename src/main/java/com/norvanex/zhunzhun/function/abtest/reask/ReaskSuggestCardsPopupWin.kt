/*
 * Shows a full-screen popup where the user draws one tarot card from a fanned deck and then pays
 * for a follow-up question tied to that card. Construction inflates the layout and, through init
 * and initViews, does one of two things: it builds 36 card views and fetches the card info over
 * HTTP, or, inside ConsultDetailActivity, it shows an already known card at once. A card tap
 * starts a chain of animator callbacks: a curved move into the result slot, a flip that loads the
 * card image, the deck folding back, then a pulsing pay button. gotoPay opens the payment dialog.
 * Once payment has succeeded, dismiss closes directly; an unpaid dismiss first offers a coupon
 * dialog that can reopen payment.
 */
package com.norvanex.zhunzhun.function.abtest.reask

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import org.greenrobot.eventbus.EventBus

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId
import com.norvanex.zhunzhun.dialog.ZhuiWenPayDialog
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.abtest.reask.custom.BezierEvaluator
import com.norvanex.zhunzhun.function.abtest.reask.custom.CardXLocation
import com.norvanex.zhunzhun.function.abtest.reask.view.TarotCardView
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import org.json.JSONObject

/**
 * Constructor parameters are copied into same-named fields in the init block. The companion's
 * showPop builds and displays an instance.
 */
class ReaskSuggestCardsPopupWin(
    activity: Activity,
    view: View,
    card_str_info: String,
    expert_id: String,
    father_order_id: String,
    is_reask_cards: Boolean,
    question_des: String,
    item_type: Int,
    isChatChannel: Boolean = false,
    item_group: Int = 0
) : PopupWindow(activity), View.OnClickListener {

    /**
     * Index of the tapped card within layout_card_container, set on the first accepted tap.
     */
    var selectedCard = 0
    private var rootView: View = LayoutInflater.from(activity).inflate(R.layout.popwin_reask_suggest_card, null)
    /**
     * Card data for the result view and the payment dialog. It is replaced by the HTTP result or
     * by ConsultDetailActivity's static bean; otherwise the bean created here is used.
     */
    private var askBean: AskCardsBeanByOrderId.DataBean.CardInfoBean =
        AskCardsBeanByOrderId.DataBean.CardInfoBean()
    private var card_str_info: String? = null
    private var expert_id: String = ""
    private var father_order_id: String = ""
    private var question_des: String? = null
    private var is_reask_cards: Boolean = true
    private var item_type = 4
    var isChatChannel = false
    /**
     * Locks card selection after the first tap, so later taps are only tracked.
     */
    var isClickCard = false
    private var item_group: Int = 0
    /**
     * Image that travels from the tapped card to iv_card; the card click handler sets its position
     * and visibility.
     */
    var mIvTranslate: ImageView? = null
    private var zhuiWenPayDialog: ZhuiWenPayDialog? = null
    /**
     * String form of askBean.card_str, sent with the order in gotoPay.
     */
    private var card_str: String = ""
    /**
     * Set only in the payment success callback; it decides which branch dismiss takes.
     */
    var isPaySuccess = false
    /**
     * Horizontal span of each card, from startX to startX plus 14dp in pixels, rebuilt on every
     * startCardAnimation call.
     */
    var mCardLocations = ArrayList<CardXLocation>()

    private val mActivity = activity
    private val mView = view



    /**
     * Rotates view from startAngle to endAngle over 500 ms, after a 100 ms delay, at constant
     * speed. The default listener is an empty ReaskAnimatorListener, and passing null attaches
     * none. Each call starts its own AnimatorSet, so calls made for many cards run in parallel.
     */
    fun startRotationAmin(view: View?, startAngle: Float, endAngle: Float, animatorListener: ReaskAnimatorListener? = object : ReaskAnimatorListener{}) {
        val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", startAngle, endAngle)
        objectAnimator.setDuration(500)
        objectAnimator.setStartDelay(100)
        objectAnimator.setInterpolator(LinearInterpolator())
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(objectAnimator)
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener)
        }
        animatorSet.start()
    }

    /**
     * Flips the travelling image out and iv_card in, starting the two inflated animator sets
     * together. setUIData runs first, so the image load for askBean begins before the flip. When
     * the display flip ends, the placeholder label is hidden, the description is shown and the
     * deck folds back.
     */
    private fun cardDanceAnim(startView: View, endView: View) {
        endView.visibility = View.VISIBLE
        setUIData()
        val dismissAnim = AnimatorInflater.loadAnimator(mActivity, R.animator.tarot_rotate_dismiss) as AnimatorSet
        val displayAnim = AnimatorInflater.loadAnimator(mActivity, R.animator.tarot_rotate_display) as AnimatorSet
        dismissAnim.setTarget(startView)
        displayAnim.setTarget(endView)
        displayAnim.addListener(object : ReaskAnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                rootView.findViewById<TextView>(R.id.tv_card).visibility = View.INVISIBLE
                rootView.findViewById<TextView>(R.id.tv_card_desc).visibility = View.VISIBLE
                endCardAnimation()
            }
        })
        dismissAnim.start()
        displayAnim.start()
    }

    /**
     * Clears the container and adds 36 full-size TarotCardViews (i runs 0..35) stacked on top of
     * each other; the fan comes from rotation, not layout. startCardAnimation runs 200 ms later
     * through a Handler on the current thread's looper.
     */
    private fun createTarotCardViews() {
        rootView.findViewById<RelativeLayout>(R.id.layout_card_container).removeAllViews()
        for (i in 0..35) {
            val tarotCardView = TarotCardView(mActivity)
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            tarotCardView.setLayoutParams(layoutParams)
            rootView.findViewById<RelativeLayout>(R.id.layout_card_container).addView(tarotCardView)
        }
        // 延迟开始动画
        Handler().postDelayed({
            startCardAnimation()
        }, 200)
    }

    /**
     * Rotates every card's outer view from its fan angle back to 0, the reverse of
     * startCardAnimation; card 0, for example, turns from -25.5 degrees. The listener is attached
     * per card, so hiding the container, showing the pay button and starting its pulse run once
     * for each card as its animation ends.
     */
    private fun endCardAnimation() {
        rootView.findViewById<TextView>(R.id.tv_card_tips).visibility = View.GONE
        val cardContainer = rootView.findViewById<RelativeLayout>(R.id.layout_card_container)
        val count = cardContainer.childCount
        for (i in 0 until count) {
            val childAt = cardContainer.getChildAt(i) as TarotCardView
            val outerCardView = childAt.outerCardView

            // Same formula as startCardAnimation, so each card starts where the fan left it: i =
            // 17 gives 0 degrees and i = 35 gives 27 degrees.
            val startRotation = -25.5f + i * 1.5f
            val endRotation = 0f

            startRotationAmin(outerCardView, startRotation, endRotation, object : ReaskAnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    rootView.findViewById<RelativeLayout>(R.id.layout_card_container).visibility = View.GONE
                    rootView.findViewById<Button>(R.id.btn_goto_pay).visibility = View.VISIBLE
                    createTarotPayButtonAnimation()
                }
            })
        }
    }

    /**
     * Fields are assigned before init() because init reaches initViews and getReAskCards, which
     * read is_reask_cards, question_des and card_str_info.
     */
    init {
        this.is_reask_cards = is_reask_cards
        this.question_des = question_des
        this.expert_id = expert_id
        this.father_order_id = father_order_id
        this.card_str_info = card_str_info
        this.item_type = item_type
        this.isChatChannel = isChatChannel
        this.item_group = item_group

        init()
    }


    /**
     * Sets up the window: the content view, full-screen size, a translucent backdrop and a rule
     * for taps above the content. It then reports a page view with the expert id.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        contentView = rootView
        initViews()
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        val color = mActivity.resources.getColor(R.color.transparent_75)
        setBackgroundDrawable(ColorDrawable(color))
        // On ACTION_UP above the top of rl_content, the popup is dismissed; with rl_content at top
        // 800, a release at y = 500 dismisses. Returning true consumes every touch that reaches
        // the root.
        rootView.setOnTouchListener(View.OnTouchListener { v, event ->
            val height = rootView.findViewById<RelativeLayout>(R.id.rl_content).top
            val y = event.getY().toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
            }
            true
        })
        //神策数据上报expert_id
        SensorsDataAnalysis.pageViewExpertTrack(TAG, SensorsDataManager.getReferrer(), this.expert_id)

    }

    fun initData() {

    }


    /**
     * Refreshes the coupon state and starts the card flow. It also routes the underlined tips link
     * and the pay button to onClick.
     */
    private fun initViews() {
        H5NewUserDialogManager.getH5NewUserStateData(mActivity)  //刷新现金券状态
        getReAskCards()
        mIvTranslate = rootView.findViewById<ImageView>(R.id.iv_translate)
        rootView.findViewById<TextView>(R.id.tv_question_desc).text = this.question_des
        rootView.findViewById<TextView>(R.id.tv_suggest_tips).paint.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
        rootView.findViewById<TextView>(R.id.tv_suggest_tips).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_goto_pay).setOnClickListener(this)
    }

    /**
     * 将除了当前选中外的其他卡牌恢复到初始状态
     */
    private fun resetCardViews(exceptIndex: Int) {
        // The cast of tag to Boolean requires startCardAnimation to have set the tag on each outer
        // view. The card at exceptIndex keeps its translation.
        val cardContainer = rootView.findViewById<RelativeLayout>(R.id.layout_card_container)
        val count = cardContainer.childCount
        for (i in 0 until count) {
            val childAt = cardContainer.getChildAt(i) as TarotCardView
            val outerCardView = childAt.outerCardView

            if (exceptIndex == i) {
                continue
            }
            val isTranslated = outerCardView.tag as Boolean
            if (isTranslated) {
                outerCardView.translationY = 0f
                outerCardView.tag = false
            }
        }
    }

    /**
     * Fans the stacked cards: each card's outer view rotates from 0 to -25.5 + i * 1.5 degrees, so
     * 36 cards span -25.5 to 27 degrees in 1.5 degree steps. It also marks each card unflipped,
     * installs its tap handler and records its horizontal span in mCardLocations.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun startCardAnimation() {
        mCardLocations.clear()
        // Spacing per card: 14dp converted to pixels.
        val avg = DimensionUtils.dip2px(mActivity, 14f)

        val cardContainer = rootView.findViewById<RelativeLayout>(R.id.layout_card_container)
        val count = cardContainer.childCount
        for (i in 0 until count) {
            val childAt = cardContainer.getChildAt(i)
            val tarotCardView = childAt as TarotCardView
            val innerCardView = tarotCardView.innerCardView
            val outerCardView = tarotCardView.outerCardView

            innerCardView.visibility = View.GONE
            outerCardView.visibility = View.VISIBLE
            outerCardView.visibility = View.VISIBLE
            tarotCardView.visibility = View.VISIBLE

            val startRotation = 0f
            val endRotation = -25.5f + i * 1.5f
            startRotationAmin(outerCardView, startRotation, endRotation)
            tarotCardView.outerCardView.tag = false  //tag = false 为卡未翻过
            // Only the first tap is acted on. It records the index, places mIvTranslate relative
            // to the card's screen position, hides the tapped card and starts the move into the
            // result slot.
            tarotCardView.outerCardView.setOnClickListener {
                if (isClickCard) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                isClickCard = true
                selectedCard = i
                val loc = IntArray(2)
                tarotCardView.outerCardView.getLocationOnScreen(loc)
                // Ratio of pixels to dp, derived from the card's own y position. With loc[1] = 900
                // and px2dp giving 300, the ratio is 3, so the image lands 60 px right of and 1650
                // px above the card.
                val yDpi = loc[1].toFloat() / ConvertUtils.px2dp(loc[1].toFloat())
                StringBuilder().append("yDpi:").append(yDpi)
                mIvTranslate?.x = loc[0] + 20 * yDpi
                mIvTranslate?.y = loc[1] - 550 * yDpi

                StringBuilder().append("mIvTranslate?.x：").append(mIvTranslate?.x)
                StringBuilder().append("mIvTranslate?.y：").append(mIvTranslate?.y)
                StringBuilder().append("loc[1].toFloat()：").append(loc[1].toFloat())
                StringBuilder().append("mIvTranslate?.dp2pxy：").append(ConvertUtils.px2dp(loc[1].toFloat()))
                tarotCardView.outerCardView.visibility = View.INVISIBLE
                mIvTranslate?.alpha = 1f
                // Alpha is reset and the view kept invisible here; startCardTranslateAnim makes it
                // visible just before its animators start.
                mIvTranslate?.visibility = View.INVISIBLE

                // view_group appears 1 s after the tap, the same length as the move animation.
                showTarotSelectionView()

                startCardTranslateAnim(
                    mIvTranslate!!,
                    rootView.findViewById<ImageView>(R.id.iv_card)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            // These params are not attached to the card; they only supply the left margin for
            // mCardLocations. Card 2, for example, spans 28dp to 42dp in pixels.
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = i * avg

            val cardXLocation = CardXLocation()
            cardXLocation.startX = layoutParams.leftMargin
            cardXLocation.endX = cardXLocation.startX + avg
            mCardLocations.add(cardXLocation)
        }
    }

    /**
     * Moves startView along the path BezierEvaluator computes from its current position to
     * endView's, while scaling it from 0.6 to 1; both run together for 1000 ms. When the set ends,
     * the flip in cardDanceAnim begins, continuing the chain that leads to the pay button.
     */
    private fun startCardTranslateAnim(startView: View, endView: View) {
        // endView's x and y are read now, so a later layout change of iv_card does not move the
        // target.
        val endValue = PointF(endView.x, endView.y)
        val moveAnim = ValueAnimator.ofObject(
            BezierEvaluator(),
            PointF(startView.x, startView.y),
            endValue
        )
        moveAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val pointF = animation.animatedValue as PointF
                startView.x = pointF.x
                startView.y = pointF.y
            }
        })
        moveAnim.setDuration(1000)

        // 缩放动画
        val scaleAnim = ValueAnimator.ofFloat(0.6f, 1f)
        scaleAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animatedValue = animation.animatedValue as Float
                startView.scaleX = animatedValue
                startView.scaleY = animatedValue
            }
        })
        scaleAnim.duration = 1000

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(moveAnim, scaleAnim)
        animatorSet.addListener(object : ReaskAnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                cardDanceAnim(startView, endView)
            }
        })
        startView.visibility = View.VISIBLE
        animatorSet.start()
    }

    /**
     * Pulses the pay button between 1x and 1.2x around its centre, 500 ms each way, reversing
     * indefinitely. Calling it again restarts the pulse.
     */
    public fun createTarotPayButtonAnimation() {
        val payViewAnim =
            ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        payViewAnim.duration = 500
        payViewAnim.repeatCount = Animation.INFINITE
        payViewAnim.repeatMode = Animation.REVERSE
        payViewAnim.interpolator = LinearInterpolator()

        val animationSet = AnimationSet(true).apply {
            addAnimation(payViewAnim)
        }
        rootView.findViewById<Button>(R.id.btn_goto_pay).startAnimation(animationSet)
    }


    /**
     * A paid popup ends the analytics timer, posts a sticky refresh event for
     * ConsultDetailActivity and closes. Otherwise a coupon dialog is offered, and taking the
     * coupon reopens payment after 200 ms. The popup closes only if onFail has already set
     * isDismiss by the time showCouponDialog returns.
     */
    override fun dismiss() {
        if (isPaySuccess) {
            SensorsDataAnalysis.trackTimerEnd()
            EventBus.getDefault().postSticky(AnyEvent(ConsultDetailActivity.CODE_REFRESH_PAGE_DATA))
            super.dismiss()
        } else {
            var isDismiss = false
            H5NewUserDialogManager.showCouponDialog(mActivity,"reask_1","page_finish",
                (object : H5NewUserDialogManager.Companion.GetCouponCallback {
                    override fun onSuccess(vararg objects: Any?) {
                        Handler().postDelayed({ gotoPay() }, 200)
                    }

                    override fun onFail() {
                        isDismiss = true
                    }
                })
            )
            if (isDismiss) {
                SensorsDataAnalysis.trackTimerEnd()
                EventBus.getDefault().postSticky(AnyEvent(ConsultDetailActivity.CODE_REFRESH_PAGE_DATA))
                super.dismiss()
            }
        }
    }

    /**
     * Loads the card image named by askBean.card_str into iv_card, showing a placeholder while
     * loading and a fallback drawable on error, then shows the card description.
     */
    fun setUIData() {
        Glide.with(mActivity)
            .load("https://toolres.example/tarot/tarot-app/images/card/" + askBean.card_str + ".jpg")
            .placeholder(R.drawable.tarot)
            .error(R.drawable.pai_shibai)
            .into(rootView.findViewById<ImageView>(R.id.iv_card))
        rootView.findViewById<TextView>(R.id.tv_card_desc).setText(askBean.card_des)
    }

    fun showTarotSelectionView() {
        Handler().postDelayed({
            rootView.findViewById<Group>(R.id.view_group).visibility = View.VISIBLE
        }, 1000)
    }

    /**
     * With is_reask_cards, the deck is built at once while the card is fetched in parallel; the
     * result is stored on the UI thread and shown later by setUIData. Without it, and only inside
     * ConsultDetailActivity, the activity's static bean is shown directly with the pay button
     * already pulsing. In any other activity this branch shows nothing.
     */
    fun getReAskCards() {
        if (is_reask_cards) {
            createTarotCardViews()
            HttpUtils.getReAskCards(card_str_info, object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    mActivity.runOnUiThread {
                        askBean = obj as AskCardsBeanByOrderId.DataBean.CardInfoBean
                        card_str = askBean.card_str.toString()

                    }
                }

                // A failed fetch leaves askBean as the bean created at construction.
                override fun onFail() {}
                override fun onLoginExpired() {}
            })

        } else {
            if (mActivity is ConsultDetailActivity) {
                askBean = ConsultDetailActivity.askCardsDataBeanByOrderId
                card_str = askBean.card_str.toString()
                setUIData()
                rootView.findViewById<TextView>(R.id.tv_card_tips).visibility = View.GONE
                rootView.findViewById<RelativeLayout>(R.id.layout_card_container).visibility = View.GONE
                rootView.findViewById<ImageView>(R.id.iv_card).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_card_desc).visibility = View.VISIBLE
                rootView.findViewById<Button>(R.id.btn_goto_pay).visibility = View.VISIBLE
                createTarotPayButtonAnimation()
            }
        }
    }

    /**
     * Closes any payment dialog that is showing, then builds the order. The order carries item_id
     * ZHUI_WEN, the item type and group, the drawn card, the question, and a JSON params object
     * with the expert and parent order ids. Every call creates a new ZhuiWenPayDialog.
     */
    fun gotoPay() {
        SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_consult_reask")
        SensorsDataAnalysis.trackTimerEnd()
        if (zhuiWenPayDialog != null && zhuiWenPayDialog!!.isShowing) {
            if (zhuiWenPayDialog != null) {
                zhuiWenPayDialog!!.dismiss()
            }
            zhuiWenPayDialog = null
        }
        val builder = java.util.HashMap<String, String>()
        builder.put("item_id", "ZHUI_WEN")

        val popwinBean = PayPopwinBean()
        popwinBean.item_type = item_type
        popwinBean.is_show_tip = false
        popwinBean.item_group = item_group
        popwinBean.hashMap = builder

        val createOrderBean = PayPopwinBean.CreateOrderBean()
        createOrderBean.card_str = card_str
        createOrderBean.question_des = question_des
        val params = JSONObject()
        params.put("expert_id_str", expert_id)   //专家
        params.put("father_order_id", father_order_id) //追问订单的父订单
        createOrderBean.params = params

        popwinBean.createOrderBean = createOrderBean

        zhuiWenPayDialog = ZhuiWenPayDialog(
            mActivity,
            askBean,
            popwinBean,
            object : Payment.PayCallBack {
                // The flag is set before dismiss so that dismiss takes the paid branch and closes
                // without offering a coupon.
                override fun onPaySuccess(orderId: String?) {
                    mActivity.runOnUiThread {
                        isPaySuccess = true
                        //追问支付成功后刷新聊天室的数据
                        if (ActivityUtils.isActivityAlive(ChatActivity.instance)) {
                            // The event is posted only while ChatActivity's instance is alive.
                            EventBus.getDefault().post(AnyEvent(1410))
                        }
                        H5NewUserDialogManager.getH5NewUserStateData(mActivity)

                        if (zhuiWenPayDialog != null) {
                            zhuiWenPayDialog!!.dismiss()
                        }
                        dismiss()
                    }
                }

                override fun onPayFail() {
                }

                override fun onPayCancel() {
                }

                override fun onLoginExpired() {
                }

                // When the payment dialog closes, coupon state 0 offers a coupon and state 1 a
                // guide dialog. Accepting either calls gotoPay again, which builds a fresh dialog.
                override fun onDismiss() {
                    //神策数据上报expert_id
                    SensorsDataAnalysis.pageViewExpertTrack(TAG, SensorsDataManager.getReferrer(), expert_id)
                    if (H5NewUserDialogManager.cash_coupon_consume_state == 0){
                        H5NewUserDialogManager.showCouponDialog(mActivity,"reask_1","cancel_payment",
                            object : H5NewUserDialogManager.Companion.GetCouponCallback{
                                override fun onSuccess(vararg objects: Any?) {
                                    gotoPay()
                                }
                                override fun onFail() {}
                            })
                    }else if (H5NewUserDialogManager.cash_coupon_consume_state == 1){
                        H5NewUserDialogManager.showGuideDialog(mActivity,"reask_1","cancel_payment",object :
                                CouponDialogUtils.Companion.DialogClickCallback{
                            override fun onConfirm() {
                                gotoPay()
                            }
                            override fun onCancel() {
                            }
                        })
                    }
                }

                override fun onBack() {
                }
            })
        zhuiWenPayDialog!!.show()
    }


    /**
     * When Global.isFastClick(800) returns true, the click actions are skipped, but the tracking
     * calls below still run for every click.
     */
    override fun onClick(v: View) {
        if (!Global.isFastClick(800)) {
            if (v == rootView.findViewById<TextView>(R.id.tv_suggest_tips)) {
                DialogUtils.showSuggestionCardTipsDialog(mActivity)
            } else if (v == rootView.findViewById<Button>(R.id.btn_goto_pay)) {
                gotoPay()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }


    companion object {
        /**
         * Static handle to the last popup shown; each showPop call replaces it.
         */
        var TAG: String = ReaskSuggestCardsPopupWin::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        var popWindow: ReaskSuggestCardsPopupWin? = null
        /**
         * activity and view are force-unwrapped, so a null for either throws. The popup is shown
         * at the bottom of view's window, resizes for the soft keyboard, and has clipping disabled
         * so it may extend past the screen bounds.
         */
        fun showPop(activity: Activity?, view: View?, card_str_info: String, expert_id: String, father_order_id: String, is_reask_cards: Boolean, question_des: String, item_type: Int = 4, isChatChannel: Boolean = false, item_group: Int = 0
        ) {
            popWindow = ReaskSuggestCardsPopupWin(
                activity!!,
                view!!,
                card_str_info,
                expert_id,
                father_order_id,
                is_reask_cards,
                question_des,
                item_type,
                isChatChannel,
                item_group
            )

            popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popWindow?.isClippingEnabled = false
            popWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }
}
