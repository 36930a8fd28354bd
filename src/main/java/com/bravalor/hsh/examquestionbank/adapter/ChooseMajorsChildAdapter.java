/*
 * Lists the majors of one department as grid cells, each labelled with the major's name. A cell
 * gets the chosen-border background when its major id equals the "major_id" string stored in
 * preferences. Every other cell gets the normal border.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetDepAndMajor;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

public class ChooseMajorsChildAdapter extends BaseAdapter {

	/**
	 * Despite its name, this holds a single department, and every method reads that department's
	 * majors list.
	 */
	private GetDepAndMajor list;
	private LayoutInflater mInflater;
	private Activity activity;

	public ChooseMajorsChildAdapter(Activity activity, GetDepAndMajor list) {
		this.activity = activity;
		this.list = list;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.getMajors().size();
	}

	@Override
	public Object getItem(int i) {
		return list.getMajors().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolderItemChild holder;
		if (view != null) {
			holder = (ViewHolderItemChild) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.item_choose_major_item,
					viewGroup, false);
			holder = new ViewHolderItemChild();
			holder.tv_title = (TextView) view
					.findViewById(R.id.item_major_child_tv);
			view.setTag(holder);
		}

		// The stored id is read again on each bind, with an empty-string default when no major has
		// been saved. A later change to the preference shows up once the grid redraws.
		if (list.getMajors().get(i).getId().equals(PreferenceUtils.getPrefString(activity,"major_id",""))) {
			holder.tv_title.setBackgroundResource(R.drawable.shape_chosed_major_border);
			holder.tv_title.setTextColor(Color.parseColor("#666666"));
		} else {
			holder.tv_title.setBackgroundResource(R.drawable.shape_choose_major_border);
			holder.tv_title.setTextColor(Color.parseColor("#666666"));
		}
		holder.tv_title.setText(list.getMajors().get(i).getMajor_name());
		return view;
	}

	public class ViewHolderItemChild {
		public TextView tv_title;
	}
}
