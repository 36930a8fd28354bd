/*
 * A HorizontalScrollView holding a row of TextView tabs built from the pager adapter's titles.
 * setViewPager reads the adapter's count and titles, so the pager must already have its adapter.
 * It also sets the pager's page-change listener, replacing any set before: scroll progress moves
 * the strip and the indicator, and selection recolors the tabs. The style setters store a value,
 * then either restyle every tab or only redraw.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标题栏：每页一个标签（适配器的getPageTitle），选中标签下方画指示条，点击标签切换页面。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	private int currentPosition = 0;// 滑动中的页
	/**
	 * The fraction, 0..1, of the way from currentPosition to the next page, used to slide the
	 * indicator.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * The page whose tab text gets selectedTabTextColor.
	 */
	private int selectedPosition = 0;

	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * Pixel sizes, filled in by the constructor from dp values.
	 */
	private int indicatorHeight, underlineHeight, dividerPadding, dividerWidth, tabPadding;
	private int tabTextSize, tabTextColor = 0xFF666666, selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the tab row stretch to the strip's width, which weighted tabs need.
		// setWillNotDraw(false) is required because a ViewGroup skips onDraw otherwise.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorHeight = dp(3);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		dividerWidth = dp(1);
		tabPadding = dp(24);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This is called repeatedly during a swipe: position is the left page and
				// positionOffset is how far the swipe has gone toward the next one.
				currentPosition = position;
				currentPositionOffset = positionOffset;
				scrollToChild(position, positionOffset);
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				// Only a selection recolors the tabs; the indicator follows scroll events instead.
				updateTabStyles();
			}
		});
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Tabs are built only here; a later change to the adapter's pages is not reflected until
		// setViewPager runs again.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a tab changes the page, and the listener above then updates the
					// strip.
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Matches the strip to the pager's current page, so the indicator starts under it.
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, the tabs share the width equally by weight and get no side
			// padding; otherwise each tab wraps its text, with tabPadding on both sides.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			// 0 means no background, so any earlier background is cleared.
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			} else {
				tab.setBackgroundDrawable(null);
			}
		}
		invalidate();
	}

	private void scrollToChild(int position, float positionOffset) {
		View child = tabsContainer.getChildAt(position);
		if (child == null) {
			return;
		}
		// 让当前标签尽量居中
		int newScrollX = child.getLeft() + (int) (positionOffset * child.getWidth()) - (getWidth() - child.getWidth()) / 2;
		// For example, a tab at left 200 and width 100, with offset 0.5 and strip width 400, gives
		// 200 + 50 - 150 = 100. HorizontalScrollView's scrollTo keeps the value within the
		// scrollable range.
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before any tab exists.
		if (tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 底线
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, which may be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 指示条，滑动时在当前与下一标签之间过渡
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			// With no tab at the current position, both the indicator and the dividers are
			// skipped.
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The last tab has no next tab, so no blending happens there.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// A linear blend: at offset 0.25, between tabs whose lefts are 0 and 120, lineLeft =
			// 0.25*120 + 0.75*0 = 30.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 分割线
		dividerPaint.setColor(dividerColor);
		// Dividers sit on the right edge of each tab except the last, inset by dividerPadding at
		// the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	/**
	 * Setters that change the tab views call updateTabStyles; those that change only the drawn
	 * lines just invalidate.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	/**
	 * @param resId 标签背景资源，0为无背景
	 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	private int dp(int value) {
		// Truncates rather than rounds: 3dp at density 1.5 is 4.5, giving 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
