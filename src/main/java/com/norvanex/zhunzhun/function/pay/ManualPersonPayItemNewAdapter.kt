/*
 * RecyclerView adapter that shows paid item options, sized two per row when there are exactly two
 * items and three per row otherwise. It tracks a single selected position; the selected cell gets
 * the highlighted background and colors, and it shows the selectedPayNum override instead of the
 * item's gross when one is set. Prices are held in hundredths and shown divided by 100, with a
 * trailing ".0" removed. A click on a cell's rl_bounty_right area goes to OnClickItemListener with
 * the current layout position. The adapter does not change the selection on click, so callers use
 * setSelectedItem to move the highlight and redraw.
 */
package com.norvanex.zhunzhun.function.pay

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean.DataBean.ItemsBean
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import kotlin.math.ceil

class ManualPersonPayItemNewAdapter(
    data: MutableList<ItemsBean>?,
    context: Context
) : BaseQuickAdapter<ItemsBean, BaseViewHolder>(
    R.layout.recycle_manual_person_pay_item_new,
    data
) {
    /**
     * Index of the highlighted item; it starts at 0, so the first item is selected until a setter
     * changes it.
     */
    var selectedPosition = 0
    /**
     * Price override in hundredths, used only for the selected cell when non-null; for example,
     * 1990.0 shows as 19.9.
     */
    @JvmField var selectedPayNum: Double? = null
    fun getSelectedPayNum(): Double? {
        return selectedPayNum
    }

    fun setSelectedPayNum(selectedPayNum: Double?) {
        this.selectedPayNum = selectedPayNum
    }

    private var onClickItemListener: OnClickItemListener? = null

    fun getOnClickItemListener(): OnClickItemListener? {
        return onClickItemListener
    }

    fun setOnClickItemListener(onClickItemListener: OnClickItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

    /**
     * Returns isHadCoupons of the selected item, or false when selectedPosition is out of range,
     * as on an empty list.
     */
    fun isItemHadCoupons(): Boolean {
        if (selectedPosition >= 0 && selectedPosition < data.size) {
            return data[selectedPosition].isHadCoupons
        }
        return false
    }

    /**
     * Changes the selection without redrawing, so the caller must refresh the list itself;
     * out-of-range or unchanged positions are ignored.
     */
    fun setSelectPosition(selectedPosition: Int) {
        if (selectedPosition >= 0 && selectedPosition < data.size && selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition
        }
    }

    /**
     * Applies the same checks as setSelectPosition, but redraws every cell so both the old and the
     * new selection update their styling.
     */
    fun setSelectedItem(selectedPosition: Int) {
        if (selectedPosition >= 0 && selectedPosition < data.size && selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: ItemsBean) {
        // Cell width is the screen width minus the 10dp and 19dp margins, halved for two items and
        // otherwise split in three. If those margins come to 30 and 57px, a 1080px screen gives
        // 993/2 = 496px per cell.
        if (data.size == 2) {
            val layoutParams: ViewGroup.LayoutParams = holder.itemView.layoutParams
            layoutParams.width = (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(
                context,
                10f
            ) - DimensionUtils.dip2px(
                context, 19f
            )) / 2
            holder.itemView.layoutParams = layoutParams
        } else {
            val layoutParams: ViewGroup.LayoutParams = holder.itemView.layoutParams
            layoutParams.width = (ScreenUtils.getScreenWidth() - DimensionUtils.dip2px(
                context,
                10f
            ) - DimensionUtils.dip2px(
                context, 19f
            )) / 3
            holder.itemView.layoutParams = layoutParams
        }
        val btnContent: TextView = holder.getView(R.id.right_btn)
        btnContent.typeface =
            Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        // The label suffix depends on item_type: both astrolabe types share one role word, the
        // talk type has its own, and every other type falls back to the consultant word.
        when (item.item_type) {
            ItemTypeConstants.SINGLE_ASTROLABE_TYPE, ItemTypeConstants.COUPLE_ASTROLABE_TYPE -> holder.setText(
                R.id.right_btn,
                item.voice_num.toString() + "位星盘师"
            )

            ItemTypeConstants.TALK_TYPE -> holder.setText(
                R.id.right_btn,
                item.voice_num.toString() + "位倾诉师"
            )

            else -> holder.setText(
                R.id.right_btn, item.voice_num.toString() + "位咨询师"
            )
        }
        // The recommend label never shows for astrolabe items; for other items it shows only at
        // layout position 1.
        if (item.item_type == ItemTypeConstants.SINGLE_ASTROLABE_TYPE || item.item_type == ItemTypeConstants.COUPLE_ASTROLABE_TYPE) {
            holder.getView<TextView>(R.id.tv_recommend_label).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_recommend_label)
                .setVisibility(if (holder.layoutPosition == 1) View.VISIBLE else View.GONE)
        }
        val tvNewUser: TextView = holder.getView(R.id.tv_new_user_label)
        // The new-user badge needs both the global flag to equal 1 and item_label to equal 1; any
        // other combination hides it.
        if (Global.isNewUser == 1) {
            if (item.item_label == 1) {
                tvNewUser.visibility = View.VISIBLE
            } else {
                tvNewUser.visibility = View.GONE
            }
        } else {
            tvNewUser.visibility = View.GONE
        }
        val averagePay: Double = item.gross.toDouble() / item.voice_num
        val average: String = (ceil(averagePay / 100)).toString()
        // gross and original_gross are in hundredths; for example, gross 1990 gives "19.9" and
        // gross 2000 gives "20.0".
        val gross_rp: String = (item.gross.toDouble() / 100.0).toString()
        val original_gross: String = (item.original_gross.toDouble() / 100.0).toString()
        val payNum = selectedPayNum
        // The override applies only to the selected cell; every other cell, and the selected cell
        // when payNum is null, shows gross.
        if (holder.layoutPosition == selectedPosition && payNum != null) {
            val youhui_str = (payNum / 100.0).toString()
            // 去掉末尾的 ".0"
            if (youhui_str.endsWith(".0")) {
                // For example, payNum 1500.0 gives "15.0", which becomes "15".
                holder.setText(R.id.tv_discount_right, youhui_str.replace(".0", ""))
            } else {
                holder.setText(R.id.tv_discount_right, youhui_str)
            }
        } else if (gross_rp.get(gross_rp.length - 1) == '0' && gross_rp.get(gross_rp.length - 2) == '.') {
            holder.setText(R.id.tv_discount_right, gross_rp.replace(".0", "").toString())
        } else {
            holder.setText(R.id.tv_discount_right, gross_rp)
        }
        val tvUnit: TextView = holder.getView(R.id.tv_unit)
        val tvDiscountRight: TextView = holder.getView(R.id.tv_discount_right)
        tvUnit.typeface = Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        tvDiscountRight.typeface = Typeface.createFromAsset(context.assets, "fonts/NeueHansKendrick-Medium.ttf")
        // Each branch sets the background and all three text colors, so a recycled holder never
        // keeps another cell's highlight.
        if (holder.layoutPosition == selectedPosition) {
            holder.getView<RelativeLayout>(R.id.rl_select_bg)
                .setBackgroundResource(R.drawable.shape_manual_personal_pay_item_select_bg_new)

            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.zi03))
            tvDiscountRight.setTextColor(ContextCompat.getColor(context, R.color.zi03))

            holder.setTextColor(R.id.right_btn, ContextCompat.getColor(context, R.color.zi03))
        } else {
            holder.getView<RelativeLayout>(R.id.rl_select_bg)
                .setBackgroundResource(R.drawable.shape_round_8_61567d_stroke_1_bg)

            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.zi04))
            tvDiscountRight.setTextColor(ContextCompat.getColor(context, R.color.zi04))

            holder.setTextColor(R.id.right_btn, ContextCompat.getColor(context, R.color.zi04))
        }
        // The listener reads holder.layoutPosition at click time rather than at bind time, so the
        // position stays current after items move; with no listener set, the click does nothing.
        holder.getView<RelativeLayout>(R.id.rl_bounty_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClickItemListener?.on_click(holder.layoutPosition, item)
                }

            })
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnClickItemListener {
        fun on_click(position: Int, item: ItemsBean)
    }
}
