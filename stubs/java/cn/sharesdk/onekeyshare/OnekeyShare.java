// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk), which no registry serves: a plain chooser of platforms;
// picking one reports it complete (nothing is posted anywhere), backing out reports cancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private static final int ACTION_SHARE = 9;
	private final HashMap<String, Object> content = new HashMap<String, Object>();
	private PlatformActionListener callback;

	/**
	 * Does nothing in this stub, whereas ShareSDK's OnekeyShare turns off single sign-on when
	 * authorizing.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		content.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Opens the chooser; the callback gets onComplete with the shared content, or onCancel. */
	public void show(Context context) {
		// Only these two platforms are offered, whereas ShareSDK's chooser lists the platforms the
		// app has configured.
		final Platform[] platforms = { new WechatMoments(), new QZone() };
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(new String[] { "微信朋友圈", "QQ空间" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.onComplete(platforms[which], ACTION_SHARE, new HashMap<String, Object>(content));
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (callback != null)
							callback.onCancel(null, ACTION_SHARE);
					}
				}).show();
	}
}
