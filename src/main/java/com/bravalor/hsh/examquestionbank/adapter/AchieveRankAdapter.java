/*
 * Binds a ranked list of achievement records to list rows, one record per row in list order.
 * getView inflates the row layout once, caches its child views in an AchieveRankHolder stored as
 * the row's tag, and on every bind fills avatar, nickname, title, score, time and type from the
 * record at that position. The rank column depends only on the row's position. The first three
 * rows show a medal image, and later rows show the 1-based position as text.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.AchieveRank;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class AchieveRankAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	/**
	 * The caller's list, held by reference rather than copied, and read by every method below.
	 */
	private List<AchieveRank> list;

	public AchieveRankAdapter(Activity context, List<AchieveRank> list) {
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
		// Item ids are plain positions, so an id follows the row and not the record in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchieveRankHolder holder;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and each child view is looked up once. A recycled row reuses the holder saved by setTag,
		// which is why the else branch can cast getTag back.
		if (convertView == null) {
			holder = new AchieveRankHolder();
			convertView = inflater.inflate(R.layout.item_achieve_rank, parent,
					false);
			holder.item_achieve_rank_ivimg = (CircleImageView) convertView
					.findViewById(R.id.item_achieve_rank_ivimg);
			holder.item_achieve_rank_tvnick = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvnick);
			holder.item_achieve_rank_tvcontent = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvcontent);
			holder.item_achieve_rank_tvscore = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvscore);
			holder.item_achieve_rank_tvtime = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvtime);
			holder.item_achieve_rank_tvtype = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvtype);
			holder.item_achieve_rank_tvrankdi = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvrankdi);
			holder.item_achieve_rank_tvrank = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvrank);
			holder.item_achieve_rank_tvrankming = (TextView) convertView
					.findViewById(R.id.item_achieve_rank_tvrankming);
			holder.item_achieve_rank_ivrank = (ImageView) convertView
					.findViewById(R.id.item_achieve_rank_ivrank);
			convertView.setTag(holder);
		} else {
			holder = (AchieveRankHolder) convertView.getTag();
		}

		// 设置值
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(),
				holder.item_achieve_rank_ivimg);
		holder.item_achieve_rank_tvnick.setText(list.get(position)
				.getNickname());
		holder.item_achieve_rank_tvcontent.setText(list.get(position)
				.getTitle());
		// Score shows the points with the 分 suffix appended, so 85 points becomes "85分".
		holder.item_achieve_rank_tvscore.setText(list.get(position)
				.getPoints() + "分");
		// Only the first 10 characters of thistime are shown, so a 19-character value is cut to
		// 10. An empty value clears the time text, and one of 10 characters or fewer is shown whole.
		if (!StringUtils
				.isEmpty(list.get(position).getThistime()) && list.get(position)
				.getThistime().length() > 10) {
			holder.item_achieve_rank_tvtime.setText(list.get(position)
					.getThistime().substring(0, 10));
		} else {
			holder.item_achieve_rank_tvtime.setText(StringUtils.isEmpty(list
					.get(position).getThistime()) ? "" : list.get(position)
					.getThistime());
		}
		holder.item_achieve_rank_tvtype.setText(list.get(position).getTypet());
		// Both rank labels are hidden first on every bind because rows are recycled. Without this,
		// a row that once showed rank 4 would keep its labels when reused for a top-three
		// position.
		holder.item_achieve_rank_tvrankdi.setVisibility(View.GONE);
		holder.item_achieve_rank_tvrankming.setVisibility(View.GONE);
		// Positions 0, 1 and 2 each get their own medal drawable and empty rank text, which clears
		// any number left from a recycled lower-ranked row.
		if (position == 0) {
			holder.item_achieve_rank_ivrank
					.setImageResource(R.drawable.kt_dengji_a);
			holder.item_achieve_rank_tvrank.setText("");
		} else if (position == 1) {
			holder.item_achieve_rank_ivrank
					.setImageResource(R.drawable.kt_dengji_b);
			holder.item_achieve_rank_tvrank.setText("");
		} else if (position == 2) {
			holder.item_achieve_rank_ivrank
					.setImageResource(R.drawable.kt_dengji_c);
			holder.item_achieve_rank_tvrank.setText("");
		} else {
			// Rows from position 3 onward show the labels again, drop any medal image and print
			// the 1-based rank, so position 3 displays "4".
			holder.item_achieve_rank_tvrankdi.setVisibility(View.VISIBLE);
			holder.item_achieve_rank_tvrankming.setVisibility(View.VISIBLE);
			holder.item_achieve_rank_ivrank.setImageDrawable(null);
			holder.item_achieve_rank_tvrank.setText(String.valueOf(position + 1));
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class AchieveRankHolder {
		CircleImageView item_achieve_rank_ivimg;
		TextView item_achieve_rank_tvnick;
		TextView item_achieve_rank_tvcontent;
		TextView item_achieve_rank_tvscore;
		TextView item_achieve_rank_tvtime;
		TextView item_achieve_rank_tvtype;
		TextView item_achieve_rank_tvrankdi;
		TextView item_achieve_rank_tvrank;
		TextView item_achieve_rank_tvrankming;
		ImageView item_achieve_rank_ivrank;
	}

}
