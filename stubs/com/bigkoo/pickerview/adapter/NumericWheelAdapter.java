/** Stand-in for PickerView's NumericWheelAdapter: the integers minValue..maxValue. */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        // This stub raises maxValue to at least minValue, while the library keeps the value as
        // given.
        this.maxValue = Math.max(minValue, maxValue);
    }

    @Override
    public Integer getItem(int index) {
        return index >= 0 && index < getItemsCount() ? minValue + index : 0;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Integer o) {
        return o == null ? -1 : o - minValue;
    }
}
