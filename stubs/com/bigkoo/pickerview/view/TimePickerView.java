/**
 * Stand-in for PickerView's TimePickerView: year/month/day/hour/minute/second wheels (shown as the
 * type flags say) within the range (default 1900-01-01 .. 2100-12-31, or now at the latest with
 * rejectFutureDate). The day wheel follows the chosen year and month; submit reports the chosen time,
 * clamped to the range.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar selected;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : calendar(1900, 0, 1, 0, 0, 0);
        Calendar e = options.endDate != null ? (Calendar) options.endDate.clone() : calendar(2100, 11, 31, 23, 59, 59);
        if (options.rejectFutureDate && e.after(Calendar.getInstance())) e = Calendar.getInstance();
        end = e;
        // The month, day and time wheels always offer their full ranges, and the start and end
        // limits apply only through clamping in setDate and getTime. PickerView instead narrows
        // the month and day wheels in the first and last year of the range.
        int[][] ranges = {{start.get(Calendar.YEAR), end.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            wheels[i] = newWheel();
            wheels[i].setAdapter(new NumericWheelAdapter(ranges[i][0], ranges[i][1]));
            // Wrap-around is fixed here: every wheel but the year wraps. In PickerView it comes
            // from the builder's setCyclic and is off by default.
            wheels[i].setCyclic(i != 0);
            if (options.labels != null && i < options.labels.length) wheels[i].setLabel(options.labels[i]);
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            final int index = i;
            wheels[i].setOnItemSelectedListener(item -> {
                if (index == 0 || index == 1) updateDays();
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar calendar(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    private int value(int wheel) {
        NumericWheelAdapter a = (NumericWheelAdapter) wheels[wheel].getAdapter();
        return a.getItem(wheels[wheel].getCurrentItem());
    }

    private void updateDays() {
        Calendar c = calendar(value(0), value(1) - 1, 1, 0, 0, 0);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(value(2), days);
        wheels[2].setAdapter(new NumericWheelAdapter(1, days));
        wheels[2].setCurrentItem(day - 1);
    }

    /** Moves the wheels to the date (clamped to the range). */
    public void setDate(Calendar date) {
        Calendar c = (Calendar) date.clone();
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        selected = c;
        wheels[0].setCurrentItem(c.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        wheels[1].setCurrentItem(c.get(Calendar.MONTH));
        updateDays();
        wheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(c.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(c.get(Calendar.SECOND));
    }

    /** The time the wheels show, clamped to the range. */
    public Date getTime() {
        updateDays();
        Calendar c = calendar(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        selected = c;
        return c.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), submitView());
        }
    }
}
