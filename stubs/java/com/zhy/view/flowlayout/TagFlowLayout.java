// Stands in for zhy TagFlowLayout: a FlowLayout of the adapter's tags; a tap toggles the tag's selection (reported to the adapter) and calls the tag click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Has no max_select limit, getSelectedList or OnSelectListener as zhy TagFlowLayout does, so any
 * number of tags can be selected.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public TagAdapter getAdapter() { return adapter; }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) this.adapter.onDataChanged = null;
        this.adapter = adapter;
        selected.clear();
        if (adapter != null) adapter.onDataChanged = this::populate;
        populate();
    }

    public void setOnTagClickListener(OnTagClickListener listener) { onTagClickListener = listener; }

    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        if (adapter == null) return;
        selected.removeIf(i -> i >= adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            if (selected.contains(i)) {
                tag.setSelected(true);
                adapter.onSelected(i, tag);
            }
            tag.setOnClickListener(v -> {
                boolean on = selected.add(position);
                if (!on) selected.remove(position);
                v.setSelected(on);
                if (on) adapter.onSelected(position, v);
                else adapter.unSelected(position, v);
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
        }
    }
}
