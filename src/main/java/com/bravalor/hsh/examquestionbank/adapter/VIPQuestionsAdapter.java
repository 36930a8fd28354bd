/*
 * Feeds an ExpandableListView with VIP question banks as groups and their chapters as children.
 * Each group row shows the title, buyer count, member and non-member yearly prices, and a button
 * whose text depends on the paid state. Each child row shows a chapter title and a button. Both
 * buttons report the group's VIPQuestionsList to the OnVIPQuestionsClickListener passed in, so the
 * caller receives the bank rather than the chapter.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.VIPQuestionsList;

import java.util.List;

public class VIPQuestionsAdapter extends BaseExpandableListAdapter {
	private List<VIPQuestionsList> list;
	private LayoutInflater inflater;
	private Activity activity;
	private OnVIPQuestionsClickListener onVIPQuestionsClickListener;
	public VIPQuestionsAdapter(Activity activity,List<VIPQuestionsList> list,OnVIPQuestionsClickListener onVIPQuestionsClickListener) {
		this.activity = activity;
		this.list = list;
		this.onVIPQuestionsClickListener = onVIPQuestionsClickListener;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are the entries of the group's chapter list at the given index.
		return list.get(groupPosition).getvIPQuestionsZhangJIe().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the child index alone, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		if(convertView==null){
			holder = new ViewHolderChild();
			// With a null parent, the root's layout attributes in the XML are dropped and the row
			// gets the list's default layout params.
			convertView = inflater.inflate(R.layout.item_vip_questions_item, null);
			holder.item_vip_questions_item_tv = (TextView)convertView.findViewById(R.id.item_vip_questions_item_tv);
			holder.item_vip_questions_item_btn = (Button)convertView.findViewById(R.id.item_vip_questions_item_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderChild)convertView.getTag();
		}
		holder.item_vip_questions_item_tv.setText(list.get(groupPosition).getvIPQuestionsZhangJIe().get(childPosition).getTitle());
		// The click is rebound on every call because rows are recycled. The captured groupPosition
		// makes a chapter tap deliver its bank, not the chapter itself.
		holder.item_vip_questions_item_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onVIPQuestionsClickListener.onGroupClick(list.get(groupPosition));
			}
		 });
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts chapters straight from the group's list; a group with an empty list shows no
		// children.
		return list.get(groupPosition).getvIPQuestionsZhangJIe().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the index itself, not the list entry, so callers of getGroup get an Integer.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder ;
		if(convertView == null){
			holder = new ViewHolderGroup();
			convertView = inflater.inflate(R.layout.item_vip_questions_group, null);
			holder.item_vip_questions_group_tvtitle = (TextView) convertView.findViewById(R.id.item_vip_questions_group_tvtitle);
			holder.item_vip_questions_group_tvbuy = (TextView) convertView.findViewById(R.id.item_vip_questions_group_tvbuy);
			holder.item_vip_questions_group_tvhyj = (TextView) convertView.findViewById(R.id.item_vip_questions_group_tvhyj);
			holder.item_vip_questions_group_tvfhyj = (TextView) convertView.findViewById(R.id.item_vip_questions_group_tvfhyj);
			holder.item_vip_questions_group_btnbuy = (Button) convertView.findViewById(R.id.item_vip_questions_group_btnbuy);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderGroup) convertView.getTag();
		}
		
		holder.item_vip_questions_group_tvtitle.setText(list.get(groupPosition).getTitle());
		holder.item_vip_questions_group_tvbuy.setText(list.get(groupPosition).getPay_num()+"人买过");
		// Prices are printed as returned, with the ￥ sign and a per-year suffix. The member price
		// comes from getVip_price and the non-member price from getMem_price; a value of 99 reads
		// "￥99/年".
		holder.item_vip_questions_group_tvhyj.setText("￥"+list.get(groupPosition).getVip_price()+"/年");
		holder.item_vip_questions_group_tvfhyj.setText("非会员价￥"+list.get(groupPosition).getMem_price()+"/年");
		// An is_pay of "0" means unpaid, so the button offers immediate purchase. Any other value
		// switches it to doing questions.
		if(list.get(groupPosition).getIs_pay().equals("0")){
			holder.item_vip_questions_group_btnbuy.setText("立即购买");
		}
		else
		{
			holder.item_vip_questions_group_btnbuy.setText("做题");
		}
		// This is the same listener the chapter button uses, so the caller must check the paid
		// state to tell buying from practising.
		holder.item_vip_questions_group_btnbuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onVIPQuestionsClickListener.onGroupClick(list.get(groupPosition));
			}
		});
		return convertView;
	}

	/**
	 * Tells the list that ids stay tied to their items across data changes. The list relies on
	 * this when restoring expanded state.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Makes chapter rows clickable, so a child click listener on the list fires as well as the
		// row button.
		return true;
	}
	/**
	 * Single callback shared by the group and chapter buttons.
	 */
	public interface OnVIPQuestionsClickListener
	{
		public void onGroupClick(VIPQuestionsList vipQuestionsList);
	}
	/**
	 * Static holders keep no reference to the adapter instance.
	 */
	public static class ViewHolderChild
	{
		public TextView item_vip_questions_item_tv;
		public Button item_vip_questions_item_btn;
	}
	public static class ViewHolderGroup
	{
		public TextView item_vip_questions_group_tvtitle;
		public TextView item_vip_questions_group_tvbuy;
		public TextView item_vip_questions_group_tvhyj;
		public TextView item_vip_questions_group_tvfhyj;
		public Button item_vip_questions_group_btnbuy;
	}
}
