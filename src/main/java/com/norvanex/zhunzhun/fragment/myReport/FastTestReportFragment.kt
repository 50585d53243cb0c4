/*
 * Loads the user's quick-test report list through two chained requests and shows it in a
 * RecyclerView, with a MultipleStatusView switching between loading, error, empty and content
 * states. The first request gets the fast-test reports and then starts the tarot request, passing
 * along the same accumulator list. On success, the merged list is sorted, a footer is appended,
 * and the result is copied into dataList, which the adapter reads. A fetch starts in onCreateView,
 * and again in onResume when the user is logged in and the status view is not in status 0. Each
 * callback hops to the UI thread through activity?.runOnUiThread, so a result that arrives while
 * the fragment has no activity is dropped.
 */
package com.norvanex.zhunzhun.fragment.myReport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.MyTestIndentAdapter
import com.norvanex.zhunzhun.bean.FTReportListBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.MyTestIndentFooterBean
import com.norvanex.zhunzhun.bean.MyTestIndentsComparator
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import java.util.Collections

/**
 * 快测报告Tab
 * Use the [FastTestReportFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FastTestReportFragment : Fragment() {

    /**
     * A value of 1 or less gives initViews a single-column LinearLayoutManager; a larger value
     * gives a GridLayoutManager with that many columns.
     */
    private var columnCount = 1
    /**
     * Starts at 2 and is replaced in onCreate from REPORT_TYPE_KEY when arguments exist;
     * Bundle.getInt yields 0 if the key is absent.
     */
    private var reportType = 2
    private var listener: OnListFragmentInteractionListener? = null
    /**
     * The adapter holds this exact list instance, so refreshes must clear and refill it in place,
     * followed by notifyDataSetChanged, rather than reassigning it.
     */
    val dataList = mutableListOf<MultiItemEntity>()


    companion object {
        val TAG: String = FastTestReportFragment::class.java.simpleName

        const val ARG_COLUMN_COUNT = "column-count"
        const val REPORT_TYPE_KEY = "report_type_key"

        @JvmStatic
        fun newInstance(report_type: Int) =
                FastTestReportFragment().apply {
                    // Keeping the type in the arguments Bundle lets it survive fragment
                    // recreation, and onCreate reads it back.
                    arguments = Bundle().apply {
                        putInt(REPORT_TYPE_KEY, report_type)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            reportType = it.getInt(REPORT_TYPE_KEY)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_faet_test_report, container, false)
        // Sets up the adapter before the first request, so the results have a list to land in.
        initViews(view)
        requestFastTestIndents()
        return view
    }

    override fun onResume() {
        super.onResume()
        val isLogin = Global.isLogin(activity)
        // reload unless the status view is already showing its content (status 0)
        if (isLogin && view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.viewStatus != 0) {
            requestFastTestIndents()
        }
    }

    fun initViews(view: View) {
        initMultiStatusView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView?.run {
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            adapter = MyTestIndentAdapter(dataList)
        }
    }

    fun initMultiStatusView(view: View) {
        val multipleStatusView = view.findViewById<MultipleStatusView>(R.id.multiple_status_view)
        // Retry taps that Global.isFastClick(800L) flags are ignored; otherwise the clicked view's
        // id picks the action.
        multipleStatusView.setOnRetryClickListener { v -> //点击重试的事件
            when {
                Global.isFastClick(800L) -> return@setOnRetryClickListener
            }
            when (v.id) {
                R.id.error_retry_view -> {
                    val isLogin = Global.isLogin(activity)
                    if (isLogin) { //已登录获取界面数据
                        requestFastTestIndents()
                    }
                }

                R.id.no_network_retry_view -> {
                    // Opens the login screen with a default LoginParamsBean serialized to JSON.
                    LoginActivity.launch(activity,Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }


    private fun requestFastTestIndents() {
        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showLoading()
        // Each call gets its own accumulator, and dataList is only replaced once both requests
        // succeed; on any failure the previous items stay in the adapter behind the error view.
        val resultList = mutableListOf<MultiItemEntity>()
        HttpUtils.getFTReportList(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                    // The cast expects the callback to deliver an FTReportListBeanResp; any other
                    // type throws ClassCastException.
                    val rspData = data as FTReportListBeanResp
                    resultList.addAll(rspData.data)
                    requestTarotH5Indents(resultList)
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    // Stored user data is cleared before the error state and the re-login toast
                    // are shown.
                    Global.clearUserData(activity)
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
                    ToastUtils.showInCenter(activity, "登录过期，请重新登录~")
                }
            }
        })
    }

    private fun requestTarotH5Indents(resultList: MutableList<MultiItemEntity>) {
        HttpUtils.getTarotH5Reports(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                    val rspData = data as TarotH5IndentBeanResp
                    resultList.addAll(rspData.data!!)
                    // This branch is reached only when both responses together produced no items;
                    // dataList is not cleared here, so the empty view covers whatever was loaded
                    // before.
                    if (resultList.isEmpty()) {
                        view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                        view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showEmpty()
                        return@runOnUiThread
                    }
                    // Sorting happens before the footer is appended, so the footer always ends up
                    // last and is never ordered among the reports.
                    Collections.sort(resultList, MyTestIndentsComparator())
                    // 在最后添加footer
                    resultList.add(MyTestIndentFooterBean())
                    // Copies the list in place so the adapter's reference stays valid.
                    dataList.clear()
                    dataList.addAll(resultList)
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showContent()
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    Global.clearUserData(activity)
                    view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<MultipleStatusView>(R.id.multiple_status_view)?.showError()
                    ToastUtils.showInCenter(activity, "登录过期，请重新登录~")
                }
            }
        })
    }


    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Any?, data: Any?)
    }


}
