/*
 * A bound service buffers log lines that a remote client sends through an AIDL binder. On request,
 * it has LogCollector write them to a file and reports the outcome through a registered callback.
 * The client registers a callback, pushes lines with sendLogContent, then calls finishCollectLog.
 * checkPermissionWithCrash instead opens CrashPermissionGrantActivity, whose broadcast ends in the
 * same beginCollect. Binder calls and the main-thread receiver share callback and collecting,
 * hence volatile.
 */
package com.valderia.core.func.test_tool.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.valderia.aidl.ILogContentCallback;
import com.valderia.aidl.ILogContentInterface;
import com.valderia.core.R;
import com.valderia.core.func.test_tool.inner.LogCollector;
import com.valderia.core.utils.ui.ToastUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import androidx.annotation.Nullable;

public class LogMonitorService extends Service {
    /**
     * Null until registerCallback runs; every use checks for null, so with no client the outcome
     * is only toasted.
     */
    private volatile ILogContentCallback callback;
    /**
     * Nothing here resets this to false, so after the first beginCollect appendLog ignores every
     * later line for this service instance.
     */
    private volatile boolean collecting;
    private final Binder binder = new ILogContentInterface.Stub() {

        @Override
        public String getLogContent() throws RemoteException {
            return null;
        }

        @Override
        public void registerCallback(ILogContentCallback callback) throws RemoteException {
            setCallback(callback);
        }

        @Override
        public void sendLogContent(String log) throws RemoteException {
            appendLog(log);
        }

        @Override
        public void finishCollectLog() throws RemoteException {
            // Removes any foreground notification before the buffered lines are written.
            stopForeground(true);
            beginCollect();
        }

        @Override
        public void checkPermissionWithCrash() throws RemoteException {
            Intent intent = new Intent(LogMonitorService.this, CrashPermissionGrantActivity.class);
            // NEW_TASK is required because startActivity is called from a Service context rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        //日志文件处理
        LogCollector.getInstance().init(this);
        //注册广播
        new StringBuilder().append(LogMonitorService.class.getName()).append("---onCreate");
        IntentFilter controlFilter = new IntentFilter("com.zbm.test_tool.action_finish_receiver");
        // The exported-flag overload exists from API 33, where RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, controlFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, controlFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder().append(LogMonitorService.class.getName()).append("---onDestroy");
        // Releases the collector set up in onCreate, and unregisters the receiver so it does not
        // outlive the service.
        LogCollector.getInstance().release();
        unregisterReceiver(controlReceiver);
    }

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TAPushTrackHelper.trackBroadcastReceiverNotification(this, context, intent);
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String type = intent.getStringExtra("type");
            new StringBuilder().append("onReceive---type:").append(type);
            // A broadcast without a type extra is ignored.
            if (type == null) {
                return;
            }
            switch (type) {
                // test_tool_stop only forwards to the client, while test_tool_grant starts the
                // file write.
                case "test_tool_stop":
                    if (callback != null) {
                        try {
                            callback.onStopCollectLog();
                        } catch (RemoteException e) {
                            new StringBuilder().append(LogMonitorService.class.getName()).append("---onReceive---stop error");
                        }
                    }
                    break;
                case "test_tool_grant":
                    beginCollect();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        new StringBuilder().append(LogMonitorService.class.getName()).append("---onStartCommand");
        // If the process is killed after a start, the system restarts the service and delivers the
        // last intent again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app's task away tells the client the session is over without writing the
        // buffer.
        notifyFinish();
    }

    public void appendLog(String log) {
        // Lines that arrive once a write has begun are dropped, not added to the buffer being
        // saved.
        if (collecting) {
            return;
        }
        LogCollector.getInstance().addLog(log);
    }

    private void notifyFinish() {
        if (callback != null) {
            try {
                callback.onFinish();
            } catch (RemoteException e) {
                // A DeadObjectException means the client process is gone, so it is dropped
                // silently; other remote errors show a toast.
                if (e.getClass().getName().contains("DeadObject")) {
                    return;
                }
                ToastUtil.center("onFinish---remote error:" + e, this);
            }
        }
    }

    private void beginCollect() {
        collecting = true;
        // Maps the collector's three outcomes onto toasts and client callbacks; onFinish only
        // notifies the client.
        LogCollector.getInstance().writeToFile(this, new LogCollector.WriteCallback() {
            @Override
            public void onError(Exception e) {
                showSaveFailure(e);
            }

            @Override
            public void onFinish() {
                notifyFinish();
            }

            @Override
            public void onSuccess() {
                showSaveSuccess();
            }
        });
    }

    private void showSaveFailure(Exception throwable) {
        // The toast appears even with no client, and the client receives the exception as its
        // toString text.
        ToastUtil.center(getResources().getString(R.string.mobile_log_handle_save_fail_title), this);
        if (callback != null) {
            try {
                callback.onFail(throwable.toString());
            } catch (RemoteException e) {
                if (e.getClass().getName().contains("DeadObject")) {
                    return;
                } else {
                    ToastUtil.center("onFail---remote error:" + e, this);
                }
            }
        }
    }

    private void showSaveSuccess() {
        ToastUtil.center(getResources().getString(R.string.mobile_log_handle_save_succ_title), this);
        if (callback != null) {
            try {
                callback.onSuccess();
            } catch (RemoteException e) {
                if (e.getClass().getName().contains("DeadObject")) {
                    return;
                } else {
                    ToastUtil.center("onSuccess---remote error:" + e, this);
                }
            }
        }
    }

    private void setCallback(ILogContentCallback callback) {
        this.callback = callback;
    }

}
