/*
 * Shows a pull-to-refresh list of random exams for the stored major, course and account, fetched
 * from the server one page at a time, and opens an exam's analysis screen when a row is tapped.
 * The first page is requested as soon as the view is built, and every request goes through the
 * login check first. The page counter, the exam list and the adapter are shared by the refresh
 * callbacks and the network callback: pulling down empties the list and starts again at page 1,
 * and pulling up appends the next page. Users whose stored membership flag is "0" get an upgrade
 * prompt instead of the analysis screen.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import com.lidroid.xutils.http.RequestParams;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.RandomExamAnalysisActivity;
import com.bravalor.hsh.examquestionbank.ZeroMemberActivity;
import com.bravalor.hsh.examquestionbank.adapter.RandomQuizzesAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随机抽题页面
 */
public class RandomQuizzesFragment extends BaseFragment implements OnClickListener, OnRefreshListener2<ListView>,
        RandomQuizzesAdapter.OnRandomQuizzesClickListener {

    private View rootView;
    private PullToRefreshListView random_quizzes_lv;
    /**
     * Page number sent as "cp". It starts at 1, pull-up raises it, pull-down resets it, and a
     * failed request lowers it again.
     */
    private int page = 1;
    protected RandomQuizzesAdapter mAdapter;
    /**
     * The adapter holds this same list object, so adding to it or clearing it changes the rows
     * once the adapter is notified.
     */
    protected List<GetAllRandomExam> getAllRandomExam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_random_quizzes, container, false);
        // The list must exist before the first request, because onSuccess appends to it.
        getAllRandomExam = new ArrayList<GetAllRandomExam>();
        initView();
        getAllRandomExam();
        return rootView;
    }

    @Override
    protected void initView() {
        random_quizzes_lv = (PullToRefreshListView) rootView.findViewById(R.id.random_quizzes_lv);
        // Both directions are enabled: pulling at the top reloads from page 1, and pulling at the
        // bottom loads the next page.
        initListView(Mode.BOTH, true, true);
    }

    /**
     * 设置listview是支持下拉刷新 还是上拉加载 还是都支持
     */
    private void initListView(Mode mode, boolean startLab, boolean endLab) {

        random_quizzes_lv.setMode(mode);
        if (startLab) {
            // The flags (true, false) pick only the header labels, so this block and the next one
            // set their texts separately.
            ILoadingLayout startLabels = random_quizzes_lv.getLoadingLayoutProxy(startLab, false);
            startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("正在载入...");// 刷新时
            startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        }

        if (endLab) {
            ILoadingLayout endLabels = random_quizzes_lv.getLoadingLayoutProxy(false, endLab);
            endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("正在载入...");// 刷新时
            endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        }
        random_quizzes_lv.setOnRefreshListener(this);
    }

    private void getAllRandomExam() {
        // The request is sent only from onLoginYes, so the first load and every pull both pass
        // through the login check.
        BaseUtil.toLogin(context, new LoginYesListener() {

            @Override
            public void onLoginYes() {
                getAllRandomExam1();
            }

        });
    }

    protected void getAllRandomExam1() {
        // An empty string is sent for any preference that is not stored.
        String ma = PreferenceUtils.getPrefString(context, "major_id", "");
        String aid=PreferenceUtils.getPrefString(context, "id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mid", ma);
        map.put("cp", page + "");
        map.put("aid",aid);
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        RequestParams url = ParamUtil.setParams(context, map);
        netRequest(context, HttpMethod.POST, url, "http://203.0.113.10:8080/kstk-api/randomexam/getAll", null, new OnNetResultListener() {

            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetAllRandomExam> data = new CommonJson4List<GetAllRandomExam>();
                data = CommonJson4List.fromJson(result, GetAllRandomExam.class);
                // Pages are appended, not swapped in. For example, after pages 1 and 2 load, the
                // list holds both in order. A pull-down empties the list beforehand, so a reload
                // does not duplicate rows.
                getAllRandomExam.addAll(data.getList());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The adapter is created only on the first successful load. Later pages just
                    // notify it, because it already holds this list.
                    mAdapter = new RandomQuizzesAdapter(context, getAllRandomExam, RandomQuizzesFragment.this);
                    random_quizzes_lv.setAdapter(mAdapter);
                }
                // Ends the refreshing state started by the pull gesture. onFail does the same.
                random_quizzes_lv.onRefreshComplete();
            }

            @Override
            public void onFail(String result) {
                // Undoes the increment from pull-up so that the next pull asks for the same page
                // again. For example, if page 3 fails, page goes back to 2 and the next pull
                // requests 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                random_quizzes_lv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onGroupClick(GetAllRandomExam getAllRandomExam) {
        // A missing flag defaults to "0", so a user with no stored membership value is treated as
        // a non-member.
        if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("0")) {
            new AlertDialog(context).builder().setTitle("温馨提示").setMsg("您不是VIP会员，VIP会员可做高频考点")
                    .setPositiveButton("0元升级VIP", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ZeroMemberActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            Intent intent = new Intent(context, RandomExamAnalysisActivity.class);
            // The parameter shadows the list field, so the tapped item, not the list, is passed as
            // the extra.
            intent.putExtra("randomExam", getAllRandomExam);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying first stops the old rows from staying on screen while page 1
        // loads.
        getAllRandomExam.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        getAllRandomExam();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, and onFail rolls it back.
        page++;
        getAllRandomExam();
    }

    @Override
    public void onClick(View view) {

    }

}
