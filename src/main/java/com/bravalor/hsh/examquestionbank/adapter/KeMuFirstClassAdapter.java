package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;

import java.util.List;

/**
 * Left list of the subject chooser: the courses, with the selected one highlighted (the first
 * at the start).
 */
public class KeMuFirstClassAdapter extends BaseAdapter {
	private Context context;
	private List<GetCourses> list;
	private int selectedPosition = 0;

	public KeMuFirstClassAdapter(Context context, List<GetCourses> list) {
		this.context = context;
		this.list = list;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
		convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#eeeeee"));
		return convertView;
	}
}
