/** Stand-in for MPAndroidChart's BarData: the data sets and the bar width (in x units). */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }

    /**
     * Recomputed from the current entries on each call, where the library caches bounds until
     * notifyDataChanged. With no entries this gives 0.
     */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (BarEntry e : s.getValues()) max = Math.max(max, e.getY());
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (BarEntry e : s.getValues()) min = Math.min(min, e.getX());
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (BarEntry e : s.getValues()) max = Math.max(max, e.getX());
        return max == -Float.MAX_VALUE ? 0 : max;
    }
}
