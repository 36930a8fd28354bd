/*
 * Shows one question of a random-exam practice session and grades the user's pick as soon as it is
 * made. onCreateView reads the question and its index from the arguments, runs initView, initEvent
 * and initData to build the stem, type label, option rows and counter, then posts the question id
 * to fetch its analysis into the WebView. onResume applies the stored colours and font size and
 * copies the host activity's exam-card list; onCheckedChanged later marks this question's card "1"
 * for right or "2" for wrong. The option boxes in checkBoxs, the correct answer in answerItem and
 * the picked answer in chooseItem are the state that building, grading and recolouring share.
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
import com.bravalor.hsh.examquestionbank.RandomExamPracticeModeActivity;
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

@SuppressLint("ResourceAsColor")
public class RandomExamPracticeModeItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private Context context;
	/**
	 * Question shown by this page, read from the "randomExamQuestion" argument; initData, onClick
	 * and the analysis request all dereference it, so the argument is required.
	 */
	private GetQuestionRandomExam getQuestion = null;

	private TextView item_random_exam_practice_tv_stjc;
	private Button item_random_exam_practice_btn_kyfx;
	private Button item_random_exam_practice_btn_spjx;

	private LinearLayout item_random_exam_practice_ll_xx;
	private LinearLayout item_random_exam_practice_ll_answer;

	/**
	 * Option boxes in display order; setChooseItem or setChooseItemPanDuan replaces the list, and
	 * its index parity drives the alternating backgrounds in setColor.
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * Letters (or the judgment text) the user has ticked, appended on check and removed by replace
	 * on uncheck, e.g. ticking A then C gives "AC".
	 */
	private String chooseItem = "";
	/**
	 * Option ids of the ticked boxes, each followed by "-", e.g. ids 7 and 9 give "7-9-".
	 */
	private String chooseItemId = "";

	private WebView item_random_exam_practice_wv_jx;
	/**
	 * Analysis body; it starts as the "no analysis for this question yet" text and is replaced by
	 * the server's analysis when one arrives.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * Exact HTML that setHtml loads; setColor and setSize rebuild it by wrapping htmlDefault in a
	 * font tag.
	 */
	protected String htmlShow = "";

	private TextView item_random_exam_practice_ckjx;
	private TextView item_random_exam_practice_spjx;
	private TextView item_random_exam_practice_wdda;
	private TextView item_random_exam_practice_zqda;
	private TextView item_random_exam_practice_tj;

	private TextView item_random_exam_practice_tv_tm;
	private ImageView item_random_exam_practice_iv_tm;
	private TextView item_random_exam_practice_tv_tx;
	private TextView item_random_exam_practice_tv_wdda;
	private TextView item_random_exam_practice_tv_xh;
	private TextView item_random_exam_practice_tv_zqda;
	private TextView item_random_exam_practice_tv_tj;
	/**
	 * Correct answer as letters for choice questions (e.g. "BD") or the judgment text for
	 * true/false; setClickable and onCheckedChanged compare against it.
	 */
	private String answerItem = "";
	private View rootView;

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	public LinearLayout getItem_random_exam_practice_ll_answer() {
		return item_random_exam_practice_ll_answer;
	}

	public void setItem_random_exam_practice_ll_answer(
			LinearLayout item_random_exam_practice_ll_answer) {
		this.item_random_exam_practice_ll_answer = item_random_exam_practice_ll_answer;
	}

	/**
	 * Zero-based index of this question; it selects the card in examCardBeans and gives the
	 * "n/total" counter.
	 */
	private int position;
	private int width; // 屏幕宽度
	/**
	 * Stays null until onResume runs, so grading in onCheckedChanged depends on onResume having
	 * happened first.
	 */
	private List<ExamCardBean> examCardBeans = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		// Without arguments the question stays null and the position falls back to 0.
		getQuestion = (GetQuestionRandomExam) (getArguments() != null ? getArguments()
				.getSerializable("randomExamQuestion") : null);
		this.position = getArguments() != null ? getArguments().getInt(
				"position") : 0;
		checkBoxs = new ArrayList<CheckBox>();
		// Screen width is read before initView because initView sizes the stem image from it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		rootView = inflater.inflate(
				R.layout.fragment_item_random_exam_practice_mode, container,
				false);
		answerItem = "";
		chooseItemId = "";
		
		// Order matters: initData fills views found by initView, and the analysis request's
		// callback also uses those views.
		initView();
		initEvent();
		initData();
		getAnalysisByQidRandomExam();
		// The answer panel starts hidden; setColor and setSize read its visibility to decide
		// whether the options can still be tapped.
		item_random_exam_practice_ll_answer.setVisibility(View.GONE);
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
		ViewGroup.LayoutParams params = item_random_exam_practice_iv_tm
				.getLayoutParams();
		// The stem image height is a third of the screen width, e.g. 1080 px wide gives 360 px.
		params.height = width / 3;
		item_random_exam_practice_iv_tm.setLayoutParams(params);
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

	
	/**
	 * Restyles on every resume so changes to the stored colour and font settings show when the
	 * page returns.
	 */
	@Override
	public void onResume() {
		setColor();
		setSize();
		// A new list is made, but it holds the same bean objects the activity returned, so setType
		// calls reach those objects.
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((RandomExamPracticeModeActivity) context).getExamCardBeans());
		Log.d("qwe", "examCardBeans-------------" + examCardBeans.size());
		super.onResume();
	}

	/**
	 * 设置颜色
	 */
	public void setColor() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize",
				18);
		PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
		int contentBgColor = Color.parseColor(PreferenceUtils.getPrefString(
				context, "contentBgColor", "#ffffff"));
		int optionBgColor = Color.parseColor(PreferenceUtils.getPrefString(
				context, "optionBgColor", "#ededed"));
		PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
		int fontColor = Color.parseColor(PreferenceUtils.getPrefString(context,
				"fontColor", "#333333"));

		// Even rows get the option background and odd rows the content background, e.g. A and C
		// share one colour while B and D share the other.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(optionBgColor);
			} else {
				checkBoxs.get(i).setBackgroundColor(contentBgColor);
			}
			checkBoxs.get(i).setTextColor(fontColor);
		}

		item_random_exam_practice_wv_jx.setBackgroundColor(contentBgColor);
		item_random_exam_practice_tv_tj.setTextColor(fontColor);
		item_random_exam_practice_tv_tm.setTextColor(fontColor);
		item_random_exam_practice_tv_tx.setTextColor(fontColor);
		item_random_exam_practice_tv_wdda.setTextColor(fontColor);
		item_random_exam_practice_tv_xh.setTextColor(fontColor);

		item_random_exam_practice_btn_kyfx.setTextColor(fontColor);
		item_random_exam_practice_btn_spjx.setTextColor(fontColor);

		item_random_exam_practice_ckjx.setTextColor(fontColor);
		item_random_exam_practice_spjx.setTextColor(fontColor);
		item_random_exam_practice_wdda.setTextColor(fontColor);
		item_random_exam_practice_zqda.setTextColor(fontColor);

		item_random_exam_practice_tj.setTextColor(fontColor);
		// Integer division runs before the double conversion, so the floor adds nothing: 18 gives
		// 4, and 14 gives 3.
		double zhi1 = size / 4;
		double zhi = Math.floor(zhi1);
		htmlShow = "";
		htmlShow = "<font size=\"" + (int) zhi + "\" color=\""
				+ PreferenceUtils.getPrefString(context, "fontColor",
						"#333333") + "\">" + htmlDefault + "</font>";
		setHtml();

		// While the answer panel is hidden the options stay tappable; once it shows they are
		// locked and recoloured by setClickable(false).
		if (!item_random_exam_practice_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/**
	 * 设置字号
	 */
	public void setSize() {
		// Reapplies the stored font size to the option boxes and text views, then rebuilds the
		// analysis HTML with the same font-tag sizing as setColor.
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

		double zhi1 = size / 4;
		double zhi = Math.floor(zhi1);
		htmlShow = "";
		htmlShow = "<font size=\""
				+ (int) zhi
				+ "\" color=\""
				+ fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		if (!item_random_exam_practice_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	private void initEvent() {
		item_random_exam_practice_tv_stjc.setOnClickListener(this);
		item_random_exam_practice_btn_kyfx.setOnClickListener(this);
	}

	/**
	 * Both handled views open another screen with the question id under "qid"; any other view id
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_random_exam_practice_tv_stjc:
			intent = new Intent(context, TestErrorCorrectActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		case R.id.item_random_exam_practice_btn_kyfx:
			intent = new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Fills the answer statistics, the HTML stem, the type label, the option rows, the stem image
	 * and the counter; type ids "1" to "5" pick the option builder.
	 */
	private void initData() {
		item_random_exam_practice_tv_tj.setText("共"
				+ getQuestion.getAnswer_num() + "人答过,其中"
				+ getQuestion.getAnswer_right() + "人答对");
		// The stem is parsed as HTML, and the second movement method replaces the first so links
		// in the stem respond to taps.
		item_random_exam_practice_tv_tm.setText(Html.fromHtml(
				getQuestion.getQuestion(), imgGetter, null));
		item_random_exam_practice_tv_tm
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 设置可移动位置
		item_random_exam_practice_tv_tm
				.setMovementMethod(LinkMovementMethod.getInstance());

		// 1：单选 2：多选 3：判断 4：填空 5：简答
		if (getQuestion.getQuestion_type_id().equals("1")) {
			item_random_exam_practice_tv_tx.setText("单选题");
			setChooseItem();
			item_random_exam_practice_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			item_random_exam_practice_tv_tx.setText("多选题");
			setChooseItem();
			item_random_exam_practice_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			item_random_exam_practice_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// For true/false questions the stored answer is "yes" or "no", and anything other than
			// "yes" is shown as wrong.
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

		// The stem image is shown and made tappable only when the question has an image URL;
		// otherwise its space is removed.
		if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {
			item_random_exam_practice_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					getQuestion.getQuestion_url(),
					item_random_exam_practice_iv_tm);
			item_random_exam_practice_iv_tm
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ShowBigPictureActivity.class);
							intent.putExtra("pic",
									getQuestion.getQuestion_url());
							context.startActivity(intent);
						}
					});
		} else {
			item_random_exam_practice_iv_tm.setVisibility(View.GONE);
		}
		// Counter is one-based against the size of the activity's question list, e.g. position 0
		// of 20 shows "1/20".
		item_random_exam_practice_tv_xh.setText(new StringBuilder().append(
				position + 1).append("/").append(
				((RandomExamPracticeModeActivity) context).getList().size())
				.toString());
	}

	/**
	 * Fill-in and short-answer questions get a single free-text box in the option area instead of
	 * check boxes.
	 */
	private void setXuanZeTianKong() {
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);

		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);

		item_random_exam_practice_ll_xx.addView(et);
	}

	/**
	 * Builds two boxes labelled with the true and false texts; both tags hold that text, so
	 * chooseItem and the comparisons use it.
	 */
	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.item_option_iv);
			// Box ids are list indexes, so ids from different pages of the same activity can
			// repeat.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_random_exam_practice_ll_xx.addView(view);
		}
	}

	/**
	 * Builds one box per server option, labelled with a letter from 'A', and collects the letters
	 * of the options marked real into answerItem.
	 */
	private void setChooseItem() {
		char abc = 'A';
		List<GetQuestionRandomExam.RandomExamOption> options = new ArrayList<GetQuestionRandomExam.RandomExamOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// Letters follow the character codes, e.g. i = 2 gives 'C'.
			char baseItem = (char) (abc + i);// 当i=5时 会按照ASCII码 取F
			// Only an is_real value of "1" marks a correct option, e.g. real B and D make
			// answerItem "BD".
			if (options.get(i).getIs_real().equals("1")) {
				answerItem = answerItem + String.valueOf(baseItem);
			}
			// tag_first holds the letter used for grading and chooseItem, and tag_second holds the
			// option id used for chooseItemId.
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(new StringBuilder().append(baseItem).append(".").append(
					options.get(i).getAnswer()).toString());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			// An option image, when present, opens full size; the URL is kept on the view's tag so
			// the shared listener knows which picture to show.
			if (StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						options.get(i).getAnswer_url(), iv);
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
			}
			item_random_exam_practice_ll_xx.addView(view);
		}
	}

	/**
	 * Posts the question id and, on success, puts the first analysis entry (or the no-analysis
	 * text) into the WebView.
	 */
	private void getAnalysisByQidRandomExam() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());
		netRequest(
				getActivity(),
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/randomexam/getAnalysisByQid",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						// The response is parsed as a list, and only its first element is used.
						CommonJson4List<GetAnalysisByQidRandomExam> datum = CommonJson4List
								.fromJson(result,
										GetAnalysisByQidRandomExam.class);

						List<GetAnalysisByQidRandomExam> list = new ArrayList<GetAnalysisByQidRandomExam>();
						list.addAll(datum.getList());
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							setHtml();
							// setColor and setSize each rebuild htmlShow around the new
							// htmlDefault and reload it, so the analysis ends up in the stored
							// font size and colour.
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

					// On failure nothing changes, and the page keeps showing the no-analysis text.
					@Override
					public void onFail(String result) {
					}
				});
	}

	/**
	 * 设置CheckBox是否可以选择
	 * 
	 * @param clickable
	 *            为true时可以点击
	 */
	public void setClickable(boolean clickable) {
		// Every box gets the clickable state; when locking, ticked boxes turn red and correct
		// boxes turn green, and green wins when a ticked box is also correct.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(clickable);
			if (!clickable) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
						.toString();
				if (checkBoxs.get(i).isChecked()) {
					// 我的答案
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				// This is a substring test, so a letter matches if it appears anywhere in
				// answerItem, e.g. "B" within "BD".
				if (answerItem.contains(mAnswer)) {
					// 正确答案
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}

	/**
	 * 设置Html(如果结果里面含有img标签,则引用网络资源)
	 */
	private void setHtml() {
		// The analysis loads with JavaScript, file access and zoom turned off, and as
		// single-column layout.
		WebSettings webSettings = item_random_exam_practice_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		// 设置是否能够放大缩小
		webSettings.setBuiltInZoomControls(false);
		// 设置页面自适应手机屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		item_random_exam_practice_wv_jx.clearCache(true);

		// 当加载html页面的时候 webView会打开系统浏览器
		// 为了避免这个情况 在打开之前给webView设置一个WebViewClient对象
		item_random_exam_practice_wv_jx
				.setWebViewClient(new AboutWebViewClient());
		// A null base URL means the page has no origin, so any images in the analysis need
		// absolute addresses.
		item_random_exam_practice_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html",
				"UTF-8", null);
		item_random_exam_practice_wv_jx.reload();
	}

	/**
	 * Handles link taps in the analysis by loading the target in this same WebView; returning true
	 * stops the system from handling the link.
	 */
	private class AboutWebViewClient extends WebViewClient {
		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Updates chooseItem and chooseItemId for the toggled box, shows the picks with repeated
	 * characters removed, then grades by question type.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Works for both builders: choice boxes carry a letter and an option id, and true/false
		// boxes carry the text in both tags.
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			// 选中
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe", isChecked + "---" + chooseItem);
			// The ticked box turns blue, and its letter and id are appended to the running picks.
			chooseItem = chooseItem + currentItem;
			chooseItemId = chooseItemId + currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			// 取消
			buttonView.setTextColor(Color.parseColor(fontColor));
			Log.d("qwe", isChecked + "===" + chooseItem);
			// Unticking removes every occurrence of the letter and its "id-" pair, then restores
			// the stored font colour.
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		Log.d("qwe", chooseItem);
		item_random_exam_practice_tv_wdda.setText(StringUtils
				.removerepeatedchar(chooseItem));

		// Single choice is graded on the first non-empty pick: the other boxes are cleared, the
		// boxes are locked, the answer panel is shown and the card is marked.
		if (getQuestion.getQuestion_type_id().equals("1")) {
			if (!StringUtils.isEmpty(chooseItem)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);// 设置未选中
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// On a correct answer, the activity's static next-page view is clicked only when
				// the isAutoTurn setting is on; the braceless if guards only that click, so the
				// card is always marked.
				if (answerItem.equals(chooseItem)) {
					//答对直接转下一题
					if(PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false))
					RandomExamPracticeModeActivity.random_exam_practice_mode_iv_right
							.performClick();
					// 回答正确
					examCardBeans.get(position).setType("1");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else {
					// 回答错误
					examCardBeans.get(position).setType("2");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
			}
		} else if (getQuestion.getQuestion_type_id().equals("2")) {// 当题目是多选时
			// Multiple choice is re-graded on every toggle with StringUtils.isLetterEqual, without
			// locking the boxes or showing the panel, so the card type follows the latest picks.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				// 回答正确
				examCardBeans.get(position).setType("1");
				item_random_exam_practice_tv_wdda.setTextColor(Color
						.parseColor("#6ad534"));
			} else {
				// 回答错误
				examCardBeans.get(position).setType("2");
				item_random_exam_practice_tv_wdda.setTextColor(Color
						.parseColor("#ff5353"));
			}
		} else if (getQuestion.getQuestion_type_id().equals("3")) {// 当题目是判断时
			String answer = getQuestion.getAnswer();
			String mAnswer = "";
			// Unticking leaves mAnswer empty, so only a tick grades a true/false question.
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);// 设置未选中
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// The four cases pair the stored "yes"/"no" with the ticked text; as with single
				// choice, only a correct pick can trigger the isAutoTurn page turn.
				if (answer.equals("yes") && mAnswer.equals("正确")) {
					// 回答正确
					examCardBeans.get(position).setType("1");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					// 回答错误
					examCardBeans.get(position).setType("2");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					// 回答正确
					if(PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false))
					RandomExamPracticeModeActivity.random_exam_practice_mode_iv_right.performClick();
					examCardBeans.get(position).setType("1");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#6ad534"));
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					// 回答错误
					examCardBeans.get(position).setType("2");
					item_random_exam_practice_ll_answer
							.setVisibility(View.VISIBLE);
					item_random_exam_practice_tv_wdda.setTextColor(Color
							.parseColor("#ff5353"));
				}
			}
		}else if(getQuestion.getQuestion_type_id().equals("4")){
			
		}else if(getQuestion.getQuestion_type_id().equals("5")){
			
		}
	}
}
