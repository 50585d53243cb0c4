/*
 * Shows advisory orders in a single row layout, attaching a data binding to each row when its
 * holder is created and flushing that binding whenever a non-null item is bound.
 */
package com.norvanex.zhunzhun.adapter;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.AdvisoryOrderBean;
import com.norvanex.zhunzhun.databinding.ItemRecycleAdvisoryOrderBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class MyAdvisoryOrderAdapter extends BaseQuickAdapter<AdvisoryOrderBean, BaseViewHolder> {
    public MyAdvisoryOrderAdapter(@Nullable List<AdvisoryOrderBean> data) {
        super(R.layout.item_recycle_advisory_order,data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, AdvisoryOrderBean item) {
        // A null item is skipped, and its recycled row keeps whatever it showed before.
        if (item == null){
            return;
        }
        // Reads back the binding attached in onItemViewHolderCreated and guards against null.
        // executePendingBindings applies pending binding changes at once instead of on the next
        // frame.
        ItemRecycleAdvisoryOrderBinding itemRecycleAdvisoryOrderBinding = (ItemRecycleAdvisoryOrderBinding) baseViewHolder.getBinding();
        if (itemRecycleAdvisoryOrderBinding != null) {
            itemRecycleAdvisoryOrderBinding.executePendingBindings();
        }
    }

    @Override
    public void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        // Runs once for each new holder, binding the row's root view so convert can retrieve the
        // binding from the holder.
        DataBindingUtil.bind(viewHolder.itemView);
    }
}
