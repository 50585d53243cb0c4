/*
 * Shows a full-screen bottom sheet that lists coupons for one purchase item and reports which
 * coupon the user picked. Either showPop overload stores its context in companion fields and
 * builds a window. The window's init inflates the layout, sets up the two lists and the status
 * view, starts the coupon request and registers on EventBus. The request result goes through
 * updateUI, which splits the coupons into a usable list and a combined unusable/used list. Picking
 * a usable coupon, the close icon or a tap above the content calls dismiss, which fires onFinish
 * and clears the shared static references.
 */
package com.norvanex.zhunzhun.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.H5matchReport.OnlineReportFragment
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
 * Both constructor arguments are kept as properties: activity is used for UI-thread posting,
 * adapters and login, and coupon_kind_list is sent with every coupon request.
 */
class SelectCouponPopupWin(
    var activity: Activity?, var coupon_kind_list: Array<String>?
) : PopupWindow(activity), View.OnClickListener {
    private var view: View

    /**
     * The same list objects are given to the adapters in initRecyclerView, so updateUI clears and
     * refills them in place and then calls notifyDataSetChanged instead of building new lists.
     */
    var haduseCouponsList = arrayListOf<GetUserKindsResourceBean.DataBean>()
    var hadUseAdapter: NewCouponsAskAdapter? = null

    /**
     * Holds unusable-but-unused coupons first and then used ones, in the order updateUI appends
     * them.
     */
    var hadInvaildCouponsList = arrayListOf<GetUserKindsResourceBean.DataBean>()
    var hadInvaildAdapter: NewCouponsAskAdapter? = null

    companion object {
        var TAG: String = SelectCouponPopupWin::class.java.simpleName
        /**
         * Points at the most recently built window; dismiss clears it only when it still refers to
         * the window being closed.
         */
        var instance: SelectCouponPopupWin? = null

        /**
         * Pay-popup mode: item id, item type and price are read from PayPopupWin.instance when the
         * request is built, so that instance must be set before this is called.
         */
        fun showPop(
            activity: Activity?, view: View?, coupon_kind_list: Array<String>?, onClickCallBack: OnClickListener
        ) {
            isPayPopWin = true
            onClickListener = onClickCallBack

            // activity is force-unwrapped here, so a null activity throws before any window is
            // shown.
            val window = SelectCouponPopupWin(activity!!, coupon_kind_list)
            window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }

        /**
         * Standalone mode: the item values are saved in companion fields before the constructor
         * runs, because init already sends the request that reads them.
         */
        fun showPop(
            activity: Activity?,
            view: View?,
            coupon_kind_list: Array<String>?,
            itemId: Int,
            itemType: Int,
            gross: Double?,
            originalGross: Double?,
            onClickCallBack: OnClickListener
        ) {
            isPayPopWin = false
            SelectCouponPopupWin.itemId = itemId
            SelectCouponPopupWin.itemType = itemType
            SelectCouponPopupWin.gross = gross
            SelectCouponPopupWin.originalGross = originalGross
            onClickListener = onClickCallBack

            val window = SelectCouponPopupWin(activity!!, coupon_kind_list)
            window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }

        /**
         * These fields are shared by every window, so each showPop call overwrites what the
         * previous call set.
         */
        private var isPayPopWin: Boolean = true
        private var itemId: Int? = null
        private var itemType: Int = 1
        private var gross: Double? = null
        private var originalGross: Double? = null

        var onClickListener: OnClickListener? = null

        /**
         * Event code that updateUI posts and onEvent handles to switch between the empty and
         * content views.
         */
        const val UPDATE_PAGE_LIST_UI = 10011
    }

    /**
     * initViews starts the network request, so instance is assigned before it, letting code
     * reached from there see this window.
     */
    init {
        view = LayoutInflater.from(activity).inflate(R.layout.popupwin_coupon_select, null)

        instance = this
        initViews()
        registerEventBus()
        contentView = view
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // 设置弹出窗体的View
        this.contentView = view
        // 设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        this.isFocusable = true
        //实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x50000000)
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        // The listener reads the top of ll_content on every event. On ACTION_UP, a touch with y
        // above that top (for example y=120 with the content starting at 400) counts as a tap on
        // the dimmed area and closes the window. Returning true consumes every touch on the root
        // view.
        view.setOnTouchListener { v, event ->
            val height = view.findViewById<LinearLayout>(R.id.ll_content).top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
            }
            true
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)

        //初始化优惠券recyclerview
        initRecyclerView()

        initMultiStatusView()

        // The first load runs while the window is still being built, so the loading view is
        // already showing when showAtLocation is called.
        getUserKindsResourceData(0)
    }

    private fun registerEventBus() {
        // The isRegistered check keeps a second call from registering this window twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override
    /**
     * The status view is reset to content before unregistering, so a later show of the same layout
     * does not start on an error or empty screen.
     */
    fun dismiss() {
        super.dismiss()
        onClickListener?.onFinish()
        view!!.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        unregisterEventBus()
        // The static references are cleared, so a closed window does not keep its activity.
        if (instance === this) {
            instance = null
            onClickListener = null
        }
    }

    /**
     * Builds a one-element JSON array describing the item and sends it with coupon_kind_list. The
     * callbacks arrive off the UI thread, so each one posts back through activity.runOnUiThread.
     */
    fun getUserKindsResourceData(type: Int) {
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()

        val jsonObject = JSONObject()
        try {
            // For pay-item type 27 the order's pay_price replaces the gross as origin_price. For
            // example, gross 30.0 and pay_price 25.0 send 25.0.
            if (isPayPopWin) {
                jsonObject.put("item_id", PayPopupWin.instance?.item_id.toString())
                jsonObject.put("item_type", PayPopupWin.instance?.payPopwinBean?.item_type.toString())
                var new_gross: Double? = PayPopupWin.instance?.gross
                if (PayPopupWin.instance?.payPopwinBean?.item_type == 27) {
                    new_gross = PayPopupWin.instance?.payPopwinBean?.createOrderBean?.pay_price
                }
                jsonObject.put("origin_price", new_gross)
            } else {
                jsonObject.put("item_id", itemId.toString())
                jsonObject.put("item_type", itemType.toString())
                var new_gross: Double? = gross
                // For item types 27 and 3 originalGross is sent instead of gross. For example,
                // itemType 3 with gross 19.9 and originalGross 29.9 sends 29.9.
                if (itemType == 27 || itemType == 3) {
                    new_gross = originalGross
                }

                jsonObject.put("origin_price", new_gross)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonArray = JSONArray().put(jsonObject)

        //获取用户优惠券数据
        HttpUtils.getUserKindsResourceRequestWithItemList(coupon_kind_list, -1, jsonArray, object : HttpUtils.HttpCallback {
            override fun onFail() {
                activity?.runOnUiThread {
                    view!!.findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
                }
            }

            // An expired login shows the no-network view, whose retry button opens LoginActivity
            // (see initMultiStatusView).
            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    view!!.findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: Any?) {
                activity?.runOnUiThread {
                    view!!.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    // showContent runs before updateUI, so updateUI's empty-list events can still
                    // switch the view to empty afterwards.
                    updateUI((result as ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>))
                }
            }
        })
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be attached
     * to two views.
     */
    fun initRecyclerView() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        //可以使用
        var selectResourceId: Int? = null
        // A preselected coupon id is taken only in pay-popup mode. In standalone mode it stays
        // null and both adapters start with nothing highlighted.
        if (isPayPopWin) {
            selectResourceId = PayPopupWin.instance?.selectResourceId
        }
        hadUseAdapter = NewCouponsAskAdapter(haduseCouponsList, activity, selectResourceId)
        view.findViewById<RecyclerView>(R.id.haduse_recyclerview).setLayoutManager(mLayoutManager)
        view.findViewById<RecyclerView>(R.id.haduse_recyclerview).setAdapter(hadUseAdapter)
        hadUseAdapter?.setOnClickItemListener(object : NewCouponsAskAdapter.OnClickItemListener {
            override fun onClick(position: Int, data: GetUserKindsResourceBean.DataBean) {
                if (!Global.isFastClick(200)) {
                    hadUseAdapter?.setSelectedItem(position)//选中Item
                    // The listener is read before dismiss because dismiss sets the companion
                    // onClickListener to null, and the chosen coupon would otherwise never be
                    // delivered.
                    val listener = onClickListener
                    dismiss()
                    //触发选择使用哪张优惠券回调
                    listener?.clickWhichCouple(data)
                }
            }
        })

        val mLayoutManager1 = LinearLayoutManager(activity)
        mLayoutManager1.orientation = RecyclerView.VERTICAL
        hadInvaildAdapter = NewCouponsAskAdapter(hadInvaildCouponsList, activity, selectResourceId)
        view.findViewById<RecyclerView>(R.id.had_invaild_recyclerview).setLayoutManager(mLayoutManager1)
        view.findViewById<RecyclerView>(R.id.had_invaild_recyclerview).setAdapter(hadInvaildAdapter)
        hadInvaildAdapter?.setOnClickItemListener(object : NewCouponsAskAdapter.OnClickItemListener {
            override fun onClick(position: Int, data: GetUserKindsResourceBean.DataBean) {
                if (!Global.isFastClick(200)) {
                }
            }
        })
    }

    /**
     * Listener for popupWindow
     */
    interface OnClickListener {
        fun clickWhichCouple(data: GetUserKindsResourceBean.DataBean)
        fun onFinish()
    }

    /**
     * The 500 ms debounce applies only to closing; the two tracking calls run for every click that
     * reaches here.
     */
    override fun onClick(v: View) {
        if (!Global.isFastClick(500) && v.id == R.id.iv_close) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * The handler reads both section visibilities when it runs. Because updateUI runs on the UI
     * thread and ThreadMode.MAIN delivers there right away, the result depends on which
     * visibilities were already set at the moment of each post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnyEvent) {
        when (event.state) {
            UPDATE_PAGE_LIST_UI -> {
                activity?.runOnUiThread {
                    if (view!!.findViewById<LinearLayout>(R.id.ll_had_use).visibility == View.GONE
                        && view!!.findViewById<LinearLayout>(R.id.ll_had_invaild).visibility == View.GONE) {
                        view!!.findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                    } else {
                        view!!.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * The coupon status codes decide the bucket. Status 2 or 3 is skipped. available_status 1 with
     * status 0 is usable. available_status 0 with status 1 goes to the used list, and
     * available_status 0 with any other status goes to the unusable list. For example,
     * available_status 1 with status 1 lands in no list.
     */
    fun updateUI(resourceList: ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>) {
        haduseCouponsList.clear()
        hadInvaildCouponsList.clear()

        //不可用优惠券
        val unUseCouponsList = arrayListOf<GetUserKindsResourceBean.DataBean>()
        //失效优惠券
        val haduseInvaildCouponsList = arrayListOf<GetUserKindsResourceBean.DataBean>()

        for (bean in resourceList) {
            if (!bean.resource_list.isEmpty()) {
                for (iBean in bean.resource_list) {
                    if (iBean.status != 2 && iBean.status != 3) {
                        if (iBean.available_status == 1 && iBean.status == 0) {//可用的
                            haduseCouponsList.add(iBean)
                        } else if (iBean.available_status == 0) {//不可用的

                            if (iBean.status == 1) {//已使用
                                haduseInvaildCouponsList.add(iBean)
                            } else {//未使用
                                unUseCouponsList.add(iBean)
                            }
                        }
                    }
                }
            }
        }
        //不可用优惠券,按创建时间降序
        if (unUseCouponsList.size > 1) {
            // A created_time that is null or not numeric sorts as 0, so it ends up after every
            // coupon with a parsed time.
            unUseCouponsList.sortByDescending { it.created_time?.toLongOrNull() ?: 0L }
        }

        //失效优惠券,按更新时间降序
        if (haduseInvaildCouponsList.size > 1) {
            // updated_time is compared in its own natural order, with no numeric parsing.
            haduseInvaildCouponsList.sortByDescending { it.updated_time }
        }

        //不可用优惠券
        hadInvaildCouponsList.addAll(unUseCouponsList)
        //失效优惠券
        hadInvaildCouponsList.addAll(haduseInvaildCouponsList)

        if (!haduseCouponsList.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.ll_had_use).visibility = View.VISIBLE
            hadUseAdapter?.notifyDataSetChanged()
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_had_use).visibility = View.GONE
            // The event is posted once for each empty section, so when both are empty it fires
            // twice; the last post, made after both visibilities are set, decides the final view.
            EventBus.getDefault().post(AnyEvent(UPDATE_PAGE_LIST_UI))
        }

        if (!hadInvaildCouponsList.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.ll_had_invaild).visibility = View.VISIBLE
            hadInvaildAdapter?.notifyDataSetChanged()
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_had_invaild).visibility = View.GONE
            EventBus.getDefault().post(AnyEvent(UPDATE_PAGE_LIST_UI))
        }
    }

    fun initMultiStatusView() {
        // Retries are debounced at 800 ms, and every retry tap is tracked whether or not it acts.
        view.findViewById<MultipleStatusView>(R.id.multiple_status_view).setOnRetryClickListener {
            if (!Global.isFastClick(800)) {
                when (it.id) {
                    R.id.error_retry_view -> {
                        OnlineReportFragment.TAG
                        // The error view reloads only for a logged-in user; otherwise the tap does
                        // nothing beyond tracking.
                        if (Global.isLogin(activity)) {
                            getUserKindsResourceData(0)
                        }
                    }
                    R.id.no_network_retry_view -> {
                        // Opens the login screen with a default LoginParamsBean serialized to JSON
                        // by Gson.
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                    else -> {
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
