/** Stand-in for MPAndroidChart's IBarDataSet. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Gives entries, label, colours and the value-drawing flag.
 */
public interface IBarDataSet {
    List<BarEntry> getValues();

    String getLabel();

    int getColor(int index);

    boolean isDrawValuesEnabled();
}
