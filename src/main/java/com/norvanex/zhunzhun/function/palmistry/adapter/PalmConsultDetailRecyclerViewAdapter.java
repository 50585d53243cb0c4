/*
 * Binds each row of a palm-reading consult detail list by its view type: a question card (hand
 * photo, birthday, sex, remaining confirmations), expert voice answers, an error row and a login
 * prompt. User actions do not act here but go out through two callbacks. Taps call
 * ClickWhich.clickItem with an int code that tells the host which control was hit. Rating changes
 * go to TipsCallback.onSubmit. The ClickWhich callback must be set with setClickWhich after
 * construction, or the checked tap handlers only record tracking. For answer rows, convert sets
 * rating, chat, label and flower views first, and applyCommentStyle runs last and overrides part
 * of that.
 */
package com.norvanex.zhunzhun.function.palmistry.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity;
import com.norvanex.zhunzhun.function.palmistry.bean.PalmQuestionBean;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Holds MultiItemEntity rows whose getItemType selects one of the layouts registered in the
 * constructor; rows of unregistered types are not handled here.
 */
public class PalmConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private ConsultDetailActivity activity;
    /**
     * Stays null until setClickWhich is called; handlers that check it then skip the callback but
     * still run tracking.
     */
    private ClickWhich clickWhich;
    /**
     * Set once in the constructor and used only by the rating listener on answer rows, which calls
     * it without a null check.
     */
    private TipsCallback tipsCallback;

    /**
     * Registers seven type-to-layout pairs; types 1006, 1010 and 1023 have no branch in convert,
     * so their layouts are shown exactly as inflated.
     */
    public PalmConsultDetailRecyclerViewAdapter(
            @Nullable List<MultiItemEntity> dataLists, TipsCallback tipsCallback2) {
        super(dataLists);
        addItemType(1005, R.layout.item_consult_palmistry_detail_card);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_dice);
        addItemType(1008,  R.layout.item_recycle_error_community);//无网络连接
        addItemType(1010, R.layout.item_recycle_footer_community_astro);//底部加载
        addItemType(1011, R.layout.item_recycle_unlogin);//未登录
        addItemType(1023, R.layout.item_recycle_flower_banner);
        tipsCallback = tipsCallback2;
    }

    /**
     * 根据评论类型切换不同布局样式
     */
    private void applyCommentStyle(AnswerConsultBean answerBean,
                                   LinearLayout llComment,
                                   TextView tvLevel,
                                   TextView tvSendFlower) {
        // Runs after convert has set the rating and background, so for an assessment order it
        // re-applies the pill background and for other orders clears it; parent stays null when
        // the comment bar has no View parent, and then its margin is left alone.
        View parent = null;
        boolean assessmentOrder = answerBean.isAssessmentOrder();
        if (llComment.getParent() instanceof View) {
            parent = (View) llComment.getParent();
        }
        // Only a LinearLayout parent gets the top margin: 31dp for assessment orders, 10dp
        // otherwise, converted to pixels for the current density.
        if (parent != null && parent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llParentLp = (LinearLayout.LayoutParams) parent.getLayoutParams();
            llParentLp.topMargin = DimensionUtils.dip2px(getContext(), assessmentOrder ? 31 : 10);
            parent.setLayoutParams(llParentLp);
        }

        if (llComment.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams llLp = (RelativeLayout.LayoutParams) llComment.getLayoutParams();

            // Holders are recycled, so each branch removes the rule the other branch adds;
            // otherwise a row could keep both LEFT_OF and ALIGN_PARENT_RIGHT from an earlier
            // binding. Assessment bars stretch left of the send-flower button at 34dp high with
            // 16dp side padding.
            if (assessmentOrder) {
                llLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                llLp.height = DimensionUtils.dip2px(getContext(), 34);
                llLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llLp.addRule(RelativeLayout.LEFT_OF, R.id.tv_send_flower);
                llComment.setPadding(DimensionUtils.dip2px(getContext(), 16), 0, DimensionUtils.dip2px(getContext(), 16), 0);
            } else {
                llLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                llLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                llLp.removeRule(RelativeLayout.LEFT_OF);
                llLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llComment.setPadding(0, 0, 0, 0);
            }
            llComment.setLayoutParams(llLp);
        }

        if (assessmentOrder) {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.fen002));
            tvLevel.setTextSize(14);
            // Same test as in convert: an unscored answer that is not overtime gets the filled
            // gradient pill, every other case the outline pill.
            if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
            } else {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
            }
        } else {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.zi01));
            tvLevel.setTextSize(10);
            if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                // Replaces whatever label showRating wrote with the literal prompt, but only for
                // unscored answers that are not overtime.
                tvLevel.setText("评价");
            }
            // Resource 0 removes the pill background that convert set just before.
            llComment.setBackgroundResource(0);
            // In non-assessment orders the flower button is hidden and its listener dropped,
            // whatever is_flower said in convert.
            if (tvSendFlower != null) {
                tvSendFlower.setVisibility(View.GONE);
                tvSendFlower.setOnClickListener(null);
            }
        }
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, MultiItemEntity
            item) {
        // Dispatches on the type registered in the constructor; each branch casts the item to the
        // bean that its type carries.
        switch (holder.getItemViewType()) {
            case 1005:
                PalmQuestionBean questionBean = (PalmQuestionBean) item;
                new StringBuilder().append("question_des：").append(questionBean.getQuestion_des());
                new StringBuilder().append("picture_url：").append(questionBean.getPicture_url());
                holder.setText(R.id.tv_question_des, questionBean.getQuestion_des());
                holder.setText(R.id.tv_created_time, questionBean.getCreated_time());
                // Both branches set visibility because a recycled holder may keep GONE from an
                // earlier row; a value of 0 hides the count, e.g. 2 shows the formatted
                // str_confirm_remain text.
                if (questionBean.getConfirm_remain() == 0) {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_answer_count, getContext().getString(R.string.str_confirm_remain, questionBean.getConfirm_remain()));
                }

                holder.setText(R.id.tv_birthday, getContext().getString(R.string.str_palm_result_birthday) + "：" + questionBean.getBirthday());

                String sex = "";
                // Sex is compared as text, so only 0 and 1 map to a label; any other value, e.g.
                // 2, shows the prefix and colon with nothing after.
                if (TextUtils.equals(String.valueOf(questionBean.getSex()), "0")) {
                    sex = getContext().getString(R.string.str_gender_famale);
                } else if (TextUtils.equals(String.valueOf(questionBean.getSex()), "1")) {
                    sex = getContext().getString(R.string.str_gender_male);
                }
                holder.setText(R.id.tv_sex, getContext().getString(R.string.str_palm_result_sex) + "：" + sex);
                ImageView iv_center = holder.getView(R.id.iv_center);
                // A failed or missing picture URL falls back to the error drawable instead of
                // leaving the old image.
                Glide.with(getContext()).load(questionBean.getPicture_url())
                        .error(R.drawable.picture_icon_data_error).into(iv_center);
                break;
            case 1008:
                // The error row reports code 1 with empty strings and zeros, since it carries no
                // answer data.
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, holder.getAdapterPosition(),
                                    "", "", "", 0, 0, 0);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1011:
                // The login prompt reports code 2; the host decides what login means.
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, holder.getAdapterPosition(),
                                    "", "", "", 0, 0, 0);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1009:
                // Each control's listener captures this answerBean, so rebinding the holder
                // replaces every listener rather than adding to it.
                AnswerConsultBean answerBean = (AnswerConsultBean) item;

                holder.setText(R.id.tv_author, answerBean.getAuthor());
                holder.setText(R.id.tv_expert_desc, answerBean.getExpert_des());
                holder.setText(R.id.tv_time, answerBean.getTime());
                holder.setText(R.id.tv_voice_time, answerBean.getVoiceTime());
                CircleImageView imageView = holder.getView(R.id.iv_avatar);
                RequestOptions requestOptionsHead = RequestOptions.circleCropTransform();
                // Memory and disk caching are both turned off, so every bind fetches the avatar
                // again; the placeholder shows while it loads and icon_astro_women shows on
                // failure.
                Glide.with(getContext()).load(answerBean.getAvatar())
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .apply(requestOptionsHead).skipMemoryCache(true) //跳过内存缓存//不做磁盘缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(imageView);
                // Code 0 passes the voice URL and the iv_cover view so the host can play the clip
                // and update that view. The clickActionRequestAQ report is sent only when a
                // ClickWhich is set.
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(), holder.getView(R.id.iv_cover),
                                    holder.getAdapterPosition(),
                                    answerBean.getExpert_id(),
                                    answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(),
                                    answerBean.getVoice_id());
                            RetrofitUtils.Companion.clickActionRequestAQ(null, answerBean.getVoice_id(), answerBean.getExpert_id(), null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                final LinearLayout llComment = holder.getView(R.id.ll_comment);
                final RotationRatingBar ratingBar = holder.getView(R.id.ratingBar);
                final TextView tvLevel = holder.getView(R.id.tv_level);
                // The old listener is detached first so that whatever showRating does to this
                // recycled bar cannot trigger a listener bound to an earlier answer.
                ratingBar.setOnRatingChangeListener(null);
                // An unscored answer that is overtime passes the fixed value 13 to showRating in
                // place of its 0 score; every other answer passes its real score.
                if (answerBean.getScore() == 0 && answerBean.isIs_overtime()) {
                    BaseConsultDetailActivity.Companion.showRating(13, ratingBar, llComment, tvLevel);
                } else {
                    BaseConsultDetailActivity.Companion.showRating(answerBean.getScore(), ratingBar, llComment, tvLevel);
                }

                // For non-assessment orders applyCommentStyle later clears this background, so it
                // lasts only on assessment orders.
                if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                    llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                } else {
                    llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                }
                ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar changedBar, float rating, boolean fromUser) {
                        // Global.isFastClick(1000) drops a change that follows another too
                        // quickly. The score sent is the bar's rating cast to int, so 3.5 becomes
                        // 3; fromUser is not checked.
                        if (!Global.isFastClick(1000)) {
                            tipsCallback.onSubmit((int) ratingBar.getRating(),
                                    answerBean.getVoice_id(), ratingBar, answerBean.getExpert_id()
                                    , answerBean.getAvatar(), answerBean.getExpert_nickname(),
                                    answerBean.getTime(), answerBean.getVoiceUrl(), answerBean.getVoiceTime());
                        }
                    }
                });

                // Avatar taps report code 3 with voice_id fixed at 0.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, holder.getAdapterPosition(),
                                    answerBean.getExpert_id(),
                                    answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(), 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                RelativeLayout rl_chat = holder.getView(R.id.rl_chat);
                // Only chat_open equal to 1 shows the chat entry; any other value hides it.
                if (answerBean.getChat_open() == 1) {
                    rl_chat.setVisibility(View.VISIBLE);
                } else {
                    rl_chat.setVisibility(View.GONE);
                }
                rl_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Code 4 goes straight to clickWhich, with no null check here.
                        clickWhich.clickItem(4, "", null, holder.getAdapterPosition(),
                                answerBean.getExpert_id(),
                                answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                // Global.chat_state is read at bind time, so a later change shows only when the
                // row is bound again.
                if (Global.chat_state == 0) {
                    holder.getView(R.id.fl_red_dot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_red_dot).setVisibility(View.INVISIBLE);
                }
                String labels = "";
                // One label is shown as is; two or more show only the first two joined by "|",
                // e.g. ["A","B","C"] gives "A|B"; a null or empty list leaves the text empty.
                if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() == 1) {
                    labels = answerBean.getExpert_label().get(0);
                } else if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() >= 2) {
                    labels = answerBean.getExpert_label().get(0) + "|" + answerBean.getExpert_label().get(1);
                }
                TextView tv_detail_expert_label = holder.getView(R.id.tv_detail_expert_label);
                tv_detail_expert_label.setText(labels);
                // Only sex 1 or 0 loads an icon; any other value leaves iv_sex with whatever a
                // recycled holder last showed.
                if (answerBean.getSex() == 1) {
                    Glide.with(getContext()).load(R.drawable.icon_man).placeholder(R.drawable.icon_man).error(R.drawable.icon_man).into((ImageView) holder.getView(R.id.iv_sex));
                } else if (answerBean.getSex() == 0) {
                    Glide.with(getContext()).load(R.drawable.icon_women).placeholder(R.drawable.icon_women).error(R.drawable.icon_women).into((ImageView) holder.getView(R.id.iv_sex));
                }
                // The flower state is 1 for sent (no listener), -1 for hidden, and any other value
                // for a live send button.
                final TextView tvSendFlower = holder.getView(R.id.tv_send_flower);
                if (tvSendFlower != null) {
                    int flowerState = answerBean.getIs_flower();
                    if (flowerState == 1) {
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_flower_sent);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                        tvSendFlower.setOnClickListener(null);
                    } else if (flowerState == -1) {
                        // The view is made INVISIBLE, not GONE, so it keeps its space, and its
                        // listener from an earlier binding is not cleared.
                        tvSendFlower.setVisibility(View.INVISIBLE);
                    } else {
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_send_flower);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                        tvSendFlower.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                if (clickWhich != null) {
                                    // Code 6 passes the voice id so the host knows which answer
                                    // receives the flower.
                                    clickWhich.clickItem(6, "", null, holder.getAdapterPosition(),
                                            answerBean.getExpert_id(),
                                            answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(), answerBean.getVoice_id());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                            }
                        });
                    }
                }
                // Must stay last, because it overrides the rating label, comment background and
                // flower button set above.
                applyCommentStyle(answerBean, llComment, tvLevel, tvSendFlower);
                break;
        }
    }

    /**
     * The which codes used here are 0 voice, 1 error row, 2 login, 3 avatar, 4 chat and 6 flower;
     * idNum is the holder's adapter position at tap time.
     */
    public interface ClickWhich {
        void clickItem(int which, String voiceUrl, ImageView ivPlay, int idNum, String expert_id, String avatar, String expert_nickname, int chat_open, int chat_price, int voice_id);
    }

    /**
     * Can be set or replaced at any time; listeners read the field when tapped, so rows bound
     * earlier use the new callback.
     */
    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    /**
     * onSubmit gets the truncated score, the bar itself and the answer's expert and voice details.
     */
    public interface TipsCallback {
        void onSubmit(int score, int voiceId, RotationRatingBar ratingBar, String expertId,
                      String avatar, String expertNickName, String time, String voiceUrl, String voiceTime);

        void onTipsShow();
    }
}
