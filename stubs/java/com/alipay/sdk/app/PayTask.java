// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), which no registry serves. Billing: it never pays;
// every order ends cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks like a payment would (call it off the main thread); returns "resultStatus=...;memo=...". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus=6001;memo=用户中途取消";
	}
}
