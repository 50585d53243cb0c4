package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.events.RefreshAbEvent
import com.norvanex.zhunzhun.events.RefreshHomeArchiveEvent
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomABTest
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.youth.banner.Banner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    companion object {
        val TAG: String = NewConstellationFragmentC::class.java.simpleName

        fun dayForWeek(): Int {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.DAY_OF_WEEK)
        }
    }

    // 标记滑动到顶部
    var isScrollToTop: Boolean = false

    private var rootView: View? = null

    var voiceRoomCurrentPageNum = 0

    private var voiceRoomExposeUtil: RecyclerViewExposeUtil? = null
    private var talentExposeUtil: RecyclerViewExposeUtil? = null

    private var voiceRoomListAdapter: VoiceRoomListAdapter? = null
    private var voiceRoomList = ArrayList<VoiceRoomListBean.DataBean>()

    private var isFirstLuckLoad = true

    private var newUserTimer: CountDownTimer? = null

    // 布局事件处理，例如添加点击事件监听器
    private fun setViewsOnClick() {
        // 取消视频嵌套
        constellationBanner.run {
            // An empty listener still makes the banner clickable, so taps on it are consumed here
            // and do nothing.
            setOnClickListener {
            }
        }
        // AI对话
        llAiChat.run {
            setOnClickListener {
                startActivity(Intent(activity, AIDialogueActivity::class.java))
                TalkingdataUtils.trackEvent("AIDialogueActivity")
                StringBuilder().append("AIDialogueActivity")
            }
        }
        // 已有档案
        llCheckForMoreInfo.setOnClickListener {
            mainActivity.goProfileTab(true)
        }
        // 新建档案
        tvAddProfile.setOnClickListener {
            mainActivity.goProfileTab(false)
        }
        // 查看档案
        llCheckForMoreTest.setOnClickListener {
            mainActivity.goProfileTab(false)
        }
        refreshIcon.run {
            setOnClickListener {
                // liveRoomType 2 requests room type 2; every other value falls back to type 1.
                if (AbTestManager.liveRoomType == 2) {
                    MultiplexUtils.getSimultaneousTalkRoom(2, true)
                } else {
                    MultiplexUtils.getSimultaneousTalkRoom(1, true)
                }
            }
        }
    }

    // 加载数据
    private fun setDataPageInfo(isRefresh: Boolean) {
        if(isRefresh){
            // The two branches differ only in this flag: a refresh marks today's lucky load as not
            // the first, a non-refresh marks it as the first.
            DateUtils.todayIsFirstLoadLucky = false
            getLuckOfTransit(
                if (StringUtils.isEmpty(Global.getNickName())) {
                    var sex = "女".equals(Global.getSex(),true)
                    if (sex) "她" else "他"
                } else {
                    // Names longer than 6 characters are cut to the first 6 plus "...", e.g.
                    // "abcdefgh" becomes "abcdef...".
                    if (Global.getNickName()!!.length >6) {
                        var nickName = Global.getNickName().substring(0,6)
                        nickName += "..."
                        nickName
                    } else {
                        Global.getNickName()
                    }
                },
                DateUtils.currentDate,
                DateUtils.currentTimeAll,
                Global.getBirthSolar(),
                Global.getBirthSolar()!!.replace(" ","-"),
                0,  // isCompare 0不对比
                isCompare = false
            )
        } else {
            DateUtils.todayIsFirstLoadLucky = true
            getLuckOfTransit(
                if (StringUtils.isEmpty(Global.getNickName())) {
                    var sex = "女".equals(Global.getSex(),true)
                    if (sex) "她" else "他"
                } else {
                    if (Global.getNickName()!!.length >6) {
                        var nickName = Global.getNickName().substring(0,6)
                        nickName += "..."
                        nickName
                    } else {
                        Global.getNickName()
                    }
                },
                DateUtils.currentDate,
                DateUtils.currentTimeAll,
                Global.getBirthSolar(),
                Global.getBirthSolar()!!.replace(" ","-"),
                0,  // isCompare 0不对比
                isCompare = false
            )
        }
    }


    fun refreshData(isPull: Boolean = false) {
        // Paging restarts from the first page before the lists are reloaded.
        voiceRoomCurrentPageNum = 0
        ssdLandingABTest()
        changeTab(true)
        // Event 1606 reloads the talent list and, depending on the voice room test, the voice room
        // list.
        EventBus.getDefault().post(AnyEvent(1606))
        getAppHomeIconInfo(true)
    }


    @RequiresApi(Build.VERSION_CODES.N)
    override fun onResume() {
        super.onResume()
        val refreshAbEvent = EventBus.getDefault().getStickyEvent(RefreshAbEvent::class.java)
        getAppHomeIconInfo(isNeedRefreshZhunHomeIcon)
        ssdFortuneABTest()
        requireView().findViewById<View>(R.id.ll_star).visibility = View.VISIBLE
        // 内流消息开启
        InnerMessageManager.startInnerMessageShow(requireActivity(), parentFragmentManager)
        StringBuilder().append("dayForWeek：").append(dayForWeek())
        StringBuilder().append("-----onResume-----SESSION_ID：").append(SplashActivity.SESSION_ID)
        // A null login result counts as logged out.
        val hasLogin = Global.isLogin(activity) ?: false
        if (hasLogin) {
            setDataPageInfo(isFirstLuckLoad)
            getReviewResultData()
            getBotConfigInfoData()
        } else {
            // Logged-out users get a fixed placeholder name and location so the fortune section
            // still has data to show.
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
        EventBus.getDefault().post(AnyEvent(1601, 0))
        EventBus.getDefault().postSticky(MessageEvent(110901, 0))
        // The stay start is recorded only when it is still zero, so later resumes keep the first
        // start time.
        if (MainActivity.needStay && MainActivity.stayStartTime == 0L) {
            MainActivity.stayStartTime = System.currentTimeMillis()
        }
        setFloatBannerData()
        if (isScrollToTop) {
            // The scroll reset happens once; the flag is cleared so the next resume keeps the
            // user's position.
            requireView().findViewById<NestedScrollView>(R.id.scrollView)?.scrollTo(0,0)
            isScrollToTop = false
        }
        refreshSlideBottom()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @RequiresApi(Build.VERSION_CODES.N)
    fun onEvent(event: Any) {
        if (event is UpdateToSignedPageEvent) {
            updateToSignedPage()
        } else if (event is AnyEvent) {
            val anyEvent = event as AnyEvent
            when (anyEvent.state) {
                1601 -> {
                    refreshAiBotUI(anyEvent.unlock_type)
                    // Sticky events are removed once handled so they are not delivered again when
                    // this subscriber registers later.
                    EventBus.getDefault().removeStickyEvent(event)
                }
                1603 -> {
                    "onEvent: REFRESH_VOICE_ROOM_LIST_UI---${anyEvent.isContent}"
                    getOnlineVoiceRoomListData(if (anyEvent.isContent.toString().isNotEmpty()) anyEvent.isContent!! else  true)
                    EventBus.getDefault().removeStickyEvent(event)
                }
                1606 -> {
                    requestRecommendTalentData()
                    VoiceRoomABTest.getABTestState { isShowRefresh ->
                        "onEvent: REFRESH_CONSTELLATION_LIST_UI--VoiceRoomABTest---$isShowRefresh"
                        // When the test allows it, the refresh is handed on to the voice room list
                        // by posting 1603. Otherwise the pull-to-refresh spinner is closed here.
                        if (isShowRefresh) {
                            EventBus.getDefault().post(AnyEvent(1603,true))
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                    }
                    EventBus.getDefault().removeStickyEvent(event)
                }
                1605 -> {
                    //刷新浮动广告位
                    ActivityConfigManager.getInstance().getZCCActivityConfig(object : ActivityConfigManager.getZCCActivityConfigCallBack {
                        override fun onResult() {
                            setFloatBannerData()
                        }
                    })
                    EventBus.getDefault().removeStickyEvent(event)
                }
                1604 -> {
                    //删除指定频道的语音房数据
                    val channel = anyEvent.content as String
                    // 寻找要删除的对象的索引
                    var removeIndex = -1
                    // Only the first room whose channel matches is removed; later duplicates stay.
                    for (i in voiceRoomList.indices) {
                        if (voiceRoomList[i].channel == channel) {
                            removeIndex = i
                            break
                        }
                    }
                    // 如果找到对象，删除它
                    if (removeIndex != -1) {
                        voiceRoomList.removeAt(removeIndex)
                        // 更新RecyclerView的适配器
                        voiceRoomListAdapter?.notifyItemRemoved(removeIndex)
                        // 更新其余对象的位置
                        voiceRoomListAdapter?.notifyItemRangeChanged(removeIndex, voiceRoomList.size)
                    }
                    // An empty list still shows the room section, but in its empty state instead
                    // of hiding it.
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
                    hideMediumRiskViews()
                    EventBus.getDefault().removeStickyEvent(event)
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshAbEvent(event: RefreshAbEvent) {
        "onRefreshAbEvent: liveRoomType=${AbTestManager.liveRoomType}, refreshHomeIcon=${event.refreshHomeIcon}"
        if (AbTestManager.liveRoomType == 1) {
            initNewVoiceRoomRecyclerView()
        } else {
            initVoiceRoomRecyclerView()
        }
        // The flag is stored before the view check, so onResume can still use it if the view does
        // not exist yet.
        isNeedRefreshZhunHomeIcon = event.refreshHomeIcon
        if (event.refreshHomeIcon) {
            // With no view the sticky event is not removed, so it stays available to later
            // subscribers.
            if (view == null) {
                return
            }
            getAppHomeIconInfo(true)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshArchive(refreshHomeArchiveEvent: RefreshHomeArchiveEvent) {
        changeTab(true)
        refreshData(true)
    }

    override fun onPause() {
        super.onPause()
        InnerMessageManager.stopInnerMessageShow()
        // Banners are stopped while the page is not visible.
        requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).stop()
        requireView().findViewById<Banner<*, *>>(R.id.answer_banner).stop()
        requireView().findViewById<Banner<*, *>>(R.id.float_banner).stop()
        StringBuilder().append("-----onPause-----SESSION_ID：").append(SplashActivity.SESSION_ID)
        if (newUserTimer != null) {
            // The new-user countdown is cancelled and dropped on pause.
            newUserTimer?.cancel()
        }
        newUserTimer = null

        if (MainActivity.needStay) {
            // The stay end time only moves forward, never back to an earlier value.
            if (System.currentTimeMillis() > MainActivity.stayEndTime) {
                MainActivity.stayEndTime = System.currentTimeMillis()
            }
        }
        // Any pending load-more is ended as failed so the footer does not stay in loading state
        // after leaving.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
    }

    private fun ssdLandingABTest() {
        try {
            getAbTestCtrl(SSD_ZHUNZHUN_LANDING,
                onSuccess = { liveRoomType ->
                    run {
                        Log.d("链路命中AB测试1.1", SSD_ZHUNZHUN_LANDING + " 链路命中_静默登录=" + liveRoomType.toString())
                        liveRoomType.haveApplet?.landingPageId?.let {
                            // A refresh is posted only when the landing page id actually changes;
                            // the new id is stored either way.
                            if (AbTestManager.haveApplet != it) {
                                EventBus.getDefault().post(AnyEvent(EventMessContent.REFRESH_ZHUN_SHARE_APPLET))
                            }
                            AbTestManager.haveApplet = it
                        }
                    }
                },
                onFailure = {},
            )
        } catch (e: Exception) {
            // Failures of the A/B request setup are logged and do not stop the page from loading.
            e.hint().loge(TAG)
        }
    }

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

    private fun ssdFortuneABTest() {
        try {
            getAbTestCtrl(SSD_LUCKY,
                onSuccess = { isAbTestCtrl ->
                    run {
                        Log.d("ssdFortuneABTest", SSD_ZHUNZHUN_LANDING + " ssdFortuneABTest=" + isAbTestCtrl.toString())
                    }
                },
                onFailure = {},
            )
        } catch (e: Exception) {
            e.hint().loge(TAG)
        }
    }

    private fun ssdVoiceRoomABTest() {
        try {
            getAbTestCtrl(SSD_ZHUNZHUN_VOICE_ROOM,
                onSuccess = { liveRoomType ->
                    run {
                        Log.d("链路命中AB测试1.1", SSD_ZHUNZHUN_VOICE_ROOM + " 链路命中=" + liveRoomType.toString())
                    }
                },
                onFailure = {},
            )
        } catch (e: Exception) {
            e.hint().loge(TAG)
        }
    }

    fun refreshAiBotUI(unlock_type: Int) {
        // The AI chat entry is shown only for unlock_type 1 and hidden for every other value.
        if (unlock_type == 1) {
            requireView().findViewById<RelativeLayout>(R.id.ll_ai_chat).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_ai_chat).visibility = View.GONE
        }
    }

    private var isNeedRefreshZhunHomeIcon: Boolean = false

    // 获取业务线APP配置信息
    private var homeIconRequestId = 0
    /**
     * Each call takes a new request id, and both the cached render and the network callback drop
     * their result unless the id is still the latest. Only the most recent call can update the
     * icons, and a slow earlier response cannot overwrite a newer one.
     */
    private fun getAppHomeIconInfo(isRefreshData: Boolean) {
        Log.i(TAG, "getAppHomeIconInfo: isRefreshData=$isRefreshData, needRefresh=$isNeedRefreshZhunHomeIcon")
        homeIconRequestId++
        val finalHomeIconRequestId = homeIconRequestId
        val string = SPUtils.getString(context, KEY_APPHOMEICONINFO, "")
        if (!TextUtils.isEmpty(string)) {
            // The cached JSON is drawn first so icons appear at once. The network result below may
            // draw them a second time with fresher data.
            runOnUiThread {
                if (finalHomeIconRequestId != homeIconRequestId) {
                    return@runOnUiThread
                }
                setAppHomeIconUI(
                    Gson().fromJson(string, HomeIconInfoBean.Data::class.java)
                )
            }
        }

        MultiplexUtils.getAppHomeIconData(isRefreshData, { homeIconInfoBean ->
            if (finalHomeIconRequestId != homeIconRequestId) {
                return@getAppHomeIconData
            }
            setAppHomeIconUI(homeIconInfoBean.data)
        }, {
            MyToastUtils.showErrorToast("系统繁忙！")
        })
    }

    fun setAppHomeIconUI(homeIconInfoBean: HomeIconInfoBean.Data) {
        // Results can arrive after the view is gone; requireView() below would throw, so the
        // update is dropped.
        if (view == null) {
            return
        }
        val icons_per_row = homeIconInfoBean.icons_per_row
        val home_icon_details = homeIconInfoBean.home_icon_details
        val timestamp = homeIconInfoBean.timestamp
        // An empty icon list hides the container and leaves the stored cache as it was.
        if (home_icon_details.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_constrllation_function_container).gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_constrllation_function_container).visible()
            homeIconDetails.clear()
            homeIconDetails.addAll(home_icon_details)
            initAppHomeIconRecyclerView(icons_per_row)
            //每次刷新需要对比timestamp，变化时才更新缓存
            val string = SPUtils.getString(context, KEY_APPHOMEICONINFO, "")
            // The cache is written when nothing is stored, or when the server timestamp differs
            // from the stored one. An unchanged timestamp skips the rewrite.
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

    private val homeIconDetails = mutableListOf<HomeIconInfoBean.Data.HomeIconDetails>()
    private val KEY_APPHOMEICONINFO = "homeIconInfoFile"

    private fun initAppHomeIconRecyclerView(icon_num: Int) {
        homeIconInfoAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Bumping the id here makes any home icon callback still in flight see a stale id and skip
        // touching the destroyed view.
        homeIconRequestId++
        super.onDestroyView()
        // Expose listeners are removed and the helpers dropped so they do not outlive the
        // destroyed view.
        voiceRoomExposeUtil?.removeAllListeners()
        talentExposeUtil?.removeAllListeners()
        voiceRoomExposeUtil = null
        talentExposeUtil = null
        unregisterEventBus()
        rootView = null
    }

    private fun unregisterEventBus() {
        // Unregistering stops sticky and normal events from reaching this fragment after its view
        // is gone.
        EventBus.getDefault().unregister(this)
    }
}
