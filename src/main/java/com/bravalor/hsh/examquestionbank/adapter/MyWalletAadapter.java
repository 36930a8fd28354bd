/*
 * Lists MyWalletDetails entries as two-line rows of a time and an info text, reusing row views
 * through a holder stored in the view's tag. The adapter has no callbacks and never changes the
 * list.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.MyWalletDetails;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

public class MyWalletAadapter extends BaseAdapter {

	private Context context;
	private List<MyWalletDetails> list;
	private LayoutInflater inflater;

	public MyWalletAadapter(Context context, List<MyWalletDetails> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The position serves as the row id.
		return postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		MyWalletHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows take the
		// holder from the tag.
		if (null == convertView) {
			holder = new MyWalletHolder();
			// 加载此控件
			convertView = inflater.inflate(R.layout.item_my_wallet, parent, false);

			holder.item_my_wallet_tvtime = (TextView) convertView
					.findViewById(R.id.item_my_wallet_tvtime);
			holder.item_my_wallet_tvdetails = (TextView) convertView
					.findViewById(R.id.item_my_wallet_tvdetails);

			convertView.setTag(holder);
		} else {
			holder = (MyWalletHolder) convertView.getTag();
		}

		// An empty time clears the time view's text; a non-empty time is written.
		if (!StringUtils.isEmpty(list.get(postion).getThistime())) {
			holder.item_my_wallet_tvtime.setText(list.get(postion).getThistime());
		} else {
			holder.item_my_wallet_tvtime.setText("");
		}
		// The info text is written as returned, with no emptiness check like the one applied to
		// the time.
		holder.item_my_wallet_tvdetails.setText(list.get(postion).getInfo());
		
		return convertView;
	}

	/**
	 * Holds one row's two text views between binds.
	 */
	class MyWalletHolder {
		TextView item_my_wallet_tvtime;
		TextView item_my_wallet_tvdetails;
	}

}
