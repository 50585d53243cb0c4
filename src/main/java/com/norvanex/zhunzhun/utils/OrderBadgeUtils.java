/*
 * Static helpers that put the order badge text and background, and the order source icon and
 * title, onto views the caller supplies. Both return without doing anything when a needed view is
 * null, and the private constructor keeps the class from being instantiated.
 */
package com.norvanex.zhunzhun.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.norvanex.zhunzhun.R;

/**
 * 订单角标与标题的统一展示逻辑
 */
public final class OrderBadgeUtils {

    private OrderBadgeUtils() {
    }

    /**
     * 卡片样式：尚无回答 -> “占卜师可回答”；已有回答 -> “已回答X”
     *
     * @param tv                 角标 TextView
     * @param voiceNum           voice_num
     * @param confirmRemain      confirm_remain
     */
    public static void bindAnsweringBadge(TextView tv, int voiceNum, int confirmRemain) {
        // answered is voice_num minus confirm_remain. Values 3 and 1 give 2, which is shown
        // through the nums_of_answer format string. Values 3 and 3 give 0, and any zero or
        // negative result shows the answering label with its own background.
        if (tv == null) {
            return;
        }
        int answered = voiceNum - confirmRemain;
        if (answered <= 0) {
            tv.setText(R.string.consultant_answering);
            tv.setBackgroundResource(R.drawable.shape_consultant_answering_tag_bg);
        } else {
            tv.setText(tv.getContext().getString(R.string.nums_of_answer, answered));
            tv.setBackgroundResource(R.drawable.shape_answer_num_tag_bg);
        }
    }

    /**
     * 根据 item_type 绑定订单 icon + 标题文案
     *
     * @param ivIcon  图标 ImageView
     * @param tvTitle 标题 TextView
     * @param itemType 订单 item_type
     */
    public static void bindOrderTitle(ImageView ivIcon, TextView tvTitle, int itemType) {
        if (ivIcon == null || tvTitle == null) {
            return;
        }
        // Java matches case labels regardless of their order, so the cases after default still
        // apply, and default covers every other type with a generic title. Titles here can differ
        // from the home adapter: 31 is 主题测算 here but 卡牌问答 there. Types 33 and 37 share one title.
        switch (itemType) {
            case 2:
                ivIcon.setImageResource(R.drawable.home_icon_touzi);
                tvTitle.setText("来自骰子问答");
                break;
            case 7:
            case 8:
                ivIcon.setImageResource(R.drawable.home_icon_xingpan);
                tvTitle.setText("来自星盘解读");
                break;
            case 16:
                ivIcon.setImageResource(R.drawable.palm_icon_shouxiang);
                tvTitle.setText("来自手相预测");
                break;
            case 19:
                ivIcon.setImageResource(R.drawable.icon_wenda);
                tvTitle.setText("来自情感倾诉");
                break;
            case 23:
                ivIcon.setImageResource(R.drawable.jiemeng_s);
                tvTitle.setText("来自大师解梦");
                break;
            case 37:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自定制提问");
                break;
            case 1:
            case 29:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自卡牌问答");
                break;
            default:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自问答");
                break;

            case 38: //OhKa
                ivIcon.setImageResource(R.drawable.icon_ohka);
                // The title for type 38 comes from AbTestManager at bind time rather than from a
                // fixed string.
                tvTitle.setText(AbTestManager.getOhOrderTitle());
                break;


            case 35:
            case 36:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自牌阵问答");
                break;
            case 33:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自定制提问");
                break;
            case 31:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自主题测算");
                break;
            case 100:
            case 101:
                ivIcon.setImageResource(R.drawable.home_icon_taluo);
                tvTitle.setText("来自八字姻缘");
                break;

        }
    }


}
