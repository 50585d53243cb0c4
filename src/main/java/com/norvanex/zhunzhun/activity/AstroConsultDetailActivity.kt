/*
 * Shows one astrology consultation order: it loads the order detail on every resume, turns it into
 * a list of mixed row beans for the RecyclerView adapter, and plays the experts' voice answers.
 * Voice playback passes through three steps in order. A tap calls checkIfStartPlayVoice, which
 * probes the URL on a worker thread. MyHandler then gets message 2001 or 2002 on the main thread,
 * and playVoice streams the audio. The playback fields are shared by the click handler, the
 * lifecycle callbacks and reportListenDuration, which sends the seconds listened for the voice ID
 * found in voiceUrlToIdMap.
 */
package com.norvanex.zhunzhun.activity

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
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.adapter.AstroConsultDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstroQuestionBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.bean.indentdetail.FlowerBannerBean
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.customview.SendFlowerConfirmDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.willy.ratingbar.RotationRatingBar

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The lifecycle sets the order of work. initView creates the handler, reads the extras and shows a
 * placeholder row. onResume then calls sendRequest, which replaces the whole list with the
 * server's rows.
 */
class AstroConsultDetailActivity : BaseActivity() {
    val TAG = AstroConsultDetailActivity::class.java.simpleName
    /**
     * Comes from the "order_id" extra. The detail request and the flower update both use it, and
     * handleSendFlowerClick does nothing while it is empty.
     */
    private var order_id: String? = null
    private val dataLists: MutableList<MultiItemEntity> = ArrayList()
    private var adapter: AstroConsultDetailRecyclerViewAdapter? = null
    /**
     * Adapter position of the answer picked last for playback. It starts at -1 so that the first
     * tap on any row counts as a new voice.
     */
    private var currentPos = -1
    private var mMediaPlayer: MediaPlayer? = null
    private var myHandler: MyHandler? = null
    /**
     * isVoicePause and playingProgress are set together by stopPlayVoice and onPause;
     * continuePlayVoice seeks back to playingProgress.
     */
    private var isVoicePause = false
    private var playingProgress = 0
    /**
     * voiceUrl and iv_voice are written on the worker thread in checkIfStartPlayVoice and read by
     * MyHandler when message 2001 arrives.
     */
    private var voiceUrl: String? = null
    private var animationDrawable: AnimationDrawable? = null
    private var iv_voice: ImageView? = null
    private var executorService: ExecutorService? = null
    /**
     * A value of 1 sets the title to PayResultActivity.TAG in initView.
     */
    var from = 0
    /**
     * Starts at 7 and is set to 8 by sendRequestSuccess when the order has two birth areas; it is
     * passed on to NewCommentActivity.launch.
     */
    var astrolabe_type = 7
    /**
     * Filled from index 0, and index 1 for couples, of the order's astrolabe_info, then handed to
     * the single or couple chart request.
     */
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    /**
     * Holds both answer URLs and re-ask URLs, so playVoice can find the voice ID to report for
     * whichever one is played.
     */
    private val voiceUrlToIdMap: MutableMap<String, Int> = HashMap()
    /**
     * currentVoiceId and voicePlayStartTime work as a pair. A value of 0 in either one means there
     * is nothing to report.
     */
    private var currentVoiceId = 0
    private var voicePlayStartTime: Long = 0

    /**
     * Rebuilt on each successful load. Entries with empty URLs are skipped, and if a URL appears
     * twice, the later entry's ID wins.
     */
    private fun buildVoiceUrlToIdMap(data: IndentDetailResponseBean.DataBean) {
        for (answerVoiceItem in data.answerVoiceInfo) {
            if (!TextUtils.isEmpty(answerVoiceItem.voice_url)) {
                voiceUrlToIdMap[answerVoiceItem.voice_url] = answerVoiceItem.voice_id
            }
            if (answerVoiceItem.reask_voice_info != null && !TextUtils.isEmpty(answerVoiceItem.reask_voice_info.voice_url)) {
                voiceUrlToIdMap[answerVoiceItem.reask_voice_info.voice_url] = answerVoiceItem.reask_voice_info.voice_id
            }
        }
    }

    /**
     * getUrlConnectionState blocks on HTTP, so the probe runs on a single-thread executor and only
     * its result goes back to the main thread through myHandler. myHandler must already exist,
     * which initView ensures before the list can be clicked.
     */
    private fun checkIfStartPlayVoice(voice_url: String, holder_mediaIcon: ImageView) {
        executorService = Executors.newSingleThreadExecutor()
        executorService!!.execute {
            // These are stored before the probe so that the handler can read which URL and which
            // icon to play when 2001 arrives.
            voiceUrl = voice_url
            iv_voice = holder_mediaIcon
            // 2001: 可以播放，2002: 网络异常
            if (getUrlConnectionState(voice_url)) {
                myHandler!!.sendEmptyMessage(2001)
            } else {
                myHandler!!.sendEmptyMessage(2002)
            }
        }
    }

    /**
     * Needs a prepared player and a voice animation from an earlier playVoice. The click handler
     * only calls it after a pause has set isVoicePause.
     */
    private fun continuePlayVoice() {
        isVoicePause = false
        //重新记录试听开始时间
        voicePlayStartTime = System.currentTimeMillis()
        //继续播放当前语音
        mMediaPlayer!!.seekTo(playingProgress) //跳转到指定位置进行播放
        // The start time was refreshed just above, so the next report counts only the resumed
        // span, not the paused gap.
        mMediaPlayer!!.start()
        animationDrawable!!.start() //启动动画。相应地，通过AnimationDrawable.stop() 可以停止动画。
    }

    /**
     * Skipped when logged out. chat_state values are compared as strings, so an old value of 0 and
     * a new value of 1 differ and trigger a full list refresh. An unchanged value skips the
     * refresh, and the global fields are updated either way.
     */
    private fun getNewUserState() {
        if (!Global.isLogin(Global.getContext())) return
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {
                val old = Global.chat_state.toString() // 保存旧值
                val newData = o as NewUserStateBean.Data

                // 如果新旧值不同，则触发刷新
                if (!TextUtils.equals(old, newData.chat_state.toString())) {
                    adapter!!.notifyDataSetChanged()
                }

                // 更新全局状态
                Global.chat_state = newData.chat_state
                Global.isNewUser = newData.state
            }

            override fun onLoginExpired() {}
            override fun onFail() {}
        })
    }

    /**
     * Returns true only when the server answers with HTTP 200. Any exception, such as a malformed
     * URL or a connect or read taking longer than 2000 ms, is caught and yields false.
     */
    private fun getUrlConnectionState(p_urlString: String): Boolean {
        var flag = false
        var urlConnection: HttpURLConnection? = null
        try {
            val p_url = URL(p_urlString)
            urlConnection = p_url.openConnection() as HttpURLConnection
            urlConnection.useCaches = false
            urlConnection.connectTimeout = 2000 // 延迟单位:毫秒
            urlConnection.readTimeout = 2000 // 延迟单位:毫秒
            urlConnection.connect()
            if (urlConnection.responseCode == 200) {
                flag = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Runs whether or not the probe succeeded, so no connection stays open after the
            // check.
            urlConnection?.disconnect()
        }
        return flag
    }

    /**
     * clickItem passes its upload_time argument here as confirmText and its answer_id as voiceId.
     * The call is ignored unless the expert ID and order ID are non-empty and the voice ID is
     * positive.
     */
    private fun handleSendFlowerClick(expertId: String?, confirmText: String?, voiceId: Int) {
        if (TextUtils.isEmpty(expertId) || TextUtils.isEmpty(order_id) || voiceId <= 0) {
            return
        }

        SendFlowerConfirmDialog.show(this, confirmText, object : SendFlowerConfirmDialog.Callback {
            override fun onConfirm() {
                DialogUtils.showLoadingDialog(this@AstroConsultDetailActivity)
                // The callbacks may come off the main thread, so each one switches to it before
                // touching the loading dialog or toasts.
                RetrofitUtils.updateOrderFlower(order_id, voiceId, object : HttpUtils.HttpCallbackNew {
                    override fun onSuccess(obj: Any?) {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                            AbScreenUtils.showToast(this@AstroConsultDetailActivity, getString(R.string.str_flower_success))
                            // Reloads the whole order so that every answer's is_flower state is
                            // rebuilt from the new flower_voice_id.
                            sendRequest()
                        }
                    }

                    override fun onFail(errorCode: Int, errorMessage: String?) {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                            // A server message is shown when there is one; otherwise the generic
                            // failure string is used.
                            AbScreenUtils.showToast(this@AstroConsultDetailActivity,
                                    if (TextUtils.isEmpty(errorMessage)) getString(R.string.str_flower_failed) else errorMessage)
                        }
                    }

                    override fun onLoginExpired() {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            DialogUtils.dismissLoadingDialog()
                            AbScreenUtils.showToast(this@AstroConsultDetailActivity, getString(R.string.str_flower_failed))
                        }
                    }
                })
            }

            override fun onCancel() {
            }
        })
    }

    private fun initRecyclerView() {
        // A placeholder row, so the list is not empty before the first response. sendRequest
        // clears it.
        dataLists.add(UnLoginBean())
        adapter = AstroConsultDetailRecyclerViewAdapter(dataLists, object : AstroConsultDetailRecyclerViewAdapter.TipsCallback {
            override fun onTipsShow() {
                // Shows the "choose stars" hint (isSubmit = false), not the success text.
                showSubmitTipDialog(this@AstroConsultDetailActivity, false)
            }

            override fun onSubmit(questionId: Int, position: Int, tv_score: RotationRatingBar?, expert_id: String, expert_avatar: String, expert_nickname: String, upload_time: String, voice_url: String, voice_duration: String) {
                SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_evaluate", expert_id)
                SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_evaluate", AskTalentPuzzleActivity.item_type)
                // The position, the expert data and the current star value from the rating bar are
                // forwarded to the comment screen.
                NewCommentActivity.launch(this@AstroConsultDetailActivity, astrolabe_type, position, expert_id, expert_avatar, expert_nickname, upload_time, voice_url, voice_duration, tv_score!!.rating, TAG)
            }
        })
        adapter!!.setClickWhich(object : AstroConsultDetailRecyclerViewAdapter.ClickWhich {
            override fun showAstroView(coupleAstrolabeView: RealAstrolabeView?, type: Int) {
                // Type 0 draws a single chart and type 1 a couple chart; any other type draws
                // nothing.
                when (type) {
                    0 -> getSingleDrawInfoData(coupleAstrolabeView!!, astrolabeDrawInfoReq)
                    1 -> getCoupleDrawInfoData(coupleAstrolabeView!!, astrolabeDrawInfoReq)
                }
            }

            override fun clickItem(type: Int, voiceUrl: String?, holder_mediaIcon: ImageView?, position: Int, expert_id: String?, expert_avatar: String?, upload_time: String?,
                                   assessmentOrder: Int, is_flower: Int, answer_id: Int) {
                // Taps within 1000 ms of the previous one are dropped, as are rows reporting
                // position -1.
                if (Global.isFastClick(1000)) {
                    return
                }
                if (position == -1) {
                    return
                }
                when (type) {
                    0 -> {
                        SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_listen", AskTalentPuzzleActivity.item_type)
                        SensorsDataAnalysis.ButtonClick_Listen_Expert(TAG, expert_id.toString(), order_id, AskTalentPuzzleActivity.item_type.toString())
                        // A different row was tapped. The old voice's listening time is reported,
                        // its icon returns to frame 0, and the player is reset to idle so that
                        // playVoice can load a new data source.
                        if (currentPos != position) {
                            currentPos = position
                            //已经播放了
                            if (mMediaPlayer != null) {
                                reportListenDuration()
                                if (animationDrawable != null) {
                                    //如果动画正在执行
                                    if (animationDrawable!!.isRunning) {
                                        //需要停止，恢复为初始状态
                                        animationDrawable!!.stop()
                                        animationDrawable!!.selectDrawable(0)
                                    } else {
                                        //只需要恢复为初始状态
                                        animationDrawable!!.selectDrawable(0)
                                    }
                                }
                                mMediaPlayer!!.reset()
                            }
                            Toast.makeText(this@AstroConsultDetailActivity, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                            checkIfStartPlayVoice(voiceUrl!!, holder_mediaIcon!!)
                        } else { //点击自己
                            //已经播放了
                            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                                // Tapping the playing row pauses it and keeps the position for
                                // later.
                                stopPlayVoice()
                                return
                            }
                            //已经播放了，点击自身之后播放
                            if (mMediaPlayer != null && isVoicePause) {
                                // A paused voice resumes from playingProgress. Any other state,
                                // such as a voice still loading or already finished, starts again
                                // from the URL probe.
                                continuePlayVoice()
                            } else {
                                Toast.makeText(this@AstroConsultDetailActivity, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                                checkIfStartPlayVoice(voiceUrl!!, holder_mediaIcon!!)
                            }
                        }
                    }
                    // Type 1 reloads, type 2 opens login tagged with this screen's name, type 3
                    // opens the expert page, type 6 sends a flower and type 4 starts a voice chat.
                    // Other types are ignored.
                    1 -> sendRequest()
                    2 -> {
                        val params = LoginParamsBean()
                        params.channel = TAG
                        LoginActivity.launch(this@AstroConsultDetailActivity, Gson().toJson(params))
                    }
                    3 -> ExpertDetailActivity.launch(this@AstroConsultDetailActivity, expert_id, expert_avatar, assessmentOrder, 3)
                    6 -> handleSendFlowerClick(expert_id, upload_time, answer_id)
                    4 -> {
                        SensorsDataAnalysis.ButtonClick_DetailPage(TAG, "button_detail_voice_chat", AskTalentPuzzleActivity.item_type)
                        SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat", expert_id.toString())

                        //语音聊的逻辑整合
                        SensorsABTestingManager.QuestionDetailABTest { result ->
                            if (result == "question_detail_0"){
                                // Only the result "question_detail_0" goes through
                                // VoiceChatManager. Every other result opens the IM chat screen
                                // directly.
                                VoiceChatManager.expertVoiceProcess(this@AstroConsultDetailActivity, expert_id, expert_avatar, assessmentOrder)
                            }else{
                                ChatActivity.launch(this@AstroConsultDetailActivity, expert_id, expert_avatar)
                            }
                        }
                    }
                }
            }
        })
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }

    /**
     * Called on the main thread from MyHandler. The player is created lazily, reset, and prepared
     * asynchronously. The prepared listener then starts the animation, looks up the voice ID (0 if
     * the URL is not in the map, which turns off reporting), stamps the start time and plays.
     */
    private fun playVoice(voiceUrl: String, holder_mediaIcon: ImageView) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(voiceUrl)
            mMediaPlayer!!.prepareAsync() //启动MediaPlayer进入准备状态
            mMediaPlayer!!.setOnPreparedListener { //资源缓冲完毕
                startVoiceAnimation(holder_mediaIcon)
                currentVoiceId = voiceUrlToIdMap.getOrDefault(voiceUrl, 0)
                voicePlayStartTime = System.currentTimeMillis()
                mMediaPlayer!!.start()
            }
            mMediaPlayer!!.setOnCompletionListener { //媒体文件播放完毕监听
                // Reports the finished span before the completion toast and before the icon is
                // reset.
                reportListenDuration()
                Toast.makeText(this@AstroConsultDetailActivity, "语音播放完毕！", Toast.LENGTH_SHORT).show()
                stopVoiceAnimation(holder_mediaIcon)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            Toast.makeText(this, "语音播放失败！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports whole seconds. A start at 10,000 ms and an end at 13,700 ms gives 3. Spans under one
     * second give 0 and are not sent, but the start time is still cleared. That stops a later
     * pause or destroy from reporting the same span again.
     */
    private fun reportListenDuration() {
        if (currentVoiceId <= 0 || voicePlayStartTime <= 0) {
            return
        }
        val delta = (System.currentTimeMillis() - voicePlayStartTime) / 1000
        if (delta > 0) {
            RetrofitUtils.reportListenAnswerAQ(this, currentVoiceId, delta.toInt())
        }
        voicePlayStartTime = 0
    }

    /**
     * Clears the rows first so stale content disappears while loading. Each outcome is applied on
     * the UI thread. Called from onResume, after a flower is sent, and on click type 1.
     */
    fun sendRequest() {
        //先都清空，再添加
        dataLists.clear()
        adapter?.notifyDataSetChanged()
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                runOnUiThread { sendRequestSuccess(obj as IndentDetailResponseBean.DataBean) }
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
     * Replaces the list with a single error row; any exception here is swallowed.
     */
    private fun sendRequestFailForConnect() {
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (ex: Exception) {
        }
    }

    /**
     * Replaces the list with a single login row, shown when the session has expired.
     */
    private fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (ex: Exception) {
        }
    }
    /**
     * The voice ID map is rebuilt before the rows so that playback started from the new rows can
     * report. An exception anywhere in the try, such as an empty astrolabe_info array at index 0,
     * is swallowed, and the rows added up to that point stay without a refresh.
     */
    private fun sendRequestSuccess(bean: IndentDetailResponseBean.DataBean) {
        voiceUrlToIdMap.clear()
        buildVoiceUrlToIdMap(bean)
        try {
            astrolabeDrawInfoReq.birthday = bean.astrolabe_info.birthday[0]
            astrolabeDrawInfoReq.name = bean.astrolabe_info.name[0]
            astrolabeDrawInfoReq.birth_area = bean.astrolabe_info.birth_area[0]
            astrolabeDrawInfoReq.sex = bean.astrolabe_info.sex[0]
            // Two birth areas mean a couple order. The chart type becomes 8 and the second
            // person's fields are filled from index 1.
            if (bean.astrolabe_info.birth_area.size == 2) {
                astrolabe_type = 8
                astrolabeDrawInfoReq.birthday1 = bean.astrolabe_info.birthday[1]
                astrolabeDrawInfoReq.name1 = bean.astrolabe_info.name[1]
                astrolabeDrawInfoReq.birth_area1 = bean.astrolabe_info.birth_area[1]
                astrolabeDrawInfoReq.sex1 = bean.astrolabe_info.sex[1]
            }
            val astroQuestionBean = AstroQuestionBean()
            astroQuestionBean.question_des = bean.question_des
            astroQuestionBean.birthday = bean.astrolabe_info.birthday
            astroQuestionBean.birth_area = bean.astrolabe_info.birth_area
            astroQuestionBean.sex = bean.astrolabe_info.sex
            astroQuestionBean.name = bean.astrolabe_info.name
            astroQuestionBean.confirm_remain = bean.confirm_remain
            astroQuestionBean.created_time = DateUtils.getInternal(bean.created_time, "yyyy-MM-dd HH:mm:ss")
            // Rows are added in this order: the question, an optional flower banner, the answer
            // title, one row per answer, and an optional footer.
            dataLists.add(astroQuestionBean)
            // Only assessment orders get the flower banner and real flower states on their
            // answers.
            val isAssessmentOrder = bean.isIs_assessment_order
            if (isAssessmentOrder) {
                dataLists.add(FlowerBannerBean())
            }
            dataLists.add(TitleAnswerBean())
            val latestFlowerVoiceId = bean.flower_voice_id
            val length = bean.answerVoiceInfo.size
            for (i in 0 until length) {
                val answerVoice = bean.answerVoiceInfo[i]
                val answerConsultBean = AnswerConsultBean()
                answerConsultBean.avatar = answerVoice.expert_avatar
                answerConsultBean.author = answerVoice.expert_nickname
                answerConsultBean.voiceUrl = answerVoice.voice_url
                answerConsultBean.time = DateUtils.getInternal(answerVoice.upload_time, "yyyy-MM-dd HH:mm:ss")
                // A duration of 45 gives "45s".
                answerConsultBean.voiceTime = answerVoice.duration.toString() + "s"
                answerConsultBean.voice_id = answerVoice.voice_id
                answerConsultBean.score = answerVoice.score
                answerConsultBean.isIs_overtime = answerVoice.isIs_overtime
                answerConsultBean.expert_id = answerVoice.expert_id
                answerConsultBean.reask_status = answerVoice.reask_status
                answerConsultBean.reask_voice_info = answerVoice.reask_voice_info
                answerConsultBean.chat_open = answerVoice.chat_open
                answerConsultBean.chat_price = answerVoice.chat_price
                answerConsultBean.expert_nickname = answerVoice.expert_nickname
                answerConsultBean.sex = answerVoice.sex
                answerConsultBean.expert_label = answerVoice.expert_label
                answerConsultBean.expert_des = answerVoice.expert_des
                answerConsultBean.setAssessmentOrder(isAssessmentOrder)
                // For orders that are not assessment orders, every answer gets -1; otherwise the
                // value comes from resolveFlowerState.
                answerConsultBean.is_flower = if (isAssessmentOrder) resolveFlowerState(answerVoice.voice_id, latestFlowerVoiceId) else -1
                dataLists.add(answerConsultBean)
            }
            // When confirm_remain equals voice_num, for example 3 and 3, the footer row is added
            // and the voice room dialog is shown.
            if (bean.confirm_remain == bean.voice_num) {
                dataLists.add(ConsultDetailFooterBean())
                AnswerDetailsManager.showVoiceRoomDialogForNoAnswer(this)
            }
            adapter!!.notifyDataSetChanged()
        } catch (ex: Exception) {
        }
    }

    /**
     * Stops any running animation, which may belong to another row's icon. The drawable is then
     * set on this icon and kept in animationDrawable so that later pause, resume and row switches
     * act on it.
     */
    private fun startVoiceAnimation(iv_voice: ImageView) {
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable!!.stop()
        }
        iv_voice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv_voice.drawable as AnimationDrawable
        animationDrawable!!.start()
    }

    /**
     * Requires a non-null player. It reports the span, freezes the animation, keeps the position
     * for continuePlayVoice and pauses.
     */
    private fun stopPlayVoice() {
        reportListenDuration()
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable!!.stop()
        }
        playingProgress = mMediaPlayer!!.currentPosition //获取当前位置
        isVoicePause = true
        mMediaPlayer!!.pause()
    }

    /**
     * Setting the resource again and stopping the new drawable returns this icon to a still frame.
     */
    private fun stopVoiceAnimation(iv_voice: ImageView) {
        iv_voice.setImageResource(R.drawable.play_voice_animation)
        animationDrawable = iv_voice.drawable as AnimationDrawable
        animationDrawable!!.stop()
    }

    override fun getContentView(): Int {
        return R.layout.activity_astro_consult_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The handler must exist before any row can be clicked, because the voice probe posts to
        // it.
        myHandler = MyHandler(this)
        from = intent.getIntExtra("from", 0)
        if (from == 1) {
            setTitle(PayResultActivity.TAG)
        }
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        // Read here, before onResume calls sendRequest, which needs it.
        order_id = intent.getStringExtra("order_id")
        getNewUserState()
        initRecyclerView()
    }

    override fun initData() {}

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only the back button is handled, and only outside a 500 ms fast-click window; the
        // tracking call runs for every click.
        if (!Global.isFastClick(500)) {
            if (v == findViewById<ImageView>(R.id.iv_back)) {
                finish()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A voice still playing is reported before the player is stopped, reset and released. Shutting
     * down the executor lets a probe already queued finish, and its message is then ignored
     * because MyHandler checks isDestroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁MediaPlayer对象
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer!!.isPlaying) {
                    reportListenDuration()
                }
            } catch (ex: Exception) {}
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
        }
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable!!.stop()
        }
        animationDrawable = null
        if (executorService != null) {
            executorService!!.shutdown()
            executorService = null
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Does the same as stopPlayVoice but only while playing, so returning to the screen can
        // resume at the saved position.
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                reportListenDuration()
                playingProgress = mMediaPlayer!!.currentPosition //获取当前位置
                isVoicePause = true
                mMediaPlayer!!.pause()
                if (animationDrawable != null && animationDrawable!!.isRunning) {
                    animationDrawable!!.stop()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return, for example after commenting, logging in or sending a flower.
        sendRequest()
    }

    /**
     * Planet data is sorted before drawing. A null bean, which comes from a failed or
     * login-expired chart request, falls back to the bundled astrolabe_data.json and is always
     * drawn as type 0.
     */
    fun showAstroView(realAstrolabeView: RealAstrolabeView, bean: GetAstrolabeDataBeanResp?, type: Int) {
        if (bean != null) {
            bean.data.planet_data.sort()
            realAstrolabeView.setData(bean.data, type)
        } else {
            val json = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            val beanLocal = Gson().fromJson(json, GetAstrolabeDataBeanResp::class.java)
            beanLocal.data.planet_data.sort()
            realAstrolabeView.setData(beanLocal.data, 0)
        }
    }

    /**
     * A score of 0 shows the comment area and leaves the bar interactive. Any other score hides
     * the comment area and locks the bar. A score of 13 is shown as 3, and every other score is
     * shown as it is.
     */
    fun showRating(score: Int, tv_score: RotationRatingBar, ll_comment: LinearLayout) {
        when (score) {
            0 -> {
                ll_comment.visibility = View.VISIBLE
                tv_score.setClickable(true)
                tv_score.setScrollable(true)
            }
            10 -> {
                ll_comment.visibility = View.GONE
                tv_score.setRating(score.toFloat())
                tv_score.setClickable(false)
                tv_score.setScrollable(false)
            }
            13 -> {
                ll_comment.visibility = View.GONE
                tv_score.setRating((score - 10).toFloat())
                tv_score.setClickable(false)
                tv_score.setScrollable(false)
            }
            else -> {
                ll_comment.visibility = View.GONE
                tv_score.setRating(score.toFloat())
                tv_score.setClickable(false)
                tv_score.setScrollable(false)
            }
        }
    }

    /**
     * isSubmit picks the success text or the choose-stars hint. Back and outside touches are
     * disabled, so only the icon closes the dialog. setCustomAttribute is applied after show().
     */
    fun showSubmitTipDialog(mActivity: Activity?, isSubmit: Boolean) {
        val myhintView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_submit_tips, null)
        val mRealSureAlert = AlertDialog.Builder(mActivity!!)
                .setView(myhintView).create()
        val iv_upDataIcon = myhintView.findViewById<ImageView>(R.id.iv_upDataIcon)
        val tv_up = myhintView.findViewById<TextView>(R.id.tv_up)
        val tv_down = myhintView.findViewById<TextView>(R.id.tv_down)
        if (isSubmit) {
            tv_up.text = "提交成功~"
            tv_down.text = "你的反馈是达人前进的动力"
        } else {
            tv_up.text = "请选择星星"
            tv_down.text = "为达人打上你心中的分数"
        }
        iv_upDataIcon.setOnClickListener {
            mRealSureAlert.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        //弹窗的按返回键是否消失
        mRealSureAlert.setCancelable(false)
        //弹窗外面的区域是否可以点击
        mRealSureAlert.setCanceledOnTouchOutside(false)
        mRealSureAlert.show()
        AskQuestionsActivity.setCustomAttribute(mRealSureAlert, mActivity)
    }

    /**
     * A flowerVoiceId of 0 gives 0 for every answer. With 57, the answer whose voiceId is 57 gets
     * 1 and all others get -1.
     */
    private fun resolveFlowerState(voiceId: Int, flowerVoiceId: Int): Int {
        if (flowerVoiceId == 0) {
            return 0
        }
        return if (flowerVoiceId == voiceId) 1 else -1
    }

    /**
     * On success, showRating(10) locks the bar and the success tip is shown. An expired login
     * clears user data and prompts for login.
     */
    private fun submitRatingReq(question_id: Int, score: Int, tv_score: RotationRatingBar, ll_comment: LinearLayout) {
        HttpUtils.submitRating(score, question_id, object : HttpUtils.HttpCallback {
            override fun onFail() {
                runOnUiThread { AbScreenUtils.showToast(this@AstroConsultDetailActivity, "提交评价失败！") }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@AstroConsultDetailActivity)
                    AbScreenUtils.showToast(this@AstroConsultDetailActivity, "登录信息过期，请登录")
                    Global.goToLoginDialog(this@AstroConsultDetailActivity)
                }
            }

            override fun onSuccess(obj: Any?) {
                runOnUiThread {
                    showRating(10, tv_score, ll_comment)
                    showSubmitTipDialog(this@AstroConsultDetailActivity, true)
                }
            }
        })
    }

    /**
     * Sends the whole request object, second person included. Both failure paths draw the local
     * fallback chart.
     */
    fun getCoupleDrawInfoData(coupleAstrolabeView: RealAstrolabeView, astrolabeDrawInfoReq: AstrolabeDrawInfoReq) {
        HttpUtils.getCoupleDrawInfo(this, astrolabeDrawInfoReq, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                runOnUiThread { this@AstroConsultDetailActivity.showAstroView(coupleAstrolabeView, obj as GetAstrolabeDataBeanResp, 1) }
            }

            override fun onLoginExpired() {
                runOnUiThread { this@AstroConsultDetailActivity.showAstroView(coupleAstrolabeView, null, 1) }
            }

            override fun onFail() {
                runOnUiThread { this@AstroConsultDetailActivity.showAstroView(coupleAstrolabeView, null, 1) }
            }
        })
    }

    /**
     * Uses only the first person's fields; both failure paths draw the local fallback chart.
     */
    fun getSingleDrawInfoData(realAstrolabeView: RealAstrolabeView, astrolabeDrawInfoReq: AstrolabeDrawInfoReq) {
        HttpUtils.getSingleDrawInfo(this, astrolabeDrawInfoReq.birthday, astrolabeDrawInfoReq.birth_area, astrolabeDrawInfoReq.name, astrolabeDrawInfoReq.sex, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                runOnUiThread { showAstroView(realAstrolabeView, obj as GetAstrolabeDataBeanResp, 0) }
            }

            override fun onLoginExpired() {
                runOnUiThread { showAstroView(realAstrolabeView, null, 0) }
            }

            override fun onFail() {
                runOnUiThread { showAstroView(realAstrolabeView, null, 0) }
            }
        })
    }

    /**
     * Holds the activity through a WeakReference so that a pending message does not keep it alive.
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread in initView.
     */
    class MyHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context?> = WeakReference(context)
        override fun handleMessage(msg: Message) {
            // Messages that arrive after the activity is gone or destroyed are dropped.
            if (reference.get() != null && !(reference.get() as Activity).isDestroyed) {
                val mActivity = reference.get() as AstroConsultDetailActivity
                when (msg.what) {
                    2001 -> mActivity.playVoice(mActivity.voiceUrl!!, mActivity.iv_voice!!)
                    2002 -> Toast.makeText(mActivity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    companion object {
        fun start(context: Context, order_id: String?, from: Int) {
            val intent = Intent(context, AstroConsultDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("from", from)
            // Adds the new-task flag so that callers can start it from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
