package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per question fragment of the list the screen built. A state adapter, so that a screen
 * that sets a new adapter with new fragments (e.g. on resume) shows those, not the old ones.
 */
public class RealExamPracticeModeAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public RealExamPracticeModeAdapter(FragmentManager fm, List<Fragment> fragments) {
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
