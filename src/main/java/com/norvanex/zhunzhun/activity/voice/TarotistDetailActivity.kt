/*
 * Shows one expert's profile page and runs its follow, text chat, voice-intro playback and
 * voice-call entry actions. initData reads the intent extras, builds the two horizontal lists and
 * requests the details; that callback fills the fields and calls setTalentData again, and onResume
 * refreshes the free time and follow state each time the page comes back. Voice-intro playback
 * goes voicePlay → checkIfStartPlayVoice (a URL probe on a worker thread) → MyHandler → playVoice
 * on the main thread. The voice-call entry checks the expert's status, then fetches free time or
 * shows a confirm dialog, then compares the wallet against five minutes of price, then either
 * requests connection data or offers a recharge dialog. The companion functions take the Activity
 * and expert data as arguments, so that chain runs without an instance of this page, and they
 * share one static loading dialog.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.orhanobut.logger.Logger
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.adapter.TalentCertificationAdapter
import com.norvanex.zhunzhun.adapter.TalentPhotoRecyclerViewAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.voiceBean.AppointTimeBean
import com.norvanex.zhunzhun.bean.voiceBean.FreeTimeBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentVoiceStatusBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.customview.LoadingDialog
import com.norvanex.zhunzhun.customview.TarotistDetailMenuPopupWindow
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import kotlinx.android.synthetic.main.activity_tarotist_detail.*

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Every view wired in setOnClickListener passes this activity as its listener, so all taps arrive
 * in the onClick override below.
 */
class TarotistDetailActivity : BaseActivity() {
    var expertLabelsList: ArrayList<String> = ArrayList()
    private var certificationAdapter: TalentCertificationAdapter? = null
    /**
     * Stays null until getDetailsByTalent succeeds, so a setTalentData call made before then
     * leaves the text views empty; the detail callback calls setTalentData again.
     */
    var talentDetailDataBean: TalentDetailBean.DataBean? = null
    /**
     * Written only by requestVoiceConnectData; the companion's requestVoiceConnectDataOpen keeps
     * its result in a local instead.
     */
    var voiceConnectDataBean: VoiceConnectDataBean.DataBean? = null

    /**
     * Not read or written anywhere in this class; the companion's getExpFreeTimeOpen uses a local
     * of the same name.
     */
    var freeTimeDataBean: FreeTimeBean.DataBean? = null
    /**
     * Refreshed on every onResume by getExpFreeTime and also handed to Global.setAgoraFreeTime.
     */
    var freeTime: String? = null
    /**
     * Last voice status from getTalentChatStatus; "1", "2" and "3" each have a branch there, and
     * any other value does nothing.
     */
    var voice_status = "1"
    private var photoRecyclerViewAdapter: TalentPhotoRecyclerViewAdapter? = null
    var expertCertificationList: ArrayList<String> = ArrayList()
    var photoList: ArrayList<String> = ArrayList()
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Playback position in milliseconds, saved by stopPlayVoice and sought to by
     * continuePlayVoice.
     */
    private var playingProgress = 0
    /**
     * True only between stopPlayVoice and continuePlayVoice; voicePlay reads it to tell a paused
     * clip from one that is still loading.
     */
    var isVoicePause = false
    /**
     * Created on the first URL probe and shut down in onDestroy; because it is single-threaded,
     * probes run one after another.
     */
    var executorService: ExecutorService? = null
    /**
     * voicePlay compares a tapped URL with this one to choose between loading a new clip and
     * toggling the current one; the detail callback also sets it to the intro URL.
     */
    var voiceUrl: String? = null
    /**
     * Created in initData on the main thread, so messages from the probe thread are handled on the
     * main thread.
     */
    var myHandler: MyHandler? = null
    /**
     * Written only by setFollowButtonState, so it always matches the icon and label on screen.
     */
    var hadFollow: Boolean = false
    var tarotistDetailMenuPopupWindow: TarotistDetailMenuPopupWindow? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * 0 when idle and 1 while a follow or unfollow request is in flight; followExpert ignores
     * calls while it is 1, and every callback path sets it back to 0.
     */
    var STATE_FOLLOW_EXPERT = 0
    var expert_name: String? = null
    // Per-minute price in fen; shown divided by 100 as yuan
    var talent_chat_price: Double? = 3.0.times(100.0)
    /**
     * 1 shows the voice-call button; the intent default of 0 hides it.
     */
    var chat_open: Int? = null
    var expert_id: String? = null
    var expert_avatar: String = ""
    /**
     * Only 2 and 3 matter here: each picks a different analytics event when the voice-call button
     * is tapped.
     */
    var from: Int? = null
    override fun getContentView(): Int = R.layout.activity_tarotist_detail

    override fun initData() {
        // The handler must exist before any URL probe can post 2001 or 2002 to it.
        myHandler = MyHandler(this)
        // Intent extras go into this page's own fields; the static helpers get them as arguments.
        expert_id = intent?.getStringExtra(EXPERT_ID_KEY)
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY) ?: ""
        // A missing extra reads as 0, which setOnClickListener turns into a hidden voice-call
        // button.
        chat_open = intent.getIntExtra(CHAT_OPEN_KEY, 0)
        from = intent.getIntExtra(FROM_KEY, 0)
        // Both adapters are built before the detail request goes out, so its callback can push new
        // lists into them with setNewData.
        initCertificationRecyclerView()
        initTalentPhotoRecyclerView()
        getDetailsByTalent(expert_id)

        // scanExpert
        reservationTalent()
    }

    /**
     * Sends the expert id and the current time to HttpUtils.scanExpert; the parsed result does not
     * change anything on screen.
     */
    fun reservationTalent() {
        HttpUtils.scanExpert(expert_id, DateUtils.getCurrentTime().toString(),
            object : HttpUtils.HttpCallback {
                override fun onLoginExpired() {

                }

                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        val appointTimeBeanResp: AppointTimeBean = data as AppointTimeBean
                        val isSuccess =
                            appointTimeBeanResp.state != null && appointTimeBeanResp.state.code == 0
                        if (!isSuccess) {
                            if (appointTimeBeanResp.state != null) {
                                val errCode: Int = appointTimeBeanResp.state.code
                            }
                        }
                    }
                }

                override fun onFail() {

                }
            })
    }

    private fun getFollowInfo() {
        // When not logged in, the button shows the unfollowed state and no request is sent.
        if (Global.isLogin(this)) {
            HttpUtils.getFollowInfo(
                this,
                expert_id,
                0,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        val followInfoResp: GetFollowInfoBeanResp = data as GetFollowInfoBeanResp
                        // A status of 1 counts as followed, and any other value shows the
                        // unfollowed state.
                        val isFollowed: Boolean = followInfoResp.data.status == 1
                        setFollowButtonState(isFollowed)
                    }

                    override fun onFail() {
                        setFollowButtonState(false)
                    }

                    override fun onLoginExpired() {
                        // An expired login clears the stored user data and falls back to the
                        // unfollowed look.
                        Global.clearUserData(this@TarotistDetailActivity)
                        setFollowButtonState(false)
                    }
                })
        } else {
            setFollowButtonState(false)
        }
    }

    /**
     * The one place that sets hadFollow, so the flag, icon and label always change together.
     */
    private fun setFollowButtonState(isFollow: Boolean) {
        hadFollow = isFollow
        if (isFollow) {
            iv_follow.setImageResource(R.drawable.gr_icon_yiguanzhu)
            tv_follow.text = "已关注"
        } else {
            iv_follow.setImageResource(R.drawable.geren_guanzhu)
            tv_follow.text = "关注"
        }
    }

    override fun initView(bundle: Bundle?) {
        setOnClickListener()
        setTalentData()
    }

    private fun setLabels() {
        if (expertLabelsList.size == 0) {
            expertLabelsList = arrayListOf(
                "准",
                "治愈系",
                "声线迷人",
                "一针见血",
                "幽默风趣",
                "通俗易懂"
            )
        }
        expertLabelsView.setLabels(expertLabelsList)
    }

    private fun seteEvaluationLabels() {
        if (expertLabelsList.size == 0) {
            expertLabelsList = arrayListOf(
                "准",
                "治愈系",
                "声线迷人",
                "一针见血",
                "幽默风趣",
                "通俗易懂"
            )
        }
        expertLabelsView.setLabels(expertLabelsList)
    }

    fun initCertificationRecyclerView() {
        Logger.i(TAG, "dataBeanList:$expertCertificationList")
        // The adapter starts with the list as it is now; later data reaches it through setNewData
        // in the detail callback, not through this field.
        certificationAdapter = TalentCertificationAdapter(expertCertificationList)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        certification_recyclerView!!.layoutManager = linearLayoutManager
        certification_recyclerView!!.adapter = certificationAdapter
    }

    fun initTalentPhotoRecyclerView() {
        Logger.i("photoList:$photoList")
        photoRecyclerViewAdapter = TalentPhotoRecyclerViewAdapter(photoList)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        talent_photo_recyclerView!!.layoutManager = linearLayoutManager
        // LinearSnapHelper settles a fling so that one photo sits in the centre of the list.
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(talent_photo_recyclerView)
        talent_photo_recyclerView!!.adapter = photoRecyclerViewAdapter
    }

    private fun setTalentData() {
        // Glide refuses to start a load for a destroyed activity, and a late network callback can
        // reach here after the page has closed.
        if (!this.isDestroyed && !this.isFinishing) {
            // An avatar passed in the intent wins; otherwise the detail's avatar is used once it
            // has arrived, or an empty string before then.
            val isEawutalIcon = expert_avatar.isEmpty()
            if (isEawutalIcon) {
                expert_avatar = talentDetailDataBean?.expert_avatar ?: ""
            }
            Glide.with(this)
                .load("$expert_avatar?${DateUtils.getCurrentTime()}")
                .placeholder(R.drawable.head_moren)
                .error(R.drawable.head_moren)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(iv_talent_author)

            tv_talent_name.text = talentDetailDataBean?.expert_nickname
            tv_score.text = talentDetailDataBean?.average_score
            tv_fans_num.text = talentDetailDataBean?.follow_num
            tv_talent_desc.text = talentDetailDataBean?.expert_des
            expertLabelsView.setLabels(talentDetailDataBean?.expert_label)
            evaluation_label_view.setLabels(talentDetailDataBean?.evaluation_label)
            tv_consultation_service_des.text = talentDetailDataBean?.consultation_service_des
            // The nickname is copied to shared preferences, to the Global static and to
            // expert_name in one step.
            SPUtils.putString(
                this,
                Global.VOICE_CHAT_EXPERT_NAME_KEY,
                talentDetailDataBean?.expert_nickname
            )
            Global.AGORA_EXPERT_NAME = talentDetailDataBean?.expert_nickname
            expert_name = talentDetailDataBean?.expert_nickname
            // The intro length is shown with an "s" suffix, so a value of 15 reads as "15s".
            tv_voice_time.text = "${talentDetailDataBean?.voice_intro_time}s"
        }
    }

    fun getDetailsByTalent(expert_id: String?) {
        // The result is applied inside runOnUiThread because the callback thread is not assumed to
        // be the main thread.
        HttpUtils.getDetailsByTalent(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread(Runnable {
                    talentDetailDataBean = data as TalentDetailBean.DataBean?
                    voiceUrl = talentDetailDataBean?.voice_intro
                    // Every successful load starts again from the 300-fen default. A server price
                    // that truncates to 0 keeps it: 0.5 gives toInt 0, so the price stays 300. A
                    // price of 200.0 replaces it and the label below shows 200.0 / 100 = "2.0".
                    talent_chat_price = 3.0.times(100.0)
                    if (talentDetailDataBean!!.chat_price.toInt() != 0) {
                        talent_chat_price = talentDetailDataBean?.chat_price
                    }
                    // The list is cleared and then the field is pointed at the server's list; the
                    // adapter receives that list separately through setNewData.
                    expertCertificationList.clear()
                    expertCertificationList =
                        talentDetailDataBean?.expert_certification as ArrayList<String>
                    certificationAdapter?.setNewData(talentDetailDataBean?.expert_certification as ArrayList<String>)
                    certificationAdapter?.notifyDataSetChanged()
                    photoList.clear()
                    photoRecyclerViewAdapter?.setNewData(talentDetailDataBean?.expert_picture as ArrayList<String>?)
                    photoList = talentDetailDataBean?.expert_picture as ArrayList<String>
                    photoRecyclerViewAdapter?.notifyDataSetChanged()
                    // Because the price is a Double, the label keeps its decimal: 300.0 becomes
                    // "3.0" yuan per minute.
                    val tvGoToVoiceChat: TextView = findViewById(R.id.tv_goToVoiceChat)
                    tvGoToVoiceChat.text = ("语音咨询(" + talent_chat_price!! / 100 + "元/分钟)")
                    // Runs the view binding again now that talentDetailDataBean is filled in.
                    setTalentData()
                })
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    // An expired login shows a toast, clears the stored user data and opens the
                    // login dialog.
                    AbScreenUtils.showToast(this@TarotistDetailActivity, "登录过期，请重新登录")
                    Global.clearUserData(this@TarotistDetailActivity)
                    Global.goToLoginDialog(this@TarotistDetailActivity)
                }
            }

            override fun onFail() {}
        })
    }

    /**
     * This has the same branches as getTalentChatStatusOpen. It reads the price from this page's
     * talent_chat_price and the avatar from its expert_avatar.
     */
    fun getTalentChatStatus(activity: Activity, expert_id: String?) {
        // Only the "1" (available) status continues the call flow; "2" shows a busy toast and "3"
        // shows an offline toast and registers a notice.
        HttpUtils.getExpChatStatus(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    val dataBean = data as TalentVoiceStatusBean.DataBean
                    voice_status = dataBean.voice_status
                    when (voice_status) {
                        "1" -> {
                            val free_time: String = SPUtils.getString(activity, Global.AGORA_FREE_TIME_KEY, "")
                            val isShowFreeTime = SPUtils.getBoolean(activity, Global.IS_SHOW_FREE_TIME_CHAT_KEY, false)
                            val isHadFreeTime = SPUtils.getBoolean(activity, Global.IS_HAD_FREE_TIME_KEY, false)
                            val noFreeTime = SPUtils.getBoolean(activity, Global.IS_NO_FREE_TIME_KEY, false)
                            Log.i(TAG, "isShowFreeTime" + isShowFreeTime)
                            Log.i(TAG, "isHadFreeTime" + isHadFreeTime)
                            Log.i(TAG, "noFreeTime" + noFreeTime)
                            // Three preference flags choose the path. Not yet shown plus free time
                            // available fetches the free time and then shows the confirm dialog.
                            // No free time goes straight to the wallet check. Any other
                            // combination fetches the free time and then goes to the wallet check
                            // with no dialog. For example, isShowFreeTime=false and
                            // isHadFreeTime=true take the first path.
                            if (!isShowFreeTime && isHadFreeTime) {
                                getExpFreeTimeOpen(activity, expert_id, expert_avatar, free_time, talent_chat_price, true)
                            } else if (noFreeTime) {
                                queryWalletBalance(activity, expert_id, expert_avatar, free_time, talent_chat_price)
                            } else {
                                getExpFreeTimeOpen(activity, expert_id, expert_avatar, free_time, talent_chat_price, false)
                            }
                        }
                        "2" -> AbScreenUtils.showToast(activity, "达人正在连麦中，请稍后尝试连麦~")
                        "3" -> {
                            AbScreenUtils.showToast(activity, "达人已离线，请等待达人空闲时连麦~")
                            // addExpertNotice then opens the shared status dialog in its empty
                            // state, whether the request succeeds or fails.
                            addExpertNotice(activity, expert_id!!)
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                    Global.clearUserData(activity)
                    Global.goToLoginDialog(activity)
                }
            }

            override fun onFail() {}
        })
    }

    /**
     * Called on every onResume, so the stored free time is current each time the page is shown.
     */
    fun getExpFreeTime() {
        HttpUtils.getFreeTime(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    val dataBean = data as FreeTimeBean.DataBean
                    freeTime = dataBean.total_time
                    Log.i(TAG, "---getExpFreeTime-----freeTime-----$freeTime")
                    // The value is also written through Global, in addition to this page's
                    // freeTime field.
                    Global.setAgoraFreeTime(this@TarotistDetailActivity, dataBean.total_time)
                }
            }

            override fun onLoginExpired() {
                runOnUiThread { }
            }

            override fun onFail() {}
        })
    }

    /**
     * The instance counterpart of requestVoiceConnectDataOpen; it also keeps the response in
     * voiceConnectDataBean.
     */
    fun requestVoiceConnectData(expert_id: String?) {
        HttpUtils.getCommToken(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                AbScreenUtils.showToast(this@TarotistDetailActivity, "拿到Token配置")
                voiceConnectDataBean = data as VoiceConnectDataBean.DataBean
                Logger.d("dataBean：$voiceConnectDataBean")
                Logger.d(
                    "配置：\nagora_app_id" + voiceConnectDataBean?.agora_app_id
                            + "\nagora_channel_name" + voiceConnectDataBean?.agora_channel_name
                            + "\nexpert_id" + expert_id + "\nexpert_id" + expert_avatar
                )
                // This stores the same Agora values that requestVoiceConnectDataOpen stores, using
                // this page's avatar.
                Global.setAgoraData(
                    this@TarotistDetailActivity,
                    voiceConnectDataBean?.agora_app_id,
                    voiceConnectDataBean?.agora_access_token,
                    voiceConnectDataBean?.agora_channel_name,
                    expert_id,
                    expert_avatar
                )
            }

            override fun onFail() {}

            override fun onLoginExpired() {}
        })
    }

    private fun setOnClickListener() {
        rl_goToVoiceChat.setOnClickListener(this)
        iv_talent_back.setOnClickListener(this)
        ll_voice_introduction.setOnClickListener(this)
        ll_follow.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        rl_goToChat.setOnClickListener(this)
        // The voice-call button is visible only when chat_open is exactly 1; null and every other
        // value hide it.
        if (chat_open != null && chat_open == 1) {
            rl_goToVoiceChat.visibility = View.VISIBLE
        } else {
            rl_goToVoiceChat.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        // Any tap that Global.isFastClick(500) reports as too soon is dropped before any branch
        // runs.
        if (Global.isFastClick(500)) {
            return
        }
        when (view?.id) {
            R.id.iv_talent_back -> finish()
            R.id.ll_voice_introduction -> {
                voicePlay(talentDetailDataBean?.voice_intro)
            }
            R.id.rl_goToVoiceChat -> {
                if (Global.isLogin(this)) {
                    // from 2 and from 3 each log a distinct analytics event; other values log
                    // none, and the status check runs either way.
                    if (from != null && from == 2) {
                        ToolAnalysisSDK.logCustomEvent("lm-tlwd-yuyinzixun", null)
                        Log.i("Superera_Log", "lm-tlwd-yuyinzixun")
                    } else if (from != null && from == 3) {
                        ToolAnalysisSDK.logCustomEvent("lm-zxwd-yuyinzixun", null)
                        Log.i("Superera_Log", "lm-zxwd-yuyinzixun")
                    }
                    // Passing this page uses the instance version, which reads the price from
                    // talent_chat_price.
                    getTalentChatStatus(this, expert_id)
                } else {
                    Global.goToLoginDialog(this)
                }
            }
            R.id.ll_follow -> {
                // This area only follows; unfollowing goes through the menu popup, which passes
                // the current state to followExpert.
                if (!hadFollow) {
                    followExpert(hadFollow)
                }
            }
            R.id.iv_menu -> {
                showMenuPopupWindow(hadFollow)
            }
            R.id.rl_goToChat -> {
                if (Global.isLogin(this)) {
                    // The text chat opens only for a logged-in user; otherwise a toast asks the
                    // user to log in again.
                    ChatActivity.launch(this, expert_id, expert_avatar)
                } else {
                    AbScreenUtils.showToast(
                        Global.getContext(), "登录信息过期，请重新登录!"
                    )
                }
            }
        }
    }

    /**
     * The parameter shadows the field: true means currently followed, so request type 2 (unfollow)
     * is sent, and false sends type 1 (follow).
     */
    private fun followExpert(hadFollow: Boolean) {
        if (STATE_FOLLOW_EXPERT == 0) {
            STATE_FOLLOW_EXPERT = 1
            // Any earlier dialog is dismissed before the reference is replaced, so a dialog that
            // is still showing does not lose its only reference.
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog(this, R.style.TrasnsparentBgDialog)
            loadingDialog!!.show()
            HttpUtils.getFollowInfo(this, expert_id,
                if (hadFollow) 2 else 1,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        // On success the button flips to the opposite of the state the request
                        // started from.
                        setFollowButtonState(!hadFollow)

                        loadingDialog?.dismiss()
                        STATE_FOLLOW_EXPERT = 0
                    }

                    // On failure the toast text depends on whether an unfollow or a follow failed,
                    // and the state and flag are left as they were.
                    override fun onFail() {
                        val text = if (hadFollow) "取消关注失败，请稍后重试！" else "关注失败，请稍后重试！"
                        Toast.makeText(this@TarotistDetailActivity, text, Toast.LENGTH_SHORT).show()
                        loadingDialog?.dismiss()
                        STATE_FOLLOW_EXPERT = 0
                    }

                    override fun onLoginExpired() {
                        Global.clearUserData(this@TarotistDetailActivity)
                        Toast.makeText(this@TarotistDetailActivity, "登录过期，请重新登录！", Toast.LENGTH_SHORT).show()
                        loadingDialog?.dismiss()
                        STATE_FOLLOW_EXPERT = 0
                    }
                })
        }
    }

    private fun showMenuPopupWindow(hadFollow: Boolean) {
        // A new popup is built on every tap so that it carries the current follow state; any old
        // one is dismissed first.
        if (null != tarotistDetailMenuPopupWindow) {
            tarotistDetailMenuPopupWindow?.dismiss()
        }
        tarotistDetailMenuPopupWindow = TarotistDetailMenuPopupWindow(this)
        tarotistDetailMenuPopupWindow?.setHadFollow(hadFollow)
        // The popup hands back the follow state it was built with, and followExpert turns that
        // into follow or unfollow.
        tarotistDetailMenuPopupWindow?.setOnClickItemListener { hadFollow ->
            followExpert(hadFollow)
            tarotistDetailMenuPopupWindow?.dismiss()
        }
        // Measuring with UNSPECIFIED gives the popup's natural width before it is shown, which the
        // offset below needs.
        tarotistDetailMenuPopupWindow?.getContentView()?.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The offset lines up the right edges of the popup and the menu icon: an icon 48 px wide
        // and a popup 300 px wide give 48 − 300 = −252, so the popup extends to the left.
        val xOffset = iv_menu.width - tarotistDetailMenuPopupWindow?.getContentView()!!
            .getMeasuredWidth()
        tarotistDetailMenuPopupWindow?.showAsDropDown(iv_menu, xOffset, 0)
    }

    override fun onResume() {
        super.onResume()
        // Both refreshes run each time the page returns, so changes made on other screens show up
        // here.
        getExpFreeTime()
        getFollowInfo()
    }

    private fun playVoice(voiceUrl: String?) {
        try {
            Log.i("Tarot-Android", "----------playVoice-----voiceUrl: -----" + voiceUrl + "----------")
            if (null == mMediaPlayer) {
                mMediaPlayer = MediaPlayer()
            }
            // MediaPlayer accepts setDataSource only in the Idle state, and reset puts a reused
            // player back into it.
            mMediaPlayer!!.reset()
            //设置要播放的文件
            mMediaPlayer!!.setDataSource(voiceUrl)
            // prepareAsync returns at once; playback starts only when the prepared listener fires.
            mMediaPlayer!!.prepareAsync();
            mMediaPlayer!!.setOnPreparedListener { mMediaPlayer!!.start() }
            mMediaPlayer!!.setOnCompletionListener { Toast.makeText(this, "语音播放完毕！", Toast.LENGTH_SHORT).show() }
        } catch (e: IOException) {
            // After an IOException the player is released and set to null, so the next voicePlay
            // builds a new one.
            e.printStackTrace()
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop();
            }
            mMediaPlayer!!.reset();
            mMediaPlayer!!.release();
            mMediaPlayer = null
            Toast.makeText(this, "语音播放失败！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * There are four cases. A new URL resets the player and probes it. The same URL while playing
     * pauses it. The same URL while paused resumes it. The same URL otherwise probes it again. The
     * first tap after the details load takes the last path, because the detail callback has
     * already set voiceUrl to the intro URL.
     */
    fun voicePlay(voice_url: String?) {
        Log.i(TAG, "----voicePlay----$voice_url")
        if (null == mMediaPlayer) {
            mMediaPlayer = MediaPlayer()
        }
        if (this.voiceUrl != voice_url) {
            this.voiceUrl = voice_url
            if (null != mMediaPlayer) {
                mMediaPlayer!!.reset()
            }
            Toast.makeText(this, "语音正在加载中~", Toast.LENGTH_SHORT).show()
            checkIfStartPlayVoice(this.voiceUrl)
        } else {
            if (null != mMediaPlayer && mMediaPlayer!!.isPlaying) {
                stopPlayVoice()
            } else {
                if (null != mMediaPlayer && isVoicePause) {
                    continuePlayVoice()
                } else {
                    Toast.makeText(this, "语音正在加载中~", Toast.LENGTH_SHORT).show()
                    checkIfStartPlayVoice(this.voiceUrl)
                }
            }
        }
    }

    private fun stopPlayVoice() {
        // currentPosition is in milliseconds, the unit seekTo expects in continuePlayVoice.
        playingProgress = mMediaPlayer!!.currentPosition
        isVoicePause = true
        mMediaPlayer!!.pause();
    }

    private fun continuePlayVoice() {
        isVoicePause = false
        // Seeks to the saved position first so that playback resumes where it was paused.
        mMediaPlayer!!.seekTo(playingProgress)
        mMediaPlayer!!.start()
    }


    /**
     * 检查URL连接，是否能打开。
     */
    private fun checkIfStartPlayVoice(voiceUrl: String?) {
        // The URL is checked on the executor because Android does not allow network I/O on the
        // main thread. Message 2001 (reachable) makes the handler call playVoice, and 2002 shows a
        // network toast.
        Log.i(TAG, "-----voiceUrl-----$voiceUrl")
        if (executorService == null) executorService = Executors.newSingleThreadExecutor()
        executorService?.execute {
            // The field is set again on the worker thread, so the handler's playVoice reads the
            // URL that was probed.
            this.voiceUrl = voiceUrl
            if (ConsultDetailActivity.getUrlConnectionState(voiceUrl)) {
                myHandler?.sendEmptyMessage(2001)
            } else {
                myHandler?.sendEmptyMessage(2002)
            }
        }
    }

    /**
     * 获取URL连接状态
     *
     * @param address 音频播放地址
     * @return true：成功，false ：失败
     */
    private fun getUrlConnectionState(address: String?): Boolean {
        try {
            val url = URL(address)
            val conn = url.openConnection() as HttpURLConnection
            conn.useCaches = false// 不使用缓存
            conn.connectTimeout = 2000// 连接超时时间
            conn.readTimeout = 2000// 读取超时时间
            conn.connect()
            val status = conn.responseCode
            Log.i(TAG, status.toString() + "")
            return status == 200
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Holding the page through a WeakReference lets a queued message not keep a closed page in
     * memory.
     */
    class MyHandler(context: Context) : Handler() {
        private val reference: WeakReference<Context> = WeakReference(context)

        /**
         * Messages on a page that is gone or already destroyed are dropped before the switch.
         */
        override fun handleMessage(msg: Message) {
            if (reference.get() != null) {
                val activity = reference.get() as TarotistDetailActivity?
                if (activity == null || activity.isDestroyed) return
                when (msg.what) {
                    2001 -> activity?.playVoice(activity.voiceUrl)
                    2002 -> Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued 2001 or 2002 messages are removed before the player is released, so none of them
        // reach the page after this point.
        myHandler?.removeCallbacksAndMessages(null)
        // shutdown stops new probes from starting; a probe that is already running can still
        // finish.
        executorService?.shutdown()
        if (null != mMediaPlayer) {
            mMediaPlayer!!.stop() // if idle is illegal;if paused or stopped,no more playing;if started,can be paused.
            mMediaPlayer!!.reset() // then it will be idle state.
            // release frees the player's native resources; the player cannot be used after this.
            mMediaPlayer!!.release()
        }
        if (null != tarotistDetailMenuPopupWindow) {
            tarotistDetailMenuPopupWindow?.dismiss()
        }
        if (null != loadingDialog) {
            loadingDialog?.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs the page-arrival event every time the page becomes visible, including returns from
        // other screens.
        ToolAnalysisSDK.logCustomEvent("lm-dr-yemiandaoda", null)
        Log.i("Superera_Log", "lm-dr-yemiandaoda")
    }

    companion object {
        var TAG = "TarotistDetailActivity"
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var EXPERT_AVATAR_KEY = "EXPERT_AVATAR_KEY"
        var CHAT_OPEN_KEY = "CHAT_OPEN_KEY"
        var FROM_KEY = "FROM_KEY"
        var instance: TarotistDetailActivity? = null
        /**
         * This static AlertDialog is separate from the instance field loadingDialog (a
         * LoadingDialog); the companion steps show it and dismiss it as the call flow moves on.
         */
        var loadingDialog: AlertDialog? = null
        var multipleStatusView: MultipleStatusView? = null
        /**
         * Builds the intent with the four extras that initData reads back under the same keys.
         */
        fun launch(context: Context?, expert_id: String?, expert_avatar: String?, chat_open: Int?, from: Int) {
            val intent = Intent(context, TarotistDetailActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(CHAT_OPEN_KEY, chat_open)
            intent.putExtra(FROM_KEY, from)
            context?.startActivity(intent)
        }

        /**
         * "before" shows the loading state and "after" shows the empty state; any other type shows
         * neither. Each call builds a new dialog and stores it in the static field.
         */
        fun showloadingDialog(activity: Activity?, type: String) {
            val inflate: View =
                LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
            loadingDialog =
                AlertDialog.Builder(activity!!)
                    .setView(inflate)
                    .create()
            multipleStatusView = inflate.findViewById(R.id.multipleStatusView)
            if (type == "before") {
                multipleStatusView?.showLoading()
            } else if (type == "after") {
                multipleStatusView?.showEmpty()
            }
            // The dialog cannot be dismissed by the back button or by a touch outside, so only
            // code can close it.
            loadingDialog?.setCancelable(false)
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.show()
            AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
        }

        /**
         * Success and failure both lead to the same "after" dialog; only an expired login leads
         * somewhere else.
         */
        fun addExpertNotice(activity: Activity, expert_id: String) {
            HttpUtils.addExpertNotice(expert_id, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    showloadingDialog(activity, "after")
                }

                override fun onFail() {
                    showloadingDialog(activity, "after")
                }

                override fun onLoginExpired() {
                    Global.clearUserData(activity)
                    Global.goToLoginDialog(activity)
                }
            })
        }

        /**
         * 免费连麦时长确认弹框
         */
        fun showReserveSuccessDialog(
            activity: Activity?,
            expert_id: String?,
            expert_avatar: String?,
            freeTime: String?,
            chat_price: Double?
        ) {
            // Any shared loading dialog is closed first. The HTML text shows the minutes in
            // purple, so a freeTime of "10" shows as 10 free minutes. Confirming sets
            // IS_SHOW_FREE_TIME_CHAT_KEY to true, which makes the status check skip this dialog on
            // later taps, and then moves on to the wallet check.
            loadingDialog?.dismiss()
            val inflate: View =
                LayoutInflater.from(activity).inflate(R.layout.dialog_balance_num, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity!!)
                .setView(inflate)
                .create()
            val balance = "${freeTime}分钟免费连麦时长"
            val text = "您有<font  size=\"16\" color = \"#7643E6\">$balance</font>可用确认连麦吗？"
            inflate.findViewById<TextView>(R.id.tv_balance).text =
                Html.fromHtml(text)

            var freeTime: String = SPUtils.getString(activity, Global.AGORA_FREE_TIME_KEY, "")
            inflate.findViewById<Button>(R.id.tv_sure_dialog_balance_num).setOnClickListener {
                SPUtils.putBoolean(activity, Global.IS_SHOW_FREE_TIME_CHAT_KEY, true)
                queryWalletBalance(activity, expert_id, expert_avatar, freeTime, chat_price)
                dialog.dismiss()
            }

            inflate.findViewById<TextView>(R.id.tv_cancel_dialog_balance_num)
                .setOnClickListener { dialog.dismiss() }
            inflate.findViewById<ImageView>(R.id.iv_close_dialog_balance_num)
                .setOnClickListener { dialog.dismiss() }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }

        fun showReserveSuccessDialogOpen(
            activity: Activity?,
            expert_id: String?,
            expert_avatar: String?,
            freeTime: String,
            chat_price: Double
        ) {
            // The pay item comes from SplashActivity's cached list, through getPayInfoItem with
            // the arguments 3 and 0.
            val payInfoBean: PayItemListBean.DataBean.ItemsBean =
                SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0)
            var item_id = payInfoBean.id


            loadingDialog?.dismiss()

            val inflate: View =
                LayoutInflater.from(activity).inflate(R.layout.dialog_balance_num, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity!!)
                .setView(inflate)
                .create()
            // This dialog opens when the balance does not cover five minutes; its confirm button
            // opens the recharge dialog instead of a call.
            val text = "当前可连麦时长低于5分钟，请充值后发起连麦"
            inflate.findViewById<TextView>(R.id.tv_balance).text =
                Html.fromHtml(text)
            inflate.findViewById<Button>(R.id.tv_sure_dialog_balance_num).setOnClickListener {
                if (activity.isDestroyed) {
                    Log.i(TAG, "activity.isDestroyed")
                    Log.i(TAG, activity.localClassName)
                }
                // The price is truncated to Int before it is passed, so 300.0 goes in as 300.
                // Every Pay callback except login expiry does nothing.
                Pay.showBalanceRechargeDialog(activity, item_id, chat_price.toInt(), object : Pay.PayCallBack {
                    override fun onPaySuccess() {
                    }

                    override fun onPayFail() {

                    }

                    override fun onPayCancel() {

                    }

                    override fun onLoginExpired() {
                        activity.runOnUiThread {
                            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                            Global.clearUserData(activity)
                            Global.goToLoginDialog(activity)
                        }
                    }

                    override fun onBack() {

                    }
                })
                dialog.dismiss()
            }
            inflate.findViewById<TextView>(R.id.tv_cancel_dialog_balance_num)
                .setOnClickListener { dialog.dismiss() }
            inflate.findViewById<ImageView>(R.id.iv_close_dialog_balance_num)
                .setOnClickListener { dialog.dismiss() }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }

        fun queryWalletBalance(
            activity: Activity,
            expert_id: String?,
            expert_avatar: String?,
            freeTime: String?,
            chat_price: Double?
        ) {
            val callback: HttpUtils.HttpCallback = object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    activity.runOnUiThread(Runnable {
                        // HttpUtils.queryWalletBalance hands the balance (fen) as a Long.
                        val wallet_user_time: Long = data as Long
                        // The call goes ahead only if the balance is strictly above five minutes
                        // of price. At 300 fen per minute the threshold is 1500, so a balance of
                        // 1600 requests connection data and a balance of 1500 opens the recharge
                        // dialog. A null price gives a threshold of 0.
                        val fiveMinutePrice = chat_price?.toLong()?.times(5) ?: 0L
                        if (wallet_user_time > fiveMinutePrice) {
                            // A free time that is null or not a number becomes 0.
                            val freeTimeInt: Int = freeTime?.toIntOrNull() ?: 0
                            requestVoiceConnectDataOpen(
                                activity, expert_id,
                                expert_avatar, freeTimeInt, wallet_user_time, chat_price ?: 0.0
                            )
                        } else {
                            showReserveSuccessDialogOpen(
                                activity, expert_id, expert_avatar,
                                freeTime ?: "", chat_price ?: 0.0
                            )
                        }
                    })
                }

                override fun onFail() {
                    activity.runOnUiThread { AbScreenUtils.showToast(activity, "网络错误") }
                }

                override fun onLoginExpired() {
                    activity.runOnUiThread {
                        AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                        Global.clearUserData(activity)
                        Global.goToLoginDialog(activity)
                    }
                }
            }
            // The request takes no expert id; it fetches the wallet balance of the logged-in user.
            HttpUtils.queryWalletBalance(callback)
        }

        fun getTalentChatStatusOpen(
            activity: Activity,
            expert_id: String?,
            expert_avatar: String?,
            expert_name: String?,
            chat_price: Double?,
            chat_open: Int
        ) {
            // The first check is that the expert allows calls. The second is that Global.is_count
            // is 1; any other value shows a toast saying a call is already in progress.
            if (chat_open == 1) {
                if (Global.is_count == 1) {
                    showloadingDialog(activity, "before")
                    var callback: HttpUtils.HttpCallback = object : HttpUtils.HttpCallback {
                        override fun onSuccess(data: Any?) {
                            // Each callback path dismisses the "before" loading dialog shown above
                            // before doing anything else.
                            loadingDialog?.dismiss()
                            val queryWalletBalanceBean: TalentVoiceStatusBean.DataBean =
                                data as TalentVoiceStatusBean.DataBean

                            when (queryWalletBalanceBean.voice_status) {
                                "1" -> {
                                    val free_time = SPUtils.getString(activity, Global.AGORA_FREE_TIME_KEY, "")
                                    val isShowFreeTime = SPUtils.getBoolean(activity, Global.IS_SHOW_FREE_TIME_CHAT_KEY, false)
                                    val isHadFreeTime = SPUtils.getBoolean(activity, Global.IS_HAD_FREE_TIME_KEY, false)
                                    val noFreeTime = SPUtils.getBoolean(activity, Global.IS_NO_FREE_TIME_KEY, false)
                                    Log.i(TAG, "isShowFreeTime" + isShowFreeTime)
                                    Log.i(TAG, "isHadFreeTime" + isHadFreeTime)
                                    Log.i(TAG, "noFreeTime" + noFreeTime)
                                    // This is the same decision as in getTalentChatStatus, but it
                                    // uses the price passed in rather than the page's
                                    // talent_chat_price.
                                    if (!isShowFreeTime && isHadFreeTime) {
                                        getExpFreeTimeOpen(activity, expert_id, expert_avatar, free_time, chat_price, true)
                                    } else if (noFreeTime) {
                                        queryWalletBalance(activity, expert_id, expert_avatar, free_time, chat_price)
                                    } else {
                                        getExpFreeTimeOpen(activity, expert_id, expert_avatar, free_time, chat_price, false)
                                    }
                                }
                                "2" -> AbScreenUtils.showToast(activity, "达人正在连麦中，请稍后尝试连麦~")
                                "3" -> {
                                    AbScreenUtils.showToast(activity, "达人已离线，请等待达人空闲时连麦~")
                                    // The non-null assertion means a null expert id stops here,
                                    // before the notice request is sent.
                                    var expert_id: String = expert_id!!
                                    addExpertNotice(activity, expert_id)
                                }
                                else -> {
                                }
                            }
                        }

                        override fun onFail() { loadingDialog?.dismiss() }
                        override fun onLoginExpired() {
                            loadingDialog?.dismiss()
                            activity.runOnUiThread {
                                AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                                Global.clearUserData(activity)
                                Global.goToLoginDialog(activity)
                            }
                        }
                    }
                    HttpUtils.getExpChatStatus(expert_id, callback)
                } else {
                    AbScreenUtils.showToast(activity, "您正在连麦中，请稍后再试~")
                }
            } else {
                AbScreenUtils.showToast(activity, "达人暂无连麦权限~")
            }
        }

        /**
         * freeTimeType true shows the confirm dialog with the server's total_time. False goes
         * straight to the wallet check, and only when activity is not null. A failed request ends
         * the flow with no message.
         */
        fun getExpFreeTimeOpen(
            activity: Activity?,
            expert_id: String?,
            expert_avatar: String?,
            free_time: String,
            chat_price: Double?,
            freeTimeType: Boolean
        ) {
            val callback: HttpUtils.HttpCallback = object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    var freeTimeDataBean: FreeTimeBean.DataBean = data as FreeTimeBean.DataBean
                    var freeTime = freeTimeDataBean.total_time
                    Log.i(TAG, "---getExpFreeTimeOpen-----freeTime-----$freeTime")
                    if (freeTimeType) {
                        showReserveSuccessDialog(activity, expert_id, expert_avatar, freeTime, chat_price)
                    } else if (activity != null) {
                        queryWalletBalance(activity, expert_id, expert_avatar, freeTime, chat_price)
                    }
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread {
                        AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                        Global.clearUserData(activity)
                        Global.goToLoginDialog(activity)
                    }
                }
            }
            HttpUtils.getFreeTime(expert_id, callback)
        }

        /**
         * The last step of the call chain: it stores the returned app id, access token and channel
         * name together with the expert id and avatar through Global.setAgoraData. Nothing here
         * opens a call screen.
         */
        fun requestVoiceConnectDataOpen(
            activity: Activity?,
            expert_id: String?,
            expert_avatar: String?,
            freeTime: Int,
            wallet_user_time: Long,
            chat_price: Double
        ) {
            val callback: HttpUtils.HttpCallback = object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    AbScreenUtils.showToast(activity, "拿到Token配置")
                    val dataBean: VoiceConnectDataBean.DataBean = data as VoiceConnectDataBean.DataBean
                    Logger.d("dataBean：$dataBean")
                    Logger.d(
                        "配置：\nagora_app_id" + dataBean.agora_app_id
                                + "\nagora_channel_name" + dataBean.agora_channel_name
                                + "\nexpert_id" + expert_id + "\nexpert_id" + expert_avatar
                    )
                    Global.setAgoraData(
                        activity,
                        dataBean.agora_app_id,
                        dataBean.agora_access_token,
                        dataBean.agora_channel_name,
                        expert_id,
                        expert_avatar
                    )
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread {
                        AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                        Global.clearUserData(activity)
                        Global.goToLoginDialog(activity)
                    }
                }
            }
            HttpUtils.getCommToken(expert_id, callback)
        }
    }
}
