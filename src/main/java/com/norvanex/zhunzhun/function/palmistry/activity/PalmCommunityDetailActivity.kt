/*
 * Shows one palm-reading order as a list: the question card, then expert voice answers or a
 * footer. initView registers EventBus, reads order_id and from, builds the adapter over dataLists
 * and calls sendRequest. sendRequest clears the list and fetches the order, then moves the
 * success, failure or expired-login result to the UI thread. Each handler refills dataLists,
 * notifies the adapter and dismisses the loading dialog. Adapter callbacks 0 to 4 open the
 * no-listening dialog, reload, log in, open an expert page, or open a chat. When from is 1, an
 * ask-question button posts the loaded question text over EventBus and closes the screen.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean
import com.norvanex.zhunzhun.bean.indentdetail.CommunityDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean
import com.norvanex.zhunzhun.customview.NoListeningDialog
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.palmistry.adapter.PalmCommunityDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.function.palmistry.bean.PalmQuestionBean
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import com.norvanex.zhunzhun.utils.DpUtils

import java.util.ArrayList

class PalmCommunityDetailActivity : BaseActivity() {
    companion object {
        /**
         * No "from" extra is added, so from reads 0 and the fast-answer layout and button stay
         * off.
         */
        fun start(context: Context, order_id: String?) {
            val intent = Intent(context, PalmCommunityDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }

        /**
         * 从快速应答进入社区详情页面
         */
        fun startFromFastAnswer(context: Context, order_id: String?, from: Int) {
            val intent = Intent(context, PalmCommunityDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            // A from value of 1 turns on the extra bottom margin and the ask-question button; any
            // other value behaves like start.
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    val TAG: String = PalmCommunityDetailActivity::class.java.simpleName
    /**
     * Passed to the adapter when it is created; every handler changes this list in place and then
     * calls notifyDataSetChanged.
     */
    private val dataLists: MutableList<MultiItemEntity> = ArrayList()
    private var adapter: PalmCommunityDetailRecyclerViewAdapter? = null
    private var noListeningDialog: NoListeningDialog? = null
    private var order_id: String? = null
    private var from = 0

    /**
     * Set by sendRequestSuccess and posted by the ask-question button; it stays "" until a load
     * succeeds.
     */
    private var questionDes = ""
    override fun getContentView(): Int {
        return R.layout.activity_palm_community_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 注册EventBus
        registerEventBus()

        // 设置状态栏透明
        StatusBarUtils.setImmersiveStatusBar(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        order_id = intent.getStringExtra("order_id")
        from = intent.getIntExtra("from", 0)
        // initRecyclerView must run before sendRequest because the result handlers dereference
        // adapter with !!.
        initRecyclerView()
        initFastAnswerUI()
        sendRequest()
    }

    private fun initFastAnswerUI() {
        if (from != 1) {
            return
        }

        // 处理列表底部间距
        val marginBottomPx = DpUtils.dp2px(this, 110.0)
        var layoutParams = findViewById<RecyclerView>(R.id.recyclerView).layoutParams
        val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
        linearLayoutParams.bottomMargin = marginBottomPx
        findViewById<RecyclerView>(R.id.recyclerView).layoutParams = linearLayoutParams

        // Posts AnyEvent(1605, questionDes) to the default EventBus, closes the screen, then
        // reports the click to both trackers directly from this lambda.
        findViewById<Button>(R.id.btn_ask_ques).setOnClickListener { v ->
            EventBus.getDefault().post(AnyEvent(1605, questionDes))
            this@PalmCommunityDetailActivity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        // This UnLoginBean entry is cleared right away by the sendRequest call that follows in
        // initView.
        dataLists.add(UnLoginBean())
        adapter = PalmCommunityDetailRecyclerViewAdapter(dataLists, from)
        adapter!!.setClickWhich(object : PalmCommunityDetailRecyclerViewAdapter.ClickWhich {
            override fun clickItem(
                which: Int,
                order_id: String?,
                view: ImageView?,
                pos: Int,
                expert_id: String?,
                expert_name: String?,
                chat_open: Int
            ) {
                // Callback codes: 0 shows the no-listening dialog, 1 reloads, 2 logs in with
                // channel TAG, 3 opens the expert page, 4 opens a chat or logs in. Any other code,
                // or a click the fast-click check flags, does nothing.
                if (!Global.isFastClick(500L)) {
                    when (which) {
                        0 -> showNoListeningDialog()
                        1 -> sendRequest()
                        2 -> {
                            val loginParamsBean = LoginParamsBean()
                            // TAG is the class's simple name, the same string onResume compares
                            // LoginActivity.channel with.
                            loginParamsBean.channel = TAG
                            LoginActivity.launch(this@PalmCommunityDetailActivity, Gson().toJson(loginParamsBean))
                        }
                        3 -> {
                            ExpertDetailActivity.launch(this@PalmCommunityDetailActivity, expert_id, expert_name, chat_open, 1)
                        }
                        4 -> {
                            if (Global.isLogin(this@PalmCommunityDetailActivity)) {
                                // The template turns a null expert_id into the text "null" rather
                                // than failing.
                                SensorsDataAnalysis.ButtonClick_Expert(PalmCommunityDetailActivity::class.java.simpleName, "button_chat", "${expert_id}")
                                ChatActivity.launch(
                                    this@PalmCommunityDetailActivity,
                                    expert_id,
                                    expert_name,
                                    0,
                                    0
                                )
                            } else {
                                // Unlike code 2, this login passes a default LoginParamsBean with
                                // no channel set.
                                LoginActivity.launch(this@PalmCommunityDetailActivity, Global.gson.toJson(LoginParamsBean()))
                            }
                        }
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun registerEventBus() {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun sendRequest() {
        DialogUtils.showLoadingDialog(this)
        // sendRequestSuccess appends with addAll, so without this clear a reload would show the
        // old rows twice.
        dataLists.clear()
        adapter?.notifyDataSetChanged()
        HttpUtils.getIndentDetail(
            this, Global.USER_ID, order_id,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // The payload is cast to IndentDetailResponseBean.DataBean; any other type
                    // throws ClassCastException.
                    runOnUiThread { sendRequestSuccess(data as IndentDetailResponseBean.DataBean) }
                }

                override fun onFail() {
                    runOnUiThread { sendRequestFailForConnect() }
                }

                override fun onLoginExpired() {
                    runOnUiThread { sendRequestFailForUnlogin() }
                }
            })
    }

    /**
     * 数据请求失败
     */
    private fun sendRequestFailForConnect() {
        // Any exception here is swallowed, so dismissLoadingDialog below still runs and the
        // spinner closes.
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        DialogUtils.dismissLoadingDialog()
    }

    /**
     * 登录已过期，显示未登录
     */
    private fun sendRequestFailForUnlogin() {
        // Works like the failure handler, but shows the UnLoginBean row instead of the error row.
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        DialogUtils.dismissLoadingDialog()
    }

    private fun sendRequestSuccess(dataBean: IndentDetailResponseBean.DataBean) {
        val insertList: MutableList<MultiItemEntity> = ArrayList()
        val bean = PalmQuestionBean()
        bean.question_des = dataBean.question_des
        bean.birthday = dataBean.palmInfo.birthday
        bean.icon = dataBean.palmInfo.icon
        bean.sex = dataBean.palmInfo.sex
        bean.aspect = dataBean.palmInfo.aspect
        bean.picture_url = dataBean.palmInfo.picture_url
        bean.confirm_remain = dataBean.confirm_remain
        bean.created_time = DateUtils.getInternal(dataBean.created_time, "yyyy-MM-dd HH:mm:ss")
        questionDes = dataBean.question_des
        insertList.add(bean)
        // The title row appears only when there are answers, and the footer only when there are
        // none. For example, 2 answers give 4 rows (question, title, two answers), and 0 answers
        // give 2 rows (question, footer).
        if (dataBean.answerVoiceInfo.isNotEmpty()) {
            insertList.add(TitleAnswerBean())
        }

        for (i in 0 until dataBean.answerVoiceInfo.size) {
            val answerVoiceInfoBean = dataBean.answerVoiceInfo[i]
            val answerCommunityBean = AnswerCommunityBean()
            answerCommunityBean.avatar = answerVoiceInfoBean.expert_avatar
            answerCommunityBean.author = answerVoiceInfoBean.expert_nickname
            answerCommunityBean.voiceUrl = answerVoiceInfoBean.voice_url
            answerCommunityBean.time = DateUtils.getInternal(answerVoiceInfoBean.upload_time, "yyyy-MM-dd HH:mm:ss")
            // The duration is shown with an "s" suffix, so 42 becomes "42s".
            answerCommunityBean.voiceTime = answerVoiceInfoBean.duration.toString() + "s"
            answerCommunityBean.expert_id = answerVoiceInfoBean.expert_id
            answerCommunityBean.chat_open = answerVoiceInfoBean.chat_open
            answerCommunityBean.expert_des = answerVoiceInfoBean.expert_des
            insertList.add(answerCommunityBean)
        }
        if (dataBean.answerVoiceInfo.isEmpty()) {
            insertList.add(CommunityDetailFooterBean())
        }
        dataLists.addAll(insertList)
        adapter!!.notifyDataSetChanged()
        DialogUtils.dismissLoadingDialog()

        // Button visibility is set only here, so after a failed or expired-login load the button
        // keeps its layout default.
        findViewById<Button>(R.id.btn_ask_ques).visibility = if (from == 1) View.VISIBLE else View.GONE
    }

    private fun showNoListeningDialog() {
        // Each call builds a new dialog and replaces the stored reference; onDestroy cancels
        // whichever one is stored.
        noListeningDialog = NoListeningDialog(this, R.style.TrasnsparentBgDialog)
        noListeningDialog?.show()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (!Global.isFastClick(500L)) {
            when (v) {
                findViewById<ImageView>(R.id.iv_back) -> finish()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the dialog and drops the reference so it isn't left showing after the activity
        // is destroyed.
        noListeningDialog?.let {
            it.cancel()
            noListeningDialog = null
        }

        // Unregisters only if registered, which matches the guarded register in registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun initData() {}

    override fun onResume() {
        super.onResume()
        // Reloads once after login when LoginActivity.channel equals "PalmCommunityDetailActivity".
        // Clearing it first stops later resumes from reloading again.
        if (TextUtils.equals(LoginActivity.channel, "PalmCommunityDetailActivity")) {
            LoginActivity.channel = ""
            sendRequest()
        }
    }

    @Subscribe
    fun onEventMainThread(anyEvent: AnyEvent) {
    }
}
