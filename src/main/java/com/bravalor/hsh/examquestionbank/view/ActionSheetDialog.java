/*
 * Shows a full-width dialog pinned to the bottom of the screen. builder() must run first, because
 * it inflates the layout and creates the Dialog that every setter and show() use. addSheetItem
 * only records items; show() turns them into text rows. Each row's click handler dismisses the
 * dialog and then passes the item's 1-based position to its listener. The cancel row just
 * dismisses.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS的底部选择框：条目按添加顺序编号，从1开始；底部有“取消”。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_cancel;
	private LinearLayout lLayout_content;
	private List<SheetItem> sheetItemList;
	private Display display;

	/**
	 * Keeps only the context and the default display; no views exist until builder() runs.
	 */
	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Calling this again builds a fresh dialog and fresh views, but sheetItemList is kept, so
	 * earlier items still appear on the next show().
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
		// The minimum width is the display width, so the sheet spans the screen.
		view.setMinimumWidth(display.getWidth());
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		// The title starts hidden; setTitle makes it visible, and that also decides whether the
		// first item gets a separator line.
		txt_title.setVisibility(View.GONE);
		txt_cancel.setBackgroundDrawable(itemBackground());
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// LEFT|BOTTOM gravity with x and y at 0 pins the window to the bottom-left corner;
		// together with the minimum width, the sheet runs along the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * Requires builder() first, since txt_title is created there.
	 */
	public ActionSheetDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem 条目名称
	 * @param color 条目字体颜色，为null时为蓝色
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		// The list is created lazily, so show() with no items leaves the content area empty.
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	private void setSheetItems() {
		// Clearing first stops repeated show() calls from duplicating rows.
		lLayout_content.removeAllViews();
		if (sheetItemList == null) {
			return;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// i starts at 1, so index, the value passed to the listener, is the 1-based position, and
		// the list lookup subtracts one. For example, the third item added calls onClick(3).
		for (int i = 1; i <= sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);
			// A 1-pixel grey line goes above each row except the first, and above the first as
			// well when the title is visible.
			if (i > 1 || txt_title.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#c6c6c6"));
				lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// Only Red gives red text; Blue and a null color both give blue.
			textView.setTextColor(Color.parseColor(sheetItem.color == SheetItemColor.Red ? "#fd4a2e" : "#037bff"));
			textView.setBackgroundDrawable(itemBackground());
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs, and a null listener is
					// allowed.
					dialog.dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
				}
			});
			// The row height is 45dp, rounded to pixels: at density 2.0, 45*2 + 0.5 = 90.5, which
			// truncates to 90.
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (45 * density + 0.5f)));
		}
	}

	/** 白底，按下变灰 */
	private StateListDrawable itemBackground() {
		// Each row gets its own drawable, built on each call.
		StateListDrawable background = new StateListDrawable();
		// The pressed state must come before the empty state set, because StateListDrawable uses
		// the first matching entry and an empty set matches every state.
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#dddddd")));
		background.addState(new int[] {}, new ColorDrawable(Color.WHITE));
		return background;
	}

	/**
	 * which is the 1-based position of the tapped item.
	 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue, Red
	}
}
