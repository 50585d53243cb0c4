/*
 * Holds one message search result as a flat set of public fields, mirrored by a getter and setter
 * for each. Callers can read and write either through the fields or through the accessors, and
 * both reach the same storage. toString prints every field in declaration order for logging. The
 * class declares Parcelable, but writeToParcel contributes no fields to the parcel.
 */
package com.norvanex.zhunzhun.function.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**消息对象
 */

public class SearchMessageResultBean implements Parcelable {
    /**
     * Every field is public and has no initializer, so an unset int or long reads 0 and an unset
     * String reads null. A 0 flag therefore cannot be told apart from a value that was never
     * filled in.
     */
    public int   user_id;  // 用户ID
    /**
     * Stored as a long, so ids above Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    public long message_id;// 消息ID
    public String message_content;// 消息内容
    public int message_type;// 消息类型
    public int send_type;// 消息方向
    public int is_asc;// 排序方式
    /**
     * The b_id and s_id identifiers are Strings, unlike the numeric user_id and message_id.
     */
    public String b_id;
    /**
     * A long with no unit conversion here; whatever scale the source provides is stored and
     * returned unchanged.
     */
    public long created_time;// 消息生成时间
    public int voice_duration;// 语音时长
    public int is_read;// 是否已读
    public String system_msg_title;// 系统消息标题
    public String s_nickname;
    public String b_nickname;
    public String s_avatar;
    public String b_avatar;
    public int is_count;
    public int is_filter;
    /**
     * A long, like message_id, and passed through the accessors without any change.
     */
    public long message_position;// 消息位置
    public int is_cancel;
    public int cancel_status;
    public int msg_read_status;// 消息是否已读标记
    public String s_id;
    public String peer_avatar;// 对方头像
    public String peer_remark;// 备注
    public String peer_name;// 对方名称

    /**
     * The accessors only copy values in and out, with no validation or conversion, so range and
     * null checks are left to callers.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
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

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int or long fields are not. A null String
        // prints as 'null', so it cannot be distinguished from the literal text "null".
        return "com.norvanex.zhunzhun.bean.SearchMessageBean{" +
                "user_id=" + user_id +
                ", message_id=" + message_id +
                ", message_content='" + message_content + '\'' +
                ", message_type=" + message_type +
                ", send_type=" + send_type +
                ", is_asc=" + is_asc +
                ", b_id='" + b_id + '\'' +
                ", created_time=" + created_time +
                ", voice_duration=" + voice_duration +
                ", is_read=" + is_read +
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
                ", s_id='" + s_id + '\'' +
                ", peer_avatar='" + peer_avatar + '\'' +
                ", peer_remark='" + peer_remark + '\'' +
                ", peer_name='" + peer_name + '\'' +
                '}';
    }

    /**
     * Returning 0 marks the parcel as containing no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The method ignores both dest and flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
