/*
 * Lists the user's question-bank practice records for one course, page by page. The course starts
 * as the one saved in preferences. A drop-down popup can switch it: the popup fetches the course
 * list for the stored major and puts the saved course first. loadData posts the user id, course id
 * and page number, then appends each reply to the shared list. Pull-down clears that list and
 * restarts at page 1, while pull-up asks for the next page. Tapping a record opens
 * ChapterPracticeActivity for that record's chapter and section.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamRecordPopAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ItemBankRecordAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.pojo.ItemBankRecord;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题库记录
 */
public class ItemBankRecordActivity extends BaseActivity implements TabTopUtil.TopClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, ItemBankRecordAdapter.OnItemBankRecordClickListener {

    /**
     * The course-selector row. Tapping it toggles the popup through onClick.
     */
    private RelativeLayout bankrec_rl_xzkm;
    private TextView bankrec_tv_xzkm, bankrec_iv_xzkm;
    /**
     * The popup is rebuilt on every open, and its touch listener can set this field back to null.
     */
    private PopupWindow chooseMajor;
    private String course_name, course_id;
    /**
     * Half the screen height in pixels. For example, a 1920 px tall display gives a 960 px tall
     * popup.
     */
    private int height;// 展开列表高度
    private PullToRefreshScrollView bankrec_prsv;
    private InnerListView bankrec_ilv;
    private ItemBankRecordAdapter mAdapter;
    /**
     * All records loaded so far for the current course. Each page is appended here, and the list
     * is cleared whenever a new course or a pull-down restarts at page 1.
     */
    private List<ItemBankRecord> list;
    /**
     * The page number sent as "cp". It starts at 1, is reset to 1 on a course change or pull-down,
     * and is incremented by pull-up.
     */
    private int page = 1;
    /**
     * The course id used by the pull-to-refresh handlers. onCreate replaces the initial "1" with
     * the saved course id, and choosing a course updates it.
     */
    private String cid = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankrecord);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels / 2;
        course_name = PreferenceUtils.getPrefString(context, "course_name", "");
        course_id = PreferenceUtils.getPrefString(context, "course_id", "");
        list = new ArrayList<>();
        // cid must match course_id before any selection, so that a refresh before a course is
        // picked reloads the saved course.
        cid = course_id;
        initView();
        loadData(course_id);
    }

    @Override
    protected void initView() {
        // The icon font is loaded from the app assets so the arrow TextView can draw a glyph
        // instead of an image.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "题库记录", 16, Color.WHITE);

        bankrec_rl_xzkm = (RelativeLayout) findViewById(R.id.bankrec_rl_xzkm);
        bankrec_rl_xzkm.setOnClickListener(this);
        bankrec_tv_xzkm = (TextView) findViewById(R.id.bankrec_tv_xzkm);
        bankrec_tv_xzkm.setText(course_name);
        bankrec_iv_xzkm = (TextView) findViewById(R.id.bankrec_iv_xzkm);
        bankrec_iv_xzkm.setTypeface(iconfont);
        bankrec_iv_xzkm.setTextSize(18);
        bankrec_iv_xzkm.setTextColor(Color.parseColor("#999999"));

        bankrec_prsv = (PullToRefreshScrollView) findViewById(R.id.bankrec_prsv);
        bankrec_ilv = (InnerListView) findViewById(R.id.bankrec_ilv);
        // Both pull directions report to this activity through OnRefreshListener2.
        bankrec_prsv.setOnRefreshListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankrec_rl_xzkm:
                // A second tap while the popup is showing closes it. Otherwise a new popup with a
                // fresh course request is built and anchored under the tapped row.
                if (chooseMajor != null && chooseMajor.isShowing()) {
                    chooseMajor.dismiss();
                } else {
                    majorPopWindow();
                    chooseMajor.showAsDropDown(v, 0, 0);
                }
                break;
        }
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

    /*
        课程选择弹窗
     */
    public void majorPopWindow() {
        View popWindow = getLayoutInflater().inflate(R.layout.item_exam_rec_pop, null, false);
        // The fourth argument makes the popup focusable. Together with the background drawable and
        // outside-touchable flag, touches outside the popup can dismiss it.
        chooseMajor = new PopupWindow(popWindow,
                LinearLayout.LayoutParams.MATCH_PARENT, height, true);
        chooseMajor.setOutsideTouchable(true);
        @SuppressWarnings("deprecation")
        Drawable dw = context.getResources().getDrawable(R.color.white);
        chooseMajor.setBackgroundDrawable(dw);
        // Any touch reaching the popup's root view dismisses it and clears the field. Returning
        // false lets the event continue to the views underneath.
        popWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chooseMajor != null && chooseMajor.isShowing()) {
                    chooseMajor.dismiss();
                    chooseMajor = null;
                }
                return false;
            }
        });
        final ListView pop_list = (ListView) popWindow.findViewById(R.id.item_exam_rec_pop_list);
        // 获取数据
        Map<String, String> map = new HashMap<>();
        // The course list is requested for the major id saved in preferences.
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/course/getCourses", null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetCourses> commonJson4List = new CommonJson4List<>();
                        commonJson4List = CommonJson4List.fromJson(result, GetCourses.class);
                        // courseNames and courseIds are kept parallel: every insert goes to the
                        // same index in both lists, so a position in the list view maps to the
                        // matching id.
                        final List<String> courseNames = new ArrayList<String>();
                        final List<String> courseIds = new ArrayList<>();
                        // Each top-level course with sub-courses contributes those sub-courses.
                        // One without sub-courses contributes itself. For example, groups [A, B]
                        // and [C] with saved name "B" give names [B, A, C], with the saved
                        // course_id at index 0.
                        for (int i = 0; i < commonJson4List.getList().size(); i++) {
                            if (commonJson4List.getList().get(i).getSublist().size() > 0) {
                                for (int j = 0; j < commonJson4List.getList().get(i).getSublist().size(); j++) {
                                    if (commonJson4List.getList().get(i).getSublist().get(j).getCourse_name().equals(course_name)) {
                                        // 把最近学习的课程放在第一行
                                        courseNames.add(0, commonJson4List.getList().get(i).getSublist().get(j).getCourse_name());
                                        // The saved course_id is used here instead of the
                                        // sub-course's own id, so the first row keeps the id that
                                        // the screen started with.
                                        courseIds.add(0, course_id);
                                    } else {
                                        courseNames.add(commonJson4List.getList().get(i).getSublist().get(j).getCourse_name());
                                        courseIds.add(commonJson4List.getList().get(i).getSublist().get(j).getId());
                                    }
                                }
                            } else {
                                courseNames.add(commonJson4List.getList().get(i).getCourse_name());
                                courseIds.add(commonJson4List.getList().get(i).getId());
                            }
                        }

                        // The adapter is attached only inside this callback, so the popup's list
                        // stays empty until the course reply arrives.
                        pop_list.setAdapter(new ExamRecordPopAdapter(ItemBankRecordActivity.this, courseNames));
                        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Records from the previous course are dropped, and page is reset
                                // to 1 before loading, so the new course starts from its first
                                // page.
                                list.clear();
                                bankrec_tv_xzkm.setText(courseNames.get(position));
                                cid = courseIds.get(position);
                                page = 1;
                                loadData(courseIds.get(position));
                                chooseMajor.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    /**
     * The cid parameter shadows the field. Callers pass either the field or a just-selected id,
     * and the field is set before the call in the selection case.
     */
    private void loadData(String cid) {
        Map<String, String> map = new HashMap<>();
        // "aid" is the user id saved in preferences, "cid" the course, and "cp" the current page.
        map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        map.put("cid", cid);
        map.put("cp", String.valueOf(page));
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/study/getMyTiKuRecord", null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<ItemBankRecord> commonJson4List = new CommonJson4List<>();
                        commonJson4List = CommonJson4List.fromJson(result, ItemBankRecord.class);
                        // Replies are appended, so after two pages of 10 the list holds 20
                        // records. A new adapter over the whole list is then set on each success.
                        list.addAll(commonJson4List.getList());
                        mAdapter = new ItemBankRecordAdapter(ItemBankRecordActivity.this, list, ItemBankRecordActivity.this);
                        bankrec_ilv.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // Ends the pull indicator started by either refresh direction.
                        bankrec_prsv.onRefreshComplete();
                    }

                    @Override
                    public void onFail(String result) {
                        // 首次加载失败时适配器尚未创建
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        bankrec_prsv.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onRecordClick(ItemBankRecord itemBankRecord) {
        Intent intent = new Intent(context, ChapterPracticeActivity.class);
        intent.putExtra("chaid", itemBankRecord.getChapter_id());
        intent.putExtra("secid", itemBankRecord.getSection_id());
        intent.putExtra("type", itemBankRecord.getQtype());
        // The title extra comes from the record's nested sub object, and flag "1" is passed as a
        // fixed value.
        intent.putExtra("title", itemBankRecord.getSub().getSection_name());
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down reload replaces the list contents with page 1 of the current course.
        list.clear();
        page = 1;
        loadData(cid);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-up asks for the next page of the same course, and its results are appended to the
        // list.
        page += 1;
        loadData(cid);
    }
}
