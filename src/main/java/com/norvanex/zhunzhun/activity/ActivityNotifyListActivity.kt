/*
 * Shows a paged list of notices fetched with HttpUtils.getNotifyList and lets each row open a
 * screen based on its link_type and link_url. The list is drawn bottom-up, and the pull-to-refresh
 * gesture loads the next page rather than reloading. requestOfficialNotifys is the single loader:
 * pageNum is moved forward before a call and moved back with minusPageNumSafely when a page fails
 * or comes back short. The state_request flag allows one request at a time. The retry buttons on
 * the status view and onResume restart loading, the latter only after a login started from this
 * screen.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.OfficialNotifyListAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NotifyListBeanResp
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.im.activity.PreviewImageActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_official_notify_list.*

import com.norvanex.zhunzhun.utils.DpUtils

/**
 * @Description 通知Activity
 */
class ActivityNotifyListActivity : BaseActivity() {

    /**
     * Backing list shared with the adapter. Page 0 replaces its contents and later pages are
     * appended to it, then the same list is handed to the adapter with setList.
     */
    var dataList: MutableList<NotifyListBeanResp.Data> = mutableListOf()
    var adapter: OfficialNotifyListAdapter? = null

    var state_request_idle: Int = 0
    var state_request_loading: Int = 1
    /**
     * Set to loading when a request starts and back to idle in every callback. Calls made while it
     * is loading are dropped, not queued.
     */
    var state_request: Int = state_request_idle

    /**
     * Zero-based page index sent to the server. Every code path that bumps it relies on a rollback
     * if that page turns out empty or fails.
     */
    private var pageNum: Int = 0
    private var pageSize: Int = 20
    private var isFirstLoad: Boolean = true

    var channel = "OfficialNotifyList"

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, ActivityNotifyListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Rollback that never goes below 0. Example: a failure on the first load gives 0 → -1 →
     * clamped to 0, so the next request asks for page 0 again.
     */
    private fun minusPageNumSafely() {
        pageNum--
        if (pageNum < 0) {
            pageNum = 0
        }
    }

    /**
     * With reverseLayout and stackFromEnd, item 0 sits at the bottom and later items stack upward.
     * Appended pages therefore appear above, where the refresh gesture at the top loads more.
     */
    private val linearLayoutManager by lazy {
        LinearLayoutManager(this).apply {
            this.reverseLayout = true
            this.stackFromEnd = true
        }
    }
    private val imageWidth by lazy {
        ScreenUtils.getScreenWidth() - DpUtils.dpToPx(this, 148.0)
    }

    private fun initRecyclerView() {
        adapter = OfficialNotifyListAdapter(dataList)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // Only these two child ids reach the listener below. Taps elsewhere in a row do nothing.
        adapter?.addChildClickViewIds(R.id.tv_article_content, R.id.iv_activity)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_article_content -> {
                    if (!Global.isFastClick(1000)) {
                        val data: NotifyListBeanResp.Data = adapter.data[position] as NotifyListBeanResp.Data
                        // link_type 0 treats link_url either as one of three named in-app routes
                        // or as a link handed to JumpClickActivity.decodeLink. Type 3 opens
                        // MajorFestivalActivity and type 1 opens QuestionnaireActivity. Any other
                        // value does nothing.
                        when (data.link_type) {
                            0 -> {
                                when (data.link_url) {
                                    "RechargeStarCoin" -> {
                                        NewRechargeStarCoinActivity.launch(this, false)
                                    }
                                    "AskDice" -> {
                                        AstrologicalQuestionsActivity.launch(this, channel)
                                    }
                                    "AskTarot" -> {
                                        AskQuestionsActivity.launch(this, channel)
                                    }
                                    else -> {
                                        JumpClickActivity.decodeLink(this, data.link_url, "zhunzhun-push")
                                    }
                                }
                            }
                            3 -> {
                                MajorFestivalActivity.launch(this, data.link_url, data.extra_params.color, data.title, 3)
                            }
                            1 -> {
                                QuestionnaireActivity.start(this, data.link_url)
                            }
                        }
                    }
                }
                R.id.iv_activity -> {
                    val data: NotifyListBeanResp.Data = adapter.data[position] as NotifyListBeanResp.Data
                    // The image opens a full-screen preview only when the row has no link, has an
                    // image_url and is not type 3. Otherwise it uses the same dispatch as a text
                    // tap.
                    if (data.link_url.isEmpty() && data.extra_params.image_url.isNotEmpty() && data.link_type != 3) {
                        PreviewImageActivity.launch(this, arrayOf(data.extra_params.image_url), 0)
                    } else {
                        when (data.link_type) {
                            0 -> {
                                when (data.link_url) {
                                    "RechargeStarCoin" -> {
                                        NewRechargeStarCoinActivity.launch(this, false)
                                    }
                                    "AskDice" -> {
                                        AstrologicalQuestionsActivity.launch(this, channel)
                                    }
                                    "AskTarot" -> {
                                        AskQuestionsActivity.launch(this, channel)
                                    }
                                    else -> {
                                        JumpClickActivity.decodeLink(this, data.link_url, "zhunzhun-push")
                                    }
                                }
                            }
                            3 -> {
                                MajorFestivalActivity.launch(this, data.link_url, data.extra_params.color, data.title, 3)
                            }
                            1 -> {
                                QuestionnaireActivity.start(this, data.link_url)
                            }
                        }
                    }
                }
            }
        }
        //图片滚动时停止加载
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide.with refuses a destroyed activity, so late scroll events after destruction
                // are ignored.
                if (!isDestroyed) {
                    // Image loading is paused while dragging or settling and resumed once
                    // scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(this@ActivityNotifyListActivity).resumeRequests()
                    } else {
                        Glide.with(this@ActivityNotifyListActivity).pauseRequests()
                    }
                }
            }
        })
    }

    private fun initSmartRefreshLayout() {
        refreshLayout.setEnableAutoLoadMore(true) //是否开启自动加载
        refreshLayout.setNestedScrollingEnabled(false)
        // Refresh here means "load older page": pageNum advances before the request and is rolled
        // back if the page is short or fails.
        refreshLayout.setOnRefreshListener {
            pageNum++
            requestOfficialNotifys()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
        tv_contact_official.setOnClickListener {
            if (!Global.isFastClick(500)) {
                QuestionnaireActivity.start(this, Global.CONTACT_US_URL())
            }
        }
        // The status view, refresh layout and RecyclerView must exist before the first request,
        // because its callbacks touch all three.
        initMultipleStatusView()
        initSmartRefreshLayout()
        initRecyclerView()
        multipleStatusView.showLoading()
        requestOfficialNotifys()
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }

    override fun getContentView(): Int {
        return R.layout.activity_official_notify_list
    }

    override fun onResume() {
        super.onResume()
        // The channel is set by the no-network retry below before opening LoginActivity. Returning
        // here with it set clears it, so the reload happens once, and then reloads the current
        // page.
        if (TextUtils.equals(LoginActivity.channel, "OfficialNotifyListActivity")) {
            LoginActivity.channel = ""
            requestOfficialNotifys()
        }
    }

    /**
     * 初始化缺省页
     */
    private fun initMultipleStatusView() {
        multipleStatusView.setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                when (it.id) {
                    R.id.error_retry_view -> {
                        // A non-empty list means the failed request was a later page that was
                        // rolled back, so the page is bumped again to retry it. An empty list
                        // retries page 0.
                        if (dataList.isNotEmpty()) {
                            pageNum++
                        }
                        requestOfficialNotifys()
                    }
                    R.id.no_network_retry_view -> {
                        // The no-network view is the one shown on login expiry. Its retry sends
                        // the user to log in, tagged so onResume reloads afterwards.
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean().apply {
                            this.channel = "OfficialNotifyListActivity"
                        }))
                    }
                }
            }
        }
    }

    private val TAG = ActivityNotifyListActivity::class.java.simpleName

    private fun requestOfficialNotifys() {
        "-----OfficialNotifyListActivity-----requestOfficialNotifys-----state_request-----$state_request-----"
        // Guard against overlapping requests that would double-append a page or roll pageNum back
        // twice.
        if (state_request == state_request_idle) {
            state_request = state_request_loading

            HttpUtils.getNotifyList(0, pageNum, pageSize, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // UI and list changes are posted to the main thread, since the callback thread
                    // is not assumed.
                    runOnUiThread {
                        val dataResp = data as NotifyListBeanResp

                        if (pageNum == 0) {
                            dataList.clear()
                        }
                        dataList.addAll(dataResp.data as MutableList<NotifyListBeanResp.Data>)
                        // Content is shown first and replaced by the empty page only if nothing
                        // has loaded at all.
                        multipleStatusView.showContent() //显示内容

                        if (dataList.isEmpty()) {
                            multipleStatusView.showEmpty() //显示空页
                        }
                        adapter?.setList(dataList)
                        refreshLayout.finishLoadMore()
                        // Page 0 only ends the refresh animation. For later pages, a result
                        // shorter than pageSize disables refresh, marks no more data and rolls
                        // pageNum back. Example: pageSize 20 and page 2 returning 7 rows gives
                        // refresh off and pageNum 2 → 1.
                        if (pageNum == 0) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            refreshLayout.setEnableRefresh(dataResp.getData().size >= pageSize)
                            refreshLayout.setNoMoreData(dataResp.getData().size < pageSize)
                            if (dataResp.getData().size < pageSize) {
                                minusPageNumSafely()
                            }
                        }
                        state_request = state_request_idle

                        // Only the first successful page-0 load jumps to item 0, which the
                        // reversed layout places at the bottom.
                        if (pageNum == 0 && isFirstLoad) {
                            isFirstLoad = false
                            recyclerView.scrollToPosition(0)
                        }
                    }
                }

                // Expired login clears stored user data, undoes the page bump, frees the guard and
                // shows the no-network page, whose retry leads to login.
                override fun onLoginExpired() {
                    runOnUiThread {
                        Global.clearUserData(this@ActivityNotifyListActivity)
                        minusPageNumSafely()
                        state_request = state_request_idle
                        refreshLayout.finishRefresh()

                        multipleStatusView.showNoNetwork()//显示网络错误页
                    }
                }

                // Any other failure shows the error page, undoes the page bump and frees the
                // guard, so a retry re-requests the same page.
                override fun onFail() {
                    runOnUiThread {
                        multipleStatusView.showError() //显示错误页
                        minusPageNumSafely()
                        state_request = state_request_idle
                        refreshLayout.finishRefresh()
                    }
                }
            })
        }
    }
}
