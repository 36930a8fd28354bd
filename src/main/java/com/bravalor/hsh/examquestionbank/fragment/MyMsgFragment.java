/*
 * Shows a paged list of MyMessage items for the account id kept in preferences, loaded by POST and
 * extended with pull-to-refresh. onResume and pull-down clear the shared list, set page to 1 and
 * call loadData. Pull-up raises page first, and loadData's callbacks lower it again when a later
 * page fails or comes back empty. Tapping a row records its position, which every load restores
 * with setSelection, and opens the details screen. The adapter's per-item callback sends a praise
 * request unless the item is already marked as praised.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.MyMessageDetailsActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.MyMessageAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.MyMessage;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull listener, the list's item click listener and the adapter's message listener,
 * passing itself to each.
 */
public class MyMsgFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener,
		MyMessageAdapter.OnMyMessageClickListener {
	private View rootView;
	private PullToRefreshScrollView fragment_my_msg_prlv;
	private InnerListView fragment_my_msg_ilv;
	/**
	 * Read once in onCreateView under the "id" key, "-1" when absent, and sent as "aid" with every
	 * page request.
	 */
	private String id;
	private int page = 1;
	/**
	 * Holds every loaded page and is handed to each new adapter, so clearing it and notifying
	 * empties the visible rows.
	 */
	private List<MyMessage> list = new ArrayList<MyMessage>();
	private MyMessageAdapter mAdapter;
	/**
	 * Row last tapped; since onResume reloads from page 1, reapplying it after the load brings the
	 * list back near that row.
	 */
	private int clickPos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_my_msg, container, false);
		id = PreferenceUtils.getPrefString(context, "id", "-1");
		initView();
		return rootView;
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the return from the details screen, so the list is
		// always rebuilt from page 1; mAdapter is still null on the first resume.
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		loadData();
		super.onResume();
	}

	@Override
	protected void initView() {
		fragment_my_msg_prlv = (PullToRefreshScrollView) rootView
				.findViewById(R.id.fragment_my_msg_prlv);
		fragment_my_msg_ilv = (InnerListView) rootView
				.findViewById(R.id.fragment_my_msg_ilv);
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
	}

	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", id);
		map.put("cp", String.valueOf(page));
		netRequest(
				context,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/infomation/getMyTestResult",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<MyMessage> data = new CommonJson4List<MyMessage>();
						data = CommonJson4List.fromJson(result, MyMessage.class);
						List<MyMessage> smallList = new ArrayList<MyMessage>();
						smallList = data.getList();
						// An empty page leaves the list and adapter as they were and steps the page
						// back. Otherwise a new adapter is built over the whole accumulated list.
						if (smallList.size() > 0) {
							list.addAll(smallList);
							mAdapter = new MyMessageAdapter(context, list,
									MyMsgFragment.this);
							fragment_my_msg_ilv.setAdapter(mAdapter);
							fragment_my_msg_ilv.setOnItemClickListener(MyMsgFragment.this);
						} else if (page > 1) {
							// Example: pull-up from page 2 sets page to 3; if page 3 is empty,
							// page returns to 2, so the next pull-up asks for 3 again.
							page--;
						}
						// Both callbacks end the refresh animation and restore the tapped row's
						// position.
						fragment_my_msg_prlv.onRefreshComplete();
						fragment_my_msg_ilv.setSelection(clickPos);
					}

					@Override
					public void onFail(String result) {
						// A failed first page leaves page at 1; a later one is undone so it can be
						// requested again.
						if (page > 1) {
							page--;
						}
						fragment_my_msg_prlv.onRefreshComplete();
						fragment_my_msg_ilv.setSelection(clickPos);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyMessage result = (MyMessage) parent.getItemAtPosition(position);
		clickPos = position;
		Intent intent = new Intent(context, MyMessageDetailsActivity.class);
		// The extra carries the whole item, so MyMessage must be usable as a Serializable or
		// Parcelable extra.
		intent.putExtra("result", result);
		startActivity(intent);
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
		fragment_my_msg_prlv.setMode(mode);
		if (isStart) {
			// The proxy for (true, false) changes only the header labels, and (false, true) only
			// the footer labels.
			ILoadingLayout startLabels = fragment_my_msg_prlv
					.getLoadingLayoutProxy(isStart, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在载入...");
			startLabels.setReleaseLabel("放开刷新...");
		}
		if (isEnd) {
			ILoadingLayout endLabels = fragment_my_msg_prlv
					.getLoadingLayoutProxy(false, isEnd);
			endLabels.setPullLabel("上拉刷新...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开刷新...");
		}
		fragment_my_msg_prlv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		list.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		page = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Raised before the request; loadData's callbacks lower it again if this page fails or is
		// empty.
		page++;
		loadData();
	}

	@Override
	public void onMyMessageClick(MyMessage myMessage) {
		// Items whose is_praise value is the string "true" only get a toast; any other value sends
		// a praise request for the item's id.
		if (myMessage.getIs_praise().equals("true")) {
			ToastUtil.TextToast(context, "你已赞过", ToastUtil.LENGTH_SHORT);
		} else {
			loadDianZanData(myMessage.getId());
		}
	}

	private void loadDianZanData(String ttrid) {
		Map<String, String> map = new HashMap<String, String>();
		// The account id is read from preferences again here rather than taken from the id field.
		map.put("aid",
				PreferenceUtils.getPrefString(context, "id", "-1"));
		map.put("ttrid",
				ttrid);
		netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/infomation/addTestResultPraise", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						data = CommonJson4List
								.fromJson(result, String.class);
						// The success toast does not change the item, so its praised flag in the
						// list stays as loaded until the next reload.
						ToastUtil.TextToast(context, "点赞成功",
								ToastUtil.LENGTH_SHORT);
					}

					@Override
					public void onFail(String result) {
						
					}
				});
	}
}
