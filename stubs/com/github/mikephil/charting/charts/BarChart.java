/**
 * Stand-in for MPAndroidChart's BarChart: a plain view holding the data and the chart settings.
 * It draws the bars (height y from the axis minimum to the data maximum, width barWidth in x units),
 * the left axis limit lines and the x labels from the formatter; the library's renderers and
 * gestures are not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    private BarData mData;
    private boolean mTouchEnabled = true;
    /**
     * The description, legend and right axis are only kept for their setters; onDraw never reads
     * them, while the library chart draws all three.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() { return mData; }
    /**
     * Only stored: this view handles no touch at all.
     */
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public boolean isTouchEnabled() { return mTouchEnabled; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0 || getHeight() == 0) return;
        // Converted here as sp; the library stores component text sizes already converted from dp
        // to pixels.
        float labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mXAxis.getTextSize(), getResources().getDisplayMetrics());
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? labelSize * 1.5f : 0);
        float top = getPaddingTop();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float xMin = mData.getXMin() - 0.5f;
        float xMax = mData.getXMax() + 0.5f;
        float yMin = Float.isNaN(mAxisLeft.getAxisMinimum()) ? 0 : mAxisLeft.getAxisMinimum();
        float yMax = Float.isNaN(mAxisLeft.getAxisMaximum()) ? Math.max(yMin + 1, mData.getYMax()) : mAxisLeft.getAxisMaximum();
        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            int i = 0;
            for (BarEntry e : set.getValues()) {
                mPaint.setColor(set.getColor(i++));
                float cx = left + (e.getX() - xMin) * xScale;
                float half = mData.getBarWidth() / 2 * xScale;
                canvas.drawRect(cx - half, bottom - (e.getY() - yMin) * yScale, cx + half, bottom, mPaint);
            }
        }
        // Only the line is drawn, not the label the library also draws.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            float y = bottom - (l.getLimit() - yMin) * yScale;
            canvas.drawLine(left, y, right, y, mPaint);
        }
        // Labels always go below the bars, whatever the XAxis position, even though the library's
        // default position is TOP.
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(labelSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
                canvas.drawText(mXAxis.getFormattedLabel(x), left + (x - xMin) * xScale, getHeight() - getPaddingBottom() - labelSize * 0.3f, mPaint);
            }
        }
    }
}
