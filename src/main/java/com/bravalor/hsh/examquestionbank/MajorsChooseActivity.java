/*
 * Shows departments and their majors in an expandable list loaded from the server, and saves the
 * major the user taps. onCreate reads the stored user id, sets up the title bar and list, then
 * posts the list request. Its success callback builds the adapter and keeps every group expanded.
 * A tapped major goes through BaseUtil.judgeLogin, which picks one of two paths. One path posts
 * the major to the server and, on success, rewrites the saved preferences and re-registers push
 * tags; the other only rewrites the preferences and opens ChooseSubjectActivity. Both paths reset
 * the saved course to an empty id and the placeholder name "科目".
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类是中专业选择
 */
@TargetApi(11)
public class MajorsChooseActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener,ChooseMajorsAdapter.ItemChooseListener {

	private LinearLayout cho_major_ll;
	private ExpandableListView cho_major_elv;
	/**
	 * Read from the "id" preference in onCreate, with an empty default, and sent as "aid" when the
	 * major is updated.
	 */
	private String aid;//用户
	/**
	 * Shared between updateAppUser and addBaiduPush: it first holds the old tags to delete, then
	 * is replaced by the newly set tags.
	 */
	private List<String> pushTag;//用户标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_majors);
		aid=PreferenceUtils.getPrefString(context, "id", "");
		initView();
		initIcon();
		initEvent();
		// Runs after initView because the success callback fills cho_major_elv.
		getDepAndMajor();
	}
	
	@Override
	protected void initView() {
		//初始化topui
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		//设置返回图标
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		// The title shows the last saved major name, or "选择专业" when none has been saved.
		String cho_major_major=PreferenceUtils.getPrefString(context, "major", "选择专业");
		//设置标题
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, cho_major_major, 14, Color.WHITE);
		//图标显示布局
		cho_major_ll = (LinearLayout) findViewById(R.id.cho_major_ll);
		cho_major_elv = (ExpandableListView) findViewById(R.id.cho_major_elv);
		cho_major_elv.setGroupIndicator(null);
	}

	private void initIcon() {
		
	}

	private void initEvent() {
		
	}
	/**
	 * 获取院系和专业列表的请求
	 */
	private void getDepAndMajor(){
		Map<String, String> map = new HashMap<String, String>();
		netRequest(this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/conf/getDepAndMajor",
				"正在加载...",
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String json) {
						CommonJson4List<GetDepAndMajor> ListStudyPlan = new CommonJson4List<GetDepAndMajor>();
						ListStudyPlan = CommonJson4List.fromJson(json,GetDepAndMajor.class);
						List<GetDepAndMajor> getDepAndMajors=ListStudyPlan.getList();
						ChooseMajorsAdapter adapter=new ChooseMajorsAdapter(MajorsChooseActivity.this, getDepAndMajors,MajorsChooseActivity.this);
						cho_major_elv.setAdapter(adapter);
						// Right after setAdapter no group is expanded, so the flat item count
						// equals the group count; for example, 3 departments give 3, and each one
						// is expanded in turn.
						int groupCount = cho_major_elv.getCount();
				        for( int i=0;i<groupCount;i++ ){
				        	cho_major_elv.expandGroup(i);
				        }
				        // A colour value of 0 is fully transparent, so tapped rows show no
				        // highlight.
				        cho_major_elv.setSelector(new ColorDrawable(0));
				        //分组始终展开，点击分组不收起
				        cho_major_elv.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {
				                @Override
				                public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id) {
				                   // Returning true consumes the group click, so the default
				                   // collapse never runs.
				                   return true;
				                }
				            });
					}
					@Override
					public void onFail(String json) {

					}
				});
	}
	protected void setData(List<GetDepAndMajor> getDepAndMajor) {
	}

	@Override
	public void onClick(View v) {
		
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
	@Override
	public void onItemChooseListener(final GetDepAndMajor.Majors majors) {
		// judgeLogin calls exactly one of the two listeners below.
		BaseUtil.judgeLogin(this,new LoginYesListener() {
			@Override
			public void onLoginYes() {
				updateAppUser(majors);
			}
		},new LoginNoListener() {
			@Override
			public void onLoginNo() {
				PreferenceUtils.setPrefString(context, "major", majors.getMajor_name());
				PreferenceUtils.setPrefString(context, "major_id", majors.getId());
				// Clearing the course forces a new subject choice that matches the new major.
				PreferenceUtils.setPrefString(context, "course_id", "");
				PreferenceUtils.setPrefString(context, "course_name", "科目");
				Intent intent=new Intent(context, ChooseSubjectActivity.class);
				startActivity(intent);
				// Finishing keeps Back from returning to this list after a subject screen opens.
				finish();
			}
		});
	}
	/**
	 * 用户选择感兴趣的【专业】请求
	 */
	private void updateAppUser(final GetDepAndMajor.Majors majors) {
		// Only "aid" and "ma" carry values; every other field is sent as an empty string.
		Map<String, String> map = new HashMap<String, String>();
		//登录用户id
		map.put("aid",aid);
		//手机号
		map.put("ph", "");
		//身份
		map.put("pr", "");
		//专业id
		map.put("ma", majors.getId());
		//用户名
		map.put("un", "");
		//真实姓名
		map.put("na", "");
		//性别
		map.put("sex", "");
		//头像标识
		map.put("logo", "");
		netRequest(this,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.1:8080/kstk-api/appuser/updateAppUser",
				"正在修改",
				new ThreadInterfaceObj.OnNetResultListener() {
					@Override
					public void onSuccess(String json) {
						CommonJson4List<Login> Login = new CommonJson4List<Login>();
						Login = CommonJson4List.fromJson(json,Login.class);
						// 记下旧专业/科目的标签，写入新偏好前取得
						pushTag=savedAreaTags();
						// These writes must come after savedAreaTags; otherwise the "old" tags
						// would be built from the new major, and the previous ones would never be
						// deleted.
						PreferenceUtils.setPrefString(context, "major", majors.getMajor_name());
						PreferenceUtils.setPrefString(context, "major_id", majors.getId());
						PreferenceUtils.setPrefString(context, "course_id", "");
						PreferenceUtils.setPrefString(context, "course_name", "科目");
						addBaiduPush();
						// Unlike the other path, this returns to the previous screen instead of
						// opening the subject chooser.
						finish();
					}
					@Override
					public void onFail(String json) {

					}
				});
	}
	/**
	 * 百度推送标签处理
	 */
	private void addBaiduPush() {
		String sts_terminal="all";//终端类型
		// Deletes only the two area tags captured earlier; "all" is not in that list, so it stays
		// subscribed.
		PushManager.delTags(getApplicationContext(), pushTag);
		pushTag=new ArrayList<>();//订阅的应用标签组	
		String sts_area_id=PreferenceUtils.getPrefString(context, "province", "");
		String sts_major_id=PreferenceUtils.getPrefString(context, "major_id", "");
		String sc_course_id=PreferenceUtils.getPrefString(context, "course_id", "");
		// With province "12" and major "34", and course_id just cleared to "", the tags are
		// "12_34_0" and "12_34_".
		String areaMajor=sts_area_id+"_"+sts_major_id+"_"+"0";
		String areaMajorCourse=sts_area_id+"_"+sts_major_id+"_"+sc_course_id;
		
		pushTag.add(sts_terminal);
		pushTag.add(areaMajor);
		pushTag.add(areaMajorCourse);
		
		Log.d("qwe", "pushTag========"+pushTag);
		//设置标签和订阅
		PushManager.setTags(getApplicationContext(), pushTag);
		// Asks the push service to report the tags now bound to this device.
		PushManager.listTags(getApplicationContext());
	}
	/**
	 * 按当前保存的省份、专业和科目生成的标签
	 */
	private List<String> savedAreaTags() {
		// Builds the same two area and major tags as addBaiduPush, from whatever preferences are
		// stored at the moment of the call.
		List<String> tags=new ArrayList<>();
		String area=PreferenceUtils.getPrefString(context, "province", "");
		String major=PreferenceUtils.getPrefString(context, "major_id", "");
		String course=PreferenceUtils.getPrefString(context, "course_id", "");
		tags.add(area+"_"+major+"_"+"0");
		tags.add(area+"_"+major+"_"+course);
		return tags;
	}
}
