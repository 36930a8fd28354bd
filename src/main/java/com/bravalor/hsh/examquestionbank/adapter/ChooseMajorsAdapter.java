/*
 * Shows departments as expandable groups, each headed by the department name. Each group has
 * exactly one child row, which holds an InnerGridview. That grid's ChooseMajorsChildAdapter lists
 * all majors of the department. This adapter is also the grid's item click listener, so a tapped
 * major is looked up through the grid and passed to the ItemChooseListener given to the
 * constructor.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetDepAndMajor;
import com.bravalor.hsh.examquestionbank.view.InnerGridview;

import java.util.List;

public class ChooseMajorsAdapter extends BaseExpandableListAdapter implements
		AdapterView.OnItemClickListener {

	private Activity activity;
	private List<GetDepAndMajor> list;
	private LayoutInflater li;

	public ChooseMajorsAdapter(Activity activity, List<GetDepAndMajor> list,
			ItemChooseListener itemChooseListener) {
		this.activity = activity;
		this.list = list;
		li = LayoutInflater.from(activity);
		// The listener must be non-null, since onItemClick calls it without a check.
		this.itemChooseListener = itemChooseListener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getMajors().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		if (convertView == null) {
			holder = new ViewHolderChild();
			convertView = li.inflate(R.layout.item_choose_major_child, null);
			holder.item_major_child_igv = (InnerGridview) convertView
					.findViewById(R.id.item_major_child_igv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}

		// The transparent selector removes the grid's default press highlight. What a cell looks
		// like is left to the item backgrounds that the child adapter sets.
		holder.item_major_child_igv.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		// A new child adapter is built on each bind. A recycled child row therefore shows the
		// majors of the group it is now bound to, and the selected-major highlight is read again
		// from preferences.
		holder.item_major_child_igv.setAdapter(new ChooseMajorsChildAdapter(
				activity, list.get(groupPosition)));
		holder.item_major_child_igv.setOnItemClickListener(this);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, because the single grid row holds every major of the
		// department.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if (convertView == null) {
			holder = new ViewHolderGroup();
			convertView = li.inflate(R.layout.item_choose_major_group, null);
			holder.item_major_group_tv = (TextView) convertView
					.findViewById(R.id.item_major_group_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}

		holder.item_major_group_tv.setText(list.get(groupPosition)
				.getDep_name());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows themselves are not selectable. A choice comes only through the grid's own
		// item clicks, which onItemClick handles.
		return false;
	}

	public interface ItemChooseListener {
		void onItemChooseListener(GetDepAndMajor.Majors majors);
	}

	private ItemChooseListener itemChooseListener;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through the grid's adapter, a ChooseMajorsChildAdapter whose
		// getItem returns a GetDepAndMajor.Majors. That is what makes this cast hold.
		GetDepAndMajor.Majors item = (GetDepAndMajor.Majors) parent.getItemAtPosition(position);
		itemChooseListener.onItemChooseListener(item);
	}

	public static class ViewHolderGroup {
		public TextView item_major_group_tv;
	}

	public static class ViewHolderChild {
		public InnerGridview item_major_child_igv;
	}
}
