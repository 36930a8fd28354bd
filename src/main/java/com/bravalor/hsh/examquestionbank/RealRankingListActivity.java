/*
 * Pages through the ranking for one real exam, whose id comes from the Intent's "sid" extra,
 * inside a pull-to-refresh scroll view. onCreate binds the views and then loads page 1. A pull
 * down clears the list and reloads from page 1, and a pull up advances the page and loads the next
 * one. Each load posts sid and the page as "cp", appends any returned rows to the shared list and
 * rebuilds the adapter over it. The page counter moves before the request and moves back when a
 * later page fails or comes back empty.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.RankingListAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 * 
 */
public class RealRankingListActivity extends BaseActivity implements TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private PullToRefreshScrollView realrank_list_prlv;
	private InnerListView realrank_list_ilv;
	private RankingListAdapter realrankingListAdapter;
	// 页码
	private int page = 1;
	/**
	 * Holds every row loaded since the last pull down; each new adapter is built over this same
	 * list.
	 */
	private List<RankingList> list = new ArrayList<RankingList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realrank_list);
		initView();
		// Follows initView because the callbacks use both views that initView looks up.
		loadRealRankData();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "排行榜", 16, Color.WHITE);
		realrank_list_prlv = (PullToRefreshScrollView) findViewById(R.id.realrank_list_prlv);
		// BOTH enables pulling from either end, and the two true flags give the start and the end
		// their own labels.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
		realrank_list_ilv = (InnerListView) findViewById(R.id.realrank_list_ilv);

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
	 * 获取真题排行list
	 * 
	 */
	private void loadRealRankData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", getIntent().getStringExtra("sid"));
		// Sends the page number already adjusted by the pull handlers, e.g. "3" after two pull
		// ups.
		map.put("cp", String.valueOf(page));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/realexam/getSeOrder", " ", new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<RankingList> data = new CommonJson4List<RankingList>();
				data = CommonJson4List.fromJson(result, RankingList.class);
				List<RankingList> smallList = new ArrayList<RankingList>();
				smallList = data.getList();
				// A non-empty page is appended and a new adapter is set over the whole list, so
				// earlier pages stay visible. An empty page past the first undoes the increment so
				// the next pull up asks for the same page again: at page 4 with no rows, page
				// returns to 3.
				if (smallList.size() > 0) {
					list.addAll(smallList);
					realrankingListAdapter = new RankingListAdapter(RealRankingListActivity.this, list);
					realrank_list_ilv.setAdapter(realrankingListAdapter);
				} else if (page > 1) {
					page--;
				}
				// Called in both outcomes so the refresh header or footer stops spinning.
				realrank_list_prlv.onRefreshComplete();
			}

			@Override
			public void onFail(String result) {
				// Page 1 is never decremented, which keeps page at 1 or above.
				if (page > 1) {
					page--;
				}
				realrank_list_prlv.onRefreshComplete();
			}
		});

	}

	/**
	 * 初始化上拉、下拉刷新及其提示文字
	 * 
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		realrank_list_prlv.setMode(mode);// mode 设置上拉以及下拉刷新
		if (isStart) {
			ILoadingLayout startLabels = realrank_list_prlv.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}
		if (isEnd) {
			ILoadingLayout endLabels = realrank_list_prlv.getLoadingLayoutProxy(false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		realrank_list_prlv.setOnRefreshListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The old adapter is told the list was cleared, so stale rows disappear while page 1
		// loads.
		list.clear();
		if (realrankingListAdapter != null) {
			realrankingListAdapter.notifyDataSetChanged();
		}
		page = 1;
		loadRealRankData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		page++;
		loadRealRankData();
	}
}
