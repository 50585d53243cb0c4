/*
 * Drives a home-tab fragment with three parts: a transit-luck score card, a row of consultation
 * and astrolabe entries, and a tabbed list of test reports. onViewCreated wires the clicks, the
 * scroll listener, the report RecyclerView and an EventBus subscription. Each onResume then loads
 * the luck scores (the user's own profile when logged in, fixed sample values otherwise), the
 * report list for the current tab and the new-user icon state. Network callbacks write into the
 * view and into shared fields: report_list is refilled in place before the RecyclerView adapter is
 * notified, and luckList and remain_time keep the latest replies. Most entry clicks check login
 * through Global, the astrolabe entries also check profile completeness, and every lifecycle and
 * click hook reports to two analytics SDKs.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.squareup.picasso.Picasso
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.FastTestActivity
import com.norvanex.zhunzhun.activity.FastTestQuesListActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.fragment.myReport.MyPsychologicalTestReportRecyclerViewAdapter
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BlurTransformation
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own click listener for every view wired in setViewsOnClick and the scroll
 * listener of the page's ObservableScrollView, so onClick and onScrollChanged receive those events
 * directly.
 */
class NewConstellationFragmentB : Fragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    val TAG = NewConstellationFragmentB::class.java.simpleName
    var STATE_BOTTOM_BTN_UNLOGIN = 0
    var STATE_BOTTOM_BTN = 0

    var STATE_BOTTOM_BTN_NOUSERINFO = 1
    var STATE_BOTTOM_BTN_HASUSERINFO = 2

    /**
     * setPageInfo replaces these entries only when a transit reply carries a non-empty luck_list.
     * An empty list, a failed request or the sample fallback leaves the previous entries in place.
     */
    var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList> = ArrayList()

    companion object {
        // Asks the user to confirm before opening the profile-entry screen. The astrolabe entries
        // show it instead of launching that screen directly when Global.isHuaWeiPkg() is true. A
        // null activity throws at the builder, since it is forced non-null there.
        fun showSecondSureDialog(activity: Activity?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_second_sure_constellation, null)
            val dialog = AlertDialog.Builder(activity!!).setView(view).create()
            val btnDownLoad = view.findViewById<Button>(R.id.btn_submitData)
            val btnExit = view.findViewById<Button>(R.id.btn_cancel)
            btnDownLoad.setOnClickListener {
                dialog.dismiss()
                // Confirming dismisses first and then opens the add-info screen, seeded with the
                // user's own archive serialized to JSON.
                AstrolabeAddInfoActivity.launch(activity, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            btnExit.setOnClickListener {
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Neither the back key nor a tap outside closes the dialog, so it can only end through
            // one of its two buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }

        // Returns the label of the lowest of the three scores. It starts from the money label and
        // switches to career or love only when that score is strictly below the others. Example:
        // love 75, career 85, money 88 gives love <= career, and 88 > 75 picks the love label.
        // When all three scores are equal, the money label is kept.
        fun getMinimumType(loveScore: Int, careerScore: Int, moneyScore: Int): String {
            var type: String = "财富"
            if (loveScore > careerScore) {
                if (moneyScore > careerScore)
                    type = "事业"
            } else {
                if (moneyScore > loveScore) {
                    type = "爱情"
                }
            }
            return type
        }

        // Maps today to a string where Monday to Saturday are "1" to "6" and Sunday is "7". Any
        // exception yields the literal text "null" instead of a day.
        fun dayForWeek(): String {
            return try {
                val weekDays = arrayOf("7", "1", "2", "3", "4", "5", "6")
                val format = SimpleDateFormat("yyyy-MM-dd")
                val cal = Calendar.getInstance()
                cal.time = Date()
                // Calendar counts Sunday as 1 and Saturday as 7, so subtracting 1 gives an index
                // from 0 to 6. Sunday lands on index 0, which holds "7", and Wednesday (4) lands
                // on index 3, which holds "3".
                var w = cal[Calendar.DAY_OF_WEEK] - 1
                if (w < 0)
                    w = 0
                weekDays[w]
            } catch (e: Exception) {
                "null"
            }
        }
    }


    /**
     * Set in onCreateView. The other methods read the view tree through requireView() rather than
     * this field.
     */
    var rootView: View? = null

    /**
     * Walks four nested layouts down to the report RecyclerView and attaches a click listener and
     * an adapter. It has to run before any report list arrives, because getTypesReportListData
     * only notifies an adapter that already exists.
     */
    private fun initRecyclerView() {
        val view = requireView()
        val testReportLayout = view.findViewById<View>(R.id.layout_luck_of_astrolabe_test_report)
        val reportListLayout = testReportLayout.findViewById<View>(R.id.layout_psychological_test_report_list)
        val reportRv = reportListLayout.findViewById<View>(R.id.report_rv)
        val reportRecyclerView = reportRv.findViewById<RecyclerView>(R.id.list)
        reportRecyclerView?.let {
            // Set the adapter
            with(it) {
                layoutManager = LinearLayoutManager(context)
                // This assigns the fragment's private listener field, since RecyclerView has no
                // property of that name. The same listener object is handed to the adapter below.
                listener = object : PsychologicalTestReportFragment.OnListFragmentInteractionListener {
                    override fun onListFragmentInteraction(item: Any?, list: Any?) {
                        // The adapter must pass a ReportBean and an ArrayList<ReportBean>; any
                        // other type makes these casts throw.
                        val report = item as ReportBean
                        val report_list = list as ArrayList<ReportBean>
                        val toH5Bean = JSONObject()
                        Log.e(TAG, "----toH5Bean----" + toH5Bean)
                        Log.e(TAG, "----report_list----$report_list")

                        // A JSONException stops the filling partway, and the partly filled object
                        // is still passed to the web view below.
                        try {
                            val jsonArray = JSONArray(report_list)

                            toH5Bean.put("report_type", report.report_type)
                            toH5Bean.put("report_id", report.report_id)
                            toH5Bean.put("report_version", report.report_version)
                            toH5Bean.put("title", report.title)
                            toH5Bean.put("sub_title", report.sub_title)
                            toH5Bean.put("pay_count", report.pay_count)
                            toH5Bean.put("pay_state", report.pay_state)
                            toH5Bean.put("report_state", report.report_state)
                            toH5Bean.put("item_id", report.item_id)
                            toH5Bean.put("origin_gross", report.origin_gross)
                            toH5Bean.put("gross", report.gross)
                            toH5Bean.put("cover_link", report.cover_link)
                            toH5Bean.put("index_link", report.index_link)
                            toH5Bean.put("base_link", report.base_link)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Log.e(TAG, "----toH5Bean----$toH5Bean")
                        val price_str = report.gross!!.toDouble()

                        Log.e(TAG, "click_button----测试报告banner按钮点击-----" + report.title)
                        // Logged-in users are routed by index_link: "fasttest" opens the quick
                        // test, "luckreport" opens the luck screen with the report's
                        // activity_code, and anything else opens the web view with the JSON built
                        // above. Logged-out users go to login instead.
                        if (Global.isLogin(activity)) {
                            if (report.index_link == "fasttest") {
                                FastTestActivity.launch(context, report.report_type, report.report_id)
                            } else if (report.index_link == "luckreport") {
                                AstroLuckActivity.launch(context, report.activity_code)
                            } else {
                                PsychologicalTestWebViewActivity.launch(activity!!, report.report_type, report.report_id, toH5Bean.toString())
                            }
                        } else {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
                Log.e(TAG, "-----adapter-----report_list-----" + report_list)
                // Inside with(it), adapter resolves to the RecyclerView's own property, not the
                // fragment field of the same name. The adapter receives the fragment's report_list
                // instance, which getTypesReportListData clears and refills in place before
                // notifying.
                adapter = MyPsychologicalTestReportRecyclerViewAdapter(report_list, 1, listener)
            }
        }
    }

    /**
     * The isRegistered check keeps a repeated onViewCreated from registering twice, which EventBus
     * rejects with an exception.
     */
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
     * With a complete profile, this fills the card with the user's name and sign and requests
     * transit scores from the stored birth data. Otherwise it only shows the example label and the
     * sample name, without a new request, so the score fields keep whatever they held before.
     * isPullRefresh is not read.
     */
    private fun setDataPageInfo(isPullRefresh: Boolean = false) {
        if (Global.hadAllInfo(activity)) {

            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_example_label).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_username).text = Global.getUserArchiveName(requireActivity())
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_constellation).text = Global.STAR_SIGN
            getLuckOfTransit(
                Global.getUserArchiveName(requireActivity()),
                DateUtils.getCurrentTime("yyyy-MM-dd"),
                Global.dateConversion(Global.BIRTHDAY),
                Global.BIRTH_PLACE,
                Global.ADDRESS,
                Global.SEX
            )

        } else {
            // No transit request is made on this path.
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_example_label).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_username).text = "CC"
        }
        Log.e(TAG, "---onResume---avatar---${Global.USER_AVATAR}---sex---${Global.SEX}---")
        // A non-empty avatar URL is loaded fresh every time, bypassing both Glide caches. A failed
        // load shows the woman default. Without a URL, SEX == 1 picks the man default, and every
        // other value picks the woman default.
        if (!TextUtils.isEmpty(Global.USER_AVATAR)) {
            Glide.with(this).load(Global.USER_AVATAR).error(R.drawable.icon_avatar_default_woman)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<CircleImageView>(R.id.iv_avatar))
        } else {
            if (Global.SEX == 1) {
                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }

    /**
     * Must run once the view exists. onClick matches the clicked view against these same ids, so
     * an id added here also needs a branch there.
     */
    private fun setViewsOnClick() {
        val view = requireView()
        view.findViewById<LinearLayout>(R.id.layout_askTarot).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.layout_askDice).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.layout_askFastTest).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.layout_astrolabe_natal).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.layout_q_a).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.layout_astrolabe_fate).setOnClickListener(this)
        view.findViewById<View>(R.id.layout_luck_of_astrolabe).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.ll_bottomBtn).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.ll_checkForMoreTest).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_dailyAttendance).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_new_user).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_recommend).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_psychology_test).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_tarot_test).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_more_luck).setOnClickListener(this)
    }


    /**
     * A single list instance shared with the report adapter. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current data.
     */
    private var report_list: ArrayList<ReportBean> = arrayListOf()

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // A click within 1000 ms of the previous one is still reported to analytics but triggers
        // no action.
        if (Global.isFastClick(1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
            return
        }
        // Each branch looks its view up again and compares it with the clicked view, so only views
        // wired in setViewsOnClick can match.
        when (view) {
            requireView().findViewById<LinearLayout>(R.id.layout_askTarot) -> {//咨询塔罗
                if (Global.isLogin(activity)) {
                    queryUserReq()
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            requireView().findViewById<LinearLayout>(R.id.layout_askDice) -> {
                if (Global.isLogin(activity)) {
                    AstrologicalQuestionsActivity.launch(requireActivity())
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            requireView().findViewById<LinearLayout>(R.id.layout_askFastTest) -> {
                FastTestQuesListActivity.launch(requireActivity())
            }
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance) -> {
                if (Global.isLogin(activity)) {
                    NewHomeFragmentA.showSignDialog(this, activity, true, true)
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            // The astrolabe entries share one gate: login first, then profile completeness. An
            // incomplete profile leads to the confirm dialog on the Huawei package and straight to
            // the add-info screen elsewhere.
            requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_natal),//星盘相关：星盘
            requireView().findViewById<LinearLayout>(R.id.layout_q_a),//星盘相关：Q&A
            -> {
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }

                    } else {
                        AstrolabeSingleActivity.launch(requireActivity())
                    }
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_fate) -> {//星盘相关：命运契合
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }
                    } else {
                        AstrolabeCoupleActivity.launch(requireActivity())
                    }
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            // The advice prompt is built from the card's three score texts, parsed as integers.
            // With the sample scores 75, 85 and 88, getMinimumType picks the love label. Score
            // text that is not a plain integer makes toInt() throw before the launch.
            requireView().findViewById<RelativeLayout>(R.id.ll_bottomBtn) -> {//bottom button: ask for advice on the weakest score
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }
                    } else {
                        val reqBean = AstrolabeDrawInfoReq()
                        reqBean.birthday = Global.dateConversion(Global.BIRTHDAY)
                        reqBean.birth_area = Global.BIRTH_PLACE
                        reqBean.name = Global.getUserArchiveName(requireActivity())
                        reqBean.sex = Global.SEX
                        // archive_id 0 together with the globally stored birth data makes this
                        // request describe the logged-in user's own chart.
                        reqBean.archive_id = 0
                        reqBean.avatar = Global.USER_AVATAR
                        AstrolabeAskMainActivity.launch(requireActivity(), Gson().toJson(reqBean), 0, "有什么适合我的" + getMinimumType(
                            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_love).text.toString().toInt(),
                            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_career).text.toString().toInt(),
                            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_money).text.toString().toInt()
                        ) + "建议")
                    }
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe),
            requireView().findViewById<TextView>(R.id.tv_more_luck),
            -> {//更多流年分析
                if (Global.isLogin(activity)) {
                    if (!Global.hadAllInfo(activity)) {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }
                    } else {
                        LuckofTransitActivity.launch(requireActivity())
                    }
                } else {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
            // This entry checks only profile completeness, not login, unlike the other astrolabe
            // entries.
            requireView().findViewById<RelativeLayout>(R.id.ll_checkForMoreTest) -> {//Check for more ...
                if (!Global.hadAllInfo(activity)) {
                    if (Global.isHuaWeiPkg()) {
                        showSecondSureDialog(activity)
                    } else {
                        AstrolabeAddInfoActivity.launch(requireActivity(), Gson().toJson(ArchiveListBean.mySelfArchiveData))
                    }
                } else {
                    LuckofTransitActivity.launch(requireActivity())
                }
            }
            // The tab ids map to report types 4, 1 and 2. changeTab restyles the tabs and reloads
            // the list for the chosen type.
            requireView().findViewById<LinearLayout>(R.id.ll_recommend) -> {
                report_type = 4
                changeTab()
            }
            requireView().findViewById<LinearLayout>(R.id.ll_psychology_test) -> {
                report_type = 1
                changeTab()
            }
            requireView().findViewById<LinearLayout>(R.id.ll_tarot_test) -> {
                report_type = 2
                changeTab()
            }
            requireView().findViewById<ImageView>(R.id.iv_new_user) -> {
                if (Global.isLogin(activity)) {
                    NewcomerWelfareActivity.launch(requireActivity())
                } else {
                    // Logged-out users go to login with a channel and a target page, so the
                    // new-user flow can resume after login.
                    val bean = LoginParamsBean()
                    bean.channel = "showNewUserDialog"
                    bean.to_page = NewHomeFragmentA.toNewUser
                    LoginActivity.launch(activity, Gson().toJson(bean))
                }
            }
        }
        // Tracking runs after the action on every path that passed the fast-click check, including
        // clicks that matched no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    /**
     * Highlights the tab for report_type 1, 2 or 4 with a gold colour, a 16sp label and a visible
     * indicator, and resets the other two tabs. Any other value leaves the styles as they were. In
     * every case the list is reloaded, and isPullRefresh is not read.
     */
    fun changeTab(isPullRefresh: Boolean = false) {
        Log.e(TAG, "-----changeTab-----${this.report_type}")
        when (this.report_type) {
            1 -> {
                requireView().findViewById<View>(R.id.indicator_psychology_test).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_psychology_test).setTextColor(Color.parseColor("#FFFFD36C"))
                requireView().findViewById<TextView>(R.id.tv_psychology_test).textSize = 16f
                requireView().findViewById<View>(R.id.indicator_tarot_test).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_tarot_test).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.tv_tarot_test).textSize = 14f
                requireView().findViewById<View>(R.id.indicator_recommend).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.tv_recommend).textSize = 14f
            }
            2 -> {
                requireView().findViewById<View>(R.id.indicator_psychology_test).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_psychology_test).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.tv_psychology_test).textSize = 14f
                requireView().findViewById<View>(R.id.indicator_tarot_test).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tarot_test).setTextColor(Color.parseColor("#FFFFD36C"))
                requireView().findViewById<TextView>(R.id.tv_tarot_test).textSize = 16f
                requireView().findViewById<View>(R.id.indicator_recommend).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.tv_recommend).textSize = 14f
            }
            4 -> {
                requireView().findViewById<View>(R.id.indicator_psychology_test).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_psychology_test).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.tv_psychology_test).textSize = 14f
                requireView().findViewById<View>(R.id.indicator_tarot_test).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_tarot_test).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.tv_tarot_test).textSize = 14f
                requireView().findViewById<View>(R.id.indicator_recommend).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_recommend).setTextColor(Color.parseColor("#FFFFD36C"))
                requireView().findViewById<TextView>(R.id.tv_recommend).textSize = 16f
            }
        }
        getTypesReportListData()
    }

    /**
     * Runs once per view: it sets up the package-specific layout, wires the listeners, attaches
     * the adapter and subscribes to events. Data loading is left to onResume.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both branches set the same texts. The Huawei package differs only by hiding the
        // daily-attendance, tarot and dice entries.
        if (Global.isHuaWeiPkg()) {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_askTarot).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_askDice).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_bottomBtn).text = "咨询达人"
            requireView().findViewById<TextView>(R.id.tv_tarot_test).text = "情感测试"
        } else {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_askTarot).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_askDice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_bottomBtn).text = "咨询达人"
            requireView().findViewById<TextView>(R.id.tv_tarot_test).text = "情感测试"
        }
        requireView().findViewById<ObservableScrollView>(R.id.scrollView).setScrollViewListener(this)
        initRecyclerView()
        initMultipleStatusView()
        setViewsOnClick()
        // Registration comes last, because the sticky event can be delivered at once and its
        // handler touches views prepared above.
        registerEventBus()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_constellation_new_b, container, false)
        // Registered in onViewCreated and unregistered in onDestroyView, because the
        // event handler calls requireView and needs a live view.
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerEventBus in onViewCreated, so no event reaches updateToSignedPage
        // while the view is gone.
        unregisterEventBus()
    }

    /**
     * Both pause hooks forward to the two analytics SDKs' fragment trackers, mirroring onResume.
     */
    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        Log.e(TAG, "-----onPause-----SESSION_ID：${SplashActivity.SESSION_ID}")
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "-----onResume-----SESSION_ID：${SplashActivity.SESSION_ID}")
        setPageBg()
        Log.e(TAG, "dayForWeek：${dayForWeek()}")
        queryUserCheckReq()
        if (Global.isLogin(activity)) {
            // A logged-in user without a complete profile gets no transit request from this call;
            // see setDataPageInfo.
            setDataPageInfo(true)
        } else {
            // Logged-out users see the example card: the default avatar, the example label, the
            // name "CC" and a transit request built from fixed sample inputs with type 0.
            Glide.with(this).load(R.drawable.icon_avatar_default_woman).into(requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<CircleImageView>(R.id.iv_avatar))
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_example_label).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_username).text = "CC"
            // The current time stands in for the birth time, so the sample scores can change
            // between days.
            getLuckOfTransit(
                "CC",
                DateUtils.getCurrentTime("yyyy-MM-dd"),
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0
            )
        }
        // Reloads the list for the tab held in report_type, which starts at 4 and keeps the last
        // tab tapped.
        changeTab()
        getNewUserState(requireActivity())
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Switches to the blurred background once the scroll offset plus the status-bar height reaches
     * the luck card's top on screen. Example: with a 72 px status bar, y = 300 and the card at 360
     * px, 372 >= 360 selects the blurred image. The card's position is read fresh on every scroll
     * event.
     */
    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        val outLocation = IntArray(2)
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).getLocationOnScreen(outLocation)
        val astrolableY = outLocation[1]
        val statusBarHeight = BarUtils.getStatusBarHeight()
        Log.e(TAG, "statusBarHeight:$statusBarHeight")
        Log.e(TAG, "y:$y")
        if (y + statusBarHeight >= astrolableY) {
            setPageBg(true)
        } else
            setPageBg()
    }

    /**
     * Looks the background up by resource name at runtime and loads it through Picasso, with the
     * same image as placeholder and error. The blurred variant adds BlurTransformation. Every call
     * reloads the image, including each call from onScrollChanged.
     */
    fun setPageBg(isBlurBg: Boolean = false) {
        val resources = requireContext().resources
        val imageResId = resources.getIdentifier("bg_home_xinli", "drawable", context?.packageName)
        if (isBlurBg) {
            Picasso.get().load(imageResId).placeholder(imageResId).error(imageResId).transform(BlurTransformation(activity)).into(requireView().findViewById<ImageView>(R.id.iv_content_bg))
        } else {
            Picasso.get().load(imageResId).placeholder(imageResId).error(imageResId).into(requireView().findViewById<ImageView>(R.id.iv_content_bg))
        }
    }


    /**
     * Runs on the main thread through the sticky event. It removes the blur overlay from the card
     * and refills the card from the current login and profile state.
     */
    fun updateToSignedPage() {
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<RelativeLayout>(R.id.rl_blurView).visibility = View.GONE
        setDataPageInfo()
    }

    /**
     * A reply fills the four scores and the suggestion and replaces luckList only when the reply's
     * list is non-empty. A null reply, passed on failure or expired login, shows fixed sample
     * values.
     */
    private fun setPageInfo(resp: GetLuckOfTransitBeanResp?) {
        if (resp != null) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_love).text = resp.data.base_info.love_score.toString()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_career).text = resp.data.base_info.career_score.toString()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_money).text = resp.data.base_info.money_score.toString()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.pb_totalScore).text = resp.data.base_info.total_score.toString()
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_desc).text = resp.data.base_info.suggestion
            if (!resp.data.luck_list.isEmpty()) {
                luckList.clear()
                luckList.addAll(resp.data.luck_list)
            }
        } else {
            // These sample scores, 75, 85 and 88 with a total of 83, are what the bottom button
            // parses when no real data has loaded.
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_love).text = "75"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_career).text = "85"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_score_money).text = "88"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.pb_totalScore).text = "83"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_desc).text = "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
        }
    }

    /**
     * Handles the retry views of the report list's status view. Fast taps within 500 ms are only
     * tracked.
     */
    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener { v ->
            if (Global.isFastClick(500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnRetryClickListener
            }
            when (v.id) {
                R.id.error_retry_view -> {
                    if (Global.isLogin(activity))
                        // Retrying after an error reloads only for logged-in users; otherwise the
                        // tap does nothing beyond tracking.
                        getTypesReportListData()
                }
                // The no-network state is the one getTypesReportListData shows on an expired
                // login, so its retry leads to login.
                R.id.no_network_retry_view -> LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    /**
     * Shows the loading state and requests reports for the single current report_type. Every
     * callback moves to the UI thread and returns early if the fragment's view is gone, since
     * requireView() would throw then.
     */
    fun getTypesReportListData() {
        requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        HttpUtils.getTypesReportListRequest(arrayOf(report_type.toString()), false, object : HttpUtils.HttpCallback {
            override fun onFail() {
                activity?.runOnUiThread({
                    if (view == null) return@runOnUiThread
                    // This sends the status view to its error state, whose retry view reloads the
                    // list.
                    requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
                })
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread({
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                    if (view == null) return@runOnUiThread
                    requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
                })
            }

            override fun onSuccess(responseData: Any?) {
                activity?.runOnUiThread({
                    if (view == null) return@runOnUiThread
                    val data = responseData as Data
                    // The content state is shown first and replaced by the empty state when no
                    // reports came back. The list is refilled either way, so an empty reply clears
                    // the old entries.
                    requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    report_list.clear()
                    report_list.addAll(data.report_list)
                    if (data.report_list.size == 0) {
                        requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                    }
                    Log.e(TAG, "----report_list----$report_list")
                    val reportRecyclerView = view?.findViewById<RecyclerView>(R.id.list)
                    // Only an adapter already attached by initRecyclerView is notified; without
                    // one the refilled list is not shown.
                    reportRecyclerView?.adapter?.let {
                        it.notifyDataSetChanged()
                    }
                })
            }
        })

    }

    /**
     * Sets the new-user icon from the server state: 0 hides it, 1 shows it, and other values leave
     * it unchanged. An expired login also shows it, and its click then leads to login. A failure
     * changes nothing.
     */
    fun getNewUserState(activity: Activity) {
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onFail() {

            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    requireView().findViewById<ImageView>(R.id.iv_new_user).setVisibility(View.VISIBLE)
                }
            }

            override fun onSuccess(responseData: Any?) {
                activity.runOnUiThread {
                    val data = responseData as NewUserStateBean.Data
                    // These two values are stored before the view check, so they update even when
                    // the view is already gone.
                    Global.isNewUser = data.state
                    remain_time = data.remain_time
                    if (view == null) return@runOnUiThread
                    //state 0 为不是新用户  1 为新用户
                    if (data.state == 0) {
                        requireView().findViewById<ImageView>(R.id.iv_new_user).setVisibility(View.GONE)
                    } else if (data.state == 1) {
                        requireView().findViewById<ImageView>(R.id.iv_new_user).setVisibility(View.VISIBLE)
                    }
                }
            }
        })
    }

    var STATE_GET_SIGN_IN_DATA = 0
    var STATE_GET_LUCK_OF_TRANSIT = 0
    /**
     * Set from the new-user reply; nothing in this fragment reads it.
     */
    var remain_time: Long = 0
    /**
     * Starts at 4, so the first changeTab selects and loads the recommend tab.
     */
    var report_type = 4
    var adapter: NewConstellationFragmentAdapterA? = null

    /**
     * sticky = true means registering also delivers the last posted UpdateToSignedPageEvent, so a
     * sign-in posted while the view was absent still updates the page on the next onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: UpdateToSignedPageEvent) {
        updateToSignedPage()
    }

    /**
     * Passed unchanged to every transit request. Nothing in this fragment changes it from 0.
     */
    var transit_type: Int = 0

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Assigned in initRecyclerView and given to the report adapter, which calls it when a report
     * is tapped.
     */
    private var listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener? = null

    /**
     * Requests the transit-luck scores and feeds the reply to setPageInfo, using the null sample
     * fallback on failure or expired login. Each callback skips the update while the fragment is
     * being removed or is detached, and any exception from the update is swallowed, so a failed
     * view update leaves the card unchanged.
     */
    private fun getLuckOfTransit(astroName: String, selectedLuckTime: String, astroBirth: String, astroBirthplace: String, astroAdd: String, type: Int) {
        RetrofitUtils.getLuckOfTransit(activity, astroName, selectedLuckTime, astroBirth, astroBirthplace, astroAdd, type, transit_type, object : RetrofitHttpCallback {
            override fun onFail() {
                try {
                    if (!this@NewConstellationFragmentB.isRemoving && !this@NewConstellationFragmentB.isDetached) {
                        setPageInfo(null)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onLoginExpired() {
                try {
                    if (!this@NewConstellationFragmentB.isRemoving && !this@NewConstellationFragmentB.isDetached) {
                        setPageInfo(null)

                        // An expired login clears the stored user data and shows a toast, after
                        // the sample scores are shown.
                        Global.clearUserData(this@NewConstellationFragmentB.activity)
                        ToastUtils.showInCenter(activity, "登录过期，请重新登录！")
                    }
                } catch (e: Exception) {
                }
            }

            override fun onSuccess(responseData: Any?) {
                try {
                    if (!this@NewConstellationFragmentB.isRemoving && !this@NewConstellationFragmentB.isDetached) {
                        val resp = responseData as GetLuckOfTransitBeanResp
                        setPageInfo(resp)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Called from the tarot entry once the login check has passed.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onFail() {
                // The tarot entry opens the question screen whether the user query succeeds or
                // fails; only an expired login diverts to login. The launch is skipped once the
                // fragment is detached.
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }

            override fun onSuccess(responseData: Any?) {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }
        })
    }

    /**
     * Issued on every onResume. The fragment ignores the outcome, because all three callbacks do
     * nothing.
     */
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

            override fun onSuccess(responseData: Any?) {

            }
        })
    }

}
