/*
 * Opens the single Room database instance for IM messages and exposes its DAO. getInstance builds
 * it once, under the class lock, on the application context. When the database file is first
 * created, the callback runs the table statement and then the index statement.
 */
package com.norvanex.zhunzhun.dependencies.room.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.norvanex.zhunzhun.dependencies.room.dao.MessageDao;

/**
 * The IM message store ("message_db", table ReportMessage of im.model.ReportMessage). One instance
 * per process; the tables are created as Room would create them for the @Entity.
 */
public abstract class MessageDataBase extends RoomDatabase {
    public static final String DB_NAME = "message_db";

    /**
     * message_id is the primary key, so no two rows can share a message_id, and columns declared
     * INTEGER NOT NULL reject nulls. The second statement adds an index on s_id.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `ReportMessage` (`user_id` INTEGER NOT NULL, `message_id` INTEGER NOT NULL, "
                    + "`message_content` TEXT, `extra_message_content` TEXT, `message_type` INTEGER NOT NULL, "
                    + "`send_type` INTEGER NOT NULL, `is_asc` INTEGER NOT NULL, `s_id` TEXT, `b_id` TEXT, "
                    + "`created_time` INTEGER NOT NULL, `voice_duration` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, "
                    + "`msg_send_type` INTEGER NOT NULL, `system_msg_title` TEXT, `s_nickname` TEXT, `b_nickname` TEXT, "
                    + "`s_avatar` TEXT, `b_avatar` TEXT, `is_count` INTEGER NOT NULL, `is_filter` INTEGER NOT NULL, "
                    + "`message_position` INTEGER NOT NULL, `is_cancel` INTEGER NOT NULL, `cancel_status` INTEGER NOT NULL, "
                    + "`msg_read_status` INTEGER NOT NULL, `peer_avatar` TEXT, `peer_remark` TEXT, `peer_name` TEXT, "
                    + "`review_status` INTEGER NOT NULL, PRIMARY KEY(`message_id`))",
            "CREATE INDEX IF NOT EXISTS `index_ReportMessage_s_id` ON `ReportMessage` (`s_id`)"
    };

    /**
     * volatile so that a thread skipping the lock still sees a fully built database, not a partly
     * set reference.
     */
    private static volatile MessageDataBase instance;

    public abstract MessageDao messageDao();

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static MessageDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MessageDataBase.class, DB_NAME)
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // Each statement has IF NOT EXISTS, so running it against a
                                    // table or index that already exists does nothing.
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
