/*
 * Shows one exam question and its analysis. onCreateView reads the question and its zero-based
 * index from the arguments, finds the views, and fills the question text and type label. It then
 * builds the answer inputs: checkbox options for types 1–3, or one EditText for types 4 and 5.
 * Last, it posts the question id to fetch the analysis. Checking a box adds that option to
 * chooseItem, the user's answer. For single-choice and true/false, the first pick locks every
 * option through setClickable(false), colours the picked and correct options, and reveals the
 * answer area. setColor and setSize read the appearance preferences. They run on every resume and
 * after the analysis arrives, and each wraps htmlDefault in a font tag into htmlShow and reloads
 * the WebView.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.SingleIssueActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQid;
import com.bravalor.hsh.examquestionbank.pojo.SingleIssue;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener, so every option checkbox and both clickable views report back
 * into this instance's shared answer state.
 */
public class SingleIssueItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Replaced by a fresh list in setChooseItem or setChooseItemPanDuan. It stays empty for types
     * 4, 5 and unknown types, so the loops in setColor, setSize and setClickable then do nothing.
     */
    private List<CheckBox> checkBoxs;
    private View              rootView;
    private Activity      context;
    /**
     * Zero-based. The counter shows position + 1.
     */
    private int                  position;        //第几题
    private SingleIssue     singleIssue            = null;    //当前题目
    /**
     * The tag_first values of the checked boxes, joined in the order they were checked. Checking A
     * and then C gives "AC". While it is empty, setColor and setSize keep the options clickable.
     */
    private String chooseItem        ="";    //用户被点击的item
    /**
     * Each checked option's tag_second followed by "-". For options with ids 12 and 15 this gives
     * "12-15-", so each id can be removed again by replacing id + "-".
     */
    private String               chooseItemId        ="";    //用户被点击的答案的item的id
    private List<ExamCardBean> examCardBeans = null;
    /**
     * 控件
     */
    //选择题，填空，简答
    private LinearLayout item_single_issue_ll_xx;    //选项
    //答案区域
    private Button item_single_issue_btn_kyfx;    //朋友圈解析
    private Button item_single_issue_btn_spjx;    //视频解析
    private TextView item_single_issue_tv_stjc;        //试题纠错
    private TextView item_single_issue_tv_tj;        //答题统计
    private TextView item_single_issue_tv_tm;        //题目
    private ImageView idem_single_issue_iv_tm;        //题目图片
    private TextView item_single_issue_tv_tx;        //题型
    private TextView item_single_issue_tv_wdda;    //我的答案
    private TextView item_single_issue_tv_xh;        //序号
    private TextView item_single_issue_tv_zqda;    //正确答案
    /**
     * Returns the answer-area layout that onCheckedChanged shows and that setColor and setSize
     * test with isShown(). The setter replaces that reference.
     */
    public LinearLayout getitem_single_issue_ll_answer() {
        return item_single_issue_ll_answer;
    }

    public void setitem_single_issue_ll_answer(LinearLayout item_single_issue_ll_answer) {
        this.item_single_issue_ll_answer = item_single_issue_ll_answer;
    }

    private LinearLayout item_single_issue_ll_answer;    //答案区域
    private WebView item_single_issue_wv_jx;        //解析富文本
    private TextView item_single_issue_ckjx;        //查看解析
    private TextView item_single_issue_spjx;        //视频解析
    private TextView item_single_issue_wdda;        //我的答案
    private TextView item_single_issue_zqda;        //标准答案
    private TextView item_single_issue_tj;        //本题统计

    /**
     * The arguments must carry a SingleIssue under "apQuestion", because initData, onClick and
     * getAnalysisByQid all call methods on it. initView must run before initEvent and initData,
     * since both use the fields it sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        singleIssue = (SingleIssue)(getArguments() != null ? getArguments().getSerializable("apQuestion") : null);
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        checkBoxs = new ArrayList<>();
        rootView = inflater.inflate(R.layout.fragment_item_single_issue, container, false);
        // The answer fields persist if the view is rebuilt on the same fragment instance.
        // setChooseItem appends correct letters to answerItem, so without this reset a correct
        // answer "B" would become "BB".
        answerItem = "";
        chooseItem = "";
        chooseItemId = "";
        initView();
        initEvent();
        initData();
        getAnalysisByQid();
        // 8 is View.GONE. The answer area stays hidden until onCheckedChanged reveals it after a
        // pick.
        item_single_issue_ll_answer.setVisibility(8);

        return rootView;
    }


    /**
     * Binds every widget field from rootView. Later methods dereference these fields, so this must
     * run first.
     */
    @Override
    protected void initView() {
        item_single_issue_btn_kyfx = (Button) rootView.findViewById(R.id.item_single_issue_btn_kyfx);
        item_single_issue_btn_spjx = (Button) rootView.findViewById(R.id.item_single_issue_btn_spjx);
        item_single_issue_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_single_issue_ll_xx);

        item_single_issue_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_single_issue_ll_answer);
        item_single_issue_tv_stjc = (TextView) rootView.findViewById(R.id.item_single_issue_tv_stjc);
        item_single_issue_tv_tj = (TextView) rootView.findViewById(R.id.item_single_issue_tv_tj);
        item_single_issue_tv_tm = (TextView) rootView.findViewById(R.id.item_single_issue_tv_tm);
        idem_single_issue_iv_tm = (ImageView) rootView.findViewById(R.id.item_single_issue_iv_tm);
        item_single_issue_tv_tx = (TextView) rootView.findViewById(R.id.item_single_issue_tv_tx);
        item_single_issue_tv_wdda = (TextView) rootView.findViewById(R.id.item_single_issue_tv_wdda);
        item_single_issue_tv_xh = (TextView) rootView.findViewById(R.id.item_single_issue_tv_xh);
        item_single_issue_tv_zqda = (TextView) rootView.findViewById(R.id.item_single_issue_tv_zqda);
        item_single_issue_wv_jx = (WebView) rootView.findViewById(R.id.item_single_issue_wv_jx);

        item_single_issue_ckjx = (TextView) rootView.findViewById(R.id.item_single_issue_ckjx);
        item_single_issue_spjx = (TextView) rootView.findViewById(R.id.item_single_issue_spjx);
        item_single_issue_wdda = (TextView) rootView.findViewById(R.id.item_single_issue_wdda);
        item_single_issue_zqda = (TextView) rootView.findViewById(R.id.item_single_issue_zqda);
        item_single_issue_tj = (TextView) rootView.findViewById(R.id.item_single_issue_tj);
    }

    /**
     * Reapplies colours and font size on each resume, so preference changes made while the
     * fragment was paused take effect. The checkbox list already exists by now because
     * onCreateView ran first.
     */
    @Override
    public void onResume() {
        setColor();
        setSize();
        super.onResume();
    }

    /**
     * 设置字体颜色
     */
    public void setColor() {
        // Only used to size the HTML font tag below.
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");//底部导航颜色
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");//内容区域背景颜色，一片题内容区的背景色
        String optionBgColor = PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");//选项背景颜色,选项区域背景色
        PreferenceUtils.getPrefString(context, "topColor", "#22bff3");//顶部导航
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");//字体颜色,
        // Alternates the option backgrounds by index. With the defaults, A and C get #ededed and B
        // and D get #ffffff. Every option's text is also reset to the font colour.
        for (int i = 0; i < checkBoxs.size(); i++) {
            if (i % 2 == 0) {
                checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
            } else {
                checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
            }
            checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
        }
        item_single_issue_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
        item_single_issue_tv_tj.setTextColor(Color.parseColor(fontColor));
        item_single_issue_tv_tm.setTextColor(Color.parseColor(fontColor));
        item_single_issue_tv_tx.setTextColor(Color.parseColor(fontColor));
        item_single_issue_tv_wdda.setTextColor(Color.parseColor(fontColor));
        item_single_issue_tv_xh.setTextColor(Color.parseColor(fontColor));

        item_single_issue_btn_kyfx.setTextColor(Color.parseColor(fontColor));
        item_single_issue_btn_spjx.setTextColor(Color.parseColor(fontColor));

        item_single_issue_ckjx.setTextColor(Color.parseColor(fontColor));
        item_single_issue_spjx.setTextColor(Color.parseColor(fontColor));
        item_single_issue_wdda.setTextColor(Color.parseColor(fontColor));
        item_single_issue_zqda.setTextColor(Color.parseColor(fontColor));
        item_single_issue_tj.setTextColor(Color.parseColor(fontColor));

        // size / 4 is integer division before the widening, so the floor is a no-op. With size 18,
        // zhi is 4.0 and ye is 4. With size 13, ye is 3. ye becomes the HTML font size attribute.
        double zhi = size / 4;
        zhi = Math.floor(zhi);
        int ye = (int) zhi;
        htmlShow = "";
        // Always rebuilt from the plain htmlDefault, so repeated calls never nest font tags.
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
        setHtml();
        // Re-derives the lock state. Options stay clickable only while nothing is chosen and the
        // answer area is not shown. Otherwise setClickable(false) repaints the red and green marks
        // that the colour loop above just overwrote with fontColor.
        if (StringUtils.isEmpty(chooseItem) && !item_single_issue_ll_answer.isShown()) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * Applies the preferred text size to every option and label. It then rebuilds htmlShow with
     * the same formula as setColor, so calling both reloads the WebView twice with the same
     * content.
     */
    public void setSize() {
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");

        //设置字体大小
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setTextSize(size);
        }
        item_single_issue_tv_stjc.setTextSize(size);//试题纠错
        item_single_issue_tv_tj.setTextSize(size);//答题统计
        item_single_issue_tv_tm.setTextSize(size);//题目
        item_single_issue_tv_tx.setTextSize(size);//题型
        item_single_issue_tv_wdda.setTextSize(size);//我的答案
        item_single_issue_tv_xh.setTextSize(size);//序号
        item_single_issue_tv_zqda.setTextSize(size);//正确答案
        item_single_issue_ckjx.setTextSize(size);//查看解析
        item_single_issue_spjx.setTextSize(size);//视频解析
        item_single_issue_wdda.setTextSize(size);//我的答案
        item_single_issue_zqda.setTextSize(size);//正确答案
        item_single_issue_tj.setTextSize(size);//本题统计
        double zhi = size / 4;
        zhi = Math.floor(zhi);
        int ye = (int) zhi;
        htmlShow = "";
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
        setHtml();
        // Same lock rule as in setColor. It is repeated because a text-size change on its own must
        // not unlock an answered question.
        if (StringUtils.isEmpty(chooseItem) && !item_single_issue_ll_answer.isShown()) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //绑定事件
        item_single_issue_tv_stjc.setOnClickListener(this);//试题纠错
        item_single_issue_btn_kyfx.setOnClickListener(this);//朋友圈解析
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.item_single_issue_tv_stjc: {//试题纠错

                Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
                stIntent.putExtra("qid", singleIssue.getId());
                startActivity(stIntent);
                break;

            }
            case R.id.item_single_issue_btn_kyfx: {//朋友圈解析
                Intent kyIntent = new Intent(context, FriendsAnalysisActivity.class);
                kyIntent.putExtra("qid", singleIssue.getId());
                startActivity(kyIntent);
                break;

            }

            default:
                break;
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        item_single_issue_tv_tj.setText("共" + singleIssue.getAnswer_num() + "人答过,其中" + singleIssue.getAnswer_right() + "人答对");
        // The question is HTML, and imgGetter supplies drawables for any embedded img tags.
        item_single_issue_tv_tm.setText(Html.fromHtml(singleIssue.getQuestion(), imgGetter, null));
        //如果textview要显示长文本，就需要使用movementmethod来获得移动效果
        item_single_issue_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method set just above. LinkMovementMethod extends
        // ScrollingMovementMethod, so long text still scrolls and links also become clickable.
        item_single_issue_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());


        // setChooseItem fills answerItem with the correct letters, so the correct-answer label
        // shows, for example, "AC". It must be set after that call.
        if (singleIssue.getQuestion_type_id().equals("1")) {//单选题
            item_single_issue_tv_tx.setText("单选题");
            setChooseItem();
            item_single_issue_tv_zqda.setText(answerItem);
        } else if (singleIssue.getQuestion_type_id().equals("2")) {//多选题
            item_single_issue_tv_tx.setText("多选题");
            setChooseItem();
            item_single_issue_tv_zqda.setText(answerItem);
        } else if (singleIssue.getQuestion_type_id().equals("3")) {//判断题
            item_single_issue_tv_tx.setText("判断题");
            setChooseItemPanDuan();
            // Only "yes" counts as true. Any other value shows 错误.
            if (singleIssue.getAnswer().equals("yes")) {
                item_single_issue_tv_zqda.setText("正确");
            } else {
                item_single_issue_tv_zqda.setText("错误");
            }
        } else if (singleIssue.getQuestion_type_id().equals("4")) {//填空题
            item_single_issue_tv_tx.setText("填空题");
            setXuanZeTianKong();
        } else if (singleIssue.getQuestion_type_id().equals("5")) {//简答题
            item_single_issue_tv_tx.setText("简答题");
            setXuanZeTianKong();
        } else {
            item_single_issue_tv_tx.setText("未知");
        }


        // 0 is View.VISIBLE and 8 is View.GONE. The image view is shown only when a question image
        // URL is present.
        if (!StringUtils.isEmpty(singleIssue.getQuestion_url())) {
            idem_single_issue_iv_tm.setVisibility(0);
            ImageLoader.getInstance().displayImage(singleIssue.getQuestion_url(), idem_single_issue_iv_tm);
        } else {
            idem_single_issue_iv_tm.setVisibility(8);
        }
        // For position 2 in a list of 50 this shows "3/50". The host activity must be a
        // SingleIssueActivity, or the cast fails.
        item_single_issue_tv_xh.setText(String.valueOf(position + 1) + "/" + ((SingleIssueActivity) context).getList().size());
    }

    /**
     * 设置填空题、简答题的输入框
     */
    private void setXuanZeTianKong() {
        EditText et = new EditText(getActivity());
        et.setGravity(Gravity.LEFT);
        et.setBackgroundResource(R.drawable.shape_et_border);
        //隐藏输入法
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        item_single_issue_ll_xx.addView(et);
    }

    /**
     * 设置判断题选项值
     */
    private void setChooseItemPanDuan() {
        List<String> options = new ArrayList<>();
        checkBoxs = new ArrayList<>();
        options.add("正确");
        options.add("错误");
        answerItem = singleIssue.getAnswer().equals("yes") ? "正确" : "错误";
        for (int i = 0; i < options.size(); i++) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            //获取单项视图包含的控件
            View view = layoutInflater.inflate(R.layout.item_option, null);
            CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
            ImageView view1 = (ImageView) view.findViewById(R.id.item_option_iv);
            cb.setId(i);
            cb.setTag(options.get(i));
            cb.setTag(R.id.tag_first, options.get(i));//适用于索引
            cb.setTag(R.id.tag_second, options.get(i));
            cb.setText(options.get(i));
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            //现将选项添加到LinearLayout中,动态创建布局
            item_single_issue_ll_xx.addView(view);
        }
    }

    /**
     * 设置选择题(单选和多选通用)
     */
    private void setChooseItem() {
        List<SingleIssue.SingleIssueOptions> options = new ArrayList<>();
        checkBoxs = new ArrayList<>();
        options.addAll(singleIssue.getOptions());
        for (int i = 0; i < options.size(); i++) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.item_option, null);
            CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
            ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
            cb.setId(i);
            char baseItem = (char) (i + 65);//A..Z
            if (options.get(i).getIs_real().equals("1")) {
                answerItem+=String.valueOf(baseItem);
            }
            cb.setTag(String.valueOf(baseItem));
            cb.setTag(R.id.tag_first, String.valueOf(baseItem));//适用于索引
            cb.setTag(R.id.tag_second, options.get(i).getId());//适用于答案的id
            // The displayed text is the letter, a dot, then the option text, such as "B.xxx".
            cb.setText(new StringBuilder().append(baseItem).append(".").append(options.get(i).getAnswer()).toString());
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            // The option image is shown only when that option has an image URL.
            if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
                iv.setVisibility(0);
                ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
            } else {
                iv.setVisibility(8);
            }
            //现将选项添加到LinearLayout中,动态创建布局
            item_single_issue_ll_xx.addView(view);
        }
    }

    /**
     * 获取解析
     */
    private void getAnalysisByQid() {
        Map<String, String> map = new HashMap<>();
        map.put("qid", singleIssue.getId());

        netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(), map),
                "http://203.0.113.10:8080/kstk-api/simulexam/getAnalysisByQid", null,
                new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetAnalysisByQid> json4List = new CommonJson4List<>();
                        json4List = CommonJson4List.fromJson(result, GetAnalysisByQid.class);
                        List<GetAnalysisByQid> list = new ArrayList<>();
                        list.addAll(json4List.getList());
                        if (list.size() > 0) {
                            htmlDefault = list.get(0).getAnalysis();//解析
                            htmlShow = htmlDefault;
                            setHtml();
                            setColor();
                            setSize();
                        } else {
                            htmlDefault = "本题暂无解析";
                            htmlShow = htmlDefault;
                            setHtml();
                            setColor();
                            setSize();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        htmlDefault = "解析加载失败";
                        setColor();
                    }
                });
    }

    /**
     * Toggles clickability of every option. When locking, checked options turn red and then any
     * option whose tag is contained in answerItem turns green. A correctly picked option therefore
     * ends green. With answerItem "AC", options A and C are green, and a wrong pick of B stays
     * red.
     */
    public void setClickable(boolean isClick) {
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setClickable(isClick);
            if (!isClick) {
                String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first).toString();
                if (checkBoxs.get(i).isChecked()) {
                    checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
                }
                if (answerItem.contains(mAnswer)) {
                    checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
                }
            }
        }
    }


    /**
     * The plain analysis text, or a placeholder. htmlShow holds it wrapped in the font tag and is
     * what setHtml actually loads.
     */
    protected String htmlDefault ="本题暂无解析";
    protected String htmlShow ="";

    /**
     * Loads htmlShow into the WebView with JavaScript and file access off and the single-column
     * layout. It passes a null base URL and clears the cache first, then calls reload.
     */
    private void setHtml() {
        WebSettings webSettings = item_single_issue_wv_jx.getSettings();
        webSettings.setJavaScriptEnabled(false); // 解析内容为富文本，不执行js
        webSettings.setAllowFileAccess(false);  //解析内容不访问本地文件
        webSettings.setBuiltInZoomControls(false); //隐藏缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应手机屏幕
        item_single_issue_wv_jx.clearCache(true);
        //防止加载网页时调起系统浏览器
        item_single_issue_wv_jx.setWebViewClient(new AboutWebViewClient());

        //以utf-8的编码加载html内容
        item_single_issue_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
        item_single_issue_wv_jx.reload();
    }

    /**
     * Returning true after loadUrl keeps followed links inside this WebView instead of passing
     * them to another app.
     */
    private class AboutWebViewClient extends WebViewClient {
        // 在当前WebView中打开链接
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //选中答案，联动
    private String answerItem="";
    /**
     * Keeps chooseItem, chooseItemId and the "my answer" label in step with the boxes. For
     * single-choice and true/false, the first pick also locks the question.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The letter (or label) and the option id (or label) stored by the option builders.
        String currentItem = buttonView.getTag(R.id.tag_first).toString();
        String currentItemId = buttonView.getTag(R.id.tag_second).toString();
        //给选择的答案按钮设置颜色
        if (isChecked) {
            buttonView.setTextColor(Color.parseColor("#22a6f2"));//蓝
            chooseItem += currentItem;//ABC..Z
            chooseItemId += currentItemId + "-";
        } else {
            String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
            buttonView.setTextColor(Color.parseColor(fontColor));
            // replace removes every occurrence, so unchecking C turns "ACB" into "AB".
            chooseItem = chooseItem.replace(currentItem, "");
            chooseItemId = chooseItemId.replace(currentItemId + "-", "");
        }
        // Repeated letters are stripped before display.
        item_single_issue_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));//去除相同字母后我的答案

        //单选题
        if (singleIssue.getQuestion_type_id().equals("1")) {//单选题
            // Clearing every box re-enters this method only for other boxes that were checked.
            // CompoundButton does not fire the listener again for buttonView while its own
            // callback runs, so unchecking and rechecking buttonView leaves chooseItem as the
            // single picked letter.
            if (!StringUtils.isEmpty(chooseItem)) {
                //设置点击不可用，联动
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                //不可点击
                setClickable(false);
                //出解析
                if (answerItem.equals(chooseItem)) {
                    item_single_issue_ll_answer.setVisibility(View.VISIBLE);//正确
                } else {
                    item_single_issue_ll_answer.setVisibility(View.VISIBLE);//错误
                }
            }
        } else if (singleIssue.getQuestion_type_id().equals("2")) {//多选题
            answerItem.equals(chooseItem);
        } else if (singleIssue.getQuestion_type_id().equals("3")) {//判断题
            // mAnswer stays empty on an uncheck, so only checking a box locks a true/false
            // question.
            String answer = singleIssue.getAnswer();
            String mAnswer = "";
            if (isChecked) {
                mAnswer = buttonView.getTag(R.id.tag_first).toString();
            }
            if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
                //设置点击不可用，联动
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                //不可点击
                setClickable(false);
                //出解析
                if (answer.equals("yes") && mAnswer.equals("正确")) {
                    item_single_issue_ll_answer.setVisibility(View.VISIBLE);//正确
                } else if (answer.equals("yes") && mAnswer.equals("错误")) {
                    item_single_issue_ll_answer.setVisibility(View.VISIBLE);//错误
                } else if (answer.equals("no") && mAnswer.equals("错误")) {
                    item_single_issue_ll_answer.setVisibility(View.VISIBLE);//正确
                } else if (answer.equals("no") && mAnswer.equals("正确")) {
                    item_single_issue_ll_answer.setVisibility(View.VISIBLE);//错误
                }
            }
        } else if (singleIssue.getQuestion_type_id().equals("4")) {//填空
        } else if (singleIssue.getQuestion_type_id().equals("5")) {//简答
        }

    }
}
