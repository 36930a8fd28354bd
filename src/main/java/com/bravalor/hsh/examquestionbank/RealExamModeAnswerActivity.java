/*
 * Shows the questions of one real exam as swipeable analysis pages and lets the user jump between
 * them, open an answer-card grid, mark the current question as collected and switch to the timed
 * test. onCreate reads the exam from the intent, builds the views and posts one question request.
 * Each non-empty response is appended to list, and fill_viewpager adds one fragment per new
 * question and rebuilds the pager adapter, the card list and the page listener. previousPointEnale
 * is the shared current index: the page listener and the arrow buttons write it, and the card
 * popup, the collect request and the style callbacks read it, using it to index list and fragments
 * in step. Display settings come from preferences, and the settings menu calls back into
 * onColorChange and onFontChange, which restyle only the current page; other pages restyle when
 * they are selected.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealExamTestModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.RealExamModeAnswerItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilMore;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class RealExamModeAnswerActivity extends BaseActivity implements
		View.OnClickListener, TabTopUtilMore.TopUtilMoreClickListener,
		MoreSettingUtil.MoreSettingListener {

	/**
	 * Text views whose color follows the fontColor preference in initColorSize and onColorChange.
	 */
	private TextView realexam_mode_answer_da;
	private TextView realexam_mode_answer_dtk;
	private TextView realexam_mode_answer_itv_card;
	private TextView realexam_mode_answer_itv_da;
	/**
	 * Arrow buttons for the previous and next question, drawn with the arrow icon font set in
	 * initView.
	 */
	private TextView realexam_mode_answer_iv_left;
	private TextView realexam_mode_answer_iv_right;
	/**
	 * Tapping this row posts the collect request for the current question; itv_da shows whether it
	 * is collected.
	 */
	private LinearLayout realexam_mode_answer_ll_answer;
	/**
	 * Tapping this row opens the answer-card popup.
	 */
	private LinearLayout realexam_mode_answer_ll_card;
	/**
	 * Content container whose background follows the contentBgColor preference.
	 */
	private LinearLayout realexam_mode_answer_ll;
	private ViewPager realexam_mode_answer_vp;
	/**
	 * Exam id sent as sid in the question request, copied from the intent's exam in onCreate.
	 */
	private String sid = "";

	private TabTopUtilMore tabTopUtil;

	/**
	 * Every question loaded so far, in page order; fragments holds one page per entry at the same
	 * index, so previousPointEnale indexes both.
	 */
	private List<GetQuestionRealExam> list;
	/**
	 * Answer-card cells, rebuilt from list on every pager fill; position i holds question i+1.
	 */
	private List<ExamCardBean> examCardBeans;
	private List<Fragment> fragments;
	/**
	 * Index of the page now shown; onPageSelected and the arrow buttons keep it in sync, and the
	 * card popup, the collect request and the style callbacks read it.
	 */
	private int previousPointEnale = 0;
	private RealExamTestModeAdapter mAdapter;

	/**
	 * Value sent as cp in the question request.
	 */
	private int page = 1;

	/**
	 * Becomes true once a question request returns an empty list; only then do the last-page and
	 * next-arrow paths show the no-more toast.
	 */
	private boolean isEnd = false;

	/**
	 * Exam passed in under the realExam extra, forwarded when switching to the test screen.
	 */
	private GetAllRealExam realExam;

	private String id;

	public List<GetQuestionRealExam> getList() {
		return list;
	}

	public void setList(List<GetQuestionRealExam> list) {
		this.list = list;
	}

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realexam_mode_answer);

		// The realExam extra must be present, because getId is called on it right away.
		realExam = (GetAllRealExam) RealExamModeAnswerActivity.this.getIntent()
				.getSerializableExtra("realExam");
		id = PreferenceUtils.getPrefString(context, "id", "");
		sid = realExam.getId();

		// The lists are created before getQuestion, because its callback appends to them.
		list = new ArrayList<GetQuestionRealExam>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();

		isEnd = false;
		// initView must run first, because initIcon, initEvent and initColorSize all use the views
		// it looks up.
		initView();
		initIcon();
		initEvent();
		getQuestion();

		// 颜色
		initColorSize();
	}

	/**
	 * Applies the saved screen brightness (default 1.0, full) to this window, and the saved
	 * content and font colors to the static views; Color.parseColor throws
	 * IllegalArgumentException if a stored string is malformed.
	 */
	private void initColorSize() {
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1.0f);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);

		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		// 字体颜色
		realexam_mode_answer_da.setTextColor(Color.parseColor(fontColor));
		realexam_mode_answer_dtk.setTextColor(Color.parseColor(fontColor));

		// 背景色
		realexam_mode_answer_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
	}

	@Override
	protected void initView() {
		// This activity is the listener for the bar's onLeft, onMiddle and onRight callbacks;
		// onPageSelected later replaces the middle title with the page indicator.
		tabTopUtil = new TabTopUtilMore(this, this);
		tabTopUtil.setIcon(TabTopUtilMore.top_more_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		tabTopUtil.setFont(TabTopUtilMore.top_more_tv_middle1, "试题解析", 16, Color.WHITE);
		tabTopUtil.setIcon(TabTopUtilMore.top_more_tv_right1, R.string.icon_gengduo1, 20,
				Color.WHITE, 0f);

		realexam_mode_answer_da = (TextView) findViewById(R.id.realexam_mode_answer_da);
		realexam_mode_answer_dtk = (TextView) findViewById(R.id.realexam_mode_answer_dtk);
		realexam_mode_answer_itv_card = (TextView) findViewById(R.id.realexam_mode_answer_itv_card);
		realexam_mode_answer_itv_da = (TextView) findViewById(R.id.realexam_mode_answer_itv_da);
		realexam_mode_answer_iv_left = (TextView) findViewById(R.id.realexam_mode_answer_iv_left);
		realexam_mode_answer_iv_right = (TextView) findViewById(R.id.realexam_mode_answer_iv_right);
		realexam_mode_answer_ll_answer = (LinearLayout) findViewById(R.id.realexam_mode_answer_ll_answer);
		realexam_mode_answer_ll_card = (LinearLayout) findViewById(R.id.realexam_mode_answer_ll_card);
		realexam_mode_answer_ll = (LinearLayout) findViewById(R.id.realexam_mode_answer_ll);
		realexam_mode_answer_vp = (ViewPager) findViewById(R.id.realexam_mode_answer_vp);

		// The arrows use a different icon font from the card and collect icons set in initIcon.
		Typeface iconfont2 = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		realexam_mode_answer_iv_left.setTypeface(iconfont2);
		realexam_mode_answer_iv_left.setTextSize(30);
		realexam_mode_answer_iv_right.setTypeface(iconfont2);
		realexam_mode_answer_iv_right.setTextSize(30);
	}

	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		realexam_mode_answer_itv_card.setText(R.string.icon_icondatiqia);
		realexam_mode_answer_itv_card.setTypeface(iconfont);
		realexam_mode_answer_itv_card.setTextSize(18);
		realexam_mode_answer_itv_card.setRotation(0f);

		// Only the font is set here; the collect glyph itself is set on page selection and after a
		// collect request.
		realexam_mode_answer_itv_da.setTypeface(iconfont);
		realexam_mode_answer_itv_da.setTextSize(17);
	}

	private void initEvent() {
		realexam_mode_answer_iv_left.setOnClickListener(this);
		realexam_mode_answer_iv_right.setOnClickListener(this);
		realexam_mode_answer_ll_answer.setOnClickListener(this);
		realexam_mode_answer_ll_card.setOnClickListener(this);
	}

	/**
	 * Receives only the newly loaded batch, which the caller has already appended to list.
	 */
	private void fill_viewpager(List<GetQuestionRealExam> list2) {

		// The card list is rebuilt from the whole list, so clearing it first keeps cells from
		// being duplicated.
		examCardBeans.clear();
		initExamCard();
		for (int i = 0; i < list2.size(); i++) {
			RealExamModeAnswerItemFragment fragment = new RealExamModeAnswerItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("apQuestion", list2.get(i));
			// The page position is global, taken as fragments.size() before adding: a second batch
			// of 10 after a first batch of 10 gets positions 10 to 19 while i runs 0 to 9.
			args.putInt("position", fragments.size());
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		// Each batch replaces the previous adapter with a new one over the whole fragments list.
		mAdapter = new RealExamTestModeAdapter(getSupportFragmentManager(),
				fragments);
		realexam_mode_answer_vp.setAdapter(mAdapter);
		// Keeps every loaded page alive beside the current one, so fragments that are off screen
		// keep their views.
		realexam_mode_answer_vp.setOffscreenPageLimit(list.size());
		// Replaces any listener set by an earlier batch.
		realexam_mode_answer_vp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

						// Reaching the last loaded page shows the no-more toast only after the
						// server has returned an empty batch.
						if ((arg0 + 1 == list.size()) && isEnd) {
							ToastUtil.TextToast(RealExamModeAnswerActivity.this, "没有更多",
									ToastUtil.LENGTH_SHORT);
						}

						if (arg0 == 0) {
							ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
						}

						// Builds the indicator from the one-based page and the adapter count; for
						// example, page index 0 of 10 pages gives the arguments 1 and 10.
						String des = getString(
								R.string.recdesdet_indicator,
								arg0 + 1,
								realexam_mode_answer_vp.getAdapter().getCount());
						TabTopUtilMore.top_more_tv_middle1.setText("练习模式(" + des + ")");

						previousPointEnale = arg0;

						// Only the selected page gets color and size reapplied, which is how pages
						// skipped by onColorChange and onFontChange catch up.
						if (list.size() > 0) {
							((RealExamModeAnswerItemFragment) fragments
									.get(previousPointEnale)).setColor();
							((RealExamModeAnswerItemFragment) fragments
									.get(previousPointEnale)).setSize();
						}

						// The collect icon resets to the uncollected glyph in grey for each new
						// page; loadCollectData switches it to the collected glyph.
						realexam_mode_answer_itv_da
								.setText(R.string.icon_shoucang1);
						realexam_mode_answer_itv_da.setTextColor(Color
								.parseColor("#666666"));
					}
				});

		if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((RealExamModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setSize();
			((RealExamModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}
		// Returns the pager to the page that was current before the adapter was replaced.
		realexam_mode_answer_vp.setCurrentItem(previousPointEnale);
	}

	/**
	 * Posts the exam id, the page value and the stored major and course ids. On success a
	 * non-empty list is appended and paged in, while an empty one sets isEnd; onFail does nothing.
	 */
	private void getQuestion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/realexam/getQuestion", "正在生成试题解析...",
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestionRealExam> commonJson4List = new CommonJson4List<GetQuestionRealExam>();
						CommonJson4List<GetQuestionRealExam> data = CommonJson4List
								.fromJson(result, GetQuestionRealExam.class);
						if (data.getList().size() > 0) {
							isEnd = false;
							list.addAll(data.getList());
							fill_viewpager(data.getList());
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
		switch (v.getId()) {
		case R.id.realexam_mode_answer_iv_left:
			// Stops at index 0 and shows the first-question toast instead of moving.
			if ((previousPointEnale - 1) >= 0) {
				previousPointEnale--;
				realexam_mode_answer_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.realexam_mode_answer_ll_card:
			showExamCardWindow(RealExamModeAnswerActivity.this,
					realexam_mode_answer_ll_card, examCardBeans);
			break;
		case R.id.realexam_mode_answer_ll_answer:
			loadCollectData();
			break;
		case R.id.realexam_mode_answer_iv_right:// 底层数据抓起完后才能向后走
			// At the last loaded page the arrow does not move; the toast appears only once isEnd
			// is set.
			if ((previousPointEnale + 1) >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale++;
				realexam_mode_answer_vp.setCurrentItem(previousPointEnale);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds one card per loaded question, with a one-based flag and a type that depends on its
	 * position relative to previousPointEnale: "1" before it, "3" for the current one and "0"
	 * after it. With 5 questions and index 2 the types are 1, 1, 3, 0, 0.
	 */
	private void initExamCard() {
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			if ((i - 1) == previousPointEnale) {
				examCardBean.setType("3");
			} else if ((i - 1) > previousPointEnale) {
				examCardBean.setType("0");
			} else if ((i - 1) < previousPointEnale) {
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * Shows the answer-card grid as a full-screen popup at the bottom of parent; the grid's
	 * adapter gets the card list and the current index.
	 */
	protected void showExamCardWindow(final Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_exam_mode, null);

		// 获取控件
		final PopupWindow popupWindow;
		GridView pop_exam_mode_gv;
		LinearLayout pop_exam_mode_ll_left, pop_exam_mode_ll_middle, pop_exam_mode_ll_right;
		TextView pop_exam_mode_tv_left;
		Button pop_exam_mode_btnstart,pop_exam_mode_btnend;
		
		pop_exam_mode_gv = (GridView) view.findViewById(R.id.pop_exam_mode_gv);
		pop_exam_mode_ll_left = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_left);
		pop_exam_mode_ll_middle = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_middle);
		pop_exam_mode_ll_right = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_right);
		pop_exam_mode_tv_left = (TextView) view.findViewById(R.id.pop_exam_mode_tv_left);
		pop_exam_mode_btnstart = (Button) view.findViewById(R.id.pop_exam_mode_btnstart);
		pop_exam_mode_btnend = (Button) view.findViewById(R.id.pop_exam_mode_btnend);
		
		// The end button is hidden, so only close, the grid and start respond.
		pop_exam_mode_btnend.setVisibility(View.GONE);
		
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
		pop_exam_mode_tv_left.setText(R.string.icon_duduyinleappicon0501);
		pop_exam_mode_tv_left.setTypeface(iconfont);
		pop_exam_mode_tv_left.setTextSize(20);
		pop_exam_mode_tv_left.setTextColor(Color.WHITE);
		pop_exam_mode_tv_left.setRotation(0f);
		
		// 创建
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		final ExamModeAdapter examModeAdapter = new ExamModeAdapter(activity,
				examCardBeans, previousPointEnale);
		pop_exam_mode_gv.setAdapter(examModeAdapter);
		// Focusable plus a background drawable and outside touch let a touch outside the popup, or
		// the back key, dismiss it.
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources
				.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 关闭监听
		pop_exam_mode_ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		pop_exam_mode_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The grid position equals the page index, since card i holds question i+1; the
				// pager's listener then updates previousPointEnale.
				realexam_mode_answer_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// 开始考试
		pop_exam_mode_btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the test screen with the same exam, forwards overTime (0 if absent)
				// and allPonit from this screen's intent, and closes this screen.
				popupWindow.dismiss();
				Intent intent = new Intent(context, RealExamTestModeActivity.class);
				intent.putExtra("realExam", realExam);
				intent.putExtra("overTime", getIntent().getLongExtra("overTime", 0));
				intent.putExtra("allPonit", getIntent().getStringExtra("allPonit"));
				startActivity(intent);
				finish();
			}
		});
		
	}

	@Override
	public void onLeft() {
		// Goes back by starting RealExamActivity explicitly and finishing this screen.
		Intent intent = new Intent(context, RealExamActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
		// Opens the display-settings menu under the top bar's right item; its changes come back
		// through onColorChange and onFontChange.
		new MoreSettingUtil().showMoreSetting(
				RealExamModeAnswerActivity.this,
				TabTopUtilMore.top_more_ll_right, this);
	}

	@Override
	public void onColorChange() {
		// Rereads the saved colors and applies them to the static views and to the current page
		// only; other pages get setColor when they are selected.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		realexam_mode_answer_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		realexam_mode_answer_da.setTextColor(Color.parseColor(fontColor));
		realexam_mode_answer_dtk.setTextColor(Color.parseColor(fontColor));
		// 背景色
		realexam_mode_answer_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		// With no questions loaded, fragments is empty and get would throw.
		if (list.size() > 0) {
			((RealExamModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		// The new font size reaches only the current page here; onPageSelected applies setSize to
		// each page as it is shown.
		if (list.size() > 0) {
			((RealExamModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setSize();
		}
	}

	private void loadCollectData() {
		// no question loaded yet, nothing to collect
		if (list.size() == 0) {
			return;
		}
		// Records the current question as collected, sending types 3 and an empty answer, with the
		// user id read again from preferences as aid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "3");
		map.put("an", "");
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
						commonJson4List = CommonJson4List.fromJson(result,
								String.class);
						// Shows the server's message whatever it says, then marks the icon as
						// collected in pink until the next page change.
						ToastUtil.TextToast(context, commonJson4List.getMsg(), ToastUtil.LENGTH_SHORT);
						realexam_mode_answer_itv_da.setText(R.string.icon_shoucang2);
						realexam_mode_answer_itv_da.setTextColor(Color.parseColor("#ec90ae"));
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

}
