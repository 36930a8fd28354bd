/*
 * Callback run by BaseUtil.judgeLogin when no phone is stored.
 */
package com.bravalor.hsh.examquestionbank.base;

public interface LoginNoListener {
	
	public void onLoginNo();
}
