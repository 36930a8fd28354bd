/*
 * Shows the page whose address arrives in the Intent extra "url" in a WebView below the standard
 * top bar, with JavaScript enabled and every clicked link loaded inside the same view.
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

public class HomePageWebActivity extends BaseActivity implements TabTopUtil.TopClickListener {
	private WebView homeweb_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeweb);
		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "详情", 16, Color.WHITE);
		
		homeweb_content = (WebView) findViewById(R.id.homeweb_content);
		
		WebSettings webSettings = homeweb_content.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		homeweb_content.setWebChromeClient(new WebChromeClient());
		// Returning true after loadUrl keeps link navigation inside this WebView instead of
		// handing the URL to another app.
		homeweb_content.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The "url" extra is read only here; initView must run after setContentView because the
		// WebView comes from that layout.
		homeweb_content .loadUrl(getIntent().getStringExtra("url")); 
		
	}

	@Override
	public void onLeft() {
		// The back icon closes the whole screen; it does not step back through the WebView's
		// history.
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
	}
}
