/** Stand-in for AndroidX SQLite's SupportSQLiteQuery (androidx.sqlite:sqlite): SQL text plus a way to bind its arguments. */
package androidx.sqlite.db;

public interface SupportSQLiteQuery {
    String getSql();

    void bindTo(SupportSQLiteProgram statement);

    int getArgCount();
}
