/*
 * Lists GetMyExeList items with title, creation date, download count and an icon button. The
 * button's glyph depends on whether DownLoadListUtil reports the item as saved. Tapping the button
 * hands the button view, the item and its position to the OnMyExeListListener given to the
 * constructor. Tapping the row reads the saved data and saved item for the item's id through
 * DownLoadListUtil. It opens OfflineDataAnalysisActivity with both only when saved data exists.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.OfflineDataAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetMyExeList;
import com.bravalor.hsh.examquestionbank.util.DownLoadListUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

public class MyExeListAdapter extends BaseAdapter {

	private Activity activity;
	private List<GetMyExeList> list;
	private LayoutInflater mInflater;
	/**
	 * Supplied only through the constructor and called for every button tap.
	 */
	private OnMyExeListListener onMyExeListListener;
	
	public MyExeListAdapter(Activity activity, List<GetMyExeList> mList,
			OnMyExeListListener onMyExeListListener) {
		this.activity = activity;
		this.list = mList;
		this.onMyExeListListener = onMyExeListListener;
		this.mInflater = LayoutInflater.from(activity);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderMyExeList holder;
		// New rows look up their child views once and store them in the tag; recycled rows reuse
		// that holder.
		if (null == convertView) {
			// 加载此控件
			holder = new ViewHolderMyExeList();
			convertView = mInflater.inflate(R.layout.item_down_exem_my, parent,
					false);

			holder.item_myDown_exam_ll = (LinearLayout) convertView
					.findViewById(R.id.item_myDown_exam_ll);
			holder.item_down_exam_my_btn = (TextView) convertView
					.findViewById(R.id.item_down_exam_my_btn);
			holder.item_down_exam_my_tv_down = (TextView) convertView
					.findViewById(R.id.item_down_exam_my_tv_down);
			holder.item_down_exam_my_tv_time = (TextView) convertView
					.findViewById(R.id.item_down_exam_my_tv_time);
			holder.item_down_exam_my_tv_title = (TextView) convertView
					.findViewById(R.id.item_down_exam_my_tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderMyExeList) convertView.getTag();
		}
		// The icon font is loaded from assets on every bind, not only for new rows, and applied at
		// size 22 so the button text renders as a glyph.
		Typeface iconfont = Typeface.createFromAsset(activity.getAssets(),
				"iconfont/iconfont.ttf");
		holder.item_down_exam_my_btn.setTypeface(iconfont);
		holder.item_down_exam_my_btn.setTextSize(22);
		// The glyph is chosen anew on every bind, so a recycled row never keeps the icon of the
		// item it showed before.
		if (DownLoadListUtil.isSave(activity, list.get(position))) {
			holder.item_down_exam_my_btn.setText(R.string.icon_guanbi);
		}else {
			holder.item_down_exam_my_btn.setText(R.string.icon_xiazai);
		}
		// A write_num of 35 is shown as 35人已下载.
		holder.item_down_exam_my_tv_down.setText(new StringBuilder()
				.append(list.get(position).getWrite_num()).append("人已下载")
				.toString());
		holder.item_down_exam_my_tv_time.setText(list.get(position)
				.getCreate_date());
		holder.item_down_exam_my_tv_title.setText(list.get(position).getTitle());

		// This local named list shadows the adapter's list field, which is why the listeners below
		// reach the items through MyExeListAdapter.this.list.
		final ViewHolderMyExeList list = holder;
		// 下载试卷
		holder.item_down_exam_my_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button itself is passed so the listener can change its glyph after
						// acting on the item.
						onMyExeListListener.onExeListClick(
								list.item_down_exam_my_btn,
								MyExeListAdapter.this.list.get(position),
								position);
					}
				});
		//点击查看
		holder.item_myDown_exam_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both lookups use the item's id; the saved item is fetched before the check but
				// is used only when the data is non-empty.
				String data = DownLoadListUtil.getData(activity,
						MyExeListAdapter.this.list.get(position).getId());
				GetMyExeList getMyExeList = DownLoadListUtil
						.getDownLoadList(activity,
								MyExeListAdapter.this.list.get(position)
										.getId());
				// Without saved data for this id the tap does nothing and no screen opens.
				if (StringUtils.isEmpty(data)) {
					return;
				}
				Intent intent = new Intent(activity,
						OfflineDataAnalysisActivity.class);
				intent.putExtra("data", data);
				intent.putExtra("exeList", getMyExeList);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Implemented by the screen that owns the list; it is the only callback this adapter makes.
	 */
	public interface OnMyExeListListener {
		public void onExeListClick(TextView btn, GetMyExeList getMyExeLists,
				int position);
	}

	public class ViewHolderMyExeList {
		public TextView item_down_exam_my_btn, item_down_exam_my_tv_down,
				item_down_exam_my_tv_time, item_down_exam_my_tv_title;
		public LinearLayout item_myDown_exam_ll;
	}


}
