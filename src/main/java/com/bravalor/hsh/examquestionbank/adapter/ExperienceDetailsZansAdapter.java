/*
 * Binds ExperienceDetailsZan records to list rows showing avatar, nickname and time, the same
 * record type ExperienceDetailsZanAdapter shows as bare avatars. getView inflates
 * item_expe_detzans only when no recycled view is passed, keeps its three child views in a holder
 * set as the view tag, and then refills all three from the record at that position, with the
 * avatar fetched by ImageLoader from the record's logo.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetailsZan;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class ExperienceDetailsZansAdapter extends BaseAdapter {

	private Activity context;
	private List<ExperienceDetailsZan> list;
	private LayoutInflater inflater;

	public ExperienceDetailsZansAdapter(Activity context, List<ExperienceDetailsZan> list) {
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
		// The position serves as the id, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperienceDetailsZansHolder holder = null;
		// Only a null convertView leads to inflation; otherwise the cached holder is read back
		// from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ExperienceDetailsZansHolder();
			convertView = inflater.inflate(R.layout.item_expe_detzans, parent, false);
			holder.item_expe_detzans_iv = (CircleImageView) convertView.findViewById(R.id.item_expe_detzans_iv);
			holder.item_expe_detzans_tv = (TextView) convertView.findViewById(R.id.item_expe_detzans_tv);
			holder.item_expe_detzans_tvtime= (TextView) convertView.findViewById(R.id.item_expe_detzans_tvtime);
			convertView.setTag(holder);
		}else {
			holder = (ExperienceDetailsZansHolder) convertView.getTag();
		}
		
		// Every field is rewritten on each call; leaving one out would let a recycled row show an
		// earlier record's value.
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.item_expe_detzans_iv);
		holder.item_expe_detzans_tv.setText(list.get(position).getNickname());
		holder.item_expe_detzans_tvtime.setText(list.get(position).getThistime());
		
		return convertView;
	}

	class ExperienceDetailsZansHolder {
		//头像
		CircleImageView item_expe_detzans_iv;
		//昵称
		TextView item_expe_detzans_tv;
		//时间
		TextView item_expe_detzans_tvtime;
	}
}
