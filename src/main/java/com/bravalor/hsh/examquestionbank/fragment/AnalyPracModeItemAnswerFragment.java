/*
 * Shows one exam question in analysis-practice mode inside a host
 * AnalysisPracticeModeAnswerActivity, lets the user answer it, grades the answer and displays the
 * server's written analysis. onCreateView reads the question and its position from the arguments,
 * binds the views, builds option rows according to the question type and sends a POST request for
 * the analysis. onResume then applies the stored font size and colors and copies the host's
 * answer-card list. Each check-box change goes through onCheckedChanged, which builds up the
 * chosen letters, compares them with answerItem and records the result on the card at this
 * position. setColor and setSize both rebuild the analysis HTML and then unlock or lock the
 * options, depending on whether the answer panel is visible.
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
import com.bravalor.hsh.examquestionbank.AnalysisPracticeModeAnswerActivity;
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
 * 解析练习fragment填充类
 */
@SuppressLint("ResourceAsColor")
public class AnalyPracModeItemAnswerFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	
	
	/**
	 * Host activity captured in onCreateView. initData and onResume cast it to
	 * AnalysisPracticeModeAnswerActivity, so the fragment must be hosted by that activity or a
	 * ClassCastException follows.
	 */
	private Activity context;

	/**
	 * 选择题项
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * Deserialized from the "apQuestion" argument and left null when there are no arguments.
	 * initData, onClick, getAnalysisByQid and onCheckedChanged all dereference it, so the argument
	 * is required.
	 */
	private GetQuestion getQuestion = null;
	private LinearLayout item_analysis_practice_ll_xx;
	/**
	 * Zero-based index of this question. It is used for the "n/total" label and to pick the answer
	 * card in examCardBeans.
	 */
	private int position;
	private TextView item_analysis_practice_tv_stjc,  item_analysis_practice_tv_tj,item_analysis_practice_tv_tm,
	                 item_analysis_practice_tv_tx,  item_analysis_practice_tv_wdda,  item_analysis_practice_tv_xh,
	                 item_analysis_practice_tv_zqda;
	private LinearLayout item_analysis_practice_ll_answer;
	private TextView item_analysis_practice_ckjx , item_analysis_practice_spjx,  item_analysis_practice_wdda,
			item_analysis_practice_zqda, item_analysis_practice_tj;
	/**
	 * Letters of the checked options, joined in the order they were checked. For example, checking
	 * A then C gives "AC", and unchecking A leaves "C".
	 */
	private String chooseItem="";//所有选择项
	/**
	 * Option ids taken from tag_second, each followed by "-". For example, ids 12 and 15 give
	 * "12-15-".
	 */
	private String chooseItemId="";//选择项ID
	private WebView item_analysis_practice_wv_jx;
	private Button item_analysis_practice_btn_kyfx,item_analysis_practice_btn_spjx;
	/**
	 * Analysis text that setColor and setSize wrap in a font tag. It is replaced by the server's
	 * analysis when the request succeeds.
	 */
	protected String htmlDefault ="本题暂无解析";
	/**
	 * The exact HTML string that setHtml loads into the analysis WebView.
	 */
	protected String htmlShow ="";
	/**
	 * For choice questions, the letters of the options whose is_real is "1", for example "AC". For
	 * true/false questions, the label 正确 or 错误.
	 */
	private  String answerItem="";//正确答案
	private View rootView;
	/**
	 * Screen width in pixels, read before initView so the question image height can be set from
	 * it.
	 */
	private int width;
	/**
	 * Built fresh in onResume, but addAll copies references, so setType calls here change the same
	 * card objects that the host returned.
	 */
	private List<ExamCardBean> examCardBeans=null;
	
	private ImageView item_analysis_practice_iv_tm;

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	/**
	 * Exposes the answer panel. Its visibility decides, in setColor and setSize, whether the
	 * options stay unlocked.
	 */
	public LinearLayout getItem_analysis_practice_ll_answer() {
		return item_analysis_practice_ll_answer;
	}

	public void setItem_analysis_practice_ll_answer(
			LinearLayout item_analysis_practice_ll_answer) {
		this.item_analysis_practice_ll_answer = item_analysis_practice_ll_answer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read before inflating. Without them getQuestion is null and position is 0.
		context= getActivity();
		getQuestion = (GetQuestion) (getArguments() != null ? getArguments()
				.getSerializable("apQuestion") : null);
		position = getArguments() != null ? getArguments().getInt("position") : 0;
		// Starts empty, so the loops in setColor, setSize and setClickable do nothing for fill-in
		// and short-answer questions, which add no check boxes.
		checkBoxs = new ArrayList<CheckBox>();
		DisplayMetrics metric = getResources().getDisplayMetrics();
		width = metric.widthPixels;   
		
		rootView = inflater.inflate(R.layout.fragment_item_analysis_practice_mode,container, false);
		// setChooseItem builds answerItem with +=, so it is cleared here. Otherwise a recreated
		// view would repeat the letters, for example "A" becoming "AA".
		answerItem="";
		chooseItemId="";
		
		// The order matters: views must be bound before listeners are attached and before initData
		// fills them.
		initView();
		initEvent();
		initData();
		// Runs asynchronously; the default analysis text stays on screen until onSuccess replaces
		// it.
		getAnalysisByQid();
		
		return rootView;
	}
	
	
	

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		item_analysis_practice_btn_kyfx=(Button) rootView.findViewById(R.id.item_analysis_practice_btn_kyfx);
		item_analysis_practice_btn_spjx=(Button) rootView.findViewById(R.id.item_analysis_practice_btn_spjx);
		
		item_analysis_practice_ll_xx=(LinearLayout) rootView.findViewById(R.id.item_analysis_practice_ll_xx);
		item_analysis_practice_ll_answer=(LinearLayout) rootView.findViewById(R.id.item_analysis_practice_ll_answer);
		
		item_analysis_practice_tv_stjc=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_stjc);
		item_analysis_practice_tv_tj=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_tj);
		item_analysis_practice_tv_tm=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_tm);
		
		item_analysis_practice_iv_tm=(ImageView) rootView.findViewById(R.id.item_analysis_practice_iv_tm);
		//动态设置图片高度
		ViewGroup.LayoutParams lp=item_analysis_practice_iv_tm.getLayoutParams();
		// The image height follows the screen width; for example, 1080 px wide gives 360 px high.
		lp.height=width/3;
		item_analysis_practice_iv_tm.setLayoutParams(lp);
		
		item_analysis_practice_tv_tx=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_tx);
		item_analysis_practice_tv_wdda=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_wdda);
		item_analysis_practice_tv_xh=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_xh);
		item_analysis_practice_tv_zqda=(TextView) rootView.findViewById(R.id.item_analysis_practice_tv_zqda);
		
		item_analysis_practice_wv_jx=(WebView) rootView.findViewById(R.id.item_analysis_practice_wv_jx);
		item_analysis_practice_ckjx=(TextView) rootView.findViewById(R.id.item_analysis_practice_ckjx);
		item_analysis_practice_spjx=(TextView) rootView.findViewById(R.id.item_analysis_practice_spjx);
		item_analysis_practice_wdda=(TextView) rootView.findViewById(R.id.item_analysis_practice_wdda);
		item_analysis_practice_zqda=(TextView) rootView.findViewById(R.id.item_analysis_practice_zqda);
		item_analysis_practice_tj=(TextView) rootView.findViewById(R.id.item_analysis_practice_tj);
	}
	
	@Override
	public void onResume() {
		// Styling is reapplied on every resume so the current font and color preferences take
		// effect. Both calls also reload the analysis and re-lock or unlock the options.
		setColor();
		setSize();
		// Filled after setColor and setSize, which do not use it. onCheckedChanged indexes it by
		// position, so it must be filled before any grading happens.
		examCardBeans=new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((AnalysisPracticeModeAnswerActivity)context).getExamCardBeans());
		super.onResume();
	}
	
	public void setColor(){
		// SetFontSize
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		// SetBgColor
		String bgColor = PreferenceUtils.getPrefString(context, "bottomColor",
				"#ffffff");
		// contentBgColor
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		// SetAnswerBgColor
		String answerBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		// SetTopBgColor
		String topBgColor = PreferenceUtils.getPrefString(context,
				"topColor", "#22bff3");
		// SetFontColor
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		
		// Rows alternate backgrounds: even indexes (A, C, ...) use optionBgColor and odd indexes
		// use contentBgColor.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(answerBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_analysis_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_analysis_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_ckjx.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_spjx.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_wdda.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_zqda.setTextColor(Color.parseColor(fontColor));
		item_analysis_practice_tj.setTextColor(Color.parseColor(fontColor));
		
		// size/4 is integer division, so the floor changes nothing. The default 18 gives 4 and 15
		// gives 3; the result becomes the HTML font size attribute.
		double zhi=size/4;
		int ye=(int)Math.floor(zhi);
		htmlShow="";
		// Rebuilt from htmlDefault on every call, so any raw htmlShow set earlier is replaced by
		// this wrapped version.
		htmlShow = "<font size=\"" + ye + "\" color=\""+ fontColor+ "\">" + htmlDefault + "</font>";
		setHtml();
		// Only single-choice and true/false grading reveal the answer panel, so a visible panel
		// means the options are locked and colored; otherwise they are enabled.
		if(!item_analysis_practice_ll_answer.isShown()){
			setClickable(true);
		}else{
			setClickable(false);
		}
	}
	
	/**
	 * Applies the fontSize preference to every option and text view, then repeats the HTML rebuild
	 * and lock check that setColor performs.
	 */
	public void setSize(){
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor","#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_analysis_practice_tv_stjc.setTextSize(size);
		item_analysis_practice_tv_tj.setTextSize(size);
		item_analysis_practice_tv_tm.setTextSize(size);
		item_analysis_practice_tv_tx.setTextSize(size);
		item_analysis_practice_tv_wdda.setTextSize(size);
		item_analysis_practice_tv_xh.setTextSize(size);
		item_analysis_practice_tv_zqda.setTextSize(size);
		item_analysis_practice_ckjx.setTextSize(size);
		item_analysis_practice_spjx.setTextSize(size);
		item_analysis_practice_wdda.setTextSize(size);
		item_analysis_practice_zqda.setTextSize(size);
		item_analysis_practice_tj.setTextSize(size);
		
		double zhi=size/4;
		int ye=(int) Math.floor(zhi);
		htmlShow="";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor+ "\">" + htmlDefault + "</font>";
		setHtml();
		
		if(!item_analysis_practice_ll_answer.isShown()){
			setClickable(true);
		}else{
			setClickable(false);
		}
	}

	/**
	 * Only the error-report text and the friends-analysis button get click listeners here.
	 */
	private void initEvent() {
		item_analysis_practice_tv_stjc.setOnClickListener(this);
		item_analysis_practice_btn_kyfx.setOnClickListener(this);
	}

	/**
	 * Both target activities receive the question id under the extra "qid".
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_analysis_practice_tv_stjc://试题纠错
			intent=new Intent(context, TestErrorCorrectActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		case R.id.item_analysis_practice_btn_kyfx://看友分析
			intent=new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	@SuppressWarnings("deprecation")
	private void initData() {
		// Shows the answer statistics; for example, 50 and 30 read as 共50人答过,其中30人答对.
		item_analysis_practice_tv_tj.setText("共"+getQuestion.getAnswer_num()+"人答过,其中"+getQuestion.getAnswer_right()+"人答对");
		
		// The question text is parsed as HTML, using the inherited imgGetter for embedded images.
		item_analysis_practice_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(),imgGetter, null));
		item_analysis_practice_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
		// A TextView holds only one movement method, so this link handling replaces the scrolling
		// method set just above.
		item_analysis_practice_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());

		// Type ids: "1" single choice, "2" multiple choice, "3" true/false, "4" fill-in, "5" short
		// answer. Any other id shows 未知 and builds no options.
		if (getQuestion.getQuestion_type_id().equals("1")) {//单选题
			item_analysis_practice_tv_tx.setText("单选题");
			setChooseItem();
			// answerItem is read only after setChooseItem has built it from the options.
			item_analysis_practice_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("2")) {//多选题
			item_analysis_practice_tv_tx.setText("多选题");
			setChooseItem();
			item_analysis_practice_tv_zqda.setText(answerItem);
		} else if(getQuestion.getQuestion_type_id().equals("3")){
			item_analysis_practice_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Any answer other than "yes" is shown as 错误 here, while the grading in
			// onCheckedChanged checks "yes" and "no" explicitly.
			if (getQuestion.getAnswer().equals("yes")) {
				item_analysis_practice_tv_zqda.setText("正确");
				answerItem = "正确";
			} else {
				item_analysis_practice_tv_zqda.setText("错误");
				answerItem = "错误";
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){
			item_analysis_practice_tv_tx.setText("填空题");
			// Fill-in and short-answer questions get an edit box and no check boxes, so
			// onCheckedChanged never runs for them.
			setXuanZeTianKong();
		}else if(getQuestion.getQuestion_type_id().equals("5")){
			item_analysis_practice_tv_tx.setText("简答题");
			setXuanZeTianKong();
		}else{
			item_analysis_practice_tv_tx.setText("未知");
		}
		
		if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {// 如果有图片
			item_analysis_practice_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(),
					item_analysis_practice_iv_tm);
			item_analysis_practice_iv_tm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(intent);
				}
			});
		}else{
			item_analysis_practice_iv_tm.setVisibility(View.GONE);
		}
		// The label is one-based; for example, position 0 of 20 questions reads "1/20".
		item_analysis_practice_tv_xh.setText(position+1+"/"+((AnalysisPracticeModeAnswerActivity)context).getList().size());
	}
	
	/**
	 * Adds a left-aligned, bordered EditText to the options area. onCheckedChanged does not grade
	 * its text.
	 */
	private void setXuanZeTianKong() {
		EditText et=new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0); 
		item_analysis_practice_ll_xx.addView(et);
	}

	/**
	 * 动态设置判断题选项
	 */
	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		// Replacing the list makes setColor and setClickable act on these two boxes. Both tags
		// hold the label, which onCheckedChanged compares with 正确 and 错误.
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView view1 = (ImageView) view.findViewById(R.id.item_option_iv);
			// Ids 0 and 1 come from the loop index, not from resources.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setChecked(false);
			// Boxes start unclickable and disabled. setClickable later changes both clickability
			// and the enabled state.
			cb.setClickable(false);
			cb.setEnabled(false);
			// The listener is attached after setChecked(false), so building the row triggers no
			// grading.
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_analysis_practice_ll_xx.addView(view);
		}
	}
	
	/**
	 * 获得并设置答案，动态设置选择题选项
	 */
	private void setChooseItem() {
		// 获得答案集合
		List<GetQuestion.AnalysisOption> options = new ArrayList<GetQuestion.AnalysisOption>();
		// Replaces the list so that later styling and locking work on these option boxes.
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// The letter comes from the index: 65 is 'A', so index 0 gives A and index 3 gives D.
			char baseItem = (char) (65 + i);
			// Each option with is_real "1" appends its letter in list order; for example, correct
			// options at indexes 0 and 2 give "AC".
			if (options.get(i).getIs_real().equals("1")) {// 获取正确答案
				answerItem += String.valueOf(baseItem);
			}
			// tag_first holds the letter used for grading and coloring. tag_second holds the
			// option id that is collected into chooseItemId.
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(String.valueOf(baseItem) + "." + options.get(i).getAnswer());
			cb.setChecked(false);
			cb.setClickable(false);
			cb.setEnabled(false);
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);

			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {// 如果有图片
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(),
								iv);
				// The URL is stored on the view so that each listener opens its own image.
				iv.setTag(options.get(i).getAnswer_url());
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowBigPictureActivity.class);
						intent.putExtra("pic", v.getTag().toString());
						context.startActivity(intent);
					}
				});
			}else{
				iv.setVisibility(View.GONE);
			}
			// 添加到视图树
			item_analysis_practice_ll_xx.addView(view);
		}
	}

	private void getAnalysisByQid() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());
		// POSTs the question id through ParamUtil. The reply is parsed as a JSON list whose first
		// entry carries the analysis.
		netRequest(getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/simulexam/getAnalysisByQid",
				null, new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysisByQid> commonJson4List = new CommonJson4List<GetAnalysisByQid>();
						// The instance created above is discarded; fromJson returns the parsed
						// one.
						commonJson4List = CommonJson4List.fromJson(result,GetAnalysisByQid.class);
						List<GetAnalysisByQid> list = new ArrayList<GetAnalysisByQid>();
						list.addAll(commonJson4List.getList());
						
						// An empty list falls back to the default text. setColor and setSize then
						// rewrap htmlShow, so the WebView loads three times in a row.
						if(list.size()>0){
							htmlDefault=list.get(0).getAnalysis();
							htmlShow=htmlDefault;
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

					// On failure nothing changes, and the default text stays.
					@Override
					public void onFail(String result) {

					}
				});
	}
	
	/**
	 * When locking, checked options turn red first and correct ones turn green after. A checked
	 * correct option therefore ends up green. For true/false, answerItem holds 正确 or 错误.
	 */
	public void setClickable(boolean clickable){
		// The loop also runs when unlocking, but only locking recolors. For example, with
		// answerItem "AC" and B checked, B turns red and A and C turn green.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(clickable);
			checkBoxs.get(i).setEnabled(clickable);
			if(!clickable){
				String mAnswer=checkBoxs.get(i).getTag(R.id.tag_first).toString();
				if(checkBoxs.get(i).isChecked()){
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				// contains matches the letter inside the answer string, for example "A" inside
				// "AC".
				if(answerItem.contains(mAnswer)){
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}
	
	private void setHtml() {
		WebSettings webSettings = item_analysis_practice_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The cache is cleared and the page reloaded so that the freshly built htmlShow appears on
		// every call.
		item_analysis_practice_wv_jx.clearCache(true);
		item_analysis_practice_wv_jx.setWebViewClient(new AboutWebViewClient());
		// Loads the string itself as UTF-8 HTML instead of fetching a URL.
		item_analysis_practice_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html",
				"UTF-8", null);
		item_analysis_practice_wv_jx.reload();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the letter (or true/false label) and the option id stored by the option builders.
		String currentItem=buttonView.getTag(R.id.tag_first).toString();
		String currentItemId=buttonView.getTag(R.id.tag_second).toString();
		if(isChecked){
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			// Appends without checking for duplicates; the text shown to the user passes through
			// removerepeatedchar.
			chooseItem+=currentItem;
			chooseItemId += currentItemId+"-";
		}else{
			String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
					"#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			// replace removes every occurrence; for example, "ACA" without A becomes "C".
			chooseItem=chooseItem.replace(currentItem,"");
			chooseItemId = chooseItemId.replace(currentItemId+"-","");
		}
		item_analysis_practice_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
		
		// A single-choice question locks after the first pick: the other boxes are unchecked, the
		// clicked one is kept, and the result is graded by exact match, for example "B" against
		// "B".
		if (getQuestion.getQuestion_type_id().equals("1")) {//单选题
			if(!StringUtils.isEmpty(chooseItem)){
				//所有选择项置为false
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				if(answerItem.equals(chooseItem)){//正确
					//自动跳转
					if(PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)){
						AnalysisPracticeModeAnswerActivity.analysis_practice_mode_iv_right.performClick();
					}
					// Card type "1" marks this position correct and "2" marks it wrong.
					examCardBeans.get(position).setType("1");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else{//错误
					examCardBeans.get(position).setType("2");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}
		} else if (getQuestion.getQuestion_type_id().equals("2")) { // 多选题
			// A multiple-choice question is regraded on every toggle and, in this branch, is never
			// locked and never reveals the answer panel. The comparison uses
			// StringUtils.isLetterEqual.
			if(StringUtils.isLetterEqual(answerItem,chooseItem)){//正确
				examCardBeans.get(position).setType("1");
				item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
			}else{//错误
				examCardBeans.get(position).setType("2");
				item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
			}
		} else if(getQuestion.getQuestion_type_id().equals("3")){//判断题
			String answer=getQuestion.getAnswer();
			// Stays empty when a box is unchecked, so only checking a box triggers grading and
			// locking.
			String mAnswer="";
			if(isChecked){//当前在选择
				mAnswer=buttonView.getTag(R.id.tag_first).toString();
			}
			if(!StringUtils.isEmpty(answer)&&!StringUtils.isEmpty(mAnswer)){
				//所有选择项置为false
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				
				// "yes" matches 正确 and "no" matches 错误. Any other answer value locks the options
				// but leaves the card type unchanged.
				if(answer.equals("yes")&&mAnswer.equals("正确")){//正确
					examCardBeans.get(position).setType("1");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else if(answer.equals("yes")&&mAnswer.equals("错误")){//错误
					examCardBeans.get(position).setType("2");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));	
				}else if(answer.equals("no")&&mAnswer.equals("错误")){//正确
					examCardBeans.get(position).setType("1");
					item_analysis_practice_ll_answer.setVisibility(View.VISIBLE);
					item_analysis_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else if(answer.equals("no")&&mAnswer.equals("正确")){//错误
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
	 * Keeps link navigation inside the analysis WebView: each clicked URL is loaded in the same
	 * view, and returning true marks the load as handled.
	 */
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}




}
