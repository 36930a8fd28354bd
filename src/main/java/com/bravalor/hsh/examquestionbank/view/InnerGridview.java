/*
 * Swaps the height spec for a very large AT_MOST limit, so the grid reports the full height of all
 * rows.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在列表或ScrollView里的GridView：测量时展开全部条目。
 */
public class InnerGridview extends GridView {

	public InnerGridview(Context context) {
		super(context);
	}

	public InnerGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is MAX_VALUE >> 2 because MeasureSpec keeps the mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
