package com.norvanex.zhunzhun.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvanex.zhunzhun.utils.GlideBlurTransformation;

/**
 * A frosted-glass panel: it shows a blurred copy of whatever the window draws behind it, clipped
 * to rounded corners. The copy is taken when the view is first laid out and again on refresh(),
 * e.g. after the background behind it changed.
 */
public class ShapeBlurView extends View {

    /** The background is captured at 1/DOWNSAMPLE of the size, which also widens the blur. */
    private static final int DOWNSAMPLE = 4;
    private static final int BLUR_RADIUS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Rect dst = new Rect();
    private float cornerRadius;
    private int overlayColor = 0x33FFFFFF;
    private Bitmap blurred;
    private boolean capturing;
    private boolean dirty = true;

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /** Takes a new copy of the background and redraws. */
    public void refresh() {
        dirty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dirty = true;
    }

    private void capture() {
        dirty = false;
        View root = getRootView();
        int w = getWidth();
        int h = getHeight();
        if (root == null || root == this || w <= 0 || h <= 0) {
            return;
        }
        int[] self = new int[2];
        int[] rootLoc = new int[2];
        getLocationInWindow(self);
        root.getLocationInWindow(rootLoc);
        int bw = Math.max(1, w / DOWNSAMPLE);
        int bh = Math.max(1, h / DOWNSAMPLE);
        try {
            Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            canvas.translate(rootLoc[0] - self[0], rootLoc[1] - self[1]);
            capturing = true;
            try {
                root.draw(canvas);
            } finally {
                capturing = false;
            }
            Bitmap result = GlideBlurTransformation.blur(bitmap, BLUR_RADIUS);
            bitmap.recycle();
            if (blurred != null) {
                blurred.recycle();
            }
            blurred = result;
        } catch (OutOfMemoryError | RuntimeException e) {
            capturing = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            // This view is being drawn into its own background copy: leave itself out.
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dirty) {
            capture();
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        if (blurred != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, null, dst, paint);
        }
        canvas.drawColor(overlayColor);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurred != null) {
            blurred.recycle();
            blurred = null;
        }
        dirty = true;
    }
}
