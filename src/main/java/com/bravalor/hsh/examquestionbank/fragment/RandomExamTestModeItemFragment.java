/*
 * Shows one random-exam question and records the user's answer on the shared exam card.
 * onCreateView reads the serialized question and its index from the arguments, builds the views,
 * fills in the question text, image and answer widgets by question type, and starts a POST request
 * for the question's analysis, whose reply reloads the analysis WebView. onResume reapplies the
 * font size and colours stored in preferences and copies the exam card beans from
 * RandomExamTestModeActivity, which must be the host activity because context is cast to it. Each
 * checkbox change updates the chosen letters and sets that card entry's type and score.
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
import com.bravalor.hsh.examquestionbank.RandomExamTestModeActivity;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQidRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRandomExam;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for a single exam question. It is its own listener for the option checkboxes and for
 * the two views that open TestErrorCorrectActivity and FriendsAnalysisActivity.
 */
@SuppressLint("ResourceAsColor")
public class RandomExamTestModeItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {



	private View rootView ;
	/**
	 * Screen width in pixels, read in onCreateView before initView so the question image height
	 * can be derived from it.
	 */
	private int width;
	private TextView item_random_exam_test_tv_tj;
	private Context context;
	private TextView item_random_exam_test_tv_tm;
	private ImageView item_random_exam_test_iv_tm;
	private TextView item_random_exam_test_tv_tx;
	private TextView item_random_exam_test_tv_wdda;
	private TextView item_random_exam_test_tv_xh;
	private TextView item_random_exam_test_tv_zqda;
	private LinearLayout item_random_exam_test_ll_xx;
	private Button item_random_exam_test_btn_kyfx;
	private Button item_random_exam_test_btn_spjx;
	private WebView item_random_exam_test_wv_jx;
	private TextView item_random_exam_test_ckjx;
	private TextView item_random_exam_test_spjx;
	private TextView item_random_exam_test_wdda;
	private TextView item_random_exam_test_zqda;
	private TextView item_random_exam_test_tj;
	/**
	 * Zero-based index of this question, used both for the "n/total" counter and as the index into
	 * examCardBeans; it is 0 when no arguments were passed.
	 */
	private int position;
	private TextView item_random_exam_test_tv_stjc;
	/**
	 * Question passed in the arguments under "randomExamQuestion". initData, onClick, the analysis
	 * request and the checkbox listener all dereference it.
	 */
	private GetQuestionRandomExam getQuestion = null;
	/**
	 * Checkboxes of the current options in on-screen order. setChooseItem and setChooseItemPanDuan
	 * replace this list, and the colour, size and clickable passes walk it by index.
	 */
	private List<CheckBox> checkBoxs;
	private String chooseItem = ""; // 选中项
	/**
	 * Each chosen option id is followed by "-", so ids 7 then 9 give "7-9-".
	 */
	private String chooseItemId = ""; // 选中项ID
	/**
	 * Text for the analysis WebView: it starts as the no-analysis message and is replaced when the
	 * server returns an analysis.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * HTML loaded by setHtml; setColor and setSize rebuild it as htmlDefault wrapped in a font
	 * tag.
	 */
	protected String htmlShow = "";
	private LinearLayout item_random_exam_test_ll_answer;
	/**
	 * Built by setChooseItem from the letters of every option whose is_real is "1", in option
	 * order.
	 */
	private String answerItem = ""; // 正确答案
	/**
	 * Taken from the host activity in onResume. addAll copies references, so setType and setScore
	 * here change the same bean objects the activity returned.
	 */
	private List<ExamCardBean> examCardBeans = null;

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	public LinearLayout getItem_random_exam_test_ll_answer() {
		return item_random_exam_test_ll_answer;
	}

	public void setItem_random_exam_test_ll_answer(
			LinearLayout item_random_exam_test_ll_answer) {
		this.item_random_exam_test_ll_answer = item_random_exam_test_ll_answer;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The activity is kept as context and is later cast to RandomExamTestModeActivity in
		// onResume and initData.
		context = getActivity();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;

		// Missing arguments leave getQuestion null and position 0.
		getQuestion = (GetQuestionRandomExam) (getArguments() != null ? getArguments().getSerializable("randomExamQuestion") : null);
		position= (getArguments() != null ? getArguments().getInt("position") : 0);
		// Created here so the size and colour passes find an empty list for types that build no
		// checkboxes, such as fill-in and short answer.
		checkBoxs = new ArrayList<CheckBox>();

		rootView = inflater.inflate(R.layout.fragment_item_random_exam_test_mode, container, false);
		// Reset before initData because setChooseItem appends to answerItem; if the view is built
		// again for the same fragment instance, old letters would otherwise be repeated.
		answerItem = "";
		chooseItem = "";
		chooseItemId = "";
		// The order matters: initEvent, initData and the analysis request all use views found by
		// initView, and the request's reply calls setHtml on the WebView.
		initView();
		initEvent();
		initData();
		getAnalysisByQidRandomExam();
		// The answer panel starts hidden and is exposed through
		// getItem_random_exam_test_ll_answer.
		item_random_exam_test_ll_answer.setVisibility(View.GONE);
		return rootView;

	}

	@Override
	protected void initView() {
		item_random_exam_test_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_random_exam_test_btn_kyfx);
		item_random_exam_test_btn_spjx = (Button) rootView
				.findViewById(R.id.item_random_exam_test_btn_spjx);
		
		item_random_exam_test_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_random_exam_test_ll_xx);
		item_random_exam_test_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_random_exam_test_ll_answer);
		
		item_random_exam_test_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_stjc);
		item_random_exam_test_tv_tj = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_tj);
		item_random_exam_test_tv_tm = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_tm);
		item_random_exam_test_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_random_exam_test_iv_tm);
		ViewGroup.LayoutParams linearParams = item_random_exam_test_iv_tm
				.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives a 360-pixel image height.
		linearParams.height = width / 3;// 题目图片高度为屏幕宽度的三分之一
		item_random_exam_test_iv_tm.setLayoutParams(linearParams);

		item_random_exam_test_tv_tx = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_tx);
		item_random_exam_test_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_wdda);
		item_random_exam_test_tv_xh = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_xh);
		item_random_exam_test_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tv_zqda);
		item_random_exam_test_wv_jx = (WebView) rootView
				.findViewById(R.id.item_random_exam_test_wv_jx);
		item_random_exam_test_ckjx = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_ckjx);
		item_random_exam_test_spjx = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_spjx);
		item_random_exam_test_wdda = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_wdda);
		item_random_exam_test_zqda = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_zqda);
		item_random_exam_test_tj = (TextView) rootView
				.findViewById(R.id.item_random_exam_test_tj);
		
	}

	@Override
	public void onResume() {
		// Runs on each resume, so the current font-size and colour preferences are read again
		// every time the page comes back.
		setColor();
		setSize();
		
		// A new list is built on each resume; onCheckedChanged writes the type and score through
		// it at position.
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((RandomExamTestModeActivity)context).getExamCardBeans());
		super.onResume();
	}
	
	public void setColor() {
		// Colours come from preferences as strings such as "#333333" and go through
		// Color.parseColor, which throws on a malformed value.
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		PreferenceUtils.getPrefString(context, "bottomColor",
				"#ffffff");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor2 = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		// Rows alternate: even indexes take the optionBgColor preference and odd indexes take the
		// contentBgColor preference.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(optionBgColor2));
			} else {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(optionBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_random_exam_test_wv_jx.setBackgroundColor(Color
				.parseColor(optionBgColor));
		
		item_random_exam_test_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_ckjx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_spjx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_wdda.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_zqda.setTextColor(Color.parseColor(fontColor));
		item_random_exam_test_tj.setTextColor(Color.parseColor(fontColor));
		// size / 4 is integer division before widening, so the default size 18 gives 4, and ye is
		// 4.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		// Rebuilds htmlShow from whatever htmlDefault currently holds, so the analysis follows the
		// chosen font size and colour.
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		if(StringUtils.isEmpty(chooseItem)){
			setClickable();
		}else{
			setClickable();
		}
	}

	public void setSize() {
		// The same size preference as setColor; every text view and checkbox takes it in scaled
		// pixels.
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_random_exam_test_tv_stjc.setTextSize(size);
		item_random_exam_test_tv_tj.setTextSize(size);
		item_random_exam_test_tv_tm.setTextSize(size);
		item_random_exam_test_tv_tx.setTextSize(size);
		item_random_exam_test_tv_wdda.setTextSize(size);
		item_random_exam_test_tv_xh.setTextSize(size);
		item_random_exam_test_tv_zqda.setTextSize(size);
		item_random_exam_test_ckjx.setTextSize(size);
		item_random_exam_test_spjx.setTextSize(size);
		item_random_exam_test_wdda.setTextSize(size);
		item_random_exam_test_zqda.setTextSize(size);
		item_random_exam_test_tj.setTextSize(size);
		// The same font-tagged HTML as in setColor is rebuilt here, so calling either method alone
		// keeps the WebView in step with the preferences.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		if(StringUtils.isEmpty(chooseItem)){
			setClickable();
		}else{
			setClickable();
		}
	}
	
	/**
	 * 设置是否可点击
	 */
	public void setClickable() {
		// Makes every option clickable and gives checked ones the highlight colour, overriding the
		// font colour that setColor set just before.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(true);
			if(checkBoxs.get(i).isChecked()){
				checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
			}
		}
	}

	private void initEvent() {

		// Only the error-report text and the kyfx button are wired to onClick.
		item_random_exam_test_tv_stjc.setOnClickListener(this);
		item_random_exam_test_btn_kyfx.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Both targets receive the question id under "qid"; they differ only in which activity is
		// started.
		switch (v.getId()) {
		case R.id.item_random_exam_test_tv_stjc:
			Intent stIntent = new Intent(context, TestErrorCorrectActivity.class);
			stIntent.putExtra("qid", getQuestion.getId());
			startActivity(stIntent);
			break;
		case R.id.item_random_exam_test_btn_kyfx:
			Intent kyIntent = new Intent(context, FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", getQuestion.getId());
			startActivity(kyIntent);
			break;

		default:
			break;
		}
	}

	private void initData() {

		// Shows how many people answered the question and how many got it right, taken from the
		// question's counters.
		item_random_exam_test_tv_tj.setText("共" + getQuestion.getAnswer_num()
				+ "人答过,其中" + getQuestion.getAnswer_right() + "人答对");
		// The question text is HTML; imgGetter, inherited from BaseFragment, resolves its img
		// tags.
		item_random_exam_test_tv_tm.setText(Html.fromHtml(
				getQuestion.getQuestion(), imgGetter, null));
		item_random_exam_test_tv_tm.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		// This second setMovementMethod replaces the scrolling one, so links in the text respond
		// to taps.
		item_random_exam_test_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Dispatches on the type id string. Types 1 and 2 build lettered options and show the
		// computed correct letters, type 3 builds the two true/false boxes, types 4 and 5 add a
		// text box, and any other id is labelled unknown.
		if(getQuestion.getQuestion_type_id().equals("1")){ // 单选
			item_random_exam_test_tv_tx.setText("单选题");
			setChooseItem();
			item_random_exam_test_tv_zqda.setText(answerItem);
		}else if(getQuestion.getQuestion_type_id().equals("2")){ // 多选
			item_random_exam_test_tv_tx.setText("多选题");
			setChooseItem();
			item_random_exam_test_tv_zqda.setText(answerItem);
		}else if(getQuestion.getQuestion_type_id().equals("3")){ // 判断
			item_random_exam_test_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// The correct-answer field shows 正确 only for "yes"; every other value shows 错误.
			if(getQuestion.getAnswer().equals("yes")){ // 正确
				item_random_exam_test_tv_zqda.setText("正确");
			}else{
				item_random_exam_test_tv_zqda.setText("错误");
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){ // 填空
			item_random_exam_test_tv_tx.setText("填空题");
			setXuanZeTianKong();
		}else if(getQuestion.getQuestion_type_id().equals("5")){ // 简答
			item_random_exam_test_tv_tx.setText("简答题");
			setXuanZeTianKong();
		}else{
			item_random_exam_test_tv_tx.setText("未知");
		}
		// The question image is shown only when a URL is present; tapping it opens
		// ShowBigPictureActivity with the URL under "pic".
		if(!StringUtils.isEmpty(getQuestion.getQuestion_url())){
			item_random_exam_test_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(),item_random_exam_test_iv_tm);
			item_random_exam_test_iv_tm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(intent);
				}
			});
		}else{
			item_random_exam_test_iv_tm.setVisibility(View.GONE);
		}
		// Gives a counter such as "3/20" for position 2 in a 20-item list held by the host
		// activity.
		item_random_exam_test_tv_xh.setText((position + 1) + "/"
				+ ((RandomExamTestModeActivity) context).getList().size());
	}

	private void setXuanZeTianKong() {
		// Adds a single bordered EditText under the question for the fill-in and short-answer
		// types, which have no checkboxes.
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_random_exam_test_ll_xx.addView(et);
	}

	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		// Two fixed options. Both tags hold the label itself, so chooseItem and chooseItemId
		// collect 正确 or 错误 rather than letters or ids.
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView view2 = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(RandomExamTestModeItemFragment.this);
			checkBoxs.add(cb);
			item_random_exam_test_ll_xx.addView(view);
		}
	}

	private void setChooseItem() {
		List<GetQuestionRandomExam.RandomExamOption> options = new ArrayList<GetQuestionRandomExam.RandomExamOption>();
		// A new list on each call, so only this question's boxes are tracked.
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// Maps the index to a letter: 0 gives A and 2 gives C; an index of 26 would give '['.
			char baseItem = (char) (65 + i); // A B C D
			// Each option flagged is_real "1" adds its letter, so if the second and fourth options
			// are real, answerItem becomes "BD".
			if(options.get(i).getIs_real().equals("1")){
				answerItem = answerItem + String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			// tag_first carries the letter used for answer matching, and tag_second carries the
			// option id collected into chooseItemId.
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(baseItem + "." + options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(RandomExamTestModeItemFragment.this);
			checkBoxs.add(cb);
			if(!StringUtils.isEmpty(options.get(i).getAnswer_url())){
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(),iv);
				// The URL is stored on the view so the click handler can read it back from the
				// tapped view.
				iv.setTag(options.get(i).getAnswer_url());
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ShowBigPictureActivity.class);
						intent.putExtra("pic", v.getTag().toString());
						context.startActivity(intent);
					}
				});
			}else{
				iv.setVisibility(View.GONE);
			}
			item_random_exam_test_ll_xx.addView(view);
		}
	}

	private void getAnalysisByQidRandomExam() {
		// The question id is the only request parameter; ParamUtil.setParams builds the final
		// parameter set from it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());
		netRequest(getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/randomexam/getAnalysisByQid", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysisByQidRandomExam> t = new CommonJson4List<GetAnalysisByQidRandomExam>();
						t = CommonJson4List.fromJson(result,
								GetAnalysisByQidRandomExam.class);
						List<GetAnalysisByQidRandomExam> list = new ArrayList<GetAnalysisByQidRandomExam>();
						list.addAll(t.getList());
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							// setColor and setSize then wrap htmlDefault in a font tag and reload,
							// so the final page shows the analysis in the user's font size and
							// colour.
							setHtml();
							setColor();
							setSize();
						} else {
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

	/**
	 * Reloads the analysis WebView from htmlShow with scripts and file access disabled. The
	 * content is passed as is, with its charset in the encoding argument.
	 */
	private void setHtml() {
		WebSettings webSettings = item_random_exam_test_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Called from setColor, setSize and the request reply, so the page can be rebuilt several
		// times in a row.
		item_random_exam_test_wv_jx.clearCache(true);
		item_random_exam_test_wv_jx
		.setWebViewClient(new AboutWebViewClient());
		item_random_exam_test_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);
		item_random_exam_test_wv_jx.reload();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		// tag_first holds the letter or the true/false label, and tag_second holds the option id
		// or the label.
		String currentItem = arg0.getTag(R.id.tag_first).toString();
		String currentItemId = arg0.getTag(R.id.tag_second).toString();
		if (arg1) {
			arg0.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe", arg1 + "---" + chooseItem);
			// Checking appends the letter, so ticking A then C gives "AC".
			chooseItem += currentItem;
			chooseItemId += currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
					"#333333");
			arg0.setTextColor(Color.parseColor(fontColor));
			Log.d("qwe", arg1 + "===" + chooseItem);
			// Unchecking removes that letter wherever it appears, so "ACB" minus C gives "AB"; the
			// matching id is dropped together with its dash.
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		Log.d("qwe", chooseItem);
		// The user's answer field is refreshed with the chosen letters on every change.
		item_random_exam_test_tv_wdda.setText(chooseItem);
		if(getQuestion.getQuestion_type_id().equals("1")){ // 单选
			// Single choice: when something is chosen, every box is cleared and arg0 is then set
			// back to its new state. Clearing a ticked box calls this listener again with arg1
			// false, which removes that box's letter.
			if(!StringUtils.isEmpty(chooseItem)){
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				arg0.setChecked(arg1);
				// An exact string match is required, for example "B" against "B". A match gives
				// type "1" and the question's score; otherwise the type is "2" with score 0, and
				// choosing nothing returns the card to type "0".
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
		}else if(getQuestion.getQuestion_type_id().equals("2")){ // 多选
			// Multiple choice compares the correct and chosen letter strings with
			// StringUtils.isLetterEqual: a match gives type "1" and the full score, otherwise type
			// "2" and score 0.
			if(StringUtils.isLetterEqual(answerItem, chooseItem)){
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			}else{
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}
		}else if(getQuestion.getQuestion_type_id().equals("3")){ // 判断
			
			String answer = getQuestion.getAnswer();
			String mAnswer = "";
			// Unchecking a true/false box leaves mAnswer empty; if nothing is left ticked the card
			// goes back to unanswered.
			if(arg1){
				mAnswer = arg0.getTag(R.id.tag_first).toString();
			}

			// Only a newly ticked box with a known answer is scored. Clearing the other box first
			// calls this listener again with arg1 false.
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				arg0.setChecked(arg1);
				setClickable();

				// Server answers "yes"/"no" pair with the labels "正确"/"错误"; any other value leaves
				// the card type unchanged. The score follows the type.
				if (answer.equals("yes") && mAnswer.equals("正确")) {
					// 正确
					examCardBeans.get(position).setType("1");
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					// 错误
					examCardBeans.get(position).setType("2");
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					// 正确
					examCardBeans.get(position).setType("1");
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					// 错误
					examCardBeans.get(position).setType("2");
				}
				examCardBeans.get(position).setScore("1".equals(examCardBeans.get(position).getType()) ? getQuestion.getScore() : "0");
			}else if(StringUtils.isEmpty(chooseItem)){
				examCardBeans.get(position).setType("0");
				examCardBeans.get(position).setScore("0");
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){ // 填空
			
		}else if(getQuestion.getQuestion_type_id().equals("5")){ // 简答
			
		}
	}

	/**
	 * Keeps link navigation inside the analysis WebView by loading the URL there and returning
	 * true, which reports the load as handled.
	 */
	private class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

}
