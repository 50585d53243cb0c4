/*
 * Shows the reward ranking for one expert, whose id comes from the launch intent. initView reads
 * that id, sets up the status view and the list, and every onResume then fetches the ranking
 * through HttpUtils. HttpUtils callbacks switch to the UI thread, refill the list that the adapter
 * shares, and switch multiple_status_view between loading, content, empty, error and no-network
 * states.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.reward.RewardRankingAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.reward.RewardRankingBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_reward_ranking.*

class RewardRankingActivity : BaseActivity() {
    var expert_id :String ? = null
    var adapter :RewardRankingAdapter? = null
    // The adapter keeps a reference to this same list, so it is cleared and refilled in place,
    // never replaced.
    var  dataList :ArrayList<RewardRankingBean.DataBean> = ArrayList<RewardRankingBean.DataBean>()
    companion object {
        val TAG = RewardRankingActivity::class.java.simpleName
        const val EXPERT_ID_KEY = "EXPERT_ID_KEY"
        fun launch(
            context: Context,
            expert_id: String?
        ) {
            val intent = Intent(context, RewardRankingActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            // The id is also stored under the analytics key, but this screen reads back only
            // EXPERT_ID_KEY.
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY,expert_id)
            context.startActivity(intent)
        }
    }
    fun getRankingData(){
        multiple_status_view.showLoading()
        HttpUtils.getRewardRankingRequest(expert_id,object:HttpUtils.HttpCallback{
            override fun onFail() {
                runOnUiThread {
                    multiple_status_view.showError()
                }
            }
            // An expired login shows the no-network view, whose retry button leads to login (see
            // initMultipleStatusView).
            override fun onLoginExpired() {
                runOnUiThread {
                    multiple_status_view.showNoNetwork()
                }
            }
            override fun onSuccess(`object`: Any?) {
                runOnUiThread {
                    dataList.clear()
                     `object` as ArrayList<RewardRankingBean.DataBean>
                    multiple_status_view.showContent()
                    // With 0 items, showContent is followed at once by showEmpty, so the empty
                    // view is what remains.
                    if ( `object`.size ==0){
                        multiple_status_view.showEmpty()
                    }
                    dataList.addAll( `object`)
                    // This needs initRecyclerView to have run first, which initView ensures before
                    // the first onResume fetch.
                    adapter!!.notifyDataSetChanged()
                }
            }
        })

    }

    fun initRecyclerView(){
        adapter = RewardRankingAdapter(dataList)
        val layoutManager = LinearLayoutManager(this)
        ranking_recyclerView.layoutManager = layoutManager
        ranking_recyclerView.adapter = adapter
    }
    override fun getContentView(): Int {
        return R.layout.activity_reward_ranking
    }

    override fun initView(savedInstanceState: Bundle?) {
        getIntentInfo()
        initMultipleStatusView()
        initRecyclerView()
    }

    override fun onClick(v: View?) {
        Global.isFastClick(500L)
    }

    // The list is fetched again on every resume, so coming back from login or another screen
    // reloads the ranking.
    override fun onResume() {
        super.onResume()
        getRankingData()
    }
    override fun initData() {

    }

    private fun getIntentInfo() {
        var intent = intent
        this.expert_id = intent.getStringExtra(EXPERT_ID_KEY)
    }

    private fun initMultipleStatusView() {
        multiple_status_view.setOnRetryClickListener {
            // Taps for which Global.isFastClick(500L) returns true are ignored. Error retry
            // refetches the data, and no-network retry opens login.
            if (!Global.isFastClick(500L)) {
                when (it.id) {
                    R.id.error_retry_view -> getRankingData()
                    R.id.no_network_retry_view -> LoginActivity.launch(this,  Gson().toJson(LoginParamsBean()))
                }
            }
        }

    }

}
