/*
 * Shows a paged list of community orders fetched with HttpUtils.getCommunities, with
 * pull-to-refresh and automatic load-more. Resuming the screen, pulling down and the error retry
 * all go through onRefreshData, which resets the page to 0. Load-more raises the page number
 * before requesting. The request callback merges each page into communityDataList, the list the
 * adapter also holds, and moves the page number back when a page fails or comes back empty.
 * Tapping a row opens a detail screen chosen by its item_type, and palm-type rows are filtered out
 * under a per-user preference check.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.PublicOrderDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.function.qingsu.activity.TalkOrderDetailActivity
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.SPUtils
import kotlinx.android.synthetic.main.activity_community_list.*
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("Registered")
class CommunityListActivity : BaseActivity() {
    /**
     * Zero-based page index sent with every request. Load-more raises it first, and the callback
     * lowers it again on failure or an empty page so the next load-more asks for the same page.
     * Example: at page 1, load-more asks for page 2; if that is empty the index returns to 1.
     */
    private var currentPageNum = 0
    private var page_size = 10
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place, never
     * reassigned. Copy-on-write means any iteration works on a snapshot while rows are added or
     * cleared.
     */
    private val communityDataList: MutableList<MultiItemEntity> =
        CopyOnWriteArrayList()
    override fun getContentView(): Int {
        return R.layout.activity_community_list
    }

    /**
     * 过滤掉掌纹类型(item_type == 16)的数据
     * */
    private fun filterPalmType(resp: List<CommunityResponseBean.DataBean>): MutableList<CommunityResponseBean.DataBean> {
        // Builds a new list instead of removing from resp, so the caller decides whether to
        // replace its own contents.
        val dataList: MutableList<CommunityResponseBean.DataBean> =
            ArrayList()
        if (resp.isEmpty()) return dataList
        resp.forEach {
            if (it.item_type != Constants.ItemTypeConstants.PALM_TYPE) {
                dataList.add(it)
            }
        }
        return dataList
    }

    private fun initCommunityRecyclerView() {
        communityAdapter =
            NewHomeFragmentRecyclerViewAdapterA(
                communityDataList
            )
        // A child click within 500 ms of the previous one is dropped. Only clicks on the row root
        // that carry a DataBean lead anywhere.
        communityAdapter!!.setOnCLickChildItemListener { viewId: Int, data: Any? ->
            if (Global.isFastClick(500)) return@setOnCLickChildItemListener
            when (viewId) {
                R.id.rl_root_community -> {
                    if (data is CommunityResponseBean.DataBean) {
                        // item_type picks the detail screen, and each receives the row's order_id.
                        // Any type not listed here shows a toast telling the user to pull down and
                        // refresh.
                        when (data.item_type) {
                            1, 31 -> {
                                CommunityDetailActivity.start(this, data.order_id)
                            }
                            2 -> {
                                DiceCommunityDetailActivity.start(this, data.order_id)
                            }
                            8, 7 -> {
                                AstroCommunityDetailActivity.start(this, data.order_id)
                            }
                            16 -> {
                                PalmCommunityDetailActivity.start(this, data.order_id)
                            }
                            19 -> {
                                // 倾诉订单详情
                                TalkOrderDetailActivity.start(this, data.order_id)
                            }
                            23 -> {
                                // 公众号订单详情
                                PublicOrderDetailActivity.start(this, data.order_id)
                            }
                            else -> {
                                Toast.makeText(
                                    this,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }
        communityRecyclerView.layoutManager = CatchExceptionLayoutManager(this)
        communityRecyclerView.adapter = communityAdapter
    }

    private fun initSmartRefreshLayout() {
        refreshLayout.setDisableContentWhenRefresh(true) //是否在刷新的时候禁止列表的操作
        // When the list reaches its end, the layout fires the load-more listener by itself, which
        // leads to onLoadMoreData.
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnRefreshListener {
            onRefreshData()
        }
        refreshLayout.setOnLoadMoreListener {
            onLoadMoreData()
        }
    }

    private fun onLoadMoreData() {
        // The page is advanced before the request. The onFail and empty-result paths in the
        // callback undo this step.
        currentPageNum++
        requestCommunityData(false)
    }

    private fun onRefreshData() {
        // A refresh restarts from page 0. Because isRefresh is true, the callback clears the old
        // rows before adding the new page.
        currentPageNum = 0
        communityStatusView.showLoading()
        requestCommunityData(true)
    }

    override fun initData() {}
    override fun initView(bundle: Bundle?) {
        initSmartRefreshLayout()
        initMultipleStatusView()
        initCommunityRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads from page 0, so rows loaded from later pages are
        // discarded on each resume.
        onRefreshData()
    }

    companion object {
        val TAG = CommunityListActivity::class.java.simpleName
        fun launch(context: Context?) {
            val activityIntent = Intent(context, CommunityListActivity::class.java)
            context?.startActivity(activityIntent)
        }
    }

    /**
     * Applies one page of results. A refresh clears the rows and ends the refresh indicator, while
     * load-more appends and ends the load-more indicator. The empty state here depends on the
     * incoming list alone, not on the rows already shown.
     */
    @SuppressLint("WrongConstant", "NotifyDataSetChanged")
    fun requestCommunityDataSuccess(
        communityList: List<CommunityResponseBean.DataBean>,
        isRefresh: Boolean
    ) {
        communityStatusView.showContent()
        if (communityList.isEmpty()) {
            communityStatusView.showEmpty()
        }
        if (isRefresh) {
            communityDataList.clear()
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
        communityDataList.addAll(communityList)
        communityRecyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
    }

    private fun initMultipleStatusView() {
        // The no-network view opens LoginActivity with a default LoginParamsBean serialized to
        // JSON. onLoginExpired shows this same view, so its retry is the route back to login. The
        // error view reruns a refresh.
        communityStatusView.setOnRetryClickListener { v ->
            if (!Global.isFastClick(500)) {
                when (v.id) {
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(
                            this,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                    R.id.error_retry_view -> {
                        onRefreshData()
                    }
                }
            }
        }
    }

    private fun requestCommunityData(isRefresh: Boolean) {
        HttpUtils.getCommunities(
            this,
            Global.USER_ID,
            currentPageNum,
            page_size,
            true, object : HttpUtils.HttpCallback {
                // A login expiry shows the no-network state, whose retry leads to login. The view
                // is looked up again after the destroyed/finishing check, and any exception is
                // swallowed.
                override fun onLoginExpired() {
                    if (!isDestroyed && !isFinishing) {
                        this@CommunityListActivity.runOnUiThread {
                            try {
                                val mCommunityStatusView: MultipleStatusView? =
                                    findViewById(R.id.communityStatusView)
                                mCommunityStatusView?.showNoNetwork()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                // Shows the error state. A refresh only ends its indicator, while load-more also
                // rolls the page back so the failed page is requested again on the next attempt.
                override fun onFail() {
                    val mCommunityStatusView: MultipleStatusView? =
                        findViewById(R.id.communityStatusView)
                    mCommunityStatusView?.showError()
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        currentPageNum--
                        refreshLayout.finishLoadMore()
                    }
                }

                override fun onSuccess(o: Any?) {
                    if (!isDestroyed && !isFinishing) {
                        this@CommunityListActivity.runOnUiThread {
                            try {
                                Global.isNormalUI = true
                                communityStatusView.showContent()
                                val communityList: MutableList<CommunityResponseBean.DataBean> =
                                    o as MutableList<CommunityResponseBean.DataBean>
                                val key: String =
                                    "用户" + Global.USER_ID + "-new_user"
                                // Palm-type rows are removed only when two things hold. The
                                // per-user boolean stored under a key built from USER_ID must be
                                // true, and it defaults to true when unset. Global.isShopRisk()
                                // must also return false.
                                if (SPUtils.getBoolean(
                                        Global.getContext(),
                                        key,
                                        true
                                    ) && !Global.isShopRisk()
                                ) {
                                    val list =
                                        filterPalmType(
                                            communityList
                                        )
                                    communityList.clear()
                                    communityList.addAll(list)
                                }
                                // An empty page steps the index back, clamped at 0. Example: a
                                // refresh at page 0 that returns nothing gives -1, which is reset
                                // to 0.
                                if (communityList.isEmpty()) {
                                    currentPageNum--
                                    if (currentPageNum < 0) {
                                        currentPageNum = 0
                                    }
                                }
                                if (isRefresh) {
                                    communityDataList.clear()
                                    refreshLayout.finishRefresh()
                                } else {
                                    refreshLayout.finishLoadMore()
                                }
                                communityDataList.addAll(communityList)
                                // The empty state is shown only when no rows remain after merging.
                                // A load-more that returns nothing therefore keeps the earlier
                                // rows visible.
                                if (communityDataList.isEmpty()) {
                                    communityStatusView.showEmpty()
                                }
                                communityRecyclerView.adapter!!.notifyDataSetChanged()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            })
    }
}
