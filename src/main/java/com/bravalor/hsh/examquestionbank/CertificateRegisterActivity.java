/*
 * Shows the certificates registered for the user's major as swipeable pages under a tab strip.
 * onCreate lays out the screen, and initView looks up the pager and the tab strip and caches the
 * display metrics. loadRegCertificate then posts the stored major id; on success it builds a
 * fragment pager adapter from the returned list, binds the tabs and styles them. onResume and
 * onPause report the page to Umeng analytics in matching start/end pairs.
 */
package com.bravalor.hsh.examquestionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.CertificateRegisterAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.CertificateRegister;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CertificateRegisterActivity extends BaseActivity implements TabTopUtil.TopClickListener{

	private PagerSlidingTabStrip cerreg_tabs;
	
	private ViewPager cerreg_pager;

	/**
	 * Page name reported to Umeng; the same string is used for page start, page end and the visit
	 * event, so the pairs match.
	 */
	private final String mPageName = "user_zhengshuzhuce";
	
	/**
	 * Cached in initView; setTabsValue converts its dp and sp sizes with it, so initView must run
	 * before the request succeeds.
	 */
	private DisplayMetrics metrics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cerreg);
		
		initView();
		loadRegCertificate();
	}

	@Override
	protected void initView() {
		TabTopUtil top = new TabTopUtil(this, this);
		top.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		top.setFont(TabTopUtil.top_tv_middle1, "证书注册", 16, Color.WHITE);
		
		metrics = getResources().getDisplayMetrics();
		
		cerreg_pager = (ViewPager) findViewById(R.id.cerreg_pager);
		cerreg_tabs = (PagerSlidingTabStrip) findViewById(R.id.cerreg_tabs);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume both opens the page timing and records one visit event.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEvent(this, mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the page timing opened in onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	private void loadRegCertificate() {
		Map<String, String> map = new HashMap<String, String>();
		// Major id from preferences; an empty string is sent if none was stored.
		map.put("mid", PreferenceUtils.getPrefString(context,"major_id", ""));

		netRequest(this, HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(this, map),
				"http://203.0.113.10:8080/kstk-api/infomation/getRegCertificate", null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String resultStr) {

						CommonJson4List<CertificateRegister> json = new CommonJson4List<CertificateRegister>();
						json = CommonJson4List.fromJson(resultStr,
								CertificateRegister.class);
						CertificateRegisterAdapter adapter = new CertificateRegisterAdapter(
								getSupportFragmentManager(), json.getList());
						// The adapter must be on the pager before setViewPager, since the tab
						// strip builds its tabs from the pager's adapter.
						cerreg_pager.setAdapter(adapter);
						cerreg_tabs.setViewPager(cerreg_pager);
						// Styling comes after binding, with sizes converted through metrics: a 1dp
						// underline, a 2dp indicator and 12sp text.
						setTabsValue();
						// 显示第一个tab的内容
						cerreg_pager.setCurrentItem(0);
					}

					@Override
					public void onFail(String error) {
					}
				});
	}
	/**
	 * 设置内容的外观
	 * PagerSlidingTabStrip  的内容
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		cerreg_tabs.setShouldExpand(true);
		// 设置Tab的分割线透明
		cerreg_tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		cerreg_tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
		// 设置Tab Indicator的高度
		cerreg_tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
		// 设置Tab标题文字的大小
		cerreg_tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, metrics));
		// 设置Tab Indicator的颜色
		cerreg_tabs.setIndicatorColor(Color.parseColor("#22bff3"));
		// 设置选中Tab文字的颜色
		cerreg_tabs.setSelectedTextColor(Color.parseColor("#22bff3"));
		// 设置正常Tab文字的颜色
		cerreg_tabs.setTextColor(Color.parseColor("#999999"));
		// 设置Tab的背景色
		cerreg_tabs.setTabBackground(0);
								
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
