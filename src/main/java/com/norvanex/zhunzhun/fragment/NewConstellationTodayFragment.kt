/*
 * Shows one day's transit-luck page inside LuckofTransitActivity: a seven-day date strip, score
 * gauges, challenge and opportunity texts per topic, a luck list and a vertical banner of
 * questions. onViewCreated wires the views and builds the date strip, which also sets currentDate.
 * Each onResume, date-tab tap and retry tap then calls getLuckOfTransit, which reads the request
 * held by LuckofTransitActivity.instance and hands the result to setPageInfo, or to
 * setUnLoginPageInfo on an expired login. Those two methods fill the views and reset
 * checkForMoreTest, the hint exposed through askHint. Taps on list items, banner questions and the
 * arrow lead to login, membership, detail or ask screens, chosen by login state and host-activity
 * flags.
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

import com.classic.common.MultipleStatusView
import com.github.lzyzsd.circleprogress.CircleProgress
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckOfTransitDetailActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.adapter.BannerQuestionAdapter
import com.norvanex.zhunzhun.adapter.LuckOfTransitTodayAdapter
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

class NewConstellationTodayFragment : Fragment(), View.OnClickListener {
    var rootView: View? = null
    var tabAdapter: LuckOfTransitTodayAdapter? = null
    /**
     * Holds exactly seven dates after getSpecificTabList runs: three before currentDate,
     * currentDate itself at index 3, and three after. The same list object is given to the tab
     * adapter.
     */
    var tabList: MutableList<LuckOfTransitTodayBean> = ArrayList()
    var luckAdapter: NewConstellationFragmentAdapterA? = null
    /**
     * Refilled in place by setPageInfo and never reassigned, so it stays the list object that was
     * passed to the luck adapter.
     */
    var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList> = ArrayList()
    /**
     * Request date in dateFormat, sent by getLuckOfTransit. Only getSpecificTabList sets it, so it
     * stays empty until initTabRecycle runs.
     */
    var currentDate = ""

    /**
     * Question hint. setPageInfo rebuilds it from the lowest score on success. The failure path
     * and setUnLoginPageInfo put the default text back.
     */
    private var checkForMoreTest: String = "有什么适合我的爱情建议"

    /**
     * Read-only access to checkForMoreTest. It reflects whichever response or fallback was applied
     * last.
     */
    val askHint: String
        get() = checkForMoreTest

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_constellation_today_new, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: every init step uses requireView, and initTabRecycle sets currentDate
        // before onResume makes the first fetch.
        setViewsOnClick()
        initMultiStatusView()
        initTabRecycle()
        initLuckRecycle()
        initBannerQuestion()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume, including when the user returns from the login,
        // membership, detail or ask screens this fragment opens.
        getLuckOfTransit()
        // Banner scrolling is started here and stopped in onPause, so it only runs while the
        // fragment is resumed.
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<Banner<*, *>?>(R.id.banner)?.start()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<Banner<*, *>?>(R.id.banner)?.stop()
    }

    /**
     * Fills the page from a response; null means the request failed. The topic texts only change
     * when resp is non-null. The gauges are animated with real or fixed values. The status view
     * ends as content, empty or error.
     */
    private fun setPageInfo(resp: GetLuckOfTransitBeanResp?) {
        // The host username is refreshed before the view check. The network callback can arrive
        // after the view is destroyed, and requireView would then throw.
        LuckofTransitActivity.instance?.setUsername()
        if (view == null) return
        if (resp != null) {
            // The hint names the topic with the lowest score, as chosen by getMinimumType.
            checkForMoreTest = "有什么适合我的" + getMinimumType(resp.data.base_info) + "建议"
            // The whole block is hidden only when all six descriptions are empty.
            if (TextUtils.isEmpty(resp.data.base_info.love_challenge_des) &&
                TextUtils.isEmpty(resp.data.base_info.love_opportunity_des) &&
                TextUtils.isEmpty(resp.data.base_info.career_challenge_des) &&
                TextUtils.isEmpty(resp.data.base_info.career_opportunity_des) &&
                TextUtils.isEmpty(resp.data.base_info.money_challenge_des) &&
                TextUtils.isEmpty(resp.data.base_info.money_opportunity_des)
            ) {
                requireView().findViewById<View?>(R.id.ll_star_today)?.gone()
            } else {
                requireView().findViewById<View?>(R.id.ll_star_today)?.visible()

                // A topic icon is hidden only when both of its texts are empty, while each text
                // frame depends on its own text. Example: love challenge set and love opportunity
                // empty gives a visible icon, a visible challenge frame and a hidden opportunity
                // frame.
                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ImageView>(R.id.iv_love)
                    .visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.love_challenge_des) &&
                        TextUtils.isEmpty(resp.data.base_info.love_opportunity_des)
                    ) View.GONE else View.VISIBLE

                // The text is formatted even when the description is empty. In that case the
                // surrounding frame is hidden on the next statement.
                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ExpandableView>(R.id.tv_love_challenge).text =
                    getString(
                        R.string.starluck_challenge_des,
                        resp.data.base_info.love_challenge_des
                    )

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<FrameLayout>(R.id.fl_love_challenge).visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.love_challenge_des)) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ExpandableView>(R.id.tv_love_opportunity).text =
                    getString(
                        R.string.starluck_opportunity_des,
                        resp.data.base_info.love_opportunity_des
                    )

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<FrameLayout>(R.id.fl_love_opportunity).visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.love_opportunity_des)) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ImageView>(R.id.iv_career)
                    .visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.career_challenge_des) &&
                        TextUtils.isEmpty(resp.data.base_info.career_opportunity_des)
                    ) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ExpandableView>(R.id.tv_career_challenge).text =
                    getString(
                        R.string.starluck_challenge_des,
                        resp.data.base_info.career_challenge_des
                    )

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<FrameLayout>(R.id.fl_career_challenge).visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.career_challenge_des)) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ExpandableView>(R.id.tv_career_opportunity).text =
                    getString(
                        R.string.starluck_opportunity_des,
                        resp.data.base_info.career_opportunity_des
                    )

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<FrameLayout>(R.id.fl_career_opportunity).visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.career_opportunity_des)) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ImageView>(R.id.iv_money)
                    .visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.money_opportunity_des) &&
                        TextUtils.isEmpty(resp.data.base_info.money_challenge_des)
                    ) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ExpandableView>(R.id.tv_money_challenge).text =
                    getString(
                        R.string.starluck_challenge_des,
                        resp.data.base_info.money_challenge_des
                    )

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<FrameLayout>(R.id.fl_money_challenge).visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.money_challenge_des)) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<ExpandableView>(R.id.tv_money_opportunity).text =
                    getString(
                        R.string.starluck_opportunity_des,
                        resp.data.base_info.money_opportunity_des
                    )

                requireView().findViewById<View>(R.id.ll_star_today).findViewById<FrameLayout>(R.id.fl_money_opportunity).visibility =
                    if (TextUtils.isEmpty(resp.data.base_info.money_opportunity_des)) View.GONE else View.VISIBLE
            }
            // Inside apply, base_info refers to resp.data.base_info.
            resp.data.apply {
                // The total score is converted to Float for the half-circle gauge. The three
                // vertical bars take the integer scores directly.
                requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<HalfCircleProgressView?>(R.id.half_circle_progressView)?.startAnimation(
                    base_info.total_score.toFloat(),
                    1000
                )

                requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_love)?.setProgress(
                    base_info.love_score
                )
                requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_career)?.setProgress(
                    base_info.career_score
                )
                requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_money)?.setProgress(
                    base_info.money_score
                )


            }

            // Gauges and texts are already filled at this point, so an empty luck list only
            // switches the status view to empty.
            if (resp.data.luck_list.isEmpty()) {
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showEmpty()
            } else {
                // The list is cleared and refilled, not replaced, and then the adapter is told
                // that everything changed.
                luckList.clear()
                luckList.addAll(resp.data.luck_list)
                luckAdapter?.notifyDataSetChanged()

                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showContent()
            }
        } else {
            // On failure the gauges get fixed values and the hint goes back to the default. The
            // error state's retry tap calls getLuckOfTransit again through initMultiStatusView.
            requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<HalfCircleProgressView?>(R.id.half_circle_progressView)?.startAnimation(
                83F,
                1000
            )

            requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_love)
                ?.setProgress(75)
            requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_career)
                ?.setProgress(85)
            requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_money)
                ?.setProgress(88)

            checkForMoreTest = "有什么适合我的爱情建议"

            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    /**
     * Runs only when a login expires. It overwrites the shared request on LuckofTransitActivity,
     * so every later getLuckOfTransit sends these fixed values with the current time as the
     * birthday.
     */
    private fun setUnLoginPageInfo() {
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.name = "CC"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birthday =
            DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm")
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birth_area = "北京市-北京市-东城区"
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.sex = 0
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.archive_id = 1
        LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.avatar = ""
        LuckofTransitActivity.instance?.setUsername()
        // The request is updated even when the view is gone. Only the view work is skipped.
        if (view == null) return

        requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<HalfCircleProgressView?>(R.id.half_circle_progressView)?.startAnimation(
            83F,
            1000
        )

        requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_love)
            ?.setProgress(75)
        requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_career)
            ?.setProgress(85)
        requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)?.findViewById<AstrolabeVerticalProgressView?>(R.id.progress_money)
            ?.setProgress(88)

        checkForMoreTest = "有什么适合我的爱情建议"

        // Ends in the empty state, unlike the failure path of setPageInfo, which ends in the error
        // state.
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
    }

    /**
     * Only iv_arrow gets this fragment as its click listener. The six description views share
     * expandedListener for analytics.
     */
    private fun setViewsOnClick() {
        requireView().findViewById<ImageView>(R.id.iv_arrow).setOnClickListener(this)
        requireView().findViewById<ExpandableView>(R.id.tv_love_challenge)
            ?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_love_opportunity)
            ?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_career_opportunity)
            ?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_career_challenge)
            ?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_money_opportunity)
            ?.setExpandListener(expandedListener)
        requireView().findViewById<ExpandableView>(R.id.tv_money_challenge)
            ?.setExpandListener(expandedListener)


    }

    private fun initMultiStatusView() {
        // Starts in the content state. Later states are set by getLuckOfTransit and setPageInfo.
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
            .setOnRetryClickListener { v: View ->
                if (!Global.isFastClick(800) && v.id == R.id.error_retry_view) {
                    getLuckOfTransit()
                }
            }
    }

    private fun initTabRecycle() {
        // Runs before tabAdapter is created, so the notify call in getSpecificTabList is skipped
        // this first time. The adapter then picks up the list when it is built.
        getSpecificTabList(DateUtils.getCurrentTime(dateFormat))

        tabAdapter = LuckOfTransitTodayAdapter(tabList).apply {
            setOnClickItemListener(object : LuckOfTransitTodayAdapter.OnClickItemListener {
                override fun clickItem(bean: LuckOfTransitTodayBean) {
                    if (Global.isFastClick(500)) {
                        return
                    }
                    // Index 3 is the centred, current date. Tapping it does nothing and sends no
                    // request.
                    if (tabList.indexOf(bean) == 3) {
                        return
                    }
                    // The strip is re-centred first because that sets currentDate, which the
                    // following fetch sends.
                    getSpecificTabList(bean.date)
                    getLuckOfTransit()
                }
            })
        }


        // Seven columns fit the seven tabs on one row.
        requireView().findViewById<RecyclerView>(R.id.tabRecyclerView)
            .layoutManager = GridLayoutManager(activity, 7)
        requireView().findViewById<RecyclerView>(R.id.tabRecyclerView).adapter = tabAdapter

    }

    /**
     * Sets up the luck list. A tap opens login, membership or the detail screen, depending on
     * login state and on the item's can_look flag.
     */
    private fun initLuckRecycle() {
        luckAdapter = NewConstellationFragmentAdapterA(luckList).apply {
            listener = (object :
                NewConstellationFragmentAdapterA.OnClickItemListener {
                override fun clickItem(item: GetLuckOfTransitBeanResp.LuckList) {
                    if (Global.isFastClick(500)) {
                        return
                    }
                    if (Global.isLogin(activity)) {
                        if (item.can_look) {
                            // The item and the shared request are passed as JSON strings.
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

        requireView().findViewById<RecyclerView>(R.id.luckRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.luckRecyclerView).adapter = luckAdapter

    }

    /**
     * Builds the vertical question banner from Constants.allAstroQuestionList. The arrow handler
     * in onClick indexes the same list.
     */
    private fun initBannerQuestion() {
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            .findViewById<Banner<*, *>>(R.id.banner)
            .addBannerLifecycleObserver(this)
            .setAdapter(
                BannerQuestionAdapter(
                    R.layout.item_astroble_small_question,
                    Constants.allAstroQuestionList,
                    object : BannerQuestionAdapter.OnClickBannerQuestionListener {
                        override fun clickItem(content: String) {
                            SensorsDataAnalysis.ButtonClick_Fortune(
                                LuckofTransitActivity.TAG,
                                "button_top_question"
                            )
                            // The question only opens a screen when the host is
                            // LuckofTransitActivity; otherwise the tap is just logged.
                            // isTestQuestionLinkGroup decides between the fast-answer screen and
                            // the ask screen, which gets the question as its hint.
                            if (activity != null && activity is LuckofTransitActivity) {
                                if ((activity as LuckofTransitActivity).isTestQuestionLinkGroup) {
                                    FastAnswerActivity.launch(activity!!, content)
                                } else {
                                    val astrolabeDrawInfoString =
                                        Gson().toJson((activity as LuckofTransitActivity).astrolabeDrawInfoReq)
                                    AstrolabeAskMainActivity.launch(
                                        activity!!,
                                        astrolabeDrawInfoString,
                                        hint = content
                                    )
                                }
                            }
                        }
                    })
            )
            .setOrientation(Banner.VERTICAL)
    }


    /**
     * 得到指定的tab list
     */
    private fun getSpecificTabList(specificDate: String) {
        // Rebuilds the seven-day window around specificDate and makes it the request date.
        currentDate = specificDate
        tabList.clear()

        // The offsets are -3, -2 and -1, which gives the three days before the chosen one, oldest
        // first.
        for (i in -3 until 0) {
            val bean = LuckOfTransitTodayBean()
            bean.date = DateUtils.getInternalDay(specificDate, i)
            bean.upDate = DateUtils.dayForWeek(bean.date)
            // For a yyyy-MM-dd date the third dash-separated piece is the day of month. Index 2
            // throws if a date has fewer than three pieces.
            bean.downDate = bean.date.split("-")[2]
            tabList.add(bean)
        }

        val bean = LuckOfTransitTodayBean()
        bean.date = specificDate
        bean.upDate = DateUtils.dayForWeek(bean.date)
        bean.downDate = bean.date.split("-")[2]
        tabList.add(bean)

        // The offsets are 1, 2 and 3, which fills indices 4 to 6 and leaves the chosen day at
        // index 3.
        for (i in 1 until 4) {
            val bean = LuckOfTransitTodayBean()
            bean.date = DateUtils.getInternalDay(specificDate, i)
            bean.upDate = DateUtils.dayForWeek(bean.date)
            bean.downDate = bean.date.split("-")[2]
            tabList.add(bean)
        }

        // Null only during the first call from initTabRecycle.
        tabAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun progressChange(
        isCircleView: Boolean,
        progressBarOrProgress: Any,
        textView: Any,
        value: Int
    ) {
        val mValueAnimator = ValueAnimator.ofInt(
            0,
            value
        )
        mValueAnimator.duration = 3000
        mValueAnimator.interpolator = LinearInterpolator()
        mValueAnimator.addUpdateListener { animation ->
            if(isCircleView) {
                (progressBarOrProgress as CircleProgress).progress=animation.animatedValue as Int
            }else{
                (progressBarOrProgress as ProgressBar).progress=animation.animatedValue as Int
                (textView as TextView).text = animation.animatedValue.toString() + "分"
            }
        }
        mValueAnimator.start()
    }

    /**
     * Puts the status view into loading, then requests data for currentDate. Each outcome ends in
     * setPageInfo or setUnLoginPageInfo, which replace the loading state.
     */
    private fun getLuckOfTransit() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
            .showLoading()
        // Without the host instance or its request, the text fields are sent as empty strings and
        // sex as 0.
        RetrofitUtils.getLuckOfTransit(
            activity,
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.name ?: "",
            currentDate,
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birthday ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.birth_area ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.address ?: "",
            LuckofTransitActivity.instance?.astrolabeDrawInfoReq?.sex ?: 0,
            0,
            object : RetrofitHttpCallback {
                override fun onSuccess(o: Any?) {
                    // The success payload must be a non-null GetLuckOfTransitBeanResp, because the
                    // cast throws otherwise.
                    setPageInfo(o as GetLuckOfTransitBeanResp)
                }

                override fun onFail() {
                    setPageInfo(null)
                }

                override fun onLoginExpired() {
                    // The page is reset before the user data is cleared and the toast is shown.
                    setUnLoginPageInfo()
                    Global.clearUserData(activity)
                    ToastUtils.showInCenter(
                        activity,
                        "登录过期，请重新登录！"
                    )
                }
            })
    }

    /**
     * 返回爱情、事业、财富三项分数中最低的一项
     */
    fun getMinimumType(baseInfo: GetLuckOfTransitBeanResp.BaseInfo): String {
        // Returns the name of the lowest of love, career and money, with ties going to money.
        // Example: love 70, career 60, money 80 gives career. Love 60, career 70, money 50 gives
        // money. Three equal scores take the else branch, where money > love is false, so they
        // give money.
        return if (baseInfo.love_score > baseInfo.career_score) {
            if (baseInfo.money_score > baseInfo.career_score) {
                "事业"
            } else {
                "财富"
            }
        } else {
            if (baseInfo.money_score > baseInfo.love_score) {
                "爱情"
            } else {
                "财富"
            }
        }
    }

    /**
     * Shared by the six description views. Expanding and shrinking log the same event.
     */
    private val expandedListener:ExpandableView.OnExpandListener=object : ExpandableView.OnExpandListener {
        override fun onExpand(view: ExpandableView) {
            SensorsDataAnalysis.ButtonClick_Fortune(
                LuckofTransitActivity.TAG,
                "button_fortune_analysis"
            )
        }

        override fun onShrink(view: ExpandableView) {
            SensorsDataAnalysis.ButtonClick_Fortune(
                LuckofTransitActivity.TAG,
                "button_fortune_analysis"
            )
        }
    }

    override fun onClick(v: View?) {
        // v is compared with views looked up again at each branch, so a branch only matches when v
        // is that exact view from this layout.
        when (v) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe) -> {
                if (Global.isLogin(activity)) {
                    AstrolabeAskMainActivity.launch(
                        requireActivity(),
                        Gson().toJson(LuckofTransitActivity.instance?.astrolabeDrawInfoReq),
                        hint = requireView().findViewById<View?>(R.id.layout_luck_of_astrolabe)
                            ?.findViewById<TextView?>(R.id.tv_checkForMoreTest)?.text?.toString() ?: ""
                    )
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_arrow) -> {
                // Leaves quietly when the layout has no banner.
                if (requireView().findViewById<Banner<*, *>?>(R.id.banner) == null) {
                    return
                }
                // The banner's current item is turned into an index into the question list by the
                // adapter's getRealPosition.
                val currentPager =
                    requireView().findViewById<Banner<*, *>>(R.id.banner).getCurrentItem()
                val realPosition = requireView().findViewById<Banner<*, *>>(R.id.banner)
                    .adapter.getRealPosition(currentPager)
                if (realPosition > requireView().findViewById<Banner<*, *>>(R.id.banner).adapter.realCount) {
                    return
                }
                // Constants.allAstroQuestionList is the same list the banner adapter was built
                // with, so the index lines up with the question being shown.
                val question = Constants.allAstroQuestionList[realPosition]

                SensorsDataAnalysis.ButtonClick_Fortune(
                    LuckofTransitActivity.TAG,
                    "button_top_question"
                )
                // Same routing as a banner tap: nothing opens unless the host is
                // LuckofTransitActivity, and isTestQuestionLinkGroup picks the target screen.
                if (activity != null && activity is LuckofTransitActivity) {
                    if ((activity as LuckofTransitActivity).isTestQuestionLinkGroup) {
                        FastAnswerActivity.launch(activity!!, question)
                    } else {
                        val astrolabeDrawInfoString =
                            Gson().toJson((activity as LuckofTransitActivity).astrolabeDrawInfoReq)
                        AstrolabeAskMainActivity.launch(
                            activity!!,
                            astrolabeDrawInfoString,
                            hint = question
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Pattern for the first date passed to getSpecificTabList, so it is also the format of
         * currentDate and of each tab date.
         */
        var dateFormat: String = "yyyy-MM-dd"
    }
}
