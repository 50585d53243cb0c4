/*
 * Shows the user's "QUESTION" resources with status 0 in a RecyclerView, and switches a
 * multi-status view between content, empty, error and a login prompt. onCreateView inflates the
 * binding, then wires the adapter and the retry buttons. onResume fetches again on every resume,
 * so the list reloads each time the fragment returns. HttpUtils callbacks apply each result only
 * inside Global.whenActivityEnable, where they touch the binding and the shared couponsList that
 * the adapter reads from.
 */
package com.norvanex.zhunzhun.vip.fragment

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
import com.norvanex.zhunzhun.vip.bean.GetUserKindsResourceBean
import org.json.JSONObject

class CouponsUnuseFragment : Fragment() {

    companion object {
        var TAG: String = "CouponsUnuseFragment"
    }

    lateinit var rootView: View

    /** 布局的绑定类    */
    lateinit var binding: FragmentCouponsAskBinding

    /**
     * This same list object is passed to the adapter's constructor. Results are cleared and added
     * into it in place rather than replacing it, so notifyDataSetChanged shows the new items.
     */
    var couponsList = mutableListOf<GetUserKindsResourceBean.DataBean>()
    lateinit var adapter: FragmentCouponsAskAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        //加载绑定的基本布局
        binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_coupons_ask,
            container,
            false
        ) as FragmentCouponsAskBinding

        //获取最外层view
        val view = binding.root
        rootView = view

        // The adapter must exist before any fetch completes, because onSuccess uses the lateinit
        // adapter. onResume runs after onCreateView, which keeps that order.
        initRecyclerView()
        initMultiStatusView()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, so coming back from LoginActivity reloads the list.
        getUserKindsResource(0)
    }

    private fun initRecyclerView() {

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        adapter = FragmentCouponsAskAdapter(couponsList, requireActivity())
        adapter.setOnClickItemListener(object  : FragmentCouponsAskAdapter.OnClickItemListener{
            override fun on_click(position: Int, getMy: GetUserKindsResourceBean.DataBean) {
                if (Global.isFastClick(200)) {
                    return
                }
            }
        })

        binding.recyclerView.adapter = adapter
    }

    private fun initMultiStatusView() {
        // Taps within 800 ms of the previous one are ignored. The clicked view's id then chooses
        // between fetching again and opening login.
        binding.statusView.setOnRetryClickListener(View.OnClickListener { v ->
            if (!Global.isFastClick(800)) {
                when (v.id) {

                    //网络错误，请刷新
                    R.id.error_retry_view -> {
                        Log.i(TAG, "-----CouponsUnuseFragment-----onClick-----点击了网络错误，请刷新-----")
                        getUserKindsResource(0)
                    }

                    //用户免登，请点击登录
                    R.id.no_network_retry_view -> {
                        Log.i(TAG, "-----CouponsUnuseFragment-----onClick-----点击了 multipleStatusView 的去登录-----")
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean()),
                        )
                    }
                }
            }
        })
    }

    /**获取用户资源库中指定状态的资源 */
    fun getUserKindsResource(resourceStatus : Int) {
        // The request asks for the "QUESTION" kind with an empty JSON body. onSuccess moves to the
        // UI thread with runOnUiThread. If activity is already null, the result is dropped.
        HttpUtils.getUserKindsResourceRequest(arrayOf("QUESTION"),resourceStatus, JSONObject(), object :
            HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                    Global.whenActivityEnable(this@CouponsUnuseFragment, this@CouponsUnuseFragment.activity, true, object :
                        OnActivityEnable {
                        override fun callback() {
                            // This cast fails at runtime if data is null or is not a list. Element
                            // types are not checked here.
                            val list = data as MutableList<GetUserKindsResourceBean.DataBean>
                            // On an empty result, couponsList keeps its old items and only the
                            // empty view is shown.
                            if (list.isEmpty()) {
                                binding.statusView.showEmpty()
                            } else {
                                // Each item is stamped with the requested status before copying,
                                // for example type 0 for the call from onResume.
                                for (i in list.indices) {
                                    val ask = list[i]
                                    // 设置状态
                                    ask.type = resourceStatus
                                }
                                couponsList.clear()
                                couponsList.addAll(list)
                                adapter.notifyDataSetChanged()

                                binding.statusView.showContent()
                            }
                        }
                    })
                }
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(this@CouponsUnuseFragment, this@CouponsUnuseFragment.activity, true, object :
                    OnActivityEnable {
                    override fun callback() {

                        // Login expiry clears the stored user data before showing the login
                        // prompt.
                        Global.clearUserData(this@CouponsUnuseFragment.activity)

                        //没有登录
                        binding.statusView.showNoNetwork()
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(this@CouponsUnuseFragment, this@CouponsUnuseFragment.activity, true, object : OnActivityEnable {
                    override fun callback() {

                        //连接错误
                        binding.statusView.showError()
                    }
                })
            }
        })
    }

}
