/*
 * Shows a paged list of recommended experts, a grid of emotion-expert categories and an activity
 * banner, and also drives a chain of pop-ups: new-user offer, daily sign-in, festival activities
 * and the test-report prompt. onViewCreated wires the views, registers for EventBus and runs
 * dialogPriorityShow. onResume and pull-to-refresh go through refreshTabData, which clears old
 * data and then sends HttpUtils requests. Their callbacks post back to the UI thread and feed the
 * success or failure handlers, which update the shared lists, adapters, status views and refresh
 * layout. A single currentPageNum is shared by every tab: refreshes reset it to 0, loadMoreData
 * raises it, and empty or failed loads lower it again. The companion object holds the static
 * dialogs and the sign-in helpers that other screens call with their own fragment and activity.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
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
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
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
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmConsultDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.function.qingsu.activity.EmotionExpertListActivity
import com.norvanex.zhunzhun.function.qingsu.adapter.BaseRecyclerViewAdapter
import com.norvanex.zhunzhun.function.qingsu.bean.GetEmotiontalentTypeResp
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

import kotlinx.android.synthetic.main.fragment_talk.*

import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The fragment is its own click listener for the two header views. It also subscribes to
 * MessageEvent through EventBus between onViewCreated and onDestroy.
 */
@Deprecated("")
class TalkFragment : Fragment(), View.OnClickListener {

    /**
     * Backs the category grid. requestExpertTalkType replaces its contents only when a non-empty
     * list arrives, so an empty response keeps the previous categories on screen.
     */
    private val emotionExpertTypeList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    private var emotionExpertTypeAdapter: BaseRecyclerViewAdapter? = null

    private var rootView: View? = null

    /**
     * Holds consultation entries in response order, with answering items first and completed items
     * after them. It is filled by requestConsultDataSuccess and emptied by the tab-1 branches of
     * the clear and failure handlers.
     */
    private val consultDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * This same list instance is handed to talentAdapter. Every clear/addAll here must therefore
     * be followed by notifyDataSetChanged for the list on screen to match.
     */
    private val talentDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Number of columns in the emotion-category grid built by initEmotionExpertTypeRecyclerview.
     */
    val spanCount = 5

    //当前选择的Tab类型
    private var currentTabType = 2

    /**
     * mTimer and mTask are set together by startTimer and cleared together by cancelTimer.
     * startTimer only schedules when both are null, so repeated calls never stack a second timer.
     */
    private var mTimer: Timer? = null
    private var mTask: TimerTask? = null

    //MyConsultationBean回答状态适配器
    private var consultAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    //RecommendTalentListBean占卜师数据适配器
    internal var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    //当前页数
    private var currentPageNum = 0
    /**
     * Page size sent with each recommended-expert request. The consultation request passes its own
     * size of 30 instead.
     */
    private var page_size = 20

    private var firstGuideDialog: FirstGuideDialog? = null
    private var tarotH5ReportDialog: TarotH5ReportDialog? = null

    private var majorFestivalActivityDialog: MajorFestivalActivityDialog? = null
    /**
     * currentPosition, offset and outLocation are written by the talent list's scroll listener
     * each time scrolling stops. outLocation is reused so no array is allocated per scroll event.
     */
    private var currentPosition = 0
    private var offset = 0
    private val outLocation = IntArray(2)

    private var columnCount = 2

    /**
     * Builds the expert list: the adapter wraps talentDataList and one child-click listener routes
     * by the clicked view id. The cast applied to the click payload depends on that id, so a row
     * layout must send the matching bean type. It touches talentRecyclerView, so it can run only
     * once the fragment view exists.
     */
    private fun initTalentRecyclerView() {
        talentAdapter = NewHomeFragmentRecyclerViewAdapterA(talentDataList)
        val talkFragment = this
        talentAdapter!!.setOnCLickChildItemListener { i, any ->
            if (!Global.isFastClick(800)) {
                when (i) {
                    R.id.tv_tarotistPact -> {
                        startActivity(
                            Intent(
                                talkFragment.activity,
                                TarotistPactActivity::class.java
                            )
                        )
                    }

                    R.id.btn_connect_voice -> {
                        // Starting a voice call needs a logged-in user; otherwise the login screen
                        // opens with default LoginParamsBean values serialized by Gson.
                        if (Global.isLogin(talkFragment.activity)) {
                            any as RecommendTalentListBean.DataBean
                            VoiceChatManager.expertVoiceProcess(
                                this.requireActivity(),
                                any.expert_id,
                                any.expert_avatar,
                                1
                            )
                        } else {
                            LoginActivity.launch(
                                talkFragment.activity,
                                Gson().toJson(LoginParamsBean())
                            )
                        }
                    }

                    R.id.rl_root_consult -> {
                        // 进入个人订单详情页面
                        any as MyConsultationBean
                        // item_type picks the detail screen. 1 or 19 opens ConsultDetailActivity,
                        // 2 the dice screen, 7 or 8 the astro screen, and 16 the palm screen,
                        // which alone gets 1 as its last argument. For example, item_type 19 with
                        // question_id q opens ConsultDetailActivity(q, 0); any other type shows
                        // the error toast.
                        if (any.item_type == 1 || any.item_type == 19) {
                            ConsultDetailActivity.start(
                                talkFragment.activity,
                                any.question_id,
                                0
                            )
                        } else if (any.item_type == 2) {
                            DiceConsultDetailActivity.start(
                                talkFragment.activity,
                                any.question_id,
                                0
                            )
                        } else if (any.item_type == 8 || any.item_type == 7) {
                            AstroConsultDetailActivity.start(
                                this.requireActivity(),
                                any.question_id,
                                0
                            )
                        } else if (any.item_type == 16) {
                            PalmConsultDetailActivity.start(
                                this.requireActivity(),
                                any.question_id,
                                1
                            )
                        } else {
                            Toast.makeText(
                                talkFragment.activity,
                                "服务器出现异常，请下拉刷新后重试！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    R.id.rl_root_community -> {
                        //根据数据类型跳转到不同的详情界面
                        if (any is ConsultResponseBean.DataBean.AnsweringBean) {
                            // 进入公共订单详情页面
                            any as ConsultResponseBean.AnswerBean
                            if (any.item_type == 1 || any.item_type == 19) {
                                ConsultDetailActivity.start(
                                    talkFragment.activity,
                                    any.order_id,
                                    0
                                )
                            } else if (any.item_type == 2) {
                                DiceConsultDetailActivity.start(
                                    talkFragment.activity,
                                    any.order_id,
                                    0
                                )
                            } else if (any.item_type == 8 || any.item_type == 7) {
                                AstroConsultDetailActivity.start(
                                    this.requireActivity(),
                                    any.order_id,
                                    0
                                )
                            } else if (any.item_type == 16) {
                                PalmConsultDetailActivity.start(
                                    this.requireActivity(),
                                    any.order_id,
                                    1
                                )
                            } else {
                                Toast.makeText(
                                    talkFragment.activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (any is ConsultResponseBean.DataBean.CompletedBean) {
                            // 进入公共订单详情页面
                            any as ConsultResponseBean.AnswerBean
                            if (any.item_type == 1 || any.item_type == 19) {
                                ConsultDetailActivity.start(
                                    talkFragment.activity,
                                    any.order_id,
                                    0
                                )
                            } else if (any.item_type == 2) {
                                DiceConsultDetailActivity.start(
                                    talkFragment.activity,
                                    any.order_id,
                                    0
                                )
                            } else if (any.item_type == 8 || any.item_type == 7) {
                                AstroConsultDetailActivity.start(
                                    this.requireActivity(),
                                    any.order_id,
                                    0
                                )
                            } else if (any.item_type == 16) {
                                PalmConsultDetailActivity.start(
                                    this.requireActivity(),
                                    any.order_id,
                                    1
                                )
                            } else {
                                Toast.makeText(
                                    talkFragment.activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (any is CommunityResponseBean.DataBean) {
                            // 进入交流订单详情页面
                            if (any.item_type == 1 || any.item_type == 19) {
                                CommunityDetailActivity.start(
                                    talkFragment.activity,
                                    any.order_id
                                )
                            } else if (any.item_type == 2) {
                                DiceCommunityDetailActivity.start(
                                    talkFragment.activity,
                                    any.order_id
                                )
                            } else if (any.item_type == 8 || any.item_type == 7) {
                                AstroCommunityDetailActivity.start(
                                    this.requireActivity(),
                                    any.order_id
                                )
                            } else if (any.item_type == 16) {
                                PalmCommunityDetailActivity.start(
                                    this.requireActivity(),
                                    any.order_id
                                )
                            } else {
                                Toast.makeText(
                                    talkFragment.activity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Both the user-info row and the avatar open the expert detail page for the
                    // row's expert, again only after a login check.
                    R.id.rl_user_info, R.id.tv_avatar -> {
                        // 进入占卜师详情页面
                        if (Global.isLogin(talkFragment.activity)) {
                            any as RecommendTalentListBean.DataBean
                            ExpertDetailActivity.launch(
                                talkFragment.activity,
                                any.expert_id,
                                any.expert_avatar,
                                1,
                                0
                            )
                        } else {
                            LoginActivity.launch(
                                talkFragment.activity,
                                Gson().toJson(LoginParamsBean())
                            )
                        }
                    }

                    else -> {
                    }
                }
            }
        }
        talentRecyclerView.layoutManager = CatchExceptionLayoutManager(activity)
        // On SCROLL_STATE_IDLE (0) it records the adapter position of the first attached child and
        // that child's top edge in screen coordinates. getChildAt(0) is null for an empty list,
        // and the listener then returns without touching the fields.
        var recycleListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //停止滑动
                if (recyclerView.layoutManager != null && newState == 0) {
                    //获取第一个可见的view
                    val item = recyclerView.getChildAt(0) ?: return
                    val layoutManager = recyclerView.layoutManager
                    currentPosition = layoutManager!!.getPosition(item)
                    //获取该item的top值
                    item.getLocationOnScreen(outLocation)
                    // outLocation[1] is the y coordinate on the whole screen, not relative to the
                    // RecyclerView, so the value includes status bar and header heights.
                    offset = outLocation[1]
                }
            }
        }
        talentRecyclerView.addOnScrollListener(recycleListener)
        talentRecyclerView.adapter = talentAdapter
    }

    /**
     * Sets up a 5-column grid bound to emotionExpertTypeList. A tap on a cell root opens
     * EmotionExpertListActivity with that category's index and name. The payload cast runs before
     * the debounce check, so every click must carry a GetEmotiontalentTypeResp.DataBean.
     */
    private fun initEmotionExpertTypeRecyclerview() {
        emotionExpertTypeRecyclerview.layoutManager =
            GridLayoutManager(activity, spanCount)
        emotionExpertTypeAdapter = BaseRecyclerViewAdapter(emotionExpertTypeList)
        emotionExpertTypeRecyclerview.adapter = emotionExpertTypeAdapter
        emotionExpertTypeAdapter?.setOnClickChildItemListener(object :
            BaseRecyclerViewAdapter.OnClickChildItemListener {
            override fun clickItem(id: Int, any: Any?) {
                any as GetEmotiontalentTypeResp.DataBean
                val index = any.index
                if (!Global.isFastClick(800L)) {
                    when (id) {
                        R.id.ll_emotion_root -> {
                            EmotionExpertListActivity.launch(activity, index, any.name)
                        }
                    }
                }

            }

        })
    }

    /**
     * Inflates fragment_talk without attaching it to the container, because the fragment manager
     * attaches the returned view. The synthetic view properties used elsewhere resolve against
     * this view, so they only work after this returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_talk, container, false)
        return rootView
    }

    private fun changeTab(index: Int) {
    }

    /**
     * Members here are static and shared by every instance and by other screens. Callers pass in
     * the fragment and activity the dialogs should use, and the dialogs held here outlive any
     * single fragment until onDestroy clears them.
     */
    companion object {

        val TAG: String = TalkFragment::class.java.simpleName

        //登录后跳转的目标页面
        @JvmField
        var toTarot = "tarot"
        @JvmField
        var toPalm = "Palm"
        @JvmField
        var toNewUser = "newUser"
        /**
         * These replace today's date only when Global.isOpenDateSelect is true. checkDate is used
         * for sign-in queries (showSignDialog, checkIfShowSignDialog), and signDate for the
         * sign-in submitted from pageClick's bottom button.
         */
        var checkDate = "2021-06-28"
        var signDate = "2021-06-28"

        /**
         * Static dialog references. Each show method dismisses the previous instance before
         * replacing it, so at most one of each kind is held.
         */
        var newUserDialog: AlertDialog? = null
        var rewardDialog: NewDailyAttendanceRewardDialog? = null
        var signDialog: SevenAccumulativeSignDialog? = null

        /**
         * Dims the activity window to 0.3 alpha and shows the new-user offer. The tarot and palm
         * images open their flows, or, when logged out, show a toast and open login with channel
         * "showNewUserDialog" and the matching to_page. The dialog cannot be cancelled by back or
         * an outside tap, so its three buttons are the only way out, and each of them restores
         * alpha 1 first.
         */
        fun showNewUserDialog(activity: Activity, newUserCouponIds: Long) {
            setBackgroundAlpha(activity, 0.3f)

            val inflate =
                LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_new2, null)
            // An earlier offer dialog is dismissed before the field is overwritten, so it is not
            // left on screen without a reference.
            newUserDialog?.dismiss()
            newUserDialog = AlertDialog.Builder(activity)?.setView(inflate)?.create()
            inflate.findViewById<ImageView>(R.id.iv_tarot)
                .setOnClickListener {
                    newUserDialog?.dismiss()
                    setBackgroundAlpha(activity, 1f)
                    if (!Global.isLogin(activity)) {
                        ToastUtils.show(
                            activity,
                            "请登录后使用新人优惠~"
                        )
                        val loginParamsBean =
                            LoginParamsBean()
                        loginParamsBean.channel = "showNewUserDialog"
                        loginParamsBean.to_page = TalkFragment.toTarot
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(loginParamsBean)
                        )
                    } else {
                        AskQuestionsActivity.launch(activity)
                    }
                }
            inflate.findViewById<ImageView>(R.id.iv_palm)
                .setOnClickListener {
                    newUserDialog?.dismiss()
                    setBackgroundAlpha(activity, 1f)
                    if (!Global.isLogin(activity)) {
                        ToastUtils.show(
                            activity,
                            "请登录后使用新人优惠~"
                        )
                        val loginParamsBean =
                            LoginParamsBean()
                        loginParamsBean.channel = "showNewUserDialog"
                        loginParamsBean.to_page = TalkFragment.toPalm
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(loginParamsBean)
                        )
                    } else {
                        PalmistryPredictionMainActivity.launch(activity)
                    }
                }
            inflate.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener {
                    newUserDialog?.dismiss()
                    setBackgroundAlpha(activity, 1f)
                }
            newUserDialog?.setCancelable(false)
            newUserDialog?.setCanceledOnTouchOutside(false)
            newUserDialog?.show()
            //设置弹框尺寸
            AskQuestionsActivity.setCustomAttribute(
                newUserDialog,
                activity
            )
        }

        /**
         * Reads the window's layout params, changes alpha and assigns them back. The reassignment
         * is what makes the window apply the new value. A null activity leaves lp null, and the !!
         * then throws.
         */
        fun setBackgroundAlpha(activity: Activity?, bgAlpha: Float) {
            val lp = activity?.window?.attributes
            lp!!.alpha = bgAlpha
            activity?.window?.attributes = lp
        }

        /**
         * Replaces any current reward dialog with a new one on the given activity, which must be
         * non-null. The star coin amount is set after show(). Clicks go to a
         * RewardDialogClickListener built from the same fragment, activity and opened values.
         */
        fun showRewardDialog(
            star: Int,
            fragment: Fragment?,
            activity: Activity?,
            opened: Boolean
        ) {

            rewardDialog?.dismiss()
            rewardDialog = NewDailyAttendanceRewardDialog(
                activity!!,
                R.style.TrasnsparentNoBackDimBgDialog
            )
            rewardDialog?.setOnClickItemListener(
                RewardDialogClickListener(
                    fragment,
                    activity,
                    opened
                )
            )
            rewardDialog?.show()
            rewardDialog?.setStarCoin(star)
        }

        /**
         * Queries sign-in results with 0 as the second argument, using checkDate when date
         * selection is on and otherwise today as yyyy-MM-dd. Everything the caller passed goes to
         * SignDialogHttpCallback, which receives the response.
         */
        fun showSignDialog(
            fragment: Fragment?,
            activity: Activity?,
            opened: Boolean,
            isUnfinishedRequestCanReExecute: Boolean = true
        ) {
            HttpUtils.getAccumulativeSigninResult(
                if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"),
                0,
                SignDialogHttpCallback(
                    fragment,
                    activity,
                    opened,
                    isUnfinishedRequestCanReExecute
                )
            )
        }

        /**
         * Same endpoint as showSignDialog, but it passes 1 and a date chosen by the caller.
         * pageClick uses this to submit a sign-in for today or for a specific day's entry.
         */
        fun signin(
            fragment: Fragment?,
            activity: Activity?,
            opened: Boolean,
            signDate: String,
            isClickTheBigButton: Boolean = true
        ) {
            HttpUtils.getAccumulativeSigninResult(
                signDate,
                1,
                SigninHttpCallback(
                    fragment,
                    activity,
                    opened,
                    signDate,
                    isClickTheBigButton
                )
            )
        }

        /**
         * Handles taps on the sign dialog. Page 0 is the bottom button, and pages 2 and 5 sign for
         * day 2 or 5 (signinInfos index 1 or 4), but only when that entry exists and its
         * rewardState is 2. For example, page 5 with 4 entries returns at once; with 7 entries and
         * signinInfos[4].rewardState == 2 it calls signin with that entry's date and
         * isClickTheBigButton false. All other pages do nothing.
         */
        fun pageClick(
            page: Int,
            data: GetAccumulativeSigninResultBean.Data?,
            fragment: Fragment?,
            activity: Activity?,
            opened: Boolean
        ) {
            when (page) {
                0 -> {
                    // The branch depends on the exact hint text. The sign-now text submits a
                    // sign-in, the already-signed text does nothing, and any other text closes the
                    // dialog and opens the member center.
                    if (signDialog?.getBottombuttonHint() == "立即签到") {
                        val date =
                            if (Global.isOpenDateSelect) signDate else DateUtils.getCurrentTime(
                                "yyyy-MM-dd"
                            )
                        signin(
                            fragment,
                            activity,
                            opened,
                            date,
                            true
                        )
                    } else if (signDialog?.getBottombuttonHint() != "已签到") {
                        signDialog?.dismiss()
                        MemberCenterActivity.launch(activity)
                    }
                }

                1 -> {
                }

                2 -> {
                    //第2天可领取时提交签到
                    if (data == null || data!!.signinInfos.size < 2 || data!!.signinInfos[1].rewardState != 2) {
                        return
                    }
                    signin(
                        fragment,
                        activity,
                        opened,
                        data!!.signinInfos[1].date,
                        false
                    )
                }

                3 -> {
                }

                4 -> {
                }

                5 -> {
                    //第5天可领取时提交签到
                    if (data == null || data!!.signinInfos.size < 5 || data!!.signinInfos[4].rewardState != 2) {
                        return
                    }
                    signin(
                        fragment,
                        activity,
                        opened,
                        data!!.signinInfos[4].date,
                        false
                    )
                }

                else -> {
                }
            }
        }

    }

    /**
     * Cancels both the timer and its task and nulls them, so a later startTimer can create fresh
     * ones. Both must be non-null when this runs, or the !! throws.
     */
    private fun cancelTimer() {
        mTimer!!.cancel()
        mTimer = null
        mTask!!.cancel()
        mTask = null
    }

    /**
     * Chooses which dialog path a logged-in user takes. A stored new_user flag of false leads to
     * the festival dialogs and the sign-in check. The flag defaults to true, so a user with no
     * stored value takes the server path through getNewUserState(activity).
     */
    private fun dialogPriorityShow() {
        val newUserStateKey = "用户${Global.USER_ID}-new_user"
        val newUserState = SPUtils.getBoolean(activity, newUserStateKey, true)
        val newUserDialogKey = "${DateUtils.getCurrentTime("yyyy-MM-dd")}-new-user-dialog_${Global.USER_ID}"
        val hadShowDialog = SPUtils.getBoolean(activity, newUserDialogKey, false)
        if (Global.isLogin(activity)) {
            if (!newUserState) {
                getMajorFestivalInfo()
                checkIfShowSignDialog()
            } else {
                getNewUserState(requireActivity())
            }
            // This runs after getNewUserState(activity) has already read IS_ENTER_NEW_USER_FIRST
            // synchronously, so that call still sees the old value before it is reset here.
            SPUtils.putBoolean(activity, "IS_ENTER_NEW_USER_FIRST", false)
        }
    }

    /**
     * Gated by Global.isOpen. On a first entry, today's per-user dialog key is marked shown before
     * it is read. hadShowDialog then comes out true and is passed to
     * TalkFragmentNewUserStateCallback with both keys, so the callback can handle the dialog and
     * update the stored state.
     */
    fun getNewUserState(activity: Activity) {
        if (!Global.isOpen) {
            return
        }
        val newUserKey = "${DateUtils.getCurrentTime("yyyy-MM-dd")}-new-user-dialog_${Global.USER_ID}"
        val is_enter_new_user_first =
            SPUtils.getBoolean(requireActivity(), "IS_ENTER_NEW_USER_FIRST", false)

        if (is_enter_new_user_first) {
            SPUtils.putBoolean(activity, newUserKey, true)
        }

        val hadShowDialog = SPUtils.getBoolean(activity, newUserKey, false)
        // The SharedPreferences values are read now; the network callback receives them as
        // captured values rather than reading them again.
        HttpUtils.getNewUserStateRequest(
            TalkFragmentNewUserStateCallback(
                activity,
                hadShowDialog,
                this,
                is_enter_new_user_first,
                newUserKey,
                "用户${Global.USER_ID}-new_user"
            )
        )
    }

    /**
     * Called on every resume. When both stored flags are already false (not a new user and chat
     * status settled), it sets Global.chat_state to 1 locally and skips the network. Both flags
     * default to true, so the first run for a user always queries the server.
     */
    fun getNewUserState() {
        if (!Global.isOpen) {
            return
        }
        if (Global.isLogin(activity)) {
            val key = "用户${Global.USER_ID}-new_user"
            val newUserState = SPUtils.getBoolean(activity, key, true)
            val chatStatusKey = "用户${Global.USER_ID}-new_user_chat_status"
            val chatStatus = SPUtils.getBoolean(activity, chatStatusKey, true)
            if (!newUserState && !chatStatus) {
                if (!SPUtils.getBoolean(activity, chatStatusKey, true)) {
                    Global.chat_state = 1
                    talentAdapter?.notifyDataSetChanged()
                }
            } else {
                //向后台请求新用户状态
                HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
                    override fun onSuccess(any: Any?) {
                        // The UI work is posted to the main thread, because it touches Global
                        // state read by the adapter and also the iv_new_user view.
                        activity?.runOnUiThread {
                            val data = any as NewUserStateBean.Data
                            Global.isNewUser = data.state
                            Global.chat_state = data.chat_state
                            talentAdapter?.notifyDataSetChanged()
                            // Server state 0 stores new_user false and chat_state 1 stores the
                            // chat flag false. For example, a reply of state 0 with chat_state 1
                            // writes both keys, and the next onResume takes the local branch
                            // without a request.
                            if (data.state == 0) {
                                iv_new_user.visibility = View.GONE
                                SPUtils.putBoolean(activity, key, false)
                            } else if (data.state == 1) {
                                iv_new_user.visibility = View.GONE
                            }
                            if (data.chat_state == 1) {
                                SPUtils.putBoolean(activity, chatStatusKey, false)
                            }
                        }
                    }

                    override fun onFail() {
                    }

                    override fun onLoginExpired() {
                    }
                })
            }
            if (SPUtils.getBoolean(activity, key, true)) {
                iv_new_user.visibility = View.GONE
            } else {
                iv_new_user.visibility = View.GONE
            }
        } else {
            // Logged-out users always get chat_state 1, and the adapter is refreshed so the rows
            // pick it up.
            Global.chat_state = 1
            talentAdapter?.notifyDataSetChanged()
            iv_new_user.visibility = View.GONE
        }
    }

    /**
     * Asks for sign info at most once per user per day. The key "<userId>-<date>-dialog" is built
     * with the same date as the request, and is handed to CheckSignDialogCallback.
     */
    internal fun checkIfShowSignDialog() {
        if (!Global.isOpen) {
            return
        }
        if (Global.isLogin(activity)) {
            // The key uses the same date choice as the request below. With date selection on, the
            // test date and the once-a-day key therefore always agree.
            val key = "${Global.USER_ID}-${if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime(
                "yyyy-MM-dd"
            )}-dialog"
            val hadShowDialog = SPUtils.getBoolean(activity, key, false)
            if (!hadShowDialog) {
                //请求签到信息
                HttpUtils.getAccumulativeSigninResult(
                    if (Global.isOpenDateSelect) checkDate else DateUtils.getCurrentTime(
                        "yyyy-MM-dd"
                    ),
                    0,
                    object : HttpUtils.HttpCallback {
                        override fun onSuccess(any: Any?) {
                            // The response and the key go to CheckSignDialogCallback through
                            // Global.whenActivityEnable. Any exception thrown while handing them
                            // over is swallowed, so a bad response does not crash the fragment.
                            try {
                                Global.whenActivityEnable(
                                    this@TalkFragment,
                                    activity, true, CheckSignDialogCallback(
                                        any,
                                        this@TalkFragment,
                                        key
                                    )
                                )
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

    //存在塔罗H5测试报告时弹框提示
    private fun judgeIfHaveTarotH5Report() {
        // HAD_SHOW_TAROT_H5_REPORT gates the request. It is set true only when reports exist and
        // the dialog is shown, and set false on an empty list, failure or expired login, so a
        // later call asks again.
        if (Global.isLogin(activity)) {
            val hadShowTarotH5Report = SPUtils.getBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", false)
            if (!hadShowTarotH5Report) {
                HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
                    override fun onSuccess(any: Any?) {
                        // UI work is skipped when the activity is gone or finishing, because the
                        // dialog needs a live activity window.
                        if (activity != null && !activity!!.isFinishing) {
                            activity!!.runOnUiThread {
                                val data = (any as TarotH5IndentBeanResp).data
                                if (data!!.isNotEmpty()) {
                                    SPUtils.putBoolean(activity, "HAD_SHOW_TAROT_H5_REPORT", true)
                                    tarotH5ReportDialog =
                                        TarotH5ReportDialog(activity!!, R.style.TrasnsparentBgDialog)
                                    // Any handled tap closes the dialog; only i == 1 goes on to
                                    // the report list.
                                    tarotH5ReportDialog!!.setOnClickItemListener { i ->
                                        if (!Global.isFastClick(500L)) {
                                            tarotH5ReportDialog!!.dismiss()
                                            if (i == 1) {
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


    /**
     * Taps within 500 ms of the previous one are ignored. Views are matched by identity against
     * the synthetic properties. The daily-attendance entry opens the sign dialog (opened true) and
     * the new-user icon opens the welfare page; both send logged-out users to login first.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        if (!Global.isFastClick(500L)) {
            when (v) {
                tv_dailyAttendance -> {
                    if (Global.isLogin(activity)) {
                        showSignDialog(this, activity, true, true)
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                iv_new_user -> {
                    if (Global.isLogin(activity)) {
                        NewcomerWelfareActivity.launch(requireActivity())
                    } else {
                        val loginParamsBean =
                            LoginParamsBean()
                        loginParamsBean.channel = "showNewUserDialog"
                        loginParamsBean.to_page = TalkFragment.toNewUser
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(loginParamsBean)
                        )
                    }
                }
            }
        }
        // Both analytics helpers record the click even when the debounce dropped it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"")
    }

    /**
     * Only these two header views use the fragment as their click listener; every other click is
     * handled by adapter or status-view listeners.
     */
    private fun setViewsOnClick() {
        tv_dailyAttendance.setOnClickListener(this)
        iv_new_user.setOnClickListener(this)
    }

    /**
     * signDialog, rewardDialog and newUserDialog are static and outlive this fragment, so they are
     * dismissed and released here. Only the festival dialog among the instance dialogs is dismissed.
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
        signDialog?.dismiss()
        signDialog = null
        rewardDialog?.dismiss()
        rewardDialog = null
        newUserDialog?.dismiss()
        newUserDialog = null
        // Balances registerEventBus from onViewCreated. Both calls check isRegistered, so an extra
        // call on either side does nothing.
        unregisterEventBus()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        refreshTabData(0)
        refreshTabData(2)
        refreshTabData(3)
        getNewUserState()
        Handler().postDelayed(Runnable { if (Global.isLogin(activity)) {} }, 1200)
    }

    fun requestCommunityDataSuccess(communityList: List<CommunityResponseBean.DataBean>, isRefresh: Boolean) {
        activity?.runOnUiThread {
        }
    }

    /**
     * An empty answering-plus-completed result shows the empty view on refresh, or rolls back the
     * page number on load-more. Non-empty data replaces the list on refresh and is appended on
     * load-more, with answering items always ahead of completed ones within a batch.
     */
    private fun requestConsultDataSuccess(data: ConsultResponseBean.DataBean, isRefresh: Boolean) {
        val answering = data.answering
        val completed = data.completed
        if (answering.isEmpty() && completed.isEmpty()) {
            if (isRefresh) {
                consultStatusView.showEmpty()
                refreshLayout.finishRefresh()
            } else {
                //恢复页数
                minusPageNumSafely()
                refreshLayout.finishLoadMore()
            }
        } else {
            if (isRefresh) {
                consultDataList.clear()
                consultDataList.addAll(answering)
                consultDataList.addAll(completed)
                consultAdapter!!.notifyDataSetChanged()
                refreshLayout.finishRefresh()
                consultStatusView.showContent()
            } else {
                consultDataList.addAll(answering)
                consultDataList.addAll(completed)
                consultAdapter!!.notifyDataSetChanged()
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Network failure handling by tab (1 = consultations, 2 = experts). A failed refresh clears
     * that tab's list and shows its error view, whose retry reloads the tab. A failed load-more
     * keeps the loaded items and only undoes the page increment.
     */
    fun requestRecycleDataFailForConnect(isRefresh: Boolean, tabType: Int) {
        if (isRefresh) {
            when (tabType) {
                2 -> {
                    talentDataList.clear()
                    talentAdapter!!.notifyDataSetChanged()
                }
                1 -> {
                    consultDataList.clear()
                    consultAdapter!!.notifyDataSetChanged()
                }
            }
            refreshLayout.finishRefresh()
            when (tabType) {
                2 -> {
                    talentStatusView.showError()
                }
                1 -> {
                    consultStatusView.showError()
                }
            }
        } else {
            minusPageNumSafely()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Unlike the connection failure, this clears the tab's list on load-more as well. On refresh
     * it shows the no-network view, whose retry button opens login (see initMultipleStatusView).
     */
    private fun requestRecycleDataFailForUnlogin(isRefresh: Boolean, tabType: Int) {
        when (tabType) {
            2 -> {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
            }
            1 -> {
                consultDataList.clear()
                consultAdapter!!.notifyDataSetChanged()
            }
        }
        if (isRefresh) {
            refreshLayout.finishRefresh()
            when (tabType) {
                2 -> {
                    talentStatusView.showNoNetwork()
                }
                1 -> {
                    consultStatusView.showNoNetwork()
                }
            }
        } else {
            minusPageNumSafely()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Undoes the increment made by loadMoreData and never goes below zero. For example, a
     * load-more that raised the page 1→2 and failed brings it back to 1, while a value of 0 stays
     * 0.
     */
    private fun minusPageNumSafely() {
        currentPageNum--
        if (currentPageNum < 0) {
            currentPageNum = 0
        }
    }

    /**
     * 获取情感倾诉专家的类型
     */
    private fun requestExpertTalkType() {
        // The callback casts the result to a list of category beans without a check. An empty list
        // leaves the current categories in place, and failures are ignored, so the grid keeps
        // whatever it last showed.
        HttpUtils.getEmotionExpertType(this, activity, true, object : HttpUtils.HttpCallback {
            override fun onSuccess(any: Any?) {
                val list: MutableList<GetEmotiontalentTypeResp.DataBean> =
                    any as MutableList<GetEmotiontalentTypeResp.DataBean>
                if (list.isNotEmpty()) {
                    emotionExpertTypeList.clear()
                    emotionExpertTypeList.addAll(list)
                    emotionExpertTypeAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * On refresh the list is cleared before addAll, so only the latest response is shown. On
     * load-more it appends the next page.
     */
    fun requestRecommendDataSuccess(talentList: List<RecommendTalentListBean.DataBean>, isRefresh: Boolean
    ) {
        // An empty load-more page rolls the counter back, so the next load-more asks for the same
        // page again. For example, if page 3 comes back empty the counter returns to 2, and the
        // next pull requests 3.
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
            if (isRefresh) {
                talentDataList.clear()
            }
            talentDataList.addAll(talentList)
            talentAdapter!!.notifyDataSetChanged()
            if (isRefresh) {
                refreshLayout.finishRefresh()
                talentStatusView.showContent()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Returns a new list without item_type 16 entries and leaves the input untouched. For example,
     * types [1, 16, 2] give [1, 2], and empty input gives a new empty list.
     */
    private fun filterPalmType(resp: List<CommunityResponseBean.DataBean> ): List<CommunityResponseBean.DataBean> {
        if (resp.isEmpty()){
            return ArrayList()
        }
        val res : MutableList<CommunityResponseBean.DataBean> = ArrayList()
        resp.forEach {
            if (it.item_type != 16){
                res.add(it)
            }
        }
        return res
    }

    /**
     * The page number is a parameter captured at call time, so the request uses the value the
     * caller saw even if the field changes before the reply. Every callback hops to the UI thread
     * and swallows exceptions, which covers cast failures and views that no longer exist.
     */
    private fun requestRecommendTalentData(isRefresh: Boolean, currentPageNum: Int, tabType: Int) {
        HttpUtils.getRecommendTalkTalentList(
            true,
            currentPageNum,
            page_size,
            "",
            object : HttpUtils.HttpCallback {
                override fun onSuccess(any: Any?) {
                    activity?.apply {
                        // The early return happens only when the activity reports both destroyed
                        // and finishing.
                        if (isDestroyed && isFinishing) {
                            return
                        }
                    }
                    activity?.runOnUiThread {
                        try {
                            requestRecommendDataSuccess(
                                any as ArrayList<RecommendTalentListBean.DataBean>,
                                isRefresh
                            )
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFail() {
                    activity?.apply {
                        if (isDestroyed && isFinishing) {
                            return
                        }
                    }
                    activity?.runOnUiThread {
                        try {
                            requestRecycleDataFailForConnect(isRefresh, tabType)
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onLoginExpired() {
                    activity?.apply {
                        if (isDestroyed && isFinishing) {
                            return
                        }
                    }
                    activity?.runOnUiThread {
                        try {
                            // An expired login clears stored user data first, then shows the
                            // no-network state, whose retry leads to login.
                            Global.clearUserData(activity)
                            requestRecycleDataFailForUnlogin(isRefresh, tabType)
                        } catch (e: Exception) {
                        }
                    }
                }
            })
    }

    /**
     * Logged-in users get consultations for the current field page with a page size of 30 and the
     * "all" filter. An expired login toasts before clearing the list. Logged-out users get the
     * no-network view at once, and the refresh or load-more animation is closed to match
     * isRefresh.
     */
    private fun requestConsultData(isRefresh: Boolean, tabType: Int) {
        if (Global.isLogin(activity)) {
            HttpUtils.getMyConsultations(activity, Global.USER_ID, 3, "all", currentPageNum, 30,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(any: Any?) {
                        activity?.apply {
                            if (isDestroyed && isFinishing) {
                                return
                            }
                        }
                        activity?.runOnUiThread {
                            try {
                                requestConsultDataSuccess(
                                    any as ConsultResponseBean.DataBean,
                                    isRefresh
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onFail() {
                        activity?.apply {
                            if (isDestroyed && isFinishing) {
                                return
                            }
                        }
                        activity?.runOnUiThread {
                            try {
                                requestRecycleDataFailForConnect(isRefresh, tabType)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    override fun onLoginExpired() {
                        activity?.apply {
                            if (isDestroyed && isFinishing) {
                                return
                            }
                        }
                        activity?.runOnUiThread {
                            try {
                                AbScreenUtils.showToast(
                                    Global.getContext(),
                                    "登录信息过期，请重新登录!"
                                )
                                requestRecycleDataFailForUnlogin(isRefresh, tabType)
                            } catch (e: Exception) {
                            }
                        }
                    }
                })
        } else {
            consultStatusView.showNoNetwork()
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * clearOldData runs first and resets the shared page number for any tab, so refreshing one tab
     * restarts paging for all of them. Only tabs 2 and 3 send a request here. The default argument
     * is currentTabType, which starts at 2.
     */
    private fun refreshTabData(tabType: Int = currentTabType) {
        //每次刷新后都得把原来的数据给清空
        clearOldData(tabType)
        when (tabType) {
            2 -> {
                talentStatusView.showLoading()
                requestRecommendTalentData(true, currentPageNum, tabType)

            }
            3 -> {
                requestExpertTalkType()
            }
        }
    }

    /**
     * Resets currentPageNum to 0 and empties the list for tab 1 or 2. Tab 2 needs talentAdapter
     * (set in initTalentRecyclerView) and tab 1 needs consultAdapter, because both are used with
     * !!.
     */
    private fun clearOldData(tabType: Int) {
        currentPageNum = 0
        when (tabType) {
            2 -> {
                talentDataList.clear()
                talentAdapter!!.notifyDataSetChanged()
            }
            1 -> {
                consultDataList.clear()
                consultAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Content is disabled while refreshing, so rows cannot be tapped while their list is being
     * cleared and reloaded. A pull reloads the banner, resets paging via tab 0, reloads experts
     * and checks for an app update. Auto load-more calls loadMoreData when the list nears its end.
     */
    private fun initSmartRefreshLayout() {
        refreshLayout.setDisableContentWhenRefresh(true)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout? ->
            requestBannerData()
            refreshTabData(0)
            refreshTabData(2)
            //检查版本更新
            VersionManager.update(requireActivity())
        }
        refreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout? ->
            loadMoreData()
        }
    }

    /**
     * The banner view is cast to its generic type without a check. The hosting context must be a
     * MainActivity, since it is cast to one to attach the banner's lifecycle observer.
     */
    private fun setBannerData(zCCBannerList: MutableList<GetZCCActivityConfigBeanResp.ZCCActivityBean>) {
        (banner as Banner<GetZCCActivityConfigBeanResp.ZCCActivityBean, BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>>)
            .setAdapter(TalkFragmentBannerAdapter(zCCBannerList, this))
            .addBannerLifecycleObserver(context as MainActivity)
            .setIndicator(MyCircleIndicator(context))
    }

    /**
     * A failure replaces the cached config with an empty response. A success stores the response,
     * sorts its data in place and rebuilds the shared should-show list. The banner is shown only
     * when that list is non-empty and the fragment still has a view; otherwise its visibility is
     * left unchanged.
     */
    private fun requestBannerData() {
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback {
            override fun onFail() {
                ActivityConfigManager.instance.getZCCActivityConfigBeanResp =
                    GetZCCActivityConfigBeanResp()
            }

            override fun onLoginExpired() {
            }

            override fun onSuccess(any: Any?) {
                activity?.apply {
                    if (isDestroyed && isFinishing) {
                        return
                    }
                }
                activity?.runOnUiThread {
                    //存储数据，获取当前可用的数据
                    ActivityConfigManager.instance.getZCCActivityConfigBeanResp = any as GetZCCActivityConfigBeanResp
                    val getZCCActivityConfigBeanResp =
                        ActivityConfigManager.instance.getZCCActivityConfigBeanResp
                    // The sort is in place on the cached response, so other readers of
                    // ActivityConfigManager see the same order.
                    Collections.sort(getZCCActivityConfigBeanResp.data)
                    //同时应该清空之前缓存的集合数据
                    ActivityConfigManager.instance.getShouldShowBanner().clear()
                    // Keeps only entries whose banner_position exists and whose is_show equals
                    // "是". For example, entries with is_show "是", null and "否" leave only the
                    // first.
                    for (i in getZCCActivityConfigBeanResp.data.indices) {
                        if (getZCCActivityConfigBeanResp.data[i].banner_position == null
                            || getZCCActivityConfigBeanResp.data[i].banner_position!!.is_show != "是"
                        ) {
                            //banner不存在或者不显示就直接跳过
                            continue
                        } else if (getZCCActivityConfigBeanResp.data[i].banner_position!!.is_show == "是") {
                            ActivityConfigManager.instance.getShouldShowBanner().add(
                                getZCCActivityConfigBeanResp.data[i]
                            )
                        }
                    }
                    if (!ActivityConfigManager.instance.getShouldShowBanner().isNullOrEmpty() && view != null) {
                        setBannerData(ActivityConfigManager.instance.getShouldShowBanner())
                        banner.visibility = View.VISIBLE
                    }
                }

            }

        })
    }

    /**
     * 加载更多
     */
    private fun loadMoreData() {
        // The page is raised before the request. The empty and failure handlers lower it again,
        // and only tab 2 sends a request here.
        currentPageNum++
        when (currentTabType) {
            2 -> {
                requestRecommendTalentData(false, currentPageNum, currentTabType)
            }
        }
    }

    /**
     * Shows festival dialog i from ZCCDialogList, and every handled click moves on to i + 1. An
     * index past the end ends the chain, so two configured dialogs show as 0, then 1, then stop at
     * 2. The field keeps only the newest dialog, so onDestroy dismisses that one.
     */
    private fun showMajorFestivalDialog(i: Int) {
        if (i <= ActivityConfigManager.instance.ZCCDialogList.size - 1) {
            val zccActivityBean =
                ActivityConfigManager.instance.ZCCDialogList[i]
            majorFestivalActivityDialog = MajorFestivalActivityDialog(
                requireActivity(),
                R.style.TrasnsparentBgDialog
            )
            majorFestivalActivityDialog!!.setOnClickItemListener { id ->
                majorFestivalActivityDialog!!.dismiss()
                when (id) {
                    1 -> {
                        //点击图片，进入相应的界面
                        showMajorFestivalDialog(i + 1)
                        if (Global.isLogin(context)) {
                            MajorFestivalActivity.launch(
                                requireActivity(),
                                zccActivityBean.link_config.link_url,
                                zccActivityBean.color,
                                zccActivityBean.name,
                                1
                            )
                        } else {
                            LoginActivity.launch(
                                context as MainActivity?,
                                Gson().toJson(LoginParamsBean())
                            )
                        }
                    }
                    0 -> {
                        //展示下一个活动弹框
                        showMajorFestivalDialog(i + 1)
                    }
                }
            }
            majorFestivalActivityDialog!!.show()
            // Festival info is applied after show(). dialog_position must be non-null, or the !!
            // throws.
            majorFestivalActivityDialog!!.setFestivalInfo(zccActivityBean.dialog_position!!.image_url, zccActivityBean.color)
        }
    }

    /**
     * 判断是否显示主流节日活动弹框
     */
    fun getMajorFestivalInfo() {
        val key =
            "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID
        val hadShowMajorFestivalDialog = SPUtils.getBoolean(activity, key, false)
        if (Global.isLogin(activity)) {
            if (!hadShowMajorFestivalDialog) {
                //先判断是否存在可以展示的活动，如果存在，则进行展示
                if (!ActivityConfigManager.instance.ZCCDialogList.isNullOrEmpty()) {
                    SPUtils.putBoolean(
                        activity,
                        key, true
                    )
                    showMajorFestivalDialog(0)
                }
            }
        }
    }

    /**
     * All init steps touch synthetic views, so they run here rather than in onCreateView. The
     * adapters and refresh layout must exist before onResume calls refreshTabData, which uses
     * talentAdapter with !!. The banner first shows any should-show list cached from an earlier
     * requestBannerData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        initMultipleStatusView()
        initSmartRefreshLayout()
        initTalentRecyclerView()
        initEmotionExpertTypeRecyclerview()
        setViewsOnClick()

        //检查版本更新
        VersionManager.update(requireActivity())

        dialogPriorityShow()
        banner.visibility = View.GONE
        if (!ActivityConfigManager.instance.getShouldShowBanner().isNullOrEmpty()) {
            setBannerData(ActivityConfigManager.instance.getShouldShowBanner())
            banner.visibility = View.VISIBLE
        }
        val newUserKey = "用户${Global.USER_ID}-new_user"
        if (SPUtils.getBoolean(activity, newUserKey, true)) {
            iv_new_user.visibility = View.GONE
        } else {
            iv_new_user.visibility = View.GONE
            SPUtils.putBoolean(activity, newUserKey, false)
        }

        // Daily attendance is hidden whenever Global.isHuaWeiPkg() returns true and shown
        // otherwise.
        if (Global.isHuaWeiPkg()) {
            tv_dailyAttendance.visibility = View.GONE
        } else {
            tv_dailyAttendance.visibility = View.VISIBLE
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(
            this,
            view,
            savedInstanceState
        )

    }

    /**
     * Both success and failure open AskQuestionsActivity, and only an expired login leads to the
     * login screen. Each branch uses activity!!, so the fragment must still be attached when the
     * reply arrives.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(any: Any?) {
                activity!!.runOnUiThread {
                    AskQuestionsActivity.launch(activity!!)
                }
            }

            override fun onFail() {
                activity!!.runOnUiThread {
                    AskQuestionsActivity.launch(activity!!)
                }
            }

            override fun onLoginExpired() {
                activity!!.runOnUiThread {
                    AbScreenUtils.showToast(
                        Global.getContext(),
                        "登录信息过期，请重新登录!"
                    )
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    private fun registerEventBus() {
        // The check lets registration run again after the view is recreated, without EventBus
        // rejecting a duplicate subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * With the default thread mode EventBus calls this on the posting thread. Only code 1103 is
     * handled, and its contentInt is passed to changeTab as a tab index.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        //切换分页指令
        if (messageEvent.code == 1103) {
            changeTab(messageEvent.contentInt)
        }
    }

    /**
     * 初始化MultipleStatusView的重试点击
     */
    private fun initMultipleStatusView() {
        // Both status views share one rule. Error retry reloads that view's tab, and no-network
        // retry opens login, because no-network is the state shown for logged-out or expired
        // sessions. Analytics record the tap even when the debounce drops it.
        var talkFragment = this
        consultStatusView.setOnRetryClickListener { view ->
            if (!Global.isFastClick(500L)) {
                when (view.id) {
                    R.id.error_retry_view -> refreshTabData(1)
                    R.id.no_network_retry_view -> LoginActivity.launch(
                        talkFragment.activity,
                        Gson().toJson(LoginParamsBean())
                    )
                    else -> {
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
        talentStatusView
            .setOnRetryClickListener { view ->
                if (!Global.isFastClick(500L)) {
                    when (view.id) {
                        R.id.error_retry_view -> refreshTabData(2)
                        R.id.no_network_retry_view -> LoginActivity.launch(
                            talkFragment.activity,
                            Gson().toJson(LoginParamsBean())
                        )
                        else -> {
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ThinkingDataAutoTrackHelper.trackViewOnClick(view)
            }
    }

    /**
     * Timer.schedule runs the task on the timer's own background thread, first immediately and
     * then every 1000 ms. Because of the null check, a second call while a timer is running does
     * nothing until cancelTimer clears both fields.
     */
    private fun startTimer() {
        if (mTimer == null && mTask == null) {//如果计时器和任务都为null，那么启动计时器
            mTimer = Timer()
            mTask = TalkFragmentStartTimerTask()
            mTimer!!.schedule(mTask, 0, 1000)//立即执行，之后每1000ms执行一次
        }
    }


    /**
     * Show/hide transactions do not trigger onResume, and this override only forwards the hidden
     * flag to the analytics helpers, so the fragment's data is not refreshed when it is shown
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

}
