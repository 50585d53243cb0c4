/*
 * Binds a consultation detail list whose rows are chosen by view type: a question header, an error
 * row, a login prompt and an expert answer card, with the other registered types left as inflated.
 * The answer card (1009) fills in the expert's profile, voice playback, star rating, a follow-up
 * section, a chat entry and a flower button, then calls applyCommentStyle last so its layout and
 * visibility changes win. Taps go to the host through ClickWhich with an int action code, and user
 * ratings go through TipsCallback.onSubmit. Binding a question row writes the adapter-wide
 * item_type, which the answer card's rating listener reads later. Answer cards also read static
 * fields on TalkConsultDetailActivity, which must be filled before those rows bind.
 */
package com.norvanex.zhunzhun.function.qingsu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AskTalentPuzzleActivity;
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity;
import com.norvanex.zhunzhun.function.qingsu.activity.TalkConsultDetailActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class TalkConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private TalkConsultDetailActivity activity;
    /**
     * Set only in the constructor and called without a null check by both rating listeners, so a
     * null callback fails on the first user rating.
     */
    private TipsCallback tipsCallback;
    public interface TipsCallback {
        void onTipsShow();
        /**
         * item_type is the stored question type for a main-answer rating, and the fixed value 4
         * for a follow-up rating; rating is the bar value cast to int.
         */
        void onSubmit(int item_type,int rating, int voice_id, RotationRatingBar ratingBar, String expert_id, String expert_avatar, String expert_nickname, String voice_time, String voice_url, String voiceTime);
    }

    /**
     * Returns this so it can be chained after the constructor; the click handlers read the field
     * at click time, so setting it after rows are bound still takes effect.
     */
    public TalkConsultDetailRecyclerViewAdapter setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
        return this;
    }


    private ClickWhich clickWhich;
    /**
     * Written each time a 1005 question row binds and read when the user rates an answer; it stays
     * 0 until a question row has bound.
     */
    private int item_type;

    public interface ClickWhich {
        /**
         * Action codes sent by this adapter are 0 (answer or follow-up voice), 1 (error row), 2
         * (login button), 3 (avatar), 4 (chat entry) and 6 (send flower); arguments that do not
         * apply are passed as "", null or 0.
         */
        void clickItem(int click, String voice_url, ImageView imageView, int position, String expert_id, String expert_avatar, String expert_nickname, int chat_open, int chat_price, int voice_id);
    }



    /**
     * Maps each view type to its layout; convert only binds 1005, 1008, 1009 and 1011, so rows of
     * type 1006, 1010 and 1023 show their layouts unchanged.
     */
    public TalkConsultDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> data,  TipsCallback tipsCallbacks) {
        super(data);
        addItemType(1005, R.layout.item_recycle_question);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_new);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1010, R.layout.item_recycle_footer_consult);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1023, R.layout.item_recycle_flower_banner);//送花banner
        this.tipsCallback = tipsCallbacks;
    }


    /**
     * 根据是否为采纳单调整评分区与送花按钮的布局和样式；
     * 非采纳单且已有追问语音时隐藏整行。
     */
    private void applyCommentStyle(AnswerConsultBean answerConsultBean,
                                   LinearLayout ll_comment,
                                   TextView tvLevel,
                                   TextView tv_send_flower) {
        // Decides every later branch: assessment orders get the wide pill rating and keep the
        // flower button, other orders get a compact right-aligned rating.
        boolean assessment = answerConsultBean.isAssessmentOrder();

        //送花菜单布局
        View secondLine = ll_comment.getParent() instanceof View ? (View) ll_comment.getParent() : null;
        // Same test that convert uses before writing tv_time_zhuiwen, so the row is hidden exactly
        // when a follow-up time is shown.
        boolean hasReaskVoice = answerConsultBean.getReask_voice_info() != null
                && !TextUtils.isEmpty(answerConsultBean.getReask_voice_info().getUpload_time());
        // Reset to visible first because holders are recycled; without this, a row hidden for an
        // earlier item would stay hidden for an item that needs it.
        if (secondLine != null) {
            secondLine.setVisibility(View.VISIBLE);
        }
        // Hides the rating row and the flower button, then returns before any layout change;
        // clearing the listener stops a recycled button from firing an earlier item's action.
        if (!assessment && hasReaskVoice) {
            if (secondLine != null) {
                secondLine.setVisibility(View.GONE);
            }
            if (tv_send_flower != null) {
                tv_send_flower.setVisibility(View.GONE);
                tv_send_flower.setOnClickListener(null);
            }
            return;
        }

        // Only a LinearLayout parent has a topMargin to set this way; any other parent type keeps
        // its margin.
        if (secondLine != null && secondLine.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams secondLp = (LinearLayout.LayoutParams) secondLine.getLayoutParams();
            // 采纳态顶部间距 31dp，非采纳态 10dp
            secondLp.topMargin = DimensionUtils.dip2px(getContext(), assessment ? 31f : 10f);
            secondLine.setLayoutParams(secondLp);
        }

        //评星
        if (ll_comment.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Both branches set width, height, padding and the alignment rule, because a recycled
            // view still carries whatever the previous item's state applied.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_comment.getLayoutParams();
            if (assessment) {
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;    // 填充父容器
                lp.height = DimensionUtils.dip2px(getContext(), 34f);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);    // 清掉原右对齐
                lp.addRule(RelativeLayout.LEFT_OF, R.id.tv_send_flower);    // 让它在赏花左侧
                ll_comment.setPadding(DimensionUtils.dip2px(getContext(), 16f), 0,
                        DimensionUtils.dip2px(getContext(), 16f), 0);
            } else {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // LEFT_OF is removed before ALIGN_PARENT_RIGHT is added, so a view recycled from
                // an assessment row does not keep both rules.
                lp.removeRule(RelativeLayout.LEFT_OF);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ll_comment.setPadding(0, 0, 0, 0);
            }
            ll_comment.setLayoutParams(lp);
        }

        if (assessment) {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.fen002));
            tvLevel.setTextSize(14);
            // Gradient while the answer is unrated and not overtime, outline otherwise; this
            // replaces the background that convert set on the same view.
            if (answerConsultBean.getScore() == 0
                    && !answerConsultBean.isIs_overtime()) {
                ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
            } else {
                ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
            }

        } else {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.zi01));
            tvLevel.setTextSize(10);
            // Only an unrated, non-overtime answer gets the text "评价"; otherwise the text written
            // by showRating stays.
            if(answerConsultBean.getScore() == 0
                    && !answerConsultBean.isIs_overtime()) {
                tvLevel.setText("评价");
            }
            // Removes the pill background that convert set, so the non-assessment rating has no
            // background.
            ll_comment.setBackgroundResource(0);

            // Overrides the visibility convert chose from is_flower, so the flower button only
            // stays visible on assessment orders.
            if (tv_send_flower != null) {
                tv_send_flower.setVisibility(View.GONE);
                tv_send_flower.setOnClickListener(null);
            }
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MultiItemEntity item) {
        // Only the listed types are bound; any other view type keeps the layout exactly as
        // inflated.
        switch (holder.getItemViewType()) {
            //问题
            case 1005:
                // The cast relies on every type-1005 item being a QuestionBean.
                QuestionBean questionBean = (QuestionBean) item;

                holder.getView(R.id.layout_detail_tarot_card_info).setVisibility(View.GONE);//类型屏蔽
                // Stored on the adapter, not the row, so the value from the most recently bound
                // question row is the one every answer rating later submits.
                item_type = questionBean.getItem_type();

                TextView tvQuestion = holder.getView(R.id.tv_question);
                // Converts 50 px into sp, and setTextSize takes sp by default, so the text ends up
                // 50 px tall whatever the screen density.
                tvQuestion.setTextSize(DimensionUtils.px2sp(getContext(), 50));
                holder.setText(R.id.tv_question, questionBean.getQuestion());
                holder.setText(R.id.tv_created_time, questionBean.getCreated_time());
                // A count of 0 hides the line; any other value, for example 2, is formatted into
                // str_confirm_remain and shown.
                if (questionBean.getConfirm_remain() == 0) {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_answer_count, getContext().getString(R.string.str_confirm_remain, questionBean.getConfirm_remain()));
                }
                break;
            case 1008:
                // The position is read when the tap happens, not when the row binds, so it follows
                // later inserts and removals.
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, holder.getAdapterPosition(), "", "", "", 0,0,0);
                        }
                    }
                });

                break;
            case 1011:
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, holder.getAdapterPosition(), "", "", "", 0,0,0);
                        }
                    }
                });
                break;
            case 1009:
                final AnswerConsultBean answerConsultBean = (AnswerConsultBean) item;
                holder.setText(R.id.tv_author, answerConsultBean.getAuthor());
                holder.setText(R.id.tv_expert_desc, answerConsultBean.getExpert_des());
                holder.setText(R.id.tv_time, answerConsultBean.getTime());
                holder.setText(R.id.tv_voice_time, answerConsultBean.getVoiceTime());
                CircleImageView avatar = holder.getView(R.id.iv_avatar);
                RequestOptions options = RequestOptions.circleCropTransform();
                // Memory and disk caching are both skipped, so the avatar is fetched again on
                // every bind and a changed image shows at once.
                Glide.with(getContext()).load(answerConsultBean.getAvatar())
                        .placeholder(R.drawable.head_moren)
                        .error(R.drawable.head_moren)
                        .apply(options)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(avatar);
                // The play icon view is passed so the host can show the playing state on it; the
                // click-action request is sent only when a ClickWhich is set.
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerConsultBean.getVoiceUrl(), (ImageView) holder.getView(R.id.iv_play),
                                    holder.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(),
                                    answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(), answerConsultBean.getChat_price(), answerConsultBean.getVoice_id());
                            RetrofitUtils.Companion.clickActionRequestAQ(null, answerConsultBean.getVoice_id(), answerConsultBean.getExpert_id(), null);
                        }
                    }
                });

                LinearLayout ll_comment_consult = holder.getView(R.id.ll_comment);
                RotationRatingBar ratingBar_consult = holder.getView(R.id.ratingBar);
                TextView tv_level_consult = holder.getView(R.id.tv_level);
                // An unrated overtime answer passes the fixed value 13 to showRating instead of
                // its score of 0; any other answer passes its own score.
                if (answerConsultBean.getScore() == 0 && answerConsultBean.isIs_overtime()) {//超时
                    BaseConsultDetailActivity.Companion.showRating(13, ratingBar_consult, ll_comment_consult, tv_level_consult);
                } else {
                    BaseConsultDetailActivity.Companion.showRating(answerConsultBean.getScore(), ratingBar_consult, ll_comment_consult, tv_level_consult);
                }
                // Provisional background: applyCommentStyle runs at the end of this case and sets
                // the final one.
                if (answerConsultBean.getScore() == 0
                        && !answerConsultBean.isIs_overtime()) {
                    ll_comment_consult.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                } else {
                    ll_comment_consult.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                }
                ratingBar_consult.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        // fromUser screens out rating changes made in code, such as the one
                        // showRating makes, and the 1000 ms fast-click check drops repeated
                        // changes; a rating of 3.5 is submitted as 3.
                        if (!Global.isFastClick(1000) && fromUser) {
                            tipsCallback.onSubmit(
                                    item_type,
                                    (int) ratingBar_consult.getRating(),
                                    answerConsultBean.getVoice_id(),
                                    ratingBar_consult,
                                    answerConsultBean.getExpert_id(),
                                    answerConsultBean.getAvatar(),
                                    answerConsultBean.getExpert_nickname(),
                                    answerConsultBean.getTime(),
                                    answerConsultBean.getVoiceUrl(),
                                    answerConsultBean.getVoiceTime()
                            );
                        }
                    }
                });

                // Follow-up status: 1, 2 and 3 each pick a layout below; any other value keeps the
                // visibility set just before the branch.
                int hadAskAnswer = answerConsultBean.getReask_status();
                TalkConsultDetailActivity.indentDetailResponseBean.getAnswerVoiceInfo();
                // Reads the activity's static order detail, which must be non-null when an answer
                // card binds.
                List<IndentDetailResponseBean.DataBean.CardInfoBean> card_info = TalkConsultDetailActivity.indentDetailResponseBean.getCard_info();
                // May be null; the suggest-card handler below covers that case at click time.
                AskCardsBeanByOrderId.DataBean.CardInfoBean cardDataBean = TalkConsultDetailActivity.askCardsDataBeanByOrderId;
                String.valueOf(cardDataBean);

                LinearLayout ll_zhuiwen_icon = holder.getView(R.id.ll_zhuiwen_icon);
                LinearLayout ll_zhuiwen = holder.getView(R.id.ll_zhuiwen);
                LinearLayout rl_zhuiwen_other = holder.getView(R.id.rl_zhuiwen_other);
                TextView tv_answer_zhuiwen = holder.getView(R.id.tv_answer_zhuiwen);
                RelativeLayout layout_voice_zhuiwen = holder.getView(R.id.layout_voice_zhuiwen);
                TextView tv_zhundshezhong = holder.getView(R.id.tv_zhuiwenzhong);

                // The follow-up section appears only for item types 1 and 31 and is hidden for
                // every other type.
                if (answerConsultBean.getItemType() == 1 ||
                        answerConsultBean.getItemType() == 31) {
                    ll_zhuiwen_icon.setVisibility(View.VISIBLE);
                    ll_zhuiwen.setVisibility(View.VISIBLE);

                    // For these item types, card_info has to hold at least three entries for this
                    // row to bind.
                    String card1Pos = card_info.get(0).getCard_str();
                    String card2Pos = card_info.get(1).getCard_str();
                    String card3Pos = card_info.get(2).getCard_str();

                    // Status 1 shows only the follow-up icon, status 2 shows the section with just
                    // the in-progress text, and status 3 shows the answer text, voice and other
                    // controls without the icon.
                    if (hadAskAnswer == 1) {
                        ll_zhuiwen.setVisibility(View.GONE);
                        ll_zhuiwen_icon.setVisibility(View.VISIBLE);

                    } else if (hadAskAnswer == 2) {
                        ll_zhuiwen.setVisibility(View.VISIBLE);
                        tv_zhundshezhong.setVisibility(View.VISIBLE);
                        tv_answer_zhuiwen.setVisibility(View.GONE);
                        layout_voice_zhuiwen.setVisibility(View.GONE);
                        rl_zhuiwen_other.setVisibility(View.GONE);
                        ll_zhuiwen_icon.setVisibility(View.GONE);

                    } else if (hadAskAnswer == 3) {
                        ll_zhuiwen.setVisibility(View.VISIBLE);
                        tv_answer_zhuiwen.setVisibility(View.VISIBLE);
                        layout_voice_zhuiwen.setVisibility(View.VISIBLE);
                        rl_zhuiwen_other.setVisibility(View.VISIBLE);
                        ll_zhuiwen_icon.setVisibility(View.GONE);

                    }
                } else  {
                    ll_zhuiwen_icon.setVisibility(View.GONE);
                    ll_zhuiwen.setVisibility(View.GONE);
                }

                ll_zhuiwen_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Loads the static follow-up image into iv_zhunwen each bind, with a placeholder
                // shown until it is ready.
                Glide.with(getContext()).load(R.drawable.zhuiwen_icon)
                        .placeholder(R.drawable.jianyipai_silent)
                        .into((ImageView) holder.getView(R.id.iv_zhunwen));

                // Sends action code 0 with the follow-up voice URL and its own play icon but
                // voice_id 0, while the click-action request still carries the main answer's
                // voice_id.
                layout_voice_zhuiwen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerConsultBean.getReask_voice_info().getVoice_url(),
                                    (ImageView) holder.getView(R.id.iv_voice_zhuiwen),
                                    holder.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(),
                                    answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(), answerConsultBean.getChat_price(), 0);
                            RetrofitUtils.Companion.clickActionRequestAQ(null, answerConsultBean.getVoice_id(), answerConsultBean.getExpert_id(), null);
                        }
                    }
                });

                // An answer with no reask voice (null getReask_voice_info()) leaves the time,
                // duration and rating below unset. An empty upload time leaves the previous text
                // in tv_time_zhuiwen.
                if (answerConsultBean.getReask_voice_info() != null
                        && !TextUtils.isEmpty(answerConsultBean.getReask_voice_info().getUpload_time())) {
                    // The upload time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and the
                    // string getInternal returns is shown.
                    holder.setText(R.id.tv_time_zhuiwen,
                            DateUtils.Companion.getInternal(answerConsultBean.getReask_voice_info().getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
                }
                if (answerConsultBean.getReask_voice_info() != null) {
                    // The duration has "s" appended, so a duration of 42 shows as "42s".
                    holder.setText(R.id.tv_voice_time_zhuiwen, answerConsultBean.getReask_voice_info().getDuration() + "s");
                }

                holder.getView(R.id.tv_suggest_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no suggested card loaded, the code shows a toast and still opens
                        // the dialog with three empty strings.
                        if (cardDataBean != null) {
                            AskTalentPuzzleActivity.Companion.showSuggestCardDialog(getContext(), cardDataBean.getCard_str(), cardDataBean.getCard_des(), cardDataBean.getCard_text());
                        } else {
                            AbScreenUtils.showToast(getContext(), "获取建议牌失败");
                            AskTalentPuzzleActivity.Companion.showSuggestCardDialog(getContext(), "", "", "");
                        }
                    }
                });

                LinearLayout ll_comment_zhuiwen = holder.getView(R.id.ll_comment_zhuiwen);
                RotationRatingBar ratingBar_zhuiwen = holder.getView(R.id.ratingBar_zhuiwen);
                TextView tv_level_zhuiwen = holder.getView(R.id.tv_level_zhuiwen);

                if (answerConsultBean.getReask_voice_info() == null) {
                    // No reask voice: there is no reask rating to show.
                } else if (answerConsultBean.getReask_voice_info().getScore() == 0
                        && answerConsultBean.getReask_voice_info().isIs_overtime()) {//超时
                    // Same rule as the main rating: an unrated overtime follow-up passes the fixed
                    // value 13 to showRating.
                    BaseConsultDetailActivity.Companion.showRating(13, ratingBar_zhuiwen, ll_comment_zhuiwen, tv_level_zhuiwen);
                } else {
                    BaseConsultDetailActivity.Companion.showRating(answerConsultBean.getReask_voice_info().getScore(), ratingBar_zhuiwen, ll_comment_zhuiwen, tv_level_zhuiwen);
                }

                // Always submits item type 4 with the follow-up voice id, but the time, URL and
                // duration it sends are the main answer's.
                ratingBar_zhuiwen.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {//追问的评分
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        if (!Global.isFastClick(1000) && fromUser) {
                            tipsCallback.onSubmit(
                                    4,
                                    (int) ratingBar_zhuiwen.getRating(),
                                    answerConsultBean.getReask_voice_info().getVoice_id(),
                                    ratingBar_zhuiwen, answerConsultBean.getExpert_id(),
                                    answerConsultBean.getAvatar(),
                                    answerConsultBean.getExpert_nickname(),
                                    answerConsultBean.getTime(),
                                    answerConsultBean.getVoiceUrl(),
                                    answerConsultBean.getVoiceTime()
                            );
                        }
                    }
                });

                // Avatar tap sends action code 3 with voice_id 0; the host gets the expert's id,
                // avatar, nickname and chat settings.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, holder.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(), answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(), answerConsultBean.getChat_price(), 0);
                        }
                    }
                });
                // The view id is ll_chat, but the view is a RelativeLayout.
                RelativeLayout rlChatConsult = holder.getView(R.id.ll_chat);
                // Only a value of 1 makes the chat entry visible. Any other value hides it.
                if (answerConsultBean.getChat_open() == 1) {//chat_open 聊天开关，1 开
                    rlChatConsult.setVisibility(View.VISIBLE);
                } else {
                    rlChatConsult.setVisibility(View.GONE);
                }
                // This handler calls clickWhich without the null check the other handlers use, so
                // it needs setClickWhich to have run before the tap.
                rlChatConsult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clickWhich.clickItem(4, "", null, holder.getAdapterPosition(),
                                answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(),
                                answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(), answerConsultBean.getChat_price(), 0);
                    }
                });
                //私聊更新标记
                if (Global.isOpen) {
                    // A chat_state of 0 shows the update badge and any other value hides it; when
                    // Global.isOpen is false the badge keeps its last visibility.
                    if (Global.chat_state == 0) {
                        holder.getView(R.id.iv_chat_update_icon).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_chat_update_icon).setVisibility(View.GONE);
                    }
                }

                // One label is shown as is; two or more show the first two joined by "|", so
                // ["A","B","C"] becomes "A|B"; a null or empty list shows "".
                holder.setText(R.id.tv_detail_expert_label, CollectionUtils.isNotEmpty(answerConsultBean.getExpert_label())
                        && answerConsultBean.getExpert_label().size() == 1 ? answerConsultBean.getExpert_label().get(0) :
                        CollectionUtils.isNotEmpty(answerConsultBean.getExpert_label()) && answerConsultBean.getExpert_label().size() >= 2 ? answerConsultBean.getExpert_label().get(0) + "|" + answerConsultBean.getExpert_label().get(1) : "");

                // Sex 1 loads the man icon and 0 the woman icon; any other value leaves whatever
                // icon the recycled view already had.
                if (answerConsultBean.getSex() == 1) {
                    Glide.with(getContext()).load(R.drawable.icon_man)
                            .placeholder(R.drawable.icon_man)
                            .error(R.drawable.icon_man)
                            .into((ImageView) holder.getView(R.id.iv_sex_icon));
                } else if (answerConsultBean.getSex() == 0) {
                    Glide.with(getContext()).load(R.drawable.icon_women)
                            .placeholder(R.drawable.icon_women)
                            .error(R.drawable.icon_women)
                            .into((ImageView) holder.getView(R.id.iv_sex_icon));
                }

                // 赏花按钮 + 采纳态评分布局调整
                TextView tv_send_flower_consult = holder.getView(R.id.tv_send_flower);
                // The null check lets this case run with a layout that has no tv_send_flower view.
                if (tv_send_flower_consult != null) {
                        // is_flower 1 shows the sent state with no click action, -1 hides the
                        // button but keeps its space, and any other value shows the send button,
                        // which sends action code 6 with the answer's voice_id.
                        int isFlowerConsult = answerConsultBean.getIs_flower();
                        if (isFlowerConsult == 1) {
                            tv_send_flower_consult.setVisibility(View.VISIBLE);
                            tv_send_flower_consult.setText(R.string.str_flower_sent);
                            tv_send_flower_consult.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                            // Clearing the listener stops a recycled view from sending a flower
                            // action for an item that is already marked as sent.
                            tv_send_flower_consult.setOnClickListener(null);
                        } else if (isFlowerConsult == -1) {
                            // 隐藏但保留占位
                            tv_send_flower_consult.setVisibility(View.INVISIBLE);
                        } else {
                            // 未送花：显示送花按钮
                            tv_send_flower_consult.setVisibility(View.VISIBLE);
                            tv_send_flower_consult.setText(R.string.str_send_flower);
                            tv_send_flower_consult.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                            tv_send_flower_consult.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (clickWhich != null) {
                                        clickWhich.clickItem(6, "", null, holder.getAdapterPosition(),
                                                answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(),
                                                answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(),
                                                answerConsultBean.getChat_price(), answerConsultBean.getVoice_id());
                                    }
                                }
                            });
                        }
                }

                // Runs last because it overrides the rating background and flower visibility set
                // above; moving it earlier would let those settings win.
                applyCommentStyle(answerConsultBean, ll_comment_consult, tv_level_consult, tv_send_flower_consult);
                break;
        }
    }
}
