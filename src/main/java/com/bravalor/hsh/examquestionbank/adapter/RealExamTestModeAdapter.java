/*
 * Pages the real-exam test screen's question fragments one per page, in list order, with all
 * paging behaviour inherited from RealExamPracticeModeAdapter.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * One page per question fragment, as RealExamPracticeModeAdapter.
 */
public class RealExamTestModeAdapter extends RealExamPracticeModeAdapter {

    public RealExamTestModeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
