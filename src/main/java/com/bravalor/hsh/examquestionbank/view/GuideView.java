/*
 * Shows a step-by-step guide overlay: each step dims the screen, draws a focus image scaled to
 * 50x50 near a point and a text image scaled to fill the space to one side of it. setData draws
 * the current step into an off-screen bitmap that onDraw copies to the view; each touch then
 * recycles the last step's images and draws the next. One touch after the last step leaves a blank
 * bitmap and dismisses the popup set through setParentView. onDraw draws cacheBitmap, which only
 * doDraw creates, so setData must run before the view is first drawn.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.bravalor.hsh.examquestionbank.pojo.GuideBean;

import java.util.List;

/**
 * 
 * @Project 引导页
 * @Description 提示文字显示位置<br>
 *              -----left<br>
 *              ↑ON--↖↓<br>
 *              ↑IN--↗↖ <br>
 *              ↓UNDER---<br>
 *              ↖--right<br>
 */
public class GuideView extends View {

	private Context mContext;
	private Bitmap focus;
	private int focusH, focusW, fontH, fontW;
	private Bitmap ic_font;
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private List<GuideBean> beans;
	/**
	 * Index of the step doDraw shows next; doDraw increments it after every call, even past the
	 * end.
	 */
	private int step = 0;
	/**
	 * Touches are ignored until setData sets this.
	 */
	private boolean flag = false;
	private PopupWindow popupWindow;//该parentview
	private int ScreenWidth,ScreenHeight;//屏幕宽高
	
	public GuideView(Context context) {
		super(context);
		mContext = context;
		// The constructors require an Activity context, and the screen size is read once here and
		// sizes every cache bitmap.
		Display mDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
		ScreenWidth = mDisplay.getWidth();
		ScreenHeight = mDisplay.getHeight();
	}

	public GuideView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		Display mDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
		ScreenWidth = mDisplay.getWidth();
		ScreenHeight = mDisplay.getHeight();
	}

	public void setData(List<GuideBean> beans) {
		setVisibility(View.VISIBLE);
		this.beans = beans;
		flag = true;
		// Draws whatever step holds, 0 only the first time, so calling setData again continues
		// rather than restarting.
		doDraw(step);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint bmpPaint = new Paint();
		// 将cacheBitmap绘制到该View的Canvas上
		canvas.drawBitmap(cacheBitmap, 0, 0, bmpPaint);
		super.onDraw(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (flag) {
			// The previous step's bitmaps are freed before doDraw decodes new ones.
			if (focus != null && !focus.isRecycled()) {
				focus.recycle();
				focus = null;
			}
			if (ic_font != null && !ic_font.isRecycled()) {
				ic_font.recycle();
				ic_font = null;
			}
			System.gc();
			// With 3 beans: setData draws step 0; touches draw steps 1 and 2; the third touch sees
			// step 3, draws a blank bitmap and dismisses; later touches only try to dismiss.
			if (step < beans.size()) {
				doDraw(step);
				invalidate();
			} else if (step == beans.size()) {
				doDraw(step);
				invalidate();
				if (popupWindow != null&&popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} else {
				if (popupWindow != null&&popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 具体显示在哪一步了
	 * @param step
	 */
	private void doDraw(int step) {
		// Each call starts from a fresh, fully transparent screen-sized bitmap, which stays blank
		// when step is past the last bean.
		cacheBitmap = Bitmap.createBitmap(ScreenWidth,ScreenHeight,Bitmap.Config.ARGB_8888);
		// 创建一个带有cacheBitmap的Canvas实例
		cacheCanvas = new Canvas();
		cacheCanvas.setBitmap(cacheBitmap);
		// 设置透明色：即清空画布
		cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (step < beans.size()) {
			GuideBean bean = beans.get(step);
			focus = BitmapFactory.decodeResource(getResources(),bean.getResImg());
			ic_font = BitmapFactory.decodeResource(getResources(),bean.getResFont());
			// focusW and focusH are therefore 50, and integer 50/4 shifts the image 12 px up and
			// left: xImg 200, yImg 300 gives left 188, top 288, right 238, bottom 338.
			focus = zoomImg(focus, 50, 50);
			focusH = focus.getHeight();
			focusW = focus.getWidth();
			int left = bean.getxImg() - focusW / 4;
			int top = bean.getyImg() - focusH / 4;
			int right = left + focusW;
			int bottom = top + focusH;
			
			//背景遮罩层
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			// Alpha 150 of 255 dims the screen while leaving it visible.
			paint.setAlpha(150);
			cacheCanvas.drawRect(0, 0, ScreenWidth, ScreenHeight, paint);
			cacheCanvas.drawBitmap(focus, left, top, null);
			
			// 要保证放大缩小的尺寸不变
			fontH = ic_font.getHeight();
			fontW = ic_font.getWidth();
			Log.d("123", "-fontH-" + fontH + "-fontW-" + fontW + "-left-" + left + "-top-" + top + "-right-" + right
					+ "-bottom-" + bottom);
			// The outer value picks the side and the inner picks on, in or under; any other string
			// draws no text, and a null string throws NullPointerException in the switch.
			switch (bean.getDirectionFontH()) {
			case "left":
				switch (bean.getDirectionFontW()) {
				case "on":// -----left--------- ON-------------
					// per is target width / fontW, rounded to 3 decimals, and sets the new height.
					// With fontW 300 and right 600, per is 2, so the text is made 600 wide and
					// fontH*2 tall.
					double per=Math.round((double)(right) / fontW * 1000)/1000.0;
					Log.d("123", "left---on---" + per);
					ic_font = zoomImg(ic_font, right, (int) (fontH * per));
					// The text ends at the focus's right edge and its bottom meets the focus's
					// top.
					cacheCanvas.drawBitmap(ic_font, right - ic_font.getWidth(), (float) (top - fontH * per), null);
					break;
				case "in":// -----left--------- IN-------------
					// left must be positive. At 0 per becomes 0, and a width of 0 or less
					// makes zoomImg throw.
					per=Math.round((double)(left) / fontW * 1000)/1000.0;
					Log.d("123", "left---in---" + per);
					ic_font = zoomImg(ic_font, left, (int) (fontH *per));
					// Width equals left, so the text spans x 0 to left, top-aligned with the
					// focus.
					cacheCanvas.drawBitmap(ic_font, left - ic_font.getWidth(), top, null);
					break;
				case "under":// -----left--------- UNDER-------------
					per=Math.round((double)(right) / fontW *1000)/1000.0;
					Log.d("123", "left---under---" + per);
					ic_font = zoomImg(ic_font, right, (int) (fontH *per));
					// The text starts one scaled text height below the focus's top, not below its
					// bottom.
					cacheCanvas.drawBitmap(ic_font, right - ic_font.getWidth(), (float) (top + fontH * per), null);
					break;
				}
				break;
			case "right":
				switch (bean.getDirectionFontW()) {
				case "on":// -----right--------- ON-------------
					// The text spans from left to the screen edge: ScreenWidth 1080 and left 188
					// give width 892, and fontW 446 gives per 2.0.
					double per = Math.round((double) (ScreenWidth-left) / fontW * 1000)/1000.0;
					Log.d("123", "right---on---" + per);
					ic_font = zoomImg(ic_font, ScreenWidth-left, (int) (fontH *per));
					cacheCanvas.drawBitmap(ic_font, left, (float) (top - fontH * per), null);
					break;
				case "in":// -----right--------- IN-------------
					per = Math.round((double) (ScreenWidth-right) / fontW * 1000)/1000.0;
					Log.d("123", "right---in---" + per);
					ic_font = zoomImg(ic_font, ScreenWidth-right, (int) (fontH *per));
					// Fills from the focus's right edge to the screen edge, top-aligned with the
					// focus.
					cacheCanvas.drawBitmap(ic_font, right, top, null);
					break;
				case "under":// -----right--------- UNDER-------------
					per = Math.round((double) (ScreenWidth-left) / fontW * 1000)/1000.0;
					Log.d("123", "right---under---" + per);
					ic_font = zoomImg(ic_font, ScreenWidth-left, (int) (fontH *per));
					cacheCanvas.drawBitmap(ic_font, left, (float) (top + fontH * per), null);
					break;
				}
				break;
			}
		}
		// Increments the field, not the parameter, so the next touch shows the following step.
		this.step++;
	}

	/**
	 * The source bitmap is recycled here unless it is itself returned, so callers must use only the returned bitmap.
	 */
	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Factors are target over source: 100x80 to 50x50 gives 0.5 and 0.625, so aspect ratio is
		// kept only if the caller keeps it.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		// createBitmap can return the source itself when no change is needed; recycling it then
		// would break the returned bitmap.
		if (bm != null && newbm != bm && !bm.isRecycled()) {
			bm.recycle();
		}
		return newbm;
	}

	/**
	 * Without this, the guide never closes itself after the last step.
	 */
	public void setParentView(PopupWindow popupWindow) {
		this.popupWindow=popupWindow;
	}
}
