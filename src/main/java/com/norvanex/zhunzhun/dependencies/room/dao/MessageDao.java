/*
 * Declares Room queries for stored messages in the ReportMessage table, where one conversation is
 * picked out by an s_id and b_id pair. Inserts replace rows on conflict, and the searches use LIKE
 * over message content.
 */
package com.norvanex.zhunzhun.dependencies.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvanex.zhunzhun.im.model.ReportMessage;

import java.util.List;

@Dao
public interface MessageDao {
    String TAG = "MessageDao";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfo(ReportMessage... bean);

    @Query("SELECT * FROM ReportMessage WHERE s_id IN (:s_id)")
    List<ReportMessage> loadAllByIds(int s_id);

    @Query("SELECT * FROM ReportMessage")
    List<ReportMessage> getAllMessage();

    /**
     * Returns null when no row has both this message_id and this message_type.
     */
    @Query("SELECT * FROM ReportMessage WHERE message_id = :id AND message_type = :type LIMIT 1")
    ReportMessage findByMessageId(long id, int type);

    /**
     * The row with the highest message_id for this pair, or null if the pair has no messages.
     */
    @Query("SELECT * FROM ReportMessage WHERE s_id = :s_id AND b_id = :b_id order by message_id desc limit 1")
    ReportMessage getLastMessage(int s_id, int b_id);

    @Query("SELECT * FROM ReportMessage WHERE s_id = :s_id AND b_id = :b_id ")
    List<ReportMessage> getMessage(int s_id, int b_id);

    @Query("DELETE FROM ReportMessage WHERE s_id = :s_id AND b_id = :b_id ")
    void deleteMessage(int s_id, int b_id);

    /**
     * peer_id is compared with b_id, so every stored message with that peer gets the new avatar
     * and name.
     */
    @Query("UPDATE ReportMessage SET peer_avatar = :peer_avatar ,peer_name = :peer_name WHERE b_id = :peer_id")
    void updateInfo(String peer_avatar, String peer_name,String peer_id);

    //模糊查询
    @Query("SELECT * FROM ReportMessage WHERE message_content LIKE '%' || :searchStr || '%' AND message_type IN (:messageTypes) ORDER BY created_time DESC")
    List<ReportMessage> queryAllMessageContent(String searchStr, int[] messageTypes);

    @Query("SELECT * FROM ReportMessage WHERE message_content LIKE '%' || :searchStr || '%' AND message_type IN (:messageTypes) " +
            "AND b_id = :b_id AND s_id = :s_id AND is_cancel = :is_cancel ORDER BY created_time DESC")
    List<ReportMessage> queryMessageContentbyUser(String searchStr, int[] messageTypes,int b_id,int s_id, int is_cancel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfoList(List<ReportMessage> dataList);
    /**
     * Removes the row whose primary key equals that of bean.
     */
    @Delete
    public void delete(ReportMessage bean);
}
