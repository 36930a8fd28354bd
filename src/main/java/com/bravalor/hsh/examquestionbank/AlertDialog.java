/*
 * A dialog-style activity configured entirely by intent extras: booleans choose whether the title,
 * message, edit box and cancel button show, and strings supply their text and hint. onCreate reads
 * the extras, finds the views, then applies visibility, in that order, because initView uses the
 * input type and doSomething needs the views. OK returns a string to the caller with RESULT_OK,
 * while cancel closes without setting a result.
 */
package com.bravalor.hsh.examquestionbank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;

public class AlertDialog extends Activity implements View.OnClickListener {
	/**
	 * Request codes for callers to pass to startActivityForResult; nothing in this class reads
	 * them.
	 */
	public static final int REQUEST_CODE_TEXT = 111, REQUEST_CODE_EDIT = 222,
			REQUEST_CODE_EDIT1 = 333;
	/**
	 * Extra keys under which callers put the configuration values.
	 */
	public static String isMsg = "isMsg", msg = "msg", isTitle = "isTitle",
			title = "title", isCancel = "isCancel", isEditText = "isEditText",
			edit_hint = "edit_hint", edit_type = "edit_type";

	private EditText alert_edit;
	private Button alert_btn_cancel, alert_btn_ok;
	private TextView alert_message, alert_title;

	private boolean isMsg_value, isTitle_value, isCancel_value,
			isEditText_value;
	private String edit_hint_value, msg_value, title_value;
	/**
	 * currentView records what OK returns: -1 for nothing, 1 for the message text, 2 for the
	 * edited text. 123456789 marks that no input type was passed, so the edit box keeps the input
	 * type from its layout.
	 */
	private int currentView = -1, edit_type_value = 123456789;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alert_dialog);
		getIntentValue();
		initView();
		doSomething();
		alert_btn_cancel.setOnClickListener(this);
		alert_btn_ok.setOnClickListener(this);
	}

	private void doSomething() {
		if (isCancel_value) {// 是否显示取消
			alert_btn_cancel.setVisibility(View.VISIBLE);
		} else {
			alert_btn_cancel.setVisibility(View.GONE);
		}
		if (isMsg_value) {// 是否显示信息
			alert_message.setVisibility(View.VISIBLE);
			alert_message.setText(msg_value);
			currentView = 1;
		} else {
			alert_message.setVisibility(View.GONE);
		}
		// This is checked after the message, so when both are shown currentView ends at 2 and OK
		// returns the edit text.
		if (isEditText_value) {// 是否显示编辑文本框
			alert_edit.setVisibility(View.VISIBLE);
			alert_edit.setHint(edit_hint_value);
			currentView = 2;
		} else {
			alert_edit.setVisibility(View.GONE);
		}
		if (isTitle_value) {// 是否显示标题
			alert_title.setVisibility(View.VISIBLE);
			alert_title.setHint(title_value);
		} else {
			alert_title.setVisibility(View.GONE);
		}
	}

	private void initView() {
		alert_btn_cancel = (Button) findViewById(R.id.alert_btn_cancel);
		alert_btn_ok = (Button) findViewById(R.id.alert_btn_ok);
		alert_edit = (EditText) findViewById(R.id.alert_edit);
		alert_message = (TextView) findViewById(R.id.alert_message);
		alert_title = (TextView) findViewById(R.id.alert_title);
		if (edit_type_value != 123456789)
			alert_edit.setInputType(edit_type_value);
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		isCancel_value = intent.getBooleanExtra(isCancel, false);
		isEditText_value = intent.getBooleanExtra(isEditText, false);
		isMsg_value = intent.getBooleanExtra(isMsg, false);
		isTitle_value = intent.getBooleanExtra(isTitle, false);
		edit_hint_value = intent.getStringExtra(edit_hint);
		msg_value = intent.getStringExtra(msg);
		title_value = intent.getStringExtra(title);
		edit_type_value = intent.getIntExtra(edit_type, 123456789);
	}

	/**
	 * Returning true consumes every touch that reaches the activity itself.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alert_btn_cancel:// 取消
			finish();
			break;
		case R.id.alert_btn_ok:// 确定
			switch (currentView) {
			case 1:// 显示的是msg
				ok(alert_message.getText().toString());
				break;
			case 2:// 显示的是编辑文本框
				String returnValue = alert_edit.getText().toString();
				// Empty input shows a toast and keeps the dialog open instead of returning a
				// value.
				if (!StringUtils.isEmpty(returnValue))
					ok(returnValue);
				else
					ToastUtil
							.TextToast(this, "不能为空", ToastUtil.LENGTH_SHORT);
				break;
			// With currentView at -1, OK does nothing and the dialog stays open.
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 确定
	 */
	public void ok(String value) {
		// The caller reads the value from the result intent under "returnValue".
		setResult(RESULT_OK, new Intent().putExtra("returnValue", value));
		finish();

	}
}
