package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Random practice pages: one per question fragment, as in ChapterPracticeAdapter.
 */
public class RanPraAdapter extends ChapterPracticeAdapter {

	public RanPraAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
