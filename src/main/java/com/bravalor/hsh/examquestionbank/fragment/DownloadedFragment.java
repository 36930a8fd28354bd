/*
 * Shows the exam papers stored on the device in a pull-to-refresh list and lets the user delete
 * one. Every load goes through a login check, and once it passes, the full stored list replaces
 * the contents of the shared list behind the adapter before the refresh indicator is closed.
 * Resume, pull-down, pull-up and update each reset or advance the paging state and then reload. A
 * delete asks for confirmation in a dialog, removes the stored entry and reloads.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.MyExeListAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.pojo.GetMyExeList;
import com.bravalor.hsh.examquestionbank.util.DownLoadListUtil;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> ,MyExeListAdapter.OnMyExeListListener{
	private View rootView;
	private PullToRefreshListView lxtk_down_lv;
	/**
	 * This is the adapter's backing list; it is cleared and refilled in place so the single
	 * adapter keeps seeing current data.
	 */
	private List<GetMyExeList> list;
	private int page = 1;
	protected MyExeListAdapter mAdapter;
	private String years;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_down_load, container,
				false);
		list = new ArrayList<GetMyExeList>();
		initView();
		return rootView;
	}
	
	@Override
	public void onResume() {
		
		// Read again on every resume, defaulting to "0" without arguments, so this replaces any
		// value set through update.
		years=getArguments()!=null?getArguments().getString("years"):"0";
		list.clear();
		page=1;
		 getMyExeList();
		super.onResume();
	}


	private void getMyExeList() {
		// The load runs only inside the login callback, so when it happens depends on
		// BaseUtil.toLogin.
		BaseUtil.toLogin(context, new LoginYesListener() {
			
			@Override
			public void onLoginYes() {
				List<GetMyExeList> data = DownLoadListUtil.getDownLoadList(context);
				// Clearing here makes the result exactly the stored list, whatever the caller did
				// first, so a pull-up reload does not append duplicates.
				list.clear();
				list.addAll(data);
				// The first load creates and attaches the adapter; later loads only notify it,
				// because it holds this same list instance.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new MyExeListAdapter(context, list,DownloadedFragment.this);
					lxtk_down_lv.setAdapter(mAdapter);
				}

				// The runnable sleeps for one second on the Handler's looper thread before ending
				// the refresh animation; an interrupt just cuts the wait short.
				new Handler().post(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						lxtk_down_lv.onRefreshComplete();
					}
				});
			}
		});
	}

	@Override
	protected void initView() {
		lxtk_down_lv = (PullToRefreshListView) rootView
				.findViewById(R.id.lxtk_down_lv);
		// BOTH allows pulling at the top and the bottom, and both flags set the labels for each
		// end.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
	}
	
	/**
	 * @param mode
	 * @param freshUp 下啦刷新
	 * @param loadMore 上啦刷新
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean freshUp, boolean loadMore) {
		lxtk_down_lv.setMode(mode);
		if (freshUp) {
			// The arguments (true, false) target only the header layout; the block below uses
			// (false, true) for the footer.
			ILoadingLayout startLabels = lxtk_down_lv.getLoadingLayoutProxy(
					freshUp, false);
			startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
			startLabels.setRefreshingLabel("正在载入...");// 刷新时
			startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		}
		if (loadMore) {
			ILoadingLayout endLabels = lxtk_down_lv.getLoadingLayoutProxy(
					false, loadMore);
			endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
			endLabels.setRefreshingLabel("正在载入...");// 刷新时
			endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		}
		lxtk_down_lv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		list.clear();
		page=1;
		getMyExeList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull-up raises page, for example from 1 to 2, but the reload still fills the list
		// with every stored item.
		page++;
		getMyExeList();
	}


	/**
	 * 更新题目
	 * 
	 * @param years
	 *            年份
	 */
	public void update(String years) {
		this.years = years;
		list.clear();
		page = 1;
		getMyExeList();
	}


	/* (non-Javadoc)
	 * @see com.bravalor.hsh.examquestionbank.adapter.MyExeListAdapter.OnMyExeListListener#onExeListClick(android.widget.TextView, com.bravalor.hsh.examquestionbank.pojo.GetMyExeList, int)
	 */
	@Override
	public void onExeListClick(TextView tv,final GetMyExeList getMyExeList, final int position) {
		
			new AlertDialog(context).builder().setTitle("温馨提示").setMsg("您确定删除该下载？")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("test", "onExeListClick---" + position
									+ "---" + getMyExeList.getTitle() + "---"
									+ getMyExeList.getId());
							
							
							// After confirmation the stored paper and the tapped item are removed, then
							// the list reloads from storage.
							DownLoadListUtil.setData(context, null, getMyExeList.getId());
							// The stored data for this id is set to null first; then the tapped
							// item itself is passed for removal from the download list.
							DownLoadListUtil.setDownLoadList(context, getMyExeList);
							
							getMyExeList();
							
							
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
	}
}
