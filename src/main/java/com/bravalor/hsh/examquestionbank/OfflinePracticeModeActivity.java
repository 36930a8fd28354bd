/*
 * Shows a list of downloaded questions, passed in the "downOutLineQuestions" intent extra, as
 * swipeable ViewPager pages with one fragment per question. onCreate reads the list, binds the
 * views, sets icon fonts and click handlers, then builds the fragments and one exam-card entry per
 * question, and finally applies the stored brightness and colours. The index previousPointEnale is
 * the shared cursor for the current page: the page listener, the arrow buttons, the answer toggle,
 * the exam-card popup and the colour and font callbacks all read or move it. The exam card is a
 * popup grid that jumps to a page when tapped, or opens the result screen with the card list.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.adapter.OfflinePracticeModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.OfflinePracticeModeItemFragment;
import com.bravalor.hsh.examquestionbank.pojo.DownOutLineQuestion;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for its own views through one switch in onClick, and receives the MoreSettingUtil
 * callbacks onColorChange and onFontChange, which re-apply the stored colours and font size.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class OfflinePracticeModeActivity extends BaseActivity implements
	OnClickListener,MoreSettingUtil.MoreSettingListener {
	private LinearLayout offline_practice_mode_ll_kkpy;
	private LinearLayout offline_practice_mode_ll_more;
	private LinearLayout offline_practice_mode_ll_sc;
	private LinearLayout offline_practice_mode_ll;
	private RelativeLayout offline_practice_mode_ll_top;
	private TextView offline_practice_mode_img_kkpy;
	private TextView offline_practice_mode_img_more;
	private TextView offline_practice_mode_img_sc;
	private TextView offline_practice_mode_tv_back;
	private TextView offline_practice_mode_tv_kkpy;
	private TextView offline_practice_mode_tv_more;
	private TextView offline_practice_mode_tv_sc;
	private TextView offline_practice_mode_da;
	private TextView offline_practice_mode_dtk;
	private TextView offline_practice_mode_itv_card;
	private TextView offline_practice_mode_iv_left;
	private TextView offline_practice_mode_ivda;
	private LinearLayout offline_practice_mode_ll_answer;
	private LinearLayout offline_practice_mode_ll_card;
	private ViewPager offline_practice_mode_vp;
	/**
	 * Questions from the intent extra, in page order; fill_viewpager calls size() on it, so the
	 * extra must be present.
	 */
	private List<DownOutLineQuestion> list;
	/**
	 * Parallel to list: index i holds the fragment built for list.get(i), and previousPointEnale
	 * indexes into it.
	 */
	private List<Fragment> fragments;
	private OfflinePracticeModeAdapter mAdapter;
	// 上一次选中的点
	private int previousPointEnale = 0;

	/**
	 * One card per question, flagged "1".."n" with type "0". The same list goes to ExamCardAdapter
	 * and to the result activity.
	 */
	private List<ExamCardBean> examCardBeans;

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	public List<DownOutLineQuestion> getList() {
		return list;
	}

	public void setList(List<DownOutLineQuestion> list) {
		this.list = list;
	}
	
	/**
	 * Static so code outside this instance can reach the right arrow; initView assigns it and
	 * onDestroy clears it.
	 */
	public static TextView offline_practice_mode_iv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because findViewById only finds views once this layout is
		// set.
		setContentView(R.layout.activity_offline_practice_mode);

		// Unchecked cast: the extra must be a serializable List of DownOutLineQuestion, or the
		// cast fails when elements are used.
		list = (List<DownOutLineQuestion>) getIntent()
				.getSerializableExtra("downOutLineQuestions");

		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();

		// initView must run first, since initIcon and initEvent dereference the fields it fills.
		initView();
		initIcon();
		initEvent();

		// Needs both the list read above and the ViewPager bound by initView.
		fill_viewpager();
		initColorSize();
	}
	/**
	 * Sets window brightness from the "screenLight" preference; the default of 1 is full
	 * brightness on WindowManager's 0..1 scale. It then colours the labels and bars, and
	 * Color.parseColor throws IllegalArgumentException on a malformed stored colour string.
	 */
	private void initColorSize(){
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBrightnessProgress;
        getWindow().setAttributes(lp);
		
		PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		offline_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		offline_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		offline_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		offline_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
	}
	/**
	 * The string resources hold icon-font glyphs, so each TextView shows an icon once the iconfont
	 * typeface is applied.
	 */
	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		offline_practice_mode_itv_card.setText(R.string.icon_icondatiqia);
		offline_practice_mode_itv_card.setTypeface(iconfont);
		offline_practice_mode_itv_card.setTextSize(18);
		offline_practice_mode_itv_card.setRotation(0);

		// These five arrays are parallel by index. The loop runs to textViewsImg.length, so adding
		// a view without extending the other four throws ArrayIndexOutOfBoundsException.
		TextView[] textViewsImg = new TextView[] { offline_practice_mode_tv_back,
				offline_practice_mode_img_kkpy, offline_practice_mode_img_sc,
				offline_practice_mode_img_more };
		int[] imgs = new int[] { R.string.icon_duduyinleappicon0501,
				R.string.icon_fenxiang1, R.string.icon_shoucang1,
				R.string.icon_gengduo1 };
		float[] imgSizes = new float[] { 22, 20, 20, 20 };
		String[] imgColors = new String[] { "#ffffff", "#ffffff", "#ffffff",
				"#ffffff" };
		float[] imgRotations = new float[] { 0, 0, 0, 0 };

		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(iconfont);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}
	}

	@Override
	protected void initView() {
		offline_practice_mode_ll_kkpy = (LinearLayout) findViewById(R.id.offline_practice_mode_ll_kkpy);
		offline_practice_mode_ll_more = (LinearLayout) findViewById(R.id.offline_practice_mode_ll_more);
		offline_practice_mode_ll_sc = (LinearLayout) findViewById(R.id.offline_practice_mode_ll_sc);
		offline_practice_mode_ll = (LinearLayout) findViewById(R.id.offline_practice_mode_ll);
		offline_practice_mode_ll_top = (RelativeLayout) findViewById(R.id.offline_practice_mode_ll_top);
		
		offline_practice_mode_img_kkpy = (TextView) findViewById(R.id.offline_practice_mode_img_kkpy);
		offline_practice_mode_img_more = (TextView) findViewById(R.id.offline_practice_mode_img_more);
		offline_practice_mode_img_sc = (TextView) findViewById(R.id.offline_practice_mode_img_sc);
		offline_practice_mode_tv_back = (TextView) findViewById(R.id.offline_practice_mode_tv_back);
		offline_practice_mode_tv_kkpy = (TextView) findViewById(R.id.offline_practice_mode_tv_kkpy);
		offline_practice_mode_tv_more = (TextView) findViewById(R.id.offline_practice_mode_tv_more);
		offline_practice_mode_tv_sc = (TextView) findViewById(R.id.offline_practice_mode_tv_sc);
		offline_practice_mode_da = (TextView) findViewById(R.id.offline_practice_mode_da);
		offline_practice_mode_dtk = (TextView) findViewById(R.id.offline_practice_mode_dtk);
		offline_practice_mode_itv_card = (TextView) findViewById(R.id.offline_practice_mode_itv_card);
		offline_practice_mode_iv_left = (TextView) findViewById(R.id.offline_practice_mode_iv_left);
		offline_practice_mode_iv_right = (TextView) findViewById(R.id.offline_practice_mode_iv_right);
		offline_practice_mode_ivda = (TextView) findViewById(R.id.offline_practice_mode_ivda);
		offline_practice_mode_ll_answer = (LinearLayout) findViewById(R.id.offline_practice_mode_ll_answer);
		offline_practice_mode_ll_card = (LinearLayout) findViewById(R.id.offline_practice_mode_ll_card);
		offline_practice_mode_vp = (ViewPager) findViewById(R.id.offline_practice_mode_vp);

		Typeface iconfont_arrow = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		offline_practice_mode_iv_left.setTypeface(iconfont_arrow);
		offline_practice_mode_iv_left.setTextSize(30);

		offline_practice_mode_iv_right.setTypeface(iconfont_arrow);
		offline_practice_mode_iv_right.setTextSize(30);

		offline_practice_mode_ivda.setTypeface(iconfont_arrow);
		offline_practice_mode_ivda.setTextSize(17);

	}

	/**
	 * Every listener is this activity, so onClick tells the sources apart by view id.
	 */
	private void initEvent() {
		offline_practice_mode_ll_kkpy.setOnClickListener(this);
		offline_practice_mode_ll_more.setOnClickListener(this);
		offline_practice_mode_ll_sc.setOnClickListener(this);
		offline_practice_mode_tv_back.setOnClickListener(this);
		offline_practice_mode_iv_left.setOnClickListener(this);
		offline_practice_mode_iv_right.setOnClickListener(this);
		offline_practice_mode_ll_answer.setOnClickListener(this);
		offline_practice_mode_ll_card.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clears the static reference only while it still points at this activity's view, so a newer
	 * instance that has already stored its own right arrow keeps it.
	 */
	@Override
	protected void onDestroy() {
		if (offline_practice_mode_iv_right != null
				&& offline_practice_mode_iv_right.getContext() == this) {
			offline_practice_mode_iv_right = null;
		}
		super.onDestroy();
	}

	/**
	 * Rebuilds the cards and fragments from list; both are cleared first, so calling it again does
	 * not duplicate entries.
	 */
	private void fill_viewpager() {
		examCardBeans.clear();
		initExamCard();

		fragments.clear();

		// With 3 questions this makes fragments 0..2, each given the question under "apQuestion"
		// and its 0-based index under "position".
		for (int i = 0; i < list.size(); i++) {
			OfflinePracticeModeItemFragment fragment = new OfflinePracticeModeItemFragment();

			Bundle args = new Bundle();
			args.putSerializable("apQuestion", list.get(i));
			args.putInt("position", i);
			fragment.setArguments(args);
			
			fragments.add(fragment);
		}

		mAdapter = new OfflinePracticeModeAdapter(getSupportFragmentManager(),
				fragments);
		offline_practice_mode_vp.setAdapter(mAdapter);
		String text = getString(R.string.recdesdet_indicator, 1,
				offline_practice_mode_vp.getAdapter().getCount());
		Log.d("qwe", text + "");

		// A limit equal to the question count keeps every page's fragment created, so code
		// indexing fragments by previousPointEnale finds live views. ViewPager raises a limit
		// below 1 to its default, which covers an empty list.
		offline_practice_mode_vp.setOffscreenPageLimit(list.size());
		// onPageSelected keeps previousPointEnale in step with swipes and re-applies colour and
		// size to the newly shown fragment, because the colour and font callbacks only update the
		// page that was current then.
		offline_practice_mode_vp.setOnPageChangeListener(new OnPageChangeListener() {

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
				// Landing on page 0 shows the "first question" toast, whether by swipe, left arrow
				// or card tap.
				if (arg0 == 0) {
					ToastUtil.TextToast(context, "当前是第一题",
							ToastUtil.LENGTH_SHORT);
				}
				String text = getString(R.string.recdesdet_indicator, arg0 + 1,
						offline_practice_mode_vp.getAdapter().getCount());
				previousPointEnale = arg0;
				
				// With an empty list there are no fragments, so get() would throw.
				if (list.size() > 0) {
					((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale)).setColor();
					((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale)).setSize();
				}
			}

		});
		// previousPointEnale is still 0 here, so the pager opens on the first question.
		offline_practice_mode_vp.setCurrentItem(previousPointEnale);
	}

	/**
	 * Each GuideBean pairs a target view with two position words and two drawables. showLeaderView
	 * receives all four, anchored on offline_practice_mode_ll_kkpy.
	 */
	private void initLeaderView() {
		List<GuideBean> beans = new ArrayList<GuideBean>();
		beans.add(BaseUtil.viewPoint(offline_practice_mode_ll_kkpy, "left", "in",
				R.drawable.guide_dian, R.drawable.guide_fx));
		beans.add(BaseUtil.viewPoint(offline_practice_mode_ll_more, "left", "under",
				R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(offline_practice_mode_vp, "right", "under",
				R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(offline_practice_mode_iv_left, "right", "on",
				R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, offline_practice_mode_ll_kkpy, beans);
	}

	/**
	 * Flags are 1-based display numbers while grid positions are 0-based: question index 0 gets
	 * flag "1".
	 */
	private void initExamCard() {
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			examCardBean.setType("0");
			examCardBeans.add(examCardBean);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offline_practice_mode_tv_back:
			finish();
			break;
		case R.id.offline_practice_mode_ll_kkpy:
			BaseUtil.showShare(context, null, null);
			break;
		case R.id.offline_practice_mode_ll_more:
			new MoreSettingUtil().showMoreSetting(this,
					offline_practice_mode_ll_more, this);
			break;
		case R.id.offline_practice_mode_iv_left:
			// Example: at index 1, left moves to 0 and setCurrentItem fires onPageSelected(0),
			// which shows the first-question toast. At index 0, the else branch shows the same
			// toast directly.
			if (previousPointEnale - 1 >= 0) {
				previousPointEnale--;
				offline_practice_mode_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题",
						ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.offline_practice_mode_ll_card:
			showExamCardWindow(OfflinePracticeModeActivity.this,
					offline_practice_mode_ll_card, examCardBeans);
			break;
		// Toggles the current fragment's answer panel. isShown is true only when the panel and all
		// its ancestors are visible and attached, and the panel is then hidden; otherwise it is
		// made visible.
		case R.id.offline_practice_mode_ll_answer:
			if (list.size() > 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean b = ((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale))
								.getItem_offline_practice_ll_answer()
								.isShown();
						if (b) {
							((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale))
									.getItem_offline_practice_ll_answer()
									.setVisibility(View.GONE);
							((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						} else {
							((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale))
									.getItem_offline_practice_ll_answer()
									.setVisibility(View.VISIBLE);
							((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						}
					}
				});
			}
			break;
		// Example: with 5 questions at index 4, 4 + 1 >= 5, so the "no more" toast shows and the
		// page stays.
		case R.id.offline_practice_mode_iv_right:
			if ((previousPointEnale + 1) >= list.size()) {
				ToastUtil.TextToast(context, "没有更多",
						ToastUtil.LENGTH_SHORT);
				break;
			}
			previousPointEnale++;
			offline_practice_mode_vp.setCurrentItem(previousPointEnale);
			break;
		}
	}

	/**
	 * Inflates a new full-screen popup on every call and shows it at the bottom of parent. Its
	 * grid lists examCardBeans, and the adapter also receives the current page index.
	 */
	protected void showExamCardWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);
		GridView popup_exam_card_gv = (GridView) view
				.findViewById(R.id.popup_exam_card_gv);
		LinearLayout popup_exam_card_ll_left = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_middle);

		LinearLayout popup_exam_card_ll_right = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_right);

		TextView popup_exam_card_tv_left = (TextView) view
				.findViewById(R.id.popup_exam_card_tv_left);

		Button popup_exam_card_btnstart = (Button) view
				.findViewById(R.id.popup_exam_card_btnstart);
		Button popup_exam_card_btnend = (Button) view
				.findViewById(R.id.popup_exam_card_btnend);

		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		// 创建一个PopuWidow对象
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);

		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		Resources resources = activity.getResources();
		// A non-null background is set so that, together with setOutsideTouchable, touches outside
		// dismiss the popup.
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		// 显示在底部
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 监听
		popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popup_exam_card_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Grid order matches fragment order because both are built from list in the same
				// loop order, so tapping the card flagged "3" (position 2) shows page 2.
				offline_practice_mode_vp.setCurrentItem(position);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Sends the card list to AnaPraModeTestResultActivity; the Serializable cast holds because
		// the list is created as an ArrayList. It then hides this button and closes the popup.
		popup_exam_card_btnend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OfflinePracticeModeActivity.this, AnaPraModeTestResultActivity.class);
				intent.putExtra("examCardBeans", (Serializable) examCardBeans);
				startActivity(intent);
				popup_exam_card_btnend.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onColorChange() {
		PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		// 设置颜色
		offline_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		offline_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));

		offline_practice_mode_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		offline_practice_mode_tv_more.setTextColor(Color.parseColor(fontColor));
		offline_practice_mode_tv_sc.setTextColor(Color.parseColor(fontColor));
		offline_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		offline_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		
		if (list.size() > 0) {
			((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale)).setColor();
		}
		
		
	}

	@Override
	public void onFontChange() {
		if (list.size() > 0) {
			((OfflinePracticeModeItemFragment) fragments.get(previousPointEnale)).setSize();
		}
	}
}
