/*
 * Generic RecyclerView adapter that keeps its items in a list and leaves holder creation and
 * binding to subclasses. onCreateViewHolder goes through buildViewHolder(). That method builds the
 * item view with createItemView(), wraps it with newViewHolder() and calls the holder's
 * onCreated() hook. onBindViewHolder hands the item at each position to its holder, which holds a
 * data-binding object for its view. An observer registered in the constructor shows or hides an
 * empty view on full data-change notifications.
 */
package com.tools.gifapp.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerAdapter
 *
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder, T> extends RecyclerView.Adapter {
    /**
     * setData() replaces this by reference, so later edits to the caller's list show through,
     * while getData() hands out a copy.
     */
    protected List<T> data = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Keeps the most recently built holder for each view type; an earlier holder of the same type
     * is overwritten.
     */
    private SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    private View emptyView;

    public BaseRecyclerAdapter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        inflater = LayoutInflater.from(context);
        this.context = context;

        // Only onChanged() is overridden, so notifyDataSetChanged() updates the empty view but
        // item-range notifications leave it as it was.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (emptyView != null) {
                    if (getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        attachHolder((VH) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VH) holder, position);
    }


    /**
     * Reached from onViewRecycled(), so onAttached() runs each time a holder is recycled, after
     * the default recycling step.
     */
    public void attachHolder(VH holder) {
        super.onViewRecycled(holder);
        holder.onAttached();
    }

    public void bindHolder(VH holder, int position) {
        // Positions at or past the list size are skipped, and the holder keeps its previous item.
        // setItem() runs before bind() so that bind() can read the item through getItem().
        if (holder != null && position < data.size()) {
            holder.setItem(data.get(position));
            holder.bind(data.get(position));
        }
    }


    public static abstract class BaseViewHolder<T extends ViewDataBinding, V> extends RecyclerView.ViewHolder {
        private V item;
        protected T binding;

        public BaseViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void onCreated() {
        }

        public void onAttached() {
        }

        public abstract void bind(V t);

        protected V getItem() {
            return item;
        }

        void setItem(V item) {
            this.item = item;
        }
    }


    public void setData(List<T> data) {
        if (data == null) {
            throw new IllegalArgumentException("data should not be null");
        }
        // Sends no change notification; callers must notify the adapter afterwards for the list
        // and the empty view to refresh.
        this.data = data;
    }

    public abstract VH newViewHolder(View itemView, int viewType);

    public abstract View createItemView(ViewGroup parent, int viewType);


    public final VH buildViewHolder(ViewGroup parent, int viewType) {
        VH holder = newViewHolder(createItemView(parent, viewType), viewType);
        holder.onCreated();
        holders.put(viewType, holder);
        return holder;
    }

    public List<T> getData() {
        return new ArrayList<>(data);
    }
}
