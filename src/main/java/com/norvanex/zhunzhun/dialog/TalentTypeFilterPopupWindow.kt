/*
 * A full-screen popup lets the user pick at most one sex and at most one online status as filter
 * criteria, and reports the pick through a listener. Construction inflates the layout and routes
 * every clickable view to one onClick handler. That handler restyles the option views and keeps
 * the choice in two nullable fields until confirm passes them out. Reset repaints all options as
 * unselected, clears both fields and notifies the listener. setMargin sizes the top spacer view,
 * view_1, whose tap dismisses the popup.
 */
package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

import java.util.Objects

class TalentTypeFilterPopupWindow(val activity: Activity) : PopupWindow(activity), View.OnClickListener {

    /**
     * Nullable, so reset and confirm still update state or dismiss when nobody is attached; they
     * just notify no one.
     */
    var listener: SelectTalentTypeFilterListener? = null
    /**
     * Inflated on first access, which happens in init, so every later findViewById searches this
     * one tree.
     */
    private val rootView by lazy {
        LayoutInflater.from(activity)
            .inflate(R.layout.talent_type_filter_popup_window, null)
    }

    /**
     * clickReset fires after both selections are cleared; clickConfirm receives the current
     * selections, where null means no choice in that group.
     */
    interface SelectTalentTypeFilterListener {
        fun clickReset()
        fun clickConfirm(sex: Int?, onlineStatus: Int?)
    }

    /**
     * Null means no sex chosen; the man option sets 1 and the woman option sets 0.
     */
    private var selectedSex: Int? = null
    /**
     * Null means no status chosen; the free option sets 1 and the voice-chatting option sets 2.
     */
    private var selectedOnlineStatus: Int? = null

    init {

        contentView = rootView
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // A colour of 0 gives a fully transparent background, so only the inflated layout is
        // visible across the full-screen window.
        setBackgroundDrawable(ColorDrawable(0))

        rootView.findViewById<FrameLayout>(R.id.fl_voice_chatting).setOnClickListener(this)
        rootView.findViewById<FrameLayout>(R.id.fl_free).setOnClickListener(this)
        rootView.findViewById<FrameLayout>(R.id.fl_man).setOnClickListener(this)
        rootView.findViewById<FrameLayout>(R.id.fl_woman).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        // Taps on view_1 and fl_content dismiss the popup without reporting any selection.
        rootView.findViewById<View>(R.id.view_1).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.fl_content).setOnClickListener(this)
        // Giving ll_content a listener makes it consume its own clicks, and its onClick branch
        // does nothing.
        rootView.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener(this)

    }

    /**
     * Within each group the tapped option first repaints its sibling as unselected and then
     * toggles itself, so a group never shows two highlights. For example, with status 2 set,
     * tapping free unstyles voice chatting and sets status 1, and tapping free again sets null.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_1 -> {
                dismiss()
            }

            R.id.fl_free -> {
                // Voice chatting is repainted unconditionally because free and voice chatting
                // exclude each other.
                rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                    .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                    .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                // A second tap on an already selected option deselects it rather than keeping it.
                if (selectedOnlineStatus == 1) {
                    rootView.findViewById<TextView>(R.id.tv_free)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_free)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                    selectedOnlineStatus = null
                } else {
                    rootView.findViewById<TextView>(R.id.tv_free)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi03_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_free)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi03))
                    selectedOnlineStatus = 1
                }
            }

            R.id.fl_voice_chatting -> {
                rootView.findViewById<TextView>(R.id.tv_free)
                    .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                rootView.findViewById<TextView>(R.id.tv_free)
                    .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                // Only the value 2 counts as this option being on; status 1 or null selects it.
                if (selectedOnlineStatus == 2) {
                    rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                    selectedOnlineStatus = null
                } else {
                    rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi03_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi03))
                    selectedOnlineStatus = 2
                }
            }

            R.id.fl_woman -> {
                rootView.findViewById<TextView>(R.id.tv_man)
                    .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                rootView.findViewById<TextView>(R.id.tv_man)
                    .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                // Sex 0 belongs to the woman option, so tapping it while 0 is set clears the sex
                // filter.
                if (selectedSex == 0) {
                    rootView.findViewById<TextView>(R.id.tv_woman)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_woman)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                    selectedSex = null
                } else {
                    rootView.findViewById<TextView>(R.id.tv_woman)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi03_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_woman)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi03))
                    selectedSex = 0
                }
            }

            R.id.fl_man -> {
                rootView.findViewById<TextView>(R.id.tv_woman)
                    .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                rootView.findViewById<TextView>(R.id.tv_woman)
                    .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                // Sex 1 belongs to the man option, so only that value toggles it off.
                if (selectedSex == 1) {
                    rootView.findViewById<TextView>(R.id.tv_man)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_man)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
                    selectedSex = null
                } else {
                    rootView.findViewById<TextView>(R.id.tv_man)
                        .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi03_round_26_rect)
                    rootView.findViewById<TextView>(R.id.tv_man)
                        .setTextColor(ContextCompat.getColor(activity, R.color.zi03))
                    selectedSex = 1
                }
            }

            R.id.tv_reset -> {
                // The styles are repainted before the fields are nulled and before the listener
                // runs, so a listener that reads the popup sees a cleared state.
                clearSelected()
                selectedSex = null
                selectedOnlineStatus = null
                listener?.clickReset()
            }

            R.id.tv_confirm -> {
                // The listener receives the values before dismiss, so both fields keep their
                // values; reopening the same instance shows the earlier selection unless reset is
                // used.
                listener?.clickConfirm(selectedSex, selectedOnlineStatus)
                dismiss()
            }

            R.id.fl_content -> {
                dismiss()
            }

            R.id.ll_content -> {
                // pass
            }
        }
        // Both trackers run after every click, including the branches that dismiss the popup.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Sets the height of view_1 in pixels; setMargin(200) makes the spacer 200 px tall.
     */
    fun setMargin(height: Int) {
        // Throws if view_1 has no layout params, so this must only run after the layout is
        // inflated with view_1 present.
        val layoutParams =
            Objects.requireNonNull(
                rootView.findViewById<View>(R.id.view_1)?.layoutParams,
                "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
            )
        layoutParams!!.height = height
        // Reassigning the same params object is what makes the view apply the new height on its
        // next layout.
        rootView.findViewById<View>(R.id.view_1)?.layoutParams = layoutParams
    }

    /**
     * Only repaints all four options as unselected; it does not change selectedSex or
     * selectedOnlineStatus, so callers that need a true reset must clear those too, as the reset
     * branch does.
     */
    fun clearSelected() {
        // Posts the view changes to the UI thread, so it can be called from other threads.
        activity.safeRunOnUiThread {
            rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
            rootView.findViewById<TextView>(R.id.tv_voice_chatting)
                .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
            rootView.findViewById<TextView>(R.id.tv_free)
                .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
            rootView.findViewById<TextView>(R.id.tv_free)
                .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
            rootView.findViewById<TextView>(R.id.tv_man)
                .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
            rootView.findViewById<TextView>(R.id.tv_man)
                .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
            rootView.findViewById<TextView>(R.id.tv_woman)
                .background = ContextCompat.getDrawable(activity, R.drawable.shape_zi05_round_26_rect)
            rootView.findViewById<TextView>(R.id.tv_woman)
                .setTextColor(ContextCompat.getColor(activity, R.color.zi01))
        }
    }
}
