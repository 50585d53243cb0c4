/*
 * Shows the detail screen for one palm-reading question: it fetches the order's detail over HTTP
 * and turns the reply into a list of mixed item beans, which
 * PalmCommunityDetailRecyclerViewAdapter renders. The activity and the adapter share the dataLists
 * list, so every change to it is followed by notifyDataSetChanged. Each request outcome ends by
 * hiding loadingLayout. Success builds a header plus one item per expert voice answer, or a footer
 * when there are none; an expired login shows an unlogin item, and a network failure shows an
 * error item. Item taps come back through a ClickWhich callback keyed by an integer type, and
 * onResume requests again after returning from a login that this screen opened.
 */
package com.norvanex.zhunzhun.activity.palmistry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.superera.SupereraAnalysisSDK
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PalmQuestionBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean
import com.norvanex.zhunzhun.bean.indentdetail.CommunityDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.customview.NoListeningDialog
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_palm_community_detail.*
import java.util.ArrayList

class PalmCommunityDetailActivity : AppCompatActivity() {

    companion object {

        /**
         * The question id is stored under the "order_id" extra, which onCreate reads back as the
         * order id for the detail request.
         */
        fun start(context: Context, question_id: String?) {
            val intent = Intent(context, PalmCommunityDetailActivity::class.java)
            intent.putExtra("order_id", question_id)
            context.startActivity(intent)
        }

    }

    private val TAG = "Tarot-Android"

    private var adapter: PalmCommunityDetailRecyclerViewAdapter? = null
    /**
     * The adapter receives this list by reference, so it is changed in place and never reassigned;
     * reassigning it would leave the adapter showing a stale list.
     */
    private val dataLists: MutableList<MultiItemEntity> = ArrayList()

    private var noListeningDialog: NoListeningDialog? = null

    /**
     * Read from the launching intent, so it is null if the extra is absent; it is passed unchanged
     * to HttpUtils.getIndentDetail.
     */
    private var order_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palm_community_detail)
        StatusBarUtils.setImmersiveStatusBar(this)

        order_id = intent.getStringExtra("order_id")
        Log.i(
            TAG,
            "----------PalmCommunityDetailActivity-----onCreate: -----order_id-----" + order_id + "----------"
        )

        // The order matters because initRecyclerView creates the adapter, and sendRequest
        // dereferences it with !!.
        initTitleBar()
        initRecyclerView()

        //请求网络
        sendRequest()
    }

    /**
     * Clears the list and shows the loading overlay first, so a retry or a resume-triggered
     * request starts from an empty list; each callback moves to the UI thread because it touches
     * views and the adapter.
     */
    private fun sendRequest() {
        loadingLayout.visibility = View.VISIBLE
        dataLists.clear()
        adapter!!.notifyDataSetChanged()

        HttpUtils.getIndentDetail(
            this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any) {
                    runOnUiThread {
                        // The success payload is cast to IndentDetailResponseBean.DataBean; any
                        // other type throws ClassCastException here on the UI thread.
                        sendRequestSuccess(data as IndentDetailResponseBean.DataBean)
                    }
                }

                // Stored user data is cleared before the unlogin item appears, and tapping that
                // item (type 2) opens login.
                override fun onLoginExpired() {
                    runOnUiThread {
                        Global.clearUserData(this@PalmCommunityDetailActivity)
                        sendRequestFailForUnlogin()
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        sendRequestFailForConnect()
                    }
                }
            })
    }

    /**
     * Builds the rows in a temporary list and appends them in one step, so there is a single
     * notify; the question header always comes first.
     */
    private fun sendRequestSuccess(dataBean: IndentDetailResponseBean.DataBean) {
        Log.i(TAG, "---dataBean-----$dataBean")
        //详情的头部
        val tempList: MutableList<MultiItemEntity> = ArrayList()
        val palmQuestionBean = PalmQuestionBean()
        Log.d("问题来源", "question_des：${dataBean.question_des}")
        palmQuestionBean.setQuestion_des(dataBean.question_des)
        palmQuestionBean.setBirthday(dataBean.palmInfo.birthday)
        palmQuestionBean.setIcon(dataBean.palmInfo.icon)
        palmQuestionBean.setSex(dataBean.palmInfo.sex)
        palmQuestionBean.setAspect(dataBean.palmInfo.aspect)
        palmQuestionBean.setPicture_url(dataBean.palmInfo.picture_url)
        tempList.add(palmQuestionBean)

        //详情的尾部部分
        //1.专家回答的信息列表
        val answerVoiceInfo = dataBean.answerVoiceInfo
        // Adds one AnswerCommunityBean per voice answer, in server order; for example, two answers
        // give the header plus two answer rows, three items in all.
        for (i in 0 until answerVoiceInfo.size) {
            val answerVoiceInfoDTO = dataBean.answerVoiceInfo[i]
            //1.1 专家回答的头像、名称
            val answerCommunityBean = AnswerCommunityBean()
            answerCommunityBean.setAvatar(answerVoiceInfoDTO.expert_avatar)
            answerCommunityBean.setAuthor(answerVoiceInfoDTO.expert_nickname)
            answerCommunityBean.setVoiceUrl(answerVoiceInfoDTO.voice_url)
            //变换时间格式
            answerCommunityBean.setTime(DateUtils.getInternal(answerVoiceInfoDTO.upload_time, "yyyy-MM-dd HH:mm:ss"))
            //1.2 专家回答的语音文件地址、语音时长
            answerCommunityBean.setVoiceTime(answerVoiceInfoDTO.duration.toString() + "s")

            //语音中加上expert_id和chat_open
            answerCommunityBean.setExpert_id(answerVoiceInfoDTO.expert_id)
            // Stores the expert id and chat_open so that an avatar tap (type 3) can pass them to
            // ExpertDetailActivity.
            answerCommunityBean.setChat_open(answerVoiceInfoDTO.chat_open)
            tempList.add(answerCommunityBean)
        }
        //如果话术为空就显示底部
        if (dataBean.answerVoiceInfo.isEmpty()) {
            //最后添加尾部
            tempList.add(CommunityDetailFooterBean())
        }
        // With no answers the rows are the header and the footer, two items in all; with answers
        // there is no footer.
        dataLists.addAll(tempList)
        adapter!!.notifyDataSetChanged()
        loadingLayout.visibility = View.GONE
    }


    /**
     * Replaces the list with a single error item whose retry tap (type 1) calls sendRequest again;
     * the catch only logs, so loadingLayout is hidden either way.
     */
    private fun sendRequestFailForConnect() {
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForConnect: -----catch Exception----------")
        }
        loadingLayout.visibility = View.GONE
    }

    /**
     * Follows the same steps as the connection failure, but the single item is the unlogin item.
     */
    private fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForUnlogin: -----catch Exception----------")
        }
        loadingLayout.visibility = View.GONE
    }

    private fun initRecyclerView() {
        // Seeds an item so the list has content before the first reply; sendRequest clears it at
        // once.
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
                // Taps that Global.isFastClick(500) reports as too quick are dropped, which avoids
                // opening two dialogs or activities.
                if (Global.isFastClick(500)) {
                    return
                }
                // Type 0 means there is no voice, 1 means retry, 2 means login and 3 means an
                // expert avatar tap; any other value does nothing.
                when (type) {
                    0 -> {
                        //语音没有bean
                        showNoListeningDialog()
                    }
                    1 -> {
                        //重试
                        sendRequest()
                    }
                    2 -> {
                        //登录
                        LoginActivity.launch(this@PalmCommunityDetailActivity, false, false, true, "PalmCommunityDetailActivity")
                    }
                    3 -> {
                        SupereraAnalysisSDK.logCustomEvent("lm-dj-darentouxiang", null)
                        Log.i("Superera_Log", "lm-dj-darentouxiang")

                        //这里传递的是chat_open
                        ExpertDetailActivity.launch(this@PalmCommunityDetailActivity, expert_id, expert_avatar, chat_open, 1)
                    }
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    //弹没有录音框
    private fun showNoListeningDialog() {
        // Each call creates a new dialog, and the field keeps only the latest one, which onDestroy
        // cancels.
        noListeningDialog = NoListeningDialog(this, R.style.TrasnsparentBgDialog)
        noListeningDialog!!.show()
    }


    private fun initTitleBar() {
        titleBar.backImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (Global.isFastClick(500)) {
                    return
                }
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (noListeningDialog != null) {
            noListeningDialog!!.cancel()
            noListeningDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        //因为用了onResume,所以要进行清除，不然不是从登录页返回进来也会走这里的登录逻辑
        if (TextUtils.equals(LoginActivity.channel, "PalmCommunityDetailActivity")) {
            LoginActivity.channel = ""
            sendRequest()
        }
    }

}
