/*
 * Represents one result of a message search. It holds the message itself (id, content, type, send
 * and read state, time, voice length), nicknames and avatars for the s_ and b_ sides, and values
 * such as is_count, is_filter, message_position and msg_read_status. It also carries display data
 * for the peer. Every field is public and also has a getter and setter, so direct field access and
 * the accessors read and write the same storage. No accessor checks or converts anything, so unset
 * numbers read 0 and unset strings read null. toString prints all fields for logging.
 */
package com.norvanex.zhunzhun.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索对象
 */
public class SearchMessageResultBean implements Parcelable {

    //基础用户信息
    public int user_id;
    /**
     * A long, unlike the int user_id, so ids beyond the int range are kept intact.
     */
    public long message_id;
    //created_time 创建时间
    public long created_time;
    //搜索的字符 message_content
    public String message_content;
    //message_type消息类型
    public int message_type;
    //0成功  1未读  2发送中  3发送失败
    public int send_type;
    //is_asc 是否是自己发的消息
    public int is_asc;
    /**
     * b_id and s_id are Strings while user_id is an int, so matching a user against them needs an
     * explicit conversion. String.valueOf(5) gives "5", which equals a stored "5", but an Integer
     * 5 never equals that String.
     */
    public String b_id;
    //  voice_duration 语音时长
    public int voice_duration;
    //  is read 是否已读
    public int is_read;
    //System_msg_title 系统消息标题
    public String system_msg_title;
    //s_nickname 昵称
    public String s_nickname;
    //b_nickname 昵称
    public String b_nickname;
    //s_avatar 头像
    public String s_avatar;
    //b_avatar 头像
    public String b_avatar;
    /**
     * Not described by any comment here; the class only carries the value and applies no counting
     * of its own.
     */
    public int is_count;
    //是否按id搜索
    public int is_filter;
    /**
     * A long like message_id, so a position past the int range survives. Apart from its accessors,
     * nothing here sets or reads it.
     */
    public long message_position;
    //是否注销
    public int is_cancel;
    //cancel_status 会话列表注销用户默认0
    public int cancel_status;
    //是否查看消息 0查看未读,1查看已读
    public int msg_read_status;
    /**
     * The peer fields below are separate from the s_ and b_ nickname and avatar fields. Nothing in
     * this class fills one set from the other, so each must be assigned on its own.
     */
    public String s_id;
    //peer_avatar 交谈头像
    public String peer_avatar;
    //peer_remark交谈备注
    public String peer_remark;
    //peer_name  交谈名称/昵称
    public String peer_name;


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
        // Stored as given, with no trimming or case folding; this class performs no matching
        // against the search text.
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
        // Any int is stored. Because 0 is both the default and the first listed code, a result
        // whose send_type was never set reads as that first state.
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
        // Only records the flag; no filtering is applied inside this class.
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
        // Stores the value as given. is_cancel is a separate field, and neither setter updates the
        // other, so the two can disagree.
        this.cancel_status = cancel_status;
    }

    public int getMsg_read_status() {
        return msg_read_status;
    }

    public void setMsg_read_status(int msg_read_status) {
        // As with send_type, 0 is both the default and the first listed code, so a result that
        // never had this set reads as the first state.
        this.msg_read_status = msg_read_status;
    }

    @Override
    public String toString() {
        // Prints every field, quoting string values and leaving numbers bare, so a null
        // message_content shows as message_content='null'.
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

    @Override
    public int describeContents() {
        // Returning 0 means the flattened contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
