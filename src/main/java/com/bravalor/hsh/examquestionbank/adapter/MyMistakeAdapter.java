/*
 * Lists GetMyErrQueCou entries as rows showing a name, a question count and a button labelled 查看.
 * Tapping the button passes that row's item to the OnMyMistakeClickListener given to the
 * constructor. The adapter opens nothing itself and never changes the list.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetMyErrQueCou;

import java.util.List;

public class MyMistakeAdapter extends BaseAdapter {

	private Activity activity;
	private List<GetMyErrQueCou> list;
	private LayoutInflater mInflater;
	/**
	 * Supplied only through the constructor and called for each button tap.
	 */
	private OnMyMistakeClickListener onMyMistakeClickListener;

	public MyMistakeAdapter(Activity activity,
			List<GetMyErrQueCou> mErrQueCou,
			OnMyMistakeClickListener onMyMistakeClickListener) {
		this.activity = activity;
		this.list = mErrQueCou;
		this.onMyMistakeClickListener = onMyMistakeClickListener;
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
		ViewHolderAllQuestion holder ;
		// A new row is inflated and its views cached in the tag; recycled rows reuse that holder
		// instead of looking the views up again.
		if (null == convertView) {
			// 加载此控件
			convertView = mInflater.inflate(R.layout.item_mistake, parent, false);
			holder = new ViewHolderAllQuestion();

			holder.item_mistake_btn = (Button) convertView
					.findViewById(R.id.item_mistake_btn);
			holder.item_mistake_tv_num = (TextView) convertView
					.findViewById(R.id.item_mistake_tv_num);
			holder.item_mistake_tv_title = (TextView) convertView
					.findViewById(R.id.item_mistake_tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderAllQuestion) convertView.getTag();
		}

		holder.item_mistake_tv_title.setText(list.get(position).getName());
		// The count is wrapped in fixed text, so a getCou of 8 shows as 共8题.
		holder.item_mistake_tv_num.setText("共" + list.get(position).getCou()+"题");
		// The label and the listener are set on every bind, so a recycled row's button reports the
		// item now at this position.
		holder.item_mistake_btn.setText("查看");
		holder.item_mistake_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMyMistakeClickListener.onMyMistakeClick(list.get(position));
			}
		});
		return convertView;
	}

	/**
	 * Implemented by the hosting screen, which decides what viewing an item does.
	 */
	public interface OnMyMistakeClickListener {
		public void onMyMistakeClick(GetMyErrQueCou getMyErrQueCou);
	}

	/**
	 * Holds one row's button and two text views between binds.
	 */
	public class ViewHolderAllQuestion {
		public Button item_mistake_btn;
		public TextView item_mistake_tv_num,item_mistake_tv_title;
	}

}
