package cn.thinkingdata.remoteconfig.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The client user table t_users: one row per app id and account (or, without an account, per
 * distinct id), holding the client user id given to it. update_time is the last use in ms;
 * RemoteConfigCore trims the oldest rows.
 */
public final class UserDatabaseHelper extends SQLiteOpenHelper {

    private static volatile UserDatabaseHelper instance;

    private UserDatabaseHelper(Context context) {
        super(context, "td_remote_config_user.db", null, 1);
    }

    public static UserDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDatabaseHelper.class) {
                if (instance == null) {
                    instance = new UserDatabaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_users (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT NOT NULL, account_id TEXT NOT NULL, distinct_id TEXT NOT NULL, client_user_id TEXT NOT NULL, update_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
