/*
 * Wires up a top bar whose middle holds a title and a CountdownView. A constructor finds the bar's
 * views either in the activity's content or inside a given view: the background, three tappable
 * containers, the title, left and right texts, and the countdown. It then registers itself on the
 * containers. onClick routes taps to onLeft, onMiddle or onRight of the TopKSMSClickListener, and
 * setFont, setIcon and setBackground style the found views. Every view field is static, so each
 * new instance replaces the views an earlier one found. Other classes can reach the latest bar,
 * including its countdown, through the class.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.view.CountdownView;

/**
 * HONEYCOMB is the API level that added View.setRotation, used in setIcon.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabTopUtilKSMS implements OnClickListener {

	/**
	 * Static like every view field here, so constructing another instance silently repoints it to
	 * the newer bar.
	 */
	public static RelativeLayout top_ksms_ll;

	public static TextView top_ksms_tv_left1, top_ksms_tv_title,
			top_ksms_tv_right1;

	public static TextView top_ksms_tv_left2, top_ksms_tv_right2;

	public static LinearLayout top_ksms_ll_left, top_ksms_ll_middle,
			top_ksms_ll_right;

	/**
	 * Static so other code can drive the countdown through the class once a constructor has found
	 * it.
	 */
	public static CountdownView top_ksms_cv_middle;// 时间

	private Activity context;

	private TopKSMSClickListener topKSMSClickListener;

	/**
	 * Searches the activity's whole content, so setContentView must have run; any missing id
	 * leaves a null that the setOnClickListener calls below turn into an exception.
	 */
	public TabTopUtilKSMS(Activity context,
			TopKSMSClickListener topKSMSClickListener) {
		this.context = context;
		this.topKSMSClickListener = topKSMSClickListener;

		top_ksms_ll = (RelativeLayout) context.findViewById(R.id.top_ksms_ll);

		top_ksms_ll_left = (LinearLayout) context
				.findViewById(R.id.top_ksms_ll_left);
		top_ksms_ll_middle = (LinearLayout) context
				.findViewById(R.id.top_ksms_ll_middle);
		// The middle has a single text beside the countdown, unlike the sides, which each have two
		// texts.
		top_ksms_tv_title = (TextView) context
				.findViewById(R.id.top_ksms_tv_title);
		top_ksms_ll_right = (LinearLayout) context
				.findViewById(R.id.top_ksms_ll_right);
		top_ksms_cv_middle = (CountdownView) context
				.findViewById(R.id.top_ksms_cv_middle);
		top_ksms_tv_left1 = (TextView) context
				.findViewById(R.id.top_ksms_tv_left1);
		top_ksms_tv_right1 = (TextView) context
				.findViewById(R.id.top_ksms_tv_right1);
		top_ksms_tv_left2 = (TextView) context
				.findViewById(R.id.top_ksms_tv_left2);
		top_ksms_tv_right2 = (TextView) context
				.findViewById(R.id.top_ksms_tv_right2);

		// One listener serves all three containers; onClick distinguishes them by view id.
		top_ksms_ll_left.setOnClickListener(this);
		top_ksms_ll_middle.setOnClickListener(this);
		top_ksms_ll_right.setOnClickListener(this);

	}

	/**
	 * View中调用Top
	 * 
	 * @param context
	 *            父类Activity
	 * @param top_all
	 *            included 父类的顶部
	 * @param topKSMSClickListener
	 *            是否有Click点击
	 */
	public TabTopUtilKSMS(Activity context, View top_all,
			TopKSMSClickListener topKSMSClickListener) {
		this.context = context;
		this.topKSMSClickListener = topKSMSClickListener;

		// The background container, like the other views, comes from top_all.
		top_ksms_ll = (RelativeLayout) top_all.findViewById(R.id.top_ksms_ll);

		// top_ksms_tv_title is looked up in top_all like the other views.
		top_ksms_tv_title = (TextView) top_all
				.findViewById(R.id.top_ksms_tv_title);
		// Scoping lookups to top_all picks this included bar's views rather than the first
		// matching id anywhere in the activity.
		top_ksms_ll_left = (LinearLayout) top_all
				.findViewById(R.id.top_ksms_ll_left);
		top_ksms_ll_middle = (LinearLayout) top_all
				.findViewById(R.id.top_ksms_ll_middle);
		top_ksms_ll_right = (LinearLayout) top_all
				.findViewById(R.id.top_ksms_ll_right);
		top_ksms_cv_middle = (CountdownView) top_all
				.findViewById(R.id.top_ksms_cv_middle);
		top_ksms_tv_left1 = (TextView) top_all
				.findViewById(R.id.top_ksms_tv_left1);
		top_ksms_tv_right1 = (TextView) top_all
				.findViewById(R.id.top_ksms_tv_right1);
		top_ksms_tv_left2 = (TextView) top_all
				.findViewById(R.id.top_ksms_tv_left2);
		top_ksms_tv_right2 = (TextView) top_all
				.findViewById(R.id.top_ksms_tv_right2);

		top_ksms_ll_left.setOnClickListener(this);
		top_ksms_ll_middle.setOnClickListener(this);
		top_ksms_ll_right.setOnClickListener(this);

	}

	/**
	 * 设置字体的内容颜色大小
	 * 
	 * @param tv
	 * @param text
	 * @param size
	 * @param color
	 */
	public void setFont(TextView tv, String text, int size, int color) {
		tv.setText(text);
		// A plain number passed to setTextSize is read as scaled pixels, so size 14 gives 14sp.
		tv.setTextSize(size);
		tv.setTextColor(color);
	}

	/**
	 * 设置背景的颜色或id
	 * 
	 * @param color
	 * @param resid
	 */
	public void setBackground(int color, int resid) {
		// -1 selects resid instead of a color; since -1 is also opaque white (0xFFFFFFFF), white
		// cannot be passed as color.
		if (color != -1) {
			top_ksms_ll.setBackgroundColor(color);
		} else {
			top_ksms_ll.setBackgroundResource(resid);
		}

	}

	/**
	 * 设置字体图标Iconfont的内容颜色大小
	 * 
	 * @param tv
	 * @param resid
	 *            iconfont中的图标字符
	 * @param size
	 * @param color
	 */
	public void setIcon(TextView tv, int resid, int size, int color,
			float rotation) {
		// The icon font is recreated from assets on each call and gives the resource character its
		// icon shape.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		// resid must be a string resource id whose text is the icon character.
		tv.setText(resid);
		tv.setTypeface(iconfont);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setRotation(rotation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ksms_ll_middle:
			// No null check here, so a listener must be given before any container can be tapped.
			topKSMSClickListener.onMiddle();
			break;
		case R.id.top_ksms_ll_left:
			topKSMSClickListener.onLeft();
			break;
		case R.id.top_ksms_ll_right:
			topKSMSClickListener.onRight();
			break;
		default:
			break;
		}
	}

	/**
	 * Implemented by the screen hosting the bar; the three methods match the three tappable
	 * containers.
	 */
	public interface TopKSMSClickListener {

		public void onLeft();

		public void onMiddle();

		public void onRight();

	}
}
