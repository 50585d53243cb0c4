/*
 * Fills each row of the reward ranking list with a nickname, the total given, a rank marker and an
 * avatar. rank_num decides the avatar size, the border colour, and whether the rank shows as a
 * badge image or as text. Glide then loads the avatar into the resized circle view, falling back
 * to a default image.
 */
package com.norvanex.zhunzhun.adapter.reward

import android.graphics.Color
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.RewardRankingBean
import com.norvanex.zhunzhun.utils.DimensionUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 打赏排行榜Adapter
 */
class RewardRankingAdapter(data: MutableList<RewardRankingBean.DataBean>?) :
    BaseQuickAdapter<RewardRankingBean.DataBean, BaseViewHolder>(R.layout.item_recycler_reward_ranking, data) {
    override fun convert(holder: BaseViewHolder, bean: RewardRankingBean.DataBean) {
        holder.setText(R.id.tv_rank_nickname,bean.nickname)
        // total_value must not be null, otherwise the !! throws while binding.
        val total_value = bean.total_value!!
        // The shown amount is total_value divided by 100, so the stored total is in hundredths of
        // the displayed 星币 unit.
        holder.setText(R.id.tv_total_value,"打赏了" + total_value / 100 + "星币礼物")
        val iv = holder.getView<CircleImageView>(R.id.iv_rank_avatar)
        val tv = holder.getView<TextView>(R.id.tv_rank_num)
        // Each branch changes this existing LayoutParams object in place, and it is set back on
        // the view after the when.
        val layoutParams = iv.layoutParams
        // Ranks 1 to 3 get a badge image, a coloured border and an avatar size that shrinks by
        // rank: 52, 47 and 42 dp. Every other rank shows its number as text on an empty
        // background, with a 42 dp avatar and no border colour. Each branch sets all three, as
        // rows are reused across ranks.
        when(bean.rank_num){
            1 -> {
                // Width and height are always equal so the circular avatar stays round.
                layoutParams.height = DimensionUtils.dip2px(context,52f)
                layoutParams.width = DimensionUtils.dip2px(context,52f)
                tv.setBackgroundResource(R.drawable.icon_reward_ranking_first)
                // The text is cleared so a recycled row that showed a rank number now shows only
                // the badge.
                tv.text = ""
                iv.setBorderColor(Color.parseColor("#FFF9DA62"))

            }
            2 -> {
                layoutParams.height = DimensionUtils.dip2px(context,47f)
                layoutParams.width = DimensionUtils.dip2px(context,47f)
                tv.setBackgroundResource(R.drawable.icon_reward_ranking_second)
                tv.text = ""
                iv.setBorderColor(Color.parseColor("#FFCAD8D7"))
            }
            3 -> {
                layoutParams.height = DimensionUtils.dip2px(context,42f)
                layoutParams.width = DimensionUtils.dip2px(context,42f)
                tv.setBackgroundResource(R.drawable.icon_reward_ranking_third)
                tv.text = ""
                iv.setBorderColor(Color.parseColor("#FFD8B392"))
            }
            else ->{
                layoutParams.height = DimensionUtils.dip2px(context,42f)
                layoutParams.width = DimensionUtils.dip2px(context,42f)
                // This background replaces a badge left over from a top-three row.
                tv.setBackgroundResource(R.drawable.none)
                iv.setBorderColor(Color.TRANSPARENT)
                // Any rank other than 1, 2 or 3, including 0, lands here and is shown as its
                // number, e.g. 7 shows as 7.
                tv.text = bean.rank_num.toString()
            }
        }
        // Assigning the params back makes the view request a new layout. Changing width and height
        // on the object alone would not.
        iv.layoutParams = layoutParams
        //Glide加载失败、加载中的图片可以在error和placeholder中设置
        Glide.with(context).load(bean.avatar)
            .placeholder(R.drawable.icon_avatar_default_man)
            .error(R.drawable.icon_avatar_default_man)
            .into(iv)
    }
}
