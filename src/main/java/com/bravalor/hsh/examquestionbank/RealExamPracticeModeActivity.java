/*
 * Runs a practice session over one past exam paper: the GetAllRealExam passed in the intent
 * supplies the paper id, a POST request fetches its questions, and each question becomes a
 * RealExamPracticeModeItemFragment page in a ViewPager. The index of the page on screen is kept in
 * previousPointEnale and shared by the arrow buttons, the answer toggle, the collect request and
 * the answer card, so all of them act on the same question. An answer card popup built from
 * ExamCardBean entries lets the user jump to a question, restart the paper by relaunching this
 * activity, or end it and see a result popup that counts right and wrong answers from the card
 * types. Colour, font size and brightness come from PreferenceUtils and are reapplied through the
 * MoreSettingUtil callbacks.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealExamPracticeModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.RealExamPracticeModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.PictureMergeUtils;
import com.bravalor.hsh.examquestionbank.util.ScreenShotUtils;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 真题
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RealExamPracticeModeActivity extends BaseActivity implements OnClickListener, MoreSettingUtil.MoreSettingListener {
    /**
     * Paper id taken from the intent's realExam in onCreate and sent as the "sid" parameter of
     * every question request.
     */
    private String sid = "";
    /**
     * Index of the page currently shown in the ViewPager. onPageSelected, the arrow buttons and
     * fill_viewpager keep it in step with the pager; it also indexes both list and fragments,
     * which stay the same length.
     */
    private int previousPointEnale = 0;
    private LinearLayout real_exam_practice_mode_ll_kkpy;
    private LinearLayout real_exam_practice_mode_ll_more;
    private LinearLayout real_exam_practice_mode_ll_sc;
    private TextView real_exam_practice_mode_img_kkpy;
    private TextView real_exam_practice_mode_img_more;
    private TextView real_exam_practice_mode_img_sc;
    private TextView real_exam_practice_mode_tv_back;
    private TextView real_exam_practice_mode_tv_kkpy;
    private TextView real_exam_practice_mode_tv_more;
    private TextView real_exam_practice_mode_tv_sc;
    private TextView real_exam_practice_mode_da;
    private TextView real_exam_practice_mode_dtk;
    private TextView real_exam_practice_mode_itv_card;
    private TextView real_exam_practice_mode_itv_da;
    private TextView real_exam_practice_mode_iv_left;
    private LinearLayout real_exam_practice_mode_ll_answer;
    private LinearLayout real_exam_practice_mode_ll_card;
    private LinearLayout real_exam_practice_mode_ll;
    private ViewPager real_exam_practice_mode_vp;
    private RealExamPracticeModeAdapter mAdapter;
    /**
     * All questions loaded so far, in page order; it is appended to, never cleared, so index i
     * here matches fragment i and answer card entry i.
     */
    private List<GetQuestionRealExam> list;
    /**
     * One fragment per entry of list, appended in fill_viewpager; the adapter is rebuilt over this
     * whole list each time more questions arrive.
     */
    private List<Fragment> fragments;
    /**
     * Screen size in pixels, read once in onCreate and used as the canvas size when merging the
     * share screenshot.
     */
    private int width, height;
    /**
     * Holds the answer card popup from showExamCardWindow so its listeners can dismiss it;
     * showExamRestartWindow uses its own local popup instead.
     */
    private PopupWindow popupWindow;
    /**
     * Answer card model, rebuilt from list in fill_viewpager; its entries' types drive both the
     * card grid and the result counts.
     */
    private List<ExamCardBean> examCardBeans;
    /**
     * Static so other classes can reach the right arrow; onDestroy only clears it when it still
     * belongs to this instance.
     */
    public static TextView real_exam_practice_mode_iv_right;
    private RelativeLayout real_exam_practice_mode_ll_top;
    // 标识状态，用于跟踪处理分页逻辑
    private int page = 1;
    // 标识是否已没有更多题目
    private boolean isEnd = false;
    /**
     * Kept whole so the restart and view-analysis actions can pass the same paper on to the next
     * activity.
     */
    private GetAllRealExam realExam;
    // 是否是重新开始
    private int isRestart = 0;

    /**
     * Accessors for the shared question and answer card lists; the setters replace the list object
     * itself, so index alignment with fragments is then up to the caller.
     */
    public List<GetQuestionRealExam> getList() {
        return list;
    }

    public void setList(List<GetQuestionRealExam> list) {
        this.list = list;
    }

    public List<ExamCardBean> getExamCardBeans() {
        return examCardBeans;
    }

    public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
        this.examCardBeans = examCardBeans;
    }

    /**
     * Reads the screen size and the required "realExam" extra before building the views; if that
     * extra is missing, realExam is null and getId throws here. initView must run before initIcon,
     * initEvent and initColorSize because they all use the views it looks up, and the question
     * request only answers later through its callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_practice_mode);
        DisplayMetrics dm = (DisplayMetrics) context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        realExam = (GetAllRealExam) getIntent().getSerializableExtra("realExam");
        sid = realExam.getId();
        list = new ArrayList<GetQuestionRealExam>();
        fragments = new ArrayList<Fragment>();
        examCardBeans = new ArrayList<ExamCardBean>();
        isEnd = false;
        initView();
        initIcon();
        initEvent();
        getQuestionRealExam();
        initColorSize();

    }

    /**
     * Applies the saved reading settings: brightness (default 1.0f, full) goes on the window
     * attributes, and the three saved colour strings, with hex defaults, are parsed and set on the
     * body, the toolbar and the two label texts.
     */
    private void initColorSize() {
        float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1.0f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mBrightnessProgress;
        getWindow().setAttributes(lp);
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        real_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
        real_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
        real_exam_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        real_exam_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
    }

    /**
     * Draws the toolbar icons as glyphs of the icon font asset; the four arrays are parallel, so
     * entry i of each applies to textViewsImg[i] and they must keep the same length and order.
     */
    private void initIcon() {
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        real_exam_practice_mode_itv_card.setText(R.string.icon_icondatiqia);
        real_exam_practice_mode_itv_card.setTypeface(iconfont);
        real_exam_practice_mode_itv_card.setTextSize(18);
        real_exam_practice_mode_itv_card.setRotation(0);
        TextView[] textViewsImg = {real_exam_practice_mode_tv_back, real_exam_practice_mode_img_kkpy, real_exam_practice_mode_img_sc, real_exam_practice_mode_img_more};
        int[] imgs = {R.string.icon_duduyinleappicon0501, R.string.icon_fenxiang1, R.string.icon_shoucang1, R.string.icon_gengduo1};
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

    /**
     * Looks up every view of the layout into its field, then gives the two arrows and the answer
     * icon the separate arrow icon font.
     */
    @Override
    protected void initView() {
        real_exam_practice_mode_ll_kkpy = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_kkpy);
        real_exam_practice_mode_ll_more = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_more);
        real_exam_practice_mode_ll_sc = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_sc);
        real_exam_practice_mode_ll = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll);
        real_exam_practice_mode_ll_top = (RelativeLayout) findViewById(R.id.real_exam_practice_mode_ll_top);
        real_exam_practice_mode_img_kkpy = (TextView) findViewById(R.id.real_exam_practice_mode_img_kkpy);
        real_exam_practice_mode_img_more = (TextView) findViewById(R.id.real_exam_practice_mode_img_more);
        real_exam_practice_mode_img_sc = (TextView) findViewById(R.id.real_exam_practice_mode_img_sc);
        real_exam_practice_mode_tv_back = (TextView) findViewById(R.id.real_exam_practice_mode_tv_back);
        real_exam_practice_mode_tv_kkpy = (TextView) findViewById(R.id.real_exam_practice_mode_tv_kkpy);
        real_exam_practice_mode_tv_more = (TextView) findViewById(R.id.real_exam_practice_mode_tv_more);
        real_exam_practice_mode_tv_sc = (TextView) findViewById(R.id.real_exam_practice_mode_tv_sc);
        real_exam_practice_mode_da = (TextView) findViewById(R.id.real_exam_practice_mode_da);
        real_exam_practice_mode_dtk = (TextView) findViewById(R.id.real_exam_practice_mode_dtk);
        real_exam_practice_mode_itv_card = (TextView) findViewById(R.id.real_exam_practice_mode_itv_card);
        real_exam_practice_mode_itv_da = (TextView) findViewById(R.id.real_exam_practice_mode_itv_da);
        real_exam_practice_mode_iv_left = (TextView) findViewById(R.id.real_exam_practice_mode_iv_left);
        real_exam_practice_mode_iv_right = (TextView) findViewById(R.id.real_exam_practice_mode_iv_right);
        real_exam_practice_mode_ll_answer = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_answer);
        real_exam_practice_mode_ll_card = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_card);
        real_exam_practice_mode_vp = (ViewPager) findViewById(R.id.real_exam_practice_mode_vp);
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
        real_exam_practice_mode_iv_left.setTypeface(iconfont);
        real_exam_practice_mode_iv_left.setTextSize(30);
        real_exam_practice_mode_iv_right.setTypeface(iconfont);
        real_exam_practice_mode_iv_right.setTextSize(30);
        real_exam_practice_mode_itv_da.setTypeface(iconfont);
        real_exam_practice_mode_itv_da.setTextSize(17);
    }

    /**
     * Routes all toolbar and bottom bar taps to onClick, which switches on the view id.
     */
    private void initEvent() {
        real_exam_practice_mode_ll_kkpy.setOnClickListener(this);
        real_exam_practice_mode_ll_more.setOnClickListener(this);
        real_exam_practice_mode_ll_sc.setOnClickListener(this);
        real_exam_practice_mode_tv_back.setOnClickListener(this);
        real_exam_practice_mode_iv_left.setOnClickListener(this);
        real_exam_practice_mode_iv_right.setOnClickListener(this);
        real_exam_practice_mode_ll_answer.setOnClickListener(this);
        real_exam_practice_mode_ll_card.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A restart starts a new instance before this one finishes, and the new one's initView has
     * already stored its own arrow in the static field; checking the view's context keeps that
     * newer reference from being wiped here.
     */
    @Override
    protected void onDestroy() {
        if (real_exam_practice_mode_iv_right != null && real_exam_practice_mode_iv_right.getContext() == this) {
            real_exam_practice_mode_iv_right = null;
        }
        super.onDestroy();
    }


    /**
     * 完成viewpager的填充
     */
    private void fill_viewpager(List<GetQuestionRealExam> questions) {
        // Rebuilds the whole answer card from list (which already includes the new questions) so
        // the card count matches the page count after each load.
        examCardBeans.clear();
        initExamCard();
        // Only the newly fetched questions get fragments; their position argument is
        // fragments.size() before adding, i.e. their global index. For example, with 10 pages
        // already loaded, the first new question gets position 10.
        for (int i = 0; i < questions.size(); i++) {
            RealExamPracticeModeItemFragment fragment = new RealExamPracticeModeItemFragment();
            Bundle args = new Bundle();
            args.putSerializable("realExamQuestion", questions.get(i));
            args.putInt("position", fragments.size());
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        // A fresh adapter over all fragments replaces the old one, so previously loaded pages stay
        // in the pager after a new batch is appended.
        mAdapter = new RealExamPracticeModeAdapter(getSupportFragmentManager(), fragments);
        real_exam_practice_mode_vp.setAdapter(mAdapter);
        // Keeping every loaded page alive means fragment views are not destroyed when off screen,
        // so setColor and setSize on any index act on a live view.
        real_exam_practice_mode_vp.setOffscreenPageLimit(list.size());
        real_exam_practice_mode_vp.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int index) {
                Log.d("qws", "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.d("qws", "onPageScrolled");
            }

            // Records the new page as current and restyles it, since colour or font settings may
            // have changed while it was off screen. A toast appears on the first page, and on the
            // last one only once a request has returned no more questions.
            @Override
            public void onPageSelected(int position) {
                Log.d("qws", "onPageSelected");
                if (position + 1 == list.size() && isEnd) {
                    ToastUtil.TextToast(RealExamPracticeModeActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
                }

                if (position == 0) {
                    ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
                }
                String string = getString(R.string.recdesdet_indicator, position + 1, real_exam_practice_mode_vp.getAdapter().getCount());
                previousPointEnale = position;
                // The list guard stops fragments.get from running before any question has loaded.
                if (list.size() > 0) {
                    ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setColor();
                    ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setSize();
                }
                // 收藏
                real_exam_practice_mode_img_sc.setText(R.string.icon_shoucang1);
                real_exam_practice_mode_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
        if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
            ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setSize();
            ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setColor();
        }
        // Returns the pager to the question the user was on, so appending a batch does not jump
        // back to page 0.
        real_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
        // The guide overlay runs only on the first load ever; the flag is written false right
        // after, so later sessions skip it.
        if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
            initLeaderView();
            PreferenceUtils.setPrefBoolean(context, "guideLX", false);
        }
    }

    /**
     * Builds guide entries for the share button, the more button, the pager swipe and the left
     * arrow, each pairing a target view and placement words with two drawables, then hands them to
     * BaseUtil to show over the screen.
     */
    private void initLeaderView() {
        // 设置 title和图片的引导
        List<GuideBean> beans = new ArrayList<>();
        beans.add(BaseUtil.viewPoint(real_exam_practice_mode_ll_kkpy, "left", "in", R.drawable.guide_dian, R.drawable.guide_fx));
        beans.add(BaseUtil.viewPoint(real_exam_practice_mode_ll_more, "left", "under", R.drawable.guide_dian, R.drawable.guide_gn));
        beans.add(BaseUtil.viewPoint(real_exam_practice_mode_vp, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs));
        beans.add(BaseUtil.viewPoint(real_exam_practice_mode_iv_left, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds));
        BaseUtil.showLeaderView(RealExamPracticeModeActivity.this, real_exam_practice_mode_ll_kkpy, beans);
    }

    /**
     * 获取试题
     */
    private void getQuestionRealExam() {
        // Request parameters: the paper id, the page number as "cp", and the saved major and
        // course ids, which default to empty strings when not saved.
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        map.put("cp", page + "");
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/realexam/getQuestion", "正在生成试题...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<GetQuestionRealExam> data = new CommonJson4List<GetQuestionRealExam>();
                data = CommonJson4List.fromJson(result, GetQuestionRealExam.class);
                // A non-empty result clears isEnd, appends the questions to list and builds their
                // pages; an empty result marks that there are no more questions, which the
                // last-page toasts check.
                if (data.getList().size() > 0) {
                    isEnd = false;
                    list.addAll(data.getList());
                    fill_viewpager(data.getList());
                    // A result screen's 查看答题卡 asks for the card once the questions are in
                    showCardIfAsked(real_exam_practice_mode_ll_card);
                } else {
                    isEnd = true;
                }
            }

            // A failed request changes nothing, so the pager stays as it was.
            @Override
            public void onFail(String result) {
            }
        });
    }


    /**
     * Handles every toolbar and bottom bar tap, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_exam_practice_mode_tv_back:
                this.finish();
                break;
            case R.id.real_exam_practice_mode_ll_kkpy:
                // The share path only runs if the screenshot was taken: it decodes the saved shot,
                // merges it with the share footer image onto a canvas the size of the screen,
                // saves the result under a timestamp name and opens the share view; the decor
                // view's drawing cache is then released.
                boolean result = ScreenShotUtils.shotBitmap(RealExamPracticeModeActivity.this);

                if (result) {
                    Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
                    Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.share_botton_pic);
                    Bitmap bitmap3 = PictureMergeUtils.toConformBitmap(width, height, bitmap1, bitmap2);

                    String imgPath = PictureMergeUtils.saveMyBitmap(System.currentTimeMillis() + "", bitmap3);
                    BaseUtil.showShareImg(RealExamPracticeModeActivity.this, imgPath);
                    getWindow().getDecorView().destroyDrawingCache();
                }
                break;
            case R.id.real_exam_practice_mode_ll_sc:
                // A saved user id of "-1" (the default when none is stored) is taken as a guest,
                // who may not collect.
                if (PreferenceUtils.getPrefString(context, "id", "-1").equals("-1")) {
                    ToastUtil.TextToast(context, "您是游客，请先登录后再收藏", ToastUtil.LENGTH_SHORT);
                    return;
                }
                // Without loaded questions loadCollectData would call list.get on an empty list,
                // so the tap is ignored.
                if (list.size() == 0) {
                    return;
                }
                loadCollectData();
                break;
            case R.id.real_exam_practice_mode_ll_more:
                MoreSettingUtil mMoreSettingUtil = new MoreSettingUtil();
                mMoreSettingUtil.showMoreSetting(this, real_exam_practice_mode_ll_more, this);
                break;
            // Moves back one page and updates previousPointEnale directly; at index 0 it only
            // shows the first-question toast.
            case R.id.real_exam_practice_mode_iv_left:
                if (previousPointEnale - 1 >= 0) {
                    previousPointEnale--;
                    real_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
                } else {
                    ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
                }
                break;
            // isRestart is 0 until the user closes the restart card with its back button; after
            // that the card opens in restart form, which has no end-exam button.
            case R.id.real_exam_practice_mode_ll_card:
                if (isRestart == 0) {
                    showExamCardWindow(RealExamPracticeModeActivity.this, v, examCardBeans);
                } else {
                    showExamRestartWindow(RealExamPracticeModeActivity.this, v, examCardBeans);
                }
                break;
            case R.id.real_exam_practice_mode_ll_answer:
                // Toggles the current question's answer panel: shown becomes GONE and hidden
                // becomes VISIBLE. In both cases the fragment is set not clickable.
                if (list.size() > 0) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean b = ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).getItem_real_exam_practice_ll_answer().isShown();
                            if (b) {
                                ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).getItem_real_exam_practice_ll_answer().setVisibility(View.GONE);
                                ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setClickable(false);
                            } else {
                                ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).getItem_real_exam_practice_ll_answer().setVisibility(View.VISIBLE);
                                ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setClickable(false);
                            }
                        }
                    });
                }
                break;
            // At the last loaded question the tap does nothing but may toast; it advances only
            // while a next page exists, so previousPointEnale never passes list.size() - 1.
            case R.id.real_exam_practice_mode_iv_right:
                if (previousPointEnale + 1 >= list.size()) {
                    if (isEnd) {
                        ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
                    }
                    break;
                }
                previousPointEnale++;
                real_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
                break;
        }
    }

    /**
     * 实例化答题卡数据
     */
    private void initExamCard() {
        // Gives each question a card entry with its 1-based number as flag and a type relative to
        // the current page: "3" for the current one, "1" before it, "0" after it. For example,
        // with 5 questions and previousPointEnale 2 the types are 1, 1, 3, 0, 0.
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
     * 显示答题卡
     */
    protected void showExamCardWindow(final Activity activity, View parent, List<ExamCardBean> examCardBeans) {
        // Shows the answer card as a full-screen popup anchored at the bottom, with a grid of the
        // given entries and the current index passed to the adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
        GridView popup_exam_card_gv = (GridView) view.findViewById(R.id.popup_exam_card_gv);
        LinearLayout popup_exam_card_ll_left = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_left);
        LinearLayout popup_exam_card_ll_middle = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_middle);
        LinearLayout popup_exam_card_ll_right = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_right);
        TextView popup_exam_card_tv_left = (TextView) view.findViewById(R.id.popup_exam_card_tv_left);
        Button popup_exam_card_btnstart = (Button) view.findViewById(R.id.popup_exam_card_btnstart);
        Button popup_exam_card_btnend = (Button) view.findViewById(R.id.popup_exam_card_btnend);

        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
        popup_exam_card_tv_left.setTypeface(iconfont);
        popup_exam_card_tv_left.setTextSize(20);
        popup_exam_card_tv_left.setTextColor(Color.WHITE);
        popup_exam_card_tv_left.setRotation(0);

        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans, previousPointEnale);
        popup_exam_card_gv.setAdapter(examCardAdapter);
        popupWindow.setFocusable(true);
        Resources resources = activity.getResources();
        // A background drawable is set so that the focusable popup can be dismissed by touches
        // outside it.
        @SuppressWarnings("deprecation")
        Drawable d = resources.getDrawable(android.R.color.transparent);
        popupWindow.setBackgroundDrawable(d);
        // 设置点击外面可以消失
        popupWindow.setOutsideTouchable(true);
        // 设置在屏幕中的位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Grid position equals pager position because the card entries were built from list in
        // order, so tapping number 3 (position 2) opens the third question.
        popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                real_exam_practice_mode_vp.setCurrentItem(position);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Restart opens a new instance of this activity with the same paper and finishes this one,
        // so all loaded questions, card types and the current index start over.
        popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, RealExamPracticeModeActivity.class);
                intent.putExtra("realExam", realExam);
                startActivity(intent);
                finish();
            }
        });
        // Ending the paper closes the card and opens the result popup over the same card list.
        popup_exam_card_btnend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // 结束模拟题，显示结果
                showRandomResultWindow(RealExamPracticeModeActivity.this, real_exam_practice_mode_ll_card, examCardBeans);
            }
        });
    }

    /**
     * 模拟考试-结果
     *
     * @param activity
     * @param parent
     * @param examCardBeans
     */
    protected void showRandomResultWindow(final Activity activity, View parent, List<ExamCardBean> examCardBeans) {
        // Inflates the result screen, wires its back and share buttons, fills the counts from the
        // card types and offers the mistake book, the card again, or the analysis.
        View resultView = LayoutInflater.from(context).inflate(R.layout.popup_realexam_result, null);
        LinearLayout popup_realexam_result_ll_left = (LinearLayout) resultView.findViewById(R.id.popup_realexam_result_ll_left);
        TextView popup_realexam_result_tv_left = (TextView) resultView.findViewById(R.id.popup_realexam_result_tv_left);
        LinearLayout popup_realexam_result_ll_middle = (LinearLayout) resultView.findViewById(R.id.popup_realexam_result_ll_middle);
        LinearLayout popup_realexam_result_ll_right = (LinearLayout) resultView.findViewById(R.id.popup_realexam_result_ll_right);
        TextView popup_realexam_result_tv_zql = (TextView) resultView.findViewById(R.id.popup_realexam_result_tv_zql); // 正确率
        TextView popup_realexam_result_tv_yzt = (TextView) resultView.findViewById(R.id.popup_realexam_result_tv_yzt); // 已做题数
        TextView popup_realexam_result_tv_zts = (TextView) resultView.findViewById(R.id.popup_realexam_result_tv_zts); // 总题数
        TextView popup_realexam_result_tv_zdt = (TextView) resultView.findViewById(R.id.popup_realexam_result_tv_zdt); // 做对题
        TextView popup_realexam_result_tv_zct = (TextView) resultView.findViewById(R.id.popup_realexam_result_tv_zct); // 做错
        Button popup_realexam_result_btn_ctk = (Button) resultView.findViewById(R.id.popup_realexam_result_btn_ctk);
        Button popup_realexam_result_btn_ckdtk = (Button) resultView.findViewById(R.id.popup_realexam_result_btn_ckdtk);
        Button popup_realexam_result_btn_ckjx = (Button) resultView.findViewById(R.id.popup_realexam_result_btn_ckjx);

        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        popup_realexam_result_tv_left.setText(R.string.icon_duduyinleappicon0501);
        popup_realexam_result_tv_left.setTypeface(iconfont);
        popup_realexam_result_tv_left.setTextSize(20);
        popup_realexam_result_tv_left.setTextColor(Color.WHITE);
        popup_realexam_result_tv_left.setRotation(0);

        // Local and final because the button listeners below dismiss this popup; it does not touch
        // the popupWindow field.
        final PopupWindow resultPopupWindow = new PopupWindow(resultView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        resultPopupWindow.setFocusable(true);
        Resources resources = activity.getResources();
        @SuppressWarnings("deprecation")
        Drawable d = resources.getDrawable(android.R.color.transparent);
        resultPopupWindow.setBackgroundDrawable(d);
        // 设置点击外面可以消失
        resultPopupWindow.setOutsideTouchable(true);
        // 设置在屏幕中的位置
        resultPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        popup_realexam_result_ll_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resultPopupWindow != null && resultPopupWindow.isShowing()) {
                    resultPopupWindow.dismiss();
                }
            }
        });
        popup_realexam_result_ll_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resultPopupWindow != null && resultPopupWindow.isShowing()) {
                    BaseUtil.showShare(context, null, null);
                }
            }
        });

        // 统计做对、做错的题数
        List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
        List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
        // Type "1" entries count as right and "2" as wrong; "0" and "3" count as not done. With
        // types 1, 1, 3, 0, 0 this shows total 5, right 2, wrong 0 and done 2.
        for (int i = 0; i < examCardBeans.size(); i++) {
            if (examCardBeans.get(i).getType().equals("1")) {
                zdtExamCardBean.add(examCardBeans.get(i));
            } else if (examCardBeans.get(i).getType().equals("2")) {
                zctExamCardBean.add(examCardBeans.get(i));
            }
        }
        popup_realexam_result_tv_zts.setText(examCardBeans.size() + "道");
        popup_realexam_result_tv_zdt.setText(zdtExamCardBean.size() + "道");
        popup_realexam_result_tv_zct.setText(zctExamCardBean.size() + "道");
        popup_realexam_result_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean.size()) + "道");
        // With no question done the rate is written as "0.00%" directly rather than calling
        // getPercent with a zero total; otherwise right and done counts are passed, 2 and 2 in the
        // example above.
        if (zdtExamCardBean.size() + zctExamCardBean.size() == 0) {
            popup_realexam_result_tv_zql.setText("0.00%");
        } else {
            String percent = StringUtils.getPercent(zdtExamCardBean.size(), zdtExamCardBean.size() + zctExamCardBean.size());
            popup_realexam_result_tv_zql.setText(percent);
        }
        // 查看错题本
        popup_realexam_result_btn_ctk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mistake book and analysis buttons both leave this session: they start the
                // next activity and then finish this one.
                Intent ctkIntent = new Intent(context, MyMistakesActivity.class);
                startActivity(ctkIntent);
                resultPopupWindow.dismiss();
                RealExamPracticeModeActivity.this.finish();
            }
        });
        // 查看答题卡
        popup_realexam_result_btn_ckdtk.setOnClickListener(new OnClickListener() {

            // Reopens the card in restart form; closing that form sets isRestart so later card
            // taps keep this form.
            @Override
            public void onClick(View v) {
                resultPopupWindow.dismiss();
                showExamRestartWindow(RealExamPracticeModeActivity.this, real_exam_practice_mode_ll_card, examCardBeans);
            }
        });
        // 查看解析
        popup_realexam_result_btn_ckjx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analysis screen gets the same paper object so it can load the same
                // questions.
                Intent jxIntent = new Intent(context, RealExamPracticeModeAnswerActivity.class);
                jxIntent.putExtra("realExam", realExam);
                startActivity(jxIntent);
                resultPopupWindow.dismiss();
                RealExamPracticeModeActivity.this.finish();
            }
        });
    }

    /**
     * 开始模拟考试-重新开始
     *
     * @param activity
     * @param parent
     * @param examCardBeans
     */
    protected void showExamRestartWindow(final Activity activity, View parent, List<ExamCardBean> examCardBeans) {
        // Same card popup as showExamCardWindow but with the end button hidden, since the paper
        // has already been ended.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
        GridView popup_exam_card_gv = (GridView) view.findViewById(R.id.popup_exam_card_gv);
        LinearLayout popup_exam_card_ll_left = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_left);
        LinearLayout popup_exam_card_ll_middle = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_middle);
        LinearLayout popup_exam_card_ll_right = (LinearLayout) view.findViewById(R.id.popup_exam_card_ll_right);
        TextView popup_exam_card_tv_left = (TextView) view.findViewById(R.id.popup_exam_card_tv_left);
        Button popup_exam_card_btnstart = (Button) view.findViewById(R.id.popup_exam_card_btnstart);
        Button popup_exam_card_btnend = (Button) view.findViewById(R.id.popup_exam_card_btnend);
        popup_exam_card_btnend.setVisibility(View.GONE);

        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
        popup_exam_card_tv_left.setTypeface(iconfont);
        popup_exam_card_tv_left.setTextSize(20);
        popup_exam_card_tv_left.setTextColor(Color.WHITE);
        popup_exam_card_tv_left.setRotation(0);

        // This local popup shadows the popupWindow field, so its listeners dismiss only this
        // window.
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans, previousPointEnale);
        popup_exam_card_gv.setAdapter(examCardAdapter);
        popupWindow.setFocusable(true);
        Resources resources = activity.getResources();
        @SuppressWarnings("deprecation")
        Drawable d = resources.getDrawable(android.R.color.transparent);
        popupWindow.setBackgroundDrawable(d);
        // 设置点击外面可以消失
        popupWindow.setOutsideTouchable(true);
        // 设置在屏幕中的位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isRestart is only set when the window was still showing, so a repeated tap after
                // dismissal does not change anything further.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    isRestart = 1;
                }
            }
        });
        popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                real_exam_practice_mode_vp.setCurrentItem(position);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, RealExamPracticeModeActivity.class);
                intent.putExtra("realExam", realExam);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Called by MoreSettingUtil after a colour change: rereads the three saved colours and
     * reapplies them to the page frame, then restyles only the current question; other pages pick
     * up the new colours when onPageSelected runs for them.
     */
    @Override
    public void onColorChange() {
        String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
        String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        real_exam_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
        real_exam_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
        real_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
        real_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
        if (list.size() > 0) {
            ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setColor();
        }
    }

    /**
     * Only the current page is resized here; the rest are resized when onPageSelected runs for
     * them.
     */
    @Override
    public void onFontChange() {
        if (list.size() > 0) {
            ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).setSize();
        }
    }

    /**
     * 收藏
     */
    private void loadCollectData() {
        // The collect request sends the user id, the current question's id, major and course ids,
        // the fixed type "3" and the option chosen on the current page as "an".
        Map<String, String> map = new HashMap<>();
        map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        map.put("qid", list.get(previousPointEnale).getId());
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
        map.put("types", "3");
        map.put("an", ((RealExamPracticeModeItemFragment) fragments.get(previousPointEnale)).getChooseItem());
        netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new ThreadInterfaceObj.OnNetResultListener() {
            // The server message is shown whatever it says, and the collect icon switches to its
            // filled pink form until the next page change resets it.
            @Override
            public void onSuccess(String result) {
                CommonJson4List<String> data = new CommonJson4List<String>();
                data = CommonJson4List.fromJson(result, String.class);
                ToastUtil.TextToast(context, data.getMsg(), ToastUtil.LENGTH_SHORT);
                real_exam_practice_mode_img_sc.setText(R.string.icon_shoucang2);
                real_exam_practice_mode_img_sc.setTextColor(Color.parseColor("#ec90ae"));
            }

            @Override
            public void onFail(String result) {
            }
        });
    }
}
