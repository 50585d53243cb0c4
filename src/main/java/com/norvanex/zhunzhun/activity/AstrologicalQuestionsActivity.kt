/*
 * Runs a dice-based question screen: the user types a question of at most 40 characters, it passes
 * a text review, and a spin and frame animation plays for five seconds before stopping on three
 * numbers picked at random when the screen starts. When the dice cards arrive from the server, the
 * cards whose type and number match those picks become the left, centre and right results shown
 * with their pictures. The consult button moves into a payment flow run by companion functions,
 * which read shared companion state: the chosen dice data, the resource type, id and name, and a
 * single tracked loading dialog.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.MyDiceInfoBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.customview.AstrologicalAnalysisPopupWin
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * 问占卜界面
 */
class AstrologicalQuestionsActivity : BaseActivity() {

    /**
     * Kept in step with the question box by the text watcher; it stays null until the first edit,
     * is checked on every dice click and is copied into question_desc before the animation starts.
     */
    private var etQuestionString: String? = null
    /**
     * These three lateinit fields are set in initView; calling startAnim or stopAnim before that
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var rotateAnimation: Animation
    lateinit var centerAnimDrawable: AnimationDrawable
    lateinit var palaceAnimDrawable: AnimationDrawable
    /**
     * At most one timer is active; startAnimTimerTask replaces it and onDestroy cancels it, so a
     * pending stop never runs against a destroyed screen.
     */
    private var timer: Timer? = null

    /**
     * The three picks are set once in initData and fall in separate ranges: planet 1..12,
     * constellation 13..24 and palace 25..36.
     */
    var select_planet = 0
    var select_constellation = 0
    var select_palace = 0
    /**
     * Built as "planet#constellation#palace", for example "5#17#30", and passed to the parse
     * screen and to every order request.
     */
    lateinit var card_str: String
    /**
     * Replaced in one step on a successful fetch, so an empty list means no fetch has succeeded
     * yet; the consult button checks this and fetches again.
     */
    var diceInfoDataBeanList = ArrayList<AstrologicalDiceInfoBean.DataBean>()
    /**
     * Start as empty beans so setDataUI can still run when no server card matched a pick.
     */
    var leftDataBean = AstrologicalDiceInfoBean.DataBean()
    var centerDataBean = AstrologicalDiceInfoBean.DataBean()
    var rightDataBean = AstrologicalDiceInfoBean.DataBean()
    lateinit var diceInfoDataBean: AstrologicalDiceInfoBean.DataBean

    /**
     * Switches between two groups of views: the result row and consult button, versus the
     * description text and dice button, so only one group shows at a time.
     */
    fun showDiceResultContent(show: Boolean) {
        findViewById<LinearLayout>(R.id.ll_show_result).setVisibility(if (show) View.VISIBLE else View.GONE)
        findViewById<Button>(R.id.btn_advisory).setVisibility(if (show) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.tv_desc).setVisibility(if (show) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.btn_dice).setVisibility(if (show) View.GONE else View.VISIBLE)
    }

    fun showUseAnalysisDlaolg(parent: View) {
        // Adjust-resize lets the popup move above the soft keyboard instead of being covered by
        // it.
        val pickerPopup: PopupWindow = AstrologicalAnalysisPopupWin(this)
        pickerPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        pickerPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Fetches the dice cards only for a logged-in user; when logged out, or when the session
     * expires during the request, it shows a toast and opens the login screen with a default
     * params bean.
     */
    fun getDiceCardsReq(activity: Activity) {
        if (Global.isLogin(Global.getContext())) {
            HttpUtils.getDiceCards(object : HttpUtils.HttpCallback {
                override fun onSuccess(o: Any?) {
                    // The callback may arrive off the main thread, so the list swap and setData,
                    // which touches views, are posted to the UI thread.
                    runOnUiThread {
                        // This cast is unchecked; the callback's Any payload is trusted to be a
                        // list of DataBean.
                        diceInfoDataBeanList = o as ArrayList<AstrologicalDiceInfoBean.DataBean>
                        setData()
                    }
                }

                // A failed fetch leaves the old list unchanged; an empty list later makes the
                // consult button retry.
                override fun onFail() {
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        AbScreenUtils.showToast(
                            activity,
                            "登录信息过期，请重新登录"
                        )
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            })
        } else {
            AbScreenUtils.showToast(
                Global.getContext(),
                "登录信息过期，请重新登录!"
            )
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
        }
    }

    override fun initData() {
        // A missing channel extra becomes an empty string, so channel is never null after this
        // point.
        channel = intent.getStringExtra(CHANNEL_KEY)
        channel = channel?:""
        getDiceCardsReq(this)
        // Math.random() gives [0,1), so 1 + r*12 lies in [1,13) and toInt truncates it to 1..12;
        // for example r = 0.99 gives 12.88, which becomes 12. The next two lines shift the same
        // range by 12 and by 24.
        select_planet = (1 + Math.random() * 12).toInt()
        select_constellation = (13 + Math.random() * 12).toInt()
        select_palace = (25 + Math.random() * 12).toInt()
        card_str = select_planet.toString() + "#" + select_constellation + "#" + select_palace
        "\nselect_planet:$select_planet\nselect_constellation:$select_constellation\nselect_palace:$select_palace"
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrological_questions
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only colours the title bar's right-hand text; that same text opens the analysis popup,
        // with a 500 ms guard against repeated taps.
        findViewById<TitleBar>(R.id.title_bar).getRightTx().setTextColor(resources.getColor(R.color.astrology_text))
        showDiceResultContent(false)
        // Publishes this screen in the companion so other code can reach it; onDestroy clears it
        // only while it still points here.
        instance = this
        findViewById<TitleBar>(R.id.title_bar).getRightTx().setOnClickListener {
            if (!Global.isFastClick(500)) {
                showUseAnalysisDlaolg(findViewById<RelativeLayout>(R.id.content_container))
            }
        }
        TitleBar.back(this)
        // The five views registered here all go to onClick, which this activity overrides.
        findViewById<ImageView>(R.id.btn_dice).setOnClickListener(this)
        findViewById<Button>(R.id.btn_advisory).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_show_resolution).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_dice).setOnClickListener(this)
        setInputSetOnClickListener()
        // Before the first roll, the static default number image shows and the animated one stays
        // hidden; startAnim swaps the two.
        findViewById<ImageView>(R.id.iv_num_default).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_num).setVisibility(View.GONE)
        // The frame drawables are read back from the ImageViews only after setImageResource,
        // because the AnimationDrawable instance is the one the view holds.
        findViewById<ImageView>(R.id.iv_touzi).setImageResource(R.drawable.dice_frameanimation)
        centerAnimDrawable =
            findViewById<ImageView>(R.id.iv_touzi).getDrawable() as AnimationDrawable
        findViewById<ImageView>(R.id.iv_num).setImageResource(R.drawable.palace_frameanimation)
        palaceAnimDrawable = findViewById<ImageView>(R.id.iv_num).getDrawable() as AnimationDrawable
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
        val interpolator: Interpolator = LinearInterpolator()
        // A linear interpolator keeps the spin at constant speed rather than easing in and out.
        rotateAnimation.setInterpolator(interpolator)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        // A 1000 ms guard drops repeated taps on any of the handled views.
        if (!Global.isFastClick(1000)) {
            when (v?.getId()) {
                R.id.btn_advisory -> {
                    // Without card data there is nothing to order, so the user is told to retry
                    // and the fetch runs again.
                    if (diceInfoDataBeanList.size == 0) {
                        AbScreenUtils.showToast(this,"获取占星结果失败，请重试~")
                        getDiceCardsReq(this)
                        return
                    }
                    SensorsDataAnalysis.ButtonClick_CreateOrder(TAG,"button_consult_dice_voice")
                    // Item type 2 and a false tip flag are passed on; the question may still be
                    // null if the box was never edited.
                    gotoPay(
                        this,
                        findViewById<RelativeLayout>(R.id.content_container),
                        card_str,
                        etQuestionString,
                        2,
                        false
                    )
                }
                R.id.btn_dice -> {
                    // TextUtils.isEmpty treats null and "" alike, so the roll only goes ahead for
                    // 1..40 characters; 41 characters shows the toast.
                    if (!TextUtils.isEmpty(etQuestionString) && etQuestionString!!.length <= 40) {
                        Global.reviewTextData(this,
                            etQuestionString,
                            2,
                            object : Global.ReviewTextCallback {
                                // The roll starts only when the review passes. The question is
                                // stored, the animation and the five-second stop timer begin, and
                                // the input is locked so the question cannot change mid-roll. A
                                // refused review does nothing.
                                override fun onPass() {
                                    runOnUiThread {
                                        myDiceInfoDataBean.question_desc = etQuestionString
                                        startAnim()
                                        startAnimTimerTask()
                                        etClick(false)
                                    }
                                }

                                override fun onRefuse() {}
                            })

                    } else {
                        AbScreenUtils.showToast(this, "请输入1~40字以内的提问问题")
                    }
                }
                R.id.ll_show_resolution -> {
                    // Opens the parse screen with the shared companion dice data and the pick
                    // string.
                    AstrologLookoverParseActivity.launch(this,myDiceInfoDataBean,card_str)
                }
                R.id.iv_close -> {
                    finish()
                }
                R.id.tv_user_dice -> {
                    showUseAnalysisDlaolg(findViewById<RelativeLayout>(R.id.content_container))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Compares by identity so that a newer instance stored in the companion is not cleared by
        // an older one being destroyed.
        if (instance === this) instance = null
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Locking removes focus in both modes and also disables the box; unlocking restores focus in
     * both modes and requests focus.
     */
    fun etClick(enable: Boolean) {
        if (enable) {
            findViewById<EditText>(R.id.et_question).setFocusableInTouchMode(true)
            findViewById<EditText>(R.id.et_question).setFocusable(true)
            findViewById<EditText>(R.id.et_question).requestFocus()
        } else {
            findViewById<EditText>(R.id.et_question).setFocusable(false)
            findViewById<EditText>(R.id.et_question).setFocusableInTouchMode(false)
            findViewById<EditText>(R.id.et_question).setEnabled(false)
        }
    }

    fun setData() {
        diceInfoDataBeanList.let {
            // The shared companion list is cleared before it is rebuilt, so earlier matches never
            // pile up across fetches.
            myDiceInfoDataBeanList.clear()
            for (i in it.indices) {
                diceInfoDataBean = it[i]
                "${diceInfoDataBean.card_type}\n${diceInfoDataBean.card_str}"
                // Each server card is matched by type: 1 against the planet pick, 2 against the
                // constellation pick and 3 against the palace pick, with the pick compared as a
                // string to card_str. Matches are added in server order, and a later match of the
                // same type overwrites the side bean.
                if (diceInfoDataBean.card_type == 1 && select_planet.toString() == diceInfoDataBean.card_str) {
                    leftDataBean = diceInfoDataBean
                    myDiceInfoDataBeanList.add(diceInfoDataBean)
                }
                if (diceInfoDataBean.card_type == 2 && select_constellation.toString() == diceInfoDataBean.card_str) {
                    centerDataBean = diceInfoDataBean
                    myDiceInfoDataBeanList.add(diceInfoDataBean)
                }
                if (diceInfoDataBean.card_type == 3 && select_palace.toString() == diceInfoDataBean.card_str) {
                    rightDataBean = diceInfoDataBean
                    myDiceInfoDataBeanList.add(diceInfoDataBean)
                }
            }
            // The matches and the current question go into the companion bean that the parse
            // screen and the order flow later read.
            myDiceInfoDataBean.setData(myDiceInfoDataBeanList)
            myDiceInfoDataBean.question_desc = etQuestionString
           myDiceInfoDataBean.toString()
            setDataUI()
        }
    }

    fun setDataUI() {
        "leftDataBean：$leftDataBean\ncenterDataBean$centerDataBean\nrightDataBean$rightDataBean"
        "https://res.example/tarot/tarot-app/images/dice/" + leftDataBean.card_str + ".png"
        // Each side shows the card description and a picture whose file name is card_str plus
        // ".png" on a fixed base path, with the same placeholder used while loading and on error.
        findViewById<TextView>(R.id.tv_left).setText(leftDataBean.card_des)
        // Glide rejects loads for a destroyed activity, so the image loads are skipped once the
        // screen is gone.
        if (!this@AstrologicalQuestionsActivity.isDestroyed()) {
            Glide.with(this@AstrologicalQuestionsActivity)
                .load("https://res.example/tarot/tarot-app/images/dice/" + leftDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)//添加占位图
                .error(R.drawable.weijiazai)//添加错误占位图
                .into(findViewById<ImageView>(R.id.iv_left_icon))
            findViewById<TextView>(R.id.tv_center).setText(centerDataBean.card_des)
            Glide.with(this@AstrologicalQuestionsActivity)
                .load("https://res.example/tarot/tarot-app/images/dice/" + centerDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)//添加占位图
                .error(R.drawable.weijiazai)//添加错误占位图
                .into(findViewById<ImageView>(R.id.iv_center_icon))
            findViewById<TextView>(R.id.tv_right).setText(rightDataBean.card_des)
            Glide.with(this@AstrologicalQuestionsActivity)
                .load("https://res.example/tarot/tarot-app/images/dice/" + rightDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)//添加占位图
                .error(R.drawable.weijiazai)//添加错误占位图
                .into(findViewById<ImageView>(R.id.iv_right_icon))
        }
    }


    fun startAnim() {
        // Swaps the static number image for the animated one, then starts the spin and both frame
        // animations together.
        findViewById<ImageView>(R.id.iv_num).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_num_default).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.iv_rotate).startAnimation(rotateAnimation)
        centerAnimDrawable.start()
        palaceAnimDrawable.start()
    }


    var delay: Long = 5000L
    fun startAnimTimerTask() {
        // Any earlier pending stop is cancelled first, so repeated rolls never schedule two stops.
        timer?.cancel()
        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so stopping the animation, which
                // changes views, is posted to the UI thread.
                runOnUiThread {
                    "select_planet:${select_planet % 12}\nselect_palace:${select_palace % 12}"
                    stopAnim(select_planet,select_palace)
                }
            }
        }
        // The stop runs once, delay milliseconds (5000 by default) after the roll starts.
        timer!!.schedule(task, delay)
    }

    fun stopAnim(select_planet: Int,select_palace: Int) {
        // Maps a pick onto 1..12 by taking the remainder and turning 0 into 12. For example,
        // planet 12 gives 0, which becomes 12 and then frame 11; palace 25 gives 1 and then frame
        // 0; palace 36 gives 0, then 12, then frame 11.
        var planet_index = select_planet % 12
        var palace_index = select_palace % 12
        if (planet_index == 0) planet_index = 12
        if (palace_index % 12 == 0) palace_index = 12
        "planet_index:" + (planet_index % 12) + "\npalace_index:" + (palace_index % 12)
        // The constellation pick is not shown in the animation; only the planet and palace frames
        // are fixed.
        findViewById<ImageView>(R.id.iv_rotate).clearAnimation()
        centerAnimDrawable.stop()
        // selectDrawable takes a zero-based frame index, which is why 1 is subtracted from each
        // 1..12 value.
        centerAnimDrawable.selectDrawable(planet_index - 1)
        palaceAnimDrawable.stop()
        palaceAnimDrawable.selectDrawable(palace_index - 1)
        // The result row and consult button appear only after the animation has settled on its
        // frames.
        showDiceResultContent(true)
    }


    private fun setInputSetOnClickListener() {
        findViewById<EditText>(R.id.et_question).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Only the final text is kept; this field is the only source the dice and consult
            // buttons read the question from.
            override fun afterTextChanged(editable: Editable) {
                etQuestionString = editable.toString()
            }
        })
    }

    companion object {
        private val TAG = AstrologicalQuestionsActivity::class.java.simpleName
         /**
          * Companion state is shared by every instance and outlives any single screen; the payment
          * helpers read resource_type, resource_id and resource_name, and myDiceInfoDataBean
          * carries the latest roll.
          */
         var channel: String? = null
        /**
         * Holds at most one loading dialog; showloadingDialog dismisses the old one before
         * replacing it.
         */
        var loadingDialog: AlertDialog? = null
        var instance: AstrologicalQuestionsActivity? = null
        var myDiceInfoBean = MyDiceInfoBean()
        var myDiceInfoDataBean = AstrologicalDiceInfoBean()
        var myDiceInfoDataBeanList = ArrayList<AstrologicalDiceInfoBean.DataBean>()
        var resource_type = -1
        var resource_id = -1
        var resource_name: String = ""
        var CHANNEL_KEY: String = "CHANNEL_KEY"

        /**
         * 跳转
         */
        fun launch(context: Context, vararg params: String) {
            val intent = Intent(context, AstrologicalQuestionsActivity::class.java)
            if (params.isNotEmpty()) {

                // Only the first vararg is used, as the channel extra; any further values are
                // ignored.
                intent.putExtra(CHANNEL_KEY, params[0])
                "-----Launch----channel-----" + params[0]
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws an exception.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * 根据物品id获取物品价格 （金额）
         */
        private fun getPayNum(item_id: Int): Double {
            // Ids 4, 5 and 6 map to fixed amounts, for example id 5 gives 29.0, or 2.0 when
            // Global.isTest is set; any other id returns 0.0.
            var payNum = 0.0
            when (item_id) {
                4 -> {
                    payNum = if (Global.isTest) 1.0 else 12.0
                }
                5 -> {
                    payNum = if (Global.isTest) 2.0 else 29.0
                }
                6 -> {
                    payNum = if (Global.isTest) 3.0 else 49.0
                }
            }
            return payNum
        }

        fun gotoPay(
            activity: Activity, parent: View, card_str: String,
            question_des: String?, item_type: Int, is_show_tip: Boolean

        ) {
            val hashMap = HashMap<String, String>()
            "-----card_str-----$card_str"
            // The payment popup gets a map that tags the item as "DICE", along with an order bean
            // carrying the pick string and the question.
            hashMap["item_id"] = "DICE"
            val payPopwinBean = PayPopwinBean()
            payPopwinBean.item_type = item_type
            // The bean's tip flag is always false here; the caller's is_show_tip reaches only
            // GotoPayCallback.
            payPopwinBean.is_show_tip = false
            payPopwinBean.item_group = Constants.ItemGroupConstants.DICE_VOICE_GROUP
            payPopwinBean.hashMap = hashMap
            val createOrderBean = PayPopwinBean.CreateOrderBean()
            createOrderBean.card_str = card_str
            createOrderBean.question_des = question_des
            payPopwinBean.setCreateOrderBean(createOrderBean)
             "-----PayPopwinBean-----$payPopwinBean"
             "-----CreateOrderBean-----$createOrderBean"
            // The payment outcome is handled by GotoPayCallback, which gets the activity, the
            // question and the tip flag.
            Payment.startPay(activity,parent, payPopwinBean, GotoPayCallback(activity, question_des, is_show_tip))
        }


        fun queryUserReq(activity: Activity) {
            HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
                override fun onSuccess(t: Any?) {
                    (activity as BaseActivity).runOnUiThread {
                    }
                }

                override fun onFail() {}
                override fun onLoginExpired() {
                    (activity as BaseActivity).runOnUiThread {
                        AbScreenUtils.showToast(activity, "登录信息过期，请重新登录")
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            })
        }


        /**
         * 问问题 提问通过优惠券支付
         */
        fun showSelectBountyDialog(
            activity: Activity,
            view: View,
            card_str: String,
            question_desc: String?,
            isShowTip: Boolean
        ) {
            // Requests the user's ask coupons with the arguments 2 and 0;
            // SelectBountyDialogCallback handles the result with the same context values.
            HttpUtils.getMyAskCoupons(2,
                0,
                SelectBountyDialogCallback(activity,view,card_str,question_desc,isShowTip))
        }

        /**
         * 查询用户是否有优惠券权益
         */
        fun showSelectBountyDialogForKindsResource(activity: Activity,
                                                   view: View,
                                                   card_str: String,
                                                   question_desc: String?,
                                                   isShowTip: Boolean){
            // Requests the user's resources for the kinds 2, 4, 5 and 9; KindsResourceCallback
            // gets the same context values.
            HttpUtils.getUserKindsResourceRequest(
                intArrayOf(2,4,5,9),
                0,
                KindsResourceCallback(activity,view,card_str,question_desc,isShowTip))

        }


        /**
         * 显示付费选择弹窗
         */
        fun showRealSelectBountyDialog(
            activity: Activity, view: View, card_str: String, question_desc: String?, isShowTip: Boolean,
            isHadCoupons: Boolean// 是否有优惠券
        ) {
            try {
                // Starts a refresh of the app's pay item list; this call returns before the list
                // below is read, so the list used here may be the one already cached.
                SplashActivity.getAppPayItemListData()
            "-----showSelectBountyDialog---type-----${AstrolabeAskActivity.type}"
            val dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_select_expert_ask_dice, null)
            val dialog: AlertDialog =
                AlertDialog.Builder(activity).setView(dialogView).create()
            val tvDesc = dialogView.findViewById<TextView>(R.id.tv_pay_desc)
            tvDesc.text =
                "星座达人通过骰子，可以对个人短期规划进行精准判断，帮助你对三个月内的生活做出合理的规划，解决情感、财运、事业、健康等各方面的问题。"
            // Item groups of type 2 are read from the cached list. The code below indexes items 0
            // and 1, so fewer than two items throws, and the catch treats that like a network
            // failure.
            val payItemBeans = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 2)
            var payNum = 0.0
            // With a coupon, the first item is marked and given the companion's resource type, id
            // and name, which the adapter later reports through isItemHadCoupons.
            if (isHadCoupons) {
                payItemBeans[0].isHadCoupons = true
                payItemBeans[0].resource_type = (resource_type)
                payItemBeans[0].resource_id = (resource_id)
                payItemBeans[0].resource_name = (resource_name)
                "-----resource_type-----$resource_type"
            }
            // More than three items use the regular layout manager; three or fewer use a grid with
            // one column per item.
            if (payItemBeans.size > 3) {
                dialogView.findViewById<RecyclerView>(R.id.recyclerview)
                    .setLayoutManager(SVIPItemFragment.getRegularLayoutManager(activity))
            } else {
                dialogView.findViewById<RecyclerView>(R.id.recyclerview)
                    .setLayoutManager(
                        SVIPItemFragment.getGridLayoutManager(
                            activity,
                            payItemBeans.size
                        )
                    )
            }
            // The second item is preselected: gross is in hundredths, so a gross of 2900 gives a
            // payNum of 29.0. A tap on another item overwrites both values.
            var itemId = payItemBeans[1].id.toInt()
            var adapter = PayItemNewAdapter(payItemBeans, activity)
            payNum = payItemBeans[1].gross.toDouble() / 100
            adapter.setOnClickItemListener(object : PayItemNewAdapter.OnClickItemListener {
                override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
                    itemId = item.id.toInt()
                    payNum = item.gross.toDouble() / 100
                }
            })
            dialogView.findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
            dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(
                View.OnClickListener {
                    dialog.dismiss()
                })
            dialogView.findViewById<Button>(R.id.btn_tarot_ask).setOnClickListener(
                View.OnClickListener {
                    dialog.dismiss()
                    // Confirming always closes the dialog first, then either spends the coupon on
                    // the selected item or creates a paid order at the selected price.
                    if (adapter.isItemHadCoupons()) {
                        payWithCoupons(activity, view, itemId, card_str, question_desc, isShowTip)
                    } else {
                        diceCreateOrderReq(activity,
                            view,
                            itemId,
                            payNum,
                            card_str,
                            question_desc,
                            isShowTip)
                    }
                })
            // The dialog cannot be dismissed by back or an outside tap; it closes only through its
            // close button or the confirm button.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
            } catch (e: Exception) {
                // Any failure while building the dialog shows a network-error toast and requests
                // the pay item list again, so a later attempt may find it ready.
                ToastUtils.showInCenter(activity, "网络异常，请检查网络后重试！")
                SplashActivity.getAppPayItemListData()
            }

        }


        /**
         * 使用优惠券付款
         */
        private fun payWithCoupons(
            activity: Activity,
            parent: View,
            item_id: Int,
            card_str: String,
            question_des: String?,
            is_show_tip: Boolean

        ) {
            // Shows the shared loading dialog before the order request; what happens to it after
            // the request is left to PayWithCouponsCallback.
            showloadingDialog(activity)
            val hashMap = HashMap<String, String>()
            "-----card_str-----$card_str"
            hashMap["item_id"] = "DICE"
            val extra_dataJson = JSONObject()
            try {
                // The resource id goes into the order's extra data only when the resource type is
                // 9; otherwise an empty JSON object is sent.
                if (resource_type == 9) {
                    extra_dataJson.put("resource_id", resource_id)
                }
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
            // The coupon order carries the item id, the pick string, the question and the extra
            // data; the callback also gets the "DICE" map and the pick string for what follows.
            HttpUtils.createOrder(
                activity,
                item_id,
                card_str,
                question_des,
                extra_dataJson,
                PayWithCouponsCallback(activity,parent,hashMap,question_des,is_show_tip,card_str))
        }

        /**
         * 创建骰子订单
         */
        fun diceCreateOrderReq(
            activity: Activity, parent: View,
            item_id: Int, item_price: Double,
            card_str: String, question_des: String?, is_show_tip: Boolean

        ) {
            // Same loading step as the coupon path, but the order goes through diceCreateOrder,
            // and its callback also gets the price chosen in the dialog.
            showloadingDialog(activity)
            val hashMap = HashMap<String, String>()
            hashMap["item_id"] = "DICE"
            HttpUtils.diceCreateOrder(activity,
                item_id,
                card_str,
                question_des,
                DiceCreateOrderCallback(activity,parent,hashMap,item_price,question_des,is_show_tip,card_str))
        }


        /**
         * 显示加载中dialog
         */
        fun showloadingDialog(activity: Activity?) {
           // The activity must not be null, because the `!!` throws NullPointerException on null.
           var loadingDialogView = LayoutInflater.from(activity!!)
                .inflate(R.layout.dialog_loading, null)
            // A dialog that is still tracked is dismissed before a new one replaces it, so only
            // one loading dialog is referenced at a time.
            if (loadingDialog != null) for (i in 0..0) loadingDialog!!.dismiss()
            loadingDialog =
                AlertDialog.Builder(activity).setView(loadingDialogView).create()
            val loadingView =
                loadingDialogView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
            loadingView.showLoading()
            // The loading dialog cannot be cancelled by the user; it stays until code elsewhere
            // dismisses it.
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.show()
            AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
        }

    }


}
