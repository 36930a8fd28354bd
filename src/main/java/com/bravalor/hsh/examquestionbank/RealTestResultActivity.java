/*
 * Shows the result of a timed real exam together with a strip of ranking entries for the paper.
 * onCreate reads the answer cards, the paper, the time limit, the full mark and the elapsed
 * seconds from the Intent. initView then binds the views and fills them through setValue and
 * getValue, and loadPaiData fetches the ranking into the horizontal list. onClick opens the full
 * ranking, a retake or the answer review, carrying the paper, the time limit and the full mark on.
 * onRight shares a screenshot merged with a bundled picture.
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
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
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
 * 真题测试结果
 * 
 */
public class RealTestResultActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {

	private TextView real_result_tv_zf;
	private TextView real_result_tv_zsj;
	private TextView real_result_tv_zql;
	private TextView real_result_tv_zdsj;
	private TextView real_result_tv_jjdf;
	private Button real_result_btn_cxcs;
	private Button real_result_btn_dajx;
	private TextView real_result_tv_yzt;
	private TextView real_result_tv_zts;
	private TextView real_result_tv_zddst;
	private TextView real_result_tv_zcdst;

	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>();
	private List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
	private List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
	private GetAllRealExam realExam;
	private String sid;
	private long overTime;
	private String allPonit;
	private String currentSecond;
	/**
	 * Starts at 0 and is only ever added to by setValue, so setValue must run once per screen.
	 */
	private int score = 0;
	private LinearLayout real_result_ll_phb;
	// 页码
	private int page = 1;
	// 真题排行榜
	private HorizontalListView real_result_igv;
	private RealTestResultPortraitAdapter mAdapter;
	private TextView real_result_tv_title;
	/**
	 * Screen size in pixels, read in onCreate and used as the size of the merged share image.
	 */
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_result);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		examCardBeans = (List<ExamCardBean>) getIntent().getSerializableExtra("examCardBeans");
		realExam = (GetAllRealExam) getIntent().getSerializableExtra("realExam");
		// The Intent must carry realExam, because its id is read at once and later sent as the
		// ranking key.
		sid = realExam.getId();
		overTime = getIntent().getLongExtra("overTime", 0);
		allPonit = getIntent().getStringExtra("allPonit");
		// currentSecond must be a decimal number string, because getValue parses it with
		// Integer.parseInt.
		currentSecond = getIntent().getStringExtra("currentSecond");
		initView();
		// Runs after initView because onSuccess sets its adapter on real_result_igv, which
		// initView looks up.
		loadPaiData();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		tabTopUtil.setIcon(TabTopUtil.top_tv_right1, R.string.icon_fenxiang1, 22, Color.WHITE, 0);
		real_result_tv_title = (TextView) findViewById(R.id.real_result_tv_title);
		real_result_tv_zf = (TextView) findViewById(R.id.real_result_tv_zf);
		real_result_tv_zsj = (TextView) findViewById(R.id.real_result_tv_zsj);
		real_result_tv_zdsj = (TextView) findViewById(R.id.real_result_tv_zdsj);
		real_result_tv_jjdf = (TextView) findViewById(R.id.real_result_tv_jjdf);
		real_result_tv_zql = (TextView) findViewById(R.id.real_result_tv_zql);
		real_result_tv_yzt = (TextView) findViewById(R.id.real_result_tv_yzt);
		real_result_tv_zts = (TextView) findViewById(R.id.real_result_tv_zts);
		real_result_tv_zddst = (TextView) findViewById(R.id.real_result_tv_zddst);
		real_result_tv_zcdst = (TextView) findViewById(R.id.real_result_tv_zcdst);
		real_result_ll_phb = (LinearLayout) findViewById(R.id.real_result_ll_phb);
		real_result_ll_phb.setOnClickListener(this);
		real_result_btn_cxcs = (Button) findViewById(R.id.real_result_btn_cxcs);
		real_result_btn_cxcs.setOnClickListener(this);
		real_result_btn_dajx = (Button) findViewById(R.id.real_result_btn_dajx);
		real_result_btn_dajx.setOnClickListener(this);
		setValue();
		getValue();

		real_result_igv = (HorizontalListView) findViewById(R.id.real_result_igv);
		// Fixes the ranking strip at 150 pixels high and full width, with 10 pixel margins on
		// every side, replacing the layout params it had from the inflated layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 150);
		lp.setMargins(10, 10, 10, 10);
		real_result_igv.setLayoutParams(lp);
	}

	private void setValue() {
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}
		// Each non-empty score string is parsed and added, so scores "2", "" and "3" give 5分.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (!StringUtils.isEmpty(examCardBeans.get(i).getScore())) {
				score = score + Integer.valueOf(examCardBeans.get(i).getScore());
			}
		}
		real_result_tv_jjdf.setText(String.valueOf(score) + "分");
		real_result_tv_zts.setText(examCardBeans.size() + "道");
		real_result_tv_zddst.setText(zdtExamCardBean.size() + "道");
		real_result_tv_zcdst.setText(zctExamCardBean.size() + "道");
		real_result_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean.size()) + "道");
		if (zdtExamCardBean.size() + zctExamCardBean.size() == 0) {
			real_result_tv_zql.setText("0.00%");
		} else {
			// Here the rate divides type "1" cards by all cards rather than by the answered count.
			// With 6 of type "1", 3 of type "2" and 1 other, this calls getPercent(6, 10). The
			// guard keeps the divisor above zero, since any typed card makes the list non-empty.
			String percent = StringUtils.getPercent(zdtExamCardBean.size(), examCardBeans.size());
			real_result_tv_zql.setText(percent);
		}
	}

	// 填充标题、总分、总时间、用时
	private void getValue() {

		real_result_tv_title.setText(realExam.getTitle());
		real_result_tv_zf.setText(allPonit + "分");
		// overTime is shown as passed in, followed by the 分 suffix.
		real_result_tv_zsj.setText(overTime + "分");
		// Elapsed seconds are split into minutes and the remaining seconds, so "135" shows 2分15秒.
		int minute = Integer.parseInt(currentSecond) / 60;
		int second = Integer.parseInt(currentSecond) % 60;
		real_result_tv_zdsj.setText(minute + "分" + second + "秒");

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 排行榜
		case R.id.real_result_ll_phb:
			// The ranking screen opens without finishing this one, so Back returns to this result.
			intent = new Intent(context, RealRankingListActivity.class);
			intent.putExtra("sid", sid);
			startActivity(intent);
			break;
		// 重做测试
		case R.id.real_result_btn_cxcs:
			// The retake gets the paper, the time limit and the full mark, but no answer cards.
			intent = new Intent(context, RealExamTestModeActivity.class);
			intent.putExtra("realExam", realExam);
			intent.putExtra("overTime", overTime);
			intent.putExtra("allPonit", allPonit);
			startActivity(intent);
			finish();
			break;
		case R.id.real_result_btn_dajx:
			intent = new Intent(context, RealExamModeAnswerActivity.class);
			intent.putExtra("realExam", realExam);
			intent.putExtra("overTime", overTime); // handed on to a retake started from the review
			intent.putExtra("allPonit", allPonit);
			startActivity(intent);
			finish();
			break;
		default:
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
		// shotBitmap reports whether the capture succeeded; on false nothing is shared.
		boolean result = ScreenShotUtils.shotBitmap(RealTestResultActivity.this);
		if (result) {
			Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
			Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.share_botton_pic);
			// The screenshot and the bundled bottom picture are merged at screen size. The result
			// is saved under the current time in milliseconds as its name, and that saved path is
			// shared.
			Bitmap loadBitmap = PictureMergeUtils.toConformBitmap(width, height, bitmap1, bitmap2);
			String savePathName = PictureMergeUtils.saveMyBitmap(String.valueOf(System.currentTimeMillis()), loadBitmap);
			BaseUtil.showShareImg(RealTestResultActivity.this, savePathName);
			// 清除截屏用的绘图缓存
			getWindow().getDecorView().destroyDrawingCache();
		}

	}

	/**
	 * 获取真题排行list
	 * 
	 */
	private void loadPaiData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		// cp is sent empty here, whereas the ranking screen sends a page number.
		map.put("cp", "");
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/realexam/getSeOrder", null, new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<RankingList> data = new CommonJson4List<RankingList>();
				data = CommonJson4List.fromJson(result, RankingList.class);
				mAdapter = new RealTestResultPortraitAdapter(RealTestResultActivity.this, data.getList());
				real_result_igv.setAdapter(mAdapter);
			}

			// A failed request leaves the strip without an adapter.
			@Override
			public void onFail(String result) {

			}
		});

	}
}
