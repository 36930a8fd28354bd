/*
 * Shows an HTML string passed in the "queryWeb" intent extra inside a WebView, under a title bar
 * whose left icon closes the screen.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

public class QueryResultsWebActivity extends BaseActivity implements
		TabTopUtil.TopClickListener {

	private WebView query_web_wv_web;// 显示数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_web);
		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil t = new TabTopUtil(QueryResultsWebActivity.this,
				QueryResultsWebActivity.this);
		t.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501,
				22, Color.WHITE, 0);// 设置，图标文字大小颜色
		t.setFont(TabTopUtil.top_tv_middle1, "成绩查询", 16,
				Color.WHITE);

		query_web_wv_web = (WebView) findViewById(R.id.query_web_wv_web);// 显示数据

		WebSettings webSettings = query_web_wv_web.getSettings();

		// The narrow-column layout fits text columns to the screen width where it can.
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		query_web_wv_web.setWebChromeClient(new WebChromeClient());

		// Returning true after loading the URL here keeps tapped links inside this WebView instead
		// of handing them to another app.
		query_web_wv_web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});

		// A null base URL loads the markup without an origin of its own; the extra is read once,
		// when the view is built.
		query_web_wv_web.loadDataWithBaseURL(null,
				getIntent().getStringExtra("queryWeb"), "text/html", "UTF-8",
				null);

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

}
