/*
 * Shows the analysis page for one past exam paper received in the "realExam" intent extra, and
 * opens that paper in exam or practice mode. onCreate binds the views and click handlers, then
 * posts the paper id to the getOneById endpoint. On success, the first returned record fills the
 * text views and its info HTML is loaded into the WebView. The same callback sets overTime and
 * allPonit. Both mode buttons do nothing while overTime is still -1, so they only respond after a
 * successful, non-empty response.
 */
package com.bravalor.hsh.examquestionbank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetOneByIdRealExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.Map;

/**
 * 真题分析页面
 */
public class RealExamAnalysisActivity extends BaseActivity implements
        TabTopUtil.TopClickListener, View.OnClickListener {
	private String allPonit; //试卷总分
	private Activity context;
	private GetAllRealExam realExam;
	private TextView real_exam_analysis_tv_hgfs; //合格分数
	private TextView real_exam_analysis_tv_ksms; //考试模式
	private TextView real_exam_analysis_tv_lx; //类型
	private TextView real_exam_analysis_tv_lxms; //练习模式
	private TextView real_exam_analysis_tv_nf; //年份
	private TextView real_exam_analysis_tv_sj; //时间
	private TextView real_exam_analysis_tv_tgjg; //提供机构
	private TextView real_exam_analysis_tv_title; //标题
	private TextView real_exam_analysis_tv_zf; //总分
	private TextView real_exam_analysis_tv_zg; //做过人数
	private WebView real_exam_analysis_web; //试卷说明
	/**
	 * -1 means no paper details have been loaded yet, and onClick checks for it. A non-empty
	 * success replaces it with the parsed times value, or with 180 when that value is not numeric.
	 */
	private long overTime = -1; //考试时间

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_analysis);
        context = RealExamAnalysisActivity.this;
        // This extra must be set, because getOneByIdRealExam reads realExam.getId() with no null
        // check.
        realExam = (GetAllRealExam) getIntent().getSerializableExtra("realExam");
        // initView has to run before initEvent and the request, since both use the view fields it
        // assigns.
        initView();
        initEvent();
        getOneByIdRealExam();
	}

    private void initEvent() {
    	real_exam_analysis_tv_ksms.setOnClickListener(this);
    	real_exam_analysis_tv_lxms.setOnClickListener(this);
	}

	@Override
    protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "试卷分析", 16, Color.WHITE);
        real_exam_analysis_tv_hgfs = (TextView) findViewById(R.id.real_exam_analysis_tv_hgfs);
        real_exam_analysis_tv_ksms = (TextView) findViewById(R.id.real_exam_analysis_tv_ksms);
        real_exam_analysis_tv_lx = (TextView) findViewById(R.id.real_exam_analysis_tv_lx);
        real_exam_analysis_tv_lxms = (TextView) findViewById(R.id.real_exam_analysis_tv_lxms);
        real_exam_analysis_tv_nf = (TextView) findViewById(R.id.real_exam_analysis_tv_nf);
        real_exam_analysis_tv_sj = (TextView) findViewById(R.id.real_exam_analysis_tv_sj);
        real_exam_analysis_tv_tgjg = (TextView) findViewById(R.id.real_exam_analysis_tv_tgjg);
        real_exam_analysis_tv_title = (TextView) findViewById(R.id.real_exam_analysis_tv_title);
        real_exam_analysis_tv_zf = (TextView) findViewById(R.id.real_exam_analysis_tv_zf);
        real_exam_analysis_tv_zg = (TextView) findViewById(R.id.real_exam_analysis_tv_zg);
        real_exam_analysis_web = (WebView) findViewById(R.id.real_exam_analysis_web);
	}
	
	/**
     * 获取试卷分析
     */
    private void getOneByIdRealExam() {
        Map<String, String> map = new HashMap<String, String>();
        // The server looks up the paper by the id carried in the object passed from the list
        // screen.
        map.put("sid", realExam.getId()); //试卷id
        netMainRequest(context, HttpRequest.HttpMethod.POST,
                ParamUtil.setParams(context, map),
                "http://203.0.113.10:8080/kstk-api/realexam/getOneById", null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String sre) {
                        CommonJson4List<GetOneByIdRealExam> commonJson = new CommonJson4List<GetOneByIdRealExam>();
                        commonJson = CommonJson4List.fromJson(sre,
                                GetOneByIdRealExam.class);
                        // Only the first record of the list is used. A missing or empty list goes
                        // to the else branch, which resets each label to its bare prefix.
                        if (commonJson.getList() != null
                                && commonJson.getList().size() > 0) {
                        	// A times string of digits such as "120" becomes 120. Any value
                        	// StringUtils.isNum rejects falls back to 180.
                        	if(StringUtils.isNum(commonJson.getList().get(0).getTimes())){
                        		overTime = Long.parseLong(commonJson.getList().get(0).getTimes()); //考试时间
                        	}else {
                        		overTime = 180;
							}
                        	// Stored only so it can be passed to exam mode. Practice mode does not
                        	// receive it.
                        	allPonit = commonJson.getList().get(0).getAll_point(); //试卷总分
                        	initValue(commonJson.getList().get(0));
                        } else {
                        	//没有数据时显示空值
                            real_exam_analysis_tv_hgfs.setText("合格分数:");
                            real_exam_analysis_tv_lx.setText("类型:");
                            real_exam_analysis_tv_nf.setText("年份:");
                            real_exam_analysis_tv_sj.setText("时间:");
                            real_exam_analysis_tv_tgjg.setText("提供机构:");
                            real_exam_analysis_tv_title.setText("");
                            real_exam_analysis_tv_zf.setText("总分:");
                            real_exam_analysis_tv_zg.setText("人做过");
                            // Loading an empty string clears any description the WebView was
                            // showing before.
                            setHtml("");
                        }
                    }

                    @Override
                    public void onFail(String fail) {
                    }

                });
    }
	
	/**
     * 界面赋值
     * @param getOneByIdRealExam 考试试卷类
     */
    protected void initValue(GetOneByIdRealExam getOneByIdRealExam) {
    	// Each label keeps its prefix and appends the field as returned. Because this uses string
    	// concatenation, a null field shows up as the text "null" after the prefix.
    	real_exam_analysis_tv_hgfs.setText("合格分数:" + getOneByIdRealExam.getQualified_point());
        real_exam_analysis_tv_lx.setText("类型:" + getOneByIdRealExam.getTypes());
        real_exam_analysis_tv_nf.setText("年份:" + getOneByIdRealExam.getYears());
        real_exam_analysis_tv_sj.setText("时间:" + getOneByIdRealExam.getCreate_date());
        real_exam_analysis_tv_tgjg.setText("提供机构:" + getOneByIdRealExam.getOffer_inst());
        real_exam_analysis_tv_title.setText(getOneByIdRealExam.getTitle());
        real_exam_analysis_tv_zf.setText("总分:" + getOneByIdRealExam.getAll_point());
        real_exam_analysis_tv_zg.setText(getOneByIdRealExam.getWrite_num() + "人做过");
        setHtml(getOneByIdRealExam.getInfo());
    }

	/**
	 * The WebView settings and client are reapplied on every call before loading. With a null base
	 * URL, the string is rendered directly as UTF-8 HTML.
	 */
	private void setHtml(String html) {
	    // 设置WebView属性，能够执行Javascript脚本  
	    WebSettings webSettings = real_exam_analysis_web.getSettings();  
	    webSettings.setJavaScriptEnabled(true);  
	    //设置能够访问本地文件
	    webSettings.setAllowFileAccess(true);
	    //不显示webview缩放按钮  
	    webSettings.setBuiltInZoomControls(false); 
	    // 内容适应为单列显示  
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	    real_exam_analysis_web.clearCache(true);  
	    // 点击链接继续在当前browser中相应  
	    real_exam_analysis_web.setWebViewClient(new ExamPaperAnalysisWebViewClient());  
	    // 将html赋值给webview  
	    real_exam_analysis_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);  
	}
	
	/** 
	* 自定义WebViewClient，捕获点击事件 
	*/
	private class ExamPaperAnalysisWebViewClient extends WebViewClient {   
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView instead of passing it to another app.
			view.loadUrl(url);  
		 	return true;  
		}   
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

	@Override
	public void onClick(View arg0) {
		// The intent is built before the id is known; for any other view id it is simply
		// discarded.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.real_exam_analysis_tv_ksms:  //考试模式
			// Ignore the tap until the paper details have loaded and set the time limit.
			if(overTime == -1){
				return;
			}
			// Exam mode receives the paper, its time limit and total score, and this page finishes
			// so that Back does not return to it.
			intent.setClass(context, RealExamTestModeActivity.class);
			intent.putExtra("realExam", realExam);
			intent.putExtra("overTime", overTime);
			intent.putExtra("allPonit", allPonit);
			context.startActivity(intent);
			context.finish();
			break;
		case R.id.real_exam_analysis_tv_lxms:  //练习模式
			if(overTime == -1){
				return;
			}
			// Practice mode receives only the paper and its time limit, and this page stays on the
			// back stack.
			intent.setClass(context, RealExamPracticeModeActivity.class);
			intent.putExtra("realExam", realExam);
			intent.putExtra("overTime", overTime);
			context.startActivity(intent);
			break;
		}
	}
	
}
