/*
 * Binds palm-reading community detail rows in a RecyclerView multi-type list, where each item's
 * view type picks both its layout and the branch of convert that fills it. A question card loads
 * the asker's icon and the palm photo. An answer row shows the author, time, voice length and a
 * circle-cropped avatar. The answer row, the error row and the login row turn taps into a single
 * ClickWhich.clickItem call whose first argument names the tapped element. The click listener is
 * held in one shared field, so a listener set after binding is still reached, because each tap
 * reads the field at that moment.
 */
package com.norvanex.zhunzhun.palmistry.adapter;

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
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;
import com.norvanex.zhunzhun.palmistry.bean.PalmQuestionBean;

import java.util.List;

public class PalmCommunityDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Optional receiver for every tap in the list; each handler checks it for null when the tap
     * happens, so the adapter works without one and taps are simply dropped.
     */
    private ClickWhich clickWhich;

    public void setClickWhich(ClickWhich clickWhich){
        this.clickWhich = clickWhich;
    }

    /**
     * Registers one layout per item view type; items must report one of these codes, and 1006 and
     * 1012 have no case in convert, so those rows show only their inflated layout.
     */
    public PalmCommunityDetailRecyclerViewAdapter(List<MultiItemEntity> dataLists){
        super(dataLists);
        addItemType(1005,R.layout.item_community_palmistry_detail_card_);
        addItemType(1006,R.layout.item_recycle_title_answer);
        addItemType(1007,R.layout.item_recycle_answer);
        addItemType(1008,R.layout.item_recycle_error_community);
        addItemType(1011,R.layout.item_recycle_unlogin);
        addItemType(1012,R.layout.item_recycle_footer_community_astro);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Dispatches on the holder's view type rather than on the item's class, so the casts below
        // rely on items of type 1005 being PalmQuestionBean and items of type 1007 being
        // AnswerCommunityBean.
        switch (helper.getItemViewType()){
            case 1005://问题
                PalmQuestionBean questionBean = (PalmQuestionBean) item;
                Log.d("如果是问题","question_des："+questionBean.getQuestion_des());
                Glide.with(getContext()).load(questionBean.getIcon())
                      .placeholder(R.drawable.palmistry_love)
                      .error(R.drawable.palmistry_love)
                        .into((ImageView) helper.getView(R.id.sdv_head));
                // If the palm picture fails to load, a fixed hand drawable is shown instead; no
                // placeholder is set, so the view shows nothing while the load is in progress.
                Glide.with(getContext()).load(questionBean.getPicture_url())
                        .error(R.drawable.palmistry_center_shou)
                        .into((ImageView) helper.getView(R.id.iv_center));
                break;
            case 1007:
                final AnswerCommunityBean answerCommunityBean = (AnswerCommunityBean) item;
                helper.setText(R.id.tv_author,answerCommunityBean.getAuthor())
                        .setText(R.id.tv_time,answerCommunityBean.getTime())
                        .setText(R.id.tv_length,answerCommunityBean.getVoiceTime());
                // The avatar is circle-cropped and loaded with both the memory and disk caches
                // skipped, so every bind fetches it again and a changed avatar appears on the next
                // bind.
                RequestOptions crop = RequestOptions.circleCropTransform();
                Glide.with(getContext()).load(answerCommunityBean.getAvatar())
                        .apply(crop)
                        .placeholder(R.drawable.head_moren)
                        .error(R.drawable.head_moren)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) //设置不使用缓存
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.sdv_head));

                helper.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            // Code 0 passes the voice URL and the iv_voice view to the listener;
                            // the position is read when the tap happens, so it follows the row
                            // even after items are inserted or removed.
                            clickWhich.clickItem(0, answerCommunityBean.getVoiceUrl(), helper.getView(R.id.iv_voice), helper.getAdapterPosition(),
                                    answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });

                helper.getView(R.id.sdv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            // Code 3 sends the expert's id, avatar and chat flag with an empty URL
                            // and no view.
                            clickWhich.clickItem(3, "", null, helper.getAdapterPosition(), answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });
                break;
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            // Code 2 (login) and code 1 (error retry, below) carry only the
                            // position, with empty strings and a chat flag of 0.
                            clickWhich.clickItem(2, "", null, helper.getAdapterPosition(), "", "", 0);
                        }
                    }
                });
                break;
            case 1008:
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich !=null){
                            clickWhich.clickItem(1, "", null, helper.getAdapterPosition(), "", "", 0);
                        }
                    }
                });
                break;
        }
    }


    /**
     * The which argument is 0 for a voice tap, 1 for the error row, 2 for the login button and 3
     * for the avatar.
     */
    public interface ClickWhich{
        void clickItem(int which, String url, ImageView view, int position, String expert_id, String expert_avatar, int chat_open);
    }
}
