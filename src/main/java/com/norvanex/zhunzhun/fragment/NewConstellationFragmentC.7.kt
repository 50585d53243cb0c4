package com.norvanex.zhunzhun.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import c8.c

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA
import com.norvanex.zhunzhun.function.robotChat.RobotChatActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.OnlineVoiceRoomListActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import java.util.ArrayList

// Declared with the rest of this class and used here:
// fun hideMediumRiskViews()
// private fun registerEventBus()
// companion object Companion (getMinimumType, showSecondSureDialog)
class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener{

    private val TAG: String = NewConstellationFragmentC::class.java.simpleName

    private var rootView: View? = null

    /**
     * Both trace ids are lateinit. Clicking the daily or fortune entry before they are assigned
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var homeDailySignTraceId : String //首页daily-sign traceId
    private lateinit var homeFortuneTraceId : String //首页fortune traceId

    /** 新人福利状态值： 0 可领取， 其他 已使用*/
    private var newUserCouponState = 0

    private var isFortuneTestGroup : Boolean = false

    fun myUIWithArchive(hasData : Boolean){

        if (hasData) {
            requireView().findViewById<View>(R.id.layout_item_add_profile).gone()
            // The test group shows layout_luck_of_astrolabe2 and others show
            // layout_luck_of_astrolabe. Exactly one of the two is visible when an archive exists.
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
            // The bottom name is set only when there is no archive. The data path leaves whatever
            // text it already has.
            requireView().findViewById<TextView>(R.id.tv_bottom_name).text = "hello！CC"
            requireView().findViewById<View>(R.id.layout_item_add_profile).visible()
            // star and tips
            requireView().findViewById<LinearLayout>(R.id.ll_star_and_tips)?.apply {
                findViewById<TextView>(R.id.tv_star_tips)?.visible()
            }
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2).gone()
        }

        // This runs last on both paths, so the views it hides stay hidden even if the branches
        // above made them visible.
        hideMediumRiskViews()
    }

    override fun onClick(v: View?) {

        // When Global.isFastClick(1000) is true the click is dropped before any branch runs, so no
        // analytics or click report is sent for it either.
        if (Global.isFastClick(1000)) return

        // Each branch looks its view up again and compares it with v. The first match wins, and
        // comma-separated views share one branch. requireView() throws if the view is gone, so
        // this relies on clicks arriving only while the view exists.
        when(v){

            requireView().findViewById<RelativeLayout>(R.id.ll_bottomBtn) -> {//星盘 入口
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {//需要填写信息
                        // The Huawei package asks for confirmation through a dialog instead of
                        // opening the add-info page directly.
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
                        // The question text is built from the love, career and money progress bars
                        // of layout_luck_of_astrolabe, passed to getMinimumType in that order.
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
                        val mList = ActivityConfigManager.getInstance().getZCCActivityConfigBeanResp.data
                        // Finds the first config entry whose pkey is "residentNewFortune". Any
                        // later entry with the same key is ignored.
                        if (mList != null) for ((index, entity) in (mList as ArrayList<*>).withIndex()) {
                            if ("residentNewFortune" == (entity as GetZCCActivityConfigBeanResp.ZCCActivityBean).pkey) {
                                drawIndex = index
                                break
                            }
                        }
                        // With no matching entry the click ends here. The fortune analytics and
                        // click report above have already been sent, but nothing opens.
                        if (drawIndex == null || drawIndex < 0) return
                        (ActivityConfigManager.getInstance().getZCCActivityConfigBeanResp.data as ArrayList<*>).let {
                            (it[drawIndex] as GetZCCActivityConfigBeanResp.ZCCActivityBean).let { bean ->
                                MajorFestivalActivity.launch(requireContext(), bean.link_config.link_url, bean.color, bean.name, 2)
                            }
                        }
                    }
                }else {
                    val bean = LoginParamsBean()
                    // Tags the login with "luck" so the fortune entry can be told apart from other
                    // login sources.
                    bean.login_source = "luck"
                    LoginActivity.launch(activity, Gson().toJson(bean))
                }

            }

            requireView().findViewById<ImageView>(R.id.iv_new_user_tips) -> {//新客优惠 tips
                // The key includes USER_ID, so dismissing the tip is remembered per account, not
                // per device.
                SPUtils.putBoolean(activity, "iv_new_user_tips_${Global.USER_ID}", true)
                requireView().findViewById<ImageView>(R.id.iv_new_user_tips).gone()
            }

            requireView().findViewById<ImageView>(R.id.iv_daily),
            requireView().findViewById<LottieAnimationView>(R.id.iv_daily_lottie) -> {//daily任务 入口
                SensorsDataAnalysis.Universal_Click(TAG, "button_daily_checkin")
                ExposeClickReport.VajraPositionEntryClickReport("home_daily_sign", homeDailySignTraceId)
                if (Global.isLogin(activity)) {
                    // If dailyData is null, a logged-in click sends its reports but opens nothing.
                    ActivityConfigManager.getInstance().dailyData?.let {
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

            requireView().findViewById<RelativeLayout>(R.id.ll_checkForMoreTest) -> {//星盘流年

                // This entry checks only for complete profile info, not login state.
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

            requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_coupon_free) -> {//新人福利 领取
                SensorsDataAnalysis.ButtonClick_NewUser(TAG,"button_new_user_coupon")
                // Only state 0 opens the welfare page. Any other value shows the "resource used"
                // toast.
                if (newUserCouponState == 0)
                    NewcomerWelfareActivityA.launch(requireActivity(),1)
                else ToastUtils.showLong(R.string.resource_used)
            }

            requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free) -> {//新人福利 免费语音
                SensorsDataAnalysis.ButtonClick_NewUser(TAG,"button_free_voice_chat")
                // The event is posted only while the button shows str_new_comer_qushiyong. With
                // any other text the click is only reported.
                if (requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free).text ==
                    getString(R.string.str_new_comer_qushiyong))
                    // Posts the same MessageEvent(1110,1) as the "more consult" entry below.
                    c.f().t(MessageEvent(1110,1))
            }

            requireView().findViewById<TextView>(R.id.tv_add_profile) -> {//添加档案信息
                // With no attached activity, nothing happens, not even the analytics report.
                activity?.let {
                    SensorsDataAnalysis.ButtonClick_Fortune(TAG, "button_fortune")
                    // Opened for a result so that the added profile comes back to the host
                    // activity.
                    if (Global.isLogin(it)) AstrolabeAddInfoActivity.launchForResult(it, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                    else LoginActivity.launch(it, Gson().toJson(LoginParamsBean().also { bean -> bean.finishLogin = true; bean.backPrev = true }))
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
                c.f().t(MessageEvent(1110,1))
            }
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_constellation_new_c, container, false)
        // Runs on every view creation, not once per fragment instance.
        registerEventBus()

        return rootView
    }

}
