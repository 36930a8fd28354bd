/*
 * Lets the user report a mistake in a question. onCreate reads the account id, builds the views,
 * wires the commit button and loads the list of error types into a grid. The selected type is kept
 * in option: it starts as the first loaded type and changes on each grid tap. Commit requires a
 * non-empty description. It then posts the account id, the question id from the launching intent,
 * the type and the text, and closes the screen on success.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.TestErrorCorrectAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.TestErrorCorrectOption;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class TestErrorCorrectActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView test_errcor_gv_content;
    private EditText test_errcor_et_feedback;
    private Button test_errcor_btn_commit;
    private TestErrorCorrectAdapter testErrorCorrectAdapter;
    /**
     * Content of the chosen error type that is sent with the report; it stays null until a
     * non-empty option list has loaded.
     */
    private String option;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_errcor);
        // Account id stored under the key "id", sent as "aid" with the report.
        id = PreferenceUtils.getPrefString(context, "id", "");
        initView();
        initEvent();
        loadErrorData();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "试题纠错", 16, Color.WHITE);
        test_errcor_gv_content = (GridView) findViewById(R.id.test_errcor_gv_content);
        test_errcor_et_feedback = (EditText) findViewById(R.id.test_errcor_et_feedback);
        test_errcor_btn_commit = (Button) findViewById(R.id.test_errcor_btn_commit);
    }

    private void initEvent() {
        test_errcor_btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_errcor_btn_commit:
                // A blank description shows a toast and sends nothing, so only non-empty text
                // reaches loadFeedData.
                if (StringUtils.isEmpty(test_errcor_et_feedback.getText().toString())) {
                    ToastUtil.TextToast(context, "详细描述不能为空", ToastUtil.LENGTH_SHORT);
                } else {
                    loadFeedData();
                }
                break;
            default:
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

    private void loadErrorData() {
        Map<String, String> map = new HashMap<String, String>();

        netRequest(TestErrorCorrectActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(TestErrorCorrectActivity.this, map),
                "http://203.0.113.1:8080/kstk-api/ranque/getErrorOption", null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<TestErrorCorrectOption> commonJson4List = new CommonJson4List<TestErrorCorrectOption>();
                        commonJson4List = CommonJson4List.fromJson(result,
                                TestErrorCorrectOption.class);
                        // An empty list leaves the grid without an adapter or an item listener.
                        // Otherwise the first type is preselected, so a commit made without
                        // tapping the grid reports that type.
                        if (commonJson4List.getList().size() > 0) {
                            option = commonJson4List.getList().get(0).getContent();
                            testErrorCorrectAdapter = new TestErrorCorrectAdapter(context, commonJson4List.getList());
                            test_errcor_gv_content.setAdapter(testErrorCorrectAdapter);
                            // The listener is attached only after the adapter exists, because
                            // onItemClick calls into testErrorCorrectAdapter.
                            test_errcor_gv_content.setOnItemClickListener(TestErrorCorrectActivity.this);
                        }
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestErrorCorrectOption testError = (TestErrorCorrectOption) parent.getItemAtPosition(position);
        // Passes the tapped position to the adapter and replaces option with that item's content,
        // so the most recent tap decides what is sent.
        testErrorCorrectAdapter.changeSelected(position);
        option = testError.getContent();
    }

    /*
*    纠错提交信息
* */
    private void loadFeedData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", id);
        // The question id comes from the intent extra "qid"; getStringExtra returns null when the
        // caller did not supply it.
        map.put("qid", getIntent().getStringExtra("qid"));
        map.put("option", option);
        map.put("content", test_errcor_et_feedback.getText().toString());
        netRequest(TestErrorCorrectActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(TestErrorCorrectActivity.this, map),
                "http://203.0.113.1:8080/kstk-api/exercises/upQuestionError", "正在提交", new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
                        commonJson4List = CommonJson4List.fromJson(result,
                                String.class);
                        // Any success callback shows a success toast and finishes, which returns
                        // to the previous screen.
                        ToastUtil.TextToast(context, "提交成功", ToastUtil.LENGTH_SHORT);
                        finish();
                    }

                    // On failure the screen stays open and keeps the entered text.
                    @Override
                    public void onFail(String result) {

                    }
                });
    }
}
