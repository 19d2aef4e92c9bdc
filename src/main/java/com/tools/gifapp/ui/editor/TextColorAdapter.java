/*
 * RecyclerView adapter for the text color picker; it shows each TextColorItem's swatch drawable,
 * loaded with Glide. Binding stores the row position as the view tag, and a click passes the view
 * and that position to the OnColorClickListener. Only the swatch is used here, so the listener has
 * to map the position back to a color itself. The list given to the constructor is kept by
 * reference.
 */
package com.tools.gifapp.ui.editor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;

import java.util.List;

/**
 * @describe 选择文本颜色的列表适配器
 */
public class TextColorAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * May be null, in which case no rows are shown.
     */
    private List<TextColorItem> textColors;

    private OnColorClickListener listener;

    private Context context;

    private LayoutInflater inflater;


    public TextColorAdapter(Context context, List<TextColorItem> textColors) {
        this.textColors = textColors;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return textColors != null ? textColors.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemViewHolder, so the cast matches.
        bindViewHolder((TextColorViewHolder) holder, position);
    }


    public void setListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    public interface OnColorClickListener {
        void onItemClick(View view, int position);
    }

    public void bindViewHolder(TextColorViewHolder holder, int position) {
        if (textColors != null) {
            TextColorItem textColor = textColors.get(position);
            if (textColor != null) {
                Glide.with(context).load(textColor.drawable)
                        .dontTransform()
                        .into(holder.image);
                // The tag is the only link from a clicked view back to its list position.
                holder.itemView.setTag(position);
            }
        }
    }

    public TextColorViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_text_color, parent, false);
        TextColorViewHolder textColorViewHolder = new TextColorViewHolder(view);
        // This adapter is the single click handler for every row.
        view.setOnClickListener(this);

        return textColorViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Without a listener set, clicks do nothing.
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
    }


    class TextColorViewHolder extends RecyclerView.ViewHolder {

        ImageView image;


        public TextColorViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_logo);

        }
    }
}
