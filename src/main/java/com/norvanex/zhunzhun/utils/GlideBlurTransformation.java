package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image with the given radius (in pixels of the loaded
 * bitmap): three passes of a box blur over each row and each column, which comes close to a
 * Gaussian blur. Used for secret images and avatars in voice rooms.
 */
public class GlideBlurTransformation extends BitmapTransformation {

    private static final String ID = "com.norvanex.zhunzhun.utils.GlideBlurTransformation";
    private static final int PASSES = 3;

    private final int radius;

    public GlideBlurTransformation(Context context, int radius) {
        this.radius = Math.max(0, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return blur(toTransform, radius);
    }

    /**
     * A blurred ARGB_8888 copy of source; source itself is left unchanged.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || w == 0 || h == 0) {
            return result;
        }
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[Math.max(w, h)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlurLine(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                boxBlurLine(pixels, x, w, h, radius, buffer);
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Replaces each of the n pixels at offset, offset+stride, ... by the mean of the pixels
     * within radius of it on that line (edges are clamped), channel by channel.
     */
    private static void boxBlurLine(int[] pixels, int offset, int stride, int n, int radius, int[] out) {
        int window = radius * 2 + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[offset + clamp(i, n) * stride];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            out[i] = ((int) (a / window) << 24) | ((int) (r / window) << 16) | ((int) (g / window) << 8) | (int) (b / window);
            int leaving = pixels[offset + clamp(i - radius, n) * stride];
            int entering = pixels[offset + clamp(i + radius + 1, n) * stride];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
        for (int i = 0; i < n; i++) {
            pixels[offset + i * stride] = out[i];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}
