/*
 * A FrameLayout holding a ViewPager for the slides, with a row of dots over its bottom center.
 * setImageResources copies the list, builds one dot per slide when there is more than one, and
 * sets an adapter whose pages ask the listener to load each image. startImageCycle posts a task
 * that moves the pager on every CYCLE_DELAY ms and posts itself again; pushImageCycle removes that
 * task.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravalor.hsh.examquestionbank.pojo.GetHomeSlides;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：ViewPager显示图片，底部圆点指示当前页，Handler定时翻页。
 */
public class ImageCycleView extends FrameLayout {
	private static final long CYCLE_DELAY = 3000;// 翻页间隔

	private ViewPager mAdvPager;
	private LinearLayout mGroup;// 圆点
	/**
	 * Starts empty, so the adapter and the cycle task work before any data is set.
	 */
	private List<GetHomeSlides> mSlides = new ArrayList<GetHomeSlides>();
	private ImageCycleViewListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one slide the task neither turns the page nor posts itself again, so
			// the cycle ends there.
			if (mSlides.size() > 1) {
				// Wraps from the last slide to the first: with 4 slides, page 3 goes to (3+1) % 4
				// = 0.
				mAdvPager.setCurrentItem((mAdvPager.getCurrentItem() + 1) % mSlides.size());
				mHandler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context) {
		super(context);
		init(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mAdvPager = new ViewPager(context);
		addView(mAdvPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGroup = new LinearLayout(context);
		mGroup.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(6);
		mGroup.setPadding(pad, pad, pad, pad);
		addView(mGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Page changes from swipes and from the timer both update the dots.
		mAdvPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * 装载图片数据
	 */
	public void setImageResources(List<GetHomeSlides> slides, ImageCycleViewListener listener) {
		mListener = listener;
		// ArrayList's constructor copies the list, so later changes to the caller's list do not
		// alter what the adapter reports.
		mSlides = new ArrayList<GetHomeSlides>(slides);
		mGroup.removeAllViews();
		// A single slide gets no dots.
		if (mSlides.size() > 1) {
			for (int i = 0; i < mSlides.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
				lp.setMargins(dp(3), 0, dp(3), 0);
				mGroup.addView(dot, lp);
			}
		}
		mAdvPager.setAdapter(new ImageCycleAdapter());
		mAdvPager.setCurrentItem(0);
		// The pager is set to page 0, and the dots are marked to match.
		selectDot(0);
	}

	/**
	 * 开始轮播
	 */
	public void startImageCycle() {
		// Removing first stops repeated starts from running two chains.
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	/**
	 * 停止轮播
	 */
	public void pushImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	/**
	 * Colors every existing dot, white for the selected one; with no dots it does nothing.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < mGroup.getChildCount(); i++) {
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(i == position ? Color.WHITE : Color.parseColor("#80808080"));
			mGroup.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int value) {
		// Rounds dp to pixels: 7dp at density 1.5 is 7*1.5 + 0.5 = 11.0, giving 11.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImageCycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mSlides.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its ImageView itself, so the view and the key object are the same
			// object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// position is captured for each page, so a click reports that slide's index.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(position, v);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (mListener != null) {
				// Loading the image is left to the listener; without one the page stays blank.
				mListener.displayImage(mSlides.get(position), imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed when destroyed and rebuilt by instantiateItem when needed again.
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播控件的监听事件
	 */
	public interface ImageCycleViewListener {
		/** 单击图片 */
		void onImageClick(int position, View imageView);

		/** 加载图片资源 */
		void displayImage(GetHomeSlides item, ImageView imageView);
	}
}
