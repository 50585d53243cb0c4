/*
 * Declares the Room queries over the ExpertListData table, in the same shape as the chat list DAO:
 * replace-on-conflict inserts, a full read, a search where searchStr must occur in peer_name or
 * user_name or equal peer_id, and a lookup by peer id.
 */
package com.norvanex.zhunzhun.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvanex.zhunzhun.room.entity.ExpertListData;

import java.util.List;

@Dao
public interface ExpertListDao {
    String TAG = "ExpertListDao";
    /** 插入符合条件 数据*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfo(ExpertListData... expertList);

    /**
     * List form of insertInfo, with the same rule of replacing a conflicting row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInfoList(List<ExpertListData> expertList);
    /** 查询所有数据*/
    @Query("select * from ExpertListData")
    List<ExpertListData> getAllExpertList();
    /** 根据name查询*/
    @Query("select * from ExpertListData where peer_name like '%' || :searchStr || '%' or peer_id = :searchStr or user_name like '%' || :searchStr || '%'")
    List<ExpertListData> queryAllByName(String searchStr);
    /** 根据id查询专家*/
    @Query("select * from ExpertListData where peer_id in (:peer_id)")
    List<ExpertListData> queryUserById(int peer_id);
}
