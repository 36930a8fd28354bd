/*
 * Shows the outcome of an Alipay payment as a dialog-style screen. It reads the status code passed
 * as the "errCode" extra and turns it into a message through the pay_result_callback_msg string.
 * It then offers two buttons that close the screen; the OK button also closes the purchase screen.
 */
package com.bravalor.hsh.examquestionbank.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.PurchaseItemActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.base.AppManager;

/**
 * 支付宝支付结果(对应 wxapi.WXPayEntryActivity)：读取 String extra "errCode"(resultStatus)。
 */
public class AliPayEntryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alipay_entry);

		TextView alipay_alert_message = (TextView) findViewById(R.id.alipay_alert_message);
		Button alipay_alert_btn_ok = (Button) findViewById(R.id.alipay_alert_btn_ok);
		Button alipay_alert_btn_cancel = (Button) findViewById(R.id.alipay_alert_btn_cancel);

		// A missing extra gives null, which matches no code below and yields "未知错误".
		String errCode = getIntent().getStringExtra("errCode");
		String result;
		if ("9000".equals(errCode)) {
			result = "支付成功";
		} else if ("8000".equals(errCode)) {
			result = "该订单结果需要确认";
		} else if ("4000".equals(errCode)) {
			result = "订单支付失败";
		} else if ("6001".equals(errCode)) {
			result = "用户中途取消";
		} else if ("6002".equals(errCode)) {
			result = "网络连接错误";
		} else {
			result = "未知错误";
		}
		// The chosen text fills the format argument of the string resource.
		alipay_alert_message.setText(getString(R.string.pay_result_callback_msg, result));

		alipay_alert_btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与微信结果页相同：确定时一并关闭购买页
				AppManager.getAppManager().finishActivity(PurchaseItemActivity.class);
				finish();
			}
		});
		alipay_alert_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes only this screen; PurchaseItemActivity is left as it is.
				finish();
			}
		});
	}

	//实现类似Dialog的效果
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true without calling super skips the default handling, which can finish a
		// floating activity when a touch lands outside its window.
		return true;
	}
}
