/*
 * Shows a seven-day daily card draw screen: it fetches the attendance summary, draws today's card
 * and the past cards into slots, and lets the user draw today's card, open a card's reading, share
 * the day, or claim the seventh-day reward. Progress for the current date is kept in preferences
 * under STATE_DAILY_ATTENDANCE_ plus date, as 0 (can draw), 1 (can interpret) or 2 (can share).
 * shuffle writes 1 and setDailyAttendanceState recomputes the value, while the center card, the
 * function button and onResume all branch on it. getDailyAttendanceInfo must succeed before
 * checkIn, because checkIn reads current_days from the stored info bean and date from the
 * companion. Two integer flags stop the check-in and reward requests from being sent again while
 * one is pending.
 */
package com.norvanex.zhunzhun.activity

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetDailyAttendanceInfoBeanResp
import com.norvanex.zhunzhun.bean.GetDailyAttendanceResultBeanResp
import com.norvanex.zhunzhun.bean.GetDailyAttendanceRewardBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.DailyAttendanceRewardDialog
import com.norvanex.zhunzhun.customview.LoadingDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ResourceUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.WXShareUtils

import kotlinx.android.synthetic.main.activity_daily_attendance.*

class DailyAttendanceActivity : AppCompatActivity(), View.OnClickListener {
    var loadingDialog: LoadingDialog? = null
    var rewardDialog: DailyAttendanceRewardDialog? = null
    // Set to 1 while a check-in request is pending, so repeated taps send nothing; each callback
    // sets it back to 0.
    var REQUEST_STATE_CHECK_IN = 0
    // Same guard for the reward request, reset in all three callbacks.
    var REQUEST_STATE_GET_DAILY_ATTENDANCE_REWARD = 0
    // Image key of today's card: it comes from the info response, is replaced by the drawn card in
    // checkIn, and is passed to the result screen.
    var card_img = ""

    // Card keys in slot order; checkIn appends today's card, and the slot tap handler relies on
    // that when hadSign is true.
    var joker_list: ArrayList<String> = arrayListOf()
    var cardShowAnimator: AnimatorSet? = null
    var cardDismissAnimator: AnimatorSet? = null
    // Set only when the seventh-day reward can be claimed; tapping iv_sign7 does nothing
    // otherwise, and a successful claim clears it.
    var canTakeReward = false
    var getDailyAttendanceInfoBean: GetDailyAttendanceInfoBeanResp? = null
    // True once today's card is drawn, either from sign_status or from a successful checkIn; it
    // chooses the date offset used by the slot taps.
    var hadSign = false

    // Progress values stored per date in preferences, plus the server date, held at class level so
    // every instance in the process shares it.
    companion object {
        var STATE_DAILY_ATTENDANCE_ASK_TODAY = 0 // 可以设置抽牌
        var STATE_DAILY_ATTENDANCE_INTERPRETE = 1 // 可以解读
        var STATE_DAILY_ATTENDANCE_SHARE = 2 // 已解读，可以分享
        /**
         * Server date in the dash-separated year-month-day form that getMonthAndDay and the slot
         * handler expect; it keys every preference read and write, and it stays empty until the
         * info request succeeds.
         */
        var date = ""
        var today_date = ""

        fun launch(
            context: Context
        ) {
            val intent = Intent(context, DailyAttendanceActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Sends today's draw for date. On success it records the card, appends it to joker_list, marks
    // hadSign and starts the flip animation. The non-null assertion on the info bean means a
    // successful getDailyAttendanceInfo must come first.
    private fun checkIn() {
        if (REQUEST_STATE_CHECK_IN == 0) {
            REQUEST_STATE_CHECK_IN = 1
            showLoadingDialog()
            RetrofitUtils.checkIn(this,
                date,
                object : RetrofitHttpCallback {
                    override fun onSuccess(retrofitRespBean: Any?) {
                        loadingDialog?.dismiss()
                        val bean = retrofitRespBean as GetDailyAttendanceResultBeanResp
                        loadingDialog?.dismiss()
                        card_img = bean.data.card_Str
                        joker_list.add(card_img)
                        this@DailyAttendanceActivity.hadSign = true
                        // current_days comes from the info fetched before this draw, so it counts
                        // the days before today; shuffle uses it as the index of the slot to fill.
                        shuffle(
                            bean.data.card_Str,
                            bean.data.card_des,
                            bean.data.card_explain,
                            getDailyAttendanceInfoBean?.data!!.current_days
                        )
                        REQUEST_STATE_CHECK_IN = 0
                    }

                    override fun onFail() {
                        loadingDialog?.dismiss()
                        ToastUtils.showInCenter(this@DailyAttendanceActivity, "抽牌失败，请检查网络后重试！")
                        REQUEST_STATE_CHECK_IN = 0
                    }

                    // Login expiry shows the no-network view, whose retry button opens the login
                    // screen with this activity as the channel.
                    override fun onLoginExpired() {
                        loadingDialog?.dismiss()
                        mMultiStatusView.showNoNetwork()
                        REQUEST_STATE_CHECK_IN = 0
                    }
                })
        }
    }


    // A tap on the center card draws when today's stored state is 0; any other stored value opens
    // the reading for date and card_img.
    private fun clickCenterCard() {
        when (SPUtils.getInt(this, "STATE_DAILY_ATTENDANCE_$date", 0)) {
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_ASK_TODAY -> {
                checkIn()
            }
            else -> {
                DailyAttendanceResultActivity.launch(
                    this,
                    date,
                    card_img
                )
            }
        }
    }

    // card_des is split on dots, with the first part as the face and the second as the position,
    // so A.B gives 牌面：A here and 方位：B in getCardPosition. An empty string gives an empty label,
    // and a non-empty value needs at least one dot for the position.
    private fun getCardFace(cardDes: String): String {
        if (cardDes.isEmpty()) {
            return ""
        }
        val cardDesArray = cardDes.split(".")
        return "牌面：${cardDesArray[0]}"
    }

    private fun getCardPosition(cardDes: String): String {
        if (cardDes.isEmpty()) {
            return ""
        }
        val cardDesArray = cardDes.split(".")
        return "方位：${cardDesArray[1]}"
    }

    // Fetches the attendance summary, with the status view showing loading until the reply. On
    // success it stores the bean, date, sign status and card, replaces joker_list, renders
    // everything through setDailyAttendanceState, and then shows the content.
    private fun getDailyAttendanceInfo() {
        mMultiStatusView.showLoading()
        RetrofitUtils.getDailyAttendanceInfo(this,
            1,
            object : RetrofitHttpCallback {
                override fun onSuccess(retrofitRespBean: Any?) {
                    val bean = retrofitRespBean as GetDailyAttendanceInfoBeanResp
                    getDailyAttendanceInfoBean = bean
                    date = bean.data.short_message.date
                    hadSign = bean.data.sign_status == 1
                    today_date = date
                    card_img = bean.data.short_message.card

                    // The server list keeps its order here. That order is what is drawn
                    // into the slots and what the slot tap handler uses to work out dates.
                    val list = bean.data.joker_list.toMutableList()
                    // Clearing first keeps joker_list equal to the server list when this runs
                    // again after a retry or a re-login, instead of adding to it.
                    joker_list.clear()
                    joker_list.addAll(list)
                    setDailyAttendanceState(
                        bean.data.sign_status == 1,
                        bean.data.short_message.card,
                        getCardFace(bean.data.short_message.card_des),
                        getCardPosition(bean.data.short_message.card_des),
                        bean.data.short_message.card_explain,
                        list.toTypedArray(),
                        bean.data.current_days,
                        bean.data.reward_status
                    )

                    mMultiStatusView.showContent()
                }

                override fun onFail() {
                    mMultiStatusView.showError()
                }

                override fun onLoginExpired() {
                    // Expired login clears the stored user data before showing the no-network
                    // view.
                    Global.clearUserData(this@DailyAttendanceActivity)
                    mMultiStatusView.showNoNetwork()
                }
            })
    }


    // True only when a screenshot path is saved for date and that file decodes to a bitmap;
    // setDailyAttendanceState uses this to move a drawn day to the share state.
    private fun hadScreenShotSPFile(): Boolean {
        val fileName = SPUtils.getString(this, "SCREEN_SHOT_FILE_NAME_$date", "")
        val bitmap = BitmapFactory.decodeFile(fileName)
        return !TextUtils.isEmpty(fileName) && bitmap != null
    }


    // Before the draw, the center card stays tappable and shows the month-day label with the
    // not-drawn marker. After the draw, it loads the card image and shows the face, position and
    // explanation. When hidden, the explanation uses INVISIBLE rather than GONE, so it keeps its
    // space in the layout.
    private fun setCenterJokerAndBelowText(
        hadCheckIn: Boolean,
        card_img: String?,
        card_face: String?,
        card_position: String?,
        card_explain: String?
    ) {
        if (!hadCheckIn) {
            iv_attendanceFrontCard.isEnabled = true

            tv_date.text = getMonthAndDay(date)
            tv_date.visibility = View.VISIBLE
            tv_unAttendanceSymbol.visibility = View.VISIBLE
            tv_card_face.visibility = View.GONE
            tv_card_position.visibility = View.GONE
            tv_card_explain.visibility = View.INVISIBLE
        } else {
            Glide.with(this)
                .load("https://cdn.cardapp.example/tarot/tarot-app/images/card/$card_img.jpg")
                .placeholder(R.drawable.pai)
                .error(R.drawable.pai_shibai)
                .into(iv_attendanceFrontCard)

            tv_date.visibility = View.GONE
            tv_unAttendanceSymbol.visibility = View.GONE

            tv_card_face.text = card_face
            tv_card_position.text = card_position
            tv_card_explain.text = card_explain

            tv_card_face.visibility = View.VISIBLE
            tv_card_position.visibility = View.VISIBLE
            tv_card_explain.visibility = View.VISIBLE
        }
    }


    // Picks the function button image from today's stored state; a value outside 0 to 2 leaves the
    // current image in place.
    private fun setFuncButtonState() {
        val result = SPUtils.getInt(
            this,
            "STATE_DAILY_ATTENDANCE_$date",
            0
        )
        when (result) {
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_ASK_TODAY -> {
                iv_func.setImageResource(R.drawable.btn_qjrq)
            }
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_INTERPRETE -> {
                iv_func.setImageResource(R.drawable.btn_jd)
            }
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_SHARE -> {
                iv_func.setImageResource(R.drawable.btn_fxrq)
            }
        }
    }


    // Routes the fixed views to onClick and gives each of the seven slots, iv_card1 to iv_card7,
    // its own handler.
    private fun setViewsOnClick() {
        iv_back.setOnClickListener(this)
        tv_rewardRecord.setOnClickListener(this)
        iv_rewardRecord.setOnClickListener(this)
        iv_attendanceFrontCard.setOnClickListener(this)
        iv_func.setOnClickListener(this)
        iv_sign7.setOnClickListener(this)


        // A tapped slot that holds a card opens that day's reading; a slot past the end of
        // joker_list shows a not-yet-signed toast. Analytics tracking runs even when
        // Global.isFastClick makes the tap do nothing.
        for (i in 0..6) {
            findViewById<ImageView>(ResourceUtils.getResourceId(this, "iv_card" + (i + 1))).setOnClickListener {
                if (!Global.isFastClick(500)) {
                    if (i < joker_list.size) {
                        // The offset passed with date depends on hadSign. Once today is drawn,
                        // joker_list ends with today's card, so with 3 cards slot index 2 gives
                        // offset 0 and index 0 gives 2. Before the draw, the list holds only past
                        // days, so index 2 gives 1.
                        if (hadSign) {
                            val resultDate = DateUtils.getSetDateBySetTimeAndInternal(
                                date,
                                (joker_list.size - (i + 1)),
                                "yyyy-MM-dd",
                                "yyyy-MM-dd"
                            )
                            DailyAttendanceResultActivity.launch(
                                this@DailyAttendanceActivity,
                                resultDate,
                                joker_list.get(i)
                            )
                        } else {
                            val resultDate = DateUtils.getSetDateBySetTimeAndInternal(
                                date,
                                (joker_list.size - i),
                                "yyyy-MM-dd",
                                "yyyy-MM-dd"
                            )
                            DailyAttendanceResultActivity.launch(
                                this@DailyAttendanceActivity,
                                resultDate,
                                joker_list.get(i)
                            )
                        }
                    } else {
                        ToastUtils.showInCenter(this@DailyAttendanceActivity, "该日还未签到")
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }


    // Flips the center card to reveal the drawn card: the back view gets the image, and the out
    // and in rotate animators run on the front and back views together. The stored state moves to
    // 1 at once, before the animation ends, while the slot, progress bar, hint and button are
    // updated in the end listener.
    private fun shuffle(
        card_Str: String,
        card_des: String,
        card_explain: String,
        current_days: Int
    ) {
        iv_attendanceBackCard.visibility = View.VISIBLE
        Glide.with(this)
            .load("https://cdn.cardapp.example/tarot/tarot-app/images/card/$card_Str.jpg")
            .placeholder(R.drawable.pai)
            .error(R.drawable.pai_shibai)
            .into(iv_attendanceBackCard)
        cardShowAnimator =
            AnimatorInflater.loadAnimator(this, R.animator.rotate_in_anim) as AnimatorSet
        cardDismissAnimator =
            AnimatorInflater.loadAnimator(this, R.animator.rotate_out_anim) as AnimatorSet
        // Camera distance scales with screen density; at density 2.0 it is 32000.
        val mDistance = 16000 * resources.displayMetrics.density
        iv_attendanceFrontCard.cameraDistance = mDistance
        iv_attendanceBackCard.cameraDistance = mDistance
        cardDismissAnimator?.setTarget(iv_attendanceFrontCard)
        cardShowAnimator?.setTarget(iv_attendanceBackCard)
        cardDismissAnimator?.start()
        cardShowAnimator?.start()

        SPUtils.putInt(
            this,
            "STATE_DAILY_ATTENDANCE_$date",
            STATE_DAILY_ATTENDANCE_INTERPRETE
        )
        // The listener is added right after start and fires when the dismiss animation on the
        // front card ends.
        cardDismissAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setCenterJokerAndBelowText(
                    true,
                    card_Str,
                   getCardFace(card_des),
                    getCardPosition(card_des),
                    card_explain
                )

                // The new card goes into slot current_days + 1; with 2 earlier days it fills
                // iv_card3.
                Glide.with(this@DailyAttendanceActivity)
                    .load("https://cdn.cardapp.example/tarot/tarot-app/images/card/$card_Str.jpg")
                    .placeholder(R.drawable.pai)
                    .error(R.drawable.pai_shibai)
                    .into(
            findViewById<ImageView>(
                ResourceUtils.getResourceId(
                    this@DailyAttendanceActivity,
                    "iv_card" + (current_days + 1)
                )
            )
        )

                // current_days of 6 means today is the seventh draw, so the reward icon is
                // highlighted and becomes claimable. Otherwise the day's bar gets its day0N
                // drawable; for example, current_days 2 gives day03 on iv_sign3.
                if (current_days == 6) {
                    iv_sign7.setImageResource(R.drawable.rq_reward_hl)


                    canTakeReward = true
                } else {
                    ResourceUtils.setDrawableWithName(
                        this@DailyAttendanceActivity,
                        findViewById<ImageView>(
                            ResourceUtils.getResourceId(
                                this@DailyAttendanceActivity,
                                "iv_sign" + (current_days + 1)
                            )
                        ), "day0" + (current_days + 1)
                    )
                }
                // The hint uses the new count, and a count of 7 switches it to the claim text.
                tv_attendanceDaysHint.text = getAttendanceDaysHint(current_days + 1 == 7, current_days + 1)


                iv_func.setImageResource(R.drawable.btn_jd)
            }
        })
    }

    // Builds the streak text with the day count highlighted. The prefix before the number is six
    // characters, so the span starts at 6 and, for 3 days, covers [6, 7). In the text shown before
    // seven days, a second span highlights the last six characters, the coin range.
    fun getAttendanceDaysHint(isReachSevenDays: Boolean, current_days: Int): SpannableString {
        var string = ""
        if (isReachSevenDays) {
            string = "你已连续抽取${current_days}天，快去领取星币奖励吧"
        } else {
            string = "你已连续抽取${current_days}天，连续七天即可获得1-20星币"
        }
        var spannableString = SpannableString(string)
        var colorSpan = ForegroundColorSpan(Color.parseColor("#FFEE7C"))
        var colorSpan2 = ForegroundColorSpan(Color.parseColor("#FFEE7C"))
        if (isReachSevenDays) {
            spannableString.setSpan(colorSpan, 6, 6 + current_days.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableString.setSpan(colorSpan, 6, 6 + current_days.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(colorSpan2, string.length - 6, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }


    // Routes taps on the fixed views unless Global.isFastClick(1000) reports a fast click;
    // iv_sign7 claims the reward only when canTakeReward is set. Analytics tracking runs for every
    // tap, ignored ones included.
    @SensorsDataInstrumented
    override fun onClick(p0: View?) {
        if (!Global.isFastClick(1000)) {
            when (p0?.id) {
                iv_back.id -> {
                    finish()
                }
                tv_rewardRecord.id, iv_rewardRecord.id -> {
                    DailyAttendanceRecordActivity.launch(this)
                }
                iv_attendanceFrontCard.id -> {
                    clickCenterCard()
                }
                iv_func.id -> {
                    clickFuncButton()
                }
                iv_sign7.id -> {
                    if (canTakeReward) {
                        getDailyAttendanceReward()
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(p0)
        ThinkingDataAutoTrackHelper.trackViewOnClick(p0, "")
    }


    // For the function button, state 0 draws, state 1 opens the reading of today's card and state
    // 2 shares the day through the share helper.
    private fun clickFuncButton() {
        when (SPUtils.getInt(
            this,
            "STATE_DAILY_ATTENDANCE_$date",
            0
        )) {
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_ASK_TODAY -> {
                checkIn()
            }
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_INTERPRETE -> {
                DailyAttendanceResultActivity.launch(this, date, card_img)
            }
            DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_SHARE -> {
                WXShareUtils.shareToWeixin(this, date)
            }
        }
    }

    // Listeners and the status view are set up before the first fetch, whose callbacks drive
    // mMultiStatusView.
    override fun onCreate(savedInstanceState: Bundle?) {

        TAPushTrackHelper.onCreateIntent(this);super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_attendance)
        StatusBarUtils.setImmersiveStatusBar(this)
        setViewsOnClick()
        initMultiStatusView()
        getDailyAttendanceInfo()
    }

    // Refreshes the button from the stored state each time the screen returns. When
    // LoginActivity.channel names this activity, the channel is cleared and the info is fetched
    // again, which follows the re-login started from the retry view. The share request flag is
    // reset to 0 here.
    override fun onResume() {
        super.onResume()
        setFuncButtonState()
        if (TextUtils.equals(LoginActivity.channel, "DailyAttendanceActivity")) {
            LoginActivity.channel = ""
            getDailyAttendanceInfo()
        }
        WXShareUtils.REQUEST_SHARE_TO_WEIXIN = 0
    }

    // Renders the whole week from server data: the center card and labels, a slot image for each
    // drawn day with the plain back for the rest up to six, the progress bars, and the reward icon
    // and hint; it then reconciles the stored state. Any exception is printed, and the remaining
    // rendering is skipped.
    fun setDailyAttendanceState(
        hadCheckIn: Boolean,
        card_img: String?,
        card_face: String?,
        card_position: String?,
        card_explain: String?,
        joker_list: Array<String>,
        current_days: Int,
        had_take_reward: Int
    ) {
        try {

            setCenterJokerAndBelowText(
                hadCheckIn,
                card_img,
                card_face,
                card_position,
                card_explain
            )

            if (joker_list.isNotEmpty()) {
                for ((i, bean) in joker_list.withIndex()) {
                    Glide.with(this)
                        .load("https://cdn.cardapp.example/tarot/tarot-app/images/card/$bean.jpg")
                        .placeholder(R.drawable.pai)
                        .error(R.drawable.pai)
                        .into(
                            findViewById<ImageView>(
                                ResourceUtils.getResourceId(
                                    this,
                                    "iv_card" + (i + 1)
                                )
                            )
                        )
                }
            }

            // Slots after the last drawn day, up to iv_card6, get the plain back image; with 4
            // cards this covers iv_card5 and iv_card6.
            for (i in joker_list.size until 6) {
                Glide.with(this)
                    .load(R.drawable.pai)
                    .placeholder(R.drawable.pai)
                    .error(R.drawable.pai)
                    .into(
                        findViewById<ImageView>(
                            ResourceUtils.getResourceId(
                                this,
                                "iv_card" + (i + 1)
                            )
                        )
                    )
            }


            if (joker_list.isNotEmpty()) {
                for (i in joker_list.indices) {
                    ResourceUtils.setDrawableWithName(
                        this,
                        findViewById<ImageView>(
                            ResourceUtils.getResourceId(
                                this,
                                "iv_sign" + (i + 1)
                            )
                        ), "day0" + (i + 1)
                    )
                }
            }


            // Bars after the last drawn day, up to iv_sign6, get the empty bar1 image.
            for (i in joker_list.size until 6) {
                findViewById<ImageView>(ResourceUtils.getResourceId(this, "iv_sign" + (i + 1)))
                    .setImageResource(R.drawable.bar1)
            }

            // Before today's draw, the next bar, iv_sign(current_days + 1), gets the today marker;
            // with current_days of 6 or more, no such bar exists among the first six.
            if (!hadCheckIn) {
                if (current_days <= 5) {
                    findViewById<ImageView>(
                        ResourceUtils.getResourceId(
                            this,
                            "iv_sign" + (current_days + 1)
                        )
                    ).setImageResource(R.drawable.bar_2)
                }
            }

            // current_days of 7 means the week is complete: reward_status 1 shows the claimed
            // icon, and any other value highlights the icon and makes it claimable. Every other
            // count shows the disabled icon.
            if (current_days == 7) {
                if (had_take_reward == 1) {
                    iv_sign7.setImageResource(R.drawable.rq_reward_ylu)
                    tv_attendanceDaysHint.text = getAttendanceDaysHint(true, current_days)

                } else {
                    iv_sign7.setImageResource(R.drawable.rq_reward_hl)
                    tv_attendanceDaysHint.text = getAttendanceDaysHint(true, current_days)

                    canTakeReward = true
                }
            } else {
                iv_sign7.setImageResource(R.drawable.rq_reward_dis)
                tv_attendanceDaysHint.text = getAttendanceDaysHint(false, current_days)
            }

            val status = SPUtils.getInt(
                this,
                "STATE_DAILY_ATTENDANCE_$date",
                0
            )

            // A stored 1 is kept as it is. Otherwise a drawn day becomes 2 if a screenshot file
            // exists for date and 1 if not, and an undrawn day is reset to 0; setFuncButtonState
            // then reads the result.
            if (status != STATE_DAILY_ATTENDANCE_INTERPRETE) {
                if (hadCheckIn) {
                    if (hadScreenShotSPFile()) {
                        SPUtils.putInt(
                            this,
                            "STATE_DAILY_ATTENDANCE_$date",
                            STATE_DAILY_ATTENDANCE_SHARE
                        )
                    } else {
                        SPUtils.putInt(
                            this,
                            "STATE_DAILY_ATTENDANCE_$date",
                            STATE_DAILY_ATTENDANCE_INTERPRETE
                        )
                    }
                } else {
                    SPUtils.putInt(
                        this,
                        "STATE_DAILY_ATTENDANCE_$date",
                        STATE_DAILY_ATTENDANCE_ASK_TODAY
                    )
                }
            }
            setFuncButtonState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Takes the second and third dash-separated parts and drops one leading zero from each, so
    // month 03 and day 15 give 3月15日, and 11 and 05 give 11月5日.
    fun getMonthAndDay(date: String): String {
        var monthAndDay = ""
        var monthString = date.split("-")[1]
        var dayString = date.split("-")[2]
        monthAndDay = if (monthString[0] == '0') {
            "${monthString[1]}月"
        } else {
            "${monthString}月"
        }
        monthAndDay = if (dayString[0] == '0') {
            monthAndDay + "${dayString[1]}日"
        } else {
            monthAndDay + "${dayString}日"
        }
        return monthAndDay
    }

    /**
     * 领取奖励
     */
    fun getDailyAttendanceReward() {
        // Claims the seventh-day reward, one request at a time. On success it shows the coin value
        // divided by 100 with integer division, so 1500 and 1599 both give 15, then marks the icon
        // claimed and clears canTakeReward.
        if (REQUEST_STATE_GET_DAILY_ATTENDANCE_REWARD == 0) {
            REQUEST_STATE_GET_DAILY_ATTENDANCE_REWARD = 1
            showLoadingDialog()
            RetrofitUtils.getDailyAttendanceReward(this,
                object : RetrofitHttpCallback {
                    override fun onSuccess(retrofitRespBean: Any?) {
                        loadingDialog?.dismiss()
                        val respBean = retrofitRespBean as GetDailyAttendanceRewardBeanResp
                        showRewardDialog(respBean.data.coin / 100)
                        canTakeReward = false
                        iv_sign7.setImageResource(R.drawable.rq_reward_ylu)
                        REQUEST_STATE_GET_DAILY_ATTENDANCE_REWARD = 0
                    }

                    override fun onFail() {
                        loadingDialog?.dismiss()
                        ToastUtils.showInCenter(this@DailyAttendanceActivity, "获取奖励失败，请稍后重试！")
                        REQUEST_STATE_GET_DAILY_ATTENDANCE_REWARD = 0
                    }

                    override fun onLoginExpired() {
                        loadingDialog?.dismiss()
                        Global.clearUserData(this@DailyAttendanceActivity)
                        mMultiStatusView.showNoNetwork()
                        REQUEST_STATE_GET_DAILY_ATTENDANCE_REWARD = 0
                    }

                }
            )
        }
    }

    // Dismisses any earlier loading dialog before creating a new one, so only one stays on screen.
    private fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this, R.style.TrasnsparentNoBackDimBgDialog)
        loadingDialog?.show()
    }

    // Replaces any earlier reward dialog; choice 0 closes it, and choice 1 also finishes the
    // activity. The star coin count is set after show.
    private fun showRewardDialog(int: Int) {
        rewardDialog?.dismiss()
        rewardDialog = DailyAttendanceRewardDialog(this, R.style.TrasnsparentNoBackDimBgDialog)
        rewardDialog?.setOnClickItemListener(object : DailyAttendanceRewardDialog.OnClickItemListener {
            override fun clickItem(index: Int) {
                if ((!this@DailyAttendanceActivity.isDestroyed) || (!this@DailyAttendanceActivity.isFinishing)) {
                    runOnUiThread {
                        when (index) {
                            0 -> {
                                rewardDialog?.dismiss()
                            }
                            1 -> {
                                rewardDialog?.dismiss()
                                this@DailyAttendanceActivity.finish()
                            }
                        }
                    }
                }
            }
        })
        rewardDialog?.show()
        rewardDialog?.setStarCoin(int)

    }

    // Retry on the no-network view opens login with this activity as the channel, which onResume
    // checks before fetching again; retry on the error view fetches again directly.
    private fun initMultiStatusView() {
        mMultiStatusView.setOnRetryClickListener {view->
            if (!Global.isFastClick(800)) {
                when (view.id) {
                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.channel = "DailyAttendanceActivity"
                        LoginActivity.launch(this, Gson().toJson(bean))
                    }
                    R.id.error_retry_view -> {
                        getDailyAttendanceInfo()
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // Hands the new intent to the push tracking helper after the default handling.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this,intent);
    }


}
