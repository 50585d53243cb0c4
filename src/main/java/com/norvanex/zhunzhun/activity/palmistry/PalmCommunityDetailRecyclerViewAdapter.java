/*
 * Binds a multi-type RecyclerView list for a community palmistry detail screen: a question card,
 * answer rows, an error row and a login prompt. The constructor maps each view-type number to a
 * layout. convert switches on the holder's view type, casts the item to the matching bean and
 * fills that layout. Taps on answer, error and login rows go out through the single ClickWhich
 * listener, with an int code saying which control was hit.
 */
package com.norvanex.zhunzhun.activity.palmistry;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.PalmQuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;

import java.util.List;

public class PalmCommunityDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receives every tap from bound rows; it may stay null, and each click handler then does
     * nothing.
     */
    private ClickWhich clickWhich;

    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    /**
     * Each number given to addItemType must match getItemType of the entities in data; types 1006
     * and 1012 have no branch in convert, so their layouts are shown without any binding.
     */
    public PalmCommunityDetailRecyclerViewAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1005, R.layout.item_community_palmistry_detail_card_);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1007, R.layout.item_recycle_answer);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1012, R.layout.item_recycle_footer_community_astro);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1005:
                // Type 1005 items must be PalmQuestionBean instances, otherwise this cast throws
                // ClassCastException.
                PalmQuestionBean questionBean = (PalmQuestionBean) item;
                Log.d("如果是问题", "question_des：" + questionBean.getQuestion_des());
                Glide.with(getContext()).load(questionBean.getIcon()).placeholder(R.drawable.palmistry_love).error(R.drawable.palmistry_love).into((ImageView) helper.getView(R.id.iv_head_picture));
                Glide.with(getContext()).load(questionBean.getPicture_url()).error(R.drawable.palmistry_center_shou).into((ImageView) helper.getView(R.id.iv_center));
                break;
            case 1007:
                final AnswerCommunityBean answerCommunityBean = (AnswerCommunityBean) item;
                helper.setText(R.id.tv_author, answerCommunityBean.getAuthor());
                helper.setText(R.id.tv_time, answerCommunityBean.getTime());
                helper.setText(R.id.tv_voice_time, answerCommunityBean.getVoiceTime());
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                // The avatar is cropped to a circle and loaded with memory and disk caching turned
                // off, so it is fetched again on each bind; head_moren serves as both placeholder
                // and error image.
                Glide.with(getContext()).load(answerCommunityBean.getAvatar()).apply(requestOptions).placeholder(R.drawable.head_moren)
                        .error(R.drawable.head_moren).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_head_icon));


                // Listeners are set anew on each bind, replacing any left on a recycled view, and
                // they read the row position at click time through getAdapterPosition.
                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            // Code 0 is the only call that passes a voice URL and the row's
                            // iv_voice_icon view; codes 1, 2 and 3 send an empty URL and a null
                            // view.
                            clickWhich.clickItem(0, answerCommunityBean.getVoiceUrl(), (ImageView) helper.getView(R.id.iv_voice_icon), helper.getAdapterPosition(), answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });
                helper.getView(R.id.iv_head_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(), answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });
                break;
            // Codes 1 and 2 carry no expert data: expert id and avatar are empty strings and
            // chat_open is 0.
            case 1008:
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", 0);
                        }
                    }
                });
                break;
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", 0);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * what is 0 for the voice area, 1 for the error row, 2 for the login button and 3 for the
     * answer avatar.
     */
    public interface ClickWhich {
        void clickItem(int what, String voiceUrl, ImageView ivVoiceIcon, int Position, String expert_id, String expert_avator, int chat_open);
    }
}
