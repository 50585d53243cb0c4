/*
 * Lists the signed-in user's reports of one report type and switches a MultipleStatusView between
 * the loading, content, empty, error and no-network states. The type travels from newInstance
 * through the arguments Bundle into report_type in onCreate. onCreateView wires a RecyclerView
 * adapter to the shared report_list. onViewCreated, onResume and the retry button call
 * getUserReportsData, which refills that list on the UI thread and notifies the adapter. Tapping a
 * row opens AstroLuckActivity with the report's activity_code, and every lifecycle override also
 * reports to two analytics trackers.
 */
package com.norvanex.zhunzhun.fragment.myReport

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.util.ArrayList

/**
 * A fragment representing a list of Items.
 */
class StarLuckReportFragment : Fragment() {
    /**
     * Set in initViews and handed to the adapter; its callback treats the first argument as a
     * ReportBean.
     */
    private var listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener? = null

    /**
     * Only read in initViews, and at its value of 1 the list gets a LinearLayoutManager rather
     * than a grid.
     */
    private var columnCount = 1
    /**
     * Kept at 3 only when the fragment has no arguments. If there are arguments without the key,
     * Bundle.getInt yields 0 instead.
     */
    private var report_type = 3

    /**
     * The same list object is given to the adapter, so it is cleared and refilled in place rather
     * than replaced, and the adapter sees the new rows once notified.
     */
    private var report_list: ArrayList<ReportBean> = ArrayList()


    companion object {
        val TAG = StarLuckReportFragment::class.java!!.getSimpleName()
        const val REPORT_TYPE_KEY = "report_type_key"
        @JvmStatic
        fun newInstance(report_type: Int): StarLuckReportFragment {
            return StarLuckReportFragment().apply {
                arguments = Bundle().apply {
                    putInt(REPORT_TYPE_KEY, report_type)
                }
            }
        }

        const val ARG_COLUMN_COUNT = "column-count"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments the default type 3 stays.
        arguments?.let {
            report_type = it.getInt(REPORT_TYPE_KEY)

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_star_luck_report_list, container, false)
        // Set the adapter
        initViews(view)
        return view
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // When logged out no request is made and the status view keeps whatever state it had.
        if (Global.isLogin(activity)) {
            var multiStatusView = view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)
            // Reload unless the content is already shown
            if (!(multiStatusView?.viewStatus == 0)) {
                getUserReportsData()
            }
        }
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Shows loading, then asks HttpUtils for reports of this single type. Each callback posts to
     * the UI thread via activity?.runOnUiThread, so a result arriving after the fragment is
     * detached is dropped. Login expiry reuses the no-network state, whose retry button leads to
     * login.
     */
    fun getUserReportsData() {
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
            view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showNoNetwork()
            return
        }

        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showLoading()
        HttpUtils.getUserReportsRequest(intArrayOf(report_type), object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showNoNetwork()
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
                }
            }

            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                    // The success payload is cast to Data.
                    val infos = data as Data
                    report_list.clear()
                    // Content is shown first and then replaced by the empty state when no reports
                    // came back. For example, 0 reports leaves the empty view, while 3 reports
                    // leaves content with 3 rows.
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
                    if (infos.report_list.size == 0) {
                        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showEmpty()
                    }
                    report_list.addAll(infos.report_list)
                    Log.d(TAG, "----report_list----$report_list")
                    // Notifying after addAll makes the adapter redraw from the refilled shared
                    // list.
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                }

            }

        })
    }

    fun initViews(view: View) {
        initMultiStatusView(view)
        // If the layout has no list view, the method returns here, after the status view has
        // already been wired.
        with(view.findViewById<RecyclerView>(R.id.list) ?: return) {
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            listener = object : PsychologicalTestReportFragment.OnListFragmentInteractionListener {
                override fun onListFragmentInteraction(item1: Any?, item2: Any?) {
                    val reportBean = item1 as ReportBean
                    Log.d(TAG, "-----adapter-----reportBean-----$reportBean")
                    AstroLuckActivity.launch(context, reportBean.activity_code)
                }

            }
            adapter = MyStarLuckReportRecyclerViewAdapter(report_list, listener)
        }
    }

    fun initMultiStatusView(view: View) {
        val multiStatusView = view.findViewById<MultipleStatusView>(R.id.multiple_status_view)
        // Clicks are throttled through Global.isFastClick. The error retry reloads only when
        // logged in, while the no-network retry opens login with a default LoginParamsBean
        // serialized to JSON.
        multiStatusView.setOnRetryClickListener { v ->
            if (!Global.isFastClick(800)) {
                when (v?.id) {
                    R.id.error_retry_view -> {
                        if (Global.isLogin(activity)) {
                            getUserReportsData()
                        }
                    }
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
            // Tracking runs for every retry click, including ones the throttle ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Each of these overrides calls super first and then forwards the same event to both analytics
     * helpers.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's view is set by now, so the status view shows loading or the login state.
        getUserReportsData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
