/*
 * Runs a timed offline test: it takes downloaded questions from the Intent, builds one fragment
 * page per question in a ViewPager, and starts a countdown of overTime minutes in the top bar. The
 * field previousPointEnale tracks the question on screen. The arrow buttons, the page-change
 * listener, the answer-card popup and the appearance callbacks all read or move it. examCardBeans
 * holds one card per question, built before the pages. The popup grid lists these cards, and
 * submitting counts them and hands them to the result screen. Brightness and colors come from
 * stored preferences at startup, and colors are applied again when the settings menu reports a
 * change.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.OfflineTestModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.OfflineTestModeItemFragment;
import com.bravalor.hsh.examquestionbank.pojo.DownOutLineQuestion;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.CountdownView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineTestModeActivity extends BaseActivity implements View.OnClickListener,
		TabTopUtilKSMS.TopKSMSClickListener, CountdownView.OnCountdownEndListener, MoreSettingUtil.MoreSettingListener {
	/**
	 * sid, currentSecond and page are not read anywhere in this class.
	 */
	private String sid = "";
	private ViewPager offline_test_mode_vp;
	private TextView offline_test_mode_da, offline_test_mode_itv_card, offline_test_mode_dtk,
			offline_test_mode_iv_left, offline_test_mode_iv_right, offline_test_mode_itv_da;
	private LinearLayout offline_test_mode_ll_card, offline_test_mode_ll_answer, offline_test_mode_ll;
	/**
	 * Question list from the Intent; its size sets how many pages and cards are built, and its
	 * order sets their indices.
	 */
	private List<DownOutLineQuestion> list;
	/**
	 * One card per question, in page order, so a card's grid position equals its page index.
	 */
	private List<ExamCardBean> examCardBeans;
	/**
	 * overTime is the test length in minutes, turned into milliseconds in initView.
	 */
	private long overTime, allPonit;
	private int currentTime;
	private int currentSecond;
	private String id;
	private List<Fragment> fragments;
	private OfflineTestModeAdapter mAdapter;
	// 默认是第一个
	private int previousPointEnale = 0;
	private int page = 1;
	private TabTopUtilKSMS tabTopUtil;
	/**
	 * Controls only whether the right arrow shows a toast on the last question.
	 */
	private boolean isEnd = false;

	public List<DownOutLineQuestion> getList() {
		return list;
	}

	public void setList(List<DownOutLineQuestion> list) {
		this.list = list;
	}

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras must be read before initView, which uses overTime to start the countdown.
		// initView must also run before initIcon, initColorSize and fill_viewpager, because those
		// use the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_test_mode);

		list = new ArrayList<>();
		list = (List<DownOutLineQuestion>) getIntent().getSerializableExtra("downOutLineQuestions");
		overTime = getIntent().getLongExtra("overTime", 0);
		allPonit = getIntent().getLongExtra("allPonit", 0);
		id = PreferenceUtils.getPrefString(context, "id", "");

		fragments = new ArrayList<>();
		examCardBeans = new ArrayList<>();
		isEnd = false;

		initView();
		initIcon();
		initEvent();
		fill_viewpager();
		initColorSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initColorSize() {
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1);// 获取当前亮度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Applies the stored brightness to this window only; the default of 1 means full
		// brightness.
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);

		PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");

		offline_test_mode_da.setTextColor(Color.parseColor(fontColor));
		offline_test_mode_dtk.setTextColor(Color.parseColor(fontColor));
		offline_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		// Uses the top bar views as static fields of TabTopUtilKSMS, the same way the countdown
		// and title are reached elsewhere in this class.
		TabTopUtilKSMS.top_ksms_ll.setBackgroundColor(Color.parseColor(topColor));
	}

	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		offline_test_mode_itv_card.setText(R.string.icon_icondatiqia);
		offline_test_mode_itv_card.setTypeface(iconfont);
		offline_test_mode_itv_card.setTextSize(18);
		offline_test_mode_itv_card.setRotation(0);
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		// The top bar is created first, so its static views exist before the countdown is started
		// and colored.
		tabTopUtil = new TabTopUtilKSMS(this, this);
		tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		// 设置倒计时
		TabTopUtilKSMS.top_ksms_cv_middle.setTag("ksms");
		// Converts minutes to milliseconds, e.g. overTime 90 gives 90 * 60 * 1000 = 5,400,000 ms;
		// a missing extra gives 0.
		long time = overTime * 60 * 1000;
		TabTopUtilKSMS.top_ksms_cv_middle.start(time);
		TabTopUtilKSMS.top_ksms_cv_middle.setOnCountdownEndListener(this);

		tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_right1, R.string.icon_gengduo1, 20, Color.WHITE, 0);

		offline_test_mode_da = (TextView) findViewById(R.id.offline_test_mode_da);
		offline_test_mode_dtk = (TextView) findViewById(R.id.offline_test_mode_dtk);
		offline_test_mode_itv_card = (TextView) findViewById(R.id.offline_test_mode_itv_card);
		offline_test_mode_itv_da = (TextView) findViewById(R.id.offline_test_mode_itv_da);
		offline_test_mode_iv_left = (TextView) findViewById(R.id.offline_test_mode_iv_left);
		offline_test_mode_iv_right = (TextView) findViewById(R.id.offline_test_mode_iv_right);
		offline_test_mode_ll_answer = (LinearLayout) findViewById(R.id.offline_test_mode_ll_answer);
		offline_test_mode_ll_card = (LinearLayout) findViewById(R.id.offline_test_mode_ll_card);
		offline_test_mode_ll = (LinearLayout) findViewById(R.id.offline_test_mode_ll);
		offline_test_mode_vp = (ViewPager) findViewById(R.id.offline_test_mode_vp);
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
		offline_test_mode_iv_left.setTypeface(iconfont);
		offline_test_mode_iv_left.setTextSize(30);
		offline_test_mode_iv_right.setTypeface(iconfont);
		offline_test_mode_iv_right.setTextSize(30);
		offline_test_mode_itv_da.setTypeface(iconfont);
		offline_test_mode_itv_da.setTextSize(17);
	}

	/**
	 * 监听事件
	 */
	private void initEvent() {
		offline_test_mode_iv_left.setOnClickListener(this);
		offline_test_mode_iv_right.setOnClickListener(this);
		offline_test_mode_ll_answer.setOnClickListener(this);
		offline_test_mode_ll_card.setOnClickListener(this);
	}

	/**
	 * viewPager 显示固定数试题
	 */
	private void fill_viewpager() {
		// 答题卡数据
		examCardBeans.clear();
		// Cards are rebuilt from scratch here, so calling this again does not duplicate them.
		initExamCard();

		fragments.clear();
		for (int i = 0; i < list.size(); i++) {
			OfflineTestModeItemFragment fragment = new OfflineTestModeItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("apQuestion", list.get(i));
			// Each fragment gets its question and its zero-based position, matching its index in
			// fragments.
			args.putInt("position", i);
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		mAdapter = new OfflineTestModeAdapter(getSupportFragmentManager(), fragments);
		offline_test_mode_vp.setAdapter(mAdapter);
		// Builds the current/total indicator, e.g. 1 and 20 for twenty questions, only for the
		// log; the title is set in onPageSelected.
		CharSequence text = getString(R.string.recdesdet_indicator, 1, offline_test_mode_vp.getAdapter().getCount());
		Log.d("qwe", "" + text);
		// Keeps up to list.size() pages retained on each side, so the fragments that get setColor
		// and setSize calls stay attached while the user moves between pages.
		offline_test_mode_vp.setOffscreenPageLimit(list.size());

		offline_test_mode_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("qws", "onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.d("qws", "onPageScrolled");
			}

			@Override
			public void onPageSelected(int val) {
				if (val == 0) {
					ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
				}
				// The indicator is one-based, so selecting page index 4 of 20 shows 5 of 20 in the
				// title.
				CharSequence text = getString(R.string.recdesdet_indicator, val + 1,
						offline_test_mode_vp.getAdapter().getCount());
				TabTopUtilKSMS.top_ksms_tv_title.setText("练习模式(" + text + ")");
				// Syncing the index here keeps the arrow buttons correct after swipes or grid
				// jumps, not just after arrow clicks.
				previousPointEnale = val;
				// Guards fragments.get against an empty question list.
				if (list.size() > 0) {
					((OfflineTestModeItemFragment) fragments.get(previousPointEnale)).setColor();
					((OfflineTestModeItemFragment) fragments.get(previousPointEnale)).setSize();
				}
			}
		});

		offline_test_mode_vp.setCurrentItem(previousPointEnale);
	}

	private void initLeaderView() {
		List<GuideBean> leaderView = new ArrayList<GuideBean>();
		leaderView.add(BaseUtil.viewPoint(TabTopUtilKSMS.top_ksms_ll_right, "left", "under", R.drawable.guide_dian,
				R.drawable.guide_gn));
		leaderView.add(BaseUtil.viewPoint(offline_test_mode_vp, "right", "under", R.drawable.guide_hua,
				R.drawable.guide_hs));
		leaderView.add(BaseUtil.viewPoint(offline_test_mode_iv_left, "right", "on", R.drawable.guide_dian,
				R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, offline_test_mode_iv_left, leaderView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offline_test_mode_iv_left:
			// At index 0 a toast is shown and the page stays put; otherwise the index steps back
			// one.
			if (previousPointEnale - 1 < 0) {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			} else {
				previousPointEnale = previousPointEnale - 1;
				offline_test_mode_vp.setCurrentItem(previousPointEnale);
			}
			break;
		case R.id.offline_test_mode_ll_card:
			showExamCardWindow(this, offline_test_mode_ll_card, examCardBeans);
			break;
		case R.id.offline_test_mode_ll_answer:
			jiaoJuan();
			break;
		case R.id.offline_test_mode_iv_right:
			// On the last question the index does not move; the "没有更多" toast appears only when
			// isEnd is true.
			if (previousPointEnale + 1 >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale = previousPointEnale + 1;
				offline_test_mode_vp.setCurrentItem(previousPointEnale);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 交卷的方法 未交卷提示对话框
	 */
	private void jiaoJuan() {
		// Cards of type "0" (not yet reached) and type "3" (current) both count as unanswered.
		int weiDa = 0;
		for (int i = 0; i < examCardBeans.size(); i++) {
			ExamCardBean examCardBean = examCardBeans.get(i);
			if (examCardBean.getType().equals("0")) {
				weiDa += 1;
			} else if (examCardBean.getType().equals("3")) {
				weiDa += 1;
			}
		}

		// Remaining whole minutes, e.g. 1 h 25 min left gives 85; the seconds are dropped.
		currentTime = TabTopUtilKSMS.top_ksms_cv_middle.getHour() * 60 + TabTopUtilKSMS.top_ksms_cv_middle.getMinute();

		new com.bravalor.hsh.examquestionbank.view.AlertDialog(this)
				.builder()
				.setTitle("温馨提示")
				.setMsg(
						"您还有" + String.valueOf(weiDa) + "道题未答，还剩" + String.valueOf(180 - (180 - currentTime))
								+ "分钟，确定交卷？")
				.setPositiveButton("继续答题", new View.OnClickListener() {
					// The empty handler leaves the test running and the countdown untouched.
					@Override
					public void onClick(View v) {
					}
				}).setNegativeButton("确定交卷", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OfflineTestModeActivity.this, AnaPraModeTestResultActivity.class);
						// The card list is passed as a Serializable extra, and finish() removes
						// this test from the back stack after the result screen opens.
						intent.putExtra("examCardBeans", (Serializable) examCardBeans);
						startActivity(intent);
						finish();
					}
				}).show();
	}

	private void initExamCard() {
		// Card flags are one-based question numbers ("1", "2", …), while types compare the
		// zero-based index with previousPointEnale. At creation the index is 0, so card 1 is "3"
		// and the rest are "0".
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean bean = new ExamCardBean();
			bean.setFlag(i + "");
			if (i - 1 == previousPointEnale) {
				// 当前题
				bean.setType("3");
			} else if (i - 1 > previousPointEnale) {
				bean.setType("0");
			} else if (i - 1 < previousPointEnale) {
				bean.setType("1");
			} else {
				bean.setType("0");
			}
			examCardBeans.add(bean);
		}
	}

	/**
	 * Opens a full-screen answer-card popup whose grid, pause and submit controls all act on this
	 * activity's pager and countdown.
	 */
	protected void showExamCardWindow(Activity activity, View parent, List<ExamCardBean> examCardBeans) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_exam_mode, null);
		GridView pop_exam_mode_gv = (GridView) view.findViewById(R.id.pop_exam_mode_gv);
		LinearLayout pop_exam_mode_ll_left = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_left);
		LinearLayout pop_exam_mode_ll_middle = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_middle);
		LinearLayout pop_exam_mode_ll_right = (LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_right);
		// 暂停/开始
		TextView pop_exam_mode_tv_left = (TextView) view.findViewById(R.id.pop_exam_mode_tv_left);
		Button pop_exam_mode_btnstart = (Button) view.findViewById(R.id.pop_exam_mode_btnstart);
		Button pop_exam_mode_btnend = (Button) view.findViewById(R.id.pop_exam_mode_btnend);
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		// 暂停开始icon
		pop_exam_mode_tv_left.setText(R.string.icon_duduyinleappicon0501);
		pop_exam_mode_tv_left.setTypeface(iconfont);
		pop_exam_mode_tv_left.setTextSize(20);
		pop_exam_mode_tv_left.setTextColor(Color.WHITE);
		pop_exam_mode_tv_left.setRotation(0);

		// 创建PopopWindow 并设置宽高
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 填充数据
		ExamModeAdapter examModeAdapter = new ExamModeAdapter(activity, examCardBeans, previousPointEnale);
		pop_exam_mode_gv.setAdapter(examModeAdapter);

		// With focus, a transparent background and outside touch enabled, a tap outside the
		// content dismisses the popup.
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		pop_exam_mode_ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// gridview点击事件 切换item
		pop_exam_mode_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long itemId) {
				// The grid position is used directly as the page index, which relies on the cards
				// being built in page order.
				offline_test_mode_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		pop_exam_mode_btnstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Restarts the countdown from the time left, not from the full overTime.
				long time = ((TabTopUtilKSMS.top_ksms_cv_middle.getHour() * 60L
						+ TabTopUtilKSMS.top_ksms_cv_middle.getMinute()) * 60
						+ TabTopUtilKSMS.top_ksms_cv_middle.getSecond()) * 1000;
				// For example, 0 h 12 min 30 s left restarts at (0*60 + 12)*60 + 30 = 750 s, i.e.
				// 750,000 ms.
				TabTopUtilKSMS.top_ksms_cv_middle.start(time);
			}
		});

		pop_exam_mode_btnend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Submitting from the popup goes through the same confirmation dialog as the
				// bottom submit area.
				jiaoJuan();
			}
		});
	}

	@Override
	public void onLeft() {
		// Leaving through the top-left button ends the test without opening the result screen.
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
		// The settings menu is anchored at the top bar's right area, and the activity is passed as
		// its listener.
		new MoreSettingUtil().showMoreSetting(this, TabTopUtilKSMS.top_ksms_ll_right, this);
	}

	@Override
	public void onEnd(CountdownView cv) {
		// Only the countdown tagged "ksms" in initView triggers the time-up toast; the test itself
		// is not submitted here.
		String text = cv.getTag().toString();
		if (!StringUtils.isEmpty(text)) {
			if (text.equals("ksms")) {
				ToastUtil.TextToast(this, "时间到", ToastUtil.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onColorChange() {
		PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		// The preferences are read again, so changes just saved by the settings menu take effect
		// on the main views.
		offline_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		TabTopUtilKSMS.top_ksms_tv_right2.setTextColor(Color.parseColor(fontColor));

		offline_test_mode_da.setTextColor(Color.parseColor(fontColor));
		offline_test_mode_dtk.setTextColor(Color.parseColor(fontColor));
		offline_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		TabTopUtilKSMS.top_ksms_ll.setBackgroundColor(Color.parseColor(topColor));

		// Only the fragment at previousPointEnale is recolored here; the guard avoids indexing an
		// empty list.
		if (list.size() > 0) {
			((OfflineTestModeItemFragment) fragments.get(previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		// Like onColorChange, this applies the new font size only to the page on screen.
		if (list.size() > 0) {
			((OfflineTestModeItemFragment) fragments.get(previousPointEnale)).setSize();
		}
	}
}
