/*
 * Two-tab message screen that swaps a MyMsgFragment and a SysMsgFragment inside R.id.msg_content.
 * Fragments are found by their class-name tag and created by reflection the first time their tab
 * opens. After that they are hidden and shown rather than replaced, so each keeps its view. The
 * parallel arrays textViews, views, fragments and fragment_tabs share index 0 for personal
 * messages and 1 for system messages. initView must fill them before setTabSelect runs.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.MyMsgFragment;
import com.bravalor.hsh.examquestionbank.fragment.SysMsgFragment;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity implements TabTopUtil.TopClickListener, View.OnClickListener{
	//未选中
	private static final int defaultColor=Color.parseColor("#333333");
	//选中
	private static final int selsectColor=Color.parseColor("#6ad534");
	
	/**
	 * Reassigned on every setTabSelect call.
	 */
	private FragmentManager manager;
	private RelativeLayout msg_rl_my_msg,msg_rl_sys_msg;
	private TextView msg_tv_my_msg,msg_tv_sys_msg;
	private View msg_v_my_msg,msg_v_sys_msg;
	/**
	 * Indexed like fragment_tabs: 0 is personal, 1 is system.
	 */
	private TextView[] textViews;
	private View[] views;
	private Fragment myMsgFragment,sysMsgFragment;
	/**
	 * setTabSelect refills each entry from the FragmentManager by tag, so references found after a
	 * recreate replace the stored ones.
	 */
	private Fragment[] fragments={myMsgFragment,sysMsgFragment};
	/**
	 * Each class name serves both as the fragment tag and as the class to instantiate.
	 */
	private String[] fragment_tabs={MyMsgFragment.class.getName(),SysMsgFragment.class.getName()};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
		initEvent();
		// Opens on the personal-message tab.
		setTabSelect(0);
	}

	//不调用父类方法，不保存状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void initView() {
		//初始化topui
		TabTopUtil tabTopUtil=new TabTopUtil(this, MessageActivity.this);
		//设置返回按钮
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		// 设置对象名称
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "我的消息", 16, Color.WHITE);
		//获取屏幕的宽和高
		WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The underline is a quarter of the screen width; for example, 1080 px gives a 270 by 3 px
		// line.
		int width=wm.getDefaultDisplay().getWidth();
		int height=wm.getDefaultDisplay().getHeight();
		
		
		msg_rl_my_msg=(RelativeLayout) findViewById(R.id.msg_rl_my_msg);
		msg_rl_sys_msg=(RelativeLayout) findViewById(R.id.msg_rl_sys_msg);
		msg_tv_my_msg=(TextView) findViewById(R.id.msg_tv_my_msg);
		msg_tv_sys_msg=(TextView) findViewById(R.id.msg_tv_sys_msg);
		msg_v_my_msg=findViewById(R.id.msg_v_my_msg);
		msg_v_sys_msg=findViewById(R.id.msg_v_sys_msg);
		//设置横线的宽度
		LinearLayout.LayoutParams layoutParams_first=new LinearLayout.LayoutParams(width/4, 3);
		LinearLayout.LayoutParams layoutParams_second=new LinearLayout.LayoutParams(width/4, 3);
		msg_v_my_msg.setLayoutParams(layoutParams_first);
		msg_v_sys_msg.setLayoutParams(layoutParams_second);
		textViews=new TextView[]{msg_tv_my_msg,msg_tv_sys_msg};
		views=new View[]{msg_v_my_msg,msg_v_sys_msg};
	}
	
	private void initEvent() {
		msg_rl_my_msg.setOnClickListener(this);
		msg_rl_sys_msg.setOnClickListener(this);
	}
	/**
	 * 设置  我的消息 与 系统消息 的fragment的展示
	 * @param flag  0 我的消息界面，1 系统消息界面
	 */
	public void setTabSelect(int flag) {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		//隐藏fragment
		for (int i = 0; i < fragments.length; i++) {
			// Looking the fragment up by tag on each call finds fragments the system restored
			// after recreation.
			fragments[i]=manager.findFragmentByTag(fragment_tabs[i]);
			// Every existing fragment is hidden, including the chosen one, which is shown again
			// below.
			if(fragments[i]!=null)transaction.hide(fragments[i]);
			if(i==flag){
				setBottomLine(i);
				textViews[i].setTextColor(selsectColor);
			}else{
				textViews[i].setTextColor(defaultColor);
			}
		}
		//恢复显示
		fragments[flag]=manager.findFragmentByTag(fragment_tabs[flag]);
		if(fragments[flag]==null){
			try {
				Class<?> myClass = Class.forName(fragment_tabs[flag]);
				// newInstance needs a public no-argument constructor on the fragment class.
				fragments[flag]=(Fragment) myClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Adding with the class-name tag lets the next lookup find this instance instead of
			// creating another.
			transaction.add(R.id.msg_content, fragments[flag],fragment_tabs[flag]);
		}else{
			transaction.show(fragments[flag]);
		}
		// commit schedules the hide, show and add steps to run together on the main thread.
		transaction.commit();
	}
	//控制底部横线显示
	private void setBottomLine(int index){
		// Only the selected tab's line is VISIBLE; the others are GONE.
		for (int i = 0; i < views.length; i++) {
			if(i==index){
				views[i].setVisibility(View.VISIBLE);
			}else{
				views[i].setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each header layout maps to its tab index.
		switch (v.getId()) {
		case R.id.msg_rl_my_msg:
			setTabSelect(0);
			break;
		case R.id.msg_rl_sys_msg:
			setTabSelect(1);
			break;
		}
	}

	@Override
	public void onLeft() {
		// The left back icon closes the screen.
		finish();
	}

	@Override
	public void onMiddle() {
	}

	@Override
	public void onRight() {
	}
}
