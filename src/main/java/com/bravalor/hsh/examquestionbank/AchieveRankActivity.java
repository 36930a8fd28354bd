/*
 * Shows ranking pages for the courses of the stored major, with one tab per course. onCreate reads
 * the current course name and id from preferences, builds the top bar and finds the views, then
 * requests the course list. The success callback flattens the list into matching title and id
 * lists, hands them to PHBPagerAdapter, binds the tab strip to the pager and styles it. initView
 * must run before the request so the pager, tabs and display metrics exist when the callback uses
 * them. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.PHBPagerAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchieveRankActivity extends BaseActivity implements
		TabTopUtil.TopClickListener {

	private ViewPager achieve_rank_pager;
	private PagerSlidingTabStrip achieve_rank_tabs;
	private DisplayMetrics metrics;
	/**
	 * Page key sent to the analytics agent as the page name and as an event in onResume, and as
	 * the page that ends in onPause.
	 */
	private final String mPageName = "user_chengjipaihangbang";
	private String course_name, course_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achieve_rank);
		// Both values default to empty strings when nothing is stored; an empty course_name then
		// matches only a course with an empty name, so no tab is moved to the front.
		course_name = PreferenceUtils.getPrefString(context, "course_name", "");
		course_id = PreferenceUtils.getPrefString(context, "course_id", "");
		initView();
		getCourses();
	}

	@Override
	protected void initView() {
		TabTopUtil mTop = new TabTopUtil(this, this);
		mTop.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
				Color.WHITE, 0f);
		mTop.setFont(TabTopUtil.top_tv_middle1, "排行榜", 16, Color.WHITE);
		metrics = getResources().getDisplayMetrics();
		achieve_rank_pager = (ViewPager) findViewById(R.id.achieve_rank_pager);
		achieve_rank_tabs = (PagerSlidingTabStrip) findViewById(R.id.achieve_rank_tabs);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEvent(this, mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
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

	}

	/**
	 * Called after setViewPager in the callback. Sizes are given in dp and sp and converted to
	 * pixels with the metrics read in initView, e.g. 2 dp becomes 4 px at density 2, truncated by
	 * the int cast.
	 */
	private void setTabsValue() {
		achieve_rank_tabs.setShouldExpand(true);
		achieve_rank_tabs.setDividerColor(Color.TRANSPARENT);
		achieve_rank_tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
		achieve_rank_tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
		achieve_rank_tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, metrics));
		achieve_rank_tabs.setIndicatorColor(0xff22bff3);
		achieve_rank_tabs.setSelectedTextColor(0xff22bff3);
		achieve_rank_tabs.setTextColor(0xff999999);
		achieve_rank_tabs.setTabBackground(0);
	}

	private void getCourses() {
		Map<String, String> params = new HashMap<String, String>();
		// The request is scoped by the stored major id, sent as "mid", or as an empty string when
		// none is stored.
		params.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params),
				"http://203.0.113.10:8080/kstk-api/course/getCourses", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetCourses> commonJson4List = new CommonJson4List<GetCourses>();
						commonJson4List = CommonJson4List.fromJson(result,
								GetCourses.class);
						// Titles and ids stay index-aligned, because every add to one list is
						// mirrored at the same position in the other, so tab i shows the ranking
						// for ids.get(i).
						List<String> mtitles = new ArrayList<String>();
						List<String> ids = new ArrayList<String>();
						for (int i = 0; i < commonJson4List.getList().size(); i++) {
							// A course with sub-items adds one tab per sub-item instead of itself;
							// a course without sub-items adds itself.
							if (commonJson4List.getList().get(i).getSublist()
									.size() > 0) {// 有子项
								for (int j = 0; j < commonJson4List.getList()
										.get(i).getSublist().size(); j++) {
									if (commonJson4List.getList().get(i)
											.getSublist().get(j)
											.getCourse_name().equals(course_name)) {
										// The sub-item whose name equals the stored course name is
										// inserted at the front with the stored course_id, so the
										// current course opens as the first tab; e.g. sub-items A,
										// B, C with B stored give B, A, C.
										mtitles.add(
												0,
												commonJson4List.getList()
														.get(i).getSublist()
														.get(j)
														.getCourse_name());
										ids.add(0, course_id);
									} else {
										mtitles.add(commonJson4List.getList()
												.get(i).getSublist().get(j)
												.getCourse_name());
										ids.add(commonJson4List.getList()
												.get(i).getSublist().get(j)
												.getId());
									}
								}
							} else {
								mtitles.add(commonJson4List.getList().get(i)
										.getCourse_name());
								ids.add(commonJson4List.getList().get(i)
										.getId());
							}
						}
						achieve_rank_pager.setAdapter(new PHBPagerAdapter(
								getSupportFragmentManager(), mtitles, ids));
						achieve_rank_tabs.setViewPager(achieve_rank_pager);
						setTabsValue();
						achieve_rank_pager.setCurrentItem(0);
					}

					// On failure no adapter is set, so the pager and tabs stay empty.
					@Override
					public void onFail(String result) {
					}
				});

	}
}
