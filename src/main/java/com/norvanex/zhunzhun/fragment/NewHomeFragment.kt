/*
 * Drives a home screen with a banner, three switchable lists and several popups that show once a
 * day. Each list tab (0, 1, 2) has its own adapter, backing list and status view. One page
 * counter, the selected tab and the SmartRefreshLayout are shared by all three. refreshTabData
 * clears a tab and requests page 0, and loadMoreData raises the counter before asking for the next
 * page. Responses go through the *Success methods or the two fail handlers, which append or clear
 * items, finish the refresh or load-more indicator and undo the page increase when nothing
 * arrived. The companion object keeps the sign-in, reward and new-user dialogs in static fields,
 * and SharedPreferences keys built from the date and user id limit the sign-in, logged-in new-user
 * and festival popups to one showing each per day.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DailyAttendanceActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyTestReportActivity
import com.norvanex.zhunzhun.activity.NewUserDiscountActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.adapter.NewHomeFragmentRecyclerViewAdapter
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.ConsultResponseBean
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.RecommendFooterBean
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.FirstGuideDialog
import com.norvanex.zhunzhun.customview.MajorFestivalActivityDialog
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.customview.TarotH5ReportDialog
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.versionUpdate.VersionManager
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.Global.BIRTHDAY
import com.norvanex.zhunzhun.utils.Global.BIRTH_PLACE
import com.norvanex.zhunzhun.utils.Global.SEX
import com.norvanex.zhunzhun.utils.Global.USER_AVATAR
import com.norvanex.zhunzhun.utils.Global.USER_ID
import com.norvanex.zhunzhun.utils.Global.clearUserData
import com.norvanex.zhunzhun.utils.Global.dateConversion
import com.norvanex.zhunzhun.utils.Global.getUserArchiveName
import com.norvanex.zhunzhun.utils.Global.hadAllInfo
import com.norvanex.zhunzhun.utils.Global.isFastClick
import com.norvanex.zhunzhun.utils.Global.isLogin
import com.norvanex.zhunzhun.utils.Global.isOpenDateSelect
import com.norvanex.zhunzhun.utils.Global.whenActivityEnable
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

import kotlinx.android.synthetic.main.fragment_new_home.*

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import java.util.Collections

/**
 * The fragment is its own View.OnClickListener, so all header views share one onClick that
 * branches on view id. Every view is reached through kotlinx synthetic properties, so any method
 * that touches views may only run while the fragment's view exists.
 */
@Deprecated("")
class NewHomeFragment : Fragment(), View.OnClickListener {
    /**
     * Each of the three adapters is created in its init*RecyclerView method during onViewCreated
     * and is then dereferenced with !!. No data handler may therefore run before onViewCreated has
     * set them up.
     */
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapter? = null
    private var consultAdapter: NewHomeFragmentRecyclerViewAdapter? = null

    //初始化页数
    private var currentPageNum = 0

    //保存当前选择tab
    private var currentTabType: Int = 0
    /**
     * All three scroll listeners write this field when a list comes to rest. It holds the adapter
     * position of that list's first attached child. Because one field serves every list, it always
     * reflects whichever list settled last.
     */
    private var currentPosition = 0
    private var firstGuideDialog: FirstGuideDialog? = null
    /**
     * startTimer creates mTask and mTimer together and cancelTimer clears them together, so the
     * two are null or non-null at the same time.
     */
    private var mTask: TimerTask? = null
    private var mTimer: Timer? = null
    /**
     * Holds only the most recent dialog in the festival chain. Each showMajorFestivalDialog call
     * overwrites it, and onDestroy dismisses only that one.
     */
    private var majorFestivalActivityDialog: MajorFestivalActivityDialog? = null
    /**
     * The on-screen y coordinate of the first child at the last idle scroll, copied from
     * outLocation[1] by the same listeners that set currentPosition.
     */
    private var offset = 0
    private var rootView: View? = null
    private var talentAdapter: NewHomeFragmentRecyclerViewAdapter? = null
    private var tarotH5ReportDialog: TarotH5ReportDialog? = null
    /**
     * Backing list for tab 0. It is passed to communityAdapter by reference, so every clear and
     * addAll here shows up in the adapter once notifyDataSetChanged runs. CopyOnWriteArrayList
     * lets an iteration that is already running finish over its own snapshot while a change swaps
     * in a new array.
     */
    private val communityDataList: MutableList<MultiItemEntity?> =
        CopyOnWriteArrayList<MultiItemEntity?>()
    /**
     * Backing list for tab 1. Answering orders are placed before completed orders, in the order
     * the response gives them.
     */
    private val consultDataList: MutableList<MultiItemEntity?> =
        CopyOnWriteArrayList<MultiItemEntity?>()
    /**
     * Backing list for tab 2. It holds expert entries followed by a RecommendFooterBean after each
     * non-empty batch.
     */
    private val talentDataList: MutableList<MultiItemEntity?> =
        CopyOnWriteArrayList<MultiItemEntity?>()
    /**
     * A two-element buffer reused by every getLocationOnScreen call. Index 0 receives x and index
     * 1 receives y, and only y is kept.
     */
    private val outLocation = IntArray(2)

    /**
     * Must follow startTimer. Both fields are dereferenced with !!, so calling this twice, or
     * before any timer has started, throws NullPointerException.
     */
    private fun cancelTimer() {
        mTimer!!.cancel()
        mTimer = null
        mTask!!.cancel()
        mTask = null
    }

    /**
     * Restyles the header and swaps which status view is shown. Data reloads only when tabType
     * differs from currentTabType, so tapping the current tab only restyles it. refreshTabData
     * gets the new index explicitly because currentTabType still holds the old tab at that moment.
     * Any value other than 0, 1 or 2 updates currentTabType but matches no branch, so the styles
     * stay as they were.
     */
    private fun changeTab(tabType: Int) {
        //判断是切换tab, 还是重复点击同一个tab
        if (tabType != (currentTabType)) {
            //切换tab, 就需要清空原来tab的数据, 并刷新该tab的数据
            refreshTabData(tabType)
        }
        //记录当前的tab
        currentTabType = tabType

        //判断tabType
        when (tabType) {
            // For tab 0, its label grows to 16sp with the accent colour and a visible divider,
            // while the other two labels go to white at 14sp with hidden dividers. Only
            // communityStatusView stays visible; the other two lists use GONE and take no layout
            // space.
            0 -> {
                //刷新统一控制
                refreshLayout.setEnableLoadMore(true)
                tv_today.textSize = 16f
                tv_today.setTextColor(Color.parseColor("#FFD36C"))
                divider_today.setBackgroundColor(Color.parseColor("#FFD36C"))
                divider_today.visibility = View.VISIBLE
                tv_month.textSize = 14f
                tv_month.setTextColor(Color.parseColor("#FFFFFF"))
                divider_month.setBackgroundColor(Color.parseColor("#FFFFFF"))
                divider_month.visibility = View.INVISIBLE
                tv_recommend.textSize = 14f
                tv_recommend.setTextColor(Color.parseColor("#FFFFFF"))
                divider_recommend.setBackgroundColor(Color.parseColor("#FFFFFF"))
                divider_recommend.visibility = View.INVISIBLE
                communityStatusView.visibility = View.VISIBLE
                consultStatusView.visibility = View.GONE
                talentStatusView.visibility = View.GONE
            }
            // Tab 1 mirrors tab 0, with the month label highlighted and consultStatusView shown
            // instead.
            1 -> {
                refreshLayout.setEnableLoadMore(true)
                tv_today.textSize = 14f
                tv_today.setTextColor(Color.parseColor("#FFFFFF"))
                divider_today.setBackgroundColor(Color.parseColor("#FFFFFF"))
                divider_today.visibility = View.INVISIBLE
                tv_month.textSize = 16f
                tv_month.setTextColor(Color.parseColor("#FFD36C"))
                divider_month.setBackgroundColor(Color.parseColor("#FFD36C"))
                divider_month.visibility = View.VISIBLE
                tv_recommend.textSize = 14f
                tv_recommend.setTextColor(Color.parseColor("#FFFFFF"))
                divider_recommend.setBackgroundColor(Color.parseColor("#FFFFFF"))
                divider_recommend.visibility = View.INVISIBLE
                communityStatusView.visibility = View.GONE
                consultStatusView.visibility = View.VISIBLE
                talentStatusView.visibility = View.GONE
            }
            2 -> {
                // Tab 2 turns load-more off. requestRecommendTalentData sends the same fixed
                // arguments whatever currentPageNum is, so a further page request would only
                // repeat the first.
                refreshLayout.setEnableLoadMore(false)
                tv_today.textSize = 14f
                tv_today.setTextColor(Color.parseColor("#FFFFFF"))
                divider_today.setBackgroundColor(Color.parseColor("#FFFFFF"))
                divider_today.visibility = View.INVISIBLE
                tv_month.textSize = 14f
                tv_month.setTextColor(Color.parseColor("#FFFFFF"))
                divider_month.setBackgroundColor(Color.parseColor("#FFFFFF"))
                divider_month.visibility = View.INVISIBLE
                tv_recommend.textSize = 16f
                tv_recommend.setTextColor(Color.parseColor("#FFD36C"))
                divider_recommend.setBackgroundColor(Color.parseColor("#FFD36C"))
                divider_recommend.visibility = View.VISIBLE
                communityStatusView.visibility = View.GONE
                consultStatusView.visibility = View.GONE
                talentStatusView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the daily sign-in dialog at most once per user per day. The preference key joins
     * USER_ID, the date and a "-dialog" suffix. For example, user 42 on date D gives
     * "42-D-dialog". Logged-out users never reach the request.
     */
    private fun checkIfShowSignDialog() {
        //判断用户是否登录
        if (isLogin(activity)) {
            // When isOpenDateSelect is true, the companion's checkDate replaces today's date in
            // both the key and the request, so each chosen date gets its own once-only flag.
            val mKey: String =
                USER_ID + "-" + (if (isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")) + "-dialog"
            //判断今天是否已经弹出过签到弹框
            if (!SPUtils.getBoolean(activity, mKey, false)) {
                // The flag is written only on the success path. A failed or expired request leaves
                // it unset, so the next onResume asks again. showSignDialog then makes its own
                // request, so the dialog appears only after a second response.
                HttpUtils.getAccumulativeSigninResult(
                    if (isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
                    0,
                    object : HttpUtils.HttpCallback {
                        override fun onSuccess(`object`: Any?) {
                            try {
                                whenActivityEnable(
                                    this@NewHomeFragment,
                                    activity,
                                    true
                                ) {
                                    // The flag is saved before that second request, so if it fails
                                    // the dialog is not tried again that day. The surrounding
                                    // catch swallows anything thrown inside the block.
                                    SPUtils.putBoolean(activity, mKey, true)
                                    showSignDialog(this@NewHomeFragment, activity, true)
                                }
                            } catch (e: java.lang.Exception) {
                            }
                        }

                        override fun onLoginExpired() {}
                        override fun onFail() {}
                    })
            }
        }
    }

    /**
     * Static state shared by every instance of this fragment and by any Activity that calls these
     * helpers. The dialog fields outlive a single fragment, and each helper that creates a dialog
     * first dismisses the one it replaces.
     */
    companion object {
        /**
         * These two dates are used in place of today's date only when isOpenDateSelect is true.
         * checkDate drives the sign-in query and the once-per-day key, and signDate drives the
         * sign-in started from the dialog's bottom button.
         */
        var checkDate: String = "2021-06-28"
        var signDate: String = "2021-06-28"
        var newUserDialog: AlertDialog? = null
        var rewardDialog: NewDailyAttendanceRewardDialog? = null
        var signDialog: SevenAccumulativeSignDialog? = null

        /**
         * 每日签到弹框上点击事件
         *
         * @param status 显示状态
         * @param signinResultData 数据
         * @param that fragment
         * @param activity activity
         * @param isFromHome 是否首页按钮
         */
        internal fun pageClick(
            status: Int, signinResultData: GetAccumulativeSigninResultBean.Data?,
            that: Fragment?, activity: Activity?, isFromHome: Boolean
        ) {
            // status is the value the sign dialog's listener passes in. 0 is the bottom button, 2
            // reads signinInfos[1] and 5 reads signinInfos[4]. Any other value does nothing.
            when (status) {
                0 -> {
                    // The action depends on the bottom button's current text, compared as exact
                    // strings. "立即签到" signs in for today (or signDate) and reopens the dialog.
                    // "已签到" does nothing. Any other text closes the dialog and opens the member
                    // centre.
                    if (signDialog?.getBottombuttonHint() == "立即签到") {
                        signin(
                            that,
                            activity,
                            isFromHome,
                            if (isOpenDateSelect) signDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
                            true
                        )
                    } else if (signDialog?.getBottombuttonHint() == "已签到") {
                    } else {
                        signDialog?.dismiss()
                        MemberCenterActivity.launch(activity)
                    }
                }
                // An entry is signed for its own date only if its rewardState is 2. The size
                // checks guard the index: a list of 7 allows status 2 (index 1) and status 5
                // (index 4), while a list of 3 allows only status 2. isGetRequest is false here,
                // so signin does not reopen the dialog afterwards.
                2 -> if (signinResultData != null && signinResultData.signinInfos.size >= 2) {
                    if (signinResultData.signinInfos.get(1).rewardState == 2) {
                        signin(
                            that,
                            activity,
                            isFromHome,
                            signinResultData.signinInfos.get(1).date,
                            false
                        )
                    }
                }
                5 -> if (signinResultData != null && signinResultData.signinInfos.size >= 5) {
                    if (signinResultData.signinInfos.get(4).rewardState == 2) {
                        signin(
                            that,
                            activity,
                            isFromHome,
                            signinResultData.signinInfos.get(4).date,
                            false
                        )
                    }
                }
            }
        }

        /**
         * 新人优惠对话框
         */
        fun showNewUserDialog(activity: Activity, type: Long) {
            // The layout is inflated with no parent and passed to the builder as its content view.
            val customView: View =
                LayoutInflater.from(activity).inflate(R.layout.dialog_new_user, null)
            // Any dialog left open by an earlier call is dismissed first, so this field never
            // tracks more than one new-user dialog.
            if (newUserDialog != null) {
                newUserDialog!!.dismiss()
            }
            newUserDialog = AlertDialog.Builder(activity).setView(customView).create()
            //点击去完成
            customView.findViewById<ImageView>(R.id.iv_sure).setOnClickListener { v ->
                newUserDialog?.dismiss()
                // Login is checked when the button is tapped, not when the dialog opens.
                // Logged-out users go to login with the channel "showNewUserDialog" in the JSON
                // parameters. Logged-in users go to the discount page with the type passed in.
                if (!isLogin(activity)) {
                    val bean: LoginParamsBean = LoginParamsBean()
                    bean.channel = "showNewUserDialog"
                    LoginActivity.launch(activity, Gson().toJson(bean))
                } else {
                    NewUserDiscountActivity.launch(activity, type)
                }
                // The click is reported to both analytics SDKs after the navigation has started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            //点击关闭
            customView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { v ->
                newUserDialog?.dismiss()
                // Closing only dismisses the dialog and leaves no preference behind. Logged-out
                // users therefore see it again on the next onResume.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Neither the back key nor a tap outside closes it; only the two image buttons do.
            newUserDialog?.setCancelable(false)
            newUserDialog?.setCanceledOnTouchOutside(false)
            newUserDialog?.show()
            // Runs after show() on the same instance, so whatever it applies reaches the dialog
            // already on screen.
            AskQuestionsActivity.setCustomAttribute(newUserDialog, activity)
        }

        /**
         * 点击每日签到弹框上方领取星币后的奖状弹框
         *
         * @param coin 星币
         * @param that fragment
         * @param currentActivity activity
         * @param isFromHome 是否首页按钮
         */
        fun showRewardDialog(
            coin: Int, that: Fragment?, currentActivity: Activity?,
            isFromHome: Boolean
        ) {
            // Replaces any earlier reward dialog. currentActivity is dereferenced with !!, so a
            // null Activity throws before anything is shown.
            if (rewardDialog != null) {
                rewardDialog!!.dismiss()
            }
            rewardDialog =
                NewDailyAttendanceRewardDialog(
                    currentActivity!!,
                    R.style.TrasnsparentNoBackDimBgDialog
                )
            // Any tap closes the reward dialog and reopens the sign-in dialog with a fresh
            // request, so the dialog shows the state after the reward was collected.
            rewardDialog?.setOnClickItemListener(object :
                NewDailyAttendanceRewardDialog.OnClickItemListener {
                override fun clickItem(status: Int) {
                    rewardDialog?.dismiss()
                    //领取奖励后刷新签到弹框
                    showSignDialog(that, currentActivity, isFromHome)
                }
            })
            rewardDialog?.show()
            // The coin amount is set only after show() has run.
            rewardDialog?.setStarCoin(coin)
        }

        /**
         * 开启每日签到弹框
         *
         * @param that fragment
         * @param currentActivity activity
         * @param isFromHome 是否首页按钮
         */
        fun showSignDialog(
            that: Fragment?,
            currentActivity: Activity?,
            isFromHome: Boolean,
            isGetRequest: Boolean = true
        ) {
            // Fetches the sign-in state for today (or checkDate) and opens the seven-day dialog
            // with it. signin makes the same call with 1 as the second argument where this one
            // passes 0.
            HttpUtils.getAccumulativeSigninResult(
                if (isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
                0,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        // A missing or finishing Activity drops the result, and no dialog is
                        // created.
                        if (currentActivity == null || currentActivity.isFinishing) {
                            return
                        }
                        currentActivity.runOnUiThread {
                            val signinResultData = (`object` as GetAccumulativeSigninResultBean).data
                            // A new dialog replaces the old one whenever isGetRequest is true,
                            // which every call in this class uses. With false, an existing dialog
                            // is shown again with its old listener, and that listener still holds
                            // the data captured when it was built.
                            if (signDialog == null || isGetRequest) {
                                signDialog?.dismiss()
                                signDialog = SevenAccumulativeSignDialog(
                                    currentActivity,
                                    R.style.TrasnsparentBgDialog
                                )
                                // The listener ignores the data argument it receives and forwards
                                // the signinResultData captured from this response to pageClick.
                                signDialog?.onClickItemListener = object : SevenAccumulativeSignDialog.OnClickItemListener { override fun clickItem(status: Int, data: GetAccumulativeSigninResultBean.Data?) {
                                    pageClick(status, signinResultData, that, currentActivity, isFromHome)
                                } }
                            }
                            signDialog?.show()
                        }
                    }

                    override fun onLoginExpired() {}
                    override fun onFail() {}
                }
            )
        }

        /**
         * 累计签到后获取相关信息
         *
         * @param date 日期
         * @param that fragment
         * @param currentActivity activity
         * @param isFromHome 是否首页按钮
         */
        fun signin(
            that: Fragment?, currentActivity: Activity?, isFromHome: Boolean, date: String,
            isGetRequest: Boolean = true
        ) {
            // Sends the sign-in for the given date. On success, the dialog is refreshed through
            // showSignDialog only when isGetRequest is true. Failure and login expiry are ignored,
            // so the dialog stays as it was.
            HttpUtils.getAccumulativeSigninResult(
                date,
                1,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        currentActivity?.runOnUiThread {
                            //签到成功后刷新签到弹框
                            if (isGetRequest) {
                                showSignDialog(that, currentActivity, isFromHome)
                            }
                        }
                    }

                    override fun onLoginExpired() {}
                    override fun onFail() {}
                }
            )
        }

        /**
         * 获取新客弹框活动参数
         */
        fun getNewUserState(activity: Activity) {
            // The key is today's date, a suffix and USER_ID, so each user sees this dialog once
            // per day. The flag is read before the request and written only when a response
            // arrives.
            val mKey: String = DateUtils.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + USER_ID
            var hadShowNewUserDialog: Boolean = SPUtils.getBoolean(activity, mKey, false)
            HttpUtils.getNewUserStateRequest(
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        activity.runOnUiThread {
                            //当天没弹出过才显示新客弹框
                            if (!hadShowNewUserDialog) {
                                hadShowNewUserDialog = true
                                SPUtils.putBoolean(activity, mKey, true)
                                // A response that is not a Long becomes type 0.
                                showNewUserDialog(activity, `object` as? Long ?: 0L)
                            }
                        }
                    }

                    override fun onLoginExpired() {}
                    override fun onFail() {}
                }
            )
        }
    }

    /**
     * 清空历史消息
     */
    private fun clearOldData(tabType: Int) {
        // currentPageNum is shared by all tabs and reset to 0 whichever tab is cleared, so
        // switching tabs restarts paging from the first page.
        currentPageNum = 0
        when (tabType) {
            0 -> {
                communityDataList.clear()
                communityAdapter!!.notifyDataSetChanged()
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
    }

    /**
     * 请求重大节日Dialog数据
     */
    private fun getMajorFestivalInfo() {
        // The key joins today's date and USER_ID, so each user gets this chain once per day.
        val mkey: String =
            "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + USER_ID

        //当天没弹出过，去显示相关重大节日信息
        val hadShowMajorFestivalDialog: Boolean = SPUtils.getBoolean(activity, mkey, false)
        StringBuilder()
            .append("----------getMajorFestivalInfo: -----hadShowMajorFestivalDialog-----")
            .append(hadShowMajorFestivalDialog)
            .append("----------")

        if (!hadShowMajorFestivalDialog) {
            StringBuilder()
                .append("----------getMajorFestivalInfo: -----ActivityConfigManager.instance.ZCCDialogList-----")
                .append(ActivityConfigManager.instance.ZCCDialogList.size)
                .append("----------")
            // The dialogs come from ZCCDialogList, which ActivityConfigManager already holds; this
            // method makes no request. If the list is still empty when onViewCreated runs, nothing
            // is shown and the flag stays unset for a later try.
            if (ActivityConfigManager.instance.ZCCDialogList.isNotEmpty()) {
                StringBuilder()
                    .append("----------getMajorFestivalInfo: -----getZCCActivityConfigBeanResp.size-----")
                    .append(ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data.size)
                    .append("----------")
                //展示重大节日弹窗
                SPUtils.putBoolean(activity, mkey, true)
                // Starts the chain at index 0, and each dialog opens the next one when closed. The
                // day's flag is already saved at this point, so leaving the chain halfway still
                // counts as shown.
                showMajorFestivalDialog(0)
            }
        }
    }

    /**
     * 初始化动态的RecyclerView
     */
    private fun initCommunityRecyclerView() {
        //Adapter设置
        communityAdapter = NewHomeFragmentRecyclerViewAdapter(communityDataList)
        // All three tab adapters get this same dispatch; the talent adapter uses an 800 ms
        // throttle instead of 500. Taps inside the throttle window are dropped. The view id picks
        // the action, and the item is cast to the type that id expects, so an id paired with a
        // different item type throws ClassCastException.
        communityAdapter!!.setOnCLickChildItemListener { id, item ->
            if (isFastClick(500L)) {
                return@setOnCLickChildItemListener
            }
            when (id) {
                R.id.btn_connect_voice -> {
                    val dataBean: RecommendTalentListBean.DataBean =
                        item as RecommendTalentListBean.DataBean
                    if (dataBean.chat_price != null) {
                        if (dataBean.chat_price != 0) {
                            //需要消费星币的
                            dataBean.chat_price!!.toInt()
                        }
                    }
                    // Starts the voice-chat flow with the expert's id and avatar from the tapped
                    // row.
                    VoiceChatManager.expertVoiceProcess(
                        requireActivity(),
                        dataBean.expert_id,
                        dataBean.expert_avatar, 1
                    )
                }
                R.id.rl_root_community -> {
                    // Rows with this id are checked against three item types in order: answering
                    // orders, completed orders and community items. An item of any other type is
                    // ignored.
                    if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                        //点击的是待解卦数据
                        val answeringBean: ConsultResponseBean.AnswerBean = item
                        // item_type picks the detail screen. 1 or 31 open the plain consult page,
                        // 2 opens the dice page, and 7 or 8 open the astro page. Any other value
                        // shows a toast asking the user to pull down and refresh.
                        if (answeringBean.item_type == 1 || answeringBean.item_type == 31) {
                            ConsultDetailActivity.start(
                                activity, answeringBean.order_id, 0
                            )
                        } else if (answeringBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceConsultDetailActivity.start(
                                activity, answeringBean.order_id, 0
                            )
                        } else if (answeringBean.item_type == 8 || answeringBean.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                requireActivity(), answeringBean.order_id, 0
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                        //点击的是已解卦数据
                        val completedBean: ConsultResponseBean.AnswerBean = item
                        // Completed orders follow the same item_type routing and open the same
                        // detail pages as answering ones, again with order_id and 0.
                        if (completedBean.item_type == 1 || completedBean.item_type == 31) {
                            ConsultDetailActivity.start(
                                activity, completedBean.order_id, 0
                            )
                        } else if (completedBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceConsultDetailActivity.start(
                                activity, completedBean.order_id, 0
                            )
                        } else if (completedBean.item_type == 8 || completedBean.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                completedBean.order_id, 0
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is CommunityResponseBean.DataBean) {
                        //点击的是精选数据
                        val dataBean: CommunityResponseBean.DataBean = item
                        // Community items use the same item_type values but go to the community
                        // detail pages, which take only the order id.
                        if (dataBean.item_type == 1 || dataBean.item_type == 31) {
                            CommunityDetailActivity.start(
                                activity, dataBean.order_id
                            )
                        } else if (dataBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceCommunityDetailActivity.start(
                                activity, dataBean.order_id
                            )
                        } else if (dataBean.item_type == 8 || dataBean.item_type == 7) {
                            AstroCommunityDetailActivity.start(
                                requireActivity(),
                                dataBean.order_id
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                R.id.rl_root_consult -> {
                    //点击的是我的咨询的订单数据
                    val consultBean: MyConsultationBean = item as MyConsultationBean
                    // My-consultation items are routed by item_type like the others, but they pass
                    // question_id instead of order_id.
                    if (consultBean.item_type == 1 || consultBean.item_type == 31) {
                        ConsultDetailActivity.start(
                            activity, consultBean.question_id, 0
                        )
                    } else if (consultBean.item_type == 2) {
                        //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                        DiceConsultDetailActivity.start(
                            activity, consultBean.question_id, 0
                        )
                    } else if (consultBean.item_type == 8 || consultBean.item_type == 7) {
                        AstroConsultDetailActivity.start(
                            requireActivity(), consultBean.question_id, 0
                        )
                    } else {
                        Toast.makeText(
                            activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                R.id.tv_tarotistPact -> startActivity(
                    Intent(
                        activity,
                        TarotistPactActivity::class.java
                    )
                )
                // Opens the expert's detail page. Items behind rl_user_info must be
                // RecommendTalentListBean.DataBean.
                R.id.rl_user_info -> {
                    val dataBean: RecommendTalentListBean.DataBean =
                        item as RecommendTalentListBean.DataBean
                    ExpertDetailActivity.launch(
                        activity,
                        dataBean.expert_id, dataBean.expert_avatar, 1, 0
                    )
                }
            }
        }

        //设置布局管理器
        communityRecyclerView.layoutManager = CatchExceptionLayoutManager(activity)
        // When scrolling settles (newState 0, SCROLL_STATE_IDLE), the first attached child gives
        // the adapter position and screen y of the top row. getChildAt(0) is null for an empty
        // list, and in that case nothing is recorded.
        communityRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if ((recyclerView.layoutManager != null) && (newState == 0)) {
                    val childAt: View? = recyclerView.getChildAt(0)
                    if (childAt != null) {
                        currentPosition = recyclerView.layoutManager!!.getPosition(childAt)
                        childAt.getLocationOnScreen(outLocation)
                        offset = outLocation[1]
                        StringBuilder()
                            .append("----------onScrollStateChanged: -----当前的订单位置-----").append(
                                currentPosition
                            )
                            .append("----------")
                    }
                }
            }
        })
        communityRecyclerView.adapter = communityAdapter
    }

    /**
     * 初始化动态的RecyclerView
     */
    private fun initConsultRecyclerView() {
        //Adapter设置
        consultAdapter = NewHomeFragmentRecyclerViewAdapter(consultDataList)
        // The same dispatch as the community adapter, here bound to consultDataList, with the same
        // 500 ms throttle.
        consultAdapter!!.setOnCLickChildItemListener { id, item ->
            if (isFastClick(500L)) {
                return@setOnCLickChildItemListener
            }
            when (id) {
                R.id.btn_connect_voice -> {
                    val dataBean: RecommendTalentListBean.DataBean =
                        item as RecommendTalentListBean.DataBean
                    if (dataBean.chat_price != null) {
                        if (dataBean.chat_price != 0) {
                            //需要消费星币的
                            dataBean.chat_price!!.toInt()
                        }
                    }
                    VoiceChatManager.expertVoiceProcess(
                        requireActivity(),
                        dataBean.expert_id, dataBean.expert_avatar, 1
                    )
                }
                R.id.rl_root_community -> {
                    if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                        //点击的是待解卦数据
                        val answeringBean: ConsultResponseBean.AnswerBean = item
                        if (answeringBean.item_type == 1 || answeringBean.item_type == 31) {
                            ConsultDetailActivity.start(
                                activity,
                                answeringBean.order_id, 0
                            )
                        } else if (answeringBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceConsultDetailActivity.start(
                                activity, answeringBean.order_id, 0
                            )
                        } else if (answeringBean.item_type == 8 || answeringBean.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                requireActivity(), answeringBean.order_id, 0
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                        //点击的是已解卦数据
                        val completedBean: ConsultResponseBean.AnswerBean = item
                        if (completedBean.item_type == 1 || completedBean.item_type == 31) {
                            ConsultDetailActivity.start(
                                activity,
                                completedBean.order_id, 0
                            )
                        } else if (completedBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceConsultDetailActivity.start(
                                activity, completedBean.order_id, 0
                            )
                        } else if (completedBean.item_type == 8 || completedBean.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                completedBean.order_id, 0
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is CommunityResponseBean.DataBean) {
                        //点击的是精选数据
                        val dataBean: CommunityResponseBean.DataBean = item
                        if (dataBean.item_type == 1 || dataBean.item_type == 31) {
                            CommunityDetailActivity.start(
                                activity,
                                dataBean.order_id
                            )
                        } else if (dataBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceCommunityDetailActivity.start(
                                activity,
                                dataBean.order_id
                            )
                        } else if (dataBean.item_type == 8 || dataBean.item_type == 7) {
                            AstroCommunityDetailActivity.start(
                                requireActivity(), dataBean.order_id
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                R.id.rl_root_consult -> {
                    //点击的是我的咨询的订单数据
                    val consultBean: MyConsultationBean = item as MyConsultationBean
                    if (consultBean.item_type == 1 || consultBean.item_type == 31) {
                        ConsultDetailActivity.start(
                            activity,
                            consultBean.question_id, 0
                        )
                    } else if (consultBean.item_type == 2) {
                        //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                        DiceConsultDetailActivity.start(
                            activity,
                            consultBean.question_id, 0
                        )
                    } else if (consultBean.item_type == 8 || consultBean.item_type == 7) {
                        AstroConsultDetailActivity.start(
                            requireActivity(), consultBean.question_id, 0
                        )
                    } else {
                        Toast.makeText(
                            activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                R.id.tv_tarotistPact -> startActivity(
                    Intent(
                        activity,
                        TarotistPactActivity::class.java
                    )
                )
                R.id.rl_user_info -> {
                    val dataBean: RecommendTalentListBean.DataBean =
                        item as RecommendTalentListBean.DataBean
                    ExpertDetailActivity.launch(
                        activity,
                        dataBean.expert_id, dataBean.expert_avatar, 1, 0
                    )
                }
            }
        }

        //设置布局管理器
        consultRecyclerView.layoutManager = CatchExceptionLayoutManager(activity)
        // Records the top row into the same shared currentPosition and offset as the other two
        // lists.
        consultRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if ((recyclerView.layoutManager != null) && (newState == 0)) {
                    val childAt: View? = recyclerView.getChildAt(0)
                    if (childAt != null) {
                        currentPosition = recyclerView.layoutManager!!.getPosition(childAt)
                        childAt.getLocationOnScreen(outLocation)
                        offset = outLocation[1]
                        StringBuilder()
                            .append("----------onScrollStateChanged: -----当前的订单位置-----").append(
                                currentPosition
                            )
                            .append("----------")
                    }
                }
            }
        })
        consultRecyclerView.adapter = consultAdapter
    }

    /**
     * 初始化多功能状态从布局
     */
    private fun initMultipleStatusView() {
        // The error view's retry reloads the current tab, which is the tab whose status view is
        // visible. The no-network view's retry opens login, because every path in this fragment
        // that shows no-network comes from a missing or expired login.
        communityStatusView.setOnRetryClickListener { v ->
            if (!isFastClick(500L)) {
                when (v.id) {
                    R.id.error_retry_view -> refreshTabData()
                    R.id.no_network_retry_view ->                         //跳转登录界面
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            // These tracking calls sit outside the isFastClick check, so throttled taps are still
            // reported.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
        consultStatusView.setOnRetryClickListener { v ->
            if (!isFastClick(500L)) {
                when (v.id) {
                    R.id.error_retry_view -> refreshTabData()
                    R.id.no_network_retry_view ->                         //跳转登录界面
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
        talentStatusView.setOnRetryClickListener { v ->
            if (!isFastClick(500L)) {
                when (v.id) {
                    R.id.error_retry_view -> refreshTabData()
                    R.id.no_network_retry_view ->                         //跳转登录界面
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 初始化 SmartRefreshLayout 控件
     */
    private fun initSmartRefreshLayout() {
        // Content ignores touches while a refresh runs, and load-more starts on its own when the
        // end of the list is reached.
        refreshLayout.setDisableContentWhenRefresh(true)
        refreshLayout.setEnableAutoLoadMore(true)
        //添加下拉刷新监听
        refreshLayout.setOnRefreshListener {
            //请求数据
            requestBannerData()
            // Pull-to-refresh reloads the banner config, reloads the current tab from page 0 and
            // runs the version check. Load-more is wired to loadMoreData, and tab 2 turns it off
            // in changeTab.
            refreshTabData()
            VersionManager.update(requireActivity())
        }
        //添加上拉加载监听
        refreshLayout.setOnLoadMoreListener { loadMoreData() }
    }

    /**
     * 初始化精选RecyclerView
     */
    private fun initTalentRecyclerView() {
        //Adapter设置
        talentAdapter = NewHomeFragmentRecyclerViewAdapter(talentDataList)
        // The same dispatch as the other two adapters, with a longer 800 ms throttle.
        talentAdapter!!.setOnCLickChildItemListener { id, item ->
            if (isFastClick(800L)) {
                return@setOnCLickChildItemListener
            }
            when (id) {
                R.id.btn_connect_voice -> {
                    val dataBean: RecommendTalentListBean.DataBean =
                        item as RecommendTalentListBean.DataBean
                    if (dataBean.chat_price != null) {
                        if (dataBean.chat_price != 0) {
                            //需要消费星币的
                            dataBean.chat_price!!.toInt()
                        }
                    }
                    VoiceChatManager.expertVoiceProcess(
                        requireActivity(), dataBean.expert_id,
                        dataBean.expert_avatar, 1
                    )
                }
                R.id.rl_root_community -> {
                    if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                        //点击的是待解卦数据
                        val answeringBean: ConsultResponseBean.AnswerBean = item
                        if (answeringBean.item_type == 1 || answeringBean.item_type == 31) {
                            ConsultDetailActivity.start(
                                activity, answeringBean.order_id, 0
                            )
                        } else if (answeringBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceConsultDetailActivity.start(
                                activity, answeringBean.order_id, 0
                            )
                        } else if (answeringBean.item_type == 8 || answeringBean.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                requireActivity(), answeringBean.order_id, 0
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                        //点击的是已解卦数据
                        val completedBean: ConsultResponseBean.AnswerBean = item
                        if (completedBean.item_type == 1 || completedBean.item_type == 31) {
                            ConsultDetailActivity.start(
                                activity, completedBean.order_id, 0
                            )
                        } else if (completedBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceConsultDetailActivity.start(
                                activity, completedBean.order_id, 0
                            )
                        } else if (completedBean.item_type == 8 || completedBean.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                completedBean.order_id, 0
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is CommunityResponseBean.DataBean) {
                        //点击的是精选数据
                        val dataBean: CommunityResponseBean.DataBean = item
                        if (dataBean.item_type == 1 || dataBean.item_type == 31) {
                            CommunityDetailActivity.start(
                                activity, dataBean.order_id
                            )
                        } else if (dataBean.item_type == 2) {
                            //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                            DiceCommunityDetailActivity.start(
                                activity, dataBean.order_id
                            )
                        } else if (dataBean.item_type == 8 || dataBean.item_type == 7) {
                            AstroCommunityDetailActivity.start(
                                requireActivity(),
                                dataBean.order_id
                            )
                        } else {
                            Toast.makeText(
                                activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                R.id.rl_root_consult -> {
                    //点击的是我的咨询的订单数据
                    val consultBean: MyConsultationBean = item as MyConsultationBean
                    if (consultBean.item_type == 1 || consultBean.item_type == 31) {
                        ConsultDetailActivity.start(
                            activity,
                            consultBean.question_id, 0
                        )
                    } else if (consultBean.item_type == 2) {
                        //TarotDice类型咨询订单, 详情使用TarotDice详情页面
                        DiceConsultDetailActivity.start(
                            activity,
                            consultBean.question_id, 0
                        )
                    } else if (consultBean.item_type == 8 || consultBean.item_type == 7) {
                        AstroConsultDetailActivity.start(
                            requireActivity(), consultBean.question_id, 0
                        )
                    } else {
                        Toast.makeText(
                            activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                R.id.tv_tarotistPact -> startActivity(
                    Intent(
                        activity,
                        TarotistPactActivity::class.java
                    )
                )
                R.id.rl_user_info -> {
                    val dataBean: RecommendTalentListBean.DataBean =
                        item as RecommendTalentListBean.DataBean
                    ExpertDetailActivity.launch(
                        activity,
                        dataBean.expert_id, dataBean.expert_avatar, 1, 0
                    )
                }
            }
        }

        //设置布局管理器
        talentRecyclerView.layoutManager = CatchExceptionLayoutManager(activity)
        // Writes the same shared currentPosition and offset fields as the other two lists.
        talentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if ((recyclerView.layoutManager != null) && (newState == 0)) {
                    val childAt: View? = recyclerView.getChildAt(0)
                    if (childAt != null) {
                        currentPosition = recyclerView.layoutManager!!.getPosition(childAt)
                        childAt.getLocationOnScreen(outLocation)
                        offset = outLocation[1]
                        StringBuilder()
                            .append("----------onScrollStateChanged: -----当前的订单位置-----").append(
                                currentPosition
                            )
                            .append("----------")
                    }
                }
            }
        })
        talentRecyclerView.adapter = talentAdapter
    }

    /**
     * 判断是否存在塔罗解读状态
     */
    private fun judgeIfHaveTarotH5Report() {
        //判断用户是否登录
        if (isLogin(activity)) {
            //判断是否有未读报告
            val hadShowTarotH5Report: Boolean = SPUtils.getBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
            StringBuilder()
                .append("----------judgeIfHaveTarotH5Report: -----hadShowTarotH5Report-----").append(
                    hadShowTarotH5Report
                )
                .append("----------")
            // The key has no date or user part, so once it is true it blocks this dialog for every
            // user on the device until a reset writes false. It becomes true only when a non-empty
            // list arrives. An empty list, a failure or an expired login all write false, so the
            // next call asks again.
            if (!hadShowTarotH5Report) {
                //请求网络获取相关数据
                HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        // The response is dropped when no Activity is attached or the Activity is
                        // finishing.
                        if (activity != null && (!getActivity()!!.isFinishing)) {
                            getActivity()!!.runOnUiThread(Runnable {
                                val tarotH5IndentBeanResp: TarotH5IndentBeanResp =
                                    `object` as TarotH5IndentBeanResp
                                val dataBeans: List<TarotH5IndentBeanResp.Data?>? =
                                    tarotH5IndentBeanResp.data
                                //判断有数据才弹出弹框
                                if (!dataBeans!!.isEmpty()) {
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", true)
                                    tarotH5ReportDialog = TarotH5ReportDialog(
                                        activity!!,
                                        R.style.TrasnsparentBgDialog
                                    )
                                    tarotH5ReportDialog!!.setOnClickItemListener(object :
                                        TarotH5ReportDialog.OnClickItemListener {
                                        //0为取消
                                        //1为去查看
                                        override fun clickItem(status: Int) {
                                            // Taps inside the 500 ms window are ignored and leave
                                            // the dialog open.
                                            if (isFastClick(500L)) {
                                                return
                                            }
                                            //消失
                                            tarotH5ReportDialog!!.dismiss()
                                            //判断用户点击了哪个按钮
                                            if (status == 1) {
                                                MyTestReportActivity.launch(
                                                    activity!!
                                                )
                                            }
                                        }
                                    })
                                    tarotH5ReportDialog!!.show()
                                } else {
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                                }
                            })
                        }
                    }

                    override fun onLoginExpired() {
                        SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                    }

                    override fun onFail() {
                        SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                    }
                })
            }
        }
    }

    /**
     * 加载底部更多数据
     */
    private fun loadMoreData() {
        StringBuilder()
            .append("----------loadMoreData: -----当前页数为-----").append(
                currentPageNum
            )
            .append("-----即将加 1----------")
        // The page goes up before the request, and empty or failed loads call minusPageNumSafely
        // to undo it. For example, page 2 becomes 3 and returns to 2 if page 3 comes back empty.
        // Each request captures currentTabType at the time of the call.
        currentPageNum++
        when (currentTabType) {
            0 -> requestCommunityData(
                false,
                currentTabType
            )
            1 -> requestConsultData(
                false,
                currentTabType
            )
            2 -> requestRecommendTalentData(false, currentTabType)
        }
    }

    /**
     * 更新页数
     */
    private fun minusPageNumSafely() {
        // Clamped at 0 so undoing from page 0 never leaves a negative page: 0 goes to -1 and is
        // set back to 0.
        currentPageNum--
        if (currentPageNum < 0) {
            currentPageNum = 0
        }
    }

    /**
     * Defaults to the current tab. Clearing first also resets currentPageNum, then the tab shows
     * its loading state and requests with isRefresh true, so the handlers finish the refresh
     * instead of a load-more.
     */
    private fun refreshTabData(tabType: Int = currentTabType) {
        clearOldData(tabType)
        when (tabType) {
            0 -> {
                //设置头部多功能显示的错误为加载中
                communityStatusView.showLoading()
                requestCommunityData(true, tabType)
            }
            1 -> {
                //设置头部多功能显示的错误为加载中
                consultStatusView.showLoading()
                requestConsultData(true, tabType)
            }
            2 -> {
                //设置头部多功能显示的错误为加载中
                talentStatusView.showLoading()
                requestRecommendTalentData(true, tabType)
            }
        }
    }

    /**
     * 注册EventBus
     */
    private fun registerEventBus() {
        // The isRegistered check stops a second onViewCreated on the same instance from
        // registering again, which EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 请求Banner数据
     */
    private fun requestBannerData() {
        StringBuilder()
            .append(
                "-----requestBannerData: -----ActivityConfigManager.instance.ZCCBannerList-----"
            )
            .append(ActivityConfigManager.instance.getShouldShowBanner().size).append("---")
        // Fetches the activity config. On success it rebuilds the shared banner list that
        // onViewCreated reads on later visits.
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback {
            override fun onSuccess(`object`: Any?) {
                // Returns early only when the Activity is both destroyed and finishing. Otherwise
                // the update is posted whenever an Activity is attached.
                if ((activity != null && getActivity()!!.isDestroyed) &&
                    (activity != null && getActivity()!!.isFinishing)
                ) {
                    return
                }
                if (activity != null) {
                    getActivity()!!.runOnUiThread(Runnable {
                        StringBuilder().append("---getZCCActivityConfig---请求成功结束---")
                            .append(System.currentTimeMillis()).append("---")
                        // The whole cached config is replaced and then sorted in place with
                        // Collections.sort, so the elements' natural ordering decides the order of
                        // the banners.
                        ActivityConfigManager.instance.getZCCActivityConfigBeanResp =
                            `object` as GetZCCActivityConfigBeanResp
                        Collections.sort(
                            ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data
                        )
                        // The shared banner list is rebuilt from scratch. An entry is kept only if
                        // it has a banner_position whose is_show equals the string "是". For
                        // example, of three entries, one with no banner_position and one with a
                        // different is_show, only the third becomes a banner.
                        ActivityConfigManager.instance.getShouldShowBanner().clear()
                        run {
                            var i = 0
                            val size: Int =
                                ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data.size
                            while (i < size) {
                                //是否显示banner
                                if (ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data.get(
                                        i
                                    ).banner_position != null
                                ) {
                                    if (ActivityConfigManager.instance
                                            .getZCCActivityConfigBeanResp.data.get(i).banner_position!!.is_show == "是"
                                    ) {
                                        ActivityConfigManager.instance
                                            .getShouldShowBanner()
                                            .add(
                                                ActivityConfigManager.instance
                                                    .getZCCActivityConfigBeanResp.data.get(i)
                                            )
                                    }
                                }
                                i++
                            }
                        }
                        // The banner becomes visible only when at least one entry passed. An empty
                        // result leaves its visibility as it was.
                        if (!ActivityConfigManager.instance.getShouldShowBanner()
                                .isEmpty()
                        ) {
                            setBannerData(ActivityConfigManager.instance.getShouldShowBanner())
                            banner.setVisibility(View.VISIBLE)
                        }
                    })
                }
            }

            override fun onFail() {
                StringBuilder().append("---getZCCActivityConfig---请求失败结束---")
                    .append(
                        System.currentTimeMillis()
                    ).append("---")
                // On failure the cached config becomes an empty response, while the banner list
                // and the banner view keep what they already had.
                ActivityConfigManager.instance.getZCCActivityConfigBeanResp =
                    GetZCCActivityConfigBeanResp()
            }

            override fun onLoginExpired() {
                StringBuilder().append("---getZCCActivityConfig---请求登录过期结束---")
                    .append(
                        System.currentTimeMillis()
                    ).append("---")
            }
        })
    }

    /**
     * 请求我的咨询数据
     *
     * @param isRefresh 是否下拉刷新
     */
    private fun requestConsultData(isRefresh: Boolean, tabType: Int) {
        //判断用户是否登陆
        if (isLogin(activity)) {
            // Loads page currentPageNum of the user's consultations, 30 per page. Only logged-in
            // users reach this request.
            HttpUtils.getMyConsultations(
                activity, USER_ID, 3, "all", currentPageNum, 30,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        if ((activity != null && getActivity()!!.isDestroyed) &&
                            (activity != null && getActivity()!!.isFinishing)
                        ) {
                            return
                        }
                        if (activity != null) {
                            getActivity()!!.runOnUiThread(Runnable {
                                // A cast error or an exception from the success handler is treated
                                // as a connection failure, and anything thrown by that fallback is
                                // swallowed.
                                try {
                                    requestConsultDataSuccess(
                                        `object` as ConsultResponseBean.DataBean,
                                        isRefresh
                                    )
                                } catch (e: java.lang.Exception) {
                                    try {
                                        requestRecycleDataFailForConnect(isRefresh, tabType)
                                    } catch (ignored: java.lang.Exception) {
                                    }
                                }
                            })
                        }
                    }

                    override fun onLoginExpired() {
                        if ((activity != null && getActivity()!!.isDestroyed) &&
                            (activity != null && getActivity()!!.isFinishing)
                        ) {
                            return
                        }
                        if (activity != null) {
                            getActivity()!!.runOnUiThread(Runnable {
                                try {
                                    AbScreenUtils.showToast(
                                        Global.getContext(),
                                        "登录信息过期，请重新登录!"
                                    )
                                    // Expiry shows a toast and then the no-network view, whose
                                    // retry button leads to login.
                                    requestRecycleDataFailForUnlogin(isRefresh, tabType)
                                } catch (ignored: java.lang.Exception) {
                                }
                            })
                        }
                    }

                    override fun onFail() {
                        if ((activity != null && getActivity()!!.isDestroyed) &&
                            (activity != null && getActivity()!!.isFinishing)
                        ) {
                            return
                        }
                        if (activity != null) {
                            getActivity()!!.runOnUiThread(Runnable {
                                try {
                                    requestRecycleDataFailForConnect(isRefresh, tabType)
                                } catch (ignored: java.lang.Exception) {
                                }
                            })
                        }
                    }
                })
        } else {
            // Logged-out users get the no-network view, and the refresh or load-more indicator is
            // finished here so it does not keep spinning.
            consultStatusView.showNoNetwork()
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * 请求我的咨询数据请求成功
     *
     * @param data 数据
     * @param isRefresh 是否刷新
     */
    private fun requestConsultDataSuccess(data: ConsultResponseBean.DataBean, isRefresh: Boolean) {
        // In both refresh and load-more, answering orders are added before completed ones.
        val answeringList: List<ConsultResponseBean.DataBean.AnsweringBean> =
            data.answering
        val completedList: List<ConsultResponseBean.DataBean.CompletedBean> =
            data.completed
        //判断两个数据类型是否为空
        if (answeringList.isEmpty() && completedList.isEmpty()) {
            // Only when both lists are empty does the page count as empty. A refresh then shows
            // the empty view, and a load-more undoes the page increase.
            if (isRefresh) {
                //设置视图为空的
                consultStatusView.showEmpty()
                refreshLayout.finishRefresh()
            } else {
                //重新赋值页码
                minusPageNumSafely()
                refreshLayout.finishLoadMore()
            }
        } else {
            if (isRefresh) {
                // A refresh replaces the list and shows the content view. A load-more appends and
                // leaves the status view as it was.
                consultDataList.clear()
                consultDataList.addAll(answeringList)
                consultDataList.addAll(completedList)
                consultAdapter!!.notifyDataSetChanged()
                refreshLayout.finishRefresh()
                consultStatusView.showContent()
            } else {
                consultDataList.addAll(answeringList)
                consultDataList.addAll(completedList)
                consultAdapter!!.notifyDataSetChanged()
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * 重大节日弹框
     */
    private fun showMajorFestivalDialog(position: Int) {
        //判断下标是否大于数据长度
        if (position <= ActivityConfigManager.instance.ZCCDialogList.size - 1) {
            // The index guard ends the chain. With two dialogs, index 0 and 1 show them and index
            // 2 does nothing. With an empty list, size - 1 is -1, so even index 0 is skipped.
            val mBean: GetZCCActivityConfigBeanResp.ZCCActivityBean =
                ActivityConfigManager.instance.ZCCDialogList[position]
            majorFestivalActivityDialog =
                MajorFestivalActivityDialog(
                    requireActivity(), R.style.TrasnsparentBgDialog
                )
            //添加点击事件
            majorFestivalActivityDialog!!.setOnClickItemListener(object :
                MajorFestivalActivityDialog.OnClickItemListener {
                //i = 0, 取消/关闭按钮
                //i = 1, 立即查看按钮
                override fun clickItem(i: Int) {
                    majorFestivalActivityDialog!!.dismiss()
                    when (i) {
                        // Either button moves to the next dialog first. For button 1, the next
                        // dialog is therefore created before the festival page or login is
                        // launched.
                        0 -> showMajorFestivalDialog(position + 1)
                        1 -> {
                            showMajorFestivalDialog(position + 1)
                            if (isLogin(context)) {
                                MajorFestivalActivity.launch(
                                    requireActivity(), mBean.link_config
                                        .link_url, mBean.color, mBean.name, 1
                                )
                            } else {
                                // The cast requires the host to be MainActivity; any other host
                                // throws ClassCastException.
                                LoginActivity.launch(
                                    context as MainActivity,
                                    Gson().toJson(LoginParamsBean())
                                )
                            }
                        }
                    }
                }
            })
            majorFestivalActivityDialog!!.show()
            // The image and colour are set after show(). dialog_position is dereferenced with !!,
            // so an entry without one throws here.
            majorFestivalActivityDialog!!.setFestivalInfo(
                mBean.dialog_position!!.image_url, mBean.color
            )
        }
    }

    /**
     * A timer starts only when both fields are null, so a second call while one is running is
     * ignored. The task is scheduled with no delay and a period of 1000 ms.
     */
    private fun startTimer() {
        if (mTimer == null && mTask == null) {
            mTimer = Timer()
            mTask = object : TimerTask() {
                override fun run() {
                }
            }
            mTimer!!.schedule(mTask, 0, 1000)
        }
    }

    /**
     * 注销EventBus
     */
    private fun unregisterEventBus() {
        // The check lets this run on any destroy, even when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Clicks inside the 500 ms window are ignored, but both analytics calls at the end still
        // run.
        if (!isFastClick(500L)) {
            when (v.id) {
                R.id.tv_dailyAttendance -> {
                    //判断用户是否登录
                    if (isLogin(activity)) {
                        //判断开启每日签到页面
                        DailyAttendanceActivity.launch(requireActivity())
                    } else {
                        //跳转登录界面
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                R.id.ll_month -> changeTab(1)
                R.id.rl_askTarot -> {
                    if (isLogin(activity)) {
                        //查询用户是否还有未完成的个人信息
                        queryUserReq()
                    } else {
                        //跳转登录界面
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                // Logged-in users with incomplete profile info go to the add-info screen with
                // their own archive as JSON. Otherwise a draw request is built from the Global
                // profile fields with archive_id 0.
                R.id.rl_astro -> if (isLogin(activity)) {
                    if (!hadAllInfo(activity)) {
                        AstrolabeAddInfoActivity.launch(
                            requireActivity(),
                            Gson().toJson(ArchiveListBean.mySelfArchiveData)
                        )
                    } else {
                        val astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
                        // The stored birthday goes through dateConversion before it is sent.
                        astrolabeDrawInfoReq.birthday = dateConversion(BIRTHDAY)
                        astrolabeDrawInfoReq.birth_area = BIRTH_PLACE
                        astrolabeDrawInfoReq.name = getUserArchiveName(requireActivity())
                        astrolabeDrawInfoReq.sex = SEX
                        astrolabeDrawInfoReq.archive_id = 0
                        astrolabeDrawInfoReq.avatar = USER_AVATAR
                        AstrolabeAskMainActivity.launch(
                            requireActivity(),
                            Gson().toJson(astrolabeDrawInfoReq)
                        )
                    }
                } else {
                    //跳转登录界面
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
                R.id.ll_recommend_talent -> changeTab(2)
                R.id.ll_today -> changeTab(0)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_home, container, false)
        // The inflated view is also kept in rootView.
        return rootView
    }

    /**
     * Two dialog references are simply dropped, and the festival dialog is dismissed and dropped.
     * The shared signDialog is dismissed but stays in the companion, where showSignDialog reuses
     * it only when isGetRequest is false.
     */
    override fun onDestroy() {
        super.onDestroy()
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
        if (signDialog != null) {
            signDialog!!.dismiss()
        }
        // Unregisters in onDestroy, not onDestroyView. Events can arrive while the view is gone,
        // so onEvent ignores them until the view exists again.
        unregisterEventBus()
    }

    /**
     * With EventBus's default thread mode, delivery happens on the posting thread. changeTab
     * touches views, so these events must be posted from the main thread.
     */
    @Subscribe
    fun onEvent(myEvent: MessageEvent) {
        // Only events with code 1103 are handled while the view exists, and contentInt is taken
        // as the tab index.
        if (myEvent.code == 1103 && view != null) {
            changeTab(myEvent.contentInt)
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Every resume does three things: the sign-in check, a full reload of the current tab from
        // page 0, and the new-user flow after 1200 ms. Logged-out users get that dialog on each
        // resume, because only getNewUserState keeps a per-day flag.
        checkIfShowSignDialog()

        //开启多功能状态布局加载中
        refreshTabData()
        StringBuilder().append("-----Global.isNewUser-----").append(
            Global.isNewUser
        )
            .append("-----Global.isLogin(activity)-----").append(
                isLogin(activity)
            )
        // A Handler built with no arguments uses the calling thread's Looper, which here is the
        // main thread that runs onResume.
        val mHandler: Handler = Handler()
        mHandler.postDelayed(
            {
                // Nothing is shown if the fragment is detached before the delay runs out.
                val hostActivity = activity ?: return@postDelayed
                if (!isLogin(hostActivity)) {
                    showNewUserDialog(hostActivity, 0L)
                } else {
                    getNewUserState(hostActivity)
                }
            },
            1200
        )
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adapters, status views and listeners must all exist before any data arrives. The first
        // tab load comes from onResume, which runs after onViewCreated.
        super.onViewCreated(view, savedInstanceState)

        //注册EventBus
        registerEventBus()
        //初始化多功能状态控件
        initMultipleStatusView()
        //初始化SmartRefreshLayout
        initSmartRefreshLayout()
        //初始化今日RecyclerView
        initCommunityRecyclerView()
        //初始化本月RecyclerView
        initConsultRecyclerView()
        //初始化综合RecyclerView
        initTalentRecyclerView()
        //初始化点击事件
        setViewsOnClick()
        //检查版本更新
        VersionManager.update(requireActivity())
        //请求重大节日活动配置信息
        getMajorFestivalInfo()
        //初始化Banner控件
        banner.setVisibility(View.GONE)

        //判断是否有显示的Banner数据
        if (!ActivityConfigManager.instance.getShouldShowBanner().isEmpty()) {
            //设置Banner数据
            setBannerData(ActivityConfigManager.instance.getShouldShowBanner())
            // The banner starts hidden and is shown here only from the list a previous
            // requestBannerData left in ActivityConfigManager; this method makes no request of its
            // own.
            banner.setVisibility(View.VISIBLE)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * A non-empty page is always appended, and the refresh case relies on refreshTabData having
     * cleared the list first. An empty refresh clears again and shows the empty view, and an empty
     * load-more undoes the page increase.
     */
    fun requestCommunityDataSuccess(
        communityList: List<CommunityResponseBean.DataBean>,
        isRefresh: Boolean
    ) {
        StringBuilder()
            .append("---requestCommunityDataSuccess---communityList.size---")
            .append(
                communityList.size
            )
            .append("---isRefresh---").append(isRefresh).append("---")
        //请求在线用户数据成功
        if (communityList.isEmpty()) {
            if (isRefresh) {
                communityDataList.clear()
                communityAdapter!!.notifyDataSetChanged()
                refreshLayout.finishRefresh()
                communityStatusView.showEmpty()
            } else {
                minusPageNumSafely()
                refreshLayout.finishLoadMore()
            }
        } else {
            StringBuilder()
                .append("---requestCommunityDataSuccess---communityList.size---")
                .append(
                    communityList.size
                )
                .append("---isRefresh---").append(isRefresh).append("---else---")
            communityDataList.addAll(communityList)
            communityAdapter!!.notifyDataSetChanged()
            if (isRefresh) {
                refreshLayout.finishRefresh()
                //显示内容从布局
                communityStatusView.showContent()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Each non-empty batch is followed by one RecommendFooterBean. After a refresh, the footer is
     * therefore the last row.
     */
    fun requestRecommendDataSuccess(
        talentList: List<RecommendTalentListBean.DataBean>,
        isRefresh: Boolean
    ) {
        //请求在线用户数据成功
        if (talentList.isEmpty()) {
            if (isRefresh) {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
                refreshLayout.finishRefresh()
                talentStatusView.showEmpty()
            } else {
                minusPageNumSafely()
                refreshLayout.finishLoadMore()
            }
        } else {
            talentDataList.addAll(talentList)
            talentDataList.add(RecommendFooterBean())
            talentAdapter!!.notifyDataSetChanged()
            if (isRefresh) {
                refreshLayout.finishRefresh()
                //显示内容从布局
                talentStatusView.showContent()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * 当活动状态接口请求失败清除消息
     */
    fun requestRecycleDataFailForConnect(isRefresh: Boolean, tabType: Int) {
        // A failed refresh clears the tab and shows its error view with retry. A failed load-more
        // keeps the loaded items and only undoes the page increase.
        if (isRefresh) {
            when (tabType) {
                0 -> {
                    communityDataList.clear()
                    communityAdapter!!.notifyDataSetChanged()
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
            refreshLayout.finishRefresh()
            when (tabType) {
                0 -> communityStatusView.showError()
                1 -> consultStatusView.showError()
                2 -> talentStatusView.showError()
            }
        } else {
            minusPageNumSafely()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Unlike the connection case, the tab's items are cleared for refresh and load-more alike.
     * Only a refresh switches to the no-network view.
     */
    private fun requestRecycleDataFailForUnlogin(isRefresh: Boolean, tabType: Int) {
        when (tabType) {
            0 -> {
                communityDataList.clear()
                communityAdapter!!.notifyDataSetChanged()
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
        if (isRefresh) {
            refreshLayout.finishRefresh()
            when (tabType) {
                0 -> communityStatusView.showNoNetwork()
                1 -> consultStatusView.showNoNetwork()
                2 -> talentStatusView.showNoNetwork()
            }
        } else {
            minusPageNumSafely()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * An unchecked cast gives the banner its generic types. Tapping a page opens the festival page
     * for that item when logged in, and login otherwise. addBannerLifecycleObserver needs the
     * context to be MainActivity.
     */
    private fun setBannerData(dataList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>) {
        (banner as Banner<GetZCCActivityConfigBeanResp.ZCCActivityBean, BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>>)
            .setAdapter(object : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(dataList) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: GetZCCActivityConfigBeanResp.ZCCActivityBean,
                    position: Int,
                    size: Int
                ) {
                    //点击Banner跳转活动页面
                    holder.imageView.setOnClickListener {
                        if (isLogin(context)) {
                            MajorFestivalActivity.launch(
                                requireActivity(), data.link_config.link_url, data.color, data.name, 1
                            )
                        } else {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
            })
            .addBannerLifecycleObserver(context as MainActivity)
            .setIndicator(MyCircleIndicator(context))
    }

    /**
     * All six header views are routed through onClick, which handles each by its id.
     */
    private fun setViewsOnClick() {
        rl_askTarot.setOnClickListener(this)
        rl_astro.setOnClickListener(this)
        tv_dailyAttendance.setOnClickListener(this)
        ll_today.setOnClickListener(this)
        ll_month.setOnClickListener(this)
        ll_recommend_talent.setOnClickListener(this)
    }

    /**
     * These overrides only forward lifecycle and visibility changes to both analytics SDKs after
     * the base call.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * 请求更多的市场评论数据
     *
     * @param isRefresh 是否下拉刷新
     */
    private fun requestCommunityData(isRefresh: Boolean, tabType: Int) {
        // Unlike the consult tab, this request has no login check. It asks for page currentPageNum
        // with 30 items.
        HttpUtils.getCommunities(
            activity, USER_ID, currentPageNum, 30,
            true, object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {
                    if ((activity != null && getActivity()!!.isDestroyed) &&
                        (activity != null && getActivity()!!.isFinishing)
                    ) {
                        return
                    }
                    if (activity != null) {
                        getActivity()!!.runOnUiThread(Runnable {
                            try {
                                // The cast to List is unchecked, so a wrong element type surfaces
                                // only when the items are used later, not at this line.
                                requestCommunityDataSuccess(
                                    `object` as List<CommunityResponseBean.DataBean>,
                                    isRefresh
                                )
                            } catch (e: java.lang.Exception) {
                                try {
                                    requestRecycleDataFailForConnect(isRefresh, tabType)
                                } catch (ignored: java.lang.Exception) {
                                }
                            }
                        })
                    }
                }

                override fun onLoginExpired() {
                    if ((activity != null && getActivity()!!.isDestroyed) &&
                        (activity != null && getActivity()!!.isFinishing)
                    ) {
                        return
                    }
                    if (activity != null) {
                        getActivity()!!.runOnUiThread(Runnable {
                            try {
                                // Expiry clears the tab and, on a refresh, shows the no-network
                                // view.
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (ignored: java.lang.Exception) {
                            }
                        })
                    }
                }

                override fun onFail() {
                    if ((activity != null && getActivity()!!.isDestroyed) &&
                        (activity != null && getActivity()!!.isFinishing)
                    ) {
                        return
                    }
                    if (activity != null) {
                        getActivity()!!.runOnUiThread(Runnable {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (ignored: java.lang.Exception) {
                            }
                        })
                    }
                }
            })
    }

    /**
     * 请求精选数据
     */
    private fun requestRecommendTalentData(isRefresh: Boolean, tabType: Int) {
        //请求推荐灵媒数据
        HttpUtils.getRecommendTalentList(
            false,
            10000, 1, 0, "", null, object : HttpUtils.HttpCallback {
                // This request passes fixed arguments and never currentPageNum, so every refresh
                // replaces the whole tab with one response.
                override fun onSuccess(`object`: Any?) {
                    if ((activity != null && getActivity()!!.isDestroyed) &&
                        (activity != null && getActivity()!!.isFinishing)
                    ) {
                        return
                    }
                    if (activity != null) {
                        getActivity()!!.runOnUiThread(Runnable {
                            try {
                                // The list shown is expert_list from the response object.
                                requestRecommendDataSuccess(
                                    (`object` as RecommendTalentListBean.RecommendTalentDataBean).expert_list,
                                    isRefresh
                                )
                            } catch (e: java.lang.Exception) {
                                try {
                                    requestRecycleDataFailForConnect(isRefresh, tabType)
                                } catch (ignored: java.lang.Exception) {
                                }
                            }
                        })
                    }
                }

                override fun onLoginExpired() {
                    if ((activity != null && getActivity()!!.isDestroyed) &&
                        (activity != null && getActivity()!!.isFinishing)
                    ) {
                        return
                    }
                    if (activity != null) {
                        getActivity()!!.runOnUiThread(Runnable {
                            try {
                                // On an expired login, the stored user data is cleared before the
                                // tab switches to the no-network view.
                                clearUserData(activity)
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (ignored: java.lang.Exception) {
                            }
                        })
                    }
                }

                override fun onFail() {
                    if ((activity != null && getActivity()!!.isDestroyed) &&
                        (activity != null && getActivity()!!.isFinishing)
                    ) {
                        return
                    }
                    if (activity != null) {
                        getActivity()!!.runOnUiThread(Runnable {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (ignored: java.lang.Exception) {
                            }
                        })
                    }
                }
            })
    }

    /**
     * Success and failure both open AskQuestionsActivity. Only login expiry goes to login.
     * Nothing is launched if the fragment is detached when the callback arrives.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(
            activity, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    activity?.runOnUiThread {
                        activity?.let { AskQuestionsActivity.launch(it) }
                    }
                }

                override fun onFail() {
                    activity?.runOnUiThread {
                        activity?.let { AskQuestionsActivity.launch(it) }
                    }
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        )
    }
}
