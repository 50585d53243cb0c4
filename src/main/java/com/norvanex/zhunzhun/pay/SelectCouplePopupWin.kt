/*
 * Bottom popup that loads the user's QUESTION-kind resources for the item held by
 * PayPopupWin.instance. It sorts them into an available list and an unavailable list, each bound
 * to its own CouponsAskAdapter. Construction does everything: it wires the views, registers with
 * EventBus and starts the request. Replies are moved to the UI thread and sorted in updateUI, and
 * an empty list posts UPDATE_PAGE_LIST_UI, which onEvent turns into the empty or content page.
 * Picking an available entry dismisses the popup and reports it through the static
 * onClickListener, so showPop sets that listener before building the popup.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.function.H5matchReport.OnlineReportFragment
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean

import kotlinx.android.synthetic.main.popupwin_coupon_select.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class SelectCouplePopupWin(activity: Activity?) : PopupWindow(activity), View.OnClickListener {
    /**
     * Inflated once with no parent; this single view is the content view and the root for every
     * synthetic child accessor used below.
     */
    private var view: View = LayoutInflater.from(activity).inflate(R.layout.popupwin_coupon_select, null)
    var activity: Activity? = activity
    /**
     * Both lists are handed by reference to the adapters in initRecyclerView, so updateUI refills
     * them in place rather than replacing them.
     */
    var haduseCouponsList: ArrayList<GetUserKindsResourceBean.DataBean> = ArrayList()
    var hadInvaildCouponsList: ArrayList<GetUserKindsResourceBean.DataBean> = ArrayList()
    var hadUseAdapter: CouponsAskAdapter? = null
    var hadInvaildAdapter: CouponsAskAdapter? = null

    init {
        // Published first so other classes can reach this popup; it keeps pointing at the last
        // popup built, even after dismiss.
        instance = this
        initViews()
        registerEventBus()
        this.contentView = view
    }

    private fun initViews() {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true //设置popupWindow获取焦点
        // -0x50000000 is the ARGB int 0xB0000000, a black fill with alpha 176 of 255 behind the
        // content.
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        //点击内容区域上方时关闭弹窗
        view.setOnTouchListener { _, event ->
            val top = view.findViewById<LinearLayout>(R.id.ll_content).top
            // Only a release above ll_content closes the popup; with ll_content's top at 600 px, a
            // tap at y 300 dismisses and a tap at y 800 does not.
            val y = event.y.toInt() //点击位置的y坐标
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
            }
            // Returning true consumes every touch on the root view.
            true
        }

        view.iv_close.setOnClickListener(this)

        //创建动态添加RecyclerView
        initRecyclerView()
        initMultiStatusView()
        // The adapters were created just above, so even a fast reply finds them ready; 0 is
        // forwarded unchanged as resource_status.
        getUserKindsResourceData(0)
    }

    fun initMultiStatusView() {
        view.multiple_status_view.setOnRetryClickListener { v ->
            if (!Global.isFastClick(800)) { // 防止多次点击
                when (v.id) {
                    // The error page reruns the same request, but only when Global.isLogin reports
                    // a logged-in user; otherwise the tap does nothing.
                    R.id.error_retry_view -> {
                        Log.i(OnlineReportFragment.TAG, "-----onClick-----点击了网络错误，请刷新-----")
                        if (Global.isLogin(activity)) {
                            getUserKindsResourceData(0)
                        }
                    }
                    // The no-network page stands in for an expired login, so its retry opens
                    // LoginActivity with a default LoginParamsBean serialized by Gson.
                    R.id.no_network_retry_view -> {
                        Log.i(TAG, "-----onClick-----点击了 multipleStatusView 的去登录-----")
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
    }

    //创建动态添加RecyclerView
    fun initRecyclerView() {
        //可用
        val linearLayoutManager0 = LinearLayoutManager(activity)
        linearLayoutManager0.orientation = LinearLayoutManager.VERTICAL
        hadUseAdapter = CouponsAskAdapter(haduseCouponsList, activity)
        view.haduse_recyclerview.layoutManager = linearLayoutManager0
        view.haduse_recyclerview.adapter = hadUseAdapter
        // An available entry is marked selected, the popup closes, and then the bean goes to the
        // static listener; taps that Global.isFastClick(200) flags are ignored.
        hadUseAdapter?.setOnClickItemListener(object : CouponsAskAdapter.OnClickItemListener {
            override fun on_click(position: Int, bean: GetUserKindsResourceBean.DataBean) {
                if (!Global.isFastClick(200)) {  // 防止多次点击
                    hadUseAdapter?.setSelectedItem(position)
                    dismiss()
                    onClickListener?.clickWhichCouple(bean)
                }
            }
        })

        //不可用
        val linearLayoutManager1 = LinearLayoutManager(activity)
        linearLayoutManager1.orientation = LinearLayoutManager.VERTICAL
        hadInvaildAdapter = CouponsAskAdapter(hadInvaildCouponsList, activity)
        view.had_invaild_recyclerview.layoutManager = linearLayoutManager1
        view.had_invaild_recyclerview.adapter = hadInvaildAdapter
        hadInvaildAdapter?.setOnClickItemListener(object : CouponsAskAdapter.OnClickItemListener {
            override fun on_click(position: Int, bean: GetUserKindsResourceBean.DataBean) {
                if (Global.isFastClick(200)) // 防止多次点击
                    return
            }
        })
    }

    /**
     * kinds is fixed to QUESTION, so only that resource type is requested.
     */
    fun getUserKindsResourceData(resource_status: Int) {
        view.multiple_status_view.showLoading() // 显示加载中页面
        val kinds: Array<String> = arrayOf("QUESTION")
        var condition_data = JSONObject()
        try {
            // If PayPopupWin.instance is null, Kotlin's nullable toString writes the text "null"
            // for item_id and item_type, and org.json's put with a null origin_price leaves that
            // key out.
            condition_data.put("item_id", PayPopupWin.instance?.item_id.toString())
            condition_data.put("item_type", PayPopupWin.instance?.payPopwinBean?.item_type.toString())
            condition_data.put("origin_price", PayPopupWin.instance?.gross)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpUtils.getUserKindsResourceRequest(
                kinds,
                resource_status,
                condition_data,
                object : HttpUtils.HttpCallback {
                    // Each callback switches to the UI thread before touching views and does
                    // nothing once activity is null.
                    override fun onSuccess(data: Any?) {
                        if (null != activity) {
                            activity?.runOnUiThread {
                                view.multiple_status_view.showContent() // 回复内容展示
                                // data is cast to a list of DataBean; content is shown first, and
                                // updateUI may then move to the empty page through the event it
                                // posts.
                                updateUI(data as MutableList<GetUserKindsResourceBean.DataBean>)
                            }
                        }
                    }

                    override fun onLoginExpired() {
                        if (null != activity) {
                            activity?.runOnUiThread {
                                // 登录过期，显示 NoNetwork 页面（其重试按钮用于去登录）
                                view.multiple_status_view.showNoNetwork()
                            }
                        }
                    }

                    // Any other failure shows the error page, whose retry reruns this request for
                    // logged-in users.
                    override fun onFail() {
                        if (null != activity) {
                            activity?.runOnUiThread {
                                view.multiple_status_view.showError()
                            }
                        }
                    }
                })
    }

    //更新UI
    fun updateUI(dataList: MutableList<GetUserKindsResourceBean.DataBean>) {
        // Both lists are cleared so that a repeated load replaces entries instead of appending
        // them; for example, statuses 1, 0, null and 2 leave one available and one unavailable
        // entry, with null and 2 dropped.
        haduseCouponsList.clear()
        hadInvaildCouponsList.clear()
        //遍历
        for (bean: GetUserKindsResourceBean.DataBean in dataList) {
            //解析拼接data
            if (bean.available_status != null && bean.available_status == 1) {
                //		1可用
                haduseCouponsList.add(bean)
            } else if (bean.available_status != null && bean.available_status == 0) {
                //		0不可用
                hadInvaildCouponsList.add(bean)
            }
        }
        Log.d(TAG, "可用优惠券" + haduseCouponsList.size + "：" + haduseCouponsList + "\n不可用优惠券" + hadInvaildCouponsList.size + "：" + hadInvaildCouponsList)

        //列表为空时隐藏对应区域并通知更新页面状态
        if (haduseCouponsList.isEmpty() && haduseCouponsList.size <= 0) {
            // When both lists are empty, the second post comes after both sections are GONE, so
            // onEvent switches to the empty page.
            view.ll_had_use.visibility = View.GONE
            EventBus.getDefault().post(AnyEvent(UPDATE_PAGE_LIST_UI))  //通知更新页面
        } else {
            // A non-empty section is shown and its adapter redrawn from the refilled list; no
            // event is posted, so the content state set in onSuccess stays.
            view.ll_had_use.visibility = View.VISIBLE
            hadUseAdapter?.notifyDataSetChanged()
        }
        if (hadInvaildCouponsList.isEmpty() && hadInvaildCouponsList.size <= 0) {
            view.ll_had_invaild.visibility = View.GONE
            EventBus.getDefault().post(AnyEvent(UPDATE_PAGE_LIST_UI))  //通知更新页面
        } else {
            view.ll_had_invaild.visibility = View.VISIBLE
            hadInvaildAdapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        if (Global.isFastClick(500))
            return
        // Only the close icon is handled: it dismisses first, then calls onFinish on the static
        // listener that showPop set.
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
                onClickListener!!.onFinish()
            }
        }
    }

    /**
     * The outside tap, the close icon and an item pick all come through here, so each resets the
     * status view and unregisters, and later UPDATE_PAGE_LIST_UI posts no longer reach this popup.
     */
    override fun dismiss() {
        super.dismiss()
        view.multiple_status_view.showContent() // 回复内容展示
        unregisterEventBus()
    }

    companion object {
        var TAG: String = SelectCouplePopupWin::class.java.simpleName
        /**
         * Event code shared by the posts in updateUI and the check in onEvent.
         */
        const val UPDATE_PAGE_LIST_UI = 10011
        /**
         * Static, so it outlives any single popup and is replaced by each showPop call.
         */
        var onClickListener: OnClickListener? = null
        var instance: SelectCouplePopupWin? = null

        /**
         * Sets the listener before construction because construction already starts loading;
         * activity must be non-null for the !! assertion. The window resizes for the soft keyboard
         * and sits at the bottom of the given view's window.
         */
        fun showPop(activity: Activity?, view: View?, onClickCallBack: OnClickListener) {
            onClickListener = onClickCallBack
            val win = SelectCouplePopupWin(activity!!)
            win.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            win.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * onFinish follows the close icon; clickWhichCouple receives the chosen available bean.
     */
    interface OnClickListener {
        fun onFinish()
        fun clickWhichCouple(bean: GetUserKindsResourceBean.DataBean?)
    }

    /**
     * Delivered on the main thread; as a sticky subscriber it also receives, when registering in
     * init, the latest AnyEvent posted with postSticky, if there is one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnyEvent) {
        if (event.state == UPDATE_PAGE_LIST_UI) { // 获取数据成功之后更新UI
            if (null != activity) {
                activity?.runOnUiThread {
                    // 两个列表区域都隐藏时显示空页面，否则显示内容
                    if (view.ll_had_use.visibility == View.GONE && view.ll_had_invaild.visibility == View.GONE) {
                        view.multiple_status_view.showEmpty()
                    } else {
                        view.multiple_status_view.showContent()
                    }
                }
            }
        }
    }

    // 注册事件
    private fun registerEventBus() {
        // 注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        // Guarded so that a second dismiss does not try to unregister a subscriber EventBus no
        // longer holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
