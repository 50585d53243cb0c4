/**
 * Stand-in for AndroidX Room's RoomDatabase (androidx.room:room-runtime): the base of an app
 * database. A concrete subclass (Room's generated "<Name>_Impl", here written by the app) returns
 * its DAOs. The database file is opened through a SupportSQLiteOpenHelper: by default one on the
 * platform's SQLite whose creation and opening run the builder's Callbacks (with no annotation
 * processor, the app's callback onCreate makes the tables); an _Impl may instead override
 * createOpenHelper as Room's generated code does. Statements, queries and transactions go to the
 * writable database; like Room's default, they are refused on the main thread.
 */
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomDatabase {

    private SupportSQLiteOpenHelper mOpenHelper;
    private boolean mAllowMainThreadQueries;

    public RoomDatabase() {
    }

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mAllowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    /** The schema version the default open helper uses (Room reads it from @Database, which is not kept at run time). */
    protected int getSchemaVersion() {
        return 1;
    }

    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final List<Callback> callbacks = config.callbacks;
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(getSchemaVersion()) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (callbacks != null) {
                    for (Callback c : callbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.requireMigration) {
                    throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                            + " was required but not found.");
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                if (callbacks != null) {
                    for (Callback c : callbacks) {
                        c.onOpen(db);
                    }
                }
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    public boolean isOpen() {
        return mOpenHelper != null && mOpenHelper.getWritableDatabase().isOpen();
    }

    public void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
        }
    }

    public void assertNotMainThread() {
        if (mAllowMainThreadQueries) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                    + " it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Room refuses blocking DAO calls inside a coroutine (suspending) transaction; this stand-in
     * has no suspending transactions, so there is never one to refuse.
     */
    public void assertNotSuspendingTransaction() {
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        assertNotSuspendingTransaction();
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public Cursor query(SupportSQLiteQuery query) {
        return query(query, null);
    }

    public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) {
        assertNotMainThread();
        assertNotSuspendingTransaction();
        return mOpenHelper.getWritableDatabase().query(query, signal);
    }

    public void beginTransaction() {
        assertNotMainThread();
        SupportSQLiteDatabase database = mOpenHelper.getWritableDatabase();
        database.beginTransaction();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return mOpenHelper.getWritableDatabase().inTransaction();
    }

    /** Told when the database file is created and each time it is opened. */
    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    /** Builds a database: finds the "<Name>_Impl" subclass of the given class and opens it. */
    public static class Builder<T extends RoomDatabase> {
        private final Class<T> mDatabaseClass;
        private final String mName;
        private final Context mContext;
        private final boolean mAllowMainThreadQueries = false;
        private final boolean mRequireMigration = true;
        private final ArrayList<Callback> mCallbacks = new ArrayList<>();

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mDatabaseClass = klass;
            mName = name;
        }

        public Builder<T> addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        public T build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            if (mDatabaseClass == null) {
                throw new IllegalArgumentException("Must provide an abstract class that extends RoomDatabase");
            }
            DatabaseConfiguration configuration = new DatabaseConfiguration(mContext, mName,
                    new FrameworkSQLiteOpenHelperFactory(), new ArrayList<>(mCallbacks), mAllowMainThreadQueries, mRequireMigration);
            T db = Room.getGeneratedImplementation(mDatabaseClass, "_Impl");
            db.init(configuration);
            return db;
        }
    }
}
