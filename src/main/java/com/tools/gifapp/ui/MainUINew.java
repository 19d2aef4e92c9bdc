/*
 * Main screen with two pages, home and mine, switched by bottom buttons rather than tabs, plus a
 * button that opens GifMakerUI. Key events and back presses go to shared helpers first, and this
 * activity acts only when they decline. Back then needs a second press within two seconds to exit.
 */
package com.tools.gifapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiMainNewBinding;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.ui.base.FragmentBackHelper;
import com.tools.gifapp.ui.base.FragmentListPagerAdapter;
import com.tools.gifapp.ui.base.KeyEventHelper;
import com.tools.gifapp.ui.home.HomeFragment2;
import com.tools.gifapp.ui.home.MineFragment;
import com.tools.gifapp.ui.maker.GifMakerUI;
import com.tools.gifapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainUINew extends BaseActivity<UiMainNewBinding> {
    private Context context;

    private long lastBackTime = 0L;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyEventHelper gets the first look at each event; the default dispatch runs only when it
        // returns false.
        return KeyEventHelper.dispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_main_new;
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to consume back, through FragmentBackHelper.
        if (!FragmentBackHelper.handleBackPressed(this)) {
            // Uses the same two-second double-press rule as MainUI. A second press more than 2000
            // ms after the toast shows the toast again instead of exiting.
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
        context = this;
        List<Fragment> fragments = new ArrayList<>();

        // Index 0 is home and index 1 is mine; the button handlers below switch to these
        // positions.
        fragments.add(new HomeFragment2());
        fragments.add(new MineFragment());

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        binding.homeViewPager.setAdapter(adapter);

        binding.makerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifMakerUI.start(MainUINew.this);
                AnalyticsTracker.sendEvent("Operation", "Homepage_maker");
            }
        });

        binding.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button handler resets the other button's image and underline before marking
                // its own, so only the clicked button looks selected afterwards.
                binding.mineButton.setBackground(null);
                binding.mineButton.setImageResource(R.drawable.mine_uncheck);

                binding.homeButton.setImageResource(R.drawable.home_checked);
                binding.homeButton.setBackgroundResource(R.drawable.bottom_checked_line);
                // Passing false switches pages without the scroll animation.
                binding.homeViewPager.setCurrentItem(0, false);
            }
        });

        binding.mineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.homeButton.setBackground(null);
                binding.homeButton.setImageResource(R.drawable.home_uncheck);

                binding.mineButton.setImageResource(R.drawable.mine_checked);
                binding.mineButton.setBackgroundResource(R.drawable.bottom_checked_line);
                binding.homeViewPager.setCurrentItem(1, false);

                AnalyticsTracker.sendEvent("Operation", "Homepage_mine");
            }
        });
    }
}
