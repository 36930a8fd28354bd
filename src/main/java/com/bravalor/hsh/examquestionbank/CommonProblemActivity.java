/*
 * Lists frequently asked questions for the stored major. onCreate sets up the title bar and the
 * list, then loadData posts major_id and, on success, puts the parsed CommonProblem list straight
 * into a new adapter. onResume and onPause bracket the page with MobclickAgent page and session
 * calls, using mPageName.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.CommonProblemAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.CommonProblem;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CommonProblemActivity
 * @Description: 常见问题
 */
public class CommonProblemActivity extends BaseActivity implements TabTopUtil.TopClickListener{
    private ListView comprob_lv;
    /**
     * The same string is also passed as the event id in onResume. It must be identical in
     * onPageStart and onPageEnd so that the two calls pair up.
     */
    private final String mPageName = "user_changjianwenti";// 统计
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprob);
        initView();
        loadData();
    }
    
    @Override
    protected void initView() {
        TabTopUtil tabTopUtil=new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "常见问题", 16, Color.WHITE);
        
        comprob_lv= (ListView) findViewById(R.id.comprob_lv);
    }
    
    // ******************************************************************  统计代码  **************************************************************

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 手动统计页面
        // Counts one event each time the page comes to the front, not only when it is first
        // created.
        MobclickAgent.onEvent(this, "user_changjianwenti");// 友盟统计--常见问题
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume, so each start has a matching end.
        MobclickAgent.onPageEnd(mPageName);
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
    
    private void loadData(){
        // major_id decides which questions the request returns.
        final String miid=PreferenceUtils.getPrefString(context, "major_id", "");
        Map<String, String> params=new HashMap<String, String>();
        params.put("mid", miid);
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/infomation/getCommonProblems", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @SuppressWarnings("unused")
            @Override
            public void onSuccess(String result) {
                CommonJson4List<CommonProblem> data=new CommonJson4List<CommonProblem>();
                data=CommonJson4List.fromJson(result, CommonProblem.class);
                // Each success sets a new adapter rather than updating an existing one. On failure
                // the list is left without an adapter.
                comprob_lv.setAdapter(new CommonProblemAdapter(CommonProblemActivity.this,data.getList()));
            }
            
            @SuppressWarnings("unused")
            @Override
            public void onFail(String result) {
               
            }
        });
    }
   
}
