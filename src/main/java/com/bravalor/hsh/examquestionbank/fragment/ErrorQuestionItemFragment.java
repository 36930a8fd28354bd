/*
 * Shows one question from the user's wrong-question list inside ErrorQuestionActivity and lets the
 * user answer it again. onCreateView reads the question from the fragment arguments, builds option
 * check boxes or a text box according to the question type, and asks the server for the question's
 * analysis, which is rendered as HTML in a WebView. onResume reapplies the stored font size and
 * colours, which also rebuilds that HTML, and copies the activity's exam card list. Answering a
 * single-choice or true/false question locks the options, colours right and wrong ones, records
 * the result in the exam card bean at this position and, when correct, asks the server to delete
 * the record.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.bravalor.hsh.examquestionbank.ErrorQuestionActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.GetMyErrQuestions;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own option check boxes, where grading happens, and for clicks on
 * two views.
 */
@SuppressLint("ResourceAsColor")
public class ErrorQuestionItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Question record passed in under "cpQuestion"; most methods dereference it, so the arguments
	 * must carry it.
	 */
	private GetMyErrQuestions getMyErrQuestions = null;
	/**
	 * Letters of the checked options, appended in click order and removed on uncheck, e.g.
	 * checking A then C gives "AC", and unchecking A leaves "C".
	 */
	private String chooseItem = "";
	/**
	 * Option ids of checked options, each followed by "-", e.g. "12-15-".
	 */
	private String chooseItemId = "";
	/**
	 * Analysis text; starts as a "no analysis yet" message and is replaced by the server's
	 * analysis when one arrives.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * HTML actually loaded into the analysis WebView; setColor and setSize rebuild it by wrapping
	 * htmlDefault in a font tag.
	 */
	protected String htmlShow = "";
	/**
	 * Correct option letters collected by setChooseItem, e.g. "AC" when the first and third
	 * options are marked real.
	 */
	private String answerItem = "";
	private TextView item_error_question_ckjx, item_error_question_spjx,
			item_error_question_wdda, item_error_question_zqda,
			item_error_question_tj;
	/**
	 * Filled in onResume; onCheckedChanged writes the grading result into the entry at position,
	 * so it must be filled and long enough by then.
	 */
	private List<ExamCardBean> examCardBeans = null;
	private TextView item_error_question_tv_stjc;

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity; later casts to ErrorQuestionActivity assume this fragment is hosted
		// there.
		context = getActivity();
		getMyErrQuestions = (GetMyErrQuestions) (getArguments() != null ? getArguments()
				.getSerializable("cpQuestion") : null);
		// Sent back to the server by delMyErrQuestions.
		type = getArguments() != null ? getArguments().getString("type") : "";
		// Zero-based index of this question in the activity's list and in examCardBeans.
		position = getArguments() != null ? getArguments().getInt("position")
				: 0;
		checkBoxs = new ArrayList<CheckBox>();
		rootView = inflater.inflate(R.layout.fragment_item_error_question,
				container, false);
		// Per-question answer state is reset so a recreated view starts with nothing chosen.
		answerItem = "";
		chooseItemId = "";
		dxChosedId = "";
		checkBoxs = new ArrayList<CheckBox>();

		// Views must be bound before listeners, content and the network request use them.
		initView();
		initEvent();
		initData();
		// Asynchronous; the WebView shows the default message until a response arrives.
		getAnalysisByQid();
		// The answer panel starts hidden; its visibility later decides whether the options stay
		// clickable.
		item_error_question_ll_answer.setVisibility(View.GONE);
		return rootView;
	}

	private Activity context;
	private Button item_error_question_btn_kyfx;
	private Button item_error_question_btn_spjx;
	private LinearLayout item_error_question_ll_xx;
	private TextView item_error_question_tv_tj;
	private TextView item_error_question_tv_tm;
	private ImageView item_error_question_iv_tm;
	private TextView item_error_question_tv_tx;
	private TextView item_error_question_tv_wdda;
	private TextView item_error_question_tv_xh;
	private TextView item_error_question_tv_zqda;
	private WebView item_error_question_wv_jx;
	private View rootView;

	private List<CheckBox> checkBoxs;
	private String type;
	private int position;

	/**
	 * Answer panel, revealed once a single-choice or true/false question has been answered.
	 */
	private LinearLayout item_error_question_ll_answer;

	/**
	 * Exposes the answer panel so other code can read or change its visibility.
	 */
	public LinearLayout getItem_error_question_ll_answer() {
		return item_error_question_ll_answer;
	}

	public void setItem_error_question_ll_answer(
			LinearLayout item_error_question_ll_answer) {
		this.item_error_question_ll_answer = item_error_question_ll_answer;
	}

	@Override
	protected void initView() {
		item_error_question_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_error_question_btn_kyfx);
		item_error_question_btn_spjx = (Button) rootView
				.findViewById(R.id.item_error_question_btn_spjx);
		item_error_question_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_error_question_ll_xx);
		item_error_question_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_error_question_ll_answer);
		item_error_question_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_stjc);
		item_error_question_tv_tj = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_tj);
		item_error_question_tv_tm = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_tm);
		item_error_question_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_error_question_iv_tm);
		item_error_question_tv_tx = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_tx);
		item_error_question_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_wdda);
		item_error_question_tv_xh = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_xh);
		item_error_question_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_error_question_tv_zqda);
		item_error_question_wv_jx = (WebView) rootView
				.findViewById(R.id.item_error_question_wv_jx);
		item_error_question_ckjx = (TextView) rootView
				.findViewById(R.id.item_error_question_ckjx);
		item_error_question_spjx = (TextView) rootView
				.findViewById(R.id.item_error_question_spjx);
		item_error_question_wdda = (TextView) rootView
				.findViewById(R.id.item_error_question_wdda);
		item_error_question_zqda = (TextView) rootView
				.findViewById(R.id.item_error_question_zqda);
		item_error_question_tj = (TextView) rootView
				.findViewById(R.id.item_error_question_tj);
	}

	/**
	 * 每次切换回来时都会调用
	 */
	@Override
	public void onResume() {
		// Fonts and colours are re-read on every resume, so settings changed elsewhere show up on
		// return.
		setColor();
		setSize();
		// A new list holding the activity's current bean objects; setType on its entries changes
		// those shared beans.
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((ErrorQuestionActivity) context)
				.getExamCardBeans());
		super.onResume();
	}

	/**
	 * 取出preference中的颜色相关值
	 */
	public void setColor() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// Options alternate backgrounds: even indexes get optionBgColor and odd ones
		// contentBgColor, so A and C share one shade.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_error_question_wv_jx.setBackgroundColor(Color
				.parseColor(contentBgColor));
		item_error_question_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_error_question_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_error_question_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_error_question_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_error_question_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_error_question_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_error_question_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_error_question_ckjx.setTextColor(Color.parseColor(fontColor));
		item_error_question_spjx.setTextColor(Color.parseColor(fontColor));
		item_error_question_wdda.setTextColor(Color.parseColor(fontColor));
		item_error_question_zqda.setTextColor(Color.parseColor(fontColor));
		item_error_question_tj.setTextColor(Color.parseColor(fontColor));

		// size / 4 is integer division before the widening to double, so the default 18 gives 4
		// and floor keeps 4; the result becomes the HTML font size attribute.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=" + "\"" + ye + "\"" + " color=" + "\""
				+ fontColor + "\"" + ">" + htmlDefault + "</font>";
		setHtml();
		// isShown is false while the panel or any ancestor is hidden, so an unanswered question
		// keeps clickable options and an answered one is locked and recoloured.
		if (!(item_error_question_ll_answer.isShown())) {
			setClickable(true);
		} else {
			setClickable(false);
		}

	}

	/**
	 * 获取current条的新的字号
	 */
	public void setSize() {
		// setTextSize with a plain number uses sp units, so the stored value is a scaled text
		// size.
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_error_question_tv_stjc.setTextSize(size);
		item_error_question_tv_tj.setTextSize(size);
		item_error_question_tv_tm.setTextSize(size);
		item_error_question_tv_tx.setTextSize(size);
		item_error_question_tv_wdda.setTextSize(size);
		item_error_question_tv_xh.setTextSize(size);
		item_error_question_tv_zqda.setTextSize(size);
		item_error_question_ckjx.setTextSize(size);
		item_error_question_spjx.setTextSize(size);
		item_error_question_wdda.setTextSize(size);
		item_error_question_zqda.setTextSize(size);
		item_error_question_tj.setTextSize(size);

		// Rebuilds htmlShow the same way as setColor, so the analysis follows the current size and
		// colour even when only this method runs.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=" + "\"" + ye + "\"" + " color=" + "\""
				+ fontColor + "\"" + ">" + htmlDefault + "</font>";
		setHtml();
		if (!(item_error_question_ll_answer.isShown())) {
			setClickable(true);
		} else {
			setClickable(false);
		}

	}

	/**
	 * 初始化View的监听
	 */
	private void initEvent() {
		// Both views report to onClick.
		item_error_question_tv_stjc.setOnClickListener(this);
		item_error_question_btn_kyfx.setOnClickListener(this);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	/**
	 * 加载current题目的各种数据
	 */
	private void initData() {
		// Shows how many users answered this question and how many got it right, e.g. 120 and 45.
		item_error_question_tv_tj.setText("共"
				+ getMyErrQuestions.getQuestion().getAnswer_num() + "人答过,"
				+ "其中"
				+ getMyErrQuestions.getQuestion().getAnswer_right() + "人答对");
		item_error_question_tv_tm.setText(Html.fromHtml(getMyErrQuestions
				.getQuestion().getQuestion(), imgGetter, null));
		// Only the last movement method takes effect, so links in the question text become
		// clickable.
		item_error_question_tv_tm.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		item_error_question_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Type id "1" is single choice, "2" multiple choice, "3" true/false, "4" fill in the blank
		// and "5" short answer; anything else is labelled unknown.
		if (getMyErrQuestions.getQuestion().getQuestion_type_id().equals("1")) {
			item_error_question_tv_tx.setText("单选题");
			setChooseItem();
			// answerItem is complete only after setChooseItem, so the correct answer is shown
			// after it runs.
			item_error_question_tv_zqda.setText(answerItem);
		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("2")) {
			item_error_question_tv_tx.setText("多选题");
			setChooseItem();
			item_error_question_tv_zqda.setText(answerItem);
		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("3")) {
			item_error_question_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// A stored answer of "yes" shows as correct and anything else as wrong; setClickable
			// matches option labels against this text.
			if (getMyErrQuestions.getQuestion().getAnswer().equals("yes")) {
				item_error_question_tv_zqda.setText("正确");
			} else {
				item_error_question_tv_zqda.setText("错误");
			}
		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("4")) {
			item_error_question_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("5")) {
			item_error_question_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_error_question_tv_tx.setText("未知");
		}

		// The question image is shown only when an image URL is present.
		if (!StringUtils.isEmpty(getMyErrQuestions.getQuestion()
				.getQuestion_url())) {
			item_error_question_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					getMyErrQuestions.getQuestion().getQuestion_url(),
					item_error_question_iv_tm);
		} else {
			item_error_question_iv_tm.setVisibility(View.GONE);
		}
		// e.g. position 0 in a list of 12 shows "1/12".
		item_error_question_tv_xh.setText(new StringBuilder().append(position+1).append("/").append(((ErrorQuestionActivity) context).getList().size()).toString());

	}
	
	/**
	 * Fill-in and short-answer questions get a bordered text box instead of options;
	 * onCheckedChanged never grades these types.
	 */
	private void setXuanZeTianKong(){
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
	            Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_error_question_ll_xx.addView(et);
	}

	/**
	 * Builds the two options for a true/false question; every tag holds the label itself, so
	 * setClickable and onCheckedChanged compare the labels directly.
	 */
	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView view1 = (ImageView) view.findViewById(R.id.item_option_iv);
			// Ids are the list index, 0 and 1, the same as in setChooseItem.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_error_question_ll_xx.addView(view);
		}
	}

	/**
	 * Builds one check box per option, lettered by index, and records the letters of options
	 * marked real in answerItem.
	 */
	private void setChooseItem() {
		List<GetMyErrQuestions.MyErrOption> options = new ArrayList<GetMyErrQuestions.MyErrOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getMyErrQuestions.getQuestion().getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// Index 0 gives 'A', index 2 gives 'C'.
			char baseItem = (char) ('A' + i);
			// answerItem is appended to here, relying on onCreateView having reset it to empty.
			if (options.get(i).getIs_real().equals("1")) {
				answerItem = answerItem + String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			// 第一个tag存ABCD，第二个tag存id值
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			cb.setTag(R.id.tag_second, options.get(i).getId());
			// Option text reads as the letter, a dot, then the answer text, e.g. "B.answer".
			cb.setText(baseItem + "." + options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);

			// The option image is hidden for choice questions.
			iv.setVisibility(View.GONE);
			item_error_question_ll_xx.addView(view);
		}
	}

	/**
	 * 已选择好答案后不可再点击选项
	 */
	public void setClickable(boolean b) {
		// When locking, checked options turn red and any option whose letter or label appears in
		// the shown correct answer turns green; green is set second, so a correctly chosen option
		// ends green. E.g. correct "AC", user picked B: B red, A and C green.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(b);
			if (b == false) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
						.toString();
				if (checkBoxs.get(i).isChecked()) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				if (item_error_question_tv_zqda.getText().toString()
						.contains(mAnswer)) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}

	/**
	 * 获取current条对应的解析数据
	 */
	private void getAnalysisByQid() {
		// Sends the question id and the user id from preference "id", which is empty when absent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getMyErrQuestions.getQuestion().getId());
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		netRequest(getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/question/getAnalysis", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysis> json = new CommonJson4List<GetAnalysis>();
						json = CommonJson4List.fromJson(result, GetAnalysis.class);
						List<GetAnalysis> list = new ArrayList<GetAnalysis>();
						list.addAll(json.getList());
						// Uses only the first analysis returned; an empty list restores the
						// default message.
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							setHtml();
							// setColor and setSize each rebuild htmlShow from htmlDefault and
							// reload the WebView, so the final page is the analysis wrapped in the
							// current font tag.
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
	 * Loads tapped links inside the same WebView; returning true tells the WebView the navigation
	 * is already handled.
	 */
	private class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private void setHtml() {
		// Loads htmlShow with JavaScript and file access off, a single-column layout and a null
		// base URL, clearing the cache before each load.
		WebSettings webSettings = item_error_question_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		item_error_question_wv_jx.clearCache(true);
		item_error_question_wv_jx.setWebViewClient(new AboutWebViewClient());
		item_error_question_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);
		item_error_question_wv_jx.reload();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// tag_first holds the letter or true/false label, tag_second the option id or the label.
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe", isChecked + "---" + chooseItem);
			chooseItem = chooseItem + currentItem;
			chooseItemId = chooseItemId + currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		item_error_question_tv_wdda.setText(StringUtils
				.removerepeatedchar(chooseItem));
		if (getMyErrQuestions.getQuestion().getQuestion_type_id().equals("1")) {
			// Unchecking every box and rechecking the tapped one keeps a single selection; each
			// setChecked that changes a state calls this listener again, which updates chooseItem.
			if (!StringUtils.isEmpty(chooseItem)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					(checkBoxs.get(i)).setChecked(false);
				}
				(buttonView).setChecked(isChecked);
				setClickable(false);
				// Right only when the chosen letters equal answerItem exactly, e.g. "B" against
				// "B"; with auto-turn on, the activity's next-arrow view is clicked to move on.
				if (answerItem.equals(chooseItem)) {
					delMyErrQuestions();
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {
						ErrorQuestionActivity.error_question_iv_right
								.performClick();
					}
					// Type "1" marks the card as right, "2" as wrong.
					examCardBeans.get(position).setType("1");
					item_error_question_ll_answer.setVisibility(View.VISIBLE);
				} else {
					examCardBeans.get(position).setType("2");
					item_error_question_ll_answer.setVisibility(View.VISIBLE);
				}
			}
		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("2")) {
			// Grows on every change, check or uncheck, with ids joined by "-".
			if (StringUtils.isEmpty(dxChosedId)) {
				dxChosedId = currentItemId;
			} else {
				dxChosedId = dxChosedId + "-" + currentItemId;
			}
			// Multiple choice is graded on every change, without locking the options or showing
			// the panel.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				delMyErrQuestions();
				examCardBeans.get(position).setType("1");
			} else {
				examCardBeans.get(position).setType("2");
			}
		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("3")) {
			// mAnswer stays empty when a box is unchecked, so unchecking alone does not grade.
			String answer = getMyErrQuestions.getQuestion().getAnswer();
			String mAnswer = "";
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					(checkBoxs.get(i)).setChecked(false);
				}
				(buttonView).setChecked(isChecked);
				setClickable(false);
				// Right when the stored answer is "yes" and 正确 was picked, or "no" and 错误; the
				// other two pairings are wrong.
				if (answer.equals("yes") && mAnswer.equals("正确")) {
					delMyErrQuestions();
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {
						ErrorQuestionActivity.error_question_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_error_question_ll_answer.setVisibility(View.VISIBLE);
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("2");
					item_error_question_ll_answer.setVisibility(View.VISIBLE);
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					delMyErrQuestions();
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {
						ErrorQuestionActivity.error_question_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_error_question_ll_answer.setVisibility(View.VISIBLE);
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("2");
					item_error_question_ll_answer.setVisibility(View.VISIBLE);
				}
			}

		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("4")) {

		} else if (getMyErrQuestions.getQuestion().getQuestion_type_id()
				.equals("5")) {

		}
	}

	/**
	 * Option ids gathered for multiple-choice changes, reset in onCreateView.
	 */
	private String dxChosedId = "";

	// 删除我的错误试题中的本条记录
	private void delMyErrQuestions() {
		// Runs only when a user id is stored; sends that id, this record's own id rather than the
		// question id, and the type from the arguments.
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id",
				""))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
			map.put("tkid", this.getMyErrQuestions.getId());
			map.put("type", this.type);
			netRequest(context, HttpRequest.HttpMethod.POST,
					ParamUtil.setParams(context, map),
					"http://203.0.113.10:8080/kstk-api/other/delMyErrQuestions", null,
					new ThreadInterfaceObj.OnNetResultListener() {

						@Override
						public void onSuccess(String result) {
							CommonJson4List<String> json = new CommonJson4List<String>();
							json = CommonJson4List.fromJson(result, String.class);
						}

						@Override
						public void onFail(String result) {

						}
					});
		}
	}
}
