/*
 * Shows the standard VIP purchase options, tracks the chosen one, and starts a payment when the
 * bottom button is pressed. Data arrives through a sticky UpdateUIEvent: onEvent rebuilds
 * vipItemList from SplashActivity's pay item list, makes the first option the default, and sets
 * the button labels from Global.user_vip_state. Tapping an option updates item_id and pay_num,
 * which vipCreateOrder later reads to create an order through HttpUtils and open the pay dialog
 * with the returned parameters. Every network and payment callback runs through
 * Global.whenActivityEnable. EventBus registration happens in onCreateView and is undone in
 * onDestroyView.
 */
package com.norvanex.zhunzhun.vip.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.classic.common.MultipleStatusView
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.databinding.FragmentVipItemBinding
import com.norvanex.zhunzhun.events.PaySuccessEvent
import com.norvanex.zhunzhun.events.SetTabEvent
import com.norvanex.zhunzhun.events.UpdateUIEvent
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NumberUtils
import com.norvanex.zhunzhun.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.vip.adapter.VIPItemAdapter
import com.norvanex.zhunzhun.vip.bean.VIPItemBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VIPItemFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView; because it is lateinit, any use before the view exists throws.
     */
    lateinit var binding: FragmentVipItemBinding
    lateinit var rootView: View
    /**
     * Built in initRecyclerView around vipItemList. initVIPItemData refills that same list object
     * in place and then notifies the adapter, rather than assigning a new list.
     */
    var adapter: VIPItemAdapter? = null
    /**
     * Id of the selected option, sent to vipCreateOrder. It stays 0 until the first UpdateUIEvent
     * is handled.
     */
    var item_id: Int = 0
    /**
     * Amount of the selected option in the same scale as the raw gross value. Example: gross 1800
     * is shown as "18.0", and tapping that option sets round(18.0 * 100) = 1800.0.
     */
    var pay_num: Double = 0.00
    var vipItemList: MutableList<VIPItemBean> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false because the fragment returns the root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vip_item, container, false)
        rootView = binding.root
        initRecyclerView()
        setViewsOnClick()
        // Registration comes last. A sticky UpdateUIEvent that was already posted can be delivered
        // during registration, and onEvent needs binding and adapter to exist by then.
        registerEventBus()
        return rootView
    }

    private fun setViewsOnClick() {
        binding.btnBottom.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // When Global.isFastClick(500) returns true, the click is ignored.
        if (!Global.isFastClick(500)) {
            when (v?.id) {
                R.id.btn_bottom -> {
                    // The analytics event is logged before the order request is started.
                    ToolAnalysisSDK.logCustomEvent("click_button", object : HashMap<String?, String?>() {
                        init { put("page_name","会员中心-普通会员tab"); put("button_name","立即开通按钮") } })
                    Log.i("Superera_Log_new","click_button-----普通会员立即开通按钮点击-----")
                    vipCreateOrder() }
            }
        }
    }

    fun vipCreateOrder(){
        // While Global.isVipUpdate is set, only the tips dialog is shown and no order is created.
        if (Global.isVipUpdate){
            MemberCenterActivity.showTipsDialog(activity)
            return
        }
        // Each of the three HttpCallback handlers below dismisses this loading dialog.
        MemberCenterActivity.getInstance()?.showloadingDialog(activity)
        SplashActivity.getAppPayItemListData()
        HttpUtils.vipCreateOrder(activity, item_id, "", "", 0, false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                        override fun callback() {
                            val loadingDialog = MemberCenterActivity.getInstance()?.loadingDialog
                            loadingDialog?.dismiss()

                            // The success payload is cast directly, so a payload of any other type
                            // throws ClassCastException.
                            val bean = data as PayHistoryOrderBean

                            //打点信息map
                            val map: MutableMap<String, String> = HashMap()
                            // Analytics map handed to the pay dialog, which tags this purchase as
                            // "VIP".
                            map["item_id"] = "VIP"

                            val ll_root = binding.llRoot
                            // The order id and pay parameters come from the server response.
                            // pay_num comes from the option selected at the moment of the tap.
                            Pay.openPayDialog(activity, ll_root, true,
                                map,
                                bean.data.order_id,
                                pay_num,
                                bean.data.pay_params.packageX,
                                bean.data.pay_params.timestamp,
                                bean.data.pay_params.prepayid,
                                bean.data.pay_params.sign,
                                bean.data.pay_params.appid,
                                bean.data.pay_params.noncestr,
                                bean.data.pay_params.partnerid,
                                bean.data.pay_params.form,
                                object : Pay.PayCallBack {
                                    override fun onPaySuccess() {
                                        Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                                            override fun callback() {
                                                // A PaySuccessEvent is posted so that other
                                                // subscribers can refresh after the purchase.
                                                AbScreenUtils.showToast(activity as Context?, "支付成功！")
                                                EventBus.getDefault().post(PaySuccessEvent())
                                            }
                                        })
                                    }

                                    override fun onPayFail() {
                                        Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                                            override fun callback() {
                                                // If the direct-pay popup is still open, its status
                                                // view is returned to the content state so it is not
                                                // left in another state, and then the failure toast
                                                // is shown.
                                                if (DirectPayPopupWindow.instance.isShowing) {
                                                    val popWindowView = DirectPayPopupWindow.instance.contentView
                                                    val multiple_status_view =
                                                        popWindowView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    multiple_status_view.showContent()
                                                }
                                                AbScreenUtils.showToast(activity as Context?, "支付失败！")
                                            }
                                        })
                                    }

                                    override fun onPayCancel() {
                                        Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                                            override fun callback() {
                                                // This is the same popup reset as the failure path,
                                                // followed by the cancel toast.
                                                if (DirectPayPopupWindow.instance.isShowing) {
                                                    val popWindowView = DirectPayPopupWindow.instance.contentView
                                                    val multiple_status_view =
                                                        popWindowView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    multiple_status_view.showContent()
                                                }
                                                AbScreenUtils.showToast(activity as Context?, "支付取消！")
                                            }
                                        })

                                    }

                                    override fun onLoginExpired() {
                                        Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                                            override fun callback() {
                                                // The popup is reset first, then local user data is
                                                // cleared before the login dialog opens.
                                                if (DirectPayPopupWindow.instance.isShowing) {
                                                    val popWindowView = DirectPayPopupWindow.instance.contentView
                                                    val multiple_status_view =
                                                        popWindowView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    multiple_status_view.showContent()
                                                }
                                                Global.clearUserData(activity as Context?)
                                                Global.goToLoginDialog(activity)
                                            }
                                        })
                                    }

                                    override fun onBack() {
                                        Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                                            // Going back from the pay dialog intentionally
                                            // triggers no UI change.
                                            override fun callback() {

                                            }
                                        })
                                    }
                                }, "1")
                        }
                    })
                }

                override fun onLoginExpired() {
                    Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                        override fun callback() {
                            // When login expires during order creation, the loading dialog is
                            // dismissed, a toast is shown, and the activity's status view is
                            // switched to its no-network state.
                            MemberCenterActivity.getInstance()?.loadingDialog?.dismiss()
                            AbScreenUtils.showToast(activity as Context?, "登录过期，请退出后重新登录！")
                            val multipleStatusView = MemberCenterActivity.getInstance()?.binding?.multipleStatusView
                            multipleStatusView?.showNoNetwork()
                        }
                    })
                }

                override fun onFail() {
                    Global.whenActivityEnable(this@VIPItemFragment, activity, true, object : OnActivityEnable {
                        override fun callback() {
                            // On a failed request, only a toast is shown and the loading dialog is
                            // dismissed; no selection state changes.
                            AbScreenUtils.showToast(activity as Context?, "网络异常，请检查网络后重试！")
                            MemberCenterActivity.getInstance()?.loadingDialog?.dismiss()
                        }
                    })
                }
            })
    }

    /**
     * Rebuilds the option list and the default selection from SplashActivity.payItemListBean. This
     * runs only from onEvent.
     */
    private fun initVIPItemData() {
        vipItemList.clear()

        val vipItemListTemp: MutableList<VIPItemBean> = mutableListOf()
        // If this returns an empty list, the list[0] reads below throw IndexOutOfBoundsException.
        val list = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 10)
        // The first entry becomes the default, which matches setSelectedItem(0) further down.
        item_id = list[0].id.toInt()
        pay_num = list[0].gross.toDouble()
        for (i in list.indices){
            val bean = VIPItemBean()
            bean.id = list[i].id.toInt()
            // The discount is computed from gross and original_gross, both converted to Int.
            bean.discount = NumberUtils.getDiscount(list[i].gross.toInt(), list[i].original_gross.toInt())
            // The display price is gross divided by 100. For example, 1800 becomes "18.0", and the
            // click handler reverses this.
            bean.gross = (list[i].gross.toDouble() / 100).toString()
            bean.voice_num = list[i].voice_num.toString()
            vipItemListTemp.add(bean)
        }

        vipItemList.addAll(vipItemListTemp)
        // Exactly three options use a grid with one column per option; any other count uses the
        // regular layout manager.
        if (vipItemListTemp.size==3){
            binding.recycleVip
                .layoutManager = SVIPItemFragment.getGridLayoutManager(requireActivity(), vipItemList.size)
        }else{
            binding.recycleVip
                .layoutManager = SVIPItemFragment.getRegularLayoutManager(requireActivity())
        }
        // The adapter is notified before the selection is reset, so the highlight applies to the
        // new rows.
        adapter?.notifyDataSetChanged()
        adapter?.setSelectedItem(0)

        //*(按钮)
        val user_vip_state = Global.user_vip_state
        // State 0 shows the open label and state 1 the renew label. State 2 depends on whether
        // vip_expired_time is in the future. Any other value leaves the text unchanged.
        when (user_vip_state) {
            0 -> {
                binding.btnBottom.text = "立即开通"
                // The activity's own bottom button is mirrored only while its tab 0 is current.
                // The cast throws if the host is not a MemberCenterActivity.
                if ((activity as MemberCenterActivity).getCurrentTabPosition() == 0) {
                    (activity as MemberCenterActivity).binding.btnBottom.text = "立即开通"
                }
            }
            1 -> {
                binding.btnBottom.text = "立即续费"
                if ((activity as MemberCenterActivity).getCurrentTabPosition() == 0) {
                    (activity as MemberCenterActivity).binding.btnBottom.text = "立即续费"
                }
            }
            2 -> {
                // vip_expired_time is multiplied by 1000 to compare it against milliseconds. For
                // example, 1700000000 becomes 1700000000000 ms, and a later expiry than now gives
                // the renew label.
                if (Global.vip_expired_time.toLong() * 1000 > DateUtils.getCurrentTimeMill()) {
                    binding.btnBottom.text = "立即续费"
                    if ((activity as MemberCenterActivity).getCurrentTabPosition() == 0) {
                        (activity as MemberCenterActivity).binding.btnBottom.text = "立即续费"
                    }
                } else {
                    binding.btnBottom.text = "立即开通"
                    if ((activity as MemberCenterActivity).getCurrentTabPosition() == 0) {
                        (activity as MemberCenterActivity).binding.btnBottom.text = "立即开通"
                    }
                }
            }
        }
    }

    /**
     * Starts as a single-span grid with an empty list until the first UpdateUIEvent fills it.
     */
    private fun initRecyclerView() {
        binding.recycleVip
            .layoutManager = SVIPItemFragment.getGridLayoutManager(requireActivity(), 1)
        adapter = VIPItemAdapter(vipItemList, requireActivity())
        adapter?.setOnClickItemListener(object : VIPItemAdapter.OnClickItemListener {
            override fun on_click(position: Int, item: VIPItemBean) {
                // A 200 ms guard drops rapid repeated taps, so the selection and amount do not
                // change on those taps.
                if (!Global.isFastClick(200)) {
                    item_id = item.id
                    // Converts the display price back to the raw scale and rounds it to avoid
                    // floating-point drift. For example, 19.9 * 100 = 1989.9999… rounds to 1990.
                    pay_num = Math.round(item.gross.toDouble() * 100).toDouble()
                    adapter?.setSelectedItem(position)
                }
            }
        })
        binding.recycleVip.adapter = adapter
    }

    //-----------------------------------------event bus-----------------------------------------
    //界面更新指令（接收）
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUIEvent) {
        Log.i("onEvent", "---receive---UpdateUIEvent---")
        // The sticky event is never removed here. Each newly created view receives it again on
        // registration and rebuilds the list.
        initVIPItemData()
        //发送一次 SetTabEvent
        EventBus.getDefault().post(SetTabEvent())
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here pairs with the registration in onCreateView, so a destroyed view no
        // longer receives events that touch its binding.
        unregisterEventBus()
    }
}
