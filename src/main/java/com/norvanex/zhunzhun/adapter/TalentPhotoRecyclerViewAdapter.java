/*
 * Loads each talent photo string into the row's image view with Glide, showing daren_fail both
 * while loading and when the load fails.
 */
package com.norvanex.zhunzhun.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class TalentPhotoRecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> photoData;
    public TalentPhotoRecyclerViewAdapter(@Nullable List<String> data) {
        super(R.layout.item_talent_photo, data);
        this.photoData=data;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String s) {
        // Each bind starts a new Glide request into the same ImageView, which replaces any request
        // still pending from that row's previous item.
        Glide.with(getContext())
                .load(s)
                .placeholder(R.drawable.daren_fail)
                .error(R.drawable.daren_fail)
                .into((ImageView) helper.getView(R.id.iv_talent_photo));
    }
}
