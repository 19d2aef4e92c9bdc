/*
 * Base list adapter that holds the items, an inflater and the context, leaving view creation to
 * subclasses; a list that was never set reads as empty.
 */
package com.tools.gifapp.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Generic BaseAdapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the old items stay; otherwise the list reference itself is kept
     * and the views refresh.
     */
    public void setItems(List<T> list) {
        if (list != null) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set; otherwise the position must be within the list.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
