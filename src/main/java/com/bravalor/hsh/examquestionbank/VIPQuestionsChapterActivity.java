/*
 * Shows the chapters and sections of one VIP exam and starts practice from them. The exam id
 * arrives as the "eid" intent extra and is posted to the chapter endpoint. The parsed
 * VipQuestionsChapters list goes straight to the adapter. Taps come back through onVipGroupClick
 * and onVipChildClick, which open VipPracticeModeActivity with chapter id, section id and title. A
 * section tap whose button reads "继续" also passes a practice type and a question count.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.VIPQuestionsChapterAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.VipQuestionsChapters;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP试题章节
 */

public class VIPQuestionsChapterActivity extends BaseActivity implements TabTopUtil.TopClickListener,VIPQuestionsChapterAdapter.OnVIPQuesChaptersClickListener {

    private ExpandableListView vipque_chapter_elv;
    private VIPQuestionsChapterAdapter mAdapter;
    /**
     * Exam id taken from the launching intent; it stays null if the extra was not supplied.
     */
    private String eid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipque_chapter);
        eid=getIntent().getStringExtra("eid");
        initView();
        loadChapterData();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0.0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "VIP题", 16, Color.WHITE);
        vipque_chapter_elv= (ExpandableListView) findViewById(R.id.vipque_chapter_elv);
        vipque_chapter_elv.setGroupIndicator(null);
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

    private void loadChapterData() {
        Map<String, String> map=new HashMap<>();
        map.put("eid",eid);
        // Same endpoint as the per-exam chapter request in VIPQuestionsActivity, but the response
        // is parsed as VipQuestionsChapters, which carry their sections.
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,map), "http://203.0.113.10:8080/kstk-api/vipquestion/getChapterByEid", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<VipQuestionsChapters> data = new CommonJson4List<>();
                data = CommonJson4List.fromJson(result, VipQuestionsChapters.class);
                // The adapter keeps this activity as its click listener, which is how the two
                // callbacks below are reached.
                mAdapter = new VIPQuestionsChapterAdapter(VIPQuestionsChapterActivity.this, data.getList(), VIPQuestionsChapterActivity.this);
                vipque_chapter_elv.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    @Override
    public void onVipChildClick(VipQuestionsChapters vipQuestionsChapters,VipQuestionsChapters.VipChapterSections vipChapterSections, int position, String buttonText) {
        Intent intent=new Intent();
        // buttonText must match the adapter's label exactly; a null value throws
        // NullPointerException here.
        if (buttonText.equals("继续")){
            intent.setClass(context, VipPracticeModeActivity.class);
            intent.putExtra("cid", vipQuestionsChapters.getId());
            intent.putExtra("sid", vipChapterSections.getId());
            intent.putExtra("title", vipQuestionsChapters.getSections().get(position).getTitle());
            // The type is derived by ChapterQuestionUtil from the chapter id, section id and
            // section title.
            intent.putExtra("type", ChapterQuestionUtil.getType(this, vipQuestionsChapters.getId(),vipChapterSections.getId(), vipQuestionsChapters.getSections().get(position).getTitle()));
            // The question count is sent as the string "30", not as an int extra.
            intent.putExtra("num", "30");
            startActivity(intent);
        }else{
            intent.setClass(context, VipPracticeModeActivity.class);
            intent.putExtra("cid",vipQuestionsChapters.getId());
            intent.putExtra("sid",vipChapterSections.getId());
            intent.putExtra("title", vipQuestionsChapters.getSections().get(position).getTitle());
            startActivity(intent);
        }

    }

    @Override
    public void onVipGroupClick(VipQuestionsChapters vipQuestionsChapters,String buttonText) {
        Intent intent=new Intent();
        if (buttonText.equals("继续")){
            intent.setClass(context, VipPracticeModeActivity.class);
            intent.putExtra("cid", vipQuestionsChapters.getId());
            intent.putExtra("sid", "0");
            intent.putExtra("title", vipQuestionsChapters.getTitle());
            startActivity(intent);
        }else{
            intent.setClass(context, VipPracticeModeActivity.class);
            intent.putExtra("cid",vipQuestionsChapters.getId());
            intent.putExtra("sid", "0");
            intent.putExtra("title", vipQuestionsChapters.getTitle());
            startActivity(intent);
        }
    }
  }
