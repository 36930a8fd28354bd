/*
 * Runs a practice session over one simulated exam. onCreate reads the exam passed in the
 * "simulExam" extra and posts a request for its questions. On success each question becomes an
 * AnalysisPracticeModeItemFragment paged in a ViewPager, with a parallel list of answer-card
 * beans. The field previousPointEnale holds the index of the page on screen, and the arrows, the
 * page-change listener, the answer toggle, the card popups and the collect request all read it, so
 * they act on the same question. Popups show the answer card, a result summary counted from the
 * beans' types, and a restart variant of the card. Colours, font size and brightness come from
 * preferences and are reapplied through the MoreSettingListener callbacks.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bravalor.hsh.examquestionbank.adapter.AnalysisPracticeModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.AnalysisPracticeModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestion;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener;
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
 * setRotation, called on the icon text views, needs API 11, and this annotation declares that
 * level to lint for the class.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnalysisPracticeModeActivity extends BaseActivity implements	OnClickListener, MoreSettingListener {

	private LinearLayout analysis_practice_mode_ll;
	private RelativeLayout analysis_practice_mode_ll_top;

	private TextView analysis_practice_mode_tv_back;
	private LinearLayout analysis_practice_mode_ll_kkpy;
	private LinearLayout analysis_practice_mode_ll_sc;
	private LinearLayout analysis_practice_mode_ll_more;
	private TextView analysis_practice_mode_img_kkpy;
	private TextView analysis_practice_mode_tv_kkpy;
	private TextView analysis_practice_mode_img_sc;
	private TextView analysis_practice_mode_tv_sc;
	private TextView analysis_practice_mode_img_more;
	private TextView analysis_practice_mode_tv_more;

	private TextView analysis_practice_mode_da;
	private TextView analysis_practice_mode_dtk;
	private TextView analysis_practice_mode_itv_card;
	private LinearLayout analysis_practice_mode_ll_answer;

	private ViewPager analysis_practice_mode_vp;
	/**
	 * Static, like analysis_practice_mode_iv_right: the value outlives this instance until
	 * onDestroy clears it, and each newer instance of this activity overwrites it in initView.
	 */
	public static LinearLayout analysis_practice_mode_ll_card;
	
	// 传值
	private List<GetQuestion> list;// 试题列表
	/**
	 * Read from the intent in onCreate; its id becomes sid for the question request, and the same
	 * object is passed on when restarting or when opening AnalysisPracticeModeAnswerActivity.
	 */
	private GetAllSimulExam simulExam;// 当前考次
	private String sid = "";

	//定义上一页按钮
	private TextView analysis_practice_mode_iv_left;
	//定义下一页按钮
	public static TextView analysis_practice_mode_iv_right;
	//定义左右箭头
	private TextView analysis_practice_mode_ivda;

	/**
	 * Holds one fragment per loaded question, in list order, as do list and examCardBeans, so one
	 * index names the same question in the pager, the question list and the card.
	 */
	private List<Fragment> fragments;
	private AnalysisPracticeModeAdapter mAdapter;
	//是否已经没有更多试题
	private boolean isEnd;
	//是否重新开始考试
	private int isRestart = 0;
	//传给每页fragment的显示标志
	private String isShow ="0";
	//当前屏幕宽高
	private int width;
	private int height;

	/**
	 * Returns the question list itself rather than a copy, so a caller shares the list that
	 * fill_viewpager and the click handlers read.
	 */
	public List<GetQuestion> getList() {
		return list;
	}

	public void setList(List<GetQuestion> list) {
		this.list = list;
	}

	// 答题卡
	private List<ExamCardBean> examCardBeans;

	/**
	 * Returns the live bean list; any type a caller writes into a bean is what
	 * showAnalysisResultWindow later counts.
	 */
	public List<ExamCardBean> getExamCardBeans() {
		return this.examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_practice_mode);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen size in pixels, used as the output size when the share screenshot is merged with
		// the bottom picture in onClick.
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Precondition: the starting intent must carry a GetAllSimulExam under "simulExam"; a
		// missing extra yields null here, and the getId call on the next line then fails.
		simulExam = (GetAllSimulExam) getIntent().getSerializableExtra(
				"simulExam");
		sid = simulExam.getId();
		// The containers are created before the request so that the list.size() checks in the
		// click handlers already work while no questions have arrived.
		list = new ArrayList<GetQuestion>();
		// 屏幕上的fragment(页面)
		fragments = new ArrayList<Fragment>();
		// 答题卡初始化
		examCardBeans = new ArrayList<ExamCardBean>();

		//是否已经没有更多试题
		isEnd = false;

		// initView must run first, because initIcon, initEvent, initColorSize and the request
		// callback all use the views it looks up.
		initView();
		// 加载字体图标
		initIcon();

		initEvent();
		// 请求试题
		getQuestion();
		//加载颜色和边框
		initColorSize();
	}
	
	/**
	 * Applies the saved brightness and colours at start-up; the brightness is a window value from
	 * 0 to 1, with 1.0 as the default when nothing is saved.
	 */
	private void initColorSize(){
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1.0f);
		// 得到当前界面的装饰视图window属性
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 设置当前window亮度
		lp.screenBrightness = mBrightnessProgress;
		// The fetched attributes must be set back on the window; changing the LayoutParams object
		// alone does not update the brightness.
		getWindow().setAttributes(lp);
		
		
		// Colours are stored as strings such as "#333333", and Color.parseColor throws
		// IllegalArgumentException on a value it cannot parse. Only the da and dtk labels change
		// here; onColorChange also recolours the three toolbar labels.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// 修改字体颜色
		analysis_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		// 修改中间背景色
		analysis_practice_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		// 修改顶部背景色
		analysis_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
		
	}

	// 加载字体图标
	private void initIcon() {
		// The icons are glyphs of an icon font drawn as text, so the string resources set below
		// are characters in this font rather than words.
		Typeface fontFace3 = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		// 答题卡
		analysis_practice_mode_itv_card
				.setText(R.string.icon_icondatiqia);
		analysis_practice_mode_itv_card.setTypeface(fontFace3);
		analysis_practice_mode_itv_card.setTextSize(18);
		analysis_practice_mode_itv_card.setRotation(0);

		// 返回、分享、收藏、更多图标
		TextView[] textViewsImg = { analysis_practice_mode_tv_back,
				analysis_practice_mode_img_kkpy,
				analysis_practice_mode_img_sc,
				analysis_practice_mode_img_more };
		// These arrays run parallel to textViewsImg: index i of each gives that view's glyph,
		// size, colour and rotation, so all five arrays must keep the same length of four.
		int[] imgs = { R.string.icon_duduyinleappicon0501, R.string.icon_fenxiang1,
				R.string.icon_shoucang1,  R.string.icon_gengduo1};
		float[] imgSizes = { 22, 20, 20, 20 };
		String[] imgColors = { "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
		float[] imgRotations = { 0, 0, 0, 0 };
		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(fontFace3);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}
	}

	/**
	 * Looks up every view. The two static fields are assigned here, so each new instance replaces
	 * the previous instance's views in them.
	 */
	@Override
	protected void initView() {
		analysis_practice_mode_ll_kkpy = (LinearLayout) findViewById(R.id.analysis_practice_mode_ll_kkpy);
		analysis_practice_mode_ll_more = (LinearLayout) findViewById(R.id.analysis_practice_mode_ll_more);
		analysis_practice_mode_ll_sc = (LinearLayout) findViewById(R.id.analysis_practice_mode_ll_sc);
		analysis_practice_mode_ll = (LinearLayout) findViewById(R.id.analysis_practice_mode_ll);
		analysis_practice_mode_ll_top = (RelativeLayout) findViewById(R.id.analysis_practice_mode_ll_top);
		
		analysis_practice_mode_img_kkpy = (TextView) findViewById(R.id.analysis_practice_mode_img_kkpy);
		analysis_practice_mode_img_more = (TextView) findViewById(R.id.analysis_practice_mode_img_more);
		analysis_practice_mode_img_sc = (TextView) findViewById(R.id.analysis_practice_mode_img_sc);
		analysis_practice_mode_tv_back = (TextView) findViewById(R.id.analysis_practice_mode_tv_back);
		analysis_practice_mode_tv_kkpy = (TextView) findViewById(R.id.analysis_practice_mode_tv_kkpy);
		analysis_practice_mode_tv_more = (TextView) findViewById(R.id.analysis_practice_mode_tv_more);
		analysis_practice_mode_tv_sc = (TextView) findViewById(R.id.analysis_practice_mode_tv_sc);

		analysis_practice_mode_da = (TextView) findViewById(R.id.analysis_practice_mode_da);
		analysis_practice_mode_dtk = (TextView) findViewById(R.id.analysis_practice_mode_dtk);
		analysis_practice_mode_itv_card = (TextView) findViewById(R.id.analysis_practice_mode_itv_card);

		analysis_practice_mode_iv_left = (TextView) findViewById(R.id.analysis_practice_mode_iv_left);
		analysis_practice_mode_iv_right = (TextView) findViewById(R.id.analysis_practice_mode_iv_right);
		analysis_practice_mode_ivda = (TextView) findViewById(R.id.analysis_practice_mode_ivda);
		analysis_practice_mode_ll_answer = (LinearLayout) findViewById(R.id.analysis_practice_mode_ll_answer);
		analysis_practice_mode_ll_card = (LinearLayout) findViewById(R.id.analysis_practice_mode_ll_card);
		analysis_practice_mode_vp = (ViewPager) findViewById(R.id.analysis_practice_mode_vp);

		// The three arrow views use a second icon font from another asset folder; only their
		// typeface and size are set here.
		Typeface fontFace2 = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		analysis_practice_mode_iv_left
				.setTypeface(fontFace2);
		analysis_practice_mode_iv_left.setTextSize(30);

		analysis_practice_mode_iv_right
				.setTypeface(fontFace2);
		analysis_practice_mode_iv_right.setTextSize(30);

		analysis_practice_mode_ivda.setTypeface(fontFace2);
		analysis_practice_mode_ivda.setTextSize(17);

	}

	/**
	 * Sends every toolbar, arrow, answer and card click to onClick, which tells them apart by view
	 * id.
	 */
	private void initEvent() {
		// 设置点击监听
		analysis_practice_mode_ll_kkpy.setOnClickListener(this);
		analysis_practice_mode_ll_more.setOnClickListener(this);
		analysis_practice_mode_ll_sc.setOnClickListener(this);
		analysis_practice_mode_tv_back.setOnClickListener(this);

		analysis_practice_mode_iv_left.setOnClickListener(this);
		analysis_practice_mode_iv_right.setOnClickListener(this);

		analysis_practice_mode_ll_answer.setOnClickListener(this);
		analysis_practice_mode_ll_card.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The getContext check covers the restart path. A restart starts a new instance of this
		// activity before finishing this one, so the new instance's initView may already have
		// stored its own views in the static fields. Only fields that still point at this
		// instance's views are cleared.
		if (analysis_practice_mode_iv_right != null
				&& analysis_practice_mode_iv_right.getContext() == this) {
			analysis_practice_mode_iv_right = null;
			analysis_practice_mode_ll_card = null;
		}
		super.onDestroy();
	}

	/**
	 * 请求试题
	 */
	private void getQuestion() {
		// Builds the POST parameters: sid comes from the exam, cp from page, and the major and
		// course ids from preferences, which are empty strings if never saved.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/simulexam/getQuestion",
				"正在生成试题...", new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						@SuppressWarnings("unused")
						CommonJson4List<GetQuestion> dataBeans = new CommonJson4List<GetQuestion>();
						CommonJson4List<GetQuestion> data = CommonJson4List
								.fromJson(result, GetQuestion.class);
						// A non-empty reply is appended to list and the whole pager is rebuilt. An
						// empty reply only sets isEnd, which the last-page toasts in
						// onPageSelected and the right arrow check.
						if (data.getList().size() > 0) {
							//还有试题
							isEnd = false;
							list.addAll(data.getList());
							fill_viewpager(list);
							// A result screen's 查看答题卡 asks for the card once the questions are in
							showCardIfAsked(analysis_practice_mode_ll_card);
						} else {
							//没有更多试题
							isEnd = true;
						}
					}

					@Override
					public void onFail(String result) {

					}
				});
	}

	// 处理vp显示
	private void fill_viewpager(List<GetQuestion> list2) {
		// 填充答题卡内容
		examCardBeans.clear();
		// The card is rebuilt from scratch out of the full list, so after clear it holds one bean
		// per loaded question; for example, 20 questions give flags "1" to "20".
		initExamCard();
		// 把数据填充到fragment
		for (int i = 0; i < list2.size(); i++) {
			// isShow goes to every page. The bundle position is fragments.size() before the add,
			// which equals the fragment's own index in fragments.
			AnalysisPracticeModeItemFragment fragment = new AnalysisPracticeModeItemFragment(isShow);
			Bundle bundle = new Bundle();
			bundle.putSerializable("apQuestion", list2.get(i));
			bundle.putInt("position", fragments.size());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		// 给适配器设置值
		mAdapter = new AnalysisPracticeModeAdapter(getSupportFragmentManager(),
				fragments);
		// Each fill sets a new adapter over the shared fragments list, replacing the previous one.
		analysis_practice_mode_vp.setAdapter(mAdapter);
		// The limit equals the question count, so every loaded page is kept alive and its view
		// stays available to setColor, setSize and the answer toggle while the user moves between
		// pages.
		analysis_practice_mode_vp.setOffscreenPageLimit(list.size());
		analysis_practice_mode_vp
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// 最后一页提示框
						if ((arg0 + 1) == list.size() && isEnd) {
							ToastUtil.TextToast(AnalysisPracticeModeActivity.this,
									"没有更多", ToastUtil.LENGTH_SHORT);
						}
						// 第一页提示框
						if (arg0 == 0) {
							ToastUtil.TextToast(context, "当前是第一题",
									ToastUtil.LENGTH_SHORT);
						}

						// Records the shown page for the arrows, the collect request and the
						// answer toggle. The chosen item is then reset and the page restyled, so
						// colour or font changes made while it was off screen reach it now.
						previousPointEnale = arg0;

						((AnalysisPracticeModeItemFragment) fragments
								.get(previousPointEnale)).setChooseItem("");
						if (list.size() > 0) {
							((AnalysisPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setColor();
							((AnalysisPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setSize();
						}

						//切换的时候初始化收藏图标
						analysis_practice_mode_img_sc.setText(R.string.icon_shoucang1);
						// The collect icon reflects only a tap made on the current page, so it
						// returns to the unfilled white glyph on every page change.
						analysis_practice_mode_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						Log.d("qws", "onPageScrolled");
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						Log.d("qws", "onPageScrollStateChanged");
					}
				});
		// 颜色加载
		if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((AnalysisPracticeModeItemFragment) fragments.get(previousPointEnale))
					.setSize();
			((AnalysisPracticeModeItemFragment) fragments.get(previousPointEnale))
					.setColor();
		}
		// Re-selects the remembered page after the adapter swap, so a refill keeps the user on the
		// same question.
		analysis_practice_mode_vp.setCurrentItem(previousPointEnale);
		
		//引导
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
		
	}
	
	/**
	 * Collects four guide points, each tied to an anchor view with two placement words and two
	 * drawables, and hands them to BaseUtil.showLeaderView anchored on the kkpy button.
	 */
	private void initLeaderView(){
		List<GuideBean> beans = new ArrayList<GuideBean>();
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_ll_kkpy, "left", "in"
				, R.drawable.guide_dian, R.drawable.guide_fx));
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_ll_more, "left", "under"
				, R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_vp, "right", "under"
				, R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_iv_left, "right", "on"
				, R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(AnalysisPracticeModeActivity.this, analysis_practice_mode_ll_kkpy, beans);
	}

	// 填充答题卡内容
	private void initExamCard() {
		// Flags are 1-based question numbers while the pager is 0-based, so the bean for page 0
		// has flag "1". Type "0" is the starting state, and neither the type "1" count nor the
		// type "2" count in the result window includes it.
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			examCardBean.setType("0");
			examCardBeans.add(examCardBean);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case reads previousPointEnale as the question on screen.
		switch (v.getId()) {
		case R.id.analysis_practice_mode_tv_back:
			finish();
			break;
		case R.id.analysis_practice_mode_ll_kkpy:
			// Share flow: take a screenshot, and only if that succeeds decode it from
			// ScreenShotUtils.imgPath. The screenshot is merged with the bottom picture at full
			// screen size and saved under the current time in milliseconds as its name. The share
			// view then opens for that file.
			boolean result = ScreenShotUtils
					.shotBitmap(AnalysisPracticeModeActivity.this);
			if (result) {
				// 合并图片
				Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath
						.toString());
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_botton_pic);
				Bitmap bitmap = PictureMergeUtils.toConformBitmap(width, height,
						bitmap1, bitmap2);
				String imgPath = PictureMergeUtils.saveMyBitmap(
						String.valueOf(System.currentTimeMillis()), bitmap);
				BaseUtil.showShareImg(AnalysisPracticeModeActivity.this, imgPath);
				// Releases the decor view's drawing cache after the merged image has been saved.
				getWindow().getDecorView().destroyDrawingCache();
			}
			break;
		case R.id.analysis_practice_mode_ll_more:
			// Passing this activity as the listener means colour and font choices come back
			// through onColorChange and onFontChange.
			MoreSettingUtil moreSettingListener = new MoreSettingUtil();
			moreSettingListener.showMoreSetting(
					AnalysisPracticeModeActivity.this, analysis_practice_mode_ll_more,
					this);
			break;
		case R.id.analysis_practice_mode_ll_sc:
			// 试题未加载时无可收藏的题目
			if (list.size() > 0) {
				// The filled pink icon is set as soon as the request is sent, before any reply;
				// onFail in loadCollectData restores the white unfilled glyph.
				loadCollectData();
				//更改收藏图标
				analysis_practice_mode_img_sc.setText(R.string.icon_shoucang2);
				analysis_practice_mode_img_sc.setTextColor(Color.parseColor("#ec90ae"));
			}
			break;
		case R.id.analysis_practice_mode_iv_left:
			// Moves back one page. On page 0 only a toast is shown; otherwise setCurrentItem also
			// fires onPageSelected, which stores the same index again.
			if (previousPointEnale - 1 >= 0) {
				previousPointEnale--;
				analysis_practice_mode_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.analysis_practice_mode_ll_card:
			// 答题卡界面
			if(isRestart==0){
				// isRestart becomes 1 once the restart card has been closed with its back button;
				// from then on the card opens without the end button.
				showExamCardWindow(this, analysis_practice_mode_ll_card,
						examCardBeans);
			}else{
				showExamRestartWindow(this, analysis_practice_mode_ll_card,
						examCardBeans);
			}
			
			break;
		case R.id.analysis_practice_mode_ll_answer:
			if (list.size() > 0) {
					// Toggles the answer panel of the page on screen, hiding it if shown and
					// showing it otherwise; in both branches the page is made unclickable.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							boolean b = ((AnalysisPracticeModeItemFragment) fragments
									.get(previousPointEnale))
									.getItem_analysis_practice_ll_answer().isShown();
							if (b) {
								((AnalysisPracticeModeItemFragment) fragments
										.get(previousPointEnale))
										.getItem_analysis_practice_ll_answer()
										.setVisibility(View.GONE);
								((AnalysisPracticeModeItemFragment) fragments
										.get(previousPointEnale)).setClickable(false);
							} else {
								((AnalysisPracticeModeItemFragment) fragments
										.get(previousPointEnale))
										.getItem_analysis_practice_ll_answer()
										.setVisibility(View.VISIBLE);
								((AnalysisPracticeModeItemFragment) fragments
										.get(previousPointEnale)).setClickable(false);
							}
						}
					});
			}
			break;
		case R.id.analysis_practice_mode_iv_right:
			// 跳到下一页
			if ((previousPointEnale + 1) >= list.size()) {
				// At the last loaded question the arrow does not move, and it shows a toast only
				// once isEnd is set; before that point it advances one page.
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale++;
				analysis_practice_mode_vp.setCurrentItem(previousPointEnale);
			}
			break;
		
		default:
			break;
		}

	}

	// 本地变量
	private int previousPointEnale = 0;
	/**
	 * Page number that getQuestion sends as cp.
	 */
	private int page = 1;
	
	/**
	 * 显示答题卡
	 */
	@SuppressWarnings("deprecation")
	protected void showExamCardWindow(Activity activity, View view,	List<ExamCardBean> examCardBeans) {
		// Builds a full-screen popup over the answer card. The grid gets the shared examCardBeans
		// and the current page index through ExamCardAdapter.
		View layout = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
		GridView popup_exam_card_gv = (GridView) layout
				.findViewById(R.id.popup_exam_card_gv);
		LinearLayout popup_exam_card_ll_left = (LinearLayout) layout
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) layout
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout popup_exam_card_ll_right = (LinearLayout) layout
				.findViewById(R.id.popup_exam_card_ll_right);
		TextView popup_exam_card_tv_left = (TextView) layout
				.findViewById(R.id.popup_exam_card_tv_left);
		Button popup_exam_card_btnstart = (Button) layout
				.findViewById(R.id.popup_exam_card_btnstart);
		final Button popup_exam_card_btnend = (Button) layout
				.findViewById(R.id.popup_exam_card_btnend);

		Typeface fontFace2 = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(fontFace2);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		final PopupWindow popupWindow = new PopupWindow(layout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);

		// Focusable lets the popup take key input such as back. With a background drawable set and
		// outside touch enabled, a touch outside the popup dismisses it.
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		@SuppressWarnings("deprecation")
		Drawable drawable = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOutsideTouchable(true);
		// 显示位置
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 监听
		popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});

		popup_exam_card_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position is the 0-based bean index, which equals the page index because
				// beans and fragments both follow list order.
				analysis_practice_mode_vp.setCurrentItem(position);
				// 销毁pop
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				// Restart: a fresh instance of this activity for the same exam replaces this one,
				// so the lists, the page index and isRestart all start over.
				Intent intent = new Intent(context,
						AnalysisPracticeModeActivity.class);
				intent.putExtra("simulExam", simulExam);
				startActivity(intent);
				AnalysisPracticeModeActivity.this.finish();
			}
		});

		popup_exam_card_btnend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// End: closes the card and opens the result popup, counted from the same beans.
				popupWindow.dismiss();
				// 跳转到结果
				showAnalysisResultWindow(AnalysisPracticeModeActivity.this,
						analysis_practice_mode_ll_card, examCardBeans);
			}
		});

	}
	
	/**
	 * 显示结果
	 */
	@SuppressWarnings("deprecation")
	protected void showAnalysisResultWindow(Activity activity, View view,
			List<ExamCardBean> examCardBeans) {
		// Fills the summary by counting card beans by type. The total is every bean, and the
		// answered count is the type "1" beans plus the type "2" beans.
		View layout = LayoutInflater.from(context).inflate(R.layout.popup_analysis_result,
				null);
		LinearLayout popup_analysis_result_ll_left = (LinearLayout) layout
				.findViewById(R.id.popup_analysis_result_ll_left);
		TextView popup_analysis_result_tv_left = (TextView) layout
				.findViewById(R.id.popup_analysis_result_tv_left);
		LinearLayout popup_analysis_result_ll_middle = (LinearLayout) layout
				.findViewById(R.id.popup_analysis_result_ll_middle);
		LinearLayout popup_analysis_result_ll_right = (LinearLayout) layout
				.findViewById(R.id.popup_analysis_result_ll_right);
		TextView popup_analysis_result_tv_zql = (TextView) layout
				.findViewById(R.id.popup_analysis_result_tv_zql);
		TextView popup_analysis_result_tv_yzt = (TextView) layout
				.findViewById(R.id.popup_analysis_result_tv_yzt);
		TextView popup_analysis_result_tv_zts = (TextView) layout
				.findViewById(R.id.popup_analysis_result_tv_zts);
		TextView popup_analysis_result_tv_zdt = (TextView) layout
				.findViewById(R.id.popup_analysis_result_tv_zdt);
		TextView popup_analysis_result_tv_zct = (TextView) layout
				.findViewById(R.id.popup_analysis_result_tv_zct);
		Button popup_analysis_result_btn_ctk = (Button) layout
				.findViewById(R.id.popup_analysis_result_btn_ctk);
		Button popup_analysis_result_btn_ckdtk = (Button) layout
				.findViewById(R.id.popup_analysis_result_btn_ckdtk);
		Button popup_analysis_result_btn_ckjx = (Button) layout
				.findViewById(R.id.popup_analysis_result_btn_ckjx);

		Typeface fontFace2 = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		popup_analysis_result_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_analysis_result_tv_left.setTypeface(fontFace2);
		popup_analysis_result_tv_left.setTextSize(20);
		popup_analysis_result_tv_left.setTextColor(Color.WHITE);
		popup_analysis_result_tv_left.setRotation(0);


		final PopupWindow resultPopupWindow = new PopupWindow(layout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		resultPopupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		@SuppressWarnings("deprecation")
		Drawable drawable = resources.getDrawable(android.R.color.transparent);
		resultPopupWindow.setBackgroundDrawable(drawable);
		resultPopupWindow.setOutsideTouchable(true);
		// 显示位置
		resultPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 监听
		popup_analysis_result_ll_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resultPopupWindow != null && resultPopupWindow.isShowing()) {
					resultPopupWindow.dismiss();
				}

			}
		});

		popup_analysis_result_ll_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resultPopupWindow != null && resultPopupWindow.isShowing()) {
					// 分享
					BaseUtil.showShare(context, null, null);
				}

			}
		});

		List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
		List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();

		// Example: 10 beans, with 6 of type "1", 2 of type "2" and 2 still "0", show 10 in total,
		// 6 and 2 by type, and 8 answered. The rate comes from StringUtils.getPercent(6, 8).
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}

		popup_analysis_result_tv_zts.setText(examCardBeans.size() + "道");
		popup_analysis_result_tv_zdt.setText(zdtExamCardBean.size() + "道");
		popup_analysis_result_tv_zct.setText(zctExamCardBean.size() + "道");
		popup_analysis_result_tv_yzt.setText((zdtExamCardBean.size() + zctExamCardBean.size())
				+ "道");

		// With no answered beans the rate is fixed text, so getPercent is never called with a zero
		// total.
		if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
			popup_analysis_result_tv_zql.setText("0.00%");
		} else {
			String percent = StringUtils.getPercent(zdtExamCardBean.size(),
					zdtExamCardBean.size() + zctExamCardBean.size());
			popup_analysis_result_tv_zql.setText(percent);
		}

		// 错题库
		popup_analysis_result_btn_ctk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens MyMistakesActivity and ends this session by finishing the activity.
				Intent ctkIntent = new Intent(context, MyMistakesActivity.class);
				startActivity(ctkIntent);
				resultPopupWindow.dismiss();
				finish();
			}
		});

		// 查看答题卡
		popup_analysis_result_btn_ckdtk
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						resultPopupWindow.dismiss();
						// Opens the restart variant of the card, which has no end button.
						showExamRestartWindow(AnalysisPracticeModeActivity.this,
								analysis_practice_mode_ll_card, examCardBeans);
					}
				});

		//查看解析（跳到解析模式）
		popup_analysis_result_btn_ckjx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens AnalysisPracticeModeAnswerActivity for the same exam and finishes this
				// activity.
				Intent examAnalysisI = new Intent(context,
						AnalysisPracticeModeAnswerActivity.class);
				examAnalysisI.putExtra("simulExam", simulExam);
				startActivity(examAnalysisI);
				finish();
			}
		});

	}
	
	
	/**
	 *  重新开始显示答题卡
	 */
	@SuppressWarnings("deprecation")
	protected void showExamRestartWindow(Activity activity, View view,	List<ExamCardBean> examCardBeans) {
		// Same card popup as showExamCardWindow, but with the end button hidden. Unlike the plain
		// card, closing it with the back button sets isRestart.
		View layout = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
		GridView popup_exam_card_gv = (GridView) layout
				.findViewById(R.id.popup_exam_card_gv);
		LinearLayout popup_exam_card_ll_left = (LinearLayout) layout
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) layout
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout popup_exam_card_ll_right = (LinearLayout) layout
				.findViewById(R.id.popup_exam_card_ll_right);
		TextView popup_exam_card_tv_left = (TextView) layout
				.findViewById(R.id.popup_exam_card_tv_left);
		Button popup_exam_card_btnstart = (Button) layout
				.findViewById(R.id.popup_exam_card_btnstart);
		final Button popup_exam_card_btnend = (Button) layout
				.findViewById(R.id.popup_exam_card_btnend);
		popup_exam_card_btnend.setVisibility(View.GONE);
		
		Typeface fontFace2 = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(fontFace2);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		final PopupWindow popupWindow = new PopupWindow(layout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);

		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		@SuppressWarnings("deprecation")
		Drawable drawable = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOutsideTouchable(true);
		// 显示位置
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 监听
		popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					// isRestart is set only on a back-button close; closing by outside touch or by
					// a grid tap leaves it unchanged.
					isRestart = 1;
				}

			}
		});

		popup_exam_card_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				analysis_practice_mode_vp.setCurrentItem(position);
				// 销毁pop
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新开始
				popupWindow.dismiss();
				
				Intent intent = new Intent(context,
						AnalysisPracticeModeActivity.class);
				intent.putExtra("simulExam", simulExam);
				// Restart here works as on the plain card: a new instance for the same exam
				// replaces this one.
				startActivity(intent);
				AnalysisPracticeModeActivity.this.finish();
			}
		});

	}
	
	@Override
	public void onColorChange() {
		// Re-reads the three colour preferences and, unlike initColorSize, also recolours the
		// toolbar labels. Only the page on screen is restyled now; other pages pick up the colours
		// when onPageSelected calls setColor on them.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		analysis_practice_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		//顶部
		analysis_practice_mode_ll_top
		.setBackgroundColor(Color.parseColor(topColor));
		//全部修改字体颜色
		analysis_practice_mode_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_tv_more.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_tv_sc.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		// Guarded because fragments stays empty until the first non-empty question reply, and get
		// would throw on an empty list.
		if(list.size()>0){
			((AnalysisPracticeModeItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		// Follows the same rule as onColorChange: the current page resizes now, and other pages
		// resize when selected.
		if(list.size()>0){
			((AnalysisPracticeModeItemFragment) fragments
					.get(previousPointEnale)).setSize();
		}
	}
	
	/**
	 * Posts the current question to the study endpoint with types "2". aid is the saved "id"
	 * preference, and an is the current page's chosen item. onPageSelected resets that item to an
	 * empty string, so a collect tap right after a page change sends an empty answer.
	 */
	private void loadCollectData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "2");
		map.put("an", ((AnalysisPracticeModeItemFragment) fragments
				.get(previousPointEnale)).getChooseItem());
		netRequest(this, HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ",
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						@SuppressWarnings("unused")
						CommonJson4List<String> dataBeans = new CommonJson4List<String>();
						CommonJson4List<String> data = CommonJson4List.fromJson(
								result, String.class);
						// The server's message is shown as it comes, so every successful reply,
						// whatever it says, surfaces through this one toast.
						ToastUtil.TextToast(context, data.getMsg(),
								ToastUtil.LENGTH_SHORT);
					}

					@Override
					public void onFail(String result) {
						// Restores the unfilled white icon that onClick replaced before the reply
						// arrived.
						analysis_practice_mode_img_sc.setText(R.string.icon_shoucang1);
						analysis_practice_mode_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
					}
				});
	}
}
