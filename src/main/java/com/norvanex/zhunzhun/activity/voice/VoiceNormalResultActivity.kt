/*
 * Shows the rating screen after a normal voice chat ends. The launch helper puts the chat
 * duration, the expert avatar and the expert id into the intent, and initData copies them into
 * companion fields. initData also reports the call duration to the chat screen, then schedules a
 * fetch of the chat result one second later. When that result arrives on the UI thread, it fills
 * in the paid amount and may offer a recharge dialog after a short call. The rating bar and the
 * comment box keep score and text in fields that the submit button sends to the server, and the
 * reply decides whether the screen closes and the comment result page opens.
 */
package com.norvanex.zhunzhun.activity.voice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.RatingBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceChatResultBean.DataBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import kotlinx.android.synthetic.main.activity_connection_voice_result.*

/**
 * 语聊：提交评论记录页面
 * 普通语聊最后一次评论页面
 *
 */
@Deprecated("VoiceRoomCommentActivity")
class VoiceNormalResultActivity : BaseActivity() {
    var TAG = VoiceNormalResultActivity::class.java.simpleName
    // Latest value from the rating bar. 0 means no rating has been chosen, and onClick then
    // refuses to submit.
    var score = 0f
    // Mirrors the comment box and is updated on every edit, so a submit without typing sends an
    // empty comment.
    private var etCommentString = ""
    // Paid amount from the server, shown divided by 100. For example, 250 is displayed as 2.5
    // followed by the coin unit.
    var paid_coin = 0
    // Set only when the delayed result request succeeds. It stays null until then, so the
    // short-call check in setVoiceData cannot fire before that.
    var voiceChatResultDataBean: DataBean? = null
    override fun getContentView(): Int {
        return R.layout.activity_connection_voice_result
    }


    // setVoiceData runs here with source 0, so it shows whatever the companion fields hold now and
    // a zero coin amount, without the short-call check.
    override fun initView(savedInstanceState: Bundle?) {
        btn_comment_submit.setOnClickListener(this)
        setInputSetOnClickListener()
        setRatingBar()
        setVoiceData()
    }


    // Source 1 marks the redraw after the server result is loaded, and only that case checks for a
    // short call. Glide is skipped for a finishing or destroyed activity, because loading into it
    // is not allowed.
    @SuppressLint("SetTextI18n")
    private fun setVoiceData(source: Int = 0) {
        if (!isDestroyed && !isFinishing) {
            Glide.with(this)
                .load(expert_avatar)
                .placeholder(R.drawable.head)//加载占位图
                .error(R.drawable.head)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(iv_avatar)
        }

        tv_connect_time.text = chatTimeStr
        tv_use_star_coin.text =
            (paid_coin.toDouble() / 100).toString() + "星币"

        if (source == 1) {
            val validTime = voiceChatResultDataBean?.valid_time
            // For example, a valid_time of 180 is below 240 and opens the new-user offer, while
            // 240 or more shows nothing.
            if (validTime != null && validTime.toInt() < 240) {
                //语聊<240s
                showH5NewUser()
            }
        }
    }

    /**
     * editText的使能点击否
     */
    fun etClick(b: Boolean) {
        // True makes the box focusable and focuses it. False also disables it, and the true branch
        // does not enable it again.
        if (b) {
            et_comment.setFocusableInTouchMode(true);
            et_comment.setFocusable(true);
            et_comment.requestFocus();
        } else {
            et_comment.setFocusable(false)
            et_comment.setFocusableInTouchMode(false);
            et_comment.setEnabled(false)
        }
    }

    fun showH5NewUser() {
        // On success the recharge screen opens, and a failure leaves the screen unchanged.
        H5NewUserDialogManager.getH5NewUserStateData(
            this,
            "voice_chat_1",
            "voice_finish",
            object : H5NewUserDialogManager.Companion.GetCouponCallback {
                override fun onSuccess(vararg result: Any?) {
                    NewRechargeStarCoinActivity.launch(this@VoiceNormalResultActivity, false)
                }

                override fun onFail() {
                }
            })
    }


    override fun initData() {
        // Overwrites the companion fields left by any earlier launch. Submit later reads
        // expert_avatar and expert_id from them to open the comment result page.
        chatTimeStr = intent.getStringExtra(CHAT_TIME_KEY)
        expert_avatar =
            intent.getStringExtra(EXPERT_AVATAR_KEY)
        expert_id = intent.getStringExtra(EXPERT_ID_KEY)
        // If the chat screen is alive and talking to the same expert as the current voice channel,
        // the duration is posted straight into it. Otherwise, queryExpertStatusIM receives the
        // duration to handle.
        if (ActivityUtils.isActivityAlive(ChatActivity.instance)) {
            //当前聊天页面打开的是电话咨询
            if (TextUtils.equals(
                    ChatActivity.expert_id,
                    Global.AGORA_EXPERT_ID
                )
            ) {
                ChatActivity.instance?.sendVoiceChatServerMessage("通话时长：${chatTimeStr}", false, 0, false)
            } else {
                //打开其它页面，查询开启电话咨询
                ChatActivity.queryExpertStatusIM(
                    this, Global.AGORA_EXPERT_ID,
                    chatTimeStr,
                    "", ChatActivity.VOICE_CHAT, Message.TYPE_VOICE_CHAT
                )
            }
        } else {
            //未打开聊天页面，查询开启电话咨询
            ChatActivity.queryExpertStatusIM(
                this, Global.AGORA_EXPERT_ID,
                chatTimeStr,
                "", ChatActivity.VOICE_CHAT, Message.TYPE_VOICE_CHAT
            )
        }
        delayRequestData()
    }

    /**
     * 延迟查询数据
     */
    fun delayRequestData() {
        // Posts on mHandler so onDestroy can cancel the request if the screen closes within the
        // one-second wait. The second call reports the same channel without a callback.
        val handler = mHandler
        handler.postDelayed({
            getVoiceChatResult(Global.AGORA_CHANNEL_NAME)
            HttpUtils.getVoiceChatResultAndReport(Global.AGORA_CHANNEL_NAME, null)
        }, 1000)
    }

    /**
     * 查询语聊结果
     */
    fun getVoiceChatResult(channel: String) {
        // The success handler switches to the UI thread before touching views, casts the result to
        // DataBean, takes paid_coin, then calls setVoiceData(1) to redraw and run the short-call
        // check. Failure and expired login leave the screen as it was.
        HttpUtils.getVoiceChatResult(
            channel,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {
                    runOnUiThread {
                        voiceChatResultDataBean = `object` as DataBean
                        paid_coin = voiceChatResultDataBean?.paid_coin!!
                        setVoiceData(1)
                    }
                }

                override fun onFail() {

                }

                override fun onLoginExpired() {

                }
            }
        )
    }

    // Once posted, it reposts itself every 6000 ms and does nothing else. onDestroy clears it
    // along with the delayed request.
    var runnable: Runnable = object : Runnable {
        override fun run() {
            mHandler.postDelayed(this, 6000)
        }
    }

    // Shared by delayRequestData and runnable, so one removeCallbacksAndMessages call cancels
    // both.
    private val mHandler = Handler()

    override fun onDestroy() {
        // Clears every pending post, so no delayed result request runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setRatingBar() {
        // Stores the value in score and picks a label: 0 asks for a rating, 1–2 and 3–4 share
        // labels, and 5 has its own. A half-star value such as 2.5 matches no branch, so score
        // changes but the label stays the same.
        ratingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            score = rating
            if (0f == rating) {
                showInput(true, "请选择评分")
            } else if (1f == rating || 2f == rating) {
                showInput(true, "一般")
            } else if (3f == rating || 4f == rating) {
                showInput(true, "不错")
            } else if (5f == rating) {
                showInput(true, "很好")
            }
        }
    }


    override fun onClick(v: View?) {

        // Clicks within 500 ms of the previous one are dropped, so a double tap does not send two
        // ratings.
        if (Global.isFastClick(500L)) { //快速点击
            return
        }
        when (v?.id) {
            R.id.btn_comment_submit -> {
                SPUtils.getString(
                    this, Global.AGORA_CHANNEL_NAME_KEY, null
                )
                // Zero means nothing was picked, so the prompt is shown and nothing is sent.
                if (score == 0f) {
                    showInput(true, "请选择评分后提交")
                    return
                }
                // The score is truncated to Int, so 3.5 would be sent as 3.
                submitRatingForChat(
                    this,
                    score.toInt(),
                    etCommentString,
                    Global.AGORA_CHANNEL_NAME
                )
            }
        }
    }


    // Sets the label first, then shows or hides the input row. The label alone is hidden when its
    // text is exactly "0", which no caller here passes.
    fun showInput(b: Boolean, level: String) {
        tv_comment_level.text = level
        if (b) {
            ll_et_input.visibility = View.VISIBLE
            if (level == "0") {//隐藏TextView
                tv_comment_level.visibility = View.GONE
            } else {
                tv_comment_level.visibility = View.VISIBLE
            }
        } else {
            ll_et_input.visibility = View.GONE
            tv_comment_level.visibility = View.GONE
        }
    }

    private fun setInputSetOnClickListener() {
        et_comment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Keeps the field in step with the box, so onClick sends the text without reading
                // the view.
                etCommentString = editable.toString()
            }
        })
    }

    fun submitRatingForChat(
        activity: Activity,
        rating: Int,
        comment: String?,
        channelName: String?
    ) {
        // The reply is handled on the UI thread. An already-submitted code and a plain success
        // both close this screen and open the comment result page with the stored avatar and id.
        // Sensitive content only shows a toast and keeps the screen open so the text can be
        // edited. Failure and expired login do nothing.
        HttpUtils.submitRatingForChat(
            activity,
            rating,
            comment,
            channelName,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {
                    activity.runOnUiThread {
                        val bean =
                            `object` as RatingBean
                        if (bean.state.code == HttpUtils.SUBMIT_SCORE_BEFORE) {
                            AbScreenUtils.showToast(
                                this@VoiceNormalResultActivity,
                                getString(R.string.str_comment_again)
                            )
                            activity.finish()
                            VoiceCommentResultActivity.launch(
                                activity,
                                expert_avatar,
                                expert_id
                            )

                        } else if (bean!!.state.code == HttpUtils.SUBMIT_SENSITIVE_CONTENTE) {
                            AbScreenUtils.showToast(
                                this@VoiceNormalResultActivity,
                                getString(R.string.str_comment_sensitive_contente)
                            )
                        } else {
                            AbScreenUtils.showToast(
                                this@VoiceNormalResultActivity,
                                getString(R.string.comment_success)
                            )
                            activity.finish()
                            VoiceCommentResultActivity.launch(
                                activity,
                                expert_avatar,
                                expert_id
                            )
                        }
                    }
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }
            })
    }


    // These fields hold the values of the last launch for the whole process and are shared by
    // every instance.
    companion object {
        var expert_avatar: String? = null
        var expert_id: String? = null
        var chatTimeStr: String? = null
        var CHAT_TIME_KEY = "CHAT_TIME_KEY"
        var EXPERT_AVATAR_KEY = "expert_avatar_key"
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        /**
         * initData reads the extras back. expert_id is put twice, the second time under the
         * SensorsDataManager key.
         */
        fun launch(context: Context, chatTimeStr: String?, expert_avatar: String?, expert_id: String?) {
            val intent = Intent(context, VoiceNormalResultActivity::class.java)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(CHAT_TIME_KEY, chatTimeStr)
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            context.startActivity(intent)
        }
    }
}
