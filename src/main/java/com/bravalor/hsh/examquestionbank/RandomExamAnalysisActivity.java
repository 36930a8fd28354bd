/*
 * Shows the details of one random exam and lets the user open it in practice or test mode.
 * onCreate takes the exam object from the "randomExam" extra, binds the views, wires the two mode
 * labels and then requests the exam's details by its id. The success callback fills the labels and
 * the WebView and sets overTime and allPonit. The mode clicks do nothing while overTime is still
 * -1, so neither mode opens before a non-empty response arrives.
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

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetOneByIdRandomExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.Map;

public class RandomExamAnalysisActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {
	/**
	 * Set to this in onCreate and used both for the request and for starting the mode activities.
	 */
	private Activity context;
	private GetAllRandomExam randomExam;
	private TextView random_exam_analysis_tv_hgfs;
	private TextView random_exam_analysis_tv_ksms;
	private TextView random_exam_analysis_tv_lx;
	private TextView random_exam_analysis_tv_lxms;
	private TextView random_exam_analysis_tv_nf;
	private TextView random_exam_analysis_tv_sj;
	private TextView random_exam_analysis_tv_tgjg;
	private TextView random_exam_analysis_tv_title;
	private TextView random_exam_analysis_tv_zf;
	private TextView random_exam_analysis_tv_zg;
	private WebView random_exam_analysis_web;
	/**
	 * -1 marks the details as not loaded; it stays -1 when the request fails or returns an empty
	 * list, which keeps both mode buttons inactive.
	 */
	protected long overTime = -1;
	/**
	 * Total points from the response, forwarded only to test mode.
	 */
	protected String allPonit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_exam_analysis);
		context = this;
		randomExam = (GetAllRandomExam) getIntent().getSerializableExtra(
				"randomExam");
		// Views are bound before the request is sent because its callback writes to them.
		initView();
		initEvent();
		getOneByIdRandomExam();
	}



	private void initEvent() {
		random_exam_analysis_tv_ksms.setOnClickListener(this);
		random_exam_analysis_tv_lxms.setOnClickListener(this);
	}

	@Override
	protected void initView() {

		TabTopUtil t = new TabTopUtil(RandomExamAnalysisActivity.this,
				RandomExamAnalysisActivity.this);
		t.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501,
				22, Color.WHITE, 0);// 设置，图标文字大小颜色
		t.setFont(TabTopUtil.top_tv_middle1, "试题分析", 16,
				Color.WHITE);

		random_exam_analysis_tv_hgfs = (TextView) findViewById(R.id.random_exam_analysis_tv_hgfs);
		random_exam_analysis_tv_ksms = (TextView) findViewById(R.id.random_exam_analysis_tv_ksms);
		random_exam_analysis_tv_lx = (TextView) findViewById(R.id.random_exam_analysis_tv_lx);
		random_exam_analysis_tv_lxms = (TextView) findViewById(R.id.random_exam_analysis_tv_lxms);
		random_exam_analysis_tv_nf = (TextView) findViewById(R.id.random_exam_analysis_tv_nf);
		random_exam_analysis_tv_sj = (TextView) findViewById(R.id.random_exam_analysis_tv_sj);
		random_exam_analysis_tv_tgjg = (TextView) findViewById(R.id.random_exam_analysis_tv_tgjg);
		random_exam_analysis_tv_title = (TextView) findViewById(R.id.random_exam_analysis_tv_title);
		random_exam_analysis_tv_zf = (TextView) findViewById(R.id.random_exam_analysis_tv_zf);
		random_exam_analysis_tv_zg = (TextView) findViewById(R.id.random_exam_analysis_tv_zg);
		random_exam_analysis_web = (WebView) findViewById(R.id.random_exam_analysis_web);

	}

	/**
	 * 请求网络 视图化试题内容
	 */
	private void getOneByIdRandomExam() {
		Map<String, String> map = new HashMap<String, String>();
		// Relies on the "randomExam" extra being present; its id is sent as sid.
		map.put("sid", randomExam.getId());

		netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map),
				"http://203.0.113.1:8080/kstk-api/randomexam/getOneById", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						// Parses the response into a list of GetOneByIdRandomExam, of which only
						// the first item is used.
						CommonJson4List<GetOneByIdRandomExam> json = new CommonJson4List<GetOneByIdRandomExam>();
						json = CommonJson4List.fromJson(result,
								GetOneByIdRandomExam.class);
						if (json.getList().size() > 0) {
							// A times value that passes isNum becomes the time limit, e.g. "90"
							// gives 90; any other value falls back to 180.
							if (StringUtils.isNum(json.getList().get(0)
									.getTimes())) {
								overTime = Long.parseLong(json.getList().get(0)
										.getTimes());
							} else {
								overTime = 180;
							}
							allPonit = json.getList().get(0).getAll_point();
							initValue(json.getList().get(0));
						} else {
							// With no item, the labels keep only their captions and the WebView is
							// blanked, while overTime stays -1.
							random_exam_analysis_tv_hgfs.setText("合格分数:");
							random_exam_analysis_tv_lx.setText("类型:");
							random_exam_analysis_tv_nf.setText("年份:");
							random_exam_analysis_tv_sj.setText("时间:");
							random_exam_analysis_tv_tgjg.setText("提供机构:");
							random_exam_analysis_tv_title.setText("");
							random_exam_analysis_tv_zf.setText("总分:");
							random_exam_analysis_tv_zg.setText("人做过");
							setHtml("");
						}
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

	/**
	 * Each label is its caption followed by the raw field, so a null field shows as "null" through
	 * string concatenation; the info field is rendered as HTML.
	 */
	protected void initValue(GetOneByIdRandomExam getOneByIdRandomExam) {
		random_exam_analysis_tv_hgfs.setText("合格分数:"
				+ getOneByIdRandomExam.getQualified_point());
		random_exam_analysis_tv_lx.setText("类型:"
				+ getOneByIdRandomExam.getTypes());
		random_exam_analysis_tv_nf.setText("年份:" + getOneByIdRandomExam.getYears());
		random_exam_analysis_tv_sj.setText("时间:"
				+ getOneByIdRandomExam.getCreate_date());
		random_exam_analysis_tv_tgjg.setText("提供机构:"
				+ getOneByIdRandomExam.getOffer_inst());
		random_exam_analysis_tv_title.setText(getOneByIdRandomExam.getTitle());
		random_exam_analysis_tv_zf.setText("总分:"
				+ getOneByIdRandomExam.getAll_point());
		random_exam_analysis_tv_zg.setText(getOneByIdRandomExam.getWrite_num()
				+ "人做过");
		setHtml(getOneByIdRandomExam.getInfo());
	}

	/**
	 * Reapplies the settings, clears the cache and installs the link-keeping client on every call,
	 * then loads the markup; scripts run, but file and content access are switched off.
	 */
	private void setHtml(String html) {
		WebSettings webSettings = random_exam_analysis_web.getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
		webSettings.setAllowFileAccess(false); // 不允许访问文件数据
		webSettings.setAllowContentAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(false);// 不显示放大缩小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		random_exam_analysis_web.clearCache(true);
		random_exam_analysis_web
				.setWebViewClient(new ExamPaperAnalysisWebViewClient());
		random_exam_analysis_web.loadDataWithBaseURL(null, html, "text/html",
				"UTF-8", null);

	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.random_exam_analysis_tv_lxms:// 练习模式
			// Ignores taps until the details have arrived, so a mode never starts without a time
			// limit.
			if (overTime != -1) {
				// Practice mode gets the exam and its time limit but not the total points.
				intent.setClass(context, RandomExamPracticeModeActivity.class);
				intent.putExtra("randomExam", randomExam);
				intent.putExtra("overTime", overTime);
				context.startActivity(intent);
			}
			break;
		case R.id.random_exam_analysis_tv_ksms:// 考试模式
			if (overTime != -1) {
				intent.setClass(context, RandomExamTestModeActivity.class);
				intent.putExtra("randomExam", randomExam);
				intent.putExtra("overTime", overTime);
				intent.putExtra("allPonit", allPonit);
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returning true after loading the URL keeps links inside this WebView rather than opening
	 * another app.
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
		// The left title icon closes this screen and returns to the previous one.
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
	}
}
