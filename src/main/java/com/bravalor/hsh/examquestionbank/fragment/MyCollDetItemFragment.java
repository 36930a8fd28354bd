/*
 * Shows one collected exam question as a page. onCreateView reads the question and its index from
 * the arguments, builds option check boxes or a text box by question type, records the correct
 * letters in answerItem, and requests the analysis text for the WebView. Taps on options run
 * onCheckedChanged, which builds up the choice. For single-choice and true/false questions it
 * grades at once, locks the boxes, shows the answer panel and writes the result type into the exam
 * card list. setColor and setSize reapply the font and color preferences and rebuild the analysis
 * HTML, then lock the boxes again if the answer panel is showing.
 */
package com.bravalor.hsh.examquestionbank.fragment;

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
import com.bravalor.hsh.examquestionbank.MyCollectionDetailsActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.MyCollectionDetails;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollDetItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private Activity context;
	private LinearLayout item_mycoll_detitem_ll_xx;
	private LinearLayout item_mycoll_detitem_ll_answer;

	private MyCollectionDetails myCollectionDetails = null;
	private ImageView item_mycoll_detitem_iv_tm;

	/**
	 * Letters (or true/false labels) of the checked boxes in the order they were checked, for
	 * example "AC" after checking A then C.
	 */
	private String chooseItem = "";
	/**
	 * Option ids of the checked boxes, each followed by "-", so checking ids 12 and 15 gives
	 * "12-15-".
	 */
	private String chooseItemId = "";
	/**
	 * Analysis text shown in the WebView; it holds the placeholder until getAnalysisByQid gets a
	 * reply, and setColor and setSize wrap whatever it holds in a font tag.
	 */
	protected String htmlDefault = "本题暂无解析";
	protected String htmlShow = "";
	/**
	 * Correct letters in option order, built by setChooseItem from options whose is_real is "1",
	 * for example "AC" when the first and third options are correct; onCreateView clears it first
	 * so a recreated view does not repeat letters.
	 */
	private String answerItem = "";
	/**
	 * Zero-based index of this question in the host's list; it is used for the "n/total" counter
	 * and to pick the exam card bean to update.
	 */
	private int position;
	/**
	 * Filled in onResume with the host activity's beans; onCheckedChanged writes "1" (right) or
	 * "2" (wrong) into the bean at position.
	 */
	private List<ExamCardBean> examCardBeans = null;
	/**
	 * Option ids of a multi-choice question joined with "-", with no trailing separator.
	 */
	private String dxChosedId = "";

	public String getChooseItem() {
		return chooseItem;
	}

	/**
	 * Public setter for the chosen letters; it is separate from the private no-argument
	 * setChooseItem that builds the option rows.
	 */
	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	/**
	 * Exposes the answer panel, whose visibility decides in setColor and setSize whether the
	 * option boxes stay clickable.
	 */
	public LinearLayout getitem_mycoll_detitem_ll_answer() {
		return item_mycoll_detitem_ll_answer;
	}

	public void setitem_mycoll_detitem_ll_answer(
			LinearLayout item_mycoll_detitem_ll_answer) {
		this.item_mycoll_detitem_ll_answer = item_mycoll_detitem_ll_answer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry the question under "cpQuestion", because initData and
		// getAnalysisByQid read it without a null check. A missing "position" falls back to 0.
		context = getActivity();
		myCollectionDetails = (MyCollectionDetails) (getArguments() != null ? getArguments()
				.getSerializable("cpQuestion") : null);
		position = (getArguments() != null ? getArguments().getInt("position")
				: 0);
		checkBoxs = new ArrayList<CheckBox>();
		rootView = inflater.inflate(R.layout.fragment_item_mycoll_detitem,
				container, false);
		answerItem = "";
		chooseItemId = "";
		dxChosedId = "";
		checkBoxs = new ArrayList<CheckBox>();
		// The order matters: views are bound first, then listeners, then the question content,
		// which needs the views and sets answerItem. The analysis request is asynchronous and
		// fills the WebView later.
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		// The answer panel starts hidden, so the first setColor and setSize in onResume leave the
		// option boxes clickable.
		item_mycoll_detitem_ll_answer.setVisibility(View.GONE);
		return rootView;
	}

	private TextView item_mycoll_detitem_tj;
	private TextView item_mycoll_detitem_tv_wdda;
	private TextView item_mycoll_detitem_tv_zqda;

	/**
	 * init ui
	 */
	@Override
	protected void initView() {
		// Binds every widget field from rootView; setColor, setSize, setClickable and setHtml all
		// use these fields, so this must run before any of them.
		item_mycoll_detitem_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_mycoll_detitem_btn_kyfx);
		item_mycoll_detitem_btn_spjx = (Button) rootView
				.findViewById(R.id.item_mycoll_detitem_btn_spjx);
		item_mycoll_detitem_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_mycoll_detitem_ll_xx);
		item_mycoll_detitem_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_mycoll_detitem_ll_answer);
		item_mycoll_detitem_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_stjc);
		item_mycoll_detitem_tv_tj = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_tj);
		item_mycoll_detitem_tv_tm = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_tm);
		item_mycoll_detitem_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_mycoll_detitem_iv_tm);
		item_mycoll_detitem_tv_tx = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_tx);
		item_mycoll_detitem_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_wdda);
		item_mycoll_detitem_tv_xh = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_xh);
		item_mycoll_detitem_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tv_zqda);
		item_mycoll_detitem_wv_jx = (WebView) rootView
				.findViewById(R.id.item_mycoll_detitem_wv_jx);

		item_mycoll_detitem_ckjx = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_ckjx);
		item_mycoll_detitem_spjx = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_spjx);
		item_mycoll_detitem_wdda = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_wdda);
		item_mycoll_detitem_zqda = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_zqda);
		item_mycoll_detitem_tj = (TextView) rootView
				.findViewById(R.id.item_mycoll_detitem_tj);
	}

	@Override
	public void onResume() {
		// Colors and sizes are applied on each resume, so preference changes made elsewhere show
		// when the page returns.
		setColor();
		setSize();
		// addAll copies references, so the setType calls in onCheckedChanged change the same bean
		// objects the host activity handed out. The cast requires the host to be
		// MyCollectionDetailsActivity.
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((MyCollectionDetailsActivity) context)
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
		// Option rows alternate backgrounds: even indexes (A, C, …) get optionBgColor and odd ones
		// get contentBgColor.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i % 2 == 0) {
				checkBoxs.get(i)
						.setBackgroundColor(Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i)
						.setBackgroundColor(Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}

		item_mycoll_detitem_wv_jx.setBackgroundColor(Color
				.parseColor(contentBgColor));

		item_mycoll_detitem_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_tv_xh.setTextColor(Color.parseColor(fontColor));

		item_mycoll_detitem_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_ckjx.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_spjx.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_wdda.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_zqda.setTextColor(Color.parseColor(fontColor));
		item_mycoll_detitem_tj.setTextColor(Color.parseColor(fontColor));

		// Html网页字号取字体大小除以4
		double zhi = size / 4;
		// size / 4 is integer division before widening to double, so the default 18 gives 4.0 and
		// floor keeps 4, while 15 gives 3.
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
		
		// This runs after the loop above has reset every box to the font color. When the panel is
		// showing, setClickable(false) paints the red and green result colors again and keeps the
		// boxes locked.
		if (!item_mycoll_detitem_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	public void setSize() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18); 
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			// TextView.setTextSize(float) takes scaled pixels, so the stored fontSize is used as
			// an sp value.
			checkBoxs.get(i).setTextSize(size);
		}

		item_mycoll_detitem_tv_stjc.setTextSize(size);
		item_mycoll_detitem_tv_tj.setTextSize(size);
		item_mycoll_detitem_tv_tm.setTextSize(size);
		item_mycoll_detitem_tv_tx.setTextSize(size);
		item_mycoll_detitem_tv_wdda.setTextSize(size);
		item_mycoll_detitem_tv_xh.setTextSize(size);
		item_mycoll_detitem_tv_zqda.setTextSize(size);

		item_mycoll_detitem_ckjx.setTextSize(size);
		item_mycoll_detitem_spjx.setTextSize(size);
		item_mycoll_detitem_wdda.setTextSize(size);
		item_mycoll_detitem_zqda.setTextSize(size);
		item_mycoll_detitem_tj.setTextSize(size);

		// Html网页字号取字体大小除以4
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		// This rebuilds the same font-wrapped HTML as setColor, so the WebView ends with the
		// wrapped text whichever of the two runs last.
		setHtml();
		if (!item_mycoll_detitem_ll_answer.isShown()) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/**
	 * click
	 */
	private void initEvent() {
		item_mycoll_detitem_tv_stjc.setOnClickListener(this);
		item_mycoll_detitem_btn_kyfx.setOnClickListener(this);
	}

	/**
	 * click
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_mycoll_detitem_tv_stjc:
			break;
		case R.id.item_mycoll_detitem_btn_kyfx:
			break;
		default:
			break;
		}
	}

	private void initData() {
		// The header reads "N answered, M correct" from the question's answer counters.
		item_mycoll_detitem_tv_tj.setText("共"
				+ myCollectionDetails.getQuestion().getAnswer_num() + "人答过,其中"
				+ myCollectionDetails.getQuestion().getAnswer_right() + "人答对");
		item_mycoll_detitem_tv_tm.setText(Html.fromHtml(
				myCollectionDetails.getQuestion().getQuestion(), imgGetter,
				null));
		// 实现文本滚动
		item_mycoll_detitem_tv_tm.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		// This replaces the scrolling method set just above; LinkMovementMethod extends
		// ScrollingMovementMethod, so the text still scrolls and links become tappable.
		item_mycoll_detitem_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Question type ids: "1" single choice, "2" multiple choice, "3" true/false, "4" fill-in,
		// "5" short answer. Any other id is labelled as unknown and gets no input.
		if (myCollectionDetails.getQuestion().getQuestion_type_id().equals("1")) {// 单选题
			item_mycoll_detitem_tv_tx.setText("单选题");
			setChooseItem();
			item_mycoll_detitem_tv_zqda.setText(answerItem);
		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("2")) {// 多选题
			item_mycoll_detitem_tv_tx.setText("多选题");
			setChooseItem();
			item_mycoll_detitem_tv_zqda.setText(answerItem);
		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("3")) {// 判断题
			item_mycoll_detitem_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// True/false answers come as "yes" or "no". Any value other than "yes" is shown as the
			// "wrong" label, and setClickable later matches boxes against this displayed label.
			if (myCollectionDetails.getQuestion().getAnswer().equals("yes")) {
				item_mycoll_detitem_tv_zqda.setText("正确");
			} else {
				item_mycoll_detitem_tv_zqda.setText("错误");
			}
		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("4")) {// 填空题
			item_mycoll_detitem_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("5")) {// 简答题
			item_mycoll_detitem_tv_tx.setText("简答题");
			setXuanZeTianKong();

		} else {
			item_mycoll_detitem_tv_tx.setText("未知");
		}
		// The question image is shown only when a URL is present; otherwise the image view is
		// removed from layout.
		if (!StringUtils.isEmpty(myCollectionDetails.getQuestion()
				.getQuestion_url())) {
			item_mycoll_detitem_iv_tm.setVisibility(View.VISIBLE);
			// 加载网络图片
			ImageLoader.getInstance().displayImage(
					myCollectionDetails.getQuestion().getQuestion_url(),
					item_mycoll_detitem_iv_tm);
		} else {
			item_mycoll_detitem_iv_tm.setVisibility(View.GONE);
		}

		// The addition runs left to right, so position 0 in a 10-item list prints "1/10" rather
		// than "01/10".
		item_mycoll_detitem_tv_xh.setText(position + 1 + "/"
				+ ((MyCollectionDetailsActivity) context).getList().size());
	}

	private void setXuanZeTianKong() {
		// Fill-in and short-answer questions get one bordered text box in the options area instead
		// of check boxes, and nothing grades them.
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		// 设置背景
		et.setBackgroundResource(R.drawable.shape_et_border);
		// 隐藏键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_mycoll_detitem_ll_xx.addView(et);

	}

	private List<CheckBox> checkBoxs;

	private void setChooseItemPanDuan() {
		// The two options are the "correct" and "wrong" labels, each stored as the box text and in
		// both tags, so onCheckedChanged compares label text with the question's yes/no answer.
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		CheckBox cb;
		ImageView iv;
		View view;
		for (int i = 0; i < options.size(); i++) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.item_option, null);
			cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			iv = (ImageView) view.findViewById(R.id.item_option_iv);
			// Box ids are the option indexes 0..n-1, not resource ids.
			cb.setId(i);
			cb.setTag(options.get(i));

			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));

			cb.setOnCheckedChangeListener(this);

			checkBoxs.add(cb);

			item_mycoll_detitem_ll_xx.addView(view);

		}
	}

	private void setChooseItem() {
		List<MyCollectionDetails.Question.MyCollectOptions> options = new ArrayList<MyCollectionDetails.Question.MyCollectOptions>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(myCollectionDetails.getQuestion().getOptions());
		CheckBox cb;
		ImageView iv;

		View view;
		for (int i = 0; i < options.size(); i++) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.item_option, null);
			cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);

			// Letters come from 65 + i, so index 0 gives 'A' and index 2 gives 'C'.
			char baseItem = (char) (65 + i);
			// 正确答案
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(baseItem);
			}

			cb.setTag(String.valueOf(baseItem));

			// tag_first holds the letter, used for grading and coloring; tag_second holds the
			// server option id, used for chooseItemId. onCheckedChanged reads both, so every box
			// must carry them.
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(baseItem + "." + options.get(i).getAnswer());

			cb.setOnCheckedChangeListener(this);

			checkBoxs.add(cb);

			// Choice options show no image, so each row's image view is removed from layout.
			iv.setVisibility(ImageView.GONE);
			item_mycoll_detitem_ll_xx.addView(view);

		}
	}

	public void setClickable(boolean clickable) {
		// Clickability alone changes when clickable is true. When false, a checked box turns red,
		// then any box whose tag appears in the displayed correct answer turns green. A correct
		// pick ends green, because the green step runs second.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(clickable);
			if (!clickable) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
						.toString();
				if (checkBoxs.get(i).isChecked()) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				// The match is a substring test on the displayed answer: "AC" colors the A and C
				// boxes, and for true/false the label shown (right or wrong) colors the matching
				// box.
				if (item_mycoll_detitem_tv_zqda.getText().toString()
						.contains(mAnswer)) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}

	private TextView item_mycoll_detitem_ckjx;
	private TextView item_mycoll_detitem_spjx;
	private TextView item_mycoll_detitem_wdda;
	private TextView item_mycoll_detitem_zqda;
	private TextView item_mycoll_detitem_tv_tj;
	private WebView item_mycoll_detitem_wv_jx;
	private Button item_mycoll_detitem_btn_spjx;
	private Button item_mycoll_detitem_btn_kyfx;
	private TextView item_mycoll_detitem_tv_tx;
	private TextView item_mycoll_detitem_tv_xh;
	private TextView item_mycoll_detitem_tv_stjc;
	private TextView item_mycoll_detitem_tv_tm;
	private View rootView;

	private void getAnalysisByQid() {
		Map<String, String> map = new HashMap<String, String>();
		// The request sends the question id and the user id saved under "id" (empty if none), with
		// parameters prepared by ParamUtil.setParams.
		map.put("qid", myCollectionDetails.getQuestion().getId());
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		netRequest(
				getActivity(),
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/question/getAnalysis",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysis> getAnalysis = new CommonJson4List<GetAnalysis>();
						getAnalysis = CommonJson4List.fromJson(result,
								GetAnalysis.class);

						List<GetAnalysis> list = new ArrayList<GetAnalysis>();
						list.addAll(getAnalysis.getList());

						// The first analysis in the reply replaces the placeholder. An empty list
						// restores the default text.
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							// setHtml loads the raw analysis, then setColor and setSize each
							// rebuild htmlShow with the font tag and reload it, so the WebView is
							// loaded three times and shows the wrapped version last.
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

	private void setHtml() {
		// The analysis is shown with JavaScript and file access turned off, in a single-column
		// layout.
		WebSettings webSettings = item_mycoll_detitem_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The cache is cleared before loading htmlShow with no base URL, then the page is
		// reloaded. Each call therefore shows the current htmlShow rather than earlier content.
		item_mycoll_detitem_wv_jx.clearCache(true);
		item_mycoll_detitem_wv_jx.setWebViewClient(new AboutWebViewClient());
		item_mycoll_detitem_wv_jx.loadDataWithBaseURL(null, htmlShow,
				"text/html", "UTF-8", null);
		item_mycoll_detitem_wv_jx.reload();
	}

	/**
	 * 网页中按钮事件点击后不需要跳转到手机浏览器
	 */
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both tags are read without a null check, so only boxes built by setChooseItem or
		// setChooseItemPanDuan may use this listener. After the update, the "my answer" view shows
		// chooseItem passed through StringUtils.removerepeatedchar.
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();

		if (isChecked) {
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			chooseItem += currentItem;
			chooseItemId += currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context,
					"fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			// Unchecking removes the letter and the "id-" pair, so A, C then uncheck A leaves "C"
			// and "15-".
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}

		// tv显示答案
		item_mycoll_detitem_tv_wdda.setText(StringUtils
				.removerepeatedchar(chooseItem));

		// 单选题
		if (myCollectionDetails.getQuestion().getQuestion_type_id().equals("1")) {
			// A single-choice question is graded on the first non-empty pick.
			if (!StringUtils.isEmpty(chooseItem)) {

				for (int i = 0; i < checkBoxs.size(); i++) {
					// Clearing every box and then restoring the tapped box's state leaves only
					// that box checked.
					checkBoxs.get(i).setChecked(false);
				}

				buttonView.setChecked(isChecked);
				// The boxes are locked and colored before grading, so the choice cannot be changed
				// after it is graded.
				setClickable(false);

				// Exact match: with answerItem "B", picking B is right and picking A is wrong. On
				// a right answer with auto-turn on, the host's next-page arrow is clicked before
				// the bean and panel are updated.
				if (answerItem.equals(chooseItem)) {
					if (PreferenceUtils.getPrefBoolean(context,
							"isAutoTurn", false)) {// 自动翻页设置
						MyCollectionDetailsActivity.mycoll_details_iv_right
								.performClick();
					} 
					examCardBeans.get(position).setType("1");
					item_mycoll_detitem_ll_answer.setVisibility(View.VISIBLE);
				} else {
					examCardBeans.get(position).setType("2");
					item_mycoll_detitem_ll_answer.setVisibility(View.VISIBLE);
				}
			}
			// 多选题
		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("2")) {
			// Multiple-choice questions are never locked and never show the panel; every toggle
			// regrades.
			if (StringUtils.isEmpty(dxChosedId)) {
				dxChosedId = currentItemId;
			} else {
				dxChosedId += "-" + currentItemId;
			}

			// The letters are compared with StringUtils.isLetterEqual, so the result type is
			// rewritten on each toggle and reflects the last selection.
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				// 正确
				examCardBeans.get(position).setType("1");
			} else {
				examCardBeans.get(position).setType("2");
			}

		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("3")) {// 判断题
			String answer = myCollectionDetails.getQuestion().getAnswer();
			String mAnswer = "";

			// mAnswer stays empty when a box is unchecked, so that event grades nothing.
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}

			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}

				buttonView.setChecked(isChecked);
				setClickable(false);

				// The four yes/no and label pairs map to right ("1") or wrong ("2"). A right
				// answer also triggers the auto-turn click when that preference is on. An answer
				// other than "yes" or "no" locks the boxes but sets no result.
				if (answer.equals("yes") && mAnswer.equals("正确")) {

					// 自动翻页
					if (PreferenceUtils.getPrefBoolean(context,
							"isAutoTurn", false)) {
						MyCollectionDetailsActivity.mycoll_details_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_mycoll_detitem_ll_answer.setVisibility(View.VISIBLE);
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					examCardBeans.get(position).setType("2");
					item_mycoll_detitem_ll_answer.setVisibility(View.VISIBLE);
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					// 自动翻页
					if (PreferenceUtils.getPrefBoolean(context,
							"isAutoTurn", false)) {
						MyCollectionDetailsActivity.mycoll_details_iv_right
								.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_mycoll_detitem_ll_answer.setVisibility(View.VISIBLE);
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					examCardBeans.get(position).setType("2");
					item_mycoll_detitem_ll_answer.setVisibility(View.VISIBLE);
				}

			}

		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("4")) {// 填空题
		} else if (myCollectionDetails.getQuestion().getQuestion_type_id()
				.equals("5")) {// 简答题
		}

	}
}
