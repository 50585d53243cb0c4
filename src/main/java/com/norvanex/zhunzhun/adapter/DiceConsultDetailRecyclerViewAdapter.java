/*
 * Binds a consult detail list made of several row kinds: a question row with three rounded dice
 * images, expert answer cards with voice, rating, chat and flower controls, an error row and a
 * login-prompt row. The constructor maps each integer view type to a layout, and convert switches
 * on the holder's type to fill that layout from the item cast to its bean. Taps are forwarded to
 * the ClickWhich listener as a numeric action code plus the answer's expert and voice fields.
 * Rating changes made by the user go to TipsCallback.onSubmit. Types 1006, 1010 and 1023 have
 * layouts registered, but convert binds nothing for them.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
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

public class DiceConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receives every tap from the rows, where which is the action code: 0 voice, 1 error row, 2
     * login button, 3 avatar, 4 chat entry, 6 send flower. The error and login rows pass empty
     * strings and zeros for the expert fields, and the avatar and chat taps pass 0 as voice_id.
     */
    public interface ClickWhich{
        void clickItem(int which, String voiceUrl, ImageView voice, int position,
                       String expert_id, String ExpertAvatar,String expertName,
                       int chat_open, int chat_price, int voice_id);
    }

    /**
     * Stays null until setClickWhich is called; until then the taps that check it only do their
     * analytics tracking.
     */
    private ClickWhich clickWhich;

    private ConsultDetailActivity activity;


    /**
     * The rating listener calls tipsCallback with no null check, so callers should pass a non-null
     * callback.
     */
    public DiceConsultDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> dataLists, DiceConsultDetailRecyclerViewAdapter.TipsCallback tipsCallback) {
        // Each item's type must be one of the codes registered below, so that it gets a layout and
        // the cast in convert matches it.
        super(dataLists);
        // 绑定 item view 与 item type
        addItemType(1005, R.layout.item_recycle_question_dice);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_dice);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1010, R.layout.item_recycle_footer_consult_dice);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1023, R.layout.item_recycle_flower_banner);
        this.tipsCallback = tipsCallback;
    }

    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }


    /**
     * Switches an answer card's comment area between a wide pill for assessment orders and a
     * compact right-aligned label otherwise. It runs after convert has already styled the same
     * views, so its choices win.
     */
    private void applyCommentStyle(AnswerConsultBean answerBean, LinearLayout llComment, TextView tvLevel, TextView tvSendFlower) {
        boolean isAssessment = answerBean.isAssessmentOrder();

        // 更新 wrapper（控制边距）
        View wrapper = null;
        // The wrapper's top margin is 31dp for assessment orders and 10dp otherwise. It is changed
        // only when the wrapper sits in a LinearLayout.
        if (llComment.getParent() instanceof View) {
            wrapper = (View) llComment.getParent();
        }
        if (wrapper != null && wrapper.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams wp = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
            wp.topMargin = isAssessment ? DimensionUtils.dip2px(getContext(), 31) : DimensionUtils.dip2px(getContext(), 10);
            wrapper.setLayoutParams(wp);
        }

        // 更新 llComment 布局属性
        if (llComment.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) llComment.getLayoutParams();
            // Each branch removes the rule that the other branch adds, because a recycled holder
            // keeps the layout rules from its previous binding. Assessment orders fill the width
            // up to the flower button and are 34dp tall with 16dp side padding; other orders wrap
            // their content and align right.
            if (isAssessment) {
                rp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                rp.height = DimensionUtils.dip2px(getContext(), 34);
                rp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rp.addRule(RelativeLayout.LEFT_OF, R.id.tv_send_flower);
                llComment.setPadding(DimensionUtils.dip2px(getContext(), 16), 0, DimensionUtils.dip2px(getContext(), 16), 0);
            } else {
                rp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rp.removeRule(RelativeLayout.LEFT_OF);
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llComment.setPadding(0, 0, 0, 0);
            }
            // Setting the params back makes the view lay out again with the changed rules and
            // size.
            llComment.setLayoutParams(rp);

        }

        // Assessment orders use 14sp level text. They get the gradient pill when the answer is
        // unrated and not overtime, and the outline pill otherwise, matching the choice made in
        // convert.
        if (isAssessment) {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.fen002));
            tvLevel.setTextSize(14);
            if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
            } else {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
            }
        } else {
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.zi01));
            tvLevel.setTextSize(10);
            // An unrated answer that is not overtime shows the literal prompt 评价 in 10sp,
            // replacing whatever text the rating display set.
            if (answerBean.getScore() == 0 && !answerBean.isIs_overtime()) {
                tvLevel.setText("评价");
            }
            // Passing 0 removes the pill background that convert set earlier in the same binding.
            llComment.setBackgroundResource(0);  // 清除背景
            // For non-assessment orders the flower button is hidden and loses its listener,
            // whatever flower state convert gave it.
            if (tvSendFlower != null) {
                tvSendFlower.setVisibility(View.GONE);  // 隐藏送花按钮
                tvSendFlower.setOnClickListener(null);   // 清除点击
            }
        }
    }

    private TipsCallback tipsCallback;

    /**
     * Only onSubmit is called in this adapter; it gets the rating as an int together with the
     * answer's voice and expert details.
     */
    public interface TipsCallback{
        void onTipsShow();

        void onSubmit(int score, int voice_id, RotationRatingBar rotationRatingBar,
                      String expert_id,String expertAvatar, String expertName,
                      String createTime, String voiceUrl, String voiceTime);
    }


    @Override
    public void convert(@NotNull final BaseViewHolder holder, MultiItemEntity item) {
        // Dispatches on the registered view type; a type with no case here leaves its row exactly
        // as inflated.
        switch (holder.getItemViewType()) {
            case 1005://问题
                final QuestionBean questionBean = (QuestionBean) item;

                holder.setText(R.id.tv_question, questionBean.getQuestion());
                holder.setText(R.id.tv_created_time, questionBean.getCreated_time());
                // A remaining-confirm count of 0 hides the counter; any other count is formatted
                // through str_confirm_remain.
                if(questionBean.getConfirm_remain()==0){
                    holder.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_answer_count, getContext().getString(R.string.str_confirm_remain,questionBean.getConfirm_remain()));
                }

                holder.setText(R.id.tv_left_name,questionBean.getLeftTxt());
                holder.setText(R.id.tv_middle_name,questionBean.getMiddleTxt());
                holder.setText(R.id.tv_right_name,questionBean.getRightTxt());

                // A single RoundedCorners(15) options object is reused by all three dice image
                // loads.
                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(15));

                Glide.with(getContext())
                        .load(questionBean.getLeftImg())
                        .placeholder(R.drawable.weijiazai)
                        .error(R.drawable.weijiazai)
                        .apply(option)
                        .into((ImageView) holder.getView(R.id.iv_dice_left));
                Glide.with(getContext())
                        .load(questionBean.getMiddleImg())
                        .placeholder(R.drawable.weijiazai)
                        .apply(option)
                        .error(R.drawable.weijiazai)
                        .into((ImageView) holder.getView(R.id.iv_dice_middle));
                Glide.with(getContext())
                        .load(questionBean.getRightImg())
                        .placeholder(R.drawable.weijiazai)
                        .apply(option)
                        .error(R.drawable.weijiazai)
                        .into((ImageView) holder.getView(R.id.iv_dice_right));

                break;

            case 1009://回答
                // A row of type 1009 must hold an AnswerConsultBean, or this cast throws.
                final AnswerConsultBean answerBean = (AnswerConsultBean) item;
                holder.setText(R.id.tv_author, answerBean.getAuthor());
                holder.setText(R.id.tv_expert_desc, answerBean.getExpert_des());
                holder.setText(R.id.tv_answer_time, answerBean.getTime());
                holder.setText(R.id.tv_answer_duration, answerBean.getVoiceTime());

                CircleImageView photo = holder.getView(R.id.iv_photo);

                RequestOptions options = RequestOptions.circleCropTransform();//圆切图
                // The avatar skips both the memory and the disk cache, so every binding fetches it
                // again. dontAnimate shows it without a fade.
                Glide.with(getContext())
                        .load(answerBean.getAvatar())
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .apply(options)
                        .skipMemoryCache(true)//跳过glide的内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过缓存
                        .dontAnimate()//是glide不使用任何显示动画
                        .into(photo);
                // The listener is replaced on every binding, so it always refers to the current
                // answerBean. The callback receives the ll_voice view rather than the tapped
                // layout.
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if(clickWhich !=null) {
                            // The position is read at tap time, so it follows any moves; it is
                            // RecyclerView.NO_POSITION (-1) if the row has been removed.
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(), holder.getView(R.id.ll_voice), holder.getAdapterPosition(),
                                    answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(),
                                    answerBean.getChat_open(),answerBean.getChat_price(),answerBean.getVoice_id());

                            // The click action is reported only when a ClickWhich listener is set.
                            RetrofitUtils.Companion.clickActionRequestAQ(
                                    null,
                                    answerBean.getVoice_id(),
                                    answerBean.getExpert_id(),
                                    null);
                        }
                        // Analytics tracking runs whether or not a listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                //星级评价
                LinearLayout ll_comment = holder.getView(R.id.ll_comment);
                RotationRatingBar rotationRatingBar = holder.getView(R.id.rotationRatingBar);
                TextView tvLevel = holder.getView(R.id.tv_level);
                // An unrated answer that has gone overtime is shown with the value 13 instead of
                // its zero score. For example, score 0 and overtime gives 13, score 0 and not
                // overtime gives 0, and score 4 gives 4.
                if(answerBean.getScore()==0&& answerBean.isIs_overtime()){
                    BaseConsultDetailActivity.Companion.showRating(13, rotationRatingBar, ll_comment, tvLevel);
                }else {
                    BaseConsultDetailActivity.Companion.showRating(answerBean.getScore(), rotationRatingBar, ll_comment, tvLevel);
                }
                // Gradient pill for an unrated answer that is not overtime, outline pill
                // otherwise; applyCommentStyle may later clear this for non-assessment orders.
                if(answerBean.getScore() == 0 && !answerBean.isIs_overtime()){
                    ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                }else{
                    ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                }

                rotationRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        // Changes that come within the 1000 ms window, or that were not made by
                        // the user, are dropped, so setting the rating from code never submits a
                        // score.
                        if (Global.isFastClick(1000))
                            return;
                        if (!fromUser){
                            return;
                        }
                        // The float rating is cut down to an int, so 3.5 stars is submitted as 3.
                        tipsCallback.onSubmit((int) rotationRatingBar.getRating(), answerBean.getVoice_id(), rotationRatingBar,
                                answerBean.getExpert_id(),answerBean.getAvatar(),answerBean.getExpert_nickname(),
                                answerBean.getTime(),answerBean.getVoiceUrl(),answerBean.getVoiceTime());
                    }
                });

                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if(clickWhich!=null) {
                            // The avatar tap sends action 3 with voice_id 0.
                            clickWhich.clickItem(3, "", null, holder.getAdapterPosition(),
                                    answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(),
                                    answerBean.getChat_open(), answerBean.getChat_price(), 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                RelativeLayout rl_chat = holder.getView(R.id.rl_chat);
               // The chat entry appears only when chat_open is exactly 1; any other value hides
               // it.
               if(answerBean.getChat_open() == 1){
                    rl_chat.setVisibility(View.VISIBLE);

               } else {
                    rl_chat.setVisibility(View.GONE);
               }

                rl_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Sends action 4 with the expert's chat fields and voice_id 0.
                        clickWhich.clickItem(4, "", null, holder.getAdapterPosition(),
                                answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(),
                                answerBean.getChat_open(), answerBean.getChat_price(), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                // Global.chat_state is shared app-wide. The value 0 shows the blue dot; any other
                // value hides it with INVISIBLE, which keeps its space in the layout.
                if (Global.chat_state == 0){
                    holder.getView(R.id.v_blue).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.v_blue).setVisibility(View.INVISIBLE);
                }

                // Builds the expert label: a null or empty list gives "", one entry gives that
                // entry, and two or more give the first two joined by "|". For example,
                // ["A","B","C"] becomes "A|B".
                String labelText = "";
if(CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size()==1) {
    labelText = answerBean.getExpert_label().get(0);
}else if( CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size()>=2) {
    labelText = answerBean.getExpert_label().get(0) + "|" + answerBean.getExpert_label().get(1);
}
                TextView label = holder.getView(R.id.tv_detail_expert_label);
                label.setText(labelText);
                // Sex 1 loads the man icon and 0 the women icon; any other value loads nothing
                // into iv_sex_photo.
                if(answerBean.getSex()==1){
                    Glide.with(getContext())
                            .load(R.drawable.icon_man)
                            .placeholder(R.drawable.icon_man)
                            .error(R.drawable.icon_man)
                            .into((ImageView) holder.getView(R.id.iv_sex_photo));

                }else if(answerBean.getSex()==0){
                    Glide.with(getContext())
                            .load(R.drawable.icon_women)
                            .placeholder(R.drawable.icon_women)
                            .error(R.drawable.icon_women)
                            .into((ImageView) holder.getView(R.id.iv_sex_photo));
                }

                // is_flower 1 shows a non-clickable "sent" label in an outline pill, and -1 hides
                // the button but keeps its space. Any other value shows a gradient "send flower"
                // button that sends action 6 with the answer's voice_id.
                TextView tvSendFlower = holder.getView(R.id.tv_send_flower);
                if (tvSendFlower != null) {
                    int isFlower = answerBean.getIs_flower();
                    if (isFlower == 1) {
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_flower_sent);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_outline);
                        tvSendFlower.setOnClickListener(null);
                    } else if (isFlower == -1) {
                        tvSendFlower.setVisibility(View.INVISIBLE);
                    } else {
                        tvSendFlower.setVisibility(View.VISIBLE);
                        tvSendFlower.setText(R.string.str_send_flower);
                        tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_gradient);
                        tvSendFlower.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if(clickWhich!=null) {
                                    clickWhich.clickItem(6, "", null, holder.getAdapterPosition(),
                                            answerBean.getExpert_id(), answerBean.getAvatar(),
                                            answerBean.getExpert_nickname(),
                                            answerBean.getChat_open(), answerBean.getChat_price(), answerBean.getVoice_id());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                            }
                        });
                    }
                }

                // Called last so that, for non-assessment orders, its background, level text and
                // flower visibility override the values set above.
                applyCommentStyle(answerBean, ll_comment, tvLevel, tvSendFlower);

                break;
            case 1008://错误跳转

                // The error row's tap sends action 1 with empty strings and zeros.
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if(clickWhich!=null){
                            clickWhich.clickItem(1,"",null,holder.getAdapterPosition(),"","","",0,0,0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
                break;

            case 1011://未登录
                // The login button sends action 2 with empty strings and zeros.
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if(clickWhich!=null){
                            clickWhich.clickItem(2,"",null,holder.getAdapterPosition(),"","","",0,0,0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
                break;
        }
    }
}
