/*
 * List item of fixed view type 1007 that holds an answer's voice clip, author, avatar, star count,
 * time and expert details. Every field is read and written through plain accessors with no checks.
 * Negative counts and null strings pass through unchanged.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AnswerCommunityBean implements MultiItemEntity {

    private String voiceTime;
    private String avatar;

    private int starNum;
    private String author;
    private String time;
    private String voiceUrl;
    /**
     * Starts at 0 until setVoice_num is called.
     */
    private int voice_num;
    private String expert_id;
    private String expert_des;

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Independent of getItemType. Setting it changes only what getItem_type returns; the adapter's
     * view type stays 1007.
     */
    private int item_type;



    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public int getVoice_num() {
        return voice_num;
    }

    public void setVoice_num(int voice_num) {
        this.voice_num = voice_num;
    }

    public String getExpert_des() {
        return expert_des;
    }

    public void setExpert_des(String expert_des) {
        this.expert_des = expert_des;
    }

    @Override
    public int getItemType() {
        return 1007;
    }


    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 是否打开聊天
     */
    private int chat_open;

    /**
     * Returns the raw int exactly as it was set; no range is enforced here.
     */
    public int getChat_open() {
        return chat_open;
    }

    public void setChat_open(int chat_open) {
        this.chat_open = chat_open;
    }
}
