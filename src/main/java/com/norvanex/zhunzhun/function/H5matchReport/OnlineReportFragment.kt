/*
 * Shows the user's online report list and keeps a MultipleStatusView in step with the loading
 * result. onCreateView inflates the layout, binds the RecyclerView's adapter to the shared
 * report_list through initViews, then starts the first request. requestReportsData fills
 * report_list in place and tells the adapter to redraw, so the adapter must keep holding that same
 * list object. onResume requests again for a logged-in user unless the status view reports
 * viewStatus 0. A login-expired reply shows the no-network state, and that state's retry button
 * opens the login screen.
 */
package com.norvanex.zhunzhun.function.H5matchReport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.util.ArrayList

/**
 * A fragment representing a list of online reports.
 * Use the [OnlineReportFragment.newInstance] factory method to create an instance.
 */
class OnlineReportFragment : Fragment() {
    /**
     * Built in initViews and handed to the adapter; a tap opens the tapped item's index_link in
     * QuestionnaireActivity.
     */
    private var listener: MyOnlineReportRecyclerViewAdapter.OnListFragmentInteractionListener? = null
    /**
     * Stays 1 in this class, so initViews always picks a LinearLayoutManager; a value above 1
     * would pick a grid with that many columns.
     */
    private var  columnCount: Int = 1
    private  var report_type: Int = 2
    /**
     * One list object for the fragment's whole life; the adapter keeps a reference to it, so it is
     * cleared and refilled rather than replaced.
     */
    private var report_list: ArrayList<OnlineReportBeanResp.Data> = ArrayList()

    private fun  requestReportsData(){
        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showLoading()
        HttpUtils.getMatchReportOrderListResp(object : HttpUtils.HttpCallback {
            override fun onFail() {
                // Callbacks can arrive off the main thread, so each branch posts its view changes
                // to the UI thread; if the fragment has no activity by then, nothing happens.
                activity?.runOnUiThread {
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
                }
            }

            override fun onSuccess(result: Any?) {
                activity?.runOnUiThread {
                    // Assumes the success result is always an OnlineReportBeanResp; any other type
                    // throws ClassCastException here.
                    val resp: OnlineReportBeanResp = result as OnlineReportBeanResp
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
                    // Cleared first so a repeat request replaces the list instead of appending
                    // duplicates.
                    report_list.clear()
                    if (resp!!.data != null){
                        report_list!!.addAll(resp!!.data!!)
                    }
                    // Only a non-null, empty list switches to the empty state; null data leaves
                    // the content state showing an empty list.
                    if (resp!!.data != null && resp!!.data!!.size == 0) {
                        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showEmpty()
                    }
                    PsychologicalTestReportFragment.TAG
                    "----report_list----" + report_list
                    // The view can be gone if the fragment was torn down before the reply arrived,
                    // so the redraw is skipped then.
                    view?.let {
                        it.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    // Clears stored user data first, so a later Global.isLogin check fails and
                    // onResume stops requesting.
                    Global.clearUserData(Global.getContext())
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                    // The no-network state is reused for an expired login because its retry button
                    // launches LoginActivity.
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                            ?.showNoNetwork()
                }
            }
        })
    }
    fun initViews(view: View){
        initMultiStatusView(view)
        view.findViewById<RecyclerView>(R.id.list)?.let {
            with(it) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(it.context)
                    else -> GridLayoutManager(it.context, columnCount)
                }
                "-----adapter-----report_list-----"+report_list
                listener = object : MyOnlineReportRecyclerViewAdapter.OnListFragmentInteractionListener{
                    override fun onListFragmentInteraction(item: Any?, item_key:Any?) {
                        item as OnlineReportBeanResp.Data
                        QuestionnaireActivity.start(activity, item.index_link)
                    }
                }
                // The adapter gets report_list itself, so later clear/addAll calls plus
                // notifyDataSetChanged are what refresh the rows.
                adapter = MyOnlineReportRecyclerViewAdapter(report_list, listener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 when the key is absent; without any arguments the default of 2
            // stays.
            report_type = it.getInt(REPORT_TYPE_KEY)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_faet_test_report, container, false)
        initViews(view)
        requestReportsData()
        return view
    }

    override fun onResume() {
        super.onResume()
        if (Global.isLogin(activity)) {
            var isShow = false
            view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.let {
                // A viewStatus of 0 skips the reload; any other status, including error or empty,
                // starts a new request.
                if (it.viewStatus == 0) {
                    isShow = true
                }
            }

            if (!isShow) {
                requestReportsData()
            }
        }
    }


    fun initMultiStatusView(view: View) {
        // Retries pass only when Global.isFastClick(800) returns false. The error retry refetches
        // for a logged-in user; the no-network retry opens login with a default LoginParamsBean as
        // JSON.
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener{ v ->
            if (!Global.isFastClick(800)) {
                when (v.id) {
                    R.id.error_retry_view -> {
                        if (Global.isLogin(activity)) {
                            requestReportsData()
                        }
                    }
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    companion object {
        const val ARG_COLUMN_COUNT = "column-count"
        const val  REPORT_TYPE_KEY ="report_type_key"
        val TAG = OnlineReportFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(report_type: Int) =
                OnlineReportFragment().apply {
                    arguments = Bundle().apply {
                        putInt(REPORT_TYPE_KEY, report_type)
                    }
                }
    }
}
