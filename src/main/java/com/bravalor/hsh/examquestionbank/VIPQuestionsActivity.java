/*
 * Shows the VIP exams in an expandable list, each exam as a group with its chapters as children.
 * loadVIPListData posts the saved user id and turns each returned exam into a VIPQuestionsList.
 * Each exam gets its own empty chapter list and starts a separate chapter request. Later chapter
 * responses append into that same list and refresh the shared adapter. So the groups can appear
 * before their chapters do. Tapping an exam opens VIPQuestionsChapterActivity with the exam id,
 * and onResume/onPause report this page to Umeng analytics.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.VIPQuestionsAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.VIPQuestions;
import com.bravalor.hsh.examquestionbank.pojo.VIPQuestionsChapter;
import com.bravalor.hsh.examquestionbank.pojo.VIPQuestionsList;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** VIP试题列表
 */

public class VIPQuestionsActivity extends BaseActivity implements TabTopUtil.TopClickListener,VIPQuestionsAdapter.OnVIPQuestionsClickListener {

    private ExpandableListView vip_question_elv;
    private List<VIPQuestionsList> vIPQuestionsLists;
    private VIPQuestionsAdapter mAdapter;
    private List<VIPQuestionsList.VIPQuestionsZhangJIe> vIPQuestionsZhangJIes;
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so the start and end
     * events are paired under the same name.
     */
    private final String mPageName = "user_viptiku";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_question);
        // Both lists are created before any request is sent, because the network callbacks append
        // to vIPQuestionsLists rather than replacing it.
        vIPQuestionsLists =new ArrayList<>();
        vIPQuestionsZhangJIes=new ArrayList<>();
        initView();
        loadVIPListData();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0.0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "VIP题库", 16, Color.WHITE);
        vip_question_elv= (ExpandableListView) findViewById(R.id.vip_question_elv);
        // Passing null removes the default expand/collapse arrow drawn beside each group.
        vip_question_elv.setGroupIndicator(null);
    }

     /**
      * 友盟数据统计
      */
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here must be matched by onPageEnd in onPause for the page duration to be
        // recorded.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLeft() {
          finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {

    }

    private void loadVIPListData(){
        Map<String, String> map=new HashMap<>();
        // The user id comes from the saved preference "id" and falls back to an empty string when
        // it was never stored.
        map.put("aid",PreferenceUtils.getPrefString(context,"id",""));
        map.put("cp","");
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,map), "http://203.0.113.10:8080/kstk-api/vipquestion/getExamList", " ", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<VIPQuestions> data = new CommonJson4List<>();
                data = CommonJson4List.fromJson(result, VIPQuestions.class);
                VIPQuestionsList vIPQuestionsList=null;
                // Copies each parsed VIPQuestions into a new VIPQuestionsList, so N exams in the
                // response also start N chapter requests.
                for(int i=0;i<data.getList().size();i++){
                    vIPQuestionsList=new VIPQuestionsList();
                    // The list is created and attached before the chapter request, so the callback
                    // can fill it in place through the reference passed below.
                    vIPQuestionsList.setvIPQuestionsZhangJIe(new ArrayList<VIPQuestionsList.VIPQuestionsZhangJIe>());
                    // Runs once per exam; its callback adds chapters to this exam's list and calls
                    // notifyDataSetChanged on mAdapter.
                    loadVIPChapterData(data.getList().get(i).getId(), vIPQuestionsList.getvIPQuestionsZhangJIe());
                    vIPQuestionsList.setCourse_id(data.getList().get(i).getCourse_id());
                    vIPQuestionsList.setDep_id(data.getList().get(i).getDep_id());
                    vIPQuestionsList.setId(data.getList().get(i).getId());
                    vIPQuestionsList.setIs_pay(data.getList().get(i).getIs_pay());
                    vIPQuestionsList.setMajor_id(data.getList().get(i).getMajor_id());
                    vIPQuestionsList.setMem_price(data.getList().get(i).getMem_price());
                    vIPQuestionsList.setOrder_id(data.getList().get(i).getOrder_id());
                    vIPQuestionsList.setPay_num(data.getList().get(i).getPay_num());
                    vIPQuestionsList.setStatus(data.getList().get(i).getStatus());
                    vIPQuestionsList.setTitle(data.getList().get(i).getTitle());
                    vIPQuestionsList.setVip_price(data.getList().get(i).getVip_price());
                    // Added without its chapters; they appear after that exam's chapter response
                    // arrives.
                    vIPQuestionsLists.add(vIPQuestionsList);
                }
                // A new adapter is built on every successful response over the accumulated
                // vIPQuestionsLists.
                mAdapter=new VIPQuestionsAdapter(VIPQuestionsActivity.this,vIPQuestionsLists,VIPQuestionsActivity.this);
                vip_question_elv.setAdapter(mAdapter);
                // Right after setAdapter every group is collapsed, so getCount gives the number of
                // groups. For example, 3 exams give 3, and groups 0 to 2 are expanded.
                int groupCount=vip_question_elv.getCount();
                for (int i=0; i<groupCount; i++) {
                    vip_question_elv.expandGroup(i);
                }
                vip_question_elv.setSelector(new ColorDrawable(0)); //去除点击item的背景颜色
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Loads the chapters of exam eid and appends them to the list passed in, which is the chapter
     * list owned by one VIPQuestionsList. It then refreshes the adapter so the new children show
     * under that exam.
     */
    private void loadVIPChapterData(String eid, final List<VIPQuestionsList.VIPQuestionsZhangJIe> vIPQuestionsZhangJIes){
        Map<String, String> map=new HashMap<>();
        map.put("eid",eid);
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,map), "http://203.0.113.10:8080/kstk-api/vipquestion/getChapterByEid", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<VIPQuestionsChapter> data = new CommonJson4List<>();
                data = CommonJson4List.fromJson(result, VIPQuestionsChapter.class);
                for(int i=0;i<data.getList().size();i++){
                    VIPQuestionsList.VIPQuestionsZhangJIe vIPQuestionsZhangJIe = new VIPQuestionsList.VIPQuestionsZhangJIe();
                    vIPQuestionsZhangJIe.setId(data.getList().get(i).getId());
                    vIPQuestionsZhangJIe.setOrder_id(data.getList().get(i).getOrder_id());
                    vIPQuestionsZhangJIe.setSn(data.getList().get(i).getSn());
                    vIPQuestionsZhangJIe.setStatus(data.getList().get(i).getStatus());
                    vIPQuestionsZhangJIe.setTitle(data.getList().get(i).getTitle());
                    vIPQuestionsZhangJIe.setVip_exam_id(data.getList().get(i).getVip_exam_id());
                    vIPQuestionsZhangJIes.add(vIPQuestionsZhangJIe);
                }
                // Redraws the list with the chapters just appended.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    @Override
    public void onGroupClick(VIPQuestionsList vIPQuestionsList) {
        Intent intent=new Intent(context, VIPQuestionsChapterActivity.class);
        intent.putExtra("eid",vIPQuestionsList.getId());
        startActivity(intent);
    }
}
