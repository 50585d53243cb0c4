/**
 * Stand-in for the Weibo SDK's "super topic" target (com.sina.weibo.sdk.api).
 */
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
    public String sgExtParam;
}
