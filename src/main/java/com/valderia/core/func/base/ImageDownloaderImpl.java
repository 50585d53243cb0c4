/*
 * Fetches images over HTTP into a cache folder on a ThreadUtil background thread and reports each
 * outcome to a Callback. Both download forms go through fetch: it skips the network when the
 * MD5-named file exists, otherwise streams into a .tmp file and renames it into place, then
 * decodes only the bounds to prove it is an image. cacheSet holds the beans last seen with a
 * usable file. checkImageCacheValidity rebuilds it from a list and prunes the folder, and
 * getImageCacheSet hands out a copy.
 */
package com.valderia.core.func.base;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.valderia.core.utils.encrypt.MD5Util;
import com.valderia.core.utils.img.ImageDownloadBean;
import com.valderia.core.utils.img.ImageDownloader;
import com.valderia.core.utils.text.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Downloads images into the app's cache (cacheDir/core_images, one file per URL, named by the
 * URL's MD5) on a background thread. A cached image is not downloaded again. The callback gets
 * the image's width in pixels and the file path, or a failure code (the HTTP status, or
 * {@link #CODE_BAD_URL}, {@link #CODE_IO}, {@link #CODE_NOT_IMAGE}) with "url" and "msg".
 */
public class ImageDownloaderImpl implements ImageDownloader {
    public static final int CODE_BAD_URL = -1;
    public static final int CODE_IO = -2;
    public static final int CODE_NOT_IMAGE = -3;

    private final File cacheDir;
    /**
     * Iterating or clearing and refilling this set still needs its own lock, as
     * checkImageCacheValidity and getImageCacheSet take.
     */
    private final Set<ImageDownloadBean> cacheSet = Collections.synchronizedSet(new HashSet<ImageDownloadBean>());

    public ImageDownloaderImpl(Context context) {
        cacheDir = new File(context.getCacheDir(), "core_images");
    }

    /**
     * One URL always maps to one file name, so beans with equal URLs share one cached file.
     */
    private File fileOf(ImageDownloadBean bean) {
        return new File(cacheDir, MD5Util.getMD5String(bean.getUrl()));
    }

    @Override
    public void download(final ImageDownloadBean bean, final Callback callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                fetch(bean, callback);
            }
        });
    }

    @Override
    public void download(final List<ImageDownloadBean> list, final Callback callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (ImageDownloadBean bean : list) {
                    fetch(bean, callback);
                }
            }
        });
    }

    private void fetch(ImageDownloadBean bean, Callback callback) {
        if (bean == null || StringUtil.isBlank(bean.getUrl())) {
            fail(callback, CODE_BAD_URL, bean, "empty url");
            return;
        }
        File file = fileOf(bean);
        // An existing file counts as cached and is not downloaded again, but it still goes through
        // the image check below.
        if (!file.exists()) {
            HttpURLConnection connection = null;
            // Writing to a .tmp name first means the final name only appears after the whole body
            // was saved, so a broken transfer never looks like a cached image.
            File tmp = new File(cacheDir, file.getName() + ".tmp");
            try {
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    fail(callback, CODE_IO, bean, "no cache dir");
                    return;
                }
                connection = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int status = connection.getResponseCode();
                // Any status outside 200 to 299 becomes the failure code itself; for example, a
                // 404 reports code 404.
                if (status / 100 != 2) {
                    fail(callback, status, bean, "HTTP " + status);
                    return;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!tmp.renameTo(file)) {
                    fail(callback, CODE_IO, bean, "cannot store image");
                    return;
                }
            } catch (java.net.MalformedURLException e) {
                fail(callback, CODE_BAD_URL, bean, e.toString());
                return;
            } catch (Exception e) {
                // This removes a partly written .tmp file. A MalformedURLException is thrown
                // before anything is written, so that branch has nothing to remove.
                tmp.delete();
                fail(callback, CODE_IO, bean, e.toString());
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no bitmap is allocated. A file that cannot be decoded leaves
        // outWidth not positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0) {
            // The non-image file is deleted so that the next call downloads it again instead of
            // reusing it.
            file.delete();
            cacheSet.remove(bean);
            fail(callback, CODE_NOT_IMAGE, bean, "not an image");
            return;
        }
        cacheSet.add(bean);
        if (callback != null) {
            callback.success(options.outWidth, file.getAbsolutePath());
        }
    }

    private void fail(Callback callback, int code, ImageDownloadBean bean, String msg) {
        LogUtil.d("utils", "image download failed " + code + " " + bean + " " + msg);
        if (callback != null) {
            Map<String, String> info = new HashMap<>();
            info.put("url", bean == null ? null : bean.getUrl());
            info.put("msg", msg);
            callback.fail(code, info);
        }
    }

    /**
     * Keeps in the cache set only the beans of the list whose file is still there; files of
     * images no longer in the list are deleted.
     */
    @Override
    public void checkImageCacheValidity(List<ImageDownloadBean> list) {
        // These are the file names the list still needs. Beans with a blank URL add none.
        Set<String> keep = new HashSet<>();
        synchronized (cacheSet) {
            cacheSet.clear();
            if (list != null) {
                for (ImageDownloadBean bean : list) {
                    if (bean == null || StringUtil.isBlank(bean.getUrl())) {
                        continue;
                    }
                    File file = fileOf(bean);
                    keep.add(file.getName());
                    if (file.exists()) {
                        cacheSet.add(bean);
                    }
                }
            }
        }
        // listFiles gives null when the folder does not exist yet, for example before any
        // download, and then nothing is pruned.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!keep.contains(f.getName())) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public Set<ImageDownloadBean> getImageCacheSet() {
        synchronized (cacheSet) {
            // A copy is made under the lock, so callers can iterate it while downloads keep adding
            // to the live set.
            return new HashSet<>(cacheSet);
        }
    }

    /**
     * The cached file's path, or null when the image is not cached.
     */
    @Override
    public String getImageCache(ImageDownloadBean bean) {
        if (bean == null || StringUtil.isBlank(bean.getUrl())) {
            return null;
        }
        File file = fileOf(bean);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
