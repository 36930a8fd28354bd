/*
 * Shows the details of one exam paper and lets the user open it in an exam or practice analysis
 * screen. onCreate reads the GetAllSimulExam passed under the "simulExam" extra, binds the views
 * and their click handlers, then posts the paper's id as "sid" through netRequest. The success
 * callback fills the text views and the WebView from the first returned GetOneById and stores its
 * time limit and total score in overTime and allPonit. onClick reads those two fields, so the mode
 * buttons do nothing until a reply with at least one item has set overTime.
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
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetOneById;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试档案分析---试卷分析
 */
public class ExamPaperAnalysisActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{

    private    TextView exam_paper_analysis_tv_hgfs;       //合格分数
    private    TextView exam_paper_analysis_tv_ksms;       //考试模式
    private    TextView exam_paper_analysis_tv_lx;         //类型
    private    TextView exam_paper_analysis_tv_lxms;       //练习模式
    private    TextView exam_paper_analysis_tv_nf;         //年份
    private    TextView exam_paper_analysis_tv_sj;         //时间
    private    TextView exam_paper_analysis_tv_tgjg;       //提供机构
    private    TextView exam_paper_analysis_tv_title;      //标题
    private    TextView exam_paper_analysis_tv_zf;         //总分
    private    TextView exam_paper_analysis_tv_zg;         //多少人做过
    private    WebView   exam_paper_analysis_web;          //webView视图

    /**
     * Holds this activity so the anonymous network callback and onClick can pass it as a Context.
     */
    private Activity context;
    /**
     * Paper chosen on the previous screen; its id keys the request in getOneById, and the same
     * object is forwarded to both analysis activities.
     */
    private GetAllSimulExam simulExam;
    protected long overTime=-1;  //考试时间,传给分析模式使用;-1表示尚未获取
    /**
     * Sent only to the exam-mode analysis; it stays -1 when all_point is not a number or when
     * times is not numeric.
     */
    protected long allPonit=-1;  //考试总分

    
    /*(non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_paper_analysis);
        context = this; 
        
        // Read before getOneById, which takes the paper id from this object.
        simulExam = (GetAllSimulExam) getIntent().getSerializableExtra("simulExam");
        
        // Views are bound before the request is sent because the callback writes straight into
        // them.
        initView();
        
        // Runs after initView because both listeners go on views looked up there.
        initEvent();
        
        getOneById();
    }
    private void initEvent() {
        exam_paper_analysis_tv_ksms.setOnClickListener(this);
        exam_paper_analysis_tv_lxms.setOnClickListener(this);
    }
    
    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.base.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "试卷分析", 16, Color.WHITE);
        
        exam_paper_analysis_tv_hgfs = (TextView) findViewById(R.id.exam_paper_analysis_tv_hgfs);
        exam_paper_analysis_tv_ksms = (TextView) findViewById(R.id.exam_paper_analysis_tv_ksms);
        exam_paper_analysis_tv_lx = (TextView) findViewById(R.id.exam_paper_analysis_tv_lx);
        exam_paper_analysis_tv_lxms = (TextView) findViewById(R.id.exam_paper_analysis_tv_lxms);
        exam_paper_analysis_tv_nf = (TextView) findViewById(R.id.exam_paper_analysis_tv_nf);
        exam_paper_analysis_tv_sj = (TextView) findViewById(R.id.exam_paper_analysis_tv_sj);
        exam_paper_analysis_tv_tgjg = (TextView) findViewById(R.id.exam_paper_analysis_tv_tgjg);
        exam_paper_analysis_tv_title = (TextView) findViewById(R.id.exam_paper_analysis_tv_title);
        exam_paper_analysis_tv_zf = (TextView) findViewById(R.id.exam_paper_analysis_tv_zf);
        exam_paper_analysis_tv_zg = (TextView) findViewById(R.id.exam_paper_analysis_tv_zg);
        exam_paper_analysis_web = (WebView) findViewById(R.id.exam_paper_analysis_web);
    }
    private void getOneById() {
        Map<String,String> map=new HashMap<String, String>();
        // The server identifies the paper by this single sid parameter.
        map.put("sid", simulExam.getId());        
        netRequest(context, HttpRequest.HttpMethod.POST,ParamUtil.setParams(context, map), "http://203.0.113.1:8080/kstk-api/simulexam/getOneById", null, new ThreadInterfaceObj.OnNetResultListener() {
            
            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetOneById> commonJson4List = new CommonJson4List<GetOneById>();
                commonJson4List = commonJson4List.fromJson(result,GetOneById.class);
                // Only the first list item is used. An empty list resets every field to its bare
                // label and leaves overTime at -1, so both mode buttons stay inactive.
                if(commonJson4List.getList().size()>0){
                    // When times passes StringUtils.isNum it becomes the time limit and all_point
                    // is parsed with it. For example, times "90" and all_point "100" give overTime
                    // 90 and allPonit 100, while all_point "" falls into the catch and gives -1.
                    if(StringUtils.isNum(commonJson4List.getList().get(0).getTimes())){
                        overTime = Long.parseLong(commonJson4List.getList().get(0).getTimes());
                        try {
                            allPonit=Long. parseLong(commonJson4List.getList().get(0).getAll_point());
                        } catch (NumberFormatException e) {
                            allPonit=-1;
                        }
                    }else{
                        // A non-numeric times still unlocks the mode buttons, with a fallback
                        // limit of 180. On this branch allPonit is not parsed and keeps its
                        // earlier value.
                        overTime = 180;
                    }
                    initValue(commonJson4List.getList().get(0));
                }else{
                    exam_paper_analysis_tv_hgfs.setText("合格分数:");
                    exam_paper_analysis_tv_lx.setText("类型:");
                    exam_paper_analysis_tv_nf.setText("年份:");
                    exam_paper_analysis_tv_sj.setText("时间:");
                    exam_paper_analysis_tv_tgjg.setText("提供机构:");
                    exam_paper_analysis_tv_title.setText("");
                    exam_paper_analysis_tv_zf.setText("总分:");
                    exam_paper_analysis_tv_zg.setText("人做过");
                    setHtml("");
                }
                
                
            }
            
            @Override
            public void onFail(String result) {
            }
        });
    }
    
    /**
     * 填充页面字段,设置值
     * @param getOneById 返回的试卷信息
     */
    protected void initValue(GetOneById getOneById) {
        // Each field is a fixed label followed by the raw server value, so a null value shows as
        // the label followed by "null".
        exam_paper_analysis_tv_hgfs.setText("合格分数:"+getOneById.getQualified_point());
        exam_paper_analysis_tv_lx.setText("类型:"+getOneById.getTypes());
        exam_paper_analysis_tv_nf.setText("年份:"+getOneById.getYears());
        exam_paper_analysis_tv_sj.setText("时间:"+getOneById.getCreate_date());
        exam_paper_analysis_tv_tgjg.setText("提供机构:"+getOneById.getOffer_inst());
        exam_paper_analysis_tv_title.setText(getOneById.getTitle());
        exam_paper_analysis_tv_zf.setText("总分:"+getOneById.getAll_point());
        exam_paper_analysis_tv_zg.setText(getOneById.getWrite_num()+"人做过");
        // The info field holds HTML, so it is rendered in the WebView instead of being set as
        // text.
        setHtml(getOneById.getInfo());
    }
    private void setHtml(String html) {
        // Settings are reapplied on every call: scripts, file access and zoom controls are off,
        // and SINGLE_COLUMN fits the content to the screen width.
        WebSettings webSettings = exam_paper_analysis_web.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        // Drops cached resources from earlier loads before the new HTML is shown.
        exam_paper_analysis_web.clearCache(true);
        exam_paper_analysis_web.setWebViewClient(new ExamPaperAnalysisWebViewClient());
        // A null base URL with UTF-8 renders the string itself. The empty-result branch passes an
        // empty string here, which shows a blank page.
        exam_paper_analysis_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
    
    @Override
    public void onLeft() {
        // The left header icon closes this screen and returns to the caller.
        finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {

    }

    /**
     * Keeps link navigation inside this WebView: the URL is loaded here, and returning true marks
     * the navigation as handled so no other app is started.
     */
    private class ExamPaperAnalysisWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.exam_paper_analysis_tv_ksms://考试模式
                // overTime != -1 means a reply with at least one item has arrived; until then the
                // tap is ignored.
                if(overTime!=-1){
                    intent.setClass(context, AnalysisTestModeActivity.class);
                    intent.putExtra("simulExam", simulExam);
                    intent.putExtra("overTime", overTime);
                    intent.putExtra("allPonit", allPonit);
                    context.startActivity(intent);
                }
                break;
            case R.id.exam_paper_analysis_tv_lxms://练习模式
                if(overTime!=-1){
                    // Practice mode receives the paper and the time limit but not allPonit.
                    intent.setClass(context, AnalysisPracticeModeActivity.class);
                    intent.putExtra("simulExam", simulExam);
                    intent.putExtra("overTime", overTime);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
