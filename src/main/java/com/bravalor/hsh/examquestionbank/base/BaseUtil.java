/*
 * Static helpers shared by screens: progress dialogs tied to an HttpUtils request, network and
 * storage checks that fall back to settings dialogs, hiding the soft keyboard, ShareSDK share
 * sheets, login checks, and full-screen guide overlays. Login state is never stored here. It is
 * read each time from the "phone" preference, and an empty value counts as logged out in toLogin,
 * isLogin and judgeLogin alike. Every dialog, share sheet and popup is shown right away, so
 * callers must pass a Context or Activity that can show windows.
 */
package com.bravalor.hsh.examquestionbank.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.bravalor.hsh.examquestionbank.LoginActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GuideBean;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.StringUtils;
import com.bravalor.hsh.examquestionbank.util.ToastUtil;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.GuideView;

import java.util.HashMap;
import java.util.List;

public class BaseUtil {
	/**
	 * Shows a modal, indeterminate dialog that ignores outside touches. The back key shuts down
	 * the connection manager of the given HttpUtils' client, which stops the request it is
	 * running. The listener returns false, so the dialog still handles back as usual and is
	 * cancelled.
	 */
	public static ProgressDialog showProgressDialog(Activity activity,
			CharSequence message, final HttpUtils http) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();

		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					http.getHttpClient().getConnectionManager().shutdown();
					Log.d("qwe", "Cancel task");
				}

				return false;
			}

		});

		return progressDialog;
	}

	public static void dismissProgressDialog(Activity activity,
			ProgressDialog progressDialog) {
		// Skips the dismiss when the activity is already finishing, and tolerates a null dialog.
		// This lets callbacks that arrive late call it without checking.
		if (progressDialog != null && !activity.isFinishing()) {
			progressDialog.dismiss();
		}
	}

	public static boolean hasInternetConnected(Context mContext) {
		ConnectivityManager mConnectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivity != null) {
			NetworkInfo mNetwork = mConnectivity.getActiveNetworkInfo();
			// A network that is still connecting counts as available here, unlike
			// validateInternet, which needs CONNECTED.
			if (mNetwork != null && mNetwork.isConnectedOrConnecting()) {
				return true;
			}
		}

		return false;
	}

	public static boolean validateInternet(Context mContext) {
		boolean isConnect = false;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			// Checks every known network, not only the active one, and returns true on the first
			// one in the CONNECTED state.
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						// Internet is OK
						isConnect = true;
						break;
					}
				}
			}
		} else {
			// When the connectivity service is missing, it shows the network-settings dialog and
			// returns false.
			openWirelessSet(mContext);
		}

		return isConnect;
	}

	public static void checkMemoryCard(final Context mContext) {
		String state = Environment.getExternalStorageState();
		// Any state other than mounted, such as removed or read-only, opens the dialog. The
		// positive button opens the general system settings.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			new AlertDialog.Builder(mContext)
					.setTitle("检测内存卡")
					.setMessage("请检查内存卡")
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									mContext.startActivity(intent);
								}
							})
					.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();
		}
	}

	public static void openWirelessSet(final Context mContext) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder
				.setTitle("网络设置")
				.setMessage("检查网络")
				.setPositiveButton("网络设置",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								Intent intent = null;
								// API 11 and above open the Wi-Fi settings; older releases open
								// the wireless settings screen.
								if (Build.VERSION.SDK_INT > 10) {
									intent = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									mContext.startActivity(intent);
								} else {
									intent = new Intent(
											Settings.ACTION_WIRELESS_SETTINGS);
									mContext.startActivity(intent);
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
		dialogBuilder.show();
	}

	public static void closeInput(Activity mContext) {
		InputMethodManager manager = ((InputMethodManager) mContext
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// The keyboard is tied to the focused view's window token, so nothing happens when no view
		// has focus.
		if (manager != null && mContext.getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static OnekeyShare showShare(Context context,
			final ShareQZoneListener shareQZoneListener,
			final ShareWechatMomentsListener shareWechatMomentsListener) {

		// The SDK is initialized on every call before a new share sheet is built, so callers need
		// no separate setup.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		String url = "http://www.exam-share.example/";
		oks.setTitle("有了做题宝，考试不再有难题");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("章节练习、历年真题、高频考点，海量试题全免费");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://203.0.113.10/share.png");
		// url是分享链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("有了做题宝，考试不再有难题");
		// site是分享此内容的网站名称
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 设置分享回调
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform paramPlatform, int paramInt,
					Throwable paramThrowable) {
			}

			@Override
			public void onComplete(Platform paramPlatform, int paramInt,
					HashMap<String, Object> paramHashMap) {
				// Completion is routed by platform name. QZone and WeChat Moments each notify
				// their own listener, and either listener may be null. Other platforms, errors and
				// cancels are ignored.
				if (paramPlatform.getName().equals(QZone.NAME)) {
					if (shareQZoneListener != null) {
						shareQZoneListener.completeQZoneShared();
					}
				} else if (paramPlatform.getName().equals(WechatMoments.NAME)) {
					if (shareWechatMomentsListener != null) {
						shareWechatMomentsListener
								.completeWechatMomentsShared();
					}
				}
			}

			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
			}
		});

		// 启动分享GUI
		oks.show(context);
		return oks;
	}
	
	/**
	 * Shares only a local image file at imgPath, with no title, text or link. Its callbacks are
	 * empty, so the caller is never told the result.
	 */
	public static OnekeyShare showShareImg(Context context,String imgPath) {

		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setImagePath(imgPath);
		// 设置分享回调
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform paramPlatform, int paramInt,
					Throwable paramThrowable) {
			}

			@Override
			public void onComplete(Platform paramPlatform, int paramInt,
					HashMap<String, Object> paramHashMap) {
			}

			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
			}
		});

		// 启动分享GUI
		oks.show(context);
		return oks;
	}
	
	public interface ShareQZoneListener {
		public void completeQZoneShared();
	}

	public interface ShareWechatMomentsListener {
		public void completeWechatMomentsShared();
	}

	/**
	 * 如果已经登录,执行loginYesListener：如果没有登录则提示并跳转登录页面
	 * 
	 * @param context
	 * @param loginYesListener
	 */
	public static void toLogin(Activity context,
			final LoginYesListener loginYesListener) {

		// When the stored phone is empty, the user gets a toast and LoginActivity is started, and
		// the listener is not called. Otherwise the listener runs at once, so it must be non-null
		// then.
		String phone = PreferenceUtils.getPrefString(context, "phone", "");
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.TextToast(context, "请登录", ToastUtil.LENGTH_SHORT);
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		} else {
			loginYesListener.onLoginYes();
		}
	}

	/**
	 * 判断是否登录
	 * 
	 * @param context
	 * @return true 已登录,false 未登录
	 */
	public static boolean isLogin(Activity context) {
		String phone = PreferenceUtils.getPrefString(context, "phone", "");
		if (!StringUtils.isEmpty(phone)) {
			return true;
		} else {
			return false;
		}
	}

	public static void judgeLogin(Activity context,
			final LoginYesListener loginYesListener,
			final LoginNoListener loginNoListener) {
		// Calls exactly one of the two listeners, so both must be non-null.
		String phone = PreferenceUtils.getPrefString(context, "phone", "");
		if (StringUtils.isEmpty(phone)) {
			loginNoListener.onLoginNo();
		} else {
			loginYesListener.onLoginYes();
		}
	}

	/**
	 * 获取位置
	 * 
	 * @param v
	 * @param directionFontH
	 * @param directionFontW
	 * @param resImg
	 * @param resFont
	 * @return
	 */
	public static GuideBean viewPoint(View v, String directionFontH,
			String directionFontW, int resImg, int resFont) {
		GuideBean bean = new GuideBean();
		int[] location = new int[2];
		// Records the centre of v in screen coordinates. For example, a view at (100, 200) that is
		// 80 wide and 40 high gives (140, 220). Before layout, width and height are 0, so the
		// point falls on the top-left corner.
		v.getLocationOnScreen(location);
		bean.setxImg(location[0] + v.getWidth() / 2);
		bean.setyImg(location[1] + v.getHeight() / 2);
		bean.setResFont(resFont);
		bean.setResImg(resImg);
		bean.setDirectionFontH(directionFontH);
		bean.setDirectionFontW(directionFontW);
		return bean;
	}

	/**
	 * 显示指引图片
	 * 
	 * @param context
	 * @param parentView
	 * @param lists
	 */
	public static void showLeaderView(Activity context, View parentView,
			List<GuideBean> lists) {

		GuideView guideView = new GuideView(context);
		guideView.setData(lists);
		final PopupWindow popupWindow = new PopupWindow(guideView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The guide view is handed its popup before the popup is shown.
		guideView.setParentView(popupWindow);
		// Focusable lets the full-screen popup take key input such as back. The transparent
		// background and outside touch let it be dismissed without hiding the screen beneath.
		popupWindow.setFocusable(true);
		// 透明背景
		Drawable d = context.getResources().getDrawable(
				android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		// parentView only supplies the window to attach to, so it must already be attached. The
		// popup fills the screen from the bottom with no offset.
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
}
