/**
 * Stand-in for the Weibo SDK's video payload (com.sina.weibo.sdk.api).
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject {
    public Uri videoPath;
    public Uri coverPath;
}
