/*
 * One community question row for a multi-type list: getItemType returns a fixed row type, so the
 * list adapter picks this row's layout from the class, not from any field.
 */
package com.norvanex.zhunzhun.bean.homefragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Home list row 1003: one community question.
 */
public class CommunityBean implements MultiItemEntity {
    private String order_id;
    private String item_id;
    /**
     * Not read by getItemType; this value and the returned row type are unrelated, so changing it
     * never changes the layout used.
     */
    private int item_type;
    private int voice_num;
    private String content;
    private String date;
    /**
     * A String, so it is shown as given; it can't be summed or compared numerically without
     * parsing.
     */
    private String answerNum;
    private boolean first;

    @Override
    public int getItemType() {
        return 1003;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getVoice_num() {
        return voice_num;
    }

    public void setVoice_num(int voice_num) {
        this.voice_num = voice_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public boolean isFirst() {
        return first;
    }

    /**
     * Same value as isFirst(); both getters read the one field, so they can't disagree.
     */
    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

}
