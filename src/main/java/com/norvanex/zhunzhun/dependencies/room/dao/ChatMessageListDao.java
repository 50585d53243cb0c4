/*
 * Room DAO for the ChatMessage table: batch inserts that overwrite a row whose key clashes, a full
 * read, a substring search and a lookup by peer id. ChatMessageListDao_Impl implements each of
 * these against the RoomDatabase.
 */
package com.norvanex.zhunzhun.dependencies.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvanex.zhunzhun.dependencies.room.entity.ChatMessageBean;

import java.util.List;

@Dao
public interface ChatMessageListDao {
    String TAG = "ChatMessageListDao";

    @Insert(onConflict = OnConflictStrategy.REPLACE) //如果id相同,直接覆盖数据
    void insertInfo(ChatMessageBean... infoModels);

    @Insert(onConflict = OnConflictStrategy.REPLACE) //如果id相同,直接覆盖数据
    void insertInfoList(List<ChatMessageBean> dataList);

    @Query("SELECT * FROM ChatMessage")
    List<ChatMessageBean> getAllChatList();

    /**
     * Matches searchStr anywhere inside peer_name or user_name, or exactly against peer_id; any %
     * or _ typed into searchStr acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM ChatMessage WHERE peer_name LIKE '%' || :searchStr || '%' " +
            "OR peer_id = :searchStr OR user_name LIKE '%' || :searchStr || '%'")
    List<ChatMessageBean> queryAllByName(String searchStr);

    /**
     * With a single value, IN is just an equality test on peer_id.
     */
    @Query("SELECT * FROM ChatMessage WHERE peer_id IN (:peer_id)")
    List<ChatMessageBean> queryUserById(int peer_id);
}
