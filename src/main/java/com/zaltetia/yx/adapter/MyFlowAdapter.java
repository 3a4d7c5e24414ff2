/*
 * Supplies search tags to a flow layout, one inflated text view per SearchDataBean, labelled with
 * the bean's component1 value. Count and items come from the adapter's own datas field, so
 * setDatas can replace the list without building a new adapter.
 */
package com.zaltetia.yx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.home.SearchDataBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MyFlowAdapter extends TagAdapter<SearchDataBean> {
    List<SearchDataBean> datas;
    private final Context context;
    public MyFlowAdapter(Context context, List<SearchDataBean>datas) {
        super(datas);
        this.datas=datas;
        this.context = context;
    }

    /**
     * Replaces the shown list and asks the layout to redraw; the list handed to the parent
     * constructor is no longer read.
     */
    public void setDatas(List<SearchDataBean>datas) {
        this.datas=datas;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero tags.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public SearchDataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchDataBean bean) {
        // attachToRoot is false, so the view is only returned, and the flow layout adds it itself.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_item,
                parent, false);
        tv.setText(bean.component1());
        return tv;
    }

    /**
     * Selection only delegates to the library, and no styling changes here.
     */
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
