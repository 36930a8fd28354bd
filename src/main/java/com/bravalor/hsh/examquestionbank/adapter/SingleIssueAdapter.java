package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 试题详情 pages: one per question fragment, as in ChapterPracticeAdapter.
 */
public class SingleIssueAdapter extends ChapterPracticeAdapter {

	public SingleIssueAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
