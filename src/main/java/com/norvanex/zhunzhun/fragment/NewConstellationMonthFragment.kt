/*
 * Shows a monthly transit-fortune page with several parts: a seven-month tab strip centred on a
 * chosen month, score gauges, love, career and money challenge and opportunity texts, a list of
 * luck items and a rotating banner of suggested questions. onViewCreated wires the views and
 * builds the tab list from today's date. onResume then calls getLuckOfTransit, which sends the
 * profile held by LuckofTransitActivity.instance plus currentDate through RetrofitUtils. The reply
 * goes into setPageInfo, or into setUnLoginPageInfo when the login has expired. Picking a tab
 * other than the centre one rebuilds the tabs around that month and fetches again, while
 * checkForMoreTest keeps the question hint that askHint exposes.
 */
package com.norvanex.zhunzhun.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.classic.common.MultipleStatusView
import com.github.lzyzsd.circleprogress.CircleProgress
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckOfTransitDetailActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.adapter.BannerQuestionAdapter
import com.norvanex.zhunzhun.adapter.LuckOfTransitMonthAdapter
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.LuckOfTransitTodayBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.AstrolabeVerticalProgressView
import com.norvanex.zhunzhun.widget.ExpandableView
import com.norvanex.zhunzhun.widget.HalfCircleProgressView
import com.youth.banner.Banner

/**
 * Registered as a click listener only for iv_arrow in setViewsOnClick; onClick tells click sources
 * apart by comparing the clicked view against views it looks up again.
 */
class NewConstellationMonthFragment : Fragment(), View.OnClickListener {

    /**
     * Holds the layout inflated in onCreateView; the rest of the code reaches its views through
     * requireView() instead.
     */
    var rootView: View? = null

    /**
     * Adapter over luckList, created in initLuckRecycle and notified by setPageInfo after it
     * replaces luckList's contents.
     */
    var luckAdapter: NewConstellationFragmentAdapterA? = null
    /**
     * Adapter over tabList; it stays null until initTabRecycle builds it, so the first
     * getSpecificTabList call's notify does nothing.
     */
    var tabAdapter: LuckOfTransitMonthAdapter? = null

    /**
     * After getSpecificTabList it has seven entries: three months before, the centre month at
     * index 3 and three after, one per column of the seven-column grid.
     */
    var tabList: MutableList<LuckOfTransitTodayBean> = mutableListOf()
    /**
     * Filled in place by setPageInfo, so the adapter keeps reading the same list object.
     */
    var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList> = mutableListOf()

    /**
     * Date sent to the server; it is set only through getSpecificTabList, so it equals the date of
     * the centre tab at index 3.
     */
    var currentDate = ""

    /**
     * Question hint returned by askHint; setPageInfo rewrites it from the lowest score and resets
     * it to the love wording on failure or when logged out.
     */
    private var checkForMoreTest = "有什么适合我的爱情建议"

    companion object{
        /**
         * Pattern for today's date passed to DateUtils.getCurrentTime in initTabRecycle; as a
         * companion var it is shared by every instance.
         */
        var dateFormat = "yyyy-MM-dd"
    }

    /**
     * Fetches the data for currentDate. Each profile field falls back to an empty string or 0 when
     * the activity instance or its request is null. It uses requireView, so it may only run while
     * the view exists.
     */
    private fun getLuckOfTransit() {

        // The loading state goes up before the request; setPageInfo later replaces it with
        // content, empty or error.
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()

        RetrofitUtils.getLuckOfTransit(
            activity,
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.name ?: "",
            currentDate,
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birthday ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birth_area ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.address ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.sex ?: 0,
            1,
            object : RetrofitHttpCallback {

                // Resets the shared profile to guest values and shows the empty state, then clears
                // stored user data.
                override fun onLoginExpired() {

                    // 设置用户未登录时的界面和数据
                    setUnLoginPageInfo()

                    Global.clearUserData(activity)
                    ToastUtils.showInCenter(activity, "登录过期，请重新登录！")
                }

                override fun onSuccess(o: Any?) {

                    // Unchecked cast: a reply of any other type throws ClassCastException here.
                    val resp = o as GetLuckOfTransitBeanResp

                    // The reply can arrive after the view is destroyed; setPageInfo calls
                    // requireView, which would throw then, so the result is dropped.
                    if (this@NewConstellationMonthFragment.view == null)
                        return

                    setPageInfo(resp)
                }

                override fun onFail() {

                    if (this@NewConstellationMonthFragment.view == null)
                        return

                    // A null response makes setPageInfo show the fixed default scores and the
                    // error state.
                    setPageInfo(null)
                }
            }
        )
    }

    /**
     * Rebuilds tabList around the given date and stores that date as currentDate. Each entry's
     * date is split on '-': part 0 goes to upDate and part 1 to downDate, so a date without a '-'
     * throws IndexOutOfBoundsException.
     */
    private fun getSpecificTabList(currentDate: String) {

        this.currentDate = currentDate

        tabList.clear()

        // 前三个月
        for (i in -3..-1) {

            // Offsets -3, -2 and -1 go to DateUtils.getInternalMonth in that order and fill
            // indices 0 to 2, oldest first.
            val bean = LuckOfTransitTodayBean()

            bean.date = DateUtils.getInternalMonth(currentDate, i)
            bean.upDate = bean.date.split("-")[0]
            bean.downDate = bean.date.split("-")[1]

            tabList.add(bean)
        }

        run {

            // The centre tab keeps the given date unchanged and lands at index 3, the index the
            // tab click handler treats as already selected.
            val bean = LuckOfTransitTodayBean()

            bean.date = currentDate
            bean.upDate = bean.date.split("-")[0]
            bean.downDate = bean.date.split("-")[1]

            tabList.add(bean)
        }

        // 后三个月
        for (i in 1..3) {

            // Offsets 1 to 3 fill indices 4 to 6.
            val bean = LuckOfTransitTodayBean()

            bean.date = DateUtils.getInternalMonth(currentDate, i)
            bean.upDate = bean.date.split("-")[0]
            bean.downDate = bean.date.split("-")[1]

            tabList.add(bean)
        }

        // The safe call matters on the first call from initTabRecycle, where the adapter is
        // created afterwards over the already filled list.
        tabAdapter?.notifyDataSetChanged()
    }

    /**
     * Sets up the question banner inside layout_luck_of_astrolabe from
     * Constants.allAstroQuestionList; adding the fragment as lifecycle observer ties the banner to
     * the fragment's lifecycle.
     */
    private fun initBannerQuestion() {

        // 问题推荐轮播
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<Banner<*, *>>(R.id.banner)
            .addBannerLifecycleObserver(this)
            .setAdapter(
                BannerQuestionAdapter(
                    R.layout.item_astroble_small_question,
                    Constants.allAstroQuestionList,
                    object : BannerQuestionAdapter.OnClickBannerQuestionListener {

                        // Logs the tap, then opens a question screen only when the host is
                        // LuckofTransitActivity: FastAnswerActivity if isTestQuestionLinkGroup is
                        // set, otherwise AstrolabeAskMainActivity with the profile as JSON. Other
                        // hosts do nothing.
                        override fun clickItem(content: String) {

                            SensorsDataAnalysis.ButtonClick_Fortune(
                                LuckofTransitActivity.TAG,
                                "button_top_question"
                            )

                            val activity = activity

                            if (activity is LuckofTransitActivity) {

                                if (activity.isTestQuestionLinkGroup)
                                    FastAnswerActivity.launch(activity, content)
                                else
                                    AstrolabeAskMainActivity.launch(
                                        activity,
                                        Gson().toJson(activity.astrolabeDrawInfoReq),
                                        0,
                                        content
                                    )
                            }
                        }
                    }
                )
            ).setOrientation(1)
    }

    /**
     * Builds the luck list adapter. A tap passes three gates in order: a 500 ms fast-click filter,
     * a login check that opens LoginActivity instead, then item.can_look, which picks the detail
     * screen or the member centre.
     */
    private fun initLuckRecycle() {

        luckAdapter = NewConstellationFragmentAdapterA(luckList).apply {

            listener = (object : NewConstellationFragmentAdapterA.OnClickItemListener {

                override fun clickItem(item: GetLuckOfTransitBeanResp.LuckList) {

                    if (Global.isFastClick(500))
                        return

                    if (!Global.isLogin(activity)) {

                        // The login parameters go as JSON with isFinishLogin set to false.
                        LoginActivity.launch(activity, Gson().toJson(
                            LoginParamsBean().apply {
                                isFinishLogin = false
                            }
                        ))
                        return
                    }

                    if (item.can_look) {

                        // Both the tapped item and the shared profile are passed as JSON strings.
                        LuckOfTransitDetailActivity.launch(activity!!, Gson().toJson(item),
                            Gson().toJson(LuckofTransitActivity.instance?.astrolabeDrawInfoReq))
                    } else {

                        MemberCenterActivity.launch(activity)
                    }
                }

                // Expand and shrink log the same event name, so the analytics data cannot tell
                // them apart.
                override fun expandItem() {

                    SensorsDataAnalysis.ButtonClick_Fortune(
                        LuckofTransitActivity.TAG,
                        "button_psycho_analysis"
                    )
                }

                override fun shrinkItem() {

                    SensorsDataAnalysis.ButtonClick_Fortune(
                        LuckofTransitActivity.TAG,
                        "button_psycho_analysis"
                    )
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.luckRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = luckAdapter
        }
    }

    /**
     * Shows content at first. The retry handler refetches only for taps on error_retry_view that
     * are not within 800 ms of the last one, while both analytics trackers record every tap.
     */
    private fun initMultiStatusView() {

        // 设置多状态布局和点击事件
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).apply {

            showContent()

            setOnRetryClickListener { view ->

                if (!Global.isFastClick(800)) {

                    if (view.id == R.id.error_retry_view)
                        getLuckOfTransit()
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ThinkingDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * Builds the tabs around today, then the adapter over the same list. A tap within 500 ms or on
     * the centre tab does nothing; any other tab becomes the new centre and its month is fetched.
     * Example: tapping index 5 moves old indices 2 to 6 to 0 to 4, and indices 5 and 6 get new
     * months.
     */
    private fun initTabRecycle() {

        getSpecificTabList(DateUtils.getCurrentTime(dateFormat))

        tabAdapter = LuckOfTransitMonthAdapter(tabList).apply {
            setOnClickItemListener(object : LuckOfTransitMonthAdapter.OnClickItemListener {

                override fun clickItem(bean: LuckOfTransitTodayBean) {

                    if (Global.isFastClick(500))
                        return

                    if (this@NewConstellationMonthFragment.tabList.indexOf(bean) == 3)
                        return

                    getSpecificTabList(bean.date)
                    getLuckOfTransit()
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.tabRecyclerView).apply {
            // Seven columns hold the seven tabs in one row.
            layoutManager = GridLayoutManager(activity, 7)
            adapter = tabAdapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_constellation_month_new, container, false)

        return rootView
    }

    /**
     * Counts from 0 to maxValue over 3000 ms at a steady rate. With circle false, pb is cast to
     * ProgressBar and tv to TextView, which shows the value plus '分'. With circle true, pb is cast
     * to CircleProgress and tv is ignored. A wrong type throws ClassCastException on the first
     * update.
     */
    @SuppressLint("SetTextI18n")
    private fun progressChange(circle: Boolean, pb: Any, tv: Any, maxValue: Int) {

        ValueAnimator.ofInt(0, maxValue).apply {

            duration = 3000
            interpolator = LinearInterpolator()

            addUpdateListener {

                if (!circle) {

                    (pb as ProgressBar).progress = it.animatedValue as Int
                    (tv as TextView).text = it.animatedValue.toString() + "分"
                } else {

                    (pb as CircleProgress).progress = it.animatedValue as Int
                }
            }
        }.start()
    }

    /**
     * Renders a reply, or the failure state when resp is null; in both cases the title bar is
     * refreshed first.
     */
    private fun setPageInfo(resp: GetLuckOfTransitBeanResp?) {

        // 设置标题栏用户信息
        LuckofTransitActivity.instance?.setUsername()

        // With data, the hint names the category that getMinimumType returns for base_info.
        if (resp != null) {

            // 设置问题文案
            checkForMoreTest = "有什么适合我的${getMinimumType(resp.data.base_info)}建议"

            val baseInfo = resp.data.base_info

            // 爱情、事业、财运的机遇和挑战，全部为空时隐藏整块
            if (!(TextUtils.isEmpty(baseInfo.love_challenge_des)
                        && TextUtils.isEmpty(baseInfo.love_opportunity_des)
                        && TextUtils.isEmpty(baseInfo.career_challenge_des)
                        && TextUtils.isEmpty(baseInfo.career_opportunity_des)
                        && TextUtils.isEmpty(baseInfo.money_challenge_des)
                        && TextUtils.isEmpty(baseInfo.money_opportunity_des))
            ) {

                // A category's icon hides only when both of its texts are empty, and each text
                // frame hides when its own text is empty. Texts are formatted and set even when
                // empty, so visibility alone decides what shows.
                val starMonth = requireView().findViewById<View>(R.id.ll_star_month)
                starMonth?.visible()

                // 爱情机遇和挑战
                starMonth.findViewById<ImageView>(R.id.iv_love).visibility =
                    if (TextUtils.isEmpty(baseInfo.love_challenge_des) && TextUtils.isEmpty(baseInfo.love_opportunity_des)) View.GONE else View.VISIBLE
                starMonth.findViewById<ExpandableView>(R.id.tv_love_challenge)
                    .setText(getString(R.string.starluck_challenge_des, baseInfo.love_challenge_des))
                starMonth.findViewById<FrameLayout>(R.id.fl_love_challenge).visibility =
                    if (!TextUtils.isEmpty(baseInfo.love_challenge_des)) View.VISIBLE else View.GONE
                starMonth.findViewById<ExpandableView>(R.id.tv_love_opportunity)
                    .setText(getString(R.string.starluck_opportunity_des, baseInfo.love_opportunity_des))
                starMonth.findViewById<FrameLayout>(R.id.fl_love_opportunity).visibility =
                    if (!TextUtils.isEmpty(baseInfo.love_opportunity_des)) View.VISIBLE else View.GONE

                // 事业机遇和挑战
                starMonth.findViewById<ImageView>(R.id.iv_career).visibility =
                    if (TextUtils.isEmpty(baseInfo.career_challenge_des) && TextUtils.isEmpty(baseInfo.career_opportunity_des)) View.GONE else View.VISIBLE
                starMonth.findViewById<ExpandableView>(R.id.tv_career_challenge)
                    .setText(getString(R.string.starluck_challenge_des, baseInfo.career_challenge_des))
                starMonth.findViewById<FrameLayout>(R.id.fl_career_challenge).visibility =
                    if (!TextUtils.isEmpty(baseInfo.career_challenge_des)) View.VISIBLE else View.GONE
                starMonth.findViewById<ExpandableView>(R.id.tv_career_opportunity)
                    .setText(getString(R.string.starluck_opportunity_des, baseInfo.career_opportunity_des))
                starMonth.findViewById<FrameLayout>(R.id.fl_career_opportunity).visibility =
                    if (!TextUtils.isEmpty(baseInfo.career_opportunity_des)) View.VISIBLE else View.GONE

                // 财运机遇和挑战
                starMonth.findViewById<ImageView>(R.id.iv_money).visibility =
                    if (TextUtils.isEmpty(baseInfo.money_opportunity_des) && TextUtils.isEmpty(baseInfo.money_challenge_des)) View.GONE else View.VISIBLE
                starMonth.findViewById<ExpandableView>(R.id.tv_money_challenge)
                    .setText(getString(R.string.starluck_challenge_des, baseInfo.money_challenge_des))
                starMonth.findViewById<FrameLayout>(R.id.fl_money_challenge).visibility =
                    if (!TextUtils.isEmpty(baseInfo.money_challenge_des)) View.VISIBLE else View.GONE
                starMonth.findViewById<ExpandableView>(R.id.tv_money_opportunity)
                    .setText(getString(R.string.starluck_opportunity_des, baseInfo.money_opportunity_des))
                starMonth.findViewById<FrameLayout>(R.id.fl_money_opportunity).visibility =
                    if (TextUtils.isEmpty(baseInfo.money_opportunity_des)) View.GONE else View.VISIBLE
            } else {

                // When all six texts are empty the whole block is hidden.
                requireView().findViewById<View>(R.id.ll_star_month)?.gone()
            }

            // The scores go straight to the gauges; total_score is converted to Float for the
            // half-circle view.
            val data = resp.data

            // 设置计算动画
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<HalfCircleProgressView>(R.id.half_circle_progressView)?.startAnimation(data.base_info.total_score.toFloat(), 1000)

            // 设置进度条
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_love)?.setProgress(data.base_info.love_score)
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_career)?.setProgress(data.base_info.career_score)
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_money)?.setProgress(data.base_info.money_score)

            // 设置列表数据
            if (resp.data.luck_list.isEmpty()) {

                // An empty luck_list shows the empty state and leaves the previous luckList
                // contents in place.
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            } else {

                // Contents are replaced inside the list object the adapter holds, then the adapter
                // is notified.
                luckList.clear()
                luckList.addAll(resp.data.luck_list)

                luckAdapter?.notifyDataSetChanged()

                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            }
        } else {

            // 默认分数
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<HalfCircleProgressView>(R.id.half_circle_progressView)?.startAnimation(83f, 1000)
            // These fixed scores are the same ones setUnLoginPageInfo shows.
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_love)?.setProgress(75)
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_career)?.setProgress(85)
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_money)?.setProgress(88)

            // 设置问题文案
            checkForMoreTest = "有什么适合我的爱情建议"

            // The error state shows error_retry_view, whose handler in initMultiStatusView fetches
            // again.
            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    /**
     * Overwrites the shared request in LuckofTransitActivity.instance with fixed guest values and
     * the current time as birthday, so later fetches through that instance send them. The profile
     * is written before the view check and changes even without a view. The UI then gets the
     * failure path's fixed scores and the empty state.
     */
    private fun setUnLoginPageInfo() {

        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.name =
            "CC"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birthday =
            DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm")
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birth_area =
            "北京市-北京市-东城区"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.address =
            "北京市-北京市-东城区"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.sex = 0
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.archive_id =
            1
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.avatar = ""

        // 设置标题栏用户信息
        LuckofTransitActivity.instance?.setUsername()
        // Everything below uses requireView, which throws when there is no view.
        if (view == null) return

        // 设置计算动画
        val animScore = 83f
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<HalfCircleProgressView>(R.id.half_circle_progressView)?.startAnimation(animScore, 1000)

        // 设置进度条
        val loveScore = 75
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_love)?.let {
            it.setProgress(loveScore)
        }

        val careerScore = 85
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_career)?.let {
            it.setProgress(careerScore)
        }

        val moneyScore = 88
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_money)?.let {
            it.setProgress(moneyScore)
        }

        // 设置问题文案
        checkForMoreTest = "有什么适合我的爱情建议"

        // 设置多布局状态
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
    }

    /**
     * Read-only access to checkForMoreTest, the hint built in setPageInfo.
     */
    val askHint: String get() {

        return checkForMoreTest
    }

    /**
     * Only iv_arrow gets this fragment as its click listener; the six ExpandableViews share
     * expandedListener.
     */
    private fun setViewsOnClick() {

        requireView().findViewById<ImageView>(R.id.iv_arrow).setOnClickListener(this)

        requireView().findViewById<ExpandableView>(R.id.tv_love_opportunity)?.setExpandListener(expandedListener);
        requireView().findViewById<ExpandableView>(R.id.tv_love_challenge)?.setExpandListener(expandedListener);
        requireView().findViewById<ExpandableView>(R.id.tv_career_opportunity)?.setExpandListener(expandedListener);
        requireView().findViewById<ExpandableView>(R.id.tv_career_challenge)?.setExpandListener(expandedListener);
        requireView().findViewById<ExpandableView>(R.id.tv_money_opportunity)?.setExpandListener(expandedListener);
        requireView().findViewById<ExpandableView>(R.id.tv_money_challenge)?.setExpandListener(expandedListener);
    }

    /**
     * Although it is declared after setViewsOnClick, it is set up during construction, before
     * onViewCreated, so it is ready when attached.
     */
    private val expandedListener = object : ExpandableView.OnExpandListener {
        override fun onExpand(view: ExpandableView) {

            SensorsDataAnalysis.ButtonClick_Fortune(
                LuckofTransitActivity.TAG,
                "button_fortune_analysis"
            )
        }

        // Shrinking logs the same event as expanding.
        override fun onShrink(view: ExpandableView) {

            SensorsDataAnalysis.ButtonClick_Fortune(
                LuckofTransitActivity.TAG,
                "button_fortune_analysis"
            )
        }
    }

    // 根据运势基本信息返回最低的分数分类
    fun getMinimumType(baseInfo: GetLuckOfTransitBeanResp.BaseInfo): String {

        // Ties fall to the else branches: love equal to career goes on to compare money with love,
        // and money equal to the smaller score gives '财富'. Example: love 70, career 60, money 80
        // gives '事业'; love 60, career 70, money 60 gives '财富'.
        return if (baseInfo.love_score > baseInfo.career_score)
            if (baseInfo.money_score > baseInfo.career_score)
                "事业"
            else
                "财富"
        else
            if (baseInfo.money_score > baseInfo.love_score)
                "爱情"
            else
                "财富"
    }

    /**
     * Compares the clicked view with views looked up again. Both analytics trackers record the
     * click on every path, including the early returns.
     */
    override fun onClick(view: View?) {

        // Logged-in users open the ask screen with the text of tv_checkForMoreTest as the
        // question; others are sent to login.
        if (view == requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)) {

            if (Global.isLogin(activity)) {

                AstrolabeAskMainActivity.launch(
                    requireActivity(),
                    Gson().toJson(LuckofTransitActivity.instance?.astrolabeDrawInfoReq),
                    0,
                    requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_checkForMoreTest).text.toString()
                )
            } else {

                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean().apply {
                    isFinishLogin = false
                }))
            }
        } else if (view == requireView().findViewById<ImageView>(R.id.iv_arrow)) {

            val banner = requireView().findViewById<Banner<*, *>>(R.id.banner)

            // A missing banner ends the click after logging it.
            if (banner == null) {

                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
                return
            }

            // realPosition maps the banner's current item to an index in the question list; an
            // index at or past realCount ends the click after logging it.
            var realPosition: Int

            // 位置超出范围时不处理
            if (banner.adapter.getRealPosition(banner.currentItem).also { realPosition = it } >= banner.adapter.realCount) {

                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
                return
            }
            // The !! throws if the list holds null at that index.
            val questionString = Constants.allAstroQuestionList[realPosition]!!

            SensorsDataAnalysis.ButtonClick_Fortune(
                LuckofTransitActivity.TAG,
                "button_top_question"
            )

            // Same routing as a tap on a banner item: only a LuckofTransitActivity host opens a
            // question screen.
            val activity = getActivity()

            if (activity is LuckofTransitActivity) {

                if (activity.isTestQuestionLinkGroup)
                    FastAnswerActivity.launch(activity, questionString)
                else
                    AstrolabeAskMainActivity.launch(
                        activity,
                        Gson().toJson(activity.astrolabeDrawInfoReq),
                        0,
                        questionString
                    )
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    /**
     * Stops the banner while paused; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()

        // 停止Banner
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<Banner<*, *>>(R.id.banner)?.stop()

        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume()

        // Fetches on every resume, so coming back from the login, detail or member screens reloads
        // the page with the current profile and currentDate.
        getLuckOfTransit()

        // 开始Banner
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<Banner<*, *>>(R.id.banner)?.start()

        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Runs in order: click listeners and the status layout first, then the tabs, which set
     * currentDate before onResume's first fetch reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置点击事件
        setViewsOnClick()

        // 设置多状态布局和点击事件
        initMultiStatusView()

        // 设置Tab栏
        initTabRecycle()

        // 设置列表
        initLuckRecycle()

        // 设置推荐问题
        initBannerQuestion()

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Only forwards the hidden state to both analytics SDKs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Forwards the visibility hint to both analytics SDKs after the framework handles it.
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
