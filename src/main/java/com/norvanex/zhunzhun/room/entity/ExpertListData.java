/*
 * Describes one expert in a list: identity and avatar, a short description, a list of evaluation
 * labels, a chat price, follow and online flags, popularity figures, a voice introduction with its
 * length, and the time since the last chat. Fields are private, and each has a getter and setter
 * that pass values through without checks. Unset numbers therefore read 0, while unset strings and
 * the label list read null. toString prints every field, and the class declares itself Parcelable.
 */
package com.norvanex.zhunzhun.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExpertListData implements Parcelable {

    /**
     * expert_id : 用户id
     * expert_avatar : 用户头像
     * expert_name : 用户名称
     * expert_des : 用户简介
     * evaluation_label : 标签
     * chat_price : 会话定价
     * follow_status : 是否关注过(1是/0否)
     * online_status : 用户在线状态(1在线/0离线)
     * follow_num : 关注数
     * average_score : 用户平均评
     * good_rate : 好评率
     * voice_intro : 语音介绍
     * voice_intro_time : 语音介绍时长
     * last_chat_time : 离上次聊天多少小时
     */

    private String expert_id;
    private String expert_avatar;
    private String expert_name;
    private String expert_des;
    /**
     * An int price. The setter accepts any value, negatives included, so any range check has to
     * happen before calling it.
     */
    private int chat_price;
    /**
     * Per the block comment, 1 and 0 are the meaningful values for this field and online_status,
     * but any int is stored, and an entry that is never set reads 0.
     */
    private int follow_status;
    private int online_status;
    /**
     * follow_num, average_score and good_rate are strings rather than numbers. A caller that sorts
     * or computes with them must parse them first, and an empty or non-numeric value is kept
     * exactly as given.
     */
    private String follow_num;
    private String average_score;
    private String good_rate;
    private String voice_intro;
    /**
     * Kept as a bare int; this class applies no unit conversion to it or to last_chat_time.
     */
    private int voice_intro_time;
    private int last_chat_time;
    /**
     * Held by reference: getEvaluation_label hands back this same list, so adding to the returned
     * list changes this object, and setEvaluation_label keeps the caller's list rather than a
     * copy.
     */
    private List<String> evaluation_label;

    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_avatar() {
        return expert_avatar;
    }

    public void setExpert_avatar(String expert_avatar) {
        this.expert_avatar = expert_avatar;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getExpert_des() {
        return expert_des;
    }

    public void setExpert_des(String expert_des) {
        this.expert_des = expert_des;
    }

    public List<String> getEvaluation_label() {
        return evaluation_label;
    }

    public void setEvaluation_label(List<String> evaluation_label) {
        this.evaluation_label = evaluation_label;
    }

    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getAverage_score() {
        return average_score;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public String getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(String good_rate) {
        this.good_rate = good_rate;
    }

    public String getVoice_intro() {
        return voice_intro;
    }

    public void setVoice_intro(String voice_intro) {
        this.voice_intro = voice_intro;
    }

    public int getVoice_intro_time() {
        return voice_intro_time;
    }

    public void setVoice_intro_time(int voice_intro_time) {
        this.voice_intro_time = voice_intro_time;
    }

    public int getLast_chat_time() {
        return last_chat_time;
    }

    public void setLast_chat_time(int last_chat_time) {
        this.last_chat_time = last_chat_time;
    }

    @Override
    public String toString() {
        // The label list is printed through its own toString without quotes, for example [a, b],
        // while string fields are quoted. A null list prints as evaluation_label=null.
        return "com.norvanex.zhunzhun.room.entity.ExpertListDataBean{" +
                "expert_id='" + expert_id + '\'' +
                ", expert_avatar='" + expert_avatar + '\'' +
                ", expert_name='" + expert_name + '\'' +
                ", expert_des='" + expert_des + '\'' +
                ", evaluation_label=" + evaluation_label +
                ", chat_price=" + chat_price +
                ", follow_status=" + follow_status +
                ", online_status=" + online_status +
                ", follow_num='" + follow_num + '\'' +
                ", average_score='" + average_score + '\'' +
                ", good_rate='" + good_rate + '\'' +
                ", voice_intro='" + voice_intro + '\'' +
                ", voice_intro_time=" + voice_intro_time +
                ", last_chat_time=" + last_chat_time +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are part of the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
