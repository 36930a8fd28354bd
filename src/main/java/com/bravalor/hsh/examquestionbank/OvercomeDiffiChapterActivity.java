/*
 * Shows the chapters and sections of one exam, named by the "eid" intent extra, in an expandable
 * list, and opens OverDiffPracticeModeActivity when a chapter or a section is tapped. onCreate
 * reads the eid, sets up the title bar and list, then posts the eid to fetch the chapters. The
 * parsed response feeds an OvercomeDiffiChapterAdapter, which reports taps back through the two
 * onOvercome callbacks; these turn the tapped chapter and section into intent extras.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.OvercomeDiffiChapterAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.OvercomeDifficultyChapter;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.Map;

/**
 * 攻克难点 章节练习
 */
public class OvercomeDiffiChapterActivity extends BaseActivity implements TabTopUtil.TopClickListener, OvercomeDiffiChapterAdapter.OnOvercomeDiffiChapterClickListener {
    private ExpandableListView overdiff_chapter_elv;
    private String eid;
    private OvercomeDiffiChapterAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overdiff_chapter);
        // The eid must be read before loadChapterData runs, since it is the only request
        // parameter.
        eid = getIntent().getStringExtra("eid");
        // initView has to come first because the success callback sets the adapter on the list it
        // finds.
        initView();
        loadChapterData();
    }

    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(tabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(tabTopUtil.top_tv_middle1, "难点攻克", 16, Color.WHITE);
        // With setGroupIndicator(null) below, the list draws no default expand arrow; any
        // indicator comes from the adapter's own rows.
        overdiff_chapter_elv = (ExpandableListView) findViewById(R.id.overdiff_chapter_elv);
        //修改分组指示器
        overdiff_chapter_elv.setGroupIndicator(null);
    }

    @Override
    public void onLeft() {
        // The left title-bar icon acts as a back button.
        finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {

    }

    /**
     * On failure nothing is shown, and the list keeps no adapter.
     */
    private void loadChapterData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("eid", eid);
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/hard/getChapterByEid", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<OvercomeDifficultyChapter> data = new CommonJson4List<>();
                data = CommonJson4List.fromJson(result, OvercomeDifficultyChapter.class);
                // The activity itself is passed as the click listener, so adapter taps come back
                // to onOvercomeChildClick and onOvercomeGroupClick.
                mAdapter = new OvercomeDiffiChapterAdapter(OvercomeDiffiChapterActivity.this, data.getList(), OvercomeDiffiChapterActivity.this);
                overdiff_chapter_elv.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    /**
     * The title is read from the chapter's sections list at position, so position must index that
     * list. The label must not be null, because equals is called on it.
     */
    @Override
    public void onOvercomeChildClick(OvercomeDifficultyChapter overcomeDifficultyChapter, OvercomeDifficultyChapter.OvercomeSections overcomeSections, int position, String label) {
        Intent intent = new Intent();
        // Only the "继续" label adds "type" and "num". "type" comes from ChapterQuestionUtil.getType
        // for this chapter, section and title, and "num" is the fixed string "30". Any other label
        // sends only cid, sid and title.
        if (label.equals("继续")) {
            intent.setClass(context, OverDiffPracticeModeActivity.class);
            intent.putExtra("cid", overcomeDifficultyChapter.getId());
            intent.putExtra("sid", overcomeSections.getId());
            intent.putExtra("title", overcomeDifficultyChapter.getSections().get(position).getTitle());
            intent.putExtra("type", ChapterQuestionUtil.getType(this, overcomeDifficultyChapter.getId(), overcomeSections.getId(), overcomeDifficultyChapter.getSections().get(position).getTitle()));
            intent.putExtra("num", "30");
            startActivity(intent);

        } else {
            intent.setClass(context, OverDiffPracticeModeActivity.class);
            intent.putExtra("cid", overcomeDifficultyChapter.getId());
            intent.putExtra("sid", overcomeSections.getId());
            intent.putExtra("title", overcomeDifficultyChapter.getSections().get(position).getTitle());
            startActivity(intent);
        }
    }

    /**
     * Both branches put the same extras. A chapter tap sends the fixed sid "0" in place of a
     * section id, and the chapter's own title.
     */
    @Override
    public void onOvercomeGroupClick(OvercomeDifficultyChapter overcomeDifficultyChapter, String label) {
        Intent intent = new Intent();
        if (label.equals("继续")) {
            intent.setClass(context, OverDiffPracticeModeActivity.class);
            intent.putExtra("cid", overcomeDifficultyChapter.getId());
            intent.putExtra("sid", "0");
            intent.putExtra("title", overcomeDifficultyChapter.getTitle());
            startActivity(intent);
        } else {
            intent.setClass(context, OverDiffPracticeModeActivity.class);
            intent.putExtra("cid", overcomeDifficultyChapter.getId());
            intent.putExtra("sid", "0");
            intent.putExtra("title", overcomeDifficultyChapter.getTitle());

            startActivity(intent);
        }


    }
}
