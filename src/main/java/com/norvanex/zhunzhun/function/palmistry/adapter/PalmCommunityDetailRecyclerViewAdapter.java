/*
 * Binds a mixed list of palm-reading community rows by view type: a question card (1005), expert
 * answers (1007), an error row (1008) and a login prompt (1011), while 1006 and 1012 are mapped to
 * layouts but get no binding. The entities in the list must report these same type codes, because
 * convert casts 1005 rows to PalmQuestionBean and 1007 rows to AnswerCommunityBean. Clicks on
 * answers, the error row and the login button all go to one ClickWhich listener, tagged with a
 * which code. After that each click is reported to both analytics helpers.
 */
package com.norvanex.zhunzhun.function.palmistry.adapter;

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
import com.norvanex.zhunzhun.function.palmistry.bean.PalmQuestionBean;

import com.norvanex.zhunzhun.utils.DpUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * @Description 手相 社区
 */
public class PalmCommunityDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Single receiver for every click in the list; it stays null until setClickWhich is called,
     * and while it is null each handler skips the callback but still runs the two tracking calls.
     */
    private PalmCommunityDetailRecyclerViewAdapter.ClickWhich clickWhich;
    /**
     * Mode flag given by the caller; only the value 1 changes anything, showing the consult button
     * on answer rows and shrinking the voice bar's right margin.
     */
    private int from;

    public PalmCommunityDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> data, int from) {
        super(data);
        this.from = from;
        // Each code here must equal what an entity's getItemType returns, because convert switches
        // on that same view type to decide how to bind.
        addItemType(1005, R.layout.item_community_palmistry_detail_card_);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1007, R.layout.item_recycle_answer);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1012, R.layout.item_recycle_footer_community_astro);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder helper, final MultiItemEntity item) {
        // Types 1006 and 1012 have no case, so their rows keep the layout exactly as inflated.
        switch (helper.getItemViewType()) {
            case 1005:
                PalmQuestionBean bean = (PalmQuestionBean) item;
                helper.setText(R.id.tv_content, bean.getQuestion_des());
                helper.setText(R.id.tv_answer_count, getContext().getString(R.string.str_confirm_remain, bean.getConfirm_remain()));
                helper.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                helper.setText(R.id.tv_created_time, bean.getCreated_time());
                helper.getView(R.id.ll_top).setVisibility(View.VISIBLE);

                // If the picture URL fails to load, the palmistry_center_shou drawable is shown in
                // its place.
                Glide.with(getContext()).load(bean.getPicture_url())
                        .error(R.drawable.palmistry_center_shou)
                        .into((ImageView) helper.getView(R.id.iv_center));

                helper.getView(R.id.ll_gender_birthday).setVisibility(View.GONE);

                // The blur overlay always gets this fixed privacy notice, not text from the bean.
                helper.setText(R.id.tv_blur_view, "为了保护隐私，手相仅手相主人和咨询师可见");

                break;

            case 1007:// 回答列表
                // Declared final so the click listeners below capture this row's bean.
                final AnswerCommunityBean answerCommunityBean = (AnswerCommunityBean) item;
                helper.setText(R.id.tv_author, answerCommunityBean.getAuthor());
                helper.setText(R.id.tv_expert_desc, answerCommunityBean.getExpert_des());
                helper.setText(R.id.tv_time, answerCommunityBean.getTime());
                helper.setText(R.id.tv_voice_time, answerCommunityBean.getVoiceTime());

                //render avatar
                RequestOptions options = RequestOptions.circleCropTransform();
                // Memory and disk caching are both off, so every bind fetches the avatar from its
                // source again; touxiang_load shows while it loads and icon_astro_women if it
                // fails.
                Glide.with(getContext()).load(answerCommunityBean.getAvatar())
                        .apply(options)
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_avatar));
                // Listeners are set again on every bind, which replaces those left on a recycled
                // view, so a click always uses the bean bound last; the position is read when the
                // click happens, not at bind time.
                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Voice clicks pass the row's iv_volume image view along with the voice
                        // URL.
                        if (clickWhich != null)
                            clickWhich.clickItem(0,
                                    answerCommunityBean.getVoiceUrl(), (ImageView) helper.getView(R.id.iv_volume),
                                    helper.getAdapterPosition(), answerCommunityBean.getExpert_id(),
                                    answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                helper.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Avatar and consult clicks send an empty URL and no image view, and
                        // differ only in their which code.
                        if (clickWhich != null)
                            clickWhich.clickItem(3,
                                    "", null, helper.getAdapterPosition(),
                                    answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(),
                                    answerCommunityBean.getChat_open());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                helper.getView(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (clickWhich != null)
                            clickWhich.clickItem(4,
                                    "", null, helper.getAdapterPosition(),
                                    answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(),
                                    answerCommunityBean.getChat_open());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                // The casts below need layout_voice to sit inside a LinearLayout, or a
                // ClassCastException is thrown; with from equal to 1 the voice bar gets a 30dp
                // right margin next to the visible consult button, otherwise 80.5dp.
                if (from == 1) {
                    helper.getView(R.id.tv_consult).setVisibility(View.VISIBLE);
                    ConstraintLayout layoutVoice = helper.getView(R.id.layout_voice);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutVoice.getLayoutParams();
                    layoutParams.rightMargin = DpUtils.dp2px(getContext(), 30.0);
                    layoutVoice.setLayoutParams(layoutParams);
                } else {
                    helper.getView(R.id.tv_consult).setVisibility(View.GONE);

                    ConstraintLayout layoutVoice = helper.getView(R.id.layout_voice);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutVoice.getLayoutParams();
                    layoutParams.rightMargin = DpUtils.dp2px(getContext(), 80.5);
                    layoutVoice.setLayoutParams(layoutParams);
                }
                break;

            case 1008:
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Error and login rows carry no data, so they send empty strings, a null
                        // view and chatOpen 0, with only the which code telling them apart.
                        if (clickWhich != null)
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(),
                                    "", "", 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (clickWhich != null)
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(),
                                    "", "", 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off again.
     */
    public void setClickWhich(PalmCommunityDetailRecyclerViewAdapter.ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    public interface ClickWhich {
        // which: 0 voice, 1 error view, 2 login, 3 avatar, 4 consult
        void clickItem(int which, String voiceUrl, ImageView imageView, int position, String expertId,
                       String avatar, int chatOpen
        );
    }
}
