package com.norvanex.zhunzhun.fragment

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.AbsListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c8.c
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.norvanex.zhunzhun.BuildConfig
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    companion object {
        val TAG = NewConstellationFragmentC::class.java.simpleName
    }

    var adapter: NewConstellationFragmentAdapterA? = null

    private var globalCurrentPage = 1// 上滑解锁全局分页
    private var talentCurrentPageNum = 0// 达人当前页
    private var voiceRoomCurrentPageNum = 0// 语音房列表当前页
    private val viewModel: NewConstellationViewModel by viewModels()

    var channel: String = "NewConstellationFragmentC"

    //分享埋点用
    private var pageFrom = "home_page"

    val talentDataList: MutableList<MultiItemEntity> = arrayListOf()
    val voiceRoomList = arrayListOf<VoiceRoomListBean.DataBean>()
    private var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    private var talentExposedTraceIDSet: MutableSet<String> = HashSet()
    private var voiceRoomExposedTraceIDSet: MutableSet<String> = HashSet()
    private var talentType = 0
    init {
        // Debug builds get "_debug_" plus the version name and release builds get "_packing_", so
        // "NewConstellationFragmentC" becomes "NewConstellationFragmentC_debug_<version>".
        channel += if (BuildConfig.DEBUG) {
            "_debug_${BuildConfig.VERSION_NAME}"
        } else {
            "_packing_${BuildConfig.VERSION_NAME}"
        }
    }

    private fun initTalentExposeUtil() {
        // Detach the previous helper's listeners before replacing it, so a repeated init doesn't
        // leave two helpers reporting the same list.
        talentExposeUtil?.removeAllListeners()
        talentExposeUtil = RecyclerViewExposeUtil(
            requireView().findViewById<View>(R.id.layout_recommend_expert_list)
                .findViewById<RecyclerView>(R.id.rv_recommend_list)
        ).apply {
            setExposeListener {
                Log.d(TAG, "曝光监听回调: talentExpose size = ${it.size}")
                Log.d(TAG, "曝光监听回调: talentExpose = $it")
                val t = arrayListOf<MultiItemEntity>()

                it.forEach { simpleExposeBean ->
                    val i = simpleExposeBean.index
                    // Exposure indices can be older than the list, for example after a page-1
                    // refresh clears it, so indices outside talentDataList are skipped.
                    if (i in talentDataList.indices) {
                        val multiItemEntity = talentDataList[i]
                        if (multiItemEntity is RecommendTalentListBean.DataBean) {
                            val traceId = multiItemEntity.trace_id
                            // Each trace_id is reported once; the set is cleared only on a page-1
                            // refresh, after which items can be reported again.
                            if (!talentExposedTraceIDSet.contains(traceId)) {
                                // position_sequence is 1-based: the item at index 0 is reported as
                                // 1. The click reports later read this value.
                                multiItemEntity.position_sequence = i + 1
                                t.add(multiItemEntity)
                                talentExposedTraceIDSet.add(traceId)
                                Log.d(TAG, "talentExpose-新增曝光记录: trace_id=$traceId, index=$i")
                            }
                        }
                    }
                }

                if (t.isNotEmpty()) {
                    Log.d(TAG, "talentExpose-新增曝光记录: $t")
                    Log.d(TAG, "talentExpose-新增曝光记录数量: ${t.size}")
                    // Pass a copy, so the report doesn't share the local list.
                    ExposeInfoReport.setListExposeData("recommend_expert", "home_expert_recommend_list", t.toList())
                }
            }
        }
    }

    private fun initVoiceRoomExposeUtil() {
        voiceRoomExposeUtil?.removeAllListeners()
        voiceRoomExposeUtil = RecyclerViewExposeUtil(
            requireView().findViewById<View>(R.id.layout_voice_room_list)
                .findViewById<RecyclerView>(R.id.rv_voice_room)
        ).apply {
            setExposeListener {
                Log.d(TAG, "曝光监听回调: VoiceRoomExpose size = ${it.size}")
                Log.d(TAG, "曝光监听回调: VoiceRoomExpose = $it")
                val t = arrayListOf<Any>()
                it.forEach { simpleExposeBean ->
                    val i = simpleExposeBean.index
                    // Same bounds check as the talent list, since indices can outlive the data.
                    if (i in voiceRoomList.indices) {
                        val dataBean = voiceRoomList[i]
                        val traceId = dataBean.trace_id
                        // Voice rooms are deduplicated by trace_id too, and each new exposure is
                        // also sent to trackHomeLiveRoom.
                        if (!voiceRoomExposedTraceIDSet.contains(traceId)) {
                            dataBean.position_sequence = i + 1
                            t.add(dataBean)
                            voiceRoomExposedTraceIDSet.add(traceId)
                            trackHomeLiveRoom(dataBean, true)
                        }
                    }
                }
                if (t.isNotEmpty()) {
                    Log.d(TAG, "新增曝光记录-VoiceRoomExpose: $t")
                    Log.d(TAG, "新增曝光记录数量-VoiceRoomExpose: ${t.size}")
                    ExposeInfoReport.setListExposeData("live_room", "home_live_room_list", t)
                }
            }
        }
    }

    //达人列表条目
    private fun initTalentRecyclerView() {
        talentAdapter = NewHomeFragmentRecyclerViewAdapterA(talentDataList).apply {
            addChildClickViewIds(
                R.id.rl_user_info,
                R.id.btn_connect_voice, R.id.btn_consult, R.id.tv_consult, R.id.tv_rank
            )
        }
        talentAdapter?.setOnItemChildClickListener { adapter, view, i ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
            // The cast throws if the clicked entry is not a RecommendTalentListBean.DataBean.
            val talentBean = talentDataList[i] as RecommendTalentListBean.DataBean
            when (view.id) {
                R.id.rl_user_info -> {
                    Log.d(TAG, "-----clickItem: -----点击了-----推荐达人item-----talentType：$talentType")
                    ExposeClickReport.ExpertListClickreport(
                        talentBean.expert_id!!, talentType, talentBean.position_sequence, talentBean.trace_id)
                    if (Global.isLogin(activity)) {
                        ExpertDetailActivity.launch(activity, talentBean.expert_id, talentBean.expert_avatar, 1, 0)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "expert_list_item"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }

                R.id.btn_consult -> {
                    lifecycleScope.launch {
                        if (Global.isLogin(activity)) {
                            ChatActivity.launch(activity, talentBean.expert_id, talentBean.expert_avatar)
                        } else {
                            val loginParamsBean = LoginParamsBean()
                            LoginActivity.launch(activity, Global.gson.toJson(loginParamsBean))
                        }
                        // Runs after the login check or launch inside the coroutine, so the row is
                        // redrawn after either path.
                        adapter.notifyItemChanged(i)
                    }
                }

                R.id.tv_consult -> {
                    if (Global.isLogin(activity)) {
                        ChatActivity.launch(activity, talentBean.expert_id, talentBean.expert_avatar)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(activity, Global.gson.toJson(loginParamsBean))
                    }
                }

                R.id.btn_connect_voice -> {
                    if (Global.isLogin(activity)) {
                        SensorsDataAnalysis.ButtonClick_Expert(
                            TAG,
                            "button_voice_chat",
                            talentBean.expert_id.toString()
                        )
                        VoiceChatManager.expertVoiceProcess(requireActivity(), talentBean.expert_id,
                            talentBean.expert_avatar, 1)
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "expert_list_voice"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }

                R.id.tv_rank -> {
                    SensorsDataAnalysis.ButtonClick_Expert(
                        TAG,
                        "button_ranking",
                        talentBean.expert_id ?: ""
                    )
                    // With no honour entries there is nothing to open, but the click is still
                    // tracked above.
                    if (talentBean.honour_list.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    val rankStr = (talentBean.honour_list[0])!!
                    // Only the part before the first "_" is used as the ranking key: "x_y" gives
                    // "x".
                    val rankStringArray = rankStr.split("_")
                    if (rankStringArray.isEmpty()) {
                        return@setOnItemChildClickListener
                    }
                    context?.let {
                        Global.getRankingListUrl(it, rankStringArray[0])
                    }
                }
            }
        }
        val llm = CatchExceptionLayoutManager(activity)
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list).layoutManager = llm
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //只在静止时执行
                if (recyclerView.layoutManager != null && newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    val topView = recyclerView.getChildAt(0)
                    if (topView != null) {
                        // Record the adapter position of the first attached child and its
                        // on-screen Y.
                        currentPosition =
                            recyclerView.layoutManager!!.getPosition(topView) //得到该View的数组位置
                        topView.getLocationOnScreen(outLocation) //得到该View左上角的坐标
                        offset = outLocation[1]
                    }
                }
            }
        })
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list).setOnTouchListener { _, event ->
            val action: Int = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.rawX
                    touchStartY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(event.rawX - touchStartX)
                    val dy = touchStartY - event.rawY
                    // dy is start Y minus current Y. Starting at 500 and moving to 520 gives dy =
                    // -20, which counts. A horizontal move of at least the touch slop also counts.
                    if (dx >= mTouchSlop || dy < 0) {
                        //滑动(上滑)
                        // 当前刷新的状态
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.PullUpToLoad
                            || requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading
                        ) {
                            // Cancel an in-progress or pulled load-more so the refresh layout
                            // doesn't stay in that state while the list is dragged.
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                        }
                    }
                }

                // On release or cancel, drop any load-more left pending.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 当前刷新的状态
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.PullUpToLoad ||
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading
                    ) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                    }
                }

                else -> {
                }
            }
            // Returning false leaves the event to the RecyclerView, so normal scrolling and clicks
            // still work.
            false
        }
        requireView().findViewById<View>(R.id.layout_recommend_expert_list)
            .findViewById<RecyclerView>(R.id.rv_recommend_list).adapter = talentAdapter
        initTalentExposeUtil()
    }

    private fun getGlobalExpertList(page: Int) {
        val stringHashMap = HashMap<String, Any?>()
        stringHashMap["page"] = page
        // Close any running load-more before the new request starts.
        talentAdapter?.loadMoreModule?.loadMoreComplete()
        Log.d(TAG, "globalSlideRefreshRequest：${lifecycleScope.isActive} ${GlobalTalentListRequest.request}")
        lifecycleScope.launch {
            val getExperdDataItem = GlobalTalentListRequest.request(activity, page)
            getExperdDataItem?.let {
                talentType = getExperdDataItem.talentType
                // Only page 1 of a "this-week-rank" result is cached; any other source switches
                // pageFrom to the search value.
                if ("this-week-rank" == it.request_fom){
                    pageFrom = FRAGMENT_CONSTELLATION1
                    if (page == 1) {
                        GlobalTalentListRequest.setCacheData(requireContext(), getExperdDataItem)
                    }
                }else{
                    pageFrom = FRAGMENT_CONSTELLATION_SEARCH
                }
                refreshTalentData(getExperdDataItem, page)
            }
        }
    }

    private fun refreshTalentData(getExperdDataItem: GetRecommedTalentDataItemBean, page: Int) {
        // Page 1 means a full reload: clear the list, reset the page counter and forget exposed
        // trace_ids so items are reported again.
        if (page == 1) {
            isPullRefresh = true
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (talentDataList.isNotEmpty()) {
                talentDataList.clear()
            }
            // The adapter is emptied first, and setList then fills it with the first page.
            talentAdapter?.setNewInstance(null)
            talentCurrentPageNum = 0
            talentExposedTraceIDSet.clear()
        }
        if (getExperdDataItem.list != null && getExperdDataItem.list!!.isNotEmpty()) {
            if (page == 1) {
                talentAdapter?.setList(getExperdDataItem.list!!.toMutableList())
            } else {
                talentAdapter?.addData(getExperdDataItem.list!!)
            }
            if (getExperdDataItem.list == null || getExperdDataItem.list!!.size == 0) {
                talentAdapter?.loadMoreModule?.loadMoreEnd()
            } else {
                talentAdapter?.loadMoreModule?.loadMoreComplete()
            }
        } else {
            // isRefreshed flips on every empty result. The empty view is set only when it was
            // false, so it is set on every other empty result.
            if (isRefreshed) {
                isRefreshed = false
            } else {
                isRefreshed = true
                requireView().findViewById<View>(R.id.empty_layout)?.let {
                    talentAdapter?.setEmptyView(it)
                }
            }
            // An empty or null page always ends load-more.
            talentAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    //首页图标下方的语音房列表
    private fun initVoiceRoomRecyclerView() {
        val roomAdapter = VoiceRoomAdapterA(voiceRoomList)
        roomAdapter.addChildClickViewIds(R.id.ll_item)
        roomAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as VoiceRoomListBean.DataBean
            Log.d(TAG, "点击: $item")
            // Fall back to expertId when expert_id is null or empty, so the reports below carry an
            // id.
            if (item.expert_id.isNullOrEmpty()) {
                item.expert_id = item.expertId
            }
            ExposeClickReport.LiveRoomClickReport("home_live_room_list", item.expert_id, item.position_sequence, item.trace_id)
            trackHomeLiveRoom(item, false)
            if (Global.isLogin(activity)) {
                // 该语音房已结束，弹吐司不跳转
                if (item.status == 2) {
                    ToastUtils.showShort("该语音房已结束")
                    item.channel?.let {
                        c.f().t(AnyEvent(1604, it))
                    }
                    return@setOnItemChildClickListener
                }
                //神策埋点--语音房列表item点击
                val info = SsdReportVoiceRoomInfo()
                info.zz_expert_id = item.expert_id
                info.zz_chat_id = item.channel
                info.zz_live_type = item.live_type
                info.zz_room_name = item.title
                SensorsDataAnalysis.ButtonClick_Liveroom(
                    TAG,
                    "button_liveroom", info
                )
                VoiceRoomActivity.launch(requireActivity(), item.expert_id, item.channel)
            } else {
                val loginParamsBean = LoginParamsBean()
                loginParamsBean.login_source = "voice_room_list"
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }
        }

        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).adapter = roomAdapter
        // 语音房加载更多
        roomAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData()
        }
        // Load-more is disabled here; the listener only runs once something enables it.
        roomAdapter.loadMoreModule.isEnableLoadMore = false
        initVoiceRoomExposeUtil()
    }

    /**
     * True when either the shop risk check or the medium-risk service flag holds.
     */
    private fun isMediumRisk() = Global.isShopRisk()|| ServiceConfigManager.isMediumRiskService()


    private fun loadMoreData() {
        // The page number is increased before the event is posted, so whoever handles it sees the
        // next page.
        voiceRoomCurrentPageNum++
        c.f().t(AnyEvent(1603, false))
    }

    private fun trackHomeLiveRoom(bean: VoiceRoomListBean.DataBean, isExpose: Boolean) {
        // Exposure and click reports differ only in the source argument: "home_live_room_list" for
        // exposure and "home_page" for clicks.
        if (isExpose){
            SensorsDataAnalysis.TrackLiveRoom(
                isExpose,
                "home_live_room_list",
                bean.expert_id ?: "",
                bean.expert_nick ?: "",
                bean.expert_avatar ?: "",
                bean.channel,
                bean.title,
                bean.position_sequence,
                bean.trace_id,
                viewModel.roomExpose.get("home_live_room_list") ?: "",
                viewModel.agentExpose["agent_index_bottom"] ?: "",
                LiveRoomPageType.HOME_LIVE_ROOM_PAGE,
                bean.experience_tag,
                false
            )
        }else{
            SensorsDataAnalysis.TrackLiveRoom(
                isExpose,
                "home_page",
                bean.expert_id ?: "",
                bean.expert_nick ?: "",
                bean.expert_avatar ?: "",
                bean.channel,
                bean.title,
                bean.position_sequence,
                bean.trace_id,
                viewModel.roomExpose.get("home_live_room_list" )?: "",
                viewModel.agentExpose["agent_index_bottom"] ?: "",
                LiveRoomPageType.HOME_LIVE_ROOM_PAGE,
                bean.experience_tag,
                false
            )
        }
    }

    private var touchStartX: Float = 0f
    private var touchStartY: Float = 0f
    /**
     * Read lazily because it needs the activity. It is first used inside the touch listener, once
     * the view exists.
     */
    private val mTouchSlop: Int by lazy { ViewConfiguration.get(activity).scaledTouchSlop }
    private var talentExposeUtil: RecyclerViewExposeUtil? = null//达人列表曝光帮助类
    private var voiceRoomExposeUtil: RecyclerViewExposeUtil? = null

    private fun refreshSlideBottom() {
        Log.d(TAG, "refreshSlideBottom: isOpenSlideJump = ${Global.IS_OPEN_SLIDE_JUMP}")
        // requireView throws if called before the view is created or after it is destroyed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let { layout ->
            layout.setEnableLoadMore(Global.IS_OPEN_SLIDE_JUMP)
        }
        requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.let { view ->
            if (Global.IS_OPEN_SLIDE_JUMP) {
                view.text = "上滑查看更多咨询师"
                view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(view.context, R.drawable.arrow_shanghua), null, null, null)
            } else {
                view.text = "—— 我是有底线的 ——"
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}
