/*
 * Displays the questions of one simulated exam as pages of a ViewPager, with an answer-card popup
 * for jumping between them and a button that collects the current question. onCreate reads the
 * exam from the intent and starts a POST request. On success the returned questions are appended
 * to list, and fill_viewpager builds one item fragment and one answer-card entry per question.
 * previousPointEnale holds the current page index and is shared by the arrow buttons, the page
 * listener, the card builder and the collect request. Colour and font changes arrive through the
 * MoreSettingListener callbacks and are pushed to the current fragment; other fragments are
 * updated when they are selected.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.AnalysisTestModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.AnalysisTestModeAnswerItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestion;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilMore;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//试题解析练习答案
@SuppressLint("NewApi")
public class AnalysisTestModeAnswerActivity extends BaseActivity implements
		View.OnClickListener, TabTopUtilMore.TopUtilMoreClickListener,
		MoreSettingUtil.MoreSettingListener {

	@SuppressWarnings("unused")
	private String id;
	private TextView anal_testmode_answer_da;
	private TextView anal_testmode_answer_dtk;
	private TextView anal_testmode_answer_itv_card;
	private TextView anal_testmode_answer_itv_da;
	private TextView anal_testmode_answer_iv_left;
	private TextView anal_testmode_answer_iv_right;
	private LinearLayout anal_testmode_answer_ll;

	private LinearLayout anal_testmode_answer_ll_answer;
	private LinearLayout anal_testmode_answer_ll_card;
	private ViewPager anal_testmode_answer_vp;
	private TabTopUtilMore tabTopUtil;
	private AnalysisTestModeAdapter mAdapter;
	/**
	 * Every question received so far, in page order. fragments gets one fragment per entry at the
	 * same index, so an index that is valid for one list is valid for the other.
	 */
	private List<GetQuestion> list;
	private String sid = "";
	// 默认显示题号
	private int previousPointEnale = 0;

	/**
	 * Sent as the cp parameter of the question request.
	 */
	private int page = 1;
	private List<Fragment> fragments;
	/**
	 * Answer-card entries, rebuilt from list on each fill_viewpager call and handed to the popup
	 * grid.
	 */
	private List<ExamCardBean> examCardBeans;
	private GetAllSimulExam simulExam;

	/**
	 * Set true when a request returns no questions; the no-more toast on the last page and on the
	 * forward arrow appears only while it is true.
	 */
	private boolean isEnd = false;

	public List<GetQuestion> getList() {
		return list;
	}

	public void setList(List<GetQuestion> list) {
		this.list = list;
	}

	public List<ExamCardBean> getExamCardBeans() {
		return this.examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	/**
	 * The intent must carry a serializable simulExam, because its id is read at once. initView
	 * runs first since the icon, listener and colour steps all use the views it finds. The
	 * question request is asynchronous, so the pager is filled later from its callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anal_testmode_answer);
		simulExam = (GetAllSimulExam) getIntent()
				.getSerializableExtra("simulExam");
		id = PreferenceUtils.getPrefString(context, "id", "");
		sid = simulExam.getId();
		list = new ArrayList<GetQuestion>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd = false;
		initView();
		initIcon();
		initEvent();
		getQuestion();
		initColorSize();
	}

	/*
	 * 设置背景色
	 */
	private void initColorSize() {
		// 设置屏幕亮度
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1);
		// The stored brightness, default 1, is applied through this window's attributes only.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// Both preference values must be strings Color.parseColor accepts, in the form of the
		// defaults #ffffff and #333333.
		anal_testmode_answer_da.setTextColor(Color.parseColor(fontColor));
		anal_testmode_answer_dtk.setTextColor(Color.parseColor(fontColor));
		anal_testmode_answer_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
	}

	@Override
	protected void initView() {
		// TabTopUtilMore's title and right-side views are reached as static fields, which
		// onPageSelected and onRight later use directly.
		tabTopUtil = new TabTopUtilMore(this, this);
		tabTopUtil.setIcon(TabTopUtilMore.top_more_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtilMore.top_more_tv_middle1, "试题解析", 16, Color.WHITE);
		tabTopUtil.setIcon(TabTopUtilMore.top_more_tv_right1, R.string.icon_gengduo1, 20,
				Color.WHITE, 0);
		anal_testmode_answer_da = (TextView) findViewById(R.id.anal_testmode_answer_da);
		anal_testmode_answer_dtk = (TextView) findViewById(R.id.anal_testmode_answer_dtk);
		anal_testmode_answer_itv_card = (TextView) findViewById(R.id.anal_testmode_answer_itv_card);
		anal_testmode_answer_itv_da = (TextView) findViewById(R.id.anal_testmode_answer_itv_da);
		anal_testmode_answer_iv_left = (TextView) findViewById(R.id.anal_testmode_answer_iv_left);
		anal_testmode_answer_iv_right = (TextView) findViewById(R.id.anal_testmode_answer_iv_right);
		anal_testmode_answer_ll_answer = (LinearLayout) findViewById(R.id.anal_testmode_answer_ll_answer);
		anal_testmode_answer_ll_card = (LinearLayout) findViewById(R.id.anal_testmode_answer_ll_card);
		anal_testmode_answer_ll = (LinearLayout) findViewById(R.id.anal_testmode_answer_ll);
		anal_testmode_answer_vp = (ViewPager) findViewById(R.id.anal_testmode_answer_vp);
		// The arrow typeface is separate from the iconfont used for the card and collect icons in
		// initIcon.
		Typeface iconfont2 = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		anal_testmode_answer_iv_left.setTypeface(iconfont2);
		anal_testmode_answer_iv_left.setTextSize(30);
		anal_testmode_answer_iv_right.setTypeface(iconfont2);
		anal_testmode_answer_iv_right.setTextSize(30);

	}

	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		anal_testmode_answer_itv_card.setText(R.string.icon_icondatiqia);
		anal_testmode_answer_itv_card.setTypeface(iconfont);
		anal_testmode_answer_itv_card.setTextSize(18);
		anal_testmode_answer_itv_card.setRotation(0);

		// The collect icon gets its glyph later, from onPageSelected and from the collect
		// handlers.
		anal_testmode_answer_itv_da.setTypeface(iconfont);
		anal_testmode_answer_itv_da.setTextSize(17);

	}

	private void initEvent() {
		// All four views route to onClick, which tells them apart by view id.
		anal_testmode_answer_iv_left.setOnClickListener(this);
		anal_testmode_answer_iv_right.setOnClickListener(this);
		anal_testmode_answer_ll_answer.setOnClickListener(this);
		anal_testmode_answer_ll_card.setOnClickListener(this);

	}

	/*
	 * 填充试题页面
	 */
	private void fill_viewpager(List<GetQuestion> m) {
		// The card list is cleared and rebuilt from the whole of list, not appended to, so each
		// batch leaves exactly one card per question.
		examCardBeans.clear();
		initExamCard();
		for (int i = 0; i < m.size(); i++) {
			AnalysisTestModeAnswerItemFragment fragment = new AnalysisTestModeAnswerItemFragment();
			Bundle args = new Bundle();

			args.putSerializable("apQuestion", m.get(i));
			// fragments.size() before the add is the index this fragment takes in the pager. For
			// example, a first batch of three gets positions 0, 1 and 2, and a later batch of two
			// would get 3 and 4.
			args.putInt("position", fragments.size());
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		// A new adapter is built over the full accumulated fragment list on every call.
		mAdapter = new AnalysisTestModeAdapter(getSupportFragmentManager(),
				fragments);
		anal_testmode_answer_vp.setAdapter(mAdapter);
		// Keeps up to list.size() pages on each side of the current one rather than destroying
		// them.
		anal_testmode_answer_vp.setOffscreenPageLimit(list.size());
		anal_testmode_answer_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("qws", "onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("qws", "onPageScrolled");

			}

			// Runs on every page change, whether it comes from a swipe, an arrow button or a card
			// tap, and keeps previousPointEnale equal to the shown page.
			@Override
			public void onPageSelected(int position) {
				Log.d("qws", "onPageSelected");
				if ((position + 1) == list.size() && isEnd) {
					ToastUtil.TextToast(AnalysisTestModeAnswerActivity.this,
							"没有更多", ToastUtil.LENGTH_SHORT);
				}
				if (position == 0) {
					ToastUtil.TextToast(context, "当前是第一题",
							ToastUtil.LENGTH_SHORT);
				}
				// The string receives the 1-based position and the page count. Selecting position
				// 0 of 10 pages passes 1 and 10.
				String text = getString(R.string.recdesdet_indicator,
						position + 1, anal_testmode_answer_vp.getAdapter()
								.getCount());
				TabTopUtilMore.top_more_tv_middle1.setText("练习模式(" + text + ")");
				previousPointEnale = position;
				// The colour and size are reapplied to the newly shown fragment, because
				// onColorChange and onFontChange update only the fragment that was current at the
				// time.
				if (list.size() > 0) {
					((AnalysisTestModeAnswerItemFragment) fragments
							.get(previousPointEnale)).setColor();
					((AnalysisTestModeAnswerItemFragment) fragments
							.get(previousPointEnale)).setSize();
				}
				// Every page change resets the collect icon to the grey, unfilled glyph, since the
				// collected state is not tracked per question.
				anal_testmode_answer_itv_da
						.setText(R.string.icon_shoucang1);
				anal_testmode_answer_itv_da.setTextColor(Color
						.parseColor("#666666"));

			}

		});
		// After the adapter is replaced, the current fragment is styled and the pager is returned
		// to the page that was showing.
		if (list.size() > 0) {
			((AnalysisTestModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setSize();
			((AnalysisTestModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}
		anal_testmode_answer_vp.setCurrentItem(previousPointEnale);

	}

	/*
	 * 请求云端数据
	 */
	private void getQuestion() {
		// sid comes from the exam in the intent; mid and cid come from the stored major and course
		// ids.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/simulexam/getQuestion",
				"正在生成试题解析...", new ThreadInterfaceObj.OnNetResultListener() {

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestion> data = new CommonJson4List<>();
						data = CommonJson4List.fromJson(result,
								GetQuestion.class);

						// A non-empty result clears isEnd and adds the pages. An empty result only
						// sets isEnd and leaves the pager as it was.
						if (data.getList().size() > 0) {
							isEnd = false;
							list.addAll(data.getList());
							fill_viewpager(data.getList());
						} else {
							isEnd = true;
						}
					}

					// Nothing happens on failure, so the pager stays as it was.
					@Override
					public void onFail(String result) {
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anal_testmode_answer_iv_left:
			// 返回上一题

			if ((previousPointEnale - 1) >= 0) {
				previousPointEnale = previousPointEnale - 1;
				anal_testmode_answer_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.anal_testmode_answer_ll_card:
			showExamCardWindow(this, anal_testmode_answer_ll_card,
					this.examCardBeans);
			break;

		case R.id.anal_testmode_answer_ll_answer:
			// This guard keeps loadCollectData from calling list.get with an index past the end.
			// For example, with an empty list the index 0 is already out of range.
			if (previousPointEnale >= list.size()) {
				break;
			}
			loadCollectData();
			// The filled pink icon is shown before the request returns, and onFail in
			// loadCollectData reverts it.
			anal_testmode_answer_itv_da
					.setText(R.string.icon_shoucang2);
			anal_testmode_answer_itv_da.setTextColor(Color
					.parseColor("#ec90ae"));
			break;
		case R.id.anal_testmode_answer_iv_right:
			// 下一题
			if ((previousPointEnale + 1) >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale = previousPointEnale + 1;
				anal_testmode_answer_vp.setCurrentItem(previousPointEnale);
			}

			break;

		default:
			break;
		}
	}

	private void initExamCard() {
		// Builds one card per question, flagged "1".."n". With five questions and
		// previousPointEnale 2, the types are "1","1","3","0","0": before the current page,
		// current, and after it.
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
			this.examCardBeans.add(examCardBean);
		}
	}

	/**
	 * 答题卡窗口
	 * 
	 * @param parent
	 */
	protected void showExamCardWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		// The card popup is inflated fresh on each call. Its end button is hidden, and the grid is
		// given the current page index.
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
		pop_exam_mode_btnend.setVisibility(View.GONE);

		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		pop_exam_mode_tv_left
				.setText(R.string.icon_duduyinleappicon0501);
		pop_exam_mode_tv_left.setTypeface(iconfont);
		pop_exam_mode_tv_left.setTextSize(20);
		pop_exam_mode_tv_left.setTextColor(Color.WHITE);
		pop_exam_mode_tv_left.setRotation(0);
		// The popup fills the screen and is anchored to the bottom of the parent view.
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置gridview
		ExamModeAdapter examModeAdapter = new ExamModeAdapter(activity,
				examCardBeans, previousPointEnale);
		pop_exam_mode_gv.setAdapter(examModeAdapter);
		// A focusable popup with a background drawable set and outside touches enabled can be
		// dismissed by touching outside it or by pressing back.
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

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
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				// Card i stands for question i, so the grid position is used directly as the pager
				// index.
				anal_testmode_answer_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		pop_exam_mode_btnstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start button reopens AnalysisTestModeActivity with the same exam and
				// forwards overTime and allPonit from this intent, each defaulting to 0. This
				// activity then finishes, so it is not left on the back stack.
				popupWindow.dismiss();
				Intent intent = new Intent(context,
						AnalysisTestModeActivity.class);
				intent.putExtra("simulExam", simulExam);
				intent.putExtra("overTime", getIntent().getLongExtra("overTime", 0));
				intent.putExtra("allPonit", getIntent().getLongExtra("allPonit", 0));
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onLeft() {
		this.finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
		// The settings menu is anchored to the title bar's right view, with this activity as the
		// listener for the colour and font callbacks below.
		MoreSettingUtil moreSettingUtil = new MoreSettingUtil();
		moreSettingUtil.showMoreSetting(this, TabTopUtilMore.top_more_ll_right,
				this);

	}

	@Override
	public void onColorChange() {
		// Preferences are re-read because the settings menu has just stored new values.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		anal_testmode_answer_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		anal_testmode_answer_da.setTextColor(Color.parseColor(fontColor));
		anal_testmode_answer_dtk.setTextColor(Color.parseColor(fontColor));
		anal_testmode_answer_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		// Only the current fragment is restyled here; onPageSelected restyles the others when they
		// are shown.
		if (list.size() > 0) {
			((AnalysisTestModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}

	}

	@Override
	public void onFontChange() {
		// The same rule as onColorChange applies: only the current fragment is resized now.
		if (list.size() > 0) {
			((AnalysisTestModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setSize();
		}

	}

	/*
	 * 添加收藏
	 */
	private void loadCollectData() {
		// The collect request is sent for the question at previousPointEnale; onClick guarantees
		// that index is inside list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "2");
		map.put("an", "");
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<>();
						data = CommonJson4List.fromJson(result, String.class);
						// The server's message is shown as-is on success.
						ToastUtil.TextToast(context, data.getMsg(),
								ToastUtil.LENGTH_SHORT);
					}

					@Override
					public void onFail(String result) {
						// On failure the icon returns to the grey, unfilled glyph that onClick
						// replaced.
						anal_testmode_answer_itv_da
								.setText(R.string.icon_shoucang1);
						anal_testmode_answer_itv_da.setTextColor(Color
								.parseColor("#666666"));
					}
				});

	}

}
