/*
 * Shows the summary of a random exam taken in practice mode. It reads the answer card and the exam
 * from the launching intent, counts right, wrong and answered questions with their accuracy, and
 * fills the labels. initView finds the views and fills them; initEvent then attaches the click
 * handlers, so it must run after initView has found the buttons. Each button opens another screen
 * and closes this one, and the right top icon opens a share with no arguments.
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
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机考试界面(练习模式结果界面)
 */
@SuppressLint("NewApi")
public class RandomPraModeTestResultActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{
	private Button random_pramode_testres_btn_ctk, // 错题库
	random_pramode_testres_btn_ckdtk, // 查看答题卡
	random_pramode_testres_btn_ckjx;  // 查看解析
	private TextView
			random_pramode_testres_tv_zql,  // 正确率
			random_pramode_testres_tv_yzt,  // 已做题
			random_pramode_testres_tv_zts,  // 总题数
			random_pramode_testres_tv_zdt,  // 做对的试题
			random_pramode_testres_tv_zct;  // 做错的试题
	private GetAllRandomExam randomExam; // 实战模拟实体
	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>(); // 答题卡
	private List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>(), // 做对题
								zctExamCardBean = new ArrayList<ExamCardBean>(); // 做错题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_pramode_testres);

		// If the extra is absent the field becomes null and setValue fails on size().
		examCardBeans = (List<ExamCardBean>) getIntent().getSerializableExtra("examCardBeans");


		// Not read on this screen; it is only forwarded to the answer card and review screens.
		randomExam = (GetAllRandomExam) getIntent().getSerializableExtra("randomExam");

		initView();

		initEvent();
	}

	@Override
	protected void initView() {

		TabTopUtil topUtil = new TabTopUtil(this, this);
		topUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		topUtil.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		topUtil.setIcon(TabTopUtil.top_tv_right1,
				R.string.icon_fenxiang1, 22, Color.WHITE, 0);

		random_pramode_testres_btn_ctk = (Button) findViewById(R.id.random_pramode_testres_btn_ctk); // 错题库按钮
		random_pramode_testres_btn_ckdtk = (Button) findViewById(R.id.random_pramode_testres_btn_ckdtk); // 查看答题卡按钮
		random_pramode_testres_btn_ckjx = (Button) findViewById(R.id.random_pramode_testres_btn_ckjx); // 查看解析按钮

		random_pramode_testres_tv_zql = (TextView) findViewById(R.id.random_pramode_testres_tv_zql);  // 正确率
		random_pramode_testres_tv_yzt = (TextView) findViewById(R.id.random_pramode_testres_tv_yzt);  // 已做题
		random_pramode_testres_tv_zts = (TextView) findViewById(R.id.random_pramode_testres_tv_zts);  // 总题数
		random_pramode_testres_tv_zdt = (TextView) findViewById(R.id.random_pramode_testres_tv_zdt);  // 做对的试题
		random_pramode_testres_tv_zct = (TextView) findViewById(R.id.random_pramode_testres_tv_zct);  // 做错的试题

		setValue();

	}

	private void setValue(){

		// Type "1" counts as right and "2" as wrong; any other value counts only toward the total,
		// and a null type throws here.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			}else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}

		random_pramode_testres_tv_zts.setText(examCardBeans.size() + "道");
		random_pramode_testres_tv_zdt.setText(zdtExamCardBean.size() + "道");
		random_pramode_testres_tv_zct.setText(zctExamCardBean.size() + "道");

		random_pramode_testres_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean.size()) + "道");

		// Unlike the exam-mode result, the rate here is taken over answered questions only: 6
		// right and 2 wrong out of 10 gives getPercent(6, 8). With nothing answered the label is
		// fixed at 0.00% rather than calling getPercent with a zero denominator.
		if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
			random_pramode_testres_tv_zql.setText("0.00%");
		}else {
			String str = StringUtils.getPercent(zdtExamCardBean.size(), (zdtExamCardBean.size() + zctExamCardBean.size()));
			random_pramode_testres_tv_zql.setText(str);
		}

	}

	/**
	 * 加载监听
	 */
	private void initEvent(){
		random_pramode_testres_btn_ctk.setOnClickListener(this);
		random_pramode_testres_btn_ckdtk.setOnClickListener(this);
		random_pramode_testres_btn_ckjx.setOnClickListener(this);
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
		// Calls the share helper with both arguments null; no screenshot is taken here, unlike the
		// exam-mode result screen.
		BaseUtil.showShare(context, null, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Every branch calls finish(), so backing out of the next screen skips this result.
		case R.id.random_pramode_testres_btn_ctk:
			// The mistake library opens without any extras about this exam.
			Intent i = new Intent(context,MyMistakesActivity.class);
			startActivity(i);
			finish();
			break; 
		case R.id.random_pramode_testres_btn_ckdtk:
			// The exam's practice screen opens with its answer card showing.
			Intent ckdtki = new Intent(context, RandomExamPracticeModeActivity.class);
			ckdtki.putExtra("randomExam", randomExam);
			ckdtki.putExtra("showCard", true);
			startActivity(ckdtki);
			finish();
			break;
		case R.id.random_pramode_testres_btn_ckjx:
			// Review receives only the exam, not the answer card.
			Intent ckjxi = new Intent(context, RandomExamPracModeAnswerActivity.class);
			ckjxi.putExtra("randomExam", randomExam);
			startActivity(ckjxi);
			finish();
			break;
		default:
			break;
		}
		
	}

}
