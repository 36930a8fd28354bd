/*
 * Lists industry news for the stored major as a paged pull-to-refresh list and opens an item's
 * content screen on tap. Data is loaded once when the view is created, and after that only pulls
 * reload it. A pull down clears the accumulated list and fetches page 1, while a pull up advances
 * the shared page counter and appends the next page. The adapter is created on the first
 * successful response and then only notified, since it wraps the same list object that later pages
 * are appended to.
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
 * 行业资讯
 */
public class IndustryNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private View rootView;
    private PullToRefreshListView fragment_ind_news_prlv;
    /**
     * Major id from preferences, an empty string when none is stored; it is sent as mid.
     */
    private String mid;
    private int page = 1;
    /**
     * Backing list of the adapter; it is cleared in place rather than replaced so the adapter
     * keeps seeing it.
     */
    private List<GetHomeInfomation> homeInfomations = new ArrayList<>();
    private NoticeAnnounFragAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_ind_news, container, false);
        mid = PreferenceUtils.getPrefString(context, "major_id", "");
        initView();
        initData();

        return rootView;
    }

    @Override
    protected void initView() {


        fragment_ind_news_prlv = (PullToRefreshListView) rootView.findViewById(R.id.fragment_ind_news_prlv);
        fragment_ind_news_prlv.setOnRefreshListener(this);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // Posts a fixed type value together with the major id and the page number to the home
        // information endpoint.
        map.put("type", "3");
        map.put("mid", mid);
        map.put("cp", String.valueOf(page));
        netRequest(context, HttpRequest.HttpMethod.POST,
                ParamUtil.setParams(context, map), "http://203.0.113.1:8080/kstk-api/infomation/getHomeInfomation",
                null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetHomeInfomation> cjResult = new CommonJson4List<>();
                        cjResult = CommonJson4List.fromJson(result, GetHomeInfomation.class);
                        List<GetHomeInfomation> smallList = new ArrayList<>();
                        smallList.clear();
                        smallList = cjResult.getList();
                        homeInfomations.addAll(smallList);
                        // Built only once; later responses reach the screen through
                        // notifyDataSetChanged on the same list.
                        if (mAdapter == null) {
                            mAdapter = new NoticeAnnounFragAdapter(context, homeInfomations);
                            fragment_ind_news_prlv.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        fragment_ind_news_prlv.onRefreshComplete();
                        // The item click listener is attached only after data arrives, and again
                        // on each success.
                        fragment_ind_news_prlv.setOnItemClickListener(IndustryNewsFragment.this);
                    }

                    @Override
                    public void onFail(String result) {
                        // On failure a pull up's increment is undone, e.g. page 3 back to 2, so
                        // the same page is requested next time; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        fragment_ind_news_prlv.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetHomeInfomation homeInfomation = (GetHomeInfomation) parent.getItemAtPosition(position);
        Intent intent = new Intent(context, InformationContentActivity.class);
        // Only the item's id is passed, under the key zid.
        intent.putExtra("zid", homeInfomation.getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying before the request empties the visible list at once; page then
        // resets to 1.
        homeInfomations.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before the request; only onFail steps it back.
        page++;
        initData();
    }
}
