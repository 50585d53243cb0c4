/*
 * Runs a user-initialize request against the server in the background and reports the outcome to
 * up to two callbacks exactly once. initialize wraps the request in an InitTask and tries three
 * routes in turn: the HandlerThread, then a backup single-thread executor, then a direct run. The
 * chosen route runs runInitialize, which calls fetchIpThenInitialize and then sendInitialize. A 30
 * s timeout thread can start one delayed retry. Because the finished flag in InitTask flips only
 * once, just the first success or failure reaches the callbacks. A self-rescheduling health check
 * on the handler rebuilds the HandlerThread when it is no longer alive.
 */
package app.init;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.gravity.android.DeviceInfo;
import cn.gravity.android.GEConfig;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.oaid.OaidHelper;
import cn.gravity.android.utils.BaiduVidHelper;
import cn.gravity.android.utils.GELog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import extra.ExtraIdProvider;
import store.IdStore;
import util.ApiUrls;
import util.AndroidIds;
import util.HttpClient;
import util.HttpClientImpl;
import util.JsonMerger;
import util.PrivacyGate;
import util.RomInfo;
import util.UrlEncoder;
import adinfo.DeviceExtras;
import adinfo.HuaweiStoreInfo;
import adinfo.ThirdPartyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可靠的初始化器，基于 Handler/HandlerThread 机制
 * 确保初始化操作能够可靠执行
 */
public class ReliableInitializer {
    private static final String TAG = "GravityEngine.ReliableInitializeHandler";

    // Handler 消息类型
    private static final int MSG_INITIALIZE_USER = 1;
    /**
     * Handled on the worker thread itself. The first one is posted 10000 ms after construction,
     * and each run posts the next one on the current handler instance.
     */
    private static final int MSG_HANDLER_HEALTH_CHECK = 2;

    private final Context appContext;
    /**
     * Shared by the get_ip, initialize and update requests.
     */
    private final HttpClient httpClient;

    // 锁对象，用于保护线程池操作
    private final Object lock = new Object();

    // Handler/HandlerThread 相关
    private HandlerThread workerThread;
    /**
     * Replaced, together with workerThread, on each startHandlerThread call. Reads and writes that
     * go through lock see a consistent pair.
     */
    private Handler handler;

    // ExecutorService 作为后备方案
    private ExecutorService executor;

    // Handler 健康状态
    private final AtomicBoolean healthy = new AtomicBoolean(true);

    // Handler 健康检查计数
    private final AtomicInteger healthCounter = new AtomicInteger(0);

    /**
     * 构造函数
     * @param context 应用上下文
     */
    public ReliableInitializer(Context context) {
        // The application context is kept rather than the caller's, so queued and retried tasks
        // don't depend on the caller's lifetime.
        this.appContext = context.getApplicationContext();
        this.httpClient = new HttpClientImpl();

        // 初始化 HandlerThread 和后备的 ExecutorService
        setupExecutors();

        // 启动健康检查
        scheduleHealthCheck();
    }

    /**
     * 构建请求头
     */
    private Map<String, String> buildHeaders(String encodeId) {
        // GE-Encode-Id carries the URL-encoded client id, the same value that sendInitialize puts
        // in the encode_id query parameter.
        Map<String, String> headers = new HashMap<>();
        headers.put("GE-Integration-Type", DeviceInfo.getIntegrationType());
        headers.put("GE-Integration-Version", DeviceInfo.getIntegrationVersion());
        headers.put("GE-Encode-Id", UrlEncoder.encode(encodeId));
        return headers;
    }

    /**
     * 构建设备信息
     */
    private JSONObject buildDeviceInfo(GEConfig config) {
        // Copies the device properties into a new map, so the put calls below change only this
        // copy.
        Map<String, Object> deviceInfo = new HashMap<>(DeviceInfo.getInstance(appContext).getDeviceProperties());

        // MAC, IMEI, Android ID, OAID and the optional extra keys are added only when PrivacyGate
        // reports that collection is enabled; otherwise only the base device properties are sent.
        if (PrivacyGate.isCollectionEnabled()) {
            deviceInfo.put("$mac", DeviceInfo.getMacAddress(appContext));
            deviceInfo.put("$imei", DeviceInfo.getImei(appContext));
            deviceInfo.put("android_id", AndroidIds.getAndroidId(appContext));
            deviceInfo.put("$oaid", OaidHelper.getOpenAdIdentifier(appContext));
            if (!ExtraKeys.extraIdKey.isEmpty()) {
                String content = ExtraIdProvider.getId(appContext);
                deviceInfo.put(ExtraKeys.extraIdKey, content);
            }

            if (!ExtraKeys.customFieldKey.isEmpty()) {
                deviceInfo.put(ExtraKeys.customFieldKey, PrivacyGate.getCustomFieldValue());
            }
            if (!ExtraKeys.customPropertyKey.isEmpty()) {
                deviceInfo.put(ExtraKeys.customPropertyKey, PrivacyGate.getCustomPropertyValue());
            }
        }

        // The fixed keys are written first, so a device key that becomes the same name once '$' is
        // removed (for example "$ver" to "ver") replaces the fixed value.
        Map<String, Object> userDeviceInfo = new HashMap<>();
        userDeviceInfo.put("os_name", "android");
        userDeviceInfo.put("rom", RomInfo.getName());
        userDeviceInfo.put("rom_version", RomInfo.getVersion());
        userDeviceInfo.put("ver", DeviceInfo.getInstance(config.mContext).getVersion());

        // 移除键中的 $ 符号
        for (Map.Entry<String, Object> entry : deviceInfo.entrySet()) {
            // String.replace removes every '$', not only a leading one: "$oaid" becomes "oaid",
            // and "a$b" becomes "ab".
            String key = entry.getKey().replace("$", "");
            userDeviceInfo.put(key, entry.getValue());
        }

        return new JSONObject(userDeviceInfo);
    }

    /**
     * 初始化 Handler 和线程
     */
    private void startHandlerThread() {
        // 确保旧的 HandlerThread 被安全关闭
        if (workerThread != null) {
            // quitSafely lets messages that are already due finish but drops delayed ones, so the
            // old thread's pending health check is discarded. The caller then schedules the next
            // check on the new handler.
            try {
                workerThread.quitSafely();
            } catch (Exception e) {
                GELog.w(TAG, "Error quitting old handler thread: " + e.getMessage());
            }
        }

        // 创建新的 HandlerThread，设置合适的优先级
        workerThread = new HandlerThread("GravityEngine.sdk.reliableInitializeWorker", Thread.NORM_PRIORITY);
        // The looper must exist before the Handler is built; getLooper on a started HandlerThread
        // waits until it does.
        workerThread.start();

        // 创建 Handler
        handler = new WorkerHandler(workerThread.getLooper());

        // 标记为健康状态
        healthy.set(true);

        GELog.d(TAG, "HandlerThread created successfully");
    }

    /**
     * 执行可靠的初始化
     * @param body 初始化请求体
     * @param callback1 主要回调
     * @param callback2 次要回调
     */
    public void initialize(InitBody body, InitializeCallback callback1, InitializeCallback callback2) {
        // With no body there is nothing to run, so both callbacks fail at once with an empty JSON
        // object and no task or timeout is created.
        if (body == null) {
            GELog.e(TAG, "InitializeBody is null");
            if (callback1 != null) {
                callback1.onFailed("InitializeBody is null", new JSONObject());
            }
            if (callback2 != null) {
                callback2.onFailed("InitializeBody is null", new JSONObject());
            }
            return;
        }

        GELog.d(TAG, "Starting reliable initialize process");

        // The same InitTask object follows every route, so its finished flag and retry count are
        // shared by the original run and any retry.
        InitTask task = new InitTask(body, callback1, callback2);

        // 首先尝试 Handler 执行
        if (submitToHandler(task)) {
            GELog.d(TAG, "Initialize task submitted to Handler");
            return;
        }

        // 如果 Handler 失败，尝试后备执行器
        if (submitToExecutor(task)) {
            GELog.d(TAG, "Initialize task submitted to ExecutorService");
            return;
        }

        // 如果都失败了，直接执行
        GELog.w(TAG, "Both Handler and ExecutorService failed, executing directly");
        executeDirectly(task);
    }

    /**
     * 调度健康检查
     */
    private void scheduleHealthCheck() {
        // Adds the next check to the queue of the current handler field. Once recreateHandler has
        // run, checks move to the new thread.
        if (handler != null) {
            // 10秒后进行第一次检查
            handler.sendEmptyMessageDelayed(MSG_HANDLER_HEALTH_CHECK, 10000);
        }
    }

    /**
     * 提交到 Handler
     */
    private boolean submitToHandler(InitTask task) {
        // Holding lock stops recreateHandler from swapping the handler and thread between the
        // liveness check and the send.
        synchronized (lock) {
            if (handler == null || !isHandlerAlive()) {
                return false;
            }

            try {
                Message msg = Message.obtain();
                msg.what = MSG_INITIALIZE_USER;
                msg.obj = task;

                // Front-of-queue placement lets an init task run before any waiting health-check
                // message. The send returns false if the looper is quitting, and initialize then
                // falls through to the executor.
                boolean sent = handler.sendMessageAtFrontOfQueue(msg);
                if (sent) {
                    // 启动超时检查
                    startTimeoutCheck(task);
                }
                return sent;
            } catch (Exception e) {
                GELog.w(TAG, "Handler execution failed: " + e.getMessage());
                healthy.set(false);
                return false;
            }
        }
    }

    /**
     * 提交到 ExecutorService
     */
    private boolean submitToExecutor(final InitTask task) {
        // This path does not take lock. It fails only when the executor is missing or shut down,
        // or when submit throws.
        if (executor == null || executor.isShutdown()) {
            return false;
        }

        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    runInitialize(task);
                }
            });

            // 启动超时检查
            startTimeoutCheck(task);
            // The timeout check starts only after submit has accepted the task, matching the
            // handler path where it starts only if sendMessageAtFrontOfQueue returned true.
            return true;
        } catch (Exception e) {
            GELog.w(TAG, "ExecutorService execution failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * 直接执行（最后的后备方案）
     */
    private void executeDirectly(final InitTask task) {
        // 如果在主线程，创建新线程执行避免ANR
        if (isMainThread()) {
            // Running the network calls on the main thread would block the UI, so a one-off thread
            // is used instead.
            GELog.w(TAG, "Executing in main thread, creating new thread to avoid ANR");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        runInitialize(task);
                    } catch (Exception e) {
                        GELog.e(TAG, "Direct execution failed: " + e.getMessage());
                        task.fail("Direct execution failed: " + e.getMessage());
                    }
                }
            }, "GravityEngine.sdk.directExecutor").start();
        } else {
            // Off the main thread, the request runs on the caller's own thread and initialize does
            // not return until it has finished.
            try {
                runInitialize(task);
            } catch (Exception e) {
                GELog.e(TAG, "Direct execution failed: " + e.getMessage());
                task.fail("Direct execution failed: " + e.getMessage());
            }
        }
    }

    /**
     * 获取配置
     */
    private GEConfig getConfig(String token) {
        return GEConfig.getInstance(appContext, token);
    }

    /**
     * 设置执行器
     */
    private void setupExecutors() {
        // The handler and the executor are both created under lock, so submitToHandler never sees
        // a half-built pair.
        synchronized (lock) {
            // 初始化 HandlerThread
            startHandlerThread();

            // 创建后备的 ExecutorService
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "GravityEngine.sdk.backupInitializeWorker");
                    thread.setPriority(Thread.NORM_PRIORITY);
                    thread.setDaemon(false);
                    return thread;
                }
            });
        }
    }

    /**
     * 获取 IP 后发送初始化请求
     */
    private void fetchIpThenInitialize(final GEConfig config, final InitBody body, final InitTask task)
            throws IOException, JSONException, HttpClient.HttpException {
        // 获取 IP
        String url = ApiUrls.ipServerUrl + "openapi/get_ip/";
        // Network or HTTP errors from this call propagate to runInitialize, which fails the task.
        // Only a failure to parse the reply is tolerated below.
        String ipResult = httpClient.get(url, config.mToken);
        GELog.i(TAG, "ip response is " + ipResult);

        // Stays empty when the reply is not JSON or has no "ip" field; sendInitialize then leaves
        // out client_ipv6.
        String ip = "";
        try {
            JSONObject jsonObject = new JSONObject(ipResult);
            ip = jsonObject.optString("ip", "");
        } catch (Exception e) {
            GELog.e(TAG, "get_ip failed: " + e.getMessage());
        }

        // 发送 initialize 请求
        sendInitialize(config, body, task, ip);
    }


    /**
     * 执行初始化任务
     */
    private void runInitialize(InitTask task) {
        // A retry that wakes after the first run has already reported a result stops here without
        // sending anything.
        if (task.isFinished()) {
            return;
        }

        try {
            GELog.d(TAG, "Executing initialize task");

            InitBody body = task.getBody();
            GEConfig config = getConfig(body.getToken());
            // A missing config is reported through the callbacks directly and does not count as an
            // exception.
            if (config == null) {
                task.failWithCallbacks("Config not found for token", new JSONObject());
                return;
            }
            // 发送 initialize 请求
            fetchIpThenInitialize(config,body,task);
        } catch (Exception e) {
            GELog.e(TAG, "Execute task failed: " + e.getMessage());
            e.printStackTrace();
            // Any exception from the IP lookup, the request or the response parsing ends up here
            // and fails the task with an empty JSON object, unless a result has already been
            // reported.
            task.fail("Execute task failed: " + e.getMessage());
        }
    }

    /**
     * 发送初始化请求
     */
    private void sendInitialize(GEConfig config, InitBody body, InitTask task, String ip) throws IOException, HttpClient.HttpException, JSONException {
        // Checked before any device data is collected, so an empty token costs no network call.
        if (TextUtils.isEmpty(config.mToken)) {
            task.failWithCallbacks("Access token is empty", new JSONObject());
            return;
        }

        // device_info is added to the body's own JSON, and the same initData object is later
        // passed to the callbacks as their second argument.
        JSONObject initData = body.toJson();
        initData.put("device_info", buildDeviceInfo(config));

        JSONObject adData = new JSONObject();
        boolean hasAdData = false;
        JSONObject additionalProperties = body.getProperties();
        // hasAdData becomes true only when some source adds content, so an empty ad_data object is
        // never sent.
        if (additionalProperties != null && additionalProperties.length() > 0) {
            JsonMerger.mergeInto(additionalProperties, adData, config.getDefaultTimeZone());
            hasAdData = true;
        }
        // The Huawei store, Baidu vid, device-extras and third-party blocks are collected only
        // when privacy collection is enabled, and each is skipped when its ExtraKeys entry is
        // empty or it returns nothing.
        if (PrivacyGate.isCollectionEnabled()) {
            if (!ExtraKeys.huaweiStoreKey.isEmpty()) {
                JSONObject huaweiInfo = HuaweiStoreInfo.collect(appContext);
                if (huaweiInfo != null && huaweiInfo.length() > 0) {
                    JsonMerger.mergeInto(huaweiInfo, adData, config.getDefaultTimeZone());
                    adData.put("gravity_media", "huawei_store");
                    hasAdData = true;
                }
            }
            String baiduVid = BaiduVidHelper.getsBdVid();
            if (!TextUtils.isEmpty(baiduVid)) {
                GELog.d(TAG, "initialize_6");
                adData.put("bd_vid", baiduVid);
                hasAdData = true;
            }
            if (!ExtraKeys.deviceExtrasKey.isEmpty()) {
                JSONObject farakaInfo = DeviceExtras.collect(appContext);
                if (farakaInfo != null && farakaInfo.length() > 0) {
                    adData.put(ExtraKeys.deviceExtrasKey, farakaInfo);
                    hasAdData = true;
                }
            }
            if (!ExtraKeys.thirdPartyKey.isEmpty()) {
                JSONObject third = ThirdPartyInfo.collect(appContext);
                if (third != null && third.length() > 0) {
                    adData.put(ExtraKeys.thirdPartyKey, third);
                    hasAdData = true;
                }
            }
        }

        if (hasAdData) {
            initData.put("ad_data", adData);
        }

        if (!TextUtils.isEmpty(ip) && !ip.contains(".") && ip.contains(":")) {
            initData.put("client_ipv6", ip);
        }

        // 发送 initialize 请求
        String url = ApiUrls.serverUrl + "user/initialize/?access_token=" + config.mToken + "&encode_id=" + UrlEncoder.encode(body.getClientId());
        // The token goes into the query string and the encoded client id into both the query and
        // the GE-Encode-Id header.
        String result = httpClient.post(url, initData.toString(), config.isDebug(),
                config.getSSLSocketFactory(), buildHeaders(body.getClientId()), false, config.mToken);

        // A reply that is not JSON throws JSONException here, which runInitialize turns into a
        // failure.
        JSONObject response = new JSONObject(result);
        String code = response.optString("code");
        String msg = response.optString("msg");
        JSONObject data = response.optJSONObject("data");

        GELog.i(TAG, "Initialize response code: " + code);

        // Only the string "0" means success. A missing code gives "" from optString and so counts
        // as failure.
        if ("0".equals(code)) {
            // The client id is saved before the callbacks run, so they can already read the stored
            // id.
            IdStore.getInstance(appContext).saveClientId(body.getClientId());
            task.succeed(data, initData);
        } else {

            // On a server-side failure the callbacks get the server's msg and the request body
            // that was sent, not the response data.
            task.failWithCallbacks(msg, initData);
        }
    }



    /**
     * 重试任务
     */
    private void retryTask(final InitTask task) {
        // retryTask is called only from the timeout checker, which starts once per submission, so
        // a single submission leads to at most one retry, with the count at 1.
        if (task.incrementRetry() <= 3) {
            GELog.d(TAG, "Retrying initialize task, attempt: " + task.getRetryCount());

            // 延迟重试，避免立即重试
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The delay grows with the attempt number: 1000 ms for attempt 1, 2000 ms
                        // for attempt 2, 3000 ms for attempt 3.
                        Thread.sleep(task.getRetryCount() * 1000L); // 递增延迟
                        runInitialize(task);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        GELog.e(TAG, "Retry failed: " + e.getMessage());
                        task.fail("Retry failed: " + e.getMessage());
                    }
                }
            }, "GravityEngine.sdk.retryWorker").start();
        } else {
            GELog.e(TAG, "Max retry count reached, initialize failed");
            task.failWithCallbacks("Max retry count reached", new JSONObject());
        }
    }

    /**
     * 启动超时检查
     */
    private void startTimeoutCheck(final InitTask task) {
        // Each submission gets its own sleeping thread. It does not stop the running task, which
        // may still finish and report first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(30000); // 30秒超时
                    // If the first run is still in progress when the timer fires, a retry can run
                    // alongside it. The finished flag in InitTask keeps the callbacks to one
                    // result.
                    if (!task.isFinished()) {
                        GELog.w(TAG, "Initialize task timeout, retrying...");
                        retryTask(task);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "GravityEngine.sdk.timeoutChecker").start();
    }

    /**
     * 检查当前线程是否为主线程
     */
    private boolean isMainThread() {
        // Compares loopers, so a thread without a looper (myLooper returns null) never counts as
        // the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Handler 消息处理类
     */
    private class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INITIALIZE_USER:
                    // A message whose obj is null is ignored.
                    InitTask task = (InitTask) msg.obj;
                    if (task != null) {
                        runInitialize(task);
                    }
                    break;
                case MSG_HANDLER_HEALTH_CHECK:
                    // The counter only feeds the log line and does not change behaviour.
                    int count = healthCounter.incrementAndGet();
                    GELog.d(TAG, "Handler health check: " + count);

                    // 检查Handler是否存活
                    if (!isHandlerAlive()) {
                        GELog.w(TAG, "Handler unhealthy, recreating...");
                        // recreateHandler runs on the old worker thread. The scheduleHealthCheck
                        // call that follows then reads the new handler field, so the next check
                        // runs on the new thread.
                        recreateHandler();
                    }

                    // 继续健康检查
                    scheduleHealthCheck();
                    break;
            }
        }
    }

    /**
     * 初始化用户任务
     */
    private static class InitTask {
        private final InitBody body;
        private final InitializeCallback primaryCallback;
        private final InitializeCallback secondaryCallback;
        /**
         * Starts at 0 and is raised only by retryTask, whose incremented value decides whether
         * another attempt is allowed.
         */
        private final AtomicInteger retryCount = new AtomicInteger(0);
        /**
         * Flipped to true by the first succeed or fail call and never reset, so a task reports
         * exactly one outcome.
         */
        private final AtomicBoolean finished = new AtomicBoolean(false);

        public InitTask(InitBody body, InitializeCallback primaryCallback, InitializeCallback secondaryCallback) {
            this.body = body;
            this.primaryCallback = primaryCallback;
            this.secondaryCallback = secondaryCallback;
        }

        public InitBody getBody() {
            return body;
        }

        /**
         * A failure without details sends both callbacks an empty JSON object.
         */
        public void fail(String msg) {
            failWithCallbacks(msg, new JSONObject());
        }

        public void failWithCallbacks(String msg, JSONObject error) {
            // compareAndSet lets only the first caller from any thread reach the callbacks; later
            // successes or failures are dropped without notice.
            if (finished.compareAndSet(false, true)) {
                if (primaryCallback != null) {
                    primaryCallback.onFailed(msg, error);
                }
                if (secondaryCallback != null) {
                    secondaryCallback.onFailed(msg, error);
                }
            }
        }

        /**
         * The primary callback is called before the secondary, and both get the same data and
         * request-body objects.
         */
        public void succeed(JSONObject data, JSONObject otherData) throws JSONException {
            if (finished.compareAndSet(false, true)) {
                if (primaryCallback != null) {
                    primaryCallback.onSuccess(data, otherData);
                }
                if (secondaryCallback != null) {
                    secondaryCallback.onSuccess(data, otherData);
                }
            }
        }

        public int getRetryCount() {
            return retryCount.get();
        }

        public int incrementRetry() {
            return retryCount.incrementAndGet();
        }

        public boolean isFinished() {
            return finished.get();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUser(GEConfig config, String encodeId, JSONObject properties){
        try {
            // Changes the caller's properties object in place by adding client_id, before it is
            // serialised.
            properties.put("client_id", encodeId);

            String url = ApiUrls.serverUrl + "user/update/?access_token=" + config.mToken;
            String result = httpClient.post(url, properties.toString(), config.isDebug(),
                    config.getSSLSocketFactory(), buildHeaders(encodeId), false, config.mToken);

            JSONObject response = new JSONObject(result);
            String code = response.optString("code");
            String msg = response.optString("msg");
            // The response code is only logged; a non-zero code is not reported back to the
            // caller.
            GELog.i(TAG, "updateUserInfo response code: " + code + "msg:" + msg);


        } catch (Throwable e) {
            // Every Throwable, including a null properties object or a network failure, is logged
            // and swallowed, so updateUser never throws and runs synchronously on the caller's
            // thread.
            GELog.i(TAG, "updateUserInfo error: " + e.getMessage());
        }
    }

    /**
     * 重新创建 Handler 和线程
     */
    private void recreateHandler() {
        // Takes the same lock as submitToHandler, so a submission never sees the new thread paired
        // with the old handler.
        synchronized (lock) {
            try {
                // 销毁旧的 HandlerThread
                startHandlerThread();

                GELog.i(TAG, "Handler recreated successfully");
            } catch (Exception e) {
                GELog.e(TAG, "Failed to recreate handler: " + e.getMessage());
                healthy.set(false);
            }
        }
    }

    /**
     * 检查 Handler 是否存活
     */
    private boolean isHandlerAlive() {
        // The healthy flag is checked first: after a failed send sets it to false, the handler
        // counts as dead even if its thread is still running, until startHandlerThread sets it
        // back to true.
        return healthy.get() &&
               workerThread != null &&
               workerThread.isAlive() &&
               handler != null &&
               handler.getLooper() != null &&
               handler.getLooper().getThread().isAlive();
    }
}
