package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import c8.c
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter2
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.ReviewResultBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.function.voiceRoom.NewVoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomListAdapter
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.yalantis.ucrop.util.ScreenUtils
import java.text.DecimalFormat

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    var adapter: NewConstellationFragmentAdapterA? = null
    private var astrolabeProgressAdapter: AstrolabeProgressAdapter? = null
    private var astrolabeProgressAdapter2: AstrolabeProgressAdapter2? = null

    private var report_list = arrayListOf<ReportBean>()
    private val scoreList: MutableList<GetDailyFortuneSummaryBean.ScoreBean> = ArrayList()
    private var report_type = 0

    private var voiceRoomList = arrayListOf<VoiceRoomListBean.DataBean>()

    private var voiceRoomListAdapter: VoiceRoomListAdapter? = null
    private var newVoiceRoomListAdapter: NewVoiceRoomListAdapter? = null

    private var curDate = ""

    private fun unregisterEventBus() {
        if (c.f().o(this)) {
            c.f().A(this)
        }
    }

    private fun updatePageIndicator(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<View>(R.id.indicator_left)
                    .setBackgroundResource(R.drawable.shape_page_indicator_active)
                requireView().findViewById<View>(R.id.indicator_right)
                    .setBackgroundResource(R.drawable.shape_page_indicator_inactive)
            }

            1 -> {
                requireView().findViewById<View>(R.id.indicator_left)
                    .setBackgroundResource(R.drawable.shape_page_indicator_inactive)
                requireView().findViewById<View>(R.id.indicator_right)
                    .setBackgroundResource(R.drawable.shape_page_indicator_active)
            }
        }
    }

    private var date = ""

    fun changeTab(reBindData: Boolean) {
        // ll_outside is hidden on every call, including calls that return early below.
        requireView().findViewById<LinearLayout>(R.id.ll_outside).visibility = View.GONE
        //初始化当前时间
        date = DateUtils.getCurrentTime("yyyy-MM-dd")
        // Tab indices map to indicator views out of order: 0 shows view1, 1 shows view3, 2 shows
        // view4 and 3 shows view2.
        when (currentSelectTab) {
            0 -> {
                // Without reBindData, a tab whose indicator is already visible returns here, so
                // reselecting it sends no new request.
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view1).isVisible
                            || requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view1).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.INVISIBLE
            }

            1 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view3).isVisible
                            || requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view3).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.INVISIBLE
            }

            2 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view4).isVisible ||
                            requireView().findViewById<View>(R.id.layout_today_focus_outside)
                                .findViewById<View>(R.id.view4).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.VISIBLE
            }

            3 -> {
                if (!reBindData && (requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view2).isVisible
                            || requireView().findViewById<View>(R.id.layout_today_focus_outside)
                        .findViewById<View>(R.id.view2).isVisible)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4)
                    .visibility = View.INVISIBLE
                // Only tab 3 requests a shifted date: DateUtils moves today's date by an offset of
                // 1, with yyyy-MM-dd as both input and output format.
                date = DateUtils.getSetDateBySetTimeFromInternal(
                    date,
                    1,
                    "yyyy-MM-dd",
                    "yyyy-MM-dd"
                )
            }
        }
        //运势行动
        if (Global.isLogin(activity) && Global.hadAllInfo(activity)) {
            getLuckOfTransit(
                Global.getUserArchiveName(requireActivity()),
                date,
                Global.dateConversion(Global.BIRTHDAY),
                Global.BIRTH_PLACE,
                Global.ADDRESS,
                Global.SEX,
                reBindData
            )
        } else {
            // Without login or complete info, a fixed profile is sent so the section still gets
            // data. It uses the name "CC" and the current time as birth time. It uses the same
            // district as both birth place and address, and sex 0.
            getLuckOfTransit(
                "CC",
                date,
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0,
                reBindData
            )
        }
    }

    fun cleaRefreshState() {
        // Finishes only when the layout is refreshing or loading, leaving an idle layout
        // untouched.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing ||
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    fun getReviewResultData() {
        val is_user_avatar_audit_status = SPUtils.getBoolean(
            activity,
            "IS_USER_AVATAR_AUDIT_STATUS",
            false
        )
        // The request is made only for a logged-in user whose stored flag still marks the avatar
        // as under audit, or in test mode. Once a nonzero status clears the flag, later calls
        // outside test mode skip the request.
        if ((Global.isLogin(activity) && is_user_avatar_audit_status) || Global.isTest) {
            HttpUtils.getReviewResultResp(
                0,
                "",
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(result: Any?) {
                        activity!!.runOnUiThread {
                            val dataBean = result as ReviewResultBean.DataBean
                            // a review status of 0 keeps the avatar marked as under audit
                            when (dataBean.review_status) {
                                0 -> {
                                    SPUtils.putBoolean(
                                        activity,
                                        "IS_USER_AVATAR_AUDIT_STATUS",
                                        true
                                    )
                                }
                                else -> {
                                    SPUtils.putBoolean(
                                        activity,
                                        "IS_USER_AVATAR_AUDIT_STATUS",
                                        false
                                    )
                                }
                            }
                        }
                    }

                    override fun onFail() {
                    }

                    override fun onLoginExpired() {
                    }
                })
        }
    }

    fun getTypesReportListData() {
        HttpUtils.getTypesReportListRequest(
            arrayOf(report_type.toString()),
            false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(result: Any?) {
                    activity?.runOnUiThread {
                        val data = result as Data
                        // The list is replaced wholesale before setBannerData runs. On failure it
                        // keeps its previous contents.
                        report_list.clear()
                        report_list.addAll(data.report_list)
                        setBannerData()
                    }
                }

                override fun onFail() {
                    activity?.runOnUiThread { }
                }

                override fun onLoginExpired() {
                    activity?.runOnUiThread { }
                }
            })
    }

    /**
     * Read by changeTab to pick the indicator view and the request date. Values 0 to 3 are
     * handled; any other value only hides ll_outside and reloads with today's date.
     */
    var currentSelectTab: Int = 0//当前选中的tab

    fun initAstrolabeProgressRv() {
        val layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // Each RecyclerView gets its own manager, since one LayoutManager cannot be attached to
        // two RecyclerViews. layoutManager goes to rv_astrolabe_progress2 and layoutManager2 to
        // rv_astrolabe_progress, five columns each.
        val layoutManager2 = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // Each adapter is built only once. Both wrap the same scoreList, so later changes to that
        // list feed both grids.
        if (astrolabeProgressAdapter2 == null) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe2)
                .findViewById<RecyclerView>(R.id.rv_astrolabe_progress2).apply {
                    this.layoutManager = layoutManager
                    astrolabeProgressAdapter2 = AstrolabeProgressAdapter2(scoreList).apply {
                        // Grey items only show a toast and do not open the detail page. Other
                        // items open FortuneProgressActivity at the tapped position, titled with
                        // date, which for tab 3 is the shifted date.
                        this.setOnItemClickListener { adapter, view, position ->
                            if (scoreList[position].is_grey) {
                                ToastUtil.showToast(
                                    activity,
                                    "该标签收费中",
                                    Toast.LENGTH_SHORT
                                )
                                return@setOnItemClickListener
                            }
                            FortuneProgressActivity.open(
                                "${DateUtils.dateConversion(date)} 运势",
                                scoreList,
                                curDate,
                                position,
                                requireActivity()
                            )
                        }
                    }
                    this.adapter = astrolabeProgressAdapter2
                }
        }
        if (astrolabeProgressAdapter == null) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<RecyclerView>(R.id.rv_astrolabe_progress).apply {
                    this.layoutManager = layoutManager2
                    astrolabeProgressAdapter = AstrolabeProgressAdapter(scoreList).apply {
                        this.setOnItemClickListener { adapter, view, position ->
                            if (scoreList[position].is_grey) {
                                ToastUtil.showToast(
                                    activity,
                                    "该标签收费中",
                                    Toast.LENGTH_SHORT
                                )
                                return@setOnItemClickListener
                            }
                            FortuneProgressActivity.open(
                                "${DateUtils.dateConversion(date)} 运势",
                                scoreList,
                                curDate,
                                position,
                                requireActivity()
                            )
                        }
                    }
                    this.adapter = astrolabeProgressAdapter
                }
        }
    }

    fun initNewVoiceRoomRecyclerView() {
        // rv_voice_room is shared with initVoiceRoomRecyclerView. Whichever runs last sets its
        // layout manager, adapter and margins, and both read voiceRoomList.
        val layoutManager = GridLayoutManager(activity, 2)
        newVoiceRoomListAdapter = NewVoiceRoomListAdapter(voiceRoomList)
        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).apply {
                this.layoutManager = layoutManager
                this.adapter = newVoiceRoomListAdapter
                // The cast needs rv_voice_room's parent to be a RelativeLayout. The 9dp margin is
                // set on the left and right only.
                val layoutParams =
                    this.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(
                    ScreenUtils.dip2px(this@NewConstellationFragmentC.context, 9f),
                    0,
                    ScreenUtils.dip2px(this@NewConstellationFragmentC.context, 9f),
                    0
                )
                this.layoutParams = layoutParams
            }
        newVoiceRoomListAdapter?.setOnItemClickListener { adapter, view, position ->
            val dataBean = voiceRoomList[position]
            // A room id of 0 cannot be joined, so the tap does nothing and no global state is
            // changed.
            if (dataBean.bChatRoomID == 0) {
                return@setOnItemClickListener
            }

            // These globals are set before VoiceRoomActivity starts. createChatRoomRole is cleared
            // for each joined room.
            Global.ROOM_ID = dataBean.bChatRoomID
            c.f().x(MessageEvent(MessageEvent.IS_AUTOMATICALLY_REENTERING_STATUS, "false"))
            Global.createChatRoomRole = ""

            Global.roomMobile = dataBean.base.userID
            Global.nickName = dataBean.base.nickName
            // Falls back to an empty invitation code when BaseApplication.postUserInfo is null.
            Global.INVITATION_CODE =
                if (BaseApplication.postUserInfo != null)
                    BaseApplication.postUserInfo.invitation_code else ""
            // The opposite of the host's sex is stored. Any other value leaves switchRoleGender as
            // it was.
            if ("female" == dataBean.base.sex) {
                Global.switchRoleGender = "male"
            } else if ("male" == dataBean.base.sex) {
                Global.switchRoleGender = "female"
            }

            activity?.apply {
                startActivityForAnim(intent<VoiceRoomActivity>().apply {
                    putExtras(Bundle().apply {
                        putSerializable("voiceRoomBeanData", dataBean)
                        putString("opt", Global.JOIN_CHAT_ROOM)
                        putString("transitionType", "TYPE_EXPLORE")
                        putSerializable(
                            "chatRoomInfo",
                            dataBean
                                .chatRoomInfo
                        )
                    })
                })
            }
        }

        initVoiceRoomExposeUtil()
    }

    /**
     * Pads each time unit to two digits, so 5 is shown as "05".
     */
    val df = DecimalFormat("00")
    private var newUserTimer: CountDownTimer? = null

    fun initTimer(data: NewUserStateBean.Data) {
        // Only the first call starts a countdown. While newUserTimer is set, later calls are
        // ignored and a new remain_time is not picked up.
        if (newUserTimer == null) {
            newUserTimer =
                object : CountDownTimer(data.remain_time * 1000, 1000L) {
                    override fun onFinish() {
                        //结束隐藏
                        requireView().findViewById<View>(R.id.layout_constellation_new_user).visibility =
                            View.GONE
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        // Tick work is posted to the UI thread. It is skipped when the fragment
                        // has no activity or whenActivityEnable does not run the block.
                        activity?.runOnUiThread {
                            Global.whenActivityEnable(this@NewConstellationFragmentC, activity, true) {
                                val l1 = days(millisUntilFinished)
                                // Subtracting days*24 leaves only the hours within the current
                                // day. For example, 25 hours with 1 whole day shows as 01.
                                val l2 = hours(millisUntilFinished) - days(millisUntilFinished) * 24
                                val l3 =
                                    minutes(millisUntilFinished) - days(millisUntilFinished) * 24 * 60 - hours(
                                        millisUntilFinished
                                    ) * 60
                                val l4 =
                                    seconds(millisUntilFinished) - days(millisUntilFinished) * 24 * 60 * 60 - hours(
                                        millisUntilFinished
                                    ) * 60 * 60 - minutes(millisUntilFinished) * 60
                                requireView().findViewById<TextView>(R.id.tv_remain_time).text =
                                    "${df.format(l1)}天" +
                                            ":" +
                                            "${df.format(l2)}时" +
                                            ":" +
                                            "${df.format(l3)}分" +
                                            ":" +
                                            "${df.format(l4)}秒"
                            }
                        }
                    }
                }.apply {
                    this.start()
                }
        }
    }

    fun initVoiceRoomRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        voiceRoomListAdapter = VoiceRoomListAdapter(voiceRoomList)
        requireView().findViewById<View>(R.id.layout_voice_room_list)
            .findViewById<RecyclerView>(R.id.rv_voice_room).apply {
                this.layoutManager = layoutManager
                this.adapter = voiceRoomListAdapter
                val layoutParams =
                    this.layoutParams as ViewGroup.MarginLayoutParams
                // Clears the side margins the grid style may have set on the same RecyclerView.
                layoutParams.setMargins(0, 0, 0, 0)
                this.layoutParams = layoutParams
            }
        voiceRoomListAdapter?.setOnItemClickListener { adapter, view, position ->
            val dataBean = voiceRoomList[position]
            // A room id of 0 is ignored before any global state is touched.
            if (dataBean.bChatRoomID == 0) {
                return@setOnItemClickListener
            }

            Global.ROOM_ID = dataBean.bChatRoomID
            c.f().x(MessageEvent(MessageEvent.IS_AUTOMATICALLY_REENTERING_STATUS, "false"))
            Global.createChatRoomRole = ""

            Global.roomMobile = dataBean.base.userID
            Global.nickName = dataBean.base.nickName
            Global.INVITATION_CODE =
                if (BaseApplication.postUserInfo != null)
                    BaseApplication.postUserInfo.invitation_code else ""
            // The opposite of the host's sex is stored. Any value other than "female" or "male"
            // leaves switchRoleGender unchanged.
            if ("female" == dataBean.base.sex) {
                Global.switchRoleGender = "male"
            } else if ("male" == dataBean.base.sex) {
                Global.switchRoleGender = "female"
            }

            activity?.apply {
                startActivityForAnim(intent<VoiceRoomActivity>().apply {
                    putExtras(Bundle().apply {
                        putSerializable("voiceRoomBeanData", dataBean)
                        putString("opt", Global.JOIN_CHAT_ROOM)
                        putString("transitionType", "TYPE_EXPLORE")
                        putSerializable(
                            "chatRoomInfo",
                            dataBean
                                .chatRoomInfo
                        )
                    })
                })
            }
        }
        initVoiceRoomExposeUtil()
    }

}
