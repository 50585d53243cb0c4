/*
 * Shows the user's duration-claim records in a list inside a multi-state view, and fetches them
 * again from HttpUtils each time the screen resumes. The adapter is built once over dataBeanList.
 * Each successful fetch clears and refills that same list on the UI thread and then notifies the
 * adapter. A failed request shows the error state, while being logged out or having the login
 * expire shows the no-network state. The retry listener turns the error state into a refetch and
 * the no-network state into the login screen.
 */
package com.norvanex.zhunzhun.activity.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.VoiceTimeReceiveDetailAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.VoiceTimeRecordDetailBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_voice_time_receive_record.*

/**
 * @Class:VoiceTimeReceiveDetailActivity
 * @Package com.norvanex.zhunzhun.activity.voice
 * @Description: 时长领取记录
 */
class VoiceTimeReceiveDetailActivity : BaseActivity() {

    companion object {
        val TAG: String = VoiceTimeReceiveDetailActivity::class.java.simpleName
        fun launch(context: Context) {
            val intent = Intent(context, VoiceTimeReceiveDetailActivity::class.java)
            context.startActivity(intent)
        }
    }


    // Stays null until initRecyclerView runs from initView; the safe call in onSuccess skips the
    // refresh if a response arrives before that.
    var adapter: VoiceTimeReceiveDetailAdapter? = null
    // The adapter holds this exact list, so it is only changed in place (clear and addAll) and
    // never reassigned.
    var dataBeanList: ArrayList<VoiceTimeRecordDetailBean.DataBean> = ArrayList()

    private fun getUserRechargeRewardData() {
        // When not logged in, no request is sent and the no-network state is shown; that state's
        // retry button leads to the login screen.
        if (!Global.isLogin(Global.getContext())) {
            multiple_status_view.showNoNetwork()
            return
        }

        HttpUtils.getUserRechargeRewardRequest(
            0,
            100,
            object : HttpUtils.HttpCallback {
                override fun onFail() {
                    runOnUiThread {
                        AbScreenUtils.showToast(this@VoiceTimeReceiveDetailActivity, "获取时长领取记录失败~")
                        multiple_status_view.showError()
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        multiple_status_view.showNoNetwork()
                    }
                }

                override fun onSuccess(any: Any?) {
                    runOnUiThread {
                        val timeBeans = any as ArrayList<VoiceTimeRecordDetailBean.DataBean>
                        // Content is shown first and then replaced by the empty state when zero
                        // records arrive; the list is still cleared below, so no stale rows remain
                        // behind it.
                        multiple_status_view.showContent()
                        //没有数据时显示空界面
                        if (timeBeans.size == 0) {
                            multiple_status_view.showEmpty()
                        }
                        timeBeans.toString()
                        dataBeanList.clear()
                        dataBeanList.addAll(timeBeans)
                        adapter?.notifyDataSetChanged()
                        dataBeanList.toString()


                    }
                }

            }
        )
    }


    fun initRecyclerView() {
        adapter = VoiceTimeReceiveDetailAdapter(dataBeanList)
        val manager = LinearLayoutManager(this)
        record_time_recyclerView.layoutManager = manager
        record_time_recyclerView.adapter = adapter
    }

    override fun getContentView(): Int {
        return R.layout.activity_voice_time_receive_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The layout is set before the two helpers below because both read synthetic views from
        // it.
        setContentView(R.layout.activity_voice_time_receive_record)

        initMultiStatusView()
        initRecyclerView()

    }

    override fun initData() {

    }

    override fun onClick(view: View?) {
        Global.isFastClick(800L)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here reloads the records every time the screen returns to the foreground, for
        // example after coming back from LoginActivity.
        getUserRechargeRewardData()
    }


    fun initMultiStatusView() {

        //状态重试事件
        multiple_status_view.setOnRetryClickListener {
            if (!Global.isFastClick(800L)) {
                when (it.id) {

                    R.id.error_retry_view -> {
                        if (Global.isLogin(this)) {
                            getUserRechargeRewardData()
                        }
                    }
                    R.id.no_network_retry_view -> {

                        // Opens the login screen with a default LoginParamsBean serialized to JSON
                        // by Gson.
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))


                    }
                }
            }

        }

    }


}
