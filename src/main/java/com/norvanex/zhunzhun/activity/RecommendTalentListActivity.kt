/*
 * Shows a server-supplied list of recommended experts and routes taps on each row to detail,
 * voice, chat or follow actions. initRecyclerView builds the adapter over dataBeanList, and the
 * fetch later clears and refills that same list in place. onResume refetches on every return to
 * the screen. A follow tap shows a loading dialog, calls the follow endpoint, updates the tapped
 * row's views and then refetches. The ?. calls on adapter do nothing until initRecyclerView has
 * assigned it.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.adapter.RecommendTalentListActivityAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class RecommendTalentListActivity : BaseActivity() {

    private val TAG = RecommendTalentListActivity::class.java.simpleName
    var adapter: RecommendTalentListActivityAdapter? = null
    /**
     * The adapter holds this same list object, so it sees in-place changes made by
     * getRecommendTestTalentListData.
     */
    var dataBeanList = ArrayList<RecommendTalentListBean.DataBean>()
    /**
     * Only read here, to choose the failure toast text in followExpert.
     */
    var hadFollow: Boolean = false

    companion object {
        fun launch(context: Context?) {
            // Starts the screen with no extras.
            val intent = Intent(context, RecommendTalentListActivity::class.java)
            context?.startActivity(intent)
        }
    }

    private fun initRecyclerView() {
        adapter = RecommendTalentListActivityAdapter(dataBeanList)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.talent_recycler_view_test).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.talent_recycler_view_test).adapter = adapter
        adapter?.setClickCallback(object : RecommendTalentListActivityAdapter.OnClickCallback {
            override fun clickItem(
                type: Int,
                expert_id: String?,
                expert_avatar: String?,
                expert_name: String?,
                chat_price: Int?,
                chat_open: Int,
                iv_follow: ImageView,
                tv_follow: TextView
            ) {
                // When Global.isFastClick(1500) returns true, the handler ends, so no action runs
                // for that tap.
                if (Global.isFastClick(1500)) return
                // Any type other than 0 to 3 falls through with no action.
                when (type) {
                    0 -> {
                        //详情
                        ExpertDetailActivity.launch(
                            this@RecommendTalentListActivity,
                            expert_id,
                            expert_avatar,
                            1,
                            0
                        )
                    }
                    1 -> {
                        //语音
                        VoiceChatManager.expertVoiceProcess(
                            this@RecommendTalentListActivity,
                            expert_id,
                            expert_avatar,
                            chat_open
                        )
                    }
                    2 -> {
                        //聊天
                        if (Global.isLogin(this@RecommendTalentListActivity)) {
                            ChatActivity.launch(
                                this@RecommendTalentListActivity,
                                expert_id,
                                expert_avatar
                            )
                        } else {
                            AbScreenUtils.showToast(
                                this@RecommendTalentListActivity,
                                "登录信息过期，请重新登录!"
                            )
                        }
                    }
                    3 -> {
                        //关注
                        followExpert(expert_id, iv_follow, tv_follow)
                    }
                }
            }
        })
    }


    /**
     * The tapped row's own views are passed in, so the success path can restyle that row directly.
     */
    fun followExpert(expertId: String?, iv_follow: ImageView, tv_follow: TextView) {
        DialogUtils.showLoadingDialog(this)
        HttpUtils.getFollowInfo(this, expertId, 1, object : HttpUtils.HttpCallback {
            override fun onSuccess(t: Any?) {
                // The row is restyled first. notifyDataSetChanged then redraws from the list as it
                // stands, and the refetch notifies again in its own callback.
                iv_follow.setImageResource(R.drawable.gr_icon_yiguanzhu)
                tv_follow.text = "已关注"
                DialogUtils.dismissLoadingDialog()
                getRecommendTestTalentListData()
                adapter?.notifyDataSetChanged()
            }

            // Each of the three callbacks dismisses the loading dialog, so none of these outcomes
            // leaves it open.
            override fun onLoginExpired() {
                Global.clearUserData(this@RecommendTalentListActivity)
                AbScreenUtils.showToast(this@RecommendTalentListActivity, "登录过期，请重新登录！")
                DialogUtils.dismissLoadingDialog()
            }

            override fun onFail() {
                // A false hadFollow gives the follow-failed text, and a true one gives the
                // unfollow-failed text.
                Toast.makeText(
                    this@RecommendTalentListActivity,
                    if (hadFollow) "取消关注失败，请稍后重试！" else "关注失败，请稍后重试！",
                    Toast.LENGTH_SHORT
                ).show()
                DialogUtils.dismissLoadingDialog()
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
        initRecyclerView()
    }

    override fun initData() {
    }

    /**
     * The list is refetched every time the screen resumes, including its first display, so it is
     * reloaded after returning from the screens opened from its rows.
     */
    override fun onResume() {
        super.onResume()
        getRecommendTestTalentListData()
    }

    override fun getContentView(): Int {
        return R.layout.activity_recommend_talent_list
    }

    /**
     * Only forwards the view to Sensors analytics click tracking and triggers no navigation.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun getRecommendTestTalentListData() {
        // The empty onLoginExpired and onFail leave the current rows on screen unchanged.
        HttpUtils.getRecommendTalentList(false, 0, 10000, 0, "", null, object : HttpUtils.HttpCallback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(t: Any?) {
                // The shared list is mutated on the UI thread, where the RecyclerView reads it.
                runOnUiThread {
                    dataBeanList?.clear()
                    val check_expert_list =
                        (t as RecommendTalentListBean.RecommendTalentDataBean).expert_list
                    // The adapter is handed the same, now empty, list object, so the addAll below
                    // fills what it holds. For example, a response with 5 experts means the list
                    // is cleared, 5 rows are added and the adapter is notified once.
                    adapter?.setNewData(dataBeanList)
                    // A response without expert_list leaves the list empty.
                    check_expert_list?.let { dataBeanList?.addAll(it) }
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onLoginExpired() {

            }

            override fun onFail() {

            }
        })
    }
}
