/*
 * Shows a paged list of activity notices fetched through HttpUtils.getNotifyList and sends taps on
 * an item's image or card to other screens according to its link type. initView sets up the status
 * view, refresh layout and recycler view, then makes the first request. requestOfficialNotifys
 * uses state_request so only one request runs at a time, and each callback sets it back to idle on
 * the UI thread. pageNum is shared state: pulling to refresh raises it to fetch the next page, and
 * a failed, short or login-expired response lowers it again. The login-expired path offers a retry
 * that opens the login screen, and onResume reloads when the login screen comes back tagged with
 * this screen's channel.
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
import com.chad.library.adapter.base.BaseQuickAdapter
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

import com.norvanex.zhunzhun.utils.DpUtils

import kotlinx.android.synthetic.main.activity_official_notify_list.*

class ActivityNotificationListActivity : BaseActivity() {
    // Stays null until initRecyclerView runs. It holds the same dataList object that the request
    // callbacks fill.
    var adapter: OfficialNotifyListAdapter? = null
    private val TAG = ActivityNotificationListActivity::class.java.simpleName
    // Backing list shared with the adapter. It is cleared only when page 0 loads; every other page
    // is appended to it.
    var dataList: MutableList<NotifyListBeanResp.Data> = mutableListOf()

    // These two values form a request lock. The refresh listener and requestOfficialNotifys start
    // a request only while state_request equals state_request_idle.
    var state_request_idle = 0
    var state_request_loading = 1
    var state_request = state_request_idle

    // Starts at 0. The refresh gesture raises it before each request, and minusPageNumSafely
    // lowers it after a failed or short page without going below 0.
    private var pageNum: Int = 0
    // For pages after the first, a response with fewer than 20 items is treated as the last page.
    private var pageSize: Int = 20
    // Makes the list scroll to position 0 only after the first successful load of page 0.
    private var isFirstLoad = true
    // Passed to the tarot and dice question screens when they are opened from this list.
    var channel = "ActivityNotificationList"

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, ActivityNotificationListActivity::class.java)
            context.startActivity(intent)
        }
    }

    // With reverseLayout and stackFromEnd both on, position 0 is drawn at the bottom and the list
    // opens at that end. Older pages therefore load from the top edge through the refresh gesture.
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this).apply {
            reverseLayout = true
            stackFromEnd = true
        }
    }
    private val imageWidth: Int by lazy { ScreenUtils.getScreenWidth() - DpUtils.dp2px(this, 74.0 * 2) }

    private fun initRecyclerView() {
        adapter = OfficialNotifyListAdapter(dataList, 2)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // Only these two child views send clicks to the listener below.
        adapter?.addChildClickViewIds(
            R.id.iv_activity,  // 点击图片进行放大图片方法
            R.id.cv_card
        )
        adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.iv_activity -> {
                    val data = adapter.data[position] as NotifyListBeanResp.Data
                    var up_url = data.link_url
                    var image_url = data.extra_params.image_url
                    // A tap on the image opens a preview only when the item has no link_url, has
                    // an image_url, and its link_type is not 3. Otherwise it follows the same
                    // routing as a card tap, but without the fast-click check.
                    if (TextUtils.isEmpty(up_url) && !TextUtils.isEmpty(image_url) && data.link_type != 3) {
                        PreviewImageActivity.launch(
                            this, arrayOf(
                                data.extra_params.image_url
                            ), 0
                        )
                    } else {
                        // For link_type 0, the URL is matched against three fixed names, and any
                        // other value is passed to decodeLink with the "zhunzhun-push" source.
                        // Type 1 opens the URL as a questionnaire and type 3 opens the festival
                        // page. Any other link_type does nothing.
                        when (data.link_type) {
                            0 -> {
                                when {
                                    up_url == "AskTarot" -> {
                                        AskQuestionsActivity.launch(this, channel)
                                    }
                                    up_url == "AskDice" -> {
                                        AstrologicalQuestionsActivity.launch(this, channel)
                                    }
                                    up_url == "RechargeStarCoin" -> {
                                        NewRechargeStarCoinActivity.launch(this, false)
                                    }
                                    else -> {
                                        JumpClickActivity.decodeLink(this, data.link_url, "zhunzhun-push")
                                    }
                                }
                            }
                            1 -> {
                                QuestionnaireActivity.start(this, data.link_url);
                            }
                            3 -> {
                                MajorFestivalActivity.launch(
                                    this,
                                    data.link_url,
                                    data.extra_params.color,
                                    data.title,
                                    3
                                )
                            }
                        }
                    }
                }
                R.id.cv_card -> {
                    // The card action runs only when Global.isFastClick(1000) returns false.
                    if (!Global.isFastClick(1000)) {
                        val data = adapter.data[position] as NotifyListBeanResp.Data
                        when (data.link_type) {
                            0 -> {
                                when {
                                    data.link_url == "AskTarot" -> {
                                        AskQuestionsActivity.launch(this, channel)
                                    }
                                    data.link_url == "AskDice" -> {
                                        AstrologicalQuestionsActivity.launch(this, channel)
                                    }
                                    data.link_url == "RechargeStarCoin" -> {
                                        NewRechargeStarCoinActivity.launch(this, false)
                                    }
                                    else -> {
                                        JumpClickActivity.decodeLink(this, data.link_url, "zhunzhun-push")
                                    }
                                }
                            }
                            1 -> {
                                QuestionnaireActivity.start(this, data.link_url);
                            }
                            3 -> {
                                MajorFestivalActivity.launch(
                                    this,
                                    data.link_url,
                                    data.extra_params.color,
                                    data.title,
                                    3
                                )
                            }
                        }
                    }
                }
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide pauses image loads while the list moves and resumes them when it stops.
                // The isDestroyed check is needed because Glide.with throws for a destroyed
                // activity.
                if (!isDestroyed) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(this@ActivityNotificationListActivity).resumeRequests();
                    } else {
                        Glide.with(this@ActivityNotificationListActivity).pauseRequests();
                    }
                }
            }
        })


    }

    private fun initSmartRefreshLayout() {
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setNestedScrollingEnabled(false)
        // When idle, the gesture moves to the next page and requests it. When a request is already
        // running, the refresh is finished at once so the spinner does not stay visible.
        refreshLayout.setOnRefreshListener {
            if (state_request == state_request_idle) {
                pageNum++
                requestOfficialNotifys()
            } else {
                refreshLayout.finishRefresh()
            }
        }
    }

    // Reverses a page increment that did not produce new data. For example, a failure on the first
    // load leaves pageNum at 0 instead of -1.
    private fun minusPageNumSafely() {
        pageNum--
        if (pageNum < 0) {
            pageNum = 0
        }
    }

    private fun requestOfficialNotifys() {
        if (state_request == state_request_idle) {
            state_request = state_request_loading
            HttpUtils.getNotifyList(2, pageNum, pageSize,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        // Every callback branch changes views and shared state, so each one runs
                        // its body through runOnUiThread.
                        runOnUiThread {
                            var response = data as NotifyListBeanResp
                            // Page 0 replaces the list and any later page adds to it. A reload
                            // after login therefore keeps the existing rows unless pageNum is 0.
                            if (pageNum == 0) {
                                dataList.clear()
                            }
                            dataList.addAll(response.data)

                            multipleStatusView.showContent()
                            // showContent runs first and showEmpty then overrides it, so an empty
                            // result shows the empty view.
                            if (dataList.isEmpty()) multipleStatusView.showEmpty()

                            adapter?.setList(dataList)

                            refreshLayout.finishLoadMore()
                            // Page 0 only ends the refresh. Later pages also update whether more
                            // data exists. For example, if page 3 returns 12 of 20 items, refresh
                            // is disabled, no-more-data is set, and pageNum goes back to 2.
                            if (pageNum == 0) {
                                refreshLayout.finishRefresh()
                            } else {
                                refreshLayout.finishRefresh()
                                refreshLayout.finishLoadMore()

                                refreshLayout.setEnableRefresh(response.data.size >= pageSize)
                                refreshLayout.setNoMoreData(response.data.size < pageSize)
                                if (response.data.size < pageSize) {
                                    minusPageNumSafely()
                                }
                            }
                            // The lock is released only after the list and refresh state have been
                            // updated.
                            state_request = state_request_idle
                            // The first page is shown from position 0, which the reversed layout
                            // places at the bottom.
                            if (pageNum == 0 && isFirstLoad) {
                                isFirstLoad = false
                                recyclerView.scrollToPosition(0)
                            }
                        }

                    }

                    override fun onFail() {
                        runOnUiThread {
                            // Shows the error view, whose retry calls requestOfficialNotifys
                            // again, and steps pageNum back so the same page is requested next
                            // time.
                            multipleStatusView.showError()
                            minusPageNumSafely()
                            state_request = state_request_idle
                        }
                    }

                    override fun onLoginExpired() {
                        runOnUiThread {
                            // Clears the stored user data and shows the no-network view. Its retry
                            // button leads to the login screen rather than a new request.
                            Global.clearUserData(this@ActivityNotificationListActivity)
                            multipleStatusView.showNoNetwork()
                            minusPageNumSafely()
                            state_request = state_request_idle
                        }
                    }
                })
        }

    }

    // The status view, refresh layout and adapter are set up before the first request, because the
    // callbacks use all three.
    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
        title_bar.centerTx.text = "活动通知"
        tv_contact_official.setOnClickListener {
            if (!Global.isFastClick(500)) {
                QuestionnaireActivity.start(this, Global.CONTACT_US_URL())
            }
        }
        initMultipleStatusView()
        initSmartRefreshLayout()
        initRecyclerView()
        // The loading view stays until one of the request callbacks replaces it.
        multipleStatusView.showLoading()
        requestOfficialNotifys()
    }

    override fun initData() {
    }

    override fun onClick(view: View?) {
    }

    override fun getContentView(): Int {
        return R.layout.activity_official_notify_list
    }

    override fun onResume() {
        super.onResume()
        // LoginActivity.channel is set to this tag only by the no-network retry below. Clearing
        // the tag before reloading means the reload happens once per login round trip.
        if (TextUtils.equals(
                LoginActivity.channel, "ActivityNotificationListActivity"
            )
        ) {
            LoginActivity.channel = ""
            requestOfficialNotifys()
        }
    }

    private fun initMultipleStatusView() {
        // Each retry runs only when Global.isFastClick(500) returns false.
        multipleStatusView.setOnRetryClickListener { view ->
            if (!Global.isFastClick(500)) {
                when (view.id) {
                    R.id.error_retry_view -> {
                        //失败重试
                        requestOfficialNotifys()
                    }
                    // The login screen is started with this screen's channel name in its JSON
                    // parameters. onResume compares LoginActivity.channel against that same name
                    // to decide whether to reload.
                    R.id.no_network_retry_view -> {
                        //没网络重试
                        LoginActivity.launch(
                            this,
                            Gson().toJson(LoginParamsBean().apply {
                                channel = "ActivityNotificationListActivity"
                            })
                        )
                    }
                }
            }
        }
    }
}
