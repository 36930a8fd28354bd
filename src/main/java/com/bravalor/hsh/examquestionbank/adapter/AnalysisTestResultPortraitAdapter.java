package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.pojo.RankingList;

import java.util.List;

/**
 * Ranking strip of the mock-paper result screens, as RealTestResultPortraitAdapter.
 */
public class AnalysisTestResultPortraitAdapter extends RealTestResultPortraitAdapter {

    public AnalysisTestResultPortraitAdapter(Activity context, List<RankingList> list) {
        super(context, list);
    }
}
