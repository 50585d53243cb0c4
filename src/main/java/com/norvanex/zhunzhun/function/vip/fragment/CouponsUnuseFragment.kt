/*
 * Loads the user's coupons for one resource status into a list and switches a status view between
 * content, empty, error and no-network states. onCreateView inflates the binding, builds the
 * RecyclerView over the shared couponsList and wires retry handling, and onResume requests status
 * 0 each time the fragment resumes. The HTTP callback refills couponsList in place and notifies
 * the adapter. Tapping a row's tv_use opens that coupon's instructions, and a login-expired reply
 * clears user data and shows the no-network state, whose retry opens login.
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
 * 优惠券未使用
 */
class CouponsUnuseFragment : Fragment() {
    companion object {
        var TAG: String = "CouponsUnuseFragment"
    }

    /**
     * The adapter keeps this same list object, so the data must be changed in place (clear and
     * add), never by assigning a new list.
     */
    var couponsList: MutableList<GetUserKindsResourceBean.DataBean> = mutableListOf()
    lateinit var binding: FragmentCouponsAskBinding
    lateinit var adapter: FragmentCouponsAskAdapter
    lateinit var rootView: View

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = FragmentCouponsAskAdapter(couponsList, requireActivity())
        binding.recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.tv_use)
        // The position indexes couponsList directly, which works because the adapter was built
        // over that list.
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = couponsList[position]
            when (view.id) {
                R.id.tv_use -> CouponInstructionsActivity.launch(activity, bean.intro_key, bean.coupon_des)
                else -> {
                }
            }
        }
    }

    /**
     * The resourceStatus is sent with the request and stamped onto each returned item's type;
     * onResume passes 0, so every loaded item gets type 0.
     */
    fun getUserKindsResource(resourceStatus: Int) {
        HttpUtils.getUserKindsResourceRequest(arrayOf("QUESTION", "CASH", "REPORT", "CHAT_DISCOUNT"),
                resourceStatus, JSONObject(), null, object : HttpUtils.HttpCallback {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: Any?) {
                // If the fragment is detached and activity is null, the update is skipped.
                activity?.runOnUiThread {
                    Global.whenActivityEnable(this@CouponsUnuseFragment, activity, true) {
                        val list = result as MutableList<GetUserKindsResourceBean.DataBean>
                        // On an empty result the previous items stay in couponsList, and only the
                        // status view changes to empty.
                        if (list.isNotEmpty()) {
                            for (i in list.indices) {
                                list[i].type = resourceStatus
                            }
                            // Clearing and refilling keeps the list object the adapter reads, then
                            // notifyDataSetChanged redraws every row.
                            couponsList.clear()
                            couponsList.addAll(list)
                            adapter.notifyDataSetChanged()
                            binding.statusView.showContent()
                        } else {
                            binding.statusView.showEmpty()
                        }
                    }
                }
            }

            override fun onFail() {
                Global.whenActivityEnable(this@CouponsUnuseFragment, activity, true) {
                    binding.statusView.showError()
                }
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(this@CouponsUnuseFragment, activity, true) {
                    //清除用户信息
                    Global.clearUserData(activity)
                    // This state's retry view leads to the login screen in initMultiStatusView.
                    binding.statusView.showNoNetwork()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be set here before initRecyclerView and initMultiStatusView, since both
        // read it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupons_ask, container, false)
        rootView = binding.root
        initRecyclerView()
        initMultiStatusView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the list after returning from the instructions or
        // login screens.
        getUserKindsResource(0)
    }

    private fun initMultiStatusView() {
        binding.statusView.setOnRetryClickListener { v ->
            if (!Global.isFastClick(800L)) {
                when (v.id) {
                    com.norvanex.zhunzhun.R.id.error_retry_view -> {
                        getUserKindsResource(0)
                    }

                    com.norvanex.zhunzhun.R.id.no_network_retry_view -> {
                        // A default LoginParamsBean is serialized to JSON as the login screen's
                        // argument.
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
            }
        }
    }

}
