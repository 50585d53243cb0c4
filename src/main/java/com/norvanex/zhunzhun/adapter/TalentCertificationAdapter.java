/*
 * Shows certification badges from a list of code strings. Each code "1" through "6" loads its own
 * bundled badge drawable into the row's image view, with a shared placeholder and error image. For
 * any other code, convert makes no load call for that row.
 */
package com.norvanex.zhunzhun.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

/**
 * The items are the raw code strings themselves; the adapter keeps no other state.
 */
public class TalentCertificationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Takes an ArrayList rather than any List, so callers must pass that concrete type.
     */
    public TalentCertificationAdapter(@Nullable ArrayList<String> data) {
        super(R.layout.item_talent_detail_certification, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        // Matching is exact string equality, so "01" or " 1" matches no branch. The six branches
        // differ only in which drawable they load.
        if (item.equals("1")){
            Glide.with(getContext())
                    .load(R.drawable.gr_hz_1)
                    .placeholder(R.drawable.weijiazai)
                    .error(R.drawable.weijiazai)
                    .into((ImageView) helper.getView(R.id.iv_icon_certification));
        }else if (item.equals("2")){
            Glide.with(getContext())
                    .load(R.drawable.gr_hz_2)
                    .placeholder(R.drawable.weijiazai)
                    .error(R.drawable.weijiazai)
                    .into((ImageView) helper.getView(R.id.iv_icon_certification));
        }else if (item.equals("3")){
            Glide.with(getContext())
                    .load(R.drawable.gr_hz_3)
                    .placeholder(R.drawable.weijiazai)
                    .error(R.drawable.weijiazai)
                    .into((ImageView) helper.getView(R.id.iv_icon_certification));
        }else if (item.equals("4")){
            Glide.with(getContext())
                    .load(R.drawable.gr_hz_4)
                    .placeholder(R.drawable.weijiazai)
                    .error(R.drawable.weijiazai)
                    .into((ImageView) helper.getView(R.id.iv_icon_certification));
        }else if (item.equals("5")){
            Glide.with(getContext())
                    .load(R.drawable.gr_hz_5)
                    .placeholder(R.drawable.weijiazai)
                    .error(R.drawable.weijiazai)
                    .into((ImageView) helper.getView(R.id.iv_icon_certification));
        }else if (item.equals("6")){
            Glide.with(getContext())
                    .load(R.drawable.gr_hz_6)
                    .placeholder(R.drawable.weijiazai)
                    .error(R.drawable.weijiazai)
                    .into((ImageView) helper.getView(R.id.iv_icon_certification));
        }

    }
}
