/*
 * Binds each voice-answer item to the item_recycle_answer row, and the only data it puts on screen
 * is the expert's avatar, which Glide loads as a circle-cropped image.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstrologicalDiceDetailBean

/**
 * 语音回复问题的adapter
 */
class VoiceMessageAdapter(data: MutableList<AstrologicalDiceDetailBean.DataBean.AnswerVoiceInfoBean>?) :
    BaseQuickAdapter<AstrologicalDiceDetailBean.DataBean.AnswerVoiceInfoBean, BaseViewHolder>(R.layout.item_recycle_answer,
        data) {
    /**
     * The base adapter calls this for each row it binds. Only the avatar view is written, so the
     * other views in the row keep whatever the layout gives them.
     */
    override fun convert(holder: BaseViewHolder, item: AstrologicalDiceDetailBean.DataBean.AnswerVoiceInfoBean) {
        // The circle crop applies to the loaded avatar, and a missing or failing image shows
        // head_moren instead.
        val options = RequestOptions.circleCropTransform()
        //Glide加载失败、加载中的图片可以在error和placeholder中设置
        Glide.with(context).load(item.expert_avatar).apply(options)
            .placeholder(R.drawable.head_moren).error(R.drawable.head_moren)
            .into(holder.getView<ImageView>(R.id.iv_avatar))
    }
}
