/*
 * Shows the details of one offline exam paper and lets the user start practice or test mode on it.
 * onCreate reads two Intent extras: the paper's metadata as a serialized GetMyExeList under
 * "exeList", and its questions as a JSON string under "data". initView binds the views, and
 * initEvent and initValue depend on those bindings. initValue fills the labels, renders the
 * paper's HTML info, and parses the time limit and total score. onClick parses the question JSON
 * and starts the chosen mode screen, passing those parsed numbers along.
 */
package com.bravalor.hsh.examquestionbank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.pojo.DownOutLineQuestion;
import com.bravalor.hsh.examquestionbank.pojo.GetMyExeList;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.io.Serializable;

/**
 * 类名称：OfflineDataAnalysisActivity 
 * 类描述：试卷分析  
 */
public class OfflineDataAnalysisActivity extends BaseActivity implements TabTopUtil.TopClickListener,
		View.OnClickListener {
	//标题
	private TextView offdata_analysis_tv_title;
	//时间
	private TextView offdata_analysis_tv_sj;
	//总分
	private TextView offdata_analysis_tv_zf;
	//及格分数
	private TextView offdata_analysis_tv_hgfs;
	//提供机构
	private TextView offdata_analysis_tv_tgjg;
	//类型
	private TextView offdata_analysis_tv_lx;
	//年份
	private TextView offdata_analysis_tv_nf;
	
	//做过人数
	private TextView offdata_analysis_tv_zg;
	
	//考试模式
	private TextView offdata_analysis_tv_ksms;
	
	//练习模式
	private TextView offdata_analysis_tv_lxms;
	
	//试卷详情
	private WebView offdata_analysis_web;
	
	private Activity context;
	
	/**
	 * Paper metadata from the "exeList" extra; initValue reads it unchecked, so the extra must be
	 * present.
	 */
	private GetMyExeList exeList;
	
	/**
	 * Time limit parsed from exeList.getTimes(), with -1 when it is not a number; both mode
	 * screens receive it as "overTime". For example, "90" gives 90, while "abc" or null gives -1.
	 */
	protected long overTime =-1;
	/**
	 * Total score parsed from exeList.getAll_point() the same way, with -1 on failure; only the
	 * test mode screen receives it.
	 */
	protected long allPonit =-1;
	
	/**
	 * Raw question JSON from the "data" extra; getStringExtra replaces this default with null when
	 * the extra is absent.
	 */
	private String data = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offdata_analysis);
		context = this;
		exeList = (GetMyExeList) getIntent().getSerializableExtra("exeList");
		data = getIntent().getStringExtra("data");
		// Order matters: initEvent and initValue use the views that initView looks up, so calling
		// them first would throw.
		initView();
		initEvent();
		initValue();
	}
	

	private void initEvent() {
		offdata_analysis_tv_ksms.setOnClickListener(this);
		offdata_analysis_tv_lxms.setOnClickListener(this);
	}
	

	@Override
	protected void initView() {
		TabTopUtil topUtil = new TabTopUtil(this, this);
		topUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
				Color.WHITE, 0f);
		topUtil.setFont(TabTopUtil.top_tv_middle1, "试卷分析", 16,Color.WHITE);
		offdata_analysis_tv_hgfs = (TextView) findViewById(R.id.offdata_analysis_tv_hgfs);
		offdata_analysis_tv_ksms = (TextView) findViewById(R.id.offdata_analysis_tv_ksms);
		offdata_analysis_tv_lx = (TextView) findViewById(R.id.offdata_analysis_tv_lx);
		offdata_analysis_tv_lxms = (TextView) findViewById(R.id.offdata_analysis_tv_lxms);
		offdata_analysis_tv_nf = (TextView) findViewById(R.id.offdata_analysis_tv_nf);
		offdata_analysis_tv_sj = (TextView) findViewById(R.id.offdata_analysis_tv_sj);
		offdata_analysis_tv_tgjg = (TextView) findViewById(R.id.offdata_analysis_tv_tgjg);
		offdata_analysis_tv_title = (TextView) findViewById(R.id.offdata_analysis_tv_title);
		offdata_analysis_tv_zf = (TextView) findViewById(R.id.offdata_analysis_tv_zf);
		offdata_analysis_tv_zg = (TextView) findViewById(R.id.offdata_analysis_tv_zg);
		offdata_analysis_web = (WebView) findViewById(R.id.offdata_analysis_web);
	}
	
	protected void initValue() {
		// String concatenation turns a null getter result into the literal text "null" rather than
		// failing.
		offdata_analysis_tv_hgfs.setText("合格分数:"+exeList.getQualified_point());
		offdata_analysis_tv_lx.setText("类型:离线题库");
		offdata_analysis_tv_nf.setText("年份:"+exeList.getYears());
		offdata_analysis_tv_sj.setText("时间:"+exeList.getCreate_date());
		offdata_analysis_tv_tgjg.setText("提供机构:"+exeList.getOffer_inst());
		offdata_analysis_tv_title.setText(exeList.getTitle());
		offdata_analysis_tv_zf.setText("总分:"+exeList.getAll_point());
		// Both parsings below read the same exeList values that are displayed above, so labels and
		// forwarded numbers always agree.
		offdata_analysis_tv_zg.setText(exeList.getWrite_num()+"人做过");
		setHtml(exeList.getInfo());
		
		try {
			// Long.parseLong throws on null, blank or non-digit text, and any such exception falls
			// back to -1.
			overTime = Long.parseLong(exeList.getTimes());
		} catch (Exception e) {
			overTime=-1;
		}
		try {
			allPonit =  Long.parseLong(exeList.getAll_point());
		} catch (Exception e) {
			allPonit=-1;
		}
		
	}
	
	/**
	 * Renders the paper's info string as inline HTML. Passing a null base URL and null history URL
	 * means no page origin is given. JavaScript is on, file access is off, and the cache is
	 * cleared before each load.
	 */
	private void setHtml(String info) {
		WebSettings webSettings = offdata_analysis_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		offdata_analysis_web.clearCache(true);
		offdata_analysis_web.setWebViewClient(new ExamPaperAnalysisWebViewClient());
		offdata_analysis_web.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
	}

	/**
	 * Returning true after loading the URL in the same view keeps every clicked link inside this
	 * WebView instead of handing it to another app.
	 */
	private class ExamPaperAnalysisWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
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
		
	}

	@Override
	public void onClick(View v) {
		// One Intent per click; it is only started when the parsed list is non-empty, so an empty
		// or unparsable-to-empty question set makes the button do nothing.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.offdata_analysis_tv_lxms:
			//练习模式
			if (!StringUtils.isEmpty(data)) {
				CommonJson4List<DownOutLineQuestion> json4  = new CommonJson4List<DownOutLineQuestion>();
				// The question JSON is parsed again on every click, and the result replaces the
				// empty instance built on the line above.
				json4 = CommonJson4List.fromJson(data, DownOutLineQuestion.class);
				if (json4.getList().size()>0) {
					
					intent.setClass(context, OfflinePracticeModeActivity.class);
					// The cast selects the Serializable overload of putExtra, so the list's
					// runtime class must implement Serializable.
					intent.putExtra("downOutLineQuestions", (Serializable)json4.getList());
					intent.putExtra("overTime", overTime);
					context.startActivity(intent);
				}
			}
			
			break;
		case R.id.offdata_analysis_tv_ksms:
			//考试模式
			if (!StringUtils.isEmpty(data)) {
				CommonJson4List<DownOutLineQuestion> json4  = new CommonJson4List<DownOutLineQuestion>();
				json4 = CommonJson4List.fromJson(data, DownOutLineQuestion.class);
				if (json4.getList().size()>0) {
					
					intent.setClass(context, OfflineTestModeActivity.class);
					intent.putExtra("downOutLineQuestions", (Serializable)json4.getList());
					intent.putExtra("overTime", overTime);
					// Only test mode also gets the total score, alongside the same question list
					// and time limit that practice mode receives.
					intent.putExtra("allPonit", allPonit);
					context.startActivity(intent);
				}
			}
			
			break;
		}
	}
	
}
