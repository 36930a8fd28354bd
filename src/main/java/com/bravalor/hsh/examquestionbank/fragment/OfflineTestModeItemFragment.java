/*
 * One page of an offline practice test: it shows a single question passed in through the fragment
 * arguments, builds its answer controls according to the question type and scores the user's
 * choice into the host activity's answer-card list. onCreateView runs initView, initEvent and
 * initData in that order, and initData builds the option boxes that setColor and setSize then
 * style. onResume copies the answer-card beans from the host, which must be an
 * OfflineTestModeActivity, and reapplies the saved colour and font-size preferences.
 * onCheckedChanged is the only place that records an answer: it updates the chosen letters and
 * sets the card entry to "0", "1" or "2".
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

import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.OfflineTestModeActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.pojo.DownOutLineQuestion;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class OfflineTestModeItemFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	/**
	 * Host activity, captured in onCreateView; the casts to OfflineTestModeActivity in onResume
	 * and initData depend on it.
	 */
	private Activity context;
	private View rootView;
	private TextView item_offline_test_ckjx,item_offline_test_spjx, item_offline_test_wdda,
			item_offline_test_zqda,item_offline_test_tj,
			item_offline_test_tv_tj, item_offline_test_tv_xh,
			item_offline_test_tv_tx,item_offline_test_tv_tm,
			 item_offline_test_tv_zqda,item_offline_test_tv_wdda
			,item_offline_test_tv_stjc;
	private ImageView item_offline_test_iv_tm;
	private WebView item_offline_test_wv_jx;
	private LinearLayout item_offline_test_ll_xx,item_offline_test_ll_answer;
	private Button item_offline_test_btn_kyfx, item_offline_test_btn_spjx;
	/**
	 * Question read from the "apQuestion" argument; every method that touches it assumes it is
	 * non-null.
	 */
	private DownOutLineQuestion getQuestion = null;
	/**
	 * Option boxes in display order; setChooseItem and setChooseItemPanDuan replace the list,
	 * while fill-in, short-answer and unknown types keep the empty list from onCreateView, so the
	 * styling loops do nothing for them.
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * Tags of the ticked boxes joined in tick order, for example "AC" after ticking A and then C,
	 * and "C" after A is unticked again.
	 */
	private String chooseItem = "";
	/**
	 * Option ids of the ticked boxes, each followed by "-", so unticking removes exactly "id-".
	 */
	private String chooseItemId = "";
	protected String htmlDefault = "本题暂无解析";// 默认显示文字
	/**
	 * Markup actually loaded into the WebView; setColor and setSize rebuild it from htmlDefault.
	 */
	protected String htmlShow = "";
	/**
	 * Letters of the correct options, built by setChooseItem; for example "BD" when the second and
	 * fourth options are marked real. onCreateView clears it so a rebuilt view does not append to
	 * old letters.
	 */
	private String answerItem = "";
	/**
	 * Zero-based index of this question, used for the "n/total" label and as the index into
	 * examCardBeans.
	 */
	private int position;
	/**
	 * Filled only in onResume; onCheckedChanged writes the result for this page into the entry at
	 * position.
	 */
	private List<ExamCardBean> examCardBeans = null;
	

	/**
	 * The answer panel is hidden at the end of onCreateView; these accessors let other code get at
	 * it to show it.
	 */
	public LinearLayout getItem_offline_test_ll_answer() {
		return item_offline_test_ll_answer;
	}

	public void setItem_offline_test_ll_answer(
			LinearLayout item_offline_test_ll_answer) {
		this.item_offline_test_ll_answer = item_offline_test_ll_answer;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=this.getActivity();
		Log.d("test", "context---"+context);
		// Missing arguments give a null question and position 0.
		getQuestion = (DownOutLineQuestion) (getArguments() != null ? getArguments()
				.getSerializable("apQuestion") : null);
		position = getArguments() != null ? getArguments().getInt("position")
				: 0;
	    checkBoxs=new ArrayList<CheckBox>();
	    // Inflated with no parent, so layout parameters from a container are not applied to the
	    // root.
	    rootView = inflater.inflate(R.layout.fragment_item_offline_test_mode,null);
	    answerItem="";
	    chooseItemId="";
		initView();
		initEvent();
		initData();
		// Done after initData so the answer panel starts hidden whatever initData set.
		item_offline_test_ll_answer.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	protected void initView() {
		item_offline_test_btn_kyfx = (Button) rootView.findViewById(R.id.item_offline_test_btn_kyfx);
		item_offline_test_btn_spjx = (Button) rootView.findViewById(R.id.item_offline_test_btn_spjx);
		item_offline_test_ll_xx = (LinearLayout) rootView.findViewById(R.id.item_offline_test_ll_xx);
		item_offline_test_ll_answer = (LinearLayout) rootView.findViewById(R.id.item_offline_test_ll_answer);
		item_offline_test_tv_stjc = (TextView) rootView.findViewById(R.id.item_offline_test_tv_stjc);
		item_offline_test_tv_tj = (TextView) rootView.findViewById(R.id.item_offline_test_tv_tj);
		item_offline_test_tv_tm = (TextView) rootView.findViewById(R.id.item_offline_test_tv_tm);
		item_offline_test_iv_tm = (ImageView) rootView.findViewById(R.id.item_offline_test_iv_tm);
		item_offline_test_tv_tx = (TextView) rootView.findViewById(R.id.item_offline_test_tv_tx);
		item_offline_test_tv_wdda = (TextView) rootView.findViewById(R.id.item_offline_test_tv_wdda);
		item_offline_test_tv_xh= (TextView) rootView.findViewById(R.id.item_offline_test_tv_xh);
		item_offline_test_tv_zqda = (TextView) rootView.findViewById(R.id.item_offline_test_tv_zqda);
		item_offline_test_wv_jx = (WebView) rootView.findViewById(R.id.item_offline_test_wv_jx);
		item_offline_test_ckjx = (TextView) rootView.findViewById(R.id.item_offline_test_ckjx);
		item_offline_test_spjx = (TextView) rootView.findViewById(R.id.item_offline_test_spjx);
		item_offline_test_wdda = (TextView) rootView.findViewById(R.id.item_offline_test_wdda);
		item_offline_test_zqda = (TextView) rootView.findViewById(R.id.item_offline_test_zqda);
		item_offline_test_tj = (TextView) rootView.findViewById(R.id.item_offline_test_tj);
		
	}
	/**
	 * The beans come from the activity each time the page resumes, so scoring always writes into a
	 * fresh list holding the host's current bean objects.
	 */
	@Override
	public void onResume() {
		Log.d("test", "context---"+context);
		setColor();
		setSize();
		examCardBeans = new ArrayList<ExamCardBean>();
		examCardBeans.addAll(((OfflineTestModeActivity) context)
				.getExamCardBeans());
		super.onResume();
	}
	
	/**
	 * Color.parseColor throws on a malformed stored colour string, so the preference values must
	 * be valid colour strings such as "#333333".
	 */
	public void setColor(){
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
		String bottomColor = PreferenceUtils.getPrefString(context,
				"bottomColor", "#ffffff");
		String contentBgColor = PreferenceUtils.getPrefString(context,
				"contentBgColor", "#ffffff");
		String optionBgColor = PreferenceUtils.getPrefString(context,
				"optionBgColor", "#ededed");
		String topColor = PreferenceUtils.getPrefString(context, "topColor",
				"#22bff3");
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		// Rows alternate backgrounds: even indexes use optionBgColor and odd ones contentBgColor,
		// giving a striped option list.
		for (int i = 0; i < checkBoxs.size(); i++) {
			if(i%2==0){
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			}else{
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		
		}
		
		item_offline_test_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_offline_test_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_offline_test_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_offline_test_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_offline_test_tv_wdda .setTextColor(Color.parseColor(fontColor));
		item_offline_test_tv_xh.setTextColor(Color.parseColor(fontColor));
	
		item_offline_test_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_offline_test_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_offline_test_ckjx.setTextColor(Color.parseColor(fontColor));
		item_offline_test_spjx.setTextColor(Color.parseColor(fontColor));
		item_offline_test_wdda.setTextColor(Color.parseColor(fontColor));
		item_offline_test_zqda.setTextColor(Color.parseColor(fontColor));
		item_offline_test_tj.setTextColor(Color.parseColor(fontColor));

		// Integer division happens before the floor, so the default size 18 gives font size 4.
		double zhi = (size / 4);
		int ye = (int) Math.floor(zhi);
		htmlShow = "";
		htmlShow = "<font size=\"" + ye + "\" color=\"" + fontColor + "\">"
				+ htmlDefault + "</font>";
		setHtml();
	
		// Both branches re-enable the boxes and restore the highlight on ticked ones that the font
		// colour just overwrote.
		if(StringUtils.isEmpty(chooseItem)){
			setClickable();
		}else{
			setClickable();
		}
	}
	
	/**
	 * setTextSize with one argument uses scaled pixels, so the stored size is read as sp.
	 */
	public void setSize(){
		int size = PreferenceUtils.getPrefInt(context, "fontSize", 18); 
		String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
				"#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(size);
		}
		item_offline_test_tv_stjc.setTextSize(size);
		item_offline_test_tv_tj.setTextSize(size);
		item_offline_test_tv_tm.setTextSize(size);
		item_offline_test_tv_tx.setTextSize(size);
		item_offline_test_tv_wdda .setTextSize(size);
		item_offline_test_tv_xh.setTextSize(size);
		
		item_offline_test_tv_zqda.setTextSize(size);
	
		item_offline_test_ckjx.setTextSize(size);
		item_offline_test_spjx .setTextSize(size);
		item_offline_test_wdda .setTextSize(size);
		item_offline_test_zqda .setTextSize(size);
		item_offline_test_tj .setTextSize(size);
		
		// Same wrapping as in setColor; whichever of the two runs last decides the loaded markup.
		double zhi = (size / 4);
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
	 * Ticked boxes keep the highlight colour #22a6f2 even after setColor resets every box to the
	 * font colour.
	 */
	public void setClickable(){
		 for(int i=0;i<checkBoxs.size();i++){
			 checkBoxs.get(i).setClickable(true);
			 if(checkBoxs.get(i).isChecked()){
				 checkBoxs.get(i).setTextColor(Color.parseColor("#22a6f2"));
			 }
			
		 }
	}
	
	/**
	 * Only the error-report label and the friends-analysis button get this listener, so onClick
	 * handles just these two.
	 */
	private void initEvent() {
		item_offline_test_tv_stjc.setOnClickListener(this);
		item_offline_test_btn_kyfx.setOnClickListener(this);
	}

	/**
	 * Both targets receive the question id under the extra "qid".
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_offline_test_tv_stjc:
			intent = new Intent(context, TestErrorCorrectActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;

		case R.id.item_offline_test_btn_kyfx:
			intent = new Intent(context, FriendsAnalysisActivity.class);
			intent.putExtra("qid", getQuestion.getId());
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	/**
	 * Types "1" to "5" pick the label and the controls: choice types get lettered boxes, type "3"
	 * gets two fixed boxes, and types "4" and "5" get a text field.
	 */
	private void initData() {
		item_offline_test_tv_tj.setText("共" + getQuestion.getAnswer_num()
				+ "人答过,其中" + getQuestion.getAnswer_right() + "人答对");
		// 设置题目，带图片显示
		item_offline_test_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(),
				imgGetter, null));
		item_offline_test_tv_tm
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		// This replaces the scrolling movement method set just before, so links in the question
		// text can be tapped.
		item_offline_test_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
		// 显示选择题或答疑题或各种类型
		if (getQuestion.getQuestion_type_id().equals("1")) {
			item_offline_test_tv_tx.setText("单选题");
			setChooseItem();
			item_offline_test_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("2")) {
			item_offline_test_tv_tx.setText("多选题");
			setChooseItem();
			item_offline_test_tv_zqda.setText(answerItem);
		} else if (getQuestion.getQuestion_type_id().equals("3")) {
			item_offline_test_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Only the exact answer "yes" shows the "correct" label; any other value shows
			// "wrong".
			if (getQuestion.getAnswer().equals("yes")) {
				item_offline_test_tv_zqda.setText("正确");
			} else {
				item_offline_test_tv_zqda.setText("错误");
			}
		} else if (getQuestion.getQuestion_type_id().equals("4")) {
			item_offline_test_tv_tx.setText("填空题");
			setXuanZeTianKong();
		} else if (getQuestion.getQuestion_type_id().equals("5")) {
			item_offline_test_tv_tx.setText("简答题");
			setXuanZeTianKong();
		} else {
			item_offline_test_tv_tx.setText("未知");
		}

		item_offline_test_iv_tm.setVisibility(View.GONE);
		// For example, position 0 of a 20-question list shows "1/20".
		item_offline_test_tv_xh.setText((position + 1) + "/"
				+ ((OfflineTestModeActivity) context).getList().size());

		// 解析
		DownOutLineQuestion.OfflineAnalysis offlineAnalysis = getQuestion.getAnalysis();
		// Text is used only when the analysis object exists and its text is non-empty; otherwise
		// the default message is shown.
		if (offlineAnalysis != null) {
			String analysis = offlineAnalysis.getAnalysis();
			if (!StringUtils.isEmpty(analysis)) {
				htmlDefault = getQuestion.getAnalysis().getAnalysis();
				htmlShow = htmlDefault;
			} else {
				htmlDefault = "本题暂无解析";
				htmlShow = htmlDefault;
			}

		} else {
			htmlDefault = "本题暂无解析";
			htmlShow = htmlDefault;
		}
		// setColor and setSize run after this and wrap htmlDefault in a font tag, so the plain
		// load here is replaced right away.
		setHtml();
		setColor();
		setSize();
	}
	
	/**
	 * The field is added to the option container but not kept in a field, and nothing in this
	 * class reads its text.
	 */
	private void setXuanZeTianKong() {
		EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_offline_test_ll_xx.addView(et);
	}
	

	/**
	 * Each box carries its own label in every tag, so onCheckedChanged gets the label itself as
	 * the chosen value for type "3".
	 */
	private void setChooseItemPanDuan() {
		List<String> options=new ArrayList<String>();
		checkBoxs=new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for(int i=0;i<options.size();i++){
			View view=LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb=(CheckBox)view.findViewById(R.id.item_option_cb);
			ImageView iv=(ImageView)view.findViewById(R.id.item_option_iv);
			// Ids are the row indexes 0 and 1, not resource ids.
			cb.setId(i);
			cb.setTag(options.get(i));
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_offline_test_ll_xx.addView(view);
		}
	}

	/**
	 * Letters start at 'A' (code 65), so option index 2 becomes "C" and its text reads "C."
	 * followed by the option's answer.
	 */
	private void setChooseItem() {
		List<DownOutLineQuestion.OfflineOption> options =new ArrayList<DownOutLineQuestion.OfflineOption>();
		checkBoxs =new ArrayList<CheckBox>();
		options.addAll(getQuestion.getOptions());
		for (int i=0;i<options.size();i++){
			View view=LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb=(CheckBox)view.findViewById(R.id.item_option_cb);
			ImageView iv=(ImageView)view.findViewById(R.id.item_option_iv);
            cb.setId(i);
            char baseItem=(char) (65+i);
            // Only "1" marks a correct option; the letters are added in option order.
            if(options.get(i).getIs_real().equals("1")){
            	answerItem=answerItem+String.valueOf(baseItem);
    		}
            cb.setTag(String.valueOf(baseItem));
            cb.setTag(R.id.tag_first, String.valueOf(baseItem));
            // The letter is kept for scoring and the option id for chooseItemId.
            cb.setTag(R.id.tag_second, options.get(i).getId());
            cb.setText(baseItem+"."+options.get(i).getAnswer());
            cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			iv.setVisibility(View.GONE);
		    item_offline_test_ll_xx.addView(view);
		}
	}

	/**
	 * JavaScript is off, and the page is loaded from a string with no base URL before being
	 * reloaded.
	 */
	private void setHtml() {
		WebSettings webSettings = item_offline_test_wv_jx.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);// 不显示缩放按钮
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		item_offline_test_wv_jx.clearCache(true);
		item_offline_test_wv_jx.setWebViewClient(new AboutWebViewClient());
		item_offline_test_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
		item_offline_test_wv_jx.reload();
	}
	/**
	 * Every link opens inside the same WebView, and returning true stops the system from handling
	 * it.
	 */
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Each tick or untick updates chooseItem, chooseItemId and the "my answer" label before any
	 * scoring by type.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String currentItem=buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		// A tick appends the tag; an untick removes every occurrence of it with replace.
		if(isChecked){
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			Log.d("qwe",isChecked+"---"+chooseItem);
			chooseItem=chooseItem+currentItem;
			chooseItemId=chooseItemId+currentItemId+"-";
		}else{
			// Unticked text goes back to the stored font colour.
			String fontColor = PreferenceUtils.getPrefString(context, "fontColor",
					"#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			Log.d("qwe",isChecked+"==="+chooseItem);
			chooseItem = chooseItem.replace(currentItem, "");
			chooseItemId = chooseItemId.replace(currentItemId+"-", "");
		}
		Log.d("qwe",chooseItem);
		item_offline_test_tv_wdda.setText(chooseItem);
		//如果为单选题
		if(getQuestion.getQuestion_type_id().equals("1")){
			// Clearing every box fires this listener for each other box that was ticked, which
			// strips its letter; for example, with A ticked, tapping B gives "AB" and then "B",
			// and the loop ends with B ticked again.
			for(int i=0;i<checkBoxs.size();i++){
				checkBoxs.get(i).setChecked(false);
			}
			buttonView.setChecked(isChecked);
			
			// An empty choice marks the entry unanswered ("0"); an exact letter match marks it
			// right ("1"); anything else marks it wrong ("2").
			if(!StringUtils.isEmpty(chooseItem)){
				//如果是正确答案
		    	if(answerItem.equals(chooseItem)){
		    		boolean isAutoTurn = PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false);
		    		examCardBeans.get(position).setType("1");
				}else{
					examCardBeans.get(position).setType("2");
				}
			}else{
				examCardBeans.get(position).setType("0");
			}
		}
		//如果为多选题
		else if(getQuestion.getQuestion_type_id().equals("2")){
			// Multiple choice has no "0" case: whatever isLetterEqual reports as unequal, an empty
			// choice included, is stored as "2".
			if(StringUtils.isLetterEqual(answerItem, chooseItem)){
				examCardBeans.get(position).setType("1");
			}else{
				examCardBeans.get(position).setType("2");
			}
		
	    }
		//判断题
		else if(getQuestion.getQuestion_type_id().equals("3")){
			// mAnswer stays empty on an untick, which the early return below relies on.
			String answer=getQuestion.getAnswer();
			String mAnswer="";
			if(isChecked){
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
		    // Returning on an uncheck also ends the nested calls that the loop below sets off, so
		    // only the tapped box's check reaches the scoring; an uncheck that leaves nothing
		    // ticked puts the card entry back to unanswered.
		    if(StringUtils.isEmpty(answer)||StringUtils.isEmpty(mAnswer)){
		    	if(StringUtils.isEmpty(chooseItem)){
		    		examCardBeans.get(position).setType("0");
		    	}
		    	return;
		    }
			// This loop and the re-check keep just the tapped box ticked, and setClickable then
			// restores its highlight colour.
			for(int i=0;i<checkBoxs.size();i++){
				checkBoxs.get(i).setChecked(false); 
			}
			buttonView.setChecked(isChecked); 
			setClickable();
		    // The stored answer is "yes" or "no": a matching label scores "1" and the opposite
		    // label "2". Any other stored value leaves the entry unchanged.
		    if(answer.equals("yes")&&mAnswer.equals("正确")){
		    	examCardBeans.get(position).setType("1");
		    }else if(answer.equals("yes")&&mAnswer.equals("错误")){
		    	examCardBeans.get(position).setType("2");
		    }else if(answer.equals("no")&&mAnswer.equals("错误")){
		    	examCardBeans.get(position).setType("1");
		    }else if(answer.equals("no")&&mAnswer.equals("正确")){
		    	examCardBeans.get(position).setType("2");
		    }
		   
		    
		}
		//填空题
		else if(getQuestion.getQuestion_type_id().equals("4")){
		}
		//简答题
		else if(getQuestion.getQuestion_type_id().equals("5")){

	    }
			
	}
	
	

}
