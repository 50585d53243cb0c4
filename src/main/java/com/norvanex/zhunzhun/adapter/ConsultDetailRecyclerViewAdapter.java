/*
 * Binds a multi-type consultation-detail list (question, voice answers, footers, an order banner,
 * a report card, new-user tips and an accelerate card) into views. The constructor registers a
 * layout for each numeric view type, and convert switches on the same numbers to fill each reused
 * holder. Row clicks are not handled here: they go to the host through four callback interfaces
 * and one plain listener, each read from a field at click time. Voice-answer rows also read static
 * order state on ConsultDetailActivity and the pay item list on SplashActivity, so that state must
 * be loaded before those rows bind.
 */
package com.norvanex.zhunzhun.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AskTalentPuzzleActivity;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.MajorFestivalActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId;
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.AppendAnswerFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.NewUserTipsBean;
import com.norvanex.zhunzhun.bean.indentdetail.OrderAccelerateBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.bean.report.ReportBean;
import com.norvanex.zhunzhun.customview.MyCircleIndicator;
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.fragment.myReport.MyPsychologicalTestReportRecyclerViewAdapter;
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.AbTestManager;
import com.norvanex.zhunzhun.utils.Constants.ItemGroupConstants;
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.widget.OrderAccelerateBadgeGlowView;
import com.norvanex.zhunzhun.widget.OrderAccelerateBorderView;
import com.norvanex.zhunzhun.widget.OrderAccelerateProgressView;
import com.norvanex.zhunzhun.widget.TarotMatrixView;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item must be a MultiItemEntity whose item type matches one registered in the constructor,
 * and whose concrete class matches the cast in the convert case for that type.
 */
public class ConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used only as the page label passed with banner click analytics in the 1018 row.
     */
    private final String TAG = ConsultDetailRecyclerViewAdapter.class.getSimpleName();
    /**
     * Receives numbered row actions. Most taps check it for null first, but the chat row calls it
     * directly, so it must be set before a chat row can be tapped.
     */
    private ClickWhich clickWhich;
    private ClickAppendBtn clickAppendBtn;
    private ClickOrderAccelerate clickOrderAccelerate;
    private ConsultDetailActivity activity;
    /**
     * Starts false, so the AI entry in the 1010 footer stays hidden until updateAiComfortEntry
     * turns it on.
     */
    private boolean aiComfortEntryVisible;
    /**
     * Default accessibility description, kept whenever updateAiComfortEntry is given an empty
     * description.
     */
    private String aiComfortEntryDescription = "和准小鲸聊聊";
    /**
     * Set as-is on the entry view at bind time, so a null here leaves the entry with no click
     * handler.
     */
    private View.OnClickListener aiComfortEntryClickListener;
    /**
     * Each addItemType pairs a view type number with a layout, and convert must have a case for
     * that same number; adding a row type needs both. The tips callback is stored last and is used
     * without a null check by both rating bars and the reask flow, so a non-null callback is
     * expected.
     */
    public ConsultDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> data, TipsCallback tipsCallbackT) {
        super(data);
        addItemType(1005, R.layout.item_recycle_question);//问题
        addItemType(1013, R.layout.item_new_user_channel_tips);//新用户引导语音
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_new);//语音回复
        addItemType(1008, R.layout.item_recycle_error_community);//用户反馈
        addItemType(1010, R.layout.item_recycle_footer_consult);//待回复的footer
        addItemType(1026, R.layout.layout_order_accelerate_card);//第一条未购买的语音单下方加速卡片
        addItemType(1011, R.layout.item_recycle_unlogin);//评论时未登陆
        addItemType(1014, R.layout.item_recycle_first_answer_title);//第二次提问开始
        addItemType(1015, R.layout.item_recycle_append_answer_title);//第二次提问开始
        addItemType(1016, R.layout.item_recycle_append_answer_footer);//第二次reask时未购买的footer
        addItemType(1017, R.layout.item_recycle_footer_luckly);//幸运符入口
        addItemType(1018, R.layout.item_recycle_order_banner_footer);//FOOTER
        addItemType(1020, R.layout.fragment_psychological_test_report);// 心理题报告
        addItemType(1021, R.layout.item_layout_margin);
        addItemType(1023, R.layout.item_recycle_flower_banner);//送花icon
        this.tipsCallback = tipsCallbackT;
    }

    /**
     * Stores the visibility and the description, then rebinds every row with notifyDataSetChanged
     * because the footer's position is not tracked. For example, updateAiComfortEntry(true, "")
     * shows the entry and keeps the previous description.
     */
    public void updateAiComfortEntry(boolean visible, String contentDescription) {
        aiComfortEntryVisible = visible;
        // TextUtils.isEmpty is true for both null and "", so either one keeps the current
        // description instead of clearing it.
        if (!TextUtils.isEmpty(contentDescription)) {
            aiComfortEntryDescription = contentDescription;
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the listener. It reaches the view the next time the 1010 footer binds, so call
     * it before the list binds or follow it with a refresh such as updateAiComfortEntry.
     */
    public void setAiComfortEntry(View.OnClickListener listener) {
        aiComfortEntryClickListener = listener;
    }

    /**
     * Runs as the last step of a voice-answer bind, so its choices replace the rating pill
     * background and the flower button state set earlier in convert. Assessment orders get a large
     * pill next to the flower button; other orders get a small right-aligned rating, and the
     * flower button is hidden.
     */
    private void applyCommentStyle(AnswerConsultBean answerConsultBean, LinearLayout llComment, TextView tvLevel, TextView tvSendFlower) {
        boolean showOrderAccelerate = answerConsultBean.isAssessmentOrder();
        // The pill's parent is treated as the whole rating row. If the parent is not a View, the
        // visibility and margin steps below are skipped and only the pill itself is styled.
        View commentContainer = llComment.getParent() instanceof View ? (View) llComment.getParent() : null;
        boolean hasVoice = answerConsultBean.getReask_voice_info() != null
                && !TextUtils.isEmpty(answerConsultBean.getReask_voice_info().getUpload_time());

        // The row is made visible first because a recycled holder may still carry GONE from an
        // earlier answer that took the early return below.
        if (commentContainer != null) {
            commentContainer.setVisibility(View.VISIBLE);
        }
        // A non-assessment answer whose reask voice has an upload time hides the whole rating row
        // and the flower button, then returns before any sizing or coloring. Example:
        // isAssessmentOrder false and upload_time non-empty gives a hidden row; the same answer on
        // an assessment order continues.
        if (!showOrderAccelerate && hasVoice) {
            if (commentContainer != null) {
                commentContainer.setVisibility(View.GONE);
            }
            if (tvSendFlower != null) {
                tvSendFlower.setVisibility(View.GONE);
                tvSendFlower.setOnClickListener(null);
            }
            return;
        }

        // True only while the answer is unrated and not overtime, meaning the user can still rate
        // it. An unrated but overtime answer is styled like a rated one.
        boolean noRating = answerConsultBean.getScore() == 0 && !answerConsultBean.isIs_overtime();

        // The top margin becomes 31dp for assessment orders and 10dp otherwise. It is converted to
        // pixels for the current screen and applied only when the row sits in a LinearLayout.
        if (commentContainer != null && commentContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentContainer.getLayoutParams();
            params.topMargin = DimensionUtils.dip2px(getContext(), showOrderAccelerate ? 31f : 10f);
            commentContainer.setLayoutParams(params);
        }

        // Each branch removes the rule the other branch adds, because recycled RelativeLayout
        // params keep their old rules. Assessment gives a full-width 34dp pill placed left of the
        // flower button with 16dp side padding; otherwise the pill wraps its content against the
        // right edge with no padding.
        if (llComment.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llComment.getLayoutParams();
            if (showOrderAccelerate) {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = DimensionUtils.dip2px(getContext(), 34f);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.LEFT_OF, R.id.tv_send_flower);
                llComment.setPadding(DimensionUtils.dip2px(getContext(), 16f), 0, DimensionUtils.dip2px(getContext(), 16f), 0);
            } else {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.removeRule(RelativeLayout.LEFT_OF);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llComment.setPadding(0, 0, 0, 0);
            }
            llComment.setLayoutParams(params);
        }

        // Assessment pills use 14sp text and a gradient background while rating is still possible,
        // or an outline once rated or overtime.
        if (showOrderAccelerate) {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.fen002));
            tvLevel.setTextSize(14f);
            if (noRating) {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
            } else {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
            }
        } else {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.zi01));
            tvLevel.setTextSize(10f);
            // A non-assessment answer that can still be rated replaces the level text with the
            // rate prompt. Its pill background is removed, and the flower button is hidden with
            // its listener cleared.
            if (noRating) {
                tvLevel.setText("评价");
            }
            llComment.setBackgroundResource(0);
            if (tvSendFlower != null) {
                tvSendFlower.setVisibility(View.GONE);
                tvSendFlower.setOnClickListener(null);
            }
        }
    }

    /**
     * A null bean counts as not purchased. A purchased card shows the status layout through
     * bindOrderAccelerateStatus; otherwise it shows the buy layout with the gift text and the buy
     * button.
     */
    private void bindOrderAccelerateCard(final BaseViewHolder holder, OrderAccelerateBean bean) {
        View buyLayout = holder.getView(R.id.layout_accelerate_buy);
        View statusLayout = holder.getView(R.id.layout_accelerate_status);
        boolean enabled = bean != null && bean.isPurchased();
        buyLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        statusLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled) {
            bindOrderAccelerateStatus(holder, bean);
            return;
        }
        // The status views stay in the holder even while hidden, so their animations, which a
        // recycled purchased card may have started, are stopped here.
        stopOrderAccelerateEffects(holder);

        // A null bean falls back to 5 minutes, which is then formatted into both the gift text and
        // its highlighted part.
        int minutes = bean == null ? 5 : bean.getVoiceChatMinutes();
        TextView tvGift = holder.getView(R.id.tv_order_accelerate_gift);
        String giftText = getContext().getString(R.string.order_accelerate_gift, minutes);
        String highlightText = getContext().getString(R.string.order_accelerate_gift_highlight, minutes);
        SpannableString giftSpannable = new SpannableString(giftText);
        // The highlight string is searched for inside the full gift string and colored only when
        // found. Example: if it starts at index 6 and is 4 characters long, the span covers 6 up
        // to 10; if it is not found (-1), the text is shown plain.
        int startIndex = giftText.indexOf(highlightText);
        if (startIndex >= 0) {
            giftSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDF72")),
                    startIndex,
                    startIndex + highlightText.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvGift.setText(giftSpannable);

        View buyButton = holder.getView(R.id.btn_order_accelerate);
        // The tap is forwarded only when a ClickOrderAccelerate is set, but click tracking runs
        // either way.
        buyButton.setOnClickListener(v -> {
            if (clickOrderAccelerate != null) {
                clickOrderAccelerate.clickAccelerate();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Only called with a non-null bean, which the caller has already checked. The single completed
     * flag drives every view here: border visibility and animation, background, inset, badge text,
     * badge glow and progress.
     */
    private void bindOrderAccelerateStatus(final BaseViewHolder holder, OrderAccelerateBean bean) {
        boolean completed = bean.isAllReplied();
        OrderAccelerateBorderView border = holder.getView(R.id.v_order_accelerate_status_border);
        View content = holder.getView(R.id.ll_order_accelerate_status_content);
        border.setVisibility(completed ? View.GONE : View.VISIBLE);
        border.setAnimating(!completed);
        content.setBackgroundResource(completed
                ? R.drawable.shape_order_accelerate_status_done_bg
                : R.drawable.shape_order_accelerate_status_bg);

        // The cast assumes the content view sits in a parent whose layout params support margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // While in progress, the content is inset 1.2dp from the border view on all sides, rounded
        // to whole pixels. Example: density 3.0 gives round(3.6) = 4px; a completed order gives 0.
        int margin = completed ? 0 : Math.round(1.2f * getContext().getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        content.setLayoutParams(params);

        holder.setText(R.id.tv_order_accelerate_status_title, bean.getTitle());
        holder.setText(R.id.tv_order_accelerate_status_body, bean.getBody());
        holder.setText(R.id.tv_order_accelerate_status_remark, bean.getRemark());
        holder.setText(R.id.tv_order_accelerate_status_badge, getContext().getString(completed
                ? R.string.order_accelerate_status_done
                : R.string.order_accelerate_status_ing));
        OrderAccelerateBadgeGlowView badgeGlow = holder.getView(R.id.v_order_accelerate_badge_glow);
        badgeGlow.setAnimating(!completed);
        OrderAccelerateProgressView progressView = holder.getView(R.id.progress_order_accelerate);
        // Progress is shown from the bean's percent, with the completed flag passed alongside it.
        progressView.bind(completed, bean.getProgressPercent());
    }

    /**
     * Binding the progress view as completed with 0 percent, and turning off both animations,
     * leaves no effect running behind the hidden status layout.
     */
    private void stopOrderAccelerateEffects(final BaseViewHolder holder) {
        OrderAccelerateBorderView border = holder.getView(R.id.v_order_accelerate_status_border);
        border.setAnimating(false);
        OrderAccelerateBadgeGlowView badgeGlow = holder.getView(R.id.v_order_accelerate_badge_glow);
        badgeGlow.setAnimating(false);
        OrderAccelerateProgressView progressView = holder.getView(R.id.progress_order_accelerate);
        progressView.bind(true, 0);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1005://问题
                QuestionBean questionBean = (QuestionBean) item;
                helper.setText(R.id.tv_desc, questionBean.getQuestion());
                helper.setText(R.id.tv_created_time, questionBean.getCreated_time());
                // A confirm_remain of 0 hides the count; any other value shows it through the
                // formatted string.
                if (questionBean.getConfirm_remain() == 0) {
                    helper.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_answer_count, getContext().getString(R.string.str_confirm_remain, questionBean.getConfirm_remain()));
                }
                // Whether the tarot matrix shows card covers depends on an A/B test keyed by the
                // question's item type.
                boolean showCovers = AbTestManager.useZhunCardFace(questionBean.getItem_type());

                ((TarotMatrixView) helper.getView(R.id.layout_question)).setData(questionBean.getCard_info(),showCovers);
                // A non-null result image replaces the tarot matrix with a single loaded picture.
                // Otherwise the matrix is shown and the image hidden, which undoes the state a
                // recycled holder may carry.
                if (questionBean.getCard_result_img() != null) {
                    ((TarotMatrixView) helper.getView(R.id.layout_question)).setVisibility(View.GONE);
                    helper.getView(R.id.iv_card_result_img).setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(questionBean.getCard_result_img())
                            .placeholder(R.drawable.pai_load)
                            .error(R.drawable.pai_shibai)
                            .into(((ImageView) helper.getView(R.id.iv_card_result_img)));
                } else {
                    ((TarotMatrixView) helper.getView(R.id.layout_question)).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_card_result_img).setVisibility(View.GONE);
                }
                break;
            case 1026://第一条未购买语音单下方加速卡片
                // The cast requires the item for type 1026 to be an OrderAccelerateBean. A null
                // item still binds as the unpurchased card.
                bindOrderAccelerateCard(helper, (OrderAccelerateBean) item);
                break;
            case 1009://语音回复
                // A voice answer row covers the main voice, rating, reask (follow-up question)
                // area, suggested card, avatar, chat entry, labels and flower button. Several of
                // its listeners capture values read here.
                final AnswerConsultBean answerConsultBean = (AnswerConsultBean) item;
                helper.setText(R.id.tv_author, answerConsultBean.getAuthor());
                helper.setText(R.id.tv_expert_desc, answerConsultBean.getExpert_des());
                helper.setText(R.id.tv_answer_time, answerConsultBean.getTime());
                helper.setText(R.id.tv_voice_time, answerConsultBean.getVoiceTime());
                helper.setVisible(R.id.divider, answerConsultBean.isShowDivider());
                RequestOptions myOptions = RequestOptions.circleCropTransform();
                CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
                // The avatar is circle-cropped and skips both Glide caches, so every bind loads it
                // again.
                Glide.with(getContext())
                        .load(answerConsultBean.getAvatar())
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .apply(myOptions)
                        .skipMemoryCache(true)//禁止Glide内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(ivAvatar);

                // The voice tap sends action 0 with the main voice URL, this row's play icon and
                // its voice id, with isAppend false. The server click report goes out only when a
                // ClickWhich is set.
                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerConsultBean.getVoiceUrl(), (ImageView) helper.getView(R.id.iv_voicePlay), helper.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(), answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(),answerConsultBean.getChat_price(),false,answerConsultBean.getVoice_id());
                            RetrofitUtils.Companion.clickActionRequestAQ(null,answerConsultBean.getVoice_id(),answerConsultBean.getExpert_id(),null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                LinearLayout ll_comment = helper.getView(R.id.ll_comment);
                final RotationRatingBar ratingBar = (RotationRatingBar) helper.getView(R.id.ratingBar);
                final TextView tv_level = (TextView) helper.getView(R.id.tv_level);
                // An unrated answer that is overtime passes 13 to showRating instead of its score
                // of 0; any other answer passes its own score.
                if(answerConsultBean.getScore() == 0 && answerConsultBean.isIs_overtime()){
                    //未评论并且超时的语音
                    BaseConsultDetailActivity.Companion.showRating(13,ratingBar,ll_comment,tv_level);
                }else{
                    BaseConsultDetailActivity.Companion.showRating(answerConsultBean.getScore(),ratingBar,ll_comment,tv_level);
                }
                if(answerConsultBean.getScore() == 0 && !answerConsultBean.isIs_overtime()){
                    //可评论的语音
                    ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                }else{
                    //不可评论的语音
                    ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                }
                // Only user changes submit. Ratings that showRating sets in code arrive with
                // fromUser false and are ignored. The float rating is cut to an int, so 4.5 would
                // be sent as 4, with submit type 1 and the main voice id.
                ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
                        if(!fromUser)
                            return;
                        tipsCallback.onSubmit(1,(int)ratingBar.getRating(),answerConsultBean.getVoice_id(),ratingBar,answerConsultBean.getExpert_id(),answerConsultBean.getAvatar(),answerConsultBean.getExpert_nickname(),answerConsultBean.getTime(),answerConsultBean.getVoiceUrl(),answerConsultBean.getVoiceTime());
                    }
                });
                // Read once per bind and captured by the reask icon's listener below, so a tap
                // acts on the status as of the last bind.
                int hadAskAnswer = answerConsultBean.getReask_status();
                LinearLayout ll_zhuiwen_icon = helper.getView(R.id.ll_zhuiwen_icon);
                // Comes from static order state on ConsultDetailActivity. The card string below
                // joins the first three cards with "#", so the order detail must hold at least
                // three cards.
                List<IndentDetailResponseBean.DataBean.CardInfoBean> cardInfo = ConsultDetailActivity.indentDetailResponseBean.getCard_info();
                // 前三张牌用 # 连接
                String card_info = cardInfo.get(0).getCard_str() + "#" + cardInfo.get(1).getCard_str() + "#" + cardInfo.get(2).getCard_str();
                // The suggested card is also static and may be null; the suggest-card tap below
                // handles that case.
                AskCardsBeanByOrderId.DataBean.CardInfoBean cardInfoBeanSuggest = ConsultDetailActivity.askCardsDataBeanByOrderId;
                // A second tap within 1000ms is only tracked. Otherwise the expert's follow info
                // is requested, and the reask flow continues inside that callback.
                ll_zhuiwen_icon.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if(Global.isFastClick(1000)){
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                            return;
                        }
                        Global.getFollowInfo(ConsultDetailActivity.getInstance(), answerConsultBean.getExpert_id(), new Global.OnBlockListener() {
                            @Override
                            public void onBlock(Boolean result) {
                                // The flow only goes ahead for status 1, the not-yet-asked state;
                                // any other status makes the callback do nothing.
                                if(hadAskAnswer == 1){
                                    // These are the defaults, which a theme-test order keeps:
                                    // reask type THEME_TEST_REASK and pay type 0.
                                    int voiceType = ItemTypeConstants.THEME_TEST_REASK;
                                    int payType = 0;
                                    List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean> answerList  = new ArrayList<>();
                                    // The item type for this check comes from the order detail
                                    // bean, while the tarot branch below checks the separate
                                    // static item_type. A theme-test order picks the appended
                                    // answers or the main answers depending on is_add.
                                    if(ConsultDetailActivity.indentDetailResponseBean.getItem_type() == ItemTypeConstants.THEME_TEST){
                                        answerList = answerConsultBean.isIs_add()?ConsultDetailActivity.indentDetailResponseBean.getAdd_voice_info():ConsultDetailActivity.indentDetailResponseBean.getAnswerVoiceInfo();
                                    }else{
                                        // An appended tarot answer uses the append reask type and
                                        // the appended answer list, and keeps pay type 0.
                                        if(answerConsultBean.isIs_add()){
                                            voiceType = ItemTypeConstants.TAROT_APPEND_REASK_TYPE;
                                            answerList = ConsultDetailActivity.indentDetailResponseBean.getAdd_voice_info();
                                        }else {
                                            // The nested ternary maps item_type as follows:
                                            // TAROT_VOICE_TYPE gives TAROT_REASK_TYPE, THEME_TEST
                                            // gives THEME_TEST_REASK, and any other value gives
                                            // TAROT_REASK_TYPE. For example, THEME_TEST here with
                                            // a non-theme order detail still yields
                                            // THEME_TEST_REASK.
                                            voiceType = ConsultDetailActivity.item_type == ItemTypeConstants.TAROT_VOICE_TYPE?ItemTypeConstants.TAROT_REASK_TYPE:ConsultDetailActivity.item_type == ItemTypeConstants.THEME_TEST?ItemTypeConstants.THEME_TEST_REASK:ItemTypeConstants.TAROT_REASK_TYPE;
                                            answerList = ConsultDetailActivity.indentDetailResponseBean.getAnswerVoiceInfo();
                                            // The group is looked up from the itemId given to
                                            // setItemId. The fast voice group maps to the fast
                                            // append group, the voice group maps to the voice
                                            // append group, and any other group leaves pay type 0.
                                            int group = SplashActivity.getPayInfoItemGroup(SplashActivity.payItemListBean, itemId);
                                            if(group==ItemGroupConstants.TAROT_FAST_VOICE_GROUP){
                                                payType = ItemGroupConstants.TAROT_FAST_VOICE_APPEND_GROUP;
                                            }else if(group==ItemGroupConstants.TAROT_VOICE_GROUP){
                                                payType = ItemGroupConstants.TAROT_VOICE_APPEND_GROUP;
                                            }
                                        }
                                    }
                                    SensorsDataAnalysis.Companion.ButtonClick_Expert(ConsultDetailActivity.TAG, "button_reask", answerConsultBean.getExpert_id());
                                    SensorsDataAnalysis.Companion.ButtonClick_DetailPage(ConsultDetailActivity.TAG, "button_detail_reask", ConsultDetailActivity.item_type);

                                    // Hands the chosen answer list, the joined cards, the expert,
                                    // the reask type and the pay type to the host. The last
                                    // argument, isAskAgain, is always true here.
                                    tipsCallback.onABTestShow(answerList,card_info,answerConsultBean.getExpert_id(),voiceType,payType,true);
                                }
                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                Glide.with(getContext())
                        .load(R.drawable.zhuiwen_pai_icon)
                        .placeholder(R.drawable.jianyipai_silent)
                        .into(((ImageView) helper.getView(R.id.iv_zhunwen)));

                LinearLayout ll_zhuiwen = helper.getView(R.id.ll_zhuiwen);
                LinearLayout rl_zhuiwen_other = helper.getView(R.id.rl_zhuiwen_other);
                TextView tv_answer_zhuiwen = helper.getView(R.id.tv_answer_zhuiwen);
                RelativeLayout layout_voice_zhuiwen = helper.getView(R.id.layout_voice_zhuiwen);
                TextView tv_zhuiwenzhong = helper.getView(R.id.tv_zhuiwenzhong);
                // Each of the four known statuses sets the reask views it uses. Any other value
                // changes none of them, so a recycled holder keeps the previous row's layout.
                if(hadAskAnswer == 1){
                    //未追问
                    ll_zhuiwen.setVisibility(View.GONE);
                    ll_zhuiwen_icon.setVisibility(View.VISIBLE);
                    tv_zhuiwenzhong.setVisibility(View.GONE);
                }else if(hadAskAnswer == 2){
                    //追问中..
                    ll_zhuiwen.setVisibility(View.VISIBLE);
                    tv_zhuiwenzhong.setVisibility(View.VISIBLE);
                    tv_answer_zhuiwen.setVisibility(View.GONE);
                    layout_voice_zhuiwen.setVisibility(View.GONE);
                    rl_zhuiwen_other.setVisibility(View.GONE);
                    ll_zhuiwen_icon.setVisibility(View.GONE);
                }else if(hadAskAnswer == 3){
                    //追问完成
                    ll_zhuiwen.setVisibility(View.VISIBLE);
                    tv_answer_zhuiwen.setVisibility(View.VISIBLE);
                    layout_voice_zhuiwen.setVisibility(View.VISIBLE);
                    rl_zhuiwen_other.setVisibility(View.VISIBLE);
                    ll_zhuiwen_icon.setVisibility(View.GONE);
                    tv_zhuiwenzhong.setVisibility(View.GONE);
                }else if(hadAskAnswer == 4){
                    //不可追问
                    ll_zhuiwen.setVisibility(View.GONE);
                    tv_answer_zhuiwen.setVisibility(View.GONE);
                    layout_voice_zhuiwen.setVisibility(View.GONE);
                    rl_zhuiwen_other.setVisibility(View.GONE);
                    ll_zhuiwen_icon.setVisibility(View.GONE);
                    tv_zhuiwenzhong.setVisibility(View.GONE);
                }
                // Sends action 0 with the reask voice URL, the reask play icon, isAppend true and
                // voice id 0, then reports the reask voice id. It reads the reask info, which is
                // only shown for status 3.
                layout_voice_zhuiwen.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerConsultBean.getReask_voice_info().getVoice_url(), (ImageView) helper.getView(R.id.iv_voice_zhuiwen), helper.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(), answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(),answerConsultBean.getChat_price(),true,0);
                            RetrofitUtils.Companion.clickActionRequestAQ(null,answerConsultBean.getReask_voice_info().getVoice_id(),answerConsultBean.getExpert_id(),null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                // When the upload time is empty, the text is left unset and keeps whatever the
                // reused view last showed. An answer with no reask voice (null reask info) leaves
                // the time, duration and rating below unset.
                if(answerConsultBean.getReask_voice_info() != null && !TextUtils.isEmpty(answerConsultBean.getReask_voice_info().getUpload_time()))
                    helper.setText(R.id.tv_time_zhuiwen, DateUtils.Companion.getInternal(answerConsultBean.getReask_voice_info().getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
                // The duration gets an "s" suffix, so 42 shows as "42s".
                if(answerConsultBean.getReask_voice_info() != null)
                    helper.setText(R.id.tv_voice_time_zhuiwen, answerConsultBean.getReask_voice_info().getDuration() + "s");
                // When the static suggested card is missing, a failure toast is shown and the
                // dialog still opens with empty strings.
                helper.getView(R.id.tv_suggest_card).setOnClickListener(new View.OnClickListener(){
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if(cardInfoBeanSuggest != null ){
                            AskTalentPuzzleActivity.Companion.showSuggestCardDialog(getContext(),cardInfoBeanSuggest.getCard_str(), cardInfoBeanSuggest.getCard_des(), cardInfoBeanSuggest.getCard_text());
                        }else{
                            AbScreenUtils.showToast(getContext(),"获取建议牌失败");
                            AskTalentPuzzleActivity.Companion.showSuggestCardDialog(getContext(),"","","");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });

                LinearLayout ll_comment_zhuiwen = helper.getView(R.id.ll_comment_zhuiwen);
                final RotationRatingBar ratingBar_zhuiwen = helper.getView(R.id.ratingBar_zhuiwen);
                final TextView tv_level_zhuiwen = (TextView) helper.getView(R.id.tv_level_zhuiwen);
                // Ratings are only applied when reask info exists, using the same rule of 13 for
                // unrated and overtime answers. With no reask info, the reask rating bar keeps its
                // recycled value.
                if(answerConsultBean.getReask_voice_info() == null){
                    // No reask voice: there is no reask rating to show.
                }else if(answerConsultBean.getReask_voice_info().getScore() == 0 && answerConsultBean.getReask_voice_info().isIs_overtime()){
                    //未评论并且超时的语音
                    BaseConsultDetailActivity.Companion.showRating(13,ratingBar_zhuiwen,ll_comment_zhuiwen,tv_level_zhuiwen);
                }else{
                    BaseConsultDetailActivity.Companion.showRating(answerConsultBean.getReask_voice_info().getScore(),ratingBar_zhuiwen,ll_comment_zhuiwen,tv_level_zhuiwen);
                }
                // Submits type 4 with the reask voice id, but with the main answer's time, URL and
                // duration. Submission needs a user change and no other click within the last
                // 1000ms.
                ratingBar_zhuiwen.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        if(!Global.isFastClick(1000) && fromUser){
                            tipsCallback.onSubmit(4,(int)ratingBar_zhuiwen.getRating(),answerConsultBean.getReask_voice_info().getVoice_id(),ratingBar_zhuiwen,answerConsultBean.getExpert_id(),answerConsultBean.getAvatar(),answerConsultBean.getExpert_nickname(),answerConsultBean.getTime(),answerConsultBean.getVoiceUrl(),answerConsultBean.getVoiceTime());
                        }
                    }
                });
                // Avatar taps send action 3 with empty URL, no icon and voice id 0.
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null)
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(), answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(),answerConsultBean.getChat_price(),false,0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                // The chat row shows only when chat_open is 1. Its text is set every bind so
                // recycled holders do not keep other text.
                RelativeLayout rlChat = helper.getView(R.id.rl_chat);
                helper.setText(R.id.tv_goToChat, getContext().getString(R.string.str_detail_chat_more));
                if (answerConsultBean.getChat_open() == 1) {
                    rlChat.setVisibility(View.VISIBLE);
                } else {
                    rlChat.setVisibility(View.GONE);
                }
                rlChat.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Sends action 4 without a null check on clickWhich.
                        clickWhich.clickItem(4, "", null, helper.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(), answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(),answerConsultBean.getChat_price(),false,0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                // The dot is driven by the global chat_state, then handed to the gifted-minutes
                // badge binder together with this answer's gifted minutes.
                if (Global.chat_state == 0) {
                    helper.getView(R.id.point).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.point).setVisibility(View.INVISIBLE);
                }
                OrderAccelerateBean.bindGiftedMinutesBadge(
                        helper.getView(R.id.tv_accel_gifted_minutes),
                        helper.getView(R.id.point),
                        answerConsultBean.getAccel_gifted_minutes());
                // No labels give "", one label is shown alone, and two or more show the first two
                // joined by "|". Example: ["A","B","C"] becomes "A|B".
                helper.setText(R.id.tv_detail_expert_label, CollectionUtils.isNotEmpty(answerConsultBean.getExpert_label()) && answerConsultBean.getExpert_label().size() == 1 ? answerConsultBean.getExpert_label().get(0) : CollectionUtils.isNotEmpty(answerConsultBean.getExpert_label()) && answerConsultBean.getExpert_label().size() >= 2 ? answerConsultBean.getExpert_label().get(0)+"|"+answerConsultBean.getExpert_label().get(1) : "");
                // Only sex values 1 and 0 load an icon. Any other value leaves the recycled
                // holder's image unchanged.
                if(answerConsultBean.getSex() == 1){
                    Glide.with(getContext())
                            .load(R.drawable.icon_man)
                            .placeholder(R.drawable.icon_man)
                            .error(R.drawable.icon_man)
                            .into(((ImageView) helper.getView(R.id.img_detail_sex)));
                }else if(answerConsultBean.getSex() == 0){
                    Glide.with(getContext())
                            .load(R.drawable.icon_women)
                            .placeholder(R.drawable.icon_women)
                            .error(R.drawable.icon_women)
                            .into(((ImageView) helper.getView(R.id.img_detail_sex)));
                }
                // An is_flower of 1 shows the sent pill with no click, and -1 makes the button
                // INVISIBLE so it still keeps its space. Any other value shows the send pill,
                // which sends action 6 with the voice id.
                TextView tvSendFlower = helper.getView(R.id.tv_send_flower);
                if (tvSendFlower != null) {
                    int IS_NONE = -1;
                    if (answerConsultBean.getIs_flower() == 1) {
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_flower_sent);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                        tvSendFlower.setOnClickListener(null);
                    } else if (answerConsultBean.getIs_flower() == IS_NONE) {
                        //不显示
                        tvSendFlower.setVisibility(View.INVISIBLE);
                    } else {
                        //显示但是没送
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_send_flower);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                        tvSendFlower.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                if (clickWhich != null)
                                    clickWhich.clickItem(6, "", null, helper.getAdapterPosition(), answerConsultBean.getExpert_id(), answerConsultBean.getAvatar(), answerConsultBean.getExpert_nickname(), answerConsultBean.getChat_open(),answerConsultBean.getChat_price(),false,answerConsultBean.getVoice_id());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                            }
                        });
                    }
                }
                // Runs after the flower setup above, so it can still hide that button and replace
                // the pill styling for non-assessment orders.
                applyCommentStyle(answerConsultBean, ll_comment, tv_level, tvSendFlower);
                break;
            case 1008://用户反馈
                // Feedback taps send action 1 with empty expert fields, zero chat values and voice
                // id 0.
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null)
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", "",0,0,false,0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1016://再次提问未购买的footer
                AppendAnswerFooterBean appendAnswerFooterBean = (AppendAnswerFooterBean) item;
                // Calls clickAppendBtn without a null check, so it must be set before this footer
                // can be tapped.
                helper.getView(R.id.tv_ask).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        clickAppendBtn.clickBtn();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1010://第一次footer
                // The AI entry reads the stored flag, description and listener, so
                // updateAiComfortEntry and setAiComfortEntry take effect here on the next bind.
                View aiEntry = helper.getView(R.id.ai_comfort_entry);
                aiEntry.setVisibility(aiComfortEntryVisible ? View.VISIBLE : View.GONE);
                aiEntry.setContentDescription(aiComfortEntryDescription);
                aiEntry.setOnClickListener(aiComfortEntryClickListener);
                break;
            case 1011://需要登陆
                // Login taps send action 2 with empty fields.
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null)
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", "",0,0,false,0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            case 1017:
                // Lucky-charm entry taps send action 5 with empty fields.
                helper.getView(R.id.iv_goto_luckly).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null)
                            clickWhich.clickItem(5, "", null, helper.getAdapterPosition(), "", "", "",0,0,false,0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                break;
            // A new banner adapter is built from the activity config manager's order list on every
            // bind. The context is cast to ConsultDetailActivity both for the lifecycle observer
            // and for the login launch, so this row only works inside that activity.
            case 1018: //消耗页面专题banner
                ((Banner) helper.getView(R.id.banner_order)).setAdapter(new BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(ActivityConfigManager.Companion.getInstance().ZCCOrderList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, GetZCCActivityConfigBeanResp.ZCCActivityBean data, int position, int size) {
                        // Images are stretched to fill the view and given 25px rounded corners,
                        // with a fallback image shown while loading.
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(getContext())
                                .load(data.getOrder_position().getImage_url())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                                .placeholder(R.drawable.img_banner_fail)
                                .into(holder.imageView);
                        // Taps within 800ms of a previous one are only tracked. Logged-in users
                        // with links starting "http" (checked lowercase) get MajorFestivalActivity
                        // and a banner event; other links go to the link decoder, with an event
                        // only when the link contains "luckreport". Logged-out users go to login
                        // with source "order_banner" sent as JSON.
                        holder.imageView.setOnClickListener(view -> {
                            if(Global.isFastClick(800)){
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            if(Global.isLogin(getContext())){
                                if (data.getLink_config().getLink_url().toLowerCase().startsWith("http")) {
                                    SensorsDataAnalysis.Companion.BannerClick(TAG, position, data.getPkey(), data.getName(), "");
                                    MajorFestivalActivity.Companion.launch(getContext(), data.getLink_config().getLink_url(), data.getColor(), data.getName(),2, null);
                                } else {
                                    if (data.getLink_config().getLink_url().contains("luckreport")) {
                                        SensorsDataAnalysis.Companion.BannerClick(TAG, position, data.getPkey(), data.getName(), "");
                                    }
                                    JumpClickActivity.Companion.decodeLink(getContext(), data.getLink_config().getLink_url());
                                }
                            }else{
                                LoginParamsBean loginParamsBean  = new LoginParamsBean();
                                loginParamsBean.setLogin_source("order_banner");
                                LoginActivity.launch((ConsultDetailActivity) getContext(),new Gson().toJson(loginParamsBean));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(view);
                        });

                    }
                }).addBannerLifecycleObserver((ConsultDetailActivity) getContext())
                        .setIndicator(new MyCircleIndicator(getContext()));
                break;
            case 1020: //复用心理问卷报告的样式
                // The report row reuses the layout and binder of the psychological-test report
                // list. The cast requires a ReportBean.
                final ReportBean bean = (ReportBean) item;
                helper.getView(R.id.cv_report_item).setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The same mode value 1 is passed to both the click handler and the item
                        // binder below.
                        PsychologicalTestReportFragment.Companion.setReportItemClick(getContext(), bean, 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
                MyPsychologicalTestReportRecyclerViewAdapter.Companion.setItemUI(getContext(), helper, bean, 1);
                break;
            // Type 1015 has nothing to bind; its layout is shown as inflated.
            case 1015:
                break;
            case 1013:
                NewUserTipsBean newUserTipsBean = (NewUserTipsBean) item;
                // A reward count of 0 hides the tips. The count text is still set below, for
                // example 3 becomes "3" followed by the suffix string.
                if(newUserTipsBean.getReward_voice_num() != 0){
                    helper.getView(R.id.rl_new_user_tips).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.rl_new_user_tips).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_reward_voice_num,newUserTipsBean.getReward_voice_num()+getContext().getString(R.string.reward_voice_num));
                break;
            case 1021:
                break;
            case 1014:
            case 1006:
            default:
                break;
        }
    }
    /**
     * Read only by the reask pay-group lookup, so set it before a tarot reask can be tapped; until
     * then itemId is null.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    private String itemId;
    private TipsCallback tipsCallback;

    /**
     * The host's bridge for rating submissions and the reask sheet.
     */
    public interface TipsCallback {
        void onTipsShow();

        /**
         * In this adapter the type is 1 for a main answer rating and 4 for a reask rating. The
         * star value is the truncated rating bar value.
         */
        void onSubmit(int tyep, int star, int voiceId, RotationRatingBar rotationRatingBar, String expert_id, String answerExpertAvatar, String answerExpertNickname, String created_time, String VoiceUrl, String time);

        /**
         * Called only from the reask icon flow, always with isAskAgain true.
         */
        void onABTestShow(List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean> answerVoiceInfo, String card_info, String expert_id, int type, int payType, boolean isAskAgain);
    }


    /**
     * Arguments that do not apply to an action code arrive as "", null, 0 or false.
     */
    public interface ClickWhich {
        /**
         * @param type 0是播放语音 1是用户反馈 2要去登录 3是头像点击 4是goToChat 5是幸运符入口 6是送花
         */
        void clickItem(int type, String voiceUrl, ImageView iv_voicePlay, int adapterPosition, String expert_id, String avatar, String expert_nickname,int chat_open, int chat_price,boolean isAppend,int voice_id);
    }

    public interface ClickAppendBtn {
        /**
         * 点击再次追问
         */
        void clickBtn();
    }

    /**
     * Called from the buy button of the unpurchased accelerate card.
     */
    public interface ClickOrderAccelerate {
        void clickAccelerate();
    }


    /**
     * Replacing the callback needs no rebind, because the footer listener reads this field at
     * click time.
     */
    public void setClickAppendBtn(ClickAppendBtn clickAppendBtn) {
        this.clickAppendBtn = clickAppendBtn;
    }

    /**
     * Listeners built in convert read this field when tapped, so a new value applies at once to
     * rows already on screen.
     */
    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    /**
     * The buy button lambda reads this field at click time, so setting it later still works for
     * cards already bound.
     */
    public void setClickOrderAccelerate(ClickOrderAccelerate clickOrderAccelerate) {
        this.clickOrderAccelerate = clickOrderAccelerate;
    }
}
