/*
 * Shows a random exam's questions one per page in practice-answer mode: onCreate reads the exam
 * passed in the Intent, posts a question request, and on success appends the returned questions to
 * list and builds one page fragment per question in a ViewPager. The index previousPointEnale is
 * shared by the pager listener, the prev/next buttons, the answer toggle, the favourite request
 * and the style callbacks, and it always indexes list and fragments in parallel. The bottom bar
 * toggles the current answer, pops up an answer card for jumping between questions, and can switch
 * to RandomExamPracticeModeActivity. Colour and font changes come back through
 * MoreSettingListener.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.adapter.RealExamPracticeModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.RandomExamPracModeAnswerItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随机考试练习模式 解答
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RandomExamPracModeAnswerActivity extends BaseActivity implements
		View.OnClickListener, MoreSettingUtil.MoreSettingListener {
	private LinearLayout random_exam_practice_mode_ll_kkpy, random_exam_practice_mode_ll_more,
			random_exam_practice_mode_ll_sc,random_exam_practice_mode_ll;
	private RelativeLayout random_exam_practice_mode_ll_top;
	private TextView random_exam_practice_mode_img_kkpy, random_exam_practice_mode_img_more,
			random_exam_practice_mode_img_sc,random_exam_practice_mode_tv_back;
	private TextView random_exam_practice_mode_tv_kkpy, random_exam_practice_mode_tv_more,
			random_exam_practice_mode_tv_sc,random_exam_practice_mode_da,random_exam_practice_mode_dtk;
	/**
	 * Public and static, so it outlives this instance and is shared with any other; onDestroy
	 * clears it only when it still holds this activity's view.
	 */
	public static TextView random_exam_practice_mode_iv_right;
	private TextView random_exam_practice_mode_itv_card,  random_exam_practice_mode_iv_left,random_exam_practice_mode_itv_da;
	private LinearLayout random_exam_practice_mode_ll_answer, random_exam_practice_mode_ll_card;
	private ViewPager random_exam_practice_mode_vp;
	private RealExamPracticeModeAdapter mAdapter;
	/**
	 * One fragment per loaded question, appended in the same order as list, so fragments.get(i) is
	 * always the page for list.get(i) and for pager position i.
	 */
	private List<Fragment> fragments;
	private String sid = "";
	private GetAllRandomExam randomExam; 
	/**
	 * Every question loaded so far, in server order; each successful request appends to it and
	 * never replaces it.
	 */
	private List<GetQuestionRandomExam>list;  
	
	/**
	 * Answer-card entries, rebuilt from the whole of list on every fill so that their positions
	 * match pager positions.
	 */
	private List<ExamCardBean>examCardBeans;
	/**
	 * Index of the current question; set by onPageSelected and by the prev/next buttons, and read
	 * to pick the fragment to style, toggle or favourite.
	 */
	private int previousPointEnale = 0;
	/**
	 * Page number sent as "cp" with each question request.
	 */
	private int page = 1;
	/**
	 * Set to true once a request returns no questions; it only decides whether the "no more" toast
	 * is shown at the last page.
	 */
	private boolean isEnd = false;  
	
	/**
	 * Returns the live list itself, so callers that change it also change what the pager indexes.
	 */
	public List<GetQuestionRandomExam> getList() {
		return list;
	}

	public void setList(List<GetQuestionRandomExam> list) {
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
		setContentView(R.layout.activity_random_exam_practice_mode);
		
		// The extra is required: if it is absent, getSerializableExtra returns null and the next
		// line throws a NullPointerException.
		randomExam = (GetAllRandomExam) getIntent().getSerializableExtra("randomExam");
		sid = randomExam.getId();
		
		// The lists are created before the request is sent because its success callback appends to
		// them and indexes into them.
		list = new ArrayList<GetQuestionRandomExam>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd = false;
		
		// Views must be looked up first, since the icon, listener and colour steps all dereference
		// the fields that initView fills.
		initView();
		initIcon();
		// 初始化事件监听
		initEvent();
		// 请求数据
		getQuestionRandomExam();
		// 配置屏幕亮度，内容区字体颜色、背景色，顶部背景色
		initColorSize();
	}

	/**
	 * 配置字体颜色、背景色
	 */
	private void initColorSize() {
		/* 亮度 */
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1f);
		// The saved brightness (default 1f, full) is written to this window only, so it leaves the
		// system setting unchanged.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 设置当前window的屏幕亮度值,0.0f-1.0f之间，值越小越暗
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);

		/* 底部导航栏颜色 */
		String bottomColor = PreferenceUtils.getPrefString(context,
				"bottomColor", "#ffffff");
		/* 内容区域背景色 */
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		/* 选项背景色 */
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		/* 顶部背景色 */
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		/* 字体颜色 */
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		// Only the two bottom-bar labels and the content and top backgrounds are coloured here;
		// the other preference values read above are not applied in this method.
		random_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		// 内容区域
		random_exam_practice_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		// 顶部背景色
		random_exam_practice_mode_ll_top.setBackgroundColor(Color
				.parseColor(topColor));
	}

	/**
	 * Glyphs come from a bundled icon font: each view's text is an icon code string, drawn as an
	 * icon because of the typeface set on it.
	 */
	private void initIcon() {
		// 图标
		// 得到中文图标
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),// 准备好的字体
				"iconfont/iconfont.ttf");
		random_exam_practice_mode_itv_card.setText(R.string.icon_icondatiqia);
		random_exam_practice_mode_itv_card.setTypeface(iconfont);
		random_exam_practice_mode_itv_card.setTextSize(18);
		random_exam_practice_mode_itv_card.setRotation(0);

		// These five arrays are read in parallel by index, so they must all keep the same length
		// and order (back, share, favourite, more).
		TextView[] textViewsImg = { random_exam_practice_mode_tv_back, random_exam_practice_mode_img_kkpy,
				random_exam_practice_mode_img_sc, random_exam_practice_mode_img_more };

		int[] imgs = { R.string.icon_duduyinleappicon0501, R.string.icon_fenxiang1,
				R.string.icon_shoucang1, R.string.icon_gengduo1 };

		float[] imgSizes = { 22, 20, 20, 20 };

		String[] imgColors = { "#ffffff", "#ffffff", "#ffffff", "#ffffff" };

		float[] imgRotations = { 0f, 0f, 0f, 0f };

		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(iconfont);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}

	}

	/**
	 * Binds every view field; the arrow icons use a different font asset from the one initIcon
	 * loads.
	 */
	@Override
	protected void initView() {
		random_exam_practice_mode_ll_kkpy = (LinearLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll_kkpy);
		random_exam_practice_mode_ll_more = (LinearLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll_more);
		random_exam_practice_mode_ll_sc = (LinearLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll_sc);
		random_exam_practice_mode_ll = (LinearLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll);

		random_exam_practice_mode_ll_top = (RelativeLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll_top);

		random_exam_practice_mode_img_kkpy = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_img_kkpy);
		random_exam_practice_mode_img_more = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_img_more);
		random_exam_practice_mode_img_sc = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_img_sc);

		random_exam_practice_mode_tv_back = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_tv_back);
		random_exam_practice_mode_tv_kkpy = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_tv_kkpy);
		random_exam_practice_mode_tv_more = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_tv_more);
		random_exam_practice_mode_tv_sc = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_tv_sc);
		
		random_exam_practice_mode_da=(TextView)findViewById(R.id.random_exam_practice_mode_da);
		random_exam_practice_mode_dtk=(TextView)findViewById(R.id.random_exam_practice_mode_dtk);  
		random_exam_practice_mode_itv_card = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_itv_card);
		random_exam_practice_mode_itv_da = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_itv_da);

		random_exam_practice_mode_iv_left = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_iv_left);
		random_exam_practice_mode_iv_right = (TextView) this
				.findViewById(R.id.random_exam_practice_mode_iv_right);

		random_exam_practice_mode_ll_answer = (LinearLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll_answer);
		random_exam_practice_mode_ll_card = (LinearLayout) this
				.findViewById(R.id.random_exam_practice_mode_ll_card );

		random_exam_practice_mode_vp = (ViewPager) this
				.findViewById(R.id.random_exam_practice_mode_vp);
		
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),// 准备好的字体
				"iconfont-arrow/iconfont.ttf");
		random_exam_practice_mode_iv_left.setTypeface(iconfont);
		random_exam_practice_mode_iv_left.setTextSize(30);
		
		random_exam_practice_mode_iv_right.setTypeface(iconfont);
		random_exam_practice_mode_iv_right.setTextSize(30);
		
		random_exam_practice_mode_itv_da.setTypeface(iconfont);
		random_exam_practice_mode_itv_da.setTextSize(17);

	 
	}

	/**
	 * 初始化事件监听
	 */
	private void initEvent() {

		// Each clickable view routes to the single onClick switch below, which dispatches on the
		// view id.
		this.random_exam_practice_mode_ll_kkpy.setOnClickListener(this);
		this.random_exam_practice_mode_ll_more.setOnClickListener(this);
		this.random_exam_practice_mode_ll_sc.setOnClickListener(this);
		this.random_exam_practice_mode_tv_back.setOnClickListener(this);

		this.random_exam_practice_mode_iv_left.setOnClickListener(this);
		this.random_exam_practice_mode_iv_right.setOnClickListener(this);

		this.random_exam_practice_mode_ll_answer.setOnClickListener(this);
		this.random_exam_practice_mode_ll_card.setOnClickListener(this);
		 

	}

	/**
	 * Receives only the newly loaded batch, but the caller has already appended that batch to
	 * list, so the card rebuild and offscreen limit cover every question.
	 */
	private void fill_viewpager(List<GetQuestionRandomExam>questions) { 
		// The card list is cleared and rebuilt rather than appended, because each entry's type
		// depends on the current index.
		examCardBeans.clear();
		// 填充试卡列表
		initExamCard();
		for (int i = 0; i < questions.size(); i++) {
			// 为每道题创建一个fragment
			RandomExamPracModeAnswerItemFragment  fragment = new RandomExamPracModeAnswerItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("randomExamQuestion", questions
					.get(i));
			// The position is fragments.size() before the add, so it is the global index. For
			// example, with 10 fragments already present, the first fragment of a new batch gets
			// 10.
			args.putInt("position", fragments.size());
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		// 加载adapter
		mAdapter = new RealExamPracticeModeAdapter(
				getSupportFragmentManager(), fragments);
		// A new adapter over the full fragment list replaces any earlier one, so the pager shows
		// old and new questions together.
		random_exam_practice_mode_vp.setAdapter(mAdapter);

		// 设置指示器
		getString(R.string.recdesdet_indicator, 1, random_exam_practice_mode_vp.getAdapter()
				.getCount());

		// Keeping every page alive means each fragment keeps its view, so the later calls through
		// fragments.get(index) reach a laid-out page.
		random_exam_practice_mode_vp.setOffscreenPageLimit(list.size()); 
		random_exam_practice_mode_vp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
						Log.d("qws", "onPageScrollStateChanged");
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						Log.d("qws", "onPageScrolled");
					}

					@Override
					public void onPageSelected(int position) { 
						Log.d("qws", "onPageSelected"); 
						// At the last loaded question the toast appears only once a request has
						// come back empty; no further page is requested from here.
						if ((position + 1) == list.size()){
							if (isEnd){
								ToastUtil.TextToast(RandomExamPracModeAnswerActivity.this, "没有更多",
										ToastUtil.LENGTH_SHORT);
							}
						}
						if (position == 0) {
							ToastUtil.TextToast(context, "当前是第一题",
									ToastUtil.LENGTH_SHORT);
						}

						// The selected position becomes the current index. That question's chosen
						// option is then cleared and it is restyled, so returning to a page starts
						// it unanswered.
						getString(R.string.recdesdet_indicator,
								(position + 1), random_exam_practice_mode_vp.getAdapter()
										.getCount());
						// 清空当前题目的选项
						previousPointEnale = position;
						((RandomExamPracModeAnswerItemFragment) fragments
								.get(previousPointEnale)).setChooseItem("");

						if (list.size() > 0) {
							((RandomExamPracModeAnswerItemFragment) fragments
									.get(previousPointEnale)).setColor();
							((RandomExamPracModeAnswerItemFragment) fragments
									.get(previousPointEnale)).setSize();
						}

						// The favourite icon resets to its unfilled white look on every page
						// change, because it shows only the state of a request made for the page
						// currently shown.
						random_exam_practice_mode_img_sc.setText(R.string.icon_shoucang1);
						random_exam_practice_mode_img_sc.setTextColor(Color
								.parseColor("#FFFFFF"));

					}
				});

		// 设置当前题目的字体大小和颜色
		if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((RandomExamPracModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setSize();
			((RandomExamPracModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}

		// 设置viewpage滑动到第previousPointEnale个题目
		random_exam_practice_mode_vp.setCurrentItem(previousPointEnale);

		/**
		 * 第一次才显示引导页
		 */
		boolean flag = PreferenceUtils.getPrefBoolean(context, "guideLX", true);
		// The guide overlay is shown once: the "guideLX" flag defaults to true and is set to false
		// right after the first display.
		if (flag) {
			initLeaderView();
			// 设置引导页为非第一次
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
	}

	/**
	 * 显示引导图
	 */
	private void initLeaderView() {
		// Each entry pairs a target view with a placement ("left"/"right", "in"/"under"/"on") and
		// two drawables, all passed to BaseUtil.
		List<GuideBean> list = new ArrayList<GuideBean>();

		list.add(BaseUtil.viewPoint(random_exam_practice_mode_ll_kkpy, "left",
				"in", R.drawable.guide_dian, R.drawable.guide_fx));
		list.add(BaseUtil.viewPoint(random_exam_practice_mode_ll_more, "left",
				"under", R.drawable.guide_dian, R.drawable.guide_gn));

		list.add(BaseUtil.viewPoint(random_exam_practice_mode_vp, "right",
				"under", R.drawable.guide_hua, R.drawable.guide_hs));
		list.add(BaseUtil.viewPoint(random_exam_practice_mode_iv_left, "right",
				"on", R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, random_exam_practice_mode_ll_kkpy, list);
	}

	/**
	 * Builds one card per loaded question, with flag holding the 1-based number as text and type
	 * holding its position relative to the current index.
	 */
	private void initExamCard() {
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");

			// With previousPointEnale = 2 and five questions, i = 1..5 gives types
			// "1","1","3","0","0": before, before, current, after, after.
			if ((i - 1) == previousPointEnale) {
				// 3表示当前题目
				examCardBean.setType("3");
			} else if ((i - 1) > previousPointEnale) {
				// 0表示当前题目之后的题目
				examCardBean.setType("0");
			} else if ((i - 1) < previousPointEnale) {
				// 1表示当前题目之前的题目
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}

			examCardBeans.add(examCardBean);
		}
	}

	// getQuestion
	// SID:随机考试ID;CP:页码;MID：专业id;CID:课程id
	private void getQuestionRandomExam() {
		// Posts the exam id, the page number and the saved major and course ids; an empty string
		// is sent when a preference is missing.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), 
				"http://203.0.113.10:8080/kstk-api/randomexam/getQuestion", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestionRandomExam> jsons4list = new CommonJson4List<GetQuestionRandomExam>();
						CommonJson4List<GetQuestionRandomExam> json4list = jsons4list
								.fromJson(result, GetQuestionRandomExam.class);

						// An empty batch marks the end and leaves the pager untouched; a non-empty
						// batch clears the end flag.
						if (json4list.getList().size() > 0) {
							isEnd = false;
							// Appending must come before fill_viewpager, because initExamCard and
							// setOffscreenPageLimit read the size of list.
							list.addAll(json4list.getList());
							fill_viewpager(json4list.getList());
						} else {
							isEnd = true;
						}
					}

					@Override
					public void onFail(String result) {
						ToastUtil.TextToast(context, "加载失败",
								ToastUtil.LENGTH_SHORT);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; the ids are the ones registered in initEvent.
		switch (v.getId()) {
		case R.id.random_exam_practice_mode_tv_back:
			finish(); 
			break;
		case R.id.random_exam_practice_mode_ll_kkpy:
			/**
			 * 分享
			 */
			BaseUtil.showShare(context, null, null);
			break;
		case R.id.random_exam_practice_mode_ll_sc://收藏
			this.loadCollectData();

			break;
		case R.id.random_exam_practice_mode_ll_more:// 更多设置
			new MoreSettingUtil().showMoreSetting(RandomExamPracModeAnswerActivity.this,
					random_exam_practice_mode_ll_more, this);
			break;
		case R.id.random_exam_practice_mode_iv_left:// 上一个
			// Moving backwards stops at index 0. setCurrentItem also fires onPageSelected, which
			// sets the index again to the same value.
			if ((previousPointEnale - 1) >= 0) {
				previousPointEnale -= 1;
				// 设置viewpage滑动到第previousPointEnale个题目
				random_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题",
						ToastUtil.LENGTH_SHORT);
			} 
			break;
		case R.id.random_exam_practice_mode_ll_card:// 弹出答题卡
			// The card is built from the current examCardBeans, whose types reflect the index at
			// the last fill and not later page changes.
			this.showExamCardWindow(this,
					random_exam_practice_mode_ll_card, examCardBeans);
			break;
		case R.id.random_exam_practice_mode_ll_answer:// 显示答案 
			// Skipped before any question has loaded, since fragments.get would otherwise throw on
			// an empty list.
			if (list.size() > 0) {
				runOnUiThread(new Runnable() { 
					@Override
					public void run() {  
						// The current fragment's answer area is toggled on its visibility. Both
						// branches turn its clickability off, so options stay locked whether the
						// answer is shown or hidden.
						boolean b = ((RandomExamPracModeAnswerItemFragment) fragments
								.get(previousPointEnale)).getItem_random_exam_practice_ll_answer()
								.isShown();
						if (b) {
							((RandomExamPracModeAnswerItemFragment) fragments
									.get(previousPointEnale)).getItem_random_exam_practice_ll_answer()
									.setVisibility(View.GONE);
							//设置不可点击
							((RandomExamPracModeAnswerItemFragment) fragments
									.get(previousPointEnale)).setClickable(false);
						} else {
							((RandomExamPracModeAnswerItemFragment) fragments
									.get(previousPointEnale)).getItem_random_exam_practice_ll_answer()
									.setVisibility(View.VISIBLE);
							//设置不可点击
							((RandomExamPracModeAnswerItemFragment) fragments
									.get(previousPointEnale)).setClickable(false);
						}

					}
				});
			}
			break; 
		case R.id.random_exam_practice_mode_iv_right:// 下一个
			// Forward movement stops at the last loaded question; the index is only advanced while
			// a next page exists.
			if ((previousPointEnale + 1) >= list.size()) {
				if (isEnd){
					ToastUtil.TextToast(context, "没有更多",
							ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale += 1;
				// 设置viewpage滑动到第previousPointEnale个题目
				random_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 试卡
	 * 
	 * @param activity
	 * @param parent
	 * @param examCardBeans
	 */
	protected void showExamCardWindow(final Activity activity, View parent,
			List<ExamCardBean> examCardBeans) { 
		// Builds a full-screen answer-card popup over a grid of the card entries; tapping a cell
		// jumps the pager, and the start button switches activities.
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);
		GridView popup_exam_card_gv = (GridView) view
				.findViewById(R.id.popup_exam_card_gv);
		final LinearLayout popup_exam_card_ll_left = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout layout1 = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_right);

		final TextView popup_exam_card_tv_left = (TextView) view
				.findViewById(R.id.popup_exam_card_tv_left);

		Button popup_exam_card_btnstart = (Button) view
				.findViewById(R.id.popup_exam_card_btnstart);
		Button popup_exam_card_btnend = (Button) view
				.findViewById(R.id.popup_exam_card_btnend);
		// Only the "continue" button is offered; the other button stays hidden.
		popup_exam_card_btnend.setVisibility(View.GONE);  

		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),// 准备好的字体
				"iconfont/iconfont.ttf");
		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		// 获取 popWindow 实例
		final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// The current index is passed to the adapter alongside the entries.
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
		// 点击其他地方消失
		popupWindow.setFocusable(true);
		// A non-null background together with focusable and outside-touchable lets a tap outside
		// the content, or the back key, dismiss the popup.
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true); 

		// 设置位置在底部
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions equal pager positions because initExamCard adds cards in question
				// order from index 0. onPageSelected then updates the current index.
				random_exam_practice_mode_vp.setCurrentItem(position);
				// 关闭popupWindow
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// 继续做题
		popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then starts the practice-mode screen for the same exam and
				// closes this one, so back does not return here.
				popupWindow.dismiss();

				// 跳转随机考试新的练习解析界面
				Intent intent = new Intent(context, RandomExamPracticeModeActivity.class);
				intent.putExtra("randomExam", randomExam);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onColorChange() {
		// Re-reads the saved colours and applies them to the backgrounds, the bar labels and, if
		// any question is loaded, the current page only; other pages restyle on selection.
		String bottomColor = PreferenceUtils.getPrefString(context,
				"bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		// 内容区域
		random_exam_practice_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		// 顶部导航区域
		random_exam_practice_mode_ll_top.setBackgroundColor(Color
				.parseColor(topColor));

		random_exam_practice_mode_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_tv_more.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_tv_sc.setTextColor(Color.parseColor(fontColor));
		
		random_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));

		// 详解字体颜色点击上一个或下一个时处理下
		if (list.size() > 0) {
			((RandomExamPracModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference releases this activity's view tree. The context check
		// leaves a view from a newer instance in place.
		if (random_exam_practice_mode_iv_right != null
				&& random_exam_practice_mode_iv_right.getContext() == this) {
			random_exam_practice_mode_iv_right = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFontChange() {
		// Only the current page is resized; the others pick up the size when onPageSelected calls
		// setSize.
		if (list.size() > 0) {
			((RandomExamPracModeAnswerItemFragment) fragments
					.get(previousPointEnale)).setSize();
		}
	}
	
	/**
	 * 保存收藏数据
	 */
	private void loadCollectData() {
		// 题目尚未加载时没有可收藏的题目
		if (list.size() == 0) {
			return;
		}
		// Sends the saved user id, the current question's id, the major and course ids, a fixed
		// type of "4" and the option chosen on the current page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context,
				"major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context,
				"course_id", ""));
		// The type value "4" is sent unchanged on every favourite request.
		map.put("types", "4");  
		// The option is read from the fragment at the current index. It is empty right after a
		// page change, because onPageSelected clears it.
		map.put("an",  ((RandomExamPracModeAnswerItemFragment) fragments
				.get(previousPointEnale)).getChooseItem()); 
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ",
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> jsons4list = new CommonJson4List<String>();
						CommonJson4List<String> json4list = jsons4list
								.fromJson(result, String.class);
						ToastUtil.TextToast(context,
								json4list.getMsg(), ToastUtil.LENGTH_SHORT);
						// Only the success path switches the icon to its filled pink look; a
						// failed request leaves it as it was.
						random_exam_practice_mode_img_sc.setText(R.string.icon_shoucang2);
						random_exam_practice_mode_img_sc.setTextColor(Color
								.parseColor("#ec90ae"));
					}

					@Override
					public void onFail(String result) {
					}
				});
	}
}
