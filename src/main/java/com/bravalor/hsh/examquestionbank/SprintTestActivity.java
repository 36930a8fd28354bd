/*
 * Sets up the screen for pre-exam sprint content: the title bar, a short toast shown right away
 * that none is available, and an empty ListView. onResume and onPause report page start, page end
 * and session state to Umeng analytics under mPageName, so the two calls must stay paired.
 * loadSprintData posts the saved user id to the sprint endpoint and parses the reply as a list of
 * SprintTestInformation items.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.SprintTestInformation;
import com.bravalor.hsh.examquestionbank.pojo.SprintTestTotal;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考前冲刺
 */
public class SprintTestActivity extends BaseActivity implements TabTopUtil.TopClickListener{
	
	/**
	 * Umeng matches onPageStart with onPageEnd by this name, so both calls must pass the same
	 * string for a visit to be counted.
	 */
	private final String mPageName = "user_kaoqianchongci";
	private List<SprintTestTotal> totalList;
	private ListView sprint_test_lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sprint_test);
		// Allocated before initView, so code that reads totalList never sees null.
		totalList = new ArrayList<SprintTestTotal>();
		initView();
	}
	
	@Override
	protected void initView() {
		TabTopUtil util = new TabTopUtil(this, this);
		util.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		util.setFont(TabTopUtil.top_tv_middle1, "考前冲刺", 16, Color.WHITE);
		
		// Shown on every creation of the activity, before the list view is even looked up.
		ToastUtil.TextToast(context,"暂无考前冲刺",ToastUtil.LENGTH_SHORT);
		
		sprint_test_lv = (ListView)findViewById(R.id.sprint_test_lv);
		
	}
	
	  public void onResume() {
		    super.onResume();
		    // The page start is reported before the session resume, and onPause below ends the
		    // page before pausing the session, in the reverse order.
		    MobclickAgent.onPageStart(mPageName);
		    MobclickAgent.onResume(this);
		  }
	  public void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd(mPageName);
		    MobclickAgent.onPause(this);
		  }
	
	private void loadSprintData(){
		String url="http://203.0.113.10:8080/kstk-api/kaoqian/getAllKaoQian";//考前冲刺
		Map<String,String> map=new HashMap<String, String>();
		// aid is the user id saved in preferences, or an empty string if none has been stored.
		map.put("aid", PreferenceUtils.getPrefString(context, "id", ""));
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this,map), url, " ",
				new ThreadInterfaceObj.OnNetResultListener() {
					
					@Override
					public void onSuccess(String result) {
						CommonJson4List<SprintTestInformation> data=new CommonJson4List<>();
						data.fromJson(result, SprintTestInformation.class);
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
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
