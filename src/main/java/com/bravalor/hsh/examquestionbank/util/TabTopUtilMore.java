/*
 * Wires up a three-part top bar. A constructor finds the bar's views either in the activity's
 * content or inside a given view: the background, three tappable containers, and two texts per
 * side. It then registers itself as their click listener. onClick sends a tap to onLeft, onMiddle
 * or onRight of the TopUtilMoreClickListener, and setFont, setIcon and setBackground style the
 * found views. All view fields are static, so the newest instance's views replace earlier ones,
 * and other classes can reach them through the class.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;

/**
 * Silences the lint warning for setRotation in setIcon, which needs API level 11.
 */
@SuppressLint("NewApi")
public class TabTopUtilMore implements OnClickListener {

	/**
	 * Static, so whichever constructor ran last decides which background setBackground and outside
	 * code see.
	 */
	public static RelativeLayout top_more_rl;

	public static TextView top_more_tv_middle1, top_more_tv_left1,
			top_more_tv_right1;

	public static TextView top_more_tv_middle2, top_more_tv_left2,
			top_more_tv_right2;

	public static LinearLayout top_more_ll_left, top_more_ll_middle,
			top_more_ll_right;

	private Activity context;

	private TopUtilMoreClickListener topUtilMoreClickListener;

	/**
	 * Looks the views up in the activity's whole content, so it requires setContentView first; a
	 * missing id leaves null and the setOnClickListener calls below throw.
	 */
	public TabTopUtilMore(Activity context,
			TopUtilMoreClickListener topUtilMoreClickListener) {
		this.context = context;
		this.topUtilMoreClickListener = topUtilMoreClickListener;

		top_more_rl = (RelativeLayout) context.findViewById(R.id.top_more_rl);

		top_more_ll_left = (LinearLayout) context.findViewById(R.id.top_more_ll_left);
		top_more_ll_middle = (LinearLayout) context.findViewById(R.id.top_more_ll_middle);
		top_more_ll_right = (LinearLayout) context.findViewById(R.id.top_more_ll_right);

		top_more_tv_middle1 = (TextView) context.findViewById(R.id.top_more_tv_middle1);
		top_more_tv_middle2 = (TextView) context.findViewById(R.id.top_more_tv_middle2);
		top_more_tv_left1 = (TextView) context.findViewById(R.id.top_more_tv_left1);
		top_more_tv_right1 = (TextView) context.findViewById(R.id.top_more_tv_right1);
		top_more_tv_left2 = (TextView) context.findViewById(R.id.top_more_tv_left2);
		top_more_tv_right2 = (TextView) context.findViewById(R.id.top_more_tv_right2);

		// The three containers share this listener; onClick separates them by view id.
		top_more_ll_left.setOnClickListener(this);
		top_more_ll_middle.setOnClickListener(this);
		top_more_ll_right.setOnClickListener(this);

	}

	/**
	 * View中调用Top
	 * 
	 * @param context
	 *            父类Activity
	 * @param view
	 *            included 父类的顶部
	 * @param topUtilMoreClickListener
	 *            是否有Click点击
	 */
	public TabTopUtilMore(Activity context, View view,
			TopUtilMoreClickListener topUtilMoreClickListener) {
		this.context = context;
		this.topUtilMoreClickListener = topUtilMoreClickListener;

		// The background container is looked up in view.
		top_more_rl = (RelativeLayout) view.findViewById(R.id.top_more_rl);

		// Searching within view picks this included bar's containers rather than the first
		// matching id anywhere in the activity.
		top_more_ll_left = (LinearLayout) view.findViewById(R.id.top_more_ll_left);
		top_more_ll_middle = (LinearLayout) view.findViewById(R.id.top_more_ll_middle);
		top_more_ll_right = (LinearLayout) view.findViewById(R.id.top_more_ll_right);

		// The two middle texts, like the containers and the left and right texts, come from view.
		top_more_tv_middle1 = (TextView) view.findViewById(R.id.top_more_tv_middle1);
		top_more_tv_middle2 = (TextView) view.findViewById(R.id.top_more_tv_middle2);
		top_more_tv_left1 = (TextView) view.findViewById(R.id.top_more_tv_left1);
		top_more_tv_right1 = (TextView) view.findViewById(R.id.top_more_tv_right1);
		top_more_tv_left2 = (TextView) view.findViewById(R.id.top_more_tv_left2);
		top_more_tv_right2 = (TextView) view.findViewById(R.id.top_more_tv_right2);

		top_more_ll_left.setOnClickListener(this);
		top_more_ll_middle.setOnClickListener(this);
		top_more_ll_right.setOnClickListener(this);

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
		// A plain number passed to setTextSize is read as scaled pixels, so size 18 gives 18sp.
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
		// -1 means use resid; because -1 is also opaque white (0xFFFFFFFF), white cannot be chosen
		// through color.
		if (color != -1) {
			top_more_rl.setBackgroundColor(color);
		} else {
			top_more_rl.setBackgroundResource(resid);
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
	public void setIcon(TextView tv, int resid, int size,
			int color, float rotation) {
		// Reloads the icon font from assets on every call; the font turns the resource character
		// into an icon.
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		// resid has to be a string resource id whose text is the icon character.
		tv.setText(resid);
		tv.setTypeface(iconfont);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setRotation(rotation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_more_ll_middle:
			// Called without a null check, so a listener must be provided whenever the containers
			// can receive taps.
			topUtilMoreClickListener.onMiddle();
			break;
		case R.id.top_more_ll_left:
			topUtilMoreClickListener.onLeft();
			break;
		case R.id.top_more_ll_right:
			topUtilMoreClickListener.onRight();
			break;

		default:
			break;
		}
	}

	/**
	 * Implemented by the screen hosting the bar; each method answers a tap on one of the three
	 * containers.
	 */
	public interface TopUtilMoreClickListener {
		public void onLeft();

		public void onMiddle();

		public void onRight();
	}
}
