/*
 * Room entity that stores one row per conversation peer in the ChatMessage table, keyed and
 * indexed by peer_id. Each private field becomes the column named in its ColumnInfo annotation,
 * and Room reads and writes these fields through the matching public getter and setter pairs.
 * toString joins every field into one line for logging, and the Parcelable methods let the object
 * be handed to the Android Parcel framework.
 */
package com.norvanex.zhunzhun.dependencies.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

//Index->数据库查询加速的
@Entity(tableName = "ChatMessage", indices = @Index(value = "peer_id"))
public class ChatMessageBean implements Parcelable {

    /**
     * Being the primary key, peer_id is unique across the table, so two rows can never share it;
     * NonNull makes Room declare the column NOT NULL.
     */
    @NonNull
    @ColumnInfo(name = "peer_id")
    //告诉 Room 把它当成数据库表中每一行（或表中的每一项）的唯一标识
    @PrimaryKey
    private String peer_id;

    @ColumnInfo(name = "peer_avatar")
    private String peer_avatar;

    @ColumnInfo(name = "peer_name")
    private String peer_name;

    @ColumnInfo(name = "last_msg_content")
    private String last_msg_content;

    @ColumnInfo(name = "updated_time")
    private long updated_time;

    @ColumnInfo(name = "read_content_id")
    private String read_content_id;

    @ColumnInfo(name = "unread_num")
    private int unread_num;

    @ColumnInfo(name = "created_time")
    private long created_time;

    @ColumnInfo(name = "last_msg_type")
    private int last_msg_type;

    /**
     * chat_open, chat_price, is_top, is_star and cancel_status are plain ints stored as INTEGER
     * columns; this class gives them no range or meaning and accepts any value.
     */
    @ColumnInfo(name = "chat_open")
    private int chat_open;

    @ColumnInfo(name = "chat_price")
    private int chat_price;

    @ColumnInfo(name = "is_top")
    private int is_top;

    @ColumnInfo(name = "is_star")
    private int is_star;

    @ColumnInfo(name = "cancel_status")
    private int cancel_status;

    @ColumnInfo(name = "user_name")
    private String user_name;

    /**
     * Matches the NonNull field, so callers may use the result without a null check once the row
     * is loaded.
     */
    @NonNull
    public String getPeer_id() {
        return peer_id;
    }

    /**
     * Must not receive null: a row whose key is null breaks the NOT NULL constraint of the key
     * column when it is written.
     */
    public void setPeer_id(@NonNull String peer_id) {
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

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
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

    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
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

    /**
     * String fields are wrapped in single quotes and numbers are not, so peer_id "a1" with
     * unread_num 3 prints as peer_id='a1', unread_num=3, and a null String prints as 'null'. The
     * class name at the front is fixed text and does not follow the real class or package.
     */
    @Override
    public String toString() {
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

    /**
     * Returning 0 declares that the flattened object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls this with the Parcel to fill; flags may carry
     * Parcelable.PARCELABLE_WRITE_RETURN_VALUE when the object is a return value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
