package com.norvanex.zhunzhun.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A placeholder of a fixed size (width x height px) that shows the given drawable centered in it
 * at the drawable's own size, shrunk to fit when larger. Used while a chat image loads, so the
 * bubble already has the final image size.
 */
public class PlaceholderDrawable extends Drawable {

    private final Drawable drawable;
    private final int width;
    private final int height;

    public PlaceholderDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        Rect b = getBounds();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            dw = b.width();
            dh = b.height();
        }
        float scale = Math.min(1f, Math.min(b.width() / (float) dw, b.height() / (float) dh));
        int w = Math.round(dw * scale);
        int h = Math.round(dh * scale);
        int left = b.left + (b.width() - w) / 2;
        int top = b.top + (b.height() - h) / 2;
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
