/*
 * Lists the users who praised one note, identified by the "ttrid" intent extra, in a
 * pull-to-refresh scroll view. loadData posts that id with the current page, appends each
 * non-empty page to list and sets a new adapter over it. Pulling down clears the list and restarts
 * at page 1, pulling up increments page and fetches the next page, and each request's callbacks
 * stop the refresh indicator.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExperienceDetailsZansAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExperienceDetailsZan;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞详情Activity
 * 
 */
public class ExperienceDetailsZanActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private PullToRefreshScrollView exper_detzan_prlv;
	/** 页数 */
	private int page = 1;

	private InnerListView exper_detzan_ilv;
	private ExperienceDetailsZansAdapter mAdapter;
	/**
	 * Praise users from all loaded pages; the adapter is built over this same list, so clearing it
	 * and notifying empties the view.
	 */
	private List<ExperienceDetailsZan> list = new ArrayList<ExperienceDetailsZan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exper_detzan);
		// initView runs first because loadData's callbacks use the views it looks up.
		initView();
		loadData();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(
				ExperienceDetailsZanActivity.this, this);
		tabTopUtil
				.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "点赞详情", 16, Color.WHITE);
		exper_detzan_prlv = (PullToRefreshScrollView) findViewById(R.id.exper_detzan_prlv);
		// The scroll view is looked up before initListView configures it, with both ends enabled.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
		exper_detzan_ilv = (InnerListView) findViewById(R.id.exper_detzan_ilv);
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
	 * Applies the mode, sets labels on the top layout (true, false) and the bottom layout (false,
	 * true) when enabled, and registers this activity for refresh callbacks.
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		exper_detzan_prlv.setMode(mode);
		if (isStart) {
			ILoadingLayout startLabels = exper_detzan_prlv
					.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}
		if (isEnd) {
			ILoadingLayout endLabels = exper_detzan_prlv
					.getLoadingLayoutProxy(false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		exper_detzan_prlv.setOnRefreshListener(this);
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		// ttrid is read from the intent on each request rather than stored in a field.
		map.put("ttrid", getIntent().getStringExtra("ttrid"));
		map.put("cp", String.valueOf(page));
		netRequest(ExperienceDetailsZanActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/infomation/getTestResultPraiseUser", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String s) {
						CommonJson4List<ExperienceDetailsZan> data = new CommonJson4List<ExperienceDetailsZan>();
						data = CommonJson4List.fromJson(s,
								ExperienceDetailsZan.class);
						List<ExperienceDetailsZan> smallList = new ArrayList<ExperienceDetailsZan>();
						smallList = data.getList();

						// An empty page adds nothing and keeps the old adapter, so pulling past
						// the last page only stops the spinner.
						if (smallList.size() > 0) {
							list.addAll(smallList);
							mAdapter = new ExperienceDetailsZansAdapter(ExperienceDetailsZanActivity.this, list);
							exper_detzan_ilv.setAdapter(mAdapter);
						}
						exper_detzan_prlv.onRefreshComplete();
					}

					@Override
					public void onFail(String s) {
						// A failure rolls back a pull-up's increment so the same page is retried,
						// and page never drops below 1.
						if (page > 1) {
							page--;
						}
						exper_detzan_prlv.onRefreshComplete();
					}
				});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Clearing and notifying before the request empties the list at once, and page resets so
		// loadData fetches from the start.
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The increment happens before loadData reads page: for example, page 1 becomes 2 and page
		// 2 is requested.
		page++;
		loadData();
	}
}
