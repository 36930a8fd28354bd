/*
 * Runs a random-practice screen that fetches a random page of questions for the stored major and
 * course and shows each question as a fragment in a ViewPager. Every resume asks the server for
 * the page count, picks one page at random, appends that page's questions to `list` and a matching
 * fragment to `fragments`, then rebuilds the pager adapter. Both lists grow together, so one index
 * (`previousPointEnale`) picks the same question in each. Leaving a page, or revealing its answer,
 * grades the single-choice pick and uploads the result once per position. Toolbar buttons share a
 * screenshot, collect a question or open a colour and font settings panel, each gated by login.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.RanPraAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.fragment.RanPraItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetRanQuestion;
import com.bravalor.hsh.examquestionbank.pojo.GetTotalRanQuestion;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener;
import com.bravalor.hsh.examquestionbank.util.PictureMergeUtils;
import com.bravalor.hsh.examquestionbank.util.ScreenShotUtils;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RandomPracticeActivity extends BaseActivity implements OnClickListener,MoreSettingListener {

	private TextView ran_pra_tv_back;
	private LinearLayout ran_pra_ll_kkpy;
	private LinearLayout ran_pra_ll_more;
	private LinearLayout ran_pra_ll_sc;
	/**
	 * Public and static, so it outlives this activity instance; onDestroy clears it only when it
	 * still points at this activity's view.
	 */
	public static TextView ran_pra_iv_after;
	private TextView ran_pra_tv_kkpy;
	private TextView ran_pra_tv_more;
	private TextView ran_pra_tv_sc;
	private ViewPager ran_pra_vp;
	private TextView ran_pra_iv_before;
	private LinearLayout ran_pra_ll_answer;
	private TextView ran_pra_da;
	private LinearLayout ran_pra_ll;
	private RelativeLayout ran_pra_ll_top;
	/**
	 * Index of the page on screen, valid in both `list` and `fragments`. In onPageSelected it
	 * still holds the page being left until it is reassigned.
	 */
	private int previousPointEnale = 0; //上个页面事件点；
	private List<Fragment> fragments;
	private List<GetRanQuestion> list;
	/**
	 * Screen size in pixels, read once in onCreate and used as the canvas size when merging the
	 * share screenshot with the footer image.
	 */
	private int width;
	private int height;
	private String ma;
	private TextView ran_pra_img_kkpy;
	private TextView ran_pra_img_more;
	private TextView ran_pra_img_sc;
	/**
	 * Incremented each time the last page asks for more; the request itself sends a randomly
	 * chosen page number instead.
	 */
	private int page=1;
	/**
	 * Positions already graded and uploaded; `Set.add` returning false is what stops a second
	 * upload for the same question.
	 */
	private Set<Integer> uploadedPositions = new HashSet<Integer>();

	public List<GetRanQuestion> getList() {
		return list;
	}
	public void setList(List<GetRanQuestion> list) {
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_practice);
		 ma = PreferenceUtils.getPrefString(context, "major_id", "");
		this.list = new ArrayList<GetRanQuestion>();
		this.fragments = new ArrayList<Fragment>();
		
		// 获取手机屏幕尺寸
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		// These resets run before any network call, so the first batch lands at index 0 with the
		// "no more" flag cleared.
		page=1;
		previousPointEnale = 0;
		isEnd = false;
		initView();
		
		initIcon();
		
		initEvent();
		
		// Must run after initView, because it writes colours into views that initView looks up.
		initColorSize();
		
	}
	@Override
	public void onResume() {
		
		// Runs on every resume, not just the first, so coming back to the screen appends another
		// random batch to the questions already loaded.
		getTotalRanQuestion();
		
		super.onResume();
		MobclickAgent.onPageStart("user_suijilianxi");
		MobclickAgent.onEvent(this, "user_suijilianxi");
		MobclickAgent.onResume(this);

	}

	private void initColorSize() {
		// Brightness stored as a window fraction; the default 1f means full brightness when
		// nothing is saved.
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1f);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);
		// 颜色
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");

		ran_pra_da.setTextColor(Color.parseColor(fontColor));
		ran_pra_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		ran_pra_ll_top.setBackgroundColor(Color.parseColor(topColor));
	}
	
	@Override
	protected void initView() {
		ran_pra_ll_kkpy = (LinearLayout) findViewById(R.id.ran_pra_ll_kkpy);
		ran_pra_ll_more = (LinearLayout) findViewById(R.id.ran_pra_ll_more);
		ran_pra_ll_sc = (LinearLayout) findViewById(R.id.ran_pra_ll_sc);
		ran_pra_ll = (LinearLayout) findViewById(R.id.ran_pra_ll);
		ran_pra_ll_top = (RelativeLayout) findViewById(R.id.ran_pra_ll_top);

		ran_pra_img_kkpy = (TextView) findViewById(R.id.ran_pra_img_kkpy);
		ran_pra_img_more = (TextView) findViewById(R.id.ran_pra_img_more);
		ran_pra_img_sc = (TextView) findViewById(R.id.ran_pra_img_sc);
		
		ran_pra_tv_back = (TextView) findViewById(R.id.ran_pra_tv_back);
		ran_pra_da = (TextView) findViewById(R.id.ran_pra_da);

		ran_pra_tv_kkpy = (TextView) findViewById(R.id.ran_pra_tv_kkpy);
		ran_pra_tv_more = (TextView) findViewById(R.id.ran_pra_tv_more);
		ran_pra_tv_sc = (TextView) findViewById(R.id.ran_pra_tv_sc);

		ran_pra_vp = (ViewPager) findViewById(R.id.ran_pra_vp);
		
		ran_pra_ll_answer = (LinearLayout) findViewById(R.id.ran_pra_ll_answer);
		
		/*初始化箭头*/
		ran_pra_iv_after = (TextView) findViewById(R.id.ran_pra_iv_after);
		ran_pra_iv_before = (TextView) findViewById(R.id.ran_pra_iv_before);
		// The arrow buttons are TextViews drawn with an icon font, so the glyph size is set as
		// text size.
		Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
		ran_pra_iv_before.setTypeface(fontFace);
		ran_pra_iv_before.setTextSize(30);
		ran_pra_iv_after.setTypeface(fontFace);
		ran_pra_iv_after.setTextSize(30);
	}
	
	private void initIcon() {
		Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		// The four arrays below are read by the same index, so they must keep the same length and
		// order as this view array.
		TextView[] textViewsImg = {ran_pra_tv_back,ran_pra_img_kkpy,ran_pra_img_sc,ran_pra_img_more};
		// 图标
		int[] imgs = {R.string.icon_duduyinleappicon0501,R.string.icon_fenxiang1,R.string.icon_shoucang1,R.string.icon_gengduo1};
		float[] imgSizes = {22,20,20,20};
		String[] imgColors = {"#ffffff","#ffffff","#ffffff","#ffffff"};
		float[] imgRotations = {0,0,0,0};
		for(int i = 0; i < textViewsImg.length;i++){
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(fontFace);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}
		
	}
	
	private void initEvent() {

		ran_pra_ll_kkpy.setOnClickListener(this);
		ran_pra_ll_more.setOnClickListener(this);
		ran_pra_ll_sc.setOnClickListener(this);

		ran_pra_tv_back.setOnClickListener(this);
		ran_pra_iv_after.setOnClickListener(this);
		ran_pra_ll_answer.setOnClickListener(this);
		ran_pra_iv_before.setOnClickListener(this);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("user_suijilianxi");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// Only the instance that set the static view clears it, so an older activity being
		// destroyed cannot null the view of a newer one.
		if (ran_pra_iv_after != null && ran_pra_iv_after.getContext() == this) {
			ran_pra_iv_after = null;
		}
		super.onDestroy();
	}
	private String randomPage ;
	private boolean isEnd  =false;
	private void getTotalRanQuestion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid",ma);
		netRequest(RandomPracticeActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(RandomPracticeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/exercises/getRanQuestionCount", null, new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						@SuppressWarnings("unused")
						CommonJson4List<GetTotalRanQuestion> fromJson = new CommonJson4List<GetTotalRanQuestion>();
						CommonJson4List<GetTotalRanQuestion> data = fromJson.fromJson(result, GetTotalRanQuestion.class);
						
						// An empty count list leaves the pager unchanged and starts no question
						// request.
						if (data.getList().size()>0) {
							/*随机页码，范围 1 到 allCp*/
							 randomPage = String.valueOf((int) (Math.random() * Integer.valueOf(data.getList().get(0).getAllCp())+1));
							 getRanQuestion(randomPage);
						}
						
					}

					@Override
					public void onFail(String result) {
						isEnd  = false;
					}
				});
		
	}
	/**
	 * 根据page 加载数据
	 * @param p
	 */
	private void getRanQuestion(String p) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mid", ma);
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		// Overwrites the "mid" put two lines above with a fresh read of the same preference, so
		// the request carries the current stored major.
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cp", p);
		netRequest(RandomPracticeActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(RandomPracticeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/exercises/getAll", null, new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						@SuppressWarnings("unused")
						CommonJson4List<GetRanQuestion> fromJson = new CommonJson4List<GetRanQuestion>();
						CommonJson4List<GetRanQuestion> data = fromJson.fromJson(result, GetRanQuestion.class);
						
						// A non-empty batch is appended before fill_viewpager runs, so `list`
						// already holds the new questions when fragment positions are computed. An
						// empty batch sets `isEnd`, which later makes the pager show "no more"
						// instead of fetching.
						if (data.getList().size()>0) {
							isEnd  =false;
							list.addAll(data.getList());
							fill_viewpager(data.getList());
						}
						//没有更多了
						else{
							isEnd  =true;
						}
					}

					@Override
					public void onFail(String result) {
						isEnd  =false;
					}
				});
	}
	
	/**
	 * 初始化Viewpager
	 * 
	 * @param newList
	 */
	private void fill_viewpager(List<GetRanQuestion> newList) {
		// 初始化fragment
		for (int i = 0; i < newList.size(); i++) {
			// 子布局
			RanPraItemFragment fragment = new RanPraItemFragment();
			// 传参
			Bundle bundle = new Bundle();
			bundle.putSerializable("ranQuestion", newList.get(i));
			// Uses the fragment count before the add, so a fragment's position equals its index in
			// `fragments` and, because both lists grow together, in `list`.
			bundle.putInt("position", fragments.size());
			fragment.setArguments(bundle);
			this.fragments.add(fragment);
			GetRanQuestion obj = newList.get(i);

		}
		// 初始换adapter
		RanPraAdapter mAdapter = new RanPraAdapter(this.getSupportFragmentManager(), fragments);
		// A new adapter is built over the whole fragment list on every batch, which resets the
		// pager to page 0. The setCurrentItem call below moves it back.
		ran_pra_vp.setAdapter(mAdapter);
		ran_pra_vp.setOffscreenPageLimit(1);
		// 滑动事件
		ran_pra_vp.setOnPageChangeListener(new OnPageChangeListener() {

			// 回调函数 切换页面的时候执行
			@Override
			public void onPageSelected(int position) {
				
				//向上传送答案
				upYesAnswer(previousPointEnale);
				
				// 滑到最后一题时加载更多
				if (position + 1 == list.size()) {
					if (!isEnd) {
						page++;
						getTotalRanQuestion();
					}else{
						ToastUtil.TextToast(RandomPracticeActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
					}
				}
				//判断到第一页
				if(position ==0){
					ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
				}
				// From here on, every helper that reads `previousPointEnale` acts on the newly
				// selected page.
				previousPointEnale = position;
				
				if (list.size() > 0) {
					
					
					// 刷新当前题的颜色和字号
					((RanPraItemFragment) fragments.get(previousPointEnale)).setColor();
					((RanPraItemFragment) fragments.get(previousPointEnale)).setSize();
				}

				// A new page always starts with the white, unfilled collect icon, whatever state
				// the previous page had.
				ran_pra_img_sc.setText(R.string.icon_shoucang1);
				ran_pra_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		if (list.size() > 0)
		{
			((RanPraItemFragment) fragments.get(previousPointEnale)).setSize();
			((RanPraItemFragment) fragments.get(previousPointEnale)).setColor();
			}

		// 设置当前页
		ran_pra_vp.setCurrentItem(previousPointEnale);

		
		// 引导层
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
	}

	/**
	 * 对错向上传
	 */
	protected void upYesAnswer(int pos) {
		// Expects `pos` to equal `previousPointEnale`, which both callers pass. The fragment is
		// looked up by `previousPointEnale` while the question comes from `pos`.
		GetRanQuestion ranQuestion = list.get(pos);

		// 对错题
		if (ranQuestion.getQuestion_type_id().equals("1")) {

		} else if (ranQuestion.getQuestion_type_id().equals("2")) {
			// 单项选择题
			if (!StringUtils.isEmpty(((RanPraItemFragment) fragments.get(previousPointEnale)).getChooseItem()) && uploadedPositions.add(pos)){
			// Grades by comparing the fragment's correct answer letter with the chosen letter and
			// sends "yes" or "no" to the server.
			if (StringUtils.isLetterEqual(((RanPraItemFragment) fragments.get(previousPointEnale)).getAnswerItem(), ((RanPraItemFragment) fragments.get(previousPointEnale)).getChooseItem())){
				upAnswer("yes");
			}else{
				upAnswer("no");
			}
			}

		} else if (ranQuestion.getQuestion_type_id().equals("3")) {
			// 多项选择题

		} else if (ranQuestion.getQuestion_type_id().equals("4")) {
			// 多项选择题（至少一项）

		} else if (ranQuestion.getQuestion_type_id().equals("5")) {
			// 完形填空
			}

	}
	private void initLeaderView() {
		//引导页集合
		List<GuideBean> viewgroup_list=new ArrayList<GuideBean>();
		/************引导页*****************/
		
        View shareView = ran_pra_ll_kkpy;
        
        // Each guide step pairs a target view with a placement and two drawables; steps are added
        // in the order they will be shown.
        GuideBean viewPoint = BaseUtil.viewPoint(shareView, "left", "in", R.drawable.guide_dian, R.drawable.guide_fx);
        viewgroup_list.add(viewPoint);
		
        View moreView = ran_pra_ll_more;
        GuideBean viewPoint2 = BaseUtil.viewPoint(moreView, "left", "under", R.drawable.guide_dian, R.drawable.guide_gn);
        viewgroup_list.add(viewPoint2);
        
        View pagerView = ran_pra_vp;
       GuideBean viewPoint3 = BaseUtil.viewPoint(pagerView, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs);
        viewgroup_list.add(viewPoint3);
        
        //上一题
        View beforeView = ran_pra_iv_before;
        GuideBean viewPoint4 = BaseUtil.viewPoint(beforeView, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds);
        viewgroup_list.add(viewPoint4);
        
		// The overlay is anchored on the share button view.
		BaseUtil.showLeaderView(this, ran_pra_ll_kkpy, viewgroup_list);
	}
	
	/**
	 * 上传答案
	 */
	private void upAnswer(String isyes) {
		// Uploads only when a user id is stored. Without one the grade is dropped, though
		// upYesAnswer has already marked the position as uploaded.
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id", ""))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));// 客户编号
			// The question id comes from the current index, which callers keep equal to the
			// position being graded.
			map.put("qid", list.get(previousPointEnale).getId());
			map.put("isyes", isyes); // yes no
			map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
			map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));

			netRequest(RandomPracticeActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(RandomPracticeActivity.this, map),
					"http://203.0.113.10:8080/kstk-api/exercises/upAnswer", null, new OnNetResultListener() {
						@Override
						public void onSuccess(String result) {
							CommonJson4List<String> fromJson = new CommonJson4List<String>();
							// The response is parsed but not used; neither success nor failure
							// changes the screen.
							CommonJson4List<String> data = fromJson.fromJson(result, String.class);
						}

						@Override
						public void onFail(String result) {
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 根据id选择相应的点击事件
		case R.id.ran_pra_tv_back:
			finish();
			break;
		case R.id.ran_pra_ll_kkpy:
			BaseUtil.toLogin(this, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
						// The share flow writes a screenshot to disk, decodes it, stacks the
						// footer image under it at screen size, saves it under a
						// millisecond-timestamp name and hands the path to the share dialog.
						boolean shotBitmap = ScreenShotUtils.shotBitmap(RandomPracticeActivity.this);
						
						if (shotBitmap) {
							Bitmap bit_order = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());
							//分享底部添加logo
							Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.share_botton_pic);
							
							//合并
							Bitmap newBitmap = PictureMergeUtils.toConformBitmap(width, height , bit_order, bottom);
							//保存
							String saveMyBitmap = PictureMergeUtils.saveMyBitmap(System.currentTimeMillis()+"",newBitmap);
							BaseUtil.showShareImg(RandomPracticeActivity.this,saveMyBitmap);
							//清除资源
							getWindow().getDecorView().destroyDrawingCache();  
						}
				}
			});
			
			break;
		case R.id.ran_pra_ll_sc:
			BaseUtil.toLogin(this, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					loadCollectData();
					// The icon turns filled and pink before the server replies. loadCollectData's
					// failure callback turns it back to white.
					ran_pra_img_sc.setText(R.string.icon_shoucang2);
					ran_pra_img_sc.setTextColor(Color.parseColor("#ec90ae"));
				}
			});
			
			break;
		case R.id.ran_pra_ll_more:
			BaseUtil.toLogin(this, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					// Passes this activity as the listener, so settings changes come back through
					// onColorChange and onFontChange.
					new MoreSettingUtil().showMoreSetting(RandomPracticeActivity.this, ran_pra_ll_sc, RandomPracticeActivity.this);
				}
			});
			break;
		case R.id.ran_pra_ll_answer:
			// With nothing loaded, `fragments` is empty and the lookups below would have no
			// fragment, so the tap is ignored.
			if(list.size()>0){
			RandomPracticeActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Toggles the current question's answer panel. Only the reveal branch grades,
					// and both branches lock the options against more clicks.
					boolean shown = ((RanPraItemFragment) fragments.get(previousPointEnale)).getItem_ran_pra_ll_answer().isShown();
					
					if (shown) {
						((RanPraItemFragment) fragments.get(previousPointEnale)).getItem_ran_pra_ll_answer().setVisibility(View.GONE);
						
						//单选，不能被重复点击
						((RanPraItemFragment) fragments.get(previousPointEnale)).setClickable(false);
					}else{
						((RanPraItemFragment) fragments.get(previousPointEnale)).getItem_ran_pra_ll_answer().setVisibility(View.VISIBLE);
						((RanPraItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						//点击答案进行正确性上传
						upYesAnswer(previousPointEnale);
					}
				}
			});
			}
			break;
		case R.id.ran_pra_iv_before:
			// At index 0 it shows a toast instead of moving.
			if (previousPointEnale-1>=0) {
				ran_pra_vp.setCurrentItem(previousPointEnale - 1);
			}else{
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			
			
			break;
		case R.id.ran_pra_iv_after:
			//点击最后一个的更多
			if (previousPointEnale + 1 ==list.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
				
			}else{
				ran_pra_vp.setCurrentItem(previousPointEnale + 1);
			}
			
			break;
		}

	}

	@Override
	public void onColorChange() {
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");

		ran_pra_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		ran_pra_ll_top.setBackgroundColor(Color.parseColor(topColor));
		ran_pra_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		ran_pra_tv_more.setTextColor(Color.parseColor(fontColor));
		ran_pra_tv_sc.setTextColor(Color.parseColor(fontColor));
		ran_pra_da.setTextColor(Color.parseColor(fontColor));
		
		if (list.size() > 0) {
			((RanPraItemFragment) fragments.get(previousPointEnale)).setColor();
		}
		
	}
	@Override
	public void onFontChange() {
		// Only the current fragment is resized; the others pick up the size in onPageSelected when
		// they are shown.
		if (list.size() > 0) {
			((RanPraItemFragment) fragments.get(previousPointEnale)).setSize();
		}
		
		
	}
	/**
	 * 收藏
	 */
	private void loadCollectData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		// Collects the question on screen, sending its correct answer item as "an" and "1" as the
		// fixed types value.
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "1");
		map.put("an", ((RanPraItemFragment) fragments.get(previousPointEnale)).getAnswerItem());

		netRequest(RandomPracticeActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(RandomPracticeActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						@SuppressWarnings("unused")
						CommonJson4List<String> fromJson = new CommonJson4List<String>();
						CommonJson4List<String> data = fromJson.fromJson(result, String.class);
						// Shows the server's message as the toast text, whether or not the collect
						// succeeded on the server side.
						ToastUtil.TextToast(context, data.getMsg(), ToastUtil.LENGTH_SHORT);
					}

					@Override
					public void onFail(String result) {
						// A failed request resets the collect icon that onClick filled in before
						// the call.
						ran_pra_img_sc.setText(R.string.icon_shoucang1);
						ran_pra_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
					}
				});
	}
}
