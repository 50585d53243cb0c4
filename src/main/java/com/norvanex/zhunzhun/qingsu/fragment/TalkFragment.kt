/*
 * Runs a screen with a paged list of recommended talk experts, a five-column grid of
 * emotion-expert categories, an optional banner and a chain of dialogs that need a login.
 * onViewCreated wires the views and picks the first dialogs, then every onResume reloads the
 * expert list and the categories. Network callbacks move to the UI thread and feed results into
 * val lists that the adapters hold by reference, so those lists are cleared and refilled in place.
 * One page counter is reset on refresh, advanced on load-more and stepped back when a page fails
 * or comes back empty. Companion functions keep the sign-in, reward and new-user dialogs in static
 * fields, and SharedPreferences flags keyed by user id and date decide which dialogs appear and
 * which requests are skipped.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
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
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyTestReportActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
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
import com.norvanex.zhunzhun.qingsu.activity.EmotionExpertListActivity
import com.norvanex.zhunzhun.qingsu.adapter.BaseRecyclerViewAdapter
import com.norvanex.zhunzhun.function.qingsu.bean.GetEmotiontalentTypeResp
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The fragment is its own View.OnClickListener, so the daily-attendance text and the new-user
 * image share one handler, onClick, which tells them apart by view identity.
 */
class TalkFragment : Fragment(), View.OnClickListener {
    private var rootView: View? = null
    private var mTimer: Timer? = null
    private var mTask: TimerTask? = null
    private var firstGuideDialog: FirstGuideDialog? = null
    /**
     * Adapter for the recommended-expert list. It wraps talentDataList itself, so that list must
     * be changed in place and followed by notifyDataSetChanged.
     */
    internal var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    private var consultAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    private var emotionExpertTypeAdapter: BaseRecyclerViewAdapter? = null
    private var tarotH5ReportDialog: TarotH5ReportDialog? = null
    private var majorFestivalActivityDialog: MajorFestivalActivityDialog? = null
    /**
     * Page counter shared by every tab. clearOldData sets it to 0, loadMoreData adds 1 before it
     * requests, and minusPageNumSafely undoes that step when a load-more comes back empty or
     * fails.
     */
    private var currentPageNum = 0
    private var offset = 0
    private var currentPosition = 0
    /**
     * The backing lists are CopyOnWriteArrayList, so an adapter that is iterating a list sees a
     * stable snapshot while a callback clears or appends to it. Each list is a val handed once to
     * its adapter, so its contents are replaced with clear and addAll.
     */
    private val emotionExpertTypeList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    private val consultDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    private val talentDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Tab selector used as the default for refreshTabData and checked by loadMoreData. Value 2 is
     * the recommended-expert tab, the only one whose load-more sends a request.
     */
    private var currentTabType = 2
    /**
     * Page size sent with each recommended-expert request, so one load-more asks for the next
     * block of 20 entries.
     */
    private var page_size = 20
    /**
     * Reused buffer for getLocationOnScreen in the scroll listener: index 0 receives x and index 1
     * receives y.
     */
    private val outLocation = IntArray(2)

    /**
     * Everything here is static, so the dialogs below outlive any single fragment and are shared
     * with every caller of these functions. Before a new reward or new-user dialog is stored, the
     * one already in that field is dismissed.
     */
    companion object {
        val TAG: String = TalkFragment::class.java.simpleName
        var newUserDialog: AlertDialog? = null
        var rewardDialog: NewDailyAttendanceRewardDialog? = null
        var signDialog: SevenAccumulativeSignDialog? = null
        // When Global.isOpenDateSelect is true, this date replaces today's date in the sign-in
        // status query. signDate plays the same role for the sign-in call made from the dialog's
        // bottom button.
        var checkDate = "2021-06-28"
        var signDate = "2021-06-28"
        // @JvmField exposes these to_page markers as plain static fields. They travel as
        // LoginParamsBean.to_page inside the JSON handed to LoginActivity.
        @JvmField
        var toTarot = "tarot"
        @JvmField
        var toPalm = "Palm"
        @JvmField
        var toNewUser = "newUser"
        // Queries the sign-in record for today, or for checkDate, with 0 as the second argument.
        // Building the dialog is left to ShowSignDialogCallback, which receives every argument
        // given here.
        fun showSignDialog(
            fragment: Fragment?,
            activity: Activity?,
            hadFragment: Boolean,
            needSetBottomButton: Boolean = true,
        ) {
            val date: String =
                if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")
            HttpUtils.getAccumulativeSigninResult(
                date,
                0,
                ShowSignDialogCallback(fragment, activity, hadFragment, needSetBottomButton)
            )
        }

        // Sends the same request as showSignDialog, but with 1 as the second argument and an
        // explicit date. pageClick uses it this way to sign in for earlier entries of signinInfos.
        fun signin(
            fragment: Fragment?,
            activity: Activity?,
            hadFragment: Boolean,
            date: String,
            needSetBottomButton: Boolean = true,
        ) {
            HttpUtils.getAccumulativeSigninResult(date,
                1,
                SigninCallback(fragment, activity, hadFragment, date, needSetBottomButton))
        }


        // Handles clicks forwarded from the sign-in dialog, chosen by index. Index 0 reads the
        // dialog's bottom-button text: "立即签到" signs in for today (or signDate), "已签到" does
        // nothing, and any other text, including no dialog at all, closes the dialog and opens the
        // member centre. Indexes 2 and 5 sign in for signinInfos[1] and signinInfos[4] when that
        // entry's rewardState is 2. All other indexes are ignored.
        internal fun pageClick(
            index: Int,
            signinData: GetAccumulativeSigninResultBean.Data?,
            fragment: Fragment?,
            activity: Activity?,
            hadFragment: Boolean,
        ) {
            when (index) {
                0 -> {
                    if (signDialog?.bottombuttonHint == "立即签到") {
                        val date: String =
                            if (Global.isOpenDateSelect) signDate else DateUtils.getCurrentTime("yyyy-MM-dd")
                        signin(fragment, activity, hadFragment, date, true)
                    } else if (signDialog?.bottombuttonHint != "已签到") {
                        signDialog?.dismiss()
                        MemberCenterActivity.launch(activity)
                    }
                }
                2 -> {
                    // The size check keeps the [1] lookup in range. With fewer than two entries
                    // the click is ignored; the branch for index 5 does the same with at least
                    // five entries.
                    if (signinData != null &&
                        signinData.signinInfos.size >= 2 && signinData.signinInfos[1].rewardState == 2) {
                        // Passes false for needSetBottomButton, while the index 0 path passes
                        // true.
                        signin(fragment,
                            activity,
                            hadFragment,
                            signinData.signinInfos[1].date,
                            false)
                    }
                }
                5 -> {
                    if (signinData != null &&
                        signinData.signinInfos.size >= 5 && signinData.signinInfos[4].rewardState == 2) {
                        signin(fragment,
                            activity,
                            hadFragment,
                            signinData.signinInfos[4].date,
                            false)
                    }
                }
            }
        }

        // Only one reward dialog exists at a time, because the old one is dismissed before the new
        // one replaces it. activity must not be null, since the !! throws otherwise.
        fun showRewardDialog(
            coinNum: Int,
            fragment: Fragment?,
            activity: Activity?,
            hadFragment: Boolean,
        ) {
            rewardDialog?.dismiss()
            rewardDialog = NewDailyAttendanceRewardDialog(activity!!, R.style.TrasnsparentNoBackDimBgDialog).apply {
                setOnClickItemListener(RewardClickListener(fragment, activity, hadFragment))
                show()
                // The coin count is set after show(). RewardClickListener receives the same
                // fragment, activity and hadFragment for its clicks.
                setStarCoin(coinNum)
            }

        }

        // Dims the host window to 0.3 alpha behind a dialog that cannot be cancelled and has three
        // image buttons. Each button dismisses the dialog and sets the alpha back to 1.0. When
        // logged in, the tarot and palm buttons open their screens. When logged out, they show a
        // login toast and open LoginActivity with the matching to_page marker.
        fun showNewUserDialog(activity: Activity, remain_time: Long) {
            Log.i(TAG, "showNewUserDialog")
            setBackgroundAlpha(activity, 0.3f)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_new2, null)
            // Dismisses any dialog left over from an earlier call before the field is overwritten.
            newUserDialog?.dismiss()
            newUserDialog =
                AlertDialog.Builder(activity).setView(view).create().apply {
                    view.findViewById<ImageView>(R.id.iv_tarot).setOnClickListener {
                        newUserDialog?.dismiss()
                        setBackgroundAlpha(activity, 1.0f)
                        if (!Global.isLogin(activity)) {
                            ToastUtils.show(activity, "请登录后使用新人优惠~")
                            val loginParamsBean = LoginParamsBean()
                            loginParamsBean.channel = "showNewUserDialog"
                            loginParamsBean.to_page = toTarot
                            LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                        } else {
                            AskQuestionsActivity.launch(activity)
                        }

                    }
                    view.findViewById<ImageView>(R.id.iv_palm).setOnClickListener {
                        newUserDialog?.dismiss()
                        setBackgroundAlpha(activity, 1.0f)
                        if (!Global.isLogin(activity)) {
                            ToastUtils.show(activity, "请登录后使用新人优惠~")
                            val loginParamsBean = LoginParamsBean()
                            loginParamsBean.channel = "showNewUserDialog"
                            loginParamsBean.to_page = toPalm
                            LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                        } else {
                            PalmistryPredictionMainActivity.launch(activity)
                        }

                    }
                    view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                        newUserDialog?.dismiss()
                        setBackgroundAlpha(activity, 1.0f)
                    }
                    // Back presses and taps outside are turned off, so the dialog can only be
                    // closed through one of the buttons, and each button also restores the window
                    // alpha.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()

                }
            AskQuestionsActivity.setCustomAttribute(newUserDialog, activity)
        }

        // The window attributes are read, changed and written back, because assigning
        // Window.attributes is what makes the window apply the new alpha. 1.0 is fully opaque and
        // 0.3 dims. A null activity or window throws at the !! on the first line.
        fun setBackgroundAlpha(activity: Activity?, bgAlpha: Float) {
            val lp: WindowManager.LayoutParams = activity?.window?.attributes!!
            lp.alpha = bgAlpha
            activity?.window?.attributes = lp
        }
    }

    /**
     * The inflated layout is kept in rootView. The rest of the class looks views up through
     * requireView() instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_talk, container, false)
        return rootView
    }

    /**
     * The order matters here. The EventBus is registered and both adapters are attached before
     * onResume runs its refreshes, because clearOldData dereferences talentAdapter with !!. The
     * banner starts hidden and is shown only when TarotApplication already holds cached banner
     * entries; otherwise it waits for a pull-to-refresh to fill that cache.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        initMultipleStatusView()
        initSmartRefreshLayout()
        initTalentRecyclerView()
        initEmotionExpertTypeRecyclerview()
        setViewsOnClick()
        TarotApplication.update(activity)
        // dialogPriorityShow runs once each time the view is created, while onResume repeats
        // getNewUserState() on every visit.
        dialogPriorityShow()
        requireView().findViewById<Banner<*, *>>(R.id.banner).visibility = View.GONE
        if (TarotApplication.ZCCBannerList.isNotEmpty()) {
            Log.i("Tarot-Android", "-----onSuccess: -----请求轮播图 banner 数据成功-----")

            setBannerData(TarotApplication.ZCCBannerList)
            requireView().findViewById<Banner<*, *>>(R.id.banner).visibility = View.VISIBLE
        }
        // The per-user new_user flag defaults to true for a user who has never been seen.
        // getNewUserState writes false once the server reports state 0.
        val userId = Global.USER_ID
        val newUserKey = "用户$userId-new_user"
        val showDialogData: Boolean = SPUtils.getBoolean(activity, newUserKey, true)
        if (showDialogData) {
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                View.GONE
            SPUtils.putBoolean(activity, newUserKey, false)
        }
        if (Global.isHuaWeiPkg()) {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.VISIBLE
        }
    }

    /**
     * Both status views get retry handlers with a 500 ms debounce. The error view's retry reloads
     * its tab. The no-network view's retry opens login instead, because
     * requestRecycleDataFailForUnlogin shows the no-network state when the session has expired.
     */
    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.consultStatusView).setOnRetryClickListener { view1: View ->
            if (!Global.isFastClick(500)) {
                when (view1.id) {
                    R.id.error_retry_view -> refreshTabData(1)
                    R.id.no_network_retry_view -> LoginActivity.launch(activity,
                        Gson().toJson(LoginParamsBean()))
                }
            }
        }
        requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).setOnRetryClickListener { view1: View ->
            if (!Global.isFastClick(500)) {
                when (view1.id) {
                    R.id.error_retry_view -> refreshTabData(2)
                    R.id.no_network_retry_view -> LoginActivity.launch(activity,
                        Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    /**
     * Chooses the first dialogs after login. A user whose new_user flag is already false goes
     * straight to the festival dialogs and the sign-in check; any other user goes through the
     * new-user request. Logged-out users get neither. The date key and hadShowDialog are read only
     * for the log line.
     */
    private fun dialogPriorityShow() {
        val userId = Global.USER_ID
        val newUserKey = "用户$userId-new_user"
        val key: String = DateUtils.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + userId
        val showDialogData: Boolean =
            SPUtils.getBoolean(activity, newUserKey, true)
        val hadShowDialog: Boolean = SPUtils.getBoolean(activity, key, false)
        Log.d(TAG,
            "-----dialogPriorityShow-----newUserState：" + showDialogData + "----hadShowDialog：" + hadShowDialog)
        if (Global.isLogin(activity)) {
            if (!showDialogData) {
                Log.i(TAG, "-----0-----")
                getMajorFestivalInfo()
                checkIfShowSignDialog()
            } else {
                // getNewUserState(activity) reads IS_ENTER_NEW_USER_FIRST synchronously, before
                // the next line resets it to false, so the value stored before this visit is still
                // seen this once.
                getNewUserState(requireActivity())
            }
            SPUtils.putBoolean(activity, "IS_ENTER_NEW_USER_FIRST", false)
        }
    }

    /**
     * Fetches the activity configuration again and rebuilds the shared banner cache on the UI
     * thread, then refreshes the banner if the view still exists.
     */
    private fun requestBannerData() {
        Log.i("Tarot-Android",
            "-----requestBannerData: -----TarotApplication.ZCCBannerList-----" + TarotApplication.ZCCBannerList.size + "---")
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback {
            override fun onSuccess(`object`: Any?) {
                if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                    return
                }
                // The response is cast and the cache rebuilt inside the same UI-thread block that
                // updates the banner.
                activity?.runOnUiThread(Runnable {
                    Log.i(TAG, "---getZCCActivityConfig---请求成功结束---" + System.currentTimeMillis() + "---")
                    TarotApplication.getZCCActivityConfigBeanResp =
                        `object` as GetZCCActivityConfigBeanResp
                    // Sorting happens before filtering, so the banners appear in the natural order
                    // of the configuration entries.
                    Collections.sort(TarotApplication.getZCCActivityConfigBeanResp.data)
                    // The cache is emptied before it is refilled, so it holds only the banner
                    // entries of the newest response.
                    TarotApplication.ZCCBannerList.clear()
                    // Only entries that have a banner_position whose is_show equals "是" go into
                    // ZCCBannerList. Entries without a banner_position are skipped instead of
                    // dereferenced.
                    for (i in 0 until TarotApplication.getZCCActivityConfigBeanResp.data.size) {
                        if (TarotApplication.getZCCActivityConfigBeanResp.data[i].banner_position != null) {
                            if (TarotApplication.getZCCActivityConfigBeanResp.data[i].banner_position.is_show == "是") {
                                TarotApplication.ZCCBannerList.add(
                                    TarotApplication.getZCCActivityConfigBeanResp.data[i])
                            }
                        }
                    }
                    // view is checked because requireView throws once the fragment's view is gone.
                    // When the filtered list is empty, the banner keeps whatever visibility it
                    // had.
                    if (TarotApplication.ZCCBannerList.isNotEmpty() && view != null) {
                        Log.i("Tarot-Android",
                            "-----onSuccess: -----请求轮播图 banner 数据成功-----")
                        setBannerData(TarotApplication.ZCCBannerList)
                        requireView().findViewById<Banner<*, *>>(R.id.banner).visibility = View.VISIBLE
                    }
                })
            }

            override fun onLoginExpired() {
                Log.i(TAG, "---getZCCActivityConfig---请求登录过期结束---" + System.currentTimeMillis() + "---")
            }

            // Failure sets the cached response to null but leaves ZCCBannerList as it was, so the
            // last banners stay on screen.
            override fun onFail() {
                Log.i(TAG, "---getZCCActivityConfig---请求失败结束---" + System.currentTimeMillis() + "---")
                TarotApplication.getZCCActivityConfigBeanResp = null
            }
        })
    }

    /**
     * The host context must be a MainActivity, because the cast throws otherwise. The banner is
     * tied to that activity's lifecycle and uses MyCircleIndicator, and ZCCBannerAdapter also
     * receives this fragment.
     */
    private fun setBannerData(zccBannerList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>) {
        val banner = requireView().findViewById<Banner<GetZCCActivityConfigBeanResp.ZCCActivityBean,
                BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>>>(R.id.banner)
        banner.setAdapter(ZCCBannerAdapter(zccBannerList, this)).addBannerLifecycleObserver(context as MainActivity)
            .setIndicator(MyCircleIndicator(context))
    }

    private fun setViewsOnClick() {
        requireView().findViewById<TextView>(R.id.tv_dailyAttendance).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_new_user).setOnClickListener(this)
    }

    /**
     * A 500 ms debounce drops repeated taps. Each branch checks login first. Logged-in users get
     * the sign-in dialog or the newcomer welfare screen; others go to LoginActivity, and the
     * welfare case carries the toNewUser marker.
     */
    override fun onClick(v: View) {
        if (Global.isFastClick(500)) {
            return
        }
        if (v === requireView().findViewById<View?>(R.id.tv_dailyAttendance)) {
            if (Global.isLogin(activity)) {
                ToolAnalysisSDK.logCustomEvent("xzys-meiriyiqian", null)
                Log.i("Superera_Log", "xzys-meiriyiqian")
                // Passes hadFragment = true and needSetBottomButton = true on to the sign-in
                // dialog callback.
                showSignDialog(this, activity, true, true)
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        } else if (v === requireView().findViewById<View?>(R.id.iv_new_user)) {
            if (Global.isLogin(activity)) {
                NewcomerWelfareActivity.launch(requireActivity())
            } else {
                val loginParamsBean = LoginParamsBean()
                loginParamsBean.channel = "showNewUserDialog"
                loginParamsBean.to_page = toNewUser
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }
        }
    }

    /**
     * Shows the festival activity dialogs once per day and user.
     */
    internal fun getMajorFestivalInfo() {
        // The once-a-day key joins today's date and the user id, so a new day or a different
        // account gets a fresh key and sees the dialogs again.
        val today: String = DateUtils.getCurrentTime("yyyy-MM-dd")
        val key = "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + today + "_" + Global.USER_ID
        Log.i(TAG, "-----getMajorFestivalInfo-----key-----$key")
        val hadShowMajorFestivalDialog: Boolean =
            SPUtils.getBoolean(activity, key, false)
        Log.i(TAG,
            "----------getMajorFestivalInfo: -----hadShowMajorFestivalDialog-----$hadShowMajorFestivalDialog----------")
        if (Global.isLogin(activity) && !hadShowMajorFestivalDialog) {
            Log.i(TAG,
                "----------getMajorFestivalInfo: -----TarotApplication.ZCCDialogList-----" + TarotApplication.ZCCDialogList.size + "----------")
            if (TarotApplication.ZCCDialogList.isNotEmpty()) {
                Log.i(TAG,
                    "----------getMajorFestivalInfo: -----getZCCActivityConfigBeanResp.size-----" + TarotApplication.getZCCActivityConfigBeanResp?.data?.size + "----------")
                // The flag is written before the first dialog opens, so leaving the chain early
                // still counts as shown for today. With an empty ZCCDialogList the flag stays
                // unset, and a later call can still show the dialogs.
                SPUtils.putBoolean(activity, key, true)
                showMajorFestivalDialog(0)
            }
        }
    }

    /**
     * Shows the entries of ZCCDialogList one after another. Clicking either item dismisses the
     * current dialog and calls this method again with position + 1, and the bounds check ends the
     * chain. For example, with two entries, positions 0 and 1 are shown and position 2 returns at
     * once.
     */
    private fun showMajorFestivalDialog(position: Int) {
        if (position > TarotApplication.ZCCDialogList.size - 1) {
            return
        }
        val zccActivityBean = TarotApplication.ZCCDialogList[position]
        majorFestivalActivityDialog =
            MajorFestivalActivityDialog(requireActivity(), R.style.TrasnsparentBgDialog).apply {
                setOnClickItemListener { i ->
                    majorFestivalActivityDialog!!.dismiss()
                    when (i) {
                        0 -> showMajorFestivalDialog(position + 1)
                        // Item 1 also opens the festival page with the entry's link, color and
                        // name, or opens login when logged out. The next dialog in the chain is
                        // already shown before that launch.
                        1 -> {
                            showMajorFestivalDialog(position + 1)
                            if (Global.isLogin(this@TalkFragment.context)) {
                                MajorFestivalActivity.launch(requireActivity(),
                                    zccActivityBean.link_config.link_url,
                                    zccActivityBean.color,
                                    zccActivityBean.name,
                                    1)
                            } else {
                                LoginActivity.launch(this@TalkFragment.context as MainActivity?,
                                    Gson().toJson(LoginParamsBean()))
                            }
                        }
                    }
                }
                show()
            }

        majorFestivalActivityDialog!!.setFestivalInfo(zccActivityBean.dialog_position.image_url, zccActivityBean.color)
    }

    /**
     * Runs on every return to the screen. refreshTabData(0) only resets the shared page counter,
     * since tab 0 has no request branch. refreshTabData(2) reloads the first page of experts and
     * refreshTabData(3) reloads the categories. getNewUserState() then refreshes the new-user and
     * chat flags.
     */
    override fun onResume() {
        super.onResume()
        ToolAnalysisSDK.logCustomEvent("TarotHomeArrive", null)
        ToolAnalysisSDK.logCustomEvent("zhuyedaoda", null)
        Log.i("Superera_Log", "zhuyedaoda")
        ToolAnalysisSDK.logCustomEvent("dj-zy-yemiantingliu",
            OnResumeEventMap())
        Log.i("Superera_Log", "dj-zy-yemiantingliu")
        Log.i(TAG,
            "-----Global.isNewUser-----" + Global.isNewUser + "-----Global.isLogin(activity)-----" + Global.isLogin(
                activity))
        refreshTabData(0)
        refreshTabData(2)
        refreshTabData(3)
        getNewUserState()
        Handler().postDelayed({
            Global.isLogin(activity)
        }, 1200L)
    }

    /**
     * Shows the sign-in dialog if it has not been shown for the current date.
     */
    internal fun checkIfShowSignDialog() {
        if (!Global.isOpen) {
            return
        }
        if (!Global.isLogin(activity)) {
            return
        }
        val date: String = if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd")
        // The key is the user id, the date and a "-dialog" suffix, for example "42-<date>-dialog"
        // for user 42. If it is stored as true, no request is made.
        val key = Global.USER_ID.toString() + "-" + date + "-dialog"
        if (SPUtils.getBoolean(activity, key, false)) {
            return
        }
        // Uses the same date rule as the key above, computed again for the request.
        HttpUtils.getAccumulativeSigninResult(
            if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
            0,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {
                    try {
                        // Global.whenActivityEnable receives the response together with the key,
                        // and any exception thrown while handing them over is swallowed here. The
                        // failure and expiry callbacks do nothing, so neither of them changes the
                        // key.
                        Global.whenActivityEnable(this@TalkFragment, activity,
                            true,
                            SignDialogEnableCallback(`object`,
                                this@TalkFragment, key))

                    } catch (e: Exception) {
                    }
                }

                override fun onFail() {

                }

                override fun onLoginExpired() {

                }
            })
    }

    /**
     * Logs the same page-stay event name as onResume, with OnPauseEventMap as its parameters in
     * place of OnResumeEventMap.
     */
    override fun onPause() {
        super.onPause()
        ToolAnalysisSDK.logCustomEvent("dj-zy-yemiantingliu",
            OnPauseEventMap())
        Log.i("Superera_Log", "dj-zy-yemiantingliu")
    }

    private fun startTimer() {
        if (mTimer == null && mTask == null) {
            mTimer = Timer()
            mTask = StartTimerTask()
            mTimer!!.schedule(mTask, 0, 1000)
        }
    }

    private fun cancelTimer() {
        mTimer!!.cancel()
        mTimer = null
        mTask!!.cancel()
        mTask = null
    }

    private fun judgeIfHaveTarotH5Report() {
        if (Global.isLogin(activity)) {
            val hadShowTarotH5Report = SPUtils.getBoolean(activity,
                "HAD_SHOW_TAROT_H5_REPORT", false)
            Log.i("Tarot-Android", "----------judgeIfHaveTarotH5Report:" +
                    " -----hadShowTarotH5Report-----$hadShowTarotH5Report----------")
            if (!hadShowTarotH5Report) {
                HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any) {
                        if (activity != null && !requireActivity().isFinishing) {
                            requireActivity().runOnUiThread(Runnable() {
                                if ((`object` as TarotH5IndentBeanResp).data!!.size > 0) {
                                    Log.i("Tarot-Android", "----------judgeIfHaveTarotH5Report: " +
                                            "-----getTarotH5Reports-----onSuccess-----tarot——h5报告不为空----------")
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", true)
                                    tarotH5ReportDialog =
                                        TarotH5ReportDialog(requireActivity(), R.style.TrasnsparentBgDialog)
                                    tarotH5ReportDialog!!.setOnClickItemListener { i ->
                                        if (!Global.isFastClick(500)) {
                                            tarotH5ReportDialog!!.dismiss()
                                            if (i == 1) {
                                                MyTestReportActivity.launch(requireActivity())
                                            }
                                        }
                                    }
                                    tarotH5ReportDialog!!.show()
                                } else {
                                    Log.i("Tarot-Android", "----------judgeIfHaveTarotH5Report: " +
                                            "-----getTarotH5Reports-----onSuccess-----tarot——h5报告为空----------")
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                                }
                            })
                        }
                    }

                    override fun onLoginExpired() {
                        Log.i("Tarot-Android",
                            "----------judgeIfHaveTarotH5Report: -----getTarotH5Reports-----onLoginExpired----------")
                        SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                    }

                    override fun onFail() {
                        Log.i("Tarot-Android",
                            "----------judgeIfHaveTarotH5Report: -----getTarotH5Reports-----onFail----------")
                        SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
                    }
                })
            }
        }
    }

    /**
     * Pull-to-refresh reloads the banner and the expert list; tabs 0 and 2 both reset the page
     * counter. Pulling past the end calls loadMoreData. Content taps are turned off while a
     * refresh runs.
     */
    private fun initSmartRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { refreshLayout: RefreshLayout? ->
                requestBannerData()
                refreshTabData(0)
                refreshTabData(2)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener { refreshLayout: RefreshLayout? -> loadMoreData() }
    }

    /**
     * The counter is raised before the request, so an empty or failed result must call
     * minusPageNumSafely to undo the step. Only tab 2 sends a request.
     */
    private fun loadMoreData() {
        Log.i("Tarot-Android",
            "----------loadMoreData: -----当前页数为-----$currentPageNum-----即将加 1----------")
        currentPageNum++
        ToolAnalysisSDK.logCustomEvent("dj-zy-fanyecishu", null)
        Log.i("Superera_Log", "dj-zy-fanyecishua")
        if (currentTabType == 2) {
            requestRecommendTalentData(false, currentPageNum, currentTabType)
        }
    }

    /**
     * Defaults to currentTabType. clearOldData first sets the shared counter to 0 and empties the
     * tab's list, so a refresh always asks for page 0. Tab 2 also shows the loading view and
     * requests with isRefresh = true, tab 3 reloads the categories, and any other value only does
     * the reset.
     */
    private fun refreshTabData(tabType: Int = currentTabType) {
        Log.i(TAG, "-----HomeFragment-----refreshData-----")

        Log.i(TAG, "-----HomeFragment-----refreshData-----HttpState_LOADING-----")
        clearOldData(tabType)
        when (tabType) {
            2 -> {
                // The loading view stays until the response arrives and showContent, showEmpty,
                // showError or showNoNetwork replaces it.
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showLoading()
                requestRecommendTalentData(true, currentPageNum, tabType)
            }
            3 -> {
                requestExpertTalkType()
            }
            else -> {}
        }
    }

    /**
     * A non-empty result replaces every category. An empty result leaves the previous categories
     * on screen. The cast expects the callback to deliver a list of
     * GetEmotiontalentTypeResp.DataBean.
     */
    private fun requestExpertTalkType() {
        HttpUtils.getEmotionExpertType(this, activity, true, object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                val expertList = `object` as MutableList<GetEmotiontalentTypeResp.DataBean>
                if (expertList.isNotEmpty()) {
                    emotionExpertTypeList.clear()
                    emotionExpertTypeList.addAll(expertList)
                    emotionExpertTypeAdapter?.notifyDataSetChanged()
                }
            }

            override fun onLoginExpired() {}
            override fun onFail() {}
        })
    }

    private fun requestConsultData(isRefresh: Boolean, tabType: Int) {
        if (Global.isLogin(activity)) {
            HttpUtils.getMyConsultations(activity,
                Global.USER_ID,
                3,
                "all",
                currentPageNum,
                30,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any) {
                        if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                            return
                        }
                        activity?.runOnUiThread(Runnable() {
                            try {
                                requestConsultDataSuccess(`object` as ConsultResponseBean.DataBean, isRefresh)
                            } catch (e: Exception) {

                            }
                        })
                    }

                    override fun onLoginExpired() {
                        if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                            return
                        }
                        activity?.runOnUiThread(Runnable() {
                            try {
                                AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (e: Exception) {

                            }
                        })
                    }

                    override fun onFail() {
                        if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                            return
                        }
                        activity?.runOnUiThread(Runnable() {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (e: Exception) {

                            }
                        })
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

    private fun filterPalmType(resp: List<CommunityResponseBean.DataBean>): List<CommunityResponseBean.DataBean> {
        val list: MutableList<CommunityResponseBean.DataBean> = ArrayList()
        if (resp.isEmpty()) {
            return list
        }
        for (dataBean in resp) {
            if (dataBean.item_type != 16) {
                list.add(dataBean)
            }
        }
        return list
    }

    /**
     * Requests one page of recommended experts with page_size entries and an empty string as the
     * fourth argument. Every outcome is posted to the UI thread and routed by isRefresh and
     * tabType. Exceptions raised inside those blocks, including a failed cast, are swallowed.
     */
    private fun requestRecommendTalentData(isRefresh: Boolean, page_num: Int, tabType: Int) {
        HttpUtils.getRecommendTalkTalentList(true,
            page_num,
            page_size,
            "",
            object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {
                    if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                        return
                    }
                    activity?.runOnUiThread(Runnable() {
                        try {
                            requestRecommendDataSuccess(`object` as ArrayList<RecommendTalentListBean.DataBean>,
                                isRefresh)
                        } catch (e: Exception) {

                        }
                    })
                }

                override fun onLoginExpired() {
                    if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                        return
                    }
                    activity?.runOnUiThread(Runnable() {
                        try {
                            // An expired session clears the stored user data before the list falls
                            // back to the no-network state, whose retry button opens login.
                            Global.clearUserData(activity)
                            requestRecycleDataFailForUnlogin(isRefresh, tabType)
                        } catch (e: Exception) {

                        }
                    })
                }

                override fun onFail() {
                    if (activity?.isDestroyed == true && activity?.isFinishing == true) {
                        return
                    }
                    activity?.runOnUiThread(Runnable() {
                        try {
                            requestRecycleDataFailForConnect(isRefresh, tabType)
                        } catch (e: Exception) {

                        }
                    })
                }
            })
    }

    private fun requestConsultDataSuccess(dataBean: ConsultResponseBean.DataBean, isRefresh: Boolean) {
        val answering: List<ConsultResponseBean.DataBean.AnsweringBean> = dataBean.answering
        val completed: List<ConsultResponseBean.DataBean.CompletedBean> = dataBean.completed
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

    fun requestCommunityDataSuccess(communityList: List<CommunityResponseBean.DataBean>, isRefresh: Boolean) {
        activity?.runOnUiThread(Runnable() {
        })
    }

    /**
     * The refresh path empties talentDataList before adding the page, so overlapping refreshes
     * do not add the same page to the end of the list again.
     */
    fun requestRecommendDataSuccess(talentList: List<RecommendTalentListBean.DataBean>, isRefresh: Boolean) {
        if (talentList.isEmpty()) {
            if (isRefresh) {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showEmpty()
            } else {
                // Example: page 0 is loaded and load-more asks for page 1. If page 1 comes back
                // empty, the counter drops back to 0, so the next load-more asks for page 1 again.
                minusPageNumSafely()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } else {
            if (isRefresh) {
                talentDataList.clear()
            }
            // On load-more, the new page is added after the rows already shown.
            talentDataList.addAll(talentList)
            Log.i(TAG, "talentDataList：" + talentDataList.size)
            talentAdapter!!.notifyDataSetChanged()
            // A refresh ends the pull indicator and switches the status view from loading to
            // content. A load-more only ends the footer.
            if (isRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showContent()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * Steps the page number back after a failed or empty load, never below zero.
     */
    private fun minusPageNumSafely() {
        // Clamps at 0: with the counter at 0, the decrement gives -1, which the next check resets
        // to 0.
        currentPageNum--
        if (currentPageNum < 0) {
            currentPageNum = 0
        }
    }

    /**
     * After a failed refresh, the tab's list is emptied and its status view switches to error,
     * whose retry reloads the tab. After a failed load-more, the rows stay and only the page step
     * is undone. For tab types other than 1 and 2, a failed refresh only ends the pull indicator.
     */
    fun requestRecycleDataFailForConnect(isRefresh: Boolean, tabType: Int) {
        if (isRefresh) {
            when (tabType) {
                1 -> {
                    consultDataList.clear()
                    consultAdapter!!.notifyDataSetChanged()
                }
                2 -> {
                    talentDataList.clear()
                    talentAdapter!!.notifyDataSetChanged()
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            when (tabType) {
                1 -> requireView().findViewById<MultipleStatusView>(R.id.consultStatusView)
                    .showError()
                2 -> requireView().findViewById<MultipleStatusView>(R.id.talentStatusView).showError()
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Differs from the connection failure in two ways. The tab's list is cleared even on
     * load-more, and the refresh case shows the no-network view, whose retry opens login instead
     * of reloading.
     */
    private fun requestRecycleDataFailForUnlogin(isRefresh: Boolean, tabType: Int) {
        when (tabType) {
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
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            when (tabType) {
                1 -> requireView().findViewById<MultipleStatusView>(R.id.consultStatusView)
                    .showNoNetwork()
                2 -> requireView().findViewById<MultipleStatusView>(R.id.talentStatusView)
                    .showNoNetwork()
            }
        } else {
            minusPageNumSafely()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Resets the counter shared by all tabs whatever tabType is. Only tabs 1 and 2 have lists to
     * clear.
     */
    private fun clearOldData(tabType: Int) {
        currentPageNum = 0
        when (tabType) {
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
     * Routes child clicks in the expert list by view id. Each branch casts data to the bean type
     * that belongs to its view id.
     */
    private fun initTalentRecyclerView() {
        talentAdapter = NewHomeFragmentRecyclerViewAdapterA(talentDataList).apply {
            setOnCLickChildItemListener { viewId, data ->
                if (Global.isFastClick(800)) {
                    return@setOnCLickChildItemListener
                }
                when (viewId) {
                    R.id.btn_connect_voice -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----推荐达人连麦-----")
                        if (Global.isLogin(activity)) {
                            val bean: RecommendTalentListBean.DataBean = data as RecommendTalentListBean.DataBean
                            // The call price defaults to 600 when chat_price is null or 0. For
                            // example, 0 gives 600 while 900 stays 900. The price is passed on as
                            // a Double.
                            var price = 600
                            if (bean.chat_price != null) {
                                if (bean.chat_price != 0) {
                                    price = bean.chat_price
                                }
                            }
                            ExpertDetailActivity.getTalentChatStatusOpen(requireActivity(),
                                bean.expert_id,
                                bean.expert_avatar,
                                bean.expert_name,
                                price.toDouble(),
                                1)
                        } else {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                    R.id.rl_root_community -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----大家都在问或者我的问题-----")
                        // These rows can hold answering, completed or community beans. Each is
                        // routed by item_type to the matching detail screen: types 1 and 19 share
                        // one screen, and 7 and 8 share another. Unknown types show a toast asking
                        // the user to pull to refresh and try again.
                        if (data is ConsultResponseBean.DataBean.AnsweringBean) {
                            val bean: ConsultResponseBean.DataBean.AnsweringBean = data
                            when (bean.item_type) {
                                1, 19 -> {
                                    ConsultDetailActivity.start(activity, bean.order_id, 0)
                                }
                                2 -> {
                                    DiceConsultDetailActivity.start(activity, bean.order_id, 0)
                                }
                                7, 8 -> {
                                    AstroConsultDetailActivity.start(requireActivity(), bean.order_id, 0)
                                }
                                16 -> {
                                    Log.i(TAG, "-----clickItem: -----点击了-----手相预测-----")
                                    // Palm orders pass 1 as the last argument, where the other
                                    // consult screens get 0.
                                    PalmConsultDetailActivity.start(requireActivity(), bean.order_id, 1)
                                }
                                else -> {
                                    Toast.makeText(activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        } else if (data is ConsultResponseBean.DataBean.CompletedBean) {
                            val bean: ConsultResponseBean.DataBean.CompletedBean = data
                            when (bean.item_type) {
                                1, 19 -> {
                                    ConsultDetailActivity.start(activity, bean.order_id, 0)
                                }
                                2 -> {
                                    DiceConsultDetailActivity.start(activity, bean.order_id, 0)
                                }
                                7, 8 -> {
                                    AstroConsultDetailActivity.start(requireActivity(), bean.order_id, 0)
                                }
                                16 -> {
                                    Log.i(TAG, "-----clickItem: -----点击了-----手相预测-----")
                                    PalmConsultDetailActivity.start(requireActivity(), bean.order_id, 1)
                                }
                                else -> {
                                    Toast.makeText(activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        } else if (data is CommunityResponseBean.DataBean) {
                            // Community rows open the community versions of the detail screens,
                            // which take only the order id.
                            val bean: CommunityResponseBean.DataBean = data
                            when (bean.item_type) {
                                1, 19 -> {
                                    CommunityDetailActivity.start(activity, bean.order_id)
                                }
                                2 -> {
                                    DiceCommunityDetailActivity.start(activity, bean.order_id)
                                }
                                7, 8 -> {
                                    AstroCommunityDetailActivity.start(requireActivity(), bean.order_id)
                                }
                                16 -> {
                                    PalmCommunityDetailActivity.start(requireActivity(), bean.order_id)
                                }
                                else -> {
                                    Toast.makeText(activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        }
                    }
                    // Tapping the expert's header or nickname opens the expert page; a login is
                    // required.
                    R.id.rl_user_info, R.id.tv_consultant_nick_name -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----推荐达人item-----")
                        if (Global.isLogin(activity)) {
                            val bean: RecommendTalentListBean.DataBean = data as RecommendTalentListBean.DataBean
                            ExpertDetailActivity.launch(activity, bean.expert_id, bean.expert_avatar, 1, 0)
                        } else {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                    R.id.tv_tarotistPact -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----塔罗师公约-----")
                        startActivity(Intent(activity, TarotistPactActivity::class.java))
                    }
                    // My-consultation rows are keyed by question_id rather than order_id.
                    // Otherwise they are routed like the rows above.
                    R.id.rl_root_consult -> {
                        Log.i(TAG, "-----clickItem: -----点击了-----我的咨询-----")
                        val bean: MyConsultationBean = data as MyConsultationBean
                        when (bean.item_type) {
                            1, 19 -> {
                                ConsultDetailActivity.start(activity, bean.question_id, 0)
                            }
                            2 -> {
                                DiceConsultDetailActivity.start(activity, bean.question_id, 0)
                            }
                            7, 8 -> {
                                AstroConsultDetailActivity.start(requireActivity(), bean.question_id, 0)
                            }
                            16 -> {
                                Log.i(TAG, "-----clickItem: -----点击了-----手相预测-----")
                                PalmConsultDetailActivity.start(requireActivity(), bean.question_id, 1)
                            }
                            else -> {
                                Toast.makeText(activity, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)
            .layoutManager = CatchExceptionLayoutManager(activity)
        // Remembers the first visible item and its screen offset when scrolling stops
        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (recyclerView.layoutManager != null) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // An empty list has no child at index 0, so the listener returns
                            // before it touches the layout manager.
                            val c = recyclerView.getChildAt(0) ?: return
                            val layoutManager = recyclerView.layoutManager
                            currentPosition = layoutManager!!.getPosition(c)
                            c.getLocationOnScreen(outLocation)
                            // offset is the screen Y coordinate of that first child, not its
                            // offset inside the list.
                            offset = outLocation[1]
                            Log.i(TAG,
                                "----------onScrollStateChanged: -----当前的订单位置-----$currentPosition----------")
                        }

                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.talentRecyclerView).adapter = talentAdapter
    }

    private var columnCount = 2

    /**
     * Column count of the category grid, so five categories sit in each row.
     */
    val spanCount: Int = 5

    /**
     * The adapter wraps emotionExpertTypeList directly, and requestExpertTalkType refills that
     * list in place.
     */
    private fun initEmotionExpertTypeRecyclerview() {
        requireView().findViewById<RecyclerView>(R.id.emotionExpertTypeRecyclerview).layoutManager =
            GridLayoutManager(activity, spanCount)
        emotionExpertTypeAdapter = BaseRecyclerViewAdapter(emotionExpertTypeList)
        requireView().findViewById<RecyclerView>(R.id.emotionExpertTypeRecyclerview).adapter = emotionExpertTypeAdapter
        emotionExpertTypeAdapter?.setOnClickChildItemListener(object : BaseRecyclerViewAdapter.OnClickChildItemListener {
            override fun clickItem(viewId: Int, data: Any?) {
                // The bean is cast and logged before the 800 ms debounce check, so a dropped tap
                // still logs its index.
                val bean: GetEmotiontalentTypeResp.DataBean = data as GetEmotiontalentTypeResp.DataBean
                val index = bean.index
                Log.i(TAG, "-----点击-----$index")
                if (Global.isFastClick(800)) {
                    return
                }
                when (viewId) {
                    R.id.ll_emotion_root -> {
                        // Only taps on the row root open the expert list, which receives the
                        // category's index and name.
                        EmotionExpertListActivity.launch(activity, index, bean.name)
                    }
                }
            }
        })
    }

    /**
     * Opens AskQuestionsActivity whether the user query succeeds or fails; only an expired session
     * leads to a toast and the login screen instead. Each callback posts to the UI thread through
     * activity!!, which throws if the fragment has been detached by then.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any) {
                activity!!.runOnUiThread {
                    AskQuestionsActivity.launch(activity!!)
                }
            }

            override fun onLoginExpired() {
                activity!!.runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }

            override fun onFail() {
                activity!!.runOnUiThread {
                    AskQuestionsActivity.launch(activity!!)
                }
            }
        })
    }

    /**
     * EventBus delivers a MessageEvent here between registerEventBus in onViewCreated and
     * unregisterEventBus in onDestroy. Only code 1103 is handled, and its contentInt is passed to
     * changeTab.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.code == 1103) {
            Log.i(TAG, "-----UPDATE_HOME_TAB-----")
            changeTab(messageEvent.contentInt)
        }
    }

    private fun changeTab(index: Int) {
    }

    /**
     * The sign-in, reward and new-user dialogs live in companion fields, so they are dismissed and
     * nulled here along with the fragment's own festival dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        firstGuideDialog = null
        tarotH5ReportDialog = null
        if (majorFestivalActivityDialog != null) {
            majorFestivalActivityDialog!!.dismiss()
            majorFestivalActivityDialog = null
        }
        if (signDialog != null) {
            signDialog!!.dismiss()
            signDialog = null
        }
        rewardDialog?.dismiss()
        rewardDialog = null
        newUserDialog?.dismiss()
        newUserDialog = null
        unregisterEventBus()
    }

    /**
     * This version, called from dialogPriorityShow, leaves the decision to NewUserStateCallback.
     * When IS_ENTER_NEW_USER_FIRST is true, today's per-user key is written as true before it is
     * read back, so isTodayNewUser comes out true on that entry. Otherwise it reflects whatever
     * earlier calls stored for today.
     */
    fun getNewUserState(activity: Activity) {
        if (!Global.isOpen) {
            return
        }
        // The key joins today's date and the user id, so it changes every day.
        val key: String = DateUtils.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + Global.USER_ID
        val is_enter_new_user_first: Boolean =
            SPUtils.getBoolean(requireActivity(), "IS_ENTER_NEW_USER_FIRST", false)
        if (is_enter_new_user_first) {
            SPUtils.putBoolean(activity, key, true)
        }
        val isTodayNewUser: Boolean = SPUtils.getBoolean(activity, key, false)
        Log.i(TAG, "----is_enter_new_user_first-----$is_enter_new_user_first")
        Log.i(TAG, "----newUserKey-----$key")
        val userId = Global.USER_ID
        val newUserKey = "用户$userId-new_user"
        val showDialogData: Boolean =
            SPUtils.getBoolean(activity, newUserKey, true)
        // The callback receives the activity, this fragment, both keys and both flags computed
        // above.
        HttpUtils.getNewUserStateRequest(NewUserStateCallback(activity,
            isTodayNewUser,
            this,
            is_enter_new_user_first,
            key,
            newUserKey))
    }

    /**
     * Keeps two per-user flags that both default to true: new_user and new_user_chat_status. The
     * request is sent only while at least one of them is still true. The server's state 0 clears
     * the first flag and chat_state 1 clears the second. Example: a first visit sends the request,
     * a reply with state 0 and chat_state 1 clears both flags, and later calls skip the network
     * and set Global.chat_state to 1 locally.
     */
    fun getNewUserState() {
        if (!Global.isOpen) {
            return
        }
        if (Global.isLogin(activity)) {
            val newUserKey =
                "用户" + Global.USER_ID + "-new_user"
            val showDialogData: Boolean =
                SPUtils.getBoolean(activity, newUserKey, true)
            val newUserChatKey = "用户" + Global.USER_ID + "-new_user_chat_status"
            val showChatStatusData: Boolean =
                SPUtils.getBoolean(activity, newUserChatKey, true)
            if (showDialogData || showChatStatusData) {
                HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        activity?.runOnUiThread {
                            val dataBean: NewUserStateBean.Data = `object` as NewUserStateBean.Data
                            // Global.isNewUser and Global.chat_state are global state. They are
                            // updated first, and talentAdapter is redrawn afterwards.
                            Global.isNewUser = dataBean.state
                            Global.chat_state = dataBean.chat_state
                            talentAdapter?.notifyDataSetChanged()
                            if (dataBean.state == 0) {
                                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                                    View.GONE
                                // Storing false here means dialogPriorityShow takes the festival
                                // and sign-in path from now on.
                                SPUtils.putBoolean(activity, newUserKey, false)
                            } else if (dataBean.state == 1) {
                                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                                    View.GONE
                            }
                            if (dataBean.chat_state == 1) {
                                SPUtils.putBoolean(activity, newUserChatKey, false)
                            }
                        }
                    }

                    override fun onLoginExpired() {}
                    override fun onFail() {}
                })
            } else {
                // In this branch both stored flags are already false, so chat_state is set back to
                // 1 from storage.
                if (!SPUtils.getBoolean(activity, newUserChatKey, true)) {
                    Global.chat_state = 1
                    talentAdapter?.notifyDataSetChanged()
                }
            }
            if (SPUtils.getBoolean(activity, newUserKey, true)) {
                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                    View.GONE
            }
        } else {
            // Logged-out users are treated as chat_state 1.
            Global.chat_state = 1
            talentAdapter?.notifyDataSetChanged()
            requireView().findViewById<ImageView>(R.id.iv_new_user).visibility =
                View.GONE
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is guarded. The
     * matching unregister below is guarded the same way.
     */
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
}
