/*
 * Lets the user edit one delivery address. onCreate reads the user id from preferences, then
 * initView fills the name, phone and address fields and keeps the address id and status from the
 * launching Intent's extras. Pressing save checks the fields in turn and posts them with both ids
 * and the status. On a successful reply it returns result code 2222 with the launching Intent and
 * closes the screen.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

public class EditReceiveAddressActivity extends BaseActivity implements TabTopUtil.TopClickListener ,View.OnClickListener{
    private EditText edit_recadd_et_name;
    private EditText edit_recadd_et_phone;
    private EditText edit_recadd_et_local;
    private Button edit_recadd_btn_save;
    //此id为请求服务器时需要传值的aid。
    private String id;
    /**
     * Address id from the "id" extra, not to be confused with id above, which is the user id from
     * preferences; both go into the request, as "addid" and "aid".
     */
    private String addid;
    /**
     * Taken from the "status" extra and sent back unchanged; this screen never edits it.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recadd);
        // Read before initView so it is set before any save click can reach loadData; it is an
        // empty string when nothing is stored.
        id = PreferenceUtils.getPrefString(context, "id","");

        initView();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "编辑收货地址", 16, Color.WHITE);

        edit_recadd_et_name = (EditText) findViewById(R.id.edit_recadd_et_name);
        edit_recadd_et_phone = (EditText) findViewById(R.id.edit_recadd_et_phone);
        edit_recadd_et_local = (EditText) findViewById(R.id.edit_recadd_et_local);
        edit_recadd_btn_save = (Button) findViewById(R.id.edit_recadd_btn_save);

        edit_recadd_btn_save.setOnClickListener(this);

        addid = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        edit_recadd_et_name.setText(getIntent().getStringExtra("name"));
        edit_recadd_et_phone.setText(getIntent().getStringExtra("tel"));
        edit_recadd_et_local.setText(getIntent().getStringExtra("address"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_recadd_btn_save:
            // The checks run in order and each failure shows one toast and returns, so the user
            // sees only the first problem and no request is sent.
            if (StringUtils.isEmpty(edit_recadd_et_name.getText().toString())) {
                ToastUtil.TextToast(context, "收货人姓名不能为空", ToastUtil.LENGTH_SHORT);
                return ;
            }
            if (StringUtils.isEmpty(edit_recadd_et_phone.getText().toString())) {
                ToastUtil.TextToast(context, "联系您的电话不能为空", ToastUtil.LENGTH_SHORT);
                return ;
            }
            // The phone must match isMobileNO's pattern, which forces exactly 11 digits:
            // "13812345678" passes, "12812345678" fails on the second digit and "1381234567" is
            // too short.
            if (!isMobileNO(edit_recadd_et_phone.getText().toString())||!(edit_recadd_et_phone.getText().toString().length()>=11)) {
                ToastUtil.TextToast(context, "请输入正确的手机号码", ToastUtil.LENGTH_SHORT);
                return ;
            }
            if (StringUtils.isEmpty(edit_recadd_et_local.getText().toString())) {
                ToastUtil.TextToast(context, "详细地址不能为空", ToastUtil.LENGTH_SHORT);
                return ;
            }
            loadData();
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

    /**
     * The map keys are the form fields the update request carries; ParamUtil.setParams turns them
     * into request parameters, and the null message means no progress text is shown.
     */
    private void loadData() {
        // Held in a final local so the anonymous listener can hand the same Intent back through
        // setResult.
        final Intent addIntent = getIntent();
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", id);
        map.put("addid", addid);
        map.put("name", edit_recadd_et_name.getText().toString());
        map.put("phone", edit_recadd_et_phone.getText().toString());
        map.put("address", edit_recadd_et_local.getText().toString());
        map.put("status", status);
        netRequest(EditReceiveAddressActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(EditReceiveAddressActivity.this, map),
                "http://203.0.113.10:8080/kstk-api/appuser/updateAddress", null,  new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
                        commonJson4List = CommonJson4List.fromJson(result, String.class);
                        // Every onSuccess call returns code 2222 and closes the screen, whatever
                        // the reply contains, so the caller can tell an edit was saved by that
                        // code.
                        setResult(2222, addIntent);
                        finish();
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
    }
    /*
     * 验证手机格式
     */
    private boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before the pattern is tried.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
