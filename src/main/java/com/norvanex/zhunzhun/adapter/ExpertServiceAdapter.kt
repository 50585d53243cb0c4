/*
 * Shows expert custom-service entries in a list, one row per ServiceInfo, filling a title,
 * keywords and description from the item's content. The keyword text has each '#' turned into '|'.
 * Every row's communicate button calls one shared OnEventListener.goToChat() and logs the click
 * with the Sensors Data tracker; the listener is stored on the adapter and must be set through
 * setEventListener for the tap to reach anyone.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp

class ExpertServiceAdapter(val dataList: List<ExpertCustomServiceResp.ServiceInfo>) : BaseQuickAdapter<ExpertCustomServiceResp.ServiceInfo, BaseViewHolder>(
    R.layout.adapter_expert_service, dataList
) {
    override fun convert(helper: BaseViewHolder, item: ExpertCustomServiceResp.ServiceInfo) {
        helper.getView<TextView>(R.id.tv_service_title).run {
            text = item.content?.service_name
        }
        helper.getView<TextView>(R.id.tv_key_word).run {
            // Any null along content or service_kw leaves the text null; otherwise "a#b" is shown
            // as "a|b".
            text = item.content?.service_kw?.replace("#", "|", false)
        }
        helper.getView<TextView>(R.id.tv_service_content).run {
            text = item.content?.service_des
        }
        helper.getView<TextView>(R.id.tv_communicate).run {
            setOnClickListener {
                // The callback takes no argument, so the handler cannot tell which row's button
                // was tapped.
                mEventListener?.goToChat()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun setEventListener(listener: OnEventListener) {
        mEventListener = listener
    }

    /**
     * Stays null until setEventListener runs, and taps before that only get tracked.
     */
    private var mEventListener: OnEventListener? = null

    interface OnEventListener {
        fun goToChat()
    }
}
