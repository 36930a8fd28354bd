/*
 * Shows a paged list of type 4 articles for the saved major inside a pull-to-refresh list view.
 * onCreateView sets context, reads the major id, binds the refresh listener and loads page one.
 * Pull-down clears the list and reloads from page 1, and pull-up asks for the next page. Each
 * success appends to homeInfomations, which the adapter shares, and tapping a row opens the
 * article detail screen with that article's id.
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
 * 法律法规
 */

public class LawsRegulationFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
    private View rootView;
    
    /**
     * One-based page number sent as cp. A failed load above page 1 lowers it again, so the next
     * pull-up retries the same page.
     */
    private int page = 1;
    
    private String mid;
    
    private PullToRefreshListView fragment_laws_reg_prlv;
    
    private NoticeAnnounFragAdapter mAdapter;
    
    /**
     * Backing list shared with the adapter; it is cleared on pull-down and extended on each
     * successful page.
     */
    private List<GetHomeInfomation> homeInfomations = new ArrayList<GetHomeInfomation>();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context is assigned first because initData and the adapter created in its callback both
		// use it.
		context = this.getActivity();
		rootView = inflater.inflate(R.layout.fragment_laws_reg, container, false);
		mid = PreferenceUtils.getPrefString(context, "major_id", "");
		initView();
		initData();
		return rootView;
	}

	@Override
	protected void initView() {
		fragment_laws_reg_prlv = (PullToRefreshListView) rootView.findViewById(R.id.fragment_laws_reg_prlv);
		fragment_laws_reg_prlv.setOnRefreshListener(this);
	}

	/**
	 * Both callbacks call onRefreshComplete, so the pull indicator is dismissed whether the page
	 * loaded or not.
	 */
	private void initData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "4");
		map.put("mid", mid);
		map.put("cp", String.valueOf(page));
		netRequest(
				context,
				HttpRequest.HttpMethod.POST, 
				ParamUtil.setParams(context, map),
				"http://203.0.113.1:8080/kstk-api/infomation/getHomeInfomation",
				null, 
				new ThreadInterfaceObj.OnNetResultListener(){
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetHomeInfomation> data = new CommonJson4List<GetHomeInfomation>();
						data = CommonJson4List.fromJson(result, GetHomeInfomation.class);
						List<GetHomeInfomation> smallList = new ArrayList<GetHomeInfomation>();
						smallList.clear();
						smallList = data.getList();
						LawsRegulationFragment.this.homeInfomations.addAll(smallList);
						// The adapter is created on the first success and bound to the shared
						// list; later pages only notify it.
						if (mAdapter == null) {
							mAdapter = new NoticeAnnounFragAdapter(context, homeInfomations);
							fragment_laws_reg_prlv.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						fragment_laws_reg_prlv.onRefreshComplete();
						// The item listener is set only here, after the adapter exists, so taps
						// reach onItemClick only once a page has loaded.
						fragment_laws_reg_prlv.setOnItemClickListener(LawsRegulationFragment.this);
					}
					
					@Override
					public void onFail(String result) {
						if (page > 1) {
							page -= 1;
						}
						fragment_laws_reg_prlv.onRefreshComplete();
					}
				});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GetHomeInfomation getHomeInfomation = (GetHomeInfomation) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, InformationContentActivity.class);
		intent.putExtra("zid", getHomeInfomation.getId());
		startActivity(intent);
		
	}

	/**
	 * Clears the rows and refreshes the adapter at once, then restarts at page 1. The null check
	 * is needed because mAdapter stays null until the first success.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		homeInfomations.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page += 1;
		initData();
	}
}
