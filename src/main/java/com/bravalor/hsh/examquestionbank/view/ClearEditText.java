/*
 * An EditText subclass with no behaviour of its own; it just passes both constructors to EditText.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录页的账号输入框。
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
