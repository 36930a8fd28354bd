/*
 * Runs a timed random exam. On the first resume it fetches one batch of questions, builds a pager
 * with one fragment per question and a matching list of answer cards, and starts the countdown in
 * the shared top bar. The arrow buttons, page swipes and the answer-card popup all move through
 * the same current-index field. Submitting tallies the card states into a score and right and
 * wrong counts, posts them, optionally posts the wrong-question ids, and then shows a result popup
 * with a ranking strip. From that popup the user can retake the exam or enter analysis mode, where
 * answers are revealed and the bottom button collects questions instead of submitting.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealExamTestModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealTestResultPortraitAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.RandomExamTestModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS.TopKSMSClickListener;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;
import com.bravalor.hsh.examquestionbank.view.CountdownView;
import com.bravalor.hsh.examquestionbank.view.CountdownView.OnCountdownEndListener;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：随机考试模式
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RandomExamTestModeActivity extends BaseActivity implements
		OnClickListener, TopKSMSClickListener, OnCountdownEndListener,MoreSettingListener {
	/**
	 * Bottom-bar and navigation widgets; random_exam_test_mode_itv_da and random_exam_test_mode_da
	 * are the icon and label of the one button that submits during the exam and collects once
	 * analysis mode starts.
	 */
	private TextView random_exam_test_mode_da, random_exam_test_mode_dtk,
			random_exam_test_mode_itv_card, random_exam_test_mode_iv_left,
			random_exam_test_mode_iv_right, random_exam_test_mode_itv_da;
	private LinearLayout random_exam_test_mode_ll_answer, random_exam_test_mode_ll_card,random_exam_test_mode_ll;
	private ViewPager random_exam_test_mode_vp;
	private TabTopUtilKSMS tabTopUtil;
	private Typeface iconfont,iconfont_arrow;
	/**
	 * totalSubject holds the size of the last fetched batch and currentSubject the last selected
	 * page.
	 */
	private int width, height,totalSubject,currentSubject;
	/**
	 * Becomes true only when the user opens answer analysis from the result popup; from then on
	 * the bottom button saves the current question, the card popup hides its submit button, and
	 * the top-left button leaves without asking.
	 */
	private boolean isCollect = false;
	/**
	 * Exam id read from the passed GetAllRandomExam; it is sent with the question fetch, the
	 * submission, the wrong-question upload and the ranking request, so all of them refer to the
	 * same exam.
	 */
	private String sid = "";
	private GetAllRandomExam randomExam;
	private RealExamTestModeAdapter mAdapter;
	/**
	 * Index of the page being shown. The arrow buttons move it, onPageSelected overwrites it, and
	 * it picks which fragment gets restyled, which card is marked current and which question gets
	 * collected.
	 */
	private int previousPointEnale = 0;
	/**
	 * Page number sent as "cp" when fetching questions; nothing in this class changes it from 1.
	 */
	private int page = 1;
	/**
	 * Questions in pager order; index i here matches fragment i and card i, which joinTable relies
	 * on when it maps wrong cards back to question ids.
	 */
	private List<GetQuestionRandomExam> list;
	private List<Fragment> fragments;
	private long overTime,countTime;// 考试总时长（分钟）与剩余倒计时（毫秒）
	private String id;
	/**
	 * Set only when a fetch returns no questions; the right arrow and the last page then show the
	 * "没有更多" toast.
	 */
	private boolean isEnd = false;
	/**
	 * One card per question, with type codes following initExamCard: "3" current, "0" unfinished,
	 * "1" right and "2" wrong. The optional score string on each card is summed at submission.
	 */
	private List<ExamCardBean> examCardBeans;
	/**
	 * Wrong-answer count computed in submitResults; it decides whether the wrong-question upload
	 * runs before the result popup.
	 */
	private int ctgq = 0;
	/**
	 * Full-marks string passed in by the caller; it is shown on the result popup and forwarded
	 * when the exam restarts.
	 */
	private String allPonit;
	private TextView pop_random_result_tv_title,pop_random_result_tv_zf,pop_random_result_tv_zsj,pop_random_result_tv_zdsj;
	private TextView pop_random_result_tv_jjdf,pop_random_result_tv_zql,pop_random_result_tv_yzt,pop_random_result_tv_zts;
	private TextView pop_random_result_tv_zddst,pop_random_result_tv_zcdst;
	private HorizontalListView pop_random_result_igv;
	private LinearLayout pop_random_result_ll_phb;
	private RealTestResultPortraitAdapter mPopAdapter;
	private Button pop_random_result_btn_cxcs,pop_random_result_btn_dajx;
	/**
	 * Set by onPause and never cleared in this class, so after the first pause every onResume only
	 * restarts the countdown and leaves questions, fragments and answers as they are.
	 */
	private boolean isPause = false;
	/**
	 * Remaining whole minutes at the moment of the submit confirmation, shown in that dialog.
	 */
	private int currentTime;
	/**
	 * Seconds spent on the exam, computed in submitResults and reused by getPopValue for the
	 * elapsed-time line.
	 */
	private int currentSecond;
	/**
	 * Cards answered right and cards answered wrong, rebuilt by setPopValue each time the result
	 * popup is shown.
	 */
	List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
	List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
	/**
	 * Sum of the card scores, recomputed by setPopValue.
	 */
	int score = 0;
	/**
	 * Returns the live question list, not a copy, so callers see later additions.
	 */
	public List<GetQuestionRandomExam> getList() {
		return list;
	}

	public void setList(List<GetQuestionRandomExam> list) {
		this.list = list;
	}

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	/**
	 * Replaces the card list that submission, the card popup and the result tally read;
	 * fill_viewpager and initExamCard then work on whatever list is set here.
	 */
	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_exam_test_mode);
		// Account id saved in preferences, empty when absent; it is sent as "aid" with the
		// submission and the wrong-question upload.
		id = PreferenceUtils.getPrefString(context, "id", "");
		// The caller must pass the exam as a serializable extra; sid is read from it immediately,
		// and there is no fallback if it is absent.
		randomExam = (GetAllRandomExam) getIntent().getSerializableExtra("randomExam");
		sid = randomExam.getId();
		overTime = getIntent().getLongExtra("overTime",0);
		allPonit = getIntent().getStringExtra("allPonit");
		// Converts the total minutes into countdown milliseconds: overTime 30 gives 30*60*1000 =
		// 1,800,000 ms. onPause later overwrites this with the remaining time.
		countTime = overTime*60*1000;
	}

	@Override
	protected void onResume() {
		// The countdown restarts from the value onPause saved. The else branch runs only while
		// isPause is still false, which means only on the first resume.
		if (isPause) {// 从看图、纠错或排行榜返回：接着考，答案保留
			TabTopUtilKSMS.top_ksms_cv_middle.start(countTime);
		} else {
		// Fresh containers are created before the fetch so its callback and fill_viewpager have
		// lists to add to. initColorSize runs last because it colors views that initView looks up.
		list = new ArrayList<GetQuestionRandomExam>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd = false;
		initView();
		initIcon();
		initEvent();
		getQuestionRandomExam();
		initColorSize();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isPause = true;
		// Pauses the countdown and then rebuilds the remaining milliseconds from its hour, minute
		// and second readouts: 0 h 12 min 30 s gives ((0*60+12)*60+30)*1000 = 750,000 ms.
		TabTopUtilKSMS.top_ksms_cv_middle.pause();
		countTime = ((TabTopUtilKSMS.top_ksms_cv_middle.getHour()*60+TabTopUtilKSMS.top_ksms_cv_middle.getMinute())*60+TabTopUtilKSMS.top_ksms_cv_middle.getSecond())*1000;
		super.onPause();
	}
	
	private void initColorSize() {
		// Brightness preference defaults to 1.0f, full brightness for this window; the three
		// colors fall back to the listed hex values when no theme has been saved.
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1.0f);
		LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);

		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		random_exam_test_mode_da.setTextColor(Color.parseColor(fontColor));
		random_exam_test_mode_dtk.setTextColor(Color.parseColor(fontColor));
		random_exam_test_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		TabTopUtilKSMS.top_ksms_ll.setBackgroundColor(Color
				.parseColor(topColor));
	}

	private void initIcon() {
		// Icon font loaded from assets; the card button's glyph comes from a string resource drawn
		// in this font.
		iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		random_exam_test_mode_itv_card.setText(R.string.icon_icondatiqia);
		random_exam_test_mode_itv_card.setTypeface(iconfont);
		random_exam_test_mode_itv_card.setTextSize(18);
		random_exam_test_mode_itv_card.setRotation(0);
	}

	@Override
	protected void initView() {
		// Builds the shared top bar. Its widgets are static fields of TabTopUtilKSMS, so they are
		// reached by class name here and in the popups. The "ksms" tag on the countdown is what
		// onEnd checks before showing the time-up toast.
		tabTopUtil = new TabTopUtilKSMS(this, this);
		tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_left1, R.string.icon_duduyinleappicon0501, 22, -1,0);
		TabTopUtilKSMS.top_ksms_cv_middle.setTag("ksms");
		TabTopUtilKSMS.top_ksms_cv_middle.setOnCountdownEndListener(this);
		tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_right1, R.string.icon_gengduo1, 20, -1,0);
		
		random_exam_test_mode_da = (TextView) findViewById(R.id.random_exam_test_mode_da);
		random_exam_test_mode_dtk = (TextView) findViewById(R.id.random_exam_test_mode_dtk);
		random_exam_test_mode_itv_card = (TextView) findViewById(R.id.random_exam_test_mode_itv_card);
		random_exam_test_mode_itv_da = (TextView) findViewById(R.id.random_exam_test_mode_itv_da);
		random_exam_test_mode_iv_left = (TextView) findViewById(R.id.random_exam_test_mode_iv_left);
		random_exam_test_mode_iv_right = (TextView) findViewById(R.id.random_exam_test_mode_iv_right);
		random_exam_test_mode_ll_answer = (LinearLayout) findViewById(R.id.random_exam_test_mode_ll_answer);
		random_exam_test_mode_ll_card = (LinearLayout) findViewById(R.id.random_exam_test_mode_ll_card);
		random_exam_test_mode_ll = (LinearLayout) findViewById(R.id.random_exam_test_mode_ll);
		random_exam_test_mode_vp = (ViewPager) findViewById(R.id.random_exam_test_mode_vp);

		// Arrow icon font for the paging arrows and the submit icon; iconfont is loaded separately
		// in initIcon, which onResume calls after this method.
		iconfont_arrow = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
		random_exam_test_mode_iv_left.setTypeface(iconfont_arrow);
		random_exam_test_mode_iv_left.setTextSize(30);
		random_exam_test_mode_iv_right.setTypeface(iconfont_arrow);
		random_exam_test_mode_iv_right.setTextSize(30);
		random_exam_test_mode_itv_da.setTypeface(iconfont_arrow);
		random_exam_test_mode_itv_da.setTextSize(17);

	}

	/**
	 * Wires the two arrows and the two bottom buttons to onClick; the top bar sends its own clicks
	 * to onLeft, onMiddle and onRight.
	 */
	private void initEvent() {
		random_exam_test_mode_iv_left.setOnClickListener(this);
		random_exam_test_mode_iv_right.setOnClickListener(this);
		random_exam_test_mode_ll_answer.setOnClickListener(this);
		random_exam_test_mode_ll_card.setOnClickListener(this);

	}

	/**
	 * Rebuilds the cards and pages for a fetched batch. initExamCard reads list.size(), so the
	 * caller must add the batch to list first, as onSuccess does.
	 */
	private void fill_viewpager(List<GetQuestionRandomExam> questions) {
		examCardBeans.clear();
		initExamCard();
		fragments.clear();
		for (int i = 0; i < questions.size(); i++) {
			RandomExamTestModeItemFragment fragment = new RandomExamTestModeItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("randomExamQuestion", questions.get(i));
			// The position argument is the fragment's index, taken from fragments.size() before
			// the fragment is added, giving 0, 1, 2 for a batch of three.
			args.putInt("position", fragments.size());
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		mAdapter = new RealExamTestModeAdapter(
				getSupportFragmentManager(), fragments);
		random_exam_test_mode_vp.setAdapter(mAdapter);

		// 页码指示文本
		CharSequence text = getString(R.string.recdesdet_indicator, 1,
				random_exam_test_mode_vp.getAdapter().getCount());
		// The page-1 indicator text is built here only for logging; the visible title is set in
		// onPageSelected.
		Log.d("qwe", text + "");
		// Keeping as many offscreen pages as there are questions keeps every question fragment
		// attached, so their views are not torn down while paging.
		random_exam_test_mode_vp.setOffscreenPageLimit(list.size());
		random_exam_test_mode_vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("qws", "onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("qws", "onPageScrolled");
			}

			@Override
			public void onPageSelected(int position) {
				// The selected page drives what is shown around it: the title indicator, the
				// restyling of the new page and the label of the bottom button.
				currentSubject = position;
				Log.d("qws", "onPageSelected");
				// The last-page toast appears only after a fetch came back empty; the first-page
				// toast appears every time page 0 is selected.
				if (position + 1 == list.size() && isEnd) {
					ToastUtil.TextToast(RandomExamTestModeActivity.this,
							"没有更多", ToastUtil.LENGTH_SHORT);
				}
				if (position == 0) {
					ToastUtil.TextToast(context, "当前是第一题",
							ToastUtil.LENGTH_SHORT);
				}
				// Page index 4 out of 20 gives position+1 = 5 in the indicator, which is shown
				// inside "练习模式(...)".
				CharSequence text = getString(R.string.recdesdet_indicator,
						position + 1, random_exam_test_mode_vp.getAdapter()
								.getCount());
				TabTopUtilKSMS.top_ksms_tv_title.setText("练习模式(" + text + ")");
				previousPointEnale = position;
				// Guards against an empty list before indexing into fragments.
				if(list.size() > 0) {
					((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).setColor();
					((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).setSize();
				}
				
				// Icon and label follow isCollect: the collect icon in iconfont once analysis has
				// started, the submit arrow in iconfont_arrow during the exam.
				if (isCollect) {
					random_exam_test_mode_itv_da.setTypeface(iconfont);
					random_exam_test_mode_itv_da.setText(R.string.icon_shoucang1);
					random_exam_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));
					random_exam_test_mode_itv_da.setTextSize(17);
					random_exam_test_mode_da.setText("收藏");
				} else {
					random_exam_test_mode_itv_da
							.setTypeface(iconfont_arrow);
					random_exam_test_mode_itv_da.setTextSize(17);
					random_exam_test_mode_itv_da.setText(R.string.icon_answer);
					random_exam_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));
					random_exam_test_mode_da.setText("交卷");
				}
			}
		});
		if(list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).setSize();
			((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).setColor();
		}
		// Restores the page at previousPointEnale, which is 0 on a fresh start.
		random_exam_test_mode_vp.setCurrentItem(previousPointEnale);
		
		// The guide overlay shows only while the "guideKS" flag is still true; the flag defaults
		// to true and is cleared right after the first showing.
		if(PreferenceUtils.getPrefBoolean(context, "guideKS", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideKS", false);
		}
	}

	private void initLeaderView() {
		List<GuideBean> beans = new ArrayList<GuideBean>();
		// Three guide steps, each pairing a target view with position words and two drawables: the
		// top-right menu, the pager swipe and the left arrow.
		beans.add(BaseUtil.viewPoint(TabTopUtilKSMS.top_ksms_ll_right,"left","under",R.drawable.guide_dian,R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(random_exam_test_mode_vp,"right","under",R.drawable.guide_hua,R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(random_exam_test_mode_iv_left,"right","on",R.drawable.guide_dian,R.drawable.guide_ds));
		BaseUtil.showLeaderView(this,random_exam_test_mode_iv_left, beans);
	}
	

	/**
	 * Requests the question batch for this exam, sending the page number plus the major and course
	 * ids saved in preferences.
	 */
	private void getQuestionRandomExam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid",PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid",PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(RandomExamTestModeActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(RandomExamTestModeActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/randomexam/getQuestion", "正在生成试题...",
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestionRandomExam> data = new CommonJson4List<GetQuestionRandomExam>();
						data = CommonJson4List.fromJson(result,
								GetQuestionRandomExam.class);
						// On a non-empty batch the questions are appended, the pages are built and
						// the countdown starts from countTime. On an empty batch only isEnd is
						// set, so no pages appear and the timer does not start. onFail does
						// nothing.
						totalSubject = data.getList().size();
						if (data.getList().size() > 0) {
							isEnd = false;
							list.addAll(data.getList());
							fill_viewpager(data.getList());
							TabTopUtilKSMS.top_ksms_cv_middle.start(countTime);
						} else {
							isEnd = true;
						}
					}

					@Override
					public void onFail(String result) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// The arrow buttons change previousPointEnale first and then move the pager, which also
		// fires onPageSelected with the same index.
		switch (v.getId()) {
		case R.id.random_exam_test_mode_iv_left:
			if (previousPointEnale - 1 >= 0) {
				random_exam_test_mode_vp
						.setCurrentItem(--previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题",
						ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.random_exam_test_mode_ll_card:
			showExamCardWindow(this, random_exam_test_mode_ll_card,
					examCardBeans);
			break;
		case R.id.random_exam_test_mode_ll_answer:
			// In analysis mode the bottom button collects the current question; otherwise it asks
			// whether to submit.
			if (this.isCollect) {
				loadPopCollectData();
			} else {
				// 弹出对话框
				jiaoJuan();
			}
			break;
		case R.id.random_exam_test_mode_iv_right:
			// On the last page the right arrow only shows a toast when isEnd is set; otherwise it
			// stays where it is.
			if ((previousPointEnale + 1) >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				random_exam_test_mode_vp
						.setCurrentItem(++previousPointEnale);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts as unanswered the cards of type "0" or "3", the current question included. It then
	 * shows the remaining whole minutes, so 1 h 5 min on the clock gives 65. Only "确定交卷" goes on
	 * to submitResults.
	 */
	private void jiaoJuan() {

		int weiDa = 0;
		for (int i = 0; i < examCardBeans.size(); i++) {
			ExamCardBean examCardBean = examCardBeans.get(i);
			if (examCardBean.getType().equals("0")) {
				weiDa++;
			} else if (examCardBean.getType().equals("3")) {
				weiDa++;
			}
		}
		currentTime = (TabTopUtilKSMS.top_ksms_cv_middle.getHour()*60+TabTopUtilKSMS.top_ksms_cv_middle.getMinute());
		
		new AlertDialog(this)
				.builder()
				.setTitle("温馨提示")
				.setMsg("您还有" + String.valueOf(weiDa) + "道题未答，还剩"+String.valueOf(currentTime)
						+ "分钟，确定交卷？")
				.setPositiveButton("继续答题", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				})
				.setNegativeButton("确定交卷", new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitResults();

					}
				}).show();
	}


	/**
	 * Builds one card per question with flags "1" to "n". The card at previousPointEnale is marked
	 * current ("3"), later ones unfinished ("0") and earlier ones type "1"; with 4 questions and
	 * index 0 the types are 3, 0, 0, 0.
	 */
	private void initExamCard() {
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			if ((i - 1) == previousPointEnale) {
				examCardBean.setType("3");// 3当前题目，0未完成,1已经答对2答错
			} else if (i - 1>previousPointEnale) {
				examCardBean.setType("0");
			}  else if (i - 1<previousPointEnale) {
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * Answer-card popup that lists examCardBeans in a grid; the adapter also receives the current
	 * index.
	 */
	protected void showExamCardWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {

		// 加载答题卡弹窗布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_exam_mode, null);

		GridView pop_exam_mode_gv = (GridView) view
				.findViewById(R.id.pop_exam_mode_gv);
		LinearLayout pop_exam_mode_ll_left = (LinearLayout) view
				.findViewById(R.id.pop_exam_mode_ll_left);
		LinearLayout pop_exam_mode_ll_middle = (LinearLayout) view
				.findViewById(R.id.pop_exam_mode_ll_middle);
		LinearLayout pop_exam_mode_ll_right = (LinearLayout) view
				.findViewById(R.id.pop_exam_mode_ll_right);
		TextView pop_exam_mode_tv_left = (TextView) view
				.findViewById(R.id.pop_exam_mode_tv_left);
		Button pop_exam_mode_btnstart = (Button) view
				.findViewById(R.id.pop_exam_mode_btnstart);
		Button pop_exam_mode_btnend = (Button) view
				.findViewById(R.id.pop_exam_mode_btnend);
		
		// 解析模式下隐藏交卷按钮
		if (isCollect) {
			pop_exam_mode_btnend.setVisibility(View.GONE);
		} else {
			pop_exam_mode_btnend.setVisibility(View.VISIBLE);
		}

		pop_exam_mode_tv_left.setText(R.string.icon_duduyinleappicon0501);
		pop_exam_mode_tv_left.setTypeface(iconfont);
		pop_exam_mode_tv_left.setTextSize(20);
		pop_exam_mode_tv_left.setTextColor(Color.WHITE);
		pop_exam_mode_tv_left.setRotation(0);

		// 创建窗口
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 给适配器填充数据
		ExamModeAdapter examModeAdapter = new ExamModeAdapter(activity,
				examCardBeans, previousPointEnale);
		pop_exam_mode_gv.setAdapter(examModeAdapter);
		// 设置pop有获得焦点
		popupWindow.setFocusable(true);
		Drawable d = activity.getResources().getDrawable(
				android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		// 设置pop可以响应外面的触摸事件
		popupWindow.setOutsideTouchable(true);
		// 在窗口底部显示popupWindow
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		pop_exam_mode_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		// Tapping a card jumps the pager to that question and then closes the popup.
		pop_exam_mode_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				random_exam_test_mode_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Restart: closes the popup, starts a new instance with the same exam, duration and full
		// marks, and finishes this one, so the new attempt fetches fresh questions and gets a full
		// timer.
		pop_exam_mode_btnstart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context ,RandomExamTestModeActivity.class);
				intent.putExtra("randomExam",randomExam);
				intent.putExtra("overTime", overTime);
				intent.putExtra("allPonit", allPonit);
				startActivity(intent);
				finish();
			}
		});
		// Submitting from the card goes through the same confirmation dialog as the bottom button.
		pop_exam_mode_btnend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				jiaoJuan();
			}
		});
	}

	/**
	 * Result popup. Its widgets are kept in fields because setPopValue, getPopValue and the
	 * asynchronous ranking callback write into them after they are looked up here.
	 */
	protected void showRealResultWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		
		// 加载结果弹窗布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_random_result, null);

		TextView pop_random_result_tvleft = (TextView) view.findViewById(R.id.pop_random_result_tvleft);
		TextView pop_random_result_tvmiddle = (TextView) view.findViewById(R.id.pop_random_result_tvmiddle);
		TextView pop_random_result_tvright = (TextView) view.findViewById(R.id.pop_random_result_tvright);
		
		pop_random_result_tv_title = (TextView) view.findViewById(R.id.pop_random_result_tv_title);
		pop_random_result_tv_zf = (TextView) view.findViewById(R.id.pop_random_result_tv_zf);
		pop_random_result_tv_zsj = (TextView) view.findViewById(R.id.pop_random_result_tv_zsj);
		pop_random_result_tv_zdsj = (TextView) view.findViewById(R.id.pop_random_result_tv_zdsj);
		pop_random_result_ll_phb = (LinearLayout) view.findViewById(R.id.pop_random_result_ll_phb);
		pop_random_result_tv_jjdf = (TextView) view.findViewById(R.id.pop_random_result_tv_jjdf);
		pop_random_result_tv_zql = (TextView) view.findViewById(R.id.pop_random_result_tv_zql);
		pop_random_result_tv_yzt = (TextView) view.findViewById(R.id.pop_random_result_tv_yzt);
		pop_random_result_tv_zts = (TextView) view.findViewById(R.id.pop_random_result_tv_zts);
		pop_random_result_tv_zddst = (TextView) view.findViewById(R.id.pop_random_result_tv_zddst);
		pop_random_result_tv_zcdst = (TextView) view.findViewById(R.id.pop_random_result_tv_zcdst);
		pop_random_result_btn_cxcs = (Button) view.findViewById(R.id.pop_random_result_btn_cxcs);
		pop_random_result_btn_dajx = (Button) view.findViewById(R.id.pop_random_result_btn_dajx);
		pop_random_result_igv = (HorizontalListView) view.findViewById(R.id.pop_random_result_igv);

		// Fixes the ranking strip at 150 px high with 10 px margins on every side.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,150);
		lp.setMargins(10, 10, 10, 10);
		pop_random_result_igv.setLayoutParams(lp);
		
		pop_random_result_tvleft.setText(R.string.icon_duduyinleappicon0501);
		pop_random_result_tvleft.setTypeface(iconfont);
		pop_random_result_tvleft.setTextSize(20);
		pop_random_result_tvleft.setTextColor(Color.WHITE);
		pop_random_result_tvleft.setRotation(0);
		
		pop_random_result_tvmiddle.setText("测试结果");
		pop_random_result_tvmiddle.setTextSize(16);
		pop_random_result_tvmiddle.setTextColor(Color.WHITE);
		
		pop_random_result_tvright.setText(R.string.icon_fenxiang1);
		pop_random_result_tvright.setTypeface(iconfont);
		pop_random_result_tvright.setTextSize(22);
		pop_random_result_tvright.setTextColor(Color.WHITE);
		pop_random_result_tvright.setRotation(0);
		
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		Drawable d = activity.getResources().getDrawable(
				android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
		
		// Closing the result popup also finishes the activity; the ranking row opens
		// RealRankingListActivity for this exam id.
		pop_random_result_tvleft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					finish();
				}

			}
		});
		pop_random_result_tvright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseUtil.showShare(RandomExamTestModeActivity.this, null, null);
			}
		});
		pop_random_result_ll_phb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent phbIntent = new Intent(context,RealRankingListActivity.class);
				phbIntent.putExtra("sid", sid);
				startActivity(phbIntent);
			}
		});
		
		// These calls depend on the fields assigned above; loadPopPaiData fills the ranking strip
		// later, when its request answers.
		setPopValue();
		getPopValue();
		loadPopPaiData();
		pop_random_result_btn_cxcs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retake: the same restart as the card popup's start button.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					Intent intent = new Intent(context, RandomExamTestModeActivity.class);
					intent.putExtra("randomExam",randomExam);
					intent.putExtra("overTime", overTime);
					intent.putExtra("allPonit", allPonit);
					startActivity(intent);
					finish();
				}
			}
		});
		
		pop_random_result_btn_dajx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Analysis mode: hides the countdown, shows "试题解析" as the title, sets isCollect,
				// turns the bottom button into collect and reveals each fragment's answer panel.
				// The loop indexes fragments by list.size(), so both lists must stay the same
				// length.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					TabTopUtilKSMS.top_ksms_cv_middle.setVisibility(View.GONE);
					TabTopUtilKSMS.top_ksms_tv_title.setVisibility(View.VISIBLE);
					TabTopUtilKSMS.top_ksms_tv_title.setText("试题解析");
					isCollect = true;
					random_exam_test_mode_itv_da.setTypeface(iconfont);
					random_exam_test_mode_itv_da.setText(R.string.icon_shoucang1);
					random_exam_test_mode_itv_da.setTextSize(17);
					random_exam_test_mode_da.setText("收藏");
					for (int i = 0; i < list.size(); i++) {
						((RandomExamTestModeItemFragment) fragments.get(i))
								.getItem_random_exam_test_ll_answer()
								.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * Tallies the cards: type "1" into the right list, type "2" into the wrong list, and every
	 * non-empty score string summed with Integer.valueOf. For 10 cards with 6 right and 2 wrong,
	 * answered shows 8 and the rate is getPercent(6, 10), taken over all cards rather than only
	 * answered ones. With no right or wrong cards the rate shows "0.00%".
	 */
	private void setPopValue() {
		zdtExamCardBean.clear();
		zctExamCardBean.clear();
		score = 0;
		for(int i = 0;i<examCardBeans.size();i++) {
			if(examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if(examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			} 
		}
		for(int i = 0;i<examCardBeans.size();i++) {
			if(StringUtils.isEmpty(examCardBeans.get(i).getScore())) {
				continue;
			}
			score+=Integer.valueOf(examCardBeans.get(i).getScore());
		}
		
		pop_random_result_tv_jjdf.setText(String.valueOf(score)+"分");
		pop_random_result_tv_zts.setText(examCardBeans.size()+"道");
		pop_random_result_tv_zddst.setText(zdtExamCardBean.size()+"道");
		pop_random_result_tv_zcdst.setText(zctExamCardBean.size()+"道");
		pop_random_result_tv_yzt.setText(zdtExamCardBean.size()+zctExamCardBean.size()+"道");
		if((zdtExamCardBean.size()+zctExamCardBean.size()) == 0) {
			pop_random_result_tv_zql.setText("0.00%");
		} else {
			String percent = StringUtils.getPercent(zdtExamCardBean.size(),examCardBeans.size());
			pop_random_result_tv_zql.setText(percent);
		}
	}
	
	/**
	 * Fills the header values and splits the elapsed time from currentSecond, so 1050 s gives
	 * 17分30秒.
	 */
	private void getPopValue() {
		pop_random_result_tv_title.setText(randomExam.getTitle());
		pop_random_result_tv_zf.setText(allPonit+"分");
		pop_random_result_tv_zsj.setText(overTime+"分");
		
		int minute = currentSecond / 60;
		int second = currentSecond % 60;
		pop_random_result_tv_zdsj.setText(minute+"分"+second+"秒");
	}

	@Override
	public void onLeft() {
		if(isCollect) {
			finish();
		} else {
			new AlertDialog(this).builder().setTitle("温馨提示")
			.setMsg("确定退出考试？")
			.setPositiveButton("继续答题", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			})
			.setNegativeButton("退出考试", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			}).show();
		}
	}

	@Override
	public void onMiddle() {

	}

	@Override
	public void onRight() {
		// Opens the more-settings menu anchored at the top-right, with this activity as the
		// listener for onColorChange and onFontChange.
		MoreSettingUtil moreSettingUtil = new MoreSettingUtil();
		moreSettingUtil.showMoreSetting(this, TabTopUtilKSMS.top_ksms_ll_right,this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog(this).builder().setTitle("温馨提示")
					.setMsg("确定退出考试？")
					.setPositiveButton("继续答题", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					})
					.setNegativeButton("退出考试", new OnClickListener() {

						@Override
						public void onClick(View v) {

							finish();
						}
					}).show();
			b = true;
		}
		return b;
	}

	@Override
	public void onEnd(CountdownView cv) {
		// Only the exam countdown, tagged "ksms" in initView, shows the "时间到" toast; the countdown
		// running out does not submit anything.
		String tag = cv.getTag().toString();
		if(!StringUtils.isEmpty(tag)) {
			if(tag.equals("ksms")) {
				ToastUtil.TextToast(this, "时间到",
						ToastUtil.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onColorChange() {
		// Re-reads the saved theme and repaints the bar, labels, content and the current page;
		// other pages get setColor from onPageSelected when they are shown.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		random_exam_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		TabTopUtilKSMS.top_ksms_tv_right2.setTextColor(Color.parseColor(fontColor));
		random_exam_test_mode_da.setTextColor(Color.parseColor(fontColor));
		random_exam_test_mode_dtk.setTextColor(Color.parseColor(fontColor));
		random_exam_test_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		TabTopUtilKSMS.top_ksms_ll.setBackgroundColor(Color
				.parseColor(topColor));
		if(list.size() > 0) {
			((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		// Only the current page is resized here; other pages are resized by onPageSelected when
		// they are reached.
		if(list.size() > 0) {
			((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).setSize();
		}

	}

	
	/**
	 * Elapsed seconds are the full duration minus the remaining readout: overTime 30 with 12 min
	 * 30 s left gives 1800 - 750 = 1050.
	 */
	private void submitResults() {// 提交成绩
		currentSecond = ((int) overTime*60) - ((TabTopUtilKSMS.top_ksms_cv_middle.getHour()*60+TabTopUtilKSMS.top_ksms_cv_middle.getMinute())*60+TabTopUtilKSMS.top_ksms_cv_middle.getSecond());
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("aid", id);
		map.put("ti", String.valueOf(currentSecond));
		int wriq = 0;
		int rigq = 0;
		int po = 0;
		// wriq counts every answered card (types "1" and "2") and rigq only the right ones, so
		// ctgq = wriq - rigq is the wrong count. For 6 right and 2 wrong it sends wriq 8 and rigq
		// 6 and gives ctgq 2. po sums the non-empty score strings.
		for(int i = 0;i<examCardBeans.size();i++) {
			if(!StringUtils.isEmpty(examCardBeans.get(i).getScore())) po+=Integer.valueOf(examCardBeans.get(i).getScore());
			if(examCardBeans.get(i).getType().equals("1")) {
				wriq++;
				rigq++;
			} else if (examCardBeans.get(i).getType().equals("2")) {
				wriq++;
			}
		}
		map.put("po", String.valueOf(po));
		map.put("allq", String.valueOf(examCardBeans.size()));
		map.put("wriq", String.valueOf(wriq));
		map.put("rigq", String.valueOf(rigq));
		ctgq = wriq-rigq;
		netRequest(RandomExamTestModeActivity.this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(RandomExamTestModeActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/randomexam/addSeOrder", " ",
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(result,
								String.class);
						// With wrong answers the result popup waits for the wrong-question upload;
						// otherwise it opens at once. A failed submission only shows a toast, so
						// the user can submit again.
						if(ctgq > 0) {
							joinTable();
						} else {
							showRealResultWindow(RandomExamTestModeActivity.this,random_exam_test_mode_ll_card,examCardBeans);
						}
					}

					@Override
					public void onFail(String result) {
						ToastUtil.TextToast(context, "提交失败，请重试",
								ToastUtil.LENGTH_SHORT);
					}
				});
	}
	
	/**
	 * Collects the ids of type "2" cards by matching card index to list index and joins them with
	 * "-", so wrong cards at indexes 1 and 4 give "<id of 1>-<id of 4>". The result popup opens
	 * only on success, because onFail does nothing.
	 */
	private void joinTable() {//加入错题表
		String qid = "";
		for(int i = 0;i<examCardBeans.size();i++) {
			if(!examCardBeans.get(i).getType().equals("1")) {
				if(examCardBeans.get(i).getType().equals("2")) {
					String currentQid = list.get(i).getId();
					if(StringUtils.isEmpty(qid)) {
						qid = currentQid;
					} else {
						qid = qid+"-"+currentQid;
					}
				}
			} 
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("aid", id);
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("qid", qid);
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(RandomExamTestModeActivity.this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(RandomExamTestModeActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/randomexam/addErrQueDb", " ",
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(result,
								String.class);
						showRealResultWindow(RandomExamTestModeActivity.this,random_exam_test_mode_ll_card,examCardBeans);
					}

					@Override
					public void onFail(String result) {

					}
				});
	}
	
	/**
	 * Requests the ranking for this exam with an empty page number and fills the horizontal strip
	 * when the answer arrives.
	 */
	private void loadPopPaiData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", "");
		netRequest(RandomExamTestModeActivity.this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(RandomExamTestModeActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/randomexam/getSeOrder", null,
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<RankingList> data = new CommonJson4List<RankingList>();
						data = CommonJson4List.fromJson(result,
								RankingList.class);
						mPopAdapter = new RealTestResultPortraitAdapter(
								RandomExamTestModeActivity.this, data.getList());
						pop_random_result_igv.setAdapter(mPopAdapter);
					}

					@Override
					public void onFail(String result) {

					}
				});
	}
	
	/**
	 * Saves the current question together with the fragment's chosen answer, with "types" sent as
	 * "4". On success it shows the server's message as a toast and switches the button to the
	 * filled icon and "已收藏".
	 */
	private void loadPopCollectData() {// 收藏

		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "4");
		map.put("an", ((RandomExamTestModeItemFragment)fragments.get(previousPointEnale)).getChooseItem());
		netRequest(RandomExamTestModeActivity.this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(RandomExamTestModeActivity.this, map),
				"http://203.0.113.1:8080/kstk-api/study/addStudy", " ",
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(result,
								String.class);
						ToastUtil.TextToast(context, data.getMsg(),
								ToastUtil.LENGTH_SHORT);
						random_exam_test_mode_itv_da.setTypeface(iconfont);
						random_exam_test_mode_itv_da.setText(R.string.icon_shoucang2);
						random_exam_test_mode_itv_da.setTextSize(17);
						random_exam_test_mode_itv_da.setTextColor(Color.parseColor("#ec90ae"));
						random_exam_test_mode_da.setText("已收藏");
					}

					@Override
					public void onFail(String result) {

					}
				});
	}

}
