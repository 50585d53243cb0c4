/**
 * Stand-in for Alibaba Cloud HTTPDNS's service region (com.alibaba.sdk.android.httpdns).
 */
package com.alibaba.sdk.android.httpdns;

public enum Region {
    DEFAULT, HK, SG, DE, US
}
