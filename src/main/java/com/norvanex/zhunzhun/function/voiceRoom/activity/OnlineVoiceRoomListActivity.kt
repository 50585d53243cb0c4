/*
 * Shows a paged list of online voice rooms. Pages are loaded through RetrofitUtils into the shared
 * voiceRoomList, which backs whichever of the two adapters the A/B flag picked. Pull-to-refresh
 * resets to page 0, load-more advances currentPageNum, and the callback fills the list, switches
 * the status view and reports counts. A tap reports a click and then opens the room, drops an
 * ended room through an AnyEvent(1604) that this same class handles, or sends the user to login.
 * Exposure tracking reports each trace_id once, and the EventBus subscribers can also remove
 * rooms, reload, or rebuild the list when A/B settings refresh.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.events.RefreshAbEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.function.voiceRoom.LiveTopicTracking
import com.norvanex.zhunzhun.function.voiceRoom.NewVoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.yalantis.ucrop.util.ScreenUtils
import kotlinx.android.synthetic.main.activity_online_voice_room_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 在线语音房列表页面
 */
class OnlineVoiceRoomListActivity : BaseActivity() {
    val TAG = OnlineVoiceRoomListActivity::class.java.simpleName
    /**
     * initView creates only one of the two adapters, depending on AbTestManager.liveRoomType, so
     * code that updates the list calls both through safe calls and works for either layout.
     */
    var newVoiceRoomListAdapter: NewVoiceRoomListAdapter? = null
    var voiceRoomListAdapter: VoiceRoomListAdapter? = null

    var voiceRoomExposeUtil: RecyclerViewExposeUtil? = null
    /**
     * The list object is shared with whichever adapter is built, and the exposure listener reads
     * it by index. It is changed in place and never replaced, so the adapters keep seeing updates.
     */
    val voiceRoomList = ArrayList<VoiceRoomListBean.DataBean>()
    /**
     * Zero-based page index sent with each request: refresh sets it to 0 and load-more increments
     * it before the call.
     */
    private var currentPageNum = 0
    /**
     * Also the end-of-data threshold: a page shorter than this turns load-more off.
     */
    var page_size = 20
    //声明曝光时不给出重复的trace_id
    private val voiceRoomExposedTraceIDSet = LinkedHashSet<String>()


    companion object {
        // Plain start with no extras; the list is fetched later in initData.
        fun launch(activity: Activity) {
            val it = Intent(activity, OnlineVoiceRoomListActivity::class.java)
            activity.startActivity(it)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getContentView(): Int {
        return R.layout.activity_online_voice_room_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener {
            getOnlineVoiceRoomListData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            getOnlineVoiceRoomListData(false)
        }
        // The layout choice is read once here, and onRefreshAbEvent repeats the same branch if the
        // flag changes.
        if(AbTestManager.liveRoomType == 1){
            initNewRecyclerView()
        }else {
            initRecyclerView()
        }
        initMultipleStatusView()
    }

    override fun initData() {
        // Registration happens after the first request starts. Because onEvent is sticky, any
        // AnyEvent already posted as sticky is delivered on register.
        getOnlineVoiceRoomListData(true)
        registerEventBus()
    }

    override fun onClick(v: View?) {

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

    /**
     * Page bookkeeping happens before the request, so a failure must undo the load-more increment.
     * Example: after pages 0 and 1, load-more asks for page 2; if it fails, currentPageNum goes
     * back to 1 and the next load-more asks for page 2 again.
     */
    private fun getOnlineVoiceRoomListData(isRefresh: Boolean) {
        if (isRefresh) {
            currentPageNum = 0
        } else {
            currentPageNum++
        }
        RetrofitUtils.getOnlineVoiceRoomListRequest(this, 1, true, currentPageNum, page_size, object : RetrofitHttpCallback {
            override fun onFail() {
                // The callback may arrive off the main thread, so view updates are posted to the
                // UI thread.
                safeRunOnUiThread(this@OnlineVoiceRoomListActivity) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        currentPageNum--
                        refreshLayout.finishLoadMore()
                    }
                    multipleStatusView.showError()
                    SensorsDataAnalysis.Liveroom_List(0, false, "request fail")
                }
            }

            override fun onLoginExpired() {
                safeRunOnUiThread(this@OnlineVoiceRoomListActivity) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        currentPageNum--
                        refreshLayout.finishLoadMore()
                    }
                    SensorsDataAnalysis.Liveroom_List(0, false, "not login")
                    multipleStatusView.showError()
                }

            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(o: Any?) {
                safeRunOnUiThread(this@OnlineVoiceRoomListActivity) {
                    // The cast assumes this request yields a VoiceRoomListBean.
                    val data = (o as VoiceRoomListBean).data

                    if (isRefresh) {
                        // Refresh replaces old content and resets expose data so the same rows can
                        // fire exposure callbacks again. The trace_id set is not cleared, so rooms
                        // already reported are not reported again.
                        voiceRoomList.clear()
                        refreshLayout.finishRefresh()
                        voiceRoomExposeUtil?.resetExposeData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    if (data != null) {
                        voiceRoomList.addAll(data)
                    }
                    // Emptiness is checked on the whole list, not the page, so an empty load-more
                    // after earlier pages still shows content.
                    if (voiceRoomList.isEmpty()) {
                        multipleStatusView.showEmpty()
                        EventBus.getDefault().post(AnyEvent(1606))
                    } else {
                        multipleStatusView.showContent()
                        // Example: with page_size 20, a page of 12 rooms gives 12 < 20, so
                        // load-more is disabled. A null page counts as 0 and also disables it.
                        refreshLayout.setNoMoreData((data?.size ?: 0) < page_size)
                    }

                    SensorsDataAnalysis.Liveroom_List(voiceRoomList.size, true)
                    voiceRoomListAdapter?.notifyDataSetChanged()
                    newVoiceRoomListAdapter?.notifyDataSetChanged()
                }

            }
        })
    }

    private fun initNewRecyclerView() {
        val activity = this
        // Two-column grid. The 9dp start and end margins set below are reset to zero by
        // initRecyclerView, so switching layouts leaves no stale margins.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        newVoiceRoomListAdapter = NewVoiceRoomListAdapter(voiceRoomList)
        rv_voice_room_list.layoutManager = gridLayoutManager
        rv_voice_room_list.adapter = newVoiceRoomListAdapter
        val layoutParams = rv_voice_room_list.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMarginStart(ScreenUtils.dip2px(this,9f))
        layoutParams.setMarginEnd(ScreenUtils.dip2px(this,9f))
        rv_voice_room_list.layoutParams = layoutParams

        newVoiceRoomListAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as VoiceRoomListBean.DataBean
            // expert_id falls back to expertId when empty. The bean is updated in place, so later
            // reports and the room launch use the same id.
            if (bean.expert_id.isNullOrEmpty()) {
                bean.expert_id = bean.expertId
            }
            // The click is reported before the login check, so taps from logged-out users are
            // counted too.
            ExposeClickReport.LiveRoomClickReport(
                    "all_live_room_list",
                    bean.expert_id,
                    bean.position_sequence,
                    bean.trace_id
            )

            LiveTopicTracking.trackListCard(false, bean)
            if (Global.isLogin(activity)) {
                // After the toast, the ended room's channel is posted as AnyEvent(1604), which
                // onEvent in this class uses to remove the card.
                if (bean.status != null && bean.status == 2) {//直播已结束
                    ToastUtils.showShort("该语音房已结束")
                    bean.channel?.let {
                        EventBus.getDefault().post(AnyEvent(1604, it))
                    }
                    return@setOnItemClickListener
                }

                val reportVoiceRoomInfo = SsdReportVoiceRoomInfo()
                reportVoiceRoomInfo.zz_expert_id = bean?.expert_id
                reportVoiceRoomInfo.zz_chat_id = bean?.channel
                reportVoiceRoomInfo.zz_live_type = bean?.live_type
                reportVoiceRoomInfo.zz_room_name = bean?.title
                SensorsDataAnalysis.ButtonClick_Liveroom(activity.javaClass.simpleName, "button_liveroom", reportVoiceRoomInfo)
                VoiceRoomActivity.launch(activity, bean.expert_id, bean?.channel)
            } else {
                // Logged-out users go to login tagged with login_source; this code does not open
                // the room afterwards.
                val bean = LoginParamsBean()
                bean.login_source = "voice_room_list"
                LoginActivity.launch(this, Gson().toJson(bean))
            }
        }
        //初始化语音房曝光组件
        initVoiceRoomExposeUtil()
    }

    private fun initRecyclerView() {
        val activity = this
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        voiceRoomListAdapter = VoiceRoomListAdapter(voiceRoomList)
        rv_voice_room_list.layoutManager = llm
        rv_voice_room_list.adapter = voiceRoomListAdapter
        val layoutParams = rv_voice_room_list.layoutParams as ViewGroup.MarginLayoutParams
        // Clears margins the grid layout may have set when this method runs after an A/B switch.
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.setMarginStart(0)
        layoutParams.setMarginEnd(0)
        rv_voice_room_list.layoutParams = layoutParams

        // Same click flow as the grid version: id fallback, click report, ended-room removal, then
        // room launch or login.
        voiceRoomListAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as VoiceRoomListBean.DataBean
            if (bean.expert_id.isNullOrEmpty()) {
                bean.expert_id = bean.expertId
            }
            ExposeClickReport.LiveRoomClickReport(
                    "all_live_room_list",
                    bean.expert_id,
                    bean.position_sequence,
                    bean.trace_id
            )

            LiveTopicTracking.trackListCard(false, bean)
            if (Global.isLogin(activity)) {
                if (bean.status != null && bean.status == 2) {//直播已结束
                    ToastUtils.showShort("该语音房已结束")
                    bean.channel?.let {
                        EventBus.getDefault().post(AnyEvent(1604, it))
                    }
                    return@setOnItemClickListener
                }

                val reportVoiceRoomInfo = SsdReportVoiceRoomInfo()
                reportVoiceRoomInfo.zz_expert_id = bean?.expert_id
                reportVoiceRoomInfo.zz_chat_id = bean?.channel
                reportVoiceRoomInfo.zz_live_type = bean?.live_type
                reportVoiceRoomInfo.zz_room_name = bean?.title
                SensorsDataAnalysis.ButtonClick_Liveroom(activity.javaClass.simpleName, "button_liveroom", reportVoiceRoomInfo)

                VoiceRoomActivity.launch(activity, bean.expert_id, bean?.channel)
            } else {
                val bean = LoginParamsBean()
                bean.login_source = "voice_room_list"
                LoginActivity.launch(this, Gson().toJson(bean))
            }
        }
        //初始化语音房曝光组件
        initVoiceRoomExposeUtil()
    }

    private fun initVoiceRoomExposeUtil() {
        // The previous util's listeners are removed first, so rebuilding after an A/B switch does
        // not leave two listeners reporting.
        voiceRoomExposeUtil?.removeAllListeners()
        voiceRoomExposeUtil = RecyclerViewExposeUtil(rv_voice_room_list)
        voiceRoomExposeUtil?.setExposeListener {
            //新增曝光记录
            val newExposedInfo = arrayListOf<VoiceRoomListBean.DataBean>()
            //遍历曝光数据
            it.forEach { data ->
                val index = data.index
                // The bounds check skips indices that no longer exist in a list that has shrunk,
                // for example after a 1604 removal.
                if (index >= 0 && index < voiceRoomList.size) {
                    val dataBean = voiceRoomList[index]
                    val traceId = dataBean.trace_id
                    if (!voiceRoomExposedTraceIDSet.contains(traceId)) {//未记录的曝光
                        // position_sequence is one-based, so index 0 becomes 1. It is written onto
                        // the bean, so later click reports send the same value.
                        dataBean.position_sequence = index + 1
                        newExposedInfo.add(dataBean)
                        //记录已经曝光的数据
                        voiceRoomExposedTraceIDSet.add(traceId)
                        //埋点
                        LiveTopicTracking.trackListCard(true, dataBean)
                    }
                }
            }
            //数据全部遍历完之后进行上报
            if (newExposedInfo.isNotEmpty()) {
                // Only rooms that are new in this callback are batched into one report.
                ExposeInfoReport.setListExposeData("live_room","all_live_room_list", newExposedInfo)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initData; the isRegistered check makes this a no-op if
        // registration never happened.
        unregisterEventBus()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AnyEvent) {
        when (event.state) {
            1604 -> {//将直播间从list中移除
                val channel = event.content as String
                // Rooms are matched by channel, and only the first match is removed.
                val pos = voiceRoomList.indexOfFirst { it.channel == channel }
                if (pos != -1) {
                    voiceRoomList.removeAt(pos)
                    voiceRoomListAdapter?.notifyItemRemoved(pos)
                    // Rebinds the items after the removed one so their positions refresh. Example:
                    // with 5 rooms, removing position 1 leaves 4, so the range starts at 1 with
                    // count 4.
                    voiceRoomListAdapter?.notifyItemRangeChanged(pos, voiceRoomList.size)
                    newVoiceRoomListAdapter?.notifyItemRemoved(pos)
                    newVoiceRoomListAdapter?.notifyItemRangeChanged(pos, voiceRoomList.size)
                }

                if (voiceRoomList.isEmpty()) {
                    multipleStatusView.showEmpty()
                }
                // The sticky event is cleared after handling so it is not redelivered on the next
                // registration.
                EventBus.getDefault().removeStickyEvent(event)
            }

            1603 -> {//初始化页面数据
                // A null isContent is treated as a refresh; the error retry button posts true.
                getOnlineVoiceRoomListData(event.isContent ?: true)
                EventBus.getDefault().removeStickyEvent(event)
            }

            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Stay tracking in MainActivity: onResume records the start once while it is still 0, and
        // each pause moves the end time forward to now.
        if (MainActivity.needStay && System.currentTimeMillis() > MainActivity.stayEndTime) {
            MainActivity.stayEndTime = System.currentTimeMillis()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAbEvent(event:RefreshAbEvent){
        // Rebuilds the RecyclerView with a new adapter and exposure util for the current flag,
        // reusing voiceRoomList.
        if(AbTestManager.liveRoomType == 1){
            initNewRecyclerView()
        }else {
            initRecyclerView()
        }
    }

    override fun onResume() {
        super.onResume()
        if (MainActivity.needStay && MainActivity.stayStartTime == 0L) {
            MainActivity.stayStartTime = System.currentTimeMillis()
        }
    }

    private fun initMultipleStatusView() {
        val activity = this
        multipleStatusView.setOnRetryClickListener {
            // Taps within 500 ms of a previous one are ignored.
            if (!Global.isFastClick(500L)) {
                when (it.id) {
                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.channel = "OnlineVoiceRoomListActivity"
                        LoginActivity.launch(activity, Gson().toJson(bean))
                    }
                    R.id.empty_retry_view -> {
                        if (Global.isLogin(activity)) {//已登录
                            finish()
                            // When logged in, the empty-state button closes this page and posts
                            // MessageEvent(1110, 1) for another receiver.
                            EventBus.getDefault().post(MessageEvent(1110, 1))
                        } else {
                            val bean = LoginParamsBean()
                            bean.channel = "OnlineVoiceRoomListActivity"
                            LoginActivity.launch(activity, Gson().toJson(bean))
                        }
                    }
                    R.id.error_retry_view -> {
                        // This posts an event instead of calling the loader directly; onEvent here
                        // receives it and starts a refresh.
                        EventBus.getDefault().post(AnyEvent(1603, true))
                    }
                }
            }
        }
    }
}
