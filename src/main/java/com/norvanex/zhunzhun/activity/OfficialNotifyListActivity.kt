/*
 * Shows a paged list of official notifications in a reversed RecyclerView and sends taps on an
 * item's link text or image to other screens, chosen by link_type and link_url. initView wires the
 * status view, refresh layout and list, then shows loading and fires the first request through
 * HttpUtils.getNotifyList. Pulling to refresh increments pageNum and adds that page to dataList.
 * The state_request flag lets only one request run at a time. The success, failure and
 * login-expiry callbacks each reset that flag on the UI thread, and the two error paths step
 * pageNum back. Coming back from login with the matching LoginActivity.channel reloads from page
 * 0.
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

class OfficialNotifyListActivity : BaseActivity() {
    private val TAG = OfficialNotifyListActivity::class.java.simpleName
    private val imageWidth by lazy { ScreenUtils.getScreenWidth() - DpUtils.dpToPx(this, 148.0) }
    var adapter: OfficialNotifyListAdapter? = null
    var dataList = mutableListOf<NotifyListBeanResp.Data>()

    /**
     * Current request state. requestOfficialNotifys starts a call only while this equals
     * state_request_idle (0), sets it to state_request_loading (1), and each callback puts it back
     * to idle.
     */
    var state_request: Int = 0
    var state_request_idle: Int = 0
    var state_request_loading: Int = 1
    /**
     * Zero-based page index. Page 0 replaces dataList on success, and any higher page is appended
     * to it.
     */
    private var pageNum: Int = 0
    private var pageSize: Int = 20
    private var isFirstLoad = true
    var channel = "OfficialNotifyList"

    /**
     * With reverseLayout and stackFromEnd, position 0 sits at the bottom edge and later entries of
     * dataList stack above it, so the pull gesture at the top is what asks for the next page.
     */
    private val linearLayoutManager by lazy {
        LinearLayoutManager(this).apply {
            reverseLayout = true
            stackFromEnd = true
        }
    }

    override fun getContentView() = R.layout.activity_official_notify_list

    private fun initMultipleStatusView() {
        // The error retry reloads from page 0. The no-network retry, shown after a login expiry,
        // opens login tagged with a channel that onResume later checks.
        multipleStatusView.setOnRetryClickListener { clickView ->
            if (!Global.isFastClick(500)) {
                when (clickView.id) {
                    R.id.error_retry_view -> {
                        pageNum = 0
                        requestOfficialNotifys()
                    }
                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean().apply {
                            // This string must equal the one compared in onResume, or the list
                            // will not reload after login.
                            channel = "OfficialNotifyListActivity"
                        }
                        LoginActivity.launch(this@OfficialNotifyListActivity, Gson().toJson(bean))
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        adapter = OfficialNotifyListAdapter(dataList)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // Only these registered ids trigger the child click listener below.
        adapter?.addChildClickViewIds(
                R.id.tv_url,
                R.id.iv_activity
        )

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_activity -> {
                    val item = (adapter.data[position] as NotifyListBeanResp.Data)
                    // An item with no link but with an image, and not of festival type 3, only
                    // opens a preview. For example, link_url "" with an image and link_type 0
                    // previews the image, while the same item with link_type 3 opens
                    // MajorFestivalActivity.
                    if (item.link_url.isEmpty() && item.extra_params.image_url.isNotEmpty() && item.link_type != 3) {
                        PreviewImageActivity.launch(this, arrayOf(item.extra_params.image_url), 0)
                    } else {
                        // Type 0 maps three named keys to in-app screens and decodes any other
                        // link as a push link. Type 1 opens the link as a questionnaire and type 3
                        // opens the festival page. Any other type does nothing.
                        when (item.link_type) {
                            0 -> {
                                when (item.link_url) {
                                    "AskDice" -> {
                                        AstrologicalQuestionsActivity.launch(this, channel)
                                    }
                                    "AskTarot" -> {
                                        AskQuestionsActivity.launch(this, channel)
                                    }
                                    "RechargeStarCoin" -> {
                                        NewRechargeStarCoinActivity.launch(this, false)
                                    }
                                    else -> {
                                        JumpClickActivity.decodeLink(this, item.link_url, "zhunzhun-push")
                                    }
                                }
                            }
                            1 -> {
                                QuestionnaireActivity.start(this, item.link_url)
                            }
                            3 -> {
                                MajorFestivalActivity.launch(this, item.link_url, item.extra_params.color, item.title, 3)
                            }

                        }
                    }
                }
                R.id.tv_url -> {
                    // Taps on the link text are debounced for 1000 ms and then routed by type
                    // exactly like the image branch.
                    if (!Global.isFastClick(1000)) {
                        val item = (adapter.data[position] as NotifyListBeanResp.Data)
                        when (item.link_type) {
                            0 -> {
                                when (item.link_url) {
                                    "AskDice" -> {
                                        AstrologicalQuestionsActivity.launch(this, channel)
                                    }
                                    "AskTarot" -> {
                                        AskQuestionsActivity.launch(this, channel)
                                    }
                                    "RechargeStarCoin" -> {
                                        NewRechargeStarCoinActivity.launch(this, false)
                                    }
                                    else -> {
                                        JumpClickActivity.decodeLink(this, item.link_url, "zhunzhun-push")
                                    }
                                }
                            }
                            1 -> {
                                QuestionnaireActivity.start(this@OfficialNotifyListActivity, item.link_url)
                            }
                            3 -> {
                                MajorFestivalActivity.launch(this, item.link_url, item.extra_params.color, item.title, 3)
                            }
                        }
                    }
                }
            }
        }

        // Pausing Glide while the list moves and resuming it when idle holds back image loads
        // during flings. The isDestroyed check keeps Glide.with from being called on a destroyed
        // activity, which Glide rejects.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!this@OfficialNotifyListActivity.isDestroyed) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(this@OfficialNotifyListActivity).resumeRequests()
                    } else {
                        Glide.with(this@OfficialNotifyListActivity).pauseRequests()
                    }
                }
            }
        })

    }

    private fun initSmartRefreshLayout() {
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setNestedScrollingEnabled(false)
        refreshLayout.setOnRefreshListener {
            // Moves pageNum forward before the request, so the callbacks can see which page was
            // asked for.
            pageNum++
            requestOfficialNotifys()
        }
    }

    /**
     * Undoes a page step after a short or failed page, but never goes below 0.
     */
    private fun minusPageNumSafely() {
        pageNum--
        if (pageNum < 0) {
            pageNum = 0
        }
    }

    private fun requestOfficialNotifys() {
        // A second call while a request is loading is ignored, so overlapping refresh and retry
        // calls start only one network request.
        if (state_request == state_request_idle) {
            state_request = state_request_loading
            HttpUtils.getNotifyList(0, pageNum, pageSize, object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        val response = data as NotifyListBeanResp
                        // Page 0 means a full reload, so old items are dropped before the new ones
                        // are added.
                        if (pageNum == 0) {
                            dataList.clear()
                        }
                        dataList.addAll(response.data)
                        multipleStatusView.showContent()
                        // showContent runs first and showEmpty then replaces it if nothing came
                        // back, even after a successful call.
                        if (dataList.isEmpty()) {
                            multipleStatusView.showEmpty()
                        }
                        adapter?.setList(dataList)
                        refreshLayout.finishLoadMore()
                        if (pageNum == 0) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            // A short page ends paging. For example, with pageSize 20, page 2
                            // returning 7 items disables refresh, marks no more data and steps
                            // pageNum back to 1. A full page of 20 keeps refresh on.
                            refreshLayout.setEnableRefresh(response.data.size >= pageSize)
                            refreshLayout.setNoMoreData(response.data.size < pageSize)
                            if (response.data.size < pageSize) {
                                minusPageNumSafely()
                            }
                        }
                        state_request = state_request_idle
                        // Only the first successful page-0 load scrolls to position 0, which the
                        // reversed layout draws at the bottom.
                        if (pageNum == 0 && isFirstLoad) {
                            isFirstLoad = false
                            recyclerView?.scrollToPosition(0)
                        }
                    }
                }

                // On failure the error view shows with its retry, and pageNum is stepped back so
                // the failed page can be asked for again.
                override fun onFail() {
                    runOnUiThread {
                        multipleStatusView.showError()
                        refreshLayout.finishRefresh()
                        minusPageNumSafely()
                        state_request = state_request_idle
                    }
                }

                // On login expiry the stored user data is cleared and the no-network view is
                // shown, whose retry button opens login.
                override fun onLoginExpired() {
                    runOnUiThread {
                        Global.clearUserData(this@OfficialNotifyListActivity)
                        multipleStatusView.showNoNetwork()
                        refreshLayout.finishRefresh()
                        minusPageNumSafely()
                        state_request = state_request_idle
                    }
                }
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)

        tv_contact_official.setOnClickListener {
            if (!Global.isFastClick(500)) {
                QuestionnaireActivity.start(this, Global.CONTACT_US_URL())
            }
        }

        initMultipleStatusView()
        initSmartRefreshLayout()
        // The list comes after the status view and refresh layout, and the first request is sent
        // only after all three are set up.
        initRecyclerView()

        multipleStatusView.showLoading()
        requestOfficialNotifys()
    }

    override fun onResume() {
        super.onResume()
        // LoginActivity.channel is shared across screens. Clearing it here makes the reload run
        // once per return from login, not on every resume.
        if (TextUtils.equals(LoginActivity.channel, "OfficialNotifyListActivity")) {
            LoginActivity.channel = ""
            pageNum = 0
            requestOfficialNotifys()
        }
    }

    override fun initData() {
    }

    override fun onClick(view: View?) {
    }


    companion object {
        /**
         * The activity takes no extras, so a Context is all it needs to start.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, OfficialNotifyListActivity::class.java))
        }
    }
}
