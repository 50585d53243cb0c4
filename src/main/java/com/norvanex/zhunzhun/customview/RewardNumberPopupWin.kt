/*
 * A bottom popup that lists reward-number options in a vertical RecyclerView. It is opened through
 * the companion's showPop, which stores the activity and anchor view in companion fields and keeps
 * the current popup there. Construction inflates the layout, sets the size, focus and a
 * transparent background, and builds the list. Building the list reads mActivity, so showPop must
 * set it before it constructs the popup. dismiss clears the shared fields only when the popup
 * being dismissed is the stored one, so an older popup cannot clear a newer popup's state.
 */
package com.norvanex.zhunzhun.customview

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.reward.RewardNumberPopWinListAdapter
import com.norvanex.zhunzhun.bean.reward.RewardBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils
import java.util.ArrayList

class RewardNumberPopupWin(activity: Activity?) : PopupWindow(activity), View.OnClickListener {
    /**
     * This is declared before the init block, so the layout is already inflated when init() runs.
     */
    private var view: View = LayoutInflater.from(activity).inflate(R.layout.popupwindow_reward_number, null)

    /**
     * Each call to initRecyclerView appends eight entries to this list.
     */
    var rewardNumberInfoList: ArrayList<RewardBean.DataBean.RewardNumberInfo> = ArrayList()
    var adapter: RewardNumberPopWinListAdapter? = null

    init {
        init()
    }

    fun setBackgroundAlpha(activity: Activity?, bgAlpha: Float) {
        // The attributes are read from mActivity when it is set, otherwise from the argument, and
        // are written back to the argument's window. Alpha ranges from 0 to 1.
        val params = (mActivity ?: activity)?.window?.attributes!!
        params.alpha = bgAlpha
        activity?.window?.attributes = params
    }

    /**
     * 初始化 参数
     */
    private fun init() {
        initViews()
        // 设置沉浸式状态栏
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        // 添加view
        contentView = view
        initRecyclerView()
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the EditText in the popup can take keyboard input.
        isFocusable = true
        // 设置背景色
        setBackgroundDrawable(ColorDrawable(0x0000))
        // mainView点击事件
        view.setOnTouchListener { v, event ->
            val height: Int = view.findViewById<View>(R.id.rl_bottom_layout).top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
            }
            true
        }
        // 输入框的点击事件
        view.findViewById<EditText>(R.id.et_reward_num).setOnClickListener(this)

    }

    /**
     * 初始化 RecyclerView
     */
    fun initRecyclerView() {
        // 测试数据
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())
        rewardNumberInfoList.add(RewardBean.DataBean.RewardNumberInfo())

        "-----rewardItemInfoList-----" + rewardNumberInfoList.size
        // This needs mActivity to be non-null, which showPop guarantees by assigning it before
        // construction.
        adapter = RewardNumberPopWinListAdapter(rewardNumberInfoList, mActivity!!)
        // 设置线性布局
        val layoutManager = LinearLayoutManager(mActivity)
        // 设置为垂直布局，这也是默认的
        layoutManager.orientation = RecyclerView.VERTICAL
        view.findViewById<RecyclerView>(R.id.reward_number_recycler_view).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.reward_number_recycler_view).adapter = adapter
    }

    override fun dismiss() {
        super.dismiss()
        // The identity check keeps a stale instance from clearing the state of the currently shown
        // popup.
        if (rewardNumberPopupWin === this) {
            rewardNumberPopupWin = null
            mActivity = null
            mView = null
        }
    }

    override fun onClick(v: View) {
        if (v == view.findViewById<EditText>(R.id.et_reward_num)) {
            // Tapping the input field closes the popup that is currently stored.
            rewardNumberPopupWin?.dismiss()
        }
    }

    companion object {
        var mActivity: Activity? = null
        var mView: View? = null
        var rewardNumberPopupWin: RewardNumberPopupWin? = null

        var TAG = RewardNumberPopupWin::class.java.simpleName

        fun showPop(activity: Activity?, view: View?, title: String?) {
            mActivity = activity
            mView = view
            rewardNumberPopupWin = RewardNumberPopupWin(activity)
            // ADJUST_PAN pans the window so the focused input stays visible above the soft
            // keyboard.
            rewardNumberPopupWin?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

            // The popup is shown only when Global.isActivityEnable returns true; otherwise it is
            // dismissed at once, which also clears the shared fields.
            if (Global.isActivityEnable(activity)){
                rewardNumberPopupWin?.showAtLocation(mView, Gravity.BOTTOM, 120, 150)
            } else {
                rewardNumberPopupWin?.dismiss()
            }
        }
    }
}
