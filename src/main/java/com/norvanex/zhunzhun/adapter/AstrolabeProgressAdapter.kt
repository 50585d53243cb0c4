/*
 * Binds each daily score entry into a card with its name, a whole-number score, an arrow beside
 * the score, a figure filled up to the score, and a badge image. Entries flagged isMax get the up
 * arrow and up badge, isMin entries get the down ones, and others get neither. isMax wins if both
 * flags are set. The two arrow drawables are loaded once per adapter on first use and sized to 5
 * by 10 dp.
 */
package com.norvanex.zhunzhun.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.tools.ScreenUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.ProgressImageView

class AstrolabeProgressAdapter(
    data: MutableList<GetDailyFortuneSummaryBean.ScoreBean>?
) : BaseQuickAdapter<GetDailyFortuneSummaryBean.ScoreBean, BaseViewHolder>(
    R.layout.view_astrolabe_progress,
    data
) {
    /**
     * The drawable is lazy so context is read only when the first row binds. Bounds must be set
     * because setCompoundDrawables, unlike its WithIntrinsicBounds form, draws with the drawable's
     * own bounds.
     */
    private val yunshiUp: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.yunshi_up)?.apply {
            setBounds(
                0,
                0,
                ScreenUtils.dip2px(context, 5f),
                ScreenUtils.dip2px(context, 10f)
            )
        }
    }

    private val yunshiDown: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.yunshi_down)?.apply {
            setBounds(
                0,
                0,
                ScreenUtils.dip2px(context, 5f),
                ScreenUtils.dip2px(context, 10f)
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: GetDailyFortuneSummaryBean.ScoreBean) {
        holder.setText(R.id.tv_astrolabe_title, item.name)

        val tvAstrolabeScore = holder.getView<TextView>(R.id.tv_astrolabe_score)

        // toInt truncates, so a score of 87.9 shows as 87.
        tvAstrolabeScore.text = item.score.toInt().toString()
        // mutate gives the drawable its own state instead of sharing it with other drawables
        // loaded from the same resource.
        val yunshi = if (item.isMax) yunshiUp?.mutate() else if (item.isMin) yunshiDown?.mutate() else null
        tvAstrolabeScore.setCompoundDrawables(null, null, yunshi, null)

        val ivRen = holder.getView<ProgressImageView>(R.id.iv_ren)
        // The fill image is picked by the entry's name; any unknown name falls back to the same
        // fill as 爱情.
        when (item.name) {
            "事业" -> ivRen.setFillBitmap(R.drawable.ren_bg_b)
            "学业" -> ivRen.setFillBitmap(R.drawable.ren_bg_y)
            "爱情" -> ivRen.setFillBitmap(R.drawable.ren_bg_r)
            "社交" -> ivRen.setFillBitmap(R.drawable.ren_bg_b)
            "财富" -> ivRen.setFillBitmap(R.drawable.ren_bg_y)
            else -> ivRen.setFillBitmap(R.drawable.ren_bg_r)
        }
        // The score is treated as a percentage, so 75 becomes a fill fraction of 0.75.
        ivRen.startWaveAnimation(item.score.toFloat() / 100)

        holder.getView<ImageView>(R.id.iv_rainbow).apply {
            if (item.isMax.not() && item.isMin.not()) {
                // INVISIBLE keeps the badge's space, so cards line up whether or not they show a
                // badge.
                visibility = View.INVISIBLE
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
    }
}
