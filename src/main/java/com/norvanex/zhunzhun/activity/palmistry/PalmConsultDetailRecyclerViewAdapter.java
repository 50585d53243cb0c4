/*
 * Binds a multi-type RecyclerView list for a consultation palmistry detail screen: a question card
 * with birthday and sex, answer rows with a rating bar, an error row and a login prompt. The
 * constructor maps view-type numbers to layouts and stores the TipsCallback. convert switches on
 * the holder's view type, casts the item to the bean for that type and fills the layout. Taps go
 * out through two channels: ClickWhich.clickItem with an int code for voice, avatar, voice chat,
 * error and login, and TipsCallback.onSubmit for sending the rating read from the row's
 * RotationRatingBar.
 */
package com.norvanex.zhunzhun.activity.palmistry;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.bean.PalmQuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.RotationRatingBar;

import java.util.List;

public class PalmConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private ClickWhich clickWhich;
    private ConsultDetailActivity activity;

    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    private TipsCallback tipsCallback;//供外部的回调

    /**
     * tipsCallback must be non-null whenever type 1009 rows can be tapped, because the comment
     * click calls it directly; types 1006 and 1010 have no case in convert and are displayed
     * unbound.
     */
    public PalmConsultDetailRecyclerViewAdapter(List<MultiItemEntity> data, TipsCallback tipsCallback) {
        super(data);
        addItemType(1005, R.layout.item_consult_palmistry_detail_card);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_dice);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1010, R.layout.item_recycle_footer_community_astro);
        addItemType(1011, R.layout.item_recycle_unlogin);

        this.tipsCallback = tipsCallback;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1005:
                // Type 1005 items must be PalmQuestionBean instances, otherwise this cast throws
                // ClassCastException.
                PalmQuestionBean questionBean = (PalmQuestionBean) item;
                Log.d("如果是问题", "question_des：" + questionBean.getQuestion_des());
                Log.d("如果是问题", "picture_url：" + questionBean.getPicture_url());
                helper.setText(R.id.tv_birthday, getContext().getString(R.string.str_palm_result_birthday) + "：" + questionBean.getBirthday());
                String genderStr = "";
                // Sex is compared as text: 0 selects str_gender_famale, 1 selects str_gender_male,
                // and any other value leaves the label after the colon empty.
                if (TextUtils.equals(String.valueOf(questionBean.getSex()), "0")) {
                    genderStr = getContext().getString(R.string.str_gender_famale);
                } else if (TextUtils.equals(String.valueOf(questionBean.getSex()), "1")) {
                    genderStr = getContext().getString(R.string.str_gender_male);
                }
                helper.setText(R.id.tv_sex, getContext().getString(R.string.str_palm_result_sex) + "：" + genderStr);
                Glide.with(getContext()).load(questionBean.getIcon()).placeholder(R.drawable.palmistry_love).error(R.drawable.palmistry_love).into((ImageView) helper.getView(R.id.iv_head_picture));
                Glide.with(getContext()).load(questionBean.getPicture_url()).error(R.drawable.picture_icon_data_error).into((ImageView) helper.getView(R.id.iv_center));
                // The close icon hides layout_to_be_judged and btn_goToUserInfo shows it again;
                // convert never sets that visibility itself, so a recycled view keeps whichever
                // state was last chosen.
                helper.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.layout_to_be_judged).setVisibility(View.GONE);
                    }
                });
                helper.getView(R.id.btn_goToUserInfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.layout_to_be_judged).setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 1009:
                final AnswerConsultBean answerBean = (AnswerConsultBean) item;
                helper.setText(R.id.tv_author, answerBean.getAuthor());
                helper.setText(R.id.tv_time, answerBean.getTime());
                helper.setText(R.id.tv_voice_time, answerBean.getVoiceTime());
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                // The avatar is circle-cropped with memory and disk caching off, so each bind
                // fetches it again; head_moren is both placeholder and error image.
                Glide.with(getContext()).load(answerBean.getAvatar()).placeholder(R.drawable.head_moren)
                        .error(R.drawable.head_moren).apply(requestOptions).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_head_icon));


                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // Code 0 is the only call carrying the voice URL and the row's
                            // iv_voice_icon view; the other codes pass an empty URL and null.
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(), (ImageView) helper.getView(R.id.iv_voice_icon), helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());

                        }
                    }
                });


                //评分开关
                final TextView tv_comment = helper.getView(R.id.tv_comment);
                final RotationRatingBar rotationRatingBar = helper.getView(R.id.ratingBar);
                // A score of 0 on an overtime answer is passed to ConsultDetailActivity.showRating
                // as 13 instead of the score; every other case passes the stored score, along with
                // this row's rating bar and tv_comment.
                if ((answerBean.getScore() == 0) && answerBean.isIs_overtime()) {
                    //超时未评分
                    ConsultDetailActivity.showRating(13, rotationRatingBar, tv_comment);
                } else {
                    ConsultDetailActivity.showRating(answerBean.getScore(), rotationRatingBar, tv_comment);
                }

                helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onSubmit runs only when Global.isFastClick(1000L) returns false; the
                        // rating is cast to int, so a bar showing 3.5 submits 3.
                        if (!Global.isFastClick(1000L)) {
                            tipsCallback.onSubmit((int) rotationRatingBar.getRating(), answerBean.getVoice_id(), rotationRatingBar, tv_comment, answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getTime(), answerBean.getVoiceUrl(), answerBean.getVoiceTime());
                        }
                    }
                });

                // Code 3 for the avatar passes expert id, avatar, nickname, chat_open and
                // chat_price, just like codes 0 and 4.
                helper.getView(R.id.iv_head_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                        }
                    }
                });

                //开通语音通话的开关
                TextView tv_go_to_voice_chat = helper.getView(R.id.tv_go_to_voice_chat);
                // Only chat_open equal to 1 shows the voice chat entry; 0 or any other value hides
                // it with GONE, so it takes no space.
                if (answerBean.getChat_open() == 1) {
                    tv_go_to_voice_chat.setVisibility(View.VISIBLE);
                } else {
                    tv_go_to_voice_chat.setVisibility(View.GONE);
                }
                tv_go_to_voice_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 4 is sent from the voice chat entry with the same expert fields as
                        // code 3.
                        clickWhich.clickItem(4, "", null, helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                    }
                });
                break;
            case 1008:
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // The error row (code 1) and login row (code 2) send empty strings and
                            // zeros for every expert field.
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", "", 0, 0);
                        }
                    }
                });
                break;
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", "", 0, 0);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * what is 0 for the voice area, 1 the error row, 2 the login button, 3 the answer avatar and 4
     * the voice chat entry; expert_nickname and chat_price are filled only for 0, 3 and 4.
     */
    public interface ClickWhich {
        void clickItem(int what, String voiceUrl, ImageView ivVoiceIcon, int Position, String expert_id, String expert_avator, String expert_nickname, int chat_open, int chat_price);
    }

    /**
     * onSubmit receives the truncated rating, the answer's voice_id, that row's rating bar and
     * comment view, and the expert and voice details of the same answer.
     */
    public interface TipsCallback {
        void onSubmit(int rating_count, int voice_id, RotationRatingBar rotationRatingBar, TextView tv_comment, String expertId, String expertAvator, String expertName, String time, String voiceUrl, String voiceTime);

        void onTipsShow();
    }

}
