package com.bravalor.hsh.examquestionbank.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.MainRequestCallBack;
import com.bravalor.hsh.examquestionbank.net.MyRequestCallBackFragment;
import com.bravalor.hsh.examquestionbank.net.ObjHttpUtils;

/**
 * Base of every fragment: context, the image getter for question HTML and the requests.
 */
public abstract class BaseFragment extends Fragment {
	protected Activity context;

	/**
	 * Loads the pictures of question and option HTML (<img src>) through ImageLoader.
	 */
	protected Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			try {
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source);
				if (bitmap == null)
					return null;
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				return drawable;
			} catch (Exception e) {
				return null;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	protected abstract void initView();

	/**
	 * Sends a request whose answer goes through MyRequestCallBackFragment (toasts failures,
	 * ignores "-2"). A null progressMsg shows no progress dialog.
	 */
	public void netRequest(Activity activity, HttpRequest.HttpMethod method, RequestParams params, String url,
			String progressMsg, ThreadInterfaceObj.OnNetResultListener listener) {
		HttpUtils http = ObjHttpUtils.getHttpUtils();
		ProgressDialog dialog = progressMsg == null ? null : BaseUtil.showProgressDialog(activity, progressMsg, http);
		http.send(method, url, params, new MyRequestCallBackFragment<String>(activity, dialog, listener));
	}

	/**
	 * Like netRequest, but through MainRequestCallBack: no toast on other codes.
	 */
	public void netMainRequest(Activity activity, HttpRequest.HttpMethod method, RequestParams params, String url,
			String progressMsg, ThreadInterfaceObj.OnNetResultListener listener) {
		HttpUtils http = ObjHttpUtils.getHttpUtils();
		ProgressDialog dialog = progressMsg == null ? null : BaseUtil.showProgressDialog(activity, progressMsg, http);
		http.send(method, url, params, new MainRequestCallBack<String>(activity, dialog, listener));
	}
}
