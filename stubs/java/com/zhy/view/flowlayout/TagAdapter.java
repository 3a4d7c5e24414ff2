// Stands in for zhy TagAdapter: the data and tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) { this.datas = datas != null ? datas : new ArrayList<>(); }

    public int getCount() { return datas.size(); }

    public T getItem(int position) { return datas.get(position); }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) { }

    public void unSelected(int position, View view) { }

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }
}
