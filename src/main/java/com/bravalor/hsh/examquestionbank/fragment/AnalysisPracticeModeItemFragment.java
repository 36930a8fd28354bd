/*
 * Shows one question of a practice list held by the host AnalysisPracticeModeActivity: the stem,
 * an optional image, answer rows built for the question type, answer statistics and a WebView
 * holding the explanation fetched from the server. onCreateView reads the question and its
 * position from the arguments, binds the views, builds the option rows and then requests the
 * explanation. onResume applies the font and color preferences and copies the activity's exam card
 * list. Each check in onCheckedChanged adds to or removes from the chosen letters in chooseItem,
 * compares them with answerItem and marks the exam card at this position "1" (right) or "2"
 * (wrong).
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.bravalor.hsh.examquestionbank.AnalysisPracticeModeActivity;
import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQid;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestion;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces, so every option box and both clickable views call back into
 * this instance. The suppressed ValidFragment lint covers the constructor that takes an argument.
 */
@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class AnalysisPracticeModeItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	private Button item_analysis_practice_btn_kyfx;
	private Button item_analysis_practice_btn_spjx;
	private WebView item_analysis_practice_wv_jx;
	// Screen width in pixels. It is read in onCreateView before initView, which uses it to size
	// the question image.
	private int width;
	private Activity context;
	private LinearLayout item_analysis_practice_ll_xx;
	private LinearLayout item_analysis_practice_ll_answer;
	private TextView item_analysis_practice_tv_wdda;
	private TextView item_analysis_practice_tv_xh;
	private TextView item_analysis_practice_tv_zqda;
	private TextView item_analysis_practice_ckjx;
	private TextView item_analysis_practice_spjx;
	private TextView item_analysis_practice_wdda;
	private TextView item_analysis_practice_zqda;
	private TextView item_analysis_practice_tj;
	private TextView item_analysis_practice_tv_tx;
	private TextView item_analysis_practice_tv_tj;
	private TextView item_analysis_practice_tv_tm;
	private TextView item_analysis_practice_tv_stjc;
	private ImageView item_analysis_practice_iv_tm;
	// Replaced by setChooseItem or setChooseItemPanDuan. For fill-in and short-answer questions it
	// stays the empty list from onCreateView, so the loops over it do nothing.
	private List<CheckBox> checkBoxs;//CheckBox集合
	// Zero-based index of this question in the activity's list. It is shown as position+1 and used
	// to index examCardBeans.
	private int position;//当前的位置
	private View rootView;
	private GetQuestion getQuestion = null;//当前fragment的问题对象
	// Tag letters of the checked boxes, joined in the order they were checked, for example "BD".
	// Repeated letters are removed only for display.
	private String chooseItem = "";//我的答案
	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}
	// Option ids of the checked boxes, each followed by "-", for example "12-15-".
	private String chooseItemId = "";//我的答案id
	// Plain explanation text. The server response replaces it, and setColor and setSize wrap it in
	// a font tag.
	protected String htmlDefault="本题暂无解析";//解析默认值
	// The HTML that setHtml actually loads into the WebView.
	protected String htmlShow="";//解析显示值
	// Correct answer letters in option order, so real options at indexes 0 and 2 give "AC". For
	// true/false questions it holds 正确 or 错误.
	private String answerItem="";
	// Filled in onResume. onCheckedChanged indexes it by position, so onResume must have run
	// before any option is checked.
	private List<ExamCardBean> examCardBeans = null;
	// "0" hides the answer panel in onResume; any other value shows it.
	private String isShow="0";//默认不显示结果页面
	
	public LinearLayout getItem_analysis_practice_ll_answer() {
		return item_analysis_practice_ll_answer;
	}

	public void setItem_analysis_practice_ll_answer(LinearLayout item_analysis_practice_ll_answer) {
		this.item_analysis_practice_ll_answer = item_analysis_practice_ll_answer;
	}

	/**
	 * @param isShow "0"时不显示结果页面
	 */
	public AnalysisPracticeModeItemFragment(String isShow) {
		super();
		this.isShow=isShow;
	}

	// Leaves isShow at "0", so the answer panel starts hidden.
	public AnalysisPracticeModeItemFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context = getActivity();
		// Without arguments the question is null and position falls back to 0.
		getQuestion = (GetQuestion) (getArguments()!=null?getArguments().getSerializable("apQuestion"):null);
		position = getArguments()!=null?getArguments().getInt("position"):0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		checkBoxs = new ArrayList<CheckBox>();
		rootView=inflater.inflate(R.layout.fragment_item_analysis_practice_mode, container, false);
		// setChooseItem appends to answerItem and chooseItemId, so both are cleared before
		// initData runs again on a recreated view. chooseItem is cleared too, since the new boxes
		// start unchecked.
		answerItem="";
		chooseItemId="";
		chooseItem="";
		// Order matters: initView needs width, initEvent and initData need the bound views, and
		// the explanation request runs last.
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		return rootView;
	}

	@Override
	public void onResume() {
		// Visibility is set before setColor and setSize because both read isShown() on this panel
		// to decide whether options stay clickable.
		if(isShow.equals("0")){
			item_analysis_practice_ll_answer.setVisibility(View.GONE);
		}else{
			item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
		}
		setColor();
		setSize();
		examCardBeans = new ArrayList<ExamCardBean>();
		// The cast requires the host to be an AnalysisPracticeModeActivity. The list holds the
		// activity's card objects, so setType in onCheckedChanged changes them.
		examCardBeans.addAll(((AnalysisPracticeModeActivity)context).getExamCardBeans());
		super.onResume();
	}
	@Override
	protected void initView() {
		item_analysis_practice_btn_kyfx = (Button) rootView.findViewById(R.id.item_analysis_practice_btn_kyfx);
		item_analysis_practice_btn_spjx = (Button) rootView.findViewById(R.id.item_analysis_practice_btn_spjx);
		item_analysis_practice_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_analysis_practice_ll_xx);
		item_analysis_practice_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_analysis_practice_ll_answer);
		item_analysis_practice_tv_stjc = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_stjc);
		item_analysis_practice_tv_tj = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_tj);
		item_analysis_practice_tv_tm = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_tm);
		item_analysis_practice_iv_tm = (ImageView) rootView.findViewById(R.id.item_analysis_practice_iv_tm);
		ViewGroup.LayoutParams params = item_analysis_practice_iv_tm.getLayoutParams();
		// Image height is a third of the screen width: 1080 px gives 360.
		params.height=width/3;
		item_analysis_practice_iv_tm.setLayoutParams(params);
		item_analysis_practice_tv_tx = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_tx);
		item_analysis_practice_tv_wdda = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_wdda);
		item_analysis_practice_tv_xh = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_xh);
		item_analysis_practice_tv_zqda = (TextView) rootView.findViewById(R.id.item_analysis_practice_tv_zqda);
		item_analysis_practice_wv_jx = (WebView) rootView.findViewById(R.id.item_analysis_practice_wv_jx);
		item_analysis_practice_ckjx = (TextView) rootView.findViewById(R.id.item_analysis_practice_ckjx);
		item_analysis_practice_spjx = (TextView) rootView.findViewById(R.id.item_analysis_practice_spjx);
		item_analysis_practice_wdda = (TextView) rootView.findViewById(R.id.item_analysis_practice_wdda);
		item_analysis_practice_zqda = (TextView) rootView.findViewById(R.id.item_analysis_practice_zqda);
		item_analysis_practice_tj = (TextView) rootView.findViewById(R.id.item_analysis_practice_tj);
	}
	
	/**
	 * 设置系统色彩方案
	 */
	public void setColor(){
		final int size=PreferenceUtils.getPrefInt(context, "fontSize", 18);
		final String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
		final String optionBgColor = PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
		final String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		for(int i=0;i<checkBoxs.size();i++){
			// Rows alternate backgrounds: even indexes (A, C, …) get optionBgColor and odd ones
			// get contentBgColor.
			if(i%2==0){
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			}else{
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_analysis_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_analysis_practice_tv_tj .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_tm .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_tx .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_wdda .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_xh .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_btn_kyfx .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_btn_spjx .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_ckjx .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_spjx .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_wdda .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_zqda .setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tj .setTextColor(Color.parseColor(fontColor));
		
		// size/4 is integer division before widening: 18 gives 4 and 19 also gives 4, so floor
		// changes nothing. The result becomes the HTML font size.
		double zhi=size/4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		// Wraps whatever htmlDefault currently holds, either the default text or the server's
		// explanation, in the preferred color and size.
		htmlShow="<font size=\""+ye+"\" color=\""+fontColor+"\">"+htmlDefault+"</font>";
		setHtml();
		// Options stay clickable while the answer panel is hidden. Otherwise setClickable locks
		// them and colors the right and chosen rows.
		if(!item_analysis_practice_ll_answer.isShown()){
			setClickable(true);
		}else{
			setClickable(false);
		}
	}
	
	/**
	 * 设置系统字体大小
	 */
	public void setSize(){
		final int size=PreferenceUtils.getPrefInt(context, "fontSize", 18);
		final String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		for(int i=0;i<checkBoxs.size();i++){
			checkBoxs.get(i).setTextSize(size);
		}
		item_analysis_practice_tv_stjc.setTextSize(size);
		item_analysis_practice_tv_tj .setTextSize(size);
		item_analysis_practice_tv_tm .setTextSize(size);
		item_analysis_practice_tv_tx .setTextSize(size);
		item_analysis_practice_tv_wdda .setTextSize(size);
		item_analysis_practice_tv_xh .setTextSize(size);
		item_analysis_practice_tv_zqda .setTextSize(size);
		item_analysis_practice_ckjx .setTextSize(size);
		item_analysis_practice_spjx .setTextSize(size);
		item_analysis_practice_wdda .setTextSize(size);
		item_analysis_practice_zqda .setTextSize(size);
		item_analysis_practice_tj .setTextSize(size);
		
		// Same derivation as in setColor. Both methods rebuild and reload the same HTML, so
		// whichever runs last decides what the WebView shows.
		double zhi=size/4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		htmlShow="<font size=\""+ye+"\" color=\""+fontColor+"\">"+htmlDefault+"</font>";
		setHtml();
		if(!item_analysis_practice_ll_answer.isShown()){
			setClickable(true);
		}else{
			setClickable(false);
		}
	}

	private void initEvent() {
		item_analysis_practice_tv_stjc.setOnClickListener(this);
		item_analysis_practice_btn_kyfx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both targets receive the question id under the extra "qid".
		switch (v.getId()) {
		case R.id.item_analysis_practice_tv_stjc:
			Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
			stIntent.putExtra("qid", getQuestion.getId());
			startActivity(stIntent);
			break;
		case R.id.item_analysis_practice_btn_kyfx:
			Intent kyIntent = new Intent(context, FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", getQuestion.getId());
			startActivity(kyIntent);
			break;
		default:
			break;
		}

	}
	/**
	 * 数据初始化
	 */
	private void initData() {
		// Shows how many users answered the question and how many of them got it right.
		item_analysis_practice_tv_tj.setText("共"+getQuestion.getAnswer_num()+"人答过,其中"+getQuestion.getAnswer_right()+"人答对");
		// The stem is HTML; its image tags are resolved through imgGetter.
		item_analysis_practice_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(),imgGetter,null));
		item_analysis_practice_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		// Replaces the scrolling method set just before. LinkMovementMethod extends
		// ScrollingMovementMethod, so the stem still scrolls and its links become clickable.
		item_analysis_practice_tv_tm .setMovementMethod(LinkMovementMethod.getInstance());
		// Type ids by their labels: "1" single choice, "2" multiple choice, "3" true/false, "4"
		// fill-in, "5" short answer. Any other id gets the label 未知 and no answer rows.
		if(getQuestion.getQuestion_type_id().equals("1")){
			item_analysis_practice_tv_tx.setText("单选题");
			setChooseItem();
			item_analysis_practice_tv_zqda.setText(answerItem);
		}else if(getQuestion.getQuestion_type_id().equals("2")){
			item_analysis_practice_tv_tx.setText("多选题");
			setChooseItem();
			item_analysis_practice_tv_zqda.setText(answerItem);
		}else if(getQuestion.getQuestion_type_id().equals("3")){
			item_analysis_practice_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Only "yes" maps to 正确; every other value is shown as 错误.
			if (getQuestion.getAnswer().equals("yes")) {
				item_analysis_practice_tv_zqda.setText("正确");
				answerItem = "正确";
			}else{
				item_analysis_practice_tv_zqda.setText("错误");
				answerItem = "错误";
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){
			item_analysis_practice_tv_tx.setText("填空题");
			setXuanZeTianKong();
		}else if(getQuestion.getQuestion_type_id().equals("5")){
			item_analysis_practice_tv_tx.setText("简答题");
			setXuanZeTianKong();
		}else{
			item_analysis_practice_tv_tx.setText("未知");
		}
		if(!StringUtils.isEmpty(getQuestion.getQuestion_url())){
			item_analysis_practice_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(), item_analysis_practice_iv_tm);
			item_analysis_practice_iv_tm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(intent);
				}
			});
		}else{
			item_analysis_practice_iv_tm.setVisibility(View.GONE);
		}
		// Position 0 in a list of 20 shows "1/20".
		item_analysis_practice_tv_xh.setText(position+1+"/"+((AnalysisPracticeModeActivity)context).getList().size());
	}

	/**
	 * 填空题或者简答题视图展示
	 */
	private void setXuanZeTianKong() {
		// Fill-in and short-answer questions get a single EditText and no check boxes, so
		// onCheckedChanged never fires for them.
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		//隐藏输入法
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_analysis_practice_ll_xx.addView(et);
	}

	/**
	 * 判断题视图展示
	 */
	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		// A fresh list, so these two boxes are the only ones that setColor, setSize and
		// setClickable touch.
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView view1 = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			cb.setTag(options.get(i));
			// Both tag slots hold the label, so chooseItem and chooseItemId both collect 正确 or 错误
			// for these rows.
			cb.setTag(R.id.tag_first,options.get(i));
			cb.setTag(R.id.tag_second,options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_analysis_practice_ll_xx.addView(view);
		}
	}
	
	/**
	 * 选择题答案视图展示
	 */
	private void setChooseItem() {
		List<GetQuestion.AnalysisOption> options = new ArrayList<GetQuestion.AnalysisOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			//正确答案
			int baseItem=0x41+i;
			// An is_real value of "1" marks a correct option, and its letter is appended to
			// answerItem.
			if(options.get(i).getIs_real().equals("1")){
				answerItem+=String.valueOf((char)baseItem);
			}
			cb.setTag(String.valueOf((char)baseItem));
			cb.setTag(R.id.tag_first,String.valueOf((char)baseItem));
			// tag_first holds the letter used for scoring; tag_second holds the option id
			// collected in chooseItemId.
			cb.setTag(R.id.tag_second,options.get(i).getId());
			cb.setText((char)baseItem+"."+options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			if(!StringUtils.isEmpty(options.get(i).getAnswer_url())){
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
				// The URL is stored in the view's tag, and the click handler reads it back from v.
				iv.setTag(options.get(i).getAnswer_url());
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,ShowBigPictureActivity.class);
						intent.putExtra("pic", v.getTag().toString());
						context.startActivity(intent);
					}
				});
			}else{
				iv.setVisibility(View.GONE);
			}
			item_analysis_practice_ll_xx.addView(view);
		}
	}
	
	
	/**
	 * 获取解析
	 */
	private void getAnalysisByQid() {
		//设置参数
		Map<String,String> map = new HashMap<String,String>();
		//获取qid
		map.put("qid", getQuestion.getId());
		// POSTs the question id, with the common parameters from ParamUtil, to fetch the
		// explanation.
		netRequest(
				getActivity(), 
				HttpRequest.HttpMethod.POST, 
				ParamUtil.setParams(getActivity(), map), 
				"http://203.0.113.10:8080/kstk-api/simulexam/getAnalysisByQid",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {
					
					@Override
					public void onSuccess(String result) {
						// 将json解析成GetAnalysisByQid列表
						new CommonJson4List<GetAnalysisByQid>();
						CommonJson4List<GetAnalysisByQid> data = CommonJson4List.fromJson(result, GetAnalysisByQid.class);
						List<GetAnalysisByQid> list=new java.util.ArrayList<GetAnalysisByQid>();
						list.addAll(data.getList());
						// Only the first entry's analysis is used. An empty list restores the
						// default text.
						if(list.size()>0){
							htmlDefault=list.get(0).getAnalysis();
							htmlShow=htmlDefault;
							// setHtml loads the raw analysis first; setColor and setSize then
							// reload it wrapped in the font tag.
							setHtml();
							setColor();
							setSize();
						}else{
							htmlDefault="本题暂无解析";
							htmlShow=htmlDefault;
							setHtml();
							setColor();
							setSize();
						}
					}
					
					@Override
					public void onFail(String result) {

					}
				});
		
	}
	
	/**
	 * 背题状态下点击无效
	 */
	public void setClickable(boolean b){
		// Green is applied after red, so a checked option that is also correct ends up green. For
		// true/false questions answerItem holds 正确 or 错误.
		for (int i = 0; i < checkBoxs.size(); i++) {
			// Clickable state is set on every row. Coloring happens only when locking.
			checkBoxs.get(i).setClickable(b);
			if(!b){
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first).toString();
				if(checkBoxs.get(i).isChecked()){
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				// A substring test against the correct letters: "AC".contains("C") colors row C
				// green.
				if (answerItem.contains(mAnswer)) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}
	
	
	private void setHtml() {
		WebSettings webSettings = item_analysis_practice_wv_jx.getSettings();
        // JavaScript and file access are off, so the explanation HTML renders as static content.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        item_analysis_practice_wv_jx.clearCache(true);
        item_analysis_practice_wv_jx.setWebViewClient(new AboutWebViewClient());
        // The base URL is null and the content is loaded as UTF-8 HTML from the htmlShow string.
        item_analysis_practice_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
        item_analysis_practice_wv_jx.reload();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// tag_first is the letter or label used for scoring; tag_second is the option id or label.
		String currentItem=buttonView.getTag(R.id.tag_first).toString();
		String currentItemId=buttonView.getTag(R.id.tag_second).toString();
		if(isChecked){
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			// Checking B and then D gives "BD". Unchecking B later removes every B from
			// chooseItem.
			chooseItem+=currentItem;
			chooseItemId+=currentItemId+"-";
		}else{
			final String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			chooseItem=chooseItem.replace(currentItem, "");
			chooseItemId=chooseItemId.replace(currentItemId+"-", "");
		}
		// StringUtils.removerepeatedchar removes repeated characters before the choice is shown in
		// the 我的答案 field.
		item_analysis_practice_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
		// Single choice: once a letter is held, only the tapped box stays checked and all rows are
		// locked, so only one pick per question is scored.
		if(getQuestion.getQuestion_type_id().equals("1")){
			if(!StringUtils.isEmpty(chooseItem)){
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// Exact comparison: a chosen "C" against a correct "C" counts as right.
				if(answerItem.equals(chooseItem)){
					//是否设置为自动翻页
					if(PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)){
					AnalysisPracticeModeActivity.analysis_practice_mode_iv_right.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else{
					examCardBeans.get(position).setType("2");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}
		}else if(getQuestion.getQuestion_type_id().equals("2")){
			// Multiple choice is re-scored on every toggle through StringUtils.isLetterEqual. The
			// rows stay clickable, and this branch never changes the answer panel's visibility.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
			}else {
				examCardBeans.get(position).setType("2");
				item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
			}
		}else if(getQuestion.getQuestion_type_id().equals("3")){
			String answer = getQuestion.getAnswer();
			String mAnswer="";
			// An uncheck leaves mAnswer empty, so only a check event is scored.
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			
			if(!StringUtils.isEmpty(answer)&&!StringUtils.isEmpty(mAnswer)){
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// Server "yes" matches 正确 and "no" matches 错误; the two crossed cases are scored
				// wrong.
				if (answer.equals("yes")&&mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("1");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else if (answer.equals("yes")&&mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("2");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}else if (answer.equals("no")&&mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("1");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else if (answer.equals("no")&&mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("2");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){
			
		}else if(getQuestion.getQuestion_type_id().equals("5")){
		}
	}
	/**
	 * 解析内容webview
	 */
    private class AboutWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links in the explanation open inside this same WebView, and returning true marks the
            // URL as handled.
            view.loadUrl(url);
            return true;
        }
    }
}
