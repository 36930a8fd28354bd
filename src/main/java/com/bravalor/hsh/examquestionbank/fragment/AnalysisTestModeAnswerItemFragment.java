/*
 * Shows one exam question on an analysis-style answer page and lets the user pick options that are
 * graded against the question's answer. onCreateView reads the GetQuestion and its zero-based
 * position from the arguments, binds the views, builds option rows according to the question type
 * id, and then requests the analysis text, which is rendered in a WebView. Each option CheckBox
 * reports to onCheckedChanged, which keeps the chosen letters and ids and writes a type and score
 * into the ExamCardBean at this position. Font size and colours come from preferences and are
 * reapplied on every resume and again when the analysis arrives.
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
import com.bravalor.hsh.examquestionbank.AnalysisTestModeAnswerActivity;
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
 * Acts as the checked-change listener for every option CheckBox it creates and as the click
 * listener for the two views registered in initEvent.
 */
public class AnalysisTestModeAnswerItemFragment extends BaseFragment
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private ImageView item_analmode_answer_iv_tm;
	private TextView item_analmode_answer_spjx, item_analmode_answer_wdda,
			item_analmode_answer_zqda, item_analmode_answer_tj;
	private Button item_analmode_answer_btn_kyfx, item_analmode_answer_btn_spjx;
	private LinearLayout item_analmode_answer_ll_xx, item_analmode_answer_ll_answer;
	private TextView item_analmode_answer_tv_stjc, item_analmode_answer_tv_tj,
			item_analmode_answer_tv_tm, item_analmode_answer_ckjx,
			item_analmode_answer_tv_tx, item_analmode_answer_tv_wdda,
			item_analmode_answer_tv_xh, item_analmode_answer_tv_zqda;
	private Context context;
	private View rootView;
	/**
	 * Replaced by setChooseItem or setChooseItemPanDuan. It stays empty for types 4, 5 and unknown
	 * ones, so the option loops in setColor, setSize and setClickable then do nothing.
	 */
	private List<CheckBox> checkBoxs;
	private GetQuestion getQuestion = null;
	/**
	 * Letters or labels of the checked options, joined in the order they were checked. For
	 * example, checking C and then A gives "CA"; unchecking C leaves "A".
	 */
	private String chooseItem = "";// 选择的选项
	/**
	 * Option ids, each followed by "-". For example, checking ids 12 and 15 gives "12-15-", and
	 * unchecking 12 leaves "15-".
	 */
	private String chooseItemId = "";// 选择的选项id
	/**
	 * Zero-based index of this question, used both for the card entry that is graded and for the
	 * "n/total" counter.
	 */
	private int position;
	/**
	 * Analysis text. It starts as the placeholder and is replaced by the server's text in
	 * getAnalysisByQid.
	 */
	protected String htmlDefault = "本题暂无解析";
	/**
	 * The exact HTML that setHtml hands to the WebView.
	 */
	protected String htmlShow = "";
	/**
	 * Letters of the options whose is_real is "1", in option order. For example, correct options
	 * at indexes 0 and 2 give "AC".
	 */
	private String answerItem = "";
	/**
	 * Filled only in onResume. The grading in onCheckedChanged reads it, so it must be populated
	 * before any option can change.
	 */
	private List<ExamCardBean> examCardBeans = null;
	private WebView item_analmode_answer_wv_jx;
	/**
	 * Screen width in pixels, read before initView because initView sizes the question image from
	 * it.
	 */
	private int width;

	public LinearLayout getitem_analmode_answer_ll_answer() {
		return item_analmode_answer_ll_answer;
	}

	public void setitem_analmode_answer_ll_answer(
			LinearLayout item_analmode_answer_ll_answer) {
		this.item_analmode_answer_ll_answer = item_analmode_answer_ll_answer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		getQuestion = (GetQuestion) (getArguments() != null ? getArguments()
				.getSerializable("apQuestion") : null);
		position = getArguments() != null ? getArguments().getInt("position")
				: 0;

		checkBoxs = new ArrayList<CheckBox>();

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		width = dm.widthPixels;

		rootView = inflater.inflate(R.layout.fragment_item_analmode_answer,
				container, false);

		// setChooseItem appends to answerItem with +=, so without this reset a second view created
		// by the same fragment would turn "AC" into "ACAC" and no choice could match it.
		answerItem = "";
		chooseItemId = "";
		// initView must resolve the views before initEvent and initData use them. The analysis
		// request goes last because its callback calls setHtml, setColor and setSize, which touch
		// those views.
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		return rootView;
	}


	@Override
	protected void initView() {
		item_analmode_answer_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_analmode_answer_btn_kyfx);
		item_analmode_answer_btn_spjx = (Button) rootView
				.findViewById(R.id.item_analmode_answer_btn_spjx);
		item_analmode_answer_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_analmode_answer_ll_xx);
		item_analmode_answer_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_analmode_answer_ll_answer);

		item_analmode_answer_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_stjc);
		item_analmode_answer_tv_tj = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_tj);
		item_analmode_answer_tv_tm = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_tm);
		item_analmode_answer_iv_tm = (ImageView) rootView
				.findViewById(R.id.item_analmode_answer_iv_tm);
		// The question image is one third of the screen width in height; a 1080-pixel-wide screen
		// gives 360.
		ViewGroup.LayoutParams params = item_analmode_answer_iv_tm.getLayoutParams();
		params.height = width / 3;
		item_analmode_answer_iv_tm.setLayoutParams(params);

		item_analmode_answer_tv_tx = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_tx);
		item_analmode_answer_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_wdda);
		item_analmode_answer_tv_xh = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_xh);
		item_analmode_answer_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tv_zqda);
		item_analmode_answer_wv_jx = (WebView) rootView
				.findViewById(R.id.item_analmode_answer_wv_jx);
		item_analmode_answer_ckjx = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_ckjx);
		item_analmode_answer_spjx = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_spjx);

		item_analmode_answer_wdda = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_wdda);
		item_analmode_answer_zqda = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_zqda);
		item_analmode_answer_tj = (TextView) rootView
				.findViewById(R.id.item_analmode_answer_tj);
	}

	@Override
	public void onResume() {
		// setColor and setSize restyle the page from the current preferences each time it resumes,
		// so settings changed on another screen take effect here.
		setColor();
		setSize();
		// addAll copies references, not objects. The list is new, but setType and setScore in
		// onCheckedChanged change the same ExamCardBean objects the hosting activity holds.
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans
				.addAll(((AnalysisTestModeAnswerActivity) context).getExamCardBeans());
		super.onResume();
	}


	/**
	 * 设置颜色
	 */
	public void setColor() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);

		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		// 选项
		for (int i = 0; i < checkBoxs.size(); i++) {
			// Even indexes get the option background and odd ones the content background, so A and
			// C share one colour and B and D the other.
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
			}

			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_analmode_answer_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));

		item_analmode_answer_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_tv_xh.setTextColor(Color.parseColor(fontColor));

		item_analmode_answer_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_ckjx.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_spjx.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_wdda.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_zqda.setTextColor(Color.parseColor(fontColor));
		item_analmode_answer_tj.setTextColor(Color.parseColor(fontColor));

		// size / 4 is integer division, so the default 18 gives 4, which becomes the HTML font
		// size attribute.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		// The page is rebuilt from htmlDefault rather than htmlShow, so repeated calls never nest
		// font tags.
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();

		// The loop above reset every option to fontColor; setClickable restores the highlight on
		// checked options and enables them all.
		if (StringUtils.isEmpty(chooseItem)) {
			setClickable();
		} else {
			setClickable();
		}

		
	}

	/**
	 * 设置字号
	 */
	public void setSize() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);

		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");

		// Option rows are sized here as well as the fixed views, because they are created at run
		// time and not styled by the layout.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}

		item_analmode_answer_tv_stjc.setTextSize(size);
		item_analmode_answer_tv_tj.setTextSize(size);
		item_analmode_answer_tv_tm.setTextSize(size);
		item_analmode_answer_tv_tx.setTextSize(size);
		item_analmode_answer_tv_wdda.setTextSize(size);
		item_analmode_answer_tv_xh.setTextSize(size);
		item_analmode_answer_tv_zqda.setTextSize(size);

		item_analmode_answer_ckjx.setTextSize(size);
		item_analmode_answer_spjx.setTextSize(size);
		item_analmode_answer_wdda.setTextSize(size);
		item_analmode_answer_zqda.setTextSize(size);
		item_analmode_answer_tj.setTextSize(size);

		// Same rebuild as in setColor, so whichever of the two runs last decides the WebView
		// content.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();

		if (StringUtils.isEmpty(chooseItem)) {
			setClickable();
		} else {
			setClickable();
		}
	}

	/**
	 * 设置选项可点击，并高亮已选中的选项
	 */
	public void setClickable() {
		// Options are created disabled and unclickable. This is the step that makes them usable,
		// and it keeps checked ones in the highlight colour.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(true);
			checkBoxs.get(i).setEnabled(true);
			if (checkBoxs.get(i).isChecked()) {
				checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
			}
		}
	}

	private void initEvent() {
		// Only these two views use onClick; the image taps are handled by anonymous listeners in
		// initData and setChooseItem.
		item_analmode_answer_tv_stjc.setOnClickListener(this);
		item_analmode_answer_btn_kyfx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both branches pass the question id under "qid" to the activity they open.
		switch (v.getId()) {
		case R.id.item_analmode_answer_tv_stjc:
			intent = new Intent(context, TestErrorCorrectActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		case R.id.item_analmode_answer_btn_kyfx:
			intent = new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	private void initData() {

		// Needs getQuestion, so it relies on the "apQuestion" argument being present.
		item_analmode_answer_tv_tj.setText("共"
				+ getQuestion.getAnswer_num() + "人答过,"
				+ "其中" + getQuestion.getAnswer_right() + "人答对");

		// imgGetter 由 BaseFragment 提供
		item_analmode_answer_tv_tm.setText(Html.fromHtml(
				getQuestion.getQuestion(), imgGetter, null));
		item_analmode_answer_tv_tm.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		// A TextView keeps only the last movement method set, so LinkMovementMethod is the one in
		// effect and links in the question HTML respond to taps.
		item_analmode_answer_tv_tm.setMovementMethod(LinkMovementMethod
				.getInstance());


		// Types "1" and "2" build lettered options from getOptions, type "3" builds two fixed
		// options, types "4" and "5" add a text box, and any other id gets no input. setChooseItem
		// must run before answerItem is shown because it is what fills answerItem.
		if (getQuestion.getQuestion_type_id().equals("1")) {
			item_analmode_answer_tv_tx.setText("单选题");
			setChooseItem();
			item_analmode_answer_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			item_analmode_answer_tv_tx.setText("多选题");
			setChooseItem();
			item_analmode_answer_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			item_analmode_answer_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Only "yes" maps to the first label; any other answer value shows the second.
			if(getQuestion.getAnswer().equals("yes")){
				item_analmode_answer_tv_zqda.setText("正确");
			}else{
				item_analmode_answer_tv_zqda.setText("错误");
			}
		} else if (getQuestion.getQuestion_type_id().equals("4")) {
			item_analmode_answer_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (getQuestion.getQuestion_type_id().equals("5")) {
			item_analmode_answer_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_analmode_answer_tv_tx.setText("未知");
		}

		// The image is shown only when a URL exists. Tapping it opens ShowBigPictureActivity with
		// the URL under "pic".
		if (!StringUtils.isEmpty(getQuestion.getQuestion_url())) {
			item_analmode_answer_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					getQuestion.getQuestion_url(),item_analmode_answer_iv_tm);
			item_analmode_answer_iv_tm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(context,ShowBigPictureActivity.class);
					i.putExtra("pic", getQuestion.getQuestion_url());
					context.startActivity(i);
				}
			});
		} else {
			item_analmode_answer_iv_tm.setVisibility(View.GONE);
		}

		// Java evaluates position + 1 as an integer before the string concatenation, so position 4
		// in a list of 20 shows "5/20".
		item_analmode_answer_tv_xh.setText(position + 1 + "/"
				+ ((AnalysisTestModeAnswerActivity) context).getList().size());
		
	}

	/**
	 * 设置填空题和简答题
	 */
	private void setXuanZeTianKong() {
		// Adds one left-aligned, bordered EditText to the options container. checkBoxs stays
		// empty, and onCheckedChanged has no grading for these types.
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_analmode_answer_ll_xx.addView(et);
	}

	/**
	  * 设置判断题选项
	  */
	private void setChooseItemPanDuan() {
		// Both tag keys hold the label text itself, so chooseItem and chooseItemId receive labels
		// rather than letters or ids.
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");

		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option_answer, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_answer_cb);
			ImageView view1 = (ImageView) view.findViewById(R.id.item_option_answer_iv);
			// The view id is the option index, 0 or 1, the same ids setChooseItem uses.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setChecked(false);
			cb.setClickable(false);
			cb.setEnabled(false);
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_analmode_answer_ll_xx.addView(view);
		}

	}

	/**
	 * 设置选择题选项
	 */
	private void setChooseItem() {
		// Each option gets a letter from its index, its server id and optional picture. Correct
		// options add their letter to answerItem, which the caller shows and onCheckedChanged
		// compares with chooseItem.
		List<GetQuestion.AnalysisOption> options = new ArrayList<GetQuestion.AnalysisOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option_answer, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_answer_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_answer_iv);
			cb.setId(i);
			// 65 is the character code of 'A', so index 0 gives 'A' and index 2 gives 'C'.
			char baseItem = (char) (i + 65);
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			// tag_first holds the letter that goes into chooseItem, and tag_second holds the
			// option id that goes into chooseItemId.
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(baseItem + "." + options.get(i).getAnswer());
			// Options start unchecked and not clickable. setClickable later makes them clickable
			// and enabled.
			cb.setChecked(false);
			cb.setClickable(false);
			cb.setEnabled(false);
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(),iv);
				// The URL is stored on the view so the listener reads it from the clicked view v
				// instead of from the loop.
				iv.setTag(options.get(i).getAnswer_url());
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,ShowBigPictureActivity.class);
						i.putExtra("pic", v.getTag().toString());
						context.startActivity(i);
					}
				});
			}else{
				iv.setVisibility(View.GONE);
			}
			item_analmode_answer_ll_xx.addView(view);
		}

	}
	
	/**
	 * GetAnalysisByQid
	 */
	private void getAnalysisByQid() {
		// Posts the question id as "qid" and uses the analysis of the first returned entry. onFail
		// does nothing, so the placeholder built in onResume stays on screen.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestion.getId());

		netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.10:8080/kstk-api/simulexam/getAnalysisByQid", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysisByQid> json = new CommonJson4List<GetAnalysisByQid>();
						json = CommonJson4List.fromJson(result,
								GetAnalysisByQid.class);
						List<GetAnalysisByQid> list = new ArrayList<GetAnalysisByQid>();
						list.addAll(json.getList());

						// setHtml first loads the bare analysis. setColor and setSize then wrap
						// htmlDefault in the font tag and reload it, so the page ends up styled.
						// An empty list brings back the placeholder.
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
	 * 设置WebView
	 */
	private void setHtml() {
		// Every call reapplies the settings, clears the cache and loads htmlShow again. The
		// content is passed unencoded with UTF-8 as its encoding and no base URL.
		WebSettings webSettings = item_analmode_answer_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		item_analmode_answer_wv_jx.clearCache(true);
		// A new client is attached on each call. Links tapped in the analysis load inside this
		// WebView, because shouldOverrideUrlLoading loads them itself and returns true.
		item_analmode_answer_wv_jx.setWebViewClient(new AboutWebViewClient());
		item_analmode_answer_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html",
				"UTF-8", null);

		item_analmode_answer_wv_jx.reload();

	}

	/**
	 * Keeps link navigation inside the WebView that raised it.
	 */
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// tag_first gives the letter or label and tag_second the option id or label; both tags are
		// set on every option this fragment creates.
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

			// replace removes the letter and the id-plus-dash, so "AC" with A unchecked becomes
			// "C" and "7-9-" with 7 unchecked becomes "9-".
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		
		// The displayed choice is updated before grading, so it also reflects the nested calls
		// that the clearing loops below trigger.
		item_analmode_answer_tv_wdda.setText(chooseItem);

		// Unchecking the other boxes fires this listener for each one that was checked, which
		// strips its letter; the tapped box is then set back to isChecked. With A checked, tapping
		// B ends with only B checked and chooseItem "B". Type "1" means the choice equals
		// answerItem, type "2" means it does not, and type "0" means nothing is chosen.
		if (getQuestion.getQuestion_type_id().equals("1")) {
			// 当前为单选
			for (int i = 0; i < checkBoxs.size(); i++) {
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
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
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			// 当前为多选
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				examCardBeans.get(position).setScore(getQuestion.getScore());
			} else {
				examCardBeans.get(position).setType("2");
				examCardBeans.get(position).setScore("0");
			}
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			// 当前为判断题
			String answer = getQuestion.getAnswer();
			String mAnswer = "";
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			
			// Only a check with a known answer grades the card; an uncheck that leaves nothing
			// ticked puts it back to unanswered. The score follows the type.
			if (!StringUtils.isEmpty(answer) && !StringUtils.isEmpty(mAnswer)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable();
				
				// A "yes" answer with the first label, or a "no" answer with the second, is right;
				// the crossed pairs are wrong. For example, answer "no" with the second label
				// ticked gives type "1" and the question's score. An answer value other than these
				// two keeps the previous type, and the score follows it.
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
		} else if (getQuestion.getQuestion_type_id().equals("4")) {
			// 当前为填空题
		} else if (getQuestion.getQuestion_type_id().equals("5")) {
			// 当前为简答题
		}
	}

}
