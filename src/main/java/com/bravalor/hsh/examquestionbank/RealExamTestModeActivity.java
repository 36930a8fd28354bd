/*
 * Runs a timed exam: the first resume asks the server for one page of questions for the paper id
 * taken from the launching Intent, builds one pager fragment and one answer-card entry per
 * question, and starts the top-bar countdown. Arrow clicks, pager swipes and the answer-card grid
 * all move the same current index, previousPointEnale. Submitting adds up the card types and
 * scores, posts the result, posts the ids of type "2" cards when there are any, and then opens a
 * result popup. The popup's answer button switches the screen into review mode (isCollect), where
 * the bottom button posts the current question instead of submitting. countTime holds the
 * remaining milliseconds across pause and resume.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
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

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealExamTestModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealTestResultPortraitAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.RealExamTestModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener;
import com.bravalor.hsh.examquestionbank.util.PictureMergeUtils;
import com.bravalor.hsh.examquestionbank.util.ScreenShotUtils;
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
 * Implements four listener interfaces: clicks on its own views, the top-bar callbacks (onLeft,
 * onMiddle, onRight), the countdown end, and the colour and font changes from the settings popup.
 */
@SuppressWarnings("deprecation")
@TargetApi(11)
public class RealExamTestModeActivity extends BaseActivity implements
		OnClickListener, TopKSMSClickListener, OnCountdownEndListener,MoreSettingListener {

	/**
	 * Read from the "id" preference in onCreate and set to "-1" when empty, so the submit and
	 * wrong-question requests always send an aid value; loadPopCollectData reads the preference
	 * again instead of using this field.
	 */
	private String id;//用户id
	private Typeface iconfont,iconfont_arrow; // 图片字体变量

	private TextView real_exam_test_mode_iv_left; // 前一个
	private TextView real_exam_test_mode_iv_right;// 后一个
	private ViewPager real_exam_test_mode_vp; // 可以左右滑动
	private TextView real_exam_test_mode_itv_card;// 答题卡图片
	private LinearLayout real_exam_test_mode_ll_card;// 答题卡点击
	private TextView real_exam_test_mode_itv_da;// 交卷图片
	private TextView real_exam_test_mode_da;// 交卷图片右边
	private LinearLayout real_exam_test_mode_ll_answer;// 交卷
	private TextView real_exam_test_mode_dtk;// 答题卡字样
	
	private LinearLayout real_exam_test_mode_ll;
	

	/**
	 * Comes from the "realExam" Intent extra; its id becomes sid, its title is shown in the result
	 * popup, and the object is put back into the Intent whenever the activity restarts itself.
	 */
	private GetAllRealExam realExam; // 负责接收从模拟考试页面的对象
	private RealExamTestModeAdapter mAdapter; // vp的adapter
	/**
	 * Stays null until the first onResume; after one successful fetch, index i here, in fragments
	 * and in examCardBeans refers to the same question, which joinTable and loadPopCollectData
	 * rely on.
	 */
	private List<GetQuestionRealExam> list;
	private List<Fragment> fragments;// 试题

	private String sid = "";
	/**
	 * Kept as the raw Intent string: it is only shown with a "分" suffix and passed on when
	 * restarting, never parsed.
	 */
	private String allPonit;// 总分
	/**
	 * Allotted minutes from the "overTime" extra (0 when absent); onCreate turns it into countTime
	 * and submitResults subtracts the remaining time from it to get the seconds used.
	 */
	private long overTime;

	/**
	 * Each entry carries a 1-based flag, a type string ("0", "1", "2" or "3") and an optional
	 * numeric score string; jiaoJuan, setPopValue, submitResults and joinTable all branch on the
	 * type.
	 */
	private List<ExamCardBean> examCardBeans; // 答题卡数据 试题的状态

	/**
	 * Shared current page index: onPageSelected and the arrow clicks update it; initExamCard, the
	 * card popup, styling and collecting read it.
	 */
	private int previousPointEnale = 0;// 当前正在显示的fragment的数组的下标
	/**
	 * Sent as "cp" in getQuestionRealExam; nothing in this class changes it from 1.
	 */
	private int page = 1;// 当前是第几页
	/**
	 * Set to true only when the server returns an empty page; after that, reaching the last page
	 * shows the "没有更多" toast.
	 */
	private boolean isEnd = false;// 首先定义为有下一页

	/**
	 * False during the exam. The answer button in the result popup sets it to true, which turns
	 * the bottom button into collect, hides the submit button in the card popup, and makes onLeft
	 * finish without asking.
	 */
	private boolean isCollect = false;// 用来标记 是默认显示答案还是显示收藏

	private TabTopUtilKSMS tabTopUtil;
	/**
	 * Set in submitResults to wriq - rigq, which is the number of type "2" cards; when it is above
	 * zero, joinTable runs before the result popup.
	 */
	private int ctgq = 0;// 错题数据

	/**
	 * Remaining hours*60 + minutes, with seconds dropped, shown in the jiaoJuan dialog; for
	 * example 1:15:30 left gives 75.
	 */
	private int currentTime;// 倒计时剩余的分钟数

	/**
	 * Set in onPause so the next onResume restarts the countdown from the saved countTime; on the
	 * first resume the countdown is started by the question fetch instead.
	 */
	private boolean isPause = false;

	// pop界面的控件
	private TextView pop_real_result_tv_title, pop_real_result_tv_zf,
			pop_real_result_tv_zsj, pop_real_result_tv_zdsj, pop_real_result_tv_jjdf, 
			pop_real_result_tv_zql, pop_real_result_tv_yzt, pop_real_result_tv_zts,
			pop_real_result_tv_zddst, pop_real_result_tv_zcdst;
	private Button pop_real_result_btn_cxcs, pop_real_result_btn_dajx;
	private LinearLayout pop_real_result_ll_phb;
	private HorizontalListView pop_real_result_igv;

	/**
	 * Screen size in pixels, taken in onCreate; only popSharePic uses it as the size of the merged
	 * bitmap.
	 */
	private int width;
	private int height;

	/**
	 * Fields rather than locals, which is why setPopValue clears them before filling them with
	 * type "1" and type "2" cards.
	 */
	List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
	List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();

	/**
	 * Sum of all card scores, reset and recomputed by setPopValue.
	 */
	int score = 0;
	/**
	 * Seconds used, computed in submitResults and read by getPopValue; the result popup only opens
	 * from submitResults' callbacks, so it is always set first.
	 */
	private int currentSecond;

	/**
	 * 
	 * @Title: getList
	 * @Description: 获取试题的集合，用来在fragment中判断试题的类型
	 * @return List<GetQuestionRealExam> 返回类型
	 */
	public List<GetQuestionRealExam> getList() {
		// Returns the live list, not a copy, so callers see later appends.
		return list;
	}

	/**
	 * 
	 * @Title: setList
	 * @Description:设置试题的集合
	 * @param list
	 *            void 返回类型
	 */
	public void setList(List<GetQuestionRealExam> list) {
		this.list = list;
	}

	/**
	 * 
	 * @Title: getExamCardBeans
	 * @Description: 获取答题卡的初始数据
	 * @return List<ExamCardBean> 返回类型
	 */
	public List<ExamCardBean> getExamCardBeans() {
		// Returns the same list object that the card popup, the submit tallies and the result
		// popup read, so changes made through it show up there.
		return examCardBeans;
	}

	/**
	 * 
	 * @Title: setExamCardBeans
	 * @Description: 设置答题卡的初始化数据
	 * @param examCardBeans
	 *            void 返回类型
	 */
	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		// Replaces the reference; fill_viewpager then clears and refills whatever list is held
		// here.
		this.examCardBeans = examCardBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which onResume calls, looks up its views.
		setContentView(R.layout.activity_real_exam_test_mode);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    width = metrics.widthPixels;
	    height = metrics.heightPixels;

		// Falls back to "-1" so the "aid" parameter is never empty.
		id = PreferenceUtils.getPrefString(context, "id", "");
		if (StringUtils.isEmpty(id)) {
			id = "-1";
		}

		// The "realExam" extra is required: getId is called on it right away.
		realExam = (GetAllRealExam) getIntent().getSerializableExtra("realExam");
		sid = realExam.getId();
		overTime = getIntent().getLongExtra("overTime", 0);
		allPonit = getIntent().getStringExtra("allPonit");
		
		// 全程只用这个时间
		countTime = overTime * 60 * 1000;

	}

	/**
	 * Remaining exam time in ms. onCreate sets it from overTime, for example 90 min → 5,400,000;
	 * onPause recomputes it from the countdown, for example 1:15:30 left → ((1*60+15)*60+30)*1000
	 * = 4,530,000.
	 */
	private long countTime;

	@Override
	protected void onResume() {
		if (list == null) { // a return from another screen keeps the paper and the answers given
		list = new ArrayList<GetQuestionRealExam>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();

		// Reset together with the lists, so a fresh session allows the last-page toast only after
		// a new empty response.
		isEnd = false;
		}

		// Runs on every resume, so TabTopUtilKSMS, the view lookups and the listeners are rebuilt
		// each time; initIcon, initEvent and initColorSize use views found here and must come
		// after it.
		initView();
		initIcon();
		initEvent();

		// Skipped on the first resume because the countdown is started by getQuestionRealExam's
		// success callback once the paper arrives.
		if (isPause) {
			TabTopUtilKSMS.top_ksms_cv_middle.start(countTime);
		}

		// Only fetches while no questions are held, so a failed or empty first fetch is tried
		// again on the next resume.
		if (list.isEmpty()) getQuestionRealExam();
		
		initColorSize();
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 记录离开的时候的考试时间
		isPause = true;
		// Pausing first keeps the countdown still while its hour, minute and second are read.
		TabTopUtilKSMS.top_ksms_cv_middle.pause();

		int hour = TabTopUtilKSMS.top_ksms_cv_middle.getHour();
		int minute = TabTopUtilKSMS.top_ksms_cv_middle.getMinute();
		int second = TabTopUtilKSMS.top_ksms_cv_middle.getSecond();
		countTime = ((hour * 60 + minute) * 60 + second) * 1000;

		super.onPause();
	}
	
	/**
	 * Applies the saved brightness ("screenLight", default 1.0f) and colours to the window and
	 * bottom bar; Color.parseColor throws IllegalArgumentException if a saved colour string cannot
	 * be parsed.
	 */
	private void initColorSize() {
		// 设置亮度
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1.0f);
		LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);

		// 设置颜色
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff"); // 获取背景
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333"); // 获取字体颜色

		real_exam_test_mode_da.setTextColor(Color.parseColor(fontColor));
		real_exam_test_mode_dtk.setTextColor(Color.parseColor(fontColor));

		real_exam_test_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));

	}
	
	/**
	 * 
	 * @Title: initIcon
	 * @Description: 为所有字体图标添加字体包
	 * @return void 返回类型
	 */
	private void initIcon() {
		// Loads the icon font from assets on each call; the card popup, result popup and
		// review-mode button reuse this Typeface, so it must be set before any of them open.
		iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
		real_exam_test_mode_itv_card.setText(R.string.icon_icondatiqia);
		real_exam_test_mode_itv_card.setTypeface(iconfont);
		real_exam_test_mode_itv_card.setTextSize(20);
		real_exam_test_mode_itv_card.setTextColor(Color.parseColor("#666666"));
		real_exam_test_mode_itv_card.setRotation(0);
	}

	@Override
	protected void initView() {
		// TabTopUtilKSMS exposes its views as static fields, which the rest of this class reads
		// directly after constructing it here.
		tabTopUtil = new TabTopUtilKSMS(this, this);
		tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		// onEnd checks this tag before reacting to the countdown.
		TabTopUtilKSMS.top_ksms_cv_middle.setTag("ksms");
		TabTopUtilKSMS.top_ksms_cv_middle.setOnCountdownEndListener(RealExamTestModeActivity.this);// 时间到了
		tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_right1, R.string.icon_gengduo1, 20, Color.WHITE, 0);

		real_exam_test_mode_itv_da = (TextView) findViewById(R.id.real_exam_test_mode_itv_da);
		real_exam_test_mode_da = (TextView) findViewById(R.id.real_exam_test_mode_da);
		real_exam_test_mode_dtk = (TextView) findViewById(R.id.real_exam_test_mode_dtk);
		real_exam_test_mode_itv_card = (TextView) findViewById(R.id.real_exam_test_mode_itv_card);
		real_exam_test_mode_iv_left = (TextView) findViewById(R.id.real_exam_test_mode_iv_left);
		real_exam_test_mode_iv_right = (TextView) findViewById(R.id.real_exam_test_mode_iv_right);
		real_exam_test_mode_ll_answer = (LinearLayout) findViewById(R.id.real_exam_test_mode_ll_answer);
		real_exam_test_mode_ll_card = (LinearLayout) findViewById(R.id.real_exam_test_mode_ll_card);
		real_exam_test_mode_ll = (LinearLayout) findViewById(R.id.real_exam_test_mode_ll);
		real_exam_test_mode_vp = (ViewPager) findViewById(R.id.real_exam_test_mode_vp);

		// This second font is used by the arrows and the submit icon; onPageSelected switches the
		// submit icon between this font and iconfont depending on isCollect.
		iconfont_arrow = Typeface.createFromAsset(context.getAssets(),"iconfont-arrow/iconfont.ttf");
		real_exam_test_mode_iv_left.setTypeface(iconfont_arrow);
		real_exam_test_mode_iv_left.setTextSize(30);
		
		real_exam_test_mode_iv_right.setTypeface(iconfont_arrow);
		real_exam_test_mode_iv_right.setTextSize(30);
		
		real_exam_test_mode_itv_da.setTypeface(iconfont_arrow);
		real_exam_test_mode_itv_da.setTextSize(17);
	}

	// 初始化事件
	private void initEvent() {
		real_exam_test_mode_iv_left.setOnClickListener(this);
		real_exam_test_mode_iv_right.setOnClickListener(this);
		real_exam_test_mode_ll_answer.setOnClickListener(this);
		real_exam_test_mode_ll_card.setOnClickListener(this);
	}

	/**
	 * Rebuilds the answer card from the whole of list but builds fragments only from the questions
	 * passed in; on the first fetch the two are the same, so the indexes line up.
	 */
	private void fill_viewpager(List<GetQuestionRealExam> questions) {
		// Must clear first because initExamCard only appends.
		examCardBeans.clear();

		initExamCard();
		fragments.clear();

		for (int i = 0; i < questions.size(); i++) {
			RealExamTestModeItemFragment fragment = new RealExamTestModeItemFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("realExamQuestion", questions.get(i));
			// Taken before the add, so it is the fragment's 0-based index.
			bundle.putInt("position", fragments.size());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		mAdapter = new RealExamTestModeAdapter(getSupportFragmentManager(),
				fragments);
		real_exam_test_mode_vp.setAdapter(mAdapter);
		// The indicator text built here is only logged; the title is set in onPageSelected.
		CharSequence text = RealExamTestModeActivity.this.getString(R.string.recdesdet_indicator, 1, real_exam_test_mode_vp.getAdapter().getCount());
		
		Log.d("qwe", text+"");
		
		// Keeps every page attached instead of the default one page on each side, so each fragment
		// keeps its view for the answer-reveal loop in showRealResultWindow and for the style
		// calls.
		real_exam_test_mode_vp.setOffscreenPageLimit(list.size());
		real_exam_test_mode_vp
				.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
						Log.d("qws", "onPageScrollStateChanged");
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						Log.d("qws", "onPageScrolled");
					}

					@Override
					public void onPageSelected(int arg0) {
						Log.d("qws", "onPageSelected");
						// On the last page a toast appears only once the server has reported no
						// further pages.
						if ((arg0 + 1) == list.size()) {
							if (isEnd) {
								ToastUtil.TextToast(RealExamTestModeActivity.this, "没有更多",
										ToastUtil.LENGTH_SHORT);
							}
						}
						if (arg0 == 0) {
							ToastUtil.TextToast(context,
									"当前是第一题", ToastUtil.LENGTH_SHORT);
						}

						// 设置文字
						CharSequence text = RealExamTestModeActivity.this
								.getString(R.string.recdesdet_indicator,
										arg0 + 1, real_exam_test_mode_vp
												.getAdapter().getCount());
						// Title built from the indicator string filled with the 1-based page and
						// the page count.
						String tab = "练习模式(" + text + ")";
						TabTopUtilKSMS.top_ksms_tv_title.setText(tab);
						// Keeps the shared index in step with swipes and grid jumps, so the
						// arrows, collecting and styling act on the page that is showing.
						previousPointEnale = arg0;

						// Colour and font changes only restyle the page that is current at that
						// moment, so each newly selected page reapplies the saved style here.
						if (list.size() > 0) {
							((RealExamTestModeItemFragment) fragments.get(previousPointEnale))
									.setColor();
							((RealExamTestModeItemFragment) fragments.get(previousPointEnale))
									.setSize();
						}

						// 底部交卷变为收藏
						if (isCollect) {
							// In review mode, each page change redraws the plain collect icon,
							// which also clears an earlier "已收藏" state set by loadPopCollectData.
							real_exam_test_mode_itv_da.setTypeface(iconfont);
							real_exam_test_mode_itv_da.setText(R.string.icon_shoucang1);// 显示收藏
							real_exam_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));
							real_exam_test_mode_itv_da.setTextSize(17);

							real_exam_test_mode_da.setText("收藏");
						} else {
							real_exam_test_mode_itv_da.setTypeface(iconfont_arrow);
							real_exam_test_mode_itv_da.setTextSize(17);
							real_exam_test_mode_itv_da.setText(R.string.icon_answer);// 显示交卷
							real_exam_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));

							real_exam_test_mode_da.setText("交卷");
						}

					}
				});

		if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((RealExamTestModeItemFragment) fragments.get(previousPointEnale))
					.setSize();
			((RealExamTestModeItemFragment) fragments.get(previousPointEnale))
					.setColor();
		}
		// On the first fill this is 0, so the pager opens on the first question.
		real_exam_test_mode_vp.setCurrentItem(previousPointEnale);
		
		// The guide overlay shows only once: the flag is cleared as soon as it has been shown.
		if (PreferenceUtils.getPrefBoolean(context,"guideKS", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideKS", false);
		}
	}
	/**
	 * Points at three spots: the top-right menu, the pager for swiping, and the left arrow, which
	 * also anchors the overlay.
	 */
	private void initLeaderView() {
		List<GuideBean> beans = new ArrayList<GuideBean>();
		//添加引导
		beans.add(BaseUtil.viewPoint(TabTopUtilKSMS.top_ksms_ll_right, "left", "under",R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(real_exam_test_mode_vp, "right", "under",R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(real_exam_test_mode_iv_left, "right", "on",R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this,real_exam_test_mode_iv_left,beans);
	}

	// 第一次获取试题页面
	private void getQuestionRealExam() {
		// Posts the paper id, page and major/course ids with a loading message; only on success is
		// the countdown started, so time does not run while the paper is loading.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);// 真题id
		map.put("cp", page + "");// 当前页
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));// 专业id
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));// 课程id

		netRequest(RealExamTestModeActivity.this, HttpMethod.POST, ParamUtil.setParams(RealExamTestModeActivity.this,map),
				"http://203.0.113.10:8080/kstk-api/realexam/getQuestion", "正在生成试卷...",
				new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestionRealExam> data = new CommonJson4List<GetQuestionRealExam>();
						data = CommonJson4List.fromJson(result, GetQuestionRealExam.class);
						// A non-empty page is appended and the pager is rebuilt; an empty page
						// only sets isEnd, and onFail does nothing, so list stays empty and the
						// next resume tries again.
						if (data.getList().size() > 0) {
							isEnd = false;
							list.addAll(data.getList());
							fill_viewpager(data.getList());
							
							TabTopUtilKSMS.top_ksms_cv_middle.start(countTime);
							
						} else {// 没有更多了
							isEnd = true;
						}
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// All four clickable views registered in initEvent are handled here by their view id.
		switch (v.getId()) {
		case R.id.real_exam_test_mode_iv_left:// 上一页
			// Stops at index 0 with a toast instead of moving.
			if (previousPointEnale - 1 >= 0) {
				previousPointEnale = previousPointEnale - 1;
				real_exam_test_mode_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.real_exam_test_mode_ll_card:// 打开答题卡
			// Passes the live card list, so the popup shows the current types.
			showExamCardWindow(this, real_exam_test_mode_ll_card,examCardBeans);
			break;

		case R.id.real_exam_test_mode_ll_answer:// 收藏或交卷
			// The same bottom button collects in review mode and submits otherwise.
			if (isCollect) {
				loadPopCollectData();
			} else {
				jiaoJuan();
			}
			break;
		case R.id.real_exam_test_mode_iv_right:// 下一页
			// At the last index, a toast appears only if isEnd is true; otherwise the click does
			// nothing.
			if (previousPointEnale + 1 >= list.size()) {// 最后一页
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多",
							ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale = previousPointEnale + 1;
				real_exam_test_mode_vp.setCurrentItem(previousPointEnale);
			}
			break;
		}
	}
	
	/**
	 * 
	* @Title: jiaoJuan 
	* @Description: 交卷功能
	* @return void 返回类型
	 */
	private void jiaoJuan(){
		// Counts type "0" and "3" cards as unanswered; for example 10 fresh cards with the current
		// index at 4 give one "3" and five "0", so weiDa is 6.
		int weiDa = 0;
		for (int i = 0; i < examCardBeans.size(); i++) {
			ExamCardBean examCardBean = examCardBeans.get(i);
			if (examCardBean.getType().equals("0")) {// 都没开始说明了一题也没做
				weiDa++;
			} else if (examCardBean.getType().equals("3")) {// 第一次做的当前页但是没有做
				weiDa++;
			}
		}
		// Reads the countdown without pausing it, and the seconds are dropped.
		int hour = TabTopUtilKSMS.top_ksms_cv_middle.getHour();
		int minute = TabTopUtilKSMS.top_ksms_cv_middle.getMinute();
		currentTime =  hour * 60 + minute;

		// The positive button's listener is empty; only "确定交卷" leads to submitResults.
		new AlertDialog(this).builder().setTitle("温馨提示")
				.setMsg("您还有" + String.valueOf(weiDa) + "道题未答，还剩"
						+ String.valueOf(180 - (180 - currentTime)) + "分钟，确定交卷？")
				.setPositiveButton("继续答题", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setNegativeButton("确定交卷", new OnClickListener() {
					@Override
					public void onClick(View v) {
						submitResults();
					}
				}).show();
	}

	/**
	 * Creates flags "1".."n" and sets each type from its position relative to previousPointEnale;
	 * with 5 questions and index 2 the types are "1", "1", "3", "0", "0".
	 */
	private void initExamCard() {
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");

			if (i - 1 == previousPointEnale) {// 当前页
				examCardBean.setType("3");
			} else if (i - 1 > previousPointEnale) {// 后面的页码都是没做过题
				examCardBean.setType("0");
			} else if (i - 1 < previousPointEnale) {// 小于当前页全部都是做过的
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}

			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * 
	 * @Title: showExamCardWindow
	 * @Description: 显示答题卡
	 * @return void 返回类型
	 */
	protected void showExamCardWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {

		// 获取布局文件pop_exam_mode.xml的视图
		final View view = LayoutInflater.from(context).inflate(R.layout.pop_exam_mode, null);

		// Inflates a new popup every time it is opened, so nothing carries over between openings
		// except the card list passed in.
		final GridView pop_exam_mode_gv = (GridView) view.findViewById(R.id.pop_exam_mode_gv);
		LinearLayout pop_exam_mode_ll_left = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_left);
		LinearLayout middleLayout = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_middle);
		LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_right);

		TextView pop_exam_mode_tv_left = (TextView) view.findViewById(R.id.pop_exam_mode_tv_left); // 返回
		Button pop_exam_mode_btnstart = (Button) view.findViewById(R.id.pop_exam_mode_btnstart);// 重做
		Button pop_exam_mode_btnend = (Button) view.findViewById(R.id.pop_exam_mode_btnend);// 交卷
		
		// In review mode the paper has already been submitted, so the popup hides its submit
		// button.
		if (isCollect) {
			pop_exam_mode_btnend.setVisibility(View.GONE);
		}else{
			pop_exam_mode_btnend.setVisibility(View.VISIBLE);
		}

		// 设置图片初始化
		pop_exam_mode_tv_left.setText(R.string.icon_duduyinleappicon0501);
		pop_exam_mode_tv_left.setTypeface(iconfont);
		pop_exam_mode_tv_left.setTextSize(20);
		pop_exam_mode_tv_left.setTextColor(Color.WHITE);
		pop_exam_mode_tv_left.setRotation(0);

		// 初始化一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The adapter receives the current index along with the cards.
		ExamModeAdapter examModeAdapter = new ExamModeAdapter(activity,
				examCardBeans, previousPointEnale);
		pop_exam_mode_gv.setAdapter(examModeAdapter);
		
		// 要为popWindow设置一个背景，这个不能写bitmap的颜色
		popupWindow.setFocusable(true);
		// Together with setFocusable and setOutsideTouchable, the transparent background lets a
		// touch outside the popup dismiss it.
		Drawable d = activity.getResources().getDrawable(
				android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		pop_exam_mode_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		pop_exam_mode_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position equals the page index because cards and fragments are built in
				// the same order; onPageSelected then updates previousPointEnale.
				real_exam_test_mode_vp.setCurrentItem(position);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		pop_exam_mode_btnstart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts with the same extras and finishes this instance, so the new one fetches
				// a fresh paper and times it from overTime again.
				popupWindow.dismiss();
				
				Intent intent = new Intent(context,RealExamTestModeActivity.class);
				intent.putExtra("realExam", realExam);
				intent.putExtra("overTime",overTime);
				intent.putExtra("allPonit", allPonit);
				startActivity(intent);
				finish();
			}
		});
		pop_exam_mode_btnend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the confirm dialog first, then closes the card popup.
				jiaoJuan();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 
	 * @Title: showRealResultWindow
	 * @Description:交卷完成的成绩
	 * @param activity
	 * @param parent
	 *            void 返回类型
	 */

	protected void showRealResultWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		// 获取布局文件pop_real_result.xml的视图
		final View view = LayoutInflater.from(context).inflate(R.layout.pop_real_result, null);

		// 字体和图片控件
		TextView pop_real_result_tvleft = (TextView) view.findViewById(R.id.pop_real_result_tvleft);
		TextView pop_real_result_tvmiddle = (TextView) view.findViewById(R.id.pop_real_result_tvmiddle);
		TextView pop_real_result_tvright = (TextView) view.findViewById(R.id.pop_real_result_tvright);

		// Stored in fields because setPopValue and getPopValue fill them in later; they must be
		// looked up before those calls.
		pop_real_result_tv_title = (TextView) view.findViewById(R.id.pop_real_result_tv_title);
		pop_real_result_tv_zf = (TextView) view.findViewById(R.id.pop_real_result_tv_zf);
		pop_real_result_tv_zsj = (TextView) view.findViewById(R.id.pop_real_result_tv_zsj);
		pop_real_result_tv_zdsj = (TextView) view.findViewById(R.id.pop_real_result_tv_zdsj);
		
		
		pop_real_result_ll_phb = (LinearLayout) view.findViewById(R.id.pop_real_result_ll_phb);
		pop_real_result_tv_jjdf = (TextView) view.findViewById(R.id.pop_real_result_tv_jjdf);
		pop_real_result_tv_zql = (TextView) view.findViewById(R.id.pop_real_result_tv_zql);
		pop_real_result_tv_yzt = (TextView) view.findViewById(R.id.pop_real_result_tv_yzt);
		pop_real_result_tv_zts = (TextView) view.findViewById(R.id.pop_real_result_tv_zts);
		pop_real_result_tv_zddst = (TextView) view.findViewById(R.id.pop_real_result_tv_zddst);
		pop_real_result_tv_zcdst = (TextView) view.findViewById(R.id.pop_real_result_tv_zcdst);

		pop_real_result_btn_cxcs = (Button) view.findViewById(R.id.pop_real_result_btn_cxcs);
		pop_real_result_btn_dajx = (Button) view.findViewById(R.id.pop_real_result_btn_dajx);

		pop_real_result_igv = (HorizontalListView) view.findViewById(R.id.pop_real_result_igv);

		// 动态改变igv的高度
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 150);
		// The portrait list gets a fixed height of 150 with 10 px margins.
		lp.setMargins(10, 10, 10, 10);
		pop_real_result_igv.setLayoutParams(lp);

		// 设置图片初始化
		pop_real_result_tvleft.setText(R.string.icon_duduyinleappicon0501);
		pop_real_result_tvleft.setTypeface(iconfont);
		pop_real_result_tvleft.setTextSize(20);
		pop_real_result_tvleft.setTextColor(Color.WHITE);
		pop_real_result_tvleft.setRotation(0);

		pop_real_result_tvmiddle.setText("测试结果");
		pop_real_result_tvmiddle.setTextSize(16);
		pop_real_result_tvmiddle.setTextColor(Color.WHITE);

		pop_real_result_tvright.setText(R.string.icon_fenxiang1);
		pop_real_result_tvright.setTypeface(iconfont);
		pop_real_result_tvright.setTextSize(22);
		pop_real_result_tvright.setTextColor(Color.WHITE);
		pop_real_result_tvright.setRotation(0);

		// 初始化一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 要为popWindow设置一个背景，这个不能写bitmap的颜色
		popupWindow.setFocusable(true);
		Drawable d = activity.getResources().getDrawable(
				android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);

		// Opens before its values are filled; the texts are set further down and the ranking list
		// arrives asynchronously.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		pop_real_result_tvleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving the result popup also finishes the activity.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					finish();
				}
			}
		});
		
		pop_real_result_tvright.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes null for both content arguments.
				BaseUtil.showShare(RealExamTestModeActivity.this, null, null);
			}
		});

		// 设置排名点击
		pop_real_result_ll_phb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the ranking list for the same paper id.
				Intent phbIntent = new Intent(context,
						RealRankingListActivity.class);
				phbIntent.putExtra("sid", sid);
				startActivity(phbIntent);
			}
		});

		// Both value setters are synchronous and read examCardBeans and currentSecond, which were
		// set before the popup opened; loadPopPaiData fills the portrait list once its request
		// returns.
		setPopValue();// 设置pop值
		getPopValue();
		loadPopPaiData();
		
		//再次生成
		pop_real_result_btn_cxcs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only while the popup is showing, then restarts the activity the same way
				// the card popup's restart button does.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					
					Intent intent = new Intent(context,RealExamTestModeActivity.class);
					intent.putExtra("realExam", realExam);
					intent.putExtra("overTime",overTime);
					intent.putExtra("allPonit", allPonit);
					startActivity(intent);
					finish();
				}
			}
		});
		
		//答案解析
		pop_real_result_btn_dajx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores the click if the popup has already closed.
				if (popupWindow != null && popupWindow.isShowing()) {
					// 首先关闭窗口，再显示答案
					popupWindow.dismiss();
				} else {
					return;
				}

				// 设置标题头
				TabTopUtilKSMS.top_ksms_cv_middle.setVisibility(View.GONE);
				TabTopUtilKSMS.top_ksms_tv_title.setVisibility(View.VISIBLE);
				TabTopUtilKSMS.top_ksms_tv_title.setText("试题解析");

				// Enters review mode, which later onPageSelected, onClick, the card popup and
				// onLeft check; the loop below then makes each fragment's answer layout visible,
				// which works because the offscreen limit kept every page's view.
				isCollect = true;

				real_exam_test_mode_itv_da.setTypeface(iconfont);
				real_exam_test_mode_itv_da.setText(R.string.icon_shoucang1);// 显示收藏
				real_exam_test_mode_itv_da.setTextSize(17);

				real_exam_test_mode_da.setText("收藏");

				// 显示答案
				for (int i = 0; i < list.size(); i++) {
					((RealExamTestModeItemFragment) fragments.get(i))
							.getitem_real_exam_test_ll_answer()
							.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 
	 * @Title: setPopValue
	 * @Description: 交卷pop的值
	 * @return void 返回类型
	 */
	private void setPopValue() {
		// 用来得到做对和做错的数据
		zdtExamCardBean.clear(); zctExamCardBean.clear(); score = 0; // a second 交卷 counts afresh
		// Splits the cards into type "1" and type "2" lists; all other types are left out of both
		// counts.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}
		// Adds the scores, skipping empty ones; for example "2", "" and "3" give 5.
		// Integer.valueOf throws NumberFormatException for a non-numeric score.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (!StringUtils.isEmpty(examCardBeans.get(i).getScore())) {
				score = score
						+ Integer.valueOf(examCardBeans.get(i).getScore());
			}
		}

		pop_real_result_tv_jjdf.setText(String.valueOf(score) + "分");
		pop_real_result_tv_zts.setText(examCardBeans.size() + "道");
		pop_real_result_tv_zddst.setText(zdtExamCardBean.size() + "道");
		pop_real_result_tv_zcdst.setText(zctExamCardBean.size() + "道");
		// Sum of type "1" and type "2" cards.
		pop_real_result_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean
				.size()) + "道");

		
		// Shows "0.00%" when neither type occurs. Otherwise the rate divides type "1" cards by all
		// cards, not by answered ones: 3 of 10 cards calls getPercent(3, 10).
		if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
			pop_real_result_tv_zql.setText("0.00%");
		} else {
			// 正确率
			String percent = StringUtils.getPercent(zdtExamCardBean.size(),
					examCardBeans.size());
			pop_real_result_tv_zql.setText(percent);
		}
	}

	/**
	 * 
	 * @Title: getPopValue
	 * @Description: 获取Pop的值
	 * @return void 返回类型
	 */
	private void getPopValue() {

		// Shows the paper title, total points and allotted minutes as they were passed in.
		pop_real_result_tv_title.setText(realExam.getTitle());
		pop_real_result_tv_zf.setText(allPonit + "分");
		pop_real_result_tv_zsj.setText(overTime + "分");

		// Splits the seconds used; 870 gives 14 min 30 s.
		int minute = (int) (currentSecond / 60);
		int second = (int) (currentSecond % 60);
		pop_real_result_tv_zdsj.setText(minute + "分" + second + "秒");
	}

	/**
	 * Created anew on each successful ranking fetch.
	 */
	private RealTestResultPortraitAdapter mPopAdapter;// pop里面的

	/**
	 * Sends the paper id with an empty page value; on failure nothing happens and the portrait
	 * list stays empty.
	 */
	private void loadPopPaiData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);// 真题id
		map.put("cp", "");// 当前的第几页

		netRequest(RealExamTestModeActivity.this, HttpMethod.POST,
				ParamUtil.setParams(RealExamTestModeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/realexam/getSeOrder", null, new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<RankingList> data = new CommonJson4List<RankingList>();
						data = CommonJson4List.fromJson(result, RankingList.class);

						mPopAdapter = new RealTestResultPortraitAdapter(RealExamTestModeActivity.this, data.getList());

						pop_real_result_igv.setAdapter(mPopAdapter);
					}

					@Override
					public void onFail(String result) {
					}
				});

	}

	/**
	 * Review mode finishes directly; during the exam a confirm dialog is shown, and only its
	 * "退出考试" button finishes.
	 */
	@Override
	public void onLeft() {
		if (isCollect) {
			finish();
		}else {
			new AlertDialog(this).builder().setTitle("温馨提示").setMsg("确定退出考试？")
					.setPositiveButton("继续答题", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setNegativeButton("退出考试", new OnClickListener() {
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
		// Passes this as MoreSettingListener, so the settings popup calls back onColorChange and
		// onFontChange.
		new MoreSettingUtil().showMoreSetting(this,TabTopUtilKSMS.top_ksms_ll_right,this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Unlike onLeft, back always asks for confirmation, even in review mode, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog(this).builder().setTitle("温馨提示").setMsg("确定退出考试？")
					.setPositiveButton("继续答题", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setNegativeButton("退出考试", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();

			return true;

		}
		// Any other key returns false, so it is reported as not handled here.
		return false;
	}

	@Override
	public void onEnd(CountdownView cv) {
		// Reads the tag set in initView.
		String tag = cv.getTag().toString();

		if (!StringUtils.isEmpty(tag) && tag.equals("ksms")) {
			// Only shows a toast; submitting still needs the user.
			ToastUtil.TextToast(this, "时间到", ToastUtil.LENGTH_SHORT);
		}

	}

	/**
	 * 
	 * @Title: submitResults
	 * @Description: 交卷
	 * @return void 返回类型
	 */
	private void submitResults() {
		// Seconds used = overTime*60 minus the remaining seconds; with 90 minutes allotted and
		// 1:15:30 left, 5400 - 4530 = 870.
		currentSecond = (int) overTime
				* 60
				- ((((int) TabTopUtilKSMS.top_ksms_cv_middle.getHour()) * 60 + ((int) TabTopUtilKSMS.top_ksms_cv_middle
						.getMinute()))
						* 60 + ((int) TabTopUtilKSMS.top_ksms_cv_middle.getSecond()));

		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);// 真题id
		map.put("aid", id);// 用户id
		map.put("ti", String.valueOf(currentSecond));// 做题时间

		int wriq = 0;
		int rigq = 0;
		int po = 0;

		// Type "1" adds to both wriq and rigq, type "2" only to wriq; scores are summed the same
		// way as in setPopValue.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (!StringUtils.isEmpty(examCardBeans.get(i).getScore())) po += Integer.valueOf(examCardBeans.get(i).getScore());
			if (examCardBeans.get(i).getType().equals("1")) {
				wriq = wriq + 1;
				rigq = rigq + 1;
			} else if (examCardBeans.get(i).getType().equals("2")) {
				wriq = wriq + 1;
			}
		}

		map.put("po", String.valueOf(po));// 得分
		map.put("allq", String.valueOf(examCardBeans.size()));// 总数
		map.put("wriq", String.valueOf(wriq));// 已做数
		map.put("rigq", String.valueOf(rigq));// 正确数

		// Saved in a field so the success callback can choose between joinTable and the result
		// popup.
		ctgq = wriq - rigq;

		netRequest(RealExamTestModeActivity.this, HttpMethod.POST,
				ParamUtil.setParams(RealExamTestModeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/realexam/addSeOrder", " ", new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(result, String.class);

						if (ctgq > 0) {
							joinTable();
						} else {
							showRealResultWindow(RealExamTestModeActivity.this,
									real_exam_test_mode_ll_card, examCardBeans);
						}
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

	/**
	 * Joins the ids of type "2" questions with "-"; for example wrong questions with ids 17 and 42
	 * give "17-42". list.get(i) relies on cards and questions sharing indexes.
	 */
	private void joinTable() {
		String qid = "";
        String currentQid = "";
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (!examCardBeans.get(i).getType().equals("1")) {// 不是正确的
				if (examCardBeans.get(i).getType().equals("2")) {// 错误的
					currentQid = list.get(i).getId();

					if (StringUtils.isEmpty(qid)) {
						qid = currentQid;
					} else {
						qid = qid + "-" + currentQid;
					}
				}
			}
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);// 真题id
		map.put("aid", id);// 用户id
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));// 专业id
		map.put("qid", qid);// 试题id
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));// 课程id

		netRequest(RealExamTestModeActivity.this, HttpMethod.POST,
				ParamUtil.setParams(RealExamTestModeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/realexam/addErrQueDb", " ", new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(result, String.class);
						// The result popup opens only after this second request succeeds, so a
						// failure here leaves the user on the exam pages.
						showRealResultWindow(RealExamTestModeActivity.this,
								real_exam_test_mode_ll_card, examCardBeans);
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

	// 颜色改变回调
	@Override
	public void onColorChange() {

		// 设置颜色
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff"); // 获取背景
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor","#333333"); // 获取字体颜色

		real_exam_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		real_exam_test_mode_da.setTextColor(Color.parseColor(fontColor));
		real_exam_test_mode_dtk.setTextColor(Color.parseColor(fontColor));

		real_exam_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		
		if (list.size() > 0) {
			((RealExamTestModeItemFragment) fragments.get(previousPointEnale)).setColor();
		}
		
	}

	@Override
	public void onFontChange() {
		// Only the current fragment is resized here; onPageSelected resizes others as they are
		// shown.
		if (list.size() > 0) {
			((RealExamTestModeItemFragment) fragments.get(previousPointEnale)).setSize();
		}
	}
	
	/**
	 * Posts the current question with types "3" and the answer returned by its fragment's
	 * getChooseItem.
	 */
	private void loadPopCollectData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "3");

		map.put("an",

		((RealExamTestModeItemFragment) fragments.get(previousPointEnale))
				.getChooseItem());

		netRequest(RealExamTestModeActivity.this, HttpMethod.POST,
				ParamUtil.setParams(RealExamTestModeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List.fromJson(result, String.class);
						// Shows the server's message and switches to the filled icon; the next
						// page change resets the icon in onPageSelected.
						ToastUtil.TextToast(context,
								data.getMsg(), ToastUtil.LENGTH_SHORT);
						real_exam_test_mode_itv_da.setTypeface(iconfont);
						real_exam_test_mode_itv_da.setText(R.string.icon_shoucang2);// 显示已收藏
						real_exam_test_mode_itv_da.setTextSize(17);
						real_exam_test_mode_itv_da.setTextColor(Color
								.parseColor("#ec90ae"));

						real_exam_test_mode_da.setText("已收藏");
					}

					@Override
					public void onFail(String result) {
					}
				});
	}
	
	/**
	 * Works only when the screenshot succeeds: it decodes the saved shot, merges it with a bottom
	 * image at screen size, saves the result under a timestamp name and opens the share dialog
	 * with that file.
	 */
	private void popSharePic() {
		boolean result = ScreenShotUtils.shotBitmap(this);
		if (result) {
			Bitmap screenBitmap = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
			Bitmap buttonBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_botton_pic);
			Bitmap mergedBitmap = PictureMergeUtils.toConformBitmap(width, height,screenBitmap, buttonBitmap);

			String imgPath = PictureMergeUtils.saveMyBitmap(System.currentTimeMillis() + "",mergedBitmap);

			BaseUtil.showShareImg(RealExamTestModeActivity.this, imgPath);
			// Frees the drawing cache once the image has been saved.
			getWindow().getDecorView().destroyDrawingCache();

		}
	}

}
