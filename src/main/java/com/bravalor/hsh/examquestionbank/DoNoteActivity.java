/*
 * Shows the user's question notes as an expandable list. loadData posts the stored account id and
 * page number, builds a DoNoteAdapter from the reply, sets it on the list and expands every group.
 * The activity is also the adapter's click listener, so tapping a group opens SingleIssueActivity
 * for that question's id and type.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.DoNoteAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.DoNote;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DoNoteActivity
 * @Description:做题笔记
 */
public class DoNoteActivity extends BaseActivity implements TabTopUtil.TopClickListener, DoNoteAdapter.OnDoNoteClickListener{
    private ExpandableListView do_note_elv;
    protected DoNoteAdapter mAdapter;
    /**
     * Collects the results of each page, while the adapter is built only from the latest reply.
     */
    private List<DoNote> list;
    /**
     * Page number, sent as cp and starting at 1.
     */
    private int page=1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donote);
        initView();
        // Created after initView but before loadData, so the success callback can append to it.
        list=new ArrayList<DoNote>();
        loadData();
    }
    
    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
                Color.WHITE, 0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "做题笔记", 16, Color.WHITE);
        
        do_note_elv=(ExpandableListView) findViewById(R.id.do_note_elv);
        // Passing null removes the default expand/collapse arrow from the groups.
        do_note_elv.setGroupIndicator(null);
        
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
    *   
    * @Title: loadData 
    * @Description: 加载数据
    * @return void
    */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        params.put("cp", String.valueOf(page));
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/study/getMyQuestionAnalysis", null, new ThreadInterfaceObj.OnNetResultListener() {
            
            @SuppressWarnings("unused")
            @Override
            public void onSuccess(String result) {
                CommonJson4List<DoNote> data = new CommonJson4List<DoNote>();
                data = CommonJson4List.fromJson(result, DoNote.class);
                list.addAll(data.getList());
                // This activity is passed as the OnDoNoteClickListener, so group taps come back to
                // onGroupClick.
                mAdapter = new DoNoteAdapter(DoNoteActivity.this,data.getList(),DoNoteActivity.this);
                do_note_elv.setAdapter(mAdapter);
                //设置所有列表都打开
                int groupCount = do_note_elv.getCount();  
                for (int i = 0; i < groupCount; i++) {  
                    do_note_elv.expandGroup(i);  
                }
                // A fully transparent selector hides the pressed highlight on rows.
                do_note_elv.setSelector(new ColorDrawable(0));
            }
            
            @SuppressWarnings("unused")
            @Override
            public void onFail(String result) {
            
            }
        });
        
    }

    @Override
    public void onGroupClick(DoNote doNote) {
        // qid and type are the extras that SingleIssueActivity is started with for this note's
        // question.
        Intent intent=new Intent(context,SingleIssueActivity.class);
        intent.putExtra("qid", doNote.getId());
        intent.putExtra("type", doNote.getType());
        startActivity(intent);
    }


   

}
