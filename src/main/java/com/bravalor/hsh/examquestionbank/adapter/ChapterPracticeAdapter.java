package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per question fragment. The list is the caller's own: fragments added to it show once a
 * new adapter is set or notifyDataSetChanged is called.
 */
public class ChapterPracticeAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public ChapterPracticeAdapter(FragmentManager fm, List<Fragment> fragments) {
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
