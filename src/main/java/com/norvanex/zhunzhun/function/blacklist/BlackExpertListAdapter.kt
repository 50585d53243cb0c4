/*
 * Binds each blacklisted expert into a row with name, description and a round avatar;
 * BlackListActivity owns the row list, registers the child views that react to taps and refreshes
 * the adapter when the list changes.
 */
package com.norvanex.zhunzhun.function.blacklist

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R

class BlackExpertListAdapter(data: ArrayList<BlackExpertListBean.DataBean>?): BaseQuickAdapter<BlackExpertListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_black_list_v1, data) {

    var onClickCallback: OnClickCallback? = null

    interface OnClickCallback {

        // 点击事件
        // expert_id,expert_avatar,expert_name,chat_price,chat_open
        fun clickItem(type: Int, expert_id: String?, expert_avatar: String?, expert_name: String?, chat_price: Int?, chat_open: Int?)

    }

    fun setClickCallback(callback: OnClickCallback?) {
        this.onClickCallback = callback
    }

    /**
     * Sets the two text fields, then loads the avatar with a circle crop, a placeholder while
     * loading and a fallback image on failure; memory and disk caching are both turned off, so
     * each bind fetches the avatar again.
     */
    override fun convert(baseViewHolder: BaseViewHolder, bean: BlackExpertListBean.DataBean) {
        baseViewHolder.setText(R.id.tv_expert_name, bean.expert_name)
        baseViewHolder.setText(R.id.tv_expert_des, bean.expert_des)
        Glide
            .with(context)
            .load(bean.expert_avatar)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.touxiang_load)
            .error(R.drawable.icon_astro_women)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
            .into(baseViewHolder.getView<ImageView>(R.id.iv_item_expert_avatar))

    }

}
