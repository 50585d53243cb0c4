/*
 * Binds a mixed list of items for one order's detail screen: a question header with its card
 * layout, answer rows, an error row, a login prompt and a footer. The constructor maps each
 * integer view type to a layout. `convert` switches on the holder's view type, casts the item to
 * the matching bean, fills the views and attaches click listeners. Each click forwards an action
 * code and row data to the single `ClickWhich` callback, then reports the click to both tracking
 * SDKs. The `from` value fixed at construction decides whether answer rows show a consult button
 * and how wide the voice bar is.
 */
package com.norvanex.zhunzhun.function.qingsu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.widget.TarotMatrixView;

import com.norvanex.zhunzhun.utils.DpUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class TalkOrderDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Optional receiver for every row click; while it is null, clicks are only tracked.
     */
    private ClickWhich clickWhich;
    /**
     * Screen mode read only by answer rows: 1 shows the consult button, any other value hides it.
     */
    private int          from;

    /**
     * The list may be null. Each item's type must be one of the codes registered below, and types
     * 1006 and 1012 have no case in convert, so their layouts show exactly as inflated.
     */
    public TalkOrderDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> dataLists, int from) {
        super(dataLists);

        this.from = from;

        addItemType(1005, R.layout.item_recycle_question);

        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1007, R.layout.item_recycle_answer);
        addItemType(1008, R.layout.item_recycle_error_community);

        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1012, R.layout.item_recycle_footer_community);

    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MultiItemEntity item) {
        // Dispatches on the view type rather than on the item's class, so each cast below relies
        // on the item of that type being the matching bean.
        switch (helper.getItemViewType()) {
            case 1005:
                // The card block is hidden while Global.isShopRisk() is true and shown otherwise;
                // both branches are set because recycled holders keep their last visibility.
                if (Global.isShopRisk()) {
                    helper.getView(R.id.layout_detail_tarot_card_info).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.layout_detail_tarot_card_info).setVisibility(View.VISIBLE);
                }
                QuestionBean questionBean = (QuestionBean) item;
                // Question rows never show an answer count here.
                helper.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                helper.setText(R.id.tv_created_time, questionBean.getCreated_time());
                helper.getView(R.id.layout_detail_tarot_card_info).setVisibility(Global.isShopRisk() ? View.GONE : View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_question)).setTextSize(DimensionUtils.px2sp(getContext(), 50));
                helper.setText(R.id.tv_question, questionBean.getQuestion());
                ((TarotMatrixView) helper.getView(R.id.tarotMatrixView)).setData(questionBean.getCard_info());

                break;

            // Login prompt row: its button reports action code 2 with no URL, view or expert data.
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            // The position is read when the click happens, not when the row is
                            // bound, so it follows later inserts and removals; a row that has left
                            // the adapter reports RecyclerView.NO_POSITION (-1).
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", 0);
                        }
                        // Both tracking calls run whether or not a callback is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                break;

            // Error row: tapping anywhere on its layout reports action code 1.
            case 1008:
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
                break;


            case 1007:
                // Answer row; binding replaces the previous listeners on a recycled holder, since
                // setOnClickListener keeps only one listener per view.
                AnswerCommunityBean answerBean = (AnswerCommunityBean) item;
                //昵称
                helper.setText(R.id.tv_author, answerBean.getAuthor());
                //擅长话题
                helper.setText(R.id.tv_expert_desc, answerBean.getExpert_des());
                //时间
                helper.setText(R.id.tv_answer_time, answerBean.getTime());
                helper.setText(R.id.tv_voice_time, answerBean.getVoiceTime());


                // Avatars are circle-cropped, show a loading drawable first and a fallback
                // drawable on failure; with both memory and disk caching off, every bind downloads
                // the image again.
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(answerBean.getAvatar())
                        .apply(options)
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_avatar));

                // Action code 0 carries the voice URL and this row's iv_voice view, along with the
                // expert id, avatar and chat flag.
                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(0, answerBean.getVoiceUrl(),
                                    (ImageView) helper.getView(R.id.iv_voice), helper.getAdapterPosition(),answerBean.getExpert_id(),answerBean.getAvatar(),answerBean.getChat_open());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                // Action code 3 reports an avatar tap with the same expert data but no URL or
                // view.
                helper.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(),answerBean.getExpert_id(),answerBean.getAvatar(),answerBean.getChat_open());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                // Action code 4 is the consult button, which is only visible when from is 1.
                helper.getView(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(4, "", null, helper.getAdapterPosition(),answerBean.getExpert_id(),answerBean.getAvatar(),answerBean.getChat_open());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });

                // Both branches set the margin because recycled holders keep the previous row's
                // layout params. The cast requires layout_voice's parent to be a LinearLayout;
                // otherwise it throws ClassCastException.
                if(from == 1){
                    helper.getView(R.id.tv_consult).setVisibility(View.VISIBLE);

                    ConstraintLayout layout_voice = helper.getView(R.id.layout_voice);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_voice.getLayoutParams();
                    // A 30 dp right margin leaves room for the visible consult button.
                    params.rightMargin = DpUtils.dp2px(getContext(),30);
                    layout_voice.setLayoutParams(params);
                }else{
                    helper.getView(R.id.tv_consult).setVisibility(View.GONE);
                    ConstraintLayout layout_voice = helper.getView(R.id.layout_voice);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_voice.getLayoutParams();
                    // Without the consult button, the voice bar gets an 80.5 dp right margin
                    // instead.
                    params.rightMargin = DpUtils.dp2px(getContext(),80.5);
                    layout_voice.setLayoutParams(params);
                }

                break;
        }
    }

    /**
     * Action codes: 0 voice, 1 error row, 2 login, 3 avatar, 4 consult. Arguments that an action
     * does not use are passed as "", null or 0.
     */
    public interface ClickWhich {
        void clickItem(int type, String url, ImageView iv,
                       int position,  String expertId, String expertAvatar,int chat_open);
    }


    /**
     * Can be set or replaced at any time; listeners read the field on each click, so rows that are
     * already bound pick up the change.
     */
    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }
}
