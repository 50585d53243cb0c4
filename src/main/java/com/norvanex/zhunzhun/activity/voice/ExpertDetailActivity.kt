/*
 * Shows one expert's profile page and carries out its actions: following, gifting, private chat,
 * voice chat, booking a voice-chat slot, chat packages and playing the expert's voice intro. The
 * page reads expert_id and related values from the launching Intent into companion fields.
 * onResume then refetches detail, gifts, reviews, services, follow state, new-user state and
 * reservation status, and each callback renders its own section on the UI thread. onClick sends
 * each registered view to its action, and reward, reservation and voice-chat actions end by
 * refetching the state they changed. EventBus carries tab and chat-package updates back into the
 * page, so registration happens in initData and unregistration in onDestroy.
 */
package com.norvanex.zhunzhun.activity.voice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.donkingliang.labels.LabelsView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.adapter.TalentCertificationAdapter
import com.norvanex.zhunzhun.adapter.TalentPhotoRecyclerViewAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.reward.EvaluateListBean
import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.bean.reward.RewardBean
import com.norvanex.zhunzhun.bean.voiceBean.AppointTimeBean
import com.norvanex.zhunzhun.bean.voiceBean.FreeTimeBean
import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.customview.LoadingDialog
import com.norvanex.zhunzhun.customview.RewardItemPopupWin
import com.norvanex.zhunzhun.customview.TarotistDetailMenuPopupWindow
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.events.RefreshTalentCardEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectFragment
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageInfoResp
import com.norvanex.zhunzhun.function.expert.ExpertEvaluateActivity
import com.norvanex.zhunzhun.function.expert.adapter.ExpertDetailEvaluateAdapter
import com.norvanex.zhunzhun.function.expert.adapter.ExpertServiceAdapter
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomABTest
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.AudioPlayer
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ReserveVoiceChatManager
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.TabCreateUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

import com.norvanex.zhunzhun.utils.DpUtils

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs

class ExpertDetailActivity : BaseActivity() {
    override fun getContentView(): Int =
        R.layout.activity_expert_detail
    var voice_status = "1"
    /**
     * Checks the URL on a new single-thread executor, because Android forbids network calls on the
     * main thread. It then posts 2001 or 2002 to myHandler, whose 2001 branch calls playVoice with
     * the activity's voiceUrl. If myHandler is still null, the check runs but nothing follows it.
     */
    private fun checkIfStartPlayVoice(url: String?) {
        executorService = Executors.newSingleThreadExecutor()
        executorService?.execute {
            // voiceUrl is stored before the check so that the handler's 2001 branch, which reads
            // activity.voiceUrl, plays this same address.
            voiceUrl = url
            val isCanUse = getUrlConnectionState(url)
            if (isCanUse) {
                myHandler?.sendEmptyMessage(2001) // 开始播放
            } else {
                myHandler?.sendEmptyMessage(2002) // 网络异常
            }
        }
    }

    /**
     * 检查语音地址是否可以访问
     */
    private fun getUrlConnectionState(address: String?): Boolean {
        // Only HTTP 200 counts as reachable. Any other code, and any exception, returns false,
        // including one thrown while building a URL from a null or malformed address, since that
        // also sits inside the try. A 404 and a timeout both give false.
        var connection: HttpURLConnection? = null
        try {
            connection = URL(address).openConnection() as HttpURLConnection
            connection.useCaches = false
            // Connect and read waits are each bounded at 2000 ms, so a stalled server gives up and
            // reports false rather than blocking playback indefinitely.
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            connection.connect()
            val responseCode = connection.responseCode
            return responseCode == 200
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // disconnect in finally runs on success, on a non-200 code and on an exception alike;
            // connection is null only when opening it failed.
            connection?.disconnect()
        }
    }

    /**
     * Created once on first use and reused by updateZkqTag and removeZkqTag. The −10 dp top margin
     * lifts half of its 20 dp height above the container's top edge. Measuring here with
     * UNSPECIFIED specs fills measuredWidth before any layout pass, which updateZkqTag needs for
     * centering.
     */
    private val ivZkq: TextView by lazy {
        val textView = TextView(this)
        textView.textSize = 10f
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundResource(R.drawable.zkq_jiaobiao)
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.text = "支持连麦折扣券"
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpUtils.dp2px(textView.context, 20.0))
        layoutParams.topMargin = -DpUtils.dp2px(textView.context, 10.0)
        textView.layoutParams = layoutParams
        textView.setPadding(DpUtils.dp2px(textView.context, 4.0), DpUtils.dp2px(textView.context, 2.0), DpUtils.dp2px(textView.context, 4.0), 0)
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return@lazy textView
    }

    /**
     * Detaches the tag before adding it, since a View that already has a parent cannot be added a
     * second time. It then centers the tag over ll_goToVoiceChat: with left 300 and right 500 the
     * midpoint is 400, and a measured width of 80 gives marginStart 360. The button's left and
     * right are 0 until it has been laid out.
     */
    public fun updateZkqTag() {
        val layout_chat_info = findViewById<FrameLayout>(R.id.layout_chat_info)
        if (ivZkq.parent != null) {
            layout_chat_info.removeView(ivZkq)
        }
        layout_chat_info.addView(ivZkq)
        val xLocation = (findViewById<View>(R.id.ll_goToVoiceChat).right + findViewById<View>(R.id.ll_goToVoiceChat).left) / 2 - (ivZkq.measuredWidth / 2)
        val layoutParams = ivZkq.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.START
        layoutParams.marginStart = xLocation
        ivZkq.layoutParams = layoutParams
    }

    /**
     * Makes tv_new_free_chat visible, then waits for the next global layout so its width is real
     * before centering it over ll_goToVoiceChat with the same midpoint formula as updateZkqTag.
     * The listener removes itself first, so each call positions the tag once.
     */
    fun updateFreeChatTag() {
        findViewById<TextView>(R.id.tv_new_free_chat).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_new_free_chat).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<TextView>(R.id.tv_new_free_chat).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val xLocation = (findViewById<LinearLayout>(R.id.ll_goToVoiceChat).right + findViewById<LinearLayout>(R.id.ll_goToVoiceChat).left) / 2 - findViewById<TextView>(R.id.tv_new_free_chat).width / 2
                val layoutParams = findViewById<TextView>(R.id.tv_new_free_chat).layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.START
                layoutParams.marginStart = xLocation
                findViewById<TextView>(R.id.tv_new_free_chat).layoutParams = layoutParams
            }
        })
    }

    /**
     * Reuses one MediaPlayer. reset returns it to the idle state so setDataSource is allowed after
     * an earlier playback, and prepareAsync loads without blocking the main thread. Playback and
     * the AudioPlayer animation on iv_voice start in the prepared callback, and completion shows a
     * toast and stops the animation. On IOException the player is stopped, released and set to
     * null, so the next tap builds a fresh one.
     */
    private fun playVoice(voiceUrl: String?) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(voiceUrl)
            mMediaPlayer!!.prepareAsync()
            mMediaPlayer!!.setOnPreparedListener {
                mMediaPlayer!!.start()
                val instance = AudioPlayer.getInstance(this)
                if (instance != null) {
                    instance.startVoiceAnimation(findViewById<ImageView>(R.id.iv_voice))
                }
            }
            mMediaPlayer!!.setOnCompletionListener {
                ToastUtils.showShort("语音播放完毕！")
                val instance1 = AudioPlayer.getInstance(this)
                instance1?.stopVoiceAnimation()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            try {
                // MediaPlayer.stop throws IllegalStateException in states such as idle or
                // initialized, so it is caught here and reset and release still run.
                mMediaPlayer!!.stop()
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            ToastUtils.showShort("语音播放失败！")
        }
    }

    /**
     * Position in milliseconds, as MediaPlayer.currentPosition reports it, saved by stopPlayVoice
     * and restored by continuePlayVoice.
     */
    private var playingProgress = 0
    /**
     * True only between stopPlayVoice and the next continuePlayVoice; voicePlay uses it to tell a
     * paused intro from one never started.
     */
    var isVoicePause = false
    /**
     * Acts as a three-way switch. A playing player pauses, a paused one resumes from
     * playingProgress, and otherwise a loading toast shows and checkIfStartPlayVoice starts with
     * voiceUrl, which getDetailsByTalent fills from voice_intro. Example: the first tap loads, a
     * second tap pauses at 4200 ms, and a third seeks back to 4200 ms and resumes.
     */
    fun voicePlay(url: String?) {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
        }
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            stopPlayVoice()
        } else {
            if (mMediaPlayer != null && isVoicePause) {
                continuePlayVoice()
            } else {
                ToastUtils.showShort("语音正在加载中~")
                checkIfStartPlayVoice(voiceUrl)
            }

        }
    }

    /**
     * Clears isVoicePause before resuming so a later voicePlay tap is decided by isPlaying, and
     * seeks to the saved position before start.
     */
    private fun continuePlayVoice() {
        isVoicePause = false
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
        val instance = AudioPlayer.getInstance(this)
        if (instance != null) {
            instance.startVoiceAnimation(findViewById<ImageView>(R.id.iv_voice))
        }
    }

    /**
     * Pauses rather than stops, which keeps the prepared source so continuePlayVoice can resume
     * without loading again; the position is read before pause.
     */
    private fun stopPlayVoice() {
        playingProgress = mMediaPlayer!!.currentPosition
        isVoicePause = true
        mMediaPlayer!!.pause()
        val instance = AudioPlayer.getInstance(this)
        instance?.stopVoiceAnimation()
    }

    /**
     * Follow state as last drawn by setFollowButtonState, which writes this field; onClick hands
     * it to followExpert and to the menu popup.
     */
    var hadFollow = false
    /**
     * Set from attention_status == 2 in getFollowInfo. When true, the follow button is hidden and
     * gifting is refused with a toast.
     */
    var hadBlock = false
    /**
     * Raw value from the follow-info response; setFollowButtonState hides the button unless it is
     * contained in Global.ATTENTION_STATUS.
     */
    var attention_status = 0

    /**
     * Shared by playVoice, voicePlay and the pause/resume pair. It is null until the first tap and
     * again after a failed load, and onDestroy releases it.
     */
    var mMediaPlayer: MediaPlayer? = null
    var voiceUrl: String? = null
    /**
     * Replaced on each showMenuPopupWindow call after the old one is dismissed; onDestroy
     * dismisses the last one.
     */
    var tarotistDetailMenuPopupWindow //菜单popupwindow
            : TarotistDetailMenuPopupWindow? = null
    /**
     * Shown by followExpert while a follow request is in flight. Any earlier dialog is dismissed
     * before a new one is made, and onDestroy cancels it.
     */
    var loadingDialog: LoadingDialog? = null


    /**
     * Null until getDetailsByTalent succeeds. setTalentData, updateVoiceRoomInfo and several
     * onClick branches read it through safe calls, so before that they show empty text or skip
     * their work.
     */
    var talentDetailDataBean: TalentDetailBean.DataBean? = null
    var freeTimeDataBean: FreeTimeBean.DataBean? = null
    /**
     * Handed to RewardItemPopupWin as Gson JSON when the gift button is tapped; Gson writes a null
     * value as the text null.
     */
    var rewardItemData: RewardBean.DataBean? = null //礼物列表数据
    var photoRecyclerViewAdapter: TalentPhotoRecyclerViewAdapter? = null
    var certificationAdapter: TalentCertificationAdapter? = null
    var expertDetailEvaluateAdapter: ExpertDetailEvaluateAdapter? = null

    var voiceConnectDataBean: VoiceConnectDataBean.DataBean? = null
    var expert_name: String? = null
    var reward_item_info: ArrayList<RewardBean.DataBean.RewardItemInfo>? = null
    var reward_number_info: ArrayList<RewardBean.DataBean.RewardNumberInfo>? = null
    var reward_user_list: ArrayList<TalentDetailBean.Reward_user_list>? = null
    var expertCertificationList = arrayListOf<String>()

    var photoList = arrayListOf<String>()
    /**
     * The same list object is handed to ExpertDetailEvaluateAdapter, so getEvaluateListData_2
     * clears and refills it in place; assigning a new list would not reach the adapter.
     */
    var evaluateListData = arrayListOf<EvaluateListBean.DataBean>()   //评论列表数据
    var freeTime: String? = null
    /**
     * Created in initData on the main thread, so messages posted from the executor in
     * checkIfStartPlayVoice are handled on the main thread.
     */
    var myHandler: MyHandler? = null
    var executorService: ExecutorService? = null

    companion object {
        val TAG: String = ExpertDetailActivity::class.java.simpleName
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var expert_id: String? = null
        var expert_avatar = ""
        var EXPERT_AVATAR_KEY = "EXPERT_AVATAR_KEY"
        var CHAT_OPEN_KEY = "CHAT_OPEN_KEY"
        var chat_open: Int? = null
        var FROM_KEY = "FROM_KEY"
        var from: Int? = null
        /**
         * updateVoiceRoomInfo overwrites this from the detail response and shows it divided by
         * 100, so 1500.0 displays as "15.0".
         */
        var talent_chat_price: Double? = 0.0  //聊天价格
        var instance: ExpertDetailActivity? = null
        /**
         * These three are MessageEvent codes that onEvent dispatches on.
         */
        val UPDATE_TAB_LIST = 11201
        val UPDATE_CHAT_PACKAGE_INFO = 11202
        val REQUEST_CHAT_PACKAGE_INFO = 11203

        /**
         * Packs the four arguments plus the expert id under SensorsDataManager.ZZ_EXPERT_ID_KEY;
         * getIntentInfo reads the first four back, with 0 as the default for chat_open and from.
         * When from is 4 the intent also gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
         * the starting context is not an Activity. A null context starts nothing.
         */
        fun launch(context: Context?, expert_id: String?, expert_avatar: String?, chat_open: Int?, from: Int) {
            val intent = Intent(context, ExpertDetailActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(CHAT_OPEN_KEY, chat_open)
            intent.putExtra(FROM_KEY, from)
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            if (from == 4) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context?.startActivity(intent)

        }

        const val UI_STATE_SERVICE = 1 //服务

        const val UI_STATE_COMMENT = 2 //评论
    }

    /**
     * Some steps depend on others: initExpertServiceRecyclerView must run before
     * setOnClickListener, which attaches the service-chat listener to mExpertServiceAdapter
     * through a safe call and would skip it while the adapter is null. initEvaluateRecyclerView
     * binds the evaluateListData list that later fetches fill. setTalentData here renders whatever
     * talentDetailDataBean holds, which is null on a fresh start.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Pushes the toolbar down by the status bar height so it is not drawn beneath the status
        // bar; topBarAutoFade then colors both.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<Toolbar>(R.id.tb_title))
        topBarAutoFade(findViewById<Toolbar>(R.id.tb_title), findViewById<AppBarLayout>(R.id.abl_expert_top_view))
        initExpertServiceRecyclerView()
        setOnClickListener()
        ssdVoiceRoomABTest()
        initCertificationRecyclerView()
        initTalentPhotoRecyclerView()
        initEvaluateRecyclerView()
        setTalentData()
        initMagicIndicator()
        updateChatPackageInfoUI()
    }

    var imChatInfoResp: ImChatInfoDataBean.DataBean? = null
    var mExpertServiceAdapter: ExpertServiceAdapter? = null
    /**
     * 0 means no follow request is in flight and 1 means one is. followExpert sets it to 1 and
     * each callback of that request resets it to 0, so taps during a request are ignored.
     */
    var STATE_FOLLOW_EXPERT = 0


    /**
     * 初始化关注状态 和是否拉黑
     */
    private fun getFollowInfo() {
        //判断登录
        if (Global.isLogin(this)) {
            // Action 0 is the query form of HttpUtils.getFollowInfo; followExpert sends 1 or 2
            // through the same call. On success, hadBlock and attention_status are written before
            // setFollowButtonState, which reads both to decide visibility. Without login, and on
            // failure or expired login, the button is drawn as not followed.
            HttpUtils.getFollowInfo(this, expert_id, 0, object : HttpUtils.HttpCallback {
                override fun onSuccess(t: Any?) {
                    val response = t as GetFollowInfoBeanResp
                    val bean = response.data
                    hadBlock = bean.attention_status == 2
                    attention_status = bean.attention_status
                    hadFollow = bean.status == 1
                    setFollowButtonState(hadFollow)
                }

                override fun onFail() {
                    setFollowButtonState(false)
                }

                override fun onLoginExpired() {
                    //清除用户信息
                    Global.clearUserData(this@ExpertDetailActivity)
                    setFollowButtonState(false)
                }
            })
        } else {
            setFollowButtonState(false)
        }
    }

    /**
     * 设置关注按钮状态
     */
    private fun setFollowButtonState(hadFollow: Boolean) {
        // Stores the state first so the next tap sends the matching action, then swaps text, color
        // and background. Visibility reads hadBlock and attention_status, so callers must update
        // those before calling. An attention_status outside Global.ATTENTION_STATUS hides the
        // button even when the user is not blocked.
        this.hadFollow = hadFollow
        if (hadFollow) {
            findViewById<TextView>(R.id.tv_follow).text = "已关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ContextCompat.getColor(this, R.color.zi01))
            findViewById<TextView>(R.id.tv_follow).background = getDrawable(R.drawable.shape_detail_followed_btn_bg)
        } else {
            findViewById<TextView>(R.id.tv_follow).text = "+ 关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.tv_follow).background = getDrawable(R.drawable.shape_detail_follow_btn_bg)
        }
        if (hadBlock || !Global.ATTENTION_STATUS.contains(attention_status)) { //已被拉黑或状态不可关注
            findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
        }
    }

    /**
     * @param hadFollow 是否已关注
     */
    private fun followExpert(hadFollow: Boolean) {
        // The click is reported before the busy check, so a tap ignored because a request is in
        // flight is still reported. Action 2 is sent when hadFollow is true and 1 otherwise. On
        // success the button flips to the opposite state, and RefreshTalentCardEvent carries the
        // new state to other EventBus subscribers.
        SensorsDataAnalysis.ButtonClick_Expert(TAG, if (!hadFollow) "button_follow" else "button_unfollow", expert_id.toString())
        if (STATE_FOLLOW_EXPERT != 0) {
            return
        }
        STATE_FOLLOW_EXPERT = 1
        // Dismisses any earlier dialog before creating a new one, so at most one loading dialog
        // from this method is on screen.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = LoadingDialog(this, R.style.TrasnsparentBgDialog)
        loadingDialog!!.show()
        HttpUtils.getFollowInfo(this, expert_id, if (hadFollow) 2 else 1, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                setFollowButtonState(!hadFollow)
                loadingDialog?.dismiss()
                STATE_FOLLOW_EXPERT = 0
                EventBus.getDefault().post(RefreshTalentCardEvent(expert_id, !hadFollow))
            }

            override fun onFail() {
                ToastUtils.showShort(if (hadFollow) "取消关注失败，请稍后重试！" else "关注失败，请稍后重试！")
                loadingDialog?.dismiss()
                STATE_FOLLOW_EXPERT = 0
            }

            override fun onLoginExpired() {
                Global.clearUserData(this@ExpertDetailActivity)
                loadingDialog?.dismiss()
                STATE_FOLLOW_EXPERT = 0
            }
        })
    }

    /**
     * registerEventBus comes first because getChatPackageInfoData answers with a non-sticky
     * UPDATE_CHAT_PACKAGE_INFO post, which EventBus drops when no subscriber is registered.
     * myHandler must exist before voice playback can post to it, and getIntentInfo must fill
     * expert_id before the requests that send it.
     */
    override fun initData() {
        registerEventBus()
        myHandler = MyHandler(this)
        getIntentInfo()
        getChatPackageInfoData()
        reservationTalent()
    }

    fun reservationTalent() {
        // Sends scanExpert for this expert with the current time from DateUtils and action 1.
        HttpUtils.scanExpert(expert_id, DateUtils.getCurrentTime().toString(), 1, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                runOnUiThread {
                    val appointTimeBean = t as AppointTimeBean
                    if (appointTimeBean.state == null || appointTimeBean.state.code != 0) {
                    }
                }
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }

    /**
     * 获取传递过来的数据
     */
    fun getIntentInfo() {
        // These values are stored in the companion, so they are shared by every instance. Opening
        // another detail page replaces them, so onResume reads this page's own intent again.
        expert_id = intent?.getStringExtra(EXPERT_ID_KEY)
        // A missing avatar extra becomes an empty string so the field stays non-null; chat_open
        // and from default to 0 when absent.
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY) ?: ""
        chat_open = intent.getIntExtra(CHAT_OPEN_KEY, 0)
        from = intent.getIntExtra(FROM_KEY, 0)
    }

    /**
     * Returns early when not logged in, leaving ll_goToVoiceChat as setOnClickListener set it from
     * chat_open. On success it stores state and chat_state in Global and shows the voice-chat
     * entry in both branches; only chat_state 0 also removes the coupon tag.
     */
    fun getNewUserState() {
        if (!Global.isLogin(Global.getContext())) {
            return
        }
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                runOnUiThread {
                    val data = t as NewUserStateBean.Data
                    Global.isNewUser = data.state
                    Global.chat_state = data.chat_state
                    if (data.chat_state == 0) {
                        findViewById<LinearLayout>(R.id.ll_goToVoiceChat).visibility = View.VISIBLE
                        removeZkqTag()
                    } else {
                        findViewById<LinearLayout>(R.id.ll_goToVoiceChat).visibility = View.VISIBLE
                    }
                }
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }

    /**
     * Only touches the layout when the tag is attached; the nullable lookup and safe call make it
     * a no-op when layout_chat_info is absent.
     */
    fun removeZkqTag() {
        if (ivZkq.parent != null) {
            val layout_chat_info = findViewById<FrameLayout?>(R.id.layout_chat_info)
            layout_chat_info?.removeView(ivZkq)
        }
    }


    /**
     * Renders header fields from talentDetailDataBean and returns early when
     * Global.isActivityEnable reports the activity cannot take UI work. It runs from initView
     * before any data exists and again after each detail fetch, so each read tolerates null.
     * Besides the views, it writes the nickname to SPUtils, Global.AGORA_EXPERT_NAME and
     * expert_name.
     */
    @SuppressLint("SetTextI18n")
    fun setTalentData() {
        if (!Global.isActivityEnable(this)) {
            return
        }
        //头像
        if (TextUtils.isEmpty(expert_avatar)) {
            try {
                expert_avatar = talentDetailDataBean?.expert_avatar ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Glide.with(this).load(expert_avatar).placeholder(R.drawable.touxiang_load).error(R.drawable.icon_astro_women).apply(RequestOptions.bitmapTransform(CircleCrop())).into(findViewById<CircleImageView>(R.id.iv_talent_author))

        //名字
        findViewById<TextView>(R.id.tv_talent_name).text = talentDetailDataBean?.expert_nickname
        findViewById<TextView>(R.id.tv_title).text = talentDetailDataBean?.expert_nickname
        //好评率
        var scoreString = talentDetailDataBean?.good_rate
        // A non-empty good_rate is read as a fraction and shown as a percent with up to two
        // decimals: "0.9876" becomes "98.76%" and "1" becomes "100%". An empty value is shown as
        // received.
        if (!TextUtils.isEmpty(talentDetailDataBean?.good_rate)) {
            val score = talentDetailDataBean?.good_rate.toString().toDouble()
            val format = NumberFormat.getPercentInstance()
            format.maximumFractionDigits = 2 // 小数点后保留2位
            scoreString = format.format(score)
        }
        val typeface = Typeface.createFromAsset(assets, "fonts/Rubik-Medium.ttf")
        findViewById<TextView>(R.id.tv_score).text = scoreString
        findViewById<TextView>(R.id.tv_score).typeface = typeface
        //最近聊天
        findViewById<TextView>(R.id.tv_voice_num).text = talentDetailDataBean?.last_chat_time
        findViewById<TextView>(R.id.tv_voice_num).typeface = typeface
        //粉丝数量
        findViewById<TextView>(R.id.tv_fans_num).text = talentDetailDataBean?.follow_num
        findViewById<TextView>(R.id.tv_fans_num).typeface = typeface
        if (!TextUtils.isEmpty(talentDetailDataBean?.expert_des)) { //个人介绍
            findViewById<TextView>(R.id.tv_talent_desc).text = talentDetailDataBean?.expert_des
        }

        // The voice-intro block is hidden when there is no intro URL or its length is 0, and shown
        // otherwise.
        if (TextUtils.isEmpty(talentDetailDataBean?.voice_intro) || talentDetailDataBean?.voice_intro_time == 0) {
            findViewById<LinearLayout>(R.id.ll_voice_time).gone()
        } else {
            findViewById<LinearLayout>(R.id.ll_voice_time).visible()
        }

        //认证标签
        findViewById<LabelsView>(R.id.expertLabelsView).setLabels(talentDetailDataBean?.expert_label)

        //评价标签
        findViewById<LabelsView>(R.id.evaluation_label_view).setLabels(talentDetailDataBean?.evaluation_label)

        SPUtils.putString(this@ExpertDetailActivity, Global.VOICE_CHAT_EXPERT_NAME_KEY, talentDetailDataBean?.expert_nickname)
        Global.AGORA_EXPERT_NAME = talentDetailDataBean?.expert_nickname
        expert_name = talentDetailDataBean?.expert_nickname

        // The intro length gets an s suffix, so 15 displays as "15s".
        findViewById<TextView>(R.id.tv_voice_time).text = "${talentDetailDataBean?.voice_intro_time.toString()}s"

        //更新UI
        initCertificationRecyclerView()

        //人气风云榜
        if (talentDetailDataBean != null && !(talentDetailDataBean!!.honour_list != null && talentDetailDataBean!!.honour_list.isEmpty())) {
            var talentRanking: String? = null
            if (talentDetailDataBean != null && talentDetailDataBean!!.honour_list != null) {
                talentRanking = talentDetailDataBean!!.honour_list[0]
            }
            if (talentRanking != null && !TextUtils.isEmpty(talentRanking)) {
                // An entry without an underscore splits into one part, so no rank text is
                // appended.
                val talentRankingSplit = talentRanking.split("_").toTypedArray()
                if (talentRankingSplit.isNotEmpty()) {
                    val rankingStringBuilder = StringBuilder()
                    when (talentRankingSplit[0]) {
                        "PopularityRankZet" -> {
                            rankingStringBuilder.append("人气飙升榜")
                            findViewById<ImageView>(R.id.iv_ranking).setImageResource(R.drawable.icon_remen)
                        }
                        "FirstChatRankZet" -> {
                            rankingStringBuilder.append("初连优选榜")
                            findViewById<ImageView>(R.id.iv_ranking).setImageResource(R.drawable.icon_renqi)
                        }
                        "StrengthRankZet" -> {
                            rankingStringBuilder.append("顶流实力榜")
                            findViewById<ImageView>(R.id.iv_ranking).setImageResource(R.drawable.icon_shili)
                        }
                    }

                    if (talentRankingSplit.size > 1) {
                        rankingStringBuilder.append("第" + talentRankingSplit[1] + "名")
                    }
                    if (TextUtils.isEmpty(rankingStringBuilder)) {
                        findViewById<LinearLayout>(R.id.ll_rank_key).gone()
                    } else {
                        findViewById<TextView>(R.id.tv_ranking_list_content).text = rankingStringBuilder
                        findViewById<LinearLayout>(R.id.ll_rank_key).visible()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_rank_key).gone()
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_rank_key).gone()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_rank_key).gone()
        }

    }

    //顶部标题栏背景色随滚动渐变
    private fun topBarAutoFade(topBar: View, appBarLayout: AppBarLayout) {
        // Once the collapsed distance passes the tab indicator's top, the toolbar and status bar
        // fade toward bg02 in proportion to the collapse. Example: app bar 800 px, toolbar 150 px
        // and status bar 50 px give a range of 600 px, so an offset of −300 yields 0.5 and half of
        // bg02's alpha. Before that point the base is transparent, whose alpha is 0, so any
        // fraction still gives a fully transparent bar.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val topMargin = findViewById<MagicIndicator>(R.id.magic_indicator).top
            if (-verticalOffset > topMargin) {
                val change = abs(verticalOffset) * 1.0f / (findViewById<AppBarLayout>(R.id.abl_expert_top_view).height - findViewById<Toolbar>(R.id.tb_title).height - BarUtils.getStatusBarHeight())
                setToolbarBackgroundColor(topBar, ContextCompat.getColor(this, R.color.bg02), change)
                BarUtils.setStatusBarColor(this, getGradientOverlayColor(ContextCompat.getColor(this, R.color.bg02), change))
            } else {
                val change = abs(verticalOffset).toFloat() / (findViewById<AppBarLayout>(R.id.abl_expert_top_view).height - findViewById<Toolbar>(R.id.tb_title).height - BarUtils.getStatusBarHeight())
                setToolbarBackgroundColor(topBar, ContextCompat.getColor(this, R.color.transparent), change)
                BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
            }
        })
    }

    /**
     * Clamps the fraction to at most 1, so the derived alpha never exceeds the base color's own
     * alpha.
     */
    private fun setToolbarBackgroundColor(toolbar: View, baseColor: Int, fraction: Float) {
        val newAlphaColor = getGradientOverlayColor(baseColor, when {
            fraction > 1f -> {
                1f
            }
            else -> fraction
        })
        toolbar.setBackgroundColor(newAlphaColor)
    }

    /**
     * 改变某个颜色的透明度
     */
    private fun getGradientOverlayColor(baseColor: Int, alphaOffset: Float): Int {
        // Keeps the RGB channels and scales only alpha, truncating with toInt: an opaque base
        // (alpha 255) with offset 0.4 gives alpha 102.
        val red = Color.red(baseColor)
        val green = Color.green(baseColor)
        val blue = Color.blue(baseColor)
        val alpha = Color.alpha(baseColor)
        val offsetAlpha = (alpha * alphaOffset).toInt()
        return Color.argb(offsetAlpha, red, green, blue)
    }

    /**
     * 设置点击事件
     */
    private fun setOnClickListener() {
        // Every view here is routed to this activity's onClick, which tells them apart by
        // identity. ll_goToVoiceChat starts visible only when chat_open is 1, and getNewUserState
        // may later make it visible in either case.
        findViewById<LinearLayout>(R.id.ll_goToVoiceChat).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_talent_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_voice_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_goToChat).setOnClickListener(this)
        findViewById<TextView>(R.id.ll_reward).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_rank_key).setOnClickListener(this)
        // Buttons inside included layouts are found through their container view, and onClick
        // compares against the same nested lookups.
        findViewById<View>(R.id.layout_chat_package).findViewById<TextView>(R.id.chat_package_buy).setOnClickListener(this)
        findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.cl_voice_chat_info).setOnClickListener(this)
        findViewById<View>(R.id.voice_consult_choose_view).findViewById<TextView>(R.id.btn_reserve_voice_chat).setOnClickListener(this)
        if (chat_open == 1) {
            findViewById<LinearLayout>(R.id.ll_goToVoiceChat).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_goToVoiceChat).visibility = View.GONE
        }
        //点击聊天
        mExpertServiceAdapter?.setEventListener(object : ExpertServiceAdapter.OnEventListener {
            override fun goToChat(any: Any) {
                SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_custom_service_chat", expert_id.toString())
                findViewById<LinearLayout>(R.id.rl_goToChat).performClick()
                val serviceInfo = any as ExpertCustomServiceResp.ServiceInfo
                val toJson = Gson().toJson(serviceInfo)
                EventBus.getDefault().postSticky(AnyEvent(1415, toJson))
            }
        })
    }

    private fun initExpertServiceRecyclerView() {
        // The adapter starts with an empty list; getCustomServiceList fills it through setList.
        findViewById<RecyclerView>(R.id.rv_service).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mExpertServiceAdapter = ExpertServiceAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rv_service).adapter = mExpertServiceAdapter
    }

    /**
     * 初始化标签栏
     */
    private fun initMagicIndicator(tabArray: Array<String> = arrayOf("个人简介", "服务", "评价")) {
        // Builds the tab strip and decides which sections appear. Shop-risk mode hides the
        // indicator, intro and services. Medium-risk mode then shows the indicator and intro again
        // but keeps services hidden and drops the service tab. The strip is 85 dp per tab, so
        // three tabs take 255 dp and two take 170 dp. onEvent calls this again with two tabs when
        // there are no services.
        if (Global.isShopRisk()) {
            findViewById<MagicIndicator>(R.id.magic_indicator).gone()
            findViewById<TextView>(R.id.tv_talent_desc).gone()
            findViewById<View>(R.id.service_view).gone() //没有服务
        }
        val mediumRiskEffective = ServiceConfigManager.isMediumRiskEffective()
        if (mediumRiskEffective) {
            findViewById<MagicIndicator>(R.id.magic_indicator).visible()
            findViewById<View>(R.id.service_view).gone() //没有服务
            findViewById<TextView>(R.id.tv_talent_desc).visible()
        }
        val newTabArray = if (mediumRiskEffective) arrayOf("个人简介", "评价") else tabArray

        val layoutParams = findViewById<MagicIndicator>(R.id.magic_indicator).layoutParams as LinearLayout.LayoutParams
        layoutParams.width = DpUtils.dp2px(this, newTabArray.size * 85.0)
        findViewById<MagicIndicator>(R.id.magic_indicator).layoutParams = layoutParams


        // The flag picks the index mapping: with two tabs, index 1 means reviews; with three,
        // index 1 means services and 2 means reviews. An offset of −100 makes scrollToView scroll
        // 100 px past the target's top.
        class MTabSelectListener(val mediumRiskEffective: Boolean) : TabCreateUtils.TabSelectListener() {
            override fun onTabSelectListener(index: Int) {
                super.onTabSelectListener(index)
                if (mediumRiskEffective) {
                    when (index) {
                        0 -> { //个人简介
                            scrollToView(R.id.ll_personal_profile)
                        }
                        1 -> {
                            scrollToView(R.id.comment_view, -100)
                        }
                    }
                } else {
                    when (index) {
                        0 -> { //个人简介
                            scrollToView(R.id.ll_personal_profile)
                        }
                        1 -> { //服务
                            scrollToView(R.id.service_view, -100)
                        }
                        2 -> {
                            scrollToView(R.id.comment_view, -100)
                        }
                    }
                }
            }
        }

        // The flag is also true when only two tab names were passed, so onEvent's two-tab rebuild
        // maps index 1 to reviews even without medium risk.
        TabCreateUtils.setTab(this@ExpertDetailActivity, findViewById<MagicIndicator>(R.id.magic_indicator), newTabArray, MTabSelectListener(mediumRiskEffective || newTabArray.size == 2))
    }

    /**
     * Scrolls nsv_expert_detail by the on-screen gap between the target's top and the scroll
     * view's top, minus offset. Example: the scroll view at y 200 and the target at y 900 give a
     * gap of 700; offset −100 scrolls 800, leaving the target's top 100 px above the scroll view's
     * top. A missing id does nothing, and so does a gap of exactly 0, whatever the offset.
     */
    @JvmOverloads
    fun scrollToView(id: Int, offset: Int = 0) {
        val targetView = findViewById<View?>(id) ?: return
        val scrollViewPos = IntArray(2)
        findViewById<NestedScrollView>(R.id.nsv_expert_detail).getLocationOnScreen(scrollViewPos)
        val scrollVisibleHeight = scrollViewPos[1]
        val targetPos = IntArray(2)
        targetView.getLocationOnScreen(targetPos)
        val distance = targetPos[1] - scrollVisibleHeight
        val y = distance - offset
        if (distance == 0) {
            return
        }
        findViewById<NestedScrollView>(R.id.nsv_expert_detail).smoothScrollBy(0, y)
    }

    var lastReservedWaitMinutes = 12

    /**
     * 无预约数据时隐藏预约区域，否则按预约状态渲染
     */
    fun onReservationStatusLoaded(data: ReservationStatusBean.DataBean?) {
        // Null clears both cached reservation fields, hides the booking row and resets text_view1
        // to its default label; otherwise the data is cached and rendered.
        // requestReservationStatus and onClickReserveVoiceChat both end here on the UI thread.
        if (data == null) {
            reservationStatusData = null
            lastReservationInfo = null
            val view = findViewById<View?>(R.id.voice_consult_choose_view)
            view?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.gone()
            findViewById<TextView>(R.id.text_view1).setText("1v1私密连麦")
            return
        }
        lastReservationInfo = data.reservation
        reservationStatusData = data
        applyReservationStatusUi(data)
    }

    /**
     * 根据接口下发的预约状态渲染底部预约区
     */
    private fun applyReservationStatusUi(data: ReservationStatusBean.DataBean) {
        // Picks the booking row's look from status_v2. −1 shows the reserve button only when
        // can_reserve is true, 0 shows the wait estimate, 1 and 5 each call their own binder, and
        // any other value hides the row. Each branch also sets text_view1's label to match.
        val r = data.reservation
        when (r.status_v2) {
            -1 -> {
                val canReserve = data.can_reserve
                if (canReserve) {
                    findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.btn_reserve_voice_chat)?.let { btn ->
                        btn.text = getString(R.string.voice_consult_reserve_btn)
                        btn.background = ContextCompat.getDrawable(this, R.drawable.shape_9b56f4_bf5beb_32_radius_bg)
                    }
                    findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.tv_reserve_hint)?.let { hint ->
                        hint.text = getString(R.string.voice_consult_book_hint)
                    }
                    findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.visible()
                    findViewById<TextView?>(R.id.text_view1)?.setText("预约连麦")
                } else {
                    findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.gone()
                    findViewById<TextView?>(R.id.text_view1)?.setText("1v1私密连麦")
                }
            }
            0 -> {
                bindReservedWaitUi(r)
                findViewById<TextView?>(R.id.text_view1)?.setText("已预约连麦")
            }
            1 -> {
                bindReservedNotifyUi(r)
                findViewById<TextView?>(R.id.text_view1)?.setText(getString(R.string.str_vc_add_connect))
            }
            5 -> {
                bindReservedBusyUi(r)
                findViewById<TextView?>(R.id.text_view1)?.setText(getString(R.string.voice_consult_arrived_busy))
            }
            else -> {
                findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.gone()
                findViewById<TextView?>(R.id.text_view1)?.setText("1v1私密连麦")
            }
        }
    }

    /** 预约到号 · 立即连麦 */
    private fun bindReservedNotifyUi(reservation: ReservationStatusBean.ReservationInfo) {
        // Sets the button background, text and hint for this state, shows the row, and reports the
        // exposure with the reservation id, the expert id (empty when null), status_v2 and the
        // wait minutes. bindReservedBusyUi and bindReservedWaitUi follow the same shape and differ
        // in text and background.
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.btn_reserve_voice_chat)?.let { btn ->
            btn.background = ContextCompat.getDrawable(this, R.drawable.shape_9b56f4_bf5beb_32_radius_bg)
            btn.text = "预约已到号 立即连麦"
        }
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.tv_reserve_hint)?.let { hint ->
            hint.text = "老师当前空闲中，请及时发起连麦"
        }
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.visible()
        SensorsDataAnalysis.Reservation_Status_Expose_User(
            TAG,
            reservation.reservation_id,
            expert_id ?: "",
            reservation.status_v2,
            reservation.estimated_wait_minutes,
        )
    }

    private fun bindReservedBusyUi(reservation: ReservationStatusBean.ReservationInfo) {
        // Same steps as bindReservedNotifyUi, with its own button text and a hint taken from a
        // string resource.
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.btn_reserve_voice_chat)?.let { btn ->
            btn.background = ContextCompat.getDrawable(this, R.drawable.shape_9b56f4_bf5beb_32_radius_bg)
            btn.text = "预约已到号 等待中"
        }
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.tv_reserve_hint)?.let { hint ->
            hint.text = getString(R.string.dialog_voice_reserve_busy_desc)
        }
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.visible()

        SensorsDataAnalysis.Reservation_Status_Expose_User(
            TAG,
            reservation.reservation_id,
            expert_id ?: "",
            reservation.status_v2,
            reservation.estimated_wait_minutes,
        )
    }

    private fun bindReservedWaitUi(reservation: ReservationStatusBean.ReservationInfo) {
        // Uses the paler background for this state; the hint shows the booking time and the button
        // shows the capped wait estimate.
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.btn_reserve_voice_chat)?.let { btn ->
            btn.background = ContextCompat.getDrawable(this, R.drawable.shape_66bf5beb_669b56f4_32_radius_bg)
            // The wait is capped for display: 45 minutes shows as "45" and 75 shows as "60+".
            val minutes =
                if (reservation.estimated_wait_minutes <= 60) reservation.estimated_wait_minutes.toString()
                else "60+"
            btn.text = getString(R.string.voice_consult_reserved_wait, minutes)
        }
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<TextView?>(R.id.tv_reserve_hint)?.let { hint ->
            val format = DateUtils.getTimeByFormat(reservation.create_time.toLong() * 1000, "HH:mm")
            hint.text = "预约时间：${format}"
        }
        findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.visible()

        SensorsDataAnalysis.Reservation_Status_Expose_User(
            TAG,
            reservation.reservation_id,
            expert_id ?: "",
            reservation.status_v2,
            reservation.estimated_wait_minutes,
        )
    }

    // 存储最后的预约信息
    private var lastReservationInfo: ReservationStatusBean.ReservationInfo? = null

    // 存储预约状态数据
    private var reservationStatusData: ReservationStatusBean.DataBean? = null

    /**
     * 请求预约状态
     */
    fun requestReservationStatus() {
        // Does nothing without an expert id, and when logged out it hides the booking row without
        // a request. Each response path ends in onReservationStatusLoaded on the UI thread via
        // safeRunOnUiThread.
        if (expert_id.isNullOrBlank()) {
            return
        }
        if (!Global.isLogin(this)) {
            findViewById<View?>(R.id.voice_consult_choose_view)?.findViewById<LinearLayout?>(R.id.ll_booking_voice_chat)?.gone()
            return
        }
        RetrofitUtils.getReservationStatus(this, expert_id!!, object : RetrofitHttpCallback {
            override fun onSuccess(t: Any?) {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    // A response of another type, or one without data, becomes null, which hides
                    // the booking area just like onFail and onLoginExpired do.
                    onReservationStatusLoaded((t as? ReservationStatusBean)?.data)
                }
            }

            override fun onFail() {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    onReservationStatusLoaded(null)
                }
            }

            override fun onLoginExpired() {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    onReservationStatusLoaded(null)
                }
            }
        })
    }

    /**
     * 点击预约连麦
     */
    private fun onClickReserveVoiceChat() {
        // Refetches status instead of using the cached reservationStatusData, and re-renders the
        // row with the fresh data. The queue is joined with action 1 only when status_v2 is −1 and
        // can_reserve is true; in other states the tap only re-renders.
        if (!Global.isLogin(this)) {
            ToastUtils.showShort("登录信息过期，请重新登录")
            return
        }
        val expertId = expert_id ?: return
        ReserveVoiceChatManager.getReservationStatus(this, expertId, { data ->
            safeRunOnUiThread(this@ExpertDetailActivity) {
                onReservationStatusLoaded(data)
                if (data != null && data.reservation?.status_v2 == -1 && data.can_reserve == true) {
                    submitReserveVoiceChatQueue(1)
                }
            }
        }, {
            safeRunOnUiThread(this@ExpertDetailActivity) {
                AbScreenUtils.showToast(this@ExpertDetailActivity, "预约失败，请稍后重试")
            }
        }, true)
    }

    /**
     * 提交预约连麦排队
     */
    fun submitReserveVoiceChatQueue(action: Int, confirm: Boolean? = null) {
        // Shows the loading dialog and sends the queue action with the optional confirm flag.
        // Success dismisses the dialog and refetches status so the row shows the new state. In
        // onFail(code, msg), −1 shows a generic failure toast, 1976 opens a two-button
        // confirmation whose confirm handler is ReserveQueueConfirm with the same action, and any
        // other code shows the server msg; the dialog is dismissed in each case.
        DialogUtils.showLoadingDialog(this)
        RetrofitUtils.reserveVoiceChatQueue(expert_id!!, action, confirm, object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(t: Any?) {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    DialogUtils.dismissLoadingDialog()
                    requestReservationStatus()
                }
            }

            override fun onFail() {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    DialogUtils.dismissLoadingDialog()
                    AbScreenUtils.showToast(this@ExpertDetailActivity, "预约失败，请稍后重试")
                }
            }

            override fun onFail(code: Int, msg: String) {
                when (code) {
                    -1 -> AbScreenUtils.showToast(this@ExpertDetailActivity, "预约失败，请稍后重试")
                    1976 -> DialogUtils.showSecondaryConfirmationDialog(
                        this@ExpertDetailActivity,
                        "温馨提示",
                        "您已经预约其他老师，确认取消历史预约，重新预约？",
                        "重新预约",
                        "暂不预约",
                        ReserveQueueConfirm(this@ExpertDetailActivity, action),
                        contentGravity = Gravity.CENTER,
                    )
                    else -> AbScreenUtils.showToast(this@ExpertDetailActivity, msg)
                }
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    DialogUtils.dismissLoadingDialog()
                }
            }

            // An expired login dismisses the dialog and clears the stored user data without
            // leaving the page.
            override fun onLoginExpired() {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    DialogUtils.dismissLoadingDialog()
                    Global.clearUserData(this@ExpertDetailActivity)
                }
            }
        })
    }


    fun getEvaluateListData_2() {
        // Replaces the review list with at most five entries. showContent runs first and showEmpty
        // overrides it for an empty response. The adapter sees evaluateListData cleared and
        // refilled in place, followed by a full notify.
        HttpUtils.getEvaluateListRequest(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                runOnUiThread {
                    val data = t as ArrayList<EvaluateListBean.DataBean>
                    evaluateListData.clear()
                    findViewById<View>(R.id.comment_view).findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    if (data.size == 0) {
                        findViewById<View>(R.id.comment_view).findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                    }
                    evaluateListData.addAll(getFirstFiveData(data))
                    expertDetailEvaluateAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }


    //获取前五条评论数据
    fun getFirstFiveData(list: ArrayList<EvaluateListBean.DataBean>): ArrayList<EvaluateListBean.DataBean> {
        // With more than five items, returns the first five and flags the fifth with is_show_more,
        // which mutates that item in the input: eight items give indices 0 to 4 with index 4
        // flagged. Five or fewer are copied unchanged, so exactly five items leaves none flagged.
        val result = arrayListOf<EvaluateListBean.DataBean>()
        if (list.size > 5) {
            list[4].is_show_more = true //第五个带更多标识
            result.addAll(list.subList(0, 5))
        } else {
            result.addAll(list)
        }
        return result
    }

    fun initTalentPhotoRecyclerView() {
    }

    fun initEvaluateRecyclerView() { //评论
        // Binds the adapter to evaluateListData itself, which getEvaluateListData_2 refills. Only
        // ll_more taps inside an item are handled, and they open ExpertEvaluateActivity for this
        // expert.
        expertDetailEvaluateAdapter = ExpertDetailEvaluateAdapter(evaluateListData)
        findViewById<RecyclerView>(R.id.comment_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.comment_recycler_view).adapter = expertDetailEvaluateAdapter
        expertDetailEvaluateAdapter?.addChildClickViewIds(R.id.ll_more)
        expertDetailEvaluateAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_more) {
                ExpertEvaluateActivity.launch(this, expert_id!!)
            }
        }
    }

    fun initCertificationRecyclerView() { //认证
    }

    override fun onClick(v: View?) {
        // Dispatches by comparing v with each view found by id, behind a 500 ms fast-click guard;
        // trackViewOnClick at the end runs even for taps the guard drops. Login is checked per
        // action, and a missing login only shows a toast.
        if (!Global.isFastClick(500)) {
            if (v === findViewById<LinearLayout>(R.id.ll_goToVoiceChat)) { //点击立即语音
                if (Global.isLogin(this)) {
                    // Reports the voice-chat tap with the room status when chat_room_info carries
                    // one. The callback passed to VoiceChatManager refetches reservation status so
                    // the booking row catches up. chat_open is non-null here because getIntentInfo
                    // defaults it to 0.
                    val roomStatus = talentDetailDataBean?.chat_room_info?.status
                    if (roomStatus != null) {
                        SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat", expert_id.toString(), roomStatus)
                    } else {
                        SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat", expert_id.toString())
                    }
                    VoiceChatManager.voiceChatWithReservation(this, expert_id, expert_avatar, chat_open!!) {
                        requestReservationStatus()
                    }
                } else {
                    ToastUtils.showShort("登录信息过期，请重新登录")
                }
            } else {
                if (v === findViewById<ImageView>(R.id.iv_talent_back)) {
                    finish()
                } else {
                    if (v === findViewById<TextView>(R.id.tv_voice_time)) {
                        voicePlay(talentDetailDataBean?.voice_intro)
                    } else {
                        if (v === findViewById<TextView>(R.id.tv_follow)) {
                            followExpert(hadFollow)
                        } else {
                            if (v === findViewById<ImageView>(R.id.iv_menu)) {
                                showMenuPopupWindow(hadFollow)
                            } else {
                                if (v === findViewById<LinearLayout>(R.id.rl_goToChat)) { //点击聊天
                                    SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_chat", expert_id.toString())
                                    if (Global.isLogin(this)) {
                                        ChatActivity.launch(this, expert_id, expert_avatar)
                                    } else {
                                        ToastUtils.showShort("登录信息过期，请重新登录")
                                    }
                                } else {
                                    if (v === findViewById<TextView>(R.id.ll_reward)) {
                                        SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_reward", expert_id.toString())
                                        // Gifting is refused in this order: blocked, then the
                                        // IS_IN_ADOLESCENT_MODEL flag set in SPUtils, then not
                                        // logged in. After a successful gift both the expert
                                        // detail and the gift data are refetched.
                                        if (hadBlock) {
                                            ToastUtils.showShort("操作失败，已将对方加入黑名单！")
                                        } else if (SPUtils.getBoolean(this, "IS_IN_ADOLESCENT_MODEL", false)) {
                                            CustomDialogManager.showAdolescentModelTipDialog(this)
                                        } else {
                                            if (Global.isLogin(this)) {
                                                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                                                /*
                                                 * 礼物选择 RewardItemPopupWin，rewardItemData 以json格式传入
                                                 */
                                                RewardItemPopupWin.showPop(this, findViewById<RelativeLayout>(R.id.expert_content), Gson().toJson(rewardItemData), expert_id, object : RewardItemPopupWin.RewardCallBack {
                                                    override fun onRewardSuccess(reward_name: String, total_amount: Int, mData: ArrayList<CimHistoryRecordResp.DataBean>?) { //打赏成功
                                                        getDetailsByTalent()
                                                        getRewardItemData_2()
                                                    }

                                                    override fun dismiss() { //弹框消失
                                                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                                                    }
                                                })
                                            } else {
                                                ToastUtils.showShort("登录信息过期，请重新登录")
                                            }
                                        }
                                    } else {
                                        if (v === findViewById<TextView>(R.id.chat_package_buy)) { // 套餐充值
                                            // Opens the package picker anchored on the page root
                                            // for this expert.
                                            ChatPackageSelectFragment.gotoPay(this, findViewById<RelativeLayout>(R.id.expert_content), expert_id.toString())
                                        } else if (v === findViewById<View>(R.id.voice_consult_choose_view).findViewById<TextView>(R.id.btn_reserve_voice_chat)) {
                                            SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_schedule_voice_chat", expert_id ?: "")
                                            onClickReserveVoiceChat()
                                        } else if (v === findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.cl_voice_chat_info)) {
                                            // Opens VoiceRoomActivity on the room's channel;
                                            // without chat_room_info the tap does nothing.
                                            val chat_room_info = talentDetailDataBean?.chat_room_info
                                            if (chat_room_info != null) {
                                                val reportManager = SsdReportVoiceRoomInfo()
                                                reportManager.zz_expert_id = expert_id
                                                reportManager.zz_chat_id = chat_room_info.channel
                                                VoiceRoomActivity.launch(this, expert_id, chat_room_info.channel)
                                            }
                                        } else if (v === findViewById<LinearLayout>(R.id.ll_rank_key)) { //点击风云榜单
                                            // Uses only the prefix of the first honour_list entry,
                                            // e.g. PopularityRankZet from "PopularityRankZet_3",
                                            // to open the ranking page through
                                            // Global.getRankingListUrl.
                                            SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_ranking", expert_id ?: "")
                                            var talentRanking: String? = null
                                            if (talentDetailDataBean != null && talentDetailDataBean!!.honour_list != null && talentDetailDataBean!!.honour_list.isNotEmpty()) {
                                                talentRanking = talentDetailDataBean!!.honour_list[0]
                                                val talentRankingSplit = talentRanking!!.split("_").toTypedArray()
                                                if (talentRankingSplit.isNotEmpty()) {
                                                    Global.getRankingListUrl(this, talentRankingSplit[0])
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        // Unregisters from EventBus so no event reaches the destroyed page, then stops, resets and
        // releases the player; an IllegalStateException from stop is caught so release still runs.
        // Any menu popup and loading dialog are closed and the room Lottie animation is cancelled.
        super.onDestroy()
        //取消绑定
        unregisterEventBus()
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer!!.stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
        }
        if (tarotistDetailMenuPopupWindow != null) {
            tarotistDetailMenuPopupWindow!!.dismiss()
        }
        if (loadingDialog != null) {
            loadingDialog!!.cancel()
        }
        findViewById<View>(R.id.voice_consult_choose_view).findViewById<LottieAnimationView>(R.id.iv_voice_status).cancelAnimation()

    }

    /**
     * 注册EventBus
     */
    fun registerEventBus() {
        // The isRegistered check lets this run more than once, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 显示Menu菜单popUpWindow
     */
    private fun showMenuPopupWindow(hadFollow: Boolean) {
        // Builds a fresh popup on each call, closing any open one first. measure(0, 0) passes
        // UNSPECIFIED specs so measuredWidth is known before showing, and xOff lines the popup's
        // right edge up with iv_menu's: a 48 px icon and a 160 px popup give −112. A menu choice
        // calls followExpert with the popup's follow value and closes the popup.
        if (tarotistDetailMenuPopupWindow != null) {
            tarotistDetailMenuPopupWindow?.dismiss()
        }
        tarotistDetailMenuPopupWindow = TarotistDetailMenuPopupWindow(this)
        tarotistDetailMenuPopupWindow?.setHadFollow(hadFollow)
        tarotistDetailMenuPopupWindow?.setOnClickItemListener { isFollow ->
            followExpert(isFollow)
            tarotistDetailMenuPopupWindow?.dismiss()
        }

        tarotistDetailMenuPopupWindow!!.contentView.measure(0, 0)
        val xOff: Int = findViewById<ImageView>(R.id.iv_menu).width - tarotistDetailMenuPopupWindow!!.contentView.measuredWidth
        tarotistDetailMenuPopupWindow!!.showAsDropDown(findViewById<ImageView>(R.id.iv_menu), xOff, 0)
    }

    /**
     * Last list received by getCustomServiceList; starts empty.
     */
    var mCustomServiceList: List<ExpertCustomServiceResp.ServiceInfo> = ArrayList()

    override fun onResume() {
        // Rereads the intent into the companion fields and refetches every section each time the
        // page resumes. Each request renders its own section when it answers, so sections can
        // update in any order.
        super.onResume()
        getIntentInfo()
        //获取达人详细数据
        getDetailsByTalent()

        //获取礼物数据
        getRewardItemData_2()
        //获得评论列表
        getEvaluateListData_2()
        //获得服务列表
        getCustomServiceList()
        //是否关注，否是被拉黑状态
        getFollowInfo()
        //获取新用户状态
        getNewUserState()
        // 获取预约状态
        requestReservationStatus()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * 获取达人详情数据
     */
    fun getDetailsByTalent() {
        // On success, a response of another type becomes null, which clears voiceUrl and renders
        // empty fields. setTalentData runs before updateVoiceRoomInfo, which then sets
        // talent_chat_price from the new data. An expired login shows a toast and opens
        // LoginActivity with isFinish set in the params JSON.
        HttpUtils.getDetailsByTalent(expert_id, object : HttpUtils.HttpCallback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(t: Any?) {
                safeRunOnUiThread(this@ExpertDetailActivity) {
                    talentDetailDataBean = t as? TalentDetailBean.DataBean
                    voiceUrl = talentDetailDataBean?.voice_intro
                    setTalentData()
                    updateVoiceRoomInfo()
                }
            }

            override fun onFail() {}
            override fun onLoginExpired() {
                runOnUiThread {
                    ToastUtils.showShort("登录过期，请重新登录")
                    val loginBean = LoginParamsBean()
                    loginBean.isFinish = true
                    LoginActivity.launch(this@ExpertDetailActivity, Gson().toJson(loginBean))
                }
            }
        })
    }

    /**
     * 初始化多状态view
     */
    fun initMultiStatusView() {
        //retry
        findViewById<View>(R.id.comment_view).findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener { view ->
            if (!Global.isFastClick(800)) {
                // Two view ids are handled: no_network_retry_view opens login, and
                // error_retry_view refetches reviews and services when logged in. Both tracking
                // helpers run for every retry tap, including taps the 800 ms guard drops.
                when (view.id) {

                    R.id.no_network_retry_view -> { //点击登录
                        LoginActivity.launch(this@ExpertDetailActivity, Gson().toJson(LoginParamsBean()))
                    }
                    R.id.error_retry_view -> { //点击重试
                        if (Global.isLogin(this@ExpertDetailActivity)) {
                            getEvaluateListData_2()
                            getCustomServiceList()
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 初始化礼物item数据
     */
    fun getRewardItemData_2() {
        // Stores the gift data and its two lists without redrawing; rewardItemData is read when
        // the gift popup opens.
        HttpUtils.getRewardItemRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                rewardItemData = t as RewardBean.DataBean?
                reward_item_info = rewardItemData?.reward_item_info
                reward_number_info = rewardItemData?.reward_number_info
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }

    /**
     * 获取专家定制服务列表
     */
    private fun getCustomServiceList() {
        // Each callback returns early once the activity is no longer alive, so no view is touched
        // after it is destroyed. A non-empty list, outside shop-risk mode, shows the service
        // section and hands the list to the adapter.
        HttpUtils.getExpertCustomServiceList(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ExpertDetailActivity)) {
                        return@runOnUiThread
                    }
                    val list = t as MutableList<ExpertCustomServiceResp.ServiceInfo>
                    mCustomServiceList = list
                    if (list.size == 0 || Global.isShopRisk()) { //没有服务
                        findViewById<View>(R.id.service_view).gone()
                        // Hides the service section and posts a sticky UPDATE_TAB_LIST, which
                        // onEvent turns into the two-tab indicator. The sticky event stays posted
                        // until onEvent removes it.
                        EventBus.getDefault().postSticky(MessageEvent(UPDATE_TAB_LIST))
                    } else {
                        findViewById<View>(R.id.service_view).visible()
                        mExpertServiceAdapter?.setList(list)
                    }

                }
            }

            override fun onFail() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ExpertDetailActivity)) {
                        return@runOnUiThread
                    }
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ExpertDetailActivity)) {
                        return@runOnUiThread
                    }
                    Global.clearUserData(this@ExpertDetailActivity)
                }
            }
        })
    }

    /*注解注册Eventbus*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // The subscription is sticky, so an UPDATE_TAB_LIST posted before registration is
        // delivered as soon as the page registers, and removing it here keeps later registrations
        // from rebuilding the tabs again. UPDATE_CHAT_PACKAGE_INFO redraws the package card from
        // the stored response, and REQUEST_CHAT_PACKAGE_INFO fetches it anew. Delivery is on the
        // main thread.
        if (event.code == UPDATE_TAB_LIST) {
            EventBus.getDefault().removeStickyEvent(event)
            initMagicIndicator(arrayOf("个人简介", "评价"))
        } else if (event.code == UPDATE_CHAT_PACKAGE_INFO) {
            updateChatPackageInfoUI()
        } else if (event.code == REQUEST_CHAT_PACKAGE_INFO) {
            getChatPackageInfoData()
        }
    }

    /**
     * 取消注册EventBus
     */
    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished page in memory, and
     * a cleared reference drops the message. 2001 plays the activity's current voiceUrl and 2002
     * shows a network toast. The no-argument Handler constructor binds to the creating thread's
     * Looper, which in initData is the main thread.
     */
    class MyHandler(context: Context?) : Handler() {
        private val reference: WeakReference<Context>
        override fun handleMessage(msg: Message) {
            if (reference.get() == null) {
                return
            }
            val activity = reference.get() as ExpertDetailActivity?
            when (msg.what) {
                2001 -> activity?.playVoice(activity.voiceUrl)

                2002 -> ToastUtils.showShort("网络异常，请检查网络！")
            }
        }

        init {
            reference = WeakReference(context)
        }
    }

    var localVoiceQueueReserved = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun getChatPackageInfoData() {
        // On success the response is stored in chatPackageInfoResp and a plain
        // UPDATE_CHAT_PACKAGE_INFO is posted, which onEvent turns into updateChatPackageInfoUI.
        // Failure leaves the earlier value in place, and an expired login clears user data.
        RetrofitUtils.getChatPackageInfo(expert_id.toString(), object : RetrofitHttpCallback {
            override fun onSuccess(t: Any?) {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ExpertDetailActivity)) {
                        return@runOnUiThread
                    }
                    chatPackageInfoResp = t as ExpertChatPackageInfoResp.DataBean
                    EventBus.getDefault().post(MessageEvent(UPDATE_CHAT_PACKAGE_INFO))
                }
            }

            override fun onFail() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ExpertDetailActivity)) {
                        return@runOnUiThread
                    }
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ExpertDetailActivity)) {
                        return@runOnUiThread
                    }
                    Global.clearUserData(this@ExpertDetailActivity)
                }
            }
        })
    }


    fun updateChatPackageInfoUI() {
        // Shows the package card only when a response exists and is_show is 1. The price comes
        // from the first item of SplashActivity's pay groups fetched with 30000, and the span
        // makes the first character of the price text 12 dp. Any exception is printed, and the
        // steps after it are skipped.
        try {
            findViewById<View>(R.id.chat_package_view).visibility = if (chatPackageInfoResp == null || chatPackageInfoResp?.is_show != 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            val infoItemGroups = SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean, 30000)
            val gross = (infoItemGroups[0] as PayItemListBean.DataBean.ItemsBean).gross
            // gross is in cents. For example, 1990 shows as "19.9".
            val num = DecimalFormat("#.##").format(gross.toInt() / 100.0)
            val tvPrice: TextView = findViewById<View>(R.id.layout_chat_package).findViewById(R.id.tv_price)
            val priceSpannableBuilder = SpannableStringBuilder(getString(R.string.chat_package_pay_num, num))
            priceSpannableBuilder.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPrice.text = priceSpannableBuilder
            val tvTitle: TextView = findViewById<View>(R.id.layout_chat_package).findViewById(R.id.tv_title)
            tvTitle.text = getString(R.string.chat_package_num, chatPackageInfoResp?.im_num)
            if (chatPackageInfoResp != null) {
                val tvImNum: TextView = findViewById<View>(R.id.layout_chat_package).findViewById(R.id.tv_im_num)
                val imNumSpannableBuilder = SpannableStringBuilder(getString(R.string.chat_im_num, chatPackageInfoResp!!.im_num))
                // The 12 dp span covers the one character at the index equal to im_num's digit
                // count: im_num 20 has two digits, so the span runs from index 2 to 3.
                imNumSpannableBuilder.setSpan(AbsoluteSizeSpan(12, true), chatPackageInfoResp!!.im_num.toString().length, chatPackageInfoResp!!.im_num.toString().length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvImNum.text = imNumSpannableBuilder
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set by getChatPackageInfoData; while null, the package card stays hidden.
     */
    var chatPackageInfoResp: ExpertChatPackageInfoResp.DataBean? = null

    fun updateVoiceRoomInfo() {
        // With chat_room_open 1 the room block shows and talent_chat_price takes chat_price_2;
        // otherwise it takes the detail's chat_price, and the room views are hidden with their
        // animation stopped. Room status 0 or 1 shows the live card with a playing Lottie: 0 shows
        // the free placeholder, and 1 shows the listener's avatar, or the anonymous one when
        // vc_type is "1". Prices display divided by 100, so 2500.0 shows "25.0".
        try {
            val chat_room_info = talentDetailDataBean?.chat_room_info
            if (chat_room_info != null && chat_room_info.chat_room_open == 1) {
                talent_chat_price = chat_room_info.chat_price_2
                findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.voice_room_normal).visible()
                if (chat_room_info.status == 0 || chat_room_info.status == 1) {
                    findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.cl_voice_chat_info).visible()
                    findViewById<View>(R.id.voice_consult_choose_view).findViewById<LottieAnimationView>(R.id.iv_voice_status).playAnimation()
                    if (chat_room_info.status == 0) { // 空闲
                        findViewById<View>(R.id.voice_consult_choose_view).findViewById<CircleImageView>(R.id.iv_user_avatar).gone()
                        findViewById<View>(R.id.voice_consult_choose_view).findViewById<ImageView>(R.id.view_free_user).visible()
                    } else { //1:占用
                        findViewById<View>(R.id.voice_consult_choose_view).findViewById<CircleImageView>(R.id.iv_user_avatar).visible()
                        findViewById<View>(R.id.voice_consult_choose_view).findViewById<ImageView>(R.id.view_free_user).gone()
                        if (chat_room_info.vc_type == "1") {
                            findViewById<View>(R.id.voice_consult_choose_view).findViewById<CircleImageView>(R.id.iv_user_avatar).setImageResource(R.drawable.icon_anonymous_avatar)
                        } else {
                            val user_avatar = chat_room_info.user_avatar
                            if (!TextUtils.isEmpty(user_avatar)) {
                                Glide.with(this)
                                    .load(user_avatar)
                                    .placeholder(R.drawable.touxiang_load)
                                    .error(R.drawable.icon_astro_women)
                                    .into(findViewById<View>(R.id.voice_consult_choose_view).findViewById<CircleImageView>(R.id.iv_user_avatar))
                            }
                        }
                    }
                } else {
                    findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.cl_voice_chat_info).gone()
                }

                findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.cl_voice_chat_info).background = VoiceRoomActivity.gradientBorderDrawable
                // The current time is appended as a query so each call loads a new URL; Glide keys
                // its cache on the URL, so the avatar is fetched again instead of reused.
                Glide.with(this)
                    .load("${expert_avatar}?${DateUtils.getCurrentTime()}")
                    .placeholder(R.drawable.touxiang_load)
                    .error(R.drawable.icon_astro_women)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<View>(R.id.voice_consult_choose_view).findViewById<CircleImageView>(R.id.iv_talent_avatar))
                findViewById<View>(R.id.voice_consult_choose_view).findViewById<TextView>(R.id.tv_chat_price_normal).text = (chat_room_info.chat_price_1!! / 100.0).toString()
                findViewById<View>(R.id.voice_consult_choose_view).findViewById<TextView>(R.id.tv_chat_price_private).text = (chat_room_info.chat_price_2!! / 100.0).toString()


            } else {
                talent_chat_price = talentDetailDataBean?.chat_price
                findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.cl_voice_chat_info).gone()
                findViewById<View>(R.id.voice_consult_choose_view).findViewById<ConstraintLayout>(R.id.voice_room_normal).gone()
                findViewById<View>(R.id.voice_consult_choose_view).findViewById<LottieAnimationView>(R.id.iv_voice_status).cancelAnimation()
            }
            findViewById<TextView>(R.id.tv_chat_price).text = (talent_chat_price!! / 100.0).toString()
            findViewById<View>(R.id.voice_consult_choose_view).findViewById<TextView>(R.id.tv_chat_price_private).text = (talent_chat_price!! / 100.0).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var ssdVoiceRoomABTest = false

    private fun ssdVoiceRoomABTest() {
        // The callback stores the A/B result in the same-named field and shows
        // voice_consult_choose_view only when it is true; the room and booking views are all
        // looked up inside that container.
        VoiceRoomABTest.getABTestState {
            ssdVoiceRoomABTest = it
            if (it) {
                findViewById<View>(R.id.voice_consult_choose_view).visible()
            } else {
                findViewById<View>(R.id.voice_consult_choose_view).gone()
            }
        }
    }
}
