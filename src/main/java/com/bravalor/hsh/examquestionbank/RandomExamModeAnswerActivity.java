/*
 * Shows the answer analysis for a random exam. onCreate reads the exam from the intent and builds
 * the views. getQuestion then posts the exam id, page and the stored major and course ids, and a
 * non-empty reply is appended to list and passed to fill_viewpager, which adds one item fragment
 * per question and rebinds the ViewPager. The field previousPointEnale holds the current page
 * index. The pager listener, the arrows, the answer-card popup, the collect request and the colour
 * and font callbacks all share it as an index into list and fragments, which grow together one
 * entry per question.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.AnalysisTestModeAdapter;
import com.bravalor.hsh.examquestionbank.adapter.ExamModeAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.RandomExamModeAnswerItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAllRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRandomExam;
import com.bravalor.hsh.examquestionbank.util.MoreSettingUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtilMore;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *随机做题 答案解析
 */
@SuppressLint("NewApi")
public class RandomExamModeAnswerActivity extends BaseActivity implements View.OnClickListener,TabTopUtilMore.TopUtilMoreClickListener,MoreSettingUtil.MoreSettingListener{
	/**
	 * Index of the page on screen, starting at 0. onPageSelected and the arrow clicks update it,
	 * and it indexes list, fragments and the card grid.
	 */
	private int previousPointEnale=0;
	private ViewPager random_mode_answer_vp;
	private LinearLayout random_mode_answer_ll;
	private TextView random_mode_answer_iv_left;
	private TextView random_mode_answer_iv_right;
	private LinearLayout random_mode_answer_ll_answer;
	private LinearLayout random_mode_answer_ll_card;
	private TextView random_mode_answer_itv_da;
	private TextView random_mode_answer_itv_card;
	/**
	 * Item fragments in pager order, one per entry of list. Only fill_viewpager appends to it, and
	 * nothing removes entries.
	 */
	private List<Fragment> fragments;
	private TextView random_mode_answer_da;
	private TextView random_mode_answer_dtk;
	private TabTopUtilMore tabTopUtil;
	/**
	 * Every question fetched so far, in the same order as the pager pages.
	 */
	private List<GetQuestionRandomExam> list;
	/**
	 * Answer-card entries, rebuilt from the whole of list on each fill and handed to the card
	 * popup.
	 */
	private List<ExamCardBean> examCardBeans;
	private GetAllRandomExam randomExam;
	/**
	 * Exam id taken from randomExam in onCreate and sent as sid with each question request.
	 */
	private String sid="";
	private int page=1;
	private String id;
	/**
	 * Set to true when a fetch returns no questions. After that, reaching the last page or
	 * pressing next on it shows a toast.
	 */
	private boolean isEnd=false;
private AnalysisTestModeAdapter mAdapter;
/**
 * Returns the shared list reference itself, so a caller that changes it also changes what the
 * pager indices point at.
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
		setContentView(R.layout.activity_random_mode_answer);
		// The intent must carry a serializable "randomExam" extra. Without it randomExam is null
		// and the getId call below throws.
		randomExam=(GetAllRandomExam) getIntent().getSerializableExtra("randomExam");
		id=PreferenceUtils.getPrefString(context, "id", "");
		sid=randomExam.getId();
		list=new ArrayList<GetQuestionRandomExam>();
		fragments=new ArrayList<Fragment>();
		examCardBeans=new ArrayList<ExamCardBean>();
		isEnd=false;
		// The views must be looked up before the icon, listener and colour setup touch them. The
		// three lists must exist before getQuestion's callback appends to them.
		initView();
		initIcon();
		initEvent();
		// The request is asynchronous, so the pager stays empty until the success callback fills
		// it.
		getQuestion();
		initColorSize();
	}
	
	/**
	 * 初始化颜色和大小
	 */
	private void initColorSize() {
		// Brightness defaults to 1.0, the top of the window brightness range, when nothing is
		// stored.
		float mBrightnessProgress=PreferenceUtils.getPrefFloat(this, "screenLight", 1.0f);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.screenBrightness=mBrightnessProgress;
		getWindow().setAttributes(lp);
		// Uses the same keys and defaults as onColorChange, so opening the screen and changing
		// colour give the same look. Color.parseColor throws if a stored string is not a valid
		// colour.
		String contentBgColor=PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String fontColor=PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		random_mode_answer_da.setTextColor(Color.parseColor(fontColor));
		random_mode_answer_dtk.setTextColor(Color.parseColor(fontColor));
		random_mode_answer_ll.setBackgroundColor(Color.parseColor(contentBgColor));
	}
	@Override
	protected void initView() {
		// The top bar reports clicks back through onLeft, onMiddle and onRight, because this
		// activity is passed as its listener.
		tabTopUtil=new TabTopUtilMore(this, this);
		tabTopUtil.setIcon(TabTopUtilMore.top_more_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtilMore.top_more_tv_middle1, "试题解析", 16, Color.WHITE);
		tabTopUtil.setIcon(TabTopUtilMore.top_more_tv_right1, R.string.icon_gengduo1, 20, Color.WHITE, 0);
		
		random_mode_answer_da=(TextView) findViewById(R.id.random_mode_answer_da);
		random_mode_answer_dtk=(TextView) findViewById(R.id.random_mode_answer_dtk);
		random_mode_answer_itv_card=(TextView) findViewById(R.id.random_mode_answer_itv_card);
		random_mode_answer_itv_da=(TextView) findViewById(R.id.random_mode_answer_itv_da);
		random_mode_answer_iv_left=(TextView) findViewById(R.id.random_mode_answer_iv_left);
		random_mode_answer_iv_right=(TextView) findViewById(R.id.random_mode_answer_iv_right);
		random_mode_answer_ll_answer=(LinearLayout) findViewById(R.id.random_mode_answer_ll_answer);
		random_mode_answer_ll_card=(LinearLayout) findViewById(R.id.random_mode_answer_ll_card);
		random_mode_answer_ll=(LinearLayout) findViewById(R.id.random_mode_answer_ll);
		random_mode_answer_vp=(ViewPager) findViewById(R.id.random_mode_answer_vp);
		// The previous and next arrows draw their glyphs from this asset font, which is separate
		// from the icon font used in initIcon.
		Typeface iconfont2 = Typeface.createFromAsset(context.getAssets(),"iconfont-arrow/iconfont.ttf");
		random_mode_answer_iv_left.setTypeface(iconfont2);
		random_mode_answer_iv_left.setTextSize(30);
		random_mode_answer_iv_right.setTypeface(iconfont2);
		random_mode_answer_iv_right.setTextSize(30);
	}
	private void initIcon() {
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
		random_mode_answer_itv_card.setText(R.string.icon_icondatiqia);
		random_mode_answer_itv_card.setTypeface(iconfont);
		random_mode_answer_itv_card.setTextSize(18);
		random_mode_answer_itv_card.setRotation(0);
		
		random_mode_answer_itv_da.setTypeface(iconfont);
		random_mode_answer_itv_da.setTextSize(17);
	}

	/**
	 * All four targets share onClick, which dispatches on the view id.
	 */
	private void initEvent() {
		//上一题
		random_mode_answer_iv_left.setOnClickListener(this);
		//下一题
		random_mode_answer_iv_right.setOnClickListener(this);
		//答案
		random_mode_answer_ll_answer.setOnClickListener(this);
		//答题卡
		random_mode_answer_ll_card.setOnClickListener(this);
	}
	/**
	 * 填充列表
	 * @param questions 新加载的试题
	 */
	private void fill_viewpager(List<GetQuestionRandomExam> questions) {
		// The card data is rebuilt from the whole list. getQuestion has already appended the new
		// questions to list before calling here, so the new questions are included.
		examCardBeans.clear();
		initExamCard();
		for(int i=0;i<questions.size();i++){
			RandomExamModeAnswerItemFragment fragment= new RandomExamModeAnswerItemFragment();
			Bundle bundle=new Bundle();
			bundle.putSerializable("apQuestion", questions.get(i));
			// The position is the fragment's index at the moment it is added. With 3 fragments
			// already present, the new ones get 3, 4 and so on, matching their index in list.
			bundle.putInt("position", fragments.size());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// Each call builds a new adapter over the full fragments list and replaces the old one.
		mAdapter = new AnalysisTestModeAdapter(getSupportFragmentManager(), fragments);
		random_mode_answer_vp.setAdapter(mAdapter);
		// The limit equals the question count, so the pager keeps every page rather than dropping
		// pages away from the current one.
		random_mode_answer_vp.setOffscreenPageLimit(list.size());
		random_mode_answer_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("qws", "onPageScrollStateChanged");
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("qws", "onPageScrolled");
			}
			
			@Override
			public void onPageSelected(int position) {
				Log.d("qws", "onPageSelected");
				// On the last page a toast appears only after the server has already returned an
				// empty batch.
				if(position+1==RandomExamModeAnswerActivity.this.list.size()){
					if(isEnd){
						ToastUtil.TextToast(RandomExamModeAnswerActivity.this, "没有更多", ToastUtil.LENGTH_SHORT);
					}
				}
				if(position==0){
					ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
				}
				// The indicator uses a 1-based position and the page count. Index 2 of 10 pages
				// passes 3 and 10.
				CharSequence text=getString(R.string.recdesdet_indicator,position+1,random_mode_answer_vp.getAdapter().getCount());
				tabTopUtil.setFont(TabTopUtilMore.top_more_tv_middle1, "练习模式"+"("+text+")", 16, Color.WHITE);
				// Syncs the shared index so the arrows, the collect action and the card popup act
				// on this page.
				previousPointEnale = position;
				if(list.size()>0){
					((RandomExamModeAnswerItemFragment) fragments.get(previousPointEnale)).setColor();
					((RandomExamModeAnswerItemFragment) fragments.get(previousPointEnale)).setSize();
				}
				// The collect icon is reset on every page change, because its state is not kept
				// per question.
				random_mode_answer_itv_da.setText(R.string.icon_shoucang1);
				random_mode_answer_itv_da.setTextColor(Color.parseColor("#666666"));
			}
		});
		// Styles the page at the saved index directly, without waiting for a page change event.
		if(list.size()>0){
			((RandomExamModeAnswerItemFragment) fragments.get(previousPointEnale)).setSize();
			((RandomExamModeAnswerItemFragment) fragments.get(previousPointEnale)).setColor();
		}
		// Restores the saved index after the adapter swap, so a refill keeps the same question on
		// screen.
		random_mode_answer_vp.setCurrentItem(previousPointEnale);
	}
	/**
	 * 获取试题
	 */
	private void getQuestion() {
		// Major and course ids fall back to empty strings when they are not stored.
		// ParamUtil.setParams wraps the map before it is posted.
		Map<String, String> params=new HashMap<String, String>();
		params.put("sid", sid);
		params.put("cp", page+"");//page
		params.put("mid", PreferenceUtils.getPrefString(context, "major_id",""));//major_id
		params.put("cid",PreferenceUtils.getPrefString(context, "course_id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,params), "http://203.0.113.1:8080/kstk-api/randomexam/getQuestion", "正在生成试题解析...",
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetQuestionRandomExam> rebean=new CommonJson4List<GetQuestionRandomExam>();
						rebean =rebean.fromJson(result, GetQuestionRandomExam.class);
						// An empty batch only marks the end and leaves the pager alone. A
						// non-empty batch is appended first, because fill_viewpager reads list for
						// the card data and the offscreen limit.
						if(rebean.getList().size()>0){
							isEnd=false;
							list.addAll(rebean.getList());
							fill_viewpager(rebean.getList());
						}else{
							isEnd=true;
						}
					}
					@Override
					public void onFail(String result) {
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.random_mode_answer_iv_left:
			//上一题
			if(previousPointEnale-1>=0){
			previousPointEnale--;
			random_mode_answer_vp.setCurrentItem(previousPointEnale);
			}else{
				ToastUtil.TextToast(context, "当前是第一题", ToastUtil.LENGTH_SHORT);
			}
			break;
		// The icon is highlighted before the request finishes, and loadCollectData's onFail
		// reverts it.
		case R.id.random_mode_answer_ll_answer:
			//收藏
			loadCollectData();
			random_mode_answer_itv_da.setText(R.string.icon_shoucang2);
			random_mode_answer_itv_da.setTextColor(Color.parseColor("#ec90ae"));
			break;
		case R.id.random_mode_answer_iv_right:
			//下一题
			if((previousPointEnale+1>=list.size())){
				if(isEnd){
					ToastUtil.TextToast(context, "没有更多", ToastUtil.LENGTH_SHORT);
				}
			}else{
				previousPointEnale++;
				random_mode_answer_vp.setCurrentItem(previousPointEnale);
			}
			break;
		// The popup receives the shared examCardBeans list, built at the last fill.
		case R.id.random_mode_answer_ll_card:
			//答题卡
			showExamCardWindow(this, random_mode_answer_ll_card,examCardBeans);
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化答题卡数据
	 */
	private void initExamCard() {
		// Flags are 1-based numbers. Types depend on the current index: "3" for the current
		// question, "1" for earlier ones and "0" for later ones. With 5 questions at index 2 this
		// gives 1,1,3,0,0. The entries reflect the index at fill time, not later navigation.
		for (int i = 1; i <= list.size(); i++) {
			ExamCardBean examCardBean = new ExamCardBean();
			examCardBean.setFlag(i+"");
			if ((i - 1) == previousPointEnale) {
				examCardBean.setType("3");
			} else if ((i - 1) > previousPointEnale) {
				examCardBean.setType("0");
			} else if((i-1)<previousPointEnale) {
				examCardBean.setType("1");
			}else{
				examCardBean.setType("0");
			}
			examCardBeans.add(examCardBean);
		}
	}
	/**
	 * 考试模式试题卡
	 * 
	 * @param parent
	 */
	protected void showExamCardWindow(final Activity activity,View parent,List<ExamCardBean> examCardBeans) {
		// Builds a full-screen popup holding the card grid, with the end button hidden.
		View view=LayoutInflater.from(context).inflate(R.layout.pop_exam_mode, null);
		GridView pop_exam_mode_gv=(GridView) view.findViewById(R.id.pop_exam_mode_gv);
		LinearLayout pop_exam_mode_ll_left=(LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_left);
		LinearLayout pop_exam_mode_ll_middle=(LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_middle);
		LinearLayout pop_exam_mode_ll_right=(LinearLayout) view.findViewById(R.id.pop_exam_mode_ll_right);
		TextView pop_exam_mode_tv_left=(TextView) view.findViewById(R.id.pop_exam_mode_tv_left);
		Button pop_exam_mode_btnstart=(Button) view.findViewById(R.id.pop_exam_mode_btnstart);
		Button pop_exam_mode_btnend=(Button) view.findViewById(R.id.pop_exam_mode_btnend);
		pop_exam_mode_btnend.setVisibility(View.GONE);
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		pop_exam_mode_tv_left.setText(R.string.icon_duduyinleappicon0501);
		pop_exam_mode_tv_left.setTypeface(iconfont);
		pop_exam_mode_tv_left.setTextSize(20);
		pop_exam_mode_tv_left.setTextColor(Color.WHITE);
		pop_exam_mode_tv_left.setRotation(0);
		
		final PopupWindow popupWindow=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		ExamModeAdapter examModeAdapter=new ExamModeAdapter(activity, examCardBeans,previousPointEnale);
		pop_exam_mode_gv.setAdapter(examModeAdapter);
		// Setting a background drawable, together with focusable and outside-touchable, lets a
		// touch outside the content or the back key dismiss the popup.
		popupWindow.setFocusable(true);
		Resources resources = activity.getResources();
		Drawable d = resources.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
		pop_exam_mode_ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		pop_exam_mode_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// A grid position equals a pager index, because cards are built one per question
				// in list order.
				random_mode_answer_vp.setCurrentItem(position);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Dismisses the popup and opens the test-mode activity for the same exam. It forwards
		// overTime (default 0) and allPonit from this activity's own intent, then finishes this
		// screen.
		pop_exam_mode_btnstart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent=new Intent(context, RandomExamTestModeActivity.class);
				intent.putExtra("randomExam", randomExam);
				intent.putExtra("overTime", getIntent().getLongExtra("overTime", 0));
				intent.putExtra("allPonit", getIntent().getStringExtra("allPonit"));
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	public void onLeft() {
		this.finish();
	}
	@Override
	public void onMiddle() {
		
	}
	@Override
	public void onRight() {
		// Anchors the settings panel at the right of the top bar. Passing this as the listener
		// routes colour and font changes to onColorChange and onFontChange.
		new MoreSettingUtil().showMoreSetting(this, TabTopUtilMore.top_more_ll_right,this);
	}
	@Override
	public void onColorChange() {
		// Only the current page's fragment is restyled here. Other pages get setColor and setSize
		// when onPageSelected selects them.
		String contentBgColor=PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String fontColor=PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		random_mode_answer_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		random_mode_answer_da.setTextColor(Color.parseColor(fontColor));
		random_mode_answer_dtk.setTextColor(Color.parseColor(fontColor));
		random_mode_answer_ll.setBackgroundColor(Color.parseColor(contentBgColor));
		if(list.size()>0){
		((RandomExamModeAnswerItemFragment) fragments.get(previousPointEnale)).setColor();
		}
	}
	@Override
	public void onFontChange() {
		// With no questions loaded there is no fragment at the index, so the call is skipped.
		if(list.size()>0){
			((RandomExamModeAnswerItemFragment) fragments.get(previousPointEnale)).setSize();
		}
	}
	
	/**
	 * 收藏试题
	 */
	private void loadCollectData() {
		//试题尚未加载时没有可收藏的题目
		if(list.size()==0){
			return;
		}
		Map<String, String> params=new HashMap<String, String>();
		params.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		// Collects the question at the shared current index. The list-size guard above keeps this
		// index valid before the first fill.
		params.put("qid",list.get(previousPointEnale).getId());
		params.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
		params.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));
		// The request always sends type "4" and an empty answer value.
		params.put("types","4");
		params.put("an","");
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,params), "http://203.0.113.1:8080/kstk-api/study/addStudy"," ",new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<String> rebean=new CommonJson4List<String>();
				rebean =rebean.fromJson(result, String.class);
				// Shows whatever message the server returns, whether or not the question was
				// collected.
				ToastUtil.TextToast(context, rebean.getMsg(), ToastUtil.LENGTH_SHORT);
			}
			@Override
			public void onFail(String result) {
				// Restores the icon highlighted in onClick, so a failed request does not leave the
				// question marked as collected.
				random_mode_answer_itv_da.setText(R.string.icon_shoucang1);
				random_mode_answer_itv_da.setTextColor(Color.parseColor("#666666"));
				ToastUtil.TextToast(context, "收藏失败", ToastUtil.LENGTH_SHORT);
			}
		});
	}

}
