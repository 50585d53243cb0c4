/*
 * Shows a list of user resources (question, cash, report and chat-discount kinds) fetched with
 * status 1, inside a multi-status container that switches between content, empty, error and
 * no-network views. onCreateView inflates the binding and wires the adapter, and every onResume
 * calls getUserKindsResource(1). The HTTP callback then refills the shared couponsList in place
 * and notifies the adapter. binding and adapter are lateinit, so getUserKindsResource must not run
 * before onCreateView.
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
import com.norvanex.zhunzhun.databinding.FragmentCouponsAskBinding
import com.norvanex.zhunzhun.function.h5NewUser.CouponInstructionsActivity
import com.norvanex.zhunzhun.function.vip.adapter.FragmentCouponsAskAdapter
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import org.json.JSONObject

/**
 * 已使用的优惠券
 */
class CouponsHaduseFragment : Fragment() {
    companion object {
        var TAG = "CouponsHaduseFragment"
    }

    lateinit var binding: FragmentCouponsAskBinding
    lateinit var rootView: View
    /**
     * The adapter holds this same list instance, so updates must clear and refill it rather than
     * reassign the field.
     */
    var couponsList: MutableList<GetUserKindsResourceBean.DataBean> = ArrayList()
    lateinit var adapter: FragmentCouponsAskAdapter

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = FragmentCouponsAskAdapter(couponsList, requireActivity())
        binding.recyclerView.adapter = adapter

        adapter.addChildClickViewIds(R.id.tv_use)
        // The position indexes couponsList directly; this is valid because the adapter displays
        // that same list.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val itemBean = couponsList[position]
            when (view.id) {
                R.id.tv_use -> {   //使用｜优惠券使用说明
                    CouponInstructionsActivity.launch(activity, itemBean.intro_key, itemBean.coupon_des)
                }
            }
        }
    }

    /**
     * 获取用户资源数据
     */
    fun getUserKindsResource(resource_status: Int) {
        // The four kind names and resource_status are sent with an empty JSONObject; results
        // arrive through the callback below.
        HttpUtils.getUserKindsResourceRequest(arrayOf(
            "QUESTION",
            "CASH",
            "REPORT",
            "CHAT_DISCOUNT"
        ), resource_status, JSONObject(), null, object : HttpUtils.HttpCallback {
            override fun onFail() {
                // UI changes in every callback run only through Global.whenActivityEnable,
                // guarding against a fragment or activity that is no longer usable.
                Global.whenActivityEnable(this@CouponsHaduseFragment, this@CouponsHaduseFragment.activity, true) {
                    binding.statusView.showError()
                }
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(this@CouponsHaduseFragment, this@CouponsHaduseFragment.activity, true) {
                    // After user data is cleared, the no-network view is shown; its retry button
                    // opens LoginActivity (see initMultiStatusView).
                    Global.clearUserData(this@CouponsHaduseFragment.activity)
                    binding.statusView.showNoNetwork()
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(`object`: Any?) {
                activity?.runOnUiThread {
                    Global.whenActivityEnable(this@CouponsHaduseFragment, this@CouponsHaduseFragment.activity, true) {
                        val couponList = `object` as MutableList<GetUserKindsResourceBean.DataBean>
                        // On an empty result the previous couponsList contents are left in place;
                        // only the empty state is shown.
                        if (couponList.isEmpty()) {
                            binding.statusView.showEmpty()
                        } else {
                            for (i in couponList.indices) {
                                val dataBean = couponList[i]
                                // Each item is stamped with the status it was queried with, e.g.
                                // every item gets type 1 from onResume.
                                dataBean.type =
                                    resource_status // type 查询状态
                            }
                            couponsList.clear()
                            couponsList.addAll(couponList)
                            adapter.notifyDataSetChanged()
                            binding.statusView.showContent()
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // binding must be assigned first because initRecyclerView and initMultiStatusView both
        // read it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupons_ask, container, false)
        rootView = binding.root
        initRecyclerView()
        initMultiStatusView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so the list refreshes after returning from the instructions
        // or login screens.
        getUserKindsResource(1)
    }

    /**
     * 初始化多状态布局的重试点击
     */
    private fun initMultiStatusView() {
        binding.statusView.setOnRetryClickListener { view ->
            if (!Global.isFastClick(800L)) {
                when (view.id) {
                    R.id.error_retry_view -> getUserKindsResource(1)
                    // Opens login with a default LoginParamsBean serialized to JSON by Gson.
                    R.id.no_network_retry_view -> LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

}
