/** Stand-in for AndroidX SQLite's SupportSQLiteDatabase (androidx.sqlite:sqlite): a database handle with statements, queries and transactions. */
package androidx.sqlite.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

/**
 * Declares only part of AndroidX's interface: insert, update, delete and its other members are
 * absent here.
 */
public interface SupportSQLiteDatabase extends Closeable {
    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    Cursor query(String query);

    Cursor query(String query, Object[] bindArgs);

    Cursor query(SupportSQLiteQuery query);

    Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    boolean isOpen();

    int getVersion();

    String getPath();
}
