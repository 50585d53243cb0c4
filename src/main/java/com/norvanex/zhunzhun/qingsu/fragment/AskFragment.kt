/*
 * Drives the home ask screen: entry tiles that start tarot, astrolabe, dice and palm questions, a
 * paged community feed, and a chain of start-up dialogs for festivals, daily sign-in, new users
 * and reports. onViewCreated wires the status views, pull-to-refresh and the community list, then
 * picks which dialogs to show; onResume reloads the feed from page 0 and rechecks new-user state.
 * Feed paging is shared state: currentPageNum moves forward on load-more and back on empty or
 * failed pages, while communityRequestSeq drops replies overtaken by a newer refresh. Network
 * replies come back through HttpUtils or RetrofitUtils and reach views through runOnUiThread or
 * Global.whenActivityEnable. The companion holds static dialogs and sign-in helpers that take
 * their fragment and activity as parameters.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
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

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.CommunityListActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.activity.EditPersonInfoActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyTestReportActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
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
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.FirstGuideDialog
import com.norvanex.zhunzhun.customview.MajorFestivalActivityDialog
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.customview.NewDailyAttendanceRewardDialog
import com.norvanex.zhunzhun.customview.TarotH5ReportDialog
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.newUser.NewcomerWelfareActivity
import com.norvanex.zhunzhun.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.palmistry.activity.PalmConsultDetailActivity
import com.norvanex.zhunzhun.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.vip.customview.SevenAccumulativeSignDialog
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter

import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements View.OnClickListener itself, so every tile registered in setViewsOnClick arrives at
 * the single onClick below, which tells tiles apart by comparing the clicked view with fresh
 * findViewById lookups.
 */
class AskFragment : Fragment(), View.OnClickListener {
    /**
     * Zero-based page index sent with the next community or consult request. clearOldData resets
     * it to 0, loadMoreData raises it before requesting, and minusPageNumSafely lowers it again
     * when a load-more page comes back empty or fails, so the same page is asked for on the next
     * pull. Example: at page 2 a load-more asks for page 3; an empty reply puts it back to 2.
     */
    private var currentPageNum = 0
    /**
     * Used as the default tab for refreshTabData and, in loadMoreData, to decide whether a
     * community page is requested; only the value 0 leads to a request there.
     */
    private var currentTabType = 0 //0-推荐 1-我的
    /**
     * Adapter position of the first visible row, with offset holding that row's on-screen y
     * coordinate; both are written by the idle-scroll listeners on the consult and talent lists.
     */
    private var currentPosition = 0
    private var offset = 0
    private var columnCount = 2

    /**
     * Each adapter is built around the matching list below; the lists are changed in place and the
     * adapter is told through notifyDataSetChanged, so the list instances must not be replaced.
     */
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    private var consultAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    /**
     * CopyOnWriteArrayList lets a reader iterate a snapshot while another thread changes the list;
     * every add, addAll or clear copies the backing array.
     */
    private val communityDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList() // 推荐列表
    private val consultDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList() // 我的咨询列表
    private val talentDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList() // 推荐达人

    /**
     * Talent pages request 10 entries and community pages 50; consult requests pass their own size
     * of 30 directly in requestConsultData.
     */
    private var page_size = 10 //每页加载的个数
    private var community_page_size = 50 //社区每页加载的个数
    /**
     * Generation counter for community requests. refreshTabData(0) increments it and each request
     * remembers the value it started with; a callback whose remembered value no longer matches
     * belongs to a superseded request and is dropped.
     */
    private var communityRequestSeq = 0

    /**
     * Dialog references kept so onDestroy can release them; majorFestivalActivityDialog is also
     * dismissed there.
     */
    private var firstGuideDialog: FirstGuideDialog? = null
    private var tarotH5ReportDialog: TarotH5ReportDialog? = null
    private var rootView: View? = null
    private var majorFestivalActivityDialog: MajorFestivalActivityDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is kept in rootView; the rest of the class reaches its children
        // through requireView(), which throws unless called between onViewCreated and
        // onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_ask, container, false)
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration runs on every view creation, but the isRegistered guard inside
        // registerEventBus keeps a recreated view from registering the same fragment instance
        // twice before onDestroy unregisters it.
        registerEventBus()
        initMultipleStatusView()
        initSmartRefreshLayout()
        // initCommunityRecyclerView must run before the first onResume, because refreshTabData(0)
        // there reaches clearOldData, which dereferences communityAdapter with !!.
        initCommunityRecyclerView()
        setViewsOnClick()

        TarotApplication.update(activity)
        // Runs once per view creation and chooses between the festival and sign-in dialogs and the
        // new-user check, while onResume separately calls the no-argument getNewUserState.
        dialogPriorityShow()
        // Per-user flag key, for example user id 42 gives 用户42-new_user; a value never stored
        // reads as true.
        val newUserKey = "用户" + Global.USER_ID + "-new_user"
        if (SPUtils.getBoolean(activity, newUserKey, true)) {
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
        }else{
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
            SPUtils.putBoolean(activity, newUserKey, false)
        }

        // The daily sign-in entry is shown or hidden once here from Global's package check; its
        // click handler still requires login.
        if (Global.isHuaWeiPkg()) {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.VISIBLE
        }
    }

    /**
     * Gives the three status views the same retry handling, differing only in the tab number
     * passed to refreshTabData: 0 community, 1 consult, 2 talent. The no-network view also stands
     * for the logged-out state, since requestRecycleDataFailForUnlogin and the logged-out branch
     * of requestConsultData both call showNoNetwork, so its retry button opens login instead of
     * reloading.
     */
    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.communityStatusView)
            .setOnRetryClickListener { v ->
                if (!Global.isFastClick(500)) {
                    when (v.id) {
                        R.id.no_network_retry_view -> LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                        R.id.error_retry_view -> refreshTabData(0)
                        else -> {}
                    }
                }
            }

        requireView().findViewById<MultipleStatusView>(R.id.consultStatusView)
            .setOnRetryClickListener { v ->
                if (!Global.isFastClick(500)) {
                    when (v.id) {
                        R.id.no_network_retry_view -> LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                        // refreshTabData requests data only for tab 0; for tabs 1 and 2 this retry
                        // just resets currentPageNum through clearOldData.
                        R.id.error_retry_view -> refreshTabData(1)
                        else -> {}
                    }
                }
            }

        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
            .setOnRetryClickListener { v ->
                if (!Global.isFastClick(500)) {
                    when (v.id) {
                        R.id.no_network_retry_view -> LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                        R.id.error_retry_view -> refreshTabData(2)
                        else -> {}
                    }
                }
            }
    }

    /**
     * Chooses the start-up dialog path for a logged-in user from the per-user new-user flag, which
     * reads true when never stored. A known non-new user gets the festival dialog chain and the
     * sign-in check; anyone still flagged new goes through getNewUserState(Activity) instead.
     * Nothing happens while logged out.
     */
    private fun dialogPriorityShow() {
        val sp_is_enter_new_user = "用户" + Global.USER_ID + "-new_user"
        val isNewUserState: Boolean = SPUtils.getBoolean(activity, sp_is_enter_new_user, true)

        // Same date-and-user key that getNewUserState(Activity) builds; here it is read only to be
        // logged.
        val key =
            DateUtils.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + Global.USER_ID
        val hadShowDialog: Boolean =
            SPUtils.getBoolean(activity, key, false)
        Log.d(
            TAG,
            "-----dialogPriorityShow-----newUserState：$isNewUserState" + "----hadShowDialog：" + hadShowDialog
        )
        if (Global.isLogin(activity)) {
            if (!isNewUserState) {
                Log.i(TAG, "-----0-----")
                getMajorFestivalInfo()
                checkIfShowSignDialog()
            }else{
                getNewUserState(requireActivity())
            }
            // This write must come after getNewUserState(Activity) above, which reads
            // IS_ENTER_NEW_USER_FIRST synchronously: if true had been stored, that call marks
            // today's new-user key as shown, and clearing the flag here keeps later visits from
            // doing it again. It runs for every logged-in user, new or not.
            SPUtils.putBoolean(activity, "IS_ENTER_NEW_USER_FIRST", false)
        }
    }

    /**
     * Fetches the activity configuration, stores it in TarotApplication for other readers, and
     * fills the banner from the entries marked for display. A failure clears the stored
     * configuration to null; a login expiry only logs and leaves whatever was stored before.
     */
    private fun requestBannerData() {
        Log.i(
            "Tarot-Android",
            "-----requestBannerData: -----TarotApplication.ZCCBannerList--" +
                    "---" + TarotApplication.ZCCBannerList.size +
                    "---"
        )
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback {
            override fun onSuccess(response: Any?) {
                // Returns early only when the activity is both destroyed and finishing; a null
                // activity falls through and is then skipped by the next check.
                if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                    return
                }
                if (activity != null) {
                    activity!!.runOnUiThread {
                        Log.i(
                            TAG,
                            "---getZCCActivityConfig---请求成功结束---" + System.currentTimeMillis() + "---"
                        )
                        // The response is stored even when this fragment's view is already gone,
                        // so other readers of getZCCActivityConfigBeanResp still see it.
                        TarotApplication.getZCCActivityConfigBeanResp =
                            response as GetZCCActivityConfigBeanResp?
                        Collections.sort(TarotApplication.getZCCActivityConfigBeanResp.data)

                        // The shared banner list is rebuilt from scratch on each reply. Example:
                        // three entries whose banner_position is shown, null and not shown give a
                        // list of one; an is_show other than the exact literal 是 counts as hidden.
                        TarotApplication.ZCCBannerList.clear()
                        for (i in 0 until TarotApplication.getZCCActivityConfigBeanResp.data.size) {
                            if (TarotApplication.getZCCActivityConfigBeanResp.data[i].banner_position != null && TarotApplication.getZCCActivityConfigBeanResp.data[i].banner_position!!.is_show == "是") {
                                TarotApplication.ZCCBannerList.add(
                                    TarotApplication.getZCCActivityConfigBeanResp.data[i]
                                )
                            }
                        }

                        // With no entries, or once the fragment's view is gone, the banner keeps
                        // whatever visibility it had; view is checked because this runs after an
                        // asynchronous reply.
                        if (TarotApplication.ZCCBannerList.isNotEmpty() && view != null) {
                            Log.i("Tarot-Android", "-----onSuccess: -----请求轮播图 banner 数据成功-----")
                            setBannerData(TarotApplication.ZCCBannerList)
                            requireView().findViewById<Banner<*, *>>(R.id.banner).visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onLoginExpired() {
                Log.i(
                    TAG,
                    "---getZCCActivityConfig---请求登录过期结束---" + System.currentTimeMillis() + "---"
                )
            }

            override fun onFail() {
                Log.i(
                    TAG,
                    "---getZCCActivityConfig---请求失败结束---" + System.currentTimeMillis() + "---"
                )
                TarotApplication.getZCCActivityConfigBeanResp = null
            }
        })
    }

    /**
     * Builds the banner adapter with zccBannerAdapter and ties the banner to the host's lifecycle,
     * so the fragment's context must be a MainActivity; the cast throws for any other host.
     */
    private fun setBannerData(
        zccBannerList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>
    ) {
        val adapter = zccBannerAdapter(zccBannerList, this)
        val banner = requireView().findViewById<View>(R.id.banner) as Banner<GetZCCActivityConfigBeanResp.ZCCActivityBean, BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>>
        banner.setAdapter(adapter)
            .addBannerLifecycleObserver(context as MainActivity?)
            .setIndicator(MyCircleIndicator(context))
    }

    /**
     * All tiles route to onClick; rl_askTarot with rl_askTarot_risk and rl_astro with
     * rl_astro_risk are pairs that behave identically there.
     */
    private fun setViewsOnClick() {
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

    override fun onClick(v: View) {
        // Clicks for which Global.isFastClick(500) returns true are dropped before any branch
        // runs.
        if (!Global.isFastClick(500)) {
            if (v == requireView().findViewById<RelativeLayout>(R.id.rl_askTarot) || v == requireView().findViewById<RelativeLayout>(R.id.rl_askTarot_risk)) {
                Log.i(
                    "Tarot-Android",
                    "-----clickItem: -----点击了-----塔罗占卜-----立即提问-----"
                )
                // The event is logged before the login check, so its is_login parameter records
                // the state at the moment of the tap.
                ToolAnalysisSDK.logCustomEvent(
                    "click_button", hashMapOf(
                        "page_name" to "主页",
                        "button_name" to "立即提问按钮",
                        "is_login" to Global.isLogin(activity).toString()
                    )
                )
                Log.i("Superera_Log_new", "click_button" + "-----主页页面-塔罗立即提问按钮点击-----")
                if (Global.isLogin(activity)) {
                    // Logged-in users go through queryUserReq, which opens the ask screen whether
                    // the user query succeeds or fails.
                    queryUserReq()
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_astro) || v == requireView().findViewById<RelativeLayout>(R.id.rl_astro_risk)) {
                Log.i(
                    "Tarot-Android",
                    "-----clickItem: -----点击了-----星盘解读-----立即提问-----"
                )
                if (Global.isLogin(activity)) {
                    // Astrolabe questions need a stored name, birth place and birthday; if any is
                    // empty the user is sent to edit the profile first and no chart request is
                    // built.
                    if (!TextUtils.isEmpty(Global.USER_NAME) && !TextUtils.isEmpty(Global.BIRTH_PLACE) && !TextUtils.isEmpty(
                            Global.BIRTHDAY
                        ) && !TextUtils.isEmpty(Global.SEX.toString())
                    ) {
                        // The request carries the current user's profile with archive_id 0 and
                        // reaches the next screen as a Gson JSON string.
                        val drawInfoReq = AstrolabeDrawInfoReq().apply {
                            birthday = Global.dateConversion(Global.BIRTHDAY)
                            birth_area = Global.BIRTH_PLACE
                            name = Global.USER_NAME
                            sex = Global.SEX
                            archive_id = 0
                            avatar = Global.USER_AVATAR
                        }
                        AstrolabeAskMainActivity.launch(
                            requireActivity(),
                            Gson().toJson(drawInfoReq)
                        )
                    } else {
                        EditPersonInfoActivity.launch(requireActivity())
                    }
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            } else if (v == requireView().findViewById<TextView>(R.id.tv_dailyAttendance)) {
                if (Global.isLogin(activity)) {
                    ToolAnalysisSDK.logCustomEvent("xzys-meiriyiqian", null)
                    Log.i("Superera_Log", "xzys-meiriyiqian")
                    // Passes this fragment with hadFragment true and asks for the bottom button;
                    // the request itself is made by the companion, which takes the fragment and
                    // activity as plain parameters.
                    showSignDialog(this@AskFragment, activity, true, true)
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            } else if(v==requireView().findViewById<ImageView>(R.id.iv_new_user)){
                if(Global.isLogin(activity)){
                    NewcomerWelfareActivity.launch(requireActivity())
                }else{
                    // A logged-out tap tags the login launch with channel showNewUserDialog and
                    // to_page toNewUser, the same channel the new-user dialog uses with toTarot
                    // and toPalm.
                    val loginParamsBean = LoginParamsBean().apply {
                        channel = "showNewUserDialog"  //渠道：从哪个页面跳至登录页
                        to_page = toNewUser      //从showNewUserDialog 跳过来的
                    }
                    LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                }
            }else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_askTouzi)) {
                Log.i(
                    TAG,
                    "-----clickItem: -----点击了-----占星骰子-----立即提问-----"
                )
                if (Global.isLogin(activity)) {
                    // The screen is launched before the two analytics events are logged.
                    AstrologicalQuestionsActivity.launch(requireActivity())
                    ToolAnalysisSDK.logCustomEvent("AstrologyDiceHomeAskClick", null)
                    ToolAnalysisSDK.logCustomEvent("zx-zy-lijitiwen", null)
                    Log.i("Superera_Log", "zx-zy-lijitiwen")
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.ll_more_community)) {
                // The community list opens without a login check, unlike the other tiles.
                CommunityListActivity.launch(context)
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_palmistry)) {
                if(Global.isLogin(activity)){
                    PalmistryPredictionMainActivity.launch(context)
                }else{
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    /**
     * Shows the festival dialog chain at most once per user per calendar day. The key combines
     * today's date and the user id, for example user 42 gives a key ending in _42, and it is
     * written before the first dialog appears, so leaving mid-chain does not replay it that day.
     * When ZCCDialogList is empty nothing is shown or stored, so a later call the same day can
     * still show the dialogs once the list fills.
     */
    fun getMajorFestivalInfo() {
        val key =
            "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID
        Log.i(TAG, "-----getMajorFestivalInfo-----key-----" + key)
        val hadShowMajorFestivalDialog: Boolean =
            SPUtils.getBoolean(activity, key, false)
        Log.i(
            TAG,
            "----------getMajorFestivalInfo: -----hadShowMajorFestivalDialog-----" + hadShowMajorFestivalDialog + "----------"
        )
        if (Global.isLogin(activity) && !hadShowMajorFestivalDialog) {
            Log.i(
                TAG,
                "----------getMajorFestivalInfo: -----TarotApplication.ZCCDialogList----" +
                        "-" + TarotApplication.ZCCDialogList.size +
                        "----------"
            )
            if (TarotApplication.ZCCDialogList.isNotEmpty()) {
                Log.i(
                    TAG,
                    "----------getMajorFestivalInfo: -----getZCCActivityConfigBeanResp.size----" +
                            "-" + TarotApplication.getZCCActivityConfigBeanResp.data.size + "----------"
                )
                SPUtils.putBoolean(activity, key, true)
                showMajorFestivalDialog(0)
            }
        }
    }

    /**
     * Walks ZCCDialogList one dialog at a time: each button closes the current dialog and
     * recursively shows position + 1, and the bounds check ends the chain. Example with two
     * entries: position 0, then 1, then 2 fails the check and nothing more appears. Each call
     * replaces majorFestivalActivityDialog with a new instance.
     */
    private fun showMajorFestivalDialog(position: Int) {
        if (position <= TarotApplication.ZCCDialogList.size - 1) {
            val it = TarotApplication.ZCCDialogList[position]
            majorFestivalActivityDialog =
                MajorFestivalActivityDialog(requireActivity(), R.style.TrasnsparentBgDialog)
            majorFestivalActivityDialog!!.setOnClickItemListener { index: Int ->
                majorFestivalActivityDialog!!.dismiss()
                when (index) {
                    0 -> {
                        // Button 0 only advances the chain.
                        showMajorFestivalDialog(position + 1)
                    }
                    1 -> {
                        // Button 1 creates the next dialog first and then opens the festival page
                        // with the entry's link, color and name, or the login screen when logged
                        // out.
                        showMajorFestivalDialog(position + 1)
                        if(Global.isLogin(context)){
                            MajorFestivalActivity.launch(
                                requireActivity(),
                                it.link_config.link_url,
                                it.color,
                                it.name,
                                1
                            )
                        }else{
                            LoginActivity.launch(context as MainActivity, Gson().toJson(LoginParamsBean()))
                        }

                    }
                }
            }
            majorFestivalActivityDialog!!.show()
            // Every ZCCDialogList entry must carry a non-null dialog_position, or the !! throws;
            // the image and color are applied only after show() has been called.
            majorFestivalActivityDialog!!.setFestivalInfo(
                it.dialog_position!!.image_url,
                it.color
            )
        }
    }

    /**
     * Every resume reloads the community feed from page 0 and rechecks the new-user state, so
     * returning from any detail screen discards the pages loaded so far.
     */
    override fun onResume() {
        super.onResume()
        checkAskAreaIfShopRisk()
        ToolAnalysisSDK.logCustomEvent("TarotHomeArrive", null)

        ToolAnalysisSDK.logCustomEvent("zhuyedaoda", null)
        Log.i("Superera_Log", "zhuyedaoda")
        // The same event name is logged here with onResumeParams and in onPause with
        // onPauseParams, pairing arrival at and departure from this page.
        ToolAnalysisSDK.logCustomEvent("dj-zy-yemiantingliu", onResumeParams())
        Log.i("Superera_Log", "dj-zy-yemiantingliu")
        Log.i(
            TAG,
            "-----Global.isNewUser-----" + Global.isNewUser + "-----Global.isLogin(activity)-----" + Global.isLogin(
                activity
            )
        )

        refreshTabData(0)


        // 获取用户新手状态
        getNewUserState()

        Handler().postDelayed({
            Global.isLogin(activity)
        }, 1200L)
    }


    /**
     * Asks for the accumulated sign-in result once per user per date, where the date is checkDate
     * when Global.isOpenDateSelect is set and today otherwise. Example: user 42 with date
     * selection off gives the key 42-<today>-dialog. The key goes to signDialogEnable with the
     * response and the result is handed to Global.whenActivityEnable; any exception in that
     * hand-off is swallowed, and failures and login expiry do nothing.
     */
    private fun checkIfShowSignDialog() {
        if(Global.isLogin(activity)){
            val key =if(Global.isOpenDateSelect) "${Global.USER_ID}-${checkDate}-dialog" else "${Global.USER_ID}-${DateUtils.getCurrentTime("yyyy-MM-dd")}-dialog"

            val hadShowSignDialog: Boolean = SPUtils.getBoolean(activity, key, false)
            if(!hadShowSignDialog){
                // Passes 0 as the second argument, as showSignDialog does; signin passes 1 to the
                // same request.
                HttpUtils.getAccumulativeSigninResult( if(Global.isOpenDateSelect)  checkDate else  DateUtils.getCurrentTime("yyyy-MM-dd"), 0, object : HttpUtils.HttpCallback {
                    override fun onSuccess(response: Any) {
                        try {
                            val sevenAccumulativeSignEnable = signDialogEnable(response, this@AskFragment, key)
                            Global.whenActivityEnable(this@AskFragment, activity, true, sevenAccumulativeSignEnable)
                        } catch (exception: Exception) {
                        }
                    }

                    override fun onFail() {}

                    override fun onLoginExpired() {}
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ToolAnalysisSDK.logCustomEvent("dj-zy-yemiantingliu", onPauseParams())
        Log.i("Superera_Log", "dj-zy-yemiantingliu")
    }

    /**
     * A java.util.Timer runs its tasks on its own background thread, so work in the task has to
     * switch threads before touching views.
     */
    private var mTimer: Timer? = null
    private var mTask: TimerTask? = null

    private fun startTimer() {
        // Starting twice does nothing: a new timer is made only while both fields are null. The
        // task runs at once and then every 1000 ms.
        if (mTimer == null && mTask == null) {
            mTimer = Timer()
            mTask = startTimerTask()
            mTimer!!.schedule(mTask, 0, 1000) //立即执行，每1000ms执行一次
        }
    }

    /**
     * Both fields are dereferenced with !!, so this may only follow startTimer. It clears them so
     * a later startTimer builds a fresh pair, since a cancelled Timer refuses new schedules.
     */
    private fun cancelTimer() {
        mTimer!!.cancel()
        mTimer = null
        mTask!!.cancel()
        mTask = null
    }

    /**
     * Shows the report dialog the first time any reports exist. HAD_SHOW_TAROT_H5_REPORT is one
     * key for the whole app, not per user, and it becomes true only when a non-empty list arrives;
     * an empty list, a failure or a login expiry store false, so the check repeats on the next
     * call.
     */
    private fun judgeIfHaveTarotH5Report() {
        if (Global.isLogin(activity)) {
            val hadShowTarotH5Report =
                SPUtils.getBoolean(
                    activity,
                    "HAD_SHOW_TAROT_H5_REPORT",
                    false
                )
            Log.i(
                "Tarot-Android",
                "----------judgeIfHaveTarotH5Report: -----hadShowTarotH5Report-----" + hadShowTarotH5Report + "----------"
            )
            if (!hadShowTarotH5Report) {
                HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
                    override fun onSuccess(response: Any) {
                        if (activity != null && !activity!!.isFinishing) {
                            activity!!.runOnUiThread {
                                // The response must be a TarotH5IndentBeanResp with non-null data;
                                // the !! throws otherwise.
                                val reports = (response as TarotH5IndentBeanResp).data!!
                                if (reports.isNotEmpty()) {
                                    Log.i(
                                        "Tarot-Android",
                                        "----------judgeIfHaveTarotH5Report: -----getTarotH5Reports-----onSuccess-----tarot——h5报告不为空----------"
                                    )
                                    SPUtils.putBoolean(
                                        activity, "HAD_SHOW_TAROT_H5_REPORT", true
                                    )
                                    tarotH5ReportDialog =
                                        TarotH5ReportDialog(
                                            activity!!,
                                            R.style.TrasnsparentBgDialog
                                        )
                                    // Taps that pass the fast-click check close the dialog; only
                                    // item 1 opens the report list, any other item just dismisses.
                                    tarotH5ReportDialog!!.setOnClickItemListener { i ->
                                        if (Global.isFastClick(500)) return@setOnClickItemListener
                                        tarotH5ReportDialog!!.dismiss()
                                        if (i == 1) {
                                            MyTestReportActivity.launch(activity!!)
                                        }
                                    }
                                    tarotH5ReportDialog!!.show()
                                } else {
                                    Log.i(
                                        "Tarot-Android",
                                        "----------judgeIfHaveTarotH5Report: -----getTarotH5Reports-----onSuccess-----tarot——h5报告为空----------"
                                    )
                                    SPUtils.putBoolean(
                                        activity, "HAD_SHOW_TAROT_H5_REPORT", false
                                    )
                                }
                            }
                        }
                    }

                    override fun onLoginExpired() {
                        Log.i(
                            "Tarot-Android",
                            "----------judgeIfHaveTarotH5Report: -----getTarotH5Reports-----onLoginExpired----------"
                        )
                        SPUtils.putBoolean(
                            activity, "HAD_SHOW_TAROT_H5_REPORT", false
                        )
                    }

                    override fun onFail() {
                        Log.i(
                            "Tarot-Android",
                            "----------judgeIfHaveTarotH5Report: -----getTarotH5Reports-----onFail----------"
                        )
                        SPUtils.putBoolean(
                            activity, "HAD_SHOW_TAROT_H5_REPORT", false
                        )
                    }
                })
            }
        }
    }

    /**
     * Pull-to-refresh always reloads tab 0, whatever currentTabType holds, and load-more goes
     * through loadMoreData. Content is not touchable during a refresh, and load-more fires on its
     * own when the list reaches its end.
     */
    private fun initSmartRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshLayout: RefreshLayout ->
            refreshTabData(
                0
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { refreshLayout: RefreshLayout -> loadMoreData() }
    }

    /**
     * Advances the page before requesting. Example: after a refresh at page 0 the first load-more
     * asks for page 1 with 50 entries; if that reply is empty or fails, the page goes back to 0.
     * Only tab 0 issues a request here.
     */
    private fun loadMoreData() {
        Log.i(
            "Tarot-Android",
            "----------loadMoreData: -----当前页数为-----" + currentPageNum + "-----即将加 1----------"
        )
        currentPageNum += 1
        ToolAnalysisSDK.logCustomEvent("dj-zy-fanyecishu", null)
        Log.i("Superera_Log", "dj-zy-fanyecishua")

        if (currentTabType == 0) requestCommunityData(false, currentTabType)
    }

    /**
     * Resets paging through clearOldData for any tab, but only tab 0 goes on to request data; tabs
     * 1 and 2 just get currentPageNum set to 0.
     */
    private fun refreshTabData(tabType: Int = currentTabType) {
        Log.i("Tarot-Android", "-----HomeFragment-----refreshData-----")
        Log.i("Tarot-Android", "-----HomeFragment-----refreshData-----HttpState_LOADING-----")
        clearOldData(tabType)
        if (tabType == 0) {
            // Bumping the sequence before requesting makes every community callback still in
            // flight stale, and finishLoadMore stops a load-more indicator whose result will now
            // be discarded.
            communityRequestSeq++
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showLoading()
            requestCommunityData(true, tabType)
        }
    }

    /**
     * Loads the user's consultations page by page with page size 30 and hands replies to
     * requestConsultDataSuccess on the UI thread; a login expiry shows a toast and the logged-out
     * state, any other failure the error or rollback path. When logged out it shows the no-network
     * view, whose retry opens login, and stops the refresh or load-more indicator.
     */
    private fun requestConsultData(isRefresh: Boolean, tabType: Int) {
        //我的，请求咨询数据
        if (Global.isLogin(activity)) {
            HttpUtils.getMyConsultations(
                activity, Global.USER_ID, 3, "all", currentPageNum, 30, object : HttpUtils.HttpCallback {
                override fun onSuccess(response: Any) {
                    if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                        return
                    }
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            try {
                                // Any exception from the cast or the handler is swallowed by the
                                // surrounding try.
                                requestConsultDataSuccess(response as ConsultResponseBean.DataBean, isRefresh)
                            } catch (exception: Exception) {
                            }
                        }
                    }
                }

                override fun onLoginExpired() {
                    if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                        return
                    }
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            try {
                                AbScreenUtils.showToast(
                                    Global.getContext(),
                                    "登录信息过期，请重新登录!"
                                )
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (exception: Exception) {
                            }
                        }
                    }
                }

                override fun onFail() {
                    if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                        return
                    }
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (exception: Exception) {
                            }
                        }
                    }
                }
            })
        } else {
            requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showNoNetwork()
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * Requests community_page_size (50) items for currentPageNum. Each outcome of a request not
     * superseded by a later refresh is built by a helper and handed to Global.whenActivityEnable
     * together with this fragment and its activity.
     */
    private fun requestCommunityData(isRefresh: Boolean, tabType: Int) {
        //推荐，请求社区数据
        val requestSeq = communityRequestSeq
        HttpUtils.getCommunities(
            activity, Global.USER_ID, currentPageNum, community_page_size, false, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any) {
                // Example: a load-more starts while communityRequestSeq is 3 and captures 3; a
                // pull-to-refresh then raises it to 4 and clears the list, so when the old page
                // arrives 3 != 4 and it is dropped instead of being appended to the fresh list.
                if (requestSeq != communityRequestSeq) return
                val communityEnable = communityEnable(response, this@AskFragment, isRefresh)
                Global.whenActivityEnable(this@AskFragment, activity, true, communityEnable)
            }

            override fun onLoginExpired() {
                if (requestSeq != communityRequestSeq) return
                val communityLoginExpiredEnable = communityLoginExpiredEnable(
                    this@AskFragment,
                    isRefresh,
                    tabType
                )
                Global.whenActivityEnable(this@AskFragment, activity, true, communityLoginExpiredEnable)
            }

            override fun onFail() {
                if (requestSeq != communityRequestSeq) return
                val communityFailEnable = communityFailEnable(this@AskFragment, isRefresh, tabType)
                Global.whenActivityEnable(this@AskFragment, activity, true, communityFailEnable)
            }
        })
    }

    /**
     * Returns a new list without entries whose item_type is 16, the type the click handlers open
     * as palm predictions; order is kept and the input is not changed. Example: types 1, 16, 2
     * give 1, 2; an empty input gives a new empty list.
     */
    fun filterPalmType(resp: List<CommunityResponseBean.DataBean>): List<CommunityResponseBean.DataBean> {
        val result = mutableListOf<CommunityResponseBean.DataBean>()
        if (resp.isEmpty()) {
            return result
        }
        for (bean in resp) {
            if (bean.item_type != 16) {
                result.add(bean)
            }
        }
        return result
    }

    /**
     * Loads recommended experts 10 at a time for the page number passed in, rather than reading
     * currentPageNum. A login expiry here clears the stored user data through Global.clearUserData
     * before showing the logged-out state, whereas the consult request only shows a toast.
     */
    private fun requestRecommendTalentData(isRefresh: Boolean, page_num: Int, tabType: Int) {
        //推荐达人
        HttpUtils.getRecommendTalentList(true, page_num, page_size, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                    return
                }
                if (activity != null) {
                    activity!!.runOnUiThread {
                        try {
                            // Any exception from the cast or the handler is swallowed by the
                            // surrounding try.
                            requestRecommendDataSuccess(
                                response as ArrayList<RecommendTalentListBean.DataBean>,
                                isRefresh
                            )
                        } catch (exception: Exception) {
                        }
                    }
                }
            }

            override fun onLoginExpired() {
                if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                    return
                }
                if (activity != null) {
                    activity!!.runOnUiThread {
                        try {
                            Global.clearUserData(activity)
                            requestRecycleDataFailForUnlogin(isRefresh, tabType)
                        } catch (exception: Exception) {
                        }
                    }
                }
            }

            override fun onFail() {
                if (activity != null && activity!!.isDestroyed && activity != null && activity!!.isFinishing) {
                    return
                }
                if (activity != null) {
                    activity!!.runOnUiThread {
                        try {
                            requestRecycleDataFailForConnect(isRefresh, tabType)
                        } catch (exception: Exception) {
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows answering consultations before completed ones. When both are empty, a refresh shows
     * the empty view and a load-more rolls the page number back so the same page is asked for
     * again. Otherwise a refresh replaces the list's contents and a load-more appends to them.
     */
    private fun requestConsultDataSuccess(dataBean: ConsultResponseBean.DataBean, isRefresh: Boolean) {
        val answering = dataBean.answering
        val completed = dataBean.completed
        if (answering.isEmpty() && completed.isEmpty()) {
            if (isRefresh) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showEmpty()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            if (isRefresh) {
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

    /**
     * On a non-empty refresh the page is appended, not swapped in: the list is already empty
     * because refreshTabData cleared it before requesting, and the sequence check keeps older
     * pages out of it. An empty refresh clears the list and shows the empty view; an empty
     * load-more rolls the page back.
     */
    fun requestCommunityDataSuccess(
        communityList: List<CommunityResponseBean.DataBean>,
        isRefresh: Boolean,
    ) {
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
            communityDataList.addAll(communityList)
            Log.i(TAG, "communityDataList：" + communityDataList.size)
            communityAdapter!!.notifyDataSetChanged()

            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showContent()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * Mirrors requestCommunityDataSuccess for the talent list and talentStatusView; a refresh also
     * appends, so talentDataList must be emptied before a refresh request for entries not to
     * repeat.
     */
    fun requestRecommendDataSuccess(
        talentList: List<RecommendTalentListBean.DataBean>,
        isRefresh: Boolean,
    ) {
        if (talentList.isEmpty()) {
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
            talentDataList.addAll(talentList)
            Log.i(TAG, "talentDataList：" + talentDataList.size)
            talentAdapter!!.notifyDataSetChanged()

            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showContent()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * Undoes the increment made by loadMoreData without going below 0; for example 0 becomes -1
     * and is clamped back to 0.
     */
    private fun minusPageNumSafely() {
        currentPageNum -= 1
        if (currentPageNum < 0) currentPageNum = 0
    }

    /**
     * For a failed refresh, empties the tab's list, stops the refresh and shows the error view,
     * whose retry calls refreshTabData for that tab. For a failed load-more, rows already shown
     * stay and only the page is rolled back. A tabType outside 0 to 2 only stops the refresh.
     */
    fun requestRecycleDataFailForConnect(isRefresh: Boolean, tabType: Int) {
        if (isRefresh) {
            if (tabType == 0) {
                communityDataList.clear()
                // Tab 0 is notified through the RecyclerView's adapter, the same object
                // initCommunityRecyclerView stored in communityAdapter.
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
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showError()
            } else if (tabType == 1) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showError()
            } else if (tabType == 2) {
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showError()
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Unlike the connect-failure path, the tab's list is emptied whether the request was a refresh
     * or a load-more. A refresh ends on the no-network view, whose retry button opens login; a
     * load-more rolls the page back.
     */
    fun requestRecycleDataFailForUnlogin(isRefresh: Boolean, tabType: Int) {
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

        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

            if (tabType == 0) {
                requireView().findViewById<MultipleStatusView>(R.id.communityStatusView).showNoNetwork()
            } else if (tabType == 1) {
                requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).showNoNetwork()
            } else if (tabType == 2) {
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showNoNetwork()
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * The page reset applies to every tab while only the community list is emptied; refreshTabData
     * relies on this empty list before requesting page 0.
     */
    private fun clearOldData(tabType: Int) {
        currentPageNum = 0

        if (tabType == 0) {
            communityDataList.clear()
            communityAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Sets a linear layout and the community adapter, then routes child clicks by the id of the
     * tapped view inside the row. Talent actions require login, consultation and community rows
     * open detail screens directly, and tv_tarotistPact opens the pact page.
     */
    private fun initCommunityRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        if(recyclerView!=null){
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            communityAdapter = NewHomeFragmentRecyclerViewAdapterA(communityDataList)
            recyclerView.adapter = communityAdapter

            communityAdapter!!.setOnCLickChildItemListener { id, item ->
                if (!Global.isFastClick(500)) {
                    when (id) {  // id 对应了 Adapter 里的 View 的 id
                        R.id.rl_user_info, 2131298341 -> {
                            Log.i(
                                "Tarot-Android",
                                "-----clickItem: -----点击了-----推荐达人item-----"
                            )
                            if (Global.isLogin(activity)) {
                                // The tapped item is cast to a talent bean without a type check,
                                // so these ids must only occur in talent rows; the rl_root_consult
                                // branch below relies on the same kind of cast to
                                // MyConsultationBean.
                                val recommend_item_data = item as RecommendTalentListBean.DataBean
                                ExpertDetailActivity.launch(
                                    activity,
                                    recommend_item_data.expert_id,
                                    recommend_item_data.expert_avatar,
                                    1,
                                    0
                                )
                            } else {
                                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                            }
                        }
                        R.id.btn_connect_voice -> {
                            Log.i(
                                "Tarot-Android",
                                "-----clickItem: -----点击了-----推荐达人头像-----"
                            )
                            if (Global.isLogin(activity)) {
                                val recommend_item_data = item as RecommendTalentListBean.DataBean
                                // Chat price falls back to 600 when missing or 0. Example:
                                // chat_price 0 passes 600.0 on, chat_price 300 passes 300.0.
                                var chatPrice = 600
                                if (recommend_item_data.chat_price != null) {
                                    chatPrice =
                                        if (recommend_item_data.chat_price == null || recommend_item_data.chat_price == 0) {
                                            600
                                        } else {
                                            recommend_item_data.chat_price
                                        }
                                }
                                ExpertDetailActivity.getTalentChatStatusOpen(
                                    requireActivity(),
                                    recommend_item_data.expert_id,
                                    recommend_item_data.expert_avatar,
                                    recommend_item_data.expert_name,
                                    chatPrice.toDouble(),
                                    1
                                )
                            } else {
                                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                            }
                        }

                        R.id.rl_root_consult -> {
                            Log.i(
                                "Tarot-Android",
                                "-----clickItem: -----点击了-----我的咨询-----"
                            )
                            // item_type picks the detail screen, and any value other than 1, 2, 7,
                            // 8 or 16 shows the server-error toast. Consultation rows open by
                            // question_id with a trailing 0, except type 16, which passes 1.
                            item as MyConsultationBean
                            if (item.item_type == 1) {//塔罗问题
                                ConsultDetailActivity.start(
                                    activity,
                                    item.question_id,
                                    0
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceConsultDetailActivity.start(
                                    activity,
                                    item.question_id,
                                    0
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.question_id,
                                    0
                                )
                            } else if (item.item_type == 7) {//新星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.question_id,
                                    0
                                )
                            } else if (item.item_type == 16) { // 手相预测
                                PalmConsultDetailActivity.start(
                                    requireActivity(),
                                    item.question_id, 1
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
                            Log.i(
                                TAG,
                                "-----clickItem: -----点击了-----大家都在问或者我的问题-----"
                            )
                            // Rows are matched with is checks, so an item of none of the three
                            // bean types does nothing. Community beans open community detail by
                            // order_id; answering and completed consultation beans open
                            // consultation detail by order_id with 0, or 1 for type 16.
                            if (item is CommunityResponseBean.DataBean) {
                                if (item.item_type == 1) {//塔罗问题
                                    CommunityDetailActivity.start(
                                        activity,
                                        item.order_id
                                    )
                                } else if (item.item_type == 2) {//骰子问题
                                    DiceCommunityDetailActivity.start(
                                        activity,
                                        item.order_id
                                    )
                                } else if (item.item_type == 8) {//星盘问题
                                    AstroCommunityDetailActivity.start(
                                        requireActivity(),
                                        item.order_id
                                    )
                                } else if (item.item_type == 7) {//星盘问题
                                    AstroCommunityDetailActivity.start(
                                        requireActivity(),
                                        item.order_id
                                    )
                                } else if (item.item_type == 16) {//手相预测
                                    PalmCommunityDetailActivity.start(
                                        requireActivity(),
                                        item.order_id
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                                if (item.item_type == 1) {//塔罗问题
                                    ConsultDetailActivity.start(
                                        activity,
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 2) {//骰子问题
                                    DiceConsultDetailActivity.start(
                                        activity,
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 8) {//星盘问题
                                    AstroConsultDetailActivity.start(
                                        requireActivity(),
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 7) {//星盘问题
                                    AstroConsultDetailActivity.start(
                                        requireActivity(),
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 16) {//手相预测
                                    Log.i(
                                        TAG,
                                        "-----clickItem: -----点击了-----手相预测-----"
                                    )
                                    PalmConsultDetailActivity.start(
                                        requireActivity(),
                                        item.order_id, 1
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        "服务器出现异常，请下拉刷新后重试！",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                                if (item.item_type == 1) {//塔罗问题
                                    ConsultDetailActivity.start(
                                        activity,
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 2) {//骰子问题
                                    DiceConsultDetailActivity.start(
                                        activity,
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 8) {//星盘问题
                                    AstroConsultDetailActivity.start(
                                        requireActivity(),
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 7) {//新星盘问题
                                    AstroConsultDetailActivity.start(
                                        requireActivity(),
                                        item.order_id,
                                        0
                                    )
                                } else if (item.item_type == 16) {//手相预测
                                    Log.i(
                                        TAG,
                                        "-----clickItem: -----点击了-----手相预测-----"
                                    )
                                    PalmConsultDetailActivity.start(
                                        requireActivity(),
                                        item.order_id, 1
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

                        R.id.tv_tarotistPact -> {
                            Log.i(
                                "Tarot-Android",
                                "-----clickItem: -----点击了-----塔罗师公约-----"
                            )
                            startActivity(Intent(activity, TarotistPactActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the consult list with the same child-click routing as the community list, except that
     * here the talent branches open expert screens with no login check. Its layout manager is a
     * CatchExceptionLayoutManager, and an idle-scroll listener records the first visible row into
     * currentPosition and offset.
     */
    private fun initConsultRecyclerView() {
        consultAdapter = NewHomeFragmentRecyclerViewAdapterA(consultDataList)
        consultAdapter!!.setOnCLickChildItemListener { id, item ->
            if (!Global.isFastClick(500)) {
                when (id) {  // id 对应了 Adapter 里的 View 的 id
                    R.id.rl_user_info, 2131298341 -> {
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----推荐达人item-----"
                        )
                        val recommend_item_data = item as RecommendTalentListBean.DataBean
                        ExpertDetailActivity.launch(
                            activity,
                            recommend_item_data.expert_id,
                            recommend_item_data.expert_avatar,
                            1,
                            0
                        )
                    }
                    R.id.btn_connect_voice -> {
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----推荐达人头像-----"
                        )
                        val recommend_item_data = item as RecommendTalentListBean.DataBean
                        var chatPrice = 600
                        if (recommend_item_data.chat_price != null) {
                            chatPrice =
                                if (recommend_item_data.chat_price == null || recommend_item_data.chat_price == 0) {
                                    600
                                } else {
                                    recommend_item_data.chat_price
                                }
                        }
                        ExpertDetailActivity.getTalentChatStatusOpen(
                            requireActivity(),
                            recommend_item_data.expert_id,
                            recommend_item_data.expert_avatar,
                            recommend_item_data.expert_name,
                            chatPrice.toDouble(),
                            1
                        )
                    }

                    R.id.rl_root_consult -> {
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----我的咨询-----"
                        )
                        item as MyConsultationBean
                        if (item.item_type == 1) {//塔罗问题
                            ConsultDetailActivity.start(
                                activity,
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 2) {//骰子问题
                            DiceConsultDetailActivity.start(
                                activity,
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 8) {//星盘问题
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 7) {//新星盘问题
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 16) { // 手相预测
                            Log.i(
                                "Tarot-Android",
                                "-----clickItem: -----点击了-----手相预测-----"
                            )
                            PalmConsultDetailActivity.start(
                                requireActivity(),
                                item.question_id, 1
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
                        Log.i(
                            TAG,
                            "-----clickItem: -----点击了-----大家都在问或者我的问题-----"
                        )
                        if (item is CommunityResponseBean.DataBean) {
                            if (item.item_type == 1) {//塔罗问题
                                CommunityDetailActivity.start(
                                    activity,
                                    item.order_id
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceCommunityDetailActivity.start(
                                    activity,
                                    item.order_id
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroCommunityDetailActivity.start(
                                    requireActivity(),
                                    item.order_id
                                )
                            } else if (item.item_type == 7) {//新星盘问题
                                AstroCommunityDetailActivity.start(
                                    requireActivity(),
                                    item.order_id
                                )
                            } else if (item.item_type == 16) {// 手相预测
                                PalmCommunityDetailActivity.start(
                                    requireActivity(),
                                    item.order_id
                                )
                            } else {
                                Toast.makeText(
                                    activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                            if (item.item_type == 1) {//塔罗问题
                                ConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 7) {//新星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 16) {// 手相预测
                                Log.i(
                                    "Tarot-Android",
                                    "-----clickItem: -----点击了-----手相预测-----"
                                )
                                PalmConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id, 1
                                )
                            } else {
                                Toast.makeText(
                                    activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                            if (item.item_type == 1) {//塔罗问题
                                ConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 7) {//新星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 16) {//手相预测
                                Log.i(
                                    "Tarot-Android",
                                    "-----clickItem: -----点击了-----手相预测-----"
                                )
                                PalmConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id, 1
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

                    R.id.tv_tarotistPact -> {
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----塔罗师公约-----"
                        )
                        startActivity(Intent(activity, TarotistPactActivity::class.java))
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.consultRecyclerView)
            .setLayoutManager(CatchExceptionLayoutManager(activity))
        requireView().findViewById<RecyclerView>(R.id.consultRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The first visible child is read only once scrolling settles; getChildAt(0)
                    // is null for an empty list, and then nothing is recorded.
                    if (recyclerView.layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstView = recyclerView.getChildAt(0)
                        if (firstView != null) {
                            currentPosition =
                                recyclerView.layoutManager!!.getPosition(firstView)
                            // outLocation is a property set up when the instance is built, so it
                            // already exists when this listener runs even though it is declared
                            // further down; the same array is reused for every reading.
                            firstView.getLocationOnScreen(outLocation)
                            offset = outLocation[1]
                            Log.i(
                                "Tarot-Android",
                                "----------onScrollStateChanged: -----当前的订单位置-----$currentPosition----------"
                            )
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.consultRecyclerView)
            .setAdapter(consultAdapter)
    }

    /**
     * Same routing as the community list with an 800 ms debounce instead of 500, and both talent
     * actions require login. Scroll positions go into the same currentPosition and offset fields
     * as the consult list, so whichever list settled last holds them.
     */
    private fun initTalentRecyclerView() {
        talentAdapter = NewHomeFragmentRecyclerViewAdapterA(talentDataList)
        talentAdapter!!.setOnCLickChildItemListener { id, item ->
            if (!Global.isFastClick(800)) {
                when (id) {  // id 对应了 Adapter 里的 View 的 id
                    R.id.rl_user_info, 2131298341 -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----推荐达人item-----")
                        if(Global.isLogin(activity)){
                            val recommend_item_data = item as RecommendTalentListBean.DataBean
                            ExpertDetailActivity.launch(
                                activity,
                                recommend_item_data.expert_id,
                                recommend_item_data.expert_avatar,
                                1,
                                0
                            )
                        }else{
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }

                    R.id.btn_connect_voice -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----推荐达人连麦-----")
                        if(Global.isLogin(activity)){
                            val recommend_item_data = item as RecommendTalentListBean.DataBean
                            var chatPrice = 600
                            if (recommend_item_data.chat_price != null) {
                                chatPrice =
                                    if (recommend_item_data.chat_price == null || recommend_item_data.chat_price == 0) {
                                        600
                                    } else {
                                        recommend_item_data.chat_price
                                    }
                            }
                            ExpertDetailActivity.getTalentChatStatusOpen(
                                requireActivity(),
                                recommend_item_data.expert_id,
                                recommend_item_data.expert_avatar,
                                recommend_item_data.expert_name,
                                chatPrice.toDouble(),
                                1
                            )
                        }else{
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }

                    R.id.rl_root_consult -> {
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----我的咨询-----"
                        )
                        item as MyConsultationBean
                        if (item.item_type == 1) {//塔罗问题
                            ConsultDetailActivity.start(
                                activity,
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 2) {//骰子问题
                            DiceConsultDetailActivity.start(
                                activity,
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 8) {//星盘问题
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 7) {//星盘问题
                            AstroConsultDetailActivity.start(
                                requireActivity(),
                                item.question_id,
                                0
                            )
                        } else if (item.item_type == 16) {//手相预测
                            Log.i(
                                "Tarot-Android",
                                "-----clickItem: -----点击了-----手相预测-----"
                            )
                            PalmConsultDetailActivity.start(
                                requireActivity(),
                                item.question_id, 1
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
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----大家都在问或者我的问题-----"
                        )
                        if (item is CommunityResponseBean.DataBean) {
                            if (item.item_type == 1) {//塔罗问题
                                CommunityDetailActivity.start(
                                    activity,
                                    item.order_id
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceCommunityDetailActivity.start(
                                    activity,
                                    item.order_id
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroCommunityDetailActivity.start(
                                    requireActivity(),
                                    item.order_id
                                )
                            } else if (item.item_type == 7) {//星盘问题
                                AstroCommunityDetailActivity.start(
                                    requireActivity(),
                                    item.order_id
                                )
                            } else if (item.item_type == 16) {//手相预测
                                PalmCommunityDetailActivity.start(
                                    requireActivity(),
                                    item.order_id
                                )
                            } else {
                                Toast.makeText(
                                    activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                            if (item.item_type == 1) {//塔罗问题
                                ConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 7) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 16) {//手相预测
                                Log.i(
                                    "Tarot-Android",
                                    "-----clickItem: -----点击了-----手相预测-----"
                                )
                                PalmConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id, 1
                                )
                            } else {
                                Toast.makeText(
                                    activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                            if (item.item_type == 1) {//塔罗问题
                                ConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 2) {//骰子问题
                                DiceConsultDetailActivity.start(
                                    activity,
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 8) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 7) {//星盘问题
                                AstroConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id,
                                    0
                                )
                            } else if (item.item_type == 16) {//手相预测
                                Log.i(
                                    "Tarot-Android",
                                    "-----clickItem: -----点击了-----手相预测-----"
                                )
                                PalmConsultDetailActivity.start(
                                    requireActivity(),
                                    item.order_id, 1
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

                    R.id.tv_tarotistPact -> {
                        Log.i(
                            "Tarot-Android",
                            "-----clickItem: -----点击了-----塔罗师公约-----"
                        )
                        startActivity(Intent(activity, TarotistPactActivity::class.java))
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)
            .setLayoutManager(CatchExceptionLayoutManager(activity))
        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (recyclerView.layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstView = recyclerView.getChildAt(0)
                        if (firstView != null) {
                            currentPosition =
                                recyclerView.layoutManager!!.getPosition(firstView)
                            firstView.getLocationOnScreen(outLocation)
                            offset = outLocation[1]
                            Log.i(
                                TAG,
                                "----------onScrollStateChanged: -----当前的订单位置-----$currentPosition----------"
                            )
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)
            .setAdapter(talentAdapter)
    }

    /**
     * Two-slot buffer filled by getLocationOnScreen: index 0 receives x and index 1 the y copied
     * into offset.
     */
    private val outLocation = IntArray(2) //保存控件在屏幕中的位置

    /**
     * Both success and failure open the ask screen. Only a login expiry shows the toast and sends
     * the user to login. A reply that arrives after the fragment is detached is ignored.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any) {
                // activity is read once into act, so the later UI-thread lambda uses that
                // reference rather than reading activity again after the fragment may have
                // detached.
                val act = activity ?: return
                act.runOnUiThread {
                    AskQuestionsActivity.launch(
                        act
                    )
                }
            }

            override fun onLoginExpired() {
                val act = activity ?: return
                act.runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                    LoginActivity.launch(act, Gson().toJson(LoginParamsBean()))
                }
            }

            override fun onFail() {
                val act = activity ?: return
                act.runOnUiThread {
                    AskQuestionsActivity.launch(
                        act
                    )
                }
            }
        })
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. Only code 1103 is
     * handled, with getContentInt supplying the index passed to changeTab; other codes are
     * ignored.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        // 1103：切换首页 tab
        if (event.code == 1103) {
            Log.i(TAG, "-----UPDATE_HOME_TAB-----")
            val index = event.getContentInt()
            changeTab(index)
        }
    }

    /**
     * Releases dialog references and unregisters from EventBus, pairing the registration made in
     * onViewCreated. signDialog lives in the companion, so dismissing and nulling it here also
     * affects any other caller that showed it. The first-guide and report dialogs are only
     * dropped, not dismissed.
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
            signDialog = null
        }
        unregisterEventBus()
    }

    private fun changeTab(index: Int) {
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun checkAskAreaIfShopRisk() {

    }

    /**
     * Prepares the new-user dialog decision and hands it to HttpUtils.getNewUserStateRequest
     * through newUserStateEnableCallback. The key matches the one in dialogPriorityShow: today's
     * date, -new-user-dialog_ and the user id, such as 42. When IS_ENTER_NEW_USER_FIRST is true
     * the key is stored as shown first, so hadShowDialog reads true; otherwise hadShowDialog
     * reflects whatever an earlier run stored for today.
     */
    fun getNewUserState(activity:Activity) {
        // 新用户弹窗
        val key = "${DateUtils.getCurrentTime("yyyy-MM-dd")}-new-user-dialog_${Global.USER_ID}"
        val isEnterFirst = SPUtils.getBoolean(requireActivity(), "IS_ENTER_NEW_USER_FIRST", false)
        if (isEnterFirst) {
            SPUtils.putBoolean(activity, key, true)
        }
        val hadShowDialog: Boolean = SPUtils.getBoolean(activity, key, false)
        Log.i(TAG, "----is_enter_new_user_first-----$isEnterFirst")
        Log.i(TAG, "----newUserKey-----$key")
        val sp_is_enter_new_user = "用户" + Global.USER_ID + "-new_user"
        SPUtils.getBoolean(activity, sp_is_enter_new_user, true)
        val newUserStateEnableCallback = newUserStateEnableCallback( activity,hadShowDialog, this, isEnterFirst, key, sp_is_enter_new_user)
        HttpUtils.getNewUserStateRequest(newUserStateEnableCallback)
    }

     /**
      * Keeps two per-user flags, new user and chat-status new user, both reading true until
      * stored. While either is true the server state is fetched: state 0 stores the new-user flag
      * as false and chat_state 1 stores the chat flag as false. Example: a reply of state 0 and
      * chat_state 1 sets both to false, so the next call skips the request and its else branch
      * sets Global.chat_state to 1. Logged out, chat_state is set to 1 without a request.
      */
     fun getNewUserState() {
        if(Global.isLogin(activity)){
            val isNewUserKey = "用户${Global.USER_ID}-new_user"
            val isNewUser: Boolean = SPUtils.getBoolean(activity, isNewUserKey, true)

            val is_chat_status_new_user_key = "用户${Global.USER_ID}-new_user_chat_status"
            val is_chat_status_new_user: Boolean = SPUtils.getBoolean(
                activity,
                is_chat_status_new_user_key,
                true
            )
            if (isNewUser || is_chat_status_new_user) {
                HttpUtils.getNewUserStateRequest(object :HttpUtils.HttpCallback{
                    override fun onSuccess(response: Any?) {
                        activity?.runOnUiThread {
                            val data = response as NewUserStateBean.Data
                            Global.isNewUser = data.state
                            Global.chat_state = data.chat_state
                            talentAdapter?.notifyDataSetChanged()

                            if (data.state==0) {
                                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
                                SPUtils.putBoolean(activity, isNewUserKey, false)
                            }else if(data.state ==1){
                                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
                            }

                            if (data.chat_state == 1) {
                                SPUtils.putBoolean(activity, is_chat_status_new_user_key, false)
                            }
                        }
                    }

                    // Failures and login expiry leave both flags as they were, so the request is
                    // made again on the next resume.
                    override fun onFail() {

                    }

                    override fun onLoginExpired() {

                    }

                })
            } else {
                // A chat flag stored as false means an earlier reply had chat_state 1, so
                // Global.chat_state is restored to 1 without asking the server.
                if (!SPUtils.getBoolean(activity, is_chat_status_new_user_key, true)) {
                    Global.chat_state = 1
                    talentAdapter?.notifyDataSetChanged()
                }
            }
            if (SPUtils.getBoolean(activity, isNewUserKey, true)) {
                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
            }
        }else{
            Global.chat_state = 1
            talentAdapter?.notifyDataSetChanged()
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility = View.GONE
        }
    }

    /**
     * Static state shared by every AskFragment and any other caller: the sign-in and reward
     * dialogs, the new-user dialog, and the dates used while Global.isOpenDateSelect is set. Its
     * functions take what they need as parameters rather than using a fragment instance.
     */
    companion object {
        val TAG: String = "NewHomeFragmentA"
        /**
         * One sign-in dialog is held for all callers; pageClick reads its bottom button hint and
         * onDestroy dismisses it.
         */
        var signDialog: SevenAccumulativeSignDialog? = null
        var rewardDialog: NewDailyAttendanceRewardDialog? = null

        /**
         * 显示签到界面
         *
         * @param fragment  显示签到弹窗的fragment
         * @param activity  显示签到弹窗的Activity
         */
        fun showSignDialog(fragment: Fragment?, activity: Activity?, hadFragment: Boolean, needSetBottomButton: Boolean=true) {
            // Uses checkDate when date selection is on, otherwise today's date, with 0 as the
            // second argument; showSignDialogCallback receives the fragment, activity and flags
            // unchanged.
            HttpUtils.getAccumulativeSigninResult( if(Global.isOpenDateSelect)  checkDate else  DateUtils.getCurrentTime("yyyy-MM-dd"), 0, showSignDialogCallback( fragment, activity, hadFragment, needSetBottomButton))
        }

        /**
         * checkDate is the date queried for the sign-in result, and used in the key built by
         * checkIfShowSignDialog, while Global.isOpenDateSelect is set; signDate is the date
         * pageClick signs in for in that mode.
         */
        var checkDate = "2021-06-28"
        var signDate = "2021-06-28"
        /**
         * 签到
         *
         * @param activity
         * @param date 签到时间
         */
        fun signin(fragment: Fragment?, activity: Activity?, hadFragment: Boolean, date:String, needSetBottomButton: Boolean=true) {
            // Passes 1 as the second argument where showSignDialog passes 0, for the given date;
            // signinCallback receives the date and flags.
            HttpUtils.getAccumulativeSigninResult( date, 1, signinCallback(fragment, activity, hadFragment, date, needSetBottomButton))
        }

        /**
         * 签到界面点击事件处理
         *
         * @param signdata
         * @param index
         */
        fun pageClick(index: Int, signdata: GetAccumulativeSigninResultBean.Data?, fragment: Fragment?, activity: Activity?, hadFragment: Boolean) {
            // Index 0 is the bottom button: with the 立即签到 hint it signs in for signDate or today;
            // with any hint other than 已签到 it closes the dialog and opens the member center; with
            // 已签到 nothing happens. If signDialog is null both hint reads give null, so the
            // member-center branch runs. Indices 2 and 5 sign in for the second or fifth entry
            // when its rewardState is 2, without the bottom button; other indices do nothing.
            when (index) {
                0 -> {
                    if (signDialog?.getBottombuttonHint() == "立即签到") {
                        signin(fragment, activity, hadFragment, if (Global.isOpenDateSelect) signDate else DateUtils.getCurrentTime("yyyy-MM-dd"), true)
                    } else if (signDialog?.getBottombuttonHint() != "已签到") {
                        signDialog?.dismiss()
                        MemberCenterActivity.launch(activity)
                    }
                }
                2 -> {
                    if (signdata != null && signdata.signinInfos.size >= 2) {
                        if (signdata.signinInfos[1].rewardState == 2) {
                            signin(fragment, activity, hadFragment, signdata.signinInfos[1].date, false)
                        }
                    }
                }
                5 -> {
                    // Example: index 5 with seven entries reads signinInfos[4]; a list with fewer
                    // than five entries ignores the tap.
                    if (signdata != null && signdata.signinInfos.size >= 5) {
                        if (signdata.signinInfos[4].rewardState == 2) {
                            signin(fragment, activity, hadFragment, signdata.signinInfos[4].date, false)
                        }
                    }
                }
            }
        }

        /**
         * 显示奖励弹窗
         *
         * @param starCoin
         */
        fun showRewardDialog(starCoin: Int, fragment: Fragment?, activity: Activity?, hadFragment: Boolean) {
            // Replaces any previous reward dialog, and activity must not be null or the !! throws.
            // The star-coin amount is set only after show().
            rewardDialog?.dismiss()
            rewardDialog = NewDailyAttendanceRewardDialog(activity!!, R.style.TrasnsparentNoBackDimBgDialog)
            rewardDialog?.setOnClickItemListener(rewardDialogListener(fragment, activity, hadFragment))
            rewardDialog?.show()
            rewardDialog?.setStarCoin(starCoin)
        }

        /**
         * Held statically so a repeated call dismisses the previous new-user dialog before
         * building another.
         */
        var newUserDialog: AlertDialog? = null
        @JvmField
        var toTarot="tarot"
        @JvmField
        var toPalm="Palm"
        @JvmField
        var toNewUser: String = "newUser"

        /**
         * Dims the activity window to alpha 0.3, then shows a dialog that back presses and outside
         * taps cannot close, so every exit passes through a button handler and each one restores
         * alpha 1. Logged-out taps on tarot or palm show a toast and open login with channel
         * showNewUserDialog and to_page toTarot or toPalm; logged-in taps open the ask or palm
         * screen.
         */
        fun showNewUserDialog(activity:Activity, remain_time:Long) {
            Log.i(TAG, "showNewUserDialog")

                setBackgroundAlpha(activity, 0.3f)
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_new2, null)
                newUserDialog?.dismiss()
                newUserDialog =  AlertDialog.Builder(activity).setView(dialogView).create()

                dialogView.findViewById<ImageView>(R.id.iv_tarot).setOnClickListener {
                    newUserDialog?.dismiss()
                    setBackgroundAlpha(activity, 1f)
                    if(!Global.isLogin(activity)){
                        ToastUtils.show(activity, "请登录后使用新人优惠~")
                        val loginParamsBean = LoginParamsBean().apply {
                            channel = "showNewUserDialog"  //渠道：从哪个页面跳至登录页
                            to_page = toTarot      //从showNewUserDialog 跳过来的
                        }
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }else{
                        AskQuestionsActivity.launch(activity)
                    }
                }
                dialogView.findViewById<ImageView>(R.id.iv_palm).setOnClickListener {
                    newUserDialog?.dismiss()
                    setBackgroundAlpha(activity, 1f)
                    if(!Global.isLogin(activity)){
                        ToastUtils.show(activity, "请登录后使用新人优惠~")
                        val loginParamsBean = LoginParamsBean().apply {
                            channel = "showNewUserDialog"  //渠道：从哪个页面跳至登录页
                            to_page = toPalm     //从showNewUserDialog 跳过来的
                        }
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }else{
                        PalmistryPredictionMainActivity.launch(activity)
                    }
                }
                dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                    newUserDialog?.dismiss()
                    setBackgroundAlpha(activity, 1f)
                }
                newUserDialog?.setCancelable(false)
                newUserDialog?.setCanceledOnTouchOutside(false)
                newUserDialog?.show()

                //设置弹窗宽度，高度，位置
                AskQuestionsActivity.setCustomAttribute(newUserDialog, activity)

        }

        /**
         * Reads the window attributes, changes alpha and writes them back, because the window
         * applies attribute changes only through that assignment. Both the activity and its window
         * must be non-null, or the !! throws.
         */
        fun setBackgroundAlpha(activity: Activity?, alpha: Float) {
            val lp = activity?.window?.attributes
            lp!!.alpha = alpha
            activity?.window?.attributes = lp
        }
    }
}
