package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter2
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.adapter.StarAdapter
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.RefreshHomeSlideEvent
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.function.newUser.NewUserManager
import com.norvanex.zhunzhun.function.voiceRoom.NewVoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q2.g0
import q2.y

/**
 * Fragment that fills the online voice room list inside a refresh layout, updates its slide bottom
 * from new-user state and events, and sends question asking through a user query.
 */
class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    public var adapter: NewConstellationFragmentAdapterA? = null

    public var astrolabeProgressAdapter: AstrolabeProgressAdapter? = null

    public var astrolabeProgressAdapter2: AstrolabeProgressAdapter2? = null

    public val KEY_APPHOMEICONINFO: String = ""

    /**
     * Starts at 0, the same value as STATE_BOTTOM_BTN_UNLOGIN.
     */
    public var STATE_BOTTOM_BTN: Int = 0

    public var STATE_BOTTOM_BTN_HASUSERINFO: Int = 2

    public var STATE_BOTTOM_BTN_NOUSERINFO: Int = 1

    public var STATE_BOTTOM_BTN_UNLOGIN: Int = 0

    public var STATE_GET_LUCK_OF_TRANSIT: Int = 0

    public var STATE_GET_SIGN_IN_DATA: Int = 0

    public var channel: String = "NewConstellationFragmentC"

    public var currentPosition: Int = 0

    public var currentSelectTab: Int = 0

    public var date: String = ""

    public var isFirstLuckLoad: Boolean = true

    public var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList?> = mutableListOf()

    public var newUserCouponState: Int = 0

    public var newVoiceRoomListAdapter: NewVoiceRoomListAdapter? = null

    public var offset: Int = 0

    public val outLocation: IntArray = IntArray(2)

    public var pageVersion: String = ""

    public var remain_time: Long = 0

    public var report_type: Int = 0

    public var rootView: View? = null

    public var starAdapter: StarAdapter? = null

    public var starList: MutableList<GetLuckOfTransitBeanResp.StarData?> = mutableListOf()

    public var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    public var talentDataList: MutableList<MultiItemEntity> = mutableListOf()

    public var talentType: Int = 0

    public var transit_type: Int = 0

    public var voiceRoomList: ArrayList<VoiceRoomListBean.DataBean?> = arrayListOf()

    public var voiceRoomListAdapter: VoiceRoomListAdapter? = null

    // 语音房列表的分页和每页数量
    private var voiceRoomCurrentPageNum: Int = 0

    /**
     * Number of rooms asked for on each page.
     */
    private var voice_room_page_size: Int = 30

    // 语音房列表的曝光埋点工具
    private var voiceRoomExposeUtil: RecyclerViewExposeUtil? = null

    /**
     * The coupon state is stored and the slide bottom redrawn together on the UI thread. With a
     * null activity the result is dropped.
     */
    fun getNewUserState(activity: Activity?) {
        NewUserManager.getNewUserStateData { state ->
            activity?.runOnUiThread {
                this.newUserCouponState = state
                this.refreshSlideBottom()
            }
        }
    }

    fun getOnlineVoiceRoomListData(isRefresh: Boolean) {
        RetrofitUtils.getOnlineVoiceRoomListRequest(
                requireActivity(),
                0,
                true,
                voiceRoomCurrentPageNum,
                voice_room_page_size,
                object: RetrofitHttpCallback() {

            @SuppressLint(value = ["NotifyDataSetChanged"])
            override fun onSuccess(result: Any?) {
                // Keeps its starting value when getData() returns null.
                var tmpRoomListData: List<VoiceRoomListBean.DataBean?> = y.F()
                var list: List<VoiceRoomListBean.DataBean?>? = null
                val tmpResult: VoiceRoomListBean? = result as? VoiceRoomListBean
                // A result that is null or not a VoiceRoomListBean is shown as a load failure.
                if (tmpResult == null) {
                    this@NewConstellationFragmentC.showVoiceRoomLoadFailure(isRefresh)
                    return
                }
                val abTestLiveRoomType: Int = AbTestManager.getLiveRoomType()
                val roomListData: List<VoiceRoomListBean.DataBean?>? = tmpResult.getData()
                // Live room type 1 keeps every room returned.
                if (abTestLiveRoomType == 1) {
                    if (roomListData != null) {
                        tmpRoomListData = roomListData
                    }
                } else {
                    // 其他样式只显示前两个房间
                    if (roomListData != null) {
                        list = g0.E5(roomListData, 2)
                    }
                    if (list != null) {
                        tmpRoomListData = list
                    }
                }
                val TAG: String = NewConstellationFragmentC.TAG
                if (isRefresh) {
                    this@NewConstellationFragmentC.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    // finishRefresh has already run, so the refresh indicator stops even on this
                    // early return. Clearing, expose reset and adapter notify are all skipped.
                    if (tmpRoomListData.isEmpty() && !this@NewConstellationFragmentC.voiceRoomList.isEmpty()) {
                        // 刷新时如果请求列表为空且之前的列表不为空，保留之前的列表，不显示空白
                        this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).visible()
                        this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room).showContent()
                        return
                    }
                    // Only a refresh clears the list; load-more appends to it. Exposure data is
                    // reset together with the clear so it follows the new list.
                    this@NewConstellationFragmentC.voiceRoomList.clear()
                    val tmpExposeUtil: RecyclerViewExposeUtil? = this@NewConstellationFragmentC.voiceRoomExposeUtil
                    if (tmpExposeUtil != null) {
                        tmpExposeUtil.resetExposeData()
                    }
                } else {
                    this@NewConstellationFragmentC.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                this@NewConstellationFragmentC.voiceRoomList.addAll(tmpRoomListData)
                this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).visible()
                // The empty state is judged on the merged list. A load-more that returns nothing
                // still shows content when earlier pages exist.
                if (this@NewConstellationFragmentC.voiceRoomList.isEmpty()) {
                    this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room).showEmpty()
                } else {
                    this@NewConstellationFragmentC.requireView().findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room).showContent()
                }
                this@NewConstellationFragmentC.hideMediumRiskViews()
                // Type 1 shows rooms through NewVoiceRoomListAdapter, other types through
                // VoiceRoomListAdapter. Both share voiceRoomList, so only the matching one is
                // notified.
                if (AbTestManager.getLiveRoomType() == 1) {
                    val tmpVoiceRoomListAdapter2: NewVoiceRoomListAdapter? = this@NewConstellationFragmentC.newVoiceRoomListAdapter
                    if (tmpVoiceRoomListAdapter2 != null) {
                        tmpVoiceRoomListAdapter2.notifyDataSetChanged()
                    }
                } else {
                    val tmpVoiceRoomListAdapter: VoiceRoomListAdapter? = this@NewConstellationFragmentC.voiceRoomListAdapter
                    if (tmpVoiceRoomListAdapter != null) {
                        tmpVoiceRoomListAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Failure and login expiry show the same failure state. Nothing is shown when the
            // fragment has no activity.
            override fun onFail() {
                val tmpActivity: FragmentActivity? = this@NewConstellationFragmentC.activity
                if (tmpActivity != null) {
                    tmpActivity.safeRunOnUiThread {
                        this@NewConstellationFragmentC.showVoiceRoomLoadFailure(isRefresh)
                    }
                }
            }

            override fun onLoginExpired() {
                val tmpActivity: FragmentActivity? = this@NewConstellationFragmentC.activity
                if (tmpActivity != null) {
                    tmpActivity.safeRunOnUiThread {
                        this@NewConstellationFragmentC.showVoiceRoomLoadFailure(isRefresh)
                    }
                }
            }
        })
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so refreshSlideBottom can touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRefreshSlide(event: RefreshHomeSlideEvent) {
        this.refreshSlideBottom()
    }

    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
    }

    /**
     * Every outcome except login expiry opens AskQuestionsActivity, a query failure included. Each
     * callback needs the fragment to still be attached, since getActivity()!! throws on null.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(this.getActivity(), object: HttpUtils.HttpCallback {

            override fun onFail() {
                val tmpActivity: Activity = this@NewConstellationFragmentC.getActivity()!!
                val tmpFragment: NewConstellationFragmentC = this@NewConstellationFragmentC
                tmpActivity.runOnUiThread {
                    AskQuestionsActivity.launch(tmpFragment.getActivity()!!, tmpFragment.channel)
                }
            }

            // An expired login shows a toast and opens the login screen. The screen gets this
            // fragment's channel and the "ask_tarot" source, serialized with Gson.
            override fun onLoginExpired() {
                val tmpActivity: Activity = this@NewConstellationFragmentC.getActivity()!!
                val tmpFragment: NewConstellationFragmentC = this@NewConstellationFragmentC
                tmpActivity.runOnUiThread {
                    ToastUtils.showLong("登录过期，请重新登录！")
                    val loginParamsBean: LoginParamsBean = LoginParamsBean()
                    loginParamsBean.setChannel(tmpFragment.channel)
                    loginParamsBean.setLogin_source("ask_tarot")
                    LoginActivity.launch(tmpFragment.getActivity(), Gson().toJson(loginParamsBean))
                }
            }

            override fun onSuccess(result: Any?) {
                val tmpActivity: Activity = this@NewConstellationFragmentC.getActivity()!!
                val tmpFragment: NewConstellationFragmentC = this@NewConstellationFragmentC
                tmpActivity.runOnUiThread {
                    AskQuestionsActivity.launch(tmpFragment.getActivity()!!, tmpFragment.channel)
                }
            }
        })
    }
}
