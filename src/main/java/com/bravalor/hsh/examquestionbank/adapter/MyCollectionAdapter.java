/*
 * Shows each MyCollection as a row with its course name and a question count. Tapping the row's
 * button opens MyCollectionDetailsActivity for that course. Rows are recycled through a holder
 * kept in the view's tag, and the list is read on every bind but never changed.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.MyCollectionDetailsActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.MyCollection;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

	/**
	 * An Activity is kept rather than a plain Context because the button starts another activity
	 * from it.
	 */
	private Activity context;
	private List<MyCollection> list;
	private LayoutInflater inflater;

	public MyCollectionAdapter(Activity context, List<MyCollection> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyCollectionHolder holder;
		// Child views are looked up only for a newly inflated row; recycled rows reuse the holder
		// from the tag.
		if(null ==convertView){
			holder = new MyCollectionHolder ();
			convertView = inflater.inflate(R.layout.item_my_coll,parent,false);
			holder.item_mycoll_tv_title = (TextView) convertView.findViewById(R.id.item_mycoll_tv_title);
			holder.item_mycoll_tv_total = (TextView) convertView.findViewById(R.id.item_mycoll_tv_total);
			holder.item_mycoll_btn_ck = (Button) convertView.findViewById(R.id.item_mycoll_btn_ck);
			
			convertView.setTag(holder);
		}else {
			holder = (MyCollectionHolder) convertView.getTag();
		}
		holder.item_mycoll_tv_title.setText(list.get(position).getCourse_name());
		// The count is wrapped in fixed text, so a getCou value of 12 shows as 共12题.
		holder.item_mycoll_tv_total.setText("共"+list.get(position).getCou()+"题");
		
		//查看
		holder.item_mycoll_btn_ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (context,MyCollectionDetailsActivity.class);
				// The course id is sent under the key "cid" and the course name under "title".
				intent.putExtra("cid", list.get(position).getCourse_id());
				intent.putExtra("title", list.get(position).getCourse_name());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class MyCollectionHolder {
		TextView item_mycoll_tv_title, item_mycoll_tv_total;
		Button item_mycoll_btn_ck;
	}
	
	

}
