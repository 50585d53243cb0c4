/*
 * Turns the order-accelerator part of an order-detail response into one row for a multi-type list,
 * and adds a static helper for the gifted-minutes label. from copies values as received. The
 * getters then turn null strings into "" and a non-positive minute count into 5.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;

public class OrderAccelerateBean implements MultiItemEntity {
    private boolean canShow;
    private String itemId = "";
    private int voiceChatMinutes;
    private String userStage = "";
    private int progressPercent;
    private String title = "";
    private String body = "";
    private String remark = "";

    public static final String STAGE_ALL_REPLIED = "all_replied";

    /**
     * A null bean yields defaults: canShow false, empty strings and zeros. Otherwise nothing is
     * checked, so a null from the response overwrites the "" default.
     */
    public static OrderAccelerateBean from(IndentDetailResponseBean.DataBean.OrderAcceleratorBean bean) {
        OrderAccelerateBean out = new OrderAccelerateBean();
        if (bean == null) return out;
        out.canShow = bean.isCan_show();
        out.itemId = bean.getItem_id();
        out.voiceChatMinutes = bean.getVoice_chat_minutes();
        out.userStage = bean.getUser_stage();
        out.progressPercent = bean.getProgress_percent();
        out.title = bean.getTitle();
        out.body = bean.getBody();
        out.remark = bean.getRemark();
        return out;
    }

    /**
     * Does nothing if bonusView is null. For 3 gifted minutes the label shows the formatted string
     * and freeBadgeFrame is hidden. For 0 or less only the label is hidden, and freeBadgeFrame
     * keeps the visibility it had.
     */
    public static void bindGiftedMinutesBadge(TextView bonusView, View freeBadgeFrame, int giftedMinutes) {
        if (bonusView == null) return;
        if (giftedMinutes > 0) {
            bonusView.setVisibility(View.VISIBLE);
            bonusView.setText(bonusView.getContext().getString(R.string.order_accelerate_gifted_minutes, giftedMinutes));
            if (freeBadgeFrame != null) freeBadgeFrame.setVisibility(View.GONE);
        } else {
            bonusView.setVisibility(View.GONE);
        }
    }

    public boolean isCanShow() {
        return canShow;
    }

    public String getItemId() {
        return itemId == null ? "" : itemId;
    }

    public String getUserStage() {
        return userStage == null ? "" : userStage;
    }

    /**
     * Any non-empty stage counts as purchased; null and "" both give false.
     */
    public boolean isPurchased() {
        return !TextUtils.isEmpty(userStage);
    }

    public boolean isAllReplied() {
        return STAGE_ALL_REPLIED.equals(userStage);
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    /**
     * For example, 0 or -2 returns 5, while 12 returns 12.
     */
    public int getVoiceChatMinutes() {
        return voiceChatMinutes <= 0 ? 5 : voiceChatMinutes;
    }

    @Override
    public int getItemType() {
        return 1026;
    }
}
