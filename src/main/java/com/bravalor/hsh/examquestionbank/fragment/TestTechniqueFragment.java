/*
 * Shows exam-technique articles for the user's major in a pull-to-refresh list and opens an
 * article when a row is tapped. onCreateView reads the major id once, registers the refresh
 * listener and loads page 1. Each successful reply is appended to homeInfomations, which backs the
 * adapter. Pulling down empties the list and reloads from page 1, pulling up requests the next
 * page, and a failed request steps page back so it can be retried. Unlike the system message list,
 * the pull mode is not changed after a load.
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
 * @Description: 考试技巧
 * @PackageName: com.bravalor.hsh.examquestionbank.fragment
 * @FileName:   TestTechniqueFragment.java
 */
public class TestTechniqueFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{

    private View rootView;
    // 考试技巧
    private PullToRefreshListView fragment_test_tech_prlv;
    /**
     * adapter
     */
    private NoticeAnnounFragAdapter mAdapter;
    /**
     * 其他要用的变量
     */
    private String mid;
    /**
     * Raised before each pull-up request and set to 1 on pull-down, so it names the page last
     * asked for.
     */
    private int page = 1;  //请求的开始页数

    /**
     * Every article loaded since the last pull-down. It is handed to the adapter when that is
     * created, and each change to it is followed by notifyDataSetChanged.
     */
    private List<GetHomeInfomation> homeInfomations= new ArrayList<GetHomeInfomation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_test_tech, container,
                false);
        // Read once per view creation, so a major stored later is used only when the view is
        // created again.
        mid = PreferenceUtils.getPrefString(context, "major_id", "");
        initView();
        initData();
        return rootView;
    }
    @Override
    protected void initView() {
        fragment_test_tech_prlv = (PullToRefreshListView) rootView.findViewById(R.id.fragment_test_tech_prlv);
        fragment_test_tech_prlv.setOnRefreshListener(this);
    }
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        // A fixed type code sent with every request; no page size is sent with it.
        map.put("type", "5");
        map.put("mid", mid);
        map.put("cp", String.valueOf(page));
        netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map), "http://203.0.113.1:8080/kstk-api/infomation/getHomeInfomation", null, new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetHomeInfomation> comjson = new CommonJson4List<GetHomeInfomation>();
                comjson = CommonJson4List.fromJson(result, GetHomeInfomation.class);
                List<GetHomeInfomation> smallList = new ArrayList<GetHomeInfomation>();
                smallList.clear();
                smallList = comjson.getList();
                // Appends the reply to the rows already shown, so later pages extend the list.
                homeInfomations.addAll(smallList);
                // The adapter is made and set once; later pages only notify it.
                if (mAdapter == null) {
                    mAdapter = new NoticeAnnounFragAdapter(context,homeInfomations);
                    fragment_test_tech_prlv.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                fragment_test_tech_prlv.onRefreshComplete();
                // Set after each success, so taps are handled only once some page has loaded.
                fragment_test_tech_prlv.setOnItemClickListener(TestTechniqueFragment.this);
            }

            @Override
            public void onFail(String result) {
                // Undoes the pull-up increment so the next pull-up repeats the failed page; page 1
                // stays 1.
                if (page > 1) {
                    page--;
                }
                fragment_test_tech_prlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetHomeInfomation getHomeInfomation = (GetHomeInfomation) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(context, InformationContentActivity.class);
        // The article id goes to InformationContentActivity as "zid".
        intent.putExtra("zid", getHomeInfomation.getId());
        startActivity(intent);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying first removes the old rows from view while page 1 loads.
        homeInfomations.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        initData();
    }
}
