/*
 * Pager adapter backed by a fixed list of fragments: the position indexes the list and the count
 * is its size.
 */
package com.tools.gifapp.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A convenient pager adapter that provides {@link android.support.v4.app.Fragment}
 * from an initialized fragments list
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // A null list fails here rather than at the first getCount; the reference is kept, so
        // later changes to the list reach the pager.
        if (fragments == null) {
            throw new NullPointerException("fragments should not be null");
        }
        this.fragments = fragments;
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
