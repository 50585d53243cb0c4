/*
 * Shows a paged, pull-to-refresh list of recommended experts for the expert type passed in the
 * launch intent, and uses the intent's type name as the title. A refresh resets the page counter
 * to 0 and also runs on every onResume; a load-more increments the counter before it requests. The
 * network callbacks switch back to the UI thread before they touch any view. Each result lands in
 * one shared list that backs the adapter: a refresh clears it and a load-more appends to it. A
 * failure rolls the page back for a load-more and switches the status view to error or, when the
 * login has expired, to no-network, whose retry opens the login screen.
 */
package com.norvanex.zhunzhun.function.qingsu.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.TarotistPactActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.ConsultResponseBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.PublicOrderDetailActivity
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA

import java.util.concurrent.CopyOnWriteArrayList

class EmotionExpertListActivity : BaseActivity() {
    private var communityAdapter: NewHomeFragmentRecyclerViewAdapterA? = null

    /**
     * Handed to the adapter when it is built and only changed in place with clear and addAll,
     * never reassigned, so the adapter and this class always see the same items.
     */
    private val communityDataList: MutableList<MultiItemEntity> = CopyOnWriteArrayList()
    /**
     * Zero-based page index sent to the server. onLoadMoreData raises it before the request, and a
     * failed load-more or an empty response steps it back.
     */
    private var currentPageNum = 0
    private var page_size = 20

    private var expertType = 0
    private var typeName = ""

    private fun getIntentInfo() {
        // Falls back to 0 when the extra is absent.
        expertType = intent.getIntExtra(EXPERT_TYPE_KEY, 0)
        // A missing extra gives a null String, which toString turns into the literal text "null"
        // shown in the title.
        typeName = intent.getStringExtra(TYPE_NAME_KEY).toString()
    }

    private fun getRecommendTalentByType(isRefresh: Boolean) {
        // The expert type is sent as its decimal string, for example 3 becomes "3".
        HttpUtils.getRecommendTalkTalentList(true, currentPageNum, page_size, expertType.toString(), object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                // Views may only be touched on the main thread, so the cast list is handed over
                // through runOnUiThread.
                runOnUiThread { requestCommunityDataSuccess(obj as MutableList<RecommendTalentListBean.DataBean>, isRefresh) }
            }

            override fun onFail() {
                runOnUiThread {
                    endFailedRequest(isRefresh)
                    findViewById<MultipleStatusView>(R.id.communityStatusView)?.showError()
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    endFailedRequest(isRefresh)
                    // Stored user data is cleared first; the no-network view shown next has a
                    // retry button that launches login in initMultipleStatusView.
                    Global.clearUserData(this@EmotionExpertListActivity)
                    findViewById<MultipleStatusView>(R.id.communityStatusView)?.showNoNetwork()
                }
            }
        })
    }

    /**
     * Ends whichever gesture started the request. For a load-more it also undoes the page
     * increment: if page 3 was requested and failed, the counter returns to 2 so the next
     * load-more asks for page 3 again.
     */
    private fun endFailedRequest(isRefresh: Boolean) {
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            currentPageNum--
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    private fun initCommunityRecyclerView() {
        communityAdapter = NewHomeFragmentRecyclerViewAdapterA(communityDataList)
        communityAdapter?.setOnCLickChildItemListener { viewId, data ->
            if (Global.isFastClick(500)) {
                return@setOnCLickChildItemListener
            }
            when (viewId) {
                R.id.rl_root_community -> {
                    val item = data
                    if (item is CommunityResponseBean.DataBean) {
                        val realItem = item as CommunityResponseBean.DataBean
                        // Routes by item_type: 1 or 19 opens the community detail, 2 dice, 7 or 8
                        // astro, 16 palm and 23 public order; any other type only shows an error
                        // toast.
                        if (realItem.item_type == 1 || realItem.item_type == 19) {
                            CommunityDetailActivity.start(this, realItem.order_id)
                        } else if (realItem.item_type == 2) {
                            DiceCommunityDetailActivity.start(this, realItem.order_id)
                        } else if (realItem.item_type == 8 || realItem.item_type == 7) {
                            AstroCommunityDetailActivity.start(this, realItem.order_id)
                        } else if (realItem.item_type == 16) {
                            PalmCommunityDetailActivity.start(this, realItem.order_id)
                        } else if (realItem.item_type == 23) {
                            PublicOrderDetailActivity.start(this, realItem.order_id)
                        } else {
                            Toast.makeText(this, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (item is ConsultResponseBean.DataBean.AnsweringBean) {
                        val answerBean = item as ConsultResponseBean.AnswerBean
                        // Only order types that AnswerDetailsManager recognises are opened; others
                        // show the same error toast.
                        if (AnswerDetailsManager.checkIsOrderType(answerBean.item_type)) {
                            AnswerDetailsManager.jumpSpecifyTypeActivity(this, answerBean.item_type, answerBean.order_id)
                        } else {
                            Toast.makeText(this, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT).show()
                        }
                    } else if (item is ConsultResponseBean.DataBean.CompletedBean) {
                        val answerBean = item as ConsultResponseBean.AnswerBean
                        if (AnswerDetailsManager.checkIsOrderType(answerBean.item_type)) {
                            AnswerDetailsManager.jumpSpecifyTypeActivity(this,
                                answerBean.item_type,
                                answerBean.order_id)
                        } else {
                            Toast.makeText(this, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                R.id.rl_root_consult -> {
                    val myConsultationBean = data as MyConsultationBean
                    //跳转到详情页面去
                    if (AnswerDetailsManager.checkIsOrderType(myConsultationBean.item_type)) {
                        // Consultation rows are opened by question_id, whereas community rows use
                        // order_id.
                        AnswerDetailsManager.jumpSpecifyTypeActivity(this, myConsultationBean.item_type, myConsultationBean.question_id)
                    } else {
                        Toast.makeText(this, "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.tv_tarotistPact -> {
                    startActivity(Intent(this@EmotionExpertListActivity, TarotistPactActivity::class.java))
                }
                R.id.rl_user_info -> {
                    // Profile and voice-call taps assume the row holds a
                    // RecommendTalentListBean.DataBean; the cast throws for any other item type.
                    val dataBean = data as RecommendTalentListBean.DataBean
                    ExpertDetailActivity.launch(
                        this,
                        dataBean.expert_id,
                        dataBean.expert_avatar,
                        1,
                        0
                    )
                }
                R.id.btn_connect_voice -> {
                    val dataBean = data as RecommendTalentListBean.DataBean
                    VoiceChatManager.expertVoiceProcess(this, dataBean.expert_id, dataBean.expert_avatar, 1)
                }
            }
        }
        // The list uses CatchExceptionLayoutManager as its layout manager.
        findViewById<RecyclerView>(R.id.communityRecyclerView).layoutManager = CatchExceptionLayoutManager(this)
        findViewById<RecyclerView>(R.id.communityRecyclerView).adapter = communityAdapter
    }

    private fun initSmartRefreshLayout() {
        // Content is blocked while a refresh runs, and auto load-more fires a load when scrolling
        // reaches the end of the list.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            onRefreshData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            onLoadMoreData()
        }
    }

    private fun onLoadMoreData() {
        currentPageNum++
        getRecommendTalentByType(false)
    }

    private fun onRefreshData() {
        currentPageNum = 0
        // The loading view is shown for every refresh, including pull-to-refresh and the one run
        // from onResume.
        findViewById<MultipleStatusView>(R.id.communityStatusView).showLoading()
        getRecommendTalentByType(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        getIntentInfo()
        findViewById<TitleBar>(R.id.title_bar).getCenterTx().text = typeName
        initSmartRefreshLayout()
        initMultipleStatusView()
        initCommunityRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Each return to this screen reloads from page 0, and the refresh clears any pages loaded
        // before.
        onRefreshData()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun requestCommunityDataSuccess(resp: List<RecommendTalentListBean.DataBean>, isRefresh: Boolean) {
        findViewById<MultipleStatusView>(R.id.communityStatusView).showContent()
        // An empty page steps the counter back, clamped at 0. Example: a load-more moves it from 1
        // to 2 and gets nothing, so it drops back to 1 and the next load-more asks for page 2
        // again; an empty refresh goes from 0 to -1 and is clamped back to 0.
        if (resp.isEmpty()) {
            currentPageNum--
            if (currentPageNum < 0) {
                currentPageNum = 0
            }
        }
        // Clearing happens only on refresh, so a load-more appends after the items already shown.
        if (isRefresh) {
            communityDataList.clear()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        communityDataList.addAll(resp)
        // showContent ran first, so this switches the view to the empty state only when nothing at
        // all is loaded, not just when the latest page is empty.
        if (communityDataList.isEmpty()) {
            findViewById<MultipleStatusView>(R.id.communityStatusView).showEmpty()
        }
        // Rebinds the whole list after each response; the annotation only silences the lint
        // warning for this call.
        findViewById<RecyclerView>(R.id.communityRecyclerView).adapter!!.notifyDataSetChanged()
    }

    private fun initMultipleStatusView() {
        findViewById<MultipleStatusView>(R.id.communityStatusView).setOnRetryClickListener(View.OnClickListener { v: View ->
            if (Global.isFastClick(500)) {
                return@OnClickListener
            }
            when (v.id) {
                R.id.error_retry_view -> {
                    onRefreshData()
                }
                R.id.no_network_retry_view -> {
                    // Opens login with a LoginParamsBean built by its default constructor and
                    // serialised to JSON.
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    /**
     * Left empty because loading is driven by onResume and the refresh listeners.
     */
    override fun initData() {

    }

    override fun getContentView(): Int {
        return R.layout.activity_expert_list_by_type
    }

    override fun onClick(v: View?) {
    }

    companion object {
        /**
         * Class simple name, used as a tag.
         */
        val TAG = EmotionExpertListActivity::class.java.simpleName
        val EXPERT_TYPE_KEY = "EXPERT_TYPE_KEY"
        val TYPE_NAME_KEY = "TYPE_NAME_KEY"

        /**
         * The extras are written under the same keys getIntentInfo reads. If context is null,
         * nothing is started.
         */
        fun launch(context: Context?, expertType: Int?, typeName: String?) {
            val intent = Intent(context, EmotionExpertListActivity::class.java)
            intent.putExtra(EXPERT_TYPE_KEY, expertType)
            intent.putExtra(TYPE_NAME_KEY, typeName)
            context?.startActivity(intent)
        }
    }
}
