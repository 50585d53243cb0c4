package com.norvanex.zhunzhun.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle with a gradient border and a gradient fill (the "glass" card background of
 * the voice room). Each gradient runs in one of the ORIENTATION_* directions.
 */
public class GradientBorderDrawable extends Drawable {

    /** Left to right. */
    public static final int ORIENTATION_HORIZONTAL = 0;
    /** Top to bottom. */
    public static final int ORIENTATION_VERTICAL = 1;
    /** Top-left corner to bottom-right corner. */
    public static final int ORIENTATION_DIAGONAL = 2;

    private final int[] borderColors;
    private final int[] fillColors;
    private final int borderWidth;
    private final int cornerRadius;
    private final int borderOrientation;
    private final int fillOrientation;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** Alpha last passed to setAlpha, or -1 if it was never set. */
    private int alpha = -1;

    /**
     * @param borderColors      colors of the border gradient (one color = solid)
     * @param fillColors        colors of the fill gradient (one color = solid)
     * @param borderWidth       border width in px
     * @param cornerRadius      corner radius in px
     * @param borderOrientation direction of the border gradient, an ORIENTATION_* value
     * @param fillOrientation   direction of the fill gradient, an ORIENTATION_* value
     */
    public GradientBorderDrawable(int[] borderColors, int[] fillColors, int borderWidth, int cornerRadius,
                                  int borderOrientation, int fillOrientation) {
        this.borderColors = borderColors;
        this.fillColors = fillColors;
        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
        this.borderOrientation = borderOrientation;
        this.fillOrientation = fillOrientation;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setShader(fillPaint, fillColors, fillOrientation, bounds);
        setShader(borderPaint, borderColors, borderOrientation, bounds);
        if (alpha >= 0) {
            fillPaint.setAlpha(alpha);
            borderPaint.setAlpha(alpha);
        }
    }

    private static void setShader(Paint paint, int[] colors, int orientation, Rect b) {
        if (colors == null || colors.length == 0) {
            paint.setShader(null);
            paint.setColor(0);
            return;
        }
        if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
            return;
        }
        float x1 = b.left, y1 = b.top, x2, y2;
        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
                x2 = b.right;
                y2 = b.top;
                break;
            case ORIENTATION_VERTICAL:
                x2 = b.left;
                y2 = b.bottom;
                break;
            default:
                x2 = b.right;
                y2 = b.bottom;
                break;
        }
        paint.setShader(new LinearGradient(x1, y1, x2, y2, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float half = borderWidth / 2f;
        rect.set(b.left + half, b.top + half, b.right - half, b.bottom - half);
        float r = Math.max(0, cornerRadius - half);
        canvas.drawRoundRect(rect, r, r, fillPaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
