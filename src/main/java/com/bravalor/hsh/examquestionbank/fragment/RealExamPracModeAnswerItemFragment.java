/*
 * Shows one real-exam question as a page inside RealExamPracticeModeAnswerActivity. The page holds
 * the question text, an optional image, CheckBox options for choice and true/false questions or an
 * EditText for fill-in and short-answer ones, and a WebView with an analysis fetched from the
 * server. onCreateView reads the serialized question and its position, binds the views, sets
 * listeners, builds the options and correct answer, and then starts the analysis request. onResume
 * reapplies preference colours and font size and copies the activity's answer-card list. Ticking
 * an option runs onCheckedChanged, which compares chooseItem with answerItem and writes the result
 * to the ExamCardBean at position.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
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
import com.bravalor.hsh.examquestionbank.RealExamPracticeModeAnswerActivity;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQidRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the option CheckBox listener and the click listener for the correction text and
 * friends-analysis button; each instance serves one question page.
 */
@SuppressLint("ResourceAsColor")
public class RealExamPracModeAnswerItemFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Question taken from the 'realExamQuestion' argument; initData, onClick and the analysis
     * request all dereference it, so that argument is required.
     */
    private GetQuestionRealExam getQuestion = null;

    /**
     * Screen width in pixels, read in onCreateView before initView so the question image height
     * can be set to a third of it.
     */
    private int width;

    /**
     * Zero-based index of this question, used for the 'n/total' counter and to pick the
     * ExamCardBean that records the result.
     */
    private int position;//获取是第几题

    /**
     * Option CheckBoxes in display order; setChooseItem or setChooseItemPanDuan replace this list,
     * and for fill-in or short-answer questions it stays the empty list from onCreateView, so the
     * colour, size and lock loops do nothing.
     */
    private List<CheckBox> checkBoxs;

    /**
     * Letters, or true/false labels, of the ticked options, appended on check and removed on
     * uncheck; empty means unanswered, which setColor and setSize use to decide whether options
     * stay clickable.
     */
    private String chooseItem = "";//成员变量，存储已点击的选项

    /**
     * Option ids of the ticked options, each followed by '-', e.g. ticking options with ids 12 and
     * 15 gives '12-15-'; unticking removes that id with its dash.
     */
    private String chooseItemId = "";//已点击选项的id

    public String getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(String chooseItem) {
        this.chooseItem = chooseItem;
    }

    /**
     * Answer panel; its visibility is half of the 'still answerable' test in setColor and setSize,
     * and onCheckedChanged shows it once a single-choice or true/false answer is judged.
     */
    private LinearLayout item_real_exam_practice_ll_answer;
    private View rootView;

    public LinearLayout getItem_real_exam_practice_ll_answer() {
        return item_real_exam_practice_ll_answer;
    }

    public void setItem_real_exam_practice_ll_answer(
            LinearLayout item_real_exam_practice_ll_answer) {
        this.item_real_exam_practice_ll_answer = item_real_exam_practice_ll_answer;
    }

    private Context context;

    private WebView item_real_exam_practice_wv_jx;//答案解析
    private LinearLayout item_real_exam_practice_ll_xx;//选项
    private TextView item_real_exam_practice_tv_stjc;//试题纠错
    private TextView item_real_exam_practice_tv_tj;//做这道题的人的数据简介
    private TextView item_real_exam_practice_tv_tm;//题目
    private ImageView item_real_exam_practice_iv_tm;//题目照片
    private TextView item_real_exam_practice_tv_tx;//题型
    private TextView item_real_exam_practice_tv_wdda;//我的答案
    private TextView item_real_exam_practice_tv_xh;//题号
    private TextView item_real_exam_practice_tv_zqda;//正确答案
    private TextView item_real_exam_practice_ckjx;//查看解析
    private TextView item_real_exam_practice_spjx;
    private TextView item_real_exam_practice_wdda;//我的答案
    private TextView item_real_exam_practice_zqda;//正确答案
    private TextView item_real_exam_practice_tj;//做这道题的人的统计
    private Button item_real_exam_practice_btn_kyfx;//亲友分析
    private Button item_real_exam_practice_btn_spjx;//视频解析

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host is later cast to RealExamPracticeModeAnswerActivity in onResume and initData,
        // so this fragment only works inside that activity.
        context = getActivity();
        getQuestion = (GetQuestionRealExam) (getArguments() != null ? getArguments().getSerializable("realExamQuestion") : null);
        position = (getArguments() != null ? getArguments().getInt("position") : 0);//获取是第几题
        checkBoxs = new ArrayList<CheckBox>();
        // 获取屏幕宽度
        DisplayMetrics metric = getResources().getDisplayMetrics();
        width = metric.widthPixels; // 屏幕宽度（像素）
        rootView = inflater.inflate(R.layout.fragment_item_real_exam_practice_mode,
                container, false);
        // answerItem is built by appending in setChooseItem, so without this reset a recreated
        // view would double the correct letters, e.g. 'B' becoming 'BB'.
        answerItem = "";
        chooseItem = "";
        chooseItemId = "";
        // Order matters: initView binds the views that initEvent and initData use, and initData
        // builds the options and answerItem before the analysis callback can call setColor and
        // setSize.
        initView();//初始控件
        initEvent();//初始监听
        initData();//初始化数据
        getAnalysisByQidRealExam();
        return rootView;
    }

    @Override
    protected void initView() {
        item_real_exam_practice_btn_kyfx= (Button) rootView.findViewById(R.id.item_real_exam_practice_btn_kyfx);
        item_real_exam_practice_btn_spjx= (Button) rootView.findViewById(R.id.item_real_exam_practice_btn_spjx);
        item_real_exam_practice_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_real_exam_practice_ll_xx);//选项
        item_real_exam_practice_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_real_exam_practice_ll_answer);//答案
        item_real_exam_practice_tv_stjc = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_stjc);//试题纠错
        item_real_exam_practice_tv_tj = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_tj);//做这道题的人数据简介
        item_real_exam_practice_tv_tm = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_tm);//题目
        item_real_exam_practice_iv_tm= (ImageView) rootView.findViewById(R.id.item_real_exam_practice_iv_tm);
        // Example: on a 1080-pixel-wide screen the image height becomes 360 pixels; the width
        // stays as the layout defines it.
        ViewGroup.LayoutParams linearParams = item_real_exam_practice_iv_tm.getLayoutParams(); //取题目图片当前的布局参数
        linearParams.height = width / 3;// 图片高度设为屏幕宽度的三分之一
        item_real_exam_practice_iv_tm.setLayoutParams(linearParams);
        item_real_exam_practice_tv_tx = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_tx);//题型
        item_real_exam_practice_tv_wdda = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_wdda);//我的答案
        item_real_exam_practice_tv_xh = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_xh);//序号
        item_real_exam_practice_tv_zqda = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tv_zqda);//正确答案
        item_real_exam_practice_wv_jx = (WebView) rootView.findViewById(R.id.item_real_exam_practice_wv_jx);//解析
        item_real_exam_practice_ckjx = (TextView) rootView.findViewById(R.id.item_real_exam_practice_ckjx);//查看解析
        item_real_exam_practice_spjx = (TextView) rootView.findViewById(R.id.item_real_exam_practice_spjx);
        item_real_exam_practice_wdda = (TextView) rootView.findViewById(R.id.item_real_exam_practice_wdda);//我的答案
        item_real_exam_practice_zqda = (TextView) rootView.findViewById(R.id.item_real_exam_practice_zqda);//正确答案
        item_real_exam_practice_tj = (TextView) rootView.findViewById(R.id.item_real_exam_practice_tj);//做这道题的人的统计
    }

    @Override
    public void onResume() {
        // Colour and size are re-read from preferences on every resume, so settings changed
        // elsewhere show up when returning to this page.
        setColor();
        setSize();
        // A new list on each resume, but it holds the same ExamCardBean objects as the activity's
        // list, so setType in onCheckedChanged changes the beans the activity sees.
        examCardBeans = new ArrayList<ExamCardBean>();
        examCardBeans.addAll(((RealExamPracticeModeAnswerActivity) context).getExamCardBeans());
        Log.d("qwe", "examCardBeans-------------" + examCardBeans.size());
        super.onResume();
    }


    public void setColor() {
        // size is read here only to build the HTML font wrapper; the text sizes themselves are
        // applied in setSize.
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        String bottomColor = PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String optionBgColor = PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
        String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        // Options alternate backgrounds: even indexes (A, C, ...) get optionBgColor, odd ones
        // contentBgColor.
        for (int i = 0; i < checkBoxs.size(); i++) {
            if (i % 2 == 0) {
                checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
            } else {
                checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
            }
            checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
        }
        item_real_exam_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
        item_real_exam_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_btn_kyfx.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_btn_spjx.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_ckjx.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_spjx.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_wdda.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_zqda.setTextColor(Color.parseColor(fontColor));
        item_real_exam_practice_tj.setTextColor(Color.parseColor(fontColor));
        // size / 4 is integer division done before the conversion to double, so the default 18
        // gives 4 and a font size of 4 in the HTML tag; 19 also gives 4.
        double zhi = size / 4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        // Always wraps htmlDefault rather than the current htmlShow, so repeated calls never nest
        // font tags.
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
        setHtml();
        // Options stay clickable only while nothing is chosen and the answer panel is hidden;
        // otherwise setClickable(false) also repaints the chosen and correct options.
        if (StringUtils.isEmpty(chooseItem) && !item_real_exam_practice_ll_answer.isShown()) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * Repeats the HTML rebuild and lock decision of setColor, so calling either alone leaves the
     * analysis and option state consistent.
     */
    public void setSize() {
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setTextSize(size);
        }
        item_real_exam_practice_tv_stjc.setTextSize(size);
        item_real_exam_practice_tv_tj.setTextSize(size);
        item_real_exam_practice_tv_tm.setTextSize(size);
        item_real_exam_practice_tv_tx.setTextSize(size);
        item_real_exam_practice_tv_wdda.setTextSize(size);
        item_real_exam_practice_tv_xh.setTextSize(size);
        item_real_exam_practice_tv_zqda.setTextSize(size);
        item_real_exam_practice_ckjx.setTextSize(size);
        item_real_exam_practice_spjx.setTextSize(size);
        item_real_exam_practice_wdda.setTextSize(size);
        item_real_exam_practice_zqda.setTextSize(size);
        item_real_exam_practice_tj.setTextSize(size);
        double zhi = size / 4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
        setHtml();
        if (StringUtils.isEmpty(chooseItem) && !item_real_exam_practice_ll_answer.isShown()) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    /**
     * Only the correction text and the friends-analysis button get this listener; the
     * video-analysis views get none here.
     */
    private void initEvent() {
        item_real_exam_practice_tv_stjc.setOnClickListener(this);
        item_real_exam_practice_btn_kyfx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_real_exam_practice_tv_stjc://试题纠错
                Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
                // Both branches pass the question id as 'qid' to the activity they start.
                stIntent.putExtra("qid", getQuestion.getId());
                startActivity(stIntent);
                break;
            case R.id.item_real_exam_practice_btn_kyfx://亲友分析
                Intent kyIntent = new Intent(context, FriendsAnalysisActivity.class);
                kyIntent.putExtra("qid", getQuestion.getId());
                startActivity(kyIntent);
                break;
        }
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        // Statistics line built from the question's answer count and correct-answer count.
        item_real_exam_practice_tv_tj.setText("共" + getQuestion.getAnswer_num() + "人答过,其中" + getQuestion.getAnswer_right() + "人答对");
        item_real_exam_practice_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(), imgGetter, null));
        item_real_exam_practice_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
        item_real_exam_practice_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
        // Type codes: '1' single choice, '2' multiple choice, '3' true/false, '4' fill-in, '5'
        // short answer; any other value only sets the unknown label.
        if (getQuestion.getQuestion_type_id().equals("1")) {
            item_real_exam_practice_tv_tx.setText("单选题");
            setChooseItem();
            // setChooseItem fills answerItem, so it has to run before this line shows the correct
            // letters.
            item_real_exam_practice_tv_zqda.setText(answerItem);
        } else if (getQuestion.getQuestion_type_id().equals("2")) {
            item_real_exam_practice_tv_tx.setText("多选题");
            setChooseItem();
            item_real_exam_practice_tv_zqda.setText(answerItem);
        } else if (getQuestion.getQuestion_type_id().equals("3")) {
            item_real_exam_practice_tv_tx.setText("判断题");
            setChooseItemPanDuan();
            // For true/false the correct label comes from getAnswer(): 'yes' maps to the
            // correct-label option and anything else to the wrong-label option; answerItem takes
            // the same label so setClickable can match it against the option tags.
            if (getQuestion.getAnswer().equals("yes")) {
                item_real_exam_practice_tv_zqda.setText("正确");
                answerItem = "正确";
            } else {
                item_real_exam_practice_tv_zqda.setText("错误");
                answerItem = "错误";
            }
        } else if (getQuestion.getQuestion_type_id().equals("4")) {
            item_real_exam_practice_tv_tx.setText("填空题");
            setXuanZeTianKong();
        } else if (getQuestion.getQuestion_type_id().equals("5")) {
            item_real_exam_practice_tv_tx.setText("简答题");
            setXuanZeTianKong();
        } else {
            item_real_exam_practice_tv_tx.setText("未知");
        }
        if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {
            //显示可见
            item_real_exam_practice_iv_tm.setVisibility(View.VISIBLE);
            // The image is shown only when a question URL exists; tapping it opens
            // ShowBigPictureActivity with that URL as 'pic'.
            ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(),
                    item_real_exam_practice_iv_tm);
            item_real_exam_practice_iv_tm
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context,
                                    ShowBigPictureActivity.class);
                            intent.putExtra("pic",
                                    getQuestion.getQuestion_url());
                            context.startActivity(intent);
                        }
                    });
        } else {
            item_real_exam_practice_iv_tm.setVisibility(View.GONE);
        }
        // The counter is one-based: position 0 in a list of 20 shows '1/20'.
        item_real_exam_practice_tv_xh.setText((position + 1) + "/" + ((RealExamPracticeModeAnswerActivity) context).getList().size());
    }

    /**
     * 填空题和简答题添加输入框
     */
    private void setXuanZeTianKong() {
        // Fill-in and short-answer questions get one bordered, left-aligned EditText instead of
        // CheckBoxes, so checkBoxs stays empty for these types.
        EditText et = new EditText(getActivity());
        //设置内容文字位置
        et.setGravity(Gravity.LEFT);
        et.setBackgroundResource(R.drawable.shape_et_border);
        //收起键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        item_real_exam_practice_ll_xx.addView(et);
    }

    /**
     * 动态添加判断题的选项
     *
     *
     */
    private void setChooseItemPanDuan() {
        // Two fixed options whose label is used for the text and for both tags, so
        // onCheckedChanged and setClickable compare labels directly with the answer labels.
        List<String> options = new ArrayList<String>();
        checkBoxs = new ArrayList<CheckBox>();
        options.add("正确");
        options.add("错误");
        for (int i = 0; i < options.size(); i++) {
            // 填充View
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_option, null);
            CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
            ImageView view1 = (ImageView) view.findViewById(R.id.item_option_iv);
            // Ids are the option index, 0 and 1, set on the CheckBox itself.
            cb.setId(i);
            cb.setTag(options.get(i));
            cb.setTag(R.id.tag_first, options.get(i));
            cb.setTag(R.id.tag_second, options.get(i));
            cb.setText(options.get(i));
            cb.setChecked(false);
            // Options start unclickable; setColor in onResume makes them clickable while the
            // question is unanswered.
            cb.setClickable(false);
            cb.setEnabled(true);
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);

            item_real_exam_practice_ll_xx.addView(view);
        }
    }

    /**
     * 动态添加选择题的选项
     *
     *
     */
    private void setChooseItem() {
        List<GetQuestionRealExam.RealExamOption> options = new ArrayList<GetQuestionRealExam.RealExamOption>();
        // A fresh list replaces the empty one so checkBoxs matches the inflated options one to
        // one.
        checkBoxs = new ArrayList<CheckBox>();
        options.addAll(getQuestion.getOptions());
        for (int i = 0; i < options.size(); i++) {
            // 填充View
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_option, null);
            CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
            ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
            cb.setId(i);
            // Index to letter: 0 gives 'A' (65), 1 gives 'B', 2 gives 'C'. Each option whose
            // is_real is '1' appends its letter, so real options at indexes 0 and 2 make
            // answerItem 'AC'.
            char c = (char) (i + 65);
            if (options.get(i).getIs_real().equals("1")) {
                answerItem += String.valueOf(c);
            }
            // tag_first holds the letter used for judging; tag_second holds the server option id
            // that goes into chooseItemId.
            cb.setTag(String.valueOf(c));
            cb.setTag(R.id.tag_first, String.valueOf(c));
            cb.setTag(R.id.tag_second, options.get(i).getId());
            cb.setText(String.valueOf(c) + "." + options.get(i).getAnswer());
            cb.setChecked(false);
            cb.setClickable(false);
            cb.setEnabled(true);
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            // An option with an image URL shows the image beside its text; the URL is also stored
            // as the view's tag so the click handler reads it from v.
            if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
                iv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(),
                        iv);
                iv.setTag(options.get(i).getAnswer_url());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigPictureActivity.class);
                        intent.putExtra("pic", v.getTag().toString());
                        context.startActivity(intent);
                    }
                });
            } else {
                iv.setVisibility(View.GONE);
            }

            item_real_exam_practice_ll_xx.addView(view);
        }
    }

    /**
     * 请求分析结果
     * 如果分析不存在，默认显示本题暂无解析
     */
    private void getAnalysisByQidRealExam() {
        // Posts the question id as 'qid', with the parameters passed through ParamUtil.setParams.
        Map<String, String> map = new HashMap<String, String>();
        map.put("qid", getQuestion.getId());
        netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(), map),
                "http://203.0.113.10:8080/kstk-api/realexam/getAnalysisByQid",
                null, new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetAnalysisByQidRealExam> data = new CommonJson4List<GetAnalysisByQidRealExam>();
                        data = CommonJson4List.fromJson(result, GetAnalysisByQidRealExam.class);
                        List<GetAnalysisByQidRealExam> list = new ArrayList<GetAnalysisByQidRealExam>();
                        list.addAll(data.getList());
                        // Only the first analysis in the returned list is used; an empty list
                        // falls back to the placeholder text.
                        if (list.size() > 0) {
                            htmlDefault = list.get(0).getAnalysis();
                            htmlShow = htmlDefault;
                            // setHtml loads htmlShow as set here, then setColor and setSize each
                            // rewrap htmlDefault in a font tag and reload, so the last page drawn
                            // is the styled one; they also reapply the option lock state.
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
                    }
                });
    }

    /**
     * Analysis HTML from the server, or the placeholder until the request succeeds; setColor and
     * setSize wrap it to build htmlShow.
     */
    protected String htmlDefault = "本题暂无解析";

    /**
     * HTML that setHtml actually loads into the WebView.
     */
    protected String htmlShow = "";

    /**
     * With b true only clickability changes. With b false each option is also recoloured: ticked
     * ones red, then any whose tag_first occurs in answerItem green, so a ticked correct option
     * ends green. Example: answerItem 'AC' with B ticked gives A and C green and B red.
     */
    public void setClickable(boolean b) {
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setClickable(b);
            if (!b) {
                String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first).toString();
                if (checkBoxs.get(i).isChecked()) {
                    checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
                }
                // contains rather than equals lets a multiple-choice answer like 'AC' mark each
                // correct letter.
                if (answerItem.contains(mAnswer)) {
                    checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
                }
            }
        }

    }

    /**
     * Correct answer in the same form as the option tags: joined letters for choice questions, a
     * label for true/false, and empty for fill-in and short answer.
     */
    private String answerItem = "";

    /**
     * 设置解析WebView的显示
     *
     */
    private void setHtml() {
        WebSettings webSettings = item_real_exam_practice_wv_jx.getSettings();
        // 不执行js
        webSettings.setJavaScriptEnabled(false);
        // 不允许访问文件
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The cache is cleared before loading so the new size and color wrapper is what gets
        // drawn.
        item_real_exam_practice_wv_jx.clearCache(true);
        AboutWebViewClient client = new AboutWebViewClient();
        item_real_exam_practice_wv_jx.setWebViewClient(client);
        // Loaded as a data string with a null base URL and UTF-8 encoding, so relative links in
        // the analysis have no base to resolve against.
        item_real_exam_practice_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
        item_real_exam_practice_wv_jx.reload();
    }

    /**
     * Handles link taps in the analysis by loading the URL in the same WebView and returning true,
     * so the tap stays inside this view.
     */
    private class AboutWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Answer-card entries copied in onResume; onCheckedChanged writes '1' for right and '2' for
     * wrong on the entry at position.
     */
    private List<ExamCardBean> examCardBeans = null;

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // tag_first is the letter or label; tag_second is the option id, or the label again for
        // true/false.
        String currentItem = arg0.getTag(R.id.tag_first).toString();
        String currentItemId = arg0.getTag(R.id.tag_second).toString();
        // 设置显示文字颜色
        if (arg1) {
            arg0.setTextColor(Color.parseColor("#22a6f2"));
            //用户选的是什么
            chooseItem += currentItem;
            chooseItemId += currentItemId + "-";
        } else {
            String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
            arg0.setTextColor(Color.parseColor(fontColor));
            chooseItem = chooseItem.replace(currentItem, "");
            chooseItemId = chooseItemId.replace(currentItemId + "-", "");
        }
        item_real_exam_practice_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
        //按题型判断答案
        if (getQuestion.getQuestion_type_id().equals("1")) {//单选
            //对比答案
            if (!StringUtils.isEmpty(chooseItem)) {
                // Clears every box and re-checks the tapped one so only one option stays ticked;
                // setClickable(false) then locks all options and paints the correct one green.
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                arg0.setChecked(arg1);
                //锁定选项并标出正确答案
                setClickable(false);
                // Exact string match: with answer 'B', a tap on B gives chooseItem 'B', type '1',
                // a green label and a click on the activity's static
                // real_exam_practice_mode_iv_right view; a tap on D gives type '2' and a red
                // label.
                if (answerItem.equals(chooseItem)) {
                    examCardBeans.get(position).setType("1");
                    item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
                    item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
                    RealExamPracticeModeAnswerActivity.real_exam_practice_mode_iv_right.performClick();
                } else {
                    examCardBeans.get(position).setType("2");
                    item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
                    item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
                }
            }
        } else if (getQuestion.getQuestion_type_id().equals("2")) {//多选
            // Multiple choice is judged again on every toggle through StringUtils.isLetterEqual;
            // the options stay clickable and the answer panel is not shown here, so the card type
            // follows the latest selection.
            if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
                examCardBeans.get(position).setType("1");
                item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
            } else {
                examCardBeans.get(position).setType("2");
                item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
            }
        } else if (getQuestion.getQuestion_type_id().equals("3")) {//判断
            // mAnswer is set only on a check, so an uncheck leaves it empty and skips the judging
            // below.
            String answer = getQuestion.getAnswer();
            String mAnswer = "";
            if (arg1) {
                mAnswer = arg0.getTag(R.id.tag_first).toString();
            }
            //对比答案
            if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                arg0.setChecked(arg1);
                setClickable(false);
                // Of the four combinations, 'yes' with the correct-label option or 'no' with the
                // wrong-label option records type '1', a green label and the right-view click; the
                // other two record '2' and a red label. An answer other than 'yes' or 'no' matches
                // none, though the options are already locked.
                if (answer.equals("yes") && mAnswer.equals("正确")) {
                    examCardBeans.get(position).setType("1");
                    item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
                    item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
                    RealExamPracticeModeAnswerActivity.real_exam_practice_mode_iv_right.performClick();
                } else if (answer.equals("yes") && mAnswer.equals("错误")) {
                    examCardBeans.get(position).setType("2");
                    item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
                    item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
                } else if (answer.equals("no") && mAnswer.equals("错误")) {
                    examCardBeans.get(position).setType("1");
                    item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
                    item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
                    RealExamPracticeModeAnswerActivity.real_exam_practice_mode_iv_right.performClick();
                } else if (answer.equals("no") && mAnswer.equals("正确")) {
                    examCardBeans.get(position).setType("2");
                    item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
                    item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
                }
            }
        } else if (getQuestion.getQuestion_type_id().equals("4")) {//填空
        } else if (getQuestion.getQuestion_type_id().equals("5")) {//简答
        }
    }
}
