/*
 * Footer list item of view type 1016 that carries a remaining voice count, which toString prints.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:追问回复底部，显示剩余次数信息
 */

public class AppendAnswerFooterBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1016;
    }

    /**
     * Starts at 0. The setter does no check, so any int is accepted, including a negative one.
     */
    private int remain_voice_num;

    public int getRemain_voice_num() {
        return remain_voice_num;
    }

    public void setRemain_voice_num(int remain_voice_num) {
        this.remain_voice_num = remain_voice_num;
    }

    @Override
    public String toString() {
        return "AppendAnswerFooterBean{" +
                "remain_voice_num=" + remain_voice_num +
                '}';
    }
}
