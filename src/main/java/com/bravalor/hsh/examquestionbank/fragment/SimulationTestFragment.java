/*
 * Shows a pull-to-refresh list of simulation exams for the stored major and course, loaded one
 * page at a time, with no login check. The first page is requested when the view is created.
 * Pulling down empties the list and restarts at page 1, pulling up appends the next page, and a
 * failed request moves the counter back. Row button events go to the hosting activity, which must
 * implement SimulationTestAdapter.OnSimulationTestClickListener, or the cast throws a
 * ClassCastException when the first page arrives.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import com.lidroid.xutils.http.RequestParams;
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
import com.bravalor.hsh.examquestionbank.adapter.SimulationTestAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟测试页面
 */
public class SimulationTestFragment extends BaseFragment implements OnClickListener,
      OnRefreshListener2<ListView> {

   private View rootView;
   private PullToRefreshListView simulation_test_lv;
   /**
    * Page number sent as "cp". Pull-up raises it, pull-down resets it to 1, and a failure lowers
    * it again.
    */
   private int page = 1;
   protected SimulationTestAdapter mAdapter;
   /**
    * This list is shared with the adapter by reference, so new items show up after
    * notifyDataSetChanged.
    */
   protected List<GetAllSimulExam> getAllSimulExam;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      context = getActivity();
      rootView = inflater.inflate(R.layout.fragment_simulation_test, container, false);
      // The list is created before the first request, because onSuccess appends to it.
      getAllSimulExam = new ArrayList<GetAllSimulExam>();
      initView();
      getAllSimulExam();
      return rootView;
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   protected void initView() {
      simulation_test_lv = (PullToRefreshListView) rootView.findViewById(R.id.simulation_test_lv);
      // Both pull directions are enabled, with separate header and footer labels.
      initListView(Mode.BOTH, true, true);
   }

   /**
    * 设置listview是支持下拉刷新 还是上拉加载 还是都支持
    */
   private void initListView(Mode mode, boolean startLab, boolean endLab) {

      simulation_test_lv.setMode(mode);
      if (startLab) {
         ILoadingLayout startLabels = simulation_test_lv.getLoadingLayoutProxy(startLab, false);
         startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
         startLabels.setRefreshingLabel("正在载入...");// 刷新时
         startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
      }

      if (endLab) {
         ILoadingLayout endLabels = simulation_test_lv.getLoadingLayoutProxy(false, endLab);
         endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
         endLabels.setRefreshingLabel("正在载入...");// 刷新时
         endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
      }
      simulation_test_lv.setOnRefreshListener(this);
   }

   private void getAllSimulExam() {
      // Missing preferences are sent as empty strings.
      String ma = PreferenceUtils.getPrefString(context, "major_id", "");
      Map<String, String> map = new HashMap<String, String>();
      map.put("mid", ma);
      map.put("cp", page + "");
      map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
      RequestParams url = ParamUtil.setParams(context, map);
      netRequest(context, HttpMethod.POST, url, "http://203.0.113.10:8080/kstk-api/simulexam/getAll", null, new OnNetResultListener() {

         @Override
         public void onSuccess(String result) {
            CommonJson4List<GetAllSimulExam> data = new CommonJson4List<GetAllSimulExam>();
            data = CommonJson4List.fromJson(result, GetAllSimulExam.class);
            // Each page's items are added after the ones already loaded.
            getAllSimulExam.addAll(data.getList());
            // The adapter is built only on the first successful load. After that, the existing
            // adapter is only notified.
            if (mAdapter != null) {
               mAdapter.notifyDataSetChanged();
            } else {
               // The host screen handles a row's button, as SimulationTestActivity does for its list.
               mAdapter = new SimulationTestAdapter(context, getAllSimulExam, (SimulationTestAdapter.OnSimulationTestClickListener) context);
               simulation_test_lv.setAdapter(mAdapter);
            }
            simulation_test_lv.onRefreshComplete();
         }

         @Override
         public void onFail(String result) {
            // Moves the counter back so that the next pull-up asks for the failed page again. For
            // example, a failure on page 2 returns the counter to 1. Page 1 stays at 1.
            if (page > 1) {
               page--;
            }
            // Ends the refreshing state on failure as well, so the list can be pulled again.
            simulation_test_lv.onRefreshComplete();
         }
      });
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      // The list is emptied before the counter goes back to 1, so the reloaded page 1 replaces the
      // old rows instead of being appended to them.
      getAllSimulExam.clear();
      page = 1;
      getAllSimulExam();
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      // The counter is advanced before the request, and onFail reverts it.
      page++;
      getAllSimulExam();
   }

   @Override
   public void onClick(View view) {

   }

}
