/*
 * Feeds GetHomeInfomation entries into list rows that show a picture, a title, intro text and a
 * date. getView inflates item_infor only when there is no recycled row, caches the four child
 * views in a ViewHolderInformation kept as the view tag, and rebinds each field from the entry at
 * that position. The picture is loaded through ImageLoader from the entry's pic_url.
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

public class InformationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GetHomeInfomation> list;
	private Activity context;
	
	public InformationAdapter(Activity context, List<GetHomeInfomation> HomeInfomations) {
		//得到一个LayoutInflater对象
		this.mInflater = LayoutInflater.from(context);
		this.list = HomeInfomations;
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
		// The id is the position, so it does not identify an entry across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderInformation holder = null;
			// Inflating with the parent and attachToRoot false lets the row's layout parameters be
			// built against the list while the list itself does the attaching.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_infor, parent,false);
				// 得到各个控件的对象
				holder = new ViewHolderInformation();
				holder.item_infor_img = (ImageView) convertView.findViewById(R.id.item_infor_img);
				holder.item_infor_title = (TextView) convertView.findViewById(R.id.item_infor_title);
				holder.item_infor_content = (TextView) convertView.findViewById(R.id.item_infor_content);
				holder.item_infor_time = (TextView) convertView.findViewById(R.id.item_infor_time);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolderInformation) convertView.getTag();
			}
			
			// All four views are set on every call, since a reused row still holds the last
			// entry's texts and image.
			holder.item_infor_content.setText(list.get(position).getIntro());
			holder.item_infor_time.setText(list.get(position).getThisdate());
			holder.item_infor_title.setText(list.get(position).getTitle());
			ImageLoader.getInstance().displayImage(list.get(position).getPic_url(), holder.item_infor_img);
			
		return convertView;
	}
	
	/**
	 * Instances exist only as tags of rows this adapter inflated, and the cast on the reuse path
	 * relies on that.
	 */
	public class ViewHolderInformation {
		//图片
		public ImageView item_infor_img;
		//标题
		public TextView item_infor_title;
		//内容
		public TextView item_infor_content;
		//时间
		public TextView item_infor_time;
	}

}
