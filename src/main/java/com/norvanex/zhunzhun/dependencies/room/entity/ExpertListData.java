/*
 * Room entity that keeps one row per expert in the ExpertListData table, keyed and indexed by
 * expert_id. Every column maps to a private field with a getter and setter, which Room uses to
 * build and read rows. evaluation_label is a List<String> that SQLite cannot hold directly, so
 * Room passes it through EvaluationlabelConverter on each write and read. toString and the
 * Parcelable methods follow the same pattern as the chat message entity.
 */
package com.norvanex.zhunzhun.dependencies.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.norvanex.zhunzhun.dependencies.room.EvaluationlabelConverter;

import java.util.List;

/**
 * Declaring TypeConverters on the entity class makes the converter apply to every field of this
 * entity, not only to evaluation_label.
 */
@Entity(tableName = "ExpertListData", indices = @Index(value = "expert_id"))
@TypeConverters(EvaluationlabelConverter.class)//针对两个实体类中带有List的情况,传递集合对象时，需要添加这一行
public class ExpertListData implements Parcelable {

    /**
     * expert_id is unique per row and NOT NULL, so saving an expert again with the same id targets
     * the existing row instead of adding a second one.
     */
    @NonNull
    @ColumnInfo(name = "expert_id")
    //告诉 Room 把它当成数据库表中每一行（或表中的每一项）的唯一标识
    @PrimaryKey()
    private String expert_id;

    @ColumnInfo(name = "expert_avatar")
    private String expert_avatar;

    @ColumnInfo(name = "expert_name")
    private String expert_name;

    @ColumnInfo(name = "expert_des")
    private String expert_des;

    //评价标签
    //要把它保存到数据库,需要把List<String>类型的字段转换为String类型
    @ColumnInfo(name = "evaluation_label")
    private List<String> evaluation_label;

    @ColumnInfo(name = "chat_price")
    private int chat_price;

    @ColumnInfo(name = "follow_status")
    private int follow_status;

    @ColumnInfo(name = "online_status")
    private int online_status;

    /**
     * follow_num, average_score and good_rate are stored as TEXT, so an ORDER BY on them compares
     * characters: "10" sorts before "9".
     */
    @ColumnInfo(name = "follow_num")
    private String follow_num;

    @ColumnInfo(name = "average_score")
    private String average_score;

    @ColumnInfo(name = "good_rate")
    private String good_rate;

    @ColumnInfo(name = "voice_intro")
    private String voice_intro;

    @ColumnInfo(name = "voice_intro_time")
    private int voice_intro_time;

    @ColumnInfo(name = "last_chat_time")
    private int last_chat_time;

    @NonNull
    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(@NonNull String expert_id) {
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

    /**
     * Returns the list object itself, so a caller's edits show up here at once but reach the
     * database only when the row is written again.
     */
    public List<String> getEvaluation_label() {
        return evaluation_label;
    }

    /**
     * Stores the given reference as is; the list is turned into a column value only when Room
     * writes the row.
     */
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

    /**
     * evaluation_label is printed through List.toString without quotes, for example
     * evaluation_label=[kind, fast], while String fields are quoted. The class name at the front
     * is fixed text and does not follow the real class name or package.
     */
    @Override
    public String toString() {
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

    /**
     * Returning 0 declares that the flattened object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls this with the target Parcel; flags may carry
     * Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
