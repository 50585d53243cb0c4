/*
 * Holds one conversation entry of a chat list: who the peer is, a preview and type code of the
 * last message, timing, the unread count, a price and several integer flags. Each field is private
 * and reached only through its getter and setter, which store and return values unchanged with no
 * checks. Fields that are never set keep Java defaults: null for strings and 0 for numbers.
 * toString renders every field for logging, and the class declares itself Parcelable.
 */
package com.norvanex.zhunzhun.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessageBean implements Parcelable {


    /**
     * peer_id:交谈用户id
     * peer_avatar:交谈用户头像
     * peer_name:交谈用户姓名
     * last_msg_content:交谈用户最后一条信息
     * updated_time:交谈的更新时间(最后一条信息的时间)
     * read_content_id:
     * unread_num:未读数
     * created_time:创建时间
     * last_msg_type:交谈的内容是否是文字(1语音,2文字,3.进入房间需要更新权限
     * cancel_status 账号注销状态    1.注销成功 0.默认状态
     * user_name
     */


    private String peer_id;
    private String peer_avatar;
    private String peer_name;
    private String last_msg_content;
    /**
     * Both time fields are long and are only stored and returned; the code neither converts nor
     * compares them.
     */
    private long updated_time;
    private String read_content_id;
    /**
     * A plain int with no lower bound: setUnread_num(-1) is stored as -1, and an entry never given
     * a count reads as 0.
     */
    private int unread_num;
    private long created_time;
    /**
     * The codes follow the block comment above, but the setter accepts any int, so an entry whose
     * type was never set reads 0, which matches none of the listed codes 1 to 3.
     */
    private int last_msg_type;
    /**
     * chat_open, chat_price, is_top and is_star are not described in the block above; the code
     * only stores and returns them.
     */
    private int chat_open;
    private int chat_price;
    private int is_top;
    private int is_star;
    /**
     * The block above gives 1 and 0 as the meaningful values, and 0 is also what an unset field
     * reads, so a fresh object looks like the default state.
     */
    private int cancel_status;
    /**
     * Kept apart from peer_name; nothing in this class fills one from the other.
     */
    private String user_name;


    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public String getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(String peer_id) {
        this.peer_id = peer_id;
    }

    public String getPeer_avatar() {
        return peer_avatar;
    }

    public void setPeer_avatar(String peer_avatar) {
        this.peer_avatar = peer_avatar;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getLast_msg_content() {
        return last_msg_content;
    }

    public void setLast_msg_content(String last_msg_content) {
        this.last_msg_content = last_msg_content;
    }

    public long getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(long updated_time) {
        this.updated_time = updated_time;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }


    /**
     * Held as a String, unlike the numeric counters, so it is never compared or incremented here.
     */
    public String getRead_content_id() {
        return read_content_id;
    }

    public void setRead_content_id(String read_content_id) {
        this.read_content_id = read_content_id;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public int getLast_msg_type() {
        return last_msg_type;
    }

    public void setLast_msg_type(int last_msg_type) {
        this.last_msg_type = last_msg_type;
    }

    public int getChat_open() {
        return chat_open;
    }

    public void setChat_open(int chat_open) {
        this.chat_open = chat_open;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public int getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(int cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }


    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, so a null peer_id
        // prints as peer_id='null' rather than as an empty value.
        return "com.norvanex.zhunzhun.room.entity.ChatMessageBean{" +
                "peer_id='" + peer_id + '\'' +
                ", peer_avatar='" + peer_avatar + '\'' +
                ", peer_name='" + peer_name + '\'' +
                ", last_msg_content='" + last_msg_content + '\'' +
                ", updated_time=" + updated_time +

                ", read_content_id='" + read_content_id + '\'' +
                ", unread_num=" + unread_num +
                ", created_time=" + created_time +
                ", last_msg_type=" + last_msg_type +
                ", chat_open=" + chat_open +
                ", chat_price=" + chat_price +

                ", is_top=" + is_top +
                ", is_star=" + is_star +
                ", cancel_status=" + cancel_status +
                ", user_name='" + user_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the Parcelable machinery that the flattened contents carry no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
