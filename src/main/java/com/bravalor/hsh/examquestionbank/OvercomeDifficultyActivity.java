/*
 * Lists the user's exams in an expandable list, each group filled with its chapters, and opens
 * OvercomeDiffiChapterActivity for a tapped exam. One request fetches the exams. For each exam a
 * group object is built, and a second request is started to fetch that exam's chapters into the
 * group's child list. The adapter is set up once the exam loop ends, and each later chapter
 * response adds children to its group and refreshes the adapter. Page-view statistics are recorded
 * between onResume and onPause under a fixed page name.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.OvercomeDifficultyAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.OvercomeDifficulty;
import com.bravalor.hsh.examquestionbank.pojo.OvercomeDifficultyChapter;
import com.bravalor.hsh.examquestionbank.pojo.OvercomeDifficultyList;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试列表(攻克难点)
 */
public class OvercomeDifficultyActivity extends BaseActivity implements TabTopUtil.TopClickListener, OvercomeDifficultyAdapter.OnOverDiffClickListener {
    private ExpandableListView overcome_diff_elv;
    private OvercomeDifficultyAdapter mAdapter;
    /**
     * These are the groups handed to the adapter. Each success of the exam request appends to this
     * list and never clears it.
     */
    private List<OvercomeDifficultyList> overcomeDifficultyLists;
    /**
     * Page name reported to MobclickAgent, paired start and end in onResume and onPause.
     */
    private final String mPageName = "user_nandiangongke";
    private List<OvercomeDifficultyList.OvercomeDifficultyZhangJie> overcomeDifficultyZhangJies;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overcome_diff);
        // Both lists must exist before loadNanDianListData, since its callback appends to
        // overcomeDifficultyLists.
        overcomeDifficultyLists = new ArrayList<OvercomeDifficultyList>();
        overcomeDifficultyZhangJies = new ArrayList<OvercomeDifficultyList.OvercomeDifficultyZhangJie>();
        initView();
        loadNanDianListData();
    }

    /**
     * The start calls here match the end calls in onPause, so the time spent on the page is
     * counted.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(tabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(tabTopUtil.top_tv_middle1, "难点攻克", 16, Color.WHITE);
        overcome_diff_elv = (ExpandableListView) findViewById(R.id.overcome_diff_elv);
        //修改分组指示器
        overcome_diff_elv.setGroupIndicator(null);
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

    private void loadNanDianListData() {
        final Map<String, String> map = new HashMap<String, String>();
        // The account id comes from the "id" preference and falls back to "" when it is not set;
        // "cp" is always sent empty.
        map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        map.put("cp", "");

        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/hard/getExamList", " ", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<OvercomeDifficulty> common = new CommonJson4List<OvercomeDifficulty>();
                common = CommonJson4List.fromJson(result, OvercomeDifficulty.class);
                // For each exam, a group is built with a new empty chapter list. That same list
                // object is handed to loadVIPChapterData, so the chapter response fills it in
                // place rather than replacing it.
                for (int i = 0; i < common.getList().size(); i++) {
                    OvercomeDifficultyList ice = new OvercomeDifficultyList();
                    ice.setOvercomeDifficultyZhangJie(new ArrayList<OvercomeDifficultyList.OvercomeDifficultyZhangJie>());
                    loadVIPChapterData(common.getList().get(i).getId(), ice.getOvercomeDifficultyZhangJie());   //(难点攻克)vip班考试章节列表
                    ice.setCourse_id(common.getList().get(i).getCourse_id());
                    ice.setDep_id(common.getList().get(i).getDep_id());
                    ice.setId(common.getList().get(i).getId());
                    ice.setIs_pay(common.getList().get(i).getIs_pay());
                    ice.setMajor_id(common.getList().get(i).getMajor_id());
                    ice.setMem_price(common.getList().get(i).getMem_price());
                    ice.setOrder_id(common.getList().get(i).getOrder_id());
                    ice.setPay_num(common.getList().get(i).getPay_num());
                    ice.setStatus(common.getList().get(i).getStatus());
                    ice.setTitle(common.getList().get(i).getTitle());
                    ice.setVip_price(common.getList().get(i).getVip_price());
                    overcomeDifficultyLists.add(ice);
                }
                // The chapter requests above call mAdapter.notifyDataSetChanged on success, so
                // mAdapter must exist before any of them returns. It is set here, in the same
                // callback, right after the loop.
                mAdapter = new OvercomeDifficultyAdapter(OvercomeDifficultyActivity.this, overcomeDifficultyLists, OvercomeDifficultyActivity.this);
                overcome_diff_elv.setAdapter(mAdapter);
                //默认全部展开
                int groupCount = overcome_diff_elv.getCount();
                // No group is expanded right after setAdapter, so getCount equals the number of
                // groups; for example, 3 exams give 3 and groups 0 to 2 open. Chapters that arrive
                // later show at once under their already expanded groups. The transparent selector
                // set below removes the pressed highlight.
                for (int i = 0; i < groupCount; i++) {
                    overcome_diff_elv.expandGroup(i);
                }
                //不响应背景颜色
                overcome_diff_elv.setSelector(new ColorDrawable(0));
            }

            // On failure the list stays empty, with no adapter set.
            @Override
            public void onFail(String result) {
            }
        });


    }

    /**
     * 攻克列表 章节列表(攻克难点)
     */
    private void loadVIPChapterData(String eid, final List<OvercomeDifficultyList.OvercomeDifficultyZhangJie> overcomeDifficultyZhangJies) {

        // Fills the given child list of one exam group with that exam's chapters, then refreshes
        // the whole adapter. Each exam gets its own request, so the groups fill in whatever order
        // the responses arrive.
        Map<String, String> map = new HashMap<String, String>();
        map.put("eid", eid);
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/hard/getChapterByEid", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<OvercomeDifficultyChapter> data = new CommonJson4List<>();
                data = CommonJson4List.fromJson(result, OvercomeDifficultyChapter.class);
                // Only the listed fields are copied from each chapter into a child item, in the
                // server's order.
                for (int i = 0; i < data.getList().size(); i++) {
                    OvercomeDifficultyList.OvercomeDifficultyZhangJie ice = new OvercomeDifficultyList.OvercomeDifficultyZhangJie();
                    ice.setId(data.getList().get(i).getId());
                    ice.setOrder_id(data.getList().get(i).getOrder_id());
                    ice.setSn(data.getList().get(i).getSn());
                    ice.setStatus(data.getList().get(i).getStatus());
                    ice.setTitle(data.getList().get(i).getTitle());
                    ice.setVip_exam_id(data.getList().get(i).getVip_exam_id());
                    overcomeDifficultyZhangJies.add(ice);
                }
                mAdapter.notifyDataSetChanged();
            }

            // A failed chapter request leaves that group's child list empty while the group itself
            // is still shown.
            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Passes the exam id as the "eid" extra, which OvercomeDiffiChapterActivity reads for its own
     * chapter request.
     */
    @Override
    public void onGroupClick(OvercomeDifficultyList overcomeDifficultyList) {
        Intent intent = new Intent(context, OvercomeDiffiChapterActivity.class);
        intent.putExtra("eid", overcomeDifficultyList.getId());
        startActivity(intent);
    }
}
