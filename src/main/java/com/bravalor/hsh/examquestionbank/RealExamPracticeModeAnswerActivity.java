/*
 * Shows the questions of one real exam, passed in as the "realExam" intent extra, as a swipeable
 * pager of answer pages. It also offers an answer-card popup, favourites, sharing and appearance
 * settings. onCreate binds the views and icon fonts, then posts a request for the exam's
 * questions. Each non-empty result is appended to list and turned into fragments by
 * fill_viewpager, which also rebuilds the card entries. Index i of list, fragments and
 * examCardBeans refers to the same question, and previousPointEnale holds the current page index
 * that arrow clicks, the answer toggle, favouriting and the card popup all read.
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
import android.view.ViewGroup;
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
import com.bravalor.hsh.examquestionbank.fragment.RealExamPracModeAnswerItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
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
 * @ClassName:RealExamPracticeModeAnswerActivity
 * @Description:真题练习--答案详情
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RealExamPracticeModeAnswerActivity extends BaseActivity implements
		View.OnClickListener,MoreSettingUtil.MoreSettingListener {

	private LinearLayout real_exam_practice_mode_ll_kkpy;
	private LinearLayout real_exam_practice_mode_ll_answer;
	private LinearLayout real_exam_practice_mode_ll_more;
	private LinearLayout real_exam_practice_mode_ll_sc;
	private LinearLayout real_exam_practice_mode_ll_card;
	private TextView real_exam_practice_mode_img_kkpy;
	private TextView real_exam_practice_mode_img_sc;
	private TextView real_exam_practice_mode_img_more;
	private TextView real_exam_practice_mode_iv_left;
	/**
	 * Static, so it outlives this activity; onDestroy clears it only while it still points at this
	 * activity's own view.
	 */
	public static TextView real_exam_practice_mode_iv_right;
	private LinearLayout real_exam_practice_mode_ll;
	private TextView real_exam_practice_mode_da;
	private TextView real_exam_practice_mode_dtk;
	private TextView real_exam_practice_mode_tv_back;
	private TextView real_exam_practice_mode_tv_kkpy;
	private TextView real_exam_practice_mode_tv_sc;
	private TextView real_exam_practice_mode_tv_more;
	private TextView real_exam_practice_mode_itv_card;
	private TextView real_exam_practice_mode_itv_da;
	private ViewPager real_exam_practice_mode_vp;
	private RealExamPracticeModeAdapter mAdapter;
	private RelativeLayout real_exam_practice_mode_ll_top;
	/**
	 * Grows only by appending server batches, and its index i matches fragments index i and
	 * examCardBeans entry i.
	 */
	private List<GetQuestionRealExam> list; // 试题的list数据
	private List<Fragment> fragments;
	private String sid = "";
	/**
	 * Index of the page currently shown. Swipes, card jumps and the arrow clicks all update it,
	 * and fill_viewpager uses it to restore the position after replacing the adapter.
	 */
	private int previousPointEnale = 0;
	private GetAllRealExam realExam;
	private List<ExamCardBean> examCardBeans;
	private PopupWindow popupWindow;
	/**
	 * Sent as the cp request parameter, starting at 1.
	 */
	private int page = 1;
	/**
	 * Becomes true when a request returns an empty list; only then do the last-page checks show
	 * the nothing-more toast.
	 */
	private boolean isEnd = false;

	public List<GetQuestionRealExam> getList() {
		return list;
	}

	/**
	 * Replaces the reference only; fragments and examCardBeans are left as they are, so keeping
	 * their shared indexing in step with list is up to the caller.
	 */
	public void setList(List<GetQuestionRealExam> list) {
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
		setContentView(R.layout.activity_real_exam_practice_mode);
		// The extra must be present, because realExam is dereferenced at once; it is also passed
		// on when practice is restarted from the card popup.
		realExam = (GetAllRealExam) getIntent().getSerializableExtra("realExam");
		sid = realExam.getId();
		list = new ArrayList<GetQuestionRealExam>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		//判断是否需要继续加载更多
		isEnd=false;
		// initView must run first because initIcon, initEvent and initColorSize all use the views
		// it binds.
		initView();
		initIcon();
		initEvent();
		// The request is asynchronous, so the pager stays empty until onSuccess calls
		// fill_viewpager.
		getQuestionRealExam();
		initColorSize();// 初始化颜色和字体大小
	}

	/**
	 * @Title: initColorSize
	 * @Description: 根据用户选择设置屏幕亮度和视图的颜色
	 * @return void 返回类型
	 */
	private void initColorSize() {
		// Defaults to 1.0f, full brightness; WindowManager.LayoutParams.screenBrightness takes 0
		// to 1, and a negative value means the system setting.
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,"screenLight", 1.0f);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so stored
		// values must be colour strings like the defaults shown.
		String contentBgColor = PreferenceUtils.getPrefString(context,"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor","#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor","#333333");
		real_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		real_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		real_exam_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		real_exam_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
	}

	/**
	 * @Title: initIcon
	 * @Description: 设置字体图标
	 * @return void 返回类型
	 */
	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
		real_exam_practice_mode_itv_card.setText(R.string.icon_icondatiqia);
		real_exam_practice_mode_itv_card.setTypeface(iconfont);
		real_exam_practice_mode_itv_card.setTextSize(18);
		real_exam_practice_mode_itv_card.setRotation(0);
		
		// The four arrays are parallel: entry i of each styles textViewsImg[i], so they must all
		// keep the same length.
		TextView textViewsImg[] = { real_exam_practice_mode_tv_back,
				real_exam_practice_mode_img_kkpy, real_exam_practice_mode_img_sc,real_exam_practice_mode_img_more};
		int img[] = { R.string.icon_duduyinleappicon0501,
				R.string.icon_fenxiang1, R.string.icon_shoucang1,R.string.icon_gengduo1};
		float imgSize[] = { 22, 20, 20,20};
		String imgTextColor[] = { "#ffffff", "#ffffff", "#ffffff","#ffffff"};
		float rotation[] = { 0, 0, 0,0};
		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(img[i]);
			textViewsImg[i].setTypeface(iconfont);
			textViewsImg[i].setTextSize(imgSize[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgTextColor[i]));
			textViewsImg[i].setRotation(rotation[i]);
		}
	}

	@Override
	protected void initView() {
		real_exam_practice_mode_ll_kkpy = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_kkpy);
		real_exam_practice_mode_ll_more = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_more);
		real_exam_practice_mode_ll_sc = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll_sc);
		real_exam_practice_mode_ll = (LinearLayout) findViewById(R.id.real_exam_practice_mode_ll);
		real_exam_practice_mode_ll_top = (RelativeLayout) findViewById(R.id.real_exam_practice_mode_ll_top);
		// 初始化选项字体图标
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
		// 初始化字体
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),	"iconfont-arrow/iconfont.ttf");
		real_exam_practice_mode_iv_left.setTypeface(iconfont);
		real_exam_practice_mode_iv_left.setTextSize(30);

		real_exam_practice_mode_iv_right.setTypeface(iconfont);
		real_exam_practice_mode_iv_right.setTextSize(30);

		real_exam_practice_mode_itv_da.setTypeface(iconfont);
		real_exam_practice_mode_itv_da.setTextSize(17);
	}

	private void initEvent() {
		// Every listener is this activity, and onClick tells the sources apart by view id.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static field, so only a reference to this
		// activity's own view is cleared, which stops the class from holding on to the destroyed
		// activity.
		if (real_exam_practice_mode_iv_right != null && real_exam_practice_mode_iv_right.getContext() == this) {
			real_exam_practice_mode_iv_right = null;
		}
	}

	/**
	 * @Title: fill_viewpager
	 * @Description: 初始化viewpager
	 * @param questions
	 * @return void 返回类型
	 */
	private void fill_viewpager(final List<GetQuestionRealExam> questions) {
		// 初始化卡片数据
		examCardBeans.clear();
		// Runs after list has received the new batch, so the card entries cover every loaded
		// question, not just this batch.
		initExamCard();
		for (int i = 0; i < questions.size(); i++) {
			RealExamPracModeAnswerItemFragment fragment = new RealExamPracModeAnswerItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("realExamQuestion",questions.get(i));
			// The position is the fragment's overall index. With 10 pages already built and a
			// batch of 5, the new pages get positions 10 to 14.
			args.putInt("position", fragments.size());
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		// Each batch gets a new adapter over the whole fragments list, which is why the current
		// item is restored afterwards. The offscreen limit of list.size() then keeps every loaded
		// page's view retained.
		mAdapter = new RealExamPracticeModeAdapter(getSupportFragmentManager(),fragments);
		real_exam_practice_mode_vp.setAdapter(mAdapter);
		// 设置cache数量
		real_exam_practice_mode_vp.setOffscreenPageLimit(list.size());

		real_exam_practice_mode_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
				// With 5 loaded questions, index 4 is the last page; the toast shows only once a
				// request has come back empty.
				if(arg0+1==list.size()&&isEnd){
					ToastUtil.TextToast(RealExamPracticeModeAnswerActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
				}
				if (arg0 == 0) {
					ToastUtil.TextToast(context, "当前是第一题",ToastUtil.LENGTH_SHORT);
				}
				getString(R.string.recdesdet_indicator, arg0 + 1,real_exam_practice_mode_vp.getAdapter().getCount());
				// Keeps the shared index in step with swipes and card jumps as well as arrow
				// clicks, then styles the newly shown page.
				previousPointEnale = arg0;
				if (list.size()>0) {
					((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setColor();//选项字体颜色
					((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setSize();	//字体大小
				}
				// The favourite icon is reset on every page change, so the filled icon set by
				// loadCollectData lasts only while its question stays on screen.
				real_exam_practice_mode_img_sc.setText(R.string.icon_shoucang1);//未收藏
				real_exam_practice_mode_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
			}
		});
		if (list.size()>0 && fragments.get(previousPointEnale).getView() != null) { // pages not laid out yet style themselves on resume
			((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setSize();
			((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setColor();
		}
		// Restores the page that was shown before the adapter was replaced; on the first batch
		// this is page 0.
		real_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
		// The guide overlay is shown only while the stored flag is still true, which is its
		// default; the flag is set to false right after the first display.
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
		
	}

	/**
	 * 加载引导
	 */
	private void initLeaderView() {
		List<GuideBean> beans = new ArrayList<GuideBean>();
		// Four guide points are built with BaseUtil.viewPoint and handed together to
		// BaseUtil.showLeaderView, which is anchored on the share button.
		beans.add(BaseUtil.viewPoint(real_exam_practice_mode_ll_kkpy, "left", "in",R.drawable.guide_dian, R.drawable.guide_fx));
		beans.add(BaseUtil.viewPoint(real_exam_practice_mode_ll_more, "left","under", R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(real_exam_practice_mode_vp, "right","under", R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(real_exam_practice_mode_iv_left, "right","on", R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, real_exam_practice_mode_ll_kkpy, beans);
	}

	/**
	 * 获取真题试题
	 */
	private void getQuestionRealExam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		// cp carries the page counter, and mid and cid come from the stored major and course ids,
		// or empty strings when they are not set.
		map.put("cp", page+"");
		map.put("mid",PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid",PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/realexam/getQuestion", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String obj) {
						CommonJson4List<GetQuestionRealExam> commonJson4List = new CommonJson4List<GetQuestionRealExam>();
						CommonJson4List<GetQuestionRealExam> cjList = CommonJson4List.fromJson(obj, GetQuestionRealExam.class);
						//判断是否有数据，如果有数据则追加，如果没有数据则标记已无更多
						if (cjList.getList().size()>0) {
							isEnd=false;
							list.addAll(cjList.getList());
							fill_viewpager(cjList.getList());
						}else{
							isEnd=true;
						}
						
					}
					@Override
					public void onFail(String obj) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_exam_practice_mode_tv_back:
			finish();
			break;
		case R.id.real_exam_practice_mode_ll_kkpy:
			BaseUtil.showShare(context, null, null);// 分享
			break;
		case R.id.real_exam_practice_mode_ll_sc:// 收藏
			loadCollectData();
			break;
		case R.id.real_exam_practice_mode_ll_more:
			MoreSettingUtil moreSettingUtil = new MoreSettingUtil();
			// This activity is passed as the MoreSettingListener, whose onColorChange and
			// onFontChange are implemented below.
			moreSettingUtil.showMoreSetting(this,real_exam_practice_mode_ll_more, this);
			break;
		case R.id.real_exam_practice_mode_iv_left: //向左
			// At index 0 no move happens and only the toast is shown.
			if ((previousPointEnale-1)>=0) {
				previousPointEnale--;
				real_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
			}else{
				ToastUtil.TextToast(context, "当前是第一题",ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.real_exam_practice_mode_ll_card://答题卡
			showExamCardWindow(this, real_exam_practice_mode_ll_card,examCardBeans);
			break;
		case R.id.real_exam_practice_mode_ll_answer://答案
			if (list.size()>0) {
				// The check on list.size() ensures fragments.get has a page to read. Each branch
				// flips the current page's answer panel between GONE and VISIBLE, and both set
				// clickable to false.
				runOnUiThread(new Runnable() {
					public void run() {
						boolean b = ((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).getItem_real_exam_practice_ll_answer().isShown();
						if (b) {
							((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).getItem_real_exam_practice_ll_answer().setVisibility(View.GONE);
							((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						} else {
							((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).getItem_real_exam_practice_ll_answer().setVisibility(View.VISIBLE);
							((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						}
					}
				});
			}
			break;
		case R.id.real_exam_practice_mode_iv_right: //向右
			//当前是最后一题且已无更多时提示
			if(previousPointEnale+1>=list.size()){
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
				break;
			}
			previousPointEnale++;
			// setCurrentItem fires onPageSelected, which writes the same index back and restyles
			// the page.
			real_exam_practice_mode_vp.setCurrentItem(previousPointEnale);
			break;

		}
	}

	/**
	 * @Title: initExamCard
	 * @Description: 初始化答题卡
	 */
	private void initExamCard() {
		// Card numbers are 1-based while previousPointEnale is 0-based, hence the i - 1
		// comparisons. With 5 questions and current index 2, the types come out 1, 1, 3, 0, 0.
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			if (i - 1 == previousPointEnale) {
				examCardBean.setType("3");
			} else if (i - 1 > previousPointEnale) { // 没做
				examCardBean.setType("0");
			} else if (i - 1 < previousPointEnale) { // 已做
				examCardBean.setType("1");
			} else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * @Description: 显示答题卡界面
	 */
	protected void showExamCardWindow(Activity activity, View parent,List<ExamCardBean> examCardBeans) {
		// 一个自定义的布局，作为显示的内容
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);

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
		// Only the start button is offered in this popup.
		popup_exam_card_btnend.setVisibility(View.GONE);
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
		// 初始化字体
		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(0xffffffff);
		popup_exam_card_tv_left.setRotation(0);

		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The adapter receives the current index alongside the card entries.
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,	examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		Resources resources = activity.getResources();
		// Focus, a background drawable and outside-touchable together let a touch outside the
		// popup dismiss it; without a background, older Android versions ignore outside touches.
		Drawable transparent = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(transparent);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		popup_exam_card_ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Grid position, card index and page index are the same number, so the tapped cell jumps
		// straight to its question.
		popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				real_exam_practice_mode_vp.setCurrentItem(arg2);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Restarts practice for the same exam in RealExamPracticeModeActivity and finishes this
		// answer screen, so it is not left on the back stack.
		popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context,	RealExamPracticeModeActivity.class);
				intent.putExtra("realExam", realExam);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onColorChange() {
		PreferenceUtils.getPrefString(context,"bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context,"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,	"optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor","#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor","#333333");
		// Only the current fragment is restyled here; other pages pick up the new colours through
		// onPageSelected when they are shown.
		real_exam_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		real_exam_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
		real_exam_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		real_exam_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		if (list.size()>0) {
			((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		// As with colours, other pages get the new size from onPageSelected when they are
		// selected.
		if (list.size()>0) {
			((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).setSize();
		}

	}


	/**
	 * @Title: loadCollectData
	 * @Description: 收藏当前试题
	 * @return void 返回类型
	 */
	private void loadCollectData() {
		// 试题尚未加载时无可收藏的题目
		if (list.size() == 0) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		// qid and the chosen answer both come from the current index, so list and fragments must
		// stay aligned; types is always "3" from this screen.
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid",PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid",PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "3");
		map.put("an",((RealExamPracModeAnswerItemFragment) fragments.get(previousPointEnale)).getChooseItem());
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String obj) {
						CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
						CommonJson4List<String> cjList = CommonJson4List.fromJson(obj, String.class);
						// The toast shows the server's message. The icon then switches to the
						// filled favourite in pink until the next page change resets it.
						ToastUtil.TextToast(context, cjList.getMsg(),ToastUtil.LENGTH_SHORT);
						real_exam_practice_mode_img_sc.setText(R.string.icon_shoucang2);//已收藏
						real_exam_practice_mode_img_sc.setTextColor(Color.parseColor("#ec90ae"));
					}
					@Override
					public void onFail(String obj) {
						// No retry is made on failure; the icon stays unfilled and only the toast
						// is shown.
						ToastUtil.TextToast(context, "收藏失败", ToastUtil.LENGTH_SHORT);
					}
				});
	}

	
}
