/*
 * Shows an expandable list of purchasable question sets. Each group row gives a set's title, buyer
 * count, two yearly prices and a buy-or-practise button, and its children list the entries from
 * getOvercomeDifficultyZhangJie(). Rows are recycled through ViewHolderGroup and ViewHolderChild
 * tags. Every button, whether on a group or on one of its children, passes only the group's
 * OvercomeDifficultyList to the single OnOverDiffClickListener callback, so the caller decides
 * what to do from that object alone.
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
import com.bravalor.hsh.examquestionbank.pojo.OvercomeDifficultyList;

import java.util.List;

public class OvercomeDifficultyAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private List<OvercomeDifficultyList> list;
	private LayoutInflater inflater;

	public OvercomeDifficultyAdapter(Activity activity,
			List<OvercomeDifficultyList> list,
			OnOverDiffClickListener onOverDiffClickListener) {
		super();
		this.activity = activity;
		this.list = list;
		this.onOverDiffClickListener = onOverDiffClickListener;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Set in the constructor even though it is declared below it. Group and child button clicks
	 * reach it.
	 */
	private OnOverDiffClickListener onOverDiffClickListener;

	/**
	 * The one callback for both row kinds; it receives no child index, so a child click reaches
	 * the caller the same way as its group's click.
	 */
	public interface OnOverDiffClickListener {
		public void onGroupClick(OvercomeDifficultyList overcomeDifficultyList);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are the entries of the group's getOvercomeDifficultyZhangJie list at
		// childPosition, and getChildrenCount reads the size of that same list.
		return list.get(groupPosition).getOvercomeDifficultyZhangJie().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The index within the group only, so the same child id repeats in every group.
		return childPosition;
	}

	public static class ViewHolderChild {
		public TextView item_vip_questions_item_tv;// 标题
		public Button item_vip_questions_item_btn;// 按钮
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild = null;
		if (convertView == null) {
			viewHolderChild = new ViewHolderChild();
			convertView = inflater.inflate(R.layout.item_vip_questions_item,
					null);
			viewHolderChild.item_vip_questions_item_tv = (TextView) convertView
					.findViewById(R.id.item_vip_questions_item_tv);
			viewHolderChild.item_vip_questions_item_btn = (Button) convertView
					.findViewById(R.id.item_vip_questions_item_btn);
			convertView.setTag(viewHolderChild);// 缓存
		} else {
			// 缓存有,
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}
		// Rebound every time so a recycled child row shows the current entry's title.
		viewHolderChild.item_vip_questions_item_tv.setText(list.get(groupPosition).getOvercomeDifficultyZhangJie().get(childPosition).getTitle());
		// A new listener replaces whatever the recycled row carried from its earlier position.
		viewHolderChild.item_vip_questions_item_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the parent group, not the tapped child; only groupPosition is captured,
				// which is why it alone is declared final.
				onOverDiffClickListener.onGroupClick(list.get(groupPosition));
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getOvercomeDifficultyZhangJie().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed group index rather than the OvercomeDifficultyList element.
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

	public static class ViewHolderGroup {
		public TextView item_vip_questions_group_tvtitle;// 标题
		public TextView item_vip_questions_group_tvbuy;// 购买人数
		public TextView item_vip_questions_group_tvhyj;// 会员价
		public TextView item_vip_questions_group_tvfhyj;// 非会员价
		public Button item_vip_questions_group_btnbuy;// 按钮
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup viewHolderGroup = null;
		if (convertView == null) {
			viewHolderGroup = new ViewHolderGroup();
			convertView = inflater.inflate(R.layout.item_vip_questions_group,
					null);
			viewHolderGroup.item_vip_questions_group_tvtitle = (TextView) convertView
					.findViewById(R.id.item_vip_questions_group_tvtitle);
			viewHolderGroup.item_vip_questions_group_tvbuy = (TextView) convertView
					.findViewById(R.id.item_vip_questions_group_tvbuy);
			viewHolderGroup.item_vip_questions_group_tvhyj = (TextView) convertView
					.findViewById(R.id.item_vip_questions_group_tvhyj);
			viewHolderGroup.item_vip_questions_group_tvfhyj = (TextView) convertView
					.findViewById(R.id.item_vip_questions_group_tvfhyj);
			viewHolderGroup.item_vip_questions_group_btnbuy = (Button) convertView
					.findViewById(R.id.item_vip_questions_group_btnbuy);
			convertView.setTag(viewHolderGroup);
		} else {
			// 缓存有,
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}

		viewHolderGroup.item_vip_questions_group_tvtitle.setText(list.get(groupPosition).getTitle());
		// Buyer count and prices are joined to their labels as given; for example, a vip price of
		// "99" reads ￥99/年 and a mem price of "199" reads 非会员价￥199/年.
		viewHolderGroup.item_vip_questions_group_tvbuy.setText(list.get(groupPosition).getPay_num()+ "人买过");
		viewHolderGroup.item_vip_questions_group_tvhyj.setText("￥"+ list.get(groupPosition).getVip_price() + "/年");
		viewHolderGroup.item_vip_questions_group_tvfhyj.setText("非会员价￥"+ list.get(groupPosition).getMem_price() + "/年");
		// Only an is_pay of exactly "0" shows 立即购买; any other value shows 做题.
		if(list.get(groupPosition).getIs_pay().equals("0")){
			viewHolderGroup.item_vip_questions_group_btnbuy.setText("立即购买");
		}else{
			viewHolderGroup.item_vip_questions_group_btnbuy.setText("做题");
		}
		// The same callback fires whichever label is shown, so the listener has to check is_pay
		// itself to choose between buying and practising.
		viewHolderGroup.item_vip_questions_group_btnbuy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onOverDiffClickListener.onGroupClick(list.get(groupPosition));
					}
				});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
