/*
 * Lists the options of an error-report form, each row holding a text and a check image, and marks
 * one row as chosen. The chosen index lives in mPosition. changeSelected updates it and redraws
 * the list, and getView shows the yes image for that row and the no image for every other. Since
 * mPosition starts at 0, the first option shows as chosen before any call.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.TestErrorCorrectOption;

import java.util.List;

public class TestErrorCorrectAdapter extends BaseAdapter {
	private List<TestErrorCorrectOption> list;
	private LayoutInflater mInflater;
	private Context context;
	private int mPosition;
	public TestErrorCorrectAdapter(Context context,List<TestErrorCorrectOption> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);

	}
	/**
	 * Skips the refresh when the index is unchanged. After changeSelected(2), calling it again
	 * with 2 does nothing, while 3 moves the mark and redraws the visible rows.
	 */
	public void changeSelected(int position){ 
		if(position != mPosition){
			mPosition = position; 
			notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestErrorCorrectHolder holder;
		if (convertView == null) {
			holder = new TestErrorCorrectHolder();
			convertView = mInflater.inflate(R.layout.item_test_errcorr, parent, false);
			holder.item_test_errcor_iv = (ImageView)convertView.findViewById(R.id.item_test_errcor_iv);
			holder.item_test_errcor_tv = (TextView) convertView.findViewById(R.id.item_test_errcor_tv);
			convertView.setTag(holder);
		} else {
			holder = (TestErrorCorrectHolder)convertView.getTag();
		}
		holder.item_test_errcor_tv.setText(list.get(position).getContent());
		// Both branches set the image. This matters because a recycled row may still carry the
		// mark from the row it showed before.
		if(mPosition == position){
			holder.item_test_errcor_iv.setImageResource(R.drawable.smyk_yes);
		}else{
			holder.item_test_errcor_iv.setImageResource(R.drawable.smyk_no);
		}
		return convertView;
	}
	class TestErrorCorrectHolder {
		ImageView item_test_errcor_iv;
		TextView item_test_errcor_tv;
	}

}
