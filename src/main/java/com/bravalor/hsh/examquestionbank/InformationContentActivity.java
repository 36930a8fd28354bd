/*
 * Shows the detail of one information item. onCreate sets the layout, initView wires the title bar
 * and prepares a WebView, and loadData then posts the "zid" extra from the launching Intent to the
 * server. The first item of the parsed reply fills the title, intro and date views, and its HTML
 * body goes into the WebView. Links tapped in that body open in the same WebView, not in an
 * external browser.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.InformationContent;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情
 */
public class InformationContentActivity extends BaseActivity implements TabTopUtil.TopClickListener {

    /**
     * These three TextViews are filled only in the success callback of loadData, from the first
     * returned item.
     */
    private TextView infor_cont_tv_title, infor_cont_tv_content, infor_cont_tv_time;
    private WebView infor_cont_wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_content);
        // initView must run before loadData, because the network callback writes into the views
        // that initView looks up.
        initView();
        loadData();

    }

    @Override
    protected void initView() {
        // The activity is passed in as the top-bar click listener, so onLeft, onMiddle and onRight
        // below are its handlers.
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "详情", 16, Color.WHITE);
        infor_cont_tv_title = (TextView) findViewById(R.id.infor_cont_tv_title);
        infor_cont_tv_content = (TextView) findViewById(R.id.infor_cont_tv_content);
        infor_cont_tv_time = (TextView) findViewById(R.id.infor_cont_tv_time);

        infor_cont_wv_web = (WebView) findViewById(R.id.infor_cont_wv_web);
        // NARROW_COLUMNS asks the WebView to fit text columns to the screen width, so the article
        // HTML can be read without sideways scrolling.
        infor_cont_wv_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        infor_cont_wv_web.setWebChromeClient(new WebChromeClient());
        infor_cont_wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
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

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        // If the launching Intent carries no "zid" extra, getStringExtra returns null and the map
        // holds null for that key.
        map.put("zid", getIntent().getStringExtra("zid"));
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/infomation/getInfomationContent", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<InformationContent> commonJson4List = new CommonJson4List<>();
                        commonJson4List = CommonJson4List.fromJson(result, InformationContent.class);
                        // An empty list leaves the views as laid out, with no error shown. Only
                        // element 0 is used, and any further items are ignored.
                        if (commonJson4List.getList().size() > 0) {
                            infor_cont_tv_title.setText(commonJson4List.getList().get(0).getTitle());
                            infor_cont_tv_content.setText(commonJson4List.getList().get(0).getIntro());
                            infor_cont_tv_time.setText(commonJson4List.getList().get(0).getThisdate());
                            // A null base URL with "text/html" and UTF-8 renders the content
                            // string as a standalone HTML page.
                            infor_cont_wv_web.loadDataWithBaseURL(null, commonJson4List.getList().get(0).getContent(),
                                    "text/html", "UTF-8", null);
                        }
                    }

                    // On failure nothing is changed, so the screen stays blank apart from the
                    // title bar.
                    @Override
                    public void onFail(String result) {

                    }
                });
    }

}
