/*
 * Shows a paged list of past exam papers for the stored major and course, inside a pull-to-refresh
 * scroll view. The page counter and the getAllRealExam list are shared by the two pull directions.
 * Pulling down clears the list and requests page 1, while pulling up advances the page and appends
 * the results. The same list object is what the adapter displays, so additions show after
 * notifyDataSetChanged. Every response ends the refresh animation, and a failure steps the page
 * back.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.AllQuestionAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllQuestionFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private View rootView;
	/**
	 * One-based page number, sent as "cp".
	 */
	private int page = 1;
	protected AllQuestionAdapter mAdapter;
	protected List<GetAllRealExam> getAllRealExam;
	private PullToRefreshScrollView all_question_prsl;

	private InnerListView all_question_lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		rootView = inflater
				.inflate(R.layout.fragment_all_question, container, false);
		getAllRealExam = new ArrayList<GetAllRealExam>();
		// A new view starts with no adapter, so the first successful response binds a fresh
		// adapter to the newly inflated list view.
		mAdapter = null;

		initView();
	
		getAllRealExam();
		return rootView;
	}

	@Override
	public void onClick(View v) {

	}

	
	  /**
	   * isStart and isEnd pick which loading labels get set: the header's, the footer's or both.
	   * mode separately controls which pulls are allowed. This fragment registers itself as the
	   * refresh listener.
	   */
	  private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
	    	all_question_prsl.setMode(mode);
	 		if(isStart){
	 			ILoadingLayout startLabels = all_question_prsl.getLoadingLayoutProxy(isStart, false);  
		 		startLabels.setPullLabel("下拉刷新...");// 下拉刷新  
		 		startLabels.setRefreshingLabel("正在载入..."); // 刷新时  
		 		startLabels.setReleaseLabel("放开刷新...");// 释放时  
	 		}
	 		if(isEnd){
	 			ILoadingLayout endLabels = all_question_prsl.getLoadingLayoutProxy(false, isEnd);  
		 		endLabels.setPullLabel("上拉刷新...");// 上拉刷新  
		 		endLabels.setRefreshingLabel("正在载入..."); // 刷新时  
		 		endLabels.setReleaseLabel("放开刷新...");// 释放时  
	 		}
	 		all_question_prsl.setOnRefreshListener(this);             
		}

	private void getAllRealExam() {
		String major_id = PreferenceUtils.getPrefString(context, "major_id", "");
		Map<String,String> map = new HashMap<String, String>();
		map.put("mid",major_id);
		map.put("cp", page+"");
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		// Posts the major id, page and course id. No loading message is passed.
		netMainRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/realexam/getAll",null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAllRealExam> data = new CommonJson4List<GetAllRealExam>();
						data = CommonJson4List.fromJson(result, GetAllRealExam.class);
						// Results are appended, so pulling up grows the list. Pulling down clears
						// the list before its request.
						getAllRealExam.addAll(data.getList());
						if(mAdapter != null){
							mAdapter.notifyDataSetChanged();
						}else{
							// If the first response is empty, the user sees a toast and no adapter
							// is created, so a later non-empty response still creates one.
							if(getAllRealExam.size()>0){								
								mAdapter = new AllQuestionAdapter(context, getAllRealExam);
								all_question_lv.setAdapter(mAdapter);
							}else{
								ToastUtil.TextToast(context, "试题整理中…", ToastUtil.LENGTH_SHORT);
							}
						
						}
						// Ends the pull indicator. Without this call the view would stay in its
						// refreshing state, so the fail path does the same.
						all_question_prsl.onRefreshComplete();
					}

					@Override
					public void onFail(String result) {
						// Undoes the increment from a pull-up. For example, a failure on page 3
						// returns to 2, so the next pull-up asks for 3 again. Page 1 never goes
						// below 1.
						if(page > 1){
							page--;
						}
						all_question_prsl.onRefreshComplete();
					}
				});
		
	}
	
	@Override
	protected void initView() {
		all_question_prsl = (PullToRefreshScrollView)rootView.findViewById(R.id.all_question_prsl);
		all_question_lv = (InnerListView)rootView.findViewById(R.id.all_question_lv);
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The list is cleared and the adapter told before the request, so old rows vanish at once
		// and the reply starts from an empty list.
		getAllRealExam.clear();
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		getAllRealExam();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The page is advanced before the request, and onFail steps it back if the request fails.
		page++;
		getAllRealExam();
	}
	
}
