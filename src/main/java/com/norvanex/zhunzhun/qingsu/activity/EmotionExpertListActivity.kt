/*
 * Shows a paged list of experts filtered by an expert type, with pull-to-refresh, load-more and
 * taps that open detail screens. launch puts the type and a title into the Intent, and initView
 * reads them, then wires up the title bar, refresh layout, status view and RecyclerView. Each
 * onResume resets to page 0 and calls HttpUtils.getRecommendTalkTalentList. Its callback hops to
 * the main thread and then either merges the page into communityDataList or rolls the page counter
 * back and shows an error or no-network view. currentPageNum and communityDataList are the shared
 * state: the refresh and load-more paths change them, and the adapter reads the list directly.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.ConsultResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.PublicOrderDetailActivity
import com.norvanex.zhunzhun.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.palmistry.activity.PalmConsultDetailActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import kotlinx.android.synthetic.main.activity_expert_list_by_type.*

import java.util.concurrent.CopyOnWriteArrayList

class EmotionExpertListActivity : BaseActivity() {
    /**
     * Left empty: setup happens in initView, and taps go through the status-view retry listener
     * and the adapter's child-item listener.
     */
    override fun initData() {

    }

    override fun onClick(v: View?) {

    }

    companion object {
        val TAG: String = EmotionExpertListActivity::class.java.simpleName
        val EXPERT_TYPE_KEY = "EXPERT_TYPE_KEY"
        val TYPE_NAME_KEY = "TYPE_NAME_KEY"

        /**
         * A null expertType is stored as a null extra, so getIntExtra later falls back to 0; a
         * null typeName becomes "" through the elvis in getIntentInfo.
         */
        fun launch(context: Context?, expertType: Int?, typeName: String?) {
            val intent = Intent(context, EmotionExpertListActivity::class.java)
            intent.putExtra(EXPERT_TYPE_KEY, expertType)
            intent.putExtra(TYPE_NAME_KEY, typeName)

            // The activity is started only when a non-null context was passed.
            context?.startActivity(intent)
        }
    }

    /** 用户上拉刷新的次数 */
    private var currentPageNum = 0
    /**
     * Stays 0 until getIntentInfo runs, and is sent to the server as a string (3 becomes "3").
     */
    private var expertType = 0
    private var typeName = ""
    /** 每页条目 */
    private var page_size = 20
    /** 社区的适配器 */
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapterA? = null
    /** 社区数据源 */
    private val communityDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()

    /**
     * This layout provides title_bar, refreshLayout, communityStatusView and
     * communityRecyclerView, which the synthetic import exposes as properties.
     */
    override fun getContentView(): Int = R.layout.activity_expert_list_by_type

    override fun initView(savedInstanceState: Bundle?) {
        // Runs first so that typeName is filled in before the title bar reads it and expertType
        // before any request uses it.
        getIntentInfo()

        findViewById<TitleBar>(R.id.title_bar).centerTx.text = typeName
        initSmartRefreshLayout()
        initMultipleStatusView()
        initCommunityRecyclerView()
    }

    private fun getIntentInfo() {
        expertType = intent.getIntExtra(EXPERT_TYPE_KEY, 0)
        typeName = intent.getStringExtra(TYPE_NAME_KEY) ?: ""
    }


    /** 初始化社区多状态 */
    private fun initMultipleStatusView() {
        // The retry views inside the status view lead to different actions: the error view reloads
        // page 0, and the no-network view opens login.
        communityStatusView.setOnRetryClickListener {
            // The tap is dropped when Global.isFastClick(500L) returns true, so a burst of taps
            // does not start several reloads.
            if (Global.isFastClick(500L)) {
                return@setOnRetryClickListener
            }

            when (it.id) {
                R.id.error_retry_view -> {
                    onRefreshData()
                }
                // onLoginExpired shows this no-network view after clearing user data, so its retry
                // button sends the user to log in.
                R.id.no_network_retry_view -> {
                    val loginParamsBean = LoginParamsBean()
                    // A default LoginParamsBean is serialised with Gson and handed to
                    // LoginActivity as a JSON string.
                    val reLoginParams = Gson().toJson(loginParamsBean)
                    LoginActivity.launch(this, reLoginParams)
                }
            }
        }
    }

    /** 初始化社区RecyclerView */
    private fun initCommunityRecyclerView() {
        // 初始化适配器
        communityAdapter = NewHomeFragmentRecyclerViewAdapterA(communityDataList).apply {
            // 设置条目内控件的点击监听
            setOnCLickChildItemListener { viewId: Int, dataBean: Any? ->
                if (Global.isFastClick(500L)) {
                    return@setOnCLickChildItemListener
                }

                // Dispatch goes first by the tapped view id, then by the bean's runtime type and
                // item_type; an id that matches no branch does nothing.
                when (viewId) {
                    // 推荐达人条目
                    R.id.rl_user_info -> {
                        Log.i("Tarot-Android", "-----clickItem: -----点击了-----推荐达人item-----")
                        // This screen fills communityDataList only with
                        // RecommendTalentListBean.DataBean items, so these rows carry that type;
                        // any other bean here would throw ClassCastException.
                        val recommendTalentListBean = dataBean as RecommendTalentListBean.DataBean
                        ExpertDetailActivity.launch(this@EmotionExpertListActivity,
                            recommendTalentListBean.expert_id, recommendTalentListBean.expert_avatar, 1, 0)
                    }
                    // 与推荐达人连线，未设置价格时按600计
                    R.id.btn_connect_voice -> {
                        Log.i("Tarot-Android", "-----clickItem: -----点击了-----推荐达人头像-----")
                        val recommendTalentListBean = dataBean as RecommendTalentListBean.DataBean
                        var chatPrice = recommendTalentListBean.chat_price
                        if (chatPrice == null || chatPrice == 0) {
                            chatPrice = 600
                        }
                        // The price is passed as a Double, so a chat_price of 45 becomes 45.0;
                        // null and 0 are replaced before this line.
                        ExpertDetailActivity.getTalentChatStatusOpen(this@EmotionExpertListActivity, recommendTalentListBean.expert_id, recommendTalentListBean.expert_avatar, recommendTalentListBean.expert_name, chatPrice.toDouble(), 1)
                    }
                    // 点击大家都在问或者我的问题
                    R.id.rl_root_community -> {
                        Log.i("Tarot-Android", "-----clickItem: -----点击了-----大家都在问或者我的问题-----")
                        // Answering and completed consult beans share the same item_type mapping
                        // and both open consult detail screens with a trailing 0; a bean of any
                        // other type falls through to the community check below.
                        if (dataBean is ConsultResponseBean.DataBean.AnsweringBean) {
                            if (dataBean.item_type == 1 || dataBean.item_type == 19) {
                                ConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 2) {// 骰子的
                                DiceConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 8 || dataBean.item_type == 7) {// 星盘的
                                AstroConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 16) {// 手相的详情
                                PalmConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 23){
                                // Type 23 opens PublicOrderDetailActivity with only the order id,
                                // without the extra 0 the other consult screens take.
                                PublicOrderDetailActivity.start(this@EmotionExpertListActivity, dataBean.order_id)
                            } else {
                                // An item_type outside 1, 2, 7, 8, 16, 19 and 23 opens nothing and
                                // only shows a toast asking the user to pull to refresh.
                                Toast.makeText(
                                    this@EmotionExpertListActivity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (dataBean is ConsultResponseBean.DataBean.CompletedBean) {
                            if (dataBean.item_type == 1 || dataBean.item_type == 19) {
                                ConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 2) {// 骰子的
                                DiceConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 8 || dataBean.item_type == 7) {// 星盘的
                                AstroConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 16) {// 手相的详情
                                PalmConsultDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id, 0
                                )
                            } else if (dataBean.item_type == 23){
                                PublicOrderDetailActivity.start(this@EmotionExpertListActivity, dataBean.order_id)
                            } else {
                                Toast.makeText(
                                    this@EmotionExpertListActivity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (dataBean is CommunityResponseBean.DataBean) {
                            // Community beans use the same item_type mapping but open the
                            // community detail screens, which take only the order id.
                            if (dataBean.item_type == 1 || dataBean.item_type == 19) {
                                CommunityDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id
                                )
                            } else if (dataBean.item_type == 2) {// 骰子的
                                DiceCommunityDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id
                                )
                            } else if (dataBean.item_type == 8 || dataBean.item_type == 7) {// 星盘的
                                AstroCommunityDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id
                                )
                            } else if (dataBean.item_type == 16) {// 手相的详情
                                PalmCommunityDetailActivity.start(
                                    this@EmotionExpertListActivity,
                                    dataBean.order_id
                                )
                            } else if (dataBean.item_type == 23){
                                PublicOrderDetailActivity.start(this@EmotionExpertListActivity, dataBean.order_id)
                            } else {
                                Toast.makeText(
                                    this@EmotionExpertListActivity,
                                    "服务器出现异常，请下拉刷新后重试！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // 我的问题
                    R.id.rl_root_consult -> {
                        Log.i("Tarot-Android", "-----clickItem: -----点击了-----我的咨询-----")
                        // Unlike the branches above, this branch casts directly and opens screens
                        // by question_id rather than order_id.
                        val dataBeanMyQuestion = dataBean as MyConsultationBean
                        if (dataBeanMyQuestion.item_type == 1 || dataBeanMyQuestion.item_type == 19) {
                            ConsultDetailActivity.start(
                                this@EmotionExpertListActivity,
                                dataBeanMyQuestion.question_id, 0
                            )
                        } else if (dataBeanMyQuestion.item_type == 2) {// 骰子的
                            DiceConsultDetailActivity.start(
                                this@EmotionExpertListActivity,
                                dataBeanMyQuestion.question_id, 0
                            )
                        } else if (dataBeanMyQuestion.item_type == 8 || dataBeanMyQuestion.item_type == 7) {// 星盘的
                            AstroConsultDetailActivity.start(
                                this@EmotionExpertListActivity,
                                dataBeanMyQuestion.question_id, 0
                            )
                        } else if (dataBeanMyQuestion.item_type == 16) {// 手相的详情
                            PalmConsultDetailActivity.start(
                                this@EmotionExpertListActivity,
                                dataBeanMyQuestion.question_id!!, 0
                            )
                        } else if (dataBeanMyQuestion.item_type == 23){
                            Log.i(TAG, "来自大师解梦")
                            // Here type 23 opens BaseConsultDetailActivity with question_id and 0,
                            // not PublicOrderDetailActivity as in the community branch.
                            BaseConsultDetailActivity.start(this@EmotionExpertListActivity, dataBeanMyQuestion.question_id, 0)
                        } else {
                            Toast.makeText(
                                this@EmotionExpertListActivity,
                                "服务器出现异常，请下拉刷新后重试！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    R.id.tv_tarotistPact -> {
                        Log.i("Tarot-Android", "-----clickItem: -----点击了-----塔罗师公约-----")
                        // The pact screen needs no data from the row, so a plain explicit Intent
                        // is used.
                        startActivity(
                            Intent(
                                this@EmotionExpertListActivity,
                                TarotistPactActivity::class.java
                            )
                        )
                    }
                }
            }
        }

        // 初始化社区RecyclerView
        communityRecyclerView.layoutManager = CatchExceptionLayoutManager(this)
        // The adapter was built over communityDataList itself, so later changes to that list only
        // need notifyDataSetChanged to show up.
        communityRecyclerView.setAdapter(communityAdapter)
    }

    /** 请求社区数据成功 */
    fun requestCommunityDataSuccess(
        resp: List<RecommendTalentListBean.DataBean>,
        isRefresh: Boolean
    ) {
        // Called on the main thread from the onSuccess callback; isRefresh decides whether the
        // page replaces the list or is appended to it.
        Log.i(
            TAG,
            "---requestCommunityDataSuccess---communityList.size---" + resp.size
                    + "---isRefresh---" + isRefresh + "---"
        )

        // 请求成功后，初始化所有其他多状态人空视图然后显示内容
        communityStatusView.showContent()
        // 请求回来的数据是空的时，currentPageNum--
        if (resp.isEmpty()) {
            // An empty page undoes the load-more step: after pages 0 and 1, a pull-up moves to 2,
            // gets nothing and returns to 1, so the next pull-up asks for 2 again. On refresh, 0
            // drops to -1 and is clamped back to 0.
            currentPageNum--
            if (currentPageNum < 0) {
                currentPageNum = 0
            }
        }

        // 如果是刷新的话先清空集合
        if (isRefresh) {
            // On refresh the old rows are cleared before the new page is added, so page 0 replaces
            // everything instead of being added twice.
            communityDataList.clear()

            // 结束刷新
            this.refreshLayout.finishRefresh()
        } else {
            // 结束加载更多
            this.refreshLayout.finishLoadMore()
        }

        // 请求回来的数据可能是空的
        communityDataList.addAll(resp)
        // 此时如果最新的集合中数据为空则显示空视图
        if (communityDataList.isEmpty()) {
            // The empty view appears only when the merged list has no rows, so an empty load-more
            // page leaves the existing content showing.
            communityStatusView.showEmpty()
        }
        // 更新数据
        this.communityRecyclerView.adapter!!.notifyDataSetChanged()
    }



    /** 初始化刷新布局 */
    private fun initSmartRefreshLayout() {
        // 刷新的时候不能点击不能上啦
        refreshLayout.setDisableContentWhenRefresh(true)
        // With auto load-more turned on, scrolling to the end can call onLoadMoreData without a
        // pull gesture.
        refreshLayout.setEnableAutoLoadMore(true)
        // Pull-down and the error retry view both end up in onRefreshData, so both reset to page
        // 0.
        refreshLayout.setOnRefreshListener {
            // 刷新数据
            onRefreshData()
        }
        refreshLayout.setOnLoadMoreListener {
            // 加载更多数据
            onLoadMoreData()
        }
    }

    /** 刷新数据 */
    private fun onRefreshData() {
        // 请求第一页数据
        currentPageNum = 0
        // The loading view covers the list until a success or failure callback replaces it with
        // content, empty, error or no-network.
        communityStatusView.showLoading()
        // The counter is reset to 0 before the request so that the request asks for the first
        // page.
        getRecommendTalentByType(true)
    }

    /** 刷新更多数据 */
    private fun onLoadMoreData() {
        // 请求下一页数据
        currentPageNum++
        getRecommendTalentByType(false)
    }

    /** 请求推荐达人列表 */
    private fun getRecommendTalentByType(isRefresh: Boolean) {
        // Sends the current page number, page_size (20) and the expert type as a string; isRefresh
        // is captured by the callback to choose how the result is merged.
        HttpUtils.getRecommendTalkTalentList(
            true,
            currentPageNum,
            page_size,
            expertType.toString(),
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any) {
                    // runOnUiThread runs the update on the main thread, where the list, the
                    // adapter and the views must be touched.
                    this@EmotionExpertListActivity.runOnUiThread {
                        this@EmotionExpertListActivity.requestCommunityDataSuccess(
                            data as MutableList<RecommendTalentListBean.DataBean>,
                            isRefresh
                        )
                    }
                }

                // Login expiry ends the spinner, clears stored user data and shows the no-network
                // view, whose retry button then opens LoginActivity.
                override fun onLoginExpired() {
                    this@EmotionExpertListActivity.runOnUiThread {
                        this@EmotionExpertListActivity.endFailedRequest(isRefresh)
                        Global.clearUserData(this@EmotionExpertListActivity)
                        this@EmotionExpertListActivity.communityStatusView?.showNoNetwork()
                    }
                }

                // A general failure ends the spinner and shows the error view, whose retry button
                // reloads page 0.
                override fun onFail() {
                    this@EmotionExpertListActivity.runOnUiThread {
                        this@EmotionExpertListActivity.endFailedRequest(isRefresh)
                        this@EmotionExpertListActivity.communityStatusView?.showError()
                    }
                }

            })
    }

    /**
     * Stops the refresh or load-more animation after a failed request.
     */
    private fun endFailedRequest(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout.finishRefresh()
        } else {
            // A failed load-more gives back the page it took, so from page 2 the counter returns
            // to 1 and the next pull-up asks for 2 again. A failed refresh keeps 0.
            currentPageNum--
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * The list is reloaded from page 0 every time the screen returns to the foreground, which
     * drops any pages loaded before it went to the background.
     */
    override fun onResume() {
        super.onResume()

        // 刷新数据
        onRefreshData()
    }
}
