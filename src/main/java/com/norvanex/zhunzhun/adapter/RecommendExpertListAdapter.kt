/*
 * Binds recommended expert rows: name, description, a circle-cropped avatar loaded with Glide
 * caching turned off, and three click targets that pass the item's fields to onClickCallback. The
 * connect button reports type 1; the avatar and the info block report type 2; every call passes 1
 * as the last argument. The callback can be set through the property or through setClickCallback.
 * While it is null, clicks do nothing.
 */
package com.norvanex.zhunzhun.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.utils.Global
import android.widget.ImageView
import android.widget.LinearLayout

@Deprecated("")
class RecommendExpertListAdapter constructor(data: ArrayList<RecommendTalentListBean.DataBean>?) :
    BaseQuickAdapter<RecommendTalentListBean.DataBean, BaseViewHolder>(
        R.layout.item_recycle_recommend_talent,
        data
    ) {

    var onClickCallback: OnClickCallback? = null

    override fun convert(
        baseViewHolder: BaseViewHolder,
        bean: RecommendTalentListBean.DataBean
    ) {
        baseViewHolder.setText(R.id.tv_talent_name, bean.expert_name)
        // This only hides the signature view; its text is still set below.
        if (Global.isShopRisk()) {
            baseViewHolder.setGone(R.id.tv_talent_signature, true)
        }
        baseViewHolder.setText(R.id.tv_talent_signature, bean.expert_des)
        // Memory and disk caching are both off, so each bind fetches the avatar again. The same
        // drawable is used as placeholder and error image.
        Glide.with(context).load(bean.expert_avatar).apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.weijiazai).error(R.drawable.weijiazai)
            .skipMemoryCache(true) //不使用内存缓存
            .diskCacheStrategy(DiskCacheStrategy.NONE) //不使用磁盘缓存
            .dontAnimate().into(baseViewHolder.getView<ImageView>(R.id.iv_head))

        // Listeners are set again on every bind so that each one captures the bean currently bound
        // to this recycled row.
        baseViewHolder.getView<ImageView>(R.id.btn_connect_voice).setOnClickListener {
            if (onClickCallback != null) {
                onClickCallback!!.clickItem(
                    1,
                    bean.expert_id,
                    bean.expert_avatar,
                    bean.expert_name,
                    bean.chat_price,
                    1
                )
            }
        }

        // The avatar and the info block below both send type 2 with the same fields.
        baseViewHolder.getView<ImageView>(R.id.iv_head).setOnClickListener {
            if (onClickCallback != null) {
                onClickCallback!!.clickItem(
                    2,
                    bean.expert_id,
                    bean.expert_avatar,
                    bean.expert_name,
                    bean.chat_price,
                    1
                )

            }
        }

        baseViewHolder.getView<LinearLayout>(R.id.ll_talent_info)
            .setOnClickListener {
                if (onClickCallback != null) {
                    onClickCallback!!.clickItem(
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

    fun setClickCallback(onClickCallback: OnClickCallback?) {
        this.onClickCallback = onClickCallback
    }

    /**
     * The host implements this; the type values are listed on clickItem.
     */
    interface OnClickCallback {
        /**
         * 点击条目
         *
         * @param type 1、连线语音 2、跳转内页
         */
        fun clickItem(
            type: Int, expert_id: String?,
            expert_avatar: String?, expert_name: String?,
            chat_price: Int?, chat_open: Int
        )
    }
}
