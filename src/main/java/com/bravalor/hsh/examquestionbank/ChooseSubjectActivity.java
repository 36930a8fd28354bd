/*
 * Shows a two-column subject picker. On creation it posts the stored major_id to the course
 * endpoint, fills getCourses from the reply and only then builds both lists through chooseSubject.
 * The left list holds first-level courses, and the right list shows the sublist of the selected
 * first-level row, starting with row 0. Both lists share secondList, which is refilled in place so
 * the right adapter sees the change. Picking a leaf (a first-level course with no sublist, or any
 * second-level row) goes to handleResult, which stores the chosen course id and name in
 * preferences, replaces the push tags and opens MainActivity.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.KeMuFirstClassAdapter;
import com.bravalor.hsh.examquestionbank.adapter.KeMuSecondClassAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCourses;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ChooseSubjectActivity
 * @Description: 选择科目页面
 */
public class ChooseSubjectActivity extends BaseActivity implements TabTopUtil.TopClickListener{
    private ListView choose_sub_lv_left;// 一级分类ListView
    private ListView choose_sub_lv_right;// 二级分类ListView
    /**
     * Filled by the success callback in getSubjects. Every click handler indexes into it by list
     * position, so it must keep the order the adapters were built from.
     */
    protected List<GetCourses> getCourses;// 一级科目
    /**
     * Backing list shared with the right-hand adapter. updateSecondListView clears and refills
     * this same instance rather than replacing it, so the adapter keeps pointing at the live data.
     */
    private ArrayList<GetCourses.Sublist> secondList;// 二级科目
    /**
     * Holds the old course's tag to delete; it is set in handleResult and consumed by
     * addBaiduPush, which then reuses the field for the new tags.
     */
    private List<String> pushTag;
    /**
     * Read by the right list's click handler to find the selected first-level row. It stays null
     * until chooseSubject finds at least one course.
     */
    private KeMuFirstClassAdapter firstAdapter=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject);
        // Created before the request is sent, so the callbacks can clear it and add into it.
        getCourses = new ArrayList<GetCourses>();
        initView();
        getSubjects();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil=new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "选择科目", 14, Color.WHITE);
        
        choose_sub_lv_left= (ListView) findViewById(R.id.choose_sub_lv_left);
        choose_sub_lv_right= (ListView) findViewById(R.id.choose_sub_lv_right);
        choose_sub_lv_left.setSelection(0);
        choose_sub_lv_left.setSelection(0);
    }
    
    /**
     * @Title: chooseSubject 
     */
    private void chooseSubject() {
        // 一级科目adapter
        if(getCourses.size()>0){
            firstAdapter = new KeMuFirstClassAdapter(context, getCourses);
            choose_sub_lv_left.setAdapter(firstAdapter);
        }else{
            ToastUtil.TextToast(context, "暂无科目", ToastUtil.LENGTH_SHORT);
        }
        
        // 二级科目adapter
        secondList=new ArrayList<GetCourses.Sublist>();
        if(getCourses.size()>0){
            // Defaults the right column to the first course's sublist, matching the first row as
            // the initial selection.
            secondList.addAll(getCourses.get(0).getSublist());
        }
        // Final so that the left click handler can pass this same adapter to updateSecondListView.
        final KeMuSecondClassAdapter secondAdapter = new KeMuSecondClassAdapter(context, secondList);
        choose_sub_lv_right.setAdapter(secondAdapter);
        
        // 一级科目listview点击事件
        choose_sub_lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                List<GetCourses.Sublist> list2 = new ArrayList<GetCourses.Sublist>();
                // A first-level course with no sublist is itself a leaf, so it is chosen at once
                // with secondId "-1", which tells handleResult to use firstId.
                list2.addAll(getCourses.get(position).getSublist());
                if(list2 == null || list2.size()==0){
                    String firstId = getCourses.get(position).getId();
                    String selectedName = getCourses.get(position).getCourse_name();
                    handleResult(firstId, "-1", selectedName);
                }else{
                    KeMuFirstClassAdapter adapter = (KeMuFirstClassAdapter) parent.getAdapter();
                    // 判断是否重复点击
                    if (adapter.getSelectedPosition() == position) {
                        return;
                    } else {
                        // 刷新一级分类listview
                        adapter.setSelectedPosition(position);
                        // Redraws the left column so the highlight moves to the new row before the
                        // right column is refilled.
                        adapter.notifyDataSetChanged();

                        // 更新二级分类listview
                        updateSecondListView(list2, secondAdapter);
                    }
                }
            }
        });
        
        // 二级科目listview点击事件
        choose_sub_lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Positions in the right column map into the sublist of the selected first-level
                // course, so both ids are looked up through those positions. For example, selected
                // row 2 and clicked row 0 give getCourses.get(2).getSublist().get(0).
                int firstPosition = firstAdapter.getSelectedPosition();
                String firstId = getCourses.get(firstPosition).getId();
                String secondId = getCourses.get(firstPosition).getSublist().get(position).getId();
                String selectedName = getCourses.get(firstPosition)
                        .getSublist().get(position).getCourse_name();
                handleResult(firstId, secondId, selectedName);
            }
        });
    }

    /**
     * @Title: updateSecondListView
     * @Description: 更新二级分类listview
     * @param list2
     * @param secondAdapter
     * @return void
     */
    private void updateSecondListView(List<GetCourses.Sublist> list2,
            KeMuSecondClassAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list2);
        secondAdapter.notifyDataSetChanged();
    }
    
    /**
     * @Title: handleResult 
     * @Description: 处理选择后的结果
     * @param firstId
     * @param secondId
     * @param selectedName
     * @return void
     */
    private void handleResult(String firstId, String secondId,
            String selectedName) {
        // Read before course_id is overwritten below, so the old tag is built from the previous
        // value.
        String oldCourseId = PreferenceUtils.getPrefString(context, "course_id", "");
        // "-1" marks a pick with no second level; for example, firstId "12" and secondId "-1" give
        // newCourseId "12".
        String newCourseId = secondId.equals("-1") ? firstId : secondId;
        pushTag = new ArrayList<String>();
        // The old tag is queued for deletion only when there was a previous course and it differs
        // from the new one. Re-picking the same course keeps its tag, because addBaiduPush adds
        // that same tag again.
        if(oldCourseId.length()>0 && !oldCourseId.equals(newCourseId)){
            pushTag.add(PreferenceUtils.getPrefString(context, "province", "")+"_"+PreferenceUtils.getPrefString(context, "major_id", "")+"_"+oldCourseId);
        }
        if(secondId.equals("-1")){
            PreferenceUtils.setPrefString(context, "course_id", firstId);
        }else{
            PreferenceUtils.setPrefString(context, "course_id", secondId);
        }
        PreferenceUtils.setPrefString(context, "course_name", selectedName);
        // Must run after course_id is saved, because addBaiduPush reads it to build the new course
        // tag.
        addBaiduPush();
        Intent itn = new Intent(context, MainActivity.class);
        startActivity(itn);
        // Finishing removes the picker from the back stack once a course is chosen.
        finish();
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
     * @Title: getSubjects 
     * @Description: 获取科目 
     * @return void
     */
    private void getSubjects() {
        // The subject list depends on the major stored earlier.
        String ma=PreferenceUtils.getPrefString(context, "major_id", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", ma);
        netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params),
                "http://203.0.113.10:8080/kstk-api/course/getCourses", null, new ThreadInterfaceObj.OnNetResultListener() {
                    @SuppressWarnings("unused")
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetCourses> data = new CommonJson4List<GetCourses>();
                        // The freshly built instance is replaced by the parsed result, and getList
                        // is read from that result.
                        data = CommonJson4List.fromJson(result, GetCourses.class);
                        getCourses.clear();
                        getCourses.addAll(data.getList());
                        // chooseSubject runs only when the reply holds at least one course. With
                        // an empty list the columns are left without adapters.
                        if(data.getList().size()>0){
                            chooseSubject();
                        }
                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onFail(String result) {
                        // On failure the list is emptied and no adapter is set.
                        getCourses.clear();
                    }
                });
    }
    
    /**
     * @Title: addBaiduPush 
     * @Description: 给百度设置标签 
     * @return void
     */
    private void addBaiduPush() {
        // Removes the tags queued in handleResult. The list is empty when there was no old course
        // or the course did not change.
        PushManager.delTags(getApplicationContext(), pushTag);
        pushTag = new ArrayList<String>();
        // Three tags are set: a global one, one for province and major with course 0, and one for
        // province, major and the selected course. For example, province "a", major "3" and course
        // "12" give "all", "a_3_0" and "a_3_12".
        String tag1="all";
        String tag2=PreferenceUtils.getPrefString(context, "province", "")+"_"+PreferenceUtils.getPrefString(context, "major_id", "")+"_"+"0";
        String tag3=PreferenceUtils.getPrefString(context, "province", "")+"_"+PreferenceUtils.getPrefString(context, "major_id", "")+"_"+PreferenceUtils.getPrefString(context, "course_id", "");
        pushTag.add(tag1);
        pushTag.add(tag2);
        pushTag.add(tag3);
        PushManager.setTags(getApplicationContext(), pushTag);
    }

    
}
