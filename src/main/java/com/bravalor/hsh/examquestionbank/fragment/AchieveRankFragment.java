/*
 * Shows a ranking list for one course id within the selected major. onCreateView reads cid,
 * inflates the layout, binds the list through initView and then starts a single POST request. On
 * success the JSON is parsed into AchieveRank items and given to a new adapter. Failures leave the
 * list empty.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.AchieveRankAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.AchieveRank;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.HashMap;
import java.util.Map;

/**
 * cid arrives through the constructor and is kept in the fragment arguments, so a fragment that the
 * system rebuilds with the empty constructor still has it. The annotation silences lint's check for
 * fragments with a non-default constructor.
 */
@SuppressLint("ValidFragment")
public class AchieveRankFragment extends BaseFragment {
	private InnerListView achieve_rank_list;
	private String cid;
	private View rootView;
	private AchieveRankAdapter mAdapter;

	public AchieveRankFragment() {
	}

	public AchieveRankFragment(String cid) {
		this.cid = cid;
		Bundle args = new Bundle();
		args.putString("cid", cid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		// cid is always read back from the arguments, because a rebuilt fragment's field is null.
		// A fragment built directly with the empty constructor has no arguments, so getArguments()
		// returns null here.
		cid = getArguments().getString("cid");
		rootView = inflater.inflate(R.layout.fragment_achieve_rank, container,
				false);
		// initView must run before loadData, because the success callback sets the adapter on the
		// list it binds.
		initView();
		loadData(cid);
		return rootView;
	}

	@SuppressWarnings("cast")
	@Override
	protected void initView() {
		this.achieve_rank_list = (InnerListView) rootView
				.findViewById(R.id.achieve_rank_list);
	}

	private void loadData(String cid) {
		Map<String, String> map = new HashMap<String, String>();
		// Sends the stored major id, empty if none has been chosen, together with the course id.
		// ParamUtil builds the request parameters from the map.
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", cid);
		netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map),
				"http://203.0.113.10:8080/kstk-api/other/getRankingList",
				"正在加载...", new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<AchieveRank> data = new CommonJson4List<AchieveRank>();
						// fromJson returns a new object, so the empty instance created on the line
						// above is discarded.
						data = CommonJson4List.fromJson(result,
								AchieveRank.class);
						// Each successful load builds a new adapter rather than updating the old
						// one.
						mAdapter = new AchieveRankAdapter(context,
								data.getList());
						achieve_rank_list.setAdapter(mAdapter);
					}

					@Override
					public void onFail(String result) {

					}
				});
	}
}
