/*
 * Shows a paged list of one expert's answer history and opens the matching answer detail when a
 * row is tapped. The expert id comes from the launching intent and is stored in the companion
 * object. Every onResume reloads from page 0. Pull-to-refresh resets the page, while load-more
 * advances it. Both paths go through getExpertAnswerHistoryList, which asks HttpUtils for one page
 * and, on the UI thread, appends the rows to dataList, ends the refresh or load indicator and
 * switches the status view between loading, content, empty and error. dataList is the same list
 * object the adapter displays, so every change to it is followed by a notify call.
 */
package com.norvanex.zhunzhun.im.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.im.adapter.TalentAnswerHistoryListAdapter
import com.norvanex.zhunzhun.im.model.AnswerHistoryListBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_talent_answer_history_list.*

class TalentAnswerHistoryListActivity: BaseActivity() {

    companion object {

        private val TAG = "AnswerHistoryList"

        /**
         * Shared by every instance of this activity; initView and onResume overwrite it from the
         * intent before loading, and each request reads it.
         */
        var expert_id : String? = null

        var EXPERT_ID_KEY = "EXPERT_ID_KEY"

        /**
         * Puts the id under EXPERT_ID_KEY, which initView and onResume read back, and also under
         * the analytics key from SensorsDataManager.
         */
        fun launch(context: Context, expertId: String?) {
            val intent = Intent(context, TalentAnswerHistoryListActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expertId)
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expertId)
            context.startActivity(intent)
        }
    }

    private var state = 2

    private var adapter: TalentAnswerHistoryListAdapter ?= null

    // Same list object handed to the adapter, so clearing or appending here changes what the
    // adapter shows once it is notified.
    private var dataList = ArrayList<AnswerHistoryListBean.DataBean.AnswerHistoryBean>()
    private var page_size = 10
    // Zero-based page index sent with each request: load-more increments it before the call,
    // refresh sets it to 0, and an empty result steps it back.
    private var currentPageNum = 0

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_answer -> {
                finish()
            }
            R.id.multiple_status_view -> {
                clickErrorStatus()
            }
        }
        // Runs after the when block, so every click is tracked, including ids that match neither
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // Tapping the status view retries: status 3 reloads from page 0, status 2 refetches the
    // current page with the list cleared, and any other status does nothing.
    fun clickErrorStatus() {
        multiple_status_view.viewStatus.toString()
        if (multiple_status_view.viewStatus == 3) {
            onRefreshData()

        } else if (multiple_status_view.viewStatus == 2) {
            getExpertAnswerHistoryList(true)
        }
    }

    override fun initData() {

    }

    private fun initRefreshLayout() {
        adapter = TalentAnswerHistoryListAdapter(dataList)
        val layoutManager = LinearLayoutManager(this)
        message_recyclerView.layoutManager = layoutManager
        message_recyclerView.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onLoadMoreData()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Turning refresh off blocks a second pull while the request is running; onSuccess
                // and finishRefresh turn it back on.
                refreshLayout.setEnableRefresh(false)
                onRefreshData()
            }
        })

        // position indexes dataList directly because the adapter holds that same list.
        adapter?.setOnItemClickListener { adapter, view, position ->
            var bean = dataList[position]
            var item_type = bean.item_type
            var order_id = bean.order_id
            AnswerDetailsManager.jumpSpecifyTypeActivity(this, item_type, order_id)
        }
    }

    // Example: on page 2, load-more asks for page 3; if page 3 is empty, onSuccess steps back to
    // 2, so the next load-more asks for page 3 again.
    private fun onLoadMoreData() {
        currentPageNum++
        getExpertAnswerHistoryList(false)
    }

    private fun onRefreshData() {
        currentPageNum = 0
        getExpertAnswerHistoryList(true)
    }

    // Sends the request only when refresh is true or the layout is mid-refresh or mid-load;
    // otherwise the call does nothing.
    private fun getExpertAnswerHistoryList(refresh : Boolean) {

        var loadingState = refreshLayout.state.toString()
        if (refreshLayout.state == RefreshState.Refreshing || refresh || refreshLayout.state == RefreshState.Loading) {
            multiple_status_view.showLoading()
            if (refresh) {
                // Old rows are cleared before the request, and the adapter is notified because it
                // shares this list.
                dataList.clear()
                adapter!!.notifyDataSetChanged()
            }

            HttpUtils.getExpertAnswerHistoryList(expert_id, currentPageNum, page_size, object : HttpUtils.HttpCallback{
                override fun onFail() {
                    // Each callback moves to the UI thread before touching views or dataList.
                    runOnUiThread {
                        finishRefresh()
                        multiple_status_view.showError()
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        // Clears the stored user data and shows whatever rows are already in the
                        // list, which is empty after a refresh.
                        Global.clearUserData(this@TalentAnswerHistoryListActivity)
                        finishRefresh()
                        multiple_status_view.showContent()
                    }
                }

                override fun onSuccess(t: Any?) {
                    runOnUiThread {
                        val list = t as ArrayList<AnswerHistoryListBean.DataBean.AnswerHistoryBean>

                        // An empty page means there is nothing more, so step back to the last page
                        if (list.size == 0) {
                            // Example: on page 0 an empty result gives -1, which is clamped back
                            // to 0, so the next load-more asks for page 1.
                            --currentPageNum
                            if (currentPageNum < 0) {
                                currentPageNum = 0
                            }
                        }

                        dataList.addAll(list)

                        if (refresh) {
                            refreshLayout.finishRefresh(true)
                        } else {
                            refreshLayout.finishLoadMore(true)
                        }

                        // showContent runs first, so when the whole list is still empty, showEmpty
                        // leaves the empty view on screen.
                        multiple_status_view.showContent()

                        if (dataList.size == 0) {
                            multiple_status_view.showEmpty()
                        }

                        adapter!!.setNewData(dataList)
                        adapter!!.notifyDataSetChanged()

                        refreshLayout.setEnableRefresh(true)
                    }
                }
            })
        }
    }

    // Ends both indicators as failed and re-enables pull-to-refresh; used by the failure and
    // login-expired paths.
    fun finishRefresh() {
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        refreshLayout.setEnableRefresh(true)
    }

    override fun getContentView(): Int {
        return R.layout.activity_talent_answer_history_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        expert_id = intent.getStringExtra(TalentAnswerHistoryListActivity.EXPERT_ID_KEY)
        iv_back_answer.setOnClickListener(this)

        multiple_status_view.setOnClickListener(this)

        iv_back_answer.setOnClickListener(this)

        initRefreshLayout()
    }

    override fun onResume() {
        super.onResume()

        expert_id = intent.getStringExtra(TalentAnswerHistoryListActivity.EXPERT_ID_KEY)
        // Reloads from page 0 each time the screen returns to the foreground, for example after
        // coming back from an answer detail.
        onRefreshData()
    }
}
