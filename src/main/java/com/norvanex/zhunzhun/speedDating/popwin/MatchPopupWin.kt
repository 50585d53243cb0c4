/*
 * Shows a full-screen popup with the expert matched for the user and lets them play the expert's
 * voice intro, ask for another match, open the expert's chat entry, or close it. On construction
 * it reads the current match from the host DatingSelectTypeActivity's flashMatchBean and binds it
 * through setUIData. A refresh sends the selections held in that activity's companion fields to
 * HttpUtils.getFlashMatchResp, writes the new result back to the activity and rebinds the card.
 * Closing hands off to RetainPopupWin, whose match button builds a fresh MatchPopupWin that again
 * reads the activity's stored match. Several paths cast mActivity, so the host must be a
 * DatingSelectTypeActivity.
 */
package com.norvanex.zhunzhun.speedDating.popwin

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.speedDating.FlashMatchBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.stream.Collectors

/**
 * mView is never used to place this popup; it is only passed on to RetainPopupWin.showPop when the
 * popup is closed.
 */
class MatchPopupWin(private val mActivity: Activity, private val mView: View) :
    PopupWindow(mActivity), View.OnClickListener {
    /**
     * Inflated with no parent, so the popup's own width and height set in init decide its size.
     */
    private val rootView = LayoutInflater.from(mActivity).inflate(R.layout.popwin_match, null)

    //匹配出来的达人
    private var matchExpertBean: FlashMatchBean.DataBean? = null

    /**
     * Property initializers and init blocks run in declaration order, so rootView and the null
     * initializer of matchExpertBean are already done when init() assigns the bean. Placed above
     * them, rootView would still be null, and the bean would be reset afterwards.
     */
    init {
        init()
    }

    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        contentView = rootView
        initViews()
        // MATCH_PARENT on both sides with a transparent background makes the popup cover the whole
        // window.
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The card is bound only when Global.isActivityEnable accepts the activity. Otherwise
        // matchExpertBean stays null, and later clicks pass null ids and null voice to their
        // targets.
        if (Global.isActivityEnable(mActivity)) {
            // Reads the match already stored on the host activity; the cast requires mActivity to
            // be a DatingSelectTypeActivity.
            matchExpertBean =
                (mActivity as DatingSelectTypeActivity).flashMatchBean?.data

            Log.d(TAG, "-----matchExpertBean-----$matchExpertBean")
            setUIData(matchExpertBean!!)
        }
    }

    /**
     * This popup is the one listener for all four controls; onClick tells them apart by comparing
     * against these same views.
     */
    private fun initViews() {
        rootView.findViewById<ImageView>(R.id.iv_close_match).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_voice_time).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_refresh).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_go_to_test).setOnClickListener(this)
    }

    companion object {
        var TAG: String = MatchPopupWin::class.java.simpleName
        /**
         * Holds the instance from the latest showPop call; each call replaces it with a new one.
         */
        var matchPopupWin: MatchPopupWin? = null

        /**
         * Both arguments are force-unwrapped, so a null activity or view throws before anything is
         * shown. The popup is placed at the bottom of the view's window with no offset.
         */
        fun showPop(activity: Activity?, view: View?) {
            matchPopupWin = MatchPopupWin(activity!!, view!!)
            matchPopupWin?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            matchPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onClick(v: View) {
        // When Global.isFastClick(800) returns true, the click is dropped for every control alike.
        if (Global.isFastClick(800)) {
            return
        }
        // Each branch looks the view up again in rootView and compares it with the clicked one; a
        // view that matches none does nothing.
        if (v == rootView.findViewById<ImageView>(R.id.iv_close_match)) {
            dismiss()

            // Voice playback is stopped before the retain popup opens.
            if (Global.isActivityEnable(DatingSelectTypeActivity.getInstance() as Activity?)) {
                (mActivity as DatingSelectTypeActivity).stopPlayVoice()
            }

            // Passes the same activity and anchor on; the retain popup's match button creates a
            // new MatchPopupWin, which rereads the activity's stored match.
            RetainPopupWin.showPop(mActivity, mView)
        } else if (v == rootView.findViewById<TextView>(R.id.tv_voice_time)) {
            // Plays the bound expert's voice_intro through the host activity; with no bound match
            // this passes null.
            if (Global.isActivityEnable(DatingSelectTypeActivity.getInstance() as Activity?)) {
                Log.i(TAG, "----播放语音-----")
                (mActivity as DatingSelectTypeActivity).voicePlay(matchExpertBean?.voice_intro)
            }

        } else if (v == rootView.findViewById<LinearLayout>(R.id.ll_refresh)) {
            // Stops the current intro before asking for a new match, so the old audio does not
            // keep playing beside the new expert.
            if (Global.isActivityEnable(DatingSelectTypeActivity.getInstance() as Activity?)) {
                (mActivity as DatingSelectTypeActivity).stopPlayVoice()
            }
            getFlashMatchData()
        } else if (v == rootView.findViewById<Button>(R.id.btn_go_to_test)) {
            Log.i(TAG, "----expert_id-----" + matchExpertBean?.expert_id)
            // Passes the expert's id, avatar, name and chat price plus the constant 1 to
            // ExpertDetailActivity; this popup stays open.
            ExpertDetailActivity.getTalentChatStatusOpen(
                mActivity, matchExpertBean?.expert_id,
                matchExpertBean?.expert_avatar, matchExpertBean?.expert_name,
                matchExpertBean?.chat_price, 1
            )
        }
    }

    /**
     * Called at construction and again after each successful refresh, so every view it sets is
     * overwritten, not added to.
     */
    fun setUIData(matchExpertBean: FlashMatchBean.DataBean) {
        // Appending the current time as a query makes each load use a different URL. Glide keys
        // its cache by URL, so the avatar is fetched again rather than reused.
        Glide.with(mActivity)
            .load(matchExpertBean.expert_avatar + "?" + DateUtils.currentTime)
            .placeholder(R.drawable.head_moren)
            .error(R.drawable.head_moren)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(rootView.findViewById<CircleImageView>(R.id.iv_avatar))

        rootView.findViewById<TextView>(R.id.tv_talent_name)
            .setText(matchExpertBean.expert_name)

        // Empty good_rate is shown as is. Otherwise it is parsed as a fraction and formatted as a
        // percent with at most two decimals, so 0.9876 shows as 98.76% in a US locale and 0.5 as
        // 50%. Text that is not a number throws NumberFormatException.
        var score = matchExpertBean.good_rate
        if (!TextUtils.isEmpty(matchExpertBean.good_rate)) {
            val parseDouble: Double = matchExpertBean.good_rate.toString().toDouble()
            val percent: NumberFormat = NumberFormat.getPercentInstance()
            percent.setMaximumFractionDigits(2) //小数点后保留几位
            score = percent.format(parseDouble)
        }
        rootView.findViewById<TextView>(R.id.tv_score).setText(score)
        rootView.findViewById<TextView>(R.id.tv_last_chat_time)
            .setText(matchExpertBean?.last_chat_time)
        rootView.findViewById<TextView>(R.id.tv_fans_num).setText(matchExpertBean.follow_num)

        // A duration of 15 shows as 15s; a null duration clears the text.
        rootView.findViewById<TextView>(R.id.tv_voice_time)
            .setText(matchExpertBean.voice_intro_time?.let { it.toString() + "s" } ?: "")

        // Labels are joined with " | ", so [a, b] shows as "a | b".
        rootView.findViewById<TextView>(R.id.tv_expert_label)
            .setText(matchExpertBean?.labels?.stream()?.collect(Collectors.joining(" | ")))

        // sex 1 picks the male icon and background, and 0 picks the female ones. Any other value
        // leaves both views unchanged, so after a refresh the previous expert's gender styling
        // stays.
        if (matchExpertBean?.sex == 1) {
            Glide.with(mActivity).load(R.drawable.icon_man)
                .placeholder(R.drawable.icon_man)
                .error(R.drawable.icon_man)
                .into(rootView.findViewById<ImageView>(R.id.iv_talent_gender))
            rootView.findViewById<LinearLayout>(R.id.ll_gender)
                .setBackground(mActivity.getDrawable(R.drawable.shape_expert_gender_bg_1))
        } else if (matchExpertBean?.sex == 0) {
            Glide.with(mActivity).load(R.drawable.icon_women)
                .placeholder(R.drawable.icon_women)
                .error(R.drawable.icon_women)
                .into(rootView.findViewById<ImageView>(R.id.iv_talent_gender))
            rootView.findViewById<LinearLayout>(R.id.ll_gender)
                .setBackground(mActivity.getDrawable(R.drawable.shape_expert_gender_bg))
        }
    }

    /**
     * 刷新再次匹配
     */
    fun getFlashMatchData() {
        // Each selection is read from DatingSelectTypeActivity's companion state; if one is empty,
        // a toast is shown and no request is sent.
        val isSelSex = TextUtils.isEmpty(DatingSelectTypeActivity.sexSelect.toString())
        if (isSelSex) {
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_sex))
            return
        }
        if (TextUtils.isEmpty(DatingSelectTypeActivity.askSelect)) {
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_ask))
            return
        }

        if (TextUtils.isEmpty(DatingSelectTypeActivity.selectLeftPrice.toString()) ||
            TextUtils.isEmpty(
                DatingSelectTypeActivity.selectRightPrice
                    .toString()
            )
        ) {
            AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_select_chat_price))
            return
        }
        // Joins the bounds with a dash, so 50 and 200 give "50-200".
        val price_range =
            DatingSelectTypeActivity.selectLeftPrice.toString() + "-" + DatingSelectTypeActivity.selectRightPrice
        HttpUtils.getFlashMatchResp(
            DatingSelectTypeActivity.sexSelect,
            price_range,
            0,
            object : HttpUtils.HttpCallback {
                // View and toast work is posted with runOnUiThread, so it runs on the main thread
                // whatever thread HttpUtils calls back on.
                override fun onSuccess(data: Any?) {
                    mActivity.runOnUiThread(Runnable {
                        val flashMatchBean: FlashMatchBean =
                            data as FlashMatchBean
                        // Code 1022 shows the str_system_busy toast and 1940 the
                        // str_match_expert_no toast; both keep the current card. Any other code
                        // with non-null data replaces the match.
                        if (flashMatchBean?.state?.code == 1022) {
                            AbScreenUtils.showToast(mActivity,
                                mActivity.getString(R.string.str_system_busy)
                            )
                        } else if (flashMatchBean?.state?.code == 1940) {
                            AbScreenUtils.showToast(mActivity,
                                mActivity.getString(R.string.str_match_expert_no)
                            )
                        } else {
                            //拿到返回的匹配达人的数据
                            if (flashMatchBean.data != null) {
                                matchExpertBean = flashMatchBean.data
                                (mActivity as DatingSelectTypeActivity).flashMatchBean = flashMatchBean
                                setUIData(matchExpertBean!!)
                            }
                        }
                    })
                }

                // On an expired login it shows a toast and opens LoginActivity with a default
                // LoginParamsBean serialized to JSON.
                override fun onLoginExpired() {
                    mActivity.runOnUiThread(Runnable {
                        AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_toast_login_invalid))
                        LoginActivity.launch(mActivity, Gson().toJson(LoginParamsBean()))
                    })
                }

                // Failures are silent, and the card keeps its current expert.
                override fun onFail() {}
            })
    }

}
