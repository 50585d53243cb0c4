/*
 * Shows the detail of one palm-reading order: the question with its palm data, each expert's voice
 * answer and an optional footer, all held as rows of one shared list that feeds a RecyclerView
 * adapter. sendRequest empties that list and fetches the order. Its callbacks move to the UI
 * thread and rebuild the list as data rows, a single error row or a single login row. Tapping a
 * voice row checks the URL on one background thread. A weakly held Handler brings the result back
 * to the main thread, where one MediaPlayer plays the clip while an AnimationDrawable runs on the
 * row's icon. Playback state (current row, pause flag, saved position) is shared by click
 * handling, onPause and onDestroy, and onResume reloads the order after the login or comment
 * screen has set its static marker to this screen's channel string.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.CommentActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.palmistry.adapter.PalmConsultDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.palmistry.bean.PalmQuestionBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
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

class PalmConsultDetailActivity : AppCompatActivity() {

    val TAG = PalmistryDetailActivity::class.java.simpleName
    /**
     * Every rebuild below clears and refills this same list instance on the UI thread, then calls
     * notifyDataSetChanged on the adapter.
     */
    private val dataLists: MutableList<MultiItemEntity> = ArrayList()
    var from = 0
    private var order_id: String? = null
    private var voiceUrl: String? = null // 将要播放的语音URL
    private var iv_voice: ImageView? = null
    /**
     * True only after a pause made by a tap or by onPause; it tells a second tap on the same row
     * to resume instead of loading the clip again.
     */
    private var isVoicePause = false
    /**
     * Milliseconds from MediaPlayer.currentPosition, saved on pause and passed back to seekTo on
     * resume.
     */
    private var playingProgress = 0 // 播放的进度
    /**
     * Adapter position of the row whose voice was last requested; -1 means none yet, so the first
     * voice tap on any row takes the new-row path.
     */
    private var currentPos = -1
    /**
     * Passed as the first numeric argument to CommentActivity.launch when an answer is rated.
     */
    var palm_type = 16

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palm_consult_detail)
        // Created before anything can post to it; Handler() binds to the looper of the creating
        // thread, which here is the main thread.
        myHandler = MyHandler(this)
        StatusBarUtils.setImmersiveStatusBar(this)
        // Both extras come from start(); order_id is null when absent and is passed to
        // getIndentDetail as it is, and from defaults to 0.
        order_id = intent.getStringExtra("order_id")
        from = intent.getIntExtra("from", 0)
        Log.i(
            "Tarot-Android",
            "----------ConsultDetailActivity-----onCreate: -----order_id-----$order_id----------"
        )
        initTitleBar()
        getNewUserState()
        // The adapter exists before sendRequest runs, and the placeholder login row added in
        // initRecyclerView is cleared again right away by sendRequest.
        initRecyclerView()
        sendRequest()
    }


    private fun initRecyclerView() {
        // Placeholder row so the list is not empty before the first response.
        dataLists.add(UnLoginBean())
        adapter = PalmConsultDetailRecyclerViewAdapter(
            dataLists,
            object : PalmConsultDetailRecyclerViewAdapter.TipsCallback {
                // Opens CommentActivity with the tag string that onResume later compares against
                // CommentActivity.from to reload the order; score, the rating bar and the label
                // are not passed on.
                override fun onSubmit(
                    score: Int,
                    voice_id: Int,
                    rotationRatingBar: RotationRatingBar,
                    tv_comment: TextView,
                    expert_id: String, expert_avatar: String, expert_name: String, answer_time: String, answer_voice: String, voice_time: String
                ) {
                    CommentActivity.launch(
                        this@PalmConsultDetailActivity, palm_type, voice_id,
                        expert_id, expert_avatar, expert_name, answer_time, answer_voice, voice_time, "PalmConsultDetailActivity"
                    )
                }

                // Shows the before-rating prompt (isFinish false).
                override fun onTipsShow() {
                    showSubmitTipDialog(this@PalmConsultDetailActivity, false)
                }
            })
        // type selects the action: 3 opens the expert page, 0 handles voice, 1 reloads, 2 logs in
        // and 4 opens chat; any other value does nothing.
        adapter!!.setClickWhich(object : PalmConsultDetailRecyclerViewAdapter.ClickWhich {
            override fun clickItem(
                type: Int, voiceUrl: String?, iv_voice: ImageView?,
                position: Int, expert_id: String, expert_avatar: String, expert_name: String, chat_open: Int, chat_price: Int
            ) {
                // Taps within 1000 ms of the previous one are dropped, as are taps the adapter
                // reports at position -1.
                if (Global.isFastClick(1000)) return
                if (position == -1) return
                when (type) {
                    3 -> ExpertDetailActivity.launch(
                        this@PalmConsultDetailActivity,
                        expert_id, expert_avatar, chat_open, 3
                    )
                    // Switching rows resets the shared player and rewinds the old row's animation
                    // to frame 0 so that icon looks idle, then checks the new URL; voiceUrl and
                    // iv_voice must be non-null here, since !! throws otherwise.
                    0 // 播放语音
                    -> if (currentPos != position) {
                        currentPos = position
                        isVoicePause = false
                        if (mMediaPlayer != null) {
                            if (animationDrawable != null) {
                                if (animationDrawable!!.isRunning) {
                                    animationDrawable!!.stop()
                                    animationDrawable!!.selectDrawable(0) //停止后显示第一帧
                                } else {
                                    animationDrawable!!.selectDrawable(0) //停止后显示第一帧
                                }
                            }
                            mMediaPlayer!!.reset()
                        }
                        Toast.makeText(
                            this@PalmConsultDetailActivity,
                            "语音正在加载中~",
                            Toast.LENGTH_SHORT
                        ).show()
                        checkIfStartPlayVoice(voiceUrl!!, iv_voice!!)
                    } else {
                        // Same row again: if playing, pause; if paused, resume from
                        // playingProgress; otherwise the clip finished or never started, so check
                        // and play it again.
                        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                            stopPlayVoice() // 停止播放
                        } else if (mMediaPlayer != null && isVoicePause) {
                            continuePlayVoice() // 继续播放
                        } else { // 说明是有新的语音要播放
                            Toast.makeText(
                                this@PalmConsultDetailActivity,
                                "语音正在加载中~",
                                Toast.LENGTH_SHORT
                            ).show()
                            checkIfStartPlayVoice(voiceUrl!!, iv_voice!!)
                        }
                    }
                    1 // 重试
                    -> sendRequest()
                    2 // 登录
                    -> {
                        // onResume checks LoginActivity.channel against this channel string to
                        // reload the order after login.
                        val bean = LoginParamsBean()
                        bean.channel = "PalmConsultDetailActivity"
                        LoginActivity.launch(this@PalmConsultDetailActivity, Gson().toJson(bean))
                    }
                    4 -> { // 开启聊天
                        // Falls back to 600 when the row has no price: chat_price 0 gives 600.0,
                        // and chat_price 880 gives 880.0.
                        var searchPrice = 600
                        if (chat_price != 0) {
                            searchPrice = chat_price
                        }
                        ExpertDetailActivity.getTalentChatStatusOpen(
                            this@PalmConsultDetailActivity, expert_id, expert_avatar, expert_name,
                            searchPrice.toDouble(), chat_open
                        )
                    }
                    else -> {
                    }
                }
            }

        })
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Posts the score. On success the rating row is locked through showRating(10, …) and the
     * after-rating dialog appears, while an expired login clears user data and asks the user to
     * log in again; every outcome runs on the UI thread.
     */
    private fun submitRatingReq(
        score: Int, voice_id: Int,
        rotationRatingBar: RotationRatingBar, tv_comment: TextView
    ) {
        HttpUtils.submitRating(score, voice_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    showRating(10, rotationRatingBar, tv_comment)
                    showSubmitTipDialog(this@PalmConsultDetailActivity, true)
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@PalmConsultDetailActivity)
                    AbScreenUtils.showToast(this@PalmConsultDetailActivity, "登录信息过期，请登录")
                    Global.goToLoginDialog(this@PalmConsultDetailActivity)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    AbScreenUtils.showToast(this@PalmConsultDetailActivity, "提交评价失败！")
                }
            }

        })
    }

    // 根据评分的情况，展示
    fun showRating(score: Int, rotationRatingBar: RotationRatingBar, tv_comment: TextView) {
        // Only 0, 10 and 13 are special: 0 keeps the label visible and the bar interactive, 10
        // locks the bar and leaves its stars unchanged, and 13 shows 13 - 10 = 3 stars. Any other
        // value, such as 4 or 12, locks the bar and shows that many stars.
        when (score) {
            0 // 没有评分
            -> {
                tv_comment.setVisibility(View.VISIBLE)
                rotationRatingBar.setClickable(true)
                rotationRatingBar.setScrollable(true)
            }
            10 // 不显示星星
            -> {
                tv_comment.setVisibility(View.GONE)
                rotationRatingBar.setClickable(false)
                rotationRatingBar.setScrollable(false)
            }
            13 // 显示减去10后的评分
            -> {
                tv_comment.setVisibility(View.GONE)
                // Int minus Float gives a Float, so 13 becomes 3.0f.
                rotationRatingBar.setRating(score - 10.toFloat())
                rotationRatingBar.setClickable(false)
                rotationRatingBar.setScrollable(false)
            }
            else // 评价内容不显示
            -> {
                tv_comment.setVisibility(View.GONE)
                rotationRatingBar.setRating(score.toFloat())
                rotationRatingBar.setClickable(false)
                rotationRatingBar.setScrollable(false)
            }
        }
    }

    private var mMediaPlayer: MediaPlayer? = null
    private var myHandler: MyHandler? = null
    private var executorService: ExecutorService? = null

    /**
     * Called only while the player is playing; the saved position lets continuePlayVoice seek back
     * to it.
     */
    private fun stopPlayVoice() {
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
     * Reached only with isVoicePause true, which is set only while the player was playing, so
     * startVoiceAnimation has already assigned animationDrawable.
     */
    private fun continuePlayVoice() {
        isVoicePause = false
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
        animationDrawable!!.start()
    }

    // 首先判断是否VoiceUrl是否可以播放，可以播放则播放，否则则提示
    private fun checkIfStartPlayVoice(voiceUrl: String, iv_voice: ImageView) {
        // Created on first use and single-threaded, so checks run one at a time in tap order and
        // stay off the main thread, where Android does not allow network I/O.
        if (executorService == null) executorService = Executors.newSingleThreadExecutor()
        executorService!!.execute {
            // The 2001 message carries its own URL and icon, so overlapping probes each play the
            // row they were started for.
            this.voiceUrl = voiceUrl
            this.iv_voice = iv_voice
            // Blocks this worker for up to the check's timeouts; the result goes back through
            // myHandler as 2001 with the URL and icon, or as 2002 on failure.
            if (getUrlConnectionState(voiceUrl)) {
                // 语音地址可以访问
                myHandler!!.sendMessage(myHandler!!.obtainMessage(2001, Pair(voiceUrl, iv_voice)))
            } else {
                myHandler!!.sendEmptyMessage(2002)
            }
        }
    }

    private fun getNewUserState() {
        // Skipped for logged-out users. Values are compared as strings, so the list refreshes only
        // when chat_state really changed, and both global flags are overwritten after that.
        if (!Global.isLogin(Global.getContext())) return
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                if (!TextUtils.equals(
                        Global.chat_state.toString(),
                        (data as NewUserStateBean.Data).chat_state.toString()
                    )) { // 如果值不一样, 才刷新
                    adapter!!.notifyDataSetChanged()
                }
                Global.chat_state = data.chat_state// 更新全局的状态
                Global.isNewUser = data.state
            }

            override fun onFail() {}

            override fun onLoginExpired() {}
        })
    }

    /**
     * Runs on the executor thread. Only an HTTP 200 within the 2-second connect and read timeouts
     * counts as playable; a 404, a timeout or any thrown exception returns false, and the
     * connection is closed in every case.
     */
    private fun getUrlConnectionState(address: String): Boolean {
        var connectState = false
        var connection: HttpURLConnection? = null
        try {
            val url = URL(address)
            connection = url.openConnection() as HttpURLConnection
            connection.useCaches = false // 设置不使用缓存
            connection.connectTimeout = 2 * 1000 // 设置连接主机超时（单位：毫秒）
            connection.readTimeout = 2 * 1000 // 设置从主机读取数据超时（单位：毫秒）
            connection.connect()
            if (connection.responseCode == 200) { //判断HTTP状态码
                connectState = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return connectState
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it alive;
     * messages are handled on the main looper.
     */
    private class MyHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context>

        override fun handleMessage(msg: Message) {
            // Messages that arrive after the activity was collected or while it is finishing are
            // dropped.
            if (reference.get() != null && !(reference.get() as Activity).isFinishing) {
                val activity: PalmConsultDetailActivity = reference.get() as PalmConsultDetailActivity
                when (msg.what) {
                    2001 -> { // 当前语音可以播放
                        // The Pair carries the URL and icon captured when the check was queued.
                        val pair = msg.obj as Pair<*, *>
                        activity.playVoice(pair.first as String, pair.second as ImageView)
                    }
                    2002 -> { // 当前语音无法播放
                        Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            }
        }

        init {
            reference = WeakReference(context)
        }
    }

    private fun sendRequest() {
        // Shows the loading overlay and empties the list before the request; the adapter?. call
        // tolerates a missing adapter. Each callback posts back to the UI thread because the list
        // and views are changed there.
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        dataLists.clear()
        adapter?.notifyDataSetChanged()
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread { sendRequestSuccess(data as IndentDetailResponseBean.DataBean) }
            }

            override fun onLoginExpired() {
                runOnUiThread { sendRequestFailForUnlogin() }
            }

            override fun onFail() {
                runOnUiThread { sendRequestFailForConnect() }
            }

        })
    }

    /**
     * Rebuilds rows in display order: one PalmQuestionBean header, one AnswerConsultBean for each
     * answerVoiceInfo entry, then a footer only when confirm_remain is non-zero (0 adds none, 2
     * adds one).
     */
    private fun sendRequestSuccess(dataBean: IndentDetailResponseBean.DataBean) {
        try {
            dataLists.clear()
            val bean = PalmQuestionBean()
            Log.d("问题来源", "question_des：" + dataBean.question_des)
            bean.question_des = dataBean.question_des
            bean.birthday = dataBean.palmInfo.birthday
            bean.icon = dataBean.palmInfo.icon
            bean.sex = dataBean.palmInfo.sex
            bean.aspect = dataBean.palmInfo.aspect
            bean.picture_url = dataBean.palmInfo.picture_url
            dataLists.add(bean)
            val size = dataBean.answerVoiceInfo.size
            for (i in 0 until size) {
                val answerConsultBean = dataBean.answerVoiceInfo[i]
                val bean2 = AnswerConsultBean()
                bean2.avatar = answerConsultBean.expert_avatar
                bean2.author = answerConsultBean.expert_nickname
                bean2.voiceUrl = answerConsultBean.voice_url
                bean2.time =
                    DateUtils.getInternal(answerConsultBean.upload_time, "yyyy-MM-dd HH:mm:ss")
                // The duration gets an s suffix, so 35 becomes 35s.
                bean2.voiceTime = answerConsultBean.duration.toString() + "s"
                bean2.voice_id = answerConsultBean.voice_id
                bean2.score = answerConsultBean.score
                bean2.setIs_overtime(answerConsultBean.isIs_overtime())
                bean2.expert_id = answerConsultBean.expert_id
                bean2.reask_status = answerConsultBean.reask_status
                bean2.reask_voice_info = answerConsultBean.reask_voice_info
                bean2.chat_open = answerConsultBean.chat_open
                bean2.chat_price = answerConsultBean.chat_price
                bean2.expert_nickname = answerConsultBean.expert_nickname
                bean2.sex = answerConsultBean.sex
                bean2.expert_label = answerConsultBean.expert_label
                dataLists.add(bean2)
            }
            if (dataBean.confirm_remain != 0) { // 还有重复问的次数
                dataLists.add(ConsultDetailFooterBean())
            }
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestSuccess: -----catch Exception----------")
        }
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
    }

    /**
     * Replaces every row with a single error row.
     */
    private fun sendRequestFailForConnect() {
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForConnect: -----catch Exception----------")
        }
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
    }

    /**
     * Replaces every row with a single login-prompt row for an expired login.
     */
    private fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForUnlogin: -----catch Exception----------")
        }
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
    }

    /**
     * Reuses one MediaPlayer: reset clears the previous source, prepareAsync keeps the main thread
     * free, and the prepared listener starts both sound and icon animation.
     */
    private fun playVoice(voiceUrl: String, iv_voice: ImageView) {
        try {
            Log.i(
                "Tarot-Android",
                "----------playVoice-----voiceUrl: -----$voiceUrl----------"
            )
            if (mMediaPlayer == null) mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(voiceUrl)
            mMediaPlayer!!.prepareAsync() // 准备完成后开始播放
            mMediaPlayer!!.setOnPreparedListener {
                startVoiceAnimation(iv_voice)
                mMediaPlayer!!.start()
            }
            // Completion resets the icon but leaves isVoicePause false, so the next tap on this
            // row checks and plays the clip from the start.
            mMediaPlayer!!.setOnCompletionListener { // 播放结束后
                Toast.makeText(this@PalmConsultDetailActivity, "语音播放完毕！", Toast.LENGTH_SHORT).show()
                stopVoiceAnimation(iv_voice)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // After an IOException from setDataSource the player is released and nulled, so the
            // next call creates a new one.
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            Toast.makeText(this, "语音播放失败！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * isFinish chooses the thanks text shown after rating or the prompt shown before it. Back
     * presses and outside touches are ignored, so only the close icon dismisses the dialog;
     * setCustomAttribute is applied after show().
     */
    fun showSubmitTipDialog(activity: Activity, isFinish: Boolean) {
        val inflate =
            LayoutInflater.from(activity).inflate(R.layout.dialog_submit_tips, null)
        val builder = AlertDialog.Builder(activity).setView(inflate).create()
        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_up = inflate.findViewById<TextView>(R.id.tv_up)
        val tv_middle = inflate.findViewById<TextView>(R.id.tv_middle)
        if (isFinish) { // 评价后的提示
            tv_up.text = "提交成功~"
            tv_middle.text = "你的反馈是达人前进的动力"
        } else { // 评价前提示
            tv_up.text = "请选择星星"
            tv_middle.text = "为达人打上你心中的分数"
        }
        iv_close.setOnClickListener { builder.dismiss() }
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.show()
        AskQuestionsActivity.setCustomAttribute(builder, activity)
    }


    /**
     * Loads the animation resource on the icon again and stops it, leaving the row idle;
     * animationDrawable now refers to this icon's drawable.
     */
    private fun stopVoiceAnimation(iv_voice: ImageView) {
        iv_voice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv_voice.drawable as AnimationDrawable
        animationDrawable!!.stop()
    }

    /**
     * Tracks one animation at a time: that of the row playing now or played last.
     */
    private var animationDrawable: AnimationDrawable? = null
    private fun startVoiceAnimation(iv_voice: ImageView) {
        // Stops the previous row's animation before taking over this icon, so the earlier row
        // stops animating.
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        iv_voice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv_voice.drawable as AnimationDrawable
        animationDrawable!!.start()
    }

    override fun onResume() {
        super.onResume()
        // Each marker is cleared before reloading, so one login or comment visit causes one
        // reload.
        if (TextUtils.equals(LoginActivity.channel, "PalmConsultDetailActivity")) {
            LoginActivity.channel = ""
            sendRequest()
        }
        if (TextUtils.equals(CommentActivity.from, "PalmConsultDetailActivity")) {
            CommentActivity.from = ""
            sendRequest()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses instead of stopping and keeps the position and pause flag, so tapping the same
        // row resumes where playback left off.
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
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

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.titleBar).backImage.setOnClickListener {
            // Back taps within 500 ms of the previous one are ignored.
            if (!Global.isFastClick(500)) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and stops any running animation before the executor is shut down.
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        animationDrawable = null

        // shutdown lets a check that is already running finish; if it posts later, handleMessage
        // drops it once the activity is gone or finishing.
        if (executorService != null) {
            executorService!!.shutdown()
            executorService = null
        }
        myHandler?.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
    }

    private var adapter: PalmConsultDetailRecyclerViewAdapter? = null

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the extras are the
         * ones onCreate reads.
         */
        fun start(context: Context, order_id: String?, from: Int) {
            val intent = Intent(context, PalmConsultDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("from", from)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
