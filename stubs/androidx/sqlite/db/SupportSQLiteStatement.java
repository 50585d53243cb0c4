/** Stand-in for AndroidX SQLite's SupportSQLiteStatement (androidx.sqlite:sqlite): a compiled statement that can be executed repeatedly. */
package androidx.sqlite.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    void execute();

    int executeUpdateDelete();

    long executeInsert();

    long simpleQueryForLong();

    String simpleQueryForString();
}
