/*
 * Binds a list of MyAddress items to list rows showing name, phone and address, a default
 * checkbox, and edit and delete actions. Default states live in a static position-to-Boolean map.
 * The constructor rebuilds that map from each item's status, and getView reads it to tick the
 * checkbox. Row actions go to the OnItemClickListener given through setOnItemClickListener.
 * Ticking the checkbox reports the position and edit passes the item. Delete reports the position
 * only after the user confirms in a dialog.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.MyAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<MyAddress> list;
	/**
	 * Static, so every instance shares it and each newly constructed adapter replaces it; keys are
	 * list positions from 0 to size minus 1, filled by initData.
	 */
	private static Map<Integer, Boolean> map;
	private OnItemClickListener mOnItemClickListener;

	public static Map<Integer, Boolean> getMap() {
		return map;
	}

	/**
	 * A map set here replaces the one built by the constructor and is then read by getView of
	 * every instance.
	 */
	public static void setMap(Map<Integer, Boolean> map) {
		MyAddressAdapter.map = map;
	}

	public MyAddressAdapter(Context context, List<MyAddress> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		// A fresh map is created before initData fills it, so flags from a previously built
		// adapter do not carry over.
		map = new HashMap<Integer, Boolean>();
		initData(list);
	}

	/**
	 * Position i is marked true when the item's status equals the string "1" and false for any
	 * other value, including null; statuses "0","1","0" give {0=false, 1=true, 2=false}.
	 */
	private void initData(List<MyAddress> list) {
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).getStatus())) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}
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
		// The row id is just the position, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyAddressHolder holder;
		// Only a newly inflated row looks up its child views and loads the icon font; recycled
		// rows reuse the holder stored as the view's tag.
		if (null == convertView) {
			// 加载此控件
			Typeface iconfont = Typeface.createFromAsset(
					context.getAssets(), "iconfont/iconfont.ttf");
			holder = new MyAddressHolder();
			convertView = mInflater.inflate(R.layout.item_myadd, parent, false);

			holder.item_myadd_default = (CheckBox) convertView.findViewById(R.id.item_myadd_default);
			holder.item_myadd_edit = (LinearLayout) convertView.findViewById(R.id.item_myadd_edit);
			holder.item_myadd_edit_iv = (TextView) convertView.findViewById(R.id.item_myadd_edit_iv);
			holder.item_myadd_delete = (LinearLayout) convertView.findViewById(R.id.item_myadd_delete);
			holder.item_myadd_delete_iv = (TextView) convertView.findViewById(R.id.item_myadd_delete_iv);
			holder.item_myadd_nick = (TextView) convertView.findViewById(R.id.item_myadd_nick);
			holder.item_myadd_phone = (TextView) convertView.findViewById(R.id.item_myadd_phone);
			holder.item_myadd_details = (TextView) convertView.findViewById(R.id.item_myadd_details);
			holder.item_myadd_edit_iv = (TextView) convertView.findViewById(R.id.item_myadd_edit_iv);
			// The edit and delete labels are drawn as glyphs from the icon font at size 20.
			holder.item_myadd_edit_iv.setTypeface(iconfont);
			holder.item_myadd_edit_iv.setTextSize(20);
			holder.item_myadd_delete_iv = (TextView) convertView.findViewById(R.id.item_myadd_delete_iv);
			holder.item_myadd_delete_iv.setTypeface(iconfont);
			holder.item_myadd_delete_iv.setTextSize(20);
			
			convertView.setTag(holder);
		} else {
			holder = (MyAddressHolder) convertView.getTag();
		}

		// Every bind rewrites the texts and the three click listeners, because a recycled row may
		// have shown a different position before.
		holder.item_myadd_nick.setText(list.get(position).getName());
		holder.item_myadd_phone.setText(list.get(position).getPhone());
		holder.item_myadd_details.setText(list.get(position).getAddress());
		// The size check skips the checkbox while the map has no entries; otherwise the flag
		// stored for this position is unboxed into setChecked.
		if (map.size() > 0) {
			holder.item_myadd_default.setChecked(map.get(position));
		}
		// Final copy so the anonymous listener can read this row's checkbox.
		final MyAddressHolder holder1 =holder;
		//设置默认地址
		holder.item_myadd_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The click has already toggled the box, so only a click that leaves it ticked
				// reports the position; unticking sends nothing to the listener.
				if (holder1.item_myadd_default.isChecked()) {
					mOnItemClickListener.onItemClick(position);
				} 
				
			}
		});
		//编辑地址
		holder.item_myadd_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onEdit(list.get(position));
			}
		});
		//删除地址
		holder.item_myadd_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is reported only from the dialog's positive button; the negative button
				// just dismisses the dialog.
				new AlertDialog.Builder(context)
						.setTitle("删除地址").setMessage("确定要删除吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mOnItemClickListener.onDelete(position);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
							}
						}).show();				
			}
		});
			
		return convertView;
	}

	public void setOnItemClickListener(
			OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
	
	
	/**
	 * Callbacks for the hosting screen; the adapter itself changes neither the list nor the map on
	 * these events.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position);
		
		public void onDelete(int position);
		
		public void onEdit(MyAddress myAddress);
	}
	
	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	class MyAddressHolder {
		private CheckBox item_myadd_default;
		private TextView item_myadd_edit_iv,item_myadd_delete_iv,item_myadd_nick,item_myadd_phone,item_myadd_details;
		private LinearLayout item_myadd_edit,item_myadd_delete;
	}

}
