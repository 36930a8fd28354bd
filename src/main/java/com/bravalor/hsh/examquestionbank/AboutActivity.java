/*
 * Shows a fixed about screen with a back icon and a title in the top bar; tapping the left icon
 * closes the screen, and the other bar and click callbacks do nothing.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;

public class AboutActivity extends BaseActivity implements TabTopUtil.TopClickListener,
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	@Override
	protected void initView() {
		TabTopUtil mTop = new TabTopUtil(this, this);
		mTop.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22,
				Color.WHITE, 0f);
		mTop.setFont(TabTopUtil.top_tv_middle1, "关于我们", 16, Color.WHITE);
	}

	/**
	 * The left bar icon set in initView acts as back, and finishing returns to the previous
	 * activity.
	 */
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
	public void onClick(View v) {
	}

}
