/*
 * The screen lets a logged-in user pick a counsellor sex, a question topic and a price range, then
 * requests a flash match and opens a search popup. The picks live in companion-object variables,
 * and each new instance resets them through initSelectData, so every visit starts at sex 3, topic
 * 婚姻 and prices 400–1200. Voice playback runs in three steps: voicePlay decides whether to pause,
 * resume or load; a load checks the URL on a single-thread executor; MyHandler then receives 2001
 * or 2002 on the main thread and calls playVoice or shows a network toast. onDestroy releases the
 * player, drops queued messages, shuts the executor and clears the static instance.
 */
package com.norvanex.zhunzhun.function.speedDating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.activityConfig.DialogPriorityManager
import com.norvanex.zhunzhun.function.speedDating.LabelsBean.SexLabelBean
import com.norvanex.zhunzhun.function.speedDating.popwin.SearchPopupWin
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DatingSelectTypeActivity : BaseActivity() {
    companion object {
        val TAG: String = DatingSelectTypeActivity::class.java.simpleName
        /**
         * Prices are stored at 100 times the seek-bar scale, so the default 400–1200 appears as
         * 4–12 on the bar.
         */
        var selectLeftPrice = 400
        var selectRightPrice = 1200
        /**
         * The values 3, 1 and 0 match the three sex labels built in initLabels.
         */
        var sexSelect = 3
        var askSelect = "婚姻"
        /**
         * Set in initView and cleared in onDestroy only when it still points at the instance being
         * destroyed.
         */
        var instance: DatingSelectTypeActivity? = null
        const val UPDATE_RANGE = 1099

        /**
         * 生成指定范围的随机数
         */
        fun getRandomNum(randomStart: Int, randomRange: Int): Int {
            // nextInt(randomRange) yields 0 to randomRange-1, so getRandomNum(10, 5) returns 10 to
            // 14. randomRange must be positive or nextInt throws IllegalArgumentException.
            return Random().nextInt(randomRange) + randomStart
        }


        /**
         * 开始速配介绍界面
         */
        fun launch(context: Context?) {
            val i = Intent(context, DatingSelectTypeActivity::class.java)
            context?.startActivity(i)
        }



        /**
         * 匹配失败弹窗
         */
        fun showMatchFaiDialog(activity: Activity?) {
            val dialogView =LayoutInflater.from(activity).inflate(R.layout.dialog_match_fail, null)
            // activity must not be null here. The dim amount is 0 and the back button and outside
            // touches are disabled, so the cancel button is the only way to close the dialog. That
            // button also sets the background alpha back to 1.
            val alertDialog = AlertDialog.Builder(activity!!).setView(dialogView).create()
            alertDialog.window?.setDimAmount(0f)
            dialogView.findViewById<Button>(R.id.btn_cancel_fail).setOnClickListener {
                alertDialog.dismiss()
                DialogPriorityManager.setBackgroundAlpha(activity,1f)
            }
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
            AskQuestionsActivity.setCustomAttribute(alertDialog,activity)
        }
    }

    /**
     * The URL that was last requested. voicePlay compares against it to tell a toggle on the same
     * clip from a switch to a new one.
     */
    var voiceUrl: String? = null
    var flashMatchBean: FlashMatchBean? = null
    /**
     * The playback position in milliseconds, saved by stopPlayVoice and used by continuePlayVoice
     * to resume.
     */
    private var playingProgress=0
    var isVoicePause = false
    var executorService: ExecutorService? = null

    /**
     * This runs at construction, before onCreate, so the shared static selections go back to their
     * defaults before initSeekBar reads the prices.
     */
    init {
        initSelectData()
    }

    override fun onClick(v: View?) {
        // The click is dropped whenever Global.isFastClick(500) reports true.
        if (Global.isFastClick(500)){
            return
        }
        when (v) {
            findViewById<TitleBar>(R.id.title_bar).rightTx -> {
                QuestionnaireActivity.start(this, "https://docs.example/manual/user-manual.html")
            }
            findViewById<ImageView>(R.id.btn_dating) -> {
                // The login screen is opened and the match request and the popup are skipped.
                if (!Global.isLogin(this)) {
                    AbScreenUtils.showToast(this, getString(R.string.str_toast_login_invalid))
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean())) // 跳转到登录界面
                    return
                }
                getFlashMatchData()
                // The popup is shown right after the request is issued, without waiting for its
                // callback.
                SearchPopupWin.showPop(this,findViewById<RelativeLayout>(R.id.datingSelect_content))

            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop();
            }
            mMediaPlayer!!.reset();
            mMediaPlayer!!.release();
            mMediaPlayer = null
        }
        // Pending 2001/2002 messages are removed so that a late URL check cannot start playback
        // after destroy.
        myHandler?.removeCallbacksAndMessages(null)
        myHandler = null
        executorService?.shutdown()
        // The identity check keeps a newer instance, registered in initView, from being cleared by
        // an older one.
        if (instance === this) {
            instance = null
        }
    }

    override fun onResume() {
        super.onResume()
        // 判断是否登陆
        if (!Global.isLogin(this)) {
            AbScreenUtils.showToast(this, getString(R.string.str_toast_login_invalid))
            Global.clearUserData(this)
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean())) // 跳转到登录界面
        }
    }


    fun stopPlayVoice(){
        if (mMediaPlayer != null) {
            playingProgress=mMediaPlayer!!.currentPosition
            isVoicePause=true
            mMediaPlayer!!.pause();
        }
    }


    /**
     * There are four outcomes. A new URL resets the player and loads it. The same URL while
     * playing pauses. The same URL while paused resumes from playingProgress. The same URL while
     * neither playing nor paused loads it again.
     */
    fun voicePlay(mVoiceAnswers: String?) {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
        }
        if (voiceUrl != mVoiceAnswers) {
            voiceUrl = mVoiceAnswers
            if (mMediaPlayer != null) {
                mMediaPlayer!!.reset();
            }
            Toast.makeText(this, "语音正在加载中~", Toast.LENGTH_SHORT).show()
            checkIfStartPlayVoice(voiceUrl)
        } else {
            if (mMediaPlayer != null) {
                if (mMediaPlayer!!.isPlaying) {
                    stopPlayVoice()
                    return
                }
            }
            if (mMediaPlayer != null && isVoicePause) {
                continuePlayVoice()
            } else {
                Toast.makeText(this, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                checkIfStartPlayVoice(voiceUrl)
            }
        }
    }

    var mMediaPlayer: MediaPlayer? = null


    private fun checkIfStartPlayVoice(page_voice_url: String?) {
        // The URL check runs off the main thread. Its result comes back as message 2001 (play) or
        // 2002 (network error) through myHandler. The executor is created on first use and reused.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor()
        }
        executorService?.execute(Runnable {
            voiceUrl= page_voice_url
            if (ConsultDetailActivity.getUrlConnectionState(page_voice_url)) {
                //直接播放
                myHandler?.sendEmptyMessage(2001)
            } else {
                //网络异常,给出提示
                myHandler?.sendEmptyMessage(2002)
            }
        })
    }



    /**
     * Playback starts only in the prepared callback, because prepareAsync returns before the
     * source is ready. On IOException the player is released and set to null, so the next
     * voicePlay builds a new one.
     */
    private fun playVoice(mVoiceAnswers: String?) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(mVoiceAnswers)
            mMediaPlayer!!.prepareAsync()
            mMediaPlayer!!.setOnPreparedListener { player ->
                //开始播放
                mMediaPlayer!!.start()
            }
            mMediaPlayer!!.setOnCompletionListener { mp -> Toast.makeText(this, "语音播放完毕！", Toast.LENGTH_SHORT).show() }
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
     * The pause flag is cleared first, so the next voicePlay on the same URL, while playing,
     * pauses instead of resuming.
     */
    private fun continuePlayVoice() {
        isVoicePause = false;
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start();
    }


    var myHandler: MyHandler? = null
    /**
     * The WeakReference keeps queued messages from holding the activity. Handler() binds to the
     * looper of the creating thread, which is the main thread since initView builds it.
     */
    class MyHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context?>?
        override fun handleMessage(msg: Message) {
            //handler接收到消息后就会执行此方法
            if (reference == null || reference.get() == null) {
                return
            }
            val activity = reference.get() as DatingSelectTypeActivity?
            when (msg.what) {
                2001 -> {
                    if (activity!=null && !activity.isDestroyed){
                        activity?.playVoice(activity!!.voiceUrl)
                    }
                }
                2002 -> Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        init {
            reference = WeakReference(context)
        }
    }

    /**
     * Each sex label carries its sex_value, and each topic label is its plain string. isSelect is
     * not checked, so the value of whichever label changed state is written, whether it was
     * selected or deselected.
     */
    private fun initLabels() {
        val sexLabels:ArrayList<SexLabelBean>
        sexLabels= arrayListOf<SexLabelBean>()
        sexLabels.add(SexLabelBean("不限",3))
        sexLabels.add(SexLabelBean("男",1))
        sexLabels.add(SexLabelBean("女",0))
        findViewById<LabelsView>(R.id.sexLabelsView).setLabels(
            sexLabels,
            LabelsView.LabelTextProvider<SexLabelBean> { label, position, data -> data.name })
        findViewById<LabelsView>(R.id.sexLabelsView).setOnLabelSelectChangeListener { label, data, isSelect, position ->
            sexSelect=sexLabels[position].sex_value
        }
        val askLabels:ArrayList<String>
        askLabels= arrayListOf<String>()
        askLabels.add("婚姻")
        askLabels.add("恋爱")
        askLabels.add("职场/学业")
        askLabels.add("人际交往")
        askLabels.add("性心理")
        askLabels.add("其他")
        findViewById<LabelsView>(R.id.askLabelsView).setLabels(askLabels)
        findViewById<LabelsView>(R.id.askLabelsView).setOnLabelSelectChangeListener { label, data, isSelect, position ->
            askSelect=askLabels[position]
        }
    }

    fun initSelectData() {
        sexSelect=3
        askSelect="婚姻"
        selectLeftPrice=400
        selectRightPrice=1200
    }

    private fun initSeekBar() {
        // The bar spans 0–16, which is 0–1600 in price units. setProgress divides by 100, so 400
        // becomes 4.0.
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setRange(0f, 16f)
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).leftSeekBar.progress
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setIndicatorTextDecimalFormat("0");
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setProgress(selectLeftPrice.toFloat()/100, selectRightPrice.toFloat()/100)
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, min: Float, max: Float, isFromUser: Boolean) {
                // let runs whatever the value of isFromUser, so programmatic progress changes also
                // update the prices. For example, min 4.5 is stored as 450.
                isFromUser.let {
                    selectLeftPrice=(min*100).toInt()
                    selectRightPrice=(max*100).toInt()
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }
        })
    }

    override fun initData() {
        // Only the new-user state is fetched here. The labels and seek bar are set up in initView.
        getNewUserState()
    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        findViewById<TitleBar>(R.id.title_bar).rightTx.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_dating).setOnClickListener(this)
        initLabels()
        initSeekBar()
        myHandler=MyHandler(this )
    }

    private fun getNewUserState(){
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                // The cast expects the callback to deliver a NewUserStateBean.Data. The
                // tv_new_user banner is visible only when chat_state is 0. A failure leaves
                // everything unchanged.
                runOnUiThread {
                    obj as NewUserStateBean.Data
                    Global.chat_state=obj.chat_state
                    Global.isNewUser=obj.state
                    if (Global.chat_state==0){
                        findViewById<TextView>(R.id.tv_new_user).visibility=View.VISIBLE
                    }else findViewById<TextView>(R.id.tv_new_user).visibility= View.GONE
                }
            }
            override fun onFail() {}
            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                    LoginActivity.launch(this@DatingSelectTypeActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    /**
     * This sends the selected sex, a price scope and page 1. On success it only stores the
     * FlashMatchBean in flashMatchBean, and onFail does nothing.
     */
    fun getFlashMatchData(){
        if(TextUtils.isEmpty(sexSelect.toString())){
            AbScreenUtils.showToast(this, getString(R.string.str_select_sex))
            return
        }
        if(TextUtils.isEmpty(askSelect)){
            AbScreenUtils.showToast(this, getString(R.string.str_select_ask))
            return
        }
        if(TextUtils.isEmpty(selectLeftPrice.toString()) || TextUtils.isEmpty(selectRightPrice.toString())){
            AbScreenUtils.showToast(this, getString(R.string.str_select_chat_price))
            return
        }
        // The scope is formatted as "left-right", so the defaults give "400-1200".
        val priceScope="$selectLeftPrice-$selectRightPrice"
        val page=1
        HttpUtils.getFlashMatchResp(sexSelect,priceScope,page, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                flashMatchBean = obj as FlashMatchBean
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {
                // The toast and login launch are posted to the UI thread because the callback may
                // not run on it.
                runOnUiThread() {
                    AbScreenUtils.showToast(this@DatingSelectTypeActivity, getString(R.string.str_toast_login_invalid))
                    LoginActivity.launch(this@DatingSelectTypeActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_dating_select_type

    }

}
