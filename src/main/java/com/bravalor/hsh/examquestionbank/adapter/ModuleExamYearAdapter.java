package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ModuleExamYear;

import java.util.List;

/**
 * The exam years of the current course, one row each. getItem returns the ModuleExamYear.
 */
public class ModuleExamYearAdapter extends BaseAdapter {
	private List<ModuleExamYear> list;
	private LayoutInflater mInflater;

	public ModuleExamYearAdapter(Activity activity, List<ModuleExamYear> list) {
		this.list = list;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_moduleexamyear, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_moduleexamyear_tv)).setText(list.get(position).getYears());
		return convertView;
	}
}
