/*
 * Binds a mixed list of rows for an order detail screen: a question card with three images, expert
 * answer rows with an avatar and a voice area, an error row and a login prompt row. The
 * constructor maps each view-type number to a layout, convert switches on the holder's view type,
 * and every tap is reported through the one ClickWhich callback with a numeric code for the
 * control that fired. Taps are ignored until setClickWhich supplies a receiver.
 */
package com.norvanex.zhunzhun.qingsu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;

import java.util.List;

public class TalkOrderDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receiver for every tap in the list. It stays null until setClickWhich is called, and each
     * listener reads it at tap time, so setting it after rows are bound still takes effect.
     */
    private ClickWhich clickWhich;

    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    /**
     * Codes passed as type are 0 for the voice area of an answer, 1 for the error row, 2 for the
     * login button and 3 for the expert avatar. Only code 0 passes a voice URL and an ImageView;
     * the others pass an empty string and null, and the error and login rows also pass empty ids
     * and 0 for chat_open.
     */
    public interface ClickWhich {
        void clickItem(int type, String voice, ImageView imageView, int position, String expert_id, String avatar, int chat_open);
    }

    /**
     * Each item's getItemType must return one of these keys, or the base adapter has no layout for
     * it. Types 1006 and 1012 are only inflated, because convert binds nothing for them.
     */
    public TalkOrderDetailRecyclerViewAdapter(List<MultiItemEntity> dataLists) {
        super(dataLists);
        addItemType(1005, R.layout.item_recycle_question);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1007, R.layout.item_recycle_answer);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1012, R.layout.item_recycle_footer_community);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // Items are cast by view type, so a 1005 item has to be a QuestionBean and a 1007 item an
        // AnswerCommunityBean; any other class makes the cast throw ClassCastException.
        switch (holder.getItemViewType()) {
            case 1005:
                if (Global.isShopRisk()) {
                    holder.getView(R.id.ll_pai).setVisibility(View.GONE);
                    holder.getView(R.id.ll_pai_text).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_pai).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_pai_text).setVisibility(View.VISIBLE);
                }
                QuestionBean questionBean = (QuestionBean) item;
                // The card row is always hidden, whatever the risk state
                holder.getView(R.id.ll_pai).setVisibility(View.GONE);
                holder.getView(R.id.ll_pai_text).setVisibility(View.GONE);
                TextView textView = holder.getView(R.id.tv_question);
                // setTextSize reads a bare float as sp, so the value DimensionUtils derives from
                // 50f is applied in sp units.
                textView.setTextSize(DimensionUtils.px2sp(getContext(),50f));
                holder.setText(R.id.tv_question, questionBean.getQuestion());
                holder.setText(R.id.tv_left_txt, questionBean.getLeftTxt());
                holder.setText(R.id.tv_middle_txt, questionBean.getMiddleTxt());
                holder.setText(R.id.tv_right_txt, questionBean.getRightTxt());
                // One RequestOptions with a corner radius of 15 pixels is shared by all three
                // image loads, so the three pictures are always rounded alike.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(
                        new RoundedCorners(15));
                // The same drawable serves as the placeholder while loading and as the fallback
                // when a load fails, so a missing or bad URL still leaves a picture in the slot.
                Glide.with(getContext())
                        .load(questionBean.getLeftImg())
                        .placeholder(R.drawable.pai_shibai)
                        .error(R.drawable.pai_shibai)
                        .apply(requestOptions)
                        .into((ImageView) holder.getView(R.id.im_left));
                Glide.with(getContext())
                        .load(questionBean.getMiddleImg())
                        .placeholder(R.drawable.pai_shibai)
                        .error(R.drawable.pai_shibai)
                        .apply(requestOptions)
                        .into((ImageView) holder.getView(R.id.im_middle));
                Glide.with(getContext())
                        .load(questionBean.getRightImg())
                        .placeholder(R.drawable.pai_shibai)
                        .error(R.drawable.pai_shibai)
                        .apply(requestOptions)
                        .into((ImageView) holder.getView(R.id.im_right));
                break;
            case 1007:
                final AnswerCommunityBean answerCommunityBean = (AnswerCommunityBean) item;
                holder.setText(R.id.tv_author, answerCommunityBean.getAuthor());
                holder.setText(R.id.tv_time, answerCommunityBean.getTime());
                holder.setText(R.id.tv_voiceTime, answerCommunityBean.getVoiceTime());
                // The avatar is cropped to a circle and fetched with both the memory cache and the
                // disk cache turned off, so every bind downloads it again and a new avatar at the
                // same URL shows at once.
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(answerCommunityBean.getAvatar())
                        .apply(options)
                        .placeholder(R.drawable.head_moren)
                        .error(R.drawable.head_moren)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()//无加载动画
                        .into((ImageView) holder.getView(R.id.im_expert_head));
                // Listeners are set again on every bind, replacing the ones left from whatever
                // item this recycled holder showed before.
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // The position is read when the tap happens, not at bind time, so it
                            // follows later inserts or removals. It can be
                            // RecyclerView.NO_POSITION (-1) while the row is being removed.
                            clickWhich.clickItem(0, answerCommunityBean.getVoiceUrl(), (ImageView) holder.getView(R.id.iv_icon), holder.getAdapterPosition(), answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });
                holder.getView(R.id.im_expert_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, holder.getAdapterPosition(), answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });
                break;
            case 1008:
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, holder.getAdapterPosition(), "", "", 0);
                        }
                    }
                });
                break;
            case 1011:
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, holder.getAdapterPosition(), "", "", 0);
                        }
                    }
                });
                break;
        }
    }
}
