/*
 * Shows a list of online match reports fetched from the server, with a MultipleStatusView
 * switching between loading, content, empty, error and login-prompt states. onCreateView builds
 * the RecyclerView around the fragment's report_list and starts the first request. onResume
 * repeats the request whenever the user is logged in and the status view is not showing content.
 * HttpUtils callbacks are moved onto the UI thread and routed to showReports, showLoginExpired or
 * showFailure, which update the status view and refill report_list in place. Tapping a report
 * opens QuestionnaireActivity with that report's index_link.
 */
package com.norvanex.zhunzhun.H5matchReport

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
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class OnlineReportFragment : Fragment() {


    /**
     * Created in initViews and handed to the adapter; it casts the tapped item to a report and
     * opens its index_link in QuestionnaireActivity.
     */
    private var listener: MyOnlineReportRecyclerViewAdapter.OnListFragmentInteractionListener? =
        null
    /**
     * Chooses the layout manager in initViews: 1 or less gives a single-column list, larger values
     * give a grid with that many columns.
     */
    private var columnCount = 1

    /**
     * Defaults to 2 and is replaced in onCreate when the arguments carry REPORT_TYPE_KEY.
     */
    private var report_type: Int = 2

    /**
     * Backing list for the adapter; showReports clears and refills this same object instead of
     * assigning a new list.
     */
    private var report_list: ArrayList<OnlineReportBeanResp.Data> =
        arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are set by newInstance; a fragment created without them keeps the default of
        // 2.
        arguments?.let {
            report_type = it.getInt(REPORT_TYPE_KEY)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_faet_test_report, container, false)

        // Views are set up before the request so the status view can show loading and the adapter
        // exists when the response arrives.
        initViews(view)

        requestReportsData()

        return view
    }

    fun initViews(view: View) {

        initMultiStatusView(view)

        // Set the adapter
        val list = view.findViewById<RecyclerView>(R.id.list)
        if (list != null) {
            with(list) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                Log.i(TAG, "-----adapter-----report_list-----" + report_list)
                listener = object :
                    MyOnlineReportRecyclerViewAdapter.OnListFragmentInteractionListener {
                    override fun onListFragmentInteraction(item: Any?, listBean: Any?) {
                        // The cast assumes the adapter only hands back OnlineReportBeanResp.Data
                        // items; any other type throws ClassCastException.
                        val reportData = item as OnlineReportBeanResp.Data
                        QuestionnaireActivity.start(activity, reportData.index_link)
                    }

                }
                adapter =
                    MyOnlineReportRecyclerViewAdapter(
                        report_list,
                        listener
                    )
            }
        }


    }

    fun initMultiStatusView(view: View) {
        // One retry listener serves two states: the error view's retry reloads, while the
        // no-network view is the state showLoginExpired uses, so its button goes to login.
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener { v ->

            if (Global.isFastClick(800))
                return@setOnRetryClickListener

            when (v.id) {
                // Reloads only for a logged-in user; otherwise the tap does nothing.
                R.id.error_retry_view -> {
                    android.util.Log.i(
                        TAG,
                        "-----PsychologicalTestReportFragment-----onClick-----点击了网络错误，请刷新-----"
                    )

                    //判断之前是否登陆
                    if (Global.isLogin(activity)) {

                        //如果登陆了，刷新数据
                        requestReportsData()
                    }

                }

                R.id.no_network_retry_view -> {

                    android.util.Log.i(
                        TAG,
                        "-----PsychologicalTestReportFragment-----onClick-----点击了 multipleStatusView 的去登录-----"
                    )


                    // Opens login with a default LoginParamsBean serialized to JSON.
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    private fun requestReportsData() {


        // view is null before the view exists or after it is destroyed; loading is then not shown,
        // but the request still goes out.
        view?.apply {

            findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showLoading()

        }

        HttpUtils.getMatchReportOrderListResp(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // Results are posted to the UI thread through the activity; if the fragment is no
                // longer attached, activity is null and the result is dropped.
                activity?.runOnUiThread {
                    run(fun() {
                        showReports(data, this@OnlineReportFragment)
                    })
                }
            }

            override fun onLoginExpired() {

                activity?.runOnUiThread {
                    run {
                        showLoginExpired(this@OnlineReportFragment)
                    }
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    run {
                        showFailure(this@OnlineReportFragment)
                    }
                }
            }

        })
    }

    private fun showReports(o: Any?, fragment: OnlineReportFragment) {
        // Unchecked cast: a success payload of another type throws ClassCastException.
        val reportsBean = o as OnlineReportBeanResp

        // Skipped if the view was destroyed before the response arrived.
        fragment.view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()

        // Clearing first means a successful response always replaces earlier reports rather than
        // appending to them.
        fragment.report_list.clear()
        reportsBean.data?.apply {

            fragment.report_list.addAll(this)
        }

        // Only an empty list switches to the empty state; a null data field fails this check (null
        // is not 0), so the content view stays up with no rows.
        if (reportsBean.data?.size == 0) {
            fragment.view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showEmpty()
        }

        android.util.Log.d(PsychologicalTestReportFragment.TAG, "----report_list----" + fragment.report_list)


        // Notifying the existing adapter is enough because report_list was refilled in place
        // rather than replaced.
        fragment.view?.apply {
            findViewById<RecyclerView>(R.id.list)?.apply {
                adapter?.apply {
                    notifyDataSetChanged()
                }
            }
        }


    }


    private fun showLoginExpired(fragment: OnlineReportFragment) {
        // Stored user data is cleared, then the no-network state is shown; its retry button opens
        // LoginActivity (see initMultiStatusView).
        Global.clearUserData(Global.getContext())
        AbScreenUtils.showToast(fragment.activity, "登录过期，请重新登录！")
        fragment.view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showNoNetwork()
    }

    private fun showFailure(fragment: OnlineReportFragment) {
        fragment.view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
    }

    override fun onResume() {
        super.onResume()
        // Refetches only for a logged-in user whose list is not already shown; a null view also
        // counts as not showing content. On first display the status is still loading from
        // onCreateView's request, so a second request is issued here.
        if (Global.isLogin(this.activity))

            if (view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.viewStatus != MultipleStatusView.STATUS_CONTENT) {

                requestReportsData()
            }

    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"
        val TAG = OnlineReportFragment::class.java.simpleName
        const val REPORT_TYPE_KEY = "report_type_key"

        /**
         * Passes report_type through the arguments Bundle so it survives fragment re-creation and
         * is read back in onCreate.
         */
        @JvmStatic
        fun newInstance(report_type: Int) =
            OnlineReportFragment().apply {
                arguments = Bundle().apply {
                    putInt(REPORT_TYPE_KEY, report_type)
                }
            }
    }
}
