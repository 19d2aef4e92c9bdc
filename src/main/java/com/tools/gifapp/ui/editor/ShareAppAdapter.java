/*
 * Shows the apps that can receive a share in a RecyclerView, one row per ShareAppInfo with its
 * label and icon. Each row is inflated once and gets this adapter as its click listener. Binding
 * stores the row's position as the view tag, and onClick reads that tag back and passes the view
 * and position to the registered OnShareAppClickListener. The list given to the constructor is
 * kept by reference, so changes to it show after a notify call.
 */
package com.tools.gifapp.ui.editor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.funny.gifmaker.R;

import java.util.List;

/**
 * @describe 分享应用的适配器
 */
public class ShareAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list; it may be null, and then the adapter reports zero items.
     */
    private List<ShareAppInfo> shareTargets;

    private OnShareAppClickListener listener;

    private Context context;

    private LayoutInflater inflater;


    public ShareAppAdapter(Context context, List<ShareAppInfo> shareTargets) {
        this.shareTargets = shareTargets;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return shareTargets != null ? shareTargets.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches because createItemViewHolder is the only source of holders for this
        // adapter.
        bindViewHolder((ShareAppViewHolder) holder, position);
    }


    public void setListener(OnShareAppClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareAppClickListener {
        void onItemClick(View view, int position);
    }

    public void bindViewHolder(ShareAppViewHolder holder, int position) {
        if (shareTargets != null) {
            ShareAppInfo shareAppInfo = shareTargets.get(position);
            if (shareAppInfo != null) {
                holder.label.setText(shareAppInfo.label);
                holder.icon.setImageDrawable(shareAppInfo.icon);
                // The position saved here is what onClick later reports. A null entry leaves the
                // row's previous text, icon and tag as they were.
                holder.itemView.setTag(position);
            }
        }
    }

    public ShareAppViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_share_app, parent, false);
        ShareAppViewHolder shareAppViewHolder = new ShareAppViewHolder(view);
        // This one adapter instance handles clicks for every row; rows are told apart by their
        // tag, not by the holder.
        view.setOnClickListener(this);

        return shareAppViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setListener is called are dropped.
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
    }


    class ShareAppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView label;

        public ShareAppViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_app_name);
            icon = (ImageView) view.findViewById(R.id.iv_app_icon);

        }
    }
}
