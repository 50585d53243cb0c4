/*
 * Binds each daily score entry into a card like the other progress adapter. Here the up or down
 * arrow is a separate image view rather than a compound drawable on the score text. Entries with
 * isMax get the up badge and arrow, and isMin entries get the down ones. Otherwise both views are
 * set to GONE and take no space.
 */
package com.norvanex.zhunzhun.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.ProgressImageView

class AstrolabeProgressAdapter2(
    data: MutableList<GetDailyFortuneSummaryBean.ScoreBean>?
) : BaseQuickAdapter<GetDailyFortuneSummaryBean.ScoreBean, BaseViewHolder>(
    R.layout.view_astrolabe_progress2,
    data
) {

    override fun convert(holder: BaseViewHolder, item: GetDailyFortuneSummaryBean.ScoreBean) {
        holder.setText(R.id.tv_astrolabe_title, item.name)
        // toInt truncates the score, so 64.8 is shown as 64.
        holder.getView<TextView>(R.id.tv_astrolabe_score).text = item.score.toInt().toString()

        val ivRen = holder.getView<ProgressImageView>(R.id.iv_ren)
        // The fill is chosen by name, and any name not listed gets the same fill as 爱情.
        when (item.name) {
            "事业" -> ivRen.setFillBitmap(R.drawable.ren_bg_b)
            "学业" -> ivRen.setFillBitmap(R.drawable.ren_bg_y)
            "爱情" -> ivRen.setFillBitmap(R.drawable.ren_bg_r)
            "社交" -> ivRen.setFillBitmap(R.drawable.ren_bg_b)
            "财富" -> ivRen.setFillBitmap(R.drawable.ren_bg_y)
            else -> ivRen.setFillBitmap(R.drawable.ren_bg_r)
        }
        // A score of 60 becomes a fill fraction of 0.6.
        ivRen.startWaveAnimation(item.score.toFloat() / 100)

        holder.getView<ImageView>(R.id.iv_rainbow).apply {
            if (item.isMax.not() && item.isMin.not()) {
                // GONE here, unlike INVISIBLE in the first progress adapter, frees the badge's
                // space when the entry is neither max nor min.
                visibility = View.GONE
            } else {
                if (item.isMax) {
                    setImageResource(R.drawable.yunshi_up_caihong)
                    visible()
                } else {
                    setImageResource(R.drawable.yunshi_down_shandian)
                    visible()
                }
            }
        }
        holder.getView<ImageView>(R.id.iv_tirty).apply {
            // isMax is tested first, so an entry flagged both max and min shows the up arrow,
            // matching the badge above.
            if (item.isMax) {
                setImageResource(R.drawable.yunshi_up)
                visible()
            } else if (item.isMin) {
                setImageResource(R.drawable.yunshi_down)
                visible()
            } else {
                gone()
            }
        }
    }
}
