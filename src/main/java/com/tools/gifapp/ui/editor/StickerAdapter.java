/*
 * List adapter that shows sticker images from drawable resource ids using the view-holder pattern.
 * A row view is inflated only when no recycled view is given, its holder is kept in the view's
 * tag, and each call loads the id at that position into the holder's ImageView with Glide.
 */
package com.tools.gifapp.ui.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.ui.base.BaseListAdapter;

public class StickerAdapter extends BaseListAdapter<Integer> {

    public StickerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StickerViewHolder stickerViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_sticker, null);
            stickerViewHolder = new StickerViewHolder(convertView);
            convertView.setTag(stickerViewHolder);

        } else {
            stickerViewHolder = (StickerViewHolder) convertView.getTag();
        }

        // Runs on every getView, so a recycled row always gets a fresh load for its new position.
        stickerViewHolder.loadSticker(context, items.get(position));

        return convertView;
    }

    class StickerViewHolder {

        ImageView image;


        public StickerViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_logo);

        }


        public void loadSticker(Context context, int resourceId){
            Glide.with(context).load(resourceId)
                    .dontTransform()
                    .into(image);
        }
    }
}
