/*
 * Binds a list of dice questions and their answers. Each row is a MultiItemEntity whose item type
 * picks a layout registered in the constructor. convert fills a row according to the holder's view
 * type: question rows get time, text and a card matrix; answer rows get author details, an avatar
 * and three click targets; the login and error rows get one click target each. Every click goes to
 * the single ClickWhich listener as a numeric code plus the row's current adapter position, and is
 * then reported to both analytics trackers. The from value fixed at construction decides whether
 * answer rows show the consult button.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.widget.TarotMatrixView;

import com.norvanex.zhunzhun.utils.DpUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Types 1006, 1012, 1014 and 1015 have layouts but no case in convert, so those rows show their
 * inflated layout with nothing bound from the item.
 */
public class CommunityDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Receives every row click; it stays null until setClickWhich is called, and clicks made while
     * it is null are only tracked, not forwarded.
     */
    private ClickWhich clickWhich;
    /**
     * Only the value 1 is tested; any other value gives answer rows without the consult button.
     */
    private int from;

    public CommunityDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> dataLists, int from) {
        super(dataLists);
        this.from = from;
        // Each code maps to one layout. An item whose type is 1005 must be a QuestionBean and one
        // whose type is 1007 an AnswerCommunityBean, or the casts in convert throw
        // ClassCastException.
        addItemType(1005, R.layout.item_recycle_question);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1007, R.layout.item_recycle_answer);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1014,R.layout.item_recycle_first_answer_title);
        addItemType(1015,R.layout.item_recycle_append_answer_title);
        addItemType(1012, R.layout.item_recycle_footer_community);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, MultiItemEntity item) {
        // The switch is on the holder's view type, not the item class, so the casts below rely on
        // each item reporting the matching type.
        switch (holder.getItemViewType()) {
        //items by type
            case 1005:
                // The tarot card panel is hidden while Global.isShopRisk() returns true. Both
                // branches set visibility because holders are recycled, and setting only one state
                // would leave the panel as an earlier bind left it.
                if (Global.isShopRisk()) {
                    holder.getView(R.id.layout_detail_tarot_card_info).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.layout_detail_tarot_card_info).setVisibility(View.VISIBLE);
                }
                QuestionBean question_bean = (QuestionBean) item;
                View tv_answer_count = holder.getView(R.id.tv_answer_count);
                // The answer count is always hidden in this list, whatever the question holds.
                tv_answer_count.setVisibility(View.GONE);
                holder.setText(R.id.tv_created_time, question_bean.getCreated_time());
                holder.setText(R.id.tv_question_content, question_bean.getQuestion());
                TarotMatrixView carts = holder.getView(R.id.layout_card);
                // The matrix view is handed the question's card info as is; this adapter does no
                // formatting of it.
                carts.setData(question_bean.getCard_info());

                break;
            // Answer row: text fields, avatar, and click handlers for the voice area, avatar and
            // consult button.
            case 1007:
                final AnswerCommunityBean answerCommunityBean = (AnswerCommunityBean) item;
                holder.setText(R.id.tv_author, answerCommunityBean.getAuthor());
                holder.setText(R.id.tv_expert_desc, answerCommunityBean.getExpert_des());
                holder.setText(R.id.tv_voice_time, answerCommunityBean.getTime());
                holder.setText(R.id.tv_voice_long, answerCommunityBean.getVoiceTime());

                // The avatar is circle-cropped, shows a loading placeholder, falls back to a fixed
                // drawable on failure and skips both Glide caches, so it is fetched from its
                // source on every bind; dontAnimate stops the default transition when it appears.
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(answerCommunityBean.getAvatar())
                        .apply(requestOptions)
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into((ImageView) holder.getView(R.id.iv_avatar));
                // Listeners are replaced on every bind, so a recycled holder never reports the
                // bean of a row it showed before. Code 0 is the only one that passes the voice URL
                // and the iv_play_flag view.
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, so it follows later
                        // inserts and removals; it is RecyclerView.NO_POSITION (-1) if the holder
                        // has no adapter position then.
                        int position = holder.getAdapterPosition();
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerCommunityBean.getVoiceUrl(), holder.getView(R.id.iv_play_flag), position,answerCommunityBean.getExpert_id(),answerCommunityBean.getAvatar(),answerCommunityBean.getChat_open());
                        }
                        // Both trackers run after the listener call, and they run even when no
                        // listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                // An avatar tap sends code 3 with an empty voice and a null view, passing only the
                // expert id, avatar and chat-open flag.
                holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, position,answerCommunityBean.getExpert_id(),answerCommunityBean.getAvatar(),answerCommunityBean.getChat_open());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                // A consult tap sends code 4 with the same expert data as an avatar tap.
                holder.getView(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (clickWhich != null) {
                            clickWhich.clickItem(4, "", null, position,answerCommunityBean.getExpert_id(),answerCommunityBean.getAvatar(),answerCommunityBean.getChat_open());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });

                // Both branches reset consult visibility and the voice area's right margin,
                // because a recycled holder keeps whatever the previous bind set. When from is 1
                // the margin is 30 dp; otherwise it is 80.5 dp. The cast requires layout_voice's
                // parent to be a LinearLayout.
                if (from==1){
                    holder.getView(R.id.tv_consult).setVisibility(View.VISIBLE);
                    ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.layout_voice);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();
                    layoutParams.rightMargin =  DpUtils.dpToPx(getContext(), 30.0);
                    // Setting the params back makes the view request a new layout with the changed
                    // margin; editing the field alone would not.
                    constraintLayout.setLayoutParams(layoutParams);
                }else{
                    holder.getView(R.id.tv_consult).setVisibility(View.GONE);
                    ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.layout_voice);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();
                    layoutParams.rightMargin =  DpUtils.dpToPx(getContext(), 80.5);
                    constraintLayout.setLayoutParams(layoutParams);
                }

                break;
            // The login prompt sends code 2 with empty expert fields and flag 0.
            case 1011:
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, position,"","",0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
            // The error row sends code 1, so the listener can tell this tap apart from the login
            // tap.
            case 1008:
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, position,"","",0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
        }
    }

    /**
     * Can be called before or after rows are bound, because click handlers read the field only
     * when tapped.
     */
    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    /**
     * which codes: 0 voice area, 1 error row, 2 login button, 3 avatar, 4 consult. voice and
     * iv_voice are filled only for 0. mysteryId, avatar and flag (the bean's chat-open value) come
     * from the answer bean for 0, 3 and 4, and are empty strings and 0 otherwise.
     */
    public interface ClickWhich {
        void clickItem(int which, String voice, ImageView iv_voice, int position,String mysteryId,String avatar,int flag);
    }
}
