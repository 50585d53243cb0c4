/*
 * Shows a full-screen bottom popup over DatingSelectTypeActivity with the card of one matched
 * expert: avatar, name, good-rate percentage, fans, labels, gender and a voice intro. Construction
 * inflates the layout, wires the four clickable views and fills the card from the match the
 * activity already holds. The refresh button requests a new match from HttpUtils using the
 * activity's current sex and price choices. On a usable answer it redraws the card and stores the
 * result back on the activity. Closing the card stops voice playback and opens RetainPopupWin,
 * whose match button builds a new MatchPopupWin again.
 */
package com.norvanex.zhunzhun.function.speedDating.popwin

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.function.speedDating.FlashMatchBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.stream.Collectors

/**
 * 外部调用入口：MatchPopupWin.showPop(activity, view)
 */

class MatchPopupWin(activity: Activity, view: View) : PopupWindow(activity), View.OnClickListener{
    /**
     * Inflated with a null parent so it can become the popup's content view; every findViewById in
     * this class searches this one tree.
     */
    private var rootView: View = LayoutInflater.from(activity).inflate(R.layout.popwin_match, null)
    private val mActivity: Activity = activity                      // 外部 Activity 上下文
    private val mView : View = view
    /**
     * The expert currently on the card. It stays null until init or a refresh supplies data, and
     * the voice, chat and tracking code all read it.
     */
    private var matchExpertBean: FlashMatchBean.DataBean? = null

    /**
     * Requires API N because setUIData joins the labels with a Java stream.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        this.contentView = rootView
        initViews()
        // Width and height fill the screen, so the layout itself places the card and covers the
        // rest of the activity.
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        // A transparent ColorDrawable background, so only what the layout draws is visible.
        this.setBackgroundDrawable(ColorDrawable(0))
        // When the activity passes Global.isActivityEnable, the card starts from the match the
        // activity has stored. mActivity must then be a DatingSelectTypeActivity for the cast to
        // hold.
        if (Global.isActivityEnable(mActivity)) {
            matchExpertBean = (mActivity as DatingSelectTypeActivity).flashMatchBean?.data
            setUIData(matchExpertBean!!)
        }
        // The expert page view is tracked only when a match with an expert_id was loaded.
        matchExpertBean?.expert_id?.let {
            SensorsDataAnalysis.pageViewExpertTrack(
                TAG, SensorsDataManager.getReferrer(),
                it
            )
        }
    }

    private fun initViews() {
        rootView.findViewById<ImageView>(R.id.iv_close_match).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_voice_time).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_refresh).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_go_to_test).setOnClickListener(this)
    }

    /**
     * Every way of closing, including the close button, ends the timed tracking event before the
     * window goes away.
     */
    override fun dismiss() {
        //页面关闭埋点
        SensorsDataAnalysis.trackTimerEnd()
        super.dismiss()
    }

    /**
     * Each selection is read from DatingSelectTypeActivity's static fields and checked in turn.
     * The first check that fails shows its toast and stops before any request is sent.
     */
    fun getFlashMatchData() {
        if (if(TextUtils.isEmpty("${DatingSelectTypeActivity.sexSelect}")) true else false){
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_sex))
            return
        }
        if (TextUtils.isEmpty(DatingSelectTypeActivity.askSelect)){
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_ask))
            return
        }
        if (TextUtils.isEmpty(
                if ("${DatingSelectTypeActivity.selectLeftPrice}"
                        .isNullOrEmpty()) "" else "${DatingSelectTypeActivity
                    .selectLeftPrice}")) {
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_chat_price))
            return
        }
        if(TextUtils.isEmpty(
                if ("${DatingSelectTypeActivity
                    .selectRightPrice}".isNullOrEmpty()
                 ) ""
                else "${DatingSelectTypeActivity.selectRightPrice}")) {
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_chat_price))
            return
        }
        // The price range is sent as one string: the left bound, a dash, then the right bound. For
        // example, 50 and 100 give "50-100".
        var priceStr = "${DatingSelectTypeActivity.selectLeftPrice}" +
                "-${DatingSelectTypeActivity.selectRightPrice}"

        HttpUtils.getFlashMatchResp(DatingSelectTypeActivity.sexSelect,
            priceStr,0,object : HttpUtils.HttpCallback {
                // A failed request shows nothing and leaves the current card as it is.
                override fun onFail() {

                }

                override fun onLoginExpired() {
                    // Posted to the UI thread because it shows a toast and starts an activity.
                    mActivity.runOnUiThread(Runnable {
                        AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_toast_login_invalid))
                        LoginActivity.launch(mActivity, Gson().toJson(LoginParamsBean()))
                    })
                }

                override fun onSuccess(result: Any?) {
                    // The result is cast to FlashMatchBean and the card is changed on the UI
                    // thread, since views may only be touched there.
                    mActivity.runOnUiThread(Runnable {
                        val flashMatchBean = result as FlashMatchBean
                        // Codes 1940 and 1022 only toast and keep the current card. Any other code
                        // with data replaces the card and writes the result back to the activity, so both
                        // hold the same match.
                        when(flashMatchBean.state?.code){
                            1940->{
                                //1940 无符合条件的专家
                                AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_match_expert_no))
                            }
                            1022->{
                                //1022 系统异常
                                AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_system_busy))
                            }
                            else->{
                                // A response with no data keeps both the current card and the
                                // activity's stored match unchanged.
                                if (flashMatchBean.data != null){
                                    matchExpertBean = flashMatchBean.data
                                    (mActivity as DatingSelectTypeActivity).flashMatchBean = flashMatchBean
                                    setUIData(matchExpertBean!!)
                                }
                            }
                        }
                    })
                }
            })
    }

    override fun onClick(v: View) {
        // Clicks that Global.isFastClick flags for this 800 interval are dropped, so a double tap
        // cannot fire a request or a chat twice.
        if (!Global.isFastClick(800L)) {
            when {
                // Views are matched by identity against the same inflated tree, so each branch
                // handles exactly one of the views wired in initViews.
                v == rootView.findViewById<ImageView>(R.id.iv_close_match) -> {
                    dismiss()

                    // Playback is stopped only while DatingSelectTypeActivity.instance is enabled.
                    // The cast, however, is applied to mActivity, which must be that activity
                    // type.
                    if (Global.isActivityEnable(DatingSelectTypeActivity.instance)){
                        (mActivity as DatingSelectTypeActivity).stopPlayVoice()
                    }


                    // The retain popup is anchored to the same view, and its match button rebuilds
                    // this popup from the activity's stored match.
                    RetainPopupWin.showPop(mActivity, mView)
                }
                v == rootView.findViewById<TextView>(R.id.tv_voice_time) -> {
                    //播放语音
                    if (Global.isActivityEnable(DatingSelectTypeActivity.instance)){
                        (mActivity as DatingSelectTypeActivity).voicePlay(matchExpertBean?.voice_intro)
                    }
                }
                // Voice is stopped first so the previous expert's intro does not keep playing over
                // the refreshed card.
                v == rootView.findViewById<LinearLayout>(R.id.ll_refresh) -> {
                    //停止播放语音
                    if (Global.isActivityEnable(DatingSelectTypeActivity.instance)){
                        (mActivity as DatingSelectTypeActivity).stopPlayVoice()
                    }

                    //重新获取匹配专家
                    getFlashMatchData()
                }
                // The chat starts with the current card's expert_id and avatar; both are null if
                // no match has been loaded.
                v == rootView.findViewById<Button>(R.id.btn_go_to_test) -> {
                    //去语音聊天的埋点 专家
                    SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat",
                        "${matchExpertBean?.expert_id}")
                    //语音聊天的逻辑
                    VoiceChatManager.expertVoiceProcess(mActivity, matchExpertBean?.expert_id, matchExpertBean?.expert_avatar, 1)
                }
            }
        }
    }

    /**
     * Runs at construction and again after each successful refresh, and every call overwrites the
     * existing card in place. A null voice length clears its text, a voice length of 15 shows as
     * "15s", and labels ["a", "b"] show as "a | b".
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setUIData(matchExpertBean: FlashMatchBean.DataBean){
        //专家头像
        Glide.with(mActivity).load(matchExpertBean.expert_avatar+"?"+ DateUtils.getCurrentTime())
            .placeholder(R.drawable.head_moren)
            .error(R.drawable.head_moren)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(rootView.findViewById<CircleImageView>(R.id.iv_avatar))
        //专家名
        rootView.findViewById<TextView>(R.id.tv_talent_name).text = matchExpertBean.expert_name
        //好评率
        var goodRateText = matchExpertBean.good_rate
        //转为百分比显示
        if (!TextUtils.isEmpty(matchExpertBean.good_rate)) {
            // An empty good_rate is shown as is. Otherwise it is parsed as a fraction and
            // formatted as a percent with at most two decimals, so "0.9876" becomes 98.76% in a
            // locale such as US English.
            var goodRate = "${matchExpertBean.good_rate}".toDouble()
            var percent: NumberFormat = NumberFormat.getPercentInstance()
            percent.setMaximumFractionDigits(2)
            goodRateText = percent.format(goodRate)
        }
        rootView.findViewById<TextView>(R.id.tv_score).text = goodRateText
        //最近聊天时间
        rootView.findViewById<TextView>(R.id.tv_last_chat_time).text = matchExpertBean.last_chat_time
        //关注数
        rootView.findViewById<TextView>(R.id.tv_fans_num).text = matchExpertBean.follow_num
        //语音时长
        rootView.findViewById<TextView>(R.id.tv_voice_time).text = matchExpertBean.voice_intro_time?.let { "${it}s" } ?: ""
        //标签
        rootView.findViewById<TextView>(R.id.tv_expert_label).text =
            matchExpertBean.labels?.stream()?.collect(Collectors.joining(" | "))

        //性别设置
        if (matchExpertBean.sex == 1) {
            // Only sex 1 and 0 change the gender icon and background; any other value leaves
            // whatever the previous card set.
            Glide.with(mActivity).load(R.drawable.icon_man)
                .placeholder(R.drawable.icon_man)
                .error(R.drawable.icon_man)
                .into(rootView.findViewById<ImageView>(R.id.iv_talent_gender))
            rootView.findViewById<LinearLayout>(R.id.ll_gender)
                .background = mActivity.getDrawable(R.drawable.shape_expert_gender_bg_1)
        }else if (matchExpertBean.sex == 0){
            Glide.with(mActivity).load(R.drawable.icon_women)
                .placeholder(R.drawable.icon_women)
                .error(R.drawable.icon_women)
                .into(rootView.findViewById<ImageView>(R.id.iv_talent_gender))
            rootView.findViewById<LinearLayout>(R.id.ll_gender)
                .background = mActivity.getDrawable(R.drawable.shape_expert_gender_bg)
        }
    }

    private fun pvEvent(){
    }

    companion object {
        /**
         * Holds the most recently shown instance; showPop replaces it on every call.
         */
        var matchPopupWin: MatchPopupWin? = null
        /**
         * Used as the page name in the tracking calls.
         */
        var TAG = MatchPopupWin::class.java.simpleName
        /**
         * A null activity or view throws at the !! below. Each call builds a new popup, whose
         * constructor reads the activity's current match, and keeps it in matchPopupWin.
         */
        fun showPop(activity: Activity?, view: View?){
            matchPopupWin = MatchPopupWin(activity!!, view!!)
            matchPopupWin?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            matchPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below rootView and mActivity, which init() reads.
     */
    init {
        init()
    }
}
