/*
 * Switches between two fragment tabs, one for course material not yet downloaded and one for
 * downloaded material, under a title bar. Each click on a tab header sets currentFlag to 0 or 1
 * and calls setTabSelect. setTabSelect hides every fragment already in the FragmentManager,
 * recolours the headers and shows the chosen tab's underline. It then either shows the existing
 * fragment for that tab or creates one by class name and adds it with that name as its tag. The
 * fragments, fragment_tabs, textViews and views arrays are all indexed by the same tab number, so
 * they must stay in the same order.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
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
import com.bravalor.hsh.examquestionbank.fragment.DownloadCouseFragment;
import com.bravalor.hsh.examquestionbank.fragment.NoDownloadCouseFragment;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: DownloadCourseActivity
 * @Description: 课件下载
 */
public class DownloadCourseActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener{
    
    /**
     * Header rows, labels and underlines for tab 0 and tab 1 respectively.
     */
    private RelativeLayout down_course_rl_wxz, down_course_rl_yxz;
    private TextView down_course_tv_wxz, down_course_tv_yxz;
    private View down_course_v_wxz, down_course_v_yxz;
    private View[] views;
    private TextView[] textViews;
    private Fragment currentFragment;
    /**
     * Label colours for the unselected and the selected tab.
     */
    private static final int defaultColor = Color.parseColor("#333333");
    private static final int selsectColor = Color.parseColor("#6ad534");
    private FragmentManager manager;
    private Fragment noDownloadCouseFragment, downloadCouseFragment;
    /**
     * Built from the two fields while they are still null, so the array starts as two nulls and
     * setTabSelect fills its slots from the FragmentManager.
     */
    private Fragment[] fragments = { noDownloadCouseFragment, downloadCouseFragment};
    /**
     * Each class name serves both as the fragment's tag and as the name used to create the
     * fragment by reflection.
     */
    private String[] fragment_tabs = { NoDownloadCouseFragment.class.getName(),
            DownloadCouseFragment.class.getName() };
    
    /**
     * Index of the selected tab. It is 0 at startup, so the first tab is shown first.
     */
    private int currentFlag = 0;
    private final String mPageName="user_kejianxiazai";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_course);
        initView();
        initEvent();
        // Must follow initView, which fills the textViews and views arrays that setTabSelect
        // reads.
        setTabSelect(currentFlag);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
                Color.WHITE, 0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "课件下载", 16, Color.WHITE);
        
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used to size the underlines.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        down_course_rl_wxz = (RelativeLayout) findViewById(R.id.down_course_rl_wxz);
        down_course_rl_yxz = (RelativeLayout) findViewById(R.id.down_course_rl_yxz);
        
        down_course_tv_wxz = (TextView) findViewById(R.id.down_course_tv_wxz);
        down_course_tv_yxz = (TextView) findViewById(R.id.down_course_tv_yxz);
        down_course_v_wxz = (View) findViewById(R.id.down_course_v_wxz);
        down_course_v_yxz = (View) findViewById(R.id.down_course_v_yxz);
    
        // Each underline is a quarter of the screen width and 3 pixels tall; for example, a width
        // of 1080 gives 270.
        down_course_v_wxz.setLayoutParams(new LinearLayout.LayoutParams(width/4, 3));
        down_course_v_yxz.setLayoutParams(new LinearLayout.LayoutParams(width/4, 3));
     
        textViews = new TextView[] { down_course_tv_wxz, down_course_tv_yxz };
        views = new View[] { down_course_v_wxz, down_course_v_yxz };

        // Shown each time the page is created.
        ToastUtil.TextToast(context, "课件整理中...", ToastUtil.LENGTH_SHORT);
    }
    // ******************************************************************  统计代码  **************************************************************

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 手动统计页面
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    
    private void initEvent() {
        down_course_rl_wxz.setOnClickListener(this);
        down_course_rl_yxz.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // A click on any other view leaves currentFlag unchanged and reselects the current tab.
        switch (v.getId()) {
        case R.id.down_course_rl_wxz:
            currentFlag = 0;
            break;
        case R.id.down_course_rl_yxz:
            currentFlag = 1;
            break;    
        }
        setTabSelect(currentFlag);
        
    }
    
    // 选择哪个界面
    public void setTabSelect(int flag) {
        // Fragments are looked up by tag on each call, so fragments the manager restored after
        // recreation are also found and hidden.
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every existing fragment is hidden before the chosen one is shown, so only one tab's
        // content is visible at a time.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag(fragment_tabs[i]);
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            if (i == flag) {
                setBottomLine(i);
                textViews[i].setTextColor(selsectColor);
            } else {
                textViews[i].setTextColor(defaultColor);
            }
        }
        // Looked up again for the selected slot; null means this tab has not been added yet.
        fragments[flag] = manager.findFragmentByTag(fragment_tabs[flag]);
        if (fragments[flag] == null) {
            // 重复加载页面
            Class<?> myClass = null;
            try {
                // Creates the fragment by class name through its no-argument constructor.
                myClass = Class.forName(fragment_tabs[flag]);
                currentFragment = (Fragment) myClass.newInstance();
                fragments[flag] = currentFragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tag given here is what later findFragmentByTag calls match.
            transaction.add(R.id.down_course_content, fragments[flag], fragment_tabs[flag]);
        } else {
            // 到这里证明已经创建过此fragment，那么就显示该fragment
            currentFragment = fragments[flag];
            transaction.show(currentFragment);
        }
        // commit schedules the transaction, and the manager applies it asynchronously.
        transaction.commit();
    }

    private void setBottomLine(int flag) {
        // Only the selected tab's underline is VISIBLE. GONE on the other underline also removes
        // its space from the layout.
        for (int i = 0; i < views.length; i++) {
            if (i == flag) {
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
    }
}
