/**
 * Stand-in for AndroidX SQLite-framework's FrameworkSQLiteOpenHelperFactory
 * (androidx.sqlite:sqlite-framework): SupportSQLite* on the platform's android.database.sqlite
 * classes.
 */
package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new Helper(configuration.context, configuration.name, configuration.callback);
    }

    private static final class Helper implements SupportSQLiteOpenHelper {
        private final OpenHelper mDelegate;

        Helper(Context context, String name, Callback callback) {
            mDelegate = new OpenHelper(context, name, callback);
        }

        @Override
        public String getDatabaseName() {
            return mDelegate.getDatabaseName();
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            return mDelegate.wrap(mDelegate.getWritableDatabase());
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            return mDelegate.wrap(mDelegate.getReadableDatabase());
        }

        @Override
        public void close() {
            mDelegate.close();
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        private final SupportSQLiteOpenHelper.Callback mCallback;
        private Database mWrapped;

        OpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
            // The library passes a DatabaseErrorHandler here that hands corruption to the
            // callback, but this stub passes none, so the platform's default error handler
            // applies.
            super(context, name, null, callback.version);
            mCallback = callback;
        }

        synchronized Database wrap(SQLiteDatabase db) {
            if (mWrapped == null || mWrapped.mDelegate != db) {
                mWrapped = new Database(db);
            }
            return mWrapped;
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            mCallback.onConfigure(wrap(db));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            mCallback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mCallback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mCallback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            mCallback.onOpen(wrap(db));
        }
    }

    static final class Database implements SupportSQLiteDatabase {
        private static final String[] EMPTY_STRING_ARRAY = new String[0];
        final SQLiteDatabase mDelegate;

        Database(SQLiteDatabase delegate) {
            mDelegate = delegate;
        }

        @Override
        public SupportSQLiteStatement compileStatement(String sql) {
            return new Statement(mDelegate.compileStatement(sql));
        }

        @Override
        public void beginTransaction() {
            mDelegate.beginTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            mDelegate.setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            mDelegate.endTransaction();
        }

        @Override
        public boolean inTransaction() {
            return mDelegate.inTransaction();
        }

        @Override
        public Cursor query(String query) {
            return query(new SimpleSQLiteQuery(query));
        }

        @Override
        public Cursor query(String query, Object[] bindArgs) {
            return query(new SimpleSQLiteQuery(query, bindArgs));
        }

        @Override
        public Cursor query(final SupportSQLiteQuery supportQuery) {
            return query(supportQuery, null);
        }

        @Override
        public Cursor query(final SupportSQLiteQuery supportQuery, CancellationSignal cancellationSignal) {
            return mDelegate.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
                        SQLiteQuery query) {
                    supportQuery.bindTo(new Program(query));
                    return new SQLiteCursor(masterQuery, editTable, query);
                }
            }, supportQuery.getSql(), EMPTY_STRING_ARRAY, null, cancellationSignal);
        }

        @Override
        public void execSQL(String sql) {
            mDelegate.execSQL(sql);
        }

        @Override
        public void execSQL(String sql, Object[] bindArgs) {
            mDelegate.execSQL(sql, bindArgs);
        }

        @Override
        public boolean isOpen() {
            return mDelegate.isOpen();
        }

        @Override
        public int getVersion() {
            return mDelegate.getVersion();
        }

        @Override
        public String getPath() {
            return mDelegate.getPath();
        }

        @Override
        public void close() {
            mDelegate.close();
        }
    }

    static class Program implements SupportSQLiteProgram {
        private final SQLiteProgram mDelegate;

        Program(SQLiteProgram delegate) {
            mDelegate = delegate;
        }

        @Override
        public void bindNull(int index) {
            mDelegate.bindNull(index);
        }

        @Override
        public void bindLong(int index, long value) {
            mDelegate.bindLong(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            mDelegate.bindDouble(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            mDelegate.bindString(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            mDelegate.bindBlob(index, value);
        }

        @Override
        public void clearBindings() {
            mDelegate.clearBindings();
        }

        @Override
        public void close() {
            mDelegate.close();
        }
    }

    static final class Statement extends Program implements SupportSQLiteStatement {
        private final SQLiteStatement mStatement;

        Statement(SQLiteStatement delegate) {
            super(delegate);
            mStatement = delegate;
        }

        @Override
        public void execute() {
            mStatement.execute();
        }

        @Override
        public int executeUpdateDelete() {
            return mStatement.executeUpdateDelete();
        }

        @Override
        public long executeInsert() {
            return mStatement.executeInsert();
        }

        @Override
        public long simpleQueryForLong() {
            return mStatement.simpleQueryForLong();
        }

        @Override
        public String simpleQueryForString() {
            return mStatement.simpleQueryForString();
        }
    }
}
