/** Stand-in for MPAndroidChart's BarDataSet: the entries, their colours (used in turn) and whether values are drawn. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.values = yVals == null ? new ArrayList<>() : yVals;
        this.label = label;
    }

    @Override public List<BarEntry> getValues() { return values; }
    @Override public String getLabel() { return label; }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public void setColors(int... colors) {
        List<Integer> l = new ArrayList<>();
        for (int c : colors) l.add(c);
        this.colors = l;
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public List<Integer> getColors() { return colors; }

    @Override
    public int getColor(int index) {
        // An empty colour list falls back to the default colour here, where the library's modulo
        // by zero would throw.
        return colors.isEmpty() ? 0xFF8CEAFF : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }

    public int getEntryCount() { return values.size(); }
}
