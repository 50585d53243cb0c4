/*
 * Shows the detail of one palm-reading question: the asker's palm info, followed by expert voice
 * answers loaded from the server by order id. onCreate must build the adapter in initRecyclerView
 * before calling sendRequest, because every request path dereferences adapter with !!. dataLists
 * is the one list the adapter renders. Each request clears it, and a callback handler refills it
 * on the UI thread and hides the loading layout. Taps from the adapter are routed by a numeric
 * type to a dialog, a retry, login or an expert page, and coming back from login triggers a
 * refetch in onResume.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean
import com.norvanex.zhunzhun.bean.indentdetail.CommunityDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.customview.NoListeningDialog
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.palmistry.adapter.PalmCommunityDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.palmistry.bean.PalmQuestionBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

class PalmCommunityDetailActivity : AppCompatActivity() {
    private val TAG = "Tarot-Android"

    private var adapter: PalmCommunityDetailRecyclerViewAdapter? = null
    /**
     * This is the same list instance given to the adapter, so it must be changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private val dataLists = mutableListOf<MultiItemEntity>()
    private var noListeningDialog: NoListeningDialog? = null

    /**
     * Null if the launcher passed no id; it is sent to the request as-is.
     */
    private var order_id: String? = null

    companion object {
        fun start(context: Context, question_id: String?) {
            val intent = Intent(context, PalmCommunityDetailActivity::class.java)
            // The question id is stored under the "order_id" key, and onCreate reads it back under
            // that key.
            intent.putExtra("order_id", question_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palm_community_detail)
        StatusBarUtils.setImmersiveStatusBar(this)
        order_id = intent.getStringExtra("order_id")
        Log.i(
            "Tarot-Android",
            "----------PalmCommunityDetailActivity-----onCreate: -----order_id-----$order_id----------"
        )
        // Order matters: sendRequest uses adapter!!, which initRecyclerView creates.
        initTitleBar()
        initRecyclerView()
        sendRequest()
    }

    // 发请求
    private fun sendRequest() {
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        // Clearing before the call keeps stale items or an earlier error row from showing under
        // the loading layout.
        dataLists.clear()
        adapter!!.notifyDataSetChanged()
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any) {
                    // The callback switches to the UI thread before touching the adapter and
                    // views.
                    this@PalmCommunityDetailActivity.runOnUiThread {
                        sendRequestSuccess(data as IndentDetailResponseBean.DataBean)
                    }
                }

                override fun onLoginExpired() {
                    this@PalmCommunityDetailActivity.runOnUiThread {
                        sendRequestFailForUnlogin()
                    }
                }

                override fun onFail() {
                    this@PalmCommunityDetailActivity.runOnUiThread {
                        sendRequestFailForConnect()
                    }
                }
            })
    }

    // 请求成功
    private fun sendRequestSuccess(dataBean: IndentDetailResponseBean.DataBean) {
        Log.i(TAG, "---dataBean-----$dataBean")
        // The items are built in a separate list and added in one step, so the adapter is notified
        // once.
        val multipleItemList = mutableListOf<MultiItemEntity>()

        var palmQuestionBean = PalmQuestionBean()
        Log.d("问题来源", "question_des：${dataBean.question_des}")
        palmQuestionBean.question_des = dataBean.question_des
        palmQuestionBean.birthday = dataBean.palmInfo.birthday
        palmQuestionBean.icon = dataBean.palmInfo.icon
        palmQuestionBean.sex = dataBean.palmInfo.sex
        palmQuestionBean.aspect = dataBean.palmInfo.aspect
        palmQuestionBean.picture_url = dataBean.palmInfo.picture_url
        // The question header is always the first row.
        multipleItemList += palmQuestionBean

        for (i in 0 until dataBean.answerVoiceInfo.size) {
            val answerVoiceInfoBean = dataBean.answerVoiceInfo[i]
            val answerCommunityBean = AnswerCommunityBean()
            answerCommunityBean.avatar = answerVoiceInfoBean.expert_avatar
            answerCommunityBean.author = answerVoiceInfoBean.expert_nickname
            answerCommunityBean.voiceUrl = answerVoiceInfoBean.voice_url
            answerCommunityBean.time = DateUtils.getInternal(
                answerVoiceInfoBean.upload_time,
                "yyyy-MM-dd HH:mm:ss"
            )
            // A duration of 15 is shown as "15s".
            answerCommunityBean.voiceTime = "${answerVoiceInfoBean.duration}s"
            answerCommunityBean.expert_id = answerVoiceInfoBean.expert_id
            answerCommunityBean.chat_open = answerVoiceInfoBean.chat_open
            multipleItemList += answerCommunityBean
        }

        // The footer appears only when there are no answers. For example, zero answers give header
        // plus footer (2 rows), while two answers give header plus two answer rows (3 rows).
        if (dataBean.answerVoiceInfo.isEmpty()) {
            multipleItemList += CommunityDetailFooterBean()
        }

        dataLists.addAll(multipleItemList)
        adapter!!.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
    }


    // 请求失败——网络原因
    private fun sendRequestFailForConnect() {
        // Any exception from refreshing the list is logged and swallowed, so the loading layout is
        // still hidden below.
        try {
            dataLists.clear()
            // The list is replaced with a single error row whose tap can retry through click type
            // 1.
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForConnect: -----catch Exception----------")
        }
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
    }


    // 请求失败——未登录
    private fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            // The list is replaced with a single login-prompt row, which leads to the login path
            // through click type 2.
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForUnlogin: -----catch Exception----------")
        }
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
    }


    private fun initRecyclerView() {
        // This placeholder is visible only until sendRequest clears the list.
        dataLists.add(UnLoginBean())
        adapter = PalmCommunityDetailRecyclerViewAdapter(dataLists)
        adapter!!.setClickWhich(object : PalmCommunityDetailRecyclerViewAdapter.ClickWhich {
            override fun clickItem(
                type: Int,
                voiceUrl: String?,
                iv_voice: ImageView?,
                position: Int,
                expert_id: String?,
                expert_avatar: String?,
                chat_open: Int
            ) {
                // Taps within 500 ms of the previous tap are ignored, so a retry or login cannot
                // start twice.
                if (Global.isFastClick(500)) {
                    return
                }
                // Types other than 0–3 do nothing.
                when (type) {
                    0 -> showNoListeningDialog()
                    1 -> sendRequest()
                    2 -> {
                        val loginParamsBean = LoginParamsBean()
                        // onResume compares against this exact string to detect the return from
                        // login, so the two must stay equal.
                        loginParamsBean.channel = "PalmCommunityDetailActivity"
                        LoginActivity.launch(
                            this@PalmCommunityDetailActivity,
                            Gson().toJson(loginParamsBean)
                        )
                    }
                    3 -> {
                        // An analytics event is logged before opening the expert's page.
                        ToolAnalysisSDK.logCustomEvent("lm-dj-darentouxiang", null)
                        Log.i("Superera_Log", "lm-dj-darentouxiang")
                        ExpertDetailActivity.launch(
                            this@PalmCommunityDetailActivity,
                            expert_id,
                            expert_avatar,
                            chat_open,
                            1
                        )
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    // 显示不能播放Dialog
    private fun showNoListeningDialog() {
        noListeningDialog = NoListeningDialog(this, R.style.TrasnsparentBgDialog)
        noListeningDialog!!.show()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.titleBar).backImage.setOnClickListener {
            if (Global.isFastClick(500)) {
                return@setOnClickListener
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here means no dialog stays shown after the activity is destroyed.
        if (noListeningDialog != null) {
            noListeningDialog!!.cancel()
            noListeningDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The check matches only when login was started from click type 2.
        if (TextUtils.equals(LoginActivity.channel, "PalmCommunityDetailActivity")) { // 从登陆再跳回来
            // The marker is reset so that later resumes do not refetch again.
            LoginActivity.channel = ""
            sendRequest()
        }
    }
}
