/**
 * Stand-in for Alibaba Cloud HTTPDNS's address family choice (com.alibaba.sdk.android.httpdns).
 */
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4, v6, both, auto
}
