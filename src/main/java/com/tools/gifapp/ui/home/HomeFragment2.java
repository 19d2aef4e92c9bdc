/*
 * Builds the home screen as a swipeable pager with a trending page first and seven category pages
 * after it, linked to a tab strip. It also drives a search bar. Non-blank typed text goes to a
 * presenter, which sends its results back through showTags, and those fill the bar's suggestion
 * list. Tapping a suggestion or pressing Enter opens the search screen with that text. Back
 * presses are consumed only when the search bar reports that it hid its suggestions.
 */
package com.tools.gifapp.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.HomeNewBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.ImageListPresenterImpl;
import com.tools.gifapp.ui.CategoryFragment;
import com.tools.gifapp.ui.SearchUI;
import com.tools.gifapp.ui.base.BackInterceptable;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.ui.base.FragmentListPagerAdapter;
import com.tools.gifapp.ui.base.KeyEventListener;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.view.BdSearchView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends BaseDataBindingFragment<HomeNewBinding> implements Contracts.TagView, BackInterceptable, KeyEventListener {
    /**
     * Created in onViewCreated with this fragment as its TagView, so suggestion results come back
     * through showTags; it is null before the view exists.
     */
    private Contracts.SuggestionContract presenter;

    @Override
    public boolean interceptBackPress() {
        // Passes on the boolean from hideSuggestions: true consumes the back press, false lets the
        // host handle it as usual.
        return binding.searchBar.hideSuggestions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_home_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Fragment> fragmentList = new ArrayList<>();
        // One pool is shared by the seven category lists, so item views from one page can be
        // reused by another; the trending page is not given it.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        HomeFragment hotFragment = new HomeFragment();
        CategoryFragment fragment2 = new CategoryFragment();
        // The key passed to newInstance picks the category the page shows, and its return value
        // becomes the fragment's arguments.
        fragment2.setArguments(CategoryFragment.newInstance("reaction"));
        fragment2.setRecycledViewPool(recycledViewPool);
        CategoryFragment fragment3 = new CategoryFragment();
        fragment3.setArguments(CategoryFragment.newInstance("memes"));
        fragment3.setRecycledViewPool(recycledViewPool);
        CategoryFragment fragment4 = new CategoryFragment();
        fragment4.setArguments(CategoryFragment.newInstance("anime"));
        fragment4.setRecycledViewPool(recycledViewPool);
        CategoryFragment fragment5 = new CategoryFragment();
        fragment5.setArguments(CategoryFragment.newInstance("emotions"));
        fragment5.setRecycledViewPool(recycledViewPool);
        CategoryFragment fragment6 = new CategoryFragment();
        fragment6.setArguments(CategoryFragment.newInstance("action"));
        fragment6.setRecycledViewPool(recycledViewPool);
        CategoryFragment fragment7 = new CategoryFragment();
        fragment7.setArguments(CategoryFragment.newInstance("animals"));
        fragment7.setRecycledViewPool(recycledViewPool);
        CategoryFragment fragment8 = new CategoryFragment();
        fragment8.setArguments(CategoryFragment.newInstance("tv"));
        fragment8.setRecycledViewPool(recycledViewPool);

        // The add order is the page order: index 0 is trending, then reaction, memes, anime,
        // emotions, action, animals and tv at 1 to 7.
        fragmentList.add(hotFragment);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        fragmentList.add(fragment6);
        fragmentList.add(fragment7);
        fragmentList.add(fragment8);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        // A limit of 8 with 8 pages means each page, once created, is kept rather than destroyed
        // when the user swipes away.
        binding.mainVp.setOffscreenPageLimit(8);
        binding.mainVp.setAdapter(adapter);
        binding.mainTs.setViewPager(binding.mainVp);
        presenter = new ImageListPresenterImpl(DataSourceProvider.getDataSource(), this);
        binding.searchBar.setOnSuggestTextChangeListener(new BdSearchView.OnSuggestTextChangeListener() {
            @Override
            public void onSuggestTextChanged(String text) {
                // Blank or whitespace-only text sends no suggestion request.
                if (!text.trim().isEmpty()) {
                    presenter.loadSuggestions(text);
                }
            }
        });

        binding.searchBar.setOnItemClickListener(new BdSearchView.OnSuggestItemClickListener() {
            @Override
            public void onSuggestItemClick(String suggest) {
                // The keyboard is hidden first so it does not stay open over the search screen.
                AppUtils.hideKeyboard(getActivity());
                SearchUI.start(getActivity(), suggest);
            }
        });
    }

    @Override
    public void showError(int error) {
    }

    @Override
    public void showTags(List<String> tags) {
        binding.searchBar.setSuggest(tags);
    }

    @Override
    public void showLoading(boolean enabled) {

    }

    @Override
    public boolean isReady() {
        // True only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only the key-up of Enter counts, so one press starts one search; other keys and key-down
        // fall through to false.
        if (event.getAction() == KeyEvent.ACTION_UP &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            String key = binding.searchBar.getText().trim();
            // Text that is empty after trimming is not consumed, so the event goes on to other
            // handlers.
            if (!TextUtils.isEmpty(key)) {
                SearchUI.start(getContext(), key);
                AnalyticsTracker.sendEvent("Operation", "Search");
                return true;
            }

        }
        return false;
    }

}
