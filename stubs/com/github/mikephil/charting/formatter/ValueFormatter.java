/** Stand-in for MPAndroidChart's ValueFormatter: turns an axis or entry value into its label. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, Object axis) {
        return getFormattedValue(value);
    }
}
