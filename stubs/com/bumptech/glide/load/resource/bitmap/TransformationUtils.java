/** Stand-in for Glide's TransformationUtils (com.github.bumptech.glide): the bitmap arithmetic behind the built-in transformations. */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class TransformationUtils {
    private TransformationUtils() {}

    private static Bitmap.Config config(Bitmap b) {
        Bitmap.Config c = b.getConfig();
        return c == null || c == Bitmap.Config.HARDWARE ? Bitmap.Config.ARGB_8888 : c;
    }

    /** Scales so the bitmap fills width x height and crops the middle. */
    public static Bitmap centerCrop(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() == width && in.getHeight() == height) return in;
        float scale;
        float dx = 0, dy = 0;
        if (in.getWidth() * height > width * in.getHeight()) {
            scale = (float) height / in.getHeight();
            dx = (width - in.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / in.getWidth();
            dy = (height - in.getHeight() * scale) * 0.5f;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap out = pool.get(width, height, config(in));
        out.setHasAlpha(in.hasAlpha());
        new Canvas(out).drawBitmap(in, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return out;
    }

    /** Scales down (or up) so the whole bitmap fits inside width x height, keeping its aspect ratio. */
    public static Bitmap fitCenter(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() == width && in.getHeight() == height) return in;
        float scale = Math.min((float) width / in.getWidth(), (float) height / in.getHeight());
        int w = Math.max(1, Math.round(in.getWidth() * scale));
        int h = Math.max(1, Math.round(in.getHeight() * scale));
        if (w == in.getWidth() && h == in.getHeight()) return in;
        Bitmap out = pool.get(w, h, config(in));
        out.setHasAlpha(in.hasAlpha());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        new Canvas(out).drawBitmap(in, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return out;
    }

    /** Like fitCenter, but never scales up. */
    public static Bitmap centerInside(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() <= width && in.getHeight() <= height) return in;
        return fitCenter(pool, in, width, height);
    }

    /** Crops the middle square of side min(width, height) and masks it to a circle. */
    public static Bitmap circleCrop(BitmapPool pool, Bitmap in, int width, int height) {
        int side = Math.min(width, height);
        float radius = side / 2f;
        float scale = Math.max((float) side / in.getWidth(), (float) side / in.getHeight());
        float sw = scale * in.getWidth();
        float sh = scale * in.getHeight();
        float left = (side - sw) / 2f;
        float top = (side - sh) / 2f;
        RectF dest = new RectF(left, top, left + sw, top + sh);
        // The output is always ARGB_8888 in this stub, while Glide keeps RGBA_F16 input as
        // RGBA_F16.
        Bitmap out = pool.get(side, side, Bitmap.Config.ARGB_8888);
        out.setHasAlpha(true);
        Canvas canvas = new Canvas(out);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawCircle(radius, radius, radius, circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(in, null, dest, paint);
        return out;
    }

    /** Draws the bitmap through a shader into a rounded rectangle of the given corner radius (pixels). */
    public static Bitmap roundedCorners(BitmapPool pool, Bitmap in, int roundingRadius) {
        // The output is always ARGB_8888 in this stub, while Glide keeps RGBA_F16 input as
        // RGBA_F16.
        Bitmap out = pool.get(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        out.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, out.getWidth(), out.getHeight());
        new Canvas(out).drawRoundRect(rect, roundingRadius, roundingRadius, paint);
        return out;
    }
}
