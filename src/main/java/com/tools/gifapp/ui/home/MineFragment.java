/*
 * Hosts a three-page pager: the user's made GIFs, favorites and local files, with a tab strip over
 * it. The shared delete button and select-all view are pointed at the maker or local page,
 * whichever was last selected. The favorites page leaves them as they were. Each page selection
 * sends an analytics event. The maker page's adapter calls onEditModeChanged, which swaps the tab
 * strip for the operation bar and locks swiping while items are being selected.
 */
package com.tools.gifapp.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiMineBinding;
import com.tools.gifapp.ui.LocalFragment;
import com.tools.gifapp.ui.base.BackInterceptable;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.ui.base.FragmentBackHelper;
import com.tools.gifapp.ui.base.FragmentListPagerAdapter;
import com.tools.gifapp.ui.maker.LocalImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseDataBindingFragment<UiMineBinding> implements BackInterceptable, LocalImageAdapter.OnEditModeListener {
    @Override
    public boolean interceptBackPress() {
        // FragmentBackHelper decides for this fragment whether the back press is consumed.
        return FragmentBackHelper.handleBackPressed(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Fragment> fragmentList = new ArrayList<>();
        // The maker and local lists share one pool, so their item views can be reused across the
        // two pages; favorites gets none.
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

        final MyMakerFragment makerFragment = new MyMakerFragment();
        final com.tools.gifapp.ui.FavoriteFragment favoriteFragment = new com.tools.gifapp.ui.FavoriteFragment();
        final LocalFragment localFragment = new LocalFragment();
        makerFragment.setRecycledViewPool(recycledViewPool);
        localFragment.setRecycledViewPool(recycledViewPool);
        fragmentList.add(makerFragment);
        fragmentList.add(favoriteFragment);
        fragmentList.add(localFragment);

        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        binding.viewPager.setCanScroll(true);
        // A limit of 3 with three pages keeps all of them alive, so the fragments wired to the
        // buttons keep their views.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(fragmentListPagerAdapter);
        binding.tabStrip.setViewPager(binding.viewPager);
        // The buttons start out wired to the maker page because page 0 is shown first and the
        // listener added below reacts only to later page changes.
        binding.deleteImage.setOnClickListener(makerFragment);
        binding.selectAllText.setViewStatusListener(makerFragment);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    binding.deleteImage.setOnClickListener(makerFragment);
                    binding.selectAllText.setViewStatusListener(makerFragment);
                    AnalyticsTracker.sendEvent("Operation", "MyMaker");
                } else if (i == 1) {
                    AnalyticsTracker.sendEvent("Operation", "MyFavorite");
                } else if (i == 2) {
                    binding.deleteImage.setOnClickListener(localFragment);
                    binding.selectAllText.setViewStatusListener(localFragment);
                    AnalyticsTracker.sendEvent("Operation", "MyMine");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Logs the first page, since showing it at start raises no page-change event.
        AnalyticsTracker.sendEvent("Operation", "MyMaker");

    }

    @Override
    public void onEditModeChanged(int mode) {
        // lowest mode bit marks the selection mode
        if ((mode & LocalImageAdapter.EDIT_MODE) > 0) {
            // In edit mode the operation bar replaces the tab strip, which stays in the layout but
            // is INVISIBLE, and swiping is turned off so the user stays on the page being edited.
            binding.operationLayout.setVisibility(View.VISIBLE);
            binding.tabStrip.setVisibility(View.INVISIBLE);
            binding.viewPager.setCanScroll(false);
        } else {
            binding.operationLayout.setVisibility(View.INVISIBLE);
            binding.tabStrip.setVisibility(View.VISIBLE);
            binding.viewPager.setCanScroll(true);
        }
    }

}
