/*
 * One row for the user's own consult in a multi-type list: getItemType returns a constant, so
 * every instance gets the same row layout whatever its fields hold.
 */
package com.norvanex.zhunzhun.bean.homefragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Home list row 1002: the user's latest consult in progress.
 */
public class MyConsultationBean implements MultiItemEntity {
    /**
     * Keyed by question_id, where the community row keeps order_id instead; code that opens this
     * row reads this id.
     */
    private String question_id;
    private String item_id;
    /**
     * Separate from getItemType's return value and never read by it.
     */
    private int item_type;
    private int voice_num;
    private String content;
    private String date;
    /**
     * Kept as text, so a count like "12" needs Integer.parseInt before any arithmetic, and it is
     * null if never set.
     */
    private String answerNum;
    private boolean first;

    @Override
    public int getItemType() {
        return 1002;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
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
     * Mirrors isFirst(); both read the one boolean, which is false until setFirst(true).
     */
    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

}
