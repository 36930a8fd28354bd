/*
 * Shows exam guide pages for the user's stored major in a tabbed pager. onCreate builds the top
 * bar and finds the pager and tab strip, then posts one request. The success callback parses the
 * JSON reply into ExaminationGuide items and hands them to an adapter on the pager. It then binds
 * the tab strip to the pager, styles the strip and selects the first page. A failed request leaves
 * the pager without an adapter.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExaminationGuideAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExaminationGuide;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试指南
 */
public class ExaminationGuideActivity extends BaseActivity implements TabTopUtil.TopClickListener {

    /**
     * Assigned in initView and read later inside the network success callback.
     */
    private PagerSlidingTabStrip exam_guide_tabs;
    private ViewPager exam_guide_pager;
    /**
     * Converts dp and sp to pixels when the strip is styled; at density 2.0, 1 dp becomes 2 px and
     * the cast truncates any fraction.
     */
    private DisplayMetrics metrics;
    /**
     * The same key goes to onPageStart and onPageEnd, so each visible period is matched by name.
     */
    private final String mPageName = "user_kaoshizhinan";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_guide);
        // initView must run first, because the success callback dereferences the pager, the tab
        // strip and metrics.
        initView();
        loadExamGuide();

    }

    @Override
    protected void initView() {
        // This activity is passed both as context and as click listener, so top-bar taps arrive in
        // onLeft, onMiddle and onRight.
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "考试指南", 16, Color.WHITE);
        metrics = getResources().getDisplayMetrics();
        exam_guide_pager = (ViewPager) findViewById(R.id.exam_guide_pager);
        exam_guide_tabs = (PagerSlidingTabStrip) findViewById(R.id.exam_guide_tabs);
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page span covers only the time in the
        // foreground.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * 加载考试指南信息
     */
    private void loadExamGuide() {
        Map<String, String> parameters = new HashMap<>();
        // The major id saved in preferences goes to the server as "mid"; if none was saved, an
        // empty string is sent.
        parameters.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        // The parameters pass through ParamUtil before being POSTed by the BaseActivity helper,
        // and the reply reaches the listener below.
        this.netRequest(ExaminationGuideActivity.this, HttpRequest.HttpMethod.POST,
                ParamUtil.setParams(ExaminationGuideActivity.this, parameters),
                "http://203.0.113.10:8080/kstk-api/infomation/getExamGuide", null,
                new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                new CommonJson4List<ExaminationGuide>();
                // The parsed wrapper's list becomes the data of the pager's fragment adapter.
                CommonJson4List<ExaminationGuide> type_list = CommonJson4List.fromJson(result, ExaminationGuide.class);
                exam_guide_pager.setAdapter(new ExaminationGuideAdapter(getSupportFragmentManager(), type_list.getList()));
                // Bound after setAdapter so the strip attaches to a pager that already has its
                // pages.
                exam_guide_tabs.setViewPager(exam_guide_pager);
                // Styling is applied once the strip is attached to the pager.
                setTabsValue();
                exam_guide_pager.setCurrentItem(0);
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {

        // 设置Tab是自动填充满屏幕的
        exam_guide_tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        exam_guide_tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        exam_guide_tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        // 设置Tab Indicator的高度
        exam_guide_tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        // 设置Tab标题文字的大小
        exam_guide_tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        // 设置Tab Indicator的颜色
        exam_guide_tabs.setIndicatorColor(Color.parseColor("#22bff3"));
        // 设置选中Tab文字的颜色
        exam_guide_tabs.setSelectedTextColor(Color.parseColor("#22bff3"));
        // 设置未选中Tab文字的颜色
        exam_guide_tabs.setTextColor(Color.parseColor("#999999"));
        // 取消点击Tab时的背景色
        exam_guide_tabs.setTabBackground(Color.TRANSPARENT);

    }
}
