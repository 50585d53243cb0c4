/**
 * Stand-in for PickerView's OptionsPickerView: up to three linked wheels (the second lists
 * options2[o1], the third options3[o1][o2]); a change re-fills the wheels to its right (keeping the
 * index when it still fits unless restoreItem) and is reported to the change listener; submit
 * reports the three indexes.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wv1 = newWheel();
        wv2 = newWheel();
        wv3 = newWheel();
        wv1.setCyclic(options.cyclic1);
        wv2.setCyclic(options.cyclic2);
        wv3.setCyclic(options.cyclic3);
        wv1.setOnItemSelectedListener(index -> {
            refill2();
            changed();
        });
        wv2.setOnItemSelectedListener(index -> {
            refill3();
            changed();
        });
        wv3.setOnItemSelectedListener(index -> changed());
    }

    private void changed() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                    wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
        }
    }

    private static <E> List<E> at(List<E> list, int i) {
        return list != null && i >= 0 && i < list.size() ? list : null;
    }

    private void refill2() {
        int o1 = wv1.getCurrentItem();
        if (items2 == null || at(items2, o1) == null) {
            wv2.setVisibility(View.GONE);
            refill3();
            return;
        }
        int keep = mPickerOptions.restoreItem ? 0 : wv2.getCurrentItem();
        List<T> l = items2.get(o1);
        wv2.setAdapter(new ArrayWheelAdapter<>(l));
        wv2.setCurrentItem(Math.min(keep, Math.max(0, l.size() - 1)));
        wv2.setVisibility(View.VISIBLE);
        refill3();
    }

    private void refill3() {
        int o1 = wv1.getCurrentItem();
        int o2 = wv2.getCurrentItem();
        if (items3 == null || at(items3, o1) == null || at(items3.get(o1), o2) == null) {
            wv3.setVisibility(View.GONE);
            return;
        }
        int keep = mPickerOptions.restoreItem ? 0 : wv3.getCurrentItem();
        List<T> l = items3.get(o1).get(o2);
        wv3.setAdapter(new ArrayWheelAdapter<>(l));
        wv3.setCurrentItem(Math.min(keep, Math.max(0, l.size() - 1)));
        wv3.setVisibility(View.VISIBLE);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(items1));
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        wv2.setCurrentItem(0);
        refill2();
        wv2.setCurrentItem(option2);
        refill3();
        wv3.setCurrentItem(option3);
    }

    /** The chosen indexes of the three wheels. */
    public int[] getCurrentItems() {
        return new int[]{wv1.getCurrentItem(), wv2.getVisibility() == View.VISIBLE ? wv2.getCurrentItem() : 0,
                wv3.getVisibility() == View.VISIBLE ? wv3.getCurrentItem() : 0};
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] o = getCurrentItems();
            mPickerOptions.optionsSelectListener.onOptionsSelect(o[0], o[1], o[2], submitView());
        }
    }
}
