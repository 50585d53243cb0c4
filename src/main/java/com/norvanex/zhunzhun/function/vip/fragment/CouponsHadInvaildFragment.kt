/*
 * Lists the user's coupons of resource status 2 and reloads them from the server each time the
 * fragment resumes. The request asks for four resource kinds; on success it stamps each item with
 * the requested status and refills the list the adapter already holds, then switches the status
 * view to content. Failures show the error view, whose retry repeats the request. An expired login
 * clears user data and shows the no-network view, whose retry opens the login screen. Each
 * callback's UI work is routed through Global.whenActivityEnable.
 */
package com.norvanex.zhunzhun.function.vip.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.databinding.FragmentCouponsAskBinding
import com.norvanex.zhunzhun.function.h5NewUser.CouponInstructionsActivity
import com.norvanex.zhunzhun.function.vip.adapter.FragmentCouponsAskAdapter
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import org.json.JSONObject

class CouponsHadInvaildFragment : Fragment() {

    lateinit var binding: FragmentCouponsAskBinding
    lateinit var rootView: View
    lateinit var adapter: FragmentCouponsAskAdapter
    /**
     * This same list object is passed to the adapter, so it is changed in place rather than
     * replaced.
     */
    var couponsList: MutableList<GetUserKindsResourceBean.DataBean> = mutableListOf()

    companion object {
        var TAG = "CouponsHadInvaildFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupons_ask, container, false)
        rootView = binding.root
        initRecyclerView()
        initMultiStatusView()
        return rootView
    }

    private fun initRecyclerView() {

        val manager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = manager

        adapter = FragmentCouponsAskAdapter(couponsList, requireActivity())
        binding.recyclerView.adapter = adapter

        adapter.addChildClickViewIds(R.id.tv_use)
        // The tapped coupon's intro_key and coupon_des are passed to CouponInstructionsActivity.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val itemDatabean = couponsList[position]
            when (view.id) {
                R.id.tv_use -> {
                    CouponInstructionsActivity.launch(
                        activity,
                        itemDatabean.intro_key,
                        itemDatabean.coupon_des
                    )
                }
            }
        }
    }


    fun getUserKindsResource(resourceStatus: Int) {

        // Resource kinds requested together in a single call; resourceStatus narrows the result
        // further.
        val status = arrayOf("QUESTION", "CASH", "REPORT", "CHAT_DISCOUNT")
        HttpUtils.getUserKindsResourceRequest(status, resourceStatus, JSONObject(), null, object :
            HttpUtils.HttpCallback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: Any?) {
                // The success handler posts its UI changes onto the main thread.
                activity?.runOnUiThread {

                    Global.whenActivityEnable(this@CouponsHadInvaildFragment, activity, true, object : OnActivityEnable {
                        override fun callback() {
                            // Every item has its type overwritten with the requested status before
                            // display.
                            val list = data as MutableList<GetUserKindsResourceBean.DataBean>
                            // An empty result shows the empty view and leaves couponsList
                            // untouched.
                            if (list.isEmpty()) {
                                binding.statusView.showEmpty()
                            } else {
                                for (index in 0 until list.size) {
                                    list[index].type = resourceStatus
                                }
                                // Clearing and refilling the shared list, then notifying, keeps
                                // the adapter's reference valid.
                                couponsList.clear()
                                couponsList.addAll(list)
                                adapter.notifyDataSetChanged()
                                binding.statusView.showContent()
                            }
                        }
                    })
                }
            }

            override fun onFail() {
                Global.whenActivityEnable(this@CouponsHadInvaildFragment, activity, true, object : OnActivityEnable {
                    override fun callback() {
                        binding.statusView.showError()
                    }
                })
            }

            // After user data is cleared, the no-network view is shown so its retry button leads
            // to login.
            override fun onLoginExpired() {

                Global.whenActivityEnable(this@CouponsHadInvaildFragment, activity, true, object : OnActivityEnable {
                    override fun callback() {
                        Global.clearUserData(activity)
                        binding.statusView.showNoNetwork()
                    }
                })
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from another screen.
        getUserKindsResource(2)
    }

    private fun initMultiStatusView() {
        // Clicks closer together than 800 ms are ignored; the clicked view's id picks between
        // retrying the request and opening login.
        binding.statusView.setOnRetryClickListener { v: View ->
            if (!Global.isFastClick(800)) {
                when (v.id) {
                    R.id.error_retry_view -> {
                        getUserKindsResource(2)
                    }
                    R.id.no_network_retry_view -> {
                        // Login is opened with a default LoginParamsBean serialised to JSON.
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
    }
}
