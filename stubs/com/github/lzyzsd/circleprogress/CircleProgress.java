/**
 * Stand-in for CircleProgress's CircleProgress (com.github.lzyzsd:circleprogress): a circle filled
 * from the bottom up to progress/max, with the percentage written in the middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private int progress = 0;
    private int max = 100;
    private int finishedColor = 0xFFFF7979;
    private int unfinishedColor = 0xFF48CFAD;
    private int textColor = 0xFFFFFFFF;
    private float textSize;
    private String prefixText = "";
    private String suffixText = "%";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = Utils.sp2px(getResources(), 18);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Only circle_max and circle_progress are read from the layout here; the library also
        // reads the colour, text size and prefix/suffix attributes.
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res-auto";
            max = Math.max(1, attrs.getAttributeIntValue(ns, "circle_max", max));
            progress = attrs.getAttributeIntValue(ns, "circle_progress", progress);
        }
    }

    public int getProgress() { return progress; }

    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > max) this.progress %= max;
        invalidate();
    }

    public int getMax() { return max; }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getFinishedColor() { return finishedColor; }
    public void setFinishedColor(int color) { finishedColor = color; invalidate(); }
    public int getUnfinishedColor() { return unfinishedColor; }
    public void setUnfinishedColor(int color) { unfinishedColor = color; invalidate(); }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; invalidate(); }
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; invalidate(); }
    public String getPrefixText() { return prefixText; }
    public void setPrefixText(String text) { prefixText = text; invalidate(); }
    public String getSuffixText() { return suffixText; }
    public void setSuffixText(String text) { suffixText = text; invalidate(); }

    public String getDrawText() {
        return prefixText + progress * 100 / max + suffixText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        rect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float ratio = Math.max(0f, Math.min(1f, progress / (float) max));
        // The filled part is the circle's segment below a chord at the level height.
        float angle = (float) Math.toDegrees(Math.acos(1 - 2 * ratio));
        paint.setColor(unfinishedColor);
        canvas.drawArc(rect, 270 - (180 - angle), 360 - 2 * angle, false, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(rect, 90 - angle, 2 * angle, false, paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        canvas.drawText(getDrawText(), rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
