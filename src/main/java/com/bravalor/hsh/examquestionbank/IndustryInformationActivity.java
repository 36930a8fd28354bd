/*
 * Hosts three tabs, each backed by a Fragment and switched by tapping one of three header cells
 * under the top bar. Tab state lives in three parallel arrays indexed 0 to 2: the header
 * TextViews, the underline Views, and the fragment class names, which also serve as
 * FragmentManager tags. setTabSelect recolors the labels, shows one underline, hides every
 * existing fragment, then shows the chosen one, creating it by reflection on first use. onResume
 * and onPause report page start and end to MobclickAgent.
 */
package com.bravalor.hsh.examquestionbank;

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
import com.bravalor.hsh.examquestionbank.fragment.IndustryNewsFragment;
import com.bravalor.hsh.examquestionbank.fragment.LawsRegulationFragment;
import com.bravalor.hsh.examquestionbank.fragment.NoticeAnnounFragment;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.umeng.analytics.MobclickAgent;

public class IndustryInformationActivity extends BaseActivity implements View.OnClickListener, TabTopUtil.TopClickListener{
	private RelativeLayout ind_cons_rl_tzgg,ind_cons_rl_hyxw,ind_cons_rl_flfg;
	private View ind_cons_iv_tzgg,ind_cons_iv_hyxw,ind_cons_iv_flfg;
	private TextView ind_cons_tv_tzgg,ind_cons_tv_hyxw,ind_cons_tv_flfg;
	private FragmentManager manager;
	private static final int defaultColor = Color.parseColor("#333333");// 默认颜色
	
	private static final int selsectColor = Color.parseColor("#6ad534");// 选中颜色

	private Fragment noticeAnnounFragment;
	private Fragment industryNewsFragment;
	private Fragment lawsRegulationFragment;

	private TextView[] textViews;
	private View[] views;
	
	/**
	 * Refilled from the FragmentManager on every setTabSelect call; the initial entries are the
	 * still-unset fields, so they start out null.
	 */
	private Fragment[] fragments = {noticeAnnounFragment, industryNewsFragment, lawsRegulationFragment};
	/**
	 * Each class name serves both as a FragmentManager tag and as the argument to Class.forName,
	 * so this order must match textViews and views.
	 */
	private String[] fragment_tabs = {NoticeAnnounFragment.class.getName(), IndustryNewsFragment.class.getName(), LawsRegulationFragment.class.getName()};
	/**
	 * Page name given to MobclickAgent in both onResume and onPause, so start and end are reported
	 * under the same name.
	 */
	private final String mPageName="user_hangyezixun";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ind_cons);
		initView();
		initEvent();
		// Called after initView so that textViews and views exist; tab 0 is shown first.
		setTabSelect(0);
	}

	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this,this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "行业资讯", 16, Color.WHITE);
		
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		ind_cons_rl_tzgg = (RelativeLayout) findViewById(R.id.ind_cons_rl_tzgg);
		ind_cons_tv_tzgg = (TextView) findViewById(R.id.ind_cons_tv_tzgg);
		ind_cons_iv_tzgg = (View) findViewById(R.id.ind_cons_iv_tzgg);

		ind_cons_rl_hyxw = (RelativeLayout) findViewById(R.id.ind_cons_rl_hyxw);
		ind_cons_tv_hyxw = (TextView) findViewById(R.id.ind_cons_tv_hyxw);
		ind_cons_iv_hyxw = (View) findViewById(R.id.ind_cons_iv_hyxw);

		ind_cons_rl_flfg = (RelativeLayout) findViewById(R.id.ind_cons_rl_flfg);
		ind_cons_tv_flfg = (TextView) findViewById(R.id.ind_cons_tv_flfg);
		ind_cons_iv_flfg = (View) findViewById(R.id.ind_cons_iv_flfg);
		
		// Each underline is a quarter of the screen width and 3 pixels tall; for example, a
		// 1080-pixel-wide display gives 270 by 3.
		ind_cons_iv_tzgg.setLayoutParams(new LinearLayout.LayoutParams(width / 4, 3));
		ind_cons_iv_hyxw.setLayoutParams(new LinearLayout.LayoutParams(width / 4, 3)); 
		ind_cons_iv_flfg.setLayoutParams(new LinearLayout.LayoutParams(width / 4, 3));
		

		textViews = new TextView[] { ind_cons_tv_tzgg, ind_cons_tv_hyxw,
				ind_cons_tv_flfg};

		views = new View[] { ind_cons_iv_tzgg, ind_cons_iv_hyxw,
				ind_cons_iv_flfg};
	}

	private void initEvent() {
		ind_cons_rl_tzgg.setOnClickListener(this);
		ind_cons_rl_hyxw.setOnClickListener(this);
		ind_cons_rl_flfg.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEvent(this, mPageName);
		MobclickAgent.onResume(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ind_cons_rl_tzgg:
			setTabSelect(0);
			break;
		case R.id.ind_cons_rl_hyxw:
			setTabSelect(1);
			break;
		case R.id.ind_cons_rl_flfg:
			setTabSelect(2);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * flag must be 0, 1 or 2; any other value makes fragments[flag] throw after the loop.
	 */
	public void setTabSelect(int flag) {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Looking fragments up by tag finds the ones the manager already holds, rather than
			// relying on what the array kept from a previous call.
			fragments[i] = manager. findFragmentByTag(fragment_tabs[i]);
			if (fragments[i] != null) {
				// Every existing fragment is hidden, including the chosen one, which is shown
				// again after the loop within the same transaction.
				transaction.hide(fragments[i]);
			}

			if (i == flag) {
				setBottomLine(i);
				textViews[i].setTextColor(selsectColor);

			} else {
				textViews[i].setTextColor(defaultColor);
			}

		}

		 fragments[flag] = manager.findFragmentByTag(fragment_tabs[flag]);
		// On the first selection of a tab, the fragment is created from its class name and added
		// under its tag, so later calls find it by tag and just show it.
		if (fragments[flag] == null) {
			Class<?> myClass;
			try {
				myClass = Class.forName(fragment_tabs[flag]);
				fragments[flag] = (Fragment)myClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			transaction.add(R.id.ind_cons_content, fragments[flag], fragment_tabs[flag]);
		} else {
			transaction.show(fragments[flag]);
		}
		// The hides, the add and the show are all committed as one transaction, so the switch
		// appears as a single change.
		transaction.commit();
	}

	/**
	 * Only the underline at flag is VISIBLE and the rest are GONE; for example, flag 1 shows the
	 * middle underline and removes the other two.
	 */
	private void setBottomLine(int flag) {
		for (int i = 0; i < views.length; i++) {
			if (i == flag) {
				views[i]
						.setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
	}
	 
}
