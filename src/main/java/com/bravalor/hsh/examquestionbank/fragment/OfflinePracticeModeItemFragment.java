/*
 * Shows one offline practice question inside its host OfflinePracticeModeActivity and lets the
 * user answer it. onCreateView reads the serialized question and its index, then runs initView,
 * initEvent and initData in that order: views are found, click listeners are attached, and option
 * check boxes or an input box are built according to the question type. Each check change is
 * graded in onCheckedChanged, which marks the matching ExamCardBean, reveals the answer panel and
 * may trigger the activity's "next" button. setColor and setSize apply the user's color and font
 * preferences to the same views and re-render the analysis WebView.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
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

import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.OfflinePracticeModeActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.pojo.DownOutLineQuestion;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the offline practice pager; it listens both to option check boxes and to the
 * error-report and friends-analysis buttons.
 */
@SuppressLint("ResourceAsColor")
public class OfflinePracticeModeItemFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    //动态传入
    private DownOutLineQuestion getQuestion = null;
    /**
     * Zero-based index of this question; it picks the ExamCardBean to mark and is shown one-based
     * in the counter.
     */
    private int position;

    /**
     * The host activity; onResume and initData cast it to OfflinePracticeModeActivity, so the
     * fragment only works inside that activity.
     */
    private Activity context;

    private View rootView;
    /**
     * Option check boxes for choice and judgment questions; they are rebuilt by setChooseItem or
     * setChooseItemPanDuan and stay empty for fill-in and short-answer types, so the loops over
     * them do nothing there.
     */
    private List<CheckBox> checkBoxs;
    /**
     * 你的选择
     */
    private String chooseItem = "";
    /**
     * 你的选择的ID
     */
    private String chooseItemId = "";
    /**
     * 默认解析
     */
    protected String htmlDefault = "本题暂无解析";

    /**
     * 可编辑的解析
     */
    protected String htmlShow = "";
    /**
     * 答案
     */
    private String answerItem = "";

    // ----------------------------------------------控件
    private LinearLayout item_offline_practice_ll_answer;//答案区域
    /**
     * Tapping it opens the question error-report screen for this question id.
     */
    private TextView item_offline_practice_tv_stjc;//试题纠错
    /**
     * Tapping it opens the friends analysis screen for this question id.
     */
    private Button item_offline_practice_btn_kyfx;//好友分析
    private TextView item_offline_practice_tv_tj;//答题统计
    private TextView item_offline_practice_tv_tm;//题目
    private ImageView item_offline_practice_iv_tm;//题目图片
    private TextView item_offline_practice_tv_tx;//题型
    private TextView item_offline_practice_tv_wdda;//我的答案
    private TextView item_offline_practice_tv_xh;//序号     当前On个题 共有M个题
    private TextView item_offline_practice_tv_zqda;//正确答案
    private LinearLayout item_offline_practice_ll_xx;//选项答案
    private WebView item_offline_practice_wv_jx;//解析
    private TextView item_offline_practice_ckjx;//参考解析
    private TextView item_offline_practice_spjx;//视频解析
    private TextView item_offline_practice_wdda;//我的答案
    private TextView item_offline_practice_zqda;//正确答案
    private TextView item_offline_practice_tj;//答题情况统计
    private Button item_offline_practice_btn_spjx;//视频解析

    /**
     * Holds the same bean objects the activity's getExamCardBeans returned, so setType calls here
     * change the activity's exam card state; it is filled only in onResume.
     */
    private List<ExamCardBean> examCardBeans = null;

    /**
     * Exposes the answer panel, whose visibility decides in setColor and setSize whether the
     * options can still be tapped.
     */
    public LinearLayout getItem_offline_practice_ll_answer() {
        return item_offline_practice_ll_answer;
    }

    public void setItem_offline_practice_ll_answer(
            LinearLayout item_offline_practice_ll_answer) {
        this.item_offline_practice_ll_answer = item_offline_practice_ll_answer;
    }

    // ----------------------------------------------控件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is kept in a field because the preference reads, inflation and casts below
        // all need it.
        context = getActivity();
        Log.d("test", "context---" + context);
        // The question arrives as a serializable argument under "apQuestion"; initData and onClick
        // expect it to be present.
        getQuestion = (DownOutLineQuestion) (null != getArguments() ? getArguments()
                .getSerializable("apQuestion") : null);
        // Without arguments the index falls back to 0, the first card.
        position = (null != getArguments() ? getArguments().getInt("position")
                : 0);
        // Starts empty so setColor and setSize have a valid list even for types that build no
        // check boxes.
        checkBoxs = new ArrayList<CheckBox>();

        rootView = inflater.inflate(R.layout.fragment_item_offline_practice_mode, null);


        // Answers are rebuilt in initData, so both strings are reset before the view is populated.
        answerItem = "";
        chooseItemId = "";
        // initView must run first because initEvent and initData use the fields it assigns.
        initView();
        initEvent();
        initData();
        // The answer panel stays hidden until a graded choice makes it visible.
        item_offline_practice_ll_answer.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Looks up every widget in the inflated layout; all other methods rely on these fields being
     * set.
     */
    @Override
    protected void initView() {

        item_offline_practice_btn_kyfx = (Button) rootView.findViewById(R.id.item_offline_practice_btn_kyfx);
        item_offline_practice_btn_spjx = (Button) rootView.findViewById(R.id.item_offline_practice_btn_spjx);
        item_offline_practice_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_offline_practice_ll_xx);
        item_offline_practice_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_offline_practice_ll_answer);
        item_offline_practice_tv_stjc = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_stjc);
        item_offline_practice_tv_tj = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_tj);
        item_offline_practice_tv_tm = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_tm);
        item_offline_practice_iv_tm = (ImageView) rootView.findViewById(R.id.item_offline_practice_iv_tm);
        item_offline_practice_tv_tx = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_tx);
        item_offline_practice_tv_wdda = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_wdda);
        item_offline_practice_tv_xh = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_xh);
        item_offline_practice_tv_zqda = (TextView) rootView.findViewById(R.id.item_offline_practice_tv_zqda);
        item_offline_practice_wv_jx = (WebView) rootView.findViewById(R.id.item_offline_practice_wv_jx);
        item_offline_practice_ckjx = (TextView) rootView.findViewById(R.id.item_offline_practice_ckjx);
        item_offline_practice_spjx = (TextView) rootView.findViewById(R.id.item_offline_practice_spjx);
        item_offline_practice_wdda = (TextView) rootView.findViewById(R.id.item_offline_practice_wdda);
        item_offline_practice_zqda = (TextView) rootView.findViewById(R.id.item_offline_practice_zqda);
        item_offline_practice_tj = (TextView) rootView.findViewById(R.id.item_offline_practice_tj);
    }

    /**
     * Re-applies the style preferences each time the page resumes, so changes made in settings
     * show up when returning.
     */
    @Override
    public void onResume() {
        Log.d("test", "context---" + context);
        setColor();
        setSize();
        // A fresh list each resume, filled from the activity, so position indexes into the
        // activity's current card list.
        examCardBeans = new ArrayList<ExamCardBean>();
        examCardBeans.addAll(((OfflinePracticeModeActivity) context).getExamCardBeans());
        super.onResume();
    }

    /**
     * 设置背景颜色
     */
    public void setColor() {
        // Reads the same "fontSize" preference as setSize, default 18, to size the analysis HTML.
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);

        PreferenceUtils.getPrefString(context,
                "bottomColor", "#ffffff");
        String contentBgColor = PreferenceUtils.getPrefString(context,
                "contentBgColor", "#ffffff");

        String checkColor = PreferenceUtils.getPrefString(context,
                "optionBgColor", "#ededed");
        PreferenceUtils.getPrefString(context, "topColor",
                "#22bff3");
        // 字体颜色
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
                "#333333");

        // Alternates option backgrounds: with four options, A and C get the option color and B and
        // D the content color; every preference value must be a string Color.parseColor accepts,
        // or it throws.
        for (int i = 0; i < checkBoxs.size(); i++) {
            if (i % 2 == 0) {
                checkBoxs.get(i).setBackgroundColor(Color.parseColor(checkColor));
            } else {
                checkBoxs.get(i).setBackgroundColor(
                        Color.parseColor(contentBgColor));
            }
            checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
        }

        // Matches the WebView background to the page so the analysis blends with the content.
        item_offline_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));

        item_offline_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_btn_kyfx.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_btn_spjx.setTextColor(Color.parseColor(fontColor));

        item_offline_practice_ckjx.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_spjx.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_wdda.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_zqda.setTextColor(Color.parseColor(fontColor));
        item_offline_practice_tj.setTextColor(Color.parseColor(fontColor));


        // size / 4 is integer division before Math.floor, so the default 18 gives 4 and 15 gives
        // 3, the value used as the HTML font size.
        double zhi = size / 4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        // htmlShow is rebuilt from htmlDefault wrapped in a font tag carrying the preferred size
        // and color, then loaded into the WebView.
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
                + htmlDefault + "</font>";
        setHtml();
        // While the answer panel is not shown the options stay tappable; once it is shown they are
        // locked and colored as graded.
        if (!item_offline_practice_ll_answer.isShown()) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * 设置字体大小
     */
    @SuppressWarnings("deprecation")
    public void setSize() {
        // Applies the preferred text size to every option and text view, then redoes the same HTML
        // wrapping and clickable state as setColor.
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        // 字体颜色
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
                "#333333");
        // 设置Answer的字体大小
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setTextSize(size);
        }
        item_offline_practice_tv_stjc.setTextSize(size);
        item_offline_practice_tv_tj.setTextSize(size);
        item_offline_practice_tv_tm.setTextSize(size);
        item_offline_practice_tv_tx.setTextSize(size);
        item_offline_practice_tv_wdda.setTextSize(size);
        item_offline_practice_tv_xh.setTextSize(size);
        item_offline_practice_tv_zqda.setTextSize(size);

        item_offline_practice_ckjx.setTextSize(size);
        item_offline_practice_spjx.setTextSize(size);
        item_offline_practice_wdda.setTextSize(size);
        item_offline_practice_zqda.setTextSize(size);
        item_offline_practice_tj.setTextSize(size);

        // Same integer division as in setColor: 18 / 4 gives 4.
        double zhi = size / 4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
                + htmlDefault + "</font>";
        setHtml();
        if (!item_offline_practice_ll_answer.isShown()) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * Only the error-report text and friends-analysis button get click handlers; the video
     * analysis button has none here.
     */
    private void initEvent() {

        item_offline_practice_tv_stjc.setOnClickListener(this);
        item_offline_practice_btn_kyfx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both branches open a new screen and pass the question id under "qid".
        switch (v.getId()) {
            // 题库纠错
            case R.id.item_offline_practice_tv_stjc:
                intent = new Intent(context,
                        TestErrorCorrectActivity.class);
                intent.putExtra("qid", getQuestion.getId());
                startActivity(intent);
                break;
            case R.id.item_offline_practice_btn_kyfx:
                intent = new Intent(context,
                        FriendsAnalysisActivity.class);
                intent.putExtra("qid", getQuestion.getId());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Shows how many users answered the question and how many got it right.
        item_offline_practice_tv_tj.setText("共"
                + getQuestion.getAnswer_num() + "人答过,其中"
                + getQuestion.getAnswer_right() + "人答对");
        // The question text is HTML; imgGetter supplies images embedded in it.
        item_offline_practice_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(), imgGetter,
                null));
        item_offline_practice_tv_tm.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        // This replaces the scrolling method set just before, so links in the question text can be
        // tapped.
        item_offline_practice_tv_tm.setMovementMethod(LinkMovementMethod
                .getInstance());

        // The type id selects the label and the answer widgets: "1" single choice, "2" multiple
        // choice, "3" true/false, "4" fill-in, "5" short answer; anything else is labeled unknown
        // and gets no widgets.
        if (getQuestion.getQuestion_type_id().equals("1")) {
            item_offline_practice_tv_tx.setText("单选题");
            // setChooseItem also builds answerItem from the correct options, so the correct answer
            // text is set only after it returns.
            setChooseItem();
            item_offline_practice_tv_zqda.setText(answerItem);
        } else if (getQuestion.getQuestion_type_id().equals("2")) {
            item_offline_practice_tv_tx.setText("多选题");
            setChooseItem();
            item_offline_practice_tv_zqda.setText(answerItem);

        } else if (getQuestion.getQuestion_type_id().equals("3")) {
            item_offline_practice_tv_tx.setText("判断题");
            setChooseItemPanDuan();

            // The stored answer is "yes" or "no"; anything other than "yes" is treated as false,
            // and answerItem takes the same text as the option tags so setClickable can match it.
            if (getQuestion.getAnswer().equals("yes")) {
                item_offline_practice_tv_zqda.setText("正确");
                answerItem = "正确";
            } else {
                item_offline_practice_tv_zqda.setText("错误");
                answerItem = "错误";
            }
        } else if (getQuestion.getQuestion_type_id().equals("4")) {
            item_offline_practice_tv_tx.setText("填空题");
            // Fill-in and short-answer questions get a plain input box and no check boxes, so
            // nothing is graded for them.
            setXuanZeTianKong();


        } else if (getQuestion.getQuestion_type_id().equals("5")) {
            item_offline_practice_tv_tx.setText("简答题");
            setXuanZeTianKong();

        } else {
            // Unknown types keep answerItem empty and show no options.
            item_offline_practice_tv_tx.setText("未知");
        }

        // The question image view is always hidden.
        item_offline_practice_iv_tm.setVisibility(View.GONE);
        // Shows the one-based index over the activity's list size, e.g. position 0 of 10 questions
        // gives "1/10".
        item_offline_practice_tv_xh.setText(new StringBuilder().append(position + 1)
                .append("/").append(((OfflinePracticeModeActivity) context).getList().size()).toString());

        // Uses the question's analysis text when present and non-empty, otherwise the "no
        // analysis" placeholder.
        DownOutLineQuestion.OfflineAnalysis analysis = getQuestion.getAnalysis();
        if (analysis != null) {
            String analysiso = analysis.getAnalysis();
            if (!StringUtils.isEmpty(analysiso)) {
                htmlDefault = getQuestion.getAnalysis().getAnalysis();
                htmlShow = htmlDefault;
            } else {
                htmlDefault = "本题暂无解析";
                htmlShow = htmlDefault;
            }
        } else {
            htmlDefault = "本题暂无解析";
            htmlShow = htmlDefault;
        }
        // setColor and setSize run after this and rewrap htmlDefault, so the WebView ends up with
        // the styled version.
        setHtml();
        setColor();
        setSize();


    }

    /**
     * 填空题、简答题的输入框
     */
    private void setXuanZeTianKong() {
        // The input box is added directly to the options area and never read back by this class.
        EditText et = new EditText(getActivity());
        et.setGravity(Gravity.LEFT);
        et.setBackgroundResource(R.drawable.shape_et_border);

        // Asks the input method service to hide the soft keyboard for the new box's window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

        item_offline_practice_ll_xx.addView(et);

    }

    /**
     * 判断题选项
     */
    private void setChooseItemPanDuan() {
        // True/false questions use two fixed options, "correct" and "wrong", in that order.
        List<String> OfflineOptions = new ArrayList<String>();
        // Replaces the list built in onCreateView so it only holds these two boxes.
        checkBoxs = new ArrayList<CheckBox>();

        OfflineOptions.add("正确");
        OfflineOptions.add("错误");

        for (int i = 0; i < OfflineOptions.size(); i++) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_option, null);
            CheckBox cb = (CheckBox) v.findViewById(R.id.item_option_cb);
            ImageView iv = (ImageView) v.findViewById(R.id.item_option_iv);
            // Ids are the option indexes 0 and 1, so they are unique only within this page.
            cb.setId(i);

            // Both tags hold the option text, so grading and the chosen-id string use "正确" or "错误"
            // rather than a letter.
            cb.setTag(OfflineOptions.get(i));
            cb.setTag(R.id.tag_first, OfflineOptions.get(i));
            cb.setTag(R.id.tag_second, OfflineOptions.get(i));

            cb.setText(OfflineOptions.get(i));
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            item_offline_practice_ll_xx.addView(v);
        }
    }

    /**
     * 选择题选项
     */
    @SuppressWarnings("deprecation")
    private void setChooseItem() {
        // Builds one check box per option in the order returned by getOptions.
        List<DownOutLineQuestion.OfflineOption> OfflineOptions = new ArrayList<DownOutLineQuestion.OfflineOption>();
        // Replaces the list built in onCreateView so it only holds these option boxes.
        checkBoxs = new ArrayList<CheckBox>();
        OfflineOptions.addAll(getQuestion.getOptions());
        for (int i = 0; i < OfflineOptions.size(); i++) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_option, null);
            CheckBox cb = (CheckBox) v.findViewById(R.id.item_option_cb);
            ImageView iv = (ImageView) v.findViewById(R.id.item_option_iv);
            // Boxes get their option index as view id, e.g. the third option gets id 2 and letter
            // C.
            cb.setId(i);
            // 选项字母 A、B、C...
            char c = (char) (i + 65);
            // Every option flagged "1" is correct and its letter is appended, so correct options
            // at indexes 1 and 3 give answerItem "BD".
            if (OfflineOptions.get(i).getIs_real().equals("1")) {
                answerItem += String.valueOf(c);
            }
            // tag_first holds the letter used for grading and coloring; tag_second holds the
            // option's id for chooseItemId.
            cb.setTag(String.valueOf(c));
            cb.setTag(R.id.tag_first, String.valueOf(c));
            cb.setTag(R.id.tag_second, OfflineOptions.get(i).getId());

            // Label reads letter, dot, option text, for example "A.xxx".
            cb.setText(new StringBuilder().append(c).append(".")
                    .append(OfflineOptions.get(i).getAnswer()).toString());
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            // The option image is hidden for every choice option.
            iv.setVisibility(View.GONE);
            item_offline_practice_ll_xx.addView(v);
        }
    }

    /**
     * 设置是否可点击 ture可点击 false不可点击
     *
     * @param b 结果
     */
    public void setClickable(boolean b) {
        // Enables or disables every option; when disabling, it also colors them to show the
        // result.
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setClickable(b);
            if (!b) {
                // tag_first holds a letter for choice questions or the option text for true/false,
                // matching how answerItem was built.
                String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
                        .toString();
                if (checkBoxs.get(i).isChecked()) {
                    // 不正确为红色
                    checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
                }
                // This runs after the red check, so a checked correct option ends up green; with
                // answer "AC" and B checked, B is red and A and C are green.
                if (answerItem.contains(mAnswer)) {
                    // 正确的为绿色
                    checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
                }
            }

        }

    }

    /**
     * 设置页面的HTML
     */
    @SuppressWarnings("deprecation")
    private void setHtml() {

        // JavaScript and file access are turned off and the layout fits one column to the screen
        // width.
        WebSettings webSettings = item_offline_practice_wv_jx.getSettings();
        webSettings.setJavaScriptEnabled(false); // 不启用js
        webSettings.setAllowFileAccess(false); // 不允许访问文件数据
        webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
        // 设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Clears the cache before each load so the newest htmlShow is rendered.
        item_offline_practice_wv_jx.clearCache(true);
        item_offline_practice_wv_jx.setWebViewClient(new AboutWebViewClient());

        // The data is passed as plain UTF-8 text, so characters such as '#' are kept as written.
        item_offline_practice_wv_jx.loadDataWithBaseURL(null, htmlShow,
                "text/html", "UTF-8", null);
        // Reloads after loading the new content, as done each time the styles are reapplied.
        item_offline_practice_wv_jx.reload();

    }

    /**
     * Runs for every check change, including those made in code by the unchecking loops below.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // tag_first is the letter or option text; tag_second is the option id or, for true/false,
        // the text again.
        String currentItemFist = buttonView.getTag(R.id.tag_first).toString();
        String currentItemSecond = buttonView.getTag(R.id.tag_second)
                .toString();

        // Checked options turn blue and are appended to chooseItem and chooseItemId; unchecked
        // ones return to the preferred font color and are removed.
        if (isChecked) {
            buttonView.setTextColor(Color.parseColor("#22a6f2"));
            Log.d("qwe", isChecked + "---" + chooseItem);
            chooseItem += currentItemFist;
            // Ids are stored dash-terminated, e.g. checking ids 17 and 23 gives "17-23-", and
            // unchecking 17 removes "17-" to leave "23-".
            chooseItemId += currentItemSecond + "-";
        } else {
            String fontColor = PreferenceUtils.getPrefString(context,
                    "fontColor", "#333333");
            buttonView.setTextColor(Color.parseColor(fontColor));
            Log.d("qwe", isChecked + "===" + chooseItem);
            chooseItem = chooseItem.replace(currentItemFist, "");
            chooseItemId = chooseItemId.replace(currentItemSecond + "-", "");
        }
        Log.d("qwe", chooseItem);

        // Shows the current choice after StringUtils.removerepeatedchar.
        item_offline_practice_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
        // Single choice: once something is chosen, every box is cleared and the tapped one
        // restored, so only one stays checked, then the options are locked and graded.
        if (getQuestion.getQuestion_type_id().equals("1")) {
            if (!StringUtils.isEmpty(chooseItem)) {
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                setClickable(false);
                // A single choice is right only when chooseItem exactly equals answerItem, e.g.
                // "B" against "B".
                if (answerItem.equals(chooseItem)) {// 正确
                    // With the "isAutoTurn" preference set, a right answer clicks the activity's
                    // static right-arrow view to move on.
                    boolean isAutoTurn = PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false);
                    if (isAutoTurn) {
                        OfflinePracticeModeActivity.offline_practice_mode_iv_right.performClick();
                    }
                    // Card type "1" marks the question as answered right and "2" as answered
                    // wrong.
                    examCardBeans.get(position).setType("1");
                    item_offline_practice_ll_answer.setVisibility(View.VISIBLE);

                } else {
                    examCardBeans.get(position).setType("2");
                    item_offline_practice_ll_answer.setVisibility(View.VISIBLE);
                }

            }

        } else if (getQuestion.getQuestion_type_id().equals("2")) {

            // Multiple choice is regraded on every change through StringUtils.isLetterEqual; it
            // neither locks the options nor shows the answer panel.
            if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
                examCardBeans.get(position).setType("1");

            } else {
                examCardBeans.get(position).setType("2");
            }


        } else if (getQuestion.getQuestion_type_id().equals("3")) {

            // mAnswer stays empty on an uncheck, so unchecking never triggers grading.
            String answer = getQuestion.getAnswer();
            String mAnswer = "";
            if (isChecked) {
                mAnswer = buttonView.getTag(R.id.tag_first)
                        .toString();
            }
            // Grading needs both a stored answer and a newly checked option; it then leaves only
            // that box checked and locks the options.
            if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                setClickable(false);
                boolean isAutoTurn = PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false);

                // Four cases: "yes" with "正确" or "no" with "错误" is right, the crossed pairs are
                // wrong; other stored values leave the card unchanged.
                if (answer.equals("yes") && mAnswer.equals("正确")) {// 正确
                    if (isAutoTurn) {
                        OfflinePracticeModeActivity.offline_practice_mode_iv_right.performClick();
                    }
                    examCardBeans.get(position).setType("1");
                    item_offline_practice_ll_answer.setVisibility(View.VISIBLE);

                } else if (answer.equals("yes") && mAnswer.equals("错误")) {
                    examCardBeans.get(position).setType("2");
                    item_offline_practice_ll_answer.setVisibility(View.VISIBLE);

                } else if (answer.equals("no") && mAnswer.equals("错误")) {
                    if (isAutoTurn) {
                        OfflinePracticeModeActivity.offline_practice_mode_iv_right.performClick();
                    }
                    examCardBeans.get(position).setType("1");
                    item_offline_practice_ll_answer.setVisibility(View.VISIBLE);

                } else if (answer.equals("no") && mAnswer.equals("正确")) {
                    examCardBeans.get(position).setType("2");
                    item_offline_practice_ll_answer.setVisibility(View.VISIBLE);

                }
            }

        } else if (getQuestion.getQuestion_type_id().equals("4")) {

        } else if (getQuestion.getQuestion_type_id().equals("5")) {

        }

    }


    /**
     * Opens any link tapped in the analysis inside the same WebView instead of handing it to
     * another app.
     */
    private class AboutWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
