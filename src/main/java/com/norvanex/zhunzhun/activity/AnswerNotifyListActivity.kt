/*
 * Shows a paged list of answer notifications fetched with HttpUtils.getNotifyList. Pull-to-refresh
 * resets pageNum to 0 and pull-up adds one to it, and both go through requestAnswerNotifys. The
 * state_request flag lets only one request run at a time. Each callback sets the flag back to idle
 * on the UI thread, fills dataList (which the adapter shares) in place, or rolls pageNum back on
 * failure so the same page is asked for again.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AnswerNotifyListAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NotifyListBeanResp
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import kotlinx.android.synthetic.main.activity_answer_notify_list.*

import java.util.ArrayList
import java.util.Collections

/**
 *
 * @des 功能 通知列表
 *
 */
class AnswerNotifyListActivity : BaseActivity() {
    private val TAG: String = AnswerNotifyListActivity::class.java.simpleName
    /**
     * Zero-based page index sent to the server; on failure it is rolled back and floored at 0.
     */
    private var pageNum = 0
    /**
     * Also the end-of-list test: a page with fewer than 20 items, say 13, sets no-more-data.
     */
    private var pageSize = 20
    var adapter: AnswerNotifyListAdapter? = null
    /**
     * This same list object is handed to the adapter, so it must be changed in place rather than
     * replaced.
     */
    var dataList: MutableList<NotifyListBeanResp.Data> = ArrayList<NotifyListBeanResp.Data>()
    val state_request_idle = 0 //闲置中
    val state_request_loading = 1 //加载中
    /**
     * Checked and set by requestAnswerNotifys, and reset to idle only inside the callbacks.
     */
    var state_request = state_request_idle //请求状态

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AnswerNotifyListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_answer_notify_list
    }

    override fun initView(p0: Bundle?) {

        StatusBarUtils.setImmersiveStatusBar(this)
        TitleBar.back(this)
        initMultipleStatusView()
        initRecyclerView()
        // The loading view covers the list until a callback switches it to content, empty, error
        // or no-network.
        multipleStatusView.showLoading()
        requestAnswerNotifys()
        initSmartRefreshLayout()
        InnerMessageManager.clearAllAnswerOrderMessage()
    }

    private fun initMultipleStatusView() {
        multipleStatusView.setOnRetryClickListener { view ->

            if (!Global.isFastClick(500)) {
                when (view.id) {
                    R.id.error_retry_view -> {
                        requestAnswerNotifys()
                    }

                    R.id.no_network_retry_view -> {
                        // The channel string matches the one onResume compares against
                        // LoginActivity.channel before it reloads.
                        val bean: LoginParamsBean = LoginParamsBean()
                        bean.channel = "AnswerNotifyListActivity"
                        val beanStr: String = Gson().toJson(bean)
                        LoginActivity.launch(
                            this, beanStr
                        )
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        adapter = AnswerNotifyListAdapter(dataList)
        recyclerView.layoutManager = LinearLayoutManager(this);
        if (adapter != null) {
            // Inflated against recyclerView with attachToRoot false, so it gets the list's layout
            // params while the adapter attaches it.
            val footViewLayout: View = layoutInflater.inflate(
                R.layout.item_recycle_answer_notofy_footer,
                recyclerView,
                false
            )
            adapter?.addFooterView(footViewLayout)
        }
        recyclerView.adapter = adapter
    }

    private fun initSmartRefreshLayout() {
        // Load-more runs only when the user pulls up, not automatically when the list reaches its
        // end.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the next page is asked for; onFail and
                // onLoginExpired undo it.
                pageNum++
                requestAnswerNotifys()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to page 0 so onSuccess clears dataList before adding.
                pageNum = 0
                requestAnswerNotifys()
            }
        })
    }

    private fun requestAnswerNotifys() {
        // While a request is in flight, further calls return at once without sending anything.
        if (state_request != state_request_idle) {
            return
        }
        state_request = state_request_loading
        HttpUtils.getNotifyList(
            1,
            pageNum,
            pageSize,
            object : HttpUtils.HttpCallback {
                override fun onLoginExpired() {
                    // Views are updated only through runOnUiThread, whichever thread the callback
                    // runs on.
                    runOnUiThread {
                        Global.clearUserData(this@AnswerNotifyListActivity)
                        multipleStatusView.showNoNetwork()
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                        // Rolls back the page advance, floored so that a failed refresh stays at
                        // 0.
                        pageNum--
                        if (pageNum < 0) {
                            pageNum = 0
                        }
                        state_request = state_request_idle
                    }
                }

                override fun onSuccess(returnBean: Any?) {
                    runOnUiThread {
                        val resp = returnBean as NotifyListBeanResp
                        // Only an empty first page shows the empty view. An empty later page adds
                        // nothing, and since 0 < 20 it sets no-more-data.
                        if (pageNum == 0 && resp.getData().isEmpty()) {
                            multipleStatusView.showEmpty();
                            refreshLayout.finishRefresh();
                        } else {
                            if (pageNum == 0) {
                                dataList.clear();
                            }
                            // Sorts only this page by Data's natural order; pages already in the
                            // list are not re-sorted.
                            Collections.sort(resp.getData())
                            dataList.addAll(resp.getData() as MutableList<NotifyListBeanResp.Data>)
                            adapter?.notifyDataSetChanged();
                            multipleStatusView.showContent();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            // With 20 items the next pull-up stays available; with 7 it is turned
                            // off.
                            refreshLayout.setNoMoreData(resp.getData().size < pageSize);
                        }
                        state_request = state_request_idle
                    }


                }

                override fun onFail() {
                    runOnUiThread {

                        // A failure on page 0 shows the error view with its retry button. A later
                        // page keeps the rows already shown and only stops the animations.
                        if (pageNum == 0) {
                            multipleStatusView.showError()
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                        // For example, a pull-up from page 2 to 3 that fails goes back to 2, so
                        // the next pull-up asks for 3 again.
                        pageNum--
                        if (pageNum < 0) {
                            pageNum = 0
                        }
                        state_request = state_request_idle
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // When the channel matches, it is cleared first so the reload happens only once per match.
        if (TextUtils.equals(LoginActivity.channel, "AnswerNotifyListActivity")) {
            LoginActivity.channel = ""
            requestAnswerNotifys()
        }
    }

    override fun initData() {

    }

    override fun onClick(p0: View?) {

    }
}
