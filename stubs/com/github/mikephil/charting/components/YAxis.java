/** Stand-in for MPAndroidChart's YAxis. */
package com.github.mikephil.charting.components;

/**
 * The left or right side is fixed at construction, LEFT by default.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
}
