/*
 * Shows one question of a real-exam test as a page, records the user's choice and scores it into
 * the host activity's answer-card list. onCreateView reads the question and its index from the
 * arguments, inflates the layout, builds the option views for the question type and starts a POST
 * request for the analysis text. Once that arrives, the analysis is shown in a WebView. Each
 * option is a CheckBox bound to onCheckedChanged, which rebuilds the chosen letters in chooseItem
 * and writes a type ("1" right, "2" wrong, "0" unanswered) and a score to the ExamCardBean at this
 * page's position. setColor and setSize reapply user preferences on every resume.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.RealExamTestModeActivity;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQidRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试模式详情Fragment 
 */
@SuppressLint("ResourceAsColor")
public class RealExamTestModeItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Question shown on this page, read from the "realExamQuestion" argument; almost every method
	 * dereferences it.
	 */
	private GetQuestionRealExam getQuestion=null;
	private TextView item_real_exam_test_tv_tx;// 题型
	private ImageView item_real_exam_test_iv_tm;// 题目图片
	private TextView item_real_exam_test_tv_tm;// 题目
	private TextView item_real_exam_test_wdda;// 我的答案
	private TextView item_real_exam_test_zqda;// 正确答案
	private LinearLayout item_real_exam_test_ll_xx;// 选项布局
	private Context context;
	/**
	 * Letters of the currently checked options in the order they were checked, e.g. "AC"; for
	 * true/false questions it holds the option label instead.
	 */
	private String chooseItem="";
	/**
	 * Option ids of the checked boxes, each followed by "-", e.g. ids 7 and 9 give "7-9-";
	 * unchecking removes that id with its dash.
	 */
	private String chooseItemId="";
	private LinearLayout item_real_exam_test_ll_answer;// 选择答案布局
	private WebView item_real_exam_test_wv_jx;
	private TextView item_real_exam_test_ckjx;
	private TextView item_real_exam_test_spjx;
	private TextView item_real_exam_test_tv_xh;// 序号
	private TextView item_real_exam_test_tj;// 统计
	private TextView item_real_exam_test_tv_wdda;// 答案布局 我的答案
	private TextView item_real_exam_test_tv_zqda;// 答案布局 正确答案
	private TextView item_real_exam_test_tv_tj;// 当前选中用户题目统计
	private View rootView;
	private Button item_real_exam_test_btn_kyfx;// 考友分析布局
	private Button item_real_exam_test_btn_spjx;// 视频解析布局
	private TextView item_real_exam_test_tv_stjc;// 试题纠错布局
	/**
	 * Screen width in pixels, captured before initView because the stem image height is derived
	 * from it.
	 */
	private int width;
	/**
	 * Zero-based index of this question, used for the "n/total" label and as the index into
	 * examCardBeans; it is 0 when no arguments are given.
	 */
	private int position;
	public String getChooseItem() {
		return chooseItem;
	}
	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}
	/**
	 * Exposes the answer panel that onCreateView hides during the test.
	 */
	public LinearLayout getitem_real_exam_test_ll_answer() {
		return item_real_exam_test_ll_answer;
	}
	public void setitem_real_exam_test_ll_answer(
			LinearLayout item_real_exam_test_ll_answer) {
		this.item_real_exam_test_ll_answer = item_real_exam_test_ll_answer;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host is cast to RealExamTestModeActivity later, so this fragment only works inside
		// that activity.
		context=getActivity();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		Bundle arg=getArguments();
		getQuestion = (GetQuestionRealExam) ((arg!=null)?arg.getSerializable("realExamQuestion"):null); 
		position = (arg!=null)?arg.getInt("position"):0;
		// Created before the views are built so setColor, setSize and setClickable can loop safely
		// even for question types that add no check boxes.
		checkBoxs=new ArrayList<CheckBox>();
		rootView = inflater.inflate(R.layout.fragment_item_real_exam_test_mode, container, false);
		// Cleared because setChooseItem appends to answerItem; without the reset a recreated view
		// would double the correct letters.
		answerItem = "";
		chooseItem="";
		chooseItemId="";
		// Order matters: initView binds the views, initData then fills them, and the request uses
		// the question id.
		initView();
		initEvent();
		initData();
		getAnalysisByQidRealExam();
		// The answer panel (my answer / correct answer) stays hidden while the test is running.
		item_real_exam_test_ll_answer.setVisibility(View.GONE);
		return rootView;
	}
	@Override
	protected void initView() {
		item_real_exam_test_btn_kyfx = (Button) rootView.findViewById(R.id.item_real_exam_test_btn_kyfx);
		item_real_exam_test_btn_spjx = (Button) rootView.findViewById(R.id.item_real_exam_test_btn_spjx);
		item_real_exam_test_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_real_exam_test_ll_xx);
		item_real_exam_test_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_real_exam_test_ll_answer);
		item_real_exam_test_tv_stjc = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_stjc);
		item_real_exam_test_tv_tj = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_tj);
		item_real_exam_test_tv_tm = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_tm);
		item_real_exam_test_iv_tm = (ImageView) rootView.findViewById(R.id.item_real_exam_test_iv_tm);
		// Stem image height is one third of the screen width, e.g. 1080 px wide gives 360 px.
		ViewGroup.LayoutParams layout=item_real_exam_test_iv_tm.getLayoutParams();
		layout.height=width/3;
		item_real_exam_test_iv_tm.setLayoutParams(layout);
		item_real_exam_test_tv_tx = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_tx);
		item_real_exam_test_tv_wdda = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_wdda);
		item_real_exam_test_tv_xh = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_xh);
		item_real_exam_test_tv_zqda = (TextView) rootView.findViewById(R.id.item_real_exam_test_tv_zqda);
		item_real_exam_test_wv_jx = (WebView) rootView.findViewById(R.id.item_real_exam_test_wv_jx);
		item_real_exam_test_ckjx = (TextView) rootView.findViewById(R.id.item_real_exam_test_ckjx);
		item_real_exam_test_spjx = (TextView) rootView.findViewById(R.id.item_real_exam_test_spjx);
		item_real_exam_test_wdda = (TextView) rootView.findViewById(R.id.item_real_exam_test_wdda);
		item_real_exam_test_zqda = (TextView) rootView.findViewById(R.id.item_real_exam_test_zqda);
		item_real_exam_test_tj = (TextView) rootView.findViewById(R.id.item_real_exam_test_tj);
	}
	@Override
	public void onResume() {
		// Reapplies colour and size on each resume so preference changes made elsewhere show up
		// when returning to this page.
		setColor();
		setSize();
		// New list, but addAll copies element references, so setType/setScore in onCheckedChanged
		// act on the beans returned by the activity; it must be filled before any option is
		// tapped.
		examCardBeans=new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((RealExamTestModeActivity) context).getExamCardBeans());
		super.onResume();
	}
	/**
	 * Reads the theme colours from preferences; Color.parseColor throws IllegalArgumentException
	 * if a stored value is not a valid colour string.
	 */
	public void setColor(){
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String bottomColor = PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		// Options alternate backgrounds: even indexes (A, C, ...) use the option colour, odd ones
		// the content colour.
		for(int i=0;i<checkBoxs.size();i++){
			if(i%2==0){
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			}else{
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_real_exam_test_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_real_exam_test_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_ckjx.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_spjx.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_wdda.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_zqda.setTextColor(Color.parseColor(fontColor));
		item_real_exam_test_tj.setTextColor(Color.parseColor(fontColor));
		// Integer division happens before the double conversion, so the default size 18 gives 18/4
		// = 4 and an HTML font size of 4.
		double zhi = size/4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		htmlShow = "<font size=\""
				+ ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		// Reloads the analysis with the new wrapper; setClickable must run afterwards because the
		// loop above repainted checked boxes with the plain font colour.
		setHtml();
		if(StringUtils.isEmpty(chooseItem)){
			setClickable();
		}else{
			setClickable();
		}
	}
	/**
	 * Applies the preferred text size to the options and labels and rebuilds the analysis wrapper
	 * the same way setColor does.
	 */
	public void setSize(){
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		for(int i=0;i<checkBoxs.size();i++){
			checkBoxs.get(i).setTextSize(size);
		}
		item_real_exam_test_tv_stjc.setTextSize(size);
		item_real_exam_test_tv_tj.setTextSize(size);
		item_real_exam_test_tv_tm.setTextSize(size);
		item_real_exam_test_tv_tx.setTextSize(size);
		item_real_exam_test_tv_wdda.setTextSize(size);
		item_real_exam_test_tv_xh.setTextSize(size);
		item_real_exam_test_tv_zqda.setTextSize(size);
		item_real_exam_test_ckjx.setTextSize(size);
		item_real_exam_test_spjx.setTextSize(size);
		item_real_exam_test_wdda.setTextSize(size);
		item_real_exam_test_zqda.setTextSize(size);
		item_real_exam_test_tj.setTextSize(size);
		double zhi = size/4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		htmlShow = "<font size=\""
				+ ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		if(StringUtils.isEmpty(chooseItem)){
			setClickable();
		}else{
			setClickable();
		}
	}
	/**
	 * Re-enables every option and restores the highlight colour on the checked ones.
	 */
	public void setClickable(){
		for(int i=0;i<checkBoxs.size();i++){
			checkBoxs.get(i).setClickable(true);
			if(checkBoxs.get(i).isChecked()){
				checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
			}
		}
	}
	
	private void initEvent() {
		item_real_exam_test_tv_stjc.setOnClickListener(this);
		item_real_exam_test_btn_kyfx.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Both actions open another screen with only the question id as the "qid" extra.
		case R.id.item_real_exam_test_tv_stjc://试题纠错
			intent = new Intent(context, TestErrorCorrectActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		case R.id.item_real_exam_test_btn_kyfx://考友分析
			intent = new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		// Shows how many people answered this question and how many got it right.
		item_real_exam_test_tv_tj.setText("共"+getQuestion.getAnswer_num() +"人答过,其中"+getQuestion.getAnswer_right()+"人答对");
		// The stem is HTML; imgGetter resolves embedded images, and links in the text become
		// tappable.
		item_real_exam_test_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(), imgGetter, null));
		item_real_exam_test_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
		item_real_exam_test_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
		// The type id selects the options UI: "1" single and "2" multiple choice build lettered
		// boxes, "3" builds true/false boxes, "4" and "5" add a text box, anything else shows an
		// unknown label.
		if(getQuestion.getQuestion_type_id().equals("1")){//单选题
			item_real_exam_test_tv_tx.setText("单选题");
			setChooseItem();
			item_real_exam_test_tv_zqda.setText(answerItem);
		}else if(getQuestion.getQuestion_type_id().equals("2")){//多选题
			item_real_exam_test_tv_tx.setText("多选题");
			setChooseItem();
			item_real_exam_test_tv_zqda.setText(answerItem);
		}else if(getQuestion.getQuestion_type_id().equals("3")){//判断题
			item_real_exam_test_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// The correct true/false answer is stored as "yes"; any other value is shown as false.
			if(getQuestion.getAnswer().equals("yes")){
				item_real_exam_test_tv_zqda.setText("正确");
			}else{
				item_real_exam_test_tv_zqda.setText("错误");
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){//填空题
			item_real_exam_test_tv_tx.setText("填空题");
			setXuanZeTianKong();
		}else if(getQuestion.getQuestion_type_id().equals("5")){//简答题
			item_real_exam_test_tv_tx.setText("简答题");
			setXuanZeTianKong();
		}else{
			item_real_exam_test_tv_tx.setText("未知");
		}
		
		// The image view is shown only when the question has an image URL; tapping it opens the
		// full-size picture.
		if(!StringUtils.isEmpty(getQuestion.getQuestion_url())){
			item_real_exam_test_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(), item_real_exam_test_iv_tm);
			item_real_exam_test_iv_tm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(intent);
				}
			});
		}else{
			item_real_exam_test_iv_tm.setVisibility(View.GONE);
		}
		// Index label, e.g. position 0 in a 50-question list shows "1/50".
		item_real_exam_test_tv_xh.setText((position+1)+"/"+((RealExamTestModeActivity)context).getList().size());
		
	}
	
	/**
	 * Fill-in and short-answer questions get a single bordered EditText added to the options
	 * layout instead of check boxes.
	 */
	private void setXuanZeTianKong() {
		EditText et=new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		
		//隐藏键盘
		InputMethodManager imm = 
	            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
	    imm.hideSoftInputFromWindow(et.getWindowToken(), 0 );
		
		item_real_exam_test_ll_xx.addView(et);
	}
	
	/**
	 * Check boxes of the current options in display order; the setChooseItem methods replace the
	 * list, and the shown code only clears them through this list.
	 */
	private List<CheckBox> checkBoxs=null;
	/**
	 * 题目类型为判断时 显示选项 及答案
	 */
	private void setChooseItemPanDuan(){
		// The two options use the same label as text and as both tags, so chooseItem holds the
		// label and onCheckedChanged compares it with the "yes"/"no" answer.
		List<String> options=new ArrayList<String>();
		checkBoxs=new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for(int i=0;i<options.size();i++){
			View view=LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb=(CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView view1 =(ImageView) view.findViewById(R.id.item_option_iv);
			// The view id is overwritten with the option index, so ids repeat across pages but are
			// unique within this options layout.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_real_exam_test_ll_xx.addView(view);
		}
	}
	/**
	 * Letters of the correct options, built once in setChooseItem; e.g. options 0 and 2 marked
	 * real give "AC".
	 */
	private String answerItem="";
	/**
	 * 题目类型为单选，多选时 显示选项 及答案
	 */
	private void setChooseItem(){
		// Builds one check box per option from the question's option list and collects the correct
		// letters into answerItem at the same time.
		List<GetQuestionRealExam.RealExamOption> options=new ArrayList<GetQuestionRealExam.RealExamOption>();
		checkBoxs=new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for(int i=0;i<options.size();i++){
			View view=LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb=(CheckBox) view.findViewById(R.id.item_option_cb);
			final ImageView iv=(ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// 65 is 'A', so index 0 becomes A, 1 becomes B and so on.
			char baseItem=(char)(65+i);
			if(options.get(i).getIs_real().equals("1")){
				answerItem+=String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			// tag_first holds the letter that goes into chooseItem, tag_second the option id that
			// goes into chooseItemId.
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(baseItem+"."+options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			if(!StringUtils.isEmpty(options.get(i).getAnswer_url())){
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
				// The URL is kept on the view so the click listener opens the picture of this
				// option and not the last one built.
				iv.setTag(options.get(i).getAnswer_url());
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context, ShowBigPictureActivity.class);
						intent.putExtra("pic", v.getTag().toString());
						context.startActivity(intent);
					}
				});
			}else{
				iv.setVisibility(View.GONE);
			}
			item_real_exam_test_ll_xx.addView(view);
		}
	}
	/**
	 * This page's copy of the answer-card list; onCheckedChanged writes the result at position.
	 */
	private List<ExamCardBean> examCardBeans=null;
	/**
	 * Asks the server for this question's analysis, keyed by the question id; the result only
	 * changes the WebView text.
	 */
	private void getAnalysisByQidRealExam(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("qid", getQuestion.getId());
		netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(), map)
				, "http://203.0.113.10:8080/kstk-api/realexam/getAnalysisByQid", null, new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						// The reply is parsed as a list and only its first entry's analysis is
						// used.
						CommonJson4List<GetAnalysisByQidRealExam> data=new CommonJson4List<GetAnalysisByQidRealExam>();
						data=CommonJson4List.fromJson(result, GetAnalysisByQidRealExam.class);
						List<GetAnalysisByQidRealExam> list=new ArrayList<GetAnalysisByQidRealExam>();
						list.addAll(data.getList());
						// Both branches set htmlDefault, show it raw, then setColor and setSize
						// wrap it in the font tag and load it again, so the wrapped version is
						// what stays on screen.
						if(list.size()>0){
							htmlDefault = list.get(0).getAnalysis();
							htmlShow=htmlDefault;
							setHtml();
							setColor();
							setSize();
						}else{
							// With an empty list the default placeholder text is shown.
							htmlDefault = "本题暂无解析";
							htmlShow=htmlDefault;
							setHtml();
							setColor();
							setSize();
						}
					}

					// On failure nothing changes and the initial placeholder stays.
					@Override
					public void onFail(String result) {
					}
				});
	}
	/**
	 * Raw analysis HTML; setColor and setSize wrap it into htmlShow.
	 */
	protected String htmlDefault="本题暂无解析";
	/**
	 * HTML actually loaded into the WebView by setHtml.
	 */
	protected String htmlShow = "";
	/**显示 解析 页面**/
	private void setHtml() {
		// JavaScript, file access and zoom are disabled and a single-column layout is used before
		// loading.
		WebSettings webSettings = item_real_exam_test_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		item_real_exam_test_wv_jx.clearCache(true);
		item_real_exam_test_wv_jx.setWebViewClient(new AboutWebViewClient());
		// Loaded as a string with no base URL, so relative links inside the analysis have nothing
		// to resolve against.
		item_real_exam_test_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8",
				null);
		item_real_exam_test_wv_jx.reload();
	}
	/**webView 各种事件 方法***/
	private class AboutWebViewClient extends WebViewClient {

		/**
		 * Links tapped in the analysis open inside the same WebView instead of leaving the app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	/**
	 * Runs for every check state change, including those caused by setChecked calls made inside
	 * this method, and scores the page after each one.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Letter or label and option id come from the tags set in setChooseItem or
		// setChooseItemPanDuan.
		String currentItem=buttonView.getTag(R.id.tag_first).toString();
		String currentItemId=buttonView.getTag(R.id.tag_second).toString();
		if(isChecked){
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe", isChecked+"---"+chooseItem);
			chooseItem+=currentItem;
			chooseItemId+=(currentItemId+"-");
		}else{
			String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			Log.d("qwe", isChecked+"==="+chooseItem);
			// Removing by replace works because each letter or id appears once; the trailing "-"
			// keeps id "1" from matching part of "12".
			chooseItem=chooseItem.replace(currentItem, "");
			chooseItemId=chooseItemId.replace(currentItemId+"-", "");
		}
		Log.d("qwe", chooseItem);
		item_real_exam_test_tv_wdda.setText(chooseItem);
		// Single choice: every box is cleared and the tapped box gets its new state back, so one
		// option stays checked; unchecking other boxes fires this listener for them too.
		if(getQuestion.getQuestion_type_id().equals("1")){//单选题
			for(int i=0;i<checkBoxs.size();i++){
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
			// Right if the chosen letter equals answerItem (type "1" with the question's score),
			// wrong otherwise (type "2", score "0"), unanswered when nothing is chosen (type "0").
			if(!StringUtils.isEmpty(chooseItem)){
				if(answerItem.equals(chooseItem)){
					examCardBeans.get(position).setType("1");
					examCardBeans.get(position).setScore(getQuestion.getScore());
				}else{
					examCardBeans.get(position).setType("2");
					examCardBeans.get(position).setScore("0");
				}
			}else{
				examCardBeans.get(position).setType("0");
				examCardBeans.get(position).setScore("0");
			}
			return;
		}else if(getQuestion.getQuestion_type_id().equals("2")){//多选题
			// Multiple choice compares the correct letters with the chosen ones through
			// StringUtils.isLetterEqual; any mismatch scores "0".
			if(StringUtils.isLetterEqual(answerItem, chooseItem)){
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			}else{
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}
		}else if(getQuestion.getQuestion_type_id().equals("3")){//判断题
			// mAnswer is set only when a box becomes checked, so an uncheck event goes to the
			// early return below.
			String answer=getQuestion.getAnswer();//本题 正确答案
			String mAnswer="";//答题者 答案
			if(isChecked){
				mAnswer=buttonView.getTag(R.id.tag_first).toString();
			}
			// When nothing is checked after an uncheck, the page is reset to unanswered; otherwise
			// the current mark is kept.
			if(StringUtils.isEmpty(answer)||StringUtils.isEmpty(mAnswer)){
				if(StringUtils.isEmpty(chooseItem)){
					examCardBeans.get(position).setType("0");
					examCardBeans.get(position).setScore("0");
				}
				return;
			}
			// Same clearing as for single choice, so only one of the two labels stays checked.
			for(int i=0;i<checkBoxs.size();i++){
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
			setClickable();
			// Maps the stored "yes"/"no" against the chosen label; e.g. answer "no" with "错误"
			// chosen scores as right.
			if(answer.equals("yes")&&mAnswer.equals("正确")){
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			}else if(answer.equals("yes")&&mAnswer.equals("错误")){
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}else if(answer.equals("no")&&mAnswer.equals("错误")){
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			}else if(answer.equals("no")&&mAnswer.equals("正确")){
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}
			return;
		}else if(getQuestion.getQuestion_type_id().equals("4")){//填空
		}else if(getQuestion.getQuestion_type_id().equals("5")){//简答
		}
	}

}
