/*
 * Shows the outcome of a finished mock exam, using the exam, the time limit, the point total, the
 * elapsed seconds and the answer cards passed in the starting Intent. onCreate reads those extras.
 * initView then wires the views and fills them through getValue (header values) and setValue
 * (tallies from the answer cards). After that, loadPaiData fetches a ranking list from the server
 * into a horizontal list. Taps open the ranking screen, restart the exam or open answer review,
 * and the last two close this screen; the top-right button shares a screenshot merged with a
 * bundled image.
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
import com.bravalor.hsh.examquestionbank.adapter.AnalysisTestResultPortraitAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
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
 * 模拟考试结果的界面
 */
public class AnalysisTestResultActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{
	/**
	 * Result labels filled once by getValue and setValue; initView must look them up before either
	 * method runs.
	 */
	private TextView test_result_tv_title,test_result_tv_zf,test_result_tv_zsj,
		test_result_tv_zdsj,test_result_tv_jjdf,test_result_tv_zql,test_result_tv_yzt,test_result_tv_zts,test_result_tv_zddst,
		test_result_tv_zcdst;
	
	private LinearLayout test_result_ll_phb;
	private HorizontalListView test_result_igv;
	private Button test_result_btn_cxcs,test_result_btn_dajx;
	private AnalysisTestResultPortraitAdapter mAdapter;
	
	/**
	 * Screen size in pixels, captured in onCreate and used only as the canvas size when onRight
	 * builds the share image.
	 */
	private int width,height;
	
	/**
	 * Exam time limit and total points from the Intent (0 when the extra is absent); shown on
	 * screen and forwarded unchanged to the retake and review screens.
	 */
	private long overTime,allPonit;
	/**
	 * Elapsed answering time in whole seconds, kept as text; getValue parses it, so it must hold a
	 * decimal integer.
	 */
	private String currentSecond;
	private List<ExamCardBean> examCardBeans = new ArrayList<ExamCardBean>();
	
	/**
	 * Cards of type "1" and of type "2"; setValue uses the type "1" count as the numerator of the
	 * percentage and both counts together as the answered total.
	 */
	private List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>(); 
	private List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>(); 
	
	/**
	 * Running sum of card scores; setValue adds to it without resetting it, so the figure is right
	 * only because setValue runs once per screen.
	 */
	private int score = 0,page=1;
	
	private GetAllSimulExam simulExam;
	/**
	 * Exam id taken from simulExam; it is both the ranking request parameter and the extra handed
	 * to the ranking screen.
	 */
	private String sid ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_result);
		
		// The simulExam extra is required, because its id is read at once.
		simulExam = (GetAllSimulExam)getIntent().getSerializableExtra("simulExam");
		sid = simulExam.getId();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels ;
		height = dm.heightPixels ;
		overTime = getIntent().getLongExtra("overTime", 0);
		allPonit = getIntent().getLongExtra("allPonit", 0);
		currentSecond = getIntent().getStringExtra("currentSecond");
		// Replaces the empty list set in the field declaration, so examCardBeans is exactly what
		// the caller put in the Intent, and setValue iterates it directly.
		examCardBeans = (List<ExamCardBean>) getIntent().getSerializableExtra("examCardBeans");
		
		// initView must come first because the network callback sets an adapter on
		// test_result_igv, which initView looks up.
		initView();
		loadPaiData();
	}

	@Override
	protected void initView() {
		TabTopUtil top = new TabTopUtil(this, this);
		top.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		top.setFont(TabTopUtil.top_tv_middle1, "测试结果", 16, Color.WHITE);
		top.setIcon(TabTopUtil.top_tv_right1, R.string.icon_fenxiang1, 22, Color.WHITE, 0f);

		test_result_tv_title = (TextView) findViewById(R.id.test_result_tv_title);
		test_result_tv_zf = (TextView) findViewById(R.id.test_result_tv_zf);
		test_result_tv_zsj = (TextView) findViewById(R.id.test_result_tv_zsj);
		test_result_tv_zdsj = (TextView) findViewById(R.id.test_result_tv_zdsj);
		test_result_tv_jjdf = (TextView) findViewById(R.id.test_result_tv_jjdf);
		test_result_tv_zql = (TextView) findViewById(R.id.test_result_tv_zql);
		test_result_tv_yzt= (TextView) findViewById(R.id.test_result_tv_yzt);
		test_result_tv_zts = (TextView) findViewById(R.id.test_result_tv_zts);
		test_result_tv_zddst = (TextView) findViewById(R.id.test_result_tv_zddst);
		test_result_tv_zcdst = (TextView) findViewById(R.id.test_result_tv_zcdst);
		
		test_result_ll_phb = (LinearLayout) findViewById(R.id.test_result_ll_phb);
		test_result_ll_phb.setOnClickListener(this);
		
		test_result_btn_cxcs = (Button) findViewById(R.id.test_result_btn_cxcs);
		test_result_btn_cxcs.setOnClickListener(this);
		test_result_btn_dajx = (Button) findViewById(R.id.test_result_btn_dajx);
		test_result_btn_dajx.setOnClickListener(this);
		
		// getValue and setValue need only the TextViews found above, so the list view can be set
		// up after them.
		getValue();
		setValue();
		
		test_result_igv = (HorizontalListView) findViewById(R.id.test_result_igv);
		// Fixes the horizontal ranking strip at 150 pixels high with 10-pixel margins on every
		// side, whatever the XML layout says.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
		params.setMargins(10, 10, 10, 10);
		test_result_igv.setLayoutParams(params);
	}

	/**
	 * Splits cards by type into the two lists, sums every non-empty score and writes the counts
	 * and the percentage. Cards of any other type count toward the total but go into neither list.
	 * Example: 20 cards, 12 of type "1", 5 of type "2" and 3 others give a total of 20道, an
	 * answered count of 17道 and a percentage from getPercent(12, 20).
	 */
	private void setValue() {
		//将做的题挑选出来
		for (int i = 0; i < examCardBeans.size(); i++) {
			// Each card's type must be non-null, since equals is called on it.
			if(examCardBeans.get(i).getType().equals("1")){
				zdtExamCardBean.add(examCardBeans.get(i));
			}else if(examCardBeans.get(i).getType().equals("2")){
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}
		for (int i = 0; i < examCardBeans.size(); i++) {
			// Empty scores are skipped, and non-empty ones must parse as integers; for example,
			// scores "2", "3" and "" give 5分.
			if(!StringUtils.isEmpty(examCardBeans.get(i).getScore())){
				score +=Integer.valueOf(examCardBeans.get(i).getScore()) ;
			}
			
		}
		test_result_tv_jjdf.setText(String.valueOf(score) + "分");
		
		test_result_tv_zts.setText(examCardBeans.size() + "道");
		test_result_tv_zddst.setText(zdtExamCardBean.size() + "道");
		test_result_tv_zcdst.setText(zctExamCardBean.size() + "道");
		
		test_result_tv_yzt.setText((zdtExamCardBean.size()+zctExamCardBean.size()) + "道");
		// With no type "1" or "2" cards the text is fixed at 0.00%; otherwise the answered count
		// is above zero, so the list is non-empty and getPercent never receives a zero total.
		if((zdtExamCardBean.size()+zctExamCardBean.size()) == 0){
			test_result_tv_zql.setText("0.00%");
		}else{
			String zql = StringUtils.getPercent(zdtExamCardBean.size(), examCardBeans.size());
			test_result_tv_zql.setText(zql);
		}
	}

	private void getValue() {
		test_result_tv_title.setText(simulExam.getTitle());
		test_result_tv_zf.setText(allPonit + "分");
		// The time limit is shown as the bare number with a minutes suffix, unlike the elapsed
		// time below, which is converted from seconds.
		test_result_tv_zsj.setText(overTime + "分");
		
		//将总共的答题秒数换算为分和秒
		int s1 = Integer.parseInt(currentSecond);
		// Integer division and remainder split the seconds: 135 gives 2分15秒, and 59 gives 0分59秒.
		int min = s1/60;
		int s2 = s1%60 ;
		
		test_result_tv_zdsj.setText(min + "分"+s2+"秒");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_result_ll_phb:
			Intent intent = new Intent(context,SimulaRankingListActivity.class);
			intent.putExtra("sid", sid);
			startActivity(intent);
			break;
		// Restart passes the same exam and limits back to the exam screen and finishes this one,
		// so going back from the new attempt does not return to these old results.
		case R.id.test_result_btn_cxcs:
			Intent intent2 = new Intent(context,AnalysisTestModeActivity.class);
			intent2.putExtra("simulExam", simulExam);
			intent2.putExtra("overTime",overTime);
			intent2.putExtra("allPonit",allPonit);
			startActivity(intent2);
			finish();
			break;
		// Answer review likewise passes the exam and limits and then finishes this screen.
		case R.id.test_result_btn_dajx:
			Intent intent3 = new Intent(context,AnalysisTestModeAnswerActivity.class);
			intent3.putExtra("simulExam", simulExam);
			intent3.putExtra("overTime", overTime); // handed on to a retake started from the review
			intent3.putExtra("allPonit", allPonit);
			startActivity(intent3);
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
		//分享
		boolean isShotBmp = ScreenShotUtils.shotBitmap(this);
		if(isShotBmp){
			Bitmap bitBmp = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
			Bitmap adBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_botton_pic);
			
			// Combines the screenshot and the share_botton_pic drawable at the screen size from
			// onCreate, saves the result under the current millisecond timestamp as its name and
			// hands the returned path to the share helper.
			Bitmap newBitmap = PictureMergeUtils.toConformBitmap(width,height,bitBmp,adBitmap);
			
			String imgPath = PictureMergeUtils.saveMyBitmap(String.valueOf(System.currentTimeMillis()), newBitmap);
			
			BaseUtil.showShareImg(this,imgPath);
			// Releases the decor view's drawing cache once sharing has been started.
			getWindow().getDecorView().destroyDrawingCache();
		}
	}

	/**
	 * Posts the exam id, with an empty cp value, to the ranking endpoint. On success the response
	 * is parsed as a list of RankingList entries and shown through
	 * AnalysisTestResultPortraitAdapter; onFail does nothing, so the strip keeps no adapter.
	 */
	private void loadPaiData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", "");

		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/simulexam/getSeOrder", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String resultStr) {

						// This empty instance is replaced straight away by the parsed result.
						CommonJson4List<RankingList> json = new CommonJson4List<RankingList>();
						json = CommonJson4List.fromJson(resultStr,
								RankingList.class);

						mAdapter = new AnalysisTestResultPortraitAdapter(
								AnalysisTestResultActivity.this,
								json.getList());
						test_result_igv.setAdapter(mAdapter);
					}

					@Override
					public void onFail(String error) {
					}
				});
	}
}
