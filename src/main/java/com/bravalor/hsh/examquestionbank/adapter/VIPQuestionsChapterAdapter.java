/*
 * Builds a two-level list from the shared list of chapters, each with its sections. Group and
 * child rows reuse inflated views through holder objects kept in the view tag. On every bind, the
 * button label is recomputed from ChapterQuestionUtil.isSave. A click then reads that label back
 * from the button and hands it to the listener, together with the chapter, and for a child also
 * its section and index.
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
import com.bravalor.hsh.examquestionbank.pojo.VipQuestionsChapters;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;

import java.util.List;

/**
 * Two-level list with chapters as groups and their sections as children. Each row's button shows
 * "继续" when progress is saved for it, otherwise "做题". The VIP twin of OvercomeDiffiChapterAdapter.
 */
public class VIPQuestionsChapterAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private List<VipQuestionsChapters> list;
    private LayoutInflater inflater;
    
    /**
     * Every row button calls this without a null check, so the constructor must receive a
     * listener.
     */
    private OnVIPQuesChaptersClickListener onVIPQuesChaptersClickListener;
    public interface OnVIPQuesChaptersClickListener{
    	/**
    	 * btnlabel is the button's text at click time, "继续" or "做题", so the receiver can tell
    	 * resuming from starting.
    	 */
    	public void onVipGroupClick(VipQuestionsChapters vipQuestionsChapters,String btnlabel);
    	public void onVipChildClick(VipQuestionsChapters vipQuestionsChapters,VipQuestionsChapters.VipChapterSections vipChapterSections,int position,String btnlabel);
    }
    
	public VIPQuestionsChapterAdapter(Activity activity,
			List<VipQuestionsChapters> list,
			OnVIPQuesChaptersClickListener onVIPQuesChaptersClickListener) {
		super();
		this.activity = activity;
		this.list = list;
		this.onVIPQuesChaptersClickListener=onVIPQuesChaptersClickListener;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the chapter, then its section list; positions outside either list throw
		// IndexOutOfBoundsException.
		return list.get(groupPosition).getSections().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are indexes within their group, so the first section of every chapter has id
		// 0.
		return childPosition;
	}

	public static class VipViewHolderChild {
		public TextView item_vipque_chapter_item_tv;// 标题
		public Button item_vipque_chapter_item_btn;// 按钮
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		VipViewHolderChild viewHolder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if(convertView==null){
        	viewHolder = new VipViewHolderChild();
            convertView = inflater.inflate(R.layout.item_vipque_chapter_item, null);
            viewHolder.item_vipque_chapter_item_tv=(TextView)convertView.findViewById(R.id.item_vipque_chapter_item_tv);
            viewHolder.item_vipque_chapter_item_btn=(Button)convertView.findViewById(R.id.item_vipque_chapter_item_btn);
            convertView.setTag(viewHolder);//缓存
        }else{
            //缓存有,
        	viewHolder=(VipViewHolderChild)convertView.getTag();
        }
        viewHolder.item_vipque_chapter_item_tv.setText(list.get(groupPosition).getSections().get(childPosition).getTitle());
        // Progress for a section is looked up by chapter id, section id and section title; the
        // group row uses the same call with "0" as the section id.
        if(ChapterQuestionUtil.isSave(activity, list.get(groupPosition).getId(),list.get(groupPosition).getSections().get(childPosition).getId(),list.get(groupPosition).getSections().get(childPosition).getTitle())){
        	viewHolder.item_vipque_chapter_item_btn.setText("继续");
        }else{
        	viewHolder.item_vipque_chapter_item_btn.setText("做题");
        }
		// The listener is set again on every bind, so a recycled button reports the positions of
		// the row it now shows, not the one it was built for.
		viewHolder.item_vipque_chapter_item_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is read from the clicked button rather than recomputed, so the
				// listener gets exactly what the user saw.
				onVIPQuesChaptersClickListener.onVipChildClick(list.get(groupPosition), list.get(groupPosition).getSections().get(childPosition), childPosition,((Button)v).getText().toString());
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getSections().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the Integer position, not the chapter; callers needing the chapter must index
		// list themselves.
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
	
	public static class VipViewHolderGroup {
		public LinearLayout item_vipque_chapter_group_ll;// 整体布局
		public ImageView item_vipque_chapter_group_iv;//展开左图标
		public TextView item_vipque_chapter_group_tv;//标题
		public Button item_vipque_chapter_group_btn;//按钮
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		VipViewHolderGroup viewHolder = null;
        if(convertView==null){
        	viewHolder = new VipViewHolderGroup();
            convertView = inflater.inflate(R.layout.item_vipque_chapter_group, null);
            viewHolder.item_vipque_chapter_group_ll=(LinearLayout)convertView.findViewById(R.id.item_vipque_chapter_group_ll);
            viewHolder.item_vipque_chapter_group_iv=(ImageView)convertView.findViewById(R.id.item_vipque_chapter_group_iv);
            viewHolder.item_vipque_chapter_group_tv=(TextView)convertView.findViewById(R.id.item_vipque_chapter_group_tv);
            viewHolder.item_vipque_chapter_group_btn=(Button)convertView.findViewById(R.id.item_vipque_chapter_group_btn);
            convertView.setTag(viewHolder);
        }else{
            //缓存有,
        	viewHolder=(VipViewHolderGroup)convertView.getTag();
        }
        viewHolder.item_vipque_chapter_group_tv.setText(list.get(groupPosition).getTitle());
        // A collapsed group shows modulexam_open and an expanded one modulexam_close. The icon is
        // set on every bind because recycled views keep the previous row's background.
        if(!isExpanded){
        	viewHolder.item_vipque_chapter_group_iv.setBackgroundResource(R.drawable.modulexam_open);
        }else{
        	viewHolder.item_vipque_chapter_group_iv.setBackgroundResource(R.drawable.modulexam_close);
        }
        // "0" stands for chapter-level progress, kept apart from any section id under the same
        // chapter.
        if(ChapterQuestionUtil.isSave(activity, list.get(groupPosition).getId(),"0",list.get(groupPosition).getTitle())){
        	viewHolder.item_vipque_chapter_group_btn.setText("继续");
        }else{
        	viewHolder.item_vipque_chapter_group_btn.setText("做题");
        }
        viewHolder.item_vipque_chapter_group_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Group clicks pass only the chapter and the label; there is no section or index.
				onVIPQuesChaptersClickListener.onVipGroupClick(list.get(groupPosition), ((Button)v).getText().toString());
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay valid only while the list keeps its order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
