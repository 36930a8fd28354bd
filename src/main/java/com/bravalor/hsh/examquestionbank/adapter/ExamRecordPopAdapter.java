package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Rows of the course picker popup: one course name each.
 */
public class ExamRecordPopAdapter extends TextRowAdapter<String> {
	public ExamRecordPopAdapter(Activity context, List<String> list) {
		super(context, list);
	}

	@Override
	protected String text(String item) {
		return item;
	}
}
