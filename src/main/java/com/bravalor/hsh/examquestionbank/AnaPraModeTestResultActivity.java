/*
 * Shows the score summary after a practice test. onCreate takes the list of answer cards and an
 * optional exam from the intent. initView then builds the top bar, hides the buttons that depend
 * on the exam when none was passed, and setValue fills in the counts and the accuracy rate from
 * the cards. Each of the three buttons opens another screen and finishes this one, passing the
 * exam on where needed, and the right bar icon opens sharing.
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
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AnaPraModeTestResultActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {

	/**
	 * zdt and zct hold the cards of type "1" and "2"; they start empty and are filled once by
	 * setValue.
	 */
	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>(),
			zdtExamCardBean = new ArrayList<ExamCardBean>(),
			zctExamCardBean = new ArrayList<ExamCardBean>();
	private GetAllSimulExam simulExam;
	private Button anapramode_testres_btn_ctk, anapramode_testres_btn_ckdtk,
			anapramode_testres_btn_ckjx;
	private TextView anapramode_testres_tv_zql, anapramode_testres_tv_yzt,
			anapramode_testres_tv_zts, anapramode_testres_tv_zdt,
			anapramode_testres_tv_zct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anapramode_testres);

		// setValue iterates this list, so callers must pass the "examCardBeans" extra; "simulExam"
		// is optional.
		examCardBeans = (List<ExamCardBean>) getIntent().getSerializableExtra(
				"examCardBeans");
		simulExam = (GetAllSimulExam) getIntent().getSerializableExtra(
				"simulExam");

		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		TabTopUtil mTop = new TabTopUtil(this, this);
		mTop.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
				Color.WHITE, 0f);
		mTop.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		mTop.setIcon(TabTopUtil.top_tv_right1, R.string.icon_fenxiang1, 22, Color.WHITE,
				0f);

		anapramode_testres_btn_ctk = (Button) findViewById(R.id.anapramode_testres_btn_ctk);
		anapramode_testres_btn_ckdtk = (Button) findViewById(R.id.anapramode_testres_btn_ckdtk);
		anapramode_testres_btn_ckjx = (Button) findViewById(R.id.anapramode_testres_btn_ckjx);
		// Both of these buttons forward simulExam, so they are hidden when none was passed.
		if (simulExam == null) {
			anapramode_testres_btn_ckdtk.setVisibility(View.GONE);
			anapramode_testres_btn_ckjx.setVisibility(View.GONE);
		}

		anapramode_testres_tv_zql = (TextView) findViewById(R.id.anapramode_testres_tv_zql);
		anapramode_testres_tv_yzt = (TextView) findViewById(R.id.anapramode_testres_tv_yzt);
		anapramode_testres_tv_zts = (TextView) findViewById(R.id.anapramode_testres_tv_zts);
		anapramode_testres_tv_zdt = (TextView) findViewById(R.id.anapramode_testres_tv_zdt);
		anapramode_testres_tv_zct = (TextView) findViewById(R.id.anapramode_testres_tv_zct);

		setValue();
	}

	private void setValue() {
		// Cards of any type other than "1" or "2" count toward the total but not toward answered;
		// e.g. 3 of type "1", 1 of type "2" and 2 others give a total of 6, zdt 3, zct 1 and
		// answered 4.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1"))
				zdtExamCardBean.add(examCardBeans.get(i));
			else if (examCardBeans.get(i).getType().equals("2"))
				zctExamCardBean.add(examCardBeans.get(i));
		}

		anapramode_testres_tv_zts
				.setText(new StringBuilder().append(examCardBeans.size())
						.append("道").toString());
		anapramode_testres_tv_zdt
				.setText(new StringBuilder().append(zdtExamCardBean.size())
						.append("道").toString());
		anapramode_testres_tv_zct
				.setText(new StringBuilder().append(zctExamCardBean.size())
						.append("道").toString());
		anapramode_testres_tv_yzt
				.setText(new StringBuilder()
						.append(zdtExamCardBean.size() + zctExamCardBean.size())
						.append("道").toString());
		// With no answered cards the rate is fixed at "0.00%", so getPercent is never called with
		// a zero total; otherwise it is zdt over answered, e.g. getPercent(3, 4) for the example
		// above.
		if (zdtExamCardBean.size() + zctExamCardBean.size() == 0)
			anapramode_testres_tv_zql
					.setText(new StringBuilder().append("0.00").append("%")
							.toString());
		else {
			String zql = StringUtils.getPercent(zdtExamCardBean.size(),
					zdtExamCardBean.size() + zctExamCardBean.size());
			anapramode_testres_tv_zql.setText(zql);
		}
	}

	private void initEvent() {
		anapramode_testres_btn_ctk.setOnClickListener(this);
		anapramode_testres_btn_ckdtk.setOnClickListener(this);
		anapramode_testres_btn_ckjx.setOnClickListener(this);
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
		// Sharing opens with null for both extra arguments.
		BaseUtil.showShare(context, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 错题库
		case R.id.anapramode_testres_btn_ctk:
			Intent ctk = new Intent(context, MyMistakesActivity.class);
			startActivity(ctk);
			// Each button finishes this screen after starting the next one, so going back does not
			// return to this result.
			finish();
			break;
		// 查看答题卡
		case R.id.anapramode_testres_btn_ckdtk:
			Intent dtk = new Intent(context, AnalysisPracticeModeActivity.class);
			dtk.putExtra("simulExam", simulExam);
			dtk.putExtra("showCard", true);
			startActivity(dtk);
			finish();
			break;
		// 查看解析
		case R.id.anapramode_testres_btn_ckjx:
			Intent jx = new Intent(context, AnalysisPracticeModeAnswerActivity.class);
			jx.putExtra("simulExam", simulExam);
			startActivity(jx);
			finish();
			break;
		}
	}

}
