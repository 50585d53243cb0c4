/*
 * Shows the detail page of a palm-reading consultation order and plays the experts' voice answers.
 * Each onResume calls sendRequest, which fetches the order through HttpUtils.getIndentDetail,
 * rebuilds dataLists as typed rows and refreshes the adapter. Row taps come back through
 * ClickWhich as a numeric flag. Flag 0 drives one shared MediaPlayer: the URL is probed on a
 * single-thread executor, the result is posted to MyHandler on the main thread, and playVoice then
 * prepares asynchronously. The playback fields and reportListenDuration are shared by the tap,
 * pause, completion and lifecycle paths, so each played segment is reported once.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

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

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.NewCommentActivity
import com.norvanex.zhunzhun.activity.PayResultActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.bean.indentdetail.FlowerBannerBean
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean
import com.norvanex.zhunzhun.customview.SendFlowerConfirmDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.function.palmistry.adapter.PalmConsultDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.function.palmistry.bean.PalmQuestionBean
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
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

class PalmConsultDetailActivity : BaseActivity() {

    /**
     * Page identifier passed to every analytics call and to NewCommentActivity.launch; its value
     * is the simple name of PalmistryDetailActivity.
     */
    val TAG = PalmistryDetailActivity::class.java.simpleName

    // Data
    private val dataLists = mutableListOf<MultiItemEntity>()
    // Views
    private var adapter: PalmConsultDetailRecyclerViewAdapter? = null

    // 订单id
    private var order_id: String? = null
    /**
     * Read from the "from" extra in initView; the value 1 sets the window title to
     * PayResultActivity.TAG.
     */
    var from: Int = 0
    /**
     * Passed as the page-type argument to the detail-page analytics calls and to
     * NewCommentActivity.
     */
    var palm_type = ItemTypeConstants.PALM_TYPE
    /**
     * Overwritten by every successful detail response and reported as a string with each listen
     * tap.
     */
    private var item_type = 0

    // 音频播放相关
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Written on the executor thread by each probe; playback takes its icon from the 2001 message
     * rather than from this field.
     */
    private var iv_voice: ImageView? = null
    /**
     * Frame animation of the icon most recently passed to startVoiceAnimation or
     * stopVoiceAnimation, so it follows the last row touched.
     */
    private var animationDrawable: AnimationDrawable? = null
    private var executorService: ExecutorService? = null
    /**
     * Player position in milliseconds, saved by stopPlayVoice and onPause; continuePlayVoice seeks
     * back to it.
     */
    private var playingProgress = 0 // 播放的进度
    /**
     * True only after a pause, so a second tap on the same row resumes instead of reloading the
     * clip.
     */
    private var isVoicePause: Boolean = false // 播放是否暂停
    private var voiceUrl: String? = null
    /**
     * Created in initView on the main thread; the executor uses it to hand probe results back to
     * the UI thread.
     */
    private var myHandler: MyHandler? = null

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, here the main
     * thread. The activity is held only weakly, so a queued message does not keep a finished
     * activity alive.
     */
    class MyHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context?>?

        init {
            reference = WeakReference(context)
        }

        override fun handleMessage(msg: Message) {
            // Messages are dropped once the activity has been collected or is finishing; the cast
            // assumes the context is an Activity.
            if (reference != null && reference.get() != null && !(reference.get() as Activity).isFinishing) {
                val palmConsultDetailActivity = reference.get() as PalmConsultDetailActivity?
                when (msg.what) {
                    // 2001 carries the probed URL and icon as a pair, so each message plays its own row.
                    2001 -> (msg.obj as Pair<*, *>).let { palmConsultDetailActivity!!.playVoice(it.first as String, it.second as ImageView) }
                    // Posted when the URL probe does not return HTTP 200.
                    2002 -> Toast.makeText(palmConsultDetailActivity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun getContentView(): Int = R.layout.activity_palm_consult_detail

    /**
     * The handler is built before the list, so any row tap already has a handler to post to; the
     * order data itself loads in onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_palm_consult_detail)
        myHandler = MyHandler(this)
        StatusBarUtils.setImmersiveStatusBar(this)
        // The back arrow is routed to onClick, which finishes the activity.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        order_id = intent.getStringExtra("order_id")
        from = intent.getIntExtra("from", 0)
        if (from == 1) {
            title = PayResultActivity.TAG
        }
        "-----onCreate: -----order_id-----$order_id----------"

        // Returns at once when no user is logged in; otherwise it refreshes the global chat state
        // and new-user flag.
        getNewUserState()
        initRecyclerView()

    }

    override fun initData() {

    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The 500 ms fast-click guard only gates finish; the click is tracked in every case.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (!Global.isFastClick(500)) {
            if (v == findViewById<ImageView>(R.id.iv_back)) {
                finish()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page.
         */
        fun start(context: Context, orderId: String?, from : Int) {
            val starter = Intent(context, PalmConsultDetailActivity::class.java)
            starter.putExtra("order_id", orderId)
            starter.putExtra("from", from)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    /**
     * Voice id of the clip being played, looked up when the player is prepared; 0 means unknown
     * and suppresses reporting.
     */
    private var currentVoiceId: Int = 0
    /**
     * Millisecond timestamp of the latest play or resume; reportListenDuration clears it to 0, so
     * a segment is reported at most once.
     */
    private var voicePlayStartTime: Long = 0
    private val voiceUrlToIdMap = HashMap<String, Int>()

    /**
     * Maps both the main answer URLs and the follow-up (reask) URLs to their voice ids and skips
     * empty URLs; if two entries share a URL, the later one wins.
     */
    private fun buildVoiceUrlToIdMap(bean: IndentDetailResponseBean.DataBean) {
        for (voice in bean.answerVoiceInfo) {
            if (!TextUtils.isEmpty(voice.voice_url)) {
                voiceUrlToIdMap[voice.voice_url!!] = voice.voice_id
            }
            if (voice.reask_voice_info != null && !TextUtils.isEmpty(voice.reask_voice_info!!.voice_url)) {
                voiceUrlToIdMap[voice.reask_voice_info!!.voice_url!!] =
                        voice.reask_voice_info!!.voice_id
            }
        }
    }

    private fun checkIfStartPlayVoice(voiceUrl: String, iv_voice: ImageView) {
        // Created lazily; with a single thread, probes run one at a time in tap order.
        if (executorService == null) executorService = Executors.newSingleThreadExecutor()
        executorService!!.execute {
            // The URL and icon are also sent with the 2001 message, so overlapping probes each
            // play their own row.
            this@PalmConsultDetailActivity.voiceUrl = voiceUrl
            this@PalmConsultDetailActivity.iv_voice = iv_voice
            // Blocking call that may take up to the 2 s connect timeout plus the 2 s read timeout.
            val isAvailable = getUrlConnectionState(voiceUrl)
            if (isAvailable)
                myHandler!!.sendMessage(myHandler!!.obtainMessage(2001, Pair(voiceUrl, iv_voice)))
            else
                myHandler!!.sendEmptyMessage(2002)
        }
    }

    /**
     * Only reached when isVoicePause is true and a player exists, so the player and animation are
     * set. Restarting the timer makes the next report cover only the resumed segment.
     */
    private fun continuePlayVoice() {
        isVoicePause = false
        voicePlayStartTime = System.currentTimeMillis()
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
        animationDrawable!!.start()
    }

    private fun getNewUserState() {
        // 未登录
        if (!Global.isLogin(Global.getContext())) return

        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onFail() {

            }

            override fun onLoginExpired() {

            }

            override fun onSuccess(any: Any?) {
                val oldState = Global.chat_state.toString()
                val newState = any as NewUserStateBean.Data
                // Both states are compared as strings, and the list is redrawn only when the chat
                // state changed; the global fields are updated afterwards in every case.
                if (oldState != newState.chat_state.toString()) {
                    adapter!!.notifyDataSetChanged()
                }
                // 刷新全局字段
                Global.chat_state = newState.chat_state
                Global.isNewUser = newState.state
            }
        })
    }

    /**
     * Only a 200 response counts as available. Other status codes, a malformed URL, a non-HTTP URL
     * (the cast throws) or a timeout are caught and yield false; the connection is always
     * disconnected.
     */
    private fun getUrlConnectionState(url: String): Boolean {
        var connectionState = false
        var con: HttpURLConnection? = null
        try {
            val Url = URL(url)
            con = Url.openConnection() as HttpURLConnection
            con.useCaches = false
            con.connectTimeout = 2000
            con.readTimeout = 2000
            con.connect()
            if (con.responseCode == 200) { //连接成功
                connectionState = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            con?.disconnect()
        }

        return connectionState
    }

    /**
     * Returns without a dialog when the first argument or order_id is empty or voiceId is not
     * positive. Confirming posts the flower for this activity's order_id; on success, sendRequest
     * reloads the list so the rows show the new flower state. Each callback dismisses the loading
     * dialog on the UI thread.
     */
    private fun handleSendFlowerClick(orderId: String?, answerTime: String?, voiceId: Int) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(order_id) || voiceId <= 0) return
        SendFlowerConfirmDialog.show(this, answerTime, object : SendFlowerConfirmDialog.Callback {
            override fun onConfirm() {
                DialogUtils.showLoadingDialog(this@PalmConsultDetailActivity)
                RetrofitUtils.updateOrderFlower(order_id, voiceId, object : HttpUtils.HttpCallbackNew {
                    override fun onSuccess(any: Any?) {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                            AbScreenUtils.showToast(this@PalmConsultDetailActivity, getString(R.string.str_flower_success))
                            sendRequest()
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                            // A server message is shown when present; otherwise the generic
                            // failure text.
                            AbScreenUtils.showToast(this@PalmConsultDetailActivity, if (TextUtils.isEmpty(msg)) getString(R.string.str_flower_failed) else msg)
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                            AbScreenUtils.showToast(this@PalmConsultDetailActivity, getString(R.string.str_flower_failed))
                        }
                    }

                    override fun onLoginExpired() {
                        runOnUiThread { DialogUtils.dismissLoadingDialog() }
                    }
                })
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Adapter position of the row last chosen for playback; -1 means none. It decides whether a
     * tap restarts playback or toggles pause and resume.
     */
    private var currentPos = -1
    /**
     * 初始化数据
     */
    private fun initRecyclerView() {
        // Placeholder row shown until the first response; sendRequest clears it.
        dataLists.add(UnLoginBean())
        adapter = PalmConsultDetailRecyclerViewAdapter(dataLists, object : PalmConsultDetailRecyclerViewAdapter.TipsCallback {
            override fun onTipsShow() {
                showSubmitTipDialog(this@PalmConsultDetailActivity, false)
            }

            // The star count sent to NewCommentActivity is read from the rating bar passed in,
            // which must be non-null.
            override fun onSubmit(score: Int, voice_Id: Int, rotation_rating_bar: RotationRatingBar?, expert_id: String, expert_avatar: String, expert_name: String, answer_time: String, answer_voice: String, voice_time: String) {
                SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_evaluate", expert_id)
                SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_evaluate", palm_type)
                NewCommentActivity.launch(this@PalmConsultDetailActivity,
                        palm_type,
                        voice_Id,
                        expert_id,
                        expert_avatar,
                        expert_name,
                        answer_time,
                        answer_voice,
                        voice_time,
                        rotation_rating_bar!!.rating,
                        TAG)
            }
        })
        // Flags: 0 play, 1 reload, 2 login, 3 expert detail, 4 voice or text chat, 6 send flower.
        // Taps within 1000 ms of the last one, and taps with position -1, are ignored.
        adapter!!.setClickWhich(object : PalmConsultDetailRecyclerViewAdapter.ClickWhich {
            override fun clickItem(flag: Int, key: String?, v: ImageView?, position: Int, expert_id: String?, username: String?, timeAll: String?, voiceId: Int, isFlower: Int, flowerVoiceId: Int) {
                if (!Global.isFastClick(1000) && position != -1) {
                    when (flag) {
                        0 -> {
                            SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_listen", palm_type)
                            SensorsDataAnalysis.ButtonClick_Listen_Expert(TAG, expert_id.toString(), order_id, item_type.toString())
                            // Tapping a new row while row 2 is playing and then row 5: currentPos
                            // becomes 5, row 2's listening time is reported, its icon returns to
                            // frame 0, the player is reset, and row 5's URL is probed.
                            if (currentPos != position) {
                                currentPos = position
                                isVoicePause = false
                                if (mMediaPlayer != null) {
                                    reportListenDuration()
                                    if (animationDrawable != null && animationDrawable!!.isRunning) {
                                        animationDrawable!!.stop()
                                        animationDrawable!!.selectDrawable(0)
                                    } else {
                                        if (animationDrawable != null) {
                                            animationDrawable!!.selectDrawable(0)
                                        }
                                    }
                                    mMediaPlayer!!.reset()
                                }
                                Toast.makeText(this@PalmConsultDetailActivity, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                                checkIfStartPlayVoice(key!!, v!!)
                            } else {
                                if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                                    stopPlayVoice()
                                } else {
                                    if (mMediaPlayer != null && isVoicePause) {
                                        continuePlayVoice()
                                    } else {
                                        Toast.makeText(this@PalmConsultDetailActivity, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                                        checkIfStartPlayVoice(key!!, v!!)
                                    }
                                }
                            }
                        }
                        1 -> sendRequest()
                        3 -> {
                            ExpertDetailActivity.launch(
                                    this@PalmConsultDetailActivity,
                                    expert_id,
                                    username,
                                    voiceId,
                                    3
                            )
                        }
                        4 -> {
                            SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_voice_chat", palm_type)
                            SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat", expert_id.toString())
                            // The A/B result "question_detail_0" starts the expert voice-call
                            // flow; any other result opens the text chat.
                            SensorsABTestingManager.QuestionDetailABTest  { ABTestResult ->
                                if (ABTestResult == "question_detail_0"){
                                    VoiceChatManager.expertVoiceProcess(
                                            this@PalmConsultDetailActivity,
                                            expert_id,
                                            username,
                                            voiceId
                                    )
                                }else{
                                    ChatActivity.launch(
                                            this@PalmConsultDetailActivity,
                                            expert_id,
                                            username
                                    )
                                }
                            }

                        }
                        2 -> {
                            // The channel name travels to LoginActivity as JSON.
                            var loginParamsBean = LoginParamsBean()
                            loginParamsBean.channel = "PalmConsultDetailActivity"
                            LoginActivity.launch(this@PalmConsultDetailActivity, Gson().toJson(loginParamsBean))
                        }
                        6 -> { // 送他一朵花
                            handleSendFlowerClick(expert_id, timeAll, flowerVoiceId)
                        }
                    }
                }
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Runs on the main thread from MyHandler and reuses one player. Calling reset first returns it
     * to the Idle state, which setDataSource requires. When preparation finishes, the icon
     * animates, the voice id is looked up (0 if the URL is not mapped), and timing and playback
     * start.
     */
    private fun playVoice(voiceUrl: String, iv_voice: ImageView) {
        try {
            "----------playVoice-----voiceUrl: -----$voiceUrl----------"
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(voiceUrl)
            mMediaPlayer!!.prepareAsync()
            mMediaPlayer!!.setOnPreparedListener {
                this@PalmConsultDetailActivity.startVoiceAnimation(iv_voice)
                currentVoiceId = voiceUrlToIdMap.getOrDefault(voiceUrl, 0)
                voicePlayStartTime = System.currentTimeMillis()
                mMediaPlayer!!.start()
            }
            // On completion, listening time is reported and the icon is reset. isVoicePause stays
            // false, so the next tap on this row probes and reloads the clip.
            mMediaPlayer!!.setOnCompletionListener {
                reportListenDuration()
                Toast.makeText(this@PalmConsultDetailActivity, "语音播放完毕！", Toast.LENGTH_SHORT).show()
                this@PalmConsultDetailActivity.stopVoiceAnimation(iv_voice)
            }

        } catch (e: IOException) {
            e.printStackTrace()
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            Toast.makeText(this, "语音播放失败！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Whole seconds are reported, truncated. Example: a start at 10 000 ms and a stop at 13 900 ms
     * gives 3 s. Under one second nothing is sent, but the timestamp is still cleared.
     */
    private fun reportListenDuration() {
        if (currentVoiceId <= 0 || voicePlayStartTime <= 0) return
        val listenSeconds = ((System.currentTimeMillis() - voicePlayStartTime) / 1000).toInt()
        if (listenSeconds > 0) {
            RetrofitUtils.reportListenAnswerAQ(this, currentVoiceId, listenSeconds)
        }
        voicePlayStartTime = 0
    }

    internal fun sendRequest() {
        // The list is emptied and redrawn before the request, so no stale rows are shown while
        // loading.
        dataLists.clear()
        adapter?.notifyDataSetChanged()
        // The callbacks may run off the main thread, so each one switches to it with runOnUiThread
        // before touching the list. This is called from onResume, from flag 1 and after a flower
        // is sent.
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onFail() {
                runOnUiThread { this@PalmConsultDetailActivity.sendRequestFailForConnect() }
            }

            override fun onLoginExpired() {
                runOnUiThread { this@PalmConsultDetailActivity.sendRequestFailForUnlogin() }
            }

            override fun onSuccess(any: Any?) {
                runOnUiThread { this@PalmConsultDetailActivity.sendRequestSuccess(any as IndentDetailResponseBean.DataBean) }
            }

        })
    }

    /**
     * A network failure leaves a single error row; any exception here is swallowed.
     */
    private fun sendRequestFailForConnect() {
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    /**
     * An expired login leaves a single not-logged-in row.
     */
    private fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    private fun sendRequestSuccess(bean: IndentDetailResponseBean.DataBean) {
        // The map is rebuilt before the rows, so voice ids match the freshly loaded answers.
        voiceUrlToIdMap.clear()
        buildVoiceUrlToIdMap(bean)
        // Row order: question, flower banner for assessment orders only, answer title, one row per
        // answer voice, then an optional footer. Any exception leaves whatever rows were added so
        // far, without a redraw.
        try {
            dataLists.clear()
            item_type = bean.item_type

            val quenstionBean = PalmQuestionBean()
            "question_des：${bean.question_des}"
            quenstionBean.question_des = bean.question_des
            quenstionBean.birthday = bean.palmInfo.birthday
            quenstionBean.icon = bean.palmInfo.icon
            quenstionBean.sex = bean.palmInfo.sex
            quenstionBean.aspect = bean.palmInfo.aspect
            quenstionBean.picture_url = bean.palmInfo.picture_url
            quenstionBean.confirm_remain = bean.confirm_remain
            quenstionBean.created_time = DateUtils.getInternal(bean.created_time, "yyyy-MM-dd HH:mm:ss")
            dataLists.add(quenstionBean)
            // The assessment flag decides both the banner row and whether each answer carries a
            // flower state.
            val isAssessmentOrder = bean.isIs_assessment_order()
            if (isAssessmentOrder) {
                dataLists.add(FlowerBannerBean())
            }
            dataLists.add(TitleAnswerBean()) // 标题
            val flowerVoiceId = bean.flower_voice_id
            for (i in 0 until bean.answerVoiceInfo.size) {
                val author = bean.answerVoiceInfo[i]
                val beanConsult = AnswerConsultBean()
                beanConsult.avatar = author.expert_avatar
                beanConsult.author = author.expert_nickname
                beanConsult.voiceUrl = author.voice_url
                beanConsult.time = DateUtils.getInternal(author.upload_time, "yyyy-MM-dd HH:mm:ss")
                // Duration in seconds with an "s" suffix; for example, 45 becomes "45s".
                beanConsult.voiceTime = author.duration.toString() + "s"
                beanConsult.voice_id = author.voice_id
                beanConsult.score = author.score
                beanConsult.setIs_overtime(author.isIs_overtime())
                beanConsult.expert_id = author.expert_id
                beanConsult.reask_status = author.reask_status
                beanConsult.reask_voice_info = author.reask_voice_info
                beanConsult.chat_open = author.chat_open
                beanConsult.chat_price = author.chat_price
                beanConsult.expert_nickname = author.expert_nickname
                beanConsult.sex = author.sex
                beanConsult.expert_label = author.expert_label
                beanConsult.expert_des = author.expert_des
                beanConsult.setAssessmentOrder(isAssessmentOrder)
                // Non-assessment orders always get -1; assessment orders get a state from
                // resolveFlowerState.
                beanConsult.setIs_flower(if (isAssessmentOrder) resolveFlowerState(author.voice_id, flowerVoiceId) else -1)
                dataLists.add(beanConsult)
            }
            // When confirm_remain equals voice_num, the footer row is added and the voice-room
            // dialog is requested; since this runs on every resume, the request repeats each time
            // the page returns.
            if (bean.confirm_remain == bean.voice_num) { //订单全部回复，没有追问按钮,显示留言按钮
                dataLists.add(ConsultDetailFooterBean())// 赶快留言追问
                AnswerDetailsManager.showVoiceRoomDialogForNoAnswer(this)
            }
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    /**
     * Stops the previous row's animation, puts the animation resource on this icon and starts it;
     * the cast requires that resource to be an AnimationDrawable.
     */
    private fun startVoiceAnimation(v: ImageView) {
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        v.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = v.drawable as AnimationDrawable
        animationDrawable!!.start()
    }

    /**
     * 暂停播放
     */
    private fun stopPlayVoice() {
        // Pauses rather than stops: the segment is reported, the animation halted, the position
        // saved and the paused flag set, so the same row can resume.
        reportListenDuration()
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable!!.stop()
        }
        playingProgress = mMediaPlayer!!.currentPosition
        isVoicePause = true
        mMediaPlayer!!.pause()
    }

    /**
     * Reapplies the animation resource and stops it, leaving the icon on its first frame;
     * animationDrawable now points to this icon.
     */
    private fun stopVoiceAnimation(v: ImageView) {
        v.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = v.drawable as AnimationDrawable
        animationDrawable!!.stop()
    }

    /**
     * Listening time is reported only if audio is still playing. stop and reset sit in a try block
     * because they throw IllegalStateException in some player states; release always runs. Queued
     * handler messages are removed, and a probe that finishes later is dropped by the handler's
     * isFinishing check.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer!!.isPlaying) {
                    reportListenDuration()
                }
            } catch (e: Exception) {
            }

            try {
                mMediaPlayer!!.stop()
                mMediaPlayer!!.reset()
            } catch (e: IllegalStateException) {
            }
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        animationDrawable = null
        if (executorService != null) {
            executorService!!.shutdown()
            executorService = null
        }
        myHandler?.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Same pause steps as stopPlayVoice; playback does not resume by itself, the user taps the
        // row again.
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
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

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the comment, login, chat or payment screens
        // shows fresh data.
        sendRequest()
    }

    /**
     * 更新评价 views
     */
    fun showRating(answer_state: Int, rotationRatingBar: RotationRatingBar, ll_comment: LinearLayout) {
        // 0 shows the comment area and makes the bar interactive. 13 locks the bar at 13 − 10 = 3
        // stars. 10 and any other value lock the bar at that number.
        when (answer_state) {
            10 -> {
                ll_comment.visibility = View.GONE
                rotationRatingBar.rating = answer_state.toFloat()
                rotationRatingBar.setClickable(false)
                rotationRatingBar.setScrollable(false)
            }
            0 //未点评
            -> {
                ll_comment.visibility = View.VISIBLE
                rotationRatingBar.setClickable(true)
                rotationRatingBar.setScrollable(true)
            }
            13
            -> {
                ll_comment.visibility = View.GONE
                rotationRatingBar.rating = (answer_state - 10).toFloat()
                rotationRatingBar.setClickable(false)
                rotationRatingBar.setScrollable(false)
            }
            else -> {
                ll_comment.visibility = View.GONE
                rotationRatingBar.rating = answer_state.toFloat()
                rotationRatingBar.setClickable(false)
                rotationRatingBar.setScrollable(false)
            }
        }
    }

    /**
     * Builds a non-cancelable tip dialog that only the tv_know button dismisses. isSubmit selects
     * the success text or the choose-stars prompt, and mContext must be non-null.
     */
    fun showSubmitTipDialog(mContext: Activity?, isSubmit: Boolean) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_submit_tips, null)
        val tipsDialog = AlertDialog.Builder(mContext!!).setView(view).create()

        val tv_know = view.findViewById<ImageView>(R.id.tv_know) //我知道啦
        val tv_up = view.findViewById<TextView>(R.id.tv_up)
        val tv_choose_star = view.findViewById<TextView>(R.id.tv_choose_star)
        if (isSubmit) {
            tv_up.text = "提交成功~"
            tv_choose_star.text = "你的反馈是达人前进的动力"
        } else {
            tv_up.text = "请选择星星"
            tv_choose_star.text = "为达人打上你心中的分数"

        }
        tv_know.setOnClickListener { v ->
            tipsDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }

        tipsDialog.setCancelable(false)
        tipsDialog.setCanceledOnTouchOutside(false)
        tipsDialog.show()
        // The custom window attributes are applied after show.
        AskQuestionsActivity.setCustomAttribute(tipsDialog, mContext)
    }

    /**
     * 0 means no flower has been given yet. Otherwise only the answer whose id matches gets 1, and
     * the rest get -1. Example: with flowerVoiceId 42, voice 42 gives 1 and voice 7 gives -1.
     */
    private fun resolveFlowerState(voiceId: Int, flowerVoiceId: Int): Int {
        if (flowerVoiceId == 0) return 0
        return if (flowerVoiceId == voiceId) 1 else -1
    }

    /**
     * On success the bar is locked through showRating(10) and the success tip is shown. An expired
     * login clears user data and opens the login prompt, and a failure shows a toast.
     */
    private fun submitRatingReq(score: Int, voice_ID: Int, rotationRatingBar: RotationRatingBar, ll_comment: LinearLayout) {

        HttpUtils.submitRating(score, voice_ID, object : HttpUtils.HttpCallback {
            override fun onFail() {

                runOnUiThread { AbScreenUtils.showToast(this@PalmConsultDetailActivity, "提交评价失败！") }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@PalmConsultDetailActivity)
                    AbScreenUtils.showToast(this@PalmConsultDetailActivity, "登录信息过期，请登录")
                    Global.goToLoginDialog(this@PalmConsultDetailActivity)
                }
            }

            override fun onSuccess(any: Any?) {
                runOnUiThread {
                    showRating(10, rotationRatingBar, ll_comment)
                    showSubmitTipDialog(this@PalmConsultDetailActivity, true)
                }
            }

        })
    }
}
