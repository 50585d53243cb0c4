/*
 * Shows an image from a URL inside a frame that stacks a full-size ImageView under an optional
 * centered spinner. setImageURL shows the placeholder and spinner, cancels any earlier task, then
 * posts a new NetRunnable to the main queue, which hands it to a background thread. The task reads
 * the image from a cache file named after the URL, or else downloads it with HTTP GET and writes
 * the bytes to that file. Either way it decodes a bitmap downsampled to the view's size and posts
 * it back to the main thread, which removes the spinner. The view and its task share only the
 * volatile cancelled flag and a weak reference, and detaching the view sets that flag.
 */
package com.valderia.core.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ResourceUtil;
import com.valderia.core.utils.app.ThreadUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.core.view.ViewCompat;

import androidx.annotation.DrawableRes;

/**
 * 给URL设置对应的图片资源
 */
public class UrlImageView extends FrameLayout {

    /**
     * FIT_XY stretches the decoded bitmap to fill the frame without keeping its aspect ratio.
     */
    private final ImageView imageView;
    /**
     * The spinner and its layout params are built on the first showProgressBar call and reused
     * after that, so each load re-adds the same spinner instance.
     */
    private ProgressBar progressBar;
    private FrameLayout.LayoutParams layoutParams;

    /**
     * 根据URL下载图片的任务
     */
    private NetRunnable netRunnable;

    public UrlImageView(Context context) {
        this(context, null);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the inner ImageView is always the first child
     * and the spinner, added later, draws on top of it.
     */
    public UrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called on the main thread from the task's callbacks once the bitmap is set, so the spinner
     * goes away only when an image actually arrives.
     */
    private void removeProgressBar() {
        if (progressBar != null && ViewCompat.isAttachedToWindow(progressBar)) {
            removeView(progressBar);
        }
    }

    private void showProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
            // 35 dp is converted to pixels for the current density, so at density 3.0 this gives
            // 105 px, and the int cast truncates any fraction.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
            layoutParams = new LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
        }
        // addView throws IllegalStateException for a child that already has a parent, so this
        // check lets repeated loads reuse the spinner without adding it twice.
        if (progressBar.getParent() == null) {
            addView(progressBar, layoutParams);
        }
    }


    public void setImageURL(String url) {
        setImageURL(url, 0);
    }

    public void setImageURL(String url, @DrawableRes int placeHolder) {
        setImageURL(url, placeHolder, true);
    }

    /**
     * Steps run in order: placeholder, spinner, cancel the old task, then start the new one, so
     * the placeholder shows while the new image loads.
     */
    public void setImageURL(String url, @DrawableRes int placeHolder, boolean showPrgressBar) {
        //显示默认的占位图片
        if (placeHolder != 0) {
            imageView.setImageResource(placeHolder);
        }
        //显示进度条
        if (showPrgressBar) {
            showProgressBar();
        }

        //下载图片
        if (netRunnable != null) {
            // A cancelled task returns early, both before it starts and in its main-thread
            // callback, so a slow earlier URL cannot overwrite the newer image.
            netRunnable.setCancel(true);
        }
        // This call always passes useCache as true, so the task reads the cache file first.
        final NetRunnable task = new NetRunnable(this, true, url);
        netRunnable = task;
        // The task is started from the main thread queue. The task captured here is the one that
        // posted Runnable starts.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInBackground(task);
            }
        });
    }

    public void setImageURLByPlaceholder(String url) {
        // The placeholder drawable is looked up by name at runtime, and the spinner is turned off
        // because the placeholder stands in for it.
        int placeholder = ResourceUtil.getIdByReflection(getContext(), "drawable", "mobile_default_placeholder");
        setImageURL(url, placeholder, false);
    }

    /**
     * The field is not cleared here, so the image does not load again if the view is reattached
     * until setImageURL is called again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LogUtil.i("utils", UrlImageView.class.getSimpleName() + "---onDetachedFromWindow");
        if (netRunnable != null) {
            netRunnable.setCancel(true);
            imageView.setImageDrawable(null);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * The nested class is static and holds the view only weakly, so a queued or retrying task does
     * not keep a discarded view in memory.
     */
    public static class NetRunnable implements Runnable {

        private final String url;
        private final boolean useCache;
        private final WeakReference<UrlImageView> viewRef;
        /**
         * The flag is volatile because setCancel writes it on the main thread, while background
         * threads and posted callbacks read it.
         */
        private volatile boolean cancelled;

        public NetRunnable(UrlImageView imageView, boolean useCache, String url) {
            this.useCache = useCache;
            this.url = url;
            this.viewRef = new WeakReference<UrlImageView>(imageView);
        }

        @Override
        public void run() {
            // With useCache false the cache read is skipped, but a successful download is still
            // written to the cache file.
            if (useCache) {
                loadFromCache();
            } else {
                loadFromNetwork();
            }

        }

        private void loadFromCache() {
            if (cancelled) {
                return;
            }
            // This strong local keeps the view alive for the posted callback once the weak
            // reference has been checked.
            final UrlImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            Context context = ApplicationContextHolder.get();
            File file = new File(context.getCacheDir(), getCacheFileName());
            // File.length returns 0 for a missing file, so a missing file and an empty file both
            // go to the network.
            if (file.length() > 0) {
                //如果存在缓存，那么就加载缓存
                try (FileInputStream fis = new FileInputStream(file)) {
                    final Bitmap bitmap = getCompressBitmap(fis);
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again on the main thread, because it may have
                            // been set while the file was being decoded.
                            if (cancelled) {
                                return;
                            }
                            view.removeProgressBar();
                            view.imageView.setImageBitmap(bitmap);
                        }
                    });
                    LogUtil.i("utils", "UrlImageView---use cache");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                //如果不存在缓存，那么就从网络加载
                loadFromNetwork();
                // This logs only after loadFromNetwork returns, which covers a failure too, since
                // a failed request just reschedules itself.
                LogUtil.i("utils", "UrlImageView---use network");
            }
        }

        private void loadFromNetwork() {
            if (cancelled) {
                return;
            }
            LogUtil.i("utils", UrlImageView.class.getSimpleName() + "---start image fetch");

            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // The connect and read timeouts are 5000 ms each, and a timeout goes to the catch
                // block below, which retries.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                // Only a 200 response is decoded, and any other code waits three seconds and tries
                // again.
                if (code == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) > -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }
                    // The whole download is buffered in memory so the same bytes can be both
                    // decoded and written to the cache.
                    InputStream finalIs = new ByteArrayInputStream(bos.toByteArray());
                    final Bitmap bitmap = getCompressBitmap(finalIs);
                    // A ByteArrayInputStream's mark starts at 0, so reset rewinds the stream fully
                    // and saveToCache writes every byte the decode used up.
                    finalIs.reset();
                    //保存至缓存文件
                    saveToCache(finalIs);

                    //更改ImageView的图片
                    if (viewRef.get() != null) {
                        // The weak reference is read again inside the callback, since the view may
                        // be collected before the callback runs.
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                UrlImageView view = viewRef.get();
                                if (view == null || cancelled) {
                                    return;
                                }
                                view.removeProgressBar();
                                view.imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } else {
                    LogUtil.e("utils", "UrlImageView---server error:" + code);
                    conn.disconnect();
                    // The retry runs after the sleep as a new background task, and because
                    // loadFromNetwork checks the cancelled flag first, retries stop once the view
                    // cancels the task.
                    Thread.sleep(3000);
                    //如果接口挂了，那么就一直从后台请求，直到请求成功
                    ThreadUtil.runInBackground(this::loadFromNetwork);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("utils", "UrlImageView---server exception:" + e);
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Any exception also waits 3 s and retries under the same cancelled check. An
                // interrupt only cuts the wait short. Each retry is a new background task, so the
                // stack does not grow with the retries.
                ThreadUtil.runInBackground(this::loadFromNetwork);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 从输入流中获取一个经过压缩的Bitmap对象
         */
        public Bitmap getCompressBitmap(InputStream is) {
            // The input is copied to memory because decoding takes two passes over the same bytes,
            // one for bounds and one for pixels.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) > -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            InputStream finalIs = new ByteArrayInputStream(bos.toByteArray());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;//只解码图片的宽高，不为该bitmap分配内存
            // This pass returns no bitmap and only fills outWidth and outHeight, which
            // getInSampleSize reads.
            BitmapFactory.decodeStream(finalIs, null, options);


            int inSampleSize = getInSampleSize(options);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            try {
                finalIs.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The second pass decodes the pixels at the chosen sample size. BitmapFactory rounds a
            // sample size down to a power of two, so a value of 3 decodes at 2.
            return BitmapFactory.decodeStream(finalIs, null, options);
        }

        /**
         * 对比 实际大小 和 需要显示的大小，然后获取对应的缩放比率
         */
        public int getInSampleSize(BitmapFactory.Options options) {
            // For example, a 2000x1000 image in a 500x400 view gives a width ratio of 4 and a
            // height ratio of round(2.5) = 3, so the result is 4.
            int inSampleSize = 1;
            int bitmapWidth = options.outWidth;
            LogUtil.d("utils", "网络图片实际的宽度:" + bitmapWidth);
            int bitmapHeight = options.outHeight;
            LogUtil.d("utils", "网络图片实际的高度:" + bitmapHeight);
            int ivWidth = 0;
            int ivHeight = 0;
            if (viewRef.get() != null) {
                ivWidth = viewRef.get().realImageViewWith();
                ivHeight = viewRef.get().realImageViewHeight();
            }
            // The sample size stays 1 unless the image is larger than the view in at least one
            // dimension.
            if (bitmapWidth > ivWidth || bitmapHeight > ivHeight) {
                int widthRatio = Math.round((float) bitmapWidth / (float) ivWidth);
                int heightRatio = Math.round((float) bitmapHeight / (float) ivHeight);
                inSampleSize = Math.max(widthRatio, heightRatio);
            }
            LogUtil.d("utils", "压缩比率:" + inSampleSize);
            return inSampleSize;
        }

        /**
         * The file is opened without append, so each successful download replaces the earlier
         * cached copy for that URL.
         */
        private void saveToCache(InputStream is) {
            Context context = ApplicationContextHolder.get();
            File f = new File(context.getCacheDir(), getCacheFileName());

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                LogUtil.i("utils", "UrlImageView---cache image success");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e("utils", "UrlImageView---cache image fail:" + e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        /**
         * 缓存文件的名称 = URL按"/"拆分后拼接起来
         */
        private String getCacheFileName() {
            // Slashes are dropped and the pieces joined, so "a/b/c.png" becomes "abc.png", and two
            // URLs that differ only in where their slashes fall share one cache file.
            StringBuilder sb = new StringBuilder();
            String[] split = url.split("/");
            for (String s : split) {
                sb.append(s);
            }
            LogUtil.e("utils", "UrlImageView---getURLPath：" + sb);
            return sb.toString();
        }

        /**
         * The flag only ever moves from false to true in the shown calls, and once set, the task
         * stops at its next check.
         */
        public void setCancel(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    /**
     * 获取ImageView实际的可见高度
     * 如果ImageView没有设置MaxHeight，那么返回屏幕的高度
     * 如果获取到的高度小于等于0，那么也将屏幕的高度返回
     */
    public int realImageViewHeight() {
        // Falls back in order through the measured height, the layout-param height (MATCH_PARENT
        // and WRAP_CONTENT are negative, so they are skipped), the inner image's max height, and
        // the screen height.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        //获取ImageView实际的可见高度
        int realHeight = 0;
        realHeight = getHeight();
        if (realHeight <= 0) {
            realHeight = layoutParams.height;
        }
        if (realHeight <= 0) {
            realHeight = imageView.getMaxHeight();
        }
        if (realHeight <= 0) {
            realHeight = displayMetrics.heightPixels;
        }
        LogUtil.e("utils", "ImageView实际的高度:" + realHeight);
        return realHeight;
    }


    /**
     * 获取ImageView实际的可见宽度
     * 如果ImageView没有设置MaxWidth，那么返回屏幕的宽度
     * 如果获取到的宽度Width小于等于0，那么也将屏幕的宽度返回
     */
    public int realImageViewWith() {
        // Mirrors realImageViewHeight for width, and getInSampleSize calls it from the background
        // thread before the view may have been laid out.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        //获取ImageView实际的可见宽度
        int realWidth = 0;
        realWidth = getWidth();
        if (realWidth <= 0) {
            realWidth = layoutParams.width;
        }
        if (realWidth <= 0) {
            realWidth = imageView.getMaxWidth();
        }
        if (realWidth <= 0) {
            realWidth = displayMetrics.widthPixels;
        }
        LogUtil.e("utils", "ImageView实际的宽度:" + realWidth);
        return realWidth;
    }
}
