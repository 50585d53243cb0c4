/**
 * Stand-in for SimpleRatingBar's BaseRatingBar (com.github.ome450901:SimpleRatingBar): a row of
 * numStars stars drawn partly filled by the rating; a tap (when clickable) or a drag (when
 * scrollable) sets the rating from the touch position, rounded up to the step size, and the
 * listener hears every change (fromUser false for setRating).
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int mNumStars = 5;
    private float mRating = 0f;
    private float mStepSize = 1f;
    private float mMinimumStars = 0f;
    private boolean mIsIndicator = false;
    private boolean mIsScrollable = true;
    private boolean mIsClickable = true;
    private boolean mClearRatingEnabled = true;
    private int mStarWidth;
    private int mStarHeight;
    private int mPadding;
    private int mFilledColor = 0xFFFFC107;
    private int mEmptyColor = 0xFFDDDDDD;
    private float mStartX, mStartY;
    private OnRatingChangeListener mOnRatingChangeListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mStarWidth = (int) (24 * density);
        mStarHeight = mStarWidth;
        // Only these six srb_ attributes are read in this stub; the library's srb_starWidth,
        // srb_starHeight, srb_starPadding, srb_minimumStars and srb_clearRatingEnabled keep their
        // defaults here and take effect only through the setters.
        if (attrs != null) {
            mNumStars = attrs.getAttributeIntValue(RES_AUTO, "srb_numStars", mNumStars);
            mRating = attrs.getAttributeFloatValue(RES_AUTO, "srb_rating", mRating);
            mStepSize = attrs.getAttributeFloatValue(RES_AUTO, "srb_stepSize", mStepSize);
            mIsIndicator = attrs.getAttributeBooleanValue(RES_AUTO, "srb_isIndicator", mIsIndicator);
            mIsScrollable = attrs.getAttributeBooleanValue(RES_AUTO, "srb_scrollable", mIsScrollable);
            mIsClickable = attrs.getAttributeBooleanValue(RES_AUTO, "srb_clickable", mIsClickable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    public void setNumStars(int numStars) {
        if (numStars <= 0) return;
        mNumStars = numStars;
        requestLayout();
        invalidate();
    }

    public int getNumStars() {
        return mNumStars;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    protected void setRating(float rating, boolean fromUser) {
        if (rating > mNumStars) rating = mNumStars;
        if (rating < mMinimumStars) rating = mMinimumStars;
        if (mRating == rating) return;
        mRating = rating;
        if (mOnRatingChangeListener != null) mOnRatingChangeListener.onRatingChange(this, mRating, fromUser);
        invalidate();
    }

    public float getRating() {
        return mRating;
    }

    public void setStepSize(float stepSize) {
        if (stepSize > 0) mStepSize = stepSize;
    }

    public float getStepSize() {
        return mStepSize;
    }

    public void setMinimumStars(float minimumStars) {
        mMinimumStars = Math.max(0, Math.min(minimumStars, mNumStars));
        if (mRating < mMinimumStars) setRating(mMinimumStars);
    }

    public void setIsIndicator(boolean isIndicator) { mIsIndicator = isIndicator; }
    public boolean isIndicator() { return mIsIndicator; }
    public void setScrollable(boolean scrollable) { mIsScrollable = scrollable; }
    public boolean isScrollable() { return mIsScrollable; }
    public void setClearRatingEnabled(boolean enabled) { mClearRatingEnabled = enabled; }
    public boolean isClearRatingEnabled() { return mClearRatingEnabled; }

    @Override
    public void setClickable(boolean clickable) {
        mIsClickable = clickable;
        super.setClickable(clickable);
    }

    @Override
    public boolean isClickable() {
        return mIsClickable;
    }

    public void setStarPadding(int padding) {
        mPadding = Math.max(0, padding);
        requestLayout();
    }

    public void setStarWidth(int width) {
        mStarWidth = width;
        requestLayout();
    }

    public void setStarHeight(int height) {
        mStarHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mNumStars * (mStarWidth + 2 * mPadding) + getPaddingLeft() + getPaddingRight();
        int h = mStarHeight + 2 * mPadding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float cellWidth() {
        int content = getWidth() - getPaddingLeft() - getPaddingRight();
        return content > 0 ? content / (float) mNumStars : mStarWidth + 2 * mPadding;
    }

    /**
     * Stars are drawn here as path shapes in two fixed colors, while the library draws the
     * srb_drawableEmpty and srb_drawableFilled images, which this stub never reads.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        float size = Math.min(cell - 2 * mPadding, getHeight() - getPaddingTop() - getPaddingBottom() - 2 * mPadding);
        if (size <= 0) size = mStarWidth;
        for (int i = 0; i < mNumStars; i++) {
            float left = getPaddingLeft() + i * cell + (cell - size) / 2f;
            float top = getPaddingTop() + mPadding;
            starPath(left, top, size);
            mPaint.setColor(mEmptyColor);
            canvas.drawPath(mStar, mPaint);
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                mPaint.setColor(mFilledColor);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    private void starPath(float left, float top, float size) {
        mStar.reset();
        float cx = left + size / 2f, cy = top + size / 2f;
        float outer = size / 2f, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(a));
            float y = (float) (cy - r * Math.sin(a));
            if (k == 0) mStar.moveTo(x, y);
            else mStar.lineTo(x, y);
        }
        mStar.close();
    }

    /** The rating for a touch at x: the stars up to x, rounded up to the step size. */
    private float ratingAt(float x) {
        float stars = (x - getPaddingLeft()) / cellWidth();
        if (stars <= 0) return mMinimumStars;
        float steps = (float) Math.ceil(stars / mStepSize);
        float r = steps * mStepSize;
        return Math.max(mMinimumStars, Math.min(mNumStars, r));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsIndicator) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrollable) return false;
                setRating(ratingAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                if (!mIsClickable) return false;
                float r = ratingAt(event.getX());
                if (mClearRatingEnabled && r == mRating && Math.abs(event.getX() - mStartX) < 5) {
                    setRating(mMinimumStars, true);
                } else {
                    setRating(r, true);
                }
                return true;
            default:
                return false;
        }
    }
}
