/*
 * Shows the user's QUESTION resources fetched with status 1 in a list, with a multi-status view
 * that switches between content, empty, error and login prompts. onCreateView builds the list and
 * the retry handler, and onResume then loads data each time the fragment returns to the
 * foreground. The request callback refills the shared couponsList in place, refreshes the adapter
 * and picks which status view to show.
 */
package com.norvanex.zhunzhun.vip.fragment

import android.os.Bundle
import android.util.Log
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
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.vip.adapter.FragmentCouponsAskAdapter
import com.norvanex.zhunzhun.vip.bean.GetUserKindsResourceBean
import org.json.JSONObject

class CouponsHaduseFragment: Fragment() {

    lateinit var binding: FragmentCouponsAskBinding
    lateinit var adapter: FragmentCouponsAskAdapter
    lateinit var rootView: View
    /**
     * Passed to the adapter at setup and later refilled in place, never reassigned.
     */
    var couponsList: MutableList<GetUserKindsResourceBean.DataBean> = ArrayList()

    companion object{
        var TAG = "CouponsHaduseFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_coupons_ask,
                container,
                false
            );
        rootView = binding.root
        // Must run before any request result arrives, because onSuccess uses the lateinit adapter;
        // onResume always follows onCreateView, so this order holds.
        initRecyclerView()
        initMultiStatusView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from login or another
        // screen.
        getUserKindsResource(1)
    }

    private fun initRecyclerView(){
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = FragmentCouponsAskAdapter(couponsList,requireActivity())
        adapter.setOnClickItemListener(object : FragmentCouponsAskAdapter.OnClickItemListener{
            override fun on_click(position: Int, getMy: GetUserKindsResourceBean.DataBean) {
                if (Global.isFastClick(200)) return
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
                    Log.i(
                        TAG,
                        "-----CouponsUnuseFragment-----onClick-----点击了网络错误，请刷新-----"
                    )
                    getUserKindsResource(1) //重新加载网络
                }
                R.id.no_network_retry_view -> {
                    Log.i(
                        TAG,
                        "-----CouponsUnuseFragment-----onClick-----点击了 multipleStatusView 的去登录-----"
                    )
                    // onLoginExpired shows the no-network view, so this button opens login rather
                    // than retrying the network.
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    /**
     * Asks for QUESTION resources with the given status and empty extra parameters; success shows
     * content or the empty view, an expired login clears user data, and a failure shows the error
     * view.
     */
    fun getUserKindsResource(resourceStatus: Int) {
        HttpUtils.getUserKindsResourceRequest(arrayOf("QUESTION"), resourceStatus, JSONObject(), object :
            HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                    Global.whenActivityEnable(this@CouponsHaduseFragment, activity, true,
                        OnActivityEnable {
                            @Suppress("UNCHECKED_CAST")
                            val couponsListTemp = data as MutableList<GetUserKindsResourceBean.DataBean>
                            if (couponsListTemp.isEmpty()) {
                                binding.statusView.showEmpty()
                            } else {
                                for (i in couponsListTemp.indices) {
                                    // Every item is stamped with the requested status, for example
                                    // type = 1 when called from onResume.
                                    couponsListTemp[i].type = resourceStatus
                                }
                                // Clearing and then adding keeps the same list instance the
                                // adapter was built with, so notifyDataSetChanged shows the new
                                // rows.
                                couponsList.clear()
                                couponsList.addAll(couponsListTemp)
                                adapter.notifyDataSetChanged()
                                binding.statusView.showContent()
                            }

                        })
                }
            }
            override fun onLoginExpired() {
                Global.whenActivityEnable(this@CouponsHaduseFragment, activity, true,OnActivityEnable {
                    Global.clearUserData(activity)
                    binding.statusView.showNoNetwork()
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(this@CouponsHaduseFragment, activity, true, OnActivityEnable {
                    binding.statusView.showError()
                })
            }
        })
    }

}
