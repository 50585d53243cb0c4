/*
 * Shows each paid question card as an item_dream_question row, with the card text in tv_ques and a
 * title background chosen by the row's position.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.PayInfoBeanResp;
import com.norvanex.zhunzhun.utils.ResourceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class PayQuestionRecyclerViewAdapter extends BaseQuickAdapter<PayInfoBeanResp.DataBean.CardInfoBean, BaseViewHolder> {
    public PayQuestionRecyclerViewAdapter(@Nullable List<PayInfoBeanResp.DataBean.CardInfoBean> data) {
        super(R.layout.item_dream_question, data);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder helper, final PayInfoBeanResp.DataBean.CardInfoBean item) {
        helper.setText(R.id.tv_ques, item.getCard_str());
        // The drawable name uses the 1-based position appended after "icon_dream0", so row 0 gives
        // icon_dream01 and row 9 gives icon_dream010.
        ResourceUtils.Companion.setDrawableWithName(getContext(), (ImageView) helper.getView(R.id.iv_title_bg), "icon_dream0" + (helper.getAdapterPosition() + 1));
    }
}
