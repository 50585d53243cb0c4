/*
 * Shows completed consultation orders, one CompletedBean per row in a single data-bound layout.
 * The binding is attached when each holder is created and fetched again in convert, which writes
 * the question, formatted date, a fixed completed status, the answer count, the title badge and
 * the reward block.
 */
package com.norvanex.zhunzhun.adapter;

import android.graphics.Typeface;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.databinding.ItemRecycleOrderAnswerBinding;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.OrderBadgeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class CompletedOrderFragmentAdapter extends BaseQuickAdapter<ConsultResponseBean.DataBean.CompletedBean, BaseViewHolder> {
    public CompletedOrderFragmentAdapter(@Nullable List<ConsultResponseBean.DataBean.CompletedBean> data) {
        super(R.layout.item_recycle_order_answer, data);
    }

    @Override
    public void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        // Attaching the binding here, once per holder, lets holder.getBinding() in convert find it
        // instead of returning null.
        DataBindingUtil.bind(viewHolder.itemView);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ConsultResponseBean.DataBean.CompletedBean item) {
        if (item == null) return;
        ItemRecycleOrderAnswerBinding binding = holder.getBinding();
        // With a null binding, none of the row's views are updated.
        if (binding != null) {
            binding.tvContent.setText(item.getQuestion_des());
            // The creation time and the pattern are both passed to DateUtils; the result is shown
            // as returned.
            binding.tvDate.setText(DateUtils.Companion.getInternal(item.getCreated_time(),"yyyy-MM-dd HH:mm:ss"));
            binding.tvStatus.setText("已完成");
            binding.tvAnswerNum.setText(item.getVoice_num()+"人解答");

            OrderBadgeUtils.bindOrderTitle(binding.ivIcon,binding.tvTitle,item.getItem_type());

            // A nonzero reward count shows the tips block. For example, 3 shows the block with
            // "3条解答", while 0 hides it, though its text is still set.
            if (item.getReward_voice_num()!=0){
                binding.llNewUserTips.setVisibility(View.VISIBLE);
            }else{
                binding.llNewUserTips.setVisibility(View.GONE);
            }

            binding.tvRewardVoiceNum.setText(item.getReward_voice_num()+"条解答");

            // The font is loaded from assets on every bind; createFromAsset throws if the file is
            // missing.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NeueHansKendrick-Medium.ttf");
            binding.tvRewardVoiceNum.setTypeface(typeface);
            // Applies pending binding changes immediately, so the row holds its values before
            // RecyclerView measures it.
            binding.executePendingBindings();
        }


    }
}
