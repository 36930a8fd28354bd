/*
 * Shows the outcome of a timed random exam. It reads the answer card, the exam, the time limit,
 * the full marks and the seconds spent from the launching intent, then works out counts, score,
 * accuracy and elapsed time for the labels, and asks the server for the exam's ranking to fill a
 * horizontal strip. onCreate must read the extras before initView, because setValue and getValue
 * read those fields. loadPaiData runs after initView so the list view exists when the response
 * arrives. The buttons lead to the ranking, a retake or the answer review, and the right top icon
 * shares a screenshot.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.RealTestResultPortraitAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;
import com.bravalor.hsh.examquestionbank.util.PictureMergeUtils;
import com.bravalor.hsh.examquestionbank.util.ScreenShotUtils;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随机考试界面(考试模式结果界面)
 */
public class RandomExamResultActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {
	private TextView randomexam_result_tv_title, randomexam_result_tv_zf, randomexam_result_tv_zsj, randomexam_result_tv_zdsj, // 总时间
	randomexam_result_tv_jjdf, // 计卷得分
	randomexam_result_tv_zql, // 总正确率
	randomexam_result_tv_yzt, // 已做题
	randomexam_result_tv_zts, // 总题数
	randomexam_result_tv_zddst, // 做对的试题
	randomexam_result_tv_zcdst; // 做错的试题
	private Button randomexam_result_btn_cxcs, // 重新测试
	randomexam_result_btn_dajx; // 答案解析
	private LinearLayout randomexam_result_ll_phb; // 排行榜
	private int width, height; // 屏幕的宽和高
	/**
	 * allPonit is the full-marks text, shown with a 分 suffix and forwarded unchanged; sid is the
	 * exam id used as the ranking key.
	 */
	private String allPonit, sid;
	/**
	 * Displayed with a minutes suffix and passed on unchanged to the retake and review screens.
	 */
	private long overTime;
	private String currentSecond; // 做题用时(秒)
	private GetAllRandomExam randomExam; // 实战模拟实体类
	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>(); // 答题卡
	private List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>(), // 做对题
			zctExamCardBean = new ArrayList<ExamCardBean>(); // 做错题
	private RealTestResultPortraitAdapter mAdapter;
	private HorizontalListView randomexam_result_igv;
	/**
	 * Sum of card scores built in setValue; it is never reset, so a second setValue call would add
	 * every card again.
	 */
	private int score = 0;

	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_randomexam_result);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		// getSerializableExtra returns null when the extra is missing, which replaces the initial
		// empty list and makes setValue fail on size().
		examCardBeans = (List<ExamCardBean>) getIntent().getSerializableExtra(
				"examCardBeans");

		randomExam = (GetAllRandomExam) getIntent().getSerializableExtra(
				"randomExam");
		// randomExam must be present; its id becomes the key for the ranking request and the
		// ranking screen.
		sid = randomExam.getId();
		overTime = getIntent().getLongExtra("overTime", 0); // 总时间
		allPonit = getIntent().getStringExtra("allPonit"); // 总分

		// Must be a decimal integer string, because getValue parses it with Integer.parseInt.
		currentSecond = getIntent().getStringExtra("currentSecond"); // 做题用时(秒)

		initView();

		loadPaiData();

	}

	@Override
	protected void initView() {
		TabTopUtil topUtil = new TabTopUtil(this, this);
		topUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		topUtil.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		topUtil.setIcon(TabTopUtil.top_tv_right1,
				R.string.icon_fenxiang1, 22, Color.WHITE, 0);


		randomexam_result_tv_title = (TextView) findViewById(R.id.randomexam_result_tv_title); // 试卷标题
		randomexam_result_tv_zf = (TextView) findViewById(R.id.randomexam_result_tv_zf); // 总分
		randomexam_result_tv_zsj = (TextView) findViewById(R.id.randomexam_result_tv_zsj); // 总时间
		randomexam_result_tv_zdsj = (TextView) findViewById(R.id.randomexam_result_tv_zdsj); // 做题时间
		randomexam_result_tv_jjdf = (TextView) findViewById(R.id.randomexam_result_tv_jjdf); // 计卷得分
		randomexam_result_tv_zql = (TextView) findViewById(R.id.randomexam_result_tv_zql); // 正确率
		randomexam_result_tv_yzt = (TextView) findViewById(R.id.randomexam_result_tv_yzt); // 已做题
		randomexam_result_tv_zts = (TextView) findViewById(R.id.randomexam_result_tv_zts); //总题数
		randomexam_result_tv_zddst = (TextView) findViewById(R.id.randomexam_result_tv_zddst); // 做对
		randomexam_result_tv_zcdst = (TextView) findViewById(R.id.randomexam_result_tv_zcdst); // 做错

		randomexam_result_ll_phb = (LinearLayout) findViewById(R.id.randomexam_result_ll_phb); // 排行榜
		randomexam_result_ll_phb.setOnClickListener(this);

		randomexam_result_btn_cxcs = (Button) findViewById(R.id.randomexam_result_btn_cxcs); // 重新测试
		randomexam_result_btn_cxcs.setOnClickListener(this);

		randomexam_result_btn_dajx = (Button) findViewById(R.id.randomexam_result_btn_dajx); //答案解析
		randomexam_result_btn_dajx.setOnClickListener(this);

		setValue();
		getValue();

		randomexam_result_igv = (HorizontalListView) findViewById(R.id.randomexam_result_igv);
		// Fixes the ranking strip to 150 pixels high across the full width with 10-pixel margins,
		// replacing the parameters from the layout file.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,150);
		lp.setMargins(10, 10, 10, 10);
		randomexam_result_igv.setLayoutParams(lp);


	}

	private void setValue() {
		// Type "1" goes to the right list and "2" to the wrong list; any other value counts only
		// toward the total, and a card with a null type throws here.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}

		// Blank scores are skipped; any other score must parse as an integer, or Integer.valueOf
		// throws NumberFormatException.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (!StringUtils.isEmpty(examCardBeans.get(i).getScore())){
				this.score += Integer.valueOf(examCardBeans.get(i).getScore());
			}
		}

		randomexam_result_tv_jjdf.setText(String.valueOf(this.score) + "分");
		randomexam_result_tv_zts.setText(examCardBeans.size() + "道");
		randomexam_result_tv_zddst.setText(zdtExamCardBean.size() + "道");
		randomexam_result_tv_zcdst.setText(zctExamCardBean.size() + "道");

		randomexam_result_tv_yzt.setText((zdtExamCardBean.size()
				+ zctExamCardBean.size()) + "道");

		// With nothing answered the rate is fixed at 0.00%. Otherwise the denominator is the whole
		// card, so unanswered questions lower it: 6 right and 2 wrong out of 10 gives
		// getPercent(6, 10), not 6 of 8.
		if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
			randomexam_result_tv_zql.setText("0.00%");
		} else {
			String str = StringUtils.getPercent(zdtExamCardBean.size(),
					examCardBeans.size());
			randomexam_result_tv_zql.setText(str);
		}

	}

	private void getValue() {

		randomexam_result_tv_title.setText(randomExam.getTitle());
		randomexam_result_tv_zf.setText(allPonit + "分");
		randomexam_result_tv_zsj.setText(overTime + "分");

		// Splits the elapsed seconds into whole minutes and the remainder: 125 seconds becomes
		// 2分5秒.
		int m = Integer.parseInt(currentSecond) / 60;

		int s = Integer.parseInt(currentSecond) % 60;

		randomexam_result_tv_zdsj.setText(m + "分" + s + "秒");

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.randomexam_result_ll_phb: // 排行榜


				// The ranking screen receives only the exam id.
				Intent i = new Intent(context, RealRankingListActivity.class);
				i.putExtra("sid", sid);
				startActivity(i);
			break;
		case R.id.randomexam_result_btn_cxcs: // 重新测试

			// A retake gets the exam, time limit and full marks but no answer card; finish()
			// closes this result so back does not return to it.
			Intent cxce = new Intent(context, RandomExamTestModeActivity.class);

			cxce.putExtra("randomExam", randomExam);

			cxce.putExtra("overTime", overTime);
			cxce.putExtra("allPonit", allPonit);

			startActivity(cxce);

			finish();
			break;
		case R.id.randomexam_result_btn_dajx: // 答案解析

			// Review gets the same three extras as a retake and also closes this screen.
			Intent dajx = new Intent(context, RandomExamModeAnswerActivity.class);
			dajx.putExtra("randomExam", randomExam);
			dajx.putExtra("overTime", overTime); // handed on to a retake started from the review
			dajx.putExtra("allPonit", allPonit);
			startActivity(dajx);

			finish();
			break;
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
		// The steps below run only when the screenshot is reported as taken, and they read the
		// image back from ScreenShotUtils.imgPath.
		boolean result = ScreenShotUtils.shotBitmap(RandomExamResultActivity.this);
		if (result) {
			Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
			Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.share_botton_pic);

			// Joins the screenshot and the share footer picture using the screen size captured in
			// onCreate. The result is saved under the current time in milliseconds, so each share
			// gets a new file name.
			Bitmap bitmap3 = PictureMergeUtils.toConformBitmap(width, height,
					bitmap1, bitmap2);
			String name = String.valueOf(System.currentTimeMillis());
			String imgPath = PictureMergeUtils.saveMyBitmap(name, bitmap3);
			BaseUtil.showShareImg(this,imgPath);
			getWindow().getDecorView().destroyDrawingCache();
		}

	}


	/**
	 * Posts the exam id with an empty cp value. On success it parses the reply as a list of
	 * RankingList entries and binds a new adapter to the strip.
	 */
	private void loadPaiData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", "");
		netRequest(
				this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/randomexam/getSeOrder",
				null, new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String msg) {
						CommonJson4List<RankingList> json4list = new CommonJson4List<RankingList>();

						CommonJson4List<RankingList> dataList = json4list.fromJson(msg, RankingList.class);

						mAdapter = new RealTestResultPortraitAdapter(RandomExamResultActivity.this, dataList.getList());
						randomexam_result_igv.setAdapter(mAdapter);
					}

					@Override
					public void onFail(String msg) {

					}
				});
	}

}
