/*
 * Shows two tasks that earn membership, registering a phone and sharing to WeChat Moments or QQ
 * Zone, each with a done or not-done label. Every onResume fetches the user's info again to set
 * the is_member field and the share label, and sets the phone label from BaseUtil.isLogin. The
 * share row and the right title icon both go through BaseUtil.toLogin, then share at once for a
 * stored member or after a confirm dialog otherwise. When a share completes, BaseUtil calls back
 * here: a non-member triggers shareVip followed by shareDownNum, a member triggers only
 * shareDownNum, and the last request marks the stored preference as member.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.MyInformation;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZeroMemberActivity extends BaseActivity implements TabTopUtil.TopClickListener,View.OnClickListener,BaseUtil.ShareQZoneListener,BaseUtil.ShareWechatMomentsListener{
	
	private LinearLayout zero_mem_ll_phone;
	private TextView zero_mem_iv_phone;
	private TextView zero_mem_tv_phone_wwc;
	private LinearLayout zero_mem_ll_share;
	private TextView zero_mem_iv_share;
	private TextView zero_mem_tv_share_wwc;

	/**
	 * Membership flag from the last getMyInfo reply. It is null until that reply arrives, and the
	 * share callbacks treat null as not a member.
	 */
	private String is_member;
	
	private final String mPageName = "user_0yuanshenghiuyuan";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zero_mem);
		
		initView();
		initIcon();
		initEvent();
		
	}
	
	@Override
	protected void initView() {
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0f);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "会员", 16, Color.WHITE);
		tabTopUtil.setIcon(TabTopUtil.top_tv_right1, R.string.icon_fenxiang1, 22, Color.WHITE, 0f);
		
		zero_mem_ll_phone = (LinearLayout) findViewById(R.id.zero_mem_ll_phone);
		zero_mem_iv_phone = (TextView) findViewById(R.id.zero_mem_iv_phone);
		zero_mem_tv_phone_wwc = (TextView) findViewById(R.id.zero_mem_tv_phone_wwc);
		
		zero_mem_ll_share = (LinearLayout) findViewById(R.id.zero_mem_ll_share);
		zero_mem_iv_share = (TextView) findViewById(R.id.zero_mem_iv_share);
		zero_mem_tv_share_wwc = (TextView) findViewById(R.id.zero_mem_tv_share_wwc);
		
		
	}

	@Override
	protected void onResume() {
		
		// Requested on every resume, so returning from login or from sharing refreshes the share
		// label when the reply arrives.
		loadMessageData();
		
		// The phone task counts as done whenever a user is logged in. onClick later reads this
		// label's text to decide what the phone row does.
		if (BaseUtil.isLogin(this)) {
			zero_mem_tv_phone_wwc.setText("已完成");
		} else {
			zero_mem_tv_phone_wwc.setText("未完成");
		}
		
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onEvent(this, mPageName); // 统计事件
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	private void initIcon() {
		
		// Both row icons are glyphs in the bundled icon font, so their TextViews need this
		// typeface to draw them.
		Typeface mFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		
		zero_mem_iv_phone.setTypeface(mFont);
		zero_mem_iv_phone.setTextSize(18);
		zero_mem_iv_share.setTypeface(mFont);
		zero_mem_iv_share.setTextSize(18);
	}
	
	private void initEvent() {
		
		zero_mem_ll_phone.setOnClickListener(this);
		zero_mem_ll_share.setOnClickListener(this);
		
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
		// Membership is read from the stored preference, which shareDownNum's success writes, not
		// from the is_member field filled by getMyInfo.
		BaseUtil.toLogin(this, new LoginYesListener() {
			@Override public void onLoginYes() {
				if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
					BaseUtil.showShare(context, ZeroMemberActivity.this, ZeroMemberActivity.this);
				}else{
					AlertDialog dialog = new AlertDialog(ZeroMemberActivity.this).builder();
						dialog.setTitle("温馨提示").setMsg("只有分享到朋友圈或QQ空间才能升级VIP").setPositiveButton("确认分享", new View.OnClickListener() {
							@Override public void onClick(View v) {
								BaseUtil.showShare(context, ZeroMemberActivity.this, ZeroMemberActivity.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override public void onClick(View v) {
							}
						}).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zero_mem_ll_phone:
			// The choice rests on the label text set in onResume: logged-in users get a toast, and
			// everyone else is sent to LoginActivity.
			if (zero_mem_tv_phone_wwc.getText().toString().equals("已完成")) {
				ToastUtil.TextToast(context, "您已完成注册", ToastUtil.LENGTH_SHORT);
			}else{
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.zero_mem_ll_share:
			// Same flow as the right title icon: log in first, then share directly, or after the
			// dialog is confirmed.
			BaseUtil.toLogin(this, new LoginYesListener() {
				@Override public void onLoginYes() {
					if (PreferenceUtils.getPrefString(context, "is_member", "0").equals("1")) {
						BaseUtil.showShare(context, ZeroMemberActivity.this, ZeroMemberActivity.this);
					}else{
						AlertDialog dialog = new AlertDialog(ZeroMemberActivity.this).builder();
							dialog.setTitle("温馨提示").setMsg("只有分享到朋友圈或QQ空间才能升级VIP").setPositiveButton("确认分享", new View.OnClickListener() {
								@Override public void onClick(View v) {
									BaseUtil.showShare(context, ZeroMemberActivity.this, ZeroMemberActivity.this);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override public void onClick(View v) {
								}
							}).show();
					}
				}
			});
			break;

		}
	}
	
	/**
	 * 分享成为会员
	 */
	private void loadShareMember() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid",PreferenceUtils.getPrefString(context, "id", ""));
		super.netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map)
				, "http://203.0.113.10:8080/kstk-api/other/shareVip", " ", new ThreadInterfaceObj.OnNetResultListener() {
			@Override public void onSuccess(String result) {
				CommonJson4List<String> json = new CommonJson4List<String>();
				json = CommonJson4List.fromJson(result, String.class);
				// shareDownNum runs only after shareVip succeeds. If shareVip fails, the chain
				// stops and the member preference is not written.
				loadShareFrequency();
			}
			@Override public void onFail(String result) { }
		});
	}
	
	/**
	 * 分享成为今日分享次数
	 */
	private void loadShareFrequency() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid",PreferenceUtils.getPrefString(context, "id", ""));
		super.netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map)
				, "http://203.0.113.10:8080/kstk-api/other/shareDownNum", " ", new ThreadInterfaceObj.OnNetResultListener() {
			@Override public void onSuccess(String result) {
				CommonJson4List<String> json = new CommonJson4List<String>();
				json = CommonJson4List.fromJson(result, String.class);
				// This is the only place the stored is_member preference is set to 1, which later
				// lets both share entry points skip the dialog.
				PreferenceUtils.setPrefString(context, "is_member", "1");
			}
			@Override public void onFail(String result) { }
		});
	}

	@Override
	public void completeWechatMomentsShared() {
		// Example: before getMyInfo answers, is_member is null, "1".equals(null) is false, and
		// both shareVip and shareDownNum are sent in turn.
		if ("1".equals(is_member)) {
			loadShareFrequency();
		} else {
			loadShareMember();
		}
		// The label turns to done right away, without waiting for either request to answer.
		zero_mem_tv_share_wwc.setText("已完成");
	}

	@Override
	public void completeQZoneShared() {
		// Same branching as the WeChat Moments callback, so both share targets update membership
		// in the same way.
		if ("1".equals(is_member)) {
			loadShareFrequency();
		} else {
			loadShareMember();
		}
		zero_mem_tv_share_wwc.setText("已完成");
	}
	
	private void loadMessageData() {
		String aid = PreferenceUtils.getPrefString(context, "id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		super.netRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, map)
				, "http://203.0.113.10:8080/kstk-api/appuser/getMyInfo", null, new ThreadInterfaceObj.OnNetResultListener() {
			@Override public void onSuccess(String result) {
				CommonJson4List<MyInformation> json = new CommonJson4List<MyInformation>();
				json = CommonJson4List.fromJson(result, MyInformation.class);
				List<MyInformation> list = json.getList();
				
				// Relies on the reply holding at least one entry with a non-null is_member. The
				// share label then follows the server's flag, not the stored preference.
				is_member = list.get(0).getIs_member();
				if (is_member.equals("1")) {
					zero_mem_tv_share_wwc.setText("已完成");
				} else {
					zero_mem_tv_share_wwc.setText("未完成");
				}
				
			}
			@Override public void onFail(String result) { }
		});
	}

}
