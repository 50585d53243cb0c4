/*
 * Shows a list of talents to choose from. Each row gets a circular avatar, the nickname, and a
 * background that switches between the selected and unselected drawables according to the bean's
 * is_select flag. Selection state lives only in the beans, so changing what is highlighted means
 * updating the bean and notifying the adapter to rebind.
 */
package com.norvanex.zhunzhun.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.SelectTalentListBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class SelectTalentRecyclerViewAdapter extends BaseQuickAdapter<SelectTalentListBean.DataBean, BaseViewHolder> {
    private List<SelectTalentListBean.DataBean> dataList;

    public SelectTalentRecyclerViewAdapter(@Nullable List<SelectTalentListBean.DataBean> data) {
        super(R.layout.item_recycle_ask_talent, data);
        dataList=data;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SelectTalentListBean.DataBean item) {
        RequestOptions options = RequestOptions.circleCropTransform();
        // NPC entries never load a remote avatar; they get the bundled default drawable with the
        // same circle crop.
        if (!item.is_npc()){
            Glide.with(getContext())
                    .load(item.getExpert_avatar())
                    .placeholder(R.drawable.nanvtouxiang)
                    .error(R.drawable.nanvtouxiang)
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_talent_icon));
        }else {
            Glide.with(getContext())
                    .load(R.drawable.nanvtouxiang)
                    .placeholder(R.drawable.nanvtouxiang)
                    .error(R.drawable.nanvtouxiang)
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_talent_icon));
        }
        helper.setText(R.id.tv_talent_name, item.getExpert_nickname());
        // Both branches set a background, so a recycled row never keeps a stale highlight.
        if (item.is_select()){
            helper.setBackgroundResource(R.id.rl_author_bg,R.drawable.xuanzhongzhuangtai);
        }else {
            helper.setBackgroundResource(R.id.rl_author_bg,R.drawable.zisedi);
        }

    }
}
