/*
 * Lets a user rate an answered voice item with stars, up to three labels and optional text, then
 * submits the evaluation. launch packs the item and expert details into the intent, and initView
 * reads them back, wires the click handlers and requests label options from the server. The
 * returned options come in three levels picked by the star rating. setLabelsView swaps the label
 * set and notice text whenever the user changes the rating, and falls back to a built-in list when
 * no options are loaded. onClick checks login, rating and label count before submitComment sends
 * the request, and a flag field allows only one request in flight at a time.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.BarUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetLabelOptionsResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.SubmitEvaluationResp
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import kotlinx.android.synthetic.main.activity_new_comment.*

@Suppress("DEPRECATION", "SENSELESS_COMPARISON")
class NewCommentActivity : BaseActivity() {

    // Guard for submitComment: 0 means idle and 1 means a request is in flight. Every callback of
    // the request sets it back to 0.
    var REQUEST_SUBMIT_COMMENT = 0
    override fun getContentView(): Int {
        return R.layout.activity_new_comment
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setNavBarColor(window, ContextCompat.getColor(this, R.color.white))
        // getIntentInfo must run first, because getLabelOptions and the initial ratingBar value
        // both read the score it loads.
        getIntentInfo()
        setViewsOnClick()
        getLabelOptions()
        // The key includes Global.USER_ID, so the flag is kept per user. It is written as true on
        // the first visit and left unchanged after that.
        val isEnterPageAlready = "IS_ENTER_PAGE_" + Global.USER_ID
        if (!SPUtils.getBoolean(
                this,
                isEnterPageAlready,
                false
            )
        ) {
            SPUtils.putBoolean(
                this,
                isEnterPageAlready, true
            )
        }
        //最多选中三个标签
        var isFinishSelectLabel = false
        // isFinishSelectLabel records whether three labels were selected after the previous click.
        // The toast appears only when the count is 3 now and was also 3 before. For example, going
        // from 2 to 3 labels sets the flag silently, and a further click that leaves the count at
        // 3 shows the toast.
        labelsView.setOnLabelClickListener { label, data, position ->
            if (labelsView.selectLabelDatas.size == 3 && isFinishSelectLabel) {
                AbScreenUtils.showToast(this, "最多选择三条")
            }
            isFinishSelectLabel = labelsView.selectLabelDatas.size == 3
        }

        ratingBar.rating = score.toFloat()
        // Only changes made by the user reload the labels, so the rating set from code just above
        // does not trigger a reload. Before the label options arrive, labelsData is null and
        // setLabelsView shows the built-in labels.
        ratingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                setLabelsView(rating.toInt())
            }
        }
    }

    companion object {
        val TAG = NewCommentActivity::class.java.simpleName
        /**
         * Lives on the companion, so every instance shares it, and the most recently opened screen
         * overwrites it in getIntentInfo.
         */
        var from = ""
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        fun launch(
            context: Context?,
            item_type: Int,
            voice_id: Int,
            expert_id: String,
            expert_avatar: String,
            expert_name: String,
            answer_time: String,
            answer_voice: String,
            voice_time: String,
            score: Float,
            from: String
        ) {
            // With a null context the intent is still built, but nothing is started.
            val intent = Intent(context, NewCommentActivity::class.java)
            intent.putExtra("item_type", item_type)
            intent.putExtra("voice_id", voice_id)
            intent.putExtra("expert_id", expert_id)
            // The expert id is stored under three keys: "expert_id", "EXPERT_ID_KEY" and the
            // analytics key added below.
            intent.putExtra("EXPERT_ID_KEY", expert_id)
            intent.putExtra("expert_avatar", expert_avatar)
            intent.putExtra("expert_name", expert_name)
            intent.putExtra("answer_time", answer_time)
            intent.putExtra("answer_voice", answer_voice)
            intent.putExtra("voice_time", voice_time)
            // The score is truncated to an Int, so 4.7 becomes 4. getIntentInfo reads it back with
            // a default of 3.
            intent.putExtra("score", score.toInt())
            intent.putExtra("from", from)
            intent.putExtra(
                SensorsDataManager.ZZ_EXPERT_ID_KEY,
                expert_id
            )
            context?.startActivity(intent)
        }
    }

    private fun getIntentInfo() {
        voice_id = intent.getIntExtra("voice_id", 0)
        item_type = intent.getIntExtra("item_type", 0)
        expert_id = intent.getStringExtra("expert_id") ?: ""
        expert_avatar = intent.getStringExtra("expert_avatar") ?: ""
        expert_name = intent.getStringExtra("expert_name") ?: ""
        answer_time = intent.getStringExtra("answer_time") ?: ""
        answer_voice = intent.getStringExtra("answer_voice") ?: ""
        voice_time = intent.getStringExtra("voice_time") ?: ""
        score = intent.getIntExtra("score", 3)
        from = intent.getStringExtra("from") ?: ""
    }

    var item_type = 0
    var voice_id = 0
    var expert_id = ""
    var expert_avatar = ""
    var expert_name = ""
    var answer_time = ""
    var answer_voice = ""
    var voice_time = ""
    // Holds the starting star rating and label level, so it defaults to 3 like the intent read in
    // getIntentInfo.
    var score = 3
    var hadFollow = false
    private fun getTabs(): String {
        // Joins the selected labels with "#" and no trailing separator. For example, ["A", "B",
        // "C"] gives "A#B#C", and an empty selection gives "".
        val tabsList = labelsView.selectLabelDatas
        var tabs = ""
        if (tabsList.isEmpty()) {
            return ""
        }
        for (i in tabsList.indices) {
            tabs += if (i == tabsList.size - 1) {
                """${tabsList[i]}"""
            } else {
                tabsList[i].toString() + "#"
            }
        }
        return tabs
    }

    // Stays null until getLabelOptions gets a response whose data is not null.
    var labelsData: GetLabelOptionsResp.Data? = null
    /**
     * 设置标签的渲染数据
     */
    private fun setLabelsView(rating: Int = 1) {
        val labelBean: GetLabelOptionsResp.LevelBean?
        when (rating) {
            1, 2 -> {
                labelBean = labelsData?.level_1
            }
            3 -> {
                labelBean = labelsData?.level_2
            }
            4, 5 -> {
                labelBean = labelsData?.level_3
            }
            else -> {
                labelBean = labelsData?.level_2
            }
        }
        // When the chosen level or its labels are null, the built-in list is shown. A null notice
        // leaves the rating text empty.
        labelsView.setLabels(labelBean?.labels ?: defaultLabels)
        tv_rating_content.text = labelBean?.notice
    }

    /**
     *  获取的标签内容为空时，就用自己的
     */
    var defaultLabels: List<String> = arrayListOf(
        "耐心倾听",
        "回复一般",
        "温暖亲切",
        "似是而非",
        "云里雾里",
        "词不达意"
    )

    private fun getLabelOptions() {
        HttpUtils.getLabelOptions(null, this, false, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                val getLabelOptionsResp = data as GetLabelOptionsResp
                // When the response carries no data, the built-in labels are shown and no
                // notice text is set.
                if (getLabelOptionsResp.data == null) {
                    labelsView.setLabels(defaultLabels)
                } else {
                    labelsData = getLabelOptionsResp.data
                    // Shows the level that matches the starting score, for example level_2 for the
                    // default of 3.
                    setLabelsView(score)
                }
            }

            override fun onLoginExpired() {
                // labelsData is assigned only in onSuccess, so on this path and in onFail it is
                // still null. setLabelsView therefore shows the built-in labels.
                setLabelsView()
            }

            override fun onFail() {
                setLabelsView()
            }

        })
    }

    override fun initData() {}
    private fun setViewsOnClick() {
        iv_close.setOnClickListener(this)
        btn_commit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks that Global.isFastClick(500) reports as too quick are ignored, for both buttons.
        if (!Global.isFastClick(500)) {
            when (v?.id) {
                R.id.iv_close -> onBackPressed()
                R.id.btn_commit -> {
                    if (Global.isLogin(this)) {
                        // Checks run in order: login, then a non-zero rating, then one to three
                        // labels. The first check that fails shows its toast and stops.
                        if (ratingBar.rating.toInt() == 0) {
                            AbScreenUtils.showToast(this, getString(R.string.rate_before_submit))
                            return
                        }
                        if (labelsView.selectLabelDatas.size == 0 || labelsView.selectLabelDatas.size > 3) {
                            AbScreenUtils.showToast(this, "请选择标签后提交~<")
                            return
                        }
                        submitComment(
                            true,
                            ratingBar.rating.toInt(),
                            getTabs(),
                            et_comment.text.toString()
                        )
                    } else {
                        AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                        // Sends the user to login with a default LoginParamsBean serialized to
                        // JSON by Gson.
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }

                }
            }
        }
    }

    /**
     *  返回不提示
     */

    override fun onBackPressed() {
        // Closes the screen directly, without asking whether to drop the evaluation.
        finish()
    }

    var ensureDialog: AlertDialog? = null
    /**
     *  显示是否弃评
     */
    private fun showEnsureDialog() {
        // Dismisses any earlier dialog before building a new one, so ensureDialog refers to one
        // instance only.
        ensureDialog?.dismiss()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_comment_ensure, null)
        ensureDialog = AlertDialog.Builder(this).setView(view).create()
        val btnEnsure = view.findViewById<Button>(R.id.btn_ensure)
        val btnGoComment = view.findViewById<Button>(R.id.btn_go_comment)
        btnEnsure.setOnClickListener {
            if (!Global.isFastClick(500)) {
                // Confirming submits a fixed rating of 3 with no labels and no text. isShow is
                // false, so no loading dialog is shown.
                submitComment(false, 3, "", "")
            }
        }
        btnGoComment.setOnClickListener {
            if (!Global.isFastClick(500)) {
                ensureDialog?.dismiss()
            }
        }
        // The dialog cannot be dismissed by back or an outside touch. Only its two buttons close
        // it.
        ensureDialog?.setCancelable(false)
        ensureDialog?.setCanceledOnTouchOutside(false)
        ensureDialog?.show()
        AskQuestionsActivity.setCustomAttribute(ensureDialog, this)
    }

    /**
     * 提交评价
     */
    private fun submitComment(
        isShow: Boolean,
        score: Int,
        tags: String,
        content: String
    ) {
        // Drops the call while a previous submission has not finished, which blocks double submits
        // from the button and the dialog.
        if (REQUEST_SUBMIT_COMMENT != 0) {
            return
        }
        if (isShow) {
            AstrologicalQuestionsActivity.showloadingDialog(this)
        }
        REQUEST_SUBMIT_COMMENT = 1
        HttpUtils.submitComment(
            "",
            "",
            voice_id.toString(),
            score,
            tags,
            content,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    val submitEvaluationResp = data as SubmitEvaluationResp
                    // The loading dialog is held on AstrologicalQuestionsActivity, so it is
                    // dismissed there rather than on this activity.
                    AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                    REQUEST_SUBMIT_COMMENT = 0
                    ensureDialog?.dismiss()
                    // A score already given and a plain success both close the screen and post a
                    // sticky AnyEvent. Because the event is sticky, subscribers that register
                    // later still receive it. Sensitive content only shows a toast and keeps the
                    // screen open so the text can be edited.
                    if (submitEvaluationResp.state.code == HttpUtils.SUBMIT_SCORE_BEFORE) {
                        AbScreenUtils.showToast(this@NewCommentActivity, getString(R.string.str_comment_again))
                        finish()
                        EventBus.getDefault().postSticky(AnyEvent(1109, "evalution_1"))
                    } else if (submitEvaluationResp.state.code == HttpUtils.SUBMIT_SENSITIVE_CONTENTE) {
                        AbScreenUtils.showToast(this@NewCommentActivity, getString(R.string.str_comment_sensitive_contente))
                    } else {
                        AbScreenUtils.showToast(this@NewCommentActivity, getString(R.string.comment_success))
                        finish()
                        EventBus.getDefault().postSticky(AnyEvent(1109, "evalution_1"))
                    }
                }

                // The screen stays open and the guard is cleared, so the user can tap submit
                // again.
                override fun onFail() {
                    REQUEST_SUBMIT_COMMENT = 0
                    AbScreenUtils.showToast(this@NewCommentActivity, getString(R.string.comment_fail_retry))
                    AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                }

                override fun onLoginExpired() {
                    REQUEST_SUBMIT_COMMENT = 0
                    ensureDialog?.dismiss()
                    // Clears the stored user data before showing the login prompt.
                    Global.clearUserData(this@NewCommentActivity)
                    Global.goToLoginDialog(this@NewCommentActivity)
                    AbScreenUtils.showToast(this@NewCommentActivity, getString(R.string.login_expired))
                    AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses both dialogs so they are not left attached to the destroyed activity's window.
        AstrologicalQuestionsActivity.loadingDialog?.dismiss()
        ensureDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
    }
}
