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

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener ,
    ObservableScrollView.ScrollViewListener{

    companion object {
        const val REFRESH_PAGE_UI = 1601
        const val REFRESH_NEW_USER_ITEM_UI = 1602
        const val REFRESH_VOICE_ROOM_LIST_UI = 1603
        const val REMOVE_VOICE_ROOM_LIST_UI = 1604
        const val REFRESH_FLOATING_BANNER = 1605
        const val REFRESH_CONSTELLATION_LIST_UI = 1606

        val TAG: String = NewConstellationFragmentC::class.java.simpleName
    }

    private var STATE_GET_LUCK_OF_TRANSIT = 0 // 获取运势状态
    private var STATE_GET_SIGN_IN_DATA = 0
    /**
     * Takes one of the three values below: 0 not logged in, 1 no user info, 2 has user info.
     */
    private var STATE_BOTTOM_BTN = 0  // 底部按钮状态 0 1 2
    private var STATE_BOTTOM_BTN_UNLOGIN = 0
    private var STATE_BOTTOM_BTN_NOUSERINFO = 1
    private var STATE_BOTTOM_BTN_HASUSERINFO = 2

    private var offset = 0
    private var report_type = 2
    private var report_list : ArrayList<ReportBean> = ArrayList()
    private var transit_type = 0
    private var channel  = "NewConstellationFragmentC"
    private var listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener? = null
    private var luckList : MutableList<GetLuckOfTransitBeanResp.LuckList> = ArrayList()
    private var starList : MutableList<GetLuckOfTransitBeanResp.StarData> = ArrayList()
    private val scoreList : MutableList<GetDailyFortuneSummaryBean.ScoreBean> = ArrayList()

    // adapter
    private var adapter: NewConstellationFragmentAdapterA? = null
    private var talentAdapter : NewHomeFragmentRecyclerViewAdapterA ? = null     // 内容流
    private var voiceRoomListAdapter : VoiceRoomListAdapter ? = null     // 语聊房
    private var newVoiceRoomListAdapter : NewVoiceRoomListAdapter ? = null     // 语聊房

    private var answerBannerAdapter: BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
    private var floatBannerAdapter: BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
    private var astrolabeProgressAdapter: AstrolabeProgressAdapter? = null
    private var astrolabeProgressAdapter2: AstrolabeProgressAdapter2? = null
    private var talentExposeUtil: RecyclerViewExposeUtil? = null
    private var voiceRoomExposeUtil: RecyclerViewExposeUtil? = null
    private var isFirstRecharge = false
    private var currentSelectTab = 0
    private var starAdapter: StarAdapter? = null
    private var remain_time = 0L
    private var voiceRoomList: ArrayList<VoiceRoomListBean.DataBean> = ArrayList()  // 语聊房
    private var newUserCouponState = 0
    var isFirstLuckLoad = true     // 第一次加载
    private var isLandingTestGroup = false // 落地页实验组
    private var isVoiceRoomGroup = false // 语聊房实验组
    private var isFortuneTestGroup = false // 运势模块A/B实验组
    private var isNeedRefreshZhunHomeIcon = false // 准准星页是否需要刷新homeIcon
    private var homeIconDetails: MutableList<HomeIconInfoBean.Data.HomeIconDetails> =
        ArrayList()
    private var rootView: View? = null
    // 底部上滑相关
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var isSlideUpTriggered = false
    /**
     * Resolved on first use from context, so it must first be read while the fragment is attached.
     */
    private val mTouchSlop: Int by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }
    /**
     * Trace ids are taken once, when the fragment is constructed.
     */
    internal var homeDailySignTraceId = ExposeManager.getInstance().uuid
    private var homeFortuneTraceId = ExposeManager.getInstance().uuid
    private var isScrollToTop = false
    private var newUserTimer: CountDownTimer? = null
    private var currentPosition: Int = 0

    // 语聊房页码
    private var voiceRoomCurrentPageNum = 0
    // 上报过的语聊房列表
    private var voiceRoomExposedTraceIDSet: MutableSet<String> = LinkedHashSet()
    private var talentExposedTraceIDSet: MutableSet<String> = LinkedHashSet()
    // 语聊房每页数量
    private var voice_room_page_size = 20
    // 戳 的 底部数据
    private var talentDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    private var talentType: Int = 6
    private val outLocation = IntArray(2)
    private var pageVersion: String = ""
    private val PAGE_MAX_SIZE = 10

    /**
     * Clears the slide flag so the next upward drag can trigger again. It also finishes the
     * pending load-more and scrolls both the scroll view and the refresh layout back to the top.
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



    /**
     * Captured once at construction in yyyy-MM-dd form. The code here never updates it, so it
     * stays on the creation day.
     */
    private var date: String = DateUtils.getCurrentTime("yyyy-MM-dd")

    private val answerBannerList: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()




    private fun getAppHomeIconInfo(withoutCache: Boolean ) {
        // Only hits the network when forced or when no icons are loaded yet. Otherwise the current
        // list is kept and no callback runs.
        if (withoutCache || homeIconDetails.size <= 0){
            // Pre-increment, so the first request gets id 1 and every later call supersedes all
            // earlier ones. The callbacks pass this id to canUpdateHomeIconUi so a late response
            // from an older request can be dropped.
            val requestId = ++homeIconRequestId
            RetrofitUtils.getAppHomeIconInfo(object : RetrofitHttpCallback {
                override fun onSuccess(t: Any?) {
                        if (!canUpdateHomeIconUi(requestId)) {
                            Log.d(TAG, "getAppHomeIconInfo onSuccess: 丢弃过期响应 requestId=$requestId current=$homeIconRequestId viewNull=${view == null}")
                            return
                        }

                    setAppHomeIconUI(t as HomeIconInfoBean.Data)
                    // The flag is cleared only on success. Fail and login-expired paths show the
                    // cached copy but leave it set, so a later refresh can try again.
                    isNeedRefreshZhunHomeIcon = false
                }

                override fun onFail() {
                    if (!canUpdateHomeIconUi(requestId)) {
                        return
                    }
                    // Falls back to the JSON last stored under KEY_APPHOMEICONINFO. An empty
                    // string means nothing is cached and the icons stay as they are.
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

    private fun getLuckOfTransit(
        name: String,
        desc: String,
        spData: String,
        text1: String?,
        text2: String?,
        checkTimes: Int,
        isTomorrow: Boolean
    ) {
        // Loading is shown first. Every branch below then calls setPageInfo, with null when the
        // user isn't logged in, info is incomplete or the request fails.
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()

        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            ?.findViewById<TextView>(R.id.tv_user_name)?.text = name

        // Needs both a login and complete user info. Otherwise the page is filled with null
        // straight away and no request is made.
        if (Global.isLogin(context) &&
            Global.hadAllInfo(context)
        ) {
            RetrofitUtils.getDailyFortuneSummary(getActivity(), object : RetrofitHttpCallback {
                override fun onFail() {
                    try {
                        // The response can arrive after the fragment has left. The try block also
                        // absorbs the IllegalStateException that requireView() throws once the
                        // view is gone.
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
                        // The page is reset to its empty state before the user data is cleared.
                        setPageInfo(null)
                        Global.clearUserData(activity)
                        ToastUtils.showLong("登录过期，请重新登录！")
                    } catch (e: Exception) {
                    }
                }

                override fun onSuccess(t: Any?) {
                    // Set before the removing/detached check, so it flips to false even when this
                    // response is then discarded.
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
                        TAG
                    }
                }
            })
        } else {
            setPageInfo(null)
        }
    }


    internal fun hideMediumRiskViews() {
        Log.d(TAG, "hideMediumRiskViews: isMediumRisk = ${isMediumRisk()}")
        // Nothing is hidden unless the user is medium risk. Views hidden on an earlier call are
        // not shown again here.
        if (!isMediumRisk()) return
        // 中风险时隐藏推荐位与运营入口
        runCatching {
            requireView().findViewById<ImageView?>(R.id.iv_daily)?.gone()
            requireView().findViewById<LottieAnimationView?>(R.id.iv_daily_lottie)?.gone()
            requireView().findViewById<Banner?>(R.id.constellation_banner)?.gone()
            requireView().findViewById<Banner?>(R.id.answer_banner)?.gone()

            requireView().findViewById<View?>(R.id.layout_item_add_profile)?.gone()
            // 隐藏首充 banner
            requireView().findViewById<LottieAnimationView?>(R.id.float_first_recharge)?.gone()
            requireView().findViewById<View?>(R.id.layout_voice_room_list)?.gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.gone()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2)?.gone()

            // 隐藏悬浮 banner 所在容器
            requireView().findViewById<Banner?>(R.id.float_banner)?.parent?.let {
                (it as? View)?.gone()
            }
        }
    }



    private fun initAppHomeIconRecyclerView(homeIconPlace :Int) {
        requireView().findViewById<ConstellationFunctionsView>(R.id.layout_constrllation_function1)
            ?.setDataList(homeIconPlace, homeIconDetails)
        requireView().findViewById<ConstellationFunctionsView>(R.id.layout_constrllation_function1)
            ?.setConstellationFunctionListener(object : ConstellationFunctionListener {
                override fun onItemClick(item: HomeIconInfoBean.Data.HomeIconDetails, position: Int) {
                    // Icons with no link do nothing, not even click tracking.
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
                    // A logged-out user is sent to login with default params, and the icon's link
                    // is not opened afterwards.
                    if (Global.isLogin(getContext())) {
                        JumpClickActivity.decodeLink(requireActivity(), item.link_url)
                    } else {
                        LoginActivity.launch(
                            getActivity(),
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }

                override fun onScrollStateChanged(index: Int) {
                    updatePageIndicator(index)
                }
            })

        // The indicator shows only when icons exceed PAGE_MAX_SIZE (10). With 10 icons it is
        // hidden, with 11 it is shown.
        if (homeIconDetails.size>PAGE_MAX_SIZE){
            requireView().findViewById<LinearLayout>(R.id.ll_page_indicator).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_page_indicator).visibility = View.GONE
        }

        // Resets the indicator to the first page after new data is set.
        updatePageIndicator(0)
    }


}
