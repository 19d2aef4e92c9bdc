/*
 * Supplies category lists to a CategoryView from three sources: a fixed default list plus a
 * country category found by search, a JSON raw resource read by key, and a fixed fallback list.
 * The default and fallback lists are built and shown on the calling thread. The keyed list is
 * parsed on ThreadUtil.executor and shown on the main thread, and the country lookup goes through
 * GifDataSourceRouter asynchronously. Every view call is guarded by isReady.
 */
package com.tools.gifapp.maker;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.funny.gifmaker.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.ad.NativeAdManager;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifDataSourceRouter;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class CategoryPresenter implements Contracts.CategoryContract {
    private Contracts.CategoryView view;

    public CategoryPresenter(Contracts.CategoryView view) {
        Assert.assertNotNull(view);
        this.view = view;
    }

    /**
     * Shows the default list at once with append false, then may append one country category
     * later, when the search returns.
     */
    @Override
    public void loadDefaultCategories() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category("Happy", "https://media.tenor.co/images/d6bab80873f2db29c5028ad5e121584e/tenor.gif", false, false));
        categories.add(new Category("Loser", "https://media.tenor.co/images/091675ba82fc2564522241172bbea55a/tenor.gif", false, false));
        categories.add(new Category("Whatever", "https://media.tenor.co/images/cfdd6d3b325c5bdeebb731b99333be7b/tenor.gif", false, false));
        categories.add(new Category("Highfive", "https://media.tenor.co/images/bd9e9db838e3c7fea7ff1dbdb57ee8fd/tenor.gif", false, false));
        com.duapps.ad.e nativeAd = NativeAdManager.getInstance().getNativeAd();
        // When the ad manager returns a native ad whose f() value is non-null, a category built
        // from e() and f() goes in at index 2, between the second and third fixed entries.
        if (nativeAd != null && nativeAd.f() != null) {
            categories.add(2, new Category(nativeAd.e(), nativeAd.f(), false, true));
        }
        if (view.isReady()) {
            view.showCategoriesWithFlag(categories, false);
        }

        // The country display name serves as both the search query and the category title; an
        // empty name skips the lookup.
        final String country = AppUtils.getCountryDisplayName(GifApp.getInstance());
        if (!TextUtils.isEmpty(country)) {
            // renew true with a null page asks for the first page of results.
            GifDataSourceRouter.getInstance(GifApp.getInstance()).searchGifsFiltered(country, true, null, new GifDataSource.GifListCallback() {
                @Override
                public void onResult(int error) {
                    Log.e("CategoryPresenter", "get gif by country error " + error);
                }

                @Override
                public void onGifsLoaded(List<GifImage> gifs, String nextPageIdentifier) {
                    // Fewer than 8 results, or a view no longer ready, adds nothing; otherwise the
                    // first GIF's preview becomes the category image and is appended with append
                    // true. Errors are only logged.
                    if (gifs.size() >= 8 && view.isReady()) {
                        Category category = new Category(country, gifs.get(0).getPreviewUrl(), true, false);
                        List<Category> categoryList = new ArrayList<>();
                        categoryList.add(category);
                        view.showCategoriesWithFlag(categoryList, true);
                    }
                }
            });
        }

    }

    @Override
    public void loadCategories(final String key) {
        // A null key logs and returns before showLoading, so no loading state starts.
        if (key == null) {
            Log.d("CategoryPresenter", "query category is null");
            return;
        }
        if (view.isReady()) {
            view.showLoading(true);
        }
        new AsyncTask<Void, Void, List<Category>>() {
            @Override
            protected List<Category> doInBackground(Void... params) {
                // The raw resource is a JSON object whose members are arrays of categories. The
                // key picks one array, so key "mood" reads the "mood" member and Gson maps each of
                // its elements to a Category.
                InputStream inputStream = GifApp.getInstance().getResources().openRawResource(R.raw.category);
                Gson gson = new Gson();
                JsonObject json = null;
                // try-with-resources closes the reader, and the resource stream with it, even if
                // parsing throws.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    json = gson.fromJson(reader, JsonObject.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                List<Category> categories = new ArrayList<>();
                JsonArray array = json.getAsJsonArray(key);
                for (int i = 0; i < array.size(); i++) {
                    categories.add(gson.fromJson(array.get(i), Category.class));
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return categories;
            }

            @Override
            protected void onPostExecute(List<Category> categories) {
                if (view.isReady()) {
                    view.showCategories(categories);
                }
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }

    /**
     * Sends eight fixed categories to showFallbackCategories synchronously, with no network or
     * resource access.
     */
    @Override
    public void loadFallbackCategories() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category("WHY", "https://media.tenor.co/images/d6bab80873f2db29c5028ad5e121584e/tenor.gif", false, false));
        categories.add(new Category("BYE", "https://media.tenor.co/images/917113f94093c19cedd8b23e7fb3d01a/tenor.gif", false, false));
        categories.add(new Category("LOL", "https://media.tenor.co/images/b43c145f6ff22ff27151cc28443e6988/tenor.gif", false, false));
        categories.add(new Category("GOODLUCK", "https://media.tenor.co/images/436b3191ca67be13d9a69402ff3f3b27/tenor.gif", false, false));
        categories.add(new Category("WINK", "https://media.tenor.co/images/184050d51dc693039dafa82b64f404a0/tenor.gif", false, false));
        categories.add(new Category("YAWN", "https://media.tenor.co/images/8cea30616993968104df91b428c8c372/tenor.gif", false, false));
        categories.add(new Category("DEALWITHIT", "https://media.tenor.co/images/7474410605e2ebd4016eab8f2b358c70/tenor.gif", false, false));
        categories.add(new Category("ANNOYED", "https://media.tenor.co/images/614e97f2ed0063a6075095ce4cc64ebf/tenor.gif", false, false));
        if (view.isReady()) {
            view.showFallbackCategories(categories);
        }

    }
}
