/*
 * Supplies selectable tags to a flow layout and styles each one from its Item. An isXZ of 0 picks
 * the first background and text colour, and any other value picks the second pair, with white
 * text. The item list itself is held by the parent TagAdapter.
 */
package com.zaltetia.yx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.home.Item;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MyFlowAdapter2 extends TagAdapter<Item> {
    private final Context context;

    public MyFlowAdapter2(Context context, List<Item> datas) {
        super(datas);
        this.context = context;
    }

    /**
     * Context.getDrawable needs API 21, which this annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(FlowLayout parent, int position, Item bean) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_item,
                parent, false);
        // Both branches set the background and the text colour together, so the two styles never
        // mix on one tag.
        if (bean.isXZ()==0){
            tv.setBackgroundDrawable(context.getDrawable(R.drawable.bg_f52));
            tv.setTextColor(Color.parseColor("#ff121735"));
        }else {
            tv.setBackgroundDrawable(context.getDrawable(R.drawable.bg_004cbc));
            tv.setTextColor(Color.parseColor("#ffffffff"));
        }
        tv.setText(bean.getItem());
        return tv;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
    }
}
