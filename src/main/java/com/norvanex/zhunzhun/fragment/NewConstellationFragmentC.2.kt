package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import c8.c
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.StarLuckDetailActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.adapter.StarAdapter
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import java.util.ArrayList

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {
    companion object {
        val TAG: String = NewConstellationFragmentC::class.java.simpleName
    }

    private var adapter: NewConstellationFragmentAdapterA? = null
    private var starAdapter: StarAdapter? = null
    private var transit_type = 0
    var channel: String = "NewConstellationFragmentC"

    private val starList: MutableList<GetLuckOfTransitBeanResp.StarData> = ArrayList()
    private lateinit var date: String

    /**
     * Opens the festival page for the config entry keyed "residentNewFortune". The click position
     * is not used.
     */
    private fun onAstrolabeProgressItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val configs = ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data
        val index = configs?.indexOfFirst { j ->
            j.pkey == "residentNewFortune"
        }
        // index is null when the config list is null, and -1 when no entry matches. Either way
        // nothing opens.
        if (index != null && index >= 0) {
            // The entry is read again from the manager by the index found above, so both reads
            // must see the same list.
            val activeData = ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[index]
            MajorFestivalActivity.launch(requireContext(), activeData.link_config.link_url, activeData.color, activeData.name, 2)
        }
    }

    private fun onAstrolabeProgressItemClickAlt(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onAstrolabeProgressItemClick(adapter, view, position)
    }

    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).setOnRetryClickListener {
            // Clicks within 500 ms are ignored, but the tracking calls below still run for them.
            if (!Global.isFastClick(500)) {
                if (it.id == R.id.error_retry_view) {
                    if (Global.isLogin(activity)) {
                        setDataPageInfo()
                    } else {
                        // Logged-out users have no profile, so the retry asks for type "CC" at the
                        // current date and time with a fixed location.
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
                    // An empty list asks logged-in users to reload and sends logged-out users to
                    // login.
                    R.id.empty_retry_view -> {
                        if (Global.isLogin(requireActivity())) {
                            c.f().t(MessageEvent(1110, 1))
                        } else {
                            val bean = LoginParamsBean()
                            bean.setChannel(TAG)
                            LoginActivity.launch(requireActivity(), Gson().toJson(bean))
                        }
                    }

                    R.id.error_retry_view -> {
                        c.f().t(AnyEvent(1603, true))
                    }

                    // Without a network the retry opens login tagged with this fragment's channel.
                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.setChannel(TAG)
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
                        c.f().t(AnyEvent(1606))
                    }

                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.setChannel(TAG)
                        LoginActivity.launch(requireActivity(), Gson().toJson(bean))
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * The adapter's data must hold VoiceRoomListBean.DataBean, or this cast throws.
     */
    private fun onNewVoiceRoomItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as VoiceRoomListBean.DataBean
        // The bean is patched in place, so the report, the tracking and the room launch below all
        // get expertId when expert_id is null or empty.
        if (bean.expert_id.isNullOrEmpty()) {
            bean.expert_id = bean.expertId
        }
        // The click is reported before the login check, so taps by logged-out users are counted
        // too.
        ExposeClickReport.LiveRoomClickReport("home_live_room_list", bean.expert_id, bean.position_sequence, bean.trace_id)
        trackHomeLiveRoom(bean, false)
        if (Global.isLogin(activity)) {
            // Only status 2 counts as ended. A null status is still let into the room.
            if (bean.status == null || bean.status != 2) {
                //sensorsData for voice room
                val sdsdt = SsdReportVoiceRoomInfo()
                sdsdt.zz_expert_id = bean.expert_id
                sdsdt.zz_chat_id = bean.channel
                sdsdt.zz_live_type = bean.live_type
                sdsdt.zz_room_name = bean.title
                SensorsDataAnalysis.ButtonClick_Liveroom(TAG, "button_liveroom", sdsdt)
                VoiceRoomActivity.launch(requireActivity(), bean.expert_id, bean.channel)
            } else {
                ToastUtils.showShort("该语音房已结束")
                val channel = bean.channel
                // The ended-room event carries the channel, so it is posted only when one exists.
                if (channel != null) {
                    c.f().t(AnyEvent(1604, channel))
                }
            }
        } else {
            // This shadows the room bean and tags the login with a source instead of a channel.
            val bean = LoginParamsBean()
            bean.setLogin_source("voice_room_list")
            LoginActivity.launch(activity, Gson().toJson(bean))
        }
    }

    private fun onSmartRefreshLoadMore(it: RefreshLayout) {
        // The tip is hidden as soon as the pull triggers, before the footer finishes.
        requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.gone()
        // The success flag here is what onFooterFinish receives, so a pull-up always ends in
        // executeJumpToConsult after the hover delay. No data is loaded, and noMoreData stays
        // false so the footer can be pulled again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(Global.HOVER_DURATION.toInt(), true, false)
        //sensors 埋点
        SensorsDataAnalysis.Universal_Click(TAG, "button_slide_bottom_up_triggert")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSmartRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // The pull-up gesture exists only while Global.IS_OPEN_SLIDE_JUMP is set.
            setEnableLoadMore(Global.IS_OPEN_SLIDE_JUMP)
            // Auto load-more is off, so the jump needs a deliberate pull past the footer.
            // Scrolling to the bottom alone does not trigger it.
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

                override fun onFooterFinish(refreshFooter: RefreshFooter?, success: Boolean) {
                    // A cancelled or failed pull brings back the bottom tip that the release and
                    // animator callbacks hid.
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

    private fun initStarRecyclerView() {
        starAdapter = StarAdapter(starList).apply {
            setOnItemClickListener { adapter, _, position ->
                val starData = adapter.getItem(position) as GetLuckOfTransitBeanResp.StarData
                if (!Global.isFastClick(500)) {
                    SensorsDataAnalysis.ButtonClick_Fortune(TAG, "button_fortune_analysis")
                    if (Global.isLogin(activity)) {
                        // Star details need a complete profile first. Huawei packages get a
                        // confirmation dialog, and others go straight to the info form with the
                        // user's own archive.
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
                            // Items with can_look false lead to the member center instead of the
                            // detail page.
                            if (starData.can_look) {
                                requireActivity().let {
                                    // date is lateinit and must be assigned before a star item can
                                    // be clicked, or this read throws
                                    // UninitializedPropertyAccessException.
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

}
