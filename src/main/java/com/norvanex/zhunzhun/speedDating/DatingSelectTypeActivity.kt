/*
 * Runs the speed-match selection screen, where the user picks a gender filter, a topic and a price
 * range, then starts a match that requests match data and opens a search popup. The selections
 * live in companion-object fields, and the instance initializer resets them to defaults each time
 * an activity object is built. On entry the screen fetches new-user state and shows or hides a
 * new-user label. For voice playback, voicePlay chooses between loading, pausing and resuming. A
 * load first checks the URL on a single-thread executor, then posts 2001 or 2002 to MyHandler, and
 * 2001 leads to playVoice.
 */
package com.norvanex.zhunzhun.speedDating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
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
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.speedDating.popwin.SearchPopupWin
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 速配 < 选择主页 > 界面
 */
class DatingSelectTypeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created on first use in checkIfStartPlayVoice, reused for later checks, and shut down in
     * onDestroy.
     */
    var executorService: ExecutorService? = null

    //flash match bean 数据实体类
    var flashMatchBean: FlashMatchBean? = null

    //播放语音使用的参数
    var voiceUrl: String? = null
    /**
     * Set true by stopPlayVoice and false by continuePlayVoice. When the same URL is requested
     * again, voicePlay uses it to choose resuming over reloading.
     */
    var isVoicePause = false
    /**
     * Position in milliseconds captured at pause, restored with seekTo on resume.
     */
    private var playingProgress = 0
    /**
     * Created lazily by voicePlay or playVoice and reused across URLs through reset(). It is
     * released and set to null in onDestroy, or after an IOException in playVoice, so the next
     * call builds a fresh one.
     */
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Handler() binds to the looper of the thread that constructs it, so results posted from the
     * executor thread are handled there rather than on the worker.
     */
    var myHandler: MyHandler? = null

    companion object {
        /**
         * Set in initView. onDestroy clears it only if it still points to the activity being
         * destroyed, so an older instance cannot wipe a newer one.
         */
        var instance: DatingSelectTypeActivity? = null
        val TAG: String = DatingSelectTypeActivity::class.java.simpleName
        const val UPDATE_RANGE = 1099
        /**
         * Prices are seek bar values times 100. For example, 400 puts the left thumb at 4 and 1200
         * puts the right thumb at 12 on the 0..16 bar.
         */
        var selectLeftPrice = 400 //滑块左侧初始位置
        var selectRightPrice = 1200 //滑块右侧初始位置
        /**
         * Uses the same codes as the gender labels: 3 for no limit, 1 for male, 0 for female.
         */
        var sexSelect = 3 //选择性别
        /**
         * Holds the text of the selected topic label itself, not an index.
         */
        var askSelect: String = "婚姻"

        /*
     * 显示匹配失败弹窗
     */
        fun showMatchFaiDialog(activity: Activity?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_match_fail, null)
            // activity must be non-null, because the !! throws otherwise.
            val alertDialog = AlertDialog.Builder(activity!!)
                .setView(view)
                .create()
            // Turns off the dialog's own dimming. The close button then restores the activity
            // background alpha to 1 through NewHomeFragmentA.setBackgroundAlpha.
            alertDialog.window?.setDimAmount(0f)
            val btnFail = view.findViewById<Button>(R.id.btn_cancel_fail)
            btnFail.setOnClickListener {
                alertDialog.dismiss()
                NewHomeFragmentA.setBackgroundAlpha(activity, 1f)
            }
            // With both flags off, only the fail button can close the dialog; back and outside
            // touches are ignored.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
            AskQuestionsActivity.setCustomAttribute(alertDialog, activity)
        }

        /*
     * page jump
     */
        fun launch(context: Context?) {
            val intent = Intent(context, DatingSelectTypeActivity::class.java)
            // A null context makes this a no-op, because of the safe call.
            context?.startActivity(intent)
        }

        /**
         * 产生 [randomStart, randomStart + randomRange) 范围内的随机数
         *
         * @param randomStart
         * 随机数的起始值
         * @param randomRange
         * 生成随机数的范围
         * @return 随机数
         */
        fun getRandomNum(randomStart: Int, randomRange: Int): Int {
            // For example, getRandomNum(10, 5) yields 10 to 14. randomRange must be positive, or
            // nextInt throws IllegalArgumentException.
            val random = Random()
            return random.nextInt(randomRange) + randomStart
        }
    }

    /**
     * Runs on every construction, before initView, so the labels and seek bar always start from
     * the defaults rather than the previous launch's picks.
     */
    init {
        initSelectData()
    }

    override fun getContentView(): Int {
        return R.layout.activity_dating_select_type
    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        // The title bar's right text and the match button both route to onClick, which tells them
        // apart by identity.
        findViewById<TitleBar>(R.id.title_bar).getRightTx().setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_dating).setOnClickListener(this)
        initLabels()
        initSeekBar()
        myHandler = MyHandler(this)
    }

    override fun initData() {
        getNewUserState()
    }

    override fun onClick(v: View) {
        // A tap is dropped whenever Global.isFastClick(500) reports a click too soon after the
        // last one.
        if (Global.isFastClick(500)) {
            return
        }
        // findViewById returns the same view object each time, so reference equality identifies
        // the clicked view.
        if (v === findViewById<TitleBar>(R.id.title_bar).getRightTx()) {
            //使用说明
            Log.d(TAG, "-----倾述使用说明-----")
            QuestionnaireActivity.start(
                this, "https://help.example/tmpl/user-manual.html"
            )
        } else if (v === findViewById<ImageView>(R.id.btn_dating)) {
            Log.d(TAG, "-----立即速配-----")
            // If the user is logged out, the code shows a toast and opens login with a default
            // LoginParamsBean serialized to JSON. No match request is sent.
            if (!Global.isLogin(this)) {
                AbScreenUtils.showToast(this, getString(R.string.str_toast_login_invalid))
                LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                return
            }
            // The request is asynchronous, so the popup opens immediately without waiting for the
            // response.
            getFlashMatchData()
            SearchPopupWin.showPop(
                this,
                findViewById<RelativeLayout>(R.id.datingSelect_content)
            )
        }
    }

    private fun initLabels() {

        //选择性别
        Log.d(TAG, "-----sexSelect-----$sexSelect")
        val sexLabelBeanList = ArrayList<LabelsBean.SexLabelBean>()
        // Each bean pairs a display name with the sex_value later stored in sexSelect.
        sexLabelBeanList.add(LabelsBean.SexLabelBean("不限", 3))
        sexLabelBeanList.add(LabelsBean.SexLabelBean("男", 1))
        sexLabelBeanList.add(LabelsBean.SexLabelBean("女", 0))
        findViewById<LabelsView>(R.id.sexLabelsView).setLabels(
            sexLabelBeanList,
            LabelsView.LabelTextProvider { label: TextView?, position: Int, data: LabelsBean.SexLabelBean ->
                data.name
            })
        // The listener records the value on any selection change, whatever isSelect is. The
        // position indexes sexLabelBeanList, so the list order must match the labels passed to
        // setLabels.
        findViewById<LabelsView>(R.id.sexLabelsView).setOnLabelSelectChangeListener { label: TextView?, data: Any?, isSelect: Boolean, position: Int ->
            sexSelect = sexLabelBeanList[position].sex_value
            Log.d(TAG, "-----sex_value-----$sexSelect")
        }

        //选择倾述类型
        val askLabelList = ArrayList<String>()
        askLabelList.add("婚姻")
        askLabelList.add("恋爱")
        askLabelList.add("职场/学业")
        askLabelList.add("人际交往")
        askLabelList.add("性心理")
        askLabelList.add("其他")
        findViewById<LabelsView>(R.id.askLabelsView).setLabels(askLabelList)
        // The position indexes askLabelList, the same list given to setLabels, so askSelect
        // receives the exact label text.
        findViewById<LabelsView>(R.id.askLabelsView).setOnLabelSelectChangeListener { label: TextView?, data: Any?, isSelect: Boolean, position: Int ->
            askSelect = askLabelList[position]
            Log.d(TAG, "-----ask_value-----$askSelect")
        }
    }

    /**
     * 初始化价格区间 SeekBar
     */
    private fun initSeekBar() {
        //指定seekBar的最小值和最大值
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setRange(0F, 16F)

        //获取到左侧SeekBar
        val mSeekBarLeft = findViewById<RangeSeekBar>(R.id.rangeSeekBar).leftSeekBar
        val leftProgress = mSeekBarLeft.progress

        //设置展示区间的格式 (保留0位小数)
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setIndicatorTextDecimalFormat("0")

        //设置选择进度
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setProgress(
            selectLeftPrice.toFloat() / 100, selectRightPrice.toFloat() / 100
        )

        //监听进度
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setOnRangeChangedListener(object :
            OnRangeChangedListener {
            // The bar values are converted to prices by multiplying by 100 and truncating. For
            // example, 4.0 and 12.5 give 400 and 1250, and 3.999 gives 399.
            override fun onRangeChanged(
                view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean
            ) {
                //回调结果，记录选择的价格区间
                selectLeftPrice = (leftValue * 100).toInt()
                selectRightPrice = (rightValue * 100).toInt()
                Log.d(
                    TAG,
                    "selectLeftPrice：$selectLeftPrice-----selectRightPrice：$selectRightPrice"
                )
            }

            // No touch handling is needed; only the range callback matters.
            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                //滑块触碰时回调
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                //滑块离开时回调
            }
        })
    }

    //flash match api
    fun getFlashMatchData() {
        if (TextUtils.isEmpty(sexSelect.toString())) {
            AbScreenUtils.showToast(this, getString(R.string.str_select_sex))
            return
        }
        if (TextUtils.isEmpty(askSelect)) {
            AbScreenUtils.showToast(this, getString(R.string.str_select_ask))
            return
        }
        if (TextUtils.isEmpty(selectLeftPrice.toString()) || TextUtils.isEmpty(
                selectRightPrice.toString()
            )
        ) {
            AbScreenUtils.showToast(this, getString(R.string.str_select_chat_price))
            return
        }
        // With the defaults this sends "400-1200".
        val range = "$selectLeftPrice-$selectRightPrice" //价格区间拼接
        // Passed to getFlashMatchResp as its third argument, together with the gender code and the
        // range string.
        val timeoutSec = 1

        //flash_match数据请求
        HttpUtils.getFlashMatchResp(
            sexSelect, range, timeoutSec,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // The cast throws ClassCastException if the callback delivers any other type.
                    // The bean is kept on the activity for later use.
                    val flashMatchBean: FlashMatchBean = data as FlashMatchBean
                    this@DatingSelectTypeActivity.flashMatchBean = flashMatchBean
                }

                // Showing the toast and starting LoginActivity touch the UI, so both run through
                // runOnUiThread.
                override fun onLoginExpired() {
                    runOnUiThread {
                        AbScreenUtils.showToast(
                            this@DatingSelectTypeActivity,
                            getString(R.string.str_toast_login_invalid)
                        )
                        LoginActivity.launch(
                            this@DatingSelectTypeActivity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }

                // Failures are silent, with no toast and no state change.
                override fun onFail() {}
            })
    }

    /*
   * 用户进入查看新用户状态
   */
    private fun getNewUserState() {
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                // The callback switches to the UI thread before writing Global and changing view
                // visibility.
                runOnUiThread(Runnable {
                    val newUserData: NewUserStateBean.Data =
                        data as NewUserStateBean.Data
                    Global.chat_state = newUserData.chat_state
                    Global.isNewUser = newUserData.state
                    // A chat_state of 0 shows the new-user label, and any other value hides it.
                    // The values are also stored in Global for other code to read.
                    if (Global.chat_state == 0) {
                        findViewById<TextView>(R.id.tv_new_user).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_new_user).visibility = View.GONE
                    }
                })
            }

            override fun onFail() {}
            override fun onLoginExpired() {
                runOnUiThread(Runnable {
                    AbScreenUtils.showToast(
                        Global.getContext(),
                        "登录信息过期，请重新登录!"
                    )
                    LoginActivity.launch(
                        this@DatingSelectTypeActivity,
                        Gson().toJson(LoginParamsBean())
                    )
                })
            }
        })
    }

    /*
   * flash match 初始化界面数据
   */
    fun initSelectData() {
        // Uses the same defaults as the companion declarations. It is called from the instance
        // initializer.
        sexSelect = 3
        askSelect = "婚姻"
        selectLeftPrice = 400
        selectRightPrice = 1200
    }

    /*
  *  音频播放逻辑
  */
    private fun playVoice(voiceUrl: String?) {
        try {
            Log.i(
                TAG, "----------playVoice-----voiceUrl: -----" + voiceUrl + "----------"
            )
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            // reset() returns a reused player to the idle state, which setDataSource requires.
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(voiceUrl)
            // prepareAsync returns at once, and playback starts only in the prepared callback.
            mMediaPlayer!!.prepareAsync()
            mMediaPlayer!!.setOnPreparedListener { mediaPlayer ->
                mMediaPlayer!!.start()
            }
            // Completion only shows a toast and does not change isVoicePause or playingProgress.
            mMediaPlayer!!.setOnCompletionListener {
                Toast.makeText(
                    this@DatingSelectTypeActivity, "语音播放完毕！", Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: IOException) {
            // Only an IOException, such as one thrown by setDataSource, lands here. The player is
            // released and set to null, so the next call creates a new one.
            e.printStackTrace()
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            Toast.makeText(
                this@DatingSelectTypeActivity, "语音播放失败！", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Handles the tap on a voice item. A new URL is stored and the player is reset before a
     * reachability check. For the same URL, the code pauses if playing, resumes if paused, and
     * otherwise reloads. For example, three calls with one URL load and play, then pause, then
     * resume.
     */
    fun voicePlay(voice_url: String?) {
        Log.i(TAG, "----voicePlay----$voice_url")
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
        }
        // Kotlin != compares the strings by content, and null equals null.
        if (voiceUrl != voice_url) {
            voiceUrl = voice_url
            mMediaPlayer!!.reset()
            Toast.makeText(
                this@DatingSelectTypeActivity, "语音正在加载中~", Toast.LENGTH_SHORT
            ).show()
            Log.i(
                TAG, "----voicePlay----$ !== voiceUrl"
            )
            checkIfStartPlayVoice(voiceUrl)
        } else {
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying()) {
                stopPlayVoice()
            } else if (mMediaPlayer != null && isVoicePause) {
                continuePlayVoice()
            } else {
                Toast.makeText(
                    this@DatingSelectTypeActivity, "语音正在加载中~", Toast.LENGTH_SHORT
                ).show()
                checkIfStartPlayVoice(voiceUrl)
            }
        }
    }

    fun stopPlayVoice() {
        if (mMediaPlayer != null) {
            // The position is saved before pausing so continuePlayVoice can seek back to it.
            playingProgress = mMediaPlayer!!.currentPosition
            isVoicePause = true
            mMediaPlayer!!.pause()
        }
    }

    private fun continuePlayVoice() {
        isVoicePause = false
        // The player is assumed non-null here. voicePlay calls this only after its own null check
        // and a prior pause.
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
    }

    /**
     * The reachability check does network work, so it runs off the main thread. The result comes
     * back through myHandler: 2001 starts playback and 2002 shows the network toast. The
     * single-thread executor is created on first use and reused afterwards.
     */
    private fun checkIfStartPlayVoice(voiceUrl: String?) {
        Log.i(TAG, "-----voiceUrl-----checkIfStartPlayVoice-----$voiceUrl")
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor()
        }
        if (executorService != null) {
            executorService!!.execute(Runnable {
                // Written on the worker thread and read by MyHandler when it handles 2001, so
                // playVoice plays this URL.
                this@DatingSelectTypeActivity.voiceUrl = voiceUrl
                val isSuccess = ConsultDetailActivity.getUrlConnectionState(voiceUrl)
                if (isSuccess) {
                    myHandler?.sendEmptyMessage(2001)
                } else {
                    myHandler?.sendEmptyMessage(2002)
                }
            })
        }
    }

    //关闭声音
    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped only if it is playing, then reset and released before the
        // reference is dropped.
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        // Pending 2001 and 2002 messages are discarded so nothing plays after destroy. Setting
        // myHandler to null turns a later send from the worker into a no-op.
        myHandler?.removeCallbacksAndMessages(null)
        myHandler = null
        // shutdown() lets a running check finish but accepts no new tasks.
        executorService?.shutdown()
        if (instance === this) {
            instance = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The login check runs on every return to the screen. It clears the stored user data
        // before opening login.
        if (!Global.isLogin(this)) {
            AbScreenUtils.showToast(this, getString(R.string.str_toast_login_invalid))
            Global.clearUserData(this)
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
        }
    }

    class MyHandler(context: Context) : Handler() {
        /**
         * The weak reference keeps queued messages from holding the activity alive; if it has been
         * collected, handleMessage returns early.
         */
        private val reference: WeakReference<Context>

        init {
            reference = WeakReference(context)
        }

        override fun handleMessage(msg: Message) {
            if (reference == null || reference.get() == null) return
            val activity = reference.get() as DatingSelectTypeActivity?
            when (msg.what) {
                // Playback also requires that the activity is not destroyed.
                2001 ->                         //播放声音
                    if (activity != null && !activity.isDestroyed) {
                        activity.playVoice(activity.voiceUrl)
                    }

                // Shown when the reachability check on the executor fails.
                2002 -> {
                    Toast.makeText(
                        activity, "网络异常，请检查网络！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
