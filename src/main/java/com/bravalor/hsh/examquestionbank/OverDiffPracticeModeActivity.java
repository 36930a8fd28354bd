/*
 * Runs a paged question-practice screen: a ViewPager shows one fragment per question, and
 * questions arrive from a server in numbered batches. onCreate first reads the page, position and
 * question list cached by OverDiffQuestionUtil under cid, sid and title, and fetches a batch only
 * when no questions are cached. onStop writes the same three values back. Each non-empty batch is
 * appended to list, and fill_viewpager then adds matching fragments, rebuilds the adapter and
 * answer card, and reinstalls the page listener. previousPointEnale indexes list and fragments
 * together, so both lists must keep the same length and order. Reaching the last loaded question
 * requests the next page, and colors and font size follow the MoreSettingListener callbacks.
 */
package com.bravalor.hsh.examquestionbank;

import com.lidroid.xutils.http.RequestParams;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ChapterPracticeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.OverDiffPracModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.OverDiffPracticeMode;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.OverDiffQuestionUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类是练习界面，采用viewpager+fragment方式<br>
 */
@SuppressLint("NewApi")
public class OverDiffPracticeModeActivity extends BaseActivity implements View.OnClickListener, MoreSettingUtil.MoreSettingListener {

    /**
     * Public and static, so this view reference outlives the activity instance; onDestroy clears
     * it only while it still points at this activity's own view, leaving a reference set by
     * another instance untouched.
     */
    public static TextView overdiff_practice_iv_right;
    private LinearLayout overdiff_practice_ll_kkpy, overdiff_practice_ll_more, overdiff_practice_ll_sc, overdiff_practice_ll;
    private RelativeLayout overdiff_practice_ll_top;
    private TextView overdiff_practice_img_kkpy, overdiff_practice_img_more, overdiff_practice_img_sc, overdiff_practice_tv_back, overdiff_practice_tv_kkpy, overdiff_practice_tv_more, overdiff_practice_tv_sc, overdiff_practice_da, overdiff_practice_dtk, overdiff_practice_itv_card, overdiff_practice_iv_left
            , overdiff_practice_itv_da;
    private LinearLayout overdiff_practice_ll_answer, overdiff_practice_ll_card;//答案  模拟考试
    private ViewPager overdiff_practice_vp;


    /**
     * Read from the launching intent; sent as request parameters and also used, together with
     * title, as the key for the cached page, position and questions.
     */
    private String cid, sid;

    /**
     * Index of the shown question in both list and fragments; restored in onCreate, updated in
     * onPageSelected and saved in onStop, and the card, answer, collect and color actions all act
     * on this index.
     */
    private int previousPointEnale = 0;// 当前被选中的那个点的位置索引
    /**
     * Grows by whole batches in server order and is never cleared here; element i belongs to
     * fragments.get(i).
     */
    private List<OverDiffPracticeMode> list;// 存放题目的list数组
    /**
     * Stays null until the first fill, so fill_viewpager can tell a first fill (restore position
     * after the listener is set) from a later batch.
     */
    private com.bravalor.hsh.examquestionbank.adapter.ChapterPracticeAdapter mAdapter;
    /**
     * One OverDiffPracModeItemFragment per loaded question; each receives its own index in this
     * list as its "position" argument.
     */
    private List<Fragment> fragments;// 存放fragmen的list数组

    /**
     * Sent to the server as "cp"; raised before a next-batch request and lowered again if that
     * request fails while questions are already loaded.
     */
    private int page = 1;// 题目的页数
    /**
     * Set true only when a response carries no questions and false on any non-empty one; while
     * true, reaching the last question shows a toast instead of requesting.
     */
    private boolean isEnd = false;// 是否到了最后一道题
    /**
     * True from the moment a batch request is sent until success or failure, so repeated arrivals
     * at the last page do not start a second request for the same page.
     */
    private boolean isLoading = false;// 正在加载下一批题目
    private String type, title;

    // 模拟考试卡片数据
    private List<ExamCardBean> examCardBeans;

    /**
     * Returns the live list rather than a copy, so changes made by a caller affect paging and what
     * onStop caches.
     */
    public List<OverDiffPracticeMode> getList() {
        return list;
    }

    public void setList(List<OverDiffPracticeMode> list) {
        this.list = list;
    }

    /**
     * Returns the card list that fill_viewpager clears and rebuilds on every batch.
     */
    public List<ExamCardBean> getExamCardBeans() {
        return examCardBeans;
    }

    public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
        this.examCardBeans = examCardBeans;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initIcon, initEvent and initColorSize, since they all use the
        // view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overdiff_practice_mode);
        cid = getIntent().getStringExtra("cid");
        sid = getIntent().getStringExtra("sid");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");

        list = new ArrayList<OverDiffPracticeMode>();
        fragments = new ArrayList<Fragment>();
        examCardBeans = new ArrayList<ExamCardBean>();
        isEnd = false;


        initView();
        initIcon();
        initEvent();

        // Page and position come back from the cache before any request, so a fetch below asks for
        // the restored page, not necessarily the first one.
        page = OverDiffQuestionUtil.getPage(this, cid, sid, title);
        previousPointEnale = OverDiffQuestionUtil.getPos(this, cid, sid, title);
        // The cached question list decides the start path: if it is non-empty the pager is filled
        // with no network call, otherwise a request is sent and the pager stays empty until it
        // succeeds.
        List<OverDiffPracticeMode> listTemp = OverDiffQuestionUtil.getQuestion(this, cid, sid, title);
        if (listTemp.size() > 0) {
            // list must hold the questions before fill_viewpager runs, because initExamCard and
            // the offscreen limit both read list.size().
            list.addAll(listTemp);
            fill_viewpager(listTemp);
        } else {
            getQuestionByCidSid();
        }


        initColorSize();

    }

    @Override
    protected void onDestroy() {
        // Only this activity's own view is cleared, compared by reference with the view found in
        // this layout.
        if (overdiff_practice_iv_right == findViewById(R.id.overdiff_practice_iv_right))
            overdiff_practice_iv_right = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Saves the batch number, every loaded question and the current index under the same cid,
        // sid and title keys that onCreate reads; page and index are stored as strings.
        OverDiffQuestionUtil.addPage(this, cid, sid, title, page + "");
        OverDiffQuestionUtil.addQuestion(this, cid, sid, title, list);
        OverDiffQuestionUtil.save(this, cid, sid, title);
        OverDiffQuestionUtil.addPos(this, cid, sid, title, previousPointEnale + "");
        super.onStop();
    }

    /**
     * 初始化
     */
    private void initColorSize() {
        // Window brightness is a fraction, and the default 1f means full brightness when no
        // screenLight value has been saved.
        float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBrightnessProgress;
        getWindow().setAttributes(lp);

        // Colors are stored as hex strings; Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse, so stored values must be valid color strings.
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        overdiff_practice_da.setTextColor(Color.parseColor(fontColor));
        overdiff_practice_dtk.setTextColor(Color.parseColor(fontColor));


        overdiff_practice_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        overdiff_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));

    }

    /**
     * 初始化图片样式
     */
    private void initIcon() {
        // Icons are glyphs from an asset font: a string resource supplies the character and the
        // Typeface draws it.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        overdiff_practice_itv_card.setText(R.string.icon_icondatiqia);
        overdiff_practice_itv_card.setTypeface(iconfont);
        overdiff_practice_itv_card.setTextSize(18);
        overdiff_practice_itv_card.setRotation(0);

        // The views, glyphs, sizes, colors and rotations are parallel arrays read by the same
        // index, so each array needs at least as many entries as textViewsImg.
        TextView[] textViewsImg = {overdiff_practice_tv_back, overdiff_practice_img_kkpy, overdiff_practice_img_sc,
                overdiff_practice_img_more};
        int[] imgs = {R.string.icon_duduyinleappicon0501, R.string.icon_fenxiang1, R.string.icon_shoucang1,
                R.string.icon_gengduo1};
        float[] imgSizes = {22, 20, 20, 20};
        String[] imgColors = {"#ffffff", "#ffffff", "#ffffff", "#ffffff"};
        float[] imgRotations = {0, 0, 0, 0};
        for (int i = 0; i < textViewsImg.length; i++) {
            textViewsImg[i].setText(imgs[i]);
            textViewsImg[i].setTypeface(iconfont);
            textViewsImg[i].setTextSize(imgSizes[i]);
            textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
            textViewsImg[i].setRotation(imgRotations[i]);
        }
    }

    @Override
    protected void initView() {

        overdiff_practice_ll_kkpy = (LinearLayout) findViewById(R.id.overdiff_practice_ll_kkpy);
        overdiff_practice_ll_more = (LinearLayout) findViewById(R.id.overdiff_practice_ll_more);
        overdiff_practice_ll_sc = (LinearLayout) findViewById(R.id.overdiff_practice_ll_sc);
        overdiff_practice_ll = (LinearLayout) findViewById(R.id.overdiff_practice_ll);

        overdiff_practice_ll_top = (RelativeLayout) findViewById(R.id.overdiff_practice_ll_top);
        overdiff_practice_img_kkpy = (TextView) findViewById(R.id.overdiff_practice_img_kkpy);
        overdiff_practice_img_more = (TextView) findViewById(R.id.overdiff_practice_img_more);
        overdiff_practice_img_sc = (TextView) findViewById(R.id.overdiff_practice_img_sc);
        overdiff_practice_tv_back = (TextView) findViewById(R.id.overdiff_practice_tv_back);
        overdiff_practice_tv_kkpy = (TextView) findViewById(R.id.overdiff_practice_tv_kkpy);
        overdiff_practice_tv_more = (TextView) findViewById(R.id.overdiff_practice_tv_more);
        overdiff_practice_tv_sc = (TextView) findViewById(R.id.overdiff_practice_tv_sc);
        overdiff_practice_da = (TextView) findViewById(R.id.overdiff_practice_da);
        overdiff_practice_dtk = (TextView) findViewById(R.id.overdiff_practice_dtk);
        overdiff_practice_itv_card = (TextView) findViewById(R.id.overdiff_practice_itv_card);
        overdiff_practice_iv_left = (TextView) findViewById(R.id.overdiff_practice_iv_left);
        overdiff_practice_itv_da = (TextView) findViewById(R.id.overdiff_practice_itv_da);
        overdiff_practice_iv_right = (TextView) findViewById(R.id.overdiff_practice_iv_right);
        overdiff_practice_ll_answer = (LinearLayout) findViewById(R.id.overdiff_practice_ll_answer);
        overdiff_practice_ll_card = (LinearLayout) findViewById(R.id.overdiff_practice_ll_card);
        overdiff_practice_vp = (ViewPager) findViewById(R.id.overdiff_practice_vp);


        // The arrow controls use a second asset font, at larger text sizes than the header icons.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
        overdiff_practice_iv_left.setTypeface(iconfont);
        overdiff_practice_iv_left.setTextSize(30);
        overdiff_practice_iv_right.setTypeface(iconfont);
        overdiff_practice_iv_right.setTextSize(30);
        overdiff_practice_itv_da.setTypeface(iconfont);
        overdiff_practice_itv_da.setTextSize(17);

    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        // Every listener goes to onClick, which dispatches on the view id.
        overdiff_practice_ll_kkpy.setOnClickListener(this);
        overdiff_practice_ll_more.setOnClickListener(this);
        overdiff_practice_ll_sc.setOnClickListener(this);
        overdiff_practice_tv_back.setOnClickListener(this);
        overdiff_practice_iv_left.setOnClickListener(this);
        overdiff_practice_iv_right.setOnClickListener(this);
        overdiff_practice_ll_answer.setOnClickListener(this);
        overdiff_practice_ll_card.setOnClickListener(this);
    }

    /**
     * @param questions 填充viewpager
     */
    private void fill_viewpager(List<OverDiffPracticeMode> questions) {

        // The card is rebuilt for the whole of list, not only the new batch; after a second batch
        // of 10 it holds 20 entries, with previousPointEnale marking the current one.
        examCardBeans.clear();
        initExamCard();
        // Only the new questions get fragments; with 10 already loaded, the next batch's fragments
        // get position arguments 10, 11 and so on.
        for (int i = 0; i < questions.size(); i++) {
            OverDiffPracModeItemFragment fragment = new OverDiffPracModeItemFragment();
            Bundle args = new Bundle();
            args.putSerializable("cpQuestion", (OverDiffPracticeMode) questions.get(i));
            args.putInt("position", (fragments.size()));
            fragment.setArguments(args);
            fragments.add(fragment);
        }

        // Removing the listener before a new adapter is set keeps the reset from firing
        // onPageSelected, which would upload an answer and clear a choice.
        boolean refill = mAdapter != null;
        if (refill)
            overdiff_practice_vp.setOnPageChangeListener(null);
        // A new adapter is built over the full fragments list each time instead of appending to
        // the old one.
        mAdapter = new ChapterPracticeAdapter(getSupportFragmentManager(), fragments);
        overdiff_practice_vp.setAdapter(mAdapter);
        // Setting the offscreen limit to the question count keeps every loaded question page
        // created on both sides of the current one.
        overdiff_practice_vp.setOffscreenPageLimit(list.size());
        // On later batches the current page is kept before the listener is set again, so
        // restoring it does not count as a page change.
        if (refill)
            overdiff_practice_vp.setCurrentItem(previousPointEnale);

        // The listener is attached last, so only page changes after the fill reach onPageSelected.
        overdiff_practice_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("qws", "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                Log.d("qws", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Runs before previousPointEnale is updated, so the answer submitted is the one
                // for the page being left.
                upYesAnswer(previousPointEnale);

                // Arriving at the last loaded question requests the next batch unless an earlier
                // request returned no questions or one is still pending.
                if (position + 1 == list.size()) {
                    if (!isEnd) {
                        if (!isLoading) {
                            // page goes up before the request because getQuestionByCidSid sends it
                            // as cp; with 10 questions loaded, selecting index 9 requests page+1,
                            // and onFail undoes the increase.
                            page++;
                            getQuestionByCidSid();
                        }
                    } else {
                        ToastUtil.TextToast(OverDiffPracticeModeActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
                    }
                }

                // Shown whenever index 0 is selected, including by the left arrow or the card
                // grid.
                if (position == 0) {
                    ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
                }


                // Updated here and only after the old page's answer is handled; the fragment's
                // chosen item for the newly selected page is then cleared.
                previousPointEnale = position;
                ((OverDiffPracModeItemFragment)fragments.get(previousPointEnale)).setChooseItem("");
                // The collect icon goes back to its default glyph and white on every page change;
                // only a successful loadCollectData request switches it to the other glyph.
                overdiff_practice_img_sc.setText(R.string.icon_shoucang1);
                overdiff_practice_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
        // Restores the position read in onCreate on the first fill.
        if (!refill)
            overdiff_practice_vp.setCurrentItem(previousPointEnale);

        // The guide overlay appears once: the preference defaults to true and is set false right
        // after the guide is shown.
        if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
            initLeaderView();
            PreferenceUtils.setPrefBoolean(context, "guideLX", false);
        }

    }

    /**
     * 上传多选题的作答
     *
     * @param pos
     */
    protected void upYesAnswer(int pos) {
        // pos picks the question whose type is tested, but the fragment is read at
        // previousPointEnale; both callers pass that same index. getQuestion_type_id must not be
        // null, or equals throws.
        final OverDiffPracticeMode question = list.get(pos);
        if (question.getQuestion_type_id().equals("1")) {// 单选
        } else if (question.getQuestion_type_id().equals("2")) {// 多选
            // Only type "2" does anything. When a choice has been made, getDxChosedId is uploaded
            // under the label passed to upAnswer, whether or not the chosen item matches the
            // answer item.
            if (!StringUtils.isEmpty(((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getChooseItem())) {
                if (((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getAnswerItem().equals(((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getChooseItem()))
                    upAnswer(((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getDxChosedId(), "章节练习");
                else
                    upAnswer(((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getDxChosedId(), "章节练习");
            }
        } else if (question.getQuestion_type_id().equals("3")) {//判断

        } else if (question.getQuestion_type_id().equals("4")) {// 填空题

        } else if (question.getQuestion_type_id().equals("5")) {// 简答题
        }
    }

    private void initLeaderView() {

        // Builds four guide points in order, each holding an anchor view, two placement words and
        // two drawables, then shows them over the share layout.
        List<GuideBean> beans = new ArrayList<GuideBean>();
        GuideBean guideBean = BaseUtil.viewPoint(overdiff_practice_ll_kkpy, "left", "in", R.drawable.guide_dian, R.drawable.guide_fx);
        beans.add(guideBean);
        GuideBean guideBean2 = BaseUtil.viewPoint(overdiff_practice_ll_more, "left", "under", R.drawable.guide_dian, R.drawable.guide_gn);
        beans.add(guideBean2);
        GuideBean guideBean3 = BaseUtil.viewPoint(overdiff_practice_vp, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs);
        beans.add(guideBean3);
        GuideBean guideBean4 = BaseUtil.viewPoint(overdiff_practice_iv_left, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds);
        beans.add(guideBean4);

        BaseUtil.showLeaderView(this, overdiff_practice_ll_kkpy, beans);

    }

    /**
     * 根据cid和sid获取题目
     */
    private void getQuestionByCidSid() {
        // The request sends the course pair and the current page number as cp; ParamUtil turns the
        // map into request parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("sid", sid);
        map.put("cp", page + "");
        RequestParams params = ParamUtil.setParams(this, map);
        // Set before the request is sent so the page listener cannot start a duplicate while this
        // one is pending.
        isLoading = true;
        netRequest(OverDiffPracticeModeActivity.this, HttpRequest.HttpMethod.POST, params, "http://203.0.113.1:8080/kstk-api/hard/getQuestionByCidSid", null, new ThreadInterfaceObj.OnNetResultListener() {

            @Override
            public void onSuccess(String result) {
                isLoading = false;
                // This local list hides the field, so the activity's list is reached through
                // OverDiffPracticeModeActivity.this.
                CommonJson4List<OverDiffPracticeMode> list = new CommonJson4List<OverDiffPracticeMode>();
                list = CommonJson4List.fromJson(result, OverDiffPracticeMode.class);
                // A non-empty batch clears isEnd, is appended to the activity list, and then
                // fill_viewpager adds fragments for just that batch.
                if (list.getList().size() > 0) {
                    isEnd = false;
                    OverDiffPracticeModeActivity.this.list.addAll(list.getList());
                    fill_viewpager(list.getList());
                } else {
                    isEnd = true;
                }

            }

            @Override
            public void onFail(String result) {
                // isLoading is cleared on failure as on success, so the next arrival at the last
                // page can retry.
                isLoading = false;
                // A failed request for a later batch gives back the page taken for it.
                if (OverDiffPracticeModeActivity.this.list.size() > 0)
                    page--;
            }
        });
    }

    /**
     * 答案上传
     *
     * @param answer
     */
    private void upAnswer(String answer, String title) {
        // Uploads only when a user id is stored; the answer goes with the current question's id
        // from list at previousPointEnale.
        if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id", ""))) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
            map.put("qid", list.get(previousPointEnale).getId());
            map.put("answer", answer);
            // This title is the label argument (upYesAnswer passes a fixed one) and not the intent
            // title field it hides.
            map.put("title",title);
            RequestParams params = ParamUtil.setParams(this, map);
            netRequest(OverDiffPracticeModeActivity.this, HttpRequest.HttpMethod.POST, params, "http://203.0.113.1:8080/kstk-api/answer/upAnswer", null, new ThreadInterfaceObj.OnNetResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonJson4List<String> list = new CommonJson4List<String>();
                    list = CommonJson4List.fromJson(result, String.class);
                }

                @Override
                public void onFail(String result) {
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; each case ends with break.
        switch (v.getId()) {
            case R.id.overdiff_practice_tv_back:
                finish();
                break;
            case R.id.overdiff_practice_ll_kkpy:
                BaseUtil.showShare(context, null, null);
                break;
            case R.id.overdiff_practice_ll_sc:
                loadCollectData();
                break;
            case R.id.overdiff_practice_ll_more:
                // This activity is passed as the listener, so setting changes come back through
                // onColorChange and onFontChange.
                new MoreSettingUtil().showMoreSetting(this, overdiff_practice_ll_more, this);

                break;
            case R.id.overdiff_practice_iv_left:
                // Moving the pager fires onPageSelected, which handles the previous answer and
                // updates previousPointEnale.
                if (previousPointEnale - 1 >= 0) {
                    overdiff_practice_vp.setCurrentItem(previousPointEnale - 1);
                } else {
                    ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
                }
                break;
            case R.id.overdiff_practice_ll_card:
                // Shows the card entries built at the last fill, so the highlighted entry is the
                // one that was current then.
                showExamCardWindow(OverDiffPracticeModeActivity.this, overdiff_practice_ll_card, examCardBeans);
                break;
            case R.id.overdiff_practice_ll_answer:

                // Guarded because fragments.get(previousPointEnale) would fail before any question
                // is loaded.
                if (list.size() > 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Toggles the current fragment's answer panel; both branches call
                            // setClickable(false), and only showing the panel also submits a
                            // multiple-choice answer.
                            if (((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getitem_overdiff_practice_mode_ll_answer().isShown()) {
                                ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getitem_overdiff_practice_mode_ll_answer().setVisibility(View.GONE);
                                ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).setClickable(false);
                            } else {
                                ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getitem_overdiff_practice_mode_ll_answer().setVisibility(View.VISIBLE);
                                ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).setClickable(false);
                                upYesAnswer(previousPointEnale);
                            }
                        }
                    });
                }
                break;
            case R.id.overdiff_practice_iv_right:

                // The right arrow never requests a batch itself: at the last loaded question it
                // only shows a toast once isEnd is set. With 10 questions and index 9 it does
                // nothing while more may exist.
                if (previousPointEnale + 1 == list.size()) {
                    if (isEnd)
                        ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
                } else {
                    overdiff_practice_vp.setCurrentItem(previousPointEnale + 1);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 模拟考试卡片
     */
    private void initExamCard() {
        // Builds one card per loaded question, with flag as its 1-based number and type showing
        // its place relative to the current index. With 5 questions and previousPointEnale 2 the
        // types are 1, 1, 3, 0, 0.
        for (int i = 1; i <= list.size(); i++) {
            ExamCardBean examCardBean = new ExamCardBean();
            examCardBean.setFlag(i + "");
            if (i - 1 == previousPointEnale) {
                examCardBean.setType("3");
            } else if (i - 1 > previousPointEnale) {
                examCardBean.setType("0");
            } else if (i - 1 < previousPointEnale) {
                examCardBean.setType("1");
            } else {
                examCardBean.setType("0");
            }
            examCardBeans.add(examCardBean);
        }
    }

    /**
     * 模拟考试的PopupWindow
     */
    protected void showExamCardWindow(final Activity activity, final View parent, final List<ExamCardBean> examCardBeans) {
        // Inflates the card layout into a full-screen popup anchored at the bottom of the window.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
        GridView popup_exam_card_gv = (GridView) view.findViewById(R.id.popup_exam_card_gv);
        LinearLayout popup_exam_card_ll_left = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_left);
        LinearLayout popup_exam_card_ll_middle = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_middle);
        LinearLayout popup_exam_card_ll_right = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_right);
        TextView popup_exam_card_tv_left = (TextView) view.findViewById(R.id.popup_exam_card_tv_left);
        final Button popup_exam_card_btnstart = (Button) view.findViewById(R.id.popup_exam_card_btnstart);
        final Button popup_exam_card_btnend = (Button) view.findViewById(R.id.popup_exam_card_btnend);
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
        popup_exam_card_tv_left.setTypeface(iconfont);
        popup_exam_card_tv_left.setTextSize(20);
        popup_exam_card_tv_left.setTextColor(Color.WHITE);
        popup_exam_card_tv_left.setRotation(0);

        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The adapter also receives the current index along with the cards.
        ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans, previousPointEnale);
        popup_exam_card_gv.setAdapter(examCardAdapter);
        // Focusable, with a transparent background and outside touch enabled, so a touch outside
        // the content or the back key can dismiss the popup.
        popupWindow.setFocusable(true); // 设置是否可获取焦点
        Resources resources = activity.getResources();
        Drawable drawable = resources.getDrawable(android.R.color.transparent);
        popupWindow.setBackgroundDrawable(drawable); // 设置背景（）
        popupWindow.setOutsideTouchable(true); // 设置外部可点击（）
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 第一个参数设置PopupWindow依附的控件；第二个参数设置位置；第三四个参数设置偏移量

        popup_exam_card_ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid position maps straight to a pager index because the cards and fragments
                // are both built from list in the same order; the jump fires onPageSelected.
                overdiff_practice_vp.setCurrentItem(position);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popup_exam_card_btnend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The card list is handed to the result screen as one Serializable extra, so the
                // list object must be serializable at runtime.
                Intent intent = new Intent(OverDiffPracticeModeActivity.this, AnaPraModeTestResultActivity.class);
                intent.putExtra("examCardBeans", (Serializable) examCardBeans);
                startActivity(intent);
                // The end button is hidden before dismissing; each opening inflates a new layout,
                // so the next popup shows it again.
                popup_exam_card_btnend.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onColorChange() {
        // Re-reads the three color preferences on each callback, so changes made in the settings
        // popup apply at once.
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");


        overdiff_practice_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        overdiff_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));
        overdiff_practice_tv_kkpy.setTextColor(Color.parseColor(fontColor));
        overdiff_practice_tv_more.setTextColor(Color.parseColor(fontColor));
        overdiff_practice_tv_sc.setTextColor(Color.parseColor(fontColor));
        overdiff_practice_da.setTextColor(Color.parseColor(fontColor));
        overdiff_practice_dtk.setTextColor(Color.parseColor(fontColor));


        // Only the current question's fragment is recolored, and only once questions exist.
        if (list.size() > 0)
            ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).setColor();

    }

    @Override
    public void onFontChange() {
        // Only the current fragment is resized, and only after questions are loaded.
        if (list.size() > 0)
            ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).setSize();

    }

    // 收藏题目
    private void loadCollectData() {
        // 题目尚未加载时没有可收藏的题目
        if (list.size() == 0)
            return;
        // Collects the current question for the stored user, major and course, with types fixed at
        // "1". Missing preferences are sent as empty strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        map.put("qid", list.get(previousPointEnale).getId());
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        map.put("types", "1");
        // Sends whatever the current fragment reports as the chosen item along with the question.
        map.put("an", ((OverDiffPracModeItemFragment) fragments.get(previousPointEnale)).getChooseItem());

        RequestParams params = ParamUtil.setParams(this, map);

        netRequest(OverDiffPracticeModeActivity.this, HttpRequest.HttpMethod.POST, params, "http://203.0.113.1:8080/kstk-api/study/addStudy", " ", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<String> list = new CommonJson4List<String>();
                list = CommonJson4List.fromJson(result, String.class);
                // Shows the message the server returns, then switches the collect icon to its
                // second glyph in pink until the next page change resets it.
                ToastUtil.TextToast(context, list.getMsg(), ToastUtil.LENGTH_SHORT);
                overdiff_practice_img_sc.setText(R.string.icon_shoucang2);
                overdiff_practice_img_sc.setTextColor(Color.parseColor("#ec90ae"));
            }

            @Override
            public void onFail(String result) {
            }
        });
    }
}
