/*
 * Lets a user rate an expert's recorded voice answer: the launching Intent supplies the answer's
 * details, the expert's follow state and the label choices come from HttpUtils, and a rating, the
 * picked labels and free text are sent back. Playback of the voice answer first checks the URL on
 * a single-thread executor, which posts message 2001 or 2002 to MyHandler; the player is then
 * prepared asynchronously on the main thread. The click handler and the playback methods share
 * mMediaPlayer, isVoicePause, playingProgress and animationDrawable, which together decide whether
 * a tap starts, pauses or resumes the clip. Submission is gated by REQUEST_SUBMIT_COMMENT so that
 * only one request runs at a time, and a successful submit finishes the screen and posts a sticky
 * EventBus event.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import org.greenrobot.eventbus.EventBus

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.bean.GetLabelOptionsResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.databinding.ActivityCommentBinding
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Rating screen for one voice answer; as its own View.OnClickListener, its single onClick serves
 * the four views registered in setViewsOnClick.
 */
@Deprecated("old")
class CommentActivity : BaseActivity(), View.OnClickListener {
    val TAG = "CommentActivity"

    /**
     * Id of the rated answer, read from the "voice_id" extra (0 when absent) and sent as a string
     * in submitComment.
     */
    var voice_id: Int = 0
    var item_type = 0
    var expert_id = ""
    var expert_avatar = ""
    var expert_name = ""
    var answer_time = ""
    /**
     * URL of the voice answer; getUrlConnectionState probes it, and MediaPlayer.setDataSource then
     * uses it.
     */
    var answer_voice = ""
    var voice_time = ""
    /**
     * Mirrors the follow button and is written only by setFollowButtonState; while it is true,
     * taps on tv_follow do nothing.
     */
    var hadFollow = false
    /**
     * Confirmation dialog opened on back; it is dismissed when a submit returns success or expired
     * login, and in onDestroy.
     */
    var ensureDialog: AlertDialog? = null

    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Position in milliseconds saved by stopPlayVoice and restored with seekTo in
     * continuePlayVoice.
     */
    private var playingProgress = 0//播放进度
    /**
     * True from stopPlayVoice until continuePlayVoice; together with a non-null player it makes
     * the next tap resume rather than reload.
     */
    private var isVoicePause = false
    private var animationDrawable: AnimationDrawable? = null
    lateinit var myHandler: MyHandler
    /**
     * Replaced by a new single-thread executor on each fresh play attempt, after the previous one
     * is shut down.
     */
    private var executorService: ExecutorService? = null
    lateinit var binding:ActivityCommentBinding

    /**
     * Twelve fallback labels resolved from the application's resources; they are shown when the
     * label request fails, when login has expired, or when level_3 in the response is null.
     */
    var defaultLabels= listOf(TarotApplication.application.getString(R.string.labels1),
        TarotApplication.application.getString(R.string.labels2),
        TarotApplication.application.getString(R.string.labels3),
        TarotApplication.application.getString(R.string.labels4),
        TarotApplication.application.getString(R.string.labels5),
        TarotApplication.application.getString(R.string.labels6),
        TarotApplication.application.getString(R.string.labels7),
        TarotApplication.application.getString(R.string.labels8),
        TarotApplication.application.getString(R.string.labels9),
        TarotApplication.application.getString(R.string.labels10),
        TarotApplication.application.getString(R.string.labels11),
        TarotApplication.application.getString(R.string.labels12))

    override fun getContentView(): Int {
        return R.layout.activity_comment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The layout is set through data binding here; getContentView names the same layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment)
        // The handler has to exist before any tap on layout_voice, because checkIfStartPlayVoice
        // posts results to it.
        myHandler = MyHandler(this)
        StatusBarUtils.setImmersiveStatusBar(this)
        // Must run first, since setPageInfo, getExpertFollow and playback all read the fields it
        // fills.
        getIntentInfo()
        setPageInfo()
        setViewsOnClick()
        getExpertFollow()
        getLabelOptions()
        // The flag is keyed per user id; on the first visit it reads false and is then stored as
        // true, so later visits read true.
        val isFirstEnterPage = SPUtils.getBoolean(this, "IS_ENTER_PAGE_" + Global.USER_ID, false) //是否已进入过此界面
        if (!isFirstEnterPage){
            SPUtils.putBoolean(this, "IS_ENTER_PAGE_" + Global.USER_ID, true)   //第一次进入了评论界面，存储
        }
    }

    override fun initData() {}

    override fun onClick(v: View?) {
        // Taps less than 500 ms apart are still reported to both trackers but otherwise ignored.
        if (Global.isFastClick(500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
            return
        }
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_follow -> {
                if (!hadFollow) {
                    followExpert()
                }
            }
            R.id.layout_voice -> {
                // A tap on the voice area makes a three-way choice: if the clip is playing it
                // pauses; if it is paused with a live player it resumes; otherwise it reloads from
                // the URL.
                if (mMediaPlayer?.isPlaying == true) {   //正在播放，则暂停
                    stopPlayVoice()
                } else {
                    if (mMediaPlayer != null && isVoicePause) {    //已经暂停了，则继续播放
                        continuePlayVoice()
                    } else {    //开始播放
                        AbScreenUtils.showToast(this, getString(R.string.voice_loading))
                        checkIfStartPlayVoice(answer_voice)
                    }
                }
            }
            R.id.btn_commit -> {   //提交评论
                if (Global.isLogin(this)) {
                    // The rating is truncated to Int, so a value below 1, such as 0.5, becomes 0
                    // and is refused with a toast.
                    if (binding.ratingBar.rating.toInt() == 0) {
                        AbScreenUtils.showToast(this, getString(R.string.rate_before_submit))
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
                        return
                    }
                    submitComment(true, binding.ratingBar.rating.toInt(), getTabs(), binding.etComment.text.toString())
                }else{
                    // When the login check fails, the login screen opens with a default
                    // LoginParamsBean serialized to JSON.
                    AbScreenUtils.showToast(Global.getContext(),"登录信息过期，请重新登录!")
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
        }
        // Every path that reaches the end is tracked here; the zero-rating path returns early and
        // tracks itself.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Joins the selected labels with "#" and adds no trailing separator, e.g. ["A","B","C"] gives
     * "A#B#C"; no selection gives "". Every element but the last is cast to String.
     */
    private fun getTabs(): String {
        var tab = ""
        val tags = binding.labelsView.selectLabelDatas
        if (tags.isEmpty()) return tab
        for (i in tags.indices) {
            tab += if (i == tags.size - 1) {
                tags[i].toString()
            } else {
                (tags[i] as String) + "#"
            }
        }
        return tab
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading dialog is a static owned by AstrologicalQuestionsActivity, so it is
        // dismissed here in case a request is still pending.
        AstrologicalQuestionsActivity.loadingDialog?.dismiss()
        if (ensureDialog != null) {
            ensureDialog!!.dismiss()
        }
        // The player is stopped, reset and released so it frees its resources when the screen goes
        // away.
        mMediaPlayer?.stop()
        mMediaPlayer?.reset()
        mMediaPlayer?.release()
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        animationDrawable = null
        if (executorService != null) {
            // shutdown accepts no new tasks but lets a running URL check finish.
            executorService!!.shutdown()
        }
    }

    /**
     * Leaving the screen pauses the clip through stopPlayVoice, so the next tap resumes from the
     * saved position.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaPlayer?.isPlaying == true) {
            stopPlayVoice()
        }
    }

    /**
     * Missing string extras become "" and missing int extras 0. from is written to the companion
     * object and is therefore shared by every instance.
     */
    private fun getIntentInfo() {
        voice_id = intent.getIntExtra("voice_id", 0)
        item_type = intent.getIntExtra("item_type", 0)
        expert_id = intent.getStringExtra("expert_id") ?: ""
        expert_avatar = intent.getStringExtra("expert_avatar") ?: ""
        expert_name = intent.getStringExtra("expert_name") ?: ""
        answer_time = intent.getStringExtra("answer_time") ?: ""
        answer_voice = intent.getStringExtra("answer_voice") ?: ""
        voice_time = intent.getStringExtra("voice_time") ?: ""
        from = intent.getStringExtra("from") ?: ""
    }

    /**
     * Queries the follow state with mode 0. Each result runs through Global.whenActivityEnable; a
     * status of 1 means followed, and failure or expired login shows the button as not followed.
     */
    private fun getExpertFollow() {
        HttpUtils.getFollowInfo(this, expert_id,0, object : HttpUtils.HttpCallback {
            override fun onFail() {
                Global.whenActivityEnable(null, this@CommentActivity, false, object : OnActivityEnable {
                    override fun callback() {
                        setFollowButtonState(false)
                    }
                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, this@CommentActivity, false, object : OnActivityEnable {
                    override fun callback() {
                        setFollowButtonState(false)
                    }
                })
            }

            override fun onSuccess(t: Any?) {
                Global.whenActivityEnable(null, this@CommentActivity, false, object : OnActivityEnable {
                    override fun callback() {
                        val resp = t as GetFollowInfoBeanResp
                        setFollowButtonState(resp.data.status == 1)
                    }
                })

            }
        })
    }

    /**
     * Calls the same endpoint with mode 1 to follow, behind the shared loading dialog, which every
     * branch dismisses. Success marks the button followed without reading the response; expired
     * login clears the stored user data.
     */
    private fun followExpert() {
        AstrologicalQuestionsActivity.showloadingDialog(this)
        HttpUtils.getFollowInfo(this, expert_id, 1, object : HttpUtils.HttpCallback {
            override fun onFail() {
                AbScreenUtils.showToast(this@CommentActivity, getString(R.string.follow_fail))
                AstrologicalQuestionsActivity.loadingDialog?.dismiss()
            }

            override fun onLoginExpired() {
                Global.clearUserData(this@CommentActivity)
                AbScreenUtils.showToast(this@CommentActivity, getString(R.string.login_expired))
                AstrologicalQuestionsActivity.loadingDialog?.dismiss()
            }

            override fun onSuccess(t: Any?) {
                setFollowButtonState(true)
                AstrologicalQuestionsActivity.loadingDialog?.dismiss()
            }
        })
    }

    /**
     * When the response's level_3 is null the defaults are shown, otherwise the labels of level_2.
     * These callbacks write to binding directly, without going through whenActivityEnable.
     */
    private fun getLabelOptions(){
        HttpUtils.getLabelOptions(null, this,false, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                val tResp = t as GetLabelOptionsResp
                if ((tResp.data as GetLabelOptionsResp.Data).level_3 == null) {
                    binding.labelsView.setLabels(defaultLabels)
                } else {
                    binding.labelsView.setLabels((tResp.data as GetLabelOptionsResp.Data).level_2.labels)
                }
            }

            override fun onFail() {
                binding.labelsView.setLabels(defaultLabels)
            }

            override fun onLoginExpired() {
                binding.labelsView.setLabels(defaultLabels)
            }
        })
    }

    /**
     * Stores the state and restyles tv_follow with the matching background, text and text colour.
     */
    fun setFollowButtonState(hadFollow: Boolean) {
        this.hadFollow = hadFollow
        if (hadFollow) {
            binding.tvFollow.setBackgroundResource(R.drawable.shape_comment_page_had_follow_bg)
            binding.tvFollow.text = getString(R.string.had_follow)
            binding.tvFollow.setTextColor(Color.parseColor("#FFDF72"))
        } else {
            binding.tvFollow.setBackgroundResource(R.drawable.shape_comment_page_follow_bg)
            binding.tvFollow.text = getString(R.string.follow)
            binding.tvFollow.setTextColor(Color.parseColor("#271B40"))
        }
    }

    /**
     * Fills the header from the Intent fields; Glide falls back to head_moren when the avatar
     * fails to load.
     */
    private fun setPageInfo() {
        Global.whenActivityEnable(null, this, false, object : OnActivityEnable {
            override fun callback() {
                Glide.with(this@CommentActivity)
                        .load(expert_avatar)
                        .error(R.drawable.head_moren)
                        .into(binding.ivAvatar)
                binding.tvTime.text = answer_time
                binding.tvAuthor.text = expert_name
                binding.tvVoiceTime.text = voice_time
            }
        })
    }

    private fun setViewsOnClick() {
        binding.ivBack.setOnClickListener(this)
        binding.tvFollow.setOnClickListener(this)
        binding.layoutVoice.setOnClickListener(this)
        binding.btnCommit.setOnClickListener(this)
    }

    /**
     * The reachability check blocks on network I/O, so it runs on a background executor; its
     * result reaches the main thread as message 2001 (reachable) or 2002 (not reachable).
     */
    private fun checkIfStartPlayVoice(voiceUrl: String) {
        executorService?.shutdown()
        executorService = Executors.newSingleThreadExecutor()
        executorService?.execute {
            if (getUrlConnectionState(voiceUrl)) { //请求成功
                myHandler.sendEmptyMessage(2001)
            } else {
                myHandler.sendEmptyMessage(2002)
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the one
     * running initView. The activity is held weakly, so pending messages do not keep it alive.
     */
    class MyHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context?>

        override fun handleMessage(msg: Message) {
            if (reference.get() != null) {
                val activity = reference.get() as CommentActivity?
                when (msg.what) {
                    // Plays the activity's current answer_voice, the same field
                    // checkIfStartPlayVoice was given from onClick.
                    2001 -> activity!!.playVoiceAndAnim(activity.answer_voice)   //语音地址可访问，开始播放
                    2002 -> AbScreenUtils.showToast(activity!!, activity.getString(R.string.http_fail))   //语音地址无法访问
                    else -> {}
                }
            }
        }

        init {
            reference = WeakReference(context)
        }
    }

    //播放语音和动画
    private fun playVoiceAndAnim(voiceUrl: String) {
        // Skipped once the activity is no longer usable, e.g. when the check finishes after the
        // user has left.
        if (Global.isActivityEnable(this)) {
            try { //播放异常，则停止播放
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayer()
                }
                // Reset returns a reused player to the idle state, the only state in which
                // setDataSource is allowed.
                mMediaPlayer?.reset()
                mMediaPlayer?.setDataSource(voiceUrl)
                // prepareAsync returns at once; the prepared listener later starts the animation
                // and playback, and the completion listener stops the animation and shows a toast.
                mMediaPlayer?.prepareAsync()
                mMediaPlayer?.setOnPreparedListener {
                    startVoiceAnimation()
                    mMediaPlayer?.start()
                }
                mMediaPlayer?.setOnCompletionListener(MediaPlayer.OnCompletionListener { //播放完成，则停止播放动画
                    Toast.makeText(this@CommentActivity, getString(R.string.play_voice_complete), Toast.LENGTH_SHORT).show()
                    stopVoiceAnimation()
                })
            } catch (e: IOException) {
                e.printStackTrace()
                if (mMediaPlayer?.isPlaying == true) {
                    mMediaPlayer?.stop()
                }
                mMediaPlayer?.reset()
                mMediaPlayer?.release()
                mMediaPlayer = null
                Toast.makeText(this@CommentActivity, getString(R.string.play_voice_fail), Toast.LENGTH_SHORT).show()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                mMediaPlayer?.stop()
                mMediaPlayer?.reset()
                mMediaPlayer?.release()
                mMediaPlayer = null
                Toast.makeText(this@CommentActivity, getString(R.string.play_voice_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }

    //开始动画
    private fun startVoiceAnimation() {
        // Any running animation is stopped, and the drawable is reloaded so that playback starts
        // from the first frame.
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning) {
                animationDrawable!!.stop()
            }
        }
        binding.ivVoice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = binding.ivVoice.drawable as AnimationDrawable
        animationDrawable!!.start()
    }

    //停止动画
    private fun stopVoiceAnimation() {
        // Reloading the resource shows the first frame again; the fresh drawable is then stopped.
        binding.ivVoice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = binding.ivVoice.drawable as AnimationDrawable
        animationDrawable!!.stop()
    }

    /**
     * Called only when isPlaying is true, so the player is non-null here. It saves the position
     * before pausing.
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
     * Reached only after stopPlayVoice, with a non-null player; it relies on animationDrawable
     * having been set by an earlier startVoiceAnimation.
     */
    private fun continuePlayVoice() {
        isVoicePause = false
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
        animationDrawable!!.start()
    }

    /**
     * State code returned when this answer was already rated; it gives the "comment again" toast
     * instead of the success toast.
     */
    val SUBMIT_SCORE_BEFORE = 1402

    /**
     * 0 means no submit is in flight, 1 means one is running; every callback resets it to 0.
     */
    var REQUEST_SUBMIT_COMMENT = 0

    //提交评论

    private fun submitComment(isLoading: Boolean, score: Int, tabs: String, comment: String) {
        if (REQUEST_SUBMIT_COMMENT == 0) {
            if (isLoading) {
                // The loading dialog is skipped when the submit comes from the confirmation
                // dialog, which passes false.
                AstrologicalQuestionsActivity.showloadingDialog(this)
            }
            REQUEST_SUBMIT_COMMENT = 1
            // The first two arguments are sent empty; the answer is identified by voice_id.
            HttpUtils. submitComment("", "", voice_id.toString(), score, tabs, comment, object : HttpUtils.HttpCallback {
                override fun onFail() {
                    REQUEST_SUBMIT_COMMENT = 0
                    AbScreenUtils.showToast(this@CommentActivity, getString(R.string.comment_fail_retry))
                    AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                }

                override fun onLoginExpired() {
                    REQUEST_SUBMIT_COMMENT = 0
                    if (ensureDialog != null) {
                        ensureDialog!!.dismiss()
                    }
                    Global.clearUserData(this@CommentActivity)
                    Global.goToLoginDialog(this@CommentActivity)
                    AbScreenUtils.showToast(this@CommentActivity, getString(R.string.login_expired))
                    AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                }

                override fun onSuccess(t: Any?) {
                    // The response is cast to GetLabelOptionsResp to read state.code.
                    t as GetLabelOptionsResp
                    AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                    REQUEST_SUBMIT_COMMENT = 0
                    if (ensureDialog != null) {
                        ensureDialog!!.dismiss()
                    }
                    if (t.state.code == SUBMIT_SCORE_BEFORE) {
                        AbScreenUtils.showToast(this@CommentActivity, getString(R.string.str_comment_again))
                    } else {
                        AbScreenUtils.showToast(this@CommentActivity, getString(R.string.comment_success))
                    }
                    finish()
                    // Sticky, so a subscriber registered after this screen has finished still
                    // receives event 1109.
                    EventBus.getDefault().postSticky(AnyEvent(1109, "evalution_1"))
                }
            })
        }
    }

    /**
     * Any earlier dialog is dismissed first. The dialog cannot be cancelled, so the user must pick
     * a button: btn_ensure submits a score of 3 with no labels and no text, and btn_go_comment
     * just closes it.
     */
    private fun showEnsureDialog() {
        if (ensureDialog != null) {
            ensureDialog!!.dismiss()
        }
        val view = LayoutInflater.from(this@CommentActivity).inflate(R.layout.dialog_comment_ensure, null)
        ensureDialog = AlertDialog.Builder(this@CommentActivity).setView(view).create()
        val btnEnsure = view.findViewById<Button>(R.id.btn_ensure)
        val btnGoComment = view.findViewById<Button>(R.id.btn_go_comment)
        btnEnsure.setOnClickListener { clickedView ->
            if (!Global.isFastClick(500)) {
                submitComment(false, 3, "", "")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ThinkingDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        btnGoComment.setOnClickListener { clickedView ->
            if (!Global.isFastClick(500)) {
                ensureDialog?.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ThinkingDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        ensureDialog?.setCancelable(false)
        ensureDialog?.setCanceledOnTouchOutside(false)
        ensureDialog?.show()
        AskQuestionsActivity.setCustomAttribute(ensureDialog,this@CommentActivity)
    }

    companion object {
        /**
         * Shared across all instances and overwritten by each getIntentInfo.
         */
        var from: String = ""

        /**
         * Packs the answer details into extras; expert_id goes under three keys: "expert_id",
         * "EXPERT_ID_KEY" and SensorsDataManager.ZZ_EXPERT_ID_KEY.
         */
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
            from: String
        ) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra("item_type", item_type)
            intent.putExtra("voice_id", voice_id)
            intent.putExtra("expert_id", expert_id)
            intent.putExtra("EXPERT_ID_KEY", expert_id)
            intent.putExtra("expert_avatar", expert_avatar)
            intent.putExtra("expert_name", expert_name)
            intent.putExtra("answer_time", answer_time)
            intent.putExtra("answer_voice", answer_voice)
            intent.putExtra("voice_time", voice_time)
            intent.putExtra("from", from)
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            context?.startActivity(intent)
        }
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
    }

    /**
     * Neither the back key nor iv_back leaves directly; both open the confirmation dialog, and
     * finish() is reached from submitComment's success path.
     */
    override fun onBackPressed() {
        showEnsureDialog()
    }

    /**
     * Runs on the executor thread and blocks for up to 2 s to connect and 2 s to read. It returns
     * true only for HTTP 200: a 404 or any exception gives false, which leads to message 2002. The
     * connection is always closed in finally.
     */
    fun getUrlConnectionState(address: String?): Boolean {
        var hasData = false
        var connection: HttpURLConnection? = null
        try {
            connection = URL(address).openConnection() as HttpURLConnection
            connection.useCaches = false
            connection.connectTimeout = 2 * 1000
            connection.readTimeout = 2 * 1000
            connection.connect()
            if (connection.responseCode == 200) {
                hasData = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return hasData
    }
}
