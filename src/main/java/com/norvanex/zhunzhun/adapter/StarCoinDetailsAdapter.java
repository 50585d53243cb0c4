/*
 * Renders star-coin balance history rows through data binding. onItemViewHolderCreated attaches a
 * binding to each new row view, and convert reads that binding back to fill the time, title,
 * description, change list, balance and expired marker. A row with no binding is left as it is.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.RechargeDetailsBean;
import com.norvanex.zhunzhun.databinding.ItemRecordStarCoinBinding;
import com.norvanex.zhunzhun.utils.Global;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.DecimalFormat;
import java.util.List;

public class StarCoinDetailsAdapter extends BaseQuickAdapter<RechargeDetailsBean.DataBean, BaseViewHolder> {

    /**
     * Joins the strings with single spaces and no trailing space. For example, ["+10", "-5"] gives
     * "+10 -5", and a null or empty list gives "".
     */
    private String getTotalItems(List<String> list) {
        String items = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                if (i == list.size() - 1) {
                    items = items + item;
                } else {
                    items = items + item + " ";
                }

            }
        }
        return items;
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, RechargeDetailsBean.DataBean item) {
        if (item == null) return;
        ItemRecordStarCoinBinding binding = (ItemRecordStarCoinBinding) helper.getBinding();
        if (binding != null) {
            // The numeric time is turned into a string before Global.TimeStamp2Date formats it
            // with yyyy-MM-dd HH:mm:ss.
            binding.tvTime.setText(Global.TimeStamp2Date(String.valueOf(item.getTime()), "yyyy-MM-dd HH:mm:ss"));
            binding.txTitle.setText(item.getItem_name());
            binding.tvDesc.setText(item.getDesc());
            binding.tvChangeNum.setText(getTotalItems(item.getBalanceItemList()));
            DecimalFormat df = new DecimalFormat("#.##");
            // after is divided by 100 and printed with at most two decimals, dropping trailing
            // zeros. For example, 12345 shows as 123.45 and 1200 shows as 12.
            binding.tvBalance.setText("总余额：" + df.format(item.getAfter()/100F));
            // Only is_expired equal to 1 shows the marker. Any other value hides it, which also
            // resets recycled rows.
            if (item.getIs_expired() == 1){
                binding.ivState.setVisibility(View.VISIBLE);
            }else {
                binding.ivState.setVisibility(View.GONE);

            }

            // Applies the new values right away instead of waiting for the next frame, so the row
            // is measured with its current content.
            binding.executePendingBindings();

        }


    }

    public StarCoinDetailsAdapter(@Nullable List<RechargeDetailsBean.DataBean> data) {
        super(R.layout.item_record_star_coin, data);
    }


    /**
     * Runs once for each created holder. helper.getBinding() in convert depends on this bind, and
     * without it every row would stay unfilled.
     */
    @Override
    public void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        DataBindingUtil.bind(viewHolder.itemView);
    }
}
