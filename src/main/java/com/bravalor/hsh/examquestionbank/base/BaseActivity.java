package com.bravalor.hsh.examquestionbank.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.MainRequestCallBack;
import com.bravalor.hsh.examquestionbank.net.MyRequestCallBack;
import com.bravalor.hsh.examquestionbank.net.ObjHttpUtils;

/**
 * Base of every screen: sets context, registers the screen with AppManager and sends the
 * requests of its subclasses.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void initView();

	/**
	 * Taps card once, on the next pass of the main thread, when the intent asks for it with the
	 * boolean "showCard", as a result screen's 查看答题卡 does.
	 */
	protected void showCardIfAsked(final View card) {
		if (getIntent().getBooleanExtra("showCard", false)) {
			getIntent().removeExtra("showCard");
			card.post(new Runnable() {
				@Override
				public void run() {
					card.performClick();
				}
			});
		}
	}

	/**
	 * Sends a request whose answer goes through MyRequestCallBack: code "-2" opens the re-login
	 * dialog, other codes toast the server's msg. A null progressMsg shows no progress dialog.
	 */
	public void netRequest(Activity activity, HttpRequest.HttpMethod method, RequestParams params, String url,
			String progressMsg, ThreadInterfaceObj.OnNetResultListener listener) {
		HttpUtils http = ObjHttpUtils.getHttpUtils();
		ProgressDialog dialog = progressMsg == null ? null : BaseUtil.showProgressDialog(activity, progressMsg, http);
		http.send(method, url, params, new MyRequestCallBack<String>(activity, dialog, listener));
	}

	/**
	 * Like netRequest, but the answer goes through MainRequestCallBack: no toast, no re-login dialog.
	 */
	public void netMainRequest(Activity activity, HttpRequest.HttpMethod method, RequestParams params, String url,
			String progressMsg, ThreadInterfaceObj.OnNetResultListener listener) {
		HttpUtils http = ObjHttpUtils.getHttpUtils();
		ProgressDialog dialog = progressMsg == null ? null : BaseUtil.showProgressDialog(activity, progressMsg, http);
		http.send(method, url, params, new MainRequestCallBack<String>(activity, dialog, listener));
	}
}
