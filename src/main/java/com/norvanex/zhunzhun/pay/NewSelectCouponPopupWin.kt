/*
 * Shows a full-screen popup that fetches the user's coupons for one purchase item, splits them
 * into a usable list and an unusable list, and passes the tapped usable coupon to a static
 * listener. showPop writes the item, prices, expert id and callback into companion fields before
 * it constructs the window. The constructor then inflates the layout, wires two RecyclerViews and
 * a MultipleStatusView, starts the request and registers on EventBus. Responses are moved to the
 * UI thread, sorted by updateUI into the shared lists, and an EventBus event chooses between the
 * empty and content states. Dismissing unregisters the popup and clears the static instance and
 * listener.
 */
package com.norvanex.zhunzhun.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.H5matchReport.OnlineReportFragment
import com.norvanex.zhunzhun.function.pay.ManualAnswerPayActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceV2Bean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity parameter is nullable, but showPop forces it non-null. couponKindList is passed
 * unchanged to the request.
 */
class NewSelectCouponPopupWin(val activity: Activity?, val couponKindList: Array<String>?) : PopupWindow(activity), View.OnClickListener {

    /**
     * Inflated with no parent, so the root's layout params are not applied. It becomes the content
     * view in both initViews and init.
     */
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.new_popupwin_coupon_select, null)
    /**
     * Both adapters are built on these same list objects, so updateUI refills them in place and
     * calls notifyDataSetChanged instead of creating new adapters.
     */
    val haduseCouponsList = ArrayList<GetUserKindsResourceBean.DataBean>()
    val hadInvaildCouponsList = ArrayList<GetUserKindsResourceBean.DataBean>()
    var hadInvaildAdapter: NewCouponsAskAdapter? = null
    var hadUseAdapter: NewCouponsAskAdapter? = null

    /**
     * State here is shared by every popup, and each showPop call overwrites what the previous one
     * stored.
     */
    companion object {
        var TAG = NewSelectCouponPopupWin::class.java.simpleName
        const val UPDATE_PAGE_LIST_UI = 10011
        var instance: NewSelectCouponPopupWin? = null
        private var itemId: Int? = null
        private var itemType: Int = 1
        private var gross: Double? = null
        private var originalGross: Double? = null
        private var couponExpertId: String? = null
        var onClickListener: OnClickListener? = null
        /**
         * When true, the request reads item and price from PayPopupWin.instance instead of the
         * fields above; showPop sets it to false.
         */
        private var isPayPopWin = true

        fun showPop(activity: Activity?, view: View?, coupon_kind_list: Array<String>?, itemId: Int,
                    itemType: Int,
                    gross: Double?,
                    originalGross: Double?,
                    onClickCallBack: OnClickListener,
                    expertId: String? = null) {
            isPayPopWin = false
            this.itemId = itemId
            this.itemType = itemType
            this.gross = gross
            this.originalGross = originalGross
            // Blank strings and the literal "null" (any case) become null, so " null " and "" give
            // null while " 12 " gives "12".
            this.couponExpertId = expertId?.trim()?.run { if (this.isEmpty() || this.equals("null", true)) null else this }
            onClickListener = onClickCallBack
            // This must come after the assignments above, because the constructor's init starts
            // the request right away and reads those fields.
            val popWin = NewSelectCouponPopupWin(activity!!, coupon_kind_list)

            //让键盘不挡住输入框/输入框不被键盘顶上去
            popWin.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popWin.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    init {
        // The static reference points at the newest popup and is cleared when it is dismissed.
        instance = this
        // Runs before registerEventBus, so the request is already in flight when the subscriber is
        // registered.
        initViews()
        registerEventBus()
        // 设置PopupWindow的View
        contentView = view
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        contentView = view
        // 设置PopupWindow的宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置PopupWindow的高度
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置PopupWindow可获得焦点
        isFocusable = true
        // 设置PopupWindow的背景
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#B0000000")))
        // 设置点击修改框的外部修改框会消失
        view.setOnTouchListener { _, event ->
            val bottom: Int = view.findViewById<View>(R.id.ll_content).top
            // y is relative to this root view. With ll_content's top at 600, a release at y=300
            // dismisses the popup and a release at y=800 does not.
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < bottom) {
                    dismiss()
                }
            }
            // Consumes every touch so that nothing beneath the popup receives it.
            return@setOnTouchListener true
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        initRecyclerView()
        initMultiStatusView()
        // The state argument is not read inside getUserKindsResourceData.
        getUserKindsResourceData(0)
    }

    private fun registerEventBus() {
        // The check avoids registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun dismiss() {
        super.dismiss()
        // Resets the status view, so a popup dismissed while still loading does not keep the
        // loading state.
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        unregisterEventBus()
        // Clears the statics only if this is still the newest popup, so dismissing an older one
        // cannot wipe a newer popup's listener.
        if (instance === this) {
            instance = null
            onClickListener = null
        }
    }

    fun getUserKindsResourceData(state: Int) {
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        Global.l(SelectCouponPopupWin.TAG, "getUserKindsResourceData：coupon_kind_list：$couponKindList")
        val jsonObject = JSONObject()
        try {
            // Only the PayPopupWin branch or the companion-field branch supplies item_id,
            // item_type and origin_price.
            if (isPayPopWin) {
                jsonObject.put("item_id", PayPopupWin.instance?.item_id.toString())
                jsonObject.put("item_type", PayPopupWin.instance?.payPopwinBean?.item_type.toString())
                var price: Double? = PayPopupWin.instance?.gross
                // Item type 27 prices from the order's pay_price instead of gross.
                if (PayPopupWin.instance?.payPopwinBean?.item_type == 27)
                    price = PayPopupWin.instance?.payPopwinBean?.createOrderBean?.pay_price
                // With a null price, JSONObject.put(name, null) removes the key, so origin_price
                // is left out of the request.
                jsonObject.put("origin_price", price)
            } else {
                jsonObject.put("item_id", itemId.toString())
                jsonObject.put("item_type", itemType.toString())
                var originPrice = gross
                // For example, itemType 27 with gross 50.0 and originalGross 80.0 sends
                // origin_price 80.0.
                if (itemType == 27) originPrice = originalGross
                jsonObject.put("origin_price", originPrice)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The single item is wrapped in a one-element array for the request.
        val array = JSONArray().put(jsonObject)
        HttpUtils.getUserKindsResourceRequestWithItemList(couponKindList, -1, array, couponExpertId, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                // Callbacks are moved to the UI thread. If activity is null nothing runs, and the
                // status view stays in the loading state.
                activity?.runOnUiThread {
                    view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    @Suppress("UNCHECKED_CAST")
                    updateUI(response as ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>)
                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
                }
            }

            // A login expiry shows the no-network view, whose retry button opens LoginActivity
            // (see initMultiStatusView).
            override fun onLoginExpired() = activity?.runOnUiThread {
                view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
            } ?: Unit
        })
    }


    fun initRecyclerView() {
        //设置布局管理器
        val layoutManage = LinearLayoutManager(activity)
        layoutManage.orientation = LinearLayoutManager.VERTICAL
        // The selected resource id is read once here, when the adapter is built.
        hadUseAdapter = NewCouponsAskAdapter(haduseCouponsList, activity, ManualAnswerPayActivity.instance?.selectResourceId)
        view.findViewById<RecyclerView>(R.id.haduse_recyclerview).layoutManager = layoutManage
        view.findViewById<RecyclerView>(R.id.haduse_recyclerview).adapter = hadUseAdapter
        hadUseAdapter?.setOnClickItemListener(object : NewCouponsAskAdapter.OnClickItemListener {
            override fun onClick(position: Int, dataBean: GetUserKindsResourceBean.DataBean) {
                // Taps within 200 ms of the previous one are ignored.
                if (Global.isFastClick(200)) return
                hadUseAdapter?.setSelectedItem(position)
                // The listener is captured before dismiss, because dismiss nulls the static
                // listener when this is the current popup.
                val listener = onClickListener
                dismiss()
                listener?.clickWhichCouple(dataBean)
            }

        })

        //设置布局管理器
        val layoutManage2 = LinearLayoutManager(activity)
        layoutManage2.orientation = LinearLayoutManager.VERTICAL
        hadInvaildAdapter = NewCouponsAskAdapter(hadInvaildCouponsList, activity, ManualAnswerPayActivity.instance?.selectResourceId)
        view.findViewById<RecyclerView>(R.id.had_invaild_recyclerview).layoutManager = layoutManage2
        view.findViewById<RecyclerView>(R.id.had_invaild_recyclerview).adapter = hadInvaildAdapter
        hadInvaildAdapter?.setOnClickItemListener(object : NewCouponsAskAdapter.OnClickItemListener {
            // Taps on unusable coupons do nothing.
            override fun onClick(position: Int, dataBean: GetUserKindsResourceBean.DataBean) {
            }

        })

    }

    /**
     * clickWhichCouple receives the chosen usable coupon; onFinish is called when the close button
     * is pressed.
     */
    interface OnClickListener {
        fun clickWhichCouple(dataBean: GetUserKindsResourceBean.DataBean)
        fun onFinish()
    }

    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) return
        when (v?.id) {
            R.id.iv_close -> {  // 返回
                // Captured before dismiss for the same reason as in the item click handler.
                val listener = onClickListener
                dismiss()
                listener!!.onFinish()
            }
        }
    }

    /**
     * Any AnyEvent with this state, from any poster, makes every registered popup re-evaluate its
     * empty state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AnyEvent) {
        when (event.state) {
            UPDATE_PAGE_LIST_UI -> { //显示ui
                activity?.runOnUiThread {
                    // Only when both sections are hidden is the empty view shown; otherwise the
                    // content view is shown.
                    if (view.findViewById<View>(R.id.ll_had_use).visibility == View.GONE && view.findViewById<View>(R.id.ll_had_invaild).visibility == View.GONE) {//都没有
                        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                    } else {
                        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    }
                }
            }
        }
    }

    /**
     * Statuses 2 and 3 are dropped. available_status 1 with status 0 is usable. available_status 0
     * with status 1 goes to hadInvaildList, and any other status with available_status 0 goes to
     * hadUseList. Anything else, including a null available_status or available_status 1 with
     * status 1, is dropped. For example, (1,0) is usable, (0,1) goes to hadInvaildList and (0,0)
     * goes to hadUseList.
     */
    fun updateUI(dataList: ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>) {
        haduseCouponsList.clear()
        hadInvaildCouponsList.clear()
        val hadUseList = ArrayList<GetUserKindsResourceBean.DataBean>() // 待使用
        val hadInvaildList = ArrayList<GetUserKindsResourceBean.DataBean>() // 未生效
        for (i in dataList.indices) {
            if (dataList[i].resource_list.isNotEmpty()) {
                //不显示，冻结（锁定）、已使用
                for (itemResource in dataList[i].resource_list) {
                    if (itemResource.status != 2 && itemResource.status != 3) {
                        //未使用代码：available_status= 1;status= 0
                        //未生效代码：available_status= 1;status= 1
                        //已使用代码：available_status= 1;status= 2
                        if (itemResource.available_status != null && itemResource.available_status == 1 && itemResource.status == 0) {
                            haduseCouponsList.add(itemResource)
                        } else if (itemResource.available_status != null && itemResource.available_status == 0) {
                            if (itemResource.status == 1) hadInvaildList.add(itemResource) else hadUseList.add(itemResource)
                        }
                    }
                }
            }
        }
        // Newest created_time comes first, and a value that does not parse as a Long counts as 0,
        // so it sorts last.
        if (hadUseList.size > 1) hadUseList.sortByDescending { it.created_time?.toLongOrNull() ?: 0L }
        if (hadInvaildList.size > 1) hadInvaildList.sortByDescending { it.updated_time }
        // Both lists fill the unusable section, with the hadUseList entries placed before the
        // hadInvaildList entries.
        hadInvaildCouponsList.addAll(hadUseList)
        hadInvaildCouponsList.addAll(hadInvaildList)

        // The TAG comes from SelectCouponPopupWin, not from this class.
        Global.l(SelectCouponPopupWin.TAG, "可用优惠券${haduseCouponsList.size}：$haduseCouponsList\n不可用优惠券${hadInvaildCouponsList.size}：$hadInvaildCouponsList")
        //可用
        if (haduseCouponsList.isEmpty() && haduseCouponsList.size <= 0) {
            view.findViewById<LinearLayout>(R.id.ll_had_use).visibility = View.GONE
            // updateUI runs on the main thread, and ThreadMode.MAIN delivers synchronously there.
            // So onEvent checks the section visibilities as they stand at the moment of this post.
            EventBus.getDefault().post(AnyEvent(UPDATE_PAGE_LIST_UI))
        } else {
            view.findViewById<LinearLayout>(R.id.ll_had_use).visibility = View.VISIBLE
            hadUseAdapter?.notifyDataSetChanged()
        }
        //不可用
        if (hadInvaildCouponsList.isEmpty() && hadInvaildCouponsList.size <= 0) {
            view.findViewById<LinearLayout>(R.id.ll_had_invaild).visibility = View.GONE
            // A second post can follow the first one, and by then both sections have their final
            // visibility.
            EventBus.getDefault().post(AnyEvent(UPDATE_PAGE_LIST_UI))
        } else {
            view.findViewById<LinearLayout>(R.id.ll_had_invaild).visibility = View.VISIBLE
            hadInvaildAdapter?.notifyDataSetChanged()
        }
    }


    fun initMultiStatusView() {
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener {
            // Retry taps within 800 ms of the previous one are ignored.
            if (Global.isFastClick(800)) return@setOnRetryClickListener
            when (it.id) {
                R.id.error_retry_view -> {//失败点重试
                    Global.l(OnlineReportFragment.TAG, "错误重试")
                    // An error retry sends a new request only while the user is logged in;
                    // otherwise nothing happens.
                    if (Global.isLogin(activity)) {
                        getUserKindsResourceData(0)
                    }
                }
                R.id.no_network_retry_view -> {//没有网络点重试
                    Global.l(SelectCouponPopupWin.TAG, "没有网络重试")
                    // Opens the login screen with default LoginParamsBean values serialized to
                    // JSON by Gson.
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }
}
