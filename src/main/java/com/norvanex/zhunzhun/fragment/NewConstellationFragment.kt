/*
 * A tab screen that shows the user's luck scores and a list of luck entries, plus entry points to
 * question, test and chart screens. In onViewCreated it binds the recycler, the status view, the
 * click handlers and the EventBus subscription, and onResume then picks which data to load. A
 * logged-in user who has signed in gets their own profile's luck data. A logged-in user who has
 * not signed in first has their sign-in status fetched through getSignData. A logged-out user gets
 * a fixed sample request under the "CC" name. Every luck response ends in setPageInfo, which fills
 * the score header and the shared luckList that the adapter reads.
 */
package com.norvanex.zhunzhun.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.norvanex.zhunzhun.activity.FastTestQuesListActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckOfTransitDetailActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA.Companion.checkDate
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global.*
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_constellation_new.*
import kotlinx.android.synthetic.main.fragment_constellation_new.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewConstellationFragment : Fragment(), View.OnClickListener {

    var rootView: View? = null
        set(value) {
            field = value
        }
    var STATE_BOTTOM_BTN_NOUSERINFO = 1
    var STATE_BOTTOM_BTN_HASUSERINFO = 2
    var STATE_BOTTOM_BTN = 0
    var STATE_BOTTOM_BTN_UNLOGIN = 0
    var STATE_GET_SIGN_IN_DATA = 0
    var STATE_GET_LUCK_OF_TRANSIT = 0
    var adapter: NewConstellationFragmentAdapterA? = null
    /**
     * Owned by the fragment and handed to the adapter by reference, so setPageInfo refills this
     * same list in place instead of creating a new one, and the adapter sees the change after
     * notifyDataSetChanged.
     */
    var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList> = arrayListOf()
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = NewConstellationFragmentAdapterA(luckList).apply {
            listener = (object : NewConstellationFragmentAdapterA.OnClickItemListener {
                override fun clickItem(item: GetLuckOfTransitBeanResp.LuckList) {
                    // Taps within 500 ms of the last accepted one are dropped. After that each
                    // gate sends the user elsewhere in turn: login, then the daily sign-in dialog,
                    // then the profile form when the profile is incomplete, and only then the item
                    // itself.
                    if (!isFastClick(500)) {
                        if (isLogin(activity)) {
                            if (isSignin(activity)) {
                                if (!hadAllInfo(requireActivity())) {
                                    AstrolabeAddInfoActivity.launch(
                                        requireActivity(),
                                        Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                    )
                                } else {
                                    // can_look comes from the server for each item; items the user
                                    // may not open lead to the member center instead of the detail
                                    // screen.
                                    if (item.can_look) {
                                        // The same request shape is built for tv_bottomBtn in
                                        // onClick: the user's own stored birthday, birth place,
                                        // archive name, sex and avatar, with archive_id set to 0.
                                        var bean = AstrolabeDrawInfoReq()
                                        bean.birthday = dateConversion(BIRTHDAY)
                                        bean.birth_area = BIRTH_PLACE
                                        bean.name = getUserArchiveName(requireActivity())
                                        bean.sex = SEX
                                        bean.archive_id = 0
                                        bean.avatar = USER_AVATAR
                                        LuckOfTransitDetailActivity.launch(
                                            activity!!,
                                            Gson().toJson(item), Gson().toJson(bean)
                                        )
                                    } else {
                                        MemberCenterActivity.launch(activity!!)
                                    }
                                }
                            } else {
                                NewHomeFragmentA.showSignDialog(
                                    this@NewConstellationFragment,
                                    requireActivity(), true
                                )
                            }
                        } else {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }

                override fun expandItem() {
                }

                override fun shrinkItem() {
                }
            })
        }
        recyclerView.adapter = adapter
    }

    private fun registerEventBus() {
        // The check makes registration idempotent, since EventBus throws on registering the same
        // subscriber twice. Registration lives from onViewCreated to onDestroyView, matching the
        // lifetime of the views the handler touches.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun getLuckOfTransit(
        name: String, date: String, birthDate: String, birthPlace: String, addr: String, sex: Int
    ) {
        // Every outcome goes through setPageInfo, so the header is never left blank. A failure or
        // an expired login shows placeholder scores with the error state, and a success shows the
        // returned data. The isRemoving/isDetached checks and the empty catch blocks stop a late
        // response from touching a fragment that is leaving. An exception thrown inside a
        // callback, including one from the cast in onSuccess, is swallowed and leaves the page
        // unchanged.
        RetrofitUtils.getLuckOfTransit(
            activity, name, date, birthDate, birthPlace, addr, sex, 0,
            object : RetrofitHttpCallback {
                override fun onFail() {
                    try {
                        if (!isRemoving && !isDetached) {
                            setPageInfo(null)
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun onLoginExpired() {
                    try {
                        if (!isRemoving && !isDetached) {
                            setPageInfo(null)
                            // On an expired login the local user data is cleared and a toast asks
                            // the user to log in again, after the placeholder page has been drawn.
                            clearUserData(activity)
                            ToastUtils.showInCenter(activity, "登录过期，请重新登录！")
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun onSuccess(any: Any?) {
                    try {
                        if (!isRemoving && !isDetached) {
                            val bean = any as GetLuckOfTransitBeanResp
                            setPageInfo(bean)
                        }
                    } catch (e: Exception) {
                    }

                }
            })
    }

    /**
     * A null bean means the request failed. The header then gets fixed scores (love 75, career 85,
     * money 88, total 83) and a fixed text, while the status view shows its error layout with a
     * retry button. A non-null bean copies the four base_info scores into the progress bars and
     * their labels; a score of 62, for example, becomes progress 62 and the text "62分".
     */
    private fun setPageInfo(bean: GetLuckOfTransitBeanResp?) {
        if (null != bean) {
            layout_luck_of_astrolabe.pb_love.progress = bean.data.base_info.love_score
            layout_luck_of_astrolabe.pb_career.progress = bean.data.base_info.career_score
            layout_luck_of_astrolabe.pb_money.progress = bean.data.base_info.money_score
            layout_luck_of_astrolabe.tv_score_love.text = "${bean.data.base_info.love_score}分"
            layout_luck_of_astrolabe.tv_score_career.text = "${bean.data.base_info.career_score}分"
            layout_luck_of_astrolabe.tv_score_money.text = "${bean.data.base_info.money_score}分"
            layout_luck_of_astrolabe.pb_totalScore.progress = bean.data.base_info.total_score
            layout_luck_of_astrolabe.tv_desc.text = bean.data.base_info.suggestion

            // An empty luck_list shows the empty layout and leaves luckList untouched, so entries
            // from an earlier response stay in the adapter behind that layout.
            if (bean.data.luck_list.isEmpty()) {
                multipleStatusView.showEmpty()
            } else {
                luckList.clear()
                luckList.addAll(bean.data.luck_list)
                adapter?.notifyDataSetChanged()
                multipleStatusView.showContent()
            }
        } else {
            layout_luck_of_astrolabe.pb_love.progress = 75
            layout_luck_of_astrolabe.pb_career.progress = 85
            layout_luck_of_astrolabe.pb_money.progress = 88
            layout_luck_of_astrolabe.tv_score_love.text = "75分"
            layout_luck_of_astrolabe.tv_score_career.text = "85分"
            layout_luck_of_astrolabe.tv_score_money.text = "88分"
            layout_luck_of_astrolabe.pb_totalScore.progress = 83
            layout_luck_of_astrolabe.tv_desc.text = "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
            multipleStatusView.showError()
        }
    }

    /**
     * Chooses the request from hadAllInfo. With a complete profile it sends the user's archive
     * name, today's date and the stored birth data, and hides the sample label. Otherwise it sends
     * the fixed "CC" sample with the current date-time as the birth date, and shows the label. The
     * loading layout is shown only when asked for, because callers such as getSignData have
     * already put one up.
     */
    private fun setDataPageInfo(needLoadingView: Boolean = false) {
        if (hadAllInfo(activity)) {
            layout_luck_of_astrolabe.tv_example_label.visibility = View.GONE
            layout_luck_of_astrolabe.tv_username.text = getUserArchiveName(requireActivity())
            if (needLoadingView) {
                multipleStatusView.showLoading()
            }
            getLuckOfTransit(
                getUserArchiveName(requireActivity()), DateUtils.getCurrentTime("yyyy-MM-dd"),
                dateConversion(BIRTHDAY), BIRTH_PLACE, ADDRESS,
                SEX
            )
        } else {
            layout_luck_of_astrolabe.tv_example_label.visibility = View.VISIBLE
            layout_luck_of_astrolabe.tv_username.text = "CC"
            if (needLoadingView) {
                multipleStatusView.showLoading()
            }
            getLuckOfTransit(
                "CC", DateUtils.getCurrentTime("yyyy-MM-dd"),
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"), "北京市-北京市-东城区", "北京市-北京市-东城区", 0
            )
        }
        // Glide is told to skip both the memory and disk caches, so a picture replaced at the same
        // avatar URL is fetched fresh. If the load fails, the default woman icon is used. With no
        // avatar, the icon depends on SEX: 1 picks the man icon, and any other value picks the
        // woman icon.
        if (!TextUtils.isEmpty(USER_AVATAR)) {
            Glide.with(this).load(USER_AVATAR)
                .error(R.drawable.icon_avatar_default_woman)
                      .skipMemoryCache(true)
                      .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(layout_luck_of_astrolabe.iv_avatar)
        } else if (SEX == 1) {
            layout_luck_of_astrolabe.iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
        } else {
            layout_luck_of_astrolabe.iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
        }
    }

    private fun setViewsOnClick() {
        layout_askTarot.setOnClickListener(this)
        layout_askDice.setOnClickListener(this)
        layout_askFastTest.setOnClickListener(this)
        layout_astrolabe_natal.setOnClickListener(this)
        layout_astrolabe_fate.setOnClickListener(this)
        layout_luck_of_astrolabe.setOnClickListener(this)
        tv_bottomBtn.setOnClickListener(this)
        tv_dailyAttendance.setOnClickListener(this)

    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A 1000 ms guard drops rapid repeat taps. The two tracking calls at the end sit outside
        // the guard, so they record a tap even when its action was suppressed.
        if (!isFastClick(1000)) {
            when (v) {
                layout_askTarot -> {
                    if (isLogin(activity)) {
                        // The tarot entry first queries the user and only then opens the question
                        // screen, as queryUserReq does.
                        queryUserReq()
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }

                layout_askDice -> {
                    if (isLogin(activity)) {
                        AstrologicalQuestionsActivity.launch(requireActivity())
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }

                layout_askFastTest -> {
                    // This is the only entry here that opens without a login check.
                    FastTestQuesListActivity.launch(requireActivity())
                }

                tv_dailyAttendance -> {
                    if (isLogin(activity)) {
                        NewHomeFragmentA.showSignDialog(this, activity, true, true)
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }

                layout_astrolabe_natal -> {
                    if (isLogin(activity)) {
                        if (!hadAllInfo(requireActivity())) {
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            )
                        } else {
                            AstrolabeSingleActivity.launch(requireActivity())
                        }
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }

                layout_astrolabe_fate -> {
                    if (isLogin(activity)) {
                        if (!hadAllInfo(requireActivity())) {
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            )
                        } else {
                            AstrolabeCoupleActivity.launch(requireActivity())
                        }
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }

                tv_bottomBtn -> {
                    if (isLogin(activity)) {
                        // An incomplete profile is sent to the form first; the bottom button needs
                        // the same birth data as the chart screens.
                        if (!hadAllInfo(requireActivity())) {
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            )
                        } else {
                            var bean = AstrolabeDrawInfoReq()
                            bean.birthday = dateConversion(BIRTHDAY)
                            bean.birth_area = BIRTH_PLACE
                            bean.name = getUserArchiveName(requireActivity())
                            bean.sex = SEX
                            bean.archive_id = 0
                            bean.avatar = USER_AVATAR
                            // The preset question names the weakest area, read from the progress
                            // bars as they stand now. These hold either fetched scores or the
                            // placeholders. With the placeholders 75/85/88, getMinimumType returns
                            // the love label, so the question asks for advice about love.
                            AstrolabeAskMainActivity.launch(
                                requireActivity(),
                                Gson().toJson(bean), 0,
                                "有什么适合我的" + getMinimumType(
                                    layout_luck_of_astrolabe.pb_love.progress,
                                    layout_luck_of_astrolabe.pb_career.progress,
                                    layout_luck_of_astrolabe.pb_money.progress
                                ) + "建议"
                            )
                        }
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
                // Applies the same gate order as a list item: login, then sign-in, then a complete
                // profile, before the full luck screen opens.
                layout_luck_of_astrolabe -> {
                    if (isLogin(activity)) {
                        if (isSignin(activity)) {
                            if (!hadAllInfo(activity)) {
                                AstrolabeAddInfoActivity.launch(
                                    requireActivity(),
                                    Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                )
                            } else {
                                LuckofTransitActivity.launch(requireActivity())
                            }
                        } else {
                            NewHomeFragmentA.showSignDialog(
                                this@NewConstellationFragment,
                                requireActivity(), true
                            )
                        }
                    } else {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_constellation_new, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here pairs with the registration in onViewCreated. Without it, a sticky
        // event could call updateToSignedPage on views that no longer exist.
        unregisterEventBus()
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // The callbacks of queryUserCheckReq do nothing, so this call does not affect what the
        // rest of onResume shows.
        queryUserCheckReq()
        // onResume runs on every return to the tab, so the page is reloaded each time; which path
        // runs depends on the login and sign-in flags at that moment.
        if (isLogin(activity)) {
            if (isSignin(activity)) {
                // A signed-in user sees the scores without the blur overlay, and the reload shows
                // a loading layout.
                layout_luck_of_astrolabe.rl_blurView.visibility = View.GONE
                setDataPageInfo(true)
            } else {
                // A logged-in user whose sign-in is not yet known locally has it fetched first.
                // getSignData shows the loading layout, sets the blur from the answer and then
                // calls setDataPageInfo.
                getSignData()
            }
            layout_luck_of_astrolabe.tv_checkForMoreTest.text = "查看更多运势"
        } else {
            // Logged-out users see the sample data without the blur, a login hint on the "more"
            // link and the default woman avatar. No loading layout is shown, so the previous
            // status layout stays until the response arrives.
            layout_luck_of_astrolabe.rl_blurView.visibility = View.GONE
            Glide.with(this).load(R.drawable.icon_avatar_default_woman)
                .into(layout_luck_of_astrolabe.iv_avatar)
            layout_luck_of_astrolabe.tv_checkForMoreTest.text = "登录查看更多运势"
            layout_luck_of_astrolabe.tv_example_label.visibility = View.VISIBLE
            layout_luck_of_astrolabe.tv_username.text = "CC"
            getLuckOfTransit(
                "CC", DateUtils.getCurrentTime("yyyy-MM-dd"),
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"), "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0
            )
        }
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The branch only decides whether the sign-in, tarot and dice entries are visible. Both
        // branches set the same bottom-button text.
        if (isHuaWeiPkg()) {
            //隐藏按钮
            tv_dailyAttendance.visibility = View.GONE
            layout_askTarot.visibility = View.GONE
            layout_askDice.visibility = View.GONE
            tv_bottomBtn.text = "还有疑问？咨询达人"
        } else {
            tv_dailyAttendance.visibility = View.VISIBLE
            layout_askTarot.visibility = View.VISIBLE
            layout_askDice.visibility = View.VISIBLE
            tv_bottomBtn.text = "还有疑问？咨询达人"
        }
        layout_luck_of_astrolabe.tv_checkForMoreTest.text = "查看更多运势"
        // The adapter must exist before any response arrives, because setPageInfo only notifies
        // the adapter through a null-safe call.
        initRecyclerView()
        initMultipleStatusView()
        setViewsOnClick()
        // Registration comes last because the subscription is sticky: an UpdateToSignedPageEvent
        // posted earlier is delivered during register, and its handler writes to views that must
        // already be bound.
        registerEventBus()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Runs when the user has just signed in: it removes the blur and reloads the real data without
     * a loading layout.
     */
    fun updateToSignedPage() {
        layout_luck_of_astrolabe.rl_blurView.visibility = View.GONE
        setDataPageInfo()
    }

    private fun initMultipleStatusView() {
        // Only clicks on the error layout's retry view trigger a reload. A logged-in user goes
        // through getSignData, which reloads the page once the sign-in answer arrives; a
        // logged-out user gets the sample request again. The tracking calls sit outside the
        // condition and run on every retry click.
        multipleStatusView.setOnRetryClickListener {
            if (!isFastClick(500) && it.id == R.id.error_retry_view)
                if (isLogin(activity))
                    getSignData()
                else {
                    getLuckOfTransit(
                        "CC", DateUtils.getCurrentTime("yyyy-MM-dd"),
                        DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"), "北京市-北京市-东城区",
                        "北京市-北京市-东城区",
                        0
                    )
                }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Because the subscription is sticky and runs on the main thread, the last posted event also
     * reaches a fragment that registers later. The handler touches views, so it must not run off
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateToSignedPageEvent) {
        updateToSignedPage()
    }

    fun getSignData() {
        // STATE_GET_SIGN_IN_DATA works as an in-flight flag: 0 lets a request start and 1 blocks
        // new ones. Every callback resets it to 0 before anything else, so a failure does not
        // leave sign-in fetching stuck.
        if (STATE_GET_SIGN_IN_DATA == 0) {
            STATE_GET_SIGN_IN_DATA = 1
            multipleStatusView.showLoading()
            HttpUtils.getAccumulativeSigninResult(
                if (isOpenDateSelect) checkDate else DateUtils.getCurrentTime(
                    "yyyy-MM-dd"
                ),
                0,
                object : HttpUtils.HttpCallback {
                    override fun onFail() {
                        try {
                            STATE_GET_SIGN_IN_DATA = 0
                            // The callbacks switch to the UI thread with runOnUiThread before
                            // touching views. They first check that the fragment is attached and
                            // its activity is neither finishing nor destroyed.
                            if (!isRemoving && !isDetached && activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                                activity?.runOnUiThread {
                                    // Even when the sign-in query fails, the luck data is still
                                    // loaded, with the blur left as it was.
                                    setDataPageInfo()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onLoginExpired() {
                        try {
                            STATE_GET_SIGN_IN_DATA = 0
                            if (!isRemoving && !isDetached && activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                                activity?.runOnUiThread {
                                    clearUserData(activity)
                                    ToastUtils.showInCenter(activity, "登录过期，请重新登录！")
                                    setDataPageInfo()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onSuccess(any: Any?) {
                        try {
                            STATE_GET_SIGN_IN_DATA = 0
                            if (!isRemoving && !isDetached  && activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                                activity?.runOnUiThread {
                                    var bean = any as GetAccumulativeSigninResultBean
                                    // isSignin == 1 means signed in: the blur is hidden and the
                                    // flag is stored as true. Any other value shows the blur and
                                    // stores false. In both cases the luck data is loaded
                                    // underneath.
                                    if (bean.data.isSignin == 1) {
                                        layout_luck_of_astrolabe.rl_blurView.visibility = View.GONE
                                        setIsSignin(
                                            activity,
                                            true,
                                            if (isOpenDateSelect) checkDate else DateUtils.getCurrentTime(
                                                "yyyy-MM-dd"
                                            )
                                        )
                                    } else {
                                        layout_luck_of_astrolabe.rl_blurView.visibility =
                                            View.VISIBLE
                                        setIsSignin(
                                            activity,
                                            false,
                                            if (isOpenDateSelect) checkDate else DateUtils.getCurrentTime(
                                                "yyyy-MM-dd"
                                            )
                                        )
                                    }
                                    setDataPageInfo()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    fun queryUserCheckReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onFail() {
                activity?.runOnUiThread {

                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {

                }
            }

            override fun onSuccess(any: Any?) {
            }
        })
    }

    /**
     * Opens the question screen whether the user query succeeds or fails; only an expired login
     * sends the user to the login screen instead. The activity is captured once, so a fragment
     * that has already detached launches nothing.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onFail() {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }

            override fun onSuccess(any: Any?) {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }
        })
    }

    @SensorsDataInstrumented
    override
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Returns the label of the lowest of the three scores by pairwise comparison. For example,
         * love 90, career 60 and money 70: love > career, and money > career, so the career label
         * is returned. For love 80, career 90 and money 70, love is not above career and money is
         * not above love, so the money label is returned. When scores tie, the money label wins;
         * three equal scores return money.
         */
        fun getMinimumType(loveScore: Int, careerScore: Int, moneyScore: Int): String {
            return if (loveScore > careerScore) {
                if (moneyScore > careerScore) {
                    return "事业"
                } else {
                    return "财富"
                }
            } else {
                if (moneyScore > loveScore) {
                    return "爱情"
                } else {
                    return "财富"
                }
            }
        }
    }

}
