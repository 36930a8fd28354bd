/*
 * A menu screen of five rows. Each row starts another activity: collections, question-bank
 * records, exam records, notes and video records. initView gives each row's icon TextView the
 * shared icon font at 25 with a light grey colour, and routes every row's clicks to onClick.
 * onResume and onPause report page start and end to MobclickAgent under one fixed page name.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 学习记录
 */
public class LearnRecordActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {

    // 友盟统计
    private final String mPageName = "user_xuexijilu";

    /**
     * Each of the five rows is registered with this activity as its click listener, and onClick
     * dispatches on the row's view id.
     */
    private RelativeLayout learn_rcd_rl_scjl, learn_rcd_rl_tkjl, learn_rcd_rl_ksjl, learn_rcd_rl_ztbj, learn_rcd_rl_spjl;
    private TextView learn_rcd_tv_scjl, learn_rcd_iv_scjl, learn_rcd_tv_tkjl, learn_rcd_iv_tkjl,
            learn_rcd_tv_ksjl, learn_rcd_iv_ksjl, learn_rcd_tv_ztbj, learn_rcd_iv_ztbj,
            learn_rcd_tv_spjl, learn_rcd_iv_spjl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_rcd);
        initView();
    }

    @Override
    protected void initView() {
        // One Typeface loaded from assets is shared by all five icon views.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "学习记录", 16, Color.WHITE);
        // 我的收藏
        learn_rcd_rl_scjl = (RelativeLayout) findViewById(R.id.learn_rcd_rl_scjl);
        // The same four-step setup repeats for each row below: register the click, look up the
        // label and icon views, then set the icon font, size and colour.
        learn_rcd_rl_scjl.setOnClickListener(this);
        learn_rcd_tv_scjl = (TextView) findViewById(R.id.learn_rcd_tv_scjl);
        learn_rcd_iv_scjl = (TextView) findViewById(R.id.learn_rcd_iv_scjl);
        learn_rcd_iv_scjl.setTypeface(iconfont);
        learn_rcd_iv_scjl.setTextSize(25);
        learn_rcd_iv_scjl.setTextColor(Color.parseColor("#dadada"));
        // 题库记录
        learn_rcd_rl_tkjl = (RelativeLayout) findViewById(R.id.learn_rcd_rl_tkjl);
        learn_rcd_rl_tkjl.setOnClickListener(this);
        learn_rcd_tv_tkjl = (TextView) findViewById(R.id.learn_rcd_tv_tkjl);
        learn_rcd_iv_tkjl = (TextView) findViewById(R.id.learn_rcd_iv_tkjl);
        learn_rcd_iv_tkjl.setTypeface(iconfont);
        learn_rcd_iv_tkjl.setTextSize(25);
        learn_rcd_iv_tkjl.setTextColor(Color.parseColor("#dadada"));
        // 考试记录
        learn_rcd_rl_ksjl = (RelativeLayout) findViewById(R.id.learn_rcd_rl_ksjl);
        learn_rcd_rl_ksjl.setOnClickListener(this);
        learn_rcd_tv_ksjl = (TextView) findViewById(R.id.learn_rcd_tv_ksjl);
        learn_rcd_iv_ksjl = (TextView) findViewById(R.id.learn_rcd_iv_ksjl);
        learn_rcd_iv_ksjl.setTypeface(iconfont);
        learn_rcd_iv_ksjl.setTextSize(25);
        learn_rcd_iv_ksjl.setTextColor(Color.parseColor("#dadada"));
        // 章说笔记
        learn_rcd_rl_ztbj = (RelativeLayout) findViewById(R.id.learn_rcd_rl_ztbj);
        learn_rcd_rl_ztbj.setOnClickListener(this);
        learn_rcd_tv_ztbj = (TextView) findViewById(R.id.learn_rcd_tv_ztbj);
        learn_rcd_iv_ztbj = (TextView) findViewById(R.id.learn_rcd_iv_ztbj);
        learn_rcd_iv_ztbj.setTypeface(iconfont);
        learn_rcd_iv_ztbj.setTextSize(25);
        learn_rcd_iv_ztbj.setTextColor(Color.parseColor("#dadada"));
        // 视频记录
        learn_rcd_rl_spjl = (RelativeLayout) findViewById(R.id.learn_rcd_rl_spjl);
        learn_rcd_rl_spjl.setOnClickListener(this);
        learn_rcd_tv_spjl = (TextView) findViewById(R.id.learn_rcd_tv_spjl);
        learn_rcd_iv_spjl = (TextView) findViewById(R.id.learn_rcd_iv_spjl);
        learn_rcd_iv_spjl.setTypeface(iconfont);
        learn_rcd_iv_spjl.setTextSize(25);
        learn_rcd_iv_spjl.setTextColor(Color.parseColor("#dadada"));
    }

    /**
     * 友盟统计页面调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same name serves as both the page name and an event id, so an event is counted each
        // time the screen returns to the foreground.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onEvent(this, mPageName);

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume, so every visible period of the page
        // is bracketed by one start and one end.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View v) {
        // Each case starts its target activity without extras and leaves this menu on the back
        // stack. Ids that match no case do nothing.
        switch (v.getId()) {
            // 我的收藏
            case R.id.learn_rcd_rl_scjl:
                Intent scIntent = new Intent(context, MyCollectionActivity.class);
                startActivity(scIntent);
                break;
            // 题库记录
            case R.id.learn_rcd_rl_tkjl:
                Intent tkIntent = new Intent(context, ItemBankRecordActivity.class);
                startActivity(tkIntent);
                break;
            // 考试记录
            case R.id.learn_rcd_rl_ksjl:
                Intent ksIntent = new Intent(context, ExamRecordActivity.class);
                startActivity(ksIntent);
                break;
            // 章说笔记
            case R.id.learn_rcd_rl_ztbj:
                // The notes row opens DoNoteActivity.
                Intent ztIntent = new Intent(context, DoNoteActivity.class);
                startActivity(ztIntent);
                break;
            // 视频记录
            case R.id.learn_rcd_rl_spjl:
                // The video-record row opens VideoTeachActivity.
                Intent spIntent = new Intent(context, VideoTeachActivity.class);
                startActivity(spIntent);
                break;
        }
    }

    @Override
    public void onLeft() {
        // The left icon in the title bar closes the menu and returns to the previous screen.
        finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {

    }
}
