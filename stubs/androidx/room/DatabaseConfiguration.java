/** Stand-in for AndroidX Room's DatabaseConfiguration (androidx.room:room-runtime): what a RoomDatabase is opened with. */
package androidx.room;

import android.content.Context;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Carries far fewer settings than Room's class: no migrations, journal mode or query executor.
 */
public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final boolean allowMainThreadQueries;
    public final boolean requireMigration;
    public final List<RoomDatabase.Callback> callbacks;

    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
            List<RoomDatabase.Callback> callbacks, boolean allowMainThreadQueries, boolean requireMigration) {
        this.callbacks = callbacks;
        this.context = context;
        this.name = name;
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.requireMigration = requireMigration;
    }
}
