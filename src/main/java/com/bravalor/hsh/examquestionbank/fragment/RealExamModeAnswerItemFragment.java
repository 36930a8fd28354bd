/*
 * Builds one page of a real-exam answer pager: it shows a question passed in its arguments as
 * "apQuestion", generates its option boxes, records the user's picks and writes the grade into the
 * answer card held by RealExamModeAnswerActivity. onCreateView runs initView, initEvent and
 * initData, then asks the server for the question's analysis. onResume copies the activity's card
 * list and calls setColor and setSize, which restyle the page, reload the analysis into the
 * WebView and make the boxes clickable. Choices pass through onCheckedChanged, which keeps
 * chooseItem and chooseItemId in step and sets the card entry at this page's position.
 */
package com.bravalor.hsh.examquestionbank.fragment;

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
import com.bravalor.hsh.examquestionbank.RealExamModeAnswerActivity;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQid;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：题目Fragment
 */
public class RealExamModeAnswerItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 上下文
     */
    private Context context;
    private View rootView;
    /**
     * Shows the analysis HTML; its settings and content are reset on every setHtml call.
     */
    private WebView item_realexam_answer_wv_jx;
    private TextView item_realexam_answer_ckjx ;
    private TextView item_realexam_answer_wdda ;
    private TextView item_realexam_answer_zqda ;
    private TextView item_realexam_answer_spjx;
    private TextView item_realexam_answer_tj ;
    private ImageView item_realexam_answer_iv_tm ;
    private TextView item_realexam_answer_tv_stjc;
    private TextView item_realexam_answer_tv_tx;

    /**
     * Question for this page, read once in onCreateView; initData, onClick, getAnalysisByQid and
     * onCheckedChanged dereference it, so these need the argument to be present.
     */
    private GetQuestionRealExam getQuestionRealExam = null;
    private TextView item_realexam_answer_tv_tj;
    private TextView item_realexam_answer_tv_tm;
    private Button item_realexam_answer_btn_kyfx;
    private Button item_realexam_answer_btn_spjx;
    private LinearLayout item_realexam_answer_ll_xx;
    /**
     * Letters (choice types) or option labels (judgment type) of the currently checked boxes, in
     * check order, e.g. "AC" after checking A then C.
     */
    private String chooseItem = "";
    /**
     * Option ids of the checked boxes, each followed by "-", e.g. "12-15-"; onCheckedChanged
     * removes an id by matching it together with its trailing dash.
     */
    private String chooseItemId = "";
    //选项CheckBox列表
    private List<CheckBox> checkBoxs;
    /**
     * Zero-based index of this page; it selects the answer card entry and drives the "n/total"
     * counter.
     */
    private int position;
    /**
     * Analysis text before styling; replaced by the server's analysis once getAnalysisByQid
     * succeeds.
     */
    protected String htmlDefault = "本题暂无解析";
    /**
     * HTML actually loaded into the WebView; setColor and setSize rebuild it from htmlDefault
     * wrapped in a font tag.
     */
    protected String htmlShow = "";
    private TextView item_realexam_answer_tv_wdda;
    private TextView item_realexam_answer_tv_zqda;
    private TextView item_realexam_answer_tv_xh;
    /**
     * Screen width in pixels, used to size the question image.
     */
    private int width;
    /**
     * Correct letters of a choice question, built by appending in setChooseItem, so it has to be
     * emptied before initData runs.
     */
    private String answerItem = "";
    /**
     * Copy of the activity's answer card list; it stays null until onResume, and onCheckedChanged
     * writes into its elements.
     */
    private List<ExamCardBean> examCardBeans = null;

    /**
     * Returns the answer container found in initView; it is null before onCreateView has run.
     */
    public LinearLayout getitem_realexam_answer_ll_answer() {
        return item_realexam_answer_ll_answer;
    }

    public void setitem_realexam_answer_ll_answer(LinearLayout item_realexam_answer_ll_answer) {
        this.item_realexam_answer_ll_answer = item_realexam_answer_ll_answer;
    }

    private LinearLayout item_realexam_answer_ll_answer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        getQuestionRealExam = getArguments() != null ? (GetQuestionRealExam) getArguments().getSerializable("apQuestion") : null;
        position = getArguments() != null?getArguments().getInt("position"):0;
        //初始化集合
        checkBoxs = new ArrayList<CheckBox>();
        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_item_realexam_answer,
                container, false);
        // Reset before initData because setChooseItem appends to answerItem and onCheckedChanged
        // appends to the choice strings.
        answerItem = "";
        chooseItem = "";
        chooseItemId = "";
        // Order matters: views must be bound before events and data use them, and initData creates
        // the option boxes that setColor and setSize later style.
        initView();
        initEvent();
        initData();
        // Asynchronous; its callback restyles the page, which uses the views bound above.
        getAnalysisByQid();
        return rootView;
    }
    @Override
    protected void initView() {
        item_realexam_answer_btn_kyfx = (Button) rootView.findViewById(R.id.item_realexam_answer_btn_kyfx);
        item_realexam_answer_btn_spjx = (Button) rootView.findViewById(R.id.item_realexam_answer_btn_spjx);
        item_realexam_answer_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_realexam_answer_ll_xx);
        item_realexam_answer_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_realexam_answer_ll_answer);

        item_realexam_answer_tv_stjc = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_stjc);
        item_realexam_answer_tv_tj = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_tj);
        item_realexam_answer_tv_tm = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_tm);
        item_realexam_answer_iv_tm = (ImageView) rootView.findViewById(R.id.item_realexam_answer_iv_tm);
        ViewGroup.LayoutParams layoutParams = item_realexam_answer_iv_tm.getLayoutParams();
        // The question image is one third of the screen width tall, e.g. 1080 px wide gives 360
        // px.
        layoutParams.height = width / 3;
        item_realexam_answer_iv_tm.setLayoutParams(layoutParams);

        item_realexam_answer_tv_tx = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_tx);
        item_realexam_answer_tv_wdda = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_wdda);
        item_realexam_answer_tv_xh = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_xh);
        item_realexam_answer_tv_zqda = (TextView) rootView.findViewById(R.id.item_realexam_answer_tv_zqda);

        //底部解析区域
        item_realexam_answer_wv_jx = (WebView) rootView.findViewById(R.id.item_realexam_answer_wv_jx);
        item_realexam_answer_ckjx = (TextView) rootView.findViewById(R.id.item_realexam_answer_ckjx);
        item_realexam_answer_spjx = (TextView) rootView.findViewById(R.id.item_realexam_answer_spjx);
        item_realexam_answer_wdda = (TextView) rootView.findViewById(R.id.item_realexam_answer_wdda);
        item_realexam_answer_zqda = (TextView) rootView.findViewById(R.id.item_realexam_answer_zqda);
        item_realexam_answer_tj = (TextView) rootView.findViewById(R.id.item_realexam_answer_tj);
    }

    @Override
    public void onResume() {
        // These run on every resume, so preference changes made elsewhere are applied when the
        // user comes back to this page.
        setColor();
        setSize();
        //从Activity获取答题卡
        examCardBeans = new ArrayList<>();
        // addAll copies references, so the beans are the same objects the activity returns and
        // setType or setScore here update the activity's card too.
        examCardBeans.addAll(((RealExamModeAnswerActivity)context).getExamCardBeans());
        super.onResume();
    }

    /**
     * 按设置的颜色刷新界面
     */
    public void setColor() {
        // Defaults apply when nothing is stored; Color.parseColor throws IllegalArgumentException
        // if a stored color string is malformed.
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        String contentBgColor = PreferenceUtils.getPrefString(context,
                "contentBgColor", "#ffffff");
        String optionBgColor = PreferenceUtils.getPrefString(context,
                "optionBgColor", "#ededed");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
                "#333333");
        for (int i = 0; i < checkBoxs.size(); i++) {
            // 0偶数1奇数
            if (i % 2 == 0) {
                // Even-index options get the option background and odd ones the content
                // background, giving alternating stripes: A and C share one color, B and D the
                // other.
                checkBoxs.get(i).setBackgroundColor(
                        Color.parseColor(optionBgColor));
            } else {
                checkBoxs.get(i).setBackgroundColor(
                        Color.parseColor(contentBgColor));
            }
            checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
        }
        // The WebView background follows the content color so the analysis blends with the page.
        item_realexam_answer_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
        item_realexam_answer_tv_tj.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_tv_tm.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_tv_tx.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_tv_wdda.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_tv_xh.setTextColor(Color.parseColor(fontColor));

        item_realexam_answer_btn_kyfx.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_btn_spjx.setTextColor(Color.parseColor(fontColor));

        item_realexam_answer_ckjx.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_spjx.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_wdda.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_zqda.setTextColor(Color.parseColor(fontColor));
        item_realexam_answer_tj.setTextColor(Color.parseColor(fontColor));
        //设置解析内容样式
        double zhi = size / 4;
        // size / 4 is integer division before the double conversion, so the default 18 gives 4 and
        // a size of 15 gives 3; floor changes nothing further.
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        // Rewraps htmlDefault, not htmlShow, so calling this repeatedly never nests font tags.
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
                + htmlDefault + "</font>";
        // Reloads the analysis so the new size and color show at once.
        setHtml();
        // Both paths make the boxes clickable; this is the step that enables boxes created
        // unclickable in setChooseItem and setChooseItemPanDuan.
        if (StringUtils.isEmpty(chooseItem)) {
            //全部设为可点击
            setClickable();
        } else {
            setClickable();
        }
    }

    /**
     * Applies the stored font size, in scaled pixels, to the boxes and text views, then rebuilds
     * and reloads the analysis HTML exactly as setColor does.
     */
    public void setSize() {
        int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setTextSize(size);
        }
        item_realexam_answer_tv_stjc.setTextSize(size);
        item_realexam_answer_tv_tj.setTextSize(size);
        item_realexam_answer_tv_tm.setTextSize(size);
        item_realexam_answer_tv_tx.setTextSize(size);
        item_realexam_answer_tv_wdda.setTextSize(size);
        item_realexam_answer_tv_xh.setTextSize(size);
        item_realexam_answer_tv_zqda.setTextSize(size);

        item_realexam_answer_ckjx.setTextSize(size);
        item_realexam_answer_spjx.setTextSize(size);
        item_realexam_answer_wdda.setTextSize(size);
        item_realexam_answer_zqda.setTextSize(size);
        item_realexam_answer_tj.setTextSize(size);
        //设置解析内容样式
        double zhi = size / 4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        // setSize usually runs right after setColor, so this reload repeats the same HTML with the
        // same color.
        htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
                + htmlDefault + "</font>";
        setHtml();
        if (StringUtils.isEmpty(chooseItem)) {
            //全部设为可点击
            setClickable();
        } else {
            setClickable();
        }
    }

    /**
     * Enables every option box and marks checked ones with the highlight color, overriding the
     * plain font color setColor just applied.
     */
    public void setClickable() {
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setClickable(true);
            if (checkBoxs.get(i).isChecked()) {
                checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
            }
        }
    }

    /**
     * Only the error-report text and the friends-analysis button use the fragment's click handler;
     * images get their own listeners in initData and setChooseItem.
     */
    private void initEvent() {
        item_realexam_answer_tv_stjc.setOnClickListener(this);
        item_realexam_answer_btn_kyfx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both targets receive the question id as the "qid" extra.
        switch (v.getId()) {
            case R.id.item_realexam_answer_tv_stjc:     //试题纠错

                Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
                stIntent.putExtra("qid",getQuestionRealExam.getId());
                startActivity(stIntent);
                break;
            case R.id.item_realexam_answer_btn_kyfx:    //看友分析

                Intent kyIntent = new Intent(context, FriendsAnalysisActivity.class);
                kyIntent.putExtra("qid",getQuestionRealExam.getId());
                startActivity(kyIntent);
                break;
        }

    }

    private void initData() {
        // Shows how many people answered the question and how many answered correctly.
        item_realexam_answer_tv_tj.setText("共"+getQuestionRealExam.getAnswer_num()+"人答过,其中"+getQuestionRealExam.getAnswer_right()+"人答对");
        // imgGetter resolves the images embedded in the question HTML.
        item_realexam_answer_tv_tm.setText(Html.fromHtml(getQuestionRealExam.getQuestion(),imgGetter,null));
        item_realexam_answer_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Replaces the scrolling method set just above; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and links also become clickable.
        item_realexam_answer_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
        // The question type id picks the label and the widgets: ids 1 and 2 get lettered option
        // boxes, 3 gets two fixed boxes, 4 and 5 get a text field, anything else only the label.
        if (getQuestionRealExam.getQuestion_type_id().equals("1")) {
            item_realexam_answer_tv_tx.setText("单选题");
            setChooseItem();
            // answerItem is complete only after setChooseItem, so the correct-answer view must be
            // filled afterwards.
            item_realexam_answer_tv_zqda.setText(answerItem);
        } else if (getQuestionRealExam.getQuestion_type_id().equals("2")) {
            item_realexam_answer_tv_tx.setText("多选题");
            setChooseItem();
            item_realexam_answer_tv_zqda.setText(answerItem);
        } else if (getQuestionRealExam.getQuestion_type_id().equals("3")) {
            item_realexam_answer_tv_tx.setText("判断题");
            setChooseItemPanDuan();
            // The judgment answer is stored as "yes" or another value; only "yes" shows the first
            // label, everything else the second.
            if (getQuestionRealExam.getAnswer().equals("yes")){
                item_realexam_answer_tv_zqda.setText("正确");
            } else {
                item_realexam_answer_tv_zqda.setText("错误");
            }
        } else if (getQuestionRealExam.getQuestion_type_id().equals("4")) {
            item_realexam_answer_tv_tx.setText("填空题");
            setXuanZeTianKong();
        } else if (getQuestionRealExam.getQuestion_type_id().equals("5")) {
            item_realexam_answer_tv_tx.setText("简答题");
            setXuanZeTianKong();
        } else {
            item_realexam_answer_tv_tx.setText("未知");
        }
        // An empty image URL hides the image entirely so it takes no space.
        if (!StringUtils.isEmpty(getQuestionRealExam.getQuestion_url())) {
            item_realexam_answer_iv_tm.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getQuestionRealExam.getQuestion_url(), item_realexam_answer_iv_tm);
            item_realexam_answer_iv_tm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowBigPictureActivity.class);
                    intent.putExtra("pic",getQuestionRealExam.getQuestion_url());
                    context.startActivity(intent);
                }
            });
        } else {
            item_realexam_answer_iv_tm.setVisibility(View.GONE);
        }
        // Page counter, e.g. position 0 in a list of 50 questions shows "1/50"; the cast requires
        // the host to be RealExamModeAnswerActivity.
        item_realexam_answer_tv_xh.setText((position+1) + "/" + ((RealExamModeAnswerActivity)context).getList().size());
    }

    /**
     * Adds one bordered text field to the option area for fill-in and short-answer types.
     */
    private void setXuanZeTianKong() {
        EditText et = new EditText(getActivity());
        et.setGravity(Gravity.LEFT);
        et.setBackgroundResource(R.drawable.shape_et_border);
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        // The field goes into the same container that otherwise holds the option boxes.
        item_realexam_answer_ll_xx.addView(et);
    }

    /**
     * Builds the two judgment boxes; both tags hold the label text, so chooseItem collects labels
     * rather than letters for this type.
     */
    private void setChooseItemPanDuan() {
        List<String>options = new ArrayList<>();
        // A new list, so setColor and setClickable only ever see this page's boxes.
        checkBoxs = new ArrayList<>();
        options.add("正确");
        options.add("错误");
        for (int i = 0; i < options.size(); i++) {
            //创建需要被加入的布局
            View inflate = LayoutInflater.from(context).inflate(
                    R.layout.item_option_answer, null);
            CheckBox cb = (CheckBox) inflate
                    .findViewById(R.id.item_option_answer_cb);
            ImageView iv = (ImageView) inflate.findViewById(R.id.item_option_answer_iv);
            // The box id is the option index, 0 or 1.
            cb.setId(i);
            cb.setTag(options.get(i));
            cb.setTag(R.id.tag_first, options.get(i));
            cb.setTag(R.id.tag_second, options.get(i));
            cb.setText(options.get(i));
            //先全部不选中
            cb.setChecked(false);
            //先全部不可点击
            cb.setClickable(false);
            // Boxes stay enabled but unclickable until setClickable runs from setColor or setSize.
            cb.setEnabled(true);
            //设置选中监听
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);

            item_realexam_answer_ll_xx.addView(inflate);
        }
    }
    /**
     * 生成选择题选项
     */
    private void setChooseItem() {
        // Creates one box per option in the server's order and collects the letters of the options
        // marked correct.
        List<GetQuestionRealExam.RealExamOption>options = new ArrayList<>();
        // A new list so only this question's boxes are tracked.
        checkBoxs = new ArrayList<>();
        options.addAll(getQuestionRealExam.getOptions());
        for (int i = 0; i < options.size(); i++) {
            //创建需要被加入的布局
            View inflate = LayoutInflater.from(context).inflate(
                    R.layout.item_option_answer, null);
            CheckBox cb = (CheckBox) inflate
                    .findViewById(R.id.item_option_answer_cb);
            ImageView iv = (ImageView) inflate.findViewById(R.id.item_option_answer_iv);

            cb.setId(i);
            // Option index becomes its letter: 0 gives 'A', 1 gives 'B', 2 gives 'C'.
            char baseItem = (char)(i+65);
            //拼接正确答案
            if(options.get(i).getIs_real().equals("1")){
                // Options at index 0 and 2 marked "1" produce answerItem "AC", in option order.
                answerItem+=String.valueOf(baseItem);
            }
            //A   B
            cb.setTag(String.valueOf(baseItem));
            cb.setTag(R.id.tag_first, String.valueOf(baseItem));
            // tag_first holds the letter that feeds chooseItem, and tag_second the option id that
            // feeds chooseItemId.
            cb.setTag(R.id.tag_second, options.get(i).getId());
            cb.setText(baseItem+"."+options.get(i).getAnswer());
            //先全部不选中
            cb.setChecked(false);
            //先全部不可点击
            cb.setClickable(false);
            cb.setEnabled(true);
            //设置选中监听
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            // Options with an image show it and open the full-size view on tap; the URL rides on
            // the view's tag so the listener can read it.
            if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
                iv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(),iv);
                iv.setTag(options.get(i).getAnswer_url());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigPictureActivity.class);
                        intent.putExtra("pic",v.getTag().toString());
                        context.startActivity(intent);
                    }
                });
            } else {
                iv.setVisibility(View.GONE);
            }

            item_realexam_answer_ll_xx.addView(inflate);
        }
    }

    /**
     * Posts the question id and, on success, replaces the default analysis with the first returned
     * entry, or resets it to the default when the list is empty.
     */
    private void getAnalysisByQid() {
        Map<String, String> map = new HashMap<>();
        map.put("qid", getQuestionRealExam.getId());
        netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(),map), "http://203.0.113.10:8080/kstk-api/realexam/getAnalysisByQid", null, new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetAnalysisByQid> json = new CommonJson4List<>();
                // The freshly created holder is replaced by the parsed result at once.
                json = CommonJson4List.fromJson(result, GetAnalysisByQid.class);
                List<GetAnalysisByQid> list = new ArrayList<GetAnalysisByQid>();
                list.addAll(json.getList());
                // Only the first analysis is used when several come back.
                if (list.size() > 0) {
                    htmlDefault = list.get(0).getAnalysis();
                    htmlShow = htmlDefault;
                    // setColor and setSize below rebuild htmlShow from htmlDefault, so the
                    // unwrapped text shown here is replaced straight away by the styled version.
                    setHtml();
                    //重新设置颜色大小
                    setColor();
                    setSize();
                }else {
                    htmlDefault = "本题暂无解析";
                    htmlShow = htmlDefault;
                    setHtml();
                    //重新设置颜色大小
                    setColor();
                    setSize();
                }
            }

            // On failure nothing changes and the page keeps whatever analysis text it already
            // shows.
            @Override
            public void onFail(String result) {

            }
        });
    }
    /**
     * 加载解析
     */
    private void setHtml() {
        // Runs from setColor, setSize and the analysis callback, so the settings are reapplied on
        // each load.
        WebSettings webSettings = item_realexam_answer_wv_jx.getSettings();
        // 设置WebView属性，解析内容只做展示，不执行Javascript脚本
        webSettings.setJavaScriptEnabled(false);
        // 设置不可以访问文件
        webSettings.setAllowFileAccess(false);
        // 关闭缩放控件
        webSettings.setBuiltInZoomControls(false);
        // SINGLE_COLUMN fits the content to the view width so the analysis does not scroll
        // sideways.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //清除缓存
        item_realexam_answer_wv_jx.clearCache(true);
        //设置Web视图
        item_realexam_answer_wv_jx.setWebViewClient(new AboutWebViewClient());
        //加载解析内容
        item_realexam_answer_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
        // Called right after loading the same content into the view.
        item_realexam_answer_wv_jx.reload();
    }
    /**
     * 当选择框被选择或去除被选择时
     *
     * @param buttonView
     *            当前焦点在的checkbox
     * @param isChecked
     *            是否点击状态
     */
    //点击选项的时候执行这里
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The letter or label stored when the box was built; option boxes always carry both tags.
        String currentItem = buttonView.getTag(R.id.tag_first).toString();
        // The option id for choice questions, or the label again for judgment questions.
        String currentItemId = buttonView.getTag(R.id.tag_second).toString();
        //若被选择了
        if (isChecked) {
            // Checked boxes get the highlight color; unchecked ones fall back to the stored font
            // color below.
            buttonView.setTextColor(Color.parseColor("#22a6f2"));
            chooseItem += currentItem;
            chooseItemId += currentItemId +"-";
            //若被取消选择
        } else {
            String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");

            buttonView.setTextColor(Color.parseColor(fontColor));
            // Removes every occurrence of the letter, e.g. "AC" unchecking A leaves "C".
            chooseItem = chooseItem.replace(currentItem, "");
            chooseItemId = chooseItemId.replace(currentItemId + "-","");
        }
        // Shows the current picks as the user's answer.
        item_realexam_answer_tv_wdda.setText(chooseItem);
        //单选题
        if (getQuestionRealExam.getQuestion_type_id().equals("1")) {
            // Unchecking each box re-enters this listener for every box that was checked, removing
            // its letter, and the clicked box's state is then restored, so single choice ends with
            // just the clicked box.
            for (int i = 0; i < checkBoxs.size(); i++) {
                checkBoxs.get(i).setChecked(false);
            }
            buttonView.setChecked(isChecked);
            //录入答题卡数据
            if (!StringUtils.isEmpty(chooseItem)) {
                // Single choice grades by exact match: answer "B" with pick "B" sets type "1" and
                // the question's score, pick "C" sets type "2" and score "0", and no pick sets
                // type "0".
                if (answerItem.equals(chooseItem)){
                    examCardBeans.get(position).setType("1");
                    examCardBeans.get(position).setScore(getQuestionRealExam.getScore());
                } else {
                    examCardBeans.get(position).setType("2");
                    examCardBeans.get(position).setScore("0");
                }
            } else {
                examCardBeans.get(position).setType("0");
                examCardBeans.get(position).setScore("0");
            }
        } else if (getQuestionRealExam.getQuestion_type_id().equals("2")) {
            // Multiple choice regrades on every change through StringUtils.isLetterEqual; with
            // answer "AC", checking A alone gives type "2", adding C gives type "1".
            if (StringUtils.isLetterEqual(answerItem, chooseItem)){
                examCardBeans.get(position).setType("1");
                examCardBeans.get(position).setScore(getQuestionRealExam.getScore());
            } else {
                examCardBeans.get(position).setType("2");
                examCardBeans.get(position).setScore("0");
            }
        } else if (getQuestionRealExam.getQuestion_type_id().equals("3")) {
            String answer = getQuestionRealExam.getAnswer();
            String mAnswer = "";
            if (isChecked) {
                // An uncheck leaves mAnswer empty, so the grading branch below runs only when a
                // box becomes checked.
                mAnswer = buttonView.getTag(R.id.tag_first).toString();
            }
            // A judgment question is graded only when a box becomes checked; an uncheck that
            // leaves nothing checked puts the card back to unanswered. The score follows the type.
            if (!StringUtils.isEmpty(answer)&&!StringUtils.isEmpty(mAnswer)) {
                for (int i = 0; i < checkBoxs.size(); i++) {
                    checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                setClickable();
                // The first label counts as correct when the answer is "yes", the second when it
                // is "no"; e.g. answer "no" with the second box checked sets type "1".
                if (answer.equals("yes")&&mAnswer.equals("正确")){
                    examCardBeans.get(position).setType("1");
                } else if (answer.equals("yes")&&mAnswer.equals("错误")){
                    examCardBeans.get(position).setType("2");
                } else if (answer.equals("no")&&mAnswer.equals("错误")){
                    examCardBeans.get(position).setType("1");
                } else if (answer.equals("no")&&mAnswer.equals("正确")){
                    examCardBeans.get(position).setType("2");
                }
                // The score follows the type: the question's score for type "1", otherwise "0".
                examCardBeans.get(position).setScore("1".equals(examCardBeans.get(position).getType()) ? getQuestionRealExam.getScore() : "0");
            } else if (StringUtils.isEmpty(chooseItem)) {
                // Reached when a judgment box is unchecked and no pick remains, which returns the
                // card entry to unanswered.
                examCardBeans.get(position).setType("0");
                examCardBeans.get(position).setScore("0");
            }
        } else if (getQuestionRealExam.getQuestion_type_id().equals("4")) {

        } else if (getQuestionRealExam.getQuestion_type_id().equals("5")) {

        }
    }

    /**
     * Makes links in the analysis open inside the same WebView rather than in another app.
     */
    private class AboutWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the load is handled here, after it has been started
            // in this view.
            view.loadUrl(url);
            return true;
        }
    }

}
