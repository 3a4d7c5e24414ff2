// Stands in for pickerview's options picker: up to three wheels over the given lists.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final List<?>[] lists = new List<?>[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, PickerOptions options) { super(context, options); }

    public void setPicker(List<? extends T> options1Items) { setNPicker(options1Items, null, null); }

    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items, List<? extends T> options3Items) {
        lists[0] = options1Items;
        lists[1] = options2Items;
        lists[2] = options3Items;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        int[] start = {options.option1, options.option2, options.option3};
        for (int i = 0; i < 3; i++) {
            if (lists[i] == null || lists[i].isEmpty()) continue;
            String[] names = new String[lists[i].size()];
            // Items are shown with String.valueOf, so an IPickerViewData item shows its toString;
            // pickerview shows getPickerViewText for such items.
            for (int j = 0; j < names.length; j++) names[j] = String.valueOf(lists[i].get(j));
            wheels[i] = wheel(row, 0, names.length - 1, start[i], "");
            wheels[i].setDisplayedValues(names);
            wheels[i].setOnValueChangedListener((p, o, n) -> {
                if (options.optionsSelectChangeListener != null) options.optionsSelectChangeListener.onOptionsSelectChanged(value(0), value(1), value(2));
            });
        }
    }

    private int value(int i) { return wheels[i] != null ? wheels[i].getValue() : 0; }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) options.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), content);
    }
}
