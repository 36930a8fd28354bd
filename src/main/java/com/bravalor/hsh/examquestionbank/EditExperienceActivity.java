/*
 * Lets the user write an experience note and post it. The OK button checks that the text field is
 * not empty, then loadData posts the stored account id and the text. On success a toast is shown
 * and the activity finishes. On failure nothing happens and the text stays in the field for
 * another try.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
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
 * @ClassName: EditExperienceActivity
 * @Description:编辑心得
 */
public class EditExperienceActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener{
    private EditText edit_expe_et_edit;
    private Button edit_expe_btn_ok;//确定按钮
    /**
     * Account id, read once in onCreate and sent as aid.
     */
    private String id;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expe);
        // Read before initView, so it is ready when the button can first be pressed.
        id=PreferenceUtils.getPrefString(context, "id", "");
        initView();
    }
    
    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
                Color.WHITE, 0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "经验心得", 16, Color.WHITE);
        
        edit_expe_et_edit=(EditText) findViewById(R.id.edit_expe_et_edit);
        
        edit_expe_btn_ok=(Button) findViewById(R.id.edit_expe_btn_ok);
        edit_expe_btn_ok.setOnClickListener(this);
        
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
        case R.id.edit_expe_btn_ok:
            // Empty input only shows a toast; nothing is sent.
            if(StringUtils.isEmpty(edit_expe_et_edit.getText().toString())){
                ToastUtil.TextToast(context, "请输入您的心得", ToastUtil.LENGTH_SHORT);
            }else{
                loadData();
            }
            break;
        }
        
    }
    

    private void loadData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", id);
        // The text is read again here, at send time.
        params.put("content", edit_expe_et_edit.getText().toString());
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/infomation/addTestResult", null, new ThreadInterfaceObj.OnNetResultListener() {
            
            @SuppressWarnings("unused")
            @Override
            public void onSuccess(String result) {
                CommonJson4List<String> data=new CommonJson4List<String>();
                // The parsed reply is not read, so any success response counts as posted.
                data=CommonJson4List.fromJson(result, String.class);
                ToastUtil.TextToast(context, "发表成功", ToastUtil.LENGTH_SHORT);
                // Closing the editor returns to the previous screen once the post succeeds.
                finish();
            }
            
            @SuppressWarnings("unused")
            @Override
            public void onFail(String result) {
           
            }
        });
    }

}
