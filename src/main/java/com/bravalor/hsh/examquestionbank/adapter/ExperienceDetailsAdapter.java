/*
 * Binds a list of ExperienceDetails records to list rows, one row per record, each showing an
 * avatar loaded through ImageLoader plus nickname, time and content text. getView inflates
 * item_expe_details only when no recycled view is offered, keeps the four child views in a holder
 * stored as the view tag, and refills every field on each call. getCount and getItem read the
 * passed list directly, so the adapter reflects whatever that list holds when the view asks.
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
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetails;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class ExperienceDetailsAdapter extends BaseAdapter {

	private Activity context;
	private List<ExperienceDetails> list;
	private LayoutInflater inflater;

	public ExperienceDetailsAdapter(Activity context, List<ExperienceDetails> list) {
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
		// The row position doubles as the id, so an id is not tied to a record and shifts when
		// records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperienceDetailsHolder holder = null;
		// A null convertView means no row is available for reuse; only then are the layout
		// inflated and the findViewById lookups done, and setTag attaches the holder for the
		// recycle branch below.
		if (convertView == null) {
			holder = new ExperienceDetailsHolder();
			convertView = inflater.inflate(R.layout.item_expe_details, parent, false);
			holder.item_expedet_iv_img = (CircleImageView) convertView.findViewById(R.id.item_expedet_iv_img);
			holder.item_expedet_tv_nick= (TextView) convertView.findViewById(R.id.item_expedet_tv_nick);
			holder.item_expedet_tv_time= (TextView) convertView.findViewById(R.id.item_expedet_tv_time);
			holder.item_expedet_tv_con= (TextView) convertView.findViewById(R.id.item_expedet_tv_con);
			convertView.setTag(holder);
		}else {
			holder = (ExperienceDetailsHolder) convertView.getTag();
		}
		
		// All four fields are set unconditionally, because a recycled view still carries the
		// previous record's image and texts.
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.item_expedet_iv_img);
		holder.item_expedet_tv_nick.setText(list.get(position).getNickname());
		holder.item_expedet_tv_time.setText(list.get(position).getThistime());
		holder.item_expedet_tv_con.setText(list.get(position).getContent());
		
		return convertView;
	}

	class ExperienceDetailsHolder {
		//头像
		CircleImageView item_expedet_iv_img;
		//昵称
		TextView item_expedet_tv_nick;
		//时间
		TextView item_expedet_tv_time;
		//评论内容
		TextView item_expedet_tv_con;
	}
}
