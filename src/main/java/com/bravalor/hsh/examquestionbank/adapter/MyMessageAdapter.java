/*
 * Shows MyMessage entries as rows with a round avatar loaded by Universal Image Loader, the
 * nickname, time, content, a reply count and a praise count. The praise icon is a glyph from the
 * icon font whose form and colour follow the item's is_praise string. Tapping it passes the item
 * to the OnMyMessageClickListener given to the constructor. The row then shows the praised glyph
 * at once.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.MyMessage;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
	private Activity context;
	private List<MyMessage> list;
	private LayoutInflater inflater;
	private OnMyMessageClickListener onMyMessageClickListener;

	public MyMessageAdapter(Activity context, List<MyMessage> list2,
			OnMyMessageClickListener onMyMessageClickListener) {
		this.context = context;
		this.list = list2;
		this.onMyMessageClickListener = onMyMessageClickListener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyMessageHolder holder;
		// Child views are looked up only for newly inflated rows and cached in a holder kept as
		// the view's tag; recycled rows reuse it.
		if (null == convertView) {
			// 加载此控件
			holder = new MyMessageHolder();
			convertView = inflater.inflate(R.layout.item_my_msg, parent, false);

			holder.item_my_msg_ivimg = (CircleImageView) convertView
					.findViewById(R.id.item_my_msg_ivimg);
			holder.item_my_msg_tvnick = (TextView) convertView
					.findViewById(R.id.item_my_msg_tvnick);
			holder.item_my_msg_tvtime = (TextView) convertView
					.findViewById(R.id.item_my_msg_tvtime);
			holder.item_my_msg_tvcon = (TextView) convertView
					.findViewById(R.id.item_my_msg_tvcon);
			holder.item_my_msg_iveva = (TextView) convertView
					.findViewById(R.id.item_my_msg_iveva);
			holder.item_my_msg_tveva = (TextView) convertView
					.findViewById(R.id.item_my_msg_tveva);
			holder.item_my_msg_ivzan = (TextView) convertView
					.findViewById(R.id.item_my_msg_ivzan);
			holder.item_my_msg_tvzan = (TextView) convertView
					.findViewById(R.id.item_my_msg_tvzan);

			convertView.setTag(holder);
		} else {
			holder = (MyMessageHolder) convertView.getTag();
		}

		// Loaded from assets on every bind and applied to both icon views at size 22 so their text
		// renders as glyphs.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		// ImageLoader.getInstance() returns the library's shared loader, which has to be
		// initialised with a configuration before displayImage is called.
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(),
				holder.item_my_msg_ivimg);
		holder.item_my_msg_tvnick.setText(list.get(position).getNickname());
		holder.item_my_msg_tvtime.setText(list.get(position).getThistime());
		holder.item_my_msg_tvcon.setText(list.get(position).getContent());
		holder.item_my_msg_tveva.setText(list.get(position).getRe_num());
		holder.item_my_msg_tvzan.setText(list.get(position).getPraise());
		holder.item_my_msg_iveva.setTypeface(iconfont);
		holder.item_my_msg_iveva.setTextSize(22);
		holder.item_my_msg_ivzan.setTypeface(iconfont);
		holder.item_my_msg_ivzan.setTextSize(22);
		// Only the exact string "true" counts as praised, giving the praised glyph in colour
		// #22a6f2; any other value gives the unpraised glyph in #999999. Both branches set
		// typeface, text, size and colour, so a recycled row drops the previous message's state.
		if (list.get(position).getIs_praise().equals("true")) {
			holder.item_my_msg_ivzan.setTypeface(iconfont);
			holder.item_my_msg_ivzan.setText(R.string.icon_dianzanhou);
			holder.item_my_msg_ivzan.setTextSize(22);
			holder.item_my_msg_ivzan.setTextColor(Color.parseColor("#22a6f2"));
		} else {
			holder.item_my_msg_ivzan.setTypeface(iconfont);
			holder.item_my_msg_ivzan.setText(R.string.icon_weidianzan);
			holder.item_my_msg_ivzan.setTextSize(22);
			holder.item_my_msg_ivzan.setTextColor(Color.parseColor("#999999"));
		}

		// Final copy so the anonymous listener can reach this row's praise icon.
		final MyMessageHolder holder1 = holder;
		// The listener is set on every bind and captures this position, so a recycled row reports
		// the message it now shows.
		holder.item_my_msg_ivzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told first; the row then shows the praised glyph and colour
				// without changing the item, so the next bind redraws it from the item's is_praise
				// value.
				onMyMessageClickListener.onMyMessageClick(list.get(position));
				holder1.item_my_msg_ivzan.setText(R.string.icon_dianzanhou);
				holder1.item_my_msg_ivzan.setTextColor(Color
						.parseColor("#22a6f2"));
			}
		});
		return convertView;
	}

	/**
	 * Cached child views of one row, filled once when the row is inflated.
	 */
	class MyMessageHolder {
		TextView item_my_msg_tvnick, item_my_msg_tvtime, item_my_msg_iveva,
				item_my_msg_ivzan, item_my_msg_tveva, item_my_msg_tvzan,
				item_my_msg_tvcon;
		CircleImageView item_my_msg_ivimg;
	}

	/**
	 * Called with the tapped item when its praise icon is clicked.
	 */
	public interface OnMyMessageClickListener {
		public void onMyMessageClick(MyMessage myMessage);
	}

}
