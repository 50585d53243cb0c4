/*
 * Declares an image downloader that fetches one bean or a list and reports results through
 * Callback, with width and path on success or a code and map on failure. It also queries or checks
 * cached images.
 */
package com.valderia.core.utils.img;

import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.Nullable;

public interface ImageDownloader {

    void download(ImageDownloadBean bean, Callback callback);

    void download(List<ImageDownloadBean> list, Callback callback);

    void checkImageCacheValidity(List<ImageDownloadBean> list);

    interface Callback {
        void success(int width, String path);
        void fail(int code, Map map);
    }

    Set<ImageDownloadBean> getImageCacheSet();

    @Nullable
    String getImageCache(ImageDownloadBean bean);
}
