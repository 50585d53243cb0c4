/*
 * Shows a paged list of evaluations for one expert, fetched through HttpUtils and shown in a
 * pull-to-refresh list with empty and error states. initView wires up the status view, the list
 * and the refresh layout, and initData then starts the first refresh. Refresh and load-more both
 * go through getEvaluateListData, which shares currentPageNum and evaluateListData with the
 * adapter. Refresh resets the page to 0 and replaces the list, while load-more advances the page
 * and appends. Every callback result is applied on the UI thread.
 */
package com.norvanex.zhunzhun.function.expert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.reward.EvaluateListBean
import com.norvanex.zhunzhun.function.expert.adapter.ExpertDetailEvaluateAdapter
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_expert_evaluate.*

class ExpertEvaluateActivity :BaseActivity() {

    // Zero-based page index sent with each request.
    private var currentPageNum = 0
    private var page_size = 10
    var expertDetailEvaluateAdapter: ExpertDetailEvaluateAdapter? = null
    // The adapter holds this same list, so it is changed in place and never reassigned.
    var evaluateListData: ArrayList<EvaluateListBean.DataBean> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_expert_evaluate
    }

    private fun initSmartRefreshLayout() {
        refreshLayout.setDisableContentWhenRefresh(true)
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
        getEvaluateListData(false)
    }

    private fun onRefreshData() {
        currentPageNum = 0
        getEvaluateListData(true)
    }

    override fun initData() {
        val intent: Intent? = intent
        // Stored in the companion, though getEvaluateListData reads the id straight from the
        // intent again.
        expert_id = intent?.getStringExtra(EXPERT_ID_KEY)

        onRefreshData()
    }

    fun initEvaluateRecyclerView() {
        expertDetailEvaluateAdapter = ExpertDetailEvaluateAdapter(evaluateListData,  R.layout.layout_recycle_expert_comment)
        rv_evaluate.layoutManager = LinearLayoutManager(this)
        rv_evaluate.adapter = expertDetailEvaluateAdapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMultipleStatusView();
        initEvaluateRecyclerView();
        initSmartRefreshLayout();
    }

    override fun onClick(v: View?) {
    }

    fun getEvaluateListData(isRefresh: Boolean) {
        HttpUtils.getEvaluateListRequest(intent?.getStringExtra(EXPERT_ID_KEY), currentPageNum, page_size,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(o: Any?) {
                        runOnUiThread {
                            // Assumes the success payload is a list of DataBean; any other type
                            // throws here.
                            var evaluateListData: List<EvaluateListBean.DataBean> = o as ArrayList<EvaluateListBean.DataBean>
                            ms_evaluate.showContent()

                            // An empty page means no more data. If load-more moves from page 2 to
                            // 3 and gets nothing, the index goes back to 2, so the next load-more
                            // asks for 3 again; on refresh it stays clamped at 0.
                            if (evaluateListData.isEmpty()) {
                                currentPageNum--
                                if (currentPageNum < 0) {
                                    currentPageNum = 0
                                }
                            }

                            // A refresh clears the old rows before the new page is added, so rows
                            // are not duplicated.
                            if (isRefresh) {
                                this@ExpertEvaluateActivity.evaluateListData.clear()
                                refreshLayout?.finishRefresh()
                            } else {
                                refreshLayout?.finishLoadMore()
                            }

                            this@ExpertEvaluateActivity.evaluateListData?.addAll(evaluateListData)

                            if (this@ExpertEvaluateActivity.evaluateListData.isEmpty()) {
                                ms_evaluate.showEmpty()
                                ms_evaluate?.findViewById<TextView>(R.id.status_hint_content)?.text = "还没有评价哦"
                            }

                            expertDetailEvaluateAdapter?.notifyDataSetChanged()
                        }
                    }
                    override fun onFail() {
                        runOnUiThread {
                            ms_evaluate.showError()
                            if (isRefresh) {
                                refreshLayout?.finishRefresh()
                            } else {
                                // A failed load-more rolls back the page so the same page is
                                // requested next time; a failed refresh is already at 0.
                                currentPageNum--
                                if (currentPageNum < 0) {
                                    currentPageNum = 0
                                }
                                refreshLayout?.finishLoadMore()
                            }
                        }

                    }
                    override fun onLoginExpired() {
                    }
                })
    }

    private fun initMultipleStatusView() {
        ms_evaluate.setOnRetryClickListener { v: View ->
            if (!Global.isFastClick(500L)) {
                when (v.id) {
                    R.id.error_retry_view -> onRefreshData()
                    R.id.no_network_retry_view ->
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }


    companion object {
        val TAG: String = ExpertEvaluateActivity::class.java.simpleName

        /**
         * Companion state is shared by every instance of this activity, so the last one opened
         * overwrites it.
         */
        var expert_id: String? = null
        var EXPERT_ID_KEY: String = "EXPERT_ID_KEY"

        /**
         * Passes the id as an intent extra under EXPERT_ID_KEY, which initData and each request
         * read back.
         */
        fun launch(context: Context?, expert_id: String) {
            val intent = Intent(context, ExpertEvaluateActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            context?.startActivity(intent)
        }
    }
}
