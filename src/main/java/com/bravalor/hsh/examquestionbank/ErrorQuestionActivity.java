/*
 * Shows the user's wrong-answered questions one per page in a ViewPager. onCreate reads the "type"
 * extra, sets up views and listeners, and posts a request. Each non-empty reply is appended to
 * list, gets one ErrorQuestionItemFragment per question, and the pager adapter is rebuilt over all
 * fragments. previousPointEnale holds the current page index and is shared by the page listener,
 * the arrow buttons, the answer toggle, the answer-card popup and the color and font callbacks.
 * Those callbacks forward each change to the current page's fragment. Screen brightness, colors
 * and a one-time guide overlay come from preferences.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ErrorQuestionAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.ErrorQuestionItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetMyErrQuestions;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View.setRotation, used in initIcon and showExamCardWindow, exists from API 11 (Honeycomb) on.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ErrorQuestionActivity extends BaseActivity implements View.OnClickListener, MoreSettingUtil.MoreSettingListener,
        TabTopUtil.TopClickListener {
    private TextView error_question_iv_left, error_question_itv_da, error_question_itv_card;
    private LinearLayout error_question_ll, error_question_ll_answer, error_question_ll_card;
    private ViewPager error_question_vp;
    private TextView error_question_da, error_question_dtk;

    private ErrorQuestionAdapter mAdapter;
    /**
     * Pager index of the question shown; onPageSelected and the arrow clicks keep it current, and
     * it selects both the fragment that gets callbacks and the card marked as current.
     */
    private int previousPointEnale = 0;// 当前显示的题目position
    /**
     * Same order and length as list, so a question's index in list is also its fragment's index
     * here and its pager position; every fragments.get(previousPointEnale) call relies on this.
     */
    private List<Fragment> fragments;
    /**
     * Holds every question loaded so far, across all replies.
     */
    private List<GetMyErrQuestions> list;
    /**
     * Answer-card entries, cleared and rebuilt from the whole list on each fill_viewpager call.
     */
    private List<ExamCardBean> examCardBeans;
    /**
     * Taken from the "type" extra, sent with the request and passed to every fragment.
     */
    private String type ;
    private int page = 1;
    /**
     * Set true by an empty reply; the right arrow then shows "no more" on the last page instead of
     * doing nothing.
     */
    private boolean isEnd = false;//判断错题是否加载完成

    /**
     * Static, so it outlives this activity; onDestroy clears it only while its context is still
     * this instance, so a view set by a newer instance is left alone.
     */
    public static TextView error_question_iv_right;

    public List<GetMyErrQuestions> getList() {
        return list;
    }

    public void setList(List<GetMyErrQuestions> list) {
        this.list = list;
    }

    public List<ExamCardBean> getExamCardBeans() {
        return examCardBeans;
    }

    public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
        this.examCardBeans = examCardBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_question);

        type = getIntent().getStringExtra("type");
        list = new ArrayList<GetMyErrQuestions>();
        fragments = new ArrayList<Fragment>();
        examCardBeans = new ArrayList<ExamCardBean>();
        isEnd = false;

        // initView must run first because initIcon, initEvent and initColorSize use the views it
        // finds; getMyErrQuestions is asynchronous, so the pages appear later, in onSuccess.
        initView();// 初始化通用组件
        initIcon();
        initEvent();
        getMyErrQuestions();

        initColorSize();

    }

    private void initColorSize() {
        // Brightness defaults to 1 (full) and is set on this window's attributes only, not
        // system-wide.
        float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBrightnessProgress;
        getWindow().setAttributes(lp);

        // Defaults to a white background and dark gray text; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        error_question_da.setTextColor(Color.parseColor(fontColor));
        error_question_dtk.setTextColor(Color.parseColor(fontColor));

        error_question_ll.setBackgroundColor(Color.parseColor(contentBgColor));
    }

    private void initIcon() {
        // The card icon is a glyph in this asset font, so setting the text alone would show the
        // wrong character.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        error_question_itv_card.setText(R.string.icon_icondatiqia);
        error_question_itv_card.setTypeface(iconfont);
        error_question_itv_card.setTextSize(18);
        error_question_itv_card.setRotation(0);
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "错题详情", 16, Color.WHITE);

        error_question_ll = (LinearLayout) findViewById(R.id.error_question_ll);
        error_question_da = (TextView) findViewById(R.id.error_question_da);
        error_question_dtk = (TextView) findViewById(R.id.error_question_dtk);

        error_question_itv_card = (TextView) findViewById(R.id.error_question_itv_card);

        error_question_iv_left = (TextView) findViewById(R.id.error_question_iv_left);
        error_question_itv_da = (TextView) findViewById(R.id.error_question_itv_da);
        error_question_iv_right = (TextView) findViewById(R.id.error_question_iv_right);
        error_question_ll_answer = (LinearLayout) findViewById(R.id.error_question_ll_answer);
        error_question_ll_card = (LinearLayout) findViewById(R.id.error_question_ll_card);

        error_question_vp = (ViewPager) findViewById(R.id.error_question_vp);

        // The arrow icons use a different font asset from the card icon.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
        error_question_iv_left.setTypeface(iconfont);
        error_question_iv_left.setTextSize(30);
        error_question_iv_right.setTypeface(iconfont);
        error_question_iv_right.setTextSize(30);
        error_question_itv_da.setTypeface(iconfont);
        error_question_itv_da.setTextSize(17);
    }

    private void initEvent() {
        error_question_iv_left.setOnClickListener(this);
        error_question_iv_right.setOnClickListener(this);
        error_question_ll_answer.setOnClickListener(this);
        error_question_ll_card.setOnClickListener(this);
    }

    /**
     * The answer card is rebuilt from the whole list, while fragments are made only for newList
     * and appended. Each "position" argument is the fragment count before it is added, so with 5
     * pages and 3 new questions they get 5, 6 and 7. The adapter is then rebuilt over the full
     * fragment list.
     */
    private void fill_viewpager(List<GetMyErrQuestions> newList) {

        examCardBeans.clear();
        initExamCard();

        for (int i = 0; i < newList.size(); i++) {

            ErrorQuestionItemFragment fragment = new ErrorQuestionItemFragment();
            Bundle args = new Bundle();
            args.putSerializable("cpQuestion", newList.get(i));
            args.putInt("position", fragments.size());
            args.putString("type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        mAdapter = new ErrorQuestionAdapter(getSupportFragmentManager(), fragments);
        error_question_vp.setAdapter(mAdapter);
        // A limit of list.size() keeps up to that many pages alive on each side of the current
        // one, so every loaded question's fragment stays created.
        error_question_vp.setOffscreenPageLimit(list.size());
        error_question_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("qws", "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.d("qws", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
                }
                // Records the new index first, then clears the chosen item and reapplies the color
                // and size preferences to that page's fragment.
                previousPointEnale = position;

                ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setChooseItem("");

                // Guards the later calls, which act on the current page's fragment.
                if(list.size()>0){
                    ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setColor();
                    ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setSize();
                }

            }

        });

        // Applies size and color to the current page once the new adapter is set, since
        // onPageSelected may not fire for it.
        if(list.size()>0) {
            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setSize();
            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setColor();
        }
        // Keeps the user on the same question after the adapter is replaced.
        error_question_vp.setCurrentItem(previousPointEnale);

        // The preference defaults to true and is set to false right after the guide is shown, so
        // the guide appears only once per install.
        if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
            initLeaderView();
            PreferenceUtils.setPrefBoolean(context, "guideLX", false);
        }
    }

    /**
     * Builds two guide entries, one pointing at the pager and one at the left arrow, and hands
     * both to BaseUtil to draw over the pager.
     */
    private void initLeaderView() {
        List<GuideBean> beans = new ArrayList<GuideBean>();
        beans.add(BaseUtil.viewPoint(error_question_vp, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs));
        beans.add(BaseUtil
                .viewPoint(error_question_iv_left, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds));
        BaseUtil.showLeaderView(this, error_question_vp, beans);
    }

    /**
     * Sends type, the stored user id (empty when none is stored) and the "cid" extra, showing the
     * given progress text while the request runs.
     */
    private void getMyErrQuestions() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("aid", PreferenceUtils.getPrefString(context, "id",""));
        map.put("cid", getIntent().getStringExtra("cid"));
        netRequest(ErrorQuestionActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(ErrorQuestionActivity.this, map),
                "http://203.0.113.10:8080/kstk-api/other/getMyErrQuestions", "正在生成错题...", new ThreadInterfaceObj.OnNetResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonJson4List<GetMyErrQuestions> commonJson4List = new CommonJson4List<GetMyErrQuestions>();
                        commonJson4List = CommonJson4List.fromJson(result, GetMyErrQuestions.class);
                        // A non-empty reply appends questions and builds their pages; an empty one
                        // only sets isEnd and leaves the pages unchanged.
                        if (commonJson4List.getList().size() > 0) {
                            isEnd = false;
                            list.addAll(commonJson4List.getList());

                            fill_viewpager(commonJson4List.getList());
                        } else {
                            isEnd = true;
                        }
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.error_question_iv_left:
            // Moves back only while the index stays at 0 or above; at 0 it shows the
            // first-question toast. setCurrentItem also fires onPageSelected, which sets the index
            // again.
            if (previousPointEnale - 1 >= 0) {
                previousPointEnale--;
                error_question_vp.setCurrentItem(previousPointEnale);
            } else {
                ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
            }
            break;


        // Opens the answer card built from examCardBeans at the bottom of the screen.
        case R.id.error_question_ll_card:
            showExamCardWindow(ErrorQuestionActivity.this, error_question_ll_card, examCardBeans);
            break;
        case R.id.error_question_ll_answer:
            // Toggles the current fragment's answer panel: hidden if shown, shown otherwise.
            // runOnUiThread runs the action at once when called from the UI thread, as click
            // handlers are.
            if(list.size()>0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean b = ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).getItem_error_question_ll_answer().isShown();
                        if (b) {
                            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).getItem_error_question_ll_answer().setVisibility(View.GONE);
                            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setClickable(false);
                        } else {
                            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).getItem_error_question_ll_answer().setVisibility(View.VISIBLE);
                            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setClickable(false);
                        }
                    }
                });

            }
            break;
        case R.id.error_question_iv_right:
            // The index is at or past the last loaded question: with 4 questions on index 3, 3 + 1
            // >= 4. Then only a toast is shown, and only if isEnd is true; this handler loads
            // nothing more.
            if (previousPointEnale + 1 >= list.size()) {// 在最后一个，若已加载完则提示用户没有更多
                if (isEnd) {
                    ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
                }
            } else {// 不是最后一个，直接下一个
                previousPointEnale++;
                error_question_vp.setCurrentItem(previousPointEnale);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Labels are 1-based ("1", "2", …) while previousPointEnale is 0-based, hence i - 1. Type "3"
     * marks the current question, "1" earlier ones and "0" later ones: 4 questions on index 1 give
     * 1, 3, 0, 0.
     */
    private void initExamCard() {
        for (int i = 1; i <= list.size(); i++) {
            ExamCardBean examCardBean = new ExamCardBean();
            examCardBean.setFlag(i + "");
            if ((i - 1) == previousPointEnale) {
                examCardBean.setType("3");
            } else if ((i - 1) > previousPointEnale) {
                examCardBean.setType("0");
            } else if ((i - 1) < previousPointEnale) {
                examCardBean.setType("1");
            } else {
                examCardBean.setType("0");
            }
            examCardBeans.add(examCardBean);
        }
    }

    /**
     * Opens a full-screen popup with a grid of answer cards and the bottom bar hidden. The adapter
     * gets the cards and the current index. Focusable plus a transparent background and
     * outside-touch lets a touch outside close the window. The left icon closes it, and a grid tap
     * jumps to that question, since card order matches pager order.
     */
    protected void showExamCardWindow(final Activity activity, View parent, List<ExamCardBean> examCardBeans) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
        GridView popup_exam_card_gv = (GridView) view.findViewById(R.id.popup_exam_card_gv);
        LinearLayout popup_exam_card_ll_left = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_left);
        LinearLayout popup_exam_card_ll_bottom = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_bottom);
        popup_exam_card_ll_bottom.setVisibility(View.GONE);
        LinearLayout popup_exam_card_ll_middle = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_middle);
        LinearLayout popup_exam_card_ll_right = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_right);
        TextView popup_exam_card_tv_left = (TextView) view.findViewById(R.id.popup_exam_card_tv_left);
        final Button popup_exam_card_btnstart = (Button) view.findViewById(R.id.popup_exam_card_btnstart);
        Button popup_exam_card_btnend = (Button) view.findViewById(R.id.popup_exam_card_btnend);

        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
        popup_exam_card_tv_left.setTypeface(iconfont);// 设置icon字体
        popup_exam_card_tv_left.setTextSize(20f);
        popup_exam_card_tv_left.setTextColor(Color.WHITE);
        popup_exam_card_tv_left.setRotation(0);

        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        final ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans, previousPointEnale);
        popup_exam_card_gv.setAdapter(examCardAdapter);

        popupWindow.setFocusable(true);
        Resources resources = activity.getResources();
        Drawable d = resources.getDrawable(android.R.color.transparent);
        popupWindow.setBackgroundDrawable(d);
        popupWindow.setOutsideTouchable(true);// 点击外部popueWindow消失

        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
                // setCurrentItem fires onPageSelected, which updates previousPointEnale and
                // restyles the page.
                error_question_vp.setCurrentItem(position);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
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

    /**
     * Reapplies the stored colors to this screen and to the current page only; other pages are
     * restyled when onPageSelected fires for them.
     */
    @Override
    public void onColorChange() {
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");

        error_question_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        error_question_da.setTextColor(Color.parseColor(fontColor));
        error_question_dtk.setTextColor(Color.parseColor(fontColor));

        if (list.size() > 0) {
            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setColor();
        }

    }

    @Override
    protected void onDestroy() {
        // The context check leaves a newer instance's arrow view in place.
        if (error_question_iv_right != null && error_question_iv_right.getContext() == this) {
            error_question_iv_right = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFontChange() {

        if(list.size()>0) {
            ((ErrorQuestionItemFragment) fragments.get(previousPointEnale)).setSize();
        }
    }

}
