/*
 * Shows a fixed forum web page inside a WebView under the app's title bar. initView sets up the
 * bar, fits page text to the screen width, installs the clients and then loads the page. The
 * overridden WebViewClient keeps every followed link inside this view. The left title icon closes
 * the screen.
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

/**
 * 学习论坛
 */
public class LearningForumActivity extends BaseActivity implements TabTopUtil.TopClickListener {

    private WebView learn_forum_wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_forum);
        initView();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "学习论坛", 16, Color.WHITE);

        learn_forum_wv_web = (WebView) findViewById(R.id.learn_forum_wv_web);
        learn_forum_wv_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        learn_forum_wv_web.setWebChromeClient(new WebChromeClient());
        // Both clients are set before the page is loaded, so links tapped on that first page
        // already go through the overridden handler.
        learn_forum_wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
        // The page loads as soon as the view is set up, with no loading message or failure
        // handling in this class.
        learn_forum_wv_web.loadUrl("http://buluo.qq.com/mobile/barindex.html?_bid=128&_wv=1027&bid=309607");
    }

    @Override
    public void onLeft() {
        // Finishing the activity returns to the previous screen rather than stepping back through
        // the WebView's page history.
        finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {

    }
}
