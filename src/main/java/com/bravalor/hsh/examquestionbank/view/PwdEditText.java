/*
 * An EditText whose two constructors both install the shared PasswordTransformationMethod, so
 * typed characters appear masked while getText still returns the plain input.
 */
package com.bravalor.hsh.examquestionbank.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：输入内容以圆点显示。
 */
public class PwdEditText extends EditText {

	public PwdEditText(Context context) {
		super(context);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
