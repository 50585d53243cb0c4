/*
 * Binds a mixed feed of order rows, recommended-talent cards and a talent footer into one
 * RecyclerView. BaseMultiItemQuickAdapter picks each row's layout from the item's MultiItemEntity
 * type code. convert casts each item to the bean class its code expects and fills the views; the
 * three order codes share setIndentInfo, which also picks an icon and a source label. Every
 * clickable child reports through one OnCLickChildItemListener with the child view id and the
 * bound item. The listener is read only when a tap happens, so it can be set before or after data
 * arrives.
 */
package com.norvanex.zhunzhun;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.bean.CommunityResponseBean;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean;
import com.norvanex.zhunzhun.utils.DateUtils;

import java.util.List;

//交流页_recycle_Adapter
public class NewHomeFragmentRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Single receiver for all child taps; while it is null, taps are ignored.
     */
    private OnCLickChildItemListener onCLickItemListener;

    public void setOnCLickChildItemListener(OnCLickChildItemListener onCLickItemListener) {
        this.onCLickItemListener = onCLickItemListener;
    }

    public NewHomeFragmentRecyclerViewAdapter(List<MultiItemEntity> data) {
        super(data);
        // Codes 1001, 1006 and 1002 share one order layout and are all filled by setIndentInfo;
        // 1005 and 1007 each get their own layout.
        addItemType(1001, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1006, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1002, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1005, R.layout.item_recycle_recommend_talent_new_homefragment);
        addItemType(1007, R.layout.item_recycle_recommend_talent_footer_new_homefragment);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // The holder's view type comes from the item's getItemType. Each cast below therefore
        // holds only if items carrying that code are instances of the matching bean class;
        // otherwise it throws ClassCastException.
        switch (helper.getItemViewType()) {
            case 1001:
                ConsultResponseBean.DataBean.AnsweringBean answeringBean = (ConsultResponseBean.DataBean.AnsweringBean) item;
                // The answered count is voice_num minus confirm_remain, so voice_num 3 and
                // confirm_remain 1 read 已解答2/3. The parentheses make the subtraction happen before
                // string concatenation.
                setIndentInfo(helper, answeringBean.getQuestion_des(), DateUtils.Companion.getInternal(answeringBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss")
                        , "已解答" + (answeringBean.getVoice_num() - answeringBean.getConfirm_remain()) + "/" + answeringBean.getVoice_num(), answeringBean.getItem_type(), item);
                break;

            case 1006:
                ConsultResponseBean.DataBean.CompletedBean completedBean = (ConsultResponseBean.DataBean.CompletedBean) item;
                setIndentInfo(helper, completedBean.getQuestion_des(), DateUtils.Companion.getInternal(completedBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss")
                        , "已解答" + (completedBean.getVoice_num() - completedBean.getConfirm_remain()) + "/" + completedBean.getVoice_num(), completedBean.getItem_type(), item);
                break;

            case 1002:
                CommunityResponseBean.DataBean dataBean = (CommunityResponseBean.DataBean) item;
                // getItem_type, here as in the two cases above, is the bean's own category code,
                // not the 1002 view-type code.
                setIndentInfo(helper, dataBean.getQuestion_des(), DateUtils.Companion.getInternal(dataBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss")
                        , "已解答" + (dataBean.getVoice_num() - dataBean.getConfirm_remain()) + "/" + dataBean.getVoice_num(), dataBean.getItem_type(), item);
                break;

            case 1005:
                RecommendTalentListBean.DataBean talentBean = (RecommendTalentListBean.DataBean) item;
                // The avatar skips both Glide's memory cache and its disk cache, so every bind
                // loads it afresh. The placeholder shows while loading, the error drawable shows
                // on failure, and circleCropTransform crops the result to a circle.
                Glide.with(getContext()).load(talentBean.getExpert_avatar()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.icon_astro_women).apply(RequestOptions.circleCropTransform()).error(R.drawable.weijiazai).into((ImageView) helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, talentBean.getExpert_name());
                helper.setText(R.id.tv_desc, talentBean.getExpert_des());
                // Listeners are reassigned on every bind, so a recycled holder reports the item it
                // currently shows.
                helper.getView(R.id.rl_user_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.rl_user_info, item);
                        }
                    }
                });
                // The call button reports R.id.btn_connect_voice, which lets the receiver tell it
                // apart from a profile tap on R.id.rl_user_info.
                helper.getView(R.id.btn_connect_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.btn_connect_voice, item);
                        }
                    }
                });
                break;

            case 1007:
                // v.getId() is R.id.tv_tarotistPact here, because only that view gets this
                // listener.
                helper.getView(R.id.tv_tarotistPact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(v.getId(), item);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Fills the shared order layout with the title, the DateUtils time string and the answered
     * label. A tap on the whole row is reported as R.id.rl_root_community, and type chooses the
     * icon and source label.
     */
    private void setIndentInfo(BaseViewHolder helper, String problemTitle, String date, String replyNum, int type, MultiItemEntity item) {
        helper.setText(R.id.tv_TitleContent, problemTitle);
        helper.setText(R.id.tv_Time, date);
        helper.setText(R.id.tv_AnswerNum, replyNum);
        helper.getView(R.id.rl_root_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCLickItemListener != null) {
                    onCLickItemListener.clickItem(R.id.rl_root_community, item);
                }
            }
        });

        // 7 and 8 share the same pair, so type 8 also shows home_icon_xingpan with 来自星盘解读.
        if (type == 1) {
            helper.setImageResource(R.id.iv_icon, R.drawable.home_icon_taluo);
            helper.setText(R.id.tv_source, "来自快问快答");
        } else if (type == 2) {
            helper.setImageResource(R.id.iv_icon, R.drawable.home_icon_touzi);
            helper.setText(R.id.tv_source, "来自骰子问答");
        } else if (type == 7 || type == 8) {
            helper.setImageResource(R.id.iv_icon, R.drawable.home_icon_xingpan);
            helper.setText(R.id.tv_source, "来自星盘解读");
        } else if (type == 16) {
            helper.setImageResource(R.id.iv_icon, R.drawable.palm_icon_shouxiang);
            helper.setText(R.id.tv_source, "来自手相预测");
        } else if (type == 19) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_wenda);
            helper.setText(R.id.tv_source, "来自情感倾诉");
        } else if (type == 23) {
            helper.setImageResource(R.id.iv_icon, R.drawable.jiemeng_s);
            helper.setText(R.id.tv_source, "来自大师解梦");
        } else {
            // Unmatched codes still set both views (resource 0 and empty text), so a recycled
            // holder never keeps the previous row's icon or label.
            helper.setImageResource(R.id.iv_icon, 0);
            helper.setText(R.id.tv_source, "");
        }


    }

    /**
     * childId is the tapped view's resource id, and bean is the MultiItemEntity bound to that row,
     * typed as Object, so the receiver casts it itself.
     */
    public interface OnCLickChildItemListener {
        void clickItem(int childId, Object bean);
    }
}
