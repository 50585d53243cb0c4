/**
 * Stand-in for MagicIndicator's LinePagerIndicator: a (rounded) line under the current title that
 * moves between titles with the scroll offset. MODE_MATCH_EDGE spans the title, MODE_WRAP_CONTENT
 * its text, MODE_EXACTLY lineWidth centred on it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositionDataList;
    private List<Integer> mColors;
    private final RectF mLineRect = new RectF();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    private RectF lineFor(PositionData d) {
        float left, right;
        if (mMode == MODE_MATCH_EDGE) {
            left = d.mLeft + mXOffset;
            right = d.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            left = d.mContentLeft + mXOffset;
            right = d.mContentRight - mXOffset;
        } else {
            left = d.mLeft + (d.width() - mLineWidth) / 2;
            right = d.mLeft + (d.width() + mLineWidth) / 2;
        }
        float bottom = getHeight() - mYOffset;
        return new RectF(left, bottom - mLineHeight, right, bottom);
    }

    private void computeRect() {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) return;
        int last = mPositionDataList.size() - 1;
        RectF cur = lineFor(mPositionDataList.get(Math.min(Math.max(mPosition, 0), last)));
        RectF next = lineFor(mPositionDataList.get(Math.min(Math.max(mPosition + 1, 0), last)));
        mLineRect.set(cur.left + (next.left - cur.left) * mOffset, cur.top,
                cur.right + (next.right - cur.right) * mOffset, cur.bottom);
        if (mColors != null && !mColors.isEmpty()) {
            // The line takes only the current page's colour. The library blends the current and
            // next page colours by the scroll offset.
            mPaint.setColor(mColors.get(Math.min(Math.max(mPosition, 0), last) % mColors.size()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeRect();
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }

    public RectF getLineRect() { computeRect(); return new RectF(mLineRect); }
    public int getMode() { return mMode; }

    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public float getYOffset() { return mYOffset; }
    public void setYOffset(float yOffset) { mYOffset = yOffset; }
    public float getXOffset() { return mXOffset; }
    public void setXOffset(float xOffset) { mXOffset = xOffset; }
    public float getLineHeight() { return mLineHeight; }
    public void setLineHeight(float lineHeight) { mLineHeight = lineHeight; }
    public float getLineWidth() { return mLineWidth; }
    public void setLineWidth(float lineWidth) { mLineWidth = lineWidth; }
    public float getRoundRadius() { return mRoundRadius; }
    public void setRoundRadius(float roundRadius) { mRoundRadius = roundRadius; }
    public Paint getPaint() { return mPaint; }
    public List<Integer> getColors() { return mColors; }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
