/*
 * Handles the verification-code step of password recovery. Tapping the get button checks the phone
 * number and requests a code from the server. The code returned in the response is kept in r_code.
 * A successful request also starts a background countdown that disables the button for
 * RETRY_INTERVAL seconds. Tapping next compares the typed code with r_code; on a match it opens
 * ForgetPWDActivity with the phone number and finishes.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetCode;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 忘记密码验证码验证
 */
public class VerifyCodePWDActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener {

    private Button verify_pwd_btn_get;
    private Button verify_pwd_btn_next;
    private EditText verify_pwd_et_code;
    private EditText verify_pwd_et_phone;
    /**
     * Countdown length in seconds; time is reset to this after each countdown ends.
     */
    private static final int RETRY_INTERVAL = 60;
    private int time = RETRY_INTERVAL;
    /**
     * Volatile because it is set on the UI thread and cleared by the countdown worker thread.
     */
    private volatile boolean counting;
    /**
     * Code from the latest successful getCode response; null until the first one.
     */
    protected String r_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_pwd);
        initView();
        initIcon();
        initEvent();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0.0f);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "验证码", 16, Color.WHITE);

        verify_pwd_btn_get = (Button) findViewById(R.id.verify_pwd_btn_get);
        verify_pwd_btn_next = (Button) findViewById(R.id.verify_pwd_btn_next);
        verify_pwd_et_code = (EditText) findViewById(R.id.verify_pwd_et_code);
        verify_pwd_et_phone = (EditText) findViewById(R.id.verify_pwd_et_phone);
    }

    private void initIcon() {
    }

    private void initEvent() {
        verify_pwd_btn_get.setOnClickListener(this);
        verify_pwd_btn_next.setOnClickListener(this);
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

    private void countDown() {
        // Guards against a second countdown thread while one is still running.
        if (counting) {
            return;
        }
        counting = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Post-decrement compares before subtracting. Starting at 60, the first pass shows
                // 59 and the last shows 0, and the failing check leaves time at -1. The loop also
                // stops early once the activity is finishing.
                while (time-- > 0 && !isFinishing()) {
                    Log.d("qws", "还有" + time + "秒");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the shared time field when the UI thread runs this, not a
                            // value captured at posting time.
                            verify_pwd_btn_get.setText("还有" + time + "秒");
                            verify_pwd_btn_get.setEnabled(false);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {

                    }
                }

                // Skipped when the loop ended early with seconds left, so the button is not
                // re-enabled on a finishing activity.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verify_pwd_btn_get.setText("重新发送");
                            verify_pwd_btn_get.setEnabled(true);

                        }
                    });
                }

                // time is reset before counting is cleared, so a countDown call made right after
                // sees the full interval.
                time = RETRY_INTERVAL;
                counting = false;
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, so each button validates the current text.
        String phone = verify_pwd_et_phone.getText().toString();
        String code = verify_pwd_et_code.getText().toString();
        switch (v.getId()) {
            case R.id.verify_pwd_btn_get:

                // Checks emptiness before format, so an empty field gets its own message.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.TextToast(context, "手机号不能为空", ToastUtil.LENGTH_SHORT);
                } else if (StringUtils.isMobileNO(phone)) {
                    getCode(phone);
                } else {
                    ToastUtil.TextToast(context, "手机号格式不正确", ToastUtil.LENGTH_SHORT);
                }
                break;
            case R.id.verify_pwd_btn_next:
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.TextToast(context, "手机号不能为空", ToastUtil.LENGTH_SHORT);
                } else if (StringUtils.isMobileNO(phone)) {
                    if (StringUtils.isEmpty(code)) {
                        ToastUtil.TextToast(context, "验证码不能为空", ToastUtil.LENGTH_SHORT);
                    } else {
                        // If no code was ever received, r_code is null, equals returns false and
                        // the user sees the incorrect-code message.
                        if(code.equals(r_code)) {
                            Intent intentpwd =new Intent(this, ForgetPWDActivity.class);
                            intentpwd.putExtra("phone", phone);
                            startActivity(intentpwd);
                            // Finishes so that Back from the password screen does not return to
                            // this step.
                            finish();
                        } else {
                            ToastUtil.TextToast(context, "验证码不正确", ToastUtil.LENGTH_SHORT);
                        }

                    }
                } else {
                    ToastUtil.TextToast(context, "手机号格式不正确", ToastUtil.LENGTH_SHORT);
                }
                break;
        }

    }

    private void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("ph", phone);
        map.put("reg", "1");
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/appuser/getCode", null, new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                // The countdown starts only after a successful response, and before the body is
                // parsed.
                countDown();
                CommonJson4List<GetCode> data = new CommonJson4List<>();
                data = CommonJson4List.fromJson(result, GetCode.class);
                List<GetCode> getCodes = data.getList();

                if(getCodes.size() > 0) {
                    // Only the first entry of the returned list is used as the expected code.
                    r_code = getCodes.get(0).getCode();
                    ToastUtil.TextToast(context, "验证码已发送", ToastUtil.LENGTH_SHORT);
                } else {
                    // Clears any code kept from an earlier request, so an old code no longer
                    // matches.
                    r_code = "";

                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }
}
