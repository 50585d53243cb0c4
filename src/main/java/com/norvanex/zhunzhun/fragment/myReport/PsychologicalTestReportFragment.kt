/*
 * Shows a list of report entries for a logged-in user and opens the matching screen when an entry
 * is tapped. Depending on the show type, the list holds either the user's own reports or an online
 * list of tests. newInstance stores the report-type strings and the show type in the arguments;
 * onCreate reads them back, and onCreateView builds the RecyclerView and the status view before
 * onViewCreated and onResume call getReportsData. That method sends one of two HttpUtils requests,
 * and each callback moves to the UI thread to pass the response to requestSuccess or to switch the
 * MultipleStatusView to an error or no-network state. The companion's setReportItemClick repeats
 * the tap routing for callers that hold only a Context.
 */
package com.norvanex.zhunzhun.fragment.myReport

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.BuildConfig
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.FastTestActivity
import com.norvanex.zhunzhun.activity.FastTestResultActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * 我的测算列表
 */
class PsychologicalTestReportFragment : Fragment() {
    /**
     * Read only by initViews: 1 or less gives a LinearLayoutManager, and any larger value gives a
     * GridLayoutManager with that many columns.
     */
    private var columnCount = 1 // 一行显示1个单位
    /**
     * Set in initViews and passed to the adapter, which hands the tapped item back as Any?.
     */
    private var listener: OnListFragmentInteractionListener? = null

    /**
     * Not read by this class; tap routing uses each item's own report_type instead.
     */
    private var report_type: Int = ReportType.PSYCHOLOGICAL_TEST // 当前的测算类型，取值见 ReportType
    /**
     * Set from the arguments in onCreate. It decides which request getReportsData sends, how
     * requestSuccess casts the response, and whether a tapped MASS_DIVINATION item opens a stored
     * result or a new test.
     */
    private var show_type: Int = 0  // 展示类型 ： 0 ，只展示选择测试的类型  1 ，展示所有测试在线列表
    /**
     * Handed to the adapter in initViews; requestSuccess clears and refills this same instance
     * rather than assigning a new list, then notifies the adapter.
     */
    private var report_list = ArrayList<ReportBean>()
    /**
     * Report types as strings from the arguments: sent as they are for show type 1, and converted
     * to ints for show type 0. The value is null if the argument is absent.
     */
    var report_type_list: Array<String>? = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // No default is given, so a missing key yields 0 and the fragment falls back to the
            // user's own report list.
            show_type = it.getInt(SHOW_TYPE_KEY, )
            report_type_list = it.getStringArray(REPORT_TYPE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_psychological_test_report_list, container, false)
        initViews(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Requests go out only while logged in; when the status view is at status 0 the current
        // list is kept, otherwise each resume reloads it.
        if (Global.isLogin(activity)) {
            // 状态为 0 时不重新请求
            if (view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.viewStatus != 0) {
                getReportsData()
            }
        }
    }

    fun getReportsData() {
        // The logged-out state reuses the no-network view, whose retry button initMultiStatusView
        // wires to LoginActivity.
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
            view?.let {
                val view = it.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                view?.showNoNetwork()
            }
            return
        }
        // Show type values other than 0 and 1 send no request and leave the status view unchanged.
        when(show_type){
            0->{
                // 获取我的测算列表
                getUserReportsData()
            }
            1->{
                // 获取所有的在线测试的列表
                getTypesReportListData()
            }
        }
    }

    fun getTypesReportListData(){
        view?.let {
            it.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showLoading()
        }
        // Every callback does its UI work through activity?.runOnUiThread, so the result is
        // dropped once the fragment is detached; view?.let likewise skips the work after the view
        // is destroyed.
        HttpUtils.getTypesReportListRequest(report_type_list, true, object : HttpUtils.HttpCallback {
            override fun onSuccess(getResp: Any?) {
                activity?.runOnUiThread {
                    // For show type 1 the response must be an ArrayList of Data, because
                    // requestSuccess casts it that way.
                    requestSuccess(getResp)
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    view?.let {
                        val view = it.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                        view?.showError()
                    }
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                    view?.let {
                        val view = it.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                        view?.showNoNetwork()
                    }
                }
            }
        })
    }

    /**
     * 获取我的测算列表
     */
    fun getUserReportsData() {
        view?.let {
            it.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showLoading()
        }
        // Each string must parse as a decimal integer, since toInt throws otherwise; for example,
        // arrayOf("1", "2") becomes [1, 2]. A null list stays null.
        val report_types = report_type_list?.map { it.toInt() }?.toIntArray()
        HttpUtils.getUserReportsRequest(report_types, object : HttpUtils.HttpCallback {
            override fun onSuccess(getResp: Any?) {
                activity?.runOnUiThread {
                    // For show type 0 the response must be a single Data.
                    requestSuccess(getResp)
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    view?.let {
                        val view = it.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                        view?.showError()
                    }
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                    view?.let {
                        val view = it.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                        view?.showNoNetwork()
                    }
                }
            }
        })
    }

    fun initViews(view: View) {
        initMultiStatusView(view)
        // The safe call means a layout without R.id.list leaves the layout manager, listener and
        // adapter unset.
        view.findViewById<RecyclerView>(R.id.list)?.apply {
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }

            // This mirrors setReportItemClick but has no CONSTELLATION_LUCK branch, so type 3
            // items take the link branch here.
            listener = object : OnListFragmentInteractionListener {
                override fun onListFragmentInteraction(item: Any?, extra: Any?) {
                    // Throws ClassCastException if the adapter passes anything other than a
                    // ReportBean.
                    item as ReportBean

                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "reportBean：$item")
                        Log.d(TAG, "report_type：${item.report_type}")
                    }

                    // Builds the same payload as setReportItemClick, but only the
                    // PSYCHOLOGICAL_TEST branch uses it, as a string passed to the web view
                    // activity. A JSONException leaves the object partly filled, and the tap still
                    // proceeds.
                    val toH5Bean = JSONObject()
                    try {
                        toH5Bean.put("report_type", item.report_type)
                        toH5Bean.put("report_id", item.report_id)
                        toH5Bean.put("report_version", item.report_version)
                        toH5Bean.put("title", item.title)
                        toH5Bean.put("sub_title", item.sub_title)
                        toH5Bean.put("pay_count", item.pay_count)
                        toH5Bean.put("pay_state", item.pay_state)
                        toH5Bean.put("report_state", item.report_state)
                        toH5Bean.put("item_id", item.item_id)
                        toH5Bean.put("origin_gross", item.base_link)
                        toH5Bean.put("gross", item.gross)
                        toH5Bean.put("cover_link", item.cover_link)
                        toH5Bean.put("index_link", item.index_link)
                        toH5Bean.put("base_link", item.base_link)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (BuildConfig.DEBUG) Log.d(TAG, "----toH5Bean----$toH5Bean")

                    // Login is checked again at tap time, so an expired session sends the user to
                    // LoginActivity instead of opening the report.
                    if (Global.isLogin(activity)) {
                        when (item.report_type) {
                            ReportType.PSYCHOLOGICAL_TEST -> {
                                PsychologicalTestWebViewActivity.launch(activity!!,
                                    item.report_type,
                                    item.report_id,
                                    toH5Bean.toString())
                            }
                            ReportType.MASS_DIVINATION -> {
                                // 灵签求卦
                                if (show_type == 0){
                                    // 我的测算列表
                                    FastTestResultActivity.launch(context, item.order_id)
                                }else{
                                    // 在线测试列表
                                    FastTestActivity.launch(context, item.report_type, item.report_id)
                                }
                            }
                            else -> {
                                // ignoreCase is true, so a link starting with "HTTPS" also opens
                                // MajorFestivalActivity with the fixed last argument 3; any link
                                // not starting with http in any case goes to
                                // JumpClickActivity.decodeLink.
                                if (item.index_link.startsWith("http", true)) {
                                    MajorFestivalActivity.launch(activity!!, item.index_link, item.color, item.title, 3)
                                } else {
                                    JumpClickActivity.decodeLink(activity!!, item.index_link)
                                }
                            }
                        }
                    } else {
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }
            }
            if (BuildConfig.DEBUG) Log.d(TAG, "-----adapter-----report_list-----$report_list")
            // Built once per view; later data reaches the adapter through requestSuccess changing
            // report_list in place.
            adapter = MyPsychologicalTestReportRecyclerViewAdapter(report_list, show_type, listener)
        }
    }

    /**
     * 数据请求成功之后
     */
    @SuppressLint("NotifyDataSetChanged")
    fun requestSuccess(getResp: Any?) {
        // Content is shown first, and the empty view below replaces it when no items arrived.
        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
        // Clearing before refilling makes each successful response replace the rows rather than
        // append to them.
        report_list.clear()
        val getRespList = java.util.ArrayList<ReportBean>()
        // 转换数据类型
        when (show_type) {
            0 -> {
                // 我的测算列表
                getRespList.apply {
                    (getResp as Data).report_list.also {
                        addAll(it)
                    }
                }
            }
            else -> {
                // 所有在线测试列表
                getRespList.apply {
                    (getResp as ArrayList<*>).forEach {
                        addAll((it as Data).report_list)
                    }
                }
            }
        }

        report_list.addAll(getRespList)
        // An empty response still clears the old rows, so the list ends up empty and the empty
        // view is shown.
        if (getRespList.size == 0) {
            view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showEmpty()
        }
        if (BuildConfig.DEBUG) Log.d(TAG, "----report_list----$report_list")
        // A full notify is used because the whole content of the list was replaced.
        view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
    }

    /**
     * 初始化 多状态布局
     */
    fun initMultiStatusView(view: View) {
        // Only the two retry views below are handled; taps on any other view in the status layout
        // do nothing.
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener {
            // 重试
            if (!Global.isFastClick(800L)) {
                when (it.id) {
                    // This view is shown after login expiry (see getReportsData and the
                    // onLoginExpired callbacks), so retry here means logging in again rather than
                    // reloading.
                    R.id.no_network_retry_view -> {
                        //token过期
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                    R.id.error_retry_view -> {
                        // A logged-out user who taps retry on the error view gets no response.
                        if (Global.isLogin(activity)){
                            getReportsData()
                        }
                    }
                }
            }
        }
    }

    /**
     * 测算类型
     */
    object ReportType {
        /**
         * 心理测试
         */
        const val PSYCHOLOGICAL_TEST = 1

        /**
         * 灵签求卦
         */
        const val MASS_DIVINATION = 2

        /**
         * 星座幸运秀
         */
        const val CONSTELLATION_LUCK = 3

        /**
         * 精选推荐
         */
        const val CHOSEN_RECOMMEND = 4

        /**
         * 年度运势
         */
        const val ANNUAL_FORTUNE_REPORT = 5

        /**
         * H5在线列表
         */
        const val H5_ONLINE_LIST = 6

        /**
         * H5塔罗牌
         */
        const val REPORT_TAROT = 7

        /**
         * H5测算
         */
        const val H5_CALCULATION = 8

        /**
         * APP端测算
         */
        const val APP_CALCULATION = 9

    }

    /**
     * Only delegates to super, so showing a hidden fragment does not reload; reloads come from
     * onViewCreated, onResume and the retry button.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Callback from the adapter to this fragment; the listener set in initViews ignores the extra
     * argument.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Any?, extra: Any?)
    }

    companion object {
        val TAG = PsychologicalTestReportFragment::class.java.simpleName

        /**
         * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
         */
        const val REPORT_TYPE_KEY = "report_type_key"
        const val SHOW_TYPE_KEY = "show_type_key"

        /**
         * Use this rather than the bare constructor, because onCreate reads the show type and the
         * report types only from the arguments.
         */
        @JvmStatic
        fun newInstance(report_type_list: Array<String>, show_type:Int) =
            PsychologicalTestReportFragment().apply {
                this.arguments = Bundle().apply {
                    putStringArray(REPORT_TYPE_KEY, report_type_list)
                    putInt(SHOW_TYPE_KEY, show_type)
                }
            }

        /**
         * 设置item点击事件
         *
         * @param activity
         * @param reportBean
         * @param type 展示类型
         */
        fun setReportItemClick(
            activity: Context,
            reportBean: ReportBean,
            type: Int,
        ) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "reportBean：$reportBean")
                Log.d(TAG, "report_type：${reportBean.report_type}")
                Log.d(TAG, "show_type：$type")
            }

            val toH5Bean = JSONObject()
            try {
                toH5Bean.put("report_type", reportBean.report_type)
                toH5Bean.put("report_id", reportBean.report_id)
                toH5Bean.put("report_version", reportBean.report_version)
                toH5Bean.put("title", reportBean.title)
                toH5Bean.put("sub_title", reportBean.sub_title)
                toH5Bean.put("pay_count", reportBean.pay_count)
                toH5Bean.put("pay_state", reportBean.pay_state)
                toH5Bean.put("report_state", reportBean.report_state)
                toH5Bean.put("item_id", reportBean.item_id)
                toH5Bean.put("origin_gross", reportBean.base_link)
                toH5Bean.put("gross", reportBean.gross)
                toH5Bean.put("cover_link", reportBean.cover_link)
                toH5Bean.put("index_link", reportBean.index_link)
                toH5Bean.put("base_link", reportBean.base_link)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (BuildConfig.DEBUG) Log.d(TAG, "----toH5Bean----$toH5Bean")

            // Unlike the fragment's own listener, this variant opens AstroLuckActivity for
            // CONSTELLATION_LUCK and takes the show type as a parameter.
            if (Global.isLogin(activity)) {
                when (reportBean.report_type) {
                    ReportType.PSYCHOLOGICAL_TEST -> {
                        PsychologicalTestWebViewActivity.launch(activity,
                            reportBean.report_type,
                            reportBean.report_id,
                            toH5Bean.toString())
                    }
                    ReportType.MASS_DIVINATION -> {
                        if (type == 0) {
                            // 我的测算列表
                            FastTestResultActivity.launch(activity, reportBean.order_id)
                        } else {
                            // 在线测试列表
                            FastTestActivity.launch(activity, reportBean.report_type, reportBean.report_id)
                        }
                    }
                    ReportType.CONSTELLATION_LUCK -> {
                        AstroLuckActivity.launch(activity, reportBean.report_id, reportBean.title)
                    }
                    else -> {
                        if (reportBean.index_link.startsWith("http", true)) {
                            // The !! on index_link and title throws if either one is null.
                            MajorFestivalActivity.launch(activity, reportBean.index_link!!, reportBean.color, reportBean.title!!, 3)
                        } else {
                            JumpClickActivity.decodeLink(activity, reportBean.index_link)
                        }
                    }
                }
            } else {
                // When the user is logged out, the Context must be a MainActivity, because it is
                // cast before the login screen is launched.
                LoginActivity.launch(
                    activity as MainActivity,
                    Gson().toJson(LoginParamsBean())
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's view is set by now, so the status view shows loading or the login state.
        getReportsData()
    }

    /**
     * Only delegates to super; visibility changes do not trigger a reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
