/*
 * Shows one real-exam question as a page: the question and its index come in through the fragment
 * arguments, and the host must be RealExamPracticeModeActivity, which supplies the question count
 * and the exam card list. onCreateView builds the views in order (initView, initEvent, initData),
 * then starts an async request for the analysis HTML, which the WebView shows. onResume applies
 * the stored font size and colour preferences and copies the host's exam card beans. When the user
 * picks an answer, onCheckedChanged builds chooseItem, compares it with answerItem, marks the card
 * right ("1") or wrong ("2"), reveals the answer panel and locks the options through setClickable.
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
import com.bravalor.hsh.examquestionbank.RealExamPracticeModeActivity;
import com.bravalor.hsh.examquestionbank.ShowBigPictureActivity;
import com.bravalor.hsh.examquestionbank.TestErrorCorrectActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;
import com.bravalor.hsh.examquestionbank.pojo.GetAnalysisByQidRealExam;
import com.bravalor.hsh.examquestionbank.pojo.GetQuestionRealExam;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor") 
public class RealExamPracticeModeItemFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
		/**
		 * Host activity; initData and onResume cast it to RealExamPracticeModeActivity, so any
		 * other host throws ClassCastException.
		 */
		private Context context;
		private View rootView;
		/**
		 * Read from the "realExamQuestion" argument; initData and onClick use it without a null
		 * check, so the arguments must carry it.
		 */
		private GetQuestionRealExam getQuestion = null;
		/**
		 * ll_xx holds the option rows or the text box built by initData; ll_answer is the answer
		 * panel, hidden until an answer is judged.
		 */
		private LinearLayout item_real_exam_practice_ll_xx,item_real_exam_practice_ll_answer;
		private TextView item_real_exam_practice_tv_stjc,item_real_exam_practice_tv_tj,
		item_real_exam_practice_tv_tm,item_real_exam_practice_tv_tx,item_real_exam_practice_tv_wdda,item_real_exam_practice_tv_xh,
		item_real_exam_practice_tv_zqda,item_real_exam_practice_ckjx,item_real_exam_practice_spjx,
		item_real_exam_practice_wdda,item_real_exam_practice_zqda,item_real_exam_practice_tj;
		private WebView item_real_exam_practice_wv_jx;
		private Button item_real_exam_practice_btn_kyfx,item_real_exam_practice_btn_spjx;
		/**
		 * Option checkboxes in display order, index i matching the view id given to each box;
		 * stays empty for fill-in and short-answer types.
		 */
		private List<CheckBox> checkBoxs;
		/**
		 * Zero-based page index from the arguments; used for the "n/total" label and as the index
		 * into examCardBeans.
		 */
		private int position;
		/**
		 * Screen width in pixels, set in onCreateView before initView reads it to size the
		 * question image.
		 */
		private int width;
		private ImageView  item_real_exam_practice_iv_tm;
		/**
		 * Tags of the checked options, appended in the order they are checked: checking C then A
		 * gives "CA"; judge rows append 正确 or 错误.
		 */
		private String chooseItem = "";
		/**
		 * Option ids of the checked boxes, each followed by "-", e.g. ids 12 and 7 give "12-7-".
		 */
		private String chooseItemId = "";
		/**
		 * Plain analysis text; the network callback replaces it, and setColor/setSize wrap it in a
		 * font tag into htmlShow.
		 */
		protected String htmlDefault="本题暂无解析";
		protected String htmlShow = "";
		/**
		 * Correct answer in the same form as chooseItem: letters of options whose is_real is "1"
		 * in option order (options 2 and 4 give "BD"), or 正确/错误 for judge questions.
		 */
		private String answerItem = "";
		/**
		 * Filled in onResume; onCheckedChanged indexes it by position, so it must hold at least
		 * position+1 entries before an option is tapped.
		 */
		private List<ExamCardBean> examCardBeans = null;
		
		public String getChooseItem() {
			return chooseItem;
		}
		public void setChooseItem(String chooseItem) {
			this.chooseItem = chooseItem;
		}
		
		
		
		public LinearLayout getItem_real_exam_practice_ll_answer() {
			return item_real_exam_practice_ll_answer;
		}
		public void setItem_real_exam_practice_ll_answer(
				LinearLayout item_real_exam_practice_ll_answer) {
			this.item_real_exam_practice_ll_answer = item_real_exam_practice_ll_answer;
		}
		
		/**
		 * The width read must come before initView, which sizes the image from it. The answer
		 * state is reset here because the fragment object can outlive its view. Its fields
		 * persist, while the option rows are rebuilt from scratch.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			getQuestion = (GetQuestionRealExam) (getArguments() != null ? getArguments().getSerializable("realExamQuestion")
					: null);
			// Without arguments the index falls back to 0.
			position = (getArguments() != null ? getArguments().getInt("position"): 0);
			
			checkBoxs = new ArrayList<CheckBox>();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			width = metrics.widthPixels;// 屏幕宽度（像素）
			
			rootView = inflater.inflate(R.layout.fragment_item_real_exam_practice_mode, container, false);
			answerItem = "";
			chooseItem = "";
			chooseItemId = "";
			initView();
			initEvent();
			initData();
			// Asynchronous; its callback later calls setHtml, setColor and setSize again on this
			// page.
			getAnalysisByQidRealExam() ;
			item_real_exam_practice_ll_answer.setVisibility(View.GONE);
			return rootView;
		}
		@Override
		protected void initView() {
			item_real_exam_practice_btn_kyfx = (Button)rootView.findViewById(R.id.item_real_exam_practice_btn_kyfx);
			item_real_exam_practice_btn_spjx = (Button)rootView.findViewById(R.id.item_real_exam_practice_btn_spjx);
			item_real_exam_practice_ll_xx = (LinearLayout)rootView.findViewById(R.id.item_real_exam_practice_ll_xx);
			item_real_exam_practice_ll_answer = (LinearLayout)rootView.findViewById(R.id.item_real_exam_practice_ll_answer);
			item_real_exam_practice_tv_stjc = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_stjc);
			item_real_exam_practice_tv_tj = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_tj);
			item_real_exam_practice_tv_tm = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_tm);
			
			//查看图片
			item_real_exam_practice_iv_tm = (ImageView)rootView.findViewById(R.id.item_real_exam_practice_iv_tm);
			ViewGroup.LayoutParams params = item_real_exam_practice_iv_tm.getLayoutParams();
			// The image box is a third of the screen width high, e.g. 1080 px wide gives 360 px.
			params.height = width/3;
			item_real_exam_practice_iv_tm.setLayoutParams(params);
			
			item_real_exam_practice_tv_tx = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_tx);
			item_real_exam_practice_tv_wdda = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_wdda);
			item_real_exam_practice_tv_xh = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_xh);
			item_real_exam_practice_tv_zqda = (TextView)rootView.findViewById(R.id.item_real_exam_practice_tv_zqda);
			item_real_exam_practice_wv_jx = (WebView)rootView.findViewById(R.id.item_real_exam_practice_wv_jx);
			item_real_exam_practice_ckjx= (TextView)rootView.findViewById(R.id.item_real_exam_practice_ckjx);
			item_real_exam_practice_spjx= (TextView)rootView.findViewById(R.id.item_real_exam_practice_spjx);
			item_real_exam_practice_wdda= (TextView)rootView.findViewById(R.id.item_real_exam_practice_wdda);
			item_real_exam_practice_zqda= (TextView)rootView.findViewById(R.id.item_real_exam_practice_zqda);
			item_real_exam_practice_tj= (TextView)rootView.findViewById(R.id.item_real_exam_practice_tj);
			
		}
		
		@Override
		public void onResume() {
			// setColor and setSize each rebuild htmlShow and reload the WebView, so a resume loads
			// the analysis twice.
			setColor();
			setSize();
			examCardBeans = new ArrayList<ExamCardBean>();
			// The card list is taken from the host on each resume, so onCheckedChanged sees
			// whatever list the host held at that time.
			examCardBeans.addAll(((RealExamPracticeModeActivity)context).getExamCardBeans());
			Log.d("qwe", "examCardBeans-------------"+examCardBeans.size());
			super.onResume();
		}
		
		//设置颜色
		 public void setColor(){
					int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
					PreferenceUtils.getPrefString(context, "bottomColor", "#ffffff");
					String contentBgColor = PreferenceUtils.getPrefString(context, "contentBgColor", "#ffffff");
					String optionBgColor = PreferenceUtils.getPrefString(context, "optionBgColor", "#ededed");
					PreferenceUtils.getPrefString(context, "topColor", "#22bff3");
					String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
					for(int i=0;i<checkBoxs.size();i++){
						if(i%2==0){
							checkBoxs.get(i).setBackgroundColor(Color.parseColor(optionBgColor));
						}else{
							checkBoxs.get(i).setBackgroundColor(Color.parseColor(contentBgColor));
						}
						checkBoxs.get(i).setTextColor(Color.parseColor(fontColor));
					}
					item_real_exam_practice_wv_jx.setBackgroundColor(Color.parseColor(contentBgColor));
					item_real_exam_practice_tv_tj.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_tv_tm.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_tv_tx.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_tv_xh.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_btn_kyfx.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_btn_spjx.setTextColor(Color.parseColor(fontColor));
					
					item_real_exam_practice_ckjx.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_spjx.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_wdda.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_zqda.setTextColor(Color.parseColor(fontColor));
					item_real_exam_practice_tj.setTextColor(Color.parseColor(fontColor));
					
					// size/4 is integer division before the double conversion, so the default 18
					// gives 4, and that is the HTML font size.
					double zhi = (size/4);
					int ye = (int)Math.floor(zhi);
					htmlShow = "";
					// Built from htmlDefault, so any htmlShow set elsewhere is replaced by the
					// wrapped text here.
					htmlShow = "<font size=\""+ye+"\" color=\""+fontColor+"\">" + htmlDefault + "</font>";
					setHtml();
					// Options stay locked once something was chosen or the answer panel is
					// showing. isShown is also false while the view is detached or an ancestor is
					// hidden.
					if(!StringUtils.isEmpty(chooseItem) || item_real_exam_practice_ll_answer.isShown() ){
						setClickable(false);
					}else{
						setClickable(true);
					}
				}
		 /**
		  * Applies the stored font size to every option and label, then repeats setColor's HTML
		  * rebuild and lock decision.
		  */
		 public void setSize(){
				int size = PreferenceUtils.getPrefInt(context, "fontSize", 18);
				String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
				
				for(int i=0;i<checkBoxs.size();i++){
					checkBoxs.get(i).setTextSize(size);
				}
				item_real_exam_practice_tv_stjc.setTextSize(size);
				item_real_exam_practice_tv_tj.setTextSize(size);
				item_real_exam_practice_tv_tm.setTextSize(size);
				item_real_exam_practice_tv_tx.setTextSize(size);
				item_real_exam_practice_tv_wdda.setTextSize(size);
				item_real_exam_practice_tv_xh.setTextSize(size);
				
				item_real_exam_practice_tv_zqda.setTextSize(size);
				item_real_exam_practice_ckjx.setTextSize(size);
				item_real_exam_practice_spjx.setTextSize(size);
				item_real_exam_practice_wdda.setTextSize(size);
				item_real_exam_practice_zqda.setTextSize(size);
				item_real_exam_practice_tj.setTextSize(size);
				
				double zhi = (size/4);
				int ye = (int)Math.floor(zhi);
				htmlShow = "";
				htmlShow = "<font size=\""+ye+"\" color=\""+fontColor+"\">" + htmlDefault + "</font>";
				setHtml();
				if(!StringUtils.isEmpty(chooseItem) || item_real_exam_practice_ll_answer.isShown() ){
					setClickable(false);
				}else{
					setClickable(true);
				}
			}
		/**
		 * Only the error-report text and the friends-analysis button are routed to onClick.
		 */
		private void initEvent(){
			item_real_exam_practice_tv_stjc.setOnClickListener(this);
			item_real_exam_practice_btn_kyfx.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_real_exam_practice_tv_stjc:
				Intent stIntent = new Intent(context,TestErrorCorrectActivity.class);
				stIntent.putExtra("qid", getQuestion.getId());
				startActivity(stIntent);
				break;
			case R.id.item_real_exam_practice_btn_kyfx:
				Intent kyIntent = new Intent(context,FriendsAnalysisActivity.class);
				kyIntent.putExtra("qid", getQuestion.getId());
				
				startActivity(kyIntent);
				break;
			default:
				break;
			}
		}
		private void initData(){
			// Shows how many users answered and how many got it right, from the question's
			// counters.
			item_real_exam_practice_tv_tj.setText("共"+getQuestion.getAnswer_num()+"人答过,其中"+getQuestion.getAnswer_right()+"人答对");
			item_real_exam_practice_tv_tm.setText(Html.fromHtml(getQuestion.getQuestion(),imgGetter,null));
			item_real_exam_practice_tv_tm.setMovementMethod(ScrollingMovementMethod.getInstance());
			// A TextView keeps one movement method, so this LinkMovementMethod replaces the
			// scrolling one and makes links in the stem tappable.
			item_real_exam_practice_tv_tm.setMovementMethod(LinkMovementMethod.getInstance());
			//题型
			if(getQuestion.getQuestion_type_id().equals("1")){
				item_real_exam_practice_tv_tx.setText("单选题");
				// setChooseItem fills answerItem, so the correct-answer label can only be set
				// after it.
				setChooseItem();
				item_real_exam_practice_tv_zqda.setText(answerItem);
			}else if(getQuestion.getQuestion_type_id().equals("2")){
				item_real_exam_practice_tv_tx.setText("多选题");
				setChooseItem();
				item_real_exam_practice_tv_zqda.setText(answerItem);
			}else if(getQuestion.getQuestion_type_id().equals("3")){
				item_real_exam_practice_tv_tx.setText("判断题");
				setChooseItemPanDuan();
				// Any answer other than "yes" is shown as 错误.
				if(getQuestion.getAnswer().equals("yes")){
					item_real_exam_practice_tv_zqda.setText("正确");
					answerItem = "正确";
				}else{
					item_real_exam_practice_tv_zqda.setText("错误");
					answerItem = "错误";
				}
			}else if(getQuestion.getQuestion_type_id().equals("4")){
				item_real_exam_practice_tv_tx.setText("填空题");
				// Fill-in and short-answer questions get a single EditText and no checkboxes, so
				// setClickable and setColor loop over the empty list from onCreateView.
				setXuanZeTianKong();
			}else if(getQuestion.getQuestion_type_id().equals("5")){
				item_real_exam_practice_tv_tx.setText("简答题");
				setXuanZeTianKong();
			}else{
				item_real_exam_practice_tv_tx.setText("未知");
			};
			//图片
			if(!StringUtils.isEmpty(getQuestion.getQuestion_url())){
				item_real_exam_practice_iv_tm.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(getQuestion.getQuestion_url(), item_real_exam_practice_iv_tm);
				item_real_exam_practice_iv_tm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,ShowBigPictureActivity.class);
						intent.putExtra("pic", getQuestion.getQuestion_url());
						context.startActivity(intent);
						
					}
				});
			}else{
				item_real_exam_practice_iv_tm.setVisibility(View.GONE);
			}
			// Page label, e.g. position 0 in a list of 20 gives "1/20".
			item_real_exam_practice_tv_xh.setText(new StringBuilder().append(position+1).append("/").append(((RealExamPracticeModeActivity)context).getList().size()).toString());
		}
		/**
		 * Adds one bordered EditText to the options container for free-text question types.
		 */
		private void setXuanZeTianKong() {
				EditText et = new EditText(getActivity());
				et.setGravity(Gravity.LEFT);
				et.setBackgroundResource(R.drawable.shape_et_border);
				//隐藏软键盘
				InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(),0);
				item_real_exam_practice_ll_xx.addView(et);
		}
		/**
		 * Builds the two judge rows. Both tags hold the label itself, so chooseItem collects 正确 or
		 * 错误, and chooseItemId gets "正确-" or "错误-".
		 */
		private void setChooseItemPanDuan() {
				List<String> Options = new ArrayList<String>();//选项
				checkBoxs = new ArrayList<CheckBox>();
				Options.add("正确");
				Options.add("错误");
					for(int i =0;i<Options.size();i++){
							View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
							CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
							ImageView view1 = (ImageView)view.findViewById(R.id.item_option_iv);
							cb.setId(i);
							cb.setTag(Options.get(i));
							cb.setTag(R.id.tag_first, Options.get(i));
							cb.setTag(R.id.tag_second, Options.get(i));
							
							cb.setText(Options.get(i));
							cb.setOnCheckedChangeListener(this);
							checkBoxs.add(cb);
							item_real_exam_practice_ll_xx.addView(view);
					}
				
		}
		/**
		 * Builds one row per option from the question's option list, replacing checkBoxs, and
		 * appends correct letters to answerItem.
		 */
		private void setChooseItem() {
				List<GetQuestionRealExam.RealExamOption> Options = new ArrayList<GetQuestionRealExam.RealExamOption>();//选项
				checkBoxs = new ArrayList<CheckBox>();
				Options.addAll(getQuestion.getOptions());
					for(int i =0;i<Options.size();i++){
							View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
							CheckBox cb = (CheckBox) view.findViewById(R.id.item_option_cb);
							ImageView iv = (ImageView)view.findViewById(R.id.item_option_iv);
							cb.setId(i);
							// 65 is the code of 'A', so index 0 gives A and index 2 gives C; each
							// row's text reads like "C.answer".
							char baseItem = (char) (i+65);
							if(Options.get(i).getIs_real().equals("1")){
								answerItem += baseItem;//设置答案项
							}
							cb.setTag(String.valueOf(baseItem));
							cb.setTag(R.id.tag_first, String.valueOf(baseItem));
							// tag_first holds the letter used for answer matching and tag_second
							// holds the option id recorded in chooseItemId.
							cb.setTag(R.id.tag_second, Options.get(i).getId());
							
							cb.setText(new StringBuilder().append(baseItem).append(".").append(Options.get(i).getAnswer()).toString());
							cb.setOnCheckedChangeListener(this);
							checkBoxs.add(cb);
							if(!StringUtils.isEmpty(Options.get(i).getAnswer_url())){
								iv.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(Options.get(i).getAnswer_url(), iv);
								// The URL is kept on the view, so the click handler reads the
								// picture from the view that was tapped.
								iv.setTag(Options.get(i).getAnswer_url());
								iv.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									
										Intent intent = new Intent(context,ShowBigPictureActivity.class);
										intent.putExtra("pic", v.getTag().toString());
										context.startActivity(intent);
										
									}
								});
							}else{
								iv.setVisibility(View.GONE);
							}

							item_real_exam_practice_ll_xx.addView(view);
					}
				
		}
		//获取解析
		public void getAnalysisByQidRealExam() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("qid", getQuestion.getId());
			netRequest(getActivity(), HttpRequest.HttpMethod.POST,ParamUtil.setParams(getActivity(), map),
					"http://203.0.113.10:8080/kstk-api/realexam/getAnalysisByQid",null, new ThreadInterfaceObj.OnNetResultListener() {

				@Override
				public void onSuccess(String result) {
				
					CommonJson4List<GetAnalysisByQidRealExam> data = new CommonJson4List<GetAnalysisByQidRealExam>();
					data = CommonJson4List.fromJson(result, GetAnalysisByQidRealExam.class);
					List<GetAnalysisByQidRealExam> list = new ArrayList<GetAnalysisByQidRealExam>();
					// data.getList() must not be null here, or addAll throws.
					list.addAll(data.getList());
					if(list.size()>0){
						htmlDefault = list.get(0).getAnalysis();
						htmlShow = htmlDefault;
						setHtml();
						setColor();
						setSize();
					}else{
						htmlDefault="本题暂无解析";
						htmlShow = htmlDefault;
						setHtml();
						setColor();
						setSize();
					}
				}

				@Override
				public void onFail(String error) {
				}
			
			});
		}
		/**
		 * With b true it only makes the options clickable again and leaves their colours; with b
		 * false it locks them and applies the result colours.
		 */
		public void setClickable(boolean b){
			for(int i=0;i<checkBoxs.size();i++){
				checkBoxs.get(i).setClickable(b);
				// When locking, checked options turn red and correct options turn green. Green is
				// applied second, so a checked correct option ends up green. For judge rows answerItem
				// holds 正确 or 错误.
				if(b==false){
					//防止选过之后跳转到某一个item，然后再返回的时候应该是选过的状态
					String mAnswer = checkBoxs.get(i).getTag(R.id.tag_first).toString();
					if(checkBoxs.get(i).isChecked()){
						checkBoxs.get(i).setTextColor(Color.parseColor("#ff5353"));
					}
					// Matching uses contains, so option A counts as correct when answerItem is
					// "AC".
					if(answerItem.contains(mAnswer)){
						checkBoxs.get(i).setTextColor(Color.parseColor("#6ad534"));
					}
				}
			}
			
		}
		@SuppressWarnings("deprecation")
		private void setHtml() {
			WebSettings webSettings = item_real_exam_practice_wv_jx
					.getSettings();
			// 不启用js
			webSettings.setJavaScriptEnabled(false);
			// 不允许访问文件
			webSettings.setAllowFileAccess(false);
			webSettings.setSupportZoom(true);// 设置支持缩放
			webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具

			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			item_real_exam_practice_wv_jx.clearCache(true);

			item_real_exam_practice_wv_jx
					.setWebViewClient(new AboutWebViewClient());
			// loadDataWithBaseURL takes the HTML as page content, not as a URL.
			item_real_exam_practice_wv_jx.loadDataWithBaseURL(null, htmlShow,
					"text/html", "UTF-8", null);
			item_real_exam_practice_wv_jx.reload();
		}
		/**
		 * Loads tapped links in this same WebView; returning true tells the WebView the navigation
		 * was handled here.
		 */
		private class AboutWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		}
		/**
		 * Checking appends the option's tags and colours it blue; unchecking restores the
		 * preference font colour and removes every occurrence of the tag. The label shows
		 * chooseItem after StringUtils.removerepeatedchar.
		 */
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			String currentItem = arg0.getTag(R.id.tag_first).toString();
			String currentItemId = arg0.getTag(R.id.tag_second).toString();
			if(arg1){
				arg0.setTextColor(Color.parseColor("#22a6f2"));
				chooseItem += currentItem;
				chooseItemId +=currentItemId+"-";
			}else{
				String fontColor = PreferenceUtils.getPrefString(context, "fontColor", "#333333");
				arg0.setTextColor(Color.parseColor(fontColor));
				chooseItem = chooseItem.replace(currentItem, "");
				chooseItemId = chooseItemId.replace(currentItemId+"-", "");
			}
			item_real_exam_practice_tv_wdda.setText(StringUtils.removerepeatedchar(chooseItem));
			if(getQuestion.getQuestion_type_id().equals("1")){//单选题
					// Single choice: clearing all boxes and then restoring arg0 leaves only the
					// tapped option checked. The result is then judged once and the options are
					// locked.
					if(!StringUtils.isEmpty(chooseItem)){
							for(int i=0;i<checkBoxs.size();i++){
								checkBoxs.get(i).setChecked(false);
								}
							arg0.setChecked(arg1);
							setClickable(false);
							// Exact match, e.g. answerItem "B" and a tap on B marks the card "1",
							// turns the label green and clicks the host's static
							// real_exam_practice_mode_iv_right view.
							if(answerItem.equals(chooseItem)){
								examCardBeans.get(position).setType("1");
								item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
								item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
								RealExamPracticeModeActivity.real_exam_practice_mode_iv_right.performClick();
							}else{
								examCardBeans.get(position).setType("2");
								item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
								item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
							}
					}
			}else if(getQuestion.getQuestion_type_id().equals("2")){//多选题
				// Multiple choice is judged again on every change with StringUtils.isLetterEqual.
				// The options are not locked and the answer panel is not shown here.
				if(StringUtils.isLetterEqual(answerItem, chooseItem)){
					examCardBeans.get(position).setType("1");
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
				}else{
					examCardBeans.get(position).setType("2");
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
			}else if(getQuestion.getQuestion_type_id().equals("3")){//判断题
				String answer = getQuestion.getAnswer();//答案
				String mAnswer = "";//选择项
				// Only a newly checked judge row carries a choice; an uncheck leaves mAnswer empty
				// and returns below.
				if(arg1){//选中
					mAnswer = arg0.getTag(R.id.tag_first).toString();
				}
				if(StringUtils.isEmpty(answer)||StringUtils.isEmpty(mAnswer)){
					return;
				}
				for(int i=0;i<checkBoxs.size();i++){
					checkBoxs.get(i).setChecked(false);
				}
				arg0.setChecked(arg1);
				setClickable(false);
				// yes with 正确 or no with 错误 is right and clicks the host's
				// real_exam_practice_mode_iv_right view; the crossed pairs are wrong. Any other
				// answer value matches no branch, so the options stay locked and the card keeps
				// its type.
				if(answer.equals("yes")&&mAnswer.equals("正确")){
					examCardBeans.get(position).setType("1");
					item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
					RealExamPracticeModeActivity.real_exam_practice_mode_iv_right.performClick();
				}else if(answer.equals("yes")&&mAnswer.equals("错误")){
					examCardBeans.get(position).setType("2");
					item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}else if(answer.equals("no")&&mAnswer.equals("错误")){
					examCardBeans.get(position).setType("1");
					item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#6ad534"));
					RealExamPracticeModeActivity.real_exam_practice_mode_iv_right.performClick();
				}else if(answer.equals("no")&&mAnswer.equals("正确")){
					examCardBeans.get(position).setType("2");
					item_real_exam_practice_ll_answer.setVisibility(View.VISIBLE);
					item_real_exam_practice_tv_wdda.setTextColor(Color.parseColor("#ff5353"));
				}
						
					
			}else if(getQuestion.getQuestion_type_id().equals("4")){//填空题
				
			}else if(getQuestion.getQuestion_type_id().equals("5")){//简答题
				
			}else{
				
			}
		}
		
		

}
