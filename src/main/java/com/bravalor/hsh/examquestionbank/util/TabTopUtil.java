/*
 * Wires up a three-part top bar. A constructor finds the bar's views either in the activity's
 * content or inside a given view: the background container, three tappable containers, and two
 * text views per side. It then registers itself as the click listener of those containers. onClick
 * maps a tapped container's id to onLeft, onMiddle or onRight of the supplied TopClickListener,
 * while setFont, setIcon and setBackground style the found views. The six text views are static,
 * so each new instance overwrites the ones an earlier instance found.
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

/**
 * HONEYCOMB is the API level that added View.setRotation, which setIcon calls.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabTopUtil implements OnClickListener {

	private RelativeLayout top_ll;

	/**
	 * Static and reassigned by every constructor, so other code can reach the texts of the most
	 * recently built bar through the class itself.
	 */
	public static TextView top_tv_left1, top_tv_middle1, top_tv_right1;

	public static TextView top_tv_left2, top_tv_middle2, top_tv_right2;

	private LinearLayout top_ll_left, top_ll_middle, top_ll_right;

	private Activity context;

	private TopClickListener topClickListener;

	/**
	 * Looks the views up in the activity's whole content, so setContentView must already have run;
	 * a missing id yields null and the setOnClickListener calls below then throw.
	 */
	public TabTopUtil(Activity context, TopClickListener topClickListener) {
		this.context = context;
		this.topClickListener = topClickListener;

		top_ll = (RelativeLayout) context.findViewById(R.id.top_ll);

		top_ll_left = (LinearLayout) context.findViewById(R.id.top_ll_left);
		top_ll_middle = (LinearLayout) context.findViewById(R.id.top_ll_middle);
		top_ll_right = (LinearLayout) context.findViewById(R.id.top_ll_right);

		top_tv_left1 = (TextView) context.findViewById(R.id.top_tv_left1);
		top_tv_middle1 = (TextView) context.findViewById(R.id.top_tv_middle1);
		top_tv_right1 = (TextView) context.findViewById(R.id.top_tv_right1);

		top_tv_left2 = (TextView) context.findViewById(R.id.top_tv_left2);
		top_tv_middle2 = (TextView) context.findViewById(R.id.top_tv_middle2);
		top_tv_right2 = (TextView) context.findViewById(R.id.top_tv_right2);

		// All three containers share this one listener; onClick tells them apart by view id.
		top_ll_left.setOnClickListener(this);
		top_ll_middle.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);

	}

	/**
	 * View中调用Top
	 * 
	 * @param context
	 *            父类Activity
	 * @param view
	 *            included 父类的顶部
	 * @param topClickListener
	 *            是否有Click点击
	 */
	public TabTopUtil(Activity context, View view,
			TopClickListener topClickListener) {
		this.context = context;
		this.topClickListener = topClickListener;

		// The background container, like the bars and texts, is searched inside view.
		top_ll = (RelativeLayout) view.findViewById(R.id.top_ll);

		// Scoping the lookups to view picks the views of this included bar rather than the first
		// matching id anywhere in the activity.
		top_ll_left = (LinearLayout) view.findViewById(R.id.top_ll_left);
		top_ll_middle = (LinearLayout) view.findViewById(R.id.top_ll_middle);
		top_ll_right = (LinearLayout) view.findViewById(R.id.top_ll_right);

		top_tv_left1 = (TextView) view.findViewById(R.id.top_tv_left1);
		top_tv_middle1 = (TextView) view.findViewById(R.id.top_tv_middle1);
		top_tv_right1 = (TextView) view.findViewById(R.id.top_tv_right1);

		top_tv_left2 = (TextView) view.findViewById(R.id.top_tv_left2);
		top_tv_middle2 = (TextView) view.findViewById(R.id.top_tv_middle2);
		top_tv_right2 = (TextView) view.findViewById(R.id.top_tv_right2);

		top_ll_left.setOnClickListener(this);
		top_ll_middle.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);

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
		// setTextSize with a plain number is read as scaled pixels, so size 16 gives 16sp.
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
		// -1 tells the method to use resid instead; it is also the int value of opaque white
		// (0xFFFFFFFF), so white cannot be set through color.
		if (color != -1) {
			top_ll.setBackgroundColor(color);
		} else {
			top_ll.setBackgroundResource(resid);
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
		// The icon font asset is loaded again on every call; it is what turns the resource
		// character into an icon glyph.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		// resid is a string resource id holding the icon character, so it must name an existing
		// string resource.
		tv.setText(resid);
		tv.setTypeface(iconfont);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setRotation(rotation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ll_middle:
			// The listener is called without a null check, so one must be supplied whenever the
			// containers can be tapped.
			topClickListener.onMiddle();
			break;
		case R.id.top_ll_left:
			topClickListener.onLeft();
			break;
		case R.id.top_ll_right:
			topClickListener.onRight();
			break;

		default:
			break;
		}
	}

	/**
	 * Implemented by the screen hosting the bar; each method answers a tap on one of the three
	 * containers.
	 */
	public interface TopClickListener {
		public void onLeft();

		public void onMiddle();

		public void onRight();
	}
}
