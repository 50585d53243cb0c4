/*
 * Drives a home tab that shows a daily fortune summary, a configurable icon grid, banners, an
 * online voice-room list and a recommended-expert list, and turns taps on them into screen
 * launches or login prompts. onViewCreated wires the lists, the refresh layout and the click
 * routing, and refreshData and onResume then start the requests. Callbacks write into
 * fragment-held lists that the adapters share (scoreList, voiceRoomList, talentDataList,
 * homeIconDetails) and then notify those adapters. Many reloads travel as EventBus events handled
 * in onEvent; registration lasts from onCreateView to onDestroyView, so posts that must survive a
 * gap are sticky, and onEvent removes each sticky event it handles. A medium-risk check hides the
 * promotional parts, and hideMediumRiskViews runs at the end of several UI updates so it overrides
 * them. A/B results choose between two fortune layouts, two top banners and two voice-room list
 * styles.
 */
package com.norvanex.zhunzhun.fragment

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.luck.picture.lib.tools.ScreenUtils
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter2
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.adapter.StarAdapter
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.function.voiceRoom.NewVoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.ConstellationFunctionListener
import com.norvanex.zhunzhun.widget.ConstellationFunctionsView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvanex.zhunzhun.BuildConfig
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.FastTestActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.ReportActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.StarLuckDetailActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.NewUserCoupon
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.ReviewResultBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.events.RefreshAbEvent
import com.norvanex.zhunzhun.events.RefreshHomeArchiveEvent
import com.norvanex.zhunzhun.events.RefreshHomeSlideEvent
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment.OnListFragmentInteractionListener
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA
import com.norvanex.zhunzhun.function.robotChat.RobotChatActivity
import com.norvanex.zhunzhun.function.robotChat.bean.BotConfigInfo
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomPermissionManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveTopicTracking
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomABTest
import com.norvanex.zhunzhun.function.voiceRoom.activity.OnlineVoiceRoomListActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.widget.ExpandableView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException

/**
 * 星座样式C
 */
class NewConstellationFragmentC : BaseFragment(), View.OnClickListener ,
    ObservableScrollView.ScrollViewListener{

    /**
     * Codes stored in AnyEvent.state and matched in onEvent. REFRESH_VOICE_ROOM_LIST_UI,
     * REFRESH_CONSTELLATION_LIST_UI, REFRESH_FLOATING_BANNER and REMOVE_VOICE_ROOM_LIST_UI each
     * have a branch there. 1601 is also written as a bare number by onResume and
     * getBotConfigInfoData, and it reaches the same branch as REFRESH_PAGE_UI.
     */
    companion object {
        const val REFRESH_PAGE_UI = 1601
        const val REFRESH_NEW_USER_ITEM_UI = 1602
        const val REFRESH_VOICE_ROOM_LIST_UI = 1603
        const val REMOVE_VOICE_ROOM_LIST_UI = 1604
        const val REFRESH_FLOATING_BANNER = 1605
        const val REFRESH_CONSTELLATION_LIST_UI = 1606

        /**
         * Used as the page name in the analytics calls that take one and as the channel of several
         * login requests, so renaming the class changes the values that are reported.
         */
        val TAG: String = NewConstellationFragmentC::class.java.simpleName
        /**
         * Gives today's weekday as a string from "1" for Monday to "7" for Sunday. On a Wednesday
         * DAY_OF_WEEK is 4, minus 1 gives 3, and weekDays[3] is "3". Any exception returns the
         * four-letter text "null" rather than a null reference, so callers always get a String.
         */
        @JvmStatic
        fun dayForWeek(): String {
            try {
                val weekDays = arrayOf("7", "1", "2", "3", "4", "5", "6")
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val cal = Calendar.getInstance()
                cal.time = Date()
                // Calendar counts from Sunday (1); Sunday maps to "7"
                val day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1
                // The guard keeps the index at 0 or above. DAY_OF_WEEK runs from 1 to 7, so the
                // index lies in 0..6, inside the seven-entry array.
                return weekDays[if (day_of_week < 0) 0 else day_of_week]
            } catch (e: Exception) {
                return "null"
            }
        }

        /**
         * Opens the astrolabe question screen for the signed-in user's own chart. A guest is sent
         * to login with source "astrolabe_natal". A user who lacks full birth data goes to the
         * info form, prefilled with their own archive. Only a user with complete data reaches the
         * question screen; birthday, place, name, sex and avatar come from Global, and archive_id
         * is 0, the same id that onClick's bottom button uses for the user's own archive.
         */
        fun gotoAstrolabeQA(activity: Activity) {
            if (Global.isLogin(activity)) {
                if (!Global.hadAllInfo(activity)) {
                    AstrolabeAddInfoActivity.launch(activity, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                } else {
                    //进入星盘问答
                    val astrolabeDrawInfoReq = AstrolabeDrawInfoReq().apply {
                        birthday = Global.dateConversion(Global.BIRTHDAY)
                        birth_area = Global.BIRTH_PLACE
                        name = Global.getUserArchiveName(activity)
                        sex = Global.SEX
                        archive_id = 0
                        avatar = Global.USER_AVATAR
                    }
                    AstrolabeAskMainActivity.launch(activity, Gson().toJson(astrolabeDrawInfoReq))

                }
            } else {
                val loginParamsBean = LoginParamsBean().apply {
                    login_source = "astrolabe_natal"
                }
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }
        }

        /**
         * Shows a confirmation before the birth-info form. The builder line force-unwraps
         * activity, so callers must pass a live Activity. Cancel and outside touches are switched
         * off, so only the two buttons close the dialog. OK dismisses it and then opens the form
         * prefilled with the user's own archive; Cancel only dismisses it.
         */
        fun showSecondSureDialog(activity: Activity?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_second_sure_constellation, null)
            val secondSureDialog = AlertDialog.Builder(activity!!)
                    .setView(view)
                    .create()
            val btnOk: Button = view.findViewById(R.id.btn_dialog_perfect_info)
            val btnCancel: Button = view.findViewById(R.id.btn_dialog_cancel)
            btnOk.setOnClickListener {
                secondSureDialog.dismiss()
                AstrolabeAddInfoActivity.launch(activity, Gson().toJson(ArchiveListBean.mySelfArchiveData))
            }
            btnCancel.setOnClickListener {
                secondSureDialog.dismiss()
            }
            secondSureDialog.setCancelable(false)
            secondSureDialog.setCanceledOnTouchOutside(false)
            secondSureDialog.show()
            AskQuestionsActivity.setCustomAttribute(secondSureDialog, activity)
        }

        /**
         * Returns the Chinese label (wealth, career or love) of the lowest of three scores. With
         * love 80, career 60 and money 70, love > career and money > career, so the result is
         * career. On ties wealth wins, and love wins over career: 60, 60, 70 gives love, and 50,
         * 70, 50 gives wealth. onClick passes in the three progress bars to build a preset
         * question.
         */
        fun getMinimumType(loveScore: Int, careerScore: Int, moneyScore: Int): String {
            var minimumType = "财富"
            if (loveScore > careerScore) {
                if (moneyScore > careerScore) {
                    minimumType = "事业"
                }
            } else {
                if (moneyScore > loveScore) {
                    minimumType = "爱情"
                }
            }
            return minimumType
        }
    }

    private var STATE_GET_LUCK_OF_TRANSIT = 0 // 获取运势状态
    private var STATE_GET_SIGN_IN_DATA = 0
    private var STATE_BOTTOM_BTN = 0  // 底部按钮状态 0 1 2
    private var STATE_BOTTOM_BTN_UNLOGIN = 0
    private var STATE_BOTTOM_BTN_NOUSERINFO = 1
    private var STATE_BOTTOM_BTN_HASUSERINFO = 2

    /**
     * Screen y of the expert list's top visible item, written by that list's scroll listener when
     * scrolling stops.
     */
    private var offset = 0
    /**
     * Sent as the only type in getTypesReportListData's request.
     */
    private var report_type = 2
    /**
     * Items of the report banner. getTypesReportListData replaces the contents from the server,
     * and setBannerData then appends one fixed entry before handing this list to the banner
     * adapter.
     */
    private var report_list : ArrayList<ReportBean> = ArrayList()
    /**
     * Passed to StarLuckDetailActivity together with the tapped star's index and the current date.
     */
    private var transit_type = 0
    /**
     * Base channel name. The init block appends the build type and version, and queryUserReq sends
     * the result to AskQuestionsActivity and to the login screen.
     */
    private var channel  = "NewConstellationFragmentC"
    /**
     * Click callback for the report banner, built in setBannerData and given to that banner's
     * adapter.
     */
    private var listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener? = null
    private var luckList : MutableList<GetLuckOfTransitBeanResp.LuckList> = ArrayList()
    /**
     * Backing list of StarAdapter, which is constructed on this same instance.
     */
    private var starList : MutableList<GetLuckOfTransitBeanResp.StarData> = ArrayList()
    /**
     * Holds the five fortune aspects in the fixed order love, career, wealth, social, study. Both
     * progress adapters and FortuneProgressActivity.open read this one instance. Because it is a
     * val, setPageInfo clears and refills it in place and then notifies both adapters.
     */
    private val scoreList : MutableList<GetDailyFortuneSummaryBean.ScoreBean> = ArrayList()

    // adapter
    private var adapter: NewConstellationFragmentAdapterA? = null
    private var talentAdapter : NewHomeFragmentRecyclerViewAdapterA ? = null     // 内容流
    private var voiceRoomListAdapter : VoiceRoomListAdapter ? = null     // 语聊房
    private var newVoiceRoomListAdapter : NewVoiceRoomListAdapter ? = null     // 语聊房

    /**
     * Adapters for the answer banner and the floating banner. Each call of setAnswerBannerData or
     * setFloatBannerData(list) builds a new one.
     */
    private var answerBannerAdapter: BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
    private var floatBannerAdapter: BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
    private var astrolabeProgressAdapter: AstrolabeProgressAdapter? = null
    private var astrolabeProgressAdapter2: AstrolabeProgressAdapter2? = null
    /**
     * Exposure trackers bound to the expert list and the voice-room list. A tracker is recreated
     * whenever its list is set up, the old tracker's listeners are removed first, and
     * onDestroyView drops both.
     */
    private var talentExposeUtil: RecyclerViewExposeUtil? = null
    private var voiceRoomExposeUtil: RecyclerViewExposeUtil? = null
    private var isFirstRecharge = false
    /**
     * Picks the branch in changeTab. Values 0, 1, 2 and 3 each mark one of view1..view4 as
     * selected, and 3 also shifts the date by one step. Any other value leaves the markers as they
     * are but still loads the fortune.
     */
    private var currentSelectTab = 0
    private var starAdapter: StarAdapter? = null
    private var remain_time = 0L
    /**
     * Shared data of whichever voice-room adapter is active. Both adapter constructors receive
     * this very list, so loads and removals change it in place and then call notify. The exposure
     * and click handlers index into it by adapter position.
     */
    private var voiceRoomList: ArrayList<VoiceRoomListBean.DataBean> = ArrayList()  // 语聊房
    /**
     * Holds coupon_consume_state from getNewUserState. A value of 0 lets the coupon button open
     * the welfare page; any other value shows a used-up toast instead.
     */
    private var newUserCouponState = 0
    /**
     * Stays true until the first successful fortune response. setDataPageInfo passes it to
     * changeTab as reBindData, so the fortune reloads on each resume until one load succeeds.
     */
    var isFirstLuckLoad = true     // 第一次加载
    /**
     * Set by ssdLandingABTest. requestAnswerBanner does nothing while this is false.
     */
    private var isLandingTestGroup = false // 落地页实验组
    private var isVoiceRoomGroup = false // 语聊房实验组
    /**
     * When true, setPageInfo and myUIWithArchive show layout_luck_of_astrolabe2; when false they
     * show layout_luck_of_astrolabe. ssdFortuneABTest sets it.
     */
    private var isFortuneTestGroup = false // 运势模块A/B实验组
    /**
     * Set from a RefreshAbEvent and cleared after a successful icon load from the server. onResume
     * passes it as withoutCache, so a refresh requested while the view was gone still happens when
     * the user returns.
     */
    private var isNeedRefreshZhunHomeIcon = false // 准准星页是否需要刷新homeIcon
    /**
     * Icons currently in the function grid. setAppHomeIconUI replaces them only when a response
     * holds at least one icon.
     */
    private var homeIconDetails: MutableList<HomeIconInfoBean.Data.HomeIconDetails> =
        ArrayList()
    private var rootView: View? = null
    // 底部上滑相关
    private var touchStartX = 0f
    /**
     * Raw touch-down point on the expert list. Each move is compared against it to spot a sideways
     * or downward drag that should cancel a pending slide-up jump.
     */
    private var touchStartY = 0f
    /**
     * Reset to false once a slide-up jump completes.
     */
    private var isSlideUpTriggered = false
    /**
     * Lazy because a Context exists only after attach. The first read happens inside a touch
     * event, by which time the fragment is attached.
     */
    private val mTouchSlop: Int by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }
    /**
     * Trace ids that pair an entry's exposure report with its later click report. setPageInfo
     * renews homeFortuneTraceId each time it draws a fortune, and the fortune click sends the
     * current one.
     */
    internal var homeDailySignTraceId = ExposeManager.getInstance().getUUID()
    private var homeFortuneTraceId = ExposeManager.getInstance().getUUID()
    /**
     * Set when a slide-up jump leaves this tab. The next onResume scrolls to the top once and
     * clears it.
     */
    private var isScrollToTop = false
    /**
     * At most one countdown runs at a time: initTimer creates one only while this is null. onPause
     * cancels and clears it, so the next updateNewUserItemUI starts again from the server's
     * remain_time.
     */
    private var newUserTimer: CountDownTimer? = null
    private var currentPosition: Int = 0

    // 语聊房页码
    private var voiceRoomCurrentPageNum = 0
    // 上报过的语聊房列表
    private var voiceRoomExposedTraceIDSet: MutableSet<String> = LinkedHashSet()
    /**
     * Trace ids of experts that have already been reported; the voice-room set above works the
     * same way. An item seen again after scrolling, or after resetExposeData, is skipped while its
     * trace id is in the set.
     */
    private var talentExposedTraceIDSet: MutableSet<String> = LinkedHashSet()
    // 语聊房每页数量
    private var voice_room_page_size = 20
    // 戳 的 底部数据
    private var talentDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Sent as the list type in the recommend request and in each expert click report.
     */
    private var talentType: Int = 6
    /**
     * Reused two-slot buffer for getLocationOnScreen in the expert list's scroll listener.
     */
    private val outLocation = IntArray(2)
    /**
     * The page_version of the last recommend response, sent back on the next request. It is empty
     * before the first response.
     */
    private var pageVersion: String = ""
    /**
     * More icons than this shows the two-dot page indicator: 11 icons show it, 10 hide it.
     */
    private val PAGE_MAX_SIZE = 10

    /**
     * Completes a successful slide-up. It re-shows the bottom tip, reports success, and asks
     * MainActivity to switch tabs; the cast is safe-call, so outside MainActivity no switch
     * happens but the resets still run. It then closes the footer, scrolls both the scroll view
     * and the refresh layout to the top, and sets isScrollToTop so that onResume scrolls to the
     * top again when the user comes back.
     */
    private fun executeJumpToConsult() {
        requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.visible()
        SensorsDataAnalysis.Universal_Click(TAG, "button_slide_jump_success")
        (activity as? MainActivity)?.changeHomeTab()
        isSlideUpTriggered = false
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<NestedScrollView>(R.id.scrollView)?.scrollTo(0,0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).scrollTo(0,0)
        isScrollToTop = true
    }

    // 用于丢弃过期的 homeIcon 请求响应
    private var homeIconRequestId = 0
    val KEY_APPHOMEICONINFO = "KEY_APPHOMEICONINFO"



    private var date: String = DateUtils.getCurrentTime("yyyy-MM-dd")

    private val answerBannerList: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()




    /**
     * Loads the icon grid config. If withoutCache is false and icons are already held, it does
     * nothing; otherwise it asks the server. A success draws the icons; a failure or expired login
     * draws the copy last cached in SharedPreferences, if there is one.
     */
    private fun getAppHomeIconInfo(withoutCache: Boolean ) {
        if (withoutCache || homeIconDetails.size <= 0){
            // Each request takes a new id. A response is dropped when its id no longer equals
            // homeIconRequestId, either because a newer request started or because onDestroyView
            // raised the counter. Example: with requests 3 and 4 in flight, if 3 answers last it
            // is discarded.
            val requestId = ++homeIconRequestId
            RetrofitUtils.getAppHomeIconInfo(object : RetrofitHttpCallback {
                override fun onSuccess(t: Any?) {
                        if (!canUpdateHomeIconUi(requestId)) {
                            Log.d(TAG, "getAppHomeIconInfo onSuccess: 丢弃过期响应 requestId=$requestId current=$homeIconRequestId viewNull=${view == null}")
                            return
                        }

                    setAppHomeIconUI(t as HomeIconInfoBean.Data)
                    // Only a server answer clears the flag. The cache fallbacks below leave it
                    // set, so the next resume asks the server again.
                    isNeedRefreshZhunHomeIcon = false
                }

                override fun onFail() {
                    if (!canUpdateHomeIconUi(requestId)) {
                        return
                    }
                    // Holds the JSON that setAppHomeIconUI stored. When nothing has been cached,
                    // TextUtils.isEmpty is true and the grid stays as it is.
                    val appHomeIconInfoString =
                        SPUtils.getString(context, KEY_APPHOMEICONINFO, "")
                    if (!TextUtils.isEmpty(appHomeIconInfoString)) {
                        val data = Gson().fromJson(
                            appHomeIconInfoString,
                            HomeIconInfoBean.Data::class.java
                        )
                        setAppHomeIconUI(data)
                    }
                }

                override fun onLoginExpired() {
                    if (!canUpdateHomeIconUi(requestId)) {
                        return
                    }
                    val appHomeIconInfoString =
                        SPUtils.getString(context, KEY_APPHOMEICONINFO, "")
                    if (!TextUtils.isEmpty(appHomeIconInfoString)) {
                        val data = Gson().fromJson(
                            appHomeIconInfoString,
                            HomeIconInfoBean.Data::class.java
                        )
                        setAppHomeIconUI(data)
                    }
                }
            })
        }
    }

    /**
     * Shows the loading state and writes name into the fortune header. For a signed-in user with
     * full birth data it then fetches today's fortune summary and passes it to setPageInfo. Guests
     * and users without full data go straight to setPageInfo(null), which shows placeholder tips.
     */
    private fun getLuckOfTransit(
        name: String,
        desc: String,
        spData: String,
        text1: String?,
        text2: String?,
        checkTimes: Int,
        isTomorrow: Boolean = false
    ) {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()

        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            ?.findViewById<TextView>(R.id.tv_user_name)?.text = name

        if (Global.isLogin(context) &&
            Global.hadAllInfo(context)
        ) {
            RetrofitUtils.getDailyFortuneSummary(getActivity(), object : RetrofitHttpCallback {
                override fun onFail() {
                    try {
                        // Callbacks can arrive after the fragment has left. The isRemoving and
                        // isDetached checks, together with the empty catch, stop a late answer
                        // from touching views.
                        if (isRemoving() || isDetached()) {
                            return
                        }
                        setPageInfo(null)
                    } catch (e: Exception) {
                    }
                }

                override fun onLoginExpired() {
                    try {
                        if (isRemoving() || isDetached()) {
                            return
                        }
                        setPageInfo(null)
                        // An expired login clears the stored user data before the toast is shown.
                        Global.clearUserData(activity)
                        ToastUtils.showLong("登录过期，请重新登录！")
                    } catch (e: Exception) {
                    }
                }

                override fun onSuccess(t: Any?) {
                    // Cleared before the lifecycle check, so even a response that arrives after
                    // removal ends the first-load phase.
                    isFirstLuckLoad = false
                    try {
                        if (isRemoving() || isDetached()) {
                            return
                        }
                        val respData = t as GetDailyFortuneSummaryBean

                        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                            ?.findViewById<TextView>(R.id.tv_user_name)?.text = name

                        setPageInfo(respData)
                    } catch (e: Exception) {
                        // Any failure while binding the response shows the error view instead of
                        // content. view is read nullably here because this line runs only after
                        // something has thrown.
                        view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
                    }
                }
            })
        } else {
            setPageInfo(null)
        }
    }


    /**
     * Does nothing unless isMediumRisk() is true. In medium-risk mode it hides the daily entry,
     * both top banners, the add-profile prompt, the first-recharge float, the voice-room list,
     * both fortune layouts and the floating banner's whole parent container, not just the banner.
     * runCatching swallows failures, such as requireView throwing once the view is gone. Callers
     * run this at the end of their own visibility changes, so these views stay hidden even after a
     * response has just shown them.
     */
    internal fun hideMediumRiskViews() {
        Log.d(TAG, "hideMediumRiskViews: isMediumRisk = ${isMediumRisk()}")
        if (!isMediumRisk()) return
        // 中风险时隐藏推荐位与运营入口
        runCatching {
            requireView().findViewById<ImageView?>(R.id.iv_daily)?.gone()
            requireView().findViewById<LottieAnimationView?>(R.id.iv_daily_lottie)?.gone()
            requireView().findViewById<Banner<*, *>?>(R.id.constellation_banner)?.gone()
            requireView().findViewById<Banner<*, *>?>(R.id.answer_banner)?.gone()

            requireView().findViewById<View?>(R.id.layout_item_add_profile)?.gone()
            // 隐藏首充 banner
            requireView().findViewById<LottieAnimationView?>(R.id.float_first_recharge)?.gone()
            requireView().findViewById<View?>(R.id.layout_voice_room_list)?.gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2)?.gone()

            // 隐藏悬浮 banner 所在容器
            requireView().findViewById<Banner<*, *>?>(R.id.float_banner)?.parent?.let {
                (it as? View)?.gone()
            }
        }
    }



    /**
     * Gives the icon list and the per-row count to the function view, routes icon taps, and sets
     * up the page indicator. The indicator shows only when there are more than PAGE_MAX_SIZE
     * icons, and it starts on the first page.
     */
    private fun initAppHomeIconRecyclerView(homeIconPlace :Int) {
        requireView().findViewById<ConstellationFunctionsView>(R.id.layout_constrllation_function1)
            ?.setDataList(homeIconPlace, homeIconDetails)
        requireView().findViewById<ConstellationFunctionsView>(R.id.layout_constrllation_function1)
            ?.constellationFunctionListener = (object : ConstellationFunctionListener {
                override fun onItemClick(item: HomeIconInfoBean.Data.HomeIconDetails, position: Int) {
                    // Icons without a link ignore taps, and no click is reported for them.
                    if (TextUtils.isEmpty(item.link_url)) {
                        return
                    }
                    val trackProperties = JSONObject()
                    trackProperties.put("zz_page_name", "page_homepage_fortune")
                    trackProperties.put("zz_button_name", item.button_name)
                    trackProperties.put("zz_button_position", item.position_sequence)
                    SensorsDataAnalysis.trackBoth("ButtonClick_Icon", trackProperties)
                    // 上报曝光点击
                    ExposeClickReport.VajraPositionClickreport(
                        item.position_sequence,
                        item.trace_id
                    )
                    // The reports above are sent before this login check, so taps by guests are
                    // counted too. A guest is sent to login with default params instead of
                    // following the link.
                    if (Global.isLogin(getContext())) {
                        JumpClickActivity.decodeLink(requireActivity(), item.link_url)
                    } else {
                        LoginActivity.launch(
                            getActivity(),
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }

                // The function view reports the page index. updatePageIndicator reacts only to 0
                // and 1.
                override fun onScrollStateChanged(index: Int) {
                    updatePageIndicator(index)
                }
            })

        if (homeIconDetails.size>PAGE_MAX_SIZE){
            requireView().findViewById<LinearLayout>(R.id.ll_page_indicator).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_page_indicator).visibility = View.GONE
        }

        updatePageIndicator(0)
    }


    /**
     * Opens the configured page of the activity whose pkey is "residentNewFortune". If the config
     * list is null or has no such entry, nothing happens. The adapter, view and position arguments
     * are not read, so every tapped item leads to the same page.
     */
    private fun onAstrolabeProgressItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val configs = ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data
        val index = configs?.indexOfFirst { j ->
            j.pkey == "residentNewFortune"
        }
        if (index != null && index >= 0) {
            val activeData = ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[index]
            MajorFestivalActivity.launch(requireContext(), activeData.link_config.link_url, activeData.color, activeData.name, 2)
        }
    }

    /**
     * Performs the same action as onAstrolabeProgressItemClick.
     */
    private fun onAstrolabeProgressItemClickAlt(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onAstrolabeProgressItemClick(adapter, view, position)
    }

    /**
     * Wires the retry buttons of three status views: the page, the online voice rooms and the
     * recommended experts. Each handler skips its action when Global.isFastClick(500) reports a
     * fast click, but it still reports the click to both analytics trackers.
     */
    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                if (it.id == R.id.error_retry_view) {
                    // A signed-in user reloads through setDataPageInfo. A guest reloads the
                    // placeholder fortune with fixed defaults and the name "CC", the same as
                    // onResume's guest path.
                    if (Global.isLogin(activity)) {
                        setDataPageInfo()
                    } else {
                        getLuckOfTransit(
                                "CC",
                                DateUtils.getCurrentTime("yyyy-MM-dd"),
                                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                                "北京市-北京市-东城区",
                                "北京市-北京市-东城区", 0
                        )
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        //在线语音房
        requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(
                R.id.ms_online_voice_room
        ).setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                when (it.id) {
                    // The empty state's button takes a signed-in user to tab 1 of MainActivity
                    // through a sticky MessageEvent, so the event still arrives if MainActivity
                    // registers later.
                    R.id.empty_retry_view -> {
                        if (Global.isLogin(requireActivity())) {
                            EventBus.getDefault().postSticky(MessageEvent(MainActivity.TO_SWITCH_TAB, 1))
                        } else {
                            val bean = LoginParamsBean()
                            bean.channel = TAG
                            LoginActivity.launch(requireActivity(), Gson().toJson(bean))
                        }
                    }

                    R.id.error_retry_view -> {
                        // true marks a full refresh; onEvent turns this into
                        // getOnlineVoiceRoomListData(true).
                        EventBus.getDefault().postSticky(AnyEvent(REFRESH_VOICE_ROOM_LIST_UI, true))
                    }

                    // The no-network state offers login, with TAG as the channel.
                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.channel = TAG
                        LoginActivity.launch(requireActivity(), Gson().toJson(bean))
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        //推荐专家
        requireView().findViewById<View>(R.id.layout_recommend_expert_list).findViewById<MultipleStatusView>(
                R.id.ms_recommend_talent
        ).setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                when (it.id) {
                    R.id.error_retry_view -> {
                        // Handled by onEvent, which reloads the experts and may refresh the voice
                        // rooms too.
                        EventBus.getDefault().postSticky(AnyEvent(REFRESH_CONSTELLATION_LIST_UI))
                    }

                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.channel = TAG
                        LoginActivity.launch(requireActivity(), Gson().toJson(bean))
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * Opens a tapped room from the two-column list. An empty expert_id is filled from expertId
     * before reporting, so the later reports use the same value. A click report and a list-card
     * track go out for every tap. A guest goes to login. A room with status 2 shows an ended toast
     * and posts a sticky REMOVE_VOICE_ROOM_LIST_UI with its channel, which onEvent uses to drop
     * the room from voiceRoomList. Any other status, null included, opens the room.
     */
    private fun onNewVoiceRoomItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as VoiceRoomListBean.DataBean
        if (bean.expert_id.isNullOrEmpty()) {
            bean.expert_id = bean.expertId
        }
        ExposeClickReport.LiveRoomClickReport("home_live_room_list", bean.expert_id, bean.position_sequence, bean.trace_id)
        trackHomeLiveRoom(bean, false)
        if (Global.isLogin(activity)) {
            if (bean.status == null || bean.status != 2) {
                //sensorsData for voice room
                val voiceRoomInfo = SsdReportVoiceRoomInfo()
                voiceRoomInfo.zz_expert_id = bean.expert_id
                voiceRoomInfo.zz_chat_id = bean.channel
                voiceRoomInfo.zz_live_type = bean.live_type
                voiceRoomInfo.zz_room_name = bean.title
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_liveroom", voiceRoomInfo)
                VoiceRoomActivity.launch(requireActivity(), bean.expert_id, bean.channel)
            } else {
                ToastUtils.showShort("该语音房已结束")
                val channel = bean.channel
                if (channel != null) {
                    EventBus.getDefault().postSticky(AnyEvent(REMOVE_VOICE_ROOM_LIST_UI, channel))
                }
            }
        } else {
            val bean = LoginParamsBean()
            bean.login_source = "voice_room_list"
            LoginActivity.launch(activity, Gson().toJson(bean))
        }
    }

    private fun onSmartRefreshRefresh(it: RefreshLayout) {
        // A pull-down reloads the page from the first page.
        refreshData(true)
    }

    /**
     * Load-more here is the slide-up gesture, not paging. Finishing after Global.HOVER_DURATION
     * with success true makes the footer report success, and onFooterFinish then runs
     * executeJumpToConsult. If a cancel arrives in between through finishLoadMore(false), the
     * footer reports failure instead.
     */
    private fun onSmartRefreshLoadMore(it: RefreshLayout) {
        requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.gone()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(Global.HOVER_DURATION.toInt(), true, false)
        //sensors 埋点
        SensorsDataAnalysis.Universal_Click(TAG, "button_slide_bottom_up_triggert")
    }

    /**
     * Sets up pull-to-refresh and the slide-up jump. Load-more is on only while
     * Global.IS_OPEN_SLIDE_JUMP is set. Auto load-more is off, so reaching the bottom does not
     * fire it and the user has to drag the footer.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initSmartRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableLoadMore(Global.IS_OPEN_SLIDE_JUMP)
            setEnableAutoLoadMore(false)
            setOnRefreshListener { onSmartRefreshRefresh(it) }
            setOnLoadMoreListener { onSmartRefreshLoadMore(it) }
            setOnMultiPurposeListener(object : OnMultiPurposeListener {
                public override fun onHeaderMoving(refreshHeader: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                }

                @SuppressLint("RestrictedApi")
                override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                }

                //松开时隐藏底部提示
                override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                    // The tip is hidden whenever the footer is released or animates. It is shown
                    // again in onFooterFinish when the jump is cancelled, or in
                    // executeJumpToConsult when the jump succeeds.
                    requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.gone()
                }

                override fun onFooterStartAnimator(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {
                    requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.gone()
                }

                override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {
                }

                override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
                }

                override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                }

                // success is the flag given to finishLoadMore. It is true from
                // onSmartRefreshLoadMore's delayed finish, and false from the cancels in the touch
                // listener, the expert click handler and onPause.
                override fun onFooterFinish(refreshFooter: RefreshFooter?, success: Boolean) {
                    if (success) {
                        //立即去咨询
                        executeJumpToConsult()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.visible()
                        SensorsDataAnalysis.Universal_Click(TAG, "button_slide_jump_cancel")
                    }
                }

            })
        }
    }

    /**
     * Builds the star adapter on starList and routes star taps, skipping those that
     * Global.isFastClick(500) flags. Guests go to login. Users without full birth data see the
     * confirmation dialog on one package variant and go straight to the info form otherwise. With
     * full data, a star whose can_look is true opens its detail for the current date, and any
     * other star opens the member centre.
     */
    private fun initStarRecyclerView() {
        starAdapter = StarAdapter(starList).apply {
            setOnItemClickListener { adapter, _, position ->
                val starData = adapter.getItem(position) as GetLuckOfTransitBeanResp.StarData
                if (!Global.isFastClick(500)) {
                    SensorsDataAnalysis.ButtonClick_Fortune(TAG, "button_fortune_analysis")
                    if (Global.isLogin(activity)) {
                        if (!Global.hadAllInfo(activity)) {
                            if (Global.isHuaWeiPkg()) {
                                showSecondSureDialog(activity)
                            } else {
                                AstrolabeAddInfoActivity.launch(
                                        requireActivity(),
                                        Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                )
                            }
                        } else {
                            if (starData.can_look) {
                                requireActivity().let {
                                    StarLuckDetailActivity.launch(
                                        it,
                                        starData.index, transit_type, date
                                    )
                                }
                            } else {
                                MemberCenterActivity.launch(requireActivity())
                            }
                        }
                    } else {
                        val bean = LoginParamsBean()
                        LoginActivity.launch(activity, Gson().toJson(bean))
                    }
                }
            }
        }
    }

    private var globalCurrentPage = 1// 上滑解锁全局分页
    private var talentCurrentPageNum = 0// 达人当前页
    private val viewModel: NewConstellationViewModel by viewModels()

    //分享埋点用
    private var pageFrom = "home_page"

    /**
     * Appends "_debug_" or "_packing_" plus BuildConfig.VERSION_NAME to the channel, depending on
     * the build type.
     */
    init {
        channel += if (BuildConfig.DEBUG) {
            "_debug_${BuildConfig.VERSION_NAME}"
        } else {
            "_packing_${BuildConfig.VERSION_NAME}"
        }
    }

    /**
     * Creates an exposure tracker on the expert list. The previous tracker's listeners are removed
     * first; otherwise both trackers would keep reporting the same list. Newly seen items get a
     * 1-based position_sequence and are sent in one batch per callback.
     */
    private fun initTalentExposeUtil() {
        talentExposeUtil?.removeAllListeners()
        talentExposeUtil = RecyclerViewExposeUtil(
            requireView().findViewById<View>(R.id.layout_recommend_expert_list)
                .findViewById<RecyclerView>(R.id.rv_recommend_list)
        ).apply {
            setExposeListener {
                Log.d(TAG, "曝光监听回调: talentExpose size = ${it.size}")
                Log.d(TAG, "曝光监听回调: talentExpose = $it")
                val t = arrayListOf<MultiItemEntity>()

                it.forEach { simpleExposeBean ->
                    val i = simpleExposeBean.index
                    // An exposure index can outlast a list reload, so each index is checked
                    // against the current list and out-of-range ones are skipped.
                    if (i in talentDataList.indices) {
                        val multiItemEntity = talentDataList[i]
                        // Only expert entries are reported; other item types in the list are
                        // ignored.
                        if (multiItemEntity is RecommendTalentListBean.DataBean) {
                            val traceId = multiItemEntity.trace_id
                            if (!talentExposedTraceIDSet.contains(traceId)) {
                                // position_sequence is 1-based: the item at index 0 is reported as
                                // position 1, and the click report later sends the same number.
                                multiItemEntity.position_sequence = i + 1
                                t.add(multiItemEntity)
                                talentExposedTraceIDSet.add(traceId)
                                Log.d(TAG, "talentExpose-新增曝光记录: trace_id=$traceId, index=$i")
                            }
                        }
                    }
                }

                if (t.isNotEmpty()) {
                    Log.d(TAG, "talentExpose-新增曝光记录: $t")
                    Log.d(TAG, "talentExpose-新增曝光记录数量: ${t.size}")
                    ExposeInfoReport.setListExposeData("recommend_expert", "home_expert_recommend_list", t.toList())
                }
            }
        }
    }

    /**
     * Uses the same scheme as the expert tracker, on the voice-room list, with deduplication
     * through voiceRoomExposedTraceIDSet. Each newly reported room also goes to trackHomeLiveRoom
     * with true, while the click handlers pass false.
     */
    private fun initVoiceRoomExposeUtil() {
        voiceRoomExposeUtil?.removeAllListeners()
        voiceRoomExposeUtil = RecyclerViewExposeUtil(
            requireView().findViewById<View>(R.id.layout_voice_room_list)
                .findViewById<RecyclerView>(R.id.rv_voice_room)
        ).apply {
            setExposeListener {
                Log.d(TAG, "曝光监听回调: VoiceRoomExpose size = ${it.size}")
                Log.d(TAG, "曝光监听回调: VoiceRoomExpose = $it")
                val t = arrayListOf<Any>()
                it.forEach { simpleExposeBean ->
                    val i = simpleExposeBean.index
                    if (i in voiceRoomList.indices) {
                        val dataBean = voiceRoomList[i]
                        val traceId = dataBean.trace_id
                        if (!voiceRoomExposedTraceIDSet.contains(traceId)) {
                            dataBean.position_sequence = i + 1
                            t.add(dataBean)
                            voiceRoomExposedTraceIDSet.add(traceId)
                            trackHomeLiveRoom(dataBean, true)
                        }
                    }
                }
                if (t.isNotEmpty()) {
                    Log.d(TAG, "新增曝光记录-VoiceRoomExpose: $t")
                    Log.d(TAG, "新增曝光记录数量-VoiceRoomExpose: ${t.size}")
                    ExposeInfoReport.setListExposeData("live_room", "home_live_room_list", t)
                }
            }
        }
    }

    //达人列表条目
    private fun initTalentRecyclerView() {
        // Builds the expert list in this order: child taps on the profile, consult and voice
        // buttons and the rank label; a layout manager; a scroll listener; a touch listener that
        // cancels a pending slide-up jump; the adapter; and finally the exposure tracker.
        talentAdapter = NewHomeFragmentRecyclerViewAdapterA(talentDataList).apply {
            addChildClickViewIds(
                R.id.rl_user_info,
                R.id.btn_connect_voice, R.id.btn_consult, R.id.tv_consult, R.id.tv_rank
            )
        }
        // Every child tap first calls finishLoadMore(false), which cancels a pending slide-up jump
        // so it cannot switch tabs while another screen opens.
        talentAdapter?.setOnItemChildClickListener { adapter, view, i ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
            // Every tapped entry is treated as an expert bean; the cast throws for any other item
            // type.
            val talentBean = talentDataList[i] as RecommendTalentListBean.DataBean
            when (view.id) {
                R.id.rl_user_info -> {
                    Log.d(TAG, "-----clickItem: -----点击了-----推荐达人item-----talentType：$talentType")
                    ExposeClickReport.ExpertListClickreport(
                        talentBean.expert_id!!, talentType, talentBean.position_sequence, talentBean.trace_id)
                    if (Global.isLogin(activity)) {
                        ExpertDetailActivity.launch(activity, talentBean.expert_id, talentBean.expert_avatar, 1, 0)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "expert_list_item"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }

                // Runs in lifecycleScope. After the chat or login screen is started, the tapped
                // row is redrawn.
                R.id.btn_consult -> {
                    lifecycleScope.launch {
                        if (Global.isLogin(activity)) {
                            ChatActivity.launch(activity, talentBean.expert_id, talentBean.expert_avatar)
                        } else {
                            val loginParamsBean = LoginParamsBean()
                            LoginActivity.launch(activity, Global.gson.toJson(loginParamsBean))
                        }
                        adapter.notifyItemChanged(i)
                    }
                }

                R.id.tv_consult -> {
                    if (Global.isLogin(activity)) {
                        ChatActivity.launch(activity, talentBean.expert_id, talentBean.expert_avatar)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(activity, Global.gson.toJson(loginParamsBean))
                    }
                }

                R.id.btn_connect_voice -> {
                    if (Global.isLogin(activity)) {
                        SensorsDataAnalysis.ButtonClick_Expert(
                            TAG,
                            "button_voice_chat",
                            talentBean.expert_id.toString()
                        )
                        VoiceChatManager.expertVoiceProcess(requireActivity(), talentBean.expert_id,
                            talentBean.expert_avatar, 1)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "expert_list_voice"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }

                R.id.tv_rank -> {
                    SensorsDataAnalysis.ButtonClick_Expert(
                        TAG,
                        "button_ranking",
                        talentBean.expert_id ?: ""
                    )
                    // An expert without honours ignores rank taps once the click has been tracked.
                    // Otherwise the first honour is split on "_" and its first part goes to
                    // getRankingListUrl: "a_b" sends "a", and a value with no "_" is sent whole.
                    if (talentBean.honour_list.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    val rankStr = (talentBean.honour_list[0])!!
                    val rankStringArray = rankStr.split("_")
                    if (rankStringArray.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    context?.let {
                        Global.getRankingListUrl(it, rankStringArray[0])
                    }
                }
            }
        }
        val llm = CatchExceptionLayoutManager(activity)
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list).layoutManager = llm
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Acts only when scrolling stops. It records the adapter position of the first child
            // in currentPosition and that child's on-screen y in offset.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //只在静止时执行
                if (recyclerView.layoutManager != null && newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    val topView = recyclerView.getChildAt(0)
                    if (topView != null) {
                        currentPosition =
                            recyclerView.layoutManager!!.getPosition(topView) //得到该View的数组位置
                        topView.getLocationOnScreen(outLocation) //得到该View左上角的坐标
                        offset = outLocation[1]
                    }
                }
            }
        })
        // Watches raw drags on the expert list. dx is the sideways distance, and dy is positive
        // when the finger has moved up. A move of at least mTouchSlop sideways, or any downward
        // move, cancels the slide-up footer if it is pulling or loading. Example: a touch starting
        // at y 800 and now at y 820 gives dy -20, which cancels.
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list).setOnTouchListener { _, event ->
            val action: Int = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.rawX
                    touchStartY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(event.rawX - touchStartX)
                    val dy = touchStartY - event.rawY
                    if (dx >= mTouchSlop || dy < 0) {
                        //滑动(上滑)
                        // 当前刷新的状态
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.PullUpToLoad
                            || requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading
                        ) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                        }
                    }
                }

                // Lifting or cancelling the touch while the footer is still pulling or loading
                // also cancels it through finishLoadMore(false). onFooterFinish then shows the tip
                // and tracks a cancel.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 当前刷新的状态
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.PullUpToLoad ||
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading
                    ) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                    }
                }

                else -> {
                }
            }
            // Returning false leaves the event to the RecyclerView, so normal scrolling and item
            // taps carry on.
            false
        }
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list).adapter = talentAdapter
        initTalentExposeUtil()
    }

    /**
     * Completes the adapter's own load-more state and then reloads the recommend list.
     */
    private fun getGlobalExpertList(page: Int) {
        val stringHashMap = HashMap<String, Any?>()
        stringHashMap["page"] = page
        talentAdapter?.loadMoreModule?.loadMoreComplete()
        // The list comes from the tab's own recommend request; it loads one list, not pages.
        requestRecommendTalentData()
    }

    //首页图标下方的语音房列表
    private fun initVoiceRoomRecyclerView() {
        // Builds the vertical list style on voiceRoomList. A row tap runs the same checks as
        // onNewVoiceRoomItemClick, including removing a room with status 2. Load-more has a
        // listener but is switched off below, so scrolling does not request further pages.
        val roomAdapter = VoiceRoomListAdapter(voiceRoomList).also { voiceRoomListAdapter = it }
        roomAdapter.addChildClickViewIds(R.id.ll_item)
        roomAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as VoiceRoomListBean.DataBean
            Log.d(TAG, "点击: $item")
            if (item.expert_id.isNullOrEmpty()) {
                item.expert_id = item.expertId
            }
            ExposeClickReport.LiveRoomClickReport("home_live_room_list", item.expert_id, item.position_sequence, item.trace_id)
            trackHomeLiveRoom(item, false)
            if (Global.isLogin(activity)) {
                // 该语音房已结束，弹吐司不跳转
                if (item.status == 2) {
                    ToastUtils.showShort("该语音房已结束")
                    item.channel?.let {
                        EventBus.getDefault().postSticky(AnyEvent(REMOVE_VOICE_ROOM_LIST_UI, it))
                    }
                    return@setOnItemChildClickListener
                }
                //神策埋点--语音房列表item点击
                val info = SsdReportVoiceRoomInfo()
                info.zz_expert_id = item.expert_id
                info.zz_chat_id = item.channel
                info.zz_live_type = item.live_type
                info.zz_room_name = item.title
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_liveroom", info
                )
                VoiceRoomActivity.launch(requireActivity(), item.expert_id, item.channel)
            } else {
                val loginParamsBean = LoginParamsBean()
                loginParamsBean.login_source = "voice_room_list"
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }
        }

        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).adapter = roomAdapter
        // 语音房加载更多
        roomAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData()
        }
        roomAdapter.loadMoreModule.isEnableLoadMore = false
        initVoiceRoomExposeUtil()
    }

    /**
     * True when either Global's shop risk or the service config's medium-risk flag is on. It is
     * evaluated afresh on each call, so a change is picked up by the next UI update.
     */
    private fun isMediumRisk() = Global.isShopRisk()|| ServiceConfigManager.isMediumRiskService()


    /**
     * Moves to the next page and posts a sticky refresh with false. onEvent turns this into
     * getOnlineVoiceRoomListData(false), which appends the page.
     */
    private fun loadMoreData() {
        voiceRoomCurrentPageNum++
        EventBus.getDefault().postSticky(AnyEvent(REFRESH_VOICE_ROOM_LIST_UI, false))
    }

    /**
     * The single route to LiveTopicTracking.trackListCard, shared by exposures, which pass true,
     * and clicks, which pass false.
     */
    private fun trackHomeLiveRoom(bean: VoiceRoomListBean.DataBean, isClick: Boolean) {
        LiveTopicTracking.trackListCard(isClick, bean)
    }

    /**
     * Matches the page bottom to Global.IS_OPEN_SLIDE_JUMP. With the flag set, load-more is on and
     * the tip invites a slide up, with an arrow. Without it, load-more is off and the tip shows an
     * end-of-list line with no icon. It runs on resume, after the new-user state loads, and on
     * RefreshHomeSlideEvent.
     */
    private fun refreshSlideBottom() {
        Log.d(TAG, "refreshSlideBottom: isOpenSlideJump = ${Global.IS_OPEN_SLIDE_JUMP}")
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let { layout ->
            layout.setEnableLoadMore(Global.IS_OPEN_SLIDE_JUMP)
        }
        requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.let { view ->
            if (Global.IS_OPEN_SLIDE_JUMP) {
                view.text = "上滑查看更多咨询师"
                view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(view.context, R.drawable.arrow_shanghua), null, null, null)
            } else {
                view.text = "—— 我是有底线的 ——"
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
    /**
     * Guarded so that repeated calls do not register twice, which EventBus would reject with an
     * exception.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Loads the answer banner, but only for the landing test group. In medium-risk mode it hides
     * the banner instead. Otherwise it refreshes the activity config and builds the banner when
     * that call returns.
     */
    private fun requestAnswerBanner() {
        if (!isLandingTestGroup) return
        if (isMediumRisk()) {
            requireView().findViewById<Banner<*, *>>(R.id.answer_banner).gone()
        } else {
            ActivityConfigManager.instance
                .getZCCActivityConfig(object : ActivityConfigManager.getZCCActivityConfigCallBack {
                    override fun onResult() {
                        setAnswerBannerData()
                    }

                })
        }
    }


    /**
     * Fetches the recommended experts of talentType, sending the last page_version. Every callback
     * first checks that the activity is alive. On success the list is replaced in place, an empty
     * result hides the whole section, and the exposure tracker is reset. A failure shows the
     * no-network state, and an expired login opens the login screen.
     */
    private fun requestRecommendTalentData() {
        HttpUtils.getRecommendTalentListWithoutRisk(true,0,500, talentType, pageVersion, null, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity?.runOnUiThread {
                        try {
                            requireView().findViewById<View>(R.id.layout_recommend_expert_list).findViewById<MultipleStatusView>(R.id.ms_recommend_talent).showContent()
                            talentDataList.clear()
                            val recommendTalentBean = response as RecommendTalentListBean.RecommendTalentDataBean
                            recommendTalentBean.expert_list.also {
                                if (it.size == 0) {
                                    requireView().findViewById<View>(R.id.layout_recommend_expert_list).gone()
                                }
                            }
                            // Stored so the next request can send it back.
                            pageVersion = recommendTalentBean.page_version
                            talentDataList.addAll(recommendTalentBean.expert_list)
                            talentAdapter!!.notifyDataSetChanged()
                            // Reset after the data change so exposures are worked out on the new
                            // rows. Trace ids already in talentExposedTraceIDSet are still not
                            // reported twice.
                            talentExposeUtil?.resetExposeData()

                            // Once experts are loaded, the bottom tip is shown and the slide-up
                            // footer is re-enabled according to the global flag.
                            requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.visible()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(Global.IS_OPEN_SLIDE_JUMP)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onFail() {
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity?.safeRunOnUiThread {
                        requireView().findViewById<View>(R.id.layout_recommend_expert_list).findViewById<MultipleStatusView>(R.id.ms_recommend_talent).showNoNetwork()

                    }
                }
            }

            override fun onLoginExpired() {
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity?.safeRunOnUiThread {
                        LoginActivity.launch(activity)
                    }
                }
            }
        })
    }




    /**
     * Builds the answer banner from the activity config's list of banners to show. The banner is
     * visible only when that list is not empty. In medium-risk mode the banner is hidden and
     * nothing is built, and any setup failure is swallowed.
     */
    private fun setAnswerBannerData() {
        if(isMediumRisk()){
            requireView().findViewById<Banner<*, *>>(R.id.answer_banner).gone()
        }else{
            try {
                if (ActivityConfigManager.instance.getShouldShowBanner().isNotEmpty()) {
                    requireView().findViewById<Banner<*, *>>(R.id.answer_banner).visible()

                } else {
                    requireView().findViewById<Banner<*, *>>(R.id.answer_banner).gone()
                }
                answerBannerList.clear()
                answerBannerList.addAll(ActivityConfigManager.instance.getShouldShowBanner())
                // The adapter gets answerBannerList, which is refilled in place just above on each
                // call.
                answerBannerAdapter = object : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(answerBannerList) {
                    override fun onBindView(holder: BannerImageHolder?, bean: GetZCCActivityConfigBeanResp.ZCCActivityBean?, position: Int, size: Int) {
                        if (bean == null) return
                        if (holder == null) return
                        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY

                        // Images load with 25 px rounded corners, a placeholder while loading, and
                        // a fallback image on error.
                        Glide.with(holder.itemView.context)
                            .load(bean.banner_position?.image_url)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                            .placeholder(R.drawable.banner_load).error(R.drawable.img_banner_fail)
                            .into(holder.imageView)
                        holder.imageView.setOnClickListener {
                            // The click report carries the uuid stored on the bean when its page
                            // was last selected, which pairs the click with that exposure. It is
                            // sent before the Global.isFastClick(800) check, so fast repeat taps
                            // are still reported.
                            ExposeClickReport.BannerClickreport("fortune_banner", position + 1, bean.uuid)
                            if (!Global.isFastClick(800)) {
                                if (Global.isLogin(context)) {
                                    // A link starting with "http", in any letter case, opens in
                                    // MajorFestivalActivity; any other link goes to
                                    // JumpClickActivity.decodeLink. Guests are sent to login with
                                    // source "banner".
                                    if (bean.link_config.link_url.startsWith("http", true)) {
                                        SensorsDataAnalysis.BannerClick(TAG, position, bean.pkey, bean.name)
                                        MajorFestivalActivity.launch(requireContext(), bean.link_config.link_url, bean.color, bean.name, 2)
                                    } else {
                                        // For links containing "luckreport", the tracked key is
                                        // the part of pkey after its first "_": "abc_def" gives
                                        // "def". A pkey without "_" is tracked whole, because
                                        // indexOf returns -1 and the substring starts at 0.
                                        if (bean.link_config.link_url.contains("luckreport")) {
                                            SensorsDataAnalysis.BannerClick(
                                                TAG,
                                                position,
                                                bean.pkey.substring(bean.pkey.indexOf("_") + 1),
                                                bean.name
                                            )
                                        }
                                        JumpClickActivity.decodeLink(requireActivity(), bean.link_config.link_url)
                                    }
                                } else {
                                    val loginParamsBean = LoginParamsBean()
                                    loginParamsBean.login_source = "banner"
                                    LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                                }
                            }
                        }
                    }
                }
                requireView().findViewById<Banner<*, *>>(R.id.answer_banner).addBannerLifecycleObserver(this)
                    .setAdapter(answerBannerAdapter).setIndicator(CircleIndicator(requireContext()))
                    .setIndicator(MyCircleIndicator(context))
                requireView().findViewById<Banner<*, *>>(R.id.answer_banner).addOnPageChangeListener(
                    object :
                        OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        // Each page that is shown gets a fresh uuid, stored on its bean and sent
                        // as an exposure with a 1-based position. Positions past the end of the
                        // list are ignored.
                        override fun onPageSelected(position: Int) {
                            if (position < answerBannerList.size) {
                                val uuid = ExposeManager.getInstance().getUUID()
                                answerBannerList[position].also {
                                    it.uuid = uuid
                                }
                                ExposeInfoReport.uploadBannerExpose("fortune_banner", position + 1, uuid)
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
            } catch (e: Exception) {
                // banner setup failures are ignored
            }
        }
    }

    /**
     * Builds the report banner: it appends the fixed more-reports entry to report_list, shows the
     * banner, and sets a click listener that routes each item by its index_link. In medium-risk
     * mode the banner is hidden and nothing is built. Any failure is printed and leaves the banner
     * as it was.
     */
    private fun setBannerData() {
        if(isMediumRisk()){
            requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).gone()
        }else {
            try {
                requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).visibility = View.GONE
                // fixed "more reports" entry at the end of the banner
                val emptyReport = ReportBean("", "https://toolres.example/tarot/tarot-app/images/report_cover_image/fasttest_gengduo.png", "banner_more", "", 267654, 0, 0, 0, 0, "爱情桃花、职业性格、财富运势、一测便知", "更多报告等你来测！", "", "", "", "", "", 2, "")
                // The entry is appended after whatever report_list holds. getTypesReportListData
                // clears and refills the list right before calling here, so after a load the entry
                // is the last item.
                report_list.add(emptyReport)
                if (!report_list.isNullOrEmpty() || report_list!!.size > 0) {
                    requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).visibility = View.VISIBLE
                }


                listener = object :
                    OnListFragmentInteractionListener {
                    // Routes a banner item tap. Signed-in users go by index_link: "fasttest" opens
                    // FastTestActivity, "luckreport" opens AstroLuckActivity, "banner_more" opens
                    // ReportActivity, and anything else opens the test web view with the item's
                    // fields as JSON. Guests go to login with source "test_report". A banner click
                    // is tracked in every case, with the item's index in the list.
                    override fun onListFragmentInteraction(item: Any?, bannerItem: Any?) {
                        item as ReportBean
                        bannerItem as ArrayList<ReportBean>
                        val index = bannerItem.indexOf(item)
                        // Fields copied for the web view. A JSONException only prints its trace,
                        // and the launch still goes ahead with whatever was added.
                        val toH5Bean = JSONObject()
                        try {
                            JSONArray(bannerItem)

                            toH5Bean.put("report_type", item.report_type)
                            toH5Bean.put("report_id", item.report_id)
                            toH5Bean.put("report_version", item.report_version)
                            toH5Bean.put("title", item.title)
                            toH5Bean.put("sub_title", item.sub_title)
                            toH5Bean.put("pay_count", item.pay_count)
                            toH5Bean.put("pay_state", item.pay_state)
                            toH5Bean.put("report_state", item.report_state)
                            toH5Bean.put("item_id", item.item_id)
                            toH5Bean.put("origin_gross", item.origin_gross)
                            toH5Bean.put("gross", item.gross)
                            toH5Bean.put("cover_link", item.cover_link)
                            toH5Bean.put("index_link", item.index_link)
                            toH5Bean.put("base_link", item.base_link)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // pkey and title stay empty on the web-view and guest paths, so those
                        // clicks are tracked with an empty key and title. "banner_more" sets only
                        // the title.
                        val content = ""
                        var pkey = content
                        var title = content
                        if (Global.isLogin(activity)) {
                            if (item.index_link == "fasttest") {
                                pkey = item.report_id.toString()
                                title = item.title
                                FastTestActivity.launch(context, item.report_type, item.report_id)
                            } else {
                                if (item.index_link == "luckreport") {
                                    pkey = item.report_id.toString()
                                    title = item.title
                                    AstroLuckActivity.launch(context!!, item.activity_code)
                                } else if (item.index_link == "banner_more") {
                                    title = item.title
                                    ReportActivity.launch(context!!)
                                } else {
                                    PsychologicalTestWebViewActivity.launch(
                                        activity!!,
                                        item.report_type,
                                        item.report_id,
                                        toH5Bean.toString()
                                    )
                                }
                            }
                        } else {
                            val loginParamsBean = LoginParamsBean()
                            loginParamsBean.login_source = "test_report"
                            LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                        }
                        SensorsDataAnalysis.BannerClick(TAG, index, pkey, title)

                    }
                }

                // The banner receives report_list itself and the listener above. The lifecycle
                // observer lets it follow the fragment's start and stop.
                requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).addBannerLifecycleObserver(this)
                    .setAdapter(
                        BannerAdapter(
                            requireContext(),
                            report_list,
                            listener
                        )
                    ).setIndicator(CircleIndicator(requireContext()))
                    .setIndicator(MyCircleIndicator(context))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Updates the layout according to whether full birth data exists, then reloads the fortune
     * through changeTab. changeTab rebinds as long as the first load has not succeeded.
     */
    private fun setDataPageInfo(isToast: Boolean = false) {
        myUIWithArchive(Global.hadAllInfo(activity))
        changeTab(isFirstLuckLoad)
    }



    /**
     * Draws the fortune from a summary, or a fallback when bean is null. With data it shows the
     * star area and the test group's layout, sends a new fortune exposure, makes sure both
     * progress lists exist, refills scoreList, marks the biggest rise and drop, and fills in the
     * score, tips, avatar, rank line and the three aspect texts. Without data, signed-in users
     * with full data see the error state and everyone else sees placeholder tips.
     */
    private fun setPageInfo(bean: GetDailyFortuneSummaryBean?) {
        if (bean != null) {
            view!!.findViewById<View>(R.id.ll_star)?.visible()
            if (isFortuneTestGroup) {
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.visible()
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.gone()
            } else {
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.gone()
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.visible()
            }
            // A new trace id for each drawn fortune; the fortune click report reuses it.
            homeFortuneTraceId = ExposeManager.getInstance().getUUID()
            ExposeInfoReport.uploadVajraPositionEntryExpose("home_fortune", homeFortuneTraceId)
            // Creates the progress adapters on first use, so the notify calls below reach them.
            initAstrolabeProgressRv()
            bean.data.fortune_aspects?.let { data ->
                scoreList.clear()

                // Names are written onto the beans here. The five labels read love, career,
                // wealth, social and study.
                data.love.name = "爱情"
                data.career.name = "事业"
                data.wealth.name = "财富"
                data.sociality.name = "社交"
                data.study.name = "学业"

                scoreList.add(data.love)
                scoreList.add(data.career)
                scoreList.add(data.wealth)
                scoreList.add(data.sociality)
                scoreList.add(data.study)

                // Find the aspect with the biggest rise and the one with the biggest drop
                var maxIndex = -1
                var minIndex = -1
                // maxIndex starts at the first aspect and moves only to a later one whose change
                // is positive and strictly larger. minIndex likewise moves only to a strictly
                // lower negative change. Changes -3, 5, 2, 8, -1 give maxIndex 3 (social, +8) and
                // minIndex 0 (love, -3). Equal changes keep the earlier aspect.
                scoreList.forEachIndexed { index, scoreBean ->
                    if (maxIndex == -1 || scoreBean.score_change > 0 && scoreBean.score_change > scoreList[maxIndex].score_change) {
                        maxIndex = index
                    }
                    if (minIndex == -1 || scoreBean.score_change < 0 && scoreBean.score_change < scoreList[minIndex].score_change) {
                        minIndex = index
                    }
                }
                // The flags are set only for a real rise or drop. If every change is zero or
                // below, maxIndex stays 0 and no aspect is marked as the highest.
                if (scoreList[maxIndex].score_change > 0) {
                    scoreList[maxIndex].isMax = true
                }
                if (scoreList[minIndex].score_change < 0) {
                    scoreList[minIndex].isMin = true
                }
                astrolabeProgressAdapter2?.notifyDataSetChanged()
                astrolabeProgressAdapter?.notifyDataSetChanged()
            }
            val score = view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<TextView>(R.id.tv_score)
            // The summary score is shown as a whole number; toInt drops the fraction, so 87.9
            // shows as 87.
            score?.text = bean.data.fortune_aspects?.summary_score?.toInt().toString()
            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<TextView>(R.id.tv_astrolabe_desc_a)?.text =
                bean.data.daily_tips

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<CircleImageView>(R.id.iv_astrolabe_avatar_a)
                ?.let {
                    Glide.with(it.context).load(Global.USER_AVATAR).placeholder(R.drawable.pic_load)
                        .error(R.drawable.icon_avatar_default_woman).into(it)
                }

            // The prefix is 9 characters long and the suffix 用户 is 2, so the coloured span covers
            // exactly the rank. With rank "80%" the text is 14 characters and the span runs from 9
            // to 12.
            val ssb =
                SpannableString("你今日运势超过平台" + bean.data.rank + "用户")
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#EC9FFF")),
                9,
                ssb.length - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.findViewById<TextView>(R.id.tv_rank)?.text = ssb

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.findViewById<TextView>(R.id.tv_astrolabe_desc_a2)?.text =
                bean.data.daily_tips

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.findViewById<CircleImageView>(R.id.iv_astrolabe_avatar_a2)
                ?.let { Glide.with(it.context).load(Global.USER_AVATAR).placeholder(R.drawable.pic_load).error(R.drawable.icon_avatar_default_woman).into(it) }

            bean.data.fortune_aspects?.let {
                // When love, career and wealth all lack a description, the star area is hidden.
                // Otherwise each aspect's icon is hidden only when its own text is empty.
                if (TextUtils.isEmpty(bean.data.fortune_aspects?.love?.description) && TextUtils.isEmpty(
                        bean.data.fortune_aspects?.career?.description
                    ) && TextUtils.isEmpty(bean.data.fortune_aspects?.wealth?.description)
                ) {
                    view!!.findViewById<View>(R.id.ll_star)?.gone()
                } else {
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ImageView>(R.id.iv_love).visibility =
                        if (TextUtils.isEmpty(bean.data.fortune_aspects?.love?.description)) View.GONE else View.VISIBLE
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ExpandableView>(R.id.tv_love_opportunity)
                        .setText(bean.data.fortune_aspects?.love?.description.orEmpty())


                    view!!.findViewById<View>(R.id.ll_star).findViewById<ImageView>(R.id.iv_career).visibility =
                        if (TextUtils.isEmpty(bean.data.fortune_aspects?.career?.description)) View.GONE else View.VISIBLE
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ExpandableView>(R.id.tv_career_opportunity)
                        .setText(bean.data.fortune_aspects?.career?.description.orEmpty())

                    view!!.findViewById<View>(R.id.ll_star).findViewById<ImageView>(R.id.iv_money).visibility =
                        if (TextUtils.isEmpty(bean.data.fortune_aspects?.wealth?.description)) View.GONE else View.VISIBLE
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ExpandableView>(R.id.tv_money_opportunity)
                        .setText(bean.data.fortune_aspects?.wealth?.description.orEmpty())
                }
            }
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
        } else {
            // Both layouts get the same fallback sentence.
            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2).findViewById<TextView>(R.id.tv_astrolabe_desc_a2).text =
                "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_astrolabe_desc_a).text =
                "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
            // A signed-in user with full data reaches this branch only when the request failed, so
            // the error view with its retry button is shown. A guest, or a user without data, gets
            // generic tips and the normal content.
            if (Global.isLogin(context) && Global.hadAllInfo(context)) {
                view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
            } else {
                view!!.findViewById<View>(R.id.ll_star)?.visible()
                view!!.findViewById<View>(R.id.ll_star)?.findViewById<ExpandableView>(R.id.tv_love_opportunity)
                    ?.setText(getString(R.string.new_astroble_love_tips))
                view!!.findViewById<View>(R.id.ll_star)?.findViewById<ExpandableView>(R.id.tv_career_opportunity)
                    ?.setText(getString(R.string.new_astroble_career_tips))
                view!!.findViewById<View>(R.id.ll_star)?.findViewById<ExpandableView>(R.id.tv_money_opportunity)
                    ?.setText(getString(R.string.new_astroble_wealth_tips))
                view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            }
        }
        // Runs last so that risk hiding overrides the visibility set above.
        hideMediumRiskViews()
    }

    /**
     * This fragment is the listener for every view here, so all these taps land in onClick, which
     * tells them apart by comparing against the same views.
     */
    private fun setViewsOnClick() {
        view!!.findViewById<View>(R.id.layout_luck_of_astrolabe).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_luck_of_astrolabe).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_bottomBtn).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_checkForMoreTest).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_1)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_2)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_3)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_4)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_new_user).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_new_user_tips).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_daily).setOnClickListener(this)
        view!!.findViewById<LottieAnimationView>(R.id.iv_daily_lottie).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_ai_chat).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_coupon_free)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_item_add_profile).findViewById<TextView>(R.id.tv_add_profile)
            .setOnClickListener(this)
        view!!.findViewById<LottieAnimationView>(R.id.float_first_recharge).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_voice_room_list).findViewById<TextView>(R.id.tv_vr_more)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_recommend_expert_list).findViewById<TextView>(R.id.tv_talent_more)
            .setOnClickListener(this)
    }

    /**
     * Closes whichever of the header or footer started the load. If no rooms are shown yet, the
     * list shows its error state and retry button; if rooms are already shown, they stay and a
     * toast reports the failure.
     */
    fun showVoiceRoomLoadFailure(isRefresh: Boolean) {
        if (isRefresh) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        view!!.findViewById<View>(R.id.layout_voice_room_list).visible()
        if (voiceRoomList.isEmpty()) {
            view!!.findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room)
                .showError()
        } else {
            view!!.findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room)
                .showContent()
            ToastUtils.showShort("网络开了小差，请稍后重试")
        }
    }

    /**
     * Sets the fortune layout group from the A/B result: "fortune_fortune_0" selects the first
     * layout and any other value the second. Only later calls to setPageInfo and myUIWithArchive
     * read the flag.
     */
    private fun ssdFortuneABTest() {
        SensorsABTestingManager.FortuneFortuneTest {
            if (it == "fortune_fortune_0") {
                isFortuneTestGroup =false
            } else {
                isFortuneTestGroup = true
            }
        }
    }

    /**
     * Chooses between the answer banner, for group "landing_page_1", and the report banner, for
     * any other result; it starts one banner and stops the other. Medium risk hides both and
     * returns before the group flag changes. The report-banner path reloads the report list, which
     * in turn rebuilds that banner.
     */
    private fun ssdLandingABTest() {
        SensorsABTestingManager.LandingABTest {
            if(isMediumRisk()){
                view!!.findViewById<Banner<*, *>>(R.id.constellation_banner).gone()
                view!!.findViewById<Banner<*, *>>(R.id.answer_banner).gone()
               return@LandingABTest
            }
            if (it == "landing_page_1") {
                isLandingTestGroup = true

                view!!.findViewById<Banner<*, *>>(R.id.constellation_banner).gone()
                view!!.findViewById<Banner<*, *>>(R.id.answer_banner).visible()
                requestAnswerBanner()
                view!!.findViewById<Banner<*, *>>(R.id.answer_banner).start()
                view!!.findViewById<Banner<*, *>>(R.id.constellation_banner).stop()
            } else {
                isLandingTestGroup = false
                view!!.findViewById<Banner<*, *>>(R.id.constellation_banner).start()
                view!!.findViewById<Banner<*, *>>(R.id.constellation_banner).visible()
                view!!.findViewById<Banner<*, *>>(R.id.answer_banner).gone()

                view!!.findViewById<Banner<*, *>>(R.id.answer_banner).stop()

                getTypesReportListData()
            }
        }
    }

    /**
     * Hides the voice-room section when live-room permission is denied, and otherwise leaves it
     * unchanged.
     */
    private fun ssdVoiceRoomABTest() {
        LiveRoomPermissionManager.hasLiveRoomPermission().also { hasPermission ->
            // Permission message is built but not used
            StringBuilder().append("ssdVoiceRoomABTest: 直播间权限 ").append(hasPermission)
        }

        if (LiveRoomPermissionManager.isPermissionDenied) {
            view!!.findViewById<View>(R.id.layout_voice_room_list).gone()
        }
    }
    /**
     * The date used by the last changeTab, passed on to FortuneProgressActivity.
     */
    private var curDate = ""

    /**
     * Guarded the same way as registerEventBus.
     */
    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Two-dot indicator: 0 lights the left dot and 1 the right one. Any other value leaves both
     * dots as they are.
     */
    private fun updatePageIndicator(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<View>(R.id.indicator_left)
                    .setBackgroundResource(R.drawable.shape_page_indicator_active)
                requireView().findViewById<View>(R.id.indicator_right)
                    .setBackgroundResource(R.drawable.shape_page_indicator_inactive)
            }

            1 -> {
                requireView().findViewById<View>(R.id.indicator_left)
                    .setBackgroundResource(R.drawable.shape_page_indicator_inactive)
                requireView().findViewById<View>(R.id.indicator_right)
                    .setBackgroundResource(R.drawable.shape_page_indicator_active)
            }
        }
    }

    /**
     * Marks the selected day tab and reloads the fortune for it. Without reBindData, a tab whose
     * marker is already visible returns at once, so repeated calls do not reload; with reBindData
     * the markers are set and the fortune always loads. Each branch shows one marker: tab 0 shows
     * view1, tab 1 shows view3, tab 2 shows view4 and tab 3 shows view2.
     */
    fun changeTab(reBindData: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ll_outside).visibility = View.GONE
        //初始化当前时间
        date = DateUtils.getCurrentTime("yyyy-MM-dd")
        when (currentSelectTab) {
            0 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view1).isVisible
                            || requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view1).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.INVISIBLE
            }

            1 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view3).isVisible
                            || requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view3).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.INVISIBLE
            }

            2 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view4).isVisible ||
                            requireView().findViewById<View>(R.id.layout_today_focus_outside)
                                .findViewById<View>(R.id.view4).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.VISIBLE
            }

            3 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view2).isVisible
                            || requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view2).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.INVISIBLE
                // Tab 3 passes the date through DateUtils with an offset of 1, and the result
                // becomes both date and curDate.
                date = DateUtils.getSetDateBySetTimeFromInternal(
                    date,
                    1,
                    "yyyy-MM-dd",
                    "yyyy-MM-dd"
                )
            }
        }
        curDate = date
        //运势行动
        if (Global.isLogin(activity) && Global.hadAllInfo(activity)) {
            // Signed-in users with full data load with their own archive. Everyone else gets the
            // guest defaults: the name "CC" and a fixed default place.
            getLuckOfTransit(
                Global.getUserArchiveName(requireActivity()),
                date,
                Global.dateConversion(Global.BIRTHDAY),
                Global.BIRTH_PLACE,
                Global.ADDRESS,
                Global.SEX,
                reBindData
            )
        } else {
            getLuckOfTransit(
                "CC",
                date,
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0,
                reBindData
            )
        }
    }

    /**
     * Ends a refresh or load-more that is still running; in any other state it does nothing.
     */
    fun cleaRefreshState() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing ||
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Queries the avatar audit only when a signed-in user's stored audit flag is set, or in test
     * mode. A returned status other than 0 clears the flag, so later resumes skip the query.
     */
    fun getReviewResultData() {
        val is_user_avatar_audit_status = SPUtils.getBoolean(
            activity,
            "IS_USER_AVATAR_AUDIT_STATUS",
            false
        )
        if ((Global.isLogin(activity) && is_user_avatar_audit_status) || Global.isTest) {
            HttpUtils.getReviewResultResp(
                0,
                "",
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(result: Any?) {
                        activity!!.runOnUiThread {
                            val dataBean = result as ReviewResultBean.DataBean
                            // a review status of 0 keeps the avatar marked as under audit
                            when (dataBean.review_status) {
                                0 -> {
                                    SPUtils.putBoolean(
                                        activity,
                                        "IS_USER_AVATAR_AUDIT_STATUS",
                                        true
                                    )
                                }
                                else -> {
                                    SPUtils.putBoolean(
                                        activity,
                                        "IS_USER_AVATAR_AUDIT_STATUS",
                                        false
                                    )
                                }
                            }
                        }
                    }

                    override fun onFail() {
                    }

                    override fun onLoginExpired() {
                    }
                })
        }
    }

    /**
     * Fetches reports of report_type, replaces report_list on the UI thread, and rebuilds the
     * report banner. A failure leaves both the list and the banner as they were.
     */
    fun getTypesReportListData() {
        HttpUtils.getTypesReportListRequest(
            arrayOf(report_type.toString()),
            false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(result: Any?) {
                    activity?.runOnUiThread {
                        val data = result as Data
                        report_list.clear()
                        report_list.addAll(data.report_list)
                        setBannerData()
                    }
                }

                override fun onFail() {
                    activity?.runOnUiThread { }
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread { }
                }
            })
    }

    /**
     * Creates each fortune progress list once, using a five-column vertical grid so the five
     * aspects fill one row. A layout manager can belong to only one RecyclerView, hence the two.
     * Both adapters read scoreList. A grey item shows a charged-tag toast and stops; any other
     * item opens FortuneProgressActivity at that position, with the date title and curDate.
     */
    fun initAstrolabeProgressRv() {
        val layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        val layoutManager2 = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        if (astrolabeProgressAdapter2 == null) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2)
                .findViewById<RecyclerView>(R.id.rv_astrolabe_progress2).apply {
                    this.layoutManager = layoutManager
                    astrolabeProgressAdapter2 = AstrolabeProgressAdapter2(scoreList).apply {
                        this.setOnItemClickListener { adapter, view, position ->
                            if (scoreList[position].is_grey) {
                                Toast.makeText(
                                    activity,
                                    "该标签收费中",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnItemClickListener
                            }
                            FortuneProgressActivity.open(
                                "${Global.dateConversion(date)} 运势",
                                scoreList,
                                curDate,
                                position,
                                requireActivity()
                            )
                        }
                    }
                    this.adapter = astrolabeProgressAdapter2
                }
        }
        if (astrolabeProgressAdapter == null) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<RecyclerView>(R.id.rv_astrolabe_progress).apply {
                    this.layoutManager = layoutManager2
                    astrolabeProgressAdapter = AstrolabeProgressAdapter(scoreList).apply {
                        this.setOnItemClickListener { adapter, view, position ->
                            if (scoreList[position].is_grey) {
                                Toast.makeText(
                                    activity,
                                    "该标签收费中",
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setOnItemClickListener
                            }
                            FortuneProgressActivity.open(
                                "${Global.dateConversion(date)} 运势",
                                scoreList,
                                curDate,
                                position,
                                requireActivity()
                            )
                        }
                    }
                    this.adapter = astrolabeProgressAdapter
                }
        }
    }

    /**
     * Builds the two-column grid style on voiceRoomList with 9 dp side margins. The RecyclerView's
     * layout params are cast to RelativeLayout's, so its parent in the layout has to be a
     * RelativeLayout.
     */
    fun initNewVoiceRoomRecyclerView() {
        val layoutManager = GridLayoutManager(activity, 2)
        newVoiceRoomListAdapter = NewVoiceRoomListAdapter(voiceRoomList)
        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).apply {
                this.layoutManager = layoutManager
                this.adapter = newVoiceRoomListAdapter
                val layoutParams =
                    this.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(
                    ScreenUtils.dip2px(this@NewConstellationFragmentC.context, 9f),
                    0,
                    ScreenUtils.dip2px(this@NewConstellationFragmentC.context, 9f),
                    0
                )
                this.layoutParams = layoutParams
            }
        newVoiceRoomListAdapter?.setOnItemClickListener { adapter, view, position ->
            val dataBean = voiceRoomList[position]
            // Opens the room the way the list of initVoiceRoomRecyclerView does: a guest logs in
            // first and an ended room only shows a toast.
            if (!Global.isLogin(activity)) {
                val loginParamsBean = LoginParamsBean()
                loginParamsBean.login_source = "voice_room_list"
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            } else if (dataBean.status == 2) {
                ToastUtils.showShort("该语音房已结束")
            } else {
                VoiceRoomActivity.launch(requireActivity(), dataBean.expert_id, dataBean.channel)
            }
        }

        // Rebinds the exposure tracker to the list that was just set up.
        initVoiceRoomExposeUtil()
    }

    /**
     * Pads to two digits: 5 shows as 05, while 123 stays 123.
     */
    val df = DecimalFormat("00")
    // Whole days, hours, minutes and seconds in a span of milliseconds, each cut down.
    private fun days(millis: Long): Long = millis / (24 * 60 * 60 * 1000L)
    private fun hours(millis: Long): Long = millis / (60 * 60 * 1000L)
    private fun minutes(millis: Long): Long = millis / (60 * 1000L)
    private fun seconds(millis: Long): Long = millis / 1000L
    /**
     * Starts the new-user countdown from data.remain_time seconds, ticking once a second, unless
     * one is already running. Each tick writes days, hours, minutes and seconds, and when the
     * countdown ends the new-user block is hidden.
     */
    fun initTimer(data: NewUserStateBean.Data) {
        if (newUserTimer == null) {
            newUserTimer =
                object : CountDownTimer(data.remain_time * 1000, 1000L) {
                    override fun onFinish() {
                        //结束隐藏
                        requireView().findViewById<View>(R.id.layout_constellation_new_user).visibility =
                            View.GONE
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        activity?.runOnUiThread {
                            Global.whenActivityEnable(this@NewConstellationFragmentC, activity, true) {
                                // Each unit is its own total minus the larger unit's share. For
                                // 93,784,000 ms: days 1; hours 26 - 24 = 2; minutes 1563 - 1560 =
                                // 3; seconds 93784 - 93780 = 4. The text reads 01天:02时:03分:04秒.
                                val remainDays = days(millisUntilFinished)
                                val remainHours = hours(millisUntilFinished) - days(millisUntilFinished) * 24
                                val remainMinutes =
                                    minutes(millisUntilFinished) - hours(
                                        millisUntilFinished
                                    ) * 60
                                val remainSeconds =
                                    seconds(millisUntilFinished) - minutes(millisUntilFinished) * 60
                                requireView().findViewById<TextView>(R.id.tv_remain_time).text =
                                    "${df.format(remainDays)}天" +
                                            ":" +
                                            "${df.format(remainHours)}时" +
                                            ":" +
                                            "${df.format(remainMinutes)}分" +
                                            ":" +
                                            "${df.format(remainSeconds)}秒"
                            }
                        }
                    }
                }.apply {
                    this.start()
                }
        }
    }

    /**
     * Switches between the complete-profile and missing-profile layouts. Complete: hides the
     * add-profile prompt and the star tip and shows the test group's fortune layout. Missing:
     * greets with "hello！CC", shows the prompt and the tip, and hides both fortune layouts. Risk
     * hiding runs last.
     */
    fun myUIWithArchive(hasData : Boolean){

        if (hasData) {
            requireView().findViewById<View>(R.id.layout_item_add_profile).gone()
            if (isFortuneTestGroup) {
                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2).visible()
                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).gone()
            }else {
                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).visible()
                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2).gone()
            }
            // star and tips
            requireView().findViewById<LinearLayout>(R.id.ll_star_and_tips)?.apply {
                findViewById<TextView>(R.id.tv_star_tips)?.gone()
            }

        }else{
            requireView().findViewById<TextView>(R.id.tv_bottom_name).text = "hello！CC"
            requireView().findViewById<View>(R.id.layout_item_add_profile).visible()
            // star and tips
            requireView().findViewById<LinearLayout>(R.id.ll_star_and_tips)?.apply {
                findViewById<TextView>(R.id.tv_star_tips)?.visible()
            }
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2).gone()
        }

        hideMediumRiskViews()
    }

    /**
     * Routes taps registered in setViewsOnClick, dropping those that Global.isFastClick(1000)
     * flags. when compares v with views looked up at this moment; the first matching branch runs,
     * and a view that matches no branch does nothing.
     */
    override fun onClick(v: View?) {

        if (Global.isFastClick(1000)) return

        when(v){

            // Bottom entry. Guests go to login, and users lacking birth data see the dialog or the
            // form. Everyone else opens the astrolabe questions with their own data and a preset
            // question naming their lowest aspect from the three progress bars; for example, love
            // 80, career 60 and money 70 asks for career advice.
            requireView().findViewById<RelativeLayout>(R.id.ll_bottomBtn) -> {//星盘 入口
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {//需要填写信息
                        if (Global.isHuaWeiPkg()) showSecondSureDialog(activity) else
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                    }else {
                        // 用本人档案信息进入星盘问答
                        val askParams = AstrolabeDrawInfoReq()
                        askParams.birthday = Global.dateConversion(Global.BIRTHDAY)
                        askParams.birth_area = Global.BIRTH_PLACE
                        askParams.name = Global.getUserArchiveName(requireActivity())
                        askParams.sex = Global.SEX
                        askParams.archive_id = 0
                        askParams.avatar = Global.USER_AVATAR
                        AstrolabeAskMainActivity.launch(requireActivity(), Gson().toJson(askParams), 0,
                            "有什么适合我的" + getMinimumType(
                                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<ProgressBar>(R.id.pb_love).progress,
                                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<ProgressBar>(R.id.pb_career).progress,
                                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<ProgressBar>(R.id.pb_money).progress
                            ) + "建议"
                        )
                    }
                }else LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }

            // The first layout, its more button and the second layout share one branch. It reports
            // the click with the current fortune trace id, and then a signed-in user with full
            // data opens the "residentNewFortune" activity page. If the config has no such entry,
            // the tap does nothing more.
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe),

            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_astrolabe_more_a),//星盘 更多

            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2) -> {//星盘
                SensorsDataAnalysis.ButtonClick_Fortune(TAG, "button_fortune")
                ExposeClickReport.VajraPositionEntryClickReport("home_fortune", homeFortuneTraceId)
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {//需要填写信息
                        if (Global.isHuaWeiPkg()) showSecondSureDialog(activity) else
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                    }else {
                        var drawIndex: Int? = null
                        val mList = ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data
                        if (mList != null) for ((index, entity) in (mList as ArrayList<*>).withIndex()) {
                            if ("residentNewFortune" == (entity as GetZCCActivityConfigBeanResp.ZCCActivityBean).pkey) {
                                drawIndex = index
                                break
                            }
                        }
                        if (drawIndex == null || drawIndex < 0) return
                        (ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data as ArrayList<*>).let {
                            (it[drawIndex] as GetZCCActivityConfigBeanResp.ZCCActivityBean).let { bean ->
                                MajorFestivalActivity.launch(requireContext(), bean.link_config.link_url, bean.color, bean.name, 2)
                            }
                        }
                    }
                }else {
                    val bean = LoginParamsBean()
                    bean.login_source = "luck"
                    LoginActivity.launch(activity, Gson().toJson(bean))
                }

            }

            requireView().findViewById<ImageView>(R.id.iv_new_user_tips) -> {//新客优惠 tips
                // The dismissal is stored per user id, so a different account still sees the tip.
                SPUtils.putBoolean(activity, "iv_new_user_tips_${Global.USER_ID}", true)
                requireView().findViewById<ImageView>(R.id.iv_new_user_tips).gone()
            }

            // Daily check-in. Signed-in users open the daily activity's page if the config has
            // one, and nothing happens otherwise. Guests go to login with the new-user target page
            // and source "daily_task".
            requireView().findViewById<ImageView>(R.id.iv_daily),
            requireView().findViewById<LottieAnimationView>(R.id.iv_daily_lottie) -> {//daily任务 入口
                SensorsDataAnalysis.Universal_Click(TAG, "button_daily_checkin")
                ExposeClickReport.VajraPositionEntryClickReport("home_daily_sign", homeDailySignTraceId)
                if (Global.isLogin(activity)) {
                    ActivityConfigManager.instance.dailyData?.let {
                        // 跳转到每日任务界面
                        MajorFestivalActivity.launch(requireContext(), it.link_config.link_url, it.color, it.name, 2)
                    }
                }else LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()
                    .also { bean ->
                        bean.to_page = NewHomeFragmentA.toNewUser
                        bean.login_source = "daily_task"
                    }))
            }

            requireView().findViewById<ImageView>(R.id.iv_new_user) -> {//新客优惠 入口
                if (Global.isLogin(activity)) {
                    SensorsDataAnalysis.Universal_Click(TAG, "button_app_new_user")
                    NewUserDiscountActivityB.launch(requireActivity())
                }else LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()
                    .also { bean ->
                        bean.channel = "showNewUserDialog"
                        bean.to_page = NewHomeFragmentA.toNewUser
                        bean.login_source = "new_user"
                    }))
            }

            // Checks for birth data, but not for login, before opening the transit screen.
            requireView().findViewById<RelativeLayout>(R.id.ll_checkForMoreTest) -> {//星盘流年

                if (Global.hadAllInfo(activity))
                    LuckofTransitActivity.launch(requireActivity())
                else if (Global.isHuaWeiPkg()) showSecondSureDialog(activity) else
                    AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
            }

            requireView().findViewById<RelativeLayout>(R.id.ll_ai_chat) -> {//ai 悬浮窗
                if (Global.isLogin(activity)) {
                    SensorsDataAnalysis.ButtonClick_AiBot(TAG,"button_suspend_ai_bot")
                    RobotChatActivity.launch(requireActivity())
                }else LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()
                    .also { bean -> bean.login_source = "RobotChat" }))
            }

            // Coupon button: when newUserCouponState is 0 it opens the welfare page; otherwise it
            // shows a used-up toast.
            requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_coupon_free) -> {//新人福利 领取
                SensorsDataAnalysis.ButtonClick_NewUser(TAG,"button_new_user_coupon")
                if (newUserCouponState == 0)
                    NewcomerWelfareActivityA.launch(requireActivity(),1)
                else ToastUtils.showLong(R.string.resource_used)
            }

            requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free) -> {//新人福利 免费语音
                SensorsDataAnalysis.ButtonClick_NewUser(TAG,"button_free_voice_chat")
                // Acts only while the button's text equals R.string.str_new_comer_qushiyong, which
                // updateNewUserItemUI sets when Global.chat_state is 0. With the expired text, the
                // tap is only tracked.
                if (requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free).text ==
                    getString(R.string.str_new_comer_qushiyong))
                    // Posts the same MessageEvent(MainActivity.TO_SWITCH_TAB,1) as the "more consult" entry below.
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.TO_SWITCH_TAB,1))
            }

            requireView().findViewById<TextView>(R.id.tv_add_profile) -> {//添加档案信息
                activity?.let {
                    SensorsDataAnalysis.ButtonClick_Fortune(TAG, "button_fortune")
                    // Signed-in users get launchForResult. Guests log in with flags set to finish
                    // and return to the previous screen afterwards.
                    if (Global.isLogin(it)) AstrolabeAddInfoActivity.launchForResult(it, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                    else LoginActivity.launch(it, Gson().toJson(LoginParamsBean().also { bean -> bean.isFinishLogin = true; bean.isBackPrev = true }))
                }
            }
            requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge) -> {//首充ICON点击
                SensorsDataAnalysis.buttonClickBase(TAG, "button_first_recharge")
                FirstRechargeManager.jumpFirstRecharge(requireActivity())
            }
            requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<TextView>(R.id.tv_vr_more) -> {//更多语音直播间
                SensorsDataAnalysis.Universal_Click(TAG,"button_more_live")
                OnlineVoiceRoomListActivity.launch(requireActivity())
            }
            requireView().findViewById<View>(R.id.layout_recommend_expert_list).findViewById<TextView>(R.id.tv_talent_more) -> {//更多 咨询
                SensorsDataAnalysis.Universal_Click(TAG,"button_more_consult")
                EventBus.getDefault().postSticky(MessageEvent(MainActivity.TO_SWITCH_TAB,1))
            }
        }
    }



    /**
     * Registration starts here and ends in onDestroyView, so events are handled only while a view
     * exists. Sticky events posted in between are delivered on registration, which is why several
     * paths post sticky and onEvent removes what it has handled.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_constellation_new_c, container, false)
        registerEventBus()

        return rootView
    }

    /**
     * Reloads the page: it resets voice-room paging, re-runs the landing test, reloads the
     * fortune, posts the list refresh that onEvent turns into an expert reload plus a voice-room
     * refresh, and fetches the icons from the server.
     */
    fun refreshData(isPull: Boolean = false) {
        voiceRoomCurrentPageNum = 0
        ssdLandingABTest()
        changeTab(true)
        // A plain post from the main thread reaches the MAIN-mode subscriber immediately, before
        // the next line runs.
        EventBus.getDefault().post(AnyEvent(REFRESH_CONSTELLATION_LIST_UI))
        getAppHomeIconInfo(true)
    }


    /**
     * Runs each time the tab becomes visible and refreshes the icons, the fortune test group, the
     * fortune or guest layout, the audit and bot config for signed-in users, the new-user state,
     * the banners, the voice-room permission, the floating banner and the slide-up bottom. Risk
     * hiding runs right after the layout is chosen.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onResume() {
        super.onResume()
        val refreshAbEvent = EventBus.getDefault().getStickyEvent(RefreshAbEvent::class.java)
        // Passes the pending-refresh flag. Normally the icons already held are kept, and only a
        // flagged refresh or an empty grid goes to the server.
        getAppHomeIconInfo(isNeedRefreshZhunHomeIcon)
        ssdFortuneABTest()
        requireView().findViewById<View>(R.id.ll_star).visibility = View.VISIBLE
        // 内流消息开启
        InnerMessageManager.startInnerMessageShow(requireActivity(), parentFragmentManager)
        StringBuilder().append("dayForWeek：").append(dayForWeek())
        StringBuilder().append("-----onResume-----SESSION_ID：").append(SplashActivity.SESSION_ID)
        val hasLogin = Global.isLogin(activity) ?: false
        if (hasLogin) {
            setDataPageInfo(isFirstLuckLoad)
            getReviewResultData()
            getBotConfigInfoData()
        } else {
            requireView().findViewById<TextView>(R.id.tv_bottom_name).text = "hello！CC"
            getLuckOfTransit(
                "CC",
                DateUtils.getCurrentTime("yyyy-MM-dd"),
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0
            )
            requireView().findViewById<View>(R.id.layout_item_add_profile)?.visible()
            requireView().findViewById<LinearLayout>(R.id.ll_star_and_tips)?.apply {
                findViewById<TextView>(R.id.tv_star_tips)?.visible()
            }
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2).gone()
        }
        hideMediumRiskViews()
        getNewUserState(activity)
        ssdLandingABTest()
        ssdVoiceRoomABTest()
        // onEvent's 1601 branch passes the event's unlock_type to refreshAiBotUI, where 1 shows
        // the AI entry and anything else hides it. getBotConfigInfoData posts the same code with
        // the bot's is_open value.
        EventBus.getDefault().post(AnyEvent(1601, 0))
        EventBus.getDefault().postSticky(MessageEvent(AdvisoryMessageFragment.TDSTRATEGY_RECOMMEND_TALENT, 0))
        // The stay timer starts only once; later resumes do not move stayStartTime while it is
        // non-zero.
        if (MainActivity.needStay && MainActivity.stayStartTime == 0L) {
            MainActivity.stayStartTime = System.currentTimeMillis()
        }
        setFloatBannerData()
        // Set by a slide-up jump; the first resume afterwards scrolls back to the top once.
        if (isScrollToTop) {
            requireView().findViewById<NestedScrollView>(R.id.scrollView)?.scrollTo(0,0)
            isScrollToTop = false
        }
        refreshSlideBottom()
    }

    /**
     * Subscribed for Any, so every posted event class arrives here, and on registration every
     * stored sticky event does too; only UpdateToSignedPageEvent and AnyEvent are acted on.
     * EventBus keeps one sticky event per class, so a newer sticky AnyEvent of any code replaces
     * an older one that has not been handled yet. Each branch removes the event it handled so that
     * registering again does not replay it.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @RequiresApi(Build.VERSION_CODES.N)
    fun onEvent(event: Any) {
        if (event is UpdateToSignedPageEvent) {
            updateToSignedPage()
        } else if (event is AnyEvent) {
            val anyEvent = event
            when (anyEvent.state) {
                1601 -> {
                    refreshAiBotUI(anyEvent.unlock_type)
                    EventBus.getDefault().removeStickyEvent(event)
                }
                REFRESH_VOICE_ROOM_LIST_UI -> {
                    "onEvent: REFRESH_VOICE_ROOM_LIST_UI---${anyEvent.isContent}"
                    // isContent is the refresh flag: true clears and reloads the list, and false
                    // appends the next page.
                    getOnlineVoiceRoomListData(if (anyEvent.isContent.toString().isNotEmpty()) anyEvent.isContent!! else  true)
                    EventBus.getDefault().removeStickyEvent(event)
                }
                REFRESH_CONSTELLATION_LIST_UI -> {
                    requestRecommendTalentData()
                    // After the experts, the A/B state decides whether the voice rooms are
                    // refreshed too. If they are not, the pull-to-refresh header is closed here,
                    // because no voice-room load will close it.
                    VoiceRoomABTest.getABTestState { isShowRefresh ->
                        "onEvent: REFRESH_CONSTELLATION_LIST_UI--VoiceRoomABTest---$isShowRefresh"
                        if (isShowRefresh) {
                            EventBus.getDefault().post(AnyEvent(REFRESH_VOICE_ROOM_LIST_UI,true))
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                    }
                    EventBus.getDefault().removeStickyEvent(event)
                }
                // Refetches the activity config and redraws the floating entries when the call
                // returns.
                REFRESH_FLOATING_BANNER -> {
                    //刷新浮动广告位
                    ActivityConfigManager.instance.getZCCActivityConfig(object : ActivityConfigManager.getZCCActivityConfigCallBack {
                        override fun onResult() {
                            setFloatBannerData()
                        }
                    })
                    EventBus.getDefault().removeStickyEvent(event)
                }
                REMOVE_VOICE_ROOM_LIST_UI -> {
                    //删除指定频道的语音房数据
                    val channel = anyEvent.content as String
                    // 寻找要删除的对象的索引
                    var removeIndex = -1
                    // Removes the first room whose channel matches. An unknown channel removes
                    // nothing, but the empty or content state below is still updated.
                    for (i in voiceRoomList.indices) {
                        if (voiceRoomList[i].channel == channel) {
                            removeIndex = i
                            break
                        }
                    }
                    // 如果找到对象，删除它
                    if (removeIndex != -1) {
                        // The rows after the removed one shift up by one, so they are rebound from
                        // removeIndex to the end of the list.
                        voiceRoomList.removeAt(removeIndex)
                        // 更新RecyclerView的适配器
                        voiceRoomListAdapter?.notifyItemRemoved(removeIndex)
                        // 更新其余对象的位置
                        voiceRoomListAdapter?.notifyItemRangeChanged(removeIndex, voiceRoomList.size)
                    }
                    if (voiceRoomList.isEmpty()) {
                        requireView().findViewById<View>(R.id.layout_voice_room_list)?.apply {
                            visible()
                            findViewById<MultipleStatusView>(R.id.ms_online_voice_room)?.apply {
                                showEmpty()
                            }
                        }
                    } else {
                        requireView().findViewById<View>(R.id.layout_voice_room_list)?.apply {
                            findViewById<MultipleStatusView>(R.id.ms_online_voice_room)?.apply {
                                showContent()
                            }
                            visible()
                        }
                    }
                    // Runs last so that a medium-risk user does not see the list made visible
                    // above.
                    hideMediumRiskViews()
                    EventBus.getDefault().removeStickyEvent(event)
                }
            }
        }
    }

    /**
     * Re-creates the voice-room list in the current style whenever a view exists, then handles the
     * icon refresh. With a view, it reloads the icons and removes the sticky event. Without one,
     * it returns with the flag set and the event kept, so onResume does the reload later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshAbEvent(event: RefreshAbEvent) {
        "onRefreshAbEvent: liveRoomType=${AbTestManager.liveRoomType}, refreshHomeIcon=${event.refreshHomeIcon}"
        if (view != null) {
            if (AbTestManager.liveRoomType == 1) {
                initNewVoiceRoomRecyclerView()
            } else {
                initVoiceRoomRecyclerView()
            }
        }
        isNeedRefreshZhunHomeIcon = event.refreshHomeIcon
        if (event.refreshHomeIcon) {
            if (view == null) {
                return
            }
            getAppHomeIconInfo(true)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    /**
     * An archive change redraws the day tab and then reloads the whole page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshArchive(refreshHomeArchiveEvent: RefreshHomeArchiveEvent) {
        changeTab(true)
        refreshData(true)
    }

    /**
     * Stops all three banners, cancels the new-user countdown, moves the stay end time forward,
     * and cancels a pending slide-up jump so that it cannot finish while the tab is hidden.
     */
    override fun onPause() {
        super.onPause()
        InnerMessageManager.stopInnerMessageShow()
        requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).stop()
        requireView().findViewById<Banner<*, *>>(R.id.answer_banner).stop()
        requireView().findViewById<Banner<*, *>>(R.id.float_banner).stop()
        StringBuilder().append("-----onPause-----SESSION_ID：").append(SplashActivity.SESSION_ID)
        if (newUserTimer != null) {
            newUserTimer?.cancel()
        }
        newUserTimer = null

        if (MainActivity.needStay) {
            // stayEndTime only ever moves forward.
            if (System.currentTimeMillis() > MainActivity.stayEndTime) {
                MainActivity.stayEndTime = System.currentTimeMillis()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
    }

    /**
     * Sets up the refresh layout before refreshData, so the refresh listener exists before the
     * first load. The lists, retry buttons, click routing and report banner follow, and then the
     * default visibility and risk hiding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSmartRefreshLayout()
        refreshData()
        initStarRecyclerView()
        if (AbTestManager.liveRoomType == 1) {
            initNewVoiceRoomRecyclerView()
        } else {
            initVoiceRoomRecyclerView()
        }
        initTalentRecyclerView()
        initMultipleStatusView()
        setViewsOnClick()
        setBannerData()
        requireView().findViewById<LinearLayout>(R.id.ll_outside).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.ll_checkForMoreTest).visibility = View.VISIBLE
        hideMediumRiskViews()
    }

    /**
     * 1 shows the AI chat entry; any other value hides it.
     */
    fun refreshAiBotUI(unlock_type: Int) {
        if (unlock_type == 1) {
            requireView().findViewById<RelativeLayout>(R.id.ll_ai_chat).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_ai_chat).visibility = View.GONE
        }
    }

    /**
     * Draws the icon grid from a server response or the cached copy, returning at once if the view
     * is gone. An empty icon list hides the grid container and leaves homeIconDetails as it was.
     * Otherwise the list is replaced and the grid rebuilt, and the cache is rewritten when nothing
     * is cached yet or the cached timestamp differs from this data's.
     */
    fun setAppHomeIconUI(homeIconInfoBean: HomeIconInfoBean.Data) {
        if (view == null) {
            return
        }
        val icons_per_row = homeIconInfoBean.icons_per_row
        val home_icon_details = homeIconInfoBean.home_icon_details
        val timestamp = homeIconInfoBean.timestamp
        if (home_icon_details.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_constrllation_function_container).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_constrllation_function_container).visible()
            homeIconDetails.clear()
            homeIconDetails.addAll(home_icon_details)
            initAppHomeIconRecyclerView(icons_per_row)
            //每次刷新需要对比timestamp，变化时才更新缓存
            val string = SPUtils.getString(context, KEY_APPHOMEICONINFO, "")
            if (TextUtils.isEmpty(string)) {
                SPUtils.putString(context, KEY_APPHOMEICONINFO, Gson().toJson(homeIconInfoBean))
            } else {
                val storedIconInfoDetail = Gson().fromJson(string, HomeIconInfoBean.Data::class.java)
                if (storedIconInfoDetail.timestamp != timestamp) {
                    SPUtils.putString(context, KEY_APPHOMEICONINFO, Gson().toJson(homeIconInfoBean))
                }
            }
        }
    }

    /**
     * Raising homeIconRequestId first makes every icon request still in flight fail
     * canUpdateHomeIconUi, so none of them touches the destroyed view.
     */
    override fun onDestroyView() {
        homeIconRequestId++
        super.onDestroyView()
        voiceRoomExposeUtil?.removeAllListeners()
        talentExposeUtil?.removeAllListeners()
        voiceRoomExposeUtil = null
        talentExposeUtil = null
        unregisterEventBus()
        rootView = null
    }

    /**
     * Decides between the first-recharge float and the floating banner. Medium risk hides both,
     * plus the banner's container. Otherwise it waits for the first-recharge A/B result. If that
     * says show and the float position is open, the animated icon appears and the banner hides. In
     * every other case the icon hides, and the banner shows only if the float list, minus the
     * regular first-recharge activity, is non-empty. The banner adapter is then rebuilt with that
     * list, which is null when the icon is shown.
     */
    fun setFloatBannerData() {
        if (isMediumRisk()) {
            // 中风险场景下，悬浮首充入口和悬浮 banner 都不展示
            requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).gone()
            requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
            requireView().findViewById<Banner<*, *>>(R.id.float_banner).parent.run { if (this is View) gone() }
            return
        }
        // Read before the coroutine starts, so the float position used is the one in effect at
        // call time.
        val regularFirstRechargeData = ActivityConfigManager.instance.regularFirstRechargeData
        val floatPosition = regularFirstRechargeData?.floatPosition
        val is_open = floatPosition?.filter_conditions?.is_open
        var float_banner: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
        // The scope is on the Main dispatcher, so the view changes inside the coroutine run on the
        // main thread. It is cancelled when the fragment is destroyed.
        val scope = lifecycleScope
        scope.launch {
            val showFloatRedPacket = ssdFirstRechargeTestSuspend()
            // The view may have been destroyed while waiting.
            if (view == null) return@launch
            if (showFloatRedPacket) {
                if (is_open == true) {
                    requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).visible()
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
                } else {
                    requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).gone()
                    // The regular first-recharge entry is removed from the float banners by its
                    // pkey.
                    float_banner = ActivityConfigManager.instance.getRemoveActivityList(ActivityConfigManager.REGULAR_FIRST_RECHARGE_PKEY, ActivityConfigManager.instance.getShouldShowFloat())
                    val hasBanner = float_banner?.isNotEmpty() == true
                    if (hasBanner) {
                        requireView().findViewById<Banner<*, *>>(R.id.float_banner).visible()
                        requireView().findViewById<Banner<*, *>>(R.id.float_banner).start()
                    } else {
                        requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
                    }
                }
            } else {
                requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).gone()
                float_banner = ActivityConfigManager.instance.getRemoveActivityList(ActivityConfigManager.REGULAR_FIRST_RECHARGE_PKEY, ActivityConfigManager.instance.getShouldShowFloat())
                val hasBanner = float_banner?.isNotEmpty() == true
                if (hasBanner) {
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).visible()
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).start()
                } else {
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
                }
            }
            setFloatBannerData(float_banner)
        }
    }

    fun setNewUserCouponUI(couponBean: NewUserCoupon) {
        val percent = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(couponBean.discount_price.toDouble() / couponBean.origin_price.toDouble())

        val discountPrice = percent.toDouble() * 10
        val discountText = if (discountPrice % 1 == 0.0) {
            String.format("限时%.0f折", discountPrice)
        } else {
            String.format("限时%.1f折", discountPrice)
        }
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_discount).text = discountText
        val originPrice = couponBean.origin_price.toDouble() / 100
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_origin_price).text = "原价￥$originPrice"
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_coupon_des).text = couponBean.coupon_des
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_coupon_name).text = couponBean.coupon_name
        //添加中划线
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_origin_price)
            .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        Glide.with(requireActivity()).load(couponBean.price_icon)
            .into(requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<ImageView>(R.id.iv_price_icon))
    }

    /**
     * Suspends until the first-recharge A/B callback answers; a null or false result counts as
     * false. If the waiting coroutine is cancelled first, suspendCancellableCoroutine ignores the
     * late resume.
     */
    suspend fun ssdFirstRechargeTestSuspend(): Boolean {
        return suspendCancellableCoroutine { cancellableContinuation ->
            SensorsABTestingManager.FirstRechargeTest { result ->
                cancellableContinuation.resume(result == true)
            }
        }
    }

    /**
     * Shows the new-user block only for shop packages with state 1, starting the countdown and
     * filling in the coupon. coupon_consume_state 0 styles the coupon button as usable and 1
     * styles it as expired; other values leave its style unchanged. Global.chat_state 0 styles the
     * free-chat button as usable; any other value styles it as expired.
     */
    fun updateNewUserItemUI(data: NewUserStateBean.Data) {
        if (Global.isShopPkg() && data.state == 1) {//新用户
            requireView().findViewById<View>(R.id.layout_constellation_new_user).visibility = View.VISIBLE
            initTimer(data)
            setNewUserCouponUI(data.new_user_coupon)
            if (data.coupon_consume_state == 0) {//优惠券未使用
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setBackgroundResource(R.drawable.shape_new_user_unused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).text = getString(R.string.str_new_comer_qushiyong)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.hei01))
            } else if (data.coupon_consume_state == 1) {
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setBackgroundResource(R.drawable.shape_new_use_hadused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_coupon_free)
                    .text = getString(R.string.hadexpired)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.bai01))
            }
            if (Global.chat_state == 0) {//免费聊天未使用
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setBackgroundResource(R.drawable.shape_new_user_unused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free).text =
                        getString(R.string.str_new_comer_qushiyong)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.hei01))
            } else {
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setBackgroundResource(R.drawable.shape_new_use_hadused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).text = getString(R.string.hadexpired)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.bai01))
            }
        } else {
            requireView().findViewById<View>(R.id.layout_constellation_new_user).visibility = View.GONE
        }
    }

    // 隐藏星盘运势的模糊遮罩并刷新数据页
    fun updateToSignedPage() {
        // Reached from onEvent on UpdateToSignedPageEvent. After the blur is hidden,
        // setDataPageInfo redraws the page.
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<RelativeLayout>(R.id.rl_blurView).visibility = View.GONE
        setDataPageInfo()
    }

    private fun trackSlideBottomUpTrigger() {
        // 空实现，不上报埋点
    }

    private fun trackSlideJumpSuccess() {
        // 空实现，不上报埋点
    }

    private fun trackSlideJumpCancel() {
        // 空实现，不上报埋点
    }

    /**
     * Rebuilds the floating banner's adapter on list, which may be null. Images load through Glide
     * bound to this fragment, so the loads follow the fragment's lifecycle. The indicator is the
     * one already in the layout, and false is passed so the banner does not add it as a child of
     * its own.
     */
    fun setFloatBannerData(list: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>?) {
        floatBannerAdapter = object : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(list) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: GetZCCActivityConfigBeanResp.ZCCActivityBean,
                position: Int,
                size: Int
            ) {
                Glide.with(this@NewConstellationFragmentC).load(data.floatPosition?.image_url).into(holder.imageView)
            }
        }
        requireView().findViewById<Banner<*, *>>(R.id.float_banner).addBannerLifecycleObserver(this)
            .setAdapter(floatBannerAdapter)
            .setIndicator(requireView().findViewById<MyCircleIndicator>(R.id.indicator), false)
    }

    /**
     * True only for the newest request, and only while a view exists.
     */
    private fun canUpdateHomeIconUi(requestId: Int): Boolean {
        return requestId == homeIconRequestId && view != null
    }

    /**
     * Fetches the AI bot config and posts its is_open value as a sticky event with code 1601,
     * which onEvent turns into the AI entry's visibility. An expired login clears user data and
     * opens login; a failure changes nothing.
     */
    fun getBotConfigInfoData() {
        RetrofitUtils.getBotConfigInfo(activity, object : RetrofitHttpCallback {
            override fun onLoginExpired() {
                ToastUtils.showLong("登录过期，请重新登录！")
                Global.clearUserData(Global.getContext())
                val loginParamsBean = LoginParamsBean()
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }

            override fun onSuccess(body: Any?) {
                val data: BotConfigInfo = body as BotConfigInfo
                val is_open = data.data.`is_open`
                EventBus.getDefault().postSticky(AnyEvent(1601, is_open))
            }

            override fun onFail() {
            }
        })
    }

    /**
     * Loads the new-user state. The activity passed in, not the fragment's own, is used to hop to
     * the UI thread, and a null activity drops the result. On success it stores
     * coupon_consume_state and refreshes the slide-up bottom.
     */
    fun getNewUserState(activity: Activity?) {
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(state: Any?) {
                activity?.runOnUiThread {
                    this@NewConstellationFragmentC.newUserCouponState = (state as NewUserStateBean.Data).coupon_consume_state
                    this@NewConstellationFragmentC.refreshSlideBottom()
                }
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * Loads one page of online rooms: page voiceRoomCurrentPageNum, with voice_room_page_size
     * items. isRefresh decides whether the list is replaced or appended to, and whether the header
     * or the footer is closed.
     */
    fun getOnlineVoiceRoomListData(isRefresh: Boolean) {
        RetrofitUtils.getOnlineVoiceRoomListRequest(
                requireActivity(),
                0,
                true,
                voiceRoomCurrentPageNum,
                voice_room_page_size,
                object: RetrofitHttpCallback {

            @SuppressLint(value = ["NotifyDataSetChanged"])
            override fun onSuccess(result: Any?) {
                var tmpRoomListData: List<VoiceRoomListBean.DataBean> = emptyList()
                var list: List<VoiceRoomListBean.DataBean>? = null
                // A result of any other type is handled as a failure.
                val tmpResult: VoiceRoomListBean? = result as? VoiceRoomListBean
                if (tmpResult == null) {
                    this@NewConstellationFragmentC.showVoiceRoomLoadFailure(isRefresh)
                    return
                }
                val abTestLiveRoomType: Int = AbTestManager.liveRoomType
                val roomListData: List<VoiceRoomListBean.DataBean>? = tmpResult.data
                if (abTestLiveRoomType == 1) {
                    if (roomListData != null) {
                        tmpRoomListData = roomListData
                    }
                } else {
                    // 其他样式只显示前两个房间
                    if (roomListData != null) {
                        list = roomListData.take(2)
                    }
                    if (list != null) {
                        tmpRoomListData = list
                    }
                }
                if (isRefresh) {
                    this@NewConstellationFragmentC.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    // An empty refresh keeps the rooms already shown and returns before the clear
                    // below.
                    if (tmpRoomListData.isEmpty() && !this@NewConstellationFragmentC.voiceRoomList.isEmpty()) {
                        // 刷新时如果请求列表为空且之前的列表不为空，保留之前的列表，不显示空白
                        this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).visible()
                        this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room).showContent()
                        return
                    }
                    this@NewConstellationFragmentC.voiceRoomList.clear()
                    // Clearing the list invalidates the exposure positions, so the tracker is
                    // reset; trace ids already reported stay in voiceRoomExposedTraceIDSet.
                    val tmpExposeUtil: RecyclerViewExposeUtil? = this@NewConstellationFragmentC.voiceRoomExposeUtil
                    if (tmpExposeUtil != null) {
                        tmpExposeUtil.resetExposeData()
                    }
                } else {
                    // Load-more path: the footer closes and the new page is appended to the
                    // current rooms.
                    this@NewConstellationFragmentC.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                this@NewConstellationFragmentC.voiceRoomList.addAll(tmpRoomListData)
                this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).visible()
                if (this@NewConstellationFragmentC.voiceRoomList.isEmpty()) {
                    this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room).showEmpty()
                } else {
                    this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room).showContent()
                }
                // Runs after the section has been made visible above, so medium risk still hides
                // it.
                this@NewConstellationFragmentC.hideMediumRiskViews()
                // Only the adapter of the current style is notified; both adapters read
                // voiceRoomList.
                if (AbTestManager.liveRoomType == 1) {
                    val tmpVoiceRoomListAdapter2: NewVoiceRoomListAdapter? = this@NewConstellationFragmentC.newVoiceRoomListAdapter
                    if (tmpVoiceRoomListAdapter2 != null) {
                        tmpVoiceRoomListAdapter2.notifyDataSetChanged()
                    }
                } else {
                    val tmpVoiceRoomListAdapter: VoiceRoomListAdapter? = this@NewConstellationFragmentC.voiceRoomListAdapter
                    if (tmpVoiceRoomListAdapter != null) {
                        tmpVoiceRoomListAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Failures and expired logins both go through showVoiceRoomLoadFailure on the UI
            // thread, and only while an activity is attached.
            override fun onFail() {
                val tmpActivity: FragmentActivity? = this@NewConstellationFragmentC.activity
                if (tmpActivity != null) {
                    tmpActivity.safeRunOnUiThread {
                        this@NewConstellationFragmentC.showVoiceRoomLoadFailure(isRefresh)
                    }
                }
            }

            override fun onLoginExpired() {
                val tmpActivity: FragmentActivity? = this@NewConstellationFragmentC.activity
                if (tmpActivity != null) {
                    tmpActivity.safeRunOnUiThread {
                        this@NewConstellationFragmentC.showVoiceRoomLoadFailure(isRefresh)
                    }
                }
            }
        })
    }

    /**
     * Redraws the slide-up bottom when a RefreshHomeSlideEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRefreshSlide(event: RefreshHomeSlideEvent) {
        this.refreshSlideBottom()
    }

    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
    }

    /**
     * Every outcome except login expiry opens AskQuestionsActivity, a query failure included. Success
     * and failure skip the launch once the fragment is detached; login expiry still needs it attached.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(this.getActivity(), object: HttpUtils.HttpCallback {

            override fun onFail() {
                val tmpActivity: Activity = this@NewConstellationFragmentC.getActivity() ?: return
                tmpActivity.runOnUiThread {
                    AskQuestionsActivity.launch(tmpActivity, this@NewConstellationFragmentC.channel)
                }
            }

            override fun onLoginExpired() {
                val tmpActivity: Activity = this@NewConstellationFragmentC.getActivity()!!
                tmpActivity.runOnUiThread {
                    ToastUtils.showLong("登录过期，请重新登录！")
                    val loginParamsBean: LoginParamsBean = LoginParamsBean()
                    // Sends the channel, with its build suffix, and the source "ask_tarot" to the
                    // login screen.
                    loginParamsBean.channel = this@NewConstellationFragmentC.channel
                    loginParamsBean.login_source = "ask_tarot"
                    LoginActivity.launch(this@NewConstellationFragmentC.getActivity(), Gson().toJson(loginParamsBean))
                }
            }

            override fun onSuccess(result: Any?) {
                val tmpActivity: Activity = this@NewConstellationFragmentC.getActivity() ?: return
                tmpActivity.runOnUiThread {
                    AskQuestionsActivity.launch(tmpActivity, this@NewConstellationFragmentC.channel)
                }
            }
        })
    }
}
