/*
 * Drives a two-level expandable list where each ModuleExam is a group row named by its chapter and
 * each entry of its getSections() is a child row. Every row carries a button whose label depends
 * on whether ChapterQuestionUtil.isSave reports a local save for it: group rows are checked with
 * the chapter id, section id "0" and chapter name, child rows with the chapter id and the
 * section's own id and name. Both kinds of button pass the clicked chapter, the section for child
 * rows, and the button's current label to OnModuleExamClickListener, which can branch on that
 * label. Row views are recycled through holders stored as view tags.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ModuleExam;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;

import java.util.List;

public class ModuleExamAdapter extends BaseExpandableListAdapter
{
	/**
	 * Passed to ChapterQuestionUtil.isSave each time a group or child row is bound.
	 */
	private Activity activity;
	// 数据
	private List<ModuleExam> list;
	// 单击事件
	private OnModuleExamClickListener onModuleExamClickListener;
	//布局映射
	private LayoutInflater inflater;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            上下文
	 * @param list
	 *            数据
	 * @param onModuleExamClickListener
	 *            点击事件
	 */
	public ModuleExamAdapter(Activity activity, List<ModuleExam> list, OnModuleExamClickListener onModuleExamClickListener)
	{
		this.activity = activity;
		this.list = list;
		this.onModuleExamClickListener = onModuleExamClickListener;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Returns the Sections entry itself; getSections() must be non-null for every group, since
		// getChildrenCount also calls size() on it.
		return list.get(groupPosition).getSections().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids are unique only within one group, because childPosition 0 exists in every
		// group.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewHolderChild holder;
		if (convertView == null)
		{
			holder = new ViewHolderChild();
			// Inflated with a null root, so the inflater builds no layout params for the row's
			// root from the parent.
			convertView = inflater.inflate(R.layout.item_module_exam_item, null);
			holder.item_modulexam_item_tv = (TextView) convertView.findViewById(R.id.item_modulexam_item_tv);
			holder.item_modulexam_item_btn = (Button) convertView.findViewById(R.id.item_modulexam_item_btn);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolderChild) convertView.getTag();
		}

		// The label is the section number followed directly by its name with no separator: sn 3
		// and name "Intro" give "3Intro".
		holder.item_modulexam_item_tv.setText(String.valueOf(list.get(groupPosition).getSections().get(childPosition).getSn())
				+ list.get(groupPosition).getSections().get(childPosition).getSection_name());
		//判断存不存在本地
		if (ChapterQuestionUtil.isSave(activity, list.get(groupPosition).getId(), list.get(groupPosition).getSections().get(childPosition).getId(), list.get(groupPosition).getSections()
				.get(childPosition).getSection_name()))
		{
			// Set when isSave finds a local save for this chapter id, section id and section name;
			// the label chosen here is the text the click handler later passes on.
			holder.item_modulexam_item_btn.setText("继续");
		} else
		{
			holder.item_modulexam_item_btn.setText("做题");
		}
		// The listener is replaced on every bind so that a recycled button reports this row's
		// groupPosition and childPosition.
		holder.item_modulexam_item_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// getText() of the clicked button is one of the two labels set above, and that
				// string reaches the listener as clickType.
				onModuleExamClickListener.onChildClick(list.get(groupPosition), list.get(groupPosition).getSections().get(childPosition), childPosition, ((Button) v).getText().toString());
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Number of child rows equals the size of that chapter's section list.
		return list.get(groupPosition).getSections().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// Returns the position boxed as an Integer rather than the ModuleExam, so a caller needing
		// the chapter must read it from the list.
		return groupPosition;
	}

	@Override
	public int getGroupCount()
	{
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Group ids are the group positions.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ViewHolderGroup holder;
		if (convertView == null)
		{
			holder = new ViewHolderGroup();
			convertView = inflater.inflate(R.layout.item_module_exam_group, null);
			holder.item_modulexam_group_ll = (LinearLayout) convertView.findViewById(R.id.item_modulexam_group_ll);
			holder.item_modulexam_group_iv = (ImageView) convertView.findViewById(R.id.item_modulexam_group_iv);
			holder.item_modulexam_group_tv = (TextView) convertView.findViewById(R.id.item_modulexam_group_tv);
			holder.item_modulexam_group_btn = (Button) convertView.findViewById(R.id.item_modulexam_group_btn);
			convertView.setTag(holder);
		} else
		{  
			holder = (ViewHolderGroup) convertView.getTag();
		}
		
		// Same number-then-name concatenation as the child rows, using the chapter's sn and
		// chapter_name.
		holder.item_modulexam_group_tv.setText(String.valueOf(list.get(groupPosition).getSn())+list.get(groupPosition).getChapter_name());
			// The arrow drawable is picked from isExpanded on every bind: a collapsed group gets
			// modulexam_open and an expanded one gets modulexam_close.
			if (!isExpanded)
			{
				holder.item_modulexam_group_iv.setBackgroundResource(R.drawable.modulexam_open);
			} else
			{
				holder.item_modulexam_group_iv.setBackgroundResource(R.drawable.modulexam_close);
			}
			//判断存不存在本地
			if (ChapterQuestionUtil.isSave(activity, list.get(groupPosition).getId(), "0", list.get(groupPosition).getChapter_name()))
			{
				// The group-level lookup passes the section id string "0" together with the
				// chapter id and chapter name.
				holder.item_modulexam_group_btn.setText("继续");
			}else 
			{
				holder.item_modulexam_group_btn.setText("做题");
			}
			// Replaced on each bind so a recycled group button reports the chapter at its current
			// groupPosition.
			holder.item_modulexam_group_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onModuleExamClickListener.onGroupClick(list.get(groupPosition), ((Button) v).getText().toString());
				}
			});
		
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		// The list is told ids are stable, and the ids given are groupPosition and childPosition.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		
		// Children are selectable, so the list can deliver child clicks in addition to the
		// button's own listener.
		return true;
	}
	
	
	/**
	 * Both callbacks receive the button's label as clickType, letting the implementation tell the
	 * saved and unsaved states apart.
	 */
	public interface OnModuleExamClickListener
	{
		public void onChildClick(ModuleExam theModuleExam, ModuleExam.Sections theSections, int childPosition, String clickType);
		public void onGroupClick(ModuleExam theModuleExam, String clickType);
	}

	/**
	 * Holder for child rows, stored as the tag of item_module_exam_item views and cast back on
	 * reuse.
	 */
	public static class ViewHolderChild
	{
		// 名称
		public TextView item_modulexam_item_tv;
		// 做题背题
		public Button item_modulexam_item_btn;
	}
	
	/**
	 * Holder for group rows, stored as the tag of item_module_exam_group views and cast back on
	 * reuse.
	 */
	public static class ViewHolderGroup  {
		//线性布局
		public LinearLayout item_modulexam_group_ll;
		//箭头
		public ImageView item_modulexam_group_iv;
		//名称
		public TextView item_modulexam_group_tv;
		//继续按钮
		public Button item_modulexam_group_btn;
	}
}
