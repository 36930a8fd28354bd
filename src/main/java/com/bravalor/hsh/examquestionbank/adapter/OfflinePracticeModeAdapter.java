package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the offline practice mode, one question each. One page per fragment of the given list, in list order.
 */
public class OfflinePracticeModeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public OfflinePracticeModeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
