/**
 * Stand-in for the Weibo SDK's text payload (com.sina.weibo.sdk.api).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
