/*
 * Shows one practice question inside a pager-style host activity and grades the learner's choice
 * on the spot. The question bean and its index come from the fragment arguments, and initData
 * builds one option row per choice, or a text box for fill-in and short-answer types. Option taps
 * flow through onCheckedChanged, which records the choice, colors the result, and marks the shared
 * exam card entry as right ("1") or wrong ("2"). For single-choice and true/false questions it
 * also posts the answer and can trigger auto-advance. In parallel, getAnalysisByQid fetches the
 * explanation into the WebView, and the display preferences (font size, colors) are reapplied by
 * setColor and setSize on every resume.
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
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.VipPracticeModeActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.VipPracticeMode;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the practice pager; the host must be a VipPracticeModeActivity, because onResume and
 * initData cast the activity to it.
 */
public class VipPracticeModeItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private Activity context;
	private View rootView;
	private TextView item_vip_practice_mode_tv_tj, item_vip_practice_mode_tv_tx,
			item_vip_practice_mode_tv_xh, item_vip_practice_mode_tv_tm;
	private ImageView item_vip_practice_mode_iv_tm;
	private Button item_vip_practice_mode_btn_kyfx, item_vip_practice_mode_btn_spjx;
	private LinearLayout item_vip_practice_mode_ll_xx, item_vip_practice_mode_ll_answer;
	private VipPracticeMode vipPracticeMode = null;
	private int position;
	/**
	 * Rebuilt by setChooseItem or setChooseItemPanDuan; it stays empty for fill-in and
	 * short-answer types, so the color, size and lock loops then do nothing.
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * Concatenated tag_first values of the checked boxes, in tap order; for example, checking C
	 * then A gives "CA".
	 */
	private String chooseItem = "";
	/**
	 * Option ids of the checked boxes, each followed by "-"; for example, "12-20-".
	 */
	private String chooseItemId = "";
	private WebView item_vip_practice_mode_wv_jx;
	private TextView item_vip_practice_mode_ckjx, item_vip_practice_mode_spjx,
			item_vip_practice_mode_wdda, item_vip_practice_mode_zqda,item_vip_practice_mode_tj;
	/**
	 * Default explanation text; replaced by the fetched analysis, and wrapped in a font tag by
	 * setColor and setSize.
	 */
	protected String htmlDefault = "本题暂无解析";
	protected String htmlShow = "";
	private TextView item_vip_practice_mode_tv_stjc,item_vip_practice_mode_tv_zqda,item_vip_practice_mode_tv_wdda;
	/**
	 * Expected answer in the same form as chooseItem: option letters such as "AC", or the
	 * true/false label text.
	 */
	private String answerItem = "";
	/**
	 * Filled in onResume; onCheckedChanged indexes it by position, so a tap before the first
	 * resume would hit null.
	 */
	private List<ExamCardBean> examCardBeans = null;
	/**
	 * Hyphen-joined option ids of the current multiple-choice selection, with no leading or
	 * trailing hyphen.
	 */
	private String dxChosedId = "";

	public String getChooseItem() {
		return chooseItem;
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}

	public LinearLayout getitem_vip_practice_mode_ll_answer() {
		return item_vip_practice_mode_ll_answer;
	}

	public void setitem_vip_practice_mode_ll_answer(LinearLayout item_vip_practice_mode_ll_answer) {
		this.item_vip_practice_mode_ll_answer = item_vip_practice_mode_ll_answer;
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
	 * The steps must run in this order: initView binds the fields that the later steps use, and
	 * initData fills checkBoxs and answerItem before onResume styles and locks them. Hiding the
	 * answer panel last makes the resume-time isShown check come out false, so the options start
	 * clickable.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// A missing argument bundle leaves vipPracticeMode null, and initData dereferences it
		// right away, so "cpQuestion" must always be supplied.
		vipPracticeMode = (VipPracticeMode) (getArguments() != null ? getArguments()
				.getSerializable("cpQuestion") : null);
		position = (getArguments() != null ? getArguments().getInt("position")
				: 0);
		checkBoxs = new ArrayList<CheckBox>();
		rootView = inflater.inflate(R.layout.fragment_item_vip_practice_mode,
				container, false);
		// These answer fields are cleared again here because the fragment instance, and its
		// fields, can outlive its view; without the reset, answer letters would be appended twice
		// when the view is rebuilt.
		answerItem="";
		chooseItemId="";
		dxChosedId="";
		checkBoxs = new ArrayList<CheckBox>();
		initView();
		initEvent();
		initData();
		getAnalysisByQid();
		item_vip_practice_mode_ll_answer.setVisibility(View.GONE);

		return rootView;
	}

	/** 初始化方法，获取控件 */
	@Override
	protected void initView() {
		item_vip_practice_mode_btn_kyfx = (Button) rootView
				.findViewById(R.id.item_vip_practice_mode_btn_kyfx);
		item_vip_practice_mode_btn_spjx = (Button) rootView
				.findViewById(R.id.item_vip_practice_mode_btn_spjx);
		item_vip_practice_mode_ll_xx = (LinearLayout) rootView
				.findViewById(R.id.item_vip_practice_mode_ll_xx);
		item_vip_practice_mode_ll_answer = (LinearLayout) rootView
				.findViewById(R.id.item_vip_practice_mode_ll_answer);
		item_vip_practice_mode_tv_stjc = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_stjc);
		item_vip_practice_mode_tv_tj = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_tj);
		item_vip_practice_mode_tv_tm = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_tm);
		item_vip_practice_mode_iv_tm=(ImageView) rootView.findViewById(R.id.item_vip_practice_mode_iv_tm);
		item_vip_practice_mode_tv_tx = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_tx);
		item_vip_practice_mode_tv_wdda = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_wdda);
		item_vip_practice_mode_tv_xh = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_xh);
		item_vip_practice_mode_tv_zqda = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tv_zqda);
		item_vip_practice_mode_wv_jx = (WebView) rootView
				.findViewById(R.id.item_vip_practice_mode_wv_jx);
		item_vip_practice_mode_ckjx = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_ckjx);
		item_vip_practice_mode_spjx = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_spjx);
		item_vip_practice_mode_wdda = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_wdda);
		item_vip_practice_mode_zqda = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_zqda);
		item_vip_practice_mode_tj = (TextView) rootView
				.findViewById(R.id.item_vip_practice_mode_tj);
	}

	/**
	 * Styling runs on every resume, so preference changes made in another screen take effect when
	 * returning.
	 */
	@Override
	public void onResume() {
		setColor();
		setSize();
		examCardBeans = new ArrayList<ExamCardBean>();
		// The list is a new ArrayList, but its elements are the same bean objects the activity
		// returned, so the setType calls made later are visible to the activity.
		examCardBeans.addAll(((VipPracticeModeActivity) context)
				.getExamCardBeans());
		super.onResume();
	}

	/** 设置背景颜色 */
	public void setColor() {
		// Font size is read only to build the explanation HTML.
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			// Rows alternate backgrounds: even indexes (A, C, …) get optionBgColor, and odd ones
			// get contentBgColor.
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(optionBgColor));
			} else {
				checkBoxs.get(i).setBackgroundColor(
						Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_vip_practice_mode_wv_jx.setBackgroundColor(Color
				.parseColor(contentBgColor));
		item_vip_practice_mode_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_tv_wdda.setTextColor(Color
				.parseColor(fontColor));
		item_vip_practice_mode_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_btn_kyfx.setTextColor(Color
				.parseColor(fontColor));
		item_vip_practice_mode_btn_spjx.setTextColor(Color
				.parseColor(fontColor));
		item_vip_practice_mode_ckjx
				.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_spjx.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_wdda.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_zqda.setTextColor(Color.parseColor(fontColor));
		item_vip_practice_mode_tj.setTextColor(Color.parseColor(fontColor));
		// size / 4 is integer division done before widening to double, so the floor changes
		// nothing; the default 18 gives font size 4, and 19 also gives 4.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		// Built from htmlDefault, not from the current htmlShow, so the tag is never nested; once
		// an analysis has arrived, this wraps the analysis text.
		htmlShow = "<font size=\"" + ye
				+ "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
		setHtml();
		// isShown is true only when the panel and all its ancestors are visible, so an answered
		// question (panel visible) stays locked after restyling.
		if (item_vip_practice_mode_ll_answer.isShown() == false) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/** 设置字体大小 */
	public void setSize() {
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_vip_practice_mode_tv_stjc.setTextSize(size);
		item_vip_practice_mode_tv_tj.setTextSize(size);
		item_vip_practice_mode_tv_tm.setTextSize(size);
		item_vip_practice_mode_tv_tx.setTextSize(size);
		item_vip_practice_mode_tv_wdda.setTextSize(size);
		item_vip_practice_mode_tv_xh.setTextSize(size);
		item_vip_practice_mode_tv_zqda.setTextSize(size);
		item_vip_practice_mode_ckjx.setTextSize(size);
		item_vip_practice_mode_spjx.setTextSize(size);
		item_vip_practice_mode_wdda.setTextSize(size);
		item_vip_practice_mode_zqda.setTextSize(size);
		item_vip_practice_mode_tj.setTextSize(size);
		
		// Repeats setColor's HTML rebuild so that calling setSize alone also refreshes the
		// explanation.
		double zhi = size / 4;
		int ye = (int) Math.floor(zhi);
		htmlShow="";
		htmlShow = "<font size=\"" + ye
				+ "\" color=\"" + fontColor + "\">" + htmlDefault + "</font>";
		setHtml();
		if (item_vip_practice_mode_ll_answer.isShown() == false) {
			setClickable(true);
		} else {
			setClickable(false);
		}
	}

	/** 设置点击事件 */
	private void initEvent() {
		item_vip_practice_mode_tv_stjc.setOnClickListener(this);
		item_vip_practice_mode_btn_kyfx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons pass the question id as "qid" to the activity they open.
		case R.id.item_vip_practice_mode_tv_stjc:
			// 纠错
			Intent stIntent = new Intent(context,
					TestErrorCorrectActivity.class);
			stIntent.putExtra("qid", vipPracticeMode.getId());
			startActivity(stIntent);
			break;
		case R.id.item_vip_practice_mode_btn_kyfx:
			// 跳转到友友解析
			Intent kyIntent = new Intent(context,
					FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", vipPracticeMode.getId());
			startActivity(kyIntent);
			break;
		default:
			break;
		}
	}

	/** 初始化数据 */
	@SuppressWarnings("deprecation")
	private void initData() {
		// The shared-statistics line uses answer_num and answer_right from the bean as they are.
		item_vip_practice_mode_tv_tj.setText("共"+vipPracticeMode.getAnswer_num()+"人答过,其中"+vipPracticeMode.getAnswer_right()+"人答对");
		item_vip_practice_mode_tv_tm
				.setText(
						Html.fromHtml(vipPracticeMode.getQuestion(),
								imgGetter, null));
		item_vip_practice_mode_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		// A TextView holds a single movement method, so this link handler replaces the scrolling
		// one set just above.
		item_vip_practice_mode_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
		// Type ids: "1" single choice, "2" multiple choice, "3" true/false, "4" fill-in, "5" short
		// answer; any other id gets a label only and no options.
		if (vipPracticeMode.getQuestion_type_id().equals("1")) {
			item_vip_practice_mode_tv_tx.setText("单选题");
			setChooseItem();
			item_vip_practice_mode_tv_zqda.setText(answerItem);
		} else if (vipPracticeMode.getQuestion_type_id().equals("2")) {
			item_vip_practice_mode_tv_tx.setText("多选题");
			setChooseItem();
			item_vip_practice_mode_tv_zqda.setText(answerItem);
		} else if (vipPracticeMode.getQuestion_type_id().equals("3")) {
			item_vip_practice_mode_tv_tx.setText("判断题");
			// For true/false, answerItem is set to the label text of the correct row, so that
			// setClickable can match it against each row's tag_first.
			setChooseItemPanDuan();
			if(vipPracticeMode.getAnswer().equals("yes")){
				item_vip_practice_mode_tv_zqda.setText("正确");
				answerItem="正确";
			}else{
				item_vip_practice_mode_tv_zqda.setText("错误");
				answerItem="错误";
			}
		} else if (vipPracticeMode.getQuestion_type_id().equals("4")) {
			item_vip_practice_mode_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (vipPracticeMode.getQuestion_type_id().equals("5")) {
			item_vip_practice_mode_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_vip_practice_mode_tv_tx.setText("未知");
		}
		if(!StringUtils.isEmpty(vipPracticeMode.getQuestion_url())){
			item_vip_practice_mode_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(vipPracticeMode.getQuestion_url(), item_vip_practice_mode_iv_tm);
		}else{
			item_vip_practice_mode_iv_tm.setVisibility(View.GONE);
		}
		// Shows a 1-based counter; for example, position 0 in a 20-question list reads "1/20".
		item_vip_practice_mode_tv_xh.setText((position + 1) + "/"
				+ ((VipPracticeModeActivity) context).getList().size());
	}

	/** 设置选择填空 */
	private void setXuanZeTianKong() {
		// The text box is only added to the options area; onCheckedChanged does nothing for these
		// types, so no answer is graded or sent.
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_vip_practice_mode_ll_xx.addView(et);
	}

	/** 判断题 */
	private void setChooseItemPanDuan() {
		List<String> options = new ArrayList<String>();
		// Both tags hold the label text, so for true/false questions chooseItemId collects labels,
		// not ids.
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView view1=(ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_vip_practice_mode_ll_xx.addView(view);
		}
	}

	/** 设置选项 */
	private void setChooseItem() {
		// Fills answerItem while it builds the rows; with the onCreateView reset, each view build
		// yields one copy of the correct letters.
		List<VipPracticeMode.VipPraModeOptions> options = new ArrayList<VipPracticeMode.VipPraModeOptions>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(vipPracticeMode.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_option, null);
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.item_option_cb);
			ImageView iv=(ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// Option letters come from the index: 65 + 0 is 'A', and 65 + 2 is 'C'; correct
			// options at indexes 0 and 2 give answerItem "AC".
			char t = (char) (i + 65);
			if (options.get(i).getIs_real().equals("1")) {
				answerItem = answerItem + String.valueOf(t);
			}
			cb.setTag(String.valueOf(t));
			cb.setTag(R.id.tag_first, String.valueOf(t));
			// tag_first holds the letter used for grading, and tag_second the server option id
			// sent by upAnswer.
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(t+"."+options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			//图片
			if(!StringUtils.isEmpty(options.get(i).getAnswer_url())){
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
			}else{
				iv.setVisibility(View.GONE);
			}
			item_vip_practice_mode_ll_xx.addView(view);
		}
	}

	/**
	 * 设置是否可以点击
	 * 
	 * @param b
	 */
	public void setClickable(boolean b) {
		// Locking recolors each row: checked rows turn red, and then any row whose letter is in
		// answerItem turns green. Because green is applied second, a correctly chosen row ends up
		// green, and a missed correct row is revealed in green as well.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(b);
			if (b == false) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first)
						.toString();
				if (checkBoxs.get(i).isChecked() == true) {
					checkBoxs.get(i)
							.setTextColor(Color.parseColor("#ff5353"));
				}
				if (answerItem.contains(mAnswer)) {
					checkBoxs.get(i)
							.setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}

	/** 设置解析 */
	private void getAnalysisByQid() {
		// "aid" is the stored user id, sent as an empty string when none has been saved.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", vipPracticeMode.getId());
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		netRequest(getActivity(), HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(getActivity(), map),
				"http://203.0.113.1:8080/kstk-api/question/getAnalysis", null,
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onFail(String result) {

					}

					@Override
					public void onSuccess(String result) {
						CommonJson4List<GetAnalysis> dataList = new CommonJson4List<GetAnalysis>();
						dataList = CommonJson4List.fromJson(result,
								GetAnalysis.class);
						List<GetAnalysis> list = new ArrayList<GetAnalysis>();
						list.addAll(dataList.getList());
						// Only the first returned analysis is used; an empty list falls back to
						// the default text.
						if (list.size() > 0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							setHtml();
							// setColor and setSize then rebuild htmlShow by wrapping htmlDefault
							// in the font tag and reload the WebView, so the plain assignment
							// above is shown only briefly; they also reapply the lock state.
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
				});

	}

	/** 设置html */
	private void setHtml() {
		WebSettings webSettings=item_vip_practice_mode_wv_jx.getSettings();
		// JavaScript and file access are turned off before loading the explanation, which is
		// rendered from a string.
		webSettings.setJavaScriptEnabled(false);   
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);   
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		item_vip_practice_mode_wv_jx.clearCache(true);   
		item_vip_practice_mode_wv_jx.setWebViewClient(new AboutWebViewClient());  
		// With a null base URL, relative links in the HTML have nothing to resolve against.
		item_vip_practice_mode_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
		item_vip_practice_mode_wv_jx.reload();
	}// 设置webview的内容

	/**
	 * Links tapped inside the explanation open in the same WebView; returning true tells the
	 * WebView the load was handled here.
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
		// 判断哪个checkbox被选择，然后记录答案
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			chooseItem = chooseItem + currentItem;
			chooseItemId = chooseItemId + currentItemId + "-";
		} else {
			String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		// The "my answer" view shows chooseItem after StringUtils.removerepeatedchar.
		item_vip_practice_mode_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
		if (vipPracticeMode.getQuestion_type_id().equals("1")) {
			// 选择题
			// 选择以后，就锁定所有，显示答案
			if (StringUtils.isEmpty(chooseItem) != true) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// Exact string comparison: expected "B" with pick B grades as correct; the option
				// id is sent either way.
				if (answerItem.equals(chooseItem)) {
					upAnswer(currentItemId, "章节练习");
					// With auto-advance enabled, a correct answer clicks the host's static next
					// button.
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)) {
						VipPracticeModeActivity.vip_practice_iv_right.performClick();
					}
					// Requires position to be a valid index into the exam card list copied in
					// onResume.
					examCardBeans.get(position).setType("1");
					item_vip_practice_mode_ll_answer.setVisibility(View.VISIBLE);
					item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				} else {
					upAnswer(currentItemId,"章节练习");
					examCardBeans.get(position).setType("2");
					item_vip_practice_mode_ll_answer.setVisibility(View.VISIBLE);
					item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}
		} else if (vipPracticeMode.getQuestion_type_id().equals("2")) {
			// 多选题
			if (!isChecked) {
				// Removal wraps the list in hyphens so that only a whole id matches; for example,
				// "12-15-20" minus 15 becomes "-12-15-20-", then "-12-20-", then "12-20", and the
				// regex strips the outer hyphens.
				dxChosedId = ("-" + dxChosedId + "-").replace("-" + currentItemId + "-", "-").replaceAll("^-|-$", "");
			} else if (StringUtils.isEmpty(dxChosedId)) {
				dxChosedId = currentItemId;
			} else {
				dxChosedId = dxChosedId + "-" + currentItemId;
			}
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				examCardBeans.get(position).setType("1");
				item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
			} else {
				examCardBeans.get(position).setType("2");
				item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
			}
		} else if (vipPracticeMode.getQuestion_type_id().equals("3")) {
			// 判断题
			String answer = vipPracticeMode.getAnswer();
			String mAnswer = "";
			// An uncheck leaves mAnswer empty, so only a check reaches the grading below.
			if (isChecked) {
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			if (StringUtils.isEmpty(answer) != true && StringUtils.isEmpty(mAnswer) != true) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				setClickable(false);
				// The value sent is the learner's pick ("yes" for the true label, "no" for the
				// false one), while correctness only decides the card type and the color.
				if (answer.equals("yes") && mAnswer.equals("正确")) {// 答案正确
					upAnswer("yes","章节练习");
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)) {
						VipPracticeModeActivity.vip_practice_iv_right
								.performClick();// 锁定并自动跳题
					}
					examCardBeans.get(position).setType("1");
					item_vip_practice_mode_ll_answer.setVisibility(View.VISIBLE);
					item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
					// 设置为正确的
				} else if (answer.equals("yes") && mAnswer.equals("错误")) {
					// 设置为错误的
					upAnswer("no","章节练习");
					examCardBeans.get(position).setType("2");
					item_vip_practice_mode_ll_answer.setVisibility(View.VISIBLE);
					item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				} else if (answer.equals("no") && mAnswer.equals("错误")) {
					// 设置为正确的
					upAnswer("no","章节练习");
					if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)) {
						VipPracticeModeActivity.vip_practice_iv_right.performClick();
					}
					examCardBeans.get(position).setType("1");
					item_vip_practice_mode_ll_answer.setVisibility(View.VISIBLE);
					item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				} else if (answer.equals("no") && mAnswer.equals("正确")) {
					// 设置为错误的
					upAnswer("yes","章节练习");
					examCardBeans.get(position).setType("2");
					item_vip_practice_mode_ll_answer.setVisibility(View.VISIBLE);
					item_vip_practice_mode_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}
		} else if (vipPracticeMode.getQuestion_type_id().equals("4")) {
			// 填空题
		} else if (vipPracticeMode.getQuestion_type_id().equals("5")) {
			// 简答题
		}
	}

	/**
	 * Sends nothing unless a user id is stored, so the "-1" fallback below is never what gets
	 * posted.
	 */
	private void upAnswer(String answer, String title) {
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id", ""))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
			// 用户ID
			map.put("qid", vipPracticeMode.getId());
			// 题目ID
			map.put("answer", answer);
			// 答案
			map.put("title", title);
			// 类型
			netRequest(context, HttpRequest.HttpMethod.POST,
					ParamUtil.setParams(context, map),
					"http://203.0.113.1:8080/kstk-api/answer/upAnswer", null,
					new ThreadInterfaceObj.OnNetResultListener() {
						@Override
						public void onFail(String result) {
						}

						@Override
						public void onSuccess(String result) {
							CommonJson4List<String> dataList = new CommonJson4List<String>();
							// The reply is parsed and then discarded; the UI does not wait for or
							// react to it.
							dataList=CommonJson4List.fromJson(result, String.class);						
						}
					});
		}
	}
}
