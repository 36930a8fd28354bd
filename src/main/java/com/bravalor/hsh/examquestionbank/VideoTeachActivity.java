/*
 * Shows the video teaching page, with a title bar whose left icon closes the screen and a short
 * toast shown as soon as the view is set up. Page views and time on the page are reported to the
 * analytics agent.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class VideoTeachActivity extends BaseActivity implements TabTopUtil.TopClickListener{
	
	private final String mPageName = "user_shipinjiaoxue";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_teach);
		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "视频教学", 16, Color.WHITE);
		
		ToastUtil.TextToast(context, "最新视频整理中...",ToastUtil.LENGTH_SHORT);
	}
	
	@Override
	protected void onResume() {
		// Page tracking starts before super.onResume here and ends after super.onPause in onPause,
		// so each start is paired with an end.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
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
