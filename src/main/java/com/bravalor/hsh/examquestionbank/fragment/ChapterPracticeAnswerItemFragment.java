/*
 * Shows one chapter-practice question taken from the "cpQuestion" argument, builds its answer
 * controls, grades the user's choice and records the outcome. onCreateView wires the views, fills
 * in the question, its options and the correct-answer string, then requests the analysis. onResume
 * applies the stored font colour and size and copies the exam cards from the host
 * ChapterPracticeAnswerActivity. Checking an option runs onCheckedChanged, which updates the
 * chosen labels and ids, writes the answer id into the activity's question list at this position
 * and marks the exam card right or wrong. For single-choice and true/false questions it also locks
 * the options and posts the answer. The analysis HTML is rebuilt each time colour or size is
 * applied.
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

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.ChapterPracticeAnswerActivity;
import com.bravalor.hsh.examquestionbank.FriendsAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysis;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionByCidSid;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节练习Item
 */
@SuppressLint("ResourceAsColor")
public class ChapterPracticeAnswerItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    private View rootView;
    /**
     * Host activity. Several methods cast it to ChapterPracticeAnswerActivity, so the fragment
     * must be hosted there.
     */
    private Activity context;
    private GetQuestionByCidSid getQuestionByCidSid = null;
    private ImageView item_chapter_practice_iv_tm;
    private LinearLayout item_chapter_practice_ll_xx;
    private TextView item_chapter_practice_tv_stjc;
    private TextView item_chapter_practice_tv_tj;
    private TextView item_chapter_practice_tv_tm;
    private TextView item_chapter_practice_tv_tx;
    private TextView item_chapter_practice_tv_wdda;
    private TextView item_chapter_practice_tv_xh;
    private TextView item_chapter_practice_tv_zqda;
    private Button item_chapter_practice_btn_spjx;
    private Button item_chapter_practice_btn_kyfx;
    private WebView item_chapter_practice_wv_jx;
    /**
     * One checkbox per option, in display order. setChooseItem or setChooseItemPanDuan rebuilds
     * it, and it stays empty for fill-in and short-answer questions, so the styling and locking
     * loops then do nothing.
     */
    private List<CheckBox> checkBoxs;
    /**
     * Labels of the checked options, appended in the order they were checked, such as "CA".
     * Unchecking removes a label with String.replace.
     */
    private String chooseItem = "";
    /**
     * Ids of the checked options, each followed by "-", e.g. "12-35-". onCheckedChanged trims the
     * last dash before storing the value.
     */
    private String chooseItemId = "";
    private LinearLayout item_chapter_practice_ll_answer;
    private TextView item_chapter_practice_ckjx;
    private TextView item_chapter_practice_spjx;
    private TextView item_chapter_practice_wdda;
    private TextView item_chapter_practice_zqda;
    private TextView item_chapter_practice_tj;
    /**
     * Zero-based index of this question in both the activity's question list and its exam-card
     * list, read from the "position" argument.
     */
    private int position;
    /**
     * Analysis body. getAnalysisByQid replaces it with the server text, and setColor and setSize
     * wrap it in a font tag.
     */
    protected String htmlDefault = "本题暂无解析";     //默认解析
    protected String htmlShow = "";     //显示解析
    /**
     * Correct answer: the letters of the real options for choice questions, e.g. "AC", or
     * "正确"/"错误" for true/false. setClickable and onCheckedChanged compare the user's choice
     * against it.
     */
    private String answerItem = "";
    /**
     * Copy of the activity's exam cards, filled in onResume. onCheckedChanged indexes it by
     * position, so it expects onResume to have run first.
     */
    private List<ExamCardBean> examCardBeans = null;
    private String dxChosedId = ""; //多选题已选答案id ，为了之后提交答案
    
    
    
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
    	context = getActivity();
    	// Both arguments may be absent; position then falls back to 0, but the question stays
    	// null, and initData dereferences it.
    	getQuestionByCidSid = (GetQuestionByCidSid) (getArguments() != null ? getArguments().getSerializable("cpQuestion") : null);
        position = getArguments() !=null ? getArguments().getInt("position") : 0;
        checkBoxs = new ArrayList<CheckBox>();
    	rootView = inflater.inflate(R.layout.fragment_item_chapter_practice, container, false);
    	// The fragment object can outlive its view. Clearing these before initData keeps
    	// setChooseItem from appending the correct letters a second time when the view is
    	// recreated.
    	answerItem = "";
    	chooseItemId = "";
    	dxChosedId = "";
        checkBoxs = new ArrayList<CheckBox>();
        // initView must run first, because the event, data and analysis steps all use the view
        // fields it assigns.
        initView();
        initEvent();
        initData();
        getAnalysisByQid();
        return rootView;
    }

    @Override
    protected void initView() {
    	item_chapter_practice_btn_kyfx = (Button)rootView.findViewById(R.id.item_chapter_practice_btn_kyfx);
    	item_chapter_practice_btn_spjx = (Button)rootView.findViewById(R.id.item_chapter_practice_btn_spjx);
    	item_chapter_practice_ll_xx = (LinearLayout)rootView.findViewById(R.id.item_chapter_practice_ll_xx);
        item_chapter_practice_ll_answer = (LinearLayout)rootView.findViewById(R.id.item_chapter_practice_ll_answer);
    	item_chapter_practice_tv_stjc = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_stjc);
    	item_chapter_practice_tv_tj = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_tj);
    	item_chapter_practice_tv_tm = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_tm);
    	item_chapter_practice_iv_tm = (ImageView)rootView.findViewById(R.id.item_chapter_practice_iv_tm);
    	item_chapter_practice_tv_tx = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_tx);
    	item_chapter_practice_tv_wdda = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_wdda);
    	item_chapter_practice_tv_xh = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_xh);
    	item_chapter_practice_tv_zqda = (TextView)rootView.findViewById(R.id.item_chapter_practice_tv_zqda);
    	item_chapter_practice_wv_jx = (WebView)rootView.findViewById(R.id.item_chapter_practice_wv_jx);
    	item_chapter_practice_ckjx = (TextView)rootView.findViewById(R.id.item_chapter_practice_ckjx);
    	item_chapter_practice_spjx = (TextView)rootView.findViewById(R.id.item_chapter_practice_spjx);
    	item_chapter_practice_wdda = (TextView)rootView.findViewById(R.id.item_chapter_practice_wdda);
    	item_chapter_practice_zqda = (TextView)rootView.findViewById(R.id.item_chapter_practice_zqda);
        item_chapter_practice_tj = (TextView)rootView.findViewById(R.id.item_chapter_practice_tj);
    }
    
    @Override
    public void onResume() {
    	// setColor and setSize each re-derive the lock state from whether the answer panel is
    	// shown, so returning to an answered page keeps it locked and coloured.
    	setColor();
    	setSize();
    	examCardBeans = new ArrayList<ExamCardBean>();
        // addAll copies references, so setType on these beans changes the same objects held in the
        // list returned by getExamCardBeans.
        examCardBeans.addAll(((ChapterPracticeAnswerActivity)context).getExamCardBeans());
        Log.d("qwe", "examCardBeans-------------"+examCardBeans.size());
    	super.onResume();
    }
    
    /**
     * 设置字体颜色
     */
    public void setColor()
    {
    	// Reads the theme from preferences. Options alternate backgrounds: even indexes get
    	// optionBgColor and odd ones contentBgColor, so by default option A is #ededed and option
    	// B is #ffffff.
    	int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
    	PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
    	String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
    	String optionBgColor = PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
        PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
        String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        for(int i = 0;i < checkBoxs.size();i++)
        {
        	if (i%2 == 0) {
        		checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
			}
        	else
        	{
        		checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
        	}
        		
        	checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
        }
        item_chapter_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
        item_chapter_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_btn_kyfx.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_btn_spjx.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_ckjx.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_spjx.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_wdda.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_zqda.setTextColor(Color.parseColor(fontColor));
        item_chapter_practice_tj.setTextColor(Color.parseColor(fontColor));
        // size/4 is integer division done before the conversion to double, so floor changes
        // nothing. The default size of 18 gives 18/4 = 4 as the HTML font size.
        double zhi = size/4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        // This wraps htmlDefault rather than htmlShow, so repeated calls do not nest font tags.
        htmlShow ="<font size=\""+ye+"\" color=\""+fontColor+"\">" + htmlDefault +"</font>";
        setHtml();
        // A visible answer panel means the question was answered. setClickable(false) then
        // re-colours the chosen and correct options after the loop above reset them to fontColor,
        // so this step must come after that loop.
        if (!item_chapter_practice_ll_answer.isShown()) {// 表示未答题
        	setClickable(true);
		}
        else 
        {
        	setClickable(false);
		}
    }
    
    /**
     * 设置字体大小
     */
    public void setSize()
    {
    	// Applies the preferred text size to every option and text view. It repeats the HTML
    	// rebuild and lock step, so either method alone leaves the page consistent.
    	int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
    	String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
        for(int i = 0;i < checkBoxs.size();i++)
        {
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
        double zhi = size/4;
        int ye = (int) Math.floor(zhi);
        htmlShow = "";
        htmlShow ="<font size=\""+ye+"\" color=\""+fontColor+"\">" + htmlDefault +"</font>";
        setHtml();
        if (!item_chapter_practice_ll_answer.isShown()) {// 表示未答题
        	setClickable(true);
		}
        else 
        {
        	setClickable(false);
		}
    }

    private void initEvent() {
    	item_chapter_practice_tv_stjc.setOnClickListener(this);
    	item_chapter_practice_btn_kyfx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initEvent reach this method. Both targets receive the
        // question id under the "qid" extra.
        switch (v.getId())
        {
        case R.id.item_chapter_practice_tv_stjc://试题纠错
            Intent stIntent = new Intent(context,TestErrorCorrectActivity.class);
            stIntent.putExtra("qid", getQuestionByCidSid.getId());
            startActivity(stIntent);
        	break;
        case R.id.item_chapter_practice_btn_kyfx://看友分析
            Intent kyIntent = new Intent(context,FriendsAnalysisActivity.class);
            kyIntent.putExtra("qid", getQuestionByCidSid.getId());
            startActivity(kyIntent);
        	
        	break;
        default:
        	break;
		}
    }

	private void initData() {
		// Answer statistics from the question, e.g. "共120人答过,其中80人答对".
		item_chapter_practice_tv_tj.setText("共"+getQuestionByCidSid.getAnswer_num()+"人答过,其中"+getQuestionByCidSid.getAnswer_right()+"人答对");
        // The question text is HTML. Embedded images are resolved through imgGetter, which this
        // class does not declare.
        item_chapter_practice_tv_tm.setText(Html.fromHtml(getQuestionByCidSid.getQuestion(), imgGetter, null));
        item_chapter_practice_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The second setMovementMethod replaces the first. LinkMovementMethod extends
        // ScrollingMovementMethod, so links are tappable and the text still scrolls.
        item_chapter_practice_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
		// The type id selects the controls: "1" and "2" get lettered checkboxes, "3" gets
		// true/false boxes, "4" and "5" get a text field, and any other value gets only the label
		// "未知".
		if (getQuestionByCidSid.getQuestion_type_id().equals("1")) {
			item_chapter_practice_tv_tx.setText("单选题");
			setChooseItem();
			item_chapter_practice_tv_zqda.setText(answerItem);
		}
		else if (getQuestionByCidSid.getQuestion_type_id().equals("2")) {
			item_chapter_practice_tv_tx.setText("多选题");
			setChooseItem();
			item_chapter_practice_tv_zqda.setText(answerItem);
		}
		else if (getQuestionByCidSid.getQuestion_type_id().equals("3")) {
			item_chapter_practice_tv_tx.setText("判断题");
			setChooseItemPanDuan();
			// Only the exact value "yes" counts as 正确. Any other stored answer is shown and graded
			// as 错误.
			if (getQuestionByCidSid.getAnswer().equals("yes")) 
			{
				item_chapter_practice_tv_zqda.setText("正确");
				answerItem = "正确";
			}
			else 
			{
				item_chapter_practice_tv_zqda.setText("错误");
				answerItem = "错误";
			}
		}
		else if (getQuestionByCidSid.getQuestion_type_id().equals("4")) {
			item_chapter_practice_tv_tx.setText("填空题");
			setXuanZeTianKong();
		}
		else if (getQuestionByCidSid.getQuestion_type_id().equals("5")) {
			item_chapter_practice_tv_tx.setText("简答题");
			setXuanZeTianKong();
		}
		else {
			item_chapter_practice_tv_tx.setText("未知");
		}
		// The question image appears only when a URL is present, and ImageLoader loads it
		// asynchronously into the view.
		if (!StringUtils.isEmpty(getQuestionByCidSid.getQuestion_url())) {
			item_chapter_practice_iv_tm.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getQuestionByCidSid.getQuestion_url(), item_chapter_practice_iv_tm);
		}
		else {
			item_chapter_practice_iv_tm.setVisibility(View.GONE);
		}
		// The position is one-based against the activity's list size, e.g. position 0 of 20
		// questions reads "1/20".
		item_chapter_practice_tv_xh.setText(position+1+"/"+((ChapterPracticeAnswerActivity)context).getList().size());
	}

	/**
	 * 设置填空题或简答题输入框
	 */
	private void setXuanZeTianKong() {
		// Adds one bordered, left-aligned EditText to the options container and creates no
		// checkboxes, so onCheckedChanged never runs for these question types.
		final EditText et = new EditText(getActivity());
		et.setGravity(Gravity.LEFT);
		et.setBackgroundResource(R.drawable.shape_et_border);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		item_chapter_practice_ll_xx.addView(et);
	}
	
	/**
	 * 设置判断题选项
	 */
	private void setChooseItemPanDuan() {
		// Builds exactly two options. Both tags hold the label text, so chooseItem and
		// chooseItemId receive "正确" or "错误" instead of a letter and an id, and setClickable finds
		// the correct box because answerItem equals its label.
		List<String> options = new ArrayList<String>();
		checkBoxs = new ArrayList<CheckBox>();
		options.add("正确");
		options.add("错误");
		for(int i = 0;i < options.size();i++)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
			CheckBox cb = (CheckBox)view.findViewById(R.id.item_option_cb);
			ImageView iv = (ImageView)view.findViewById(R.id.item_option_iv);
			// Ids 0 and 1 match the checkbox indexes.
			cb.setId(i);
			cb.setTag(options.get(i));
	        cb.setTag(R.id.tag_first, options.get(i));
	        cb.setTag(R.id.tag_second, options.get(i));
	        cb.setText(options.get(i));
	        cb.setOnCheckedChangeListener(this);
	        checkBoxs.add(cb);
	        item_chapter_practice_ll_xx.addView(view);
        }
	}

	/**
	 * 设置选择题选项
	 */
	private void setChooseItem() {
		// Options keep the server order, and each letter comes from the index: 'A'+2 gives 'C'.
		List<GetQuestionByCidSid.ChapterOption> options = new ArrayList<GetQuestionByCidSid.ChapterOption>();
		checkBoxs = new ArrayList<CheckBox>();
		options.addAll(getQuestionByCidSid.getOptions());
		for(int i = 0;i < options.size();i++)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
            CheckBox cb = (CheckBox)view.findViewById(R.id.item_option_cb);
            ImageView iv = (ImageView)view.findViewById(R.id.item_option_iv);
            cb.setId(i);
            char baseItem = (char)('A'+i);
            // Correct letters are appended in option order. For example, real options at indexes 0
            // and 2 give answerItem "AC".
            if (options.get(i).getIs_real().equals("1")) {
                answerItem += String.valueOf(baseItem);
            }
            cb.setTag(String.valueOf(baseItem));
            cb.setTag(R.id.tag_first, String.valueOf(baseItem));
            // tag_first holds the letter used for display and grading. tag_second holds the option
            // id used for submission.
            cb.setTag(R.id.tag_second, options.get(i).getId());
            cb.setText(baseItem + "."+ options.get(i).getAnswer());
            cb.setOnCheckedChangeListener(this);
            checkBoxs.add(cb);
            // Each option image is shown only when its URL is non-empty; otherwise the slot is
            // hidden.
            if (!StringUtils.isEmpty(options.get(i).getAnswer_url())) {
                iv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(options.get(i).getAnswer_url(), iv);
            }
            else {
				iv.setVisibility(View.GONE);
			}
            item_chapter_practice_ll_xx.addView(view);
        }
	}
	
	/**
	 * Enables or disables every option. When locking, a checked box first turns red, then any box
	 * whose label appears in answerItem turns green, so a correct choice ends green. For example,
	 * with answerItem "B" and the user's choice A, A ends red and B ends green.
	 */
	public void setClickable(boolean b)
    {
    	for(int i = 0;i < checkBoxs.size();i++)
        {
    		checkBoxs.get(i).setClickable(b);
    		if (!b) 
    		{
    			String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first).toString();
    			if (checkBoxs.get(i).isChecked()) 
            	{
            		checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
            	}
    			if (answerItem.contains(mAnswer)) 
    			{
    				checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
				}
			}
        }
    }
	
	/**
	 * 获取题目解析
	 */
	private void getAnalysisByQid() {
		// Sends the question id and the stored "id" preference, which is empty when none is
		// stored.
		Map<String, String> map = new HashMap<String, String>();
		map.put("qid", getQuestionByCidSid.getId());
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
        netRequest(getActivity(), HttpRequest.HttpMethod.POST,
                ParamUtil.setParams(getActivity(), map),
                "http://203.0.113.1:8080/kstk-api/question/getAnalysis", null,
                new ThreadInterfaceObj.OnNetResultListener() {

					@Override
                    public void onSuccess(String result) {
                    	new CommonJson4List<>();
                    	CommonJson4List<GetAnalysis> commonJson = CommonJson4List.fromJson(result,GetAnalysis.class);
                        List<GetAnalysis> list = new ArrayList<GetAnalysis>();
						list.addAll(commonJson.getList());
						// An empty result list restores the default text. In both branches,
						// setHtml loads the raw text, then setColor and setSize reload it wrapped
						// in a font tag; a failed request leaves the current text in place.
						if (list.size()>0) {
							htmlDefault = list.get(0).getAnalysis();
							htmlShow = htmlDefault;
							setHtml();
							setColor();
							setSize();
						}
						else {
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
    	// Reloads the analysis WebView from htmlShow with JavaScript and file access turned off
    	// and single-column layout.
    	WebSettings webSettings = item_chapter_practice_wv_jx.getSettings();
    	webSettings.setJavaScriptEnabled(false); // 不启用js
        webSettings.setAllowFileAccess(false); // 不允许访问文件数据
        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        // 设置webview推荐使用的窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        item_chapter_practice_wv_jx.clearCache(true); // 清除网页访问留下的缓存
        // 由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
        item_chapter_practice_wv_jx.setWebViewClient(new AboutWebViewClient()); // 使网页不调用系统浏览器
    	// A null base URL means relative links in the analysis have no base to resolve against.
    	// reload then repaints the freshly loaded data.
    	item_chapter_practice_wv_jx.loadDataWithBaseURL(null, htmlShow, "text/html", "UTF-8", null);
    	item_chapter_practice_wv_jx.reload();
    }
	
	/**
     * 在当前WebView中打开链接，不调用系统浏览器。
     */
	private class AboutWebViewClient extends WebViewClient
	{
		/**
		 * Loading the URL here and returning true keeps link navigation inside this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); 
			return true;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two tags give the display label (a letter, or the true/false text) and the value
		// submitted (the option id, or the same text).
		String currentItem = buttonView.getTag(R.id.tag_first).toString();
        String currentItemId = buttonView.getTag(R.id.tag_second).toString();
		if (isChecked) {
          buttonView.setTextColor(Color.parseColor("#22a6f2"));
          chooseItem+=currentItem;
          chooseItemId +=currentItemId+"-";
        }
		else
        {
        	String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
            buttonView.setTextColor(Color.parseColor(fontColor));
            // String.replace removes every occurrence of the label or of the "id-" pair.
            chooseItem = chooseItem.replace(currentItem,"");
            chooseItemId = chooseItemId.replace(currentItemId+"-", "");
        }
        // Strips the trailing dash, e.g. "12-35-" becomes "12-35". When nothing is checked the
        // string is empty and is stored unchanged.
        String myAnswerId = chooseItemId;
        if (myAnswerId.length() >1)
            myAnswerId = myAnswerId.substring(0,myAnswerId.length()-1);

        // The host activity's question at this position receives the trimmed id string, and that
        // string is what gets submitted later.
        item_chapter_practice_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));

        // 对应position题目,设置其答案id;用于提交答案
        ((GetQuestionByCidSid)((ChapterPracticeAnswerActivity)context).getList().get(position)).setMyAnswer(myAnswerId);

        if (getQuestionByCidSid.getQuestion_type_id().equals("1")) {
        	if (!StringUtils.isEmpty(chooseItem)) {
        		// CompoundButton suppresses nested listener calls for the box currently
        		// broadcasting, so unchecking and rechecking buttonView here fires no recursive
        		// call for it. Other checked boxes do fire when unchecked and remove their labels
        		// from chooseItem.
        		for(int i = 0;i < checkBoxs.size();i++)
                {
                	checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                setClickable(false); // 设置不可选,作用于点击解析
                // Exact string match against the correct letter. Both outcomes post the chosen
                // option id and reveal the answer panel, but auto-advance happens only on a
                // correct answer.
                if (answerItem.equals(chooseItem)) {
                	upAnswer(currentItemId,"章节练习");
                	if (PreferenceUtils.getPrefBoolean(context, "isAutoTurn", false)) {
                		// Clicking the activity's static next-page view moves to the next question
                		// as if the user had tapped it.
                		ChapterPracticeAnswerActivity.chapter_practice_iv_right.performClick();// 自行触发点击事件
					}
                	examCardBeans.get(position).setType("1");
                	item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
                	item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}
                else {
					upAnswer(currentItemId,"章节练习");
					examCardBeans.get(position).setType("2");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}
		}
        else if (getQuestionByCidSid.getQuestion_type_id().equals("2")) {
			if (!isChecked) {
				// Dashes are added at both ends so that only whole ids match. For example,
				// unchecking 35 turns "12-35-40" into "-12-35-40-", then "-12-40-", then "12-40".
				// Unchecking the only id turns "12" into "-", which the regex reduces to "".
				dxChosedId = ("-" + dxChosedId + "-").replace("-" + currentItemId + "-", "-").replaceAll("^-|-$", "");
			} else if (StringUtils.isEmpty(dxChosedId)) {
				dxChosedId = currentItemId;
			}
			else {
				dxChosedId +="-"+ currentItemId;
			}
			// Multiple-choice grading runs on every change and updates the exam card and colour
			// only. It neither locks the options, reveals the panel, nor posts anything here.
			if (StringUtils.isLetterEqual(answerItem,chooseItem)) {
				examCardBeans.get(position).setType("1");
				item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
			}
			else 
			{
				examCardBeans.get(position).setType("2");
				item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
			}
		}
        else if (getQuestionByCidSid.getQuestion_type_id().equals("3")) {
			String answer = getQuestionByCidSid.getAnswer();
			String mAnswer = "";
			// Unchecking leaves mAnswer empty, so the grading block below is skipped.
			if (isChecked) 
			{
				mAnswer = buttonView.getTag(R.id.tag_first).toString();
			}
			if (!StringUtils.isEmpty(answer)&&!StringUtils.isEmpty(mAnswer)) {
				for(int i = 0;i < checkBoxs.size();i++)
                {
                	checkBoxs.get(i).setChecked(false);
                }
                buttonView.setChecked(isChecked);
                setClickable(false);
                // The value posted is the user's pick ("yes" for 正确, "no" for 错误), not whether it
                // was right. Correctness comes from matching that pick against the stored answer.
                if (answer.equals("yes")&&mAnswer.equals("正确")) {
                	upAnswer("yes","章节练习");
                	examCardBeans.get(position).setType("1");
                	item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
                	item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}
                else if (answer.equals("yes")&&mAnswer.equals("错误")) {
					upAnswer("no","章节练习");
					examCardBeans.get(position).setType("2");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
                }
                else if (answer.equals("no")&&mAnswer.equals("错误")) {
                	upAnswer("no","章节练习");
					examCardBeans.get(position).setType("1");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
                }
                else if (answer.equals("no")&&mAnswer.equals("正确")) {
					upAnswer("yes","章节练习");
					examCardBeans.get(position).setType("2");
					item_chapter_practice_ll_answer.setVisibility(View.VISIBLE);
					item_chapter_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
                }
			}
		}
        else if (getQuestionByCidSid.getQuestion_type_id().equals("4")) {
			// 填空题
		}
        else if (getQuestionByCidSid.getQuestion_type_id().equals("5")) {
			// 简答题
		}
	}

	/**
	 * 提交答题
	 * @param answer
	 * @param title
	 */
	private void upAnswer(String answer,String title) {
		// Posts nothing when no "id" preference is stored. Otherwise it sends that id, the
		// question id, the answer and the title.
		if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "id", ""))) {
			Map<String, String> map = new HashMap<String, String>();
            map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
            map.put("qid", getQuestionByCidSid.getId());
            map.put("answer", answer);
            map.put("title", title);

            netRequest(context, HttpRequest.HttpMethod.POST,
                    ParamUtil.setParams(context, map),
                    "http://203.0.113.1:8080/kstk-api/answer/upAnswer", null,
                    new ThreadInterfaceObj.OnNetResultListener() {

                        @Override
                        public void onSuccess(String result) {
                            new CommonJson4List<>();
                            CommonJson4List.fromJson(result,String.class);
                        }

                        @Override
                        public void onFail(String result) {
                        }
                    });
		}
	}
}
