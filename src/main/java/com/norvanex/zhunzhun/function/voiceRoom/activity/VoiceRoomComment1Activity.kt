/*
 * Shows the rating screen that follows a voice chat, where the user picks a star score, one to
 * three labels and optional text, and sends them to the server. launch packs the channel, chat id,
 * expert id, starting score and network-error flag into the intent, and initView reads them back
 * with getIntentInfo before starting two requests. The chat-result request shows or hides the
 * point banners, and the label-options request stores labelsData, which setLabelsView reads each
 * time the user changes the rating. onClick checks the input and calls submitComment; onDestroy
 * posts event 1414 however the screen closes.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.BarUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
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
import kotlinx.android.synthetic.main.activity_vc_comment.*
import org.json.JSONObject

/**
 * @desc :语音聊天评价界面
 */
class VoiceRoomComment1Activity : BaseActivity() {
    var hadFollow: Boolean = false
    /**
     * Read from the intent and only used to show or hide tv_network_error_tips.
     */
    var isNetError: Boolean = false
    /**
     * Stays null until the label request returns data, so until then setLabelsView shows
     * defaultLabels and clears the notice.
     */
    var labelsData: GetLabelOptionsResp.Data? = null
    var channel: String = ""
    var vc_id: String = ""
    var expert_id: String = ""
    /**
     * Falls back to 3 only when the "score" extra is absent; launch always writes it, with 0 by
     * default, which starts the bar empty and blocks submitting until the user rates.
     */
    var score: Int = 3
    /**
     * Shown whenever the server gives no label set for the chosen level.
     */
    var defaultLabels: List<String> =
        listOf("环境嘈杂", "泛泛而谈", "帮助不大", "思路混乱", "不专心", "态度敷衍")

    /**
     * Passed to every PopWindowClick event sent from onClick.
     */
    var zz_pop_window_name: String = "pop_window_chat_evaluation"


    /**
     * Must run before the requests in initView, because they read channel and vc_id; the literal
     * keys "vc_id" and "score" must match the ones launch writes.
     */
    private fun getIntentInfo() {
        vc_id = intent.getStringExtra("vc_id") ?: ""
        channel = intent.getStringExtra(CHANNEL_KEY) ?: ""
        expert_id = intent.getStringExtra(EXPERT_ID_KEY) ?: ""
        score = intent.getIntExtra("score",3)
        isNetError = intent.getBooleanExtra(NET_ERROR_KEY,false)
    }

    override fun getContentView(): Int {
        return R.layout.activity_vc_comment
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(VoiceRoomCommentActivity.TAG)
        BarUtils.setNavBarColor(window,ContextCompat.getColor(this,R.color.white))
        getIntentInfo()
        // Both point banners start hidden and appear only if the chat-result request reports a
        // positive value.
        rl_voice_point.gone()
        tv_voice_point_tips.gone()

        // Empty data returns before any UI work, so the banners stay hidden; failure and login
        // expiry do nothing. For example, earned_chat_point 5 shows "+5", while null is read as 0
        // and keeps the banner hidden.
        HttpUtils.getVoiceChatResultAndReport(
            channel, vc_id,object:HttpUtils.HttpCallback{
                override fun onSuccess(obj: Any?) {
                    val data = (obj as? VoiceChatResultBean)?.data ?: return
                    safeRunOnUiThread {
                        if ((data.earned_chat_point ?: 0) > 0) {
                            tv_voice_point.text = "恭喜！本次获得连麦积分+${data.earned_chat_point ?: 0}"
                            rl_voice_point.visible()
                        } else {
                            rl_voice_point.gone()
                        }

                        if ((data.evaluation_reward_point ?: 0) > 0) {
                            tv_voice_point_tips.text = "本次评价10字+可获${data.evaluation_reward_point ?: 0}连麦积分"
                            tv_voice_point_tips.visible()
                        } else {
                            tv_voice_point_tips.gone()
                        }

                    }
                }

                override fun onFail() {

                }

                override fun onLoginExpired() {
                }

            },null
        )

        setViewsOnClick()
        getLabelOptions()

        // Remembers whether the last click left exactly three labels selected; the toast appears
        // only when a further click still finds three selected, so picking the third label itself
        // gives no warning.
        var isFinishSelectLabel = false
        labelsView.setOnLabelClickListener { label, data, position ->
            if (labelsView.selectLabelDatas.size == 3 && isFinishSelectLabel) {
                AbScreenUtils.showToast(this, "最多选择三条")
            }
            isFinishSelectLabel = labelsView.selectLabelDatas.size == 3
        }
        // Set in code, so fromUser is false and the labels are not reloaded here; getLabelOptions
        // uses this rating when its data arrives.
        ratingBar.rating = score.toFloat()
        ratingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                setLabelsView(rating.toInt())
            }
        }

        if (isNetError){
            tv_network_error_tips.visibility = View.VISIBLE
        }else{
            tv_network_error_tips.visibility = View.GONE
        }
    }

    /**
     * Chooses the label set for a rating: 1–2 use level_1, 3 uses level_2, and 4–5 use level_3.
     * Any other value, such as 0, keeps level_2. When labelsData is null, every level resolves to
     * null, so the built-in labels are shown and the notice is cleared.
     */
    private fun setLabelsView(rating:Int = 1) {
        labelsData.let {
            var levelData = it?.level_2
            when(rating){
                1,2->{
                    levelData = it?.level_1
                }
                3->{
                    levelData = it?.level_2
                }
                4->{
                    levelData = it?.level_3
                }
                5->{
                    levelData = it?.level_3
                }
            }
            // Falls back to defaultLabels also when a level exists but has no labels; a null
            // notice clears the text.
            labelsView.setLabels(levelData?.labels ?: defaultLabels)
            tv_rating_content.text = levelData?.notice
        }

    }

    /**
     * The activity is the listener for all three views, so their clicks all go through onClick.
     */
    private fun setViewsOnClick() {
        iv_close.setOnClickListener(this)
        btn_commit.setOnClickListener(this)
        iv_detail_point.setOnClickListener(this)
    }

    /**
     * 提交评论
     */
    private fun submitComment(score: Int, labels: String, content: String) {
        // Every callback branch dismisses this dialog, so none of them leave it showing.
        DialogUtils.showLoadingDialog(this)
        HttpUtils.submitComment(
            channel, vc_id, null, score, labels, content,
            object : HttpUtils.HttpCallback {

                override fun onSuccess(entity: Any?) {
                    var resp = entity as SubmitEvaluationResp
                    DialogUtils.dismissLoadingDialog()
                    // Three outcomes: already evaluated shows a toast, closes the screen and posts
                    // sticky event 1109; sensitive content shows a toast and keeps the screen open
                    // so the text can be edited; anything else counts as success and closes the
                    // screen.
                    when (resp.state.code) {
                        HttpUtils.SUBMIT_SCORE_BEFORE -> {
                            AbScreenUtils.showToast(this@VoiceRoomComment1Activity, getString(R.string.str_comment_again))
                            finish()
                            // Posted sticky, so a subscriber that registers after this screen
                            // closes still receives it.
                            EventBus.getDefault().postSticky(AnyEvent(1109, "evalution_1"))
                        }
                        HttpUtils.SUBMIT_SENSITIVE_CONTENTE -> {
                            AbScreenUtils.showToast(this@VoiceRoomComment1Activity, getString(R.string.str_comment_sensitive_contente))
                        }
                        else -> {
                            // For example, earned_chat_point 8 gives "评论成功！获得8连麦积分", and null or 0
                            // uses the plain success string.
                            var score = resp.data?.earned_chat_point ?: 0
                            if (score > 0) {
                                AbScreenUtils.showToast(this@VoiceRoomComment1Activity, "评论成功！获得${score}连麦积分")
                            } else {
                                AbScreenUtils.showToast(this@VoiceRoomComment1Activity, getString(R.string.comment_success))
                            }
                            finish()
                        }
                    }
                }

                // The screen stays open with its input, so the user can press submit again.
                override fun onFail() {
                    AbScreenUtils.showToast(this@VoiceRoomComment1Activity, getString(R.string.comment_fail_retry))
                    DialogUtils.dismissLoadingDialog()
                }

                // Clears the stored user data before showing the login dialog, so the stale
                // session is not used again.
                override fun onLoginExpired() {
                    Global.clearUserData(this@VoiceRoomComment1Activity)
                    Global.goToLoginDialog(this@VoiceRoomComment1Activity)
                    AbScreenUtils.showToast(this@VoiceRoomComment1Activity, getString(R.string.login_expired))
                    DialogUtils.dismissLoadingDialog()
                }
            })
    }

    override fun onClick(v: View?) {
        // Clicks for which Global.isFastClick(500) is true are dropped; each branch below first
        // sends a PopWindowClick event with the expert id and then acts.
        if (!Global.isFastClick(500)) {
            when (v?.id) {
                R.id.iv_close->{
                    var zzPopWindowActionJsonObject = JSONObject()
                    zzPopWindowActionJsonObject.put("zz_expert_id", expert_id)
                    SensorsDataAnalysis.PopWindowClick("PopWindowClick_Activity", zz_pop_window_name, "close",zzPopWindowActionJsonObject)

                    onBackPressed()
                }
                R.id.iv_detail_point -> {
                    var zzPopWindowActionJsonObject = JSONObject()
                    zzPopWindowActionJsonObject.put("zz_expert_id", expert_id)
                    SensorsDataAnalysis.PopWindowClick("PopWindowClick_Activity", zz_pop_window_name, "point_rule",zzPopWindowActionJsonObject)

                    DialogUtils.showVoicePointRuleDialog(this)
                }
                R.id.btn_commit -> {
                    var zzPopWindowActionJsonObject = JSONObject()
                    zzPopWindowActionJsonObject.put("zz_expert_id", expert_id)
                    SensorsDataAnalysis.PopWindowClick("PopWindowClick_Activity", zz_pop_window_name, "submit",zzPopWindowActionJsonObject)


                    // Checks run in order: logged in, rating above zero, then one to three labels.
                    // The rating is truncated, so 2.5 is sent as 2.
                    if (Global.isLogin(this)) {

                        if (ratingBar.rating.toInt() == 0) {
                            AbScreenUtils.showToast(this, getString(R.string.rate_before_submit))
                            return
                        }

                        if (labelsView.selectLabelDatas.size == 0 || labelsView.selectLabelDatas.size > 3) {
                            AbScreenUtils.showToast(this, "请选择标签后提交~<")
                            return
                        }
                        submitComment(
                            ratingBar.rating.toInt(),
                            getTabs(),
                            et_comment.text.toString())
                    } else {
                        // A user who is not logged in is sent to LoginActivity with a default
                        // LoginParamsBean serialized as JSON.
                        AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
    }

    /**
     * Joins the selected labels with "#" and no trailing separator, for example A, B and C become
     * "A#B#C"; an empty selection gives "".
     */
    private fun getTabs(): String {
        var tabs: String = ""
        var tabsArray = labelsView.selectLabelDatas
        if (tabsArray.isEmpty()) {
            return ""
        }
        var count = tabsArray.size
        for (i in 0 until count) {
            tabs += if (i == tabsArray.size-1) tabsArray[i].toString() else tabsArray[i].toString()+"#"
        }
        return tabs
    }



    override fun onPause() {
        super.onPause()
    }

    /**
     * Posted before super.onDestroy on every destroy, whether the user submitted or closed the
     * screen.
     */
    override fun onDestroy() {
        EventBus.getDefault().post(AnyEvent(1414, Global.AGORA_EXPERT_ID))
        super.onDestroy()
    }

    /**
     * Called after the click listeners are set; each callback switches to the UI thread before it
     * touches views.
     */
    private fun getLabelOptions() {
        RetrofitUtils.getVcLabelOptions(object :RetrofitHttpCallback{
            override fun onSuccess(entity: Any?) {
                safeRunOnUiThread {
                    val resp = (entity as GetLabelOptionsResp)
                    // Missing data selects the built-in default labels.
                    if (resp.data == null) {
                        // labelsData stays null here, so later rating changes through
                        // setLabelsView also show the defaults.
                        labelsView.setLabels(defaultLabels)
                    } else {
                        labelsData = resp.data
                        // Called with the bar's rating, at least 1, so the first set matches the
                        // starting score. The set changes only when the user moves the bar.
                        setLabelsView(ratingBar.rating.toInt().coerceAtLeast(1))
                    }

                }
            }

            // Called with the default rating of 1, which reads level_1; while labelsData is null
            // this shows defaultLabels and an empty notice.
            override fun onFail() {
                safeRunOnUiThread {
                    //服务器异常
                    setLabelsView()
                }
            }

            // Handled like a failure: the label list is filled without sending the user to log in.
            override fun onLoginExpired() {
                safeRunOnUiThread {
                    setLabelsView()
                }
            }
        })
    }

    companion object {
        val TAG = VoiceRoomComment1Activity::class.java.simpleName
        var from = ""

        /**
         * Shared by launch, which writes these extras, and getIntentInfo, which reads them.
         */
        var CHANNEL_KEY = "CHANNEL_KEY"
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        val NET_ERROR_KEY = "NET_ERROR_KEY"

        /**
         * A Float score is truncated to Int, so 4.9 arrives as 4; a null activity means nothing is
         * started.
         */
        fun launch(
            activity: Context?,
            channel: String,
            vc_id: String,
            expert_id: String,
            score: Float = 0f,
            isNetError: Boolean = false) {
            val intent = Intent(activity, VoiceRoomComment1Activity::class.java)
            intent.putExtra(CHANNEL_KEY, channel)
            intent.putExtra("vc_id", vc_id)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra("score", score.toInt())
            intent.putExtra(NET_ERROR_KEY, isNetError)
            // The expert id is written a second time under this key, next to EXPERT_ID_KEY.
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            activity?.startActivity(intent)
        }
    }
}
