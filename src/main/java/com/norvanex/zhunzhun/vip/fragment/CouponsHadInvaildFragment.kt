/*
 * Lists the user's QUESTION resources with status 2 in a RecyclerView, with a multi-status view
 * that switches between content, empty, error and login states. Each onResume sends the request
 * again through HttpUtils, so the list refreshes whenever the fragment comes back to the
 * foreground. The adapter is created over couponsList, and the success callback then clears and
 * refills that same list and calls notifyDataSetChanged. Every HTTP callback goes through
 * Global.whenActivityEnable before it touches binding. The status view's retry buttons either
 * repeat the request or open the login screen, matching the error path and the login-expired path.
 */
package com.norvanex.zhunzhun.vip.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.databinding.FragmentCouponsAskBinding
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.vip.adapter.FragmentCouponsAskAdapter
import com.norvanex.zhunzhun.vip.bean.GetUserKindsResourceBean.DataBean
import org.json.JSONObject

class CouponsHadInvaildFragment : Fragment() {

    lateinit var rootView: View
    lateinit var adapter: FragmentCouponsAskAdapter
    /**
     * This list is passed to the adapter when the adapter is created, and afterwards it is only
     * cleared and refilled, never reassigned.
     */
    var couponsList = mutableListOf<DataBean>()
    lateinit var binding: FragmentCouponsAskBinding

    companion object {
        var TAG = "CouponsHadInvaildFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_coupons_ask, container, false)
        // The generic inflated binding is cast to the concrete layout binding and stored in the
        // field that every later method reads.
        this.binding = binding as FragmentCouponsAskBinding
        rootView = this.binding.root
        initRecyclerView()
        initMultiStatusView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Status 2 is requested both for the first load and each time the fragment resumes.
        getUserKindsResource(2)
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = FragmentCouponsAskAdapter(couponsList, requireActivity())
        adapter.setOnClickItemListener(object : FragmentCouponsAskAdapter.OnClickItemListener {
            override fun on_click(position: Int, getMy: DataBean) {
                if (Global.isFastClick(200)) {
                    return
                }
            }
        })
        binding.recyclerView.adapter = adapter
    }

    private fun initMultiStatusView() {
        binding.statusView.setOnRetryClickListener { v ->
            if (Global.isFastClick(800)) {
                return@setOnRetryClickListener
            }
            when (v.id) {
                R.id.error_retry_view -> {
                    Log.i(TAG, "-----CouponsUnuseFragment-----onClick-----点击了网络错误，请刷新-----")
                    getUserKindsResource(2)
                }
                // onLoginExpired shows this view, so its button leads to login instead of
                // repeating the request.
                R.id.no_network_retry_view -> {
                    Log.i(TAG, "-----CouponsUnuseFragment-----onClick-----点击了 multipleStatusView 的去登录-----")
                    LoginActivity.launch(activity as Activity?, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    fun getUserKindsResource(resource_status: Int) {
        HttpUtils.getUserKindsResourceRequest(arrayOf("QUESTION"), resource_status, JSONObject(), object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // Results reach the views only after being posted to the activity's UI thread. If
                // the fragment has no activity at that moment, the result is dropped.
                activity?.runOnUiThread(Runnable {
                    Global.whenActivityEnable(this@CouponsHadInvaildFragment, activity, true, object : OnActivityEnable {
                        override fun callback() {
                            val getData = data as MutableList<DataBean>
                            if (getData.isEmpty()) {
                                binding.statusView.showEmpty()
                            } else {
                                for (i in 0 until getData.size) {
                                    // Each item is stamped with the status the request used, so
                                    // every item on this screen ends up with type 2.
                                    getData[i].type = resource_status
                                }
                                couponsList.clear()
                                couponsList.addAll(getData)
                                adapter.notifyDataSetChanged()
                                binding.statusView.showContent()
                            }
                        }
                    })
                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(this@CouponsHadInvaildFragment, activity, true, object : OnActivityEnable {
                    override fun callback() {
                        // Stored user data is cleared first, and then the no-network view is
                        // shown, whose retry button opens the login screen.
                        Global.clearUserData(activity as Context?)
                        binding.statusView.showNoNetwork()
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(this@CouponsHadInvaildFragment, activity, true, object : OnActivityEnable {
                    override fun callback() {
                        // This shows the error state, whose retry button calls
                        // getUserKindsResource(2) again.
                        binding.statusView.showError()
                    }
                })
            }
        })
    }
}
