/*
 * Shows one teacher's profile, chosen by the tid extra of the launching Intent. onCreate binds the
 * views and configures the honour WebView, then loadData posts the saved user id and tid. On
 * success the parsed result is kept in data and, if it has at least one item, getValue copies that
 * first item's logo, nickname, sex icon, course, introduction, style, HTML content and book images
 * onto the screen. Items after the first are ignored, and an empty or failed reply leaves the
 * views as laid out.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.adapter.TeacherRecDetailsBookAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.TeacherRecomDetails;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;
import com.bravalor.hsh.examquestionbank.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师推荐
 */
public class TeacherRecomDetailsActivity extends BaseActivity implements TabTopUtil.TopClickListener{
	
	private CircleImageView teach_details_iv_circle;//圆形图片
	private TextView teach_details_tv_nick,teach_details_tv_course,teach_details_tv_introduce,teach_details_tv_style;
	private ImageView teach_details_iv_sex;
	private WebView teach_details_web_honor;
	private HorizontalListView teach_details_hlv;
	
	private String tid;
	private TeacherRecDetailsBookAdapter mBookAdapter;
	private CommonJson4List<TeacherRecomDetails> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_details);
		tid = getIntent().getStringExtra("tid");
		initView();
		loadData();
	}
	
	@Override
	protected void initView() {
		TabTopUtil util = new TabTopUtil(this, this);
		util.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		util.setFont(TabTopUtil.top_tv_middle1, "名师详情", 16, Color.WHITE);
		
		teach_details_iv_circle = (CircleImageView)findViewById(R.id.teach_details_iv_circle);
		teach_details_iv_circle = (CircleImageView)findViewById(R.id.teach_details_iv_circle);
		teach_details_tv_nick = (TextView)findViewById(R.id.teach_details_tv_nick);
		teach_details_iv_sex = (ImageView)findViewById(R.id.teach_details_iv_sex);
		teach_details_tv_course = (TextView)findViewById(R.id.teach_details_tv_course);
		teach_details_tv_introduce = (TextView)findViewById(R.id.teach_details_tv_introduce);
		teach_details_tv_style = (TextView)findViewById(R.id.teach_details_tv_style);
		teach_details_hlv = (HorizontalListView)findViewById(R.id.teach_details_hlv);
		// The horizontal book list gets full width, a fixed height of 250 px, and margins of 10
		// left, 10 top, 30 right and 10 bottom, all in pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,250);
		lp.setMargins(10, 10, 30, 10);
		teach_details_hlv.setLayoutParams(lp);
		teach_details_web_honor = (WebView)findViewById(R.id.teach_details_web_honor);
		
		WebSettings setting = teach_details_web_honor.getSettings();
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		teach_details_web_honor.setWebChromeClient(new WebChromeClient());
		// Returning true after loading the URL in the same view keeps link taps inside this
		// WebView instead of handing them to another app.
		teach_details_web_honor.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		
	}
	
	private void loadData() {
		String url="http://203.0.113.10:8080/kstk-api/teacher/getTeacherById";
		Map<String,String> map=new HashMap<>();
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		map.put("tid", tid);
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,map), url, null,
				new ThreadInterfaceObj.OnNetResultListener() {
			
					@Override
					public void onSuccess(String result) {
						data = new CommonJson4List<>();
						// The field is replaced by the parsed instance, so getValue reads this
						// response through data.
						data=data.fromJson(result, TeacherRecomDetails.class);
						if(data.getList().size()>0){
							getValue();
						}
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
		
	}
	/**
	 * Holds the raw books string from the server, which getValue rewrites in place before
	 * splitting it.
	 */
	private String picList;
	private void getValue() {
		ImageLoader.getInstance().displayImage(data.getList().get(0).getLogo(), teach_details_iv_circle);
		teach_details_tv_nick.setText(data.getList().get(0).getNick());
		// The sex string is compared with the value for male; any other value, including an empty
		// one, shows the female icon.
		if(data.getList().get(0).getSex().equals("男")){
			teach_details_iv_sex.setImageResource(R.drawable.person_man_pic);
		}else{
			teach_details_iv_sex.setImageResource(R.drawable.person_women_pic);
		}
		
		teach_details_tv_course.setText(data.getList().get(0).getCourse());
		teach_details_tv_introduce.setText(data.getList().get(0).getInfo());
		teach_details_tv_style.setText(data.getList().get(0).getFengge());
		// The server's HTML is rendered with no base URL, so relative links inside it have nothing
		// to resolve against.
		teach_details_web_honor.loadDataWithBaseURL(null, data.getList().get(0).getContent(), "text/html", "UTF-8", null);
		
		// 书籍图片地址以 "|" 分隔
		picList = data.getList().get(0).getBooks();
		List<String> lists = new ArrayList<String>();
		// An empty books string skips creating the adapter, so the list shows nothing.
		if(picList.length()>0){
			if(picList.indexOf("|")!=-1){
				// Every "|" becomes a space and the string is split on spaces. For example
				// "a.jpg|b.jpg" gives a.jpg and b.jpg, "a||b" gives a, an empty entry and b, and a
				// space already inside a path also splits it.
				picList = picList.replace("|", " ");
				String[] picLists = picList.split(" ");
				for(int i=0; i<picLists.length; i++){
					lists.add(picLists[i]);
				}
				Log.d("qwe", "lists========="+lists);
			}else{
				// A string with no "|" becomes a one-item list holding the whole value.
				lists.add(picList);
			}
			mBookAdapter = new TeacherRecDetailsBookAdapter(this, lists);
			teach_details_hlv.setAdapter(mBookAdapter);
		}
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onMiddle() {
		
	}

	@Override
	public void onRight() {
		
	}
}
