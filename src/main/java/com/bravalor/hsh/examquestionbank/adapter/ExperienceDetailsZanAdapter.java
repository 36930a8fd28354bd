/*
 * Shows a list of ExperienceDetailsZan records as avatars only, one cell per record, each a
 * circular image loaded by ImageLoader from the record's logo. getView reuses recycled cells
 * through a holder stored as the view tag. On every call it gives the image fixed LinearLayout
 * parameters before loading, so every cell gets the same size and spacing whatever the layout file
 * declares.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetailsZan;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class ExperienceDetailsZanAdapter extends BaseAdapter {

	private Activity context;
	private List<ExperienceDetailsZan> list;
	private LayoutInflater inflater;
	//图片的宽高
	private int itemWH=90;

	public ExperienceDetailsZanAdapter(Activity context, List<ExperienceDetailsZan> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// The id is just the position, not a value taken from the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperienceDetailsZanHolder holder = null;
		// Inflation and view lookups happen only when there is no recycled cell; reused cells get
		// their holder back from the tag.
		if (convertView == null) {
			holder = new ExperienceDetailsZanHolder();
			convertView = inflater.inflate(R.layout.item_expe_detzan,
					parent, false);
			holder.item_expe_detzan_iv = (CircleImageView) convertView
					.findViewById(R.id.item_expe_detzan_iv);
			holder.item_expe_ll = (LinearLayout) convertView.findViewById(R.id.item_expe_ll);
			convertView.setTag(holder);
		} else {
			holder = (ExperienceDetailsZanHolder) convertView.getTag();
		}

		//设置图片宽高
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(itemWH, itemWH);  
		// Five pixels on each side, so with itemWH at 90 each avatar takes 100 by 100 pixels
		// including its margins.
		iv_params.setMargins(5, 5, 5, 5);
		holder.item_expe_detzan_iv.setLayoutParams(iv_params);
		
		// Loaded on every bind so that a reused cell is redrawn with this record's logo.
		ImageLoader.getInstance().displayImage(
				list.get(position).getLogo(), holder.item_expe_detzan_iv);
		
		return convertView;
	}

	class ExperienceDetailsZanHolder {
		//头像
		public CircleImageView item_expe_detzan_iv;
		//图片外层
		public LinearLayout item_expe_ll;
	}
}
