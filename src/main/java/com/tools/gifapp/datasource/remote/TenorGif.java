/*
 * Holds one remote GIF's id, tags, title, full-size and preview URLs and their sizes, and passes
 * it between Android components as a Parcelable. The first constructor takes values already pulled
 * out of a reply. writeToParcel and the Parcel constructor must keep the same field order, because
 * the Parcel stores no field names.
 */
package com.tools.gifapp.datasource.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.tools.gifapp.datasource.GifImage;

import java.util.ArrayList;
import java.util.List;

public class TenorGif implements GifImage {
    /**
     * Android rebuilds instances through this CREATOR: createFromParcel goes to the Parcel
     * constructor, and newArray makes a plain array.
     */
    public static final Parcelable.Creator<TenorGif> CREATOR =
            new Parcelable.Creator<TenorGif>() {
                @Override
                public TenorGif createFromParcel(Parcel source) {
                    return parseParcel(source);
                }

                @Override
                public TenorGif[] newArray(int size) {
                    return createArray(size);
                }

                public TenorGif parseParcel(Parcel p) {
                    return new TenorGif(p);
                }

                public TenorGif[] createArray(int size) {
                    return new TenorGif[size];
                }
            };
    private String id;
    private List<String> tags = new ArrayList<>();
    private int gifHeight;
    private int gifWidth;
    private String tinyUrl;
    private String gifUrl;
    private String title;
    private int tinyHeight;
    private int tinyWidth;

    /**
     * Width comes before height in the arguments, while the fields and the parcel order put height
     * first, so callers must pass both the gif and the tiny sizes as width, then height.
     */
    public TenorGif(String id, List<String> tags, int gifWidth, int gifHeight,
                    int tinyWidth, int tinyHeight,
                    String tinyGifUrl, String gifUrl, String title) {
        this.id = id;
        this.tags = tags;
        this.gifHeight = gifHeight;
        this.gifWidth = gifWidth;
        this.tinyUrl = tinyGifUrl;
        this.gifUrl = gifUrl;
        this.title = title;
        this.tinyWidth = tinyWidth;
        this.tinyHeight = tinyHeight;
    }

    /**
     * Reads in exactly the order writeToParcel writes: tags, gif height and width, tiny URL, gif
     * URL, title, id, then tiny width and height. Reordering only one side scrambles every field
     * after the change.
     */
    public TenorGif(Parcel p) {
        tags = p.createStringArrayList();
        gifHeight = p.readInt();
        gifWidth = p.readInt();
        tinyUrl = p.readString();
        gifUrl = p.readString();
        title = p.readString();
        id = p.readString();
        tinyWidth = p.readInt();
        tinyHeight = p.readInt();
    }

    @Override
    public String getGifId() {
        return id;
    }

    @Override
    public int getWidth() {
        return gifWidth;
    }

    @Override
    public int getHeight() {
        return gifHeight;
    }

    @Override
    public int getPreviewWidth() {
        return tinyWidth;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getPreviewHeight() {
        return tinyHeight;
    }

    @Override
    public String getPreviewUrl() {
        return tinyUrl;
    }

    @Override
    public String getImageUrl() {
        return gifUrl;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(tags);
        dest.writeInt(gifHeight);
        dest.writeInt(gifWidth);
        dest.writeString(tinyUrl);
        dest.writeString(gifUrl);
        dest.writeString(title);
        dest.writeString(id);
        dest.writeInt(tinyWidth);
        dest.writeInt(tinyHeight);
    }
}
