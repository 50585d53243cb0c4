/*
 * Renders a single-layout list of orders still being answered, each row showing the question,
 * creation time, answer-count badge, a fixed in-progress status and a type-based title. Data
 * binding is attached as each holder is created and is read back in convert; a missing binding or
 * null item skips the row.
 */
package com.norvanex.zhunzhun.adapter;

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

public class AnswerFragmentAdapter extends BaseQuickAdapter<ConsultResponseBean.DataBean.AnsweringBean, BaseViewHolder> {
    public AnswerFragmentAdapter(@Nullable List<ConsultResponseBean.DataBean.AnsweringBean> data){
        // Every row uses the order-answer layout, the same one the mixed adapter uses for
        // answering orders.
        super(R.layout.item_recycle_order_answer,data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ConsultResponseBean.DataBean.AnsweringBean bean) {
        if(bean == null){
            return;
        }


        // getBinding only returns a binding because onItemViewHolderCreated attached one when the
        // holder was built.
        ItemRecycleOrderAnswerBinding binding = (ItemRecycleOrderAnswerBinding)baseViewHolder.getBinding();
        if(binding == null){
            return;
        }

        binding.tvContent.setText(bean.getQuestion_des());
        binding.tvDate.setText(DateUtils.Companion.getInternal(bean.getCreated_time(),"yyyy-MM-dd HH:mm:ss"));
        OrderBadgeUtils.bindAnsweringBadge(binding.tvAnswerNum,bean.getVoice_num(),bean.getConfirm_remain());
        // The status is a literal string here, whereas the mixed adapter reads the in-progress
        // status from resources.
        binding.tvStatus.setText("进行中");
        OrderBadgeUtils.bindOrderTitle(binding.ivIcon,binding.tvTitle,bean.getItem_type());
        binding.executePendingBindings();

    }

    @Override
    public void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        // Attaching the binding at creation time means convert reuses it on each rebind instead of
        // binding the view again.
        DataBindingUtil.bind(viewHolder.itemView);
    }
}
