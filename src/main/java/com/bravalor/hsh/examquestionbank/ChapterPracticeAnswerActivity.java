/*
 * Shows a chapter's practice questions one per page in a ViewPager and keeps the reader's
 * progress. On create it restores the saved server page number, current position and question list
 * from ChapterQuestionUtil, and on stop it writes them back. With no saved questions it posts
 * chaid, secid, type and the page number to the server, and reaching the last page fetches the
 * next server page. The fields list, fragments and examCardBeans grow together, index for index,
 * and previousPointEnale holds the current page that the answer, collect and answer-card actions
 * read. Colors, brightness and font size come from preferences and are refreshed through the
 * MoreSettingListener callbacks.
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
import com.bravalor.hsh.examquestionbank.adapter.ChapterPracticeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamCardAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.fragment.ChapterPracticeAnswerItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllSimulExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionByCidSid;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Honeycomb target covers View.setRotation, which initIcon and showExamCardWindow call.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChapterPracticeAnswerActivity extends BaseActivity implements View.OnClickListener, MoreSettingUtil.MoreSettingListener {
	private TextView chapter_practice_tv_sc,chapter_practice_itv_card,chapter_practice_iv_left,chapter_practice_itv_da;
	private LinearLayout chapter_practice_ll_answer,chapter_practice_ll_card;
	/**
	 * Being static, this reference outlives the activity instance; onDestroy clears it only when
	 * it still points at this instance's view.
	 */
	public static TextView chapter_practice_iv_right;
	private TextView chapter_practice_da,chapter_practice_dtk;

	private List<GetQuestionByCidSid> list;
	private List<ExamCardBean> examCardBeans;
	private String sid = "";
	/**
	 * Index of the page currently shown, which is also the index into list, fragments and
	 * examCardBeans; it is saved with addPos and restored with getPos.
	 */
	private int previousPointEnale = 0;
	/**
	 * Server page number sent as "cp"; it is raised before each next-page request and lowered
	 * again when that request fails.
	 */
	private int page = 1;
	/**
	 * Set once the server returns an empty page, after which no further pages are requested and a
	 * toast is shown instead.
	 */
	private boolean isEnd = false;
	/**
	 * True while a question request is in flight, so repeated swipes onto the last page do not
	 * start a second request.
	 */
	private boolean isLoading = false;
	/**
	 * Index whose answer was already submitted by revealing it, or -1; this stops onPageSelected
	 * from submitting the same page twice.
	 */
	private int answerUpPos = -1;
	public List<GetQuestionByCidSid> getList() {
		return list;
	}
	public void setList(List<GetQuestionByCidSid> list) {
		this.list = list;
	}
	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}
	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}
	private GetAllSimulExam simulExam;
	private String chaid;
	private String secid;
	private String qid;
	private String type;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_practice);
		chaid = getIntent().getStringExtra("chaid");
		secid = getIntent().getStringExtra("secid");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		list = new ArrayList<>();
		fragments = new ArrayList<>();
		examCardBeans = new ArrayList<>();
		isEnd = false;
		// initView must run first because initIcon, initEvent and initColorSize all use the views
		// it looks up.
		initView();
		initIcon();
		initEvent();
		// Page and position are restored before any questions are shown, since fill_viewpager
		// reads previousPointEnale to mark the answer card and select the starting page.
		page = ChapterQuestionUtil.getPage(this, chaid, secid, title);
		previousPointEnale = ChapterQuestionUtil.getPos(this, chaid, secid, title);
		// Saved questions are reused without a network call; otherwise the restored page number is
		// fetched from the server.
		List<GetQuestionByCidSid> listTemp = ChapterQuestionUtil.getQuestion(this, chaid, secid, title);
		if(listTemp.size()>0) {
			list.addAll(listTemp);
			fill_viewpager(listTemp);
		}else {
			getQuestionByCidSid();
		}
		initColorSize();
	}
	@Override
	protected void onStop() {
		// These calls store what onCreate later reads back with getPage, getPos and getQuestion,
		// keyed by chaid, secid and title.
		ChapterQuestionUtil.addPage(this, chaid, secid, title, page+"");
		ChapterQuestionUtil.addType(this, chaid, secid, title, type);
		ChapterQuestionUtil.addQuestion(this, chaid, secid, title, list);
		ChapterQuestionUtil.save(this, chaid, secid, title);
		ChapterQuestionUtil.addPos(this, chaid, secid, title, previousPointEnale+"");
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's assignment of the static field from being
		// cleared by an older instance that is being destroyed.
		if (chapter_practice_iv_right != null && chapter_practice_iv_right == findViewById(R.id.chapter_practice_iv_right)) {
			chapter_practice_iv_right = null;
		}
		super.onDestroy();
	}
	
	
	/**
	 * 设置屏幕亮度和颜色
	 */
	private void initColorSize() {
		/**
		 * 调节屏幕亮度
		 */
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(this, "screenLight", 1);
		// 屏幕亮度调节
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// screenBrightness 它的设置数值为 0 ~ 1
		lp.screenBrightness = mBrightnessProgress;
		// The changed attributes take effect only once they are set back on the window.
		this.getWindow().setAttributes(lp);

		/**
		 * 颜色修改
		 */
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so these
		// preferences must hold color strings such as "#333333".
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		chapter_practice_da.setTextColor(Color.parseColor(fontColor));
		chapter_practice_dtk.setTextColor(Color.parseColor(fontColor));
		chapter_practice_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		chapter_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));
	}
	
	/**
	 * 设置字体图标
	 */
	private void initIcon() {
		// The icon glyphs are string resources drawn with this asset font, so each TextView needs
		// both the text and the typeface.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		
		chapter_practice_itv_card.setText(R.string.icon_icondatiqia);
		chapter_practice_itv_card.setTypeface(iconfont);
		chapter_practice_itv_card.setTextSize(18);
		chapter_practice_itv_card.setRotation(0);

		// The five arrays are parallel and read by the same index, so a new icon view needs an
		// entry in each of them.
		TextView[] textViewsImg = {chapter_practice_tv_back,chapter_practice_img_kkpy,chapter_practice_img_sc,chapter_practice_img_more};
		int[] imgs = {R.string.icon_duduyinleappicon0501,R.string.icon_fenxiang1,R.string.icon_shoucang1,R.string.icon_gengduo1};
		float[] imgSizes = {22,20,20,20};
		String[] imgColors = {"#ffffff","#ffffff","#ffffff","#ffffff"};
		float[] imgRotations = {0,0,0,0};
		for (int i = 0; i < textViewsImg.length; i++) {
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(iconfont);
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			textViewsImg[i].setRotation(imgRotations[i]);
		}

	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void initView() {
		chapter_practice_ll_kkpy = (LinearLayout) findViewById(R.id.chapter_practice_ll_kkpy);
		chapter_practice_ll_more = (LinearLayout) findViewById(R.id.chapter_practice_ll_more);
		chapter_practice_ll_sc = (LinearLayout) findViewById(R.id.chapter_practice_ll_sc);
		chapter_practice_ll= (LinearLayout) findViewById(R.id.chapter_practice_ll);
		chapter_practice_ll_top = (RelativeLayout) findViewById(R.id.chapter_practice_ll_top);

		chapter_practice_img_kkpy = (TextView) findViewById(R.id.chapter_practice_img_kkpy);
		chapter_practice_img_more = (TextView) findViewById(R.id.chapter_practice_img_more);
		chapter_practice_img_sc = (TextView) findViewById(R.id.chapter_practice_img_sc);
		chapter_practice_tv_back = (TextView) findViewById(R.id.chapter_practice_tv_back);
		chapter_practice_tv_kkpy = (TextView) findViewById(R.id.chapter_practice_tv_kkpy);
		chapter_practice_tv_more = (TextView) findViewById(R.id.chapter_practice_tv_more);
		chapter_practice_tv_sc = (TextView) findViewById(R.id.chapter_practice_tv_sc);
		chapter_practice_da = (TextView) findViewById(R.id.chapter_practice_da);
		chapter_practice_dtk = (TextView) findViewById(R.id.chapter_practice_dtk);

		chapter_practice_itv_card = (TextView) findViewById(R.id.chapter_practice_itv_card);
		chapter_practice_iv_left = (TextView) findViewById(R.id.chapter_practice_iv_left);
		chapter_practice_itv_da = (TextView) findViewById(R.id.chapter_practice_itv_da);
		chapter_practice_iv_right= (TextView) findViewById(R.id.chapter_practice_iv_right);
		chapter_practice_ll_answer = (LinearLayout) findViewById(R.id.chapter_practice_ll_answer);
		chapter_practice_ll_card = (LinearLayout) findViewById(R.id.chapter_practice_ll_card);

		chapter_practice_vp = (ViewPager) findViewById(R.id.chapter_practice_vp);

		// A separate arrow font renders the previous, next and answer glyphs.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont-arrow/iconfont.ttf");
		chapter_practice_iv_left.setTypeface(iconfont);
		chapter_practice_iv_left.setTextSize(30);
		chapter_practice_iv_right.setTypeface(iconfont);
		chapter_practice_iv_right.setTextSize(30);
		chapter_practice_itv_da.setTypeface(iconfont);
		chapter_practice_itv_da.setTextSize(17);
		
	}

	/**
	 * 啟用事件
	 */
	private void initEvent() {
		// Every view registered here is handled by the id switch in onClick.
		chapter_practice_ll_kkpy.setOnClickListener(this);
		chapter_practice_ll_more.setOnClickListener(this);
		chapter_practice_ll_sc.setOnClickListener(this);
		chapter_practice_tv_back.setOnClickListener(this);
		chapter_practice_iv_left.setOnClickListener(this);
		chapter_practice_iv_right.setOnClickListener(this);
		chapter_practice_ll_answer.setOnClickListener(this);
		chapter_practice_ll_card.setOnClickListener(this);
	}

	private TextView chapter_practice_tv_back, chapter_practice_img_more,chapter_practice_img_kkpy,chapter_practice_img_sc;

	private TextView chapter_practice_tv_more, chapter_practice_tv_kkpy;
	private RelativeLayout chapter_practice_ll_top;
	private LinearLayout chapter_practice_ll_more, chapter_practice_ll_kkpy,chapter_practice_ll_sc;
	private LinearLayout chapter_practice_ll;
	
	private List<Fragment> fragments;
	private ChapterPracticeAdapter mAdapter;
	private ViewPager chapter_practice_vp;
	/**
	 * 输入相对数据
	 *
	 */
	private void fill_viewpager(List<GetQuestionByCidSid> list) {
		// Receives only the newly loaded questions; initExamCard then adds cards up to the full
		// size of list.
		initExamCard();
		for (int i = 0; i < list.size(); i++) {

				ChapterPracticeAnswerItemFragment fragment = new ChapterPracticeAnswerItemFragment();
				Bundle args = new Bundle();
				args.putSerializable("cpQuestion", list.get(i));
				// The position is global across loads: with 10 questions already loaded, the first
				// new fragment gets position 10.
				args.putInt("position", fragments.size());
				fragment.setArguments(args);
				fragments.add(fragment);
		}

		// On later loads the existing adapter is notified so the new fragments appear after the
		// existing ones.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
		mAdapter = new ChapterPracticeAdapter(getSupportFragmentManager(), fragments);
		chapter_practice_vp.setAdapter(mAdapter);
		}
		// The limit equals the number of loaded questions, so the pager keeps every loaded page's
		// fragment alive for the index-based calls elsewhere.
		chapter_practice_vp.setOffscreenPageLimit(this.list.size());
		// The listener is set again on each load and replaces the previous one.
		chapter_practice_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("qws", "onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				Log.d("qws", "onPageScrolled");

			}

			@Override
			public void onPageSelected(int position) {
				// At this point previousPointEnale still names the page being left, so its answer
				// is submitted unless revealing it already did.
				if (answerUpPos != previousPointEnale) {
					upYesAnswer(previousPointEnale);
				}
				answerUpPos = -1;
				// 滑至最后一题时加载下一页
				if((position+1) == ChapterPracticeAnswerActivity.this.list.size()) {
						if(!isEnd) {
							if (!isLoading) {
								page = page+1;
								getQuestionByCidSid();
							}
						}else {
							ToastUtil.TextToast(ChapterPracticeAnswerActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
						}
				}
				//滑至第一页，提示
				if(position == 0){
					ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
				}
				// The new page's choice is cleared and the collect icon returns to its uncollected
				// glyph and white color.
				previousPointEnale = position;
				((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).setChooseItem("");
				chapter_practice_img_sc.setText(R.string.icon_shoucang1);
				chapter_practice_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
			}
		});
		// Restores the saved page on the first load; later loads reselect the current page.
		chapter_practice_vp.setCurrentItem(previousPointEnale);
		// The guide overlay is shown only while the "guideLX" preference is true, and the flag is
		// cleared right after.
		if(PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
	}

	/**
	 * Only type "2" questions submit anything, and only when the current page's fragment has a
	 * chosen item; the value sent is that fragment's getDxChosedId, labelled with the title passed
	 * to upAnswer.
	 */
	protected void upYesAnswer(int pos) {
		GetQuestionByCidSid question = list.get(pos);
		if (question.getQuestion_type_id().equals("1")) {
		}else if (question.getQuestion_type_id().equals("2")) {
			if(!StringUtils.isEmpty(((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getChooseItem())){
				if(((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getAnswerItem().equals(((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getChooseItem())){
					upAnswer(((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getDxChosedId(),"章节练习");
				}else{
					upAnswer(((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getDxChosedId(),"章节练习");
				}
			}
		}else if (question.getQuestion_type_id().equals("3")) {
		}else if (question.getQuestion_type_id().equals("4")) {
		}else if (question.getQuestion_type_id().equals("5")) {
		}
	}
	
	/**
	 * 指引页设置
	 */
	private void initLeaderView() {
		// Each GuideBean pairs a target view with placement words and two drawables, and
		// showLeaderView displays all four anchored on the share layout.
		List<GuideBean> beans = new ArrayList<>();
		beans.add(BaseUtil.viewPoint(chapter_practice_ll_kkpy, "left", "in", R.drawable.guide_dian, R.drawable.guide_fx));
		beans.add(BaseUtil.viewPoint(chapter_practice_ll_more, "left", "under", R.drawable.guide_dian, R.drawable.guide_gn));
		beans.add(BaseUtil.viewPoint(chapter_practice_vp, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs));
		beans.add(BaseUtil.viewPoint(chapter_practice_iv_left, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(ChapterPracticeAnswerActivity.this, chapter_practice_ll_kkpy, beans);
	}
	
	/**
	 * 获取章节题目
	 */
	private void getQuestionByCidSid() {
		// isLoading is cleared in both callbacks; mid and cid come from preferences and are empty
		// strings when unset.
		isLoading = true;
		Map<String, String> map = new HashMap<>();
		map.put("chaid", chaid);
		map.put("secid", secid);
		map.put("qtype", type);
		map.put("cp", page+"");
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		super.netRequest(ChapterPracticeAnswerActivity.this, HttpRequest.HttpMethod.POST, 
				ParamUtil.setParams(ChapterPracticeAnswerActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/chapter/getQuestionByCidSid", null, new ThreadInterfaceObj.OnNetResultListener() {
					
					@Override
					public void onSuccess(String result) {
						isLoading = false;
						CommonJson4List<GetQuestionByCidSid> data = new CommonJson4List<>();
						data = CommonJson4List.fromJson(result, GetQuestionByCidSid.class);
						// New questions are appended to list before fill_viewpager runs, so
						// initExamCard sees the full size when it adds cards.
						if(data.getList().size()>0) {
							isEnd = false;
							list.addAll(data.getList());
							fill_viewpager(data.getList());
						}else {
							isEnd = true;
						}
						
					}
					
					@Override
					public void onFail(String result) {
						isLoading = false;
						// The page is stepped back only when questions are already shown, because
						// only next-page loads raise it first: a failed load of page 3 returns
						// page to 2, so the next swipe onto the last page asks for 3 again.
						if (list.size() > 0) {
							page = page - 1;
						}
						ToastUtil.TextToast(context, "加载失败，请重试", ToastUtil.LENGTH_SHORT);
					}
				});
	}
	
	/**
	 * 提交答案
	 */
	private void upAnswer(String answer,String title) {
		// Nothing is sent when no user id is stored; qid is taken from the current page.
		if(!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id", ""))) {
			Map<String, String> map = new HashMap<>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
			map.put("qid", list.get(previousPointEnale).getId());
			map.put("answer", answer);
			map.put("title", title);
			super.netRequest(ChapterPracticeAnswerActivity.this, HttpRequest.HttpMethod.POST, 
					ParamUtil.setParams(ChapterPracticeAnswerActivity.this, map),
					"http://203.0.113.10:8080/kstk-api/answer/upAnswer", null, new ThreadInterfaceObj.OnNetResultListener() {

						@Override
						public void onSuccess(String result) {

							CommonJson4List<String> data = new CommonJson4List<>();
							data = CommonJson4List.fromJson(result, String.class);
						}

						@Override
						public void onFail(String result) {
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Each case is keyed by the id of a view registered in initEvent.
		switch (v.getId()) {
		case R.id.chapter_practice_tv_back:
			finish();
			break;
		case R.id.chapter_practice_ll_kkpy:
			// Opens the shared share dialog with no title or content.
			BaseUtil.showShare(context, null, null);
			break;
		case R.id.chapter_practice_ll_sc://收藏
			loadCollectData();
			break;
		case R.id.chapter_practice_ll_more:
			new MoreSettingUtil().showMoreSetting(this,chapter_practice_ll_more,this);
			break;
		case R.id.chapter_practice_iv_left://上一頁鍵
			// Moves back one page, or shows a first-question toast on page 0.
			if (previousPointEnale - 1 >= 0) {
				chapter_practice_vp.setCurrentItem(previousPointEnale - 1);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.chapter_practice_ll_card:
			showExamCardWindow(ChapterPracticeAnswerActivity.this,chapter_practice_ll_card,examCardBeans);
			break;
		case R.id.chapter_practice_ll_answer://查看答案
			// Toggles the current fragment's answer panel; showing it also submits the answer, at
			// most once per page, through answerUpPos.
			if(list.size()>0){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean b = ((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getItem_chapter_practice_ll_answer().isShown();
						if(b){
							((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getItem_chapter_practice_ll_answer().setVisibility(View.GONE);
							((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).setClickable(false);
						}else{
							((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getItem_chapter_practice_ll_answer().setVisibility(View.VISIBLE);
							((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).setClickable(false);
							// Recording the page here is what lets onPageSelected skip a second
							// submission when the user swipes away.
							if (answerUpPos != previousPointEnale) {
								upYesAnswer(previousPointEnale);
								answerUpPos = previousPointEnale;
							}
						}
						
						
					}
				});
			}
			break;
		case R.id.chapter_practice_iv_right://下一頁鍵
			// On the last loaded question the pager does not move; a toast appears only when isEnd
			// is set, otherwise nothing happens here.
			if(((previousPointEnale+1) == list.size())) {
				if(isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
				break;
			}else {
				chapter_practice_vp.setCurrentItem(previousPointEnale + 1);
				break;
			}
		}
	}

	/**
	 * 初始化用戶答題情況
	 */
	private void initExamCard() {
		// Adds cards only for questions that have none yet, numbering them from 1 by flag; type
		// "3" marks the current question, "1" earlier ones and "0" later ones. With
		// previousPointEnale 2 and 5 questions the types are 1, 1, 3, 0, 0.
		for (int i = examCardBeans.size() + 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i+"");
			if ((i - 1) == previousPointEnale) {
				examCardBean.setType("3");
			} else if ((i - 1) > previousPointEnale) {
				examCardBean.setType("0");
			} else if ((i - 1) < previousPointEnale) {
				examCardBean.setType("1");
			}else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}
	
	/**
	 * 使用者答题情况的页面
	 * 
	 * @param activity
	 * @param parent
	 * @param examCardBeans
	 */
	protected void showExamCardWindow(final Activity activity, final View parent, List<ExamCardBean> examCardBeans) {
		
		// The card grid fills the screen as a popup anchored at the bottom of parent, and its end
		// button is hidden.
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
		
		final PopupWindow popupWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity, examCardBeans,previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
		// The focusable window gets a transparent background drawable together with
		// outside-touchable, which lets an outside touch dismiss it.
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
		popup_exam_card_ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					return;
				}
			}
		});
		popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Grid positions map straight to pager pages because cards are created one per
				// question in the same order.
				chapter_practice_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					return;
				}
			}
		});
		// Restarts the chapter through ChapterPracticeActivity with the same extras plus flag "1",
		// then finishes this activity.
		popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context,ChapterPracticeActivity.class);
				intent.putExtra("chaid", chaid);
				intent.putExtra("secid", secid);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				intent.putExtra("flag", "1");
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onColorChange() {
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		chapter_practice_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		chapter_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));
		chapter_practice_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		chapter_practice_tv_more.setTextColor(Color.parseColor(fontColor));
		chapter_practice_tv_sc.setTextColor(Color.parseColor(fontColor));
		chapter_practice_da.setTextColor(Color.parseColor(fontColor));
		chapter_practice_dtk.setTextColor(Color.parseColor(fontColor));
		if(list.size()>0) {
			((ChapterPracticeAnswerItemFragment)fragments.get(this.previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		if(list.size()>0) {
			((ChapterPracticeAnswerItemFragment)fragments.get(this.previousPointEnale)).setSize();
		}
	}
	
	/**
	 * Sends the current question and its chosen item to the study endpoint with types "0"; on
	 * success the server's message is shown and the collect icon switches to its filled glyph and
	 * pink color until the next page is selected.
	 */
	private void loadCollectData() {
		if (list.isEmpty()) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "0");
		map.put("an", ((ChapterPracticeAnswerItemFragment)fragments.get(previousPointEnale)).getChooseItem());
		super.netRequest(ChapterPracticeAnswerActivity.this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(ChapterPracticeAnswerActivity.this, map),
				"http://203.0.113.10:8080/kstk-api/study/addStudy", " ", new ThreadInterfaceObj.OnNetResultListener() {
					
					@Override
					public void onSuccess(String result) {
						CommonJson4List<String> data = new CommonJson4List<>();
						data = CommonJson4List.fromJson(result, String.class);
						ToastUtil.TextToast(context, data.getMsg(), ToastUtil.LENGTH_SHORT);
						chapter_practice_img_sc.setText(R.string.icon_shoucang2);
						chapter_practice_img_sc.setTextColor(Color.parseColor("#ec90ae"));
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
	}
}
