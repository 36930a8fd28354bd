package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;

import com.bravalor.hsh.examquestionbank.pojo.GetPros;

import java.util.List;

/**
 * Province list of the choose-province popup: one province name per row; getItem gives the GetPros.
 */
public class LaProsAdapter extends TextRowAdapter<GetPros> {
	public LaProsAdapter(Context context, List<GetPros> list) {
		super(context, list);
	}

	@Override
	protected String text(GetPros item) {
		return item.getProvince_name();
	}
}
