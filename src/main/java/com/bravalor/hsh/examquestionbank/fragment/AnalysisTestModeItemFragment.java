/*
 * Shows one exam question in analysis mode and scores the user's choice as it is made.
 * onCreateView reads the question and its index from the arguments and builds option rows to match
 * the question type. It also posts the question id to fetch the written analysis, which later
 * replaces the placeholder in the WebView. onResume applies the saved font and colour preferences
 * and takes the answer-card beans from the host, which must be an AnalysisTestModeActivity because
 * context is cast to it. onCheckedChanged then keeps chooseItem up to date and sets the bean at
 * this question's position to a type ("0" unanswered, "1" right, "2" wrong) and a score.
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
import com.bravalor.hsh.examquestionbank.AnalysisTestModeActivity;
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
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class AnalysisTestModeItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private Context context;

	private GetQuestion getQuestion = null;

	private String chooseItem = "";  //答案选项
	private String chooseItemId = "";  //答案选项ID
	// Placeholder text ("no analysis for this question yet"), shown until the analysis request
	// succeeds; onSuccess then stores the fetched analysis here, so setColor and setSize wrap the
	// real text from then on.
	protected String htmlDefault = "本题暂无解析";
	// The HTML that setHtml actually loads; setColor and setSize rebuild it each time by wrapping
	// htmlDefault in a font tag.
	protected String htmlShow = "";
	// Letters of the correct options in option order, built by setChooseItem; for example, options
	// 0 and 2 marked correct give "AC".
	private String answerItem = "";
	// Screen width in pixels; it must be set before initView, which sizes the question image from
	// it.
	private int width;
	// Option boxes from the latest build, index-matched to the options; setChooseItem and
	// setChooseItemPanDuan replace the list, and it stays empty for fill-in and short-answer
	// questions.
	private List<CheckBox> checkBoxs;
	// Zero-based index of this question, used both for the "n/total" label and to pick the bean in
	// examCardBeans.
	private int position;
	// Filled in onResume with the same bean objects the host returns, so setType and setScore here
	// change the host's answer-card entries.
	private List<ExamCardBean> examCardBeans = null;
	private Button item_analysis_test_btn_kyfx;
	private Button item_analysis_test_btn_spjx;
	/******  题型、选项 *******/
	private LinearLayout item_analysis_test_ll_xx, item_analysis_test_ll_answer;

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	public LinearLayout getItem_analysis_test_ll_answer() {
		return item_analysis_test_ll_answer;
	}

	public void setItem_analysis_test_ll_answer(
			LinearLayout item_analysis_test_ll_answer) {
		this.item_analysis_test_ll_answer = item_analysis_test_ll_answer;
	}

	/******  根布局 *******/
	private View rootView;

	private TextView item_analysis_test_tv_stjc, item_analysis_test_tv_tj,
			item_analysis_test_tv_tm, item_analysis_test_tv_tx,
			item_analysis_test_tv_xh, item_analysis_test_tv_wdda,
			item_analysis_test_tv_zqda;
	/**
	 * 显示html的组件
	 */
	private WebView item_analysis_test_wv_jx;
	private TextView item_analysis_test_ckjx;
	private TextView item_analysis_test_spjx;
	private TextView item_analysis_test_wdda;
	private TextView item_analysis_test_zqda;
	private TextView item_analysis_test_tj;
	/***************  题目图片 *******************/
	private ImageView item_analysis_test_iv_tm;

	/*************** 初始化组件 *****************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Context is set first because the preference reads, inflation and the host casts below
		// all use it.
		context = getActivity();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;

		// Without arguments, getQuestion stays null and position falls back to 0.
		getQuestion = (GetQuestion) (getArguments() != null ? getArguments()
				.getSerializable("apQuestion") : null);
		position = (getArguments() != null ? getArguments().getInt("position")
				: 0);
		
		 checkBoxs = new ArrayList<>();

		rootView = inflater.inflate(R.layout.fragment_item_analysis_test_mode,
				container, false);
		// All three are built with +=, so they are cleared before initData in case this instance
		// creates its view again.
		answerItem = "";
		chooseItem = "";
		chooseItemId = "";
		// The order matters: views are found first, then listeners are wired, then initData fills
		// them by question type, and only then is the async analysis request sent.
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		// The answer panel starts hidden; the public getter lets other code reach it and show it.
		item_analysis_test_ll_answer.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	protected void initView() {
		item_analysis_test_btn_kyfx = (Button) rootView.findViewById(R.id.item_analysis_test_btn_kyfx);
		item_analysis_test_btn_spjx = (Button) rootView.findViewById(R.id.item_analysis_test_btn_spjx);
		item_analysis_test_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_analysis_test_ll_xx);
		item_analysis_test_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_analysis_test_ll_answer);
		item_analysis_test_tv_stjc = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_stjc);
		item_analysis_test_tv_tj = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_tj);
		item_analysis_test_tv_tm = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_tm);
		item_analysis_test_iv_tm = (ImageView) rootView.findViewById(R.id.item_analysis_test_iv_tm);
		ViewGroup.LayoutParams layoutParams = item_analysis_test_iv_tm.getLayoutParams();
		// The question image is a third of the screen width tall; for example, a 1080 px wide
		// screen gives 360 px.
		layoutParams.height = width / 3;
		item_analysis_test_iv_tm.setLayoutParams(layoutParams);
		item_analysis_test_tv_tx = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_tx);
		item_analysis_test_tv_wdda = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_wdda);
		item_analysis_test_tv_xh = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_xh);
		item_analysis_test_tv_zqda = (TextView) rootView.findViewById(R.id.item_analysis_test_tv_zqda);
		item_analysis_test_wv_jx = (WebView) rootView.findViewById(R.id.item_analysis_test_wv_jx);
		item_analysis_test_ckjx = (TextView) rootView.findViewById(R.id.item_analysis_test_ckjx);
		item_analysis_test_spjx = (TextView) rootView.findViewById(R.id.item_analysis_test_spjx);
		item_analysis_test_wdda = (TextView) rootView.findViewById(R.id.item_analysis_test_wdda);
		item_analysis_test_zqda = (TextView) rootView.findViewById(R.id.item_analysis_test_zqda);
		item_analysis_test_tj = (TextView) rootView.findViewById(R.id.item_analysis_test_tj);
	}

	@Override
	public void onResume() {
		// Both run on every resume, so font and colour preferences changed elsewhere take effect
		// when the user comes back.
		setColor();
		setSize();
		// The list is rebuilt on each resume, so the host's beans are always the ones being
		// scored.
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((AnalysisTestModeActivity) context)
				.getExamCardBeans());
		super.onResume();
	}

	public void setColor() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		// Rows alternate backgrounds: even indexes (A, C, ...) get optionBgColor and odd ones (B,
		// D, ...) get contentBgColor.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_analysis_test_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_analysis_test_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_btn_spjx.setTextColor(Color.parseColor(fontColor));

		item_analysis_test_ckjx.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_spjx.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_wdda.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_zqda.setTextColor(Color.parseColor(fontColor));
		item_analysis_test_tj.setTextColor(Color.parseColor(fontColor));

		// size / 4 is integer division, done before the widening to double, so Math.floor changes
		// nothing; for example, the default 18 gives an HTML font size of 4, and 15 gives 3.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		// htmlDefault is wrapped rather than htmlShow, so after the analysis arrives, the fetched
		// text is what gets this colour and size.
		htmlShow = "<font size=\""
				+ ye
				+ "\" color=\""
				+ fontColor
				+ "\">"
				+ htmlDefault + "</font>";
		setHtml();

		// Both branches call setClickable; after the loop above painted every box in fontColor,
		// this turns checked boxes blue again.
		if (StringUtils.isEmpty(chooseItem)) {
			setClickable();
		} else {
			setClickable();
		}
	}

	public void setSize() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		for (int i = 0; i < checkBoxs.size(); i++) {
			// TextView.setTextSize(float) takes scaled pixels, so the stored fontSize is read as
			// sp.
			checkBoxs.get(i).setTextSize(size);
		}
		item_analysis_test_tv_stjc.setTextSize(size);
		item_analysis_test_tv_tj.setTextSize(size);
		item_analysis_test_tv_tm.setTextSize(size);
		item_analysis_test_tv_tx.setTextSize(size);
		item_analysis_test_tv_wdda.setTextSize(size);
		item_analysis_test_tv_xh.setTextSize(size);
		item_analysis_test_tv_zqda.setTextSize(size);

		item_analysis_test_ckjx.setTextSize(size);
		item_analysis_test_spjx.setTextSize(size);
		item_analysis_test_wdda.setTextSize(size);
		item_analysis_test_zqda.setTextSize(size);
		item_analysis_test_tj.setTextSize(size);

		// Same HTML rebuild as in setColor, so calling both methods in a row loads the WebView
		// twice with identical content.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\""
				+ ye
				+ "\" color=\""
				+ fontColor
				+ "\">"
				+ htmlDefault + "</font>";
		setHtml();

		if (StringUtils.isEmpty(chooseItem)) {
			setClickable();
		} else {
			setClickable();
		}
	}

	// Leaves every option tappable and restores the blue highlight on whichever boxes are
	// currently checked.
	public void setClickable() {
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(true);
			if (checkBoxs.get(i).isChecked()) {
				checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
			}
		}
	}

	// Only the error-report text and the friends-analysis button get click handling here.
	private void initEvent() {
		item_analysis_test_tv_stjc.setOnClickListener(this);
		item_analysis_test_btn_kyfx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_analysis_test_tv_stjc://试题纠错
			Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
			// Both target screens receive the question id under "qid".
			stIntent.putExtra("qid", getQuestion.getId());
			startActivity(stIntent);
			break;
		case R.id.item_analysis_test_btn_kyfx://网友解析
			Intent kyIntent = new Intent(context, FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", getQuestion.getId());
			startActivity(kyIntent);
			break;
		default:
			break;
		}
	}

	private void initData() {
		// Shows how many people answered the question and how many of them got it right.
		item_analysis_test_tv_tj.setText("共" + getQuestion.getAnswer_num() + "人答过,其中" + getQuestion.getAnswer_right() + "人答对");
		item_analysis_test_tv_tm.setText(Html.fromHtml(
				getQuestion.getQuestion(), imgGetter, null));
		item_analysis_test_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
		// This replaces the scrolling method set just above; LinkMovementMethod extends
		// ScrollingMovementMethod, so the text still scrolls and links become tappable.
		item_analysis_test_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());  

		// Type ids: "1" single choice, "2" multiple choice, "3" true/false, "4" fill-in, "5" short
		// answer; any other id is labelled unknown.
		if (getQuestion.getQuestion_type_id().equals("1")) {
			item_analysis_test_tv_tx.setText("单选题");
			setChooseItem();
			// answerItem is only complete after setChooseItem has run, so the correct-answer label
			// must be set after it.
			item_analysis_test_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			item_analysis_test_tv_tx.setText("多选题");
			setChooseItem();
			item_analysis_test_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			item_analysis_test_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Only "yes" shows "correct"; any other value, including empty, shows "wrong".
			if (getQuestion.getAnswer().equals("yes")) {
				item_analysis_test_tv_zqda.setText("正确");
			} else {
				item_analysis_test_tv_zqda.setText("错误");
			}
		} else if (getQuestion.getQuestion_type_id().equals("4")) {
			item_analysis_test_tv_tx.setText("填空题");
			// Fill-in and short-answer questions share the same free-text box; onCheckedChanged
			// records nothing for these types.
			setXuanZeTianKong();
		} else if (getQuestion.getQuestion_type_id().equals("5")) {
			item_analysis_test_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_analysis_test_tv_tx.setText("未知");
		}

		// 设置题目图片
		if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {
			item_analysis_test_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					getQuestion.getQuestion_url(), item_analysis_test_iv_tm);
			item_analysis_test_iv_tm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,
							ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(intent);
				}
			});
		} else {
			item_analysis_test_iv_tm.setVisibility(View.GONE);
		}

		// The label is one-based over the host's list; for example, position 0 in a list of 20
		// shows "1/20".
		item_analysis_test_tv_xh.setText((position + 1) + "/"
				+ ((AnalysisTestModeActivity) context).getList().size());
	}

	/**
	 * 填空、简答的输入框
	 */
	private void setXuanZeTianKong() {
		EditText et = new EditText(getActivity());
		// Adds a single left-aligned bordered input box under the question.
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_analysis_test_ll_xx.addView(et);
	}

	/**
	 * 判断
	 */
	private void setChooseItemPanDuan() {
		// Builds two boxes, "correct" and "wrong", with ids 0 and 1.
		List<String> options = new ArrayList<>();
		checkBoxs = new ArrayList<>();
		options.add("正确");
		options.add("错误");

		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			cb.setTag(options.get(i));
			// Both tags hold the label text, so chooseItem and chooseItemId collect "正确"/"错误"
			// rather than letters; the scoring in onCheckedChanged compares against those labels.
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_analysis_test_ll_xx.addView(view);
		}
	}

	/**
	 * 多选或者单选
	 */
	private void setChooseItem() {
		// One row per option from the question. Each box shows a letter and the option text, and
		// is tagged with the letter and the option id.
		List<GetQuestion.AnalysisOption> options = new ArrayList<>();
		checkBoxs = new ArrayList<>();
		options.addAll(getQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// The letter comes from the index: 65 + 0 is 'A' and 65 + 2 is 'C'.
			char baseItem = (char) (65 + i);
			// An option whose is_real is "1" is a correct one; its letter is appended to
			// answerItem.
			if(options.get(i).getIs_real().equals("1")){
				answerItem += String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			// The second tag carries the server option id, which onCheckedChanged collects into
			// chooseItemId.
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(String.valueOf(baseItem) + "." + options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
				// The image URL is kept on the view so the click handler can read it back from v.
				iv.setTag(options.get(i).getAnswer_url());
				iv.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ShowBigPictureActivity.class);
						intent.putExtra("pic", v.getTag().toString());
						context.startActivity(intent);
					}
				});
			} else {
				iv.setVisibility(View.GONE);
			}
			item_analysis_test_ll_xx.addView(view);
		}
	}

	//根据题目获取解析
	private void getAnalysisByQid(){
		// Posts the question id; on success, the first returned entry's analysis becomes the
		// displayed text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());
		netRequest(getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/simulexam/getAnalysisByQid", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysisByQid> data = new CommonJson4List<>();
						data = CommonJson4List.fromJson(result,
								GetAnalysisByQid.class);
						List<GetAnalysisByQid> list = new ArrayList<>();
						list.addAll(data.getList());
						// Only the first item's analysis is used, and an empty list falls back to
						// the placeholder.
						if(list.size() > 0){
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							setHtml();
							// htmlShow is loaded raw first, then setColor and setSize rewrap
							// htmlDefault and reload, so the page that finally shows is the styled
							// analysis.
							setColor();
							setSize();
						}else{
							htmlDefault = "本题暂无解析";
							htmlShow = htmlDefault;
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
	
	
	// Loads htmlShow into the analysis WebView with JavaScript, file access and zoom controls off,
	// laid out in a single column.
	private void setHtml(){
		WebSettings webSettings = item_analysis_test_wv_jx
				.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The cache is cleared, including disk files, before each load.
		item_analysis_test_wv_jx.clearCache(true);
		item_analysis_test_wv_jx
				.setWebViewClient(new AboutWebViewClient());

		item_analysis_test_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);

		// reload runs right after the data load, and every caller reaches this twice or more per
		// refresh.
		item_analysis_test_wv_jx.reload();
	}
	
	// Makes tapped links in the analysis open inside the same WebView; returning true marks the
	// navigation as handled.
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	// Keeps chooseItem and chooseItemId in step with the checked boxes, shows the picked letters,
	// then scores by question type.
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe", String.valueOf(isChecked) + "---" + chooseItem);
			// Letters and ids accumulate in tap order; for example, ticking A then C gives "AC"
			// and "idA-idC-".
			chooseItem += currentItem;
			chooseItemId += currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			Log.d("qwe", String.valueOf(isChecked) + "===" + chooseItem);
			// replace removes every occurrence, so unticking C turns "AC" back into "A".
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId
					.replace(currentItemId + "-", "");
		}

		Log.d("qwe", chooseItem);
		// The "my answer" label always shows the current letters, or the true/false label text.
		item_analysis_test_tv_wdda.setText(chooseItem);

		if (getQuestion.getQuestion_type_id().equals("1")) {// 单选
			// Unchecking the other boxes fires this listener for each box that was checked, which
			// removes its letter; chooseItem is then left holding only the new choice before it is
			// compared to answerItem.
			for (int i = 0; i < checkBoxs.size(); i++) {
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
			// Clearing the choice puts the card entry back to unanswered ("0").
			if (!StringUtils.isEmpty(chooseItem)) {
				if (answerItem.equals(chooseItem)) {
					examCardBeans.get(position).setType("1");
					examCardBeans.get(position).setScore(getQuestion.getScore());
				} else {
					examCardBeans.get(position).setType("2");
					examCardBeans.get(position).setScore("0");
				}
			} else {
				examCardBeans.get(position).setType("0");
				examCardBeans.get(position).setScore("0");
			}

		} else if (getQuestion.getQuestion_type_id().equals("2")) {// 多选
			// The same letters in any order decide the verdict. It is rechecked on every change, so
			// clearing all boxes marks the question wrong.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			} else {
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}
		} else if (getQuestion.getQuestion_type_id().equals("3")) {// 判断
			// The chosen label is taken only on a check event; an uncheck leaves mAnswer empty.
			String answer = getQuestion.getAnswer();
			String mAnswer = "";
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			// Unticking a true/false box returns here; with nothing left ticked the card entry goes
			// back to unanswered ("0").
			if (StringUtils.isEmpty(answer) || StringUtils.isEmpty(mAnswer)) {
				if (StringUtils.isEmpty(chooseItem)) {
					examCardBeans.get(position).setType("0");
					examCardBeans.get(position).setScore("0");
				}
				return;
			}

			// Unchecks the other box so at most one true/false choice stays ticked, then re-tints
			// it.
			for (int i = 0; i < checkBoxs.size(); i++) {
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
			setClickable();
			// The four cases pair the stored "yes"/"no" with the chosen label; for example, answer
			// "no" with "wrong" picked scores the full question score as right.
			if (answer.equals("yes") && mAnswer.equals("正确")) {
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			} else if (answer.equals("yes") && mAnswer.equals("错误")) {
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			} else if (answer.equals("no") && mAnswer.equals("错误")) {
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			} else if (answer.equals("no") && mAnswer.equals("正确")) {
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}

		} else if (getQuestion.getQuestion_type_id().equals("4")) {// 填空

		} else if (getQuestion.getQuestion_type_id().equals("5")) {// 简答

		}
	}
}
