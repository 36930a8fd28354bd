/*
 * Lets the user submit their own analysis text for one question. The question id comes from the
 * launching intent's "qid" extra and the user id from the "id" preference, with "-1" if absent. A
 * tap on the button with empty text shows a prompt toast; otherwise loadData posts the user id,
 * question id and text. On success it shows a toast and closes the screen, while a failure leaves
 * the screen and text as they were.
 */
package com.bravalor.hsh.examquestionbank;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:我来分析页面
 */
public class MyAnalyzeActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {

    /**
     * Falls back to "-1" when no user id has been saved.
     */
    private String id;
    private EditText myaly_et;
    private Button myaly_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaly);
        id = PreferenceUtils.getPrefString(context, "id", "-1");
        initView();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, -1, 0);//返回图标
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "我来分析", 16, -1);

        myaly_et = (EditText) findViewById(R.id.myaly_et);
        myaly_btn = (Button) findViewById(R.id.myaly_btn);
        myaly_btn.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.myaly_btn:
                // Blocks empty submissions before any request is made.
                if (StringUtils.isEmpty(myaly_et.getText().toString()))
                    ToastUtil.TextToast(context, "请写下您的高见...", ToastUtil.LENGTH_SHORT);
                else
                    loadData();
                break;
        }
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", id);
        // The question id is taken from the intent each time a submission is sent.
        params.put("qid", getIntent().getStringExtra("qid"));
        params.put("content", myaly_et.getText().toString());
        netRequest(MyAnalyzeActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/exercises/upQuestionFriendsAnalysis", null, new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<String> json = new CommonJson4List<>();
                // The response is parsed, but success alone decides the toast and closing.
                json.fromJson(result, String.class);
                ToastUtil.TextToast(context, "提交成功", ToastUtil.LENGTH_SHORT);
                // Closing returns the user to the screen that opened this one.
                finish();
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

}
