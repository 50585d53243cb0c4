/*
 * Binds the home screen's mixed list by view type. Types 1001, 1006 and 1002 are order rows that
 * share one layout and are filled through setIndentInfo, 1005 is a recommended-talent card, and
 * 1007 is a footer with one tappable link. convert switches on the holder's view type and casts
 * the item to the bean class for that type, so each entity's item type must match the bean it
 * really is. Every clickable view passes its own view id and the item to the one listener set
 * through setOnCLickChildItemListener, then reports the click to both analytics auto-track
 * helpers.
 */
package com.norvanex.zhunzhun.adapter;

import android.view.View;
import android.widget.ImageView;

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
import com.norvanex.zhunzhun.bean.CommunityResponseBean;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean;
import com.norvanex.zhunzhun.utils.DateUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NewHomeFragmentRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Single receiver for every child click in this adapter. It may stay null; each click handler
     * checks it before calling and still records analytics either way.
     */
    private OnCLickChildItemListener onCLickItemListener;

    /**
     * Maps each view-type code to a layout. Items must report one of these five codes, because
     * convert only has branches for them; the three order types reuse the same order layout.
     */
    public NewHomeFragmentRecyclerViewAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1001, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1006, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1002
                , R.layout.item_recycle_indent_new_homefragment);
        addItemType(1005, R.layout.item_recycle_recommend_talent_new_homefragment);
        addItemType(1007, R.layout.item_recycle_recommend_talent_footer_new_homefragment);
    }

    /**
     * Fills one order row: content, formatted date, the answer-count text, click forwarding, and a
     * source icon and label picked from item_type. The click listener is attached again on every
     * bind, so it captures this bind's entity and not one left over from a recycled row.
     */
    private void setIndentInfo(BaseViewHolder holder, String question_des, String date, String answerNum, int item_type, final MultiItemEntity multiItemEntity) {
        holder.setText(R.id.tv_content, question_des);
        holder.setText(R.id.tv_date, date);
        holder.setText(R.id.tv_answers_num, answerNum);
        holder.getView(R.id.rl_root_community).setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (onCLickItemListener != null) {
                onCLickItemListener.clickItem(R.id.rl_root_community, multiItemEntity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
        }
    });
        // Source icon and label depend on the order's item type
        switch (item_type) {
            case 1:
                holder.setImageResource(2131297098, R.drawable.home_icon_taluo);
                holder.setText(2131299339, "来自卡牌问答");
                break;
            case 2:
                holder.setImageResource(2131297098, R.drawable.home_icon_touzi);
                holder.setText(2131299339, "来自骰子问答");
                break;
            case 31:
                holder.setImageResource(2131297098, R.drawable.home_icon_taluo);
                holder.setText(2131299339, "来自骰子问答");
                break;
            case 16:
                holder.setImageResource(2131297098, R.drawable.palm_icon_shouxiang);
                holder.setText(2131299339, "来自手相预测");
                break;
            // Item types 7 and 8 share the same icon and label.
            case 7:
            case 8:
                holder.setImageResource(2131297098, R.drawable.home_icon_xingpan);
                holder.setText(2131299339, "来自星盘解读");
                break;
            case 19:
                holder.setImageResource(2131297098, R.drawable.icon_wenda);
                holder.setText(2131299339, "来自情感倾诉");
                break;
            case 23:
                holder.setImageResource(2131297098, R.drawable.jiemeng_s);
                holder.setText(2131299339, "来自大师解梦");
                break;
            // Unlisted item types clear both the image and the text, so a recycled row does not
            // keep the previous order's source.
            default:
                holder.setImageResource(2131297098, 0);
                holder.setText(2131299339, "");
                break;
        }
    }

    /**
     * Casts by view type, not by instanceof, so an entity whose item type disagrees with its class
     * fails here with a ClassCastException.
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1001:
                ConsultResponseBean.DataBean.AnsweringBean nextItem = (ConsultResponseBean.DataBean.AnsweringBean) item;
                int num = nextItem.getVoice_num();
                int remain = nextItem.getConfirm_remain();
                // The count shown is answered over total: voice_num minus confirm_remain, then
                // voice_num. For example, voice_num 3 with confirm_remain 1 gives "已解答2/3".
                // created_time goes through DateUtils with the pattern yyyy-MM-dd HH:mm:ss.
                setIndentInfo(helper, nextItem.getQuestion_des(), DateUtils.Companion.getInternal(nextItem.getCreated_time(),"yyyy-MM-dd HH:mm:ss"), "已解答" + (num - remain) + "/" + (num)
                , nextItem.getItem_type(), item);
                break;
            case 1006:
                ConsultResponseBean.DataBean.CompletedBean completedItem = (ConsultResponseBean.DataBean.CompletedBean) item;
                int numCompleted = completedItem.getVoice_num();
                int remainCompleted = completedItem.getConfirm_remain();
                // Same count and date rules as the 1001 branch, read from the completed bean.
                setIndentInfo(helper, completedItem.getQuestion_des(),DateUtils.Companion.getInternal(completedItem.getCreated_time(),"yyyy-MM-dd HH:mm:ss"), "已解答" + (numCompleted - remainCompleted) + "/" + (numCompleted)
                        , completedItem.getItem_type(), item);
                break;
            case 1002:
                CommunityResponseBean.DataBean communityItem = (CommunityResponseBean.DataBean) item;
                int numCommunity = communityItem.getVoice_num();
                int remainCommunity = communityItem.getConfirm_remain();
                // Same count and date rules again, read from the community bean.
                setIndentInfo(helper, communityItem.getQuestion_des(), DateUtils.Companion.getInternal(communityItem.getCreated_time(),"yyyy-MM-dd HH:mm:ss"), "已解答" + (numCommunity - remainCommunity) + "/" + (numCommunity)
                        , communityItem.getItem_type(), item);
                break;
            case 1005:
                RecommendTalentListBean.DataBean recommendTalentItem = (RecommendTalentListBean.DataBean) item;
                // The avatar is cropped to a circle and loaded with both the memory cache and the
                // disk cache turned off, so every bind fetches it again. The placeholder shows
                // while it loads and weijiazai shows if it fails.
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(recommendTalentItem.getExpert_avatar())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.icon_astro_women)
                        .apply(options)
                        .error(R.drawable.weijiazai)
                        .into((ImageView) helper.getView(R.id.item_user_icon));
                helper.setText(R.id.tv_talent_name,recommendTalentItem.getExpert_name());
                helper.setText(2131299315,recommendTalentItem.getExpert_des());
                // The talent card has two click targets, each reported with its own id so the
                // listener can tell rl_user_info apart from btn_connect_voice.
                helper.getView(R.id.rl_user_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.rl_user_info, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                helper.getView(R.id.btn_connect_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.btn_connect_voice, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
            case 1007:
                // The footer reads no fields from its item but still passes the item to the
                // listener along with tv_tarotistPact.
                helper.getView(R.id.tv_tarotistPact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onCLickItemListener!=null){
                            onCLickItemListener.clickItem(R.id.tv_tarotistPact,item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
        }
    }
    /**
     * Replaces any earlier listener. Passing null stops the forwarding, while click tracking goes
     * on.
     */
    public void setOnCLickChildItemListener(OnCLickChildItemListener listener) {
        onCLickItemListener = listener;
    }
    /**
     * id is the R.id of the clicked view (rl_root_community, rl_user_info, btn_connect_voice or
     * tv_tarotistPact), and item is the bound entity typed as Object, so the caller casts it
     * according to the id.
     */
    public interface OnCLickChildItemListener {
        public void clickItem(int id, Object item);
    }
}
