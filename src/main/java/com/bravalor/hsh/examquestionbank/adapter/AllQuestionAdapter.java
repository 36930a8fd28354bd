/*
 * Lists real past exams, one row per exam, showing the title, creation date, how many people have
 * done it and a button whose text is always 答题. Pressing the button opens RealExamAnalysisActivity
 * with that exam passed under the "realExam" extra. It then finishes the hosting activity, so
 * going back does not return to this list.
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

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.RealExamAnalysisActivity;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;

import java.io.Serializable;
import java.util.List;

public class AllQuestionAdapter extends BaseAdapter {

	private List<GetAllRealExam> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public AllQuestionAdapter(Activity activity,
			List<GetAllRealExam> getAllRealExam) {
		this.activity = activity;
		this.list = getAllRealExam;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolderAllQuestion holder;
		// A recycled row already carries its holder as its tag. Only a fresh row is inflated and
		// has its views looked up.
		if (view != null) {
			holder = (ViewHolderAllQuestion) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.item_all_question, viewGroup,
					false);
			holder = new ViewHolderAllQuestion();
			holder.item_all_question_btn = (Button) view
					.findViewById(R.id.item_all_question_btn);
			holder.item_all_question_do_people = (TextView) view
					.findViewById(R.id.item_all_question_do_people);
			holder.item_all_question_time = (TextView) view
					.findViewById(R.id.item_all_question_time);
			holder.item_all_question_title = (TextView) view
					.findViewById(R.id.item_all_question_title);
			view.setTag(holder);
		}
		holder.item_all_question_title.setText(list.get(i).getTitle());
		holder.item_all_question_time.setText(list.get(i).getCreate_date());
		// The count comes from getWrite_num with the 人已做过 suffix appended, so 12 becomes "12人已做过".
		holder.item_all_question_do_people.setText(list.get(i).getWrite_num()
				+ "人已做过");
		holder.item_all_question_btn.setText("答题");
		// A new listener is set on every bind, so a recycled button always refers to the current
		// position i and not the one the row was first built for.
		holder.item_all_question_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到真题解析页面
				Intent intent = new Intent(activity,
						RealExamAnalysisActivity.class);
				// The cast needs GetAllRealExam to implement Serializable; otherwise it throws
				// ClassCastException when the button is pressed.
				intent.putExtra("realExam", (Serializable) list.get(i));
				activity.startActivity(intent);
				activity.finish();
			}
		});
		return view;
	}

	public class ViewHolderAllQuestion {
		public TextView item_all_question_title;
		public Button item_all_question_btn;
		public TextView item_all_question_do_people;
		public TextView item_all_question_time;
	}
}
