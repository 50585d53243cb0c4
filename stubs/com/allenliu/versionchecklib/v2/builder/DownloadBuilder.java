/**
 * Stand-in for versionchecklib's DownloadBuilder. executeMission(context) sends the version request
 * with OkHttp (GET query, POST form or POSTJSON body, with the headers) and gives the body to the
 * RequestVersionListener on the main thread. When it returns UIData, the version dialog (the app's
 * custom one, or a plain AlertDialog) is shown; its views with the ids
 * versionchecklib_version_dialog_commit / _cancel start the download / cancel (a cancel with a
 * ForceUpdateListener calls it). The APK is fetched from UIData's URL with OkHttp into the cache
 * folder with progress shown in the custom downloading dialog; then the package installer is
 * asked to open it. A URL that cannot be reached ends in the download-failed dialog (or a toast).
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {
    private static final String TAG = "AllenVersionChecker";
    private static OkHttpClient client;

    private final RequestVersionBuilder requestVersionBuilder;
    private UIData versionBundle;
    /**
     * Here these settings are only stored and returned and no notification is ever posted from
     * them, while the library shows its download progress notification built from them.
     */
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private String apkName;
    private String downloadAPKPath;
    private boolean forceRedownload;
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;
    private CustomDownloadFailedListener customDownloadFailedListener;
    private ForceUpdateListener forceUpdateListener;
    private Context context;
    private Call call;
    private Dialog versionDialog;
    private Dialog downloadingDialog;
    private volatile boolean cancelled;
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder) {
        this.requestVersionBuilder = requestVersionBuilder;
    }

    public DownloadBuilder(UIData versionBundle) {
        this.requestVersionBuilder = null;
        this.versionBundle = versionBundle;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder b) { if (b != null) notificationBuilder = b; return this; }
    public NotificationBuilder getNotificationBuilder() { return notificationBuilder; }
    public DownloadBuilder setApkName(String apkName) { this.apkName = apkName; return this; }
    public DownloadBuilder setDownloadAPKPath(String path) { this.downloadAPKPath = path; return this; }
    public DownloadBuilder setForceRedownload(boolean force) { this.forceRedownload = force; return this; }
    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener l) { customVersionDialogListener = l; return this; }
    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener l) { customDownloadingDialogListener = l; return this; }
    public DownloadBuilder setCustomDownloadFailedListener(CustomDownloadFailedListener l) { customDownloadFailedListener = l; return this; }
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener l) { forceUpdateListener = l; return this; }
    public UIData getVersionBundle() { return versionBundle; }

    public void executeMission(Context context) {
        this.context = context;
        cancelled = false;
        AllenVersionChecker.getInstance().register(this);
        if (requestVersionBuilder == null) {
            if (versionBundle != null) showVersionDialog();
            return;
        }
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            failRequest(e.toString());
            return;
        }
        call = client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> failRequest(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body = null;
                int code = response.code();
                try (ResponseBody b = response.body()) {
                    if (response.isSuccessful() && b != null) body = b.string();
                } catch (IOException e) {
                    body = null;
                }
                String result = body;
                main.post(() -> {
                    if (cancelled) return;
                    if (result == null) {
                        failRequest("HTTP " + code);
                        return;
                    }
                    if (requestVersionBuilder.requestVersionListener == null) {
                        finish();
                        return;
                    }
                    versionBundle = requestVersionBuilder.requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, result);
                    if (versionBundle != null) showVersionDialog();
                    else finish();
                });
            }
        });
    }

    private Request buildRequest() {
        RequestVersionBuilder r = requestVersionBuilder;
        Request.Builder b = new Request.Builder();
        if (r.httpHeaders != null) {
            for (Map.Entry<String, Object> h : r.httpHeaders.entrySet()) b.addHeader(h.getKey(), String.valueOf(h.getValue()));
        }
        Map<String, Object> params = r.requestParams;
        switch (r.requestMethod) {
            case POST: {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) for (Map.Entry<String, Object> p : params.entrySet()) form.add(p.getKey(), String.valueOf(p.getValue()));
                return b.url(r.requestUrl).post(form.build()).build();
            }
            case POSTJSON: {
                JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
                RequestBody body = RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
                return b.url(r.requestUrl).post(body).build();
            }
            default: {
                HttpUrl.Builder url = HttpUrl.get(r.requestUrl).newBuilder();
                if (params != null) for (Map.Entry<String, Object> p : params.entrySet()) url.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
                return b.url(url.build()).get().build();
            }
        }
    }

    private void failRequest(String message) {
        if (cancelled) return;
        if (requestVersionBuilder != null && requestVersionBuilder.requestVersionListener != null) {
            requestVersionBuilder.requestVersionListener.onRequestVersionFailure(message == null ? "request failed" : message);
        }
        finish();
    }

    private void finish() {
        AllenVersionChecker.getInstance().unregister(this);
    }

    private View findByName(Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void onCancelled() {
        if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
        cancel();
    }

    /**
     * This stub builds and shows the version dialog directly on the caller's context, while the
     * library starts its own activity to host the version, downloading and failure dialogs.
     */
    private void showVersionDialog() {
        if (customVersionDialogListener != null) {
            versionDialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        } else {
            versionDialog = new AlertDialog.Builder(context)
                    .setTitle(versionBundle.getTitle())
                    .setMessage(versionBundle.getContent())
                    .setPositiveButton("确定", (d, w) -> startDownload())
                    .setNegativeButton("取消", (d, w) -> onCancelled())
                    .create();
        }
        if (versionDialog == null) return;
        versionDialog.setOnCancelListener(d -> onCancelled());
        versionDialog.show();
        View commit = findByName(versionDialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                versionDialog.dismiss();
                startDownload();
            });
        }
        View cancel = findByName(versionDialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                versionDialog.dismiss();
                onCancelled();
            });
        }
    }

    private File apkFile() {
        File dir = downloadAPKPath != null ? new File(downloadAPKPath)
                : new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "AllenVersionPath");
        if (!dir.exists()) dir.mkdirs();
        String name = apkName == null || apkName.isEmpty() ? context.getPackageName() : apkName;
        return new File(dir, name.endsWith(".apk") ? name : name + ".apk");
    }

    private void startDownload() {
        String url = versionBundle == null ? null : versionBundle.getDownloadUrl();
        File target = apkFile();
        if (!forceRedownload && target.isFile() && target.length() > 0) {
            install(target);
            return;
        }
        if (customDownloadingDialogListener != null) {
            downloadingDialog = customDownloadingDialogListener.getCustomDownloadingDialog(context, 0, versionBundle);
            if (downloadingDialog != null) downloadingDialog.show();
        }
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            downloadFailed(e.toString());
            return;
        }
        call = client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> downloadFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                File part = new File(target.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    long total = body.contentLength();
                    long read = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) throw new IOException("cancelled");
                            out.write(buf, 0, n);
                            read += n;
                            int progress = total > 0 ? (int) (read * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                main.post(() -> progress(progress));
                            }
                        }
                    }
                    if (!part.renameTo(target)) throw new IOException("cannot write " + target);
                    main.post(() -> {
                        progress(100);
                        if (downloadingDialog != null) downloadingDialog.dismiss();
                        install(target);
                    });
                } catch (IOException e) {
                    part.delete();
                    main.post(() -> downloadFailed(e.getMessage()));
                }
            }
        });
    }

    private void progress(int progress) {
        if (cancelled || downloadingDialog == null || customDownloadingDialogListener == null) return;
        customDownloadingDialogListener.updateUI(downloadingDialog, progress, versionBundle);
    }

    private void downloadFailed(String message) {
        if (cancelled) return;
        Log.w(TAG, "download failed: " + message);
        if (downloadingDialog != null) downloadingDialog.dismiss();
        Dialog failed = customDownloadFailedListener == null ? null
                : customDownloadFailedListener.getCustomDownloadFailed(context, versionBundle);
        if (failed != null) failed.show();
        else Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void install(File apk) {
        finish();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Here the installer gets a file URI made straight from the APK path, while the library
        // passes a content URI from its own FileProvider.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open the installer", e);
        }
    }

    /** Stops the request or download and closes the dialogs. */
    public void cancel() {
        cancelled = true;
        if (call != null) call.cancel();
        if (versionDialog != null && versionDialog.isShowing()) versionDialog.dismiss();
        if (downloadingDialog != null && downloadingDialog.isShowing()) downloadingDialog.dismiss();
        finish();
    }
}
