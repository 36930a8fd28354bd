/*
 * Collects a phone number for registration, asks the server to send a verification code, and opens
 * RegistActivity only once the typed code matches the code the server returned. The get button
 * checks the phone number and then calls getCode. A successful reply starts countDown, which keeps
 * that button disabled from a worker thread, and stores the returned code in r_code. The next
 * button repeats the phone checks, compares the typed code with r_code, and passes the phone
 * number on as the "phone" extra.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class VerifyCodeRegistActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener{

	private Button verify_regist_btn_get;
	private Button verify_regist_btn_next;
	private EditText verify_regist_et_code;
	private EditText verify_regist_et_phone;
	
	/**
	 * Seconds left in the resend countdown. The countdown thread decrements it and resets it to
	 * RETRY_INTERVAL when it ends, so each run starts again from 100.
	 */
	private int time = 100;
	/**
	 * Set inside the synchronized countDown and cleared by the worker thread. It is volatile so
	 * the cleared value is visible to the next countDown call, which can then start a new count.
	 */
	private volatile boolean counting = false;
	/**
	 * Holds the code from the last successful getCode reply and is empty until then. An empty
	 * typed code is rejected before the comparison, so this empty value can never match.
	 */
	protected String r_code = "";

	private static final int RETRY_INTERVAL = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_code_regist);
		
		initView();
		initIcon();
		initEvent();
		
	}
	
	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "验证码", 16, Color.WHITE);
		
		verify_regist_btn_get = (Button) this.findViewById(R.id.verify_regist_btn_get);
		verify_regist_btn_next = (Button) this.findViewById(R.id.verify_regist_btn_next);
		
		verify_regist_et_code = (EditText) this.findViewById(R.id.verify_regist_et_code);
		verify_regist_et_phone = (EditText) this.findViewById(R.id.verify_regist_et_phone);
	}
	
	private void initIcon() {
		
	}
	
	private void initEvent() {
		verify_regist_btn_get.setOnClickListener(this);
		verify_regist_btn_next.setOnClickListener(this);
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
	 * 倒数的秒表
	 */
	private synchronized void countDown(){
		// A call made while a countdown thread is still running is ignored, so repeated successful
		// replies do not start overlapping counters.
		if (counting) {
			return;
		}
		counting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The post-decrement tests the old value. Starting at 100, the button shows 99
				// first and 0 last; the next test, 0>0, fails and leaves time at -1. Leaving the
				// activity ends the loop early with time still positive.
				while (time-->0&&!isFinishing()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							verify_regist_btn_get.setText("还有" + time + "秒");
							verify_regist_btn_get.setEnabled(false);
						}
					});
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				// Only a countdown that runs to the end re-enables the button with the resend
				// text. A run cut short by finishing leaves the button disabled.
				if(time<=0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							verify_regist_btn_get.setText("重新发送");
							verify_regist_btn_get.setEnabled(true);
						}
					});
				}
				// time is reset before counting is cleared, so the next countDown call starts from
				// the full interval.
				time= RETRY_INTERVAL;
				counting = false;
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		String phone = verify_regist_et_phone.getText().toString();
		String code = verify_regist_et_code.getText().toString();
		switch (v.getId()) {
			case R.id.verify_regist_btn_get:
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.TextToast(context, "手机号不能为空", ToastUtil.LENGTH_SHORT);
					return;
				}
				if (!StringUtils.isMobileNO(phone)) {
					ToastUtil.TextToast(context, "手机号格式不正确", ToastUtil.LENGTH_SHORT);
					return;
				}
				getCode(phone);
				break;
			case R.id.verify_regist_btn_next:
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.TextToast(context, "手机号不能为空", ToastUtil.LENGTH_SHORT);
					return;
				}
				if (!StringUtils.isMobileNO(phone)) {
					ToastUtil.TextToast(context, "手机号格式不正确", ToastUtil.LENGTH_SHORT);
					return;
				}
				if (StringUtils.isEmpty(code)) {
					ToastUtil.TextToast(context, "验证码不能为空", ToastUtil.LENGTH_SHORT);
					return;
				}
				if (!code.equals(r_code)) {
					ToastUtil.TextToast(context, "验证码不正确", ToastUtil.LENGTH_SHORT);
					return;
				}
				
				Intent intentRegist= new Intent(this,RegistActivity.class);
				intentRegist.putExtra("phone", phone);
				startActivity(intentRegist);
				finish();
				
				break;
			}
	}
	
	private void getCode(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ph", phone);
		super.netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map)
				, "http://203.0.113.10:8080/kstk-api/appuser/getCode", null, new ThreadInterfaceObj.OnNetResultListener() {
			@Override public void onSuccess(String result) {
				// The countdown starts only after the server answers successfully. On failure
				// nothing happens and the get button stays usable.
				countDown();
				CommonJson4List<GetCode> json = new CommonJson4List<GetCode>();
				json = CommonJson4List.fromJson(result, GetCode.class);
				List<GetCode> list = json.getList();
				// The first list entry carries the code. An empty list clears r_code, so an older
				// code cannot be matched any more.
				if (list.size()>0) {
					r_code = list.get(0).getCode();
					ToastUtil.TextToast(context, "验证码已发送", ToastUtil.LENGTH_SHORT);
				}else{
					r_code = "";
				}
			}
			@Override public void onFail(String result) { }
		});
	}
	
}
