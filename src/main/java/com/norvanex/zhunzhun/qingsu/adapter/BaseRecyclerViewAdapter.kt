/*
 * Binds a multi-type list in which each item of type 2020 shows an icon and name from a
 * GetEmotiontalentTypeResp.DataBean, and forwards taps on its root view to a listener set from
 * outside. The type number registered in init must match the branch in convert.
 */
package com.norvanex.zhunzhun.qingsu.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.qingsu.bean.GetEmotiontalentTypeResp

class BaseRecyclerViewAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {

        // 绑定 layout 对应的 type
        addItemType(2020, R.layout.item_recycle_emotion_expert_type)
    }

    /**
     * Stays null until setOnClickChildItemListener is called; while it is null, row taps do
     * nothing.
     */
    private var onClickItemListener:OnClickChildItemListener?=null

    interface OnClickChildItemListener{
        fun clickItem(viewId:Int,data:Any)
    }

    fun setOnClickChildItemListener(onClickItemListener:OnClickChildItemListener?){
        this.onClickItemListener =onClickItemListener
    }
    override fun convert(holder: BaseViewHolder, multiItemEntity: MultiItemEntity) {
       when (holder.itemViewType) {
            2020 -> {
                // Every item of type 2020 must be a DataBean; items of other types match no branch
                // and bind nothing.
                val data=multiItemEntity as GetEmotiontalentTypeResp.DataBean
                // The placeholder shows while the icon loads, and the error drawable replaces it
                // if loading fails.
                Glide.with(context).load(data.icon).placeholder(R.drawable.none).error(R.drawable.picture_icon_data_error)
                    .into(holder.getView<ImageView>(R.id.iv_icon))
                holder.setText(R.id.tv_name, data.name)
               holder.getView<View>(R.id.ll_emotion_root).setOnClickListener {
                   // Passes the root view id together with the tapped item.
                   onClickItemListener?.clickItem(R.id.ll_emotion_root,multiItemEntity)
               }
            }
        }
    }

}
