/**
 * Stand-in for Aliyun OSS's upload request (com.alibaba.sdk.android.oss.model): bucket, object key,
 * the source (a file path or a content Uri), metadata, progress callback and the upload-callback
 * settings (callbackParam: callbackUrl, callbackBody, callbackBodyType; callbackVars: "x:name" values).
 */
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.Map;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final Uri uploadUri;
    private ObjectMetadata metadata;
    private OSSProgressCallback<PutObjectRequest> progressCallback;
    private Map<String, String> callbackParam;
    private Map<String, String> callbackVars;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.uploadUri = null;
    }

    public PutObjectRequest(String bucketName, String objectKey, Uri uploadUri) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = null;
        this.uploadUri = uploadUri;
    }

    public String getBucketName() { return bucketName; }
    public String getObjectKey() { return objectKey; }
    public String getUploadFilePath() { return uploadFilePath; }
    public Uri getUploadUri() { return uploadUri; }
    public ObjectMetadata getMetadata() { return metadata; }
    public void setMetadata(ObjectMetadata metadata) { this.metadata = metadata; }
    public OSSProgressCallback<PutObjectRequest> getProgressCallback() { return progressCallback; }
    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) { this.progressCallback = progressCallback; }
    public Map<String, String> getCallbackParam() { return callbackParam; }
    public void setCallbackParam(Map<String, String> callbackParam) { this.callbackParam = callbackParam; }
    public Map<String, String> getCallbackVars() { return callbackVars; }
    public void setCallbackVars(Map<String, String> callbackVars) { this.callbackVars = callbackVars; }
}
