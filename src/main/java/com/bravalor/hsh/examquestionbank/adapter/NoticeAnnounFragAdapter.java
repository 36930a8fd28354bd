/*
 * Binds a list of GetHomeInfomation entries to item_infor rows, one row per element, for a
 * list-style AdapterView. getView inflates a row only when no recycled view is offered and caches
 * its four child views in a ViewHolderInformation tag. It then fills the title, intro, date and
 * picture from the element at that position.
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
import com.bravalor.hsh.examquestionbank.pojo.GetHomeInfomation;

import java.util.List;

public class NoticeAnnounFragAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * Kept by reference, not copied, so getCount reads the caller's current size and changes
	 * appear once notifyDataSetChanged is called.
	 */
	private List<GetHomeInfomation> list;
	private Activity context;
	
	public NoticeAnnounFragAdapter(Activity context,List<GetHomeInfomation> homeInfomations) {
		mInflater=LayoutInflater.from(context);
		this.list=homeInfomations;
		this.context=context;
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
		// The position doubles as the row id, so ids follow list order rather than the data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolderInformation viewHolderInformation = null;
		// A null convertView means no row is free for reuse; the holder is built once per inflated
		// row so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_infor, parent, false);
			viewHolderInformation = new ViewHolderInformation();
			viewHolderInformation.item_infor_img=(ImageView)convertView.findViewById(R.id.item_infor_img);
			viewHolderInformation.item_infor_title=(TextView)convertView.findViewById(R.id.item_infor_title);
			viewHolderInformation.item_infor_content=(TextView)convertView.findViewById(R.id.item_infor_content);
			viewHolderInformation.item_infor_time=(TextView)convertView.findViewById(R.id.item_infor_time);
			convertView.setTag(viewHolderInformation);
		} else {
			viewHolderInformation = (ViewHolderInformation) convertView.getTag();
		}
		// All four views are set on every call because a recycled row still shows the previous
		// element's values.
		viewHolderInformation.item_infor_content.setText(list.get(position).getIntro());
		viewHolderInformation.item_infor_time.setText(list.get(position).getThisdate());
		viewHolderInformation.item_infor_title.setText(list.get(position).getTitle());
		// The picture is loaded through the ImageLoader singleton, which has to be initialized
		// before the first row is drawn.
		ImageLoader.getInstance().displayImage(list.get(position).getPic_url(), viewHolderInformation.item_infor_img);
		return convertView;
	}

	public class ViewHolderInformation {
		public ImageView item_infor_img;// 图片
		public TextView item_infor_title;//标题
		public TextView item_infor_content;//简介
		public TextView item_infor_time;//日期
	}
	
}
