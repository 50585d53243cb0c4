/*
 * Shows a web page in a WebView and connects the page's file uploads and camera or microphone
 * requests to native Android flows. When the page opens a chooser, its callback is stored in one
 * of two fields. The code then opens a camera, album, video recorder or file picker, and
 * onActivityResult returns the result as a Uri through that callback. Most failure paths call
 * onReceiveValue so the page gets an answer. Media permission requests are grouped by their set of
 * Android permissions, and only the first request in a group goes through
 * PermissionFlowCoordinator; that outcome then settles every request queued in the group.
 */
package com.norvanex.zhunzhun.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseWebViewActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.databinding.ActivityQuestionnaireBinding;
import com.norvanex.zhunzhun.utils.AlbumPickerHelper;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The static start and showLoginTipsDialog methods decide how the screen is opened based on login
 * state. Everything else is per-instance state tied to the single WebView bound in initViews.
 */
public class ContactUsActivity extends BaseWebViewActivity {
    private static final String TAG = "ContactUsActivity";
    private WebView mWebView;
    /**
     * Callback for the one-Uri openFileChooser path. It is set while a chooser is open and cleared
     * once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the onShowFileChooser path. Only one is held at a time: a new chooser first
     * answers the old one with null before replacing it.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Request codes for startActivityForResult. REQ_CHOOSE is shared by the album picker and the
     * generic file picker, so onActivityResult handles both results the same way.
     */
    private static final int VIDEO_REQUEST = 120;
    private static final int REQ_CHOOSE = 2;
    private static final int REQ_CAMERA = 1;
    private ActivityQuestionnaireBinding dataBinding;
    private String url = "https://qiyukf.com/client?k=YOUR_QIYU_APP_KEY&wp=1";
    /**
     * Maps a sorted permission-list key, such as "[android.permission.CAMERA,
     * android.permission.RECORD_AUDIO]", to the WebView requests waiting on that set. A list
     * exists only while a PermissionFlowCoordinator request for the key is in progress.
     */
    private final Map<String, List<PermissionRequest>> pendingWebViewPermissionRequests = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before init and initWebviews, because it is the step that assigns
        // mWebView; otherwise both would get null.
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_questionnaire);
        // 获取传过来的url
        url = getIntent().getStringExtra("url");

        initViews();
        init(this, mWebView);
        initWebviews();
    }

    private void initViews() {
        // The close button finishes the screen; the two analytics helpers then record the click.
        dataBinding.ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        mWebView = dataBinding.webView;
    }

    private void initWebviews() {


        mWebView.setWebChromeClient(new WebChromeClient() {
            //扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (acceptType.equals("image/*")) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        return;
                    }
                    mUploadMessage = uploadMsg;
                    selectImage();
                } else {
                    onReceiveValue();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "image/*");
            }

            // WebView asks here for camera or microphone access; the request is queued and then
            // granted or denied asynchronously.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                handleWebViewPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                // WebView has withdrawn the request, so it is removed from the queue and is never
                // granted or denied later.
                removePendingWebViewPermissionRequest(request);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // 判断如果是图片，则选择拍摄或相册
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    selectImage();
                } // 判断如果是视频，则打开摄像机
                else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {

                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    recordVideo();
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;
                    openFileInput();
                } else {
                    onReceiveValue();
                    // Returning true tells WebView that this code will call filePathCallback, so
                    // each branch must answer it eventually. This branch answers it immediately
                    // with null.
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                JSHookAop.loadUrl(mWebView, url);
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.getSettings().setUseWideViewPort(true);//视图内容大小适配屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);//视图缩放
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (request.getUrl().toString().contains("https://wx.tenpay.com/")) {
                    mWebView.loadUrl(request.getUrl().toString());
                    JSHookAop.loadUrl(mWebView, request.getUrl().toString());
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is shown only after a page whose URL contains the client path
                // has finished loading.
                if (url.contains("qiyukf.com/client")) {
                    dataBinding.ivFinish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });
        mWebView.addJavascriptInterface(this, "AndroidSDK");
        mWebView.loadUrl(url);
        JSHookAop.loadUrl(mWebView, url);
        //打开Chrome远程调试
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private void removePendingWebViewPermissionRequest(PermissionRequest request) {
        // Empty keys are collected first and removed afterwards, because removing from the map
        // while iterating its entrySet would throw ConcurrentModificationException.
        List<String> emptyKeys = new ArrayList<>();
        for (Map.Entry<String, List<PermissionRequest>> entry : pendingWebViewPermissionRequests.entrySet()) {
            entry.getValue().remove(request);
            if (entry.getValue().isEmpty()) {
                emptyKeys.add(entry.getKey());
            }
        }
        for (String emptyKey : emptyKeys) {
            pendingWebViewPermissionRequests.remove(emptyKey);
        }
    }

    private void denyAllPendingWebViewPermissionRequests() {
        // The keys are copied because denyPendingWebViewPermissionRequests removes entries from
        // the map during the loop.
        List<String> keys = new ArrayList<>(pendingWebViewPermissionRequests.keySet());
        for (String key : keys) {
            denyPendingWebViewPermissionRequests(key);
        }
    }

    private void denyPendingWebViewPermissionRequests(String permissionKey) {
        List<PermissionRequest> requests = pendingWebViewPermissionRequests.remove(permissionKey);
        if (requests == null) {
            return;
        }
        for (PermissionRequest request : requests) {
            denyWebViewPermissionRequest(request);
        }
    }

    @Override
    public void onDestroy() {
        // Pending web requests are denied and upload callbacks are answered before the coordinator
        // is cleared and the activity is torn down, so the page is not left with unanswered
        // requests.
        denyAllPendingWebViewPermissionRequests();
        onReceiveValue();
        PermissionFlowCoordinator.clear(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri uri;
        // The camera result is checked before the RESULT_OK test, and the helper receives
        // resultCode itself. A null or empty path cancels the upload; otherwise the captured file
        // is sent to the page.
        if (requestCode == REQ_CAMERA) {
            String cameraPath = AlbumPickerHelper.takeCameraResultPath(resultCode);
            if (cameraPath == null || cameraPath.isEmpty()) {
                onReceiveValue();
            } else {
                handleFile(new File(cameraPath));
            }
        } else {
            // For album, file and video results, anything other than RESULT_OK cancels the pending
            // upload. Request codes not listed in the switch leave the callbacks untouched.
            if (resultCode != RESULT_OK) {
                onReceiveValue();
                return;
            }

            switch (requestCode) {
                case REQ_CHOOSE:
                    if (intent != null) {
                        uri = intent.getData();
                    } else {
                        uri = null;
                    }
                    // The picked content Uri is copied into a cache file, and that local path is
                    // what reaches the page. A missing Uri or a failed copy gives an empty or null
                    // path and cancels the upload.
                    String path = AlbumPickerHelper.copyUriToCacheFile(this, uri);
                    if (path == null || path.isEmpty()) {
                        onReceiveValue();
                    } else {
                        handleFile(new File(path));
                    }

                    break;
                case VIDEO_REQUEST:
                    // No chooser is waiting, so the video result is dropped. The value -1 is
                    // RESULT_OK.
                    if (mUploadMessage == null && mUploadMessageArray == null) {
                        return;
                    }
                    if (intent != null && resultCode == -1) {
                        uri = intent.getData();
                    } else {
                        uri = null;
                    }
                    if (mUploadMessageArray != null) {
                        if (resultCode == -1) {
                            // The array callback gets a one-element array, or null if the result
                            // intent had no data Uri.
                            mUploadMessageArray.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                            mUploadMessageArray = null;
                        } else {
                            mUploadMessageArray.onReceiveValue(new Uri[]{});
                            mUploadMessageArray = null;
                        }
                    } else if (mUploadMessage != null) {
                        if (resultCode == -1) {
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;
                        } else {
                            mUploadMessage.onReceiveValue(Uri.EMPTY);
                            mUploadMessage = null;
                        }
                    }


                    break;
            }
        }
    }

    private void handleFile(File file) {
        if (file.isFile()) {
            // This path answers only the array callback. If none is set, the method returns
            // without doing anything.
            if (mUploadMessageArray == null) return;
            Uri uri = Uri.fromFile(file);

            Uri[] uris = new Uri[]{uri};
            mUploadMessageArray.onReceiveValue(uris);
            mUploadMessageArray = null;
        } else {
            onReceiveValue();
        }
    }

    private void handleWebViewPermissionRequest(final PermissionRequest webViewRequest) {
        // Resources are mapped to Android permissions. If none map, for example when the page asks
        // only for a resource other than audio or video capture, the request is denied straight
        // away.
        final Set<String> permissions = getAndroidPermissions(webViewRequest.getResources());
        if (permissions.isEmpty()) {
            denyWebViewPermissionRequest(webViewRequest);
            return;
        }

        final String permissionKey = getPermissionKey(permissions);
        List<PermissionRequest> requests = pendingWebViewPermissionRequests.get(permissionKey);
        if (requests == null) {
            requests = new ArrayList<>();
            pendingWebViewPermissionRequests.put(permissionKey, requests);
        }
        // Requests that need the same permission set share one list. For example, two requests
        // that each ask for video capture both land under "[android.permission.CAMERA]".
        requests.add(webViewRequest);

        // A request for this key is already in progress; this one waits and is settled with the
        // rest when that request's callback fires.
        if (requests.size() > 1) {
            return;
        }

        boolean requesting = PermissionFlowCoordinator.request(this,
                new PermissionFlowCoordinator.Request(
                        permissions.toArray(new String[0]),
                        getWebViewDisclosure(permissions),
                        getWebViewSettingsRationale(permissions),
                        new PermissionFlowCoordinator.Callback() {
                            @Override
                            public void onGranted(@NonNull PermissionFlowCoordinator.Result result) {
                                // Granted, denied and permanently denied all go through the same
                                // resolution step. Each waiting request then receives whatever
                                // subset of permissions was actually granted.
                                resolveWebViewPermissionRequests(permissionKey, result.getGranted());
                            }

                            @Override
                            public void onDenied(@NonNull PermissionFlowCoordinator.Result result) {
                                resolveWebViewPermissionRequests(permissionKey, result.getGranted());
                            }

                            @Override
                            public void onPermanentlyDenied(@NonNull PermissionFlowCoordinator.Result result) {
                                resolveWebViewPermissionRequests(permissionKey, result.getGranted());
                            }

                            @Override
                            public void onCancelled() {
                                denyPendingWebViewPermissionRequests(permissionKey);
                            }
                        }));
        // If the coordinator does not start a request, nothing would ever settle this key, so its
        // queued requests are denied now.
        if (!requesting) {
            denyPendingWebViewPermissionRequests(permissionKey);
        }
    }

    private Set<String> getAndroidPermissions(String[] webViewResources) {
        // A LinkedHashSet drops duplicates and keeps the order in which permissions first appear.
        // Resources other than audio and video capture add nothing.
        Set<String> permissions = new LinkedHashSet<>();
        for (String resource : webViewResources) {
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                permissions.add(Manifest.permission.CAMERA);
            }
        }
        return permissions;
    }

    private String getPermissionKey(Set<String> permissions) {
        List<String> sortedPermissions = new ArrayList<>(permissions);
        // Sorting makes the key independent of order. For example, {RECORD_AUDIO, CAMERA} and
        // {CAMERA, RECORD_AUDIO} both become "[android.permission.CAMERA,
        // android.permission.RECORD_AUDIO]".
        Collections.sort(sortedPermissions);
        return sortedPermissions.toString();
    }

    private void resolveWebViewPermissionRequests(String permissionKey, Set<String> grantedPermissions) {
        // The list is removed before the loop, so a later request for the same set starts a new
        // coordinator request instead of joining a finished one.
        List<PermissionRequest> requests = pendingWebViewPermissionRequests.remove(permissionKey);
        if (requests == null) {
            return;
        }

        for (PermissionRequest request : requests) {
            List<String> allowedResources = new ArrayList<>();
            // Each request gets only the resources whose permission was granted. For example, a
            // request for audio and video with only CAMERA granted is granted just
            // RESOURCE_VIDEO_CAPTURE.
            for (String resource : request.getResources()) {
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)
                        && grantedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                    allowedResources.add(resource);
                } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)
                        && grantedPermissions.contains(Manifest.permission.CAMERA)) {
                    allowedResources.add(resource);
                }
            }

            if (allowedResources.isEmpty()) {
                denyWebViewPermissionRequest(request);
                continue;
            }

            // If grant throws, the request is denied instead, so one failing request does not stop
            // the loop over the others.
            try {
                request.grant(allowedResources.toArray(new String[0]));
            } catch (RuntimeException ignored) {
                denyWebViewPermissionRequest(request);
            }
        }
    }

    private void denyWebViewPermissionRequest(PermissionRequest request) {
        try {
            // Any RuntimeException from deny is swallowed, so callers that loop over requests can
            // keep going.
            request.deny();
        } catch (RuntimeException ignored) {
        }
    }

    private String getWebViewDisclosure(Set<String> permissions) {
        // The permission set here is never empty and holds only CAMERA or RECORD_AUDIO. That means
        // the final fallback text applies to the microphone-only case.
        if (permissions.contains(Manifest.permission.CAMERA)
                && permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            return "需要申请获取相机和麦克风权限，您选择继续后，可以在意见反馈中使用音视频功能。不授权上述权限，不影响其他功能使用。";
        }
        if (permissions.contains(Manifest.permission.CAMERA)) {
            return "需要申请获取相机权限，您选择继续后，可以在意见反馈中使用视频功能。不授权上述权限，不影响其他功能使用。";
        }
        return "需要申请获取麦克风权限，您选择继续后，可以在意见反馈中使用音频功能。不授权上述权限，不影响其他功能使用。";
    }

    private String getWebViewSettingsRationale(Set<String> permissions) {
        if (permissions.contains(Manifest.permission.CAMERA)
                && permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            return "此功能需要相机和麦克风权限才能正常使用，请在设置里面打开~";
        }
        if (permissions.contains(Manifest.permission.CAMERA)) {
            return "此功能需要相机权限才能正常使用，请在设置里面打开~";
        }
        return "此功能需要麦克风权限才能正常使用，请在设置里面打开~";
    }

    /**
     * Only a grant runs onGranted. Denial, permanent denial, cancellation, or a request that never
     * starts all answer the pending upload callbacks with null.
     */
    private void requestNativeCameraPermission(String disclosure, final Runnable onGranted) {
        boolean requesting = PermissionFlowCoordinator.request(this,
                new PermissionFlowCoordinator.Request(
                        new String[]{Manifest.permission.CAMERA},
                        disclosure,
                        "此功能需要相机权限才能正常使用，请在设置里面打开~",
                        new PermissionFlowCoordinator.Callback() {
                            @Override
                            public void onGranted(@NonNull PermissionFlowCoordinator.Result result) {
                                onGranted.run();
                            }

                            @Override
                            public void onDenied(@NonNull PermissionFlowCoordinator.Result result) {
                                onReceiveValue();
                            }

                            @Override
                            public void onPermanentlyDenied(@NonNull PermissionFlowCoordinator.Result result) {
                                onReceiveValue();
                            }

                            @Override
                            public void onCancelled() {
                                onReceiveValue();
                            }
                        }));
        if (!requesting) {
            onReceiveValue();
        }
    }

    private void openFileInput() {
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream. The
        // result comes back under REQ_CHOOSE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        //过滤文件类型
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择文件"), REQ_CHOOSE);

    }

    // 调起相机拍照
    private void openCamera() {
        // The camera starts only after the CAMERA permission is granted; startCameraCapture runs
        // from the coordinator's grant callback.
        requestNativeCameraPermission(
                "需要申请获取相机权限，您选择继续后，可以拍摄图片用于意见反馈。不授权上述权限，不影响其他功能使用。",
                new Runnable() {
                    @Override
                    public void run() {
                        startCameraCapture();
                    }
                });
    }

    // 打开相册
    private void openAlbum() {
        // The album result also arrives under REQ_CHOOSE and is copied to a cache file in
        // onActivityResult.
        AlbumPickerHelper.open(this, REQ_CHOOSE);
    }

    private void selectImage() {
        final String[] items = {"拍摄", "从相册中选择"};
        // Dismissing the dialog by back or by tapping outside calls onCancel, which releases the
        // waiting callback. Choosing an item does not, so the chosen flow must answer it.
        new AlertDialog.Builder(this)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onReceiveValue();
                    }
                })
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openAlbum();
                                break;
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        ThinkingDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    // 录制视频
    private void recordVideo() {
        // Video capture is gated behind the CAMERA permission in the same way as still photos.
        requestNativeCameraPermission(
                "需要申请获取相机权限，您选择继续后，可以拍摄视频用于意见反馈。不授权上述权限，不影响其他功能使用。",
                new Runnable() {
                    @Override
                    public void run() {
                        startVideoCapture();
                    }
                });
    }

    private void startCameraCapture() {
        // If the helper reports that the camera could not be opened, a toast is shown and the
        // upload is cancelled so the page is not left waiting.
        if (!AlbumPickerHelper.openCamera(this, REQ_CAMERA)) {
            ToastUtils.showShort("无法打开相机");
            onReceiveValue();
        }
    }

    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // By MediaStore convention, a quality of 1 requests high quality, and the duration limit
        // is in seconds, so recordings stop at 10 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//画质
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//时长限制
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//设置返回键不退出webview
        // Back first moves through the WebView's history. Only when there is no earlier page does
        // it finish the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the coordinator, which calls the Callback that was
        // registered when the request was made.
        PermissionFlowCoordinator.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Answers every pending upload callback with null, which WebView treats as a cancelled
     * selection, and then clears it so it is answered only once. It does nothing when no callback
     * is pending.
     */
    private void onReceiveValue() {
        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    public static void start(Activity activity, String url) {
        // Logged-in users go straight to the screen. Others see the login prompt first.
        if (Global.isLogin(activity)) {
            Intent intent = new Intent(activity, ContactUsActivity.class);
            // Pass new URL to the bundle using the url parameter.
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            showLoginTipsDialog(activity, url);
        }
    }

    public static void showLoginTipsDialog(Activity activity, String url) {
        DialogUtils.Companion.showLoginTipsDialog(activity, new DialogUtils.Companion.DialogClickCallback() {
            @Override
            public void onConfirm() {
                // Confirming opens the login screen with a default LoginParamsBean serialized to
                // JSON.
                LoginActivity.launch(activity, new Gson().toJson(new LoginParamsBean()));

            }

            @Override
            public void directlyClose() {

            }

            @Override
            public void onCancel() {
                // Cancelling the login prompt still opens this screen with the same URL.
                Intent intent = new Intent(activity, ContactUsActivity.class);
                // Pass new URL to the bundle using the url parameter.
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });
    }

}
