/*
 * Settings screen: onCreate binds the row views, styles their trailing icons from an asset font,
 * then registers this activity as the click listener for every row and for the logout button.
 * onClick dispatches on the clicked view's id. Most rows open another activity. Password change
 * opens only from the BaseUtil.toLogin callback. The version row posts an update query that may
 * show a dialog, and logout blanks the stored credentials before returning to the login screen.
 */
package com.bravalor.hsh.examquestionbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.VersionUpdate;
import com.bravalor.hsh.examquestionbank.util.PhoneInfoUtil;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @des :设置
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingActivity extends BaseActivity implements
		TabTopUtil.TopClickListener, View.OnClickListener {

	private LinearLayout setting_ll_bzzx;// 帮助中心
	private TextView setting_tv_bzzx_font;
	private TextView setting_tv_bzzx_img;
	private LinearLayout setting_ll_dqbb;// 当前版本
	private TextView setting_tv_dqbb_font;
	private TextView setting_tv_dqbb_tv;
	private TextView setting_tv_dqbb_img;
	private LinearLayout setting_ll_gywm;// 关于我们
	private TextView setting_tv_gywm_font;
	private TextView setting_tv_gywm_img;
	private LinearLayout setting_ll_xgmm;// 修改密码
	private TextView setting_tv_xgmm_font;
	private TextView setting_tv_xgmm_img;
	private LinearLayout setting_ll_yjfk;// 意见反馈
	private TextView setting_tv_yjfk_font;
	private TextView setting_tv_yjfk_img;
	private LinearLayout setting_ll_qhzh;// 切换账号
	private TextView setting_tv_qhzh_font;
	private TextView setting_tv_qhzh_img;
	private Button setting_btn_tcdl;// 退出登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// initIcon and initEvent dereference the fields filled here, so calling either before
		// initView would throw a NullPointerException.
		initView();
		initIcon();
		initEvent();
	}

	@Override
	protected void initView() {
		// This activity is passed both as the host and as the TopClickListener, whose onLeft
		// finishes the screen.
		TabTopUtil tabTopUtil = new TabTopUtil(this, this);
		tabTopUtil.setIcon(TabTopUtil.top_tv_left1,
				R.string.icon_duduyinleappicon0501, 22, Color.WHITE, 0);
		tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "设置", 16, Color.WHITE);
		setting_ll_bzzx = (LinearLayout) findViewById(R.id.setting_ll_bzzx);
		setting_tv_bzzx_font = (TextView) findViewById(R.id.setting_tv_bzzx_font);
		setting_tv_bzzx_img = (TextView) findViewById(R.id.setting_tv_bzzx_img);
		setting_ll_dqbb = (LinearLayout) findViewById(R.id.setting_ll_dqbb);
		setting_tv_dqbb_font = (TextView) findViewById(R.id.setting_tv_dqbb_font);
		setting_tv_dqbb_tv = (TextView) findViewById(R.id.setting_tv_dqbb_tv);
		setting_tv_dqbb_img = (TextView) findViewById(R.id.setting_tv_dqbb_img);
		setting_ll_gywm = (LinearLayout) findViewById(R.id.setting_ll_gywm);
		setting_tv_gywm_font = (TextView) findViewById(R.id.setting_tv_gywm_font);
		setting_tv_gywm_img = (TextView) findViewById(R.id.setting_tv_gywm_img);
		setting_ll_xgmm = (LinearLayout) findViewById(R.id.setting_ll_xgmm);
		setting_tv_xgmm_font = (TextView) findViewById(R.id.setting_tv_xgmm_font);
		setting_tv_xgmm_img = (TextView) findViewById(R.id.setting_tv_xgmm_img);
		setting_ll_yjfk = (LinearLayout) findViewById(R.id.setting_ll_yjfk);
		setting_tv_yjfk_font = (TextView) findViewById(R.id.setting_tv_yjfk_font);
		setting_tv_yjfk_img = (TextView) findViewById(R.id.setting_tv_yjfk_img);
		setting_ll_qhzh = (LinearLayout) findViewById(R.id.setting_ll_qhzh);
		setting_tv_qhzh_font = (TextView) findViewById(R.id.setting_tv_qhzh_font);
		setting_tv_qhzh_img = (TextView) findViewById(R.id.setting_tv_qhzh_img);
		setting_btn_tcdl = (Button) findViewById(R.id.setting_btn_tcdl);
	}

	/**
	 * 初始化图标
	 */
	private void initIcon() {
		// The version label is the installed version with a "V" prefix, so version 1.2 shows as
		// "V1.2".
		setting_tv_dqbb_tv.setText("V" + new PhoneInfoUtil(context).getAppVersion());
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		// The arrays below are parallel and indexed together by the loop, so each must hold as
		// many entries as textViewsImg (six); a shorter one would throw
		// ArrayIndexOutOfBoundsException.
		TextView[] textViewsImg = { setting_tv_bzzx_img, setting_tv_gywm_img,
				setting_tv_xgmm_img, setting_tv_yjfk_img, setting_tv_qhzh_img,
				setting_tv_dqbb_img };
		int[] imgs = { R.string.icon_duduyinleappicon1401,
				R.string.icon_duduyinleappicon1401,
				R.string.icon_duduyinleappicon1401,
				R.string.icon_duduyinleappicon1401,
				R.string.icon_duduyinleappicon1401,
				R.string.icon_duduyinleappicon1401 };
		float[] imgSizes = { 25, 25, 25, 25, 25, 25 };
		String[] imgColors = { "#dadada", "#dadada", "#dadada", "#dadada",
				"#dadada", "#dadada" };
		float[] imgRotations = { 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < textViewsImg.length; i++) {
			// setText(int) takes a string resource id; the glyph it holds is drawn by the icon
			// font set on the next line.
			textViewsImg[i].setText(imgs[i]);
			textViewsImg[i].setTypeface(iconfont);
			// TextView.setTextSize(float) interprets the value in scaled pixels (sp).
			textViewsImg[i].setTextSize(imgSizes[i]);
			textViewsImg[i].setTextColor(Color.parseColor(imgColors[i]));
			// setRotation needs API 11, which is what the class-level TargetApi(HONEYCOMB)
			// annotation covers.
			textViewsImg[i].setRotation(imgRotations[i]);
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// Listeners go on the whole LinearLayout rows, not on their inner TextViews, so a tap
		// anywhere on a row reaches onClick with the row's id.
		setting_ll_bzzx.setOnClickListener(this);
		setting_ll_dqbb.setOnClickListener(this);
		setting_ll_gywm.setOnClickListener(this);
		setting_ll_xgmm.setOnClickListener(this);
		setting_ll_yjfk.setOnClickListener(this);
		setting_btn_tcdl.setOnClickListener(this);
		setting_ll_qhzh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intentAbout;
		// Ids not matched by a case fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.setting_ll_gywm:
			intentAbout = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.setting_ll_xgmm:
			// ChangePWDActivity is started only from onLoginYes, so whether and when it opens
			// depends on when BaseUtil.toLogin invokes that callback.
			BaseUtil.toLogin(this, new LoginYesListener() {

				@Override
				public void onLoginYes() {
					Intent intent_xgmm = new Intent(SettingActivity.this,
							ChangePWDActivity.class);
					startActivity(intent_xgmm);
				}
			});
			break;
		case R.id.setting_ll_bzzx://帮助中心
			intentAbout = new Intent(SettingActivity.this, CommonProblemActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.setting_ll_dqbb:
			// Tapping the current-version row asks the server for the latest version rather than
			// opening a screen.
			loadVersionUpdate();
			break;
		case R.id.setting_ll_yjfk:

			Intent intentfeedback = new Intent(SettingActivity.this,
					FeedBackActivity.class);
			startActivity(intentfeedback);
			break;
		case R.id.setting_ll_qhzh:
			Intent qhIntent = new Intent(this, LoginActivity.class);
			// The "isChange" extra marks this as an account switch. Unlike logout, no preferences
			// are cleared and this activity is not finished, so it stays in the back stack.
			qhIntent.putExtra("isChange", true);
			startActivity(qhIntent);
			break;
		case R.id.setting_btn_tcdl:
			// Logout resets phone, password and logo to empty strings and id to "-1" before
			// opening the login screen.
			PreferenceUtils.setPrefString(context, "phone", "");
			PreferenceUtils.setPrefString(context, "password", "");
			PreferenceUtils.setPrefString(context, "logo", "");
			PreferenceUtils.setPrefString(context, "id", "-1");
			Intent intent_tcdl = new Intent(this, LoginActivity.class);
			startActivity(intent_tcdl);
			// Finishing removes settings from the back stack, so Back from the login screen does
			// not return here.
			finish();
			break;

		default:
			break;
		}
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
	
	/**
	 * 更新软件版本
	 */
	private void loadVersionUpdate() {
		// The map is sent empty; ParamUtil.setParams builds the request parameters from it, and
		// netMainRequest shows the loading text while the request runs.
		Map<String, String> map = new HashMap<String, String>();
		netMainRequest(this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(
				this, map),
				"http://203.0.113.1:8080/kstk-api/other/update",
				"正在加载...", new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						//3.1得到gson对象
						new CommonJson4List<VersionUpdate>();
						// The response is parsed into a list of VersionUpdate, of which only the
						// first entry is ever read.
						final CommonJson4List<VersionUpdate> data = CommonJson4List.fromJson(result, VersionUpdate.class);
						Log.d("qwe", "版本更新" + data.getList().toString());

						// An empty list means nothing is shown to the user.
						if (data.getList().size() > 0) {
							String oldVersion = new PhoneInfoUtil(context).getAppVersion();
							String newVersion = data.getList().get(0).getVersion();
							// Versions are compared as plain strings, so any difference prompts an
							// update. For example, server "1.0" against installed "1.1" still
							// shows the dialog.
							if (!newVersion.equals(oldVersion)) {
								new AlertDialog(SettingActivity.this).builder()
										.setTitle("App版本更新")
										.setMsg(data.getList().get(0).getInfo())
										.setPositiveButton("确认更新", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent();
												// An ACTION_VIEW intent with the download URL hands
												// the link to whichever installed app handles that
												// URI.
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri.parse(data.getList().get(0).getDownurl());
												intent.setData(content_url);
												startActivity(intent);
											}
										}).setNegativeButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
							}
						}
					}

					// A failed request produces no message or dialog.
					@Override
					public void onFail(String result) {
					}

				});

	}

}
