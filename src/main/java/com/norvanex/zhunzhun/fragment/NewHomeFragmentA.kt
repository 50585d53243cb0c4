/*
 * Builds a home-screen fragment with a risk-dependent shortcut area, a config-driven banner, a
 * short community feed, and a paged, sortable, filterable expert list whose exposures and clicks
 * go to analytics; the companion builds the daily sign-in dialogs. onViewCreated wires the status
 * views, the refresh layout and the adapters, then selecting the default sort tab fires the first
 * expert request. Each HttpUtils callback hops to the UI thread and lands in a success,
 * connect-failure or login-expiry handler, which fills a copy-on-write list, notifies its adapter,
 * switches a MultipleStatusView and finishes the refresh layout. currentPageNum, pageVersion,
 * talentType and matchCondition are shared paging state: fresh loads reset them first, and a
 * failed or empty load-more rolls the page back.
 */
package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.CommunityListActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyTestReportActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.adapter.TalentTypeAdapter
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.ConsultResponseBean
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.MatchCondition
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.OrderAndReportPopInfoBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.TalentTypeBean
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.FirstGuideDialog
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.customview.TarotH5ReportDialog
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.TalentTypeFilterPopupWindow
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.H5matchReport.MatchReportManager
import com.norvanex.zhunzhun.function.H5matchReport.OfficialWelfareActivity
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.PublicOrderDetailActivity
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.function.qingsu.activity.EmotionTalkActivity
import com.norvanex.zhunzhun.function.qingsu.activity.TalkOrderDetailActivity
import com.norvanex.zhunzhun.function.search.searchExpert.SearchExpertActivity
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.function.versionUpdate.VersionManager
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.AudioPlayer
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.launch
import com.norvanex.zhunzhun.utils.DpUtils

/**
 * Implements View.OnClickListener so that one onClick dispatches every header and shortcut tap
 * registered in setViewsOnClick. Nearly every member reaches its views through requireView(), so
 * these methods may only run while the fragment has a view: from onViewCreated until the view is
 * torn down. Network callbacks guard only on the host activity being alive, not on the view.
 */
class NewHomeFragmentA : BaseFragment(), View.OnClickListener {
    /**
     * Sent as LoginParamsBean.channel when the tarot shortcut needs a login, and passed to
     * AskQuestionsActivity and AstrologicalQuestionsActivity. It defaults to the class's simple
     * name and is public, so a host can overwrite it before the user taps.
     */
    var channel: String = TAG
    /**
     * Set by the landing A/B callback when the variant equals "landing_page_1". While true,
     * requestBannerData returns without fetching, checkAskAreaIfShopRisk hides the banner, and
     * onResume stops its autoplay instead of starting it.
     */
    private var isLandingTestGroup = false

    /**
     * Created only in judgeIfHaveTarotH5Report; onDestroy drops the reference so the dialog and
     * its activity are not held after the fragment dies.
     */
    private var tarotH5ReportDialog: TarotH5ReportDialog? = null

    private var firstGuideDialog: FirstGuideDialog? = null

    /**
     * 社区tab对应的社区列表
     */
    private val communityDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Assigned in initCommunityRecyclerView and wraps communityDataList. requestCommunityData
     * notifies it through ?., so a response that arrives before setup changes only the list.
     */
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    /**
     * 咨询tab对应的列表
     */
    private val consultDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Wraps consultDataList. clearOldData, requestConsultDataSuccess and both failure handlers
     * dereference it with !!, so the consult tab paths must not run while it is still null.
     */
    private var consultAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    /**
     * 推荐达人tab对应的列表
     */
    private val talentDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Created in initTalentRecyclerView over talentDataList. Because the adapter holds that same
     * list object, every mutation of talentDataList must be followed by a notify call on this
     * adapter.
     */
    private var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null


    /**
     * Holds the inflated layout returned from onCreateView; it stays null if inflation threw.
     */
    private var rootView: View? = null

    /**
     * Tab index passed as tabType to the expert requests and their failure handlers. It is also
     * the default argument of refreshTabData; 0 means community, 1 consult and 2 the expert list.
     * loadMoreData only issues a request while this is 2.
     */
    private var currentTabType = 2
    /**
     * Page size sent with each expert request. It also decides the end of paging: a page of 15
     * leaves load-more enabled, while a page of 9 makes requestRecommendDataSuccess call
     * setNoMoreData(true).
     */
    private var page_size = 15
    /**
     * Zero-based page counter shared by the community, consult and expert requests. It is reset to
     * 0 by clearOldData, changeTalentType and the filter popup, raised by loadMoreData before the
     * request, and lowered again by minusPageNumSafely when that load-more comes back empty or
     * fails.
     */
    private var currentPageNum = 0

    private var mTask: TimerTask? = null
    private var mTimer: Timer? = null

    // 星耀值签到使用
    var signDialogIsShow = false
    var datingMarginTop: Int = 0

    /**
     * Replaced by initTalentExposeUtil, and asked to resetExposeData whenever a first expert page
     * is shown.
     */
    private var talentExposeUtil: RecyclerViewExposeUtil? = null


    /**
     * Switches the expert sort tab. The chosen position is highlighted, the list jumps to the top,
     * and the tab's type value is stored in talentType. Paging is then restarted and the loading
     * view shown before page 0 is requested. For example, position 2 of the initial list has type
     * 1 and sends talentType 1. Positions shift when the type-5 tab is removed, so callers look
     * positions up by type instead of hard-coding them.
     */
    private fun changeTalentType(position: Int) {
        val talentType = talentTypeList[position]
        talentTypeAdapter.isSelectedPos = position
        talentTypeAdapter.notifyDataSetChanged()
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.talentRecyclerView).layoutManager as LinearLayoutManager
        // Offset 0 at position 0 puts the first row flush with the top, so a new sort does not
        // open mid-list at the old scroll position.
        layoutManager.scrollToPositionWithOffset(0, 0)
        this.talentType = talentType.type
        currentPageNum = 0
        // pageVersion holds the page_version of the last successful response and is sent back with
        // the next request. Clearing it alongside the page number keeps the new sort from
        // continuing the previous sort's sequence.
        pageVersion = ""
        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
            .showLoading(R.layout.custom_loading_view, defaultLayoutParams)
        requestRecommendTalentData(true, currentPageNum, currentTabType)
    }


    /**
     * 根据风控状态设置功能区和banner的显示
     */
    private fun checkAskAreaIfShopRisk() {
        // Under shop risk, both the shortcut area and the banner are hidden. Otherwise the banner
        // shows only outside the landing test group and only if getShouldShowBanner returns at
        // least one entry.
        if (Global.isShopRisk()) {
            // 隐藏功能区
            requireView().findViewById<View>(R.id.layout_home_function).isVisible = false
            requireView().findViewById<Banner<*, *>>(R.id.banner).isVisible = false
        } else {
            requireView().findViewById<View>(R.id.layout_home_function).isVisible = true
            if (!isLandingTestGroup) {
                requireView().findViewById<Banner<*, *>>(R.id.banner).isVisible =
                    ActivityConfigManager.instance.getShouldShowBanner().isNotEmpty()
            } else {
                requireView().findViewById<Banner<*, *>>(R.id.banner).gone()
            }
        }

        requireView().findViewById<View>(R.id.layout_home_function).gone()
    }

    /**
     * Shows the sign-in dialog at most once a day per user, and only while signDialogIsShow is
     * true. A flag in shared preferences records that it was already shown today.
     */
    private fun checkIfShowSignDialog() {
        if (Global.isLogin(activity)) {
            // The key combines the user id, a date and "-dialog". The date is checkDate when
            // Global.isOpenDateSelect is on, otherwise today's "yyyy-MM-dd". A new day or a
            // different user therefore gets a fresh, unset flag.
            val shownTodayKey = "${Global.USER_ID}-${if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")}-dialog"
            val shownToday = SPUtils.getBoolean(activity, shownTodayKey, false)
            if (signDialogIsShow && !shownToday) {
                // Mode 0 is the same query mode showSignDialog uses. The result here acts only as
                // a gate: showSignDialog sends its own request and builds the dialog from that
                // second response.
                HttpUtils.getAccumulativeSigninResult(
                    if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"), 0,
                    object : HttpUtils.HttpCallback {
                        override fun onSuccess(data: Any?) {
                            try {
                                // Both the dialog and the "shown today" flag are written inside
                                // the block given to Global.whenActivityEnable, so the flag is set
                                // only when that block actually runs. A failed request writes
                                // nothing, and the next call tries again.
                                Global.whenActivityEnable(
                                    this@NewHomeFragmentA,
                                    activity,
                                    true
                                ) {
                                    showSignDialog(
                                        this@NewHomeFragmentA,
                                        activity,
                                        true
                                    )
                                    SPUtils.putBoolean(activity, shownTodayKey, true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onFail() {}
                        override fun onLoginExpired() {}
                    }
                )
            }
        }
    }

    /**
     * Resets the shared page to 0, then empties the list of the given tab and notifies its
     * adapter. Tab 0 is notified through the RecyclerView's current adapter; tabs 1 and 2 use
     * their stored adapters with !!. Any other type value only resets the page.
     */
    private fun clearOldData(type: Int) {
        currentPageNum = 0
        if (type == 0) {
            // 社区
            communityDataList.clear()
            requireView().findViewById<RecyclerView>(R.id.communityRecyclerView).adapter!!.notifyDataSetChanged()
        } else if (type == 1) {
            // 咨询
            consultDataList.clear()
            consultAdapter!!.notifyDataSetChanged()
        } else if (type == 2) {
            // 推荐达人
            talentDataList.clear()
            talentAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Returns a new list with every item of item_type 16 removed; 16 is the type routed to
     * PalmCommunityDetailActivity by the click handler. The input is only read. Returning a
     * separate ArrayList matters because the caller clears its source list and then refills it
     * from this result. An empty input returns an empty list right away.
     */
    private fun filterPalmType(communityResponseBean: List<CommunityResponseBean.DataBean>): List<CommunityResponseBean.DataBean> {
        val resultList = ArrayList<CommunityResponseBean.DataBean>()
        if (communityResponseBean.isEmpty()) {
            return resultList
        }
        communityResponseBean.forEach { bean ->
            // 过滤手相类型
            if (bean.item_type != 16) {
                resultList.add(bean)
            }
        }
        return resultList
    }

    /**
     * With columnCount at 2, the community feed is laid out as a two-column grid; a value of 1 or
     * less gives a plain vertical list. Child clicks are routed first by the tapped view id and
     * then by the runtime type of the row's data.
     */
    private fun initCommunityRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)?.run {
            layoutManager =
                if (columnCount <= 1) LinearLayoutManager(context) else GridLayoutManager(
                    context,
                    columnCount
                )
            communityAdapter = NewHomeFragmentRecyclerViewAdapterA(communityDataList)
            adapter = communityAdapter
            // Taps within 500 ms of the previous accepted tap are dropped, so a double tap cannot
            // open a screen twice.
            communityAdapter!!.setOnCLickChildItemListener { viewId, data ->
                if (!Global.isFastClick(500L)) {
                    when (viewId) {
                        R.id.btn_connect_voice -> {
                            // The cast assumes the row carrying the voice button holds a
                            // RecommendTalentListBean.DataBean; a row of any other type would
                            // throw here. A logged-out user is sent to login with source
                            // "expert_list_voice" instead.
                            if (Global.isLogin(activity)) {
                                data as RecommendTalentListBean.DataBean
                                com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis.ButtonClick_Expert(
                                    TAG,
                                    "button_voice_chat",
                                    data.expert_id.toString()
                                )
                                VoiceChatManager.expertVoiceProcess(requireActivity(), data.expert_id, data.expert_avatar, 1)
                            } else {
                                val loginParams = LoginParamsBean()
                                loginParams.login_source = "expert_list_voice"
                                LoginActivity.launch(activity, Gson().toJson(loginParams))
                            }

                        }
                        // The same root view id is shared by consult and community rows, so the
                        // payload type picks the route. Answering and completed consult beans open
                        // their order screen when AnswerDetailsManager accepts the item_type.
                        // Community beans are routed by item_type. Any unrecognised type shows a
                        // toast asking the user to pull down to refresh and try again.
                        R.id.rl_root_community -> {
                            if (data is ConsultResponseBean.DataBean.AnsweringBean) {
                                if (AnswerDetailsManager.checkIsOrderType(data.item_type)) {
                                    AnswerDetailsManager.jumpSpecifyTypeActivity(
                                        context,
                                        data.item_type,
                                        data.order_id
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (data is ConsultResponseBean.DataBean.CompletedBean) {
                                if (AnswerDetailsManager.checkIsOrderType(data.item_type)) {
                                    AnswerDetailsManager.jumpSpecifyTypeActivity(
                                        context,
                                        data.item_type,
                                        data.order_id
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (data is CommunityResponseBean.DataBean) {
                                // Types 7 and 8 share the astrology detail screen. A type missing
                                // from this table, for example 3, falls to the toast branch
                                // instead of opening a screen.
                                when (data.item_type) {
                                    1 -> CommunityDetailActivity.start(
                                        activity,
                                        data.order_id
                                    )
                                    2 -> DiceCommunityDetailActivity.start(
                                        activity,
                                        data.order_id
                                    )
                                    7, 8 -> AstroCommunityDetailActivity.start(
                                        requireActivity(),
                                        data.order_id
                                    )
                                    16 -> PalmCommunityDetailActivity.start(
                                        requireActivity(),
                                        data.order_id
                                    )

                                    19 -> TalkOrderDetailActivity.start(
                                        activity,
                                        data.order_id
                                    )
                                    23 -> {
                                        PublicOrderDetailActivity.start(
                                            requireActivity(),
                                            data.order_id
                                        )
                                    }
                                    else -> {
                                        Toast.makeText(
                                            activity,
                                            "服务器出现异常，请下拉刷新后重试！",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        }
                        R.id.rl_root_consult -> {
                            // Unlike the other routes, which pass order_id, consult rows pass
                            // question_id to AnswerDetailsManager.
                            val item = data as MyConsultationBean
                            if (AnswerDetailsManager.checkIsOrderType(item.item_type)) {
                                AnswerDetailsManager.jumpSpecifyTypeActivity(
                                    context,
                                    item.item_type,
                                    item.question_id
                                )
                            } else {
                                Toast.makeText(
                                    activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        //达人推荐样式的按钮
                        R.id.rl_user_info, R.id.tv_expert_name -> {
                            // Requires login before opening the expert page; otherwise the login
                            // screen is opened with source "expert_list_item". The cast makes the
                            // same row-type assumption as the voice button branch.
                            if (Global.isLogin(activity)) {
                                data as RecommendTalentListBean.DataBean
                                ExpertDetailActivity.launch(
                                    activity,
                                    data.expert_id,
                                    data.expert_avatar,
                                    1,
                                    0
                                )
                            } else {
                                val loginParams = LoginParamsBean()
                                loginParams.login_source = "expert_list_item"
                                LoginActivity.launch(activity, Gson().toJson(loginParams))
                            }

                        }
                        // Opens the pact screen without a login check, unlike the other routes
                        // here.
                        R.id.tv_tarotistPact -> {
                            startActivity(Intent(activity, TarotistPactActivity::class.java))
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Each tab's status view gets its own retry handler. On the error view, retry reloads that tab
     * through refreshTabData. On the no-network view, retry opens login with empty params, because
     * requestRecycleDataFailForUnlogin and the logged-out consult path show the no-network state.
     * The two analytics tracking calls run even when the tap was throttled.
     */
    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.communityStatusView)
            .setOnRetryClickListener {
                if (!Global.isFastClick(500L)) {
                    when (it.id) {
                        R.id.error_retry_view -> {
                            refreshTabData(0)
                        }
                        R.id.no_network_retry_view -> {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }

        requireView().findViewById<MultipleStatusView>(R.id.consultStatusView)
            .setOnRetryClickListener {
                if (!Global.isFastClick(500L)) {
                    when (it.id) {
                        R.id.error_retry_view -> {
                            refreshTabData(1)
                        }
                        R.id.no_network_retry_view -> {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }

        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
            .setOnRetryClickListener {
                if (!Global.isFastClick(500L)) {
                    when (it.id) {
                        R.id.error_retry_view -> {
                            refreshTabData(2)
                        }
                        R.id.no_network_retry_view -> {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
    }

    /**
     * Content is disabled while refreshing or loading, so rows that are about to be replaced
     * cannot be tapped. Load-more stays off until the content fills the screen, and overscroll
     * drag is allowed.
     */
    private fun initSmartRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setDisableContentWhenLoading(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableOverScrollDrag(true)

        // A pull refreshes the banner, the community feed (0) and the expert list (2), and runs
        // the version check; the consult tab (1) is not reloaded. The community success path does
        // not finish the refresh, so the spinner normally stops when the expert response or a
        // failure handler calls finishRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestBannerData()
            refreshTabData(0)
            refreshTabData(2)
            VersionManager.update(requireActivity())
        }
        // Load-more is delegated to loadMoreData, which bumps the page and only requests the
        // expert list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            loadMoreData()
        }
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout).isVerticalScrollBarEnabled =
            false
    }


    /**
     * Rebuilds the exposure tracker for the expert list. The old instance's listeners are removed
     * first, so a rebuild cannot report the same exposures twice through two live listeners.
     */
    private fun initTalentExposeUtil() {
        // 先清除旧的监听器
        talentExposeUtil?.removeAllListeners()
        // 创建新的曝光工具实例
        talentExposeUtil = RecyclerViewExposeUtil(
            requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)
        ).apply {
            // 注册达人列表曝光监听
            setExposeListener { exposeDataList ->
                // 过滤有效索引的曝光数据（校验索引是否在 talentDataList 范围内）
                val validExposeDataList: MutableList<MultiItemEntity> = mutableListOf()
                // Drops exposure indexes outside talentDataList, since the list can be cleared or
                // shortened between layout and this callback. Indexes whose row is not a talent
                // bean are skipped by the safe cast.
                exposeDataList.filter {
                    val exposeIndex = it.index
                    exposeIndex in talentDataList.indices
                }.forEach {
                    val index = it.index
                    val exposeData = talentDataList[index] as? RecommendTalentListBean.DataBean
                        ?: return@forEach

                    val currentTraceId = exposeData.trace_id

                    // Stores a one-based rank on the bean: row index 0 becomes 1 and index 14
                    // becomes 15. ExpertListClickreport later sends this same value when the row
                    // is tapped.
                    exposeData.position_sequence = index + 1

                    // Each row is reported at most once per trace_id. exposedTraceIDSet is a
                    // fragment field, so scrolling a row off screen and back in does not send its
                    // exposure again.
                    if (currentTraceId !in exposedTraceIDSet) {
                        validExposeDataList.add(exposeData)
                        exposedTraceIDSet.add(currentTraceId)
                    }

                }

                // 有新增曝光数据时再发送埋点
                if (validExposeDataList.isNotEmpty()) {
                    // A batch is sent only when it holds at least one new row. It is tagged with
                    // the operate id derived from the current talentType, so switching sort tabs
                    // changes the tag on later batches.
                    ExposeInfoReport.setListExposeData(
                        "expert_ranking_list", ExposeInfoReport.getOperateIdByType(talentType), validExposeDataList.toList()
                    )
                }
            }
        }
    }

    /**
     * The sort tabs shown above the expert list, as type and label pairs. The list is mutable: the
     * type-5 entry is removed or reinserted at index 1 depending on each response's is_recommend
     * flag. That is why lookups use indexOfFirst on the type rather than fixed positions.
     */
    private val talentTypeList = arrayListOf(
        TalentTypeBean(0, "综合排序"),
        TalentTypeBean(5, "推荐老师"),
        TalentTypeBean(1, "好评优先"),
        TalentTypeBean(2, "低价优先"),
        TalentTypeBean(3, "连麦多")
    )

    /**
     * Set to false once any expert response has been handled, including the rerouted request made
     * when type 5 is withdrawn.
     */
    private var isFirstLoadRecommend = true

    /**
     * Registers the child view ids that trigger the item-child listener, wires that listener, and
     * attaches layout manager, scroll listener and exposure tracker to the expert list. The
     * adapter is assigned last, after the exposure tracker exists.
     */
    private fun initTalentRecyclerView() {
        talentAdapter = NewHomeFragmentRecyclerViewAdapterA(talentDataList).apply {
            addChildClickViewIds(
                R.id.rl_user_info,
                R.id.btn_connect_voice,
                2131297710,
                R.id.tv_consult,
                R.id.ll_ranking
            )
        }
        talentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = talentDataList[position] as RecommendTalentListBean.DataBean
            // The adapter position indexes talentDataList directly because the adapter wraps that
            // list; the row is assumed to be a talent bean.
            when (view.id) {
                R.id.btn_connect_voice -> {
                    if (Global.isLogin(activity)) {
                        com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis.ButtonClick_Expert(
                            TAG,
                            "button_voice_chat",
                            item.expert_id.toString()
                        )
                        VoiceChatManager.expertVoiceProcess(requireActivity(), item.expert_id, item.expert_avatar, 1)
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "expert_list_voice"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }
                // The ranking click is reported before the honour list is checked, so taps are
                // counted even when no ranking page can open. The first honour entry is split on
                // "_" and its first segment is passed to Global.getRankingListUrl: "week_3" would
                // pass "week".
                R.id.ll_ranking -> {
                    com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis.ButtonClick_Expert(
                        TAG,
                        "button_ranking",
                        item.expert_id ?: ""
                    )
                    if (item.honour_list.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    val reserve = item.honour_list[0]
                    val split = reserve.split("_")
                    if (split.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    context?.let {
                        Global.getRankingListUrl(it, split[0])
                    }
                }
                // Only rebinds the tapped row, posted through lifecycleScope so it is skipped once
                // the fragment's lifecycle is destroyed.
                2131297710 -> {
                    lifecycleScope.launch {
                        adapter.notifyItemChanged(position)
                    }
                }
                // The card tap is reported to both analytics channels before the login check, so
                // logged-out taps are also counted. The click report uses the rank and trace id
                // set by the exposure listener. expert_id is asserted non-null here.
                R.id.rl_user_info -> {
                    SensorsDataAnalysis.ButtonClick_Expert(
                        TAG,
                        "button_personal_card",
                        item.expert_id.toString(),
                        talentType,
                        matchCondition
                    )
                    ExposeClickReport.ExpertListClickreport(
                        item.expert_id!!,
                        talentType,
                        item.position_sequence,
                        item.trace_id
                    )
                    if (Global.isLogin(activity)) {
                        ExpertDetailActivity.launch(
                            activity,
                            item.expert_id,
                            item.expert_avatar,
                            1,
                            0
                        )

                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "expert_list_item"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }
                // Chat requires login. Unlike the other logged-out routes, the login params here
                // carry no login_source.
                R.id.tv_consult -> {
                    if (Global.isLogin(activity)) {
                        com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis.ButtonClick_Expert(
                            TAG,
                            "button_chat",
                            item.expert_id.toString(),
                            talentType,
                            matchCondition
                        )
                        ChatActivity.launch(
                            activity,
                            item.expert_id,
                            item.expert_avatar
                        )
                    } else {
                        val loginParams = LoginParamsBean()
                        LoginActivity.launch(activity, Global.gson.toJson(loginParams))
                    }
                }
            }
        }

        // When scrolling stops, the adapter position and on-screen y of the first attached child
        // are stored in currentPosition and offset. outLocation is reused, so no new array is made
        // per scroll event.
        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView).run {
            layoutManager = CatchExceptionLayoutManager(activity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //获取第一个可见的view
                    if (recyclerView.layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val view: View? = recyclerView.getChildAt(0)
                        if (view != null) {
                            currentPosition = recyclerView.layoutManager!!.getPosition(view)
                            view.getLocationOnScreen(outLocation)
                            offset = outLocation[1]
                        }
                    }
                }
            })
            // The exposure tracker is built before the adapter is attached, so the first laid-out
            // rows already have a listener to report them.
            initTalentExposeUtil()
            adapter = talentAdapter
        }
    }

    /**
     * Builds the horizontal sort-tab strip and then selects the default tab. That selection goes
     * through changeTalentType, so it also sends the first expert request. It therefore needs
     * initTalentRecyclerView to have run first, for the layout manager and adapter.
     */
    private fun initTalentTypeRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.talentTypeRecyclerView).run {
            layoutManager = LinearLayoutManager(this@NewHomeFragmentA.context, LinearLayout.HORIZONTAL, false)
            // changeTalentType updates talentType before the analytics call reads it, so the event
            // carries the newly chosen type.
            talentTypeAdapter.setOnItemClickListener { adapter, view, position ->
                changeTalentType(position)
                SensorsDataAnalysis.ButtonClick_RecommendList(this@NewHomeFragmentA.talentType, matchCondition)
            }
            adapter = talentTypeAdapter
        }
        // The default is the tab whose type equals Global.DEFAULT_HOME_TAB_POSITION. If that value
        // is 5, position 1 of the initial list is selected. If no tab has that type, for instance
        // 5 after it was removed, position 0 is used.
        val defaultTypePosition = talentTypeList.indexOfFirst {
            it.type == Global.DEFAULT_HOME_TAB_POSITION
        }
        if (defaultTypePosition != -1) {
            changeTalentType(defaultTypePosition)
        } else {
            changeTalentType(0)
        }


    }

    /**
     * Shows the H5 report dialog at most once per install flag. The flag is set to true only when
     * the server returns a non-empty report list. An empty list, a failure or an expired login
     * writes false, so a later call checks again.
     */
    private fun judgeIfHaveTarotH5Report() {
        val tarotH5ReportFlagKey = "HAD_SHOW_TAROT_H5_REPORT"
        if (Global.isLogin(activity) && !SPUtils.getBoolean(activity, tarotH5ReportFlagKey, false)) {
            HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    if (activity != null && !activity!!.isFinishing) {
                        activity!!.runOnUiThread {
                            val reportsIndentBean: TarotH5IndentBeanResp = data as TarotH5IndentBeanResp
                            // data!! is asserted; a response without a data list throws inside
                            // runOnUiThread.
                            if (reportsIndentBean.data!!.isNotEmpty()) {
                                SPUtils.putBoolean(activity, tarotH5ReportFlagKey, true)
                                tarotH5ReportDialog = TarotH5ReportDialog(activity!!, R.style.TrasnsparentBgDialog)
                                tarotH5ReportDialog!!.setOnClickItemListener {
                                    if (!Global.isFastClick(500L)) {
                                        tarotH5ReportDialog!!.dismiss()
                                        when (it) {
                                            1 -> {
                                                MyTestReportActivity.launch(activity!!)
                                            }
                                        }
                                    }
                                }
                                tarotH5ReportDialog!!.show()
                            } else {
                                SPUtils.putBoolean(activity, tarotH5ReportFlagKey, false)
                            }
                        }
                    }
                }

                override fun onFail() {
                    SPUtils.putBoolean(activity, tarotH5ReportFlagKey, false)
                }

                override fun onLoginExpired() {
                    SPUtils.putBoolean(activity, tarotH5ReportFlagKey, false)
                }
            })
        }
    }

    /**
     * The page is advanced before the request; requestRecommendDataSuccess and the failure
     * handlers undo this through minusPageNumSafely when nothing new arrives.
     */
    private fun loadMoreData() {
        currentPageNum += 1
        if (currentTabType == 2) {
            requestRecommendTalentData(false, currentPageNum, currentTabType)
        }
    }

    /**
     * Rolls back a failed or empty load-more without going below zero. Page 3 becomes 2, so the
     * next pull asks for page 3 again, while a page of 0 would become -1 and is clamped back to 0.
     */
    private fun minusPageNumSafely() {
        currentPageNum -= 1
        if (currentPageNum < 0) {
            currentPageNum = 0
        }
    }

    /**
     * 响应常驻对话说明入口点击事件
     * - 登录拦截 → 跳转登录页
     * - H5链接 → MajorFestivalActivity打开
     * - 其他链接 → 调用 JumpClickActivity 解析跳转
     */
    private fun onResidentChatEntryClick() {
        if (!Global.isLogin(activity)) {
            val loginParams = LoginParamsBean().apply { login_source = "resident_chat_instruction" }
            LoginActivity.launch(activity, Gson().toJson(loginParams))
            return
        }

        // Any exception from the config lookup is treated as "no entry", so the tap does nothing
        // rather than crash. An entry without a link URL also returns silently.
        val entry = try {
            ActivityConfigManager.instance.getActivityFromPkey(RESIDENT_CHAT_INSTRUCTION_PKEY)
        } catch (_: Exception) { null }
        val targetUrl = entry?.link_config?.link_url
        if (entry == null || targetUrl.isNullOrEmpty()) {
            return
        }
        if (targetUrl.startsWith("http", ignoreCase = true)) {
            // H5链接
            MajorFestivalActivity.launch(requireActivity(), targetUrl, entry.color, entry.name, 1)
        } else {
            // 其他链接 - JumpClickActivity 解析跳转
            JumpClickActivity.decodeLink(requireActivity(), targetUrl)
        }
    }

    /**
     * 根据后端下发的链接配置刷新常驻对话说明入口按钮的可见性
     * - 风控期间且中风险配置未生效时隐藏
     * - 有配置时显示，无配置时隐藏
     */
    private fun refreshResidentChatEntry() {
        // Called from onResume and from the banner config callback; that callback can arrive after
        // the view is gone, hence the early return.
        if (view == null) return
        val entry = try {
            ActivityConfigManager.instance.getActivityFromPkey(RESIDENT_CHAT_INSTRUCTION_PKEY)
        } catch (_: Exception) { null }
        // Under shop risk the entry shows only if the medium-risk config is in effect. For
        // example, risk on and medium-risk off hides it regardless of the config; risk off allows
        // it whenever an entry with a non-empty link_url exists.
        val showRiskEntry = !Global.isShopRisk() || ServiceConfigManager.isMediumRiskEffective()
        requireView().findViewById<ImageView>(R.id.tv_resident_chat_entry).apply {
            isVisible = showRiskEntry && entry != null && !TextUtils.isEmpty(entry.link_config?.link_url)
        }
    }

    /**
     * 刷新标签页数据
     */
    private fun refreshTabData(type: Int = currentTabType) {
        // 先清除之前的请求结果
        clearOldData(type)
        // clearOldData has already emptied the tab before this branch. In the quick-question test
        // group the community section is hidden, so tab 0 stays empty without a request. Tab 2
        // shows loading and resets pageVersion before asking for page 0. Tab 1 is only cleared.
        if (type == 0) {
            if (isTestGroup) {
                // test组不请求社区数据
                return
            }
            requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showLoading()
            requestCommunityData(true, type)
        } else if (type == 2) {
            requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                .showLoading(R.layout.custom_loading_view, defaultLayoutParams)
            pageVersion = ""
            requestRecommendTalentData(true, currentPageNum, type)
        }
    }

    private fun requestBannerData() {
        // 风控期间或落地页测试组不请求banner数据
        if (Global.isShopRisk() || isLandingTestGroup) {
            // Under shop risk or in the landing test group the banner is not fetched. Any banner
            // data already bound stays as it was.
            return
        }

        // When the config manager reports a result, setBannerData binds both ZCCBannerList and
        // getShouldShowBanner to the view.
        ActivityConfigManager.instance
            .getZCCActivityConfig(object : ActivityConfigManager.getZCCActivityConfigCallBack {
                override fun onResult() {
                    setBannerData()
                }
            })
    }

    /**
     * 请求社区数据
     */
    private fun requestCommunityData(isRefresh: Boolean, tabType: Int) {
        // The community block is hidden in the quick-question test group, and a hidden block is
        // never requested.
        if (requireView().findViewById<RelativeLayout>(R.id.ll_community).isGone) {
            return
        }

        // Requests 4 items for the current page and user. The result replaces the whole feed
        // rather than appending, so the home block shows one fixed-size page.
        HttpUtils.getCommunities(activity, Global.USER_ID, currentPageNum, 4, false, object :
            HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        // Unchecked cast of the callback payload. Any exception in this block,
                        // including a failed cast or a missing view, is swallowed, and the feed
                        // keeps its previous contents.
                        val communityList = data as MutableList<CommunityResponseBean.DataBean>

                        // --------------------   新用户显示   -----------------------
                        val newUserKey = "用户" + Global.USER_ID + "-new_user"
                        // A missing preference defaults to true, so a user with no stored flag
                        // counts as new. New users outside shop risk get the feed without palm
                        // items (type 16).
                        val newUserState = SPUtils.getBoolean(
                            activity,
                            newUserKey,
                            true
                        )                 // 判断是否是新用户
                        // --------------------   新用户不显示手相   -----------------------
                        if (newUserState && !Global.isShopRisk()) {
                            val filterPalmList = filterPalmType(communityList)
                            communityList.clear()
                            communityList.addAll(filterPalmList)
                        }
                        // -------------------------------------------------------------

                        requireView().findViewById<MultipleStatusView>(R.id.communityStatusView)
                            .showContent()
                        // showContent runs first and showEmpty then overrides it, so an empty page
                        // ends in the empty state while a non-empty page stays in content.
                        if (communityList.isEmpty()) {
                            requireView().findViewById<MultipleStatusView>(R.id.communityStatusView)
                                .showEmpty()
                        }

                        // The filtered list replaces the shared list in place, so the adapter,
                        // which holds that same object, sees the new rows after notify.
                        communityDataList.clear()
                        communityDataList.addAll(communityList)
                        communityAdapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFail() {
                if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        requestRecycleDataFailForConnect(isRefresh, tabType)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onLoginExpired() {
                if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        requestRecycleDataFailForUnlogin(isRefresh, tabType)
                    } catch (e: Exception) {
                    }
                }
            }
        })

    }

    /**
     * 请求咨询数据
     */
    private fun requestConsultData(isRefresh: Boolean, tabType: Int) {
        // When logged out, no request is sent: the consult view switches to no-network, whose
        // retry opens login, and whichever of refresh or load-more is running is finished so the
        // spinner stops.
        if (Global.isLogin(activity)) {
            HttpUtils.getMyConsultations(
                activity,
                Global.USER_ID,
                3,
                "all",
                currentPageNum,
                30,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                            return
                        }
                        activity?.runOnUiThread {
                            try {
                                requestConsultDataSuccess(data as ConsultResponseBean.DataBean, isRefresh)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFail() {
                        if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                            return
                        }
                        activity?.runOnUiThread {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onLoginExpired() {
                        if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                            return
                        }
                        activity?.runOnUiThread {
                            try {
                                AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (e: Exception) {
                            }
                        }
                    }
                })

        } else {
            // Both finish calls are guarded by isRefresh, so only the gesture that started the
            // call is ended.
            requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showNoNetwork()
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

            }
        }
    }

    private fun requestConsultDataSuccess(
        data: ConsultResponseBean.DataBean,
        isRefresh: Boolean
    ) {
        // 进行中的咨询列表
        val answeringConsultList = data.answering
        // 完成的咨询列表
        val completedConsultList = data.completed

        // If both the answering and completed lists are empty, a refresh shows the empty state,
        // while a load-more rolls the page back so the same page is asked for next time.
        if (answeringConsultList.isEmpty() && completedConsultList.isEmpty()) {
            if (isRefresh) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showEmpty()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
            }
        } else {
            // A refresh replaces the list, and a load-more appends to it. In both cases answering
            // items come before completed ones, so ongoing consultations stay above finished ones
            // within each page.
            if (isRefresh) {
                consultDataList.clear()
                consultDataList.addAll(answeringConsultList)
                consultDataList.addAll(completedConsultList)
                consultAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView)
                    .showContent()
            } else {
                consultDataList.addAll(answeringConsultList)
                consultDataList.addAll(completedConsultList)
                consultAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }


    /**
     * The type value of the selected sort tab. It is sent as the list filter, maps to the exposure
     * operate id, and is attached to click and request analytics.
     */
    private var talentType = 0
    private var pageVersion: String = ""
    /**
     * is_recommend from the last expert response. ssdRecommendListABTest reads it to avoid
     * highlighting position 1 when the type-5 tab has been withdrawn.
     */
    private var isRecommend = true
    /**
     * Sex and online-status filter from the popup; null means no filter. It is sent with every
     * expert request and attached to analytics.
     */
    private var matchCondition: MatchCondition? = null

    /**
     * Shares the talentTypeList object, so inserting or removing the type-5 tab needs
     * notifyDataSetChanged here to redraw the strip.
     */
    private val talentTypeAdapter = TalentTypeAdapter(talentTypeList)

    /**
     * Position chosen by the recommend-list A/B test; forced to 0 whenever the server withdraws
     * the type-5 tab.
     */
    private var defaultTalentTypeSelectedPosition = 0

    /**
     * 请求达人推荐数据
     */
    private fun requestRecommendTalentData(isRefresh: Boolean, page_num: Int, tabType: Int) {
        // Requests one expert page for talentType, matchCondition and pageVersion. On success it
        // first reconciles the type-5 tab with the server's is_recommend flag, then stores the new
        // page_version and hands the rows to requestRecommendDataSuccess. Failure and login expiry
        // go to the matching handlers.
        HttpUtils.getRecommendTalentList(
            true,
            page_num,
            page_size,
            talentType,
            pageVersion,
            matchCondition,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // Callbacks are dropped once the host activity is no longer alive, so no view
                    // is touched after it finishes.
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity?.runOnUiThread {
                            try {
                                val bean = data as RecommendTalentListBean.RecommendTalentDataBean
                                isRecommend = bean.is_recommend
                                // When recommendation is on and the type-5 tab is missing, it is
                                // reinserted at index 1, just after the default sort.
                                if (bean.is_recommend) {
                                    val index =
                                        talentTypeList.indexOfFirst { it.type == 5 }
                                    if (index == -1) {
                                        talentTypeList.add(1, TalentTypeBean(5, "推荐老师"))
                                        talentTypeAdapter.notifyDataSetChanged()
                                    }
                                } else {
                                    // When recommendation is off, the type-5 tab is removed. If it
                                    // was the active sort, that response is discarded: selection
                                    // moves to position 0, talentType takes that tab's type, and
                                    // the same page is requested again. For example, a user on
                                    // type 5 who receives is_recommend false ends up requesting
                                    // type 0.
                                    defaultTalentTypeSelectedPosition = 0
                                    talentTypeList.removeAll { it.type == 5 }
                                    talentTypeAdapter.notifyDataSetChanged()
                                    if (talentType == 5) {
                                        talentTypeAdapter.isSelectedPos = 0
                                        isFirstLoadRecommend = false

                                        talentType = talentTypeAdapter.getSelectedType()
                                        // The retry reuses the original page number and
                                        // pageVersion, and returns before pageVersion is updated
                                        // from the discarded response.
                                        requestRecommendTalentData(isRefresh, page_num, tabType)
                                        return@runOnUiThread
                                    }

                                }
                                isFirstLoadRecommend = false
                                // The returned page_version is stored before the rows are handed
                                // off, so the next load-more sends it back.
                                pageVersion = bean.page_version
                                SensorsDataAnalysis.RequestRecommendExpertList(
                                    zz_filter = talentType,
                                    condition = matchCondition
                                )
                                requestRecommendDataSuccess(bean.expert_list, isRefresh)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onFail() {
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity?.runOnUiThread {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onLoginExpired() {
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity?.runOnUiThread {
                            try {
                                // On login expiry, the stored user data is cleared before the list
                                // is emptied and the no-network state shown; retrying from that
                                // state opens login.
                                Global.clearUserData(activity)
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Public so other code can push an expert page in. The page is handled by whether it is empty
     * and whether it is a fresh load: an empty refresh shows the empty view, an empty load-more
     * rolls the page back, and a non-empty page replaces or extends the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun requestRecommendDataSuccess(
        talentList: MutableList<RecommendTalentListBean.DataBean>,
        isRefresh: Boolean
    ) {
        // An empty first page clears any old rows before showing the 250dp empty layout. An empty
        // load-more keeps the existing rows and only rolls the page back.
        if (talentList.isEmpty()) {
            if (isRefresh) {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                    .showEmpty(R.layout.custom_empty_view, defaultLayoutParams)
            } else {
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
            }
        } else {
            if (isRefresh) { // 请求第一页
                talentDataList.clear()
            }

            // No-more-data is set from the size of the page just received: 15 rows keep paging on,
            // and fewer than 15 stops it. It is evaluated before the rows are added, but it
            // depends only on this page's size.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setNoMoreData(talentList.size < page_size)
            talentDataList.addAll(talentList)
            // 每次更新数据集后需要刷新数据
            talentAdapter!!.notifyDataSetChanged()
            // Only a fresh first page switches the status view to content and resets the exposure
            // tracker. Load-more pages keep earlier exposure state.
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh(true)
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showContent()
                //重置达人列表的曝光工具
                talentExposeUtil?.resetExposeData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
            }
        }

    }

    /**
     * requestRecycleDataFailForConnect （网络异常）
     * 加载失败返回的错误
     */
    fun requestRecycleDataFailForConnect(isRefresh: Boolean, tabType: Int) {
        // A failed refresh empties the tab and shows its error view, whose retry calls
        // refreshTabData. A failed load-more keeps the loaded rows and only rolls the page back;
        // if page 3 fails, the next pull asks for page 3 again.
        if (isRefresh) {
            if (tabType == 0) {
                communityDataList.clear()
                requireView().findViewById<RecyclerView>(R.id.communityRecyclerView).adapter!!.notifyDataSetChanged()
            } else if (tabType == 1) {
                consultDataList.clear()
                consultAdapter!!.notifyDataSetChanged()
            } else if (tabType == 2) {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
            }

            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (tabType == 0) {
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView)
                    .showError()
            } else if (tabType == 1) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showError()
            } else if (tabType == 2) {
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                    .showError(R.layout.custom_error_view, defaultLayoutParams)
            }
        } else {
            // After a failed load-more, the page counter is rolled back before the spinner is
            // finished.
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * requestRecycleDataFailForUnlogin 登录失效时，列表数据置空
     */
    private fun requestRecycleDataFailForUnlogin(isRefresh: Boolean, tabType: Int) {
        // Unlike a connect failure, login expiry clears the tab's rows on both refresh and
        // load-more, so no data from the old session stays on screen.
        if (tabType == 0) {
            communityDataList.clear()
            requireView().findViewById<RecyclerView>(R.id.communityRecyclerView).adapter!!.notifyDataSetChanged()
        } else if (tabType == 1) {
            consultDataList.clear()
            consultAdapter!!.notifyDataSetChanged()
        } else if (tabType == 2) {
            talentDataList.clear()
            talentAdapter!!.notifyDataSetChanged()
        }

        // On refresh the tab shows its no-network view, whose retry opens login. On load-more the
        // page is rolled back.
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (tabType == 0) {
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView)
                    .showNoNetwork()
            } else if (tabType == 1) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showNoNetwork()
            } else if (tabType == 2) {
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                    .showNoNetwork(R.layout.custom_no_network_view, defaultLayoutParams)
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Shared by the expert status view's custom loading, empty, error and no-network layouts,
     * giving them full width and a fixed 250dp height. It is lazy, so it is first built when one
     * of those states is shown, which needs a non-null context.
     */
    private val defaultLayoutParams by lazy {
        ViewGroup.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DpUtils.dp2px(context, 250.0)
        )
    }

    /**
     * Built the first time the filter is opened and reused afterwards, so the chosen filter state
     * and listener persist across openings.
     */
    private var talentTypeFilterPopupWindow: TalentTypeFilterPopupWindow? = null

    /**
     * True in the quick-question variant. refreshTabData then skips community requests, and the
     * community block is hidden.
     */
    private var isTestGroup = false


    // 记录当前点到第几个position
    private var currentPosition = 0

    // view y轴顶部内容的偏移量
    private var offset = 0

    /**
     * Scratch buffer for getLocationOnScreen in the scroll listener; index 1 holds the on-screen
     * y.
     */
    private val outLocation = IntArray(2)

    /**
     * Filled with the on-screen position of the sort-tab strip each time the filter popup opens;
     * its y places the popup and sets its top margin.
     */
    private var location = IntArray(2)

    /**
     * Read by initCommunityRecyclerView: 2 gives a two-column grid, and 1 or less gives a vertical
     * list.
     */
    private var columnCount = 2

    // 记录曝光数据的set
    private var exposedIndexSet: MutableSet<Int> = mutableSetOf()
    /**
     * Trace ids already reported as exposed. It lives as long as the fragment instance and is
     * consulted by the exposure listener.
     */
    private var exposedTraceIDSet: MutableSet<String> = mutableSetOf()

    // 订阅Eventbus事件
    private fun registerEventBus() {
        // EventBus throws if an already registered subscriber registers again, and onViewCreated
        // can run more than once for one instance while unregistering happens only in onDestroy.
        // Hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }




    /**
     * Binds the banner from the activity config. The view may already be gone when the config
     * callback arrives, hence the null check. The resident chat entry is refreshed at the same
     * time because it is read from the same config.
     */
    private fun setBannerData() {
        if (view == null) return
        // Visibility follows ZCCBannerList, while the adapter is fed getShouldShowBanner(). The
        // two lists come from the config manager separately.
        requireView().findViewById<Banner<*, *>>(R.id.banner).isVisible =
            ActivityConfigManager.instance.ZCCBannerList.isNotEmpty()
        // 根据链接配置刷新聊天会话入口按钮可见性
        refreshResidentChatEntry()
        // The cast to MainActivity for the lifecycle observer means this fragment must be hosted
        // by MainActivity; the observer ties autoplay to that activity's lifecycle.
        requireView().findViewById<Banner<GetZCCActivityConfigBeanResp.ZCCActivityBean, BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>>>(
            R.id.banner
        )
            .setAdapter(object :
                BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(
                    ActivityConfigManager.instance.getShouldShowBanner()
                ) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: GetZCCActivityConfigBeanResp.ZCCActivityBean,
                    position: Int,
                    size: Int
                ) {
                    // The item is read again from getShouldShowBanner() by position, so the image
                    // and click target follow the manager's current list.
                    val item = ActivityConfigManager.instance.getShouldShowBanner()[position]
                    holder.imageView.scaleType = ImageView.ScaleType.FIT_XY

                    // RoundedCorners(25) rounds the image by 25 pixels. A placeholder is shown
                    // while loading and a fallback image on error. context!! assumes the fragment
                    // is still attached when a page binds.
                    Glide.with(context!!)
                        .load(item.banner_position!!.image_url)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                        .placeholder(R.drawable.banner_load) //设置占位图
                        .error(R.drawable.img_banner_fail) //设置错误图片
                        .into(holder.imageView)
                    holder.imageView.setOnClickListener {
                        if (!Global.isFastClick(800L)) {
                            if (Global.isLogin(context)) {
                                // A logged-in click with an http or https link opens
                                // MajorFestivalActivity with the item's colour and name after
                                // reporting the click. Other links go to
                                // JumpClickActivity.decodeLink. A logged-out click opens login
                                // with source "banner".
                                if (item.link_config.link_url.startsWith("http", true)) {
                                    SensorsDataAnalysis.BannerClick(
                                        TAG,
                                        position,
                                        item.pkey,
                                        item.name
                                    )
                                    MajorFestivalActivity.launch(
                                        context!!,
                                        item.link_config.link_url,
                                        item.color,
                                        item.name,
                                        2
                                    )
                                } else {
                                    if (data.link_config.link_url.contains("luckreport")) {
                                        // The analytics id is the part of pkey after the last "_":
                                        // "luck_7" gives "7". A key with no "_" makes lastIndexOf
                                        // return -1, so substring(0) returns the whole key.
                                        val activityTypeId = item.pkey.substring(item.pkey.lastIndexOf("_") + 1)
                                        SensorsDataAnalysis.BannerClick(TAG, position, activityTypeId, item.name)
                                    }
                                    JumpClickActivity.decodeLink(context!!, item.link_config.link_url)
                                }
                            } else {
                                val loginParams = LoginParamsBean()
                                loginParams.login_source = "banner"
                                LoginActivity.launch(activity, Gson().toJson(loginParams))
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            })


            .addBannerLifecycleObserver(context as MainActivity)
            .setIndicator(MyCircleIndicator(context))
    }

    /**
     * Every registered view routes to onClick. onClick matches the clicked view by identity
     * against views it looks up again, so a view registered here acts only if onClick has a branch
     * naming the same id.
     */
    private fun setViewsOnClick() {
        requireView().findViewById<RelativeLayout>(R.id.rl_askTarot).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_askTarot_risk).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_astro).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_astro_risk).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_askQingsu_risk).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_dailyAttendance).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_askTouzi).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_more_community).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_palmistry).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.goto_speed_dating).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.tv_resident_chat_entry).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.tv_search).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_hint).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_official).setOnClickListener(this)
        // The shortcut tiles are looked up inside the layout_home_function include, so ids that
        // may repeat elsewhere in the layout resolve to the tile in that block.
        requireView().findViewById<View>(R.id.layout_home_function)
            .findViewById<LinearLayout>(R.id.layout_askTarot).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_home_function)
            .findViewById<LinearLayout>(R.id.layout_askDice).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_home_function)
            .findViewById<LinearLayout>(R.id.layout_q_a).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_home_function)
            .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_home_function)
            .findViewById<LinearLayout>(R.id.layout_qingsu).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_home_function)
            .findViewById<LinearLayout>(R.id.layout_palm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_xs).setOnClickListener(this)
    }

    /**
     * 显示达人类型筛选弹窗
     */
    private fun showTalentTypeFilterPopupWin() {
        // Acts as a toggle: a second tap while the popup is open closes it without reloading.
        if (talentTypeFilterPopupWindow?.isShowing == true) {
            talentTypeFilterPopupWindow?.dismiss()
            return
        }

        if (talentTypeFilterPopupWindow == null) {
            talentTypeFilterPopupWindow = activity?.let {
                TalentTypeFilterPopupWindow(it)
            }

            talentTypeFilterPopupWindow?.apply {
                listener = (object : TalentTypeFilterPopupWindow.SelectTalentTypeFilterListener {
                    override fun clickConfirm(selectedSex: Int?, selectedOnlineStatus: Int?) {
                        // Both criteria null means no filter: matchCondition becomes null and the
                        // filter label and icon return to their normal style. Otherwise a
                        // condition is created once and updated, and the highlighted style marks
                        // that a filter is active.
                        if (selectedSex == null && selectedOnlineStatus == null) {
                            matchCondition = null
                            this@NewHomeFragmentA.context?.let { context ->
                                requireView().findViewById<TextView>(R.id.tv_filter).setTextColor(ContextCompat.getColor(context, R.color.zi01))
                                requireView().findViewById<ImageView>(R.id.iv_xs).setImageResource(R.drawable.xs)
                            }
                        } else {
                            if (matchCondition == null) {
                                matchCondition = MatchCondition()
                            }
                            matchCondition?.sex = selectedSex
                            matchCondition?.online_status = selectedOnlineStatus
                            talentTypeAdapter.notifyDataSetChanged()
                            this@NewHomeFragmentA.context?.let { context ->
                                requireView().findViewById<TextView>(R.id.tv_filter)
                                    .setTextColor(ContextCompat.getColor(context, R.color.zi03))
                                requireView().findViewById<ImageView>(R.id.iv_xs).setImageResource(R.drawable.sx_hl)
                            }
                        }
                        // Confirm and reset both restart paging (page 0, empty pageVersion) and
                        // reload the first page under the new condition, keeping the current sort
                        // type.
                        currentPageNum = 0
                        pageVersion = ""
                        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                            .showLoading(R.layout.custom_loading_view, defaultLayoutParams)
                        requestRecommendTalentData(
                            true, currentPageNum, currentTabType
                        )
                    }

                    override fun clickReset() {
                        matchCondition = null
                        this@NewHomeFragmentA.context?.let { context ->
                            requireView().findViewById<TextView>(R.id.tv_filter).setTextColor(ContextCompat.getColor(context, R.color.zi01))
                            requireView().findViewById<ImageView>(R.id.iv_xs).setImageResource(R.drawable.xs)
                        }
                        currentPageNum = 0
                        pageVersion = ""
                        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                            .showLoading(R.layout.custom_loading_view, defaultLayoutParams)
                        requestRecommendTalentData(
                            true, currentPageNum, currentTabType
                        )
                    }

                })
            }
        }

        // The popup is placed at the sort-strip's on-screen y. Its margin is that y minus the
        // status bar height: y = 600 with a 72px bar gives a margin of 528.
        location = IntArray(2)
        requireView().findViewById<RecyclerView>(R.id.talentTypeRecyclerView).getLocationOnScreen(location)
        talentTypeFilterPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        talentTypeFilterPopupWindow?.setMargin(location[1] - StatusBarUtils.getHeight(context))
        activity?.let {
            talentTypeFilterPopupWindow?.showAtLocation(
                it.window.decorView,
                Gravity.TOP,
                0,
                location[1]
            )
        }
    }

    /**
     * 落地页ab测试
     */
    private fun ssdLandingABTest() {
        // Sets isLandingTestGroup from the variant name; the banner checks read it later.
        SensorsABTestingManager.LandingABTest {
            isLandingTestGroup = it == "landing_page_1"
        }
    }

    /**
     * 个人卡片ab测试
     */
    fun ssdPersonalCardABTest() {
        // Stores the personal-card variant in a global flag and redraws the expert rows so the
        // adapter can pick a layout from it.
        SensorsABTestingManager.PersonalCardABTest {
            SensorsABTestingManager.isTestPersonalCardGroup = it == "personal_card_1"
            talentAdapter?.notifyDataSetChanged()
        }
    }

    fun ssdQuickQuestionABTest() {
        // The "quickQuestion_1" variant hides the community block, marks this fragment as in the
        // test group and tells MainActivity. The context check keeps a late callback from touching
        // a detached fragment. Any other variant clears the flag but does not show the block
        // again.
        SensorsABTestingManager.QuickQuestionABTest {
            if (it == "quickQuestion_1") {
                if (context != null) {
                    requireView().findViewById<RelativeLayout>(R.id.ll_community).gone()
                    isTestGroup = true
                    (activity as MainActivity).ssdQuickQuestionABTest()
                }
            } else {
                isTestGroup = false
            }
        }
    }

    fun ssdRecommendListABTest() {
        // "RequestRecommendList_1" highlights position 1, and any other variant highlights
        // position 0. If the last response withdrew recommendation, position 0 is forced. Only the
        // highlight moves; talentType is not changed and no request is sent.
        SensorsABTestingManager.RequestRecommendListABTest {
            defaultTalentTypeSelectedPosition =
                if (it == "RequestRecommendList_1") 1 else 0
            if (!isRecommend) {
                defaultTalentTypeSelectedPosition = 0
            }
            talentTypeAdapter.isSelectedPos = defaultTalentTypeSelectedPosition
            talentTypeAdapter.notifyDataSetChanged()
        }
    }

    private fun testButton() {
        // Bound to the header hint tap. It runs the first-install check and, in test builds, the
        // public-property check on the analytics side.
        VersionManager.isFirstInstallApp(requireActivity())
        if (Global.isTest) {
            ThinkingAnalyticsData.testPublicProperties()
        }
    }

    private fun unInstallApp() {
        // Opens the system uninstall prompt via ACTION_DELETE with a package: URI, but only if
        // that package is installed.
        if (AppUtils.isAppInstalled("com.tappile.tarot")) {
            val packageURI = Uri.fromParts("package", "com.tappile.tarot", null)
            startActivity(Intent(Intent.ACTION_DELETE, packageURI))
        }
    }

    // 取消EventBus事件注册
    private fun unregisterEventBus() {
        // Mirrors registerEventBus; the isRegistered check keeps unregistering from failing when
        // registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun changeTab(currentTab: Int) {
    }

    fun changeCompositeType() {
        // Selects the sort tab whose type equals Global.SLIDE_JUMP_POSITION. If no tab has that
        // type, for example 5 after it was withdrawn, nothing changes.
        val type = talentTypeList.indexOfFirst {
            it.type == Global.SLIDE_JUMP_POSITION
        }
        if (type != -1) {
            changeTalentType(type)
        }
    }

    fun getAppendBountyLowestPrice() {
        // Fills Global.appendBountyItemLowestPrice from the gross price of the pay item matching
        // (21, 1). If the pay item list is not loaded yet, loading is started and the price stays
        // empty; the next onResume tries again.
        if (TextUtils.isEmpty(Global.appendBountyItemLowestPrice)) {
            val getPayInfoBean: ArrayList<PayItemListBean.DataBean.ItemsBean>? = SplashActivity.payItemListBean
            if (getPayInfoBean == null) {
                SplashActivity.getAppPayItemListData()
            } else {
                Global.appendBountyItemLowestPrice =
                    SplashActivity.getPayInfoItem(getPayInfoBean, 21, 1).gross
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getNewUserState() {
        // Chooses between the astrology tile and the palm tile, and sets the chat state used by
        // the expert rows. The result comes from stored flags and, when needed, the server's
        // new-user state. Logged-out users always get chat_state 1, with the tile chosen by shop
        // risk alone.
        if (Global.isLogin(activity)) {
            val newUserKey = "用户" + Global.USER_ID + "-new_user"
            val newUserState = SPUtils.getBoolean(activity, newUserKey, true)
            val newUserChatStatusKey = "用户" + Global.USER_ID + "-new_user_chat_status"
            val newUserChatState = SPUtils.getBoolean(activity, newUserChatStatusKey, true)
            // Both stored flags being false means the server already reported an old user with
            // chat_state 1, so no request is needed.
            if (!newUserState && !newUserChatState) {
                if (!SPUtils.getBoolean(activity, newUserChatStatusKey, true)) {
                    Global.chat_state = 1
                    talentAdapter?.notifyDataSetChanged()
                }
            } else {
                // The server answer arrives later. Meanwhile the stored-flag block below sets the
                // tiles right away, and this callback may override them once it runs.
                HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onSuccess(data: Any?) {
                        activity?.runOnUiThread {
                            val bean: NewUserStateBean.Data = data as NewUserStateBean.Data
                            Global.isNewUser = bean.state
                            Global.chat_state = bean.chat_state
                            talentAdapter?.notifyDataSetChanged()
                            // State 0 marks the user as no longer new, so the flag written here
                            // makes later visits show the palm tile and skip astrology.
                            if (bean.state == 0) {
                                SPUtils.putBoolean(activity, newUserKey, false)
                                requireView().findViewById<View>(R.id.layout_home_function)
                                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                                    View.GONE
                                requireView().findViewById<View>(R.id.layout_home_function)
                                    .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                                    View.VISIBLE
                            } else if (bean.state == 1) {
                                // ----第一次新用户注册的时间戳-----当前为新用户，请求新用户接口后存在SP
                                if (TextUtils.isEmpty(
                                        SPUtils.getString(
                                            activity,
                                            "EXPIRED_NEW_USER_" + Global.USER_ID,
                                            null
                                        )
                                    )
                                ) {
                                    // Records the first time this user was seen as new, in
                                    // zero-timezone time, only if no value is stored yet, so later
                                    // calls keep the original timestamp.
                                    SPUtils.putString(
                                        activity,
                                        "EXPIRED_NEW_USER_" + Global.USER_ID,
                                        DateUtils.getZeroTimezoneTimestamp().toString()
                                    )
                                }
                                if (Global.isShopRisk()) {
                                    // 隐藏星盘, 展示手相
                                    requireView().findViewById<View>(R.id.layout_home_function)
                                        .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                                        View.GONE
                                    requireView().findViewById<View>(R.id.layout_home_function)
                                        .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                                        View.VISIBLE
                                } else {
                                    // 没Risk的时候，展示星盘，隐藏手相
                                    requireView().findViewById<View>(R.id.layout_home_function)
                                        .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<View>(R.id.layout_home_function)
                                        .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                                        View.GONE
                                }
                            }
                            // Once chat_state 1 is stored as false, later visits use the stored
                            // shortcut above instead of asking again.
                            if (bean.chat_state == 1) {
                                SPUtils.putBoolean(activity, newUserChatStatusKey, false)
                            }
                            showOfficialBtn()
                        }
                    }

                    override fun onFail() {
                    }

                    override fun onLoginExpired() {
                    }
                })
            }
            // Tile rule from the stored flag: a new user under shop risk gets palm only; a new
            // user without risk gets astrology only; a user no longer new gets palm only.
            if (SPUtils.getBoolean(
                    activity,
                    newUserKey,
                    true
                )                  // 判断是否是新用户
            ) {
                if (Global.isShopRisk()) {
                    // 去掉星盘，只用手相
                    requireView().findViewById<View>(R.id.layout_home_function)
                        .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.layout_home_function)
                        .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                        View.VISIBLE
                } else {
                    // 有星盘
                    requireView().findViewById<View>(R.id.layout_home_function)
                        .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.layout_home_function)
                        .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                        View.GONE
                }
            } else {
                // 没有星盘
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                    View.VISIBLE
            }
        } else {
            // Logged-out users get chat_state 1 and the tiles are chosen by shop risk alone.
            Global.chat_state = 1
            talentAdapter?.notifyDataSetChanged()
            if (Global.isShopRisk()) {
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_palm).visibility =
                    View.GONE
            }
        }
    }

    @Deprecated(message = "unused")
    fun isShowDialogDay() {
        // Checks for a match report only when logged in and when the per-user "shown" flag is
        // still false.
        val hadShownMatchReport = SPUtils.getBoolean(activity, "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID, false)
        if (!Global.isLogin(context)) {
            return
        }
        if (!hadShownMatchReport) {
            judgeIfHaveMatchReport()
        }
    }

    fun judgeIfHaveMatchReport() {
        try {
            // Asks the server for a pending order-and-report popup, unless the user is logged out
            // or the per-user remind flag is set. Any thrown exception is printed instead of
            // crashing.
            if (!Global.isLogin(activity)) {
                return
            }

            val isNeedRemind = SPUtils.getBoolean(activity, "IS_NEED_MATCH_REMIND_" + Global.USER_ID, false)
            val firstOpenOnLineDialog = SPUtils.getString(activity, "FIRST_OPEN_ONLINE_DIALOG_TIME", DateUtils.getCurrentTime("yyyy-MM-dd"))
            if (isNeedRemind) {
                return
            }

            RetrofitUtils.getOrderAndReportPopInfo(object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?) {
                    // A payload of any other type becomes null, and no dialog is shown.
                    val responseBean = if (data is OrderAndReportPopInfoBean) {
                        data
                    } else {
                        null
                    }

                    responseBean?.data?.let { matchResult ->
                        activity?.safeRunOnUiThread {
                            MatchReportManager().showMatchResultDialog(requireActivity(), matchResult)
                        }
                    }
                }

                // A failed or expired request writes false to the per-user "shown" flag, so a
                // later check can still show the report.
                override fun onFail() {
                    SPUtils.putBoolean(activity, "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID, false)
                }

                override fun onLoginExpired() {
                    SPUtils.putBoolean(activity, "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID, false)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun screenShot() {
        // Saves a full-window screenshot to the album as PNG while a loading dialog is shown; the
        // dialog is dismissed in every outcome, including a null bitmap.
        DialogUtils.showLoadingDialog(requireActivity(), "正在截屏...")
        val bitmap = ScreenUtils.screenShot(requireActivity(), true)
        if (bitmap != null) {
            val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
            if (file != null) {
                DialogUtils.dismissLoadingDialog()
            } else {
                DialogUtils.dismissLoadingDialog()
            }
        } else {
            DialogUtils.dismissLoadingDialog()
        }
    }

    fun showLogoutDialog() {
        // When the stored flag is true, the long-lived connection is signed out in the mode that
        // does not reconnect.
        val isShLow = SPUtils.getBoolean(
            TarotApplication.getApplication(),
            "IS_NEED_SHOW_LOGOUT_DIALOG_STATUS",
            false
        )
        if (isShLow) {
            KryonetManager.signOutProcessing(KryonetManager.LOGOFF_AND_NO_RECONNECT)
        }
    }

    fun showOfficialBtn() {
        // Hides the official-welfare button each time it runs; both onResume and the new-user
        // callback call it.
        requireView().findViewById<TextView>(R.id.btn_official).isVisible = false
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // Taps within 500 ms of the previous accepted tap are ignored. The tracking calls after
        // this block still run for every tap.
        if (!Global.isFastClick(500L)) {
            // Matches the clicked view by identity against views looked up again on each tap; the
            // first matching branch wins. Several branches list a main view, a risk variant and a
            // shortcut tile that all share one action.
            when (view) {

                // 问塔罗
                requireView().findViewById<RelativeLayout>(R.id.rl_askTarot),
                requireView().findViewById<RelativeLayout>(R.id.rl_askTarot_risk),
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_askTarot) -> {
                    SensorsDataAnalysis.ButtonClick_Icon(TAG, "button_item_tarot")
                    if (Global.isLogin(activity)) {
                        queryUserReq()
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.channel = channel
                        loginParams.login_source = "ask_tarot"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 问星盘
                requireView().findViewById<RelativeLayout>(R.id.rl_astro),
                requireView().findViewById<RelativeLayout>(R.id.rl_astro_risk),
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_q_a) -> {
                    SensorsDataAnalysis.ButtonClick_Icon(TAG, "button_item_ask_astro")

                    if (Global.isLogin(activity)) {
                        // Astrology Q&A needs the user's birth data. With an incomplete profile
                        // the user is first sent to fill in their own archive; otherwise the
                        // request is built from the global profile fields, with archive_id 0.
                        if (!Global.hadAllInfo(requireActivity())) {
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                Gson().toJson(ArchiveListBean.getMySelfArchiveData())
                            )
                        } else {
                            AstrolabeAskMainActivity.launch(
                                requireActivity(),
                                Gson().toJson(
                                    AstrolabeDrawInfoReq().apply {
                                        this.birthday =
                                            Global.dateConversion(Global.BIRTHDAY)
                                        this.birth_area = Global.BIRTH_PLACE
                                        this.name = Global.getUserArchiveName(requireActivity())
                                        this.sex = Global.SEX
                                        this.archive_id = 0
                                        this.avatar = Global.USER_AVATAR
                                    })
                            )
                        }
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "astrolabe_natal"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 我要倾诉_risk
                requireView().findViewById<RelativeLayout>(R.id.rl_askQingsu_risk),
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_qingsu) -> {
                    SensorsDataAnalysis.ButtonClick_Icon(TAG, "button_item_talk_voice")
                    if (Global.isLogin(activity)) {
                        EmotionTalkActivity.launch(context)
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "ask_talk"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 每日签到
                requireView().findViewById<TextView>(R.id.tv_dailyAttendance) -> {
                    if (Global.isLogin(activity)) {
                        showSignDialog(this, activity, true, true)
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "sign"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 官福
                requireView().findViewById<TextView>(R.id.btn_official) -> {
                    if (Global.isLogin(activity)) {
                        OfficialWelfareActivity.launch(requireActivity())
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.channel = "showNewUserDialog"
                        // A logged-out tap on the welfare button sends the user to login with
                        // channel "showNewUserDialog" and the toNewUser target page.
                        loginParams.to_page = toNewUser
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 问骰子
                requireView().findViewById<RelativeLayout>(R.id.rl_askTouzi),
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_askDice) -> {
                    SensorsDataAnalysis.ButtonClick_Icon(TAG, "button_item_dice")
                    if (Global.isLogin(activity)) {
                        AstrologicalQuestionsActivity.launch(requireActivity(), channel)
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "ask_dice"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 更多社区
                requireView().findViewById<RelativeLayout>(R.id.ll_more_community) -> {
                    CommunityListActivity.launch(context)
                }

                // 手相
                requireView().findViewById<RelativeLayout>(R.id.rl_palmistry),
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_palm) -> {
                    SensorsDataAnalysis.ButtonClick_Icon(TAG, "button_item_palm")
                    if (Global.isLogin(activity)) {
                        PalmistryPredictionMainActivity.launch(context)
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "ask_palmistry"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 情侣配星盘
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate) -> {
                    SensorsDataAnalysis.ButtonClick_Icon(TAG, "button_item_astro_couple")
                    if (Global.isLogin(activity)) {
                        if (!Global.hadAllInfo(requireActivity())) {
                            // The couple chart also needs a complete profile. When
                            // Global.isHuaWeiPkg() holds, a confirmation dialog is shown instead
                            // of opening the profile form directly.
                            if (Global.isHuaWeiPkg()){
                                NewConstellationFragmentC.showSecondSureDialog(activity)
                            }else{
                                AstrolabeAddInfoActivity.launch(
                                    requireActivity(),
                                    Gson().toJson(ArchiveListBean.getMySelfArchiveData())
                                )
                            }
                        } else {
                            AstrolabeCoupleActivity.launch(requireActivity())
                        }
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "astrolabe_fate"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                requireView().findViewById<ImageView>(R.id.goto_speed_dating) -> {
                    if (Global.isLogin(activity)) {
                        DatingSelectTypeActivity.launch(context)
                    } else {
                        val loginParams = LoginParamsBean()
                        loginParams.login_source = "flash_match"
                        LoginActivity.launch(activity, Gson().toJson(loginParams))
                    }
                }

                // 常驻对话说明按钮（tv_resident_chat_entry 在布局中为 ImageView，此处保持一致类型）
                requireView().findViewById<ImageView>(R.id.tv_resident_chat_entry) -> {
                    com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis.Universal_Click(
                        TAG,
                        "button_app_consult_intro"
                    )
                    onResidentChatEntryClick()
                }

                // 搜索
                requireView().findViewById<ImageView>(R.id.tv_search) -> {
                    SearchExpertActivity.launch(requireActivity())
                }

                requireView().findViewById<TextView>(R.id.tv_hint) -> {
                    testButton()
                }

                requireView().findViewById<TextView>(R.id.tv_filter),
                requireView().findViewById<ImageView>(R.id.iv_xs) -> {
                    // Any fling of the expert list is stopped before the popup opens, so the list
                    // is not moving underneath it.
                    requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)?.stopScroll()
                    showTalentTypeFilterPopupWin()
                }

            }
        }
        // Click tracking runs for every tap, throttled or not, since it sits outside the
        // fast-click guard.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, null is returned and the framework does not call onViewCreated, so
        // none of the setup runs for this instance.
        return try {
            rootView = inflater.inflate(R.layout.fragment_new_home_a, container, false)
            rootView
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (firstGuideDialog != null) {
            firstGuideDialog = null;
        }
        if (tarotH5ReportDialog != null) {
            tarotH5ReportDialog = null;
        }
        // signDialog lives in the companion and outlives any one fragment, so it is dismissed here
        // to release the activity it was built with.
        signDialog?.dismiss()

        unregisterEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 订阅事件
    @Subscribe
    fun onEvent(event: MessageEvent) {
        // Events arrive on the thread that posted them, the default EventBus mode. Code 1103 goes
        // to changeTab, the H5 report result rechecks the match report, 1115 shows the H5 new-user
        // dialog, and the two refresh codes reload the expert list or the banner.
        when (event.code) {
            // 更新首页tab
            1103 -> {
                changeTab(event.contentInt)
            }

            // 匹配报告
            MainActivity.DEAL_H5_REPORT_ORDER_RESULT -> {
                judgeIfHaveMatchReport()
            }
            // H5新用户弹窗
            1115 -> {
                // Delivered while the fragment may not have a view; requireView and
                // requireActivity throw if it does not.
                H5NewUserDialogManager.getH5NewUserDialog(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_content_root), "return_home_page")
            }

            REFRESH_RECOMMEND_TALENT_DATA -> {
                refreshTabData(2)
            }
            REFRESH_ACTIVITY_CONFIG_DATA -> {
                requestBannerData()
            }
            // 签到弹窗
            MainActivity.DIALOG_STATE_NOT_LOGIN -> {
                // Posts the sign dialog onto the main thread through lifecycleScope and attaches
                // it to the current top activity. Removing the stored sticky copy keeps the dialog
                // from showing again when a subscriber registers later.
                lifecycleScope.launch {
                    showSignDialog(null, ActivityUtils.getTopActivity(), true)
                }
                // 清除黏性事件防止重复展示
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
    }

    override fun onPause() {
        // Pausing stops the in-app message flow, banner autoplay and any audio playing in the
        // app-wide player.
        super.onPause()
        InnerMessageManager.stopInnerMessageShow()
        requireView().findViewById<Banner<*, *>>(R.id.banner).stop()
        // getInstance can return null here, so stop is only called on a player that exists.
        if (AudioPlayer.getInstance(requireContext()) != null) {
            AudioPlayer.getInstance(requireContext())!!.stop()
        }
    }

    override fun onResume() {
        super.onResume()

        // 开启站内信展示流程
        InnerMessageManager.startInnerMessageShow(requireActivity(), parentFragmentManager)

        // The order matters: risk state first, then the landing A/B test, new-user tiles, the
        // official button, the price cache and the resident entry. Banner autoplay then follows
        // isLandingTestGroup as it stands at this point.
        checkAskAreaIfShopRisk()
        ssdLandingABTest()
        getNewUserState()
        showOfficialBtn()

        getAppendBountyLowestPrice()
        refreshResidentChatEntry()

        // Autoplay starts only outside the landing test group; in the group the banner is stopped,
        // matching its hidden state.
        if (!isLandingTestGroup) {
            requireView().findViewById<Banner<*, *>>(R.id.banner).start()
        } else {
            requireView().findViewById<Banner<*, *>>(R.id.banner).stop()
        }

        // The header text depends on the package flavour reported by Global.isBytedancePkg().
        if (Global.isBytedancePkg()) {
            requireView().findViewById<TextView>(R.id.tv_hint).text = getString(R.string.str_tab_zaixian)
        } else {
            requireView().findViewById<TextView>(R.id.tv_hint).text = getString(R.string.home_title_b)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus is registered before any request is sent, so events posted in reply to this
        // setup are not missed.
        registerEventBus()
        // The A/B tests run before the lists are built so their flags exist before data arrives,
        // for example isTestGroup for the community request.
        ssdQuickQuestionABTest()
        ssdLandingABTest()
        ssdPersonalCardABTest()
        ssdRecommendListABTest()
        // Status views and the refresh layout are wired before the lists. The expert list must
        // exist before the sort strip, because selecting the default tab immediately uses its
        // layout manager and adapter.
        initMultipleStatusView()
        initSmartRefreshLayout()
        initCommunityRecyclerView()
        initTalentRecyclerView()
        initTalentTypeRecyclerView()
        requestBannerData()
        setViewsOnClick()
        VersionManager.update(requireActivity())
        judgeIfHaveMatchReport()

        // Same tile rule as in getNewUserState, applied at view creation from the stored new-user
        // flag before any server reply.
        val newUserKey = "用户" + Global.USER_ID + "-new_user"
        // 判断是否是新用户
        if (SPUtils.getBoolean(activity, newUserKey, true)) {
            if (Global.isShopRisk()) {
                // 去掉星盘，只用手相
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility = View.GONE
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_palm).visibility = View.VISIBLE
            } else {
                // 有星盘
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_home_function)
                    .findViewById<LinearLayout>(R.id.layout_palm).visibility = View.GONE
            }
        } else {
            // 没有星盘
            requireView().findViewById<View>(R.id.layout_home_function)
                .findViewById<LinearLayout>(R.id.layout_astrolabe_fate).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_home_function)
                .findViewById<LinearLayout>(R.id.layout_palm).visibility = View.VISIBLE
            SPUtils.putBoolean(activity, newUserKey, false)
        }

        // Runs the sign-out check as soon as the view exists.
        showLogoutDialog()
        // While the filter popup is open, its margin follows the filter label's new top edge
        // whenever that label is laid out again.
        requireView().findViewById<TextView>(R.id.tv_filter)?.addOnLayoutChangeListener { _, _, top, _, _, _, _, _, _ ->
            if (talentTypeFilterPopupWindow?.isShowing == true) {
                talentTypeFilterPopupWindow?.setMargin(top)
            }
        }
    }


    fun queryUserReq() {
        // Checks the current user before opening the question screen. Both success and failure
        // open AskQuestionsActivity; only login expiry shows a toast and opens login with this
        // fragment's channel.
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onFail() {
                activity?.runOnUiThread {

                    activity?.let { AskQuestionsActivity.launch(it, channel) }
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    AbScreenUtils.showToast(context, "登录过期，请重新登录")
                    val loginParams = LoginParamsBean()
                    loginParams.channel = channel
                    LoginActivity.launch(activity, Gson().toJson(loginParams))
                }
            }

            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                    activity?.let { AskQuestionsActivity.launch(it, channel) }
                }
            }
        })
    }

    companion object {
        /**
         * Config key used to look up the resident chat entry in ActivityConfigManager.
         */
        const val RESIDENT_CHAT_INSTRUCTION_PKEY = "residentChatInstruction"

        /**
         * Shared across instances, so showRewardDialog can dismiss a previous reward dialog before
         * building a new one.
         */
        var rewardDialog: NewDailyAttendanceRewardDialog? = null

        // 星耀值签到页面(默认为当前日期)
        var signDialog: SevenAccumulativeSignDialog? = null

        /**
         * Analytics page name and default channel, taken from the class's simple name.
         */
        val TAG = NewHomeFragmentA::class.java.simpleName

        // 日期：自测测试日期切换用
        var checkDate = "2021-06-28"
        /**
         * Date used for sign-in when Global.isOpenDateSelect is on; checkDate plays the same role
         * for queries.
         */
        var signDate = "2021-06-28"

        /**
         * Event codes handled in onEvent: this one reloads the expert list, and the next reloads
         * the banner config.
         */
        @JvmField
        val REFRESH_RECOMMEND_TALENT_DATA = 11001
        val REFRESH_ACTIVITY_CONFIG_DATA = 11002

        @JvmField
        var toTarot = "tarot"

        @JvmField
        var toPalm = "Palm"

        /**
         * Target page sent with the login params when a logged-out user taps the official-welfare
         * button.
         */
        @JvmField
        var toNewUser = "newUser"

        @JvmField
        var toNewUserDiscount = "NewUserDiscountActivityA"

        @JvmField
        var toOfficialWelfare = "OfficialWelfareActivity"

        /**
         * 签到弹窗底部按钮及补签点击处理
         */
        internal fun pageClick(
            type: Int,
            data: GetAccumulativeSigninResultBean.Data?,
            fragment: Fragment?,
            activity: Activity?,
            isManual: Boolean
        ) {
            // Handles taps in the sign dialog. Tap 0, the bottom button, signs for today when its
            // hint reads "立即签到" ("sign in now"), and opens the member centre for any hint other
            // than "已签到" ("signed in"). Taps 2 and 5 make up the missed day at index 1 or 4 when
            // that day's rewardState is 2.
            if (type == 0) {
                if (signDialog?.getBottombuttonHint() == "立即签到") {
                    signin(
                        fragment,
                        activity,
                        isManual,
                        if (Global.isOpenDateSelect) signDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
                        true
                    )
                } else if (signDialog?.getBottombuttonHint() != "已签到") {
                    signDialog?.dismiss()
                    MemberCenterActivity.launch(activity)
                }
            } else if (type == 2) {
                // The size checks keep the index in range: with only 4 entries, tap 5 does nothing
                // because index 4 does not exist.
                if (data != null && data.signinInfos.size >= 2 && data.signinInfos[1].rewardState == 2) {
                    signin(fragment, activity, isManual, data.signinInfos[1].date, false)
                }
            } else if (type == 5) {
                if (data != null && data.signinInfos.size >= 5 && data.signinInfos[4].rewardState == 2) {
                    signin(fragment, activity, isManual, data.signinInfos[4].date, false)
                }
            }
        }

        /**
         * Only one reward dialog exists at a time: the previous one is dismissed first. activity!!
         * means the caller must pass a live activity. Tapping the dialog closes it and reopens the
         * sign dialog.
         */
        fun showRewardDialog(starCoin: Int, fragment: Fragment?, activity: Activity?, isManual: Boolean) {
            rewardDialog?.dismiss()
            rewardDialog = NewDailyAttendanceRewardDialog(activity!!, R.style.TrasnsparentNoBackDimBgDialog)
            rewardDialog?.setOnClickItemListener {
                rewardDialog?.dismiss()
                showSignDialog(fragment, activity, isManual)
            }
            rewardDialog?.show()
            rewardDialog?.setStarCoin(starCoin)
        }

        /**
         * Queries the sign-in state (mode 0) for checkDate or today, then rebuilds the shared sign
         * dialog on the UI thread. Failures and expired logins are ignored. With showDialog false,
         * the dialog is rebuilt and given its data but not shown.
         */
        fun showSignDialog(fragment: Fragment?, activity: Activity?, isManual: Boolean, showDialog: Boolean = true) {
            HttpUtils.getAccumulativeSigninResult(
                if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
                0,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        activity?.let { act ->
                            act.runOnUiThread {
                                // If the payload is not the expected type, the dialog is built
                                // without data rather than crashing.
                                val signinData = data as? GetAccumulativeSigninResultBean.Data
                                // The previous dialog is dismissed before the companion field is
                                // replaced, so two sign dialogs never stay on screen.
                                signDialog?.dismiss()
                                signDialog = SevenAccumulativeSignDialog(act)
                                signinData?.let { signDialog?.setData(it, true) }
                                // The click listener captures the freshly fetched signinData, so
                                // make-up checks in pageClick use this response rather than the
                                // dialog's own argument.
                                signDialog?.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener {
                                    override fun clickItem(position: Int, data: GetAccumulativeSigninResultBean.Data?) {
                                        pageClick(position, signinData, fragment, act, isManual)
                                    }
                                }
                                if (showDialog) {
                                    signDialog?.show()
                                }
                            }
                        }
                    }

                    override fun onFail() {}
                    override fun onLoginExpired() {}
                })
        }

        /**
         * Sends a sign-in (mode 1) for the given date and, on success, reopens the sign dialog so
         * it shows the updated state; failures are ignored.
         */
        fun signin(fragment: Fragment?, activity: Activity?, isManual: Boolean, date: String, isToday: Boolean = true) {
            HttpUtils.getAccumulativeSigninResult(date, 1, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    activity?.runOnUiThread {
                        // 签到后刷新签到弹窗
                        showSignDialog(fragment, activity, isManual)
                    }
                }

                override fun onFail() {}
                override fun onLoginExpired() {}
            })
        }
    }
}
