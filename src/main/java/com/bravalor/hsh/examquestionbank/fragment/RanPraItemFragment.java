/*
 * Shows one question of a random-practice session. It reads a serialized GetRanQuestion and its
 * position from the fragment arguments, builds option CheckBoxes (or a single EditText for types 4
 * and 5), and requests the analysis HTML for a WebView. setColor and setSize restyle everything
 * from stored preferences; onResume and the analysis callback both run them, and both end by
 * deciding whether the options stay clickable. Checking options appends letters to chooseItem and
 * option ids to chooseItemId. On a single-choice or true/false pick, onCheckedChanged locks the
 * options, colours them, uploads the result through upAnswer, and either clicks the host's next
 * button or reveals the answer panel.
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
import com.bravalor.hsh.examquestionbank.RandomPracticeActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.GetRanQuestion;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the listener for every option CheckBox and for the two clickable views; onClick
 * tells them apart by view id, onCheckedChanged by the tags each CheckBox carries.
 */
@SuppressLint("ResourceAsColor")
public class RanPraItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	private Button item_ran_pra_btn_kyfx;//友友分析
	private Button item_ran_pra_btn_spjx;//视频解析
	private TextView item_ran_pra_tv_stjc;//试题纠错
	private TextView item_ran_pra_tv_tj;//统计
	private TextView item_ran_pra_tv_tm;//题目
	private ImageView item_ran_pra_iv_tm;//题目图片
	private TextView item_ran_pra_tv_tx;//题型
	private TextView item_ran_pra_tv_wdda;//我的答案
	private TextView item_ran_pra_tv_xh;//序号
	private TextView item_ran_pra_ckjx;//参考解析
	private TextView item_ran_pra_spjx;//视频解析
	private TextView item_ran_pra_wdda;//我的答案
	private TextView item_ran_pra_zqda;//正确答案
	private TextView item_ran_pra_tj;//统计
	private TextView item_ran_pra_tv_zqda;//正确答案
	private LinearLayout item_ran_pra_ll_xx;//选项布局
	private LinearLayout item_ran_pra_ll_answer;//正确错误答案布局
	private WebView item_ran_pra_wv_jx;//解析
	private View rootView;
	private Context context;
	
	/**
	 * Must come from the "ranQuestion" argument; initData, getAnalysis and onClick call its
	 * getters without a null check.
	 */
	private GetRanQuestion ranQuestion=null;
	/**
	 * Zero-based index of this page; initData shows it plus one.
	 */
	private int position;
	/**
	 * Replaced by setChooseItem or setChooseItemPanDuan; for fill-in and short-answer questions it
	 * stays empty, so the loops in setColor, setSize and setClickable do nothing.
	 */
	private List<CheckBox> checkBoxs;//单选多选判断的checkBox集合
	
	/**
	 * Stored user id, or "-1" when none is stored; sent with the analysis request.
	 */
	private String aid;
	/**
	 * Letters of the options whose is_real is "1", in option order; for example, if the second and
	 * fourth options are real, this is "BD". True/false questions leave it empty.
	 */
	private String answerItem="";// 正确答案
	/**
	 * Letters, or true/false labels, appended in click order and removed by replace on uncheck.
	 */
	private String chooseItem="";// 选中的选项
	/**
	 * Each checked option id followed by "-", e.g. "12-15-" after checking the options with ids 12
	 * and 15.
	 */
	private String chooseItemId="";//选中的答案的ID
	public String getAnswerItem() {
		return answerItem;
	}


	public void setAnswerItem(String answerItem) {
		this.answerItem = answerItem;
	}


	public String getChooseItem() {
		return chooseItem;
	}


	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
	}


	public String getChooseItemId() {
		return chooseItemId;
	}


	public void setChooseItemId(String chooseItemId) {
		this.chooseItemId = chooseItemId;
	}


	/**
	 * Exposes the answer panel whose visibility, through isShown, decides clickability in setColor
	 * and setSize.
	 */
	public LinearLayout getItem_ran_pra_ll_answer() {
		return item_ran_pra_ll_answer;
	}


	public void setItem_ran_pra_ll_answer(LinearLayout item_ran_pra_ll_answer) {
		this.item_ran_pra_ll_answer = item_ran_pra_ll_answer;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is later cast to RandomPracticeActivity in initData, so this fragment must
		// be hosted by that activity.
		context=getActivity();
		ranQuestion=(GetRanQuestion)((getArguments() != null)?getArguments().getSerializable("ranQuestion"):null);
		position=(getArguments() != null)?getArguments().getInt("position"):0;
		checkBoxs=new ArrayList<CheckBox>();
		aid=PreferenceUtils.getPrefString( context, "id", "-1");
		// Reset on each view creation because setChooseItem appends to answerItem; a second
		// onCreateView on the same instance would otherwise double the letters, e.g. "BD" becoming
		// "BDBD".
		answerItem="";
		chooseItem="";
		chooseItemId="";
		rootView=inflater.inflate(R.layout.fragment_item_ran_pra, container, false);
		// initView must run first because initEvent, initData and getAnalysis all use the views it
		// finds; initData also fills checkBoxs before the analysis callback restyles them.
		initView();
		initEvent();
		initData();
		getAnalysis();
		// Hidden at start, so the isShown check in setColor and setSize leaves the options
		// clickable until an answer is picked.
		item_ran_pra_ll_answer.setVisibility(View.GONE);
		return rootView;
	}
	
	@Override
	protected void initView() {
		item_ran_pra_btn_kyfx=(Button)rootView.findViewById(R.id.item_ran_pra_btn_kyfx);
		item_ran_pra_btn_spjx=(Button)rootView.findViewById(R.id.item_ran_pra_btn_spjx);
		
		item_ran_pra_ll_xx=(LinearLayout)rootView.findViewById(R.id.item_ran_pra_ll_xx);
		item_ran_pra_ll_answer=(LinearLayout)rootView.findViewById(R.id.item_ran_pra_ll_answer);
		
		item_ran_pra_tv_stjc=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_stjc);
		item_ran_pra_tv_tj=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_tj);
		item_ran_pra_tv_tm=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_tm);
		item_ran_pra_iv_tm=(ImageView)rootView.findViewById(R.id.item_ran_pra_iv_tm);
		item_ran_pra_tv_tx=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_tx);
		item_ran_pra_tv_wdda=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_wdda);
		item_ran_pra_tv_xh=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_xh);
		item_ran_pra_tv_zqda=(TextView)rootView.findViewById(R.id.item_ran_pra_tv_zqda);
		item_ran_pra_ckjx=(TextView)rootView.findViewById(R.id.item_ran_pra_ckjx);
		item_ran_pra_spjx=(TextView)rootView.findViewById(R.id.item_ran_pra_spjx);
		item_ran_pra_wdda=(TextView)rootView.findViewById(R.id.item_ran_pra_wdda);
		item_ran_pra_zqda=(TextView)rootView.findViewById(R.id.item_ran_pra_zqda);
		item_ran_pra_tj=(TextView)rootView.findViewById(R.id.item_ran_pra_tj);
		
		item_ran_pra_wv_jx=(WebView)rootView.findViewById(R.id.item_ran_pra_wv_jx);
	}

	
	@Override
	public void onResume() {
		// setSize runs after setColor and rebuilds htmlShow with its own colour default, so with
		// no stored "fontColor" the analysis text ends up "#666666" rather than "#333333".
		setColor();
		setSize();
		super.onResume();
	}
	
	public void setColor(){
		// Here fontSize only feeds the HTML font size below; setSize applies it to the views.
		int fontSize=PreferenceUtils.getPrefInt(context, "fontSize",18);
		String contentBgColor=PreferenceUtils.getPrefString( context, "contentBgColor", "#ffffff");
		String optionBgColor=PreferenceUtils.getPrefString( context, "optionBgColor", "#ededed");
		String fontColor=PreferenceUtils.getPrefString( context, "fontColor", "#333333");
		for (int i = 0; i < checkBoxs.size(); i++) {
			// Alternating stripes: even indices (A, C, …) get optionBgColor, odd indices get
			// contentBgColor.
			if (i % 2 == 0) {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			}
			else {
				checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
			}
			checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
		}
		item_ran_pra_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
		item_ran_pra_tv_tj.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_tv_tm.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_tv_tx.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_tv_wdda.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_tv_xh.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_btn_kyfx.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_btn_spjx.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_ckjx.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_spjx.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_wdda.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_zqda.setTextColor(Color.parseColor(fontColor));
		item_ran_pra_tj.setTextColor(Color.parseColor(fontColor));
		
		// fontSize/4 is integer division before widening, so 18 gives 4 and 19 also gives 4; the
		// floor leaves the value unchanged.
		double zhi=(fontSize/4);
		int ye=(int) Math.floor(zhi);
		htmlShow="";
		// Wraps htmlDefault, the raw analysis, rather than htmlShow, so repeated calls do not nest
		// font tags.
		htmlShow = "<font size=\""+ ye
				+ "\" color=\"" + fontColor + "\">"
				+ htmlDefault+"</font>";
		setHtml();
		
		//如果我的答案为空且"正确答案"提示信息的布局没有显示
		if((StringUtils.isEmpty(chooseItem))&&(!item_ran_pra_ll_answer.isShown())){
			//设置选项为可点击
			setClickable(true);
		}else{
			//设置当前选项为不可点击
			setClickable(false);
		}
	}
	
	/**
	 * Mirrors setColor for text size, then rebuilds the analysis HTML and reapplies the same
	 * clickability rule.
	 */
	public void setSize() {
		//设置字体大小
		int fontSize=PreferenceUtils.getPrefInt(context, "fontSize",18);
		// Default colour differs from the one setColor uses, and this call wins when both run.
		String fontColor=PreferenceUtils.getPrefString( context, "fontColor", "#666666");
		
		//设置单选、多选、判断的选项的大小
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setTextSize(fontSize);
		}
		item_ran_pra_tv_stjc.setTextSize(fontSize);//试题纠错
		item_ran_pra_tv_tj.setTextSize(fontSize);//统计
		item_ran_pra_tv_tm.setTextSize(fontSize);//题干
		item_ran_pra_tv_tx.setTextSize(fontSize);//题型
		item_ran_pra_tv_wdda.setTextSize(fontSize);//我的答案(提示信息)
		item_ran_pra_tv_xh.setTextSize(fontSize);//序号
		item_ran_pra_tv_zqda.setTextSize(fontSize);//正确答案(提示信息)
		item_ran_pra_ckjx.setTextSize(fontSize);//参考解析
		item_ran_pra_spjx.setTextSize(fontSize);//视频解析
		item_ran_pra_wdda.setTextSize(fontSize);//我的答案
		item_ran_pra_zqda.setTextSize(fontSize);//正确答案
		item_ran_pra_tj.setTextSize(fontSize);//统计
		
		// Same derivation as in setColor: default 18 gives a font size of 4.
		double zhi=(fontSize/4);
		int ye=(int) Math.floor(zhi);
		htmlShow="";
		htmlShow = "<font size=\""+ ye
				+ "\" color=\"" + fontColor + "\">"
				+ htmlDefault+"</font>";
		setHtml();
		
		//如果我的答案为空且"正确答案"提示信息的布局没有显示
		if((StringUtils.isEmpty(chooseItem))&&(!item_ran_pra_ll_answer.isShown())){
			//设置选项为可点击
			setClickable(true);
		}else{
			//设置当前选项为不可点击
			setClickable(false);
		}
	}
	
	/**
	 * Both views route to onClick, which switches on their ids.
	 */
	private void initEvent() {
		item_ran_pra_tv_stjc.setOnClickListener(this);
		item_ran_pra_btn_kyfx.setOnClickListener(this);
	}
	
	
	/**
	 * Posts aid and the question id; the callback fills htmlDefault and re-renders. Failures leave
	 * the placeholder text set in the field.
	 */
	private void getAnalysis(){
		Map<String, String> map = new HashMap<String, String>();//参数封装
		map.put("aid", aid);
		map.put("qid", ranQuestion.getId());//题目ID
		netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(), map), "http://203.0.113.10:8080/kstk-api/exercises/getAnalysis",
				null, new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String result) {
						// fromJson returns the parsed object, which replaces the empty instance.
						CommonJson4List<GetAnalysis> dataobj = new CommonJson4List<GetAnalysis>();
						dataobj = dataobj.fromJson(result, GetAnalysis.class);
						List<GetAnalysis> list= new ArrayList<GetAnalysis>();
						list.addAll(dataobj.getList());
						if(list.size()>0){
							// Only the first entry is used; keeping the raw text in htmlDefault
							// lets setColor and setSize re-wrap it with the current font settings.
							htmlDefault=list.get(0).getAnalysis();
							htmlShow=htmlDefault;
							setHtml();
							// setHtml, setColor and setSize each load the WebView, so a successful
							// response loads it three times; the content from setSize is the one
							// left showing.
							setColor();
							setSize();
						}else{
							htmlDefault="本题暂无解析";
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
	
	
	@Override
	public void onClick(View v) {
		// Both targets receive the question id under "qid".
		switch (v.getId()) {
		case R.id.item_ran_pra_tv_stjc:
			Intent stIntent=new Intent(context, TestErrorCorrectActivity.class);
			stIntent.putExtra("qid", ranQuestion.getId());
			startActivity(stIntent);
			break;
		case R.id.item_ran_pra_btn_kyfx:
			Intent kyIntent=new Intent(context, FriendsAnalysisActivity.class);
			kyIntent.putExtra("qid", ranQuestion.getId());
			startActivity(kyIntent);
			break;
		default:
			break;
		}
	}
	
	private void initData(){
		// Statistics line built from the answer count and the right-answer count.
		item_ran_pra_tv_tj.setText("共"+ranQuestion.getAnswer_num()+"人答过,其中"+ranQuestion.getAnswer_right()+"人答对");
		// The stem is HTML; images in it are resolved through imgGetter.
		item_ran_pra_tv_tm.setText(Html.fromHtml(ranQuestion.getQuestion(), imgGetter, null));
		item_ran_pra_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());//让textview滚动
		// This replaces the scrolling method set just above; LinkMovementMethod extends
		// ScrollingMovementMethod, so the stem still scrolls while links become clickable.
		item_ran_pra_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());//让a标签点击起作用
		//选择题、判断题、填空题、简答题
		if(ranQuestion.getQuestion_type_id().equals("1")){
			item_ran_pra_tv_tx.setText("单选题");
			// setChooseItem fills answerItem, so it must run before answerItem is shown as the
			// correct answer.
			setChooseItem();
			item_ran_pra_tv_zqda.setText(answerItem);
		}else if(ranQuestion.getQuestion_type_id().equals("2")){
			item_ran_pra_tv_tx.setText("多选题");
			setChooseItem();
			item_ran_pra_tv_zqda.setText(answerItem);
		}else if(ranQuestion.getQuestion_type_id().equals("3")){
			item_ran_pra_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// The true/false answer is stored as "yes"/"no"; any value other than "yes" shows the
			// "wrong" label.
			if(ranQuestion.getAnswer().equals("yes")){
				item_ran_pra_tv_zqda.setText("正确");
			}else{
				item_ran_pra_tv_zqda.setText("错误");
			}
		}else if(ranQuestion.getQuestion_type_id().equals("4")){
			item_ran_pra_tv_tx.setText("填空题");
			setXuanZeTianKong();
		}
		else if(ranQuestion.getQuestion_type_id().equals("5")){
			item_ran_pra_tv_tx.setText("简答题");
			setXuanZeTianKong();
		}else{
			item_ran_pra_tv_tx.setText("未知");
		}
		//如果图片地址不为空则加载图片
		if(!StringUtils.isEmpty(ranQuestion.getQuestion_url())){
			item_ran_pra_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ranQuestion.getQuestion_url(),
					item_ran_pra_iv_tm);
		}else{
			item_ran_pra_iv_tm.setVisibility(View.GONE);
		}
		// Position over the host list size, e.g. position 0 of 20 shows "1/20".
		item_ran_pra_tv_xh.setText((position+1)+"/"+((RandomPracticeActivity)context).getList().size());
	}
	
	
	//填空、简答题
	private void setXuanZeTianKong(){
		// The input box is added to the same layout that holds options for the choice types.
		EditText et=new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		// 隐藏键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
		item_ran_pra_ll_xx.addView(et);
	}
	
	//判断题
	private void setChooseItemPanDuan(){
		// Two fixed labels; both tags hold the label itself, so chooseItem collects labels, not
		// letters, and answerItem stays empty.
		List<String> options = new ArrayList<String>();
		// A fresh list replaces the empty one made in onCreateView.
		checkBoxs=new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView view1 = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			cb.setTag(options.get(i));
			//指定第一层的标识
			cb.setTag(R.id.tag_first, options.get(i));
			cb.setTag(R.id.tag_second, options.get(i));
			cb.setText(options.get(i));
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			item_ran_pra_ll_xx.addView(view);
		}
	}
	
	//单选与多选(遍历选项)
	private void setChooseItem(){
		// Copies the options so the loop works on a separate list.
		List<GetRanQuestion.RanQuestionOption> options = new ArrayList<GetRanQuestion.RanQuestionOption>();
		checkBoxs=new ArrayList<CheckBox>();
		options.addAll(ranQuestion.getOptions());
		for (int i = 0; i < options.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView) view.findViewById(R.id.item_option_iv);
			cb.setId(i);
			// Letter from index: i=0 gives 'A', i=2 gives 'C'.
			char baseItem = (char) (((int) 'A') + i);
			// An is_real of "1" marks a correct option; letters join in option order.
			if (options.get(i).getIs_real().equals("1")) {
				answerItem += String.valueOf(baseItem);
			}
			cb.setTag(String.valueOf(baseItem));
			//指定第一层的标识
			cb.setTag(R.id.tag_first, String.valueOf(baseItem));
			cb.setTag(R.id.tag_second, options.get(i).getId());
			cb.setText(baseItem+"."+options.get(i).getAnswer());
			cb.setOnCheckedChangeListener(this);
			checkBoxs.add(cb);
			// The option image is shown only when its URL is non-empty.
			if(!(StringUtils.isEmpty(options.get(i).getAnswer_url()))){
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
			}else{
				iv.setVisibility(View.GONE);
			}
			item_ran_pra_ll_xx.addView(view);
		}
	}
	
	/**
	 * When locking, a checked box turns red first, and a correct one then turns green, so a
	 * checked correct option ends green. For true/false questions answerItem is empty and no
	 * option turns green. Unlocking leaves colours as they are.
	 */
	public void setClickable(boolean flag) {
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setClickable(flag);
			if (!flag) {
				String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first).toString();
				if (checkBoxs.get(i).isChecked()) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
				}
				if (answerItem.contains(mAnswer)) {
					checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
		}
	}
	
	//解析内容添加
	protected String htmlDefault="本题暂无解析";
	/**
	 * Rebuilt by setColor and setSize; this is what setHtml loads.
	 */
	protected String htmlShow="";//展示的内容
	/**
	 * Loads htmlShow as UTF-8 HTML with no base URL, after clearing the cache and installing a
	 * fresh client.
	 */
	private void setHtml() {
		WebSettings webSettings = item_ran_pra_wv_jx.getSettings();
		// 解析内容为静态HTML，不需要执行Javascript
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);// 设置不可以访问文件
		// 不显示内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置网页的布局方式
		item_ran_pra_wv_jx.clearCache(true);
		item_ran_pra_wv_jx.setWebViewClient(new AboutWebViewClient());
		// 设置编码格式
		item_ran_pra_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
		item_ran_pra_wv_jx.reload();
	}
	/**
	 * Links tapped in the analysis open inside the same WebView, because returning true after
	 * loadUrl stops the system from handling them.
	 */
	private class AboutWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * 监听选项checkBox的选中状态变化
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Letter (or label) and option id, from the tags set when the options were built.
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
		String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		//如果被选中了
		if (isChecked) {
			//选中状态为蓝色
			buttonView.setTextColor(Color.parseColor("#22a6f2"));
			// 拼接选中的选项内容
			chooseItem = chooseItem + currentItem;
			// 选中的选项ID
			chooseItemId = chooseItemId + currentItemId + "-";
		} else {
			//取消选中状态后根据主题设置获取颜色
			String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
			buttonView.setTextColor(Color.parseColor(fontColor));
			// 清空选中的选项字母
			chooseItem = chooseItem.replace(currentItem, "");
			// 清空选中的选项ID
			chooseItemId = chooseItemId.replace(currentItemId + "-", "");
		}
		// 将答案显示在底部
		item_ran_pra_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
		//单选题
		if(ranQuestion.getQuestion_type_id().equals("1")){
			// A non-empty chooseItem means a pick was made; the loop below clears any other
			// visible check and then restores the tapped box.
			if (!StringUtils.isEmpty(chooseItem)) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				//将选项设置为不可点击
				setClickable(false);
				// Exact string match of single letters: answerItem "C" and chooseItem "C" uploads
				// "yes".
				if (answerItem.equals(chooseItem)) {
					upAnswer("yes");
					//我的答案布局颜色
					item_ran_pra_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
					// A correct pick clicks the host's static next-page view, moving on without
					// showing the panel.
					RandomPracticeActivity.ran_pra_iv_after.performClick();
				}else{
					upAnswer("no");
					//我的答案布局颜色
					item_ran_pra_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
					// A wrong pick reveals the answer panel, which also keeps the options locked
					// on the next setColor or setSize.
					item_ran_pra_ll_answer.setVisibility(View.VISIBLE);
				}
			}
		}else if(ranQuestion.getQuestion_type_id().equals("2")){
			// Uploaded once by RandomPracticeActivity.upYesAnswer, when the page is left or the answer shown
			if (StringUtils.isLetterEqual(answerItem, chooseItem)) {
				//我的答案布局颜色
				item_ran_pra_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
			}else{
				//我的答案布局颜色
				item_ran_pra_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
			}
		}else if(ranQuestion.getQuestion_type_id().equals("3")){
			// answer is "yes" or "no"; mAnswer is set only on a check, so unchecks skip the block
			// below.
			String answer=ranQuestion.getAnswer();
			String mAnswer="";
			if(isChecked){
				mAnswer=buttonView.getTag(R.id.tag_first).toString();
			}
			if ((!StringUtils.isEmpty(answer))&&(!StringUtils.isEmpty(mAnswer))) {
				for (int i = 0; i < checkBoxs.size(); i++) {
					checkBoxs.get(i).setChecked(false);
				}
				buttonView.setChecked(isChecked);
				//将选项设置为不可点击
				setClickable(false);
				//如果答案是yes，且选中的是"正确"
				if(answer.equals("yes")&&mAnswer.equals("正确")){
					upAnswer("yes");
					RandomPracticeActivity.ran_pra_iv_after.performClick();
					item_ran_pra_ll_answer.setVisibility(View.VISIBLE);
				}else if(answer.equals("yes")&&mAnswer.equals("错误")){
					upAnswer("no");
					item_ran_pra_ll_answer.setVisibility(View.VISIBLE);
				}else if(answer.equals("no")&&mAnswer.equals("错误")){
					upAnswer("yes");
					RandomPracticeActivity.ran_pra_iv_after.performClick();
					item_ran_pra_ll_answer.setVisibility(View.VISIBLE);
				}else if(answer.equals("no")&&mAnswer.equals("正确")){
					upAnswer("no");
					ToastUtil.TextToast(getActivity(), "答错了", ToastUtil.LENGTH_SHORT);
					item_ran_pra_ll_answer.setVisibility(View.VISIBLE);
				}
			}
		}else if(ranQuestion.getQuestion_type_id().equals("4")){
		}
		else if(ranQuestion.getQuestion_type_id().equals("5")){
		}
	}
	
	/**
	 * 答题提交接口
	 * @param isyes yes表示答对，no表示答错
	 */
	public void upAnswer(String isyes) {
		// Uploads only when a user id is stored, so the "-1" default below is not the value sent.
		if (!(StringUtils.isEmpty(PreferenceUtils.getPrefString( context, "id",
				"")))) {
			//上传用户答案，答题提交接口
			Map<String, String> map1 = new HashMap<String, String>();//参数封装
			map1.put("aid", PreferenceUtils.getPrefString( context, "id", "-1"));
			map1.put("qid", ranQuestion.getId());//所使用的题目ID
			// Course and major ids come from preferences and default to empty strings.
			map1.put("cid", PreferenceUtils.getPrefString(context, "course_id", ""));//课程ID
			map1.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));//科目ID
			map1.put("isyes", isyes);//区分答对和答错的
			netRequest(getActivity(), HttpRequest.HttpMethod.POST, ParamUtil.setParams(getActivity(), map1), "http://203.0.113.10:8080/kstk-api/exercises/upAnswer",
					null, new ThreadInterfaceObj.OnNetResultListener() {
						@Override
						public void onSuccess(String result) {
							CommonJson4List<String> dataobj = new CommonJson4List<String>();
							// The response is parsed, but the interface does not wait on or react
							// to it, and failures are ignored.
							dataobj = dataobj.fromJson(result, String.class);
						}
						@Override
						public void onFail(String result) {
						}
					});
		} 
	}
}
