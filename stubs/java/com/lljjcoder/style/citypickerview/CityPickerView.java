// Stands in for citypicker's province/city/district picker: a bottom dialog with three lists over a small region table.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the regions in REGIONS can be chosen, in plain lists; citypicker loads its full bundled
 * region data and shows wheels.
 */
public class CityPickerView {
    /** Province, then "city:district,district,..." entries. */
    private static final String[][] REGIONS = {
        {"山东省", "临沂市:兰山区,罗庄区,河东区", "济南市:历下区,市中区,槐荫区", "青岛市:市南区,市北区,黄岛区"},
        {"江苏省", "南京市:玄武区,秦淮区,鼓楼区", "徐州市:云龙区,鼓楼区,泉山区"},
        {"北京市", "北京市:东城区,西城区,朝阳区,海淀区"},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private final int[] chosen = new int[3];
    private final ListView[] lists = new ListView[3];

    public void init(Context context) { this.context = context; }

    public void setConfig(CityConfig config) { this.config = config; }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) { this.listener = listener; }

    public void showCityPicker() {
        if (context == null) return;
        Dialog dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        TextView title = text(config.title, config.titleTextColor, config.titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.confirmText, config.confirmTextColor, config.confirmTextSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        box.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            lists[i] = new ListView(context);
            lists[i].setOnItemClickListener((p, v, position, id) -> choose(level, position));
            row.addView(lists[i], new LinearLayout.LayoutParams(0, 600, 1));
        }
        box.addView(row);
        chosen[0] = chosen[1] = chosen[2] = 0;
        fill(0);
        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> { if (listener != null) listener.onCancel(); });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onSelected(new ProvinceBean(names(0).get(chosen[0])), new CityBean(names(1).get(chosen[1])),
                    new DistrictBean(names(2).get(chosen[2])));
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** The names at a level under the current choice above it. */
    private List<String> names(int level) {
        List<String> out = new ArrayList<>();
        String[] province = REGIONS[chosen[0]];
        if (level == 0) for (String[] p : REGIONS) out.add(p[0]);
        else if (level == 1) for (int i = 1; i < province.length; i++) out.add(province[i].split(":")[0]);
        else for (String d : province[chosen[1] + 1].split(":")[1].split(",")) out.add(d);
        return out;
    }

    private void choose(int level, int position) {
        chosen[level] = position;
        for (int i = level + 1; i < 3; i++) chosen[i] = 0;
        fill(level);
    }

    /** Refills the lists from the given level down, marking each level's choice. */
    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            final int level = i;
            boolean custom = config.customItemLayout != 0;
            lists[i].setAdapter(new ArrayAdapter<String>(context, custom ? config.customItemLayout : android.R.layout.simple_list_item_1,
                    custom ? config.customItemTextViewId : 0, names(i)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    v.setBackgroundColor(chosen[level] == position ? 0xffe8e8e8 : Color.TRANSPARENT);
                    return v;
                }
            });
        }
    }

    private TextView text(String s, String color, int size) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.parseColor(color));
        t.setTextSize(size);
        t.setPadding(30, 20, 30, 20);
        return t;
    }
}
