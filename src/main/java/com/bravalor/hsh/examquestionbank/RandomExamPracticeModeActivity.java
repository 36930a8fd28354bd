/*
 * Runs a random practice exam. It reads the exam passed in the launching Intent, posts its id with
 * the stored major and course to fetch questions, and turns each returned question into a
 * RandomExamPracticeModeItemFragment page in a ViewPager. The index of the page on screen is kept
 * in previousPointEnale. The pager listener, the arrow buttons, the answer toggle, the collect
 * request and the answer-card popups all read it, so they act on the same question. A list of
 * ExamCardBean status codes, one per question and in the same order, backs the answer-card grid
 * and the result summary. Colors, font size and brightness come from shared preferences, and
 * MoreSettingUtil calls back into onColorChange and onFontChange when the user changes them.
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
import com.bravalor.hsh.examquestionbank.fragment.RandomExamPracticeModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRandomExam;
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
 * 随机考试练习模式
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RandomExamPracticeModeActivity extends BaseActivity implements
		OnClickListener, MoreSettingListener {
	/**
	 * Screen size in pixels, captured once in onCreate; the share handler uses it as the size of
	 * the merged screenshot bitmap.
	 */
	private int width;// 屏幕宽度
	private int height; // 屏幕高度
	/**
	 * One fragment per loaded question, in the same order as list, so an index into either one
	 * names the same question; the adapter is built over this list.
	 */
	private List<Fragment> fragments; // 用来盛放Fragement
	/**
	 * Index of the question page currently shown. onPageSelected and the arrow handlers update it;
	 * the collect, answer, color and font handlers use it to pick the current fragment;
	 * initExamCard uses it to mark statuses.
	 */
	private int previousPointEnale = 0;// 记住每次滑动的之前的练习小圆点
	/**
	 * Exam id taken from the Intent's randomExam extra and sent as sid when questions are
	 * requested.
	 */
	private String sid = "";// 随机考试id
	private LinearLayout random_exam_practice_mode_ll_kkpy,
			random_exam_practice_mode_ll_more, random_exam_practice_mode_ll_sc,
			random_exam_practice_mode_ll,
			random_exam_practice_mode_ll_answer,
			random_exam_practice_mode_ll_card; // 控制上下页面的颜色及样式 课课频悦，更多样式，收藏样式
	private RelativeLayout random_exam_practice_mode_ll_top;

	private TextView random_exam_practice_mode_img_kkpy,
			random_exam_practice_mode_img_more, random_exam_practice_mode_img_sc,
			random_exam_practice_mode_tv_back,
			random_exam_practice_mode_tv_sc,
			random_exam_practice_mode_tv_kkpy,
			random_exam_practice_mode_tv_more, random_exam_practice_mode_da,
			random_exam_practice_mode_dtk, random_exam_practice_mode_itv_da,
			random_exam_practice_mode_itv_card, random_exam_practice_mode_iv_left; // 课课频悦图标，更多图标，收藏图标，返回图标,收藏文字,课课频悦文字,更多文字，答，答题卡

	/**
	 * Public and static, so code outside this instance can reach the right arrow; onDestroy clears
	 * it so the static does not keep a finished activity's view alive.
	 */
	public static TextView random_exam_practice_mode_iv_right;

	private ViewPager random_exam_practice_mode_vp;
	/**
	 * Every question received so far; the pager listener, the arrow bounds, the collect request
	 * and the answer-card build all read it.
	 */
	private List<GetQuestionRandomExam> list; // 填充人数据集合
	private RealExamPracticeModeAdapter mAdapter; // 实例化这个适配器

	/**
	 * Status per question for the answer card: flag holds the 1-based question number, and type
	 * holds the code that initExamCard sets and that the result window counts ("1" as correct, "2"
	 * as wrong).
	 */
	private List<ExamCardBean> examCardBeans;// 存放各个答题卡的答案状态集合；
	/**
	 * The exam object received in the Intent; it is forwarded unchanged when the exam is restarted
	 * or its explanations are opened.
	 */
	private GetAllRandomExam randomExam;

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

	/**
	 * Sent as the cp parameter of the question request.
	 */
	private int page = 1; // 页码
	/**
	 * Set to true when a question request returns an empty list; the last-page toast and the right
	 * arrow show "没有更多" only after that.
	 */
	private boolean isEnd = false;// 请求结束?
	/**
	 * Chooses which answer-card popup the card button opens: 0 opens the full card with the submit
	 * button, and any other value opens the restart card without it. The restart card sets it to 1
	 * when it is closed with its back control.
	 */
	private int isRestart = 0;// 是否重做随机考试

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below depend on their order: initView must find the views before initIcon,
		// initEvent and initColorSize style them or attach listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_exam_practice_mode);

		// 获取屏幕宽度和高度
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The launching Intent must carry a serializable "randomExam" extra; without it randomExam
		// is null and getId fails immediately.
		randomExam = (GetAllRandomExam) getIntent()
				.getSerializableExtra("randomExam");
		sid = randomExam.getId();

		// The three lists are created before the request starts, because its success callback
		// appends to list and fills examCardBeans and fragments.
		list = new ArrayList<GetQuestionRandomExam>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd = false;
		// 视图控件初始化
		initView();
		initIcon();
		initEvent();
		// The request is asynchronous, so initColorSize runs before any question page exists;
		// pages get their own color and size later, in fill_viewpager and onPageSelected.
		getQuestionRandomExam(); // 获取随机考试生成的题目
		initColorSize();

	}

	/**
	 * 保存之前的颜色设置
	 */
	private void initColorSize() {
		// Brightness is stored as a float with a default of 1.0f, and it is written straight into
		// the window's screenBrightness, so it affects only this window.
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(
				RandomExamPracticeModeActivity.this, "screenLight", 1.0f);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);
		PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		// Stored colors must be strings that Color.parseColor accepts (such as "#22bff3"), because
		// parseColor throws IllegalArgumentException on anything else.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		random_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		random_exam_practice_mode_ll_top.setBackgroundColor(Color
				.parseColor(topColor));

	}

	/**
	 * 设置字体图标
	 */
	private void initIcon() {
		// Icons are glyphs from a bundled icon font, so each TextView gets a string resource as
		// its text and this typeface instead of an image.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");// 答题卡
		random_exam_practice_mode_itv_card.setText(R.string.icon_icondatiqia);
		random_exam_practice_mode_itv_card.setTypeface(typeface);
		random_exam_practice_mode_itv_card.setTextSize(18);
		random_exam_practice_mode_itv_card.setRotation(0);

		// textViewsImg, imgs, imgSizes, imgColors and imgRotations are parallel arrays read by the
		// same index, so each must have four entries in matching order; for example, index 0 gives
		// the back view the first icon string at size 22.
		TextView[] textViewsImg = { random_exam_practice_mode_tv_back,
				random_exam_practice_mode_img_kkpy,
				random_exam_practice_mode_img_sc,
				random_exam_practice_mode_img_more };// 返回,课课频悦,收藏,更多
		int[] imgs = { R.string.icon_duduyinleappicon0501,
				R.string.icon_fenxiang1, R.string.icon_shoucang1,
				R.string.icon_gengduo1 };
		float[] imgSizes = { 22, 20, 20, 20 };
		String[] imgColors = { "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
		float[] imgRotations = { 0, 0, 0, 0 };
		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(typeface);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}
	}

	/**
	 * 初始化View图标
	 */
	@Override
	protected void initView() {
		// 初始化控件LinearLayout
		random_exam_practice_mode_ll_kkpy = (LinearLayout) findViewById(R.id.random_exam_practice_mode_ll_kkpy);
		random_exam_practice_mode_ll_more = (LinearLayout) findViewById(R.id.random_exam_practice_mode_ll_more);
		random_exam_practice_mode_ll_sc = (LinearLayout) findViewById(R.id.random_exam_practice_mode_ll_sc);
		random_exam_practice_mode_ll = (LinearLayout) findViewById(R.id.random_exam_practice_mode_ll);
		random_exam_practice_mode_ll_top = (RelativeLayout) findViewById(R.id.random_exam_practice_mode_ll_top);

		// 初始化控件TextView
		random_exam_practice_mode_img_kkpy = (TextView) findViewById(R.id.random_exam_practice_mode_img_kkpy);
		random_exam_practice_mode_img_more = (TextView) findViewById(R.id.random_exam_practice_mode_img_more);
		random_exam_practice_mode_img_sc = (TextView) findViewById(R.id.random_exam_practice_mode_img_sc);
		random_exam_practice_mode_tv_back = (TextView) findViewById(R.id.random_exam_practice_mode_tv_back);
		random_exam_practice_mode_tv_kkpy = (TextView) findViewById(R.id.random_exam_practice_mode_tv_kkpy);
		random_exam_practice_mode_tv_more = (TextView) findViewById(R.id.random_exam_practice_mode_tv_more);
		random_exam_practice_mode_tv_sc = (TextView) findViewById(R.id.random_exam_practice_mode_tv_sc);
		random_exam_practice_mode_da = (TextView) findViewById(R.id.random_exam_practice_mode_da);
		random_exam_practice_mode_dtk = (TextView) findViewById(R.id.random_exam_practice_mode_dtk);

		random_exam_practice_mode_itv_card = (TextView) findViewById(R.id.random_exam_practice_mode_itv_card);
		random_exam_practice_mode_itv_da = (TextView) findViewById(R.id.random_exam_practice_mode_itv_da);
		random_exam_practice_mode_iv_left = (TextView) findViewById(R.id.random_exam_practice_mode_iv_left);
		random_exam_practice_mode_iv_right = (TextView) findViewById(R.id.random_exam_practice_mode_iv_right);

		random_exam_practice_mode_ll_answer = (LinearLayout) findViewById(R.id.random_exam_practice_mode_ll_answer);
		random_exam_practice_mode_ll_card = (LinearLayout) findViewById(R.id.random_exam_practice_mode_ll_card);

		random_exam_practice_mode_vp = (ViewPager) findViewById(R.id.random_exam_practice_mode_vp);

		// 设置字体图标
		Typeface typeface_arrows = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");// 左右箭头
		// The arrows and the answer glyph use a second icon font, loaded separately from the one
		// used in initIcon.
		random_exam_practice_mode_iv_left.setTypeface(typeface_arrows);
		random_exam_practice_mode_iv_left.setTextSize(30);
		random_exam_practice_mode_iv_right.setTypeface(typeface_arrows);
		random_exam_practice_mode_iv_right.setTextSize(30);

		random_exam_practice_mode_itv_da.setTypeface(typeface_arrows);
		random_exam_practice_mode_itv_da.setTextSize(17);

	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		// Every control routes to this activity's onClick, which dispatches on the view id.
		random_exam_practice_mode_ll_kkpy.setOnClickListener(this);
		random_exam_practice_mode_ll_more.setOnClickListener(this);
		random_exam_practice_mode_ll_sc.setOnClickListener(this);
		random_exam_practice_mode_tv_back.setOnClickListener(this);

		random_exam_practice_mode_iv_left.setOnClickListener(this);
		random_exam_practice_mode_iv_right.setOnClickListener(this);

		random_exam_practice_mode_ll_answer.setOnClickListener(this);
		random_exam_practice_mode_ll_card.setOnClickListener(this);
	}

	/**
	 * 为每一道题创建对应的fragment并填充到ViewPager上
	 * 
	 * @param mlist
	 */

	private void fill_viewpager(List<GetQuestionRandomExam> mlist) {
		// 清空答题卡数据源
		examCardBeans.clear();
		// The card is rebuilt from the whole list and not just the new batch, so it always has one
		// bean per loaded question and reflects the current previousPointEnale.
		initExamCard();// 初始化
		Fragment fragment = null;
		for (int i = 0; i < mlist.size(); i++) {
			fragment = new RandomExamPracticeModeItemFragment(); // 实例化Fragment

			Bundle bundle = new Bundle(); // 使用Bundle对象向Fragment中传递数据
			bundle.putSerializable("randomExamQuestion", mlist.get(i)); // 第二个参数是要传入的对象
			// The position argument is taken from the running size of fragments rather than from
			// i, so it stays the page's index in the pager and not its index within this batch;
			// with an empty fragments list it equals i.
			bundle.putInt("position", fragments.size());// 当前题的位置
			fragment.setArguments(bundle); // 调用setArguments方法传递数据
			fragments.add(fragment); // 添加到fragments中
		}
		// A new adapter is built over the shared fragments list on every fill, so the pager shows
		// every page added so far.
		mAdapter = new RealExamPracticeModeAdapter(
				getSupportFragmentManager(), fragments); // 实例化这个适配器，需要两个参数，一个是FragmentManager对象
															// 另一个是盛放fragment的集合

		random_exam_practice_mode_vp.setAdapter(mAdapter);
		getString(R.string.recdesdet_indicator, 1,
				random_exam_practice_mode_vp.getAdapter().getCount()); // 设置总的页数和当前显示页面
		// The offscreen limit equals the question count, so every page stays attached instead of
		// being destroyed when scrolled away; that keeps fragments.get(index) backed by a view
		// when other code restyles it.
		random_exam_practice_mode_vp.setOffscreenPageLimit(list.size()); // 设置预加载页数
		random_exam_practice_mode_vp
				.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
						Log.d("qws", "onPageScrollStateChanged");
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						Log.d("qws", "onPageScrolled");
					}

					@Override
					public void onPageSelected(int arg0) {
						Log.d("qws", "onPageSelected");
						// arg0 is the zero-based page index, so arg0 + 1 == list.size() means the
						// last loaded question; with 10 questions that is page 9.
						if (arg0 + 1 == list.size() && isEnd) {
							ToastUtil.TextToast(
									RandomExamPracticeModeActivity.this, "没有更多",
									ToastUtil.LENGTH_SHORT);
						}

						if (arg0 == 0) {
							ToastUtil.TextToast(
									RandomExamPracticeModeActivity.this.context,
									"当前是第一题", ToastUtil.LENGTH_SHORT);
						}
						getString(
								R.string.recdesdet_indicator,
								arg0 + 1,
								RandomExamPracticeModeActivity.this.random_exam_practice_mode_vp
										.getAdapter().getCount());
						// Syncing previousPointEnale here keeps swipes, arrow taps and card taps
						// consistent, because all three reach this listener through setCurrentItem
						// or the user's swipe.
						previousPointEnale = arg0; // 重置previousPointEnale的值
						((RandomExamPracticeModeItemFragment) fragments
								.get(previousPointEnale)).setChooseItem("");// 重置选择答案与之前状态不符无法提交的问题

						// 设置监听切换更换字体颜色和大小
						if (list.size() > 0) {
							((RandomExamPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setColor();
							((RandomExamPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setSize();
						}

						// Each new page starts with the outline collect icon in white, since the
						// filled pink icon set after a successful collect refers only to the page
						// that was collected.
						random_exam_practice_mode_img_sc
								.setText(R.string.icon_shoucang1);
						random_exam_practice_mode_img_sc.setTextColor(Color
								.parseColor("#FFFFFF"));
					}
				});

		if (list.size() > 0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((RandomExamPracticeModeItemFragment) fragments
					.get(previousPointEnale)).setSize();
			((RandomExamPracticeModeItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}
		// With previousPointEnale still at 0 on the first load this opens the first question; if
		// it is already set, the pager stays on the same question.
		random_exam_practice_mode_vp
				.setCurrentItem(previousPointEnale);// 设置成当前页

		// 设置引导图
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			// The guide overlay is shown once; the flag is cleared right after, so later loads and
			// later launches skip it.
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
	}

	/**
	 * 配置引导图
	 */
	private void initLeaderView() {

		// Each entry ties an anchor view to two position words and two drawables, and
		// showLeaderView displays them over the activity.
		List<GuideBean> beans = new ArrayList<>();
		beans.add(BaseUtil.viewPoint(random_exam_practice_mode_ll_kkpy, "left",
				"in", R.drawable.guide_dian, R.drawable.guide_fx));
		beans.add(BaseUtil.viewPoint(random_exam_practice_mode_ll_more, "left",
				"under", R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(random_exam_practice_mode_vp, "right",
				"under", R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(random_exam_practice_mode_iv_left, "right",
				"on", R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(RandomExamPracticeModeActivity.this,
				random_exam_practice_mode_ll_kkpy, beans);
	}

	// 初始化答题卡各个数据状态
	private void initExamCard() {
		// i runs from 1 so the flag holds a 1-based number, while i - 1 is compared with the
		// zero-based current index. For example, with 5 questions and previousPointEnale at 2, the
		// types are "1","1","3","0","0".
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			if (i - 1 == previousPointEnale) {
				// 蓝色表示当前题
				examCardBean.setType("3");
			} else if (i - 1 > previousPointEnale) {
				// 灰色表示未作题
				examCardBean.setType("0");
			} else if (i - 1 < previousPointEnale) {
				// 表示已作题
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * 获取随机考试生成的题目
	 */
	private void getQuestionRandomExam() {
		// The request carries the exam id, the page number and the stored major and course ids; if
		// no major or course id has been stored, an empty string is sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(RandomExamPracticeModeActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(RandomExamPracticeModeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/randomexam/getQuestion", "正在生成试题...",
				new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						// The parsed list is checked for size before use, so an empty response
						// only sets isEnd and builds no pages.
						CommonJson4List<GetQuestionRandomExam> data = new CommonJson4List<GetQuestionRandomExam>();
						data = CommonJson4List.fromJson(result,
								GetQuestionRandomExam.class);
						if (data.getList().size() > 0) {
							isEnd = false;
							// The new batch is appended to list before fill_viewpager runs,
							// because fill_viewpager sizes the card and the offscreen limit from
							// the whole list.
							list.addAll(data.getList());
							fill_viewpager(data.getList()); // 填充数据
							// A result screen's 查看答题卡 asks for the card once the questions are in
							showCardIfAsked(random_exam_practice_mode_ll_card);
						} else {
							// onFail does nothing, so a failed request leaves the pager empty and
							// isEnd unchanged.
							isEnd = true;
						}
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

	/**
	 * 响应返回按钮，课课频悦按钮，收藏按钮，上一题，下一题，切换背景颜色和字体大小按钮
	 */
	@Override
	public void onClick(View view) {
		// Dispatches on the id of the clicked view; ids without a case are ignored.
		switch (view.getId()) {
		case R.id.random_exam_practice_mode_tv_back:// 返回按钮
			finish();
			break;
		case R.id.random_exam_practice_mode_ll_kkpy:// 课课频悦
			// The share path continues only if the screenshot was taken. It then decodes the saved
			// shot, merges it with the share footer image at screen size, saves the merged bitmap
			// under a name built from the current time in milliseconds, and opens the share view
			// for that file.
			boolean result = ScreenShotUtils.shotBitmap(this);
			if (result) {
				Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
				
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.share_botton_pic);
				
				Bitmap bmp = PictureMergeUtils.toConformBitmap(width, height, bitmap1, bitmap2);
				String imgPath = PictureMergeUtils.saveMyBitmap(String.valueOf(System.currentTimeMillis()), bmp);
				
				BaseUtil.showShareImg(RandomExamPracticeModeActivity.this, imgPath);
				// 取消缓存,下次再保存新的图进来
				getWindow().getDecorView().destroyDrawingCache();
			}
			break;
		case R.id.random_exam_practice_mode_ll_sc:// 收藏按钮收藏练习题数据
			// Sends the current question to the collect endpoint; the icon turns pink only when
			// the server answers.
			loadCollectData();

			break;
		case R.id.random_exam_practice_mode_ll_more: // 更多按钮
			MoreSettingUtil moreSettingUtil = new MoreSettingUtil();
			// The settings popup is anchored to the More button and given this activity as its
			// listener, so changes come back through onColorChange and onFontChange.
			moreSettingUtil.showMoreSetting(this,
					random_exam_practice_mode_ll_more, this);
			break;
		case R.id.random_exam_practice_mode_iv_left:// 箭头左(上一题)
			// The bound stops at index 0; otherwise the pager is moved, and its listener restyles
			// the new page.
			if (previousPointEnale - 1 >= 0) {
				previousPointEnale--;
				random_exam_practice_mode_vp.setCurrentItem(
						previousPointEnale);
			} else
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			break;
		case R.id.random_exam_practice_mode_ll_card:// 答题卡
			// After the restart card has been closed with its back control (isRestart is 1), the
			// card button stops offering the submit button.
			if (isRestart == 0) {
				showExamCardWindow(
						RandomExamPracticeModeActivity.this,
						random_exam_practice_mode_ll_card, examCardBeans);
			} else {
				showExamRestartWindow(
						RandomExamPracticeModeActivity.this,
						random_exam_practice_mode_ll_card, examCardBeans);
			}
			break;
		case R.id.random_exam_practice_mode_ll_answer:// 答
			// The answer panel is toggled only when questions exist, because
			// fragments.get(previousPointEnale) needs a page at that index.
			if (list.size() > 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean b = ((RandomExamPracticeModeItemFragment) fragments
								.get(previousPointEnale)).getItem_random_exam_practice_ll_answer()
								.isShown();
						// isShown decides the direction: a visible panel is hidden and a hidden
						// one is shown. Both branches also call setClickable(false) on the
						// fragment.
						if (b) {
							((RandomExamPracticeModeItemFragment) fragments
									.get(previousPointEnale)).getItem_random_exam_practice_ll_answer()
									.setVisibility(View.GONE);
							((RandomExamPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setClickable(false);
						} else {
							((RandomExamPracticeModeItemFragment) fragments
									.get(previousPointEnale)).getItem_random_exam_practice_ll_answer()
									.setVisibility(View.VISIBLE);
							((RandomExamPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setClickable(false);
						}
					}
				});
			}
			break;
		case R.id.random_exam_practice_mode_iv_right:// 箭头右(下一题)
			// At the last loaded index the pager is not moved; the toast appears only once isEnd
			// is true. For example, with 10 questions and index 9, nothing moves.
			if (previousPointEnale + 1 >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多",
							ToastUtil.LENGTH_SHORT);
				}
			} else {
				previousPointEnale++;
				random_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
			}

			break;
		}
	}

	/**
	 * 答题卡数据弹窗显示
	 * 
	 */
	protected void showExamCardWindow(final Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		// 获取popup_exam_card.xml这个contentview
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);
		// Builds the full answer card as a full-screen popup with a grid of question statuses, a
		// back control, and restart and submit buttons.
		GridView popup_exam_card_gv = (GridView) view
				.findViewById(R.id.popup_exam_card_gv);

		LinearLayout popup_exam_card_ll_left = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout popup_exam_card_ll_right = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_right);

		TextView popup_exam_card_tv_left = (TextView) view
				.findViewById(R.id.popup_exam_card_tv_left);
		Button popup_exam_card_btnstart = (Button) view
				.findViewById(R.id.popup_exam_card_btnstart);
		Button popup_exam_card_btnend = (Button) view
				.findViewById(R.id.popup_exam_card_btnend);

		// 设置返回图标
		Typeface typefaceMore = Typeface.createFromAsset(
				context.getAssets(), "iconfont/iconfont.ttf");
		popup_exam_card_tv_left
				.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(typefaceMore);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		// 创建PopupWindow实例
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The adapter receives the current index as well as the beans, so the grid can mark the
		// question being viewed.
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
		popupWindow.setFocusable(true);
		/** 设置背景颜色透明 **/
		Resources resources = activity.getResources();
		// A transparent background together with setOutsideTouchable lets a tap outside the
		// content close the popup without drawing a visible backdrop.
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 点击关闭
		popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// gridview的item的点击事件
		popup_exam_card_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Grid positions match pager indices because the beans are built in the
						// same order as list and fragments; the pager listener then updates
						// previousPointEnale.
						random_exam_practice_mode_vp.setCurrentItem(position);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
		// 设置button的监听实现重考和交卷的弹窗
		// 重考
		popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Restarting launches a new instance with the same exam extra and finishes this
				// one, so the new instance requests fresh questions and starts at index 0.
				Intent intent = new Intent(context,RandomExamPracticeModeActivity.class);
				intent.putExtra("randomExam", randomExam);
				startActivity(intent);
				finish();// 关闭当前activity
			}
		});

		// 交卷
		popup_exam_card_btnend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The card popup is dismissed before the result popup opens, so the two are never
				// shown together.
				showRandomResultWindow(
						RandomExamPracticeModeActivity.this,
						random_exam_practice_mode_ll_card, examCardBeans);
			}
		});
	}

	/**
	 * 交卷弹窗
	 * 
	 */
	protected void showRandomResultWindow(final Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		// 获取popup_random_result.xml这个contentview
		View resultView = LayoutInflater.from(context).inflate(
				R.layout.popup_random_result, null);

		// Builds the result popup with counts and accuracy computed from the card beans, a back
		// control, a share control, and buttons for the mistakes list, the card and the
		// explanations.
		LinearLayout popup_random_result_ll_left = (LinearLayout) resultView
				.findViewById(R.id.popup_random_result_ll_left);
		TextView popup_random_result_tv_left = (TextView) resultView
				.findViewById(R.id.popup_random_result_tv_left);
		LinearLayout popup_random_result_ll_middle = (LinearLayout) resultView
				.findViewById(R.id.popup_random_result_ll_middle);
		LinearLayout popup_random_result_ll_right = (LinearLayout) resultView
				.findViewById(R.id.popup_random_result_ll_right);
		TextView popup_random_result_tv_zql = (TextView) resultView
				.findViewById(R.id.popup_random_result_tv_zql);
		TextView popup_random_result_tv_yzt = (TextView) resultView
				.findViewById(R.id.popup_random_result_tv_yzt);
		TextView popup_random_result_tv_zts = (TextView) resultView
				.findViewById(R.id.popup_random_result_tv_zts);
		TextView popup_random_result_tv_zdt = (TextView) resultView
				.findViewById(R.id.popup_random_result_tv_zdt);

		TextView popup_random_result_tv_zct = (TextView) resultView
				.findViewById(R.id.popup_random_result_tv_zct);

		Button popup_random_result_btn_ctk = (Button) resultView
				.findViewById(R.id.popup_random_result_btn_ctk);
		Button popup_random_result_btn_ckdtk = (Button) resultView
				.findViewById(R.id.popup_random_result_btn_ckdtk);
		Button popup_random_result_btn_ckjx = (Button) resultView
				.findViewById(R.id.popup_random_result_btn_ckjx);

		// 设置返回图标
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		popup_random_result_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_random_result_tv_left.setTypeface(typeface);
		popup_random_result_tv_left.setTextSize(20);
		popup_random_result_tv_left.setTextColor(Color.WHITE);
		popup_random_result_tv_left.setRotation(0);

		final PopupWindow resultPopupWindow = new PopupWindow(resultView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		resultPopupWindow.setFocusable(true);

		/** 设置背景颜色透明 **/
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);

		resultPopupWindow.setBackgroundDrawable(d);
		resultPopupWindow.setOutsideTouchable(true);
		resultPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 点击关闭
		popup_random_result_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resultPopupWindow != null && resultPopupWindow.isShowing()) {
					resultPopupWindow.dismiss();
				}
			}
		});

		// Sharing is offered only while the result popup is showing; showShare receives null for
		// both of its last two arguments.
		popup_random_result_ll_right.setOnClickListener(new OnClickListener() {
			// 点击分享
			@Override
			public void onClick(View v) {

				if (resultPopupWindow != null && resultPopupWindow.isShowing()) {
					BaseUtil.showShare(context, null, null);
				}
			}
		});

		List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
		List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
		// Type "1" beans count as correct and type "2" as wrong; any other code (such as "0" or
		// "3") counts toward the total only. For example, types "1","2","1","0" give 2 correct, 1
		// wrong, 3 answered and 4 total.
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}

		// 显示5项数据
		popup_random_result_tv_zts.setText(examCardBeans.size() + "道");// 总题数
		popup_random_result_tv_zdt.setText(zdtExamCardBean.size() + "道"); // 正确题
		popup_random_result_tv_zct.setText(zctExamCardBean.size() + "道");// 错误题
		popup_random_result_tv_yzt.setText(zdtExamCardBean.size()
				+ zctExamCardBean.size() + "道");// 已做题

		// With nothing answered the accuracy is fixed at "0.00%", so getPercent is never called
		// with a zero denominator.
		if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
			popup_random_result_tv_zql.setText("0.00%");// 正确率
		} else {
			String percent;
			// Accuracy is correct over answered, not over the total; in the example above
			// getPercent receives 2 and 3.
			percent = StringUtils.getPercent(
					zdtExamCardBean.size(),
					zdtExamCardBean.size() + zctExamCardBean.size());
			popup_random_result_tv_zql.setText(percent);
		}

		popup_random_result_btn_ctk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看错题库
				Intent ctkIntent = new Intent(context, MyMistakesActivity.class);
				startActivity(ctkIntent);
				resultPopupWindow.dismiss();
				finish();
			}
		});
		popup_random_result_btn_ckdtk.setOnClickListener(new OnClickListener() {
			// 查看答题卡
			@Override
			public void onClick(View v) {
				// Viewing the card from the results uses the restart variant, which has no submit
				// button, since the exam was just submitted.
				resultPopupWindow.dismiss();
				showExamRestartWindow(
						RandomExamPracticeModeActivity.this,
						random_exam_practice_mode_ll_card, examCardBeans);
			}
		});
		popup_random_result_btn_ckjx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Explanations open in RandomExamPracModeAnswerActivity with the same exam extra,
				// and this activity is finished.
				Intent jxIntent = new Intent(context,
						RandomExamPracModeAnswerActivity.class);
				jxIntent.putExtra("randomExam", randomExam);
				startActivity(jxIntent);
				finish();
			}
		});
	}

	/**
	 * 答题卡重新弹窗显示,交卷不显示，重考显示，接着答题没有这个状态
	 * 
	 */
	protected void showExamRestartWindow(final Activity activity,
			View parent, List<ExamCardBean> examCardBeans) {
		// 获取popup_exam_card.xml这个contentview
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);
		// Builds the same card layout as showExamCardWindow but hides the submit button, so only
		// restarting or jumping to a question is possible.
		GridView popup_exam_card_gv = (GridView) view
				.findViewById(R.id.popup_exam_card_gv);

		LinearLayout popup_exam_card_ll_left = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout popup_exam_card_ll_right = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_right);

		TextView popup_exam_card_tv_left = (TextView) view
				.findViewById(R.id.popup_exam_card_tv_left);
		Button popup_exam_card_btnstart = (Button) view
				.findViewById(R.id.popup_exam_card_btnstart);
		Button popup_exam_card_btnend = (Button) view
				.findViewById(R.id.popup_exam_card_btnend);
		// 不显示交卷
		popup_exam_card_btnend.setVisibility(View.GONE);

		// 设置返回图标
		Typeface typefaceMore = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		popup_exam_card_tv_left
				.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(typefaceMore);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		// 创建PopupWindow实例
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
		popupWindow.setFocusable(true);
		/** 设置背景颜色透明 **/
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 点击关闭
		popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					// isRestart changes only when this popup is closed with its back control;
					// closing it by tapping outside or by picking a question leaves it unchanged.
					isRestart = 1;
				}
			}
		});

		// gridview的item的点击事件
		popup_exam_card_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Jumping to a question works as in the full card: the pager moves and its
						// listener updates the current index.
						random_exam_practice_mode_vp.setCurrentItem(position);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});

		// 重考
		popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Restart works as in the full card: a new instance receives the same exam and
				// this one finishes.
				Intent intent = new Intent(context,
						RandomExamPracticeModeActivity.class);
				intent.putExtra("randomExam", randomExam);
				startActivity(intent);
				finish();// 关闭当前activity
			}
		});

	}

	@Override
	public void onColorChange() {

		// Applies the colors MoreSettingUtil just saved to the content background, the top bar and
		// the bottom labels; the current question's fragment restyles itself through setColor.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		random_exam_practice_mode_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		random_exam_practice_mode_ll_top.setBackgroundColor(Color
				.parseColor(topColor));
		random_exam_practice_mode_tv_kkpy.setTextColor(Color
				.parseColor(fontColor));
		random_exam_practice_mode_tv_more.setTextColor(Color
				.parseColor(fontColor));
		random_exam_practice_mode_tv_sc
				.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		random_exam_practice_mode_dtk
				.setTextColor(Color.parseColor(fontColor));
		// 更换当前题的字体颜色
		if (list.size() > 0) {
			((RandomExamPracticeModeItemFragment) fragments
					.get(previousPointEnale)).setColor();
		}

	}

	@Override
	protected void onDestroy() {
		// A restart starts the new instance before this one is destroyed, so its onCreate may
		// already have put its own arrow into the static field. Clearing the field only when the
		// view belongs to this activity keeps from nulling the newer instance's arrow.
		if (random_exam_practice_mode_iv_right != null
				&& random_exam_practice_mode_iv_right.getContext() == this) {
			random_exam_practice_mode_iv_right = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFontChange() {
		// Only the current question's fragment is resized here; other pages are resized by
		// onPageSelected when they are shown.
		if (list.size() > 0) {
			((RandomExamPracticeModeItemFragment) fragments
					.get(previousPointEnale)).setSize();
		}

	}

	/**
	 * 提交收藏
	 * 
	 */
	private void loadCollectData() {
		// 还没有题目时无可收藏
		if (list.size() == 0) {
			// With no questions there is no list entry or fragment at the current index, so the
			// request is skipped.
			return;
		}
		Map<String, String> map = new HashMap<String, String>();

		// The collect request sends the stored account id, the current question's id, the stored
		// major and course ids, the fixed type "4", and the choice currently held by the fragment,
		// which onPageSelected resets to "" whenever the page changes.
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));

		map.put("types", "4");
		map.put("an", ((RandomExamPracticeModeItemFragment) fragments
				.get(previousPointEnale)).getChooseItem());

		netRequest(RandomExamPracticeModeActivity.this,
				HttpRequest.HttpMethod.POST, ParamUtil.setParams(
						RandomExamPracticeModeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<String>();
						// The server's message is shown as given. The icon switches to the filled
						// pink glyph without checking a status field, and onFail leaves the icon
						// unchanged.
						data = CommonJson4List.fromJson(result, String.class);

						ToastUtil.TextToast(RandomExamPracticeModeActivity.this.context,
								data.getMsg(), ToastUtil.LENGTH_SHORT);
						random_exam_practice_mode_img_sc.setText(R.string.icon_shoucang2);
						random_exam_practice_mode_img_sc.setTextColor(Color
								.parseColor("#ec90ae"));// 粉色
					}

					@Override
					public void onFail(String result) {
					}
				});
	}

}
