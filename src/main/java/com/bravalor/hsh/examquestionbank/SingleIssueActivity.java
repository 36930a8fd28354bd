/*
 * Shows a single question, chosen by the qid and type extras of the launching Intent, in a
 * ViewPager and lets the user toggle its answer panel. onCreate binds the views and loads the icon
 * font, then posts the request. The success callback appends the parsed SingleIssue items to the
 * shared list and builds one SingleIssueItemFragment per item. previousPointEnale holds the index
 * of the page on screen, and both the page-change listener and the answer-layout click use it to
 * find the fragment to act on. The click handler relies on list being filled only in the same step
 * that builds the fragments, so a non-empty list means fragments exist.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.SingleIssueAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.AnalysisPracticeModeItemFragment;
import com.bravalor.hsh.examquestionbank.fragment.SingleIssueItemFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.SingleIssue;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单独做单一试题
 */
public class SingleIssueActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener{
	private ViewPager single_issue_vp;
	private List<Fragment> fragments;
	private SingleIssueAdapter mAdapter;
	private List<SingleIssue> list;
	private String qid;
	private String type;

	private TextView single_issue_tv_da;
	private TextView single_issue_iv_da;
	/**
	 * Index into fragments of the selected page. It starts at 0 so the first page is the target
	 * before any swipe, and it is overwritten on every page selection.
	 */
	private int previousPointEnale=0;
	private LinearLayout single_issue_ll_answer;//上面答案布局
	
	private boolean isEnd=false;

	
	public List<SingleIssue> getList() {
		return list;
	}

	public void setList(List<SingleIssue> list) {
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_issue);
		// Both extras go unchanged into the request parameters; an extra that is missing arrives
		// as null.
		qid=getIntent().getStringExtra("qid");
		type=getIntent().getStringExtra("type");
		fragments=new ArrayList<Fragment>();
		list=new ArrayList<SingleIssue>();
		initView();
		initIcon();
		// Requested last because the callback writes into fragments, list and single_issue_vp,
		// which must already be created by this point.
		getQuestion();
	}
	@Override
	protected void initView() {
		TabTopUtil mUtil=new TabTopUtil(this, this);
		mUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		mUtil.setFont(TabTopUtil.top_tv_middle1,"试题详情", 16, Color.WHITE);
		single_issue_ll_answer = (LinearLayout)findViewById(R.id.single_issue_ll_answer);
		single_issue_ll_answer.setOnClickListener(this);
		single_issue_tv_da = (TextView)findViewById(R.id.single_issue_tv_da);
		single_issue_vp = (ViewPager)findViewById(R.id.single_issue_vp);
	}
	
	private void initIcon(){
		//一般的字体设置代码融合
		Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"iconfont-arrow/iconfont.ttf");
		single_issue_iv_da = (TextView)findViewById(R.id.single_issue_iv_da);
		single_issue_iv_da.setTypeface(typeFace);
		single_issue_iv_da.setTextSize(18);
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
	
	private void getQuestion() {
		String url="http://203.0.113.10:8080/kstk-api/other/getSingleQuestion";
			Map<String,String> map=new HashMap<String, String>();
			// aid is the user id saved in preferences, or an empty string if none has been stored.
			map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
			map.put("qid", qid);
			map.put("type", type);
			netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,map), url, null,
					new ThreadInterfaceObj.OnNetResultListener() {

						@Override
						public void onSuccess(String result) {
							// 解析结果
							CommonJson4List<SingleIssue> data=new CommonJson4List<>();
							CommonJson4List<SingleIssue> mList=data.fromJson(result, SingleIssue.class);
							// An empty result leaves both list and the pager untouched, so tapping
							// the answer layout then does nothing.
							if(mList.getList().size()>0){
								list.addAll(mList.getList());
								fill_viewpager(mList.getList());
							}
						}

						@Override
						public void onFail(String result) {
							
						}
					});
	}

	/**
	 * The parameter hides the field of the same name, so the page listener below reads only the
	 * items from this response, not the accumulated field.
	 */
	private void fill_viewpager(final List<SingleIssue> list) {
			for (int i = 0; i < list.size(); i++) {
				SingleIssueItemFragment fragment=new SingleIssueItemFragment();
				Bundle data=new Bundle();
				data.putSerializable("apQuestion", list.get(i));
				// position is the fragment's index in fragments when it is added: with two items
				// and no earlier fragments they get 0 and 1.
				data.putInt("position", fragments.size());
				fragment.setArguments(data);
				fragments.add(fragment);
			}
			mAdapter=new SingleIssueAdapter(getSupportFragmentManager(), fragments);
			single_issue_vp.setAdapter(mAdapter);
			// A limit equal to the item count keeps every page attached when it scrolls away, so
			// setColor, setSize and the answer toggle reach fragments whose views still exist.
			single_issue_vp.setOffscreenPageLimit(list.size());
			single_issue_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int p) {
					if((p+1)==list.size()){
					}
					previousPointEnale = p;
					if(list.size()>0){
						((SingleIssueItemFragment)fragments.get(previousPointEnale)).setColor();
						((SingleIssueItemFragment)fragments.get(previousPointEnale)).setSize();
					}
					if(isEnd){
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			// On a first load previousPointEnale is still 0, so the pager opens on the first item.
			single_issue_vp.setCurrentItem(previousPointEnale);
			
			// The guideLX flag defaults to true and is cleared here the first time questions load,
			// so later reads see false.
			if(PreferenceUtils.getPrefBoolean(context, "guideLX", true)){
				PreferenceUtils.setPrefBoolean(context,"guideLX", false);
			}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.single_issue_ll_answer:
			if(list.size()>0){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// isShown is true only when the panel and all its ancestors are visible; a
						// shown panel is hidden and a hidden one is shown.
						boolean b=((SingleIssueItemFragment) fragments.get(previousPointEnale)).getitem_single_issue_ll_answer().isShown();
						if(b){
							((SingleIssueItemFragment) fragments.get(previousPointEnale)).getitem_single_issue_ll_answer().setVisibility(View.GONE);
							((SingleIssueItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						}else{
							((SingleIssueItemFragment) fragments.get(previousPointEnale)).getitem_single_issue_ll_answer().setVisibility(View.VISIBLE);
							((SingleIssueItemFragment) fragments.get(previousPointEnale)).setClickable(false);
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
