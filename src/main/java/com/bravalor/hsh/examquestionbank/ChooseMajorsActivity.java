/*
 * Lets the user pick a major. The department and major list is loaded by a POST and shown in an
 * expandable list whose groups are all opened and kept open. The adapter reports a pick through
 * onItemChooseListener, and BaseUtil.judgeLogin picks one of two callbacks. On the yes callback,
 * the new major id is sent with updateAppUser; on success the major is stored in preferences and
 * the main screen opens. On the no callback, the same preferences are written at once and the
 * subject chooser opens. Both paths clear the stored course.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.ChooseMajorsAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginNoListener;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.GetDepAndMajor;
import com.bravalor.hsh.examquestionbank.pojo.Login;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 选择专业 **/
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class ChooseMajorsActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener,ChooseMajorsAdapter.ItemChooseListener {

	private ExpandableListView cho_major_elv;
	private LinearLayout cho_major_ll;
	/**
	 * Account id read from preferences ("" when not stored) and sent as "aid" in updateAppUser.
	 */
	private String aid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_majors);
		
		//获取账号
		aid = PreferenceUtils.getPrefString(context, "id", "");
		
		initView();
		initIcon();
		initEvent();
		// Called after initView, because the response callback sets the adapter on cho_major_elv.
		getDepAndMajor();
	}

	@Override
	protected void initView() {
		TabTopUtil topUtil = new TabTopUtil(this,this);//标题栏,图标 ，文字
		topUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE,0);
		
		// The title shows the stored major name, or "选择专业" before any major has been chosen.
		String major = PreferenceUtils.getPrefString(context, "major", "选择专业");
		topUtil.setFont(TabTopUtil.top_tv_middle1,major, 14, Color.WHITE);
		
		cho_major_ll = (LinearLayout) findViewById(R.id.cho_major_ll);
		cho_major_elv = (ExpandableListView) findViewById(R.id.cho_major_elv);
		// A null group indicator removes the expand arrow; groups are kept open in code instead.
		cho_major_elv.setGroupIndicator(null);
		
	}

	private void initIcon() {
		
	}
	
	private void initEvent() {
		
	}

	/** 获取院系和专业列表 **/
	private void getDepAndMajor() {
		// The request adds no fields of its own; whatever ParamUtil.setParams adds is all that is
		// sent.
		Map<String, String> map = new HashMap<String,String>();
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/conf/getDepAndMajor", "正在加载...",new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<GetDepAndMajor> commonJson4List = new CommonJson4List<GetDepAndMajor>();
				CommonJson4List<GetDepAndMajor> datas = commonJson4List.fromJson(result, GetDepAndMajor.class);
				List<GetDepAndMajor> majorsLists = datas.getList();
				// This activity is passed as the ItemChooseListener, so a tapped major comes back
				// to onItemChooseListener.
				cho_major_elv.setAdapter(new ChooseMajorsAdapter(ChooseMajorsActivity.this, majorsLists,ChooseMajorsActivity.this));
				//必须实现好expandablelistview指定适配器
				//Spread all dept child
				int groupCount = cho_major_elv.getCount();
		        // groupCount is read before any group opens, when the flat item count equals the
		        // group count; each expandGroup then adds children without changing the loop
		        // bound.
		        for (int i = 0; i < groupCount; i++) {
		            cho_major_elv.expandGroup(i);
		        }
		        cho_major_elv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		        cho_major_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						// Returning true consumes the click, so a group cannot be collapsed by
						// tapping its header.
						return true;
					}
		        });
			}
			@Override
			public void onFail(String result) {
				
			}
		});
	}

	protected void setData(List<GetDepAndMajor> list) {
		
	}

	
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onLeft() {//返回按钮
		finish();
	}

	@Override
	public void onMiddle() {
		
	}

	@Override
	public void onRight() {
		
	}

	@Override
	public void onItemChooseListener(final GetDepAndMajor.Majors majors) {
		// judgeLogin takes two callbacks: the yes callback updates the account on the server, and
		// the no callback only changes local preferences.
		BaseUtil.judgeLogin(this, new LoginYesListener() {
			@Override
			public void onLoginYes() {
				//执行方法，请求更改专业
				updateAppUser(majors);
			}
		}, new LoginNoListener() {
			@Override
			public void onLoginNo() {
				//更改sharepreference，专业，科目
				PreferenceUtils.setPrefString(context, "major", majors.getMajor_name());
				PreferenceUtils.setPrefString(context, "major_id", majors.getId());
				// The course id is cleared and the name reset to the placeholder, so a course of
				// the previous major is not kept.
				PreferenceUtils.setPrefString(context, "course_id", "");
				PreferenceUtils.setPrefString(context, "course_name", "科目");
				
				//进入选择科目
				Intent intent = new Intent(context, ChooseSubjectActivity.class);
				startActivity(intent);
				// Finishing here keeps the major list out of the back stack behind the subject
				// chooser.
				ChooseMajorsActivity.this.finish();
			}
		});
	}

	/** 请求修改专业 **/
	private void updateAppUser(final GetDepAndMajor.Majors majors) {
		Map<String, String> map = new HashMap<String,String>();
		map.put("aid", aid);
		// Only "aid" and "ma" carry values; the other profile fields are sent as empty strings.
		map.put("ph", "");
		map.put("pr", "");//省	
		map.put("ma", majors.getId());//专业id
		map.put("un", "");//用户名
		map.put("na", "");//真实姓名
		map.put("sex", "");//性别
		map.put("logo", "");//上传的头像地址
		netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/appuser/updateAppUser", "正在修改",new ThreadInterfaceObj.OnNetResultListener() {
			@Override
			public void onSuccess(String result) {
				CommonJson4List<Login> commonJson4List = new CommonJson4List<Login>();
				// The parsed response is discarded; once onSuccess runs, the preferences below are
				// written whatever the response contains.
				commonJson4List.fromJson(result, Login.class);
				
				//更改sharepreference，专业，科目
				PreferenceUtils.setPrefString(context, "major", majors.getMajor_name());
				PreferenceUtils.setPrefString(context, "major_id", majors.getId());
				PreferenceUtils.setPrefString(context, "course_id", "");
				PreferenceUtils.setPrefString(context, "course_name", "科目");
				
				//进入首页
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				ChooseMajorsActivity.this.finish();
			}
			@Override
			public void onFail(String result) {
				
			}
		});
		
	}
}
