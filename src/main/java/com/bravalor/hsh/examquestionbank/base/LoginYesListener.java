/*
 * Callback run by BaseUtil login checks when a phone is stored.
 */
package com.bravalor.hsh.examquestionbank.base;

public interface LoginYesListener {
	public void onLoginYes();
}
