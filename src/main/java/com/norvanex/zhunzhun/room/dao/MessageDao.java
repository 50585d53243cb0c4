/*
 * Declares the Room queries for ReportMessage rows, which are scoped by m_userid and m_peerid and
 * ordered by m_timestamp. It covers lookups, replace-on-conflict inserts, an id and content
 * rewrite, deletes, and fuzzy content searches over chosen message types.
 */
package com.norvanex.zhunzhun.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvanex.zhunzhun.im.model.ReportMessage;
import com.norvanex.zhunzhun.search.bean.SearchMessageResultBean;

import java.util.List;

@Dao
public interface MessageDao {
    String TAG = "MessageDao";

    /**
     * Matches on both the message id and the owning user, and returns a single row.
     */
    @Query("SELECT * FROM ReportMessage where m_messageid = :m_messageid AND m_userid = :m_userid")
    ReportMessage findByMessageId(long m_messageid, int m_userid);

    @Query("SELECT * FROM ReportMessage where m_userid = :id")
    List<ReportMessage> loadAllByIds(int id);

    @Query("SELECT * FROM ReportMessage")
    List<ReportMessage> getAllMessage();
    /**
     * Conversation between one user and one peer, oldest first, because the default order is
     * ascending.
     */
    @Query("SELECT * FROM ReportMessage where m_userid = :m_userid AND m_peerid = :m_peerid order by m_timestamp ")
    List<ReportMessage> getMessage(int m_userid, int m_peerid);

    /**
     * Sorts newest first and keeps one row, which gives the latest message of the conversation.
     */
    @Query("SELECT * FROM ReportMessage where m_userid = :m_userid AND m_peerid = :m_peerid order by m_timestamp desc limit 1")
    ReportMessage getLastMessage(int m_userid, int m_peerid);

    /**
     * A conflicting row is replaced, so re-inserting a message with the same key updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfo(ReportMessage... bean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfoList(List<ReportMessage> bean);


    /**
     * Finds the row by its current id and gives it a new id and new content in the same statement.
     */
    @Query("UPDATE ReportMessage SET m_messageid =:latest_id,m_content=:content where m_messageid = :currentId")
    void updateInfo(String currentId, String latest_id, String content);

    /**
     * Removes the whole conversation between this user and this peer.
     */
    @Query("DELETE FROM ReportMessage  where m_userid = :m_userid AND m_peerid = :m_peerid")
    void deleteMessage(int m_userid, int m_peerid);

    @Delete
    void delete(ReportMessage user);


    /**
     * The type array expands into the IN list. Rows with a null m_userid also match, grouping
     * leaves one row per peer, and only the first three rows after sorting by timestamp are
     * returned.
     */
    @Query("SELECT * FROM ReportMessage where " +
            "(m_userid = :m_userid  OR m_userid IS NULL ) AND " +
            "m_messagetype in(:m_messagetype_array) AND " +
            "(m_content like '%' || :fuzzyQuery || '%') " +
            "group by m_peerid " +
            "order by m_timestamp desc " +
            "limit 3 offset 0")
    List<ReportMessage> queryMessageContentbyUser(String fuzzyQuery, int m_messagetype_array[], int m_userid, int offset, int limit);


    //匹配message内容，按m_userid分组
    @Query("SELECT * FROM ReportMessage where " +
            "m_messagetype in(:m_messagetype_array) AND " +
            "(m_content like '%' || :fuzzyQuery || '%') " +
            "group by m_userid" )
    List<ReportMessage> queryAllMessageContent(String fuzzyQuery, int m_messagetype_array[]);

    //匹配message内容，返回peer信息
    @Query("WITH " +
            "content AS " +
            "(SELECT m_userid,m_peerid,m_content,m_messagetype,m_messageobjectstate,m_messagestatus,m_timestamp FROM ReportMessage " +
            "WHERE m_messagetype IN(:m_messagetype_array) " +
            "AND m_messageobjectstate=1 AND m_messagestatus<4 " +
            "AND (m_content LIKE '%' || :fuzzyQuery || '%')), " +
            "grouptable AS (SELECT m_userid,m_peerid,group_concat(m_timestamp,'(*&delimiter!@)') message_timestamp,group_concat(m_messagetype,'(*&delimiter!@)') message_type,group_concat(m_content,'(*&delimiter!@)') message_content " +
            "FROM content GROUP BY m_userid,m_peerid), " +
            "timetable AS (SELECT m_userid,m_peer FROM recentsession WHERE m_groupflag=1 OR m_hidesignal=0 ), " +
            "peertable AS ( " +
            "SELECT m_name as peer_nickname,m_userid as peer_id,m_headImage as peer_headImage,0 as peer_groupflag FROM contact WHERE m_userid in (SELECT DISTINCT m_peerid FROM content) " +
            "UNION all  SELECT m_name as peer_nickname,m_groupid as peer_id,m_headImage as peer_headImage,1 as peer_groupflag FROM groupinfo WHERE m_groupid in (SELECT DISTINCT m_peerid FROM content WHERE m_peerid>50000 OR m_peerid<=0) " +
            ") " +
            "SELECT g.*,t.peer_id AS m_peer_id,t.peer_headImage,t.peer_groupflag,t.peer_nickname,ts.m_userid,ts.m_peer " +
            "FROM grouptable g LEFT JOIN peertable t ON   g.m_peerid = t.peer_id " +
            "INNER JOIN timetable ts ON g.m_peerid=ts.m_peer AND g.m_userid=ts.m_userid")
    List<SearchMessageResultBean> queryAllMessageContentAndPeerInfo(String fuzzyQuery, int m_messagetype_array[]);


}
