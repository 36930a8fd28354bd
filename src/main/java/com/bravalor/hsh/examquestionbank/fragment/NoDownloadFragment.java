/*
 * Lists ExeList items for the major and course stored in preferences, filtered by a years value
 * and paged with pull-to-refresh, and lets each item's questions be downloaded. Every list load
 * goes through BaseUtil.toLogin, and getExeList1 runs only from its LoginYesListener callback.
 * onResume, pull-down and update each clear the list, set page to 1 and reload, while pull-up
 * raises page and appends the next page. A download sends the item id, hands the raw response and
 * the item to DownLoadListUtil, then refreshes the adapter.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.ExeListAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.DownOutLineQuestion;
import com.bravalor.hsh.examquestionbank.pojo.ExeList;
import com.bravalor.hsh.examquestionbank.util.DownLoadListUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoDownloadFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ExeListAdapter.OnExeListListener {
	private View rootView;
	private PullToRefreshListView lxtk_no_down_lv;
	/**
	 * Created in onCreateView and shared with the adapter by reference, so clearing it and
	 * notifying empties the rows.
	 */
	private List<ExeList> list;
	/**
	 * Created on the first successful load and only notified after that.
	 */
	protected ExeListAdapter mAdapter;
	private int page = 1;
	/**
	 * Sent as "years"; onResume replaces this starting value from the arguments before the first
	 * load.
	 */
	private String years = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_no_down, container, false);
		list = new ArrayList<ExeList>();
		initView();
		return rootView;
	}

	@Override
	public void onResume() {
		// With no arguments this yields "0" (the else branch is 0 + ""). With arguments it takes
		// the "years" string, which is null if the key is absent. update() stores its value in the
		// arguments too, so a resume keeps the chosen year.
		years = getArguments() != null ? getArguments().getString("years") : 0
				+ "";
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getExeList();
		super.onResume();
	}

	private void getExeList() {
		// getExeList1 reads years and page only when the callback runs, so the values set before
		// this call are the ones sent.
		BaseUtil.toLogin(context, new LoginYesListener() {
			@Override
			public void onLoginYes() {
				getExeList1(years);
			}
		});
	}

	/**
	 * 获取练习列表数据
	 */
	protected void getExeList1(String years) {
		// Each preference is read fresh per request and defaults to "" when missing.
		String ma = PreferenceUtils.getPrefString(context,
				"major_id", "");
		String aid = PreferenceUtils.getPrefString(context, "id", "");
		String cid = PreferenceUtils.getPrefString(context,
				"course_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", ma);
		map.put("aid", aid);
		map.put("cid", cid);
		map.put("years", years);
		map.put("cp", "" + page);
		netRequest(
				context,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/outline/getExeList",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<ExeList> data = new CommonJson4List<ExeList>();
						data = CommonJson4List.fromJson(result,
								ExeList.class);
						// An empty page appends nothing and leaves page unchanged.
						list.addAll(data.getList());
						// Later pages reuse the adapter, which sees the appended items through the
						// shared list.
						if(mAdapter != null){
							mAdapter.notifyDataSetChanged();
						}else{
							mAdapter = new ExeListAdapter(context, list,
									NoDownloadFragment.this);
							lxtk_no_down_lv.setAdapter(mAdapter);
						}
						lxtk_no_down_lv.onRefreshComplete();
					}

					@Override
					public void onFail(String result) {
						// Only a failed page above 1 is undone, so the next pull-up asks for the
						// same page again.
						if (page > 1) {
							page--;
						}
						lxtk_no_down_lv.onRefreshComplete();
					}
				});
	}

	@Override
	protected void initView() {
		lxtk_no_down_lv = (PullToRefreshListView) rootView
				.findViewById(R.id.lxtk_no_down_lv);
		// BOTH turns on pull-down and pull-up, with labels set at both ends.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
	}

	/**
	 * @param mode
	 *            设置Mode
	 * @param isStart
	 *            是否设置头布局
	 * @param isEnd
	 *            是否设置为底部布局
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		lxtk_no_down_lv.setMode(mode);
		if (isStart) {
			ILoadingLayout startLabels = lxtk_no_down_lv
					.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}
		if (isEnd) {
			ILoadingLayout endLabels = lxtk_no_down_lv
					.getLoadingLayoutProxy(false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		lxtk_no_down_lv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getExeList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getExeList();
	}

	@Override
	public void onExeListClick(final TextView exe_list_item_down_tv,
			final ExeList exeList, final int position) {
		// The adapter's per-item callback starts a download of that item's questions.
		loadDownData(exeList);
	}

	/**
	 * 下载数据
	 * 
	 * @param exeList
	 */
	private void loadDownData(final ExeList exeList) {

		Map<String, String> map = new HashMap<String, String>();

		// The request carries the account id and the item's id as "olid".
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));

		map.put("olid", exeList.getId());

		netRequest(context, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/outline/downOutLineQuestion", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {

						CommonJson4List<DownOutLineQuestion> data = new CommonJson4List<DownOutLineQuestion>();

						data = CommonJson4List.fromJson(result,
								DownOutLineQuestion.class);
						
						// The raw response string is stored under the item's id, then the item
						// itself is added to the download list.
						DownLoadListUtil.setData(context, result,
								exeList.getId());

						// 设置下载列表缓存
						DownLoadListUtil.setDownLoadList(context, exeList);
						// mAdapter exists here, because a download can only start from the
						// adapter's callback; notifying lets rows redraw after the download list
						// changed.
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFail(String result) {

					}
				});

	}

	public void update(String years) {// 切换年份后重新加载列表
		this.years = years;
		// Without arguments the year lives only in the field: the next onResume resets years to
		// "0" and reloads with it.
		if (getArguments() != null) {
			getArguments().putString("years", years);
		}
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// A year switch always reloads from the first page.
		page = 1;
		getExeList();
	}
}
