package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.pojo.OfflineDatabaseYear;

import java.util.List;

/**
 * Rows of the offline question bank's year popup. getItem returns the OfflineDatabaseYear, which
 * the click handler casts.
 */
public class OfflineDatabaseYearAdapter extends TextRowAdapter<OfflineDatabaseYear> {
	public OfflineDatabaseYearAdapter(Activity context, List<OfflineDatabaseYear> list) {
		super(context, list);
	}

	@Override
	protected String text(OfflineDatabaseYear item) {
		return item.getYears();
	}
}
