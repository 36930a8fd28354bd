/*
 * Shows the user's profile screen: avatar, nickname, sex icon, membership level and chosen major,
 * above a list of menu rows. Each time the fragment resumes, loadMessageData posts the stored
 * account id to the server and, when it succeeds, caches the returned profile fields in
 * preferences and fills the views. Clicking a row either starts another screen directly or hands
 * BaseUtil.toLogin a LoginYesListener whose onLoginYes starts it. A new avatar from a TokenPhoto
 * camera, gallery or crop result is previewed at once and uploaded by uploadSingleFile. The
 * returned URL is then written to the profile by updateAppUser, which displays and caches it.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.FeedBackActivity;
import com.bravalor.hsh.examquestionbank.LearnRecordActivity;
import com.bravalor.hsh.examquestionbank.MajorsChooseActivity;
import com.bravalor.hsh.examquestionbank.MessageActivity;
import com.bravalor.hsh.examquestionbank.MyWalletActivity;
import com.bravalor.hsh.examquestionbank.PersonMsgActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.SettingActivity;
import com.bravalor.hsh.examquestionbank.ZeroMemberActivity;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.base.BaseUtil;
import com.bravalor.hsh.examquestionbank.base.LoginYesListener;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.Login;
import com.bravalor.hsh.examquestionbank.pojo.MyInformation;
import com.bravalor.hsh.examquestionbank.pojo.UploadSingleFile;
import com.bravalor.hsh.examquestionbank.util.ImageBitmap;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.TokenPhoto;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every tappable view here and dispatches on view id in onClick;
 * the TopClickListener callbacks are implemented with empty bodies.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonalCenterFragment extends BaseFragment implements TabTopUtil.TopClickListener, View.OnClickListener {

	private View rootView;
	private CircleImageView person_top_iv_head;
	private TextView person_center_tv_name;
	private ImageView person_center_iv_sex;
	private TextView person_center_tv_member;
	private LinearLayout person_center_ll_member;
	private LinearLayout person_center_ll_message;
	private RelativeLayout person_rl_kskm;
	private TextView person_tv_kskm_img;
	private TextView person_tv_kskm;
	private RelativeLayout person_rl_xxjl;
	private TextView person_tv_xxjl_img;
	private RelativeLayout person_rl_wdqb;
	private TextView person_tv_wdqb_img;
	private RelativeLayout person_rl_tjpy;
	private TextView person_tv_tjpy_img;
	private RelativeLayout person_rl_yjfk;
	private TextView person_tv_yjfk_img;
	private RelativeLayout person_rl_setting;
	private TextView person_tv_setting_img;
	private LinearLayout person_top_ll;
	/**
	 * Host activity captured in onCreateView; used as the Context for assets, preferences, intents
	 * and network requests.
	 */
	private Activity context;
	/**
	 * Account id read once in onCreateView; the upload and profile-update requests send this
	 * value.
	 */
	private String aid;
	/**
	 * Together with the next four fields, holds the values from the most recent successful
	 * getMyInfo response.
	 */
	private String nickName;
	private String sex;
	private String member_level;
	private String logo;
	private String major;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_personal_center,
				container, false);
		// context and aid must be set before initIcon, which reads assets through context.
		context = getActivity();
		aid = PreferenceUtils.getPrefString(context, "id", "");
		// initView has to run first, because initIcon and initEvent dereference the views it looks
		// up and would throw on null fields otherwise.
		initView();
		initIcon();
		initEvent();
		return rootView;
	}

	@Override
	protected void initView() {
		person_top_iv_head = (CircleImageView) rootView
				.findViewById(R.id.person_top_iv_head);
		person_center_tv_name = (TextView) rootView
				.findViewById(R.id.person_center_tv_name);
		person_center_iv_sex = (ImageView) rootView
				.findViewById(R.id.person_center_iv_sex);
		person_center_tv_member = (TextView) rootView
				.findViewById(R.id.person_center_tv_member);
		person_center_ll_member = (LinearLayout) rootView
				.findViewById(R.id.person_center_ll_member);
		person_center_ll_message = (LinearLayout) rootView
				.findViewById(R.id.person_center_ll_message);
		person_rl_kskm = (RelativeLayout) rootView
				.findViewById(R.id.person_rl_kskm);
		person_tv_kskm_img = (TextView) rootView
				.findViewById(R.id.person_tv_kskm_img);
		person_tv_kskm = (TextView) rootView
				.findViewById(R.id.person_tv_kskm);
		person_rl_xxjl = (RelativeLayout) rootView
				.findViewById(R.id.person_rl_xxjl);
		person_tv_xxjl_img = (TextView) rootView
				.findViewById(R.id.person_tv_xxjl_img);
		person_rl_wdqb = (RelativeLayout) rootView
				.findViewById(R.id.person_rl_wdqb);
		person_tv_wdqb_img = (TextView) rootView
				.findViewById(R.id.person_tv_wdqb_img);
		person_rl_tjpy = (RelativeLayout) rootView
				.findViewById(R.id.person_rl_tjpy);
		person_tv_tjpy_img = (TextView) rootView
				.findViewById(R.id.person_tv_tjpy_img);
		person_rl_yjfk = (RelativeLayout) rootView
				.findViewById(R.id.person_rl_yjfk);
		person_tv_yjfk_img = (TextView) rootView
				.findViewById(R.id.person_tv_yjfk_img);
		person_rl_setting = (RelativeLayout) rootView
				.findViewById(R.id.person_rl_setting);
		person_tv_setting_img = (TextView) rootView
				.findViewById(R.id.person_tv_setting_img);
	}

	private void initIcon() {
		// One icon font from assets is applied to all six row indicators, each showing the same
		// glyph string at size 20 in the same gray and with no rotation.
		Typeface iconfont = Typeface.createFromAsset(
				context.getAssets(), "iconfont/iconfont.ttf");
		person_tv_kskm_img.setText(R.string.icon_duduyinleappicon1401);
		person_tv_kskm_img.setTypeface(iconfont);
		person_tv_kskm_img.setTextSize(20);
		person_tv_kskm_img.setTextColor(Color.parseColor("#a4a4a4"));
		person_tv_kskm_img.setRotation(0);
		person_tv_xxjl_img.setText(R.string.icon_duduyinleappicon1401);
		person_tv_xxjl_img.setTypeface(iconfont);
		person_tv_xxjl_img.setTextSize(20);
		person_tv_xxjl_img.setTextColor(Color.parseColor("#a4a4a4"));
		person_tv_xxjl_img.setRotation(0);
		person_tv_wdqb_img.setText(R.string.icon_duduyinleappicon1401);
		person_tv_wdqb_img.setTypeface(iconfont);
		person_tv_wdqb_img.setTextSize(20);
		person_tv_wdqb_img.setTextColor(Color.parseColor("#a4a4a4"));
		person_tv_wdqb_img.setRotation(0);
		person_tv_tjpy_img.setText(R.string.icon_duduyinleappicon1401);
		person_tv_tjpy_img.setTypeface(iconfont);
		person_tv_tjpy_img.setTextSize(20);
		person_tv_tjpy_img.setTextColor(Color.parseColor("#a4a4a4"));
		person_tv_tjpy_img.setRotation(0);
		person_tv_yjfk_img.setText(R.string.icon_duduyinleappicon1401);
		person_tv_yjfk_img.setTypeface(iconfont);
		person_tv_yjfk_img.setTextSize(20);
		person_tv_yjfk_img.setTextColor(Color.parseColor("#a4a4a4"));
		person_tv_yjfk_img.setRotation(0);
		person_tv_setting_img.setText(R.string.icon_duduyinleappicon1401);
		person_tv_setting_img.setTypeface(iconfont);
		person_tv_setting_img.setTextSize(20);
		person_tv_setting_img.setTextColor(Color.parseColor("#a4a4a4"));
		person_tv_setting_img.setRotation(0);
	}

	private void initEvent() {
		// Ten views share this fragment as their listener; onClick tells them apart by id.
		person_rl_kskm.setOnClickListener(this);
		person_rl_xxjl.setOnClickListener(this);
		person_rl_wdqb.setOnClickListener(this);
		person_rl_tjpy.setOnClickListener(this);
		person_rl_yjfk.setOnClickListener(this);
		person_rl_setting.setOnClickListener(this);
		person_top_iv_head.setOnClickListener(this);
		person_center_tv_name.setOnClickListener(this);
		person_center_ll_member.setOnClickListener(this);
		person_center_ll_message.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Reloads the profile whenever the fragment returns to the foreground, so the header
		// reflects the server's current data.
		loadMessageData();
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results carrying one of the three TokenPhoto request codes are handled;
		// any other result is passed to the superclass and otherwise ignored.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == TokenPhoto.Photo_Cut
				|| requestCode == TokenPhoto.System_Camera || requestCode == TokenPhoto.System_Photo)) {
			// TokenPhoto processes the result; afterwards TokenPhoto.returnPath is read as the
			// path of the image file.
			TokenPhoto.doResultFragment(this, requestCode, resultCode, data,
					true, 200);
			// The rounded local image is shown right away, before the upload finishes.
			person_top_iv_head.setImageBitmap(ImageBitmap
					.toRoundBitmap(BitmapFactory
							.decodeFile(TokenPhoto.returnPath)));
			// The upload starts only when TokenPhoto produced a non-empty path.
			if (!StringUtils.isEmpty(TokenPhoto.returnPath)) {
				uploadSingleFile("userlogo", TokenPhoto.returnPath);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The message, name, member and head entries all go through BaseUtil.toLogin; the target
		// screen is started in the listener's onLoginYes.
		case R.id.person_center_ll_message :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent mesIntent = new Intent(context, MessageActivity.class);
					startActivity(mesIntent);
				}
			});
			break;
		case R.id.person_center_tv_name :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent nickIntent = new Intent(context, PersonMsgActivity.class);
					startActivity(nickIntent);
				}
			});
			break;
		case R.id.person_center_ll_member :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent memIntent = new Intent(context,
							ZeroMemberActivity.class);
					startActivity(memIntent);
				}
			});
			break;
		case R.id.person_top_iv_head :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent headIntent = new Intent(context, PersonMsgActivity.class);
					startActivity(headIntent);
				}
			});
			break;
		// Choosing a major is the one entry that starts its screen directly, without a login step.
		case R.id.person_rl_kskm :
			Intent intent = new Intent(context, MajorsChooseActivity.class);
			context.startActivity(intent);
			break;
		case R.id.person_rl_xxjl :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent learnIntent = new Intent(context, LearnRecordActivity.class);
					startActivity(learnIntent);
					
				}
			});
			break;
		case R.id.person_rl_wdqb :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent qbIntent = new Intent(context,
							MyWalletActivity.class);
					startActivity(qbIntent);
				}
			});
			
			break;
		case R.id.person_rl_tjpy :
			// Opens the share action with null for both extra arguments.
			BaseUtil.showShare(context, null, null);
			break;
		case R.id.person_rl_yjfk :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent intentfeedback = new Intent(context,
							FeedBackActivity.class);
					// Unlike most branches, this one and the settings branch start the screen
					// through the activity instead of the fragment.
					context.startActivity(intentfeedback);
				}
			});
			
			break;
		case R.id.person_rl_setting :
			BaseUtil.toLogin(context, new LoginYesListener() {
				
				@Override
				public void onLoginYes() {
					Intent settingIntent = new Intent(context, SettingActivity.class);
					context.startActivity(settingIntent);
				}
			});
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends aid and type as text fields and the image as the file field "imgFile" in one POST
	 * built by ParamUtil.setParamsFile, with progress text shown. On success the parsed list's
	 * first element supplies the stored URL, which is passed on to updateAppUser.
	 */
	private void uploadSingleFile(final String type, final String path) {
		Map<String, String> mapStr = new HashMap<String, String>();
		mapStr.put("aid", aid);
		mapStr.put("type", type);
		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("imgFile", new File(path));
		Log.e("qwe", aid+"---"+type+"---"+path);
		netMainRequest(
				context,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParamsFile(context, mapStr, mapFile),
				"http://203.0.113.1:8080/kstk-api/uploadSingleFile",
				"正在上传",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<UploadSingleFile> data = new CommonJson4List<UploadSingleFile>();
						data = data.fromJson(
								result, UploadSingleFile.class);
						// Takes only the first element of the parsed list; that element's URL
						// becomes the new logo value.
						updateAppUser(data.getList().get(0).getUrl());
					}

					@Override
					public void onFail(String result) {
						ToastUtil.TextToast(context, "上传失败", ToastUtil.LENGTH_SHORT);
						// Reloading the profile after a failed upload replaces the local preview
						// with the logo the server still holds.
						loadMessageData();
					}
				});
	}
	
	/**
	 * Posts a profile update in which logo is the only non-empty value. Every other profile key is
	 * sent as an empty string, alongside the account id.
	 */
	private void updateAppUser(final String path) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		map.put("ph", "");
		map.put("pr", "");
		map.put("ma", "");
		map.put("un", "");
		map.put("na", "");
		map.put("sex", "");
		map.put("logo", path);
		netMainRequest(
				context,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(context, map),
				"http://203.0.113.1:8080/kstk-api/appuser/updateAppUser",
				"正在修改",
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<Login> data = new CommonJson4List<Login>();
						data = data.fromJson(
								result, Login.class);
						// On success the header shows the uploaded URL, and the "logo" preference
						// is set to it so later reads agree with the screen.
						ImageLoader.getInstance().displayImage(path, person_top_iv_head);
						PreferenceUtils.setPrefString(context, "logo", path);
					}

					@Override
					public void onFail(String result) {

					}
				});
	}

	/**
	 * None of the three top-bar callbacks does anything in this fragment.
	 */
	@Override
	public void onLeft() {

	}

	@Override
	public void onMiddle() {

	}

	@Override
	public void onRight() {

	}

	private void loadMessageData() {
		// This local aid shadows the field and is re-read from preferences on every call, so an id
		// saved after onCreateView is used here but not by the upload requests.
		String aid = PreferenceUtils.getPrefString(context, "id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", aid);
		netMainRequest(
				context,
				HttpRequest.HttpMethod.POST,
				ParamUtil.setParams(context, map),
				"http://203.0.113.1:8080/kstk-api/appuser/getMyInfo",
				null,
				new ThreadInterfaceObj.OnNetResultListener() {

					@Override
					public void onSuccess(String result) {
						CommonJson4List<MyInformation> data = new CommonJson4List<MyInformation>();
						data = data.fromJson(
								result, MyInformation.class);
						// A null or empty parse result returns without touching preferences or
						// views, so the previous values stay on screen.
						if (data == null || data.getList() == null || data.getList().isEmpty()) {
							return;
						}
						// Every profile value is taken from the first list element only.
						member_level = data.getList().get(0).getMember_level();
						logo = data.getList().get(0).getLogo();
						nickName = data.getList().get(0).getNickname();
						sex = data.getList().get(0).getSex();
						major = data.getList().get(0).getMajor();
						// The preferences are written before any view is updated, under the keys
						// logo, nickname, sex and major.
						PreferenceUtils.setPrefString(context, "logo", logo);
						PreferenceUtils.setPrefString(context, "nickname", nickName);
						PreferenceUtils.setPrefString(context, "sex", sex);
						PreferenceUtils.setPrefString(context, "major", major);
						// An empty logo falls back to a fixed default image URL instead of leaving
						// the avatar blank.
						if(StringUtils.isEmpty(logo)){
							ImageLoader.getInstance().displayImage("http://203.0.113.1/share.png", person_top_iv_head);
						}else{
							ImageLoader.getInstance().displayImage(logo, person_top_iv_head);
						}
						// An empty nickname shows a fixed app-defined name in its place.
						if (StringUtils.isEmpty(nickName)) {
							person_center_tv_name.setText("做题宝");
						} else {
							person_center_tv_name.setText(nickName);
						}
						// member_level is parsed as an integer. A value above zero is shown
						// between a prefix and a suffix, so "3" appears as that label around 3;
						// zero or a negative value shows the not-opened text instead.
						if (Integer.valueOf(member_level) > 0) {
							person_center_tv_member.setText("会员" + member_level
									+ "级");
						} else {
							person_center_tv_member.setText("未开通");
						}
						// Only an exact match with the one fixed string selects the man image; any
						// other value shows the other image.
						if (sex.equals("男")) {
							person_center_iv_sex
									.setImageResource(R.drawable.person_man_pic);
						} else {
							person_center_iv_sex
									.setImageResource(R.drawable.person_women_pic);
						}
						// The major text is shown exactly as the server returned it.
						person_tv_kskm.setText(major);
						
					}

					// A failed profile request changes nothing, so the views keep whatever they
					// showed before.
					@Override
					public void onFail(String result) {

					}
				});
	}

}
