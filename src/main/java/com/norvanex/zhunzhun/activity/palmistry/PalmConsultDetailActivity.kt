/*
 * Shows one palm-reading consult order, named by the "order_id" extra, as a list of rows.
 * sendRequest fetches the order through HttpUtils.getIndentDetail and rebuilds dataLists. A
 * success gives a question row, one answer row per voice answer and an optional footer row. A
 * failure gives a single error or login row. Row taps come back through ClickWhich. A voice tap
 * first probes the URL on a single-thread executor, then posts the result to MyHandler on the main
 * thread, which calls playVoice on the one shared MediaPlayer. The fields mMediaPlayer,
 * currentPos, isVoicePause, playingProgress and animationDrawable together decide whether a tap
 * starts, pauses or resumes playback, and onPause and onDestroy pause or release that state.
 */
package com.norvanex.zhunzhun.activity.palmistry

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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.CommentActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean.DataBean
import com.norvanex.zhunzhun.bean.PalmQuestionBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.willy.ratingbar.RotationRatingBar

import kotlinx.android.synthetic.main.activity_palm_consult_detail.*

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PalmConsultDetailActivity : AppCompatActivity() {
    val TAG = PalmistryDetailActivity::class.java.simpleName
    /**
     * Read once in onCreate and passed to every sendRequest; it is null when the activity is
     * launched without the extra.
     */
    private var order_id: String? = null
    /**
     * The adapter is built on this same list instance, so every change here is followed by
     * notifyDataSetChanged.
     */
    private val dataLists: MutableList<MultiItemEntity> = ArrayList()
    private var adapter: PalmConsultDetailRecyclerViewAdapter? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Set to true only by stopPlayVoice or onPause after they pause a playing player; it tells a
     * repeat tap to resume instead of reloading.
     */
    private var isVoicePause = false
    /**
     * Playback position in milliseconds from MediaPlayer.currentPosition; continuePlayVoice seeks
     * back to it.
     */
    private var playingProgress = 0
    /**
     * -1 means no voice row chosen yet, so the first voice tap always takes the new-row branch.
     */
    private var currentPos = -1
    /**
     * Frame animation of the row icon last started or stopped; start/stopVoiceAnimation replace it
     * each time they set the icon.
     */
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Written by the worker thread in checkIfStartPlayVoice; playback itself takes the values
     * carried in the message pair.
     */
    private var voiceUrl: String? = null
    private var iv_voice: ImageView? = null
    /**
     * Created lazily on the first voice tap; having a single thread means URL probes run one at a
     * time, in tap order.
     */
    private var executorService: ExecutorService? = null
    /**
     * Handler() binds to the Looper of the constructing thread, which is the main thread in
     * onCreate. The activity is held weakly, so a pending message does not keep a closed screen in
     * memory.
     */
    private class MyHandler(context: Context) : Handler() {
        private val reference: WeakReference<Context>
        override fun handleMessage(msg: Message) {
            // If the reference is cleared, the safe call gives null, which is not false, so the
            // message is dropped just as it is when the activity is finishing.
            if ((reference.get() as? Activity)?.isFinishing == false) {
                val activity: PalmConsultDetailActivity = reference.get() as PalmConsultDetailActivity
                when (msg.what) {
                    // The worker thread in checkIfStartPlayVoice sends 2001 with its own voiceUrl
                    // and iv_voice as a pair, so each message plays the row it was probed for.
                    2001 -> {
                        val pair = msg.obj as Pair<*, *>
                        activity.playVoice(pair.first as String, pair.second as ImageView)
                    }
                    // Sent by the worker thread when getUrlConnectionState returns false.
                    2002 -> Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                    else -> {
                    }
                }
            }
        }

        init {
            reference = WeakReference(context)
        }
    }

    private var myHandler: MyHandler? = null
    /**
     * Defaults to 16, is not changed in this class, and is forwarded unchanged to
     * CommentActivity.launch.
     */
    var palm_type: Int = 16
     var from:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palm_consult_detail)
        // Created before any request or tap, so worker-thread results always have a main-thread
        // target.
        myHandler = MyHandler(this)
        StatusBarUtils.setImmersiveStatusBar(this)
        order_id = intent.getStringExtra("order_id")
       from = intent.getIntExtra("from",0)
        Log.i("Tarot-Android", "----------ConsultDetailActivity-----onCreate: -----order_id-----$order_id----------")
        initTitleBar()
        // Must run before sendRequest, which dereferences adapter with !! and notifies it.
        initRecyclerView()
        sendRequest()

    }

    private fun initRecyclerView(){
        // A placeholder row only; sendRequest, called right after, clears it before the request
        // goes out.
        dataLists.add(UnLoginBean())
        adapter = PalmConsultDetailRecyclerViewAdapter(dataLists,object : PalmConsultDetailRecyclerViewAdapter.TipsCallback{
            // Ignores score and the passed views and opens CommentActivity. The list is refreshed
            // later in onResume, when CommentActivity.from equals "PalmConsultDetailActivity".
            override fun onSubmit(score: Int, voice_id: Int, rotationRatingBar: RotationRatingBar, tv_comment: TextView, expert_id: String, expert_avatar: String, expert_name: String, answer_time: String, answer_voice: String, voice_time: String) {

                CommentActivity.launch(this@PalmConsultDetailActivity, this@PalmConsultDetailActivity.palm_type, voice_id, expert_id,expert_avatar,expert_name,answer_time,answer_voice,voice_time,"PalmConsultDetailActivity")

            }
            override fun onTipsShow() {
                showSubmitTipDialog(this@PalmConsultDetailActivity, false)
            }
        })

        adapter!!.setClickWhich(object : PalmConsultDetailRecyclerViewAdapter.ClickWhich{
            override fun clickItem(type: Int, voiceUrl: String?, iv_voice: ImageView?, position: Int, expert_id: String?, expert_avatar: String?, expert_name: String?, chat_open: Int, chat_price: Int) {

                // When Global.isFastClick(1000) reports a fast repeat, the whole tap is dropped,
                // including non-voice types.
                if (!Global.isFastClick(1000)) {
                    if (position == -1) {
                        return
                    }
                    // Type 0 is a voice row, 1 reloads the order, 2 opens login, 3 opens the
                    // expert page, and 4 asks about the expert's chat status.
                    when (type) {
                        // For a different row, the old audio is reset and its icon set back to
                        // frame 0 before the new URL is probed. Example: row 2 is playing and row
                        // 3 is tapped, so currentPos becomes 3, the player resets, and row 3's URL
                        // is checked.
                        0 -> if (currentPos != position) {//条目的位置不一样的
                            currentPos = position
                            isVoicePause = false
                            if (mMediaPlayer != null) {
                                if (animationDrawable != null) {
                                    if (animationDrawable!!.isRunning) {
                                        animationDrawable!!.stop()
                                        animationDrawable!!.selectDrawable(0)

                                    } else {
                                        animationDrawable!!.selectDrawable(0)
                                    }
                                }
                                mMediaPlayer!!.reset() //重置播放
                            }
                            Toast.makeText(this@PalmConsultDetailActivity, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                            checkIfStartPlayVoice(voiceUrl!!, iv_voice!!)
                        } else {
                            if (mMediaPlayer != null) {
                                if (mMediaPlayer!!.isPlaying) {
                                    stopPlayVoice()//停止播放
                                    return
                                }
                            }
                            if (mMediaPlayer != null && isVoicePause) {
                                continuePlayVoice()
                            } else {
                                Toast.makeText(this@PalmConsultDetailActivity, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                                checkIfStartPlayVoice(voiceUrl!!, iv_voice!!)
                            }
                        }
                        1 -> sendRequest()
                        2 -> {
                            LoginActivity.launch(this@PalmConsultDetailActivity, false, false, true,"PalmConsultDetailActivity")
                        }
                        3-> ExpertDetailActivity.launch(this@PalmConsultDetailActivity,expert_id,expert_avatar,chat_open,3)
                        // A chat_price of 0 is sent on as 600.0; any other value is converted to
                        // Double unchanged.
                        4-> ExpertDetailActivity.getTalentChatStatusOpen(this@PalmConsultDetailActivity,expert_id,expert_avatar,expert_name,if (chat_price==null || chat_price==0) 600.0 else chat_price.toDouble(),chat_open)

                    }
                }

            }

        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }

    /**
     * On success, showRating(10, …) locks the bar and hides the comment hint before the success
     * dialog is shown. On an expired login, user data is cleared and the login dialog opens.
     */
    private fun submitRatingReq(score: Int, voice_id: Int,rotationRatingBar: RotationRatingBar,tv_comment:TextView){
        HttpUtils.submitRating(score, voice_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    showRating(10,rotationRatingBar,tv_comment)
                    showSubmitTipDialog(this@PalmConsultDetailActivity,true)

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

    /**
     * A score of 0 leaves the bar editable and shows the hint. A score of 10 locks the bar without
     * changing its rating. A score of 13 locks it at 13 - 10 = 3 stars. Any other score becomes
     * the rating directly, so 4 gives 4 locked stars.
     */
    fun showRating(score: Int,rotationRatingBar: RotationRatingBar,tv_comment:TextView) {

        if (score == 0) {
            tv_comment.visibility = View.VISIBLE
            rotationRatingBar.setClickable(true)
            rotationRatingBar.setScrollable(true)


        } else if (score == 10) {
            tv_comment.visibility = View.GONE
            rotationRatingBar.setClickable(false)
            rotationRatingBar.setScrollable(false)

        } else if (score == 13) {
            tv_comment.visibility = View.GONE
            rotationRatingBar.setRating((score - 10).toFloat())
            rotationRatingBar.setClickable(false)
            rotationRatingBar.setScrollable(false)
        } else {
            tv_comment.visibility = View.GONE
            rotationRatingBar.setRating(score.toFloat())
            rotationRatingBar.setClickable(false)
            rotationRatingBar.setScrollable(false)
        }
    }



    /**
     * Expects mMediaPlayer to be non-null; the caller checks isPlaying first. The position is read
     * before pause so the resume point is exact.
     */
    private fun stopPlayVoice() {
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        playingProgress = mMediaPlayer!!.currentPosition //获得当前音频的播放进度
        isVoicePause = true
        mMediaPlayer!!.pause()

    }

    /**
     * Reached only when isVoicePause is true and a player exists. It expects animationDrawable to
     * have been set by an earlier startVoiceAnimation.
     */
    private fun continuePlayVoice() {
        isVoicePause = false
        mMediaPlayer!!.seekTo(playingProgress) //跳转到重播前的位置
        mMediaPlayer!!.start()
        animationDrawable!!.start()

    }

    /**
     * The HTTP probe runs off the main thread, where Android forbids network calls, and its result
     * returns through myHandler.
     */
    private fun checkIfStartPlayVoice(voiceUrl: String, iv_voice: ImageView) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor()
        }
        executorService!!.execute(Runnable {
            this.voiceUrl = voiceUrl
            this.iv_voice = iv_voice
            if (getUrlConnectionState(voiceUrl)) {
                // The pair captures this task's own arguments, so later taps that overwrite the
                // fields cannot change which row this message plays.
                myHandler!!.sendMessage(myHandler!!.obtainMessage(2001, Pair(voiceUrl, iv_voice)))
            } else {
                myHandler!!.sendEmptyMessage(2002)
            }
        })
    }

    /**
     * Returns true only for a response code of exactly 200 within the 2000 ms connect and read
     * timeouts. Other codes, such as 404, and any exception give false. The connection is closed
     * in finally on every path.
     */
    private fun getUrlConnectionState(address: String): Boolean {
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(address)
            urlConnection = url.openConnection()
                    as HttpURLConnection
            urlConnection.useCaches = false
            urlConnection.connectTimeout = 2000
            urlConnection.readTimeout = 2000
            urlConnection.connect()
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            urlConnection?.disconnect()
        }
        return false
    }

    /**
     * Shows loading and empties the list so old rows vanish while waiting. Callbacks may arrive on
     * another thread, so each one switches to the UI thread. An expired login clears user data and
     * leaves a single login row.
     */
    private fun sendRequest() {
        loadingLayout.visibility = View.VISIBLE
        dataLists.clear()
        adapter!!.notifyDataSetChanged()
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread { sendRequestSuccess(data as DataBean) }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@PalmConsultDetailActivity)
                    sendRequestFailForUnlogin()
                }
            }

            override fun onFail() {
                runOnUiThread { sendRequestFailForConnect() }
            }
        })
    }

    /**
     * Rebuilds the list with the question row first, then answer rows in server order, then a
     * footer only if confirm_remain is nonzero. If any field access throws, the exception is only
     * logged, and loading is hidden either way.
     */
    fun sendRequestSuccess(dataBean: DataBean) {
        try {
            dataLists.clear()
            val questionBean = PalmQuestionBean()
            Log.d("问题来源", "question_des：" + dataBean.question_des)
            questionBean.question_des = dataBean.question_des
            questionBean.birthday = dataBean.palmInfo.birthday
            questionBean.icon = dataBean.palmInfo.icon
           questionBean.sex = dataBean.palmInfo.sex
            questionBean.aspect = dataBean.palmInfo.aspect
            questionBean.picture_url = dataBean.palmInfo.picture_url
            dataLists.add(questionBean)
            for (i in dataBean.answerVoiceInfo.indices) {
                val voiceInfoBean = dataBean.answerVoiceInfo[i]
                val answerBean = AnswerConsultBean()
                answerBean.avatar=(voiceInfoBean.expert_avatar)
                answerBean.author=(voiceInfoBean.expert_nickname)
                answerBean.voiceUrl=(voiceInfoBean.voice_url)
                // The upload time is formatted through DateUtils.getInternal with this pattern. A
                // duration of 45 becomes the text "45s".
                answerBean.time=(DateUtils.getInternal(voiceInfoBean.upload_time, "yyyy-MM-dd HH:mm:ss"))
                answerBean.voiceTime=(voiceInfoBean.duration.toString() + "s")
                answerBean.voice_id=(voiceInfoBean.voice_id)
                answerBean.score=(voiceInfoBean.score)
                answerBean.isIs_overtime=(voiceInfoBean.isIs_overtime)
                answerBean.expert_id=(voiceInfoBean.expert_id)
                answerBean.reask_status=(voiceInfoBean.reask_status)
                answerBean.reask_voice_info=(voiceInfoBean.reask_voice_info)
                answerBean.chat_open=(voiceInfoBean.chat_open)
                answerBean.chat_price=(voiceInfoBean.chat_price)
                answerBean.expert_nickname=(voiceInfoBean.expert_nickname)
                dataLists.add(answerBean)
            }

            if (dataBean.confirm_remain != 0) {
                dataLists.add(ConsultDetailFooterBean())
            }

            adapter!!.notifyDataSetChanged()


        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestSuccess: -----catch Exception----------")
        }
        loadingLayout.visibility = View.GONE
    }

    /**
     * Replaces everything with a single ErrorIndentDetailBean row.
     */
    fun sendRequestFailForConnect() {
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()

        } catch (e: java.lang.Exception) {
            Log.i(TAG, "----------sendRequestFailForConnect: -----catch Exception----------")
        }
        loadingLayout.visibility = View.GONE
    }

    /**
     * Replaces everything with a single UnLoginBean row.
     */
    fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())

            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.i(TAG, "----------sendRequestFailForUnlogin: -----catch Exception----------")
        }
        loadingLayout.visibility = View.GONE
    }

    /**
     * Reuses one player for all rows. reset returns it to the idle state that setDataSource
     * requires, and prepareAsync keeps the main thread free. Listeners set right after
     * prepareAsync on this thread are in place before any callback can be delivered. If
     * setDataSource throws IOException, the player is released and nulled, so the next play
     * creates a new one.
     */
    private fun playVoice(voiceUrl: String, iv_voice: ImageView) {
        try {
            Log.i("Tarot-Android", "----------playVoice-----voiceUrl: -----$voiceUrl----------")
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(voiceUrl)
            mMediaPlayer!!.prepareAsync()
            mMediaPlayer!!.setOnPreparedListener {
                startVoiceAnimation(iv_voice)
                mMediaPlayer!!.start()
            }
            mMediaPlayer!!.setOnCompletionListener {
                Toast.makeText(this@PalmConsultDetailActivity, "语音播放完毕！", Toast.LENGTH_SHORT).show()
                stopVoiceAnimation(iv_voice)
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
     * With isFinish true it shows the success text; with false it asks the user to pick stars. The
     * dialog cannot be cancelled, so only the close image dismisses it. setCustomAttribute is
     * called after show().
     */
    fun showSubmitTipDialog(activity: Activity?, isFinish: Boolean) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_tips, null)
        val dialog = AlertDialog.Builder(activity!!).setView(view).create()
        val imageView = view.findViewById<ImageView>(R.id.img_close)
        val tvUp = view.findViewById<TextView>(R.id.tv_up)
        val tvBottom = view.findViewById<TextView>(R.id.tv_bottom)
        if (isFinish) {
            tvUp.text = "提交成功~"
            tvBottom.text = "你的反馈是达人前进的动力"
        } else {
            tvUp.text = "请选择星星"
            tvBottom.text = "为达人打上你心中的分数"
        }
        imageView.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AskQuestionsActivity.setCustomAttribute(dialog, activity)
    }



    /**
     * Setting the resource again shows the first frame; the new drawable is stored and stopped.
     */
    private fun stopVoiceAnimation(iv_voice: ImageView) {
        iv_voice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv_voice.drawable as AnimationDrawable
        animationDrawable!!.stop()
    }

    /**
     * Stops the previous row's animation first, so only one icon animates, then starts a fresh
     * drawable on this row.
     */
    private fun startVoiceAnimation(iv_voice: ImageView) {
        //播放播放动画
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        iv_voice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv_voice.drawable as AnimationDrawable
        animationDrawable!!.start()
    }

    /**
     * Other screens set these static flags. Each flag is cleared before reloading, so a matching
     * return triggers exactly one sendRequest.
     */
    override fun onResume() {
        super.onResume()

        if (TextUtils.equals(LoginActivity.channel, "ConsultDetailActivity")) {
            LoginActivity.channel = ""
            sendRequest()

        }
        if (TextUtils.equals(CommentActivity.from, "PalmConsultDetailActivity")) {
            CommentActivity.from = ""
            sendRequest()

        }

    }

    /**
     * Pauses only a playing player. It saves the position and sets isVoicePause, so the next tap
     * on the same row resumes instead of reloading.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                playingProgress = mMediaPlayer!!.currentPosition //获得当前音频的播放进度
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

    private fun initTitleBar() {
        titleBar.backImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!Global.isFastClick(500)) {

                    finish()
                }
            }
        })
    }

    /**
     * Releases the player, stops the animation and shuts the executor down, which runs queued
     * probes but accepts no new ones. Removing all handler messages drops any probe result already
     * posted.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stop() //停止播放
            mMediaPlayer!!.reset() //重置播放
            mMediaPlayer!!.release() //释放资源
            mMediaPlayer = null

        }
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        animationDrawable = null
        // 释放资源
        if (executorService != null) {
            executorService!!.shutdown()
            executorService = null
        }
        myHandler?.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; both extras are read
         * back in onCreate.
         */
        fun start(context: Context, order_id: String?,from:Int) {
            val intent = Intent(context, PalmConsultDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("from",from)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
