/*
 * List item of fixed view type 1009 that describes one expert's answer to a consult. It holds the
 * voice clip, rating, timing, chat settings, expert profile, re-ask details and a flower state.
 * The three FLOWER_ constants name the values meant for is_flower. Every field goes through plain
 * accessors with no validation, and toString dumps most of them for logging.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;

import java.util.ArrayList;

public class AnswerConsultBean implements MultiItemEntity {
    /**
     * 没有送花
     */
    public static final int FLOWER_NONE = 0;
    /**
     * 已经送花
     */
    public static final int FLOWER_SENT = 1;
    /**
     * 不显示送花按钮
     */
    public static final int FLOWER_HIDDEN = -1;

    private String avatar;

    @Override
    public String toString() {
        // Nested objects print through their own toString, and null fields print as the word null.
        // is_flower, assessmentOrder and accel_gifted_minutes are not part of this text.
        return "AnswerConsultBean{" +
                "avatar='" + avatar + '\'' +
                ", author='" + author + '\'' +
                ", time='" + time + '\'' +
                ", voiceTime='" + voiceTime + '\'' +
                ", starNum=" + starNum +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", voice_id=" + voice_id +
                ", score=" + score +
                ", is_overtime=" + is_overtime +
                ", reask_status=" + reask_status +
                ", expert_id='" + expert_id + '\'' +
                ", chat_open=" + chat_open +
                ", chat_price=" + chat_price +
                ", expert_nickname='" + expert_nickname + '\'' +
                ", expert_des='" + expert_des + '\'' +
                ", sex=" + sex +
                ", expert_label=" + expert_label +
                ", isShowDivider=" + isShowDivider +
                ", is_add=" + is_add +
                ", reask_voice_info=" + reask_voice_info +
                '}';
    }

    private String author;
    private String time;
    private String voiceTime;
    private int starNum;
    private String voiceUrl;
    private int voice_id;
    private int score;
    /**
     * The getter for this flag is named isIs_overtime, mirroring the field name.
     */
    private boolean is_overtime;
    private int reask_status;

    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    private String expert_id;
    private int chat_open;
    private int chat_price;
    private String expert_nickname;
    private String expert_des;
    private int sex;
    /**
     * The setter stores the caller's list and the getter returns that same list. Editing the
     * returned list therefore edits this bean's labels.
     */
    private ArrayList<String> expert_label;
    /**
     * Exposed as the bean property showDivider through isShowDivider and setShowDivider, not
     * through accessors named after the field.
     */
    private boolean isShowDivider;
    private boolean is_add;
    /**
     * Null until set; toString prints it using that nested type's toString.
     */
    private IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean.ReaskVoiceInfoBean reask_voice_info;

    /**
     * 鲜花是否送出
     */
    private int is_flower = FLOWER_NONE;

    /**
     * The explicit false matches the default. A new item is not an assessment order until
     * setAssessmentOrder(true) is called.
     */
    private boolean assessmentOrder = false;

    public boolean isAssessmentOrder() {
        return assessmentOrder;
    }

    public void setAssessmentOrder(boolean assessmentOrder) {
        this.assessmentOrder = assessmentOrder;
    }

    public int getIs_flower() {
        return is_flower;
    }

    public void setIs_flower(int is_flower) {
        this.is_flower = is_flower;
    }

    /**
     * 加速gifted_minutes字段
     */
    private int accel_gifted_minutes;

    public int getAccel_gifted_minutes() {
        return accel_gifted_minutes;
    }

    public void setAccel_gifted_minutes(int accel_gifted_minutes) {
        this.accel_gifted_minutes = accel_gifted_minutes;
    }

    public IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean.ReaskVoiceInfoBean getReask_voice_info() {
        return reask_voice_info;
    }

    public void setReask_voice_info(IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean.ReaskVoiceInfoBean reask_voice_info) {
        this.reask_voice_info = reask_voice_info;
    }

    public boolean isIs_add() {
        return is_add;
    }

    public void setIs_add(boolean is_add) {
        this.is_add = is_add;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        isShowDivider = showDivider;
    }

    public String getExpert_nickname() {
        return expert_nickname;
    }

    public void setExpert_nickname(String expert_nickname) {
        this.expert_nickname = expert_nickname;
    }

    public String getExpert_des() {
        return expert_des;
    }

    public void setExpert_des(String expert_des) {
        this.expert_des = expert_des;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public ArrayList<String> getExpert_label() {
        return expert_label;
    }

    public void setExpert_label(ArrayList<String> expert_label) {
        this.expert_label = expert_label;
    }

    @Override
    public int getItemType() {
        // Fixed at 1009 regardless of field values, so all consult answers share one layout type.
        return 1009;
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

    public int getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(int voice_id) {
        this.voice_id = voice_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getChat_open() {
        return chat_open;
    }

    public void setChat_open(int chat_open) {
        this.chat_open = chat_open;
    }

    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public boolean isIs_overtime() {
        return is_overtime;
    }

    public void setIs_overtime(boolean is_overtime) {
        this.is_overtime = is_overtime;
    }

    public int getReask_status() {
        return reask_status;
    }

    public void setReask_status(int reask_status) {
        this.reask_status = reask_status;
    }
}
