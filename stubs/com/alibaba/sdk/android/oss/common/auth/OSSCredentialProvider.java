/**
 * Stand-in for Aliyun OSS's credential source (com.alibaba.sdk.android.oss.common.auth).
 */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
