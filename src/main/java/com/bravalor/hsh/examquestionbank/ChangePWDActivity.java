/*
 * Lets a signed-in user change the password. onCreate reads the stored password and user id from
 * preferences. onClick validates the three fields in a fixed order and stops at the first failure
 * with a toast. updateAppUserPassword posts the change, and on success the new password replaces
 * the stored one and the screen closes.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.PwdEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePWDActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{
	
	private Button changepwd_btn;
	private PwdEditText changepwd_et_new1,changepwd_et_new2,changepwd_et_old; 
	/**
	 * Read once in onCreate; oldPwd is both the value the typed old password is compared against
	 * and the pw sent to the server.
	 */
	private String oldPwd,id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		
		oldPwd = PreferenceUtils.getPrefString(context,"password", "");
		id = PreferenceUtils.getPrefString(context,"id", "");
		
		initView();
	}


	@Override
	protected void initView() {
		
		TabTopUtil top = new TabTopUtil(this, this);
		top.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		top.setFont(TabTopUtil.top_tv_middle1, "修改密码", 16, Color.WHITE);

		changepwd_btn = (Button) findViewById(R.id.changepwd_btn);
		changepwd_et_new1 = (PwdEditText) findViewById(R.id.changepwd_et_new1);
		changepwd_et_new2 = (PwdEditText) findViewById(R.id.changepwd_et_new2);
		changepwd_et_old = (PwdEditText) findViewById(R.id.changepwd_et_old);
		changepwd_btn.setOnClickListener(this);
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
		case R.id.changepwd_btn:
			final String changepwd_new1 = changepwd_et_new1.getText().toString();
			String changepwd_new2 = changepwd_et_new2.getText().toString();
			String changepwd_old = changepwd_et_old.getText().toString();

			// The checks run in order: old password filled, old password matches the stored one,
			// new password filled, confirmation filled, both equal, and length from 6 to 18
			// inclusive. Only the first failing check is reported.
			if(StringUtils.isEmpty(changepwd_old)){
				ToastUtil.TextToast(context, "请输入原始密码", ToastUtil.LENGTH_SHORT);
				return;
			}else if(!changepwd_old.equals(oldPwd)){
				ToastUtil.TextToast(context, "原始密码错误", ToastUtil.LENGTH_SHORT);
				return;
			}else if(StringUtils.isEmpty(changepwd_new1)){
				ToastUtil.TextToast(context, "请输入新密码", ToastUtil.LENGTH_SHORT);
				return;
			}else if(StringUtils.isEmpty(changepwd_new2)){
				ToastUtil.TextToast(context, "请输入确认新密码", ToastUtil.LENGTH_SHORT);
				return;
			}else if(!changepwd_new1.equals(changepwd_new2)){
				ToastUtil.TextToast(context, "两次密码不一致", ToastUtil.LENGTH_SHORT);
				return;
			}else if(!(changepwd_new1.length()>=6 && changepwd_new1.length()<=18)){
				ToastUtil.TextToast(context, "密码不小于6位，不大于18位", ToastUtil.LENGTH_SHORT);
				return;
			}else{
				updateAppUserPassword(changepwd_new1);
			}
			
			break;
		default:
			
			break;
		}
	}

	/**
	 * newPwd is final because the anonymous listener reads it in onSuccess.
	 */
	private void updateAppUserPassword(final String newPwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", id);
		// Sends the stored password, which by now equals what the user typed as the old password.
		map.put("pw", oldPwd);
		map.put("npw", newPwd);

		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/appuser/updateAppUserPassword", "正在修改密码",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String resultStr) {
						CommonJson4List<String> json = new CommonJson4List<String>();
						json = CommonJson4List.fromJson(resultStr, String.class);
						// Saving the new password means that the next time this screen opens, the
						// old-password check compares against the new value; the parsed response
						// is not otherwise used.
						PreferenceUtils.setPrefString(context,"password", newPwd);
						ToastUtil.TextToast(context, "修改成功",  0);
						finish();
					}

					@Override
					public void onFail(String error) {
					}
				});
	}
}
