/*
 * Shows one question of a random-exam practice session as a page of its host activity and grades
 * the user's pick as soon as it is made. onCreateView reads the serialized question and its
 * position from the arguments. It then runs initView, initEvent, initData and the analysis request
 * in that order, because later steps use the views and fields set by earlier ones. initData builds
 * checkbox options, a true/false pair or a text box, and derives the correct-answer string;
 * onCheckedChanged compares the user's picks with it and writes the result into the answer-card
 * beans copied in onResume. setColor and setSize restyle everything from stored preferences and
 * re-render the analysis WebView each time they run.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import com.lidroid.xutils.http.RequestParams;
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
import com.bravalor.hsh.examquestionbank.RandomExamPracModeAnswerActivity;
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
 * Acts as its own listener for option check changes and for the two click targets wired in
 * initEvent; several methods cast the context to RandomExamPracModeAnswerActivity, so that must be
 * the host.
 */
@SuppressLint("ResourceAsColor")
public class RandomExamPracModeAnswerItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private View rootView;

	/**
	 * 选择项的集合
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * Container that the option rows or the answer text box are added into.
	 */
	private LinearLayout item_random_exam_practice_ll_xx;
	/**
	 * Answer and analysis panel; its visibility decides in setColor and setSize whether the
	 * options stay selectable.
	 */
	private LinearLayout item_random_exam_practice_ll_answer;
	private Context context;
	/**
	 * Zero-based index of this question in the session, used for the n/total label and to index
	 * examCardBeans, e.g. position 3 of 20 shows "4/20".
	 */
	private int position;
	private TextView item_random_exam_practice_tv_xh;

	/**
	 * 选项界面
	 */
	private TextView item_random_exam_practice_tv_tj;
	private TextView item_random_exam_practice_tv_tm;
	private ImageView item_random_exam_practice_iv_tm;
	private TextView item_random_exam_practice_tv_tx;
	private TextView item_random_exam_practice_tv_wdda;
	private TextView item_random_exam_practice_tv_zqda;
	private TextView item_random_exam_practice_tv_stjc;
	private Button item_random_exam_practice_btn_kyfx;
	private Button item_random_exam_practice_btn_spjx;

	/**
	 * 答案和解析
	 */
	private WebView item_random_exam_practice_wv_jx;
	private TextView item_random_exam_practice_spjx;
	private TextView item_random_exam_practice_ckjx;
	private TextView item_random_exam_practice_wdda;
	private TextView item_random_exam_practice_zqda;
	private TextView item_random_exam_practice_tj;

	
	/**
	 * Question read from the "randomExamQuestion" argument; initData, onClick, the analysis
	 * request and onCheckedChanged all dereference it.
	 */
	private GetQuestionRandomExam getQuestion = null;
	
	/**
	 * Letters picked so far, appended on check and removed on uncheck, e.g. "A" then "AC".
	 */
	private String chooseItem = "";
	/**
	 * Option ids picked so far, each followed by "-", e.g. "12-15-".
	 */
	private String chooseItemId = "";

	/**
	 * Analysis text; it starts as the no-analysis placeholder and the server's analysis replaces
	 * it when the request succeeds.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * HTML actually loaded into the analysis WebView; setColor and setSize rebuild it from
	 * htmlDefault.
	 */
	protected String htmlShow = "";

	/**
	 * Correct answer: the letters of every option whose is_real is "1" for choice questions, or
	 * 正确/错误 for true/false.
	 */
	private String answerItem = "";

	/**
	 * Screen width in pixels, read in onCreateView before initView uses it to size the question
	 * image.
	 */
	private int width;
	
	/**
	 * Copy of the activity's answer-card list, filled in onResume; onCheckedChanged sets the entry
	 * at position to "1" for right or "2" for wrong.
	 */
	private List<ExamCardBean> examCardBeans=null;

	/**
	 * Exposes the accumulated letters so callers can read or reset the user's pick.
	 */
	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	

	/**
	 * Exposes the answer panel; replacing it changes which view setColor and setSize test for
	 * visibility.
	 */
	public LinearLayout getItem_random_exam_practice_ll_answer() {
		return item_random_exam_practice_ll_answer;
	}

	public void setItem_random_exam_practice_ll_answer(
			LinearLayout item_random_exam_practice_ll_answer) {
		this.item_random_exam_practice_ll_answer = item_random_exam_practice_ll_answer;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is the host activity, later cast to RandomExamPracModeAnswerActivity.
		this.context = getActivity();
		this.getQuestion = (GetQuestionRandomExam) (getArguments() != null ? getArguments()
				.getSerializable("randomExamQuestion") : null);
		// Without arguments the position defaults to 0.
		this.position = getArguments() != null ? getArguments().getInt(
				"position") : 0;
		// Starts empty, so the setColor and setSize loops do nothing for fill-in, short-answer and
		// unknown types, whose initData branch adds no checkboxes.
		checkBoxs = new ArrayList<CheckBox>();
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;

		rootView = inflater.inflate(
				R.layout.fragment_item_random_exam_practice_mode, container,
				false);

		// Reset before initData because setChooseItem appends to answerItem and checks append to
		// chooseItemId; fields outlive a recreated view, so answer "B" would otherwise become
		// "BB".
		answerItem="";
		chooseItemId = "";
		initView();
		initEvent();
		initData();
		// Runs last, so the analysis arrives after the WebView and checkboxes exist.
		getAnalysisByQidRandomExam();

		return rootView;
	}

	@Override
	protected void initView() {
		item_random_exam_practice_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_random_exam_practice_btn_kyfx);
		item_random_exam_practice_btn_spjx = (Button) rootView
				.findViewById(R.id.item_random_exam_practice_btn_spjx);
		item_random_exam_practice_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_random_exam_practice_ll_xx);
		item_random_exam_practice_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_random_exam_practice_ll_answer);
		item_random_exam_practice_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_stjc);
		item_random_exam_practice_tv_tj = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_tj);
		item_random_exam_practice_tv_tm = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_tm);
		item_random_exam_practice_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_random_exam_practice_iv_tm);
		
		/**设置图片等比例*/
		ViewGroup.LayoutParams lp = item_random_exam_practice_iv_tm.getLayoutParams();
		// The image height is a third of the screen width, e.g. 1080 px wide gives 360 px; width
		// must be set before initView runs.
		lp.height = width /3*1;
		item_random_exam_practice_iv_tm.setLayoutParams(lp);
		
		item_random_exam_practice_tv_tx = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_tx);
		item_random_exam_practice_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_wdda);
		item_random_exam_practice_tv_xh = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_xh);
		item_random_exam_practice_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tv_zqda);
		item_random_exam_practice_wv_jx = (WebView) rootView
				.findViewById(R.id.item_random_exam_practice_wv_jx);
		item_random_exam_practice_ckjx = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_ckjx);
		item_random_exam_practice_spjx = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_spjx);
		item_random_exam_practice_wdda = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_wdda);
		item_random_exam_practice_zqda = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_zqda);
		item_random_exam_practice_tj = (TextView) rootView
				.findViewById(R.id.item_random_exam_practice_tj);

	}
	
	@Override
	public void onResume() {
		// Restyling here applies the current preference values each time the page resumes.
		setColor();
		setSize();
		
		examCardBeans = new ArrayList<ExamCardBean>();
		// The cast requires the host activity; addAll copies references, so setType on these beans
		// changes the same objects the activity returned.
		examCardBeans.addAll(((RandomExamPracModeAnswerActivity)context).getExamCardBeans());
		
		Log.d("qwe", "examCardBeans-------------"+examCardBeans.size());
		
		super.onResume();
	}

	public void setColor() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize",
				18);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context,
				"fontColor", "#333333");
		// Even rows use optionBgColor and odd rows use contentBgColor, which stripes the options;
		// Color.parseColor throws if a stored colour string is malformed.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor)); 
			} else {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor)); 
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_random_exam_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor)); 
		item_random_exam_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_ckjx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_spjx.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_wdda.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_zqda.setTextColor(Color.parseColor(fontColor));
		item_random_exam_practice_tj.setTextColor(Color.parseColor(fontColor));
		
		// size/4 is integer division done before widening, e.g. the default 18 gives 4, which
		// becomes the HTML font size.
		double zhi = size/4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		// Wraps the current analysis, placeholder or server text, in a font tag with the preferred
		// colour, replacing any earlier wrapping.
		htmlShow = "<font size=\""+ye+"\" color=\""+fontColor+"\">"+htmlDefault+"</font>";
		setHtml();
		// Options stay selectable only while the answer panel is not shown; once it is,
		// setClickable(false) locks and colours them.
		if (!item_random_exam_practice_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/**
	 * Applies the stored font size to the options and labels, then rebuilds the analysis HTML and
	 * the lock state the same way setColor does.
	 */
	public void setSize() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize",
				18);
		String fontColor = PreferenceUtils.getPrefString(context,
				"fontColor", "#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_random_exam_practice_tv_stjc.setTextSize(size);
		item_random_exam_practice_tv_tj.setTextSize(size);
		item_random_exam_practice_tv_tm.setTextSize(size);
		item_random_exam_practice_tv_tx.setTextSize(size);
		item_random_exam_practice_tv_wdda.setTextSize(size);
		item_random_exam_practice_tv_xh.setTextSize(size);
		item_random_exam_practice_tv_zqda.setTextSize(size);
		item_random_exam_practice_ckjx.setTextSize(size);
		item_random_exam_practice_spjx.setTextSize(size);
		item_random_exam_practice_wdda.setTextSize(size);
		item_random_exam_practice_zqda.setTextSize(size);
		item_random_exam_practice_tj.setTextSize(size);
		
		double zhi = size/4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		htmlShow = "<font size=\""+ye+"\" color=\""+fontColor+"\">"+htmlDefault+"</font>";
		setHtml();
		if (!item_random_exam_practice_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/**
	 * Only the error-correction text and the friends-analysis button are routed to onClick; the
	 * images get their own listeners in initData and setChooseItem.
	 */
	private void initEvent() {
		item_random_exam_practice_tv_stjc.setOnClickListener(this);
		item_random_exam_practice_btn_kyfx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 题目纠错
		case R.id.item_random_exam_practice_tv_stjc:
			intent = new Intent(context, TestErrorCorrectActivity.class);
			// Both targets receive only the question id, as "qid".
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;

		// 看友分析
		case R.id.item_random_exam_practice_btn_kyfx:
			intent = new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the question views; the type id selects the answer UI: "1" and "2" get lettered
	 * checkbox options, "3" a true/false pair, "4" and "5" a text box, and anything else only the
	 * label 未知.
	 */
	private void initData() {
		// 已经作答数字
		item_random_exam_practice_tv_tj.setText("共"
				+ getQuestion.getAnswer_num() + "人答过,其中"
				+ getQuestion.getAnswer_right() + "人答对");

		// 题目
		item_random_exam_practice_tv_tm.setText(Html.fromHtml(getQuestion
				.getQuestion(), imgGetter, null));
		item_random_exam_practice_tv_tm
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		// LinkMovementMethod extends ScrollingMovementMethod, so this call replaces the previous
		// one while keeping scrolling and making links in the question HTML clickable.
		item_random_exam_practice_tv_tm
				.setMovementMethod(LinkMovementMethod.getInstance());

		// 题型--------answer
		if (getQuestion.getQuestion_type_id().equals("1")) {
			item_random_exam_practice_tv_tx.setText("单选题");
			setChooseItem();
			// answerItem is complete here because setChooseItem just built it, e.g. correct
			// options at indices 1 and 3 show "BD".
			item_random_exam_practice_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			item_random_exam_practice_tv_tx.setText("多选题");
			setChooseItem();
			item_random_exam_practice_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			item_random_exam_practice_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Any answer value other than "yes" counts as 错误.
			if (getQuestion.getAnswer().equals("yes")) {
				item_random_exam_practice_tv_zqda.setText("正确");
				answerItem = "正确";
			} else {
				item_random_exam_practice_tv_zqda.setText("错误");
				answerItem = "错误";
			}
		} else if (getQuestion.getQuestion_type_id().equals("4")) {
			item_random_exam_practice_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (getQuestion.getQuestion_type_id().equals("5")) {
			item_random_exam_practice_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_random_exam_practice_tv_tx.setText("未知");
		}

		// The question image is shown and tappable only when a URL exists; otherwise it is removed
		// from the layout.
		if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {
			item_random_exam_practice_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(),item_random_exam_practice_iv_tm);
			item_random_exam_practice_iv_tm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					
					context.startActivity(intent);
				}
			});
		} else {
			item_random_exam_practice_iv_tm.setVisibility(View.GONE);
		}

		// 题号
		item_random_exam_practice_tv_xh.setText((position + 1) + "/"
				+ ((RandomExamPracModeAnswerActivity)context).getList().size());
	}

	/**
	 * 选择填空 简答题
	 */
	private void setXuanZeTianKong() {
		// The text box is not added to checkBoxs, so styling and locking leave it alone.
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_random_exam_practice_ll_xx.addView(et);
	}

	/**
	 * 设置判断题
	 */
	private void setChooseItemPanDuan() {
		// Replaces checkBoxs with two rows whose text and both tags are 正确 and 错误, so the checks
		// against answerItem and the "yes"/"no" answer use that text.
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.item_option_iv);

			// The view id is the option index, 0 or 1.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));

			// Rows start unchecked and disabled; setColor and setSize later enable them unless the
			// answer panel is shown.
			cb.setChecked(false);
			cb.setClickable(false);
			cb.setEnabled(false); // 不可选
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_random_exam_practice_ll_xx.addView(view);
		}

	}

	/**
	 * 设置选择题
	 */
	private void setChooseItem() {
		// Builds one row per option in server order and appends the letter of each correct option
		// to answerItem.
		List<GetQuestionRandomExam.RandomExamOption> options = new ArrayList<GetQuestionRandomExam.RandomExamOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			final CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view
					.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// The index maps to a capital letter: 0 gives "A", 2 gives "C".
			char itemString = (char) (i + 65);
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(itemString); // 答案
			}

			cb.setTag(String.valueOf(itemString));
			// tag_first carries the letter used for grading and for chooseItem; tag_second carries
			// the option id used for chooseItemId.
			cb.setTag(R.id.tag_first, String.valueOf(itemString));
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(itemString + "." + options.get(i).getAnswer());

			cb.setChecked(false);
			cb.setClickable(false);
			cb.setEnabled(false); // 不可选
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);

			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(),iv);
				// The URL is kept in the tag so the click listener opens the picture this image
				// was bound to.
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

			item_random_exam_practice_ll_xx.addView(view);
		}

	}
	
	/**
	 * Posts the question id; on success it shows the first returned analysis, or restores the
	 * placeholder when the list is empty; a failure leaves the current text in place.
	 */
	private void getAnalysisByQidRandomExam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());
		RequestParams param = ParamUtil.setParams(getActivity(), map);
		String url = "http://203.0.113.10:8080/kstk-api/randomexam/getAnalysisByQid";
		netRequest(getActivity(),HttpRequest.HttpMethod.POST, param, url, null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysisByQidRandomExam> data = new CommonJson4List<GetAnalysisByQidRandomExam>();
						data = CommonJson4List.fromJson(result,
								GetAnalysisByQidRandomExam.class);
						List<GetAnalysisByQidRandomExam> list = new ArrayList<GetAnalysisByQidRandomExam>();
						list.addAll(data.getList());
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow=htmlDefault;
							setHtml();
							// setColor and setSize then rewrap htmlDefault in a font tag, so the
							// final HTML is the styled analysis.
							setColor();
							setSize();
						} else {
							htmlDefault = "本题暂无解析";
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
	 * 设置选项是否可点击
	 * 
	 * @param clickable
	 */
	public void setClickable(boolean clickable) {
		// When disabling, a checked option turns red, then any option whose tag_first appears in
		// answerItem turns green, so a correct pick ends green; e.g. answer "BD" colours B and D
		// green.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(clickable);
			checkBoxs.get(i).setEnabled(clickable);

			if (!clickable) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
						.toString();
				if (checkBoxs.get(i).isChecked()) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				if (answerItem.contains(mAnswer)) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}

	/**
	 * Reconfigures the WebView and reloads htmlShow on every call; JavaScript and file access are
	 * off and the layout is single-column.
	 */
	private void setHtml() {
		WebSettings webSettings = item_random_exam_practice_wv_jx
				.getSettings();

		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		// 不显示缩放工具
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 消除缓存
		item_random_exam_practice_wv_jx.clearCache(true);

		// Links tapped in the analysis load inside this WebView.
		item_random_exam_practice_wv_jx.setWebViewClient(new AboutWebViewClient());
		item_random_exam_practice_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);
		item_random_exam_practice_wv_jx.reload();
	}
	

	
	/**
	 * Runs on every check change, by the user or by code; it updates chooseItem and chooseItemId,
	 * shows the letters with repeats removed, then grades by question type.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			// Checked rows turn blue; unchecking restores the preferred font colour.
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe", isChecked + "---" + chooseItem);
			chooseItem += currentItem;
			chooseItemId += currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			Log.d("qwe", isChecked + "===" + chooseItem);
			// replace removes every occurrence, e.g. "AC" minus "A" gives "C".
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}

		Log.d("qwe", chooseItem);
		item_random_exam_practice_tv_wdda.setText(StringUtils
				.removerepeatedchar(chooseItem));
		// 选择题
		if (getQuestion.getQuestion_type_id().equals("1")) {
			// Single choice is graded only when a letter is picked: the options are locked, the
			// answer panel is opened and the picked letters are compared exactly with answerItem.
			if (!StringUtils.isEmpty(chooseItem)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				if (answerItem.equals(chooseItem)) {
					// 答对后自动翻页
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {
						// With the isAutoTurn preference on, a right answer triggers the
						// activity's next-page button.
						RandomExamPracModeAnswerActivity.random_exam_practice_mode_iv_right
								.performClick();
					}
					// Answer-card status at this question's index: "1" for right, "2" for wrong.
					examCardBeans.get(position).setType("1");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else {
					examCardBeans.get(position).setType("2");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
			}
		}

		// 多选
		else if (getQuestion.getQuestion_type_id().equals("2")) {
			// Multiple choice is graded on every toggle with StringUtils.isLetterEqual and leaves
			// the options enabled and the answer panel as it was, so the status follows the
			// current selection.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				item_random_exam_practice_tv_wdda.setTextColor(Color
						.parseColor("#6ad534"));
			} else {
				examCardBeans.get(position).setType("2");
				item_random_exam_practice_tv_wdda.setTextColor(Color
						.parseColor("#ff5353"));
			}
		}

		// 判断题
		else if (getQuestion.getQuestion_type_id().equals("3")) {
			String answer = getQuestion.getAnswer(); // 答案 yes no
			String mAnswer = "";
			// mAnswer stays empty on an uncheck, so the grading below runs only when a row is
			// checked.
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString(); // 选的答案
																		// 正确
																		// 错误
			}
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// 答案相同 正确
				if (answer.equals("yes") && mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("1");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				}
				// 答案不同 错误
				else if (answer.equals("yes") && mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("2");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
				// 答案相同错误的
				else if (answer.equals("no") && mAnswer.equals("错误")) {
					// Only correct picks trigger the auto-turn, here a "no" answer with 错误 chosen.
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn",
							false)) {
						RandomExamPracModeAnswerActivity.random_exam_practice_mode_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				}
				// 这个题答错了
				else if (answer.equals("no") && mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("2");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}

			}

		}

		// 填空
		else if (getQuestion.getQuestion_type_id().equals("4")) {

		}
		// 问答
		else if (getQuestion.getQuestion_type_id().equals("5")) {

		}
	}
	
	/**
	 * Handles every link by loading it in the same WebView and reporting it as handled.
	 */
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	

}
