/*
 * Shows a paged list of other users' analysis entries for one question, fetched from the server,
 * with pull-to-refresh at both ends. The question id comes from the launching Intent extra "qid"
 * and is used in every fetch. The button also forwards it to MyAnalyzeActivity once
 * BaseUtil.toLogin reports a login. The shared state is the accumulated list and the page counter:
 * pulling down clears the list and resets page to 1, and pulling up increments page. loadData
 * appends results, and it undoes the increment when a later page comes back empty or the request
 * fails.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.FriendsAnalysisAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.FriendsAnalysis;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsAnalysisActivity extends BaseActivity implements TabTopUtil.TopClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PullToRefreshListView fri_alys_ilv;
	private Button fri_alys_btn;
	private FriendsAnalysisAdapter friendsAnalysisAdapter;
	/**
	 * Holds every page fetched since the last pull-down; each time data arrives, a new adapter is
	 * built over this same list.
	 */
	private List<FriendsAnalysis> list = new ArrayList<>();
	private String id;
	/**
	 * Page number sent as "cp", starting at 1; it is advanced before a pull-up request and rolled
	 * back if that page yields nothing.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fri_alys);
		// The default here is "-1", so aid is never empty in requests.
		id = PreferenceUtils.getPrefString(context, "id", "-1");
		initView();
		loadData();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "考友分析", 16, Color.WHITE);
		
		fri_alys_ilv = (PullToRefreshListView) findViewById(R.id.fri_alys_prlv);
		// BOTH enables pull-down and pull-up, and the two true flags set the labels for both ends.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
		
		fri_alys_btn = (Button) findViewById(R.id.fri_alys_btn);
		fri_alys_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MyAnalyzeActivity is opened only from the onLoginYes callback given to
				// BaseUtil.toLogin, and it receives the same qid this screen was started with.
				BaseUtil.toLogin(FriendsAnalysisActivity.this, new LoginYesListener() {
					@Override
					public void onLoginYes() {
						Intent intent=new Intent(context,MyAnalyzeActivity.class);
						intent.putExtra("qid",getIntent().getStringExtra("qid"));
						startActivity(intent);
					}
				});
			}
		});
	}
	
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", id);
		map.put("qid", getIntent().getStringExtra("qid"));
		map.put("cp", String.valueOf(page));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/exercises/getFriendsAnalysis",
				null,
			new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<FriendsAnalysis> re_json = new CommonJson4List<FriendsAnalysis>() ;
						re_json = CommonJson4List.fromJson(result, FriendsAnalysis.class);
						List<FriendsAnalysis> smallList = new ArrayList<FriendsAnalysis>();
						smallList = re_json.getList();
						// Example: on page 3 an empty reply sets page back to 2, so the next
						// pull-up asks for page 3 again instead of 4; an empty page 1 leaves page
						// at 1.
						if(smallList.size() > 0){
							list.addAll(smallList);
							// A fresh adapter wrapping the whole list is set each time, replacing
							// whichever one the list view held before.
							friendsAnalysisAdapter = new FriendsAnalysisAdapter(FriendsAnalysisActivity.this, list);
							fri_alys_ilv.setAdapter(friendsAnalysisAdapter);
						} else if (page > 1) {
							page--;
						}

						// This runs on both callback paths so the pull header or footer leaves its
						// loading state whatever the reply.
						fri_alys_ilv.onRefreshComplete();
					}

					@Override
					public void onFail(String result) {
						// Same rollback as an empty reply: a failed pull-up does not advance the
						// page.
						if (page > 1) {
							page--;
						}
						fri_alys_ilv.onRefreshComplete();
					}
				});
	}
	
	/**
	 * getLoadingLayoutProxy(true, false) addresses the header and (false, true) the footer, so
	 * each set of labels goes only to its own end.
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean strart, boolean end) {
		fri_alys_ilv.setMode(mode);
		if (strart) {
			ILoadingLayout startLabels = fri_alys_ilv.getLoadingLayoutProxy(
					strart, false);
			startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在载入...");// 刷新时
			startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		}
		if (end) {
			ILoadingLayout endLabels = fri_alys_ilv.getLoadingLayoutProxy(false,
					end);
			endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
			endLabels.setRefreshingLabel("正在载入...");// 刷新时
			endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		}
		fri_alys_ilv.setOnRefreshListener(this);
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared and the adapter notified before the request, so old rows disappear
		// at once; page resets to 1 so fetching starts over.
		list.clear();
		if (friendsAnalysisAdapter != null) {
			friendsAnalysisAdapter.notifyDataSetChanged();
		}
		page = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the fetch; loadData's callbacks decrement it again if this page is
		// empty or the request fails.
		page += 1;
		loadData();
	}
}
