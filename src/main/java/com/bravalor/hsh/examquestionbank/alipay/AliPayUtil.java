/*
 * Starts an Alipay payment as soon as it is constructed. It joins the order fields into a
 * query-style string, calls the blocking PayTask.pay on a new thread, and extracts resultStatus
 * from the returned text. It then posts to the main thread the AliPayListener method for that
 * code.
 */
package com.bravalor.hsh.examquestionbank.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程里发起支付，按 resultStatus 在主线程回调 AliPayListener。
 */
public class AliPayUtil {

	public interface AliPayListener {
		void paySuccess();// 9000 支付成功

		void payFail();// 4000 订单支付失败

		void payNetError();// 6002 网络连接出错

		void payUserCancel();// 6001 用户中途取消

		void payResultConfirm();// 8000 结果确认中

		void payUnknownError();// 其他
	}

	/**
	 * price is in yuan.
	 */
	public AliPayUtil(final Activity activity, String subject, String body, String price, String outTradeNo,
			String notifyUrl, final AliPayListener listener) {
		// Fields are concatenated as given, in this fixed order, separated by &.
		final String orderInfo = "out_trade_no=" + outTradeNo + "&subject=" + subject + "&body=" + body
				+ "&total_fee=" + price + "&notify_url=" + notifyUrl;
		// Bound to the main looper, so every listener call runs on the UI thread, whichever thread
		// built this object.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String status = getResultStatus(new PayTask(activity).pay(orderInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status))
							listener.paySuccess();
						else if ("8000".equals(status))
							listener.payResultConfirm();
						else if ("4000".equals(status))
							listener.payFail();
						else if ("6001".equals(status))
							listener.payUserCancel();
						else if ("6002".equals(status))
							listener.payNetError();
						else
							listener.payUnknownError();
					}
				});
			}
		}).start();
	}

	// "resultStatus=6001;memo=..." -> "6001"
	private static String getResultStatus(String result) {
		if (result != null)
			for (String part : result.split(";"))
				if (part.startsWith("resultStatus="))
					return part.substring("resultStatus=".length());
		// A null result, or one without a resultStatus part, gives "", which the dispatch above
		// reports as payUnknownError.
		return "";
	}
}
