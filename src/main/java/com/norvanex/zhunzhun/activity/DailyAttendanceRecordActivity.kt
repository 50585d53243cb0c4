/*
 * Shows the logged-in user's reward records in a single list that is replaced on each successful
 * fetch. onResume fetches when the user is logged in and otherwise shows the no-network state,
 * whose retry opens login. A state flag allows only one getRewardRecordList request at a time.
 * Every callback clears that flag on the UI thread, and the logged-out branch clears it as well.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.DailyAttendanceRecordRecyclerAdapter
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.RewardRecordBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_daily_attendance_record.*

class DailyAttendanceRecordActivity : AppCompatActivity() {
    private var adapter:DailyAttendanceRecordRecyclerAdapter?=null
    val TAG = "Tarot-Android"
    // The adapter holds this same list, so results are cleared and added in place rather than
    // assigned.
    private var dataBeanList = ArrayList<RewardRecordBean.DataBean>()

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context,DailyAttendanceRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_attendance_record)
        TitleBar.back(this)
        StatusBarUtils.setImmersiveStatusBar(this)
        initRecyclerView()
        initMultiStatusView()
    }

    private fun initRecyclerView(){
        adapter = DailyAttendanceRecordRecyclerAdapter(dataBeanList)
        mRecyclerView.layoutManager=LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        if (Global.isLogin(this)) {
            getRewardRecordList()
        } else {// 去登录
            // The no-network view stands for "not logged in" on this screen. Its retry opens
            // LoginActivity.
            mMultiStatusView.showNoNetwork()
        }
    }

    // 0 means idle and 1 means a request is running. A call made while the flag is 1 does nothing,
    // so overlapping resumes or retries send a single request.
    private var STATE_GET_DAILY_ATTENDANCE_RECORD = 0
    private fun getRewardRecordList(){
        // Login is checked again here because the retry path also reaches this method.
        if (Global.isLogin(Global.getContext())) {
            if (STATE_GET_DAILY_ATTENDANCE_RECORD == 0) {
                STATE_GET_DAILY_ATTENDANCE_RECORD = 1
                mMultiStatusView.showLoading()
                HttpUtils.getRewardRecordList(object : HttpUtils.HttpCallback {
                    override fun onFail() {
                        if (!isDestroyed && !isFinishing) {
                            runOnUiThread {
                                mMultiStatusView.showError()
                                STATE_GET_DAILY_ATTENDANCE_RECORD = 0
                            }
                        }
                    }

                    override fun onLoginExpired() {
                        if (!isDestroyed && !isFinishing) {
                            runOnUiThread {
                                mMultiStatusView.showNoNetwork()
                                STATE_GET_DAILY_ATTENDANCE_RECORD = 0
                            }
                        }
                    }

                    override fun onSuccess(o: Any?) {
                        if (!isDestroyed && !isFinishing) {
                            runOnUiThread {
                                // An empty result shows the empty state and leaves any earlier
                                // rows in dataBeanList untouched. A non-empty result replaces all
                                // rows.
                                val rewardRecordList = o as ArrayList<RewardRecordBean.DataBean>
                                if (rewardRecordList.isEmpty()) {
                                    mMultiStatusView.showEmpty()
                                } else {
                                    dataBeanList.clear()
                                    dataBeanList.addAll(rewardRecordList)
                                    adapter?.notifyDataSetChanged()
                                    mMultiStatusView.showContent()
                                }
                                // The flag is cleared only inside the isDestroyed/isFinishing
                                // guard, after the list and status view have been updated.
                                STATE_GET_DAILY_ATTENDANCE_RECORD = 0
                            }
                        }
                    }
                })
            }
        } else {
            // The logged-out branch shows a login-expired toast and the no-network state, and
            // clears the flag.
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            mMultiStatusView.showNoNetwork()
            STATE_GET_DAILY_ATTENDANCE_RECORD = 0
        }
    }

    private fun initMultiStatusView() {
        mMultiStatusView.setOnRetryClickListener {
            // Retry taps within 800 ms are ignored. The error retry fetches only when the user is
            // logged in, so it does nothing otherwise.
            if (!Global.isFastClick(800)) {
                when (it.id) {
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                    R.id.error_retry_view -> {
                        if (Global.isLogin(this)) { //判断是否登录
                            getRewardRecordList()
                        }
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Passes each new intent to the push tracking helper, matching the call made in onCreate.
        TAPushTrackHelper.onNewIntent(this, intent);
    }
}
