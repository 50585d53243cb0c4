/*
 * Shows a horoscope screen with four period tabs (today, tomorrow, week, month), a strip of
 * shortcuts to other activities, and a bottom button whose action depends on login state.
 * onCreateView inflates the layout. onViewCreated then builds the four child fragments, shows tab
 * 0, wires every clickable view to this fragment and installs the scroll listener that swaps the
 * inline tab bar for a floating copy. Both tab bars are restyled together on every switch, so they
 * always agree on the selection. onResume picks one of three layout methods; each records
 * STATE_BOTTOM_BTN, which onClick later reads to decide where the bottom button goes.
 */
package com.norvanex.zhunzhun.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.DailyAttendanceActivity
import com.norvanex.zhunzhun.activity.FastTestQuesListActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.SupplementInformationActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.AllVersionSuitScrollView
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 星座运势的Fragment
 */
@Deprecated(message = "old")
class ConstellationFragment : Fragment(), View.OnClickListener {
    /**
     * These three values are fixed codes for the bottom-button state. Only STATE_BOTTOM_BTN
     * changes: each of the three set*Layout methods assigns it one of them.
     */
    var STATE_BOTTOM_BTN_UNLOGIN = 0 //未登录
    var STATE_BOTTOM_BTN_NOUSERINFO = 1 //已登录，用户没有完善资料
    var STATE_BOTTOM_BTN_HASUSERINFO = 2 //已登录，用户有完善资料
    /**
     * Current bottom-button state, read by onClick for tv_bottomBtn. It starts at 0, the
     * not-logged-in code, until onResume calls one of the layout methods.
     */
    var STATE_BOTTOM_BTN = 0
    /**
     * Holds the view inflated in onCreateView. The rest of the class reaches views through
     * requireView() rather than this field.
     */
    var rootView: View? = null

    /**
     * These four child fragments stay null until initFragment runs in onViewCreated.
     * changeFragment dereferences them with !!, so no tab switch may happen before that.
     */
    var constellationTodayFragment: ConstellationTodayFragment? = null
    var constellationTomorrowFragment: ConstellationTomorrowFragment? = null
    var constellationWeekFragment: ConstellationWeekFragment? = null
    var constellationMonthFragment: ConstellationMonthFragment? = null

    /**
     * 切换Fragment
     */
    private fun changeFragment(tab: Int) {
        // Each branch opens its own transaction, so a tab value outside 0..3 opens none and leaves
        // the container unchanged.
        var fragmentTransaction: FragmentTransaction?
        when (tab) {
            0 -> {
                // replace removes whatever child is in fl_container and adds the chosen one. The
                // same instance is reused on every switch back to this tab.
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, at the cost of not being restored if state is lost.
                fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_container, constellationTodayFragment!!)
                fragmentTransaction.commitAllowingStateLoss()
            }
            1 -> {
                fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_container, constellationTomorrowFragment!!)
                fragmentTransaction.commitAllowingStateLoss()
            }
            2 -> {
                fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_container, constellationWeekFragment!!)
                fragmentTransaction.commitAllowingStateLoss()
            }
            3 -> {
                fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.fl_container, constellationMonthFragment!!)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * 初始化Fragment
     */
    private fun initFragment() {
        // New instances are made on every view creation, so after the view is recreated the old
        // children are no longer referenced here.
        constellationTodayFragment = ConstellationTodayFragment()
        constellationTomorrowFragment = ConstellationTomorrowFragment()
        constellationWeekFragment = ConstellationWeekFragment()
        constellationMonthFragment = ConstellationMonthFragment()

        // Must run after the four fragments exist; it shows the today tab and highlights it in
        // both tab bars.
        changeTab(0)
    }

    private fun initScrollView() {
        // 处理ScrollView 自动获取焦点的问题
        requireView().findViewById<LinearLayout>(R.id.layout_function).setFocusable(true);
        // Giving layout_function focus first keeps the scroll view from moving to some other
        // focusable child when the page opens.
        requireView().findViewById<LinearLayout>(R.id.layout_function).setFocusableInTouchMode(true);
        requireView().findViewById<LinearLayout>(R.id.layout_function).requestFocus();

        // Makes the tab bar sticky: the floating copy layout_sus_tab stands in for layout_tab once
        // the content above it has scrolled away.
        requireView().findViewById<AllVersionSuitScrollView>(R.id.mScrollView)
                .setOnScrollViewListener(object : AllVersionSuitScrollView.OnScrollViewListener {
                    // The threshold is the height of layout_function. For example, with a height
                    // of 600 px, scrollY 600 shows the floating bar and scrollY 599 shows the
                    // inline one. The inline bar goes INVISIBLE rather than GONE so it keeps its
                    // space and the content below does not jump.
                    override fun onScrollChanged(
                            scrollX: Int, scrollY: Int, oldScrollX: Int,
                            oldScrollY: Int
                    ) {

                        //scrollY 是滑动距离,控制吸顶
                        if (scrollY >= requireView().findViewById<LinearLayout>(R.id.layout_function)?.height!!) {
                            requireView().findViewById<View>(R.id.layout_tab).visibility = View.INVISIBLE
                            requireView().findViewById<View>(R.id.layout_sus_tab).visibility = View.VISIBLE
                        } else {
                            // The floating bar goes GONE here, so it takes no space while the
                            // inline bar is in view.
                            requireView().findViewById<View>(R.id.layout_sus_tab).visibility = View.GONE
                            requireView().findViewById<View>(R.id.layout_tab).visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * 对控件设置点击事件
     */
    private fun setViewsOnClick() {
        //-------------------------tab---------------------------
        requireView().findViewById<View>(R.id.layout_tab).findViewById<LinearLayout>(R.id.layout_today).setOnClickListener(this)
        // Both tab bars contain children with the same ids. Each lookup therefore starts from its
        // own container, so both copies get this fragment as their listener.
        requireView().findViewById<View>(R.id.layout_tab).findViewById<LinearLayout>(R.id.layout_tomorrow).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_tab).findViewById<LinearLayout>(R.id.layout_week).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_tab).findViewById<LinearLayout>(R.id.layout_month).setOnClickListener(this)

        //----------------吸顶tab-----------------
        requireView().findViewById<View>(R.id.layout_sus_tab).findViewById<LinearLayout>(R.id.layout_today).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_sus_tab).findViewById<LinearLayout>(R.id.layout_tomorrow).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_sus_tab).findViewById<LinearLayout>(R.id.layout_week).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_sus_tab).findViewById<LinearLayout>(R.id.layout_month).setOnClickListener(this)

        // These six shortcuts and the bottom button share the same onClick, which tells them apart
        // by comparing view identity.
        requireView().findViewById<LinearLayout>(R.id.layout_askTarot).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_askDice).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_askFastTest).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_askDailyAttendance).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_natal).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_fate).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_bottomBtn).setOnClickListener(this)
    }

    /**
     * 切换tab
     */
    fun changeTab(tab: Int) {
        // The child fragment is swapped first, then both bars are restyled. For a tab outside 0..3
        // neither step changes anything.
        changeFragment(tab)
        when (tab) {
            // Each branch follows one pattern: the selected label gets #F1CFFB and the others
            // white. Only the selected divider is VISIBLE; the others are INVISIBLE, so every tab
            // keeps its width.
            0 -> {
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#F1CFFB"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#ffffff"))

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#F1CFFB"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#ffffff"))


                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.INVISIBLE

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.INVISIBLE
            }
            // Same pattern as tab 0, with tomorrow selected.
            1 -> {
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#F1CFFB"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#ffffff"))

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#F1CFFB"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#ffffff"))


                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.INVISIBLE

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.INVISIBLE
            }
            // Same pattern, with week selected.
            2 -> {
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#F1CFFB"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#ffffff"))

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#F1CFFB"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#ffffff"))


                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.INVISIBLE

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.INVISIBLE
            }
            // Same pattern, with month selected.
            3 -> {
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#F1CFFB"))

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_today).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_tomorrow).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_week).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<TextView>(R.id.tv_month).setTextColor(Color.parseColor("#F1CFFB"))


                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.VISIBLE

                //----------------吸顶控件-----------------
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_today).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_tomorrow).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_week).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_sus_tab)
                        .findViewById<View>(R.id.divider_month).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 点击事件监听
     */
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // When Global.isFastClick(1000) returns true, the click is still reported to both trackers
        // but no action runs and the method returns early.
        if (Global.isFastClick(1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
            return
        }
        // A tab is matched if the clicked view is that tab in either bar. Both bars map to the
        // same index, so they behave the same.
        if (view == requireView().findViewById<View>(R.id.layout_tab).findViewById(R.id.layout_today) ||
                view == requireView().findViewById<View>(R.id.layout_sus_tab).findViewById(R.id.layout_today)) {
            changeTab(0)
        } else if (view == requireView().findViewById<View>(R.id.layout_tab).findViewById(R.id.layout_tomorrow) ||
                view == requireView().findViewById<View>(R.id.layout_sus_tab).findViewById(R.id.layout_tomorrow)) {
            changeTab(1)
        } else if (view == requireView().findViewById<View>(R.id.layout_tab).findViewById(R.id.layout_week) ||
                view == requireView().findViewById<View>(R.id.layout_sus_tab).findViewById(R.id.layout_week)) {
            changeTab(2)
        } else if (view == requireView().findViewById<View>(R.id.layout_tab).findViewById(R.id.layout_month) ||
                view == requireView().findViewById<View>(R.id.layout_sus_tab).findViewById(R.id.layout_month)) {
            changeTab(3)
        } else if (view == requireView().findViewById<View>(R.id.layout_askTarot)) {
            // A logged-in user goes through queryUserReq, which refreshes user data and then opens
            // the ask screen. Anyone else is sent to login with a default LoginParamsBean
            // serialized by Gson.
            if (Global.isLogin(activity)) {
                queryUserReq()
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }

        } else if (view == requireView().findViewById<View>(R.id.layout_askDice)) {
            if (Global.isLogin(activity)) {
                // Opened directly once logged in; no user refresh comes first here.
                AstrologicalQuestionsActivity.launch(requireActivity())
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        } else if (view == requireView().findViewById<LinearLayout>(R.id.layout_askFastTest)) {
            // This shortcut is the only one without a login check.
            FastTestQuesListActivity.launch(requireActivity())
        } else if (view == requireView().findViewById<View>(R.id.layout_askDailyAttendance)) {
            if (Global.isLogin(activity)) {
                DailyAttendanceActivity.launch(requireActivity())
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        } else if (view == requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_natal)) {
            // Requires login first, then complete profile data as judged by Global.hadAllInfo.
            // Without that data, the user's own archive record (ArchiveListBean.mySelfArchiveData)
            // is serialized to JSON and handed to the add-info screen instead.
            if (Global.isLogin(activity)) {
                if (Global.hadAllInfo(requireActivity())) {
                    AstrolabeSingleActivity.launch(requireActivity())
                } else {
                    // 检查数据是否完善
                    AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                }
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        } else if (view == requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_fate)) {
            // Same gate as the natal shortcut, but the complete-data path opens the couple chart.
            if (Global.isLogin(activity)) {
                if (Global.hadAllInfo(requireActivity())) {
                    AstrolabeCoupleActivity.launch(requireActivity())
                } else {
                    // Reads activity into a local once and skips the launch if the fragment has no
                    // host at that moment.
                    val activity = activity
                    if (activity != null) {
                        // 检查数据是否完善
                        AstrolabeAddInfoActivity.launch(activity, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                    }
                }
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        } else if (view == requireView().findViewById<TextView>(R.id.tv_bottomBtn)) {
            // The bottom button's target follows the state last written by a set*Layout method:
            // login, supplement profile, or page 1 of the host pager.
            if (STATE_BOTTOM_BTN == STATE_BOTTOM_BTN_UNLOGIN) {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            } else if (STATE_BOTTOM_BTN == STATE_BOTTOM_BTN_NOUSERINFO) {
                SupplementInformationActivity.launch(activity, false)
            } else if (STATE_BOTTOM_BTN == STATE_BOTTOM_BTN_HASUSERINFO) {
                (activity as MainActivity).mainBinding.viewPager.currentItem = 1
                (activity as MainActivity).changeTab(1)
            }
        }
        // Every click that passes the fast-click check is reported to both trackers after its
        // action, including clicks on views that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    @SensorsDataInstrumented
    override fun onPause() {
        // super runs first, then both analytics helpers record the pause.
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Issues the user query on every resume. None of its callbacks changes the layout, which
        // is chosen below from local state without waiting for the response.
        queryUserCheckReq()


        // There are three states: not logged in; logged in without user info (as judged by
        // Global.hasUserInfo); logged in with it. Each layout method also sets STATE_BOTTOM_BTN
        // for onClick.
        if (!Global.isLogin(activity)) {
            setNoLoginInfoLayout()
        } else if (Global.hasUserInfo(activity)) {
            setUserInfoLayout()
        } else {
            setNoUserInfoLayout()
        }
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the child fragments must exist before anything can call changeTab. Here
        // initFragment also shows tab 0 before click listeners and the scroll listener are
        // installed.
        initFragment()
        setViewsOnClick()
        initScrollView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun setNoLoginInfoLayout() {
        // Shows the example label and the default avatar, and sets the button to the login prompt.
        STATE_BOTTOM_BTN = STATE_BOTTOM_BTN_UNLOGIN
        requireView().findViewById<TextView>(R.id.tv_bottomBtn).setText("登录查看星运")
        requireView().findViewById<TextView>(R.id.tv_example_label).visibility = View.VISIBLE
        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
    }

    fun setNoUserInfoLayout() {
        // Same look as the logged-out state, but the button now leads to the
        // supplement-information screen.
        STATE_BOTTOM_BTN = STATE_BOTTOM_BTN_NOUSERINFO
        requireView().findViewById<TextView>(R.id.tv_bottomBtn).setText("输入资料查看星运")
        requireView().findViewById<TextView>(R.id.tv_example_label).visibility = View.VISIBLE
        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
    }

    fun setUserInfoLayout() {
        // Hides the example label and fills in name and star sign from SPUtils, with an empty
        // string when a key is absent.
        STATE_BOTTOM_BTN = STATE_BOTTOM_BTN_HASUSERINFO
        requireView().findViewById<TextView>(R.id.tv_bottomBtn).setText("今天有疑惑？去问达人")
        requireView().findViewById<TextView>(R.id.tv_example_label).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_username).text = SPUtils.getString(activity,
                Global.NICKNAME_KEY, "")
        requireView().findViewById<TextView>(R.id.tv_constellation).text = SPUtils.getString(activity,
                Global.STAR_SIGN_KEY, "")
        // With no avatar URL, the default avatar follows Global.SEX: 1 gives the male drawable and
        // any other value the female one.
        if (TextUtils.isEmpty(Global.USER_AVATAR)) {
            if (Global.SEX == 1) {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
            }
        } else {
            // Both memory and disk caching are off, so each call fetches the avatar again rather
            // than reusing a cached copy. On failure head_moren is shown, and dontAnimate stops
            // Glide's transition on the circular image view.
            Glide.with(this)
                    .load(Global.USER_AVATAR)
                    .error(R.drawable.head_moren)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_constellation, container, false)
        return rootView
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only forwards the hidden flag to both trackers; the layout is not refreshed here.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    fun queryUserCheckReq() {
        // activity may be null if the fragment is detached; the call passes it through unchanged.
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            // Posts an empty block to the UI thread, so neither callback changes the screen.
            override fun onLoginExpired() {
                activity?.runOnUiThread {
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                }
            }

            // The response object is ignored.
            override fun onSuccess(o: Any?) {


            }
        })
    }

    /**
     * Callbacks may come off the main thread, so each one moves to the UI thread before touching
     * views or starting activities. onLoginExpired dereferences activity with !!, so the fragment
     * must still be attached then. The other two skip the launch when it is detached.
     */
    fun queryUserReq() {
        // 询问达人 接口前 -> 先刷新用户信息
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            // Shows the expiry toast with the application context, then opens login with default
            // params. Both steps run on the UI thread.
            override fun onLoginExpired() {
                activity!!.runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                    // activity is read again inside the runnable, so this launch receives whatever
                    // host is attached when the block runs.
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }

            // A failed refresh still opens the ask screen, the same as success, so the refresh
            // never blocks the user from reaching it.
            override fun onFail() {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }

            // The result object is not inspected; success only leads to the launch.
            override fun onSuccess(o: Any?) {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }
        })
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // super runs first, then both trackers are told the new visibility hint.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
