/*
 * Shows the question types of a module exam as selectable text cells, each labelled with its type
 * name. mPosition holds the selected index, and changeSelected moves it and triggers a redraw.
 * getView gives the cell at that index the highlighted background and every other cell the plain
 * one.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ModuleExamChapter;

import java.util.List;

public class ChooseModuleExamQueAdapter extends BaseAdapter {
	private Context context;
	private List<ModuleExamChapter> list;
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so the first type is highlighted before any call to changeSelected.
	 */
	private int mPosition;

	public ChooseModuleExamQueAdapter(Context context,
			List<ModuleExamChapter> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void changeSelected(int position) { // 刷新方法

		// An index equal to the current one means nothing changed, so no redraw is requested.
		if (position != mPosition) {
			mPosition = position;
			notifyDataSetChanged();
		}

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
		ChooseModuleExamQueHolder holder;
		if (convertView == null) {
			holder = new ChooseModuleExamQueHolder();

			convertView = inflater.inflate(R.layout.item_choose_meq, null);
			holder.item_choose_meq_tv = (TextView) convertView
					.findViewById(R.id.item_choose_meq_tv);
			convertView.setTag(holder);
		} else {
			holder = (ChooseModuleExamQueHolder) convertView.getTag();
		}
		// 设置值
		if (mPosition == position) {
			// Each branch sets the background before the padding. This keeps 30 pixels of
			// horizontal and 5 of vertical padding whatever padding the drawable brings.
			holder.item_choose_meq_tv
					.setBackgroundResource(R.drawable.modulexam_itembtn_back);
			holder.item_choose_meq_tv.setPadding(30, 5, 30, 5);
		} else {
			holder.item_choose_meq_tv
					.setBackgroundResource(R.drawable.modulexam_btn_background);
			holder.item_choose_meq_tv.setPadding(30, 5, 30, 5);
		}
		holder.item_choose_meq_tv.setText(list.get(position).getQuestion_type_name());
		return convertView;
	}

	class ChooseModuleExamQueHolder {
		private TextView item_choose_meq_tv;
	}
}
