/*
 * Runs the chapter-practice answering screen: questions for one chapter and section arrive from
 * the server in numbered pages, and each one becomes a ChapterPracticeItemFragment in a ViewPager.
 * The three lists list, fragments and examCardBeans grow together, and all three are indexed by
 * previousPointEnale. onCreate either restores a saved batch, page and position through
 * ChapterQuestionUtil or starts again from page 1, and onPause writes the same values back.
 * Leaving a page uploads a single-choice answer, and arriving at the last loaded question requests
 * the next page. Popups show the answer card, a result summary, and options to restart or review.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.bravalor.hsh.examquestionbank.fragment.ChapterPracticeItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionByCidSid;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.ChapterQuestionUtil;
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
 * 章节练习 答题界面
 */
@TargetApi(11)
public class ChapterPracticeActivity extends BaseActivity implements
		View.OnClickListener,MoreSettingUtil.MoreSettingListener {
	/** 开始加载题目 **/
	private static final String URL_getQuestionByCidSid = "http://203.0.113.10:8080/kstk-api/chapter/getQuestionByCidSid";
	/**
	 * Endpoint that upAnswer posts single-choice answer records to.
	 */
	private static final String URL_upAnswer = "http://203.0.113.10:8080/kstk-api/answer/upAnswer"; // 答题
	/**
	 * Static so that other classes can reach the forward arrow; onDestroy clears it only while it
	 * still holds this activity's view, so a newer instance's view is left in place.
	 */
	public static TextView chapter_practice_iv_right;
	private ChapterPracticeAdapter mAdapter;
	private List<Fragment> fragments;
	
	/**
	 * Server page of the most recently requested batch. It is saved in onPause.
	 */
	private int page =1;
	/**
	 * Set when a page request returns no questions, and cleared when one returns some; while it is
	 * true, reaching the last question shows a toast and requests nothing.
	 */
	private boolean isEnd =false;//是否是数据末尾
	/**
	 * With 0 the card button opens the full card, which has a finish button; it becomes 1 when the
	 * restart card is closed with its left button, and from then on the card button opens the
	 * restart variant.
	 */
	private int isRestart=0;//是否重新做题
	private LinearLayout chapter_practice_ll_kkpy,chapter_practice_ll_more,chapter_practice_ll_sc;
	private LinearLayout chapter_practice_ll;
	private RelativeLayout chapter_practice_ll_top;
	private TextView chapter_practice_img_kkpy, chapter_practice_img_more,
			chapter_practice_img_sc, chapter_practice_tv_back;
	private TextView chapter_practice_tv_kkpy, chapter_practice_tv_more,
			chapter_practice_tv_sc, chapter_practice_da, chapter_practice_dtk;
	private TextView chapter_practice_itv_card, chapter_practice_iv_left,
			chapter_practice_itv_da;
	private LinearLayout chapter_practice_ll_answer, chapter_practice_ll_card;
	private ViewPager chapter_practice_vp;

	/**
	 * Screen size in pixels, used as the size of the merged share image.
	 */
	private int width;
	/**
	 * flag comes from the intent: "0" resumes saved progress and any other value starts over.
	 */
	private String flag, qid;
	/**
	 * Shared index into both list and fragments. It is saved in onPause and restored in onCreate.
	 */
	private int previousPointEnale = 0;// 当前题目的position
	/**
	 * Index whose answer was already uploaded by revealing the answer panel, or -1 for none;
	 * onPageSelected checks it so a question is not uploaded twice, then resets it.
	 */
	private int answerUpPos = -1;
	private int height;

	/**
	 * Returns the live field list itself, so changes made by the caller show in the pager's data.
	 */
	public List<GetQuestionByCidSid> getList() {
		return list;
	}

	/**
	 * Replaces only the reference; fragments and the answer card are not rebuilt to match.
	 */
	public void setList(List<GetQuestionByCidSid> list) {
		this.list = list;
	}

	/**
	 * Questions loaded so far in pager order; entry i belongs to fragments.get(i) and
	 * examCardBeans.get(i).
	 */
	private List<GetQuestionByCidSid> list;
	private List<ExamCardBean> examCardBeans;
	/**
	 * chaid, secid and title together key the progress saved in ChapterQuestionUtil; type is sent
	 * to the server as qtype.
	 */
	private String chaid,secid,sid="",title,type;

	public List<ExamCardBean> getExamCardBeans() {
		return examCardBeans;
	}

	public void setExamCardBeans(List<ExamCardBean> examCardBeans) {
		this.examCardBeans = examCardBeans;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_practice);
		// 屏幕参数的宽高
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The intent must carry flag, because flag.equals below is called on it without a null
		// check.
		chaid = getIntent().getStringExtra("chaid");
		secid = getIntent().getStringExtra("secid");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		flag = getIntent().getStringExtra("flag");
		list = new ArrayList<GetQuestionByCidSid>();
		fragments = new ArrayList<Fragment>();
		examCardBeans = new ArrayList<ExamCardBean>();
		isEnd=false;
		// initView has to run first, since initIcon and initEvent use the views it looks up.
		initView();
		initIcon();
		initEvent();
		// The saved page and position are read before any loading, so that fill_viewpager can jump
		// straight to the saved question.
		page=ChapterQuestionUtil.getPage(ChapterPracticeActivity.this, chaid, secid,title);
		previousPointEnale= ChapterQuestionUtil.getPos(ChapterPracticeActivity.this, chaid, secid,title);
		List<GetQuestionByCidSid> listTemp=ChapterQuestionUtil.getQuestion(ChapterPracticeActivity.this, chaid, secid,title);
		// On resume, a saved batch refills the pager at once; if none was saved, the restored page
		// is requested from the server. On restart, the restored values are overwritten with page
		// 1 and position 0, and the next onPause saves those instead.
		if(flag.equals("0")){//flag 0 继续练习
			if(listTemp.size()>0){
				list.addAll(listTemp);
				fill_viewpager(listTemp);
			}else{
				getQuestionByCidSid();
			}
		}else{
			page =1;//重新练习从第一页开始
			previousPointEnale=0;
			getQuestionByCidSid();
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so brightness and colours changed elsewhere take effect when the
		// user comes back.
		initColorSize();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Compares references rather than content, so the static field is cleared only if it is
		// this activity's own arrow.
		if (chapter_practice_iv_right == findViewById(R.id.chapter_practice_iv_right)) {
			chapter_practice_iv_right = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Keyed by chaid, secid and title, so that a later onCreate with flag "0" resumes at the
		// same page, question list and position.
		ChapterQuestionUtil.addPage(ChapterPracticeActivity.this, chaid, secid,title,String.valueOf(page));
		ChapterQuestionUtil.addType(ChapterPracticeActivity.this, chaid, secid,title,type);
		ChapterQuestionUtil.addQuestion(ChapterPracticeActivity.this, chaid, secid,title,list);
		ChapterQuestionUtil.save(ChapterPracticeActivity.this, chaid, secid,title);
		ChapterQuestionUtil.addPos(ChapterPracticeActivity.this, chaid, secid,title,String.valueOf(previousPointEnale));
		super.onPause();
	}
	
	
	private void initColorSize(){
		// A stored value of 1.0f means full window brightness; that is also the default when
		// nothing was stored.
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(
				ChapterPracticeActivity.this, "screenLight", 1.0f);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = mBrightnessProgress;
		getWindow().setAttributes(lp);
		// 内容颜色
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// Color.parseColor throws on a malformed string, so the stored colour preferences must
		// hold valid colour text.
		chapter_practice_da.setTextColor(Color.parseColor(fontColor));
		chapter_practice_dtk.setTextColor(Color.parseColor(fontColor));
		chapter_practice_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		chapter_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));
	}
	/**
	 * 初始化字体图标
	 */
	private void initIcon() {
		// The icons are glyphs from an icon font loaded from the assets; the string resources hold
		// the glyph codes.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		chapter_practice_itv_card.setText(R.string.icon_icondatiqia);
		chapter_practice_itv_card.setTypeface(iconfont);
		chapter_practice_itv_card.setTextSize(18);
		chapter_practice_itv_card.setRotation(0);

		// The arrays run in parallel with four entries each, and index i of every array styles
		// textViewsImg[i].
		TextView[] textViewsImg = { chapter_practice_tv_back,
				chapter_practice_img_kkpy, 
				chapter_practice_img_sc, chapter_practice_img_more };
		int[] imgs = { R.string.icon_duduyinleappicon0501,
				R.string.icon_fenxiang1, 
				R.string.icon_shoucang1,
				R.string.icon_gengduo1 };
		float[] imgSizes = { 22, 20, 20, 20 };
		String[] imgColors = {"#ffffff", "#ffffff", "#ffffff", "#ffffff"
				};
		float[] imgRotations = { 0, 0, 0, 0};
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
		chapter_practice_ll_kkpy = (LinearLayout) findViewById(R.id.chapter_practice_ll_kkpy);
		chapter_practice_ll_more = (LinearLayout) findViewById(R.id.chapter_practice_ll_more);
		chapter_practice_ll_sc = (LinearLayout) findViewById(R.id.chapter_practice_ll_sc);
		chapter_practice_ll = (LinearLayout) findViewById(R.id.chapter_practice_ll);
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
		chapter_practice_iv_right = (TextView) findViewById(R.id.chapter_practice_iv_right);
		chapter_practice_ll_answer = (LinearLayout) findViewById(R.id.chapter_practice_ll_answer);
		chapter_practice_ll_card = (LinearLayout) findViewById(R.id.chapter_practice_ll_card);
		chapter_practice_vp = (ViewPager) findViewById(R.id.chapter_practice_vp);
		// The arrow buttons use a second icon font, which is different from the one initIcon
		// loads.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont-arrow/iconfont.ttf");
		chapter_practice_iv_left.setTypeface(iconfont);
		chapter_practice_iv_left.setTextSize(30);
		chapter_practice_iv_right.setTypeface(iconfont);
		chapter_practice_iv_right.setTextSize(30);
		chapter_practice_itv_da.setTypeface(iconfont);
		chapter_practice_itv_da.setTextSize(17);
	}

	private void initEvent() {
		chapter_practice_ll_kkpy.setOnClickListener(this);
		chapter_practice_ll_more.setOnClickListener(this);
		chapter_practice_ll_sc.setOnClickListener(this);
		chapter_practice_tv_back.setOnClickListener(this);
		chapter_practice_iv_left.setOnClickListener(this);
		chapter_practice_iv_right.setOnClickListener(this);
		chapter_practice_ll_answer.setOnClickListener(this);
		chapter_practice_ll_card.setOnClickListener(this);
	}

	/** 填充ViewPager的方法 **/
	private void fill_viewpager(List<GetQuestionByCidSid> list) {
		// Called once for each loaded batch, with only the new questions. The card gets entries for
		// the new questions of the field list (the marks of earlier ones stay), so the field must
		// already hold the batch before this call. Both callers add the batch to it first.
		initExamCard();
		for (int i = 0; i < list.size(); i++) {
			ChapterPracticeItemFragment fragment = new ChapterPracticeItemFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("cpQuestion", list.get(i));
			bundle.putInt("position", fragments.size());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// The adapter is installed on the first batch and told of later ones, so the pages already
		// shown (and their ticked options) stay as they are.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
		mAdapter = new ChapterPracticeAdapter(getSupportFragmentManager(),
				fragments);
		chapter_practice_vp.setAdapter(mAdapter);
		}
		// The limit equals the number of loaded questions, so every page fragment stays alive.
		// Their choices are then kept, and fragments.get(...) calls elsewhere act on live pages.
		chapter_practice_vp.setOffscreenPageLimit(this.list.size());
		// The listener is set again for each batch; the new one replaces the old and behaves the
		// same way.
		chapter_practice_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
				Log.d("qws", "onPageScrollStateChanged");
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("qws", "onPageScrolled");
			}

			public void onPageSelected(int arg0) {
				// Runs before previousPointEnale is updated, so it uploads the answer of the
				// question being left, unless revealing its answer already did.
				if (answerUpPos != previousPointEnale) {
					upYesAnswer(previousPointEnale);
				}
				answerUpPos = -1;
				// Prefetches when the user lands on the last loaded question: with 10 loaded,
				// selecting index 9 increments page and requests the next batch.
				if ((arg0 + 1) == ChapterPracticeActivity.this.list
						.size()) {
					if (!isEnd) {
						page++;
						getQuestionByCidSid();
					} else {
						ToastUtil.TextToast(ChapterPracticeActivity.this,
								"没有更多", ToastUtil.LENGTH_SHORT);
					}
				}
				// Index 0 is only reached by moving back from a later page, so the toast tells the
				// user there is nothing before it.
				if (arg0 == 0) {
					ToastUtil.TextToast(ChapterPracticeActivity.this.context,
							"当前是第一题", ToastUtil.LENGTH_SHORT);
				}
				previousPointEnale = arg0;
				((ChapterPracticeItemFragment) fragments.get(previousPointEnale)).setChooseItem("");
				chapter_practice_img_sc.setText(R.string.icon_shoucang1);
				chapter_practice_img_sc.setTextColor(Color.parseColor("#FFFFFF"));
			}
		});
		// On the first batch this jumps to the restored position; on later batches it keeps the
		// current page.
		chapter_practice_vp.setCurrentItem(previousPointEnale);
		// A result screen's 查看答题卡 asks for the card once the questions are in. Saved questions
		// fill the pager in onCreate, before the window is attached; the tap is posted.
		showCardIfAsked(chapter_practice_ll_card);
		// The gesture guide appears once per install, because the preference is set to false right
		// after it is shown.
		if (PreferenceUtils.getPrefBoolean(context, "guideLX", true)) {
			initLeaderView();
			PreferenceUtils.setPrefBoolean(context, "guideLX", false);
		}
	}
	
	/** 单选题已作答时上传答题记录 **/
	protected void upYesAnswer(int pos) {
		// Only question type "2" leads to an upload, and only when that page has a non-empty
		// chosen item; every other type does nothing here. getQuestion_type_id must not be null.
		if (list.get(pos).getQuestion_type_id().equals("1")) {
		} else if (list.get(pos).getQuestion_type_id().equals("2")) {
			ChapterPracticeItemFragment fragment = (ChapterPracticeItemFragment) fragments.get(previousPointEnale);
			if (!StringUtils.isEmpty(fragment.getChooseItem())) {
				if (fragment.getAnswerItem().equals(fragment.getChooseItem())) {
					// The chosen option's id is sent as the answer, with "章节练习" as the record
					// title.
					upAnswer(fragment.getDxChosedId(), "章节练习");
				} else {
					upAnswer(fragment.getDxChosedId(), "章节练习");
				}
			}
		} else if (list.get(pos).getQuestion_type_id().equals("3")) {
		} else if (list.get(pos).getQuestion_type_id().equals("4")) {
		} else if (list.get(pos).getQuestion_type_id().equals("5")) {
		}
	}

	private void initLeaderView(){
		// Four guide markers, each anchored to a view with a side, a placement and two drawables,
		// shown over the share button.
		List<GuideBean> guideBeans =new ArrayList<GuideBean>();
		guideBeans.add(BaseUtil.viewPoint(chapter_practice_ll_kkpy, "left", "in", R.drawable.guide_dian, R.drawable.guide_fx));
		guideBeans.add(BaseUtil.viewPoint(chapter_practice_ll_more, "left", "under", R.drawable.guide_dian, R.drawable.guide_gn));
		guideBeans.add(BaseUtil.viewPoint(chapter_practice_vp, "right", "under", R.drawable.guide_hua, R.drawable.guide_hs));
		guideBeans.add(BaseUtil.viewPoint(chapter_practice_iv_left, "right", "on", R.drawable.guide_dian, R.drawable.guide_ds));
		BaseUtil.showLeaderView(ChapterPracticeActivity.this, chapter_practice_ll_kkpy, guideBeans);
	}
	/** 开始加载试题... **/
	private void getQuestionByCidSid() {
		// cp carries the page number; mid and cid come from the stored major and course ids and
		// are empty when those are unset.
		Map<String, String> map = new HashMap<String, String>();
		map.put("chaid", chaid);
		map.put("secid", secid);
		map.put("qtype", type);
		map.put("cp", String.valueOf(page));
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				URL_getQuestionByCidSid, "正在生成试题...",
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestionByCidSid> cloudObject = new CommonJson4List<GetQuestionByCidSid>();
						cloudObject = (CommonJson4List<GetQuestionByCidSid>) cloudObject
								.fromJson(result, GetQuestionByCidSid.class);
						// An empty list marks the end but leaves page at the number that came back
						// empty.
						if (cloudObject.getList().size() > 0) {//如果有题目就装填，如果没有就是极限了
							isEnd=false;
							// The batch is appended to the field list before fill_viewpager, which
							// builds the card from it.
							ChapterPracticeActivity.this.list.addAll(cloudObject
									.getList());
							fill_viewpager(cloudObject.getList());
						}else{
							isEnd =true; 
						}
					}

					@Override
					public void onFail(String result) {
						// Rolls back the page the prefetch already incremented, so the same page
						// is asked for again next time: page 3 fails, goes back to 2, and reaching
						// the end again asks for 3. A failed first load leaves page unchanged.
						if (ChapterPracticeActivity.this.list.size() > 0) {
							page--;
						}
					}
				});
	}

	/** 用户的答题记录上传 **/
	private void upAnswer(String answer, String title) {
		// Only logged-in users upload answers, which is a non-empty stored id.
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id",
				""))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid",
					PreferenceUtils.getPrefString(context, "id", "-1"));
			// qid is taken from the current position, so this must run before previousPointEnale
			// moves on to the next page.
			map.put("qid", list.get(previousPointEnale).getId());
			map.put("answer", answer);
			map.put("title", title);
			netMainRequest(this, HttpRequest.HttpMethod.POST,
					ParamUtil.setParams(this, map), URL_upAnswer, null,
					new ThreadInterfaceObj.OnNetResultListener() {
						@Override
						public void onSuccess(String result) {
							CommonJson4List<String> cloudObject = new CommonJson4List<String>();
							cloudObject = (CommonJson4List<String>) cloudObject
									.fromJson(result, String.class);
						}

						@Override
						public void onFail(String result) {
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chapter_practice_tv_back:
			finish();
			break;
		case R.id.chapter_practice_ll_kkpy:
			// Share flow: take a screenshot, stack it with the bottom banner at screen size, save
			// the result under a millisecond timestamp, open the share sheet, then drop the
			// screenshot cache.
			boolean result = ScreenShotUtils.shotBitmap(ChapterPracticeActivity.this);
			if(result){
				// 执行合成图片方法
				Bitmap bitmap1 = BitmapFactory.decodeFile(ScreenShotUtils.imgPath.toString());// 截图路径
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.share_botton_pic);// 底部图片
				Bitmap newBitmap = PictureMergeUtils.toConformBitmap(width, height, bitmap1, bitmap2);
				String imgPath = PictureMergeUtils.saveMyBitmap(
						String.valueOf(System.currentTimeMillis()), newBitmap);
				BaseUtil.showShareImg(ChapterPracticeActivity.this, imgPath);
				getWindow().getDecorView().destroyDrawingCache();// 销毁截图缓存
			}
			break;
		case R.id.chapter_practice_ll_sc:
			// The stored id reads as "-1" for guests, who are refused before any collect request
			// is built.
			if (PreferenceUtils.getPrefString(context, "id", "-1").equals("-1")) {
				ToastUtil.TextToast(context, "您是游客，请先登录后再收藏", ToastUtil.LENGTH_SHORT);
			} else {
				loadCollectData();
			}
			break;
		case R.id.chapter_practice_ll_more://更多
			new MoreSettingUtil().showMoreSetting(ChapterPracticeActivity.this, chapter_practice_ll_more, ChapterPracticeActivity.this);
			break;
		case R.id.chapter_practice_iv_left:
			// setCurrentItem fires onPageSelected, which uploads the answer being left and then
			// moves previousPointEnale.
			if ((previousPointEnale - 1) >= 0) {
				chapter_practice_vp.setCurrentItem(previousPointEnale - 1);
			} else {
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		case R.id.chapter_practice_ll_card:
			// Which card variant opens depends on whether the restart card was closed before (see
			// isRestart).
			if(isRestart ==0){
				showExamCardWindow(ChapterPracticeActivity.this,
						chapter_practice_ll_card, examCardBeans);// 考试卡
			}else{
				showExamRestartWindow(ChapterPracticeActivity.this,
						chapter_practice_ll_card, examCardBeans);// 考试卡
			}
			break;
		case R.id.chapter_practice_ll_answer:
			// Toggles the current page's answer panel. The first reveal on a page uploads its
			// answer and records answerUpPos, so leaving the page does not upload it again.
			if (list.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ChapterPracticeItemFragment fragment = (ChapterPracticeItemFragment) fragments.get(previousPointEnale);
							boolean b =fragment.getItem_chapter_practice_ll_answer().isShown(); 
							if(b){
								fragment.getItem_chapter_practice_ll_answer().setVisibility(View.GONE);
								fragment.setClickable(false);
							}else{
								fragment.getItem_chapter_practice_ll_answer().setVisibility(View.VISIBLE);
								fragment.setClickable(false);
								if (answerUpPos != previousPointEnale) {
									upYesAnswer(previousPointEnale);
									answerUpPos = previousPointEnale;
								}
							}
						}
					});
			}
			break;
		case R.id.chapter_practice_iv_right:
			// At the last loaded question this button never loads more; it only toasts once isEnd
			// is set. Prefetching happens in onPageSelected instead.
			if ((previousPointEnale + 1) == list
					.size()) {
				if (isEnd) {
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			} else {
				chapter_practice_vp.setCurrentItem(previousPointEnale + 1);
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * 初始化答题卡情况(0:未答过),（1:正确）（2:错误）（3:当前）
	 */
	private void initExamCard() {
		// Adds one entry for each loaded question that has none yet. flag is the 1-based number
		// shown on the card, so index 0 gets "1". Only "3" for the current question and "0" for
		// all others are assigned here.
		for (int i = examCardBeans.size() + 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(String.valueOf(i));
			// Example: with previousPointEnale 2 and an empty card, loading 5 questions adds flags
			// "1" to "5"; flag "3", which is index 2, gets type "3" and the rest get "0".
			if (i - 1 == previousPointEnale) {// 当前position
				examCardBean.setType("3");
			} else if (i - 1 > previousPointEnale) {// 未答
				examCardBean.setType("0");
			} else if (i - 1 < previousPointEnale) {// 已答
				examCardBean.setType("0");
			} else {
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}

	/**
	 * 答题卡
	 */
	protected void showExamCardWindow(final Activity activity, View parent,
			List<ExamCardBean> examCardBeans) {
		// Full-screen popup on a transparent background; being focusable with outside touch on
		// lets a tap outside it or the back key close it. The adapter receives the current
		// position.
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

		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		final PopupWindow popupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
         
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent); // 透明背景
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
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
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				// Jumping from the grid goes through onPageSelected, so the answer of the question
				// being left is uploaded as with a swipe.
				chapter_practice_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Restarting relaunches this activity with flag "1" and finishes this one; the new
				// instance's onCreate then begins again from page 1, position 0.
				Intent intent = new Intent(context, ChapterPracticeActivity.class);
				intent.putExtra("chaid", chaid);
				intent.putExtra("secid", secid);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				intent.putExtra("flag", "1");
				startActivity(intent);
				finish();
			}
		});
		popup_exam_card_btnend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Finishing closes the card and opens the result summary for the same card
				// entries.
				showAnalysisResultWindow(ChapterPracticeActivity.this,
						chapter_practice_ll_card, examCardBeans);
			}
		});
	}

	/** 答题解析的弹框 **/
	protected void showAnalysisResultWindow(final Activity activity,
			View parent, List<ExamCardBean> examCardBeans) {
		View resultView = LayoutInflater.from(context).inflate(
				R.layout.popup_chapter_result, null);
		LinearLayout popup_chapter_result_ll_left = (LinearLayout) resultView
				.findViewById(R.id.popup_chapter_result_ll_left);
		TextView popup_chapter_result_tv_left = (TextView) resultView
				.findViewById(R.id.popup_chapter_result_tv_left);
		LinearLayout popup_chapter_result_ll_middle = (LinearLayout) resultView
				.findViewById(R.id.popup_chapter_result_ll_middle);
		LinearLayout popup_chapter_result_ll_right = (LinearLayout) resultView
				.findViewById(R.id.popup_chapter_result_ll_right);

		TextView popup_chapter_result_tv_zql = (TextView) resultView
				.findViewById(R.id.popup_chapter_result_tv_zql);
		TextView popup_chapter_result_tv_yzt = (TextView) resultView
				.findViewById(R.id.popup_chapter_result_tv_yzt);
		TextView popup_chapter_result_tv_zts = (TextView) resultView
				.findViewById(R.id.popup_chapter_result_tv_zts);
		TextView popup_chapter_result_tv_zdt = (TextView) resultView
				.findViewById(R.id.popup_chapter_result_tv_zdt);
		TextView popup_chapter_result_tv_zct = (TextView) resultView
				.findViewById(R.id.popup_chapter_result_tv_zct);

		Button popup_chapter_result_btn_ctk = (Button) resultView
				.findViewById(R.id.popup_chapter_result_btn_ctk);
		Button popup_chapter_result_btn_ckdtk = (Button) resultView
				.findViewById(R.id.popup_chapter_result_btn_ckdtk);
		Button popup_chapter_result_btn_ckjx = (Button) resultView
				.findViewById(R.id.popup_chapter_result_btn_ckjx);

		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		popup_chapter_result_tv_left
				.setText(R.string.icon_duduyinleappicon0501);
		popup_chapter_result_tv_left.setTypeface(iconfont);
		popup_chapter_result_tv_left.setTextSize(20);
		popup_chapter_result_tv_left.setTextColor(Color.WHITE);
		popup_chapter_result_tv_left.setRotation(0);

		final PopupWindow resultPopupWindow = new PopupWindow(resultView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		resultPopupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent); // 透明背景
		resultPopupWindow.setBackgroundDrawable(d);
		resultPopupWindow.setOutsideTouchable(true);
		resultPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popup_chapter_result_ll_left
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resultPopupWindow != null
								&& resultPopupWindow.isShowing()) {
							resultPopupWindow.dismiss();
						}
					}
				});
		popup_chapter_result_ll_right
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resultPopupWindow != null
								&& resultPopupWindow.isShowing()) {
							BaseUtil.showShare(context, null, null);
						}
					}
				});

		// Only entries whose type has become "1" or "2" count as answered; entries of type "0" or
		// "3" count toward the total only.
		List<ExamCardBean> zdtExamCardBean = new ArrayList<ExamCardBean>();
		List<ExamCardBean> zctExamCardBean = new ArrayList<ExamCardBean>();
		for (int i = 0; i < examCardBeans.size(); i++) {
			if (examCardBeans.get(i).getType().equals("1")) {// 做对的
				zdtExamCardBean.add(examCardBeans.get(i));
			} else if (examCardBeans.get(i).getType().equals("2")) {// 做错的
				zctExamCardBean.add(examCardBeans.get(i));
			}
		}
		popup_chapter_result_tv_zts.setText(examCardBeans.size() + "道");
		popup_chapter_result_tv_zdt.setText(zdtExamCardBean.size() + "道");
		popup_chapter_result_tv_zct.setText(zctExamCardBean.size() + "道");
		popup_chapter_result_tv_yzt.setText(zdtExamCardBean.size()
				+ zctExamCardBean.size() + "道");

		// Guards the division when nothing is answered: 3 right and 1 wrong gives getPercent(3,
		// 4), while 0 answered shows "0.00%".
		if ((zdtExamCardBean.size() + zctExamCardBean.size()) == 0) {
			popup_chapter_result_tv_zql.setText("0.00%");
		} else {
			String percent = StringUtils
					.getPercent(
							zdtExamCardBean.size(),
							(zdtExamCardBean.size() + zctExamCardBean.size()));
			popup_chapter_result_tv_zql.setText(percent);
		}

		popup_chapter_result_btn_ctk
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the mistakes list and finishes this screen.
						Intent ctkIntent = new Intent(context, MyMistakesActivity.class);
						startActivity(ctkIntent);
						resultPopupWindow.dismiss();
						finish();
					}
				});
		popup_chapter_result_btn_ckdtk
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Goes back to the card as the restart variant, which has no finish
						// button.
						resultPopupWindow.dismiss();
						showExamRestartWindow(ChapterPracticeActivity.this,
								chapter_practice_ll_card, examCardBeans);
					}
				});
		popup_chapter_result_btn_ckjx
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Review passes the same chapter, section, type and title keys to the
						// answer activity, then finishes.
						Intent jxIntent = new Intent(context, ChapterPracticeAnswerActivity.class);
						jxIntent.putExtra("chaid", chaid);
						jxIntent.putExtra("secid", secid);
						jxIntent.putExtra("type", type);
						jxIntent.putExtra("title", title);
						startActivity(jxIntent);
						finish();
					}
				});
	}
	/**
	 * 答题卡
	 */
	protected void showExamRestartWindow(final Activity activity,
			View parent, List<ExamCardBean> examCardBeans) {
		// Same card as showExamCardWindow but with the finish button hidden, so it offers only
		// jumping to a question or restarting.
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
		popup_exam_card_btnend.setVisibility(View.GONE);
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");

		popup_exam_card_tv_left.setText(R.string.icon_duduyinleappicon0501);
		popup_exam_card_tv_left.setTypeface(iconfont);
		popup_exam_card_tv_left.setTextSize(20);
		popup_exam_card_tv_left.setTextColor(Color.WHITE);
		popup_exam_card_tv_left.setRotation(0);

		final PopupWindow popupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ExamCardAdapter examCardAdapter = new ExamCardAdapter(activity,
				examCardBeans, previousPointEnale);
		popup_exam_card_gv.setAdapter(examCardAdapter);
         
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent); // 透明背景
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popup_exam_card_ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this close path sets isRestart; closing by tapping outside or by picking a
				// grid item leaves it unchanged.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					isRestart=1;
				}
			}
		});
		popup_exam_card_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				chapter_practice_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popup_exam_card_btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(context, ChapterPracticeActivity.class);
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
		// MoreSettingUtil callback. It repaints this screen's colours and the current page only;
		// the guard skips the page while no question has loaded yet and fragments is still empty.
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		chapter_practice_ll.setBackgroundColor(Color
				.parseColor(contentBgColor));
		chapter_practice_ll_top.setBackgroundColor(Color.parseColor(topColor));
		chapter_practice_tv_kkpy.setTextColor(Color.parseColor(fontColor));
		chapter_practice_tv_more.setTextColor(Color.parseColor(fontColor));
		chapter_practice_tv_sc.setTextColor(Color.parseColor(fontColor));
		chapter_practice_da.setTextColor(Color.parseColor(fontColor));
		chapter_practice_dtk.setTextColor(Color.parseColor(fontColor));
		if(list.size()>0){
			((ChapterPracticeItemFragment) fragments.get(previousPointEnale)).setColor();
		}
	}

	@Override
	public void onFontChange() {
		// Font size changes reach only the current page fragment, and only once questions have
		// loaded.
		if(list.size()>0){
			((ChapterPracticeItemFragment) fragments.get(previousPointEnale)).setSize();
		}
	}

	private void loadCollectData() {
		// Collect request for the current question, carrying its current choice as "an". The
		// icon switches to collected once the server has taken it.
		if (list.size() == 0) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// aid falls back to an empty string, but the click handler has already rejected the guest
		// id "-1".
		map.put("aid",
				PreferenceUtils.getPrefString(context, "id", ""));
		map.put("qid", list.get(previousPointEnale).getId());
		map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		map.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		map.put("types", "0");
		map.put("an", ((ChapterPracticeItemFragment) fragments.get(previousPointEnale)).getChooseItem());
		final String URL_addStudy = "http://203.0.113.10:8080/kstk-api/study/addStudy";
		netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				URL_addStudy, " ", new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						// The server's message is shown as it is, and the collected glyph stays
						// only until the next page change resets it.
						CommonJson4List<String> cloudObject = new CommonJson4List<String>();
						cloudObject = (CommonJson4List<String>) cloudObject
								.fromJson(result, String.class);
						ToastUtil.TextToast(context, cloudObject.getMsg(), ToastUtil.LENGTH_SHORT);
						chapter_practice_img_sc.setText(R.string.icon_shoucang2);
						chapter_practice_img_sc.setTextColor(Color.parseColor("#ec90ae"));
					}

					@Override
					public void onFail(String result) {

					}
				});
	}

}
