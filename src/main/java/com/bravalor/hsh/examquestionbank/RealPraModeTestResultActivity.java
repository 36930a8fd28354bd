/*
 * Shows the outcome of a practice run over one real exam paper. onCreate takes the answer cards
 * and the paper from the Intent. initView then binds the header and views and calls setValue,
 * which splits the cards by type and fills in the counts and the rate. initEvent wires the three
 * buttons, and onClick passes the paper unchanged to the screens it opens. The left header icon
 * closes the screen and the right one opens sharing.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题练习测试结果
 * 
 */
@SuppressLint("NewApi")
public class RealPraModeTestResultActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {

	private TextView real_pramode_testres_tv_zql;
	private Button real_pramode_testres_btn_ctk;
	private Button real_pramode_testres_btn_ckdtk;
	private Button real_pramode_testres_btn_ckjx;
	private TextView real_pramode_testres_tv_yzt;
	private TextView real_pramode_testres_tv_zts;
	private TextView real_pramode_testres_tv_zdt;
	private TextView real_pramode_testres_tv_zct;
	/**
	 * Replaced in onCreate by the list carried in the Intent, so setValue never reads this initial
	 * empty list.
	 */
	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>();
	/**
	 * Cards of type "1" and type "2" respectively, filled only by setValue; the first gives the
	 * numerator of the rate.
	 */
	private List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
	private List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
	private GetAllRealExam realExam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_pramode_testres);
		// Must run before initView, because initView calls setValue, which walks this list. If the
		// extra is absent the cast yields null and size() throws.
		examCardBeans = (List<ExamCardBean>) getIntent().getSerializableExtra("examCardBeans");
		realExam = (GetAllRealExam) getIntent().getSerializableExtra("realExam");
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		tabTopUtil.setIcon(TabTopUtil.top_tv_right1, R.string.icon_fenxiang1, 22, Color.WHITE, 0);
		real_pramode_testres_btn_ctk = (Button) findViewById(R.id.real_pramode_testres_btn_ctk);
		real_pramode_testres_btn_ckdtk = (Button) findViewById(R.id.real_pramode_testres_btn_ckdtk);
		real_pramode_testres_btn_ckjx = (Button) findViewById(R.id.real_pramode_testres_btn_ckjx);
		real_pramode_testres_tv_zql = (TextView) findViewById(R.id.real_pramode_testres_tv_zql);
		real_pramode_testres_tv_yzt = (TextView) findViewById(R.id.real_pramode_testres_tv_yzt);
		real_pramode_testres_tv_zts = (TextView) findViewById(R.id.real_pramode_testres_tv_zts);
		real_pramode_testres_tv_zdt = (TextView) findViewById(R.id.real_pramode_testres_tv_zdt);
		real_pramode_testres_tv_zct = (TextView) findViewById(R.id.real_pramode_testres_tv_zct);
		setValue();
	}

	private void setValue() {
		// A card of any type other than "1" or "2" counts toward the total but lands in neither
		// list. setValue appends to the field lists, so calling it twice would double the counts.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}
		real_pramode_testres_tv_zts.setText(examCardBeans.size() + "道");
		real_pramode_testres_tv_zdt.setText(zdtExamCardBean.size() + "道");
		real_pramode_testres_tv_zct.setText(zctExamCardBean.size() + "道");
		// The answered count is the sum of the two typed lists, not the total. With 10 cards, 6 of
		// type "1", 3 of type "2" and 1 of another type, this shows 9道 while the total shows 10道.
		real_pramode_testres_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean.size()) + "道");
		// The zero case is set directly so getPercent is never called with a divisor of 0. With
		// the numbers above, getPercent receives 6 and 9.
		if (zdtExamCardBean.size() + zctExamCardBean.size() == 0) {
			real_pramode_testres_tv_zql.setText("0.00%");
		} else {
			String percent = StringUtils.getPercent(zdtExamCardBean.size(), (zdtExamCardBean.size() + zctExamCardBean.size()));
			real_pramode_testres_tv_zql.setText(percent);
		}
	}

	private void initEvent() {
		real_pramode_testres_btn_ctk.setOnClickListener(this);
		real_pramode_testres_btn_ckdtk.setOnClickListener(this);
		real_pramode_testres_btn_ckjx.setOnClickListener(this);
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
		// Both share arguments are passed as null here, so no screenshot or content is attached.
		BaseUtil.showShare(context, null, null);
	}

	@Override
	public void onClick(View v) {
		// Each handled button finishes this screen after starting the next one, so Back does not
		// return to this result.
		switch (v.getId()) {
		case R.id.real_pramode_testres_btn_ctk:
			// The error book opens with no extras, not even the paper.
			Intent ctkIntent = new Intent(context, MyMistakesActivity.class);
			startActivity(ctkIntent);
			finish();
			break;
		case R.id.real_pramode_testres_btn_ckdtk:
			// The paper's practice screen opens with its answer card showing.
			Intent dtkIntent = new Intent(context, RealExamPracticeModeActivity.class);
			dtkIntent.putExtra("realExam", realExam);
			dtkIntent.putExtra("showCard", true);
			startActivity(dtkIntent);
			finish();
			break;
		case R.id.real_pramode_testres_btn_ckjx:
			// The analysis screen gets only the paper, not the answer cards.
			Intent jxIntent = new Intent(context, RealExamPracticeModeAnswerActivity.class);
			jxIntent.putExtra("realExam", realExam);
			startActivity(jxIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
