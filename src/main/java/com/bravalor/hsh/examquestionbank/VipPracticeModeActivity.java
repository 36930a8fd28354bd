/*
 * Shows practice questions one per page in a ViewPager, loading them page by page from a network
 * endpoint or from a cache that VipQuestionUtil keeps for each cid, sid and title. onCreate
 * restores the saved page number and position, then either fills the pager from the cache or
 * requests a page; each non-empty response is appended to list and passed to fill_viewpager, which
 * adds fragments and rebuilds the adapter and exam card. Selecting the last loaded question
 * requests the next page, guarded by isLoading and isEnd. onStop writes the page, questions and
 * position back to the cache. Toolbar actions share, collect the current question, change display
 * settings through MoreSettingListener callbacks and open an exam card popup for jumping between
 * questions.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.bravalor.hsh.examquestionbank.adapter.ChapterPracticeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.VipPracticeModeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj.OnNetResultListener;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.pojo.VipPracticeMode;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil.MoreSettingListener;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.VipQuestionUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP题库练习模式
 */
@SuppressLint("NewApi")
public class VipPracticeModeActivity extends BaseActivity implements
		OnClickListener, MoreSettingListener {

	/**
	 * Assigned in initView and cleared in onDestroy only while it still refers to this activity's
	 * view.
	 */
	public static TextView vip_practice_iv_right;

	private LinearLayout vip_practice_ll_kkpy, vip_practice_ll_more,
			vip_practice_ll_sc, vip_practice_ll,
			vip_practice_ll_answer, vip_practice_ll_card;
	private RelativeLayout vip_practice_ll_top;

	private TextView vip_practice_img_kkpy, vip_practice_img_more,
			vip_practice_img_sc, vip_practice_tv_back, vip_practice_tv_kkpy,
			vip_practice_tv_more, vip_practice_tv_sc,
			vip_practice_itv_card, vip_practice_iv_left,
			vip_practice_itv_da, vip_practice_da,
			vip_practice_dtk;

	/**
	 * Holds every loaded question in pager order, so index i here and index i in fragments are the
	 * same question; both are appended together, before or inside fill_viewpager.
	 */
	private List<VipPracticeMode> list;
	private List<Fragment> fragments;

	private String cid;
	private String sid;
	private String type,title;
	/**
	 * Rebuilt from scratch on each fill_viewpager call, then shown by the exam card popup and
	 * handed to the result screen.
	 */
	private List<ExamCardBean> examCardBeans;

	public List<VipPracticeMode> getList() {
		return list;
	}

	public void setList(List<VipPracticeMode> list) {
		this.list = list;
	}

	private ChapterPracticeAdapter mAdapter;

	private ViewPager vip_practice_vp;
	/**
	 * Index of the page currently shown. onPageSelected reads it as the page being left before
	 * overwriting it, and onStop saves it so the next onCreate can reopen on the same question.
	 */
	private int previousPointEnale = 0;// 表示当前位置

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	/**
	 * Page number sent as "cp"; it is raised before each further request and lowered again when a
	 * request fails.
	 */
	private int page=1;
	/**
	 * Set once a response brings no questions; it stops further requests and switches the
	 * last-page handling to a toast.
	 */
	private boolean isEnd=false;
	/**
	 * True while a question request is in flight, so reaching the last page again does not send a
	 * second request.
	 */
	private boolean isLoading=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_practice_mode);
		// 章节id
		cid = getIntent().getStringExtra("cid");
		// 小节id或者章节id
		sid = getIntent().getStringExtra("sid");
		type = getIntent().getStringExtra("type");
		title= getIntent().getStringExtra("title");

		list = new ArrayList<VipPracticeMode>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd=false;
		// 初始化view
		initView();
		// 初始化字体图标
		initIcon();
		// 初始化点击事件
		initEvent();
		// Restores the page count and position saved by onStop for this cid/sid/title combination,
		// so further loading continues after the cached pages.
		page= VipQuestionUtil.getPage(this, cid, sid, title);
		previousPointEnale=VipQuestionUtil.getPos(this, cid, sid, title);
		//查看是否有缓存数据
		List<VipPracticeMode> listTemp=VipQuestionUtil.getQuestion(this, cid, sid, title);
		// With cached questions no request is sent here; the next page is fetched only once the
		// user reaches the last cached question.
		if(listTemp.size()>0){
			list.addAll(listTemp);
			fill_viewpager(listTemp);
		}else{
			getQuestionByCidSid();
		}
		
		// Runs after initView, because it sets colours on views bound there.
		initColorSize();
	}

	@Override
	protected void onStop() {
		//缓存当前的页数、试题和位置
		VipQuestionUtil.addPage(this, cid, sid, title, page+"");
		VipQuestionUtil.addQuestion(this, cid, sid, title, list);
		VipQuestionUtil.save(this, cid, sid, title);
		VipQuestionUtil.addPos(this, cid, sid, title, previousPointEnale+"");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Comparing with this activity's own view keeps another instance's assignment of the
		// static field intact.
		if (vip_practice_iv_right == findViewById(R.id.vip_practice_iv_right)) {
			vip_practice_iv_right = null;
		}
		super.onDestroy();
	}
	
	// 初始化屏幕亮度、背景、字体颜色
	private void initColorSize() {

		// 设置屏幕亮度
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this,
				"screenLight", 1.0f);
		// The window attributes must be set back for the brightness change to apply; the default
		// 1.0f is full brightness.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);

		// Colours are stored as hex strings and go through Color.parseColor, which throws
		// IllegalArgumentException on a value it cannot parse.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		// 设置字体颜色
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		vip_practice_da.setTextColor(Color.parseColor(fontColor));
		vip_practice_dtk.setTextColor(Color.parseColor(fontColor));
		// 设置内容背景颜色
		vip_practice_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		// 设置顶部背景颜色
		vip_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));

	}

	// 初始化字体图标
	private void initIcon() {
		// Icons are string resources drawn with an icon font, so each TextView needs both the
		// glyph text and this typeface.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		// 初始化答题卡
		vip_practice_itv_card.setText(R.string.icon_icondatiqia);
		vip_practice_itv_card.setTypeface(iconfont);
		vip_practice_itv_card.setTextSize(18);
		vip_practice_itv_card.setRotation(0);

		// 初始化上方图标4个
		TextView[] textViewsImg = { vip_practice_tv_back,
				vip_practice_img_kkpy, vip_practice_img_sc,
				vip_practice_img_more };
		int[] imgs = { R.string.icon_duduyinleappicon0501,// 返回图标
				R.string.icon_fenxiang1, // 分享图标
				R.string.icon_shoucang1, // 收藏图标
				R.string.icon_gengduo1 };// 更多图标
		float[] imgSizes = { 22, 20, 20, 20 };
		String[] imgColors = { "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
		float[] imgRotations = { 0, 0, 0, 0 };
		// The five arrays are parallel and indexed together, so adding an icon needs an entry in
		// each of them.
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

		// Must run before initIcon, initEvent and initColorSize, which all use the fields bound
		// here.
		vip_practice_ll_kkpy = (LinearLayout) findViewById(R.id.vip_practice_ll_kkpy);
		vip_practice_ll_more = (LinearLayout) findViewById(R.id.vip_practice_ll_more);
		vip_practice_ll_sc = (LinearLayout) findViewById(R.id.vip_practice_ll_sc);
		vip_practice_ll = (LinearLayout) findViewById(R.id.vip_practice_ll);
		vip_practice_ll_top = (RelativeLayout) findViewById(R.id.vip_practice_ll_top);

		vip_practice_img_kkpy = (TextView) findViewById(R.id.vip_practice_img_kkpy);
		vip_practice_img_more = (TextView) findViewById(R.id.vip_practice_img_more);
		vip_practice_img_sc = (TextView) findViewById(R.id.vip_practice_img_sc);
		vip_practice_tv_back = (TextView) findViewById(R.id.vip_practice_tv_back);
		vip_practice_tv_kkpy = (TextView) findViewById(R.id.vip_practice_tv_kkpy);
		vip_practice_tv_more = (TextView) findViewById(R.id.vip_practice_tv_more);
		vip_practice_tv_sc = (TextView) findViewById(R.id.vip_practice_tv_sc);

		vip_practice_da = (TextView) findViewById(R.id.vip_practice_da);
		vip_practice_dtk = (TextView) findViewById(R.id.vip_practice_dtk);
		/* 底部答案显示布局 */

		vip_practice_itv_card = (TextView) findViewById(R.id.vip_practice_itv_card);
		vip_practice_iv_left = (TextView) findViewById(R.id.vip_practice_iv_left);
		vip_practice_itv_da = (TextView) findViewById(R.id.vip_practice_itv_da);
		vip_practice_iv_right = (TextView) findViewById(R.id.vip_practice_iv_right);

		// 答案布局
		vip_practice_ll_answer = (LinearLayout) findViewById(R.id.vip_practice_ll_answer);

		// 答题卡布局
		vip_practice_ll_card = (LinearLayout) findViewById(R.id.vip_practice_ll_card);

		// 上一题下一题的viewpager
		vip_practice_vp = (ViewPager) findViewById(R.id.vip_practice_vp);

		// 答题卡字体图标
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		// The arrow buttons and the answer icon use a different font asset from the toolbar icons.
		vip_practice_iv_left.setTypeface(iconfont);
		vip_practice_iv_left.setTextSize(30);
		vip_practice_iv_right.setTypeface(iconfont);
		vip_practice_iv_right.setTextSize(30);
		vip_practice_itv_da.setTypeface(iconfont);
		vip_practice_itv_da.setTextSize(17);

	}

	/**
	 * Every listener is this activity, so onClick tells the views apart by id.
	 */
	private void initEvent() {

		vip_practice_ll_kkpy.setOnClickListener(this);
		vip_practice_ll_more.setOnClickListener(this);
		vip_practice_ll_sc.setOnClickListener(this);
		vip_practice_tv_back.setOnClickListener(this);

		vip_practice_iv_left.setOnClickListener(this);
		vip_practice_iv_right.setOnClickListener(this);

		vip_practice_ll_answer.setOnClickListener(this);
		vip_practice_ll_card.setOnClickListener(this);
	}

	// 填充viewpager
	private void fill_viewpager(List<VipPracticeMode> newList) {

		// 清空答题卡
		examCardBeans.clear();
		// 初始化答题卡
		initExamCard();

		// The "position" argument is fragments.size() before the add, so it is the global index
		// across all pages: with 10 fragments already loaded, the first new question gets position
		// 10.
		for (int i = 0; i < newList.size(); i++) {
			VipPracticeModeItemFragment vipPracticeModeItemFragment = new VipPracticeModeItemFragment();
			Bundle b = new Bundle();
			b.putSerializable("cpQuestion", newList.get(i));
			b.putInt("position", fragments.size());
			vipPracticeModeItemFragment.setArguments(b);
			fragments.add(vipPracticeModeItemFragment);
		}

		// 创建适配器
		boolean refill=mAdapter!=null;
		// With the listener removed, setAdapter and the position restore below cannot fire
		// onPageSelected, so no answer is uploaded, no chosen item is reset and no further page is
		// requested.
		if(refill)
			vip_practice_vp.setOnPageChangeListener(null);
		// A new adapter is built on every fill over the same growing fragments list.
		mAdapter = new ChapterPracticeAdapter(getSupportFragmentManager(),
				fragments);
		vip_practice_vp.setAdapter(mAdapter);

		// Setting the offscreen limit to the loaded count keeps every question page alive instead
		// of letting ViewPager destroy the distant ones.
		vip_practice_vp.setOffscreenPageLimit(list.size());
		// 再次加载后先回到当前页，再设监听，不算翻页
		if(refill)
			vip_practice_vp.setCurrentItem(previousPointEnale);
		vip_practice_vp.setOnPageChangeListener(new OnPageChangeListener() {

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
				// previousPointEnale still holds the page being left here, so the answer uploaded
				// is for that question.
				upYesAnswer(previousPointEnale); //拿上一个页面的pos
				// Reaching the last loaded question fetches the next page: with 20 questions,
				// selecting index 19 raises page and requests it, unless a request is already
				// running; once isEnd is set, a toast shows instead.
				if(arg0+1==list.size()){
					if(!isEnd){
						if(!isLoading){
							page=page+1;
							getQuestionByCidSid();
						}
					}else{
						ToastUtil.TextToast(VipPracticeModeActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
					}
				}
				if(arg0==0){
					ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
				}
				// After updating the index, the newly shown question's chosen item is cleared and
				// the collect icon returns to its default glyph and white colour.
				previousPointEnale = arg0;
				((VipPracticeModeItemFragment) fragments
						.get(previousPointEnale)).setChooseItem("");
				// 初始化收藏
				vip_practice_img_sc.setText(R.string.icon_shoucang1);
				vip_practice_img_sc
						.setTextColor(Color.parseColor("#FFFFFF"));
			}
		});
		// 打开后停留在第position页
		if(!refill)
			vip_practice_vp.setCurrentItem(previousPointEnale);

		// The guide overlay shows only once: the "guideLX" flag defaults to true and is cleared
		// right after showing.
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}

	}

	/**
	 * Only question_type_id "2" with a non-empty chosen item sends anything; both outcomes of the
	 * answer comparison upload the fragment's getDxChosedId. Callers pass previousPointEnale, so
	 * the list entry and the fragment read here are the same question.
	 */
	protected void upYesAnswer(int pos) {
		VipPracticeMode vipPracticeMode = list.get(pos);
		if (!vipPracticeMode.getQuestion_type_id().equals("1")) {
			if (vipPracticeMode.getQuestion_type_id().equals("2")) {
				if (!StringUtils
						.isEmpty(((VipPracticeModeItemFragment) fragments
								.get(previousPointEnale)).getChooseItem())) {
					String answer = ((VipPracticeModeItemFragment) fragments
							.get(previousPointEnale)).getAnswerItem();
					if (answer.equals(((VipPracticeModeItemFragment) fragments
							.get(previousPointEnale)).getChooseItem())) {//做对的题
						upAnswer(((VipPracticeModeItemFragment) fragments
								.get(previousPointEnale)).getDxChosedId(),
								"章节练习");
					} else {
						// 做错的题
						upAnswer(((VipPracticeModeItemFragment) fragments
								.get(previousPointEnale)).getDxChosedId(),
								"章节练习");
					}
				}
			} else if (vipPracticeMode.getQuestion_type_id().equals("3")
					|| vipPracticeMode.getQuestion_type_id().equals("4")) {

			} else if (vipPracticeMode.getQuestion_type_id().equals("5")) {

			}
		}
	}

	/**
	 * Builds one guide entry for each of four views and shows them anchored on the share layout.
	 */
	private void initLeaderView() {
		List<GuideBean> guideBeans = new ArrayList<GuideBean>();
		guideBeans.add(BaseUtil.viewPoint(vip_practice_ll_kkpy, "left", "in",
				R.drawable.guide_dian, R.drawable.guide_fx));
		guideBeans.add(BaseUtil.viewPoint(vip_practice_ll_more, "left", "under",
				R.drawable.guide_dian, R.drawable.guide_gn));
		guideBeans.add(BaseUtil.viewPoint(vip_practice_vp, "right", "under",
				R.drawable.guide_hua, R.drawable.guide_hs));
		guideBeans.add(BaseUtil.viewPoint(vip_practice_iv_left, "right", "on",
				R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(this, vip_practice_ll_kkpy, guideBeans);
	}

	/* 获取试题 */
	private void getQuestionByCidSid() {
		// Sends cid, sid and the current page as "cp"; ParamUtil.setParams turns the map into
		// request parameters.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		map.put("sid", sid);
		map.put("cp", page+"");
		// Set before sending; both callbacks clear it, so loading can resume after either outcome.
		isLoading=true;
		netRequest(this,HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/vipquestion/getQuestionByCidSid", null, new OnNetResultListener() {
			
			@Override
			public void onSuccess(String result) {
				isLoading=false;
				CommonJson4List<VipPracticeMode> vipPracticeDatas=new CommonJson4List<VipPracticeMode>();
				vipPracticeDatas=vipPracticeDatas.fromJson(result, VipPracticeMode.class);
				// Only the new items go to fill_viewpager, so fragments are created just for them;
				// an empty page sets isEnd, after which reaching the last question only shows a
				// toast.
				if(vipPracticeDatas.getList().size()>0){
					isEnd=false;
					list.addAll(vipPracticeDatas.getList());
					fill_viewpager(vipPracticeDatas.getList());
				}else{
					isEnd=true;
				}
				
			}
			
			@Override
			public void onFail(String result) {
				isLoading=false;
				// Rolls page back so the same page is asked for next time: if page 3 fails, page
				// returns to 2 and the next arrival at the last question raises it to 3 again.
				if(list.size()>0){
					page=page-1;
				}
			}
		});
	}

	/**
	 * Sends nothing unless a user id is stored under the "id" preference; the question id comes
	 * from the current page.
	 */
	private void upAnswer(String answer,String title) {// 答案id
		String aid = PreferenceUtils.getPrefString(context, "id", "");
		if (!StringUtils.isEmpty(aid)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
			map.put("qid", list.get(previousPointEnale).getId());
			map.put("answer", answer);
			map.put("title",title);
			netRequest(this,HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/answer/upAnswer", null, new OnNetResultListener() {
				
				@Override
				public void onSuccess(String result) {
					CommonJson4List<String> list=new CommonJson4List<String>();
					list=list.fromJson(result, String.class);
					
				}
				
				@Override
				public void onFail(String result) {
					
					
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, since initEvent registers this activity on all of
		// them.
		switch (v.getId()) {
		case R.id.vip_practice_tv_back:
			finish();
			break;
		case R.id.vip_practice_ll_kkpy:
			BaseUtil.showShare(context, null, null);
			break;
		case R.id.vip_practice_ll_sc:
			loadCollectData();
			break;
		case R.id.vip_practice_ll_more:
			new MoreSettingUtil().showMoreSetting(this,
					vip_practice_ll_more, this);
			break;
		case R.id.vip_practice_iv_left:
			// At the first question, the left arrow shows a toast instead of moving.
			if (previousPointEnale - 1 < 0) {
				ToastUtil.TextToast(context, "当前是第一题",
						ToastUtil.LENGTH_SHORT);
			} else {
				vip_practice_vp.setCurrentItem(previousPointEnale - 1);
			}
			break;
		case R.id.vip_practice_ll_card:

			// Passes the current exam card list, which was last rebuilt when the pager was filled.
			showExamCardWindow(this, vip_practice_ll_card, examCardBeans);
			break;

		// 设置点击答案事件
		case R.id.vip_practice_ll_answer:
			// Toggles the current fragment's answer panel; showing it also uploads the chosen
			// answer through upYesAnswer, and both branches call setClickable(false) on that
			// fragment.
			if (list.size() > 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						boolean b=((VipPracticeModeItemFragment) fragments
								.get(previousPointEnale))
								.getitem_vip_practice_mode_ll_answer()
								.isShown();
						if(b){
							((VipPracticeModeItemFragment) fragments
									.get(previousPointEnale))
									.getitem_vip_practice_mode_ll_answer()
									.setVisibility(View.GONE);
							((VipPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setClickable(false);
						}else{
							((VipPracticeModeItemFragment) fragments
									.get(previousPointEnale))
									.getitem_vip_practice_mode_ll_answer()
									.setVisibility(View.VISIBLE);
							((VipPracticeModeItemFragment) fragments
									.get(previousPointEnale)).setClickable(false);
							//将选择的试卷答案做判断存入答案集合
							upYesAnswer(previousPointEnale);
						}
						
					}
				});
			}

			break;

		case R.id.vip_practice_iv_right:
			// On the last loaded question the right arrow stays put; the next page was already
			// requested when that question was selected, and a toast shows only once isEnd is set.
			if (previousPointEnale + 1 == list.size()) {
				if(isEnd){
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				vip_practice_vp.setCurrentItem(previousPointEnale + 1);
			}
			break;
		}
	}

	private void initExamCard() {
		// Makes one card per loaded question, numbered from 1 in flag, with type "3" for the
		// current question, "1" before it and "0" after it: 5 questions at position 2 give 1, 1,
		// 3, 0, 0.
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
	 * Builds a full-screen popup whose grid lists examCardBeans; ExamCardAdapter also receives the
	 * current position.
	 */
	protected void showExamCardWindow(Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_exam_card, null);
		final PopupWindow popupWindow;

		// 顶部
		final GridView popup_exam_card_gv = (GridView) view
				.findViewById(R.id.popup_exam_card_gv);
		LinearLayout popup_exam_card_ll_left = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_left);
		LinearLayout popup_exam_card_ll_middle = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_middle);
		LinearLayout popup_exam_card_ll_right = (LinearLayout) view
				.findViewById(R.id.popup_exam_card_ll_right);
		TextView popup_exam_card_tv_left = (TextView) view
				.findViewById(R.id.popup_exam_card_tv_left);

		// 底部
		final Button popup_exam_card_btnstart = (Button) view
				.findViewById(R.id.popup_exam_card_btnstart);
		final Button popup_exam_card_btnend = (Button) view
				.findViewById(R.id.popup_exam_card_btnend);

		// 初始化答题卡
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		popup_exam_card_tv_left
				.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans,
				previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);

		// Together with the transparent background and setOutsideTouchable(true), this lets the
		// popup take input and be dismissed by touches outside it.
		popupWindow.setFocusable(true);
		// 设置PopupWindow的背景
		Resources resources = activity.getResources();
		Drawable d = resources
				.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 显示PopWindow

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 关闭
		popup_exam_card_ll_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popup_exam_card_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView,
							int position, long id) {
						// The grid position equals the question index, because the cards are built
						// in list order.
						vip_practice_vp.setCurrentItem(position);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});

		// 开始考试已开启和结束
		popup_exam_card_btnstart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popup_exam_card_btnend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the result screen with the exam card list as a Serializable extra, then
				// hides the end button and closes the popup.
				Intent intent = new Intent(VipPracticeModeActivity.this,AnaPraModeTestResultActivity.class);
				intent.putExtra("examCardBeans", (Serializable) examCardBeans);
				startActivity(intent);
				popup_exam_card_btnend.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onColorChange() {
		// Called by the settings popup; it reads the same three preferences and defaults as
		// initColorSize and also recolours the three toolbar labels that initColorSize leaves
		// alone.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");

		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		vip_practice_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		vip_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));

		vip_practice_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		vip_practice_tv_more.setTextColor(Color.parseColor(fontColor));
		vip_practice_tv_sc.setTextColor(Color.parseColor(fontColor));

		vip_practice_da.setTextColor(Color.parseColor(fontColor));
		vip_practice_dtk.setTextColor(Color.parseColor(fontColor));
		// Only the current fragment is recoloured, and only once questions exist, because
		// fragments is empty before the first fill.
		if (list.size() > 0) {
			((VipPracticeModeItemFragment) fragments.get(previousPointEnale))
					.setColor();
		}

	}

	@Override
	public void onFontChange() {

		// As with colours, only the current question's fragment gets the new text size.
		if (list.size() > 0) {
			((VipPracticeModeItemFragment) fragments.get(previousPointEnale))
					.setSize();

		}
	}

	private void loadCollectData() {
		// Nothing is sent before questions load, because both the question id and the chosen
		// answer come from the current page.
		if (list.size() == 0)
			return;
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));//用户id
		map.put("qid", list.get(previousPointEnale).getId());//试题id
		map.put("mid",PreferenceUtils.getPrefString(context,"major_id", ""));
		// The "cid" sent here is the stored course_id preference, not the cid extra this activity
		// loads questions with.
		map.put("cid",PreferenceUtils.getPrefString(context,"course_id", ""));
		map.put("types","1");//类型 1：收藏
		map.put("an", ((VipPracticeModeItemFragment) fragments.get(previousPointEnale)).getChooseItem());//做的答案
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map), "http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new OnNetResultListener() {
			
			@Override
			public void onSuccess(String result) {

				CommonJson4List<String> list=new CommonJson4List<String>();
				list=list.fromJson(result, String.class);
				// On success the server's message is shown and the collect icon switches to its
				// filled glyph and colour, until onPageSelected resets it on the next page change.
				ToastUtil.TextToast(context, list.getMsg(), ToastUtil.LENGTH_SHORT);
				// 修改收藏的按钮状态
				vip_practice_img_sc.setText(R.string.icon_shoucang2);
				vip_practice_img_sc.setTextColor(Color.parseColor("#ec90ae"));
				
			}
			
			@Override
			public void onFail(String result) {
				
				
			}
		});
	}

}
