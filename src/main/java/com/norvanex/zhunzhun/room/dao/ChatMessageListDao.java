/*
 * Declares the Room queries over the ChatMessage table: inserts that replace a conflicting row, a
 * full read, a search where searchStr must occur in peer_name or user_name or equal peer_id, and a
 * lookup by peer id.
 */
package com.norvanex.zhunzhun.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvanex.zhunzhun.room.entity.ChatMessageBean;

import java.util.List;

@Dao
public interface ChatMessageListDao {
    String TAG = "ChatMessageListDao";
    /** 插入符合条件 数据*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfo(ChatMessageBean...chatMessageBeans);

    /**
     * Same replace-on-conflict insert as insertInfo, taking a List instead of varargs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfoList(List<ChatMessageBean> chatMessageBeans);
    /** 查询所有数据*/
    @Query("select * from ChatMessage")
    List<ChatMessageBean> getAllChatList();
    /** 根据name查询*/
    @Query("select * from ChatMessage where peer_name like '%' || :searchStr || '%' or peer_id = :searchStr or user_name like '%' || :searchStr || '%'")
    List<ChatMessageBean> queryAllByName(String searchStr);
    /** 根据id查询用户*/
    @Query("select * from ChatMessage where peer_id in (:peer_id)")
    List<ChatMessageBean> queryUserById(int peer_id);
}
