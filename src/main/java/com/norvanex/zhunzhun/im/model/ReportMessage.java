/*
 * Describes one message row for Room: an entity for table ReportMessage, keyed by message_id and
 * indexed on s_id, with each stored field mapped to a column by its @ColumnInfo name. Room builds
 * instances with the public no-arg constructor and fills them through the setters or the public
 * fields, so each stored field offers one of the two. extra_info holds a Gson JsonElement that is
 * kept in memory only. The class also declares Parcelable, and toString lists most fields.
 */
package com.norvanex.zhunzhun.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;

@Entity(tableName = "ReportMessage",indices = {@Index(value = {"s_id"})})
public class ReportMessage implements Parcelable {
    // Without @ColumnInfo, Room names this column after the field, user_id.
    private int user_id;
    @ColumnInfo(name = "message_content")
    private String message_content;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "message_id")
    private long message_id;
    @ColumnInfo(name = "message_type")
    private int message_type;
    @ColumnInfo(name = "send_type")
    private int send_type;
    // Field initialisers give a new object is_asc = 1, is_read = 1, msg_send_type = 0 and is_count
    // = 1. Room overwrites them from the columns when it loads a row, so these defaults matter
    // only for objects built in code.
    @ColumnInfo(name = "is_asc")
    private int is_asc = 1;
    // This column carries the index declared on the entity, so queries that filter on s_id can use
    // it instead of scanning the table.
    @ColumnInfo(name = "s_id")
    private String s_id;
    @ColumnInfo(name = "b_id")
    private String b_id;
    @ColumnInfo(name = "created_time")
    private long created_time;
    @ColumnInfo(name = "voice_duration")
    private int voice_duration;
    @ColumnInfo(name = "is_read")
    private int is_read = 1;
    @ColumnInfo(name = "msg_send_type")
    private int msg_send_type = 0;

    // Public no-arg constructor through which Room and other callers create instances before
    // filling the fields.
    public ReportMessage() {
    }

    @ColumnInfo(name = "system_msg_title")
    private String system_msg_title;
    @ColumnInfo(name = "s_nickname")
    private String s_nickname;
    @ColumnInfo(name = "b_nickname")
    private String b_nickname;
    @ColumnInfo(name = "s_avatar")
    private String s_avatar;
    @ColumnInfo(name = "b_avatar")
    private String b_avatar;
    @ColumnInfo(name = "is_count")
    private int is_count = 1;
    @ColumnInfo(name = "is_filter")
    private int is_filter;
    @ColumnInfo(name = "message_position")
    private long message_position;
    @ColumnInfo(name = "is_cancel")
    private int is_cancel;
    @ColumnInfo(name = "cancel_status")
    private int cancel_status;
    @ColumnInfo(name = "msg_read_status")
    private int msg_read_status;
    // The peer_ columns are public fields and also have getters and setters; review_status below
    // is public with no accessor, so Room and callers reach it through the field.
    @ColumnInfo(name = "peer_avatar")
    public String peer_avatar;
    @ColumnInfo(name = "peer_remark")
    public String peer_remark;
    @ColumnInfo(name = "peer_name")
    public String peer_name;
    // A stored text column, unlike extra_info below, which holds structured JSON but is never
    // persisted.
    @ColumnInfo(name = "extra_message_content")
    private String extra_message_content;
    @ColumnInfo(name = "review_status")
    public int  review_status;

    // @Ignore keeps this out of the table, so it is neither saved nor loaded, and a row read back
    // from Room has it null until set again.
    @Ignore
    private JsonElement extra_info;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public int getIs_asc() {
        return is_asc;
    }

    public void setIs_asc(int is_asc) {
        this.is_asc = is_asc;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getMsg_send_type() {
        return msg_send_type;
    }

    public void setMsg_send_type(int msg_send_type) {
        this.msg_send_type = msg_send_type;
    }

    public String getSystem_msg_title() {
        return system_msg_title;
    }

    public void setSystem_msg_title(String system_msg_title) {
        this.system_msg_title = system_msg_title;
    }

    public String getS_nickname() {
        return s_nickname;
    }

    public void setS_nickname(String s_nickname) {
        this.s_nickname = s_nickname;
    }

    public String getB_nickname() {
        return b_nickname;
    }

    public void setB_nickname(String b_nickname) {
        this.b_nickname = b_nickname;
    }

    public String getS_avatar() {
        return s_avatar;
    }

    public void setS_avatar(String s_avatar) {
        this.s_avatar = s_avatar;
    }

    public String getB_avatar() {
        return b_avatar;
    }

    public void setB_avatar(String b_avatar) {
        this.b_avatar = b_avatar;
    }

    public int getIs_count() {
        return is_count;
    }

    public void setIs_count(int is_count) {
        this.is_count = is_count;
    }

    public int getIs_filter() {
        return is_filter;
    }

    public void setIs_filter(int is_filter) {
        this.is_filter = is_filter;
    }

    public long getMessage_position() {
        return message_position;
    }

    public void setMessage_position(long message_position) {
        this.message_position = message_position;
    }

    public int getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(int is_cancel) {
        this.is_cancel = is_cancel;
    }

    public int getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(int cancel_status) {
        this.cancel_status = cancel_status;
    }

    public int getMsg_read_status() {
        return msg_read_status;
    }

    public void setMsg_read_status(int msg_read_status) {
        this.msg_read_status = msg_read_status;
    }

    public String getPeer_avatar() {
        return peer_avatar;
    }

    public void setPeer_avatar(String peer_avatar) {
        this.peer_avatar = peer_avatar;
    }

    public String getPeer_remark() {
        return peer_remark;
    }

    public void setPeer_remark(String peer_remark) {
        this.peer_remark = peer_remark;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public JsonElement getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(JsonElement extra_info) {
        this.extra_info = extra_info;
    }

    public String getExtra_message_content() {
        return extra_message_content;
    }

    public void setExtra_message_content(String extra_message_content) {
        this.extra_message_content = extra_message_content;
    }

    // Returning 0 declares that the parceled form carries no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    // Values are concatenated straight from the fields, so null strings print as null and nothing
    // is truncated or escaped.
    @Override
    public String toString() {
        // The prefix names the com.norvanex.zhunzhun.bean package rather than this class's package.
        // extra_message_content, review_status and extra_info are not listed.
        return "com.norvanex.zhunzhun.bean.ReportMessage{" +
                "user_id=" + user_id +
                ", message_id=" + message_id +
                ", message_content='" + message_content + '\'' +
                ", message_type=" + message_type +
                ", send_type=" + send_type +
                ", is_asc=" + is_asc +
                ", s_id='" + s_id + '\'' +
                ", b_id='" + b_id + '\'' +
                ", created_time=" + created_time +
                ", voice_duration=" + voice_duration +
                ", is_read=" + is_read +
                ", msg_send_type='" + msg_send_type + '\'' +
                ", system_msg_title='" + system_msg_title + '\'' +
                ", s_nickname='" + s_nickname + '\'' +
                ", b_nickname='" + b_nickname + '\'' +
                ", s_avatar='" + s_avatar + '\'' +
                ", b_avatar='" + b_avatar + '\'' +
                ", is_count=" + is_count +
                ", is_filter=" + is_filter +
                ", message_position=" + message_position +
                ", is_cancel=" + is_cancel +
                ", cancel_status=" + cancel_status +
                ", msg_read_status=" + msg_read_status +
                ", peer_avatar='" + peer_avatar + '\'' +
                ", peer_remark='" + peer_remark + '\'' +
                ", peer_name='" + peer_name + '\'' +
                '}';
    }
}
