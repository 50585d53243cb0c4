/*
 * Shows the user's chat package records in a pull-to-refresh list and reloads the first page each
 * time the activity resumes. Refresh and load-more both go through requestChatPackageListData. It
 * fills the shared chatPackageList that the adapter displays and switches the status view between
 * loading, content, empty, error and no-network. A row's chat button opens ChatActivity for that
 * row's expert, and the no-network retry opens the login screen.
 */
package com.norvanex.zhunzhun.function.chatPackage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.chatPackage.adapter.ChatPackageListAdapter
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageListResp
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global
import kotlinx.android.synthetic.main.activity_my_chat_package_record.*

/**
 * desc:我的大礼包记录页
 */
class MyChatPackageRecordActivity : BaseActivity() {

    // Created in initRecyclerView, so the request callbacks reach it through a safe call.
    private var adapter: ChatPackageListAdapter? = null

    // Page counter: a refresh resets it to 0, load-more increments it before requesting, and an
    // empty page steps it back without going below 0.
    private var currentPageNum = 0

    private var page_size = 20

    companion object {
        val TAG = MyChatPackageRecordActivity::class.java.simpleName

        /**
         * With a null context nothing is started.
         */
        fun launch(context: Context?) {
            val intent = Intent(context, MyChatPackageRecordActivity::class.java)
            context?.startActivity(intent)
        }
    }

    // This same list instance is passed to the adapter, so clearing or appending here followed by
    // notifyDataSetChanged updates the rows; reassigning it would detach it from the adapter.
    private val chatPackageList: ArrayList<ExpertChatPackageListResp.DataBean> = ArrayList()


    override fun getContentView(): Int {

        return R.layout.activity_my_chat_package_record

    }

    // Only listeners and views are set up here; the first load comes from onResume.
    override fun initView(savedInstanceState: Bundle?) {

        initSmartRefreshLayout()

        initMultipleStatusView()

        initRecyclerView()

    }

    private fun initRecyclerView() {

        adapter = ChatPackageListAdapter(chatPackageList)

        rv_chat_package.layoutManager = LinearLayoutManager(this)
        rv_chat_package.adapter = adapter

        adapter?.addChildClickViewIds(R.id.btn_go_to_chat)

        // The position indexes the adapter's data, which is chatPackageList, so the cast matches
        // the list's element type.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ExpertChatPackageListResp.DataBean
            ChatActivity.launch(this@MyChatPackageRecordActivity, bean.expert_id, bean.expert_avatar)
        }


    }

    @SuppressLint("InvalidAnalyticsEventDetector", "NonConstantResourceId")
    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) {
            return
        }

        when (v?.id) {
        }
    }


    private fun initSmartRefreshLayout() {
        // The content stays touchable while refreshing, and with load-more disabled only the
        // pull-down refresh is offered.
        refreshLayout.setDisableContentWhenRefresh(false)

        refreshLayout.setEnableLoadMore(false)

        refreshLayout.setEnableAutoLoadMore(true)

        refreshLayout.setOnRefreshListener {
            onRefreshData()
        }

        refreshLayout.setOnLoadMoreListener {
            onLoadMoreData()
        }

    }

    private fun onLoadMoreData() {
        currentPageNum++
        requestChatPackageListData(false)
    }

    private fun onRefreshData() {
        currentPageNum = 0
        // The loading state stays up until the callback replaces it with content, empty, error or
        // no-network.
        msv_chat_package.showLoading()
        requestChatPackageListData(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so returning to this screen always reloads
        // from page 0.
        onRefreshData()
    }

    override fun initData() {

    }


    private fun initMultipleStatusView() {
        // A retry tap on the error view reloads, while one on the no-network view opens login with
        // the JSON of a default LoginParamsBean; taps within 500 ms are ignored.
        msv_chat_package.setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                when (it.id) {
                    R.id.error_retry_view -> {
                        onRefreshData()
                    }
                    R.id.no_network_retry_view -> {
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(this@MyChatPackageRecordActivity, Gson().toJson(loginParamsBean))
                    }
                }
            }
        }

    }

    private fun requestChatPackageListData(isRefresh: Boolean) {
        RetrofitUtils.getImPackageListData(object : RetrofitHttpCallback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(success: Any?) {
                val dataList = success as ArrayList<ExpertChatPackageListResp.DataBean>
                msv_chat_package.showContent()
                // An empty page undoes the earlier increment, so if page 3 comes back empty the
                // counter returns to 2; on a refresh it would go to -1 and is clamped to 0.
                if (dataList.isEmpty()) {
                    currentPageNum--
                    if (currentPageNum < 0) {
                        currentPageNum = 0
                    }
                }
                // A refresh clears the list before adding, so it replaces the rows, while
                // load-more appends to them.
                if (isRefresh) {
                    chatPackageList.clear()
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
                chatPackageList.addAll(dataList)
                // The empty state appears only when the whole list is empty, so an empty later
                // page leaves earlier rows visible.
                if (chatPackageList.isEmpty()) {
                    msv_chat_package.showEmpty()
                }
                adapter?.notifyDataSetChanged()

            }

            override fun onFail() {
                runOnUiThread {
                    // Ends whichever indicator this request started, matching isRefresh.
                    if (isRefresh) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadMore()
                    msv_chat_package?.showError()
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    if (isRefresh) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadMore()
                    // A login expiry is shown as the no-network state, whose retry leads to
                    // LoginActivity.
                    msv_chat_package?.showNoNetwork()
                }
            }
        })
    }


}
