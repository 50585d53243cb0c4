/*
 * Shows the rating page after a voice chat. The user picks stars, selects one to three labels and
 * may add text, and the result is posted with HttpUtils.submitComment. launch packs the channel,
 * vc_id, expert id, starting score and a network-error flag into the Intent, and getIntentInfo
 * copies them into fields that the later requests and analytics calls read. On start the page
 * fetches the chat result, which shows point tips and an interrupted-call dialog, and it also
 * fetches label options. The level_1, level_2 or level_3 label set is chosen from the star count
 * and swapped whenever the user changes stars. If the options never load, defaultLabels is shown.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.BarUtils
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.VoiceDialogManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetLabelOptionsResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.SubmitEvaluationResp
import com.norvanex.zhunzhun.bean.voiceBean.VoiceChatResultBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.willy.ratingbar.RotationRatingBar
import org.json.JSONObject

class VoiceRoomCommentActivity : BaseActivity() {
    var hadFollow = false
    /**
     * Label options from getLabelOptions. This stays null until that request succeeds with data,
     * and while it is null setLabelsView falls back to defaultLabels and an empty notice.
     */
    var labelsData: GetLabelOptionsResp.Data? = null

    var channel: String = ""
    var vc_id: String = ""
    var expert_id: String = ""
    /**
     * Initial star count from the Intent, or 3 when the extra is missing. It is used only once, to
     * set the rating bar in initView; after that the bar itself holds the current rating.
     */
    var score = 3
    var isNetError = false
    /**
     * Fallback label set, used when label options are missing or the chosen level has no labels.
     */
    var defaultLabels: List<String> = listOf("环境嘈杂", "泛泛而谈", "帮助不大", "思路混乱", "不专心", "态度敷衍");
    /**
     * Pop window name sent with every PopWindowClick event in onClick; initView reports the view
     * event with the same literal.
     */
    var zz_pop_window_name: String = "pop_window_chat_evaluation"

    /**
     * This must run before any request in initView, since channel and vc_id stay empty strings
     * until it has copied the extras. Missing string extras become empty strings, not null.
     */
    private fun getIntentInfo() {
        vc_id = intent.getStringExtra("vc_id") ?: ""
        channel = intent.getStringExtra(CHANNEL_KEY) ?: ""
        expert_id = intent.getStringExtra(EXPERT_ID_KEY).orEmpty()
        score = intent.getIntExtra("score", 3)
        isNetError = intent.getBooleanExtra(NET_ERROR_KEY, false)
        Log.d(TAG, "---vc_id---$vc_id---expert_id---$expert_id")
    }

    /**
     * 获取已选的标签
     */
    private fun getTabs(): String {
        val mLabelsViewTabs = findViewById<LabelsView>(R.id.labelsView)
        val selectList = mLabelsViewTabs.getSelectLabelDatas<String>()
        if (selectList.isEmpty()) {
            return ""
        }
        // Joins the selected labels with '#' and no trailing separator. For example, selections a,
        // b and c give "a#b#c", and a single selection gives just that label.
        var tabs = ""
        for (i in selectList.indices) {
            tabs += if (i == selectList.size - 1) {
                selectList[i].toString()
            } else {
                selectList[i].toString() + "#"
            }
        }
        return tabs
    }

    /**
     * 根据评分不同，设置不同的标签等
     *
     * @param score 评分
     */
    private fun setLabelsView(score: Int = 1) {
        val mLabelsViewTabs = findViewById<LabelsView>(R.id.labelsView)
        val mTvContent = findViewById<TextView>(R.id.tv_rating_content)
        // Starts at level_2, so any score outside 1 to 5, such as 0, keeps the middle set. Scores
        // 1 and 2 map to level_1, 3 to level_2, and 4 and 5 to level_3.
        var levelBean: GetLabelOptionsResp.LevelBean? = labelsData?.level_2
        when (score) {
            1, 2 -> levelBean = labelsData?.level_1
            3 -> levelBean = labelsData?.level_2
            4, 5 -> levelBean = labelsData?.level_3
        }
        // If labelsData or the chosen level is null, defaultLabels are shown and the notice is set
        // to null, which clears its text.
        mLabelsViewTabs.setLabels(levelBean?.labels ?: defaultLabels)
        mTvContent.text = levelBean?.notice
    }

    override fun getContentView(): Int = R.layout.activity_vc_comment

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setNavBarColor(window, ContextCompat.getColor(this, R.color.white))

        SensorsDataAnalysis.PopWindowView("pop_window_chat_evaluation")



        getIntentInfo()
        // The point views start hidden, so they appear only when the chat result below reports a
        // positive value.
        findViewById<RelativeLayout>(R.id.rl_voice_point).gone()
        findViewById<TextView>(R.id.tv_voice_point_tips).gone()
        // The request takes two callbacks for the same VoiceChatResultBean type: the first shows
        // the point texts and the second only checks the interrupted flag. Both return without
        // changes if the response is not that type or has no data.
        HttpUtils.getVoiceChatResultAndReport(channel, vc_id, object :
                HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                val mBean =
                        (response as? VoiceChatResultBean)?.data
                                ?: return
                safeRunOnUiThread {
                    // Null points count as 0. For example, evaluation_reward_point 5 shows the tip
                    // naming 5 points, while 0 or null keeps it hidden.
                    val evaluationRewardPoint = mBean.evaluation_reward_point ?: 0
                    if (evaluationRewardPoint > 0) {
                        findViewById<TextView>(R.id.tv_voice_point_tips).text =
                            "本次评价10字+可获${evaluationRewardPoint}连麦积分"
                        findViewById<TextView>(R.id.tv_voice_point_tips).visible()
                    } else {
                        findViewById<TextView>(R.id.tv_voice_point_tips).gone()
                    }
                    val earnedChatPoint = mBean.earned_chat_point ?: 0
                    if (earnedChatPoint > 0) {
                        findViewById<TextView>(R.id.tv_voice_point).text =
                            "恭喜！本次获得连麦积分+${earnedChatPoint}"
                        findViewById<RelativeLayout>(R.id.rl_voice_point).visible()
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_voice_point).gone()
                    }


                }
            }

            // Login expiry and failure leave the point views hidden, as set above.
            override fun onLoginExpired() {

            }

            override fun onFail() {

            }
        }, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                val mBean =
                    (response as? VoiceChatResultBean)?.data
                        ?: return
                safeRunOnUiThread {
                    // Only an interrupted chat opens the priority-call dialog over this page.
                    if (mBean.interrupted) {
                        VoiceDialogManager.showInterruptedByPriorityCallDialog(this@VoiceRoomCommentActivity)
                    }
                }
            }

            override fun onLoginExpired() {

            }

            override fun onFail() {

            }
        })
        setViewsOnClick()
        getLabelOptions()
        // Remembers whether the previous label click left exactly three labels selected.
        var isFinishSelectLabel = false
        //设置标签点击的监听
        findViewById<LabelsView>(R.id.labelsView).setOnLabelClickListener { label, data, position ->
            Log.d(TAG, "onLabelClickListener: $label  $data  $position")
            Log.d(TAG, "onLabelClickListener: $isFinishSelectLabel")
            // The toast shows only when this click leaves three selected and the previous click
            // did too. Picking the third label sets the flag silently, a further click that still
            // leaves three shows the toast, and dropping to two clears the flag.
            if (
                findViewById<LabelsView>(R.id.labelsView).getSelectLabelDatas<Any>().size == 3 && isFinishSelectLabel
            ) {
                AbScreenUtils.showToast(this, "最多选择三条")
            }
            isFinishSelectLabel =
                findViewById<LabelsView>(R.id.labelsView).getSelectLabelDatas<Any>().size == 3
        }

        //设置初始评分
        findViewById<RotationRatingBar>(R.id.ratingBar).rating = score.toFloat()
        // The initial rating is set before this listener is attached, and the listener ignores
        // changes not made by the user. So the labels for the starting score come only from
        // getLabelOptions.
        findViewById<RotationRatingBar>(R.id.ratingBar).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                // Fractional ratings are truncated; for example, 4.5 becomes 4 and picks level_3.
                setLabelsView(rating.toInt())
            }
        }
        // The flag comes from the NET_ERROR_KEY extra, which defaults to false.
        if (isNetError) {
            findViewById<TextView>(R.id.tv_network_error_tips).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_network_error_tips).visibility = View.GONE
        }
    }


    override fun initData() {

    }

    private fun setViewsOnClick() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_commit).setOnClickListener(this)


        findViewById<ImageView>(R.id.iv_detail_point).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks flagged by Global.isFastClick(500L) are dropped before any analytics call or
        // action.
        if (Global.isFastClick(500L)) {
            return
        }
        when (v?.id) {
            R.id.iv_close -> {

                val properties = JSONObject()
                properties.put("zz_expert_id", expert_id)

                SensorsDataAnalysis.PopWindowClick(
                    "PopWindowClick_ChatEvaluation",
                    zz_pop_window_name, "close", properties
                )



                // Closing sends no rating.
                onBackPressed()
            }
            //提交评价
            R.id.btn_commit -> {
                val properties = JSONObject()
                properties.put("zz_expert_id", expert_id)

                SensorsDataAnalysis.PopWindowClick(
                    "PopWindowClick_ChatEvaluation",
                    zz_pop_window_name, "submit", properties
                )

                // Validation runs only for a logged-in user. Otherwise the login page opens and
                // nothing is submitted.
                if (Global.isLogin(this)) {
                    // A rating below one star truncates to 0 and blocks submission.
                    if (findViewById<RotationRatingBar>(R.id.ratingBar).rating.toInt() == 0) {
                        AbScreenUtils.showToast(
                            this,
                            getString(R.string.rate_before_submit)
                        )
                        return
                    }
                    // Between one and three labels must be selected; the click listener only warns
                    // at three.
                    if (
                        findViewById<LabelsView>(R.id.labelsView).getSelectLabelDatas<Any>().size == 0 ||
                        findViewById<LabelsView>(R.id.labelsView).getSelectLabelDatas<Any>().size > 3
                    ) {
                        AbScreenUtils.showToast(
                            this,
                            "请选择标签后提交~<"
                        )
                        return
                    }
                    // The arguments map to submitComment's score, content and suggestion. The
                    // labels joined by getTabs go in content, and the free text goes in
                    // suggestion.
                    submitComment(
                        findViewById<RotationRatingBar>(R.id.ratingBar).rating.toInt(),
                                getTabs(),
                                findViewById<EditText>(R.id.et_comment).text.toString()
                    )
                } else {
                    AbScreenUtils.showToast(
                        Global.getContext(), "登录信息过期，请重新登录!"
                    )
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            R.id.iv_detail_point ->{

                val properties = JSONObject()
                properties.put("zz_expert_id", expert_id)

                SensorsDataAnalysis.PopWindowClick(
                    "PopWindowClick_ChatEvaluation",
                    zz_pop_window_name, "point_rule", properties
                )

                DialogUtils.showVoicePointRuleDialog(this)
            }
        }
    }

    private fun submitComment(score: Int, content: String, suggestion: String) {


        // The loading dialog is dismissed in each of the three callbacks, so every outcome clears
        // it.
        DialogUtils.showLoadingDialog(this)
        HttpUtils.submitComment(channel, vc_id, null, score, content, suggestion, object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {
                // Login expiry clears the stored user data and opens the login dialog, but this
                // page stays open.
                Global.clearUserData(this@VoiceRoomCommentActivity)
                Global.goToLoginDialog(this@VoiceRoomCommentActivity)
                AbScreenUtils.showToast(this@VoiceRoomCommentActivity, getString(R.string.login_expired))
                DialogUtils.dismissLoadingDialog()
            }

            override fun onSuccess(response: Any?) {

                val resp: SubmitEvaluationResp = response as SubmitEvaluationResp
                DialogUtils.dismissLoadingDialog()
                // The response's state code chooses between already rated, sensitive content and
                // success.
                when (resp.state.code) {
                    // The rating was already submitted: close the page and hand AnyEvent 1109 to
                    // EventBus.getDefault().postSticky.
                    HttpUtils.SUBMIT_SCORE_BEFORE -> {
                        AbScreenUtils.showToast(
                            this@VoiceRoomCommentActivity,
                            getString(R.string.str_comment_again)
                        )

                        finish()
                        EventBus.getDefault().postSticky(AnyEvent(1109, "evalution_1"))
                    }
                    // Sensitive content keeps the page open with its inputs intact, so the user
                    // can edit and submit again.
                    HttpUtils.SUBMIT_SENSITIVE_CONTENTE -> {
                        AbScreenUtils.showToast(this@VoiceRoomCommentActivity, getString(R.string.str_comment_sensitive_contente))
                    }
                    else -> {

                        val resdata = resp.data
                        // Points default to 0 when data or the field is null. For example, 10
                        // gives a toast naming 10 points, while 0 gives the plain success text.
                        val earnedChatPoint = resdata?.earned_chat_point ?: 0
                        if (earnedChatPoint > 0) {
                            AbScreenUtils.showToast(
                                this@VoiceRoomCommentActivity,
                                "评论成功！获得${earnedChatPoint}连麦积分"
                            )
                        } else {
                            AbScreenUtils.showToast(
                                this@VoiceRoomCommentActivity,
                                getString(R.string.comment_success)
                            )
                        }


                        // Unlike the already-rated branch, success posts no sticky event; the 1414
                        // event in onDestroy still fires.
                        finish()
                    }
                }
            }

            override fun onFail() {
                // Failure keeps the page open so the user can retry.
                AbScreenUtils.showToast(this@VoiceRoomCommentActivity, getString(R.string.comment_fail_retry))
                DialogUtils.dismissLoadingDialog()
            }
        })
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        // AnyEvent(1414) is handed to EventBus.getDefault().post on every destroy, whether or not a comment was sent,
        // before super.onDestroy().
        EventBus.getDefault().post(AnyEvent(1414, Global.AGORA_EXPERT_ID))
        super.onDestroy()
    }

    private fun getLabelOptions() {
        // Runs once, from initView. Its result decides the label set shown before the user touches
        // the stars.
        RetrofitUtils.getVcLabelOptions(object : RetrofitHttpCallback {
            override fun onSuccess(response: Any?) {
                safeRunOnUiThread {
                    val resp = (response as GetLabelOptionsResp)
                    Log.d(TAG, "---resp---" + resp)
                    if (resp.data != null) {
                        labelsData = resp.data
                        // This passes the rating bar's score, at least 1, so the labels and notice
                        // match the rating that is shown; with no stars the level_1 set shows.
                        setLabelsView(findViewById<RotationRatingBar>(R.id.ratingBar).rating.toInt().coerceAtLeast(1))
                    } else {
                        // When data is null, the default labels are set directly and the notice
                        // text is left as it was.
                        findViewById<LabelsView>(R.id.labelsView).setLabels(defaultLabels)
                    }
                }
            }

            override fun onFail() {

                safeRunOnUiThread {
                    // labelsData is still null here unless an earlier load filled it, so the
                    // built-in labels are shown and the notice is cleared.
                    setLabelsView()
                }

            }

            override fun onLoginExpired() {
                safeRunOnUiThread {
                    // Login expiry is handled the same way as failure here.
                    setLabelsView()
                }
            }
        })
    }

    companion object {
        val TAG = VoiceRoomCommentActivity::class.java.simpleName

        /**
         * Intent extra keys. vc_id and score use plain string keys instead, and launch and
         * getIntentInfo must use the same names.
         */
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var CHANNEL_KEY = "CHANNEL_KEY"
        val NET_ERROR_KEY = "NET_ERROR_KEY"
        var from = ""

        fun launch(
            context: Context?,
            channel: String,
            vc_id: String,
            expert_id: String,
            score: Float = 0f,
            isNetError: Boolean = false
        ) {
            Log.d(TAG, "---\n                ---channel---${channel}" +
                    "---\n                ---vc_id---${vc_id}" +
                    "---\n                ---expert_id---${expert_id}" +
                    "---\n                ---score---$score" +
                    "---\n                ---netError---$isNetError" +
                    "---\n                ")
            // The Float score is truncated into an Int extra, so 4.8f becomes 4. The default 0f
            // starts the bar with no stars; getIntentInfo's default of 3 applies only when the
            // extra is absent.
            val intent = Intent(context, VoiceRoomCommentActivity::class.java)

            intent.putExtra(CHANNEL_KEY, channel)
            intent.putExtra("vc_id", vc_id)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra("score", score.toInt())
            intent.putExtra(NET_ERROR_KEY, isNetError)
            // The expert id is stored a second time, under the analytics key.
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)

            // With a null context, nothing is started.
            context?.startActivity(intent)
        }
    }

}
