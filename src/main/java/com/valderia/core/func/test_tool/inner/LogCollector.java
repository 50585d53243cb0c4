/*
 * Runs inside a service to gather log lines, encrypt them and upload them. init prepares a
 * single-thread executor, a buffer, the pending set and a per-session file name, and puts the
 * service in the foreground with a notification whose stop button sends a broadcast. addLog queues
 * lines. writeToFile takes a snapshot of the queue on the calling thread; the executor then
 * encrypts it, appends it to a file in a Downloads subfolder, uploads that file to OSS, deletes
 * the local copy and reports through WriteCallback. init must run before addLog, writeToFile or
 * release, which use the fields it creates.
 */
package com.valderia.core.func.test_tool.inner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.valderia.core.R;
import com.valderia.core.config.SDKConfigManager;
import com.valderia.core.func.test_tool.component.LogMonitorService;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.encrypt.AESencryptUtil;
import com.valderia.core.utils.io.FileUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.app.NotificationCompat;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class LogCollector {

    /**
     * Second resolution in the file name, so two init calls in the same second on one device
     * produce the same name.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    /**
     * Matches the RELATIVE_PATH given to MediaStore on API 29 and above, and is the path the
     * upload reads from on every version.
     */
    private final String logDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "arerepus";
    /**
     * The notification's stop button broadcasts this action, with EXTRA_TYPE set to STOP_ACTION to
     * mark the request type.
     */
    public static final String ACTION_FINISH_RECEIVER = "com.zbm.test_tool.action_finish_receiver";
    public static final String STOP_ACTION = "test_tool_stop";
    public static final String GRANT_ACTION = "test_tool_grant";
    public static final String EXTRA_TYPE = "type";
    /**
     * Set on the first write at API 29 and above, then reused so later writes append to the same
     * MediaStore entry. Volatile because the executor thread sets it and init resets it.
     */
    private volatile Uri fileUri;
    private String fileName;
    private Set<String> pendingLogs;
    /**
     * A single thread, so writes run one at a time in submission order and never interleave on the
     * file.
     */
    private ExecutorService executor;
    private StringBuilder buffer;

    private LogCollector() {
    }

    public void release() {
        // shutdown lets already submitted writes finish but rejects new ones. With the fields
        // nulled, addLog and writeToFile fail until init runs again.
        executor.shutdown();
        buffer = null;
        pendingLogs.clear();
        pendingLogs = null;
    }

    public static class LogCollectorHolder {
        public static LogCollector INSTANCE = new LogCollector();

        private LogCollectorHolder() {
        }
    }

    public static LogCollector getInstance() {
        return LogCollectorHolder.INSTANCE;
    }

    private String encrypt(String key) {
        try {
            AESencryptUtil instance = AESencryptUtil.getDefaultInstance();
            // Encrypts the whole text into a hex string; any exception yields null, which
            // writeToFile reports as an error.
            return instance.encryptForHexString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public void init(Service context) {
        executor = Executors.newFixedThreadPool(1);
        buffer = new StringBuilder();
        pendingLogs = new CopyOnWriteArraySet<>();
        fileUri = null;
        // The name is "ext_", the device puid, an underscore and the yyyyMMdd_HHmmss stamp, with
        // no extension; ".txt" is added where the file path is built.
        fileName = "ext_" + Puid.getPuid(context) + "_" + dateFormat.format(new Date());
        showForegroundNotification(context);
    }

    private void showForegroundNotification(Service context) {
        String id = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 id stays empty, and NotificationCompat ignores the channel there.
            id = createNotificationChannel2(context, "log_am", "log_help_tool");
        }
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.mobile_test_tool_panel);
        Intent receiver = new Intent(ACTION_FINISH_RECEIVER);
        receiver.putExtra(EXTRA_TYPE, STOP_ACTION);
        int flag;
        // API 31 and above require an explicit mutability flag, so IMMUTABLE is used; older
        // versions use UPDATE_CURRENT so an existing matching PendingIntent gets the new extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // The analytics tracking hooks receive the same arguments as getBroadcast, one before it
        // and one after it together with the result.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, receiver, flag);
        PendingIntent pendingStop = PendingIntent.getBroadcast(context, 0, receiver, flag);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingStop, context, 0, receiver, flag);
        view.setOnClickPendingIntent(R.id.btn_stop, pendingStop);
        // Ongoing with priority -2 (the minimum) keeps the notification persistent and quiet; the
        // custom view supplies the stop button.
        NotificationCompat.Builder ncb = new NotificationCompat.Builder(context, id)
                .setOngoing(true).setContentTitle(context.getResources().getString(R.string.mobile_log_handle_notification_title))
                .setSmallIcon(R.drawable.bg_handle_panel)
                .setPriority(-2)
                .setContent(view)
                .setCategory("service");
        Notification build = ncb.build();
        // startForeground rejects id 0, so the fixed id 1 is used.
        context.startForeground(1, build);
    }

    public void addLog(String message) {
        // The set keeps insertion order but drops an exact duplicate of a line still waiting.
        pendingLogs.add(message);
    }

    public void writeToFile(final Context context, @NonNull WriteCallback callback) {
        // The buffer is reused, so it is emptied first. The snapshot is taken here, before the
        // task is queued, so the executor works on a fixed string even if more lines arrive.
        buffer.delete(0, buffer.length());
        for (String s : pendingLogs) {
            buffer.append(s);
        }
        pendingLogs.clear();
        final String snapshot = buffer.toString();


        //写入文件
        executor.execute(new Runnable() {
            @Override
            public void run() {

                new StringBuilder().append(LogMonitorService.class.getName()).append("---start write to file");
                final String info = snapshot;
                // Each call encrypts only its own snapshot, so a file that receives several
                // appended writes holds several hex ciphertexts back to back with no separator.
                String fileInfo = encrypt(info);
                if (fileInfo == null) {
                    callback.onError(new RuntimeException("create text fail"));
                    // onFinish is called here because the return skips the shared onFinish at the
                    // end.
                    callback.onFinish();
                    return;
                }

                // API 29 and above write through MediaStore into Downloads; older versions write
                // to the file path directly, which needs the storage permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //保存到公用下载
                    OutputStream os = null;
                    ContentResolver resolver = context.getApplicationContext().getContentResolver();
                    if (fileUri == null) {
                        // The entry is inserted once per session, with a display name without
                        // extension and MIME type text/plain.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "arerepus");
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                        fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    }
                    try {
                        // "wa" opens the entry for write-append, so each call adds to the same
                        // entry.
                        os = resolver.openOutputStream(fileUri, "wa");
                        os.write(fileInfo.getBytes(StandardCharsets.UTF_8));
                        //上传oss
                        File file = new File(logDirectory + File.separator + fileName + ".txt");
                        // The upload reads the file through its plain path under logDirectory,
                        // with ".txt" appended to the name.
                        uploadToOss(context, file.getAbsolutePath(), fileName + ".txt");
                        boolean delete = file.delete();
                        // Deletion only follows a successful upload; if the upload throws, these
                        // steps are skipped and the catch calls onError.
                        FileUtils.deleteFile(logDirectory);
                        new StringBuilder().append("delete file:").append(delete);
                        callback.onSuccess();
                    } catch (Exception e) {
                        callback.onError(e);
                    } finally {
                        if (os != null) {
                            try {
                                os.flush();
                                os.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    //保存到sd卡公用下载目录下
                    BufferedWriter bufferedWriter = null;
                    File file;
                    try {
                        file = new File(logDirectory + File.separator + fileName + ".txt");
                        file.getParentFile().mkdirs();
                        // mkdirs creates the Downloads subfolder if it is missing, and the
                        // FileWriter opens in append mode.
                        FileWriter fileWriter = new FileWriter(file.getAbsolutePath(), true);
                        bufferedWriter = new BufferedWriter(fileWriter);
                        bufferedWriter.write(fileInfo);
                        // 上传前先把缓冲内容写入文件
                        bufferedWriter.flush();
                        file = new File(file.getAbsolutePath());
                        //上传oss
                        uploadToOss(context, file.getAbsolutePath(), fileName + ".txt");
                        // After deletion, the next write starts a new file with the same name. If
                        // the upload threw, the file stays and the next write appends to it.
                        boolean delete = file.delete();
                        FileUtils.deleteFile(logDirectory);
                        new StringBuilder().append("delete file:").append(delete);
                        callback.onSuccess();
                    } catch (Exception e) {
                        callback.onError(e);
                    } finally {
                        if (bufferedWriter != null) {
                            try {
                                bufferedWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs after either branch, following its onSuccess or onError.
                callback.onFinish();
            }
        });

    }

    @RequiresApi(26)
    private String createNotificationChannel2(Context context, String channelId, String channelName) {
        // Creating a channel whose id already exists does not reset its importance, so repeated
        // init calls are harmless. channelId is returned in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan;
            // IMPORTANCE_LOW keeps this channel silent while still allowing the foreground
            // notification it requires.
            chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW); //设置通知重要
            chan.setLightColor(Color.RED); //设置指示灯颜色
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); //设置是否应在锁定屏幕上显示此频道的通知
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(chan);
        }
        return channelId;
    }

    /**
     * On the paths handled by writeToFile, onSuccess or onError comes first and onFinish follows,
     * all on the executor thread.
     */
    public interface WriteCallback {
        void onSuccess();

        void onError(Exception e);

        void onFinish();
    }

    //上传oss
    private void uploadToOss(Context mContext, String path, String fileName) {
        String region;
        String mBucket;
        String mStsSeverUrl;
        // GOOGLE_PLAY selects the Hong Kong region, bucket and token server. Any other value,
        // including null, selects the Hangzhou set, because equals is called on the literal.
        if ("GOOGLE_PLAY".equals(SDKConfigManager.getInstance().getFinalDistributor(mContext))) {
            region = "hongkong";
            mBucket = "log-client-hk";
            mStsSeverUrl = "https://token-service-hk.example";
        } else {
            //配置STS服务器 杭州
            region = "hangzhou";
            mBucket = "log-client-hz";
            mStsSeverUrl = "https://token-service-hz.example";
        }
        String endpoint = "https://oss-cn-" + region + ".aliyuncs.com";
        // The region name is inserted into the OSS endpoint host. The object key is
        // "sdk/player_logs/", the app_name string, a slash and the file name, for example ending
        // in "/ext_<puid>_<stamp>.txt".
        String objectKey = "sdk/player_logs/" + mContext.getResources().getString(R.string.app_name) + "/" + fileName;
        // OSSAuthCredentialsProvider gets temporary STS credentials from the token server URL; a
        // new client is built for each upload.
        OSS oss = new OSSClient(mContext.getApplicationContext(), endpoint, new OSSAuthCredentialsProvider(mStsSeverUrl));
        try {
            //上传文件
            PutObjectRequest putObjectRequest = new PutObjectRequest(mBucket, objectKey, path);
            // putObject is the blocking upload call, which is acceptable here because this runs on
            // the executor thread.
            oss.putObject(putObjectRequest);
        } catch (ClientException e) {
            // 本地异常如网络异常等。
            new StringBuilder().append("Upload client error:").append(e.getMessage());
            // Client and service errors are both rethrown unchecked, so the caller's catch in
            // writeToFile reports them through onError and skips the delete.
            throw new RuntimeException(e);
        } catch (ServiceException e) {
            // 服务异常。
            new StringBuilder().append("Upload service error:").append(e);
            throw new RuntimeException(e);
        }
    }
}
