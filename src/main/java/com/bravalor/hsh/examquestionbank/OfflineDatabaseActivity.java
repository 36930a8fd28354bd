/*
 * Offline question bank screen with two tabs, each backed by a fragment: a no-download list at
 * index 0 and a downloaded list at index 1. Tab index drives three parallel arrays (label views,
 * underline views, fragment class names), and currentFlag records which tab is active.
 * setTabSelect recolors the labels, shows the active underline, and replaces the active fragment
 * with a fresh one carrying the selected years. The top bar's right button opens a year popup
 * filled from a network request. Picking a year stores it, pushes it into the current fragment and
 * shows it in the top bar. onResume and onPause bracket analytics page tracking.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.OfflineDatabaseYearAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.DownloadedFragment;
import com.bravalor.hsh.examquestionbank.fragment.NoDownloadFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.OfflineDatabaseYear;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OfflineDatabaseActivity extends BaseActivity implements TabTopUtil.TopClickListener,
		View.OnClickListener {
	
	/**
	 * Text color of the unselected tab label.
	 */
	private static final int defaultColor = Color.parseColor("#333333");
	
	/**
	 * Text color of the selected tab label.
	 */
	private static final int selsectColor = Color.parseColor("#6ad534");

	private RelativeLayout offline_data_rl_wxz;
	private RelativeLayout offline_data_rl_yxz;

	private TextView offline_data_tv_wxz;
	private TextView offline_data_tv_yxz;

	private View offline_data_v_wxz;
	private View offline_data_v_yxz;

	/**
	 * Indexed by tab flag in the same order as fragment_tabs, so index 0 is the no-download tab
	 * and 1 the downloaded tab.
	 */
	private TextView[] textViews;

	private View[] views;
	
	private TabTopUtil tabTopUtil;
	
	private Fragment noDownloadFragment;
	private Fragment downloadedFragment;
	
	// 存放fragment
	private Fragment[] fragments = { noDownloadFragment, downloadedFragment };
	/**
	 * Fragment class names, used both as FragmentManager tags and for reflective creation. The
	 * fragments array above starts as two nulls because both fields are still null when it is
	 * initialized; setTabSelect fills its slots.
	 */
	private String[] fragment_tabs = { NoDownloadFragment.class.getName(),
			DownloadedFragment.class.getName() };
	// 管理fragment
	private FragmentManager manager;

	// 当前选中的页面
	private int currentFlag = 0;
	
	/**
	 * Instance built by the latest setTabSelect call; the year click handler casts it to the class
	 * matching currentFlag.
	 */
	private Fragment currentFragment;
	
	// 年份popupWindow
	private PopupWindow yearPopupWindow;
	
	private OfflineDatabaseYearAdapter yearAdapter;
	
	/**
	 * Year sent to new fragments as the "years" argument. It starts as "0" and keeps a picked
	 * value across tab switches, so a recreated fragment keeps the filter.
	 */
	private String years = "0";
	
	// 页面名称
	private final String mPageName = "user_lixiantiku";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_data);
		initView();
		initEvent();
		setTabSelect(currentFlag);
	}

	@Override
	protected void initView() {
		// context is read here from the base class. Only the display width is used: each tab
		// underline is a quarter of it, so a 1080 px wide screen gives 270 by 3 px underlines.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		offline_data_rl_wxz = (RelativeLayout) findViewById(R.id.offline_data_rl_wxz);
		offline_data_rl_yxz = (RelativeLayout) findViewById(R.id.offline_data_rl_yxz);
		offline_data_tv_wxz = (TextView) findViewById(R.id.offline_data_tv_wxz);
		offline_data_tv_yxz = (TextView) findViewById(R.id.offline_data_tv_yxz);
		offline_data_v_wxz = findViewById(R.id.offline_data_v_wxz);
		offline_data_v_yxz = findViewById(R.id.offline_data_v_yxz);
		offline_data_v_wxz.setLayoutParams(new LinearLayout.LayoutParams(width/4, (int) 3));
		offline_data_v_yxz.setLayoutParams(new LinearLayout.LayoutParams(width/4, (int) 3));
		// The arrays are built after every view is found, so setTabSelect, called later in
		// onCreate, can index them safely.
		textViews = new TextView[] { offline_data_tv_wxz, offline_data_tv_yxz };
		views = new View[] { offline_data_v_wxz, offline_data_v_yxz };
	}
	
	@Override
	protected void onResume() {
		// The top bar is rebuilt on every resume; onClick later toggles the static right-side
		// views it configures.
		tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
				Color.WHITE, 0f);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "离线题库", 16,Color.WHITE);
		tabTopUtil.setFont(TabTopUtil.top_tv_right1, "年份", 16,Color.WHITE);
		tabTopUtil.setIcon(TabTopUtil.top_tv_right2, R.string.icon_duduyinleappicon0701, 16,
				Color.WHITE,0f);
		// Page start and resume here pair with page end and pause in onPause for analytics
		// duration tracking.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onEvent(this, mPageName);
		MobclickAgent.onPause(this);
	}

	private void initEvent() {
		offline_data_rl_wxz.setOnClickListener(this);
		offline_data_rl_yxz.setOnClickListener(this);
	}

	/**
	 * Switches the visible tab. First it hides every tagged fragment and sets label colors,
	 * underlining only index flag. Then it swaps the selected slot for a newly created fragment,
	 * and commits everything in one transaction.
	 */
	public void setTabSelect(int flag) {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = manager.findFragmentByTag(fragment_tabs[i]);

			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
			if (i == flag) {
				setBottomLine(i);
				textViews[i].setTextColor(selsectColor);
			} else {
				textViews[i].setTextColor(defaultColor);

			}
		}
		// Looked up again by tag so the old instance of the selected tab can be removed in the
		// same transaction.
		fragments[flag] = manager.findFragmentByTag(fragment_tabs[flag]);
		// A new fragment reloads its list; the old one is removed so hidden copies don't pile up.
		if (fragments[flag] != null) {
			transaction.remove(fragments[flag]);
		}
		// Clearing the slot makes the creation branch below run, so the selected tab always gets a
		// new fragment built with the current years.
		fragments[flag]=null;
		if (fragments[flag] == null) {
			// 如果不能通过tag找到,就创建一个;
			try {
				// Reflective creation needs a public no-argument constructor; on failure the stack
				// trace is printed.
				Class<?> myClass = Class.forName(fragment_tabs[flag]);
				currentFragment = (Fragment) myClass.newInstance();
				Bundle bundle = new Bundle();
				bundle.putString("years", years);
				currentFragment.setArguments(bundle);
				fragments[flag] = currentFragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Added under its class name as tag, so the next setTabSelect call finds it with
			// findFragmentByTag.
			transaction.add(R.id.offline_data_content, fragments[flag],
					fragment_tabs[flag]);
		} else {
			currentFragment = fragments[flag];
			Bundle bundle = new Bundle();
			bundle.putString("years", years);
			currentFragment.setArguments(bundle);
			transaction.show(currentFragment);
		}

		// commit schedules the hide, remove and add steps to run together later on the main thread
		// rather than immediately.
		transaction.commit();

	}

	/**
	 * Shows only the underline at index flag and sets the rest to GONE.
	 */
	private void setBottomLine(int flag) {
		for (int i = 0; i < views.length; i++) {
			if (i == flag) {
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the no-download tab keeps the year filter buttons in the top bar; the downloaded
		// tab hides them.
		case R.id.offline_data_rl_wxz:
			// 不需下载页面
			currentFlag = 0;
			TabTopUtil.top_tv_right1.setVisibility(View.VISIBLE);
			TabTopUtil.top_tv_right2.setVisibility(View.VISIBLE);
			break;
		case R.id.offline_data_rl_yxz:
			// 已下载页面
			currentFlag = 1;
			TabTopUtil.top_tv_right1.setVisibility(View.GONE);
			TabTopUtil.top_tv_right2.setVisibility(View.GONE);
			break;
		}
		setTabSelect(currentFlag);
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
		// Toggles the popup: a showing popup is dismissed, otherwise a new one is built and shown
		// 25 px below the year label.
		if (yearPopupWindow != null && yearPopupWindow.isShowing()) {
			yearPopupWindow.dismiss();
		}else {
			chooseYearPopwindow();
			yearPopupWindow.showAsDropDown(TabTopUtil.top_tv_right1, 0, 25);
		}
		
	}
	
	public void chooseYearPopwindow(){
		View customView = getLayoutInflater().inflate(R.layout.item_module_exam_year, null, false);
		// 220 px wide and focusable. Outside touch together with a background drawable lets a tap
		// outside close it.
		yearPopupWindow = new PopupWindow(customView, 220, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		yearPopupWindow.setOutsideTouchable(true);
		yearPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A touch that reaches the popup's root view dismisses it and clears the field. Returning
		// false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (yearPopupWindow != null && yearPopupWindow.isShowing()) {
					yearPopupWindow.dismiss();
					yearPopupWindow = null;
				}
				return false;
			}
		});
		final ListView item_module_exam_year_list = (ListView) customView.findViewById(R.id.item_module_exam_year_list);
		Map<String, String> map = new HashMap<String, String>();
		// Request parameters come from saved preferences, the account "id" and "major_id", and
		// default to an empty string.
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/outline/getExeYears", "正在加载...",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						// json数据转化成list对象
						CommonJson4List<OfflineDatabaseYear> data = new CommonJson4List<OfflineDatabaseYear>();
						// A new adapter is built from each response's list, replacing any earlier
						// one.
						data = CommonJson4List.fromJson(result, OfflineDatabaseYear.class);
						yearAdapter = new OfflineDatabaseYearAdapter(OfflineDatabaseActivity.this, data.getList());
						item_module_exam_year_list.setAdapter(yearAdapter);
						yearAdapter.notifyDataSetChanged();
						item_module_exam_year_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Entries with a null year are ignored. Otherwise the year is kept
								// for later tab switches and pushed into the live fragment by
								// calling update, with the cast chosen by currentFlag. It is then
								// shown in place of the "年份" label, and the popup is closed.
								OfflineDatabaseYear bean = (OfflineDatabaseYear) parent.getItemAtPosition(position);
								if (bean.getYears() != null) {
									years = bean.getYears();
									if (currentFlag == 0) {
										//不需下载
										((NoDownloadFragment) currentFragment).update(years);
									}else if (currentFlag == 1) {
										//已下载
										((DownloadedFragment) currentFragment).update(years);
									}
									tabTopUtil.setFont(TabTopUtil.top_tv_right1, bean.getYears(), 16, Color.WHITE);
									yearPopupWindow.dismiss();
								}
								
							}
						});
					}

					@Override
					public void onFail(String result) {
						
					}

				});
	}

}
