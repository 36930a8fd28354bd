/*
 * Shows the score of one chapter practice run from the answer-card entries passed in the Intent.
 * It counts entries of type "1" as right and type "2" as wrong, then fills in the totals and the
 * accuracy rate. Its buttons leave for the mistakes list, the same practice with its answer card
 * open, or the answer analysis. The last two get the chapter, section, type and title this screen
 * received. onCreate must read the extras before initView, because initView calls setValue, which
 * reads examCardBeans.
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

/**
 * 章节考试模式考试结果
 */
@SuppressLint("NewApi")
public class ChapterPraModeTestResultActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{
	
	private Button chapter_pramode_testres_btn_ctk,chapter_pramode_testres_btn_ckdtk,chapter_pramode_testres_btn_ckjx;
	/**
	 * The empty list is replaced in onCreate by the "examCardBeans" extra, so the caller must
	 * supply that extra: setValue iterates it right away.
	 */
	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>();
	/**
	 * Entries whose type is "1"; zctExamCardBean holds type "2". An entry of any other type counts
	 * in the total but in neither list, nor in the answered count.
	 */
	private List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
	private List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
	private TextView chapter_pramode_testres_tv_zql,chapter_pramode_testres_tv_yzt,
			chapter_pramode_testres_tv_zts,chapter_pramode_testres_tv_zdt,chapter_pramode_testres_tv_zct;	
	private GetAllSimulExam simulExam;
	/**
	 * Not used here except to be forwarded unchanged by the answer-card and analysis buttons.
	 */
	private String chaid,secid,type,title;//传到下个页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_chapter_pramode_testres);
		//获取前一个页面传递过来的数据值
		examCardBeans=(List<ExamCardBean>) getIntent().getSerializableExtra("examCardBeans");
		chaid=getIntent().getStringExtra("chaid");secid=getIntent().getStringExtra("secid");type=getIntent().getStringExtra("type");title=getIntent().getStringExtra("title");
		initView();
		initEvent();
	}
	@Override
	protected void initView() {
		// 初始化标题栏
		TabTopUtil topUtil = new TabTopUtil(this, this);
		topUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		topUtil.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		topUtil.setIcon(TabTopUtil.top_tv_right1, R.string.icon_fenxiang1, 22, Color.WHITE, 0);
		
		chapter_pramode_testres_btn_ctk=(Button) findViewById(R.id.chapter_pramode_testres_btn_ctk);
		chapter_pramode_testres_btn_ckdtk=(Button) findViewById(R.id.chapter_pramode_testres_btn_ckdtk);
		chapter_pramode_testres_btn_ckjx=(Button) findViewById(R.id.chapter_pramode_testres_btn_ckjx);
		
		chapter_pramode_testres_tv_zql=(TextView) findViewById(R.id.chapter_pramode_testres_tv_zql);
		chapter_pramode_testres_tv_yzt=(TextView) findViewById(R.id.chapter_pramode_testres_tv_yzt);
		chapter_pramode_testres_tv_zts=(TextView) findViewById(R.id.chapter_pramode_testres_tv_zts);
		chapter_pramode_testres_tv_zdt=(TextView) findViewById(R.id.chapter_pramode_testres_tv_zdt);
		chapter_pramode_testres_tv_zct=(TextView) findViewById(R.id.chapter_pramode_testres_tv_zct);
		
		// setValue needs the text views found above, so it must stay after the lookups.
		setValue();
	}
	/**
	 * 赋值
	 */
	private void setValue() {
		for(int i=0;i<examCardBeans.size();i++){
			// getType() must be non-null for each entry, since equals is called on it.
			if(examCardBeans.get(i).getType().equals("1"))
				zdtExamCardBean.add(examCardBeans.get(i));
			else if(examCardBeans.get(i).getType().equals("2"))
				zctExamCardBean.add(examCardBeans.get(i));
		}
		// Example: 10 entries, 6 of type "1", 3 of type "2" and 1 other give total 10, right 6,
		// wrong 3, answered 9, and the rate from getPercent(6, 9).
		chapter_pramode_testres_tv_zts.setText(examCardBeans.size()+"道");//总题数
		chapter_pramode_testres_tv_zdt.setText(zdtExamCardBean.size()+"道");//做对数
		chapter_pramode_testres_tv_zct.setText(zctExamCardBean.size()+"道");//做错数
		chapter_pramode_testres_tv_yzt.setText((zdtExamCardBean.size()+zctExamCardBean.size())+"道");//已做数
		// With nothing answered, the fixed text "0.00%" is shown and getPercent is not called with
		// a zero total.
		if((zdtExamCardBean.size()+zctExamCardBean.size())==0)
			chapter_pramode_testres_tv_zql.setText("0.00%");//正确率
		else{
			String str=StringUtils.getPercent(zdtExamCardBean.size(), zdtExamCardBean.size()+zctExamCardBean.size());
			chapter_pramode_testres_tv_zql.setText(str);
		}
	}
	/**
	 * 事件
	 */
	private void initEvent() {
		chapter_pramode_testres_btn_ctk.setOnClickListener(this);
		chapter_pramode_testres_btn_ckdtk.setOnClickListener(this);
		chapter_pramode_testres_btn_ckjx.setOnClickListener(this);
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
		// Opens the share sheet with null for both content arguments.
		BaseUtil.showShare(context, null, null);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.chapter_pramode_testres_btn_ctk://错题库
			// The mistakes screen gets no extras, so it is not tied to this chapter or section.
			Intent ctkIntent=new Intent(context, MyMistakesActivity.class);
			startActivity(ctkIntent);
			// Each branch finishes this screen, so Back from the next screen does not return to
			// the result.
			finish();
			break;
		case R.id.chapter_pramode_testres_btn_ckdtk://查看答题卡
			// The practice of the same section continues ("0" keeps its saved questions and
			// position) and opens with its answer card showing.
			Intent dtkIntent=new Intent(context, ChapterPracticeActivity.class);
			dtkIntent.putExtra("chaid", chaid);
			dtkIntent.putExtra("secid", secid);
			dtkIntent.putExtra("type", type);
			dtkIntent.putExtra("title", title);
			dtkIntent.putExtra("flag", "0");
			dtkIntent.putExtra("showCard", true);
			startActivity(dtkIntent);
			finish();
			break;
		case R.id.chapter_pramode_testres_btn_ckjx:
			// Unlike the answer-card branch, no "flag" or "showCard" is sent; only the four
			// identifying extras are forwarded.
			Intent jxIntent=new Intent(context, ChapterPracticeAnswerActivity.class);
			jxIntent.putExtra("chaid", chaid);
			jxIntent.putExtra("secid", secid);
			jxIntent.putExtra("type", type);
			jxIntent.putExtra("title", title);
			startActivity(jxIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
