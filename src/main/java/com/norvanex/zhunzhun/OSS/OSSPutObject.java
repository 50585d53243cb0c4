/*
 * Uploads files to an OSS bucket through one shared client and reports progress and results
 * through an OnUploadListener. initOSSClient must run first: it builds the static client from STS
 * credentials, and each upload method calls asyncPutObject on that client. putObjectFromFile and
 * uploadChatMediaFile attach a server callback so the storage service posts the upload details to
 * the app server. Those two methods treat an upload as successful only if that server's reply
 * parses and carries an accepted status. uploadFile sends a plain upload with no callback and
 * reports success as soon as the storage call completes.
 */
package com.norvanex.zhunzhun.OSS;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvanex.zhunzhun.bean.ServerCallbackReturnBean;
import com.norvanex.zhunzhun.bean.StsTokenBean;
import com.norvanex.zhunzhun.im.bean.Message;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.MediaRecorderManager;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class OSSPutObject {


    /**
     * Client shared by every upload method below. It stays null until initOSSClient runs, and
     * calling initOSSClient again replaces it, so later uploads use the newer credentials.
     */
    public static OSS oss;

    /**
     * 初始化OSS客户端和OSS凭证
     */
    public static void initOSSClient(Context context, StsTokenBean.DataBean bean) {

        // The temporary key id, secret and security token are passed in as given. Uploads keep
        // using these three values until initOSSClient is called again with a fresh bean.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
        //OSS数据同步配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(10 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并行请求数
        // With no retries, the first network or service error goes straight to the onFailure
        // callbacks below.
        conf.setMaxErrorRetry(0); // 失败后不重试
        conf.setHttpDnsEnable(false); // 禁用HttpDns
        OSSLog.enableLog(); // 开启OSS日志

        // The client points at BASE_OSS_URL, which holds the same string as OSS_ENDPOINT, the
        // prefix used below to build public file URLs.
        oss = new OSSClient(context, OSSConfig.BASE_OSS_URL, credentialProvider, conf);
    }


    /**
     * 简单的上传文件
     *
     * @param context        上下文
     * @param order_id       聊天订单号
     * @param voiceUrl       语音在OSS上的路径
     * @param duration       语音时长
     * @param uploadListener 上传结果回调
     */
    public static void putObjectFromFile(Context context, final String order_id, final String voiceUrl, final int duration, final OnUploadListener uploadListener) {
        // The local file name is the last path segment of voiceUrl, for example "dir/sub/123.mp3"
        // gives "123.mp3". With no slash, lastIndexOf returns -1 and the +1 turns that into 0, so
        // the whole string is used. MediaRecorderManager then turns that name into the local file
        // path.
        String filePath = MediaRecorderManager.getFilePathByNotJudge(context, voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1));
        // voiceUrl serves both as the object key in the bucket and as the source of the local file
        // name above.
        PutObjectRequest put = new PutObjectRequest(OSSConfig.BUCKET_NAME, voiceUrl, filePath);
        // An empty user id is sent to the server when none is stored under USER_ID_KEY.
        final String user_id = SPUtils.getString(context, Global.USER_ID_KEY, "");

        Log.i("OSS-Android-SDK", "----------putObjectFromFile: -----order_id-----" + order_id + "----------\n" +
                "----------user_id-----" + user_id + "----------\n" +
                "----------voice_url-----" + OSSConfig.OSS_ENDPOINT + voiceUrl + "----------\n" +
                "----------duration-----" + duration + "----------");
        ObjectMetadata metadata = new ObjectMetadata();
        //指定上传的内容类型
        metadata.setContentType("audio/mpeg");
        put.setMetadata(metadata);

        // 设置回调地址(callbackUrl)通知应用服务器上传文件发生的事件，并设置回调期间向应用服务器发送额外的自定义参数(callbackBody)。
        Map<String, String> callbackParams = new HashMap<>();
        callbackParams.put("callbackUrl", OSSConfig.OSS_CALLBACK_URL_IM);
        // The storage service fills each ${x:name} placeholder from the callbackVars entry with
        // the key "x:name". Every placeholder here therefore needs a matching put below.
        callbackParams.put("callbackBody", "order_id=${x:order_id}&user_id=${x:user_id}&voice_url=${x:voice_url}&duration=${x:duration}");
        put.setCallbackParam(callbackParams);
        //上传时提交的回调字段
        Map<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:order_id", order_id);
        callbackVars.put("x:user_id", user_id);
        // The server receives the full public URL (endpoint plus object key), not the bare key.
        callbackVars.put("x:voice_url", OSSConfig.OSS_ENDPOINT + voiceUrl);
        callbackVars.put("x:duration", "" + duration);
        put.setCallbackVars(callbackVars);


        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // The percentage is worked out in long arithmetic before the cast, so currentSize
                // * 100 cannot overflow for large files. For example, 512000 of 1024000 bytes
                // gives 51200000 / 1024000 = 50.
                uploadListener.onProgressChanged((int) (currentSize * 100 / totalSize));
            }
        });


        // This call returns at once. The listener is called later from the SDK's callbacks, not
        // from this method.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("OSS-Android-SDK", "statusCode-----" + result.getStatusCode());
                Log.d("OSS-Android-SDK", "PutObject-----UploadSuccess");
                Log.d("OSS-Android-SDK", "ETag-----" + result.getETag() + "-----result.getServerCallbackReturnBody-----" + result.getServerCallbackReturnBody());
                Log.d("OSS-Android-SDK", "RequestId-----" + result.getRequestId());
                Gson gson = new Gson();
                ServerCallbackReturnBean json = null;
                try {
                    // Gson returns null for a null body, and a malformed body is caught below, so
                    // both cases leave json null.
                    json = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                } catch (JsonParseException e) {
                    Log.d("OSS-Android-SDK", "ServerCallbackReturnBody parse error-----" + e.getMessage());
                }
                // The file can be stored and still be reported as a failure. Success needs a
                // parsed reply whose status is "OK" or "CONFIRMED"; any other status, or no reply
                // at all, goes to onUploadFail.
                if (json != null && ("OK".equals(json.getStatus()) || "CONFIRMED".equals(json.getStatus()))) {
                    uploadListener.onUploadSuccess(request, result);
                } else {
                    uploadListener.onUploadFail();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception argument may be null, so each is checked before logging. The
                // listener hears onUploadFail in every case.
                Log.d("OSS-Android-SDK", "UploadFail");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    Log.d("OSS-Android-SDK", clientExcepion.getMessage());
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.d("OSS-Android-SDK", serviceException.getMessage());
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                uploadListener.onUploadFail();
            }
        });

    }


    /**
     * 有回调的上传文件
     *
     * @param context        上下文
     * @param b_id           专家id
     * @param b_name         专家昵称
     * @param b_avatar       专家头像
     * @param message_type   消息类型
     * @param fileOSSPath    OSS保存的地址
     * @param filePath       本地文件路径
     * @param is_read        是否已读
     * @param voice_duration 语音时长
     * @param uploadListener 上传结果回调
     */
    public static void uploadChatMediaFile(Context context, final String b_id, final String b_name,
                                           final String b_avatar, final int message_type, final String fileOSSPath,
                                           String filePath, final int is_read, final int voice_duration, final OnUploadListener uploadListener) {
        // Unlike putObjectFromFile, the caller gives the local file path directly, and it is
        // uploaded under fileOSSPath.
        PutObjectRequest put = new PutObjectRequest(OSSConfig.BUCKET_NAME, fileOSSPath, filePath);
        // The public URL of the uploaded object becomes the message content that the server
        // callback receives.
        final String message_content = OSSConfig.OSS_ENDPOINT + fileOSSPath;
        Log.i("OSS-Android-SDK", "----------uploadChatMediaFile: -----s_id-----" + Global.USER_ID + "----------\n" +
                "----------b_id-----" + b_id + "----------\n" +
                "----------send_type-----" + 0 + "----------\n" +
                "----------is_asc-----" + 1 + "----------\n" +
                "----------message_type-----" + message_type + "----------\n" +
                "----------timestamp-----" + DateUtils.Companion.getCurrentTime() + "----------\n" +
                "----------filePath-----" + filePath + "----------\n" +
                "----------is_read-----" + is_read + "----------\n" +
                "----------voice_duration-----" + voice_duration + "----------\n" +
                "----------system_msg_title-----" + "" + "----------\n" +
                "----------message_content-----" + message_content + "----------\n" +
                "----------is_count-----" + Global.is_count + "----------\n" +
                "----------is_filter-----" + "0" + "----------\n");
        ObjectMetadata metadata = new ObjectMetadata();
        //指定上传的内容类型
        if (message_type == Message.Companion.getTYPE_IMG()) {
            metadata.setContentType("image/jpeg");
        } else if (message_type == Message.Companion.getTYPE_RECORD()) {
            metadata.setContentType("audio/mpeg");
        }
        put.setMetadata(metadata);

        // 设置回调地址(callbackUrl)通知应用服务器上传文件发生的事件，并设置回调期间向应用服务器发送额外的自定义参数(callbackBody)。
        Map<String, String> callbackParams = new HashMap<>();
        callbackParams.put("callbackUrl", OSSConfig.OSS_CALLBACK_URL_IM);
        // Sixteen placeholders, each filled from the "x:"-prefixed entry of the same name in
        // callbackVars below. Adding a field needs both a placeholder here and a matching put
        // there.
        callbackParams.put("callbackBody", "s_id=${x:s_id}&b_id=${x:b_id}&send_type=${x:send_type}&is_asc=${x:is_asc}&message_type=${x:message_type}&timestamp=${x:timestamp}&message_content=${x:message_content}&is_read=${x:is_read}&voice_duration=${x:voice_duration}&system_msg_title=${x:system_msg_title}&s_nickname=${x:s_nickname}&s_avatar=${x:s_avatar}&b_nickname=${x:b_nickname}&b_avatar=${x:b_avatar}&is_count=${x:is_count}&is_filter=${x:is_filter}");
        put.setCallbackParam(callbackParams);
        //上传时提交的回调字段
        Map<String, String> callbackVars = new HashMap<>();
        // The sender's id, nickname and avatar come from Global's static fields, not from
        // parameters, so they must be set before this is called.
        callbackVars.put("x:s_id", Global.USER_ID);
        callbackVars.put("x:b_id", b_id);
        callbackVars.put("x:s_nickname", Global.USER_NAME);
        callbackVars.put("x:s_avatar", Global.USER_AVATAR);
        callbackVars.put("x:b_nickname", b_name);
        callbackVars.put("x:b_avatar", b_avatar);
        // send_type, is_asc and is_filter are always sent as "0", "1" and "0", and
        // system_msg_title is always empty.
        callbackVars.put("x:send_type", "0");
        callbackVars.put("x:is_asc", "1");
        callbackVars.put("x:message_type", "" + message_type);
        // The time is read again here, so it can differ from the timestamp written to the log
        // above.
        callbackVars.put("x:timestamp", "" + DateUtils.Companion.getCurrentTime());
        callbackVars.put("x:message_content", message_content);
        callbackVars.put("x:is_read", "" + is_read);
        callbackVars.put("x:voice_duration", "" + voice_duration);
        callbackVars.put("x:system_msg_title", "");
        callbackVars.put("x:is_count", "" + Global.is_count);
        callbackVars.put("x:is_filter", "0");
        put.setCallbackVars(callbackVars);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                uploadListener.onProgressChanged((int) (currentSize * 100 / totalSize));
            }
        });


        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("OSS-Android-SDK", "statusCode-----" + result.getStatusCode());
                Log.d("OSS-Android-SDK", "PutObject-----UploadSuccess");
                Log.d("OSS-Android-SDK", "ETag-----" + result.getETag() + "-----result.getServerCallbackReturnBody-----" + result.getServerCallbackReturnBody());
                Log.d("OSS-Android-SDK", "RequestId-----" + result.getRequestId());
                Gson gson = new Gson();
                ServerCallbackReturnBean json = null;
                try {
                    json = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                } catch (JsonParseException e) {
                    Log.d("OSS-Android-SDK", "ServerCallbackReturnBody parse error-----" + e.getMessage());
                }
                // Same acceptance rule as in putObjectFromFile: the app server's reply decides
                // between success and failure, not just the storage call.
                if (json != null && ("OK".equals(json.getStatus()) || "CONFIRMED".equals(json.getStatus()))) {
                    uploadListener.onUploadSuccess(request, result);
                } else {
                    uploadListener.onUploadFail();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("OSS-Android-SDK", "UploadFail");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    Log.d("OSS-Android-SDK", clientExcepion.getMessage());
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.d("OSS-Android-SDK", serviceException.getMessage());
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                uploadListener.onUploadFail();
            }
        });

    }

    /**
     * 上传文件(非聊天)
     *
     * @param fileOSSPath OSS保存的地址
     * @param uri         本地文件路径
     */
    public static void uploadFile(String fileOSSPath, final String uri, final OnUploadListener uploadListener) {


        // No content type and no callback parameters are set, so the app server is not notified of
        // this upload.
        PutObjectRequest put = new PutObjectRequest(OSSConfig.BUCKET_NAME, fileOSSPath, uri);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                uploadListener.onProgressChanged((int) (currentSize * 100 / totalSize));
            }
        });


        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag() + "-----result.getServerCallbackReturnBody-----" + result.getServerCallbackReturnBody());
                Log.d("RequestId", result.getRequestId());
                Gson gson = new Gson();
                ServerCallbackReturnBean json = gson.fromJson(result.getServerCallbackReturnBody(), ServerCallbackReturnBean.class);
                // Success is reported whenever the storage call completes, without checking any
                // status in a callback reply.
                uploadListener.onUploadSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Here onFailure only logs the exception details. As in the other methods, the
                // listener always hears onUploadFail.
                uploadListener.onUploadFail();
            }
        });


    }

    /**
     * Receives progress as a whole percentage. onSuccess passes the request and result through on
     * acceptance or calls onUploadFail, and onFailure always calls onUploadFail, so a completed
     * request ends in one of those two calls.
     */
    public interface OnUploadListener {
        void onProgressChanged(int progress);

        void onUploadSuccess(PutObjectRequest request, PutObjectResult result);

        void onUploadFail();
    }

}
