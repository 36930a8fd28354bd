/*
 * Shows system messages in a pull-to-refresh list that loads 20 at a time. initView finds the list
 * and sets its pull labels and listeners, then getSystemMessage posts the current page number. On
 * success the page's rows are appended to the shared list and the pull modes are reset; on failure
 * a page advance is undone. Pulling down clears the list and restarts at page 1, while pulling up
 * raises page and asks for the next one, so page must always hold the number of the last page
 * requested.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.SysMsgAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetSystemMessage;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 系统消息列表
 * @PackageName: com.bravalor.hsh.examquestionbank.fragment
 * @FileName:   SysMsgFragment.java
 */
public class SysMsgFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    private View rootView;
    private PullToRefreshListView sys_msg_lv;
    /**
     * Holds every message loaded since the last pull-down; the adapter is built over it and
     * notified after each change.
     */
    private List<GetSystemMessage> list;
    /**
     * One-based number of the page last requested: set to 1 by pull-down, raised by pull-up and
     * lowered again when that request fails.
     */
    private int page=1;

    protected SysMsgAdapter sysMsgAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before any request is made, because the success callback appends to it.
        list = new ArrayList<GetSystemMessage>();
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_sys_msg, container,
                false);
        initView();
        getSystemMessage();
        return rootView;
    }
    @Override
    protected void initView() {
        sys_msg_lv = (PullToRefreshListView) rootView.findViewById(R.id.sys_msg_lv);
        initListView(PullToRefreshBase.Mode.BOTH,true,true);
    }

    /**
     * Sets the pull mode and the three labels for each enabled end. It is called again after each
     * successful load to change the mode, which registers the same listeners again.
     */
    private void initListView(PullToRefreshBase.Mode mode,boolean isStart,boolean isEnd){
        sys_msg_lv.setMode(mode);
        if (isStart){
            ILoadingLayout startLabels = sys_msg_lv
                    .getLoadingLayoutProxy(isStart, false);
            startLabels.setPullLabel("下拉刷新...");
            startLabels.setRefreshingLabel("正在载入...");
            startLabels.setReleaseLabel("放开刷新...");
        }
        if (isEnd){
            ILoadingLayout endLabels = sys_msg_lv
                    .getLoadingLayoutProxy(false, isEnd);
            endLabels.setPullLabel("上拉刷新...");
            endLabels.setRefreshingLabel("正在载入...");
            endLabels.setReleaseLabel("放开刷新...");
        }
        sys_msg_lv.setOnRefreshListener(this);
        sys_msg_lv.setOnItemClickListener(this);
    }

    private void getSystemMessage(){
        Map<String,String> map = new HashMap<String, String>();
        map.put("cp", page+"");
        // The page size is fixed at 20 rows per request.
        map.put("ls", "20");
        netRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map),
                "http://203.0.113.1:8080/kstk-api/mymessage/getSystemMessage", null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetSystemMessage> comjson = new CommonJson4List<GetSystemMessage>();
                        comjson = CommonJson4List.fromJson(result, GetSystemMessage.class);
                        // Row count before appending, used below to scroll to the first new row;
                        // with 20 rows shown and 20 more arriving, index 20 is selected.
                        int currentPage = list.size();
                        // 更新listview数据
                        list.addAll(comjson.getList());
                        // The adapter is created on the first success only; later pages just
                        // notify it.
                        if (sysMsgAdapter == null) {
                            sysMsgAdapter = new SysMsgAdapter(context, list);
                            sys_msg_lv.setAdapter(sysMsgAdapter);
                        }
                        sys_msg_lv.onRefreshComplete();
                        sysMsgAdapter.notifyDataSetChanged();
                        sys_msg_lv.getRefreshableView().setSelection(currentPage);
                        // 设置模式
                        if (comjson.getList().size() > 0) {
                            initListView(PullToRefreshBase.Mode.BOTH, true, true);
                        } else {
                            initListView(PullToRefreshBase.Mode.PULL_FROM_START, true, false);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        sys_msg_lv.onRefreshComplete();
                        // Undoes the increment made by onPullUpToRefresh so the next pull-up asks
                        // for the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Old rows are removed and the adapter told at once, so the list shows empty while page 1
        // loads.
        list.clear();
        if (sysMsgAdapter != null) {
            sysMsgAdapter.notifyDataSetChanged();
        }
        page = 1;
        getSystemMessage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getSystemMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
