package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;

import com.bravalor.hsh.examquestionbank.pojo.ModuleExamYear;

import java.util.List;

/**
 * The exam years of the current course, one row each. getItem returns the ModuleExamYear.
 */
public class ModuleExamYearAdapter extends TextRowAdapter<ModuleExamYear> {
	public ModuleExamYearAdapter(Activity context, List<ModuleExamYear> list) {
		super(context, list);
	}

	@Override
	protected String text(ModuleExamYear item) {
		return item.getYears();
	}
}
