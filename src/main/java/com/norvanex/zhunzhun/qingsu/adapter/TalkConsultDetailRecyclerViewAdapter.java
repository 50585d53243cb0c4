/*
 * Binds a mixed list for a consultation detail screen: a question row with text and three rounded
 * images, answer rows with expert details, voice clips, ratings and follow-up state, plus an error
 * row and a login row. Taps are passed out through two interfaces, ClickWhich with a numeric type
 * code and TipsCallback for rating submits, while the follow-up entry opens
 * AskTalentPuzzleActivity directly. Answer rows read static fields of TalkConsultDetailActivity
 * and Global at bind time, so those must be filled before the list binds. The item_type field is
 * written when a question row binds and read later by answer-row rating taps.
 */
package com.norvanex.zhunzhun.qingsu.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tool.ToolAnalysisSDK;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AskTalentPuzzleActivity;
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.qingsu.activity.TalkConsultDetailActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.RotationRatingBar;

import java.util.HashMap;
import java.util.List;

/**
 * 问答详情adapter
 */
public class TalkConsultDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Receiver for row taps, set after construction through setClickWhich; until then it is null,
     * and the listeners that check it simply do nothing.
     */
    private ClickWhich clickWhich;
    private TalkConsultDetailActivity activity;
    private TipsCallback tipsCallback;
    /**
     * Copied from the most recently bound QuestionBean and sent as the first argument of onSubmit
     * from the main answer rating tap; it stays 0 if no question row has bound yet.
     */
    private int item_type;

    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    /**
     * Each entity's getItemType value picks both the layout registered here and the branch taken
     * in convert, so a new row kind needs an entry in both places.
     */
    public TalkConsultDetailRecyclerViewAdapter(List<MultiItemEntity> dataLists, TipsCallback tipsCallbacks) {
        super(dataLists);
        addItemType(1005, R.layout.item_recycle_question);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1009, R.layout.item_recycle_answer_consult_new);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1010, R.layout.item_recycle_footer_consult);//跳到追问布局
        addItemType(1011, R.layout.item_recycle_unlogin);//未登录布局
        this.tipsCallback = tipsCallbacks;
    }

    /**
     * onSubmit receives the rating bar and comment TextView along with the answer data, so the
     * receiver can update those views after submitting; onTipsShow is not called anywhere in this
     * adapter.
     */
    public interface TipsCallback {
        void onSubmit(int item_type, int rating, int voice_id, RotationRatingBar ratingBar, TextView tv_consult_comment, String expert_id, String pic_url, String nickname, String time, String record_title, String record_time);

        void onTipsShow();
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Only 1005, 1009, 1008 and 1011 have branches; rows of type 1006 or 1010 show their
        // inflated layout with no data or listeners bound.
        switch (helper.getItemViewType()) {
            case 1005:
                final QuestionBean question = (QuestionBean) item;

                item_type = question.getItem_type();
                helper.getView(R.id.ll_pai).setVisibility(View.GONE);
                helper.getView(R.id.ll_pai_text).setVisibility(View.GONE);
                TextView tv_question_text = (TextView) helper.getView(R.id.tv_question_text);
                // setTextSize takes sp, so converting 50 px to sp first makes the rendered size 50
                // px whatever the screen density.
                tv_question_text.setTextSize(DimensionUtils.px2sp(getContext(), 50));
                helper.setText(R.id.tv_question_text, question.getQuestion());
                helper.setText(R.id.tv_leftpic_text, question.getLeftTxt());
                helper.setText(R.id.tv_middlepic_text, question.getMiddleTxt());
                helper.setText(R.id.tv_rightpic_text, question.getRightTxt());

                // One RoundedCorners(15) option set is shared by the three image loads, and each
                // load uses the same drawable for placeholder and error, so a failed image looks
                // like one still loading.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));
                Glide.with(getContext())
                        .load(question.getLeftImg())
                        .placeholder(R.drawable.pai_shibai)
                        .error(R.drawable.pai_shibai)
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.iv_leftpic));
                Glide.with(getContext())
                        .load(question.getMiddleImg())
                        .placeholder(R.drawable.pai_shibai)
                        .apply(options)
                        .error(R.drawable.pai_shibai)
                        .into((ImageView) helper.getView(R.id.iv_middlepic));
                Glide.with(getContext())
                        .load(question.getRightImg())
                        .placeholder(R.drawable.pai_shibai)
                        .apply(options)
                        .error(R.drawable.pai_shibai)
                        .into((ImageView) helper.getView(R.id.iv_rightpic));


                break;
            case 1009:
                final AnswerConsultBean answerBean = (AnswerConsultBean) item;
                helper.setText(R.id.tv_author, answerBean.getAuthor());
                helper.setText(R.id.tv_time, answerBean.getTime());
                helper.setText(R.id.tv_voice_time, answerBean.getVoiceTime());

                RequestOptions options1 = RequestOptions.circleCropTransform();
                // Circle-cropped avatar with both memory and disk cache turned off, so every bind
                // fetches the URL again; dontAnimate keeps a recycled view from fading between
                // avatars.
                Glide.with(getContext()).load(answerBean.getAvatar()).placeholder(R.drawable.head_moren).error(R.drawable.head_moren).apply(options1).skipMemoryCache(true) //禁用内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)  //禁用磁盘缓存
                        .dontAnimate().into((ImageView) helper.getView(R.id.iv_head_pic));

                // Type 0 passes the main voice URL and the iv_voice view so the receiver can play
                // the clip and animate that icon; the adapter position is read when the tap
                // happens, not when the row binds.
                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(), helper.getView(R.id.iv_voice), helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                        }
                    }
                });
                //针对评论
                final TextView tv_comment = helper.getView(R.id.tv_comment);
                final RotationRatingBar rotationRatingBar = helper.getView(R.id.ratingbar);
                // An unrated answer (score 0) that is overtime passes 13 to showRating in place of
                // its score; any other case passes the stored score.
                if (answerBean.getScore() == 0 && answerBean.isIs_overtime()) {
                    TalkConsultDetailActivity.showRating(13, rotationRatingBar, tv_comment);
                } else {
                    TalkConsultDetailActivity.showRating(answerBean.getScore(), rotationRatingBar, tv_comment);

                }


                helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick(1000) drops repeated taps inside its window; the rating is
                        // read from the bar at tap time, so whatever the user has just selected is
                        // submitted, together with the shared item_type.
                        if (!Global.isFastClick(1000)) {
                            tipsCallback.onSubmit(item_type, (int) rotationRatingBar.getRating(), answerBean.getVoice_id(), rotationRatingBar, tv_comment, answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getTime(), answerBean.getVoiceUrl(), answerBean.getVoiceTime());
                        }

                    }
                });

                //正式追问数据
                final List answerVoiceInfoList = TalkConsultDetailActivity.indentDetailResponseBean.getAnswerVoiceInfo();
                final List card_info = TalkConsultDetailActivity.indentDetailResponseBean.getCard_info();

                //获取追问的建议牌
                final AskCardsBeanByOrderId.DataBean.CardInfoBean cardDataBean = TalkConsultDetailActivity.askCardsDataBeanByOrderId;
                Log.i("cardDataBean", String.valueOf(cardDataBean));

                String card_str_info = "";
                final int hadAskAnswer = answerBean.getReask_status();
                final LinearLayout ll_zhuiwen_icon = helper.getView(R.id.ll_zhuiwen_icon);
                final TextView tv_zhuiwen_after = helper.getView(R.id.tv_zhuiwen_after);

                // Only when the bean's getItemType returns 1: the card string joins card_str of
                // the first three card_info entries with '#', for example "A", "B", "C" give
                // "A#B#C", so card_info needs at least three CardInfoBean entries. Reask status 1
                // shows the follow-up icon, 2 shows the status label, and 3 shows ll_zhuiwen and
                // hides the label; other values leave visibility as the layout or a previous
                // binding left it.
                if (answerBean.getItemType() == 1) {

                    card_str_info = ((IndentDetailResponseBean.DataBean.CardInfoBean) card_info.get(0)).getCard_str() + "#"
                            + ((IndentDetailResponseBean.DataBean.CardInfoBean) card_info.get(1)).getCard_str() + "#"
                            + ((IndentDetailResponseBean.DataBean.CardInfoBean) card_info.get(2)).getCard_str();

                    if (hadAskAnswer == 1) {
                        helper.getView(R.id.ll_zhuiwen).setVisibility(View.GONE);
                        ll_zhuiwen_icon.setVisibility(View.VISIBLE);
                        tv_zhuiwen_after.setVisibility(View.GONE);

                    } else if (hadAskAnswer == 2) {
                        tv_zhuiwen_after.setText("追问中");
                        helper.getView(R.id.ll_zhuiwen).setVisibility(View.GONE);
                        ll_zhuiwen_icon.setVisibility(View.GONE);
                        tv_zhuiwen_after.setVisibility(View.VISIBLE);
                    } else if (hadAskAnswer == 3) {
                        tv_zhuiwen_after.setText("已追问");
                        helper.getView(R.id.ll_zhuiwen).setVisibility(View.VISIBLE);
                        ll_zhuiwen_icon.setVisibility(View.GONE);
                        tv_zhuiwen_after.setVisibility(View.GONE);
                    }

                }

                // The listener keeps its own final copy of the card string; only reask status 1
                // launches the follow-up screen, passing the answer voice list, the card string
                // and the activity's static order, card and question data with mode 4.
                final String finalCard_str_info = card_str_info;
                ll_zhuiwen_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hadAskAnswer == 1) {
                            AskTalentPuzzleActivity.Companion.launch(getContext(), answerVoiceInfoList, finalCard_str_info, answerBean.getExpert_id(), TalkConsultDetailActivity.father_order_id, TalkConsultDetailActivity.isReAskCards, TalkConsultDetailActivity.question_des, 4);

                            // The analytics event carries page and button names plus package
                            // version and name, and is sent only after the launch call.
                            ToolAnalysisSDK.logCustomEvent("click_button", new HashMap<String, String>() {
                                {
                                    put("page_name", "问答详情页");
                                    put("button_name", "追问TA按钮");
                                    put("package_version", DeviceObject.getInstance().package_ver);
                                    put("package_name", DeviceObject.getInstance().package_name);
                                }
                            });
                            Log.i("Superera_Log_new", "click_button-----问答详情页面-追问按钮点击-----");
                        }
                    }
                });

                Glide.with(getContext()).load(R.drawable.comment_icon)
                        .placeholder(R.drawable.jianyipai_silent)
                        .into((ImageView) helper.getView(R.id.iv_zhunwen));

                //追问的语音
                helper.getView(R.id.layout_voice_zhuiwen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickWhich != null && answerBean.getReask_voice_info() != null) {
                            clickWhich.clickItem(0, answerBean.getReask_voice_info().getVoice_url(), helper.getView(R.id.iv_voice_zhuiwen), helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                        }
                    }
                });
                // Formatting with pattern "yyyy-MM-dd HH:mm:ss" is skipped when the upload time is
                // empty. An answer with no reask voice (null reask info) leaves the time, duration
                // and rating below unset.
                if (answerBean.getReask_voice_info() != null && !TextUtils.isEmpty(answerBean.getReask_voice_info().getUpload_time()))
                    helper.setText(R.id.tv_time_zhuiwen, DateUtils.Companion.getInternal(answerBean.getReask_voice_info().getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
                // Duration gets an "s" suffix, for example 30 becomes "30s".
                if (answerBean.getReask_voice_info() != null)
                    helper.setText(R.id.tv_voice_time_zhuiwen, answerBean.getReask_voice_info().getDuration() + "s");


                // When the activity holds no suggestion card, a toast is shown and the dialog
                // still opens with three empty strings.
                helper.getView(R.id.tv_suggest_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //追问建议牌信息
                        if (cardDataBean != null) {
                            AskTalentPuzzleActivity.Companion.showSuggestCardDialog(getContext(), cardDataBean.getCard_str(), cardDataBean.getCard_des(), cardDataBean.getCard_text());
                        } else {

                            AbScreenUtils.showToast(getContext(), "获取建议牌失败");

                            AskTalentPuzzleActivity.Companion.showSuggestCardDialog(getContext(), "", "", "");

                        }

                    }
                });

                final TextView tv_comment_zhuiwen = helper.getView(R.id.tv_comment_zhuiwen);
                final RotationRatingBar rotationRatingBar_zhuiwen = helper.getView(R.id.ratingBar_zhuiwen);

                if (answerBean.getReask_voice_info() == null) {
                    // No reask voice: there is no reask rating to show.
                } else if (answerBean.getReask_voice_info().getScore() == 0 && answerBean.getReask_voice_info().isIs_overtime()) {
                    TalkConsultDetailActivity.showRating(13, rotationRatingBar_zhuiwen, tv_comment_zhuiwen);
                } else {
                    TalkConsultDetailActivity.showRating(answerBean.getReask_voice_info().getScore(), rotationRatingBar_zhuiwen, tv_comment_zhuiwen);

                }

                //针对评论
                helper.getView(R.id.tv_comment_zhuiwen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends 4 as the item type and the reask voice_id, but the time, voice URL
                        // and duration of the main answer.
                        if (!Global.isFastClick(1000) && answerBean.getReask_voice_info() != null) {
                            tipsCallback.onSubmit(4, (int) rotationRatingBar_zhuiwen.getRating(), answerBean.getReask_voice_info().getVoice_id(), rotationRatingBar_zhuiwen, tv_comment_zhuiwen, answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getTime(), answerBean.getVoiceUrl(), answerBean.getVoiceTime());
                        }
                    }
                });


                // Type 3 with an empty URL and no view; only the expert fields matter to the
                // receiver.
                helper.getView(R.id.iv_head_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(), answerBean.getExpert_id(), answerBean.getAvatar(), answerBean.getExpert_nickname(), answerBean.getChat_open(), answerBean.getChat_price());
                        }
                    }
                });

                LinearLayout ll_do_consult = helper.getView(R.id.ll_do_consult);
                // Only chat_open == 1 shows this layout; any other value hides it.
                if (answerBean.getChat_open()==1){
                    ll_do_consult.setVisibility(View.VISIBLE);
                } else {
                    ll_do_consult.setVisibility(View.GONE);
                }

                ll_do_consult.setOnClickListener(new View.OnClickListener() {//点击开始聊天
                    @Override
                    public void onClick(View v) {
                        clickWhich.clickItem(4, "", null, helper.getAdapterPosition(),
                                answerBean.getExpert_id(), answerBean.getAvatar(),
                                answerBean.getExpert_nickname(), answerBean.getChat_open(),
                                answerBean.getChat_price());
                    }
                });

                //开始聊天显示状态
                if (Global.isOpen){
                    // Checked only while Global.isOpen is set: chat_state 0 shows the status text
                    // and any other value hides it; when isOpen is false the view keeps its
                    // current visibility.
                    if (Global.chat_state==0){
                        helper.getView(R.id.tv_chat_status).setVisibility(View.VISIBLE);
                    }else {
                        helper.getView(R.id.tv_chat_status).setVisibility(View.GONE);
                    }
                }

                //专家标签
                String labelText = "";
                // No labels give "", one label gives itself, two or more give the first two joined
                // by "|", for example ["a","b","c"] gives "a|b".
                if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() == 1) {
                    labelText = answerBean.getExpert_label().get(0);
                }
                if (CollectionUtils.isNotEmpty(answerBean.getExpert_label()) && answerBean.getExpert_label().size() >= 2) {
                    labelText = answerBean.getExpert_label().get(0) + "|" + answerBean.getExpert_label().get(1);
                }
                helper.setText(R.id.tv_detail_expert_label, labelText);

                // Sex 1 loads the man icon and 0 the woman icon; any other value loads nothing
                // into iv_expert_sex.
                if (answerBean.getSex() == 1) {
                    Glide.with(getContext())
                            .load(R.drawable.icon_man)
                            .placeholder(R.drawable.icon_man)
                            .error(R.drawable.icon_man)
                            .into((ImageView) helper.getView(R.id.iv_expert_sex));
                } else if (answerBean.getSex() == 0) {
                    Glide.with(getContext())
                            .load(R.drawable.icon_women)
                            .placeholder(R.drawable.icon_women)
                            .error(R.drawable.icon_women)
                            .into((ImageView) helper.getView(R.id.iv_expert_sex));
                }


                break;

            case 1008:
                // Type 1 carries no data: empty strings, a null view and zero chat fields, with
                // only the row position filled.
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", "", 0, 0);
                        }
                    }
                });
                break;

            case 1011:
                // Type 2 likewise sends only the row position, for the login button tap.
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", "", 0, 0);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Type codes sent by this adapter are 0 for voice playback, 1 for the error row, 2 for the
     * login button, 3 for the avatar and 4 for the chat layout; iv_voice is non-null only for type
     * 0.
     */
    public interface ClickWhich {
        void clickItem(int type, String voiceUrl, ImageView iv_voice, int adapterPos, String answerId, String avatar, String userId, int chat_open, int chat_price);


    }
}
