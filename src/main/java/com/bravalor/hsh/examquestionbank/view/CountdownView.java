/*
 * Keeps the remaining milliseconds in remainTime, with one Runnable that a main-looper Handler
 * posts again every second. start() resets the time and schedules the Runnable; pause() and
 * detaching from the window remove it. The getters split remainTime into hours, minutes and
 * seconds for the text.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 考试倒计时：以 HH:MM:SS 显示剩余时间，每秒在主线程减一秒，到0时回调onEnd。
 */
public class CountdownView extends TextView {
	private long remainTime;// 剩余毫秒
	private OnCountdownEndListener mOnCountdownEndListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Each tick takes off a whole second, floored at 0.
			remainTime = Math.max(0, remainTime - 1000);
			showTime();
			if (remainTime > 0) {
				mHandler.postDelayed(this, 1000);
			} else {
				if (mOnCountdownEndListener != null) {
					mOnCountdownEndListener.onEnd(CountdownView.this);
				}
			}
		}
	};

	public CountdownView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		showTime();
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		showTime();
	}

	/**
	 * 开始倒计时
	 * @param millis 毫秒
	 */
	public void start(long millis) {
		// Removing pending ticks first stops a restart from running two tick chains.
		mHandler.removeCallbacks(mTick);
		remainTime = Math.max(0, millis);
		showTime();
		if (remainTime > 0) {
			mHandler.postDelayed(mTick, 1000);
		}
	}

	/**
	 * 暂停，剩余时间保留
	 */
	public void pause() {
		mHandler.removeCallbacks(mTick);
	}

	public int getHour() {
		// For example, 3,725,000 ms gives 1 hour, 2 minutes (125,000 / 60,000) and 5 seconds.
		return (int) (remainTime / 3600000);
	}

	public int getMinute() {
		return (int) (remainTime % 3600000 / 60000);
	}

	public int getSecond() {
		return (int) (remainTime % 60000 / 1000);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		mOnCountdownEndListener = listener;
	}

	private void showTime() {
		setText(String.format("%02d:%02d:%02d", getHour(), getMinute(), getSecond()));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching stops the ticks but keeps remainTime.
		pause();
	}

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}
}
