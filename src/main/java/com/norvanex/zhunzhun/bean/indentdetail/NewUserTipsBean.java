/*
 * Tip list item of view type 1013 that carries a reward voice count, which toString prints.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:对于新用户插入提示消息
 */

public class NewUserTipsBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1013;
    }

    /**
     * Starts at 0. The setter stores any value as given, with no range check.
     */
    private int reward_voice_num;

    public int getReward_voice_num() {
        return reward_voice_num;
    }

    public void setReward_voice_num(int reward_voice_num) {
        this.reward_voice_num = reward_voice_num;
    }

    @Override
    public String toString() {
        return "NewUserTipsBean{" +
                "reward_voice_num=" + reward_voice_num +
                '}';
    }
}
