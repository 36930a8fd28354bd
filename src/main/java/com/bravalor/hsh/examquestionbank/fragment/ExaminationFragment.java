/*
 * Shows the stored account's exam results as a paged list inside a pull-to-refresh scroll view,
 * with a like button per row and a detail screen on tap. The page counter and the accumulated list
 * are shared by every load path. onResume and a pull down clear both and fetch page 1, a pull up
 * bumps the page and fetches the next one, and loadData's callbacks either append the rows or roll
 * the counter back. A row tap remembers its position so the list can jump back to it after the
 * reload that onResume triggers on return. The adapter calls back into onExaminationFragClick for
 * likes, which posts a praise request unless the row is already praised.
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
import com.bravalor.hsh.examquestionbank.ExperienceDetailsActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.adapter.ExaminationFragAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExaminationResult;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExaminationFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        AdapterView.OnItemClickListener, ExaminationFragAdapter.OnExaminationFragClickListener {
    private View rootView;
    /**
     * Account id, read from preferences once in onCreateView, with "-1" when none is stored; it is
     * sent as aid in every results request.
     */
    private String id;
    private PullToRefreshScrollView fragment_examin_prlv;
    private InnerListView fragment_examin_ilv;

    private int page = 1;//页数，默认第一页
    /**
     * All rows loaded so far across pages; appended to on each non-empty response and cleared
     * before any reload from page 1.
     */
    private List<ExaminationResult> list = new ArrayList<>();
    private ExaminationFragAdapter mAdapter;
    /**
     * List position of the last tapped row, reapplied with setSelection after every load, whether
     * it succeeds or fails.
     */
    private int clickPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_examin, container, false);
        id = PreferenceUtils.getPrefString(context, "id", "-1");
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads from scratch on every resume, which also covers the first display after
        // onCreateView, so no separate initial load is issued. Clearing and notifying first
        // empties the shown rows before the new ones arrive.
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
        fragment_examin_prlv = (PullToRefreshScrollView) rootView.findViewById(R.id.fragment_examin_prlv);
        fragment_examin_ilv = (InnerListView) rootView.findViewById(R.id.fragment_examin_ilv);
        // Both pull directions are enabled: a pull down reaches onPullDownToRefresh and a pull up
        // reaches onPullUpToRefresh.
        initListView(PullToRefreshBase.Mode.BOTH, true, true);
    }


    /**
     * Posts the account id and the current page as cp, and appends or rolls back in the listener.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("aid", id);
        map.put("cp", String.valueOf(page));
        netRequest(context, HttpRequest.HttpMethod.POST,
                ParamUtil.setParams(context, map), "http://203.0.113.1:8080/kstk-api/infomation/getTestResult",
                null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<ExaminationResult> cjResult = new CommonJson4List<>();
                        cjResult = CommonJson4List.fromJson(result, ExaminationResult.class);
                        List<ExaminationResult> smallList = new ArrayList<>();
                        smallList = cjResult.getList();

                        // A non-empty page is appended, and a fresh adapter over the whole list is
                        // built and set each time instead of notifying the old one.
                        if (smallList.size() > 0) {
                            list.addAll(smallList);
                            mAdapter = new ExaminationFragAdapter(context, list, ExaminationFragment.this);
                            fragment_examin_ilv.setAdapter(mAdapter);
                            fragment_examin_ilv.setOnItemClickListener(ExaminationFragment.this);
                        } else if (page > 1) {
                            page--;
                        }
                        // Ends the pull indicator in every outcome; without it the header or
                        // footer stays in its loading state.
                        fragment_examin_prlv.onRefreshComplete();
                        fragment_examin_ilv.setSelection(clickPos);
                    }

                    @Override
                    public void onFail(String result) {
                        // Same rollback on failure, so a failed pull up can be retried with the
                        // same page.
                        if (page > 1) {
                            page--;
                        }
                        //取消刷新字样
                        fragment_examin_prlv.onRefreshComplete();
                        fragment_examin_ilv.setSelection(clickPos);
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExaminationResult itemAtPosition = (ExaminationResult) parent.getItemAtPosition(position);
        // Stored before the detail screen starts, so the reload on return scrolls back to this
        // row.
        clickPos = position;
        Intent intent = new Intent(context, ExperienceDetailsActivity.class);
        intent.putExtra("result", itemAtPosition);
        startActivity(intent);
    }


    /**
     * isStart and isEnd choose which loading layout, header or footer, gets its labels; the
     * refresh listener is registered either way.
     */
    private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {

        //设置刷新模式类型
        //Mode.BOTH表示可以上拉和下拉Mode.PULL_FROM_START表示只能下拉。Mode.PULL_FROM_END表示只能上拉。Mode.DISABLED表示下拉刷新和上拉加载功能都非法
        fragment_examin_prlv.setMode(mode);
        if (isStart) {
            //先获得代理对象
            ILoadingLayout startLabels = fragment_examin_prlv.getLoadingLayoutProxy(isStart, false);
            //可以对这个代理对象设置参数，分别对应上拉和下拉的时候不同的状态的操作
            startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("正在载入...");// 刷新时
            startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        }
        if (isEnd) {
            //先获得代理对象
            ILoadingLayout endLabels = fragment_examin_prlv.getLoadingLayoutProxy(false, isEnd);
            //可以对这个代理对象设置参数，分别对应上拉和下拉的时候不同的状态的操作
            endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("正在载入...");// 刷新时
            endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        }

        //注册监听器,设置刷新时触发的事件
        fragment_examin_prlv.setOnRefreshListener(this);
    }


    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        loadData();
    }

    /**
     * 上拉加载
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advances before loading; loadData's callbacks step it back if the page comes back empty
        // or fails.
        page++;
        loadData();
    }

    @Override
    public void onExaminationFragClick(ExaminationResult examinationResult) {//点赞点击事件
        // is_praise is compared as the string "true", so any other value, including "false", lets
        // the request go out.
        if (examinationResult.getIs_praise().equals("true")) {
            ToastUtil.TextToast(context, "你已赞过", ToastUtil.LENGTH_SHORT);
            return;
        }
        // The local row is not changed after liking, so its is_praise value only updates when the
        // list is reloaded.
        loadDianZanData(examinationResult.getId());
    }

    /**
     * Reads the account id from preferences again rather than using the id field, with the same
     * "-1" default, and posts it with the result id as ttrid.
     */
    private void loadDianZanData(String ttrid) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
        map.put("ttrid", ttrid);
        netRequest(context, HttpRequest.HttpMethod.POST,
                ParamUtil.setParams(context, map), "http://203.0.113.1:8080/kstk-api/infomation/addTestResultPraise",
                null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<String> cjResult = new CommonJson4List<>();
                        cjResult = CommonJson4List.fromJson(result, String.class);
                        // The parsed response is not inspected; reaching onSuccess alone shows the
                        // success toast.
                        ToastUtil.TextToast(context, "点赞成功", ToastUtil.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });

    }
}
