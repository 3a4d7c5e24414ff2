// Stands in for pickerview's bottom dialog: the caller's custom layout or a cancel/title/submit bar above the number wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Built on Android NumberPicker wheels in a bottom Dialog, whereas pickerview draws its own
 * WheelView and by default lays the picker over the activity's decor view rather than opening a
 * dialog.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final PickerOptions options;
    protected LinearLayout content;
    private Dialog dialog;

    protected BasePickerView(Context context, PickerOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Adds the wheels to the given row. */
    protected abstract void addWheels(LinearLayout row);

    /** Reports the wheels' current choice to the submit listener. */
    public abstract void returnData();

    public void show() {
        if (dialog == null) {
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            // With a custom layout the wheels go in a separate row below it, whereas pickerview
            // expects the custom layout itself to contain the wheel area.
            if (options.layoutRes != 0) {
                View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
                content.addView(custom);
                if (options.customListener != null) options.customListener.customLayout(custom);
            } else {
                content.addView(bar());
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            addWheels(row);
            content.addView(row);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    protected NumberPicker wheel(LinearLayout row, int min, int max, int value, String label) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(Math.max(min, max));
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setWrapSelectorWheel(options.cyclic);
        row.addView(p);
        if (label != null && !label.isEmpty()) {
            TextView t = new TextView(context);
            t.setText(label);
            row.addView(t);
        }
        return p;
    }

    private View bar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(options.cancelText, options.cancelColor, options.subCalSize);
        TextView title = text(options.titleText, options.titleColor, options.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(options.submitText, options.submitColor, options.subCalSize);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView text(String s, int color, int size) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(size);
        t.setPadding(30, 20, 30, 20);
        return t;
    }
}
