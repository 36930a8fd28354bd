// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: Apache HttpClient 4.5 underneath.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	// useSystemProperties: the http.proxyHost/http.proxyPort system properties route every request
	// Only plain http is registered: the Android classes on the class path break HttpClient's SSL factory.
	private final CloseableHttpClient httpClient = HttpClientBuilder.create().useSystemProperties()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** getConnectionManager().shutdown() on it cuts off every request of this HttpUtils. */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Runs the request on a background thread; the callback runs on the main thread. Query-string
	 * parameters are appended to the url (UTF-8); the body goes only with POST.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this
		// starts a bare thread and returns nothing, so onCancelled is never called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String fullUrl = url;
					if (params != null && !params.getQueryStringParams().isEmpty())
						fullUrl += (url.contains("?") ? "&" : "?")
								+ URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
					HttpRequestBase request;
					if (method == HttpRequest.HttpMethod.POST) {
						HttpPost post = new HttpPost(fullUrl);
						if (params != null)
							post.setEntity(params.getEntity());
						request = post;
					} else {
						request = new HttpGet(fullUrl);
					}
					if (params != null && params.getContentType() != null)
						request.setHeader("Content-Type", params.getContentType());
					// With only the http scheme registered, an https url throws here and ends in
					// onFailure, whereas xUtils itself sends https requests.
					HttpResponse response = httpClient.execute(request);
					int status = response.getStatusLine().getStatusCode();
					HttpEntity entity = response.getEntity();
					String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
					if (status < 300)
						success(callBack, body);
					else
						failure(callBack, new HttpException(status + " " + response.getStatusLine().getReasonPhrase(), null));
				} catch (Exception e) {
					failure(callBack, new HttpException(e.toString(), e));
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private <T> void success(final RequestCallBack<T> callBack, final String body) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>((T) body));
			}
		});
	}

	private <T> void failure(final RequestCallBack<T> callBack, final HttpException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
