package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;

import com.bravalor.hsh.examquestionbank.pojo.GetCourses.Sublist;

import java.util.List;

/**
 * Right list of the subject chooser: the sub-courses of the selected course.
 */
public class KeMuSecondClassAdapter extends TextRowAdapter<Sublist> {
	public KeMuSecondClassAdapter(Context context, List<Sublist> list) {
		super(context, list);
	}

	@Override
	protected String text(Sublist item) {
		return item.getCourse_name();
	}
}
