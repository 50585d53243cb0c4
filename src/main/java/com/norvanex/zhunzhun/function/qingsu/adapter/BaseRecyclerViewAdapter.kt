/*
 * Shows emotion-expert type entries in a multi-item list: rows of view type 2020 are cast to
 * GetEmotiontalentTypeResp.DataBean, get their icon through Glide and their name as text, and a
 * tap on the row root goes to an optional listener, then to two analytics trackers.
 */
package com.norvanex.zhunzhun.function.qingsu.adapter

import android.view.View
import android.widget.ImageView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.qingsu.bean.GetEmotiontalentTypeResp

class BaseRecyclerViewAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // Only type 2020 has a layout registered here, so items reporting any other type get none
        // from this adapter.
        addItemType(2020, R.layout.item_recycle_emotion_expert_type)
    }

    fun setOnClickChildItemListener(onClickItemListener: OnClickChildItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

    private var onClickItemListener: OnClickChildItemListener? = null

    interface OnClickChildItemListener {
        fun clickItem(id: Int, o: Any?)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            2020 -> {
                // Any item of type 2020 must be a DataBean, or this cast throws
                // ClassCastException.
                val dataBean = item as GetEmotiontalentTypeResp.DataBean
                //头像
                val img = helper.getView<ImageView>(R.id.item_person_img)
                Glide.with(context)
                    .load(dataBean.icon)
                    .placeholder(R.drawable.none)
                    .error(R.drawable.picture_icon_data_error)
                    .into(img)
                helper.setText(R.id.item_person_name, dataBean.name)
                // The listener is read at tap time, so one set after binding still receives
                // clicks; when it is null only the tracking calls run.
                helper.getView<View>(R.id.ll_emotion_root).setOnClickListener { v: View? ->
                    onClickItemListener?.clickItem(R.id.ll_emotion_root, item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }
}
