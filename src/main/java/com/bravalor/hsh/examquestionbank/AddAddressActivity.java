/*
 * Collects a delivery contact (name, phone, detailed address) and posts it as a new address for
 * the user whose id is stored in preferences. The save button checks the fields in order and stops
 * at the first failure with a toast; otherwise loadData sends the request. On success the screen
 * returns result code 2222 to its caller and closes. Both the left icon and the right text close
 * the screen without setting a result.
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

public class AddAddressActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {

	private String id;
	private EditText address_et_name, address_et_phone, address_et_local;
	private Button address_btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		// Stored user id, sent as "aid"; it is an empty string when none is stored.
		id = PreferenceUtils.getPrefString(context, "id", "");

		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil mTop = new TabTopUtil(this, this);
		mTop.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
				Color.WHITE, 0f);
		mTop.setFont(TabTopUtil.top_tv_middle1, "添加地址", 16, Color.WHITE);
		mTop.setFont(TabTopUtil.top_tv_right1, "取消", 16, Color.WHITE);

		address_et_name = (EditText) findViewById(R.id.address_et_name);
		address_et_phone = (EditText) findViewById(R.id.address_et_phone);
		address_et_local = (EditText) findViewById(R.id.address_et_local);
		address_btn_save = (Button) findViewById(R.id.address_btn_save);
		address_btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_btn_save:
			// Checks run in screen order and each returns early, so only the first problem is
			// reported: name empty, phone empty, phone format, then address empty.
			if (StringUtils.isEmpty(address_et_name.getText().toString())) {
				ToastUtil.TextToast(context, "收货人姓名不能为空",
						ToastUtil.LENGTH_SHORT);
				return;
			}

			if (StringUtils.isEmpty(address_et_phone.getText().toString())) {
				ToastUtil.TextToast(context, "联系您的电话不能为空",
						ToastUtil.LENGTH_SHORT);
				return;
			}

			// The pattern accepts only 11-digit strings that start with 1 followed by 3, 4, 5, 7
			// or 8; e.g. "13800000000" passes, while "12800000000" fails on its second digit.
			if (!isMobileNO(address_et_phone.getText().toString())
					|| address_et_phone.getText().toString().length() < 11) {
				ToastUtil.TextToast(context, "请输入正确的手机号码",
						ToastUtil.LENGTH_SHORT);
				return;
			}

			if (StringUtils.isEmpty(address_et_local.getText().toString())) {
				ToastUtil.TextToast(context, "详细地址不能为空",
						ToastUtil.LENGTH_SHORT);
				return;
			}
			
			loadData();
			break;
		}
	}

	/**
	 * 电话号码验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	private boolean isMobileNO(String mobiles) {
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Empty or null input is rejected before matching; matches() needs the whole string to
		// fit, so any extra leading or trailing characters fail.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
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
		finish();
	}

	private void loadData() {
		// The launching intent is kept so it can be sent back unchanged as the result data.
		final Intent addIntent = this.getIntent();
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", id);
		params.put("name", address_et_name.getText().toString());
		params.put("phone", address_et_phone.getText().toString());
		params.put("address", address_et_local.getText().toString());
		params.put("status", "0");
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params),
				"http://203.0.113.10:8080/kstk-api/appuser/addressAdd", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
						commonJson4List = CommonJson4List.fromJson(result,
								String.class);
						ToastUtil.TextToast(context, "添加成功",
								ToastUtil.LENGTH_SHORT);
						// Result code 2222, together with the launching intent, tells the caller
						// an address was added before the screen closes.
						AddAddressActivity.this.setResult(2222, addIntent);
						finish();
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

}
