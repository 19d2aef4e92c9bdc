/*
 * Hosts a two-page pager: the first page is a ResourceFragment and the second a LocalFragment, and
 * both share one RecyclerView view pool. The activity sends its delete button and select-all view
 * to LocalFragment. It also listens for LocalImageAdapter mode changes, so entering edit mode
 * swaps the tab strip for the operation bar and locks paging. A back press first tries to leave
 * edit mode through LocalFragment before the activity closes. Launch and page selection are
 * reported as analytics events.
 */
package com.tools.gifapp.ui.maker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.GifMakerBinding;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.ui.base.FragmentListPagerAdapter;
import com.tools.gifapp.ui.camera.CameraRecordUI;

import java.util.ArrayList;
import java.util.List;

public class GifMakerUI extends BaseActivity<GifMakerBinding> implements LocalImageAdapter.OnEditModeListener {
    private Context activity;
    private ResourceFragment resourceFragment;
    private LocalFragment localFragment;

    /**
     * Launches the activity and records the same event as selecting page 0, because the pager
     * opens on the resource page.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, GifMakerUI.class);
        ctx.startActivity(intent);
        AnalyticsTracker.sendEvent("Operation", "Maker_resource");
    }

    @Override
    public void onEditModeChanged(int mode) {
        // mode is a bit set. Any value with the EDIT_MODE bit, such as 1 or 3, shows the operation
        // bar and hides the tabs, and 0 restores them. Paging is disabled while editing so the
        // selection stays on the local page.
        if ((mode & LocalImageAdapter.EDIT_MODE) > 0) {
            binding.operationRl.setVisibility(View.VISIBLE);
            binding.tabLayout.setVisibility(View.INVISIBLE);
            binding.makerVp.setCanScroll(false);
        } else {
            binding.operationRl.setVisibility(View.INVISIBLE);
            binding.tabLayout.setVisibility(View.VISIBLE);
            binding.makerVp.setCanScroll(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_gif_maker;
    }

    @Override
    public void onBackPressed() {
        // exitEditMode() returns true when it used the press to clear edit mode; only a false
        // result lets the activity finish. localFragment is assigned in onCreate, so this relies
        // on onCreate having run.
        if (!localFragment.exitEditMode()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendScreenView("GifMakerUI");
        activity = this;

        List<Fragment> fragments = new ArrayList<>();

        // A single pool lets both fragments' lists reuse each other's recycled item views.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        resourceFragment = new ResourceFragment();
        localFragment = new LocalFragment();

        // Pools must be handed over before the fragments create their views, because onViewCreated
        // reads the stored field.
        resourceFragment.setRecycledViewPool(viewPool);
        localFragment.setRecycledViewPool(viewPool);

        fragments.add(resourceFragment);
        fragments.add(localFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        binding.makerVp.setCanScroll(true);
        // A limit of 2 keeps both pages alive, so neither fragment's view is torn down when
        // switching pages.
        binding.makerVp.setOffscreenPageLimit(2);
        binding.makerVp.setAdapter(adapter);
        binding.makerTs.setViewPager( binding.makerVp);
        // LocalFragment implements both listener interfaces, so delete clicks and select-all
        // toggles go straight to it.
        binding.deleteIv.setOnClickListener(localFragment);
        binding.allTv.setViewStatusListener(localFragment);
        binding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.cameraStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraRecordUI.start(activity);
            }
        });

        binding.makerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("GifMakerUI", "onPageSelected: " + position);
                // Position 0 is resourceFragment and position 1 is localFragment, matching the
                // order they were added to the list.
                if (position == 0) {
                    AnalyticsTracker.sendEvent("Operation", "Maker_resource");
                } else {
                    AnalyticsTracker.sendEvent("Operation", "Maker_local");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
