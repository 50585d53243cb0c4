/*
 * Binds palm-reading consultation detail rows, choosing layout and binding logic from each item's
 * view type. A question card shows birthday, gender, icon and palm photo, with a mask that the
 * read button shows and the close button hides. A paid answer row shows the expert's details,
 * avatar, labels, gender icon and a rating bar. Taps on the voice, avatar and chat entries, and on
 * the login and error rows, go to ClickWhich with a code naming the element. A rating tap goes to
 * the TipsCallback passed in the constructor. The row's chat header reads the shared static
 * Global.chat_state at bind time, so a change there appears only after rows are rebound.
 */
package com.norvanex.zhunzhun.palmistry.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.palmistry.bean.PalmQuestionBean;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.RotationRatingBar;

import java.util.List;

public class PalmConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Optional tap receiver; most handlers check it for null at tap time, so it can be set after
     * the list is shown.
     */
    private ClickWhich clickWhich;
    private ConsultDetailActivity activity;
    private TipsCallback tipsCallback;


    public void setClickWhich(ClickWhich clickWhich){
        this.clickWhich = clickWhich;
    }
    /**
     * tipsCallbacks receives rating submissions from answer rows. Types 1006 and 1010 are
     * registered but have no case in convert, so those rows show only their inflated layout.
     */
    public PalmConsultDetailRecyclerViewAdapter(List<MultiItemEntity> dataLists, TipsCallback tipsCallbacks){
        super(dataLists);
        addItemType(1005,R.layout.item_consult_palmistry_detail_card);
        addItemType(1006,R.layout.item_recycle_title_answer);
        addItemType(1009,R.layout.item_recycle_answer_consult_dice);
        addItemType(1008,R.layout.item_recycle_error_community);
        addItemType(1010,R.layout.item_recycle_footer_community_astro);
        addItemType(1011,R.layout.item_recycle_unlogin);
        this.tipsCallback = tipsCallbacks;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case 1005://问题
                PalmQuestionBean questionBean = (PalmQuestionBean) item;
                Log.d("如果是问题","question_des："+questionBean.getQuestion_des());
                Log.d("如果是问题","picture_url："+questionBean.getPicture_url());
                String str_sex = "";
                helper.setText(R.id.tv_birth,getContext().getString(R.string.str_palm_result_birthday)+"："+questionBean.getBirthday());
                // Gender is turned into a string before the comparison: 0 gives the female label
                // and 1 the male label, and any other value leaves str_sex empty, so the row reads
                // only the sex caption and a colon.
                if(TextUtils.equals(String.valueOf(questionBean.getSex()),"0")){
                    str_sex = getContext().getString(R.string.str_gender_famale);
                }else if(TextUtils.equals(String.valueOf(questionBean.getSex()),"1")){
                    str_sex = getContext().getString(R.string.str_gender_male);
                }
                helper.setText(R.id.tv_sex,getContext().getString(R.string.str_palm_result_sex)+"："+str_sex);
                Glide.with(getContext()).load(questionBean.getIcon())
                        .placeholder(R.drawable.palmistry_love)
                        .error(R.drawable.palmistry_love)
                        .into((ImageView) helper.getView(R.id.sdv_head));
                // No placeholder is set; a failed palm picture shows the error icon.
                Glide.with(getContext()).load(questionBean.getPicture_url())
                        .error(R.drawable.picture_icon_data_error)
                        .into((ImageView) helper.getView(R.id.iv_center));
                helper.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility of the mask lives only in the view; the read button below
                        // shows it and this close button hides it.
                        helper.getView(R.id.mask).setVisibility(View.GONE);
                    }
                });

                helper.getView(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.mask).setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 1009:
                final AnswerConsultBean answerBean = (AnswerConsultBean) item;
                helper.setText(R.id.tv_author,answerBean.getAuthor())
                        .setText(R.id.tv_time,answerBean.getTime())
                        .setText(R.id.tv_length,answerBean.getVoiceTime());
                RequestOptions crop = RequestOptions.circleCropTransform();
                // Kept in a local variable so the avatar's tap handler below can attach to the
                // same view.
                ImageView view = helper.getView(R.id.sdv_head);
                // The avatar is circle-cropped with both caches skipped, so each bind reloads it
                // from its URL.
                Glide.with(getContext()).load(answerBean.getAvatar())
                       .placeholder(R.drawable.head_moren)
                       .error(R.drawable.head_moren)
                       .apply(crop)
                       .skipMemoryCache(true)
                       .diskCacheStrategy(DiskCacheStrategy.NONE) //设置不使用缓存
                       .dontAnimate()
                     .into((ImageView) helper.getView(R.id.sdv_head));

                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            // Code 0 sends the voice URL, the iv_voice view and the expert's id,
                            // avatar, nickname, chat flag and chat price; the position is read at
                            // tap time.
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(), helper.getView(R.id.iv_voice), helper.getAdapterPosition(),
                                    answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                        }
                    }
                });
                //评论
                final TextView tv_comment = helper.getView(R.id.tv_comment);
                final RotationRatingBar rotationRatingBar = helper.getView(R.id.rating_bar_width);
                // An unscored answer that is marked overtime is passed to showRating as 13 instead
                // of its score of 0; every other answer passes its own score unchanged.
                if(answerBean.getScore() == 0 && answerBean.isIs_overtime()){
                    ConsultDetailActivity.showRating(13,rotationRatingBar,tv_comment);
                }else{
                    ConsultDetailActivity.showRating(answerBean.getScore(),rotationRatingBar,tv_comment);
                }
                helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is ignored whenever Global.isFastClick(1000) returns true,
                        // before any rating is read.
                        if(Global.isFastClick(1000)){
                            return;
                        }
                        // The bar's float rating is cast to int, so a rating of 3.5 is submitted
                        // as 3; the bar and comment view are passed along so the callback can
                        // update them.
                        tipsCallback.onSubmit((int)rotationRatingBar.getRating(), answerBean.getVoice_id(),rotationRatingBar,tv_comment,
                                answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getTime(), answerBean.getVoiceUrl(),answerBean.getVoiceTime());
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            // Code 3 fires on an avatar tap and carries the same expert fields as
                            // the voice tap, with an empty URL and no view.
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                        }
                    }
                });
                LinearLayout layout_voice = helper.getView(R.id.layout_voice_chat);
                // The chat entry is made visible only when chat_open is 1, and hidden otherwise.
                if(answerBean.getChat_open() == 1){
                    layout_voice.setVisibility(View.VISIBLE);
                } else {
                    layout_voice.setVisibility(View.GONE);
                }
                layout_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 4 opens chat with the expert; the entry can only be tapped while
                        // chat_open is 1, since otherwise it is hidden.
                        clickWhich.clickItem(4, "", null, helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                    }
                });
                // Reads the shared static chat state rather than anything on the item, so every
                // answer row shows the header only while Global.chat_state is 0. INVISIBLE keeps
                // the header's space in the layout.
                if(Global.chat_state == 0){
                    helper.getView(R.id.chat_header_change).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.chat_header_change).setVisibility(View.INVISIBLE);
                }
                //标签
                String labelStr = "";
                // With one label the text is that label; with two or more only the first two are
                // joined, so ["A","B","C"] shows "A|B". An empty list leaves labelStr empty, which
                // still overwrites any text a recycled row showed before.
                if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() == 1) {
                    labelStr = answerBean.getExpert_label().get(0);
                } else if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() >= 2) {
                    labelStr = answerBean.getExpert_label().get(0) + "|" + answerBean.getExpert_label().get(1);
                }
                helper.setText(R.id.tv_detail_expert_label, labelStr);
                //性别
                if (answerBean.getSex() == 1) {
                    // Fixed drawables are loaded through Glide: 1 gives the man icon and 0 the
                    // woman icon.
                    Glide.with(getContext()).load(R.drawable.icon_man).placeholder(R.drawable.icon_man).error(R.drawable.icon_man).into((ImageView) helper.getView(R.id.iv_detail_expert_sex));
                } else if (answerBean.getSex() == 0) {
                    Glide.with(getContext()).load(R.drawable.icon_women).placeholder(R.drawable.icon_women).error(R.drawable.icon_women).into((ImageView) helper.getView(R.id.iv_detail_expert_sex));
                }

                break;
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            // Login (code 2) and error retry (code 1, below) send only the
                            // position, with empty strings and zeros for the other fields.
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", "", 0, 0);
                        }
                    }
                });
                break;
            case 1008:
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", "", 0, 0);
                        }
                    }
                });
                break;
        }
    }
    /**
     * The clickWhich code is 0 for voice, 1 for error retry, 2 for login, 3 for the avatar and 4
     * for the chat entry.
     */
    public interface ClickWhich{
        void clickItem(int clickWhich,
                       String url,
                       ImageView view,
                       int position,
                       String expert_id,
                       String expert_avatar,
                       String nick_name,
                       int chat_open,
                       int chat_price);
    }
    /**
     * onSubmit carries the integer score, the answer's voice id, the widgets to update and the
     * expert and recording details from the tapped answer row.
     */
    public interface TipsCallback{
        void onTipsShow();
        void onSubmit(int score,
                      int voice_id,
                      RotationRatingBar ratingBar,
                      TextView textView_grade,
                      String expert_id,
                      String expert_avatar,
                      String nick_name,
                      String time,
                      String voiceUrl,
                      String voiceTime);
    }
}
