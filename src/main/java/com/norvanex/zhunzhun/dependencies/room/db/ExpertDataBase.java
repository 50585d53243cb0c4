/*
 * Opens the single Room database instance for the expert cache and hands out its DAO. The first
 * getInstance call builds the database on the application context under the class lock. When the
 * database file is first created, the callback runs each statement of CREATE_TABLES in order.
 */
package com.norvanex.zhunzhun.dependencies.room.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.norvanex.zhunzhun.dependencies.room.dao.ExpertListDao;

/**
 * The cached expert list ("expert_db", table ExpertListData of entity.ExpertListData; the
 * evaluation_label list is stored as text by EvaluationlabelConverter). One instance per process.
 */
public abstract class ExpertDataBase extends RoomDatabase {
    public static final String DB_NAME = "expert_db";

    /**
     * The index statement comes after the table statement because it references that table. IF NOT
     * EXISTS lets both run on a file that already has them without error.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `ExpertListData` (`expert_id` TEXT NOT NULL, `expert_avatar` TEXT, "
                    + "`expert_name` TEXT, `expert_des` TEXT, `evaluation_label` TEXT, `chat_price` INTEGER NOT NULL, "
                    + "`follow_status` INTEGER NOT NULL, `online_status` INTEGER NOT NULL, `follow_num` TEXT, "
                    + "`average_score` TEXT, `good_rate` TEXT, `voice_intro` TEXT, `voice_intro_time` INTEGER NOT NULL, "
                    + "`last_chat_time` INTEGER NOT NULL, PRIMARY KEY(`expert_id`))",
            "CREATE INDEX IF NOT EXISTS `index_ExpertListData_expert_id` ON `ExpertListData` (`expert_id`)"
    };

    private static volatile ExpertDataBase instance;

    public abstract ExpertListDao expertListDao();

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static ExpertDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (ExpertDataBase.class) {
                if (instance == null) {
                    // getApplicationContext keeps the process-wide instance from holding on to the
                    // caller's own context.
                    instance = Room.databaseBuilder(context.getApplicationContext(), ExpertDataBase.class, DB_NAME)
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // onCreate runs only when the database file is first created,
                                    // not on later opens.
                                    for (String sql : CREATE_TABLES) db.execSQL(sql);
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }
}
