/*
 * Shows questions as expandable groups, each headed by the question text. A group's child rows are
 * that question's analyses, each showing avatar, nickname, time and content. Group and child
 * counts come straight from the DoNote list and from each entry's getMyanalysis list. Tapping a
 * group header's LinearLayout hands the whole DoNote to the OnDoNoteClickListener passed in at
 * construction.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.DoNote;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class DoNoteAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private List<DoNote> list;
	private LayoutInflater inflater;
	/**
	 * Called from group header clicks without a null check, so a listener must be supplied.
	 */
	private OnDoNoteClickListener onDoNoteClickListener;

	public DoNoteAdapter(Activity activity, List<DoNote> list,
			OnDoNoteClickListener onDoNoteClickListener) {
		this.activity = activity;
		this.list = list;
		this.onDoNoteClickListener = onDoNoteClickListener;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group's children are its getMyanalysis entries, indexed the same way that getChildView
		// and getChildrenCount use them.
		return list.get(groupPosition).getMyanalysis().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		// Fresh child rows are inflated and their four views cached in a ViewHolderChild. Recycled
		// rows reuse the cached holder.
		if (convertView == null) {
			holder = new ViewHolderChild();
			convertView = inflater.inflate(R.layout.item_do_note, null);
			holder.item_do_note_ivimg = (CircleImageView) convertView
					.findViewById(R.id.item_do_note_ivimg);
			holder.item_do_note_tvnick = (TextView) convertView
					.findViewById(R.id.item_do_note_tvnick);
			holder.item_do_note_tvtime = (TextView) convertView
					.findViewById(R.id.item_do_note_tvtime);
			holder.item_do_note_tvcont = (TextView) convertView
					.findViewById(R.id.item_do_note_tvcont);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}

		// 设置值
		ImageLoader.getInstance().displayImage(list.get(groupPosition).getMyanalysis().get(childPosition).getLogo(), holder.item_do_note_ivimg);
		
		// Every field is set again on each bind, so a recycled row never keeps text from an
		// earlier analysis.
		holder.item_do_note_tvnick.setText(list.get(groupPosition).getMyanalysis().get(childPosition).getNickname());
		holder.item_do_note_tvtime.setText(list.get(groupPosition).getMyanalysis().get(childPosition).getThistime());
		holder.item_do_note_tvcont.setText(list.get(groupPosition).getMyanalysis().get(childPosition).getContent());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Logs the group's analysis count under the "test" tag on every call. The list uses the
		// returned count to lay out the group's children.
		Log.d("test",
				"list.get(groupPosition).getMyanalysis().size()---"
						+ list.get(groupPosition).getMyanalysis().size());
		return list.get(groupPosition).getMyanalysis().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;

		// Group rows are inflated once, and their title and layout views are cached in a
		// ViewHolderGroup.
		if (convertView == null) {
			holder = new ViewHolderGroup();

			convertView = inflater.inflate(R.layout.item_donote, null);
			holder.item_donote_ll = (LinearLayout) convertView
					.findViewById(R.id.item_donote_ll);
			holder.item_donote_tv_title = (TextView) convertView
					.findViewById(R.id.item_donote_tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		holder.item_donote_tv_title.setText(list.get(groupPosition)
				.getQuestion());
		// The listener is replaced on each bind, and because groupPosition is final the anonymous
		// class captures the current group. A recycled header therefore reports the DoNote it now
		// shows.
		holder.item_donote_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDoNoteClickListener.onGroupClick(list.get(groupPosition));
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

	/**
	 * Receives the DoNote of the group whose header was tapped.
	 */
	public interface OnDoNoteClickListener {
		void onGroupClick(DoNote doNote);
	}

	public static class ViewHolderGroup {
		public TextView item_donote_tv_title;
		public LinearLayout item_donote_ll;
	}

	public static class ViewHolderChild {
		public CircleImageView item_do_note_ivimg;
		public TextView item_do_note_tvnick;
		public TextView item_do_note_tvtime;
		public TextView item_do_note_tvcont;
	}
}
