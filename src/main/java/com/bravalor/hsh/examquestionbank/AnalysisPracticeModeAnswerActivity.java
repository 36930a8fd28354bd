/*
 * Shows a simulated exam's questions one per page in a swipeable pager, with the answer analysis
 * for each question. onCreate reads the exam from the Intent, builds the views, icons and
 * listeners, then posts a request for the questions. On a non-empty response the questions are
 * appended to list and fill_viewpager builds one fragment per question. The arrows, the exam-card
 * popup and swiping all move the pager, and the index of the current page is kept in
 * previousPointEnale. Collect, answer toggling and colour or font changes all act on the fragment
 * at that index.
 */
package com.bravalor.hsh.examquestionbank;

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
import com.bravalor.hsh.examquestionbank.adapter.AnalysisPracticeModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.AnalyPracModeItemAnswerFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestion;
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
 * 模拟考试页面
 */
@SuppressLint("NewApi")
public class AnalysisPracticeModeAnswerActivity extends BaseActivity implements
		View.OnClickListener, MoreSettingUtil.MoreSettingListener {
	
	private LinearLayout analysis_practice_mode_ll_kkpy,analysis_practice_mode_ll_more,
	analysis_practice_mode_ll_sc,analysis_practice_mode_ll;
	
	private RelativeLayout analysis_practice_mode_ll_top;
	
 	private TextView analysis_practice_mode_img_kkpy,
	analysis_practice_mode_img_more,analysis_practice_mode_img_sc,analysis_practice_mode_tv_back,
	analysis_practice_mode_tv_kkpy,analysis_practice_mode_tv_more,analysis_practice_mode_tv_sc,
	analysis_practice_mode_itv_card,analysis_practice_mode_iv_left,analysis_practice_mode_ivda,analysis_practice_mode_da,
	analysis_practice_mode_dtk;
	
	private LinearLayout analysis_practice_mode_ll_answer;//题目答案解析
	
   /**
    * Static, so it outlives the activity that set it; onDestroy clears it only when it still holds
    * this instance's view.
    */
   public static TextView analysis_practice_mode_iv_right;

	private ViewPager analysis_practice_mode_vp;

	/**
	 * Runs in step with list: the fragment at index i shows the question at index i, so both are
	 * read with the same previousPointEnale.
	 */
	private List<Fragment> fragments;

	private AnalysisPracticeModeAdapter mAdapter;

	private String sid = "";
	/**
	 * Index of the page now shown. onPageSelected, the left and right arrow handlers and
	 * fill_viewpager all read or write it, and it selects the question to collect and the fragment
	 * to recolour.
	 */
	private int previousPointEnale = 0;

	/**
	 * Every question loaded so far, in pager order; responses are appended, never replaced.
	 */
	private List<GetQuestion> list;

	/**
	 * One card per loaded question; initExamCard clears and rebuilds it each time a batch arrives.
	 */
	private List<ExamCardBean> examCardBeans;

	private GetAllSimulExam simulExam;
	private LinearLayout analysis_practice_mode_ll_card;
	
	/**
	 * Sent as the "cp" request parameter.
	 */
	private int page = 1;
	
	/**
	 * Set to true once a response comes back with no questions; the "no more" toasts are shown
	 * only when it is true.
	 */
	private boolean isEnd=false;//是否更多

	/**
	 * Returns the live list rather than a copy, so changes made by the caller reach the pager's
	 * data.
	 */
	public List<GetQuestion> getList() {
		return list;
	}

	/**
	 * Replaces the list reference only; fragments and exam cards are not rebuilt to match.
	 */
	public void setList(List<GetQuestion> list) {
		this.list = list;
	}

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	/**
	 * Expects a serializable "simulExam" extra in the launching Intent; its id becomes sid, the
	 * exam id sent with the question request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_practice_mode);
		simulExam = (GetAllSimulExam)getIntent().getSerializableExtra("simulExam");
		sid = simulExam.getId();
		list = new ArrayList<GetQuestion>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd = false;
		// initView runs first because initIcon, initEvent and initColorSize all use the views it
		// looks up.
		initView();
		initIcon();
		initEvent();
		// The request is asynchronous, so the pager stays empty until onSuccess calls
		// fill_viewpager.
		getQuestion();
		initColorSize();
	}
	
	/**
	 * @Title: initColorSize
	 * @Description: 设置颜色与大小
	 * @return void
	 */
	private void initColorSize(){
		// Brightness defaults to 1.0, which is full brightness for
		// WindowManager.LayoutParams.screenBrightness.
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1.0f);
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
        lp.screenBrightness = mBrightnessProgress; 
        getWindow().setAttributes(lp); 
		// These three colours fall back to white content, a blue top bar and dark grey text when
		// no setting was saved; onColorChange reads the same keys.
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		analysis_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		analysis_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
	}

	/**
	 * @Title: initIcon
	 * @Description: 初始化icon
	 * @return void
	 */
	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		analysis_practice_mode_itv_card.setText(R.string.icon_icondatiqia);
		analysis_practice_mode_itv_card.setTypeface(iconfont);
		analysis_practice_mode_itv_card.setTextSize(18);
		analysis_practice_mode_itv_card.setRotation(0);
		// The four arrays are matched by index, so each view at position i gets the icon, size,
		// colour and rotation at position i; they must keep the same length.
		TextView[] textViewsImg = { analysis_practice_mode_tv_back,analysis_practice_mode_img_kkpy,
				analysis_practice_mode_img_sc,analysis_practice_mode_img_more};
		int[] imgs = { R.string.icon_duduyinleappicon0501,R.string.icon_fenxiang1,
				R.string.icon_shoucang1,R.string.icon_gengduo1 };
		float[] imgSizes = { 22,20,20,20};
		String[] imgColors = { "#ffffff","#ffffff","#ffffff","#ffffff"};
		float[] imgRotations = { 0,0,0,0};
		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(iconfont);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}
	}

	/**
	 * Looks up every view by id and gives the two arrows and the answer icon a separate arrow icon
	 * font.
	 */
	@Override
	protected void initView() {
		analysis_practice_mode_ll_kkpy = (LinearLayout)findViewById(R.id.analysis_practice_mode_ll_kkpy);
		analysis_practice_mode_ll_more = (LinearLayout)findViewById(R.id.analysis_practice_mode_ll_more);
		analysis_practice_mode_ll_sc = (LinearLayout)findViewById(R.id.analysis_practice_mode_ll_sc);
		analysis_practice_mode_ll = (LinearLayout)findViewById(R.id.analysis_practice_mode_ll);
		analysis_practice_mode_ll_top = (RelativeLayout)findViewById(R.id.analysis_practice_mode_ll_top);
		
		analysis_practice_mode_img_kkpy = (TextView)findViewById(R.id.analysis_practice_mode_img_kkpy);
		analysis_practice_mode_img_more = (TextView)findViewById(R.id.analysis_practice_mode_img_more);
		analysis_practice_mode_img_sc = (TextView)findViewById(R.id.analysis_practice_mode_img_sc);
		analysis_practice_mode_tv_back = (TextView)findViewById(R.id.analysis_practice_mode_tv_back);
		analysis_practice_mode_tv_kkpy = (TextView)findViewById(R.id.analysis_practice_mode_tv_kkpy);
		analysis_practice_mode_tv_more = (TextView)findViewById(R.id.analysis_practice_mode_tv_more);
		analysis_practice_mode_tv_sc = (TextView)findViewById(R.id.analysis_practice_mode_tv_sc);
		analysis_practice_mode_da = (TextView)findViewById(R.id.analysis_practice_mode_da);
		analysis_practice_mode_dtk = (TextView)findViewById(R.id.analysis_practice_mode_dtk);
		analysis_practice_mode_itv_card = (TextView)findViewById(R.id.analysis_practice_mode_itv_card);
		analysis_practice_mode_iv_left = (TextView)findViewById(R.id.analysis_practice_mode_iv_left);
		analysis_practice_mode_iv_right = (TextView)findViewById(R.id.analysis_practice_mode_iv_right);
		analysis_practice_mode_ivda = (TextView)findViewById(R.id.analysis_practice_mode_ivda);
		
		analysis_practice_mode_ll_answer = (LinearLayout)findViewById(R.id.analysis_practice_mode_ll_answer);
		analysis_practice_mode_ll_card = (LinearLayout)findViewById(R.id.analysis_practice_mode_ll_card);
		analysis_practice_mode_vp = (ViewPager) findViewById(R.id.analysis_practice_mode_vp);
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
		analysis_practice_mode_iv_left.setTypeface(iconfont);
		analysis_practice_mode_iv_left.setTextSize(30);
		analysis_practice_mode_iv_right.setTypeface(iconfont);
		analysis_practice_mode_iv_right.setTextSize(30);
		analysis_practice_mode_ivda.setTypeface(iconfont);
		analysis_practice_mode_ivda.setTextSize(17);
	}
	
	/**
	 * 事件
	 */
	private void initEvent() {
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
		// Clears the static view only if it belongs to this activity, so a newer instance that has
		// already set it keeps its view.
		if (analysis_practice_mode_iv_right != null
				&& analysis_practice_mode_iv_right.getContext() == this) {
			analysis_practice_mode_iv_right = null;
		}
		super.onDestroy();
	}
	/**
	 * @Title: fill_viewpager
	 * @Description: 加载ViewPager
	 * @param questionList
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void fill_viewpager(List<GetQuestion> questionList) {
		// Cards are rebuilt from the whole list, which already contains the new batch because
		// onSuccess appends before calling here.
		examCardBeans.clear();
		initExamCard();
		for (int i = 0; i < questionList.size(); i++) {
			AnalyPracModeItemAnswerFragment fragment = new AnalyPracModeItemAnswerFragment();
			Bundle args = new Bundle();
			args.putSerializable("apQuestion", questionList.get(i));
			// Uses the fragment count before adding, so positions continue across batches: a
			// second batch of 5 after 10 gets positions 10 to 14.
			args.putInt("position", fragments.size());
			fragment.setArguments(args);
			fragments.add(fragment);
			
		}
		// A new adapter is built over all fragments on every call, old batches included.
		mAdapter = new AnalysisPracticeModeAdapter(getSupportFragmentManager(), fragments);
		analysis_practice_mode_vp.setAdapter(mAdapter);
		 // Keeps as many pages on each side of the current one as there are loaded questions.
		 analysis_practice_mode_vp.setOffscreenPageLimit(list.size());//预加载的页面数
		 analysis_practice_mode_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            @Override
	            public void onPageScrolled(int arg0, float arg1, int arg2) {
	            	Log.d("qws", "onPageScrolled");
	            }
	 
	            /**
	             * 当页面跳转成功后会调到这个函数完成页面跳转
	             */
	            @Override
	            public void onPageSelected(int arg0) {
	            	// With 10 questions, selecting index 9 gives 9 + 1 == 10, so the "no more"
	            	// toast appears if the last request came back empty.
	            	if((arg0+1) == list.size() && isEnd ){
						ToastUtil.TextToast(AnalysisPracticeModeAnswerActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
					}
					if (arg0 == 0) {
						ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
					}
					// Syncing the index here means arrow clicks and exam-card jumps, which both
					// end in setCurrentItem, keep it correct too.
					previousPointEnale = arg0;
					((AnalyPracModeItemAnswerFragment) fragments
							.get(previousPointEnale)).setChooseItem("");
					// Reapplies the saved colour and font size to the newly selected page.
					if (list.size() > 0 ) {
						((AnalyPracModeItemAnswerFragment) fragments
								.get(previousPointEnale)).setColor();
						((AnalyPracModeItemAnswerFragment) fragments
								.get(previousPointEnale)).setSize();
					}
					// Resets the collect icon to the unfilled white state for each page, since the
					// filled state is set only by a click.
					analysis_practice_mode_img_sc.setText(R.string.icon_shoucang1);
					analysis_practice_mode_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
	            }

				@Override
				public void onPageScrollStateChanged(int arg0) {
					Log.d("qws", "onPageScrollStateChanged");
				}
	        });
		 // Styles the page that is current when the batch is loaded, before the pager is moved to
		 // it.
		 if(list.size() >0 ){
			 ((AnalyPracModeItemAnswerFragment)fragments.get(previousPointEnale)).setSize();
			 ((AnalyPracModeItemAnswerFragment)fragments.get(previousPointEnale)).setColor();
		 }
		 // Keeps the reader on the same question after the adapter is replaced.
		 analysis_practice_mode_vp.setCurrentItem(previousPointEnale);
		 // The guide shows only the first time, while the "guideLX" preference is still at its
		 // default of true, and is switched off right after.
		 if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context,"guideLX", false);
		}
	}
	
	/**
	 * @Title: initLeaderView
	 * @Description: 显示引导页
	 * @return void
	 */
	private void initLeaderView(){
		// Each entry anchors one hint to a view, with position strings and two drawables, for
		// share, more, swiping and the left arrow.
		List<GuideBean> beans = new ArrayList<GuideBean>();
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_ll_kkpy, "left", "in", R.drawable.guide_dian, R.drawable.guide_fx));
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_ll_more, "left", "under", R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_vp, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(analysis_practice_mode_iv_left, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, analysis_practice_mode_ll_kkpy, beans);
	}
	/**
	 * 
	 * @Title: initExamCard
	 * @Description: 初始化答题卡
	 * @return void
	 */
	private void initExamCard() {
		// Cards are numbered from 1, so the flag for 3 questions runs "1", "2", "3"; every card
		// starts with type "0".
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i + "");
			examCardBean.setType("0");
			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * @Title: getQuestion
	 * @Description: 获取题目
	 * @return void
	 */
	private void getQuestion() {
		// The major and course ids come from preferences and are sent as empty strings when none
		// are saved.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sid);
		map.put("cp", page + "");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/simulexam/getQuestion", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestion> commonJson4List = new CommonJson4List<GetQuestion>();
						commonJson4List = commonJson4List.fromJson(
								result, GetQuestion.class);
						// A non-empty batch is appended to list and to the pager; an empty one
						// only marks the end, and the pager is left as it is.
						if ((commonJson4List.getList()).size() > 0) {
							isEnd = false;
							list.addAll((commonJson4List.getList()));
							 fill_viewpager((commonJson4List.getList()));
						} else {
							isEnd = true;
						}
					}

					// Failures are ignored, so list and the pager keep their current contents.
					@Override
					public void onFail(String result) {

					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analysis_practice_mode_tv_back:
			finish();
			break;
		case R.id.analysis_practice_mode_ll_kkpy:
			BaseUtil.showShare(context,null ,null);
			break;
		// The icon is shown as filled before the request returns; loadCollectData's onFail turns
		// it back to unfilled.
		case R.id.analysis_practice_mode_ll_sc:
			loadCollectData();
			analysis_practice_mode_img_sc.setText(R.string.icon_shoucang2);
			analysis_practice_mode_img_sc.setTextColor(Color.parseColor("#ec90ae"));
			break;
		case R.id.analysis_practice_mode_ll_more:
			new MoreSettingUtil().showMoreSetting(this,analysis_practice_mode_ll_more,this);
			break;
		case R.id.analysis_practice_mode_iv_left:
			// Stops at index 0 with a toast instead of going to a negative page.
			if ((previousPointEnale - 1) >= 0) {
				--previousPointEnale;
				analysis_practice_mode_vp.setCurrentItem(previousPointEnale);
			} else {
				ToastUtil.TextToast(context, "当前是第一题",
						ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.analysis_practice_mode_ll_card:
			showExamCardWindow(this,analysis_practice_mode_ll_card, examCardBeans);
			break;
		case R.id.analysis_practice_mode_ll_answer:
			// Skipped while nothing is loaded, because fragments would be empty and
			// get(previousPointEnale) would throw.
			if (list.size() > 0) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Toggles the current fragment's answer panel by its current visibility:
						// shown becomes GONE, hidden becomes VISIBLE.
						boolean isShown = ((AnalyPracModeItemAnswerFragment) fragments
								.get(previousPointEnale))
								.getItem_analysis_practice_ll_answer()
								.isShown();
						if (isShown) {
							((AnalyPracModeItemAnswerFragment) fragments
									.get(previousPointEnale))
									.getItem_analysis_practice_ll_answer()
									.setVisibility(View.GONE);
							((AnalyPracModeItemAnswerFragment) fragments
									.get(previousPointEnale))
									.setClickable(false);
						} else {
							((AnalyPracModeItemAnswerFragment) fragments
									.get(previousPointEnale))
									.getItem_analysis_practice_ll_answer()
									.setVisibility(View.VISIBLE);
							((AnalyPracModeItemAnswerFragment) fragments
									.get(previousPointEnale))
									.setClickable(false);
						}
					}
				});
			}
			break;
		case R.id.analysis_practice_mode_iv_right:
			// At the last loaded page nothing moves; with 10 questions and index 9, 9 + 1 >= 10
			// leaves the page, and the toast appears only if isEnd.
			if ((previousPointEnale+1) >= list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
				break;
			}
			++previousPointEnale;
			analysis_practice_mode_vp.setCurrentItem(previousPointEnale);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @Title: showExamCardWindow
	 * @Description: 打开答题卡
	 * @param activity
	 * @param parent
	 * @param examCardBeans
	 * @return void
	 */
	protected void showExamCardWindow(final Activity activity, View parent, List<ExamCardBean> examCardBeans) {
		 // Builds a full-screen popup with a grid of exam cards, a back control and a restart
		 // button.
		 View view = LayoutInflater.from(context).inflate(R.layout.popup_exam_card, null);
		 GridView popup_exam_card_gv = (GridView)view.findViewById(R.id.popup_exam_card_gv);
		 LinearLayout popup_exam_card_ll_left = (LinearLayout)view.findViewById(R.id.popup_exam_card_ll_left);
		 LinearLayout popup_exam_card_ll_middle = (LinearLayout)view.findViewById(R.id.popup_exam_card_ll_middle);
		 LinearLayout popup_exam_card_ll_right= (LinearLayout)view.findViewById(R.id.popup_exam_card_ll_right);
		 TextView popup_exam_card_tv_left = (TextView)view.findViewById(R.id.popup_exam_card_tv_left);
		 Button popup_exam_card_btnstart = (Button) view
					.findViewById(R.id.popup_exam_card_btnstart);
		 Button popup_exam_card_btnend = (Button) view
					.findViewById(R.id.popup_exam_card_btnend);
		 // Only the restart button is offered here; the end button is hidden.
		 popup_exam_card_btnend.setVisibility(View.GONE);
		 
		 Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		 popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		 popup_exam_card_tv_left.setTypeface(iconfont);
		 popup_exam_card_tv_left.setTextSize(20);
		 popup_exam_card_tv_left.setTextColor(Color.WHITE);
		 popup_exam_card_tv_left.setRotation(0);
		 final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 // Gets the current index so the adapter can tell which card is the current question.
		 ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans,previousPointEnale);
		 popup_exam_card_gv.setAdapter(examCardAdapter);
		//使其聚集
		 popupWindow.setFocusable(true);
		//设置背景
		 Resources resources = activity.getResources();
		 // A background drawable together with setOutsideTouchable lets a touch outside the
		 // content dismiss the popup.
		 @SuppressWarnings("deprecation")
		Drawable d = resources.getDrawable(android.R.color.transparent);
		 popupWindow.setBackgroundDrawable(d);
		 popupWindow.setOutsideTouchable(true);
		//设置位置
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popup_exam_card_ll_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		//给条目设置点击
		popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The grid position matches the card order, so tapping card N moves the pager to
				// question N, and onPageSelected then updates previousPointEnale.
				analysis_practice_mode_vp
						.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		// Opens AnalysisPracticeModeActivity for the same exam and finishes this one, so Back does
		// not come back to this analysis.
		popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				//do again
				Intent intent = new Intent(context,
						AnalysisPracticeModeActivity.class);
				intent.putExtra("simulExam", simulExam);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * 窗口颜色变化
	 * @return void
	 * @see com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener#onColorChange()
	 */
	@Override
	public void onColorChange() {
		// Reads the same preference keys as initColorSize and also recolours the bottom labels and
		// the current page.
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		analysis_practice_mode_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		analysis_practice_mode_ll_top.setBackgroundColor(Color.parseColor(topColor));
		analysis_practice_mode_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_tv_more.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_tv_sc.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_da.setTextColor(Color.parseColor(fontColor));
		analysis_practice_mode_dtk.setTextColor(Color.parseColor(fontColor));
		// Only the current page's fragment is recoloured here; other pages pick up the colours
		// through onPageSelected when they are selected.
		if (list.size() > 0 ) {
			((AnalyPracModeItemAnswerFragment) fragments
					.get(previousPointEnale)).setColor();
		}
	}
	
	/**
	 * 窗口大小变化
	 * @return void
	 * @see com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener#onFontChange()
	 */
	@Override
	public void onFontChange() {
		// Only the current page is resized here; onPageSelected applies the size to other pages
		// when they are shown.
		if (list.size() > 0 ) {
			((AnalyPracModeItemAnswerFragment)fragments.get(previousPointEnale)).setSize();
		}
	}
	/**
	 * 收藏
	 * @return void
	 */
	private void loadCollectData() {
		// 题目尚未加载时没有可收藏的题目
		if (list.size() == 0) {
			return;
		}
		// The question id and the chosen answer both come from the current index, so list and
		// fragments must still be aligned.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		// "types" is fixed at "2" for every collect request from this screen.
		map.put("types", "2");
		// The chosen item is cleared to "" by onPageSelected, so it holds only what was picked on
		// this page since the reader arrived on it.
		map.put("an", ((AnalyPracModeItemAnswerFragment) fragments
				.get(previousPointEnale)).getChooseItem());
		// On success the message from the parsed response is shown as a toast; the filled icon is
		// left as it is.
		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/study/addStudy", " ",
				new ThreadInterfaceObj.OnNetResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
						commonJson4List = commonJson4List.fromJson(
								result, String.class);
						ToastUtil.TextToast(context, commonJson4List.getMsg(),
								ToastUtil.LENGTH_SHORT);
					}

					@Override
					public void onFail(String result) {
						// Puts the collect icon back to its unfilled white state, undoing what the
						// click set.
						analysis_practice_mode_img_sc.setText(R.string.icon_shoucang1);
						analysis_practice_mode_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
					}
				});
	}
	
}
