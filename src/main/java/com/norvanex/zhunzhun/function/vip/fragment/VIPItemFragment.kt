/*
 * Shows the VIP plan options in a list, tracks which plan the user picked, and starts a purchase
 * for it. A sticky UpdateUIEvent triggers initVIPItemData, which builds VIPItemBean rows from
 * SplashActivity's pay item list, preselects the first row and sets the bottom button label from
 * Global's VIP state, copying that label onto MemberCenterActivity's button. Row taps update
 * item_id and pay_num, and a tap on the bottom button runs vipCreateOrder, which asks HttpUtils
 * for an order and passes the returned payment parameters and pay_num to Pay.openPayDialog. Event
 * bus registration follows the view's lifetime, and each lifecycle override also reports to two
 * analytics trackers.
 */
package com.norvanex.zhunzhun.function.vip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.classic.common.MultipleStatusView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.databinding.FragmentVipItemBinding
import com.norvanex.zhunzhun.events.PaySuccessEvent
import com.norvanex.zhunzhun.events.SetTabEvent
import com.norvanex.zhunzhun.events.UpdateUIEvent
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.adapter.VIPItemAdapter
import com.norvanex.zhunzhun.function.vip.bean.VIPItemBean
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NumberUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener itself so the bottom button can route its clicks through
 * onClick, where the fast-click guard and click tracking sit.
 */
class VIPItemFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView; reading it or binding before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    lateinit var binding: FragmentVipItemBinding
    /**
     * The list object given to the adapter; initVIPItemData clears and refills this same instance
     * and then calls notifyDataSetChanged instead of building a new adapter.
     */
    var vipItemList: MutableList<VIPItemBean> = java.util.ArrayList()
    var adapter: VIPItemAdapter? = null
    /**
     * item_id and pay_num describe the currently selected plan and are what vipCreateOrder sends;
     * initVIPItemData seeds them from the first item, and row taps overwrite them.
     */
    var item_id = 0
    var pay_num = 0.0

    private fun initRecyclerView() {
        // Starts as a one-column grid; initVIPItemData replaces the layout manager once the real
        // item count is known.
        binding.recycleVip.setLayoutManager(SVIPItemFragment.Companion.getGridLayoutManager(requireActivity(), 1))
        adapter = VIPItemAdapter(vipItemList, requireActivity())
        adapter!!.setOnClickItemListener(object : VIPItemAdapter.OnClickItemListener {
            override fun on_click(position: Int, item: VIPItemBean) {
                // Taps within 200 ms of the previous one are dropped, so the selection and stored
                // amount cannot flicker between rows.
                if (!Global.isFastClick(200)) {
                    item_id = item.id
                    // Row gross holds the raw value divided by 100, so this multiplies it back to
                    // the raw unit that initVIPItemData stores, and rounding absorbs
                    // floating-point error. Example: raw "1990" is shown as "19.9", and a tap
                    // gives 19.9 * 100 rounded, which is 1990.0.
                    pay_num = Math.round(item.gross.toDouble() * 100).toDouble()
                    if (adapter != null) {
                        // The highlighted row is kept in step with item_id and pay_num, which were
                        // just set from the same item.
                        adapter!!.setSelectedItem(position)
                    }
                }
            }
        })
        binding.recycleVip.setAdapter(adapter)
    }

    /**
     * Runs on each UpdateUIEvent, so it must reset vipItemList first or rows from the previous
     * load would pile up.
     */
    private fun initVIPItemData() {
        vipItemList.clear()
        val vipItemBeanList = ArrayList<VIPItemBean>()
        // The 10 selects which group of pay items to read from SplashActivity.payItemListBean. The
        // code below needs a non-null, non-empty list with numeric id, gross and original_gross
        // strings, or it throws.
        val itemsBeanList =
            SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 10)
        // Preselects the first item so an order can be created without a tap; setSelectedItem(0)
        // further down highlights the matching row.
        item_id = Integer.parseInt(itemsBeanList!![0].id)
        pay_num = itemsBeanList[0].gross.toDouble()
        for (i in itemsBeanList.indices) {
            val vipItemBean = VIPItemBean()
            vipItemBean.id = Integer.parseInt(itemsBeanList[i].id)
            // The discount is computed from the integer sale and original prices, before gross is
            // rescaled for display.
            vipItemBean.discount = NumberUtils.getDiscount(
                Integer.parseInt(itemsBeanList[i].gross),
                Integer.parseInt(itemsBeanList[i].original_gross)
            )
            // Stored divided by 100 as a string for display; the tap handler multiplies by 100
            // again. Example: "2500" becomes "25.0".
            vipItemBean.gross = (itemsBeanList[i].gross.toDouble() / 100).toString()
            vipItemBean.voice_num = itemsBeanList[i].voice_num.toString()
            vipItemBeanList.add(vipItemBean)
        }
        vipItemList.addAll(vipItemBeanList)
        // Exactly three plans are laid out as a grid with one column per item so they share a
        // single row; any other count falls back to the regular layout manager.
        if (vipItemBeanList.size == 3) {
            binding.recycleVip.setLayoutManager(
                SVIPItemFragment.Companion.getGridLayoutManager(
                    requireActivity(),
                    vipItemList.size
                )
            )
        } else {
            binding.recycleVip.setLayoutManager(
                SVIPItemFragment.Companion.getRegularLayoutManager(
                    requireActivity()
                )
            )
        }
        // The adapter exists only after initRecyclerView; the null checks keep this method from
        // throwing if the event arrives earlier.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        if (adapter != null) {
            adapter!!.setSelectedItem(0)
        }
        // Picks the bottom button label: state 0 gets the "open now" text, state 1 gets "renew
        // now", and state 2 depends on whether the expiry is still ahead. Any other value leaves
        // both labels unchanged. The activity's own button is only updated while its current tab
        // position is 0.
        when (Global.user_vip_state) {
            0 -> {
                binding.btnBottom.setText("立即开通")
                // The cast and !! require the host activity to be a MemberCenterActivity; any
                // other host throws here.
                if ((activity as MemberCenterActivity?)!!.currentTabPosition == 0) {
                    (activity as MemberCenterActivity?)!!.binding.btnBottom.setText("立即开通")
                }
            }
            1 -> {
                binding.btnBottom.setText("立即续费")
                if ((activity as MemberCenterActivity?)!!.currentTabPosition == 0) {
                    (activity as MemberCenterActivity?)!!.binding.btnBottom.setText("立即续费")
                }
            }
            2 -> {
                // The expiry time is stored in seconds
                if (Global.vip_expired_time.toLong() * 1000 > DateUtils.getCurrentTimeMill()) {
                    binding.btnBottom.setText("立即续费")
                    if ((activity as MemberCenterActivity?)!!.currentTabPosition == 0) {
                        (activity as MemberCenterActivity?)!!.binding.btnBottom.setText("立即续费")
                    }
                } else {
                    binding.btnBottom.setText("立即开通")
                    if ((activity as MemberCenterActivity?)!!.currentTabPosition == 0) {
                        (activity as MemberCenterActivity?)!!.binding.btnBottom.setText("立即开通")
                    }
                }
            }
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check lets this
     * run safely on each onCreateView.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The check lets this be called even when registration never happened.
     */
    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Clicks within 500 ms of the previous one skip the order, so a double tap cannot create
        // two orders. The tracking calls below still run for every click.
        if (!Global.isFastClick(500)) when (v?.id) {
            R.id.btn_bottom -> vipCreateOrder()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentVipItemBinding>(
            inflater,
            R.layout.fragment_vip_item,
            container,
            false
        )
        // Order matters here: the binding and adapter must exist before registerEventBus, because
        // a sticky UpdateUIEvent that was already posted is delivered during register and calls
        // initVIPItemData straight away.
        rootView = binding.getRoot()
        initRecyclerView()
        setViewsOnClick()
        registerEventBus()
        return rootView
    }

    /**
     * Unregistering with the view stops later events from calling initVIPItemData against a
     * destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    /**
     * Sticky, so the latest UpdateUIEvent reaches this fragment even if it was posted before
     * registration. Delivery is on the main thread because the handler touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUIEvent) {
        initVIPItemData()
        // Posted after the data and button labels are refreshed, so SetTabEvent subscribers see
        // the updated state.
        EventBus.getDefault().post(SetTabEvent())
    }

    /**
     * Order flow: a pending VIP update shows a tips dialog and stops. Otherwise the loading dialog
     * is shown, the pay item list is refreshed, and an order for item_id is requested. Each
     * callback hands its UI work to Global.whenActivityEnable with this fragment and its activity
     * rather than running it directly.
     */
    fun vipCreateOrder() {
        if (Global.isVipUpdate) {
            MemberCenterActivity.Companion.showTipsDialog(activity)
            return
        }
        // The activity's static instance may be null, so the loading dialog is shown only when it
        // exists. The callbacks below dismiss it through the same nullable path.
        val instance = MemberCenterActivity.instance
        if (instance != null) {
            instance.showloadingDialog(activity)
        }
        SplashActivity.getAppPayItemListData()
        HttpUtils.vipCreateOrder(
            activity,
            item_id,
            "",
            "",
            0,
            false,
            object : HttpUtils.HttpCallback {
                // A network failure dismisses the loading dialog and shows a retry toast. item_id
                // and pay_num are left as they were, so tapping the button again repeats the same
                // order.
                override fun onFail() {
                    Global.whenActivityEnable(
                        this@VIPItemFragment,
                        activity,
                        true,
                        object : OnActivityEnable {
                            override fun callback() {
                                AbScreenUtils.showToast(
                                    activity,
                                    "网络异常，请检查网络后重试！"
                                )
                                MemberCenterActivity.instance?.loadingDialog?.dismiss()
                            }
                        })
                }

                // The loading dialog is closed before the payment dialog opens. The result must be
                // a PayHistoryOrderBean with non-null data and pay_params; otherwise the cast or
                // !! throws.
                override fun onSuccess(`object`: Any?) {
                    Global.whenActivityEnable(
                        this@VIPItemFragment,
                        activity,
                        true,
                        object : OnActivityEnable {
                            override fun callback() {
                                MemberCenterActivity.instance?.loadingDialog?.dismiss()
                                val baseResponse =
                                    `object` as PayHistoryOrderBean
                                val appearMap = HashMap<String, String>()
                                // Extra value passed to Pay.openPayDialog along with the order; it
                                // marks the purchase as the VIP kind.
                                appearMap["item_id"] = "VIP"
                                // pay_num comes from this fragment rather than from the server
                                // response, so the amount shown is the one chosen in the list.
                                Pay.openPayDialog(
                                    activity, binding.llRoot, true, appearMap,
                                    baseResponse.data!!.order_id, pay_num,
                                    baseResponse.data!!.pay_params!!.packageX,
                                    baseResponse.data!!.pay_params!!.timestamp,
                                    baseResponse.data!!.pay_params!!.prepayid,
                                    baseResponse.data!!.pay_params!!.sign,
                                    baseResponse.data!!.pay_params!!.appid,
                                    baseResponse.data!!.pay_params!!.noncestr,
                                    baseResponse.data!!.pay_params!!.partnerid,
                                    baseResponse.data!!.pay_params!!.form,
                                    object : Pay.PayCallBack {
                                        // Returning from the payment dialog does nothing beyond
                                        // the whenActivityEnable call.
                                        override fun onBack() {
                                            Global.whenActivityEnable(
                                                this@VIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {}
                                                })
                                        }

                                        override fun onPayCancel() {
                                            Global.whenActivityEnable(
                                                this@VIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        // If the direct pay popup is still open, its status
                                                        // view goes back to content so it no longer shows a
                                                        // pending state. This needs
                                                        // DirectPayPopupWindow.instance to be set, or !!
                                                        // throws.
                                                        if (DirectPayPopupWindow.instance!!
                                                                .isShowing()
                                                        ) {
                                                            DirectPayPopupWindow.instance!!
                                                                .getContentView()
                                                                .findViewById<MultipleStatusView>(
                                                                    R.id.multiple_status_view
                                                                )
                                                                .showContent()
                                                        }
                                                        AbScreenUtils.showToast(
                                                            activity,
                                                            "支付取消！"
                                                        )
                                                    }
                                                })
                                        }

                                        // Handles a failed payment the same way as a cancel; only
                                        // the toast text differs.
                                        override fun onPayFail() {
                                            Global.whenActivityEnable(
                                                this@VIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        if (DirectPayPopupWindow.instance!!
                                                                .isShowing()
                                                        ) {
                                                            DirectPayPopupWindow.instance!!
                                                                .getContentView()
                                                                .findViewById<MultipleStatusView>(
                                                                    R.id.multiple_status_view
                                                                )
                                                                .showContent()
                                                        }
                                                        AbScreenUtils.showToast(
                                                            activity,
                                                            "支付失败！"
                                                        )
                                                    }
                                                })
                                        }

                                        // On success only a toast and a PaySuccessEvent are
                                        // produced; refreshing the VIP state is left to
                                        // PaySuccessEvent subscribers.
                                        override fun onPaySuccess() {
                                            Global.whenActivityEnable(
                                                this@VIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        AbScreenUtils.showToast(
                                                            activity,
                                                            "支付成功！"
                                                        )
                                                        EventBus.getDefault()
                                                            .post(PaySuccessEvent())
                                                    }
                                                })
                                        }

                                        // An expired login during payment clears the stored user
                                        // data and opens the login dialog, after resetting the
                                        // popup's status view as in the cancel and fail cases.
                                        override fun onLoginExpired() {
                                            Global.whenActivityEnable(
                                                this@VIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        if (DirectPayPopupWindow.instance!!
                                                                .isShowing()
                                                        ) {
                                                            DirectPayPopupWindow.instance!!
                                                                .getContentView()
                                                                .findViewById<MultipleStatusView>(
                                                                    R.id.multiple_status_view
                                                                )
                                                                .showContent()
                                                        }
                                                        Global.clearUserData(activity)
                                                        Global.goToLoginDialog(activity)
                                                    }
                                                })
                                        }
                                    }, "1"
                                )
                            }
                        })
                }

                // An expired login at order creation never reaches the payment dialog, so only the
                // activity-level loading dialog and status view are touched.
                override fun onLoginExpired() {
                    Global.whenActivityEnable(
                        this@VIPItemFragment,
                        activity,
                        true,
                        object : OnActivityEnable {
                            override fun callback() {
                                AbScreenUtils.showToast(
                                    activity, "登录过期，请退出后重新登录！"
                                )
                                // An expired login at order creation shows the activity's
                                // no-network state.
                                MemberCenterActivity.instance?.loadingDialog?.dismiss()
                                MemberCenterActivity.instance?.binding?.multipleStatusView?.showNoNetwork()
                            }
                        })
                }
            })
    }

    /**
     * Only the bottom button is routed through onClick; row taps go through the adapter's
     * listener.
     */
    private fun setViewsOnClick() {
        binding.btnBottom.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
;cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
;cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
;cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
;cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
;cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }
}
