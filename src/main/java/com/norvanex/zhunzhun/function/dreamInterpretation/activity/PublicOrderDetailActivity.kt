/*
 * Shows one order's details as a list: it fetches the order by id and turns the reply into rows
 * for a multi-type adapter. Every path rewrites the shared dataLists list and then notifies the
 * adapter, and each network callback moves to the UI thread first. Row clicks come back as
 * which-codes that open a dialog, login, expert or chat screens, or fetch again. When opened with
 * from set to 1, the screen also shows an ask button that posts the question text on EventBus and
 * closes. The screen is subscribed to EventBus from initView until onDestroy.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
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
import com.norvanex.zhunzhun.function.dreamInterpretation.PublicOrderDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.function.dreamInterpretation.bean.DreamQuestionBean
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Constants.ItemQuestionType
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import com.norvanex.zhunzhun.utils.DpUtils

import kotlinx.android.synthetic.main.activity_consult_detail_base.*

/**
 * 订单详情页
 * 根据参数order_id获取回答详情数据，并进行界面展示
 */

class PublicOrderDetailActivity : BaseActivity() {
    // The adapter holds this same list. It is changed only on the UI thread, and each change is
    // followed by notifyDataSetChanged.
    private val dataLists = mutableListOf<MultiItemEntity>()
    private var adapter: PublicOrderDetailRecyclerViewAdapter? = null
    private var order_id: String? = null
    private var noListeningDialog: NoListeningDialog? = null
    // Launch source from the Intent: 0 by default, 1 when opened through startFromFastAnswer with
    // 1.
    private var from: Int = 0

    private var questionDes: String = ""; //用户问题描述，快速回答提问时随事件发出

    companion object {
        private val TAG = "Tarot-Android"
        fun start(context: Context, orderId: String?) {
            val intent = Intent(context, PublicOrderDetailActivity::class.java)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

        /**
         * from 来源  1快速回答
         */
        fun startFromFastAnswer(context: Context, orderId: String?, from: Int) {
            val intent = Intent(context, PublicOrderDetailActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("from", from)
            context.startActivity(intent)

        }
    }


    // EventBus throws when the same subscriber registers twice, so the registration is checked
    // first.
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun getContentView(): Int {
        return R.layout.activity_consult_detail_base
    }


    // The list and its adapter are set up before sendRequest, because the request callbacks write
    // dataLists and notify the adapter.
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        StatusBarUtils.setImmersiveStatusBar(this)
        order_id = intent.getStringExtra("order_id")
        from = intent.getIntExtra("from", 0)
        "-----onCreate: -----order_id-----$order_id----------"
        iv_back.setOnClickListener(this)
        initRecyclerView()
        initFastAnswerUI()
        sendRequest()
    }

    private fun initFastAnswerUI() {
        when (from) {
            1 -> {//快速回答
                // Leaves 110 dp below the list for the ask button area.
                val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = DpUtils.dp2px(this, 110.0)
                recyclerView.layoutParams = layoutParams

                btn_ask_ques?.setOnClickListener {
                    // Posts an AnyEvent with code 1605 and the question text, which stays empty
                    // unless the loaded order was a dream question, then closes this screen.
                    EventBus.getDefault().post(AnyEvent(1605, questionDes))
                    finish()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

        }
    }

    private fun initRecyclerView() {
        //先加一个占位
        dataLists.add(UnLoginBean())
        adapter = PublicOrderDetailRecyclerViewAdapter(dataLists, from)

        adapter!!.setClickWhich(object : PublicOrderDetailRecyclerViewAdapter.ClickWhich {
            override fun clickItem(which: Int, url: String?, view: ImageView?, position: Int, expert_id: String?, expert_nickname: String?, chat_open: Int) {
                // Taps that Global.isFastClick(500) flags are dropped before any action.
                if (Global.isFastClick(500)) {
                    return
                }
                // which-codes: 0 shows the no-listening dialog, 1 fetches again, 2 opens login, 3
                // opens the expert page, and 4 opens chat or login.
                when (which) {
                    0 -> showNoListeningDialog()
                    1 -> sendRequest()

                    2 -> {
                        val loginParamsBean = LoginParamsBean()
                        // onResume compares LoginActivity.channel with this same string to know it
                        // should fetch again after login.
                        loginParamsBean.channel = "TalkOrderDetailActivity"
                        LoginActivity.launch(this@PublicOrderDetailActivity, Gson().toJson(loginParamsBean))
                    }
                    3 -> ExpertDetailActivity.launch(this@PublicOrderDetailActivity, expert_id, expert_nickname, chat_open, 1)
                    4 -> {
                        // Chat needs a logged-in user; otherwise login opens with default
                        // parameters.
                        if (Global.isLogin(this@PublicOrderDetailActivity)) {
                            SensorsDataAnalysis.ButtonClick_Expert(CommunityDetailActivity::class.java.simpleName,"button_chat", expert_id!!)
                            ChatActivity.launch(this@PublicOrderDetailActivity, expert_id, expert_nickname, 0, 0)
                        } else {
                            LoginActivity.launch(this@PublicOrderDetailActivity, Global.gson.toJson(LoginParamsBean()))
                        }
                    }
                }
            }

        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    @Subscribe
    fun onEventMainThread(event: AnyEvent?) {
    }

    // Shows the loading dialog and empties the list at once; both failure paths and the success
    // path dismiss the dialog again.
    private fun sendRequest() {
        DialogUtils.showLoadingDialog(this)
        dataLists.clear()
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onFail() {
                runOnUiThread {
                    sendRequestFailForConnect()
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    sendRequestFailForUnlogin()
                }
            }

            override fun onSuccess(response: Any?) {
                runOnUiThread {
                    sendRequestSuccess(response as IndentDetailResponseBean.DataBean)
                }
            }

        })
    }

    // Replaces all rows with one error row. Any exception during the update is ignored, so the
    // loading dialog is still dismissed.
    private fun sendRequestFailForConnect() {
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        DialogUtils.dismissLoadingDialog()
    }

    // Same as the connect failure, but shows one not-logged-in row.
    private fun sendRequestFailForUnlogin() {


        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()

        } catch (e: Exception) {
        }

        DialogUtils.dismissLoadingDialog()


    }

    // Rows are built in order: the question (dream orders only), a title (when answers exist), one
    // row per answer, and a footer when there are none. A dream order with two answers gives
    // question, title, answer, answer; with no answers it gives question, footer.
    private fun sendRequestSuccess(response: IndentDetailResponseBean.DataBean) {
        val listTemp = mutableListOf<MultiItemEntity>()
        //key 10023 占卜

        if (response.item_type == ItemTypeConstants.DREAM_TYPE) {
            val dreamQuestionBean = DreamQuestionBean(ItemQuestionType.ITEM_QUESTION_DREAM)
            dreamQuestionBean.question = response.question_des
            dreamQuestionBean.item_type = response.item_type
            dreamQuestionBean.card_info = response.card_info
            // questionDes is set only here, so other item types leave it empty for the ask button.
            this.questionDes = response.question_des
            dreamQuestionBean.confirm_remain = response.confirm_remain

            //格式化时间
            dreamQuestionBean.created_time = DateUtils.getInternal(response.created_time, "yyyy-MM-dd HH:mm:ss")
            listTemp.add(dreamQuestionBean)
        }

        if (response.answerVoiceInfo.isNotEmpty()) {
            listTemp.add(TitleAnswerBean())  //添加一个标题
        }

        for (i in response.answerVoiceInfo.indices) {
            val voiceInfoBean = response.answerVoiceInfo[i]
            val answerBean = AnswerCommunityBean()
            answerBean.avatar = voiceInfoBean.expert_avatar
            answerBean.author = voiceInfoBean.expert_nickname
            answerBean.voiceUrl = voiceInfoBean.voice_url
            answerBean.time = DateUtils.getInternal(voiceInfoBean.upload_time, "yyyy-MM-dd HH:mm:ss")
            // The duration is shown in seconds with an s suffix; for example, 12 becomes 12s.
            answerBean.voiceTime = voiceInfoBean.duration.toString() + "s"
            answerBean.expert_id = voiceInfoBean.expert_id
            answerBean.chat_open = voiceInfoBean.chat_open
            answerBean.expert_des = voiceInfoBean.expert_des
            listTemp.add(answerBean)
        }

        if (response.answerVoiceInfo.isEmpty()) {
            listTemp.add(CommunityDetailFooterBean())
        }
        // Appended to dataLists, which sendRequest already cleared, so only this reply's rows
        // remain.
        dataLists.addAll(listTemp)
        adapter!!.notifyDataSetChanged()
        DialogUtils.dismissLoadingDialog()
        // The ask button appears only after a successful load, and only when from is 1.
        btn_ask_ques?.visibility = if (from == 1) View.VISIBLE else View.GONE
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Back finishes the screen unless the tap is flagged as too fast; the click is reported to
        // analytics either way.
        if (!Global.isFastClick(500)) {
            when (v) {
                iv_back -> {
                    finish()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun showNoListeningDialog() {
        noListeningDialog = NoListeningDialog(this, R.style.TrasnsparentBgDialog)
        noListeningDialog!!.show()
    }


    override fun initData() {

    }

    // Cancels any open no-listening dialog and drops the EventBus registration made in initView.
    override fun onDestroy() {
        super.onDestroy()
        if (noListeningDialog != null) {
            noListeningDialog!!.cancel()
            noListeningDialog = null
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // On return from login, if LoginActivity.channel matches the string set in the which-code 2
    // branch, it is reset to empty so the reload happens only once, and the order is fetched
    // again.
    override fun onResume() {
        super.onResume()
        if (TextUtils.equals(LoginActivity.channel, "TalkOrderDetailActivity")) {
            LoginActivity.channel = ""
            sendRequest()
        }
    }
}
