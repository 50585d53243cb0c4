/*
 * Evaluates points on linear, quadratic and cubic Bézier curves at parameter t using Bernstein
 * weights. Each overload rejects t outside 0 to 1 and returns a new PointF without changing its
 * inputs.
 */
package com.norvanex.zhunzhun.function.abtest.reask.custom;

import android.graphics.PointF;

public class BezierCurve {

    //一阶贝塞尔曲线
    public static PointF bezier(float t,PointF a,PointF b){
        if(t<0 || t>1){
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        // s is the weight of the start point; at t = 0.5 the linear point is the midpoint of a and
        // b.
        float s = 1-t;
        PointF point = new PointF();
        point.x = s*a.x+t*b.x;
        point.y = s*a.y+t*b.y;
        return point;
    }

    //二阶贝塞尔曲线
    public static PointF bezier(float t,PointF a,PointF b,PointF c){
        if(t<0 || t>1){
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float s = 1-t;
        PointF point = new PointF();
        // Weights s², 2ts and t² always sum to 1; at t = 0.5 they are 0.25, 0.5 and 0.25.
        point.x = s*s*a.x+2*t*s*b.x+t*t*c.x;
        point.y = s*s*a.y+2*t*s*b.y+t*t*c.y;
        return point;
    }

    /**
     *
     * @param t
     *            属性的变换范围为0到1之间。
     * @param a
     *            起始点
     * @param b
     *            第一个控制点
     * @param c
     *            第二个控制点
     * @param d
     *            终点
     */
    public static PointF bezier(float t, PointF a, PointF b, PointF c, PointF d) {
        if (t < 0 || t > 1) {
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float s = 1 - t;
        PointF point = new PointF();
        // s * (3 * s) * t equals 3s²t; at t = 0.5 the four weights are 0.125, 0.375, 0.375 and
        // 0.125.
        point.x = s * s * s * a.x + s * (3 * s) * t * b.x + 3 * s * t * t * c.x
                + t * t * t * d.x;
        point.y = s * s * s * a.y + s * (3 * s) * t * b.y + 3 * s * t * t * c.y
                + t * t * t * d.y;
        return point;
    }
}
