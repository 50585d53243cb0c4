/*
 * Binds the rows of a consultation detail list: a question header with an astrolabe chart, answer
 * rows with voice playback, rating and flower sending, plus error and login-prompt rows. The
 * constructor maps seven view types to layouts, and convert switches on the holder's view type,
 * casting each item to the bean that type carries. Clicks are not handled here but forwarded as
 * numeric codes to the ClickWhich given through setClickWhich, while rating changes go to the
 * TipsCallback passed at construction. Answer rows get their default look in convert first, then
 * applyCommentStyle reshapes the rating area, so its choices win.
 */
package com.norvanex.zhunzhun.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.norvanex.zhunzhun.bean.AstroQuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.customview.RealAstrolabeView;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class AstroConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Receives every click and the astrolabe draw request; it is null until setClickWhich runs,
     * which is why most click handlers check it before calling.
     */
    private ClickWhich clickWhich;
    /**
     * Set once by the constructor and called only from the rating listener of answer rows.
     */
    private TipsCallback tipsCallback;
    private ConsultDetailActivity activity;

    public AstroConsultDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> data, TipsCallback tipsCallback) {
        super(data);
        // Each id has to equal the getItemType value of the matching entity. Types 1006, 1010 and
        // 1023 have a layout but no case in convert, so those rows show their layout exactly as
        // inflated.
        addItemType(1005, R.layout.item_astro_consult_pay_result);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_dice);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1010, R.layout.item_recycle_footer_community_astro);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1023, R.layout.item_recycle_flower_banner);

        this.tipsCallback = tipsCallback;
    }

    /**
     * 切换评分区域布局：
     * - 默认语音：原自定义胶囊（宽高Wrap，居右）；
     * - 真人占卜：铺满到送花按钮左侧的圆角矩形（高34dp），更大字号。
     */
    private void applyCommentStyle(AnswerConsultBean answerBean, LinearLayout llComment, TextView tvLevel, TextView tvSendFlower) {
        // Assessment orders get the wide 34 dp bar beside the flower button; every other answer
        // gets the compact capsule aligned to the right.
        boolean bigStyle = answerBean.isAssessmentOrder();
        // The top margin lives on the parent, and is only changed when that parent sits inside a
        // LinearLayout, since other parent types use different LayoutParams classes.
        View root = llComment.getParent() instanceof View ? (View) llComment.getParent() : null;
        if (root != null && root.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
            layoutParams.topMargin = DimensionUtils.dip2px(getContext(), bigStyle ? 31 : 10);
            root.setLayoutParams(layoutParams);
        }
        // 尺寸与位置
        if (llComment.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llComment.getLayoutParams();
            if (bigStyle) {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = DimensionUtils.dip2px(getContext(), 34);
                // Holders are recycled, so each branch removes the rule the other branch adds;
                // without that, a row switching style would keep both ALIGN_PARENT_RIGHT and
                // LEFT_OF and lay out wrongly.
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.LEFT_OF, R.id.tv_send_flower);
                llComment.setPadding(DimensionUtils.dip2px(getContext(), 16), 0, DimensionUtils.dip2px(getContext(), 16), 0);
            } else {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.removeRule(RelativeLayout.LEFT_OF);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llComment.setPadding(0, 0, 0, 0);
            }
            llComment.setLayoutParams(params);
        }
        // 字号、颜色与背景
        if (bigStyle) {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.fen002));
            tvLevel.setTextSize(14);
            // 未评价时显示渐变背景
            if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
            } else {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
            }
        } else {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.zi01));
            tvLevel.setTextSize(10);
            // 恢复默认胶囊
            if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                // Replaces whatever text tvLevel holds after showRating, but only while the answer
                // is unrated and not overtime.
                tvLevel.setText("评价");
            }
            // Clears the background convert set a moment earlier, so compact rows show no pill
            // whatever the score.
            llComment.setBackgroundResource(0);
            // 默认语音不显示送花按钮
            if (tvSendFlower != null) {
                // This runs after convert set up the flower button, so it hides the button and
                // drops its listener even when is_flower asked for it to be shown; calling
                // applyCommentStyle earlier would let that setup show it again.
                tvSendFlower.setVisibility(View.GONE);
                tvSendFlower.setOnClickListener(null);
            }
        }
    }

    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 1005:  // 标题
                final AstroQuestionBean questionBean = (AstroQuestionBean) item;

                holder.setText(R.id.tv_question, questionBean.getQuestion_des());
                holder.setText(R.id.tv_created_time, questionBean.getCreated_time());
                // A remaining count of 0 hides the label entirely instead of showing a zero.
                if (questionBean.getConfirm_remain() == 0) {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_answer_count, getContext().getString(R.string.str_confirm_remain, questionBean.getConfirm_remain()));
                }
                // 0：单人盘，1：双人盘
                int type = 0;
                // name.get(0) is read before any size check, so the name list needs at least one
                // entry for every header.
                String nameChinese = getContext().getString(R.string.detail_astro_name_single, questionBean.getName().get(0));

                // The chart type follows the number of birth areas: with two areas and names [A,
                // B] the label joins the single text for A and the couple text for B with a space
                // and type becomes 1; any count other than 1 or 2 keeps type 0 and the single
                // label.
                if (questionBean.getBirth_area().size() == 1) {
                    type = 0;
                    nameChinese = getContext().getString(R.string.detail_astro_name_single, questionBean.getName().get(0));
                } else if (questionBean.getBirth_area().size() == 2) {
                    type = 1;
                    nameChinese = getContext().getString(R.string.detail_astro_name_single, questionBean.getName().get(0)) + " " + getContext().getString(R.string.detail_astro_name_couple, questionBean.getName().get(1));
                }

                holder.setText(R.id.tv_name_chinese_pan, nameChinese);
                // Drawing is left to the ClickWhich; this call is not guarded like the click
                // handlers, so one must be registered before a header row binds.
                clickWhich.showAstroView((RealAstrolabeView) holder.getView(R.id.astro_view), type);
                break;
            case 1011:   // 未登录
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // Code 2 carries no answer data, only the row position, with empty
                            // strings and zeros elsewhere.
                            clickWhich.clickItem(2, "", null
                                    , holder.getAdapterPosition(), "", "", "", 0, 0, 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1008:  //报错
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // Code 1, again with only the row position filled in.
                            clickWhich.clickItem(1, "", null
                                    , holder.getAdapterPosition(), "", "", "", 0, 0, 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1009: {  // 回答
                final AnswerConsultBean answerBean = (AnswerConsultBean) item;
                holder.setText(R.id.tv_author, answerBean.getAuthor());
                holder.setText(R.id.tv_expert_desc, answerBean.getExpert_des());
                holder.setText(R.id.tv_voice_time, answerBean.getTime());
                holder.setText(R.id.tv_voice_time_long, answerBean.getVoiceTime());
                ImageView civ = (CircleImageView) holder.getView(R.id.civ_head);
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                // Memory and disk caching are both turned off, so every bind loads the avatar
                // again; the circle crop shapes it and the fallback icon shows when loading fails.
                RequestBuilder<Drawable> builder = Glide.with(getContext())
                        .load(answerBean.getAvatar())
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .apply(requestOptions)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate();
                builder.into(civ);
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // Code 0 passes the voice URL, a view found by numeric id as the play
                            // image, and the expert and voice fields; the click is reported to the
                            // server only when a ClickWhich exists.
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(), holder.getView(2131297280), holder.getAdapterPosition(),
                                    answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(),
                                    answerBean.getChat_open(), answerBean.getChat_price(), answerBean.getVoice_id());
                            // 上报语音点击
                            RetrofitUtils.Companion.clickActionRequestAQ(null, answerBean.getVoice_id(), answerBean.getExpert_id(), null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });

                LinearLayout llComment = (LinearLayout) holder.getView(R.id.ll_comment);
                RotationRatingBar ratingBar = holder.getView(R.id.rating_bar);
                TextView tvLevel = holder.getView(R.id.tv_level);
                // The listener is detached while showRating updates the bar, so any change it
                // makes cannot reach a listener left from the holder's previous item and submit a
                // rating.
                ratingBar.setOnRatingChangeListener(null);
                // An unrated answer that is overtime passes the fixed value 13 to showRating
                // instead of its score of 0.
                if (answerBean.getScore() == 0 && answerBean.isIs_overtime()) {
                    BaseConsultDetailActivity.Companion.showRating(13, ratingBar, llComment, tvLevel);
                } else {
                    BaseConsultDetailActivity.Companion.showRating(answerBean.getScore(), ratingBar, llComment, tvLevel);
                }
                // Unrated and not overtime gets the gradient pill, all else the outline;
                // applyCommentStyle later keeps this on wide rows and clears it on compact ones.
                if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                    llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                } else {
                    llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                }


                // 提交评论

                ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar1, float rating, boolean fromUser) {
                        // Returns early when Global.isFastClick(1000) reports true, so rapid
                        // changes are dropped instead of each opening a submission.
                        if (Global.isFastClick(1000)) {
                            return;
                        }
                        // The level comes from the captured bar's getRating cast to int, not the
                        // rating argument, so 3.5 becomes 3; fromUser is not checked.
                        tipsCallback.onSubmit((int) ratingBar.getRating(), answerBean.getVoice_id(), ratingBar, answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname()
                                , answerBean.getTime(), answerBean.getVoiceUrl(), answerBean.getVoiceTime());
                    }
                });

                // 跳转个人主页
                civ.setOnClickListener(new View.OnClickListener() {

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // Code 3 opens the expert's page and sends 0 as the voice id.
                            clickWhich.clickItem(3, "", null
                                    , holder.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar()
                                    , answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(), 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                // 跳转聊天
                RelativeLayout rlChat = holder.getView(R.id.rl_chat);

                // Only chat_open equal to 1 shows the chat entry; any other value hides it with
                // GONE.
                if (answerBean.getChat_open() == 1) {
                    rlChat.setVisibility(View.VISIBLE);
                } else {
                    rlChat.setVisibility(View.GONE);
                }

                rlChat.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Code 4 is sent without the null check the other handlers use, so it
                        // needs a registered ClickWhich.
                        clickWhich.clickItem(4, "", null
                                , holder.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar()
                                , answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                // Depends on the shared Global.chat_state, not on the bean; INVISIBLE keeps the
                // view's space so the row layout does not shift.
                if (Global.chat_state == 0) {
                    holder.getView(2131299015).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(2131299015).setVisibility(View.INVISIBLE);
                }
                // One label is shown as is, two or more show only the first two joined by a bar,
                // e.g. ["A","B","C"] gives "A|B"; a null or empty list clears the text.
                if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() == 1) {  //专业擅长
                    holder.setText(R.id.tv_detail_expert_label, answerBean.getExpert_label().get(0));
                } else if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() >= 2) {
                    holder.setText(R.id.tv_detail_expert_label, answerBean.getExpert_label().get(0) + "|" + answerBean.getExpert_label().get(1));
                } else {
                    holder.setText(R.id.tv_detail_expert_label, "");
                }
                // Sex 1 loads the man icon and 0 the woman icon; any other value leaves the image
                // the holder already showed.
                if (answerBean.getSex() == 1) {//表示男性
                    Glide.with(getContext())
                            .load(R.drawable.icon_man)
                            .placeholder(R.drawable.icon_man)
                            .error(R.drawable.icon_man)
                            .into((ImageView) holder.getView(R.id.metName));
                } else if (answerBean.getSex() == 0) {
                    Glide.with(getContext())
                            .load(R.drawable.icon_women)
                            .placeholder(R.drawable.icon_women)
                            .error(R.drawable.icon_women)
                            .into((ImageView) holder.getView(R.id.metName));
                }

                // 送花按钮文案：1 已送花，-1 不支持送花
                TextView tvSendFlower = holder.getView(R.id.tv_send_flower);
                if (tvSendFlower != null) {
                    int isFlower = answerBean.getIs_flower();
                    // 1 means already sent: the button becomes a static outlined label and its
                    // click listener is removed.
                    if (isFlower == 1) {
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_flower_sent);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                        tvSendFlower.setOnClickListener(null);
                    } else if (isFlower == -1) {
                        // -1 hides the button but keeps its space; its text and listener are left
                        // as they were.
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
                                    // Code 6 requests sending flowers and, unlike codes 3 and 4,
                                    // carries the voice id.
                                    clickWhich.clickItem(6, "", null
                                            , holder.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar()
                                            , answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price(), answerBean.getVoice_id());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                            }
                        });
                    }
                }

                // 根据是否真人占卜调整样式
                applyCommentStyle(answerBean, llComment, tvLevel, tvSendFlower);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Receives row actions as codes: 0 voice play, 1 error row, 2 login, 3 expert page, 4 chat, 6
     * send flowers. Fields that a code does not use arrive as empty strings, null or 0.
     */
    public interface ClickWhich {
        void clickItem(int num, String url, ImageView ivPlay, int adapterPosition, String expert_id, String expert_avatar_url
                , String expert_nickname, int chat_open, int chat_price, int voice_id);

        void showAstroView(RealAstrolabeView view, int type);
    }


    /**
     * Implemented by the screen that hosts the adapter; onSubmit receives the truncated rating,
     * the bar itself and the answer's voice and expert fields.
     */
    public interface TipsCallback {
        //评论弹框
        void onSubmit(int level, int voiceId, RotationRatingBar ratingBar, String expert, String expert_avatar_url, String expert_nickname, String time, String voiceUrl, String voiceTime);

        //展示评价提示
        void onTipsShow();
    }
}
