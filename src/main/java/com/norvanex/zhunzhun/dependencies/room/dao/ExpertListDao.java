/*
 * Room DAO for the ExpertListData table: batch inserts that overwrite a row whose key clashes, a
 * full read, a substring search on expert_name and a lookup by expert_id.
 */
package com.norvanex.zhunzhun.dependencies.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvanex.zhunzhun.dependencies.room.entity.ExpertListData;

import java.util.List;

@Dao
public interface ExpertListDao {
    String TAG = "ExpertListDao";

    @Insert(onConflict = OnConflictStrategy.REPLACE) //如果id相同,直接覆盖数据
    void insertInfo(ExpertListData... infoModels);

    @Insert(onConflict = OnConflictStrategy.REPLACE) //如果id相同,直接覆盖数据
    void insertInfoList(List<ExpertListData> dataList);

    @Query("SELECT * FROM ExpertListData")
    List<ExpertListData> getAllExpertList();

    /**
     * Matches searchStr anywhere inside expert_name, e.g. "li" matches "alice"; a null searchStr
     * makes the pattern NULL, so no row matches.
     */
    @Query("SELECT * FROM ExpertListData WHERE expert_name LIKE '%' || :searchStr || '%' " )
    List<ExpertListData> queryAllByName(String searchStr);

    /**
     * With a single int, IN acts as an equality test on expert_id.
     */
    @Query("SELECT * FROM ExpertListData WHERE expert_id IN (:expert_id)")
    List<ExpertListData> queryUserById(int expert_id);
}
