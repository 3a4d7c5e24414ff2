// Stands in for pickerview's date/time picker builder; styling the stand-in's plain wheels can't show is kept out.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final PickerOptions o = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        o.timeSelectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) { o.date = date; return this; }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) { o.startDate = startDate; o.endDate = endDate; return this; }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) { o.layoutRes = res; o.customListener = listener; return this; }

    /**
     * Ignored in this stub, as are setLineSpacingMultiplier, setTextXOffset, isCenterLabel and
     * setTextColorCenter below; pickerview applies each of them to its wheels.
     */
    public TimePickerBuilder setContentTextSize(int size) { return this; }

    public TimePickerBuilder setType(boolean[] type) { o.type = type; return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        o.label = new String[] {year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }

    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) { return this; }

    public TimePickerBuilder isCenterLabel(boolean center) { return this; }

    public TimePickerBuilder setCancelText(String text) { o.cancelText = text; return this; }

    public TimePickerBuilder setSubmitText(String text) { o.submitText = text; return this; }

    public TimePickerBuilder setSubmitColor(int color) { o.submitColor = color; return this; }

    public TimePickerBuilder setCancelColor(int color) { o.cancelColor = color; return this; }

    public TimePickerBuilder setSubCalSize(int size) { o.subCalSize = size; return this; }

    public TimePickerBuilder setTitleColor(int color) { o.titleColor = color; return this; }

    public TimePickerBuilder setTitleSize(int size) { o.titleSize = size; return this; }

    public TimePickerBuilder setTitleText(String text) { o.titleText = text; return this; }

    public TimePickerBuilder isCyclic(boolean cyclic) { o.cyclic = cyclic; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { return this; }

    public TimePickerView build() { return new TimePickerView(context, o); }
}
