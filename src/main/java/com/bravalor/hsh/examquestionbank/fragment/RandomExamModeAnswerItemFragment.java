/*
 * Shows one random-exam question inside RandomExamModeAnswerActivity and grades the user's choice
 * each time a check box changes. onCreateView reads the question and its index from the arguments,
 * builds option check boxes or an input box by question type, and requests the analysis. onResume
 * applies the font size and colours from preferences, unlocks the options and takes the activity's
 * exam card beans. onCheckedChanged keeps the chosen letters and option ids up to date and writes
 * a type and score into the bean at this position. The analysis text is held in htmlDefault and
 * rendered into the WebView through htmlShow and setHtml.
 */
package com.bravalor.hsh.examquestionbank.fragment;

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
import com.bravalor.hsh.examquestionbank.RandomExamModeAnswerActivity;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQidRandomExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRandomExam;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 随机考试模式做题界面
 */
public class RandomExamModeAnswerItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	// 上下文对象
	private Context context;
	// 布局视图对象
	private View rootView;
	// 每道题对象
	private GetQuestionRandomExam getQuestion = null;
	// 用户选择的选项
	private String chooseItem = "";
	// 用户所选的答案的ID
	private String chooseItemId = "";
	// 当前位置
	private int position;
	/**
	 * Analysis text for the WebView; it starts as the no-analysis message and is replaced by the
	 * server's analysis when getAnalysisByQid succeeds.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * Markup that setHtml loads; setColor and setSize rebuild it as htmlDefault wrapped in a font
	 * tag.
	 */
	protected String htmlShow = "";
	// 正确答案的选项
	private String answerItem = "";
	// 控件
	private LinearLayout item_random_answer_ll_answer,//选择或填空
			item_random_answer_ll_xx;
	private TextView item_random_answer_tv_tm, item_random_answer_tv_xh,
			item_random_answer_tv_tj,// 统计
			item_random_answer_tv_tx,// 题型
			item_random_answer_tv_wdda,// 我的答案
			item_random_answer_tv_zqda,// 正确答案
			item_random_answer_tv_stjc, item_random_answer_ckjx, // 查看解析
			item_random_answer_spjx, item_random_answer_zqda, item_random_answer_tj,
			// 视频解析 我的答案 我的成绩
			item_random_answer_wdda;
	/**
	 * Question picture; initView sets its height to a third of the screen width.
	 */
	private ImageView item_random_answer_iv_tm;
	private WebView item_random_answer_wv_jx;
	// 按钮
	private Button item_random_answer_btn_kyfx,// 课友答案解析
			item_random_answer_btn_spjx;// 视频解析

	// 多选、单选的checkbox
	private List<CheckBox> checkBoxs;
	// 屏幕的宽度
	private int width;
	/**
	 * Filled in onResume. addAll copies references, so setType and setScore in onCheckedChanged
	 * change the same bean objects the activity holds. It is indexed by position.
	 */
	private List<ExamCardBean> examCardBeans = null;
	public LinearLayout getitem_random_answer_ll_answer() {
		return item_random_answer_ll_answer;
	}
	public void setitem_random_answer_ll_answer(LinearLayout item_random_answer_ll_answer) {
		this.item_random_answer_ll_answer = item_random_answer_ll_answer;
	}
	/**
	 * The "apQuestion" argument is required, because initData and getAnalysisByQid use getQuestion
	 * straight away; "position" falls back to 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		getQuestion = (GetQuestionRandomExam) (getArguments() != null ? getArguments()
				.getSerializable("apQuestion") : null);
		position = getArguments() != null ? getArguments().getInt("position")
				: 0;
		// Starts empty, so setColor and setSize touch no options for fill-in and short-answer
		// questions; those types never replace this list.
		checkBoxs = new ArrayList<CheckBox>();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width in pixels, used only to size the question picture.
		width = dm.widthPixels;
		rootView = inflater.inflate(
				R.layout.fragment_item_random_answer, container, false);
		// setChooseItem appends correct letters to answerItem, so it is cleared before initData;
		// if onCreateView runs again on the same instance, the letters would otherwise pile up.
		// The chosen letters are cleared too; boxes that the saved view state ticks again add
		// theirs back.
		answerItem = "";
		chooseItem = "";
		chooseItemId = "";
		// The order matters: initView must find the views before initEvent and initData use them.
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		return rootView;
	}

	@Override
	protected void initView() {

		item_random_answer_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_random_answer_btn_kyfx);
		item_random_answer_btn_spjx = (Button) rootView
				.findViewById(R.id.item_random_answer_btn_spjx);

		item_random_answer_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_random_answer_ll_xx);
		item_random_answer_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_random_answer_ll_answer);

		item_random_answer_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_stjc);

		item_random_answer_tv_tj = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_tj);
		item_random_answer_tv_tm = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_tm);
		item_random_answer_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_random_answer_iv_tm);

		ViewGroup.LayoutParams params = item_random_answer_iv_tm.getLayoutParams();
		// Uses integer division, so a 1080-pixel-wide screen gives a 360-pixel-high picture.
		params.height = width / 3;
		item_random_answer_iv_tm.setLayoutParams(params);

		item_random_answer_tv_tx = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_tx);
		item_random_answer_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_wdda);
		item_random_answer_tv_xh = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_xh);
		item_random_answer_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_random_answer_tv_zqda);
		item_random_answer_wv_jx = (WebView) rootView
				.findViewById(R.id.item_random_answer_wv_jx);

		item_random_answer_ckjx = (TextView) rootView
				.findViewById(R.id.item_random_answer_ckjx);
		item_random_answer_spjx = (TextView) rootView
				.findViewById(R.id.item_random_answer_spjx);

		item_random_answer_wdda = (TextView) rootView
				.findViewById(R.id.item_random_answer_wdda);
		item_random_answer_zqda = (TextView) rootView
				.findViewById(R.id.item_random_answer_zqda);

		item_random_answer_tj = (TextView) rootView
				.findViewById(R.id.item_random_answer_tj);

	}

	@Override
	public void onResume() {
		// Colours and sizes are applied again on every resume, so preference changes show when the
		// user returns; each call also reloads the analysis and enables the options.
		setColor();
		setSize();
		examCardBeans = new ArrayList<ExamCardBean>();
		// The host must be RandomExamModeAnswerActivity. The list has to exist before any option
		// is checked, because onCheckedChanged indexes it by position.
		examCardBeans.addAll(((RandomExamModeAnswerActivity) context).getExamCardBeans());
		super.onResume();
	}

	public void setColor() {
		// Font size, default 18; it also sets the size attribute of the analysis font tag.
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// Option rows alternate backgrounds: even indexes (A, C) take the option colour and odd
		// ones (B, D) the content colour.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs
						.get(i)
						.setBackgroundColor(Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_random_answer_wv_jx
				.setBackgroundColor(Color.parseColor(contentBgColor));
		item_random_answer_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_random_answer_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_random_answer_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_random_answer_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_random_answer_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_random_answer_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_random_answer_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_random_answer_ckjx.setTextColor(Color.parseColor(fontColor));
		item_random_answer_spjx.setTextColor(Color.parseColor(fontColor));
		item_random_answer_wdda.setTextColor(Color.parseColor(fontColor));
		item_random_answer_zqda.setTextColor(Color.parseColor(fontColor));
		item_random_answer_tj.setTextColor(Color.parseColor(fontColor));

		// size / 4 is integer division done before widening to double, so the floor changes
		// nothing: the default 18 gives 4 and 23 gives 5.
		double zhi = (size / 4);
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		// htmlDefault is wrapped again on each call, so once the analysis arrives it shows in the
		// preferred colour and size.
		htmlShow = "<font size=\"" + ye + "\"" + " color=\"" + fontColor
				+ "\">" + htmlDefault + "</font>";
		setHtml();
		// setClickable unlocks the options that setChooseItem and setChooseItemPanDuan create
		// disabled, so answering starts only after setColor or setSize has run.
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
			checkBoxs.get(i).setTextSize(size);
		}
		item_random_answer_tv_stjc.setTextSize(size);
		item_random_answer_tv_tj.setTextSize(size);

		item_random_answer_tv_tm.setTextSize(size);
		item_random_answer_tv_tx.setTextSize(size);
		item_random_answer_tv_wdda.setTextSize(size);
		item_random_answer_tv_xh.setTextSize(size);
		item_random_answer_tv_zqda.setTextSize(size);

		item_random_answer_ckjx.setTextSize(size);
		item_random_answer_spjx.setTextSize(size);

		item_random_answer_wdda.setTextSize(size);
		item_random_answer_zqda.setTextSize(size);

		item_random_answer_tj.setTextSize(size);

		double zhi = (size / 4);
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\"" + " color=\"" + fontColor
				+ "\">" + htmlDefault + "</font>";
		// Reloads the analysis with the same markup setColor builds, now at the new font size.
		setHtml();
		if (StringUtils.isEmpty(chooseItem)) {
			setClickable();
		} else {
			setClickable();
		}
	}

	/**
	 * @Description 使选项可点击，并高亮已选中的选项
	 */
	public void setClickable() {
		// Runs after setColor has reset every option to the preferred text colour, so checked
		// options get back the blue that onCheckedChanged gives on checking.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(true);
			checkBoxs.get(i).setEnabled(true);

			if (checkBoxs.get(i).isChecked()) {
				checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
			}
		}

	}

	private void initEvent() {
		// Only the error-report text and the classmates' analysis button are wired here.
		item_random_answer_tv_stjc.setOnClickListener(this);
		item_random_answer_btn_kyfx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_random_answer_tv_stjc:// 试题纠错
			Intent stIntent = new Intent(context,
					TestErrorCorrectActivity.class);
			// Both target screens receive the question id under "qid".
			stIntent.putExtra("qid", getQuestion.getId());
			startActivity(stIntent);
			break;
		case R.id.item_random_answer_btn_kyfx:// 课友答案解析
			Intent kyIntent = new Intent(context,
					FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", getQuestion.getId());
			startActivity(kyIntent);
			break;

		}
	}

	/**
	 * @Description 初始化数据
	 */
	private void initData() {
		// Fills the header from the question: how many answered and how many were right, the
		// question HTML with its images resolved through imgGetter, then the type label and
		// options.
		item_random_answer_tv_tj.setText("共" + getQuestion.getAnswer_num()
				+ "人答过," + "其中" + getQuestion.getAnswer_right() + "人答对");
		item_random_answer_tv_tm.setText(Html.fromHtml(getQuestion
				.getQuestion(), imgGetter, null));
		item_random_answer_tv_tm
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		// LinkMovementMethod replaces the scrolling method set just above. It extends
		// ScrollingMovementMethod, so the text still scrolls and links in the question can be
		// clicked.
		item_random_answer_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Type ids are "1" single choice, "2" multiple choice, "3" true/false, "4" fill in the
		// blank and "5" short answer; any other id only gets the unknown label and no input.
		if (getQuestion.getQuestion_type_id().equals("1")) {
			item_random_answer_tv_tx.setText("单选题");
			setChooseItem();//设置选项
			// answerItem is read only after setChooseItem has built it from the options flagged as
			// correct.
			item_random_answer_tv_zqda.setText(answerItem);//设置正确答案
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			item_random_answer_tv_tx.setText("多选题");
			setChooseItem();
			item_random_answer_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			item_random_answer_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// For true/false the correct answer comes from the answer field: "yes" shows as
			// correct and any other value as wrong.
			if (getQuestion.getAnswer().equals("yes")) {
				item_random_answer_tv_zqda.setText("正确");
			} else {
				item_random_answer_tv_zqda.setText("错误");
			}
		} else if (getQuestion.getQuestion_type_id().equals("4")) {
			item_random_answer_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (getQuestion.getQuestion_type_id().equals("5")) {
			item_random_answer_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_random_answer_tv_tx.setText("未知");
		}
		// The picture and its tap-to-enlarge handler exist only when the question has an image
		// URL; otherwise the view takes no space.
		if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {
			item_random_answer_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					getQuestion.getQuestion_url(),
					item_random_answer_iv_tm);
			item_random_answer_iv_tm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,
							ShowBigPictureActivity.class);
					intent.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(intent);
				}
			});
		} else {
			item_random_answer_iv_tm.setVisibility(View.GONE);
		}

		// One-based counter over the activity's question list, e.g. position 0 of 20 questions
		// shows "1/20".
		item_random_answer_tv_xh.setText((position + 1) + "/"
				+ ((RandomExamModeAnswerActivity) context).getList().size());

	}

	/**
	 * @Description 为填空题和简答题添加输入框
	 */
	private void setXuanZeTianKong() {
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		// The box goes into the options container. There are no check boxes for these types, so
		// onCheckedChanged never grades them.
		item_random_answer_ll_xx.addView(et);
	}

	/**
	 * @Description 设置判断题的选项 显示出选项的内容
	 */
	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		// Replaces the list set in onCreateView, so setColor, setSize, setClickable and
		// onCheckedChanged work on these two boxes.
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		// 动态设置选项
		for (int i = 0; i < options.size(); i++) {
			// 加载布局
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option_answer, null);
			// 得到该布局下的checkbox和imagview
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_answer_cb);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.item_option_answer_iv);
			// The view id is the option index, 0 or 1.
			cb.setId(i);
			// 获取内容
			cb.setTag(options.get(i));
			// Both tags hold the label itself. onCheckedChanged adds tag_first to chooseItem and
			// compares it with these exact labels when grading, so changing the strings here would
			// change grading.
			cb.setTag(R.id.tag_first, options.get(i));// 选项
			cb.setTag(R.id.tag_second, options.get(i));// ID
			cb.setText(options.get(i));
			cb.setChecked(false);
			cb.setClickable(false);
			// Created disabled; setClickable enables them once setColor or setSize runs.
			cb.setEnabled(false);
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_random_answer_ll_xx.addView(view);
		}
	}

	/**
	 * @Description 设置单选、多选的相关选项
	 */
	private void setChooseItem() {
		// 1、存放选项的集合
		List<GetQuestionRandomExam.RandomExamOption> options = new ArrayList<GetQuestionRandomExam.RandomExamOption>();
		// 2、显示多选的集合
		checkBoxs = new ArrayList<CheckBox>();
		// One box per option, in the server's order; that order decides the letters.
		options.addAll(getQuestion.getOptions());
		// 3、动态设置选项
		for (int i = 0; i < options.size(); i++) {
			// 4、加载布局
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option_answer, null);
			// 5、得到该布局下的checkbox和imagview
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_answer_cb);
			ImageView iv = (ImageView) view
					.findViewById(R.id.item_option_answer_iv);
			cb.setId(i);
			// 6、获取内容
			char baseItem = (char) (i + 65);
			// The letter comes from the index because 65 is 'A', so i = 0 gives A and i = 2 gives
			// C. If options 0 and 2 have is_real "1", answerItem becomes "AC", always in index
			// order.
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			// tag_first holds the letter added to chooseItem, and tag_second the option id added
			// to chooseItemId.
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));// 选项
			cb.setTag(R.id.tag_second, options.get(i).getId());// ID
			cb.setText(baseItem + "." + options.get(i).getAnswer());
			cb.setChecked(false);
			cb.setClickable(false);
			cb.setEnabled(false);
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						options.get(i).getAnswer_url(), iv);
				// The URL is stored on the view so the click handler can read it back from
				// whichever image was tapped.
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
			} else {
				iv.setVisibility(View.GONE);
			}
			// Rows are added in index order, so screen order matches the letters.
			item_random_answer_ll_xx.addView(view);
		}
	}

	/**
	 * @Description 根据问题ID获取解析
	 */
	private void getAnalysisByQid() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());

		// Posts the question id, and the result comes back through the listener. onFail does
		// nothing, so the default message stays.
		netRequest(getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/randomexam/getAnalysisByQid", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysisByQidRandomExam> data = new CommonJson4List<GetAnalysisByQidRandomExam>();
						data = CommonJson4List.fromJson(result,
								GetAnalysisByQidRandomExam.class);
						List<GetAnalysisByQidRandomExam> list = new ArrayList<GetAnalysisByQidRandomExam>();
						list.addAll(data.getList());
						if (list.size() > 0) {
							// Only the first entry's analysis is used.
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							setHtml();
							// setHtml first shows the bare analysis. setColor and setSize then
							// wrap htmlDefault in the font tag and reload it, so the styled
							// version is what stays on screen.
							setColor();
							setSize();
						} else {
							// An empty list resets the text to the no-analysis message.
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
	 * @Description 设置解析内容体
	 */
	private void setHtml() {
		WebSettings webSettings = item_random_answer_wv_jx.getSettings();
		// Scripts and file access stay off for the analysis markup from the server.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		item_random_answer_wv_jx.clearCache(true);
		item_random_answer_wv_jx.setWebViewClient(new AboutWebViewClient());
		// Loads htmlShow as an HTML string, so callers must set htmlShow before calling.
		item_random_answer_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html",
				"UTF-8", null);
		item_random_answer_wv_jx.reload();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// These tags were set on each box in setChooseItem or setChooseItemPanDuan: tag_first is
		// the letter or label, tag_second the option id or label.
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			// Letters build up in the order they are checked: checking C then A gives "CA".
			chooseItem += currentItem;
			// Ids are joined with a trailing dash: checking ids 7 then 9 gives "7-9-", and
			// unchecking 9 removes "9-" to leave "7-".
			chooseItemId = new StringBuilder(chooseItemId).append(currentItemId)
					.append("-").toString();
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			// replace removes the letter wherever it sits, so taking C out of "CA" leaves "A".
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(
					new StringBuilder(currentItemId).append("-").toString(), "");
		}

		// 根据所选选项与正确答案对比
		item_random_answer_tv_wdda.setText(chooseItem);
		// Single choice: every box is unchecked and then this one is set again, leaving at most
		// one checked. Unchecking another box runs this listener for that box, which removes its
		// letter, so chooseItem ends up holding only this box's letter.
		if (getQuestion.getQuestion_type_id().equals("1")) {
			for (int i = 0; i < checkBoxs.size(); i++) {
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
			
			// Card types used here are "1" right (with the question's score), "2" wrong (score
			// "0") and "0" unanswered (score "0"). With answerItem "B", checking B gives type "1"
			// and checking C gives type "2".
			if (!StringUtils.isEmpty(chooseItem)) {
				if (answerItem.equals(chooseItem)) {//系统的答案和选择的答案相同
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

		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			// Multiple choice is scored by the chosen letters against answerItem, in any order.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			} else {
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			String answer = getQuestion.getAnswer();
			String mAnswer = "";
			// mAnswer stays empty when a box is unchecked, so an uncheck does not grade; if it
			// leaves nothing checked the card goes back to unanswered. The score follows the type.
			if(isChecked){
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					// Unchecking the other box runs this listener for it, which removes its label
					// from chooseItem, so only this box stays checked.
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				// Puts the blue highlight back on the box that stays checked.
				setClickable();
				// An answer of "yes" matches the label 正确 (correct) and "no" matches 错误 (wrong); a
				// match gives type "1" and a mismatch gives "2".
				if (answer.equals("yes") && mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("1");
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("2");
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("1");
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("2");
				}
				examCardBeans.get(position).setScore("1".equals(examCardBeans.get(position).getType()) ? getQuestion.getScore() : "0");
			} else if (StringUtils.isEmpty(chooseItem)) {
				examCardBeans.get(position).setType("0");
				examCardBeans.get(position).setScore("0");
			}
		} else if (getQuestion.getQuestion_type_id().equals("4")) {// 填空题

		} else if (getQuestion.getQuestion_type_id().equals("5")) {// 简答题
		}

	}

	// 在WebView内部打开链接
	private class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any link tapped in the analysis opens in this same WebView, and returning true keeps
			// the system from handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
