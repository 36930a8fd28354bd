/*
 * Shows two tabs, each backed by a fragment class named in fragment_tabs, and switches between
 * them on tap. setTabSelect hides every fragment already present under those tags and recolours
 * the labels. It then moves the underline and either shows the chosen fragment or creates it by
 * reflection and adds it under its class name. Because fragments are found by tag on every switch,
 * each is created once and then reused. The top bar is rebuilt on each resume. Its right edit icon
 * opens EditExperienceActivity and is shown only while the first tab is selected.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.ExaminationFragment;
import com.bravalor.hsh.examquestionbank.fragment.TestTechniqueFragment;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 经验心得
 */
public class ExperienceActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {

    /**
     * Reassigned on every setTabSelect call.
     */
    private FragmentManager manager;

    /**
     * Label colours: unselected tabs use the first, the selected tab uses the second.
     */
    private static final int defaultColor = Color.parseColor("#333333");
    private static final int selsectColor = Color.parseColor("#6ad534");

    private TabTopUtil tabTopUtil;
    /**
     * The ksxd views form tab 0 and the ksjq views form tab 1, each with a tappable container, a
     * label and an underline.
     */
    private RelativeLayout exp_cons_rl_ksxd;
    private TextView exp_cons_tv_ksxd;
    private View exp_cons_iv_ksxd;
    private RelativeLayout exp_cons_rl_ksjq;
    private TextView exp_cons_tv_ksjq;
    private View exp_cons_iv_ksjq;
    /**
     * Indexed by tab position in the same order as fragment_tabs; filled in initView.
     */
    private TextView[] textViews;
    private View[] views;

    private Fragment examinationFragment;
    private Fragment testTechniqueFragment;

    /**
     * Each slot is overwritten from the FragmentManager lookup in setTabSelect before it is read.
     */
    private Fragment[] fragments = {examinationFragment, testTechniqueFragment};
    /**
     * Each class name serves both as the fragment's tag and as the class to instantiate by
     * reflection.
     */
    private String[] fragment_tabs = {
            ExaminationFragment.class.getName(),
            TestTechniqueFragment.class.getName()
    };
    private final String mPageName = "user_jingyanxinde";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experince);
        initView();
        initEvent();
        // Runs after initView because it reads the textViews and views arrays.
        setTabSelect(0);

    }

    @Override
    protected void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used to size the underlines.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        exp_cons_rl_ksxd = (RelativeLayout) findViewById(R.id.exp_cons_rl_ksxd);
        exp_cons_tv_ksxd = (TextView) findViewById(R.id.exp_cons_tv_ksxd);
        exp_cons_iv_ksxd = findViewById(R.id.exp_cons_iv_ksxd);
        exp_cons_rl_ksjq = (RelativeLayout) findViewById(R.id.exp_cons_rl_ksjq);
        exp_cons_tv_ksjq = (TextView) findViewById(R.id.exp_cons_tv_ksjq);
        exp_cons_iv_ksjq = findViewById(R.id.exp_cons_iv_ksjq);

        // Each underline is a quarter of the screen wide and 3 px tall; a 1080 px screen gives 270
        // px.
        exp_cons_iv_ksxd.setLayoutParams(new LinearLayout.LayoutParams(width / 4, 3));
        exp_cons_iv_ksjq.setLayoutParams(new LinearLayout.LayoutParams(width / 4, 3));

        textViews = new TextView[]{exp_cons_tv_ksxd, exp_cons_tv_ksjq};
        views = new View[]{exp_cons_iv_ksxd, exp_cons_iv_ksjq};

    }

    @Override
    protected void onResume() {
        // Rebuilt on every resume, so the title and icons are set again after returning from
        // another screen.
        tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "经验心得", 16, Color.WHITE);
        // The edit icon starts EditExperienceActivity through onRight.
        tabTopUtil.setIcon(TabTopUtil.top_tv_right1, R.string.icon_bianji, 22, Color.WHITE, 0);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onEvent(this,"user_jingyanxinde");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    private void initEvent() {
        exp_cons_rl_ksxd.setOnClickListener(this);
        exp_cons_rl_ksjq.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Selecting tab 0 shows the static right icon and tab 1 hides it, so editing is offered
        // only from the first tab.
        switch (v.getId()){
            case R.id.exp_cons_rl_ksxd:
                setTabSelect(0);
                TabTopUtil.top_tv_right1.setVisibility(View.VISIBLE);
                break;
            case R.id.exp_cons_rl_ksjq:
                setTabSelect(1);
                TabTopUtil.top_tv_right1.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLeft() {
        this.finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {
        Intent intent = new Intent(context, EditExperienceActivity.class);
        startActivity(intent);
    }

    /**
     * Selects tab flag, which must be 0 or 1 to index the two-entry arrays.
     */
    public void setTabSelect(int flag) {
        manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every fragment already added is hidden first, so after the commit only the selected
            // one is visible.
            fragments[i] = manager.findFragmentByTag(fragment_tabs[i]);
            if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }

            // For example, flag 1 turns the tab 0 label grey, the tab 1 label green and shows only
            // tab 1's underline.
            if (i == flag) {
                setBottomLine(i);
                textViews[i].setTextColor(selsectColor);
            } else {
                textViews[i].setTextColor(defaultColor);
            }
        }
        fragments[flag] = manager.findFragmentByTag(fragment_tabs[flag]);
        if (fragments[flag] == null) {
            try {
                // Instantiated through the no-argument constructor; any exception is only printed.
                Class<?> myClass = Class.forName(fragment_tabs[flag]);
                fragments[flag] = (Fragment) myClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added under its class name, so the next switch finds it by tag and shows it instead
            // of creating another.
            ft.add(R.id.exp_cons_content, fragments[flag], fragment_tabs[flag]);
        } else {
            ft.show(fragments[flag]);
        }
        ft.commit();
    }

    /**
     * Shows the underline of the selected tab and sets every other one to GONE.
     */
    private void setBottomLine(int flag) {
        for (int i = 0; i < views.length; i++) {
            if (i == flag) {
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }

    }


}
