/*
 * Hosts a swipeable pager of ten pages under a tab strip: home, favorites and local first, then
 * seven category pages, with a search bar above. Typing non-blank text asks ImageListPresenterImpl
 * for suggestions, which come back through showTags into the bar. Pressing Enter or tapping a
 * suggestion opens SearchUI with that text. Back first closes an open suggestion list, and after
 * that the user must press it twice within two seconds to leave.
 */
package com.tools.gifapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiMainBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.ImageListPresenterImpl;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.ui.home.HomeFragment;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.BdSearchView;

import java.util.ArrayList;
import java.util.List;

public class MainUI extends BaseActivity<UiMainBinding> implements Contracts.TagView {

    /**
     * Assigned in onCreate before the suggestion listener is registered, so the listener always
     * finds it set.
     */
    private Contracts.SuggestionContract presenter;

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long lastBackTime = 0L;

    @Override
    public void showTags(List<String> tags) {
        binding.searchBar.setSuggest(tags);
    }

    @Override
    public void showError(int error) {

    }

    @Override
    public void showLoading(boolean enable) {

    }

    /**
     * Reports the activity as usable until the destroyed flag inherited from BaseActivity is set.
     */
    @Override
    public boolean isReady() {
        return !destroyed;
    }

    /**
     * Serves pages from a fixed list: page i is fragments.get(i), and the page count is the size
     * of the list.
     */
    private static class FragmentListAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = null;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // A null list is rejected here, so getItem and getCount never have to check for null.
            if (fragmentList == null) {
                throw new NullPointerException("fragments should not be null");
            }
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Enter counts, so one press starts one search. Blank or
        // whitespace-only text falls through to normal key handling.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String text = binding.searchBar.getText().trim();
            if (!TextUtils.isEmpty(text)) {
                SearchUI.start(this, text);
                AnalyticsTracker.sendEvent("Operation", "Search");
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_main;
    }

    @Override
    public void onBackPressed() {
        // When hideSuggestions returns true, this press was used up closing the suggestion list.
        if (!binding.searchBar.hideSuggestions()) {
            // Example: a first press at 10000 ms, with lastBackTime at 0, shows the toast and
            // stores 10000. A second press at 11500 ms is within 2000 ms and exits. A press at
            // 12500 ms would only show the toast again.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.showToast(R.string.exit);
                lastBackTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Fragment> fragments = new ArrayList<>();
        // One view pool is shared by all seven category pages, so their lists can reuse each
        // other's item views.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        fragments.add(new HomeFragment());
        fragments.add(new FavoriteFragment());
        // The order of adds fixes the tab order: indexes 0 to 2 are home, favorites and local, and
        // the category pages start at index 3.
        fragments.add(new LocalFragment());

        CategoryFragment category1 = new CategoryFragment();
        // newInstance supplies the arguments bundle that carries this page's category name.
        category1.setArguments(CategoryFragment.newInstance("reaction"));
        category1.setRecycledViewPool(pool);

        CategoryFragment category2 = new CategoryFragment();
        category2.setArguments(CategoryFragment.newInstance("memes"));
        category2.setRecycledViewPool(pool);


        CategoryFragment category3 = new CategoryFragment();
        category3.setArguments(CategoryFragment.newInstance("anime"));
        category3.setRecycledViewPool(pool);


        CategoryFragment category4 = new CategoryFragment();
        category4.setArguments(CategoryFragment.newInstance("emotions"));
        category4.setRecycledViewPool(pool);

        CategoryFragment category5 = new CategoryFragment();
        category5.setArguments(CategoryFragment.newInstance("action"));
        category5.setRecycledViewPool(pool);

        CategoryFragment category6 = new CategoryFragment();
        category6.setArguments(CategoryFragment.newInstance("animals"));
        category6.setRecycledViewPool(pool);

        CategoryFragment category7 = new CategoryFragment();
        category7.setArguments(CategoryFragment.newInstance("tv"));
        category7.setRecycledViewPool(pool);

        fragments.add(category1);
        fragments.add(category2);
        fragments.add(category3);
        fragments.add(category4);
        fragments.add(category5);
        fragments.add(category6);
        fragments.add(category7);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        // There are ten pages, so a limit of 10 keeps every other page alive instead of rebuilding
        // it on each swipe.
        binding.viewPager.setOffscreenPageLimit(10);
        binding.viewPager.setAdapter(adapter);
        binding.tabStrip.setViewPager(binding.viewPager);

        presenter = new ImageListPresenterImpl(DataSourceProvider.getDataSource(), this);

        binding.searchBar.setOnSuggestTextChangeListener(new BdSearchView.OnSuggestTextChangeListener() {
            @Override
            public void onSuggestTextChanged(String text) {
                // Blank input is never sent to the presenter, so suggestions are requested only
                // for real text.
                if (!text.trim().isEmpty()) {
                    presenter.loadSuggestions(text);
                }
            }
        });

        binding.searchBar.setOnItemClickListener(new BdSearchView.OnSuggestItemClickListener() {
            @Override
            public void onSuggestItemClick(String text) {
                // The keyboard is hidden before SearchUI opens with the chosen suggestion.
                AppUtils.hideKeyboard(MainUI.this);
                SearchUI.start(MainUI.this, text);
            }
        });

        AnalyticsTracker.sendScreenView(getClass().getSimpleName());
    }
}
