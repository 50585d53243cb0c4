package com.norvanex.zhunzhun.function.abtest.reask.custom;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Animates a point along a quadratic Bezier curve from the start to the end value; the control
 * point is the corner (end.x, start.y), so the path leaves horizontally and arrives vertically.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float t = Math.max(0f, Math.min(1f, fraction));
        PointF control = new PointF(endValue.x, startValue.y);
        return BezierCurve.bezier(t, startValue, control, endValue);
    }
}
