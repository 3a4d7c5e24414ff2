// Stands in for pickerview's options picker builder; styling the stand-in's plain wheels can't show is kept out.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final PickerOptions o = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        o.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { o.titleText = text; return this; }

    public OptionsPickerBuilder setCancelText(String text) { o.cancelText = text; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { o.submitText = text; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { o.submitColor = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { o.cancelColor = color; return this; }

    public OptionsPickerBuilder setTitleColor(int color) { o.titleColor = color; return this; }

    public OptionsPickerBuilder setTitleSize(int size) { o.titleSize = size; return this; }

    public OptionsPickerBuilder setSubCalSize(int size) { o.subCalSize = size; return this; }

    /**
     * Ignored in this stub; in pickerview it sets the colour of the selected item's text.
     */
    public OptionsPickerBuilder setTextColorCenter(int color) { return this; }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) { o.option1 = option1; o.option2 = option2; return this; }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) { o.optionsSelectChangeListener = listener; return this; }

    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(context, o); }
}
