/*
 * Paged ranking list for one simulated exam. Each request posts the exam id from the "sid" intent
 * extra and the current page field. Results accumulate in list, which a RankingListAdapter shows
 * in an InnerListView inside a pull-to-refresh scroll view. Pulling down clears list and restarts
 * at page 1, pulling up advances page and fetches again, and a failed request steps page back.
 * Every response calls onRefreshComplete so the refresh indicator stops.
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
 * @des:模拟题排行榜
 */
public class SimulaRankingListActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * 当前页数
	 */
	private int page = 1;

	/**
	 * 滚动视图
	 */
	private PullToRefreshScrollView rank_list_prlv;
	
	/**
	 * 数据列表
	 */
	private InnerListView rank_list_ilv;
	
	/**
	 * 排行榜列表
	 */
	private RankingListAdapter rankingListAdapter;
	
	/**
	 * 排行榜数据
	 */
	private List<RankingList> list=new ArrayList<RankingList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_list);
		initView();
		// The first load uses page 1, the field's initial value.
		loadRankData();

	}

	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "排行榜", 16, Color.WHITE);
		
		rank_list_prlv = (PullToRefreshScrollView) findViewById(R.id.rank_list_prlv);
		// Mode.BOTH enables both pull-down and pull-up; this call only touches rank_list_prlv, so
		// it can run before rank_list_ilv is bound.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
		rank_list_ilv=(InnerListView)findViewById(R.id.rank_list_ilv);
	}

	/**
	 * 返回
	 */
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
	 * 正确率排行
	 */
	private void loadRankData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", getIntent().getStringExtra("sid"));
		// The page number is sent as a string, so page 3 becomes "cp"="3".
		map.put("cp", page + "");
		netRequest(
				this,
				HttpRequest.HttpMethod.POST,
				ParamUtil
						.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/simulexam/getSeOrder",
				" ", new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						// 3.1得到gson对象
						new CommonJson4List<RankingList>();
						CommonJson4List<RankingList> data = CommonJson4List.fromJson(result, RankingList.class);
						// 3.2用gson解析并获取json数据集合
						List<RankingList> smallList = new ArrayList<RankingList>();
						smallList = data.getList();
						// An empty page appends nothing and keeps whatever adapter is already set.
						if (smallList.size() > 0) {
							list.addAll(smallList);
							// Each non-empty response builds a new adapter over the whole
							// accumulated list, so earlier pages remain visible after the next
							// page is appended.
							rankingListAdapter=new RankingListAdapter(SimulaRankingListActivity.this, list);
							rank_list_ilv.setAdapter(rankingListAdapter);	
						}
						rank_list_prlv.onRefreshComplete();
					}

					@Override
					public void onFail(String result) {
						// Stepping back lets the next pull-up request the same page again. For
						// example, if the request for page 3 fails, page returns to 2 and the next
						// pull asks for 3 again. Page never drops below 1.
						if (page > 1) {
							page--;
						}
						rank_list_prlv.onRefreshComplete();
					}
				});
	}
	
	/**
	 * 刷新控件的设置
	 * 
	 * @param mode
	 * @param isStart
	 *            true 设置下拉标签
	 * @param isEnd
	 *            true 设置上拉标签
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		rank_list_prlv.setMode(mode);
		if (isStart) {
			// getLoadingLayoutProxy(true, false) returns the header (pull-down) labels, and
			// (false, true) returns the footer (pull-up) labels.
			ILoadingLayout startLabels = rank_list_prlv
					.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}
		if (isEnd) {
			ILoadingLayout endLabels = rank_list_prlv.getLoadingLayoutProxy(
					false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		// Registering this as OnRefreshListener2 routes the two pull directions to
		// onPullDownToRefresh and onPullUpToRefresh separately.
		rank_list_prlv.setOnRefreshListener(this);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The old rows are cleared and the adapter notified before reloading. The adapter is null
		// until the first non-empty response, hence the check.
		list.clear();
		if (rankingListAdapter != null) {
			rankingListAdapter.notifyDataSetChanged();
		}
		page = 1;
		loadRankData();
	}

	/**
	 * 加载更多页面
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// page is incremented before the request, and onFail undoes this if the load fails.
		page++;
		loadRankData();
	}
	
}
