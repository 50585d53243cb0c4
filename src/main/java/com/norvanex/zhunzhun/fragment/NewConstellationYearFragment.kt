/*
 * Shows a yearly luck-of-transit page inside a fragment: a row of seven year tabs, a score panel,
 * six expandable love, career and money texts, a question banner and a list of luck items. The
 * flow is onViewCreated, which wires the views and builds the tab list around the current date,
 * then onResume, which calls getLuckOfTransit; its callback feeds setPageInfo or
 * setUnLoginPageInfo, which fill the views. A tab tap rebuilds the tab list around the tapped date
 * and fetches again. The request's profile fields are read from, and on login expiry written to,
 * the shared LuckofTransitActivity.instance.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckOfTransitDetailActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.adapter.BannerQuestionAdapter
import com.norvanex.zhunzhun.adapter.LuckOfTransitYearAdapter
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

class NewConstellationYearFragment : Fragment(), View.OnClickListener {

    /**
     * Backing list for tabAdapter. The adapter holds this same instance, so getSpecificTabList
     * clears and refills it in place and then notifies.
     */
    var tabList: MutableList<LuckOfTransitTodayBean> = ArrayList()
    /**
     * Backing list for luckAdapter, replaced in place by setPageInfo when the response has items.
     */
    var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList> = ArrayList()

    var rootView: View? = null

    var tabAdapter: LuckOfTransitYearAdapter? = null
    var luckAdapter: NewConstellationFragmentAdapterA? = null

    /**
     * Date the tab row is centred on, and the date sent with each fetch. It is set by
     * getSpecificTabList before onResume's first fetch.
     */
    var currentDate = ""

    /**
     * Question hint exposed through askHint. setPageInfo rewrites it from the lowest-ranked score
     * type, and the failure and logged-out paths put this default back.
     */
    private var checkForMoreTest = "有什么适合我的爱情建议"

    val askHint: String
        get() = checkForMoreTest

    /**
     * Shows the loading state, then requests the data. Missing activity or request fields fall
     * back to empty strings and sex 0. Every outcome ends in setPageInfo or setUnLoginPageInfo,
     * which replace the loading state with content, empty or error.
     */
    private fun getLuckOfTransit() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
        RetrofitUtils.getLuckOfTransit(
            activity,
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.name ?: "",
            currentDate,
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birthday ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birth_area ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.address ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.sex ?: 0,
            2,
            object : RetrofitHttpCallback {
                override fun onSuccess(o: Any?) {
                    // Unchecked cast: a success payload of any other type throws
                    // ClassCastException here.
                    val data: GetLuckOfTransitBeanResp = o as GetLuckOfTransitBeanResp
                    setPageInfo(data)
                }

                override fun onFail() {
                    setPageInfo(null)
                }

                // Fills the page with the placeholder profile before clearing the user data, then
                // tells the user to log in again.
                override fun onLoginExpired() {
                    setUnLoginPageInfo()
                    Global.clearUserData(activity)
                    ToastUtils.showInCenter(activity, "登录过期，请重新登录！")
                }
            }
        )
    }

    /**
     * Builds seven tabs at offsets -3 to +3 from currentDate, with currentDate itself at index 3.
     * This is why the tab click handler treats index 3 as the current tab. Each tab's date is
     * split on "-": upDate gets the first part and downDate the second, so a "yyyy-MM-dd" date
     * gives the year and the month. A date without "-" throws IndexOutOfBoundsException on the [1]
     * lookup.
     */
    private fun getSpecificTabList(currentDate: String) {
        // The parameter shadows the field, so the qualified name is needed to store it.
        this@NewConstellationYearFragment.currentDate = currentDate
        tabList.clear()
        for (index in -3..-1) {
            LuckOfTransitTodayBean().apply {
                date = DateUtils.getInternalYear(currentDate, index)
                upDate = date.split("-")[0]
                downDate = date.split("-")[1]
            }.also { tabList.add(it) }
        }
        LuckOfTransitTodayBean().apply {
            date = currentDate
            upDate = date.split("-")[0]
            downDate = date.split("-")[1]
        }.also { tabList.add(it) }

        for (index in 1..3) {
            LuckOfTransitTodayBean().apply {
                date = DateUtils.getInternalYear(currentDate, index)
                upDate = date.split("-")[0]
                downDate = date.split("-")[1]
            }.also { tabList.add(it) }
        }
        // On the first call from initTabRecycle, tabAdapter is still null, so this does nothing;
        // the adapter is built afterwards over the already-filled list.
        tabAdapter?.notifyDataSetChanged()
    }

    /**
     * Binds the question banner to the fragment lifecycle and feeds it
     * Constants.allAstroQuestionList. onClick indexes that same list by the banner's real
     * position, so both must keep using it.
     */
    private fun initBannerQuestion() {
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<Banner<*, *>>(R.id.banner)
            .addBannerLifecycleObserver(this@NewConstellationYearFragment)
            .setAdapter(BannerQuestionAdapter(R.layout.item_astroble_small_question,
                Constants.allAstroQuestionList,
                object : BannerQuestionAdapter.OnClickBannerQuestionListener {
                    override fun clickItem(content: String) {
                        SensorsDataAnalysis.ButtonClick_Fortune(
                            LuckofTransitActivity.TAG,
                            "button_top_question"
                        )
                        // Tapping a question does nothing unless the host is
                        // LuckofTransitActivity, because isTestQuestionLinkGroup and
                        // astrolabeDrawInfoReq are read from it. That flag chooses between the
                        // fast-answer screen and the ask screen, and the ask screen receives the
                        // profile as JSON.
                        activity?.let {
                            if (it !is LuckofTransitActivity) {
                                return@let
                            }
                            if (it.isTestQuestionLinkGroup) {
                                FastAnswerActivity.launch(it, content)
                            } else {
                                AstrolabeAskMainActivity.launch(
                                    it,
                                    Gson().toJson(it.astrolabeDrawInfoReq),
                                    0,
                                    content
                                )
                            }
                        }
                    }
                }))
            // vertical scrolling
            .setOrientation(1)
    }

    /**
     * Creates the luck list adapter over luckList and attaches it with a vertical linear layout.
     */
    private fun initLuckRecycle() {
        luckAdapter = NewConstellationFragmentAdapterA(luckList)
        luckAdapter?.apply {
            listener = (object : NewConstellationFragmentAdapterA.OnClickItemListener {
                override fun clickItem(item: GetLuckOfTransitBeanResp.LuckList) {
                    // Taps for which Global.isFastClick(500) returns true are dropped before any
                    // navigation.
                    if (Global.isFastClick(500)) {
                        return
                    }
                    // Logged-in users open the detail page when the item's can_look is set, and go
                    // to the member centre otherwise. Logged-out users go to login with a default
                    // LoginParamsBean.
                    if (Global.isLogin(activity)) {
                        if (item.can_look) {
                            LuckOfTransitDetailActivity.launch(
                                activity!!,
                                Gson().toJson(item),
                                Gson().toJson(LuckofTransitActivity.instance?.astrolabeDrawInfoReq)
                            )
                        } else {
                            MemberCenterActivity.launch(activity)
                        }
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }

                // Expanding and shrinking an item log the same event name.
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
     * Starts in the content state. The retry button refetches only when Global.isFastClick(800)
     * returns false, and the two tracking calls run on every retry click, throttled or not.
     */
    private fun initMultiStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).setOnRetryClickListener { v ->
            if (!Global.isFastClick(800)) {
                when (v?.id) {
                    R.id.error_retry_view -> {
                        getLuckOfTransit()
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Centres the tabs on today, formatted with dateFormat. It then builds the adapter over the
     * filled tabList and lays the tabs out in 7 grid columns, so all seven sit on one row.
     */
    private fun initTabRecycle() {
        getSpecificTabList(DateUtils.getCurrentTime(dateFormat))
        tabAdapter = LuckOfTransitYearAdapter(tabList).apply {
            setOnClickItemListener(object : LuckOfTransitYearAdapter.OnClickItemListener {
                override fun clickItem(bean: LuckOfTransitTodayBean) {
                    // Taps on index 3, the centred current tab, are ignored. Any other tab becomes
                    // the new centre and triggers a fetch. For example, tapping index 1, two steps
                    // back, rebuilds the row so that this date sits at index 3.
                    if (!Global.isFastClick(500) && tabList.indexOf(bean) != 3) {
                        getSpecificTabList(bean.date)
                        getLuckOfTransit()
                    }
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.tabRecyclerView).apply {
            layoutManager = GridLayoutManager(activity, 7)
            adapter = tabAdapter
        }

    }

    /**
     * Animates from 0 to num over 3000 ms at constant speed. When isCircle is false, pb must be a
     * ProgressBar and tv a TextView, whose text gets the value plus "分". When isCircle is true, pb
     * must be a CircleProgress and tv is not touched. Any other type throws ClassCastException
     * inside the update listener.
     */
    @SuppressLint("SetTextI18n")
    private fun progressChange(isCircle: Boolean,pb: Any, tv: Any, num: Int) {
        val animator = ValueAnimator.ofInt(0, num)
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            if (!isCircle) {
                (pb as ProgressBar).progress = animation.animatedValue as Int
                (tv as TextView).text = animation.animatedValue.toString() + "分"
            } else {
                pb as CircleProgress
                pb.progress = animation.animatedValue as Int
            }
        }
        animator.start()
    }

    /**
     * Fills the page from a response, or from fixed scores with the error state when resp is null.
     * The activity's username is refreshed first, even when the view is gone.
     */
    private fun setPageInfo(resp: GetLuckOfTransitBeanResp?) {
        LuckofTransitActivity.instance?.setUsername()
        // The callback can arrive after the view is destroyed. Without this return, the
        // requireView calls below would throw IllegalStateException.
        if (view == null) return
        if (resp != null) {
            // Example: with love 60, career 80 and money 70, getMinimumType returns "爱情", so the
            // hint becomes "有什么适合我的爱情建议".
            checkForMoreTest = "有什么适合我的" + getMinimumType(resp.data.base_info) + "建议"
            // Hides the whole star-year block only when all six texts are empty. Otherwise each
            // section's icon stays visible if either of its two texts is non-empty, and each
            // text's frame shows only when that text is non-empty. The text itself is always
            // formatted, even when it is empty.
            if (TextUtils.isEmpty(resp.data.base_info.love_challenge_des) &&
                TextUtils.isEmpty(resp.data.base_info.love_opportunity_des) &&
                TextUtils.isEmpty(resp.data.base_info.career_challenge_des) &&
                TextUtils.isEmpty(resp.data.base_info.career_opportunity_des) &&
                TextUtils.isEmpty(resp.data.base_info.money_challenge_des) &&
                TextUtils.isEmpty(resp.data.base_info.money_opportunity_des)
            ) {
                requireView().findViewById<View>(R.id.ll_star_year).let { it.gone() }
            } else {
                requireView().findViewById<View>(R.id.ll_star_year)?.let { it.visible() }
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ImageView>(R.id.iv_love)
                    .visibility = if (TextUtils.isEmpty(resp.data.base_info.love_challenge_des) &&
                    TextUtils.isEmpty(resp.data.base_info.love_opportunity_des)
                )
                    View.GONE else View.VISIBLE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ExpandableView>(R.id.tv_love_challenge)
                    .text = getString(
                    R.string.starluck_challenge_des,
                    resp.data.base_info.love_challenge_des
                )
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<FrameLayout>(R.id.fl_love_challenge).visibility =
                    if (!TextUtils.isEmpty(resp.data.base_info.love_challenge_des)) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ExpandableView>(R.id.tv_love_opportunity)
                    .text = getString(
                    R.string.starluck_opportunity_des,
                    resp.data.base_info.love_opportunity_des
                )
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<FrameLayout>(R.id.fl_love_opportunity).visibility =
                    if (!TextUtils.isEmpty(resp.data.base_info.love_opportunity_des)) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ImageView>(R.id.iv_career)
                    .visibility = if (TextUtils.isEmpty(resp.data.base_info.career_challenge_des) &&
                    TextUtils.isEmpty(resp.data.base_info.career_opportunity_des)
                )
                    View.GONE else View.VISIBLE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ExpandableView>(R.id.tv_career_challenge)
                    .text = getString(
                    R.string.starluck_challenge_des,
                    resp.data.base_info.career_challenge_des
                )
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<FrameLayout>(R.id.fl_career_challenge).visibility =
                    if (!TextUtils.isEmpty(resp.data.base_info.career_challenge_des)) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ExpandableView>(R.id.tv_career_opportunity)
                    .text = getString(
                    R.string.starluck_opportunity_des,
                    resp.data.base_info.career_opportunity_des
                )
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<FrameLayout>(R.id.fl_career_opportunity).visibility =
                    if (!TextUtils.isEmpty(resp.data.base_info.career_opportunity_des)) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ImageView>(R.id.iv_money)
                    .visibility = if (TextUtils.isEmpty(resp.data.base_info.money_opportunity_des) &&
                    TextUtils.isEmpty(resp.data.base_info.money_challenge_des)
                )
                    View.GONE else View.VISIBLE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ExpandableView>(R.id.tv_money_challenge)
                    .text = getString(
                    R.string.starluck_challenge_des,
                    resp.data.base_info.money_challenge_des
                )
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<FrameLayout>(R.id.fl_money_challenge).visibility =
                    if (!TextUtils.isEmpty(resp.data.base_info.money_challenge_des)) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<ExpandableView>(R.id.tv_money_opportunity)
                    .text = getString(
                    R.string.starluck_opportunity_des,
                    resp.data.base_info.money_opportunity_des
                )
                requireView().findViewById<View>(R.id.ll_star_year)
                    .findViewById<FrameLayout>(R.id.fl_money_opportunity).visibility =
                    if (!TextUtils.isEmpty(resp.data.base_info.money_opportunity_des)) View.VISIBLE else View.GONE
            }

            // Drives the half-circle gauge to total_score over 1000 ms and sets the three vertical
            // bars to their scores. Each lookup uses ?., so a missing view is skipped.
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<HalfCircleProgressView>(R.id.half_circle_progressView)?.startAnimation(
                resp.data.base_info.total_score.toFloat(),
                1000
            )
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_love)?.setProgress(
                    resp.data.base_info.love_score
                )
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_career)?.setProgress(
                    resp.data.base_info.career_score
                )
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_money)?.setProgress(
                    resp.data.base_info.money_score
                )

            // An empty luck_list shows the empty state and leaves luckList untouched. Otherwise
            // the list is replaced in place and the content state is shown.
            if (resp.data.luck_list.isEmpty()) {
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            } else {
                luckList.clear()
                luckList.addAll(resp.data.luck_list)
                luckAdapter?.notifyDataSetChanged()
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            }

        } else {
            // On failure, the gauge and bars get fixed values, the hint returns to its default,
            // and the error state is shown. The error view's retry button then runs
            // getLuckOfTransit again through initMultiStatusView.
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<HalfCircleProgressView>(R.id.half_circle_progressView)?.startAnimation(
                83f,
                1000
            )
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_love)?.setProgress(75)
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_career)?.setProgress(85)
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_money)?.setProgress(88)

            checkForMoreTest = "有什么适合我的爱情建议"

            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()

        }
    }

    /**
     * Overwrites the shared request on the activity with a placeholder profile: the name "CC", the
     * current time as the birthday, a fixed birth area, sex 0, archive_id 1 and an empty avatar.
     * Later fetches and launches from this screen serialise that placeholder. The activity change
     * happens before the view check; the screen then shows fixed scores and the empty state, not
     * the error state.
     */
    private fun setUnLoginPageInfo() {
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.name = "CC"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birthday =
            DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm")
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birth_area =
            "北京市-北京市-东城区"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.sex = 0
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.archive_id = 1
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.avatar = ""
        LuckofTransitActivity.instance?.setUsername()
        if (view == null) return

        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            ?.findViewById<HalfCircleProgressView>(R.id.half_circle_progressView)?.startAnimation(
            83f,
            1000
        )
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_love)?.setProgress(75)
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_career)?.setProgress(85)
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            ?.findViewById<AstrolabeVerticalProgressView>(R.id.progress_money)?.setProgress(88)

        checkForMoreTest = "有什么适合我的爱情建议"
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
    }

    /**
     * Registers this fragment as the click handler for iv_arrow and attaches the shared expand
     * listener to all six expandable texts.
     */
    private fun setViewsOnClick() {
        requireView().findViewById<ImageView>(R.id.iv_arrow).setOnClickListener(this)
        // Lookups use ?. so a missing view is skipped.
        requireView().findViewById<ExpandableView>(R.id.tv_love_opportunity)?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_love_challenge)?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_career_opportunity)?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_career_challenge)?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_money_opportunity)?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_money_challenge)?.setExpandListener(expandedListener)
    }


    /**
     * This property initialiser runs while the fragment is constructed, so the listener already
     * exists when setViewsOnClick runs from onViewCreated. Expanding and shrinking log the same
     * event name.
     */
    private val expandedListener: ExpandableView.OnExpandListener = object :
        ExpandableView.OnExpandListener {
        override fun onExpand(view: ExpandableView) {
            SensorsDataAnalysis.ButtonClick_Fortune(LuckofTransitActivity.TAG, "button_fortune_analysis")
        }

        override fun onShrink(view: ExpandableView) {
            SensorsDataAnalysis.ButtonClick_Fortune(LuckofTransitActivity.TAG, "button_fortune_analysis")
        }
    }

    /**
     * Picks a label from the three scores. When love beats career and money also beats career, the
     * result is "事业", e.g. love 80, career 60, money 70. When love does not beat career and money
     * beats love, it is "爱情", e.g. love 60, career 80, money 70. Every other case, including all
     * three scores being equal, keeps "财富".
     */
    fun getMinimumType(baseInfo: GetLuckOfTransitBeanResp.BaseInfo): String {
        var type = "财富"
        if (baseInfo.love_score > baseInfo.career_score) {
            if (baseInfo.money_score > baseInfo.career_score) {
                type = "事业"
            }
        } else {
            if (baseInfo.money_score > baseInfo.love_score) {
                type = "爱情"
            }
        }
        return type
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Views are compared by identity with the views found in the current layout. A logged-in
        // user opens the ask screen with the text currently shown in tv_checkForMoreTest as the
        // question; a logged-out user goes to login.
        if (v === requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)) {
            if (Global.isLogin(activity)) {
                AstrolabeAskMainActivity.launch(
                    requireActivity(),
                    Gson().toJson(LuckofTransitActivity.instance?.astrolabeDrawInfoReq),
                    0,
                    requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                        .findViewById<TextView>(R.id.tv_checkForMoreTest)
                        .text.toString()
                )
            } else {
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }

        } else if (v === requireView().findViewById<View>(R.id.iv_arrow)) {

            // iv_arrow opens the question the banner is showing. If the banner is not found, the
            // click is tracked and the method returns, since the position lookup would throw on a
            // null view.
            if (requireView().findViewById<Banner<*, *>>(R.id.banner) == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
                return
            }
            // getRealPosition converts the banner's current item index into an index into its
            // data. If it is not below realCount, the method returns early instead of indexing
            // allAstroQuestionList out of range.
            val pos: Int = requireView().findViewById<Banner<*, *>>(R.id.banner).adapter.getRealPosition(
                requireView().findViewById<Banner<*, *>>(R.id.banner).currentItem
            )

            if (pos >= requireView().findViewById<Banner<*, *>>(R.id.banner).adapter.realCount){
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
                return
            }

            val content = Constants.allAstroQuestionList[pos]
            SensorsDataAnalysis.ButtonClick_Fortune(
                LuckofTransitActivity.TAG,
                "button_top_question"
            )
            // This mirrors the banner item tap: only a LuckofTransitActivity host navigates, and
            // its flag picks the fast-answer screen or the ask screen.
            activity?.let {
                if (it !is LuckofTransitActivity) {
                    return@let
                }
                if (it.isTestQuestionLinkGroup) {
                    FastAnswerActivity.launch(it, content)
                } else {
                    AstrolabeAskMainActivity.launch(
                        it,
                        Gson().toJson(it.astrolabeDrawInfoReq),
                        0,
                        content
                    )
                }
            }


        }
        // Both analytics helpers record the click on every path that reaches the end of the
        // method. The early returns above make the same calls themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Stops the banner while the fragment is paused; onResume restarts it. The banner is
        // looked up under layout_luck_of_astrolabe with ?., so a missing view is skipped.
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<Banner<*, *>>(R.id.banner)?.stop()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Refetches on every resume, not only the first, so returning to the screen reloads data
        // for currentDate.
        getLuckOfTransit()
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<Banner<*, *>>(R.id.banner)?.start()
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * setViewsOnClick, initMultiStatusView, initTabRecycle, initLuckRecycle and initBannerQuestion
     * all use requireView, so they must run here rather than earlier. initTabRecycle sets
     * currentDate before onResume's first fetch reads it.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewsOnClick()
        initMultiStatusView()
        initTabRecycle()
        initLuckRecycle()
        initBannerQuestion()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself. The view is also kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_constellation_year_new, container, false)
        return rootView
    }

    /**
     * Forwards hidden-state changes to both analytics helpers.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * Forwards visibility-hint changes to both analytics helpers.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Format used by initTabRecycle to get today's date. The tab split relies on its parts
         * being separated by "-".
         */
        var dateFormat = "yyyy-MM-dd"
    }
}
