/*
 * Shows the courses of the user's stored major as tabs over a pager, with the stored current
 * course moved to the front. onCreate reads the course name from preferences, builds the views in
 * initView, and then calls getCourses. The success callback of getCourses turns the response into
 * a flat list of name and id pairs and hands it to TeacherRecommendAdapter. initView must run
 * first, because that callback and setTabsValue use the pager, the tab strip and the display
 * metrics it sets. Page visits are reported to MobclickAgent on resume and pause.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.TeacherRecommendAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.pojo.TeacherRecomList;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherRecommendActivity extends BaseActivity implements TabTopUtil.TopClickListener {
    private ViewPager teach_recom_pager;
    private PagerSlidingTabStrip teach_recom_tabs;
    private DisplayMetrics metrics;

    /**
     * Course name read from preferences in onCreate, empty when none is stored; getCourses
     * compares each course with it to decide which entry becomes the first tab.
     */
    private String course_name;
    private String course_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_recom);
        course_name = PreferenceUtils.getPrefString(context, "course_name", "");
        course_id = PreferenceUtils.getPrefString(context, "course_id", "");
        initView();
        getCourses();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "名师推荐", 16, Color.WHITE);
        // Kept for setTabsValue, which uses it to convert the dp and sp sizes of the tab strip
        // into pixels.
        metrics = this.getResources().getDisplayMetrics();
        teach_recom_tabs = (PagerSlidingTabStrip) findViewById(R.id.teach_recom_tabs);
        teach_recom_pager = (ViewPager) findViewById(R.id.teach_recom_pager);
    }

    /**
     * The same page name goes to onPageStart and onPageEnd so the two calls pair up for this
     * screen; it is also sent as an event on every resume.
     */
    private final String mPageName = "user_mingshituijian";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onEvent(this, mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); //统计页面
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


    /**
     * Styles the tab strip once it is bound to the pager. Dimensions are converted with the stored
     * metrics: on a screen with density 3.0, the 1 dp underline becomes 3 px and the 2 dp
     * indicator becomes 6 px, and the (int) cast drops any fraction.
     */
    private void setTabsValue() {
        // 设置Tab是均分布局
        teach_recom_tabs.setShouldExpand(true);
        // 设置Tab分割线的颜色
        teach_recom_tabs.setDividerColor(Color.TRANSPARENT);
        // 设置底线和Tab Indicator的高度
        teach_recom_tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, metrics));

        teach_recom_tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        // 设置Tab标题文字的大小
        teach_recom_tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        // 设置Tab Indicator的颜色
        teach_recom_tabs.setIndicatorColor(Color.parseColor("#22bff3"));
        //  设置选中Tab文字的颜色
        teach_recom_tabs.setSelectedTextColor(Color.parseColor("#22bff3"));
        // 设置Tab文字的颜色
        teach_recom_tabs.setTextColor(Color.parseColor("#999999"));
        // 取消点击Tab时的背景色
        teach_recom_tabs.setTabBackground(Color.TRANSPARENT);
    }


    /*
* 获取课程信息
* */
    private void getCourses() {
        Map<String, String> map = new HashMap<String, String>();
        // The major id from preferences, empty when none is stored, is the only request field;
        // ParamUtil.setParams builds the final parameters from this map.
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));

        netMainRequest(TeacherRecommendActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(TeacherRecommendActivity.this, map),
                "http://203.0.113.1:8080/kstk-api/course/getCourses", null, new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetCourses> commonJson4List = new CommonJson4List<GetCourses>();
                commonJson4List = CommonJson4List.fromJson(result,
                        GetCourses.class);

                List<GetCourses.Sublist> sublist = new ArrayList<GetCourses.Sublist>();


                List<TeacherRecomList> teacherRecomLists = new ArrayList<TeacherRecomList>();
                TeacherRecomList teacherRecomList;
                // Flattens the two-level response. An entry with sub-entries contributes each
                // sub-entry, and an entry without them contributes itself. A name equal to
                // course_name is inserted at index 0 and any other is appended, so the stored
                // course becomes the first tab. Example: entry A has subs A1 and A2, entry B has
                // none, and the stored name is A2. A1 gives [A1], A2 gives [A2, A1], and B gives
                // [A2, A1, B]. When several names match, the last match ends up first.
                for (int i = 0; i < commonJson4List.getList().size(); i++) {
                    if (commonJson4List.getList().get(i).getSublist().size() > 0) {
                        for (int j = 0; j < commonJson4List.getList().get(i).getSublist().size(); j++) {
                            if (commonJson4List.getList().get(i).getSublist().get(j).getCourse_name().equals(course_name)) {
                                teacherRecomList = new TeacherRecomList();
                                teacherRecomList.setCoursename(commonJson4List.getList().get(i).getSublist().get(j).getCourse_name());
                                teacherRecomList.setCourseid(commonJson4List.getList().get(i).getSublist().get(j).getId());
                                teacherRecomLists.add(0, teacherRecomList);
                            } else {
                                teacherRecomList = new TeacherRecomList();
                                teacherRecomList.setCoursename(commonJson4List.getList().get(i).getSublist().get(j).getCourse_name());
                                teacherRecomList.setCourseid(commonJson4List.getList().get(i).getSublist().get(j).getId());
                                teacherRecomLists.add(teacherRecomList);
                            }

                        }
                    } else {
                        if (commonJson4List.getList().get(i).getCourse_name().equals(course_name)) {
                            teacherRecomList = new TeacherRecomList();
                            teacherRecomList.setCoursename(commonJson4List.getList().get(i).getCourse_name());
                            teacherRecomList.setCourseid(commonJson4List.getList().get(i).getId());
                            teacherRecomLists.add(0, teacherRecomList);
                        } else {
                            teacherRecomList = new TeacherRecomList();
                            teacherRecomList.setCoursename(commonJson4List.getList().get(i).getCourse_name());
                            teacherRecomList.setCourseid(commonJson4List.getList().get(i).getId());
                            teacherRecomLists.add(teacherRecomList);
                        }
                    }
                }


                // Binds the pager to the list, attaches the tab strip to it and applies the
                // styling. Selecting page 0 shows the matched course, or the first course in
                // response order when nothing matched.
                teach_recom_pager.setAdapter(new TeacherRecommendAdapter(getSupportFragmentManager(), teacherRecomLists));
                teach_recom_tabs.setViewPager(teach_recom_pager);
                setTabsValue();
                teach_recom_pager.setCurrentItem(0);

            }

            // On failure no adapter is set, so the pager and tabs stay empty.
            @Override
            public void onFail(String result) {
            }
        });
    }

}
