/*
 * Binds FriendsAnalysis records to list rows of avatar, nickname, time and content text. Rows are
 * recycled through a holder stored in the view tag, and each bind rewrites all four fields from
 * the record at that position. The time text is cut to its first ten characters when it is longer,
 * so only the leading part of the stored value is shown.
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
import com.bravalor.hsh.examquestionbank.pojo.FriendsAnalysis;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class FriendsAnalysisAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<FriendsAnalysis> list;
	private Activity context;

	public FriendsAnalysisAdapter(Activity context,
			List<FriendsAnalysis> friendsAnalysis) {
		this.mInflater = LayoutInflater.from(context);
		this.list = friendsAnalysis;
		this.context = context;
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
		// Ids are positions, not record identifiers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendsAnalysisHolder holder = null;
		// Inflation and findViewById run only for a fresh row; a reused row supplies its holder
		// through getTag.
		if (convertView == null) {
			holder = new FriendsAnalysisHolder();
			convertView = mInflater.inflate(R.layout.item_fri_alys, parent, false);
			holder.item_fri_alys_iv = (CircleImageView) convertView
					.findViewById(R.id.item_fri_alys_iv);
			holder.item_fri_alys_tvnick = (TextView) convertView
					.findViewById(R.id.item_fri_alys_tvnick);
			holder.item_fri_alys_tvtime = (TextView) convertView
					.findViewById(R.id.item_fri_alys_tvtime);
			holder.item_fri_alys_tvcon = (TextView) convertView
					.findViewById(R.id.item_fri_alys_tvcon);
			convertView.setTag(holder);
		} else {
			holder = (FriendsAnalysisHolder) convertView.getTag();
		}

		// The avatar is loaded asynchronously by ImageLoader from the record's logo on every bind.
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(),
				holder.item_fri_alys_iv);
		holder.item_fri_alys_tvnick.setText(list.get(position).getNickname());
		// A value longer than 10 characters shows only substring(0, 10), so a 19-character value
		// is cut to its first 10; values of 10 characters or fewer are shown whole. getThistime()
		// must not be null here, since length() is called on it.
		if (list.get(position).getThistime().length()>10) {
			holder.item_fri_alys_tvtime.setText(list.get(position).getThistime().substring(0, 10));
		}else {
			holder.item_fri_alys_tvtime.setText(list.get(position).getThistime());
		}
		// Content is set on every bind like the other fields, so recycled rows never keep old
		// text.
		holder.item_fri_alys_tvcon.setText(list.get(position).getContent());
		return convertView;
	}

	class FriendsAnalysisHolder {
		// 头像
		CircleImageView item_fri_alys_iv;
		// 名称
		TextView item_fri_alys_tvnick;
		// 时间
		TextView item_fri_alys_tvtime;
		// 内容
		TextView item_fri_alys_tvcon;
	}
}
