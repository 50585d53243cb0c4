/*
 * Shows the super-VIP purchase tab inside MemberCenterActivity: a row of priced plans, an optional
 * upgrade plan whose month count the user edits, and one button that creates an order and opens
 * the payment dialog. A sticky UpdateUIEvent drives the content: setSVIPItem clears svipItemList,
 * puts the upgrade plan first when Global.upgrade_month is positive, and then initSVIPItemData
 * appends the regular plans and picks a layout. The fields isUpgradeItem, item_id and pay_num hold
 * the current selection. List rebuilding and item clicks write them, and clickButton and
 * svipCreateOrder read them when the order is placed.
 */
package com.norvanex.zhunzhun.vip.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.databinding.FragmentSvipItemBinding
import com.norvanex.zhunzhun.events.PaySuccessEvent
import com.norvanex.zhunzhun.events.SetTabEvent
import com.norvanex.zhunzhun.events.UpdateUIEvent
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NumberUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.vip.adapter.SVIPItemAdapter
import com.norvanex.zhunzhun.vip.bean.SVIPUpgradeItemBean
import com.norvanex.zhunzhun.vip.bean.VIPItemBean
import com.norvanex.zhunzhun.vip.customview.UpgradeMonthExplainDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * The host activity must be MemberCenterActivity, because several methods cast activity to it
 * without checking.
 */
class SVIPItemFragment : Fragment(), View.OnClickListener {
    lateinit var rootView: View
    lateinit var binding: FragmentSvipItemBinding
    /**
     * Created in initRecyclerView before the EventBus registration, so it is non-null whenever the
     * sticky event handler runs.
     */
    var adapter: SVIPItemAdapter? = null
    /**
     * Backing list handed to the adapter. When an upgrade plan exists it sits at index 0, followed
     * by the regular plans. It is changed in place and then notifyDataSetChanged is called, rather
     * than giving the adapter a new list.
     */
    var svipItemList: MutableList<MultiItemEntity> = ArrayList()
    /**
     * Selects the branch in clickButton: upgrade order with the edited month count, or regular
     * purchase with zero months.
     */
    var isUpgradeItem = false
    /**
     * Plan id sent to HttpUtils.vipCreateOrder; it tracks the selected row.
     */
    var item_id = 0
    /**
     * Amount passed to Pay.openPayDialog, in the same units as the server gross field, which is
     * 100 times the price shown in the list.
     */
    var pay_num = 0.0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_svip_item, container, false)
        rootView = binding.root
        initEditTextInputRule()
        initPageInfo()
        initRecyclerView()
        setViewsOnClick()
        // Registration comes last because EventBus delivers a stored sticky event during register,
        // and that handler needs binding and adapter to already exist.
        registerEventBus()
        return rootView
    }

    private fun setViewsOnClick() {
        binding.ivUpgradeMonthHint.setOnClickListener(this)
        binding.btnUpgrade.setOnClickListener(this)
    }

    /*
     * 限制用户只能输入大于0的数
     */
    private fun initEditTextInputRule() {
        // Caps the typed month count at Global.upgrade_month and strips leading zeros; clickButton
        // relies on both when it reads the field.
        binding.etUpgradeMonth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // onTextChanged方法在文本发生改变时会被调用
                // start是变化开始的位置
                // before是之前字符的长度
                // count是新添加字符的长度
                if (TextUtils.isEmpty(s)) {
                    // setText("") below re-fires this callback with empty text, and this return
                    // stops that nested call from trying to parse it.
                    return
                }
                val originalStr = s.toString()
                // toInt accepts leading zeros, so "05" parses to 5.
                val inputNum = originalStr.replaceFirst("^0*", "").toInt()
                Log.i(
                    TAG,
                    "---onTextChanged---originalStr---$s---inputNum---$inputNum---Global.upgrade_month---${Global.upgrade_month}"
                )
                // Example: with upgrade_month 6, typing "8" empties the field, moves the cursor to
                // position 0 and shows the invalid-month toast, while "6" is kept.
                if (inputNum > Global.upgrade_month) {
                    binding.etUpgradeMonth.setText("")
                    binding.etUpgradeMonth.setSelection(0)
                    ToastUtils.showInBottom(activity, "请输入有效月份")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val originalStr = s.toString()
                // Changing s here re-runs the watcher, so repeated zeros go one at a time ("005"
                // to "05" to "5"). A lone "0" is kept, which is why clickButton rejects "0"
                // separately.
                if (originalStr.length > 1 && originalStr.startsWith("0")) {
                    s?.replace(0, 1, "")
                }
            }
        })
    }

    /**
     * Sticky on the main thread: it runs once at register with the last posted UpdateUIEvent, and
     * again for every later post while the fragment is registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUIEvent) {
        Log.i("onEvent", "---receive---UpdateUIEvent---")
        setSVIPItem()
        // Posted only after the plan list and button labels are rebuilt.
        EventBus.getDefault().post(SetTabEvent())
    }

    private fun setSVIPItem() {
        // Cleared first so repeated UpdateUIEvents do not stack duplicate plans.
        svipItemList.clear()
        // Only a positive month count offers the upgrade plan; zero or a negative value falls
        // through to the regular button labels.
        if (Global.upgrade_month > 0) {
            //显示可升级信息
            val item: PayItemListBean.DataBean.ItemsBean =
                SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 12, 0)
            isUpgradeItem = true
            // The selection fields are set to the upgrade plan because it becomes row 0, which
            // initSVIPItemData selects at the end.
            item_id = item.getId().toInt()
            //支付金额
            pay_num = item.getGross().toDouble()
            val info = SVIPUpgradeItemBean()
            info.id = item.getId().toInt()
            // Discount is computed from the raw gross and original values. The displayed prices
            // divide by 100, so a gross of 1990 shows as "19.9".
            info.setDiscount(NumberUtils.getDiscount(item.getGross().toInt(), item.getOriginal_gross().toInt()))
            info.gross = (item.gross.toDouble() / 100).toString()
            info.voice_num = item.voice_num.toString() + ""
            info.original_gross = (item.original_gross.toDouble() / 100).toString()
            svipItemList.add(info)
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            // Fills the month field with the full allowance and shows the month controls.
            setUpgradeButtonInfo()
        } else {
            setNormalSVIPButtonInfo()
        }
        // Runs in both branches, so the regular plans are always appended after any upgrade row.
        initSVIPItemData()
    }

    fun setUpgradeButtonInfo() {
        // Setting the text fires the TextWatcher, and the value passes because it equals the cap
        // and does not exceed it.
        binding.etUpgradeMonth.setText(Global.upgrade_month.toString() + "")
        binding.tvUpgradeMonthHint.text = "您的VIP可升级时长为${Global.upgrade_month}个月"
        binding.btnUpgrade.text = "立即升级"
        // The host's bottom button copies this label only while the host's currentTabPosition is
        // 1.
        if ((activity as MemberCenterActivity).currentTabPosition == 1) {
            (activity as MemberCenterActivity).binding.btnBottom.text = "立即升级"
        }
        binding.etUpgradeMonth.visibility = View.VISIBLE
        binding.tvUpgradeMonthText.visibility = View.VISIBLE
        binding.tvUpgradeMonthHint.visibility = View.VISIBLE
        binding.ivUpgradeMonthHint.visibility = View.VISIBLE
    }

    /**
     * Hides the month controls and sets the label from user_vip_state. States 0 and 1 get the
     * activate label and 2 gets the renew label. Any other value leaves the previous text
     * unchanged.
     */
    fun setNormalSVIPButtonInfo() {
        binding.etUpgradeMonth.visibility = View.GONE
        binding.tvUpgradeMonthText.visibility = View.GONE
        binding.tvUpgradeMonthHint.visibility = View.GONE
        binding.ivUpgradeMonthHint.visibility = View.GONE
        when (Global.user_vip_state) {
            0 -> {
                binding.btnUpgrade.text = "立即开通"
                if ((activity as MemberCenterActivity).currentTabPosition == 1) {
                    (activity as MemberCenterActivity).binding.btnBottom.text = "立即开通"
                }
            }

            1 -> {
                binding.btnUpgrade.text = "立即开通"
                if ((activity as MemberCenterActivity).currentTabPosition == 1) {
                    (activity as MemberCenterActivity).binding.btnBottom.text = "立即开通"
                }
            }

            2 -> {
                binding.btnUpgrade.text = "立即续费"
                if ((activity as MemberCenterActivity).currentTabPosition == 1) {
                    (activity as MemberCenterActivity).binding.btnBottom.text = "立即续费"
                }
            }
        }
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) //注册EventBus
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this) //取消注册EventBus
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onCreateView, so a recreated view registers again and a
        // destroyed view receives no events that would touch binding.
        unregisterEventBus() //取消注册EventBus
    }

    private fun initPageInfo() {
        binding.tvTitleHint.text = topTitleHint
    }

    val topTitleHint: SpannableString
        get() {
            val str = "0元解锁超级VIP，每月解锁VIP费用全部以星币形式返还到星币钱包"
            val ss = SpannableString(str)
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#FC5852")),
                0,
                10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //指定范围变色
            return ss
        }

    /**
     * 初始化超级会员SVIP项目数据
     */
    private fun initSVIPItemData() {
        val items: MutableList<VIPItemBean> = ArrayList()
        // Unlike the upgrade plan, these are fetched as a list and each becomes one VIPItemBean
        // row.
        val item_list: ArrayList<PayItemListBean.DataBean.ItemsBean> =
            SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 11)
        // The first regular plan becomes the selection only when there is no upgrade plan;
        // otherwise the upgrade selection from setSVIPItem stays.
        if (Global.upgrade_month <= 0) {
            isUpgradeItem = false
            item_id = item_list[0].getId().toInt()
            pay_num = item_list[0].getGross().toDouble()
        }
        for (i in item_list.indices) {
            val info = VIPItemBean()
            info.id = item_list[i].getId().toInt()
            info.setDiscount(NumberUtils.getDiscount(item_list[i].getGross().toInt(), item_list[i].getOriginal_gross().toInt()))
            // Integer gross divided by 100.0 gives the same display text as the upgrade row, for
            // example 2990 becomes "29.9".
            info.gross = (item_list[i].gross.toInt() / 100.0).toString()
            info.voice_num = item_list[i].voice_num.toString() + ""
            items.add(info)
        }
        svipItemList.addAll(items)
        // Up to three rows use a grid with one column per row so they share the width, for example
        // 3 plans give 3 columns. Four or more switch to a horizontally scrolling list.
        if (svipItemList.size <= 3) {
            binding.recycleSvip.layoutManager = getGridLayoutManager(requireActivity(), svipItemList.size)
        } else {
            binding.recycleSvip.layoutManager = getRegularLayoutManager(requireActivity())
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        // Highlights row 0, which matches the selection fields set earlier in this method or in
        // setSVIPItem.
        adapter?.setSelectedItem(0)
    }

    private fun initRecyclerView() {
        // Placeholder layout manager for the empty list; initSVIPItemData replaces it once plans
        // are loaded.
        binding.recycleSvip.layoutManager = getGridLayoutManager(requireActivity(), 1)
        adapter = SVIPItemAdapter(svipItemList)
        adapter!!.setOnClickItemListener(object : SVIPItemAdapter.OnClickItemListener {
            override fun on_click(position: Int, item: MultiItemEntity) {
                // Taps that Global.isFastClick(200) reports as too close together are ignored
                // before any state changes.
                if (Global.isFastClick(200)) {
                    return
                }
                adapter?.setSelectedItem(position)
                if (item is SVIPUpgradeItemBean) {
                    isUpgradeItem = true
                    setUpgradeButtonInfo()
                    item_id = item.id
                    // pay_num is rebuilt from the displayed price string. Rounding undoes
                    // floating-point error: "19.9" times 100 is 1989.9999999999998, and Math.round
                    // gives 1990.
                    pay_num = Math.round(item.gross.toDouble() * 100).toDouble()
                } else if (item is VIPItemBean) {
                    isUpgradeItem = false
                    setNormalSVIPButtonInfo()
                    item_id = item.id
                    // Same conversion as the upgrade branch, so pay_num always ends up in raw
                    // gross units whichever row is tapped.
                    pay_num = Math.round(item.gross.toDouble() * 100).toDouble()
                }
            }

        })
        binding.recycleSvip.adapter = adapter
    }

    override fun onClick(v: View?) {
        // The guard here uses 500, a wider value than the list-item guard, and it covers both the
        // hint icon and the button.
        if (Global.isFastClick(500)) {
            return
        }
        when (v?.id) {
            R.id.iv_upgradeMonth_hint -> showUpgradeMonthExplainDialog()
            R.id.btn_upgrade -> {
                clickButton()
            }
        }
    }

    fun clickButton() {
        // Checked before either path, so while Global.isVipUpdate is set no order can be created.
        if (Global.isVipUpdate) {
            MemberCenterActivity.showTipsDialog(activity)
            return
        }
        if (isUpgradeItem) {
            // Empty text and the lone "0" that the watcher leaves are rejected. Any other text has
            // already been capped by the watcher, so the month count is between 1 and
            // upgrade_month.
            if (TextUtils.isEmpty(binding.etUpgradeMonth.text) || binding.etUpgradeMonth.text.toString() == "0") {
                AbScreenUtils.showToast(activity, "请输入有效月份！")
                return
            }
            svipCreateOrder(binding.etUpgradeMonth.text.toString().toInt(), true)
        } else {
            // The analytics event is logged only for regular purchases, not for upgrades.
            ToolAnalysisSDK.logCustomEvent(
                "click_button",
                object : HashMap<String?, String?>() {
                    init {
                        put("page_name", "会员中心-超级会员tab")
                        put("button_name", "立即开通按钮")
                        put("package_version", DeviceObject.getInstance().package_ver)
                        put("package_name", DeviceObject.getInstance().package_name)
                    }
                })
            Log.i("Superera_Log_new", "click_button-----超级会员立即开通按钮点击-----")
            // Regular purchases send zero months with the upgrade flag off.
            svipCreateOrder(0, false)
        }
    }

    /**
     * Creates a server order for item_id and, when the server returns code 0, opens the payment
     * dialog with the returned parameters and pay_num. Every response callback runs its body
     * through Global.whenActivityEnable with this fragment and its activity instead of running
     * directly.
     */
    fun svipCreateOrder(upgrade_month: Int, isUpgrade: Boolean) {
        if (MemberCenterActivity.getInstance() != null) {
            MemberCenterActivity.getInstance()!!.showloadingDialog(activity)
        }

        //刷新支付配置
        SplashActivity.getAppPayItemListData()
        // The two empty strings are passed unchanged in every call from this fragment.
        HttpUtils.vipCreateOrder(
            activity,
            item_id,
            "",
            "",
            upgrade_month,
            isUpgrade,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object :
                        OnActivityEnable {
                        override fun callback() {
                            // Dismissed before the result code is checked, so every server outcome
                            // closes the loading dialog.
                            MemberCenterActivity.getInstance()?.loadingDialog?.dismiss()
                            // The cast throws ClassCastException if the callback delivers any
                            // other type.
                            val orderBean: PayHistoryOrderBean = data as PayHistoryOrderBean
                            // Only code 0 leads to payment; 1914, 1913 and all other codes end
                            // with a toast.
                            if (orderBean.getState().getCode() == 0) {
                                val map = HashMap<String, String>()
                                // The map tags this payment as "SVIP" for the payment dialog.
                                map["item_id"] = "SVIP"
                                Pay.openPayDialog(activity,
                                    binding.llRoot,
                                    true,
                                    map,
                                    orderBean.data.order_id,
                                    pay_num,
                                    orderBean.data.pay_params.packageX,
                                    orderBean.data.pay_params.timestamp,
                                    orderBean.data.pay_params.prepayid,
                                    orderBean.data.pay_params.sign,
                                    orderBean.data.pay_params.appid,
                                    orderBean.data.pay_params.noncestr,
                                    orderBean.data.pay_params.partnerid,
                                    orderBean.data.pay_params.form,
                                    object : Pay.PayCallBack {
                                        override fun onPaySuccess() {
                                            Global.whenActivityEnable(
                                                this@SVIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        AbScreenUtils.showToast(
                                                            activity,
                                                            "支付成功！"
                                                        )
                                                        // Other subscribers react to PaySuccessEvent; this
                                                        // fragment only shows the toast.
                                                        EventBus.getDefault()
                                                            .post(PaySuccessEvent())
                                                    }
                                                })
                                        }

                                        override fun onPayFail() {
                                            Global.whenActivityEnable(
                                                this@SVIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        // If the direct-pay popup is still open, its status
                                                        // view is switched back to content before the
                                                        // failure toast.
                                                        if (DirectPayPopupWindow.instance
                                                                .isShowing()
                                                        ) {
                                                            DirectPayPopupWindow.instance
                                                                .getContentView()
                                                                .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                                .showContent()
                                                        }
                                                        AbScreenUtils.showToast(
                                                            activity,
                                                            "支付失败！"
                                                        )
                                                    }
                                                })
                                        }

                                        override fun onPayCancel() {
                                            Global.whenActivityEnable(
                                                this@SVIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        // Same popup reset as in onPayFail, followed by the
                                                        // cancel toast.
                                                        if (DirectPayPopupWindow.instance
                                                                .isShowing()
                                                        ) {
                                                            DirectPayPopupWindow.instance
                                                                .getContentView()
                                                                .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                                .showContent()
                                                        }
                                                        AbScreenUtils.showToast(
                                                            activity,
                                                            "支付取消！"
                                                        )
                                                    }
                                                })
                                        }

                                        override fun onLoginExpired() {
                                            Global.whenActivityEnable(
                                                this@SVIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    override fun callback() {
                                                        // The popup is reset before the user data is cleared
                                                        // and the login dialog opens.
                                                        if (DirectPayPopupWindow.instance
                                                                .isShowing()
                                                        ) {
                                                            DirectPayPopupWindow.instance
                                                                .getContentView()
                                                                .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                                .showContent()
                                                        }

                                                        //清除用户数据
                                                        Global.clearUserData(activity)
                                                        //打开登录弹框
                                                        Global.goToLoginDialog(activity)
                                                    }
                                                })
                                        }

                                        override fun onBack() {
                                            Global.whenActivityEnable(
                                                this@SVIPItemFragment,
                                                activity,
                                                true,
                                                object : OnActivityEnable {
                                                    // Backing out of the payment dialog takes no action
                                                    // here.
                                                    override fun callback() {
                                                    }
                                                })
                                        }
                                    },
                                    "1"
                                )
                            } else if (orderBean.getState()
                                    .getCode() == 1914
                            ) { // 可升级月份错误
                                AbScreenUtils.showToast(
                                    activity,
                                    "会员信息已更新，请重新输入可升级月份！"
                                )
                                // Re-reads the VIP state from the host so the upgrade allowance
                                // shown can be refreshed.
                                if (MemberCenterActivity.getInstance() != null) {
                                    MemberCenterActivity.getInstance()!!.getUserVIPState()
                                }
                            } else if (orderBean.getState()
                                    .getCode() == 1913
                            ) { // vip已到期 普通 升级
                                AbScreenUtils.showToast(
                                    activity,
                                    "普通会员已到期，请重新支付！"
                                )
                                // Same host refresh as for code 1914, with a different message.
                                if (MemberCenterActivity.getInstance() != null) {
                                    MemberCenterActivity.getInstance()!!.getUserVIPState()
                                }
                            } else {
                                // Any code other than 0, 1913 and 1914 gets the generic network
                                // message.
                                AbScreenUtils.showToast(
                                    activity,
                                    "网络异常，请稍后重试！"
                                )
                            }
                        }
                    })
                }

                // Login expiry on the order request itself does not clear user data. It shows a
                // toast, closes the loading dialog and puts the host's status view into its
                // no-network state.
                override fun onLoginExpired() {
                    Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object :
                        OnActivityEnable {
                        override fun callback() {
                            AbScreenUtils.showToast(
                                activity,
                                "登录过期，请退出后重新登录！"
                            )
                            MemberCenterActivity.getInstance()?.loadingDialog?.dismiss()
                            // Each link in the host chain is checked before showNoNetwork is
                            // called.
                            if (MemberCenterActivity.getInstance() != null && MemberCenterActivity.getInstance()!!.binding != null && MemberCenterActivity.getInstance()!!.binding.multipleStatusView != null) {
                                MemberCenterActivity.getInstance()!!.binding.multipleStatusView.showNoNetwork()
                            }
                        }
                    })
                }

                // Request failure only shows a toast and closes the loading dialog; the selection
                // and the entered months stay as they were.
                override fun onFail() {
                    Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object :
                        OnActivityEnable {
                        override fun callback() {
                            AbScreenUtils.showToast(
                                activity,
                                "网络异常，请检查网络后重试！"
                            )
                            MemberCenterActivity.getInstance()?.loadingDialog?.dismiss()
                        }
                    })
                }
            })
    }

    /**
     * A single dialog instance is reused across taps and created lazily on the first one.
     */
    private var upgradeDialog: UpgradeMonthExplainDialog? = null
    private fun showUpgradeMonthExplainDialog() {
        // An open dialog is dismissed and then shown again on the same instance, rather than a
        // second instance being created.
        if (upgradeDialog != null) {
            upgradeDialog!!.dismiss()
        }
        if (upgradeDialog == null) {
            upgradeDialog =
                UpgradeMonthExplainDialog(requireActivity(), R.style.TrasnsparentBgDialog)
        }
        upgradeDialog!!.show()
    }

    companion object {
        val TAG = "SVIPItemFragment"
        /**
         * spanCount is the number of columns; initSVIPItemData passes the plan count when there
         * are three or fewer plans.
         */
        fun getGridLayoutManager(activity: Activity, spanCount: Int): GridLayoutManager {
            return GridLayoutManager(activity, spanCount)

        }

        /**
         * Used once there are more than three plans.
         */
        fun getRegularLayoutManager(activity: Activity): LinearLayoutManager {
            //设置水平滑动
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            return linearLayoutManager
        }
    }
}
