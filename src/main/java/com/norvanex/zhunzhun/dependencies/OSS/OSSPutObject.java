/*
 * Uploads local files to one OSS bucket with temporary STS credentials. For recorded orders, chat
 * media and voice-room media, it also has OSS call an app server back with form fields that
 * describe the message. initOSSClient must run first, because it assigns the shared static client
 * that every upload method submits through. Each upload builds a PutObjectRequest and may attach a
 * content type and a callback URL with a body template. It registers a byte-to-percent progress
 * callback and submits asynchronously, so results reach the caller only through OnUploadListener.
 * Three methods accept a completed put only when the server callback's JSON status is OK,
 * CONFIRMED or EXPERT_BLOCKED; uploadFile does not check that status.
 */
package com.norvanex.zhunzhun.dependencies.OSS;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.bugly.crashreport.CrashReport;
import com.norvanex.zhunzhun.bean.ServerCallbackReturnBean;
import com.norvanex.zhunzhun.bean.StsTokenBean;
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager;
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp;
import com.norvanex.zhunzhun.im.bean.Message;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.MediaRecorderManager;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class OSSPutObject {
    /**
     * Shared client assigned by initOSSClient and read by every upload method; it holds nothing
     * until that call. Each later call replaces it, so uploads started afterwards sign with the
     * newest credentials.
     */
    public static OSS oss;

    /**
     * Callback contract for every upload method. onUploadFail carries no detail, so a caller
     * cannot tell a network error, a service error and a rejected server callback apart. The cause
     * is visible only in the printed stack traces or, for uploadFile, in the crash report.
     * onProgressChanged receives an integer percent.
     */
    public interface OnUploadListener {
        void onUploadSuccess(PutObjectRequest request, PutObjectResult result);

        void onUploadFail();

        void onProgressChanged(int progress);
    }

    /**
     * The key id, secret and security token in data form one STS set, and the provider built from
     * them signs every request the new client sends. data must be non-null, since all three
     * getters are called on it unconditionally.
     */
    public static void initOSSClient(final Context context, final StsTokenBean.DataBean data) {
        String accessKeyId = data.getAccessKeyId();
        String accessKeySecret = data.getAccessKeySecret();
        String securityToken = data.getSecurityToken();

        //使用OSSStsTokenCredentialProvider构造鉴权模型
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();

        // Both timeouts are 10 * 1000 ms, which is 10 seconds: one to establish the connection and
        // one for socket reads and writes.
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(10 * 1000);     // Socket超时
        // Up to 5 requests may run at once on this client; any further asyncPutObject calls wait
        // for a free slot.
        conf.setMaxConcurrentRequest(5);       // 最大并发请求数
        // With zero retries, a single transient network error goes straight to onFailure and
        // therefore to onUploadFail, so any retry has to happen in the caller.
        conf.setMaxErrorRetry(0);             // 失败后最大重试次数

        // oss为全局变量
        conf.setHttpDnsEnable(false);
        // Turns on the SDK's own request logging for the whole process, not just for this client.
        OSSLog.enableLog();
        // The endpoint is the Hangzhou region, which matches the bucket that each upload request
        // names.
        oss = new OSSClient(context, "https://oss-cn-hangzhou.aliyuncs.com/", credentialProvider, conf);
    }

    /**
     * 上传本地录音文件
     *
     * @param context        上下文
     * @param order_id       订单ID
     * @param objectKey      OSS路径
     * @param voice_duration 音频时长
     * @param uploadListener 上传回调监听
     */
    public static void putObjectFromFile(final Context context, String order_id,
                                         String objectKey, final int voice_duration, final OnUploadListener uploadListener) {
        // Takes the segment after the last slash of the object key as the local file name. For
        // "voice/2/abc.mp3", lastIndexOf returns 7, so substring(8) gives "abc.mp3". A key with no
        // slash gives -1 + 1 = 0, so the whole key is used.
        String filename = objectKey.substring(objectKey.lastIndexOf("/") + 1);
        // The recording is looked up by that file name alone, so it must have been saved under the
        // same name that ends the object key.
        String path = MediaRecorderManager.getFilePathByNotJudge(context, filename);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("toolres-hangzhou", objectKey, path);
        // Read from shared preferences with an empty default, so an absent user id is sent to the
        // server as an empty user_id field.
        String userId = SPUtils.getString(context, Global.USER_ID_KEY, "");
        StringBuilder sb = new StringBuilder();
        sb.append("----------putObjectFromFile: ");
        sb.append("-----order_id-----").append(order_id);
        sb.append("----------\n");
        sb.append("----------user_id-----").append(userId);
        sb.append("----------\n");
        sb.append("----------voice_url-----").append("https://toolres.example/" + objectKey);
        sb.append("----------\n");
        sb.append("----------duration-----").append(voice_duration);
        sb.append("----------");

        ObjectMetadata objectMetadata = new ObjectMetadata();
        // The content type is always audio/mpeg here, whatever format the recording actually has.
        objectMetadata.setContentType("audio/mpeg");
        put.setMetadata(objectMetadata);
        HashMap<String, String> map = new HashMap<>();
        // After storing the object, OSS POSTs to this URL. Whatever that server answers comes back
        // as the result's server callback return body, which onSuccess parses.
        map.put("callbackUrl", OSSConfig.OSS_CALLBACK_URL_IM);

        // OSS replaces each ${x:name} with the custom variable "x:name" set through
        // setCallbackVars. Every key in paraMap must therefore match a placeholder exactly,
        // including the "x:" prefix, or that form field reaches the server empty.
        map.put("callbackBody", "order_id=${x:order_id}" +
                "&user_id=${x:user_id}" +
                "&voice_url=${x:voice_url}" +
                "&duration=${x:duration}" +
                "&report_params=${x:report_params}");
        put.setCallbackParam(map);
        HashMap<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("x:order_id", order_id);
        paraMap.put("x:user_id", userId);
        // The server receives the full public URL, which is the fixed prefix plus objectKey,
        // rather than the bare object key.
        paraMap.put("x:voice_url", "https://toolres.example/" + objectKey);
        // The duration is sent as its decimal string; its unit is whatever the caller passed.
        paraMap.put("x:duration", voice_duration + "");
        // report_params is the JSON text of the current operate_id and trace_id from
        // ExposeManager. If building it throws, the variable is simply left out and the upload
        // still proceeds.
        try {
            JSONObject operateExpose = new JSONObject();
            operateExpose.put("operate_id", ExposeManager.Companion.getInstance().getOperateClickOperateID());
            operateExpose.put("trace_id", ExposeManager.Companion.getInstance().getOperateClickTraceID());
            paraMap.put("x:report_params", operateExpose + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        put.setCallbackVars(paraMap);

        //设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                StringBuilder inform = new StringBuilder();
                inform.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                // The percent is computed in long arithmetic before the cast, and the
                // multiplication comes before the division to keep precision. For example, 512000
                // of 2048000 bytes gives 51200000 / 2048000 = 25.
                uploadListener.onProgressChanged((int) ((currentSize * 100) / totalSize));
            }
        });

        // The call returns at once; the outcome arrives only through the callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                StringBuilder sb = new StringBuilder();
                sb.append("statusCode-----").append(result.getStatusCode());
                sb.append("ETag-----").append(result.getETag()).append("-----result.getServerCallbackReturnBody-----").append(result.getServerCallbackReturnBody());
                sb.append("RequestId-----").append(result.getRequestId());
                Gson gson = new Gson();
                ServerCallbackReturnBean serverCallbackReturnBean = null;
                try {
                    // A malformed body makes Gson throw JsonParseException, which leaves the bean
                    // null. A null body also yields null from Gson, so both cases fall through to
                    // onUploadFail.
                    serverCallbackReturnBean = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // Only these three server statuses count as success. Any other status, such as an
                // error text, means onUploadFail even though OSS already stored the object.
                if (serverCallbackReturnBean != null && ("OK".equals(serverCallbackReturnBean.getStatus()) ||
                        "CONFIRMED".equals(serverCallbackReturnBean.getStatus()) ||
                        "EXPERT_BLOCKED".equals(serverCallbackReturnBean.getStatus()))) {
                    uploadListener.onUploadSuccess(request, result);
                } else {
                    uploadListener.onUploadFail();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception argument may be null, so each is checked separately, and the
                // listener is told of the failure exactly once afterwards.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.getMessage();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
                uploadListener.onUploadFail();
            }
        });
    }

    /**
     * IM上传媒体文件
     */
    public static void uploadChatMediaFile(Context context, String b_id, String b_name, String b_avatar,
                                           int message_type, String fileOSSPath, String filePath, int is_read, int voice_duration,
                                           OnUploadListener uploadListener, boolean isCountMessage) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("toolres-hangzhou", fileOSSPath, filePath);

        StringBuilder sb = new StringBuilder();
        sb.append("----------uploadChatMediaFile: ");
        sb.append("-----s_id-----").append(Global.USER_ID);
        sb.append("----------\n");
        sb.append("----------b_id-----").append(b_id);
        sb.append("----------\n");
        sb.append("----------send_type-----").append(0);
        sb.append("----------\n");
        sb.append("----------is_asc-----").append(1);
        sb.append("----------\n");
        sb.append("----------message_type-----").append(message_type);
        sb.append("----------\n");
        sb.append("----------timestamp-----").append(DateUtils.Companion.getCurrentTime());
        sb.append("----------\n");
        sb.append("----------filePath-----").append(filePath);
        sb.append("----------\n");
        sb.append("----------is_read-----").append(is_read);
        sb.append("----------\n");
        sb.append("----------voice_duration-----").append(voice_duration);
        sb.append("----------\n");
        sb.append("----------system_msg_title");
        sb.append("---------------\n");
        sb.append("----------message_content-----").append("https://toolres.example/" + fileOSSPath);
        sb.append("----------\n");

        sb.append("----------is_count-----").append(Global.is_count);
        sb.append("----------\n");
        sb.append("----------is_filter-----").append(0);
        sb.append("----------\n");


        ObjectMetadata objectMetadata = new ObjectMetadata();
        if (message_type == Message.Companion.getTYPE_IMG()) {//图片
            objectMetadata.setContentType("image/*");
        } else if (message_type == Message.Companion.getTYPE_RECORD()) {//录音
            objectMetadata.setContentType("audio/mpeg");
        }
        put.setMetadata(objectMetadata);
        HashMap<String, String> map = new HashMap<>();
        // This method posts to the same IM callback URL as putObjectFromFile, but with a different
        // set of form fields.
        map.put("callbackUrl", OSSConfig.OSS_CALLBACK_URL_IM);

        // The template names 17 fields, and paraMap below supplies a variable for each of them.
        // report_params is the exception: it is missing whenever building its JSON throws.
        map.put("callbackBody", "s_id=${x:s_id}&" +
                "b_id=${x:b_id}&" +
                "send_type=${x:send_type}&" +
                "is_asc=${x:is_asc}&" +
                "message_type=${x:message_type}&" +
                "timestamp=${x:timestamp}&" +
                "message_content=${x:message_content}&" +
                "is_read=${x:is_read}&" +
                "voice_duration=${x:voice_duration}&" +
                "system_msg_title=${x:system_msg_title}&" +
                "s_nickname=${x:s_nickname}&" +
                "s_avatar=${x:s_avatar}&" +
                "b_nickname=${x:b_nickname}&" +
                "b_avatar=${x:b_avatar}&" +
                "is_count=${x:is_count}&" +
                "is_filter=${x:is_filter}&" +
                "report_params=${x:report_params}");
        put.setCallbackParam(map);

        HashMap<String, String> paraMap = new HashMap<String, String>();
        // Sender id, name and avatar come from Global static state, not from parameters, so that
        // state must be filled before this method is called.
        paraMap.put("x:s_id", Global.USER_ID);
        paraMap.put("x:b_id", b_id);
        paraMap.put("x:s_nickname", Global.USER_NAME);
        paraMap.put("x:s_avatar", Global.USER_AVATAR);
        paraMap.put("x:b_nickname", b_name);
        paraMap.put("x:b_avatar", b_avatar);
        // send_type, is_asc and is_filter are always sent as the fixed strings "0", "1" and "0".
        paraMap.put("x:send_type", "0");
        paraMap.put("x:is_asc", "1");
        paraMap.put("x:message_type", message_type + "");
        // The timestamp is taken while the request is being built, not when the upload finishes.
        paraMap.put("x:timestamp", DateUtils.Companion.getCurrentTime() + "");
        // message_content is the public URL of the uploaded object, made from the same prefix plus
        // fileOSSPath.
        paraMap.put("x:message_content", "https://toolres.example/" + fileOSSPath);
        paraMap.put("x:is_read", is_read + "");
        paraMap.put("x:voice_duration", voice_duration + "");
        paraMap.put("x:system_msg_title", "");
        // is_count comes from the isCountMessage argument as "1" or "0".
        paraMap.put("x:is_count", isCountMessage ? "1" : "0");
        paraMap.put("x:is_filter", "0");
        try {
            JSONObject operateExpose = new JSONObject();
            operateExpose.put("operate_id", ExposeManager.Companion.getInstance().getOperateClickOperateID());
            operateExpose.put("trace_id", ExposeManager.Companion.getInstance().getOperateClickTraceID());
            paraMap.put("x:report_params", operateExpose + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        put.setCallbackVars(paraMap);
        StringBuilder paramSb = new StringBuilder();
        paramSb.append("uploadChatMediaFile param:").append(paraMap.toString());

        //设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                StringBuilder inform = new StringBuilder();
                inform.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                // The percent is computed the same way as in putObjectFromFile, with the byte
                // count multiplied by 100 before the division.
                uploadListener.onProgressChanged((int) ((currentSize * 100) / totalSize));
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                StringBuilder sb = new StringBuilder();
                sb.append("statusCode-----").append(result.getStatusCode());
                sb.append("ETag-----").append(result.getETag()).append("-----result.getServerCallbackReturnBody-----").append(result.getServerCallbackReturnBody());
                sb.append("RequestId-----").append(result.getRequestId());
                Gson gson = new Gson();
                ServerCallbackReturnBean serverCallbackReturnBean = null;
                try {
                    serverCallbackReturnBean = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // Success is judged by the same three-status rule, so a stored object whose server
                // callback is rejected still reports failure.
                if (serverCallbackReturnBean != null && ("OK".equals(serverCallbackReturnBean.getStatus()) ||
                        "CONFIRMED".equals(serverCallbackReturnBean.getStatus()) ||
                        "EXPERT_BLOCKED".equals(serverCallbackReturnBean.getStatus()))) {
                    uploadListener.onUploadSuccess(request, result);
                } else {
                    uploadListener.onUploadFail();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.getMessage();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
                uploadListener.onUploadFail();
            }
        });
    }

    /**
     * 上传文件
     *
     * @param fileOSSPath    OSS路径
     * @param filePath       文件本地路径
     * @param uploadListener 上传回调监听
     */
    public static void uploadFile(String fileOSSPath, String filePath, final OnUploadListener uploadListener) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("toolres-hangzhou", fileOSSPath, filePath);

        //设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                StringBuilder inform = new StringBuilder();
                inform.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                uploadListener.onProgressChanged((int) ((currentSize * 100) / totalSize));
            }
        });

        // This request carries no metadata, callback URL or callback variables; it is a plain put
        // to the bucket at fileOSSPath.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                StringBuilder sb = new StringBuilder();
                sb.append(result.getETag()).append("-----result.getServerCallbackReturnBody-----").append(result.getServerCallbackReturnBody());
                result.getRequestId();
                Gson gson = new Gson();
                ServerCallbackReturnBean serverCallbackReturnBean = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                // Success is reported as soon as the put completes; unlike the other methods, no
                // callback status is checked first.
                uploadListener.onUploadSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    // Unlike the other upload methods, uploadFile also posts client errors to
                    // CrashReport as caught exceptions, on top of printing them.
                    CrashReport.postCatchedException(clientExcepion);
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                    // Service errors are reported to CrashReport as well, before the listener is
                    // told of the failure.
                    CrashReport.postCatchedException(serviceException);
                }
                uploadListener.onUploadFail();
            }
        });
    }

    /**
     * 语音房上传媒体文件
     */
    public static void uploadVoiceRoomMediaFile(CimHistoryRecordResp.DataBean dataBean, String fileOSSPath, String filePath, OnUploadListener uploadListener) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("toolres-hangzhou", fileOSSPath, filePath);
        StringBuilder sb = new StringBuilder();
        sb.append("----------uploadVoiceRoomMediaFile: ");
        sb.append("\ns_id：").append(dataBean.getS_id());
        sb.append("\nb_id：").append(dataBean.getB_id());
        sb.append("\nmessage_type：").append(dataBean.getMessage_type());
        sb.append("\nmessage_content：").append("https://toolres.example/" + fileOSSPath);
        sb.append("\nis_private：").append(dataBean.is_private());
        sb.append("\nis_count：").append(Global.is_count);
        sb.append("\nis_filter：").append(dataBean.is_filter());
        sb.append("cim_extra_info：").append(dataBean.getCim_extra_info());
        sb.append("\nfilePath：").append(filePath);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        if (dataBean.getMessage_type() == Message.Companion.getTYPE_IMG()) {//图片
            objectMetadata.setContentType("image/*");
        } else if (dataBean.getMessage_type() == Message.Companion.getTYPE_RECORD()) {//录音
            objectMetadata.setContentType("audio/mpeg");
        }
        put.setMetadata(objectMetadata);
        HashMap<String, String> paramsMap = new HashMap<>();
        // Voice-room uploads use the separate CIM callback URL, with their own 10-field body
        // template below.
        paramsMap.put("callbackUrl", OSSConfig.OSS_CALLBACK_URL_CIM);

        paramsMap.put("callbackBody", "channel=${x:channel}&" +
                "s_id=${x:s_id}&" +
                "b_id=${x:b_id}&" +
                "message_type=${x:message_type}&" +
                "message_content=${x:message_content}&" +
                "is_private=${x:is_private}&" +
                "is_count=${x:is_count}&" +
                "is_filter=${x:is_filter}&" +
                "cim_extra_info=${x:cim_extra_info}&" +
                "report_params=${x:report_params}");
        put.setCallbackParam(paramsMap);
        StringBuilder paramsMapSb = new StringBuilder();
        paramsMapSb.append("paramsMap: ").append(paramsMap);

        HashMap<String, String> callbackParam = new HashMap<String, String>();
        // The channel, sender, receiver and flag fields all come from dataBean, while
        // message_content is rebuilt from fileOSSPath.
        callbackParam.put("x:channel", dataBean.getChannel());
        callbackParam.put("x:s_id", dataBean.getS_id());
        callbackParam.put("x:b_id", dataBean.getB_id());
        callbackParam.put("x:message_type", dataBean.getMessage_type() + "");
        callbackParam.put("x:message_content", "https://toolres.example/" + fileOSSPath);
        callbackParam.put("x:is_private", dataBean.is_private() + "");
        // is_count here is read from dataBean, not from Global or from a parameter.
        callbackParam.put("x:is_count", dataBean.is_count() + "");
        callbackParam.put("x:is_filter", dataBean.is_filter() + "");
        // cim_extra_info is sent as JSON holding only multi_media_link. If building it throws, for
        // example because the extra info is absent, the variable is omitted and the upload
        // continues.
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put("multi_media_link", dataBean.getCim_extra_info().getMulti_media_link());
            callbackParam.put("x:cim_extra_info", "" + extraJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject operateExpose = new JSONObject();
            operateExpose.put("operate_id", ExposeManager.Companion.getInstance().getOperateClickOperateID());
            operateExpose.put("trace_id", ExposeManager.Companion.getInstance().getOperateClickTraceID());
            callbackParam.put("x:report_params", operateExpose + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        put.setCallbackVars(callbackParam);
        StringBuilder callbackParamSb = new StringBuilder();
        callbackParamSb.append("callback param:").append(callbackParam.toString());

        //设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                StringBuilder inform = new StringBuilder();
                inform.append("currentSize: ").append(currentSize).append(" totalSize: ").append(totalSize);
                // The same long-arithmetic percent is used here: currentSize times 100, divided by
                // totalSize.
                uploadListener.onProgressChanged((int) ((currentSize * 100) / totalSize));
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                StringBuilder sb = new StringBuilder();
                sb.append("statusCode-----").append(result.getStatusCode());
                sb.append("ETag-----").append(result.getETag()).append("-----result.getServerCallbackReturnBody-----").append(result.getServerCallbackReturnBody());
                sb.append("RequestId-----").append(result.getRequestId());
                sb.append("上传结果：").append(result.getServerCallbackReturnBody());
                Gson gson = new Gson();
                ServerCallbackReturnBean serverCallbackReturnBean = null;
                try {
                    serverCallbackReturnBean = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // The same three-status rule decides between onUploadSuccess and onUploadFail.
                if (serverCallbackReturnBean != null && ("OK".equals(serverCallbackReturnBean.getStatus()) ||
                        "CONFIRMED".equals(serverCallbackReturnBean.getStatus()) ||
                        "EXPERT_BLOCKED".equals(serverCallbackReturnBean.getStatus()))) {
                    uploadListener.onUploadSuccess(request, result);
                } else {
                    uploadListener.onUploadFail();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failures here are only printed and passed to the listener; nothing is sent to
                // CrashReport.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.getMessage();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getMessage();
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
                uploadListener.onUploadFail();
            }
        });
    }
}
