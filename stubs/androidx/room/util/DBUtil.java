/** Stand-in for AndroidX Room's DBUtil (androidx.room:room-runtime): runs a DAO query on its database. */
package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

public class DBUtil {
    private DBUtil() {
    }

    /**
     * Runs the query. Room may copy a large windowed cursor into memory when maybeCopy is set
     * (for queries inside transactions); every caller here passes false.
     */
    public static Cursor query(RoomDatabase db, SupportSQLiteQuery sqLiteQuery, boolean maybeCopy,
            CancellationSignal signal) {
        return db.query(sqLiteQuery, signal);
    }
}
