/*
 * Shows a paged list of GetHomeInfomation entries requested with type "2" and the stored major id,
 * with pull-down to reload from page 1 and pull-up to append the next page. The first request is
 * sent from onCreateView after the views are found. Tapping an entry opens
 * InformationContentActivity with the entry's id as "zid".
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.InformationContentActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.NoticeAnnounFragAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetHomeInfomation;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告通知
 */
public class NoticeAnnounFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView fragment_not_ann_prlv;
	/**
	 * Read once in onCreateView from preferences under "major_id", "" when absent.
	 */
	private String mid;
	private View rootView;
	private NoticeAnnounFragAdapter mAdapter;
	/**
	 * Sent as "cp"; pull-up raises it before the request and onFail lowers it again for pages
	 * above 1.
	 */
	private int page = 1;
	/**
	 * Shared with the adapter by reference; pull-down clears it and every success appends to it.
	 */
	private List<GetHomeInfomation> homeInfomations = new ArrayList<GetHomeInfomation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		rootView = inflater.inflate(R.layout.fragment_not_ann, container, false);

		mid = PreferenceUtils.getPrefString(context, "major_id", "");

		// initView must run first, because the request callbacks use fragment_not_ann_prlv.
		initView();

		initData();

		return rootView;
	}

	@Override
	protected void initView() {
		fragment_not_ann_prlv = (PullToRefreshListView) rootView
				.findViewById(R.id.fragment_not_ann_prlv);
		// Only the refresh listener is set here; no mode or labels are configured in this class.
		fragment_not_ann_prlv.setOnRefreshListener(this);
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		// Type is fixed at "2" for every page.
		map.put("type", "2");
		map.put("mid", mid);
		map.put("cp", String.valueOf(page));
		netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/infomation/getHomeInfomation", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {

						CommonJson4List<GetHomeInfomation> data = new CommonJson4List<GetHomeInfomation>();

						data = CommonJson4List.fromJson(result,
								GetHomeInfomation.class);

						List<GetHomeInfomation> smallList = new ArrayList<GetHomeInfomation>();
						smallList.clear();
						smallList = data.getList();
						// Each page is appended. The adapter is created once and then refreshed over
						// the full list; the item click listener is set on every success.
						homeInfomations.addAll(smallList);
						if (mAdapter == null) {
							mAdapter = new NoticeAnnounFragAdapter(context,
									homeInfomations);

							fragment_not_ann_prlv.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						// Ends the refresh animation whether the page had items or not.
						fragment_not_ann_prlv.onRefreshComplete();
						fragment_not_ann_prlv
								.setOnItemClickListener(NoticeAnnounFragment.this);
					}

					@Override
					public void onFail(String result) {
						if (page > 1) {
							page--;
						}
						fragment_not_ann_prlv.onRefreshComplete();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the tapped row's item through the parent adapter view.
		GetHomeInfomation getHomeInfomation = (GetHomeInfomation) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(context,
				InformationContentActivity.class);
		// Only the entry's id is passed to the content screen.
		intent.putExtra("zid", getHomeInfomation.getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the list first, so the reload shows page 1 alone.
		homeInfomations.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raises page before asking for it; a failure lowers it back.
		page++;
		initData();
	}
}
