/*
 * Lists unpaid orders and supports loading more. Each row reads the order parameters stored
 * through SPUtils under the order id, shows the question text and a type badge, and passes those
 * parameters, the row's position and the bean to the listener when the pay area is tapped.
 * onItemViewHolderCreated attaches data binding to each new row so convert can read it back.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.databinding.ItemRecycleUnpaidBinding;
import com.norvanex.zhunzhun.utils.OrderBadgeUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class UnpaidFragmentAdapter extends BaseQuickAdapter<ConsultResponseBean.DataBean.UnpaidBean, BaseViewHolder> implements LoadMoreModule {
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ConsultResponseBean.DataBean.UnpaidBean bean) {
        if (bean == null) return;
        String orderId = bean.getOrder_id();
        // A missing entry comes back as an empty string, and that empty string is what the
        // listener receives as id.
        String orderParams = SPUtils.getString(getContext(), orderId, "");
        Logger.i("未支付订单" + orderParams);
        ItemRecycleUnpaidBinding binding = (ItemRecycleUnpaidBinding) baseViewHolder.getBinding();
        if (binding != null) {
            // Width, height and visibility are reset on every bind, so a recycled row always shows
            // at full width.
            ViewGroup.LayoutParams layoutParams = binding.llUnpaidOrder.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.llUnpaidOrder.setVisibility(View.VISIBLE);
            binding.llUnpaidOrder.setLayoutParams(layoutParams);
            binding.tvContent.setText(bean.getQuestion_des());

            // The position is looked up at click time with indexOf, so it follows items that moved
            // after binding. It is -1 if the bean has since been removed from the data, and the
            // first equal element wins if several match.
            binding.llPay.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.clickItem(orderParams, getData().indexOf(bean), bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            });

            // The icon and title come from the item type through OrderBadgeUtils, not from fields
            // set in this row.
            OrderBadgeUtils.bindOrderTitle(binding.ivIcon, binding.tvTitle, bean.getItem_type());
            binding.executePendingBindings();
        }
    }


    /**
     * Null until set; taps then reach only the analytics helpers.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * id carries the stored order-parameter string, not the order id itself.
     */
    public interface OnItemClickListener {
        void clickItem(String id, int position, ConsultResponseBean.DataBean.UnpaidBean answerBean);

    }

    public UnpaidFragmentAdapter(@Nullable List<ConsultResponseBean.DataBean.UnpaidBean> data) {
        super(R.layout.item_recycle_unpaid, data);
    }


    /**
     * Runs once per created holder. getBinding() in convert depends on this, and without it rows
     * stay unfilled.
     */
    @Override
    public void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        DataBindingUtil.bind(viewHolder.itemView);
    }
}
