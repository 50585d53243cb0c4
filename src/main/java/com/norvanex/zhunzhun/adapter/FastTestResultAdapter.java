/*
 * Fills one row of a quick-test result for each decoded dimension: the dimension's name, its card
 * image, the card's description and text, and the answer to the question. Each card image path is
 * built from the item's card string.
 */
package com.norvanex.zhunzhun.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.FTReportDetailBeanResp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class FastTestResultAdapter extends BaseQuickAdapter<FTReportDetailBeanResp.DataBean.DecodeInfoBean, BaseViewHolder> {
    /**
     * Keeps the list reference passed to the constructor; convert reads only the item it is given.
     */
    private List<FTReportDetailBeanResp.DataBean.DecodeInfoBean> data;

    public FastTestResultAdapter(@Nullable List<FTReportDetailBeanResp.DataBean.DecodeInfoBean> data) {
        super(R.layout.item_recycle_fast_test_result_answer, data);
        this.data = data;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FTReportDetailBeanResp.DataBean.DecodeInfoBean item) {

        holder.setText(R.id.tv_itemName, item.getQues_dimension());

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));
        // The image path ends in the card string followed by .jpg. The pai drawable shows while
        // the image loads and pai_shibai if the load fails.
        Glide.with(getContext())
                .load("https://toolres.example/tarot/tarot-app/images/card/" + item.getCard_str() + ".jpg")
                .apply(options)
                .placeholder(R.drawable.pai)
                .error(R.drawable.pai_shibai)
                .into((ImageView) holder.getView(R.id.iv_pai));
        holder.setText(R.id.tv_paiDes, item.getCard_des());
        holder.setText(R.id.tv_explain, item.getCard_text());
        holder.setText(R.id.tv_answer, item.getQues_answer());


    }
}
