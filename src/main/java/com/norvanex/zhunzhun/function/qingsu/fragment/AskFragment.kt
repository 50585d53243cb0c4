/*
 * Drives a home fragment that lists community posts with pull-to-refresh and paging, routes taps
 * on list items and entry tiles to detail, question and login screens, and chains startup dialogs.
 * onViewCreated wires the status views, the refresh layout, the list adapter and the click
 * targets, then starts the dialog chain: a new-user check first, otherwise the festival dialogs
 * and the daily sign-in dialog. onResume reloads the list from page 0. Network replies arrive
 * through HttpUtils or RetrofitUtils callbacks, and most handlers pass an activity check,
 * Global.whenActivityEnable or runOnUiThread before touching views. Sign-in, reward and new-user
 * dialogs are companion fields shared by every caller.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.CommunityListActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyTestReportActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.ConsultResponseBean
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.FirstGuideDialog
import com.norvanex.zhunzhun.customview.MajorFestivalActivityDialog
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.customview.TarotH5ReportDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmConsultDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.function.versionUpdate.VersionManager
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import java.util.Collections

/**
 * Marked deprecated with an empty message. Lifecycle order matters here: onViewCreated must run
 * initCommunityRecyclerView before onResume calls refreshTabData, because clearOldData and the
 * list handlers dereference communityAdapter with !!.
 */
@Deprecated("")
class AskFragment : Fragment(), View.OnClickListener {

    /**
     * Zero-based page index sent with each list request. loadMoreData raises it before requesting.
     * minusPageNumSafely lowers it again when that page comes back empty or fails, so afterwards
     * it again names the last page that loaded.
     */
    private var currentPageNum = 0 // 初始页为0

    private var currentPosition: Int = 0 // 当前选中的Tab位置
    private var rootView: View? = null
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapterA? = null // 社区Adapter
    private var consultAdapter: NewHomeFragmentRecyclerViewAdapterA? = null // 占卜Adapter
    /**
     * This is the same list instance the community adapter is built with, so a clear or addAll
     * here followed by notifyDataSetChanged is what the screen shows. Copy-on-write lets the
     * adapter iterate a snapshot while callbacks modify the list, without a
     * ConcurrentModificationException.
     */
    private val communityDataList = CopyOnWriteArrayList<MultiItemEntity>() // 社区列表数据
    private val consultDataList = CopyOnWriteArrayList<MultiItemEntity>() // 我的占卜列表数据
    /**
     * Read by loadMoreData and used as refreshTabData's default. Only the value 0 makes either of
     * them send a request.
     */
    private var currentTabType: Int = 0 // 当前Tab 0 为社区 1为我的占卜
    private var mTimer: Timer? = null
    private var mTask: TimerTask? = null
    private var firstGuideDialog: FirstGuideDialog? = null
    private var tarotH5ReportDialog: TarotH5ReportDialog? = null
    private var majorFestivalActivityDialog: MajorFestivalActivityDialog? = null

    /**
     * The talent handlers use it with !!, while getNewUserState calls it with ?. so a missing
     * adapter is skipped there.
     */
    internal var talentAdapter:NewHomeFragmentRecyclerViewAdapterA? = null // 达人Adapter
    private val talentDataList = CopyOnWriteArrayList<MultiItemEntity>() // 达人列表数据


    /**
     * Page sizes: page_size is sent with talent requests and community_page_size with community
     * requests.
     */
    private var page_size = 10
    private var community_page_size = 50
    /**
     * Generation counter for community requests. refreshTabData increments it, and
     * requestCommunityData snapshots it when sending. Example: a refresh sends with 3, a second
     * refresh bumps the counter to 4, and the first reply, still carrying 3, is ignored.
     */
    private var communityRequestSeq = 0

    private var offset = 0

    /**
     * Requires startTimer to have run, because both fields are dereferenced with !!. Setting them
     * back to null lets startTimer's null check allow a new timer.
     */
    private fun cancelTimer() {
        mTimer!!.cancel()
        mTimer = null
        mTask!!.cancel()
        mTask = null
    }

    /**检测是否显示签到弹窗 */
    internal fun checkIfShowSignDialog() {
        if (Global.isLogin(activity)) {

            // One flag per user per day. The day is checkDate when Global.isOpenDateSelect is on,
            // otherwise today's date as yyyy-MM-dd; for user 42 the key reads 42-<day>-dialog.
            var key = Global.USER_ID.toString() + '-' + (if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")) + "-dialog"

            var isShow = SPUtils.getBoolean(activity, key, false)
            if (!isShow) {
                val date = if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")
                // The second argument 0 is the same value showSignDialog sends; signin sends 1 to
                // the same endpoint.
                HttpUtils.getAccumulativeSigninResult(date, 0, object : HttpUtils.HttpCallback {
                    override fun onSuccess(t: Any?) {
                        try {
                            Global.whenActivityEnable(this@AskFragment, activity, true) {
                                // The flag is written only when a reply arrives and the activity
                                // passes whenActivityEnable. A failed request leaves it false, so
                                // the next call asks again. Any exception thrown while building
                                // the dialog is discarded by the surrounding catch.
                                SPUtils.putBoolean(activity, key, true)
                                // The dialog is built from the result t received here, with no
                                // second request.
                                ShowSignDialogCallback(this@AskFragment, activity, true, true).onSuccess(t)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFail() {
                    }

                    override fun onLoginExpired() {
                    }
                })
            }
        }
    }

    /**
     * 清除旧数据
     * @param tabType 标记当前是哪个tab 0代表社区 1代表占卜
     */
    private fun clearOldData(tabType: Int) {
        // Resets paging for any tab, but only tab 0 clears a list here. It needs communityAdapter,
        // so initCommunityRecyclerView must have run first.
        currentPageNum = 0
        if (tabType == 0) {
            communityDataList.clear()
            communityAdapter!!.notifyDataSetChanged()
        }
    }

    /**弹窗加载顺序：新人用户先获取新人状态，否则依次检查重要节日弹窗和签到弹窗*/
    private fun dialogPriorityShow() {
        // The cached new-user flag defaults to true, so a user with no stored value is treated as
        // new and the server is asked. Once getNewUserState records state 0 as false, later calls
        // go straight to the festival and sign-in dialogs.
        val newUserKey = "用户" + Global.USER_ID + "-new_user"
        val newUserState = SPUtils.getBoolean(activity, newUserKey, true)
        val newUserDialogKey = DateUtils.getCurrentTime("yyyy-MM-dd").toString() + "-new-user-dialog_" + Global.USER_ID

        // Read only for the log line below; getNewUserState computes the same marker again when it
        // decides.
        val hadShowNewUserDialog = SPUtils.getBoolean(activity, newUserDialogKey, false)
        println("-----dialogPriorityShow-----newUserState：$newUserState----hadShowDialog：$hadShowNewUserDialog")
        // Logged-out users get no dialogs and no flag change.
        if (Global.isLogin(activity)) {
            if (!newUserState) {
                getMajorFestivalInfo()
                checkIfShowSignDialog()
            } else {
                val activity = requireActivity()
                getNewUserState(activity)
            }

            // Cleared after getNewUserState(activity) has already read it synchronously, since
            // only its server request is asynchronous. That read therefore still sees the value
            // set before this screen opened.
            SPUtils.putBoolean( activity, "IS_ENTER_NEW_USER_FIRST", false)
        }
    }

    /**过滤掉掌相（item_type 为 16）的数据*/
    internal fun filterPalmType(resp: List<CommunityResponseBean.DataBean>): MutableList<CommunityResponseBean.DataBean> {
        // Always returns a new list and leaves resp untouched. Example: item types [1, 16, 2, 16]
        // give [1, 2]; an empty input gives an empty list.
        val outList = mutableListOf<CommunityResponseBean.DataBean>()
        if (resp.isEmpty()) {
            return outList
        }
        for (bean in resp) {
            if (bean.item_type != 16) {
                outList.add(bean)
            }
        }
        return outList
    }

    internal fun getMajorFestivalInfo() {
        // Once-per-day, per-user guard for the festival dialogs, built from today's date and
        // Global.USER_ID.
        val key = "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID
        println("-----getMajorFestivalInfo-----key-----$key")
        val hadShowMajorFestivalDialog = SPUtils.getBoolean(activity, key, false)
        println("----------getMajorFestivalInfo: -----hadShowMajorFestivalDialog-----$hadShowMajorFestivalDialog----------")
        if (Global.isLogin(activity) && !(hadShowMajorFestivalDialog))
            {
            println("----------getMajorFestivalInfo: -----ActivityConfigManager.instance.ZCCDialogList-----" + ActivityConfigManager.instance.ZCCDialogList.size + "----------")
            // The flag is set just before the first dialog shows. If ZCCDialogList is empty the
            // flag stays false, so a later call that finds the list filled still shows it.
            if (ActivityConfigManager.instance.ZCCDialogList.isNotEmpty()) {
                println("----------getMajorFestivalInfo: -----getZCCActivityConfigBeanResp.size-----" + ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data.size + "----------")
                SPUtils.putBoolean(activity, key, true)
                showMajorFestivalDialog(0)
            }
        }
    }

    /**初始化社区列表*/
    private fun initCommunityRecyclerView() {
        //社区
        requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)?.apply {
            this.layoutManager = LinearLayoutManager(this.context)
            //设置适配器
            communityAdapter = NewHomeFragmentRecyclerViewAdapterA(communityDataList)
            this.adapter = communityAdapter
            //设置监听：
            communityAdapter!!.setOnCLickChildItemListener { type, item ->
                if (!Global.isFastClick(500L)) {
                    // type is the id of the tapped child view and item is that row's data. Each
                    // branch casts item to the bean type that view belongs to, so a mismatched
                    // type throws ClassCastException. The 500 ms fast-click check drops repeated
                    // taps.
                    when (type) {
                        R.id.tv_tarotistPact -> {
                            startActivity(Intent(activity, TarotistPactActivity::class.java))
                        }
                        R.id.rl_user_info, R.id.btn_user_name -> {
                            if (Global.isLogin(activity)) {
                                // Expert rows open the expert page with the expert id and avatar.
                                // When the user is not logged in, the login screen opens with a
                                // default LoginParamsBean as JSON instead.
                                var expertBean: RecommendTalentListBean.DataBean = item as RecommendTalentListBean.DataBean
                                ExpertDetailActivity.launch(
                                    activity, expertBean.expert_id, expertBean.expert_avatar,
                                    1, 0
                                )
                            } else {
                                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                            }
                        }
                        R.id.btn_connect_voice -> {
                            if (Global.isLogin(activity)) {
                                var expertBean: RecommendTalentListBean.DataBean = item as RecommendTalentListBean.DataBean
                                VoiceChatManager.expertVoiceProcess(
                                    requireActivity(), expertBean.expert_id,
                                    expertBean.expert_avatar, 1
                                )
                            } else {
                                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                            }
                        }
                        R.id.rl_root_consult -> {
                            var bean = item as MyConsultationBean
                            // Consultation rows are routed by item_type using question_id. Types 1
                            // and 31 share one screen, as do 8 and 7. Any other type shows a toast
                            // asking for a pull-to-refresh.
                            if (bean.item_type == 1 ||
                                bean.item_type == 31) {
                                ConsultDetailActivity.start(
                                    activity,
                                    bean.question_id,
                                    0
                                )
                            } else if (bean.item_type == 2) {
                                DiceConsultDetailActivity.start(activity, bean.question_id, 0)
                            } else if (bean.item_type == 8||
                                bean.item_type == 7) {
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    bean.question_id,
                                    0
                                )
                            } else if (bean.item_type == 16) {
                                // Palm detail screens receive 1 as the last argument, where the
                                // other consult screens receive 0.
                                PalmConsultDetailActivity.start(
                                    requireActivity(),
                                    bean.question_id,
                                    1
                                )
                            } else {
                                Toast.makeText(
                                    activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        R.id.rl_root_community -> {
                            // The same tapped view can carry three bean types, so the branch is
                            // picked by runtime type. The two consult beans go to consult detail
                            // screens by order_id. Community beans go to community detail screens,
                            // which take no third argument. An item of any other type does
                            // nothing.
                            if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                                var bean = item as ConsultResponseBean.DataBean.AnsweringBean
                                if (bean.item_type == 1 ||
                                    bean.item_type == 31) {
                                    ConsultDetailActivity.start(
                                        activity,
                                        bean.order_id,
                                        0
                                    )

                                } else if (bean.item_type == 2) {
                                    DiceConsultDetailActivity.start(activity, bean.order_id, 0)
                                } else if (bean.item_type == 8||
                                    bean.item_type == 7) {
                                    AstroConsultDetailActivity.start(
                                        requireActivity(),
                                        bean.order_id,
                                        0
                                    )
                                } else if (bean.item_type == 16) {
                                    PalmConsultDetailActivity.start(
                                        requireActivity(),
                                        bean.order_id,
                                        1
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                                var bean = item as ConsultResponseBean.DataBean.CompletedBean
                                if (bean.item_type == 1 ||
                                    bean.item_type == 31) {
                                    ConsultDetailActivity.start(
                                        activity,
                                        bean.order_id,
                                        0
                                    )
                                } else if (bean.item_type == 2) {
                                    DiceConsultDetailActivity.start(activity, bean.order_id, 0)
                                } else if (bean.item_type == 8||
                                    bean.item_type == 7) {
                                    AstroConsultDetailActivity.start(
                                        requireActivity(),
                                        bean.order_id,
                                        0
                                    )
                                } else if (bean.item_type == 16) {
                                    PalmConsultDetailActivity.start(
                                        requireActivity(),
                                        bean.order_id,
                                        1
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (item is CommunityResponseBean.DataBean) {
                                var bean = item as CommunityResponseBean.DataBean
                                if (bean.item_type == 1 ||
                                    bean.item_type == 31) {
                                    CommunityDetailActivity.start(activity, bean.order_id)
                                } else if (bean.item_type == 2) {
                                    DiceCommunityDetailActivity.start(activity, bean.order_id)
                                } else if (bean.item_type == 8||
                                    bean.item_type == 7) {
                                    AstroCommunityDetailActivity.start(
                                        requireActivity(),
                                        bean.order_id
                                    )
                                } else if (bean.item_type == 16) {
                                    PalmCommunityDetailActivity.start(
                                        requireActivity(),
                                        bean.order_id
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initMultipleStatusView() {
        //空布局重试
        requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).setOnRetryClickListener { v ->
            if (!Global.isFastClick(500L)) {
                // Each status view's error retry reloads its own tab index, while the no-network
                // retry opens login. requestRecycleDataFailForUnlogin shows the no-network state,
                // so that button serves as the re-login prompt.
                when (v.id) {
                    R.id.error_retry_view -> refreshTabData(0)
                    R.id.no_network_retry_view -> LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
            // Analytics tracking runs for every tap, including the ones the fast-click check
            // drops.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }

        //空布局重试
        requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).setOnRetryClickListener { v ->
            if (!Global.isFastClick(500L)) {
                when (v.id) {
                    // For index 1 or 2, refreshTabData only resets currentPageNum through
                    // clearOldData; only index 0 shows loading and sends a request.
                    R.id.error_retry_view -> refreshTabData(1)
                    R.id.no_network_retry_view -> LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }

        //空布局重试
        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).setOnRetryClickListener { v ->
            if (!Global.isFastClick(500L)) {
                when (v.id) {
                    R.id.error_retry_view -> refreshTabData(2)
                    R.id.no_network_retry_view -> LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun initSmartRefreshLayout() {
        //分页刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)
        // Content taps are blocked while a refresh runs, and load-more fires automatically when
        // the list reaches its end.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        // Pull-to-refresh always reloads tab 0, whatever currentTabType holds, and also runs the
        // version check.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshTabData(
                0
            )
            VersionManager.update(requireActivity())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { loadMoreData() }
    }

    /**
     * The flag key holds no user or date. It is set true only when the server returns a non-empty
     * report list. An empty list, a failure or a login expiry writes false, so the check repeats
     * on later calls until a report exists.
     */
    private fun judgeIfHaveTarotH5Report() {
        if (Global.isLogin(activity)) {
            val hadShowTarotH5Report = SPUtils.getBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
            println("----------judgeIfHaveTarotH5Report: -----hadShowTarotH5Report-----" + hadShowTarotH5Report + "----------")
            if (!hadShowTarotH5Report) {
                HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
                    override fun onSuccess(t: Any?) {
                        // Skips everything when the activity is gone or finishing, and in that
                        // case leaves the flag unchanged.
                        if (activity != null && !activity!!.isFinishing) {
                            activity!!.runOnUiThread {
                                val data = (t as TarotH5IndentBeanResp).data!!
                                if (data.isNotEmpty()) {
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", true)
                                    tarotH5ReportDialog = TarotH5ReportDialog(activity!!, R.style.TrasnsparentBgDialog)
                                    tarotH5ReportDialog!!.setOnClickItemListener { item ->
                                        if (!Global.isFastClick(500L)) {
                                            tarotH5ReportDialog!!.dismiss()
                                            // Item 1 opens the test report screen; any other item
                                            // only closes the dialog.
                                            if (item == 1) {
                                                MyTestReportActivity.launch(activity!!)
                                            }
                                        }
                                    }
                                    tarotH5ReportDialog!!.show()
                                } else {
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                                }
                            }
                        }
                    }

                    override fun onFail() {
                        SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                    }

                    override fun onLoginExpired() {
                        SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                    }
                })
            }
        }
    }

    /**加载更多数据*/
    private fun loadMoreData() {
        println("----------loadMoreData: -----当前页数为-----$currentPageNum-----即将加 1----------")
        // Raised before the request so that the request carries the next page; an empty or failed
        // page lowers it again. Example: at page 2 a load-more asks for 3, and an empty reply
        // brings it back to 2. For tabs other than 0 the counter rises but no request is sent.
        currentPageNum++
        if (currentTabType == 0) {
            requestCommunityData(false, currentTabType)
        }
    }

    /**
     * Clamps at 0: from 0 it goes to -1 and is reset to 0, so the page sent never goes negative.
     */
    private fun minusPageNumSafely() {
        currentPageNum--
        if (currentPageNum < 0) {
            currentPageNum = 0
        }
    }

    /**
     * The default is currentTabType, but every call site passes an explicit index.
     */
    private fun refreshTabData(tabType: Int = currentTabType) {
        clearOldData(tabType)
        if (tabType == 0) {
            // Bumping the sequence before sending makes replies to any earlier community request,
            // refresh or load-more, be ignored. Together with clearOldData this keeps an old page
            // from being appended after the list was emptied.
            communityRequestSeq++
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // A pending load-more is ended first so its spinner closes, because that request's
            // reply will now be dropped.
            requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showLoading()
            requestCommunityData(true, tabType)
        }
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so both registration and
        // unregistration check isRegistered first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Refreshes the shared activity configuration and rebuilds the list of banners to show from
     * it.
     */
    private fun requestBannerData() {
        println("-----requestBannerData: -----ActivityConfigManager.instance.ZCCBannerList-----" + ActivityConfigManager.instance.getShouldShowBanner().size + "---")
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback {
            override fun onSuccess(bean: Any?) {
                // Returns early only when the activity is both destroyed and finishing. Otherwise
                // work is posted through activity?.runOnUiThread, which does nothing when the
                // fragment has no activity.
                if ((activity != null && activity!!.isDestroyed) &&
                    (activity != null && activity!!.isFinishing)
                ) {
                    return
                }
                activity?.runOnUiThread {
                    Log.d(TAG, "---getZCCActivityConfig---请求成功结束---" + System.currentTimeMillis() + "---")
                    // The reply becomes the config held by ActivityConfigManager, replacing the
                    // previous one for every reader.
                    ActivityConfigManager.instance.getZCCActivityConfigBeanResp = bean as GetZCCActivityConfigBeanResp
                    // Sorted in place by the elements' natural order, so banner order follows
                    // ZCCActivityBean's compareTo.
                    Collections.sort(ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data)
                    ActivityConfigManager.instance.getShouldShowBanner().clear()
                    for (i in 0 until ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data.size) {
                        if (ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[i].banner_position != null) {
                            // Entries whose banner_position is null, or whose is_show is anything
                            // but 是, are left out.
                            if (ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[i].banner_position!!.is_show == "是") {
                                ActivityConfigManager.instance.getShouldShowBanner().add(ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[i])
                            }
                        }
                    }
                    // The banner is only ever made visible here. When the list is empty or the
                    // view is gone, its visibility is left as it was.
                    if (ActivityConfigManager.instance.getShouldShowBanner().isNotEmpty() && view != null) {
                        setBannerData(ActivityConfigManager.instance.getShouldShowBanner())
                        requireView().findViewById<Banner<*, *>>(R.id.banner).visibility = View.VISIBLE
                    }
                }
            }

            override fun onFail() {
                Log.d(TAG, "---getZCCActivityConfig---请求失败结束---" + System.currentTimeMillis() + "---")
                // A failed request replaces the shared config with an empty response object, while
                // the shouldShowBanner list keeps what the last success put there.
                ActivityConfigManager.instance.getZCCActivityConfigBeanResp = GetZCCActivityConfigBeanResp()
            }

            override fun onLoginExpired() {
                Log.d(TAG, "---getZCCActivityConfig---请求登录过期结束---" + System.currentTimeMillis() + "---")
            }
        })
    }

    /**
     * 请求星语列表数据接口
     * @param isRefresh 是否是刷新操作
     * @param tabType tab类型 0:社区 1:问答大厅
     */
    private fun requestCommunityData(isRefresh: Boolean, tabType: Int) {
        val requestSeq = communityRequestSeq
        // Sends the current page index with community_page_size items. isRefresh and tabType
        // travel into the callbacks, which choose the refresh or the load-more path from them.
        HttpUtils.getCommunities(
            activity,
            Global.USER_ID,
            currentPageNum,
            community_page_size,
            false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(t: Any?) {
                    // The response is cast unchecked to a list of CommunityResponseBean.DataBean.
                    // Palm items (item_type 16) are removed before anything reaches the adapter
                    // list. A reply to a request superseded by a later refresh is dropped.
                    if (requestSeq != communityRequestSeq) return
                    Global.whenActivityEnable(this@AskFragment,activity,true) {
                        @Suppress("UNCHECKED_CAST")
                        requestCommunityDataSuccess(filterPalmType(t as List<CommunityResponseBean.DataBean>), isRefresh)
                    }
                }

                override fun onFail() {
                    if (requestSeq != communityRequestSeq) return
                    Global.whenActivityEnable(this@AskFragment,activity,true) {
                        requestRecycleDataFailForConnect(isRefresh, tabType)
                    }
                }

                //用户登录信息过期，重新登录
                override fun onLoginExpired() {
                    if (requestSeq != communityRequestSeq) return
                    Global.whenActivityEnable(this@AskFragment,activity,true) {
                        requestRecycleDataFailForUnlogin(isRefresh, tabType)
                    }
                }
            })
    }

    /**
     * 获取占卜列表数据
     * @param isRefresh 是否是刷新操作
     * @param tabType tab
     */
    private fun requestConsultData(isRefresh: Boolean, tabType: Int) {
        // Without login no request is sent. The consult status view shows no-network, whose retry
        // opens login, and the refresh or load-more spinner is closed.
        if (!Global.isLogin(activity)) {
            requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showNoNetwork()
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            return
        }
        // Asks for 30 items per page at currentPageNum; the remaining arguments are passed as
        // fixed values.
        HttpUtils.getMyConsultations(activity, Global.USER_ID, 3, "all", currentPageNum, 30, object : HttpUtils.HttpCallback {
            //请求成功
            override fun onSuccess(t: Any?) {
                if ((activity != null && activity!!.isDestroyed) && (activity != null && activity!!.isFinishing)) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        // Any exception here, such as a failed cast of t, is caught and discarded,
                        // which leaves the list and the spinners as they were.
                        requestConsultDataSuccess(t as ConsultResponseBean.DataBean, isRefresh)
                    } catch (e: Exception) {}
                }
            }

            //请求失败
            override fun onFail() {
                if ((activity != null && activity!!.isDestroyed) && (activity != null && activity!!.isFinishing)) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        requestRecycleDataFailForConnect(isRefresh, tabType)
                    } catch (e: Exception) {}
                }
            }

            //用户登录信息过期，重新登录
            override fun onLoginExpired() {
                if ((activity != null && activity!!.isDestroyed) && (activity != null && activity!!.isFinishing)) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        // The toast uses Global.getContext() rather than the activity.
                        AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                        requestRecycleDataFailForUnlogin(isRefresh, tabType)
                    } catch (e: Exception) {}
                }
            }
        })
    }

    /**请求达人列表接口*/
    private fun requestRecommendTalentData(isRefresh: Boolean, offset: Int, tabType: Int) {
        // The offset parameter shadows the field of the same name, and the page size comes from
        // page_size.
        HttpUtils.getRecommendTalentList(true, offset, page_size, 0, "", null, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                if ((activity != null && activity!!.isDestroyed) && (activity != null && activity!!.isFinishing)) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        requestRecommendDataSuccess((t as RecommendTalentListBean.RecommendTalentDataBean).expert_list, isRefresh)
                    } catch (e: Exception) {}
                }
            }

            override fun onFail() {
                if ((activity != null && activity!!.isDestroyed) && (activity != null && activity!!.isFinishing)) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        requestRecycleDataFailForConnect(isRefresh, tabType)
                    } catch (e: Exception) {}
                }
            }

            //用户登录信息过期，重新登录
            override fun onLoginExpired() {
                if ((activity != null && activity!!.isDestroyed) && (activity != null && activity!!.isFinishing)) {
                    return
                }
                activity?.runOnUiThread {
                    try {
                        // Login expiry clears the stored user data before the talent list is
                        // emptied and the no-network state is shown.
                        Global.clearUserData(activity)
                        requestRecycleDataFailForUnlogin(isRefresh, tabType)
                    } catch (e: Exception) {}
                }
            }
        })
    }

    /**
     * 请求星语列表成功的处理回调
     * @param communityList 请求到的结果
     * @param isRefresh 是否是下拉刷新
     */
    fun requestCommunityDataSuccess(communityList: List<CommunityResponseBean.DataBean>, isRefresh: Boolean) {
        // Empty page: on refresh the list is emptied and the empty view shown; on load-more the
        // page counter is rolled back and existing items stay.
        if (communityList.isEmpty()) {
            if (isRefresh) {
                communityDataList.clear()
                communityAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showEmpty()
            } else {
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            // Items are appended on both paths. A refresh starts from an empty list only because
            // refreshTabData has already cleared it through clearOldData.
            communityDataList.addAll(communityList)
            println("communityDataList：" + communityDataList.size)
            communityAdapter!!.notifyDataSetChanged()
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showContent()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**占卜列表请求到数据成功*/
    private fun requestConsultDataSuccess(dataBean: ConsultResponseBean.DataBean, isRefresh: Boolean) {
        val answering = dataBean.answering
        val completed = dataBean.completed
        // Both sublists empty counts as no data. On refresh the empty view shows while
        // consultDataList keeps whatever it held.
        if (answering.isEmpty() && completed.isEmpty()) {
            //数据为空
            if (isRefresh) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showEmpty()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            //数据结果处理
            if (isRefresh) {
                // A refresh replaces the list. Within one page, answering items always come before
                // completed ones.
                consultDataList.clear()
                consultDataList.addAll(answering)
                consultDataList.addAll(completed)
                consultAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showContent()
            } else {
                consultDataList.addAll(answering)
                consultDataList.addAll(completed)
                consultAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**达人列表请求数据成功回调*/
    fun requestRecommendDataSuccess(expertList: MutableList<RecommendTalentListBean.DataBean>, isRefresh: Boolean) {
        // Works like the community handler: a refresh clears the list only when the page is empty,
        // and otherwise appends to what talentDataList already holds.
        if (expertList.isEmpty()) {
            if (isRefresh) {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showEmpty()
            } else {
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            talentDataList.addAll(expertList)
            println("talentDataList：" + talentDataList.size)
            talentAdapter!!.notifyDataSetChanged()
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showContent()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**请求因连接问题导致异常情况下的列表处理方法*/
    fun requestRecycleDataFailForConnect(isRefresh: Boolean, tabType: Int) {
        // A connection failure during load-more keeps the existing items and only rolls back the
        // page. During a refresh it clears that tab's list and shows its error view, whose retry
        // reloads the same tab.
        if (isRefresh) {
            when (tabType) {
                0 -> {
                    communityDataList.clear()
                    // Tab 0 notifies through the RecyclerView's current adapter rather than the
                    // communityAdapter field. initCommunityRecyclerView sets both to the same
                    // object.
                    requireView().findViewById<RecyclerView>(R.id.communityRecyclerView).adapter!!.notifyDataSetChanged()
                }
                1 -> {
                    consultDataList.clear()
                    consultAdapter!!.notifyDataSetChanged()
                }
                2 -> {
                    talentDataList.clear()
                    talentAdapter!!.notifyDataSetChanged()
                }
            }
            // A tabType other than 0, 1 or 2 clears nothing and only ends the refresh.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            when (tabType) {
                0 -> requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showError()
                1 -> requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showError()
                2 -> requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showError()
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**请求因登录过期问题导致异常情况下的列表处理方法*/
    internal fun requestRecycleDataFailForUnlogin(isRefresh: Boolean, tabType: Int) {
        // Unlike the connection-failure path, login expiry clears the tab's list for a load-more
        // too, and then rolls back the page.
        when (tabType) {
            0 -> {
                communityDataList.clear()
                requireView().findViewById<RecyclerView>(R.id.communityRecyclerView).adapter!!.notifyDataSetChanged()
            }
            1 -> {
                consultDataList.clear()
                consultAdapter!!.notifyDataSetChanged()
            }
            2 -> {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
            }
        }
        // On refresh the no-network state is shown, and its retry button opens login.
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            when (tabType) {
                0 -> requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showNoNetwork()
                1 -> requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showNoNetwork()
                2 -> requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showNoNetwork()
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    private fun setBannerData(bannerData: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>) {
        // Rebinds the banner adapter on each call. Each image's click checks login at tap time and
        // opens MajorFestivalActivity with the item's link, color and name, or the login screen
        // otherwise.
        val banner = requireView().findViewById<Banner<GetZCCActivityConfigBeanResp.ZCCActivityBean, BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>>>(R.id.banner)
        // addBannerLifecycleObserver and the login branch cast context to MainActivity, so this
        // fragment must be hosted there or a ClassCastException is thrown.
        banner.setAdapter(object : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(bannerData) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: GetZCCActivityConfigBeanResp.ZCCActivityBean,
                position: Int,
                size: Int
            ) {
                holder.imageView.setOnClickListener {
                    if (Global.isLogin(context)) {
                        MajorFestivalActivity.launch(requireActivity(), data.link_config.link_url, data.color, data.name, 1)
                    } else {
                        LoginActivity.launch(context as MainActivity?, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        })
                .addBannerLifecycleObserver(context as MainActivity)
                .setIndicator(MyCircleIndicator(context))
    }

    private fun setViewsOnClick() {
        // Registers the fragment as the listener for nine views. onClick tells them apart by
        // comparing references with findViewById results.
        requireView().findViewById<RelativeLayout>(R.id.rl_askTarot).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_askTarot_risk).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_astro).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_astro_risk).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_dailyAttendance).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_new_user).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_askTouzi).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_more_community).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_palmistry).setOnClickListener(this)
    }

    private fun showMajorFestivalDialog(count: Int) {
        // Shows ZCCDialogList entries one at a time in index order. Click value 0 dismisses and
        // calls this with count + 1; value 1 does the same and also opens the entry's link.
        // Example: with two entries, 0 shows, its click shows 1, and the next click passes 2,
        // which fails the bound check and ends the chain.
        if (count <= ActivityConfigManager.instance.ZCCDialogList.size - 1) {
            val zccActivityBean = ActivityConfigManager.instance.ZCCDialogList[count] as GetZCCActivityConfigBeanResp.ZCCActivityBean
            // A new dialog object is created for each entry and stored in the field, so onDestroy
            // dismisses whichever one is current.
            majorFestivalActivityDialog = MajorFestivalActivityDialog(requireActivity(), R.style.TrasnsparentBgDialog)
            majorFestivalActivityDialog!!.setOnClickItemListener { view ->
                majorFestivalActivityDialog!!.dismiss()
                when (view) {
                    0 -> {
                        showMajorFestivalDialog(count + 1)
                    }
                    1 -> {
                        showMajorFestivalDialog(count + 1)
                        if (Global.isLogin(context)) {
                            MajorFestivalActivity.launch(requireActivity(), zccActivityBean.link_config.link_url, zccActivityBean.color, zccActivityBean.name, 1)
                        } else {
                            LoginActivity.launch(context as MainActivity?, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
            }
            majorFestivalActivityDialog!!.show()
            // dialog_position is dereferenced with !!, so every entry in ZCCDialogList needs one.
            // The festival image and color are set after show().
            majorFestivalActivityDialog!!.setFestivalInfo(zccActivityBean.dialog_position!!.image_url, zccActivityBean.color)
        }
    }

    private fun startTimer() {
        // The null checks keep a second call from starting another timer. The task runs at once
        // and then every 1000 ms, and its body is empty.
        if (mTimer == null && mTask == null) {
            mTimer = Timer()
            mTask = object : TimerTask() {
                override fun run() {
                }
            }
            mTimer!!.schedule(mTask, 0, 1000)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**获取新人状态并决定是否弹出新人弹窗*/
    fun getNewUserState(activity: Activity) {
        // Per-day, per-user marker that records that the new-user dialog was shown.
        val newUserDialogKey = DateUtils.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + Global.USER_ID
        var isEnterNewUserFirst = SPUtils.getBoolean(requireActivity(), "IS_ENTER_NEW_USER_FIRST", false)
        // While IS_ENTER_NEW_USER_FIRST is still true, today's marker is set at once, which
        // suppresses the dialog for the rest of the day.
        if (isEnterNewUserFirst) {
            SPUtils.putBoolean(activity, newUserDialogKey, true)
        }
        var hadShowNewUserDialog = SPUtils.getBoolean(activity, newUserDialogKey, false)
        println("----is_enter_new_user_first-----$isEnterNewUserFirst")
        println("----newUserKey-----$newUserDialogKey")
        val newUserKey = "用户" + Global.USER_ID + "-new_user"
        // The value is read and discarded; this key is written only in the callback below.
        SPUtils.getBoolean(activity, newUserKey, true)
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                activity.runOnUiThread {
                    val data = t as NewUserStateBean.Data
                    Global.isNewUser = data.state
                    // The new-user dialog replaces the festival and sign-in dialogs for this pass.
                    // Example: state 1, not yet shown today and not a first entry opens it; state
                    // 1 with the marker already set falls through to the festival and sign-in
                    // checks.
                    if (data.state == 1 && !hadShowNewUserDialog && !isEnterNewUserFirst) {
                        hadShowNewUserDialog = true
                        SPUtils.putBoolean(activity, newUserDialogKey, true)
                        showNewUserDialog(activity, 0)
                    } else {
                        // Only state 0 writes the cached flag false, which lets dialogPriorityShow
                        // skip this request on later calls.
                        if (data.state == 0) {
                            SPUtils.putBoolean(activity, newUserKey, false)
                        }
                        isEnterNewUserFirst = false
                        getMajorFestivalInfo()
                        checkIfShowSignDialog()
                    }
                }
            }

            // A failure ends the chain, so neither the festival check nor the sign-in check runs.
            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Taps within 500 ms of the last one are dropped, but the tracking calls at the end still
        // run.
        if (!Global.isFastClick(500L)) {
            when {
                v === requireView().findViewById<View>(R.id.rl_askTarot) ||
                        v === requireView().findViewById<View>(R.id.rl_askTarot_risk) -> {
                    if (Global.isLogin(activity)) {
                        queryUserReq()
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                v === requireView().findViewById<View>(R.id.rl_astro) ||
                        v === requireView().findViewById<View>(R.id.rl_astro_risk) -> {
                    if (Global.isLogin(activity)) {
                        // With a complete profile, the chart request is built from the Global
                        // profile values with archive_id 0 and passed as JSON. Otherwise the
                        // add-info screen opens on the user's own archive.
                        if (Global.hadAllInfo(requireActivity())) {
                            val astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
                            astrolabeDrawInfoReq.birthday = Global.dateConversion(Global.BIRTHDAY)
                            astrolabeDrawInfoReq.birth_area = Global.BIRTH_PLACE
                            astrolabeDrawInfoReq.name = Global.getUserArchiveName(requireActivity())
                            astrolabeDrawInfoReq.sex = Global.SEX
                            astrolabeDrawInfoReq.archive_id = 0
                            astrolabeDrawInfoReq.avatar = Global.USER_AVATAR
                            AstrolabeAskMainActivity.launch(requireActivity(), Gson().toJson(astrolabeDrawInfoReq))
                        } else {
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                v === requireView().findViewById<View>(R.id.tv_dailyAttendance) -> if (Global.isLogin(activity)) {

                    showSignDialog(this, activity, true, true)

                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
                v === requireView().findViewById<View>(R.id.iv_new_user) -> {
                    if (Global.isLogin(activity)) {
                        val activity = requireActivity()
                        NewcomerWelfareActivity.launch(activity)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.channel = "showNewUserDialog"
                        // The login request carries channel showNewUserDialog and to_page
                        // toNewUser, the same pattern the new-user dialog uses with toTarot and
                        // toPalm.
                        loginParamsBean.to_page = toNewUser
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
                v === requireView().findViewById<View>(R.id.rl_askTouzi) -> {
                    if (Global.isLogin(activity)) {
                        val activity = requireActivity()
                        AstrologicalQuestionsActivity.launch(activity)
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                v === requireView().findViewById<View>(R.id.ll_more_community) -> {
                    // The community list opens without a login check.
                    CommunityListActivity.launch(context)
                }
                v === requireView().findViewById<View>(R.id.rl_palmistry) -> {
                    if (Global.isLogin(activity)) {
                        PalmistryPredictionMainActivity.launch(context)
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the festival dialog is dismissed here; the guide and tarot report references are
        // just dropped.
        if (firstGuideDialog != null) {
            firstGuideDialog = null
        }
        if (tarotH5ReportDialog != null) {
            tarotH5ReportDialog = null
        }
        if (majorFestivalActivityDialog != null) {
            majorFestivalActivityDialog!!.dismiss()
            majorFestivalActivityDialog = null
        }
        // signDialog is a companion field, so this closes and releases it whichever screen opened it.
        signDialog?.dismiss()
        signDialog = null
        unregisterEventBus()
    }

    @Subscribe
    fun onEvent(event: MessageEvent) {
        // Only code 1103 is acted on, and its contentInt is passed to changeTab.
        if (event.code == 1103) {
            changeTab(event.contentInt)
        }
    }

    private fun changeTab(key: Int) {
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    private fun checkAskAreaIfShopRisk(){
    }


    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        )
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    private val outLocation = IntArray(2)
    private var columnCount = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is also kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_ask, container, false)
        return rootView
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        checkAskAreaIfShopRisk()
        println("-----Global.isNewUser-----" + Global.isNewUser + "-----Global.isLogin(activity)-----" + Global.isLogin(activity))
        // Each resume reloads the community tab from page 0 and rechecks the new-user and chat
        // state, so returning from another screen refreshes the list.
        refreshTabData(0)
        getNewUserState()
        // Handler() binds to the calling thread's looper, here the main thread. The delayed
        // block's result is not used.
        Handler().postDelayed({
            Global.isLogin(activity)
        }, 1200)
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialization order matters: the adapter is created before dialogPriorityShow runs, and
        // before onResume can call refreshTabData.
        registerEventBus()
        //多状态布局以及点击事件
        initMultipleStatusView()
        //基础配置以及下拉刷新和上拉加载操作
        initSmartRefreshLayout()
        //社区列表recyclerView
        initCommunityRecyclerView()
        //点击事件监听
        setViewsOnClick()
        // The version check runs once per view creation here, and again on each pull-to-refresh.
        VersionManager.update(requireActivity())
        //弹窗统一逻辑
        dialogPriorityShow()

        // iv_new_user ends up GONE in both branches, and the else branch writes the stored false
        // back unchanged.
        val newUserKey = "用户" + Global.USER_ID + "-new_user"
        val newUserState = SPUtils.getBoolean(activity, newUserKey, true)
        if (newUserState) {
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
            SPUtils.putBoolean(activity, newUserKey, false)
        }
        // The daily attendance entry is hidden for the Huawei package build and shown otherwise.
        if(Global.isHuaWeiPkg()){
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.GONE
        }
        else{
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.VISIBLE
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(
            this,
            view,
            savedInstanceState
        )
    }

    fun getNewUserState()
    {
        // Two cached flags, both defaulting to true, decide whether the server is asked. The
        // request is skipped only when the user is cached as not new and the chat status is cached
        // as false.
        if (Global.isLogin(activity)) {
            val newUserKey = "用户" + Global.USER_ID + "-new_user"
            val newUserState = SPUtils.getBoolean(activity, newUserKey, true)
            val chatStatusKey = "用户" + Global.USER_ID + "-new_user_chat_status"
            val chat_status_register = SPUtils.getBoolean(activity, chatStatusKey, true)
            if (newUserState.not() && chat_status_register.not()) {
                if (SPUtils.getBoolean(activity, chatStatusKey, true).not())
                {
                    // With both flags cached as false, chat_state is set to 1 locally and the
                    // talent list is redrawn to match.
                    Global.chat_state = 1
                    talentAdapter?.notifyDataSetChanged()
                }
            } else {
                // Otherwise the server reply updates Global.isNewUser and Global.chat_state. State
                // 0 and chat_state 1 are each persisted, so a later call can skip the request.
                HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
                    override fun onSuccess(t: Any?) {
                        activity?.runOnUiThread {
                            val data = t as NewUserStateBean.Data
                            Global.isNewUser = data.state
                            Global.chat_state = data.chat_state
                            talentAdapter?.notifyDataSetChanged()
                            // iv_new_user is set GONE for state 0 and state 1 alike; only state 0
                            // changes the cached flag.
                            if (data.state == 0) {
                                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =  View.GONE
                                SPUtils.putBoolean(activity, newUserKey, false)
                            } else if (data.state == 1) {
                                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =  View.GONE
                            }
                            if (data.chat_state == 1) {
                                SPUtils.putBoolean(activity, chatStatusKey, false)
                            }
                        }
                    }

                    override fun onFail()
                    {

                    }

                    override fun onLoginExpired()
                    {

                    }
                })
            }
            if (SPUtils.getBoolean(activity, newUserKey, true)) {
                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =  View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
            }
        } else {
            // Logged-out users get chat_state 1, and the talent list is redrawn.
            Global.chat_state = 1
            talentAdapter?.notifyDataSetChanged()
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
        }
    }

    /**
     * Success and failure both open the ask screen. Only login expiry redirects to login. A
     * callback that arrives after the fragment is detached is ignored.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                val act = activity ?: return
                act.runOnUiThread {
                    AskQuestionsActivity.launch(act)
                }
            }

            override fun onFail() {
                val act = activity ?: return
                act.runOnUiThread {
                    AskQuestionsActivity.launch(act)
                }
            }

            //用户登录信息过期，重新登录
            override fun onLoginExpired() {
                val act = activity ?: return
                act.runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                    LoginActivity.launch(act, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    companion object
    {
        val TAG = "NewHomeFragmentA"
        // Shared by every caller of showSignDialog, so opening it anywhere dismisses the previous
        // one. pageClick reads its bottom button text.
        var signDialog: SevenAccumulativeSignDialog? = null
        // While Global.isOpenDateSelect is on, checkDate replaces today in sign-in queries and
        // signDate replaces it in bottom-button sign-ins.
        var checkDate = "2021-06-28"
        var signDate = "2021-06-28"
        var rewardDialog: NewDailyAttendanceRewardDialog? = null
        var newUserDialog: AlertDialog? = null
        // Target-page values for LoginParamsBean.to_page, exposed to Java callers as plain static
        // fields through @JvmField.
        @JvmField var toTarot = "tarot"
        @JvmField var toPalm = "Palm"
        @JvmField var toNewUser = "newUser"

        internal fun pageClick(
            type: Int,
            data: GetAccumulativeSigninResultBean.Data?,
            fragment: Fragment?,
            activity: Activity?,
            isHomePage: Boolean
        )
        {

            when (type) {
                // Type 0 acts on the bottom button's text: 立即签到 signs in for today, or for
                // signDate when date selection is on; 已签到 does nothing; any other text closes the
                // dialog and opens the member center.
                0 -> if (signDialog?.getBottombuttonHint().equals("立即签到")) {
                    signin(fragment, activity, isHomePage, if (Global.isOpenDateSelect) signDate else DateUtils.getCurrentTime("yyyy-MM-dd"), true)
                } else if (!signDialog?.getBottombuttonHint().equals("已签到")) {
                    signDialog?.dismiss()
                    MemberCenterActivity.launch(activity)
                }
                2 -> {
                    // Types 2 and 5 sign in for the second and fifth entries of signinInfos
                    // (indexes 1 and 4) when that entry's rewardState is 2, with isCheckData
                    // false. The size check keeps the index in range. Null data, which
                    // RewardItemClickListener always passes, does nothing.
                    if (data != null && data.signinInfos.size >= 2) {
                        if (data.signinInfos.get(1).rewardState == 2) {
                            signin(fragment, activity, isHomePage, data.signinInfos.get(1).date, false)
                        }
                    }
                }
                5 -> {
                    if (data != null && data.signinInfos.size >= 5) {
                        if (data.signinInfos.get(4).rewardState == 2) {
                            signin(fragment, activity, isHomePage, data.signinInfos.get(4).date, false)
                        }
                    }
                }
            }
        }

        fun setBackgroundAlpha(activity: Activity?, alpha: Float) {
            // Needs an activity that has a window, since a null lp fails at the !!. The alpha
            // applies to the whole activity window.
            val lp = activity?.window?.attributes
            lp!!.alpha = alpha //0.0-1.0
            activity?.window?.attributes = lp
        }

        fun showNewUserDialog(activity: Activity, delay: Long) {
            Log.d(TAG, "showNewUserDialog")
            // Dims the activity while the dialog shows; each of the three buttons sets the alpha
            // back to 1.
            setBackgroundAlpha(activity, 0.3f)
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_new2, null)
            // Any previous new-user dialog is dismissed first, so with the shared field only the
            // newest stays on screen.
            newUserDialog?.dismiss()
            newUserDialog = AlertDialog.Builder(activity).setView(contentView).create()


            contentView.findViewById<ImageView>(R.id.iv_tarot).setOnClickListener { v: View? ->
                newUserDialog?.dismiss()
                setBackgroundAlpha(activity, 1f)
                if (!Global.isLogin(activity)) {
                    ToastUtils.show(activity, "请登录后使用新人优惠~")
                    val loginParamsBean = LoginParamsBean()
                    loginParamsBean.channel = "showNewUserDialog"
                    loginParamsBean.to_page = toTarot
                    LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                } else {
                    AskQuestionsActivity.launch(activity)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            contentView.findViewById<ImageView>(R.id.iv_palm).setOnClickListener { v: View? ->
                newUserDialog?.dismiss()
                setBackgroundAlpha(activity, 1f)
                if (!Global.isLogin(activity)) {
                    ToastUtils.show(activity, "请登录后使用新人优惠~")
                    val loginParamsBean = LoginParamsBean()
                    loginParamsBean.channel = "showNewUserDialog"
                    loginParamsBean.to_page = toPalm
                    LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                } else {
                    PalmistryPredictionMainActivity.launch(activity)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { v: View? ->
                newUserDialog?.dismiss()
                setBackgroundAlpha(activity, 1f)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Back and outside taps cannot close it, so every exit goes through a button handler,
            // and each of those also restores the window alpha.
            newUserDialog?.setCancelable(false)
            newUserDialog?.setCanceledOnTouchOutside(false)
            newUserDialog?.show()
            AskQuestionsActivity.setCustomAttribute(newUserDialog, activity)

        }

        fun showRewardDialog(
            starCoin: Int,
            fragment: Fragment?,
            activity: Activity?,
            isHomePage: Boolean
        )
        {
            // Replaces any reward dialog already open. activity must be non-null because of the !!
            // in the constructor call.
            rewardDialog?.dismiss()
            rewardDialog = NewDailyAttendanceRewardDialog(
                activity!!,
                R.style.TrasnsparentNoBackDimBgDialog
            )
            rewardDialog?.setOnClickItemListener(RewardItemClickListener(fragment, activity, isHomePage))
            rewardDialog?.show()
            rewardDialog?.setStarCoin(starCoin)
        }

        /**在每个需要签到弹窗的地方调用的统一方法 isCheckDate为否默认传入当前时间*/
        fun showSignDialog(
            fragment: Fragment?,
            activity: Activity?,
            isHomePage: Boolean,
            isCheckData: Boolean = true
        )
        {
            // Uses checkDate instead of today when date selection is on. The reply builds a fresh
            // sign dialog in ShowSignDialogCallback.
            HttpUtils.getAccumulativeSigninResult(
                if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime(
                    "yyyy-MM-dd"
                ), 0, ShowSignDialogCallback(fragment, activity, isHomePage, isCheckData)
            )
        }

        fun signin(
            fragment: Fragment?,
            activity: Activity?,
            isHomePage: Boolean,
            date: String,
            isCheckData: Boolean = true
        )
        {
            // The second argument 1 sets this call apart from the 0 sent by showSignDialog and
            // checkIfShowSignDialog. The date can be any day pageClick picks, not only today.
            HttpUtils.getAccumulativeSigninResult(date, 1, SigninCallback(fragment, activity, isHomePage, date, isCheckData))
        }
    }

    /**
     * Keeps the fragment and activity it was created with, so a reply that arrives later acts on
     * those, even if another screen has opened a sign dialog since.
     */
    private class ShowSignDialogCallback(
        fragment: Fragment?,
        activity: Activity?,
        isHomePage: Boolean,
        isCheckData: Boolean
    ) :
        HttpUtils.HttpCallback
    {
        private val mFragment = fragment
        private val mActivity = activity
        private val mIsHomePage: Boolean
        private val mIsCheckData: Boolean

        override fun onSuccess(t: Any?)
        {
            mActivity?.let {
                Global.whenActivityEnable(mFragment, it, true) {
                    val data = t as GetAccumulativeSigninResultBean.Data
                    // Any sign dialog already open, from whichever screen, is dismissed and
                    // replaced.
                    signDialog?.dismiss()
                    signDialog = SevenAccumulativeSignDialog(it, R.style.TrasnsparentBgDialog)
                    signDialog?.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener {
                        // Clicks use the data from this reply and ignore the data0 that the dialog
                        // passes back.
                        override fun clickItem(position: Int, data0: GetAccumulativeSigninResultBean.Data?) { pageClick(position, data, mFragment, it, mIsHomePage) }
                    }
                    signDialog?.show()
                }
            }
        }

        // A failure shows a toast through the application context, and any exception from that
        // toast is caught and dropped.
        override fun onFail()
        {
            try
            {
                AbScreenUtils.showToast(Global.getContext(), "请求失败，请重试")
            }
            catch (e: Exception)
            {

            }
        }

        override fun onLoginExpired()
        {}

        init
        {
            mIsHomePage = isHomePage
            mIsCheckData = isCheckData
        }
    }

    private class RewardItemClickListener(
        fragment: Fragment?, activity: Activity?,
        isHomePage: Boolean
    ) :
        NewDailyAttendanceRewardDialog.OnClickItemListener
    {
        private val mFragment = fragment
        private val mActivity = activity
        private val mIsHomePage: Boolean

        override fun clickItem(int: Int)
        {
            // Reward dialog clicks go through pageClick with null data, so only type 0 does
            // anything.
            pageClick(int, null, mFragment, mActivity, mIsHomePage)
        }

        init
        {
            mIsHomePage = isHomePage
        }
    }

    private class SigninCallback(
        fragment: Fragment?,
        activity: Activity?,
        isHomePage: Boolean,
        dateStr: String?,
        isCheckData: Boolean
    ) :
        HttpUtils.HttpCallback
    {
        private val mFragment = fragment
        private val mActivity = activity
        private val mIsHomePage: Boolean
        private val mDateStr: String?
        private val mIsCheckData: Boolean

        override fun onSuccess(t: Any?)
        {
            mActivity?.let {
                Global.whenActivityEnable(mFragment, it, true) {
                    // 签到成功后重新拉取签到结果刷新弹窗
                    showSignDialog(mFragment, it, mIsHomePage, mIsCheckData)
                }
            }
        }

        // A failed sign-in marks the open dialog's failure state and leaves it showing; a dialog
        // that is closed or absent is left alone.
        override fun onFail()
        {
            if (signDialog != null && signDialog!!.isShowing)
            {
                signDialog!!.setFailStatus()
            }
        }

        override fun onLoginExpired()
        {}

        init
        {
            mIsHomePage = isHomePage
            mDateStr = dateStr
            mIsCheckData = isCheckData
        }
    }

}
