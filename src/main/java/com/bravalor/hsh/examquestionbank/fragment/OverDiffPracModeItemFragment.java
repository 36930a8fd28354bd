/*
 * Renders one exam question passed in the Serializable "cpQuestion" argument, grades the user's
 * choices and shows the question's analysis in a WebView. onCreateView runs initView, initEvent,
 * initData and getAnalysisByQid in that order, so views are bound before options are inflated into
 * the options layout, and the question is loaded before its id is posted. Each option check box
 * stores its letter or text in tag_first and its id in tag_second. onCheckedChanged reads these
 * tags to build chooseItem, compares it with answerItem, colors boxes through setClickable and
 * marks the matching ExamCardBean "1" or "2". onResume reapplies font preferences and copies the
 * exam card list from the host OverDiffPracticeModeActivity, which the fragment is cast to and
 * must be attached to.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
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
import com.bravalor.hsh.examquestionbank.OverDiffPracticeModeActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.OverDiffPracticeMode;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverDiffPracModeItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Set in onCreateView from getActivity(); it is cast to OverDiffPracticeModeActivity in
	 * onResume and initData, so hosting in any other activity throws ClassCastException.
	 */
	private Activity context;
	private View rootView; // 缓存Fragment view
	/**
	 * Question shown by this page; read from the "cpQuestion" argument and used by almost every
	 * method, so it must be non-null before initData runs.
	 */
	private OverDiffPracticeMode overDiffPracticeMode = null;
	/**
	 * Zero-based page index from the "position" argument (0 if no arguments); it indexes
	 * examCardBeans and feeds the "n/total" counter.
	 */
	private int position;
	private String chooseItem = "";// 当前选择项的id（A、B、C、D等...）
	private String chooseItemId = "";// 当前选择项的id（在数据库中的id）
	/**
	 * Holds the placeholder text until the analysis request succeeds, then the returned analysis
	 * text; setColor and setSize wrap whatever it holds in a font tag.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * The exact HTML handed to the WebView by setHtml; it is rebuilt from htmlDefault before every
	 * reload.
	 */
	protected String htmlShow = "";

	private String answerItem = ""; // 保存正确答案
	private TextView item_overdiff_practice_mode_tv_wdda;
	private TextView item_overdiff_practice_mode_tv_zqda;

	private TextView item_overdiff_practice_mode_tv_stjc;
	private Button item_overdiff_practice_mode_btn_kyfx;
	private Button item_overdiff_practice_mode_btn_spjx;
	
	private ImageView item_overdiff_practice_mode_iv_tm;
	private WebView item_overdiff_practice_mode_wv_jx;
	private TextView item_overdiff_practice_mode_tv_tm;
	private TextView item_overdiff_practice_mode_tv_tx;
	private TextView item_overdiff_practice_mode_tv_xh;
	private TextView item_overdiff_practice_mode_zqda;
	private TextView item_overdiff_practice_mode_wdda;
	private TextView item_overdiff_practice_mode_ckjx;
	private TextView item_overdiff_practice_mode_spjx;
	private TextView item_overdiff_practice_mode_tj;
	private TextView item_overdiff_practice_mode_tv_tj;

	private LinearLayout item_overdiff_practice_mode_ll_answer;
	private LinearLayout item_overdiff_practice_mode_ll_xx;

	/**
	 * Option boxes in display order; stays empty for fill-in and short-answer questions, so the
	 * coloring and grading loops do nothing there.
	 */
	private List<CheckBox> checkBoxs;

	/**
	 * Copy of the activity's card list made in onResume; addAll copies references, so setType on
	 * an element changes the bean the activity holds.
	 */
	private List<ExamCardBean> examCardBeans = null;
	private String dxChosedId = "";// 多选题的已选答案

	 /**
	  * Public accessors below expose grading state to other classes; setChooseItem(String)
	  * overloads the private no-argument method that builds the options.
	  */
	 public String getChooseItem() {
	  return chooseItem;
	  }
	
	 public void setChooseItem(String chooseItem) {
	  this.chooseItem = chooseItem;
	  }
	 
	 public LinearLayout getitem_overdiff_practice_mode_ll_answer() {
	  return item_overdiff_practice_mode_ll_answer;
	  }
	
	public void setitem_overdiff_practice_mode_ll_answer(
	  LinearLayout item_overdiff_practice_mode_ll_answer) {
	  this.item_overdiff_practice_mode_ll_answer = item_overdiff_practice_mode_ll_answer;
	  }
	 
	 public String getAnswerItem() {
	  return answerItem;
	 }
	
	public void setAnswerItem(String answerItem) {
	  this.answerItem = answerItem;
	}
	public String getDxChosedId() {
		return dxChosedId;
	}

	public void setDxChosedId(String dxChosedId) {
		this.dxChosedId = dxChosedId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		// The two arguments are read separately; with no arguments the question is null and the
		// position falls back to 0.
		this.overDiffPracticeMode = (OverDiffPracticeMode) (getArguments() != null ? getArguments()
				.getSerializable("cpQuestion") : null);
		this.position = getArguments() != null ? getArguments().getInt(
				"position") : 0;
		checkBoxs = new ArrayList<CheckBox>();

		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		rootView = inflater.inflate(
				R.layout.fragment_item_overdiff_practice_mode, container, false);
		// These fields are cleared again because a re-created view must not inherit letters
		// appended by an earlier setChooseItem pass.
		answerItem = "";//默认正确答案
		chooseItemId = "";
		dxChosedId = "";
		checkBoxs = new ArrayList<CheckBox>();
		initView();
		initEvent();
		initData();
		// The analysis request needs the question id, so it runs only after initData has used the
		// loaded question.
		getAnalysisByQid();
		// The answer panel starts hidden; onCheckedChanged shows it once a single-choice or
		// true/false question is answered.
		item_overdiff_practice_mode_ll_answer.setVisibility(View.GONE);

		return rootView;
	
	}

	/**
	 * Binds every widget used later; all other methods assume these lookups found their views in
	 * the inflated layout.
	 */
	@Override
	protected void initView() {
		item_overdiff_practice_mode_btn_kyfx = (Button) rootView.findViewById(R.id.item_overdiff_practice_mode_btn_kyfx);
		item_overdiff_practice_mode_btn_spjx = (Button) rootView.findViewById(R.id.item_overdiff_practice_mode_btn_spjx);
		
		item_overdiff_practice_mode_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_overdiff_practice_mode_ll_xx);
		item_overdiff_practice_mode_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_overdiff_practice_mode_ll_answer);
		
		item_overdiff_practice_mode_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_stjc);
		item_overdiff_practice_mode_tv_tj = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_tj);
		item_overdiff_practice_mode_tv_tm = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_tm);
		item_overdiff_practice_mode_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_iv_tm);

		item_overdiff_practice_mode_tv_tx = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_tx);
		item_overdiff_practice_mode_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_wdda);
		item_overdiff_practice_mode_tv_xh = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_xh);
		item_overdiff_practice_mode_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tv_zqda);
		item_overdiff_practice_mode_wv_jx = (WebView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_wv_jx);

		item_overdiff_practice_mode_ckjx = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_ckjx);
		item_overdiff_practice_mode_spjx = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_spjx);
		item_overdiff_practice_mode_wdda = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_wdda);
		item_overdiff_practice_mode_zqda = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_zqda);
		item_overdiff_practice_mode_tj = (TextView) rootView
				.findViewById(R.id.item_overdiff_practice_mode_tj);
	}

	/**
	 * Restyles on every resume so preference changes made elsewhere take effect, then refreshes
	 * the card list before onCheckedChanged writes to it.
	 */
	@Override
	public void onResume() {
		setColor();//设置颜色
		setSize();
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((OverDiffPracticeModeActivity) context)
				.getExamCardBeans());
		super.onResume();
	}

	/**
	 * Applies the stored colors: options alternate backgrounds by index, so boxes 0 and 2 get
	 * optionBgColor and boxes 1 and 3 get contentBgColor; all texts get fontColor.
	 */
	public void setColor() {
		
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		
		String contentBgColor = PreferenceUtils
				.getPrefString(context, "contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++){
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_overdiff_practice_mode_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_overdiff_practice_mode_tv_tj.setTextColor(Color.parseColor(fontColor));
	    item_overdiff_practice_mode_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_ckjx.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_spjx.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_wdda.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_zqda.setTextColor(Color.parseColor(fontColor));
		item_overdiff_practice_mode_tj.setTextColor(Color.parseColor(fontColor));
				
				// size / 4 is integer division before widening, so the default size 18 gives 4 and
				// Math.floor leaves it at 4; that value becomes the HTML font size.
				double zhi = size / 4;
				int ye = (int) Math.floor(zhi);
				htmlShow = "";
				// Rewrapping htmlDefault means the analysis text, once loaded, is redisplayed with
				// the current color and size.
				htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
				setHtml();
		
		// isShown is false while the answer panel or any ancestor is hidden, so options stay
		// tappable until an answer is revealed; otherwise the graded colors are reapplied.
		if (item_overdiff_practice_mode_ll_answer.isShown()== false){
			setClickable(true);
		} else {
			setClickable(false); 
		}
	}
	//设置字体大小
	public void setSize(){
		// Applies the stored font size (default 18) to options and labels, then rebuilds the
		// analysis HTML the same way setColor does.
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
		for (int i = 0; i < checkBoxs.size(); i++){
				checkBoxs.get(i).setTextSize(size);
		}
		item_overdiff_practice_mode_tv_stjc.setTextSize(size);
		item_overdiff_practice_mode_tv_tj.setTextSize(size);
	    item_overdiff_practice_mode_tv_tm.setTextSize(size);
		item_overdiff_practice_mode_tv_tx.setTextSize(size);
		item_overdiff_practice_mode_tv_wdda.setTextSize(size);
		item_overdiff_practice_mode_tv_xh.setTextSize(size);
		item_overdiff_practice_mode_tv_zqda.setTextSize(size);
		item_overdiff_practice_mode_ckjx.setTextSize(size);
		item_overdiff_practice_mode_spjx.setTextSize(size);
		item_overdiff_practice_mode_wdda.setTextSize(size);
		item_overdiff_practice_mode_zqda.setTextSize(size);
		item_overdiff_practice_mode_tj.setTextSize(size);
		
		// With fontSize 22, 22 / 4 is 5, so the analysis is wrapped in font size 5.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
		setHtml();
		
		// Repeats setColor's check because restyling resets text colors and the graded red and
		// green must be painted again.
		if (item_overdiff_practice_mode_ll_answer.isShown()== false){
			setClickable(true);
		} else {
			setClickable(false); 
		}
	}
	
	/**
	 * Only these two views get click listeners; the other buttons and labels have none here.
	 */
	private void initEvent(){
		item_overdiff_practice_mode_tv_stjc.setOnClickListener(this);
		item_overdiff_practice_mode_btn_kyfx.setOnClickListener(this);
	}
	
	/**
	 * Both branches pass the question id under "qid" to the next screen; the question must already
	 * be loaded.
	 */
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.item_overdiff_practice_mode_tv_stjc:
			Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
			stIntent.putExtra("qid", overDiffPracticeMode.getId());
			startActivity(stIntent);
			break;
		case R.id.item_overdiff_practice_mode_btn_kyfx:
			Intent kyIntent = new Intent(context,FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", overDiffPracticeMode.getId());
			startActivity(kyIntent);
			break;
		default:
			break;
		}
	}
	
	
	
	// 初始化界面UI
	@SuppressWarnings("deprecation")
	private void initData() {
		// 初始化界面数据

		item_overdiff_practice_mode_tv_tj.setText("共"
				+ overDiffPracticeMode.getAnswer_num() + "人答过,其中"
				+ overDiffPracticeMode.getAnswer_right() + "人答对");
		// Question HTML is parsed with imgGetter so embedded images resolve through it.
		item_overdiff_practice_mode_tv_tm.setText(Html.fromHtml(
				overDiffPracticeMode.getQuestion(), imgGetter, null));
		// The second setMovementMethod replaces the first; LinkMovementMethod extends
		// ScrollingMovementMethod, so the text still scrolls and links become clickable.
		item_overdiff_practice_mode_tv_tm.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		item_overdiff_practice_mode_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Question types are string codes "1" to "5"; any other value only sets the type label, so
		// no options are built.
		if (overDiffPracticeMode.getQuestion_type_id().equals("1")) {// 单选题

			item_overdiff_practice_mode_tv_tx.setText("单选题");
			// 初始化选项
			setChooseItem();

			item_overdiff_practice_mode_tv_zqda.setText(answerItem);
		} else if (overDiffPracticeMode.getQuestion_type_id().equals("2")) {// 多选题

			item_overdiff_practice_mode_tv_tx.setText("多选题");
			// 初始化选项
			setChooseItem();

			item_overdiff_practice_mode_tv_zqda.setText(answerItem);
		} else if (overDiffPracticeMode.getQuestion_type_id().equals("3")) {// 判断题

			item_overdiff_practice_mode_tv_tx.setText("判断题");
			setChooseItemPanDuan();

			// True/false answers arrive as "yes" or anything else; anything other than "yes" is
			// shown as the false answer, and answerItem takes the same display text so
			// setClickable can match the box text.
			if (overDiffPracticeMode.getAnswer().equals("yes")) {
				item_overdiff_practice_mode_tv_zqda.setText("正确");
				answerItem = "正确";
			} else {
				item_overdiff_practice_mode_tv_zqda.setText("错误");
				answerItem = "错误";
			}

		} else if (overDiffPracticeMode.getQuestion_type_id().equals("4")) {// 填空题

			item_overdiff_practice_mode_tv_tx.setText("填空题");

			// Fill-in and short-answer questions get a free text box instead of check boxes and
			// are never graded by this class.
			setXuanZeTianKong();

		} else if (overDiffPracticeMode.getQuestion_type_id().equals("5")) {// 简答题

			item_overdiff_practice_mode_tv_tx.setText("简答题");

			setXuanZeTianKong();

		} else {

			item_overdiff_practice_mode_tv_tx.setText("未知");

		}

		// The question image view is shown only when a URL is present; ImageLoader loads it
		// asynchronously.
		if (!StringUtils.isEmpty(overDiffPracticeMode.getQuestion_url())) {
			item_overdiff_practice_mode_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					overDiffPracticeMode.getQuestion_url(),
					item_overdiff_practice_mode_iv_tm);
		} else {
			item_overdiff_practice_mode_iv_tm.setVisibility(View.GONE);
		}
		// Counter is one-based over the activity's question list, e.g. position 2 of 20 questions
		// shows "3/20".
		item_overdiff_practice_mode_tv_xh.setText((position + 1) + "/"
				+ ((OverDiffPracticeModeActivity) context).getList().size());

	}

	/** 选择填空或简答 */
	@SuppressWarnings("deprecation")
	private void setXuanZeTianKong() {

		// Builds a left-aligned bordered EditText and appends it to the options layout.
		EditText et = new EditText(this.getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);

		InputMethodManager imm = (InputMethodManager) this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

		// Added after any existing children, so each call stacks another input box.
		item_overdiff_practice_mode_ll_xx.addView(et);

	}

	/** 选择判断 */
	private void setChooseItemPanDuan() {

		// True/false questions reuse the option layout with two fixed choices whose text doubles
		// as their answer value.
		ArrayList<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();

		options.add("正确");
		options.add("错误");

		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView ivOption = (ImageView) view
					.findViewById(R.id.item_option_iv);

			// Box ids are 0 and 1, matching their list index.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			// Both tags hold the choice text because there is no option id; onCheckedChanged
			// therefore receives the text as currentItemId too.
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);

			item_overdiff_practice_mode_ll_xx.addView(view);

		}

	}

	/** 选择选项 */
	private void setChooseItem() {

		// Options are copied from the question, so the loop works on a snapshot of getOptions().
		List<OverDiffPracticeMode.OverDiffOptions> options = new ArrayList<OverDiffPracticeMode.OverDiffOptions>();
		checkBoxs = new ArrayList<CheckBox>();

		options.addAll(overDiffPracticeMode.getOptions());

		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// Letters follow list order: index 0 is A, index 3 is D.
			char baseItem = (char) ('A' + i);
			// answerItem collects the letters of every option flagged "1" in order, e.g. the
			// second and fourth options flagged give "BD"; it relies on being cleared in
			// onCreateView.
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			// tag_second carries the server option id that grading and upAnswer send back.
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(baseItem + "." + options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);

			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						options.get(i).getAnswer_url(), iv);

			} else {
				iv.setVisibility(View.GONE);
			}

			item_overdiff_practice_mode_ll_xx.addView(view);
		}

	}

	/** 设置选项是否可点击，不可点击时标出所选项和正确答案 */
	public void setClickable(boolean b) {
		// Enables or locks every option; when locking, checked boxes turn red, then any box in the
		// correct answer turns green, so a correctly chosen box ends green.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(b);
			if (!b) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
						.toString();
				if (checkBoxs.get(i).isChecked()) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				// contains works on letters for choice questions and on the full text for
				// true/false, where answerItem equals one box's text.
				if (answerItem.contains(mAnswer)) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}

	// 获得解析
	private void getAnalysisByQid() {
		// The user id comes from the stored "id" preference and is sent empty when none is stored.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", overDiffPracticeMode.getId());
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		OverDiffPracModeItemFragment.this.netRequest(this.getActivity(),
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this.getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/question/getAnalysis", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					// Runs when the request returns; the first analysis in the list wins, and an
					// empty list restores the placeholder text.
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysis> data = new CommonJson4List<GetAnalysis>();
						data = CommonJson4List.fromJson(result, GetAnalysis.class);
						List<GetAnalysis> list = new ArrayList<GetAnalysis>();
						list.addAll(data.getList());
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
						} else {
							htmlDefault = "本题暂无解析";
						}
						// Loads the raw text first; setColor and setSize then replace it with the
						// styled version and reload again.
						htmlShow = htmlDefault;
						setHtml();
						setColor();
						setSize();
					}

					// Failures are ignored, so the placeholder text stays visible.
					@Override
					public void onFail(String result) {

					}
				});
	}

	/**
	 * 解析WEB页面
	 */
	private void setHtml() {

		// Scripts and file access are disabled and the layout is forced to one column before
		// loading.
		WebSettings webSettings = item_overdiff_practice_mode_wv_jx
				.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Clearing the cache and reloading after loadDataWithBaseURL makes each call render the
		// newly built htmlShow.
		item_overdiff_practice_mode_wv_jx.clearCache(true);

		item_overdiff_practice_mode_wv_jx
				.setWebViewClient(new AboutWebViewClient());
		// A null base URL loads htmlShow as inline UTF-8 HTML with no origin for relative links.
		item_overdiff_practice_mode_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);

		item_overdiff_practice_mode_wv_jx.reload();

	}

	/**
	 * Keeps link navigation inside the analysis WebView instead of handing URLs to another app.
	 */
	private class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 答题部分
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both tags must be set on every box; a missing tag makes toString throw here.
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		// Checking appends the letter and the id plus "-"; unchecking removes them, e.g.
		// chooseItemId "12-15-" minus option 15 gives "12-".
		if (isChecked == true) {
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			this.chooseItem += currentItem;
			chooseItemId += currentItemId+"-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			this.chooseItem = this.chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId+"-", "");
		}
		// 我的答案
		item_overdiff_practice_mode_tv_wdda.setText(StringUtils
				.removerepeatedchar(chooseItem));

		// Single choice: once something is chosen, every box is cleared and the tapped one
		// restored, so only it stays checked before the options lock.
		if (overDiffPracticeMode.getQuestion_type_id().equals("1")) {
			// 单选题
			if (!StringUtils.isEmpty(chooseItem)) {

				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				// Calling setChecked on the box whose own listener is running does not notify that
				// listener again, so this restore does not append the letter a second time.
				buttonView.setChecked(isChecked);
				setClickable(false);
				// Exact string match; with answer "C", choosing C grades correct and anything else
				// grades wrong, and both branches upload the chosen option id.
				if (answerItem.equals(chooseItem)) {
					// 正确答案
					upAnswer(currentItemId,"章节练习");
					// With the auto-turn preference on, a correct answer clicks the activity's
					// static next-page button.
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {// 自动翻页
						OverDiffPracticeModeActivity.overdiff_practice_iv_right
								.performClick();
					}

					// Type "1" marks the card correct and "2" marks it wrong; position must be
					// within the copied list.
					examCardBeans.get(position).setType("1");

					item_overdiff_practice_mode_ll_answer
							.setVisibility(View.VISIBLE);
					item_overdiff_practice_mode_tv_wdda
							.setTextColor(Color.parseColor("#6ad534"));
				} else {

					upAnswer(currentItemId,"章节练习");

					examCardBeans.get(position).setType("2");

					item_overdiff_practice_mode_ll_answer
							.setVisibility(View.VISIBLE);
					item_overdiff_practice_mode_tv_wdda
							.setTextColor(Color.parseColor("#ff5353"));
				}
			}

		} else if (overDiffPracticeMode.getQuestion_type_id().equals("2")) {
			// 多选题
			if (!isChecked) {
				// Removes one id from the dash-joined list by padding both ends: "12-15-20" minus
				// 15 becomes "-12-20-" and then "12-20" after the edge dashes are stripped.
				dxChosedId = ("-" + dxChosedId + "-").replace("-" + currentItemId + "-", "-").replaceAll("^-|-$", "");
			} else if (StringUtils.isEmpty(dxChosedId)) {
				dxChosedId = currentItemId;
			} else {

				// New ids are appended in tap order, e.g. "12" then "12-15".
				dxChosedId += "-" + currentItemId;
			}
			// Multiple choice is regraded on every tap without locking options, showing the answer
			// panel or uploading; the card type follows the StringUtils.isLetterEqual result each
			// time.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				
				examCardBeans.get(position).setType("1");
				
				item_overdiff_practice_mode_tv_wdda.setTextColor(Color
						.parseColor("#6ad534"));
			} else {
				examCardBeans.get(position).setType("2");
				item_overdiff_practice_mode_tv_wdda.setTextColor(Color
						.parseColor("#ff5353"));
			}

		} else if (overDiffPracticeMode.getQuestion_type_id().equals("3")) {
			// 判断题
			String answer = overDiffPracticeMode.getAnswer();// 正确答案
			// Stays empty when a box is unchecked, so unchecking never grades.
			String mAnswer = "";

			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			// The four branches pair the stored "yes"/"no" answer with the chosen text; the
			// uploaded value is the user's choice ("yes" for the true box, "no" for the false
			// box), not whether it was right.
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {

				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);

				// Only the two correct pairings trigger auto-turn; the wrong ones just reveal the
				// answer in red.
				if (answer.equals("yes") && mAnswer.equals("正确")) {//正确
					upAnswer("yes","章节练习");

					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {// 自动翻页
						OverDiffPracticeModeActivity.overdiff_practice_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");

					item_overdiff_practice_mode_ll_answer
							.setVisibility(View.VISIBLE);
					item_overdiff_practice_mode_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {//错误
					upAnswer("no","章节练习");
					
					examCardBeans.get(position).setType("2");

					item_overdiff_practice_mode_ll_answer
							.setVisibility(View.VISIBLE);
					item_overdiff_practice_mode_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				} else if (answer.equals("no") && mAnswer.equals("错误")) {//正确
					upAnswer("no","章节练习");

					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {// 自动翻页
						OverDiffPracticeModeActivity.overdiff_practice_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");

					item_overdiff_practice_mode_ll_answer
							.setVisibility(View.VISIBLE);
					item_overdiff_practice_mode_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else if (answer.equals("no") && mAnswer.equals("正确")) {//错误
					upAnswer("yes","章节练习");
					examCardBeans.get(position).setType("2");

					item_overdiff_practice_mode_ll_answer
							.setVisibility(View.VISIBLE);
					item_overdiff_practice_mode_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
			}
		} else if (overDiffPracticeMode.getQuestion_type_id().equals("4")) {
			// 填空题
		} else if (overDiffPracticeMode.getQuestion_type_id().equals("5")) {
			// 简答题
		}
	}
	/**
	 * Posts one answer with the user and question ids and a title; the caller passes an option id
	 * or "yes"/"no" and "章节练习" as the title.
	 */
	private void upAnswer(String answer,String title){
		// Nothing is sent unless a user id is stored, so the "-1" default below is never used.
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id", ""))){
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
			map.put("qid", overDiffPracticeMode.getId());
			map.put("answer", answer);
			map.put("title", title);
			
			netRequest(context,
					HttpRequest.HttpMethod.POST,
					ParamUtil.setParams(context, map),
					"http://203.0.113.10:8080/kstk-api/answer/upAnswer", null,
					new ThreadInterfaceObj.OnNetResultListener() {

						@Override
						public void onSuccess(String result) {
							// The response is parsed but its result is not read; network failures
							// are likewise ignored.
							@SuppressWarnings("unused")
							CommonJson4List<String> commonJson = new CommonJson4List<String>();
							commonJson = CommonJson4List.fromJson(result, String.class);
						}

						@Override
						public void onFail(String result) {

						}
					});
		}
	}
}
