/*
 * Shows system messages as a list, each row built from item_sys_msg. Each row's title, time and
 * content text are copied straight from the message object. Rows are recycled through a holder
 * kept in the view tag. Both getCount and getView write debug lines under the tag "qws", so every
 * layout pass logs the list size and each bound message.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetSystemMessage;

import java.util.List;

public class SysMsgAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GetSystemMessage> list;
	public SysMsgAdapter(Context context, List<GetSystemMessage> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list calls getCount on each layout and data change, so this line logs often.
		Log.d("qws", "getCount---"+list.size());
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
		ViewHolderSysMsg holder;
		// A new row is inflated only when no recycled view is offered. Otherwise the holder saved
		// in its tag supplies the cached text views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sys_msg, parent, false);
			holder = new ViewHolderSysMsg();
			holder.item_sys_msg_tv_content = (TextView) convertView.findViewById(R.id.item_sys_msg_tv_content);
			holder.item_sys_msg_tv_time = (TextView) convertView.findViewById(R.id.item_sys_msg_tv_time);
			holder.item_sys_msg_tv_title = (TextView) convertView.findViewById(R.id.item_sys_msg_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSysMsg) convertView.getTag();
		}
		// Logs the message's toString output each time a row is bound.
		Log.d("qws", "getView---"+list.get(position));
		holder.item_sys_msg_tv_content.setText(list.get(position).getContent());
		// The time is shown as the raw string from the message, with no formatting.
		holder.item_sys_msg_tv_time.setText(list.get(position).getThistime());
		holder.item_sys_msg_tv_title.setText(list.get(position).getTitle());
		return convertView;
	}
	/**
	 * Holds the three text views of one row.
	 */
	public class ViewHolderSysMsg{
		public TextView  item_sys_msg_tv_content;
		public TextView item_sys_msg_tv_time;
		public TextView item_sys_msg_tv_title;
	}
}
