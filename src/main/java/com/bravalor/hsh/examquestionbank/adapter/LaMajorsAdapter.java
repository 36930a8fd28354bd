package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;

import com.bravalor.hsh.examquestionbank.pojo.GetMajors;

import java.util.List;

/**
 * Major list of the choose-major popup: one major name per row; getItem gives the GetMajors.
 */
public class LaMajorsAdapter extends TextRowAdapter<GetMajors> {
	public LaMajorsAdapter(Context context, List<GetMajors> list) {
		super(context, list);
	}

	@Override
	protected String text(GetMajors item) {
		return item.getMajor_name();
	}
}
