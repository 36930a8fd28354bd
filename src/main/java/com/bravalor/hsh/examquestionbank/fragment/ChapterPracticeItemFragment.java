/*
 * Displays one chapter-practice question as a page inside ChapterPracticeActivity and grades the
 * user's choice. onCreateView reads the serialized question and its position from the arguments,
 * builds the option rows for the question type, fills in the statistics, image and question
 * number, then asks the server for the analysis text. onResume reapplies the stored colour and
 * font-size preferences and copies the activity's exam-card list, whose entry at position
 * onCheckedChanged later marks "1" (right) or "2" (wrong). Each option change rebuilds the chosen
 * letters and option ids and writes the joined ids back into the activity's question list. For
 * single-choice and true/false questions it then locks the options, shows the answer panel and,
 * when a user id is stored, posts the answer.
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
import com.bravalor.hsh.examquestionbank.ChapterPracticeActivity;
import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionByCidSid;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节练习题目
 */
@SuppressLint("ResourceAsColor")
public class ChapterPracticeItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Hosting activity; it is cast to ChapterPracticeActivity in onResume, initData and
	 * onCheckedChanged, so this fragment must be placed in that activity.
	 */
	private Activity context;
	// 控件
	private TextView item_chapter_practice_tv_stjc, item_chapter_practice_spjx,
			item_chapter_practice_ckjx, item_chapter_practice_wdda,
			item_chapter_practice_tv_wdda, item_chapter_practice_zqda,
			item_chapter_practice_tv_zqda,
			item_chapter_practice_tv_tx, item_chapter_practice_tv_tm,
			item_chapter_practice_tv_tj, item_chapter_practice_tv_xh,
			item_chapter_practice_tj;
	private Button item_chapter_practice_btn_kyfx, item_chapter_practice_btn_spjx;
	/**
	 * The answer panel is hidden at creation; setColor and setSize check whether it is shown to
	 * decide if the options stay clickable. The options container receives option rows or an
	 * EditText.
	 */
	private LinearLayout item_chapter_practice_ll_answer, item_chapter_practice_ll_xx;
	/**
	 * Shows the analysis HTML held in htmlShow, loaded by setHtml.
	 */
	private WebView item_chapter_practice_wv_jx;
	private ImageView item_chapter_practice_iv_tm;

	// 布局
	private View rootView;

	// 变量
	private int position;
	/**
	 * Replaced by setChooseItem or setChooseItemPanDuan; a box's index in this list equals the
	 * view id given to it there.
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * Read from the "cpQuestion" argument. The rest of onCreateView dereferences it, so that
	 * argument is required.
	 */
	private GetQuestionByCidSid getQuestionByCidSid = null;
	// 用户选择的答案字母拼装
	private String chooseItem = "";
	// 选择选项的id
	private String chooseItemId = "";
	/**
	 * Screen width in pixels, used by initView to size the question image.
	 */
	private int width;
	/**
	 * htmlDefault holds the plain analysis text: a placeholder until the server replies. htmlShow
	 * is the HTML string the WebView loads.
	 */
	protected String htmlDefault = "本题暂无解析", htmlShow = "";
	/**
	 * Correct answer. For choice questions it is the letters of the options whose is_real is "1",
	 * in option order (e.g. "AC"). For true/false it is "正确" or "错误", matching that question's box
	 * tags.
	 */
	private String answerItem = "";
	/**
	 * Filled in onResume, so it is null until the fragment has resumed once.
	 */
	private List<ExamCardBean> examCardBeans = null;
	// 多选题用户选择的id集合
	private String dxChosedId = "";

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	public LinearLayout getItem_chapter_practice_ll_answer() {
		return item_chapter_practice_ll_answer;
	}

	public void setItem_chapter_practice_ll_answer(
			LinearLayout item_chapter_practice_ll_answer) {
		this.item_chapter_practice_ll_answer = item_chapter_practice_ll_answer;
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

	/**
	 * Order matters. initView must run first because the other steps use the views it finds. The
	 * analysis request is sent after initData, and its callback writes into the WebView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		getQuestionByCidSid = getArguments() != null ? (GetQuestionByCidSid) getArguments()
				.getSerializable("cpQuestion") : null;
		position = getArguments() != null ? getArguments().getInt("position")
				: 0;
		checkBoxs = new ArrayList<CheckBox>();
		// 获取手机屏幕的宽度
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		rootView = inflater.inflate(R.layout.fragment_item_chapter_practice,
				container, false);
		// setChooseItem appends to answerItem with +=, so answer state is reset before the options
		// are rebuilt. This keeps a second view creation on the same instance from doubling the
		// letters.
		answerItem = "";
		chooseItemId = "";
		dxChosedId = "";
		checkBoxs = new ArrayList<CheckBox>();
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		// 隐藏答案显示
		item_chapter_practice_ll_answer.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	protected void initView() {
		item_chapter_practice_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_chapter_practice_btn_kyfx);
		item_chapter_practice_btn_spjx = (Button) rootView
				.findViewById(R.id.item_chapter_practice_btn_spjx);
		item_chapter_practice_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_chapter_practice_ll_xx);
		item_chapter_practice_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_chapter_practice_ll_answer);
		item_chapter_practice_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_stjc);
		item_chapter_practice_tv_tj = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_tj);
		item_chapter_practice_tv_tm = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_tm);
		item_chapter_practice_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_chapter_practice_iv_tm);
		// Makes the image one third of the screen width tall, e.g. 1080 px wide gives a height of
		// 360 px.
		ViewGroup.LayoutParams params = item_chapter_practice_iv_tm.getLayoutParams();
		params.height = width / 3;
		item_chapter_practice_iv_tm.setLayoutParams(params);
		item_chapter_practice_tv_tx = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_tx);
		item_chapter_practice_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_wdda);
		item_chapter_practice_tv_xh = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_xh);
		item_chapter_practice_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tv_zqda);
		item_chapter_practice_wv_jx = (WebView) rootView
				.findViewById(R.id.item_chapter_practice_wv_jx);
		item_chapter_practice_ckjx = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_ckjx);
		item_chapter_practice_spjx = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_spjx);
		item_chapter_practice_wdda = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_wdda);
		item_chapter_practice_zqda = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_zqda);
		item_chapter_practice_tj = (TextView) rootView
				.findViewById(R.id.item_chapter_practice_tj);
	}

	/**
	 * Runs on every resume, so colour and size changes made elsewhere show when the user returns.
	 * addAll places the same bean objects in a new list, so setType calls in onCheckedChanged
	 * change the beans the activity returned.
	 */
	@Override
	public void onResume() {
		setColor();
		setSize();
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((ChapterPracticeActivity)context).getExamCardBeans());
		super.onResume();
	}

	/**
	 * Option rows alternate backgrounds: even indexes use optionBgColor and odd indexes use
	 * contentBgColor. Every listed text then takes the stored font colour.
	 */
	public void setColor() {
		// 从缓存获取所设定的样式
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// 设置样式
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
		item_chapter_practice_wv_jx.setBackgroundColor(Color
				.parseColor(contentBgColor));
		item_chapter_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_btn_kyfx
				.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_btn_spjx.setTextColor(Color
				.parseColor(fontColor));
		item_chapter_practice_ckjx.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_spjx.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_wdda.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_zqda.setTextColor(Color.parseColor(fontColor));
		item_chapter_practice_tj.setTextColor(Color.parseColor(fontColor));
		// size / 4 is integer division done before the widening to double, so the default 18 gives
		// 4 (not 4.5). The HTML font size is then 4.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		// Wraps htmlDefault, which becomes the server's analysis once it arrives, in a font tag
		// with the current colour. setHtml then reloads the WebView with it.
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		// isShown is false while the answer panel (or a parent) is not visible, so options stay
		// clickable before answering. Once the panel shows, setClickable(false) also repaints the
		// right and wrong options.
		if (!item_chapter_practice_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/**
	 * Applies the stored font size. Like setColor, it rebuilds htmlShow so the analysis font tag
	 * follows the new size.
	 */
	public void setSize() {
		// 从缓存获取所设定的样式
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// 设置样式
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_chapter_practice_tv_stjc.setTextSize(size);
		item_chapter_practice_tv_tj.setTextSize(size);
		item_chapter_practice_tv_tm.setTextSize(size);
		item_chapter_practice_tv_tx.setTextSize(size);
		item_chapter_practice_tv_wdda.setTextSize(size);
		item_chapter_practice_tv_xh.setTextSize(size);
		item_chapter_practice_tv_zqda.setTextSize(size);
		item_chapter_practice_ckjx.setTextSize(size);
		item_chapter_practice_spjx.setTextSize(size);
		item_chapter_practice_wdda.setTextSize(size);
		item_chapter_practice_zqda.setTextSize(size);
		item_chapter_practice_tj.setTextSize(size);
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		if (!item_chapter_practice_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}

	}

	/**
	 * Only the error-report link and the friends-analysis button are wired here. The image
	 * listener is set in initData, and the option listeners are set as the boxes are built.
	 */
	private void initEvent() {
		item_chapter_practice_tv_stjc.setOnClickListener(this);
		item_chapter_practice_btn_kyfx.setOnClickListener(this);
	}

	/**
	 * Both targets receive the current question's id under the "qid" extra.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 试题纠错
		case R.id.item_chapter_practice_tv_stjc:
			intent = new Intent(context, TestErrorCorrectActivity.class);
			intent.putExtra("qid", getQuestionByCidSid.getId());
			startActivity(intent);
			break;

		// 考友分析
		case R.id.item_chapter_practice_btn_kyfx:
			intent = new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestionByCidSid.getId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void initData() {
		// 设置答题统计
		item_chapter_practice_tv_tj.setText("共"
				+ getQuestionByCidSid.getAnswer_num() + "人答过,其中"
				+ getQuestionByCidSid.getAnswer_right() + "人答对");
		// The question text is parsed as HTML, with inline images resolved through imgGetter.
		item_chapter_practice_tv_tm.setText(Html.fromHtml(
				getQuestionByCidSid.getQuestion(), imgGetter, null));
		item_chapter_practice_tv_tm
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		// This call replaces the scrolling movement method set just above. LinkMovementMethod
		// extends ScrollingMovementMethod, so links become tappable and the text still scrolls.
		item_chapter_practice_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());
		// 设置题型
		if (getQuestionByCidSid.getQuestion_type_id().equals("1")) {// 单选
			item_chapter_practice_tv_tx.setText("单选题");
			setChooseItem();
			item_chapter_practice_tv_zqda.setText(answerItem);
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("2")) {// 多选
			item_chapter_practice_tv_tx.setText("多选题");
			setChooseItem();
			item_chapter_practice_tv_zqda.setText(answerItem);
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("3")) {// 判断
			item_chapter_practice_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			item_chapter_practice_tv_zqda.setText(getQuestionByCidSid
					.getAnswer().equals("yes") ? "正确" : "错误");
			// Stored as the label text so setClickable can match it against each true/false box's
			// tag_first.
			answerItem = getQuestionByCidSid.getAnswer().equals("yes") ? "正确" : "错误";
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("4")) {// 填空
			item_chapter_practice_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("5")) {// 简答
			item_chapter_practice_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_chapter_practice_tv_tx.setText("未知");
		}

		// The image is shown only when the question has a URL. Tapping it opens
		// ShowBigPictureActivity with that URL as "pic".
		if (!StringUtils.isEmpty(getQuestionByCidSid.getQuestion_url())) {
			item_chapter_practice_iv_tm.setVisibility(View.VISIBLE);
			// 显示图片的配置
			ImageLoader.getInstance().displayImage(
					getQuestionByCidSid.getQuestion_url(),
					item_chapter_practice_iv_tm);
			item_chapter_practice_iv_tm
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent showbigpic = new Intent(context,
									ShowBigPictureActivity.class);
							showbigpic.putExtra("pic",
									getQuestionByCidSid.getQuestion_url());
							context.startActivity(showbigpic);
						}
					});
		} else {
			item_chapter_practice_iv_tm.setVisibility(View.GONE);
		}
		// One-based counter over the activity's question list, e.g. position 0 of 20 questions
		// shows "1/20".
		item_chapter_practice_tv_xh.setText((position + 1)
				+ "/"
				+ ((ChapterPracticeActivity) context).getList().size());// 显示题号
	}

	/**
	 * Used for fill-in and short-answer questions: adds one bordered, left-aligned EditText to the
	 * options container.
	 */
	private void setXuanZeTianKong() {
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_chapter_practice_ll_xx.addView(et);
	}

	/**
	 * 判断题显示选项
	 */
	private void setChooseItemPanDuan() {
		// Builds two boxes with ids 0 and 1. Both tags carry the label, so chooseItem and
		// chooseItemId receive "正确" or "错误" instead of a letter and an option id.
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			// 添加对应布局
			cb.setId(i);
			// 存入tag
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			// 赋值
			cb.setText(options.get(i));
			// 监听
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_chapter_practice_ll_xx.addView(view);
		}
	}

	/**
	 * 单选题、多选题显示选项
	 */
	private void setChooseItem() {
		// Each option i gets letter 65 + i ('A', 'B', ...). tag_first holds the letter and
		// tag_second the server option id. For example, if options 0 and 2 have is_real "1",
		// answerItem becomes "AC".
		List<GetQuestionByCidSid.ChapterOption> options = new ArrayList<GetQuestionByCidSid.ChapterOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestionByCidSid.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			// 添加对应布局
			cb.setId(i);
			// 选项按A、B、C……依次对应
			char baseItem = (char) (65 + i);
			// 组装答案
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(baseItem);
			}
			// 存入tag
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			// 选项id
			cb.setTag(R.id.tag_second, options.get(i).getId());

			// 赋值
			cb.setText(baseItem + "." + options.get(i).getAnswer());
			// 监听
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			// 判断是否有图片
			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						options.get(i).getAnswer_url(), iv);
			} else {
				iv.setVisibility(View.GONE);
			}
			item_chapter_practice_ll_xx.addView(view);
		}
	}

	/**
	 * With false, checked boxes turn red first and boxes whose tag letter is in answerItem turn
	 * green second. A checked correct option therefore ends green, and a checked wrong one stays
	 * red.
	 */
	public void setClickable(boolean b) {
		for (int i = 0; i < checkBoxs.size(); i++) {// 遍历所有选项
			checkBoxs.get(i).setClickable(b);
			if (!b) {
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
	 * 获取题目解析
	 */
	private void getAnalysisByQid() {
		// Posts the question id and the stored user id ("" if none) to the analysis endpoint.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestionByCidSid.getId());
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		netMainRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil
				.setParams(getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/question/getAnalysis", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysis> commonJson4List = new CommonJson4List<GetAnalysis>();
						commonJson4List = CommonJson4List.fromJson(result,
								GetAnalysis.class);
						List<GetAnalysis> list = new ArrayList<GetAnalysis>();
						list.addAll(commonJson4List.getList());
						// Uses the first analysis in the list, or restores the placeholder when
						// the list is empty. setColor and setSize each rebuild htmlShow around
						// htmlDefault, so the page finally shown carries the font tag. On failure
						// nothing changes and the placeholder stays.
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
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
	 * JavaScript and file access are turned off before loading. The HTML is loaded as data with no
	 * base URL, so relative links have nothing to resolve against.
	 */
	private void setHtml() {
		// 显示解析
		WebSettings webSettings = item_chapter_practice_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);// 设置不允许访问文件数据
		// 设置WebView
		webSettings.setBuiltInZoomControls(false);// 设置不使用缩放
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		item_chapter_practice_wv_jx.clearCache(true);

		item_chapter_practice_wv_jx.setWebViewClient(new AboutWebViewClient());
		item_chapter_practice_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);
		item_chapter_practice_wv_jx.reload();
	}

	/**
	 * Opens tapped links inside the same WebView, and returns true so the system does not hand
	 * them to another app.
	 */
	private class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Worked example: checking an option with letter B and id 12 gives chooseItem "B" and
	 * chooseItemId "12-". Then checking A with id 7 gives "BA" and "12-7-". Unchecking uses
	 * replace, which removes every occurrence of that letter or "id-".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			// 当前控件选中，拼装已选择的答案（注：单选和多选均可用）
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			chooseItem += currentItem;
			chooseItemId += currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		String myAnswerId = chooseItemId;
		// Drops the trailing "-" so the ids read "12-7". An empty string is left as it is.
		if (myAnswerId.length() > 1) {
			myAnswerId = myAnswerId.substring(0, myAnswerId.length() - 1);
		}
		// 显示用户所选的所有答案
		item_chapter_practice_tv_wdda.setText(StringUtils
				.removerepeatedchar(chooseItem));
		((GetQuestionByCidSid) ((ChapterPracticeActivity) context).getList()
				.get(position)).setMyAnswer(myAnswerId);
		// 根据不同题型判断对错
		if (getQuestionByCidSid.getQuestion_type_id().equals("1")) {// 单选

			// 显示选择的答案通过布局控制
			if (!StringUtils.isEmpty(chooseItem)) {
				// 设置唯一
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				// 设置不可选
				setClickable(false);
				// 显示部分解析及正确答案通过布局控制
				// 判断当前用户选择的答案是否正确
				if (answerItem.equals(chooseItem)) {// 答对
					// 调用接口，传递答案
					upAnswer(currentItemId, "章节练习");
					// When the "isAutoTurn" preference is on, a correct answer clicks the
					// activity's static chapter_practice_iv_right view.
					if(PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)){
						ChapterPracticeActivity.chapter_practice_iv_right.performClick();
					}
					// Card type "1" marks this question right and "2" wrong. The answer panel is
					// then revealed and the user's answer is coloured green or red.
					examCardBeans.get(position).setType("1");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else {// 答错
					// 调用接口，传递答案
					upAnswer(currentItemId, "章节练习");
					examCardBeans.get(position).setType("2");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
			}
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("2")) {// 多选
			if (!isChecked) {
				// Padding with "-" lets the first and last ids match as whole tokens. E.g.
				// "7-12-15" minus 12 becomes "-7-12-15-", then "-7-15-", then "7-15".
				dxChosedId = ("-" + dxChosedId + "-").replace("-" + currentItemId + "-", "-").replaceAll("^-|-$", "");
			} else if (StringUtils.isEmpty(dxChosedId)) {
				dxChosedId = currentItemId;
			} else {
				dxChosedId += "-" + currentItemId;
			}

			// 判断当前用户选择的答案是否正确
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				item_chapter_practice_tv_wdda.setTextColor(Color
						.parseColor("#6ad534"));
			} else {
				examCardBeans.get(position).setType("2");
				item_chapter_practice_tv_wdda.setTextColor(Color
						.parseColor("#ff5353"));
			}
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("3")) {// 判断

			// 初始化
			String answer = getQuestionByCidSid.getAnswer();
			String mAnswer = "";
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				// 判断正确答案和用户答案
				// 设置唯一
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				// 设置不可选
				setClickable(false);
				// 判断
				if (answer.equals("yes") && mAnswer.equals("正确")) {
					// 调用接口，传递答案
					upAnswer("yes", "章节练习");
					examCardBeans.get(position).setType("1");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					// 调用接口，传递答案
					upAnswer("no", "章节练习");
					examCardBeans.get(position).setType("2");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					// 调用接口，传递答案
					upAnswer("no", "章节练习");
					examCardBeans.get(position).setType("1");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					// 调用接口，传递答案
					upAnswer("yes", "章节练习");
					examCardBeans.get(position).setType("2");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
			}
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("4")) {// 填空
		} else if (getQuestionByCidSid.getQuestion_type_id().equals("5")) {// 简答
		}
	}

	/**
	 * Sends nothing unless a user id is stored. Single-choice questions send the option id and
	 * true/false questions send "yes" or "no", with the fixed title "章节练习". The reply is parsed
	 * and dropped, and failures are ignored.
	 */
	private void upAnswer(String answer, String title) {
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id",
				""))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
			map.put("qid", getQuestionByCidSid.getId());
			map.put("answer", answer);
			map.put("title", title);
			netMainRequest(context, HttpRequest.HttpMethod.POST,
					ParamUtil.setParams(context, map),
					"http://203.0.113.1:8080/kstk-api/answer/upAnswer", null,
					new ThreadInterfaceObj.OnNetResultListener() {
						@Override
						public void onSuccess(String result) {
							CommonJson4List<String> commonJson4List = new CommonJson4List<String>();
							commonJson4List = CommonJson4List.fromJson(result,
									String.class);
						}

						@Override
						public void onFail(String result) {
						}
					});
		}
	}
}
