/*
 * Binds recommended expert rows, showing name, description, evaluation labels and a circular
 * avatar. Taps are forwarded to a single optional callback with a type code that tells which part
 * of the row was pressed.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean

class CommentResultTalentAdapter(data: ArrayList<RecommendTalentListBean.DataBean>?) :
    BaseQuickAdapter<RecommendTalentListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_suggest_talent, data) {
    /**
     * Receives the tap kind and the tapped row's expert data; in this adapter the last argument,
     * chat_open, is passed as 1 for every tap.
     */
    interface OnClickCallback{
        fun clickItem(type:Int, expert_id: String?, expert_avatar: String?, expert_name: String?, chat_price: Int?,chat_open:Int)
    }
    var onClickCallback:OnClickCallback?=null

    fun setClickCallback(onClickCallback:OnClickCallback?){
        this.onClickCallback=onClickCallback
    }

    override fun convert(baseViewHolder: BaseViewHolder, bean: RecommendTalentListBean.DataBean) {
        baseViewHolder.setText(R.id.tv_talent_name, bean.expert_name)
        baseViewHolder.setText(R.id.tv_talent_desc, bean.expert_des)
        baseViewHolder.getView<LabelsView>(R.id.labelsView).setLabels(bean.evaluation_label)
        // Avatars are cropped to a circle and bypass both memory and disk caches, so each bind
        // loads the image again; the same drawable covers loading and failure.
        Glide.with(context)
            .load(bean.expert_avatar)
            .placeholder(R.drawable.weijiazai)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.drawable.weijiazai)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
            .into(baseViewHolder.getView<ImageView>(R.id.iv_talent_head_icon))
        // Type 1 comes from the voice button. Listeners are set again on every bind, so each one
        // captures the bean of the row now shown rather than one from a recycled row.
        baseViewHolder.getView<ImageView>(R.id.btn_connect_voice).setOnClickListener {
            onClickCallback?.clickItem(
                1,
                bean.expert_id,
                bean.expert_avatar,
                bean.expert_name,
                bean.chat_price,
                1
            )
        }
        // The avatar here and the info block below both send type 2 with the same expert data, so
        // either tap leads to the same handling.
        baseViewHolder.getView<ImageView>(R.id.iv_talent_head_icon).setOnClickListener {
            onClickCallback?.clickItem(
                2,
                bean.expert_id,
                bean.expert_avatar,
                bean.expert_name,
                bean.chat_price,
                1
            )
        }
        baseViewHolder.getView<LinearLayout>(R.id.ll_talent_info).setOnClickListener {
            onClickCallback?.clickItem(
                2,
                bean.expert_id,
                bean.expert_avatar,
                bean.expert_name,
                bean.chat_price,
                1
            )
        }
    }
}
