package cn.thinkingdata.remoteconfig.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.thinkingdata.remoteconfig.core.AccountChangeInfo;
import cn.thinkingdata.remoteconfig.core.ChangeAccountTask;
import cn.thinkingdata.remoteconfig.task.TaskExecutor;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Gives each user of an app id a stable client user id. With an account id the id belongs to that
 * account; an anonymous user's id (same distinct id, no account) passes to the account at its first
 * login. Without an account id the id belongs to the distinct id. Lookups run on their own thread,
 * since callers on the SDK workers wait for the result.
 */
public final class ClientUserManager {

    private static volatile ClientUserManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "td.remote.config.user");
        thread.setDaemon(true);
        return thread;
    });

    private ClientUserManager(Context context) {
        this.context = context;
    }

    public static ClientUserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientUserManager.class) {
                if (instance == null) {
                    instance = new ClientUserManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public Future<String> getClientUserId(final String appId, final String accountId, final String distinctId) {
        return executor.submit(() -> resolve(appId, accountId, distinctId));
    }

    /**
     * Resolves the id for an account change; an AccountChangeInfo listener gets a ChangeAccountTask
     * with it on the remote config worker.
     */
    public void getClientUserId(final String appId, final String accountId, final String distinctId, final AccountChangeListener listener) {
        executor.execute(() -> {
            String id;
            try {
                id = resolve(appId, accountId, distinctId);
            } catch (Exception e) {
                return;
            }
            if (listener instanceof AccountChangeInfo) {
                TaskExecutor.getInstance().execute(new ChangeAccountTask((AccountChangeInfo) listener, id));
            }
        });
    }

    private String resolve(String appId, String accountId, String distinctId) {
        String app = appId == null ? "" : appId;
        String account = accountId == null ? "" : accountId;
        String distinct = distinctId == null ? "" : distinctId;
        SQLiteDatabase db = UserDatabaseHelper.getInstance(context).getWritableDatabase();
        long now = System.currentTimeMillis();
        String[] found = null;
        if (!TextUtils.isEmpty(account)) {
            found = query(db, "app_id=? AND account_id=?", new String[]{app, account});
            if (found == null && !TextUtils.isEmpty(distinct)) {
                // the anonymous user of this device logs in: the account keeps its id
                found = query(db, "app_id=? AND account_id='' AND distinct_id=?", new String[]{app, distinct});
            }
        } else {
            found = query(db, "app_id=? AND account_id='' AND distinct_id=?", new String[]{app, distinct});
        }
        ContentValues values = new ContentValues();
        values.put("account_id", account);
        values.put("distinct_id", distinct);
        values.put("update_time", now);
        if (found != null) {
            db.update("t_users", values, "id=?", new String[]{found[0]});
            return found[1];
        }
        String clientUserId = UUID.randomUUID().toString();
        values.put("app_id", app);
        values.put("client_user_id", clientUserId);
        db.insert("t_users", null, values);
        return clientUserId;
    }

    /** [row id, client user id] of the most recently used matching row, or null. */
    private static String[] query(SQLiteDatabase db, String where, String[] args) {
        Cursor cursor = db.query("t_users", new String[]{"id", "client_user_id"}, where, args, null, null, "update_time DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return new String[]{String.valueOf(cursor.getLong(0)), cursor.getString(1)};
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
