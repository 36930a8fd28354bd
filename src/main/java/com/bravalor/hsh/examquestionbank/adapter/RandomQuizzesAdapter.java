/*
 * Lists random exams from GetAllRandomExam entries in item_random_quizzes rows, each showing a
 * title, two prices, a buyer count and one button. getView reuses a recycled row when one is
 * offered and keeps its views in a ViewHolderSimulationTest tag. It then rebinds every field from
 * the element at that position and attaches a click handler that passes that element to
 * OnRandomQuizzesClickListener.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

public class RandomQuizzesAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<GetAllRandomExam> list;
	private LayoutInflater mInflater;
	/**
	 * Set once in the constructor and called from every row's button; it is not checked before
	 * use.
	 */
	private OnRandomQuizzesClickListener onRandomQuizzesClickListener;
	public interface OnRandomQuizzesClickListener{
		public void onGroupClick(GetAllRandomExam getAllRandomExam);
	}

	public RandomQuizzesAdapter(Activity activity, List<GetAllRandomExam> list,
			OnRandomQuizzesClickListener onRandomQuizzesClickListener) {
		super();
		this.activity = activity;
		this.list = list;
		this.onRandomQuizzesClickListener = onRandomQuizzesClickListener;
		mInflater = LayoutInflater.from(activity);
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
		// The position doubles as the item id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderSimulationTest viewHolderSimulationTest = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_random_quizzes,
					parent, false);
			viewHolderSimulationTest = new ViewHolderSimulationTest();
			viewHolderSimulationTest.item_random_quizzes_btn=(Button)convertView.findViewById(R.id.item_random_quizzes_btn);
			viewHolderSimulationTest.item_random_quizzes_do_people = (TextView) convertView
					.findViewById(R.id.item_random_quizzes_do_people);
			viewHolderSimulationTest.item_random_quizzes_vipprice = (TextView) convertView
					.findViewById(R.id.item_random_quizzes_vipprice);
			viewHolderSimulationTest.item_random_quizzes_price = (TextView) convertView
					.findViewById(R.id.item_random_quizzes_price);
			viewHolderSimulationTest.item_random_quizzes_title = (TextView) convertView
					.findViewById(R.id.item_random_quizzes_title);
			convertView.setTag(viewHolderSimulationTest);
		} else {
			viewHolderSimulationTest = (ViewHolderSimulationTest) convertView
					.getTag();
		}
		viewHolderSimulationTest.item_random_quizzes_title.setText(list.get(position).getTitle());
		// Price strings are parsed as doubles and divided by 100 before 元 is appended; for
		// example, "1990" shows 19.9元 and "100" shows 1.0元. Text that is not a number makes
		// Double.valueOf throw NumberFormatException.
		viewHolderSimulationTest.item_random_quizzes_vipprice.setText((Double.valueOf(list.get(position).getVip_price())/100)+"元");
		viewHolderSimulationTest.item_random_quizzes_price.setText((Double.valueOf(list.get(position).getMem_price())/100)+"元");
		// When StringUtils.isEmpty reports the count as empty, a literal 0 is shown, so the row
		// reads 0人已购买 rather than just the suffix.
		if(StringUtils.isEmpty(list.get(position).getPay_num())){
			viewHolderSimulationTest.item_random_quizzes_do_people.setText("0" + "人已购买");
		}else{
			viewHolderSimulationTest.item_random_quizzes_do_people.setText(list.get(position).getPay_num()+ "人已购买");
		}
		// Only an is_pay of exactly "0" shows 购买; any other value shows 答题. The click below fires
		// the same way for both labels.
		if(list.get(position).getIs_pay().equals("0")){
			viewHolderSimulationTest.item_random_quizzes_btn.setText("购买");
		}else{
			viewHolderSimulationTest.item_random_quizzes_btn.setText("答题");
		}
		viewHolderSimulationTest.item_random_quizzes_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the final position captured at bind time, so the click reports the element
				// this row was bound to.
				onRandomQuizzesClickListener.onGroupClick(list.get(position));
			}
		});
		return convertView;
	}

	public class ViewHolderSimulationTest {
		public Button item_random_quizzes_btn;
		public TextView item_random_quizzes_title;
		public TextView item_random_quizzes_vipprice;//会员价
		public TextView item_random_quizzes_price;//现价
		public TextView item_random_quizzes_do_people;//多少人购买
	}

}
