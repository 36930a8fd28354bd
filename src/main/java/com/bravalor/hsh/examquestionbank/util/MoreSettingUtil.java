/*
 * Shows a drop-down settings panel under a given view and keeps the reading screen's display
 * preferences in step with it. showMoreSetting inflates the panel, binds every control into the
 * fields, and picks day or night styling from the stored colors. It then loads the auto-advance
 * flag, font size and brightness into the controls and attaches listeners. Each listener writes
 * its preference and, for colors and font size, calls back through MoreSettingListener. changeRC
 * and changeYJ read the bound fields and popupWindow, so they only work after showMoreSetting has
 * filled them.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

/**
 * Every field is overwritten on each showMoreSetting call, so the fields always describe the most
 * recently shown panel.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoreSettingUtil {
	private PopupWindow popupWindow;
	private View view;
	private Activity activity;
	private Button pop_more_btn_da;// 调整字体大小
	private Button pop_more_btn_xiao;// 调整字体大小
	private Button pop_more_btn_zhengchang;// 调整字体大小
	private LinearLayout pop_more_ll;// 夜间模式颜色改变
	private ImageView pop_more_itv_pmld;
	private ImageView pop_more_itv_yjms;
	private ImageView pop_more_itv_zdtz;
	private ImageView pop_more_itv_ztdx;
	private TextView pop_more_tv_pmld;
	private TextView pop_more_tv_yjms;
	private TextView pop_more_tv_zdtz;
	private TextView pop_more_tv_ztdx;
	private SeekBar pop_more_seekbar_pmld;// 调整屏幕亮度
	private ToggleButton pop_more_tbtn_zdtz;// 自动跳转
	private ImageButton pop_more_ibtn_rcms;// 日间模式
	private ImageButton pop_more_ibtn_yjms;// 夜间模式
	private MoreSettingListener moreSettingListener;// 接口

	/**
	 * Rebuilds the panel from scratch on every call rather than reusing the old view, so the
	 * controls always start from the current preference values.
	 */
	public void showMoreSetting(final Activity activity, View openView,
			final MoreSettingListener moreSettingListener) {
		this.moreSettingListener = moreSettingListener;
		this.activity = activity;
		// Closes a panel still open from an earlier call before the field is replaced, so two
		// panels never stack and the old one is not left without a reference.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		view = LayoutInflater.from(activity).inflate(
				R.layout.popup_more_setting, null);
		pop_more_btn_da = (Button) view.findViewById(R.id.pop_more_btn_da);
		pop_more_btn_xiao = (Button) view.findViewById(R.id.pop_more_btn_xiao);
		pop_more_btn_zhengchang = (Button) view
				.findViewById(R.id.pop_more_btn_zhengchang);
		pop_more_ll = (LinearLayout) view.findViewById(R.id.pop_more_ll);
		pop_more_itv_pmld = (ImageView) view.findViewById(R.id.pop_more_iv_pmld);
		pop_more_itv_yjms= (ImageView) view.findViewById(R.id.pop_more_iv_yjms);
		pop_more_itv_zdtz = (ImageView) view.findViewById(R.id.pop_more_iv_zdtz);
		pop_more_itv_ztdx = (ImageView) view.findViewById(R.id.pop_more_iv_ztdx);
		pop_more_tv_pmld = (TextView) view.findViewById(R.id.pop_more_tv_pmld);
		pop_more_tv_yjms = (TextView) view.findViewById(R.id.pop_more_tv_yjms);
		pop_more_tv_zdtz = (TextView) view.findViewById(R.id.pop_more_tv_zdtz);
		pop_more_tv_ztdx = (TextView) view.findViewById(R.id.pop_more_tv_ztdx);
		pop_more_seekbar_pmld = (SeekBar) view
				.findViewById(R.id.pop_more_seekbar_pmld);
		pop_more_tbtn_zdtz = (ToggleButton) view
				.findViewById(R.id.pop_more_tbtn_zdtz);
		pop_more_ibtn_rcms = (ImageButton) view
				.findViewById(R.id.pop_more_ibtn_rcms);
		pop_more_ibtn_yjms = (ImageButton) view
				.findViewById(R.id.pop_more_ibtn_yjms);
		// The window must exist before changeRC or changeYJ runs, because both set its background
		// drawable.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Day styling is chosen only when both fontColor and contentBgColor hold the day values.
		// Unset preferences fall back to those same values, so a fresh install opens in day mode.
		// Any other combination, such as a custom font color, gets night styling.
		if (PreferenceUtils.getPrefString(activity, "fontColor", "#666666")
				.equals("#666666")&&PreferenceUtils.getPrefString(activity, "contentBgColor", "#ffffff").equals("#ffffff")) {
			changeRC();
		} else {
			changeYJ();
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(openView, 0, 0);

		// 初始化值
		// 初始化自动跳转状态
		boolean ifAuto = PreferenceUtils.getPrefBoolean(activity,
				"isAutoTurn", false);
		pop_more_tbtn_zdtz.setChecked(ifAuto);
		// 初始化字体大小
		int fontSize = PreferenceUtils.getPrefInt(activity, "fontSize", 18);
		// Sizes 14, 18 and 22 map to the small, normal and large buttons, and the active one is
		// highlighted with red_fc. Any other stored size highlights the normal button, the same as
		// the default of 18.
		if (fontSize == 14) {
			pop_more_btn_da.setBackgroundResource(R.color.white);
			pop_more_btn_xiao
					.setBackgroundResource(R.color.red_fc);
			pop_more_btn_zhengchang.setBackgroundResource(R.color.white);
		} else if (fontSize == 18) {
			pop_more_btn_da.setBackgroundResource(R.color.white);
			pop_more_btn_xiao.setBackgroundResource(R.color.white);
			pop_more_btn_zhengchang
					.setBackgroundResource(R.color.red_fc);
		} else if (fontSize == 22) {
			pop_more_btn_da.setBackgroundResource(R.color.red_fc);
			pop_more_btn_xiao.setBackgroundResource(R.color.white);
			pop_more_btn_zhengchang.setBackgroundResource(R.color.white
					);
		} else {
			pop_more_btn_da.setBackgroundResource(R.color.white);
			pop_more_btn_xiao.setBackgroundResource(R.color.white);
			pop_more_btn_zhengchang
					.setBackgroundResource(R.color.red_fc);
		}
		// 初始化屏幕亮度
		float mBrightnessProgress = PreferenceUtils.getPrefFloat(activity,
				"screenLight", 1.0f);// 获取亮度值
		// Brightness is stored as a 0–1 fraction and shown as tenths on the seek bar. For example,
		// 0.6 becomes progress 6, and the default of 1.0 becomes 10. The cast truncates, so 0.35
		// becomes 3.
		int qws=(int)(mBrightnessProgress*10f);
		pop_more_seekbar_pmld.setProgress(qws);

		// 设置seekbar
		pop_more_seekbar_pmld
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only drags by the user change the window or the preference. The listener
						// is also attached after the initial setProgress, so opening the panel
						// never writes brightness back.
						if (fromUser) {
							LayoutParams lp = activity.getWindow()
									.getAttributes();
							// Maps progress back to a fraction for the window, e.g. progress 7
							// gives 0.7. The same value is then saved so the next opening restores
							// the seek bar to 7.
							lp.screenBrightness = progress / 10.0f;
							activity.getWindow().setAttributes(lp);
							float scrBright = progress / 10.0f;
							// 存储修改后的结果
							PreferenceUtils.setPrefFloat(activity,
									"screenLight", scrBright);
						}
					}
				});

		// 日间模式
		pop_more_ibtn_rcms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The five day colors written here equal the defaults tested when the panel opens,
				// so the next opening picks day styling. The panel is restyled before the caller
				// is told to repaint with the new colors.
				ToastUtil.TextToast(activity, "夜间模式关闭了", ToastUtil.LENGTH_SHORT);
				// 底部
				PreferenceUtils.setPrefString(activity, "bottomColor",
						"#ffffff");
				// 正文背景
				PreferenceUtils.setPrefString(activity,
						"contentBgColor", "#ffffff");
				// 选项背景
				PreferenceUtils.setPrefString(activity, "optionBgColor",
						"#ededed");
				// 顶部色调
				PreferenceUtils.setPrefString(activity, "topColor",
						"#22bff3");
				// 字体颜色
				PreferenceUtils.setPrefString(activity, "fontColor",
						"#666666");
				changeRC();
				moreSettingListener.onColorChange();
			}
		});
		// 夜间模式
		pop_more_ibtn_yjms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The night colors written here no longer match the day pair, so the next opening
				// picks changeYJ. The caller is notified only after all five preferences are
				// saved.
				ToastUtil.TextToast(activity, "夜间模式打开了", ToastUtil.LENGTH_SHORT);
				// 底部
				PreferenceUtils.setPrefString(activity, "bottomColor",
						"#083149");
				// 正文背景
				PreferenceUtils.setPrefString(activity,
						"contentBgColor", "#093853");
				// 选项背景
				PreferenceUtils.setPrefString(activity, "optionBgColor",
						"#0a4363");
				// 顶部色调
				PreferenceUtils.setPrefString(activity, "topColor",
						"#083149");
				// 字体颜色
				PreferenceUtils.setPrefString(activity, "fontColor",
						"#ededed");
				changeYJ();
				moreSettingListener.onColorChange();
			}
		});

		// 设置自动跳转
		pop_more_tbtn_zdtz
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The initial setChecked runs before this listener is attached, so opening
						// the panel shows no toast and rewrites nothing.
						if (isChecked) {
							ToastUtil.TextToast(activity,
									"自动跳转打开了", ToastUtil.LENGTH_SHORT);
							PreferenceUtils.setPrefBoolean(activity,
									"isAutoTurn", true);
						} else {
							ToastUtil.TextToast(activity,
									"自动跳转关闭了", ToastUtil.LENGTH_SHORT);
							PreferenceUtils.setPrefBoolean(activity,
									"isAutoTurn", false);
						}
					}
				});
		// 设置字体大小
		pop_more_btn_da.setOnClickListener(new OnClickListener() {
			// The three size buttons differ only in which button is highlighted and the size
			// stored (22, 14 or 18). The preference is written before onFontChange, so the caller
			// reads the new size.
			@Override
			public void onClick(View v) {
				pop_more_btn_da.setBackgroundResource(R.color.red_fc
						);
				pop_more_btn_xiao
						.setBackgroundResource(R.color.white);
				pop_more_btn_zhengchang
						.setBackgroundResource(R.color.white);
				PreferenceUtils.setPrefInt(activity, "fontSize", 22);
				moreSettingListener.onFontChange();
			}
		});
		pop_more_btn_xiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_more_btn_da.setBackgroundResource(R.color.white
						);
				pop_more_btn_xiao
						.setBackgroundResource(R.color.red_fc);
				pop_more_btn_zhengchang
						.setBackgroundResource(R.color.white);
				PreferenceUtils.setPrefInt(activity, "fontSize", 14);
				moreSettingListener.onFontChange();
			}
		});
		pop_more_btn_zhengchang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_more_btn_da.setBackgroundResource(R.color.white
						);
				pop_more_btn_xiao
						.setBackgroundResource(R.color.white);
				pop_more_btn_zhengchang
						.setBackgroundResource(R.color.red_fc);
				PreferenceUtils.setPrefInt(activity, "fontSize", 18);
				moreSettingListener.onFontChange();
			}
		});
		// 设置手势管理器
		final GestureDetector popGestureDetector = new GestureDetector(activity,
				new PopOnGestureListener(popupWindow));
		// 设置触摸事件
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards every touch on the panel to the gesture detector built around this
				// popup. It returns true so the events are consumed and never reach the views
				// beneath.
				popGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	/**
	 * Applies night styling: the _b icons, the stored font color on all four labels, the night
	 * pair of mode-button images, a dark panel background, and the pop_more_bg window background.
	 * Color.parseColor throws IllegalArgumentException if the stored fontColor is not a valid
	 * color string.
	 */
	private void changeYJ() {
		// 背景底部
		PreferenceUtils.getPrefString(activity, "bottomColor",
				"#ffffff");
		// 正文背景
		PreferenceUtils.getPrefString(activity, "contentBgColor",
				"#ffffff");
		// 选项背景
		PreferenceUtils.getPrefString(activity, "optionBgColor",
				"#ededed");
		// 顶部色调
		PreferenceUtils.getPrefString(activity, "topColor", "#22bff3");
		// 字体颜色
		String fontColor = PreferenceUtils.getPrefString(activity, "fontColor",
				"#666666");
		pop_more_itv_pmld.setImageResource(R.drawable.kt_gengduo_liangdu_b);
		pop_more_itv_yjms.setImageResource(R.drawable.kt_gengduo_moshi_b);
		pop_more_itv_zdtz.setImageResource(R.drawable.kt_gengduo_tiaozhuan_b);
		pop_more_itv_ztdx.setImageResource(R.drawable.kt_gengduo_ziti_b);
		pop_more_tv_pmld.setTextColor(Color.parseColor(fontColor));
		pop_more_tv_yjms.setTextColor(Color.parseColor(fontColor));
		pop_more_tv_zdtz.setTextColor(Color.parseColor(fontColor));
		pop_more_tv_ztdx.setTextColor(Color.parseColor(fontColor));
		pop_more_ibtn_yjms.setImageResource(R.drawable.kt_gengduo_moshi_yj);
		pop_more_ibtn_rcms.setImageResource(R.drawable.kt_gengduo_moshi_yj_rc);
		pop_more_ll.setBackgroundColor(Color.parseColor("#093853"));
		Drawable d = activity.getResources().getDrawable(R.color.pop_more_bg);  
		popupWindow.setBackgroundDrawable(d);//设置popupwindow背景
	}
	/**
	 * Day counterpart of changeYJ: the _a icons, the stored font color, the day pair of
	 * mode-button images, and a white panel and window background.
	 */
	private void changeRC() {
		// 背景底部
		PreferenceUtils.getPrefString(activity, "bottomColor",
				"#ffffff");
		// 正文背景
		PreferenceUtils.getPrefString(activity, "contentBgColor",
				"#ffffff");
		// 选项背景
		PreferenceUtils.getPrefString(activity, "optionBgColor",
				"#ededed");
		// 顶部色调
		PreferenceUtils.getPrefString(activity, "topColor", "#22bff3");
		// 字体颜色
		String fontColor = PreferenceUtils.getPrefString(activity, "fontColor",
				"#666666");
		pop_more_itv_pmld.setImageResource(R.drawable.kt_gengduo_liangdu_a);
		pop_more_itv_yjms.setImageResource(R.drawable.kt_gengduo_moshi_a);
		pop_more_itv_zdtz.setImageResource(R.drawable.kt_gengduo_tiaozhuan_a);
		pop_more_itv_ztdx.setImageResource(R.drawable.kt_gengduo_ziti_a);
		pop_more_tv_pmld.setTextColor(Color.parseColor(fontColor));
		pop_more_tv_yjms.setTextColor(Color.parseColor(fontColor));
		pop_more_tv_zdtz.setTextColor(Color.parseColor(fontColor));
		pop_more_tv_ztdx.setTextColor(Color.parseColor(fontColor));
		pop_more_ibtn_rcms.setImageResource(R.drawable.kt_gengduo_moshi_rc);
		pop_more_ibtn_yjms.setImageResource(R.drawable.kt_gengduo_moshi_rc_yj);
		pop_more_ll.setBackgroundColor(Color.parseColor("#ffffff"));
		Drawable d = activity.getResources().getDrawable(R.color.white);  
		popupWindow.setBackgroundDrawable(d);//设置popupwindow背景
	}

	/**
	 * Both callbacks fire only after the matching preferences have been saved, so an
	 * implementation can simply re-read them to repaint.
	 */
	public interface MoreSettingListener {
		public void onFontChange();

		public void onColorChange();
	}
}
