/*
 * Lets a user set a new password for the phone number passed in the launching Intent under
 * "phone". onCreate reads that number, then initView sets up the top bar and the two password
 * fields, and initEvent attaches the button listener. The order matters because initEvent uses the
 * button that initView looks up. onClick validates the two entries, and only a valid pair reaches
 * updateAppUser, which posts the phone number and the password and closes the screen on success.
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

import java.util.HashMap;
import java.util.Map;

public class ForgetPWDActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {

	private Button forgetpwd_btn;
	private EditText forgetpwd_et_new1;
	private EditText forgetpwd_et_new2;
	/**
	 * Taken from the launching Intent without checks; if the extra is missing it stays null, and
	 * that null goes into the request map as "ph".
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		phone = getIntent().getStringExtra("phone");
		initView();
		initIcon();
		initEvent();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "忘记密码", 16, Color.WHITE);

		forgetpwd_btn = (Button) findViewById(R.id.forgetpwd_btn);
		forgetpwd_et_new1 = (EditText) findViewById(R.id.forgetpwd_et_new1);
		forgetpwd_et_new2 = (EditText) findViewById(R.id.forgetpwd_et_new2);
	}

	private void initIcon() {
		
	}

	private void initEvent() {
		forgetpwd_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_btn:
			String forgetpwd_new1 = forgetpwd_et_new1.getText().toString();
			String forgetpwd_new2 = forgetpwd_et_new2.getText().toString();
			// The checks run in a fixed order: empty first, then match, then length. For example,
			// "abc" typed twice gets the length toast, while "abcdef" and "abcdeg" get the
			// mismatch toast before length is ever checked.
			if (StringUtils.isEmpty(forgetpwd_new1)) {
				ToastUtil.TextToast(context, "请输入密码", ToastUtil.LENGTH_SHORT);
			} else if (forgetpwd_new1.equals(forgetpwd_new2)) {
				// Length is checked only on the first entry, which equals the second at this
				// point; 6 through 18 characters pass, so 5 or 19 are rejected.
				if (forgetpwd_new1.length() < 6 || forgetpwd_new1.length() > 18) {
					ToastUtil.TextToast(context, "密码不小于6位，不大于18位", ToastUtil.LENGTH_SHORT);
				} else {
					updateAppUser(forgetpwd_new1);
				}
			} else {
				ToastUtil.TextToast(context, "两次密码不一致", ToastUtil.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends the phone number as "ph" and the new password as "pw"; the progress message is shown
	 * while the request runs.
	 */
	private void updateAppUser(String pwd){
		Map<String, String> map = new HashMap<>();
		map.put("ph", phone);
		map.put("pw", pwd);
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/appuser/updateAppUser",
				"正在修改密码",
			new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> re_json = new CommonJson4List<String>() ;
						re_json = CommonJson4List.fromJson(result, String.class);
						// On success the user gets a toast and the screen closes; onFail does
						// nothing, so the fields stay filled.
						ToastUtil.TextToast(context, "修改成功", ToastUtil.LENGTH_SHORT);
						finish();
					}
					@Override
					public void onFail(String result) {
					}
				});
		
	}

	@Override
	public void onLeft() {
		// The back icon in the top bar closes the screen without sending anything.
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
	}

}
