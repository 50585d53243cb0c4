/*
 * Builds the detail screen of a community astrology question as a multi-type list: a question
 * header with an astrolabe, answer rows with voice playback and expert actions, plus error, login
 * and footer rows. Each type code is mapped to a layout in the constructor, and convert branches
 * on the holder's view type to cast the item and fill the row. User actions are not handled here;
 * they are forwarded through the ClickWhich callback with a numeric action code, the row position
 * and the expert's details. The from value chosen at construction decides whether answer rows
 * offer a consult button and how wide the voice area is.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.AstroQuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;
import com.norvanex.zhunzhun.customview.RealAstrolabeView;

import com.norvanex.zhunzhun.utils.DpUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class AstroCommunityDetailRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Receives every click and drives astrolabe drawing; it is set later through setClickWhich, so
     * it may be null until then.
     */
    private ClickWhich clickWhich;
    /**
     * Only the value 1 is checked; it shows the consult button on answer rows, and any other value
     * hides it.
     */
    private int from;
    /**
     * The list holds items of different classes, and each is cast in convert according to its view
     * type, so the type code an item reports must match its class.
     */
    public AstroCommunityDetailRecyclerViewAdapter(@Nullable List<MultiItemEntity> dataLists, int from) {
        super(dataLists);
        this.from = from;
        addItemType(1005, R.layout.item_astro_consult_pay_result);
        addItemType(1006, R.layout.item_recycle_title_answer);
        addItemType(1007, R.layout.item_recycle_answer);
        addItemType(1008, R.layout.item_recycle_error_community);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1012, R.layout.item_recycle_footer_community_astro);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder holder, final MultiItemEntity item) {
        // Types 1006 and 1012 have no branch, so their rows show the layout exactly as inflated.
        switch (holder.getItemViewType()) {
            case 1005:
                AstroQuestionBean questionBean=(AstroQuestionBean) item;
                holder.getView(R.id.layout_star_title).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_answer_count).setVisibility(View.GONE);
                holder.setText(R.id.tv_created_time,questionBean.getCreated_time());
                holder.setText(R.id.tv_question_des,questionBean.getQuestion_des());
                // The answer count is given text but was just hidden, so the remaining-count
                // string is not visible.
                holder.setText(R.id.tv_answer_count,getContext().getString(R.string.str_confirm_remain,questionBean.getConfirm_remain()));

                // Name list index 0 must exist; this single-person title is also the fallback when
                // birth_area has neither one nor two entries, and viewMode then stays 0.
                String title_name = getContext().getString(R.string.detail_astro_name_single,questionBean.getName().get(0));
                // 单人星盘为 0，双人星盘为 1
                int viewMode = 0;
                if(questionBean.getBirth_area().size()==1){
                    title_name = getContext().getString(R.string.detail_astro_name_single,questionBean.getName().get(0));
                }else if(questionBean.getBirth_area().size()==2){
                    title_name = getContext().getString(R.string.detail_astro_name_single,questionBean.getName().get(0))
                            +" "
                            +getContext().getString(R.string.detail_astro_name_couple,questionBean.getName().get(1));
                    viewMode = 1;
                }
                holder.setText(R.id.tv_astro_title,title_name);
                holder.getView(R.id.tv_astro_title).setVisibility(View.GONE);
                // The header relies on the callback to draw the chart in the chosen mode; this
                // call has no null check, so setClickWhich must run before any header row is
                // bound.
                clickWhich.showAstroView((RealAstrolabeView)holder.getView(R.id.layout_real_astro),viewMode);

                holder.setText(R.id.tv_blur_view,"为了保护隐私，星盘仅星盘主和咨询师可见");
                break;
            case 1007:
                // The bean is final so the click listeners below can capture it.
                final AnswerCommunityBean answerCommunityBean = (AnswerCommunityBean)item;
                holder.setText(R.id.tv_author,answerCommunityBean.getAuthor());
                holder.setText(R.id.tv_expert_desc,answerCommunityBean.getExpert_des());
                holder.setText(R.id.tv_159,answerCommunityBean.getTime());
                holder.setText(R.id.tv_time,answerCommunityBean.getVoiceTime());
                RequestOptions options = RequestOptions.circleCropTransform();
                // Avatars are circle-cropped with placeholder and error images, and skip both
                // memory and disk cache, so each bind fetches the image again.
                Glide.with(getContext()).load(answerCommunityBean.getAvatar()).apply(options)
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into((ImageView)holder.getView(R.id.avatar));
                // Listeners are set again on every bind, replacing those from the row's previous
                // item, so each click reports the current bean.
                holder.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich != null){
                            // Action 0 asks the callback to play the voice URL, passing the play
                            // icon so the callback can change it; the position is read at click
                            // time, so it follows later moves in the list.
                            clickWhich.clickItem(0,answerCommunityBean.getVoiceUrl(), (ImageView) holder.getView(R.id.iv_play),holder.getAdapterPosition(),answerCommunityBean.getExpert_id(),answerCommunityBean.getAvatar(),answerCommunityBean.getChat_open());
                        }
                    }
                });
                holder.getView(R.id.avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich != null){
                            // Action 3 is the avatar tap and action 4 below is the consult button;
                            // both pass an empty URL and no view, only the expert details.
                            clickWhich.clickItem(3,"",null,holder.getAdapterPosition(),
                                    answerCommunityBean.getExpert_id(),answerCommunityBean.getAvatar(),answerCommunityBean.getChat_open());
                        }
                    }
                });
                //咨询
                holder.getView(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickWhich != null) {
                            clickWhich.clickItem(4, "", null, holder.getAdapterPosition(),
                                    answerCommunityBean.getExpert_id(), answerCommunityBean.getAvatar(), answerCommunityBean.getChat_open());
                        }
                    }
                });
                if(from == 1){
                    holder.getView(R.id.tv_consult).setVisibility(View.VISIBLE);
                    // The voice area sits in a LinearLayout, so its params are cast to that type;
                    // with the consult button shown its right margin shrinks to 30 dp.
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) ((ConstraintLayout) holder.getView(R.id.layout_voice)).getLayoutParams();
                    layoutParams.rightMargin = DpUtils.dpToPx(this.getContext(),30.0);
                    ((ConstraintLayout) holder.getView(R.id.layout_voice)).setLayoutParams(layoutParams);
                }
                else{
                    holder.getView(R.id.tv_consult).setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) ((ConstraintLayout) holder.getView(R.id.layout_voice)).getLayoutParams();
                    // With no consult button the voice area keeps a wider 80.5 dp right margin,
                    // leaving that space empty.
                    layoutParams.rightMargin = DpUtils.dpToPx(this.getContext(),80.5);
                    ((ConstraintLayout) holder.getView(R.id.layout_voice)).setLayoutParams(layoutParams);
                }
                 break;
            case 1008:
                holder.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich != null){
                            // Action 1 is a tap on the error row; no expert data applies, so empty
                            // strings and chat_open 0 are sent.
                            clickWhich.clickItem(1,"",null,holder.getAdapterPosition(),"","",0);
                        }
                    }
                });
                break;
            case 1011:
                holder.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickWhich != null){
                            // Action 2 is the login button on the logged-out row, sent with the
                            // same empty expert fields.
                            clickWhich.clickItem(2,"",null,holder.getAdapterPosition(),"","",0);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Must be called before header rows bind, and before clicks are expected, since the listeners
     * skip a null callback.
     */
    public void setClickWhich(ClickWhich clickWhich) {
        this.clickWhich = clickWhich;
    }

    public interface ClickWhich{
        /**
         * which is the action code (0 voice, 1 error, 2 login, 3 avatar, 4 consult); view is only
         * non-null for voice clicks.
         */
        public void clickItem(int which, String url, ImageView view, int position, String expert_id, String avatar, int chat_open);
        /**
         * viewMode is 0 for a single-person chart and 1 for a two-person chart.
         */
        public void showAstroView(RealAstrolabeView view, int viewMode);
    }
}
