/*
 * Runs a timed practice exam: it loads one page of questions for the exam passed in the intent,
 * shows one question per ViewPager page, counts down the allowed time, and lets the user move
 * between questions or jump to one from an answer-card popup. The lists of questions, fragments
 * and answer-card entries share the same index, and the submit, mistake-book and favourite
 * requests all depend on that. Submitting goes through a confirm dialog, then submitResults, then
 * joinTable when some answers are wrong, and ends in a result popup. From that popup the activity
 * can switch into a review state (isCollect true), where every page shows its answer and the
 * submit button becomes a favourite button. Remaining time is saved in onPause and the countdown
 * restarts from it in onResume.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bravalor.hsh.examquestionbank.adapter.AnalysisTestModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.AnalysisTestResultPortraitAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.AnalysisTestModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestion;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener;
import com.bravalor.hsh.examquestionbank.util.PictureMergeUtils;
import com.bravalor.hsh.examquestionbank.util.ScreenShotUtils;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS.TopKSMSClickListener;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;
import com.bravalor.hsh.examquestionbank.view.CountdownView;
import com.bravalor.hsh.examquestionbank.view.CountdownView.OnCountdownEndListener;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class AnalysisTestModeActivity
        extends BaseActivity
          implements OnClickListener, TopKSMSClickListener, OnCountdownEndListener,
          MoreSettingListener{

    private LinearLayout analysis_test_mode_ll_card;
    private LinearLayout analysis_test_mode_ll_answer;
    private LinearLayout analysis_test_mode_ll;
    private TextView analysis_test_mode_iv_left;
    private TextView analysis_test_mode_iv_right;
    private TextView analysis_test_mode_da;// 主界面收藏、交卷
    private TextView analysis_test_mode_dtk;// 主界面答题卡
    private TextView analysis_test_mode_itv_da;// 主界面收藏、交卷图标
    private TextView analysis_test_mode_itv_card;// 主界面答题卡图标

    /**
     * Becomes true only after the answer-analysis button in the result popup. It then turns the
     * bottom answer button into a favourite action, hides the submit button on the answer card,
     * and lets the top-left button finish without a dialog.
     */
    private boolean isCollect = false;// 收藏状态
    private ViewPager analysis_test_mode_vp;
    
    /**
     * One AnalysisTestModeItemFragment per question, in the same order as list and examCardBeans,
     * so fragments.get(i) always shows list.get(i).
     */
    private List<Fragment> fragments;
    private Typeface iconfont;
    private Typeface iconfont_arrow;
    /**
     * Every question loaded so far, appended page by page; a null value marks an activity that has
     * not been set up yet (see onResume).
     */
    private List<GetQuestion> list;
    /**
     * Answer-card entries, rebuilt over the whole list on each load; code elsewhere reads their
     * type and score strings to count answered, correct and wrong questions.
     */
    private List<ExamCardBean> examCardBeans;
    private TabTopUtilKSMS tabTopUtil;
    private GetAllSimulExam simulExam;
    private int height;
    private int width;
    /**
     * Allowed exam time in minutes, read from the intent and passed on unchanged when the exam is
     * restarted.
     */
    private long overTime;
    /**
     * Total score from the intent, used only for display in the result popup and passed on when
     * restarting.
     */
    private long allPonit;
    /**
     * Remaining countdown in milliseconds; it starts at overTime minutes and is overwritten with
     * the timer's value on every pause.
     */
    private long countTime;// 倒计时时间
    /**
     * Account id read from preferences on each resume and sent as "aid" when results and wrong
     * questions are submitted.
     */
    private String id;
    /**
     * Id of the exam being taken, copied from simulExam on each resume and sent with every exam
     * request.
     */
    private String sid ="";
    /**
     * Index of the page on screen. Button clicks and onPageSelected keep it in sync, and it picks
     * the fragment to restyle and the question to add to favourites.
     */
    private int previousPointEnale = 0;
    /**
     * Sent as the "cp" value when questions are requested.
     */
    private int page = 1;
    /**
     * Set when a question request returns an empty list, so the "no more" toast only appears after
     * the server has run out of questions.
     */
    private boolean isEnd = false;
    /**
     * Wrong-answer count from the last submission; a value above zero sends the flow through
     * joinTable before the result popup.
     */
    private int ctgq = 0;// 错题个数

    // 是否暂停过，恢复时继续倒计时
    private boolean isPause = false;

    private Button pop_analy_result_btn_cxcs;// 弹框-继续刷题
    private Button pop_analy_result_btn_dajx;// 弹框--答案解析
    private TextView pop_analy_result_tv_title;// 弹框title
    private TextView pop_analy_result_tv_zf;// 弹框-总分
    private TextView pop_analy_result_tv_zsj;// 弹框-考试总时间
    private TextView pop_analy_result_tv_zdsj;// 弹框-考试答题时间
    private TextView pop_analy_result_tv_jjdf;// 弹框-及格得分
    private TextView pop_analy_result_tv_zql;// 弹框-正确率
    private TextView pop_analy_result_tv_yzt;// 弹框-已做题
    private TextView pop_analy_result_tv_zts;// 弹框-总题数
    private TextView pop_analy_result_tv_zddst;// 弹框-做对的题数
    private TextView pop_analy_result_tv_zcdst;// 弹框-做错的题数
    private HorizontalListView pop_analy_result_igv;
    private AnalysisTestResultPortraitAdapter mPopAdapter;
    private LinearLayout pop_analy_result_ll_phb;// 弹框-排行榜
    /**
     * Remaining whole minutes, dropping seconds, shown in the submit confirmation dialog.
     */
    private int currentTime;// 当前的时间
    /**
     * Seconds spent on the exam, computed in submitResults and formatted by getPopValue; it is 0
     * until a submission has happened.
     */
    private int currentSecond;

    // 做对题目
    List<ExamCardBean> zdtExamCardBean = new ArrayList<>();
    // 做错题目
    List<ExamCardBean> zctExamCardBean = new ArrayList<>();
    /**
     * Sum of the entries' score strings, recomputed from zero on every setPopValue call.
     */
    int score = 0;

    /**
     * Rebuilt every time a page of questions arrives, because fill_viewpager hands the whole
     * growing fragment list to a new adapter.
     */
    private AnalysisTestModeAdapter mAdapter;

    /**
     * Returns the same list instance the activity appends to, so changes made through it affect
     * paging, the answer card and the submitted ids.
     */
    public List<GetQuestion> getList() {
        return list;
    }

    public void setList(List<GetQuestion> list) {
        this.list = list;
    }

    /**
     * Returns the live answer-card list; its entries' types decide what counts as answered, right
     * or wrong when the exam is submitted.
     */
    public List<ExamCardBean> getExamCardBeans() {
        return examCardBeans;
    }

    public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
        this.examCardBeans = examCardBeans;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.bravalor.hsh.examquestionbank.base.BaseActivity#onCreate(android.os.Bundle
     * )
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Only reads intent data and screen size here; views are built later in onResume, once per
        // instance.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_test_mode);
        // Screen width and height are kept for popSharePic, which sizes the merged share image to
        // the screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        simulExam = (GetAllSimulExam)getIntent().getSerializableExtra("simulExam");
        overTime = getIntent().getLongExtra("overTime", 0);
        allPonit = getIntent().getLongExtra("allPonit", 0);
        // Turns minutes into milliseconds for the countdown view: an overTime of 90 gives 90 × 60
        // × 1000 = 5,400,000 ms.
        countTime = overTime * 60 * 1000;
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.base.BaseActivity#onResume()
     */
    @Override protected void onResume() {
        Log.d("qwe", "AnalysisTestModeActivity--onResume");
        // Read on every resume so a change to the stored account id takes effect before the next
        // submission.
        id = PreferenceUtils.getPrefString(context, "id", "");
        sid = simulExam.getId();
        // The list is null only on the first resume. Views, listeners and the first request are
        // set up once, and later resumes keep the questions and answers already loaded.
        if (list == null) {// 返回本页时保留已作答的试题
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        examCardBeans = new ArrayList<>();
        isEnd = false;
        initView();
        initIcon();
        initEvent();
        getQuestion();
        }
        // 开始倒计时
        if (isPause) {
            TabTopUtilKSMS.top_ksms_cv_middle.start(countTime);
        }
        // Runs on every resume so brightness and colours changed in the settings popup or
        // elsewhere are applied again.
        initColorSize();
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.base.BaseActivity#onPause()
     */
    @Override protected void onPause() {
        // The timer is paused and its value saved so that the time spent in the background is not
        // counted.
        isPause = true;
        TabTopUtilKSMS.top_ksms_cv_middle.pause();
        // Turns the timer's hour, minute and second back into milliseconds: 1 h 5 min 30 s gives
        // ((1 × 60 + 5) × 60 + 30) × 1000 = 3,930,000 ms.
        countTime = ((TabTopUtilKSMS.top_ksms_cv_middle.getHour() * 60 + TabTopUtilKSMS.top_ksms_cv_middle
                .getMinute())
                * 60 + TabTopUtilKSMS.top_ksms_cv_middle.getSecond()) * 1000;
        super.onPause();
    }

    /**
     * 初始化颜色屏幕亮度设置
     * @return void
     */
    private void initColorSize() {
        // Window brightness uses the 0 to 1 scale of WindowManager.LayoutParams, and the default
        // 1.0 means full brightness when nothing is stored.
        float mBrightnessProgress = PreferenceUtils
                .getPrefFloat(this, "screenLight", 1.0f);
        LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBrightnessProgress;
        getWindow().setAttributes(lp);
        // Colours are stored as strings and parsed with Color.parseColor, which throws on a string
        // it cannot parse, so only well-formed colour strings may be saved under these keys.
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor",
                "#ffffff");
        String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        analysis_test_mode_da.setTextColor(Color.parseColor(fontColor));
        analysis_test_mode_dtk.setTextColor(Color.parseColor(fontColor));
        analysis_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        TabTopUtilKSMS.top_ksms_ll.setBackgroundColor(Color.parseColor(topColor));
    }

    /**
     * 加载icon库
     * @return void
     */
    private void initIcon() {
        // This font is also used by both popups, by the page listener and by the favourite toggle.
        // initIcon must therefore run, after initView so the views exist, before any of them is
        // shown.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        analysis_test_mode_itv_card.setText(R.string.icon_icondatiqia);
        analysis_test_mode_itv_card.setTypeface(iconfont);
        analysis_test_mode_itv_card.setTextSize(18);
        analysis_test_mode_itv_card.setRotation(0);
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.base.BaseActivity#initView()
     */
    @Override protected void initView() {
        // 公用头部
        tabTopUtil = new TabTopUtilKSMS(this, this);
        // 左功能按钮设置图标
        tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_left1,
                R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        // The tag lets onEnd know which countdown view has finished.
        TabTopUtilKSMS.top_ksms_cv_middle.setTag("ksms");
        TabTopUtilKSMS.top_ksms_cv_middle.setOnCountdownEndListener(this);

        // 右功能按钮设置更多按钮显示、图表及点击
        tabTopUtil.setIcon(TabTopUtilKSMS.top_ksms_tv_right1, R.string.icon_gengduo1, 20,
                Color.WHITE, 0);
        // Only called from onResume while list is still null, so these views are looked up once
        // per activity instance.
        analysis_test_mode_da = (TextView)findViewById(R.id.analysis_test_mode_da);
        analysis_test_mode_dtk = (TextView)findViewById(R.id.analysis_test_mode_dtk);
        analysis_test_mode_itv_card = (TextView)findViewById(R.id.analysis_test_mode_itv_card);
        analysis_test_mode_itv_da = (TextView)findViewById(R.id.analysis_test_mode_itv_da);// 收藏按钮
        analysis_test_mode_iv_left = (TextView)findViewById(R.id.analysis_test_mode_iv_left);
        analysis_test_mode_iv_right = (TextView)findViewById(R.id.analysis_test_mode_iv_right);
        analysis_test_mode_ll_answer = (LinearLayout)findViewById(R.id.analysis_test_mode_ll_answer);
        analysis_test_mode_ll_card = (LinearLayout)findViewById(R.id.analysis_test_mode_ll_card);
        analysis_test_mode_ll = (LinearLayout)findViewById(R.id.analysis_test_mode_ll);
        analysis_test_mode_vp = (ViewPager)findViewById(R.id.analysis_test_mode_vp);
        // This second icon font is used for the arrows and for the submit icon, while iconfont is
        // used for the favourite icon.
        iconfont_arrow = Typeface.createFromAsset(context.getAssets(),
                "iconfont-arrow/iconfont.ttf");
        analysis_test_mode_iv_left.setTypeface(iconfont_arrow);
        analysis_test_mode_iv_left.setTextSize(30);
        analysis_test_mode_iv_right.setTypeface(iconfont_arrow);
        analysis_test_mode_iv_right.setTextSize(30);
        analysis_test_mode_itv_da.setTypeface(iconfont_arrow);
        analysis_test_mode_itv_da.setTextSize(17);
    }

    private void initEvent() {
        // All four controls go to this activity's onClick, which tells them apart by view id.
        analysis_test_mode_iv_left.setOnClickListener(this);
        analysis_test_mode_iv_right.setOnClickListener(this);
        analysis_test_mode_ll_answer.setOnClickListener(this);
        analysis_test_mode_ll_card.setOnClickListener(this);
    }

    /**
     * 初始化ViewPage
     * @param questions
     */
    private void fill_viewpager(List<GetQuestion> questions) {
        // The card is rebuilt for every question in list, not only the new page, because list
        // already holds the new questions by the time this runs.
        examCardBeans.clear();
        initExamCard();// 初始化答题卡
        // 添加fragment
        for (int i = 0; i < questions.size(); i++) {
            AnalysisTestModeItemFragment fragment = new AnalysisTestModeItemFragment();
            Bundle args = new Bundle();
            args.putSerializable("apQuestion", questions.get(i));
            // Uses the number of fragments created so far rather than i, so a question on a later
            // page still gets its index across all loaded questions.
            args.putInt("position", fragments.size());
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // The adapter is replaced on every load and receives the whole fragment list, old pages
        // included.
        mAdapter = new AnalysisTestModeAdapter(getSupportFragmentManager(), fragments);
        analysis_test_mode_vp.setAdapter(mAdapter);
        // Keeping every page alive means each fragment keeps its view, which the answer-analysis
        // button needs when it reveals the answer on all pages.
        analysis_test_mode_vp.setOffscreenPageLimit(list.size());
        // 设置ViewPage监听器
        analysis_test_mode_vp.setOnPageChangeListener(new OnPageChangeListener() {

            @Override public void onPageScrollStateChanged(int arg0) {
                Log.d("qws", "onPageScrollStateChanged");
            }

            @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.d("qws", "onPageScrolled");
            }

            // Runs for swipes, arrow buttons and answer-card picks, so previousPointEnale ends up
            // on the selected page in every case.
            @Override public void onPageSelected(int arg0) {
                Log.d("qws", "onPageSelected");
                if ((arg0 + 1) == list.size()) {
                    if (isEnd) {
                        ToastUtil.TextToast(AnalysisTestModeActivity.this, "没有更多",
                                ToastUtil.LENGTH_SHORT);
                    }
                }
                if (arg0 == 0) {
                    ToastUtil.TextToast(context, "当前是第一题",
                            ToastUtil.LENGTH_SHORT);
                }
                // The title combines the one-based page number with the adapter's page count, for
                // example page 3 of 20.
                CharSequence text = getString(R.string.recdesdet_indicator, arg0 + 1,
                        analysis_test_mode_vp.getAdapter().getCount());
                TabTopUtilKSMS.top_ksms_tv_title.setText("练习模式(" + text + ")");
                // 设置内容的字体颜色
                previousPointEnale = arg0;
                // Only the selected page is restyled here, which is how colour and font changes
                // made while viewing another page reach this one.
                if (list.size() > 0) {
                    ((AnalysisTestModeItemFragment)fragments
                            .get(previousPointEnale)).setColor();
                    ((AnalysisTestModeItemFragment)fragments
                            .get(previousPointEnale)).setSize();
                }
                // Each page change redraws the bottom button so it matches the current state,
                // favourite in review and submit during the exam.
                if (isCollect == true) {// 当前已收藏
                    analysis_test_mode_itv_da.setTypeface(iconfont);
                    analysis_test_mode_itv_da.setText(R.string.icon_shoucang1);
                    analysis_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));
                    analysis_test_mode_itv_da.setTextSize(17);
                    analysis_test_mode_da.setText("收藏");
                } else {// 当前未收藏
                    analysis_test_mode_itv_da.setTypeface(iconfont_arrow);
                    analysis_test_mode_itv_da.setTextSize(17);
                    analysis_test_mode_itv_da.setText(R.string.icon_answer);
                    analysis_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));
                    analysis_test_mode_da.setText("交卷");
                }
            }
        });
        // Styling is skipped when the current page has no view yet.
        if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
            ((AnalysisTestModeItemFragment)fragments.get(previousPointEnale)).setSize();
            ((AnalysisTestModeItemFragment)fragments.get(previousPointEnale)).setColor();
        }
        // Returns to the current index after the adapter is replaced, so a new page of questions
        // does not move the user back to the first one.
        analysis_test_mode_vp.setCurrentItem(previousPointEnale);
        // The guide is shown only once per install; the preference is set to false right after it
        // is shown.
        boolean flag = PreferenceUtils.getPrefBoolean(context, "guideKS", true);
        if (flag) {
            initLeaderView();
            PreferenceUtils.setPrefBoolean(context, "guideKS", false);
        }
    }

    /**
     * 新手指引
     * @return void
     */
    private void initLeaderView() {
        // Each entry points at one view with an arrow image and a hint image: the top-right menu,
        // the pager and the previous-question button.
        List<GuideBean> beans = new ArrayList<>();
        beans.add(BaseUtil.viewPoint(TabTopUtilKSMS.top_ksms_ll_right, "left", "under",
                R.drawable.guide_dian, R.drawable.guide_gn));
        beans.add(BaseUtil.viewPoint(analysis_test_mode_vp, "right", "under",
                R.drawable.guide_hua, R.drawable.guide_hs));
        beans.add(BaseUtil.viewPoint(analysis_test_mode_iv_left, "right", "on",
                R.drawable.guide_dian, R.drawable.guide_ds));
        BaseUtil.showLeaderView(this, analysis_test_mode_iv_left, beans);
    }

    /**
     * Asks for one page of the exam's questions, filtered by the stored major and course ids.
     */
    private void getQuestion() {
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        map.put("cp", page + "");
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        netRequest(AnalysisTestModeActivity.this, HttpMethod.POST,
                ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/simulexam/getQuestion", "正在生成试题...",
                new OnNetResultListener() {
                    @Override public void onSuccess(String result) {
                        CommonJson4List<GetQuestion> data = new CommonJson4List<>();
                        data = CommonJson4List.fromJson(result, GetQuestion.class);
                        // A non-empty page is appended, turned into pages and card entries, and
                        // the countdown starts from countTime. An empty page only sets isEnd, and
                        // a failed request changes nothing.
                        if (data.getList().size() > 0) {
                            isEnd = false;
                            list.addAll(data.getList());
                            fill_viewpager(data.getList());
                            TabTopUtilKSMS.top_ksms_cv_middle.start(countTime);
                        } else {
                            isEnd = true;
                        }
                    }

                    @Override public void onFail(String result) {
                    }
                });
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override public void onClick(View v) {
        // Handles the two arrows, the answer-card button and the bottom answer button, which means
        // submit during the exam and favourite in review.
        switch (v.getId()) {
            case R.id.analysis_test_mode_iv_left:
                // 上一题
                if (previousPointEnale - 1 >= 0) {
                    previousPointEnale--;
                    analysis_test_mode_vp.setCurrentItem(previousPointEnale);
                } else {
                    ToastUtil.TextToast(context, "当前是第一题",
                            ToastUtil.LENGTH_SHORT);
                }
                break;
            case R.id.analysis_test_mode_ll_card:
                // 答题卡
                showExamCardWindow(this, analysis_test_mode_ll_card, examCardBeans);
                break;
            case R.id.analysis_test_mode_ll_answer:
                // In review this adds the current question to favourites; the guard stops a lookup
                // past the end of list when no question has been loaded.
                if (isCollect) {// 当前已收藏
                    if (previousPointEnale >= list.size()) {
                        break;
                    }
                    // The favourited icon is set at once, without waiting for the request;
                    // loadPopCollectData's failure callback puts back the plain icon.
                    loadPopCollectData();
                    analysis_test_mode_itv_da.setTypeface(iconfont);
                    analysis_test_mode_itv_da.setText(R.string.icon_shoucang2);
                    analysis_test_mode_itv_da.setTextSize(17);
                    analysis_test_mode_itv_da
                            .setTextColor(Color.parseColor("#ec90ae"));
                    analysis_test_mode_da.setText("已收藏");
                } else {
                    jiaoJuan();
                }

                break;
            case R.id.analysis_test_mode_iv_right:
                // 下一题
                if ((previousPointEnale + 1) >= list.size()) {
                    if (isEnd) {
                        ToastUtil.TextToast(context, "没有更多",
                                ToastUtil.LENGTH_SHORT);
                    }
                } else {
                    previousPointEnale++;
                    analysis_test_mode_vp.setCurrentItem(previousPointEnale);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 交卷
     * @return void
     */
    private void jiaoJuan() {
        // Entries of type "0" or "3" count as unanswered, matching the types initExamCard gives
        // the current page and the pages after it.
        int weiDa = 0;
        for (int i = 0; i < examCardBeans.size(); i++) {
            ExamCardBean examCardBean = examCardBeans.get(i);
            if (examCardBean.getType().equals("0")) {
                weiDa++;
            } else if (examCardBean.getType().equals("3")) {
                weiDa++;
            }
        }
        // Seconds are dropped: with 1 h 5 min 30 s left, the dialog says 65 minutes.
        currentTime = TabTopUtilKSMS.top_ksms_cv_middle.getHour() * 60
                + TabTopUtilKSMS.top_ksms_cv_middle.getMinute();
        // 提示交卷信息
        new AlertDialog(this)
                .builder()
                .setTitle("温馨提示")
                .setMsg(
                        "您还有" + String.valueOf(weiDa) + "道题未答，还剩"
                                + String.valueOf(currentTime) + "分钟，确定交卷？")
                .setPositiveButton("继续答题", new OnClickListener() {
                    @Override public void onClick(View v) {
                    }
                })
                .setNegativeButton("确定交卷", new OnClickListener() {
                    @Override public void onClick(View v) {
                        // Submitting happens only through this dialog button, and continuing just
                        // closes the dialog.
                        submitResults();
                    }
                })
                .show();
    }

    /**
     * 初始化答题卡
     * @return void
     */
    private void initExamCard() {
        // Flags are one-based and types depend on the current index. With five questions and
        // previousPointEnale at 2, the types are "1", "1", "3", "0", "0".
        for (int i = 1; i <= list.size(); i++) {
            ExamCardBean examCardBean = new ExamCardBean();
            examCardBean.setFlag(i + "");
            if (((i - 1) == previousPointEnale)) {
                examCardBean.setType("3");
            } else if (((i - 1) > previousPointEnale)) {
                examCardBean.setType("0");
            } else if (((i - 1) < previousPointEnale)) {
                examCardBean.setType("1");
            } else {
                examCardBean.setType("0");
            }
            examCardBeans.add(examCardBean);
        }
    }

    /**
     * 答题卡
     */
    protected void showExamCardWindow(Activity activity, View parent,
                                      List<ExamCardBean> examCardBeans) {
        // Builds a full-screen popup each time it is called; nothing about the popup is kept in
        // fields.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_exam_mode, null);
        GridView pop_exam_mode_gv = (GridView)view.findViewById(R.id.pop_exam_mode_gv);
        LinearLayout pop_exam_mode_ll_left = (LinearLayout)view
                .findViewById(R.id.pop_exam_mode_ll_left);
        LinearLayout ll_parent = (LinearLayout)view.findViewById(R.id.pop_exam_mode_ll_middle);
        LinearLayout pop_exam_mode_ll_right = (LinearLayout)view
                .findViewById(R.id.pop_exam_mode_ll_right);
        TextView pop_exam_mode_tv_left = (TextView)view
                .findViewById(R.id.pop_exam_mode_tv_left);
        Button pop_exam_mode_btnstart = (Button)view
                .findViewById(R.id.pop_exam_mode_btnstart);
        Button pop_exam_mode_btnend = (Button)view.findViewById(R.id.pop_exam_mode_btnend);

        // In review the submit button is hidden, because the exam has already been submitted.
        if (isCollect) {// 收藏
            pop_exam_mode_btnend.setVisibility(View.GONE);
        } else {
            pop_exam_mode_btnend.setVisibility(View.VISIBLE);
        }

        pop_exam_mode_tv_left.setText(R.string.icon_duduyinleappicon0501);
        pop_exam_mode_tv_left.setTypeface(iconfont);
        pop_exam_mode_tv_left.setTextSize(20);
        pop_exam_mode_tv_left.setTextColor(Color.WHITE);
        pop_exam_mode_tv_left.setRotation(0);
        final PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 生成适配器，数组===》ListView
        ExamModeAdapter examModeAdapter = new ExamModeAdapter(activity, examCardBeans,
                previousPointEnale);
        pop_exam_mode_gv.setAdapter(examModeAdapter);
        // 弹框消失前，其他地方不能继续操作
        popupWindow.setFocusable(true);
        // 背景透明
        Drawable drawable = activity.getResources().getDrawable(
                android.R.color.transparent);
        popupWindow.setBackgroundDrawable(drawable);
        // 点击空白处消失
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable with a transparent background, so touching outside or
        // pressing back closes it.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        pop_exam_mode_ll_left.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View arg0) {
                // 弹框（返回）点击响应
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        pop_exam_mode_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view,
                                              int position, long id) {
                // The grid position is the question index, because the card entries and pages are
                // built in the same order.
                analysis_test_mode_vp.setCurrentItem(position);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 开始考试
        pop_exam_mode_btnstart.setOnClickListener(new OnClickListener() {
            // Restarts the exam by launching a new instance with the same intent data and
            // finishing this one, so questions, answers and the timer all start over.
            @Override public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, AnalysisTestModeActivity.class);
                intent.putExtra("simulExam", simulExam);
                intent.putExtra("overTime", overTime);
                intent.putExtra("allPonit", allPonit);
                startActivity(intent);
                finish();
            }
        });
        // 交卷
        pop_exam_mode_btnend.setOnClickListener(new OnClickListener() {
            // Closes the card first, then goes through the same confirm dialog as the bottom
            // submit button.
            @Override public void onClick(View v) {
                popupWindow.dismiss();
                jiaoJuan();
            }
        });
    }

    /**
     * 实战模式交卷显示的结果
     * @param parent
     * @return void
     */
    protected void showRealResultWindow(Activity activity, View parent,
                                        List<ExamCardBean> examCardBeans) {
        // Shown only after a successful submission (from submitResults or joinTable), so
        // currentSecond and the answer-card types already describe the finished exam.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_analy_result, null);
        TextView pop_analy_result_tvleft = (TextView)view
                .findViewById(R.id.pop_analy_result_tvleft);// 弹框头部-返回
        TextView pop_analy_result_tvmiddle = (TextView)view
                .findViewById(R.id.pop_analy_result_tvmiddle);// 弹框头部-测试结果
        TextView pop_analy_result_tvright = (TextView)view
                .findViewById(R.id.pop_analy_result_tvright);// 弹框头部-分享
        pop_analy_result_tv_title = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_title);// 弹框title
        pop_analy_result_tv_zf = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zf);// 弹框-总分
        pop_analy_result_tv_zsj = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zsj);// 弹框-考试总时间
        pop_analy_result_tv_zdsj = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zdsj);// 弹框-考试答题时间
        pop_analy_result_ll_phb = (LinearLayout)view
                .findViewById(R.id.pop_analy_result_ll_phb);// 弹框-排行榜
        pop_analy_result_tv_jjdf = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_jjdf);// 弹框-及格得分
        pop_analy_result_tv_zql = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zql);// 弹框-正确率
        pop_analy_result_tv_yzt = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_yzt);// 弹框-已做题
        pop_analy_result_tv_zts = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zts);// 弹框-总题数
        pop_analy_result_tv_zddst = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zddst);// 弹框-做对的题数
        pop_analy_result_tv_zcdst = (TextView)view
                .findViewById(R.id.pop_analy_result_tv_zcdst);// 弹框-做错的题数
        pop_analy_result_btn_cxcs = (Button)view
                .findViewById(R.id.pop_analy_result_btn_cxcs);// 弹框-继续刷题
        pop_analy_result_btn_dajx = (Button)view
                .findViewById(R.id.pop_analy_result_btn_dajx);// 弹框--答案解析

        pop_analy_result_igv = (HorizontalListView)view
                .findViewById(R.id.pop_analy_result_igv);

        // 动态比例改变头像大小
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, 150);
        lp.setMargins(10, 10, 10, 10);// 设置整体布局上下左右间距
        pop_analy_result_igv.setLayoutParams(lp);

        pop_analy_result_tvleft.setText(R.string.icon_duduyinleappicon0501);
        pop_analy_result_tvleft.setTypeface(iconfont);
        pop_analy_result_tvleft.setTextSize(20);
        pop_analy_result_tvleft.setTextColor(Color.WHITE);
        pop_analy_result_tvleft.setRotation(0);
        pop_analy_result_tvmiddle.setText("测试结果");
        pop_analy_result_tvmiddle.setTextSize(16);
        pop_analy_result_tvmiddle.setTextColor(Color.WHITE);
        pop_analy_result_tvright.setText(R.string.icon_fenxiang1);
        pop_analy_result_tvright.setTypeface(iconfont);
        pop_analy_result_tvright.setTextSize(22);
        pop_analy_result_tvright.setTextColor(Color.WHITE);
        pop_analy_result_tvright.setRotation(0);

        final PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 弹框消失前，其他地方不能继续操作
        popupWindow.setFocusable(true);
        // 背景透明
        Drawable drawable = activity.getResources().getDrawable(
                android.R.color.transparent);
        popupWindow.setBackgroundDrawable(drawable);
        // 点击空白处消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        pop_analy_result_tvleft.setOnClickListener(new OnClickListener() {
            // Going back from the results closes the popup and the whole exam screen.
            @Override public void onClick(View v) {
                // 弹框（返回）点击响应
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    finish();
                }
            }
        });
        pop_analy_result_tvright.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                BaseUtil.showShare(AnalysisTestModeActivity.this, null, null);
            }
        });
        // 排行榜
        pop_analy_result_ll_phb.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // 跳转到新的页面
                Intent phbIntent = new Intent(context,
                        SimulaRankingListActivity.class);
                phbIntent.putExtra("sid", sid);
                startActivity(phbIntent);
            }
        });

        // setPopValue fills the counts from the answer card and getPopValue fills the title, times
        // and total. loadPopPaiData fills the ranking list later, when its request returns.
        setPopValue();
        getPopValue();
        loadPopPaiData();
        pop_analy_result_btn_cxcs.setOnClickListener(new OnClickListener() {
            // Like the card popup's restart, it launches a fresh instance with the same intent
            // data and finishes this one.
            @Override public void onClick(View v) {
                // 继续刷题
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(context,
                            AnalysisTestModeActivity.class);
                    intent.putExtra("simulExam", simulExam);
                    intent.putExtra("overTime", overTime);
                    intent.putExtra("allPonit", allPonit);
                    startActivity(intent);
                    finish();
                }
            }
        });
        pop_analy_result_btn_dajx.setOnClickListener(new OnClickListener() {
            // Switches to review: the timer is hidden, the title shows instead, isCollect becomes
            // true, and the answer area is made visible on every loaded page.
            @Override public void onClick(View v) {
                // 答案解析
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    TabTopUtilKSMS.top_ksms_cv_middle.setVisibility(View.GONE);
                    TabTopUtilKSMS.top_ksms_tv_title.setVisibility(View.VISIBLE);
                    TabTopUtilKSMS.top_ksms_tv_title.setText("试题解析");
                    isCollect = true;
                    analysis_test_mode_itv_da.setTypeface(iconfont);
                    analysis_test_mode_itv_da.setText(R.string.icon_shoucang1);
                    analysis_test_mode_itv_da.setTextSize(17);
                    analysis_test_mode_da.setText("收藏");
                    for (int i = 0; i < list.size(); i++) {
                        ((AnalysisTestModeItemFragment)fragments.get(i))
                                .getItem_analysis_test_ll_answer().setVisibility(
                                        View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 设置排名
     * @return void
     */
    private void loadPopPaiData() {
        // Requests the ranking for this exam with an empty page value, and shows no loading
        // message.
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        map.put("cp", "");
        netRequest(AnalysisTestModeActivity.this, HttpMethod.POST,
                ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/simulexam/getSeOrder", null,
                new OnNetResultListener() {
                    @Override public void onSuccess(String result) {
                        CommonJson4List<RankingList> data = new CommonJson4List<>();
                        data = CommonJson4List.fromJson(result, RankingList.class);
                        // A new adapter is built from each successful response; a failure leaves
                        // the list empty.
                        mPopAdapter = new AnalysisTestResultPortraitAdapter(
                                AnalysisTestModeActivity.this,
                                data.getList());
                        pop_analy_result_igv.setAdapter(mPopAdapter);
                    }

                    @Override public void onFail(String result) {
                    }
                });
    }

    /**
     * 交卷之后设置分数和题数信息
     * @return void
     */
    private void setPopValue() {
        // The lists and score are cleared first so a second call does not count the same entries
        // twice.
        zdtExamCardBean.clear();
        zctExamCardBean.clear();
        score = 0;
        // 正对的题集合正确率
        for (int i = 0; i < examCardBeans.size(); i++) {
            if (examCardBeans.get(i).getType().equals("1")) {
                // 正对的题目
                zdtExamCardBean.add(examCardBeans.get(i));
            } else if (examCardBeans.get(i).getType().equals("2")) {
                // 做错的题
                zctExamCardBean.add(examCardBeans.get(i));
            }
        }
        // 总分
        for (int i = 0; i < examCardBeans.size(); i++) {
            // Blank scores are skipped, and any other score string must parse as an integer or
            // Integer.valueOf throws.
            if (!StringUtils.isEmpty(examCardBeans.get(i).getScore())) {
                score = score + Integer.valueOf(examCardBeans.get(i).getScore());
            }
        }
        pop_analy_result_tv_jjdf.setText(String.valueOf(score) + "分");
        pop_analy_result_tv_zts.setText(examCardBeans.size() + "道");
        pop_analy_result_tv_zddst.setText(zdtExamCardBean.size() + "道");
        pop_analy_result_tv_zcdst.setText(zctExamCardBean.size() + "道");
        pop_analy_result_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean.size())
                + "道");
        // With nothing answered the rate is a fixed string.
        if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
            pop_analy_result_tv_zql.setText("0.00%");
        } else {
            // Correct answers are divided by all questions, not by answered ones: 3 right out of
            // 10 questions gives getPercent(3, 10) even if only 4 were answered.
            String percent = StringUtils.getPercent(zdtExamCardBean.size(),
                    examCardBeans.size());
            pop_analy_result_tv_zql.setText(percent);
        }
    }

    /**
     * 设置所有数值
     * @return void
     */
    private void getPopValue() {
        // Reads currentSecond, so it depends on submitResults having run first.
        pop_analy_result_tv_title.setText(simulExam.getTitle());// 弹框title
        pop_analy_result_tv_zf.setText(allPonit + "分");// 总分
        pop_analy_result_tv_zsj.setText(overTime + "分");// 考试总时间
        // 考试答题时间
        int minute = currentSecond / 60;
        // Splits the elapsed seconds: 1470 seconds gives 24 minutes and 30 seconds.
        int second = currentSecond % 60;
        pop_analy_result_tv_zdsj.setText(minute + "分" + second + "秒");
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS.TopKSMSClickListener
     * #onLeft()
     */
    @Override public void onLeft() {
        // In review the exam is already submitted, so the top-left button leaves at once; during
        // the exam it asks first.
        if (isCollect) {// 收藏
            finish();
        } else {
            new AlertDialog(this).builder().setTitle("温馨提示").setMsg("确定退出考试？")
                    .setPositiveButton("继续答题", new OnClickListener() {
                        @Override public void onClick(View v) {
                        }
                    })
                    .setNegativeButton("退出考试", new OnClickListener() {
                        @Override public void onClick(View v) {
                            // 退出考试
                            finish();
                        }
                    }).show();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS.TopKSMSClickListener
     * #onMiddle()
     */
    @Override public void onMiddle() {
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.util.TabTopUtilKSMS.TopKSMSClickListener
     * #onRight()
     */
    @Override public void onRight() {
        // 设置
        new MoreSettingUtil().showMoreSetting(this,
                TabTopUtilKSMS.top_ksms_ll_right, this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onAttachedToWindow()
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always shows the exit dialog, in review too, and returning true means the key is
        // handled and the activity is not closed right away; other keys return false without
        // calling the superclass.
        boolean returnFlag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog(this).builder().setTitle("温馨提示").setMsg("确定退出考试？")
                    .setPositiveButton("继续答题", new OnClickListener() {
                        @Override public void onClick(View v) {
                        }
                    })
                    .setNegativeButton("退出考试", new OnClickListener() {
                        @Override public void onClick(View v) {
                            finish();
                        }
                    }).show();
            returnFlag = true;
        } else {
            returnFlag = false;
        }
        return returnFlag;
    }

    /*
     * (non-Javadoc)
     * @see com.bravalor.hsh.examquestionbank.view.CountdownView.OnCountdownEndListener#
     * onEnd(com.bravalor.hsh.examquestionbank.view.CountdownView)
     */
    @Override public void onEnd(CountdownView cv) {
        // Only the countdown tagged "ksms" in initView produces the time-up toast.
        String tag = cv.getTag().toString();
        if (!StringUtils.isEmpty(tag)) {// 判断是否时显示的中间TimeCountDownView倒计时

            if (tag.equals("ksms")) {
                ToastUtil.TextToast(this, "时间到", ToastUtil.LENGTH_SHORT);
            }
        }
    }

    /**
     * 提交成绩接口
     * @return void
     */
    private void submitResults() {
        // Elapsed time in seconds is the allowed time minus what is left: with 90 minutes allowed
        // and 1 h 5 min 30 s left, 5400 − 3930 = 1470.
        currentSecond = (int)overTime
                * 60
                - ((TabTopUtilKSMS.top_ksms_cv_middle.getHour() * 60 + TabTopUtilKSMS.top_ksms_cv_middle
                        .getMinute())
                        * 60 + TabTopUtilKSMS.top_ksms_cv_middle.getSecond());// 耗时
        // The request carries the exam id, the account id, the elapsed seconds and the totals
        // worked out below.
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        map.put("aid", id);
        map.put("ti", String.valueOf(currentSecond));
        int wriq = 0;
        int rigq = 0;
        int po = 0;
        // Sums the score strings, as setPopValue does, and counts answered questions (types "1"
        // and "2") and correct ones (type "1") in the same pass.
        for (int i = 0; i < examCardBeans.size(); i++) {
            if (!StringUtils.isEmpty(examCardBeans.get(i).getScore())) po += Integer.valueOf(examCardBeans.get(i).getScore());
            if (examCardBeans.get(i).getType().equals("1")) {// 做对的题
                wriq++;// 已答题数
                rigq++;// 做对的题目
            } else if (examCardBeans.get(i).getType().equals("2")) {// 选错的题目
                wriq++;// 已答题数
            }
        }
        map.put("po", String.valueOf(po));// 得分
        map.put("allq", String.valueOf(examCardBeans.size()));// 总题数
        map.put("wriq", String.valueOf(wriq));// 已答题数
        map.put("rigq", String.valueOf(rigq));// 做对的
        // 错题个数
        ctgq = wriq - rigq;
        netRequest(AnalysisTestModeActivity.this, HttpMethod.POST,
                ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/simulexam/addSeOrder", " ",
                new OnNetResultListener() {
                    @Override public void onSuccess(String result) {
                        CommonJson4List<String> data = new CommonJson4List<>();
                        data = CommonJson4List.fromJson(result, String.class);
                        // The result popup opens after a successful submission either way,
                        // straight away when nothing was wrong or after the mistake-book request
                        // when something was; a failed submission shows nothing.
                        if (ctgq > 0) {// 加入错题库
                            joinTable();
                        } else {
                            showRealResultWindow(AnalysisTestModeActivity.this,
                                    analysis_test_mode_ll_card,
                                    examCardBeans);
                        }
                    }

                    @Override public void onFail(String result) {// 解析、读取数据错误信息
                    }
                });
    }

    /**
     * 加入错题库接口
     * @return void
     */
    private void joinTable() {
        // Works because examCardBeans and list share indices, so entry i belongs to list.get(i).
        // Type "2" ids are joined with "-": wrong answers on questions with ids 11 and 42 give
        // "11-42".
        String qid = "";
        for (int i = 0; i < examCardBeans.size(); i++) {
            if (examCardBeans.get(i).getType().equals("1")) {// 做对的题
            } else if (examCardBeans.get(i).getType().equals("2")) {// 选错的题目
                String currentQid = list.get(i).getId();
                if (StringUtils.isEmpty(qid)) {
                    qid = currentQid;
                } else {
                    qid = qid + "-" + currentQid;
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        map.put("aid", id);
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("qid", qid);
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/simulexam/addErrQueDb",
                " ", new OnNetResultListener() {
                    // The result popup opens only after this request succeeds, so a failure here
                    // leaves the user on the exam screen.
                    @Override public void onSuccess(String result) {
                        CommonJson4List<String> data = new CommonJson4List<>();
                        data = CommonJson4List.fromJson(result, String.class);
                        ToastUtil
                                .TextToast(context, "错题已加入错题库",
                                        ToastUtil.LENGTH_SHORT);
                        showRealResultWindow(AnalysisTestModeActivity.this,
                                analysis_test_mode_ll_card,
                                examCardBeans);
                    }

                    @Override public void onFail(String result) {// 解析、读取数据错误信息
                    }
                });
    }

    /*
     * (non-Javadoc)
     * @see
     * com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener#onColorChange
     * ()
     */
    @Override public void onColorChange() {
        // 改变字体的字体颜色
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor",
                "#ffffff");
        // Reads the same preference keys as initColorSize so the main screen matches the settings
        // just chosen.
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        analysis_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        analysis_test_mode_da.setTextColor(Color.parseColor(fontColor));
        analysis_test_mode_dtk.setTextColor(Color.parseColor(fontColor));
        analysis_test_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        // Only the page on screen is recoloured now; other pages catch up in onPageSelected when
        // they are shown.
        if (list.size() > 0) {
            ((AnalysisTestModeItemFragment)fragments.get(previousPointEnale)).setColor();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener#onFontChange
     * ()
     */
    @Override public void onFontChange() {
        // Only the current page gets the new size; other pages are resized when selected.
        if (list.size() > 0) {
            ((AnalysisTestModeItemFragment)fragments.get(previousPointEnale)).setSize();
        }
    }

    /**
     * 收藏 接口
     * @return void
     */
    private void loadPopCollectData() {
        // Sends the question at previousPointEnale together with the choice its fragment reports,
        // plus the stored account, major and course ids.
        Map<String, String> map = new HashMap<>();
        map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        map.put("qid", list.get(previousPointEnale).getId());
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        map.put("types", "2");
        // 当前题目的答案
        map.put(
                "an",
                ((AnalysisTestModeItemFragment)fragments
                        .get(previousPointEnale)).getChooseItem());
        netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map),
                "http://203.0.113.10:8080/kstk-api/study/addStudy", " ",
                new OnNetResultListener() {
                    // Shows whatever message the server sends back, without changing the icon
                    // already set by onClick.
                    @Override public void onSuccess(String result) {
                        CommonJson4List<String> data = new CommonJson4List<>();
                        data = CommonJson4List.fromJson(result, String.class);
                        ToastUtil
                                .TextToast(context, data.getMsg(),
                                        ToastUtil.LENGTH_SHORT);
                    }

                    // On failure the icon and label go back to the plain favourite state, undoing
                    // what onClick set before the request.
                    @Override public void onFail(String result) {// 解析、读取数据错误信息
                        analysis_test_mode_itv_da.setText(R.string.icon_shoucang1);
                        analysis_test_mode_itv_da.setTextColor(Color.parseColor("#666666"));
                        analysis_test_mode_da.setText("收藏");
                    }
                });
    }

    /**
     * 截屏分享
     * @return void
     */
    @SuppressWarnings("unused") private void popSharePic() {
        // Takes a screenshot, puts a bundled bottom image under it at screen width and height,
        // saves the result under the current time in milliseconds, and opens the image share.
        boolean result = ScreenShotUtils.shotBitmap(this);
        if (result) {
            // 本地获取的图路径
            Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
            // 资源中图片路径
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.share_botton_pic);
            // 合并图片
            Bitmap newmap = PictureMergeUtils.toConformBitmap(width, height, bitmap1,
                    bitmap2);
            // 保存图片
            String imgPath = PictureMergeUtils.saveMyBitmap(
                    String.valueOf(System.currentTimeMillis()), newmap);
            // The decor view's drawing cache is released after sharing.
            BaseUtil.showShareImg(this, imgPath);
            // 销毁绘图缓存
            getWindow().getDecorView().destroyDrawingCache();
        }
    }
}
