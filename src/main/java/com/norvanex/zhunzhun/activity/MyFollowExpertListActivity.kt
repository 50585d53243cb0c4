/*
 * Shows the signed-in user's followed experts in a RecyclerView and switches a multi-status view
 * between loading, content, empty, error and no-network states. Each onResume reloads the list
 * when the user is logged in, and the retry buttons either reload or open the login screen. A
 * request comes back through HttpUtils callbacks, which fill the list the adapter shares and then
 * reset a flag that blocks overlapping requests.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.MyFollowExpertListAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetFollowExpertListBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_my_follow_expert_list.*

class MyFollowExpertListActivity : BaseActivity() {
    companion object {
        val TAG: String = MyFollowExpertListActivity::class.java.simpleName
        fun launch(context: Context) {
            context.startActivity(Intent(context, MyFollowExpertListActivity::class.java))
        }
    }

    // The adapter gets this same list instance, so refilling it and calling notifyDataSetChanged
    // is what refreshes the rows.
    private val myFollowExpertList = ArrayList<GetFollowExpertListBeanResp.DataBean>()
    private var adapter: MyFollowExpertListAdapter? = null

    override fun getContentView(): Int = R.layout.activity_my_follow_expert_list

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener()
        initRecyclerView()
        initMultiStatusView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the list is fetched again after coming back from
        // another activity.
        if (Global.isLogin(this)) {
            getMyFollowExpertList()
        } else {
            // The no-network state stands for "not logged in" here; its retry button leads to
            // login.
            mMultiStatusView.showNoNetwork()
        }
    }

    override fun onClick(v: View?) {}

    private fun setOnClickListener() {
        title_bar.getBackImage().setOnClickListener {
            // The tap only finishes the activity when Global.isFastClick(800L) returns false.
            if (!Global.isFastClick(800L)) {
                finish()
            }
        }
    }

    private fun initMultiStatusView() {
        mMultiStatusView.setOnRetryClickListener {
            if (!Global.isFastClick(800L)){
                // The retry view reports which inner view was tapped, and its id picks between
                // reloading and going to login.
                when (it.id) {
                    R.id.error_retry_view -> {
                        if(Global.isLogin(this)){
                            getMyFollowExpertList()
                        }
                    }
                    R.id.no_network_retry_view -> {
                        // Login is opened with a default LoginParamsBean serialized to JSON by
                        // Gson.
                        LoginActivity.launch(
                            this, Gson().toJson(LoginParamsBean())
                        )
                    }
                }
            }
        }
    }

    // 0 means idle and 1 means a request is in flight; every callback sets it back to 0 so a later
    // call can fetch again.
    private var STATE_GET_FOLLOW_EXPERT_LIST = 0
    private fun getMyFollowExpertList() {
        // Checked again here because the retry path and onResume both call in, and an expired
        // session must not start a request.
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            mMultiStatusView.showNoNetwork()
            STATE_GET_FOLLOW_EXPERT_LIST = 0
            return
        }

        // A second call while a request is pending, such as onResume followed quickly by a retry
        // tap, does nothing.
        if (STATE_GET_FOLLOW_EXPERT_LIST == 0) {
            STATE_GET_FOLLOW_EXPERT_LIST = 1
            mMultiStatusView.showLoading()
            HttpUtils.getFollowExpertList(this, object : HttpUtils.HttpCallback {
                override fun onSuccess(baseResponse: Any?) {
                    val getGuestListBeanResp = baseResponse as GetFollowExpertListBeanResp
                    // An empty response shows the empty state and leaves the list as it is.
                    if (getGuestListBeanResp.data.isEmpty()) {
                        mMultiStatusView.showEmpty()
                    } else {
                        // Clearing before addAll replaces the old items instead of appending to
                        // them, so two loads of 3 experts show 3 rows, not 6.
                        myFollowExpertList.clear()
                        myFollowExpertList.addAll(getGuestListBeanResp.data)
                        adapter?.notifyDataSetChanged()
                        mMultiStatusView.showContent()
                    }
                    STATE_GET_FOLLOW_EXPERT_LIST = 0
                }

                override fun onLoginExpired() {
                    mMultiStatusView.showNoNetwork()
                    STATE_GET_FOLLOW_EXPERT_LIST = 0
                }

                override fun onFail() {
                    mMultiStatusView.showError()
                    STATE_GET_FOLLOW_EXPERT_LIST = 0
                }
            })
        }
    }

    private fun initRecyclerView() {
        // Built before any response can arrive; until then adapter is null and the ?. call skips
        // the notify.
        adapter = MyFollowExpertListAdapter(myFollowExpertList)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }
}
