/*
 * Loads tag suggestions for a keyword from GifDataSource and shows them in the tag view. Readiness
 * is checked before the request and again when the tags arrive, so a view that went away in
 * between gets nothing.
 */
package com.tools.gifapp.maker;

import com.tools.gifapp.datasource.GifDataSource;

import java.util.List;

import junit.framework.Assert;

public class ImageListPresenterImpl implements Contracts.SuggestionContract
{
    private GifDataSource dataSource;
    private Contracts.TagView view;

    public ImageListPresenterImpl(GifDataSource dataSource, Contracts.TagView view)
    {
        Assert.assertNotNull(dataSource);
        Assert.assertNotNull(view);
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void loadSuggestions(String keyword)
    {
        if (view.isReady())
        {
            dataSource.fetchTags(keyword, new GifDataSource.TagsCallback() {
                // Error codes are dropped; the view keeps whatever it showed before.
                @Override
                public void onResult(int errorCode) {
                    
                }

                @Override
                public void onTagsLoaded(List<String> tags) {
                    if (view.isReady()) {
                        view.showTags(tags);
                    }
                }
            });
        }
    }
}
