package com.norvanex.zhunzhun.function.abtest.reask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvanex.zhunzhun.R;

/**
 * One tarot card of the re-ask card fan: the card back (outerCardView) and the card face
 * (innerCardView, hidden until the card is turned), both centered at the bottom of the view.
 * The back turns around a point below its bottom edge, so rotating the cards by different angles
 * spreads them into a fan.
 */
public class TarotCardView extends FrameLayout {

    private final ImageView outerCardView;
    private final ImageView innerCardView;

    public TarotCardView(Context context) {
        this(context, null);
    }

    public TarotCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TarotCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.round(60 * density);
        int height = Math.round(100 * density);

        innerCardView = new ImageView(context);
        innerCardView.setScaleType(ImageView.ScaleType.FIT_XY);
        innerCardView.setVisibility(GONE);
        addView(innerCardView, new LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        outerCardView = new ImageView(context);
        outerCardView.setScaleType(ImageView.ScaleType.FIT_XY);
        outerCardView.setImageResource(R.drawable.pai);
        addView(outerCardView, new LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outerCardView.setPivotX(outerCardView.getWidth() / 2f);
        outerCardView.setPivotY(outerCardView.getHeight() * 3f);
    }

    public ImageView getOuterCardView() {
        return outerCardView;
    }

    public ImageView getInnerCardView() {
        return innerCardView;
    }
}
