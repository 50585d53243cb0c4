/*
 * Shows one consultation order as a scrolling list and plays the experts' recorded answers.
 * sendRequest fetches the order, and sendRequestSuccess turns it into list items for
 * BaseConsultDetailRecyclerViewAdapter; the adapter's click callbacks come back into
 * initRecyclerView. A voice tap runs a blocking reachability probe on a single-thread executor,
 * MyHandler brings the result to the main thread, and playVoice prepares and starts one shared
 * MediaPlayer while an animation runs on the tapped icon. Each pause, switch, completion or
 * destroy first calls reportListenDuration, which sends the seconds heard for the voice id looked
 * up in voiceUrlToIdMap. Order data and the adapter sit in companion fields that other screens
 * also read.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AskTalentPuzzleActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.NewCommentActivity
import com.norvanex.zhunzhun.activity.PayResultActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.bean.indentdetail.FlowerBannerBean
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean
import com.norvanex.zhunzhun.customview.SendFlowerConfirmDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.function.dreamInterpretation.adapter.BaseConsultDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.function.dreamInterpretation.bean.DreamQuestionBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants.ItemQuestionType
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.willy.ratingbar.RotationRatingBar

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Order details, the re-ask card data and the adapter live in the companion object, so they are
 * shared by every instance and describe whichever order was loaded last.
 */
class BaseConsultDetailActivity : BaseActivity() {

    /**
     * Used as the page name in every analytics call this screen makes.
     */
    val TAG = BaseConsultDetailActivity::class.java.simpleName

    /**
     * Created in initView on the main thread, so its messages are handled there even when they are
     * sent from the executor thread.
     */
    private var myHandler: MyHandler? = null
    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private val dataLists: MutableList<MultiItemEntity> = mutableListOf()

    /**
     * Created on the first voice tap and shut down in onDestroy. Because it has a single thread,
     * probes run one at a time in tap order.
     */
    private var executorService : ExecutorService? = null
    /**
     * One player is reused for every voice. It is reset before a new data source is set, and it is
     * released and set to null on destroy or after an IOException.
     */
    private var mMediaPlayer: MediaPlayer? = null
    private var animationDrawable : AnimationDrawable? = null
    /**
     * True only after stopPlayVoice or onPause has paused playback. It sends the next tap on the
     * same voice to continuePlayVoice instead of a reload.
     */
    private var isVoicePause = false
    /**
     * Position in milliseconds saved at pause time, passed to seekTo on resume.
     */
    private var playingProgress = 0
    private var iv_voice: ImageView? = null
    /**
     * URL of the voice tapped last. clickItem compares it with the new tap to choose between
     * toggling the current voice and loading a new one.
     */
    private var voiceUrl: String? = null
    /**
     * Voice id reported to the server. A value of 0 means the URL was not found in
     * voiceUrlToIdMap, and reportListenDuration then sends nothing.
     */
    private var currentVoiceId = 0
    /**
     * Epoch milliseconds at which the current listening span started. A value of 0 means no span
     * is open.
     */
    private var voicePlayStartTime: Long = 0

    /**
     * Cleared and rebuilt on each successful load, so it only knows the URLs of the latest
     * response.
     */
    private val voiceUrlToIdMap: HashMap<String, Int> = HashMap()

    override fun getContentView(): Int {
        return R.layout.activity_consult_detail_base
    }

    /**
     * The handler must exist before any voice tap can post to it. initRecyclerView only shows a
     * placeholder; the real data arrives when onResume calls sendRequest.
     */
    override fun initView(savedInstanceState: Bundle?) {
        myHandler = MyHandler(this)
        StatusBarUtils.setImmersiveStatusBar(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        order_id = intent.getStringExtra("order_id")
        from = intent.getIntExtra("from", 0)
        if (from == 1){//支付成功
            setTitle(PayResultActivity.TAG)
        }
        getNewUserState()
        initRecyclerView()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        // Taps that come within 500 ms of the previous one are dropped.
        if (Global.isFastClick(500)) return
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            onBackPressed()
        }
    }

    /**
     * 发送订单详情请求
     */
    fun sendRequest() {
        // Clearing and redrawing before the request empties the screen at once, so items from the
        // previous load do not stay visible while the request runs. Each callback is posted
        // through runOnUiThread because it may arrive on another thread.
        dataLists.clear()
        adapter?.notifyDataSetChanged()
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    sendRequestSuccess(data as IndentDetailResponseBean.DataBean)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    sendRequestFailForConnect()//订单数据请求失败：网络异常
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    sendRequestFailForUnlogin()//未登陆
                }
            }
        })
    }

    /**
     * 订单数据请求失败：和服务器的连接异常
     */
    private fun sendRequestFailForConnect() {
        // Replaces the whole list with a single error item. Any exception, such as a null adapter
        // after onDestroy, is swallowed.
        try {
            dataLists.clear()
            val errorIndentDetailBean = ErrorIndentDetailBean()
            dataLists.add(errorIndentDetailBean)
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) { }
    }

    /**
     * 请求失败：未登陆
     * */
    private fun sendRequestFailForUnlogin() {
        // Replaces the whole list with a single not-logged-in item, so the adapter can offer its
        // login action (click type 2).
        try {
            dataLists.clear()
            val unLoginBean = UnLoginBean()
            dataLists.add(unLoginBean)
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) { }
    }

    /**
     * 订单详情请求成功
     *
     * @param responseBean
     */
    private fun sendRequestSuccess(responseBean: IndentDetailResponseBean.DataBean) {
        // isReAskCards starts as true here. The loop below sets it to false for any answer whose
        // reask_status is not 1, so it stays true only when every answer has status 1 or there are
        // no answers.
        isReAskCards = true
        indentDetailResponseBean = responseBean
        voiceUrlToIdMap.clear()
        buildVoiceUrlToIdMap(responseBean)
        answer_type = responseBean.answer_type
        item_type = responseBean.item_type
        confirm_remain = responseBean.confirm_remain
        father_order_id = responseBean.father_order_id
        // Runs on its own in parallel with the list building below. When it succeeds it stores
        // card data in the companion and redraws the list a second time.
        getReAskCardsByOrderId(this, father_order_id)
        try {
            dataLists.clear()
            // Only the dream type and item type 101 add a question item at the top. Any other type
            // starts the list at the banner or the answer title.
            if (responseBean.item_type == ItemTypeConstants.DREAM_TYPE) {
                val bean = DreamQuestionBean(ItemQuestionType.ITEM_QUESTION_DREAM)
                bean.question = responseBean.question_des
                question_des = responseBean.question_des
                bean.item_type = responseBean.item_type
                bean.card_info = responseBean.card_info
                bean.confirm_remain = responseBean.confirm_remain
                bean.created_time =  DateUtils.getInternal(
                    responseBean.created_time,
                    "yyyy-MM-dd HH:mm:ss")
                dataLists.add(bean)
            } else if (responseBean.item_type == 101) {
                val bean = QuestionBean()
                bean.question = responseBean.question_des
                bean.confirm_remain = responseBean.confirm_remain
                bean.created_time =
                    DateUtils.getInternal(
                        responseBean.created_time,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                bean.item_type = responseBean.item_type
                bean.card_info = responseBean.card_info
                dataLists.add(bean)
            }

            // The flower banner and the per-answer flower state are added only for assessment
            // orders.
            val isAssessmentOrder = responseBean.isIs_assessment_order
            if (isAssessmentOrder) {
                val flowerBannerBean = FlowerBannerBean()
                dataLists.add(flowerBannerBean)
            }
            val titleAnswerBean = TitleAnswerBean()
            dataLists.add(titleAnswerBean)
            val flowerVoiceId = responseBean.flower_voice_id
            var bean: AnswerConsultBean
            val size = responseBean.answerVoiceInfo.size
            for (i in 0 until size) {
                val voiceBean = responseBean.answerVoiceInfo[i]
                bean = AnswerConsultBean()
                bean.avatar = voiceBean.expert_avatar
                bean.author = voiceBean.expert_nickname
                bean.expert_nickname = voiceBean.expert_nickname
                bean.expert_des = voiceBean.expert_des
                bean.voiceUrl = voiceBean.voice_url
                bean.time = DateUtils.getInternal(
                    voiceBean.upload_time,
                    "yyyy-MM-dd HH:mm:ss"
                )
                bean.voiceTime = voiceBean.duration.toString() + "s"
                bean.voice_id = voiceBean.voice_id
                bean.score = voiceBean.score
                bean.isIs_overtime = voiceBean.isIs_overtime
                bean.expert_id = voiceBean.expert_id
                bean.reask_status = voiceBean.reask_status
                bean.reask_voice_info = voiceBean.reask_voice_info
                bean.chat_open = voiceBean.chat_open
                bean.chat_price = voiceBean.chat_price
                bean.sex = voiceBean.sex
                bean.expert_label = voiceBean.expert_label
                bean.setAssessmentOrder(isAssessmentOrder)
                // Non-assessment answers always get -1. For assessment orders, resolveFlowerState
                // compares this answer with the voice that got the flower.
                bean.is_flower = if (isAssessmentOrder) resolveFlowerState(
                    voiceBean.voice_id,
                    flowerVoiceId
                ) else -1
                dataLists.add(bean)
                if (voiceBean.reask_status != 1) {
                    isReAskCards = false
                }
            }

            // The footer and the voice-room dialog appear only when the two counts are equal. For
            // example, confirm_remain 3 and voice_num 3 add the footer, while 2 and 3 do not.
            if (responseBean.confirm_remain == responseBean.voice_num) {
                val footerBean = ConsultDetailFooterBean()
                dataLists.add(footerBean)
                AnswerDetailsManager.showVoiceRoomDialogForNoAnswer(this)
            }
            // If any step above throws, this notify is skipped and dataLists keeps whatever was
            // added before the failure.
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns 0 for every answer when flowerVoiceId is 0. Otherwise only the matching answer gets
     * 1. For example, with flowerVoiceId 42, voice 42 gets 1 and voice 7 gets -1.
     */
    private fun resolveFlowerState(voiceId: Int, flowerVoiceId: Int): Int {
        if (flowerVoiceId == 0) return 0
        return if (flowerVoiceId == voiceId) 1 else -1
    }


    /**
     * The listening span is reported before the player stops, so time heard up to leaving the
     * screen still counts. stop and reset are in a try because the player may be in a state that
     * rejects them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer!!.isPlaying) {
                    reportListenDuration()
                }
            } catch (e: Exception) {}
            try {
                mMediaPlayer!!.stop()
                mMediaPlayer!!.reset()
            } catch (e: IllegalStateException) {}
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        animationDrawable = null
        // shutdown lets a probe that is already running finish. Removing the handler's messages
        // below keeps a late 2001 message from calling playVoice on this destroyed screen.
        if (executorService != null) {
            executorService!!.shutdown()
            executorService = null
        }
        myHandler?.removeCallbacksAndMessages(null)
        // The shared adapter is cleared only while it still belongs to this screen's RecyclerView,
        // so another instance's adapter is left in place.
        if (adapter === findViewById<RecyclerView>(R.id.recyclerView).adapter) adapter = null
    }

    /**
     * Does the same as stopPlayVoice: it reports, saves the position and marks the voice paused,
     * so a tap on the same voice after returning resumes it.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                reportListenDuration()
                playingProgress = mMediaPlayer!!.currentPosition
                isVoicePause = true
                mMediaPlayer!!.pause()
                if (animationDrawable != null) {
                    if (animationDrawable!!.isRunning) {
                        animationDrawable!!.stop()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including returns from the login, comment and expert screens,
        // so the list reflects the latest server state. The companion fields may hold another
        // screen's order and adapter, so this screen's own are put back first.
        order_id = intent.getStringExtra("order_id")
        adapter = findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseConsultDetailRecyclerViewAdapter?
        sendRequest()
    }


    /**
     * Handler() binds to the looper of the thread that creates it, which is the main thread here.
     * The weak reference keeps pending messages from holding the activity alive.
     */
    class MyHandler(context: Context?) : Handler() {
        private val mWeakReference: WeakReference<Context?>? = WeakReference(context)
        override fun handleMessage(msg: Message) {
            // Messages that arrive after the activity is gone or finishing are ignored.
            if (mWeakReference != null && mWeakReference.get() != null && !(mWeakReference.get() as Activity).isFinishing) {
                val activity = mWeakReference.get() as BaseConsultDetailActivity?
                when (msg.what) {
                    // The message carries the URL and icon its own background task probed.
                    2001 -> activity!!.playVoice(
                        (msg.obj as Pair<*, *>).first as String,
                        (msg.obj as Pair<*, *>).second as ImageView
                    )

                    // Sent by checkIfStartPlayVoice when the probe does not get HTTP 200.
                    2002 -> Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Covers each answer voice, its re-ask voice, and the same pair for add_voice_info. Empty URLs
     * are skipped. When the same URL appears twice, the entry processed later wins, and
     * add_voice_info is processed after answerVoiceInfo.
     */
    private fun buildVoiceUrlToIdMap(responseBean: IndentDetailResponseBean.DataBean) {
        for (voiceBean in responseBean.answerVoiceInfo) {
            if (!TextUtils.isEmpty(voiceBean.voice_url)) {
                voiceUrlToIdMap[voiceBean.voice_url] = voiceBean.voice_id
            }
            if (voiceBean.reask_voice_info != null
                && !TextUtils.isEmpty(voiceBean.reask_voice_info!!.voice_url)
            ) {
                voiceUrlToIdMap[voiceBean.reask_voice_info!!.voice_url] =
                    voiceBean.reask_voice_info!!.voice_id
            }
        }

        if (responseBean.add_voice_info != null) {
            for (voiceBean in responseBean.add_voice_info!!) {
                if (!TextUtils.isEmpty(voiceBean.voice_url)) {
                    voiceUrlToIdMap[voiceBean.voice_url] = voiceBean.voice_id
                }
                if (voiceBean.reask_voice_info != null
                    && !TextUtils.isEmpty(voiceBean.reask_voice_info!!.voice_url)
                ) {
                    voiceUrlToIdMap[voiceBean.reask_voice_info!!.voice_url] =
                        voiceBean.reask_voice_info!!.voice_id
                }
            }
        }
    }

    /**
     * 先检查网络可达性，再播放
     *
     * @param voice_url
     * @param iv
     */
    private fun checkIfStartPlayVoice(voice_url: String, iv: ImageView) {
        // getUrlConnectionState blocks for up to two 2-second timeouts, so it runs on the executor
        // and never on the main thread. voiceUrl and iv_voice are written from the executor
        // thread.
        if (executorService == null) executorService = Executors.newSingleThreadExecutor()
        if (executorService != null) {
            executorService!!.execute {
                voiceUrl = voice_url
                iv_voice = iv
                if (getUrlConnectionState(voice_url)) {
                    myHandler!!.sendMessage(myHandler!!.obtainMessage(2001, Pair(voice_url, iv)))
                } else {
                    myHandler!!.sendEmptyMessage(2002)
                }
            }
        }
    }

    /**
     * 继续播放
     */
    private fun continuePlayVoice() {
        // Only called when the player exists and isVoicePause is true. It also assumes
        // animationDrawable was set by an earlier start. Resetting the start time opens a new
        // listening span for reportListenDuration.
        isVoicePause = false
        voicePlayStartTime = System.currentTimeMillis()
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
        animationDrawable!!.start()
    }

    /**
     * The chat state is compared as text before and after the update, and only a change triggers a
     * redraw. The Global values are then overwritten, and failures leave them unchanged.
     */
    private fun getNewUserState() {
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: Any?) {
                val chatState_before = Global.chat_state.toString()
                val responseBean = data as NewUserStateBean.Data
                //咨询状态是否发生变化
                val chat_state_after = responseBean.chat_state.toString()
                if (!TextUtils.equals(chatState_before, chat_state_after)) {
                    adapter?.notifyDataSetChanged()
                }
                Global.chat_state = responseBean.chat_state
                Global.isNewUser = responseBean.state
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }

    /**
     * Returns without showing anything when the expert id or order id is empty or the answer id is
     * not positive. Every result dismisses the loading dialog on the UI thread. Only a success
     * calls sendRequest, so the list redraws with the new flower state.
     */
    private fun handleSendFlowerClick(expertId: String?, expertName: String?, answerId: Int) {
        if (TextUtils.isEmpty(expertId) || TextUtils.isEmpty(order_id) || answerId <= 0) return
        SendFlowerConfirmDialog.show(this, expertName, object : SendFlowerConfirmDialog.Callback {
            override fun onConfirm() {
                DialogUtils.showLoadingDialog(this@BaseConsultDetailActivity)
                RetrofitUtils.updateOrderFlower(
                    order_id,
                    answerId,
                    object : HttpUtils.HttpCallbackNew {
                        override fun onSuccess(data: Any?) {
                            runOnUiThread {
                                DialogUtils.dismissLoadingDialog()
                                AbScreenUtils.showToast(
                                    this@BaseConsultDetailActivity,
                                    getString(R.string.str_flower_success)
                                )
                                sendRequest()
                            }
                        }

                        override fun onFail() {
                            runOnUiThread {
                                DialogUtils.dismissLoadingDialog()
                                AbScreenUtils.showToast(
                                    this@BaseConsultDetailActivity,
                                    getString(R.string.str_flower_failed)
                                )
                            }
                        }

                        override fun onFail(code: Int, errorMsg: String?) {
                            runOnUiThread {
                                DialogUtils.dismissLoadingDialog()
                                AbScreenUtils.showToast(
                                    this@BaseConsultDetailActivity,
                                    if (TextUtils.isEmpty(errorMsg)) getString(R.string.str_flower_failed) else errorMsg
                                )
                            }
                        }

                        override fun onLoginExpired() {
                            runOnUiThread { DialogUtils.dismissLoadingDialog() }
                        }
                    }
                )
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Starts with a single not-logged-in placeholder, which stays until onResume's request
     * replaces it.
     */
    private fun initRecyclerView() {
        val unLoginBean = UnLoginBean()
        dataLists.add(unLoginBean)
        adapter = BaseConsultDetailRecyclerViewAdapter(dataLists, object :
            BaseConsultDetailRecyclerViewAdapter.TipsCallback {
            override fun onTipsShow() {
                showSubmitTipDialog(this@BaseConsultDetailActivity, false)
            }

            override fun onABTestShow(
                data: List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean>,
                question_id: String?,
                sign: String?,
                expertId: Int,
                score: Boolean
            ) {
                // Passes the shared father_order_id, isReAskCards and question_des from the
                // companion, so they must come from a completed sendRequestSuccess.
                AskTalentPuzzleActivity.checkSsdABTest(
                    this@BaseConsultDetailActivity,
                    findViewById<LinearLayout>(R.id.ll_container),
                    data, question_id.toString(),
                    sign!!, father_order_id!!, isReAskCards, question_des.toString(), expertId, score
                )
            }

            override fun onSubmit(
                ask_type: Int,
                answerType: Int,
                expertId: Int,
                rtb: RotationRatingBar?,
                aqOrderId: String?,
                answerId: String?,
                score: String?,
                content: String?,
                from: String?,
                isCurrentExpert: String?
            ) {
                // Logs two analytics events and then opens the comment screen with the star count
                // read from the tapped rating bar.
                SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_evaluate", aqOrderId!!)
                SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_evaluate", ask_type)
                NewCommentActivity.launch(
                    this@BaseConsultDetailActivity,
                    ask_type,
                    expertId, aqOrderId, answerId!!, score!!, content!!,
                    from!!, isCurrentExpert!!,
                    rtb?.rating!!,
                    "BaseConsultDetailActivity"
                )
            }
        })

        adapter!!.setClickWhich(object : BaseConsultDetailRecyclerViewAdapter.ClickWhich {
            override fun clickItem(
                type: Int,
                voiceUrl: String?,
                iv: ImageView?,
                position: Int,
                expertId: String?,
                expertName: String?,
                expertImg: String?,
                tv_textView: Int,
                score: Int,
                answerId: Int
            ) {
                // Taps within 1000 ms of the previous one are dropped, and taps that carry
                // position -1 are ignored.
                if (Global.isFastClick(1000)) return
                if (position == -1) return
                // Click types from the adapter: 0 plays or pauses a voice, 1 reloads, 2 opens
                // login, 3 opens expert detail, 4 starts voice chat, and 6 sends a flower.
                when (type) {
                    0 -> {
                        SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_listen", item_type)
                        SensorsDataAnalysis.ButtonClick_Listen_Expert(
                            TAG,
                            expertId.toString(),
                            order_id,
                            item_type.toString()
                        )
                        // A different voice text counts as a new voice and reloads it.
                        if (this@BaseConsultDetailActivity.voiceUrl != voiceUrl) {
                            this@BaseConsultDetailActivity.voiceUrl = voiceUrl
                            isVoicePause = false
                            // Before switching voices, the old span is reported, the old icon goes
                            // back to its first frame, and the player is reset so playVoice can
                            // set a new data source on it.
                            if (mMediaPlayer != null) {
                                reportListenDuration()
                                if (animationDrawable != null) {
                                    if (animationDrawable!!.isRunning) {
                                        animationDrawable!!.stop()
                                        animationDrawable!!.selectDrawable(0)
                                    } else {
                                        animationDrawable!!.selectDrawable(0)
                                    }
                                }
                                mMediaPlayer!!.reset()
                            }
                            AbScreenUtils.showToast(this@BaseConsultDetailActivity, "语音正在加载中~")
                            checkIfStartPlayVoice(voiceUrl!!, iv!!)
                        } else {
                            // For the same voice: a playing voice is paused, a paused voice
                            // resumes, and anything else (finished, never started or released) is
                            // probed and played again from the start.
                            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                                stopPlayVoice()
                            } else {
                                if (mMediaPlayer != null && isVoicePause) {
                                    continuePlayVoice()
                                } else {
                                    AbScreenUtils.showToast(this@BaseConsultDetailActivity, "语音正在加载中~")
                                    checkIfStartPlayVoice(voiceUrl!!, iv!!)
                                }
                            }
                        }
                    }

                    1 -> sendRequest()
                    2 -> {
                        // The login request is sent as JSON from a LoginParamsBean that carries
                        // only a channel name.
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.channel = "TalkConsultDetailActivity"
                        LoginActivity.launch(this@BaseConsultDetailActivity, Gson().toJson(loginParamsBean))
                    }

                    3 -> ExpertDetailActivity.launch(
                        this@BaseConsultDetailActivity,
                        expertId,
                        expertName,
                        tv_textView,
                        2
                    )

                    4 -> {
                        SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_voice_chat", item_type)
                        SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat", expertId.toString())
                        VoiceChatManager.expertVoiceProcess(this@BaseConsultDetailActivity, expertId, expertName, tv_textView)
                    }

                    6 -> handleSendFlowerClick(expertId, expertImg, answerId)
                }


            }
        })

        (findViewById<View>(R.id.recyclerView) as RecyclerView).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setAdapter(adapter)
    }

    /**
     * Creates the player on first use, then resets it and prepares the new source asynchronously.
     * Playback, the animation and the listening timer all start in the prepared listener, and the
     * voice id is looked up there with 0 as the fallback.
     */
    private fun playVoice(voiceUrl: String?, iv: ImageView?) {
        try {
            ("----------playVoice-----voiceUrl: -----$voiceUrl----------")
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            mMediaPlayer!!.reset() // 重置MediaPlayer对象
            mMediaPlayer!!.setDataSource(voiceUrl) // 设置数据源
            mMediaPlayer!!.prepareAsync() // 异步准备音频资源
            mMediaPlayer!!.setOnPreparedListener { mp ->
                startVoiceAnimation(iv)
                currentVoiceId = voiceUrlToIdMap.getOrDefault(voiceUrl, 0)
                voicePlayStartTime = System.currentTimeMillis()
                mMediaPlayer!!.start()
            }

            // On completion, the span is reported, a toast is shown and the icon's animation is
            // stopped. isVoicePause stays false, so the next tap reloads the voice.
            mMediaPlayer!!.setOnCompletionListener { mp ->
                reportListenDuration()
                Toast.makeText(this@BaseConsultDetailActivity, "语音播放完毕！", Toast.LENGTH_SHORT)
                    .show()
                stopVoiceAnimation(iv)
            }
        } catch (e: IOException) {
            // Only an IOException from setDataSource or prepareAsync reaches here. The player is
            // torn down, and the toast tells the user that playback failed.
            e.printStackTrace()
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            // 已释放的播放器不可再用，下次播放时重新创建
            mMediaPlayer = null
            Toast.makeText(this@BaseConsultDetailActivity, "语音播放失败！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stops the previous icon's animation first, so at most one icon tracked by animationDrawable
     * animates at a time. The drawable is read back from the icon after the resource is set.
     */
    private fun startVoiceAnimation(iv: ImageView?) {
        //动画暂停播放
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        iv!!.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv.drawable as AnimationDrawable
        animationDrawable!!.start()
    }

    /**
     * Reports the span and saves the position before pausing. It assumes mMediaPlayer is non-null,
     * which clickItem checks before calling it.
     */
    private fun stopPlayVoice() {
        reportListenDuration()
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        playingProgress = mMediaPlayer!!.currentPosition
        isVoicePause = true
        mMediaPlayer!!.pause()
    }

    /**
     * Sets the animation resource on the icon again and stops it. animationDrawable now points to
     * this icon's drawable.
     */
    private fun stopVoiceAnimation(iv: ImageView?) {
        iv!!.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv.drawable as AnimationDrawable
        animationDrawable!!.stop()
    }

    /**
     * Reports whole seconds, truncated. For example, a start at 10,000 ms and a call at 13,700 ms
     * sends 3 seconds, while a span under 1 second sends nothing. Setting the start to 0 keeps the
     * same span from being sent twice.
     */
    private fun reportListenDuration() {
        if (currentVoiceId > 0 && voicePlayStartTime > 0) {
            val realListenDuration = ((System.currentTimeMillis() - voicePlayStartTime) / 1000).toInt()
            if (realListenDuration > 0) {
                RetrofitUtils.reportListenAnswerAQ(this, currentVoiceId, realListenDuration)
            }
            voicePlayStartTime = 0
        }
    }

    /**
     * These are static fields that every instance of this screen can read and overwrite. The
     * adapter and other screens also read them.
     */
    companion object {

        /**
         * Written by initView and onResume from each instance's own intent, so it holds the order
         * of the screen that ran one of them last.
         */
        var order_id: String? = null

        var answer_type = 0

        // 是否有追问
        var isReAskCards = true

        var confirm_remain = 0

        var indentDetailResponseBean: IndentDetailResponseBean.DataBean? = null

        var question_des: String? = null

        var item_type = 0

        var father_order_id: String? = null

        var itemId = 0

        //进入来源（1=支付成功）
        var from = 0

        //根据父订单id从后台获取的追问卡片数据
        var askCardsDataBeanByOrderId: AskCardsBeanByOrderId.DataBean.CardInfoBean? = null

        @JvmField
        var adapter: BaseConsultDetailRecyclerViewAdapter? = null

        //检测url是否可达
        fun getUrlConnectionState(url: String?): Boolean {
            // Blocking call that returns true only for an HTTP 200 response. Any other status,
            // such as 404, a connect or read timeout (2 seconds each) or any exception returns
            // false. The connection is always disconnected in finally.
            var state = false
            var huc: HttpURLConnection? = null
            try {
                val obj = URL(url)
                huc = obj.openConnection() as HttpURLConnection
                huc.useCaches = false
                huc.connectTimeout = 2000
                huc.readTimeout = 2000
                huc.connect()
                val responseCode = huc.responseCode
                if (responseCode == 200) {
                    state = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                huc?.disconnect()
            }
            return state
        }

        //根据评分星级、是否已评分展示评分结果的评级文案
        fun showRating(
            Rating: Int,
            rotationRatingBar: RotationRatingBar,
            starsLayout: LinearLayout?,
            tv_level: TextView
        ) {
            // A value of 0 leaves the bar clickable. Every other value locks the bar. A value of
            // 13 is reduced to 3 and then shown as three stars with the 3 label, while 10 reaches
            // the bar unchanged and gets the default label.
            var Rating = Rating
            when (Rating) {
                0 -> {
                    rotationRatingBar.setClickable(true)
                    Rating = 0
                }
                10 -> {
                    rotationRatingBar.setClickable(false)
                    rotationRatingBar.setScrollable(false)
                }

                13 -> {
                    rotationRatingBar.setClickable(false)
                    rotationRatingBar.setScrollable(false)
                    Rating -= 10
                }

                else -> {
                    rotationRatingBar.setClickable(false)
                    rotationRatingBar.setScrollable(false)
                }
            }
            rotationRatingBar.setRating(Rating.toFloat())
            // The label groups 1–2, 3 and 4–5. Any other value, including 0, shows the default
            // text.
            when (Rating) {
                1, 2 -> tv_level.text = "不满意"
                3 -> tv_level.text = "还行"
                4, 5 -> tv_level.text = "棒棒哒"
                else -> tv_level.text = "评价"
            }
        }

        /**
         * 参与达人问题页面显示评价后反馈提交弹窗
         *
         * @param activity
         */
        fun showSubmitTipDialog(activity: Activity?, isRight: Boolean) {
            // isRight chooses between the two text pairs. The dialog cannot be cancelled with back
            // or an outside touch, so the button is the only way to close it. The activity must
            // not be null.
            val view =
                LayoutInflater.from(activity).inflate(R.layout.dialog_submit_tips, null)
            val dialog = AlertDialog.Builder(activity!!).setView(view).create()
            val iv_iknow = view.findViewById<ImageView>(R.id.iv_i_know)
            val tvUp = view.findViewById<TextView>(R.id.tv_up)
            val tvDown = view.findViewById<TextView>(R.id.tv_down)
            if (isRight) {
                tvUp.text = "提交成功~"
                tvDown.text = "你的反馈是达人前进的动力"
            } else {
                tvUp.text = "请选择星星"
                tvDown.text = "为达人打上你心中的分数"
            }
            iv_iknow.setOnClickListener { v ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }

        /**
         * 进入答案详情页
         *
         * @param context
         * @param order_id 订单id
         */
        fun start(context: Context, order_id: String?, from: Int) {
            // FLAG_ACTIVITY_NEW_TASK allows the screen to be started from a Context that is not an
            // Activity.
            val starter = Intent(context, BaseConsultDetailActivity::class.java)
            starter.putExtra("order_id", order_id)
            starter.putExtra("from", from)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }


        /**
         * 依据父订单id获取追问卡片数据
         */
        fun getReAskCardsByOrderId(activity: Activity, order_id: String?) {
            // Stores the card data in the shared field and redraws on the given activity's UI
            // thread. On failure or an expired login, the previous card data is kept.
            HttpUtils.getReAskCardsByOrderId(
                order_id,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        activity.runOnUiThread {
                            askCardsDataBeanByOrderId = data as AskCardsBeanByOrderId.DataBean.CardInfoBean
                            adapter?.notifyDataSetChanged()
                            askCardsDataBeanByOrderId.toString()
                        }
                    }

                    override fun onFail() {
                        activity.runOnUiThread { }
                    }

                    override fun onLoginExpired() {
                        activity.runOnUiThread { }
                    }
                })
        }
    }
}
