/*
 * Binds the home screen list, where each entity's item type picks both a layout and a binding
 * branch in convert. Types 1001, 1006 and 1002 are order or community cards that share one layout
 * and go through setIndentInfo; 1202 is the newer community card bound by setIndentInfoNew; 1005
 * is an expert card; 1007 is the footer agreement link. Every click handler reads the single
 * listener field at click time, so a listener set after binding still receives clicks, and each
 * handler then reports the click to both analytics helpers whether or not a listener is set.
 */
package com.norvanex.zhunzhun.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.CommunityResponseBean;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean;
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager;


import org.jetbrains.annotations.NotNull;

import java.text.NumberFormat;
import java.util.List;
import java.util.Objects;

/**
 * description: 首页RecycleView数据适配器
 */

public class NewHomeFragmentRecyclerViewAdapterA extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Registers each item type with its layout. The three order-style types map to the same
     * layout, which is why convert can bind them through one shared helper that writes the same
     * view ids.
     */
    public NewHomeFragmentRecyclerViewAdapterA(List<MultiItemEntity> data) {
        super(data);
        addItemType(1001, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1006, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1002, R.layout.item_recycle_indent_new_homefragment);
        addItemType(1202, R.layout.item_recycle_community_a);
        addItemType(1005, R.layout.item_recycle_recommend_talent_new_homefragment_a);
        addItemType(1007, R.layout.item_recycle_recommend_talent_footer_new_homefragment);  //底部协议
    }

    /**
     * Single receiver for child clicks from every card. Null means clicks are only tracked, and a
     * new call to the setter replaces the previous receiver for all cards, including ones already
     * bound.
     */
    private OnCLickChildItemListener onCLickItemListener;

    //回调解答中和已解答
    private void setIndentInfo(final BaseViewHolder holder, String question_des, String date, String answerNum, int item_type, final MultiItemEntity multiItemEntity) {
        holder.setText(R.id.tv_indent_content, question_des);  //处理问题
        holder.setText(R.id.tv_indent_date, date);
        holder.setText(R.id.tv_sum, answerNum);
        holder.getView(R.id.rl_root_community).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onCLickItemListener != null) {
                    onCLickItemListener.clickItem(R.id.rl_root_community,multiItemEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // Types 1 and 31 share the card-question icon and label. Any other unlisted type clears
        // the icon with resource 0 and clears the label.
        switch (item_type) {
            default:
                holder.setImageResource(R.id.iv_indent_type, 0);
                holder.setText(R.id.tv_indent_type, "");
                break;
            case 1:
            case 31:
                holder.setImageResource(R.id.iv_indent_type, R.drawable.home_icon_taluo);
                holder.setText(R.id.tv_indent_type, "来自卡牌问答");
                break;
            case 2:
                holder.setImageResource(R.id.iv_indent_type, R.drawable.home_icon_touzi);
                holder.setText(R.id.tv_indent_type, "来自骰子问答");
                break;
            case 7:
            case 8:
                holder.setImageResource(R.id.iv_indent_type, R.drawable.home_icon_xingpan);
                holder.setText(R.id.tv_indent_type, "来自星盘解读");
                break;
            case 16:
                holder.setImageResource(R.id.iv_indent_type, R.drawable.palm_icon_shouxiang);
                holder.setText(R.id.tv_indent_type, "来自手相预测");
                break;
            case 19:
                holder.setImageResource(R.id.iv_indent_type, R.drawable.icon_wenda);
                holder.setText(R.id.tv_indent_type, "来自情感倾诉");
                break;
            case 23:
                holder.setImageResource(R.id.iv_indent_type, R.drawable.jiemeng_s);
                holder.setText(R.id.tv_indent_type, "来自大师解梦");
                break;
        }
    }
    //回调解答中和已解答----New
    private void setIndentInfoNew(final BaseViewHolder holder, String question_des, int item_type, final MultiItemEntity multiItemEntity) {
        holder.setText(R.id.tv_content_a, question_des);  //处理问题
        holder.getView(R.id.rl_root_community_a).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onCLickItemListener != null) {
                    onCLickItemListener.clickItem(R.id.rl_root_community,multiItemEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // Same type-to-icon mapping as setIndentInfo; the default branch sets resource 0 so an
        // unmapped type clears any icon a reused holder still shows.
        switch (item_type) {
            default:
                holder.setImageResource(R.id.iv_icon_a, 0);
                break;
            case 1:
            case 31:
                holder.setImageResource(R.id.iv_icon_a, R.drawable.home_icon_taluo);
                break;
            case 2:
                holder.setImageResource(R.id.iv_icon_a, R.drawable.home_icon_touzi);
                break;
            case 7:
            case 8:
                holder.setImageResource(R.id.iv_icon_a, R.drawable.home_icon_xingpan);
                break;
            case 16:
                holder.setImageResource(R.id.iv_icon_a, R.drawable.palm_icon_shouxiang);
                break;
            case 19:
                holder.setImageResource(R.id.iv_icon_a, R.drawable.icon_wenda);
                break;
            case 23:
                holder.setImageResource(R.id.iv_icon_a, R.drawable.jiemeng_s);
                break;
        }
    }

    /**
     * Picks the binding from the holder's view type and casts the entity to the bean class that
     * type carries; an entity whose type does not match its class fails the cast with
     * ClassCastException. Types with no case fall into the empty default and bind nothing.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void convert(final @NotNull BaseViewHolder holder, final MultiItemEntity multiItemEntity) {
        int itemType = holder.getItemViewType();
        switch (itemType) {
            default:
                break;
            case 1001: {//解答中
                ConsultResponseBean.AnswerBean repsondAnswering = (ConsultResponseBean.DataBean.AnsweringBean) multiItemEntity;
                // The count reads answered over total: with voice_num 3 and confirm_remain 1 it
                // shows 已解答2/3.
                setIndentInfo(holder, repsondAnswering.getQuestion_des(), DateUtils.Companion.getInternal(repsondAnswering.getCreated_time(), "yyyy-MM-dd HH:mm:ss"),
                        "已解答" + (repsondAnswering.getVoice_num() - repsondAnswering.getConfirm_remain()) + "/" + repsondAnswering.getVoice_num(), repsondAnswering.getItem_type(), multiItemEntity);
                break;
            }
            case 1006: {//已结束
                // Same binding as 1001; only the bean class the entity must be differs.
                ConsultResponseBean.AnswerBean repsondCompletedBean = (ConsultResponseBean.DataBean.CompletedBean) multiItemEntity;
                setIndentInfo(holder, repsondCompletedBean.getQuestion_des(), DateUtils.Companion.getInternal(repsondCompletedBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"),
                        "已解答" + (repsondCompletedBean.getVoice_num() - repsondCompletedBean.getConfirm_remain()) + "/" + repsondCompletedBean.getVoice_num(), repsondCompletedBean.getItem_type(), multiItemEntity);
                break;
            }
            case 1002: {//星社
                // Community entries use the same count formula as orders, so voice_num 5 and
                // confirm_remain 5 gives 已解答0/5.
                CommunityResponseBean.DataBean communityBean = (CommunityResponseBean.DataBean) multiItemEntity;
                setIndentInfo(holder, communityBean.getQuestion_des(), DateUtils.Companion.getInternal(communityBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"),
                        "已解答" + (communityBean.getVoice_num() - communityBean.getConfirm_remain()) + "/" + communityBean.getVoice_num(), communityBean.getItem_type(), multiItemEntity);
                break;
            }
            //星社Item_New
            case 1202: {
                // The 1202 card takes only the question and the type; no date or count is bound
                // for it.
                CommunityResponseBean.DataBean communityBean = (CommunityResponseBean.DataBean) multiItemEntity;
                setIndentInfoNew(holder, communityBean.getQuestion_des(), communityBean.getItem_type(), multiItemEntity);
                break;
            }
            //占卜师ItemNew
            case 1005: {
                //value实体类转化
                RecommendTalentListBean.DataBean bean = (RecommendTalentListBean.DataBean) multiItemEntity;

                // The same image serves as placeholder while loading and as the error image, so a
                // failed avatar load still shows a default picture.
                ImageView ivAvatar = holder.getView(R.id.iv_talent_avatar);
                Glide.with(getContext())
                        .load(bean.getExpert_avatar())
                        .placeholder(R.drawable.icon_astro_women)   // 设置占位图
                        .error(R.drawable.icon_astro_women)  // 设置错误图
                        .into(ivAvatar);
                //【占卜师昵称】
                holder.setText(R.id.tv_talent_name, bean.getExpert_name());
                //【一句话介绍】
                if(Global.isShopRisk()) {
                    // When the shop-risk flag is set the intro line is hidden; its text is still
                    // written further down.
                    holder.setGone(R.id.tv_talent_intro,true);
                }
                // The voice intro badge needs both a non-empty intro and a non-zero duration; if
                // either is missing it is set gone rather than left as blank space.
                if (!TextUtils.isEmpty(bean.getVoice_intro()) && bean.getVoice_intro_time() != 0) {
                    holder.setVisible(R.id.tv_voice_intro, true);
                } else {
                    holder.setGone(R.id.tv_voice_intro, true);
                }

                holder.setText(R.id.tv_talent_intro, bean.getExpert_des());
                //【语音介绍时长】
                holder.setText(R.id.tv_voice_intro_time, bean.getVoice_intro_time() + "s");
                //【离线/在线/忙碌状态】---0，1，2
                TextView tv_online_status = holder.getView(R.id.tv_online_status);
                // Defaults are the offline text with color zi01 and the offline shape. A status
                // outside 0, 1 and 2 keeps these, so it reads as offline but in a different color
                // from status 0, which uses zi04.
                String tv_online_statusUrl = getContext().getString(R.string.str_online_status_offline);
                int online_color = R.color.zi01;
                int online_drawableId = R.drawable.shape_chat_status_offline;
                // String.valueOf never returns an empty string, so the status branches below are
                // always tested.
                if (!TextUtils.isEmpty(String.valueOf(bean.getOnline_status()))) {
                    if (bean.getOnline_status() == 0) {
                        tv_online_statusUrl = getContext().getString(R.string.str_online_status_offline);
                        online_color = R.color.zi04;
                        online_drawableId = R.drawable.shape_chat_status_offline;
                    } else if (bean.getOnline_status() == 1) {
                        tv_online_statusUrl = getContext().getString(R.string.str_online_status_online);
                        online_color = R.color.green01;
                        online_drawableId = R.drawable.shape_chat_status_online;

                    } else if (bean.getOnline_status() == 2) {
                        tv_online_statusUrl = getContext().getString(R.string.str_online_status_chat);
                        online_color = R.color.red01;
                        online_drawableId = R.drawable.shape_chat_status_chat;
                    }
                }
                tv_online_status.setText(tv_online_statusUrl);
                tv_online_status.setTextColor(ColorUtils.getColor(online_color));
                // Context.getDrawable is the framework call the lint suppression on convert
                // covers; the drawable keeps its intrinsic size and sits to the left of the text.
                tv_online_status.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(online_drawableId), null, null, null);

                //【占卜师服务平均分】
                //好评率、最近连麦时间
                String goodRate = bean.getGood_rate();
                // good_rate is a numeric string such as 0.9567. Null throws NullPointerException
                // from requireNonNull and a non-numeric value throws NumberFormatException, and
                // both escape convert.
                Double aDouble = Double.parseDouble(Objects.requireNonNull(goodRate));
                // The percent format multiplies by 100 and keeps at most two decimals in the
                // default locale, so 0.9567 becomes 95.67% and 0.9 becomes 90%.
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                percentInstance.setMaximumFractionDigits(2);
                String percent = percentInstance.format(aDouble);
                // The text is rate label, space, percent, two spaces, recent-chat label, space,
                // last chat time and minute suffix; the span offsets below depend on this exact
                // order and spacing.
                String goodRateUrl = getContext().getString(R.string.str_recommend_haopinglv) + " " + percent + "  " + getContext().getString(R.string.str_recommend_zuijinlianmai) + " " + bean.getLast_chat_time() + getContext().getString(R.string.str_recommend_min);

                // The first white span starts right after the rate label and runs the percent
                // length plus one, covering the space and the percent: with a 3-character label
                // and 95.67% it spans offsets 3 to 10.
                SpannableString spannableString = new SpannableString(goodRateUrl);
                //文字白色部分
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.WHITE);
                //设置指定字
                spannableString.setSpan(greenSpan, getContext().getString(R.string.str_recommend_haopinglv).length(),
                        getContext().getString(R.string.str_recommend_haopinglv).length() + percent.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second span is measured back from the end and covers the last chat time plus
                // the minute suffix; with time 12 and a 2-character suffix it covers the last 4
                // characters. toString is called on the time, so it must not be null here.
                ForegroundColorSpan lastChatTimeSpan = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(lastChatTimeSpan, goodRateUrl.length() - bean.getLast_chat_time().toString().length() - getContext().getString(R.string.str_recommend_min).length(),
                        goodRateUrl.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.tv_talent_average_score, spannableString);

                //【占卜师价格】
                holder.setText(R.id.tv_chat_onMinPrice, bean.getChat_price() / (double) 100 + "/分钟");

                //用户免费体验卡使用机会，真：显示，假：消失
                if (Global.chat_state == 0 && bean.getExtra_info().getShow_new_user_free_chat() == 1) {
                    // The free-trial image shows only when chat_state is 0 and the server flag is
                    // 1; every other case sets it GONE, so a reused holder never keeps it.
                    holder.getView(R.id.iv_3min).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_3min).setVisibility(View.GONE);
                }

                //是否携带优惠券：
                if (bean.getHas_available_discount_coupon() == 1) {
                    // setGone with false shows the coupon badge; any flag other than 1 hides it.
                    holder.setGone(R.id.iv_zkq, false);
                } else {
                    holder.setGone(R.id.iv_zkq, true);
                }

                //【连麦按钮】
                //【咨询按钮】
                //【体验卡键】
                ConstraintLayout majorRl = (ConstraintLayout) holder.getView(R.id.rl_user_info);
                //是否展示AB实验AB 组
                if (SensorsABTestingManager.Companion.isTestPersonalCardGroup()) {
                    //个人卡片优化 B
                    //咨询键
                    ((TextView) holder.getView(R.id.tv_consult)).setVisibility(View.VISIBLE);
                    //连麦键
                    holder.getView(R.id.btn_connect_voice).setVisibility(View.GONE);

                    // Both groups move the trial image only when chat_state is 0, the only state
                    // in which it can be visible. The ConstraintSet copies the layout's current
                    // constraints, rewires the image and writes them back to the same layout.
                    if (Global.chat_state == 0) {
                        ConstraintSet cslayout = new ConstraintSet();//约束布局对象
                        cslayout.clone(majorRl);//从已存在的布局复制约束
                        // 将体验卡约束到【咨询键】上方
                        cslayout.connect(R.id.iv_3min, ConstraintSet.START, R.id.tv_consult, ConstraintSet.START);
                        cslayout.connect(R.id.iv_3min, ConstraintSet.END, R.id.tv_consult, ConstraintSet.END);
                        // Bottom-to-top with margin 0 places the image directly above the consult
                        // button, centered by the start and end links above.
                        cslayout.connect(R.id.iv_3min, ConstraintSet.BOTTOM, R.id.tv_consult, ConstraintSet.TOP,0);
                        cslayout.applyTo(majorRl);
                    }
                } else {
                    //个人卡片优化 A
                    //咨询键
                    holder.getView(R.id.tv_consult).setVisibility(View.GONE);
                    //连麦键
                    holder.getView(R.id.btn_connect_voice).setVisibility(View.VISIBLE);

                    if (Global.chat_state == 0) {
                        ConstraintSet cslayoutA = new ConstraintSet();//约束布局对象
                        cslayoutA.clone(majorRl);//从已存在的布局复制约束
                        //底部=底部
                        cslayoutA.connect(R.id.iv_3min, ConstraintSet.START, R.id.btn_connect_voice, ConstraintSet.START);
                        cslayoutA.connect(R.id.iv_3min, ConstraintSet.END, R.id.btn_connect_voice, ConstraintSet.END);
                        // Group A pins the image's bottom to the voice button's bottom with a 33
                        // dp margin converted to pixels, which lifts it above the button's lower
                        // edge.
                        cslayoutA.connect(R.id.iv_3min, ConstraintSet.BOTTOM, R.id.btn_connect_voice, ConstraintSet.BOTTOM,DpUtils.dpToPx(getContext(),33.0));
                        cslayoutA.applyTo(majorRl);
                    }
                }

                //[荣誉墙/没有授予荣誉]
                //控制viewVisibility --- 荣誉墙
                if (!bean.getHonour_list().isEmpty()) {
                    if (!TextUtils.isEmpty(bean.getHonour_list().get(0))) {
                        String mRyHonour = bean.getHonour_list().get(0);
                        //校验是否能分割"_"
                        String[] strings = mRyHonour.split("_");
                        // An entry made only of underscores splits into an empty array, and this
                        // check sends it to the no-honour branch.
                        if (strings.length > 0) {
                            //能够分割
                            StringBuilder sbRyHonour = new StringBuilder();
                            // An unknown key adds no title and leaves the background image as it
                            // was, but a second segment still produces text such as 第5名.
                            switch (strings[0]) {
                                //人气
                                case "PopularityRankZet":
                                    sbRyHonour.append("人气飙升榜");
                                    holder.setImageResource(R.id.iv_rank_background, R.drawable.icon_remen);
                                    break;
                                //初连
                                case "FirstChatRankZet":
                                    sbRyHonour.append("初连优选榜");
                                    holder.setImageResource(R.id.iv_rank_background, R.drawable.icon_renqi);
                                    break;
                                //实力
                                case "StrengthRankZet":
                                    sbRyHonour.append("顶流实力榜");
                                    holder.setImageResource(R.id.iv_rank_background, R.drawable.icon_shili);
                                    break;
                            }
                            if (strings.length > 1) {
                                //第二段为占卜师名次
                                sbRyHonour.append("第" + strings[1] + "名");
                            }
                            // With text, rl_container is set gone and rl_empty_container is shown;
                            // without text, the reverse. Every path through this block sets both
                            // views, so a reused holder shows only the current expert's state.
                            if (!TextUtils.isEmpty(sbRyHonour)) {
                                //加载占卜师荣誉内容
                                holder.setText(R.id.tv_ry_honour, sbRyHonour);
                                holder.setGone(R.id.rl_container, true);
                                holder.setGone(R.id.rl_empty_container, false);
                            } else {
                                //荣誉内容为空
                                holder.setGone(R.id.rl_container, false);
                                holder.setGone(R.id.rl_empty_container, true);
                            }
                        } else {
                            //当前占卜师没有上过榜单
                            holder.setGone(R.id.rl_container, false);
                            holder.setGone(R.id.rl_empty_container, true);
                        }
                    } else {
                        //当前占卜师没有上过榜单
                        holder.setGone(R.id.rl_container, false);
                        holder.setGone(R.id.rl_empty_container, true);
                    }
                } else {
                    //当前占卜师没有上过榜单
                    holder.setGone(R.id.rl_container, false);
                    holder.setGone(R.id.rl_empty_container, true);
                }
                break;
            }
            //底部协议
            case 1007: {
                // The footer passes tv_tarotistPact with the footer entity; like the other
                // handlers, it tracks the click whether or not a listener is set.
                holder.getView(R.id.tv_tarotistPact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.tv_tarotistPact, multiItemEntity);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                break;
            }
        }
    }

    /**
     * item中子View点击事件回调
     */
    public interface OnCLickChildItemListener {
        /**
         * viewId is the id the handler chooses to pass, which is not always the tapped view's id,
         * and object is the entity bound to that row.
         */
        void clickItem(int viewId, Object object);
    }

    /**
     * May be called before or after binding, since the handlers read the field only when a click
     * happens; passing null stops the callbacks.
     */
    public void setOnCLickChildItemListener(OnCLickChildItemListener listener) {
        this.onCLickItemListener = listener;
    }

}
