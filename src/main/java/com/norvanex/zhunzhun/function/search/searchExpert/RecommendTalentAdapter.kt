/*
 * Fills one list row for a recommended expert: avatar, name, description, voice intro length,
 * per-minute price, online status, a coloured rate and last-chat line, a new-user mark and either
 * a consult label or a voice-connect button. The adapter passes each bound item to convert, which
 * writes straight into the recycled holder's views. Global state (shop risk, chat_state) and the
 * AB test group decide which views show. When chat_state is 0, convert also re-anchors the
 * new-user mark above whichever button is visible.
 */
package com.norvanex.zhunzhun.function.search.searchExpert

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.DpUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Objects

/**
 * Each row inflates item_recycle_recommend_talent_new_homefragment_a, and the list passed in may
 * be null.
 */
class RecommendTalentAdapter(data: List<RecommendTalentListBean.DataBean>?) :
    BaseQuickAdapter<RecommendTalentListBean.DataBean, BaseViewHolder>(
        R.layout.item_recycle_recommend_talent_new_homefragment_a,
        data
    ) {
    /**
     * Runs on every bind of a recycled holder. tv_new_mark visibility is set on every path, so a
     * reused row never keeps the mark from an earlier item.
     */
    override fun convert(holder: BaseViewHolder, bean: RecommendTalentListBean.DataBean) {
        // The placeholder and the error image are the same drawable, so the avatar view shows it
        // while loading and when the URL fails to load.
        Glide.with(context)
            .load(bean.expert_avatar)
            .placeholder(R.drawable.icon_astro_women)
            .error(R.drawable.icon_astro_women)
            .into(holder.getView<ImageView>(R.id.line_recommend))
        holder.setText(R.id.tv_user_name,bean.expert_name)
        if (Global.isShopRisk()){
            holder.setGone(R.id.tv_level, true)
        }
        holder.setText(R.id.tv_level,bean.expert_des)
        // The intro length gets an "s" suffix, so 15 shows "15s".
        holder.setText(R.id.tv_audio_msg_time, "${bean.voice_intro_time}s")
        // The price is in hundredths and "#.##" drops trailing zeros: a chat_price of 1990 shows
        // "19.9/分钟" and 60 "0.6/分钟". A null price shows 0.
        holder.setText(
            R.id.tv_sound_price, "${DecimalFormat("#.##").format((bean.chat_price?.toInt() ?: 0) / 100.0)}/分钟"
        )

        val statusStr: String
        val statusBg: Int
        val statusColor: Int
        if (TextUtils.isEmpty(bean.online_status.toString())) {
            statusStr = context.getString(R.string.str_online_status_offline)
            statusBg = R.drawable.shape_chat_status_offline
            statusColor = R.color.zi01
        } else {
            // Codes 0, 1 and 2 map to offline, online and in-chat. Any other code falls back to
            // the offline text, drawable and colour. The two whens below use the same mapping.
            statusStr = when (bean.online_status) {
                0 -> {
                    context.getString(R.string.str_online_status_offline)
                }
                1 -> {
                    context.getString(R.string.str_online_status_online)
                }
                2 -> {
                    context.getString(R.string.str_online_status_chat)
                }
                else -> {
                    context.getString(R.string.str_online_status_offline)
                }
            }
            statusBg = when (bean.online_status) {
                0 -> {
                    R.drawable.shape_chat_status_offline
                }
                1 -> {
                    R.drawable.shape_chat_status_online
                }
                2 -> {
                    R.drawable.shape_chat_status_chat
                }
                else -> {
                    R.drawable.shape_chat_status_offline
                }
            }
            statusColor = when (bean.online_status) {
                0 -> {
                    R.color.zi01
                }
                1 -> {
                    R.color.green01
                }
                2 -> {
                    R.color.red01
                }

                else -> {
                    R.color.zi01
                }
            }
        }

        val tvStatus = holder.getView<TextView>(R.id.tv_online_status)
        tvStatus.text = statusStr
        // The colour is resolved from a resource id, not used as a raw ARGB value.
        tvStatus.setTextColor(ContextCompat.getColor(tvStatus.context, statusColor))
        // The status drawable goes on the left of the text at its own size.
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(tvStatus.context, statusBg),
            null,
            null,
            null
        )
        // good_rate is a string holding a fraction. A null value throws here, and so does text
        // that is not a number.
        val percent = Objects.requireNonNull<String>(bean.good_rate).toDouble()
        val percentFormat = NumberFormat.getPercentInstance()
        // With the percent instance, 0.98567 formats as "98.57%" and 1.0 as "100%". The exact
        // symbols depend on the locale.
        percentFormat.maximumFractionDigits = 2 // 设置输出时最多显示的小数位数
        val percentStr: String = percentFormat.format(percent)
        // The text is built as: rate label, space, percent, two spaces, recent-chat label, space,
        // last_chat_time, then the minutes label. The span offsets below depend on this order.
        val scoreStr = "${context.getString(R.string.str_recommend_haopinglv)}" +" $percentStr" +
                "  ${context.getString(R.string.str_recommend_zuijinlianmai)} ${bean.last_chat_time}${
                    context.getString(
                        R.string.str_recommend_min
                    )
                }"
        // With a 3-character rate label and "98.57%", the first span covers indices 3 to 10. That
        // is the space plus the percent.
        val spannable = SpannableString(scoreStr)
        // 设置前景色为白色
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            context.getString(R.string.str_recommend_haopinglv).length,
            context.getString(R.string.str_recommend_haopinglv).length + percentStr.length+1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Counting back from the end, this span covers last_chat_time and the minutes label, but
        // not the space before them.
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            scoreStr.length-bean.last_chat_time.toString().length-context.getString(R.string.str_recommend_min).length,
            scoreStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.setText(R.id.tv_talent_average_score, spannable)

        //如果新手专享显示 进行判断
        if (Global.chat_state == 0) {
            // A null extra_info counts as not free, so the mark stays hidden.
            val showMark = bean.extra_info?.show_new_user_free_chat == 1
            if (showMark) {
                holder.getView<View>(R.id.tv_new_mark).visibility = View.VISIBLE
            }else{
                holder.getView<View>(R.id.tv_new_mark).visibility = View.GONE
            }
        }else{
            holder.getView<View>(R.id.tv_new_mark).visibility = View.GONE
        }


        //按AB测试分组显示咨询按钮或语音连线按钮
        val constraintlayout = holder.getView<ConstraintLayout>(R.id.rl_user_info)
        // The AB group decides which of the two buttons is visible. The other one is set to gone.
        if (SensorsABTestingManager.isTestPersonalCardGroup) {
            holder.getView<TextView>(R.id.tv_consult).visibility = View.VISIBLE
            holder.getView<View>(R.id.btn_connect_voice).visibility = View.GONE
            //更新ConstraintLayout的布局 并且如果显示none标签就界面就调整 否则正常
            if (Global.chat_state == 0){
                // Cloning the layout's current constraints means only the three connections below
                // change on tv_new_mark. The mark is centred over tv_consult and its bottom
                // touches tv_consult's top.
                val  construintset = ConstraintSet()
                construintset.clone(constraintlayout)
                construintset.connect(R.id.tv_new_mark, ConstraintSet.START, R.id.tv_consult, ConstraintSet.START)
                construintset.connect(R.id.tv_new_mark, ConstraintSet.END, R.id.tv_consult, ConstraintSet.END)
                construintset.connect(R.id.tv_new_mark, ConstraintSet.BOTTOM, R.id.tv_consult, ConstraintSet.TOP,0)
                construintset.applyTo(constraintlayout)
            }
        }else{
            holder.getView<View>(R.id.tv_consult).visibility = View.GONE
            holder.getView<View>(R.id.btn_connect_voice).visibility = View.VISIBLE

            // The anchors change only when chat_state is 0, which is the only case where the mark
            // can be visible.
            if (Global.chat_state == 0){
                val  construintset = ConstraintSet()
                construintset.clone(constraintlayout)
                construintset.connect(R.id.tv_new_mark, ConstraintSet.START, R.id.btn_connect_voice, ConstraintSet.START)
                construintset.connect(R.id.tv_new_mark, ConstraintSet.END, R.id.btn_connect_voice, ConstraintSet.END)
                // Here the mark's bottom is aligned with the button's bottom plus a 33dp margin,
                // converted to pixels. This lifts it above the voice button instead of pinning it
                // to the button's top.
                construintset.connect(R.id.tv_new_mark, ConstraintSet.BOTTOM, R.id.btn_connect_voice, ConstraintSet.BOTTOM,DpUtils.dpToPx(context,33.0))
                construintset.applyTo(constraintlayout)
            }
        }

    }



}
