/**
 * Stand-in for CircleImageView (de.hdodenhof:circleimageview): an ImageView that draws its drawable
 * center-cropped into a circle, with an optional border ring (borderWidth px, borderColor) and
 * circle background colour.
 */
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Any scale type and adjustViewBounds are accepted here, unlike the library, which throws for
 * scale types other than CENTER_CROP and for adjustViewBounds set to true.
 */
public class CircleImageView extends ImageView {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;
    private int mCircleBackgroundColor = Color.TRANSPARENT;
    private boolean mBorderOverlay = false;
    private boolean mDisableCircularTransformation = false;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("civ_border_width".equals(name)) {
                    // Reads the raw attribute text, so only plain numbers and dp, dip or px values
                    // count; a dimension resource reference or an sp value gives 0, unlike the
                    // library, which resolves civ_border_width through styled attributes and so
                    // handles both.
                    mBorderWidth = (int) parseDimension(attrs.getAttributeValue(i));
                } else if ("civ_border_color".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    mBorderColor = res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, mBorderColor);
                } else if ("civ_border_overlay".equals(name)) {
                    mBorderOverlay = attrs.getAttributeBooleanValue(i, false);
                } else if ("civ_circle_background_color".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    mCircleBackgroundColor = res != 0 ? context.getColor(res) : attrs.getAttributeIntValue(i, mCircleBackgroundColor);
                }
            }
        }
    }

    private float parseDimension(String v) {
        if (v == null) return 0;
        float density = getResources().getDisplayMetrics().density;
        try {
            if (v.endsWith("dip")) return Float.parseFloat(v.substring(0, v.length() - 3)) * density;
            if (v.endsWith("dp")) return Float.parseFloat(v.substring(0, v.length() - 2)) * density;
            if (v.endsWith("px")) return Float.parseFloat(v.substring(0, v.length() - 2));
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getBorderColor() { return mBorderColor; }
    public void setBorderColor(int borderColor) { if (borderColor != mBorderColor) { mBorderColor = borderColor; invalidate(); } }
    public int getBorderWidth() { return mBorderWidth; }
    public void setBorderWidth(int borderWidth) { if (borderWidth != mBorderWidth) { mBorderWidth = borderWidth; invalidate(); } }
    public boolean isBorderOverlay() { return mBorderOverlay; }
    public void setBorderOverlay(boolean overlay) { mBorderOverlay = overlay; invalidate(); }
    public int getCircleBackgroundColor() { return mCircleBackgroundColor; }
    public void setCircleBackgroundColor(int color) { mCircleBackgroundColor = color; invalidate(); }
    public boolean isDisableCircularTransformation() { return mDisableCircularTransformation; }
    public void setDisableCircularTransformation(boolean disable) { mDisableCircularTransformation = disable; invalidate(); }

    private static Bitmap bitmapOf(Drawable d) {
        if (d == null) return null;
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        int w = d instanceof ColorDrawable ? 2 : d.getIntrinsicWidth();
        int h = d instanceof ColorDrawable ? 2 : d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(w, h);
        if (side <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float outer = side / 2f;
        float inner = mBorderOverlay ? outer : outer - mBorderWidth;
        if (mCircleBackgroundColor != Color.TRANSPARENT) {
            mBackgroundPaint.setColor(mCircleBackgroundColor);
            canvas.drawCircle(cx, cy, inner, mBackgroundPaint);
        }
        Bitmap bitmap = bitmapOf(getDrawable());
        if (bitmap != null && inner > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = Math.max(2 * inner / bitmap.getWidth(), 2 * inner / bitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, inner, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
