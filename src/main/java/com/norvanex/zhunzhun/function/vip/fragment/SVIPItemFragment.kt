/*
 * Shows the super VIP purchase options inside the member center screen and turns the user's choice
 * into a payment order. A sticky UpdateUIEvent, received once the fragment registers with EventBus
 * in onCreateView, rebuilds the list: an optional upgrade item comes first, then the regular items
 * from SplashActivity's cached pay items. Tapping an item stores its id and price in item_id and
 * pay_num and switches the button between upgrade mode (month input shown) and normal mode. The
 * button calls svipCreateOrder, which posts the order and, if the server accepts it, opens the
 * payment dialog. The button texts assume the host activity is MemberCenterActivity.
 */
package com.norvanex.zhunzhun.function.vip.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.databinding.FragmentSvipItemBinding
import com.norvanex.zhunzhun.events.PaySuccessEvent
import com.norvanex.zhunzhun.events.SetTabEvent
import com.norvanex.zhunzhun.events.UpdateUIEvent
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.adapter.SVIPItemAdapter
import com.norvanex.zhunzhun.function.vip.bean.SVIPUpgradeItemBean
import com.norvanex.zhunzhun.function.vip.bean.VIPItemBean
import com.norvanex.zhunzhun.function.vip.customview.UpgradeMonthExplainDialog
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NumberUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SVIPItemFragment : Fragment(), View.OnClickListener {

	/**
	 * Built on first use and reused on later opens of the month explanation dialog.
	 */
	private var upgradeDialog: UpgradeMonthExplainDialog? = null

	lateinit var rootView: View

	lateinit var binding: FragmentSvipItemBinding

	/**
	 * Backing list shared with adapter, so every change to it must be followed by a notify call on
	 * the adapter.
	 */
	var svipItemList: MutableList<MultiItemEntity> = ArrayList()

	var adapter: SVIPItemAdapter? = null

	/**
	 * Chooses the branch in clickButton: true sends the typed month count with the upgrade flag,
	 * false orders the plain item.
	 */
	var isUpgradeItem = false

	var item_id = 0

	/**
	 * Price handed to Pay.openPayDialog, scaled by 100 from the displayed yuan text when set by a
	 * tap.
	 */
	var pay_num = 0.0

	companion object {
		val TAG = "SVIPItemFragment"
		/**
		 * Horizontal single-row list, used when there are more than three items so they scroll
		 * sideways.
		 */
		fun getRegularLayoutManager(activity: Activity): LinearLayoutManager {
			val layoutManager = LinearLayoutManager(activity)
			layoutManager.orientation = LinearLayoutManager.HORIZONTAL

			return layoutManager
		}

		fun getGridLayoutManager(activity: Activity, spanCount: Int): GridLayoutManager {
			return GridLayoutManager(activity, spanCount)
		}

		/**
		 * The activity argument is not used; only the span count and vertical orientation go into
		 * the manager.
		 */
		fun getStaggeredGridLayoutManager(activity: Activity, spanCount: Int): StaggeredGridLayoutManager {
			return StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflates through data binding; every later view access goes through binding.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_svip_item, container, false)
		rootView = binding.root

		// The text watcher is attached before any setText call in setUpgradeButtonInfo, so the
		// prefilled month also passes through it.
		initEditTextInputRule()
		initPageInfo()
		initRecyclerView()
		setViewsOnClick()
		// Registered last, because the sticky UpdateUIEvent may be delivered at once and its
		// handler needs binding and adapter to exist.
		registerEventBus()

		return rootView
	}

	private fun initPageInfo() {
		binding.tvTitleHint.text = getTopTitleHint()
	}

	private fun initRecyclerView() {
		// One span as a starting layout; initSVIPItemData replaces it once the item count is
		// known.
		binding.recycleSvip.layoutManager = getGridLayoutManager(requireActivity(), 1)
		adapter = SVIPItemAdapter(svipItemList)
		adapter!!.setOnClickItemListener(object : SVIPItemAdapter.OnClickItemListener {
			override fun on_click(position: Int, item: MultiItemEntity) {
				// Taps less than 200 ms apart are ignored.
				if (!Global.isFastClick(200)) {
					adapter?.setSelectedItem(position)
					if (item is SVIPUpgradeItemBean) {
						isUpgradeItem = true
						setUpgradeButtonInfo()
						item_id = item.id
						// Displayed gross is in yuan text, so "19.9" becomes 1990.0 after
						// multiplying by 100 and rounding.
						pay_num = Math.round(item.gross.toDouble() * 100).toDouble()
					} else if (item is VIPItemBean) {
						isUpgradeItem = false
						setNormalSVIPButtonInfo()
						item_id = item.id
						pay_num = Math.round(item.gross.toDouble() * 100).toDouble()
					}
				}
			}
		})
		binding.recycleSvip.adapter = adapter
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Pairs with registerEventBus so a destroyed view gets no further UI events.
		unregisterEventBus()
	}

	private fun initSVIPItemData() {
		val moneyItemList: MutableList<MultiItemEntity> = ArrayList()

		// Assumes a non-empty list for pay type 11; the [0] access below throws otherwise.
		val pay_item_list_dataCache = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 11)

		// With no upgradable months the first regular item is the default choice, matching
		// setSelectedItem(0) below.
		if (Global.upgrade_month <= 0) {
			isUpgradeItem = false
			item_id = pay_item_list_dataCache[0].id.toInt()
			// Raw gross here is in hundredths, the same unit the display code divides by 100.
			pay_num = pay_item_list_dataCache[0].gross.toDouble()
		}

		for (i in pay_item_list_dataCache.indices) {
			val vipItemBean = VIPItemBean().apply {
				id = pay_item_list_dataCache[i].id.toInt()

				discount = NumberUtils.getDiscount(pay_item_list_dataCache[i].gross.toInt(), pay_item_list_dataCache[i].original_gross.toInt())

				// The pattern drops trailing zeros: 1990 gives "19.9" and 2000 gives "20".
				val decimalFormat = DecimalFormat("#.##")
				gross = decimalFormat.format(pay_item_list_dataCache[i].gross.toInt() / 100.0)

				voice_num = pay_item_list_dataCache[i].voice_num.toString()
			}

			moneyItemList.add(vipItemBean)

		}

		// Appended after any upgrade item already placed by setSVIPItem, so the upgrade item stays
		// at index 0.
		svipItemList.addAll(moneyItemList)

		// Up to three items share one row evenly, for example two items give two spans; more
		// switch to the scrolling list.
		if (svipItemList.size <= 3) {
			binding.recycleSvip.layoutManager = getGridLayoutManager(requireActivity(), svipItemList.size)
		} else {
			binding.recycleSvip.layoutManager = getRegularLayoutManager(requireActivity())
		}

		adapter?.notifyDataSetChanged()

		// Selects the first entry, which is the upgrade item when one was added.
		adapter?.setSelectedItem(0)
	}

	/**
	 * Sticky, so an event posted before this fragment existed is still delivered when it
	 * registers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	fun onEvent(event: UpdateUIEvent) {
		setSVIPItem()
		// Signals the host after the list is rebuilt.
		EventBus.getDefault().post(SetTabEvent())
	}


	private fun registerEventBus() {
		// The check makes a second call do nothing instead of registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
	}

	private fun setSVIPItem() {
		// Clears earlier items so repeated events rebuild rather than append duplicates.
		svipItemList.clear()

		if (Global.upgrade_month > 0) {
			// Takes the first item for pay type 12 as the single upgrade option.
			val payInfoItem = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 12, 0)

			isUpgradeItem = true
			item_id = payInfoItem.id.toInt()
			pay_num = payInfoItem.gross.toDouble()

			val sVIPUpgradeItemBean = SVIPUpgradeItemBean().apply {
				id = payInfoItem.id.toInt()
				discount = NumberUtils.getDiscount(payInfoItem.gross.toInt(), payInfoItem.original_gross.toInt())
				// Unlike the regular items no DecimalFormat is used, so 2000 shows as "20.0".
				gross = payInfoItem.gross.toDouble().div(100.0).toString()
				voice_num = payInfoItem.voice_num.toString()
				original_gross = payInfoItem.original_gross.toDouble().div(100.0).toString()
			}

			svipItemList.add(sVIPUpgradeItemBean)
			adapter?.notifyDataSetChanged()
			// Puts the button in upgrade mode before initSVIPItemData runs; in this branch that
			// method leaves isUpgradeItem as set here.
			setUpgradeButtonInfo()
		} else {
			setNormalSVIPButtonInfo()
		}

		// Runs in both branches, so regular items are always listed after any upgrade item.
		initSVIPItemData()
	}

	/*绑定点击事件*/
	private fun setViewsOnClick() {
		binding.ivUpgradeMonthHint.setOnClickListener(this)
		binding.btnUpgrade.setOnClickListener(this)
	}

	/*升级月份解释*/
	private fun showUpgradeMonthExplainDialog() {
		// Closes a dialog that is still open before showing it again.
		upgradeDialog?.dismiss()

		if (upgradeDialog == null) {
			upgradeDialog = UpgradeMonthExplainDialog(requireActivity(), R.style.TrasnsparentBgDialog)
		}

		upgradeDialog?.show()
	}

	private fun unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
	}

	fun clickButton() {
		// Pending VIP update blocks ordering and shows a tip from the host activity.
		if (Global.isVipUpdate) {
			MemberCenterActivity.showTipsDialog(activity)
			return
		}

		if (isUpgradeItem) {
			// Empty input or a bare "0" is rejected; larger values were already limited by the
			// text watcher.
			if (TextUtils.isEmpty(binding.etUpgradeMonth.text) || binding.etUpgradeMonth.text.toString() == "0") {
				AbScreenUtils.showToast(activity, "请输入有效月份！")
				return
			}

			svipCreateOrder(binding.etUpgradeMonth.text.toString().toInt(), true)
		} else {
			// Month count 0 with the flag off requests the normal item selected in item_id.
			svipCreateOrder(0, false)
		}
	}

	fun getTopTitleHint(): SpannableString {
		val str = "0元解锁超级VIP，每月解锁VIP费用全部以星币形式返还到星币钱包"

		val style = SpannableString(str)
		// Colors characters 0 to 9, the part up to and including the first full-width comma.
		style.setSpan(ForegroundColorSpan(Color.parseColor("#FC5852")), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		return style
	}

	@SensorsDataInstrumented
	override fun onClick(v: View?) {
		// Clicks within 500 ms of the last one are ignored, but the tracking calls below still
		// run.
		if (!Global.isFastClick(500)) {
			when (v?.id) {
				R.id.iv_upgradeMonth_hint -> {
					showUpgradeMonthExplainDialog()
				}
				R.id.btn_upgrade -> {
					clickButton()
				}
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v)
		ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
	}


	fun setNormalSVIPButtonInfo() {
		// Normal mode hides all four month-related views that setUpgradeButtonInfo shows.
		binding.etUpgradeMonth.visibility = View.GONE
		binding.tvUpgradeMonthText.visibility = View.GONE
		binding.tvUpgradeMonthHint.visibility = View.GONE
		binding.ivUpgradeMonthHint.visibility = View.GONE

		// States 0 and 1 get the open label and state 2 the renew label; any other value leaves
		// the text unchanged.
		when (Global.user_vip_state) {
			0 -> {
				binding.btnUpgrade.text = "立即开通"
				// The host's bottom button mirrors this label only while tab position 1 is
				// current.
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

	@SuppressLint("SetTextI18n")
	fun setUpgradeButtonInfo() {
		// Prefills the largest allowed month count; the watcher accepts it because it is not above
		// Global.upgrade_month.
		binding.etUpgradeMonth.setText(Global.upgrade_month.toString() + "")
		binding.tvUpgradeMonthHint.text = "您的VIP可升级时长为" + Global.upgrade_month + "个月"
		binding.btnUpgrade.text = "立即升级"
		if ((activity as MemberCenterActivity).currentTabPosition == 1) {
			(activity as MemberCenterActivity).binding.btnBottom.text = "立即升级"
		}

		binding.etUpgradeMonth.visibility = View.VISIBLE
		binding.tvUpgradeMonthText.visibility = View.VISIBLE
		binding.tvUpgradeMonthHint.visibility = View.VISIBLE
		binding.ivUpgradeMonthHint.visibility = View.VISIBLE
	}

	/**
	 * The loading dialog shown here is dismissed in the success, failure and login-expired paths
	 * of the order callback.
	 */
	fun svipCreateOrder(month_num: Int, is_month_upgrade: Boolean) {
		(MemberCenterActivity.instance)?.showloadingDialog(activity)
		// Refreshes the cached pay item list alongside the order request.
		SplashActivity.getAppPayItemListData()

		HttpUtils.vipCreateOrder(activity, item_id, "", "", month_num, is_month_upgrade, object : HttpUtils.HttpCallback {
			override fun onSuccess(`object`: Any?) {
				// Each UI step in these callbacks runs through Global.whenActivityEnable with this
				// fragment and its activity.
				Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
					override fun callback() {
						MemberCenterActivity.instance?.loadingDialog?.dismiss()

						val payHistoryOrderBean = `object` as PayHistoryOrderBean

						// Code 0 means the order exists; its pay_params and the locally held
						// pay_num are passed to the payment dialog.
						if (payHistoryOrderBean.state.code == 0) {
							val data_obj = HashMap<String, String>()
							data_obj["item_id"] = "SVIP"
							Pay.openPayDialog(activity, binding.llRoot, true, data_obj, payHistoryOrderBean.data.order_id, pay_num, payHistoryOrderBean.data.pay_params.packageX, payHistoryOrderBean.data.pay_params.timestamp, payHistoryOrderBean.data.pay_params.prepayid, payHistoryOrderBean.data.pay_params.sign, payHistoryOrderBean.data.pay_params.appid, payHistoryOrderBean.data.pay_params.noncestr, payHistoryOrderBean.data.pay_params.partnerid, payHistoryOrderBean.data.pay_params.form, object : Pay.PayCallBack {
								override fun onBack() {
									Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
										override fun callback() {

										}
									})
								}

								override fun onLoginExpired() {
									Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
										override fun callback() {
											// Returns the payment popup's status view to its
											// content state before logging the user out.
											if (DirectPayPopupWindow.instance.isShowing)
												DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
											Global.clearUserData(activity)
											Global.goToLoginDialog(activity)
										}
									})
								}

								override fun onPayCancel() {
									Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
										override fun callback() {
											if (DirectPayPopupWindow.instance.isShowing)
												DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
											AbScreenUtils.showToast(activity, "支付取消！")
										}
									})
								}

								override fun onPayFail() {
									Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
										override fun callback() {
											if (DirectPayPopupWindow.instance.isShowing)
												DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
											AbScreenUtils.showToast(activity, "支付失败！")
										}
									})
								}

								override fun onPaySuccess() {
									Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
										override fun callback() {
											AbScreenUtils.showToast(activity, "支付成功！")
											// Other screens learn of the purchase through
											// PaySuccessEvent.
											EventBus.getDefault().post(PaySuccessEvent())
										}
									})
								}
							}, "1")
						} else if (payHistoryOrderBean.state.code == 1914) {
							AbScreenUtils.showToast(activity, "会员信息已更新，请重新输入可升级月份！")

							MemberCenterActivity.instance?.getUserVIPState()
						} else if (payHistoryOrderBean.state.code == 1913) {
							AbScreenUtils.showToast(activity, "普通会员已到期，请重新支付！")

							MemberCenterActivity.instance?.getUserVIPState()
						} else {
							// Any other server code is shown as a generic network error.
							AbScreenUtils.showToast(activity, "网络异常，请稍后重试！")
						}
					}
				})
			}

			override fun onFail() {
				Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
					override fun callback() {
						AbScreenUtils.showToast(activity, "网络异常，请检查网络后重试！")

						MemberCenterActivity.instance?.loadingDialog?.dismiss()
					}
				})
			}

			override fun onLoginExpired() {
				Global.whenActivityEnable(this@SVIPItemFragment, activity, true, object : OnActivityEnable {
					override fun callback() {
						AbScreenUtils.showToast(activity, "登录过期，请退出后重新登录！")

						MemberCenterActivity.instance?.loadingDialog?.dismiss()

						// Besides the toast, the host page is switched to its no-network view.
						MemberCenterActivity.instance?.binding?.multipleStatusView?.showNoNetwork()
					}
				})
			}
		})
	}

	private fun initEditTextInputRule() {
		binding.etUpgradeMonth.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(originalStr: CharSequence?, i: Int, i1: Int, i2: Int) {

			}

			override fun onTextChanged(originalStr: CharSequence?, i: Int, i1: Int, i2: Int) {
				if (TextUtils.isEmpty(originalStr)) {
					return
				}

				// Parses the current text to check it against the allowed month count.
				val inputNum = originalStr.toString().replace("^0*", "").toInt()

				// With upgrade_month 6, typing 8 clears the field and shows a bottom toast.
				if (inputNum > Global.upgrade_month) {
					binding.etUpgradeMonth.setText("")
					binding.etUpgradeMonth.setSelection(0)

					ToastUtils.showInBottom(activity, "请输入有效月份")
				}
			}

			override fun afterTextChanged(editable: Editable?) {
				val str = editable.toString()

				//判断字符串中第一个字符是不是0
				if (editable.toString().length > 1 && str.startsWith("0")) {
					if (editable != null) {
						editable.replace(0, 1, "")
					}
				}
			}
		})
	}

	@SensorsDataInstrumented
	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		// Each of these overrides calls super first and then reports the same lifecycle step to
		// both analytics helpers.
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
		cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
	}

	@SensorsDataInstrumented
	override fun onPause() {
		super.onPause()
		FragmentTrackHelper.trackFragmentPause(this)
		cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
	}

	@SensorsDataInstrumented
	override fun onResume() {
		super.onResume()
		FragmentTrackHelper.trackFragmentResume(this)
		cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
	}

	@SensorsDataInstrumented
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
		cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
	}

	@SensorsDataInstrumented
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
		cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
	}
}
