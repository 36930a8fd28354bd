/*
 * Binds a list of simulation exams to list rows, one item_simulation_test layout per exam. getView
 * reuses recycled rows through a holder kept in the view tag. It then fills the title, two prices,
 * the purchase count and an action button from the exam at that position. The button hands the
 * exam to the OnSimulationTestClickListener given at construction, so the caller decides what a
 * tap means for a paid or unpaid exam.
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
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

public class SimulationTestAdapter extends BaseAdapter {
	private List<GetAllSimulExam> list;
	private LayoutInflater mInflater;
	private Activity activity;
	private OnSimulationTestClickListener onSimulationTestClickListener;
	public SimulationTestAdapter(Activity activity,List<GetAllSimulExam> getAllSimulExam,OnSimulationTestClickListener onSimulationTestClickListener) {
		this.activity = activity;
		list = getAllSimulExam;
		this.onSimulationTestClickListener = onSimulationTestClickListener;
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
		// Row ids are simply the positions.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderSimulationTest holder;
		// A row is inflated only when no recycled view is offered. Passing the parent with false
		// applies the list's layout params without attaching the row. The holder caches the
		// lookups so findViewById runs once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_simulation_test, parent, false);
			holder = new ViewHolderSimulationTest();
			holder.item_simulation_test_btn = (Button) convertView.findViewById(R.id.item_simulation_test_btn);
			holder.item_simulation_test_do_people = (TextView) convertView.findViewById(R.id.item_simulation_test_do_people);
			holder.item_simulation_test_vipprice = (TextView) convertView.findViewById(R.id.item_simulation_test_vipprice);
			holder.item_simulation_test_price = (TextView) convertView.findViewById(R.id.item_simulation_test_price);
			holder.item_simulation_test_title = (TextView) convertView.findViewById(R.id.item_simulation_test_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSimulationTest) convertView.getTag();
		}
		holder.item_simulation_test_title.setText(list.get(position).getTitle());
		// Prices are stored in hundredths and divided by 100 before the yuan sign is added. A
		// value of 1990 shows as "19.9元", and 2000 shows as "20.0元" because Double's string form
		// keeps one decimal.
		holder.item_simulation_test_vipprice.setText((Double.valueOf(list.get(position).getVip_price())/100)+"元");
		holder.item_simulation_test_price.setText((Double.valueOf(list.get(position).getMem_price())/100)+"元");
		// An empty purchase count is shown as 0 buyers rather than a bare suffix.
		if(StringUtils.isEmpty(list.get(position).getPay_num())){
			holder.item_simulation_test_do_people.setText("0人已购买");
		}else{
			holder.item_simulation_test_do_people.setText(list.get(position).getPay_num()+"人已购买");
		}
		// An is_pay of "0" means not yet bought, so the button offers purchase. Any other value
		// lets the user answer the questions.
		if(list.get(position).getIs_pay().equals("0")){
			holder.item_simulation_test_btn.setText("购买");
		}else
		{
			holder.item_simulation_test_btn.setText("答题");
		}
		// The listener is set again on every bind because rows are recycled. The captured position
		// keeps the callback pointing at the exam now shown, not the one the view was first built
		// for.
		holder.item_simulation_test_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSimulationTestClickListener.onGroupClick(list.get(position));
			}
		});
		return convertView;
	}
	/**
	 * Callback for the row button. It receives the whole exam, so the caller can check its paid
	 * state itself.
	 */
	public interface OnSimulationTestClickListener
	{
		public void onGroupClick(GetAllSimulExam getAllSimulExams);
	}
	/**
	 * Caches one row's child views; one instance lives in each row's tag.
	 */
	public class ViewHolderSimulationTest
	{
		public TextView item_simulation_test_title;
		public TextView item_simulation_test_vipprice;
		public TextView item_simulation_test_price;
		public TextView item_simulation_test_do_people;
		public Button item_simulation_test_btn;
	}
}
