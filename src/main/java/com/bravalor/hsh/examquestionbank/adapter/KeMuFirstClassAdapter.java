/*
 * Lists courses by name through TextRowAdapter and colours each row white when its position equals
 * the selected one, light grey otherwise.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bravalor.hsh.examquestionbank.pojo.GetCourses;

import java.util.List;

/**
 * Left list of the subject chooser: the courses, with the selected one highlighted (the first
 * at the start).
 */
public class KeMuFirstClassAdapter extends TextRowAdapter<GetCourses> {
	/**
	 * Not checked against the list size; a value outside it highlights no row.
	 */
	private int selectedPosition = 0;

	public KeMuFirstClassAdapter(Context context, List<GetCourses> list) {
		super(context, list);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the value. Rows take the new colours when they are bound again, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected String text(GetCourses item) {
		return item.getCourse_name();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both branches set a colour, so a recycled row that was once selected does not stay
		// white.
		view.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#eeeeee"));
		return view;
	}
}
