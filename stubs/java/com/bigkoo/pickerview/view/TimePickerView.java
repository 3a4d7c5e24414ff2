// Stands in for pickerview's date/time picker: one wheel for each of year, month, day, hour, minute, second the type shows; the choice is kept within the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, PickerOptions options) { super(context, options); }

    private Calendar initial() {
        Calendar c = Calendar.getInstance();
        if (options.date != null) c.setTimeInMillis(options.date.getTimeInMillis());
        return c;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        Calendar c = initial();
        // Only the year wheel takes the start and end dates, and months, days and times keep their
        // full ranges, with an out-of-range pick clamped in returnData. pickerview narrows the
        // month, day and time wheels at the boundary years instead.
        int[][] ranges = {
            {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100},
            {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            int value = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i] = wheel(row, ranges[i][0], ranges[i][1], value, i < options.label.length ? options.label[i] : "");
        }
        NumberPicker.OnValueChangeListener days = (p, o, n) -> fitDays();
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(days);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(days);
        fitDays();
    }

    private Calendar chosen(boolean withDay) {
        Calendar c = initial();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && (withDay || i != 2)) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (!withDay || wheels[2] == null) c.set(Calendar.DAY_OF_MONTH, Math.min(initial().get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private void fitDays() {
        if (wheels[2] != null) wheels[2].setMaxValue(chosen(false).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener == null) return;
        Calendar c = chosen(true);
        if (options.startDate != null && c.before(options.startDate)) c.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && c.after(options.endDate)) c.setTimeInMillis(options.endDate.getTimeInMillis());
        options.timeSelectListener.onTimeSelect(c.getTime(), content);
    }
}
