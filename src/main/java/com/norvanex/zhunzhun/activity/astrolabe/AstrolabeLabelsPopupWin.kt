/*
 * Shows a full-screen popup in which the user picks one label from a fixed list of twelve, laid
 * out in a four-column staggered grid. The init block does all the setup: it inflates the layout,
 * wires the close and confirm controls, fills labelsStrList and builds the adapter. Tapping a grid
 * item moves the single check mark and records its index in mPosition and label_position. The
 * confirm button passes that entry's label and id to onClickItemListener and then dismisses, while
 * close only dismisses.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeLabelsPopupWinAdapter
import com.norvanex.zhunzhun.bean.AstrolabeLabelsBean

class AstrolabeLabelsPopupWin(activity: Activity?) : PopupWindow(activity), View.OnClickListener {
    private val view: View
    lateinit var fate_recycler_view_label: RecyclerView
    var mActivity: Activity
    /**
     * Shared between the adapter and onClick: item taps toggle each bean's check flag in place,
     * and onClick reads the bean at label_position.
     */
    var labelsStrList: ArrayList<AstrolabeLabelsBean>
    private fun init() {
        initViews()
        contentView = view
    }

    private fun initRecyclerView(list: ArrayList<AstrolabeLabelsBean>) {
        adapter = AstrolabeLabelsPopupWinAdapter(list, mActivity)
        fate_recycler_view_label!!.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        fate_recycler_view_label!!.adapter = adapter
        // Item 0 is unchecked on every tap because it starts checked while mPosition is still -1.
        // Example: tap 3 unchecks 0 and checks 3; tap 5 then unchecks 0 and 3 and checks 5; tap 0
        // then unchecks 5 and checks 0.
        adapter?.setOnItemClickListener { adapter, view, position ->
            list[0].check = false
            if (mPosition == -1 || mPosition == position) {
                list[position].check = true
            } else {
                list[mPosition].check = false
                list[position].check = true
            }
            label_position = position
            mPosition = position
            adapter.notifyDataSetChanged()
        }

    }

    var adapter: AstrolabeLabelsPopupWinAdapter? = null
    /**
     * Index of the item last checked by a tap; it stays -1 until the first tap.
     */
    var mPosition: Int
    lateinit var tv_close: TextView
    lateinit var btn_sure: Button

    private fun initViews() {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the popup takes input focus, including the back key, while it is shown.
        isFocusable = true
        val dw = ColorDrawable(mActivity.resources.getColor(R.color.transparent_75))
        setBackgroundDrawable(dw)
        animationStyle = R.style.popupwin_anim
        // Touches released above the bottom of the labels panel dismiss the popup
        view.setOnTouchListener(View.OnTouchListener { view, event ->
            val rect = view.findViewById<View>(R.id.astro_labels).bottom
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < rect) {
                    dismiss()
                }
            }
            // Returns true, so every touch on the root view is consumed, including those that do
            // not dismiss.
            true
        })
        tv_close= view.findViewById<View>(R.id.tv_close) as TextView
        tv_close!!.setOnClickListener(this)
        btn_sure= view.findViewById(R.id.btn_sure) as Button
        btn_sure!!.setOnClickListener(this)
        fate_recycler_view_label= view.findViewById(R.id.fate_recycler_view_label) as RecyclerView
        labelsListData()
    }

    /**
     * Clears the list first, so calling this again rebuilds the same twelve entries instead of
     * appending. Only the first entry starts checked, and ids run from 1 to 12.
     */
    fun labelsListData() {
        labelsStrList.clear()
        labelsStrList.add(AstrolabeLabelsBean("恋人", 1, true))
        labelsStrList.add(AstrolabeLabelsBean("伴侣", 2, false))
        labelsStrList.add(AstrolabeLabelsBean("孩子", 3, false))
        labelsStrList.add(AstrolabeLabelsBean("父母", 4, false))
        labelsStrList.add(AstrolabeLabelsBean("家人", 5, false))
        labelsStrList.add(AstrolabeLabelsBean("特殊关系", 6, false))
        labelsStrList.add(AstrolabeLabelsBean("朋友", 7, false))
        labelsStrList.add(AstrolabeLabelsBean("领导", 8, false))
        labelsStrList.add(AstrolabeLabelsBean("老师", 9, false))
        labelsStrList.add(AstrolabeLabelsBean("下属", 10, false))
        labelsStrList.add(AstrolabeLabelsBean("学生", 11, false))
        labelsStrList.add(AstrolabeLabelsBean("名人", 12, false))
        // Creates a new adapter on each call, which also replaces the item click handler.
        initRecyclerView(labelsStrList)
    }

    var onClickItemListener: OnClickItemListener? = null
    /**
     * Defaults to 0 to match the entry checked at start, so confirming without a tap reports the
     * first label with id 1.
     */
    var label_position = 0
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_sure -> {
                onClickItemListener?.clickWhichlabel(labelsStrList[label_position].labels, labelsStrList[label_position].id)
                dismiss()
            }
            R.id.tv_close ->  dismiss()
            else -> {
            }
        }
        // Tracking runs for every click on this listener, after any dismiss above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    interface OnClickItemListener {
        fun clickWhichlabel(label: String?, id: Int?)
    }

    fun setOnCLickChildItemListener(listener: OnClickItemListener) {
        onClickItemListener = listener
    }

    companion object {
        fun showPop(activity: Activity?, v: View?) {
            // Builds a new popup on each call and registers no OnClickItemListener, so confirming
            // it only dismisses.
            val mPopWindow = AstrolabeLabelsPopupWin(activity)
            mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // Gravity.BOTTOM with zero offsets anchors the popup to the bottom of the window that
            // holds v.
            mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * This block comes after the property initializers, so adapter's null initializer runs before
     * init() builds the adapter. Placed above them, that initializer would overwrite the adapter.
     */
    init {
        view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_astrolabe_labels, null)
        // Must be set before init(), because initViews reads its resources and the adapter
        // receives it.
        mActivity = activity!!
        mPosition = -1
        labelsStrList = ArrayList()
        init()
    }
}
