/*
 * Hosts the past-exam list screen: onCreate only sets the layout, and each resume rebuilds the top
 * bar and places an AllQuestionFragment into R.id.content. Analytics page-start and resume calls
 * in onResume are paired with page-end and pause calls in onPause under the same page name. The
 * left top-bar button closes the activity, while the middle and right buttons do nothing.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.fragment.AllQuestionFragment;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 真题列表页面
 */
public class RealExamActivity extends BaseActivity implements TabTopUtil.TopClickListener {
	private FragmentManager manager;
	/**
	 * The same key is passed to onPageStart, onEvent and onPageEnd, so the start and end calls
	 * refer to one page.
	 */
	private final String mPageName = "user_linianzhenti";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_exam);
	}
	
	@Override
	public void onResume(){
		 //友盟
		initView();
	    // Counting a page start and an event here means every return to this screen is recorded
	    // again, not just the first open.
	    MobclickAgent.onPageStart(mPageName); //统计页面
	    MobclickAgent.onEvent(this, mPageName);
	    MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "历年真题", 16, Color.WHITE);
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (manager.findFragmentById(R.id.content) == null) // once: initView runs on every resume
		transaction.add(R.id.content, new AllQuestionFragment());
		transaction.commit();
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
    public void onPause(){
		super.onPause();
		 //友盟
	    MobclickAgent.onPageEnd(mPageName); //统计页面
	    MobclickAgent.onPause(this);
	}

}
