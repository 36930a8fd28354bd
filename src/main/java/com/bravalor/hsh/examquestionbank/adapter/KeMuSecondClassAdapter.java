package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses.Sublist;

import java.util.List;

/**
 * Right list of the subject chooser: the sub-courses of the selected course.
 */
public class KeMuSecondClassAdapter extends BaseAdapter {
	private Context context;
	private List<Sublist> list;

	public KeMuSecondClassAdapter(Context context, List<Sublist> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_kemu_class, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_kemu_tv_name);
		name.setText(list.get(position).getCourse_name());
		return convertView;
	}
}
