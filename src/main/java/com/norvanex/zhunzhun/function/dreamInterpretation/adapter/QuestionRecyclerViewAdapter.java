/*
 * Lists the question cards of an order detail in item_dream_question rows, putting each card's
 * text in tv_ques and a position-based background on iv_title_bg.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.utils.ResourceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class QuestionRecyclerViewAdapter extends BaseQuickAdapter<IndentDetailResponseBean.DataBean.CardInfoBean, BaseViewHolder> {
    public QuestionRecyclerViewAdapter(@Nullable List<IndentDetailResponseBean.DataBean.CardInfoBean> data) {
        super(R.layout.item_dream_question, data);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder helper, final IndentDetailResponseBean.DataBean.CardInfoBean item) {
        helper.setText(R.id.tv_ques, item.getCard_str());
        // Row 2 asks for icon_dream03, since the position is made 1-based; from row 9 on the name
        // gains a digit, for example icon_dream010.
        ResourceUtils.Companion.setDrawableWithName(getContext(), (ImageView) helper.getView(R.id.iv_title_bg), "icon_dream0" + (helper.getAdapterPosition() + 1));
    }
}
