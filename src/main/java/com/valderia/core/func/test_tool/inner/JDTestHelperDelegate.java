/*
 * Drives debug log collection inside the app process. startCollecting raises log verbosity and
 * registers lifecycle callbacks; each resumed activity, when notifications are enabled, starts and
 * binds LogMonitorService and installs a crash handler. Lines from writeLog go to the bound
 * service over the ILogContentInterface binder, or wait in pendingLogs until the connection
 * supplies logService. Stopping comes either from the service's callback or from
 * stopCollectingLog, which lowers verbosity, gets storage permission on older Android versions and
 * then asks the service to finish. State is shared through one singleton instance plus static
 * fields for the activity list and the current activity.
 */
package com.valderia.core.func.test_tool.inner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.valderia.aidl.ILogContentCallback;
import com.valderia.aidl.ILogContentInterface;
import com.valderia.core.R;
import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.permission.PermissionFactory;
import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.func.test_tool.JDTestHelper;
import com.valderia.core.func.test_tool.component.LogMonitorService;
import com.valderia.core.func.test_tool.panel.PanelFactory;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.NotificationUtils;
import com.valderia.core.utils.ui.ToastUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.core.app.NotificationManagerCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Only created through DelegateHolder; the private constructor leaves getInstance as the single
 * entry point.
 */
public class JDTestHelperDelegate {

    /**
     * Class names of activities created after startCollecting registered its callbacks and not yet
     * destroyed. There is one entry per live instance, so two open instances of the same activity
     * give two entries.
     */
    private static final List<String> activityNames = new ArrayList<>();
    /**
     * Last resumed activity, cleared only when activityNames becomes empty; stopCollectingLog and
     * setState use it as the context for the permission request.
     */
    private static Activity currentActivity;
    /**
     * Built from the same expression as LogCollector's logDirectory, so both classes point at the
     * same Downloads subfolder.
     */
    private final String logDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "arerepus";
    /**
     * The process default handler captured before crashHandler replaced it; it may be null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Volatile because the crash handler reads it on whichever thread crashed, while binder
     * callbacks write it.
     */
    private volatile boolean isBound;
    private volatile ILogContentInterface logService;
    private volatile boolean firstLaunch = true;
    /**
     * Starts at -2; setState reacts only when the value held before an update is 0.
     */
    private volatile int state = -2;
    /**
     * While collecting, this is the default handler. It first drains queued lines, then sends a
     * begin marker and the full stack trace, so the crash text lands after everything logged
     * before it.
     */
    private final Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
            LogUtil.e("test_tool", "uncaughtException:" + e);
            // Polls once a second while the service is bound but logService is not yet set.
            flushPendingLogs();

            try {
                // If the service never connected, logService is null here; the catch below absorbs
                // that, so the chained handler still runs.
                logService.sendLogContent("\n------begin of crash------\n");
                logService.sendLogContent(stackTraceToString(e));
                // Below API 29 the ending is left to the service's checkPermissionWithCrash; at
                // API 29 and above finishCollectLog is called directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    logService.checkPermissionWithCrash();
                } else {
                    finishCollectLog(ApplicationContextHolder.get());
                }
            } catch (Exception error) {
                LogUtil.e("test_tool", "uncaughtException error:" + error);
            }

            // Chaining last keeps the previous handler's behaviour, such as the platform ending
            // the process, after the crash text has been sent.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    };
    /**
     * True until the first resume with notifications disabled opens the system settings; later
     * such resumes only show a toast.
     */
    private boolean canPromptNotification = true;
    /**
     * logService is assigned only here (closeService clears it); until then writeLog and the crash
     * handler depend on pendingLogs.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
            logService = ILogContentInterface.Stub.asInterface(service);
            try {
                // Routes the service's events back: a stop request runs stopCollectingLog and
                // shows a loading panel, failure or success clears the panel, and finish unbinds
                // and stops the service.
                logService.registerCallback(new ILogContentCallback.Stub() {

                    @Override
                    public void onStopCollectLog() {
                        stopCollectingLog();
                        PanelFactory.createLoadingFloatingPanel();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        PanelFactory.clearPanel();
                    }

                    @Override
                    public void onFinish() {
                        closeService();
                    }

                    @Override
                    public void onSuccess() {
                        PanelFactory.clearPanel();
                    }
                });
            } catch (RemoteException e) {
                // If registration fails, logService is still assigned and writes keep working, but
                // none of the callbacks above is registered.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only isBound is cleared; logService keeps its proxy until closeService, so a later
            // send can fail with a RemoteException that writeLog turns into a toast.
            isBound = false;
        }
    };
    //初始未收集日志时添加
    private final Set<String> pendingLogs = new CopyOnWriteArraySet<>();

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS", Locale.getDefault());

    /**
     * release close service
     */
    private void closeService() {
        // Unbinding only happens while bound, but stopService runs either way, so the service is
        // also stopped after a disconnect. Clearing logService sends later writeLog lines back
        // into pendingLogs.
        try {
            new StringBuilder().append("release---close service---isBound:").append(isBound);
            if (isBound) {
                ApplicationContextHolder.get().unbindService(serviceConnection);
                isBound = false;
                logService = null;
            }
            ApplicationContextHolder.get().stopService(new Intent(ApplicationContextHolder.get(), LogMonitorService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void installCrashHandler() {
        // bindLogService calls this on every resume. Without the identity check, defaultHandler
        // would become crashHandler itself and a crash would call it recursively.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 已安装时不再把自身记为上一个处理器
        if (current == crashHandler) {
            return;
        }
        defaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * 停止收集日志
     */
    public void stopCollectingLog() {
        try {
            // Level 2 with file output off undoes the verbose setup of startCollecting. The
            // reflective call switches off debug logging of a class looked up by name, and any
            // failure, including that class being absent, is only printed.
            LogUtil.setLevel(2);
            LogUtil.setLogInFile(false);
            Class.forName("com.superera.SuperEraSDK")
                    .getMethod("showDebugLog", boolean.class)
                    .invoke(null, false);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("stopCollectLogNow---error:").append(e);
        }
        //sdk android版本小于30,申请sd卡读写权限
        Context context = getCurrentActivity();
        // With no resumed activity there is no context for a permission dialog, so the service is
        // asked to finish at once.
        if (context == null) {
            finishCollectLog(ApplicationContextHolder.get());
            return;
        }
        ensureStoragePermission(context);
    }

    private JDTestHelperDelegate() {

    }

    /**
     * bind remote service on collecting log
     */
    private void bindLogService(Context context) {
        Intent intent = new Intent(context, LogMonitorService.class);
        // From API 26 a service started here must be started as foreground, and it then has to
        // call startForeground promptly. The bind that follows delivers the binder to
        // serviceConnection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Installed once binding has begun, so crashes from here on are captured.
        installCrashHandler();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public void startCollecting(final Context context) {
        // Level 0 with file output on gives the most verbose capture; stopCollectingLog reverses
        // both.
        LogUtil.setLevel(0);
        LogUtil.setLogInFile(true);
        try {
            Class.forName("com.superera.SuperEraSDK")
                    .getMethod("showDebugLog", boolean.class)
                    .invoke(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                JDTestHelperDelegate.getActivityNames().add(activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                LogUtil.d("test_tool", "JDTestHelper---onActivityStarted:" + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                setCurrentActivity(activity);
                LogUtil.d("test_tool", "JDTestHelper---onActivityResumed:" + activity.getClass().getName());
                // This check and the bind run on every resume, not just the first.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    JDTestHelperDelegate.this.bindLogService(context);
                } else {
                    if (JDTestHelperDelegate.this.canPromptNotification) {
                        JDTestHelperDelegate.this.canPromptNotification = false;
                        NotificationUtils.openSystemNotificationSetting(context);
                    } else
                        ToastUtil.center(context.getResources().getString(R.string.mobile_log_handle_open_notification), context);
                }

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                LogUtil.d("test_tool", "JDTestHelper---onActivityPaused:" + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                LogUtil.d("test_tool", "JDTestHelper---onActivityStopped:" + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                LogUtil.d("test_tool", "JDTestHelper---onActivityDestroyed:" + activity.getClass().getName());
                // remove drops a single matching entry, so the current activity is cleared only
                // when every tracked instance is gone. Activities created before registration were
                // never added, and removing them does nothing.
                JDTestHelperDelegate.getActivityNames().remove(activity.getClass().getName());
                if (JDTestHelperDelegate.getActivityNames().size() == 0) {
                    JDTestHelperDelegate.setCurrentActivity(null);
                }
            }
        });
    }

    /**
     * Precondition: logService is connected. Only RemoteException is caught and reported in a
     * toast.
     */
    public void finishCollectLog(Context context) {
        try {
            logService.finishCollectLog();
        } catch (RemoteException e) {
            ToastUtil.bottom(JDTestHelperDelegate.class.getName() + "---stopCollectAndExecuteWrite---error:" + e, context.getApplicationContext());
        }
    }

    /**
     * Returns the shared static list itself, raw-typed; the lifecycle callbacks mutate it through
     * this getter.
     */
    public static List getActivityNames() {
        return activityNames;
    }

    public static Activity setCurrentActivity(Activity activity) {
        currentActivity = activity;
        return activity;
    }

    private void flushPendingLogs() {
        try {
            // When not bound the loop exits at once; if logService is then still null and lines
            // are queued, the first send throws, and the catch shows a toast and keeps
            // pendingLogs. An interrupt does not end the wait; it is printed and polling goes on.
            while (logService == null && isBound) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Sends in insertion order, then empties the set in one step.
            for (String msg : pendingLogs) {
                logService.sendLogContent(msg);
            }
            pendingLogs.clear();
        } catch (Exception e) {
            ToastUtil.bottom(JDTestHelperDelegate.class.getName() + "---executeWrite---error:" + e, ApplicationContextHolder.get());
        }
    }

    public void setState(int s) {
        // Uses the state held before this call. Example: with state 0, setState(1) runs
        // ensureStoragePermission and then stores 1; a second setState(1) only stores 1 again.
        if (this.state == 0) {
            //权限申请
            ensureStoragePermission(getCurrentActivity());
        }
        this.firstLaunch = false;
        this.state = s;
    }

    public String getLogDirectory() {
        return logDirectory;
    }

    /**
     * singleton instance
     */
    public static JDTestHelperDelegate getInstance() {
        // INSTANCE is created when DelegateHolder is first loaded, which the class loader does
        // once.
        return JDTestHelperDelegate.DelegateHolder.INSTANCE;
    }

    public void writeLog(String msg, boolean includeTime) {
        // Example: msg "boot" with includeTime false becomes a newline followed by "boot". With
        // includeTime true, the newline is followed by the timeFormat timestamp, a colon and a
        // space.
        String message;
        if (includeTime)
            message = String.format("\n%s: %s", timeFormat.format(new Date()), msg);
        else
            message = String.format("\n%s", msg);
        // Reading the field once keeps this call on one proxy even if closeService nulls it
        // meanwhile.
        ILogContentInterface service = logService;
        // pendingLogs is a set, so two identical untimed messages queued before the connection
        // survive as one line.
        if (service == null) {
            //prevent loss partial of logs when init
            pendingLogs.add(message);
            return;
        }
        try {
            //防止日志小部分为写进file而丢失
            for (String log : pendingLogs) {
                // CopyOnWriteArraySet iterates over a snapshot, so removing each entry after it is
                // sent is allowed. If a send fails, the entries not yet sent stay queued.
                service.sendLogContent(log);
                pendingLogs.remove(log);
            }
            //发送当前日志内容
            service.sendLogContent(message);
        } catch (RemoteException e) {
            // The current message is not queued again, so it is lost; only pending lines not yet
            // sent remain.
            ToastUtil.bottom(JDTestHelperDelegate.class.getName() + "---executeWrite---error:" + message, ApplicationContextHolder.get());
        }
    }

    /**
     * 按系统版本申请存储权限后结束收集日志
     */
    private void ensureStoragePermission(final Context context) {
        //android 11及以上处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Greater than Q means API 30 and above, where no storage permission is requested; API
            // 29 and below ask for WRITE_EXTERNAL_STORAGE first.
            finishCollectLog(context.getApplicationContext());
        } else {
            //sd卡读写权限申请:android 10及以下使用文件path写文件
            PermissionPurposeBean purposeBean = new PermissionPurposeBean(context.getResources().getString(R.string.mobile_permission_for_save_log), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Collection is finished only through onFinishPermissionAsk; onCancel leaves it
            // running and shows the panel again.
            PermissionFactory.create(context, new PermissionPurposeBean[]{purposeBean}).askPermission(context, new IPermRequestCallBackExt() {
                @Override
                public void onCancel() {
                    ToastUtil.center(context.getResources().getString(R.string.mobile_log_handle_no_permission_tip), context.getApplicationContext());
                    PanelFactory.clearPanel();
                    JDTestHelper.showPanel();
                }

                @Override
                public void onFinishPermissionAsk() {
                    finishCollectLog(context.getApplicationContext());
                }
            });
        }
    }

    private void queueLog(String msg) {
        String message = String.format("\n%s", msg);
        this.pendingLogs.add(message);
    }

    private String stackTraceToString(Throwable e) {
        // Captures, as one string, the same text printStackTrace would write to stderr, causes
        // included.
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        try {
            e.printStackTrace(writer);
            return stringWriter.toString();
        } finally {
            writer.close();
        }
    }

    /**
     * Instance
     */
    public static class DelegateHolder {
        public static JDTestHelperDelegate INSTANCE = new JDTestHelperDelegate();

        private DelegateHolder() {
        }
    }
}
