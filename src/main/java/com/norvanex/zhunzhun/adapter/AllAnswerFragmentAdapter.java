/*
 * Binds a mixed list of consultation orders to rows, picking the row layout by each item's type
 * code and the field values by the item's concrete class (unpaid, answering or completed). The
 * constructor registers the type-to-layout map; onCreateDefViewHolder attaches data binding to
 * each new row; convert then fills that binding. All three branches share the date format and the
 * icon-and-title step, so setTitleType is the single point where the title depends on the question
 * type.
 */
package com.norvanex.zhunzhun.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.databinding.ItemRecycleOrderAnswerBinding;
import com.norvanex.zhunzhun.databinding.ItemRecycleUnpaidBinding;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.OrderBadgeUtils;

import java.util.List;

public class AllAnswerFragmentAdapter extends BaseMultiItemQuickAdapter<ConsultResponseBean.AnswerBean, BaseViewHolder> {
    /**
     * Type codes 1001 and 1006 both map to the order-answer layout and 1003 to the unpaid layout,
     * so an item's type code must agree with its class or the binding cast in convert will not
     * match.
     */
    public AllAnswerFragmentAdapter(@Nullable List<ConsultResponseBean.AnswerBean> data) {
        super(data);
        this.addItemType(1003, R.layout.item_recycle_unpaid);
        this.addItemType(1001, R.layout.item_recycle_order_answer);
        this.addItemType(1006, R.layout.item_recycle_order_answer);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent creates the holder for the registered layout, and binding it here lets
        // convert later obtain the generated binding through getBinding.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        DataBindingUtil.bind(holder.itemView);
        return holder;
    }
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ConsultResponseBean.AnswerBean bean) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if(bean == null){
            return;
        }



       // 根据类型设置对应布局，后续如果布局新增以及改变则在此处进行修改
        if(bean instanceof ConsultResponseBean.DataBean.UnpaidBean) {
            // The unpaid layout has its own binding class, unlike the answering and completed
            // branches, which share the order-answer binding.
            ItemRecycleUnpaidBinding binding = ((ItemRecycleUnpaidBinding)baseViewHolder.getBinding());
            if (binding == null) {
                return;
            }
            // Creation time is shown in the year-month-day hour:minute:second pattern, the same in
            // every branch.
            binding.tvDate.setText(DateUtils.Companion.getInternal(bean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
            binding.tvAnswerNum.setText(getContext().getString(R.string.nums_of_answer, 0));//未支付订单置为0
            binding.tvContent.setText(bean.getQuestion_des());
            binding.tvStatus.setText(getContext().getString(R.string.unpaid));
            setTitleType(bean.getItem_type(),binding.ivIcon,binding.tvTitle);
            binding.executePendingBindings();
        } else if(bean instanceof ConsultResponseBean.DataBean.AnsweringBean){
            ItemRecycleOrderAnswerBinding binding = (ItemRecycleOrderAnswerBinding)baseViewHolder.getBinding();
            if(binding == null){
                return;
            }
            binding.tvDate.setText(DateUtils.Companion.getInternal(bean.getCreated_time(),"yyyy-MM-dd HH:mm:ss"));
            // Answering orders let OrderBadgeUtils build the answer-count text from the total and
            // the remaining count, rather than formatting it here.
            OrderBadgeUtils.bindAnsweringBadge(binding.tvAnswerNum,bean.getVoice_num(),bean.getConfirm_remain());
            binding.tvContent.setText(bean.getQuestion_des());
            binding.tvStatus.setText(getContext().getString(R.string.inProgress));
            setTitleType(bean.getItem_type(),binding.ivIcon,binding.tvTitle);
            binding.executePendingBindings();
        } else if(bean instanceof ConsultResponseBean.DataBean.CompletedBean){
            ItemRecycleOrderAnswerBinding binding = (ItemRecycleOrderAnswerBinding)baseViewHolder.getBinding();
            if(binding == null){
                return;
            }
            binding.tvDate.setText(DateUtils.Companion.getInternal(bean.getCreated_time(),"yyyy-MM-dd HH:mm:ss"));
            // Completed orders show how many answers were actually used; for example voice_num 5
            // with confirm_remain 2 shows 3.
            binding.tvAnswerNum.setText(getContext().getString(R.string.nums_of_answer, (bean.getVoice_num()
                    - bean.getConfirm_remain())));
            binding.tvContent.setText(bean.getQuestion_des());
            binding.tvStatus.setText(getContext().getString(R.string.completed));
            setTitleType(bean.getItem_type(),binding.ivIcon,binding.tvTitle);

            // The reward tip row is shown only when the reward count is non-zero; the count text
            // below is still set either way.
            if(bean.getReward_voice_num()!=0){
                binding.llNewUserTips.setVisibility(View.VISIBLE);
            }
            else{
                binding.llNewUserTips.setVisibility(View.GONE);
            }
            String textVoiceString = bean.getReward_voice_num()+"条解答";
            binding.tvRewardVoiceNum.setText(textVoiceString);
            // The font is loaded from the app assets on every bind of a completed row and applied
            // only to the reward count.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NeueHansKendrick-Medium.ttf");
            binding.tvRewardVoiceNum.setTypeface(typeface);

            binding.executePendingBindings();
        }

    }

    //根据问题类型设置标题
    private void setTitleType(int type, ImageView ivIcon, TextView tvTitle){

        // Delegates the icon and title choice for the question type to OrderBadgeUtils, so all row
        // kinds render titles the same way.
        OrderBadgeUtils.bindOrderTitle(ivIcon,tvTitle,type);
    }
}
